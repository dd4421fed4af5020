/*
 * Lets the user pick a point on the map and then save it. The start point can come from intent
 * extras, from the first location fix, or from a search tip. The user can change it with a long
 * press, a marker click, a marker drag or the locate button. Each of these sets selectedLatLng,
 * and most of them start a reverse geocode whose answer reaches onRegeocodeSearched and updates
 * the address text. The save button then does one of three things: it takes a map screenshot,
 * starts navigation, or returns the point to the caller with result code 1006. The init steps must
 * run in order because each step reads fields set by the one before it.
 */
package com.pelbelix.service.ui.locate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.amap.imp.OnGeocoderSearchResult;
import com.pelbelix.service.amap.navi.NaviUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class EventUploadLocateActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,
        OnNoDoubleClickLisetener, PoiSearch.OnPoiSearchListener,AMap.OnMarkerDragListener,
        AMap.OnMapLongClickListener,
        AMapLocationListener,
        AMap.OnMarkerClickListener {
    private Toolbar toolbar;
    private TextView titleView;
    private TextureMapView mapView;

    private ImageView locateButton;
    private ConstraintLayout searchLayout;
    private TextView locateNameView;
    private TextView locateAddressView;
    private Button saveButton;

    private AMapControlt mapControl;
    private AMapLocation locationHelper;
    private Marker myLocationMarker;
    private Marker longClickMarker;
    private DrawMarker drawMarker;

    /**
     * When true, saving captures a map screenshot instead of returning or navigating.
     */
    private boolean sendLocate;
    /**
     * Read-only mode. The search bar is hidden and the save button starts navigation.
     */
    private boolean locateInfoMode;

    private String titleText;
    /**
     * The point that saving acts on. Saving is refused with a toast while it is null.
     */
    private LatLng selectedLatLng;
    /**
     * Set only when both the "lat" and "lng" extras are nonzero. For example, lat 0 with lng 116
     * is treated as no point.
     */
    private LatLng intentLatLng;
    /**
     * Starts from the "adress" extra and is overwritten by each reverse geocode. It is passed as
     * the label when navigating.
     */
    private String address;
    /**
     * Refreshed on every successful location fix. Search stays disabled until it holds a non-empty
     * value, and it limits POI searches to that city.
     */
    private String city;
    private int areaCode;

    private float zoomLevel = 20;

    private Marker navigateMarker;

    /**
     * Lets the first location fix choose the point. It is cleared only once that fix's address
     * arrives.
     */
    private boolean autoLocate = true;

    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;

    /**
     * Receives the string emitted by loadBoundPolylines and ignores it. Subscribing is what makes
     * the chain run.
     */
    Subscriber inputtipsSubscriber = new Subscriber<String>() {


        @Override
        public void onNext(String s) {
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }
    };

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_eventlocate;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // readIntentArgs must run first because the toolbar, the navigate marker and the intent
        // location all read the fields it sets.
        readIntentArgs();
        initClickListeners();
        initMap(savedInstanceState);
        loadIntentLocation();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        mapView = (TextureMapView) findView(R.id.mapview);

        locateButton = (ImageView) findView(R.id.fbtn_movelocate);
        searchLayout = (ConstraintLayout) findView(R.id.rl_search);
        locateNameView = (TextView) findView(R.id.tv_locate2);
        locateAddressView = (TextView) findView(R.id.tv_locate);
        saveButton = (Button) findView(R.id.btn_save);
        titleView = (TextView) findView(R.id.toolbar_title);
    }

    /**
     * Handles the tip chosen on the search screen, which is opened with request 100 and answers
     * with result 101.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && data!=null) {
            Tip tip = data.getParcelableExtra("tip");
            // A tip without a POI id is searched again by its name. A tip with an id is applied
            // directly, using the tip's own name and address instead of a reverse geocode.
            if (tip.getPoiID() == null || ("").equals(tip.getPoiID())){
                searchPoi(tip.getName());
            }else {
                selectedLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                setAddressText(tip.getName(), tip.getAddress());
                LatLng latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                mapControl.animateToLatLngZoom(latLng,15);
                showPositionMarker(latLng);
            }
        }
    }


    private void readIntentArgs() {
        titleText = getIntent().getStringExtra("title");
        sendLocate = getIntent().getBooleanExtra("isSendLocate", false);
        locateInfoMode = getIntent().getBooleanExtra("isLocateInfo", false);

        // A default of 0 marks the extra as absent.
        double latitude = getIntent().getDoubleExtra("lat", 0);
        double longitude = getIntent().getDoubleExtra("lng", 0);
        if (latitude != 0 && longitude != 0) {
            intentLatLng = new LatLng(latitude, longitude);
        }
        // Falls back to a generic title when the extra is missing or empty.
        if (titleText == null || titleText.isEmpty()) {
            titleText = CommonUtils.getString(R.string.current_position);
        }
    }

    private void initClickListeners() {
        initToolbar(toolbar, titleView, titleText);
        // Info mode relabels the save button as navigation and hides the search bar.
        if (locateInfoMode) {
            saveButton.setText(CommonUtils.getString(R.string.navigation));
            searchLayout.setVisibility(View.GONE);
        }
        // All three views route through the double-click filter into onClick below.
        locateButton.setOnClickListener(new NoDoubleClickLisetener(this));
        searchLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        saveButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void initMap(Bundle savedInstanceState) {
        // The map controller must be created before drawMarker, because drawMarker draws on its
        // map. drawMarker must also exist before location starts, because the first fix adds a
        // marker through it.
        mapControl = new AMapControlt(this, mapView);
        mapControl.onCreate(savedInstanceState);
        drawMarker = new DrawMarker(mapControl.getMap());



        loadBoundPolylines();
        initLocation();

        mapControl.setOnMarkerDragListener(this);
        mapControl.setOnMarkerClickListener(this);
        mapControl.setOnMapLongClickListener(this);

        // navigateMarker exists only in info mode with "lat"/"lng" extras. Navigation on save
        // goes to its position, else to the chosen point.
        if (locateInfoMode && intentLatLng != null) {
            // Navigation on save targets this marker's position rather than the chosen point.
            navigateMarker = drawMarker.addIconMarker(intentLatLng, R.mipmap.road_map_info_marker_icon);
        }
    }

    /**
     * 加载本地保存的行政区划边界
     */
    private void loadBoundPolylines() {

        // Draws the saved administrative boundaries. The map step does the work, and its returned
        // string is discarded.
        Observable.just("")
                .compose(TransformUtils.io_main())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        // The key is formed from a fixed prefix plus the user's area name. The
                        // empty default means no boundary is stored and nothing is drawn.
                        String string = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.getAreaName(), "");
                        if(!string.isEmpty()){
                            // The stored value holds several polylines separated by "/", each
                            // parsed separately. For example, "A/B" draws two lines.
                            String[] split = string.split("/");
                            DrawPolyLine drawPolyLine;
                            for(String str : split){
                                drawPolyLine = new DrawPolyLine(mapControl.getMap());
                                drawPolyLine.drawStyledPolyline(MapStringUtil.parseLatLngList(str),true ,
                                        0xcc008fff, 1, 11);
                            }
                        }
                        return CommonUtils.getString(R.string.approve_baosong);
                    }
                })
                .subscribe(inputtipsSubscriber);


    }


    /**
     * Applies a point passed in the "latlng" extra. If parsing yields null, nothing is selected
     * and the first location fix chooses instead.
     */
    private void loadIntentLocation() {
        LatLng moveLatLng = MapStringUtil.parseLatLng(getIntent().getStringExtra("latlng"));

        address = getIntent().getStringExtra("adress");

        if (moveLatLng != null) {

            // No POI name is known here, so only the address line is shown.
            setAddressText("", address);
            showPositionMarker(moveLatLng);
            mapControl.animateToLatLngZoom(moveLatLng, 15);
            selectedLatLng = moveLatLng;
        }
    }

    /**
     * Keeps a single draggable position marker. It is created on first use and only moved
     * afterwards. A null point is ignored.
     */
    private void showPositionMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (longClickMarker == null) {
            longClickMarker = drawMarker.addDraggableMarker(latLng, R.mipmap.road_map_longclick_marker_icon);
        }
        longClickMarker.setPosition(latLng);
    }


    /**
     * Does nothing until a location fix has supplied the city, so a tap before then has no effect.
     */
    private void openInputTips() {
        if (city != null && !city.isEmpty()) {
            Intent intent = new Intent(instance, EventUploadLocateSearchInputTipsActivity.class);
            intent.putExtra("city", city);
            startActivityForResult(intent, 100);
        }

    }


    /**
     * Saves a screenshot of the map as a PNG at the root of external storage. The file is named
     * "test_" plus a yyyyMMddHHmmss timestamp.
     */
    private void captureScreenshot() {
        showLoadingDialog();
        mapView.getMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // Dismisses the loading dialog before the null check so that it closes even when
                // no bitmap arrives.
                dismissDialog();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                if (bitmap == null) {
                    return;
                }
                try {
                    FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/test_" + sdf.format(new Date()) + ".png");
                    boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Failures while flushing or closing the file are only logged. Feedback is
                    // shown only when compression reports failure.
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    StringBuffer buffer = new StringBuffer();
                    if (!b) {
                        buffer.append("截屏失败 ");
                        ToastUtil.showToast(instance, buffer.toString());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the location helper, registers this activity for fixes and starts locating. Fixes
     * arrive in onLocationChanged.
     */
    private void initLocation() {
        locationHelper = AMapLocation.create()
                .setupListener(instance,this)
                .resetLocationMode()
                .start(1)
                .self();
    }

    /**
     * Every successful fix moves or creates the my-location marker and records the city. On
     * failure, error code 4 switches to device-sensor mode, and any other error switches to
     * high-accuracy mode unless that mode is already set.
     */
    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == com.amap.api.location.AMapLocation.LOCATION_SUCCESS) {
                LatLng cutLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                if (myLocationMarker == null) {
                    myLocationMarker = drawMarker.addLocationMarker(cutLatLng);
                } else {
                    myLocationMarker.setPosition(cutLatLng);
                }

                // Runs only while no position marker exists. showPositionMarker creates that
                // marker, so later fixes skip this block even before the address returns. A point
                // from the intent also skips it.
                if (autoLocate && longClickMarker == null) {
                    showPositionMarker(cutLatLng);
                    mapControl.animateToLatLngZoom(cutLatLng, 15);

                    // selectedLatLng is set only when the address arrives. Saving before then,
                    // with no other selection made, shows the choose-a-location toast.
                    locationHelper.resolveAddress(instance,aMapLocation, new OnGeocoderSearchResult() {
                        @Override
                        public void onGeocoderResult(String result) {
                            setAddressText(aMapLocation.getPoiName(), result);

                            selectedLatLng = cutLatLng;

                            autoLocate = false;
                        }
                    });

                }
                city = aMapLocation.getCity();
            } else if (aMapLocation.getErrorCode() == 4) {
                locationHelper.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            } else if (locationHelper.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
                locationHelper.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            }
        }
    }


    /**
     * Hides each text view whose text is empty. A null POI name shows as empty, and a null address
     * hides the address line.
     */
    private void setAddressText(String poiName, String result) {
        locateNameView.setText(poiName == null ? "" : poiName);
        locateAddressView.setText(result);
        if (result != null && !result.isEmpty()) {
            locateAddressView.setVisibility(View.VISIBLE);
        } else {
            locateAddressView.setVisibility(View.GONE);
        }

        if (locateNameView.getText().toString().isEmpty()) {
            locateNameView.setVisibility(View.GONE);
        } else {
            locateNameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        if (viewid == R.id.rl_search) {
            openInputTips();
        } else if (viewid == R.id.fbtn_movelocate) {
            // Re-centres on the last fix, chooses it and reverse geocodes it. Without any fix yet,
            // only a toast is shown.
            if (myLocationMarker != null) {
                mapControl.animateToLatLngZoom(myLocationMarker.getPosition(), 15);
                showPositionMarker(myLocationMarker.getPosition());
                selectedLatLng = myLocationMarker.getPosition();
                mapControl.getAddress(new LatLonPoint(myLocationMarker.getPosition().latitude, myLocationMarker.getPosition().longitude), this);
            } else {
                ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.blocking_point));
            }
        } else if (viewid == R.id.btn_save) {
            if (selectedLatLng != null) {
                if (sendLocate) {
                    captureScreenshot();
                } else if (locateInfoMode) {
                    // Prefers the navigate marker from the "lat"/"lng" extras, and otherwise uses
                    // the chosen point.
                    NaviUtils.startNavi(instance, navigateMarker != null ? navigateMarker.getPosition() : selectedLatLng, address);
                } else {
                    // Returns the point through the launching intent as "longitude,latitude". For
                    // example, lat 39.9 with lng 116.4 is sent as "116.4,39.9". Name and address
                    // are read from the views, so they match what is displayed.
                    Intent intent = getIntent();
                    intent.putExtra("latlng", selectedLatLng.longitude + "," + selectedLatLng.latitude);
                    intent.putExtra("name", locateNameView.getText().toString());
                    intent.putExtra("adress", locateAddressView.getText().toString());
                    intent.putExtra("areaCode", areaCode);
                    setResult(1006, intent);
                    baseFinish();
                }
            } else {
                ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.please_choose_a_location));
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        dismissDialog();
    }

    /**
     * Releases the map and the location client together with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mapControl != null){
            mapControl.onDestroy();
        }
        if(locationHelper != null){
            locationHelper.destroy();
        }
    }

    /**
     * Shared result handler for the long press, drag end, marker click and locate button. Only a
     * successful result with a formatted address updates the views, and the POI name is cleared
     * when it does.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();

                // An empty formatted address is replaced by a placeholder message.
                address = address.isEmpty() ?  ApplicationManage.getContext().getString(R.string.road_locate_no_adress):address;
                setAddressText("", address);

            } else {
                ToastUtil.showStyledToast(instance, getString(R.string.no_result));
                // On an empty result or a failure, only the address field changes and the
                // displayed text keeps its previous value.
                address = "";
            }
        } else {
            ToastUtil.showStyledToast(instance, getString(R.string.error_result));
            // Builds a message from the error text plus the selected coordinates, formatted in
            // degrees inside full-width parentheses.
            address = CommonUtils.getString(R.string.error_searching_address) + "（" + MapUtils.formatCoordinateDegrees(MapStringUtil.formatLatLng(selectedLatLng)) + "）";
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * A long press moves the position marker there, selects the point and shows loading until the
     * address returns.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        showPositionMarker(latLng);
        showLoadingDialog();
        selectedLatLng = latLng;
        mapControl.getAddress(new LatLonPoint(latLng.latitude, latLng.longitude), this);
    }

    /**
     * Any marker that is clicked becomes the selection, including the my-location and navigate
     * markers. Returning false leaves the map's default click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        showLoadingDialog();
        selectedLatLng = marker.getPosition();
        mapControl.getAddress(new LatLonPoint(selectedLatLng.latitude, selectedLatLng.longitude), this);
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    /**
     * Selects the position where the drag ended and reverse geocodes it.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        showLoadingDialog();
        selectedLatLng = marker.getPosition();
        mapControl.getAddress(new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude), this);
    }




    /**
     * Starts an asynchronous keyword search within the current city, returning the first page of
     * at most 10 items. An AMapException from setup is rethrown as an unchecked exception.
     */
    protected void searchPoi(String key) {
        showLoadingDialog();
        pageNum = 1;
        poiQuery = new PoiSearch.Query(key, "", city);
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(pageNum);// 设置查第一页

        try {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Reset to 1 by every searchPoi call.
     */
    private int pageNum = 1;
}
