/*
 * Streams microphone audio as 16 kHz mono 16-bit PCM to an AudioDataListener, one Base64 string
 * per chunk read. start checks the record-audio permission and either starts at once or requests
 * it. After a request it only reports a status, so the caller must call start again. startAudio
 * creates the AudioRecord and hands it to a background thread that forwards chunks while
 * isRecording is true. stop clears that flag, stops and releases the recorder and calls onStop.
 * onStatus gets 200 on start, and 400 for an init failure and for every permission-request
 * outcome.
 */
package com.pelbelix.service.dsbridge.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

@NotProguard
public class AudioStreamManager
{
    // 固定配置：16000Hz、单声道、16位
    private static final int SAMPLE_RATE = 16000;
    
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    
    private AudioRecord audioRecord;
    
    /**
     * Written on the caller's thread and read by the reader thread, hence volatile. Clearing it
     * ends the read loop.
     */
    private volatile boolean isRecording = false;
    
    private final AudioDataListener listener;
    
    // 回调接口：返回 Base64 编码的音频数据
    public interface AudioDataListener
    {
        void onStatus(int code, String status);
        
        void onAudioData(String base64Data);
        
        void onStop();
    }
    
    public AudioStreamManager(AudioDataListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * 启动录音
     */
    private void startAudio() throws RuntimeException
    {
        LogUtils.i("startAudio", "开始录音");
        // 1. 计算最小缓冲区大小（对齐硬件参数）
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // getMinBufferSize returns ERROR_BAD_VALUE when the device rejects this rate, channel and
        // format. The RuntimeException then propagates out of start.
        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE)
        {
            throw new RuntimeException("不支持的音频参数（48000Hz/16位/单声道）");
        }
        
        // 2. 初始化 AudioRecord
        if (audioRecord != null)
        {
            // A recorder left from an earlier start is released before being replaced.
            audioRecord.release();
        }
        // The recorder's internal buffer is twice the minimum, leaving room for audio captured
        // while the reader is busy. The reader reads minBufferSize bytes per call.
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC, // 麦克风
                SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, minBufferSize * 2);
        
        // 3. 检查设备状态（避免初始化失败）
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
        {
            // An uninitialized recorder is reported by toast and status 400, and recording is not
            // started. The object stays in audioRecord until stop releases it.
            ToastUtil.showStyledToast(Utils.getApp(), "录音设备初始化失败，请检查权限或设备");
            if (listener != null)
            {
                listener.onStatus(400, "录音设备初始化失败，请检查权限或设备");
            }
            return;
        }
        
        // 4. 启动录音
        isRecording = true;
        // isRecording is set before recording and before the thread starts, so the loop condition
        // sees true on its first check.
        audioRecord.startRecording();
        
        // 5. 开始录音
        startRealCollecting(minBufferSize);
        
        if (this.listener != null)
        {
            this.listener.onStatus(200, "开始");
        }
    }
    
    /**
     * 启动录音并实时输出 Base64 音频数据
     */
    private void startRealCollecting(int bufferSize)
    {
        // Captures the current recorder in a local, so the thread keeps reading this instance even
        // after stop nulls the field or a new start replaces it.
        final AudioRecord record = audioRecord;
        new Thread(() -> {
            // At 16000 samples per second of 2 bytes each, the stream is 32000 bytes per second,
            // so a full 1280-byte read covers 40 ms.
            byte[] buffer = new byte[bufferSize];
            // The loop ends when stop clears isRecording or the recorder leaves the recording
            // state. Each onAudioData callback runs on this background thread, not on the
            // caller's.
            while (isRecording && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
            {
                // 实时读取 PCM 数据
                int readSize = record.read(buffer, 0, buffer.length);
                // Zero or negative results, which are error codes, are skipped and the loop reads
                // again.
                if (readSize > 0)
                {
                    // 编码为 Base64 字符串（NO_WRAP：不换行，适合接口传输）
                    String base64Data = Base64.encodeToString(buffer, 0, readSize, Base64.NO_WRAP);
                    // 回调输出
                    if (listener != null)
                    {
                        listener.onAudioData(base64Data);
                    }
                }
            }
        }).start();
    }
    
    /**
     * 启动录音，没有录音权限时先申请权限
     */
    public void start()
    {
        // Permission is checked against the current top activity. If it is granted, recording
        // starts immediately.
        if (XXPermissions.isGrantedPermission(ActivityUtils.getTopActivity(), PermissionLists.getRecordAudioPermission()))
        {
            startAudio();
        }
        else
        {
            // 没有权限时申请录音权限，授权后需再次启动录音
            XXPermissions.with(ActivityUtils.getTopActivity()).permission(PermissionLists.getRecordAudioPermission()).request(new OnPermissionCallback()
            {
                @Override
                public void onGranted(@NonNull List<IPermission> list, boolean allGranted)
                {
                    // Even with the permission granted, recording is not started here. Status 400
                    // asks the user to tap again, and the next start call then takes the granted
                    // path.
                    if (allGranted)
                    {
                        if (listener != null)
                        {
                            listener.onStatus(400, "已开启录音权限，需再次点击");
                        }
                    }
                    else
                    {
                        ToastUtil.showStyledToast(Utils.getApp(), "请开启录音权限");
                        if (listener != null)
                        {
                            listener.onStatus(400, "请开启录音权限");
                        }
                    }
                }
                
                @Override
                public void onDenied(@NonNull List<IPermission> list, boolean doNotAskAgain)
                {
                    // Any denial, whether or not doNotAskAgain is set, gives the same toast and
                    // status 400.
                    ToastUtil.showStyledToast(Utils.getApp(), "请开启录音权限");
                    if (listener != null)
                    {
                        listener.onStatus(400, "请开启录音权限");
                    }
                }
            });
        }
        
    }
    
    /**
     * 停止录音并释放资源
     */
    public void stop()
    {
        // Clearing the flag first lets the reader thread leave its loop. The recorder is stopped
        // only while it is recording, but it is always released, and nulling the field makes a
        // repeated stop skip this block. onStop fires on every call, even when nothing was
        // recording.
        isRecording = false;
        if (audioRecord != null)
        {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
            {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        
        if (listener != null)
        {
            listener.onStop();
        }
    }
}
