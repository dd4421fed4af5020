/*
 * Callback interfaces that CameraView invokes. onPictureTaken and onFrameBytes run on CameraView's
 * worker HandlerThread, so recognition can run inside them, but any view updates must be posted to
 * the main thread.
 */
package com.evrozo.android.cameraview;

import android.graphics.Bitmap;

/**
 * CameraView 的回调
 */
public class CameraListeners {

    /**
     * 对焦完成、即将拍照
     */
    public interface OnFocusLockedListener {
        void onFocusLocked();
    }

    /**
     * 切换前后摄像头失败
     */
    public interface OnTurnCameraFailListener {
        void onTurnCameraFail(Exception e);
    }

    /**
     * 打开或使用相机出错
     */
    public interface OnCameraErrorListener {
        void onCameraError(Exception e, String message);
    }

    /**
     * 拍照完成；把照片逆时针旋转 degree 度即为正向图像
     */
    public interface OnPictureTakenListener {
        void onPictureTaken(Bitmap bitmap, int degree);
    }

    /**
     * 预览帧(NV21)
     */
    public interface OnFrameBytesListener {
        /**
         * width and height are the unrotated sensor-orientation preview size. For the back camera,
         * degree is the display degree; for the front camera, it is 360 minus the display degree,
         * taken modulo 360.
         */
        void onFrameBytes(byte[] nv21bytes, int width, int height, int degree);
    }
}
