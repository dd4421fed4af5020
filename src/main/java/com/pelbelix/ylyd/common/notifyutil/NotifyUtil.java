/*
 * Cancels every notification this app has posted, using the application context from Utils, so
 * Utils.init must already have run.
 */
package com.pelbelix.ylyd.common.notifyutil;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;

/**
 * 通知栏工具
 */
public class NotifyUtil {

    /**
     * 取消本应用所有正在展示的通知
     */
    public static void cancelAll() {
        NotificationManagerCompat.from(Utils.getApp()).cancelAll();
    }
}
