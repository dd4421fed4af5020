/*
 * Serializable bean holding one patch record: id, version and patch codes, area, creation time,
 * description and patch URL, each set and read through its own accessor. The numeric fields read
 * as 0 until set, and the two String getters return an empty string instead of null.
 */
package com.pelbelix.service.model.xml.update;

import java.io.Serializable;

public class PatchInfo implements Serializable {
    private int id;
    private String patchDesc;
    private String patchUrl;
    private int appPatchCode;
    private int appVersionCode;
    private long createTime;
    private int areaid;

    public int getAppPatchCode() {
        return appPatchCode;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getAreaid() {
        return areaid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getPatchDesc() {
        // Returns "" while the description is unset or set to null, so callers need no null check.
        return patchDesc == null?"":patchDesc;
    }

    public String getPatchUrl() {
        // Same null-to-empty rule as getPatchDesc, applied to the URL.
        return patchUrl == null?"":patchUrl;
    }

    public void setAppPatchCode(int appPatchCode) {
        this.appPatchCode = appPatchCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPatchDesc(String patchDesc) {
        this.patchDesc = patchDesc;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }
}
