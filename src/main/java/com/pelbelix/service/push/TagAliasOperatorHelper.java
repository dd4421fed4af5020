/*
 * Singleton that registers the device with JPush under one tag and one alias, and logs the
 * results. init must run with a Context before setTagAndAlias, otherwise that call does nothing;
 * only the application context is kept. Each JPush request gets its own increasing sequence
 * number, and the four result callbacks only log the message they receive.
 */
package com.pelbelix.service.push;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送的标签（地区+用户类型）与别名（账号）设置，并记录设置结果
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperator";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile TagAliasOperatorHelper instance;

    private Context context;
    /** 每次设置用新的序号，结果回调按序号对应 */
    private int sequence;

    public static TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (instance == null) {
                    instance = new TagAliasOperatorHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Keeping the application context avoids holding an Activity for the life of the singleton; a
     * null argument leaves any earlier context in place.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void setTagAndAlias(String tag, String alias) {
        if (context == null) {
            return;
        }
        // The tag set sent holds only this tag; tags and alias use consecutive sequence numbers,
        // for example 1 and 2 on the first call.
        JPushInterface.setTags(context, ++sequence, Collections.singleton(tag));
        JPushInterface.setAlias(context, ++sequence, alias);
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "tag result: " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "check tag result: " + jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "alias result: " + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d(TAG, "mobile number result: " + jPushMessage);
    }
}
