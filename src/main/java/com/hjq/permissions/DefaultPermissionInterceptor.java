/*
 * Implements the permission interceptor by forwarding each of its five callbacks to the
 * interface's default method of the same name, with the unchanged parameters. It keeps no state
 * of its own, so all behaviour comes from OnPermissionInterceptor.
 */
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;

import java.util.List;

/**
 * Desc: 默认的回调拦截实现类
 */
final class DefaultPermissionInterceptor implements OnPermissionInterceptor {

    @Override
    public void finishPermissionRequest(Activity activity, List permissions, boolean skipRequest, OnPermissionCallback callback) {
        OnPermissionInterceptor.super.finishPermissionRequest(activity, permissions, skipRequest, callback);
    }

    @Override
    public void deniedPermissionRequest(Activity activity, List allPermissions, List permissions, boolean skipRequest, OnPermissionCallback callback) {
        // Each method forwards to the default method of the same name.
        OnPermissionInterceptor.super.deniedPermissionRequest(activity, allPermissions, permissions, skipRequest, callback);
    }

    @Override
    public void dispatchPermissionRequest(Activity activity, List allPermissions, PermissionFragmentFactory factory, OnPermissionDescription chain, OnPermissionCallback callback) {
       OnPermissionInterceptor.super.dispatchPermissionRequest(activity, allPermissions, factory, chain, callback);
    }

    @Override
    public void launchPermissionRequest(Activity activity, List allPermissions, PermissionFragmentFactory factory, OnPermissionDescription chain, OnPermissionCallback callback) {
        OnPermissionInterceptor.super.launchPermissionRequest(activity, allPermissions, factory, chain, callback);
    }

    @Override
    public void grantedPermissionRequest(Activity activity, List allPermissions, List permissions, boolean skipRequest, OnPermissionCallback callback) {
        OnPermissionInterceptor.super.grantedPermissionRequest(activity, allPermissions, permissions, skipRequest, callback);
    }
}
