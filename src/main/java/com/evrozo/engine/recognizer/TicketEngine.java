/*
 * Reads the nine TIC_ fields, from TIC_START to TIC_CARDNUM, plus warranty and address, from a
 * camera bitmap via TRECAPI into a RecogResult. recognizeBitmap measures alignment lines in the finder
 * region, reports them to the FinderView, and only continues for accepted values. It also consults
 * checkResult and answers failures with null. recognizeArea recognises the whole bitmap, skips
 * checkResult and answers failures with code-0 results. Each path after a successful load calls
 * releaseImage once.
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

public class TicketEngine implements RecognitionEngine {

	/**
	 * Cleared at the start of each call, so it never carries a result from an earlier frame.
	 */
	RecogResult result = null;

	/**
	 * Returns null on a load failure, a rejected alignment value, TR_FAIL from checkResult, a
	 * non-TR_OK status, or when both TIC_CARDNUM and TIC_NAME are missing. Otherwise it returns a
	 * result with code 400 or 200.
	 */
	@Override
	public RecogResult recognizeBitmap(Bitmap cachedBitmap, Rect region, FinderView finderView, Context context,
			TRECAPI api, EngineConfig config) {
		result = null;
		if (api.loadBitmap(cachedBitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		if(config.isSaveImage()){
			// For example, save path "/sd", time 99 and region (0,0,640,480) give
			// "/sd/99(0_0_640_480).jpg".
			api.saveImage(config.getSavePath()+"/"+System.currentTimeMillis()+"("+region.left+"_"+region.top+"_"+region.right+"_"+region.bottom+").jpg");
		}
		int ret = api.detectAlignmentLines(region.left, region.top, region.right, region.bottom);
		finderView.setAlignmentLine(ret);
		// Values 15, 7, 11 and 13 admit recognition. Any other value, such as 3, skips to
		// releaseImage and returns null.
		DebugLog.info("finded ret:" + ret);
		// 对齐线结果满足要求时才进行识别
		if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {

			TStatus checkStatus = api.recognize();
			DebugLog.info("recStatus:" + checkStatus);
			// Tested before checkResult, so this status returns code 400 without checkResult being
			// called.
			if(checkStatus == TStatus.ERR_HTTP_RECEIVE_400){
				result = new RecogResult();
				result.getInfo().setDataLength(400);
				result.getInfo().setName("信息检验失败");
				api.releaseImage();
				return result;
			}

			// Only TR_FAIL is rejected here; the status from recognize is tested afterwards.
			if (api.checkResult() == TStatus.TR_FAIL){
				DebugLog.info("status check faild");
				api.releaseImage();
				return result;
			}

			if (checkStatus == null || checkStatus != TStatus.TR_OK){
				api.releaseImage();
				return result;
			}

			// Each field is read separately and passed to putField under its own id, even when the
			// read returned null.
			TFieldID firstResult = TFieldID.TIC_START;
			String firStr = api.getFieldString(firstResult);
			TFieldID secondT = TFieldID.TIC_NUM;
			String secStr = api.getFieldString(secondT);
			TFieldID threeT = TFieldID.TIC_END;
			String threeStr = api.getFieldString(threeT);
			TFieldID fourT = TFieldID.TIC_TIME;
			String fourStr = api.getFieldString(fourT);
			TFieldID fiveT = TFieldID.TIC_SEAT;
			String fiveStr = api.getFieldString(fiveT);
			TFieldID sixT = TFieldID.TIC_NAME;
			String sixStr = api.getFieldString(sixT);
			TFieldID sevenT = TFieldID.TIC_PRICE;
			String sevenStr = api.getFieldString(sevenT);
			TFieldID eightT = TFieldID.TIC_SEATCLASS;
			String eightStr = api.getFieldString(eightT);
			TFieldID nineT = TFieldID.TIC_CARDNUM;
			String nineStr = api.getFieldString(nineT);

			String warranty = api.getWarranty();
			String address = api.getAddress();

			// A result needs TIC_CARDNUM or TIC_NAME. For example, a present card number with a
			// null name still gives code 200.
			if (nineStr == null && sixStr == null) {
				api.releaseImage();
				return result;
			}

			result = new RecogResult();
			result.getInfo().setBounds(new int[]{region.left, region.top, region.right, region.bottom});
			result.getInfo().setFieldValue(firstResult, firStr);
			result.getInfo().setFieldValue(secondT, secStr);
			result.getInfo().setFieldValue(threeT, threeStr);
			result.getInfo().setFieldValue(fourT, fourStr);
			result.getInfo().setFieldValue(fiveT, fiveStr);
			result.getInfo().setFieldValue(sixT, sixStr);
			result.getInfo().setFieldValue(sevenT, sevenStr);
			result.getInfo().setFieldValue(eightT, eightStr);
			result.getInfo().setFieldValue(nineT, nineStr);
			result.getInfo().setWarranty(warranty);
			result.getInfo().setAddress(address);
			result.setImage(cachedBitmap);
			result.getInfo().setDataLength(200);
			result.getInfo().setName("识别完成");
		}
		// A shared release for the accepted path and for rejected alignment values; the early
		// returns above release on their own.
		api.releaseImage();
		return result;
	}

	/**
	 * Full-bitmap variant with no alignment detection and no checkResult. Every failure after the
	 * load returns a non-null result with code 0 or 400.
	 */
	@Override
	public RecogResult recognizeArea(Bitmap cachedBitmap, Rect region,FinderView finderView, Context context, TRECAPI api, EngineConfig config) {
		result = null;
		if (api.loadBitmap(cachedBitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		if(config.isSaveImage()){
			// The saved name holds only the time, with no region part.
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

		TFieldID firstResult = TFieldID.TIC_START;
		String firStr = api.getFieldString(firstResult);
		TFieldID secondT = TFieldID.TIC_NUM;
		String secStr = api.getFieldString(secondT);
		TFieldID threeT = TFieldID.TIC_END;
		String threeStr = api.getFieldString(threeT);
		TFieldID fourT = TFieldID.TIC_TIME;
		String fourStr = api.getFieldString(fourT);
		TFieldID fiveT = TFieldID.TIC_SEAT;
		String fiveStr = api.getFieldString(fiveT);
		TFieldID sixT = TFieldID.TIC_NAME;
		String sixStr = api.getFieldString(sixT);
		TFieldID sevenT = TFieldID.TIC_PRICE;
		String sevenStr = api.getFieldString(sevenT);
		TFieldID eightT = TFieldID.TIC_SEATCLASS;
		String eightStr = api.getFieldString(eightT);
		TFieldID nineT = TFieldID.TIC_CARDNUM;
		String nineStr = api.getFieldString(nineT);

		String warranty = api.getWarranty();
		String address = api.getAddress();

		// Same either-field rule as in recognizeBitmap, but the failure is reported as code 0.
		if (nineStr == null && sixStr == null) {
			result = new RecogResult();
			result.getInfo().setDataLength(0);
			result.getInfo().setName("识别失败");
			api.releaseImage();
			return result;
		}

		result = new RecogResult();
		result.getInfo().setFieldValue(firstResult, firStr);
		result.getInfo().setFieldValue(secondT, secStr);
		result.getInfo().setFieldValue(threeT, threeStr);
		result.getInfo().setFieldValue(fourT, fourStr);
		result.getInfo().setFieldValue(fiveT, fiveStr);
		result.getInfo().setFieldValue(sixT, sixStr);
		result.getInfo().setFieldValue(sevenT, sevenStr);
		result.getInfo().setFieldValue(eightT, eightStr);
		result.getInfo().setFieldValue(nineT, nineStr);
		result.getInfo().setWarranty(warranty);
		result.getInfo().setAddress(address);
		// The region is recorded only when auto decode is off.
		if(!config.isAutoDecode()){
			result.getInfo().setBounds(new int[]{region.left, region.top, region.right, region.bottom});
		}
		// The input bitmap is attached to the result as is.
		result.setImage(cachedBitmap);
		result.getInfo().setDataLength(200);
		result.getInfo().setName("识别完成");
		api.releaseImage();
		return result;
	}
}
