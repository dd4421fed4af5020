/*
 * Full-screen incoming-call screen for a multi-person audio or video meeting, shown over the lock
 * screen with looping vibration and the default ringtone. start packs the inviting user and the
 * VideoMeetInfo into the intent. init registers a receiver for the com.meet.hangup broadcast,
 * requests media, camera and microphone permissions and starts ringing. Each onResume re-reads the
 * intent, refills the views and fetches the meeting list to show its size. The user can close or
 * hang up, open TrtcMeetListActivity with the fetched list, or accept, which stops ringing and
 * joins through TrtcManager; onDestroy stops ringing again.
 */
package com.pelbelix.service.trtc.meet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.trtc.manager.MeetIsCancelListener;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.utils.BangsUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.KeyGuardUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.contactheadview.ContactHeadView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TrtcMeetReceiveActivity extends BaseActivity implements OnNoDoubleClickLisetener {


    private TextView tv_meet_number, tv_display_name, tv_hint, tv_title;
    private ImageView iv_close, iv_hangup, iv_receive;
    private ContactHeadView iv_head;
    private AdminUserVOS inviteUser;

    /**
     * Copied from videoMeetInfo in initData and passed to checkHangUpThenStart when accepting.
     */
    private String roomNumer;

    private VideoMeetInfo videoMeetInfo;
    /**
     * Set only in startRing; onResume replays it when it exists but is not playing.
     */
    private Ringtone ringtone;
    private Vibrator vibrator;


    /**
     * Registered in registerHangupReceiver, then unregistered and set to null in onDestroy.
     */
    private MeetReceive meetReceive;

    /**
     * Starts empty so the list button has a list even before getAllMeetInfo succeeds; the server
     * result replaces it.
     */
    private List<VideoMeetInfo> meetInfoList = new ArrayList<>();


    /**
     * Closes this screen when a hang-up broadcast arrives.
     */
    public class MeetReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any instance registered when the broadcast arrives closes itself through baseFinish.
            if (intent != null && intent.getAction().equals("com.meet.hangup")) {
                baseFinish();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new extras visible to getIntent in initData, which runs in the
        // onResume that follows.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read the intent, which may have been replaced in onNewIntent
        initData();
        initView();

        // Runs on every resume, so the meeting-count label is refreshed each time the screen comes
        // back.
        getAllMeetInfo();

        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
        }

    }

    private void initData() {
        // Both extras are put by start; webVideoInfo is read at once for its room number, so it
        // must be present.
        inviteUser = (AdminUserVOS) getIntent().getSerializableExtra("inviteUser");
        videoMeetInfo= getIntent().getParcelableExtra("webVideoInfo");
        roomNumer= videoMeetInfo.getRoomNumber();

    }


    /**
     * Both callbacks are empty, so the outcome of this request changes nothing on this screen;
     * accepting asks for the Bluetooth permissions separately.
     */
    private void requestRequiredPermissions() {
        XXPermissions.with(this)
                .permissions(new IPermission[]{
                        PermissionLists.getReadMediaImagesPermission(),
                        PermissionLists.getReadMediaVideoPermission(),
                        PermissionLists.getReadMediaAudioPermission(),
                        PermissionLists.getCameraPermission(),
                        PermissionLists.getRecordAudioPermission()})
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean isAll) {
                    }

                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                    }
                });
    }

    /**
     * Called from init before startRing, so a hang-up broadcast sent while ringing closes the
     * screen.
     */
    private void registerHangupReceiver() {
        meetReceive = new MeetReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meet.hangup");
        // From API 33 registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED limits the
        // receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            instance.registerReceiver(meetReceive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            instance.registerReceiver(meetReceive, filter);
        }
    }

    /**
     * Ringing stops before joining; whatever the listener reports, it ends by finishing this
     * screen, after a toast if the meeting has ended or after dismissing the keyguard if not.
     */
    private void acceptMeet() {
        stopRing();
        showLoadingDialog();
            TrtcManager.getInstance().checkHangUpThenStart(instance,roomNumer,UserHelper.getDisplayName(),
                    inviteUser.getAccount(), videoMeetInfo, new MeetIsCancelListener() {
                        @Override
                        public void onMeetCancel(String roomNumber, String account, boolean isCancel) {
                            dismissDialog();
                            if (isCancel){
                                ToastUtil.showToast(instance, CommonUtils.getString(R.string.video_conference_has_ended));
                            }else {
                                KeyGuardUtils.dismissKeyguard(instance);
                            }
                            baseFinish();
                        }
                    });
    }

    /**
     * Sent through the application context, so it needs no activity; the receiver registered in
     * init then closes this screen.
     */
    public static void sendHangupBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.meet.hangup");
        Utils.getApp().sendBroadcast(intent);
    }

    public static void start(Context context, AdminUserVOS inviteUser, VideoMeetInfo videoMeetInfo) {
        Intent intent = new Intent(context, TrtcMeetReceiveActivity.class);
        intent.putExtra("inviteUser",inviteUser);
        intent.putExtra("webVideoInfo",videoMeetInfo);
        // On API 28 and later, starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

    }

    /**
     * Starts the looping vibration and the default ringtone.
     */
    private void startRing() {
        try {
            vibrator = (Vibrator) Utils.getApp().getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build();
                    // The pattern {2000, 1000} waits 2000 ms, then vibrates for 1000 ms; repeat
                    // index 0 loops it from the start until stopRing cancels it.
                    long[] pattern = {2000, 1000};
                    VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, 0);
                    vibrator.vibrate(vibrationEffect, audioAttributes);
                } catch (Exception e) {
                    // Falls back to the older pattern call if the attributes-based call throws.
                    vibrator.vibrate(new long[]{2000, 1000}, 0);
                }
            } else {
                vibrator.vibrate(new long[]{2000, 1000}, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Uses the user's current default ringtone.
            Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(Utils.getApp(), RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(Utils.getApp(), defaultUri);

            // Ringtone.setLooping exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(true);
            } else {

                // Before API 28 looping is only reachable through the hidden player
                try {
                    Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
                    field.setAccessible(true);
                    MediaPlayer mMediaPlayer = (MediaPlayer) field.get(ringtone);
                    mMediaPlayer.setLooping(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Any failure here, such as a null ringtone, is only logged, so the screen still shows
            // without sound.
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the vibration and the ringtone.
     */
    private void stopRing() {
        // Each part is guarded on its own, so a failing vibrator cancel does not stop the ringtone
        // from being stopped.
        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (ringtone != null) {
                if (ringtone.isPlaying()) {
                    ringtone.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {

        // The label is the role name, a separator, then the display name.
        tv_display_name.setText(inviteUser.getRoleName() + "\uff1a" + inviteUser.getDisplayName());
        // The head view gets the first character of the display name, or a fixed fallback string
        // when the name is empty; for example, a name starting with Q gives Q.
        String lastName = !"".equals(inviteUser.getDisplayName()) ? inviteUser.getDisplayName().substring(0,1):"\u672a\u77e5";

        iv_head.setTextWithColorKey(lastName,!"".equals(inviteUser.getDisplayName())?inviteUser.getDisplayName():"\u672a\u77e5");
        // isAudio picks between the audio and the video wording for both the hint and the title.
        tv_hint.setText(CommonUtils.getString(videoMeetInfo.isAudio()?R.string.invites_you_to_a_multiplayer_audio:R.string.invites_you_to_a_multiplayer_video));
        tv_title.setText(CommonUtils.getString(videoMeetInfo.isAudio()?R.string.multiplayer_audio:R.string.multiplayer_video));


        // All four clicks route to onClick through NoDoubleClickLisetener.
        tv_meet_number.setOnClickListener(new NoDoubleClickLisetener(this));
        iv_close.setOnClickListener(new NoDoubleClickLisetener(this));
        iv_hangup.setOnClickListener(new NoDoubleClickLisetener(this));
        iv_receive.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Listens for hang-up broadcasts, asks for permissions and starts ringing.
     *
     * @param savedInstanceState
     */
    @Override
    public void init(Bundle savedInstanceState) {
        registerHangupReceiver();
        requestRequiredPermissions();
        startRing();
    }

    @Override
    public void initFindView() {
        tv_meet_number=findView(R.id.tv_meet_number);
        tv_display_name=findView(R.id.tv_display_name);
        iv_close=findView(R.id.iv_close);
        iv_hangup=findView(R.id.iv_hangup);
        iv_receive=findView(R.id.iv_receive);
        iv_head=findView(R.id.iv_head);
        tv_hint=findView(R.id.tv_hint);
        tv_title=findView(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // iv_close and iv_hangup behave alike: stop ringing and close without joining.
        if (id == R.id.iv_close) {
            stopRing();
            baseFinish();
        } else if (id == R.id.tv_meet_number) {
            // The list is empty unless getAllMeetInfo has already succeeded; in that case
            // TrtcMeetListActivity fetches the list itself.
            stopRing();
            KeyGuardUtils.dismissKeyguard(instance);
            TrtcMeetListActivity.start(instance, meetInfoList);
            baseFinish();
        } else if (id == R.id.iv_hangup) {
            stopRing();
            baseFinish();
        } else if (id == R.id.iv_receive) {
            // On API 31 and later, acceptMeet waits for all three Bluetooth permissions, and
            // ringing goes on while the request is open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                XXPermissions.with(instance)
                        .permission(PermissionLists.getBluetoothConnectPermission())
                        .permission(PermissionLists.getBluetoothScanPermission())
                        .permission(PermissionLists.getBluetoothAdvertisePermission()).request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean isAll) {
                        if (isAll) {
                            ToastUtil.showToast(instance, "\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u5f00\u542f\u84dd\u7259\u6743\u9650");
                            XXPermissions.startPermissionActivity(instance, permissions);
                        } else {
                            ToastUtil.showToast(instance, "\u8bf7\u5f00\u542f\u84dd\u7259\u6743\u9650");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                        if (allGranted) {
                            acceptMeet();

                        } else {
                            ToastUtil.showToast(instance, "\u8bf7\u5f00\u542f\u84dd\u7259\u6743\u9650");
                        }
                    }
                });
            } else {
                acceptMeet();
            }
        }
    }

    @Override
    public int setContentViewId() {
        // Show over the lock screen, wake the screen and keep it on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BangsUtils.adaptNotch(this, false);

        return R.layout.road_dialog_trtc_meet_recerve;
    }
    private void getAllMeetInfo() {
        OtherServiceManage.getIsKeepMeet(new HttpResultSubscriber<HttpResult<List<VideoMeetInfo>>>() {
            @Override
            public void onSucceed(HttpResult<List<VideoMeetInfo>> result) {
                // The server list replaces meetInfoList, which the list button later passes on.
                meetInfoList = result.getData();
                if (!meetInfoList.isEmpty()) {
                    // tv_meet_number is made visible here only for a non-empty list.
                    tv_meet_number.setVisibility(View.VISIBLE);
                    // The label is the count followed by a string resource; three meetings give
                    // "3" plus that text.
                    String meetNumber = meetInfoList.size() + CommonUtils.getString(R.string.meet_number);
                    tv_meet_number.setText(meetNumber);
                }
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onDestroy() {
        // The receiver is unregistered while instance is still usable; stopRing afterwards also
        // covers exits that skip it, such as the hang-up broadcast.
        if (meetReceive != null) {
            instance.unregisterReceiver(meetReceive);
            meetReceive = null;
        }
        super.onDestroy();

        stopRing();
    }
}
