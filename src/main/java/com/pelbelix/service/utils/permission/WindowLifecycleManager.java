/*
 * Ties a Dialog or PopupWindow to the activity that shows it, so the window is dismissed when that
 * activity is destroyed. Each attach call creates its own ActivityLifecycleCallbacks. On the
 * matching onActivityDestroyed, that callback unregisters itself, drops its activity reference and
 * dismisses the window if it is still showing. From Android 10 (Q) the callbacks are registered on
 * the activity itself. Below that they go on the Application, which reports every activity, so
 * each callback checks identity.
 */
package com.pelbelix.service.utils.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WindowLifecycleManager {

    public static void attachDialog(@NonNull Activity activity, @NonNull Dialog dialog) {
        WindowLifecycleCallbacks callbacks = new WindowLifecycleCallbacks(activity) {
            @Override
            public void dismissWindow() {
                if (!dialog.isShowing()) {
                    return;
                }
                dialog.dismiss();
            }
        };
        registerCallbacks(activity, callbacks);
    }

    public static void attachPopup(@NonNull Activity activity, @NonNull PopupWindow popupWindow) {
        WindowLifecycleCallbacks callbacks = new WindowLifecycleCallbacks(activity) {
            @Override
            public void dismissWindow() {
                if (!popupWindow.isShowing()) {
                    return;
                }
                popupWindow.dismiss();
            }
        };
        registerCallbacks(activity, callbacks);
    }

    private static void registerCallbacks(@NonNull Activity activity, @NonNull WindowLifecycleCallbacks callbacks) {
        // Activity-level registration exists only from API 29. Older devices use the Application,
        // which delivers events for every activity until the callback is unregistered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(callbacks);
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * Must follow the same API split as registerCallbacks, so that removal hits the registry the
     * callback was added to.
     */
    private static void unregisterCallbacks(@NonNull Activity activity, @NonNull WindowLifecycleCallbacks callbacks) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.unregisterActivityLifecycleCallbacks(callbacks);
        } else {
            activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    private abstract static class WindowLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Cleared on destroy, so the callback no longer holds the activity once it has fired.
         */
        @Nullable
        private Activity activity;

        public abstract void dismissWindow();

        private WindowLifecycleCallbacks(@NonNull Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onActivityDestroyed(@NonNull Activity activity) {
            // Needed under Application registration, where the destruction of any other activity
            // also arrives here.
            if (activity != this.activity) {
                return;
            }
            this.activity = null;
            // Unregistered before dismissing, so each callback acts at most once.
            unregisterCallbacks(activity, this);
            dismissWindow();
        }

        @Override
        public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public final void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public final void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public final void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    }
}
