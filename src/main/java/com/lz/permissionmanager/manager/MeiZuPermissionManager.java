/*
 * Opens screens of the manufacturer's security app. Each method tries one explicit component, then
 * a plain launch of that app, then this app's system details screen, and moves on only when the
 * previous call throws. openPermissionSettings, openAppDetailSettings and openAppSettings all
 * target the same AppSecActivity, so they behave alike. The path getters join string resources
 * with " -> " to show where each switch lives for manual setup.
 */
package com.lz.permissionmanager.manager;

import android.content.Context;

import com.lz.permissionmanager.R;
import com.lz.permissionmanager.util.SettingStartManager;

/**
 * 魅族权限管理接口
 *
 */
public class MeiZuPermissionManager implements PermissionManager {

    /**
     * Stored for startActivity and getString calls, and the started intents carry
     * FLAG_ACTIVITY_NEW_TASK, so it need not be an Activity.
     */
    private Context context;

    public MeiZuPermissionManager(Context context) {
        this.context = context;
    }

    @Override
    public void openPermissionSettings() {
        try {
            SettingStartManager.openActivity(context, "com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.meizu.safe");
            } catch (Exception e1) {
                // Not guarded: if even the details screen cannot start, the exception goes to the
                // caller.
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openAppDetailSettings() {
        try {
            // Same component as openPermissionSettings, so the two methods differ only by name.
            SettingStartManager.openActivity(context, "com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.meizu.safe");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openHighPowerSettings() {
        try {
            // The power permission screen is the only explicit target here, with no second
            // component before the plain launch.
            SettingStartManager.openActivity(context, "com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.meizu.safe");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openStartupSettings() {
        try {
            // Startup settings open the smart background screen of the same package.
            SettingStartManager.openActivity(context, "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.meizu.safe");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openAppSettings() {
        try {
            SettingStartManager.openActivity(context, "com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.meizu.safe");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public String getAutoStartPath() {
        // Auto start is reached through background permissions, with the app name last.
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.background_permissions)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getBatteryOptimizationPath() {
        // Goes through power saving mode and app power consumption optimization before the app
        // name.
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.power_saving_mode)
                + " -> " + context.getString(R.string.app_power_consumption_optimization)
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
        // Only three segments: phone management, network control, app name.
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.network_control)
                + " -> " + context.getString(R.string.app_name);
    }
}
