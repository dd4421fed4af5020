/*
 * Destroys the shared meeting instance, holding the class-wide lock so that concurrent calls run
 * one at a time.
 */
package com.pelbelix.service.trtc.service;

import com.tencent.liteav.meeting.model.TRTCMeeting;

public class CallManager {
    public static synchronized void destroyMeeting() {
        TRTCMeeting.destroySharedInstance();
    }
}
