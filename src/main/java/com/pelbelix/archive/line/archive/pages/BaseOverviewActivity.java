/*
 * Base screen for the bridge/tunnel overview. It shows the same items as a list and as clustered
 * map markers, under a search/filter bar. init runs initView, initList, initMap and initSearch in
 * that order. The adapter built in initList must exist before search callbacks set its keyword.
 * Subclasses implement reloadData, which every search, filter, area, road-type, refresh and retry
 * event calls. filterItems then turns allItems into the list contents and rebuilds both cluster
 * layers. A tapped marker gets a highlight marker in selectedMarker, and map clicks, area changes
 * and view switches hide the detail panel.
 */
package com.pelbelix.archive.line.archive.pages;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.pelbelix.archive.R;
import com.pelbelix.archive.base.adapter.OverviewListAdapter;
import com.pelbelix.archive.base.utils.HighwayCommonUtil;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.amap.cluster.ClusterItem;
import com.pelbelix.service.amap.cluster.ClusterOverLayManage;
import com.pelbelix.service.amap.cluster.OnSingleMarkerClickListener;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.archive.BridgeInfo;
import com.pelbelix.service.model.archive.OverviewListImpl;
import com.pelbelix.service.model.archive.TunnelInfo;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.widget.mapview.ContainerPullMapView;
import com.pelbelix.service.widget.search.RoadSearchFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseOverviewActivity extends BaseActivity implements OnNoDoubleClickLisetener, OnSingleMarkerClickListener,
        BaseRecycleViewAdapter_T.OnItemClickListner, AMap.OnMapClickListener {
    protected ValueAnimator animator;
    protected boolean filterEnabled;
    protected Toolbar toolbar;
    protected TextView title;
    protected ContainerPullMapView mapView;
    protected ImageView moreIcon;
    protected RoadSearchFilterView searchView;
    protected RecyclerView listView;
    protected Button naviButton;
    protected ImageView iconView;
    protected TextView statusView;
    protected SmartRefreshLayout refreshLayout;
    protected FrameLayout backgroundLayout;

    protected TextView titleView;
    protected TextView value1View;
    protected TextView value2View;
    protected TextView value3View;
    protected TextView value4View;
    protected TextView value5View;
    protected ImageView line12View;
    protected Button infoButton;
    protected OverviewListAdapter listAdapter;
    protected StatusLayoutManager statusLayoutManager;


    /**
     * Full data set. The list adapter is built on this list in initList, and it is used unfiltered
     * when the keyword is empty.
     */
    protected List<OverviewListImpl> allItems = new ArrayList<>();
    /**
     * Items matching the current keyword. filterItems clears and rebuilds this list on each call,
     * and it is only shown when the keyword is not empty.
     */
    protected List<OverviewListImpl> filteredItems = new ArrayList<>();

    //地图
    protected Marker locationMarker;
    protected DrawMarker markerDrawer;
    protected AMapControlt mapControl;
    protected DrawPolyLine polyLineDrawer;
    protected ClusterOverLayManage bridgeClusterManager;
    protected ClusterOverLayManage tunnelClusterManager;

    /**
     * Holds the polylines from drawBoundPolylines only for calls made with showBound false.
     */
    private List<Polyline> townBoundLinesList = new ArrayList<>();
    //过滤条件
    protected Integer statusFilter = null;

    //选中marker
    protected Marker selectedMarker;
    /**
     * Boundary coordinates read from the preferences cache in initMap. The default is an empty
     * string.
     */
    protected String townBound;

    /**
     * 获取当前选中的县区信息
     */
    protected TownInfo getSelectedTown() {
        // The area popup may not exist yet, in which case there is no selected town.
        if (searchView.getAreaPopUtil() == null) return null;
        return searchView.getAreaPopUtil().getCurrentTown();
    }

    /**
     * Builds the boundary polylines from a coordinate string inside an Rx chain composed with
     * TransformUtils.io_main(), then keeps the result only when showBound is false.
     */
    final void drawBoundPolylines(String townBound, boolean zoomToSpan, boolean showBound, @ColorInt int lineColor) {
        Observable.just(townBound)
                .map(new Func1<String, List<Polyline>>() {
                    @Override
                    public List<Polyline> call(String boundCoords) {
                        List<Polyline> townBoundLinesList = new ArrayList<>();
                        // An empty string means no cached boundary. The camera then moves to the
                        // location marker if there is one, and an empty list is returned.
                        if (!boundCoords.isEmpty()) {
                            townBoundLinesList = mapControl.buildPolylines(boundCoords, polyLineDrawer, lineColor, zoomToSpan, showBound, 5, 5, 5, 20);
                        } else {
                            //当前区域没有边界数据,则定位到位置标记
                            if (locationMarker != null) {
                                mapControl.moveTo(locationMarker.getPosition());
                            }
                        }
                        return townBoundLinesList;
                    }
                })
                .compose(TransformUtils.io_main())
                .subscribe(new Subscriber<List<Polyline>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so a failed build draws nothing and stores nothing.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Polyline> polylines) {
                        // Only the DistrictOutlineListener call passes false, so only its lines
                        // are kept here. The lines from the initMap call, which passes true, are
                        // not stored.
                        if (!showBound) {
                            townBoundLinesList = polylines;
                        }
                    }
                });
    }

    /**
     * The saved state goes to mapView.onCreate before the map control is fetched and the marker
     * and polyline drawers are built on its map.
     */
    protected void initMap(Bundle savedInstanceState) {
        //初始化地图
        mapView.onCreate(savedInstanceState);
        mapControl = mapView.getaMapControlt();
        mapControl.setOnMapClickListener(this);
        markerDrawer = new DrawMarker(mapControl.getMap());
        polyLineDrawer = new DrawPolyLine(mapControl.getMap());

        mapView.addMapBtn(2, 4, null);
        mapView.addMapBtn(2, 1, null);
        mapView.setPullHiddenViews(0, backgroundLayout);
        //布局完成后再测量背景
        backgroundLayout.post(new Runnable() {
            @Override
            public void run() {
                mapView.setPullHiddenViews(0, backgroundLayout);
                mapView.updatePaddingFixed();
            }
        });
        //绘制区镇边界(异步)
        townBound = (String) SPHelper.getInstance().getValue("user_towm_bound" + UserHelper.get().getUserInfo().getAreaName(), "");
        drawBoundPolylines(townBound, false, true, -872378369);

        //监听marker单击事件
        if (bridgeClusterManager != null) bridgeClusterManager.setSingleMarkerClickListener(this);
        if (tunnelClusterManager != null) tunnelClusterManager.setSingleMarkerClickListener(this);
    }

    protected void initList() {
        // 初始化列表
        listAdapter = new OverviewListAdapter(instance, R.layout.road_recycle_item_overview_list, allItems);
        listView.setLayoutManager(new LinearLayoutManager(instance));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);

        //刷新
        refreshLayout.setRefreshHeader(new DeliveryHeader(instance));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData();
            }
        });
        // Each pull triggers one full reload; there is no paging.
        refreshLayout.setEnableLoadMore(false);

        //状态布局,点击后重新加载
        statusLayoutManager = StatusLayoutManageUtils.createBuilder(listView).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                reloadData();
            }

            @Override
            public void onErrorChildClick(View view) {
                reloadData();
            }

            @Override
            public void onEmptyChildClick(View view) {
                reloadData();
            }
        }).build();
    }

    /**
     * 初始化搜索框
     */
    protected void initSearch() {
        searchView.setHintText("搜索名称/编码");
        searchView.setFilter(filterEnabled);

        //监听文本变化
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String keyword) {
                // The keyword is set before reloading, so the refreshed rows highlight the new
                // text.
                listAdapter.setKeyword(keyword);
                reloadData();
            }
        });

        //过滤条件变化
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> beans) {
                // Reset on every filter event, so clearing the status tag removes the filter. If
                // several "QDZT" beans came in, the last one would win.
                statusFilter = null;
                for (FilterBean bean : beans) {
                    if (bean.getName().equals("QDZT")) {
                        Object selectedValue = ((TagFilterBean) bean).getSelectedValue();
                        // The cast holds because the "QDZT" options built in HighwayCommonUtil
                        // carry Integer values.
                        statusFilter = selectedValue == null ? null : (Integer) selectedValue;
                    }
                }
                //刷新数据
                reloadData();
            }
        });
        searchView.setFilterExtraViews(0, findView(R.id.v_filter_h));
        // When filterEnabled is false this list is empty.
        searchView.setFilterBeans(HighwayCommonUtil.buildFilterList(filterEnabled));
        ArrayList<Integer> initialSelectedGradeIds = new ArrayList<>();
        // Grade id 101 is selected initially.
        initialSelectedGradeIds.add(Integer.valueOf(101));
        searchView.initRoadTypes(initialSelectedGradeIds, null, new RoadSearchFilterView.OnRoadTypeSelectListener() {
            @Override
            public void onRoadTypeSelected(List<GradeTypeInfo> selectedGradeTypes, List<Integer> selectedLeafGradeIds, List<String> selectedGradeCodes, List<String> selectedDirections) {
                reloadData();
            }

            @Override
            public void onRoadTypesLoaded(List<GradeTypeInfo> roadTypes) {
                // Reloads as soon as the road types arrive, as well as on each later selection.
                reloadData();
            }
        });
        // The second argument is the user's level if it is 3 or more, otherwise level + 1. For
        // example, level 1 gives 2 and level 4 gives 4.
        searchView.showAreaSelect(3,
                UserHelper.get().getUserInfo().getLevel() >= 3 ? UserHelper.get().getUserInfo().getLevel() : UserHelper.get().getUserInfo().getLevel() + 1,
                UserHelper.get().getUserInfo().getAreaid(),
                UserHelper.get().getUserInfo().getLevel(), new RoadSearchFilterView.OnAreaListener() {

                    //区域选择变化回调
                    @Override
                    public void onAreaSelected(List<List<TownInfo>> checkedList, List<TownInfo> checkList) {
                        // Removes the highlight marker and hides the detail panel before reloading
                        // for the new area.
                        if (selectedMarker != null) {
                            selectedMarker.remove();
                        }
                        setViewsVisible(false);
                        reloadData();
                    }
                    @Override
                    public void onTownSelected(TownInfo townInfo) {
                        reloadData();
                    }

                    @Override
                    public void onLoading(boolean isLoading) {
                        if (isLoading) {
                            showLoadingDialog();
                        } else {
                            //加载完成
                            dismissDialog();
                        }
                    }
                });
        // Only users at level 3 or lower can change the area.
        searchView.setAreaClickable(UserHelper.get().getUserInfo().getLevel() <= 3);
    }

    /**
     * 显示/隐藏地图上的详情面板
     */
    protected void setViewsVisible(boolean visible) {
        // Shows or hides the whole map detail panel together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        mapView.setViewVisibility(backgroundLayout, visibility, 0);
        titleView.setVisibility(visibility);
        statusView.setVisibility(visibility);
        value1View.setVisibility(visibility);
        value2View.setVisibility(visibility);
        value3View.setVisibility(visibility);
        value4View.setVisibility(visibility);
        value5View.setVisibility(visibility);
        line12View.setVisibility(visibility);
        naviButton.setVisibility(visibility);
        infoButton.setVisibility(visibility);
        // The icon is only ever hidden here; showing it is left to callers.
        if(visibility == View.GONE) iconView.setVisibility(visibility);
    }

    /**
     * showMap comes from the list/map toggle's selected state in onClick. Both branches hide the
     * detail panel first.
     */
    protected void switchMapList(boolean showMap) {
        if (showMap) {
            setViewsVisible(false);
            mapView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            setViewsVisible(false);
            listView.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * Destroys the old overlay each time so markers don't pile up. It then rebuilds from allItems
     * when the keyword is empty, otherwise from filteredItems. A null manager is skipped.
     */
    protected <T extends ClusterItem> void refreshCluster(String keyword, ClusterOverLayManage manage, T t, String types) {
        if (manage == null) {
            return;
        }
        manage.destroyOverlay();
        List<ClusterItem> clusterItems = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            for (OverviewListImpl b : allItems) {
                // The cast requires every list item to also be a ClusterItem.
                clusterItems.add((ClusterItem) b);
            }
        } else {
            for (OverviewListImpl b : filteredItems) {
                clusterItems.add((ClusterItem) b);
            }
        }

        // With no items the old clusters are still removed and nothing is added.
        if (!clusterItems.isEmpty()) {
            manage.addClusters(mapControl.getMap(), clusterItems, types);
        }
    }

    /**
     * Sets the adapter keyword, rebuilds filteredItems, then refreshes both cluster layers. For
     * example, keyword "da" keeps a row named "Dahe Bridge" and one coded "DA-01".
     */
    protected void filterItems(String keyword) {
        listAdapter.setKeyword(keyword);
        filteredItems.clear();

        if (TextUtils.isEmpty(keyword)) {
            // 如果关键字为空，显示全部
            listAdapter.setData(allItems);
        } else {
            // 按编码或名称匹配关键字过滤
            for (OverviewListImpl bridge : allItems) {
                // Both sides are lowercased, so the substring match ignores case.
                if (bridge.getOverviewListName().toLowerCase().contains(keyword.toLowerCase()) ||  // 按名称过滤
                        bridge.getOverviewListCode().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredItems.add(bridge);
                }
            }
            listAdapter.setData(filteredItems);
        }
        //刷新聚合

        refreshCluster(keyword, bridgeClusterManager, new BridgeInfo(), "bridge");
        refreshCluster(keyword, tunnelClusterManager, new TunnelInfo(), "tunnel");

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: initSearch callbacks use listAdapter from initList and the map control
        // from initMap.
        initView();
        initList();
        initMap(savedInstanceState);
        initSearch();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        title = (TextView) findView(R.id.toolbar_title);
        mapView = (ContainerPullMapView) findView(R.id.mapview);
        moreIcon = (ImageView) findView(R.id.toolbar_iv_more);
        searchView = (RoadSearchFilterView) findView(R.id.searchView);
        listView = (RecyclerView) findView(R.id.rv_list);
        naviButton = (Button) findView(R.id.btn_navi);
        iconView = (ImageView) findView(R.id.iv_icon);
        statusView = (TextView) findView(R.id.tv_status);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        backgroundLayout = (FrameLayout) findView(R.id.fl_bg);
        titleView = (TextView) findView(R.id.tv_title);
        value1View = (TextView) findView(R.id.tv_value1);
        value2View = (TextView) findView(R.id.tv_value2);
        value3View = (TextView) findView(R.id.tv_value3);
        value4View = (TextView) findView(R.id.tv_value4);
        value5View = (TextView) findView(R.id.tv_value5);
        line12View = (ImageView) findView(R.id.line12);
        infoButton = (Button) findView(R.id.btn_info);
    }

    protected void initView() {
        moreIcon.setImageResource(R.drawable.bg_map_list_switch);
        naviButton.setOnClickListener(new NoDoubleClickLisetener(this));
        moreIcon.setOnClickListener(new NoDoubleClickLisetener(this));
        infoButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navi) {
            //导航
            onNaviClick();
        } else if (id == R.id.btn_info) {
            //详情
            onInfoClick();
        } else if (id == R.id.toolbar_iv_more) {
            //列表 <>地图
            moreIcon.setSelected(!moreIcon.isSelected());
            // Selected means the map is shown, unselected means the list.
            switchMapList(moreIcon.isSelected());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            // The animator is ended and then cancelled when the screen is destroyed.
            animator.end();
            animator.cancel();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map removes the highlight marker and hides the detail panel.
        if (selectedMarker != null) {
            selectedMarker.remove();
        }
        setViewsVisible(false);
    }

    //marker 监听
    @Override
    public void onMarkerClick(Marker marker) {
        // Only one highlight marker exists at a time, so the previous one is destroyed before a
        // new one is added.
        if (selectedMarker != null) {
            selectedMarker.destroy();
            selectedMarker = null;
        }
        // Drawn at the tapped marker's position with z-index 2.0, above markers that have a lower
        // z-index.
        selectedMarker = markerDrawer.addMarkerWithZIndex(marker.getPosition(), R.mipmap.road_map_longclick_marker_icon, 2.0f);
        // Disabling the info window means the tap shows only the highlight.
        selectedMarker.setInfoWindowEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 刷新列表数据 子类必须实现
     */
    public abstract void reloadData();

    /**
     * Does nothing by default.
     */
    protected void onInfoClick() {

    }

    /**
     * 列表 item 点击
     */
    public abstract void handleItemClick(View view, int position, Object item);

    protected abstract void onNaviClick();

    @Override
    public void onItemClick(View view, int position, Object item) {
        // List item clicks are forwarded unchanged to the subclass.
        handleItemClick(view, position, item);
    }


    @Override
    public int setContentViewId() {
        return R.layout.road_activity_overview_birdge;
    }

    //加载绘制区镇边界
    static class DistrictOutlineListener implements DistrictSearch.OnDistrictSearchListener {
        String areaName;
        BaseOverviewActivity activity;

        @Override
        public void onDistrictSearched(DistrictResult districtResult) {
            // Takes only the first district in the result. An empty or missing result is ignored.
            if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
                return;
            }
            DistrictItem districtItem = districtResult.getDistrict().get(0);
            String[] boundaries = districtItem.districtBoundary();
            // Only the first boundary segment is checked for emptiness before all segments are
            // joined.
            if (boundaries != null && boundaries.length > 0 && !boundaries[0].isEmpty()) {
                //加载边界
                String boundCoords = "";
                for (int i = 0; i < boundaries.length; i++) {
                    // Joins the segments with "/", so ["a", "b", "c"] becomes "a/b/c", with no
                    // leading slash.
                    boundCoords += boundCoords.isEmpty() ? "" : "/";
                    boundCoords += boundaries[i];
                }
                //缓存起来
                SPHelper.getInstance().putValue("user_towm_bound" + areaName, boundCoords);
                // 绘制区域边界
                activity.drawBoundPolylines(boundCoords, false, false, -855693257);
            }
        }
    }
}
