/*
 * Scanner screen built on the ZXing embedded CaptureManager and DecoratedBarcodeView, with a torch
 * toggle and decoding from a picked gallery image. startScanner asks for camera permission and
 * only then launches the screen. setupScanner uses the views looked up in initFindView and creates
 * captureManager, to which later lifecycle callbacks are forwarded, so both must run first. Camera
 * scans and decoded images both go to handleScanResult, which picks a web page, a plain result
 * page or a road-info page from the text and closes the scanner.
 */
package com.pelbelix.ylyd.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.pictureSelect.PictureSelectUtil;
import com.pelbelix.service.utils.preferencesUtil.StringUtil;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.activity.WebInfoActivity;
import com.pelbelix.ylyd.scan.util.MyBarcodeCallback;
import com.pelbelix.ylyd.scan.util.ScanUtil;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CustomCaptureActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener, OnNoDoubleClickLisetener {

    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;
    private TextView flashToggleView;
    private TextView localImageView;
    private boolean scanPending = false;

    private Toolbar toolbar;
    private TextView toolbarTitleView;

    /**
     * Latest images returned by the picker, also handed back to it on the next pick.
     */
    private List<LocalMedia> selectedMedia;

    /**
     * Tests for camera flash hardware only; the torch's on/off state is tracked separately in the
     * toggle view's tag.
     */
    private boolean hasFlashlight() {
        //判断有没有闪光灯功能
        return getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }

    private void setupScanner(Bundle savedInstanceState) {
        //初始化captureManager
        initToolbar(toolbar, toolbarTitleView, getString(R.string.road_qr_code));
        captureManager = new CaptureManager(CustomCaptureActivity.this, barcodeView);
        // Reads scan options from the launching intent and restores any saved state.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        MyBarcodeCallback myBarcodeCallback = new MyBarcodeCallback() {
            @Override
            public void possibleResultPoints(List<ResultPoint> list) {

            }

            @Override
            public void handleResult(BarcodeResult barcodeResult) {
                handleScanResult(barcodeResult.getText());
            }
        };
        // decodeContinuous keeps delivering results after the first one instead of stopping after
        // a single decode.
        barcodeView.decodeContinuous(myBarcodeCallback);
        barcodeView.setTorchListener(this);//设置闪光灯监听

        flashToggleView.setOnClickListener(new NoDoubleClickLisetener(this));
        localImageView.setOnClickListener(new NoDoubleClickLisetener(this));
        // The tag mirrors the torch state: onTorchOn and onTorchOff set it, and onClick reads it
        // to choose the next action.
        flashToggleView.setTag("off");
    }

    private void handleScanResult(String text) {

        Map<String, String> values = StringUtil.parseRequestParams(text);
        // With no parsed parameters, a valid URL opens in the web page screen and any other text
        // goes to the plain result screen.
        if (values == null) {
            Intent intent = new Intent();
            if (StringUtil.isValidUrl(text)) {
                intent.setClass(instance, WebInfoActivity.class);
                intent.putExtra("url", text);
            } else {
                intent.setClass(instance, QRCodeResultActivity.class);
                intent.putExtra("result", text);
            }
            startActivity(intent);
            baseFinish();
        } else {
            // With parameters, only a request value of getQRCodeRoadMesg is acted on; other values
            // leave the scanner open with no feedback.
            if ("getQRCodeRoadMesg".equals(values.get("request"))) {

                openWebResult(text);
            }
        }
    }

    private void openWebResult(String qr_code) {
        // The whole scanned text is passed on, not just the parsed parameters.
        WebInfoActivity.start(instance, false, "", qr_code);
        baseFinish();
    }

    public static void startScanner(Context context) {
        XXPermissions xxPermissions = XXPermissions.with(context);
        xxPermissions.permission(PermissionLists.getCameraPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                        // allGranted is false when only part of the request was granted, which
                        // gets the same toast as a denial.
                        if (allGranted) {
                            Intent intent = new Intent(context, CustomCaptureActivity.class);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showStyledToast(context, "请打开相机权限");
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                        ToastUtil.showStyledToast(context, "请打开相机权限");
                    }
                });
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_scan_custom_capture;
    }

    @Override
    public void initFindView() {
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.dbv_custom);
        flashToggleView = (TextView) findViewById(R.id.tv_flash);
        localImageView = (TextView) findViewById(R.id.tv_local_image);

        toolbar = (Toolbar) findViewById(R.id.toolbar_activity);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainSelectorList(data);
                    if (selectedMedia.isEmpty()) {
                        return;
                    }

                    // Only the first picked image is decoded.
                    final String path = selectedMedia.get(0).getPath();
                    // defer delays decodeFromFile until subscription, so it runs under the
                    // schedulers applied by io_main instead of right away on this thread.
                    Observable.defer(new Func0<Observable<Result>>() {
                                @Override
                                public Observable<Result> call() {
                                    return Observable.just(ScanUtil.decodeFromFile(path));
                                }
                            })
                            .compose(TransformUtils.io_main())
                            .subscribe(new Action1<Result>() {
                                @Override
                                public void call(Result result) {
                                    // A null result means no code was found in the image, which
                                    // gets the same scan_error toast as a thrown error.
                                    if (result != null) {
                                        handleScanResult(result.getText());
                                    } else {
                                        ToastUtil.showToast(instance,
                                                getString(R.string.scan_error));
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                    ToastUtil.showToast(instance, getString(R.string.scan_error));
                                }
                            });
                }
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_flash:
                //先判断手机有没有闪光灯功能
                if (hasFlashlight()) {
                    //判断状态
                    if ("off".equals(flashToggleView.getTag())) {
                        // The tag is not changed here; it changes when the barcode view reports
                        // the new torch state through the listener.
                        barcodeView.setTorchOn();
                    } else {
                        barcodeView.setTorchOff();
                    }
                } else {
                    ToastUtil.showStyledToast(instance, "手机没有手电筒功能");
                }
                break;
            case R.id.tv_local_image:
                // The picker is opened with CHOOSE_REQUEST so its result comes back through
                // onActivityResult.
                PictureSelectUtil.pickImagesMax8Selected(instance,
                        PictureConfig.CHOOSE_REQUEST, selectedMedia);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lifecycle events are forwarded so the capture manager can open, pause and release the
        // camera with the screen.
        captureManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        // Forwarded so the capture manager sees the answer to any permission request it made
        // itself.
        captureManager.onRequestPermissionsResult(i, strings, ints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onTorchOff() {
        flashToggleView.setTag("off");
    }

    @Override
    public void onTorchOn() {
        flashToggleView.setTag("on");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setupScanner(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the barcode view consumes stop here; all others get the default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
