/*
 * Lists patrol road lines from the server page by page, lets the user tick lines and their
 * sections, and opens the patrol map with the ticked sections. Selection state lives in
 * mCacheLineList, keyed by line code, which outlives refreshes, searches and pages, while lineList
 * holds only the rows currently shown. A load runs refreshFromStart or a pull gesture, then
 * requestRoad, then mergeLineCache, then applyCachedLineStatus, which also applies locally stored
 * patrol progress. initViews uses views that initData looks up, and it seeds the cache from local
 * storage before the first request so fetched pages pick up stored selections.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select;

import android.content.DialogInterface;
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
import com.pelbelix.patrol.patrol.ui.patrol.adapter.SelectRoadLineAdapter;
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
import com.pelbelix.service.model.patrol.PatrolRoadLast;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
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
import com.pelbelix.service.widget.dialog.PatrolDialog;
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
 * Acts as its own listener for adapter row clicks, drawer events, the left section fragment,
 * shadow taps and the two bottom buttons.
 */
public class SelectRoadLineAllFragment extends BaseFragment
        implements OnNoDoubleClickLisetener, DrawerLayout.DrawerListener,
        SelectRoadLineAdapter.onItemClickListener,
        SelectRoadFragment.OnClickListener, NoClickShadowDrawerLaout.OnShadowClickListener {

    /**
     * Read from the "menuId" argument in onCreate, or -1 when the key is absent. It is passed to
     * the adapter, the left fragment and the map screen, and compared with the stored menu id in
     * onClick.
     */
    private int menuId;
    private RecyclerView recyclerView;
    private SelectRoadLineAdapter adapter;
    private Button btNavi;
    private ConstraintLayout clBottomBtn;
    /**
     * Holds the rows bound to the adapter. A refresh replaces them and a load-more appends to
     * them. For a code seen for the first time, the same object is also the cache entry.
     */
    private List<PatrolRoadLine> lineList = new ArrayList<>();
    private RoadSearchFilterView searchFilterView;
    private String gradeCode;
    private RefreshLayout refreshLayout;
    private StatusLayoutManager statusLayoutManager;
    private String userLocation;//当前经纬度
    /**
     * Becomes true after the first successful location fix and then stays true.
     */
    private boolean locationAvailable;
    /**
     * Is false while a page request is pending and true once applyCachedLineStatus has run, so
     * location updates only sort a list that has loaded.
     */
    private boolean hasFetched;
    protected PatrolCollectUtil mSlideLayot;
    private boolean flagExistence = false; //是否存在已选路线
    private boolean taskExistence = false; //是否已开始任务
    private NoClickShadowDrawerLaout drawerLayout;
    private SelectRoadFragment leftFragment;
    /**
     * Adapter position of the line last opened in the drawer. It is -1 until a line is opened and
     * is read back in onDrawerClosed.
     */
    private int selectPosition = -1;
    /**
     * A 1-based page number. It is raised after each successful response and reset to 1 on any
     * refresh from the start.
     */
    private int startIndex = 1;
    private int pageSize = 10;
    private TextView tvSelectedLineCount;
    /**
     * Line code to line. This map, not lineList, decides what counts as selected, so a line ticked
     * under an earlier search or page still counts after it leaves the visible list.
     */
    private Map<String, PatrolRoadLine> mCacheLineList = new HashMap<>();
    private String tag = "TAG_REQUEST";
    private SelectLinePop selectLinePop;
    private View v_pop;
    private SelectRoadLineActivity.OnEndRefreshListener onEndRefreshListener;
    /**
     * Passed to the PatrolCollectUtil dialogs. It stays empty until setFaceType is called.
     */
    private String faceType = "";

    /**
     * Stores the type under "menuId", where onCreate reads it back.
     */
    public static SelectRoadLineAllFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("menuId", type);
        SelectRoadLineAllFragment fragment = new SelectRoadLineAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from the PatrolCollectUtil onRefresh callback and forwarded to the listener set by
     * setEndRefreshListener.
     */
    public void notifyEndRefresh() {
        if (onEndRefreshListener != null) {
            onEndRefreshListener.onEndRefresh();
        }
    }

    /**
     * Requests page startIndex with the current search text and gradeCode. How the reply is
     * applied depends on the refresh layout state at reply time. Refreshing means a
     * pull-to-refresh of page 1, Loading means an append, and any other state (a refreshFromStart
     * call) is treated as a replacement.
     */
    private void requestRoad() {
        hasFetched = false;

        PatrolServiceManage.getLineRoadPage(this.getClass().getSimpleName(), startIndex, pageSize, null, null,
                searchFilterView.getSearchValue(), gradeCode, null, null, new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        // A failed pull-to-refresh shows the error page only when there is nothing
                        // listed, a failed load-more keeps the rows already shown, and any other
                        // failure shows the error page.
                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            refreshLayout.finishRefresh(false);
                            if (lineList.isEmpty()) {
                                statusLayoutManager.showError();
                            }
                        } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                            refreshLayout.finishLoadMore(false);
                        } else {
                            statusLayoutManager.showError();
                        }
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRoadLine> result) {
                        // Advanced before the result is inspected so the next load-more asks for
                        // the following page. For example, after page 1 succeeds, startIndex is 2.
                        startIndex++;
                        if (result.getList() == null || result.getList().isEmpty()) {
                            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                                refreshLayout.finishRefresh(true);
                            }
                            // An empty page while loading more keeps the existing rows. An empty
                            // page otherwise clears the list and shows the empty view.
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                lineList.clear();
                                adapter.setData(lineList);
                                statusLayoutManager.showEmpty();
                            }
                        } else {
                            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                                refreshLayout.finishRefresh(true);
                            }

                            // Old rows are dropped only when the list is being replaced, so
                            // load-more appends to them.
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                lineList.clear();
                            }
                            lineList.addAll(result.getList());
                            // Must run before applyCachedLineStatus, which looks up every listed
                            // code in mCacheLineList and would find nothing for a code not yet
                            // merged.
                            mergeLineCache(lineList);
                            applyCachedLineStatus();
                            adapter.setData(lineList);
                            statusLayoutManager.showContent();
                        }
                        // For example, with total 23 and pageSize 10, the third page brings
                        // lineList to 23, so load-more is ended with no more data. At 20 of 23,
                        // load-more stays open.
                        if (lineList.size() >= result.getTotal()) {
                            refreshLayout.finishLoadMore(0, true, true);//结束刷新
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.finishLoadMore(0, true, false);//结束刷新
                            refreshLayout.setNoMoreData(false);
                        }
                    }
                });
    }

    /**
     * Collects the checked entries of the cache, not of lineList. The order follows HashMap
     * iteration, not the order shown on screen.
     */
    private List<PatrolRoadLine> getSelectedLine() {
        List<PatrolRoadLine> list = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> entry : mCacheLineList.entrySet()) {
            if (entry.getValue().isCheck()) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_selectroadline_whole;
    }

    /**
     * The order matters. The drawer and the adapter need the looked-up views, getCacheLineStatus
     * must fill the cache before the first page is merged, and refreshFromStart needs
     * statusLayoutManager, which initView builds.
     */
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        mSlideLayot = new PatrolCollectUtil((BaseActivity) activity);
        {
            // The continue callback launches the map with the current selection, and the refresh
            // callback is forwarded through notifyEndRefresh.
            mSlideLayot.setListener(new PatrolCollectUtil.CustomListener() {
                @Override
                public void onContinue() {
                    startPatrolMap();
                }

                @Override
                public void onRefresh() {
                    notifyEndRefresh();
                }
            });
        }
        initDrawer();
        initView();
        initSearchView();
        getCacheLineStatus();
        refreshFromStart();
    }

    @Override
    public void initData() {
        // Only assigns views. The init methods called from initViews dereference these fields.
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_road);
        btNavi = (Button) findViewInRoot(R.id.btn_navi);
        searchFilterView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        refreshLayout = (RefreshLayout) findViewInRoot(R.id.refreshLayout);
        drawerLayout = (NoClickShadowDrawerLaout) findViewInRoot(R.id.drawerLayout);
        tvSelectedLineCount = (TextView) findViewInRoot(R.id.tv_select_line_count);
        clBottomBtn = (ConstraintLayout) findViewInRoot(R.id.cl_bottombtn);
        v_pop = findViewInRoot(R.id.v_pop_h);
    }

    private void initView() {
        adapter = new SelectRoadLineAdapter(activity, R.layout.road_recycle_item_selectroadline, lineList);
        adapter.setPatrolType(menuId);
        adapter.setClickIntervalEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        // A pull resets to page 1. A load-more reuses startIndex as the last success left it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startIndex = 1;
                requestRoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestRoad();
            }
        });
        // Tapping the custom, error or empty child view reloads from page 1 with the loading view
        // shown.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.rl_statelayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View childView) {
                refreshFromStart();
            }

            @Override
            public void onErrorChildClick(View childView) {
                refreshFromStart();
            }

            @Override
            public void onEmptyChildClick(View childView) {
                refreshFromStart();
            }

        }).build();
    }

    private void initSearchView() {
        searchFilterView.setHintText("搜索路线名称/编码");
        searchFilterView.setFilter(true);
        searchFilterView.showAreaSelect(3, UserHelper.getLevel() + 1, UserHelper.getAreaid(), UserHelper.getLevel(), new RoadSearchFilterView.OnAreaListener() {
            @Override
            public void onLoading(boolean loading) {
                // While the area picker is loading, a loading view is shown. When it finishes,
                // pending requests are cancelled through cancelRequests.
                if (loading) {
                    showLoading();
                } else {
                    cancelRequests();
                }
            }

            @Override
            public void onAreaSelected(List<List<TownInfo>> overSelect, List<TownInfo> selectTowns) {
                refreshFromStart();
            }

            @Override
            public void onTownSelected(TownInfo selectTown) {
                refreshFromStart();
            }
        });
        searchFilterView.setFilterExtraViews(0, v_pop);
        // The area picker can be clicked only for users whose level is below 4.
        searchFilterView.setAreaClickable(UserHelper.getLevel() < 4);
        searchFilterView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String content) {
                refreshFromStart();
            }
        });

        searchFilterView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> data) {
                // Reset on each filter change, then set from the first selected extra of the
                // filter named "XZDJ". When nothing is selected there, the request is sent with no
                // grade filter.
                gradeCode = null;
                for (FilterBean filterBean : data) {
                    if (filterBean.getName().equals("XZDJ")) {
                        List<String> selectedValue = ((TagFilterBean) filterBean).getSelectedExtras();
                        if (selectedValue != null && selectedValue.size() > 0) {
                            gradeCode = selectedValue.get(0);
                        }
                    }
                }
                refreshFromStart();
            }
        });
        searchFilterView.setFilterExtraViews(0, v_pop);
        // Default grade filters are set first. loadGradeOptions later replaces element 0, so that
        // slot must stay the grade filter.
        searchFilterView.setFilterBeans(PatrolConstant.getGradeFilters());
        loadGradeOptions();
    }

    private void initDrawer() {
        leftFragment = (SelectRoadFragment) getChildFragmentManager().findFragmentById(R.id.left_content);
        leftFragment.setSelectType(menuId);
        leftFragment.setOnClickListener(this);
        // Locked closed so the drawer cannot be swiped open. showRoadDialog opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setOnShadowClickListener(this);
        // Both buttons go through NoDoubleClickLisetener and end up in onClick.
        btNavi.setOnClickListener(new NoDoubleClickLisetener(this));
        tvSelectedLineCount.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * When isLast() is true, the line goes straight to the interval dialog. Otherwise the last
     * inspection times of its child ids are fetched and stored on the line with setChildLastInfo
     * first.
     */
    private void checkInspectInterval(final PatrolRoadLine patrolRoadLine) {
        {
            if (patrolRoadLine.isLast()) {
                showIntervalDialog(patrolRoadLine);
            } else {
                showLoading();
                PatrolServiceManage.getLastInspectTime(this.getClass().getSimpleName(), patrolRoadLine.getChildIds(), new HttpResultSubscriber<HttpResult<List<PatrolRoadLast>>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        // On failure the line stays ticked without the dialog. The loading view is
                        // removed, and the count and button are refreshed.
                        super.error(e);
                        cancelRequests();
                        updateSelectedCount();
                        updateNaviButtonBackground();
                    }

                    @Override
                    public void onSucceed(HttpResult<List<PatrolRoadLast>> data) {
                        cancelRequests();
                        patrolRoadLine.setChildLastInfo(data.getData());
                        showIntervalDialog(patrolRoadLine);
                    }
                });
            }
        }

    }

    /**
     * When isChildsExceed() is false, the user must confirm the choice. Cancel unticks the line
     * both in the row and in the cache. When it is true, no dialog appears and only the count and
     * button are refreshed.
     */
    private void showIntervalDialog(final PatrolRoadLine roadLine) {
        if (!roadLine.isChildsExceed()) {
            new PatrolDialog.Builder(activity)
                    .setImageResource(R.mipmap.road_dialog_warn)
                    .setEditValue(roadLine.getName() + "\n上次巡检间隔未超过4天，是否确认要选择该路线")
                    .setMode(PatrolDialog.MODE_DOUBLE)
                    .setButtonTexts("确定", "取消")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // Runs on every dismissal, so the button background and count follow the
                        // final check state whichever button was pressed.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            updateNaviButtonBackground();
                            updateSelectedCount();
                        }
                    })
                    .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onCancel(View view) {
                            roadLine.setCheck(false);
                            // The cache entry exists because the line came from lineList after
                            // mergeLineCache.
                            mCacheLineList.get(roadLine.getCode()).setCheck(roadLine.isCheck());
                            updateSelectedCount();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onConfirm(View view) {
                            updateNaviButtonBackground();
                            updateSelectedCount();
                        }
                    })
                    .build();
        } else {
            updateSelectedCount();
            updateNaviButtonBackground();
        }
    }

    /**
     * Reads locally stored patrol progress. Every stored line is marked checked. An existing cache
     * entry is updated in place; otherwise the stored object itself becomes the entry. The bottom
     * button then shows the continue text with the active background when any line status is
     * stored, and the plain confirm text with the grey background when none is.
     */
    private void getCacheLineStatus() {
        flagExistence = PatrolCacheData.hasAnyLineStatus();
        taskExistence = PatrolCacheData.hasLineInProgress();
        // This local list shadows the field and holds the stored lines, not the visible rows.
        List<PatrolRoadLine> lineList = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine line : lineList) {
            line.setCheck(true);
            if (mCacheLineList.get(line.getCode()) != null) {
                mCacheLineList.get(line.getCode()).setCheck(true);
            } else {
                mCacheLineList.put(line.getCode(), line);
            }
        }
        updateSelectedCount();

        if (flagExistence) {
            //继续巡检
            btNavi.setText(CommonUtils.getString(R.string.carry_on));
            btNavi.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            btNavi.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            btNavi.setText(CommonUtils.getString(R.string.ok));
        }
    }

    /**
     * Applies check states from the selected-lines popup. Each line updates its cache entry and,
     * when present, the visible row with the same code. Lines not on screen change only in the
     * cache. The lookup expects lines that came from getSelectedLine.
     */
    private void syncSelected(List<PatrolRoadLine> lines) {
        for (PatrolRoadLine line : lines) {
            //更新缓存
            mCacheLineList.get(line.getCode()).setCheck(line.isCheck());
            for (PatrolRoadLine listLine : lineList) {
                if (listLine.getCode().equals(line.getCode())) {
                    listLine.setCheck(line.isCheck());
                    break;
                }
            }
            adapter.setData(lineList);
        }
        updateSelectedCount();
    }

    /**
     * For each line, if any section has unfinished or in-progress stored status, only those
     * sections stay ticked and the rest are unticked. The cached section with the same code is set
     * the same way. For example, with sections A, B and C where B is unfinished, only B is ticked.
     * When no section has a stored status, every section is ticked, both in the row and in the
     * cache.
     */
    private void checkRoads(List<PatrolRoadLine> lineList) {
        for (PatrolRoadLine line : lineList) {
            boolean flag = false;//是否有选择巡检路段
            for (PatrolRoad road : line.getChildSection()) {
                if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    flag = true;
                }
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                    flag = true;
                }
            }
            if (flag) {
                for (PatrolRoad road : line.getChildSection()) {
                    if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                        road.setCheckbox(true);
                    } else if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                        road.setCheckbox(true);
                    } else {
                        road.setCheckbox(false);
                    }
                    for (PatrolRoad cacheRoad : mCacheLineList.get(line.getCode()).getChildSection()) {
                        if (cacheRoad.getCode().equals(road.getCode())) {
                            cacheRoad.setCheckbox(road.isCheckbox());
                        }
                    }
                }
            } else {
                for (PatrolRoad road : line.getChildSection()) {
                    road.setCheckbox(true);
                    for (PatrolRoad cacheRoad : mCacheLineList.get(line.getCode()).getChildSection()) {
                        cacheRoad.setCheckbox(true);
                    }
                }
            }
        }
    }

    private void updateNaviButtonBackground() {
        // The button looks active only when the adapter reports a checked line.
        if (adapter.hasCheckedLine()) {
            btNavi.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            btNavi.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }

    /**
     * A code seen for the first time makes the fetched object the cache entry. For a known code,
     * the fetched line copies the cached check state, and each fetched section copies the checkbox
     * of the cached section with the same code. Sections the cache lacks are appended to the
     * cached line, which stays the entry, so earlier choices survive a reload.
     */
    private void mergeLineCache(List<PatrolRoadLine> lineList) {
        for (PatrolRoadLine line : lineList) {
            if (mCacheLineList.get(line.getCode()) == null) {
                mCacheLineList.put(line.getCode(), line);
            } else {
                PatrolRoadLine cacheLine = mCacheLineList.get(line.getCode());
                line.setCheck(cacheLine.isCheck());
                for (PatrolRoad newRoad : line.getChildSection()) {
                    boolean flag = false;
                    for (PatrolRoad cacheRoad : cacheLine.getChildSection()) {
                        if (newRoad.getCode().equals(cacheRoad.getCode())) {
                            newRoad.setCheckbox(cacheRoad.isCheckbox());
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        cacheLine.getChildSection().add(newRoad);
                    }
                }
            }
        }
    }

    /**
     * Shows the full-page loading view. The refresh layout is not in the Refreshing state here, so
     * requestRoad applies the reply as a replacement.
     */
    private void refreshFromStart() {
        startIndex = 1;
        statusLayoutManager.showLoading();
        requestRoad();
    }

    /**
     * When any line status is stored locally, it overrides the check state: lines in progress or
     * unfinished are checked and all others unchecked, in both the rows and the cache, and
     * checkRoads then sets the section ticks. Afterwards the list is marked as fetched and sorted
     * by distance if a location is already known.
     */
    private void applyCachedLineStatus() {
        if (PatrolCacheData.hasAnyLineStatus()) {
            for (PatrolRoadLine line : lineList) {
                if (PatrolCacheData.hasLineInProgress(line.getCode()) || PatrolCacheData.hasLineUnfinished(line.getCode())) {
                    line.setCheck(true);
                    mCacheLineList.get(line.getCode()).setCheck(true);
                } else {
                    line.setCheck(false);
                    mCacheLineList.get(line.getCode()).setCheck(false);
                }
            }

            checkRoads(lineList);
        }

        adapter.setData(lineList);

        hasFetched = true;
        if (locationAvailable) {
            sortByDistance(MapStringUtil.parseLatLng(userLocation));
        }
        updateSelectedCount();
    }

    /**
     * Opens the drawer and hands the line to the left fragment, which edits its sections.
     */
    private void showRoadDialog(PatrolRoadLine patrolRoadLine) {
        drawerLayout.openDrawer(Gravity.LEFT);
        leftFragment.showLine(patrolRoadLine);
    }

    /**
     * Only runs with a location and a non-empty list, and assigns the list returned by
     * MapUtils.updateLineDistances to lineList.
     */
    public synchronized void sortByDistance(LatLng myLatLng) {
        if (myLatLng != null && lineList != null && !lineList.isEmpty()) {
            lineList = MapUtils.updateLineDistances(myLatLng, lineList);
        }
    }

    @Override
    public void onShadowClick() {
        // Tapping the drawer shadow shows a hint toast.
        ToastUtil.showStyledToast(activity, getString(R.string.road_selectroad_info));
    }

    @Override
    public void onSelectAllChanged(boolean btn) {
        // Passes the left fragment's select-all state to setNoClickColse.
        if (btn) {
            drawerLayout.setNoClickColse(true);
        } else {
            drawerLayout.setNoClickColse(false);
        }
    }

    @Override
    public void onUpdateScopeClick(View view, int position, Object model) {
        PatrolRoadLine line = (PatrolRoadLine) model;
        // Remembered so onDrawerClosed can recompute the distance of this row.
        selectPosition = position;
        showRoadDialog(line);
    }

    /**
     * Ignored while a pull-to-refresh runs. Toggles the row and its cache entry. Ticking goes
     * through the interval check, which updates the count when it finishes, while unticking
     * updates the count at once.
     */
    @Override
    public void onLineSelect(View view, int position, Object model) {
        if (lineList == null || lineList.isEmpty())
            return;
        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
            // 刷新中不可点击
        } else {
            lineList.get(position).setCheck(!lineList.get(position).isCheck());
            mCacheLineList.get(lineList.get(position).getCode()).setCheck(lineList.get(position).isCheck());
            if (lineList.get(position).isCheck()) {
                checkInspectInterval(lineList.get(position));
            } else {
                updateSelectedCount();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // While refreshing, the tap does nothing, and with no selection it shows a toast. With a
        // task already started, the map opens directly when the stored menu id equals menuId or
        // either id is not positive. For example, stored 3 and current 5 shows the running-road
        // dialog instead, while stored 0 opens the map. With no started task, the face type is set
        // to "FACETYPE_START".
        if (id == R.id.btn_navi) {
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            if (getSelectedLine().size() <= 0) {
                ToastUtil.showStyledToast(activity, getString(R.string.road_selectroadline_info));
            } else {
                if (taskExistence) {
                    int lastMenuId = PatrolSPHelper.getInstance().getMenuId();
                    if (lastMenuId == menuId || lastMenuId <= 0 || menuId <= 0) {
                        startPatrolMap();
                    } else {
                        mSlideLayot.showRunningRoadDialog(faceType, menuId);
                    }
                } else {
                    mSlideLayot.setFaceType("FACETYPE_START");
                }
            }
        } else if (id == R.id.tv_select_line_count) {
            // The popup is built once on first use. Its callbacks feed one line or a list of lines
            // back through syncSelected.
            if (selectLinePop == null) {
                selectLinePop = new SelectLinePop().initPopup(activity)
                        .setOnSelectListener(new SelectLinePop.OnSelectListener() {
                            @Override
                            public void onLineSelect(PatrolRoadLine line) {
                                List<PatrolRoadLine> list = new ArrayList<>();
                                list.add(line);
                                syncSelected(list);
                            }

                            @Override
                            public void onSelectDone(List<PatrolRoadLine> line) {
                                syncSelected(line);
                            }
                        });
            }
            if (getSelectedLine().size() <= 0) {
                ToastUtil.showStyledToast(activity, "请先选择路线");
            } else {
                selectLinePop.setLines(getSelectedLine()).togglePopup();
            }
        }
    }

    /**
     * Reseeds the cache from local storage, then starts a pull refresh, which resets to page 1.
     */
    public void reloadData() {
        getCacheLineStatus();
        refreshLayout.autoRefresh();
    }

    /**
     * Gathers every ticked section of every selected line, in cache order. A section with an empty
     * path name takes its line's name, and that change is made on the section object itself. Both
     * the section list and the line list go to the map screen.
     */
    public void startPatrolMap() {
        List<PatrolRoadLine> patrolRoadLineList = new ArrayList<>();
        patrolRoadLineList.addAll(getSelectedLine());
        List<PatrolRoad> roadList = new ArrayList<>();
        for (PatrolRoadLine line : patrolRoadLineList) {
            for (PatrolRoad road : line.getChildSection()) {
                if (road.isCheckbox()) {
                    if (road.getRdPathName().isEmpty()) {
                        road.setRdPathName(line.getName());
                    }
                    roadList.add(road);
                }
            }
        }
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---" + "roadList.size = " + roadList.size() + ";roadLineList.size = " + patrolRoadLineList.size());
        PatrolMapActivity.launch(activity, false, roadList, patrolRoadLineList, menuId);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    /**
     * Copies the sections edited in the left fragment into the cache entry for that code. With a
     * known location, it then recomputes the distance of the row at selectPosition and rebinds the
     * list.
     */
    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if (leftFragment != null) {
            PatrolRoadLine roadLine = leftFragment.getPatrolLine();
            if (roadLine != null && mCacheLineList.get(roadLine.getCode()) != null) {
                mCacheLineList.get(roadLine.getCode()).setChildSection(roadLine.getChildSection());
            }
        }
        if (locationAvailable) {
            lineList.get(selectPosition).setDistanceFromUser(
                    MapUtils.distanceToLine(MapStringUtil.parseLatLng(userLocation), lineList.get(selectPosition)));
            adapter.setData(lineList);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Besides menuId, the value is written to the static patrolType of the service-layer
     * PatrolConstant, a different class from the imported one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            menuId = bundle.getInt("menuId", -1);
            com.pelbelix.service.utils.patrol.PatrolConstant.patrolType = menuId;
        }
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    @Override
    public void onLineClick(View view, int position, Object model) {
        // Passes the adapter's checked lines with faceType and menuId to the unfinished-task
        // dialog.
        mSlideLayot.showUnfinishedDialog(faceType, adapter.getCheckedLines(), menuId);
    }

    /**
     * Closing the drawer triggers onDrawerClosed, which stores the edited sections.
     */
    @Override
    public void onSave(PatrolRoadLine line) {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 210 returning result 212 triggers an automatic refresh.
        if (requestCode == 210 && resultCode == 212) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Only successful fixes count. The location is kept as a formatted string and parsed back when
     * sorting. Before any page has been applied, sorting is left to applyCachedLineStatus.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            userLocation = MapStringUtil.formatLocation(aMapLocation);
            locationAvailable = true;
            if (hasFetched) {
                sortByDistance(MapStringUtil.parseLatLng(userLocation));
            }
        }
    }

    /**
     * Its loading view is keyed "requestGrade" so it can be removed on its own. When loaded, the
     * grade filter at index 0 is rebuilt from the fetched types.
     */
    private void loadGradeOptions() {
        GradeTypePublicSpHelper.loadGradeTypes(this.getClass().getSimpleName(), false, new GradeTypePublicSpHelper.OnGradeListener() {
            @Override
            public void onLoading(boolean loading) {
                if (loading) {
                    showLoadingForKey("requestGrade");
                } else {
                    removeLoadingKey("requestGrade");
                }
            }

            @Override
            public void onLoaded(List<GradeTypeInfo> data) {
                List<FilterBean> beans = searchFilterView.getFilterBeans();
                beans.set(0, PatrolConstant.createGradeFilter(data));
                searchFilterView.setFilterBeans(beans);
            }
        });
    }

    private void updateSelectedCount() {
        // Counts from the cache, so lines selected outside the visible page are included.
        tvSelectedLineCount.setText("已选择" + getSelectedLine().size() + "条路线");
    }

    /**
     * Stores the listener that notifyEndRefresh calls.
     */
    public void setEndRefreshListener(SelectRoadLineActivity.OnEndRefreshListener listener2) {
        this.onEndRefreshListener = listener2;
    }

}
