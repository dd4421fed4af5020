/*
 * Read-only sign-in record whose string getters return an empty string in place of null, while
 * time stays 0 when never filled.
 */
package com.pelbelix.archive.base.model;

/**
 * 桥隧签到记录
 */
public class BridgeTunnelSigninBean {
    private String address;//签到地点
    private String displayName;//签到人
    private long time;//签到时间（毫秒）

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public long getTime() {
        return time;
    }
}
