/*
 * Keeps a save directory and, while a MediaRecorder is set, polls its peak amplitude on a Handler
 * every pollInterval milliseconds, converting each reading to decibels and reporting it with the
 * elapsed recording time.
 */
package com.pelbelix.service.utils.audio;

import android.media.MediaRecorder;
import android.os.Handler;

import com.pelbelix.service.Constant;

import java.io.File;

public class AudioRecoderUtils {
    private final String tag = "fan";
    private MediaRecorder recorder;
    private long startTime;
    private String savePath;
    private final Handler handler = new Handler();
    private OnAudioStatusUpdateListener statusListener;
    private Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            pollAmplitude();
        }
    };
    private int referenceAmplitude = 1;
    private int pollInterval = 100;

    public AudioRecoderUtils(){
        this(Constant.roadManageDir);
    }

    public AudioRecoderUtils(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        savePath = filePath;
    }


    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long recodeTime);
    }

    /**
     * Computes 20·log10(peak/reference); with a reference of 1, a peak of 1000 gives 60 dB. Peaks
     * of 0 or 1 are skipped, which avoids taking the logarithm of zero. The method reschedules
     * itself while recorder is non-null and stops once it is null.
     */
    private void pollAmplitude() {
        if(recorder != null) {
            double amplitudeRatio = (double) recorder.getMaxAmplitude() / (double) referenceAmplitude;
            if (amplitudeRatio > 1.0D) {
                double db = 20.0D * Math.log10(amplitudeRatio);
                if (statusListener != null) {
                    statusListener.onUpdate(db, System.currentTimeMillis() - startTime);
                }
            }
            handler.postDelayed(this.amplitudeTask, (long) pollInterval);
        }
    }
}
