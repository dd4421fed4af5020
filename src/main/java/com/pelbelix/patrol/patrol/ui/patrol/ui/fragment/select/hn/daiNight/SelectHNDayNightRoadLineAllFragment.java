/*
 * Shows a paged, searchable list of road lines from the server. The user checks whole lines, or
 * opens a side drawer to check single sections, then starts a patrol on the checked sections.
 * roadLineList holds the rows on screen, while roadLineMap keeps every line seen so far, keyed by
 * code, so check states survive refreshes, paging and new searches. initViews sets up the drawer,
 * list, search bar and cached check state, then reloadData sends requestRoadPage. Its callback
 * merges the page into the map, applies cached patrol progress and can sort by distance. initViews
 * uses the view fields that initData assigns, so initData has to run first.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn.daiNight;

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
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn.SelectHNAllRoadFragment;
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
 * 全网（国省县乡村）页面
 */
public class SelectHNDayNightRoadLineAllFragment extends BaseFragment implements OnNoDoubleClickLisetener,
        DrawerLayout.DrawerListener, SelectRoadLineHNAllAdapter.onItemClickListener, SelectHNAllRoadFragment.OnClickListener, NoClickShadowDrawerLaout.OnShadowClickListener {
    private StatusLayoutManager statusLayoutManager;
    private RecyclerView recyclerView;
    protected PatrolCollectUtil collectUtil;
    private SelectLinePop selectLinePop;
    /**
     * False while a page request is in flight and true once applyCheckStateAfterLoad has finished;
     * onLocationChanged sorts only when this is true.
     */
    private boolean dataLoaded;
    private boolean hasLocation;
    /**
     * Location kept as the string from MapStringUtil.formatLocation; it is parsed back with
     * parseLatLng for every sort or distance calculation, and is only read after hasLocation is
     * true.
     */
    private String locationCode;


    /**
     * Rows shown by the adapter: replaced on a refresh or reload, added to on load-more, and
     * replaced by a new list object whenever sortByDistance runs.
     */
    private List<PatrolRoadLine> roadLineList = new ArrayList<>();
    /**
     * Nothing in this class removes entries, so a line checked on an earlier page or under an
     * earlier search still counts as checked.
     */
    private Map<String, PatrolRoadLine> roadLineMap = new HashMap<>();           //所有路线，按编码索引

    private SelectRoadLineHNAllAdapter adapter;
    private boolean isCarryOn = false;       //是否能继续巡查
    private boolean hasCachedPatrol = false;                         //用户是否有缓存的未上报的巡查数据
    private RoadSearchFilterView searchView;
    /**
     * Code of the first selected grade tag, or null when no grade is chosen.
     */
    private String gradeFilter;
    private Button navButton;
    private TextView lineCountView;
    private SelectRoadLineActivity.OnEndRefreshListener endRefreshListener;
    private RefreshLayout refreshLayout;
    private ConstraintLayout bottomLayout;
    /**
     * Row whose section drawer was opened last; onDrawerClosed recalculates that row's distance.
     */
    private int selectedPosition = -1;
    private SelectHNAllRoadFragment leftFragment;
    /**
     * Next page to request: set to 1 for a refresh or reload, and raised after every successful
     * response, empty ones included.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private NoClickShadowDrawerLaout drawerLayout;
    private View popHeaderView;
    /**
     * Starts at 2 until the user confirms the filter; after that null means all statuses.
     */
    private Integer statusFilter = 2;
    private String requestTag = "TAG_REQUEST"; //网络请求的tag
    /**
     * Passed to the adapter, the drawer fragment, the status filters and the patrol map, and
     * compared with the stored menu id before a cached patrol is resumed.
     */
    private int pageType = 108811;
    /**
     * Empty until setPatrolId is called; passed to the collectUtil dialogs.
     */
    private String patrolId="";

    /**
     * Reads roadLineMap rather than the visible list, so lines checked on other pages or under
     * other searches are included, in HashMap order rather than list order.
     */
    private List<PatrolRoadLine> getCheckedLines() {
        List<PatrolRoadLine> ret = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> entry : roadLineMap.entrySet()) {
            if (entry.getValue().isCheck()) {
                ret.add(entry.getValue());
            }
        }
        return ret;
    }

    /**
     * 初始化recyclerView
     */
    private void initRecycler() {
        // The adapter gets the current roadLineList at construction; later changes reach it
        // through setData.
        adapter = new SelectRoadLineHNAllAdapter(activity, R.layout.road_recycle_item_hn_all_selectroadline, roadLineList);
        adapter.setPatrolType(pageType);
        adapter.setClickIntervalEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);

        adapter.setOnItemClickListener(this);

        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // A pull-to-refresh starts again at page 1; load-more keeps pageNum, which
                // onSucceed has already moved to the next page.
                pageNum = 1;
                requestRoadPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // Appends the next page, because onSucceed clears the list only when the refresh
                // layout is not in the Loading state.
                requestRoadPage();
            }
        });

        //初始化占位布局
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.rl_statelayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        // The custom, error and empty placeholder views all retry through
                        // reloadData, which shows the loading view and asks for page 1 again.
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
     * 初始化搜索View
     */
    private void initSearchView() {
        // A change of search text, area or town, or a confirmed filter, each reloads from page 1
        // with the current filter fields.
        searchView.setHintText("搜索路线名称/编码");

        searchView.setFilter(true);
        searchView.setFilterText("");

        searchView.showAreaSelect(3, UserHelper.getLevel() + 1, UserHelper.getAreaid(), UserHelper.getLevel(), new RoadSearchFilterView.OnAreaListener() {
            @Override
            public void onLoading(boolean isVisibility) {
                //处理弹框的显示
                if (isVisibility) {
                    // The area selector reports its own loading: true shows the loading dialog and
                    // false cancels requests.
                    showLoading();
                } else {
                    cancelRequests();
                }
            }

            @Override
            public void onAreaSelected(List<List<TownInfo>> areaInfos, List<TownInfo> selectedInfos) {
                reloadData();
            }

            @Override
            public void onTownSelected(TownInfo selectedInfo) {
                reloadData();
            }
        });
        searchView.setFilterExtraViews(0, popHeaderView);
        searchView.setAreaClickable(UserHelper.getLevel() < 4 ? true : false);

        //搜索框文字变化事件
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String value) {
                reloadData();
            }
        });
        //筛选框确定时的点击事件
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> beans) {
                //重置筛选的数据再进行赋值
                gradeFilter = null;
                statusFilter = null;

                for (FilterBean filterBean : beans) {
                    if (filterBean.getName().equals("XZDJ")) {
                        List<String> selected = ((TagFilterBean) filterBean).getSelectedExtras();
                        if (selected != null && selected.size() > 0) {
                            // Only the first selected grade is sent to the server.
                            gradeFilter = selected.get(0);
                        }

                    } else if (filterBean.getName().equals("XCQK")) {
                        statusFilter = ((TagFilterBean) filterBean).getSelectedId();
                        //传null的话，服务端会按照全部状态的数据返回。
                        //所以当状态为全部时，传null
                        if (statusFilter!=null&&statusFilter == 0) {
                            statusFilter = null;
                        }
                    }
                }

                reloadData();
            }
        });
        searchView.setFilterExtraViews(0, popHeaderView);

        // initGradeFilter later replaces index 1 of this list with the grade filter once grade
        // types load, so the list built for pageType needs at least two entries.
        List<FilterBean> filterBeans = PatrolConstant.getStatusFilters(pageType);

        searchView.setFilterBeans(filterBeans);
        initGradeFilter();
    }

    /**
     * 初始化抽屉及按钮
     */
    private void initDrawerAndButtons() {
        // The child fragment in left_content has to be a SelectHNAllRoadFragment, or this cast
        // throws. The drawer is locked closed, so it can't be swiped open and opens only through
        // showRoadDrawer.
        leftFragment = (SelectHNAllRoadFragment) getChildFragmentManager().findFragmentById(R.id.left_content);
        leftFragment.setSelectedIndex(pageType);
        leftFragment.setClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setOnShadowClickListener(this);

        // Both the navigation button and the count label send their clicks through onClick,
        // wrapped in NoDoubleClickLisetener.
        navButton.setOnClickListener(new NoDoubleClickLisetener(this));
        lineCountView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    public static SelectHNDayNightRoadLineAllFragment newInstance() {
        // An empty Bundle is still attached, so getArguments() is non-null in onCreate and the
        // global patrolType gets set there.
        Bundle args = new Bundle();
        SelectHNDayNightRoadLineAllFragment fragment = new SelectHNDayNightRoadLineAllFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 刷新之后，恢复某些数据和状态
     */
    private void restoreCheckState() {
        // Reads the cached patrol flags, marks every locally saved line as checked and sets the
        // navigation button to either "carry on" with the green background or "ok" with the grey
        // one.
        isCarryOn = PatrolCacheData.hasAnyLineStatus();

        //查询是否有本地缓存的未上报的数据
        hasCachedPatrol = PatrolCacheData.hasLineInProgress();
        List<PatrolRoadLine> patrolRoadLines = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine line : patrolRoadLines) {
            line.setCheck(true);
            // For a code already in the map, only the check flag is set and the map keeps its own
            // instance with its server sections; unknown codes are stored as the cached line
            // itself.
            if (roadLineMap.get(line.getCode()) != null) {
                roadLineMap.get(line.getCode()).setCheck(true);
            } else {
                roadLineMap.put(line.getCode(), line);
            }
        }
        updateSelectedCountText();

        if (isCarryOn) {
            //如果有巡查中，导航按钮文字显示为：继续巡查
            navButton.setText(CommonUtils.getString(R.string.carry_on));
            //将“继续巡查”按钮设置为激活状态-绿色背景
            navButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            navButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            navButton.setText(CommonUtils.getString(R.string.ok));

        }

    }

    /**
     * 同步checked线路到列表data
     * @param checkedRoadLines
     */
    private void syncCheckedLines(List<PatrolRoadLine> checkedRoadLines) {
        // Each line from the popup copies its check flag into its map entry and into the matching
        // visible row, if that line is on screen; lines not on screen change only in the map.
        for (PatrolRoadLine patrolRoadLine : checkedRoadLines) {
            roadLineMap.get(patrolRoadLine.getCode()).setCheck(patrolRoadLine.isCheck());
            for (PatrolRoadLine tempLeft : roadLineList) {
                if (tempLeft.getCode().equals(patrolRoadLine.getCode())) {
                    tempLeft.setCheck(patrolRoadLine.isCheck());
                    break;
                }
            }
            adapter.setData(roadLineList);
        }
        updateSelectedCountText();
    }

    /**
     * 根据缓存数据更新本地请求数据状态
     * @param list 请求数据
     */
    private void syncRoadCheckbox(List<PatrolRoadLine> list) {
        // For each line, if any section is cached as unfinished or in progress, only those
        // sections are checked; otherwise every section is checked. For example, sections A, B and
        // C with only B in progress leave B checked and A and C unchecked, and with none cached
        // all three are checked.
        for (PatrolRoadLine line : list) {
            boolean linehasCheckedRoad = false;                              //控制路线是否有是check状态的下级路段
            for (PatrolRoad child : line.getChildSection()) {
                if (PatrolCacheData.hasRoadUnfinished(child.getCode())) {
                    //缓存的state有待巡查的，也显示选中
                    linehasCheckedRoad = true;
                }
                if (PatrolCacheData.hasRoadInProgress(child.getCode())) {
                    //缓存的state有待巡查的，也显示选中
                    linehasCheckedRoad = true;
                }
            }
            if (linehasCheckedRoad) {//如果路线下有缓存的路段
                for (PatrolRoad child : line.getChildSection()) {
                    if (PatrolCacheData.hasRoadUnfinished(child.getCode()) || PatrolCacheData.hasRoadInProgress(child.getCode())) {//如果道路有未完成待巡查的数据，那么该道路的checkbox为true
                        child.setCheckbox(true);
                    } else {
                        child.setCheckbox(false);
                    }
                    // The map can hold a different object for the same line than the one in the
                    // list, since mergeRoadLines keeps the earlier instance, so section states are
                    // matched by code.
                    for (PatrolRoad patrolRoad : roadLineMap.get(line.getCode()).getChildSection()) {   //更新本地数据的选中状态
                        if (patrolRoad.getCode().equals(child.getCode())) {
                            patrolRoad.setCheckbox(child.isCheckbox());
                        }
                    }
                }
            } else {//没有缓存的路段时，所有路段均选中
                for (PatrolRoad child : line.getChildSection()) {
                    child.setCheckbox(true);
                    // When no section is cached, this sets every section of the map's copy to
                    // checked, which it does once for each section of the list line.
                    for (PatrolRoad patrolRoad : roadLineMap.get(line.getCode()).getChildSection()) {   //更新本地数据的选中状态
                        patrolRoad.setCheckbox(true);
                    }
                }
            }
        }
    }

    /**
     * 根据是否有选中的线路，来确定按钮的背景
     */
    private void updateNaviButtonBackground() {
        // The button turns green when the adapter reports checked lines and grey otherwise.
        if (adapter.hasCheckedLines()) {
            //有选中的线路时，按钮的背景
            navButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            navButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }

    /**
     * 将最新的数据合并到原始数据，并更新选中状态
     * @param list
     */
    private void mergeRoadLines(List<PatrolRoadLine> list) {
        // A new code is stored as the same object that sits in the list. For a known code, the
        // list line takes the stored line's check flag and each section takes the stored checkbox
        // of the section with the same code; sections the stored line lacks are added to it.
        // Example: stored L has S1 checked and S2 unchecked, and the server sends L with S1, S2
        // and S3, so the list's S1 is checked, S2 is unchecked, S3 keeps its server value and the
        // stored L gains S3.
        for (PatrolRoadLine line : list) {
            if (roadLineMap.get(line.getCode()) == null) {
                roadLineMap.put(line.getCode(), line);
            } else {
                PatrolRoadLine origin = roadLineMap.get(line.getCode());
                line.setCheck(origin.isCheck());
                for (PatrolRoad r : line.getChildSection()) {
                    boolean has = false;
                    for (PatrolRoad originR : origin.getChildSection()) {
                        if (r.getCode().equals(originR.getCode())) {
                            r.setCheckbox(originR.isCheckbox());
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        origin.getChildSection().add(r);
                    }
                }
            }
        }
    }

    /**
     * 列表刷新
     */
    private void reloadData() {
        //切回第一页
        pageNum = 1;

        //展示加载中布局
        statusLayoutManager.showLoading();

        // Runs while the loading placeholder is visible, so the error handler's last branch shows
        // the error view for a failed first load.
        requestRoadPage();
    }



    /**
     * 请求完成后，根据之前操作，更新checkState
     */
    private void applyCheckStateAfterLoad() {
        // When the cache holds any line status, it overrides the merged states: lines cached as in
        // progress or unfinished are checked and all others unchecked, in both the list and the
        // map, and then section checkboxes are set from the cache. Without cached status, the
        // merged states from mergeRoadLines stay.
        if (PatrolCacheData.hasAnyLineStatus()) {
            //更新选中状态
            for (PatrolRoadLine line : roadLineList) {
                if (PatrolCacheData.hasLineInProgress(line.getCode()) || PatrolCacheData.hasLineUnfinished(line.getCode())) {
                    //1、如果缓存的巡查中的路线数据中，有该线路存在，将展开
                    line.setCheck(true);
                    // Relies on every visible code already being in roadLineMap, which
                    // mergeRoadLines guarantees when it runs first.
                    roadLineMap.get(line.getCode()).setCheck(true);
                } else {
                    line.setCheck(false);
                    roadLineMap.get(line.getCode()).setCheck(false);
                }
            }
            syncRoadCheckbox(roadLineList);
        }

        adapter.setData(roadLineList);
        dataLoaded = true;

        //排序，距离近的在前
        if (hasLocation) {
            // Sorting happens after the adapter has been given the list. sortByDistance reassigns
            // roadLineList to what MapUtils returns and passes it to the adapter.
            sortByDistance(MapStringUtil.parseLatLng(locationCode));
        }

        // The count is read from the map, so it includes checked lines that are not on screen.
        updateSelectedCountText();
    }

    /**
     * 打开路段抽屉
     * @param line
     */
    private void showRoadDrawer(PatrolRoadLine line) {
        // Opens the drawer, then loads the line into the drawer fragment; closing the drawer
        // copies the edited sections back into roadLineMap in onDrawerClosed.
        drawerLayout.openDrawer(Gravity.LEFT);
        leftFragment.loadRoadLine(line);
    }

    /**
     * 请求列表数据
     */
    private void requestRoadPage() {
        // Keeps a location update that arrives during the request from sorting a list that is
        // still being rebuilt.
        dataLoaded = false;

        //请求列表数据
        PatrolServiceManage.getDaiNightLineRoadPage(getClass().getSimpleName(),
                pageNum,
                pageSize,
                null,
                null,
                searchView.getSearchValue(),
                gradeFilter,
                501,
                statusFilter,
                new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        // A failed refresh shows the error view only when no rows are listed; a
                        // failed load-more keeps the existing rows; any other failure, such as a
                        // reload behind the loading view, shows the error view.
                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            refreshLayout.finishRefresh(false);
                            if (roadLineList.isEmpty()) {
                                statusLayoutManager.showError();
                            }
                        } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                            refreshLayout.finishLoadMore(false);
                        } else {
                            statusLayoutManager.showError();
                        }
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRoadLine> t) {

                        // Moves to the next page even when the page is empty.
                        pageNum++;

                        if (t.getList() == null || t.getList().isEmpty()) {
                            //请求成功返回值为null或者为空，刷新布局为空布局
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                                    refreshLayout.finishRefresh(true);
                                }
                                roadLineList.clear();
                                adapter.setData(roadLineList);
                                statusLayoutManager.showEmpty();
                            }
                        } else {
                            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                                refreshLayout.finishRefresh(true);
                            }
                            // Load-more adds to the rows; a refresh or reload replaces them with
                            // this page.
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                roadLineList.clear();
                            }
                            roadLineList.addAll(t.getList());

                            //将新的数据，合并到原始数据
                            mergeRoadLines(roadLineList);

                            //处理完合并才能设置选择状态
                            applyCheckStateAfterLoad();

                            adapter.setData(roadLineList);

                            if (roadLineList == null || roadLineList.size() == 0) {
                                statusLayoutManager.showEmpty();
                            } else {
                                statusLayoutManager.showContent();
                            }
                        }
                        // Ends paging by comparing the rows collected so far with the server
                        // total: with 23 lines and a page size of 10, the third page brings the
                        // list to 23 and no more data is marked.
                        if (roadLineList.size() >= t.getTotal()) {
                            refreshLayout.finishLoadMore(0, true, true);
                            //底部提示暂无更多数据
                            refreshLayout.setNoMoreData(true);
                        } else {
                            //结束加载，仍有更多数据
                            refreshLayout.finishLoadMore(0, true, false);
                            refreshLayout.setNoMoreData(false);
                        }
                    }
                });

    }


    public void notifyEndRefresh() {
        // Called when collectUtil reports a refresh, so the host activity can end its own refresh.
        if (endRefreshListener != null)
            endRefreshListener.onEndRefresh();
    }

    /**
     * 跳转到巡查详情
     */
    public void gotoPatrolMap() {
        // This local list shadows the field: it holds every checked line from the map, not just
        // the visible rows.
        List<PatrolRoadLine> roadLineList = new ArrayList<>();
        roadLineList.addAll(getCheckedLines());
        //将所有的路段集合放到一个集合里
        List<PatrolRoad> roadList = new ArrayList<>();
        for (PatrolRoadLine line : roadLineList) {
            for (PatrolRoad raod : line.getChildSection()) {
                if (raod.isCheckbox()) {
                    // A section with an empty name takes the name of its line before it is passed
                    // to the patrol map.
                    if (raod.getRdPathName().isEmpty()) {
                        //路段名称为空时，直接将线路赋值给路段名称
                        raod.setRdPathName(line.getName());
                    }
                    roadList.add(raod);
                }
            }
        }
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---roadList.size = " + roadList.size() + ";roadLineList.size = " + roadLineList.size());
        // Only sections with their checkbox set are sent, together with their checked lines and
        // pageType.
        PatrolMapActivity.launch(activity, false, roadList, roadLineList, pageType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_hn_selectroadline_whole;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化调查结果的工具类
        collectUtil = new PatrolCollectUtil((BaseActivity) activity);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                gotoPatrolMap();
            }

            @Override
            public void onRefresh() {
                notifyEndRefresh();
            }
        });
        // The order matters: initRecycler creates the adapter and statusLayoutManager that the
        // search callbacks and reloadData use, and restoreCheckState needs navButton and
        // lineCountView.
        initDrawerAndButtons();
        initRecycler();
        initSearchView();
        restoreCheckState();
        reloadData();
    }

    @Override
    public void initData() {
        // Only looks up views; every listener and adapter is attached later in initViews.
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_road);
        navButton = (Button) findViewInRoot(R.id.btn_navi);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        refreshLayout = (RefreshLayout) findViewInRoot(R.id.refreshLayout);
        drawerLayout = (NoClickShadowDrawerLaout) findViewInRoot(R.id.drawerLayout);
        lineCountView = (TextView) findViewInRoot(R.id.tv_select_line_count);
        bottomLayout = (ConstraintLayout) findViewInRoot(R.id.cl_bottombtn);
        popHeaderView = findViewInRoot(R.id.v_pop_h);
    }

    @Override
    public void onItemSelected(View view, int position, Object item) {
        // Taps are ignored while a refresh is running, since the rows may be about to be replaced.
        if (roadLineList == null || roadLineList.isEmpty()) {
            return;
        }

        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
            return;
        }

        // Toggles the row and then copies its new flag to the map entry, so both copies of the
        // line agree.
        roadLineList.get(position).setCheck(!roadLineList.get(position).isCheck());
        roadLineMap.get(roadLineList.get(position).getCode()).setCheck(roadLineList.get(position).isCheck());
        //更新导航按钮的背景
        updateNaviButtonBackground();
        updateSelectedCountText();
    }

    @Override
    public void onScopeClick(View view, int position, Object item) {
        PatrolRoadLine line = (PatrolRoadLine) item;

        // Remembered so onDrawerClosed knows which row's distance to recalculate.
        selectedPosition = position;

        //显示路段的抽屉
        showRoadDrawer(line);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_navi) {
            // The navigation button does nothing during a refresh and shows a hint when no line is
            // checked. With a cached patrol, a positive stored menu id that differs from pageType
            // opens the running-road dialog, and otherwise the patrol map opens directly; without
            // a cached patrol, collectUtil is started with the start face type.
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            if (getCheckedLines().size()<=0) {
                //未选中路线，按钮什么都不做，只弹出提示框
                ToastUtil.showStyledToast(activity,
                        getString(R.string.road_selectroadline_info));
                return;
            }
            if (hasCachedPatrol) { //有缓存的未上报巡查数据
                int menuId = PatrolSPHelper.getInstance().getMenuId();
                if (menuId != pageType
                        &&menuId>0
                        &&pageType>0) {
                    collectUtil.showRunningRoadDialog(patrolId,pageType);
                } else {
                    gotoPatrolMap();
                }
            } else {//未开始巡查
                collectUtil.setFaceType("FACETYPE_START");
            }
        } else if (id == R.id.tv_select_line_count) {
            // The popup is built once; its callbacks send single-line or batch changes back
            // through syncCheckedLines.
            if (selectLinePop == null) {
                selectLinePop = new SelectLinePop().initPopup(activity).setOnSelectListener(new SelectLinePop.OnSelectListener() {
                    @Override
                    public void onLineSelect(PatrolRoadLine line) {
                        List<PatrolRoadLine> lines = new ArrayList<>();
                        lines.add(line);
                        syncCheckedLines(lines);
                    }

                    @Override
                    public void onSelectDone(List<PatrolRoadLine> checkedRoadLines) {
                        syncCheckedLines(checkedRoadLines);
                    }
                });
            }
            if (getCheckedLines().size() <= 0) {
                ToastUtil.showStyledToast(activity, "请先选择路线");
                return;
            }
            // The popup gets the current checked lines each time it opens.
            selectLinePop.setLines(getCheckedLines()).togglePopup();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always attaches arguments, so the shared patrolType is set to this page's
        // type as soon as the fragment is created.
        if (getArguments() != null) {
            com.pelbelix.service.utils.patrol.PatrolConstant.patrolType = pageType;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        //关闭之后，同步抽屉中路段的选中状态
        if (leftFragment != null) {
            // Replaces the map entry's section list with the drawer line's, so section choices
            // count in gotoPatrolMap; the visible row is left unchanged.
            PatrolRoadLine roadLine = leftFragment.getRoadLine();
            if (roadLine != null) {
                if (roadLineMap.get(roadLine.getCode()) != null)
                    roadLineMap.get(roadLine.getCode()).setChildSection(roadLine.getChildSection());
            }
        }

        // With a known location, only the row whose drawer was opened gets a new distance from its
        // current sections.
        if (hasLocation) {
            roadLineList.get(selectedPosition).setDistanceFromUser(
                    MapUtils.distanceToLine(MapStringUtil.parseLatLng(locationCode),roadLineList.get(selectedPosition)));
            adapter.setData(roadLineList);
        }

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onCheckAllChanged(boolean isOpen) {
        // Sets the drawer's no-click-close flag to match the drawer fragment's check-all state.
        if (isOpen) {
            drawerLayout.setNoClickColse(true);
        } else {
            drawerLayout.setNoClickColse(false);
        }
    }

    /**
     * 定位监听进来的数据
     * @param aMapLocation
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is a successful fix. Before the first load finishes, the stored location is
        // used by applyCheckStateAfterLoad instead.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            locationCode = MapStringUtil.formatLocation(aMapLocation);
            hasLocation = true;

            //已有数据的循环计算
            if (dataLoaded) {
                sortByDistance(MapStringUtil.parseLatLng(locationCode));
            }
        }
    }

    @Override
    public void onLockedItemClick(View view, int position, Object item) {
        // Shows the unfinished-patrol dialog with the lines the adapter reports as checked.
        collectUtil.showUnfinishedDialog(patrolId, adapter.getCheckedLines(), pageType);
    }

    public void refreshAfterChange() {
        // Reads the cached state again, then starts a pull-to-refresh, which asks for page 1 again
        // through the refresh listener.
        restoreCheckState();
        refreshLayout.autoRefresh();
    }


    /**
     * @param origin 当前的坐标，根据坐标计算距离
     */
    public synchronized void sortByDistance(LatLng origin) {
        // Does nothing without a location or rows; otherwise roadLineList becomes the list
        // returned by MapUtils, with distances updated, and that list is given to the adapter.
        if (origin == null || roadLineList == null || roadLineList.isEmpty()) {
            return;
        }

        //更新距离，并排序
        roadLineList = MapUtils.updateLineDistances(origin, roadLineList);
        adapter.setData(roadLineList);
    }

    @Override
    public void onRoadLineSaved(PatrolRoadLine roadLine) {
        // Closing the drawer triggers onDrawerClosed, which copies the saved sections into the
        // map.
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair starts a refresh.
        if (requestCode == 210 && resultCode == 212) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onShadowClick() {
        // A tap on the drawer shadow shows a hint instead of closing the drawer.
        ToastUtil.showStyledToast(activity,
                getString(R.string.road_selectroad_info));
    }

    /**
     * 初始化等级的筛选条件
     */
    private void initGradeFilter() {
        // Loads grade types asynchronously; when they arrive, filter slot 1 is replaced with a
        // grade filter built from them, and the loading dialog is tracked under the "requestGrade"
        // key.
        GradeTypePublicSpHelper.loadGradeTypes(getClass().getSimpleName(), false, new GradeTypePublicSpHelper.OnGradeListener() {
            @Override
            public void onLoaded(List<GradeTypeInfo> gradeTypes) {
                List<FilterBean> filterBeans = searchView.getFilterBeans();
                filterBeans.set(1, PatrolConstant.createGradeFilter(gradeTypes));
                searchView.setFilterBeans(filterBeans);
            }

            @Override
            public void onLoading(boolean show) {
                if (show) {
                    showLoadingForKey("requestGrade");
                } else {
                    removeLoadingKey("requestGrade");
                }
            }
        });
    }

    private void updateSelectedCountText() {
        // Counts checked lines in the whole map, not just the visible rows.
        lineCountView.setText("已选择" + getCheckedLines().size() + "条路线");
    }

    public void setPatrolId(String patrolId) {
        // Passed to the running-road and unfinished-patrol dialogs of collectUtil.
        this.patrolId = patrolId;
    }

    public void setEndRefreshListener(SelectRoadLineActivity.OnEndRefreshListener endRefreshListener) {
        // Called by notifyEndRefresh when collectUtil asks for a refresh; a null listener is
        // skipped.
        this.endRefreshListener = endRefreshListener;
    }
}
