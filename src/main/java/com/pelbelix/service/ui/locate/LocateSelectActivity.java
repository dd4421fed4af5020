/*
 * Lets the user pick a point on a map and returns it with a name, address, area code and city. The
 * chosen point can come from intent extras, a stored LocationHistory, the first device fix, a
 * search tip, a tapped nearby POI or the map position under the pin after panning. Each source
 * writes the same fields, and refreshLocateText mirrors them into the header, while reverse
 * geocoding fills in the address and the nearby POI list. Three one-shot flags make
 * onCameraChangeFinish ignore camera moves this code starts itself, so a programmatic pan does not
 * overwrite a chosen place. confirmSelection then takes a screenshot, starts navigation, or hands
 * the choice back through the result intent, RxBus and a static listener.
 */
package com.pelbelix.service.ui.locate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.imp.OnGeocoderSearchResult;
import com.pelbelix.service.amap.navi.NaviUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.location.LocationHistory;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.ui.locate.adapter.LocatePoiItemAdapter;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.form.FormUtils;
import com.pelbelix.service.widget.recycle.LinearLayoutDivider;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements the geocode, click, location, list-item and camera callbacks itself, so every
 * asynchronous result writes straight into this activity's fields.
 */
public class LocateSelectActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, OnNoDoubleClickLisetener, AMapLocationListener, BaseRecycleViewAdapter_T.OnItemClickListner, AMap.OnCameraChangeListener {

    private LocatePoiItemAdapter poiAdapter;
    /**
     * Backing list for poiAdapter; regeocode results replace the whole reference and are then
     * pushed to the adapter with setData.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextureMapView mapView;
    private Button okButton;
    private ImageView moveLocateButton;
    private ConstraintLayout searchLayout;
    private TextView locateNameText;
    private TextView addressText;

    private String locateName;
    private String address;
    /**
     * The point that confirmSelection hands back; null means nothing is chosen yet, which lets
     * onLocationChanged adopt the device fix and makes confirmSelection show a toast instead.
     */
    private LatLng selectedLatLng;
    /**
     * Read from the "isSendLocate" extra, which neither start helper puts, so it is false unless a
     * caller builds the intent itself.
     */
    private boolean sendLocate;
    private boolean locateInfoMode;
    private LocationHistory locationHistory;
    private String areaCode;
    private String city;

    private TextView searchValueText;
    private ConstraintLayout selectLocateInfoLayout;
    private ConstraintLayout infoLayout;
    private Marker centerMarker;
    private ImageView locateIcon;
    private TextView nearbyText;
    private ImageView infoSelectIcon;
    private RecyclerView poiRecyclerView;
    private DrawMarker drawMarker;
    private DrawPolyLine drawPolyLine;
    private TextView switchMapText;

    private String title;
    /**
     * Static so a listener passed to startWithListener reaches the new activity; it is shared by
     * all instances, the last call wins, and onDestroy clears it.
     */
    private static OnLocateSelectListener locateSelectListener;
    private PatrolRoadLine patrolRoadLine;
    private List<String> otherLatlngs;
    private List<Integer> otherMarkerIcons;
    private List<Marker> otherMarkers;
    private List<Polyline> otherPolylines;
    private AMapControlt aMapControl;
    /**
     * One-shot flag: set just before a programmatic camera animation and consumed by the next
     * onCameraChangeFinish.
     */
    private boolean skipNextCameraChange = false;
    private boolean poiSelected = false;
    private boolean initialLocate = false;  // 首次定位标记,防止覆盖主动选中的位置
    private boolean updateTextOnRegeocode = true;  // 逆地址编码后是否更新顶部文字

