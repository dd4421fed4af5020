/*
 * Contract for per-document recognizers. Implementations supply the two recognize methods, and the
 * default decode methods wrap the returned RecogResult in a DecodeResult, so a null from the
 * engine reaches the caller as null. area is the scan rectangle inside bitmap. The FinderView,
 * Context, TRECAPI and EngineConfig arguments are passed through unchanged.
 */
package com.evrozo.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.RecogResult;
import com.syrirex.TRECAPI;

/**
 * 识别引擎：每种证件一个实现。recognizeBitmap 识别扫描帧(先检测证件边线，对齐后才识别)，
 * recognizeArea 识别整张拍照图片；识别不到时返回 null。
 */
public interface RecognitionEngine {

    RecogResult recognizeBitmap(Bitmap bitmap, Rect area, FinderView view, Context context, TRECAPI api, EngineConfig config);

    RecogResult recognizeArea(Bitmap bitmap, Rect area, FinderView view, Context context, TRECAPI api, EngineConfig config);

    /**
     * 扫描模式：识别一帧预览图像
     */
    default DecodeResult decodeByBitmap(Bitmap bitmap, Rect area, FinderView view, Context context, TRECAPI api, EngineConfig config) {
        // Scan mode: runs on a single preview frame, using the edge-checking recognizeBitmap path.
        return DecodeResult.of(recognizeBitmap(bitmap, area, view, context, api, config));
    }

    /**
     * 拍照模式：识别拍下的照片
     */
    default DecodeResult decodeByPicture(Bitmap bitmap, Rect area, FinderView view, Context context, TRECAPI api, EngineConfig config) {
        // Photo mode: recognizes the whole taken picture through recognizeArea.
        return DecodeResult.of(recognizeArea(bitmap, area, view, context, api, config));
    }
}
