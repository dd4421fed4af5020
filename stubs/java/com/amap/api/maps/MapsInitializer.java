// Stand-in for AMap's MapsInitializer (maps SDK): privacy flags and API key, kept as plain settings.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static Context context;
    private static boolean privacyShow, privacyContains, privacyAgree;
    private static String apiKey;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context ctx, boolean isShow, boolean isContains) {
        remember(ctx);
        privacyShow = isShow;
        privacyContains = isContains;
    }

    public static void updatePrivacyAgree(Context ctx, boolean isAgree) {
        remember(ctx);
        privacyAgree = isAgree;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    static void remember(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The application context the map stand-in was given, else the running application. */
    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return context;
    }
}
