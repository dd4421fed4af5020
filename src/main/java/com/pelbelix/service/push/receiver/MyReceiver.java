/*
 * Handles push SDK broadcasts, passing on only custom messages. onReceive picks a branch by intent
 * action. The message branch wraps the message text and extras into an OnePushMsg and gives it to
 * PushMessageHelp, the same path MyJPushMessageReceiver.onMessage uses. Registration,
 * notification, notification-opened and connection intents, and any other action, are only logged.
 * Any exception during the dump or the dispatch is caught and logged, so it does not leave
 * onReceive.
 */
package com.pelbelix.service.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.pelbelix.service.push.OnePushMsg;
import com.pelbelix.service.push.message.PushMessageHelp;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {


    /**
     * Builds one line per key, each starting with a newline. The three known keys are read with
     * their own typed getters, and all others are read through Bundle.get.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds no line at all, only a log entry.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    // Example: the extra {"a":"1","b":"2"} adds one line for each of a and b, such
                    // as "key:cn.jpush.android.EXTRA, value: [a - 1]". Text that is not valid JSON
                    // adds no line and logs an error instead.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void handleMessage(Context context, Bundle bundle) {
        // Missing keys yield null for message or extras, and these values go into OnePushMsg
        // unchanged.
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        PushMessageHelp.getInstance().onPushMessage(new OnePushMsg(message,extras));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The dump runs before any dispatch; null extras are treated as an empty bundle.
            Logger.d("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

                Logger.d("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");

                // getInt returns 0 when the id key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

                Logger.d("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {

                // Read from the intent directly, defaulting to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);

                Logger.w("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

            } else {

                Logger.d("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());

            }
        } catch (Exception e) {
            Logger.e("JIGUANG-Example", "[MyReceiver] onReceive error: " + e);
        }
    }


}
