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

/**
 * result is an instance field reset at the start of each call, so it holds only the latest call's
 * outcome.
 */
public class BarcodeLabelEngine implements RecognitionEngine {
    RecognitionResult result = null;

    /**
     * Returns null when Q fails, when J0 fails, or when no BQ_NUM is read. ERR_HTTP_RECEIVE_400
     * from A gives dataLength 400 with 信息检验失败, and success gives dataLength 200 with 识别完成.
     */
    @Override
    public RecognitionResult recognizeBitmap(Bitmap img, Rect area, FinderView finder, Context context, TRECAPI engine, EngineConfig config) {
        result = null;
        //条码标签
        engine.v0(TParam.T_SET_BQ_WIDTH, img.getWidth());
        engine.v0(TParam.T_SET_BQ_HEIGHT, img.getHeight());

        // A TR_FAIL from Q returns before i0 is reached; every later exit calls i0 first.
        TStatus status = engine.Q(img);

        if (status == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }

        if (config.isDebugLog()) {
            // The debug image name carries the time and the area corners. For example, area
            // (10,20,310,220) gives <savePath>/<millis>(10_20_310_220).jpg.
            String debugFileName = config.getSavePath() + "/" + System.currentTimeMillis() + "("
                    + area.left + "_" + area.top + "_" + area.right + "_" + area.bottom + ").jpg";
            engine.E0(debugFileName);
        }

        TStatus recStatus = engine.A();
        DebugLog.info("recStatus:" + recStatus);
        if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfoCollection().setDataLength(400);
            result.getInfoCollection().setName("信息检验失败");
            engine.i0();
            return result;
        }

        // Runs only after the 400 branch, so an ERR_HTTP_RECEIVE_400 result is returned without
        // J0. A J0 failure returns null even when A reported TR_OK.
        status = engine.J0();
        if (status == TStatus.TR_FAIL) {
            DebugLog.info("status check faild");
            engine.i0();
            return result;
        }

        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String bqNum = engine.U0(TFieldID.BQ_NUM);
            String rawResult = engine.G0();
            String vendorExt = engine.H0();

            if (bqNum != null) {
                result = new RecognitionResult();

                result.getInfoCollection().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                result.getInfoCollection().setFieldValue(TFieldID.BQ_NUM, bqNum);

                result.getInfoCollection().setRawResult(rawResult);
                result.getInfoCollection().setImagePath(vendorExt);

                result.setImage(img);

                result.getInfoCollection().setDataLength(200);
                result.getInfoCollection().setName("识别完成");
            }
        }

        engine.i0();

        return result;
    }

    /**
     * Unlike recognizeBitmap, this skips J0 and never returns null once Q succeeds; any miss comes
     * back as dataLength 0 with 识别失败.
     */
    @Override
    public RecognitionResult recognizeArea(Bitmap img, Rect area, FinderView finder, Context context, TRECAPI engine, EngineConfig config) {
        result = null;
        //条码标签
        engine.v0(TParam.T_SET_AREA_LEFT, area.left);
        // Width and height come from the rectangle's corners. For example, left 10 and right 310
        // give width 300.
        engine.v0(TParam.T_SET_AREA_WIDTH, area.width());
        engine.v0(TParam.T_SET_AREA_TOP, area.top);
        engine.v0(TParam.T_SET_AREA_HEIGHT, area.height());
        engine.v0(TParam.T_SET_BQ_WIDTH, img.getWidth());
        engine.v0(TParam.T_SET_BQ_HEIGHT, img.getHeight());

        TStatus status = engine.Q(img);

        if (status == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }

        if (config.isDebugLog()) {
            String debugFileName = config.getSavePath() + "/" + System.currentTimeMillis() + ".jpg";
            engine.E0(debugFileName);
        }

        TStatus recStatus = engine.A();
        if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfoCollection().setDataLength(400);
            result.getInfoCollection().setName("信息检验失败");
            engine.i0();
            return result;
        }

        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String bqNum = engine.U0(TFieldID.BQ_NUM);
            String rawResult = engine.G0();
            String vendorExt = engine.H0();

            if (bqNum != null) {
                result = new RecognitionResult();

                result.getInfoCollection().setFieldValue(TFieldID.BQ_NUM, bqNum);

                result.getInfoCollection().setRawResult(rawResult);
                result.getInfoCollection().setImagePath(vendorExt);

                // With autoDecode on, bounds are not set here and keep their initial value.
                if (!config.isAutoDecode()) {
                    result.getInfoCollection().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                }

                result.setImage(img);

                result.getInfoCollection().setDataLength(200);
                result.getInfoCollection().setName("识别完成");
            } else {
                result = new RecognitionResult();

                result.getInfoCollection().setDataLength(0);
                result.getInfoCollection().setName("识别失败");
            }
        } else {
            result = new RecognitionResult();

            result.getInfoCollection().setDataLength(0);
            result.getInfoCollection().setName("识别失败");
        }

        engine.i0();

        return result;
    }
}
