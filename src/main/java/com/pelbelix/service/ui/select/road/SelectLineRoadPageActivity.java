/*
 * Lets the user pick a road line, and optionally one of its sections, from a paged and searchable
 * server list, with a header row for a preselected or nearest line or section. init reads the
 * launch extras and a preselection from DataHolder, builds the toolbar, search box and list, then
 * calls reloadData. reloadData either shows the preselection or starts a location fix whose result
 * fills the header, and it always loads page 1. Tapping a line may load its sections and open
 * SelectRoadActivity; a returned section comes back through onActivityResult. Every choice ends in
 * selectLine and returnResult, which set result code 1014, call the static listener and finish.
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
 * Serves as its own no-double-click handler for the header row (onClick) and as the location
 * listener (onLocationChanged).
 */
public class SelectLineRoadPageActivity extends BaseActivity implements OnNoDoubleClickLisetener, AMapLocationListener {

    /**
     * Callback run by returnResult next to the activity result; the view argument is always null
     * there, and road is null when only a line was chosen.
     */
    public interface OnSelectListener {
        void onSelect(View view,PatrolRoadLine line, PatrolRoad road);
    }

    /**
     * Static so that start can set it before the activity exists; each call to start replaces the
     * previous listener.
     */
    protected static OnSelectListener selectListener;
    protected SelectRoadLineAdapter adapter;
    protected SmartRefreshLayout refreshLayout;
    protected StatusLayoutManager statusLayoutManager;
    protected Toolbar toolbar;
    protected RecyclerView recyclerView;
    protected RoadSearchFilterView searchFilterView;
    protected TextView allRoadView;
    protected View nowPossibleRoadLayout;
    protected TextView tvTitle;
    protected TextView idView;//idView编号，   townView归属乡镇  roadNameView路段名字
    protected TextView townView,roadNameView,currentRouteView;
    protected ImageView arrowView;
    /**
     * Backing list shared with the adapter: cleared when page 1 arrives, appended to on load-more.
     */
    protected List<PatrolRoadLine> data = new ArrayList<>();
    /**
     * Page number of the next request: reset to 1 by reloads and searches, and incremented after
     * each successful page, even an empty one.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;
    protected boolean isNearRoad = true; // 是否附近定位
    protected boolean isSelectRoad = true; // 进入是否选择路段or只选择路线
    /**
     * Together with isNearRoad, decides whether tapping a line loads its sections first or returns
     * the line at once.
     */
    protected boolean isLineChild = true;
    protected String title;
    protected PatrolRoad selectedRoad;
    protected PatrolRoadLine selectedLine;
    /**
     * Line whose sections were last opened, so the section sent back to onActivityResult can be
     * paired with it.
     */
    protected PatrolRoadLine clickedLine;
    protected LatLng mLatLng;
    protected AMapLocation locationManager;
    /**
     * A null value means no filter; readIntentExtras turns missing or non-positive values into
     * null, and requests then fall back to the user's county or area id.
     */
    protected Integer nowAreaid = null;
    protected Integer nowLevel = null;
    /**
     * start never puts this extra, so it stays false unless the caller builds its own intent.
     */
    protected boolean isHnSafaty;

