/*
 * Samsung strategy for the PermissionManager interface. Every open method tries the same two
 * system packages through SettingStartManager.openApp and, if both throw, starts the intent from
 * SettingStartManager.getSettingsIntent. Only getAutoStartPath builds a text path from string
 * resources; the other path getters return an empty string. The context given to the constructor
 * is used both for launching and for resource lookup.
 */
package com.lz.permissionmanager.manager;

import android.content.Context;

import com.lz.permissionmanager.R;
import com.lz.permissionmanager.util.SettingStartManager;

/**
 * 三星权限管理接口
 *
 */
public class SamsungPermissionManager implements PermissionManager {

    /**
     * Kept for the object's lifetime; it serves as the launcher and as the source of localized
     * strings.
     */
    private Context context;

    public SamsungPermissionManager(Context context) {
        this.context = context;
    }

    /**
     * Fallback chain shared by all five open methods: the sm_cn package first, then sm, then the
     * settings intent. Only an exception moves control to the next step. An exception from the
     * final startActivity is not caught and reaches the caller.
     */
    @Override
    public void openPermissionSettings() {
        try {
            SettingStartManager.openApp(context, "com.samsung.android.sm_cn");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.samsung.android.sm");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openAppDetailSettings() {
        try {
            SettingStartManager.openApp(context, "com.samsung.android.sm_cn");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.samsung.android.sm");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openHighPowerSettings() {
        try {
            SettingStartManager.openApp(context, "com.samsung.android.sm_cn");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.samsung.android.sm");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openStartupSettings() {
        try {
            SettingStartManager.openApp(context, "com.samsung.android.sm_cn");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.samsung.android.sm");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    @Override
    public void openAppSettings() {
        try {
            SettingStartManager.openApp(context, "com.samsung.android.sm_cn");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.samsung.android.sm");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    /**
     * Joins five resource strings with " -> " into a menu path of the form A -> B -> C -> D -> E,
     * which a user follows by hand. The text follows the current locale of context.
     */
    @Override
    public String getAutoStartPath() {
        return context.getString(R.string.auto_run_app)
                + " -> " + context.getString(R.string.open_the_app_switch)
                + " -> " + context.getString(R.string.battery_management)
                + " -> " + context.getString(R.string.unmonitored_app)
                + " -> " + context.getString(R.string.add_app);
    }

    /**
     * No path text is given for this setting on Samsung; the same holds for the next three
     * getters.
     */
    @Override
    public String getBatteryOptimizationPath() {
        return "";
    }

    @Override
    public String getBackgroundPopupPath() {
        return "";
    }

    @Override
    public String getLockScreenDisplayPath() {
        return "";
    }

    @Override
    public String getDataUsagePath() {
        return "";
    }
}
