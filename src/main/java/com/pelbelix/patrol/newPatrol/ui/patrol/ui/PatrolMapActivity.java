/*
 * Drives the patrol map screen. It requests location permissions and loads the patrol
 * configuration. It checks the phone clock against the server, then either restores an ongoing or
 * paused patrol or counts down to a new one. It then starts the location service and draws the
 * stored track. While open, it receives RxBus events (track fixes, elapsed time and distance,
 * speed, network errors, GPS signal) and uses them to update the map, counters, speed line and a
 * warning banner. It posts RxBus commands such as start, pause, play, stop and destroy to control
 * the recording. Long-pressing the map drops a marker whose info window shows the reverse-geocoded
 * address, the distance to the GPS marker and a navigation button.
 */
package com.pelbelix.patrol.newPatrol.ui.patrol.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.newPatrol.network.patrol.PatrolServiceManage;
import com.pelbelix.patrol.newPatrol.service.PatrolServiceListener;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolDataHelper;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolUtil;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.amap.navi.NaviUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.OpenPermissionUiUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.google.android.material.button.MaterialButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity registers itself as the marker-click, reverse-geocode, info-window, map-click and
 * long-click listener. Every one of those map callbacks therefore lands in this class and shares
 * its fields.
 */
@Route(path = "/patrol/patrol/PatrolMapActivity")
public class PatrolMapActivity extends BaseActivity implements OnNoDoubleClickLisetener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapLongClickListener {

    /**
     * These views are assigned in initFindView; the methods below dereference them without null
     * checks.
     */
    private TextureMapView mapView;
    private TextView lengthText;
    private TextView timeText;
    private TextView speedText;
    private TextView hintText;
    private MaterialButton uploadButton;
    private MaterialButton cancelButton;
    private MaterialButton endButton;
    private TextView stopText;
    private ImageView locateButton;
    private TextView switchMapText;
    private ImageView backButton;

    private ImageView gpsIcon;
    private TextView gpsStatusText;
    private ImageView hintBackground;

    /**
     * Created together in initMap over the same AMap instance. The two drawers add the markers and
     * polylines that this activity keeps handles to.
     */
    private AMapControlt mapControl;
    private DrawPolyLine polyLineDrawer;
    private DrawMarker markerDrawer;

    /**
     * currentMarker is the GPS position marker, created lazily on the first fix or by the history
     * draw. longClickMarker exists only from a long press until the next tap or long press.
     */
    private Marker currentMarker, longClickMarker;

    /**
     * Handle to the track polyline. drawHistoryTrack and trackLocation reassign it so that new
     * segments are added to the line already drawn.
     */
    private Polyline trackLine;

    //建议标题
    private String address;
    //途径点
    public List<LatLng> points = new ArrayList<>();

    /**
     * Fetched again on every checkGpsStatus call.
     */
    private LocationManager locationManager;

    /**
     * Used only for the initial "0" distance text; restored and live distances go through
     * StringUtil.formatKilometersWithUnit instead.
     */
    private String distanceUnit = " " + CommonUtils.getString(R.string.kilometers);
    /**
     * False from a long press until onRegeocodeSearched runs; getInfoWindow reads it to decide
     * whether to show the loading spinner.
     */
    private boolean addressResolved;
    private int stateStarted = 1;
    private int stateStopped = 2;
    /**
     * Flags that feed updateHintView. The banner shows the first true one in the order
     * speedWarning, networkError, locationDenied, gpsDisabled.
     */
    private boolean networkError = false;
    private boolean locationDenied = false;
    private boolean gpsDisabled = false;
    private boolean speedWarning = false;
    /**
     * Seeded from the saved map data in checkPhoneTime, then overwritten by each getDurationTime
     * event.
     */
    int durationSeconds;
    float distance;