    /**
     * Area and level may be null; readIntentExtras reads them back with -1 as the default and maps
     * any non-positive value to null.
     */
    public static void start(Activity activity, String title, boolean isNearRoad, boolean isSelectRoad, boolean isLineChild, Integer nowAreaid, Integer nowLevel, OnSelectListener selectListener) {
        Intent intent = new Intent(activity, SelectLineRoadPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isNearRoad", isNearRoad);
        intent.putExtra("isSelectRoad", isSelectRoad);
        intent.putExtra("isLineChild", isLineChild);
        intent.putExtra("nowAreaid", nowAreaid);
        intent.putExtra("nowLevel", nowLevel);
        SelectLineRoadPageActivity.selectListener = selectListener;
        // Launched for a result with request code 1013; returnResult answers with result code
        // 1014.
        activity.startActivityForResult(intent, 1013);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_select_line_road_page;
    }

    @Override
    public void initFindView() {
        toolbar = this.findView(R.id.toolbar_activity);
        searchFilterView = this.findView(R.id.search_view);
        allRoadView = this.findView(R.id.tv_allroad);
        recyclerView = this.findView(R.id.rv_line_select);
        tvTitle = this.findView(R.id.toolbar_title);
        nowPossibleRoadLayout = findView(R.id.nowPossibleRoadLayout);
        idView = this.findView(R.id.tv_id);
        townView = this.findView(R.id.tv_town);
        roadNameView = this.findView(R.id.tv_road_name);
        currentRouteView = this.findView(R.id.textView11);
        arrowView = this.findView(R.id.iv_arrow);
        refreshLayout = this.findView(R.id.refreshLayout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        readIntentExtras();
        initToolbarView();
        initListViews();
        reloadData();
    }
    //重新加载列表数据
    protected void reloadData() {
        //如果以选择路段，那么显示已选择路段
        if (selectedLine != null) {
            showSelectedRoad(selectedLine, selectedRoad);
        } else if (isNearRoad) {
            // 重置附近路线
            this.showLoadingDialog();
            startLocation();
        }
        pageNo = 1;
        statusLayoutManager.showLoading();
        loadRoadPage();
    }

    /**
     * Takes the preselection out of the DataHolder map and clears it, so the same selection is not
     * read again by a later screen.
     */
    protected void readIntentExtras() {
        isHnSafaty = getIntent().getBooleanExtra("isHnSafaty", false);
        isNearRoad = getIntent().getBooleanExtra("isNearRoad", true);
        isSelectRoad = getIntent().getBooleanExtra("isSelectRoad", true);
        isLineChild = getIntent().getBooleanExtra("isLineChild", true);
        nowAreaid = getIntent().getIntExtra("nowAreaid", -1);
        nowLevel = getIntent().getIntExtra("nowLevel", -1);
        if (nowAreaid != null && nowAreaid <= 0) {
            nowAreaid = null;
        }
        if (nowLevel != null && nowLevel <= 0) {
            nowLevel = null;
        }

        title = getIntent().getStringExtra("title");
        // The map is raw, so its values are cast: anything other than a PatrolRoadLine or
        // PatrolRoad under these keys throws ClassCastException.
        Map map = DataHolder.getMap();
        if (map.get("roadLine") != null) {
            selectedLine = (PatrolRoadLine) map.get("roadLine");
        }
        if (map.get("road") != null) {
            selectedRoad = (PatrolRoad) map.get("road");
        }
        DataHolder.clearMap();
    }

    protected void initListViews() {
        // The adapter gets the same list instance as the activity; its arrow is shown only when a
        // section must be chosen.
        adapter = new SelectRoadLineAdapter(instance, R.layout.road_recycle_item_uploadroadline, data);
        adapter.setShowArrow(isSelectRoad);
        recyclerView.setLayoutManager(new LinearLayoutManager(instance));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int postion, Object data) {
                final PatrolRoadLine line = (PatrolRoadLine) data;
                clickedLine = line;
                // When sections matter, the line goes through loadLineSections; otherwise it is
                // returned straight away with no road.
                if (isNearRoad || isLineChild) {
                    loadLineSections(line);
                } else {
                    selectLine(line, null);
                }
            }
        });
        this.refreshLayout.setRefreshHeader(new DeliveryHeader(instance));
        // Pull-to-refresh goes through reloadData, so with no preselection it also takes a new
        // location fix.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                reloadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRoadPage();
            }
        });
        // Retry taps on the custom, error and empty views all show loading and reload from page 1.
        this.statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findView(R.id.statelayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadData();
            }

            @Override
            public void onErrorChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadData();
            }

            @Override
            public void onEmptyChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadData();
            }
        }).build();
    }

    //加载路段数据
    protected void loadRoadPage() {
        // Area used: nowAreaid if set; otherwise the county id parsed as an integer when non-empty
        // (a county id "7" gives 7); otherwise the user's area id. The keyword comes from the
        // adapter, and both outcomes go to handleRefreshFailure or onLinePageLoaded.
        RoadServiceManage.getRoadPathPage(getClass().getSimpleName(),
                this.pageNo, this.pageSize,
                nowAreaid == null ? TextUtils.isEmpty(UserHelper.getCountyId()) ? UserHelper.getAreaid() : Integer.valueOf(UserHelper.getCountyId()) : nowAreaid,
                nowLevel, adapter.getKeyword(),
                isHnSafaty,
                new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        handleRefreshFailure();
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRoadLine> result) {
                        onLinePageLoaded(result);
                    }
                });
    }

    /**
     * Picks the failure display from the refresh state: after a pull-refresh the error view
     * appears only when nothing is listed; a failed load-more just stops the footer; an initial
     * load or a search shows the error view.
     */
    protected void handleRefreshFailure() {
        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
            refreshLayout.finishRefresh(false);
            if (data.isEmpty()) {
                statusLayoutManager.showError();
            } else {
                statusLayoutManager.showContent();
            }
        } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
            refreshLayout.finishLoadMore(false);
        } else {
            statusLayoutManager.showError();
        }
    }

    /**
     * Any state other than Loading (pull-refresh, first load, search) replaces the list; load-more
     * appends to it. An empty page during load-more keeps what is listed, while an empty first
     * page clears the list and shows the empty view.
     */
    protected void onLinePageLoaded(HttpPageResult<PatrolRoadLine> result) {
        pageNo++;
        if (result.getList() != null && !result.getList().isEmpty()) {
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                refreshLayout.finishRefresh(true);
            }
            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                data.clear();
            }
            data.addAll(result.getList());
            adapter.setData(data);
            statusLayoutManager.showContent();
        } else {
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                refreshLayout.finishRefresh(true);
            }
            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                data.clear();
                adapter.setData(data);
                statusLayoutManager.showEmpty();
            }
        }
        // Paging ends once everything is loaded: with a total of 45 and pageSize 20, pages 1 and 2
        // give 40 < 45 so more are allowed, and page 3 gives 45, which turns on no-more-data.
        if (data.size() >= result.getTotal()) {
            refreshLayout.finishLoadMore(0, true, true);
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.finishLoadMore(0, true, false);
            refreshLayout.setNoMoreData(false);
        }
    }

    protected void initToolbarView() {
        // With no title in the extras, the route_selection string is used.
        this.initToolbar(toolbar, tvTitle, !TextUtils.isEmpty(title) ? title : CommonUtils.getString(R.string.route_selection));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initSearch();
        allRoadView.setVisibility(View.VISIBLE);
        // Header taps go through NoDoubleClickLisetener, which calls onClick on this activity.
        nowPossibleRoadLayout.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    protected void initSearch() {
        // Each search change restarts from page 1 with the new keyword stored on the adapter, so
        // loadRoadPage picks it up.
        searchFilterView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String searchText) {
                adapter.setKeyword(searchText);
                pageNo = 1;
                SelectLineRoadPageActivity.this.statusLayoutManager.showLoading();
                loadRoadPage();
            }
        });
        this.searchFilterView.setFilter(false);
    }

    /**
     * Fetches every section of the road's path and picks the first one that matches the road: by
     * formatted start and end piles when UserHelper reports HN, otherwise by section code. A pile
     * that fails to format counts as no match.
     */
    protected void matchLineByRoad(final PatrolRoad road) {
        showLoadingDialog();
        RoadServiceManage.getRoadSectionByPathCode(getClass().getSimpleName(),
                road.getAreaid(), null, road.getRdPathCode(), isHnSafaty, false, true,
                new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        dismissDialog();
                        // loadNearestRoad has already cleared the selection, so on failure this
                        // hides the header.
                        showSelectedRoad(selectedLine, selectedRoad);
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRoad>> result) {
                        dismissDialog();
                        Integer selectedIndex = null;
                        for (int i = 0; i < result.getData().size(); i++) {
                            boolean isRoadSame = false;
                            if (UserHelper.get().isHN()) {
                                try {
                                    if (MapUtils.formatPile(road.getStartPile()).equals(MapUtils.formatPile(result.getData().get(i).getStartPile()))
                                            &&
                                            MapUtils.formatPile(road.getEndPile()).equals(MapUtils.formatPile(result.getData().get(i).getEndPile()))
                                    ) {
                                        isRoadSame = true;
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                if (road.getCode().equals(result.getData().get(i).getCode())) {
                                    isRoadSame = true;
                                }
                            }
                            if (isRoadSame) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        // With no match, selectedRoad is null and the header shows line-only mode.
                        if (selectedIndex != null) {
                            selectedRoad = result.getData().get(selectedIndex);
                        } else {
                            selectedRoad = null;
                        }
                        // The built line keeps the fetched sections as children, so a later tap on
                        // the header reaches SelectRoadActivity without another request.
                        selectedLine = new PatrolRoadLine(road.getRdPathCode(), road.getRdPathName());
                        selectedLine.setAreaid(road.getAreaid());
                        selectedLine.setChildSection(result.getData());
                        showSelectedRoad(selectedLine, selectedRoad);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && resultCode == 1004) {
            PatrolRoad road = (PatrolRoad) data.getSerializableExtra("ROAD");
            selectLine(clickedLine, road);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nowPossibleRoadLayout) {
            //已选择的路段，当前路线
            if (isSelectRoad && currentRouteView.getText().toString().equals(CommonUtils.getString(R.string.current_route))) {
                clickedLine = selectedLine;
                //加载路段信息，查看是否有附属路段
                loadLineSections(selectedLine);
            } else {
                //已选择的路段，路段
                selectLine(selectedLine, selectedRoad);
            }
        }
    }

    /**
     * Three looks: hidden with no line; section details with the arrow hidden; or line name, pile
     * range and code with the arrow and the current_route label.
     */
    protected void showSelectedRoad(PatrolRoadLine line, PatrolRoad road) {
        //显示选择的路段
        if (line == null) {
            nowPossibleRoadLayout.setVisibility(View.GONE);
        } else {
            nowPossibleRoadLayout.setVisibility(View.VISIBLE);
            if (road != null) {
                arrowView.setVisibility(View.GONE);
                // Section layout for an area id starting with "46" combined with isHnSafaty: path
                // name on top, pile range in the middle and path code below; otherwise section
                // code, path name with positions, and town.
                if (("" + UserHelper.getAreaid()).startsWith("46") && isHnSafaty) {
                    idView.setText(road.getRdPathName());
                    // The pixel dimension goes through px2dp before setTextSize, which takes
                    // scaled units rather than pixels.
                    idView.setTextSize(CommonUtils.px2dp(instance, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)));
                    idView.setTextColor(CommonUtils.getColor(R.color.colorPrimary));
                    roadNameView.setText("" + road.getStartPile() + " — " + road.getEndPile());
                    townView.setText(road.getRdPathCode());
                } else {
                    idView.setText(road.getCode());
                    roadNameView.setText("" + road.getRdPathName() + "    " + road.getStartPosition() + "—" + road.getEndPosition());
                    townView.setText(road.getTownName());
                }
            } else {
                arrowView.setVisibility(View.VISIBLE);
                currentRouteView.setText(CommonUtils.getString(R.string.current_route));
                idView.setText(line.getName());
                idView.setTextSize(CommonUtils.px2dp(instance, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)));
                idView.setTextColor(CommonUtils.getColor(R.color.colorPrimary));
                roadNameView.setText(MapUtils.getPileRangeText(line));
                townView.setText(line.getCode());
            }
        }
    }

    /**
     * road may be null when only a line was chosen; both branches end in returnResult.
     */
    protected void selectLine(PatrolRoadLine line, PatrolRoad road) {
        if (line.getId() == 0) {//如果路线没有ID，那么根据路线编号拉取路线信息
            fetchLineDetail(line, road);
        } else {//如果路线有ID，那么直接返回结果
            returnResult(line, road);
        }
    }

    /**
     * Loads sections only once: the fetched list is stored on the line with setChildSection, so
     * later taps on the same line skip the request. An empty list only shows a toast and selects
     * nothing. On error, a line is still returned when no section is required.
     */
    protected void loadLineSections(final PatrolRoadLine line) {
        //如果路段信息为空
        if (line.getChildSection().isEmpty()) {
            this.showLoadingDialog();
            RoadServiceManage.getRoadSectionByPathCode(getClass().getSimpleName(),
                    line.getAreaid(), null, line.getCode(), isHnSafaty, false, true,
                    new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {
                        @Override
                        public void error(ExceptionHandle.ResponeThrowable e) {
                            super.error(e);
                            dismissDialog();
                            ToastUtil.showToast(instance, "获取路段信息失败" + e.message);
                            if (!isSelectRoad) {
                                selectLine(line, null);
                            }
                        }

                        @Override
                        public void onSucceed(HttpResult<List<PatrolRoad>> result) {
                            dismissDialog();
                            if (result.getData().isEmpty()) {
                                ToastUtil.showStyledToast(instance, "该路线没有路段信息");
                            } else {
                                line.setChildSection(result.getData());
                                if (isSelectRoad) {
                                    SelectRoadActivity.start(instance, line.getChildSection(), isHnSafaty);
                                } else {
                                    selectLine(line, null);
                                }
                            }
                        }
                    });
        } else {//如果已经有了路段信息，则直接跳到选择路段页面
            if (isSelectRoad) {
                SelectRoadActivity.start(instance, line.getChildSection(), isHnSafaty);
            } else {
                selectLine(line, null);
            }
        }
    }

    /**
     * Every outcome returns a result: the fetched line when the server sends one, otherwise the
     * original line, so a failed lookup never blocks the selection.
     */
    protected void fetchLineDetail(final PatrolRoadLine line, final PatrolRoad road) {
        this.showLoadingDialog();
        RoadServiceManage.getLineByCode(getClass().getSimpleName(), line.getCode(), line.getAreaid(), new HttpResultSubscriber<UploadHttpResult<PatrolRoadLine>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                dismissDialog();
                super.error(e);
                returnResult(line, road);
            }

            @Override
            public void onSucceed(UploadHttpResult<PatrolRoadLine> resp) {
                dismissDialog();
                if (resp.getData() == null) {
                    returnResult(line, road);
                } else {
                    returnResult(resp.getData(), road);
                }
            }
        });
    }

    /**
     * Delivers the choice both as the activity result (LINE and ROAD extras, code 1014) and
     * through the static listener, then closes the screen.
     */
    protected void returnResult(PatrolRoadLine line, PatrolRoad road) {
        Intent data = new Intent();
        data.putExtra("LINE", line);
        data.putExtra("ROAD", road);
        setResult(1014, data);
        if (selectListener != null) {
            selectListener.onSelect(null, line, road);
        }
        this.baseFinish();
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            //前期确保gps可用，若定位成功，则获取
            if (aMapLocation.getErrorCode() == com.amap.api.location.AMapLocation.LOCATION_SUCCESS) {
                mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                loadNearestRoad();
            } else {
                ToastUtil.showToast(instance, CommonUtils.getString(R.string.road_location_loser));
                this.dismissDialog();
            }
        }
    }

    protected void startLocation() {
        // The wrapper is kept in locationManager; locations arrive in onLocationChanged, since
        // this activity is the registered listener.
        locationManager = AMapLocation.create().setupListener(instance, this).start(0).self();
    }

    protected void loadNearestRoad() {
        // The old selection is cleared before the lookup, but the header is not redrawn until a
        // result arrives and calls showSelectedRoad.
        this.selectedRoad = null;
        this.selectedLine = null;
        RoadServiceManage.getNearestSection(getClass().getSimpleName(),
                MapStringUtil.formatLatLng(mLatLng),
                nowAreaid == null ? TextUtils.isEmpty(UserHelper.getCountyId()) ? UserHelper.getAreaid() : Integer.valueOf(UserHelper.getCountyId()) : nowAreaid,
                null,
                new HttpResultSubscriber<UploadHttpResult<PatrolRoad>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        onNearbyRoadError(e);
                    }

                    @Override
                    public void onSucceed(UploadHttpResult<PatrolRoad> result) {
                        onNearestRoadLoaded(result);
                    }
                });
    }

    /**
     * Only closes the dialog and shows a toast; the header is left as it was, even though the
     * selection fields are already null.
     */
    protected void onNearbyRoadError(final ExceptionHandle.ResponeThrowable e) {
        dismissDialog();
        ToastUtil.showToast(instance, "获取附近路线失败，" + e.message);
    }

    protected void onNearestRoadLoaded(final UploadHttpResult<PatrolRoad> result) {
        dismissDialog();
        // A null section only shows a toast and leaves the header untouched.
        if (result.getData() == null) {
            ToastUtil.showStyledToast(instance, "附近没有所属路段");
        } else {
            // For an area id starting with "46", the line is rebuilt with all its sections by
            // matchLineByRoad; otherwise a line without sections is built from the section's path
            // code and name.
            if (("" + UserHelper.getAreaid()).startsWith("46")) {
                matchLineByRoad(result.getData());
            } else {
                PatrolRoad road = result.getData();
                selectedRoad = road;
                PatrolRoadLine line = new PatrolRoadLine(road.getRdPathCode(), road.getRdPathName());
                line.setAreaid(road.getAreaid());
                this.selectedLine = line;
                showSelectedRoad(selectedLine, selectedRoad); // 显示选择的路段
            }
        }
    }
}
