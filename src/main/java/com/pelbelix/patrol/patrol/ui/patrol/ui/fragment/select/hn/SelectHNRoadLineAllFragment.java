/*
 * Lists patrol route lines from the server page by page, lets the user check lines and, through a
 * side drawer, the road sections inside a line, then opens the patrol map with the chosen
 * sections. Each fetched page goes into roadLines for display, while lineMap, keyed by line code,
 * keeps selection state across pages, searches and filters; mergeRoadLines and restoreCheckedState
 * reconcile the two after every response. Cached patrol status from PatrolCacheData decides which
 * lines and sections start checked and what the main button shows. initViews uses the views that
 * initData looks up, so initData has to have run first. Distances to the user are computed only
 * once both a location fix and loaded data are present.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.hn.SelectRoadLineHNAllAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.pop.SelectLinePop;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.SelectRoadLineActivity;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolCollectUtil;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.GradeTypePublicSpHelper;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.widget.drawerLayout.NoClickShadowDrawerLaout;
import com.pelbelix.service.widget.search.RoadSearchFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 全域选择巡查路线Fragment
 */
public class SelectHNRoadLineAllFragment extends BaseFragment implements OnNoDoubleClickLisetener,
        DrawerLayout.DrawerListener, SelectRoadLineHNAllAdapter.onItemClickListener, SelectHNAllRoadFragment.OnClickListener, NoClickShadowDrawerLaout.OnShadowClickListener {
    /**
     * Read from the arguments in onCreate, -1 when absent; passed to the adapter, status filters,
     * page request, dialogs and patrol map.
     */
    private int menuId;
    private RecyclerView recyclerView;

    private RefreshLayout refreshLayout;

    private RoadSearchFilterView searchView;

    private SelectRoadLineHNAllAdapter adapter;

    //路线数据集合
    private List<PatrolRoadLine> roadLines = new ArrayList<>();
    /**
     * Switches the list area between the loading, content, empty and error views.
     */
    private StatusLayoutManager statusLayoutManager;

    //当前页码
    private int pageIndex = 1;
    private int pageSize = 10;


    //塞选条件
    private String gradeType;
    /**
     * Starts at 2 and is sent until the filter listener overwrites it; null means no
     * inspection-status filter.
     */
    private Integer inspectionStatus = 2;//巡查状态
    private String requestTag = "TAG_REQUEST";

    /**
     * Created in initViews; its onContinue opens the patrol map and its onRefresh forwards to
     * endRefreshListener.
     */
    protected PatrolCollectUtil collectUtil;

    private SelectRoadLineActivity.OnEndRefreshListener endRefreshListener;
    private Button naviButton;
    /**
     * Passed to the unfinished and running-road dialogs; empty until setTaskCode is called.
     */
    private String taskCode = "";//巡查任务code
    private TextView selectCountText;
    /**
     * Created lazily on the first tap on the selected-count text, then reused.
     */
    private SelectLinePop selectLinePop;
    /**
     * Selection state by line code. It outlives page changes and new searches, so lines checked on
     * earlier pages still count as selected after roadLines is cleared.
     */
    private Map<String, PatrolRoadLine> lineMap = new HashMap<>();
    private NoClickShadowDrawerLaout drawerLayout;
    private ConstraintLayout bottomBtnLayout;
    private View popHeaderView;
    private SelectHNAllRoadFragment leftFragment;
    /**
     * Index in roadLines of the line whose drawer was last opened, -1 until then; onDrawerClosed
     * reads it when a location is known.
     */
    private int selectedPosition = -1;
    /**
     * Last successful location, kept as a formatted string and parsed back to LatLng each time a
     * distance is computed.
     */
    private String locationString;
    private boolean locationReady, dataLoaded;//用户位置信息获取完成 ，获取到数据以后 再计算距离。
    private boolean carryOn = false;//继续巡查状态
    private boolean patrolStarted = false;//是否是已经开始了
    /**
     * Collects checked lines from lineMap, not from roadLines, so the result includes lines from
     * other pages and lines restored from cache; order follows HashMap iteration, not the list
     * order.
     */
    private List<PatrolRoadLine> getCheckedLines() {
        List<PatrolRoadLine> list = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> entry : lineMap.entrySet()) {
            if (entry.getValue().isCheck()) list.add(entry.getValue());
        }
        return list;
    }

    private void initRecyclerView() {
        adapter = new SelectRoadLineHNAllAdapter(activity, R.layout.road_recycle_item_hn_all_selectroadline, roadLines);
        adapter.setPatrolType(menuId);
        adapter.setClickIntervalEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(true);

        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        // A pull-to-refresh restarts at page 1. Load-more keeps the current pageIndex, which
        // already points at the next page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestRoadLines();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestRoadLines();
            }
        });
        // Retry taps on the custom, error and empty views all reload from page 1 with the loading
        // view shown.
        statusLayoutManager = StatusLayoutManageUtils.getBuilder(findViewInRoot(R.id.rl_statelayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                reloadFirstPage();
            }

            @Override
            public void onErrorChildClick(View view) {
                reloadFirstPage();
            }

            @Override
            public void onEmptyChildClick(View view) {
                reloadFirstPage();
            }
        }).build();
    }

    private void initSearchView() {
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilter(true);
        searchView.setFilterText("");
        // Area choices start one level below the user's own level; any new area or town selection
        // reloads from page 1.
        searchView.showAreaSelect(3, UserHelper.getLevel() + 1, UserHelper.getAreaid(), UserHelper.getLevel(), new RoadSearchFilterView.OnAreaListener() {
            @Override
            public void onLoading(boolean isLoading) {
                // When area loading ends, pending requests are cancelled instead of a loading
                // indicator being hidden.
                if (isLoading) {
                    showLoading();
                } else {
                    cancelRequests();
                }
            }

            @Override
            public void onAreaSelected(List<List<TownInfo>> checkedAreas, List<TownInfo> areas) {
                reloadFirstPage();
            }

            @Override
            public void onTownSelected(TownInfo area) {
                reloadFirstPage();
            }
        });
        searchView.setFilterExtraViews(0, popHeaderView);
        // The area picker can be tapped only when the user's level is below 4.
        searchView.setAreaClickable(UserHelper.getLevel() < 4);
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String searchValue) {
                reloadFirstPage();
            }
        });
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> filters) {
                // Both filters are reset first, so a filter the user cleared no longer restricts
                // the request. XZDJ takes the first selected extra as the grade; XCQK takes the
                // selected id, where 0 means no status filter.
                gradeType = null;
                inspectionStatus = null;
                for (FilterBean bean : filters) {
                    if (bean.getName().equals("XZDJ")) {
                        List<String> selectList = ((TagFilterBean) bean).getSelectedExtras();
                        if (selectList != null && selectList.size() > 0)
                            gradeType = selectList.get(0);
                    } else if (bean.getName().equals("XCQK")) {
                        inspectionStatus = ((TagFilterBean) bean).getSelectedId();
                        if (inspectionStatus != null && inspectionStatus == 0) {
                            inspectionStatus = null;
                        }
                    }
                }
                reloadFirstPage();
            }
        });
        searchView.setFilterExtraViews(0, popHeaderView);
        // The status filters have to be set before initGradeFilter, whose callback replaces the
        // entry at index 1 of this list.
        searchView.setFilterBeans(PatrolConstant.getStatusFilters(menuId));
        initGradeFilter();
    }

    private void initDrawerAndButtons() {
        // The drawer content is a child fragment found by id, so it exists only after the layout
        // is inflated. Locking the drawer closed stops swipe gestures from opening it;
        // openRoadDrawer opens it in code.
        leftFragment = ((SelectHNAllRoadFragment) getChildFragmentManager().findFragmentById(R.id.left_content));
        leftFragment.setSelectedIndex(menuId);
        leftFragment.setClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setOnShadowClickListener(this);
        naviButton.setOnClickListener(new NoDoubleClickLisetener(this));
        selectCountText.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Stores menuId in the arguments so onCreate can read it back.
     */
    public static SelectHNRoadLineAllFragment newInstance(int menuId) {
        Bundle bundle = new Bundle();
        bundle.putInt("menuId", menuId);
        SelectHNRoadLineAllFragment fragment = new SelectHNRoadLineAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Marks every line saved by PatrolDataUtil as checked. A line already in lineMap gets its
     * existing entry checked instead of being replaced, which keeps that entry's section states.
     * Nothing is unchecked here. The button reads as continue when any line has cached status,
     * otherwise as OK with the grey background.
     */
    private void loadCheckedState() {
        carryOn = PatrolCacheData.hasAnyLineStatus();
        patrolStarted = PatrolCacheData.hasLineInProgress();
        List<PatrolRoadLine> storedLines = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine l : storedLines) {
            l.setCheck(true);
            if (lineMap.get(l.getCode()) != null) {
                lineMap.get(l.getCode()).setCheck(true);
            } else {
                lineMap.put(l.getCode(), l);
            }
        }
        updateSelectedCount();
        if (carryOn) {
            naviButton.setText(CommonUtils.getString((R.string.carry_on)));
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        }else{
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            naviButton.setText(CommonUtils.getString((R.string.ok)));
        }
    }

    /**
     * Applies check flags from the selection popup to lineMap and to the matching line in
     * roadLines. lineMap.get expects each code to be present, which holds because the popup is
     * filled from getCheckedLines. Lines not on the current page change only in lineMap.
     */
    private void applySelectedLines(List<PatrolRoadLine> lines) {
        for (PatrolRoadLine l : lines) {
            lineMap.get(l.getCode()).setCheck(l.isCheck());
            for (PatrolRoadLine line : roadLines) {
                if (line.getCode().equals(l.getCode())) {
                    line.setCheck(l.isCheck());
                    break;
                }
            }
            adapter.setData(roadLines);
        }
        updateSelectedCount();
    }

    /**
     * For each line: if any section is in progress or unfinished in the cache, only those sections
     * are checked and the rest unchecked; otherwise every section is checked. Example: sections A,
     * B, C with only B unfinished leaves just B checked. Each result is mirrored to the same-coded
     * section of the lineMap entry, which mergeRoadLines has already created.
     */
    private void syncRoadCheckboxes(List<PatrolRoadLine> targetLines) {
        for (PatrolRoadLine line : targetLines) {
            boolean hasSelectedRoad = false;
            for (PatrolRoad road : line.getChildSection()) {
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                    hasSelectedRoad = true;
                    continue;
                }
                if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    hasSelectedRoad = true;
                    continue;
                }
            }
            if (hasSelectedRoad) {
                for (PatrolRoad road : line.getChildSection()) {
                    if (PatrolCacheData.hasRoadInProgress(road.getCode()) || PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                        road.setCheckbox(true);
                    } else {
                        road.setCheckbox(false);
                    }
                    for (PatrolRoad roadTemp : lineMap.get(line.getCode()).getChildSection()) {
                        if (roadTemp.getCode().equals(road.getCode())) {
                            roadTemp.setCheckbox(road.isCheckbox());
                        }
                    }
                }
            }else {
                //没有缓存的路段时默认全选
                for (PatrolRoad road : line.getChildSection()) {
                    road.setCheckbox(true);
                    for (PatrolRoad roadTemp : lineMap.get(line.getCode()).getChildSection()) {
                        roadTemp.setCheckbox(true);
                    }
                }
            }
        }

    }
    /**
     * Reflects the adapter's current check state, so a checked line that is not on the current
     * page does not make the button active.
     */
    private void updateNaviButtonBackground() {
        if (adapter.hasCheckedLines()) {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }
    /**
     * A code not seen before is stored as is. For a known code, the incoming line takes the stored
     * check flag, and each incoming section takes the checkbox of the stored section with the same
     * code. Sections the stored entry lacks are appended to its list. Example: stored S1
     * unchecked, incoming S1 and S2 gives incoming S1 unchecked, and S2 is added to the stored
     * entry.
     */
    private void mergeRoadLines(List<PatrolRoadLine> newLines) {
        for (PatrolRoadLine line : newLines) {
            if (lineMap.get(line.getCode()) == null) {
                lineMap.put(line.getCode(), line);
                continue;
            }
            PatrolRoadLine existing = lineMap.get(line.getCode());
            line.setCheck(existing.isCheck());
            for (PatrolRoad road : line.getChildSection()) {
                boolean found = false;
                for (PatrolRoad r : existing.getChildSection()) {
                    if (road.getCode().equals(r.getCode())) {
                        road.setCheckbox(r.isCheckbox());
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    existing.getChildSection().add(road);
                }
            }
        }
    }

    /**
     * Used by search, filter, area and retry actions; showing the loading view first lets a failed
     * request take the plain error branch when no refresh or load-more is running.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        statusLayoutManager.showLoading();
        requestRoadLines();
    }

    /**
     * 数据加载完成后，恢复选中的状态
     */
    private void restoreCheckedState() {
        if (PatrolCacheData.hasAnyLineStatus()) {
            for (PatrolRoadLine line : roadLines) {
                if (!PatrolCacheData.hasLineInProgress(line.getCode()) && !PatrolCacheData.hasLineUnfinished(line.getCode())) {
                    line.setCheck(false);
                    lineMap.get(line.getCode()).setCheck(false);
                } else {
                    line.setCheck(true);
                    lineMap.get(line.getCode()).setCheck(true);
                }
            }
            syncRoadCheckboxes(roadLines);
        }
        adapter.setData(roadLines);
        dataLoaded = true;
        if (locationReady) {
            updateDistanceFromUser(MapStringUtil.parseLatLng(this.locationString));
        }
        updateSelectedCount();
    }
    /**
     * 打开侧边栏
     *
     * @param line 巡查路线实体
     */
    private void openRoadDrawer(PatrolRoadLine line) {
        //左侧抽屉
        drawerLayout.openDrawer(Gravity.LEFT);
        //刷新fragment数据
        leftFragment.loadRoadLine(line);
    }
    /**
     * Clearing dataLoaded stops onLocationChanged from computing distances on a list about to be
     * replaced.
     */
    private void requestRoadLines() {
        dataLoaded = false;

        PatrolServiceManage.getLineRoadPage(getClass().getSimpleName(), pageIndex, pageSize, null, null, searchView.getSearchValue(), gradeType, PatrolConstant.toIntegerValue(menuId), inspectionStatus, new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                // The failure is reported through whichever refresh state is active. The error
                // view replaces the list only if nothing is shown yet or if no refresh or
                // load-more was running.
                if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                    refreshLayout.finishRefresh(false);
                    if (roadLines.isEmpty()) {
                        statusLayoutManager.showError();
                    }
                } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    statusLayoutManager.showError();
                }
            }

            @Override
            public void onSucceed(HttpPageResult<PatrolRoadLine> httpPageResult) {

                // Incremented even for an empty page, so a later load-more asks for the page after
                // it.
                pageIndex++;
                if (httpPageResult.getList() != null && httpPageResult.getList().isEmpty() == false) {
                    if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                        refreshLayout.finishRefresh(true);
                    }
                    // A refresh or first-page load replaces the list; only load-more appends.
                    if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                        roadLines.clear();
                    }
                    roadLines.addAll(httpPageResult.getList());
                    // The whole list is merged, not just the new page. Lines from earlier pages
                    // are already in lineMap as the same objects, so for them this only copies
                    // state onto themselves.
                    mergeRoadLines(roadLines);
                    restoreCheckedState();
                    // Set again because restoreCheckedState may replace roadLines through
                    // updateDistanceFromUser after its own setData.
                    adapter.setData(roadLines);
                    statusLayoutManager.showContent();
                } else if (RefreshState.Loading.equals(refreshLayout.getState()) == false) {
                    if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                        refreshLayout.finishRefresh(true);
                    }
                    roadLines.clear();
                    adapter.setData(roadLines);
                    statusLayoutManager.showEmpty();
                }
                // Compares the number of loaded lines with the server total. Example: total 23
                // with page size 10 ends paging after the third page, when 23 lines are loaded.
                if (roadLines.size() >= httpPageResult.getTotal()) {
                    refreshLayout.finishLoadMore(0, true, true);
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.finishLoadMore(0, true, false);
                    refreshLayout.setNoMoreData(false);
                }
            }
        });
    }

    /**
     * Called from collectUtil's onRefresh; does nothing until a listener is set.
     */
    public void finishRefresh() {
        if (endRefreshListener != null) endRefreshListener.onEndRefresh();
    }

    /**
     * 开始巡查
     */
    public void openPatrolMap() {
        List<PatrolRoad> roadList = new ArrayList<>();
        List<PatrolRoadLine> list = new ArrayList<>();
        list.addAll(getCheckedLines());
        for (PatrolRoadLine roadLine : list) {
            for (PatrolRoad patrolRoad : roadLine.getChildSection()) {
                if (patrolRoad.isCheckbox()) {
                    if (patrolRoad.getRdPathName().isEmpty() == true) {
                        //待巡查的路段没有路线名称，就给他赋值路线名称。
                        patrolRoad.setRdPathName(roadLine.getName());
                    }
                    roadList.add(patrolRoad);
                }
            }
        }
        //拿着路段数据跳转
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---roadList.size = " + roadList.size() + ";roadLineList.size = " + list.size());
        PatrolMapActivity.launch(activity, false, roadList, list, menuId);
    }

    @Override
    public void initViews(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        collectUtil = new PatrolCollectUtil((BaseActivity) activity);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                openPatrolMap();
            }

            @Override
            public void onRefresh() {
                finishRefresh();
            }
        });

        initDrawerAndButtons();
        initRecyclerView();
        initSearchView();
        loadCheckedState();
        reloadFirstPage();
    }

    @Override
    public void initData() {
        // Looks up the views that the init methods and callbacks use; none of them work before
        // this has run.
        recyclerView = ((RecyclerView) findViewInRoot(R.id.rv_road));

        naviButton = (Button) findViewInRoot(R.id.btn_navi);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        refreshLayout = (RefreshLayout) findViewInRoot(R.id.refreshLayout);
        drawerLayout = ((NoClickShadowDrawerLaout) findViewInRoot(R.id.drawerLayout));
        selectCountText = (TextView) findViewInRoot(R.id.tv_select_line_count);
        bottomBtnLayout = (ConstraintLayout) findViewInRoot(R.id.cl_bottombtn);
        popHeaderView = findViewInRoot(R.id.v_pop_h);

    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_hn_selectroadline_whole;
    }

    @Override
    public void onLockedItemClick(View v, int position, Object itemData) {
        // Passes the adapter's current page of lines to the unfinished-patrol dialog.
        collectUtil.showUnfinishedDialog(taskCode, adapter.getData(), menuId);

    }

    @Override
    public void onScopeClick(View v, int position, Object itemData) {
        PatrolRoadLine roadLine = ((PatrolRoadLine) itemData);
        // Stored so onDrawerClosed can recompute this line's distance after its sections were
        // edited.
        selectedPosition = position;
        openRoadDrawer(roadLine);
    }

    @Override
    public void onItemSelected(View v, int position, Object itemData) {
        // Taps are ignored while a refresh is running, because roadLines may be cleared or
        // replaced under the tapped position. The toggled flag is mirrored to lineMap so it
        // survives paging.
        if (roadLines != null && !roadLines.isEmpty() && !RefreshState.Refreshing.equals(refreshLayout.getState())) {
            roadLines.get(position).setCheck(!roadLines.get(position).isCheck());
            lineMap.get(roadLines.get(position).getCode()).setCheck(roadLines.get(position).isCheck());
            updateNaviButtonBackground();
            updateSelectedCount();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_navi) {
            // Ignored during refresh. With no checked line a hint is shown. A started patrol that
            // belongs to another positive menu id opens the switch dialog, a started patrol in
            // this menu opens the map directly, and a patrol not yet started hands the start step
            // to collectUtil.
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) return;
            if (getCheckedLines().size() <= 0) {
                ToastUtil.showToast(activity, getString(R.string.road_selectroadline_info));
            } else {
                if (patrolStarted){
                    // 已开始的巡查属于其他菜单时先切换
                    int taskMenuId = PatrolSPHelper.getInstance().getMenuId();
                    if (taskMenuId != menuId && taskMenuId > 0&&menuId>0) {
                        collectUtil.showRunningRoadDialog(taskCode, menuId);
                    }else {
                        openPatrolMap();
                    }
                }else {
                    collectUtil.setFaceType("FACETYPE_START");
                }
            }
        } else if (id == R.id.tv_select_line_count) {
            if (selectLinePop == null) {
                // A single-line change and a confirmed set of lines both go through
                // applySelectedLines.
                selectLinePop = new SelectLinePop().initPopup(activity).setOnSelectListener(new SelectLinePop.OnSelectListener() {
                    @Override
                    public void onLineSelect(PatrolRoadLine line) {
                        List<PatrolRoadLine> list = new ArrayList<>();
                        list.add(line);
                        applySelectedLines(list);
                    }

                    @Override
                    public void onSelectDone(List<PatrolRoadLine> lines) {
                        applySelectedLines(lines);
                    }
                });

            }
            // The popup is filled with a fresh snapshot of the checked lines each time it is
            // toggled.
            if (getCheckedLines().size() <= 0) {
                ToastUtil.showToast(activity, "请先选择路线");
            } else {
                selectLinePop.setLines(getCheckedLines()).togglePopup();
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Besides the field, menuId is written to the shared patrolType static, so other code
        // reading that static sees this fragment's menu.
        Bundle bd = getArguments();
        if (bd != null) {
            menuId = bd.getInt("menuId", -1);
            com.pelbelix.service.utils.patrol.PatrolConstant.patrolType=menuId;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    /**
     * The section list edited in the drawer replaces the list of the lineMap entry with the same
     * code. With a known location, the distance of the line at selectedPosition is recomputed.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        if (leftFragment != null) {
            PatrolRoadLine roadLine = leftFragment.getRoadLine();
            if (roadLine != null) {
                PatrolRoadLine data = lineMap.get(roadLine.getCode());
                if (data != null) data.setChildSection(roadLine.getChildSection());
            }
        }
        if (locationReady) {
            roadLines.get(selectedPosition).setDistanceFromUser(MapUtils.distanceToLine(MapStringUtil.parseLatLng(this.locationString), roadLines.get(selectedPosition)));
            adapter.setData(roadLines);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onRoadLineSaved(PatrolRoadLine roadLine) {
        // Closing the drawer leads to onDrawerClosed, which saves the edited sections.
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onCheckAllChanged(boolean isCheckAll) {
        if (isCheckAll) {
            // The check-all flag is passed to the drawer's no-click-close setting.
            drawerLayout.setNoClickColse(true);
        } else {
            drawerLayout.setNoClickColse(false);
        }
    }

    @Override
    public void onShadowClick() {
        ToastUtil.showToast(activity, getString(R.string.road_selectroad_info));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 210) {
            if (resultCode == 212) {
                // autoRefresh goes through the onRefresh listener, so it reloads from page 1.
                refreshLayout.autoRefresh();
            }
        }
    }
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only successful fixes are stored; distances are pushed to the adapter right away only
        // when a page has already loaded.
        if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            this.locationString = MapStringUtil.formatLocation(amapLocation);
            locationReady = true;
            if (dataLoaded) {
                updateDistanceFromUser(MapStringUtil.parseLatLng(this.locationString));
                adapter.setData(roadLines);
            }
        }
    }
    /**
     * Reapplies the cached selection before refreshing, so the new page is merged against updated
     * lineMap state.
     */
    public void reloadData() {
        loadCheckedState();
        refreshLayout.autoRefresh();
    }

    /**
     * A null position or an empty list leaves the list unchanged. Otherwise roadLines is replaced
     * by the list MapUtils returns, so callers pass roadLines to the adapter afterwards.
     */
    public synchronized void updateDistanceFromUser(LatLng latlng) {
        if (latlng != null) {
            if (this.roadLines != null && !this.roadLines.isEmpty()) {
                this.roadLines = MapUtils.updateLineDistances(latlng, this.roadLines);
            }

        }
    }

    private void initGradeFilter() {
        // Loading is tracked under its own key so it does not clash with other loading indicators.
        // The loaded grades replace the filter at index 1 of the filter list.
        GradeTypePublicSpHelper.loadGradeTypes(getClass().getSimpleName(), false, new GradeTypePublicSpHelper.OnGradeListener() {
            @Override
            public void onLoading(boolean isLoading) {
                if (isLoading) showLoadingForKey("requestGrade");
                else removeLoadingKey("requestGrade");
            }

            @Override
            public void onLoaded(List<GradeTypeInfo> list) {
                List<FilterBean> setFilterBeans = searchView.getFilterBeans();
                setFilterBeans.set(1, PatrolConstant.createGradeFilter(list));
                searchView.setFilterBeans(setFilterBeans);
            }
        });
    }

    private void updateSelectedCount() {
        // Counts checked lines in lineMap, so it includes lines that are not on the current page.
        selectCountText.setText("已选择" + getCheckedLines().size() + "条路线");
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setEndRefreshListener(SelectRoadLineActivity.OnEndRefreshListener endRefreshListener) {
        this.endRefreshListener = endRefreshListener;
    }
}
