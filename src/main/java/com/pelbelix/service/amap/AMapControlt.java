/*
 * Wraps an AMap map view with lifecycle calls, camera moves that fit point sets, polyline drawing
 * from '/'-separated strings, reverse geocoding, district search and a hand-built tap detector.
 * onCreate must run first, since it fetches the AMap object and UiSettings that most other methods
 * use. Touches reported through setTouchListener reach onTouchUp. There, a release within the
 * double-tap window cancels the pending single-tap message; otherwise a new one is posted with a
 * delay. The main-thread handler then turns the stored screen point into a LatLng for the click
 * listener.
 */
package com.pelbelix.service.amap;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.BigDecimalUtil;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 对高德地图的封装
 */

public class AMapControlt implements AMap.OnMapLoadedListener {

    private Context context;
    /**
     * Set only by the two-argument constructor. onCreate, getMap and onDestroy dereference it, so
     * they need that constructor.
     */
    private TextureMapView mapView = null;
    private AMap aMap = null;
    private UiSettings uiSettings;
    private boolean mapLoaded = false;

    private GeocodeSearch geocodeSearch;

    /**
     * Public so callers can compare them against getMap().getMapType(). toggleMapType and
     * switchMapType test against these two values.
     */
    public int satelliteMapType = AMap.MAP_TYPE_SATELLITE;//卫星图
    public int normalMapType = AMap.MAP_TYPE_NORMAL;//标准图

    private OnClickByTouchListener clickListener;
    /**
     * Last resolved tap point in screen pixels. After a double tap it holds the midpoint of the
     * two releases.
     */
    private float clickX;
    private float clickY;

    //当前地图操作行为类型
    private String currentAction = "action.type.none";
    private String singleClickAction = "action.type.once.click";
    private String doubleClickAction = "action.type.double.click";
    private String moveAction = "action.type.move";
    private String noneAction = "action.type.none";

    /**
     * Window in milliseconds. A release within 500 ms of the previous release counts as a double
     * tap, and a single tap is reported only after this same delay.
     */
    private float doubleClickInterval = 500;

    /**
     * Starts at construction time, so a release within 500 ms of creating the object is treated as
     * a double tap and paired with the -1 coordinates below.
     */
    private long lastClickTime = System.currentTimeMillis();
    private float lastClickX = -1;
    private float lastClickY = -1;
    private float touchX;
    private float touchY;
    /**
     * Cleared once the finger drifts more than 5 pixels from the down point. A release then posts
     * no single-tap message.
     */
    private boolean pressValid = false;
    private float downX;
    private float downY;

    /**
     * The what code of the delayed single-tap message. It is also used to cancel that message on a
     * double tap or on destroy.
     */
    private final int clickMessage = 255;
    /**
     * Bound to the main looper, so the click listener always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case clickMessage: //单击
                    // touchX and touchY were stored by scheduleSingleClick when this message was
                    // posted.
                    clickX = touchX;
                    clickY = touchY;
                    currentAction = singleClickAction;
                    if (clickListener != null) {
                        // Truncates the float pixels toward zero, so 120.7 becomes 120.
                        Point pt = new Point((int) clickX, (int) clickY);
                        LatLng mLatLng = screenToLatLng(pt);
                        clickListener.onMapClick(mLatLng);
                    }
                    break;
            }
        }
    };

    public AMapControlt(Context context) {
        this.context = context;
    }

    public AMapControlt(Context context, TextureMapView mapView) {
        this.mapView = mapView;
        this.context = context;
    }

    /**
     * 获取界面中心
     */
    public LatLng getVisibleCenter() {
        // Corners come as farLeft, farRight, nearLeft, nearRight, so index 0 is top-left, 2 is
        // bottom-left and 3 is bottom-right. The midpoint is only exact for an unrotated, untilted
        // view, which onCreate sets up by disabling those gestures.
        LatLng[] latLngArray = getVisibleRegionCorners();
        LatLng mLeftTopLatLng = latLngArray[0];
        LatLng mLeftLatLng = latLngArray[2];
        LatLng mRightLatLng = latLngArray[3];

        Integer scale = 2;

        Integer  mc_y = 20;
        // Adds half the span to the bottom-left corner on each axis. For latitudes 29.0 at the
        // bottom and 30.0 at the top, the center latitude is 29.0 + 1.0 / 2 = 29.5.
        double top_y = BigDecimalUtil.sub(mLeftTopLatLng.latitude, mLeftLatLng.latitude);
        double center_y = BigDecimalUtil.div(top_y, scale, mc_y);
        Double p_y = BigDecimalUtil.add(mLeftLatLng.latitude, center_y);

        double right_x = BigDecimalUtil.sub(mRightLatLng.longitude, mLeftLatLng.longitude);
        double center_x = BigDecimalUtil.div(right_x, scale, mc_y);
        Double p_x = BigDecimalUtil.add(mLeftLatLng.longitude, center_x);

        LatLng mLatLng = new LatLng(p_y, p_x);

        return mLatLng;
    }

