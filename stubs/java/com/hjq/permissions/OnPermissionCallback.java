// Stand-in for XXPermissions' OnPermissionCallback: the answer to a permission request.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(@NonNull List<IPermission> permissions, boolean allGranted);

    default void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
    }
}
