/*
 * Reads the EEP_ card fields from a camera frame through a TRECAPI handle, in two modes.
 * recognizeBitmap checks detectCard's code for the finder area, updates the FinderView alignment
 * guides, and only then recognizes and checks status. recognizeArea recognizes the whole loaded
 * image with no detection step. Each call clears and then overwrites the shared result field, and
 * every path after a successful loadBitmap ends in freeImage.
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

public class HkPermitEngine implements RecognitionEngine {

	/**
	 * 结果对象
	 */
	RecogResult result = null;

	@Override
	public RecogResult recognizeBitmap(Bitmap bitmap , Rect area , FinderView view , Context context , TRECAPI api , EngineConfig param) {

		// Cleared first so that early returns yield null, not a stale result from an earlier
		// frame.
		result = null;

		TStatus ret = api.loadBitmap( bitmap );

		if( ret== TStatus.TR_FAIL ){

			DebugLog.info("engine load bitmap faild" );

			return result;
		}

		if( param.isSaveImage() ){
			// The name embeds the timestamp and the finder coordinates; a full 640x480 area at
			// time T gives T(0_0_640_480).jpg.
			String file = param.getSavePath() + "/" + System.currentTimeMillis() +
					"(" + area.left + "_" + area.top + "_" + area.right + "_" + area.bottom + ")" + ".jpg";

			api.saveImage( file );

		}

		int ret2 = api.detectCard( area.left , area.top , area.right , area.bottom );
		// The guides are updated with whatever code detectCard returned, before that code is
		// checked.
		view.setAlignmentLine( ret2 );
		DebugLog.info("finded ret:" + ret2 );

		// Only these four detection codes lead to recognition; any other code leaves result null
		// after freeImage.
		if( ret2 == 15  ||  ret2 == 7  ||  ret2 == 11 ||  ret2 == 13 ){

			TStatus status  = api.recognize();

			DebugLog.info("recStatus:" + status );

			// This is tested before checkStatus, so a verification failure is reported with data
			// length 400 even when the status check would fail.
			if( status == TStatus.ERR_HTTP_RECEIVE_400 ){ /*信息检验失败*/
				result = new RecogResult();
				result.getInfo().setDataLength( 400 );
				result.getInfo().setName( "信息检验失败" );
				api.freeImage();
				return result;
			}

			// checkStatus runs before the recognize status is tested. A TR_FAIL here returns null,
			// because result has not been assigned on this path.
			if( api.checkStatus() == TStatus.TR_FAIL ){
				DebugLog.info("status check faild" );
				api.freeImage();
				return result;
			}

			if( status != null  &&  status == TStatus.TR_OK ) {

				String code = api.getFieldString( TFieldID.EEP_NUM );
				String name = api.getFieldString( TFieldID.EEP_NAME );
				String birth = api.getFieldString( TFieldID.EEP_BIRTH );
				String gendar = api.getFieldString( TFieldID.EEP_SEX );

				String period = api.getFieldString( TFieldID.EEP_PERIOD );
				String place_issue = api.getFieldString( TFieldID.EEP_PLACE_ISSUE );
				String rcode = api.getFieldString( TFieldID.EEP_MACHINE_RCODE );

				String sourceData = api.getRawResult();
				String image_path = api.getImagePath();

				// Only a null number rejects the frame; unlike the driving-licence preview path,
				// an empty string is accepted.
				if( code != null ) {

					result = new RecogResult();

					// On this path bounds are always set, whatever the auto-decode setting.
					result.getInfo().setBounds(  new int[]{ area.left , area.top , area.right , area.bottom  } );

					result.getInfo().setFieldValue( TFieldID.EEP_NUM , code );
					result.getInfo().setFieldValue( TFieldID.EEP_NAME , name );
					result.getInfo().setFieldValue( TFieldID.EEP_BIRTH , birth );
					result.getInfo().setFieldValue( TFieldID.EEP_SEX , gendar );
					result.getInfo().setFieldValue( TFieldID.EEP_PERIOD , period );
					result.getInfo().setFieldValue( TFieldID.EEP_PLACE_ISSUE , place_issue );
					result.getInfo().setFieldValue( TFieldID.EEP_MACHINE_RCODE , rcode );

					result.getInfo().setRawResult( sourceData );
					result.getInfo().setImagePath( image_path );


					result.setImage( bitmap );

					// Data length 200 marks a complete read.
					result.getInfo().setDataLength(200);
					result.getInfo().setName("识别完成");

				}
			}

		}

		api.freeImage();

		return result;
	}

	@Override
	public RecogResult recognizeArea(Bitmap bitmap , Rect area , FinderView view , Context context , TRECAPI api , EngineConfig param) {

		result = null;

		TStatus ret = api.loadBitmap( bitmap );

		if( ret== TStatus.TR_FAIL ){

			DebugLog.info("engine load bitmap faild" );

			return result;
		}

		if( param.isSaveImage() ){
			String file = param.getSavePath() +"/" + System.currentTimeMillis() +".jpg";
			api.saveImage( file );
		}

		// Recognition runs on the full loaded image, with no detection step and no checkStatus
		// call.
		TStatus status  = api.recognize();

		if( status == TStatus.ERR_HTTP_RECEIVE_400 ){ /*信息检验失败*/
			result = new RecogResult();
			result.getInfo().setDataLength(400);
			result.getInfo().setName("信息检验失败");
			api.freeImage();
			return result;
		}

		if( status != null  &&  status == TStatus.TR_OK ) {

			String code = api.getFieldString( TFieldID.EEP_NUM );
			String name = api.getFieldString( TFieldID.EEP_NAME );
			String birth = api.getFieldString( TFieldID.EEP_BIRTH );
			String gendar = api.getFieldString( TFieldID.EEP_SEX );

			String period = api.getFieldString( TFieldID.EEP_PERIOD );
			String place_issue = api.getFieldString( TFieldID.EEP_PLACE_ISSUE );
			String rcode = api.getFieldString( TFieldID.EEP_MACHINE_RCODE );

			String sourceData = api.getRawResult();
			String image_path = api.getImagePath();

			if( code != null ) {

				result = new RecogResult();

					result.getInfo().setFieldValue( TFieldID.EEP_NUM , code );
					result.getInfo().setFieldValue( TFieldID.EEP_NAME , name );
					result.getInfo().setFieldValue( TFieldID.EEP_BIRTH , birth );
					result.getInfo().setFieldValue( TFieldID.EEP_SEX , gendar );
					result.getInfo().setFieldValue( TFieldID.EEP_PERIOD , period );
					result.getInfo().setFieldValue( TFieldID.EEP_PLACE_ISSUE , place_issue );
					result.getInfo().setFieldValue( TFieldID.EEP_MACHINE_RCODE , rcode );

					result.getInfo().setRawResult( sourceData );

					result.getInfo().setImagePath( image_path );

					// The rectangle is recorded only when auto decode is off.
					if (!param.isAutoDecode()) {
						result.getInfo().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
					}

					result.setImage( bitmap );

					result.getInfo().setDataLength(200);
					result.getInfo().setName("识别完成");

			}else{
				// A missing number or a non-OK status both produce a result with data length 0, so
				// this mode returns null only when loading fails.
				result = new RecogResult();
				result.getInfo().setDataLength(0);
				result.getInfo().setName("识别失败");
			}
		}else{
			result = new RecogResult();
			result.getInfo().setDataLength(0);
			result.getInfo().setName("识别失败");
		}

		api.freeImage();

		return result;
	}
}
