/*
 * Foreground service for patrol location tracking, driven by the static startLocationTracking and
 * stopLocationTracking. Starting first requests permissions from the top activity: notifications
 * on API 33, and notifications plus fine, coarse and background location on API 34+. It then
 * starts the service whatever the result; older versions start it directly. While running, each
 * start command starts PatrolServiceManager, and destruction or stopLocationTracking stops it and
 * removes the notification.
 */
package com.pelbelix.ylyd.serverkeep.newPatrol;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.ylyd.utils.notification.NotificationManage;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * 巡查定位服务
 */
public class PatrolLocationService extends Service {


    /**
     * 启动巡查定位服务
     */
    public static void startLocationTracking() {
        // This one intent object is captured by the callbacks below and used once the permission
        // request completes.
        Intent intent = new Intent().setClass(Utils.getApp().getApplicationContext(), PatrolLocationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            OnPermissionCallback patrolPermissionCallback = new OnPermissionCallback() {
                @Override
                public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                    // A denial still starts the service, so tracking runs even without the
                    // requested permissions.
                    Utils.getApp().startForegroundService(intent);
                }

                @Override
                public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                    Utils.getApp().startForegroundService(intent);
                }
            };
            // The request is shown over ActivityUtils' top activity; the service only starts when
            // the callback fires.
            XXPermissions.with(ActivityUtils.getTopActivity())
                    .permissions(new IPermission[]{PermissionLists.getPostNotificationsPermission(),
                            PermissionLists.getAccessFineLocationPermission(),
                            PermissionLists.getAccessCoarseLocationPermission(),
                            PermissionLists.getAccessBackgroundLocationPermission()})
                    .request(patrolPermissionCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnPermissionCallback patrolPermissionCallback = new OnPermissionCallback() {
                @Override
                public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                    Utils.getApp().startForegroundService(intent);
                }

                @Override
                public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                    Utils.getApp().startForegroundService(intent);
                }
            };

            XXPermissions.with(ActivityUtils.getTopActivity())
                    .permission(PermissionLists.getPostNotificationsPermission())
                    .request(patrolPermissionCallback);
        } else {
            // Below API 33 no runtime permission is requested here; startForegroundService needs
            // API 26, so older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.getApp().startForegroundService(intent);
            } else {
                Utils.getApp().startService(intent);
            }
        }
    }


    /**
     * 停止定位追踪服务并关闭巡查
     */
    public static void stopLocationTracking() {
        try {
            // PatrolServiceManager is stopped before the service; if the service was running, its
            // onDestroy calls stop again.
            PatrolServiceManager.getInstance().stop();
            Intent intent = new Intent().setClass(Utils.getApp(), PatrolLocationService.class);
            Utils.getApp().stopService(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // API 34+ enters the foreground once per service instance here; lower versions do it in
        // onStartCommand instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Notification notification = NotificationManage.getInstance().showServiceNotification(this);
            if (notification == null) {
                notification = new Notification();
            }
            // Shares serviceRequestCode as notification id with the two keep services; onDestroy
            // cancels that same id.
            this.startForeground(NotificationManage.serviceRequestCode, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PatrolServiceManager.getInstance().stop();
        this.stopForeground(true);
        NotificationManage.getInstance().cancelNotification(NotificationManage.serviceRequestCode);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = NotificationManage.getInstance().showServiceNotification(this);
                if (notification == null) {
                    notification = new Notification();
                }
                this.startForeground(NotificationManage.serviceRequestCode, notification);
            } else {
                this.startForeground(NotificationManage.serviceRequestCode, new Notification());
            }
        }

        // Runs on every start command, including repeated starts of a service that is already
        // running and sticky restarts.
        PatrolServiceManager.getInstance().start();

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
