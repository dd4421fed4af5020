// Stand-in for XXPermissions' PermissionFragmentFactory: asks Android for the permissions and hands the answer to the interceptor.
package com.hjq.permissions.fragment.factory;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragmentFactory {

    /** Android's answer is the grant state it reports for each permission (no dialog is drawn here). */
    public void request(Activity activity, List<IPermission> allPermissions, OnPermissionDescription description,
                        OnPermissionInterceptor interceptor, OnPermissionCallback callback) {
        description.onRequestPermissionStart(activity, allPermissions);
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : allPermissions) {
            (permission.isGrantedPermission(activity) ? granted : denied).add(permission);
        }
        description.onRequestPermissionEnd(activity, allPermissions);
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, allPermissions, granted, false, callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissionRequest(activity, allPermissions, denied, false, callback);
        }
        interceptor.finishPermissionRequest(activity, allPermissions, false, callback);
    }
}
