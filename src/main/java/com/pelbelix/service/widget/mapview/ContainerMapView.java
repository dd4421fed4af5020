/*
 * A map widget that inflates a fixed layout of a map, pull arrow, locate, satellite and navigation
 * buttons, and forwards map lifecycle and location fixes to helper objects. The host must call
 * onCreate(Bundle) first, because that builds the map controller, marker and line helpers and the
 * location client, which every click and location callback uses. onResume restarts the marker
 * sensor, and detaching from the window tears all three down. Location fixes arrive in
 * onLocationChanged, which keeps a single GPS marker, moves the camera on every fix after the
 * first, and passes each good fix to the optional listener. Touch handling stops parent containers
 * from stealing gestures while a finger is on the map.
 */
package com.pelbelix.service.widget.mapview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.MapFullScreenUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部上拉地图
 */
public class ContainerMapView extends ConstraintLayout implements OnNoDoubleClickLisetener, AMapLocationListener {


    /**
     * Receives each successful location fix after the marker has been updated.
     */
    public interface OnLocateListener {
        void onLocate(com.amap.api.location.AMapLocation aMapLocation);
    }

    /**
     * Called when the navigation text button is clicked, and nothing else is done on that click.
     */
    public interface OnNaviListener {
        void onNavi();
    }

    private View container;
    //上拉收缩箭头
    private ImageView pullIcon;
    //定位按钮
    private ImageView locateIcon;
    //地图卫星切换
    private TextView switchMapView;
    //导航按钮
    private TextView naviView;

    //高德地图容器
    private TextureMapView mapView;
    /**
     * Created in onCreate and null until then; every later map call goes through it.
     */
    private AMapControlt aMapControl;
    private DrawMarker drawMarker;
    private DrawPolyLine drawPolyLine;
    /**
     * The single GPS marker, created on the first good fix and then only moved.
     */
    private Marker locateMarker;
    private AMapLocation location;
    //定位到地址
    private LatLng myLocate;
    //第一次定位标志
    private boolean initLocate = true;
    /**
     * While true, a good fix updates the marker without moving the camera, so the first fix leaves
     * the map view where it is.
     */
    private boolean firstLocate = true;
    private OnLocateListener onLocateListener;
    private OnNaviListener onNaviListener;

    //上拉收起时需要隐藏的控件
    private List<View> pullHiddenViews;
    /**
     * Passed to the full-screen toggle as is and may be null.
     */
    private List<View> pullVisibleViews;
    //收起时基础高度
    private int pullBaseHeight;

    public ContainerMapView(Context context) {
        this(context, null);
    }

