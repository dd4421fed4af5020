/*
 * Runs one image through the TRECAPI recognizer and turns the outcome into a RecogResult whose
 * dataLength carries a code: 200 for a result, 400 for a failed information check, 0 for a failed
 * recognition. recognizeBitmap first asks detectCard for edge alignment and recognizes only on an
 * accepted value, while recognizeArea recognizes the loaded image directly. Both load the bitmap,
 * optionally save it, recognize and then call freeImage, and both reset the shared result field at
 * the start of each call.
 */
package com.evrozo.engine.recognizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.RecogResult;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.RecognitionEngine;

/**
 * 行驶证引擎：与驾驶证相同的流程(载入、对齐检测、识别、校验、释放)，识别内容以引擎的原始结果文本返回。
 */
public class VehicleLicenseEngine implements RecognitionEngine {

    RecogResult result = null;

    @Override
    public RecogResult recognizeBitmap(Bitmap bitmap, Rect area, FinderView view, Context context, TRECAPI api, EngineConfig param) {
        // Cleared first so that a failed load or an unaccepted alignment returns null instead of
        // the previous call's result.
        result = null;
        if (api.loadBitmap(bitmap) == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }
        if (param.isSaveImage()) {
            // The file name holds the time in milliseconds and the search area, e.g. an area of
            // 10,20,300,200 gives <millis>(10_20_300_200).jpg under the save path.
            api.saveImage(param.getSavePath() + "/" + System.currentTimeMillis() +
                    "(" + area.left + "_" + area.top + "_" + area.right + "_" + area.bottom + ")" + ".jpg");
        }
        int ret2 = api.detectCard(area.left, area.top, area.right, area.bottom);
        // The raw detection value goes to the finder view on every call, whether or not
        // recognition follows.
        view.setAlignmentLine(ret2);
        DebugLog.info("finded ret:" + ret2);
        // 与驾驶证相同：证件四边中至少三边对齐才识别
        if (ret2 == 15 || ret2 == 7 || ret2 == 11 || ret2 == 13) {
            // Reached only for 15, 7, 11 or 13, which are 1111, 0111, 1011 and 1101 in binary.
            TStatus status = api.recognize();
            DebugLog.info("recStatus:" + status);
            // This branch frees the image itself because it returns before the shared freeImage at
            // the end.
            if (status == TStatus.ERR_HTTP_RECEIVE_400) { /*信息检验失败*/
                result = new RecogResult();
                result.getInfo().setDataLength(400);
                result.getInfo().setName("信息检验失败");
                api.freeImage();
                return result;
            }
            // Both the recognize status and checkStatus must be TR_OK, and the raw text must be
            // non-empty, or result stays null.
            if (status == TStatus.TR_OK && api.checkStatus() == TStatus.TR_OK) {
                String sourceData = api.getRawResult();
                if (sourceData != null && !"".equals(sourceData)) {
                    result = newResult(sourceData, api.getImagePath(), bitmap);
                    result.getInfo().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
                }
            }
        }
        api.freeImage();
        return result;
    }

    @Override
    public RecogResult recognizeArea(Bitmap bitmap, Rect area, FinderView view, Context context, TRECAPI api, EngineConfig param) {
        result = null;
        if (api.loadBitmap(bitmap) == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }
        if (param.isSaveImage()) {
            api.saveImage(param.getSavePath() + "/" + System.currentTimeMillis() + ".jpg");
        }
        TStatus status = api.recognize();
        // Unlike recognizeBitmap, every path after a successful load returns a non-null result,
        // and any status other than TR_OK or 400 ends in the code 0 branch.
        String sourceData = status == TStatus.TR_OK ? api.getRawResult() : null;
        if (status == TStatus.ERR_HTTP_RECEIVE_400) { /*信息检验失败*/
            result = new RecogResult();
            result.getInfo().setDataLength(400);
            result.getInfo().setName("信息检验失败");
        } else if (sourceData != null && !"".equals(sourceData)) {
            result = newResult(sourceData, api.getImagePath(), bitmap);
            if (!param.isAutoDecode()) {
                result.getInfo().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
            }
        } else {
            result = new RecogResult();
            result.getInfo().setDataLength(0);
            result.getInfo().setName("识别失败");
        }
        api.freeImage();
        return result;
    }

    private RecogResult newResult(String sourceData, String imagePath, Bitmap bitmap) {
        RecogResult recogResult = new RecogResult();
        recogResult.getInfo().setRawResult(sourceData);
        recogResult.getInfo().setImagePath(imagePath);
        recogResult.setImage(bitmap);
        recogResult.getInfo().setDataLength(200);
        recogResult.getInfo().setName("识别完成");
        return recogResult;
    }
}
