/*
 * Meeting action callback that only logs the result, with the code placed directly before the
 * message and no separator between them.
 */
package com.pelbelix.service.trtc.service;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.liteav.meeting.model.TRTCMeetingCallback;

class MeetingLogCallback implements TRTCMeetingCallback.ActionCallback {
    @Override
    public void onCallback(int code, String msg) {
        LogUtils.i(code + msg);
    }
}
