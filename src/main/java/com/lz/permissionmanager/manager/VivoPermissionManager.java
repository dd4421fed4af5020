/*
 * Vivo strategy for PermissionManager. Open methods try named activities in the permission
 * manager, security and power packages. On exception they fall back to the settings intent and to
 * opening com.iqoo.secure. The order of those last two steps differs between methods: some start
 * the settings intent first and open com.iqoo.secure only if it throws, others do the reverse.
 * Path getters build localized menu paths, and getAutoStartPath returns two lines.
 */
package com.lz.permissionmanager.manager;

import android.content.Context;

import com.lz.permissionmanager.R;
import com.lz.permissionmanager.util.SettingStartManager;

/**
 * vivo权限管理接口
 *
 */
public class VivoPermissionManager implements PermissionManager {

    /**
     * Launch source and resource source for every method.
     */
    private Context context;

    public VivoPermissionManager(Context context) {
        this.context = context;
    }

    /**
     * Tries the data saver screen in system settings, then the data usage screen in
     * com.iqoo.secure, then that app, then the settings intent. The final startActivity is not
     * guarded.
     */
    @Override
    public void openPermissionSettings() {
        try {
            SettingStartManager.openActivity(context
                    , "com.android.settings", "com.android.settings.Settings$DataSaverSummaryActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context
                        , "com.iqoo.secure", "com.iqoo.secure.datausage.DataUsageMain");
            } catch (Exception e1) {
                try {
                    SettingStartManager.openApp(context, "com.iqoo.secure");
                } catch (Exception e2) {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                }
            }
        }
    }

    /**
     * Tries background start control, then the permission tab, then the settings intent.
     * com.iqoo.secure is opened only if startActivity throws, and a failure there reaches the
     * caller.
     */
    @Override
    public void openAppDetailSettings() {
        try {
            SettingStartManager.openActivity(context
                    , "com.vivo.permissionmanager"
                    , "com.vivo.permissionmanager.activity.StartBgActivityControlActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context
                        , "com.vivo.permissionmanager"
                        , "com.vivo.permissionmanager.activity.PurviewTabActivity");
            } catch (Exception e1) {
                try {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                } catch (Exception e2) {
                    SettingStartManager.openApp(context, "com.iqoo.secure");
                }
            }
        }
    }

    /**
     * Both launches sit in one try block. If the first throws, the second is skipped and the catch
     * opens com.iqoo.secure. If the first succeeds, the second still runs.
     */
    @Override
    public void openHighPowerSettings() {
        try {
            SettingStartManager.openActivity(context, "com.vivo.abe"
                    , "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            SettingStartManager.openActivity(context
                    , "com.iqoo.powersaving"
                    , "com.iqoo.powersaving.PowerSavingManagerActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openApp(context, "com.iqoo.secure");
            } catch (Exception e1) {
                context.startActivity(SettingStartManager.getSettingsIntent(context));
            }
        }
    }

    /**
     * Starts from the background startup manager screen; the rest of the chain matches
     * openAppDetailSettings.
     */
    @Override
    public void openStartupSettings() {
        try {
            SettingStartManager.openActivity(context, "com.vivo.permissionmanager"
                    , "com.vivo.permissionmanager.activity.BgStarUpManagerActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context
                        , "com.vivo.permissionmanager"
                        , "com.vivo.permissionmanager.activity.PurviewTabActivity");
            } catch (Exception e1) {
                try {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                } catch (Exception e2) {
                    SettingStartManager.openApp(context, "com.iqoo.secure");
                }
            }
        }
    }

    /**
     * Starts from the screen-locked action control screen, then the permission tab; the tail
     * matches openAppDetailSettings.
     */
    @Override
    public void openAppSettings() {
        try {
            SettingStartManager.openActivity(context
                    , "com.vivo.permissionmanager"
                    , "com.vivo.permissionmanager.activity.ScreenLockedActionControlActivity");
        } catch (Exception e) {
            try {
                SettingStartManager.openActivity(context
                        , "com.vivo.permissionmanager"
                        , "com.vivo.permissionmanager.activity.PurviewTabActivity");
            } catch (Exception e1) {
                try {
                    context.startActivity(SettingStartManager.getSettingsIntent(context));
                } catch (Exception e2) {
                    SettingStartManager.openApp(context, "com.iqoo.secure");
                }
            }
        }
    }

    /**
     * Two lines separated by "\n". The first is the self-start path starting at the i_butler
     * resource and ending with the app name. The second is the association start entry followed by
     * the app name.
     */
    @Override
    public String getAutoStartPath() {
        return context.getString(R.string.i_butler)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.permission)
                + " -> " + context.getString(R.string.self_starting) + " -> " + context.getString(R.string.app_name)
                +"\n"+ context.getString(R.string.association_start)
                + " -> " + context.getString(R.string.app_name);
    }

    /**
     * Uses " - " between the first three segments and " -> " only before the app name;
     * getBackgroundPopupPath mixes separators the same way.
     */
    @Override
    public String getBatteryOptimizationPath() {
        return context.getString(R.string.i_butler)
                + " - " + context.getString(R.string.battery_management)
                + " - " + context.getString(R.string.background_hight_power)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getBackgroundPopupPath() {
        return context.getString(R.string.i_butler)
                + " - " + context.getString(R.string.app_management)
                + " - " + context.getString(R.string.authority_management)
                + " - " + context.getString(R.string.permission)
                + " - " + context.getString(R.string.background_pop_up_interface)
                + " -> " + context.getString(R.string.app_name);
    }

    @Override
    public String getLockScreenDisplayPath() {
        return context.getString(R.string.i_butler)
                + " -> " + context.getString(R.string.app_management)
                + " -> " + context.getString(R.string.authority_management)
                + " -> " + context.getString(R.string.permission)
                + " -> " + context.getString(R.string.lock_screen_display)
                + " -> " + context.getString(R.string.app_name);
    }

    /**
     * Five segments through data monitoring and its whitelist, ending at the app name.
     */
    @Override
    public String getDataUsagePath() {

        return context.getString(R.string.i_butler)
                + " -> " + context.getString(R.string.data_monitoring)
                + " -> " + context.getString(R.string.when_the_data_saving_mode_is_on)
                + " -> " + context.getString(R.string.whitelist) + " -> " + context.getString(R.string.app_name);

    }
}
