/*
 * Shows the device's current position on a map and, for that position, the nearest road sections
 * fetched from the patrol service, drawing each as a colored polyline with a matching info card.
 * init reads the login flag, wires the cards and buttons, then creates the map and starts periodic
 * location updates. Each successful fix places or moves the location marker. On the first fix, or
 * after a jump of at least distanceThreshold from the previous fix, it calls loadRoads, which
 * fires up to three requests: the user's county road when logged in, the user's own road for isZGY
 * users, and the located county's road when it differs from the user's county or no one is logged
 * in. Every response replaces its old polyline, refits the camera over the marker and the drawn
 * roads, and refreshes the empty notice, which appears only when requestStates shows nothing in
 * flight and all three road results are null.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordActivity;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.widget.NowLocateRoadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前位置信息
 */
@Route(path = "/app/setting/NowLocateInfoActivity")
public class NowLocateInfoActivity extends BaseActivity implements AMapLocationListener, OnNoDoubleClickLisetener {
    /**
     * Read from the "isLogin" extra, false when absent. It gates the user-county card and
     * requests, and it decides whether the located-county road is needed.
     */
    private boolean isLogin;

    /**
     * Last results of the three lookups. Each is null until loaded or when the server returned no
     * road, and updateEmptyView checks all three.
     */
    private PatrolRoad nearRoadData, mineRoadData, locateRoadData;
    /**
     * Polylines drawn for those results. Each is removed before its replacement is drawn, so at
     * most one line of each kind stays on the map.
     */
    private Polyline nearRoadLine, mineRoadLine, locateRoadLine;

    private Toolbar toolbar;
    private TextView toolbarTitle, emptyView;
    private NowLocateRoadInfo nearMineRoadInfo, nearRoadInfo, nearLocateRoadInfo;
    private TextureMapView mapView;

    private Button submitButton, cancelButton;
    private ImageView moveLocateButton;
    private ConstraintLayout bottomButtonLayout, qlLayout, sdLayout, hdLayout;

    private AMapControlt mapControl;
    private DrawPolyLine polyLineDrawer;
    private DrawMarker markerDrawer;
    private AMapLocation locationHelper;
    private Marker locationMarker;
    private LatLng lastLatLng;
    private String adCode;
    /**
     * These are color resource ids, not color values. setStatus receives the id directly, while
     * drawing converts it with CommonUtils.getColor.
     */
    private int nearRoadColor = R.color.color_00A651, mineRoadColor = R.color.color_E5B32B, locateRoadColor = R.color.color_3766B0;
    /**
     * Compared against the MapUtils.calculateDistance result in onLocationChanged. A fix at least
     * this far from the previous fix reloads the roads.
     */
    private final int distanceThreshold = 500;
    private String countyName = "--";
    /**
     * One flag per request key ("requestNoLoginRoad", "requestRoad1", "requestRoad2"). A flag is
     * true while its request runs and false after success or error.
     */
    private Map<String, Boolean> requestStates = new HashMap<>();

    /**
     * Launches the screen with the login flag that init reads back.
     */
    public static void start(Context context, boolean isLogin) {
        Intent intent = new Intent(context, NowLocateInfoActivity.class);
        intent.putExtra("isLogin",isLogin);
        context.startActivity(intent);
    }

    /**
     * Puts the same extra as start but returns the intent, so the caller chooses how to launch it.
     */
    public static Intent createIntent(Context context, boolean isLogin) {
        Intent intent = new Intent(context, NowLocateInfoActivity.class);
        intent.putExtra("isLogin",isLogin);
        return intent;
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_now_locate_info;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Must be read before initView, which uses isLogin to show and label the county road card.
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        initView();
        initMap(savedInstanceState);
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        mapView = findView(R.id.mapview);
        nearMineRoadInfo = findView(R.id.cl_near_mine_road);
        nearRoadInfo = findView(R.id.cl_near_road);
        nearLocateRoadInfo = findView(R.id.cl_near_locate_road);
        submitButton = findView(R.id.btn_submit);
        cancelButton = findView(R.id.btn_cancle);
        bottomButtonLayout = findView(R.id.cl_bottombtn);
        moveLocateButton = findView(R.id.fbtn_movelocate);
        emptyView = findView(R.id.tv_empty);
        qlLayout = findView(R.id.cl_ql);
        sdLayout = findView(R.id.cl_sd);
        hdLayout = findView(R.id.cl_hd);
    }

