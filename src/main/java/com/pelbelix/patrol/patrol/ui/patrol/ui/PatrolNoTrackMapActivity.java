/*
 * Runs a patrol screen without a recorded route: it shows the selected roads on a map, counts down
 * and then starts a patrol, and draws the walked track from location fixes posted on RxBus. Road
 * and line lists arrive through DataHolder and the PatrolNoTrackDateUtil singleton, which also
 * holds durations, distances, event ids and the stored track. Start, pause, continue and stop are
 * sent as RxBus posts and PatrolServiceListener calls, and the service reports time, distance,
 * errors and GPS quality back through the @Subscribe methods. Ending a patrol submits the map
 * data; if that fails, the user can save the built request instead. Map clicks reverse-geocode a
 * point and show it in a custom info window with a navigation button.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener;
import com.pelbelix.patrol.patrol.ui.patrol.model.RoadMapDraw;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.amap.navi.NaviUtils;
import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceImp;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.OpenPermissionUiUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolNoTrackDateUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.preferencesUtil.util.WeatherSPUtil;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/*
 * 说明	无轨迹巡检
 */
public class PatrolNoTrackMapActivity extends BaseActivity implements OnNoDoubleClickLisetener,
		AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapLongClickListener, WeatherSearch.OnWeatherSearchListener {
	
	/**
	 * Map view whose lifecycle is driven through aMapControlt; onDestroy ends it through
	 * aMapControlt.onDestroy.
	 */
	private TextureMapView mapView;
	private LocationManager locationManager;
	private String lengthUnit = " KM";
	/**
	 * True while fixes extend the track; drawTrack, the end button and onDestroy all branch on it,
	 * and pausing sets it false alongside isPaused.
	 */
	private boolean isPatrolling = false;
	private boolean isPaused = false;
	private TextView lengthText;
	private TextView timeText;
	private ImageView backButton;
	private Button uploadButton;
	private Button endButton;
	private Button cancelButton;
	private TextView hintText;
	private ImageView hintBg;
	private AMapControlt aMapControlt;
	private DrawPolyLine drawPolyLine;
	private DrawMarker drawMarker;
	private Polyline polyline;
	private Marker locateMarker;
	private TextView stopText;
	/**
	 * Drawn road polylines keyed by road code, so a line change can remove every old polyline
	 * before new sections are drawn.
	 */
	private Map<String, RoadMapDraw> roadDraws = new HashMap<>();
	/**
	 * Track so far, shared by drawTrack on an RxBus worker thread and drawDefaultRoute; both touch
	 * it only while holding this activity's monitor.
	 */
	public List<LatLng> trackPoints = new ArrayList<>();
	private List<PatrolRoad> allPatrolRoad = new ArrayList<>();
	private List<PatrolRoadLine> allPatrolRoadLine = new ArrayList<>();
	/**
	 * Request code for the event upload screen; a result equal to resultCodeEvent carries the
	 * reported event id and key.
	 */
	private int requestCodeEvent = 1;
	private int resultCodeEvent = 2;
	private PatrolRoad defaultRoad;
	/**
	 * These three flags, with overSpeed, decide which hint updateHint shows and which settings
	 * screen a tap on the hint opens.
	 */
	private boolean hasNetworkError = false;
	private boolean noLocationPermission = false;
	private boolean gpsDisabled = false;
	private TextView lineNameText;
	private boolean overSpeed = false;
	private boolean isOngoing = false;
	private boolean hasUnfinishedPatrol = false;
	private TextView gpsStatusText;
	private WeatherSearchQuery mquery;
	private WeatherSearch weathersearch;
	/**
	 * Address text for the info window, shared between the click handlers, the reverse-geocode
	 * callback and getInfoWindow; addressLoaded tells the window whether to show it or a spinner.
	 */
	private String adress;
	private boolean addressLoaded;
	private Marker clickedMarker;
	private ImageView locateButton;
	private Marker secondLongClickMarker;
	private ImageView gpsIcon;
	
	/**
	 * The road and line lists go through DataHolder rather than the intent; init reads them back
	 * from loadPatrolMap under the keys "roadList" and "roadLine". Request code 210 gets back 211
	 * after a finished patrol or 212 after leaving.
	 */
	public static void launch(Activity activity, boolean withStartPoint, List<PatrolRoad> roadList, List<PatrolRoadLine> lineList) {
		Intent intent = new Intent(activity, PatrolNoTrackMapActivity.class);
		intent.putExtra("hasMapAxis", withStartPoint);
		DataHolder.savePatrolMap(roadList, lineList);
		activity.startActivityForResult(intent, 210);
	}
	
	@Override
	public int setContentViewId() {
		return R.layout.road_activity_patrolmap_no_track;
	}
	
	@Override
	public void initFindView() {
		mapView = (TextureMapView) findView(R.id.mapview);
		lengthText = (TextView) findView(R.id.tv_patrol_lenght_value);
		timeText = (TextView) findView(R.id.tv_patrol_time_value);
		hintText = (TextView) findView(R.id.tv_hint);
		hintBg = (ImageView) findView(R.id.hint_bg);
		uploadButton = (Button) findView(R.id.btn_upload);
		endButton = (Button) findView(R.id.btn_patrol_end);
		cancelButton = (Button) findView(R.id.btn_cancle);
		stopText = (TextView) findView(R.id.tv_patrol_stop);
		lineNameText = (TextView) findView(R.id.tv_patrol_line);
		locateButton = (ImageView) findView(R.id.fbtn_movelocate);
		gpsIcon = (ImageView) findView(R.id.iv_gps);
		backButton = (ImageView) findView(R.id.back);
		gpsStatusText = (TextView) findView(R.id.tv_gps_status_hit);
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		// Shifts the top-bar views down with fitterTop so they sit below the status bar.
		fitterTop(findView(R.id.back));
		fitterTop(findView(R.id.hint_bg));
		fitterTop(findView(R.id.iv_gps));
		// A null parse result is swapped for an empty list just below, so later loops over these
		// lists never meet null.
		allPatrolRoad = GsonUtil.fromJsonArray(DataHolder.loadPatrolMap().get("roadList"), PatrolRoad.class);
		allPatrolRoadLine = GsonUtil.fromJsonArray(DataHolder.loadPatrolMap().get("roadLine"), PatrolRoadLine.class);
		if (allPatrolRoad == null) {
			allPatrolRoad = new ArrayList<>();
		}
		if (allPatrolRoadLine == null) {
			allPatrolRoadLine = new ArrayList<>();
		}
		// The shared singleton is only given the passed lists when at least one line exists;
		// otherwise it keeps whatever data it already held.
		if (allPatrolRoadLine != null && !allPatrolRoadLine.isEmpty()) {
			PatrolNoTrackDateUtil.getInstance().setRoads(allPatrolRoad);
			PatrolNoTrackDateUtil.getInstance().setRoadLines(allPatrolRoadLine);
		}
		
		//动态权限申请
		XXPermissions.with(this)
				.permissions(new IPermission[]{
						PermissionLists.getAccessFineLocationPermission(), PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessBackgroundLocationPermission()
				})
				.request(new OnPermissionCallback() {
					
					@Override
					public void onGranted(@NonNull List<IPermission> grantedList, boolean all) {
						if (all) {
							updateHint(noLocationPermission = false);
						} else {
							updateHint(noLocationPermission = true);
						}
					}
					
					@Override
					public void onDenied(@NonNull List<IPermission> deniedList, boolean never) {
						updateHint(noLocationPermission = true);
					}
				});
		// Order matters: listeners and the map must exist before initPatrolState, whose result
		// handler sets button texts and draws on the map.
		initClickListeners();
		initMap(savedInstanceState);
		initPatrolState(savedInstanceState);
	}
	
	/**
	 * Emits 10 down to 0 once a second: interval gives 0..10, take(11) stops after the eleventh,
	 * and 10 minus each value is shown, e.g. tick 3 shows 7. Completion starts the patrol on its
	 * own.
	 */
	private void startCountdown() {
		Observable
				.interval(0, 1, TimeUnit.SECONDS)
				.take(11)
				.map(new Func1<Long, Long>() {
					@Override
					public Long call(Long currentInterval) {
						return (10 - currentInterval);
					}
				}).compose(TransformUtils.io_main()).subscribe(countdownSubscriber);
	}
	
	/**
	 * Receives the single result of drawBoundaries and unsubscribes after it; errors are ignored.
	 */
	Subscriber boundDrawSubscriber = new Subscriber<String>() {
		@Override
		public void onCompleted() {
		
		}
		
		@Override
		public void onError(Throwable e) {
		
		}
		
		@Override
		public void onNext(String s) {
			if (!boundDrawSubscriber.isUnsubscribed()) {
				boundDrawSubscriber.unsubscribe();
			}
		}
	};
	/**
	 * Receives the outcome of drawDefaultRoute; an exception thrown while drawing roads or the
	 * track reaches onError and shows a toast.
	 */
	Subscriber<Boolean> drawRoadSubscriber = new Subscriber<Boolean>() {
		@Override
		public void onCompleted() {
		
		}
		
		@Override
		public void onError(Throwable e) {
			ToastUtil.showToast(instance, "绘制路线失败");
		}
		
		@Override
		public void onNext(Boolean o) {
			LogUtil.writeLog("初始化绘制成功");
		}
	};
	
	/**
	 * Updates the start button with the remaining seconds; when the countdown finishes without
	 * being cancelled, onCompleted starts the patrol. The end button unsubscribes it first when
	 * the user starts early.
	 */
	private Subscriber countdownSubscriber = new Subscriber<Long>() {
		@Override
		public void onCompleted() {
			startPatrol();
		}
		
		@Override
		public void onError(Throwable e) {
		}
		
		@Override
		public void onNext(Long time) {
			endButton.setText(" " + CommonUtils.getString(R.string.start_inspection_countdown) + "  " + time);
		}
	};
	
	
	/**
	 * Shown when the patrol is too short to count; the confirm button shows a final invalid-patrol
	 * dialog that finishes the screen on dismiss, and the other button keeps patrolling.
	 */
	private void showInvalidDialog(String hint) {
		new PatrolDialog.Builder(instance)
				.setEditValue(hint)
				.setImageResource(R.mipmap.jinggao)
				.setMode(PatrolDialog.MODE_DOUBLE)
				.setButtonTexts(CommonUtils.getString(R.string.road_patrol_end), CommonUtils.getString(R.string.continue_patrol))
				.setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
					@Override
					public void onCancel(View view) {
					
					}
					
					@Override
					public void onConfirm(View view) {
						LogUtil.writeLog("巡检界面--" + hint);
						dismissDialog();
						showInvalidDialogAndFinish(CommonUtils.getString(R.string.invalid_inspection));
						// Clears the track and sends "destroy" to the service while the final
						// dialog is still open, so closing it leaves nothing running.
						resetPatrolState();
					}
				}).build();
	}
	
	/**
	 * Draws the stored town boundary for the user's area: the saved string holds several polylines
	 * separated by "/", each parsed into points and drawn in a translucent blue. With no stored
	 * value nothing is drawn.
	 */
	private void drawBoundaries() {
		Observable.just("")
				.map(new Func1<String, String>() {
					@Override
					public String call(String s) {
						String townBound = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.getAreaName(), "");
						if (!townBound.isEmpty()) {
							String[] split = townBound.split("/");
							for (String bound : split) {
								drawPolyLine.drawStyledPolyline(MapStringUtil.parseLatLngList(bound), true, 0xCC008FFF, 1, 11);
							}
						}
						return CommonUtils.getString(R.string.approve_baosong);
					}
				})
				.compose(TransformUtils.io_main()).subscribe(boundDrawSubscriber);
	}
	
	/**
	 * Resets the flags and totals, then checks the phone time against the server before loading
	 * stored patrol data. A 400 code or a false result blocks entry with a dialog whose button
	 * leaves the screen; a null body or an IOException lets loading go on.
	 */
	private void initPatrolState(Bundle saveInstant) {
		isOngoing = false;
		hasUnfinishedPatrol = false;
		totalDuration = 0;
		totalDistance = 0;
		showLoadingDialog();
		Observable.just(OtherServiceImp.canInspectStart(DateTimeUtil.getCurrentTimeMillis()))
				.observeOn(Schedulers.io()).map(new Func1<Call<HttpResult<Boolean>>, Boolean>() {
					@Override
					public Boolean call(Call<HttpResult<Boolean>> call) {
						try {
							HttpResult<Boolean> httpResult = call.execute().body();
							if (httpResult != null) {
								if (httpResult.getCode() == 400 || Boolean.FALSE.equals(httpResult.getData())) {
									LogUtil.writeLog("手机时间比对，后台校验时间不一致");
									return false;
								}
							} else {
								LogUtil.writeLog("手机时间比对，调用接口失败，httpResult == null");
								return true;
							}
						} catch (IOException e) {
							e.printStackTrace();
							LogUtil.writeLog("手机时间比对，调用接口失败," + e.getMessage());
							return true;
						}
						return true;
					}
				}).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Boolean, Boolean>() {
					@Override
					public Boolean call(Boolean aBoolean) {
						if (!aBoolean) {
							dismissDialog();
							new PatrolDialog.Builder(instance)
									.setEditValue(CommonUtils.getString(R.string.the_phone_time_is_wrong_please_adjust_and_try_again))
									.setImageResource(R.mipmap.road_dialog_warn)
									.setMode(PatrolDialog.MODE_SINGLE)
									.setCenterText(CommonUtils.getString(R.string.string_back))
									.setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
										@Override
										public void onCenterClick(View view) {
											onBackPressed();
										}
									}).build();
						}
						return aBoolean;
					}
				}).filter(new Func1<Boolean, Boolean>() {
					@Override
					public Boolean call(Boolean aBoolean) {
						return aBoolean;
					}
				}).observeOn(Schedulers.io()).map(new Func1<Boolean, Boolean>() {
					@Override
					public Boolean call(Boolean aBoolean) {
						PatrolNoTrackDateUtil.getInstance().prepareMapData();
						isOngoing = PatrolSPHelper.getInstance().isNoTrackStarted();
						hasUnfinishedPatrol = PatrolSPHelper.getInstance().isNoTrackPaused();
						LogUtil.writeLog("巡检界面-巡检数据，patrolLineMapData = " + PatrolNoTrackDateUtil.getInstance().getMapData().toString());
						totalDuration = PatrolNoTrackDateUtil.getInstance().getMapData().getAllDuration();
						totalDistance = PatrolNoTrackDateUtil.getInstance().getMapData().getAllDistance();
						return true;
					}
				}).compose(TransformUtils.io_main()).subscribe(new Subscriber() {
					@Override
					public void onCompleted() {
					
					}
					
					@Override
					public void onError(Throwable e) {
						dismissDialog();
						ToastUtil.showToast(instance, "加载巡检数据失败，请重新进入");
					}
					
					@Override
					public void onNext(Object o) {
						dismissDialog();
						// Three cases: an active patrol resumes at once with its stored track and
						// asks the service for a location; an unfinished one reloads the track and
						// shows the patrolling buttons; otherwise the ten-second countdown starts.
						if (isOngoing) {
							LogUtil.writeLog("activity_data--正在巡检");
							trackPoints.addAll(MapUtils.parseLatLngList(PatrolNoTrackDateUtil.getInstance().getMapData().getTotalMapAxis()));
							isPatrolling = true;
							uploadButton.setVisibility(View.VISIBLE);
							cancelButton.setVisibility(View.VISIBLE);
							stopText.setVisibility(View.VISIBLE);
							sendNeedLocate();
							endButton.setText(R.string.road_patrol_end);
							endButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
						} else if (hasUnfinishedPatrol) {
							LogUtil.writeLog("activity_data--有未完成巡检");
							trackPoints.addAll(MapUtils.parseLatLngList(PatrolNoTrackDateUtil.getInstance().getMapData().getTotalMapAxis()));
							showPatrollingUi();
						} else {
							startCountdown();
						}
						timeText.setText(DateTimeUtil.formatHms(totalDuration));
						lengthText.setText(StringUtil.formatKilometersWithUnit(totalDistance));
						// The lines and roads are taken back from the singleton after
						// prepareMapData, so the name label and later drawing use the loaded data.
						allPatrolRoadLine = PatrolNoTrackDateUtil.getInstance().getRoadLines();
						allPatrolRoad = PatrolNoTrackDateUtil.getInstance().getRoads();
						lineNameText.setText(CommonUtils.getString(R.string.route_name_maohao) + PatrolRoadLine.getLineNamesStr(allPatrolRoadLine));
						onDataLoaded();
					}
				});
	}
	
	/**
	 * Called from the RxBus worker thread for each fix; synchronized so it never runs together
	 * with the track redraw in drawDefaultRoute.
	 */
	private synchronized void drawTrack(AMapLocation location) {
		LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		// Before the patrol the first fix fits the camera to all road points plus the fix with 30
		// padding and adds the GPS marker; later fixes only move its accuracy circle.
		if (!isPatrolling) {//巡检前显示位置，不画线
			if (locateMarker == null) {
				LogUtil.writeLog("drawTrack-是第一次定位");
				List<LatLng> latLngs = new ArrayList<>();
				for (PatrolRoad road : PatrolNoTrackDateUtil.getInstance().getRoads()) {
					latLngs.addAll(road.getMapAxisLatLngs());
				}
				latLngs.add(locationLatLng);
				aMapControlt.animateToBounds(latLngs, 30);
				locateMarker = drawMarker.addGpsMarker(locationLatLng, location.getAccuracy());
			} else {
				LogUtil.writeLog("drawTrack-不是第一次定位，修改自己的位置");
				drawMarker.updateCircle(locateMarker, locationLatLng, location.getAccuracy());
			}
		} else {
			//定位画线
			trackPoints.add(locationLatLng);
			// With two or more points only the newest segment is added, e.g. the third fix adds
			// the segment from point 1 to point 2; the very first fix just moves the camera there.
			if (trackPoints.size() > 1) {
				polyline = drawPolyLine.updateOrCreatePolyline(polyline, trackPoints.get(trackPoints.size() - 2),
						trackPoints.get(trackPoints.size() - 1), false, 0x99FF0006, 2);
			} else {
				aMapControlt.moveTo(locationLatLng);
			}
			if (locateMarker == null) {
				locateMarker = drawMarker.addGpsMarker(locationLatLng, location.getAccuracy());
			}
			drawMarker.updateCircle(locateMarker, locationLatLng, location.getAccuracy());
		}
	}
	
	/**
	 * Confirm ends the patrol by submitting it; the other button closes the dialog and patrolling
	 * goes on.
	 */
	private void showEndConfirmDialog(String dialogMsg) {
		new PatrolDialog.Builder(PatrolNoTrackMapActivity.this)
				.setEditValue(dialogMsg)
				.setImageResource(R.mipmap.road_dialog_warn)
				.setMode(PatrolDialog.MODE_DOUBLE)
				.setButtonTexts(CommonUtils.getString(R.string.road_patrol_end), CommonUtils.getString(R.string.continue_patrol))
				.setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
					@Override
					public void onCancel(View view) {
					
					}
					
					@Override
					public void onConfirm(View view) {
						LogUtil.writeLog("巡检界面--" + dialogMsg);
						submitPatrol();
					}
				}).build();
	}
	
	/**
	 * Puts the screen back in the not-started state and tells the service to drop its patrol; the
	 * buttons shown during the patrol are left as they are.
	 */
	private void resetPatrolState() {
		isPatrolling = false;
		endButton.setText(R.string.road_patrol_start);
		RxBus.get().post("destroy", "");
		trackPoints.clear();
	}
	
	//提交失败时提示保存
	private void showSubmitFailedDialog(String hint, SubmitPatrolTotalRequest submitPatrolTotalRequest) {
		// Confirm saves the built request for later submission; the other button only closes the
		// dialog.
		new PatrolDialog.Builder(instance)
				.setImageResource(R.mipmap.jinggao)
				.setEditValue(CommonUtils.getString(R.string.submission_failed)+"，" + hint + CommonUtils.getString(R.string.please_try_again_or_click_save_and_submit_later_cannot_modify_after_saving_but_only_submit))
				.setMode(PatrolDialog.MODE_DOUBLE)
				.setButtonTexts(CommonUtils.getString(R.string.save), CommonUtils.getString(R.string.string_back))
				.setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
					@Override
					public void onCancel(View view) {
					
					}
					
					@Override
					public void onConfirm(View view) {
						LogUtil.writeLog("巡检界面--提交失败,保存本地，然后跳转到巡检记录列表");
						savePatrol(submitPatrolTotalRequest);
					}
				}).build();
	}
	
	/**
	 * A totalDistance of 20 or less, e.g. 15, shows the invalid dialog and deletes the logs;
	 * anything above shows the normal end confirmation.
	 */
	private void confirmEndPatrol() {
		//巡检里程需大于20米
		String dialogMsg = CommonUtils.getString(R.string.whether_to_end_the_inspection);
		boolean validLength = true;
		if (totalDistance <= 20) {
			validLength = false;
			dialogMsg = CommonUtils.getString(R.string.if_the_inspection_mileage_is_less_than_20_meters);
		}
		if (validLength) {
			showEndConfirmDialog(dialogMsg);
		} else {
			showInvalidDialog(dialogMsg);
			LogUtil.deleteLogFiles(1);
		}
	}
	
	/**
	 * Takes the line code as a ";"-separated list of path codes, e.g. "A;B" asks for sections of A
	 * and B, and draws every returned road. An empty code does nothing.
	 */
	private void loadRoadSections(String pathCode) {
		if (TextUtils.isEmpty(pathCode)) {
			return;
		}
		List<String> par = new ArrayList<>();
		String[] split = pathCode.split(";");
		for (int i = 0; i < split.length; i++) {
			par.add(split[i]);
		}
		PatrolServiceManage.getRoadSectionByPathCodeListThread(getClass().getSimpleName(), par, new HttpResultSubscriber<HttpResult<Map<String, List<PatrolRoad>>>>() {
			
			@Override
			public void onSucceed(HttpResult<Map<String, List<PatrolRoad>>> response) {
				for (Map.Entry<String, List<PatrolRoad>> entry : response.getData().entrySet()) {
					List<PatrolRoad> value = entry.getValue();
					for (PatrolRoad road : value) {
						// Each road is drawn in its own try so one bad encoded axis does not stop
						// the remaining roads from drawing.
						try {
							RoadMapDraw roadMapDraw = new RoadMapDraw();
							roadMapDraw.setPatrolRoad(road);
							roadMapDraw.setPolyline(drawPolyLine.drawEncodedPolyline(road.getMapAxis(),
									false, 0xFF6B95F7, 1));
							roadDraws.put(road.getCode(), roadMapDraw);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			@Override
			public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
				super.error(responeThrowable);
			}
		});
		
	}
	
	/**
	 * Fits the camera to all road points, draws each road and records it in roadDraws, then, when
	 * hasStartPoint is true, redraws the whole stored track as one polyline.
	 */
	private void drawDefaultRoute(boolean hasStartPoint) {
		LogUtil.writeLog("绘制道路的默认巡路轨迹");
		Observable.just("").map(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String s) {
				//绘制所有道路
				List<LatLng> points = new ArrayList<>();
				for (PatrolRoad road : PatrolNoTrackDateUtil.getInstance().getRoads()) {
					points.addAll(road.getMapAxisLatLngs());
				}
				aMapControlt.animateToBounds(points, 30);
				for (PatrolRoad road : PatrolNoTrackDateUtil.getInstance().getRoads()) {
					RoadMapDraw roadMapDraw = new RoadMapDraw();
					roadMapDraw.setPatrolRoad(road);
					roadMapDraw.setPolyline(drawPolyLine.drawEncodedPolyline(road.getMapAxis(),
							false, 0xFF6B95F7, 1));
					roadDraws.put(road.getCode(), roadMapDraw);
				}
				//绘制轨迹
				if (hasStartPoint) {
					// Locks the same monitor as drawTrack so a fix arriving now cannot change
					// trackPoints or polyline while the stored track is drawn.
					synchronized (PatrolNoTrackMapActivity.this) {
						polyline = drawPolyLine.drawPolylineFromList(trackPoints, false, 0x99FF0006, 2);
						if (!trackPoints.isEmpty()) {
							LatLng latLng = trackPoints.get(trackPoints.size() - 1);
							// The last stored point gets the GPS marker with a zero accuracy
							// radius and the camera zooms to level 15 on it.
							if (locateMarker == null) {
								locateMarker = drawMarker.addGpsMarker(latLng, 0);
							} else {
								drawMarker.updateCircle(locateMarker, latLng, 0);
							}
							aMapControlt.animateToLatLngZoom(latLng, 15);
						}
					}
				}
				return true;
			}
		}).compose(TransformUtils.io_main()).subscribe(drawRoadSubscriber);
	}
	
	/**
	 * Creates the map wrapper and the drawing helpers over the same map and routes marker, info
	 * window, click and long-click events to this activity.
	 */
	private void initMap(Bundle savedInstanceState) {
		aMapControlt = new AMapControlt(this, mapView);
		aMapControlt.onCreate(savedInstanceState);
		drawPolyLine = new DrawPolyLine(aMapControlt.getMap());
		drawMarker = new DrawMarker(aMapControlt.getMap());
		drawMarker.startSensor(instance);
		aMapControlt.setOnMarkerClickListener(this);
		aMapControlt.setInfoWindowAdapter(this);
		aMapControlt.setOnMapClickListener(this);
		aMapControlt.setOnMapLongClickListener(this);
	}
	
	private void initClickListeners() {
		LogUtil.writeLog("打开巡检界面");
		// Starts with the pause label, zero distance and zero time; every clickable view goes
		// through NoDoubleClickLisetener into onClick.
		setStopButton(R.mipmap.stop2, CommonUtils.getString(R.string.stop));
		lengthText.setText("0" + lengthUnit);
		timeText.setText(DateTimeUtil.formatHms(0));
		endButton.setOnClickListener(new NoDoubleClickLisetener(this));
		uploadButton.setOnClickListener(new NoDoubleClickLisetener(this));
		cancelButton.setOnClickListener(new NoDoubleClickLisetener(this));
		stopText.setOnClickListener(new NoDoubleClickLisetener(this));
		locateButton.setOnClickListener(new NoDoubleClickLisetener(this));
		hintBg.setOnClickListener(new NoDoubleClickLisetener(this));
		backButton.setOnClickListener(new NoDoubleClickLisetener(this));
		lineNameText.setOnClickListener(new NoDoubleClickLisetener(this));
		findView(R.id.iv_arrow).setOnClickListener(new NoDoubleClickLisetener(this));
	}
	
	/**
	 * Finishes with result 211 when the dialog is dismissed; the center button itself does
	 * nothing.
	 */
	private void showInvalidDialogAndFinish(String invalidMsg) {
		new PatrolDialog.Builder(instance)
				.setImageResource(R.mipmap.road_dialog_loser)
				.setEditValue(invalidMsg)
				.setMode(PatrolDialog.MODE_SINGLE)
				.setCenterText(CommonUtils.getString(R.string.string_back))
				.setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
					@Override
					public void onCenterClick(View view) {
					
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						setResult(211, getIntent());
						baseFinish();
					}
				}).build();
	}
	
	/**
	 * Confirm sends "play" to the service and returns to patrolling with the pause label.
	 */
	private void showContinueDialog() {
		new PatrolDialog.Builder(PatrolNoTrackMapActivity.this)
				.setImageResource(R.mipmap.zanting)
				.setEditValue(CommonUtils.getString(R.string.do_you_want_to_continue_the_current_inspection))
				.setMode(PatrolDialog.MODE_DOUBLE)
				.setButtonTexts(CommonUtils.getString(R.string.continue_patrol), CommonUtils.getString(R.string.string_back))
				.setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
					@Override
					public void onCancel(View view) {
					
					}
					
					@Override
					public void onConfirm(View view) {
						RxBus.get().post("play", "");
						isPaused = false;
						isPatrolling = true;
						setStopButton(R.mipmap.stop2, CommonUtils.getString(R.string.stop));
					}
				}).build();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Event upload results record a non-zero event id and event key in the patrol data; zero
		// values are skipped.
		if (requestCode == requestCodeEvent) {
			if (resultCode == resultCodeEvent) {
				int eventId = data.getIntExtra("reportEventId", 0);
				long time = data.getLongExtra("eventKey", 0);
				String roadCode = data.getStringExtra("roadCode");
				if (eventId != 0) {
					PatrolNoTrackDateUtil.getInstance().addReportEventId(eventId);
				}
				if (time != 0) {
					PatrolNoTrackDateUtil.getInstance().addEventKey(time);
				}
			}
		} else if (211 == requestCode && 212 == resultCode) {
			List<PatrolRoadLine> selectedLine = (List<PatrolRoadLine>) data.getSerializableExtra("selectRoadLine");
			String lineName = data.getStringExtra("selectRoadLineName");
			String lineCode = data.getStringExtra("selectRoadLineCode");
			this.allPatrolRoadLine = selectedLine;
			lineNameText.setText(CommonUtils.getString(R.string.route_name_maohao) + lineName);
			allPatrolRoad.clear();
			for (PatrolRoadLine line : allPatrolRoadLine) {
				allPatrolRoad.addAll(line.getChildSection());
			}
			PatrolNoTrackDateUtil.getInstance().getMapData().setRdPathCode(lineCode);
			PatrolNoTrackDateUtil.getInstance().getMapData().setRdPathName(lineName);
			PatrolNoTrackDateUtil.getInstance().getMapData().setRoadLines(allPatrolRoadLine);
			PatrolNoTrackDateUtil.getInstance().saveMapData();
			// Old polylines are removed from the map before roadDraws is cleared; otherwise they
			// would stay drawn with no entry left to remove them.
			for (Map.Entry<String, RoadMapDraw> entry : roadDraws.entrySet()) {
				entry.getValue().getPolyline().remove();
			}
			roadDraws.clear();
			loadRoadSections(lineCode);
		}
	}
	
	/**
	 * Sets result 212 first; when not patrolling, the service is told to stop, with "stop" if
	 * paused or "activityDestory" otherwise. During an active patrol the service is left running.
	 */
	@Override
	public void onBackPressed() {
		setResult(212);
		if (!isPatrolling) {
			if (isPaused) {
				RxBus.get().post("stop", "");
				LogUtil.writeLog("结束service");
				PatrolServiceListener.getInstance().notifyNoTrackStop();
			} else {
				RxBus.get().post("activityDestory", "");
				LogUtil.writeLog("结束service");
				PatrolServiceListener.getInstance().notifyNoTrackStop();
			}
		}
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_patrol_end) {
			// During or after a paused patrol this ends it; before the start it cancels the
			// countdown so its onCompleted cannot start the patrol a second time.
			if (isPatrolling || isPaused) {
				confirmEndPatrol();
			} else {
				if (!countdownSubscriber.isUnsubscribed()) {
					countdownSubscriber.unsubscribe();
				}
				startPatrol();
			}
		} else if (v.getId() == R.id.btn_cancle) {
			new PatrolDialog.Builder(instance)
					.setImageResource(R.mipmap.icon_qxxj)
					.setEditValue(CommonUtils.getString(R.string.whether_cancle_patrol_hint))
					.setMode(PatrolDialog.MODE_DOUBLE)
					.setButtonTexts("确认取消", "继续巡查")
					.setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
						@Override
						public void onCancel(View view) {
						
						}
						
						@Override
						public void onConfirm(View view) {
							resetPatrolState();
							baseFinish();
						}
					}).build();
		} else if (v.getId() == R.id.btn_upload) {
			LogUtil.writeLog("点击事件上报");
			// The nearest road to the GPS marker is offered to the event form; without a location,
			// or without a nearest road, defaultRoad is passed.
			PatrolRoad roadSection = null;
			if (locateMarker != null) {
				roadSection = (PatrolRoad) MapUtils.findNearestRoadBundle(
								locateMarker.getPosition(),
						PatrolNoTrackDateUtil.getInstance().getRoads())
						.getSerializable("nearestRoad");
			}
			Map<String, Object> datas = new HashMap<>();
			Map<String, Object> dataList = new HashMap<>();
			// The full road list goes through DataHolder rather than the navigation parameters.
			dataList.put("patrolRoadList", PatrolNoTrackDateUtil.getInstance().getRoads());
			DataHolder.setMap(dataList);
			datas.put("nowPossibleRoad", roadSection == null ? defaultRoad : roadSection);
			datas.put("isNoTrackPatrol", true);
			datas.put("myLocate", locateMarker != null ?
					MapStringUtil.formatLatLng(locateMarker.getPosition())
					: "");
			datas.put("type", "patrol");
			// The HN variant opens its own upload screen with a fixed menu id; both paths return
			// through requestCodeEvent.
			if (UserHelper.isHN()) {
				datas.put("patrolMenuId", 108834);
				datas.put("function", new Function(108834));
				ArouterHelp.navigateWithParams(instance,
						"/app/event/EventUploadHNActivity", datas, requestCodeEvent, null, null);
			} else {
				ArouterHelp.navigateWithParams(instance,
						"/app/event/EventUploadActivity", datas, requestCodeEvent, null, null);
			}
		} else if (v.getId() == R.id.tv_patrol_stop) {
			if (!isPaused) {
				showPauseDialog();
			} else {
				showContinueDialog();
			}
		} else if (v.getId() == R.id.back) onBackPressed();
		else if (v.getId() == R.id.fbtn_movelocate) {//移动到当前位置
			if (locateMarker != null) {
				aMapControlt.moveTo(locateMarker.getPosition());
			}
		} else if (v.getId() == R.id.tv_patrol_line || v.getId() == R.id.iv_arrow) {
			RoadLinePageSelectCheckNearestActivity.start(instance, allPatrolRoadLine, locateMarker != null ?
					MapStringUtil.formatLatLng(locateMarker.getPosition()) : "");
		} else if (v.getId() == R.id.hint_bg) {
			// Opens the settings for the problem the hint shows, in the same priority order as
			// updateHint.
			if (hasNetworkError) {
				OpenPermissionUiUtils.openWirelessSettings(instance);
			} else if (noLocationPermission) {
				OpenPermissionUiUtils.openLocationSettings(instance);
			} else if (gpsDisabled) {
				OpenPermissionUiUtils.openLocationSettings(instance);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.writeLog("巡检界面activity - onDestroy ");
		// The service is told to stop unless a patrol is both active here and marked as started in
		// preferences.
		if (!isPatrolling || !PatrolSPHelper.getInstance().isNoTrackStarted()) {
			LogUtil.writeLog("结束service");
			PatrolServiceListener.getInstance().notifyNoTrackStop();
		}
		if (drawMarker != null) {
			drawMarker.stopSensor();
		}
		if (!drawRoadSubscriber.isUnsubscribed()) {
			drawRoadSubscriber.unsubscribe();
		}
		if (!countdownSubscriber.isUnsubscribed()) {
			countdownSubscriber.unsubscribe();
		}
		if (aMapControlt != null) {
			aMapControlt.onDestroy();
		}
	}
	
	/**
	 * A tap on the map hides the clicked marker's window and removes any long-click marker.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		if (clickedMarker != null) {
			clickedMarker.hideInfoWindow();
		}
		if (secondLongClickMarker != null) {
			secondLongClickMarker.remove();
			secondLongClickMarker = null;
		}
	}
	
	/**
	 * Replaces the long-click marker, clears the address so the window shows a spinner, and starts
	 * a reverse geocode whose callback fills it in.
	 */
	@Override
	public void onMapLongClick(LatLng latLng) {
		if (secondLongClickMarker != null) {
			secondLongClickMarker.remove();
		}
		secondLongClickMarker = drawMarker.addIconMarker(latLng, R.mipmap.road_map_longclick_marker_icon);
		adress = "";
		addressLoaded = false;
		if (secondLongClickMarker != null) {
			secondLongClickMarker.showInfoWindow();
		}
		aMapControlt.getAddress(new LatLonPoint(latLng.latitude, latLng.longitude), this);
	}
	
	/**
	 * Removes a long-click marker so the geocode result goes to the tapped marker; returning false
	 * leaves the map's default marker-click handling in place.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (secondLongClickMarker != null) {
			secondLongClickMarker.remove();
			secondLongClickMarker = null;
		}
		clickedMarker = marker;
		LatLng latLng = marker.getPosition();
		aMapControlt.getAddress(new LatLonPoint(latLng.latitude, latLng.longitude), this);
		return false;
	}
	
	/**
	 * The home button finishes with result 212 and does no service cleanup, unlike onBackPressed;
	 * every item returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				setResult(212);
				baseFinish();
		}
		return true;
	}
	
	/**
	 * Totals in the units posted by the service; confirmEndPatrol compares totalDistance with 20.
	 */
	int totalDuration;
	float totalDistance;
	
	/**
	 * Expects "duration,distance", e.g. "125,1.5" gives 125 and 1.5. A negative duration or a
	 * distance of zero or less is skipped, and the distance is kept only when its formatted text
	 * changes. A string without a comma fails in the split index.
	 */
	@Subscribe(tags = {@Tag("getDurationTime")}, thread = EventThread.MAIN_THREAD)
	public void getDurationTime(String s) {
		String[] split = s.split(",");
		int duration = Integer.valueOf(split[0]);
		if (duration >= 0) {
			timeText.setText(DateTimeUtil.formatHms(duration));
			this.totalDuration = duration;
		}
		float distance = Float.valueOf(split[1]);
		if (distance > 0) {
			if (!lengthText.getText().toString().equals(StringUtil.formatKilometersWithUnit(distance))) {
				this.totalDistance = distance;
				lengthText.setText(StringUtil.formatKilometersWithUnit(distance));
			}
		}
	}
	
	@Subscribe(tags = {@Tag("getError")}, thread = EventThread.MAIN_THREAD)
	public void getError(String s) {
		// Only codes "4" and "0" change the network flag; other codes are ignored.
		if ("4".equals(s)) {//network error
			hasNetworkError = true;
			updateHint(true);
		} else if ("0".equals(s)) {
			hasNetworkError = false;
			updateHint(false);
		}
	}
	
	/**
	 * Location fixes arrive on a new thread, which is why drawTrack is synchronized.
	 */
	@Subscribe(tags = {@Tag("noTrack")}, thread = EventThread.NEW_THREAD)
	public void getBusMessage(AMapLocation aMapLocation) {
		drawTrack(aMapLocation);
	}
	
	@Subscribe(tags = {@Tag("getGpsAccuracyStatus")}, thread = EventThread.MAIN_THREAD)
	public void getGpsAccuracyStatus(String msg) {
		// Levels are -1 unknown, 0 bad and 1 good; unparsable text counts as -1. A level equal to
		// the last one returns early, so repeated posts do nothing.
		int gpsAccuracyStatus = -1;
		try {
			gpsAccuracyStatus = Integer.valueOf(msg);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (gpsSignalLevel == gpsAccuracyStatus) {
			return;
		}
		gpsSignalLevel = gpsAccuracyStatus;
		switch (gpsAccuracyStatus) {
			case -1:
				gpsIcon.setImageResource(R.mipmap.map_gps_1);
				gpsStatusText.setVisibility(View.VISIBLE);
				gpsStatusText.setText(getResources().getString(R.string.gps_unknown));
				break;
			case 0:
				gpsIcon.setImageResource(R.mipmap.map_gps_2);
				gpsStatusText.setVisibility(View.VISIBLE);
				gpsStatusText.setText(getResources().getString(R.string.gps_bad));
				break;
			case 1:
				gpsIcon.setImageResource(R.mipmap.map_gps_3);
				gpsStatusText.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// When a status text is shown, it is hidden again after two seconds, whether the timer
		// ends normally or with an error.
		if (gpsStatusText.getVisibility() == View.VISIBLE) {
			Observable.just("")
					.debounce(2, TimeUnit.SECONDS).switchMap(new Func1<String, Observable<String>>() {
						@Override
						public Observable<String> call(String s) {
							return Observable.just("");
						}
					});
			Observable.timer(2, TimeUnit.SECONDS).compose(TransformUtils.io_main()).subscribe(new Subscriber() {
				@Override
				public void onCompleted() {
				
				}
				
				@Override
				public void onError(Throwable e) {
					gpsStatusText.setVisibility(View.GONE);
				}
				
				@Override
				public void onNext(Object o) {
					gpsStatusText.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * Starts at -2, a value no message maps to, so the first status is always applied.
	 */
	private int gpsSignalLevel = -2;
	
	/**
	 * Builds a new window view each time a window is shown, which is how the geocode callback
	 * refreshes it by calling showInfoWindow again.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View v = getLayoutInflater().inflate(R.layout.road_patrolmap_infowindows, null);
		TextView id_infowindow_address = v.findViewById(R.id.tv_adress);
		TextView id_infowindow_distance = v.findViewById(R.id.tv_distance);
		Button btn_navi = v.findViewById(R.id.btn_navi);
		AVLoadingIndicatorView loadingView = v.findViewById(R.id.anim_loding);
		id_infowindow_address.setText(adress);
		// 尚未定位时没有当前位置，不显示距离
		if (locateMarker != null) {
			id_infowindow_distance.setText(
					CommonUtils.getString(R.string.distance_from_current_location) +
							StringUtil
									.formatKilometersWithUnit(MapUtils.calculateDistance(locateMarker.getPosition(), marker.getPosition()))
			);
		}
		if (addressLoaded) {
			if (loadingView.isShown()) {
				loadingView.hide();
			}
			loadingView.setVisibility(View.GONE);
		} else {
			loadingView.show();
			loadingView.setVisibility(View.VISIBLE);
		}
		// Navigation targets this marker with whatever address text is current when the button is
		// pressed.
		btn_navi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviUtils.startNavi(instance, marker.getPosition(), adress);
			}
		});
		return v;
	}
	
	/**
	 * Returning null here leaves getInfoWindow as the only view used.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
	
	/**
	 * Success with an address uses it, or a placeholder if it is empty; success without one clears
	 * it. On failure the address becomes an error text with the searched marker's coordinates, and
	 * with no marker the method returns and the spinner stays.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		String callBackName = com.pelbelix.service.amap.AMapLocation.regeocodeCallbackName;
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				adress = result.getRegeocodeAddress().getFormatAddress();
				if (adress.isEmpty()) {
					adress = getStringRes(R.string.road_locate_no_adress);
				}
			} else {
				ToastUtil.showToast(instance, getString(R.string.no_result));
				adress = "";
			}
		} else {
			ToastUtil.showToast(instance, getString(R.string.error_result));
			Marker searchedMarker = secondLongClickMarker != null ? secondLongClickMarker : clickedMarker;
			if (searchedMarker == null) {
				return;
			}
			adress = CommonUtils.getString(R.string.error_searching_address) + "（" + MapUtils.formatCoordinateDegrees(MapStringUtil.formatLatLng(searchedMarker.getPosition())) + "）";
		}
		addressLoaded = true;
		// Showing the window again rebuilds it through getInfoWindow with the loaded address; the
		// long-click marker wins when both exist.
		if (secondLongClickMarker != null) {
			secondLongClickMarker.showInfoWindow();
		} else if (clickedMarker != null) {
			clickedMarker.showInfoWindow();
		}
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
	
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		checkGpsStatus();
		if (drawMarker != null) {
			drawMarker.resumeSensor();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	//检查GPS定位是否打开
	private void checkGpsStatus() {
		// With GPS on the hint is cleared; with GPS off, a prompt is shown only when more than 24
		// hours have passed since the user last declined it.
		locationManager
				= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (ok) {
			updateHint(gpsDisabled = false);
		} else {//并且距离上一次选择大于一天
			long hours;
			try {
				// Hours since the stored decline time, e.g. a decline 30 hours ago gives 30 and
				// shows the dialog. The default 0 gives a very large value, so a first check
				// always shows it; a failed read gives 0 and only the hint.
				hours = (DateTimeUtil.getCurrentTimeMillis() - (Long) SPHelper.getInstance().getValue("ISHINT_GPS_PERMISSION", 0l)) / 1000 / 60 / 60;
			} catch (Exception e) {
				hours = 0l;
			}
			if (hours <= 24) {
				updateHint(gpsDisabled = true);
			} else {
				new AlertDialog.Builder(instance)
						.setTitle(CommonUtils.getString(R.string.gps_permissions))
						.setMessage(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy))
						.setCancelable(false)
						.setPositiveButton(CommonUtils.getString(R.string.turn_on), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent();
								i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(i, 1315);
							}
						})
						.setNegativeButton(CommonUtils.getString(R.string.cancle), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Declining stores the current time, which holds off the dialog
								// for the next 24 hours.
								SPHelper.getInstance().putValue("ISHINT_GPS_PERMISSION", DateTimeUtil.getCurrentTimeMillis());
								updateHint(gpsDisabled = true);
							}
						}).show();
			}
		}
	}
	
	/**
	 * Request built during submission, kept so a failed submit can still save it.
	 */
	SubmitPatrolTotalRequest submitRequest;
	
	private void submitPatrol() {
		showLoadingDialog(CommonUtils.getString(R.string.reporting));
		// Rebuilds incomplete data from the current roads and lines before setting the end time
		// and submitting.
		if (PatrolNoTrackDateUtil.getInstance().isIncomplete()) {
			PatrolNoTrackDateUtil.getInstance().init(allPatrolRoad, allPatrolRoadLine);
		}
		PatrolNoTrackDateUtil.getInstance().getMapData().setEndTime(DateTimeUtil.getCurrentTimeMillis());
		PatrolServiceManage.submitPatrolNoTrack(getClass().getSimpleName(), PatrolNoTrackDateUtil.getInstance().getMapData(),
				new PatrolServiceManage.PatrolEndDataLintener() {
					@Override
					public void onPatrolEndData(SubmitPatrolTotalRequest totalRequest) {
						// Receives the request built from the map data and uploads log file 1;
						// this is the request the save option uses after a failure.
						submitRequest = totalRequest;
						LogUtil.uploadLogFile(1);
					}
				},
				new HttpResultSubscriber<UploadHttpResult<Long>>() {
					@Override
					public void onSucceed(UploadHttpResult<Long> response) {
						// On success every line is marked done for today; the success dialog
						// finishes the screen with 211 when dismissed.
						for (PatrolRoadLine sec : PatrolNoTrackDateUtil.getInstance().getRoadLines()
						) {
							PatrolCacheData.markLineCompletedToday(sec.getCode(), -1);
						}
						dismissDialog();
						showSuccessDialog(CommonUtils.getString(R.string.submitted_successfully));
						resetPatrolState();
					}
					
					@Override
					public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
						super.error(responeThrowable);
						dismissDialog();
						showSubmitFailedDialog(responeThrowable.message, submitRequest);
					}
				});
	}
	
	private void showSaveFailedDialog(){
		LogUtil.writeLog("巡检界面--提交失败,保存本地，保存失败");
		new PatrolDialog.Builder(instance)
				.setImageResource(R.mipmap.road_dialog_warn)
				.setEditValue(CommonUtils.getString(R.string.save_failed))
				.setMode(PatrolDialog.MODE_SINGLE)
				.setCenterText(CommonUtils.getString(R.string.string_back)).build();
	}
	
	/**
	 * A null request, e.g. when submission failed before a request was built, shows the save
	 * failure without any network call.
	 */
	private void savePatrol(SubmitPatrolTotalRequest request) {
		if (request == null) {
			showSaveFailedDialog();
			return;
		}
		showLoadingDialog(CommonUtils.getString(R.string.saving));
		PatrolServiceManage.savePatrol(getClass().getSimpleName(),
				request, new HttpResultSubscriber<Long>() {
					@Override
					public void onSucceed(Long response) {
						dismissDialog();
						showSuccessDialog(CommonUtils.getString(R.string.saved_successfully));
						LogUtil.writeLog("巡检界面--提交失败,保存本地，保存成功");
						resetPatrolState();
					}
					
					@Override
					public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
						super.error(responeThrowable);
						dismissDialog();
						showSaveFailedDialog();
					}
				});
	}
	
	/**
	 * The message comes from the flag fields in priority order: over-speed, network, location
	 * permission, then GPS off; with none set the hint is hidden.
	 */
	private void updateHint(boolean hasError) {
		if (overSpeed) {
			hintBg.setVisibility(View.VISIBLE);
			hintText.setText("时速超过25KM/h,请减速慢行！");
		} else if (hasNetworkError) {
			hintBg.setVisibility(View.VISIBLE);
			hintText.setText(CommonUtils.getString(R.string.network_connect_error_click_select));
			LogUtil.writeLog(CommonUtils.getString(R.string.network_connect_error_click_select));
		} else if (noLocationPermission) {
			hintBg.setVisibility(View.VISIBLE);
			hintText.setText(CommonUtils.getString(R.string.no_open_locate_permision_click_open));
			LogUtil.writeLog(CommonUtils.getString(R.string.location_permission_is_not_turned_on));
		} else if (gpsDisabled) {
			hintBg.setVisibility(View.VISIBLE);
			hintText.setText(CommonUtils.getString(R.string.please_gps_premission_click_open));
			LogUtil.writeLog(CommonUtils.getString(R.string.please_gps_premission_click_open));
			// With GPS off, the GPS indicator is also forced to the unknown level.
			getGpsAccuracyStatus(-1 + "");
		} else {
			hintBg.setVisibility(View.INVISIBLE);
			hintText.setText("");
		}
	}
	
	/**
	 * Switches the UI to patrolling before telling the service to start.
	 */
	private void startPatrol() {
		LogUtil.writeLog("巡检界面--startPatrol");
		LogUtil.writeLog("巡检界面--startPatrol");
		showPatrollingUi();
		RxBus.get().post("start", "");
	}
	
	private void showPatrollingUi() {
		isPatrolling = true;
		endButton.setText(R.string.road_patrol_end);
		endButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
		uploadButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		stopText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Confirm sends "pause" and stops track drawing by clearing isPatrolling; the label switches
	 * to continue.
	 */
	private void showPauseDialog() {
		new PatrolDialog.Builder(PatrolNoTrackMapActivity.this)
				.setImageResource(R.mipmap.zanting)
				.setEditValue(CommonUtils.getString(R.string.whether_to_suspend_the_current_inspection))
				.setMode(PatrolDialog.MODE_DOUBLE)
				.setButtonTexts(CommonUtils.getString(R.string.stop), CommonUtils.getString(R.string.continue_patrol))
				.setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
					@Override
					public void onCancel(View view) {
					
					}
					
					@Override
					public void onConfirm(View view) {
						RxBus.get().post("pause", "");
						isPaused = true;
						isPatrolling = false;
						setStopButton(R.mipmap.play2, CommonUtils.getString(R.string.carry_on));
					}
				}).build();
	}
	
	private void showSuccessDialog(String msg) {
		new PatrolDialog.Builder(instance)
				.setImageResource(R.mipmap.road_dialog_succes)
				.setEditValue(msg)
				.setMode(PatrolDialog.MODE_SINGLE).setCenterText(CommonUtils.getString(R.string.string_back))
				.setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
					@Override
					public void onCenterClick(View view) {
					
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						setResult(211, getIntent());
						baseFinish();
					}
				}).build();
	}
	
	/**
	 * Bounds are set to 13dp square before attaching, because setCompoundDrawables draws with the
	 * bounds the drawable already has.
	 */
	private void setStopButton(int mipmap, String timing) {
		Drawable stop2drawable = ContextCompat.getDrawable(ApplicationManage.getContext(), mipmap);
		stop2drawable.setBounds(0, 0, CommonUtils.dp2px(ApplicationManage.getContext(), 13), CommonUtils.dp2px(ApplicationManage.getContext(), 13));
		stopText.setCompoundDrawables(stop2drawable, null, null, null);
		stopText.setText(timing);
	}
	
	private void sendNeedLocate() {
		RxBus.get().post("sendNeedLocate", "");
	}
	
	/**
	 * Runs after stored data loads: draws the boundaries, the roads and stored track, then tells
	 * the service the patrol screen has started.
	 */
	public void onDataLoaded() {
		drawBoundaries();
		drawDefaultRoute(true);
		PatrolServiceListener.getInstance().notifyNoTrackStart();
	}
	
	/**
	 * Starts an async live-weather query for the posted city code; a failure to create the search
	 * is rethrown unchecked.
	 */
	@Subscribe(tags = {@Tag("weather")}, thread = EventThread.MAIN_THREAD)
	public void getWeather(String cityCode23) {
		//检索参数为城市和天气类型，实时天气为1、天气预报为2
		mquery = new WeatherSearchQuery(cityCode23, WeatherSearchQuery.WEATHER_TYPE_LIVE);
		try {
			weathersearch = new WeatherSearch(this);
			weathersearch.setOnWeatherSearchListener(this);
			weathersearch.setQuery(mquery);
			weathersearch.searchWeatherAsyn(); //异步搜索
		} catch (AMapException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
		// Saves today's weather only when rCode is 1000 and a live result is present; other
		// results are dropped.
		if (rCode == 1000 && weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
			WeatherSPUtil.saveDayWeather(weatherLiveResult.getLiveResult().getWeather());
		}
	}
	
	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {
	
	}
}
