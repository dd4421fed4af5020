/*
 * Opens screens of the manufacturer's system manager app by trying explicit components in order,
 * then launching the app itself, then this app's system details screen. Each step runs only if the
 * step before it throws, since SettingStartManager throws when a target is missing or cannot
 * start. The path getters build menu paths joined by " -> " from string resources, for users who
 * must change settings by hand. openAppDetailSettings and openAppSettings run the same chain.
 */
package com.lz.permissionmanager.manager;

import android.content.Context;

import com.lz.permissionmanager.R;
import com.lz.permissionmanager.util.SettingStartManager;

/**
 * 华为权限管理接口
 *
 */
public class HuaWeiPermissionManager implements PermissionManager {

    /**
     * Used for every startActivity and getString call, and the intents carry
     * FLAG_ACTIVITY_NEW_TASK, so an application context also works.
     */
    private Context context;

    public HuaWeiPermissionManager(Context context) {
        this.context = context;
    }

    @Override
    public void openPermissionSettings() {
        try {
            SettingStartManager.openActivity(context, "com.huawei.systemmanager", "com.huawei.netassistant.ui.NetAssistantMainActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.huawei.systemmanager");
            } catch (Exception e1) {
                // The last fallback is not wrapped, so if the details screen also fails to start,
                // the exception reaches the caller.
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openAppDetailSettings() {
        try {
            SettingStartManager.openActivity(context, "com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.huawei.systemmanager");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openHighPowerSettings() {
        try {
            // Two components are tried for the power screen: if this one throws, the protect
            // screen below is tried next, and only after that the plain app launch.
            SettingStartManager.openActivity(context, "com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.huawei.systemmanager");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    @Override
    public void openStartupSettings() {
        try {
            // Same four-step chain as the power screen, with two candidate startup-management
            // components.
            SettingStartManager.openActivity(context, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.huawei.systemmanager");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    @Override
    public void openAppSettings() {
        try {
            // Identical to openAppDetailSettings, so both open the permission manager main screen.
            SettingStartManager.openActivity(context, "com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.huawei.systemmanager");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public String getAutoStartPath() {
        // Example: phone_management -> self_start_management -> app_name ->
        // allow_apps_to_start_automatically, with each id replaced by its string. The app name
        // comes before the switch.
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.self_start_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.allow_apps_to_start_automatically);
    }

    @Override
    public String getBatteryOptimizationPath() {
        // Unlike the other paths, this one starts at the system settings string, not at phone
        // management.
        return context.getString(R.string.setting)
                + " -> " + context.getString(R.string.battery_management)
                + " -> " + context.getString(R.string.background_hight_power)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getBackgroundPopupPath() {
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.background_pop_up_interface);
    }

    @Override
    public String getLockScreenDisplayPath() {
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.lock_screen_display);
    }

    @Override
    public String getDataUsagePath() {
        // Goes through data monitoring and network control before the app name, four segments in
        // all.
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.data_monitoring)
                + " -> " + context.getString(R.string.network_control)
                + " -> " + context.getString(R.string.app_name);
    }
}
