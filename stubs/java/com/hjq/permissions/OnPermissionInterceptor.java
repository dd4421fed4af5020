// Stand-in for XXPermissions' OnPermissionInterceptor: the steps of a request, each one a hook (DefaultPermissionInterceptor keeps them all).
package com.hjq.permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public interface OnPermissionInterceptor {

    /** A request that needs asking starts here. */
    default void launchPermissionRequest(Activity activity, List<IPermission> allPermissions, PermissionFragmentFactory factory,
                                         OnPermissionDescription description, OnPermissionCallback callback) {
        dispatchPermissionRequest(activity, allPermissions, factory, description, callback);
    }

    /** The description is asked first; the request goes on only when it proceeds. */
    default void dispatchPermissionRequest(Activity activity, List<IPermission> allPermissions, PermissionFragmentFactory factory,
                                           OnPermissionDescription description, OnPermissionCallback callback) {
        description.askWhetherRequestPermission(activity, allPermissions,
                () -> factory.request(activity, allPermissions, description, this, callback),
                () -> {
                    List<IPermission> denied = new ArrayList<>();
                    for (IPermission permission : allPermissions) {
                        if (!permission.isGrantedPermission(activity)) {
                            denied.add(permission);
                        }
                    }
                    deniedPermissionRequest(activity, allPermissions, denied, true, callback);
                    finishPermissionRequest(activity, allPermissions, true, callback);
                });
    }

    default void grantedPermissionRequest(Activity activity, List<IPermission> allPermissions, List<IPermission> grantedPermissions,
                                          boolean skipRequest, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, grantedPermissions.size() == allPermissions.size());
        }
    }

    /** Denied for good when Android would no longer show a rationale for any of them. */
    default void deniedPermissionRequest(Activity activity, List<IPermission> allPermissions, List<IPermission> deniedPermissions,
                                         boolean skipRequest, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        boolean doNotAskAgain = false;
        for (IPermission permission : deniedPermissions) {
            // Android also gives false for a permission that was never asked for, and no system
            // dialog is shown in these stubs, so a permission that has not been asked yet is
            // reported here as do-not-ask-again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermissionName())) {
                doNotAskAgain = true;
            }
        }
        callback.onDenied(deniedPermissions, doNotAskAgain);
    }

    default void finishPermissionRequest(Activity activity, List<IPermission> allPermissions, boolean skipRequest,
                                         OnPermissionCallback callback) {
    }
}