    /**
     * 获取可视区域的四个角：左上、右上、左下、右下
     */
    public LatLng[] getVisibleRegionCorners() {
        // Needs aMap, set by onCreate or getMap. The result changes with every camera move.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        return new LatLng[]{visibleRegion.farLeft, visibleRegion.farRight, visibleRegion.nearLeft,
                visibleRegion.nearRight};
    }

    private void onTouchUp(float x, float y) {
        // Measured from the previous release, not the previous press.
        long lastInterval = System.currentTimeMillis() - lastClickTime;
        if (lastInterval < doubleClickInterval) { //双击
            // Removes the single tap posted by the first release, so a double tap delivers no
            // onMapClick.
            handler.removeMessages(clickMessage);
            // The double-tap point is the midpoint: releases at (100,200) and (110,210) give
            // (105,205).
            clickX = (lastClickX + x) / 2;
            clickY = (lastClickY + y) / 2;
            currentAction = doubleClickAction;
        } else {
            scheduleSingleClick(x, y);
        }
        // Stored in both branches, so a third quick release pairs with the second one.
        lastClickX = x;
        lastClickY = y;
        lastClickTime = System.currentTimeMillis();
    }


    /**
     * Returns null for null or empty input. Otherwise it seeds every extreme with element 0 and
     * compares element i+1 on each step, so every element is checked once. A single point gives
     * zero-size bounds.
     */
    public static LatLngBounds getBoundsOf(List<LatLng> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        LatLng maxLng = list.get(0);
        LatLng minLng = list.get(0);
        LatLng minLat = list.get(0);
        LatLng maxLat = list.get(0);
        for (int i = 0; i < list.size() - 1; i++) {
            try {
                if (list.get(i + 1).longitude > maxLng.longitude) {
                    maxLng = list.get(i + 1);
                }
                if (list.get(i + 1).longitude < minLng.longitude) {
                    minLng = list.get(i + 1);
                }
                if (list.get(i + 1).latitude < minLat.latitude) {
                    minLat = list.get(i + 1);
                }
                if (list.get(i + 1).latitude > maxLat.latitude) {
                    maxLat = list.get(i + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only latitude is padded: 12.5% of the span, with half of it added below and all of it
        // above. Latitudes 30.0 to 31.6 give an offset of 0.2, so the bounds run from 29.9 to
        // 31.8. Longitude is not padded.
        double latSpan = maxLat.latitude - minLat.latitude;
        double latOffset = latSpan * 0.125;
        LatLng southwest = new LatLng(minLat.latitude - (latOffset/2), minLng.longitude);
        LatLng northeast = new LatLng(maxLat.latitude + latOffset * 1, maxLng.longitude);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * 屏幕坐标转换为经纬度
     */
    public LatLng screenToLatLng(Point point) {
        // Uses the projection of the camera at call time. For a single tap, that is the camera 500
        // ms after the release.
        return aMap.getProjection().fromScreenLocation(point);
    }

    private void scheduleSingleClick(float x, float y) {
        // Only a press that stayed within 5 pixels posts a tap. The point waits in touchX and
        // touchY for the handler.
        if (pressValid) {
            touchX = x;
            touchY = y;
            Message message = new Message();
            message.what = clickMessage;
            // Delayed by the whole double-tap window, so a second release can still cancel it.
            handler.sendMessageDelayed(message, (long) doubleClickInterval);
        }
    }


    /**
     * 移动地图到指定的经纬度范围，以适应显示。
     * 使用指定的padding值。
     *
     * @param boundsList 要显示的经纬度,
     * @param padding    padding
     */
    public void animateToBounds(List<LatLng> boundsList, int padding) {
        // Null or empty input returns early, so getBoundsCameraUpdate never yields null here.
        if (boundsList == null || boundsList.isEmpty()) {
            return;
        }
        try {
            CameraUpdate cameraUpdate = getBoundsCameraUpdate(boundsList, padding);
            // Animates over 400 ms with no callback. Any exception, including a null aMap before
            // onCreate, is printed and ignored.
            aMap.animateCamera(cameraUpdate, 400, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as animateToBounds, but with separate padding for each side.
     */
    public void animateToBoundsRect(List<LatLng> boundsList, int leftPadding,int topPadding,int rightPadding,int bottomPadding) {
        if (boundsList == null || boundsList.isEmpty()) {
            return;
        }
        try {
            CameraUpdate cameraUpdate = getBoundsRectCameraUpdate(boundsList, leftPadding,topPadding,rightPadding,bottomPadding);
            aMap.animateCamera(cameraUpdate, 400, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when the list is null or empty. The padding is applied to every side of
     * the padded bounds from getBoundsOf.
     */
    public CameraUpdate getBoundsCameraUpdate(List<LatLng> boundsList, int padding) {
        LatLngBounds bounds = getBoundsOf(boundsList);
        if (bounds == null) {
            return null;
        }
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return CameraUpdateFactory.newLatLngBounds(bounds, padding);
    }

    public CameraUpdate getBoundsRectCameraUpdate(List<LatLng> boundsList, int leftPadding,int topPadding,int rightPadding,int bottomPadding) {
        LatLngBounds bounds = getBoundsOf(boundsList);
        if (bounds == null) {
            return null;
        }
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // The factory takes padding as left, right, top, bottom, so the arguments are reordered
        // from this method's left, top, right, bottom.
        return CameraUpdateFactory.newLatLngBoundsRect(bounds, leftPadding,rightPadding,topPadding,bottomPadding);
    }

    /**
     * 初始化AMap对象
     */
    public void onCreate(Bundle savedInstanceState) {
        // The view must get onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);
        // Declares privacy display and consent to the SDK before the map object is fetched.
        // Consent is always passed as true.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        // Keeps an AMap that getMap has already fetched.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setOnMapLoadedListener(this);
        if (aMap != null) {
            // Cached here. The gesture and zoom-control setters below do nothing until this
            // assignment runs.
            uiSettings = aMap.getUiSettings();
            // 禁用旋转手势
            setRotateGesturesEnabled(false);
            // 禁用倾斜手势
            setTiltGesturesEnabled(false);
            // 隐藏缩放按钮
            setZoomControlsEnabled(false);
            // 显示比例尺
            uiSettings.setScaleControlsEnabled(true);
            //显示logo
            setLogoVisible(true);
        }
    }
    /**
     * 显示或隐藏高德logo
     */
    public void setLogoVisible(boolean visible) {
        // Hiding moves the logo off the bottom edge with a margin of -150, not through a
        // visibility flag.
        if (visible) {
            aMap.getUiSettings().setLogoBottomMargin(0);
        } else {
            aMap.getUiSettings().setLogoBottomMargin(-150);
        }
    }

    /**
     * 移动地图到指定的经纬度范围（无动画）。
     *
     * @param boundsList 要显示的经纬度,
     * @param padding    padding
     */
    public void moveToBounds(List<LatLng> boundsList, int padding) {
        // Same guard and bounds as animateToBounds, but jumps without animation.
        if (boundsList == null || boundsList.isEmpty()) {
            return;
        }
        try {
            CameraUpdate cameraUpdate = getBoundsCameraUpdate(boundsList, padding);
            aMap.moveCamera(cameraUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描画直线
     *
     * @param line   描画直线的工具
     * @param points 点字符串，各段之间以/隔开
     */
    public void drawPolyLines(final DrawPolyLine line, String points, boolean moveWholeMap, boolean animate, @ColorInt final int color) {
        // The subscriber ignores the returned list. Drawing and camera moves happen inside the map
        // step, and an exception there reaches onError, which does nothing.
        Observable.just(points).compose(TransformUtils.<String>io_main()).map(new Func1<String, List<Polyline>>() {
            @Override
            public List<Polyline> call(String strPoints) {
                List<Polyline> polylineList = new ArrayList<Polyline>();
                // An empty string draws nothing and leaves the camera alone. Padding for the
                // camera animation is 5 on the left, top and right and 20 at the bottom.
                if (!strPoints.isEmpty()) {
                    int left = 5, right = 5, top = 5, bottom = 20;
                    polylineList = buildPolylines(strPoints, line, color, moveWholeMap, animate, left, top, right, bottom);
                }
                return polylineList;
            }
        })
                .subscribe(new Subscriber<List<Polyline>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Polyline> polylineList) {
                    }
                });
    }

    /**
     * 设置地图触摸监听，用于识别单击
     */
    public void setTouchListener(OnClickByTouchListener listener) {
        this.clickListener = listener;
        // Replaces any earlier touch listener on the map. Needs aMap from onCreate.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                float pointX = event.getX();
                float pointY = event.getY();
                int eventAction = event.getAction();
                if (eventAction == MotionEvent.ACTION_DOWN) {///按下時
                    // Each press starts a new tap candidate and records the origin for the drift
                    // check.
                    pressValid = true;
                    downX = pointX;
                    downY = pointY;
                } else if (eventAction == MotionEvent.ACTION_MOVE) {///移动时
                    float dx = downX - pointX;
                    float dy = downY - pointY;
                    // More than 5 pixels on either axis turns the press into a drag. Moving from
                    // (100,100) to (106,100) cancels the tap; moving to (104,104) does not.
                    if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                        pressValid = false;
                    }
                    clickX = pointX;
                    clickY = pointY;
                    currentAction = moveAction;
                } else if (eventAction == MotionEvent.ACTION_UP) {//提起时
                    // Every release goes to onTouchUp, even after a drag. A drag released within
                    // 500 ms of a tap therefore still cancels that tap's pending click.
                    onTouchUp(event.getX(), event.getY());
                }
            }
        });
    }

    /**
     * 构建线条集合
     *
     * @param input        点字符串，各段之间以/隔开
     * @param moveWholeMap 是否按线条范围限制地图可视区域
     * @param animate      是否将镜头移动到线条范围
     */
    public List<Polyline> buildPolylines(String input, DrawPolyLine line
            , @ColorInt int color, boolean moveWholeMap, boolean animate
            , int left, int top, int right, int bottom) {
        // Draws one polyline per '/'-separated segment parsed by MapStringUtil, passing
        // moveToWidth as 11. Null results from drawStyledPolyline are left out of the list.
        List<Polyline> polylineList = new ArrayList<>();
        String[] segments = input.split("/");
        for (String s : segments) {
            List<LatLng> points = MapStringUtil.parseLatLngList(s);
            Integer moveToWidth = 11;
            Polyline polyline = line.drawStyledPolyline(points, true, color, 1, moveToWidth);
            if (polyline != null) {
                polylineList.add(polyline);
            }
        }
        //经纬度集合
        List<LatLng> latLngPoints = MapStringUtil.parseLatLngList(input.replace("/", ";"));
        //计算范围
        LatLngBounds boundsOf = getBoundsOf(latLngPoints);
        if (boundsOf == null) {
            // Returns a new empty list, not polylineList, when no points parse.
            return new ArrayList<>();
        }
        LatLng boundsOfSouthwest = boundsOf.southwest;
        LatLng boundsOfNortheast = boundsOf.northeast;
        // Latitude span over longitude span of the padded bounds. A box 0.9 tall and 1.8 wide
        // gives 0.5.
        float sAndN = (float) ((boundsOfNortheast.latitude - boundsOfSouthwest.latitude) / (boundsOfNortheast.longitude - boundsOfSouthwest.longitude));
        Point screenSize = CommonUtils.getScreenSize();

        // Divided as floats, so 2340 by 1080 gives about 2.17.
        float screenHW = (float) screenSize.y / screenSize.x;
        // Combines the box shape with the screen shape: 0.5 times about 2.17 gives about 1.08.
        float scale = sAndN * screenHW;
        String southwestText = MapStringUtil.formatLatLng(boundsOfSouthwest).replace(";", "");//经度在前纬度在后
        String northeastText = MapStringUtil.formatLatLng(boundsOfNortheast).replace(";", "");//经度在前纬度在后
        if (moveWholeMap) {
            // Parsed back from formatted text, so the limits carry float precision rather than the
            // doubles in boundsOf.
            float southLat = Float.valueOf(southwestText.split(",")[1]);
            float westLng = Float.valueOf(southwestText.split(",")[0]);
            float northLat = Float.valueOf(northeastText.split(",")[1]);
            float eastLng = Float.valueOf(northeastText.split(",")[0]);
            // Latitude margin is a fixed 0.2 degrees. Longitude margin is scale * 0.2, so 1.08
            // gives about 0.22 on each side.
            double lngOffset = scale * 0.2;
            aMap.setMapStatusLimits(new LatLngBounds(new LatLng(southLat - 0.2, westLng - lngOffset), // 西南角
                    new LatLng(northLat + 0.2, eastLng + lngOffset))); // 东北角
        }
        if (animate) {
            // Jumps to a fixed pair of corner points instead of the lines' own bounds. This
            // happens when the user's area id starts with "460000" and input equals the boundary
            // cached under "user_towm_bound" plus the area name. Needs non-null user info.
            if ((UserHelper.get().getUserInfo().getAreaid() + "").startsWith("460000") && input.equals(SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.get().getUserInfo().getAreaName(), ""))) {
                List<LatLng> boundsList = new ArrayList<>();
                boundsList.add(new LatLng(20.316474, 108.196875));
                boundsList.add(new LatLng(18.049046, 111.469485));
                moveToBounds(boundsList, 40);
            } else {
                if (latLngPoints == null || latLngPoints.isEmpty()) {
                } else {
                    // animateToBoundsRect recomputes the same padded bounds from these points and
                    // applies the per-side padding.
                    animateToBoundsRect(latLngPoints,left,top,right,bottom);
                }
            }
        }
        return polylineList;
    }


    /**
     * 将地图滑动至指定经纬度
     */
    public void moveTo(LatLng latLng) {
        // Keeps the current zoom and changes only the center, using the SDK's default animation.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * 将地图滑动至指定经纬度并设置缩放比例
     */
    public void animateToLatLngZoom(LatLng latLng, int zoom) {
        // zoom is an int, so fractional levels cannot be requested.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        aMap.animateCamera(cameraUpdate);
    }


    /**
     * 缩小地图
     */
    public void zoomOut() {
        aMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * 放大地图
     */
    public void zoomIn() {
        aMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    /**
     * Starts an asynchronous reverse geocode within 500 m of point, asking for all extensions.
     * Results arrive in listener, each call replaces the stored GeocodeSearch, and AMapException
     * is rethrown unchecked.
     */
    public void getAddress(LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        try {
            geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(listener);
            RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);// 第一个参数表示一个坐标点，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            query.setExtensions("all");
            geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as getAddress, except baseOrAll picks "all" when true and "base" when false.
     */
    public void getAddressWithExtensions(boolean baseOrAll, LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        try {
            geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(listener);
            RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);// 第一个参数表示一个坐标点，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            query.setExtensions(baseOrAll ? "all" : "base");
            geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Searches districts by keyword with boundary data. Results reach listener asynchronously, and
     * a construction failure is rethrown unchecked.
     */
    public void searchDistrict(String region, DistrictSearch.OnDistrictSearchListener listener) {
        try {
            DistrictSearch districtSearch = new DistrictSearch(context);//Context 为Android的上下文
            DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();//keywords表示检索关键字,如中国,北京,天安门等
            districtSearchQuery.setKeywords(region);//设置关键字
            districtSearchQuery.setShowBoundary(true);//是否返回边界值
            districtSearch.setQuery(districtSearchQuery);
            districtSearch.setOnDistrictSearchListener(listener);
            districtSearch.searchDistrictAsyn();//开始搜索
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 需要在Activity的onDestroy()时调用mapView.onDestroy();实现地图生命周期管理
     */
    public void onDestroy() {
        // Removes a pending single tap first, so the handler cannot project a point on a destroyed
        // map.
        handler.removeMessages(clickMessage);
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        mapLoaded = true;
    }

    //获取地图对象
    public AMap getMap() {
        // Fetches lazily, so it works before onCreate, but uiSettings stays null in that case.
        return aMap != null ? aMap : (aMap = mapView.getMap());
    }

    public float getZoom() {
        return aMap.getCameraPosition().zoom;
    }

    /**
     * Has no effect until onCreate has cached uiSettings; the same holds for the two setters
     * below.
     */
    public void setRotateGesturesEnabled(Boolean rotateGesturesEnabled) {
        //旋转手势
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(rotateGesturesEnabled);
        }
    }

    public void setTiltGesturesEnabled(Boolean tiltGesturesEnabled) {
        //倾斜手势
        if (uiSettings != null) {
            uiSettings.setTiltGesturesEnabled(tiltGesturesEnabled);
        }
    }

    public void setZoomControlsEnabled(Boolean zoomControlsEnabled) {
        //缩放按钮
        if (uiSettings != null) {
            uiSettings.setZoomControlsEnabled(zoomControlsEnabled);
        }
    }

    /**
     * 按当前地图图层刷新按钮的文字和图标
     *
     * @param tv 显示图层的按钮
     */
    public void toggleMapType(TextView tv) {
        // Does not change the layer. It sets the current type again and updates the label and icon
        // to match. Types other than normal and satellite leave the button unchanged.
        if (aMap.getMapType() == normalMapType) {
            aMap.setMapType(normalMapType);
            tv.setText("标准");
            Drawable normalIcon = CommonUtils.getDrawable(com.pelbelix.service.R.mipmap.icon_map_bz);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, normalIcon, null, null);
        } else if (aMap.getMapType() == satelliteMapType) {
            aMap.setMapType(satelliteMapType);
            tv.setText("卫星");
            Drawable satelliteIcon = CommonUtils.getDrawable(com.pelbelix.service.R.mipmap.icon_map_wx);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, satelliteIcon, null, null);
        }
    }

    /**
     * 在卫星图和标准图之间切换地图图层
     *
     * @param tv 显示图层的按钮
     */
    public void switchMapType(TextView tv) {
        // Satellite switches to normal. Any other type, including normal, switches to satellite,
        // and the button then shows the new layer.
        if (aMap.getMapType() == satelliteMapType) {
            aMap.setMapType(normalMapType);
            tv.setText("标准");
            Drawable normalIcon = CommonUtils.getDrawable(com.pelbelix.service.R.mipmap.icon_map_bz);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, normalIcon, null, null);
        } else {
            aMap.setMapType(satelliteMapType);
            tv.setText("卫星");
            Drawable satelliteIcon = CommonUtils.getDrawable(com.pelbelix.service.R.mipmap.icon_map_wx);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, satelliteIcon, null, null);
        }
    }

    /**
     * 切换地图图层
     */
    public void setMapType(int mapType) {
        aMap.setMapType(mapType);
    }

    // 地图单击回调
    public interface OnClickByTouchListener {
        /**
         * Called only for single taps, 500 ms after release, with the point already converted from
         * screen pixels.
         */
        void onMapClick(LatLng latlon);
    }

    /**
     * 设置自定义的InfoWindow
     */
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter mInfoWindowAdapter) {
        // This and the listener setters below need aMap, so they must run after onCreate or
        // getMap.
        aMap.setInfoWindowAdapter(mInfoWindowAdapter);
    }

    /**
     * 对marker标注点点击响应事件
     */
    public void setOnMarkerClickListener(AMap.OnMarkerClickListener mOnMarkerClickListener) {
        aMap.setOnMarkerClickListener(mOnMarkerClickListener);
    }

    /**
     * 对marker标注拖拽事件
     */
    public void setOnMarkerDragListener(AMap.OnMarkerDragListener mOnMarkerDragListener) {
        aMap.setOnMarkerDragListener(mOnMarkerDragListener);
    }

    /**
     * 对地图的点击事件
     */
    public void setOnMapClickListener(AMap.OnMapClickListener mOnMapClickListener) {
        aMap.setOnMapClickListener(mOnMapClickListener);
    }

    /**
     * 对镜头到达某个位置的监听
     */
    public void setOnCameraChangeListener(AMap.OnCameraChangeListener mOnCameraChangeListener) {
        aMap.setOnCameraChangeListener(mOnCameraChangeListener);
    }

    /**
     * 对地图的长按事件
     */
    public void setOnMapLongClickListener(AMap.OnMapLongClickListener mOnMapLongClickListener) {
        aMap.setOnMapLongClickListener(mOnMapLongClickListener);
    }
}
