// Stand-in for JPush's JPushInterface (cn.jpush.android.api): a local push service. It keeps the registration id, alias,
// tags and on/off state in preferences, answers alias/tag operations, and delivers messages to the app's manifest receivers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String OP_CUSTOM_MESSAGE = "custom_message";
    public static final String OP_ALIAS = "alias";
    public static final String OP_TAGS = "tags";

    private static final String PREFS = "jpush_standin";

    /** The stand-in writes no debug log. */
    public static void setDebugMode(boolean enable) {
    }

    /** Registers once: the id is made on the first init and kept; the app's receivers hear of it. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
            send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_OPERATION, OP_ALIAS).putExtra(EXTRA_ALIAS, alias));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_OPERATION, OP_TAGS));
    }

    /**
     * What the push server does: a custom message reaches the app's JPushMessageReceiver (onMessage; its base
     * onMessage passes it on to the MESSAGE_RECEIVED receivers). Nothing is delivered before init or while push is
     * stopped. Returns whether it was sent.
     */
    public static boolean deliverCustomMessage(Context context, String message, String extras) {
        if (getRegistrationID(context).isEmpty() || isPushStopped(context)) {
            return false;
        }
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_OPERATION, OP_CUSTOM_MESSAGE)
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
        return true;
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
