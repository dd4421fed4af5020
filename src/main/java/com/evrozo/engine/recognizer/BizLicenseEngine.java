/*
 * Reads a business license image through TRECAPI into nine BLIC fields plus the engine's raw text
 * and image path. recognizeBitmap first asks detectAlignmentLines about the given area and passes
 * the value to the FinderView. It recognizes only for four accepted values and then applies
 * checkStatus. recognizeArea recognizes directly. Both call loadBitmap, optionally saveImage,
 * recognize and freeImage in that order, and both treat a read as successful when the code or the
 * name field is present. The result is kept in a field shared by the two methods and reset on each
 * call.
 */
package com.evrozo.engine.recognizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.syrirex.TFieldID;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.RecognitionResult;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.RecognitionEngine;

public class BizLicenseEngine implements RecognitionEngine {
    /**
     * Reset to null at the start of each call, so the field holds only the latest outcome and
     * calls on one instance must not overlap.
     */
    RecognitionResult result = null;

    /**
     * Returns null if loadBitmap fails, if detectAlignmentLines gives a value outside the set below, if checkStatus fails, or if both
     * code and name are missing. ERR_HTTP_RECEIVE_400 gives dataLength 400, and success gives 200
     * with 识别完成.
     */
    @Override
    public RecognitionResult recognizeBitmap(Bitmap img, Rect area, FinderView finder, Context context, TRECAPI engine, EngineConfig config) {
        // Resetting here makes the failed load, a rejected alignment value, a checkStatus failure
        // and missing key fields all return null.
        result = null;
        //营业执照
        TStatus status = engine.loadBitmap(img);

        // The failed load is the only exit that skips freeImage.
        if (status == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }

        // With savePath S and area (10,20)-(310,220) the debug file is
        // S/<millis>(10_20_310_220).jpg.
        if (config.isDebugLog()) {
            String debugFileName = config.getSavePath() + "/" + System.currentTimeMillis() + "("
                    + area.left + "_" + area.top + "_" + area.right + "_" + area.bottom + ").jpg";
            engine.saveImage(debugFileName);
        }

        int alignmentRet = engine.detectAlignmentLines(area.left, area.top, area.right, area.bottom);
        // The finder receives every detectAlignmentLines value, accepted or not.
        finder.setAlignmentLine(alignmentRet);
        DebugLog.info("finded ret:" + alignmentRet);

        // Values 14 and 10, which BankCardEngine accepts, are rejected here and fall through to
        // freeImage with a null result.
        if (alignmentRet == 15 || alignmentRet == 7
                || alignmentRet == 11 || alignmentRet == 13
        ) {
            TStatus recStatus = engine.recognize();
            DebugLog.info("recStatus:" + recStatus);
            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfoCollection().setDataLength(400);
                result.getInfoCollection().setName("信息检验失败");
                engine.freeImage();
                return result;
            }

            // Checked only after the 400 branch, so an ERR_HTTP_RECEIVE_400 result is returned
            // without checkStatus.
            status = engine.checkStatus();
            if (status == TStatus.TR_FAIL) {
                DebugLog.info("status check faild");
                engine.freeImage();
                return result;
            }

            // Any status other than TR_OK and ERR_HTTP_RECEIVE_400 ends at freeImage with null.
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                String code = engine.getFieldString(TFieldID.BLIC_CODE);
                String name = engine.getFieldString(TFieldID.BLIC_NAME);
                String type = engine.getFieldString(TFieldID.BLIC_TYPE);
                String addr = engine.getFieldString(TFieldID.BLIC_ADDR);
                String person = engine.getFieldString(TFieldID.BLIC_PERSON);
                String captial = engine.getFieldString(TFieldID.BLIC_CAPTIAL);
                String date = engine.getFieldString(TFieldID.BLIC_DATE);
                String period = engine.getFieldString(TFieldID.BLIC_PERIOD);
                String issue = engine.getFieldString(TFieldID.BLIC_ISSUE);

                // The raw text comes straight from getRawResult, not built from the fields as BankCardEngine
                // does.
                String rawResult = engine.getRawResult();
                String vendorExt = engine.getImagePath();

                // Either field suffices: with code null and name read, the result succeeds and the
                // code slot holds "info is null" via setFieldValue.
                if (code != null || name != null) {
                    result = new RecognitionResult();

                    // recognizeBitmap records the bounds regardless of isAutoDecode.
                    result.getInfoCollection().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_CODE, code);
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_NAME, name);
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_TYPE, type);
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_ADDR, addr);
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_PERSON, person);
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_CAPTIAL, captial);
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_DATE, date);
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_PERIOD, period);
                    result.getInfoCollection().setFieldValue(TFieldID.BLIC_ISSUE, issue);

                    result.getInfoCollection().setRawResult(rawResult);
                    result.getInfoCollection().setImagePath(vendorExt);

                    // Only the full input bitmap is attached; no cropped image is set.
                    result.setImage(img);

                    result.getInfoCollection().setDataLength(200);
                    result.getInfoCollection().setName("识别完成");
                }
            }
        }

        // Reached by every path after loadBitmap succeeds that has not already called freeImage, including
        // rejected detectAlignmentLines values.
        engine.freeImage();

        return result;
    }

    /**
     * Skips detectAlignmentLines and checkStatus. Once loadBitmap succeeds it never returns null: it reports dataLength 0 with 识别失败
     * when both code and name are missing or recognize is not TR_OK.
     */
    @Override
    public RecognitionResult recognizeArea(Bitmap img, Rect area, FinderView finder, Context context, TRECAPI engine, EngineConfig config) {
        // After a successful load, every path below assigns a fresh result.
        result = null;
        //营业执照
        TStatus status = engine.loadBitmap(img);

        if (status == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }

        if (config.isDebugLog()) {
            // The debug name is S/<millis>.jpg, with no area corners.
            String debugFileName = config.getSavePath() + "/" + System.currentTimeMillis() + ".jpg";
            engine.saveImage(debugFileName);
        }

        // Unlike recognizeBitmap, no alignment check gates this call and the FinderView is not
        // updated.
        TStatus recStatus = engine.recognize();
        if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfoCollection().setDataLength(400);
            result.getInfoCollection().setName("信息检验失败");
            engine.freeImage();
            return result;
        }

        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String code = engine.getFieldString(TFieldID.BLIC_CODE);
            String name = engine.getFieldString(TFieldID.BLIC_NAME);
            String type = engine.getFieldString(TFieldID.BLIC_TYPE);
            String addr = engine.getFieldString(TFieldID.BLIC_ADDR);
            String person = engine.getFieldString(TFieldID.BLIC_PERSON);
            String captial = engine.getFieldString(TFieldID.BLIC_CAPTIAL);
            String date = engine.getFieldString(TFieldID.BLIC_DATE);
            String period = engine.getFieldString(TFieldID.BLIC_PERIOD);
            String issue = engine.getFieldString(TFieldID.BLIC_ISSUE);

            String rawResult = engine.getRawResult();
            String vendorExt = engine.getImagePath();

            // Both key fields missing counts as a failed read, the mirror of the success test in
            // recognizeBitmap.
            if (code == null && name == null) {
                result = new RecognitionResult();

                result.getInfoCollection().setDataLength(0);
                result.getInfoCollection().setName("识别失败");
            } else {
                result = new RecognitionResult();

                result.getInfoCollection().setFieldValue(TFieldID.BLIC_CODE, code);
                result.getInfoCollection().setFieldValue(TFieldID.BLIC_NAME, name);
                result.getInfoCollection().setFieldValue(TFieldID.BLIC_TYPE, type);
                result.getInfoCollection().setFieldValue(TFieldID.BLIC_ADDR, addr);
                result.getInfoCollection().setFieldValue(TFieldID.BLIC_PERSON, person);
                result.getInfoCollection().setFieldValue(TFieldID.BLIC_CAPTIAL, captial);
                result.getInfoCollection().setFieldValue(TFieldID.BLIC_DATE, date);
                result.getInfoCollection().setFieldValue(TFieldID.BLIC_PERIOD, period);
                result.getInfoCollection().setFieldValue(TFieldID.BLIC_ISSUE, issue);

                result.getInfoCollection().setRawResult(rawResult);
                result.getInfoCollection().setImagePath(vendorExt);

                // With isAutoDecode true the bounds keep the four-zero default.
                if (!config.isAutoDecode()) {
                    result.getInfoCollection().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                }

                result.setImage(img);

                result.getInfoCollection().setDataLength(200);
                result.getInfoCollection().setName("识别完成");
            }
        } else {
            // A status other than TR_OK or ERR_HTTP_RECEIVE_400 also yields 识别失败 with dataLength
            // 0.
            result = new RecognitionResult();

            result.getInfoCollection().setDataLength(0);
            result.getInfoCollection().setName("识别失败");
        }

        // Frees after both success and failure; the 400 branch frees before its own return.
        engine.freeImage();

        return result;
    }

}
