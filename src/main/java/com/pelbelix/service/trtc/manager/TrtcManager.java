/*
 * Drives starting and joining audio and video meetings through the Tencent IM and TRTC meeting
 * SDKs, held as one process-wide instance. Outgoing calls go from requestMeetPermissions to
 * launchMeet, then requestPhonePermission, then init. Once init succeeds, launchMeet opens
 * MeetingMainActivity and asks the server to notify the invitees. Incoming invitations go from
 * checkHangUpThenStart, which asks the server whether the meeting was hung up, to
 * checkBluetoothPermission and startMeeting, which uses the same permission and init steps. login
 * reads the user id and signature that saveUser or prepare store in ProfileManager, and destroy
 * tears down IM, the profile and the meeting.
 */
package com.pelbelix.service.trtc.manager;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.trtc.meet.MeetingMainActivity;
import com.pelbelix.service.trtc.service.CallManager;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.file.FileUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.liteav.meeting.model.TRTCMeeting;
import com.tencent.liteav.meeting.model.TRTCMeetingCallback;
import com.tencent.liteav.meeting.user.ProfileManager;
import com.tencent.liteav.meeting.user.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TrtcManager {

    // Tencent IM / TRTC SDKAppID
    private static final int SDK_APP_ID = 0;

    public static String LOG_TAG = "trtc";

    /**
     * Type for one-to-one calls; launchMeet treats every type other than TYPE_GROUP as video.
     */
    public static String TYPE_SINGLE = "1";

    /**
     * For this type, launchMeet passes isVideo false to the meeting activity.
     */
    public static String TYPE_GROUP = "2";

    private Context context;

    private int meetCount = 0;

    private static volatile TrtcManager instance;

    private boolean inited = false;

    /**
     * Same double-checked locking as PushMessageHelp: the volatile field and the second check
     * inside the lock create at most one instance.
     */
    public static TrtcManager getInstance() {
        if (instance == null) {
            synchronized (TrtcManager.class) {
                if (instance == null) {
                    instance = new TrtcManager();
                }
            }
        }
        return instance;
    }

    /**
     * Logs in to the TRTC meeting SDK with the user id and signature stored in ProfileManager,
     * then passes the SDK's code and message to the callback. Callers treat code 0 as success.
     */
    private void login(TRTCMeetingCallback.ActionCallback callback) {
        LogUtils.dTag(LOG_TAG, "trtc ---- 登录");
        UserModel userModel = ProfileManager.getInstance().getUserModel();
        TRTCMeeting.sharedInstance(ApplicationManage.getContext())
                .login(SDK_APP_ID, userModel.userId, userModel.userSig, (code, msg) -> {
                    // A failed login uninitialises IM, so the next init logs in again.
                    if (code != 0) {
                        TIMManager.getInstance().unInit();
                    }
                    if (callback != null) {
                        callback.onCallback(code, msg);
                    }
                });
    }

    public TrtcManager init(TRTCMeetingCallback.ActionCallback callback) {
        // Init and login happen only while IM is uninitialised. Later calls report code 0 with an
        // empty message at once; a failed login leaves IM uninitialised, so they log in again.
        if (!TIMManager.getInstance().isInited()) {
            LogUtils.dTag(LOG_TAG, "trtc ---- 初始化");
            // IM logs are written at debug level to a subfolder of the app directory, with log
            // printing turned off.
            TIMSdkConfig config = new TIMSdkConfig(SDK_APP_ID)
                    .enableLogPrint(false)
                    .setLogLevel(TIMLogLevel.DEBUG)
                    .setLogPath(FileUtil.getAppDirPath(ApplicationManage.getContext()) + "/justfortest/");
            TIMManager.getInstance().init(ApplicationManage.getContext(), config);
            login(callback);
        } else if (callback != null) {
            callback.onCallback(0, "");
        }
        // Returns this, so setup can be chained as prepare().init(callback).
        return this;
    }

    /**
     * The steps run in order inside one try. If unInit or logout throws, the later steps are
     * skipped and the exception is only printed. After unInit, the next init initialises IM and
     * logs in again.
     */
    public void destroy() {
        try {
            TIMManager.getInstance().unInit();
            ProfileManager.getInstance().logout();
            CallManager.destroyMeeting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls open only when the phone-state permission is available. The context argument is not
     * used; the request goes to the top activity.
     */
    public void requestPhonePermission(Context context, OnPermissionOpen callback) {
        // Below Android 11 (API 30) the permission is not requested at all; on 11 and later the
        // request is skipped only if the permission is already granted. Example: on API 29, open
        // runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
            LogUtils.dTag(LOG_TAG, "trtc ---- android11一下跳过权限申请");
            if (callback!=null){
                callback.open();
            }

        } else {
            LogUtils.dTag(LOG_TAG, "trtc ---- 权限申请");
            XXPermissions.with(ActivityUtils.getTopActivity())
                    .permission(PermissionLists.getReadPhoneStatePermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                            // A partial grant shows a toast and does not call open, so the meeting
                            // flow stops there.
                            if (all) {
                                LogUtils.dTag(LOG_TAG, "trtc ---- 开启权限");
                                if (callback!=null){
                                    callback.open();
                                }
                            } else {
                                ToastUtil.showStyledToast(Utils.getApp(), "未开启获取手机状态权限");
                                LogUtils.dTag(LOG_TAG, "trtc ---- 未开启权限");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                            // Denial falls back to the library's default handling and never calls
                            // open.
                            OnPermissionCallback.super.onDenied(permissions, never);
                        }
                    });
        }
    }

    /**
     * Entry point for an outgoing call. From Android 12 (API 31), the three Bluetooth permissions
     * and the microphone must all be granted before launchMeet runs; on older versions launchMeet
     * runs at once.
     */
    public void requestMeetPermissions(Context context, String type, List<AdminUserVOS> adminUserVOS) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            XXPermissions.with(context)
                    .permissions(PermissionLists.getBluetoothConnectPermission(), PermissionLists.getBluetoothScanPermission(),PermissionLists.getBluetoothAdvertisePermission(),PermissionLists.getRecordAudioPermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                            // When the user chose not to be asked again, the permission settings
                            // page is opened so the permissions can be granted by hand.
                            if (doNotAskAgain) {
                                ToastUtil.showStyledToast(context, "被永久拒绝授权，请手动开启蓝牙权限和麦克风权限");
                                XXPermissions.startPermissionActivity(context, permissions);
                            } else {
                                ToastUtil.showStyledToast(context, "请开启蓝牙权限和麦克风权限");
                            }
                        }

                        @Override
                        public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                            if (all) {
                                launchMeet(context, type, adminUserVOS);
                            } else {
                                ToastUtil.showStyledToast(context, "请开启蓝牙权限和麦克风权限");
                            }
                        }
                    });
        } else {
            launchMeet(context, type, adminUserVOS);
        }
    }

    /**
     * The room id is the caller's own user id, and the numeric rid is random. The activity starts
     * first, then the server call that notifies the invitees; a server error only shows a toast
     * and leaves the meeting open.
     */
    private void launchMeet(Context context, String type, List<AdminUserVOS> adminUserVOS) {
        requestPhonePermission(context, new OnPermissionOpen() {
            @Override
            public void open() {
                init(new TRTCMeetingCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        // A failed init or login shows the SDK message and starts nothing.
                        if (code != 0) {
                            ToastUtil.showToast(ApplicationManage.getContext(), msg);
                            return;
                        }
                        String roomId = UserHelper.getUserid() + "";
                        // nextInt(999999998) yields 0 to 999999997, so rid lies in 1 to 999999998
                        // and is never 0.
                        int rid = new Random().nextInt(999999998) + 1;
                        // Example: type "2" (TYPE_GROUP) gives isVideo false, while "1" or any
                        // other value gives true.
                        boolean isVideo = !type.equals(TrtcManager.TYPE_GROUP);
                        List<String> invitedList = new ArrayList<>();
                        // Each invitee adds its account in list order, duplicates included; an
                        // empty list starts the meeting with no invitees.
                        for (AdminUserVOS adminUserVOS1 : adminUserVOS) {
                            invitedList.add(adminUserVOS1.getAccount());
                        }
                        MeetingMainActivity.start(context, rid, roomId, UserHelper.get().getUserInfo().getDisplayName(), "",
                                isVideo, true, 1, invitedList, UserHelper.getUserid() + "",type);
                        // The same random rid is sent as text, so the server call and the opened
                        // activity refer to one meeting number.
                        OtherServiceManage.pushTRTCWEBCall(invitedList, rid + "", type,
                                new HttpResultSubscriber<HttpResult<Object>>() {
                                    @Override
                                    public void error(ExceptionHandle.ResponeThrowable e) {
                                        super.error(e);
                                        ToastUtil.showToast(ApplicationManage.getContext(), e.message);
                                    }

                                    @Override
                                    public void onSucceed(HttpResult<Object> result) {

                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Joins the meeting an invitation refers to. The listener gets onMeetCancel(meetId, "", false)
     * both when init fails and after the activity is started, so that call is made on both paths.
     */
    private void startMeeting(String meetId, Context context, String userName, VideoMeetInfo videoMeetInfo,
                              MeetIsCancelListener listener) {
        requestPhonePermission(context, new OnPermissionOpen() {
            @Override
            public void open() {
                init(new TRTCMeetingCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code != 0) {
                            ToastUtil.showToast(ApplicationManage.getContext(), msg);
                            if (listener != null) {
                                listener.onMeetCancel(meetId, "", false);
                            }
                            return;
                        }
                        UserModel userModel = ProfileManager.getInstance().getUserModel();
                        String userId = userModel.userId;
                        String icon = userModel.userAvatar;
                        // A meetId that is null or not a whole number leaves rid at 10000.
                        // Example: "123456" gives 123456, while "abc" gives 10000.
                        int rid = 10000;
                        try {
                             rid = Integer.parseInt(meetId);
                        }catch (Exception e){

                        }
                        // Video unless the invitation is marked as audio; the invited accounts,
                        // inviter id and type are passed from the invitation unchanged.
                        boolean isVideo = !videoMeetInfo.isAudio();
                        List<String> invitedList = videoMeetInfo.getInvitedAccounts();
                        MeetingMainActivity.start(context, rid, userId, userName, icon,
                                isVideo, true, 3, invitedList, videoMeetInfo.getUserId(),videoMeetInfo.getType());
                        if (listener != null) {
                            listener.onMeetCancel(meetId, "", false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Entry point for an accepted invitation: asks the server, using the invite code and the
     * meeting id, whether the meeting was hung up. A request error only shows a toast, and the
     * listener is not called.
     */
    public void checkHangUpThenStart(Context context, String meetId, String userName, String invitCode,
                                     VideoMeetInfo videoMeetInfo, MeetIsCancelListener listener) {
        OtherServiceManage.getIsHangUpMeet(invitCode, meetId, new HttpResultSubscriber<HttpResult<Boolean>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                ToastUtil.showToast(Utils.getApp(), e.message);
            }

            @Override
            public void onSucceed(HttpResult<Boolean> booleanHttpResult) {
                // false means the meeting is still on, so the Bluetooth check and startMeeting
                // follow. true means the listener gets isCancel true with the invite code, and
                // nothing starts.
                if (!booleanHttpResult.getData()) {
                    checkBluetoothPermission(meetId, context, userName, videoMeetInfo, listener);
                } else {
                    if (listener != null) {
                        listener.onMeetCancel(meetId, invitCode, booleanHttpResult.getData());
                    }
                }
            }
        });
    }

    public interface OnPermissionOpen {
        void open();
    }

    public TrtcManager setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Stores the user id as text, the display name and the user signature in ProfileManager, with
     * an empty avatar. login later reads userId and userSig back from that model.
     */
    public void saveUser() {
        ProfileManager.getInstance().saveUserModel(UserHelper.getUserid() + "",
                UserHelper.get().getUserInfo().getDisplayName(),
                UserHelper.get().getUserInfo().gettLSSigAPIUserSig(),
                "");
    }

    public TrtcManager prepare() {
        saveUser();
        return this;
    }

    /**
     * Same pattern as requestMeetPermissions, but on Android 12 and later it asks only for the
     * three Bluetooth permissions before continuing to startMeeting.
     */
    private void checkBluetoothPermission(String meetId, Context context, String userName, VideoMeetInfo videoMeetInfo,
                                          MeetIsCancelListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            XXPermissions.with(context)
                    .permission(PermissionLists.getBluetoothConnectPermission())
                    .permission(PermissionLists.getBluetoothScanPermission())
                    .permission(PermissionLists.getBluetoothAdvertisePermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                            if (all) {
                                startMeeting(meetId, context, userName, videoMeetInfo, listener);
                            } else {
                                ToastUtil.showStyledToast(context, "请开启蓝牙权限");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                            // A permanent denial opens the settings page, and any other denial
                            // shows only a toast; startMeeting is not called on either path.
                            if (never) {
                                ToastUtil.showStyledToast(context, "被永久拒绝授权，请手动开启蓝牙权限");
                                XXPermissions.startPermissionActivity(context, permissions);
                            } else {
                                ToastUtil.showStyledToast(context, "请开启蓝牙权限");
                            }
                        }
                    });
        } else {
            startMeeting(meetId, context, userName, videoMeetInfo, listener);
        }
    }
}
