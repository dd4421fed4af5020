/*
 * A broadcast receiver whose onReceive takes any intent and returns without acting on it.
 */
package com.pelbelix.ylyd.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于版本更新的广播
 */
public class VersionUpdataBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
