// Stand-in for XXPermissions' OnPermissionPageCallback: the state found when the user comes back from the settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    default void onDenied() {
    }
}