    public ContainerMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainerMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor, so the layout and its buttons exist before any caller can reach
     * the view.
     */
    private void init(AttributeSet attrs, int defStyle) {
        container = LayoutInflater.from(getContext()).inflate(R.layout.road_view_map_container, this);
        TypedArray mapTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ContainerMapView, defStyle, 0);
        // The cmv_initlocate attribute decides whether onCreate starts locating on its own; it
        // defaults to true when the attribute is absent.
        initLocate = mapTypedArray.getBoolean(R.styleable.ContainerMapView_cmv_initlocate, true);
        mapTypedArray.recycle();
        findViews();
        setClickListeners();
    }

    private void findViews() {
        mapView = container.findViewById(R.id.mapView);
        pullIcon = container.findViewById(R.id.iv_pull);
        locateIcon = container.findViewById(R.id.iv_locate);
        switchMapView = container.findViewById(R.id.tv_switch_map);
        naviView = container.findViewById(R.id.tv_navi);
    }

    private void setClickListeners() {
        pullIcon.setOnClickListener(new NoDoubleClickLisetener(this));
        locateIcon.setOnClickListener(new NoDoubleClickLisetener(this));
        switchMapView.setOnClickListener(new NoDoubleClickLisetener(this));
        naviView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Must run before any click or location callback, since those use aMapControl, drawMarker and
     * location, which stay null until this runs.
     */
    public void onCreate(Bundle savedInstanceState) {
        aMapControl = new AMapControlt(getContext(), mapView);
        aMapControl.onCreate(savedInstanceState);
        //绘制地图marker的辅助对象
        drawMarker = new DrawMarker(aMapControl.getMap());
        drawMarker.startSensor(getContext());
        //绘制地图线条的辅助对象
        drawPolyLine = new DrawPolyLine(aMapControl.getMap());
        //地图定位
        location = AMapLocation.create().setupListener(getContext(), this).self();
        // Needs location to have been created just above, so locating starts at the end of
        // onCreate.
        if (initLocate) {
            locate();
        }
    }

    /**
     * Null check lets this be called safely before onCreate, when drawMarker does not exist yet.
     */
    public void onResume() {
        if (drawMarker != null) {
            drawMarker.resumeSensor();
        }
    }

    /**
     * Each button is wrapped in NoDoubleClickLisetener, which passes clicks back here, so the
     * dispatch is done by view id.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_pull) {
            if (pullHiddenViews == null) {
                pullHiddenViews = new ArrayList<>();
            }
            // The list is created empty on first use so the toggle always gets a non-null list.
            // The cast requires the view's context to be an Activity. The expanded height comes
            // from the qb_px_200 dimension.
            MapFullScreenUtils.toggleFullScreen((Activity) getContext(), mapView, pullIcon, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_200), pullHiddenViews, pullBaseHeight, pullVisibleViews);
        } else if (vId == R.id.iv_locate) {
            locate();
        } else if (vId == R.id.tv_switch_map) {
            aMapControl.switchMapType(switchMapView);
        } else if (vId == R.id.tv_navi) {
            if (onNaviListener != null) {
                onNaviListener.onNavi();
            }
        }
    }

    /**
     * Releases the map, sensor and location client when the view leaves the window, and each step
     * is skipped when onCreate never ran.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (aMapControl != null)
            aMapControl.onDestroy();
        if (drawMarker != null)
            drawMarker.stopSensor();
        if (location != null)
            location.destroy();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // For every event except ACTION_UP, parents are asked not to intercept, so a scrolling
        // parent does not take over a map pan. Lifting the finger gives interception back to them.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        } else {
            requestDisallowInterceptTouchEvent(true);
        }
        // Returning false lets every event reach the child map view.
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes any event that reaches this layout, so it does not fall through to the parent.
        return true;
    }

    /**
     * Called by the AMap location client with each result. An error code of 0 is the success case.
     */
    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        // Example: on the first good fix the marker is created and firstLocate becomes false
        // without a camera move. A second good fix updates the circle and animates to zoom 15.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            myLocate = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (locateMarker == null) {
                locateMarker = drawMarker.addGpsMarker(myLocate, aMapLocation.getAccuracy());
            } else {
                drawMarker.updateCircle(locateMarker, myLocate, aMapLocation.getAccuracy());
            }
            // Reads the marker position after the update above, so the camera goes to the newest
            // fix.
            if (!firstLocate) {
                aMapControl.animateToLatLngZoom(locateMarker.getPosition(), 15);
            }
            firstLocate = false;
            if (onLocateListener != null) {
                onLocateListener.onLocate(aMapLocation);
            }
        } else {
            // On a failed fix the camera falls back to the last known position. With no earlier
            // fix, firstLocate is cleared so the next good fix moves the camera.
            if (myLocate != null) {
                aMapControl.animateToLatLngZoom(myLocate, 15);
            } else {
                firstLocate = false;
            }
        }
    }

    //定位到当前位置
    public void locate() {
        // Requires onCreate to have run, because location is null before it.
        location.start(0);
    }

    public DrawMarker getDrawMarkerControlt() {
        return drawMarker;
    }

    public DrawPolyLine getDrawPolyLineControl() {
        return drawPolyLine;
    }

    public LatLng getMyLocate() {
        return myLocate;
    }

    public AMapControlt getaMapControlt() {
        return aMapControl;
    }

    //监听上拉收起事件时需要隐藏的控件
    public void setPullHiddenViews(List<View> pullHiddenViews) {
        // Replaces the list reference; the click handler later uses this list as given.
        this.pullHiddenViews = pullHiddenViews;
    }

    //监听上拉收起事件时需要隐藏的控件
    public void setPullHiddenViews(View... views) {
        // Appends to any existing list without removing duplicates, so calling this twice with the
        // same view adds it twice.
        if (pullHiddenViews == null) {
            pullHiddenViews = new ArrayList<>();
        }
        for (View view : views) {
            pullHiddenViews.add(view);
        }
    }

    /**
     * Setting this back to true makes the next good fix skip the camera move again.
     */
    public void setFirstLocate(boolean firstLocate) {
        this.firstLocate = firstLocate;
    }

    public void setOnLocateListener(OnLocateListener onLocateListener) {
        this.onLocateListener = onLocateListener;
    }

    public void setOnNaviListener(OnNaviListener onNaviListener) {
        this.onNaviListener = onNaviListener;
    }

}
