// Stand-in for XXPermissions' IPermission: one permission the app may ask for.
package com.hjq.permissions.permission.base;

import android.content.Context;
import android.content.Intent;

import com.hjq.permissions.permission.PermissionPageType;

public interface IPermission {
    String getPermissionName();

    boolean isGrantedPermission(Context context);

    PermissionPageType getPermissionPageType(Context context);

    /** The settings page where the user can grant it. */
    Intent getPermissionSettingIntent(Context context);
}
