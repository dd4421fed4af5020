/*
 * Lets the user pick one of their patrol routes, and when required a section of it, then hands the
 * choice back to the caller. init reads the launch flags and any route or section preset through
 * DataHolder, builds the toolbar, search box and paged list, then calls reloadData. reloadData
 * shows the preset, or locates the device and asks for the nearest section, while loading the
 * first page of routes. Picking a route goes through onLineClicked, which fetches its sections and
 * opens SelectRoadActivity when a section is needed; the section comes back in onActivityResult.
 * Each completed choice passes through chooseLine into finishWithResult, which sets the result and
 * calls the static listener.
 */
package com.pelbelix.service.ui.select.road;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.road.RoadServiceManage;
import com.pelbelix.service.ui.select.adapter.SelectRoadLineAdapter;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.RoadSearchFilterView;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * Acts as click listener for the current-route card and as the location listener that feeds
 * loadNearestSection.
 */
public class SelectMyLineRoadPageActivity extends BaseActivity  implements OnNoDoubleClickLisetener, AMapLocationListener {
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected RoadSearchFilterView searchView;
    protected TextView allRoadView;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected SelectRoadLineAdapter adapter;
    protected StatusLayoutManager mStatusLayoutManager;
    /**
     * Backing list shared with the adapter; onPageLoaded replaces or appends to it, and
     * finishLoading reads its size to choose between the error view and the content.
     */
    protected List<PatrolRoadLine> lines = new ArrayList<>();
    /**
     * Section and route shown in the current-route card; they are filled by a DataHolder preset or
     * by the nearest-section lookup, and a click on the card returns them.
     */
    protected PatrolRoad road;
    protected PatrolRoadLine roadLine;
    /**
     * Route the user tapped, kept so onActivityResult can pair it with the section
     * SelectRoadActivity returns.
     */
    protected PatrolRoadLine my_choice_Line;
    /**
     * Advances only in onPageLoaded, so a failed load-more retries the same page.
     */
    protected int page = 1;//默认从1开始
    protected int pageSize = 20;//每页条数
    protected View nowPossibleRoadLayout;
    protected TextView idView, townView, roadNameView;
    protected TextView currentRouteLabel;
    protected ImageView arrowView;
    /**
     * With isNearRoad the device is located and the nearest section offered in the card; with
     * isSelectRoad a section must be picked after a route, and the list shows arrows; with
     * isNearRoad or isLineChild a tapped route goes through onLineClicked instead of being
     * returned at once.
     */
    protected boolean isNearRoad = true;
    protected boolean isSelectRoad = true;
    protected boolean isLineChild = true;
    /**
     * Null means no restriction: a null area falls back to the user's county or area id, and a
     * null level is sent as is.
     */
    protected Integer nowAreaId = null;
    protected Integer nowLevel = null;
    protected LatLng latLng;
    protected AMapLocation aMapLocation;
    protected String title;


    /**
     * Flags, area and level travel as extras and the screen opens with request code 1013. The
     * listener goes into the static selectListener rather than the Intent, and a preset route or
     * section is not a parameter here: initArgs reads it from the DataHolder map.
     */
    public static void start(Activity activity, String title, boolean isNearRoad, boolean isSelectRoad, boolean isLineChild, Integer nowAreaId, Integer nowLevel
            , SelectMyLineRoadPageActivity.OnSelectListener onSelectListener) {
        Intent intent = new Intent(activity, SelectMyLineRoadPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isNearRoad", isNearRoad);
        intent.putExtra("isSelectRoad", isSelectRoad);
        intent.putExtra("isLineChild", isLineChild);
        intent.putExtra("nowAreaid", nowAreaId);
        intent.putExtra("nowLevel", nowLevel);
        selectListener = onSelectListener;
        activity.startActivityForResult(intent, 1013);
    }

    /**
     * Static, so the instance created by the launch reaches the listener given to start; each
     * start call overwrites it.
     */
    protected static  SelectMyLineRoadPageActivity.OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelected(View v, PatrolRoadLine line, PatrolRoad road);
    }

