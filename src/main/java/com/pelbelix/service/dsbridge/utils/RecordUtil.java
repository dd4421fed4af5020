/*
 * Records microphone audio to a file with MediaRecorder. On stop, it returns a map with the file's
 * path, a Base64 data URI of its contents, its name and its duration. startRecording must run
 * first, since it sets outputPath and the recorder that releaseRecorder and stopRecording use.
 * Results and errors go through the two listener interfaces, with errors always given the same
 * fixed message.
 */
package com.pelbelix.service.dsbridge.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;

import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.service.Constant;
import com.pelbelix.service.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecordUtil
{
    private MediaRecorder recorder;
    private String outputPath;
    
    /**
     * MediaRecorder.stop() throws when nothing was recorded; that is caught and the recorder is
     * still released.
     */
    public void releaseRecorder()
    {
        // Nulling the field at the end makes a second call do nothing.
        if (recorder != null)
        {
            try
            {
                recorder.stop();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }
    
    /**
     * 开始录音
     */
    public void startRecording(OnStartRecordListener listener)
    {
        try
        {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Calling them out of order throws IllegalStateException, which the
            // outer catch handles.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//选择编码AAC
            // The file is named by the current time in milliseconds inside Constant.audioDir. A
            // failure to create it is only printed, and setOutputFile is still attempted.
            File file = FileUtil.getFile(Constant.audioDir, System.currentTimeMillis() + ".mp3");
            
            if (!file.exists())
            {
                try
                {
                    file.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            outputPath = file.getAbsolutePath();
            recorder.setOutputFile(outputPath);
            try
            {
                recorder.prepare();
                recorder.start();
                // onStart fires only after start succeeds. An IOException from prepare or start
                // resets and releases the recorder before onError.
                listener.onStart();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                recorder.reset();
                recorder.release();
                recorder = null;
                listener.onError("录音失败");
            }
        }
        catch (RuntimeException e)
        {
            // Any RuntimeException from setup lands here, including one thrown by onStart itself.
            // The recorder is released if it was created, then onError is called.
            e.printStackTrace();
            if (recorder != null)
            {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            listener.onError("录音失败");
        }
    }
    
    /**
     * 停止录音
     */
    public void stopRecording(OnStopRecordListener listener)
    {
        // The recorder is stopped and released first, so the file is finished before its metadata
        // and contents are read.
        releaseRecorder();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try
        {
            mmr.setDataSource(outputPath);
            // 获取总时长
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key gives milliseconds as a string. When it is absent, duration stays
            // 0.
            long duration = 0;
            if (durationStr != null)
            {
                duration = Long.parseLong(durationStr);
            }
            // The data URI prefix goes in front of the Base64 file contents, so the caller can use
            // the value directly as a URI.
            String base64Code = "data:audio/amr;base64," + FileUtil.fileToBase64(this.outputPath);
            LogUtils.i("传递录音数据= ", base64Code);
            LogUtils.i("传递录音数据2= ", base64Code);
            // The keys url, base64Code, fileName and duration form the result passed to
            // onRecordComplete, with duration stored as a Long.
            Map map = new HashMap();
            map.put("url", outputPath);
            map.put("base64Code", base64Code);
            map.put("fileName", FileUtil.getFileName(outputPath));
            map.put("duration", duration);
            listener.onRecordComplete(map);
            
        }
        catch (Exception e)
        {
            // Any failure reading metadata or the file lands here and becomes onError. That
            // includes the null outputPath left when startRecording never ran.
            e.printStackTrace();
            LogUtils.e("录音失败" + e.getMessage());
            listener.onError("录音失败");
        }
        finally
        {
            try
            {
                // An IOException from release is rethrown unchecked, out of stopRecording, after
                // the listener has already been called.
                mmr.release();
            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }
        }
        
        
    }
    
    /**
     * Implemented by callers of startRecording: onStart once recording begins, onError with a
     * fixed message on failure.
     */
    public interface OnStartRecordListener
    {
        void onStart();
        
        void onError(String msg);
    }
    
    /**
     * Receives from stopRecording either the result map or an error message.
     */
    public interface OnStopRecordListener
    {
        void onRecordComplete(Map map);
        
        void onError(String msg);
    }
}
