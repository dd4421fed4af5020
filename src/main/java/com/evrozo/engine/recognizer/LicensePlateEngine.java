/*
 * Reads a licence plate number and plate colour from a camera bitmap through TRECAPI and returns
 * them in a RecogResult. Both methods follow the same sequence: load the bitmap, optionally save
 * it, run recognize, read the fields, and call releaseImage on every exit after a successful load.
 * recognizeBitmap also reports alignment lines for the finder region and requires checkResult to pass,
 * and it signals most failures with null. recognizeArea skips both steps and returns a code-0
 * result on failure.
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
import com.evrozo.android.cameraview.RecogResult;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.RecognitionEngine;

public class LicensePlateEngine implements RecognitionEngine {

	/**
	 * Reset at the start of each call, so a failed call never hands back the previous call's
	 * result.
	 */
	RecogResult result = null;

	@Override
	public RecogResult recognizeBitmap(Bitmap cachedBitmap, Rect region, FinderView finderView, Context context,
			TRECAPI api, EngineConfig config) {
		result = null;
		if (api.loadBitmap(cachedBitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		// The file name carries the time and the region; for example, save path "/tmp", time 1234
		// and region (10,20,300,200) give "/tmp/1234(10_20_300_200).jpg".
		if(config.isSaveImage()){
			api.saveImage(config.getSavePath()+"/"+System.currentTimeMillis()+"("+region.left+"_"+region.top+"_"+region.right+"_"+region.bottom+").jpg");
		}
		int ret = api.detectAlignmentLines(region.left, region.top, region.right, region.bottom);
		// The alignment value is pushed to the overlay and logged. Unlike the other engines'
		// recognize, it does not decide whether recognition runs.
		finderView.setAlignmentLine(ret);

			DebugLog.info("finded ret:" + ret);

			TStatus checkStatus =api.recognize();
			DebugLog.info("recStatus:" + checkStatus);
			// Checked before the TR_OK test so that this status yields a code-400 result rather
			// than the plain null return.
			if(checkStatus == TStatus.ERR_HTTP_RECEIVE_400){
				result = new RecogResult();
				result.getInfo().setDataLength(400);
				result.getInfo().setName("信息检验失败");
				api.releaseImage();
				return result;
			}
			if (checkStatus == null || checkStatus != TStatus.TR_OK){
				api.releaseImage();
				return result;
			}

			checkStatus = api.checkResult();
			if (checkStatus == null || checkStatus != TStatus.TR_OK){
				api.releaseImage();
				return result;
			}

			TFieldID fieldId = TFieldID.LPR_NUM;
			String info = api.getFieldString(fieldId);
			TFieldID fieldId2 = TFieldID.LPR_PLATECOLOR;
			String info2 = api.getFieldString(fieldId2);
			String warranty = api.getWarranty();
			String address = api.getAddress();
			// An empty plate string counts as missing here, while the plate colour may still be
			// null in a returned result.
			if (info == null || "".equals(info)) {
				api.releaseImage();
				return result;
			}

			result = new RecogResult();
			result.getInfo().setBounds(new int[]{region.left, region.top, region.right, region.bottom});
			result.getInfo().setFieldValue(fieldId, info);
			result.getInfo().setFieldValue(fieldId2, info2);
			result.getInfo().setWarranty(warranty);
			result.getInfo().setAddress(address);
			result.setImage(cachedBitmap);
			result.getInfo().setDataLength(200);
			result.getInfo().setName("识别完成");

			api.releaseImage();

		return result;
	}

	@Override
	public RecogResult recognizeArea(Bitmap cachedBitmap, Rect region,FinderView finderView, Context context,TRECAPI api, EngineConfig config) {
		result = null;

		if (api.loadBitmap(cachedBitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		if(config.isSaveImage()){
			api.saveImage(config.getSavePath()+"/"+System.currentTimeMillis()+".jpg");
		}
		TStatus checkStatus =api.recognize();
		if(checkStatus == TStatus.ERR_HTTP_RECEIVE_400){
			result = new RecogResult();
			result.getInfo().setDataLength(400);
			result.getInfo().setName("信息检验失败");
			api.releaseImage();
			return result;
		}

		if (checkStatus == null || checkStatus != TStatus.TR_OK){
			result = new RecogResult();
			result.getInfo().setDataLength(0);
			result.getInfo().setName("识别失败");
			api.releaseImage();
			return result;
		}

		TFieldID fieldId = TFieldID.LPR_NUM;
		String info = api.getFieldString(fieldId);
		TFieldID fieldId2 = TFieldID.LPR_PLATECOLOR;
		String info2 = api.getFieldString(fieldId2);
		String warranty = api.getWarranty();
		String address = api.getAddress();
		// Only null is rejected, so an empty plate string still yields code 200 on this path.
		if (info == null) {
			result = new RecogResult();
			result.getInfo().setDataLength(0);
			result.getInfo().setName("识别失败");
			api.releaseImage();
			return result;
		}


		result = new RecogResult();
		result.getInfo().setFieldValue(fieldId, info);
		result.getInfo().setFieldValue(fieldId2, info2);
		result.getInfo().setWarranty(warranty);
		result.getInfo().setAddress(address);
		// With auto decode on, the result carries no region.
		if(!config.isAutoDecode()){
			result.getInfo().setBounds(new int[]{region.left, region.top, region.right, region.bottom});
		}
		result.setImage(cachedBitmap);
		result.getInfo().setDataLength(200);
		result.getInfo().setName("识别完成");
		api.releaseImage();
		return result;
	}
}
