/*
 * Tells which manufacturer the device reports by comparing Build.MANUFACTURER case-insensitively
 * with fixed lowercase names, and when the value is null every check returns false.
 */
package com.lz.permissionmanager.util;

import android.os.Build;

/**
 * 按 Build.MANUFACTURER 判断手机厂商
 */
public class PhoneModelUtil {

    public static boolean isHuawei() {
        // Either of two names counts as a match, so both devices report true here.
        return is("huawei") || is("honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isSmartisan() {
        return is("smartisan");
    }

    private static boolean is(String manufacturer) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }
}
