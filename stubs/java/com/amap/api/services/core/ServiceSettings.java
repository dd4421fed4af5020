// Stand-in for AMap's ServiceSettings (search SDK): privacy flags, API key and language, kept as plain settings.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    public static final String CHINESE = "zh-CN";
    private static final ServiceSettings INSTANCE = new ServiceSettings();
    private static boolean privacyShow, privacyContains, privacyAgree;
    private String apiKey;
    private String language = CHINESE;
    private int connectionTimeOut = 20000;
    private int soTimeOut = 20000;

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    /**
     * The privacy flags are only stored here. The search constructors shown throw only on a null
     * context, whereas AMap's search classes throw an AMapException when privacy consent has not
     * been given.
     */
    public static void updatePrivacyShow(Context context, boolean isShow, boolean isContains) {
        privacyShow = isShow;
        privacyContains = isContains;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgree = isAgree;
    }

    public void setApiKey(String key) {
        apiKey = key;
    }
}
