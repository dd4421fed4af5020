// Stand-in for the TRTC meeting component's TRTCMeeting (com.tencent.liteav.meeting): a local call service. Login needs
// a user id and signature; a meeting is created or entered under a room id and left again; each step answers its callback
// on the main thread.
package com.tencent.liteav.meeting.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TRTCMeeting {
    private static TRTCMeeting sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String userId;
    private int roomId = -1;

    /**
     * The context is ignored here, while the SDK uses it to set up its engine.
     */
    public static synchronized TRTCMeeting sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCMeeting();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.roomId = -1;
            sInstance.userId = null;
            sInstance = null;
        }
    }

    /**
     * sdkAppId is never read and nothing is sent to a server. Unlike the SDK, whose login its
     * service checks, any non-empty userId and userSig succeed.
     */
    public void login(int sdkAppId, String userId, String userSig, TRTCMeetingCallback.ActionCallback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            answer(callback, -1, "login fail, params is invalid.");
            return;
        }
        this.userId = userId;
        answer(callback, 0, "login success");
    }

    public void createMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        enter(roomId, callback, "create meeting success");
    }

    public void enterMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        enter(roomId, callback, "enter meeting success");
    }

    public void leaveMeeting(TRTCMeetingCallback.ActionCallback callback) {
        if (roomId < 0) {
            answer(callback, -1, "not in meeting");
            return;
        }
        roomId = -1;
        answer(callback, 0, "leave meeting success");
    }

    private void enter(int roomId, TRTCMeetingCallback.ActionCallback callback, String success) {
        if (userId == null) {
            answer(callback, -1, "not login");
        } else if (this.roomId >= 0 && this.roomId != roomId) {
            answer(callback, -1, "already in meeting " + this.roomId);
        } else {
            this.roomId = roomId;
            answer(callback, 0, success);
        }
    }

    private void answer(final TRTCMeetingCallback.ActionCallback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg);
            }
        });
    }
}
