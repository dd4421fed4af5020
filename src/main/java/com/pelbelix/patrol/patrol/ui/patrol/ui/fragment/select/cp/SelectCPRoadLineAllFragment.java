/*
 * Shows a paged list of patrol road lines fetched from the patrol service, lets the user check
 * whole lines and, in a left drawer, individual road sections, then launches the patrol map with
 * every checked section. Selection state lives in lineMap, keyed by line code, so it survives
 * paging, pull refresh and filter changes. The rows currently shown live in roadLines. After each
 * page arrives, mergeRoadLines copies the stored state onto the fresh objects, and
 * restoreCheckState then lets cached patrol records override it. initViews wires everything in a
 * fixed order and sends the first request. The host activity pushes location fixes, reload
 * requests, the patrol id and an end-refresh listener into the fragment.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.cp;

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
import com.pelbelix.patrol.patrol.ui.patrol.adapter.cp.SelectRoadLineCPAllAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * Implements the adapter's row callbacks, the drawer listener, the left section fragment's
 * callbacks and the drawer's shadow click, so every user interaction is routed back into this
 * class.
 */
public class SelectCPRoadLineAllFragment extends BaseFragment implements OnNoDoubleClickLisetener, DrawerLayout.DrawerListener, SelectRoadLineCPAllAdapter.onItemClickListener, SelectCPAllRoadFragment.OnClickListener, NoClickShadowDrawerLaout.OnShadowClickListener {
    private RecyclerView roadRecyclerView;
    private Button naviButton;
    private RoadSearchFilterView searchView;
    private RefreshLayout refreshLayout;
    private NoClickShadowDrawerLaout drawerLayout;
    private TextView selectCountText;
    private View popHeaderView;
    private StatusLayoutManager statusLayoutManager;
    private SelectCPAllRoadFragment leftRoadFragment;
    /**
     * The same list instance is handed to the adapter in initRoadList. It is cleared on refresh,
     * appended to on load-more, and replaced by whatever MapUtils.updateLineDistances returns.
     */
    private List<PatrolRoadLine> roadLines = new ArrayList<>();
    private SelectRoadLineCPAllAdapter roadLineAdapter;
    /**
     * Holds the selection state across pages. getCheckedLines reads only this map, and several
     * handlers call lineMap.get(code).setCheck directly, so the code of every shown row must
     * already be a key here, which mergeRoadLines ensures for each loaded row.
     */
    private Map<String, PatrolRoadLine> lineMap = new HashMap<>();
    /**
     * Both flags are read from PatrolCacheData in loadCheckState. hasCarryOn picks the button
     * label and background, and hasStarted decides the branch taken by the navigation button.
     */
    private boolean hasCarryOn = false;
    private boolean hasStarted = false;

    private int menuId; //巡检类型
    /**
     * Position of the row whose scope area was last clicked, set in onScopeClick. onDrawerClosed
     * uses it to recompute that row's distance; it stays -1 until the first scope click.
     */
    private int currentIndex = -1;
    private SelectLinePop selectLinePop;
    private ConstraintLayout bottomButtonLayout;
    /**
     * Stored as the string from MapStringUtil.formatLocation and parsed back to a LatLng whenever
     * distances are computed.
     */
    private String lastLocation;
    /**
     * Becomes true after the first fix with error code 0 and is never reset.
     */
    private boolean locationReady;
    /**
     * True only after restoreCheckState has put a page into the adapter and false while a request
     * is in flight, so onLocationChanged computes distances only on rows that are fully loaded.
     */
    private boolean waitingLocation;
    /**
     * The next page to ask for: reset to 1 by refresh paths and incremented after every successful
     * response, including an empty one.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * A null value for either filter means the request carries no filter. patrolStateFilter starts
     * at 2 until the filter panel first reports a selection.
     */
    private String gradeFilter;
    private Integer patrolStateFilter = 2;
    private String requestTag = "TAG_REQUEST";
    protected PatrolCollectUtil patrolCollectUtil;//巡检采集框架
    private String patrolId = "";
    private SelectRoadLineActivity.OnEndRefreshListener endRefreshListener;

