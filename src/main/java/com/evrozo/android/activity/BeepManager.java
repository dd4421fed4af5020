/*
 * Plays a short beep on the notification stream, but only while the ringer is in normal mode.
 * resume creates the ToneGenerator if it does not exist yet, pause releases it, and playBeep does
 * nothing until resume has created one. All three methods are synchronized on this object, so
 * calls from different threads see the same toneGenerator field.
 */
package com.evrozo.android.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 识别成功的提示音：手机处于正常响铃模式时才响。
 */
public class BeepManager {
    private final CameraActivity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * 界面恢复时准备提示音
     */
    public synchronized void resume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as normal mode, so the tone is still prepared. Silent or
        // vibrate mode goes to pause, which releases any generator made by an earlier resume.
        boolean shouldBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (shouldBeep && toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                toneGenerator = null;
            }
        } else if (!shouldBeep) {
            pause();
        }
    }

    public synchronized void playBeep() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }

    /**
     * 界面暂停时释放
     */
    public synchronized void pause() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
