// Stand-in for AMap's NaviSetting (navi SDK): navigation privacy flags, kept as plain settings.
package com.amap.api.navi;

import android.content.Context;

public class NaviSetting {
    private static boolean privacyShow, privacyContains, privacyAgree;

    public static void updatePrivacyShow(Context context, boolean isShow, boolean isContains) {
        privacyShow = isShow;
        privacyContains = isContains;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgree = isAgree;
    }
}
