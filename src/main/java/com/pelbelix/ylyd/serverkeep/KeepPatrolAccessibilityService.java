/*
 * Foreground service kept running during patrols with a track. Every start command calls
 * PatrolServiceManager.start and asks to be restarted if killed; onDestroy stops the manager and
 * removes the foreground notification. The notification comes from NotificationManage under the
 * shared serviceRequestCode id.
 */
package com.pelbelix.ylyd.serverkeep;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.pelbelix.patrol.patrol.service.patrol.PatrolServiceManager;
import com.pelbelix.ylyd.utils.notification.NotificationManage;

public class KeepPatrolAccessibilityService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();

        // API 34+ enters the foreground here, once per service instance, instead of in
        // onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Notification notification = NotificationManage.getInstance().showServiceNotification(this);
            if (notification == null) {
                notification = new Notification();
            }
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

        // Below API 34 the foreground call happens here, once per start command; API 26 to 33 uses
        // the NotificationManage notification, and older versions use an empty Notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = NotificationManage.getInstance().showServiceNotification(this);
                if (notification == null) {
                    notification = new Notification();
                }
                this.startForeground(NotificationManage.serviceRequestCode, notification);
            }else {
                this.startForeground(NotificationManage.serviceRequestCode, new Notification());
            }
        }


        PatrolServiceManager.getInstance().start();

        // START_STICKY lets the system recreate the service after it is killed. The intent
        // argument is not read, so a restart with a null intent takes the same path.
        return START_STICKY;
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
