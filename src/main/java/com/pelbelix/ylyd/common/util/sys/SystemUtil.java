/*
 * Finds the current process's name by matching this process's pid against ActivityManager's
 * running-process list. It polls every 100 ms until a non-empty name turns up, so the call blocks
 * the calling thread for as long as no match is found. It returns null only when the
 * ActivityManager service is unavailable.
 */
package com.pelbelix.ylyd.common.util.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class SystemUtil {

    public static final String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        if (manager == null) {
            return null;
        }

        // 轮询直到取到当前进程名
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            // A null process list is treated as empty, so that pass finds nothing and the loop
            // sleeps and tries again.
            if (processes == null) {
                processes = Collections.emptyList();
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
                if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    processName = runningAppProcessInfo.processName;
                    break;
                }
            }

            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
