/*
 * Wraps a list of area entries together with a stored count.
 */
package com.pelbelix.service.model.other;

import java.util.List;

/**
 * 下属区域类
 */
public class HomeDetails {

    private List<AppHomeVOSBean> appHomeVOS;
    //appHomeVOS数组长度
    private int homeSize;

    public List<AppHomeVOSBean> getAppHomeVOS() {
        return appHomeVOS;
    }

    public int getHomeSize() {
        return homeSize;
    }

    public void setAppHomeVOS(List<AppHomeVOSBean> appHomeVOS) {
        this.appHomeVOS = appHomeVOS;
    }

    public void setHomeSize(int homeSize) {
        this.homeSize = homeSize;
    }

}
