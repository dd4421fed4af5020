/*
 * A map widget whose buttons are added at run time into three button columns, which keep their
 * bottom padding clear of views that overlap the bottom of the map. onCreate(Bundle) must run
 * first, because it builds the map controller, the marker and line helpers and the location client
 * that button setup and clicks rely on. addMapBtn inflates each button kind, records it in
 * btnViews and either forwards its clicks to a caller listener with a kind-specific value or falls
 * back to built-in map actions. Location fixes update a single GPS marker, and depending on
 * locateType they either only record the fix or also move the camera or notify a move listener.
 * setViewVisibility and the two updatePadding methods recompute the columns' bottom padding from
 * pullHiddenViews and paddingOffset.
 */
package com.pelbelix.service.widget.mapview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.ConvertUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.mapview.ContainerMapBtn.MapBtnPosition;
import com.pelbelix.service.widget.mapview.ContainerMapBtn.MapBtnType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_BACK;
import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_FILTER;
import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_LEFT;
import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_LOCATE;
import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_REFRESH;
import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_RIGHT;
import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_RIGHT2;
import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_SATELLITE;
import static com.pelbelix.service.widget.mapview.ContainerMapBtn.BTN_ZOOM;

/**
 * 底部上拉地图
 */
public class ContainerPullMapView extends ConstraintLayout implements OnNoDoubleClickLisetener, AMapLocationListener {

    /**
     * param depends on the button: the last location for locate, 1 or 2 for zoom in and out, the
     * map type for satellite, true for refresh, and null for image buttons.
     */
    public interface OnMapBtnClickListener {
        void onBtnClick(View view, Object param);
    }

    public interface OnMapLocateListener {
        void onLocate(com.amap.api.location.AMapLocation aMapLocation);
    }

    /**
     * When set, this receives the marker position in place of the built-in camera move.
     */
    public interface OnMapLocateMoveListener {
        void onMove(LatLng latLng);
    }

    private View container;

    //定位按钮
    private ImageView locateBtn;
    //缩放添加按钮
    private ImageView zoomAddBtn;
    //缩放减少按钮
    private ImageView zoomSubBtn;
    //地图卫星切换
    private TextView switchMapBtn;

    //高德地图容器
    private TextureMapView mapView;
    private AMapControlt aMapControl;
    private DrawMarker drawMarker;
    private DrawPolyLine drawPolyLine;
    private Marker locateMarker;
    private AMapLocation location;
    //定位到地址
    private LatLng myLocate;
    //第一次定位标志
    private boolean initLocate = true;
    private boolean firstLocate = true;
    private OnMapLocateListener onLocateListener;
    private OnMapLocateMoveListener onLocateMoveListener;

    /**
     * Keys are the button kind as a string, for example "1" for locate and "2" for the zoom group,
     * plus "2add" and "2sub" for the two zoom buttons. Adding a kind again replaces its entry.
     */
    private Map<String, View> btnViews = new HashMap<>();

    //上拉收起时需要隐藏的控件
    private List<View> pullHiddenViews;
    /**
     * Added to the 12dp base in both padding calculations. It is set only by setPullHiddenViews.
     */
    private int paddingOffset;

    private LinearLayout leftBtnLayout;
    private LinearLayout zoomLayout;
    private LinearLayout rightBtnLayout;
    private LinearLayout right2BtnLayout;

    //监听可见性变化的控件
    private List<View> watchedViews;
    /**
     * Maps a view id to the last visibility set through this class. Views that share an id share
     * one entry.
     */
    private Map<Integer, Integer> visibilityMap;

    public ContainerPullMapView(Context context) {
        this(context, null);
    }

    public ContainerPullMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //定位至地址的类型
    private final int moveType = 2;
    private final int centerType = 1;
    /**
     * Read from the cmpv_locate_type attribute. It controls the argument passed to location.start,
     * the locate button action, and whether a fix moves the camera.
     */
    private int locateType = moveType;

