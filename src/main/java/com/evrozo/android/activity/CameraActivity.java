/*
 * Runs a camera screen that sends preview frames (scan mode) or captured photos (take mode) to a
 * recognition engine chosen by the EngineConfig in the launching intent, then hands the result
 * back through setResult and finishes. onCreate configures the TRECAPI and builds the views, and
 * onResume gets permissions, starts the CameraView and routes its frame and picture callbacks to
 * decodeByScanOnCallback and decodeByTakeOnCallback. Those callbacks share the AtomicBoolean gates
 * decoding, takeMode, changingMode and resultPending, plus the static takeBitmap and smallBitmap
 * fields, which are recycled before each decode and then replaced with the engine's output. A mode
 * switch asked for during a scan decode is deferred until that decode ends. Subclasses can adjust
 * the pipeline through needMirror, changeDegree, changeBitmap and decodeException.
 */
package com.evrozo.android.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syrirex.TParam;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.syrirex.TengineID;
import com.evrozo.android.cameraview.CameraApiConfig;
import com.evrozo.android.cameraview.CameraListeners;
import com.evrozo.android.cameraview.CameraView;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.R;
import com.evrozo.android.cameraview.ScanArea;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.EngineFactory;
import com.evrozo.engine.InfoCollection;
import com.evrozo.engine.RecognitionEngine;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes sent with the permission requests in checkPermissionAndStart;
     * onRequestPermissionsResult handles these two codes itself and passes every other code to
     * super.
     */
    private static final int INT_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3001;
    private static final int INT_PERMISSIONS_REQUEST_CAMERA = 3002;
    /**
     * Long side over short side above which applyFinderRect narrows the landscape scan box: a
     * 2400x1080 screen gives 2.22 and uses 60 percent, while 1920x1080 gives 1.777, stays under
     * the limit and keeps 66.
     */
    private static final float DISPLAY_WIDTH_HEIGHT_RATIO = 1.78F;

    /**
     * Static, so it outlives any single activity instance; nv21ToBitmap and the decode paths write
     * it, the callbacks recycle it before each new decode, and decodeSuccess and decodeFail save
     * whatever it holds when they run.
     */
    public static Bitmap takeBitmap;
    public static Bitmap smallBitmap;

    /**
     * Taken from the EngineConfig in initEngine; stays null when the intent carries no config or
     * the config carries no API.
     */
    protected TRECAPI trecApi = null;
    protected CameraView cameraView;
    protected TengineID engineId;
    protected EngineConfig engineConfig;
    protected TipDialog tipDialog;
    protected BeepManager beepManager;

    /**
     * Gate that lets only one frame or photo be decoded at a time; the two callbacks set it, and
     * prepareModeChange reads it to decide whether a switch can happen at once.
     */
    protected AtomicBoolean decoding = new AtomicBoolean(false);
    /**
     * Atomic copy of engineMode so the camera callbacks can check the current mode without reading
     * the enum field.
     */
    protected AtomicBoolean takeMode = new AtomicBoolean(false);
    /**
     * Set while a mode switch is waiting; the next decode callback sees it and posts
     * switchEngineMode to the view, clearing both this flag and decoding there.
     */
    protected AtomicBoolean changingMode = new AtomicBoolean(false);
    /**
     * Holds what decodeSuccess or decodeFail returned for the latest scan frame; true means the
     * activity is finishing, so the scan gate stays closed.
     */
    protected AtomicBoolean resultPending = new AtomicBoolean(false);

    public View shutterView;
    public View turnView;
    public View captureCloseView;
    public View captureFlashlightView;
    public View captureModeChangeView;
    public View shutterEffectView;
    /**
     * Remembers the configured scan-line setting so that returning from take mode, which hides the
     * line, restores it; it stays false when the config leaves the line off.
     */
    protected boolean scanLineShown;
    protected boolean flashOn = false;

    /**
     * Replaced in initBaseView by the mode from the config and toggled later only by
     * switchEngineMode.
     */
    protected EngineConfig.EngingModeType engineMode = EngineConfig.EngingModeType.SCAN;
    /**
     * True only when the engine's version string contains the authorised marker; when false,
     * initBaseView turns the version tip on.
     */
    protected boolean authorizedVersion = false;

    /**
     * Subclasses may supply another layout, but it must contain every id looked up in
     * initBaseView.
     */
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initEngine must run before initBaseView because the finder rectangle, tip text and mode
        // setup all read engineConfig and engineId.
        super.onCreate(savedInstanceState);
        DebugLog.debug("onCreate");
        initEngine();
        setContentView(getLayoutId());
        //声音播放
        beepManager = new BeepManager(this);
        initBaseView();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera on every pause; onResume starts it again through
        // checkPermissionAndStart.
        cameraView.stop();
        beepManager.pause();
        DebugLog.debug("onPause");
    }

    @Override
    protected void onResume() {
        // Applies the configured orientation on each resume, before checkPermissionAndStart starts
        // the camera.
        updateScreenOrientation();
        super.onResume();
        DebugLog.debug("onResume");
        checkPermissionAndStart();
    }

    /**
     * 切换引擎模式
     */
    protected void switchEngineMode() {
        DebugLog.debug("changeMode()");
        // T_SET_RECMODE takes opposite values for TIDBANK: entering take sends 1 for bank and 0
        // for others, entering scan sends 0 for bank and 1 for others, the same mapping initEngine
        // uses.
        if (engineMode == EngineConfig.EngingModeType.SCAN) {
            engineMode = EngineConfig.EngingModeType.TAKE;
            takeMode.set(true);
            shutterView.setVisibility(View.VISIBLE);
            // The supported engine is set again before the parameter on each switch, in the same
            // order as in initEngine.
            trecApi.setSupportEngine(engineId);
            if (engineId == TengineID.TIDBANK) {
                trecApi.setParam(TParam.T_SET_RECMODE, 1);
            } else {
                trecApi.setParam(TParam.T_SET_RECMODE, 0);
            }
            // 重置拍照模式的相关UI
            cameraView.getFinderView().setAlignmentLine(0);
            cameraView.getFinderView().setDecodeBitmap(null);
            cameraView.getFinderView().setmIsShowScanLine(false);
        } else if (engineMode == EngineConfig.EngingModeType.TAKE) {
            engineMode = EngineConfig.EngingModeType.SCAN;
            takeMode.set(false);
            shutterView.setVisibility(View.INVISIBLE);
            trecApi.setSupportEngine(engineId);
            if (engineId == TengineID.TIDBANK) {
                trecApi.setParam(TParam.T_SET_RECMODE, 0);
            } else {
                trecApi.setParam(TParam.T_SET_RECMODE, 1);
            }
            // 重置扫描模式的相关UI
            cameraView.getFinderView().setmIsShowScanLine(scanLineShown);
        }
    }

    /**
     * 准备改变引擎模式
     */
    protected void prepareModeChange() {
        DebugLog.debug("changeModePrepare()");
        // compareAndSet shows the "switching" dialog only once per pending switch, even if the
        // button is tapped repeatedly.
        if (changingMode.compareAndSet(false, true)) {
            if (tipDialog != null) {
                tipDialog.show();
                tipDialog.setMessage("切换中...");
            } else {
                tipDialog = new TipDialog(this);
                tipDialog.show();
                tipDialog.setMessage("切换中...");
            }
        }
        // In take mode with no decode running, no callback is pending, so the switch is done here
        // at once. In scan mode, or while a photo decode is running, the flag stays set and the
        // next decode callback does the switch.
        if (engineMode == EngineConfig.EngingModeType.TAKE && !decoding.get()) {
            switchEngineMode();
            changingMode.set(false);
            if (tipDialog != null) {
                tipDialog.dismiss();
            }
        }
    }

    /**
     * 更新屏幕方向
     */
    protected void updateScreenOrientation() {
        DebugLog.debug("changeScreenOrientation()");
        // Leaves the orientation unchanged when there is no config or it names no orientation; any
        // other orientation value is also ignored.
        if (null == engineConfig) {
            return;
        }
        if (null == engineConfig.getScreenOrientation()) {
            return;
        }
        if (engineConfig.getScreenOrientation() == EngineConfig.ScreenOrientationType.LANDSCAPE) {
            DebugLog.debug("Landscape");
            // setRequestedOrientation is skipped when that orientation is already requested.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (engineConfig.getScreenOrientation() == EngineConfig.ScreenOrientationType.PORTRAIT) {
            DebugLog.debug("Portrait");
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 开启闪光灯转换
     */
    protected void toggleFlash() {
        DebugLog.debug("changeFlash()");
        // flashOn records which of the two CameraView codes was sent last; it starts false, so the
        // first tap sends 2 and the next sends 0.
        if (!flashOn) {
            cameraView.setFlash(2);
            flashOn = true;
        } else {
            cameraView.setFlash(0);
            flashOn = false;
        }
    }

    /**
     * 获取和设置引擎参数
     */
    protected void initEngine() {
        DebugLog.debug("engineGetAndSetparam()");
        Intent intent = getIntent();
        // The config travels as a serializable extra keyed by the EngineConfig simple class name;
        // without it the engine fields keep their defaults.
        engineConfig = (EngineConfig) intent.getSerializableExtra(EngineConfig.class.getSimpleName());
        if (null != engineConfig) {
            DebugLog.debug("engineGetAndSetparam() engineConfig != null");
            DebugLog.debug("OCR LIB ver:2.3.01-20210507");
            trecApi = engineConfig.getRecApi();
            // With no API the method shows a toast and stops, so no engine parameter is set.
            if (null == trecApi) {
                Toast.makeText(this, "引擎为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String version = trecApi.getVersion();
            authorizedVersion = version != null && version.contains("授权版本");
            engineId = engineConfig.getEngineId();
            TStatus status = trecApi.setSupportEngine(engineId);
            // 加载so库UnsatisfiedLinkError，返回把错误信息给调用者
            if (status != null && TStatus.TR_ENGINE_ERROR == status) {
                InfoCollection info = new InfoCollection();
                info.setDataLength(700);
                info.setName("TR_SetSupportEngine() UnsatisfiedLinkError");
                intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                setResult(engineConfig.getResultCode(), intent);
                finish();
            }
            // Initial recognition mode, with the same bank-inverted mapping that switchEngineMode
            // uses.
            if (EngineConfig.EngingModeType.SCAN == engineConfig.getEngineMode()) {
                if (engineId == TengineID.TIDBANK) {
                    trecApi.setParam(TParam.T_SET_RECMODE, 0);
                } else {
                    trecApi.setParam(TParam.T_SET_RECMODE, 1);
                }
            } else if (EngineConfig.EngingModeType.TAKE == engineConfig.getEngineMode()) {
                if (engineId == TengineID.TIDBANK) {
                    trecApi.setParam(TParam.T_SET_RECMODE, 1);
                } else {
                    trecApi.setParam(TParam.T_SET_RECMODE, 0);
                }
            }
            // One config flag turns both T_SET_HEADIMG and T_SET_BANK_LINE_STREAM on or off
            // together.
            if (engineConfig.isPortraitEnabled()) {
                trecApi.setParam(TParam.T_SET_HEADIMG, 1);
                trecApi.setParam(TParam.T_SET_BANK_LINE_STREAM, 1);
            } else {
                trecApi.setParam(TParam.T_SET_HEADIMG, 0);
                trecApi.setParam(TParam.T_SET_BANK_LINE_STREAM, 0);
            }
            if (engineConfig.isCheckCopyMode()) {
                trecApi.setParam(TParam.T_SET_CHECKCOPY_MODE, 1);
            } else {
                trecApi.setParam(TParam.T_SET_CHECKCOPY_MODE, 0);
            }
            if (engineConfig.isRotate180()) {
                trecApi.setParam(TParam.T_SET_ROTATE_180, 1);
            } else {
                trecApi.setParam(TParam.T_SET_ROTATE_180, 0);
            }
            // Quality evaluation is switched on for every configuration.
            trecApi.setParam(TParam.T_SET_EVALUE_QUALITY, 1);
            if (engineConfig.isDetectMode()) {
                trecApi.setParam(TParam.T_SET_DETECT_MODE, 1);
            } else {
                trecApi.setParam(TParam.T_SET_DETECT_MODE, 0);
            }
            if (engineConfig.isScanMode()) {
                trecApi.setParam(TParam.T_SET_SCAN_MODE, 1);
            } else {
                trecApi.setParam(TParam.T_SET_SCAN_MODE, 0);
            }
            // Writing logs to file needs a non-empty log dir; without one, file logging is turned
            // off and console logging still follows isVerbose.
            if (engineConfig.isDebugLog()) {
                if (engineConfig.getLogDir() != null && !"".equals(engineConfig.getLogDir())) {
                    DebugLog.setLogDir(engineConfig.getLogDir());
                    DebugLog.configure(engineConfig.isVerbose(), engineConfig.isDebugLog());
                } else {
                    DebugLog.configure(engineConfig.isVerbose(), false);
                }
            } else {
                DebugLog.configure(engineConfig.isVerbose(), engineConfig.isDebugLog());
            }
            // 启用旧相机接口
            CameraApiConfig.useLegacyCamera = engineConfig.isUseLegacyCamera() || Build.VERSION.SDK_INT < CameraApiConfig.minCamera2Sdk;
        }
    }

    /**
     * 获取屏幕分辨率
     */
    public Point getScreenResolution(Context context) {
        DebugLog.debug("getScreenResolution()");
        Point screenResolution = new Point();
        // Display.getRealMetrics is called through reflection to get the full display size; if any
        // step throws, the trace is printed and the Point is returned as (0,0).
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            screenResolution.x = metrics.widthPixels;
            screenResolution.y = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenResolution;
    }

    /**
     * 初始化会用到的视图，包括闪光灯、转换按钮、拍照按钮、边框
     */
    protected void initBaseView() {
        DebugLog.debug("initBaseView()");
        // Every id looked up here has to exist in the layout from getLayoutId, since the click
        // listeners are attached without null checks.
        cameraView = findViewById(R.id.camera_view);
        shutterEffectView = findViewById(R.id.shutter_effect);
        shutterView = findViewById(R.id.shutter);
        turnView = findViewById(R.id.turn);
        captureCloseView = findViewById(R.id.capture_close);
        captureFlashlightView = findViewById(R.id.capture_flashlight);
        captureModeChangeView = findViewById(R.id.capture_mode_change);
        shutterView.setOnClickListener(this);
        turnView.setOnClickListener(this);
        captureCloseView.setOnClickListener(this);
        captureFlashlightView.setOnClickListener(this);
        captureModeChangeView.setOnClickListener(this);
        // 兼容没有闪光灯的设备
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            captureFlashlightView.setVisibility(View.INVISIBLE);
        }
        // The config's mode sets both the shutter visibility and takeMode; a mode other than SCAN
        // or TAKE leaves both as the layout and field defaults.
        engineMode = engineConfig.getEngineMode();
        if (engineMode == EngineConfig.EngingModeType.SCAN) {
            shutterView.setVisibility(View.INVISIBLE);
            takeMode.set(false);
        } else if (engineMode == EngineConfig.EngingModeType.TAKE) {
            shutterView.setVisibility(View.VISIBLE);
            takeMode.set(true);
        }
        // 不能更换模式
        if (!engineConfig.isModeChangeable()) {
            captureModeChangeView.setVisibility(View.INVISIBLE);
        }
        // Both helpers branch on engineId, which initEngine has already set.
        applyFinderRect(cameraView.getFinderView());
        applyTipText(cameraView.getFinderView());
        // 处理Dialog
        tipDialog = new TipDialog(this);
        // 显示扫描线
        if (engineConfig.isShowScanLine()) {
            cameraView.getFinderView().setmIsShowScanLine(engineConfig.isShowScanLine());
            scanLineShown = engineConfig.isShowScanLine();
            if (engineConfig.getScanLineColor() != 0) {
                cameraView.getFinderView().setmScanLineColor(engineConfig.getScanLineColor());
            }
        }
        // The version tip shows for unauthorised engines, but because isHideVersionTip is applied
        // afterwards, hiding always wins.
        cameraView.getFinderView().setVersionTip(!authorizedVersion);
        if (engineConfig.isHideVersionTip()) {
            cameraView.getFinderView().setVersionTip(false);
        }
        cameraView.getFinderView().setShowAboutInfo(engineConfig.isShowAboutInfo());
        cameraView.setMakeMeasureSpec(engineConfig.isMakeMeasureSpec());
        // Size limits are passed on only when positive; 0 or below leaves CameraView's defaults.
        if (engineConfig.getMaximumWidth() > 0) {
            cameraView.setMaximumWidth(engineConfig.getMaximumWidth());
        }
        if (engineConfig.getMaximumPreviewWidth() > 0) {
            cameraView.setMaximumPreviewWidth(engineConfig.getMaximumPreviewWidth());
        }
    }

    /**
     * 设置扫描框位置
     */
    protected FinderView applyFinderRect(FinderView riv) {
        // hScale is the landscape box width in percent of the screen: 66 normally and 60 on
        // screens longer than DISPLAY_WIDTH_HEIGHT_RATIO. If getScreenResolution returned (0,0),
        // the ratio is 0/0, which is NaN, so the comparison is false and 66 stays.
        int hScale = 66;
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 屏幕尺寸
            Point point = getScreenResolution(this);
            if ((float) Math.max(point.x, point.y) / (float) Math.min(point.x, point.y) > DISPLAY_WIDTH_HEIGHT_RATIO) {
                hScale = 60;
            }
        }
        // Heights are given as a percentage of the box width: for plates in portrait the box is 60
        // percent of the width, and its height is 55 percent of that.
        if (engineId == TengineID.TIDLPR) {
            riv.setRectCenterXPercent(50);
            riv.setRectCenterYPercent(60);
            riv.setRectPortraitWidthPercent(60);
            riv.setRectPortraitHeightPercentByWidth(55);
            riv.setRectLandscapeWidthPercent(35);
            riv.setRectLandscapeHeightPercentByWidth(55);
        } else {
            // The two licence types get 2 extra points of landscape width, so a tall landscape
            // screen gives 60+2=62; these branches set no centre and keep whatever centre the
            // FinderView already holds.
            if (engineId == TengineID.TIDJSZCARD) {
                riv.setRectPortraitWidthPercent(85);
                riv.setRectPortraitHeightPercentByWidth(67);
                riv.setRectLandscapeWidthPercent(hScale + 2);
                riv.setRectLandscapeHeightPercentByWidth(67);
            } else if (engineId == TengineID.TIDXSZCARD) {
                riv.setRectPortraitWidthPercent(85);
                riv.setRectPortraitHeightPercentByWidth(67);
                riv.setRectLandscapeWidthPercent(hScale + 2);
                riv.setRectLandscapeHeightPercentByWidth(67);
            } else if (engineId == TengineID.TIDBIZLIC) {
                riv.setRectCenterXPercent(50);
                riv.setRectCenterYPercent(50);
                riv.setRectPortraitWidthPercent(85);
                riv.setRectPortraitHeightPercentByWidth(130);
                riv.setRectLandscapeWidthPercent(hScale + 2);
                riv.setRectLandscapeHeightPercentByWidth(67);
            } else {
                riv.setRectCenterXPercent(50);
                riv.setRectCenterYPercent(45);
                riv.setRectPortraitWidthPercent(85);
                riv.setRectPortraitHeightPercentByWidth(63);
                riv.setRectLandscapeWidthPercent(hScale);
                riv.setRectLandscapeHeightPercentByWidth(63);
            }
        }
        // In landscape every engine except TIDLPR is re-centred at 50,50, replacing the centres
        // set above; plates keep their 50,60 centre.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && engineId != TengineID.TIDLPR) {
            riv.setRectCenterXPercent(50);
            riv.setRectCenterYPercent(50);
        }
        return riv;
    }

    /**
     * 设置底部文字
     */
    protected FinderView applyTipText(FinderView riv) {
        // Engines not listed here keep the FinderView's existing tip text.
        if (engineId == TengineID.TIDLPR) {
            riv.setTipText("将车牌放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDBANK) {
            riv.setTipText("将银行卡放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDCARD2) {
            riv.setTipText("将身份证放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDXSZCARD) {
            riv.setTipText("将行驶证放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDJSZCARD) {
            riv.setTipText("将驾驶证放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDTICKET) {
            riv.setTipText("将火车票放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDSSCCARD) {
            riv.setTipText("将社保卡放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDPASSPORT) {
            riv.setTipText("将护照放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDBIZLIC) {
            riv.setTipText("将营业执照放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDEEPHK) {
            riv.setTipText("将港澳通行证放入框内，并对齐边缘");
        }
        return riv;
    }

    // ==============================识别================================
    protected boolean needMirror() {
        // Hook returning false by default; a subclass returning true makes both decode paths flip
        // the frame horizontally after rotating it.
        DebugLog.debug("needMirror()");
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DebugLog.debug("onRequestPermissionsResult()");
        // Only the first grant result is checked; a denial shows a toast and closes the screen. A
        // grant needs no action here because the activity resumes after the permission dialog, and
        // checkPermissionAndStart runs again.
        if (requestCode == INT_PERMISSIONS_REQUEST_CAMERA || requestCode == INT_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "没有获得相关权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        if (requestCode != INT_PERMISSIONS_REQUEST_CAMERA && requestCode != INT_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 检查权限，执行相应的操作
     */
    protected void checkPermissionAndStart() {
        // Both storage and camera permissions are needed. Camera is requested first and storage on
        // the following resume, so each round trip asks for one permission.
        if (PermissionUtils.hasStoragePermission(this) && PermissionUtils.hasCameraPermission(this)) {
            DebugLog.debug("cameraOnResume()");
            cameraView.start();
            // The listeners are installed on each resume, right after the camera is started.
            setupCameraCallbacks();
            // 音效
            beepManager.resume();
        } else {
            DebugLog.debug("checkPermission()");
            if (!PermissionUtils.hasCameraPermission(this)) {
                PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, INT_PERMISSIONS_REQUEST_CAMERA);
            } else {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, INT_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * 相机回调，用于图片帧、拍照以及相机错误
     */
    protected void setupCameraCallbacks() {
        DebugLog.debug("setupCameraCallbacks()");
        // A focus lock plays the white shutter flash; captured pictures go to the take path and
        // preview frames go to the scan path.
        cameraView.setOnFocusLockedListener(new CameraListeners.OnFocusLockedListener() {
            @Override
            public void onFocusLocked() {
                showShutterEffect();
            }
        });
        cameraView.setOnTurnCameraFailListener(new CameraListeners.OnTurnCameraFailListener() {
            @Override
            public void onTurnCameraFail(Exception e) {
                Toast.makeText(CameraActivity.this, "切换相机失败，确定设备有其它镜头吗？", Toast.LENGTH_SHORT).show();
            }
        });
        cameraView.setOnCameraErrorListener(new CameraListeners.OnCameraErrorListener() {
            @Override
            public void onCameraError(Exception e, String message) {
                showCameraErrorDialog(e, message);
            }
        });
        cameraView.setOnPictureTakenListener(new CameraListeners.OnPictureTakenListener() {
            @Override
            public void onPictureTaken(final Bitmap bitmap, final int degree) {
                decodeByTakeOnCallback(bitmap, degree);
            }
        });
        cameraView.setOnFrameBytesListener(new CameraListeners.OnFrameBytesListener() {
            @Override
            public void onFrameBytes(byte[] nv21bytes, int width, int height, int degree) {
                decodeByScanOnCallback(nv21bytes, width, height, degree);
            }
        });
    }

    /**
     * 打开快门或拍照
     */
    protected void startTakePicture() {
        DebugLog.debug("startTakePicture()");
        if (cameraView != null) {
            // The spinner is shown straight after the capture request; decodeSuccess or decodeFail
            // dismisses it in take mode.
            cameraView.takePicture();
        }
        if (tipDialog != null) {
            tipDialog.show();
            tipDialog.setMessage("识别中...");
        }
    }

    /**
     * 切换相机
     */
    protected void switchCamera() {
        DebugLog.debug("switchCamera()");
        if (cameraView != null) {
            cameraView.switchCamera();
        }
    }

    /**
     * 修改bmp的旋转角度
     */
    protected float changeDegree(float degree) {
        // Identity hook for the rotation angle; decodeByScan rotates by the returned value, while
        // decodeByTake rotates by its negative.
        DebugLog.debug("changeDegree() " + degree);
        return degree;
    }

    /**
     * 修改bmp的内容
     */
    protected Bitmap changeBitmap(Bitmap takeBitmap) {
        // Identity hook applied to the bitmap right before it is passed to the engine in both
        // paths.
        DebugLog.debug("changeBitmap()");
        return takeBitmap;
    }

    /**
     * nv21ToBitmap
     */
    protected Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        try {
            // The NV21 frame goes through JPEG at quality 70 and is decoded as RGB_565, which uses
            // 2 bytes per pixel instead of 4 for ARGB_8888. The result is also stored in the
            // static takeBitmap.
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 70, stream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = false;
            takeBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), options);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("nv21ToBitmap() YuvImage " + e.getMessage());
            decodeException(EngineConfig.EngingModeType.SCAN, e);
            takeBitmap = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            DebugLog.debug("nv21ToBitmap() YuvImage " + e.getMessage());
            decodeException(EngineConfig.EngingModeType.SCAN, new Exception("nv21ToBitmap OutOfMemoryError"));
            takeBitmap = null;
        }
        return takeBitmap;
    }

    /**
     * 扫描模式下出现异常的处理
     */
    protected void decodeException(EngineConfig.EngingModeType CodeMode, Throwable t) {
        // Default only logs; subclasses override it to react to errors, and CodeMode tells which
        // path failed.
        DebugLog.error("decodeException()");
    }

    /**
     * 扫描识别
     */
    protected final InfoCollection decodeByScan(byte[] bytes, int width, int height, int angle) {
        DebugLog.debug("decodeByScan() w:" + width + " h:" + height + " r:" + angle);
        takeBitmap = nv21ToBitmap(bytes, width, height);
        if (takeBitmap == null) {
            DebugLog.debug("takeBitamp is null");
            decodeException(EngineConfig.EngingModeType.SCAN, new Exception("bitmap is null"));
            return null;
        }
        int bmpWidth = takeBitmap.getWidth();
        int bmpHeight = takeBitmap.getHeight();
        // The angle argument is replaced by the camera's own degrees. In landscape a wide bitmap
        // uses the landscape degree, and a tall one uses the portrait degree minus 90, so a
        // portrait degree of 90 gives 0 and no rotation. In portrait the portrait degree is used.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (bmpWidth > bmpHeight) {
                DebugLog.debug("Landscape and w > h");
                angle = cameraView.getCameraViewImpl().getLandscapeDegree();
            } else {
                DebugLog.debug("Landscape and w <= h");
                angle = cameraView.getCameraViewImpl().getPortraitDegree() - 90;
            }
        } else {
            DebugLog.debug("Portrait");
            angle = cameraView.getCameraViewImpl().getPortraitDegree();
        }
        float degree = changeDegree(angle);
        Matrix matrix = new Matrix();
        // Rotation is applied first and the mirror second, because postScale follows postRotate.
        matrix.postRotate(degree);
        if (needMirror()) {
            matrix.postScale(-1, 1);
        }
        // 旋转一定角度，获取正向图像帧
        if (degree != 0 || needMirror()) {
            try {
                DebugLog.debug("Bitmap.createBitmap() degree !=0 or needMirror()");
                takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                DebugLog.debug("Bitmap.createBitmap() " + e.getMessage());
                decodeException(EngineConfig.EngingModeType.SCAN, e);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.debug("Bitmap.createBitmap() " + e.getMessage());
                decodeException(EngineConfig.EngingModeType.SCAN, e);
                return null;
            }
        }
        DebugLog.info("frameBitmap size2:" + takeBitmap.getWidth() + "x" + takeBitmap.getHeight());
        try {
            // false selects the scan area sized for the preview frame; its rect is drawn on the
            // finder and later given to the engine.
            ScanArea p = cameraView.getScanArea(false);
            if (p != null && cameraView.getFinderView() != null) {
                cameraView.getFinderView().setScanRectInPhoto(p.getRect());
            }
            if (engineConfig.isMakeMeasureSpec()) {
                try {
                    // Crops the top-left region of the size in the scan area. If that throws, for
                    // example because a 1280x720 size does not fit a 720x1280 frame, the same
                    // region is cut with width and height swapped and turned 90 degrees, which
                    // gives 1280x720.
                    takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, p.getSize().getWidth(), p.getSize().getHeight());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    DebugLog.error("isMakeMeasureSpec() " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.error("isMakeMeasureSpec() " + e.getMessage());
                    // 对调长宽
                    Matrix tempMatrix = new Matrix();
                    tempMatrix.postRotate(90);
                    takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, p.getSize().getHeight(), p.getSize().getWidth(), tempMatrix, false);
                }
            }
            DebugLog.info("decodeBitmap size:" + takeBitmap.getWidth() + "x" + takeBitmap.getHeight());
            cameraView.getFinderView().setScanPhotoSize(cameraView.getPreviewSize());
            cameraView.getFinderView().setTakePhotoSize(cameraView.getPictureSize());
            // A new engine is built by the factory for every frame, based on engineId.
            RecognitionEngine engine = new EngineFactory().createEngine(engineId);
            DebugLog.debug("decodeByBitmap() start");
            DecodeResult result = engine.decodeByBitmap(changeBitmap(takeBitmap), p.getRect(), cameraView.getFinderView(), this, trecApi, engineConfig);
            DebugLog.debug("decodeByBitmap() end");
            // The engine's bitmaps replace the static fields, so decodeSuccess saves what the
            // engine returned.
            if (result != null) {
                takeBitmap = result.getTakeBitmap();
                smallBitmap = result.getSmallBitmap();
                return result.getInfo();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("decodeByScan() " + e.getMessage());
            decodeException(EngineConfig.EngingModeType.SCAN, e);
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            DebugLog.debug("decodeByScan() " + e.getMessage());
            decodeException(EngineConfig.EngingModeType.SCAN, new Exception("decodeByScan OutOfMemoryError"));
            return null;
        }
    }

    /**
     * 处理扫描结果
     */
    protected boolean decodeSuccess(final EngineConfig.EngingModeType CodeMode, final InfoCollection info) {
        DebugLog.debug("decodeSuccess()");
        // The launching intent is reused as the result data, with the info under "info" and the
        // result code taken from the config.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        setResult(engineConfig.getResultCode(), intent);
        // Images go to app-private files named takeBitmap.png and smallBitmap.png, overwriting any
        // earlier copies.
        if (null != engineConfig && engineConfig.isSaveImage()) {
            if (takeBitmap != null) {
                saveBitmap(this, takeBitmap, "takeBitmap", CameraActivity.Extension.png, 100);
            }
            if (smallBitmap != null) {
                saveBitmap(this, smallBitmap, "smallBitmap", CameraActivity.Extension.png, 100);
            }
        }
        beepManager.playBeep();
        // Only take mode shows the spinner, so only take mode dismisses it.
        if (CodeMode == EngineConfig.EngingModeType.TAKE) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
        finish();
        // Returning true tells the scan callback that the activity is finishing.
        return true;
    }

    /**
     * 处理识别失败
     */
    protected boolean decodeFail(final EngineConfig.EngingModeType CodeMode) {
        DebugLog.debug("decodeFail()");
        // 拍照模式识别失败仍然保存效果图
        if (CodeMode == EngineConfig.EngingModeType.TAKE) {
            if (null != engineConfig && engineConfig.isSaveImage()) {
                if (takeBitmap != null) {
                    saveBitmap(this, takeBitmap, "takeBitmap", CameraActivity.Extension.png, 100);
                }
                if (smallBitmap != null) {
                    saveBitmap(this, smallBitmap, "smallBitmap", CameraActivity.Extension.png, 100);
                }
            }
            if (CodeMode == EngineConfig.EngingModeType.TAKE) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * 保存Bitmap
     *
     * @param context
     * @param bitmap
     * @param name
     * @param extension
     * @param quality   (1-100)
     * @return true 保存成功；false 未保存成功
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name, CameraActivity.Extension extension, int quality) {
        DebugLog.debug("saveBitmapToData()");
        // Quality is clamped into 1..100: 150 becomes 100 and 0 becomes 1.
        if (quality > 100) {
            quality = 100;
        } else if (quality < 1) {
            quality = 1;
        }
        FileOutputStream stream = null;
        try {
            // MODE_PRIVATE writes into the app's own files directory and replaces an existing file
            // with the same name.
            stream = context.openFileOutput(name + "." + extension.toString(), Context.MODE_PRIVATE);
            // Extension has only png, so this is the only format written.
            if (extension == CameraActivity.Extension.png) {
                //png compressFormat will ignore quality parameter
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
            }
            if (stream != null) {
                stream.flush();
                stream.close();
            }
        } catch (Exception e) {
            //信息获取失败，写入图片失败
            if (e.getMessage() != null) {
                DebugLog.warn(e.getMessage());
            } else {
                e.printStackTrace();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            // Any failure while opening, compressing or flushing is logged, the stream is closed,
            // and false is returned.
            return false;
        }
        return true;
    }

    private void showShutterEffect() {
        // Fades from the current alpha to 0 over 300 ms, then hides the view and resets its alpha
        // to 0.8 for the next flash; the first flash starts from the layout's alpha.
        shutterEffectView.setVisibility(View.VISIBLE);
        shutterEffectView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shutterEffectView.setVisibility(View.GONE);
                shutterEffectView.setAlpha(0.8f);
            }
        });
    }

    /**
     * 拍照识别
     */
    protected final InfoCollection decodeByTake(Bitmap bitmap, int angle) {
        DebugLog.debug("decodeByTake()");
        // A null photo returns null, which the take callback treats as a failure and finishes.
        if (bitmap == null) {
            DebugLog.debug("bitmap is null");
            return null;
        }
        float degree = changeDegree(angle);
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Rotates by the negative of the angle, the opposite sign to decodeByScan; mirroring is
        // applied after the rotation.
        matrix.postRotate(-degree);
        if (needMirror()) {
            matrix.postScale(-1, 1);
        }
        Bitmap frameBitmap = bitmap;
        // 旋转一定角度，获取正向图像帧
        if (degree != 0 || needMirror()) {
            DebugLog.debug("degree != 0 or needMirror()");
            try {
                frameBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                DebugLog.debug("decodeByTake() " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.debug("decodeByTake() " + e.getMessage());
                decodeException(EngineConfig.EngingModeType.TAKE, e);
                return null;
            }
        }
        DebugLog.info("frameBitmap size2:" + frameBitmap.getWidth() + "x" + frameBitmap.getHeight());
        try {
            // 有框情况下开始裁剪
            ScanArea p = cameraView.getScanArea(true);
            Bitmap scanBitmap = null;
            try {
                float bitmapWHRatio = frameBitmap.getWidth() / (float) frameBitmap.getHeight();
                float bitmapDRatio = p.getSize().getWidth() / (float) p.getSize().getHeight();
                // A portrait photo whose target size is landscape, taken on a landscape screen, is
                // cropped with width and height swapped and turned -90 degrees: a 3000x4000 photo
                // and a 4000x3000 area give ratios 0.75 and 1.33, so a 3000x4000 crop becomes
                // 4000x3000.
                if (bitmapWHRatio < 1f && bitmapDRatio >= 1f && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横向屏幕下竖屏照片转为横向照片
                    Matrix tempMatrix = new Matrix();
                    tempMatrix.postRotate(-90);
                    scanBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, p.getSize().getHeight(), p.getSize().getWidth(), tempMatrix, false);
                } else {
                    scanBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, p.getSize().getWidth(), p.getSize().getHeight());
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                DebugLog.debug("decodeByTake() " + e.getMessage());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                DebugLog.debug("decodeByTake() " + e.getMessage());
                // 对调长宽
                Matrix tempMatrix = new Matrix();
                tempMatrix.postRotate(90);
                scanBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, p.getSize().getHeight(), p.getSize().getWidth(), tempMatrix, false);
            }
            DebugLog.info("decodeBitmap size:" + scanBitmap.getWidth() + "x" + scanBitmap.getHeight());
            // ID cards are cut down to the scan rect only when cropping is on and the full image
            // is not requested; every other engine is cut whenever cropping is on.
            if (TengineID.TIDCARD2 == engineId) {
                if (engineConfig.isCropEnabled() && !engineConfig.isIdCardFullImage()) {
                    Rect rect = p.getRect();
                    scanBitmap = Bitmap.createBitmap(scanBitmap, rect.left, rect.top, rect.width(), rect.height());
                    DebugLog.info("decodeBitmap fragment size:" + scanBitmap.getWidth() + "x" + scanBitmap.getHeight());
                }
            } else {
                if (engineConfig.isCropEnabled()) {
                    Rect rect = p.getRect();
                    scanBitmap = Bitmap.createBitmap(scanBitmap, rect.left, rect.top, rect.width(), rect.height());
                    DebugLog.info("decodeBitmap fragment size:" + scanBitmap.getWidth() + "x" + scanBitmap.getHeight());
                }
            }
            cameraView.getFinderView().setScanPhotoSize(cameraView.getPreviewSize());
            cameraView.getFinderView().setTakePhotoSize(cameraView.getPictureSize());
            RecognitionEngine engine = new EngineFactory().createEngine(engineId);
            DebugLog.debug("decodeByPicture() start");
            DecodeResult result = engine.decodeByPicture(changeBitmap(scanBitmap), p.getRect(), cameraView.getFinderView(), this, trecApi, engineConfig);
            DebugLog.debug("decodeByPicture() end");
            if (result != null) {
                takeBitmap = result.getTakeBitmap();
                smallBitmap = result.getSmallBitmap();
                return result.getInfo();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("decodeByTake() " + e.getMessage());
            decodeException(EngineConfig.EngingModeType.TAKE, e);
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            DebugLog.debug("decodeByTake() " + e.getMessage());
            decodeException(EngineConfig.EngingModeType.TAKE, new Exception("decodeByTake OutOfMemoryError"));
            return null;
        }
    }

    /**
     * 扫描帧回调
     */
    protected final synchronized void decodeByScanOnCallback(final byte[] nv21bytes, int width, int height, int degree) {
        // Preview frames are dropped in take mode and while another decode holds the gate;
        // synchronized also keeps two frames from entering at once.
        if (takeMode.get()) {
            return;
        }
        if (decoding.get()) {
            return;
        }
        DebugLog.debug("decodeByScanOnCallback()");
        // decoding stays set after a success because decodeSuccess returns true and the activity
        // is finishing. No later frame is decoded or can overwrite the result.
        decoding.set(true);
        // The previous bitmaps are recycled before each new decode, and System.gc is asked to
        // reclaim memory before the next allocation.
        if (takeBitmap != null && !takeBitmap.isRecycled()) {
            takeBitmap.recycle();
            takeBitmap = null;
        }
        if (smallBitmap != null && !smallBitmap.isRecycled()) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
        System.gc();
        DebugLog.debug("decodeByScan start");
        InfoCollection info = decodeByScan(nv21bytes, width, height, degree);
        DebugLog.debug("decodeByScan end");
        if (info != null) {
            // resultPending records whether the activity is finishing, and the gate logic below
            // uses it.
            resultPending.set(decodeSuccess(EngineConfig.EngingModeType.SCAN, info));
        } else {
            resultPending.set(decodeFail(EngineConfig.EngingModeType.SCAN));
        }
        // A pending switch is run on the UI thread through cameraView.post. The gate is reopened
        // only inside that runnable, so frames that arrive before it runs are dropped.
        if (changingMode.get()) {
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    switchEngineMode();
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    changingMode.set(false);
                    decoding.set(false);
                }
            });
        } else {
            // In scan mode decodeFail returns false, so the gate reopens and the next frame is
            // tried.
            if (!resultPending.get()) {
                decoding.set(false);
            }
        }
    }

    /**
     * 拍照回调
     */
    protected final synchronized void decodeByTakeOnCallback(final Bitmap bitmap, final int degree) {
        DebugLog.debug("decodeByTakeOnCallback() " + degree);
        // Pictures that arrive outside take mode are ignored, as are pictures that arrive while a
        // decode is running.
        if (!takeMode.get()) {
            return;
        }
        if (decoding.get()) {
            return;
        }
        decoding.set(true);
        // As in scan mode, the earlier bitmaps are recycled here, but this path does not call
        // System.gc.
        if (takeBitmap != null && !takeBitmap.isRecycled()) {
            takeBitmap.recycle();
            takeBitmap = null;
        }
        if (smallBitmap != null && !smallBitmap.isRecycled()) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
        DebugLog.debug("decodeByTake start");
        InfoCollection info = decodeByTake(bitmap, degree);
        DebugLog.debug("decodeByTake end");
        if (info != null) {
            // The return values are ignored because in take mode both methods finish the activity.
            decodeSuccess(EngineConfig.EngingModeType.TAKE, info);
        } else {
            decodeFail(EngineConfig.EngingModeType.TAKE);
        }
        // Same deferred switch as the scan path: the switch, dialog dismissal and gate release all
        // happen in the posted runnable.
        if (changingMode.get()) {
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    switchEngineMode();
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    changingMode.set(false);
                    decoding.set(false);
                }
            });
        } else {
            // In take mode both decodeSuccess and decodeFail finish the activity, so the gate is
            // reopened unconditionally.
            decoding.set(false);
        }
    }

    public void showCameraErrorDialog(Exception e, String message) {
        DebugLog.debug("displayFrameworkBugMessageAndExit()");
        // Shows the camera's error message, and the confirm button closes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage("相机出现异常，请重新尝试一下：" + message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view ids that initBaseView registered with this listener.
        int viewId = view.getId();
        if (viewId == R.id.shutter) {
            startTakePicture();
        } else if (viewId == R.id.turn) {
            switchCamera();
        } else if (viewId == R.id.capture_close) {
            finish();
        } else if (viewId == R.id.capture_flashlight) {
            toggleFlash();
        } else if (viewId == R.id.capture_mode_change) {
            prepareModeChange();
        }
    }

    /**
     * File extension for saveBitmap; the constant's name is used directly as the file suffix.
     */
    public enum Extension {
        png
    }

}
