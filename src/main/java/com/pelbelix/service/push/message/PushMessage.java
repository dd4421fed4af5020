/*
 * Receives each push message that PushMessageHelp dispatches to its listeners.
 */
package com.pelbelix.service.push.message;

import com.pelbelix.service.push.OnePushMsg;

public interface PushMessage {
    void onPushMessage(OnePushMsg pushMsg);
}
