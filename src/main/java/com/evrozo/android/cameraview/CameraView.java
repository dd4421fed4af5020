/*
 * Shows a preview from the legacy android.hardware.Camera in a SurfaceView, with a FinderView
 * overlay on top, and hands preview frames and photos to listeners on a background HandlerThread.
 * start creates the worker thread and opens the camera through the inner CameraViewImpl. Preview
 * begins only when the camera is open and the surface exists, whichever happens last. stop closes
 * the camera before quitting the thread. getScanArea maps the finder rectangle from view pixels
 * into upright preview or photo pixels, using the same fill-or-stretch rule that onLayout applies
 * to the SurfaceView.
 */
package com.evrozo.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 相机预览界面(android.hardware.Camera)：SurfaceView 显示预览，上层叠加取景框 FinderView。
 * 预览帧和照片在后台线程交给监听，监听里可以直接做识别。
 * makeMeasureSpec 为 true 时预览按原比例铺满视图(超出部分在右侧/下方裁掉)，否则拉伸到视图大小。
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final FinderView finderView;
    /**
     * The inner instance reads this view's fields directly: the size limits, surfaceReady, the
     * listeners, workerHandler and frameBusy.
     */
    private final CameraViewImpl impl = new CameraViewImpl();

    private boolean makeMeasureSpec;
    /**
     * Caps on picture width (maximumWidth) and preview width (maximumPreviewWidth). Both are read
     * only in open, so a change takes effect the next time the camera opens.
     */
    private int maximumWidth = 2560;
    private int maximumPreviewWidth = 1920;
    /**
     * Set by the surface callbacks. open starts the preview itself only when this is true;
     * otherwise surfaceCreated starts it later.
     */
    private boolean surfaceReady;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Lets at most one preview frame be queued or in progress on the worker thread. Frames that
     * arrive while the gate is taken are dropped.
     */
    private final AtomicBoolean frameBusy = new AtomicBoolean(false);
    /**
     * Upright size of the last decoded photo. It is written on the worker thread and read by
     * getScanArea(true).
     */
    private Size lastPictureSize;

    private CameraListeners.OnFocusLockedListener focusLockedListener;
    private CameraListeners.OnTurnCameraFailListener turnCameraFailListener;
    private CameraListeners.OnCameraErrorListener cameraErrorListener;
    private CameraListeners.OnPictureTakenListener pictureTakenListener;
    private CameraListeners.OnFrameBytesListener frameBytesListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
        finderView = new FinderView(context);
        addView(finderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 打开相机并开始预览
     */
    public void start() {
        // Repeated start calls reuse the existing worker thread. stop sets it to null, so the next
        // start creates a fresh one.
        if (workerThread == null) {
            workerThread = new HandlerThread("CameraView");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        try {
            impl.open();
            requestLayout();
        } catch (Exception e) {
            // Releases a camera that opened but then failed during configuration. Without this,
            // open would return early on the next start because camera is still non-null.
            impl.close();
            if (cameraErrorListener != null) {
                cameraErrorListener.onCameraError(e, e.getMessage());
            }
        }
    }

    /**
     * 停止预览并释放相机
     */
    public void stop() {
        impl.close();
        // The camera is closed first so no new frames are posted. quitSafely still runs the tasks
        // already due in the queue before the looper stops.
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
            workerHandler = null;
        }
    }

    /**
     * 在前后摄像头之间切换
     */
    public void switchCamera() {
        int facing = impl.facing;
        impl.close();
        impl.facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            impl.open();
            requestLayout();
        } catch (Exception e) {
            // On failure, restores the previous facing and calls start to reopen the old camera.
            // If that also fails, start reports it through the camera error listener.
            impl.close();
            impl.facing = facing;
            if (turnCameraFailListener != null) {
                turnCameraFailListener.onTurnCameraFail(e);
            }
            start();
        }
    }

    /**
     * 拍照，照片交给 OnPictureTakenListener
     */
    public void takePicture() {
        try {
            // Exceptions from the camera call are reported through the error listener instead of
            // reaching the caller.
            impl.takePicture();
        } catch (Exception e) {
            if (cameraErrorListener != null) {
                cameraErrorListener.onCameraError(e, e.getMessage());
            }
        }
    }

    /**
     * 闪光灯：0 关闭，1 拍照时闪光，2 常亮，3 自动
     */
    public void setFlash(int flash) {
        // Has no effect while no camera is open, and the mode is applied only if the device lists
        // it as supported.
        impl.setFlash(flash);
    }

    public FinderView getFinderView() {
        return finderView;
    }

    public CameraViewImpl getCameraViewImpl() {
        return impl;
    }

    /**
     * 预览帧转正后的尺寸
     */
    public Size getPreviewSize() {
        // Camera sizes are reported in sensor orientation. upright swaps width and height when the
        // display degree is 90 or 270, so 1920x1080 becomes 1080x1920.
        return impl.previewSize == null ? null : impl.upright(impl.previewSize.width, impl.previewSize.height);
    }

    /**
     * 照片转正后的尺寸
     */
    public Size getPictureSize() {
        return impl.pictureSize == null ? null : impl.upright(impl.pictureSize.width, impl.pictureSize.height);
    }

    /**
     * 取景框在(转正后的)照片中的位置
     *
     * @param take true - 最近拍下的照片，false - 预览帧
     */
    public ScanArea getScanArea(boolean take) {
        // Example: an upright preview of 1080x1920 in a 1080x1800 view, in fill mode. scaleX is 1
        // and scaleY is 0.9375, so the shared scale is 1. The visible area is 1080x1800. The
        // portrait frame (81,611,999,1189) maps to the same rectangle in preview pixels, and the
        // bottom 120 preview rows are outside the view.
        Size photo = take ? lastPictureSize : getPreviewSize();
        int width = getWidth();
        int height = getHeight();
        // Returns null before any size is known or before layout, which also avoids dividing by a
        // zero width or height.
        if (photo == null || width == 0 || height == 0) {
            return null;
        }
        float scaleX = (float) width / photo.getWidth();
        float scaleY = (float) height / photo.getHeight();
        int visibleWidth = photo.getWidth();
        int visibleHeight = photo.getHeight();
        // Fill mode mirrors onLayout: one scale for both axes (the larger one), and only the
        // top-left part of the photo that fits the view is visible. Stretch mode scales each axis
        // separately, and the whole photo is visible.
        if (makeMeasureSpec) {
            scaleX = scaleY = Math.max(scaleX, scaleY);
            visibleWidth = Math.min(photo.getWidth(), Math.round(width / scaleX));
            visibleHeight = Math.min(photo.getHeight(), Math.round(height / scaleY));
        }
        Rect frame = finderView.getFrameRect();
        Rect rect = new Rect((int) (frame.left / scaleX), (int) (frame.top / scaleY), (int) (frame.right / scaleX), (int) (frame.bottom / scaleY));
        // Clips the mapped frame to the visible area. If the two do not overlap, Rect.intersect
        // leaves rect unchanged.
        rect.intersect(0, 0, visibleWidth, visibleHeight);
        return new ScanArea(rect, new Size(visibleWidth, visibleHeight));
    }

    public void setMakeMeasureSpec(boolean makeMeasureSpec) {
        this.makeMeasureSpec = makeMeasureSpec;
        // Requests a new layout so onLayout resizes the SurfaceView under the new rule.
        requestLayout();
    }

    public void setMaximumWidth(int maximumWidth) {
        this.maximumWidth = maximumWidth;
    }

    public void setMaximumPreviewWidth(int maximumPreviewWidth) {
        this.maximumPreviewWidth = maximumPreviewWidth;
    }

    public void setOnFocusLockedListener(CameraListeners.OnFocusLockedListener listener) {
        this.focusLockedListener = listener;
    }

    public void setOnTurnCameraFailListener(CameraListeners.OnTurnCameraFailListener listener) {
        this.turnCameraFailListener = listener;
    }

    public void setOnCameraErrorListener(CameraListeners.OnCameraErrorListener listener) {
        this.cameraErrorListener = listener;
    }

    public void setOnPictureTakenListener(CameraListeners.OnPictureTakenListener listener) {
        this.pictureTakenListener = listener;
    }

    public void setOnFrameBytesListener(CameraListeners.OnFrameBytesListener listener) {
        this.frameBytesListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The finder always fills the whole view, so its frame rectangle is in view pixels, which
        // getScanArea divides by the scale.
        finderView.layout(0, 0, width, height);
        Size preview = getPreviewSize();
        if (makeMeasureSpec && preview != null) {
            // Example: an upright preview of 1080x1920 in a 1080x1800 view. The scale is max(1,
            // 0.9375) = 1, so the surface is laid out at 1080x1920 from the top-left corner, and
            // the 120 px that overflow at the bottom are clipped.
            float scale = Math.max((float) width / preview.getWidth(), (float) height / preview.getHeight());
            surfaceView.layout(0, 0, Math.round(preview.getWidth() * scale), Math.round(preview.getHeight() * scale));
        } else {
            // Used in stretch mode, and in fill mode before the preview size is known. The preview
            // is stretched to the view size.
            surfaceView.layout(0, 0, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Does nothing if the camera is not open yet; open starts the preview once the camera is
        // ready.
        impl.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Stops the preview before the surface goes away and clears previewing, so the next
        // surfaceCreated can start it again.
        impl.stopPreview();
    }

    /**
     * android.hardware.Camera 的封装：打开/释放、预览、拍照和方向换算
     */
    public class CameraViewImpl {
        private Camera camera;
        /**
         * Reused by the camera search in open. After a match, it holds the chosen camera's facing
         * and orientation, which degreeFor reads.
         */
        private final Camera.CameraInfo info = new Camera.CameraInfo();
        /**
         * switchCamera changes this between close and open, which selects the other camera.
         */
        private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private Camera.Size previewSize;
        private Camera.Size pictureSize;
        /**
         * True only after startPreview succeeded. It makes repeated start and stop calls harmless
         * and lets a failed start be retried.
         */
        private boolean previewing;

        void open() {
            if (camera != null) {
                return;
            }
            int cameraId = -1;
            // Takes the first camera id whose facing matches the requested one.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0) {
                throw new RuntimeException("no camera facing " + facing);
            }
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            previewSize = chooseSize(parameters.getSupportedPreviewSizes(), maximumPreviewWidth);
            pictureSize = chooseSize(parameters.getSupportedPictureSizes(), maximumWidth);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // Reads the sizes back after setParameters, so the fields hold the camera's current
            // sizes even when chooseSize returned null and no size was set.
            previewSize = camera.getParameters().getPreviewSize();
            pictureSize = camera.getParameters().getPictureSize();
            camera.setDisplayOrientation(getDisplayDegree());
            // Registered for every frame; deliverFrame decides which frames reach the listener.
            camera.setPreviewCallback((data, cam) -> deliverFrame(data));
            // If the surface already exists (for example after switchCamera), the preview starts
            // now; otherwise surfaceCreated starts it.
            if (surfaceReady) {
                startPreview();
            }
        }

        void close() {
            if (camera != null) {
                // Removes the frame callback before stopping and releasing, so no frame is
                // delivered for a released camera.
                camera.setPreviewCallback(null);
                stopPreview();
                camera.release();
                camera = null;
            }
        }

        void startPreview() {
            if (camera == null || previewing) {
                return;
            }
            try {
                // If this throws, the error is reported and previewing stays false, so a later
                // call tries again.
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
                previewing = true;
            } catch (Exception e) {
                if (cameraErrorListener != null) {
                    cameraErrorListener.onCameraError(e, e.getMessage());
                }
            }
        }

        void stopPreview() {
            if (camera != null && previewing) {
                camera.stopPreview();
            }
            // Cleared even when there is no camera, so the next open starts from the
            // not-previewing state.
            previewing = false;
        }

        void takePicture() {
            if (camera == null) {
                return;
            }
            // Computed when takePicture is called. For example, a display degree of 90 gives 270,
            // which the listener uses as the counter-clockwise rotation.
            final int degree = (360 - getDisplayDegree()) % 360;
            // The shutter callback fires the focus-locked listener. The raw callback is null, and
            // the last lambda receives the JPEG bytes.
            camera.takePicture(() -> {
                if (focusLockedListener != null) {
                    focusLockedListener.onFocusLocked();
                }
            }, null, (data, cam) -> {
                // 拍照后预览停止，重新开始
                previewing = false;
                startPreview();
                // Decoding and the listener call run on the worker thread. If stop has already
                // cleared the handler, the photo is dropped.
                Handler handler = workerHandler;
                if (handler != null) {
                    handler.post(() -> {
                        // decodeByteArray returns null for data it cannot decode. In that case the
                        // listener gets a null bitmap and lastPictureSize is cleared.
                        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                        lastPictureSize = bitmap == null ? null : upright(bitmap.getWidth(), bitmap.getHeight());
                        if (pictureTakenListener != null) {
                            pictureTakenListener.onPictureTaken(bitmap, degree);
                        }
                    });
                }
            });
        }

        void setFlash(int flash) {
            if (camera == null) {
                return;
            }
            // The array index matches the values accepted by setFlash: 0 off, 1 on, 2 torch, 3
            // auto.
            String[] modes = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                    Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO};
            Camera.Parameters parameters = camera.getParameters();
            List<String> supported = parameters.getSupportedFlashModes();
            // Clamps out-of-range values: -1 selects off and 7 selects auto.
            String mode = modes[Math.max(0, Math.min(flash, modes.length - 1))];
            if (supported != null && supported.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }

        /**
         * 竖屏时把相机图像转正需顺时针旋转的角度
         */
        public int getPortraitDegree() {
            return degreeFor(0);
        }

        /**
         * 横屏(向左横放)时把相机图像转正需顺时针旋转的角度
         */
        public int getLandscapeDegree() {
            return degreeFor(90);
        }

        /**
         * Example for the back camera with orientation 90: rotation 0 gives 90, and rotation 90
         * gives 0. For a front camera with orientation 270: rotation 0 gives (360 - 270) % 360 =
         * 90, and rotation 90 gives (360 - 0) % 360 = 0.
         */
        private int degreeFor(int displayRotation) {
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return (360 - (info.orientation + displayRotation) % 360) % 360;
            }
            return (info.orientation - displayRotation + 360) % 360;
        }

        private int getDisplayDegree() {
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int[] degrees = {0, 90, 180, 270};
            // Surface.ROTATION_0 to ROTATION_270 index the degrees table; any other value is
            // treated as 0.
            return degreeFor(rotation >= Surface.ROTATION_0 && rotation <= Surface.ROTATION_270 ? degrees[rotation] : 0);
        }

        private Size upright(int width, int height) {
            // Swaps width and height when the display degree is 90 or 270, because the sensor
            // image is then turned sideways relative to the screen.
            return getDisplayDegree() % 180 == 0 ? new Size(width, height) : new Size(height, width);
        }

        private void deliverFrame(byte[] data) {
            Handler handler = workerHandler;
            Camera.Size size = previewSize;
            // Drops the frame when data, the worker, the size or the listener is missing, or when
            // another frame is still being processed. compareAndSet claims the gate in a single
            // atomic step.
            if (data == null || handler == null || size == null || frameBytesListener == null || !frameBusy.compareAndSet(false, true)) {
                return;
            }
            // For the back camera this is the display degree. For the front camera it is the
            // complement, so a display degree of 90 gives 270.
            int degree = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - getDisplayDegree()) % 360 : getDisplayDegree();
            handler.post(() -> {
                try {
                    frameBytesListener.onFrameBytes(data, size.width, size.height, degree);
                } finally {
                    // Reopens the gate even if the listener throws, so later frames can still be
                    // delivered.
                    frameBusy.set(false);
                }
            });
        }

        /**
         * 宽度不超过 maxWidth 的最大尺寸；都超过时取最小的
         */
        private Camera.Size chooseSize(List<Camera.Size> sizes, int maxWidth) {
            // Compares by area. Example with the sizes 4000x3000, 1920x1080 and 1280x720: a
            // maxWidth of 1920 picks 1920x1080, and a maxWidth of 640 fits none, so 1280x720 is
            // returned. When areas tie, the first size wins. A null or empty list gives null.
            Camera.Size best = null;
            Camera.Size smallest = null;
            if (sizes == null) {
                return null;
            }
            for (Camera.Size size : sizes) {
                if (size.width <= maxWidth && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
                if (smallest == null || size.width * size.height < smallest.width * smallest.height) {
                    smallest = size;
                }
            }
            return best != null ? best : smallest;
        }
    }
}
