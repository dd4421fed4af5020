/*
 * Reads identity-card fields, the portrait and optionally an engine-produced full image from a
 * camera frame through a TRECAPI handle. recognizeBitmap is the preview path. When sound is on, it
 * first runs detectCard only to update the FinderView tip and needs the low five bits of that code
 * to equal 31. A second detectCard call then sets the alignment guides and gates recognize and
 * checkStatus. recognizeArea recognizes the loaded image directly. Both fill the result with the
 * text fields, the card side from getEngineType, an optional rotation, a confidence value and an
 * image, then free the engine image.
 */
package com.evrozo.engine.recognizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.syrirex.TFieldID;
import com.syrirex.TParam;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.syrirex.TengineID;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.RecogResult;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;
import com.evrozo.engine.RecognitionEngine;

/**
 * 二代证引擎
 */
public class IdCardV2Engine implements RecognitionEngine {

    /**
     * 结果对象
     */
    RecogResult result = null;

    @Override
    public RecogResult recognizeBitmap(Bitmap bitmap, Rect area, FinderView view, Context context, TRECAPI api, EngineConfig param) {

        // Cleared so that early returns give null rather than the result of an earlier frame.
        result = null;

        TStatus ret = api.loadBitmap(bitmap);

        if (ret == TStatus.TR_FAIL) {

            DebugLog.info("engine load bitmap faild");

            return result;
        }

        if (param.isSaveImage()) {
            // The file name is the timestamp plus the finder coordinates, e.g.
            // T(10_20_300_200).jpg.
            String file = param.getSavePath() + "/" + System.currentTimeMillis() +
                    "(" + area.left + "_" + area.top + "_" + area.right + "_" + area.bottom + ")" + ".jpg";

            api.saveImage(file);

        }

        // Decides whether the second, gating detectCard call runs. When sound is off there is no
        // pre-check and the frame always goes on to it.
        boolean need_analyze = false;

        if (param.isSoundOn()) {

            // This first detectCard call only feeds the detect tip; its code is then reduced to
            // its low five bits.
            int ret2 = api.detectCard(area.left, area.top, area.right, area.bottom);

            view.setDetectTip(ret2);

            DebugLog.info("detect ret:" + ret2);

            // Masking keeps bits 0 to 4, so only a value with all five set passes. For example, 63
            // & 0x1F = 31 passes, while 47 & 0x1F = 15 does not.
            int code = ret2 & 0x1F;

            if (code == 31) {//只有找到证件，才会识别。
                need_analyze = true;
            }

            // The guides are reset here; the second detectCard call below sets them again when the
            // frame goes on to be analyzed.
            view.setAlignmentLine(0);
        } else {
            need_analyze = true;
        }

        if (need_analyze) {

            // detectCard runs again even if it just ran above, so with sound on an accepted frame
            // is detected twice.
            int ret2 = api.detectCard(area.left, area.top, area.right, area.bottom);

            view.setAlignmentLine(ret2);

            DebugLog.info("finded ret:" + ret2);

            // Recognition runs only for these five codes; anything else falls through to freeImage
            // and a null return.
            if (ret2 == 31 || ret2 == 15 || ret2 == 10 || ret2 == 11 || ret2 == 14) {

                TStatus status = api.recognize();

                DebugLog.info("recStatus:" + status);

                // This is tested before checkStatus, so a verification failure yields a result
                // with data length 400 rather than null.
                if (status == TStatus.ERR_HTTP_RECEIVE_400) { /*信息检验失败*/
                    result = new RecogResult();
                    result.getInfo().setDataLength(400);
                    result.getInfo().setName("信息检验失败");
                    api.freeImage();
                    return result;
                }

                // A failing status check returns null here, because result is still unset on this
                // path.
                if (api.checkStatus() == TStatus.TR_FAIL) {
                    DebugLog.info("status check faild");
                    api.freeImage();
                    return result;
                }

                if (status != null && status == TStatus.TR_OK) {

                    String num = api.getFieldString(TFieldID.NUM);
                    String name = api.getFieldString(TFieldID.NAME);
                    String birth = api.getFieldString(TFieldID.BIRTHDAY);
                    String addr = api.getFieldString(TFieldID.ADDRESS);
                    String folk = api.getFieldString(TFieldID.FOLK);
                    String gendar = api.getFieldString(TFieldID.SEX);
                    String passno = api.getFieldString(TFieldID.IDC_PASS_NUM);
                    String period = api.getFieldString(TFieldID.PERIOD);
                    String issue = api.getFieldString(TFieldID.ISSUE);
                    String source = api.getRawResult();
                    String image_path = api.getImagePath();

                    TengineID engineID = api.getEngineType();

                    // This is fetched before num is checked, so it is read even for frames that
                    // end up producing no result.
                    int nConfidence = api.getParam(TParam.T_SET_ROTATE_180);

                    // Only a null number rejects the frame; an empty string still builds a result.
                    if (num != null) {

                        result = new RecogResult();

                        /*尝试读取照片*/
                        byte[] portraitbuffer = api.getPortraitData();
                        // The decode below uses this length, not the array's length. If it
                        // exceeded the array, say 120 against a 100-byte buffer, decodeByteArray
                        // would throw ArrayIndexOutOfBoundsException; the catch absorbs it and the
                        // portrait stays unset.
                        int portraitlen = api.getPortraitLength();

                        if (portraitlen > 0 && portraitbuffer != null && portraitbuffer.length > 0) {

                            try {

                                result.setPortrait(BitmapFactory.decodeByteArray(portraitbuffer, 0, portraitlen));


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // On the preview path bounds are always set, whatever the auto-decode
                        // setting.
                        result.getInfo().setBounds(  new int[]{ area.left , area.top , area.right , area.bottom  } );

                        result.getInfo().setFieldValue(TFieldID.NAME, name);
                        result.getInfo().setFieldValue(TFieldID.SEX, gendar);
                        result.getInfo().setFieldValue(TFieldID.FOLK, folk);
                        result.getInfo().setFieldValue(TFieldID.BIRTHDAY, birth);
                        result.getInfo().setFieldValue(TFieldID.ADDRESS, addr);
                        result.getInfo().setFieldValue(TFieldID.NUM, num);
                        result.getInfo().setFieldValue(TFieldID.IDC_PASS_NUM, passno);
                        result.getInfo().setFieldValue(TFieldID.PERIOD, period);
                        result.getInfo().setFieldValue(TFieldID.ISSUE, issue);
                        result.getInfo().setRawResult(source);
                        result.getInfo().setImagePath(image_path);

                        // The side comes from the engine type: TIDCARD2 gives IDFRONT, TIDCARDBACK
                        // gives IDBACK, and null or any other type gives IDNONE.
                        if (engineID != null &&
                                (engineID == TengineID.TIDCARD2 || engineID == TengineID.TIDCARDBACK)) {
                            InfoCollection.IDCardType side;
                            if (engineID == TengineID.TIDCARD2) {
                                side = InfoCollection.IDCardType.IDFRONT;
                            } else {
                                side = InfoCollection.IDCardType.IDBACK;
                            }

                            result.getInfo().setSide(side);
                        } else {//出来的若不是枚举值，说明证件类型还未判定
                            result.getInfo().setSide(InfoCollection.IDCardType.IDNONE);
                        }

                        // Rotation is read and stored only when align check is enabled; otherwise
                        // setRotation is not called.
                        if (param.isAlignCheck()) {

                            int angle = api.getParam(TParam.T_SET_CHECKCOPY_MODE);
                            result.getInfo().setRotation(angle);

                        }

                        result.getInfo().setConfidence(nConfidence);

                        if (param.isFinderEnabled()) {

                            /*找个全文对象*/
                            TFieldID searchItem = TFieldID.TR_FULL_IMAGE;
                            // The crop index comes from param.count and is written onto the
                            // TR_FULL_IMAGE constant itself before getFieldImage is called with
                            // it.
                            searchItem.nValue = param.getCount();

                            byte[] fullbuffer = api.getFieldImage(searchItem);
                            int fullimagelen = api.getFieldImageLength();

                            // A zero length or an empty buffer skips decoding and falls back to
                            // the input bitmap.
                            if (fullimagelen > 0 && fullbuffer != null && fullbuffer.length > 0) {

                                try {

                                    result.setImage(BitmapFactory.decodeByteArray(fullbuffer, 0, fullimagelen));

                                    // decodeByteArray returns null for bytes it cannot decode, and
                                    // in that case the input frame is used instead.
                                    if (result.getImage() == null) {//没成功出来，就用之前的输入方式
                                        result.setImage(bitmap);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {//没成功出来，就用之前的输入方式

                                result.setImage(bitmap);
                            }
                        } else {
                            result.setImage(bitmap);
                        }

                        // Data length 200 marks a complete read, against 400 for verification
                        // failure and null for no read.
                        result.getInfo().setDataLength(200);
                        result.getInfo().setName("识别完成");
                    }
                }
            }
        }

        // Reached on every path past loadBitmap except the early 400 return, which frees on its
        // own.
        api.freeImage();

        return result;
    }

    @Override
    public RecogResult recognizeArea(Bitmap bitmap, Rect area, FinderView view, Context context, TRECAPI api, EngineConfig param) {

        result = null;

        TStatus ret = api.loadBitmap(bitmap);

        if (ret == TStatus.TR_FAIL) {

            DebugLog.info("engine load bitmap faild");

            return result;
        }

        if (param.isSaveImage()) {
            // In this mode only the timestamp names the file.
            String file = param.getSavePath() + "/" + System.currentTimeMillis() + ".jpg";
            api.saveImage(file);
        }

        // There is no detectCard and no checkStatus here; the whole loaded image is recognized.
        TStatus status = api.recognize();

        // A verification failure returns data length 400 and frees the image itself before
        // returning.
        if (status == TStatus.ERR_HTTP_RECEIVE_400) { /*信息检验失败*/
            result = new RecogResult();
            result.getInfo().setDataLength(400);
            result.getInfo().setName("信息检验失败");
            api.freeImage();
            return result;
        }

        if (status != null && status == TStatus.TR_OK) {

            String num = api.getFieldString(TFieldID.NUM);
            String name = api.getFieldString(TFieldID.NAME);
            String birth = api.getFieldString(TFieldID.BIRTHDAY);
            String addr = api.getFieldString(TFieldID.ADDRESS);
            String folk = api.getFieldString(TFieldID.FOLK);
            String gendar = api.getFieldString(TFieldID.SEX);
            String passno = api.getFieldString(TFieldID.IDC_PASS_NUM);
            String period = api.getFieldString(TFieldID.PERIOD);
            String issue = api.getFieldString(TFieldID.ISSUE);
            String source = api.getRawResult();
            String image_path = api.getImagePath();

            TengineID engineID = api.getEngineType();

            int nConfidence = api.getParam(TParam.T_SET_ROTATE_180);

            // A frame fails only if both the number and the issue field are null, so a read with
            // only issue set still counts as a success.
            if (num == null && issue == null) {
                result = new RecogResult();
                result.getInfo().setDataLength(0);
                result.getInfo().setName("识别失败(无识别信息)");
            } else {

                result = new RecogResult();

                /*尝试读取照片*/
                byte[] portraitbuffer = api.getPortraitData();
                int portraitlen = api.getPortraitLength();

                // Same guard as on the preview path: decode only with a positive length and a
                // non-empty buffer, and any exception leaves the portrait unset.
                if (portraitlen > 0 && portraitbuffer != null && portraitbuffer.length > 0) {

                    try {

                        result.setPortrait(BitmapFactory.decodeByteArray(portraitbuffer, 0, portraitlen));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                result.getInfo().setFieldValue(TFieldID.NAME, name);
                result.getInfo().setFieldValue(TFieldID.SEX, gendar);
                result.getInfo().setFieldValue(TFieldID.FOLK, folk);
                result.getInfo().setFieldValue(TFieldID.BIRTHDAY, birth);
                result.getInfo().setFieldValue(TFieldID.ADDRESS, addr);
                result.getInfo().setFieldValue(TFieldID.NUM, num);
                result.getInfo().setFieldValue(TFieldID.IDC_PASS_NUM, passno);
                result.getInfo().setFieldValue(TFieldID.PERIOD, period);
                result.getInfo().setFieldValue(TFieldID.ISSUE, issue);
                result.getInfo().setRawResult(source);
                result.getInfo().setImagePath(image_path);

                if (engineID != null &&
                        (engineID == TengineID.TIDCARD2 || engineID == TengineID.TIDCARDBACK)) {
                    InfoCollection.IDCardType side;
                    if (engineID == TengineID.TIDCARD2) {
                        side = InfoCollection.IDCardType.IDFRONT;
                    } else {
                        side = InfoCollection.IDCardType.IDBACK;
                    }

                    result.getInfo().setSide(side);
                } else {//出来的若不是枚举值，说明证件类型还未判定
                    result.getInfo().setSide(InfoCollection.IDCardType.IDNONE);
                }

                // Bounds are recorded only when auto decode is off, unlike recognizeBitmap, which
                // always sets them.
                if (!param.isAutoDecode()) {
                    result.getInfo().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                }

                if (param.isAlignCheck()) {

                    int angle = api.getParam(TParam.T_SET_CHECKCOPY_MODE);
                    result.getInfo().setRotation(angle);
                }

                result.getInfo().setConfidence(nConfidence);

                // The engine's full image is used when the finder is enabled and it decodes to a
                // non-null bitmap; otherwise the input bitmap is used.
                if (param.isFinderEnabled()) {

                    /*找个全文对象*/
                    TFieldID searchItem = TFieldID.TR_FULL_IMAGE;
                    searchItem.nValue = param.getCount();

                    byte[] fullbuffer = api.getFieldImage(searchItem);
                    int fullimagelen = api.getFieldImageLength();

                    if (fullimagelen > 0 && fullbuffer != null && fullbuffer.length > 0) {

                        try {

                            result.setImage(BitmapFactory.decodeByteArray(fullbuffer, 0, fullimagelen));

                            if (result.getImage() == null) {//没成功出来，就用之前的输入方式
                                result.setImage(bitmap);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//没成功出来，就用之前的输入方式

                        result.setImage(bitmap);
                    }
                } else {

                    result.setImage(bitmap);
                }

                result.getInfo().setDataLength(200);
                result.getInfo().setName("识别完成");
            }

        } else {
            // A non-OK status, including null, gives data length 0 with its own failure text,
            // distinct from the no-fields text above.
            result = new RecogResult();
            result.getInfo().setDataLength(0);
            result.getInfo().setName("识别失败(识别状态错误)");
        }

        // Freed on every path except a load failure and the early 400 return.
        api.freeImage();

        return result;
    }
}
