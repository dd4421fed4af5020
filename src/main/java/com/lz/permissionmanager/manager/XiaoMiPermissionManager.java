/*
 * Xiaomi strategy for PermissionManager. Open methods try explicit activities in
 * com.miui.securitycenter or com.miui.powerkeeper, moving to the next candidate only when
 * SettingStartManager throws. The fallback tails vary. Some try the settings intent before
 * launching the security center app, others the reverse. openAppDetailSettings and openAppSettings
 * also try the permission center main screen. Path getters build localized menu paths that start
 * at the security center entry.
 */
package com.lz.permissionmanager.manager;

import android.content.Context;

import com.lz.permissionmanager.R;
import com.lz.permissionmanager.util.SettingStartManager;

/**
 * 小米权限管理接口
 *
 */
public class XiaoMiPermissionManager implements PermissionManager {

    /**
     * Used both as the launcher and for resource lookup.
     */
    private Context context;

    public XiaoMiPermissionManager(Context context) {
        this.context = context;
    }

    /**
     * Tries two activities in the security center, then the settings intent, then the security
     * center app. A throw from that last openApp is not caught.
     */
    @Override
    public void openPermissionSettings() {
        try {
            SettingStartManager.openActivity(context, "com.miui.securitycenter", "miui.app.ProgressDialog");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.networkassistant.ui.NetworkAssistantActivity");
            } catch (Exception e1) {
                try {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                } catch (Exception e2) {
                    SettingStartManager.openApp(context, "com.miui.securitycenter");
                }
            }
        }
    }

    /**
     * The longest chain here: the permission editor, then the permission tab, then the settings
     * intent, then the permission center main screen, then the app itself. Because the settings
     * intent comes third, the main screen and the app are reached only if starting it throws.
     */
    @Override
    public void openAppDetailSettings() {
        try {
            SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionAppsEditorActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsTabActivity");
            } catch (Exception e1) {
                try {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                } catch (Exception e2) {
                    try {
                        SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.permcenter.MainActivity");
                    } catch (Exception e3) {
                        SettingStartManager.openApp(context, "com.miui.securitycenter");
                    }
                }
            }
        }
    }

    /**
     * Tries the power keeper hidden-apps screen, then the power center inside the security center,
     * then the app, and the settings intent last.
     */
    @Override
    public void openHighPowerSettings() {
        try {
            SettingStartManager.openActivity(context, "com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.powercenter.PowerCenter");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.miui.securitycenter");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    /**
     * Tries the autostart management screen first, then the permission center main screen, then
     * the app, and the settings intent last.
     */
    @Override
    public void openStartupSettings() {
        try {
            SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.permcenter.MainActivity");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.miui.securitycenter");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    /**
     * Unlike openAppDetailSettings, it skips the editor screen and tries the settings intent
     * straight after the permission tab.
     */
    @Override
    public void openAppSettings() {
        try {
            SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsTabActivity");
        } catch (Exception e) {
            try {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            } catch (Exception e1) {
                try {
                    SettingStartManager.openActivity(context, "com.miui.securitycenter", "com.miui.permcenter.MainActivity");
                } catch (Exception e2) {
                    SettingStartManager.openApp(context, "com.miui.securitycenter");
                }
            }
        }
    }

    /**
     * Six segments, with the allow-autostart switch placed after the app name rather than before
     * it.
     */
    @Override
    public String getAutoStartPath() {
        return context.getString(R.string.security_center)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.self_start_management)
                + " -> " + context.getString(R.string.app_name)
                + " -> " + context.getString(R.string.allow_apps_to_start_automatically);
    }

    @Override
    public String getBatteryOptimizationPath() {
        return context.getString(R.string.security_center)
                + " -> " + context.getString(R.string.power_saving_mode)
                + " -> " + context.getString(R.string.app_smart_power_saving)
                + " -> " + context.getString(R.string.power_saving_strategy)
                + " -> " + context.getString(R.string.app_name);
    }

    /**
     * Shares its first three segments with getAutoStartPath and differs only in the permission
     * entry before the app name; getLockScreenDisplayPath follows the same pattern.
     */
    @Override
    public String getBackgroundPopupPath() {
        return context.getString(R.string.security_center)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.authority_management)
                + "  -> " + context.getString(R.string.background_pop_up_interface)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getLockScreenDisplayPath() {
        return context.getString(R.string.security_center)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.authority_management)
                + "  -> " + context.getString(R.string.cover_lock_screen)
                + " -> " + context.getString(R.string.app_name);
    }

    /**
     * Six segments through the network assistant and its more menu, down to the app name.
     */
    @Override
    public String getDataUsagePath() {
        return context.getString(R.string.security_center)
                + " -> " + context.getString(R.string.network_assistant)
                + " -> " + context.getString(R.string.network_control)
                + " -> " + context.getString(R.string.more)
                + " -> " + context.getString(R.string.background_net_permissions)
                + " -> " + context.getString(R.string.app_name);
    }

}
