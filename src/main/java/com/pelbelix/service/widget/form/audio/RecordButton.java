/*
 * Records audio while the button is held down. ACTION_DOWN creates a MediaRecorder that writes
 * AMR-NB from the microphone to a new file named by timestamp. ACTION_UP stops it and passes the
 * path and the duration in whole seconds to the listener, and ACTION_CANCEL stops it and deletes
 * the file. The recorder field is the shared state: it is null whenever no recording is running,
 * which is how finishRecording knows there is nothing to stop.
 */
package com.pelbelix.service.widget.form.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * 按住录音、松开结束的按钮。录音存为缓存目录下的 amr 文件，结束后把文件路径和时长(秒)交给监听。
 */
public class RecordButton extends AppCompatButton {
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private OnFinishedRecordListener finishedListener;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording();
                // Returning true claims the gesture, so the later UP or CANCEL is delivered to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                finishRecording(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                finishRecording(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        File dir = new File(getContext().getCacheDir(), "audio");
        // mkdirs returns false when the directory already exists; the result is not needed.
        dir.mkdirs();
        filePath = new File(dir, "record_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        // MediaRecorder needs this order of steps: source, format, encoder, output file, prepare,
        // start. A different order throws IllegalStateException.
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // After a failure recorder is null, so the following UP or CANCEL does nothing.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 停止录音；keep 为 false(手势取消)时删除文件，不回调
     */
    private void finishRecording(boolean keep) {
        if (recorder == null) {
            return;
        }
        // Integer division truncates; for example, 2900 ms gives 2 seconds.
        long duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no valid audio was captured, for example after a very short press,
            // so such a recording is treated like a cancel.
            keep = false;
        }
        recorder.release();
        recorder = null;
        if (keep && finishedListener != null) {
            finishedListener.onFinishedRecord(filePath, duration);
        } else {
            // The recording is also deleted when no listener is set.
            new File(filePath).delete();
        }
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, long time);
    }
}
