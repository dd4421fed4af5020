/*
 * Builds and starts the intents that the per-manufacturer managers use, and turns a missing target
 * into an exception so their fallback chains move to the next step. Every intent gets
 * FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start it.
 */
package com.lz.permissionmanager.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * 打开系统/厂商设置界面。目标不存在时抛出异常，调用方据此换下一个界面。
 */
public class SettingStartManager {

    /**
     * 打开指定包名和类名的界面
     */
    public static void openActivity(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit component that is not installed makes startActivity throw
        // ActivityNotFoundException, which the callers catch.
        context.startActivity(intent);
    }

    /**
     * 启动指定包名的应用
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null for a package that is missing or has no launcher
        // entry, and throwing here keeps that case inside the callers' catch chain.
        if (intent == null) {
            throw new ActivityNotFoundException(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 本应用的系统应用详情(权限)设置界面
     */
    public static Intent getSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Produces this app's package URI, in the form package:<package name>.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 是否已在电池优化白名单中
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service is read as not ignoring optimizations.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * 请求把本应用加入电池优化白名单
     */
    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimizations(Context context) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
