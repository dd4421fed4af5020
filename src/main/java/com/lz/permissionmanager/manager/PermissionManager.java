package com.lz.permissionmanager.manager;

/**
 * 各手机厂商的权限设置：打开对应的设置界面，或给出手动设置的路径
 */
public interface PermissionManager {

    /**
     * 自启动设置路径
     */
    String getAutoStartPath();

    /**
     * 省电策略(电池优化)设置路径
     */
    String getBatteryOptimizationPath();

    /**
     * 后台弹出界面设置路径
     */
    String getBackgroundPopupPath();

    /**
     * 锁屏显示设置路径
     */
    String getLockScreenDisplayPath();

    /**
     * 后台联网设置路径
     */
    String getDataUsagePath();

    /**
     * 打开后台联网(流量)权限设置
     */
    void openPermissionSettings();

    /**
     * 打开应用权限(后台弹出界面)设置
     */
    void openAppDetailSettings();

    /**
     * 打开耗电(省电策略)设置
     */
    void openHighPowerSettings();

    /**
     * 打开自启动设置
     */
    void openStartupSettings();

    /**
     * 打开应用(锁屏显示)设置
     */
    void openAppSettings();
}