    /**
     * Receives the single result of drawHistoryTrack; onDestroy also unsubscribes it if it is
     * still active.
     */
    Subscriber<Boolean> drawSubscriber = new Subscriber<Boolean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Shown when the history drawing chain throws, for example from the polyline or marker
            // calls.
            ToastUtil.showStyledToast(instance, "绘制路线失败");
        }

        @Override
        public void onNext(Boolean result) {
            LogUtil.writeLog("初始化绘制成功");
            // The draw chain emits exactly one value, so the subscriber detaches right after
            // logging it.
            if (!drawSubscriber.isUnsubscribed()) {
                drawSubscriber.unsubscribe();
            }
        }
    };
    /**
     * Receives the countdown values 10 down to 0 from startCountdown. When the sequence completes
     * it starts the patrol. onClick and onDestroy unsubscribe it so that a cancelled countdown
     * never reaches onCompleted.
     */
    private Subscriber countdownSubscriber = new Subscriber<Long>() {
        @Override
        public void onCompleted() {
            //倒计时结束开始巡查
            startPatrol();
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Long integer) {

            // With the first tick the button reads "开始巡查倒计时10", and it reaches 0 just before
            // onCompleted fires.
            endButton.setText("开始巡查倒计时" + integer);
        }
    };
    private String patrolMenu;

    @Override
    public void init(Bundle savedInstanceState) {
        // The menu type read here picks the upload button label in initPatrolView and the H5 page
        // opened by openReportPage.
        patrolMenu = getIntent().getStringExtra("patrolMenu");
        fitterTop(findView(R.id.back));
        fitterTop(findView(R.id.hint_bg));
        fitterTop(findView(R.id.iv_gps));
        //获取位置权限
        XXPermissions.with(this).permissions(new IPermission[]{PermissionLists.getAccessFineLocationPermission(), PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessBackgroundLocationPermission()}).request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                // A partial grant counts as a denial. For example, fine and coarse granted but
                // background refused gives allGranted false, and the permission banner is shown.
                if (allGranted) {
                    locationDenied = false;
                    updateHintView(locationDenied);
                } else {
                    locationDenied = true;
                    updateHintView(locationDenied);
                }
            }

            @Override
            public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
                locationDenied = true;
                updateHintView(locationDenied);
            }
        });
        // Resets the stored preference under key "1" to "0" each time the screen opens.
        resetHintFlag();

        // The views get their initial texts and click handlers before the map is created and
        // before the asynchronous loading chain begins.
        initPatrolView();
        initMap(savedInstanceState);


        // Zeroes the counters and starts the chain that runs from config load through the
        // phone-time check to patrol restore or countdown.
        resetPatrolState();
    }

    private void initMap(Bundle bundle) {
        // The saved instance state is forwarded so the map view receives its creation call
        // together with the activity.
        mapControl = new AMapControlt(this, mapView);
        mapControl.onCreate(bundle);
        polyLineDrawer = new DrawPolyLine(mapControl.getMap());
        markerDrawer = new DrawMarker(mapControl.getMap());
        // The marker sensor is started here, resumed in onResume and stopped in onDestroy.
        markerDrawer.startSensor(instance);

        // Marker clicks return false in onMarkerClick, and info windows are built by getInfoWindow
        // of this class.
        mapControl.setOnMarkerClickListener(this);
        //自定义去信息窗口信息
        mapControl.setInfoWindowAdapter(this);

        mapControl.setOnMapClickListener(this);
        mapControl.setOnMapLongClickListener(this);
    }

    private void initPatrolView() {
        LogUtil.writeLog("打开巡检界面");
        //初始化展示
        setStopButtonState(R.mipmap.stop2, CommonUtils.getString(R.string.stop));
        // Zero placeholders shown until checkPhoneTime restores the saved values or
        // getDurationTime events arrive.
        lengthText.setText("0" + distanceUnit);
        timeText.setText(DateTimeUtil.formatHms(0));
        cancelButton.setText("取消巡查");
        // Only the two recognised menu types relabel the upload button; any other type keeps the
        // label set in the layout.
        if (PatrolUtil.isZyxcType(patrolMenu)) {
            uploadButton.setText("随手拍");
        } else if (PatrolUtil.isSchxcType(patrolMenu)) {
            uploadButton.setText("养护作业");
        }
        // Every button is wrapped in NoDoubleClickLisetener, so all clicks arrive in onClick,
        // which dispatches on the view id.
        endButton.setOnClickListener(new NoDoubleClickLisetener(this));
        uploadButton.setOnClickListener(new NoDoubleClickLisetener(this));
        cancelButton.setOnClickListener(new NoDoubleClickLisetener(this));
        stopText.setOnClickListener(new NoDoubleClickLisetener(this));
        locateButton.setOnClickListener(new NoDoubleClickLisetener(this));
        hintBackground.setOnClickListener(new NoDoubleClickLisetener(this));
        switchMapText.setOnClickListener(new NoDoubleClickLisetener(this));
        backButton.setOnClickListener(new NoDoubleClickLisetener(this));

    }


    /**
     * Confirming resumes the patrol through resumePatrol; the second button only closes the
     * dialog.
     */
    private void showContinueDialog() {
        new PatrolDialog.Builder(this)
                .setImageUrl("")
                .setEditValue(CommonUtils.getString(R.string.do_you_want_to_continue_the_current_inspection))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.continue_patrol), CommonUtils.getString(R.string.string_back))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onCancel(View view) {
                    }

                    @Override
                    public void onConfirm(View view) {
                        //巡查继续
                        resumePatrol();
                    }
                }).build();
    }

    /**
     * Runs on every onResume. It therefore also catches the return from the system location
     * settings opened below.
     */
    private void checkGpsStatus() {

        locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        // The rest of the method runs only when the GPS provider is off. With GPS on, the flag is
        // cleared and the banner refreshed.
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            long mkey = 0;
            try {
                // Converts the milliseconds since the stored dismissal time into whole hours. For
                // example, a dismissal 30 hours ago gives 108000000 / 1000 / 60 / 60 = 30. With no
                // stored value the default 0L gives a very large number. If the read fails, mkey
                // stays 0.
                mkey = (DateTimeUtil.getCurrentTimeMillis() - (Long) SPHelper.getInstance().getValue("ISHINT_GPS_PERMISSION", 0L)) / 1000 / 60 / 60;
            } catch (final Exception e) {
            }
            // Integer division truncates, so 24.9 hours counts as 24 and gives no dialog. Below
            // the threshold only the banner is shown.
            if (mkey > 24) {
                new AlertDialog.Builder(instance)
                        .setTitle(CommonUtils.getString(R.string.gps_permissions))
                        .setMessage(CommonUtils.getString(R.string.please_turn_on_GPS_positioning_to_increase_positioning_accuracy))
                        .setCancelable(false)
                        .setPositiveButton(CommonUtils.getString(R.string.turn_on),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int i) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // Opens the system location settings. Nothing handles the
                                        // result here; the onResume recheck picks up the new GPS
                                        // state instead.
                                        startActivityForResult(intent, 1315);
                                    }
                                })
                        .setNegativeButton(CommonUtils.getString(R.string.cancle),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int i) {
                                        // Storing the dismissal time suppresses this dialog for
                                        // the next 24 hours; the banner still appears.
                                        SPHelper.getInstance().putValue("ISHINT_GPS_PERMISSION", DateTimeUtil.getCurrentTimeMillis());
                                        gpsDisabled = true;
                                        updateHintView(gpsDisabled);
                                    }
                                }).show();
            } else {
                gpsDisabled = true;
                updateHintView(gpsDisabled);
            }
        } else {
            gpsDisabled = false;
            updateHintView(gpsDisabled);
        }
    }


    /**
     * Pauses the recording first so no new points are added while submitting. It then stamps the
     * current time through setStartTime and sends the map data to the end-patrol service.
     */
    private void uploadPatrolData() {
        //暂停巡检
        pausePatrol();
        PatrolDataHelper.getInstance().setStartTime(DateTimeUtil.getCurrentTimeMillis());
        showLoadingDialog();
        PatrolServiceManage.endPatrol(getClass().getSimpleName(), PatrolDataHelper.getInstance().getMapData(), new HttpResultSubscriber<HttpResult<Object>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                dismissDialog();
                // On failure the user can save the data offline. Choosing cancel leaves the
                // activity open with the patrol paused.
                new PatrolDialog.Builder(instance)
                        .setImageUrl("")
                        .setEditValue("提交失败，是否保存本地")
                        .setMode(PatrolDialog.MODE_DOUBLE)
                        .setButtonTexts("保存", "取消")
                        .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                            @Override
                            public void onCancel(View view) {

                            }

                            @Override
                            public void onConfirm(View view) {
                                //确认完成
                                PatrolUtil.saveOfflineData(PatrolUtil.buildPatrolParams(PatrolDataHelper.getInstance().getMapData()));
                                ToastUtil.showStyledToast(Utils.getApp(), "保存成功");
                                resetPatrolView();
                                baseFinish();
                            }
                        }).build();
            }

            @Override
            public void onSucceed(HttpResult<Object> httpResult) {
                // On success the loading dialog is closed, the view is reset and the activity
                // finishes, as on the offline-save path.
                dismissDialog();
                ToastUtil.showStyledToast(Utils.getApp(), "提交成功");
                resetPatrolView();
                baseFinish();

            }
        });
    }

    /**
     * The banner content comes from the four flags alone, checked in fixed priority. For example,
     * with both speedWarning and networkError true, only the speed message appears until the speed
     * drops.
     */
    private void updateHintView(boolean isHideShow) {
        if (speedWarning) {
            hintBackground.setVisibility(View.VISIBLE);
            hintText.setText(buildSpeedHint());
            buildSpeedHint();
        } else if (networkError) {
            hintBackground.setVisibility(View.VISIBLE);
            hintText.setText(CommonUtils.getString(R.string.network_connect_error_click_select));
            LogUtil.writeLog(CommonUtils.getString(R.string.network_connect_error_click_select));
        } else if (locationDenied) {
            hintBackground.setVisibility(View.VISIBLE);
            // Android 10 (Q) and later get a separate permission message string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hintText.setText(CommonUtils.getString(R.string.no_open_locate_permision_click_open_Q));
            } else {
                hintText.setText(CommonUtils.getString(R.string.no_open_locate_permision_click_open));
            }
            LogUtil.writeLog(CommonUtils.getString(R.string.location_permission_is_not_turned_on));
        } else if (gpsDisabled) {
            hintBackground.setVisibility(View.VISIBLE);
            hintText.setText(CommonUtils.getString(R.string.please_gps_premission_click_open));
            LogUtil.writeLog(CommonUtils.getString(R.string.please_gps_premission_click_open));
            // GPS being off also forces the signal indicator into its unknown state by feeding it
            // "-1".
            getGpsAccuracyStatus("-1");
        } else {
            // INVISIBLE rather than GONE keeps the banner's space in the layout.
            hintBackground.setVisibility(View.INVISIBLE);
            hintText.setText("");
        }
    }


    /**
     * Reached from the countdown completing or from tapping the start button. It posts "start" for
     * the recorder and switches the controls to the patrolling layout.
     */
    private void startPatrol() {
        LogUtil.writeLog("巡检界面--startPatrol");
        RxBus.get().post("start", "");
        showPatrollingView();
    }

    /**
     * Relabels the end button and shows the upload, cancel and pause controls that stay hidden
     * before a patrol starts.
     */
    private void showPatrollingView() {
        endButton.setText("结束巡查");
        endButton.setBackgroundTintList(ColorStateList.valueOf(CommonUtils.getColor(R.color.colorPrimary)));
        uploadButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        stopText.setVisibility(View.VISIBLE);
    }

    /**
     * Posts "pause" and flips the stop control to the play icon and continue text.
     * uploadPatrolData also calls this before submitting.
     */
    private void pausePatrol() {
        RxBus.get().post("pause", "");
        setStopButtonState(R.mipmap.play2, CommonUtils.getString(R.string.carry_on));
    }

    /**
     * Confirming pauses the patrol; the second button only closes the dialog.
     */
    private void showPauseDialog() {
        new PatrolDialog.Builder(this)
                .setImageUrl("")
                .setEditValue(CommonUtils.getString(R.string.whether_to_suspend_the_current_inspection))
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.stop), CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onCancel(View view) {
                    }

                    @Override
                    public void onConfirm(View view) {
                        //巡查暂停
                        pausePatrol();
                    }
                }).build();

    }

    /**
     * Posts "play" and restores the stop icon and text set up in initPatrolView.
     */
    private void resumePatrol() {
        RxBus.get().post("play", "");
        setStopButtonState(R.mipmap.stop2, CommonUtils.getString(R.string.stop));
    }

    private void setStopButtonState(int drawableRsfId, String text) {
        Drawable drawable = ContextCompat.getDrawable(ApplicationManage.getContext(), drawableRsfId);
        // Sets the bounds to a 13dp square, converted to pixels for the current screen density.
        drawable.setBounds(0, 0, CommonUtils.dp2px(ApplicationManage.getContext(), 13), CommonUtils.dp2px(ApplicationManage.getContext(), 13));//必须设置图片大小，否则不显示
        stopText.setCompoundDrawables(drawable, null, null, null);
        stopText.setText(text);
    }

    /**
     * 十秒倒计时
     */
    private void startCountdown() {
        // The interval emits 0, 1, 2 and so on, starting immediately; take(11) keeps 0 to 10, and
        // map turns them into 10 down to 0. This gives 11 ticks over 10 seconds, with onCompleted
        // right after 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(11)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long count) {
                        return (10 - count);
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(countdownSubscriber);
    }


    private void resetPatrolState() {
        // Zeroes the counters before loadPatrolConfig starts the asynchronous chain that refills
        // them from the saved data.
        durationSeconds = 0;
        distance = 0;
        loadPatrolConfig();
    }

    /**
     * 根据定位绘制当前位置和巡查轨迹
     */
    private synchronized void trackLocation(AMapLocation location) {
        // Before a patrol only the position marker and accuracy circle follow the fix, and the
        // first fix animates the camera at zoom 30. During a patrol each fix is appended to points
        // and extends the track.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (!PatrolUtil.isPatrolling()) {
            if (currentMarker == null) {
                mapControl.animateToLatLngZoom(latLng, 30);
                currentMarker = markerDrawer.addGpsMarker(latLng, location.getAccuracy());
            } else {
                markerDrawer.updateCircle(currentMarker, latLng, location.getAccuracy());
            }
        } else {
            points.add(latLng);
            if (points.size() > 1) {
                // Only the newest segment is added. For example, with 5 points the segment joins
                // index 3 to index 4.
                trackLine = polyLineDrawer.updateOrCreatePolyline(trackLine, points.get(points.size() - 2), points.get(points.size() - 1), false, 0x99FF0006, 2);
            } else {
                // The first recorded point only moves the camera, since one point has no segment
                // to draw.
                mapControl.moveTo(latLng);
            }
            // Creates the position marker if the patrol began before any fix was drawn. The circle
            // is then updated on every fix.
            if (currentMarker == null) {
                currentMarker = markerDrawer.addGpsMarker(latLng, location.getAccuracy());
            }
            markerDrawer.updateCircle(currentMarker, latLng, location.getAccuracy());
        }
    }


    /**
     * 结束巡查提示窗口
     */
    private void showEndDialog() {
        // Routes through showFinishDialog with the end-of-inspection question as its title.
        String end = CommonUtils.getString(R.string.whether_to_end_the_inspection);
        showFinishDialog(end);
    }

    private void loadPatrolConfig() {
        // The loading dialog stays up until the config callback fires. Only then does the
        // phone-time check run, so the configuration is loaded before the check.
        showLoadingDialog();
        PatrolDataHelper.getInstance().loadConfig(this.getClass().getSimpleName(), new PatrolDataHelper.PatrolConfigCallback() {
            @Override
            public void onFinish() {
                dismissDialog();
                checkPhoneTime();
            }
        });
    }

    /**
     * Asks the server whether the phone time allows starting. A mismatch shows a blocking dialog
     * and stops the chain. Otherwise the saved counters are read on an io thread, and the main
     * thread restores or starts the patrol.
     */
    private void checkPhoneTime() {
        showLoadingDialogNoBack();
        Observable
                .just(PatrolServiceManage.queryCanStartInspect(DateTimeUtil.getCurrentTimeMillis()))
                .observeOn(Schedulers.io())
                .map(new Func1<Call<HttpResult<Boolean>>, Boolean>() {
                    @Override
                    public Boolean call(Call<HttpResult<Boolean>> httpResultCall) {
                        try {
                            HttpResult<Boolean> httpResult = httpResultCall.execute().body();
                            if (httpResult == null) {
                                LogUtil.writeLog("手机时间比对，调用接口失败，httpResult == null");
                                // An empty body or an exception counts as a pass, so a failed
                                // check does not block patrolling.
                                return true;
                            }
                            // Rejection happens only for code 400 or an explicit false. For
                            // example, code 200 with data null passes, and code 200 with data
                            // false fails.
                            if (httpResult.getCode() == 400 || (httpResult.getData() != null && !httpResult.getData())) {
                                LogUtil.writeLog("手机时间比对，后台校验时间不一致");
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.writeLog("手机时间比对，调用接口失败," + e.getMessage());
                            return true;
                        }
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())//进入主线程
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean s) {
                        if (!s) {
                            new PatrolDialog.Builder(instance)
                                    .setEditValue(CommonUtils.getString(R.string.the_phone_time_is_wrong_please_adjust_and_try_again))
                                    .setImageResource(R.mipmap.road_dialog_warn)
                                    .setMode(PatrolDialog.MODE_SINGLE)
                                    .setCenterText(CommonUtils.getString(R.string.string_back))
                                    .setSingleClickListener(new PatrolDialog.Builder.SetSingleOnclickListener() {
                                        @Override
                                        public void onCenterClick(View view) {
                                            // The single dialog button leaves the screen through
                                            // onBackPressed, with its stop and result handling.
                                            onBackPressed();
                                        }
                                    }).build();
                        }
                        return s;
                    }
                }).filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean s) {
                        return s;
                    }
                }).observeOn(Schedulers.io())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean airAtd) {
                        PatrolDataHelper.getInstance().getMapData();
                        // These fields are written on the io thread and read in onNext on the main
                        // thread.
                        durationSeconds = PatrolDataHelper.getInstance().getMapData().getCount();
                        distance = PatrolDataHelper.getInstance().getMapData().getDistance();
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
                        // There are three cases. An active patrol restores its path, shows the
                        // controls and asks for a location. A paused patrol restores its path and
                        // shows the patrolling view. Otherwise the countdown to a new patrol
                        // begins.
                        if (PatrolUtil.isPatrolling()) {
                            points.addAll(PatrolDataHelper.getInstance().getPath());
                            uploadButton.setVisibility(View.VISIBLE);
                            cancelButton.setVisibility(View.VISIBLE);
                            stopText.setVisibility(View.VISIBLE);
                            // Posts "sendNeedLocate" so the recording side sends a location.
                            sendNeedLocate();
                            endButton.setText("完成巡查");
                            endButton.setBackgroundTintList(ColorStateList.valueOf(CommonUtils.getColor(R.color.colorPrimary)));


                        } else if (PatrolUtil.isPaused()) {
                            points.addAll(PatrolDataHelper.getInstance().getPath());
                            showPatrollingView();
                        } else {
                            startCountdown();
                        }

                        // Shows the counters that were read from the map data in the previous
                        // step.
                        timeText.setText(DateTimeUtil.formatHms(durationSeconds));
                        lengthText.setText(StringUtil.formatKilometersWithUnit(distance));

                        // Runs in every case, so the history track is drawn and the location
                        // service notified whatever the patrol state is.
                        startLocationService();
                    }
                });

    }

    /**
     * A positive limit produces a built message; for example, 60 gives "时速超过60KM/h,请减速慢行！". Zero
     * or a negative limit falls back to the configured over-speed text.
     */
    private String buildSpeedHint() {
        int minLimitSpeed = PatrolDataHelper.getInstance().getLimitSpeed();
        if (minLimitSpeed > 0)
            return "时速超过" + minLimitSpeed + "KM/h,请减速慢行！";
        else {
            return PatrolDataHelper.getInstance().getOverSpeedContent();
        }
    }


    private void resetHintFlag() {

        String speedHint = (String) SPHelper.getInstance().getValue("1", "");
        if (!"0".equals(speedHint)) {
            SPHelper.getInstance().putValue("1", "0");
        }
    }


    /**
     * 绘制历史轨迹
     */
    private void drawHistoryTrack() {

        // Draws the whole points list as one polyline on the main thread. It then puts the
        // position marker on the last point with zero accuracy and animates to zoom 15. With an
        // empty list, the polyline call still runs but no marker or camera change follows.
        Observable.just("")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String airAtd) {
                        trackLine = polyLineDrawer.drawPolylineFromList(points, false, 0x99FF0006, 2);
                        LatLng startFromLatLng;
                        if (!points.isEmpty()) {
                            startFromLatLng = points.get(points.size() - 1);
                            if (currentMarker == null) {
                                currentMarker = markerDrawer.addGpsMarker(startFromLatLng, 0);
                            } else {
                                markerDrawer.updateCircle(currentMarker, startFromLatLng, 0);
                            }
                            mapControl.animateToLatLngZoom(startFromLatLng, 15);
                        }
                        return true;

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(drawSubscriber);
    }

    /**
     * Picks the H5 report page by menu type; any type that is neither recognised one opens the
     * event page.
     */
    public void openReportPage(Context context, String patrolMenu) {
        if (PatrolUtil.isZyxcType(patrolMenu)) {
            JsRouterPath.startLzH5(context, "/packages/occasionPhoto/pages/OccasionPhotoAdd", null, null);
        } else if (PatrolUtil.isSchxcType(patrolMenu)) {
            JsRouterPath.startLzH5(context, "/packages/maintainManage/pages/mmAdd", null, null);

        } else {
            JsRouterPath.startLzH5(context, "/packages/eventsNew/pages/EventAdd", null, null);
        }

    }

    /**
     * 启动巡检服务
     */
    public void startLocationService() {
        // The restored path is drawn before the service is notified, so that live fixes extend the
        // existing polyline.
        drawHistoryTrack();
        PatrolServiceListener.getInstance().notifyStart();
    }


    @Subscribe(tags = {@Tag("getDurationTime")}, thread = EventThread.MAIN_THREAD)
    public void getDurationTime(String timeDistance) {
        // Expects "seconds,distance", for example "125,3.4". A string with no comma, or with a
        // part that is not a number, makes the index or the valueOf calls throw.
        String[] ps = timeDistance.split(",");
        int second = Integer.valueOf(ps[0]);
        // A negative value for either part leaves that display and field unchanged.
        if (second >= 0) {
            timeText.setText(DateTimeUtil.formatHms(second));
            this.durationSeconds = second;
        }
        float d = Float.valueOf(ps[1]);
        // The distance text is only rewritten when the formatted value differs from what is
        // already shown.
        if (d >= 0 && !lengthText.getText().toString().equals(StringUtil.formatKilometersWithUnit(d))) {
            this.distance = d;
            lengthText.setText(StringUtil.formatKilometersWithUnit(d));
        }
    }


    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.btn_patrol_end) {
            // When a patrol is active or paused, the button asks to finish. When idle it cancels
            // any running countdown and starts at once, so startPatrol does not run twice.
            if (!PatrolUtil.isIdle()) {
                showEndDialog();
            } else {
//                点击开始巡查
                if (!countdownSubscriber.isUnsubscribed()) {
                    //取消倒计时
                    countdownSubscriber.unsubscribe();
                }
                startPatrol();

            }
        } else if (i == R.id.btn_cancle) {
            // Confirming cancellation resets the view, which posts "destroy" and clears points. It
            // then sets result code 211 and closes.
            new PatrolDialog.Builder(instance)
                    .setImageUrl("")
                    .setEditValue(CommonUtils.getString(R.string.whether_cancle_patrol_hint))
                    .setMode(PatrolDialog.MODE_DOUBLE)
                    .setButtonTexts("确认取消", "继续巡查")
                    .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onCancel(View view) {

                        }

                        @Override
                        public void onConfirm(View view) {
//                        确认取消
                            resetPatrolView();
                            setResult(211, new Intent());
                            baseFinish();
                        }
                    }).build();
        } else if (i == R.id.btn_upload) {
            // 跳转到上报界面
            LogUtil.writeLog("点击事件上报");
            // Opens the report page that matches the menu type passed in with the intent.
            openReportPage(instance,patrolMenu);

        } else if (i == R.id.tv_patrol_stop) {//区分暂停继续

            // Ignored while idle. A paused patrol asks to continue; an active one asks to pause.
            if (!PatrolUtil.isIdle()) {
                if (PatrolUtil.isPaused()) {
                    //继续巡检
                    showContinueDialog();
                } else {
                    //暂停巡检
                    showPauseDialog();
                }
            }
        } else if (i == R.id.back) {
            //返回
            onBackPressed();
        } else if (i == R.id.fbtn_movelocate) {
            // Does nothing until a position marker exists.
            if (currentMarker != null) {
                mapControl.moveTo(currentMarker.getPosition());
            }
        } else if (i == R.id.tv_switch_map) {//切换图层
            mapControl.switchMapType(switchMapText);

        } else if (i == R.id.hint_bg) {
            // The banner opens settings in the same priority order as updateHintView, without the
            // speed case. A tap on the speed banner therefore does nothing.
            if (networkError) {
                //网络问题
                OpenPermissionUiUtils.openWirelessSettings(instance);
            } else if (locationDenied) {
                //定位问题
                OpenPermissionUiUtils.openLocationSettings(instance);
            } else if (gpsDisabled) {
                //gps
                OpenPermissionUiUtils.openLocationSettings(instance);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The service is told to stop only when no patrol is actively running, so an ongoing
        // recording outlives the activity. The map, sensor and both subscribers are released
        // afterwards.
        super.onDestroy();
        LogUtil.writeLog("巡检界面activity - onDestroy " );
        if (!PatrolUtil.isPatrolling()) {
            LogUtil.writeLog("结束service");
            PatrolServiceListener.getInstance().notifyStop();
        }
        if (markerDrawer != null) {
            markerDrawer.stopSensor();
        }
        if(!drawSubscriber.isUnsubscribed()){
            drawSubscriber.unsubscribe();
        }
        if (!countdownSubscriber.isUnsubscribed()) {
            countdownSubscriber.unsubscribe();
        }
        if (mapControl != null) {
            mapControl.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 212 is set on every back press. When no patrol is actively running, a paused
        // one posts "stop" and any other state posts "activityDestory", and in both cases the
        // service is notified to stop. An active patrol keeps recording.
        setResult(212);
        if (!PatrolUtil.isPatrolling()) {
            if (PatrolUtil.isPaused()) {
                RxBus.get().post("stop", "");
                LogUtil.writeLog("结束service");
                PatrolServiceListener.getInstance().notifyStop();

            } else {//重置数据
                RxBus.get().post("activityDestory", "");
                LogUtil.writeLog("结束service");
                PatrolServiceListener.getInstance().notifyStop();
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        String s = com.pelbelix.service.amap.AMapLocation.regeocodeCallbackName;
        // Only result code 1000 changes address. With any other code, address keeps the empty
        // value that onMapLongClick set.
        if (rCode == 1000) {
//            正常返回结果
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // An empty formatted address is replaced by the no-address resource text.
                if (address.isEmpty()) {
//                    无建议标题或地址
                    address = getStringRes(R.string.road_locate_no_adress);
                }
            } else {
                ToastUtil.showStyledToast(instance, getString(R.string.no_result));
                address = "";
            }
        }
        // Marked as resolved whatever the result code, so the spinner stops. Showing the window
        // again rebuilds it through getInfoWindow with the new address.
        addressResolved = true;
        if (longClickMarker != null) {
            longClickMarker.showInfoWindow();
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A plain tap removes the long-press marker and its info window.
        if (longClickMarker != null) {
            longClickMarker.remove();
            longClickMarker = null;
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

        // Only one long-press marker exists at a time. The address is cleared and the window shown
        // with the spinner while the reverse geocode request runs; its answer arrives in
        // onRegeocodeSearched.
        if (longClickMarker != null) {
            longClickMarker.remove();
        }
        longClickMarker = markerDrawer.addIconMarker(latLng, R.mipmap.road_map_longclick_marker_icon);
        address = "";
        addressResolved = false;
        if (longClickMarker != null) {
            longClickMarker.showInfoWindow();
        }

        mapControl.getAddress(new LatLonPoint(latLng.latitude, latLng.longitude), this);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次重启检查GPS开关
        checkGpsStatus();
        if (markerDrawer != null) {
            markerDrawer.resumeSensor();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(212);
                baseFinish();
                break;
        }
        // Every menu item is reported as handled; only the home item closes the activity with
        // result 212.
        return true;
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_new_patrolmap;
    }

    @Override
    public void initFindView() {
        // Binds every view field that the other methods use.
        mapView = (TextureMapView) findView(R.id.mapview);
        lengthText = (TextView) findView(R.id.tv_patrol_lenght_value);
        timeText = (TextView) findView(R.id.tv_patrol_time_value);
        speedText = (TextView) findView(R.id.tv_patrol_speed);
        hintText = (TextView) findView(R.id.tv_hint);
        hintBackground = (ImageView) findView(R.id.hint_bg);
        uploadButton = (MaterialButton) findView(R.id.btn_upload);
        cancelButton = (MaterialButton) findView(R.id.btn_cancle);
        endButton = (MaterialButton) findView(R.id.btn_patrol_end);
        stopText = (TextView) findView(R.id.tv_patrol_stop);
        locateButton = (ImageView) findView(R.id.fbtn_movelocate);
        switchMapText = (TextView) findView(R.id.tv_switch_map);
        backButton = (ImageView) findView(R.id.back);
        gpsIcon = (ImageView) findView(R.id.iv_gps);
        gpsStatusText = (TextView) findView(R.id.tv_gps_status_hit);
    }

    /**
     * Posts "destroy" and empties points. It runs before the activity finishes on cancel, on a
     * successful upload and on an offline save.
     */
    private void resetPatrolView() {
        endButton.setText("开始巡查");
        RxBus.get().post("destroy", "");
        points.clear();
        //取消-重置点位
    }


    /**
     * 完成或上报弹窗
     */
    private void showFinishDialog(final String title) {
        // Confirming submits the patrol through uploadPatrolData; the second button only closes
        // the dialog.
        new PatrolDialog.Builder(this)
                .setEditValue(title)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts("完成巡查", CommonUtils.getString(R.string.continue_patrol))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View view) {
                        // 确认完成 提交巡查数据
                        LogUtil.writeLog("巡检界面--" + title);
                        uploadPatrolData();
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                }).build();

    }

    @Subscribe(tags = {@Tag("getError")}, thread = EventThread.MAIN_THREAD)
    public void getError(String s) {
        // "4" raises the network banner and "0" clears it; any other code is ignored.
        if ("4".equals(s)) {
            networkError = true;
            updateHintView(networkError);
        } else if ("0".equals(s)) {
            networkError = false;
            updateHintView(networkError);
        }
    }


    /**
     * Starts at -2, which matches none of the cases below, so the first status received always
     * updates the icon.
     */
    private int gpsStatus = -2;

    @Subscribe(tags = {@Tag("getGpsAccuracyStatus")}, thread = EventThread.MAIN_THREAD)
    public void getGpsAccuracyStatus(String accuracy) {
        // A value that cannot be parsed is treated as -1, the unknown state.
        int accuracyNumber = -1;
        try {
            accuracyNumber = Integer.valueOf(accuracy);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (accuracyNumber == -1) {
            new StringBuilder().append("GPS信号强度 = ").append(accuracyNumber);
        }
//        新的状态和旧的状态是一样的，不刷新
        if (gpsStatus == accuracyNumber) {
            // A repeated status returns early, so the icon and the hide timer are not restarted.
            return;
        }
        gpsStatus = accuracyNumber;
        // Only 1, 0 and -1 change the icon. Any other number is still stored in gpsStatus but
        // leaves the display as it was.
        switch (accuracyNumber) {
            case 1:
                //信号一般
                gpsIcon.setImageResource(R.mipmap.map_gps_3);
                gpsStatusText.setVisibility(View.GONE);
                break;
            case 0:
                //很弱
                gpsIcon.setImageResource(R.mipmap.map_gps_2);
                gpsStatusText.setVisibility(View.VISIBLE);
                gpsStatusText.setText(getResources().getString(R.string.gps_bad));
                break;
            case -1:
                //不明
                gpsIcon.setImageResource(R.mipmap.map_gps_1);
                gpsStatusText.setVisibility(View.VISIBLE);
                gpsStatusText.setText(getResources().getString(R.string.gps_unknown));
                break;
            default:
                break;

        }
        //gps文字隐藏
        if (gpsStatusText.getVisibility() == View.VISIBLE) {

            Observable.just("").debounce(2, TimeUnit.SECONDS).switchMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String s) {
                    return Observable.just("");
                }
            });

            // Hides the status text two seconds later, on success or error. Each new visible state
            // starts its own timer.
            Observable.timer(2, TimeUnit.SECONDS).compose(TransformUtils.io_main())
                    .subscribe(new Subscriber() {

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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // Inflates a fresh custom window on each call. It fills in the address, the distance from
        // the GPS marker when one exists, and the spinner state from addressResolved.
        View view = getLayoutInflater().inflate(R.layout.road_patrolmap_infowindows, null);
        // 包装信息窗View
        TextView tv_adress = (TextView) view.findViewById(R.id.tv_adress);
        TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        Button btn_navi = (Button) view.findViewById(R.id.btn_navi);
        AVLoadingIndicatorView anim_loding = (AVLoadingIndicatorView) view.findViewById(R.id.anim_loding);
        tv_adress.setText(address);
        if (currentMarker != null && currentMarker.getPosition() != null) {
            // Measured from the GPS marker to the clicked marker and formatted with the same
            // helper used for the track distance.
            float distance = MapUtils.calculateDistance(currentMarker.getPosition(), marker.getPosition());
            tv_distance.setText(CommonUtils.getString(R.string.distance_from_current_location) + StringUtil.formatKilometersWithUnit(distance));
            tv_distance.setVisibility(View.VISIBLE);
        } else {
            tv_distance.setVisibility(View.GONE);
        }
        if (addressResolved) {
            if (anim_loding.isShown()) {
                anim_loding.hide();
            }
            anim_loding.setVisibility(View.GONE);
        } else {
            anim_loding.show();
            anim_loding.setVisibility(View.VISIBLE);
        }

        btn_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // address is read when the button is tapped, so navigation uses the latest
                // resolved text.
                NaviUtils.startNavi(instance, marker.getPosition(), address);
            }
        });

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Returning null here leaves the window to getInfoWindow, which supplies the whole view.
        return null;
    }

    private void sendNeedLocate() {
        // Posted when an ongoing patrol is restored in checkPhoneTime.
        RxBus.get().post("sendNeedLocate", "");
    }


    private int parseSpeed(String speedStr) {
        int speed2Int = 0;
        try {
            // Any text that is not an integer gives 0; for example, "12.5" and null both return 0.
            speed2Int = Integer.valueOf(speedStr);
        } catch (Exception e) {
        }
        return speed2Int;
    }

    @Subscribe(tags = {@Tag("track")}, thread = EventThread.MAIN_THREAD)
    public void getBusMessage(AMapLocation location) {
        // Each location fix posted under the "track" tag goes straight to trackLocation on the
        // main thread.
        trackLocation(location);
    }

    @Subscribe(tags = {@Tag("patrolSpeed")}, thread = EventThread.MAIN_THREAD)
    public void patrolSpeed(String speed) {
        // When the configuration hides the speed, the speed line is hidden and the speed warning
        // cleared, so the banner can fall back to the other flags.
        if (!PatrolDataHelper.getInstance().isShowSpeed()) {
            speedText.setVisibility(View.GONE);
            speedWarning = false;
            updateHintView(speedWarning);
            return;
        }
        speedText.setVisibility(View.VISIBLE);
        //        平均速度
        double averageSpeed = 0;
        if (PatrolDataHelper.getInstance().getMapData() != null && PatrolDataHelper.getInstance().getMapData().getCount() > 0) {
            // The average is 3.6 × distance / count. For example, distance 1000 over count 200
            // gives 18. With no data or a count of 0, the average stays 0.
            averageSpeed = 3.6D * (PatrolDataHelper.getInstance().getMapData().getDistance() / PatrolDataHelper.getInstance().getMapData().getCount());
        }

//        当前速度
        int nowSpeed = parseSpeed(speed);
        int minLimitSpeed = PatrolDataHelper.getInstance().getLimitSpeed();
        boolean isOpenSpeedLimit = minLimitSpeed > 0;
        // Only a positive limit enables the warning, and the current speed must be strictly above
        // it. For example, with limit 60, a speed of 61 warns and 60 does not.
        boolean isBeyondCurrentSpeed = isOpenSpeedLimit && nowSpeed > minLimitSpeed;
        speedWarning = isBeyondCurrentSpeed;
        updateHintView(speedWarning);
        // The average is compared the same way but only changes the colour of its number; it never
        // raises the banner.
        boolean isBeyondAverageSpeed = isOpenSpeedLimit && averageSpeed > minLimitSpeed;
        int redColor = R.color.red;
        int defaultColor = R.color.color_328BC2;

        String nowSpeedStr = "" + nowSpeed;
        // The average is truncated to whole km/h for display, so 18.9 shows as 18.
        String avarerageSpeedStr = "" + (int) averageSpeed;
        String format = "当前时速 " + nowSpeedStr +" km/h" + "    |    平均时速 " + avarerageSpeedStr+" km/h";
        SpannableStringBuilder spanStart = new SpannableStringBuilder(format);
        // "当前时速 " is 5 characters, so the current number starts at index 5. For example, with
        // speed 45 the number covers 5 to 7, and ncx finds "km/h" at 8.
        int ncsI = 5;//当前时速前缀
        int ncsL = nowSpeedStr.length();//当前时速数字字符串长度
        int ncx = format.indexOf("km/h",ncsI+ncsL);
        int ncxl = "km/h".length();//km/h长度
        // The average number starts after the 4-character label and one space; vx then finds the
        // "km/h" that follows it.
        int vs = format.indexOf("平均时速")+4+1;//平均
        int vsi = avarerageSpeedStr.length();//平均时速显示数字
        int vx = format.indexOf("km/h",vs+vsi);
        int vxl = "km/h".length();

        // 设置颜色
        ForegroundColorSpan foregroundColorSpanNc =
                new ForegroundColorSpan(CommonUtils.getColor(isBeyondCurrentSpeed ? redColor : defaultColor));
        // The current number is set to 14sp bold, red when it is over the limit and the default
        // colour otherwise.
        spanStart.setSpan(foregroundColorSpanNc, ncsI, ncsI+ncsL, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan styleSpanNc = new StyleSpan(Typeface.BOLD);//加粗
        spanStart.setSpan(styleSpanNc,  ncsI, ncsI+ncsL, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpanNc = new AbsoluteSizeSpan(14, true);//字体大小
        spanStart.setSpan(sizeSpanNc,  ncsI, ncsI+ncsL, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpanV =
                new ForegroundColorSpan(CommonUtils.getColor(isBeyondAverageSpeed ? redColor : defaultColor));
        // The average number gets the same styling, with red chosen from isBeyondAverageSpeed.
        spanStart.setSpan(foregroundColorSpanV, vs, vs+vsi, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan styleSpanV = new StyleSpan(Typeface.BOLD);//加粗
        spanStart.setSpan(styleSpanV,  vs, vs+vsi, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpanV = new AbsoluteSizeSpan(14, true);//字体大小
        spanStart.setSpan(sizeSpanV,  vs, vs+vsi, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Both unit texts are shrunk to 10sp so the numbers stand out.
        AbsoluteSizeSpan sizeSpankmNc = new AbsoluteSizeSpan(10, true);//字体大小
        spanStart.setSpan(sizeSpankmNc,  ncx, ncx+ncxl, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpankmV = new AbsoluteSizeSpan(10, true);//字体大小
        spanStart.setSpan(sizeSpankmV,  vx, vx+vxl, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        speedText.setText(spanStart);

    }

}
