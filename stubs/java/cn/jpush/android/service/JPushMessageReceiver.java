// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): turns the push service's RECEIVE_MESSAGE broadcasts into callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String op = intent.getStringExtra(JPushInterface.EXTRA_OPERATION);
        if (JPushInterface.OP_CUSTOM_MESSAGE.equals(op)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
            return;
        }
        // The result passed on carries no alias, tags, sequence or error code, unlike JPush's
        // JPushMessage. onCheckTagOperatorResult and onMobileNumberOperatorResult are never called
        // here.
        JPushMessage result = new JPushMessage();
        if (JPushInterface.OP_ALIAS.equals(op)) {
            onAliasOperatorResult(context, result);
        } else if (JPushInterface.OP_TAGS.equals(op)) {
            onTagOperatorResult(context, result);
        }
    }

    /** The base passes the message on to the app's MESSAGE_RECEIVED receivers. */
    public void onMessage(Context context, CustomMessage customMessage) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, customMessage.message)
                .putExtra(JPushInterface.EXTRA_EXTRA, customMessage.extra);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
