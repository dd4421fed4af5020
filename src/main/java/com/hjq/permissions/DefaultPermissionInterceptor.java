/*
 * Implements the permission interceptor by forwarding each of its five callbacks to a static
 * method on b_2, passing itself as the first argument along with the unchanged parameters. It
 * keeps no state of its own, so all behaviour comes from b_2.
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
    public void c(Activity activity, List permissions, boolean skipRequest, OnPermissionCallback callback) {
        b_2.c(this, activity, permissions, skipRequest, callback);
    }

    @Override
    public void e(Activity activity, List allPermissions, List permissions, boolean skipRequest, OnPermissionCallback callback) {
        // The method letters do not line up. e goes to b_2.a, d to b_2.e and a to b_2.d, while b
        // and c keep their own letters, so keep this mapping when editing.
        b_2.a(this, activity, allPermissions, permissions, skipRequest, callback);
    }

    @Override
    public void d(Activity activity, List allPermissions, PermissionFragmentFactory factory, OnPermissionDescription chain, OnPermissionCallback callback) {
       b_2.e(this, activity, allPermissions, factory, chain, callback);
    }

    @Override
    public void b(Activity activity, List allPermissions, PermissionFragmentFactory factory, OnPermissionDescription chain, OnPermissionCallback callback) {
        b_2.b(this, activity, allPermissions, factory, chain, callback);
    }

    @Override
    public void a(Activity activity, List allPermissions, List permissions, boolean skipRequest, OnPermissionCallback callback) {
        b_2.d(this, activity, allPermissions, permissions, skipRequest, callback);
    }
}
