/*
 * Callback TrtcManager uses to report a meeting attempt's room id, code text and cancelled state.
 */
package com.pelbelix.service.trtc.manager;

public interface MeetIsCancelListener {

    void onMeetCancel(String roomId,String type,boolean isCancel);
}
