/*
 * Holds one lazily created event bus shared by the app, with helpers to unregister a context and
 * to post a tagged event from the main thread.
 */
package com.pelbelix.service.utils.rxbus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.thread.ThreadEnforcer;

public class RxBus {
    private static volatile Bus sBus;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static synchronized Bus get() {
        if (sBus == null) {
            // ThreadEnforcer.ANY allows register and post to be called from any thread.
            sBus = new Bus(ThreadEnforcer.ANY);
        }
        return sBus;
    }
    public static void unRegister(Context context){
        if(sBus.hasRegistered(context)){
            sBus.unregister(context);
        }
    }
    public static <T>  void mainThreadPost(final String tags,final T values) {
        // Queues the post on the main looper, so the post runs on the main thread after the caller
        // returns, even when the caller is on a background thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                get().post(tags, values);
            }
        });
    }

}
