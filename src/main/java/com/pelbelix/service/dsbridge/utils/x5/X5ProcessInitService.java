/*
 * Android service that cannot be bound, because onBind returns null, and whose onCreate does
 * nothing.
 */
package com.pelbelix.service.dsbridge.utils.x5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class X5ProcessInitService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }
}