    /**
     * A preset route is shown without locating. Otherwise, with isNearRoad, the loading dialog
     * stays up until onNearestLoaded, onNearbyFailed or a failed location closes it. In every case
     * the list restarts from page 1. It uses mStatusLayoutManager, so it must run after
     * initRecyclerAndListeners.
     */
    protected void reloadData(){
        if(roadLine != null){
            showLineInfo(roadLine, road);
        }else if( isNearRoad){
            showLoadingDialog();
            startLocation();
        }
        page = 1;
        mStatusLayoutManager.showLoading();
        loadPage();
    }

    /**
     * A missing area or level extra arrives as -1, and any value of 0 or less becomes null, so
     * requests then fall back to the user's own area and send no level. The DataHolder map is
     * cleared after reading.
     */
    protected void initArgs(){
        isNearRoad = getIntent().getBooleanExtra("isNearRoad", true);
        isSelectRoad = getIntent().getBooleanExtra("isSelectRoad", true);
        isLineChild = getIntent().getBooleanExtra("isLineChild", true);
        nowAreaId = getIntent().getIntExtra("nowAreaid", -1);
        nowLevel = getIntent().getIntExtra("nowLevel", -1);
        if(nowAreaId != null && nowAreaId <= 0){
            nowAreaId = null;
        }
        if(nowLevel != null && nowLevel <= 0){
            nowLevel = null;
        }
        title = getIntent().getStringExtra("title");
        Map<String, Object> objectMap = DataHolder.getMap();
        if(objectMap.get("roadLine") != null) {
            roadLine = (PatrolRoadLine) objectMap.get("roadLine");
        }
        if(objectMap.get("road") != null) {
            road = (PatrolRoad) objectMap.get("road");
        }
        DataHolder.clearMap();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: initArgs sets the flags and title the views use, and reloadData needs the
        // status layout built in initRecyclerAndListeners.
        initArgs();
        initToolbarView();
        initRecyclerAndListeners();
        reloadData();
    }

