/*
 * Eagerly created singleton whose getContext returns the application context from the Utils helper
 * on every call.
 */
package com.lz.permissionmanager;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 权限管理模块使用的应用上下文
 */
public class PmAppManage {
    private static final PmAppManage instance = new PmAppManage();

    public static PmAppManage getInstance() {
        return instance;
    }

    public Context getContext() {
        return Utils.getApp();
    }
}
