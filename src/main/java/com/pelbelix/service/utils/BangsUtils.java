/*
 * Sets how an activity's window lays out around a display cutout.
 */
package com.pelbelix.service.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏适配
 */
public class BangsUtils {

    /**
     * @param useNotch true 内容延伸到刘海区域，false 不使用刘海区域
     */
    public static void adaptNotch(Activity activity, boolean useNotch) {
        // layoutInDisplayCutoutMode exists only from Android 9 (API 28), so older devices keep
        // their default layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = useNotch
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        // The changed attributes take effect only once written back with setAttributes.
        activity.getWindow().setAttributes(params);
    }
}
