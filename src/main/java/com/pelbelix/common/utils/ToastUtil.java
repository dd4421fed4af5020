/*
 * Shows short messages through the Toasty library, with at most one of these toasts on screen at a
 * time. Each show method first cancels the toast held in the shared static currentToast, then
 * creates a new one and stores it there. Null or empty text is ignored. showToastWithDuration and
 * showStyledToast catch and drop any exception, but showToast lets exceptions propagate.
 */
package com.pelbelix.common.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class ToastUtil {
    
    private static Handler handler = new Handler();
    
    /**
     * Public and mutable, so a change here affects every later showToast and showStyledToast call.
     */
    public static int duration = 3000;
    
    /**
     * Shared by all show methods so that each new toast can cancel the one before it.
     */
    private static Toast currentToast;
    
    public static void showToast(Context context, String tips) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
        // Toasty is given the application context rather than the caller's context.
        currentToast = Toasty.info(context.getApplicationContext(), tips,
                duration, true);
        currentToast.show();
    }
    
    /**
     * The duration parameter shadows the static field, so this call ignores the shared value.
     */
    public static void showToastWithDuration(Context context, String tips, int duration) {
        try {
            if (TextUtils.isEmpty(tips)) {
                return;
            }
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toasty.info(context.getApplicationContext(), tips,
                    duration, true);
            currentToast.show();
        } catch (Exception e) {
        }
    }
    
    public static void showStyledToast(Context context, String tips) {
        try {
            if (TextUtils.isEmpty(tips)) {
                return;
            }
            if (currentToast != null) {
                currentToast.cancel();
            }
            // Same flow as showToast, but uses the warning style instead of info.
            currentToast = Toasty.warning(context.getApplicationContext(), tips,
                    duration, true);
            currentToast.show();
        } catch (Exception e) {
        }
    }
    
    private static Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            currentToast.cancel();
        }
    };
    
    
}
