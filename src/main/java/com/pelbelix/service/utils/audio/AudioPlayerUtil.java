/*
 * Plays one audio URL at a time through a single MediaPlayer and reports start, per-second
 * progress, completion and errors to one CompletionListener. play prepares and starts the player
 * on a background thread, then starts an RxJava interval that counts elapsed seconds. stop, pause,
 * release and the completion callback cancel that interval and zero the count. The context must be
 * an Activity, since start and error callbacks are posted with runOnUiThread.
 */
package com.pelbelix.service.utils.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.pelbelix.service.network.rxjava.TransformUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class AudioPlayerUtil implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer; //媒体播放器
    private Subscriber timerSubscriber;
    private CompletionListener completionListener;
    private Context context;
    private int duration = 0;
    private int elapsedSeconds = 0;
    /**
     * True only between a successful start and the next stop, pause, release or completion, so
     * those paths touch timerSubscriber only after it exists.
     */
    private boolean timerRunning = false;

    public AudioPlayerUtil(Context context) {
        this.context = context;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CompletionListener {
        void onPlayStart();

        void onProgress(int progress);

        void onCompletion();

        void onPlayError();
    }

    /**
     * Cancels any running interval first so that only one counter ticks. The interval fires at
     * once and then every second, and each tick reports the count before incrementing it, so the
     * listener sees 0, 1, 2 and so on.
     */
    private void startTimer() {
        if (timerSubscriber != null && !timerSubscriber.isUnsubscribed()) {
            timerSubscriber.unsubscribe();
            elapsedSeconds = 0;
        }
        timerSubscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                if (completionListener != null) {
                    completionListener.onProgress(elapsedSeconds);
                }
                elapsedSeconds++;
            }
        };
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(TransformUtils.<Long>io_main())
                .subscribe(timerSubscriber);
    }

    /**
     * After this call the player is null, so a later play fails at reset inside its try block and
     * reports onPlayError.
     */
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        if (timerRunning) {
            elapsedSeconds = 0;
            if (!timerSubscriber.isUnsubscribed()) {
                timerSubscriber.unsubscribe();
            }
            timerRunning = false;
        }
    }

    /**
     * Acts only while the counter is running. There is no resume; the next play restarts both the
     * source and the count from zero.
     */
    public void pause() {
        if (timerRunning) {
            mediaPlayer.pause();
            elapsedSeconds = 0;
            if (!timerSubscriber.isUnsubscribed()) {
                timerSubscriber.unsubscribe();
            }
            timerRunning = false;
        }
    }

    /**
     * Each call resets the same player before setting the new source, so it can be called
     * repeatedly. onPlayStart fires before preparing, and any exception from reset, setDataSource,
     * prepare or start ends in onPlayError instead of progress.
     */
    public void play(final String url, final int duration) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (completionListener != null) {
                                completionListener.onPlayStart();
                            }
                        }
                    });
                    AudioPlayerUtil.this.duration = duration;
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepare();
                    if (AudioPlayerUtil.this.duration == 0) {
                        // A caller passing 0 gets the length from the player, converted from
                        // milliseconds with integer division, so 65300 ms becomes 65 seconds.
                        AudioPlayerUtil.this.duration = mediaPlayer.getDuration() / 1000;
                    }
                    mediaPlayer.start();
                    timerRunning = true;
                    startTimer();
                } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                    notifyPlayError();
                } catch (Exception e) {
                    notifyPlayError();
                }
            }
        }, "audioplay").start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Cancels the counter with a null check, since it may never have been created, then notifies
     * the listener.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        elapsedSeconds = 0;
        if (timerSubscriber != null && !timerSubscriber.isUnsubscribed()) {
            timerSubscriber.unsubscribe();
        }
        timerRunning = false;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
    }

    /**
     * Unlike release, keeps the player so that a later play can reset and reuse it.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (timerRunning) {
            elapsedSeconds = 0;
            if (!timerSubscriber.isUnsubscribed()) {
                timerSubscriber.unsubscribe();
            }
            timerRunning = false;
        }
    }

    private void notifyPlayError() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (completionListener != null) {
                    completionListener.onPlayError();
                }
            }
        });
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }
}
