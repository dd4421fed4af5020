/*
 * Map screen for picking a start point, an end point or both with AMap, where the map position
 * under the fixed pin icon is the candidate point. Callers open it with start(), whose request
 * code doubles as the mode. init reads the extras, wires the views, builds the map, draws stored
 * town boundaries, starts location and places any preset points. Each finished camera move turns
 * the pin tip into currentLatLng and reverse-geocodes it, onRegeocodeSearched stores
 * currentAddress, and the add button copies both into the start or end fields with a marker.
 * Pressing back returns the chosen points and addresses with RESULT_CODE.
 */
package com.pelbelix.service.widget.form;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.imp.OnGeocoderSearchResult;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.ui.locate.EventUploadLocateSearchInputTipsActivity;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 经纬度选择
 */
public class StartEndLatlngSelectActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, OnNoDoubleClickLisetener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    /**
     * Mode values are compared with the request code given to start. Any other value makes
     * isBothMode, isStartMode and isEndMode all false, so the add button then does nothing.
     */
    public static int MODE_BOTH = 3121;
    public static int MODE_START = 31211;
    public static int MODE_END = 31212;
    /**
     * Result code set on back press in place of RESULT_OK, so callers must test for this value.
     */
    public static int RESULT_CODE = 3122;

    /**
     * Keys of the returned extras; they differ from the input keys startLatlng, startAddress,
     * endLatlng and endAddress that readIntentExtras reads.
     */
    public static String EXTRA_START_LATLNG = "STARTLATLNG";
    public static String EXTRA_START_ADDRESS = "STARTADDRESS";
    public static String EXTRA_END_LATLNG = "ENDLATLNG";
    public static String EXTRA_END_ADDRESS = "ENDADDRESS";

    /**
     * Once startLatLng and endLatLng are both non-null, onCameraChangeFinish stops refreshing the
     * candidate point.
     */
    private LatLng startLatLng;// 起始点
    private String startAddress;
    private Marker startMarker;
    private LatLng endLatLng;// 终点
    private String endAddress;
    private Marker endMarker;
    private Toolbar toolbar;
    private TextView titleView;
    //bottom
    private TextView addView;// 添加起点或终点，按模式决定
    private TextView deleteView;// 清除已选的起点与终点
    //map
    private TextureMapView mapView;// 地图加载
    private ImageView moveLocateButton;// 移动中心点至定位点
    private ConstraintLayout searchLayout;// 搜索栏
    //check
    private CheckBox checkWx;// 卫星
    private CheckBox checkBz;// 标准
    //center info
    private TextView addressView;// 当前选点地址
    private TextView latLngView;// 当前选点经纬度
    private TextView searchValueView;// 搜索框值
    private ImageView locateImage;
    private ImageView locateInfoImage;
    private ConstraintLayout infoLayout;

    private Group addGroup;

    //核心实现处理
    private AMapControlt aMapControl;
    private AMapLocation locationClient;
    private Marker myMarker;
    private DrawMarker drawMarker;
    /**
     * Holds the point under the pin, or a preset or searched point. setStartPoint and setEndPoint
     * copy it together with currentAddress, so both must be set before either call.
     */
    private LatLng currentLatLng;// 当前经纬度
    private String currentAddress;// 当前地址信息
    private String adCode;// 地址信息行政区编码
    private String city;// 城市
    /**
     * Set after a search result so the camera move to it does not replace the searched address
     * with a reverse geocode of the pin; the next finished move clears it.
     */
    private boolean skipNextCameraChange = false;// 跳过下次的镜头变化
    private boolean skipCameraChange = false;// 跳过镜头变化
    /**
     * Titles given to the start and end markers; onMarkerClick compares against them to tell the
     * markers apart.
     */
    private String startMarkerTitle = "START_POINT";
    private String endMarkerTitle = "END_POINT";
    private Integer mode = MODE_BOTH;
    private int count = 0;


    /**
     * 进入之前可传入起始点与终点，requestCode 同时作为选择模式
     */
    public static void start(Activity activity, LatLng startLatlng, String startAddress, LatLng endLatlng, String endAddress, int requestCode) {
        Intent intent = new Intent(activity, StartEndLatlngSelectActivity.class);
        intent.putExtra("startLatlng", startLatlng);
        intent.putExtra("startAddress", startAddress);
        intent.putExtra("endLatlng", endLatlng);
        intent.putExtra("endAddress", endAddress);
        intent.putExtra("mode", requestCode);
        // The chosen points reach the caller's onActivityResult only after the user presses back
        // here.
        activity.startActivityForResult(intent, requestCode);
    }

    private void startLocation() {
        // Location fixes arrive in onLocationChanged, which this activity implements. The locate
        // button also calls this again when no own-location marker exists yet.
        locationClient = AMapLocation.create().setupListener(instance, this).resetLocationMode().start(0).self();
    }

    private void refreshCenterAddress() {
        // 取定位图标底部中点对应的地图坐标
        final int[] location = new int[2];
        location[0] = locateImage.getLeft() + locateImage.getWidth() / 2;
        // Example: left 300, width 60, top 400, height 64 and toolbar height 112 give x = 330 and
        // y = 400 + 64 - 112 - 1 = 351. Top + height is one past the image, so the -1 lands on its
        // last row, and the toolbar height is taken off before screenToLatLng converts the point.
        location[1] = locateImage.getTop() + locateImage.getHeight() - toolbar.getHeight() - 1;
        currentLatLng = aMapControl.screenToLatLng(new Point(location[0], location[1]));
        // Bounces the pin, then requests the address for the new point. The search field is
        // cleared because the pick no longer matches the searched place.
        playLocateAnimation();
        reverseGeocode();
        searchValueView.setText("");
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_start_end_latlng_select;
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        titleView = (TextView) findView(R.id.toolbar_title);
        mapView = (TextureMapView) findView(R.id.mapview);
        moveLocateButton = (ImageView) findView(R.id.fbtn_movelocate);

        searchLayout = (ConstraintLayout) findView(R.id.rl_search);
        addressView = (TextView) findView(R.id.tv_address);
        latLngView = (TextView) findView(R.id.tv_latlng);
        locateInfoImage = (ImageView) findView(R.id.iv_locate_info_select);
        locateImage = (ImageView) findView(R.id.iv_locate);
        infoLayout = (ConstraintLayout) findView(R.id.info_layout);
        searchValueView = (TextView) findView(R.id.et_search_value);

        addView = (TextView) findView(R.id.tv_add);
        deleteView = (TextView) findView(R.id.tv_delete);
        addGroup = (Group) findView(R.id.group_add);

        checkWx = (CheckBox) findView(R.id.check_wx);
        checkBz = (CheckBox) findView(R.id.check_bz);
    }

    //township drawTown
    Subscriber townSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(String s) {

        }
    };

    private void drawTownBound() {
        // Polylines come from a preference string keyed by area name, with '/' between lines; each
        // piece is parsed by MapStringUtil and drawn on the map. An empty preference draws
        // nothing, and townSubscriber's empty onNext drops the string returned from map.
        RxApiManager.get().add(getClass().getSimpleName(), "drawTown", Observable.just(""
        ).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String key = "user_towm_bound" + UserHelper.getAreaName();
                String sp_data = (String) SPHelper.getInstance().getValue(key, "");
                if (!sp_data.isEmpty()) {
                    String[] lines = sp_data.split("/");
                    for (String s1 : lines) {
                        new DrawPolyLine(aMapControl.getMap())
                                .drawStyledPolyline(MapStringUtil.parseLatLngList(s1), true, 0XCC008FFF, 1, 11);
                    }
                }
                return CommonUtils.getString(R.string.approve_baosong);
            }
        }).compose(TransformUtils.io_main()).subscribe(townSubscriber));
    }

    @Override
    protected void onDestroy() {
        // aMapControl and locationClient are created in initMap, so these checks cover an activity
        // destroyed before init reached them.
        super.onDestroy();
        if (null != aMapControl)
            aMapControl.onDestroy();
        if (null != locationClient)
            locationClient.destroy();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the extras give the mode and preset points that setupViews and initMap
        // read, and moveToCurrentIfSet needs aMapControl from initMap.
        readIntentExtras();
        setupViews();
        initMap(savedInstanceState);
        moveToCurrentIfSet();
    }

    private void readIntentExtras() {
        startLatLng = getIntent().getParcelableExtra("startLatlng");
        startAddress = getIntent().getStringExtra("startAddress");
        endLatLng = getIntent().getParcelableExtra("endLatlng");
        endAddress = getIntent().getStringExtra("endAddress");
        // getIntExtra falls back to MODE_BOTH when no mode extra is present.
        mode = getIntent().getIntExtra("mode", MODE_BOTH);
    }

    private void initMap(Bundle savedInstanceState) {
        aMapControl = new AMapControlt(this, mapView);
        aMapControl.onCreate(savedInstanceState);
        aMapControl.setOnCameraChangeListener(this);
        aMapControl.setOnMarkerClickListener(this);
        drawMarker = new DrawMarker(aMapControl.getMap());

        drawTownBound();
        startLocation();

        // Each preset point is placed by first pointing currentLatLng and currentAddress at it,
        // since setStartPoint and setEndPoint copy the current fields. With both points given,
        // currentLatLng ends on the end point and the camera fits both; with only one, the camera
        // centers on it at zoom 12.
        if (startLatLng != null || endLatLng != null) {
            if (isBothMode()) {
                if (endLatLng != null) {
                    currentLatLng = startLatLng;
                    currentAddress = startAddress;
                    if (startLatLng != null)
                        setStartPoint();
                    currentAddress = endAddress;
                    currentLatLng = endLatLng;
                    setEndPoint();
                    if (startLatLng != null) {
                        List<LatLng> pointList = new ArrayList<>();
                        pointList.add(startLatLng);
                        pointList.add(endLatLng);
                        aMapControl.moveToBounds(pointList, 20);
                    } else {
                        aMapControl.animateToLatLngZoom(endLatLng, 12);
                    }
                } else if (startLatLng != null) {
                    currentLatLng = startLatLng;
                    currentAddress = startAddress;
                    setStartPoint();
                    aMapControl.animateToLatLngZoom(startLatLng, 12);
                }
            } else if (isStartMode() && startLatLng != null) {
                currentLatLng = startLatLng;
                currentAddress = startAddress;
                setStartPoint();
                aMapControl.animateToLatLngZoom(startLatLng, 12);
            } else if (isEndMode()) {
                currentLatLng = endLatLng;
                currentAddress = endAddress;
                setEndPoint();
                aMapControl.animateToLatLngZoom(endLatLng, 12);
            }
            updateAddressInfo();
        } else {
            // Without preset points currentLatLng is still null here, so this call leaves the
            // panel unchanged until a location fix or camera move.
            updateAddressInfo();
        }
    }

    private void setupViews() {
        initToolbar(toolbar, titleView, "选择地址");
        locateImage.setImageResource((isBothMode() || isStartMode()) ? R.mipmap.icon_dz_qd : R.mipmap.icon_dz_zd);
        moveLocateButton.setOnClickListener(new NoDoubleClickLisetener(this));
        searchLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        addView.setOnClickListener(new NoDoubleClickLisetener(this));
        deleteView.setOnClickListener(new NoDoubleClickLisetener(this));
        checkWx.setOnClickListener(new NoDoubleClickLisetener(this));
        checkBz.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Only starts a reverse geocode for a preset point placed by initMap; the camera is not moved
     * here.
     */
    private void moveToCurrentIfSet() {
        if (currentLatLng != null) {
            reverseGeocode();
        }
    }

    /**
     * Called from onLocationChanged right after currentLatLng is set there, so on that path it
     * always zooms to the fix at level 7.
     */
    private void moveToCurrent() {
        if (currentLatLng != null) {
            aMapControl.animateToLatLngZoom(currentLatLng, 7);
        } else if (myMarker != null) {
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(myMarker.getPosition());
            aMapControl.animateToBounds(latLngs, 20);
        }
    }

    private void putResultExtras() {
        // The incoming intent is reused, so the result also carries the original input extras,
        // including mode; unchosen points are returned as null extras.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_START_LATLNG, startLatLng);
        intent.putExtra(EXTRA_END_LATLNG, endLatLng);
        intent.putExtra(EXTRA_START_ADDRESS, startAddress);
        intent.putExtra(EXTRA_END_ADDRESS, endAddress);
        setResult(RESULT_CODE, intent);
    }

    @Override
    public void onBackPressed() {
        putResultExtras();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 from the search screen is handled. The request code is not checked,
        // and a tip without a point shows a failure toast.
        if (resultCode == 101) {
            if (data != null) {
                Tip tip = data.getParcelableExtra("tip");
                if (tip != null && tip.getPoint() != null) {
                    currentLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    currentAddress = locationClient.joinAddress(tip.getName(), tip.getAddress());
                    adCode = tip.getAdcode();
                    updateAddressInfo();
                    searchValueView.setText(addressView.getText().toString());
                    skipNextCameraChange = true;
                    aMapControl.animateToLatLngZoom(currentLatLng, 15);
                } else {
                    ToastUtil.showToast(instance, CommonUtils.getString(R.string.failed_to_obtain_location_please_try_again));
                }
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Once both points are chosen, moving the map no longer changes the pick or the panel.
        if (startLatLng != null && endLatLng != null) {
            return;
        }
        if (skipNextCameraChange) {
            skipNextCameraChange = false;
            return;
        }
        if (skipCameraChange) {
            skipNextCameraChange = false;
            return;
        }
        refreshCenterAddress();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_search) {
            openSearch();
        } else if (id == R.id.tv_add) {
            // In both mode the first add sets the start point and any later add sets the end
            // point.
            if (isBothMode()) {
                if (startLatLng == null) {
                    setStartPoint();
                } else {
                    setEndPoint();
                }
            } else if (isStartMode()) {
                setStartPoint();
            } else if (isEndMode()) {
                setEndPoint();
            }
        } else if (id == R.id.tv_delete) {
            // Clears both points and their markers, restores the pin icon and add controls, then
            // takes the point now under the pin as the new candidate.
            startLatLng = null;
            endLatLng = null;
            startAddress = null;
            endAddress = null;
            if (startMarker != null) startMarker.destroy();
            if (endMarker != null) endMarker.destroy();

            locateImage.setImageResource((isBothMode() || isStartMode()) ? R.mipmap.icon_dz_qd : R.mipmap.icon_dz_zd);
            addGroup.setVisibility(View.VISIBLE);
            refreshCenterAddress();
        } else if (id == R.id.fbtn_movelocate) {
            searchValueView.setText("");//清空信息
            // Recenters on the own-location marker at zoom 15 and reverse-geocodes it; before any
            // fix exists, it restarts location instead.
            if (myMarker != null) {
                aMapControl.animateToLatLngZoom(myMarker.getPosition(), 15);
                aMapControl.getAddress(new LatLonPoint(myMarker.getPosition().latitude, myMarker.getPosition().longitude), this);
            } else {
                startLocation();
            }
        } else if (id == R.id.check_wx) {
            // The two checkboxes act as a pair that keeps one checked. A CheckBox toggles before
            // onClick, so tapping satellite while standard is checked leaves both checked;
            // standard is then cleared and the map switches to satellite. Tapping an already
            // checked satellite box unchecks it, and it is checked again here.
            if (!checkBz.isChecked() && !checkWx.isChecked()) {
                checkWx.setChecked(true);
            } else if (checkBz.isChecked()) {
                checkBz.setChecked(false);
            }
            if (checkWx.isChecked()) {// 切换为卫星图
                aMapControl.setMapType(aMapControl.satelliteMapType);
            }
        } else if (id == R.id.check_bz) {
            if (!checkWx.isChecked() && !checkBz.isChecked()) {
                checkBz.setChecked(true);
            } else if (checkWx.isChecked()) {
                checkWx.setChecked(false);
            }
            if (checkBz.isChecked()) {// 切换为标准图
                aMapControl.setMapType(aMapControl.normalMapType);
            }
        }
    }

    private void setEndPoint() {
        // Copies the current candidate into the end point and marks it; addGroup is hidden after
        // an end point in every mode.
        endLatLng = currentLatLng;
        endAddress = currentAddress;
        locateImage.setImageResource(R.mipmap.icon_dz_qd);
        endMarker = drawMarker.addSizedMarker(endLatLng,
                R.mipmap.icon_dz_zd,
                CommonUtils.getDimensionPixelSize(R.dimen.qb_px_22),
                CommonUtils.getDimensionPixelSize(R.dimen.qb_px_32));
        endMarker.setTitle(endMarkerTitle);
        addGroup.setVisibility(View.GONE);
    }

    private void setStartPoint() {
        startLatLng = currentLatLng;
        startAddress = currentAddress;
        // The pin switches to the end icon for the next pick. addGroup stays visible in both mode
        // so an end point can still be added.
        locateImage.setImageResource(R.mipmap.icon_dz_zd);
        startMarker = drawMarker.addSizedMarker(startLatLng,
                R.mipmap.icon_dz_qd,
                CommonUtils.getDimensionPixelSize(R.dimen.qb_px_22),
                CommonUtils.getDimensionPixelSize(R.dimen.qb_px_32));
        startMarker.setTitle(startMarkerTitle);
        if (isStartMode()) {
            addGroup.setVisibility(View.GONE);
        }
    }

    private void openSearch() {
        Intent intent = new Intent(instance, EventUploadLocateSearchInputTipsActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation amapLocation) {
        // Error code 0 is a successful fix: the own-location marker is created once and moved
        // afterwards, the camera recenters, and the address is resolved asynchronously.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (myMarker == null) {
                    myMarker = drawMarker.addLocationMarker(currentLatLng);
                } else myMarker.setPosition(currentLatLng);
                moveToCurrent();
                city = amapLocation.getCity();
                locationClient.resolveAddress(instance, amapLocation, new OnGeocoderSearchResult() {
                    @Override
                    public void onGeocoderResult(String address) {
                        currentAddress = address;
                        // adCode comes from the fix captured by this callback, not from the
                        // resolved address.
                        adCode = amapLocation.getAdCode();
                        updateAddressInfo();
                        // This reverse geocode can replace currentAddress again with the formatted
                        // address in onRegeocodeSearched.
                        reverseGeocode();
                    }
                });
            } else if (amapLocation.getErrorCode() == 4) {
                // Error code 4 switches the client to device-sensor mode; any other error switches
                // it back to high accuracy if it is not already in that mode.
                locationClient.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            } else {
                // 定位失败时切回高精度模式
                AMapLocationClientOption.AMapLocationMode tMode = locationClient.getLocationMode();
                if (tMode != AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
                    locationClient.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Shows the tapped start or end marker's address and coordinates in the info panel.
        // Returning true marks the click as handled for every marker, including the own-location
        // one.
        if (marker.getTitle().equals(startMarkerTitle)) {
            if (null != startLatLng) {
                addressView.setText(StringUtil.emptyToDash(startAddress));
                latLngView.setText("经度：" + startLatLng.longitude + "\n" + "纬度：" + startLatLng.latitude);
            }
        } else if (marker.getTitle().equals(endMarkerTitle)) {
            if (null != endLatLng) {
                addressView.setText(StringUtil.emptyToDash(endAddress));
                latLngView.setText("经度：" + endLatLng.longitude + "\n" + "纬度：" + endLatLng.latitude);
            }
        }
        return true;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The dialog is dismissed for every result code, but only 1000, AMap's success code,
        // updates the address.
        dismissDialog();
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                currentAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                adCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                city = regeocodeResult.getRegeocodeAddress().getCity();
                // An empty formatted address is replaced by the no-address string resource.
                if (currentAddress.isEmpty()) {
                    currentAddress = getStringRes(R.string.road_locate_no_adress);
                }
                updateAddressInfo();
            } else {
                ToastUtil.showStyledToast(instance, getString(R.string.no_result));
                // currentAddress is cleared without refreshing the panel, so the previous text
                // stays shown.
                currentAddress = "";
            }
        }
    }

    // reverse geocode
    private void reverseGeocode() {
        // Needs a non-null currentLatLng. The result is delivered to onRegeocodeSearched because
        // this activity is passed as the listener.
        aMapControl.getAddress(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), this);
    }

    private boolean isBothMode() {
        // A null mode counts as every mode; the Integer is unboxed for the comparison.
        return mode == null || mode == MODE_BOTH;
    }

    private boolean isEndMode() {
        return mode == null || mode == MODE_END;
    }

    private boolean isStartMode() {
        return mode == null || mode == MODE_START;
    }

    private void updateAddressInfo() {
        // Branches run in order and the first match fills the panel. Example: in both mode with
        // only a start point, the first branch needs both points, and isStartMode and isEndMode
        // are false because mode is 3121, so the current candidate is shown instead of the start
        // point.
        if (isBothMode() && startLatLng != null && endLatLng != null) {
            addressView.setText(StringUtil.emptyToDash(endAddress));
            latLngView.setText("经度：" + endLatLng.longitude + "\n" + "纬度：" + endLatLng.latitude);
        } else if (isStartMode() && startLatLng != null) {
            addressView.setText(StringUtil.emptyToDash(startAddress));
            latLngView.setText("经度：" + startLatLng.longitude + "\n" + "纬度：" + startLatLng.latitude);
        } else if (isEndMode() && endLatLng != null) {
            addressView.setText(StringUtil.emptyToDash(endAddress));
            latLngView.setText("经度：" + endLatLng.longitude + "\n" + "纬度：" + endLatLng.latitude);
        } else if (currentLatLng != null) {
            addressView.setText(StringUtil.emptyToDash(currentAddress));
            latLngView.setText("经度：" + currentLatLng.longitude + "\n" + "纬度：" + currentLatLng.latitude);
        }
    }

    private void playLocateAnimation() {
        // The pin grows to 1.2 times its size and rises 40 pixels, then returns, all over 500 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                locateImage, "ScaleX",
                1f, 1.2f, 1f
        );
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                locateImage, "ScaleY",
                1f, 1.2f, 1f
        );
        ObjectAnimator y = ObjectAnimator.ofFloat(
                locateImage, "translationY",
                0f, -40f, 0f
        );
        // Pivoting on the bottom center keeps the pin tip in place while it scales.
        locateImage.setPivotX(locateImage.getWidth() / 2);
        locateImage.setPivotY(locateImage.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, y);
        animatorSet.setDuration(500);
        animatorSet.start();
    }
}
