/*
 * Receives results and custom messages from the JPush SDK. Each tag, alias, tag-check and
 * mobile-number result goes first to TagAliasOperatorHelper and then to the base class. A custom
 * message is wrapped, together with its text and extra string, into an OnePushMsg and handed to
 * the PushMessageHelp singleton, which passes it on to the registered listeners.
 */
package com.pelbelix.service.push.receiver;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pelbelix.service.push.OnePushMsg;
import com.pelbelix.service.push.TagAliasOperatorHelper;
import com.pelbelix.service.push.message.PushMessageHelp;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Unlike the result callbacks, this one does not call the base implementation.
        String message = customMessage.message;
        String extras = customMessage.extra;
        PushMessageHelp.getInstance().onPushMessage(new OnePushMsg(message,extras));
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);

    }
}
