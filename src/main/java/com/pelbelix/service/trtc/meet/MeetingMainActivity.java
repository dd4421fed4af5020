/*
 * Shows a meeting screen built in code from intent extras and joins a TRTC room. start packs the
 * arguments into the intent; onCreate reads them back, decides the role by comparing the user id
 * with the inviter id, and either creates or enters the room through the shared TRTCMeeting
 * instance. A successful join records the room in TrtcConstant as the current meeting. Hanging up,
 * by the button or the back key, leaves the room, clears TrtcConstant and closes the screen, and
 * the inviter also pushes a hang-up notice to the invitees.
 */
package com.pelbelix.service.trtc.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.trtc.TrtcConstant;
import com.tencent.liteav.meeting.model.TRTCMeeting;
import com.tencent.liteav.meeting.model.TRTCMeetingCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频会议界面：发起人创建房间、受邀人进入房间（TRTC 会议组件），显示会议（房间号、本人、受邀人、音视频），
 * 挂断时离开房间；发起人挂断时通知受邀人。
 */
public class MeetingMainActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by start and onCreate; changing one means changing both ends.
     */
    private static final String KEY_ROOM_ID = "room_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_AVATAR = "user_avatar";
    private static final String KEY_OPEN_CAMERA = "open_camera";
    private static final String KEY_OPEN_AUDIO = "open_audio";
    private static final String KEY_AUDIO_QUALITY = "audio_quality";
    private static final String KEY_INVITED = "invited";
    private static final String KEY_INVITER = "inviter";
    private static final String KEY_TYPE = "type";

    /**
     * Room id from the intent, used for joining, the title line, the hang-up push and
     * TrtcConstant.
     */
    private int roomId;
    private ArrayList<String> invitedList;
    /**
     * True when this user started the meeting; decides create versus enter and whether hangUp
     * notifies others.
     */
    private boolean isInviter;
    private TextView stateView;

    public static void start(Context context, int roomId, String userId, String userName, String userAvatar,
                             boolean openCamera, boolean openAudio, int audioQuality, List<String> invitedList,
                             String inviterUserId, String type) {
        Intent intent = new Intent(context, MeetingMainActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra(KEY_USER_AVATAR, userAvatar);
        intent.putExtra(KEY_OPEN_CAMERA, openCamera);
        intent.putExtra(KEY_OPEN_AUDIO, openAudio);
        intent.putExtra(KEY_AUDIO_QUALITY, audioQuality);
        // The list is copied into the ArrayList that putStringArrayListExtra needs, and null
        // becomes an empty list, so a normal start never passes null.
        intent.putStringArrayListExtra(KEY_INVITED, invitedList == null ? new ArrayList<>() : new ArrayList<>(invitedList));
        intent.putExtra(KEY_INVITER, inviterUserId);
        intent.putExtra(KEY_TYPE, type);
        // A non-Activity context, such as the application, has no task to start into, so NEW_TASK
        // is required there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing room id reads as 0, which is then joined and shown like any other id.
        roomId = intent.getIntExtra(KEY_ROOM_ID, 0);
        invitedList = intent.getStringArrayListExtra(KEY_INVITED);
        if (invitedList == null) {
            invitedList = new ArrayList<>();
        }
        boolean openCamera = intent.getBooleanExtra(KEY_OPEN_CAMERA, false);
        // TextUtils.equals treats two nulls as equal, so if neither id extra is present this user
        // is taken as the inviter.
        isInviter = TextUtils.equals(intent.getStringExtra(KEY_USER_ID), intent.getStringExtra(KEY_INVITER));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels; at density 2.0 this is 48 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        addLine(root, (openCamera ? "视频会议" : "语音会议") + "  房间号：" + roomId);
        addLine(root, "我：" + intent.getStringExtra(KEY_USER_NAME));
        addLine(root, "邀请：" + TextUtils.join("、", invitedList));
        // Only this line changes later, so its view is kept for the join callback.
        stateView = addLine(root, "连接中…");

        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> hangUp());
        root.addView(hangUp);
        setContentView(root);

        // 发起人创建房间，受邀人进入房间
        TRTCMeetingCallback.ActionCallback entered = (code, msg) -> {
            // Zero is taken as success; any other code shows the returned message and closes the
            // screen.
            if (code == 0) {
                // 当前所在房间，收到同一房间的邀请时不再弹接听界面
                TrtcConstant.setMeetId(String.valueOf(roomId));
                stateView.setText("通话中");
            } else {
                ToastUtil.showToast(this, msg);
                finish();
            }
        };
        // Both branches share the same callback, so success and failure look the same to the user
        // for either role.
        if (isInviter) {
            TRTCMeeting.sharedInstance(this).createMeeting(roomId, entered);
        } else {
            TRTCMeeting.sharedInstance(this).enterMeeting(roomId, entered);
        }
    }

    /**
     * Each line is a centered TextView appended to root in call order; the returned view lets the
     * caller update it later.
     */
    private TextView addLine(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        root.addView(view);
        return view;
    }

    /**
     * 挂断：发起人通知受邀人；离开房间后关闭界面
     */
    private void hangUp() {
        // Only the inviter, and only when someone was invited, sends the hang-up push; its result
        // is ignored and leaving the room does not wait for it.
        if (isInviter && !invitedList.isEmpty()) {
            OtherServiceManage.pushRTCWEBHangUp(invitedList, String.valueOf(roomId), new HttpResultSubscriber<HttpResult<Object>>() {
                @Override
                public void onSucceed(HttpResult<Object> result) {
                }
            });
        }
        // The screen closes only in the leave callback, whatever code it reports, and TrtcConstant
        // is cleared before finish.
        TRTCMeeting.sharedInstance(this).leaveMeeting((code, msg) -> {
            TrtcConstant.clear();
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back is routed to hangUp instead of the default finish, so leaving the room comes first.
        hangUp();
    }
}
