/*
 * Checks whether a given accessibility service of this app is enabled by scanning the system
 * setting, and opens the system accessibility settings screen.
 */
package com.pelbelix.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 无障碍服务是否开启、打开无障碍设置
 */
public class AccessibilityServiceUtils {

    /**
     * @param serviceClassName 服务的完整类名
     */
    public static boolean isAccessibilityServiceEnabled(Context context, String serviceClassName) {
        // The setting holds enabled services as one colon-separated string; null or empty means
        // none are enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        // Entries take the form package/class, so package p with the full class name p.Svc gives
        // p/p.Svc.
        String expected = context.getPackageName() + "/" + serviceClassName;
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String service : splitter) {
            // Case is ignored, and the first matching entry ends the scan.
            if (service.equalsIgnoreCase(expected)) {
                return true;
            }
        }
        return false;
    }

    public static void openAccessibilitySettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
