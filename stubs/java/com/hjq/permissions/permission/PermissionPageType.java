// Stand-in for XXPermissions' PermissionPageType: whether asking shows a dialog over the app or a full settings page.
package com.hjq.permissions.permission;

public enum PermissionPageType {
    TRANSPARENT_ACTIVITY,
    OPAQUE_ACTIVITY
}
