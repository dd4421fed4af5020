/*
 * Holds a recognition result for the recognition screen; the fields are final, so the references
 * never change after construction. of builds one from an engine's RecogResult: image becomes
 * takeBitmap and portrait becomes smallBitmap. A null RecogResult gives null, so callers only have
 * to check one value.
 */
package com.evrozo.android.cameraview;

import android.graphics.Bitmap;

import com.evrozo.engine.InfoCollection;

/**
 * 交给识别界面的结果：识别信息、识别用的大图(takeBitmap)和头像/卡面小图(smallBitmap)。
 */
public class DecodeResult {
    /**
     * The same InfoCollection object that the RecogResult exposed, passed by reference.
     */
    private final InfoCollection info;
    private final Bitmap takeBitmap;
    private final Bitmap smallBitmap;

    public DecodeResult(InfoCollection info, Bitmap takeBitmap, Bitmap smallBitmap) {
        this.info = info;
        this.takeBitmap = takeBitmap;
        this.smallBitmap = smallBitmap;
    }

    /**
     * 引擎未识别出结果(null)时也返回 null
     */
    public static DecodeResult of(RecogResult result) {
        return result == null ? null : new DecodeResult(result.getInfo(), result.getImage(), result.getPortrait());
    }

    public InfoCollection getInfo() {
        return info;
    }

    public Bitmap getTakeBitmap() {
        return takeBitmap;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }
}
