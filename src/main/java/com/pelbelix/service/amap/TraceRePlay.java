/*
 * Replays a list of LatLng points at a fixed interval. run sleeps intervalMs between points, so it
 * belongs on a worker thread. It posts each point, then a finish signal, to a Handler on the main
 * looper, which calls the listener there. stop sets a volatile flag that run checks before each
 * point and before the finish message.
 */
package com.pelbelix.service.amap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * description: 轨迹回放
 */

public class TraceRePlay implements Runnable {
    private List<LatLng> points;
    private TraceRePlayListener listener;
    private int intervalMs;
    private TraceRePlayHandler handler;
    /**
     * Written by stop from any thread and read by the replay loop, hence volatile.
     */
    private volatile boolean stopped;

    public TraceRePlay(List<LatLng> points, int intervalMs, TraceRePlayListener listener) {
        this.points = points;
        this.intervalMs = intervalMs;
        this.listener = listener;
        this.handler = new TraceRePlayHandler(this);
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                // stop does not wake the sleep, so up to intervalMs can pass before the loop sees
                // the flag.
                if (stopped) {
                    return;
                }
                LatLng p = points.get(i);
                Message msg = handler.obtainMessage();
                // what 1 carries a point in obj; what 2 marks the end of the replay.
                msg.what = 1;
                msg.obj = p;
                handler.sendMessage(msg);
                try {
                    // An interrupt ends playback and keeps the thread's interrupt status.
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            // The finish message goes out only after a full pass, and a stop or interrupt
            // suppresses it. A null list sends nothing, while an empty list sends only the finish.
            if (!stopped) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    static class TraceRePlayHandler extends Handler {
        /**
         * 使用弱引用，避免内存泄露
         */
        WeakReference<TraceRePlay> playRef;

        TraceRePlayHandler(TraceRePlay play) {
            // The main looper makes the listener callbacks run on the UI thread, whichever thread
            // runs run().
            super(Looper.getMainLooper());
            playRef = new WeakReference<>(play);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TraceRePlay play = playRef.get();
            // Once the replay object has been garbage collected, queued messages are dropped.
            if (play == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    LatLng point = (LatLng) msg.obj;
                    if (play.listener != null) {
                        play.listener.onPointReached(point);
                    }
                    break;
                case 2:
                    if (play.listener != null) {
                        play.listener.onReplayFinished();
                    }
                    break;
            }
        }
    }


    public interface TraceRePlayListener {
        /**
         * 当每个点轨迹回放
         *
         * @param point 当前回放的经纬度
         */
        void onPointReached(LatLng point);

        /**
         * 完成轨迹回放调用
         */
        void onReplayFinished();
    }
}
