/*
 * Permission callback that starts the foreground service for the package-private intent field. A
 * denial starts it anyway, while a grant starts it only when all requested permissions were
 * granted; a partial grant does nothing.
 */
package com.pelbelix.ylyd.serverkeep;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * 巡查权限回调
 */
class NoTrackPatrolPermissionCallback implements OnPermissionCallback {

    Intent intent;

    @Override
    public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
        Utils.getApp().startForegroundService(intent);
    }

    @Override
    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
        if (all) {
            Utils.getApp().startForegroundService(intent);
        }
    }

}
