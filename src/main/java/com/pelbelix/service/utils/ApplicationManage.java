/*
 * Delegates to utilcode's Utils.getApp for the process-wide Application; getContext returns the
 * same object typed as Context.
 */
package com.pelbelix.service.utils;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 全局取得 Application / Context
 */
public class ApplicationManage {

    public static Application getApplication() {
        return Utils.getApp();
    }

    public static Context getContext() {
        return getApplication();
    }
}