    /**
     * Accuracy and position of the latest good fix, kept for callers through getters.
     */
    private float oldAcc;
    private LatLng oldLocateLatLng;

    public ContainerPullMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor, so the three button columns exist before addMapBtn can be called.
     */
    private void init(AttributeSet attrs, int defStyle) {
        container = LayoutInflater.from(getContext()).inflate(R.layout.road_view_map_pull_container, this);
        TypedArray mapTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ContainerPullMapView, defStyle, 0);
        initLocate = mapTypedArray.getBoolean(R.styleable.ContainerPullMapView_cmpv_initlocate, true);
        // The attribute defaults to moveType (2) when absent.
        locateType = mapTypedArray.getInt(R.styleable.ContainerPullMapView_cmpv_locate_type, moveType);
        mapTypedArray.recycle();
        findViews();
        onInit();
    }

    private void findViews() {
        mapView = container.findViewById(R.id.mapView);
        leftBtnLayout = container.findViewById(R.id.ll_btn_left);
        right2BtnLayout = container.findViewById(R.id.ll_btn_right2);
        rightBtnLayout = container.findViewById(R.id.ll_btn_right);
    }

    private void onInit() {
    }

    /**
     * Unlike the simpler map view, this does not start locating itself; addMapBtn for the locate
     * button does that when initLocate is true. Adding a locate or satellite button needs this
     * method to have run first.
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
    }

    public void onResume() {
        if (drawMarker != null) {
            drawMarker.resumeSensor();
        }
    }

    /**
     * Replaces any earlier list and offset on each call. Both padding methods need this to have
     * been called, because they iterate pullHiddenViews.
     */
    public void setPullHiddenViews(int offset, View... views) {
        paddingOffset = offset;
        pullHiddenViews = new ArrayList<>();
        for (View view : views) {
            pullHiddenViews.add(view);
        }
    }

    /**
     * Adds one button of the given kind at the bottom of the chosen column. When clickListener is
     * null, locate, zoom and satellite use built-in map actions, while refresh, filter and back do
     * nothing on click.
     */
    public void addMapBtn(@MapBtnPosition int position, @MapBtnType int btnType, OnMapBtnClickListener clickListener) {
        LinearLayout parent = null;
        if (position == BTN_LEFT) {
            parent = leftBtnLayout;
        } else if (position == BTN_RIGHT) {
            parent = rightBtnLayout;
        } else if (position == BTN_RIGHT2) {
            parent = right2BtnLayout;
        }
        // An unknown position adds nothing and registers nothing.
        if (parent == null) {
            return;
        }
        if (btnType == BTN_LOCATE) {
            // Inflated with a null parent, so the layout's own layout_ attributes are dropped;
            // addView then gives it default LinearLayout params, which get the top margin below.
            locateBtn = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.road_include_map_btn_img, null);
            btnViews.put("" + BTN_LOCATE, locateBtn);
            locateBtn.setImageResource(R.mipmap.icon_dw2);
            locateBtn.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
                @Override
                public void onClick(View view) {
                    // A caller listener takes over completely and gets the last known location,
                    // which is null before the first good fix.
                    if (clickListener != null) {
                        clickListener.onBtnClick(view, myLocate);
                    } else {
                        // In move mode with no marker yet, it starts locating. With a marker, it
                        // reports the marker position to the move listener, or otherwise animates
                        // to it at zoom 15. In center mode, each click starts locating.
                        if (locateType == moveType) {
                            if (locateMarker == null) {
                                locateToCurrent();
                            } else if (onLocateMoveListener != null) {
                                onLocateMoveListener.onMove(locateMarker.getPosition());
                            } else {
                                aMapControl.animateToLatLngZoom(locateMarker.getPosition(), 15);
                            }
                        } else {
                            locateToCurrent();
                        }
                    }
                }
            }));
            parent.addView(locateBtn);
            // The params exist only after addView has set them, which is why the margin is set
            // after the button is added.
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) locateBtn.getLayoutParams());
            params.setMargins(0, ConvertUtils.dp2px(8), 0, 0);
            locateBtn.setLayoutParams(params);
            // Locating starts when the locate button is added, so a view without this button never
            // starts on its own.
            if (initLocate) {
                locateToCurrent();
            }
        } else if (btnType == BTN_ZOOM) {
            zoomLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.road_include_map_btn_zoom, null);
            zoomAddBtn = zoomLayout.findViewById(R.id.iv_map_lv_add);
            zoomSubBtn = zoomLayout.findViewById(R.id.iv_map_lv_sub);
            // The group and both of its buttons are registered, so callers can reach each one by
            // key.
            btnViews.put("" + BTN_ZOOM, zoomLayout);
            btnViews.put(BTN_ZOOM + "add", zoomAddBtn);
            btnViews.put(BTN_ZOOM + "sub", zoomSubBtn);
            zoomAddBtn.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onBtnClick(view, 1);
                    } else {
                        aMapControl.zoomIn();
                    }
                }
            }));
            zoomSubBtn.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onBtnClick(view, 2);
                    } else {
                        aMapControl.zoomOut();
                    }
                }
            }));
            parent.addView(zoomLayout);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) zoomLayout.getLayoutParams());
            params.setMargins(0, ConvertUtils.dp2px(8), 0, 0);
            zoomLayout.setLayoutParams(params);
        } else if (btnType == BTN_FILTER) {
            addImgBtn("" + BTN_FILTER, position, R.mipmap.icon_map_filter, clickListener);
        } else if (btnType == BTN_SATELLITE) {
            switchMapBtn = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.road_include_map_btn_imgtext, null);
            btnViews.put("" + BTN_SATELLITE, switchMapBtn);
            // Needs aMapControl at once, so onCreate must come first; the button's look is set
            // from the current map type before any click.
            aMapControl.toggleMapType(switchMapBtn);
            switchMapBtn.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // The listener gets the map type that was current at click time, and no
                        // switch is made.
                        clickListener.onBtnClick(view, aMapControl.getMap().getMapType());
                    } else {
                        aMapControl.switchMapType(switchMapBtn);
                    }
                }
            }));
            parent.addView(switchMapBtn);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) switchMapBtn.getLayoutParams());
            params.setMargins(0, ConvertUtils.dp2px(8), 0, 0);
            switchMapBtn.setLayoutParams(params);
        } else if (btnType == BTN_REFRESH) {
            // A new TextView on each call, labelled and given the refresh icon above its text; it
            // is not stored in a field, only in btnViews.
            TextView refreshBtn = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.road_include_map_btn_imgtext, null);
            refreshBtn.setText("刷新");
            refreshBtn.setCompoundDrawablesWithIntrinsicBounds(null, CommonUtils.getDrawable(R.mipmap.icon_map_refresh), null, null);
            btnViews.put("" + BTN_REFRESH, refreshBtn);
            refreshBtn.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // Always passes true, so the listener cannot tell refresh clicks apart by
                        // param.
                        clickListener.onBtnClick(view, true);
                    }
                }
            }));
            parent.addView(refreshBtn);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) refreshBtn.getLayoutParams());
            params.setMargins(0, ConvertUtils.dp2px(8), 0, 0);
            refreshBtn.setLayoutParams(params);
        } else if (btnType == BTN_BACK) {
            addImgBtn("" + BTN_BACK, position, R.mipmap.icon_map_back, clickListener);
        }
    }

    /**
     * Adds a plain image button under the given key in the chosen column. Its click reaches only
     * the caller listener, with a null param.
     */
    public void addImgBtn(String key, @MapBtnPosition int position, int imgResId, OnMapBtnClickListener clickListener) {
        LinearLayout parent = null;
        if (position == BTN_LEFT) {
            parent = leftBtnLayout;
        } else if (position == BTN_RIGHT) {
            parent = rightBtnLayout;
        } else if (position == BTN_RIGHT2) {
            parent = right2BtnLayout;
        }
        if (parent == null) {
            return;
        }
        // Same inflation and margin steps as the built-in buttons, so the spacing stays the same
        // in all columns.
        ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.road_include_map_btn_img, null);
        btnViews.put(key, imageView);
        imageView.setImageResource(imgResId);
        imageView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onBtnClick(view, null);
                }
            }
        }));
        parent.addView(imageView);
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) imageView.getLayoutParams());
        params.setMargins(0, ConvertUtils.dp2px(8), 0, 0);
        imageView.setLayoutParams(params);
    }

    /**
     * Sets a view's visibility and, on the first call for that view id or when the value changes,
     * schedules a padding update. Mode 0 measures the first visible hidden view on screen; any
     * other mode adds up the heights.
     */
    public void setViewVisibility(final View view, int visibility, final int mode) {
        view.setVisibility(visibility);
        if (visibilityMap == null) {
            visibilityMap = new HashMap<>();
        }
        // Example: an id last stored as VISIBLE and now set to GONE schedules an update, but a
        // second GONE call for it does not.
        Integer preVisibility = visibilityMap.get(view.getId());
        if (preVisibility == null || visibility != preVisibility) {//首次设置visibility 或者 与之前不同时需要更新padding
            // Posting waits until the view's message queue runs, after the visibility change has
            // been laid out, so heights and screen positions reflect it.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (mode == 0) {
                        updatePaddingByLocation();
                    } else {
                        updatePaddingFixed();
                    }
                }
            });
        }
        // Stored after the check, so the next call compares against this value.
        visibilityMap.put(view.getId(), visibility);
    }

    /**
     * Resets the stored visibilities to each view's current state, so a later setViewVisibility on
     * them only updates padding when the value changes. Null entries are skipped.
     */
    public void setWatchedViews(int visibility, View... views) {
        watchedViews = new ArrayList<>();
        visibilityMap = new HashMap<>();
        for (View view : views) {
            if (view == null) {
                continue;
            }
            watchedViews.add(view);
            visibilityMap.put(view.getId(), view.getVisibility());
        }
    }

    /**
     * Bottom padding is ConvertUtils.dp2px(12) + paddingOffset + the sum of heights of every view in
     * pullHiddenViews, whatever its visibility. For example, an offset of 10 and heights of 100
     * and 50 add 160 to the ConvertUtils.dp2px(12) term.
     */
    public void updatePaddingFixed() {//以隐藏控件总高度更新padding
        int top = ConvertUtils.dp2px(12) + paddingOffset;
        for (View view : pullHiddenViews) {
            top += view.getHeight();
        }
        leftBtnLayout.setPadding(leftBtnLayout.getPaddingLeft(), leftBtnLayout.getPaddingTop(), leftBtnLayout.getPaddingRight(), top);
        rightBtnLayout.setPadding(leftBtnLayout.getPaddingLeft(), leftBtnLayout.getPaddingTop(), leftBtnLayout.getPaddingRight(), top);
        right2BtnLayout.setPadding(leftBtnLayout.getPaddingLeft(), leftBtnLayout.getPaddingTop(), leftBtnLayout.getPaddingRight(), top);
    }

    /**
     * Example: the container top is 100 on screen and its height is 1000, so its bottom is 1100. A
     * first visible hidden view whose top is at 800 adds 300 to 12dp plus the offset.
     */
    public void updatePaddingByLocation() {//以第一个可见控件顶边至容器底边的距离更新padding
        int top = ConvertUtils.dp2px(12) + paddingOffset;
        for (View view : pullHiddenViews) {
            // GONE or zero-height views are skipped, but an INVISIBLE view with height still
            // counts. If none qualify, the padding is only 12dp plus the offset.
            if (view.getVisibility() == View.GONE || view.getHeight() == 0) {
                continue;
            }
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            int containerBottom = location[1] + container.getHeight();
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            int y = loc[1];
            // Only the first qualifying view is used, because the ones after it lie below it.
            top = top + (containerBottom - y);
            break;
        }
        leftBtnLayout.setPadding(leftBtnLayout.getPaddingLeft(), leftBtnLayout.getPaddingTop(), leftBtnLayout.getPaddingRight(), top);
        rightBtnLayout.setPadding(leftBtnLayout.getPaddingLeft(), leftBtnLayout.getPaddingTop(), leftBtnLayout.getPaddingRight(), top);
        right2BtnLayout.setPadding(leftBtnLayout.getPaddingLeft(), leftBtnLayout.getPaddingTop(), leftBtnLayout.getPaddingRight(), top);
    }

    /**
     * Dispatches by view id to locating or switching the map type.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_locate) {
            locateToCurrent();
        } else if (vId == R.id.tv_switch_map) {
            aMapControl.switchMapType(switchMapBtn);
        }
    }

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

    /**
     * Called by the AMap location client. An error code of 0 is the success case, and only then is
     * the fix stored and the marker drawn.
     */
    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Both fields point to the same LatLng object, the latest good fix.
            myLocate = oldLocateLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            oldAcc = aMapLocation.getAccuracy();
            if (locateMarker == null) {
                updateMarker(myLocate, aMapLocation.getAccuracy());
            } else {
                drawMarker.updateCircle(locateMarker, myLocate, aMapLocation.getAccuracy());
            }
            if (onLocateListener != null) {
                onLocateListener.onLocate(aMapLocation);
            }

            // In move mode a fix only updates the marker and listeners. The camera moves only when
            // the locate button is clicked.
            if (locateType == moveType) {
                return;
            } else {
                if (onLocateMoveListener != null) {
                    onLocateMoveListener.onMove(locateMarker.getPosition());
                } else {
                    // In center mode the first good fix leaves the camera in place, and later
                    // fixes animate to zoom 15. When a move listener is set, firstLocate stays
                    // unchanged.
                    if (!firstLocate) {
                        aMapControl.animateToLatLngZoom(locateMarker.getPosition(), 15);
                    }
                    firstLocate = false;
                }
            }
        } else {
            // On a failed fix the camera falls back to the last good position. With no earlier
            // fix, firstLocate is cleared so the next good fix moves the camera.
            if (myLocate != null) {
                aMapControl.animateToLatLngZoom(myLocate, 15);
            } else {
                firstLocate = false;
            }
        }
    }

    /**
     * Keeps at most one GPS marker by removing the old one before adding the new one. A null
     * position leaves the current marker as it is.
     */
    private synchronized void updateMarker(LatLng myLocate, float accuracy) {
        if (myLocate == null) {
            return;
        }
        if (locateMarker != null) {
            locateMarker.remove();
            locateMarker = null;
        }
        locateMarker = drawMarker.addGpsMarker(myLocate, accuracy);
    }

    //定位到当前位置
    public void locateToCurrent() {
        // Passes 1 in move mode and 0 otherwise. Requires onCreate to have run.
        location.start(locateType == moveType ? 1 : 0);
    }

    public DrawMarker getDrawMarkerControlt() {
        return drawMarker;
    }

    public DrawPolyLine getDrawPolyLineContril() {
        return drawPolyLine;
    }

    public LatLng getMyLocate() {
        return myLocate;
    }

    public float getOldAcc() {
        return oldAcc;
    }

    public LatLng getOldLocateLatLng() {
        return oldLocateLatLng;
    }

    public AMapControlt getaMapControlt() {
        return aMapControl;
    }

    /**
     * Setting this to true makes the next center-mode fix skip the camera move again.
     */
    public void setFirstLocate(boolean firstLocate) {
        this.firstLocate = firstLocate;
    }

    public void setOnLocateListener(OnMapLocateListener onLocateListener) {
        this.onLocateListener = onLocateListener;
    }

    /**
     * With this set, both the locate button in move mode and fixes in center mode report positions
     * here instead of moving the camera.
     */
    public void setOnMapLocateMoveListener(OnMapLocateMoveListener onLocateMoveListener) {
        this.onLocateMoveListener = onLocateMoveListener;
    }

}
