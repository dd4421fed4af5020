/*
 * Reads driving-licence fields from a camera frame through a TRECAPI handle, in two modes.
 * recognizeBitmap is the live-preview path: it loads the frame, optionally saves it, and asks
 * detectCard for a code for the finder area. It passes that code to the FinderView, and only for
 * certain codes runs recognize and then checkStatus. recognizeArea skips detection and recognizes
 * the whole loaded image. Both follow the order loadBitmap, recognize, field reads, freeImage, and
 * both overwrite the shared result field, so it holds only the latest call's outcome.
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

public class DrivingLicenseEngine implements RecognitionEngine {

	/**
	 * 结果对象
	 */
	RecogResult result = null;

	@Override
	public RecogResult recognizeBitmap(Bitmap bitmap , Rect area , FinderView view , Context context , TRECAPI api , EngineConfig param) {

		// Cleared first so that every path that returns without building a result yields null
		// rather than the previous frame's result.
		result = null;

		TStatus ret = api.loadBitmap( bitmap );

		if( ret == TStatus.TR_FAIL ){

			DebugLog.info("engine load bitmap faild" );

			// Nothing was loaded, so freeImage is not called on this path and the caller gets
			// null.
			return result;
		}

		if( param.isSaveImage() ){
			// The file name joins the save path, the current millis and the finder area: area
			// (10,20,300,200) at time T gives <path>/T(10_20_300_200).jpg.
			String file = param.getSavePath() + "/" + System.currentTimeMillis() +
					"(" + area.left + "_" + area.top + "_" + area.right + "_" + area.bottom + ")" + ".jpg";

			api.saveImage( file );

		}

		int ret2 = api.detectCard( area.left , area.top , area.right , area.bottom );
		// The raw detection code is passed to the alignment guides even when it is not one of the
		// accepted values below, so the view is updated on every call that loads a frame.
		view.setAlignmentLine( ret2 );
		DebugLog.info("finded ret:" + ret2 );

		// Recognition runs only for these four detection codes; any other value skips straight to
		// freeImage and returns null.
		if( ret2 == 15  ||  ret2 == 7  ||  ret2 == 11 ||  ret2 == 13 ){

			TStatus status  = api.recognize();

			DebugLog.info("recStatus:" + status );

			// A verification failure is reported as a result with data length 400 instead of null.
			// The image is freed here because this path returns early.
			if( status == TStatus.ERR_HTTP_RECEIVE_400 ){ /*信息检验失败*/
				result = new RecogResult();
				result.getInfo().setDataLength( 400 );
				result.getInfo().setName( "信息检验失败" );
				api.freeImage();
				return result;
			}

			if( status != null  &&  status == TStatus.TR_OK ) {

				TStatus status2 = api.checkStatus();
				// Fields are read only when both recognize and checkStatus report TR_OK; if either
				// fails, result stays null.
				if( status2 != null  &&  status2 == TStatus.TR_OK ) {

					String code = api.getFieldString( TFieldID.DL_NUM );
					String name = api.getFieldString( TFieldID.DL_NAME );
					String gendar = api.getFieldString( TFieldID.DL_SEX );
					String country = api.getFieldString( TFieldID.DL_COUNTRY );
					String addr = api.getFieldString( TFieldID.DL_ADDRESS );
					String birth = api.getFieldString( TFieldID.DL_BIRTHDAY );
					String issue = api.getFieldString( TFieldID.DL_ISSUE_DATE );
					String _class = api.getFieldString( TFieldID.DL_CLASS );
					String period_from = api.getFieldString( TFieldID.DL_VALIDFROM );
					String period_for = api.getFieldString( TFieldID.DL_VALIDFOR );

					String sourceData = api.getRawResult();
					String image_path = api.getImagePath();

					// The licence number must be non-null and non-empty, otherwise no result is
					// built even if other fields were read.
					if( code != null  &&  !"".equals(code) ) {

						result = new RecogResult();

						result.getInfo().setBounds(  new int[]{ area.left , area.top , area.right , area.bottom  } );

						result.getInfo().setFieldValue( TFieldID.DL_NUM , code );
						result.getInfo().setFieldValue( TFieldID.DL_NAME , name );
						result.getInfo().setFieldValue( TFieldID.DL_SEX , gendar );
						result.getInfo().setFieldValue( TFieldID.DL_COUNTRY , country );
						result.getInfo().setFieldValue( TFieldID.DL_ADDRESS , addr );
						result.getInfo().setFieldValue( TFieldID.DL_BIRTHDAY , birth );
						result.getInfo().setFieldValue( TFieldID.DL_ISSUE_DATE , issue );
						result.getInfo().setFieldValue( TFieldID.DL_CLASS , _class );
						result.getInfo().setFieldValue( TFieldID.DL_VALIDFROM, period_from );
						result.getInfo().setFieldValue( TFieldID.DL_VALIDFOR, period_for);

						result.getInfo().setRawResult( sourceData );

						result.getInfo().setImagePath( image_path );

						result.setImage( bitmap );

						// Data length 200 marks success and 400 marks verification failure; both
						// differ from a null return, which means no usable read.
						result.getInfo().setDataLength(200);
						result.getInfo().setName("识别完成");

					}
				}
			}

		}

		// Freed on every path that got past loadBitmap, except the early 400 return, which frees
		// on its own.
		api.freeImage();

		return result;
	}

	@Override
	public RecogResult recognizeArea(Bitmap bitmap , Rect area , FinderView view , Context context , TRECAPI api , EngineConfig param) {

		result = null;

		TStatus ret = api.loadBitmap( bitmap );

		if( ret == TStatus.TR_FAIL ){

			DebugLog.info("engine load bitmap faild" );

			return result;
		}

		if( param.isSaveImage() ){
			// Unlike the preview path, the saved file name carries only the timestamp.
			String file = param.getSavePath() +"/" + System.currentTimeMillis() +".jpg";
			api.saveImage( file );
		}

		// There is no detectCard call here: the whole loaded image is recognized, and checkStatus
		// is never consulted.
		TStatus status  = api.recognize();

		if( status == TStatus.ERR_HTTP_RECEIVE_400 ){ /*信息检验失败*/
			result = new RecogResult();
			result.getInfo().setDataLength( 400 );
			result.getInfo().setName( "信息检验失败" );
			api.freeImage();
			return result;
		}

		if( status != null && status == TStatus.TR_OK ) {
			String code = api.getFieldString( TFieldID.DL_NUM );
			String name = api.getFieldString( TFieldID.DL_NAME );
			String gendar = api.getFieldString( TFieldID.DL_SEX );
			String country = api.getFieldString( TFieldID.DL_COUNTRY );
			String addr = api.getFieldString( TFieldID.DL_ADDRESS );
			String birth = api.getFieldString( TFieldID.DL_BIRTHDAY );
			String issue = api.getFieldString( TFieldID.DL_ISSUE_DATE );
			String _class = api.getFieldString( TFieldID.DL_CLASS );
			String period_from = api.getFieldString( TFieldID.DL_VALIDFROM );
			String period_for = api.getFieldString( TFieldID.DL_VALIDFOR );

			String sourceData = api.getRawResult();
			String image_path = api.getImagePath();

			// Only a null number fails here; an empty string still yields a success result, which
			// is looser than in recognizeBitmap.
			if( code!=null ) {
				result = new RecogResult();
				result.getInfo().setFieldValue( TFieldID.DL_NUM , code );
				result.getInfo().setFieldValue( TFieldID.DL_NAME , name );
				result.getInfo().setFieldValue( TFieldID.DL_SEX , gendar );
				result.getInfo().setFieldValue( TFieldID.DL_COUNTRY , country );
				result.getInfo().setFieldValue( TFieldID.DL_ADDRESS , addr );
				result.getInfo().setFieldValue( TFieldID.DL_BIRTHDAY , birth );
				result.getInfo().setFieldValue( TFieldID.DL_ISSUE_DATE , issue );
				result.getInfo().setFieldValue( TFieldID.DL_CLASS , _class );
				result.getInfo().setFieldValue( TFieldID.DL_VALIDFROM, period_from );
				result.getInfo().setFieldValue( TFieldID.DL_VALIDFOR, period_for);
				result.getInfo().setRawResult( sourceData );
				result.getInfo().setImagePath( image_path );

				// Bounds are set only when auto decode is off; otherwise setBounds is not called.
				if (!param.isAutoDecode()) {
					result.getInfo().setBounds(new int[]{area.left, area.top, area.right, area.bottom});
				}
				result.setImage( bitmap );
				result.getInfo().setDataLength(200);
				result.getInfo().setName("识别完成");

			} else {
				// After a successful load this mode never returns null. A missing number or a
				// non-OK status both give a result with data length 0.
				result = new RecogResult();
				result.getInfo().setDataLength( 0 );
				result.getInfo().setName( "识别失败" );
			}
		}else{
			result = new RecogResult();
			result.getInfo().setDataLength( 0 );
			result.getInfo().setName( "识别失败" );
		}

		api.freeImage();

		return result;
	}
}
