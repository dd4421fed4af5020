/*
 * Drives the patrol screen: roads and road lines handed over through DataHolder are drawn on an
 * AMap view, the phone clock is checked against the server, and a patrol is either restored from
 * persisted state or begun after a ten-second countdown. A separate locating service is steered
 * through RxBus posts with string tags such as "start", "pause", "play", "destroy" and "stop", and
 * it reports back through the @Subscribe methods for track points, duration and distance, errors,
 * GPS quality and speed. The running and paused flags decide whether location fixes extend the red
 * track and what the end, stop and back buttons do. Ending a patrol either discards it when the
 * distance is under 20, submits it, or saves it locally after a failed submit, and then finishes
 * with result 211; backing out returns 212.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.service.patrol.LocateService;
import com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener;
import com.pelbelix.patrol.patrol.ui.patrol.model.RoadMapDraw;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.amap.navi.NaviUtils;
import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.StateUpdateListener;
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
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.preferencesUtil.util.WeatherSPUtil;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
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
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registered with ARouter under this path and started by launch with request code 210; the
 * activity is its own marker-click, info-window, tap and long-press listener, reverse-geocode
 * listener and weather listener, so those callbacks share the marker and address fields below.
 */
@Route(path = "/patrol/patrol/PatrolRecordMapActivity")
public class PatrolMapActivity extends BaseActivity implements OnNoDoubleClickLisetener, AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapLongClickListener, WeatherSearch.OnWeatherSearchListener {


    private TextureMapView mapView;
    private TextView tvPatrolLength, tvOverallLength, tvPatrolSpeed, tvPatrolTime, tvHint, tvPatrolStop, tvPatrolTitle, tvSwitchMap, cardviewPoiAdd, cardviewBtSignin, tvGpsStatusHint;
    private ImageView hintBg, fbtnMoveLocate, ivGps, ivBack;
    private Button btnPatrolEnd, btnUpload, btnCancel;
    /**
     * Elapsed patrol seconds: restored from the persisted map data in loadPatrolData and replaced
     * by each non-negative value from the getDurationTime event.
     */
    int durationSeconds;
    /**
     * Patrol distance shown in the length label; restored together with durationSeconds and
     * updated only by positive values from getDurationTime.
     */
    float distance;
    /**
     * Total route length from PatrolDataUtil; initViews divides it by 1000 before appending
     * unitSuffix.
     */
    float overallLength;
    private String unitSuffix =" "+ CommonUtils.getString(R.string.kilometers);

    /**
     * running means fixes are appended to trackPoints in handleLocation; paused is set by the
     * pause dialog and cleared on resume. The end button ends the patrol when either is set and
     * otherwise skips the countdown, and onBackPressed and onDestroy read running to decide
     * whether to stop the service.
     */
    private boolean running = false, paused = false;
    /**
     * Road code mapped to the road and the polyline drawn for it, filled by drawDefaultTrack; a
     * repeated code keeps only the last drawing.
     */
    private Map<String, RoadMapDraw> roadDraws = new HashMap<>();
    private Map<String, RoadMapDraw> pendingRoadDraws = new HashMap<>();
    /**
     * Recorded track in order of arrival: seeded from the persisted map axis when a patrol is
     * restored, appended by handleLocation on RxBus worker threads, and cleared by
     * resetPatrolState. Code that touches both this list and the track polyline runs under this
     * activity's monitor.
     */
    public List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Handed unchanged to PatrolServiceManage.submitPatrol together with the roads and lines.
     */
    private List<PatrolRoad> pendingRoads = new ArrayList<>();
    /**
     * Decoded in init from DataHolder and kept so onEndPatrolClicked can reinitialise
     * PatrolDataUtil if its state has gone missing.
     */
    private List<PatrolRoad> roadList = new ArrayList<>();
    private List<PatrolRoadLine> roadLines = new ArrayList<>();

    /**
     * GPS marker for the device position; null until the first fix or a restored track.
     * Info-window distance, the nearest-road lookup for event reports and the recentre button read
     * its position and skip their work or fall back while it is null.
     */
    private Marker currentMarker;
    /**
     * Marker added by the last long press and the marker last tapped; when both exist the
     * reverse-geocode result is shown on the long-press marker.
     */
    private Marker longClickMarker, clickedMarker;
    /**
     * Fallback road passed to the event report screen when no nearest road is found.
     */
    private PatrolRoad nowRoad;
    private List<List<LatLng>> roadAxes;
    private int menuId;
    /**
     * Formatted address from the latest reverse geocode, shown in the info window and passed to
     * navigation; reset to empty on each long press.
     */
    private String address;

    /**
     * Extra name under which the result intent carries the server id after a submit, or the key -1
     * after a local save.
     */
    public static String inspectMainIdKey = "inspectMainId";
    /**
     * Request code for the event report screens, and the only result code from them that
     * onActivityResult forwards.
     */
    private int requestEventAdd = 1, resultEventAdd = 2;
    /**
     * Conditions behind the hint banner; updateHint shows the first one set in the order speed,
     * network, permission, GPS, and a tap on the banner opens settings for network, permission or
     * GPS in that order.
     */
    private boolean networkError = false,
            locationPermissionDenied = false,
            gpsDisabled = false,
            speedExceeded = false,
            recoveredPatrol = false,
            hasUnfinished = false;

    private LocationManager locationManager;

    private AMapControlt aMapControl;
    private DrawPolyLine polyLineDrawer;
    private DrawMarker markerDrawer;

    /**
     * Red track line: created from trackPoints in drawDefaultTrack and extended one segment at a
     * time by handleLocation.
     */
    private Polyline trackPolyline;

    private WeatherSearch weatherSearch;
    private WeatherSearchQuery weatherQuery;

