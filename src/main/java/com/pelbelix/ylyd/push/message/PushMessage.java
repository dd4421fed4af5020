/*
 * Dispatches incoming push messages by bind type: announcements update the badge and show a system
 * notification, app-update messages are parsed and stored through the update helper, web video
 * calls may open the incoming-call screen, and hang-ups broadcast to that screen. A null message
 * or any other bind type is ignored. For calls the message JSON is partly cut apart by string
 * search before Gson parses it, so its exact layout matters.
 */
package com.pelbelix.ylyd.push.message;

import android.text.TextUtils;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.push.NewsExtrax;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.push.OnePushMsg;
import com.pelbelix.service.trtc.TrtcConstant;
import com.pelbelix.service.trtc.meet.TrtcMeetReceiveActivity;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.badge.BadgeManage;
import com.pelbelix.service.utils.checkUpdate.AppUpdateHelper;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.utils.notification.NotificationManage;

import java.util.ArrayList;
import java.util.List;

public class PushMessage implements com.pelbelix.service.push.message.PushMessage {

    /**
     * 上传驳回
     */
    private final String uploadRejectType = "uploadreject";
    /**
     * 新任务
     */
    private final String newTaskType = "newtask";
    /**
     * 任务驳回
     */
    private final String taskRejectType = "taskreject";
    private final String pushType = "push";
    private final String submersiblePushType = "SUBMERSIBLE_PUSH";
    private final String maintainBagePushType = "MAINTAINBAGE_PUSH";


    @Override
    public void onPushMessage(OnePushMsg onePushMsg) {
        if (onePushMsg == null) {
            return;
        }
        if ("AnnouncementNotice".equals(onePushMsg.getBindType())) {
            showAnnouncementNotice(onePushMsg);

        } else if ("AnnouncementAppUpdate".equals(onePushMsg.getBindType())) {
            handleAppUpdate(onePushMsg);

        } else if ("TRTC_WEB_call".equals(onePushMsg.getBindType())) {
            handleTrtcWebCall(onePushMsg);

        } else if ("TRTC_WEB_Hang_Up".equals(onePushMsg.getBindType())) {
            handleTrtcHangUp(onePushMsg);
        }
    }

    private void handleTrtcHangUp(OnePushMsg onePushMsg) {
        // Only the broadcast is sent; the message contents are not read.
        TrtcMeetReceiveActivity.sendHangupBroadcast();
    }

    private void handleTrtcWebCall(OnePushMsg onePushMsg) {
        try {
            // Calls are ignored when no user is logged in; if the login check throws, the
            // exception is printed and handling carries on.
            if (!UserHelper.get().isLogin()) {
                return;
            }
            if (!UserHelper.get().isLogin()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = onePushMsg.getMsg();

        // invitedAccounts 字段从json中取出后单独解析
        String invitedAccountsStr = "";
        // The invitedAccounts value is a quoted string holding an escaped array, so it is cut out
        // by hand from the comma before its key up to the ,"msg" key; this needs the msg key to
        // follow, since a missing one makes indexOf return -1 and substring throw.
        if (json.contains("\"invitedAccounts\"")) {
            int start = json.indexOf("\"invitedAccounts\"") - 1;
            int end = json.indexOf(",\"msg\"");
            invitedAccountsStr = json.substring(start, end);
        }
        // The cut-out part is removed so Gson parses the rest without the awkward string-wrapped
        // array.
        json = json.replace(invitedAccountsStr, "");

        List<String> invitedAccounts = new ArrayList<>();
        if (!TextUtils.isEmpty(invitedAccountsStr)) {
            // Example: ,"invitedAccounts":"[\"a\",\"b\"]" loses its backslashes, then the key
            // prefix, the ] and all quotes, leaving a,b, which splits into a and b.
            invitedAccountsStr = invitedAccountsStr.replace("\\", "")
            .replace(",\"invitedAccounts\":\"[", "").replace("]", "").replace("\"", "");

            String[] arr = invitedAccountsStr.split(",");

            for (String account : arr) {
                invitedAccounts.add(account);
            }
        }
        VideoMeetInfo videoMeetInfo = GsonUtil.fromJson(json, VideoMeetInfo.class);
        videoMeetInfo.setInvitedAccounts(invitedAccounts);

        // 由VideoMeetInfo数据转为AdminUserVOS
        AdminUserVOS adminUser = new AdminUserVOS();
        // Integer.valueOf throws NumberFormatException when the user id or auth type is not
        // numeric text.
        adminUser.setId(Integer.valueOf(videoMeetInfo.getUserId()));
        adminUser.setAccount(videoMeetInfo.getAccount());
        adminUser.setRoleName(videoMeetInfo.getRoleName());
        adminUser.setUserAuthType(Integer.valueOf(videoMeetInfo.getUserAuthType()));
        adminUser.setDisplayName(videoMeetInfo.getUserName());

        // Asks the server whether this caller's meeting in that room has already hung up before
        // showing the answer screen.
        OtherServiceManage.getIsHangUpMeet(adminUser.getAccount(), videoMeetInfo.getRoomNumber(), new HttpResultSubscriber<HttpResult<Boolean>>() {
            @Override
            public void onSucceed(HttpResult<Boolean> result) {

                // false means the meeting is still open; the Boolean is unboxed, so null data
                // would throw.
                if (!result.getData()) {
                    // 不是当前所在的房间时才打开接听页面
                    if (!videoMeetInfo.getRoomNumber().equals(TrtcConstant.getMeetId())) {
                        TrtcMeetReceiveActivity.start(ApplicationManage.getContext(), adminUser, videoMeetInfo);
                    }
                }
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);

                // When the check itself fails, the answer screen opens anyway, without comparing
                // against the current room.
                TrtcMeetReceiveActivity.start(ApplicationManage.getContext(), adminUser, videoMeetInfo);
            }
        });
    }

    private void handleAppUpdate(OnePushMsg onePushMsg) {
        CheckUpdate checkUpdate = GsonUtil.fromJson(onePushMsg.getMsg(), CheckUpdate.class);
        // Only stores the update info; nothing is shown to the user here.
        AppUpdateHelper.get().saveAppUpdateInfo(checkUpdate);
    }

    /**
     * 处理显示通知中心通知
     *
     * @param onePushMsg
     */
    private void showAnnouncementNotice(OnePushMsg onePushMsg) {
        // The badge is updated before the notification is built from the message's title.
        BadgeManage.getInstance().setPush(onePushMsg,
                "AnnouncementNotice");

        String title = CommonUtils.getString(R.string.function_gonggaotongzhi);
        NewsExtrax newsExtrax = GsonUtil.fromJson(onePushMsg.getMsg(), NewsExtrax.class);
        // Tapping the notification opens MainActivity; the text reads as the announcement label, a
        // colon, then the news title.
        NotificationManage.getInstance().showNotification(ApplicationManage.getContext(),
                MainActivity.class,
                R.mipmap.road_logo,
                title,
                title + ":" + newsExtrax.getTitle());
    }
}
