/*
 * Creates the app's notification channels and posts two kinds of notification: a persistent one
 * for a running service and a message that opens an activity when tapped. One shared instance,
 * made lazily by getInstance, holds the channel names, while the channel ids and PendingIntent
 * request codes are static. createNotificationChannels must run before anything is posted, because
 * on Android 8.0 and later a notification on an unregistered channel is not shown. Each posting
 * method builds a PendingIntent, then builds the notification on one of the channels, then posts
 * it through the system NotificationManager.
 */
package com.pelbelix.ylyd.utils.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.MainActivity;

public class NotificationManage {

    /**
     * Volatile so that the double-checked locking in getInstance never gives another thread a
     * partly constructed instance.
     */
    private volatile static NotificationManage instance;

    /**
     * - 通知渠道的参数
     */
    //通知渠道ID
    public static String patrolChannelId = "patrol";
    /**
     * These ids go to both createChannel and NotificationCompat.Builder, so a notification lands
     * on the channel registered under the same id. Changing an id after the channels exist sends
     * later notifications to a channel that was never registered.
     */
    public static String defaultChannelId = "default";
    public static String mediaChannelId = "media";
    public static String serviceChannelId = "service";

    /**
     * 通知渠道
     *
     * @param context
     * @param channelId   渠道ID
     * @param channelName 渠道名
     * @param importance  重要性
     * @param showBadge   是否显示角标
     */
    @TargetApi(value = Build.VERSION_CODES.O)
    private void createChannel(Context context, String channelId, String channelName, int importance, boolean showBadge) {
        // NotificationChannel exists only from API 26, and createNotificationChannels is the
        // version-guarded caller. Creating a channel again with an existing id does not add a
        // second channel.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setShowBadge(showBadge);
        // VISIBILITY_PRIVATE lets the lock screen show that a notification exists while hiding its
        // content.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * - 通知渠道
     */
    //巡逻通知
    private String patrolChannelName = CommonUtils.getString(R.string.inspection);
    //默认通知
    private String defaultChannelName = "通知";
    private String mediaChannelName = "音视频聊天";
    private String serviceChannelName = "服务";


    /**
     * - 单例
     */
    public static NotificationManage getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock ensures that two threads racing on the first call create only one
        // instance.
        if (instance == null) {
            synchronized (NotificationManage.class) {
                if (instance == null) {
                    instance = new NotificationManage();
                }
            }
        }
        return instance;
    }

    /**
     * - 消息通知唯一请求码
     */
    public static int messageRequestCode = 20002;


    /**
     * - 删除通知
     */
    public void cancelNotification(int id) {
        // Takes the id used when posting. The service notification uses serviceRequestCode.
        // Message notifications use a time-derived id that is not returned, so they can be
        // cancelled only if the caller derives the same value.
        NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * - 创建通知渠道
     */
    public void createNotificationChannels() {
        // Below API 26 channels do not exist and the channel id is ignored, so nothing is done.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The patrol channel is low importance with no badge. The default and media channels
            // are high importance with badges, and the service channel is high importance without
            // one.
            createChannel(Utils.getApp(), patrolChannelId, patrolChannelName, NotificationManager.IMPORTANCE_LOW, false);
            createChannel(Utils.getApp(), defaultChannelId, defaultChannelName, NotificationManager.IMPORTANCE_HIGH, true);
            createChannel(Utils.getApp(), mediaChannelId, mediaChannelName, NotificationManager.IMPORTANCE_HIGH, true);
            createChannel(Utils.getApp(), serviceChannelId, serviceChannelName, NotificationManager.IMPORTANCE_HIGH, false);

        }
    }

    /**
     * - 服务通知
     */
    public static int serviceRequestCode = 20005;

    public Notification showServiceNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE is used
        // there and FLAG_UPDATE_CURRENT on older versions. Request code 20005 keeps this
        // PendingIntent distinct from the message one, which uses 20002.
        PendingIntent serviceIntent = PendingIntent.getActivity(context, serviceRequestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context, serviceChannelId)
                .setContentTitle(CommonUtils.getString(R.string.app_name))
                .setContentText(CommonUtils.getString(R.string.running))
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.road_logo_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.road_logo_foreground))
                .setAutoCancel(true)
                .setContentIntent(serviceIntent)
                .build();
        // This assignment replaces every flag the builder set, including the auto-cancel flag from
        // setAutoCancel(true). The notification becomes ongoing and is not removed when the user
        // clears all notifications.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // It is posted with serviceRequestCode as its id, so each call replaces the previous
        // service notification. The same object is returned to the caller.
        systemService.notify(serviceRequestCode, notification);
        return notification;
    }

    /**
     * - 通知点击消息
     */
    public void showNotification(Context context, Class mActivityClass, int smallIcon, String title, String content) {
        // The class parameter is raw, so any activity class compiles here. The smallIcon resource
        // also supplies the large icon bitmap.
        Intent mIntent = new Intent(context, mActivityClass);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, messageRequestCode, mIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context, defaultChannelId)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        smallIcon))
                .setAutoCancel(true)
                .setContentIntent(mPendingIntent)
                .build();
        // Each call uses a new id: the value from DateTimeUtil.getCurrentTimeMillis(), narrowed by
        // intValue() to its low 32 bits. As a result, messages stack as separate notifications
        // instead of replacing one another.
        mNotificationManager.notify(DateTimeUtil.getCurrentTimeMillis().intValue(), notification);
    }

}