    /**
     * Receives the single value from drawBoundaries and unsubscribes itself; errors are ignored.
     */
    Subscriber boundSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(String s) {
            if (!boundSubscriber.isUnsubscribed()) {
                boundSubscriber.unsubscribe();
            }
        }
    };
    /**
     * Receives drawDefaultTrack's result: logs and unsubscribes itself on success, toasts on
     * failure; onDestroy also unsubscribes it if the drawing is still pending.
     */
    Subscriber<Boolean> drawSubscriber = new Subscriber<Boolean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            ToastUtil.showStyledToast(instance, "绘制路线失败");
        }

        @Override
        public void onNext(Boolean aBoolean) {
            LogUtil.writeLog("初始化绘制成功");
            if (!drawSubscriber.isUnsubscribed()) {
                drawSubscriber.unsubscribe();
            }
        }
    };

    /**
     * Starts the screen for result with request code 210. The road lists do not travel in the
     * intent but are stored in DataHolder, and init reads them back from there, so savePatrolMap
     * has to run before the activity starts, as it does here.
     */
    public static void launch(Activity context, boolean hasMapAxis, List<PatrolRoad> patrolRoads, List<PatrolRoadLine> patrolRoadLines, int menuId) {
        Intent intent = new Intent(context, PatrolMapActivity.class);
        intent.putExtra("hasMapAxis", hasMapAxis);
        intent.putExtra("menuId", menuId);
        DataHolder.savePatrolMap(patrolRoads, patrolRoadLines);
        context.startActivityForResult(intent, 210);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_patrolmap;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        fitterTop(findView(R.id.back));
        fitterTop(findView(R.id.hint_bg));
        fitterTop(findView(R.id.iv_gps));

        // The menu id selects labels, bridge screens, the submit branch and event routes
        // throughout; it is -1 when the extra is absent.
        menuId = getIntent().getIntExtra("menuId", -1);

        // DataHolder returns the lists as JSON under the keys roadList and roadLine; they are
        // decoded here and pushed into the PatrolDataUtil singleton, which the drawing, submit and
        // cancel code read instead of these fields.
        roadList = GsonUtil.fromJsonArray(DataHolder.loadPatrolMap().get("roadList"), PatrolRoad.class);
        roadLines = GsonUtil.fromJsonArray(DataHolder.loadPatrolMap().get("roadLine"), PatrolRoadLine.class);
        LogUtil.writeLog("巡检界面：获取传递过来的数据---roadList.size = " + roadList.size() + ";roadLineList.size = " + roadLines.size());
        PatrolDataUtil.getInstance().setRoads(roadList);
        PatrolDataUtil.getInstance().setRoadLines(roadLines);

        // Asks for fine, coarse and background location together. The outcome only sets
        // locationPermissionDenied and refreshes the hint; a partial grant, where allGranted is
        // false, is handled the same as a denial.
        XXPermissions.with(this)
                .permissions(PermissionLists.getAccessFineLocationPermission(), PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessBackgroundLocationPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                        if (allGranted) {
                            locationPermissionDenied = false;
                            updateHint(false);
                        } else {
                            locationPermissionDenied = true;
                            updateHint(true);
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                        locationPermissionDenied = true;
                        updateHint(true);
                    }
                });

        clearGpsPermissionHint();

        // Views and map drawers have to exist before loadPatrolData, whose result callbacks update
        // the labels and draw through polyLineDrawer and markerDrawer.
        initViews();
        initMap(savedInstanceState);
        loadPatrolData();

    }

    @Override
    public void initFindView() {
        mapView = (TextureMapView) findView(R.id.mapview);
        tvPatrolLength = (TextView) findView(R.id.tv_patrol_lenght_value);
        tvOverallLength = (TextView) findView(R.id.tv_patrol_overallLenght_value);
        tvPatrolSpeed = (TextView) findView(R.id.tv_patrol_speed);
        tvPatrolTime = (TextView) findView(R.id.tv_patrol_time_value);
        tvHint = (TextView) findView(R.id.tv_hint);
        hintBg = (ImageView) findView(R.id.hint_bg);
        btnUpload = (Button) findView(R.id.btn_upload);
        btnCancel = (Button) findView(R.id.btn_cancle);
        btnPatrolEnd = (Button) findView(R.id.btn_patrol_end);
        tvPatrolStop = (TextView) findView(R.id.tv_patrol_stop);
        tvPatrolTitle = (TextView) findView(R.id.tv_patrol_title);
        fbtnMoveLocate = (ImageView) findView(R.id.fbtn_movelocate);
        tvSwitchMap = (TextView) findView(R.id.tv_switch_map);
        cardviewPoiAdd = (TextView) findView(R.id.cardview_poi_add);
        cardviewBtSignin = (TextView) findView(R.id.cardview_bt_signin);
        ivGps = (ImageView) findView(R.id.iv_gps);
        ivBack = (ImageView) findView(R.id.back);
        tvGpsStatusHint = (TextView) findView(R.id.tv_gps_status_hit);
    }

    /**
     * Makes the preference under the string key "1" hold the string "0", writing only when it
     * holds anything else, including the empty default.
     */
    private void clearGpsPermissionHint() {
        String isGpsOK = (String) SPHelper.getInstance().getValue(1 + "", "");
        if (!"0".equals(isGpsOK)) {
            SPHelper.getInstance().putValue(1 + "", 0 + "");
        }
    }

    /**
     * Loads and restores patrol state in one Rx chain: reset the counters, check the phone clock
     * with the server on an IO thread, stop with a dialog if the server rejects it, then build map
     * data and read the persisted running and paused flags on IO, and finally choose restore,
     * resume or countdown on the main thread. onPatrolReady runs at the end of each pass that
     * reaches onNext, to draw the map and notify the service listener.
     */
    private void loadPatrolData() {
        // Cleared before the async work so a failed or rejected load leaves zero totals and
        // cleared flags rather than old values.
        recoveredPatrol = false;
        hasUnfinished = false;
        durationSeconds = 0;
        distance = 0;

        String roadNames = PatrolDataUtil.getInstance().getLineNames();
        if (!roadNames.isEmpty()) {
            tvPatrolTitle.setText(CommonUtils.getString(R.string.route_name_maohao) + roadNames);
            tvPatrolTitle.setVisibility(View.VISIBLE);
        }
        showLoadingDialogNoBack();
        // Observable.just evaluates canInspectStart on the calling thread and passes the returned
        // call object on; the blocking execute happens in the next map on an IO thread.
        Observable.just(OtherServiceImp.canInspectStart(DateTimeUtil.getCurrentTimeMillis()))
                .observeOn(Schedulers.io())
                .map(new Func1<Call<HttpResult<Boolean>>, Boolean>() {
                    @Override
                    public Boolean call(Call<HttpResult<Boolean>> booleanCall) {
                        // The check fails open: a null body or an IOException allows the patrol,
                        // and only code 400 or a data value of FALSE blocks it. For example, a
                        // body with code 200 and null data returns true.
                        try {
                            Response<HttpResult<Boolean>> response = booleanCall.execute();
                            HttpResult<Boolean> httpResult = response.body();
                            if (httpResult == null) {
                                LogUtil.writeLog("手机时间比对，调用接口失败，httpResult == null");
                                return true;
                            } else {
                                if (httpResult.getCode() == 400 || Boolean.FALSE.equals(httpResult.getData())) {
                                    //如果手机时间和后台的时间不一致，不允许巡检
                                    LogUtil.writeLog("手机时间比对，后台校验时间不一致");
                                    return false;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogUtil.writeLog("手机时间比对，调用接口失败" + "," + e.getMessage());
                            return true;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // On rejection a single-button dialog is shown whose button leaves the
                        // screen through onBackPressed.
                        if (!aBoolean) {
                            new PatrolDialog.Builder(instance)
                                    .setEditValue(CommonUtils.getString(R.string.the_phone_time_is_wrong_please_adjust_and_try_again))
                                    .setImageResource(R.mipmap.road_dialog_warn)
                                    .setMode(PatrolDialog.MODE_SINGLE)
                                    .setCenterText(CommonUtils.getString(R.string.string_back))
                                    .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                                        @Override
                                        public void onCenterClick(View v) {
                                            onBackPressed();
                                        }
                                    })
                                    .build();
                        }
                        return aBoolean;
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // Runs on an IO thread: initMapData builds the map data that the duration,
                        // distance and track restore read, and the persisted flags decide below
                        // whether this is a restored running patrol or an unfinished paused one.
                        roadAxes = new ArrayList<>();
                        for (PatrolRoad patrolRoad : PatrolDataUtil.getInstance().getRoads()) {
                            roadAxes.add(patrolRoad.getMapAxisLatLngs());
                        }
                        PatrolDataUtil.getInstance().initMapData();
                        recoveredPatrol = PatrolSPHelper.getInstance().isPatrolRunning();
                        hasUnfinished = PatrolSPHelper.getInstance().isPatrolPaused();
                        // With no map data the totals stay at zero.
                        if (PatrolDataUtil.getInstance().getMapData() != null) {
                            durationSeconds = PatrolDataUtil.getInstance().getMapData().getAllDuration();
                            distance = PatrolDataUtil.getInstance().getMapData().getAllDistance();
                        }
                        return true;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(new Subscriber() {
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
                        // With no roads nothing is restored or started, but onPatrolReady still
                        // prepares the map. A running patrol gets its track back, its controls
                        // shown and a fresh fix requested; an unfinished one gets its track back
                        // and the patrolling controls, which also sets running; otherwise the
                        // countdown begins.
                        if (!PatrolDataUtil.getInstance().getRoads().isEmpty()) {
                            if (recoveredPatrol) {
                                LogUtil.writeLog("activity_data--正在巡检");
                                // The restored points are drawn later, when onPatrolReady calls
                                // drawDefaultTrack.
                                trackPoints.addAll(MapUtils.parseLatLngList(PatrolDataUtil.getInstance().getMapData().getTotalMapAxis()));
                                running = true;
                                btnUpload.setVisibility(View.VISIBLE);
                                btnCancel.setVisibility(View.VISIBLE);
                                tvPatrolStop.setVisibility(View.VISIBLE);
                                cardviewPoiAdd.setVisibility(View.VISIBLE);
                                requestLocate();

                                btnPatrolEnd.setText(com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryOneOrTwo(menuId) ? "结束巡查" : "结束巡检");
                                btnPatrolEnd.setBackgroundTintList(ColorStateList.valueOf(CommonUtils.getColor(R.color.colorPrimary)));
                            } else if (hasUnfinished) {
                                LogUtil.writeLog("activity_data--有未完成巡检");
                                trackPoints.addAll(MapUtils.parseLatLngList(PatrolDataUtil.getInstance().getMapData().getTotalMapAxis()));
                                showPatrollingUi();
                            } else {
                                startCountdown();
                            }
                            tvPatrolTime.setText(DateTimeUtil.formatHms( Integer.valueOf(durationSeconds).intValue()));
                            tvPatrolLength.setText(StringUtil.formatKilometersWithUnit(distance));
                        }
                        onPatrolReady();
                    }
                });
    }

    /**
     * One shared subscriber for the countdown: onNext labels the end button with the seconds left
     * and onCompleted starts the patrol. Because it is a single instance, the end-button handler
     * unsubscribes it before calling startPatrol itself, so the countdown cannot start the patrol
     * a second time.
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
        public void onNext(Long aLong) {
            btnPatrolEnd.setText(" " + (com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryOneOrTwo(menuId) ? "开始巡查倒计时" : "开始巡检倒计时") + "  " + aLong);
        }
    };

    /**
     * interval emits 0, 1, 2 and so on one second apart, starting at once; take(11) keeps 0 to 10
     * and the map turns them into 10 down to 0, so the label counts from 10 to 0 over ten seconds
     * and completion then calls startPatrol. Also reached from PatrolCancelListener.onConfirm.
     */
    final void startCountdown() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(11)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 10 - aLong;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(countdownSubscriber);
    }

    /**
     * Shows the patrolling controls, persists the menu id for the service side and on the map
     * data, then posts "start" so the locating service begins recording; getMapData must not be
     * null here.
     */
    private void startPatrol() {
        LogUtil.writeLog("巡检界面--startPatrol");
        showPatrollingUi();
        PatrolSPHelper.getInstance().setMenuId(menuId);
        PatrolDataUtil.getInstance().getMapData().setMenuId(menuId);
        RxBus.get().post("start", "");
    }

    /**
     * Draws the area boundary, the roads and any restored track, then tells PatrolServiceListener
     * the patrol has started; loadPatrolData calls it once the data is ready.
     */
    public void onPatrolReady() {
        drawBoundaries();
        drawDefaultTrack();
        PatrolServiceListener.getInstance().notifyPatrolStart();
    }

    /**
     * Chooses how to end: in test mode the confirm dialog is used directly; otherwise a recorded
     * distance under 20 leads to the short-patrol dialog. For example a distance of 15 gives mode
     * 0 and the invalid-patrol path, while 20, or no map data at all, gives mode 1 and a submit.
     */
    private void onEndPatrolClicked() {
        String endHint = CommonUtils.getString(R.string.whether_to_end_the_inspection);

        if (PatrolDataUtil.getInstance().isStateMissing()) {
            // Rebuilds PatrolDataUtil from the lists kept at init when its state has been lost, so
            // the checks below have data.
            PatrolDataUtil.getInstance().init(roadList, roadLines);
        }
        int mode;
        if (Constant.isTestMode) {
            mode = 1;
        } else if (PatrolDataUtil.getInstance().getMapData() != null && PatrolDataUtil.getInstance().getMapData().getDistance() < 20) {
            endHint = CommonUtils.getString(R.string.if_the_inspection_mileage_is_less_than_20_meters);
            mode = 0;
        } else {
            mode = 1;
        }
        if (mode != 0) {
            showEndConfirmDialog(endHint);
        } else {
            showPatrolEndDialog(endHint);
            // Log files are deleted as soon as the short-patrol dialog is shown, before the user
            // answers it.
            LogUtil.deleteLogFiles(1);
        }
    }

    /**
     * 显示巡检不足20米的结束确认对话框
     */
    private void showPatrolEndDialog(String message) {
        // Confirm shows the invalid-patrol result dialog, which finishes the screen with 211 when
        // dismissed, and then resets state, posting "destroy" to the service; cancel keeps the
        // patrol going.
        new PatrolDialog.Builder(instance)
                .setEditValue(message)
                .setImageResource(R.mipmap.jinggao)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.road_patrol_end), CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        LogUtil.writeLog("巡检界面--" + message);
                        dismissDialog();
                        showResultAndFinish(CommonUtils.getString(R.string.invalid_inspection));
                        resetPatrolState();
                    }
                    @Override
                    public void onCancel(View v) {
                    }
                })
                .build();
    }

    /**
     * 显示巡检结束确认对话框
     */
    private void showEndConfirmDialog(String message) {
        // Confirm goes straight to submitPatrol; cancel leaves the patrol running.
        new PatrolDialog.Builder(this)
                .setEditValue(message)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.road_patrol_end), CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        LogUtil.writeLog("巡检界面--" + message);
                        submitPatrol();
                    }

                    @Override
                    public void onCancel(View v) {
                    }
                })
                .build();
    }

    /**
     * 重置巡检状态并通知服务层
     */
    private void resetPatrolState() {
        // Clears running, relabels the end button with its start text, posts "destroy" so the
        // service drops the patrol, and empties the in-memory track.
        running = false;
        btnPatrolEnd.setText(com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryOneOrTwo(menuId) ? "开始巡查" : "开始巡检");
        RxBus.get().post("destroy", "");
        trackPoints.clear();
    }

    /**
     * 显示提交失败对话框
     */
    private void showSubmitFailedDialog(String message, SubmitPatrolTotalRequest totalRequest) {
        // The save button passes on the request captured by onPatrolEndData; if submission failed
        // before that callback the request is null and saveLocally shows the save-failed dialog.
        // Back leaves the unsubmitted patrol on screen.
        new PatrolDialog.Builder(instance)
                .setImageResource(R.mipmap.jinggao)
                .setEditValue(CommonUtils.getString(R.string.submission_failed) + "，" + message + CommonUtils.getString(R.string.please_try_again_or_click_save_and_submit_later_cannot_modify_after_saving_but_only_submit))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.save), CommonUtils.getString(R.string.string_back))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        //提交失败,保存本地，然后跳转到巡检记录列表
                        LogUtil.writeLog("巡检界面--提交失败,保存本地，然后跳转到巡检记录列表");
                        saveLocally(totalRequest);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                })
                .build();
    }

    /**
     * Request assembled during submitPatrol and handed over by onPatrolEndData; null until then,
     * and it is what a local save writes.
     */
    private SubmitPatrolTotalRequest submitRequest;

    /**
     * Stamps the end time, then either detours to the bridge daily-record form or submits. For
     * category-three menus without a record id yet, the form is opened and the method returns; the
     * form's result comes back through onActivityResult with request 204, is posted as
     * setNcg102Id, and setNcg102Id stores the id and calls this method again, which now goes on to
     * submit.
     */
    private void submitPatrol() {
        PatrolDataUtil.getInstance().setEndTime(DateTimeUtil.getCurrentTimeMillis());


        if (com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryThree(menuId)) {//桥梁巡检
            if (PatrolDataUtil.getInstance().getMapData().getNcglId102() == null) {
                if (Constant.enableH5) {
                    // The H5 route gets the line text and the start and end time as query
                    // parameters; the native screen gets them as extras and answers with request
                    // code 204.
                    String url = "packages/ncgl/pages/ncgl102Add?roadInfos=" + PatrolDataUtil.getInstance().buildLineDisplayText() +
                            "&startTime=" + PatrolDataUtil.getInstance().getMapData().getStartTime() +
                            "&endTime=" + PatrolDataUtil.getInstance().getMapData().getEndTime();
                    JsRouterPath.startLzH5(instance, url, null, null);
                } else {
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("isEdit", true);
                    extraMap.put("status", 1);
                    extraMap.put("patrolLinePile", PatrolDataUtil.getInstance().buildLineDisplayText());
                    extraMap.put("startPatrolTime", PatrolDataUtil.getInstance().getMapData().getStartTime());
                    extraMap.put("endPatrolTime", PatrolDataUtil.getInstance().getMapData().getEndTime());
                    ArouterHelp.navigateWithParams(instance, "/app/ncg/NcgPatrolDailyAddActivity", extraMap, 204, null, null);
                }
                return;
            }
        }
        // The loading dialog text is replaced by each progress message from the
        // StateUpdateListener.
        showLoadingDialog(CommonUtils.getString(R.string.handle_data) + "...");
        PatrolServiceManage.submitPatrol(getClass().getSimpleName(), PatrolDataUtil.getInstance().getRoadLines(), PatrolDataUtil.getInstance().getRoads(), PatrolDataUtil.getInstance().getMapData(), pendingRoads,
                new StateUpdateListener() {
                    @Override
                    public void onStateUpdateText(String s) {
                        showLoadingDialog(s);
                    }
                },
                new PatrolServiceManage.PatrolEndDataLintener() {
                    @Override
                    public void onPatrolEndData(SubmitPatrolTotalRequest request) {
                        submitRequest = request;
                        // Once the request object exists, the log file is uploaded as well.
                        LogUtil.uploadLogFile(1);
                    }
                },
                new HttpResultSubscriber<UploadHttpResult<Long>>() {

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable throwable) {
                        // On failure the dialog offers a local save of the request captured above.
                        dismissDialog();
                        LogUtil.writeLog(throwable.messageDetail);
                        showSubmitFailedDialog(throwable.message, submitRequest);

                    }

                    @Override
                    public void onSucceed(UploadHttpResult<Long> httpResult) {
                        // On success each submitted road line is marked done today for this menu,
                        // the patrol state is reset, the server description or a default text is
                        // toasted, and the server id is returned with result 211.
                        for (PatrolRoadLine line : PatrolDataUtil.getInstance().getRoadLines()) {
                            PatrolCacheData.markLineCompletedToday(line.getCode(), menuId);
                        }
                        dismissDialog();
                        resetPatrolState();
                        ToastUtil.showStyledToast(instance,TextUtils.isEmpty(httpResult.getDesc())?"提交成功":httpResult.getDesc());
                        Intent intent = new Intent();
                        intent.putExtra(inspectMainIdKey, httpResult.getData());
                        setResult(211, intent);
                        baseFinish();
                    }
                });
    }

    private void showSaveFailedDialog() {
        //提交失败，尝试保存
        LogUtil.writeLog("巡检界面--提交失败,保存本地，保存失败");
        // No click listener is set, so the screen stays open after this notice.
        new PatrolDialog.Builder(instance)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setEditValue(CommonUtils.getString(R.string.save_failed))
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .build();

    }

    private void saveLocally(SubmitPatrolTotalRequest totalRequest) {
        // A null request cannot be saved and goes straight to the failure notice; otherwise the
        // save result shows either the failure notice or the saved dialog, whose dismissal
        // finishes with 211 and key -1.
        if (totalRequest == null) {
            showSaveFailedDialog();
        } else {
            showLoadingDialog(CommonUtils.getString(R.string.saving));
            PatrolServiceManage.savePatrol(getClass().getSimpleName(),totalRequest,new HttpResultSubscriber<Long>() {

                @Override
                public void error(ExceptionHandle.ResponeThrowable throwable) {
                    super.error(throwable);
                    dismissDialog();
                    showSaveFailedDialog();


                }

                @Override
                public void onSucceed(Long eventId) {
                    dismissDialog();
                    showSavedDialog(CommonUtils.getString(R.string.saved_successfully), -1L);
                    LogUtil.writeLog("巡检界面--提交失败,保存本地，保存成功");
                    resetPatrolState();
                }
            });
        }
    }

    /**
     * 暂停巡检
     */
    private void showPauseDialog() {
        String message = CommonUtils.getString(R.string.whether_to_suspend_the_current_inspection);

        // Confirm posts "pause" to the service and clears running so handleLocation stops
        // extending the track, then switches the stop button to the resume icon and text.
        new PatrolDialog.Builder(this)
                .setImageResource(R.mipmap.zanting)
                .setEditValue(message)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.stop), CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        RxBus.get().post("pause", "");
                        paused = true;
                        running = false;
                        setStopButton(R.mipmap.play2, CommonUtils.getString(R.string.carry_on));
                    }
                    @Override
                    public void onCancel(View v) {
                    }
                })
                .build();
    }

    /**
     * 恢复巡检
     */
    private void showResumeDialog() {
        // Confirm posts "play", sets running again and restores the stop icon and text.
        new PatrolDialog.Builder(this)
                .setImageResource(R.mipmap.zanting)
                .setEditValue(CommonUtils.getString(R.string.do_you_want_to_continue_the_current_inspection))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.continue_patrol), CommonUtils.getString(R.string.string_back))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {
                        RxBus.get().post("play", "");
                        paused = false;
                        running = true;
                        setStopButton(R.mipmap.stop2, CommonUtils.getString(R.string.stop));
                    }
                    @Override
                    public void onCancel(View v) {
                    }
                })
                .build();
    }


    /**
     * Draws the user's area boundary stored under "user_towm_bound" plus the area name. The string
     * holds rings separated by "/", each parsed by MapStringUtil into points and drawn as its own
     * styled polyline; an empty value draws nothing. The returned text is only what
     * boundSubscriber receives.
     */
    private void drawBoundaries() {
        Observable.just("")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        String bound = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.getAreaName(), "");
                        if (!bound.isEmpty()) {
                            String[] xy = bound.split("/");
                            for (String item : xy) {
                                polyLineDrawer.drawStyledPolyline(MapStringUtil.parseLatLngList(item),true, 0xcc008fff, 1, 11);
                            }
                        }
                        return CommonUtils.getString(R.string.approve_baosong);
                    }
                })

                .compose(TransformUtils.io_main())
                .subscribe(boundSubscriber);
    }

    /**
     * 绘制当前路线默认巡路轨迹
     */
    private void drawDefaultTrack() {
        // Fits the camera to all road axes with padding 30, draws each road in blue and records it
        // in roadDraws, draws the restored track in red and, when that track is not empty, puts
        // the marker on its last point and zooms to 15.
        LogUtil.writeLog("绘制道路的默认巡路轨迹");
        Observable.just("").map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        List<LatLng> latLngMapAxis = new ArrayList<>();
                        for (PatrolRoad patrolRoad : PatrolDataUtil.getInstance().getRoads()) {
                            latLngMapAxis.addAll(patrolRoad.getMapAxisLatLngs());
                        }
                        //自动调整位置
                        aMapControl.animateToBounds(latLngMapAxis, 30);
                        //在地图上显示各路段形状
                        for (PatrolRoad patrolRoad : PatrolDataUtil.getInstance().getRoads()) {
                            RoadMapDraw mapDraw = new RoadMapDraw();
                            mapDraw.setPatrolRoad(patrolRoad);
                            mapDraw.setPolyline(polyLineDrawer.drawEncodedPolyline(patrolRoad.getMapAxis(),false,0xff6b95f7, 1));
                            roadDraws.put(patrolRoad.getCode(), mapDraw);
                        }


                        // Same monitor as the synchronized handleLocation, so the track polyline
                        // is not created while a worker thread is appending to trackPoints or
                        // extending the line.
                        synchronized (PatrolMapActivity.this) {
                            trackPolyline = polyLineDrawer.drawPolylineFromList(trackPoints,false,0x99ff0006, 2);
                        }

                        // On a fresh patrol the track is empty and the camera stays on the road
                        // bounds.
                        if (!trackPoints.isEmpty()) {
                            LatLng latLng = trackPoints.get(trackPoints.size() - 1);
                            if (currentMarker == null) {
                                currentMarker = markerDrawer.addGpsMarker(latLng, 0);
                            } else {
                                markerDrawer.updateCircle(currentMarker, latLng, 0);
                            }
                            aMapControl.animateToLatLngZoom(latLng, 15);
                        }
                        return true;
                    }
                }).compose(TransformUtils.io_main())
                .subscribe(drawSubscriber);
    }

    /**
     * 处理定位坐标变化（使用 AMapLocation）
     */
    private synchronized void handleLocation(AMapLocation location) {
        // Synchronized because track events arrive on new RxBus threads. Before the patrol runs,
        // only the marker and its accuracy circle move, and the first fix frames all roads
        // together with the device position. While running, each fix is appended and only the
        // segment between the last two points is added to the polyline; the very first point just
        // moves the camera.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float locationAccuracy = location.getAccuracy();
        LatLng latLng = new LatLng(latitude, longitude);


        if (!running) {
            // 还没点击巡路前显示单个定位点
            if (currentMarker == null) {
                //自动调整位置
                List<LatLng> axes = new ArrayList<>();
                for (PatrolRoad patrolRoad : PatrolDataUtil.getInstance().getRoads()) {
                    axes.addAll(patrolRoad.getMapAxisLatLngs());
                }
                // Adding the device position keeps both the route and the user in view.
                axes.add(latLng);

                aMapControl.animateToBounds(axes, 30);
                currentMarker = markerDrawer.addGpsMarker(latLng, locationAccuracy);

            } else {
                markerDrawer.updateCircle(currentMarker, latLng, locationAccuracy);
            }
        } else {
            // 正常绘制轨迹
            trackPoints.add(latLng);
            // For example with five points, indices 3 and 4 form the new segment.
            if (trackPoints.size() > 1) {
                trackPolyline = polyLineDrawer.updateOrCreatePolyline(trackPolyline, trackPoints.get(trackPoints.size() - 2), trackPoints.get(trackPoints.size() - 1),false,0x99ff0006, 2);
            } else {
                aMapControl.moveTo(latLng);
            }
            // 更新位置
            if (currentMarker == null) {
                // A restored patrol can reach here with no marker yet, so it is created first and
                // the update below then sets it again.
                currentMarker = markerDrawer.addGpsMarker(latLng, locationAccuracy);
            }
            markerDrawer.updateCircle(currentMarker, latLng, locationAccuracy);
        }
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // Built anew each time the map asks: the address, the distance from the device marker when
        // one exists, a spinner until the geocode reply sets addressLoaded, and a button that
        // navigates to this marker with the current address.
        View view = getLayoutInflater().inflate(R.layout.road_patrolmap_infowindows, null);
        TextView tvAddress = view.findViewById(R.id.tv_adress);
        TextView tvDistance = view.findViewById(R.id.tv_distance);
        Button btnNavi = view.findViewById(R.id.btn_navi);
        AVLoadingIndicatorView animLoding = view.findViewById(R.id.anim_loding);
        tvAddress.setText(address);
        if (currentMarker != null && currentMarker.getPosition() != null) {
            // This local distance shadows the field; the patrol distance is not changed here.
            float distance = MapUtils.calculateDistance(currentMarker.getPosition(), marker.getPosition());
            tvDistance.setText(CommonUtils.getString(R.string.distance_from_current_location) + StringUtil.formatKilometersWithUnit(distance));
            tvDistance.setVisibility(View.VISIBLE);
        } else {
            tvDistance.setVisibility(View.GONE);
        }

        if (addressLoaded) {
            if (animLoding.isShown()) {
                animLoding.hide();
            }
            animLoding.setVisibility(View.GONE);
        } else {
            animLoding.show();
            animLoding.setVisibility(View.VISIBLE);
        }
        btnNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviUtils.startNavi(instance, marker.getPosition(), address);
            }
        });

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Only one long-press marker exists at a time. The address is cleared and addressLoaded
        // reset so the window opens with a spinner, and onRegeocodeSearched shows it again once
        // the reply arrives.
        if (longClickMarker != null) {
            longClickMarker.remove();
        }
        longClickMarker = markerDrawer.addIconMarker(latLng, R.mipmap.road_map_longclick_marker_icon);

        this.address = "";
        addressLoaded = false;
        if (longClickMarker != null) {
            longClickMarker.showInfoWindow();
        }
        aMapControl.getAddress(new LatLonPoint(latLng.latitude, latLng.longitude), this);

    }

    /**
     * A plain tap clears both marker states: the tapped marker stays on the map but hides its
     * window, while the long-press marker is removed and forgotten.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // 隐藏点击标记的InfoWindow
        if (clickedMarker != null) {
            clickedMarker.hideInfoWindow();
        }
        // 移除长按标记
        if (longClickMarker != null) {
            longClickMarker.remove();
            longClickMarker = null;
        }
    }

    /**
     * Drops any long-press marker so the geocode reply is shown on this marker, then starts the
     * lookup; returning false lets the map's default marker-click handling run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (longClickMarker != null) {
            longClickMarker.remove();
            longClickMarker = null;
        }
        clickedMarker = marker;
        LatLng latLng = marker.getPosition();
        aMapControl.getAddress(new LatLonPoint(latLng.latitude, latLng.longitude), this);
        return false;
    }

    /**
     * True once a reverse-geocode reply has arrived; each long press sets it false until its reply
     * comes.
     */
    private boolean addressLoaded;

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Sets address from the reply: the formatted address, a placeholder when that is empty, an
     * empty string when the reply has none, or an error text with the marker's coordinates on a
     * failed code. The window is then shown again so the adapter rebuilds it with the new address,
     * preferring the long-press marker.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        String regeocodeCallbackName = com.pelbelix.service.amap.AMapLocation.regeocodeCallbackName;
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
                if (address.isEmpty()) address = getStringRes(R.string.road_locate_no_adress);
            } else {
                ToastUtil.showStyledToast(instance, getString(R.string.no_result));
                address = "";
            }
        } else {
            ToastUtil.showStyledToast(instance, getString(R.string.error_result));
            // 长按标记优先，否则取被点击的标记
            Marker searchedMarker = longClickMarker != null ? longClickMarker : clickedMarker;
            address = CommonUtils.getString(R.string.error_searching_address) + (searchedMarker == null ? "" : "（" + MapUtils.formatCoordinateDegrees(MapStringUtil.formatLatLng(searchedMarker.getPosition())) + "）");
        }
        addressLoaded = true;
        if (longClickMarker != null) {
            longClickMarker.showInfoWindow();
        } else if (clickedMarker != null) {
            clickedMarker.showInfoWindow();
        }
    }

    /**
     * A live-weather reply is used only when it succeeded and carries data; its weather text is
     * saved through WeatherSPUtil.
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        //实况天气
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                //获取当前实况天气，并保存本地
                LocalWeatherLive data = weatherLiveResult.getLiveResult();
                String weather = data.getWeather();
                WeatherSPUtil.saveDayWeather(weather);
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
        //预测天气

    }

    /**
     * Runs on each resume, so returning from the location settings rechecks GPS. With GPS off, the
     * dialog appears only when more than 24 whole hours have passed since the user last declined
     * it; otherwise just the hint banner is shown. Choosing to turn it on stores no time, so the
     * dialog can return on the next resume if GPS is still off.
     */
    private void checkGpsEnabled() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //一天只提示一次gps权限
            long hourInterval = 0;
            try {
                // The millisecond difference is truncated to whole hours: 24 h 59 min gives 24,
                // which does not pass the check, while 25 h gives 25. With nothing stored the
                // default 0 makes the interval very large, so the dialog appears at once; a failed
                // read leaves 0 and skips the dialog.
                hourInterval = (DateTimeUtil.getCurrentTimeMillis() - (Long) SPHelper.getInstance().getValue("ISHINT_GPS_PERMISSION", 0L))/1000/60/60;
            } catch (Exception e) {
            }
            if (hourInterval > 24) {//大于一天提示一次权限
                new AlertDialog.Builder(instance).setTitle(CommonUtils.getString(R.string.gps_permissions))
                        .setMessage(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy)).setCancelable(false)
                        .setPositiveButton(CommonUtils.getString(R.string.turn_on), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int paramInt) {
                                Intent gpsOptionsIntent = new Intent();
                                gpsOptionsIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                                startActivityForResult(gpsOptionsIntent, 1315);
                            }
                        }).setNegativeButton(CommonUtils.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SPHelper.getInstance().putValue("ISHINT_GPS_PERMISSION", DateTimeUtil.getCurrentTimeMillis());
                                gpsDisabled = true;
                                updateHint(gpsDisabled);
                            }
                        }).show();
            } else {
                //不提示gps权限的话，在定位图标位置添加弹窗提示
                gpsDisabled = true;
                updateHint(gpsDisabled);
            }

        } else {
            gpsDisabled = false;
            updateHint(gpsDisabled);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Event report screens return a new event id and or a local key with the road code;
        // non-zero values are forwarded to the service over RxBus. For category-three menus, a 205
        // result from the daily-record form with a positive id is posted as setNcg102Id, which
        // resumes submitPatrol.
        if (requestCode == requestEventAdd) {
            if (resultCode == resultEventAdd) {
                int eventId = data.getIntExtra("reportEventId", 0);
                long eventKey = data.getLongExtra("eventKey", 0l);
                String code = data.getStringExtra("roadCode");
                if (eventId != 0) {
                    RxBus.get().post("addReportEventId", new Object[]{eventId, code});
                }
                if (eventKey != 0) {
                    RxBus.get().post("addReportEventkey", new Object[]{eventKey, code});
                }
            }
        } else if (com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryThree(menuId)) {
            switch (requestCode) {
                case 204:
                    if (resultCode == 205 && data != null) {
                        // The -1 default and other non-positive ids are ignored.
                        Long bInfoId = data.getLongExtra("infoId", -1L);
                        if (bInfoId != null && bInfoId > 0) {
                            RxBus.get().post("setNcg102Id", bInfoId);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the marker drawer's sensor started in initMap; onDestroy stops it.
        checkGpsEnabled();
        if (markerDrawer != null) {
            markerDrawer.resumeSensor();
        }

    }

    /**
     * Sets the initial labels and sends each control's clicks through NoDoubleClickLisetener into
     * onClick. The sign-in card is relabelled for bridge menus unless the menu is of the other
     * kind.
     */
    private void initViews() {
        LogUtil.writeLog("打开巡检界面");
        setStopButton(R.mipmap.stop2, CommonUtils.getString(R.string.stop));
        if (!com.pelbelix.service.utils.patrol.PatrolConstant.isOtherCode(menuId)) {
            if (com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryThree(menuId)) {
                cardviewBtSignin.setText("桥梁检查");
            } else {
                cardviewBtSignin.setText("桥梁巡查");
            }
        }

        tvPatrolLength.setText(0 + unitSuffix);
        tvPatrolTime.setText(DateTimeUtil.formatHms(0));
        overallLength = PatrolDataUtil.getInstance().getTotalDistance();
        // Float division keeps decimals: 12500 gives "12.5" followed by the kilometre suffix.
        tvOverallLength.setText((overallLength /1000)+unitSuffix);
        btnCancel.setText(com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryOneOrTwo(menuId) ? "取消巡查" : "取消巡检");
        btnPatrolEnd.setOnClickListener(new NoDoubleClickLisetener(this));
        btnUpload.setOnClickListener(new NoDoubleClickLisetener(this));
        btnCancel.setOnClickListener(new NoDoubleClickLisetener(this));
        tvPatrolStop.setOnClickListener(new NoDoubleClickLisetener(this));
        fbtnMoveLocate.setOnClickListener(new NoDoubleClickLisetener(this));
        hintBg.setOnClickListener(new NoDoubleClickLisetener(this));
        cardviewPoiAdd.setOnClickListener(new NoDoubleClickLisetener(this));
        cardviewBtSignin.setOnClickListener(new NoDoubleClickLisetener(this));
        tvSwitchMap.setOnClickListener(new NoDoubleClickLisetener(this));
        ivBack.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Forwards the saved state to the map controller, binds the line and marker drawers to its map
     * and starts the marker sensor; the activity itself then receives the marker, info-window, tap
     * and long-press callbacks.
     */
    private void initMap(Bundle savedInstanceState) {
        aMapControl = new AMapControlt(this, mapView);
        aMapControl.onCreate(savedInstanceState);
        // 初始化 PolyLineDrawer
        polyLineDrawer = new DrawPolyLine(aMapControl.getMap());
        // 初始化 MarkerDrawer
        markerDrawer = new DrawMarker(aMapControl.getMap());
        markerDrawer.startSensor(instance);
        // 设置地图点击、长按、Marker 点击及信息窗口监听
        aMapControl.setOnMarkerClickListener(this);
        aMapControl.setInfoWindowAdapter(this);
        aMapControl.setOnMapClickListener(this);
        aMapControl.setOnMapLongClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The controls registered in initViews end up here and are told apart by view id.
        int i = v.getId();
        if (i == R.id.btn_patrol_end) {
            // With neither flag set, as during the countdown, the tap starts the patrol at once;
            // the countdown is unsubscribed first so its completion does not start the patrol
            // again.
            if (running || paused) {
                onEndPatrolClicked();
            } else {
                if (!countdownSubscriber.isUnsubscribed()) {
                    countdownSubscriber.unsubscribe();
                }
                startPatrol();
            }
        } else if (i == R.id.btn_cancle) {
            // Cancelling asks first; confirm resets state, which posts "destroy" to the service,
            // and closes with result 211 and an empty intent.
            new PatrolDialog.Builder(instance).setImageResource(R.mipmap.icon_qxxj).setEditValue(CommonUtils.getString(R.string.whether_cancle_patrol_hint)).setMode(PatrolDialog.MODE_DOUBLE)
                    .setButtonTexts("确认取消", "继续巡查")
                    .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onConfirm(View v) {
                            resetPatrolState();
                            setResult(211, new Intent());
                            baseFinish();
                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    }).build();
        } else if (i == R.id.btn_upload) {
            LogUtil.writeLog("点击事件上报");
            // Without H5, the native report screen gets the roads through DataHolder, the road
            // nearest the device marker or else nowRoad, the device position as text, and a
            // function code that depends on the menu; its reply arrives in onActivityResult under
            // requestEventAdd.
            if (Constant.enableH5) {
                JsRouterPath.startH5EventAdd(instance, menuId);
            } else {
                //地图事件上报
                PatrolRoad nearestRoad = null;
                if (currentMarker != null) {
                    Bundle b = MapUtils.findNearestRoadBundle(currentMarker.getPosition(), PatrolDataUtil.getInstance().getRoads());
                    nearestRoad = (PatrolRoad) b.getSerializable("nearestRoad");
                }
                Map<String, Object> map = new HashMap<>();
                map.put("patrolRoadList", PatrolDataUtil.getInstance().getRoads());
                DataHolder.setMap(map);
                DataHolder.setData(PatrolDataUtil.getInstance().getRoads());
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("nowPossibleRoad", nearestRoad == null ? nowRoad : nearestRoad);
                extraParams.put("myLocate", currentMarker == null ? "" : MapStringUtil.formatLatLng(currentMarker.getPosition()));
                extraParams.put("type", "patrol");
                if (com.pelbelix.service.utils.patrol.PatrolConstant.isSpecialPatrol(menuId)) {
                    extraParams.put("menuId", menuId);
                    extraParams.put("function", new Function(109334));
                    ArouterHelp.navigateWithParams(instance, "/app/event/CPEventAddActivity", extraParams, requestEventAdd, null, null);
                } else {
                    extraParams.put("patrolMenuId", PatrolConstant.isPositive(menuId) ? Integer.valueOf(108834) : null);
                    extraParams.put("function", new Function(108834));
                    String path = PatrolConstant.isPositive(menuId) ? "/app/event/EventUploadHNActivity" : "/app/event/EventUploadActivity";

                    ArouterHelp.navigateWithParams(instance, path, extraParams, requestEventAdd, null, null);
                }
            }
        } else if (i == R.id.tv_patrol_stop) {
            // The same button pauses or resumes depending on paused.
            if (!paused) {
                showPauseDialog();
            } else {
                showResumeDialog();
            }
        } else if (i == R.id.back) {
            onBackPressed();
        } else if (i == R.id.cardview_bt_signin) {
            // Bridge sign-in target: the default screen and function for the other menu kind, the
            // record screen with this menu's secondary code for category three, and the day-night
            // sign-in screen otherwise.
            String path = "/app/bridgeTunnel/BridgeTunnelSigninActivity";
            Map<String, Object> map = new HashMap<>();
            map.put("patrolMenuId", menuId);
            map.put("function", new Function("桥隧签到"));
            if (com.pelbelix.service.utils.patrol.PatrolConstant.isOtherCode(menuId)) {
            } else if (com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryThree(menuId)) {
                path = "/app/bridgeRecord/BridgeRecordAddActivity";
                map.put("function", new Function(com.pelbelix.service.utils.patrol.PatrolConstant.getSecondaryCode(menuId)));
            } else {
                path = "/app/bridgeTunnel/dayNight/BridgeTunnelDayNightSigninActivity";
                map.put("function", new Function(com.pelbelix.service.utils.patrol.PatrolConstant.getSecondaryCode(108814)));
            }
            ArouterHelp.navigateWithParams(instance, path, map, 208, null, null);
        } else if (i == R.id.fbtn_movelocate) {
            if (currentMarker != null) {
            aMapControl.moveTo(currentMarker.getPosition());
            }

        } else if (i == R.id.tv_switch_map) {
            aMapControl.switchMapType(tvSwitchMap);

        } else if (i == R.id.cardview_poi_add) {
            if (Constant.enableH5) {
                JsRouterPath.startH5PoiAdd(instance);
            } else {
                ArouterHelp.navigateWithFlags("/app/poi/AddPOIUploadActivity",null);
            }

        } else if (i == R.id.hint_bg) {
            // Opens the settings page for the first problem present, in the order network,
            // permission, GPS; a speed warning alone does nothing on tap.
            if (networkError) {
                OpenPermissionUiUtils.openWirelessSettings(instance);
                return;
            }
            if (locationPermissionDenied) {
                OpenPermissionUiUtils.openLocationSettings(instance);
                return;
            }
            if (gpsDisabled) {
                OpenPermissionUiUtils.openLocationSettings(instance);
                return;
            }

        }
    }

    private void setStopButton(int drawable, String text) {
        // The icon is drawn 13 dp square to the left of the text.
        Drawable img = ContextCompat.getDrawable(ApplicationManage.getContext(), drawable);
        img.setBounds(0, 0, CommonUtils.dp2px(ApplicationManage.getContext(), 13), CommonUtils.dp2px(ApplicationManage.getContext(), 13));
        tvPatrolStop.setCompoundDrawables(img, null, null, null);
        tvPatrolStop.setText(text);
    }

    private void showPatrollingUi() {
        // Also sets running, so a resumed unfinished patrol starts extending the track with the
        // next fix.
        running = true;
        btnPatrolEnd.setText(com.pelbelix.service.utils.patrol.PatrolConstant.isCategoryOneOrTwo(menuId) ? "结束巡查" : "结束巡检");
        btnPatrolEnd.setBackgroundTintList(ColorStateList.valueOf(CommonUtils.getColor(R.color.colorPrimary)));
        btnUpload.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        cardviewPoiAdd.setVisibility(View.VISIBLE);
        tvPatrolStop.setVisibility(View.VISIBLE);

    }


    /**
     * 巡路结果提示确认框
     */
    private void showResultAndFinish(String msg) {
        // The back button has no action of its own; any dismissal of the dialog returns 211 with
        // the launching intent and finishes.
        new PatrolDialog.Builder(instance)
                .setImageResource(R.mipmap.road_dialog_loser)
                .setEditValue(msg)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View v) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PatrolMapActivity.this.setResult(211, PatrolMapActivity.this.getIntent());
                        PatrolMapActivity.this.baseFinish();
                    }
                })
                .build();
    }

    private void showSavedDialog(String message, final Long eventKey) {
        // Dismissal returns 211 with eventKey under inspectMainIdKey and finishes.
        new PatrolDialog.Builder(instance)
                .setImageResource(R.mipmap.road_dialog_succes)
                .setEditValue(message)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                    @Override
                    public void onCenterClick(View v) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent();
                        intent.putExtra(inspectMainIdKey, eventKey);
                        setResult(211, intent);
                        baseFinish();
                    }
                })
                .build();

    }

    /**
     * Picks one message by priority; for example with both speedExceeded and gpsDisabled set, the
     * speed warning is shown. The GPS branch also forces the GPS icon to its unknown state, and
     * with nothing set the banner is hidden but keeps its space.
     */
    private void updateHint(boolean state) {
        if (speedExceeded) {
            hintBg.setVisibility(View.VISIBLE);
            tvHint.setText("时速超过25KM/h,请减速慢行！");
        } else if (networkError) {
            hintBg.setVisibility(View.VISIBLE);
            tvHint.setText(CommonUtils.getString(R.string.network_connect_error_click_select));
            LogUtil.writeLog(CommonUtils.getString(R.string.network_connect_error_click_select));
        } else if (locationPermissionDenied) {
            hintBg.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tvHint.setText(CommonUtils.getString(R.string.no_open_locate_permision_click_open_Q));
            } else {
                tvHint.setText(CommonUtils.getString(R.string.no_open_locate_permision_click_open));
            }
            LogUtil.writeLog(CommonUtils.getString(R.string.location_permission_is_not_turned_on));
        } else if (gpsDisabled) {
            hintBg.setVisibility(View.VISIBLE);
            tvHint.setText(CommonUtils.getString(R.string.please_gps_premission_click_open));
            LogUtil.writeLog(CommonUtils.getString(R.string.please_gps_premission_click_open));
            getGpsAccuracyStatus("-1");
        } else {
            hintBg.setVisibility(View.INVISIBLE);
            tvHint.setText("");
        }
    }


    @Override
    public void onBackPressed() {
        // Result 212 marks a plain exit. When the patrol is not running the service is told to
        // stop, with "stop" for a paused patrol and "activityDestory" otherwise; a running patrol
        // is left to the service.
        setResult(212);
        if (!running) {
            if (paused) {
                RxBus.get().post("stop", "");
                LogUtil.writeLog("结束service");
                PatrolServiceListener.getInstance().notifyPatrolStop();
            } else {
                RxBus.get().post("activityDestory", "");
                LogUtil.writeLog("结束service");
                PatrolServiceListener.getInstance().notifyPatrolStop();
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button also returns 212 but finishes without the service stop posts.
        if (item.getItemId() == android.R.id.home) {
            setResult(212);
            baseFinish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.writeLog("巡检界面activity - onDestroy ");
        // The service listener is told to stop unless both the screen and the persisted flag
        // report a running patrol; the sensor, subscriptions and map view are released after that.
        if (!running || !PatrolSPHelper.getInstance().isPatrolRunning()) {
            LogUtil.writeLog("结束service");
            PatrolServiceListener.getInstance().notifyPatrolStop();
        }
        if (markerDrawer != null) {
            markerDrawer.stopSensor();
        }
        if (!drawSubscriber.isUnsubscribed()) {
            drawSubscriber.unsubscribe();
        }
        if (!countdownSubscriber.isUnsubscribed()) {
            countdownSubscriber.unsubscribe();
        }
        if (aMapControl != null) {
            aMapControl.onDestroy();
        }
    }

    /**
     * Requests live weather for the city name from the weather event; the reply arrives in
     * onWeatherLiveSearched, and an AMapException from the constructor is rethrown unchecked.
     */
    @Subscribe(tags = {@Tag("weather")}, thread = EventThread.MAIN_THREAD)
    public void getWeather(String dd) {
        //检索参数为城市和天气类型，实况天气为 WEATHER_TYPE_LIVE、天气预报为 WEATHER_TYPE_FORECAST
        weatherQuery = new WeatherSearchQuery(dd, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        try {
            weatherSearch = new WeatherSearch(this);
            weatherSearch.setOnWeatherSearchListener(this);
            weatherSearch.setQuery(weatherQuery);
            weatherSearch.searchWeatherAsyn(); //异步搜索
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Delivered on a new thread per event, which is why handleLocation is synchronized.
     */
    @Subscribe(tags = {@Tag("track")}, thread = EventThread.NEW_THREAD)
    public void getBusMessage(AMapLocation location) {
        handleLocation(location);
    }

    @Subscribe(tags = {@Tag("getDurationTime")}, thread = EventThread.MAIN_THREAD)
    public void getDurationTime(String params) {
        // params is "seconds,distance", for example "125,340.5": the time label is set from 125
        // when it is not negative, and 340.5 is stored and shown only when positive and different
        // from the text already shown. A missing part or a non-number throws.
        String[] ds = params.split(",");
        int duration = Integer.valueOf(ds[0]);
        if (duration >= 0) {
            tvPatrolTime.setText(DateTimeUtil.formatHms(duration));
            durationSeconds = duration;
        }
        float d = Float.valueOf(ds[1]);
        if (d > 0 && !tvPatrolLength.getText().toString().equals(StringUtil.formatKilometersWithUnit(d))) {
            distance = d;
            tvPatrolLength.setText(StringUtil.formatKilometersWithUnit(d));

        }
    }

    @Subscribe(tags = {@Tag("getError")}, thread = EventThread.MAIN_THREAD)
    public void getError(String value) {
        // Only "4" (network error) and "0" (cleared) change the banner; other values are ignored.
        if ("4".equals(value)) {
            networkError = true;
            updateHint(true);
        } else if ("0".equals(value)) {
            networkError = false;
            updateHint(false);
        }
    }

    /**
     * Starts at -2 so the first status received is applied, unless it is itself -2.
     */
    private int lastGpsStatus = -2;
    @Subscribe(tags = {@Tag("getGpsAccuracyStatus")}, thread = EventThread.MAIN_THREAD)
    public void getGpsAccuracyStatus(String s) {
        // A value that cannot be parsed counts as -1, the unknown state.
        int i = -1;
        try {
            i = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (i == -1) {
            new StringBuilder().append("GPS信号强度 = ").append(i);
        }
        // 如果状态没有变化，直接返回
        if (lastGpsStatus == i) {
            // An unchanged status returns here, so the hint is not shown again and no new timer
            // starts.
            return;
        }
        lastGpsStatus = i;
        // 1 shows the strong icon and hides the hint, 0 the weak icon with its hint, -1 the
        // unknown icon with its hint; other values are remembered but change nothing on screen.
        switch (i) {
            case 1:
                ivGps.setImageResource(R.mipmap.map_gps_3);
                tvGpsStatusHint.setVisibility(View.GONE);
                break;
            case 0:
                ivGps.setImageResource(R.mipmap.map_gps_2);
                tvGpsStatusHint.setVisibility(View.VISIBLE);
                tvGpsStatusHint.setText(getResources().getString(R.string.gps_bad));
                break;
            case -1:
                ivGps.setImageResource(R.mipmap.map_gps_1);
                tvGpsStatusHint.setVisibility(View.VISIBLE);
                tvGpsStatusHint.setText(getResources().getString(R.string.gps_unknown));
                break;
        }
        if (tvGpsStatusHint.getVisibility() == View.VISIBLE) {
            Observable.just("")
                    .debounce(2, TimeUnit.SECONDS)
                    .switchMap(new Func1<String, Observable<String>>() {
                        @Override
                        public Observable<String> call(String s) {
                            return Observable.just("");
                        }
                    });

            // The hint hides itself two seconds later, on success or error.
            Observable.timer(2, TimeUnit.SECONDS)
                    .compose(TransformUtils.io_main())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            tvGpsStatusHint.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(Object o) {
                            tvGpsStatusHint.setVisibility(View.GONE);
                        }
                    });
        }

    }

    @Subscribe(tags = {@Tag(value = "patrolSpeed")}, thread = EventThread.MAIN_THREAD)
    public void patrolSpeed(String speed) {
        // Hidden when the speed display is turned off; otherwise shown, but left unchanged while
        // there is no map data.
        if (!PatrolSPHelper.getInstance().isSpeedUiEnabled()) {
            tvPatrolSpeed.setVisibility(View.GONE);
            return;
        }
        tvPatrolSpeed.setVisibility(View.VISIBLE);

        if (PatrolDataUtil.getInstance().getMapData() == null) {
            return;
        }
        //平均时速由距离除以时长计算
        double avergSpeed = PatrolDataUtil.getInstance().getMapData().getDuration() > 0 ? PatrolDataUtil.getInstance().getMapData().getDistance()/ PatrolDataUtil.getInstance().getMapData().getDuration() : 0;
        // The factor 3.6 turns metres per second into km/h: 1000 over 200 seconds gives 5, shown
        // as 18. A zero duration gives 0.
        avergSpeed = 3.6*avergSpeed;

        String s = CommonUtils.getString(R.string.now_speed_maohao)+speed+"km/h\n"+CommonUtils.getString(R.string.average_speed_maohao)+ (int) avergSpeed +"km/h";

        // speed has to be an integer string. Above the limit the banner warns and the
        // current-speed line turns red, or the whole text when the average is also at or above the
        // limit; within the limit only the average line turns red, and only when it reaches the
        // limit.
        if (Integer.valueOf(speed) > LocateService.speedLimit) {
            speedExceeded = true;
            updateHint(true);
            if (avergSpeed < LocateService.speedLimit) {
                // The range from 0 up to the average label covers just the current-speed line.
                SpannableStringUtils.highlightRangeWithColor(s, 0, s.indexOf(CommonUtils.getString(R.string.average_speed_maohao)), R.color.red, tvPatrolSpeed);
            } else {
                SpannableStringUtils.highlightRangeWithColor(s, 0, s.length(), R.color.red, tvPatrolSpeed);
            }
        } else {
            speedExceeded = false;
            updateHint(false);
            if (avergSpeed < LocateService.speedLimit) {
                tvPatrolSpeed.setText(s);
            } else {
                SpannableStringUtils.highlightRangeWithColor(s, s.indexOf(CommonUtils.getString(R.string.average_speed_maohao)), s.length(), R.color.red, tvPatrolSpeed);
            }
        }
    }

    @Subscribe(tags = {@Tag("setNcg102Id")}, thread = EventThread.MAIN_THREAD)
    public void setNcg102Id(Long infoId) {
        // Stores the daily-record id on the map data and submits again; this time the
        // category-three detour is skipped.
        PatrolDataUtil.getInstance().getMapData().setNcglId102(infoId);
        submitPatrol();
    }


    private void requestLocate(){
        // Asks the service for a fresh location fix; used when a running patrol is restored.
        RxBus.get().post("sendNeedLocate","");
    }


}
