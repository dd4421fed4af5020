/*
 * Wraps a ZXing BarcodeCallback so that results arriving within 1000 ms of the last accepted one
 * are dropped. Only accepted results reach the subclass's handleResult.
 */
package com.pelbelix.ylyd.scan.util;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.Calendar;
import java.util.List;

/**
 * 防止重复扫码
 */
public abstract class MyBarcodeCallback implements BarcodeCallback {

    //最后一次扫描时间
    private long lastScanTime = 0;

    public MyBarcodeCallback() {
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        //防止重复扫描，至少需要间隔1000毫秒
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // lastScanTime changes only on an accepted scan, so dropped scans don't extend the window.
        // For example, with scans at 0, 600 and 1100 ms, the first and third are handled.
        if (now - this.lastScanTime > 1000) {
            this.lastScanTime = now;
            handleResult(barcodeResult);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {
    }


    public abstract void handleResult(BarcodeResult barcodeResult);
}
