/*
 * Singleton facade over MMKV keys for the patrol status, the no-track status, the menu id, the
 * select mode, and the speed and stuff-detection settings. The instance holds no fields, and every
 * getter reads MMKV on each call with a fixed default when the key is absent. Statuses are stored
 * as ints and compared with 0, 1 or 2, and the on/off settings count as enabled only when they
 * hold 1. applyAppConfigs copies server config entries, matched by dictionary type code, into the
 * same keys the getters read, so calling it changes later getter results.
 */
package com.pelbelix.service.utils.preferencesUtil.patrol;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.model.patrol.AppConfig;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PatrolSPHelper {

    private static volatile PatrolSPHelper instance;
    public static float defaultSpeed = 80.0F;

    private PatrolSPHelper(Context context) {
    }

    public static PatrolSPHelper getInstance() {
        if (instance == null) {
            synchronized (PatrolSPHelper.class) {
                if (instance == null) {
                    instance = new PatrolSPHelper(Utils.getApp());
                }
            }
        }
        return instance;
    }

    public void reset() {
    }

    /**
     * Source-retained annotation with no members; it labels the status parameter but does not
     * restrict the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PatrolStatus {
    }

    public int getMenuId() {
        // Returns -1 when no menu id has been stored.
        return MMKVUtils.getInstance().getInt("PATROL_MENU_ID", -1);
    }

    public void setMenuId(int menuId) {
        MMKVUtils.getInstance().putValue("PATROL_MENU_ID", menuId);
    }

    public void setNoTrackStatus(int status) {
        MMKVUtils.getInstance().putValue("PATROL_NOTRACK_STATUS", status);
    }

    public void setPatrolStatus(@PatrolStatus int status) {
        // The stored value is read back by isStatusIdle (0), isPatrolRunning (1) and
        // isPatrolPaused (2); any other int matches none of them.
        MMKVUtils.getInstance().putValue("PATROL_STATUS", status);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PatrolMode {
    }

    public boolean isStatusIdle() {
        // A missing key reads as 0, so a fresh install counts as idle.
        return MMKVUtils.getInstance().getInt("PATROL_STATUS", 0) == 0;
    }

    public boolean isNoTrackStarted() {
        // The no-track status uses its own key: 1 means started, 2 means paused, and the default 0
        // means neither.
        return MMKVUtils.getInstance().getInt("PATROL_NOTRACK_STATUS", 0) == 1;
    }

    public boolean isNoTrackPaused() {
        return MMKVUtils.getInstance().getInt("PATROL_NOTRACK_STATUS", 0) == 2;
    }

    public boolean isStuffEnabled() {
        // The flag settings default to 2 and only a stored 1 enables them, so an unconfigured
        // device has the feature off.
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_STUFF", 2) == 1;
    }

    public boolean isStuffFull() {
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_STUFF_FULL", 2) == 1;
    }

    public int getStuffDistance() {
        // Defaults to 700 when the setting has never been applied.
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_STUFF_DISTANCE", 700);
    }


    public int getStuffShort() {
        // Defaults to 300 when no short setting has been stored.
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_STUFF_SHORT", 300);
    }


    public boolean isPatrolRunning() {
        return MMKVUtils.getInstance().getInt("PATROL_STATUS", 0) == 1;
    }

    public boolean isSpeedUiEnabled() {
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_SPEED_UI", 2) == 1;
    }

    public boolean isSpeedWarnEnabled() {
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_SPEED_WARN", 2) == 1;
    }

    public boolean isPatrolPaused() {
        return MMKVUtils.getInstance().getInt("PATROL_STATUS", 0) == 2;
    }

    public int getSpeedWarnExceed() {
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_SPEED_WARN_EXCEED", 30);
    }

    public int getSpeedWarnMax() {
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_SPEED_WARN_MAX", 25);
    }

    public int getSpeedWarnTimeSpace() {
        // The value is stored in seconds and returned in milliseconds: the default 90 gives 90000.
        return MMKVUtils.getInstance().getInt("PATROL_SETTING_SPEED_WARN_TIME_SPACE", 90) * 1000;
    }

    public void applyAppConfigs(List<AppConfig> appConfigs) {
        // Each entry is handled on its own; a null list throws before the loop starts.
        for (AppConfig config : appConfigs) {
            try {
                if ("app_config_patrol".equals(config.getDictionaryTypeCode())) {
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_UPDATE_EFFESTART_BEFORE_DELETE", Integer.valueOf(config.getValue()));
                } else if ("app_config_sp_is".equals(config.getDictionaryTypeCode())) {
                    // 超速预警
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_SPEED_WARN", Integer.valueOf(config.getValue()));
                } else if ("app_config_sp_value".equals(config.getDictionaryTypeCode())) {
                    // 限速悬浮窗
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_SPEED_UI", Integer.valueOf(config.getValue()));
                } else if ("app_config_sp_out".equals(config.getDictionaryTypeCode())) {
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_SPEED_WARN_EXCEED", Integer.valueOf(config.getValue()));
                } else if ("app_config_sp_space".equals(config.getDictionaryTypeCode())) {
                    // 预警间隔
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_SPEED_WARN_TIME_SPACE", Integer.valueOf(config.getValue()));
                } else if ("app_config_sp_speed".equals(config.getDictionaryTypeCode())) {
                    // 最高限速
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_SPEED_WARN_MAX", Integer.valueOf(config.getValue()));
                } else if ("app_config_patrol_is".equals(config.getDictionaryTypeCode())) {
                    //抛洒漏检测是否显示
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_STUFF", Integer.valueOf(config.getValue()));
                } else if ("app_config_patrol_fill".equals(config.getDictionaryTypeCode())) {
                    //抛洒漏检测是否填充
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_STUFF_FULL", Integer.valueOf(config.getValue()));
                } else if ("app_config_patrol_out".equals(config.getDictionaryTypeCode())) {
                    // 抛洒漏检测展示范围米
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_STUFF_DISTANCE", Integer.valueOf(config.getValue()));
                }

                // A separate if rather than part of the else chain; since the type codes differ,
                // only one branch can match either way.
                if ("app_config_patrol_short".equals(config.getDictionaryTypeCode())) {
                    MMKVUtils.getInstance().putValue("PATROL_SETTING_STUFF_SHORT", Integer.valueOf(config.getValue()));
                }
            } catch (NumberFormatException nfe) {
                // A null or non-numeric value skips only that entry, and the remaining configs are
                // still applied.
                nfe.printStackTrace();
            }
        }
    }

    public void setSelectMode(@PatrolSelectMode Integer patrolSelectMode) {
        // A null mode stores 1, the same value getSelectMode returns when nothing is stored.
        MMKVUtils.getInstance().putValue("PATROL_SELECT_MODE", patrolSelectMode == null ? 1 : patrolSelectMode);
    }

    public int getSelectMode() {
        return MMKVUtils.getInstance().getInt("PATROL_SELECT_MODE", 1);
    }

    /**
     * Source-retained and memberless like the others; it places no limit on the Integer passed to
     * setSelectMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PatrolSelectMode {
    }
}
