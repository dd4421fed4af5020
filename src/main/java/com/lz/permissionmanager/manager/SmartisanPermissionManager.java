/*
 * Smartisan strategy for PermissionManager. Each open method walks a nested try/catch chain of
 * explicit activities in the security app or in system settings. It then falls back to launching
 * the security app by package, and finally to the settings intent. Each step runs only when the
 * one before it threw, so the first component that launches ends the method. The path getters join
 * localized resource strings with " -> " into menu paths.
 */
package com.lz.permissionmanager.manager;

import android.content.Context;

import com.lz.permissionmanager.R;
import com.lz.permissionmanager.util.SettingStartManager;

/**
 * 锤子权限管理接口
 *
 */
public class SmartisanPermissionManager implements PermissionManager {

    /**
     * Used both to launch activities and to read string resources.
     */
    private Context context;

    public SmartisanPermissionManager(Context context) {
        this.context = context;
    }

    /**
     * The deepest chain here. It tries the network optimization screen, then the power usage
     * screen in the security app, then the power usage summary in system settings. After that it
     * launches the security app itself, and last the settings intent. A failure of that final
     * startActivity is not caught.
     */
    @Override
    public void openPermissionSettings() {
        try {
            SettingStartManager.openActivity(context, "com.smartisanos.security", "com.smartisanos.securitycenter.NetworkOptimizationSetting");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.smartisanos.security", "com.smartisanos.security.powerusage.PowerUsageActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openActivity(context, "com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummaryActivity");
                } catch (Exception e2) {
                    try {
                        SettingStartManager.openApp(context, "com.smartisanos.security");
                    } catch (Exception e3) {
                        context.startActivity(SettingStartManager.getSettingsIntent(context));
                    }
                }
            }
        }
    }

    /**
     * Tries the permissions screen, then the native permissions screen, then the app, then
     * settings. openAppSettings repeats this exact chain, so a change to one usually belongs in
     * both.
     */
    @Override
    public void openAppDetailSettings() {
        try {
            SettingStartManager.openActivity(context, "com.smartisanos.security", "com.smartisanos.security.PermissionsActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.smartisanos.security", "com.smartisanos.security.permission.NativePermissionsActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.smartisanos.security");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    /**
     * Starts from the system settings battery optimization screen rather than the security app. It
     * falls back to the power usage summary before launching the security app and then the
     * settings intent.
     */
    @Override
    public void openHighPowerSettings() {
        try {
            SettingStartManager.openActivity(context, "com.android.settings", "com.android.settings.fuelgauge.appBatteryUseOptimization.AppBatteryUseOptimizationActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummaryActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.smartisanos.security");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    /**
     * A shorter chain than openAppDetailSettings: it skips the native permissions screen and goes
     * straight from the permissions screen to launching the app.
     */
    @Override
    public void openStartupSettings() {
        try {
            SettingStartManager.openActivity(context, "com.smartisanos.security", "com.smartisanos.security.PermissionsActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.smartisanos.security");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openAppSettings() {
        try {
            SettingStartManager.openActivity(context, "com.smartisanos.security", "com.smartisanos.security.PermissionsActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.smartisanos.security", "com.smartisanos.security.permission.NativePermissionsActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.smartisanos.security");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    /**
     * Five segments ending with this app's own name from R.string.app_name, so the path points at
     * this app's entry in the system list.
     */
    @Override
    public String getAutoStartPath() {
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.self_starting_authority_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.allow_to_be_started_by_the_system);
    }

    /**
     * Four segments through power saving optimization, ending at the app name.
     */
    @Override
    public String getBatteryOptimizationPath() {
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.power_saving_optimization)
                + " -> " + context.getString(R.string.app_power_consumption_optimization)
                + " -> " + context.getString(R.string.app_name);
    }

    /**
     * Three segments starting at authority management; getLockScreenDisplayPath has the same shape
     * with a different middle entry.
     */
    @Override
    public String getBackgroundPopupPath() {
        return context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.background_pop_up_interface)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getLockScreenDisplayPath() {
        return context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.override_the_lock_screen_display)
                + " -> " + context.getString(R.string.app_name);
    }

    /**
     * The last two resources are concatenated directly, with no separator between them. The final
     * segment therefore reads as the background network label immediately followed by the app
     * name.
     */
    @Override
    public String getDataUsagePath() {
        return context.getString(R.string.phone_management)
                + " -> " + context.getString(R.string.power_saving_optimization)
                + " -> " + context.getString(R.string.network_control)
                + " -> " + context.getString(R.string.setting)
                + " -> " + context.getString(R.string.background_net_permissions) + context.getString(R.string.app_name);
    }
}
