/*
 * Fallback for unrecognised phones. Every open method starts this app's system details screen
 * directly, with no chain and no catch, so a failed start propagates to the caller. The path
 * getters describe generic settings routes that begin at the system settings string and mostly go
 * through app management to the app name.
 */
package com.lz.permissionmanager.manager;

import android.content.Context;

import com.lz.permissionmanager.R;
import com.lz.permissionmanager.util.SettingStartManager;

/**
 * 其它手机权限管理接口：都打开系统的应用详情设置
 *
 */
public class OtherPermissionManager implements PermissionManager {

    /**
     * Used for startActivity and getString, and the details intent carries FLAG_ACTIVITY_NEW_TASK,
     * so an application context works.
     */
    private Context context;

    public OtherPermissionManager(Context context) {
        this.context = context;
    }

    @Override
    public void openPermissionSettings() {
        // All five open methods build the same intent, so they open the same screen.
        context.startActivity(SettingStartManager.getSettingsIntent(context));
    }

    @Override
    public void openAppDetailSettings() {
        context.startActivity(SettingStartManager.getSettingsIntent(context));
    }

    @Override
    public void openHighPowerSettings() {
        context.startActivity(SettingStartManager.getSettingsIntent(context));
    }

    @Override
    public void openStartupSettings() {
        context.startActivity(SettingStartManager.getSettingsIntent(context));
    }

    @Override
    public void openAppSettings() {
        context.startActivity(SettingStartManager.getSettingsIntent(context));
    }

    @Override
    public String getAutoStartPath() {
        // Example: setting -> app_management -> app_name -> self_starting, with each id replaced
        // by its string.
        return context.getString(R.string.setting)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.self_starting);
    }

    @Override
    public String getBatteryOptimizationPath() {
        // The only path here with three segments, because it skips app management.
        return context.getString(R.string.setting)
                + " -> " + context.getString(R.string.battery_management)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getBackgroundPopupPath() {
        // Five segments, with authority management after the app name and the popup switch last;
        // the lock screen path below follows the same shape.
        return context.getString(R.string.setting)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.background_pop_up_interface);
    }

    @Override
    public String getLockScreenDisplayPath() {
        return context.getString(R.string.setting)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.lock_screen_display);
    }

    @Override
    public String getDataUsagePath() {
        return context.getString(R.string.setting)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.background_networking);
    }
}
