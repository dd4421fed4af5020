/*
 * Records a short video with the legacy Camera and MediaRecorder APIs and hands the file path back
 * to the caller. After camera and microphone permissions are granted, initView wires the controls
 * and a surface callback that opens the camera and starts preview once the surface exists. The
 * record button drives an integer state: 0 starts a recording into a new file along with a
 * 20-second countdown, and 1 ends it. The countdown finishing, or the surface going away while
 * recording, ends it the same way. Ending releases recorder and camera, then after a delay returns
 * the path with result code 108, asks the media scanner to index the file and finishes.
 */
package com.pelbelix.service.widget.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CustomRecordActivity extends AppCompatActivity implements View.OnClickListener, OnNoDoubleClickLisetener {
    /**
     * Intent extra key under which the recorded file path is returned.
     */
    public static String videoPathKey = "videoPath";
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageView recordControlView, pauseView;
    private Anticlockwise timer;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * 0 when idle, 1 while recording; onClick and surfaceDestroyed branch on it, and
     * toggleRecording must run before it changes.
     */
    private int state;
    /**
     * Countdown length in seconds, passed to the timer when recording starts.
     */
    private final int maxSeconds = 20;
    private String outputPath;
    private Camera.Size pictureSize;
    private Camera.Size previewSize;
    private Executor executor = Executors.newFixedThreadPool(1);

    private long recordedTime = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.record_control) {

            // Clicks are ignored until the surface callback has opened the camera.
            if (camera == null) {
                return;
            }
            if (state == 0) {
                if (getVideoDir(getApplicationContext()) == null) {
                    return;
                }
                // The file name is appended with no separator, so the directory string must end
                // with one for the file to land inside it.
                outputPath = getVideoDir(getApplicationContext()) + newVideoFileName();
                // startRecording reopens the camera and starts the recorder; on failure the state
                // is left unchanged.
                if (!startRecording()) {
                    return;
                }
                // Runs while state is still 0, so it takes the start branch: countdown, stop icon
                // and a one-second button lock.
                toggleRecording();
                state = 1;//开始录制
            } else if (state == 1) {
                onRecordingFinished();
            } else if (state == 2) {
                Intent intent = getIntent();
                intent.putExtra(videoPathKey, resultPath);
                setResult(108, intent);
                broadcastAndFinish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_vider_customlayout);
        XXPermissions.with(this)
                .permission(PermissionLists.getCameraPermission())
                .permission(PermissionLists.getRecordAudioPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> granted, boolean all) {
                        // all is false when only some permissions were granted; the activity then
                        // shows a toast and closes.
                        if (all) {
                            initView();
                        } else {
                            Toast.makeText(CustomRecordActivity.this, CommonUtils.getString(R.string.please_enable_camera_permissions), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> denied, boolean never) {

                    }
                });
    }

    private void initView() {
        surfaceView = findViewById(R.id.record_surfaceView);
        recordControlView = findViewById(R.id.record_control);
        timer = findViewById(R.id.record_time);
        pauseView = findViewById(R.id.record_pause);
        recordControlView.setOnClickListener(new NoDoubleClickLisetener(this));
        pauseView.setOnClickListener(new NoDoubleClickLisetener(this));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Screen y is passed as the buffer width and screen x as the height.
        surfaceHolder.setFixedSize(CommonUtils.getScreenSize().y, CommonUtils.getScreenSize().x);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(surfaceCallback);
        // Matches maxSeconds in the mm:ss format the timer draws, shown before any tick has run.
        timer.setText("00:20");

        timer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                // Reaching zero on the countdown ends the recording exactly as a second click
                // would.
                onRecordingFinished();
            }
        });

    }

    public void setPictureSizeFromCamera(Camera.Parameters parameters, int mScreenWidth, int mScreenHeight) {
        try {
            //按预览尺寸的宽高比选取拍照尺寸
            CamParaUtil instance = CamParaUtil.getInstance();
            // Needs previewSize already set, so configureCamera chooses the preview size first. If
            // no picture size is found, the null result throws inside this try, the parameter is
            // left unchanged and pictureSize stays null, which makes prepareRecorder fall back to
            // 1080x1920.
            float previeww = this.previewSize.width;
            float previewh = this.previewSize.height;
            pictureSize = instance.getPictureSize(this.camera, previeww * 1f / previewh, mScreenWidth, mScreenHeight);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setPreviewSizeFromCamera(Camera.Parameters parameters, int mScreenWidth, int mScreenHeight) {
        try {
            // A null result throws here and is caught, leaving the preview parameter unchanged.
            this.previewSize = CamParaUtil.getInstance().getPreviewSize(this.camera, mScreenWidth, mScreenHeight);
            parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void configureCamera() {
        Camera.Parameters parameters = camera.getParameters();
        // Anything other than landscape, including an undefined orientation, rotates the preview
        // 90 degrees for portrait display.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            camera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        parameters.setRecordingHint(true);
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        // Preview must be chosen before picture, because the picture size is matched to the
        // preview's ratio; the picture size later becomes the video size.
        setPreviewSizeFromCamera(parameters, CommonUtils.getScreenSize().x, CommonUtils.getScreenSize().y);
        setPictureSizeFromCamera(parameters, CommonUtils.getScreenSize().x, CommonUtils.getScreenSize().y);
        // None of the settings above take effect until the parameters are written back here.
        camera.setParameters(parameters);
    }


    private void prepareRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        // Sources, output format, encoders, size and rates are set in the order MediaRecorder
        // requires: sources before the format, and the format before encoders and video size.
        mediaRecorder.setCamera(camera);
        mediaRecorder.setOnErrorListener(errorListener);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        if (pictureSize != null && pictureSize != null) {
            mediaRecorder.setVideoSize(pictureSize.width, pictureSize.height);
        } else {
            mediaRecorder.setVideoSize(1080, 1920);
        }
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        mediaRecorder.setAudioEncodingBitRate(44100);
        // Caps the bitrate taken from the 480p profile: above 2097152 bits per second it uses
        // 2097152, otherwise 1048576.
        if (camcorderProfile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);
        // Marks the file so players show it rotated 90 degrees, matching the portrait preview.
        mediaRecorder.setOrientationHint(90);
        // outputPath must already be set; onClick builds it before calling startRecording.
        mediaRecorder.setOutputFile(outputPath);
    }

    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            if (mr != null) {
                try {
                    // Returns the recorder to its idle state after an error; it is not released
                    // here.
                    mr.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static String getVideoDir(Context context) {
        // Returns null after a toast when external storage is not mounted. mkdir creates only the
        // last directory level, and its result is not checked.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }
        File file = new File(Constant.dcimDir);
        if (!file.exists()) {
            file.mkdir();
        }
        return Constant.dcimDir;
    }


    private void openCamera() {
        // A camera left open from preview is released first, since the same camera cannot be
        // opened twice.
        if (camera != null) {
            releaseCamera();
        }
        try {
            // Opens the first back-facing camera; a RuntimeException, as when the camera is in use
            // or permission is missing, leaves camera unchanged and returns.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ToastUtil.showToast(this, CommonUtils.getString(R.string.please_enable_camera_permission_and_try_again));
            return;
        }
        // Camera.open returns null when the device has no back-facing camera.
        if (camera == null) {
            ToastUtil.showToast(this, CommonUtils.getString(R.string.failed_to_get_the_camera));
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            configureCamera();
            camera.startPreview();
        } catch (IOException e) {
            // 预览启动失败时提示用户
            e.printStackTrace();
            ToastUtil.showToast(this, CommonUtils.getString(R.string.failed_turn_camera_try_again));
        }
    }


    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            openCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder.getSurface();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Leaving the screen mid-recording still finalizes and returns the file; otherwise
            // only the camera is released.
            if (state == 1) {
                onRecordingFinished();
            } else {
                releaseCamera();
            }
        }
    };

    public boolean startRecording() {

        // The preview camera is closed and reopened here, then unlocked so MediaRecorder can use
        // it.
        openCamera();
        if (camera == null) {
            return false;
        }
        camera.unlock();
        prepareRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            ToastUtil.showToast(this, CommonUtils.getString(R.string.failed_turn_camera_try_again));
            releaseRecorder();
            // On IOException the camera is relocked and kept open, so the user can try again.
            camera.lock();
            return false;
        } catch (RuntimeException e) {
            // Any other failure on prepare or start releases everything and closes the activity.
            ToastUtil.showToast(this, CommonUtils.getString(R.string.failed_turn_camera_try_again));
            releaseRecorder();
            camera.lock();
            releaseCamera();
            toggleRecording();
            finish();
            return false;
        }
        return true;
    }

    public void releaseRecorder() {
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        if (mediaRecorder != null) {
            try {
                // stop throws IllegalStateException when recording never started; a fresh recorder
                // then takes its place so the reset and release below still run on a valid object.
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                mediaRecorder = null;
                mediaRecorder = new MediaRecorder();
            }

            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void toggleRecording() {
        if (state == 0) {
            // Starting: countdown from maxSeconds, stop icon, and the button stays disabled for
            // 1000 ms so a quick second click cannot end the recording at once.
            timer.startCountdown(maxSeconds);
            timer.start();
            recordControlView.setImageResource(R.mipmap.recordvideo_stop);
            recordControlView.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordControlView.setEnabled(true);
                }
            }, 1000);
        } else if (state == 1) {
            // Stopping: the countdown halts and the start icon returns.
            recordedTime = 0;
            timer.stop();
            recordControlView.setImageResource(R.mipmap.recordvideo_start);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void broadcastAndFinish() {
        //通知媒体库扫描录制好的视频文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(resultPath)));

        sendBroadcast(intent);
        finish();
    }

    /**
     * Empty until the first finished recording; it is then fixed, so later recordings do not
     * change the returned path.
     */
    private String resultPath = "";

    private void onRecordingFinished() {
        // Order matters: the recorder must stop and release before camera.lock reclaims the camera
        // and releaseCamera closes it.
        releaseRecorder();
        camera.lock();
        releaseCamera();
        // Called while state is still 1, so it takes the stop branch.
        toggleRecording();
        if ("".equals(resultPath)) {
            resultPath = outputPath;
        }
        state = 0;
        // The result is delivered after one second, with result code 108 and the path under
        // videoPathKey; the media scan broadcast and finish follow.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.putExtra(videoPathKey, resultPath);
                setResult(108, intent);
                broadcastAndFinish();
            }
        }, 1000);
    }

    private String newVideoFileName() {
        // Names follow VID_yyyyMMdd_HHmmss.mp4 in the default time zone; two recordings started in
        // the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String videoDate = dateFormat.format(new java.util.Date());
        return "VID_" + videoDate + ".mp4";
    }

}
