/*
 * Runs one bank card image through a TRECAPI instance and packs the card fields into a
 * RecognitionResult. Both methods follow the same order: loadBitmap, saveImage when debug logging
 * is on, recognize, field reads with getFieldString, then freeImage. recognizeBitmap first gates
 * recognition on detectAlignmentLines, reports that value to the FinderView and also consults
 * checkStatus. recognizeArea skips both and turns every miss into a failure result. The outcome is
 * kept in a field shared by the two methods, which each call resets to null first.
 */
package com.evrozo.engine.recognizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.syrirex.TFieldID;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.RecognitionResult;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.RecognitionEngine;

/**
 * 银行卡识别引擎
 */
public class BankCardEngine implements RecognitionEngine {
    /**
     * Shared by both methods and overwritten at the start of each call, so calls on one instance
     * must not overlap.
     */
    RecognitionResult result = null;

    /**
     * Returns null if loadBitmap fails, if detectAlignmentLines gives a value outside the accepted set, if checkStatus fails, or if no
     * card number is read. ERR_HTTP_RECEIVE_400 gives dataLength 400 with 信息检验失败, and success
     * gives 200 with 识别完成.
     */
    @Override
    public RecognitionResult recognizeBitmap(Bitmap img, Rect area, FinderView finder, Context context, TRECAPI engine, EngineConfig config) {
        // Resetting first makes every early return below yield null rather than the previous
        // call's result.
        result = null;
        //银行卡
        TStatus status = engine.loadBitmap(img);

        // This is the only exit in the method that skips freeImage.
        if (status == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }

        // For savePath S and area (10,20)-(310,220) the file is S/<millis>(10_20_310_220).jpg, so
        // the name records which area was searched.
        if (config.isDebugLog()) {
            String debugFileName = config.getSavePath() + "/" + System.currentTimeMillis() + "("
                    + area.left + "_" + area.top + "_" + area.right + "_" + area.bottom + ").jpg";
            engine.saveImage(debugFileName);
        }

        int alignmentRet = engine.detectAlignmentLines(area.left, area.top, area.right, area.bottom);
        // The finder receives every detectAlignmentLines value, accepted or not, before the check below.
        finder.setAlignmentLine(alignmentRet);
        DebugLog.info("finded ret:" + alignmentRet);

        // Only these six detectAlignmentLines values let recognition run; any other value goes straight to freeImage and
        // returns null. BizLicenseEngine accepts only 15, 7, 11 and 13.
        if (alignmentRet == 15 || alignmentRet == 7 || alignmentRet == 11 || alignmentRet == 13
                || alignmentRet == 14 || alignmentRet == 10) {
            TStatus recStatus = engine.recognize();
            DebugLog.info("recStatus:" + recStatus);
            // The 400 result carries only dataLength and name; no fields, bounds or image are set.
            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfoCollection().setDataLength(400);
                result.getInfoCollection().setName("信息检验失败");
                engine.freeImage();
                return result;
            }

            // Runs after recognize and after the 400 branch; on TR_FAIL result is still null here,
            // so null is returned.
            status = engine.checkStatus();
            if (status == TStatus.TR_FAIL) {
                DebugLog.info("status check faild");
                engine.freeImage();
                return result;
            }

            // Any recognize status other than TR_OK and ERR_HTTP_RECEIVE_400 falls through to
            // freeImage and returns null.
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                String cardId = engine.getFieldString(TFieldID.TBANK_NUM);
                String bankName = engine.getFieldString(TFieldID.TBANK_NAME);
                String organ = engine.getFieldString(TFieldID.TBANK_ORGCODE);
                String cardClass = engine.getFieldString(TFieldID.TBANK_CLASS);
                String vendor = engine.getFieldString(TFieldID.TBANK_CARD_NAME);
                // String concatenation turns a null field into the text "null", so the raw text
                // can read "发卡行    : null" while setFieldValue stores "info is null" for the same
                // field.
                String resultInfo = "银行卡号: " + cardId + "\n"
                        + "发卡行    : " + bankName + "\n"
                        + "机构代码: " + organ + "\n"
                        + "卡种         : " + cardClass + "\n"
                        + "卡名         : " + vendor + "\n";
                String vendorExt = engine.getImagePath();


                // Only the card number decides success; the other four fields may be null and are
                // still stored.
                if (cardId != null) {
                    Bitmap headImage = null;

                    // The card image is attempted only for a non-empty input bitmap; any failure
                    // leaves headImage null and the result still succeeds.
                    if (img != null && img.getWidth() != 0 && img.getHeight() != 0) {
                        try {
                            byte[] imgBuff = engine.getFieldImage(TFieldID.TBANK_IMG_STREAM);
                            int ht = engine.getFieldImageLength();
                            if (ht > 0 && imgBuff != null && imgBuff.length > 0) {
                                // Decodes only the first ht bytes reported by getFieldImageLength. If ht exceeds
                                // imgBuff.length, decodeByteArray throws and the catch below
                                // leaves headImage null.
                                headImage = BitmapFactory.decodeByteArray(imgBuff, 0, ht);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    result = new RecognitionResult();

                    // recognizeBitmap always records the area corners, whereas recognizeArea does
                    // so only when isAutoDecode is false.
                    result.getInfoCollection().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                    result.getInfoCollection().setFieldValue(TFieldID.TBANK_NUM, cardId);
                    result.getInfoCollection().setFieldValue(TFieldID.TBANK_NAME, bankName);
                    result.getInfoCollection().setFieldValue(TFieldID.TBANK_ORGCODE, organ);
                    result.getInfoCollection().setFieldValue(TFieldID.TBANK_CLASS, cardClass);
                    result.getInfoCollection().setFieldValue(TFieldID.TBANK_CARD_NAME, vendor);

                    result.getInfoCollection().setRawResult(resultInfo);
                    result.getInfoCollection().setImagePath(vendorExt);

                    // The full input bitmap and the possibly null card image are attached
                    // separately.
                    result.setImage(img);
                    result.setCardImage(headImage);

                    // 200 marks success, 400 the ERR_HTTP_RECEIVE_400 case and, in recognizeArea,
                    // 0 a failed read.
                    result.getInfoCollection().setDataLength(200);
                    result.getInfoCollection().setName("识别完成");
                }
            }
        }

        // Reached after success, after a missing card number, after a non-TR_OK status and after a
        // rejected alignment value.
        engine.freeImage();

        return result;
    }

    /**
     * Skips the detectAlignmentLines alignment and checkStatus checks of recognizeBitmap. Once loadBitmap succeeds it always returns a
     * result, with dataLength 0 and 识别失败 when no card number is read or recognize is not TR_OK.
     */
    @Override
    public RecognitionResult recognizeArea(Bitmap img, Rect area, FinderView finder, Context context, TRECAPI engine, EngineConfig config) {
        // Same reset as recognizeBitmap, but after a successful load every path below assigns a
        // new result.
        result = null;
        //银行卡
        TStatus status = engine.loadBitmap(img);

        if (status == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }

        if (config.isDebugLog()) {
            // Unlike recognizeBitmap, the debug name carries no area coordinates: S/<millis>.jpg.
            String debugFileName = config.getSavePath() + "/" + System.currentTimeMillis() + ".jpg";
            engine.saveImage(debugFileName);
        }

        // recognize runs on every loaded frame, with no alignment check and no checkStatus call.
        TStatus recStatus = engine.recognize();
        if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfoCollection().setDataLength(400);
            result.getInfoCollection().setName("信息检验失败");
            engine.freeImage();
            return result;
        }

        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String cardId = engine.getFieldString(TFieldID.TBANK_NUM);
            String bankName = engine.getFieldString(TFieldID.TBANK_NAME);
            String organ = engine.getFieldString(TFieldID.TBANK_ORGCODE);
            String cardClass = engine.getFieldString(TFieldID.TBANK_CLASS);
            String vendor = engine.getFieldString(TFieldID.TBANK_CARD_NAME);
            String resultInfo = "银行卡号: " + cardId + "\n"
                    + "发卡行    : " + bankName + "\n"
                    + "机构代码: " + organ + "\n"
                    + "卡种         : " + cardClass + "\n"
                    + "卡名         : " + vendor + "\n" ;


            String vendorExt = engine.getImagePath();

            if (cardId != null) {
                Bitmap headImage = null;

                if (img != null && img.getWidth() != 0 && img.getHeight() != 0) {
                    try {
                        byte[] imgBuff = engine.getFieldImage(TFieldID.TBANK_IMG_STREAM);
                        int ht = engine.getFieldImageLength();
                        if (ht > 0 && imgBuff != null && imgBuff.length > 0) {
                            // Same length-limited decode as in recognizeBitmap, with the same
                            // exception handling.
                            headImage = BitmapFactory.decodeByteArray(imgBuff, 0, ht);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                result = new RecognitionResult();


                result.getInfoCollection().setFieldValue(TFieldID.TBANK_NUM, cardId);
                result.getInfoCollection().setFieldValue(TFieldID.TBANK_NAME, bankName);
                result.getInfoCollection().setFieldValue(TFieldID.TBANK_ORGCODE, organ);
                result.getInfoCollection().setFieldValue(TFieldID.TBANK_CLASS, cardClass);
                result.getInfoCollection().setFieldValue(TFieldID.TBANK_CARD_NAME, vendor);



                result.getInfoCollection().setRawResult(resultInfo);
                result.getInfoCollection().setImagePath(vendorExt);

                // With isAutoDecode true the bounds stay at the InfoCollection default of four
                // zeros.
                if (!config.isAutoDecode()) {
                    result.getInfoCollection().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                }

                result.setImage(img);
                result.setCardImage(headImage);

                result.getInfoCollection().setDataLength(200);
                result.getInfoCollection().setName("识别完成");
            } else {
                // A TR_OK read without a card number becomes a failure result with dataLength 0
                // instead of null.
                result = new RecognitionResult();

                result.getInfoCollection().setDataLength(0);
                result.getInfoCollection().setName("识别失败");
            }
        } else {
            result = new RecognitionResult();

            result.getInfoCollection().setDataLength(0);
            result.getInfoCollection().setName("识别失败");
        }

        // Runs after every path except the failed load and the 400 branch, which frees the image
        // itself before returning.
        engine.freeImage();

        return result;
    }
}
