/*
 * Immutable pair returned by CameraView.getScanArea. Both values are in upright photo pixels, and
 * rect is clipped to size whenever the two overlap.
 */
package com.evrozo.android.cameraview;

import android.graphics.Rect;
import android.util.Size;

/**
 * 扫描框在照片中的位置：size 为照片上与取景界面对应的区域(从左上角起)，rect 为扫描框在该区域内的坐标。
 */
public class ScanArea {
    private final Rect rect;
    private final Size size;

    public ScanArea(Rect rect, Size size) {
        this.rect = rect;
        this.size = size;
    }

    public Rect getRect() {
        return rect;
    }

    public Size getSize() {
        return size;
    }
}
