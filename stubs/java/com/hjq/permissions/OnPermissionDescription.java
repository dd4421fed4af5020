// Stand-in for XXPermissions' OnPermissionDescription: explains a request to the user around it.
package com.hjq.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    /** Before the request: run proceed to ask, or cancel to give up. */
    void askWhetherRequestPermission(@NonNull Activity activity, @NonNull List<IPermission> permissions,
                                     @NonNull Runnable proceed, @NonNull Runnable cancel);

    void onRequestPermissionStart(@NonNull Activity activity, @NonNull List<IPermission> permissions);

    void onRequestPermissionEnd(@NonNull Activity activity, @NonNull List<IPermission> permissions);
}
