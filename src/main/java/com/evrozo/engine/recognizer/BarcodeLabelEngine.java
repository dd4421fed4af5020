/*
 * Reads a barcode label number from an image through TRECAPI, storing only the BQ_NUM field plus
 * the engine's raw result text and image path. Both methods set size parameters on the engine with
 * setParam before loadBitmap, then call recognize and freeImage. recognizeBitmap passes only the
 * image size and checks checkStatus after recognize. recognizeArea also passes the search area and
 * reports every miss as a failure result. Neither method calls detectAlignmentLines or touches the
 * FinderView.
 */
package com.evrozo.engine.recognizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.syrirex.TFieldID;
import com.syrirex.TParam;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.RecognitionResult;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.RecognitionEngine;

public class BarcodeLabelEngine implements RecognitionEngine {
    /**
     * Shared result slot, reset to null at the start of each call, so calls on one instance must
     * not overlap.
     */
    RecognitionResult result = null;

    /**
     * Returns null when loadBitmap fails, when checkStatus fails, or when no BQ_NUM is read. ERR_HTTP_RECEIVE_400
     * from recognize gives dataLength 400 with 信息检验失败, and success gives dataLength 200 with 识别完成.
     */
    @Override
    public RecognitionResult recognizeBitmap(Bitmap img, Rect area, FinderView finder, Context context, TRECAPI engine, EngineConfig config) {
        result = null;
        //条码标签
        engine.setParam(TParam.T_SET_BQ_WIDTH, img.getWidth());
        engine.setParam(TParam.T_SET_BQ_HEIGHT, img.getHeight());

        // A TR_FAIL from loadBitmap returns before freeImage is reached; every later exit calls freeImage first.
        TStatus status = engine.loadBitmap(img);

        if (status == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }

        if (config.isDebugLog()) {
            String debugFileName = config.getSavePath() + "/" + System.currentTimeMillis() + "("
                    + area.left + "_" + area.top + "_" + area.right + "_" + area.bottom + ").jpg";
            engine.saveImage(debugFileName);
        }

        TStatus recStatus = engine.recognize();
        DebugLog.info("recStatus:" + recStatus);
        if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfoCollection().setDataLength(400);
            result.getInfoCollection().setName("信息检验失败");
            engine.freeImage();
            return result;
        }

        // Runs only after the 400 branch, so an ERR_HTTP_RECEIVE_400 result is returned without
        // checkStatus. A checkStatus failure returns null even when recognize reported TR_OK.
        status = engine.checkStatus();
        if (status == TStatus.TR_FAIL) {
            DebugLog.info("status check faild");
            engine.freeImage();
            return result;
        }

        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String bqNum = engine.getFieldString(TFieldID.BQ_NUM);
            // The raw text comes from getRawResult rather than being built from the fields.
            String rawResult = engine.getRawResult();
            String vendorExt = engine.getImagePath();

            // Success depends only on BQ_NUM being non-null; a TR_OK read without it falls through
            // to freeImage and returns null.
            if (bqNum != null) {
                result = new RecognitionResult();

                // This method records the area bounds regardless of isAutoDecode.
                result.getInfoCollection().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                result.getInfoCollection().setFieldValue(TFieldID.BQ_NUM, bqNum);

                result.getInfoCollection().setRawResult(rawResult);
                result.getInfoCollection().setImagePath(vendorExt);

                // No card image is set; only the full input bitmap is attached.
                result.setImage(img);

                result.getInfoCollection().setDataLength(200);
                result.getInfoCollection().setName("识别完成");
            }
        }

        engine.freeImage();

        return result;
    }

    /**
     * Unlike recognizeBitmap, this skips checkStatus and never returns null once loadBitmap succeeds; any miss comes
     * back as dataLength 0 with 识别失败.
     */
    @Override
    public RecognitionResult recognizeArea(Bitmap img, Rect area, FinderView finder, Context context, TRECAPI engine, EngineConfig config) {
        result = null;
        //条码标签
        engine.setParam(TParam.T_SET_AREA_LEFT, area.left);
        engine.setParam(TParam.T_SET_AREA_WIDTH, area.width());
        engine.setParam(TParam.T_SET_AREA_TOP, area.top);
        engine.setParam(TParam.T_SET_AREA_HEIGHT, area.height());
        // The label size parameters repeat those of recognizeBitmap and again use the full bitmap.
        engine.setParam(TParam.T_SET_BQ_WIDTH, img.getWidth());
        engine.setParam(TParam.T_SET_BQ_HEIGHT, img.getHeight());

        TStatus status = engine.loadBitmap(img);

        if (status == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }

        if (config.isDebugLog()) {
            // The debug name is savePath/<millis>.jpg, without the area corners used by
            // recognizeBitmap.
            String debugFileName = config.getSavePath() + "/" + System.currentTimeMillis() + ".jpg";
            engine.saveImage(debugFileName);
        }

        TStatus recStatus = engine.recognize();
        if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfoCollection().setDataLength(400);
            result.getInfoCollection().setName("信息检验失败");
            engine.freeImage();
            return result;
        }

        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String bqNum = engine.getFieldString(TFieldID.BQ_NUM);
            String rawResult = engine.getRawResult();
            String vendorExt = engine.getImagePath();

            if (bqNum != null) {
                result = new RecognitionResult();

                result.getInfoCollection().setFieldValue(TFieldID.BQ_NUM, bqNum);

                result.getInfoCollection().setRawResult(rawResult);
                result.getInfoCollection().setImagePath(vendorExt);

                // isAutoDecode true leaves the bounds at four zeros.
                if (!config.isAutoDecode()) {
                    result.getInfoCollection().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                }

                result.setImage(img);

                result.getInfoCollection().setDataLength(200);
                result.getInfoCollection().setName("识别完成");
            } else {
                // A TR_OK read with no BQ_NUM becomes dataLength 0 with 识别失败.
                result = new RecognitionResult();

                result.getInfoCollection().setDataLength(0);
                result.getInfoCollection().setName("识别失败");
            }
        } else {
            result = new RecognitionResult();

            result.getInfoCollection().setDataLength(0);
            result.getInfoCollection().setName("识别失败");
        }

        // Frees after both success and failure; the failed load skips freeImage entirely, and the
        // 400 branch frees before its own return.
        engine.freeImage();

        return result;
    }
}
