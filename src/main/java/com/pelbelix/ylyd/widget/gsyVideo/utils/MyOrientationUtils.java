/*
 * Watches the device angle through an OrientationEventListener that is enabled in the constructor,
 * and sorts angles into portrait and landscape bands. It calls the listener only when the band
 * differs from isLand. isLand changes only in switchToLandscape and backToPortrait, which also set
 * the activity's requested orientation. Until the listener calls one of them, every sensor event
 * in the new band repeats the callback. releaseListener stops the sensor events.
 */
package com.pelbelix.ylyd.widget.gsyVideo.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.pelbelix.ylyd.widget.gsyVideo.singleControl.SampleControlVideo2;

/**
 * 视频播放器的横竖屏切换：跟随重力感应，转到横屏/转回竖屏时通知监听器
 */
public class MyOrientationUtils {

    public interface OnChangeListener {
        /**
         * @param changed true 转到横屏，false 转回竖屏
         */
        void onChange(boolean changed);
    }

    private final Activity activity;
    private final SampleControlVideo2 videoPlayer;
    private OrientationEventListener orientationEventListener;
    private OnChangeListener onChangeListener;
    /**
     * Turning this off only silences the callbacks; the sensor listener stays registered.
     */
    private boolean enable = true;
    //当前是否横屏
    private boolean isLand = false;

    public MyOrientationUtils(Activity activity, SampleControlVideo2 videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        initGravity();
    }

    private void initGravity() {
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!enable || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // The bands are 0–30 or 330+ for portrait and 60–120 or 240–300 for landscape.
                // Angles such as 45, 180 or 210 fall in neither band and are ignored, so small
                // tilts near a boundary do not flip the state.
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                    // 竖屏
                    if (isLand && onChangeListener != null) {
                        onChangeListener.onChange(false);
                    }
                } else if ((rotation >= 60 && rotation <= 120) || (rotation >= 240 && rotation <= 300)) {
                    // 横屏
                    if (!isLand && onChangeListener != null) {
                        onChangeListener.onChange(true);
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * 切换到横屏
     */
    public void switchToLandscape() {
        isLand = true;
        // SCREEN_ORIENTATION_LANDSCAPE locks to one landscape side, whichever way the device was
        // turned.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 回到竖屏
     */
    public void backToPortrait() {
        isLand = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * 释放重力感应监听
     */
    public void releaseListener() {
        if (orientationEventListener != null) {
            // Only disables the listener; nothing here enables it again, so a new instance is
            // needed to resume.
            orientationEventListener.disable();
        }
    }
}
