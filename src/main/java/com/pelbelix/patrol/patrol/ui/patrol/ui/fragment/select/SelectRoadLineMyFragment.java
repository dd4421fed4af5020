/*
 * Lists patrol routes fetched from the server, lets the user search and grade-filter them, tick
 * routes, pick each route's sections in a side drawer, and then start a patrol with the ticked
 * sections. Selection state lives in lineMap, keyed by route code, and it outlives reloads. Saved
 * selections, pending lines and each server response are merged into that map, and every count,
 * button and launch reads from it. The list shown is allLines, or filteredLines while a keyword is
 * set. Sorting by distance waits until both the route data and a location fix are present,
 * whichever arrives last.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLast;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

public class SelectRoadLineMyFragment extends BaseFragment implements OnNoDoubleClickLisetener,
        DrawerLayout.DrawerListener, SelectRoadLineAdapter.onItemClickListener, SelectRoadFragment.OnClickListener, NoClickShadowDrawerLaout.OnShadowClickListener {

    private Button btnNavi;//巡检按钮
    private RecyclerView recyclerView;//路线列表
    private RefreshLayout refreshLayout;
    private SelectRoadLineAdapter adapter;
    private StatusLayoutManager statusLayoutManager;
    private ConstraintLayout clBottomBtn;//底部按钮

    private RoadSearchFilterView searchView;//搜索和过滤自定义视图
    private TextView tvLineCount;//已选择n条路线

    private SelectRoadLineActivity.OnEndRefreshListener endRefreshListener;

    /**
     * For a code already present, the entry here is the first object seen and can differ from the
     * one in allLines, so every change is written to both.
     */
    private Map<String, PatrolRoadLine> lineMap = new HashMap<>();//按路线编码缓存的路线及选中状态
    private boolean hasAnyLineStatus = false;//是否有巡检缓存数据
    private boolean lineInProgress = false;//是否已经开始巡检
    private SelectLinePop linePop;

    protected PatrolCollectUtil collectUtil;

    private NoClickShadowDrawerLaout drawerLayout;
    private SelectRoadFragment roadFragment;
    private String currentLocation;
    /**
     * dataLoaded and locationReady gate the distance sort: whichever of applyLines or
     * onLocationChanged runs second does the sort.
     */
    private boolean dataLoaded;
    private boolean locationReady;

    /**
     * Read from the arguments in onCreate; it is passed to the adapter, the drawer and the patrol
     * screen, and compared with the stored menu id before starting.
     */
    private int menuId;
    private int selectedPosition = -1;//item 侧滑菜单使用，记录当前被点击的item
    private String requestTag = "TAG_REQUEST";

    private List<PatrolRoadLine> allLines = new ArrayList<>();//全部路线
    /**
     * Lines supplied through setPendingLines before the view exists; applyPendingLines merges them
     * into lineMap.
     */
    private List<PatrolRoadLine> pendingLines;
    private List<PatrolRoadLine> filteredLines = new ArrayList<>();//搜索过滤后显示的列表
    private List<Integer> gradeFilter;//巡检等级过滤条件
    private View vPopH;//下拉框
    private String locateKey = "";

    /**
     * Clears dataLoaded so a location fix arriving during the request does not sort stale data;
     * applyLines sets it again.
     */
    private void loadLines() {
        dataLoaded = false;
        PatrolServiceManage.getPathsAndSections(getClass().getSimpleName(), gradeFilter, new HttpResultSubscriber<HttpResult<List<PatrolRoadLine>>>() {
            @Override
            public void onSucceed(HttpResult<List<PatrolRoadLine>> resultData) {
                // On the empty branch allLines keeps its earlier contents; only the empty status
                // view is shown.
                filteredLines.clear();
                if (resultData.getData() == null || resultData.getData().isEmpty()) {
                    statusLayoutManager.showEmpty();
                    refreshLayout.finishRefresh(true);
                } else {
                    // Order matters: mergeLines copies saved check states onto the new objects,
                    // applyLines overrides them from the patrol cache and sorts, and filterLines
                    // reapplies the current keyword to the new list.
                    allLines = resultData.getData();
                    mergeLines(allLines);
                    applyLines();
                    filterLines(adapter.getKeyword());
                    refreshLayout.finishRefresh(true);
                    statusLayoutManager.showContent();
                }
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                refreshLayout.finishRefresh(false);
                statusLayoutManager.showError();
            }
        });
    }

    private void setupRecycler() {
        // The adapter starts out backed by the allLines list; later calls to setData swap in
        // allLines or filteredLines.
        adapter = new SelectRoadLineAdapter(activity, R.layout.road_recycle_item_selectroadline, allLines);
        adapter.setPatrolType(menuId);
        adapter.setClickIntervalEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        adapter.setOnItemClickListener(this);

        //******下拉刷新的设置***************************************************
        refreshLayout.setRefreshHeader (new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadLines();
            }
        });
        refreshLayout.setEnableLoadMore(false);

        //******状态布局的设置*********************************************************************
        statusLayoutManager = StatusLayoutManageUtils.createBuilder(findViewInRoot(R.id.rl_statelayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onEmptyChildClick(View view) {
                reloadLines();
            }

            @Override
            public void onErrorChildClick(View view) {
                reloadLines();
            }

            @Override
            public void onCustomerChildClick(View view) {
                reloadLines();
            }
        }).build();
    }

    private void setupSearch() {
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilter(true);
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String keyword) {
                filterLines(keyword);
            }
        });
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> filterBeans) {
                // Cleared before the loop, so when no bean named "XZDJ" is present the request is
                // sent with a null grade filter.
                gradeFilter = null;
                for (FilterBean filterBean : filterBeans) {
                    if (filterBean.getName().equals("XZDJ")) {
                        gradeFilter = ((TagFilterBean) filterBean).getSelectedIds();
                    }
                }
                reloadLines();
            }
        });
        // Grade filters are set first and then replaced at index 0 once initGradeFilter has
        // fetched the grade types.
        searchView.setFilterExtraViews(0, vPopH);
        searchView.setFilterBeans(PatrolConstant.getGradeFilters());
        initGradeFilter();
    }

    private void setupDrawerAndButtons() {
        // The drawer content fragment must be declared in the layout under left_content; its
        // selections are copied back in onDrawerClosed.
        roadFragment = ((SelectRoadFragment) getChildFragmentManager().findFragmentById(R.id.left_content));
        roadFragment.setSelectType(menuId);
        roadFragment.setOnClickListener(this);

        // Locked closed, so swiping cannot open the drawer; it only opens through openDrawer in
        // openRoadDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setOnShadowClickListener(this);

        btnNavi.setOnClickListener(new NoDoubleClickLisetener(this));
        tvLineCount.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Runs after a route has been ticked. Routes reporting isLast skip the request; others fetch
     * the last inspection time of their child sections before the interval check.
     */
    private void loadLastInspectTime(PatrolRoadLine item) {
        if (item.isLast()) {
            confirmLineSelection(item);
            return;
        }
        showLoading();
        PatrolServiceManage.getLastInspectTime(getClass().getSimpleName(), item.getChildIds(), new HttpResultSubscriber<HttpResult<List<PatrolRoadLast>>>() {
            @Override
            public void onSucceed(HttpResult<List<PatrolRoadLast>> resultData) {
                cancelRequests();
                item.setChildLastInfo(resultData.getData());
                confirmLineSelection(item);
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                // On failure the route stays ticked; only the count text and button colour are
                // refreshed.
                cancelRequests();
                updateCountText();
                updateNextButton();
            }
        });
    }

    private void confirmLineSelection(PatrolRoadLine item) {
        // isChildsExceed false triggers the warning dialog; cancelling it unticks the route in
        // both the item and lineMap, while confirming keeps it ticked.
        if (!item.isChildsExceed()) {
            new PatrolDialog.Builder(activity).setImageResource(R.mipmap.road_dialog_warn).setEditValue(item.getName() + "\n上次巡检间隔未超过4天，是否确认要选择该路线").setMode(PatrolDialog.MODE_DOUBLE).setButtonTexts("确定", "取消").setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateNextButton();
                    updateCountText();
                }
            }).setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                @Override
                public void onConfirm(View v) {
                    updateNextButton();
                    updateCountText();
                }

                @Override
                public void onCancel(View v) {
                    item.setCheck(false);
                    lineMap.get(item.getCode()).setCheck(item.isCheck());
                    updateCountText();
                    adapter.notifyDataSetChanged();
                }
            }).build();
            return;
        }
        updateCountText();
        updateNextButton();
    }

    public static SelectRoadLineMyFragment newInstance(int menuId) {
        Bundle bundle = new Bundle();
        bundle.putInt("menuId", menuId);
        SelectRoadLineMyFragment fragment = new SelectRoadLineMyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载选择的数据和顶部按钮的状态
     */
    private void loadCheckState() {
        //查询是否有数据
        hasAnyLineStatus = PatrolCacheData.hasAnyLineStatus();

        //是否已经开始巡检
        lineInProgress = PatrolCacheData.hasLineInProgress();

        //获取已经选择的路线的数据
        List<PatrolRoadLine> data = PatrolDataUtil.getInstance().loadRoadLines();
        // Saved lines are marked checked; a code not yet in lineMap is added with the saved object
        // itself, so getCheckedLines can include routes missing from the current list.
        for (PatrolRoadLine line : data) {
            line.setCheck(true);
            if (lineMap.get(line.getCode()) != null) {
                lineMap.get(line.getCode()).setCheck(true);
            } else {
                lineMap.put(line.getCode(), line);
            }
        }

        //设置已选择n条路线
        updateCountText();

        if (hasAnyLineStatus) {
            btnNavi.setText(CommonUtils.getString(R.string.carry_on));
            btnNavi.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            btnNavi.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            btnNavi.setText(CommonUtils.getString(R.string.ok));
        }
    }

    /**
     * An empty keyword clears filteredLines, and onLineSelect treats an empty filteredLines as
     * "not searching". Matching is a case-insensitive substring test on name or code, so "ab"
     * matches a route named "Road Abc" or coded "AB-01".
     */
    private void filterLines(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            adapter.setKeyword("");
            filteredLines.clear();
            adapter.setData(allLines);
        } else {
            adapter.setKeyword(keyword);
            filteredLines.clear();
            for (PatrolRoadLine item : allLines) {
                if (item.getName().toLowerCase().contains(keyword.toLowerCase()) ||
                        item.getCode().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredLines.add(item);
                }
            }
            adapter.setData(filteredLines);
        }
    }

    /**
     * 更新选择的路线的状态
     *
     * @param roadLineList 路线对象集合
     */
    private void updateCheckState(List<PatrolRoadLine> roadLineList) {
        // The lines come from the popup, which is filled from getCheckedLines, so each code
        // already has a lineMap entry.
        for (PatrolRoadLine roadLine : roadLineList) {
            lineMap.get(roadLine.getCode()).setCheck(roadLine.isCheck());
            for (PatrolRoadLine item : allLines) {
                if (item.getCode().equals(roadLine.getCode())) {
                    item.setCheck(roadLine.isCheck());
                    break;
                }
            }
        }
        filterLines(adapter.getKeyword());
        updateCountText();
    }

    /**
     * 将已缓存的路线放在最前面
     *
     * @param dataList 路线数据集合
     */
    private void moveCachedLinesToTop(List<PatrolRoadLine> dataList) {
        // In-progress routes go to index 0 and unfinished ones go to topIndex, which becomes 1
        // once an in-progress route has been moved. Example: [A, B, C] with B in progress and C
        // unfinished gives [B, A, C] at i=1, then [B, C, A] at i=2. Each move inserts before index
        // i, so the element now at i was already visited and none is visited twice.
        int topIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (PatrolCacheData.hasLineInProgress(dataList.get(i).getCode())) {
                PatrolRoadLine roadLine = dataList.get(i);
                dataList.remove(i);
                dataList.add(0, roadLine);
                topIndex = 1;
            } else if (PatrolCacheData.hasLineUnfinished(dataList.get(i).getCode())) {
                PatrolRoadLine roadLine = dataList.get(i);
                dataList.remove(i);
                dataList.add(topIndex, roadLine);
            }
        }
    }

    /**
     * Requires a lineMap entry for every line, which mergeLines guarantees when called from
     * applyLines.
     */
    private void markCheckedRoads(List<PatrolRoadLine> dataList) {
        for (PatrolRoadLine line : dataList) {
            boolean hasSelected = false;
            for (PatrolRoad road : line.getChildSection()) {
                if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    hasSelected = true;
                }
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                    hasSelected = true;
                }
            }
            // When any section of a route has a cached unfinished or in-progress status, only
            // those sections stay ticked; otherwise every section is ticked. The same state is
            // mirrored onto the lineMap copy, matched by section code.
            if (hasSelected) {
                for (PatrolRoad road : line.getChildSection()) {
                    if (PatrolCacheData.hasRoadUnfinished(road.getCode()) || PatrolCacheData.hasRoadInProgress(road.getCode())) {
                        road.setCheckbox(true);
                    } else {
                        road.setCheckbox(false);
                    }
                    for (PatrolRoad cached : lineMap.get(line.getCode()).getChildSection()) {
                        if (cached.getCode().equals(road.getCode())) {
                            cached.setCheckbox(road.isCheckbox());
                        }
                    }
                }
            } else {
                for (PatrolRoad road : line.getChildSection()) {
                    road.setCheckbox(true);
                    for (PatrolRoad cached : lineMap.get(line.getCode()).getChildSection()) {
                        cached.setCheckbox(true);
                    }
                }
            }
        }
    }

    /**
     * 根据已选路线数更新“开始巡检”按钮颜色
     */
    private void updateNextButton() {
        if (getCheckedLines().size() > 0) {
            btnNavi.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            btnNavi.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }

    /**
     * Keeps user choices across reloads. For a known code the new object takes the cached route's
     * check state and its sections take the cached checkbox by code. Sections new to the cached
     * route are appended to it, so the cached copy gains sections but never loses them.
     */
    private void mergeLines(List<PatrolRoadLine> newLines) {
        for (PatrolRoadLine item : newLines) {
            if (lineMap.get(item.getCode()) == null) {
                lineMap.put(item.getCode(), item);
            } else {
                PatrolRoadLine cached = lineMap.get(item.getCode());
                item.setCheck(cached.isCheck());
                for (PatrolRoad road : item.getChildSection()) {
                    boolean found = false;
                    for (PatrolRoad cachedRoad : cached.getChildSection()) {
                        if (road.getCode().equals(cachedRoad.getCode())) {
                            road.setCheckbox(cachedRoad.isCheckbox());
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        cached.getChildSection().add(road);
                    }
                }
            }
        }
    }

    private void reloadLines() {
        statusLayoutManager.showLoading();
        loadLines();
    }

    private void applyLines() {
        // When the patrol cache holds any status, it overrides the merged check state: routes in
        // progress or unfinished are ticked and all others are unticked.
        if (PatrolCacheData.hasAnyLineStatus()) {
            for (PatrolRoadLine item : allLines) {
                if (PatrolCacheData.hasLineInProgress(item.getCode()) || PatrolCacheData.hasLineUnfinished(item.getCode())) {
                    item.setCheck(true);
                    lineMap.get(item.getCode()).setCheck(item.isCheck());
                } else {
                    item.setCheck(false);
                    lineMap.get(item.getCode()).setCheck(item.isCheck());
                }
            }
            markCheckedRoads(allLines);
        }
        // The cached routes are moved to the top before sorting, but the sort that follows can
        // reorder them, and filterLines in loadLines then sets the adapter data again.
        moveCachedLinesToTop(allLines);
        adapter.setData(allLines);
        dataLoaded = true;
        if (locationReady) {
            sortByLocation(MapStringUtil.parseLatLng(currentLocation));
        } else {
            // PatrolRoadLine serves as its own comparator, the same ordering used after distances
            // are set.
            Collections.sort(allLines, new PatrolRoadLine());
        }
        updateCountText();
    }

    private void openRoadDrawer(PatrolRoadLine item) {
        drawerLayout.openDrawer(Gravity.LEFT);
        // selectedPosition, set by the caller, tells onDrawerClosed which row to re-measure.
        roadFragment.showLine(item);
    }

    /**
     * 根据和用户当前位置的距离来对路线菜单排序
     *
     * @param currentLocation 用户当前位置
     */
    public synchronized void sortByLocation(LatLng currentLocation) {
        // Does nothing until both a location and a non-empty list exist; the list is replaced by
        // the result of updateLineDistances and then refiltered, so a search in progress keeps its
        // keyword.
        if (currentLocation != null && allLines != null && !allLines.isEmpty()) {
            allLines = MapUtils.updateLineDistances(currentLocation, allLines);
            if (allLines != null && allLines.size() > 0) {
                Collections.sort(allLines, new PatrolRoadLine());
                filterLines(adapter.getKeyword());
                cancelRequests();
            }
        }
    }

    /**
     * Built from lineMap rather than the adapter, so it counts saved and pending routes as well;
     * HashMap iteration gives no fixed order.
     */
    public List<PatrolRoadLine> getCheckedLines() {
        List<PatrolRoadLine> selected = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> data : lineMap.entrySet()) {
            if (data.getValue().isCheck()) {
                selected.add(data.getValue());
            }
        }
        return selected;
    }

    public void notifyEndRefresh() {
        if (endRefreshListener != null) {
            endRefreshListener.onEndRefresh();
        }
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onContinue starts the patrol; onRefresh forwards to the activity's end-refresh listener.
        collectUtil = new PatrolCollectUtil((BaseActivity) activity);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                startPatrol();
            }

            @Override
            public void onRefresh() {
                notifyEndRefresh();
            }
        });

        // The order is required: setupRecycler creates the adapter and statusLayoutManager used by
        // the later steps, loadCheckState and applyPendingLines fill lineMap before reloadLines
        // merges server data into it, and the views found in initData must already be set.
        setupDrawerAndButtons();
        setupRecycler();
        setupSearch();
        loadCheckState();
        applyPendingLines();
        reloadLines();
    }

    /**
     * 给控件赋值
     */
    @Override
    public void initData() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_road);//路线列表
        btnNavi = ((Button) findViewInRoot(R.id.btn_navi));//开始巡检按钮
        searchView = ((RoadSearchFilterView) findViewInRoot(R.id.search_view));
        refreshLayout = ((RefreshLayout) findViewInRoot(R.id.refreshLayout));
        drawerLayout = ((NoClickShadowDrawerLaout) findViewInRoot(R.id.drawerLayout));
        tvLineCount = ((TextView) findViewInRoot(R.id.tv_select_line_count));
        clBottomBtn = ((ConstraintLayout) findViewInRoot(R.id.cl_bottombtn));
        vPopH = findViewInRoot(R.id.v_pop_h);
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_selectroadline_my;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navi) {//点击前往巡检
            //判断是否加载完成，根据status判断
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            //是否有选择路线
            if (!adapter.hasCheckedLine()) {
                ToastUtil.showToast(activity, getString(R.string.road_selectroadline_info));
                return;
            }
            // A patrol already started under a different positive menu id is handed to the
            // running-route dialog instead of starting a second one.
            if (lineInProgress) {
                int oldMenuId = PatrolSPHelper.getInstance().getMenuId();
                int uploadType = menuId;
                if (oldMenuId != uploadType && oldMenuId > 0 && uploadType > 0) {
                    collectUtil.showRunningRoadDialog(locateKey, uploadType);
                    return;
                }
                startPatrol();
            } else {
                // With no patrol in progress the start goes through collectUtil; this fragment's
                // startPatrol runs from its onContinue callback.
                collectUtil.setFaceType("FACETYPE_START");
            }
        } else if (v.getId() == R.id.tv_select_line_count) {//点击已选择n条路线
            // The popup is created once and reused; each later tap only refreshes its lines and
            // toggles it.
            if (linePop == null) {
                linePop = new SelectLinePop().initPopup(activity).setOnSelectListener(new SelectLinePop.OnSelectListener() {
                    @Override
                    public void onLineSelect(PatrolRoadLine item) {
                        List<PatrolRoadLine> selection = new ArrayList<>();
                        selection.add(item);
                        updateCheckState(selection);
                    }

                    @Override
                    public void onSelectDone(List<PatrolRoadLine> selectedList) {
                        updateCheckState(selectedList);
                    }
                });
            }
            if (getCheckedLines().size() <= 0) {
                ToastUtil.showToast(activity, "请先选择路线");
                return;
            }
            linePop.setLines(getCheckedLines()).togglePopup();
        }
    }

    /**
     * 开始巡检操作，跳转到页面
     */
    public void startPatrol() {
        // Only sections whose checkbox is set are sent; reading lineMap entries means the drawer's
        // choices copied back in onDrawerClosed are included.
        List<PatrolRoadLine> lines = new ArrayList<>();
        lines.addAll(getCheckedLines());

        List<PatrolRoad> roads = new ArrayList<>();
        for (PatrolRoadLine line : lines) {
            for (PatrolRoad road : line.getChildSection()) {
                if (road.isCheckbox()) {
                    // Sections with an empty path name take their route's name, so every section
                    // sent carries a name.
                    if (road.getRdPathName().isEmpty()) {
                        road.setRdPathName(line.getName());
                    }
                    roads.add(road);
                }
            }
        }
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---roadList.size = " + roads.size() + ";roadLineList.size = " + lines.size());

        PatrolMapActivity.launch(activity, false, roads, lines, menuId);//启动巡检界面
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stores the id both in this fragment and in the shared static patrolType; a missing
            // argument gives -1.
            com.pelbelix.service.utils.patrol.PatrolConstant.patrolType = menuId = arguments.getInt("menuId", -1);
        }
    }

    @Override
    public void onSelectAllChanged(boolean isAllSelected) {
        if (isAllSelected) {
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
        // Only the request code 210 paired with result 212 triggers a refresh; any other pair is
        // ignored.
        if (requestCode == 210) {
            if (resultCode == 212) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onLineClick(View v, int pos, Object o) {
        // Passes the whole list the adapter currently shows, not just the clicked row.
        collectUtil.showUnfinishedDialog(locateKey, adapter.getData(), menuId);
    }

    @Override
    public void onUpdateScopeClick(View v, int pos, Object o) {
        PatrolRoadLine item = (PatrolRoadLine) o;

        // Kept for onDrawerClosed, which re-measures the row at this position in the list shown.
        selectedPosition = pos;
        openRoadDrawer(item);
    }

    /**
     * 切换路线的勾选状态，勾选时检查上次巡检时间
     */
    @Override
    public void onLineSelect(View v, int pos, Object o) {
        if (allLines != null && !allLines.isEmpty()) {
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            // pos is an adapter row, so it indexes filteredLines while a search has matches and
            // allLines otherwise. Ticking a route starts the last-inspection check, while
            // unticking only updates the count.
            if (!filteredLines.isEmpty()) {
                filteredLines.get(pos).setCheck(!filteredLines.get(pos).isCheck());
                lineMap.get(filteredLines.get(pos).getCode()).setCheck(filteredLines.get(pos).isCheck());
                if (filteredLines.get(pos).isCheck()) {
                    loadLastInspectTime(filteredLines.get(pos));
                } else {
                    updateCountText();
                }
            } else {
                allLines.get(pos).setCheck(!allLines.get(pos).isCheck());
                lineMap.get(allLines.get(pos).getCode()).setCheck(allLines.get(pos).isCheck());
                if (allLines.get(pos).isCheck()) {
                    loadLastInspectTime(allLines.get(pos));
                } else {
                    updateCountText();
                }
            }
        }
    }

    @Override
    public void onSave(PatrolRoadLine item) {//道路设施选择界面的勾选按钮的事件
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {

        //道路选择界面侧滑关闭后---刷新列表部分。同步侧边栏选择数据到缓存，
        if (roadFragment != null) {
            PatrolRoadLine roadLine = roadFragment.getPatrolLine();

            if (roadLine != null && lineMap.get(roadLine.getCode()) != null) {
                lineMap.get(roadLine.getCode()).setChildSection(roadLine.getChildSection());
            }
        }

        // Relies on selectedPosition from onUpdateScopeClick. Only the edited route's distance is
        // recomputed before the re-sort; without a location fix the order is left as it was.
        if (locationReady && adapter.getKeyword().isEmpty()) {//定位成功、未搜索，直接对列表重排序
            allLines.get(selectedPosition).setDistanceFromUser(MapUtils.distanceToLine(MapStringUtil.parseLatLng(currentLocation), allLines.get(selectedPosition)));
            Collections.sort(allLines, new PatrolRoadLine());
            adapter.setData(allLines);
        } else if (locationReady && !adapter.getKeyword().isEmpty()) {//定位成功、正在搜索，直接对过滤后的列表重排序
            filteredLines.get(selectedPosition).setDistanceFromUser(MapUtils.distanceToLine(MapStringUtil.parseLatLng(currentLocation), filteredLines.get(selectedPosition)));
            for (PatrolRoadLine item : allLines) {
                if (filteredLines.get(selectedPosition).getCode().equals(item.getCode())) {
                    item = filteredLines.get(selectedPosition);
                }
            }
            Collections.sort(filteredLines, new PatrolRoadLine());
            adapter.setData(filteredLines);
            Collections.sort(allLines, new PatrolRoadLine());
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * 监听位置的变化。对路线进行排序
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An AMap error code of 0 marks a successful fix; failed fixes leave the last location in
        // place.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            currentLocation = MapStringUtil.formatLocation(aMapLocation);
            locationReady = true;
            // Before the first load completes only the location is stored; applyLines does the
            // distance sort once data arrives.
            if (dataLoaded) {
                sortByLocation(MapStringUtil.parseLatLng(currentLocation));
            }
        }
    }

    /**
     * 重新加载选择状态并刷新列表
     */
    public void refreshAfterPatrol() {
        // Reloads cached selection and status first so that the refresh, which calls loadLines,
        // merges against the updated state.
        loadCheckState();
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化等级过滤数据
     */
    private void initGradeFilter() {
        GradeTypePublicSpHelper.loadGradeTypes(getClass().getSimpleName(), false, new GradeTypePublicSpHelper.OnGradeListener() {
            @Override
            public void onLoading(boolean isShow) {
                // The loading indicator is tracked under its own key, so it can be removed without
                // touching the indicators of other requests.
                if (isShow) {
                    showLoadingForKey("requestGrade");
                } else {
                    removeLoadingKey("requestGrade");
                }
            }

            @Override
            public void onLoaded(List<GradeTypeInfo> list) {
                List<FilterBean> filterBeanList = searchView.getFilterBeans();
                // Replaces the placeholder grade filter that setupSearch placed at index 0 with
                // one built from the loaded grade types.
                filterBeanList.set(0, PatrolConstant.createGradeFilter(list));
                searchView.setFilterBeans(filterBeanList);
            }
        });
    }

    /**
     * 设置已选择n条路线的显示
     */
    private void updateCountText() {
        tvLineCount.setText("已选择" + getCheckedLines().size() + "条路线");
    }

    public void setLocateKey(String locateKey) {
        this.locateKey = locateKey;
    }

    public void setPendingLines(List<PatrolRoadLine> lines) {
        this.pendingLines = lines;
    }

    public void applyPendingLines() {
        // Pending check states override those of existing lineMap entries and are later copied
        // onto server items by mergeLines; only the button colour is refreshed here, and the count
        // is updated once the lines load.
        if (pendingLines == null || pendingLines.isEmpty()) {
            return;
        }
        if (lineMap == null) {
            lineMap = new HashMap<>();
        }
        for (PatrolRoadLine line : pendingLines) {
            if (lineMap.get(line.getCode()) != null) {
                lineMap.get(line.getCode()).setCheck(line.isCheck());
            } else {
                lineMap.put(line.getCode(), line);
            }
        }
        updateNextButton();
    }

    public void setEndRefreshListener(SelectRoadLineActivity.OnEndRefreshListener listener) {
        this.endRefreshListener = listener;
    }
}