    private Group nearbyGroup;
    private View toggleNearbyView;
    private AMapLocation locationClient;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_locate_select;
    }

    /**
     * Order matters: readIntentExtras fills title, mapType and the overlay lists used by the later
     * steps, and initMap creates aMapControl before initLocation animates the camera.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        readIntentExtras();
        initViews();
        initPoiList();
        initMap(savedInstanceState);
        initLocation();
    }

    /**
     * Looks up every view by id; all later steps assume these are non-null.
     */
    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        mapView = (TextureMapView) findView(R.id.mapview);
        okButton = (Button) findView(R.id.btn_ok);
        moveLocateButton = (ImageView) findView(R.id.fbtn_movelocate);
        searchLayout = (ConstraintLayout) findView(R.id.rl_search);
        locateNameText = (TextView) findView(R.id.tv_locate_name);
        addressText = (TextView) findView(R.id.tv_locate_adress);
        locateNameText = (TextView) findView(R.id.tv_locate_name);
        addressText = (TextView) findView(R.id.tv_locate_adress);
        selectLocateInfoLayout = (ConstraintLayout) findView(R.id.select_locate_info);
        nearbyText = (TextView) findView(R.id.tv_nearby);
        infoSelectIcon = (ImageView) findView(R.id.iv_locate_info_select);
        locateIcon = (ImageView) findView(R.id.iv_locate);
        poiRecyclerView = (RecyclerView) findView(R.id.rv_locate);
        infoLayout = (ConstraintLayout) findView(R.id.info_layout);
        searchValueText = (TextView) findView(R.id.et_search_value);
        switchMapText = (TextView) findView(R.id.tv_switch_map);
        toggleNearbyView = findView(R.id.view23);
        nearbyGroup = (Group) findView(R.id.group_nearby);
    }

    /**
     * Opens the picker with request code 1005; latlng is a string parsed by
     * MapStringUtil.parseLatLng, and a normal confirm answers with result code 1006.
     */
    public static void start(Activity activity, boolean isLocateInfo, String title, String latlng, String locateName, String adress) {
        Intent intent = new Intent(activity, LocateSelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isLocateInfo", isLocateInfo);
        intent.putExtra("latlng", latlng);
        intent.putExtra("locateName", locateName);
        intent.putExtra("adress", adress);
        activity.startActivityForResult(intent, 1005);
    }

    /**
     * Besides the plain start extras, this sets the pin icon, the initial map type and extra
     * markers, and stores the listener before launching. otherLatlng and otherMarkerIcon are
     * paired by index in buildOverlays, so the icon list must be at least as long as the point
     * list.
     */
    public static void startWithListener(Activity activity, boolean isLocateInfo, String title, String latlng, String locateName, String adress, int drawableId, int mapType, ArrayList<String> otherLatlng, ArrayList<Integer> otherMarkerIcon, OnLocateSelectListener listener) {
        locateSelectListener = listener;
        Intent intent = new Intent(activity, LocateSelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isLocateInfo", isLocateInfo);
        intent.putExtra("latlng", latlng);
        intent.putExtra("locateName", locateName);
        intent.putExtra("adress", adress);
        intent.putExtra("markerIcon", drawableId);
        intent.putExtra("mapType", mapType);
        intent.putStringArrayListExtra("otherLatlng", otherLatlng);
        intent.putIntegerArrayListExtra("otherMarkerIcon", otherMarkerIcon);
        activity.startActivityForResult(intent, 1005);
    }

    /**
     * Accepts only result code 101 carrying a "tip" extra, which is the answer from the search
     * page; a tip without a point only shows a failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && data != null) {
            Tip tip = data.getParcelableExtra("tip");
            if (tip != null && tip.getPoint() != null) {
                selectedLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                locateName = tip.getName();
                address = tip.getAddress();
                areaCode = tip.getAdcode();
                refreshLocateText();
                // Copies the header text into the search box, which is the tip name, or its
                // address when the name is empty.
                searchValueText.setText(locateNameText.getText().toString());
                // Without this flag the animation below would end in onCameraChangeFinish,
                // re-geocode the pin position and replace the tip's name with a plain address.
                skipNextCameraChange = true;
                aMapControl.animateToLatLngZoom(selectedLatLng, 15);
                searchPoisAround();
            } else {
                ToastUtil.showToast(instance, CommonUtils.getString(R.string.failed_to_obtain_location_please_try_again));
            }
        }
    }

    /**
     * Left empty on purpose: only finished moves re-select a point.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {}

    /**
     * Runs when any camera move ends; the three flags are checked in turn, and only the first one
     * that is set gets consumed and skips this move.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (skipNextCameraChange) {
            skipNextCameraChange = false;
            return;
        }
        if (poiSelected) {
            poiSelected = false;
            return;
        }
        if (initialLocate) {
            initialLocate = false;
            return;
        }
        // Maps the pin image to a map point: x is the icon's horizontal centre and y is its top
        // minus its height. For example, an icon at (500, 900) sized 60x80 gives the point (530,
        // 820).
        int[] xy = CommonUtils.getLocationOnScreen(locateIcon);
        Point iconTipPoint = new Point(xy[0] + locateIcon.getWidth() / 2, xy[1] - locateIcon.getHeight());
        selectedLatLng = aMapControl.screenToLatLng(iconTipPoint);
        FormUtils.bounceView(locateIcon);
        // Reverse geocodes with updateText true, so onRegeocodeSearched clears locateName and the
        // header shows the new formatted address and refreshes the POI list.
        requestRegeocode(true);
        // 搜索框清空
        searchValueText.setText("");
    }

    /**
     * Dispatches the clicks registered in initViews; the info row and the OK button both confirm
     * the current selection.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_switch_map) {
            toggleMapType();
        } else if (vId == R.id.rl_search) {
            openSearchPage();
        } else if (vId == R.id.select_locate_info) {
            confirmSelection();
        } else if (vId == R.id.btn_ok) {
            confirmSelection();
        } else if (vId == R.id.view23) {
            // The view with id view23 shows or hides the nearby POI group.
            nearbyGroup.setVisibility(nearbyGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (vId == R.id.fbtn_movelocate) {
            searchValueText.setText("");
            // Recenters on the device-location marker and reverse geocodes it; selectedLatLng
            // itself is only updated when the resulting camera move reaches onCameraChangeFinish,
            // unless a pending flag swallows that move.
            if (centerMarker != null) {
                aMapControl.animateToLatLngZoom(centerMarker.getPosition(), 15);
                aMapControl.getAddress(new LatLonPoint(centerMarker.getPosition().latitude, centerMarker.getPosition().longitude), this);
            }
        }
    }

    /**
     * Releases the map and the location client, and clears the static listener so it is not called
     * from a later screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aMapControl != null) {
            aMapControl.onDestroy();
        }
        if (locationClient != null) {
            locationClient.destroy();
        }
        locateSelectListener = null;
    }

    /**
     * Takes name, address, area code and city directly from the tapped POI, so no reverse geocode
     * overwrites the header text.
     */
    @Override
    public void onItemClick(View view, int position, Object obj) {
        PoiItem poiItem = (PoiItem) obj;
        selectedLatLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        locateName = poiItem.getTitle();
        address = poiItem.getSnippet();
        areaCode = poiItem.getAdCode();
        city = poiItem.getCityName();
        refreshLocateText();
        // 标记主动选中，跳过下一次相机变化
        poiSelected = true;
        // 居中地图到选中点
        aMapControl.animateToLatLngZoom(selectedLatLng, 15);
        // 收起附近列表
        nearbyGroup.setVisibility(View.GONE);
        // 刷新附近列表
        searchPoisAround();
    }

    /**
     * Called for every location update. The device marker follows each fix, but the fix only
     * becomes the selection while selectedLatLng is still null.
     */
    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == com.amap.api.location.AMapLocation.LOCATION_SUCCESS) {
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                boolean noTarget = selectedLatLng == null;
                if (noTarget) {
                    selectedLatLng = latLng;
                    aMapControl.animateToLatLngZoom(latLng, 15);
                }
                if (centerMarker == null) {
                    centerMarker = drawMarker.addLocationMarker(latLng);
                } else {
                    centerMarker.setPosition(latLng);
                }
                city = aMapLocation.getCity();
                // Expects locateName and address to be non-null, which refreshLocateText in
                // initLocation ensures by turning null into an empty string. Only when no name,
                // address or point was given does the fix's POI name and resolved address become
                // the initial selection.
                if (locateName.isEmpty() && address.isEmpty() && noTarget) {
                    locateName = aMapLocation.getPoiName();
                    locationClient.resolveAddress(instance, aMapLocation, new OnGeocoderSearchResult() {
                        @Override
                        public void onGeocoderResult(String adress) {
                            address = adress;
                            areaCode = aMapLocation.getAdCode();
                            refreshLocateText();
                            // Reverse geocodes with updateText false, so the POI list fills while
                            // the header keeps the POI name; the locateName field is still cleared
                            // by onRegeocodeSearched, but confirmSelection reads the header text.
                            requestRegeocode(false);
                        }
                    });
                }
            } else if (aMapLocation.getErrorCode() == 4) {
                locationClient.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            } else {
                if (locationClient.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
                    locationClient.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                }
            }
        }
    }

    /**
     * Forward geocoding is never requested here, so this stays empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Shared result handler for requestRegeocode and the locate button. On success it clears
     * locateName so the header falls back to the formatted address, uses a placeholder text when
     * that address is empty, and replaces the POI list. On failure codes it changes nothing but
     * the dialog.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        dismissDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                locateName = "";
                address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                areaCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                city = regeocodeResult.getRegeocodeAddress().getCity();
                if (address.isEmpty()) {
                    address = getStringRes(R.string.road_locate_no_adress);
                }
                if (updateTextOnRegeocode) {
                    refreshLocateText();
                }
            } else {
                ToastUtil.showStyledToast(instance, getString(R.string.no_result));
                address = "";
            }
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
                this.poiItems = pois;
                poiAdapter.setData(poiItems);
            }
        }
        // Reset on every result, so updateText false affects exactly one response.
        updateTextOnRegeocode = true;
    }

    /**
     * When a starting point is known, it is reverse geocoded without updating the text, so the
     * passed-in name and address stay visible while the nearby list loads.
     */
    private void initLocation() {
        if (selectedLatLng != null) {
            requestRegeocode(false);
        }
        refreshLocateText();
        moveCameraToTarget();
    }

    /**
     * A LocationHistory extra overrides the separate name, address, latlng and area code extras,
     * and it is the only source of city.
     */
    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        locateName = getIntent().getStringExtra("locateName");
        address = getIntent().getStringExtra("adress");
        sendLocate = getIntent().getBooleanExtra("isSendLocate", false);
        locateInfoMode = getIntent().getBooleanExtra("isLocateInfo", false);
        selectedLatLng = MapStringUtil.parseLatLng(getIntent().getStringExtra("latlng"));
        areaCode = getIntent().getStringExtra("areaCode");
        locationHistory = (LocationHistory) getIntent().getSerializableExtra("locationInfo");
        otherLatlngs = getIntent().getStringArrayListExtra("otherLatlng");
        otherMarkerIcons = getIntent().getIntegerArrayListExtra("otherMarkerIcon");
        // mapType is declared further down, but its initializer has already run when init calls
        // this method.
        mapType = getIntent().getIntExtra("mapType", mapTypeNormal);
        // The patrol line is handed over through DataHolder and cleared at once, so the next
        // screen that reads DataHolder does not see it again.
        if (DataHolder.getData() != null) {
            patrolRoadLine = (PatrolRoadLine) DataHolder.getData();
            DataHolder.setData(null);
        }
        // Only a parsable "latlng" extra sets initialLocate; a point from LocationHistory alone
        // does not, so its first camera move is treated like a pan.
        if (selectedLatLng != null) {
            initialLocate = true;
        }
        if (locationHistory != null) {
            locateName = locationHistory.getName();
            address = locationHistory.getAdress();
            selectedLatLng = MapStringUtil.parseLatLng(locationHistory.getLatlng());
            areaCode = locationHistory.getAreaCode();
            city = locationHistory.getCity();
        }
        if (title == null || title.isEmpty()) {
            title = CommonUtils.getString(R.string.current_position);
        }
    }

    private void initViews() {
        initToolbar(toolbar, toolbarTitle, title);
        infoSelectIcon.setImageResource(R.color.colorPrimary);
        locateNameText.setTextColor(ContextCompat.getColor(instance, R.color.colorPrimary));
        // Falls back to the default long-click marker icon when the caller gave no markerIcon.
        int markerResId = getIntent().getIntExtra("markerIcon", R.mipmap.road_map_longclick_marker_icon);
        locateIcon.setImageResource(markerResId);
        // Every clickable view routes through NoDoubleClickLisetener to this activity's onClick.
        switchMapText.setOnClickListener(new NoDoubleClickLisetener(this));
        moveLocateButton.setOnClickListener(new NoDoubleClickLisetener(this));
        searchLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        selectLocateInfoLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        okButton.setOnClickListener(new NoDoubleClickLisetener(this));
        toggleNearbyView.setOnClickListener(new NoDoubleClickLisetener(this));

    }

    /**
     * Turns null into empty strings and shows the name on the first line, or the address when the
     * name is empty. For example, name "" and address "X Road" shows "X Road" on both lines.
     */
    private void refreshLocateText() {
        if (locateName == null) locateName = "";
        if (address == null) address = "";
        locateNameText.setText(locateName.isEmpty() ? address : locateName);
        addressText.setText(address);
    }

    /**
     * aMapControl must exist before the marker and polyline helpers are built on its map; this
     * also starts the location client and the async overlay drawing.
     */
    private void initMap(Bundle savedInstanceState) {
        aMapControl = new AMapControlt(this, mapView);
        aMapControl.onCreate(savedInstanceState);
        aMapControl.setOnCameraChangeListener(this);
        drawMarker = new DrawMarker(aMapControl.getMap());
        drawPolyLine = new DrawPolyLine(aMapControl.getMap());
        // Any mapType value other than the satellite constant falls back to the normal map.
        if(mapType == mapTypeSatellite){
            setMapType(mapTypeSatellite);
        }else {
            setMapType(mapTypeNormal);
        }
        drawTownBoundary();
        startLocating();
        loadOverlaysAsync();
    }

    /**
     * The adapter starts on the empty poiItems list, which regeocode results later replace through
     * setData.
     */
    private void initPoiList() {
        poiAdapter = new LocatePoiItemAdapter(instance, R.layout.road_recycle_item_locate_info, poiItems);
        poiRecyclerView.addItemDecoration(new LinearLayoutDivider(instance, 0, 1, ContextCompat.getColor(instance, R.color.road_line_color), 24, 24));
        poiRecyclerView.setAdapter(poiAdapter);
        poiAdapter.setOnItemClickListener(this);
    }


    /**
     * Stores the flag that onRegeocodeSearched reads and then resets; selectedLatLng must be
     * non-null here.
     */
    private void requestRegeocode(boolean updateText) {
        updateTextOnRegeocode = updateText;
        aMapControl.getAddressWithExtensions(true, new LatLonPoint(selectedLatLng.latitude, selectedLatLng.longitude), LocateSelectActivity.this);
    }

    /**
     * Opens the input-tips search with request code 100; onActivityResult checks only the result
     * code, 101.
     */
    private void openSearchPage() {
        Intent intent = new Intent(instance, EventUploadLocateSearchInputTipsActivity.class);
        startActivityForResult(intent, 100);
    }

    private void startLocating() {
        locationClient = AMapLocation.create().setupListener(instance, this).resetLocationMode().start(1).self();
    }

    private void moveCameraToTarget() {
        if (selectedLatLng != null) {
            aMapControl.animateToLatLngZoom(selectedLatLng, 15);
        }
    }

    /**
     * Reads a boundary string saved under "user_towm_bound" plus the user's area name; each
     * "/"-separated segment is parsed as a list of points and drawn as its own polyline, and an
     * empty string draws nothing.
     */
    private void drawTownBoundary() {
        // Registered with RxApiManager under the class name and the "drawTown" tag; the string
        // that map returns is ignored by townBoundSubscriber.
        RxApiManager.get().add(getClass().getSimpleName(), "drawTown", Observable.just("").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String towmBound = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.getAreaName(), "");
                if (!towmBound.isEmpty()) {
                    for (String bound : towmBound.split("/")) {
                        new DrawPolyLine(aMapControl.getMap()).drawStyledPolyline(MapStringUtil.parseLatLngList(bound), true, 0xCC008FFF, 1, 11);
                    }
                }
                return CommonUtils.getString(R.string.approve_baosong);
            }
        }).compose(TransformUtils.io_main()).subscribe(townBoundSubscriber));
    }

    /**
     * Refreshes only the nearby list for selectedLatLng through its own listener, so the fields
     * and header stay as they are; a failed search keeps the old list.
     */
    private void searchPoisAround() {
        aMapControl.getAddress(new LatLonPoint(selectedLatLng.latitude, selectedLatLng.longitude), new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (i == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                    poiAdapter.setData(poiItems);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Receives the boundary-drawing stream and ignores every event, including errors.
     */
    Subscriber townBoundSubscriber = new Subscriber<String>() {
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

    /**
     * The mode depends on sendLocate first, then locateInfoMode. Only the default branch returns
     * data, and every branch needs a non-null selectedLatLng.
     */
    private void confirmSelection() {
        if (selectedLatLng != null) {
            if (sendLocate) {
                saveMapScreenshot();
            } else if (locateInfoMode) {
                NaviUtils.startNavi(instance, selectedLatLng, "");
            } else {
                Intent intent = getIntent();
                // The result string puts longitude first: lat 30.2 and lon 120.1 become
                // "120.1,30.2". Name and address come from the header views, so the name may be
                // the address fallback.
                intent.putExtra("latlng", selectedLatLng.longitude + "," + selectedLatLng.latitude);
                intent.putExtra("name", locateNameText.getText().toString());
                intent.putExtra("adress", addressText.getText().toString());
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("city", city);
                // Reuses the incoming LocationHistory when one was passed, overwriting its fields.
                if (locationHistory == null) {
                    locationHistory = new LocationHistory();
                }
                locationHistory.setName(locateNameText.getText().toString());
                locationHistory.setLatlng(MapStringUtil.formatLatLng(selectedLatLng));
                locationHistory.setAdress(addressText.getText().toString());
                locationHistory.setAreaCode(areaCode);
                locationHistory.setCity(city);
                intent.putExtra("locateInfo", locationHistory);
                // The result intent, the RxBus event and the listener all receive the same
                // LocationHistory object.
                setResult(1006, intent);
                RxBus.get().post("rxLocateSelectTag", locationHistory);
                if (locateSelectListener != null) {
                    locateSelectListener.onLocateSelected(locationHistory);
                }
                baseFinish();
            }
        } else {
            ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.please_choose_a_location));
        }
    }

    /**
     * Runs buildOverlays through the io_main transformer; the emitted value is ignored.
     */
    private void loadOverlaysAsync() {
        Observable.just("").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                buildOverlays();
                return null;
            }
        }).compose(TransformUtils.io_main()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        });
    }

    /**
     * Adds one marker per extra point, using the icon at the same index, and one red polyline per
     * child section of the patrol line; the created overlays are kept in otherMarkers and
     * otherPolylines.
     */
    private void buildOverlays() {
        if (otherLatlngs != null && !otherLatlngs.isEmpty()) {
            otherMarkers = new ArrayList<>();
            for (int i = 0; i < otherLatlngs.size(); i++) {
                Marker m = drawMarker.addIconMarker(MapStringUtil.parseLatLng(otherLatlngs.get(i)), otherMarkerIcons.get(i));
                otherMarkers.add(m);
            }
        }
        // Expects getChildSection to return a non-null list whenever a patrol line was handed
        // over.
        if (patrolRoadLine != null && !patrolRoadLine.getChildSection().isEmpty()) {
            otherPolylines = new ArrayList<>();
            for (PatrolRoad section : patrolRoadLine.getChildSection()) {
                Polyline p = drawPolyLine.drawPolylineFromCoords(section.getMapAxis(), false, 12, 0x99FF0006, 2);
                otherPolylines.add(p);
            }
        }
    }

    private int pendingRequests = 0;

    /**
     * Changes the map type together with the toggle's label and icon, so the button always shows
     * the current mode.
     */
    private void setMapType(int type) {
        if (type == mapTypeSatellite) {
            aMapControl.getMap().setMapType(aMapControl.satelliteMapType);
            switchMapText.setText("卫星");
            switchMapText.setCompoundDrawablesWithIntrinsicBounds(null, CommonUtils.getDrawable(R.mipmap.icon_map_wx), null, null);
        } else {
            aMapControl.getMap().setMapType(aMapControl.normalMapType);
            switchMapText.setText("标准");
            switchMapText.setCompoundDrawablesWithIntrinsicBounds(null, CommonUtils.getDrawable(R.mipmap.icon_map_bz), null, null);
        }
    }

    /**
     * Local codes for the "mapType" extra, not AMap's own map-type values.
     */
    private final int mapTypeNormal = 1;
    private final int mapTypeSatellite = 2;
    private int mapType= mapTypeNormal;

    /**
     * Reads the live type from the map rather than mapType, which only holds the value from the
     * intent and is never updated here.
     */
    private void toggleMapType() {
        if (aMapControl.getMap().getMapType() == aMapControl.satelliteMapType) {
            setMapType(mapTypeNormal);
        } else {
            setMapType(mapTypeSatellite);
        }
    }

    /**
     * The loading dialog stays open until the map delivers the screenshot callback.
     */
    private void saveMapScreenshot() {
        showLoadingDialog();
        mapView.getMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            // Writes the bitmap as a PNG to external storage under "test_" plus a 14-digit
            // yyyyMMddHHmmss timestamp and finishes if compression succeeds; a null bitmap only
            // closes the dialog.
            @Override
            public void onMapScreenShot(final Bitmap bitmap, int status) {
                dismissDialog();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                if (null == bitmap) {
                    return;
                }
                try {
                    FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/test_" + dateFormat.format(new Date()) + ".png");
                    boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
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
                    if (b) {
                        UUID.randomUUID().toString();
                        baseFinish();
                    } else {
                        ToastUtil.showToast(instance, buffer.append("截屏失败 ").toString());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(instance, "截屏失败 ");
                }
            }
        });
    }

    /**
     * Callback used by startWithListener; confirmSelection calls it with the same LocationHistory
     * it puts into the result intent.
     */
    public interface OnLocateSelectListener {
        void onLocateSelected(LocationHistory locateHistoryInfo);
    }
}
