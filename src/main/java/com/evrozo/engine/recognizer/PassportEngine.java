/*
 * Extracts the passport number, the name and nine further passport fields from a camera bitmap via
 * TRECAPI into a RecogResult. recognizeBitmap first detects alignment lines in the finder region and
 * shows them on the FinderView. It recognises only when that value is one of four accepted codes.
 * recognizeArea recognises the whole bitmap directly. Every path after a successful loadBitmap
 * ends with exactly one releaseImage call.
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

public class PassportEngine implements RecognitionEngine {
	/**
	 * Overwritten by every call, including with null, so only the value returned by the current
	 * call is meaningful.
	 */
	RecogResult result = null;

	/**
	 * Returns null when loading fails, when the alignment value is not accepted, when checkResult
	 * gives TR_FAIL, when recognize is not TR_OK, or when the number or name is null.
	 * ERR_HTTP_RECEIVE_400 gives a code-400 result.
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
			// The region bounds are embedded in the name; for example, region (10,20,300,200)
			// becomes "(10_20_300_200)" just before ".jpg".
			api.saveImage(config.getSavePath()+"/"+System.currentTimeMillis()+"("+region.left+"_"+region.top+"_"+region.right+"_"+region.bottom+").jpg");
		}
		int ret = api.detectAlignmentLines(region.left, region.top, region.right, region.bottom);
		// The overlay receives the alignment value on every frame, whether or not recognition
		// follows.
		finderView.setAlignmentLine(ret);
		// Recognition runs only for the values 15, 7, 11 and 13. Any other value, such as 14,
		// skips straight to releaseImage and a null return.
		DebugLog.info("finded ret:" + ret);
		// 对齐线结果满足要求时才进行识别
		if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {

			TStatus checkStatus =api.recognize();
			DebugLog.info("recStatus:" + checkStatus);
			if(checkStatus == TStatus.ERR_HTTP_RECEIVE_400){
				result = new RecogResult();
				result.getInfo().setDataLength(400);
				result.getInfo().setName("信息检验失败");
				api.releaseImage();
				return result;
			}
			// checkResult is called even when recognize did not return TR_OK. Only TR_FAIL from it
			// counts as failure; any other status passes on to the next test.
			if (api.checkResult() == TStatus.TR_FAIL){
				DebugLog.info("status check faild");
				api.releaseImage();
				return result;
			}

			// Null is tested explicitly so that a missing status counts as failure, just like any
			// non-TR_OK value.
			if (checkStatus == null || checkStatus != TStatus.TR_OK){
				api.releaseImage();
				return result;
			}

			TFieldID fieldId = TFieldID.PAS_PASNO; // 护照号码
			String info = api.getFieldString(fieldId);
			TFieldID fieldIdName = TFieldID.PAS_NAME;// 姓名
			String infoName = api.getFieldString(fieldIdName);
			TFieldID fieldIdSex = TFieldID.PAS_SEX;// 性别
			String infoSex = api.getFieldString(fieldIdSex);
			TFieldID fieldIdIDCard = TFieldID.PAS_IDCARDNUM;// 身份证号码
			String infoIDCard = api.getFieldString(fieldIdIDCard);
			TFieldID fieldIdBirth = TFieldID.PAS_BIRTH;// 出生日期
			String infoBirth = api.getFieldString(fieldIdBirth);
			TFieldID fieldIdBirthPlace = TFieldID.PAS_PLACE_BIRTH;// 出生地
			String infoBirthPlace = api.getFieldString(fieldIdBirthPlace);
			TFieldID fieldIdIssueDate = TFieldID.PAS_DATE_ISSUE;// 签发日期
			String infoIssueDate = api.getFieldString(fieldIdIssueDate);
			TFieldID fieldIdExpiryDate = TFieldID.PAS_DATE_EXPIRY;// 有效期
			String infoExpiryDate = api.getFieldString(fieldIdExpiryDate);
			TFieldID fieldIdIssuePlace = TFieldID.PAS_PLACE_ISSUE;// 签发地
			String infoIssuePlace = api.getFieldString(fieldIdIssuePlace);
			TFieldID fieldIdNation = TFieldID.PAS_NATION_NAME;// 国籍
			String infoNationName = api.getFieldString(fieldIdNation);
			TFieldID fieldIdMachineCode = TFieldID.PAS_MACHINE_RCODE;// 机读码
			String infoMachineCode = api.getFieldString(fieldIdMachineCode);
			String warranty = api.getWarranty();
			String address = api.getAddress();

			// The passport number and name are both required, while the other nine fields may be
			// null in a returned result.
			if (info == null || infoName == null) {
				api.releaseImage();
				return result;
			}

			result = new RecogResult();
			result.getInfo().setBounds(new int[]{region.left, region.top, region.right, region.bottom});
			result.getInfo().setFieldValue(fieldId, info);
			result.getInfo().setFieldValue(fieldIdName, infoName);
			result.getInfo().setFieldValue(fieldIdSex, infoSex);
			result.getInfo().setFieldValue(fieldIdIDCard, infoIDCard);
			result.getInfo().setFieldValue(fieldIdBirth, infoBirth);
			result.getInfo().setFieldValue(fieldIdBirthPlace, infoBirthPlace);
			result.getInfo().setFieldValue(fieldIdIssueDate, infoIssueDate);
			result.getInfo().setFieldValue(fieldIdExpiryDate, infoExpiryDate);
			result.getInfo().setFieldValue(fieldIdIssuePlace, infoIssuePlace);
			result.getInfo().setFieldValue(fieldIdNation, infoNationName);
			result.getInfo().setFieldValue(fieldIdMachineCode, infoMachineCode);
			result.getInfo().setWarranty(warranty);
			result.getInfo().setAddress(address);
			// The input bitmap itself is attached to the result.
			result.setImage(cachedBitmap);
			result.getInfo().setDataLength(200);
			result.getInfo().setName("识别完成");
		}
		// Reached both after a successful read and when the alignment value was rejected. In the
		// rejected case, result is still null from the reset.
		api.releaseImage();
		return result;
	}

	/**
	 * Recognises the whole bitmap without alignment detection or checkResult. After a successful
	 * load every outcome is non-null: code 400 for ERR_HTTP_RECEIVE_400, code 0 for any other
	 * failure, and code 200 on success.
	 */
	@Override
	public RecogResult recognizeArea(Bitmap cachedBitmap, Rect region, FinderView finderView, Context context , TRECAPI api, EngineConfig config) {
		result = null;
		
		if (api.loadBitmap(cachedBitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		// The saved name is the time alone, for example "/tmp/1234.jpg".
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

		TFieldID fieldId = TFieldID.PAS_PASNO; // 护照号码
		String info = api.getFieldString(fieldId);
		TFieldID fieldIdName = TFieldID.PAS_NAME;// 姓名
		String infoName = api.getFieldString(fieldIdName);
		TFieldID fieldIdSex = TFieldID.PAS_SEX;// 性别
		String infoSex = api.getFieldString(fieldIdSex);
		TFieldID fieldIdIDCard = TFieldID.PAS_IDCARDNUM;// 身份证号码
		String infoIDCard = api.getFieldString(fieldIdIDCard);
		TFieldID fieldIdBirth = TFieldID.PAS_BIRTH;// 出生日期
		String infoBirth = api.getFieldString(fieldIdBirth);
		TFieldID fieldIdBirthPlace = TFieldID.PAS_PLACE_BIRTH;// 出生地
		String infoBirthPlace = api.getFieldString(fieldIdBirthPlace);
		TFieldID fieldIdIssueDate = TFieldID.PAS_DATE_ISSUE;// 签发日期
		String infoIssueDate = api.getFieldString(fieldIdIssueDate);
		TFieldID fieldIdExpiryDate = TFieldID.PAS_DATE_EXPIRY;// 有效期
		String infoExpiryDate = api.getFieldString(fieldIdExpiryDate);
		TFieldID fieldIdIssuePlace = TFieldID.PAS_PLACE_ISSUE;// 签发地
		String infoIssuePlace = api.getFieldString(fieldIdIssuePlace);
		TFieldID fieldIdNation = TFieldID.PAS_NATION_NAME;// 国籍
		String infoNationName = api.getFieldString(fieldIdNation);
		TFieldID fieldIdMachineCode = TFieldID.PAS_MACHINE_RCODE;// 机读码
		String infoMachineCode = api.getFieldString(fieldIdMachineCode);
		String warranty = api.getWarranty();
		String address = api.getAddress();

		// Same requirement as in recognizeBitmap, but a miss returns a code-0 result instead of null.
		if (info == null || infoName == null) {
			result = new RecogResult();
			result.getInfo().setDataLength(0);
			result.getInfo().setName("识别失败");
			api.releaseImage();
			return result;
		}

		result = new RecogResult();
		result.getInfo().setFieldValue(fieldId, info);
		result.getInfo().setFieldValue(fieldIdName, infoName);
		result.getInfo().setFieldValue(fieldIdSex, infoSex);
		result.getInfo().setFieldValue(fieldIdIDCard, infoIDCard);
		result.getInfo().setFieldValue(fieldIdBirth, infoBirth);
		result.getInfo().setFieldValue(fieldIdBirthPlace, infoBirthPlace);
		result.getInfo().setFieldValue(fieldIdIssueDate, infoIssueDate);
		result.getInfo().setFieldValue(fieldIdExpiryDate, infoExpiryDate);
		result.getInfo().setFieldValue(fieldIdIssuePlace, infoIssuePlace);
		result.getInfo().setFieldValue(fieldIdNation, infoNationName);
		result.getInfo().setFieldValue(fieldIdMachineCode, infoMachineCode);
		result.getInfo().setWarranty(warranty);
		result.getInfo().setAddress(address);
		// The region goes into the result only when auto decode is off.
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
