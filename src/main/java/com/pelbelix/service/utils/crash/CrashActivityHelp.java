package com.pelbelix.service.utils.crash;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;

/**
 * Restarts the app only when an activity is being recreated from saved state and restarts have not
 * been suppressed.
 */
public class CrashActivityHelp {

    private static boolean suppressRestart; // 控制是否抑制重启

    /**
     * 重启应用
     *
     * @param savedInstanceState 状态包，用于确认是否实际重启
     */
    public static void relaunchApp(@Nullable Bundle savedInstanceState) {
        // Ensures that you relaunch the app only when appropriate.
        if (savedInstanceState != null && !suppressRestart) {
            // 重启应用程序
            AppUtils.relaunchApp(true);
        }
    }

    /**
     * 设置是否抑制重启
     */
    public static void setSuppressRestart(boolean value) {
        suppressRestart = value;
    }

}
