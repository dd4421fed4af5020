/*
 * Caches display metrics in public static fields, filled when the class loads from the app context
 * and refillable through initMetrics. dpToPx and getDialogWidth read those cached values, so they
 * stay current only if initMetrics is called again after the display changes.
 */
package com.pelbelix.ylyd.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

public class ScreenUtil {

    public static float xdpi, ydpi, density, scaledDensity;
    public static int densityDpi;
    public static int screenWidth, screenHeight, minScreenSize;
    private static double scale = 0.85;
    public static int dialogWidth;

    static {
        Context context = Utils.getApp();
        // If the app context is null, every metric stays 0, so dpToPx and getDialogWidth return 0.
        initMetrics(context);
    }

    public static void initMetrics(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        minScreenSize = screenWidth > screenHeight ? screenHeight : screenWidth;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5, plus 0.5, which is 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getDialogWidth() {
        // Takes 85% of the shorter screen side: on a 1080x2340 screen, 1080 × 0.85 gives 918. The
        // public dialogWidth field is updated only when this method is called.
        dialogWidth = (int) (minScreenSize * scale);
        return dialogWidth;
    }
}