    /**
     * 获取表格已选中的数据，如没有选中的返回空list
     */
    private List<PatrolRoadLine> getCheckedLines() {
        // Iterates the map rather than roadLines, so lines checked on pages not currently loaded
        // are still returned. The order follows HashMap iteration, not list order.
        List<PatrolRoadLine> selectedLines = new ArrayList<>();
        Iterator<Map.Entry<String, PatrolRoadLine>> iterator = lineMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((PatrolRoadLine) entry.getValue()).isCheck()) {
                selectedLines.add((PatrolRoadLine) entry.getValue());
            }
        }
        return selectedLines;
    }

    private void initRoadList() {
        // The adapter is built on roadLines itself, and later setData calls pass the same list
        // back in.
        roadLineAdapter = new SelectRoadLineCPAllAdapter(activity, R.layout.road_recycle_item_cp_all_selectroadline, roadLines);
        roadLineAdapter.setVersion(menuId);
        roadLineAdapter.setClickIntervalEnabled(false);
        roadRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        roadRecyclerView.setItemAnimator(new DefaultItemAnimator());
        roadRecyclerView.setAdapter(roadLineAdapter);
        roadRecyclerView.setNestedScrollingEnabled(true);
        roadLineAdapter.setOnItemClickListener(this);

        // 下拉刷新事件
        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull refresh restarts at page 1, while the load-more listener keeps the current
                // pageNo so the next page is appended.
                pageNo = 1;
                requestRoadLines();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestRoadLines();
            }
        });
        // The retry, error and empty views all call refreshList, which restarts at page 1 with the
        // loading view shown.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.rl_statelayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        refreshList();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        refreshList();
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        refreshList();
                    }
                })
                .build();
    }

    private void initSearchView() {
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilter(true);
        searchView.setFilterText("");
        searchView.showAreaSelect(3, UserHelper.getLevel() + 1, UserHelper.getAreaid(), UserHelper.getLevel(),
                new RoadSearchFilterView.OnAreaListener() {
                    @Override
                    public void onLoading(boolean loading) {
                        // Every area or town choice and every search-text change re-queries from
                        // the first page with the current filters.
                        if (loading) {
                            showLoading();
                        } else {
                            cancelRequests();
                        }
                    }

                    @Override
                    public void onAreaSelected(List<List<TownInfo>> townInfos, List<TownInfo> list) {
                        //列表刷新
                        refreshList();
                    }

                    @Override
                    public void onTownSelected(TownInfo townInfo) {
                        //列表刷新
                        refreshList();
                    }
                });
        searchView.setFilterExtraViews(0, popHeaderView);
        searchView.setAreaClickable(UserHelper.getLevel() < 4);
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String s) {
                //列表刷新
                refreshList();
            }
        });
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> filterBeans) {
                // Both filters are reset before the loop, so a criterion cleared in the panel
                // drops out of the next request instead of keeping its old value.
                gradeFilter = null;
                patrolStateFilter = null;
                for (FilterBean bean : filterBeans) {
                    // For the XZDJ bean only the first selected extra is used as the grade. For
                    // XCQK, id 0 is mapped to null: id 0 sends no state filter, while id 2 sends
                    // 2.
                    if (bean.getName().equals("XZDJ")) {
                        List<String> extras = ((TagFilterBean) bean).getSelectedExtras();
                        if (extras != null && extras.size() > 0) {
                            gradeFilter = extras.get(0);
                        }
                    } else if (bean.getName().equals("XCQK")) {
                        patrolStateFilter = ((TagFilterBean) bean).getSelectedId();
                        if (patrolStateFilter != null && patrolStateFilter == 0) {
                            patrolStateFilter = null;
                        }
                    }
                }

                //列表刷新
                refreshList();
            }
        });

        searchView.setFilterExtraViews(0, popHeaderView);
        // Status filters for this menu type are installed first; initGradeFilter later overwrites
        // slot 1 of this list once grade types load.
        searchView.setFilterBeans(PatrolConstant.getStatusFilters(menuId));
        initGradeFilter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_cp_selectroadline_whole;
    }

    @Override
    public void initData() {
        // Caches the view references that initDrawer, initRoadList, initSearchView and
        // loadCheckState dereference.
        roadRecyclerView = (RecyclerView) findViewInRoot(R.id.rv_road);
        naviButton = (Button) findViewInRoot(R.id.btn_navi);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        refreshLayout = (RefreshLayout) findViewInRoot(R.id.refreshLayout);
        drawerLayout = (NoClickShadowDrawerLaout) findViewInRoot(R.id.drawerLayout);
        selectCountText = (TextView) findViewInRoot(R.id.tv_select_line_count);
        bottomButtonLayout = (ConstraintLayout) findViewInRoot(R.id.cl_bottombtn);
        popHeaderView = findViewInRoot(R.id.v_pop_h);
    }

    private void initDrawer() {
        //绑定数据
        leftRoadFragment = (SelectCPAllRoadFragment) getChildFragmentManager().findFragmentById(R.id.left_content);
        leftRoadFragment.setSelectType(menuId);
        leftRoadFragment.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setOnShadowClickListener(this);
        naviButton.setOnClickListener(new NoDoubleClickLisetener(this));
        selectCountText.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * menuId travels in the arguments bundle and is read back in onCreate.
     */
    public static SelectCPRoadLineAllFragment newInstance(int menuId) {
        Bundle args = new Bundle();
        args.putInt("menuId", menuId);
        SelectCPRoadLineAllFragment fragment = new SelectCPRoadLineAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //读取缓存的路线
    private void loadCheckState() {
        // Cached lines are marked checked. If a code is already in lineMap, only its flag is set,
        // so the stored object and its section checkboxes are kept; otherwise the cached object
        // itself is inserted.
        hasCarryOn = PatrolCacheData.hasAnyLineStatus();
        hasStarted = PatrolCacheData.hasLineInProgress();
        List<PatrolRoadLine> checkedLineList = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine selectedLine : checkedLineList) {
            selectedLine.setCheck(true);
            if (lineMap.get(selectedLine.getCode()) != null) {
                lineMap.get(selectedLine.getCode()).setCheck(true);
            } else {
                lineMap.put(selectedLine.getCode(), selectedLine);
            }
        }
        updateSelectedCount();
        // With any cached line status the button reads carry_on on the active background;
        // otherwise it reads ok on the grey background.
        if (hasCarryOn) {
            naviButton.setText(CommonUtils.getString(R.string.carry_on));
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            naviButton.setText(CommonUtils.getString(R.string.ok));
        }
    }

    private void updateSelectedLines(List<PatrolRoadLine> lines) {
        // Applies the popup's check flags by code to lineMap and to the matching row in roadLines.
        // Lines that are not on the current page are updated only in the map.
        for (PatrolRoadLine line : lines) {
            lineMap.get(line.getCode()).setCheck(line.isCheck());
            for (PatrolRoadLine l : roadLines) {
                if (l.getCode().equals(line.getCode())) {
                    l.setCheck(line.isCheck());
                    break;
                }
            }
            roadLineAdapter.setData(roadLines);
        }
        updateSelectedCount();
    }

    /**
     * 巡检道路选择框勾选
     *
     * @param roadLineList
     */
    private void updateRoadCheckbox(List<PatrolRoadLine> roadLineList) {
        // For each line, if any section has a cached in-progress or unfinished record, only those
        // sections stay checked; otherwise all sections are checked. Example: sections A, B and C
        // with only B unfinished leave just B checked. Each result is mirrored onto the lineMap
        // copy matched by section code.
        for (PatrolRoadLine line : roadLineList) {
            boolean hasCache = false;
            List<PatrolRoad> patrolRoads = line.getChildSection();
            for (PatrolRoad road : patrolRoads) {
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) { //有缓存的巡查记录
                    hasCache = true;
                }
                if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    hasCache = true;
                }
            }
            if (hasCache) {
                for (PatrolRoad road : patrolRoads) {
                    if (PatrolCacheData.hasRoadInProgress(road.getCode())
                            || PatrolCacheData.hasRoadUnfinished(road.getCode())) { //有缓存的巡查记录
                        road.setCheckbox(true);
                    } else {
                        road.setCheckbox(false);
                    }
                    for (PatrolRoad patrolRoad : lineMap.get(line.getCode()).getChildSection()) {
                        if (patrolRoad.getCode().equals(road.getCode())) {
                            patrolRoad.setCheckbox(road.isCheckbox());
                        }
                    }

                }
            } else {
                for (PatrolRoad selectedRoad : line.getChildSection()) {
                    selectedRoad.setCheckbox(true);
                    // No section of this line has a cache record, so every section of the stored
                    // copy is checked as well.
                    for (PatrolRoad patrolRoad : lineMap.get(line.getCode()).getChildSection()) {
                        patrolRoad.setCheckbox(true);
                    }
                }
            }
        }
    }

    /**
     * 更新确认按钮状态
     */
    private void updateConfirmButton() {
        // The background follows the adapter's own selection state, not lineMap.
        if (roadLineAdapter.hasSelected()) {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }

    /**
     * 加载数据后更新选择状态
     *
     * @param readList 当前列表数据
     */
    private void mergeRoadLines(List<PatrolRoadLine> readList) {
        for (PatrolRoadLine lineNetwork : readList) {
            // A line seen for the first time is stored as the network object itself, so later
            // edits to the row also change the map entry.
            if (lineMap.get(lineNetwork.getCode()) == null) { //路线不在缓存中
                lineMap.put(lineNetwork.getCode(), lineNetwork);
            } else { //路线已在缓存中
                // For a known line, the fresh object takes the stored check flag and each matching
                // section's checkbox. This is how drawer edits survive a refresh. Sections the
                // stored copy lacks are appended to it so that it stays complete.
                PatrolRoadLine lineExist = lineMap.get(lineNetwork.getCode());
                lineNetwork.setCheck(lineExist.isCheck());
                List<PatrolRoad> roadsNetwork = lineNetwork.getChildSection();
                for (PatrolRoad roadNetwork : roadsNetwork) {
                    boolean isExist = false;
                    List<PatrolRoad> roadsExist = lineExist.getChildSection();
                    for (PatrolRoad roadExist : roadsExist) {
                        if (roadNetwork.getCode().equals(roadExist.getCode())) {
                            roadNetwork.setCheckbox(roadExist.isCheckbox());
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        roadsExist.add(roadNetwork);
                    }
                }
            }
        }
    }

    private void refreshList() {
        // Resets to the first page and shows the full-screen loading state, unlike pull refresh,
        // which keeps the list visible.
        pageNo = 1;
        statusLayoutManager.showLoading();
        requestRoadLines();
    }

    /**
     * 恢复选择状态列表
     */
    private void restoreCheckState() {
        // When the cache holds any line status it overrides the merged flags: lines in progress or
        // unfinished are checked and all others are unchecked, in both roadLines and lineMap, and
        // then their section checkboxes are recomputed. Without cached status the flags from
        // mergeRoadLines stand.
        if (PatrolCacheData.hasAnyLineStatus()) {
            for (PatrolRoadLine patrolRoadLines : roadLines) {
                if (PatrolCacheData.hasLineInProgress(patrolRoadLines.getCode())
                        || PatrolCacheData.hasLineUnfinished(patrolRoadLines.getCode())) {
                    patrolRoadLines.setCheck(true);
                    lineMap.get(patrolRoadLines.getCode()).setCheck(true);
                } else {
                    patrolRoadLines.setCheck(false);
                    lineMap.get(patrolRoadLines.getCode()).setCheck(false);
                }
            }
            updateRoadCheckbox(roadLines);
        }
        roadLineAdapter.setData(roadLines);
        // Marks the rows as ready for distances. If a fix already exists it is applied now;
        // otherwise the next onLocationChanged applies it.
        waitingLocation = true;
        if (locationReady) {
            updateDistances(MapStringUtil.parseLatLng(lastLocation));
        }
        updateSelectedCount();
    }

    /**
     * 打开侧滑
     *
     * @param model
     */
    private void openRoadDrawer(PatrolRoadLine model) {
        drawerLayout.openDrawer(Gravity.LEFT);
        leftRoadFragment.showLine(model);
    }

    private void requestRoadLines() {
        // Cleared so that a fix arriving while this request is pending does not compute distances
        // for rows about to be replaced.
        waitingLocation = false;
        // The arguments are tag, page, page size, two unused nulls, the search text, the grade,
        // the menu type converted by PatrolConstant and the state filter.
        PatrolServiceManage.getLineRoadPage(getClass().getSimpleName(), pageNo, pageSize, null, null, searchView.getSearchValue(),
                gradeFilter, PatrolConstant.toIntegerValue(menuId), patrolStateFilter,
                new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        // The failure is reported according to what started the request. During a
                        // pull refresh the error view appears only if no rows remain. On load-more
                        // the list is kept and only the footer fails. Otherwise, as for
                        // refreshList, the error view replaces the list.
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
                    public void onSucceed(HttpPageResult<PatrolRoadLine> result) {
                        // Incremented even when the page is empty.
                        pageNo++;
                        if (result.getList() == null || result.getList().isEmpty()) {
                            if (RefreshState.Refreshing.equals(refreshLayout.getState())) { //刷新完成
                                refreshLayout.finishRefresh(true);
                            }
                            // An empty first page or refresh clears the list and shows the empty
                            // view, while an empty load-more page leaves the existing rows
                            // untouched.
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                roadLines.clear();
                                roadLineAdapter.setData(roadLines);
                                statusLayoutManager.showEmpty();
                            }
                        } else {
                            if (RefreshState.Refreshing.equals(refreshLayout.getState())) { //刷新完成
                                refreshLayout.finishRefresh(true);
                            }
                            // A first page or refresh replaces the rows, and load-more appends to
                            // them.
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {//非加载更多时清空列表
                                roadLines.clear();
                            }
                            roadLines.addAll(result.getList());
                            // The order matters: merge first copies the user's stored state onto
                            // the fresh objects, then restore lets cached patrol records override
                            // it and updates the distances.
                            mergeRoadLines(roadLines);
                            restoreCheckState();
                            roadLineAdapter.setData(roadLines);
                            statusLayoutManager.showContent();
                        }
                        //根据数据显示加载更多状态
                        if (roadLines.size() >= result.getTotal()) {
                            refreshLayout.finishLoadMore(0, true, true);
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.finishLoadMore(0, true, false);
                            refreshLayout.setNoMoreData(false);
                        }
                    }
                });
    }


    //结束刷新
    public void notifyEndRefresh() {
        if (endRefreshListener != null) {
            endRefreshListener.onEndRefresh();
        }
    }

    /**
     * 跳转巡检界面
     */
    public void startPatrolMap() {
        List<PatrolRoadLine> roadLineList = new ArrayList<>();

        // Checked lines come from lineMap, so selections on pages no longer shown are included.
        roadLineList.addAll(getCheckedLines());
        List<PatrolRoad> roadList = new ArrayList<>();
        for (PatrolRoadLine model : roadLineList) {
            List<PatrolRoad> patrolRoads = model.getChildSection();
            for (PatrolRoad patrolRoad : patrolRoads) {
                if (patrolRoad.isCheckbox()) {
                    // A section without its own path name takes its line's name before it is
                    // passed on.
                    if (patrolRoad.getRdPathName().isEmpty()) {
                        patrolRoad.setRdPathName(model.getName());
                    }
                    roadList.add(patrolRoad);
                }
            }
        }
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---roadList.size = " + roadList.size() + ";roadLineList.size = " + roadLineList.size());
        // Launches the map with only the sections whose checkbox is set, along with their parent
        // lines.
        PatrolMapActivity.launch(activity, false, roadList, roadLineList, menuId);
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The collect helper calls back onContinue to start the patrol map and onRefresh to notify
        // the host activity's end-refresh listener.
        patrolCollectUtil = new PatrolCollectUtil((BaseActivity) activity);
        patrolCollectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                startPatrolMap();
            }

            @Override
            public void onRefresh() {
                notifyEndRefresh();
            }
        });
        // The order matters. The drawer and list setups create the adapter and the status layout,
        // and the search view must exist before a request reads its text. Cached selections load
        // into lineMap before the first page merges against it.
        initDrawer();
        initRoadList();
        initSearchView();
        loadCheckState();
        refreshList();
    }

    @Override
    public void onSelectAllChanged(boolean check) {
        if (check) {
            // Passes the drawer fragment's select-all state straight to the drawer's
            // setNoClickColse flag.
            drawerLayout.setNoClickColse(true);
        } else {
            drawerLayout.setNoClickColse(false);
        }
    }

    @Override
    public void onSave(PatrolRoadLine line) {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View view) {

    }

    @Override
    public void onDrawerClosed(View view) {
        // Copies the section list edited in the drawer into the stored line, so section choices
        // reach startPatrolMap and later merges.
        if (leftRoadFragment != null) {
            PatrolRoadLine line = leftRoadFragment.getPatrolLine();
            if (line != null) {
                if (lineMap.get(line.getCode()) != null) {
                    lineMap.get(line.getCode()).setChildSection(line.getChildSection());
                }
            }
        }
        // Only the row that opened the drawer gets its distance recomputed, and only once a fix
        // has arrived.
        if (locationReady) {
            roadLines.get(currentIndex).setDistanceFromUser(
                    MapUtils.distanceToLine(MapStringUtil.parseLatLng(lastLocation), roadLines.get(currentIndex)));
            roadLineAdapter.setData(roadLines);
        }
    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    @Override
    public void onScopeClick(View view, int fromtype, Object object) {
        // The adapter's fromtype is used as the row position in roadLines.
        PatrolRoadLine model = (PatrolRoadLine) object;
        currentIndex = fromtype;
        openRoadDrawer(model);
    }

    @Override
    public void onSelectClick(View view, int fromtype, Object object) {
        if (roadLines != null && !roadLines.isEmpty()) {
            // Toggles are ignored during a pull refresh because the list may be cleared and
            // refilled at any moment.
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            // The toggle is written to the row and mirrored into lineMap, where the count and
            // getCheckedLines read it.
            roadLines.get(fromtype).setCheck(!roadLines.get(fromtype).isCheck());
            lineMap.get(roadLines.get(fromtype).getCode()).setCheck(roadLines.get(fromtype).isCheck());
            //更新确定按钮状态
            updateConfirmButton();
            updateSelectedCount();
        }
    }

    @Override
    public void onStatusClick(View view, int fromtype, Object object) {
        // Unlike the navigation button, this passes the adapter's selected lines rather than
        // lineMap's.
        patrolCollectUtil.showUnfinishedDialog(patrolId, roadLineAdapter.getSelectedLines(), menuId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_navi) { //开始巡检
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            // Nothing checked in lineMap shows a hint and stops here.
            if (getCheckedLines().size() <= 0) {
                ToastUtil.showStyledToast(activity, getString(R.string.road_selectroadline_info));
                return;
            }
            if (hasStarted) {
                // A patrol is already running. If a different positive menu type is stored, the
                // running-road dialog is shown instead. Example: a stored 2 with menuId 3 shows
                // the dialog, while a stored 0 or a matching id goes straight to the map.
                int patrolType = PatrolSPHelper.getInstance().getMenuId();
                if (patrolType!=menuId&&patrolType>0&&menuId>0) {
                    patrolCollectUtil.showRunningRoadDialog(patrolId,menuId);
                } else {
                    startPatrolMap();
                }
            } else { //还未开始巡检
                // No patrol has started yet, so only the face type is set on the collect helper.
                patrolCollectUtil.setFaceType("FACETYPE_START");

            }
        } else if (view.getId() == R.id.tv_select_line_count) {
            // The popup is created once, and both of its callbacks feed updateSelectedLines.
            if (selectLinePop == null) {
                selectLinePop = new SelectLinePop().initPopup(activity).setOnSelectListener(new SelectLinePop.OnSelectListener() {
                    @Override
                    public void onLineSelect(PatrolRoadLine model) {
                        List<PatrolRoadLine> lines = new ArrayList<>();
                        lines.add(model);
                        updateSelectedLines(lines);
                    }

                    @Override
                    public void onSelectDone(List<PatrolRoadLine> list) {
                        updateSelectedLines(list);
                    }
                });
            }
            if (getCheckedLines().size() <= 0) {
                ToastUtil.showStyledToast(activity, "请先选择路线");
                return;
            }
            // The popup receives a freshly built checked list each time it is toggled.
            selectLinePop.setLines(getCheckedLines()).togglePopup();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // Falls back to -1 when the bundle lacks the key, and also copies the value into the
            // static patrolType of the service-level PatrolConstant.
            menuId = arg.getInt("menuId", -1);
            com.pelbelix.service.utils.patrol.PatrolConstant.patrolType = menuId;
        }
    }

    @Override
    public void onShadowClick() {
        ToastUtil.showStyledToast(activity, getString(R.string.road_selectroad_info));
    }

    public void onLocationChanged(AMapLocation location) {
        // Fixes that are null or carry a nonzero error code are dropped, so lastLocation always
        // holds a successful fix.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        this.lastLocation = MapStringUtil.formatLocation(location);
        locationReady = true;
        if (waitingLocation) {
            updateDistances(MapStringUtil.parseLatLng(this.lastLocation));
        }
    }

    /**
     * Synchronized, and the reference is reassigned to the list MapUtils returns before the
     * adapter is refreshed.
     */
    public synchronized void updateDistances(LatLng location) {
        if (location == null || roadLines == null || roadLines.isEmpty()) {
            return;
        }
        roadLines = MapUtils.updateLineDistances(location, roadLines);
        roadLineAdapter.setData(roadLines);
    }

    /**
     * 更新本地缓存的页面状态
     */
    public void reloadData() {
        // Re-reads cached selections first, then autoRefresh triggers onRefresh, which requests
        // page 1 again.
        loadCheckState();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair triggers a pull refresh.
        if (requestCode == 210 && resultCode == 212) {
            refreshLayout.autoRefresh();
        }
    }

    private void initGradeFilter() {
        // Loading is tracked under the requestGrade key. Once grade types arrive, the grade filter
        // replaces slot 1 of the bean list installed in initSearchView.
        GradeTypePublicSpHelper.loadGradeTypes(getClass().getSimpleName(), false, new GradeTypePublicSpHelper.OnGradeListener() {
            @Override
            public void onLoading(boolean enable) {
                if (enable) {
                    showLoadingForKey("requestGrade");
                } else {
                    removeLoadingKey("requestGrade");
                }
            }

            @Override
            public void onLoaded(List<GradeTypeInfo> data) {
                List<FilterBean> filterBeans = searchView.getFilterBeans();
                filterBeans.set(1, PatrolConstant.createGradeFilter(data));
                searchView.setFilterBeans(filterBeans);
            }
        });
    }

    //更新已选择路线数量
    private void updateSelectedCount() {
        // Counts lineMap entries, so the total includes checked lines from every page loaded so
        // far.
        selectCountText.setText("已选择" + getCheckedLines().size() + "条路线");
    }

    public void setPatrolId(String patrolId) {
        this.patrolId = patrolId;
    }

    public void setEndRefreshListener(SelectRoadLineActivity.OnEndRefreshListener endRefreshListener) {
        this.endRefreshListener = endRefreshListener;
    }
}
