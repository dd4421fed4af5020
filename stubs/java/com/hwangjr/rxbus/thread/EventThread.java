// Stand-in for RxBus's EventThread (com.hwangjr.rxbus): the thread a subscriber is called on.
package com.hwangjr.rxbus.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum EventThread {
    /** Queued on the main looper. */
    MAIN_THREAD,
    /** A new thread for each event. */
    NEW_THREAD,
    /** A shared pool for blocking work. */
    IO;

    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool();

    public void execute(Runnable action) {
        switch (this) {
            case MAIN_THREAD:
                new Handler(Looper.getMainLooper()).post(action);
                break;
            case NEW_THREAD:
                new Thread(action, "RxBus-new-thread").start();
                break;
            default:
                IO_POOL.execute(action);
                break;
        }
    }
}
