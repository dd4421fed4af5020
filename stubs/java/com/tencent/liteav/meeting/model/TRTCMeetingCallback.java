// Stand-in for the TRTC meeting component's TRTCMeetingCallback (com.tencent.liteav.meeting).
package com.tencent.liteav.meeting.model;

public class TRTCMeetingCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }
}