    protected void initRecyclerAndListeners() {
        adapter = new SelectRoadLineAdapter(instance, R.layout.road_recycle_item_uploadroadline, lines);
        adapter.setShowArrow(isSelectRoad);

        recyclerView.setLayoutManager(new LinearLayoutManager(instance));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                my_choice_Line = (PatrolRoadLine) item;
                // With isNearRoad or isLineChild the route's sections are fetched first; otherwise
                // the tapped route is returned with no section.
                if(( isNearRoad || isLineChild)){
                    onLineClicked((PatrolRoadLine) item);
                    return;
                }
                chooseLine((PatrolRoadLine) item,null);
            }
        });
        //下拉刷新
        refreshLayout.setRefreshHeader(new DeliveryHeader(instance));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;//重新加载第一页
                // A refresh also repeats the location lookup when isNearRoad is set and no route
                // is preset.
                reloadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the page counter as left by the last successful load.
                loadPage();
            }
        });
        //空布局管理器
        mStatusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findView(R.id.statelayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                mStatusLayoutManager.showLoading();
                reloadData();
            }

            @Override
            public void onErrorChildClick(View view) {
                mStatusLayoutManager.showLoading();
                reloadData();
            }

            @Override
            public void onEmptyChildClick(View view) {
                mStatusLayoutManager.showLoading();
                reloadData();
            }
        }).build();
    }

    protected void initSearch() {

        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String keyword) {
                // The keyword is stored on the adapter, and loadPage reads it back as the query.
                // This listener uses adapter and mStatusLayoutManager, which
                // initRecyclerAndListeners creates after initSearch has run.
                adapter.setKeyword(keyword);
                page = 1;//重新加载第一页
                mStatusLayoutManager.showLoading();
                loadPage();
            }
        });
        searchView.setFilter(false);
    }


    protected void initToolbarView() {

        // 设置Toolbar标题
        initToolbar(toolbar, toolbarTitle,
                (!TextUtils.isEmpty(title) ? title : CommonUtils.getString(R.string.route_selection)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initSearch();//搜索框
        allRoadView.setVisibility(View.VISIBLE);
        // Card clicks reach onClick through NoDoubleClickLisetener.
        nowPossibleRoadLayout.setOnClickListener(new NoDoubleClickLisetener(this));

    }


    /**
     * Fetches every section of the nearest section's route and looks for that same section in the
     * list, so the card shows the list's entry and the rebuilt route carries all sections as
     * children. Inside the callbacks `road` is the parameter; the field is reached as
     * SelectMyLineRoadPageActivity.this.road.
     */
    protected void loadRoadSections(PatrolRoad road) {
        //根据code 获取路段
        showLoadingDialog();
        RoadServiceManage.getRoadSectionByPathCode(getClass().getSimpleName(), road.getAreaid(), null, road.getRdPathCode(),
                false, false, true,
                new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        dismissDialog();
                        // When reached through loadNearestSection both fields were cleared there,
                        // so showLineInfo hides the card.
                        showLineInfo(roadLine, SelectMyLineRoadPageActivity.this.road);
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRoad>> result) {
                        dismissDialog();
                        Integer roadIndex = null;
                        for (int i = 0; i < result.getData().size(); i++) {
                            // HN users match by formatted start and end piles, others by section
                            // code; a formatting exception skips that entry instead of ending the
                            // search.
                            boolean hnSafety = UserHelper.isHN();
                            if (hnSafety) {
                                try {
                                    if (MapUtils.formatPile(road.getStartPile()).equals(MapUtils.formatPile(result.getData().get(i).getStartPile()))
                                            && MapUtils.formatPile(road.getEndPile()).equals(MapUtils.formatPile(result.getData().get(i).getEndPile()))) {
                                        roadIndex = i;
                                        break;
                                    }
                                } catch (Exception e) {

                                }
                            } else if (road.getCode().equals(result.getData().get(i).getCode())) {
                                roadIndex = i;
                                break;
                            }
                        }
                        // With no match the card shows the route alone, with its arrow, instead of
                        // a section.
                        if (roadIndex != null) {
                            SelectMyLineRoadPageActivity.this.road = result.getData().get(roadIndex);
                        } else {
                            SelectMyLineRoadPageActivity.this.road = null;
                        }
                        // Built from the parameter, so the route exists even without a match.
                        // Example: 3 sections returned, none matching, give a route card whose
                        // children are those 3.
                        roadLine = new PatrolRoadLine(road.getRdPathCode(), road.getRdPathName());
                        roadLine.setAreaid(road.getAreaid());
                        roadLine.setChildSection(result.getData());
                        showLineInfo(roadLine, SelectMyLineRoadPageActivity.this.road);
                    }
                });
    }

    protected void startLocation() {
        // The wrapper is kept in a field; fixes arrive in onLocationChanged on this activity.
        aMapLocation = AMapLocation.create().setupListener(instance, this).start(0).self();
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // On success the coordinates go straight into the nearest-section request; on failure
            // the toast and dismiss end the lookup and the card stays as it was.
            if (aMapLocation.getErrorCode() == com.amap.api.location.AMapLocation.LOCATION_SUCCESS) {
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                loadNearestSection();
            } else {
                //定位失败
                ToastUtil.showToast(instance, CommonUtils.getString(R.string.road_location_loser));
                dismissDialog();
            }
        }

    }

    /**
     * Both fields stay null if the request fails or returns no section. The area is nowAreaId when
     * set, otherwise the user's county id, or the user's area id when the county id is empty, as
     * in loadPage.
     */
    protected void loadNearestSection() {

        road = null;
        roadLine = null;
        RoadServiceManage.getNearestSectionByMy(getClass().getSimpleName(), MapStringUtil.formatLatLng(latLng), nowAreaId != null ? nowAreaId : (TextUtils.isEmpty(UserHelper.getCountyId()) ? UserHelper.getAreaid() : Integer.valueOf(UserHelper.getCountyId())), UserHelper.getUserid(), new HttpResultSubscriber<UploadHttpResult<PatrolRoad>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                onNearbyFailed(e);
            }

            @Override
            public void onSucceed(UploadHttpResult<PatrolRoad> result) {
                onNearestLoaded(result);
            }
        });
    }

    /**
     * Users whose area id, as text, starts with "46" get the full section list through
     * loadRoadSections; others get a route built from the nearest section alone, with no child
     * sections set.
     */
    protected void onNearestLoaded(UploadHttpResult<PatrolRoad> result) {
        dismissDialog();
        // No section nearby leaves road and roadLine null and the card unchanged.
        if (result.getData() == null) {
            ToastUtil.showStyledToast(instance, "附近没有所属路段");
            return;
        }
        if(("" + UserHelper.getAreaid()).startsWith("46")){
            loadRoadSections(result.getData());
        } else {
            road = result.getData();
            roadLine = new PatrolRoadLine(road.getRdPathCode(), road.getRdPathName());
            roadLine.setAreaid(road.getAreaid());

            showLineInfo(roadLine, road);
        }
    }

    /**
     * A route with id 0 is first looked up by code and area so the caller gets the fetched record;
     * if that fails or returns nothing, the route given is returned as is. Either way the section
     * passed in travels unchanged.
     */
    protected void chooseLine(PatrolRoadLine line, PatrolRoad road) {
        if(line.getId() == 0){
            showLoadingDialog();
            RoadServiceManage.getLineByCode(getClass().getSimpleName(), line.getCode(), line.getAreaid(), new HttpResultSubscriber<UploadHttpResult<PatrolRoadLine>>() {
                @Override
                public void error(ExceptionHandle.ResponeThrowable e) {
                    dismissDialog();
                    super.error(e);
                    finishWithResult(line, road);
                }

                @Override
                public void onSucceed(UploadHttpResult<PatrolRoadLine> result) {
                    dismissDialog();
                    if(result.getData() == null){
                        finishWithResult(line, road);
                        return;
                    }
                    finishWithResult(result.getData(), road);
                }
            });
        } else {
            finishWithResult(line, road);
        }
     }

    /**
     * Delivers the pair twice: as LINE and ROAD extras with result code 1014 for the caller's
     * onActivityResult, and to the static listener, whose view argument is null here.
     */
    protected void finishWithResult(PatrolRoadLine line , PatrolRoad road) {
        Intent intent = new Intent();
        intent.putExtra("LINE", line);
        intent.putExtra("ROAD", road);
        setResult(1014, intent);
        if (selectListener != null) {
            selectListener.onSelected(null, line, road);
        }
        baseFinish();
    }

    protected void onNearbyFailed(ExceptionHandle.ResponeThrowable e) {
        dismissDialog();
        ToastUtil.showToast(instance, "获取附近路线失败，" + e.message);
    }


    /**
     * A route that already holds sections skips the network. With isSelectRoad the sections go to
     * SelectRoadActivity and the choice comes back in onActivityResult. Otherwise the route is
     * returned with no road, since the nearby `road` may belong to another route.
     */
    protected void onLineClicked(PatrolRoadLine data){
        if (!data.getChildSection().isEmpty()) {
            if (isSelectRoad) {
                SelectRoadActivity.start(instance, data.getChildSection(), false);
            } else {
                chooseLine(data, null);
            }
            return;
        }
        showLoadingDialog();
        RoadServiceManage.getRoadSectionByPathCode(getClass().getSimpleName(), data.getAreaid(), null, data.getCode(),
                false, false, true,
                new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        dismissDialog();
                        ToastUtil.showToast(instance, "获取路段信息失败" + e.message);
                        // On a failed fetch the route is still returned when no section is
                        // required; with isSelectRoad the user stays on this screen.
                        if (!isSelectRoad) {
                            chooseLine(data, null);
                        }
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRoad>> result) {//通过选择的那个路段，选择对应path的信息
                        dismissDialog();
                        // An empty list stops here in both modes, so such a route cannot be picked
                        // through this path.
                        if (result.getData().isEmpty()) {
                            ToastUtil.showStyledToast(instance, "该路线没有路段信息");
                            return;
                        }
                        // 需选择路段时跳转到路段列表
                        data.setChildSection(result.getData());
                        if (isSelectRoad) {
                            SelectRoadActivity.start(instance, data.getChildSection(), false);
                        } else {
                            chooseLine(data, null);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nowPossibleRoadLayout) {
            // The label reads current_route once showLineInfo has shown a route without a section;
            // a section is then still to be chosen, so my_choice_Line is set for onActivityResult.
            // Otherwise the card's route and section are returned directly.
            if (isSelectRoad && currentRouteLabel.getText().toString().equals(CommonUtils.getString(R.string.current_route))) {
                my_choice_Line = roadLine;
                onLineClicked(roadLine);
            } else {
                chooseLine(roadLine, road);
            }
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_select_line_road_page;
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        searchView = (RoadSearchFilterView) findView(R.id.search_view);
        allRoadView = (TextView) findView(R.id.tv_allroad);
        recyclerView = (RecyclerView) findView(R.id.rv_line_select);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        nowPossibleRoadLayout = findView(R.id.nowPossibleRoadLayout);
        idView = (TextView) findView(R.id.tv_id);
        townView = (TextView) findView(R.id.tv_town);
        roadNameView = (TextView) findView(R.id.tv_road_name);
        currentRouteLabel = (TextView) findView(R.id.textView11);
        arrowView = (ImageView) findView(R.id.iv_arrow); //向右的小箭头
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 and 1004 are the request and result codes SelectRoadActivity uses; the section is
        // paired with my_choice_Line, which the item click and onClick set before opening it.
        if (requestCode == 1003) {
            if (resultCode == 1004) {
                PatrolRoad road = (PatrolRoad) data.getSerializableExtra("ROAD");
                chooseLine(my_choice_Line, road);
            }
        }
    }

    /**
     * A null route hides the card. With a section it shows the section code, the route name with
     * start and end positions, and the town, and hides the arrow; without one it shows the route
     * name enlarged in the primary colour, its pile range and its code, with the arrow visible.
     */
    protected void showLineInfo(PatrolRoadLine line, PatrolRoad road) {
        if (line == null) {
            nowPossibleRoadLayout.setVisibility(View.GONE);
            return;
        }
        nowPossibleRoadLayout.setVisibility(View.VISIBLE);
        if (road != null) {
            arrowView.setVisibility(View.GONE);
            idView.setText(road.getCode());
            roadNameView.setText(road.getRdPathName() + "    " + road.getStartPosition()
                    + "—" + road.getEndPosition());
            townView.setText(road.getTownName());
        } else {
            arrowView.setVisibility(View.VISIBLE);
            currentRouteLabel.setText(CommonUtils.getString(R.string.current_route));
            idView.setText(line.getName());
            idView.setTextSize(CommonUtils.px2dp(instance, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)));
            idView.setTextColor(CommonUtils.getColor(R.color.colorPrimary));
            roadNameView.setText(MapUtils.getPileRangeText(line));
            townView.setText(line.getCode());

        }
    }

    /**
     * Area falls back as in loadNearestSection; the keyword comes from the adapter. Success goes
     * to onPageLoaded and failure to finishLoading, and neither failure path changes the page
     * counter.
     */
    protected void loadPage() {
        RoadServiceManage.getMyRoadPathPage(getClass().getSimpleName(), page, pageSize, nowAreaId != null ? nowAreaId :
                        (TextUtils.isEmpty(UserHelper.getCountyId()) ? UserHelper.getAreaid() : Integer.valueOf(UserHelper.getCountyId())),
                nowLevel,
                adapter.getKeyword(),
                UserHelper.getUserid(),
                new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        finishLoading();
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRoadLine> result) {
                        onPageLoaded(result);
                    }
                });
    }


    /**
     * Chooses by the refresh layout's state: a failed pull-to-refresh keeps old rows, or shows the
     * error view when there are none; a failed load-more only stops the footer; any other load,
     * such as the first one or a search, shows the error view.
     */
    protected void finishLoading() {
        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
            refreshLayout.finishRefresh(false);
            if (lines.isEmpty()) {
                mStatusLayoutManager.showError();
            } else {
                mStatusLayoutManager.showContent();
            }
        } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
            refreshLayout.finishLoadMore(false);
        } else {
            mStatusLayoutManager.showError();
        }
    }

    protected void onPageLoaded(HttpPageResult<PatrolRoadLine> result) {
        // The counter advances on every successful response, even an empty one.
        page++;
        if (result.getList() == null
                || result.getList().isEmpty()) {
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                refreshLayout.finishRefresh(true);
            }
            // During load-more an empty page keeps the rows already shown; otherwise the list is
            // emptied and the empty view shown.
            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                lines.clear();
                adapter.setData(lines);
                mStatusLayoutManager.showEmpty();
            }
        } else {
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                refreshLayout.finishRefresh(true);
            }
            // Refresh, first load and search replace the list; load-more appends to it.
            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                lines.clear();
            }
            lines.addAll(result.getList());
            adapter.setData(lines);
            mStatusLayoutManager.showContent();
        }
        //判断数据加载了多少啊
        int total = result.getTotal();
        // Example: total 45 with pageSize 20 gives 20, then 40 rows with more to load, then 45,
        // which ends paging with the no-more-data footer.
        if (lines.size() >= total) {
            refreshLayout.finishLoadMore(0, true, true);
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.finishLoadMore(0, true, false);
            refreshLayout.setNoMoreData(false);
        }
    }
}
