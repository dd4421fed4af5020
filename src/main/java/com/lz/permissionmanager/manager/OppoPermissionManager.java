/*
 * Opens screens of the manufacturer's security center by walking a chain of explicit components,
 * then a launch of the security center app, then this app's system details screen. Each step runs
 * only after the previous one throws. Some chains include components in a second package, so chain
 * length differs per method, from three steps up to five for startup settings. Path getters join
 * string resources with " -> ", mostly with the app name as the last segment.
 */
package com.lz.permissionmanager.manager;

import android.content.Context;

import com.lz.permissionmanager.R;
import com.lz.permissionmanager.util.SettingStartManager;

/**
 * oppo权限管理接口
 *
 */
public class OppoPermissionManager implements PermissionManager {

    /**
     * Used for every startActivity and getString call, and the started intents carry
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    public OppoPermissionManager(Context context) {
        this.context = context;
    }

    @Override
    public void openPermissionSettings() {
        try {
            SettingStartManager.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.coloros.safecenter");
            } catch (Exception e1) {
                // Unguarded last step, so a failure here propagates to the caller.
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openAppDetailSettings() {
        try {
            // The floating window list is tried in the security center first, then in the second
            // package at the next step.
            SettingStartManager.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.coloros.safecenter");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    @Override
    public void openHighPowerSettings() {
        try {
            // The explicit power screen is in its own package, yet the fallback launches the
            // security center app rather than that package.
            SettingStartManager.openActivity(context, "com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.coloros.safecenter");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openStartupSettings() {
        try {
            // Startup settings try three components in order: two class names in the security
            // center, then one in the second package. When the first two throw, the third is
            // started before the chain falls back to the app launch.
            SettingStartManager.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openActivity(context, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                } catch (Exception e2) {
                    try {
                        SettingStartManager.openApp(context, "com.coloros.safecenter");
                    } catch (Exception e3) {
                        context.startActivity(SettingStartManager.getSettingsIntent(context));
                    }
                }
            }
        }
    }

    @Override
    public void openAppSettings() {
        try {
            // Same chain as openPermissionSettings, ending on the permission manager screen.
            SettingStartManager.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.coloros.safecenter");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public String getAutoStartPath() {
        // Auto start goes phone_management -> authority_management -> self_start_management ->
        // app_name, with each id replaced by its string.
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.self_start_management)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getBatteryOptimizationPath() {
        // Starts at the system settings string and passes through battery management and power
        // saving optimization.
        return context.getString(R.string.setting)
                + " -> " + context.getString(R.string.battery_management)
                + " -> " + context.getString(R.string.power_saving_optimization)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getBackgroundPopupPath() {
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.background_pop_up_interface)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getLockScreenDisplayPath() {
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.lock_screen_display)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getDataUsagePath() {
        // Three segments only, with network control before the app name.
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.network_control)
                + " -> " + context.getString(R.string.app_name);
    }
}
