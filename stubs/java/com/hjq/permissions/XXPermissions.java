// Stand-in for XXPermissions: requests go through the interceptor and the description and are answered with the grant state Android reports.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static Class<? extends OnPermissionDescription> descriptionClass;
    private static final OnPermissionInterceptor interceptor = new DefaultPermissionInterceptor();

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** The description every later request shows; a new instance is made for each request. */
    public static void setPermissionDescription(Class<? extends OnPermissionDescription> clazz) {
        descriptionClass = clazz;
    }

    public XXPermissions permission(IPermission permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permissions(IPermission... permissions) {
        return permissions(Arrays.asList(permissions));
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            permission(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("The instance of the context must be an activity object");
        }
        List<IPermission> all = new ArrayList<>(permissions);
        // An empty list passes this check, so the callback hears onGranted with an empty list and
        // allGranted true; the library instead throws when a request names no permissions.
        if (isGrantedPermissions(activity, all)) {
            // nothing to ask: answered at once
            interceptor.grantedPermissionRequest(activity, all, all, true, callback);
            interceptor.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, all, new PermissionFragmentFactory(), newDescription(), callback);
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return permission.isGrantedPermission(context);
    }

    public static void startPermissionActivity(Context context, IPermission permission) {
        startPermissionActivity(context, Arrays.asList(permission), null);
    }

    public static void startPermissionActivity(Context context, List<IPermission> permissions) {
        startPermissionActivity(context, permissions, null);
    }

    /** Opens the settings page of the first permission not granted; the callback hears the state when the activity comes back. */
    public static void startPermissionActivity(Context context, List<IPermission> permissions, OnPermissionPageCallback callback) {
        IPermission target = permissions.isEmpty() ? null : permissions.get(0);
        for (IPermission permission : permissions) {
            if (!permission.isGrantedPermission(context)) {
                target = permission;
                break;
            }
        }
        if (target == null) {
            return;
        }
        Intent intent = target.getPermissionSettingIntent(context);
        Activity activity = findActivity(context);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        if (callback != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(new ReturnWatcher(activity, permissions, callback));
        }
        activity.startActivity(intent);
    }

    private static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isGrantedPermission(context)) {
                return false;
            }
        }
        return true;
    }

    private static OnPermissionDescription newDescription() {
        if (descriptionClass != null) {
            try {
                return descriptionClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return new OnPermissionDescription() {
            @Override
            public void askWhetherRequestPermission(@NonNull Activity activity, @NonNull List<IPermission> permissions,
                                                    @NonNull Runnable proceed, @NonNull Runnable cancel) {
                proceed.run();
            }

            @Override
            public void onRequestPermissionStart(@NonNull Activity activity, @NonNull List<IPermission> permissions) {
            }

            @Override
            public void onRequestPermissionEnd(@NonNull Activity activity, @NonNull List<IPermission> permissions) {
            }
        };
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /** Waits for the asking activity to resume after the settings page, then reports the permissions' state. */
    private static final class ReturnWatcher implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final List<IPermission> permissions;
        private final OnPermissionPageCallback callback;
        private boolean left;

        ReturnWatcher(Activity activity, List<IPermission> permissions, OnPermissionPageCallback callback) {
            this.activity = activity;
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public void onActivityPaused(@NonNull Activity a) {
            if (a == activity) {
                left = true;
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity a) {
            if (a != activity || !left) {
                return;
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (isGrantedPermissions(activity, permissions)) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity a) {
            if (a == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity a) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
        }
    }
}