    private void initView() {
        // An optional "title" extra overrides the toolbar title; a null or empty value falls back
        // to the location-information string.
        String title = getIntent().getStringExtra("title");

        initToolbar(toolbar, toolbarTitle, TextUtils.isEmpty(title) ? CommonUtils.getString(R.string.location_information) : title);
        // These three layouts are always hidden on this screen.
        qlLayout.setVisibility(View.GONE);
        sdLayout.setVisibility(View.GONE);
        hdLayout.setVisibility(View.GONE);
        // The own-road card and the bottom buttons are shown only to isZGY users, and the county
        // card only when logged in.
        if (UserHelper.get().isZGY()) {
            nearMineRoadInfo.setVisibility(View.VISIBLE);
        }
        if (isLogin)
            nearRoadInfo.setVisibility(View.VISIBLE);
        if (UserHelper.get().isZGY())
            bottomButtonLayout.setVisibility(View.VISIBLE);
        submitButton.setText(CommonUtils.getString(R.string.road_upload));
        cancelButton.setText(CommonUtils.getString(R.string.function_xunjian));

        if (isLogin) { // logged out (from the login screen) there is no user county
            nearRoadInfo.setStatus(UserHelper.get().getUserInfo().getCountyName() + CommonUtils.getString(R.string.recent_road), nearRoadColor);
        }
        nearMineRoadInfo.setStatus(CommonUtils.getString(R.string.responsible_for_the_recent_road), mineRoadColor);
        // All six click targets reach onClick through the NoDoubleClickLisetener wrapper.
        nearMineRoadInfo.setOnClickListener(new NoDoubleClickLisetener(this));
        nearRoadInfo.setOnClickListener(new NoDoubleClickLisetener(this));
        nearLocateRoadInfo.setOnClickListener(new NoDoubleClickLisetener(this));
        submitButton.setOnClickListener(new NoDoubleClickLisetener(this));
        cancelButton.setOnClickListener(new NoDoubleClickLisetener(this));
        moveLocateButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void initMap(Bundle savedInstanceState) {
        (mapControl = new AMapControlt(this, mapView)).onCreate(savedInstanceState);
        polyLineDrawer = new DrawPolyLine(mapControl.getMap());
        markerDrawer = new DrawMarker(mapControl.getMap());

        // Location starts last because its callback uses markerDrawer and mapControl.
        startLocation();
    }

    private void startLocation() {
        // Registers this activity as the listener, so onLocationChanged receives each fix until
        // onDestroy destroys the helper.
        locationHelper = AMapLocation.create()
                .setupListener(instance, this)
                .startWithInterval(1, 20000).self();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks keep teardown from failing when the map control or location helper was
        // never created.
        if (mapControl != null)
            mapControl.onDestroy();
        if (locationHelper != null)
            locationHelper.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                break;
            case R.id.btn_cancle:
                baseStartActivity(instance, PatrolRecordActivity.class);
                break;
            case R.id.fbtn_movelocate:
                // Recenters on the marker at zoom 12. Before the first fix places the marker, the
                // tap does nothing.
                if (locationMarker != null) {
                    mapControl.animateToLatLngZoom(locationMarker.getPosition(), 12);
                }
                break;
            case R.id.cl_near_mine_road:
                // Tapping a card whose road has not been drawn yet returns without moving the
                // camera.
                if (mineRoadLine == null)
                    return;
                mapControl.animateToBounds(mineRoadLine.getPoints(), 40);
                break;
            case R.id.cl_near_road:
                if (nearRoadLine == null)
                    return;
                mapControl.animateToBounds(nearRoadLine.getPoints(), 40);
                break;
            case R.id.cl_near_locate_road:
                if (locateRoadLine == null)
                    return;
                mapControl.animateToBounds(locateRoadLine.getPoints(), 40);
                break;
        }
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        if (aMapLocation == null)
            return;
        // An error code of 0 marks a successful fix. Any other code only shows a toast and leaves
        // the marker, adCode and lastLatLng unchanged.
        if (aMapLocation.getErrorCode() == 0) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // adCode and countyName are kept for requestLocateRoad and for the card label, which
            // is refreshed on every fix.
            adCode = aMapLocation.getAdCode();
            countyName = aMapLocation.getDistrict();
            nearLocateRoadInfo.setStatus(countyName + CommonUtils.getString(R.string.recent_road), locateRoadColor);
            // 创建或移动当前位置标记
            if (locationMarker == null) {
                // On the first fix the marker is created and the camera flies to it at zoom 15.
                // Later fixes only move the marker and leave the camera alone. The marker must
                // exist before loadRoads, because every request reads its position.
                locationMarker = markerDrawer.addLocationMarker(latLng);
                mapControl.animateToLatLngZoom(latLng, 15);
            } else {
                locationMarker.setPosition(latLng);
            }
            if (lastLatLng == null) {
                loadRoads();
            } else {
                // Distance is measured from the previous fix, not from where roads were last
                // loaded, because lastLatLng is overwritten on every fix. For example, a run of
                // fixes each 300 apart never triggers a reload, while a single 600 jump does.
                float meters = MapUtils.calculateDistance(lastLatLng, latLng);
                if (meters >= distanceThreshold) {
                    loadRoads();
                }
            }
            lastLatLng = latLng;
        } else {
            ToastUtil.showToast(instance, getString(R.string.get_locate_error_examine_locate_or_net_permission));
        }
    }

    private void loadRoads() {
        // When logged in, the county road is always requested, and the own road is added for isZGY
        // users.
        if (isLogin) {
            requestRoad(false);
            if (UserHelper.get().isZGY())
                requestRoad(true);
        }
        // The located-county road is requested when the county is unknown, nobody is logged in, or
        // the fix lies outside the user's county. For example, a logged-in user of county A
        // located in A gets no locate card, since the county card already covers A; the same user
        // located in B sees both cards.
        if (TextUtils.isEmpty(countyName) || !isLogin || !countyName.equals(UserHelper.get().getUserInfo().getCountyName())) {
            requestLocateRoad();
        } else {
            // Removing the old locate line and clearing its data keeps a road from a previous
            // county off the map and out of updateEmptyView's check.
            nearLocateRoadInfo.setVisibility(View.GONE);
            if (locateRoadLine != null)
                locateRoadLine.remove();
            locateRoadLine = null;
            locateRoadData = null;
        }
    }

    /**
     * 未登录方式请求定位所在区县的最近路段
     */
    private void requestLocateRoad() {
        // Without a district code from the fix there is nothing to query. No flag is set, so the
        // empty notice is not held back.
        if (TextUtils.isEmpty(adCode))
            return;
        showLoadingDialog();
        // The flag is set before the call, so another response's updateEmptyView cannot show the
        // empty notice while this request runs.
        requestStates.put("requestNoLoginRoad", true);
        // The position is the marker's, formatted by MapStringUtil, and adCode is parsed to an
        // integer here.
        PatrolServiceManage.getNearestNoLogin(getClass().getSimpleName(), MapStringUtil.formatLatLng(locationMarker.getPosition()), Integer.valueOf(adCode), new HttpResultSubscriber<UploadHttpResult<PatrolRoad>>() {

            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                requestStates.put("requestNoLoginRoad", false);
                dismissDialog();
                // On failure only the card is hidden. The previous locate line and data stay as
                // they were, and the map is not refitted.
                nearLocateRoadInfo.setVisibility(View.GONE);
                updateEmptyView();
            }

            @Override
            public void onSucceed(UploadHttpResult<PatrolRoad> data) {
                requestStates.put("requestNoLoginRoad", false);
                dismissDialog();
                locateRoadData = data.getData();
                // The card is shown even when the result is null; only binding the card and
                // drawing the line need a non-null road.
                nearLocateRoadInfo.setVisibility(View.VISIBLE);
                if (locateRoadLine != null)
                    locateRoadLine.remove();
                locateRoadLine = null;
                if (locateRoadData != null) {
                    nearLocateRoadInfo.bindRoad(countyName + CommonUtils.getString(R.string.recent_road), locateRoadData, locationMarker.getPosition());
                    // 绘制定位区县最近路段
                    locateRoadLine = polyLineDrawer.drawStyledPolyline(locateRoadData.getMapAxisLatLngs(), false, CommonUtils.getColor(locateRoadColor), 1, 18);
                }
                fitMapToRoads();
                updateEmptyView();
            }
        });
    }

    /**
     * 请求所在区县的最近路段
     *
     * @param userOne 是否只查询当前用户负责的路段
     */
    private void requestRoad(boolean userOne) {
        // "requestRoad1" tracks the own-road query and "requestRoad2" the county query, so both
        // can run at once without overwriting each other's flag.
        requestStates.put("requestRoad" + (userOne ? 1 : 2), true);
        // The user id is sent only for the own-road query. The county-wide query passes null. The
        // area is the user's county, or the user's area when the county id is empty.
        PatrolServiceManage.getNearestSection(getClass().getSimpleName(), MapStringUtil.formatLatLng(locationMarker.getPosition()), TextUtils.isEmpty(UserHelper.get().getUserInfo().getCountyId()) ? UserHelper.getAreaid() : Integer.valueOf(UserHelper.get().getUserInfo().getCountyId()), userOne ? Integer.valueOf(UserHelper.get().getUserInfo().getUserId()) : null, new HttpResultSubscriber<UploadHttpResult<PatrolRoad>>() {

            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                // The error path keeps the previous data and line and does not refit the map.
                requestStates.put("requestRoad" + (userOne ? 1 : 2), false);
                updateEmptyView();
            }

            @Override
            public void onSucceed(UploadHttpResult<PatrolRoad> data) {
                requestStates.put("requestRoad" + (userOne ? 1 : 2), false);
                // One callback serves both queries; userOne picks which data, line and card get
                // replaced.
                if (userOne) {
                    mineRoadData = data.getData();
                    if (mineRoadLine != null)
                        mineRoadLine.remove();
                    mineRoadLine = null;
                    if (mineRoadData != null) {
                        nearMineRoadInfo.bindRoad(CommonUtils.getString(R.string.responsible_for_the_recent_road), mineRoadData, locationMarker.getPosition());
                        mineRoadLine = polyLineDrawer.drawStyledPolyline(mineRoadData.getMapAxisLatLngs(), false, CommonUtils.getColor(mineRoadColor), 1, 18);
                    }
                } else {
                    nearRoadData = data.getData();
                    if (nearRoadLine != null)
                        nearRoadLine.remove();
                    nearRoadLine = null;
                    if (nearRoadData != null) {
                        nearRoadInfo.bindRoad(UserHelper.get().getUserInfo().getCountyName() + CommonUtils.getString(R.string.recent_road), nearRoadData, locationMarker.getPosition());
                        nearRoadLine = polyLineDrawer.drawStyledPolyline(nearRoadData.getMapAxisLatLngs(), false, CommonUtils.getColor(nearRoadColor), 1, 18);
                    }
                }
                fitMapToRoads();
                updateEmptyView();
            }
        });
    }

    /**
     * Collects the marker and the points of every drawn road into one list so the camera fits all
     * of them. With no roads drawn, the list holds just the marker.
     */
    private void fitMapToRoads() {
        List<LatLng> allPoints = new ArrayList<>();
        allPoints.add(locationMarker.getPosition());
        if (nearRoadLine != null) {
            allPoints.addAll(nearRoadLine.getPoints());
        }
        if (mineRoadLine != null) {
            allPoints.addAll(mineRoadLine.getPoints());
        }
        if (locateRoadData != null) {
            allPoints.addAll(locateRoadLine.getPoints());
        }
        mapControl.animateToBounds(allPoints, 40);
    }

    /**
     * Changes the notice only when no flag is true; while any request runs, the notice keeps its
     * current visibility. For example, if the county request fails while the own-road request is
     * still running, nothing changes until that second request finishes.
     */
    private void updateEmptyView() {
        boolean isLoading = false;
        for (Map.Entry<String, Boolean> entry : requestStates.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                isLoading = true;
                break;
            }
        }
        if (!isLoading) {
            emptyView.setVisibility((nearRoadData == null && mineRoadData == null && locateRoadData == null) ? View.VISIBLE : View.GONE);
        }
    }
}
