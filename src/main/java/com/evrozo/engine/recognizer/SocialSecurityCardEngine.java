/*
 * Reads the SSC_ name, number, short number, period and bank number fields from a camera bitmap
 * via TRECAPI into a RecogResult. recognizeBitmap gates on the alignment value and on checkResult, and
 * answers failures with null. recognizeArea runs recognition on the whole bitmap and answers
 * failures with code-0 results. Both methods release the image on every path after a successful
 * load.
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

public class SocialSecurityCardEngine implements RecognitionEngine {

	/**
	 * Cleared at the start of each call, so its value belongs only to the latest call.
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
		if(config.isSaveImage()){
			api.saveImage(config.getSavePath()+"/"+System.currentTimeMillis()+"("+region.left+"_"+region.top+"_"+region.right+"_"+region.bottom+").jpg");
		}
		int ret = api.detectAlignmentLines(region.left, region.top, region.right, region.bottom);
		// Shown on the overlay before the gate below, so the finder updates even for rejected
		// frames.
		finderView.setAlignmentLine(ret);
		// Only 15, 7, 11 and 13 let recognition run. Any other value falls through to releaseImage
		// with result still null.
		DebugLog.info("finded ret:" + ret);
		// 对齐线结果满足要求时才进行识别
		if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {

			TStatus checkStatus = api.recognize();
			DebugLog.info("recStatus:" + checkStatus);
			if(checkStatus == TStatus.ERR_HTTP_RECEIVE_400){
				result = new RecogResult();
				result.getInfo().setDataLength(400);
				result.getInfo().setName("信息检验失败");
				api.releaseImage();
				return result;
			}

			// Runs before the TR_OK test on the status from recognize. TR_FAIL here returns null,
			// and other statuses continue.
			if (api.checkResult() == TStatus.TR_FAIL){
				DebugLog.info("status check faild");
				api.releaseImage();
				return result;
			}

			if (checkStatus == null || checkStatus != TStatus.TR_OK){
				api.releaseImage();
				return result;
			}

			TFieldID fieldId = TFieldID.SSC_NAME;
			String info = api.getFieldString(fieldId);
			TFieldID fieldIdNum = TFieldID.SSC_NUM;
			String infoNum = api.getFieldString(fieldIdNum);
			TFieldID fieldIdShortNum = TFieldID.SSC_SHORTNUM;
			String infoShortNum = api.getFieldString(fieldIdShortNum);
			TFieldID fieldIdPeriod = TFieldID.SSC_PERIOD;
			String infoPeriod = api.getFieldString(fieldIdPeriod);
			TFieldID fieldIdBanknum = TFieldID.SSC_BANKNUM;
			String infoBanknum = api.getFieldString(fieldIdBanknum);
			String warranty = api.getWarranty();
			String address = api.getAddress();

			// Either the name or the number suffices. With the name null and the number present, a
			// result is still built and holds a null name field.
			if (infoNum == null && info == null) {
				api.releaseImage();
				return result;
			}

			result = new RecogResult();
			// Unlike recognizeArea, this path always records the region.
			result.getInfo().setBounds(new int[]{region.left, region.top, region.right, region.bottom});
			result.getInfo().setFieldValue(fieldId, info);
			result.getInfo().setFieldValue(fieldIdNum, infoNum);
			result.getInfo().setFieldValue(fieldIdShortNum, infoShortNum);
			result.getInfo().setFieldValue(fieldIdPeriod, infoPeriod);
			result.getInfo().setFieldValue(fieldIdBanknum, infoBanknum);
			result.getInfo().setWarranty(warranty);
			result.getInfo().setAddress(address);
			result.setImage(cachedBitmap);
			result.getInfo().setDataLength(200);
			result.getInfo().setName("识别完成");
		}
		// One release covers both the accepted path and a rejected alignment value.
		api.releaseImage();
		return result;
	}

	/**
	 * Full-bitmap variant with no alignment or checkResult step. Only a load failure returns null;
	 * other failures give code 0, and ERR_HTTP_RECEIVE_400 gives code 400.
	 */
	@Override
	public RecogResult recognizeArea(Bitmap cachedBitmap, Rect region,FinderView finderView, Context context, TRECAPI api, EngineConfig config) {
		result = null;
		if (api.loadBitmap(cachedBitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		if(config.isSaveImage()){
			// Saved with the time only, with no region part in the name.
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

		TFieldID fieldId = TFieldID.SSC_NAME;
		String info = api.getFieldString(fieldId);
		TFieldID fieldIdNum = TFieldID.SSC_NUM;
		String infoNum = api.getFieldString(fieldIdNum);
		TFieldID fieldIdShortNum = TFieldID.SSC_SHORTNUM;
		String infoShortNum = api.getFieldString(fieldIdShortNum);
		TFieldID fieldIdPeriod = TFieldID.SSC_PERIOD;
		String infoPeriod = api.getFieldString(fieldIdPeriod);
		TFieldID fieldIdBanknum = TFieldID.SSC_BANKNUM;
		String infoBanknum = api.getFieldString(fieldIdBanknum);
		String warranty = api.getWarranty();
		String address = api.getAddress();

		// Same either-field rule as in recognizeBitmap, but when both are null the caller gets code 0
		// instead of null.
		if (infoNum == null && info == null) {
			result = new RecogResult();
			result.getInfo().setDataLength(0);
			result.getInfo().setName("识别失败");
			api.releaseImage();
			return result;
		}

		result = new RecogResult();
		result.getInfo().setFieldValue(fieldId, info);
		result.getInfo().setFieldValue(fieldIdNum, infoNum);
		result.getInfo().setFieldValue(fieldIdShortNum, infoShortNum);
		result.getInfo().setFieldValue(fieldIdPeriod, infoPeriod);
		result.getInfo().setFieldValue(fieldIdBanknum, infoBanknum);
		result.getInfo().setWarranty(warranty);
		result.getInfo().setAddress(address);
		// The region is left unset when auto decode is on.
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
