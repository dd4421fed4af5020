/*
 * Lets the user pick which patrol road lines, and which road sections within them, to patrol, then
 * hands the checked ones to the map screen. Line data comes from a server request and is merged
 * into lineMap, so check states survive reloads. PatrolCacheData then adjusts the data: lines with
 * in-progress or unfinished sections are checked and moved forward before the list is sorted and
 * shown, narrowed by a search keyword when one is typed. A left drawer hosts a child fragment for
 * editing one line's sections, and location fixes recompute distances and re-sort the list.
 * initViews wires things in a fixed order: listeners, list, search, restored selection, passed-in
 * lines, then the first request.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn.daiNight;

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
import com.pelbelix.patrol.patrol.network.request.patrol.PatrolServiceManager;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.hn.SelectRoadLineHNAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.patrol.patrol.ui.patrol.pop.SelectLinePop;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolMapActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.SelectRoadLineActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn.SelectHNRoadFragment;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolCollectUtil;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 巡检路线选择
 */
public class SelectHNDayNightRoadLineMyFragment extends BaseFragment implements OnNoDoubleClickLisetener,
        DrawerLayout.DrawerListener, SelectRoadLineHNAdapter.onItemClickListener, SelectHNRoadFragment.OnClickListener,
        NoClickShadowDrawerLaout.OnShadowClickListener {


    private RecyclerView roadRecycler;
    private Button naviButton;
    private RoadSearchFilterView searchView;
    private RefreshLayout refreshLayout;
    private NoClickShadowDrawerLaout drawerLayout;
    /**
     * Status filter sent with each request. It starts at 2, every filter callback clears it to
     * null, and it is set again only when a status tag other than 0 is picked.
     */
    private Integer patrolStatus = 2;
    private TextView selectCountText;
    private StatusLayoutManager statusManager;
    private View popHeader;
    private SelectRoadLineHNAdapter roadAdapter;
    private SelectHNRoadFragment leftFragment;
    //上次定位
    private String lastLocation;
    //是否定位到了
    private boolean hasLocation;
    //是否加载完毕
    private boolean dataLoaded;
    /**
     * True when PatrolCacheData reports a line in progress; it decides whether the navigate button
     * resumes a recording or starts a new patrol.
     */
    private boolean isRecording = false;
    /**
     * Adapter position of the line whose drawer was opened last; onDrawerClosed uses it to
     * recompute that line's distance.
     */
    private int clickedPosition = -1;
    private boolean hasCache = false;
    /**
     * Lines passed in through setInitialLines before the view is built; initLineMap merges their
     * check states into lineMap.
     */
    private List<PatrolRoadLine> initialLines;
    private ConstraintLayout bottomLayout;
    /**
     * Lines shown when no keyword is typed. The adapter is created with this same list object, and
     * sortByLocation replaces it with the list MapUtils returns.
     */
    private List<PatrolRoadLine> allLines = new ArrayList<>();
    private String requestTag = "TAG_REQUEST";
    private List<PatrolHNStatusBean> statusList = new ArrayList<>();
    private SelectLinePop linePop;
    protected PatrolCollectUtil collectUtil;
    private SelectRoadLineActivity.OnEndRefreshListener endRefreshListener;

    /**
     * Selection state keyed by line code, kept across reloads. getCheckedLines reads only this
     * map, so every change to a line's check must be mirrored here. Several methods call
     * lineMap.get(code) without a null check and rely on mergeLines having stored every loaded
     * code.
     */
    private Map<String, PatrolRoadLine> lineMap = new HashMap<>();
    /**
     * Keyword matches; while it is non-empty, adapter positions index this list instead of
     * allLines.
     */
    private List<PatrolRoadLine> filteredLines = new ArrayList<>();
    /**
     * Patrol type id passed to the search filters, adapter, drawer fragment and map screen, and
     * compared with the saved menu id.
     */
    private int taskId = 108811;
    private String docId = "";
    /**
     * Grade ids picked in the grade filter, or null for no grade filter; sent with each request.
     */
    private List<Integer> gradeFilter;

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_hn_selectroadline_my;
    }

    private void initSearchView() {
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilter(true);
        searchView.setFilterText("");
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String s) {
                filterByKeyword(s);
            }
        });


        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> selectedBeans) {
                // Both filters are reset first, so a filter the user has deselected no longer
                // reaches the request.
                gradeFilter = null;
                patrolStatus = null;
                // 遍历选中的筛选器
                for (FilterBean filter : selectedBeans) {
                    if (filter.getName().equals("XZDJ")) {
                        // 处理等级筛选
                        TagFilterBean gradeFilter = (TagFilterBean) filter;
                        // The local variable above shadows this field, so the assignment goes
                        // through the outer instance.
                        SelectHNDayNightRoadLineMyFragment.this.gradeFilter = gradeFilter.getSelectedIds();

                    } else if (filter.getName().equals("XCQK")) {
                        // 处理巡检状态筛选
                        TagFilterBean statusFilter = (TagFilterBean) filter;
                        patrolStatus = statusFilter.getSelectedId();
                        // A selected status of 0 is sent as no status filter at all.
                        if (patrolStatus != null && patrolStatus == 0) {
                            patrolStatus = null;
                        }
                    }
                }
                // Any filter change triggers a fresh server request rather than filtering locally.
                reloadLines();
            }
        });
        searchView.setFilterExtraViews(0, popHeader);
        searchView.setFilterBeans(PatrolConstant.getStatusFilters(taskId));
        // The grade filter entry is filled in later, once the grade types have loaded.
        initGradeFilter();
    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        // The drawer content fragment is declared in the layout and is looked up here before the
        // patrol type and click listener are set on it.
        leftFragment = (SelectHNRoadFragment) getChildFragmentManager().findFragmentById(R.id.left_content);
        leftFragment.setSelectedIndex(taskId);
        leftFragment.setClickListener(this);
        // With swiping locked, the drawer opens only through openRoadDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //关闭滑动
        drawerLayout.addDrawerListener(this);
        drawerLayout.setOnShadowClickListener(this);

        // 按钮单击防止重复
        naviButton.setOnClickListener(new NoDoubleClickLisetener(this));
        selectCountText.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    public static SelectHNDayNightRoadLineMyFragment newInstance() {
        Bundle args = new Bundle();
        SelectHNDayNightRoadLineMyFragment fragment = new SelectHNDayNightRoadLineMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 恢复用户选择状态，从已保存的数据中加载选中的路线。
     * 同时判断是否存在可继续或未完成的巡检记录，以更新导航按钮显示状态。
     */
    private void restoreSelection() {
        // Both flags are read fresh from the cache each time, because refreshData calls this
        // method again.
        hasCache = PatrolCacheData.hasAnyLineStatus();
        isRecording = PatrolCacheData.hasLineInProgress();
        // Every locally saved line is treated as selected. An existing lineMap entry with the same
        // code only gets its check set, so that entry's section states are kept.
        List<PatrolRoadLine> localLines = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine line : localLines) {
            // 设置所有路线选中
            line.setCheck(true);
            if (lineMap.get(line.getCode()) != null) {
                lineMap.get(line.getCode()).setCheck(true);
            } else {
                lineMap.put(line.getCode(), line);
            }
        }


        updateSelectCount();

        // With any cached status the button reads the carry-on text on the active background;
        // otherwise it shows OK on the grey background until updateNaviButton sees a checked line.
        if (hasCache) {
            naviButton.setText(CommonUtils.getString(R.string.carry_on));
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            naviButton.setText(CommonUtils.getString(R.string.ok));
        }
    }


    /**
     * 加载数据后更新界面。
     * 若成功获取巡检状态数据，则整理路线信息并进行过滤和排序；
     * 否则显示空状态。
     *
     * @param data 从服务器获取的巡检状态数据列表
     */
    private void onStatusLoaded(List<PatrolHNStatusBean> data) {
        // An empty response leaves lineMap untouched and shows the empty layout; the refresh
        // header must still be finished.
        if (data == null || data.isEmpty()) {
            statusManager.showEmpty();
            refreshLayout.finishRefresh(true);
            return;
        }

        statusList = data;

        // 合并所有路线
        for (PatrolHNStatusBean status : data) {
            // Lines from every status group are flattened into one list, in group order.
            allLines.addAll(status.getList());
        }

        // Merging runs before the cache step so that each loaded code has a lineMap entry, which
        // applyCacheAndSort and syncRoadCheckboxes look up without null checks.
        mergeLines(allLines);

        applyCacheAndSort();
        // Reapplies the keyword already typed, so a reload keeps the user's search.
        filterByKeyword(roadAdapter.getKeyword());

        refreshLayout.finishRefresh(true);
        if (allLines != null && !allLines.isEmpty()) {
            statusManager.showContent();
        } else {
            statusManager.showEmpty();
        }
    }

    /**
     * 根据关键词过滤路线列表，并更新适配器显示内容。
     *
     * @param keyword 过滤关键字
     */
    private void filterByKeyword(String keyword) {
        // An empty keyword empties filteredLines, which tells onItemSelected to index allLines.
        if (TextUtils.isEmpty(keyword)) {
            roadAdapter.setKeyword("");
            filteredLines.clear();
            roadAdapter.setData(allLines);
            return;
        }

        roadAdapter.setKeyword(keyword);
        filteredLines.clear();
        for (PatrolRoadLine line : allLines) {
            // Matching is a case-insensitive substring test on either name or code; for example,
            // keyword "ab" matches code "XAB01". Both name and code must be non-null.
            boolean matchName = line.getName().toLowerCase().contains(keyword.toLowerCase());
            boolean matchCode = line.getCode().toLowerCase().contains(keyword.toLowerCase());
            if (matchName || matchCode) {
                filteredLines.add(line);
            }
        }
        roadAdapter.setData(filteredLines);
    }

    /**
     * 合并传入的更改路线选择的信息到allLines中
     *
     * @param pickLines 合并的路线
     */

    private void applyLineSelection(List<PatrolRoadLine> pickLines) {
        for (PatrolRoadLine item : pickLines) {
            // Each picked line must already be in lineMap. Its check state is copied to the map
            // entry and to the allLines object with the same code, which is found by a linear
            // search.
            lineMap.get(item.getCode()).setCheck(item.isCheck());
            for (PatrolRoadLine l : allLines) {
                if (l.getCode().equals(item.getCode())) {
                    l.setCheck(item.isCheck());
                    break;
                }
            }
            roadAdapter.setData(allLines);
        }
        updateSelectCount();
    }


    /**
     * 对路线按缓存状态进行排序处理。
     * 将具有缓存状态的路线优先排列。
     *
     * @param lines 原始路线列表
     */

    private void sortCachedFirst(List<PatrolRoadLine> lines) {
        // Records whether an in-progress line has been moved to the front, so that unfinished
        // lines are placed behind it.
        boolean hasCached = false;
        for (int i = 0; i < lines.size(); i++) {
            // 路线排序
            if (PatrolCacheData.hasLineInProgress(lines.get(i).getCode())) {
                PatrolRoadLine cacheLine = lines.get(i);
                // Removing at i and inserting at 0 shifts the earlier elements right by one, so
                // index i+1 still holds the next unvisited line. Example: in [A, B, C] with C in
                // progress, at i=2 C is moved first, giving [C, A, B].
                lines.remove(i);
                // 把有缓存的路线置顶
                lines.add(0, cacheLine);
                hasCached = true;

            } else if (PatrolCacheData.hasLineUnfinished(lines.get(i).getCode())) {
                PatrolRoadLine cacheLine = lines.get(i);
                lines.remove(i);
                // Unfinished lines go to index 1 once an in-progress line sits at index 0,
                // otherwise to index 0, so a later unfinished line lands ahead of earlier ones.
                int targetPosition = hasCached ? 1 : 0;
                lines.add(targetPosition, cacheLine);
            }
        }
    }


    /**
     * 统一同步路段的复选框状态：
     * 如果某路线存在缓存状态，则将其下未缓存的路段复选框取消；
     * 同时更新 lineMap 中对应路线下路段的状态。
     *
     * @param lines 原始路线列表
     */
    private void syncRoadCheckboxes(List<PatrolRoadLine> lines) {
        for (PatrolRoadLine line : lines) {
            // A line counts as cached when any of its sections is unfinished or in progress
            // according to PatrolCacheData.
            boolean lineHasCache = false;

            // 判断路线下是否有缓存路段
            for (PatrolRoad road : line.getChildSection()) {
                if (PatrolCacheData.hasRoadUnfinished(road.getCode())) {
                    lineHasCache = true;
                }
                if (PatrolCacheData.hasRoadInProgress(road.getCode())) {
                    lineHasCache = true;
                }
            }

            // For a cached line only cached sections stay checked, and navigateToMap passes on
            // only checked sections. Example: sections S1 (in progress) and S2 (no status) leave
            // S1 checked and S2 unchecked.
            if (lineHasCache) {
                // 有缓存状态的路段勾选，否则取消勾选
                for (PatrolRoad road : line.getChildSection()) {
                    if (!PatrolCacheData.hasRoadUnfinished(road.getCode()) && !PatrolCacheData.hasRoadInProgress(road.getCode())) {
                        road.setCheckbox(false); // 取消勾选
                    } else {
                        road.setCheckbox(true); // 有缓存状态的路段勾选
                    }

                    // 更新 lineMap 中对应路线下路段的状态
                    for (PatrolRoad localRoad : lineMap.get(line.getCode()).getChildSection()) {
                        if (localRoad.getCode().equals(road.getCode())) {
                            localRoad.setCheckbox(road.isCheckbox());  // 更新 lineMap 中对应路段的状态
                        }
                    }
                }
            } else {
                // 如果没有缓存路段，默认把所有路段勾选
                for (PatrolRoad road : line.getChildSection()) {
                    // With no cached section, every section of the line, and of its lineMap copy,
                    // is checked.
                    road.setCheckbox(true);  // 默认全部勾选

                    // 更新 lineMap 中对应路线下路段的状态
                    for (PatrolRoad localRoad : lineMap.get(line.getCode()).getChildSection()) {
                        localRoad.setCheckbox(true);  // 更新 lineMap 中对应路段的状态
                    }
                }
            }
        }
    }


    private void updateNaviButton() {
        // Active background when lineMap holds at least one checked line, grey otherwise; the
        // button text is left unchanged.
        int checkSize = getCheckedLines().size();
        if (checkSize > 0) {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }


    /**
     * The parameter shadows the field. For a code seen for the first time, the loaded object
     * itself goes into lineMap, so later changes to that object show in the map too. For a known
     * code, the loaded line takes the stored check state and each stored section's checkbox,
     * matched by section code. Loaded sections missing from the stored line are appended to it, so
     * the stored section list only grows.
     */
    private void mergeLines(List<PatrolRoadLine> allLines) {

        for (PatrolRoadLine item : allLines) { // 合并
            if (lineMap.get(item.getCode()) == null) {
                lineMap.put(item.getCode(), item);
            } else {
                PatrolRoadLine l = lineMap.get(item.getCode());
                item.setCheck(l.isCheck());
                for (PatrolRoad r : item.getChildSection()) {
                    boolean hasR = false;
                    for (PatrolRoad sr : l.getChildSection()) {
                        if (r.getCode().equals(sr.getCode())) {
                            r.setCheckbox(sr.isCheckbox());
                            hasR = true;
                            break;
                        }
                    }
                    if (!hasR) {
                        l.getChildSection().add(r);
                    }
                }
            }
        }

    }

    // 重新加载路线
    private void reloadLines() {
        // Shows the loading layout before requesting; pull-to-refresh calls requestLines directly
        // and relies on the refresh header instead.
        statusManager.showLoading();
        requestLines();
    }

    // 应用缓存并排序
    private void applyCacheAndSort() {
        // The cache overrides selection only when some line has a cached status. Then exactly the
        // lines with in-progress or unfinished sections are checked, in both allLines and lineMap,
        // and all other lines are unchecked.
        if (PatrolCacheData.hasAnyLineStatus()) {
            for (PatrolRoadLine item : allLines) { // 遍历当前页面状态，设置选中
                // 检查路线是否有未巡检或巡检中路段
                if (PatrolCacheData.hasLineInProgress(item.getCode()) || PatrolCacheData.hasLineUnfinished(item.getCode())) {
                    item.setCheck(true);
                    lineMap.get(item.getCode()).setCheck(item.isCheck());
                } else {
                    item.setCheck(false);
                    lineMap.get(item.getCode()).setCheck(item.isCheck());
                }
            }
            // 将路段勾选状态同步到 lineMap 中
            syncRoadCheckboxes(allLines);
        }
        // 对路线进行重新排序，把有缓存的数据排在数据源头部
        sortCachedFirst(allLines);
        // 刷新路线适配数据
        roadAdapter.setData(allLines);
        // Marks the data ready so that a later location fix can sort at once; a fix that arrived
        // earlier is applied right here.
        dataLoaded = true;
        if (hasLocation) {
            sortByLocation(MapStringUtil.parseLatLng(lastLocation));
        } else {
            // Without a location, PatrolRoadLine itself serves as the comparator.
            Collections.sort(allLines, new PatrolRoadLine());
        }
        updateSelectCount();
    }

    private void openRoadDrawer(PatrolRoadLine roadLine) {
        // The drawer opens first, then the chosen line is loaded into the child fragment.
        drawerLayout.openDrawer(Gravity.LEFT);
        leftFragment.loadRoadLine(roadLine);
    }

    /**
     * 请求数据
     */
    private void requestLines() {
        // Cleared until the response is processed, so onLocationChanged does not sort a list that
        // is being replaced.
        dataLoaded = false;
        // The class simple name is passed as the request tag, together with the current status and
        // grade filters and the fixed value 501.
        PatrolServiceManager.getHNAppInspectDoc(this.getClass().getSimpleName(), patrolStatus, gradeFilter,
                501, new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>() {

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable ex) {
                        super.error(ex);
                        refreshLayout.finishRefresh(false);
                        statusManager.showError();
                        ToastUtil.showToast(activity, ex.message);
                    }

                    @Override
                    public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> result) {
                        // All three lists are cleared before processing; onStatusLoaded refills
                        // allLines, while lineMap keeps its entries.
                        filteredLines.clear();
                        statusList.clear();
                        allLines.clear();
                        onStatusLoaded(result.getData());
                    }
                });
    }

    @Override
    public void initData() {
        // Looks up the views the other init methods rely on; these fields must be set before
        // initViews runs its steps.
        roadRecycler = (RecyclerView) findViewInRoot(R.id.rv_road);
        naviButton = (Button) findViewInRoot(R.id.btn_navi);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        refreshLayout = (RefreshLayout) findViewInRoot(R.id.refreshLayout);
        drawerLayout = (NoClickShadowDrawerLaout) findViewInRoot(R.id.drawerLayout);
        selectCountText = (TextView) findViewInRoot(R.id.tv_select_line_count);
        bottomLayout = (ConstraintLayout) findViewInRoot(R.id.cl_bottombtn);
        popHeader  = findViewInRoot(R.id.v_pop_h);
    }

    private void initRecycler() {
        // The adapter starts with the same list object as allLines; after sortByLocation swaps
        // allLines, the setData calls keep the adapter current.
        roadAdapter = new SelectRoadLineHNAdapter(activity, R.layout.road_recycle_item_hn_selectroadline, allLines);
        roadAdapter.setPatrolType(taskId);
        roadAdapter.setClickIntervalEnabled(false);
        roadRecycler.setLayoutManager(new LinearLayoutManager(activity));
        roadRecycler.setItemAnimator(new DefaultItemAnimator());
        roadRecycler.setAdapter(roadAdapter);
        roadRecycler.setNestedScrollingEnabled(true);

        roadAdapter.setOnItemClickListener(this);

        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh requests without showing the loading layout.
                requestLines();
            }
        });
        refreshLayout.setEnableLoadMore(false);

        // Tapping the custom, error or empty layout always reloads.
        statusManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.rl_statelayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        reloadLines();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        reloadLines();
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        reloadLines();
                    }
                })
                .build();
    }


    @Override
    public void initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The continue callback is what opens the map screen after collectUtil's own flow, and the
        // refresh callback is forwarded through endRefreshListener.
        collectUtil = new PatrolCollectUtil((BaseActivity) activity);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                navigateToMap();
            }

            @Override
            public void onRefresh() {
                notifyEndRefresh();
            }
        });
        // Order matters: bindListeners and initRecycler set up the drawer and adapter used later,
        // and restoreSelection fills lineMap before initLineMap merges the passed-in lines.
        // reloadLines runs last, so mergeLines finds those entries.
        bindListeners();
        initRecycler();
        initSearchView();
        restoreSelection();
        initLineMap();
        reloadLines();
    }

    public void notifyEndRefresh(){
        // Does nothing when no listener has been set.
        if (endRefreshListener != null){
            endRefreshListener.onEndRefresh();
        }
    }

    // 接收外部传进来的参数,页面初始化会用到
    public void initLineMap(){
        // Runs only when lines were passed in. Existing entries take the passed check state, and
        // new codes are stored as given.
        if (initialLines != null && !initialLines.isEmpty()) {
            if (lineMap == null) {
                lineMap = new HashMap<>();
            }
            for (PatrolRoadLine item : initialLines) {
                if (lineMap.get(item.getCode()) != null) {
                    lineMap.get(item.getCode()).setCheck(item.isCheck());
                } else {
                    lineMap.put(item.getCode(), item);
                }
            }
            // Only the button colour is refreshed here, not the count text.
            updateNaviButton();
        }
    }

    public void navigateToMap() {
        List<PatrolRoadLine> roadLineList = new ArrayList<>();
        // Lines come from lineMap, not the adapter, so a checked line hidden by the keyword, or
        // absent from the current response, is still included.
        roadLineList.addAll(getCheckedLines());
        List<PatrolRoad> roadList = new ArrayList<>();
        for (PatrolRoadLine item : roadLineList) {
            for (PatrolRoad road : item.getChildSection()) {
                if (road.isCheckbox()) {
                    // A section with an empty path name takes its line's name; getRdPathName must
                    // not return null.
                    if (road.getRdPathName().isEmpty()) {
                        road.setRdPathName(item.getName());
                    }
                    roadList.add(road);
                }
            }
        }
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---roadList.size = " + roadList.size() + ";roadLineList.size = " + roadLineList.size());
        PatrolMapActivity.launch(activity, false, roadList, roadLineList, taskId);
    }


    @Override
    public void onCheckAllChanged(boolean checked) {
        // The drawer's NoClickColse flag follows the check-all state of the drawer fragment.
        if (checked) {
            drawerLayout.setNoClickColse(true);
        } else {
            drawerLayout.setNoClickColse(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navi) {
            // Taps during a refresh are ignored while the lists are being cleared and rebuilt.
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            // This check asks the adapter, while the count and the popup use lineMap.
            if (!roadAdapter.hasCheckedLines()) {
                // 显示提示信息
                ToastUtil.showStyledToast(activity, getString(R.string.road_selectroadline_info));
                return;
            }
            // 是否有记录或记录是否结束
            if (isRecording) {
                // 是否为当前对应的MenuId
                int menuId = PatrolSPHelper.getInstance().getMenuId();
                // When a recording exists under a different positive menu id, the running-road
                // dialog is shown instead of the map; with the same id, or any id that is not
                // positive, the recording resumes on the map.
                if (menuId != taskId && menuId > 0 && taskId > 0) {
                    collectUtil.showRunningRoadDialog(docId, taskId);
                } else {
                    navigateToMap();
                }
            } else { // 如果没有录制则表示可以进行路线巡检
                // A new patrol is handed to collectUtil, whose onContinue callback opens the map.
                collectUtil.setFaceType("FACETYPE_START");
            }

        } else if (id == R.id.tv_select_line_count) {
            // The popup is built once and reused; both of its callbacks feed applyLineSelection.
            if (linePop == null) {
                linePop = new SelectLinePop()
                        .initPopup(activity)
                        .setOnSelectListener(new SelectLinePop.OnSelectListener() {
                            @Override
                            public void onLineSelect(PatrolRoadLine item) {
                                List<PatrolRoadLine> roadLines = new ArrayList<>();
                                roadLines.add(item);
                                applyLineSelection(roadLines);
                            }

                            @Override
                            public void onSelectDone(List<PatrolRoadLine> data) {
                                applyLineSelection(data);
                            }
                        });
            }

            // The popup opens only when lineMap holds at least one checked line.
            if (getCheckedLines().size() <= 0) {
                ToastUtil.showStyledToast(activity, "请先选择路线");
                return;
            }
            linePop.setLines(getCheckedLines())
                    .togglePopup();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Section edits made in the drawer are copied onto the lineMap entry with the same code.
        if (leftFragment != null) {
            PatrolRoadLine roadLine = leftFragment.getRoadLine();
            if (roadLine != null && lineMap.get(roadLine.getCode()) != null) {
                lineMap.get(roadLine.getCode()).setChildSection(roadLine.getChildSection());
            }

        }
        // With a location, only the line opened in the drawer has its distance recomputed before
        // re-sorting; clickedPosition indexes allLines when no keyword is typed, and filteredLines
        // otherwise.
        if (hasLocation && roadAdapter.getKeyword().isEmpty()) {
            allLines.get(clickedPosition).setDistanceFromUser(MapUtils.distanceToLine(MapStringUtil.parseLatLng(lastLocation), allLines.get(clickedPosition)));
            Collections.sort(allLines, new PatrolRoadLine());
            roadAdapter.setData(allLines);
        } else if (hasLocation && !roadAdapter.getKeyword().isEmpty()) {
            filteredLines.get(clickedPosition).setDistanceFromUser(MapUtils.distanceToLine(MapStringUtil.parseLatLng(lastLocation), filteredLines.get(clickedPosition)));
            for (PatrolRoadLine line : allLines) {
                if (filteredLines.get(clickedPosition).getCode().equals(line.getCode())) {
                    line = filteredLines.get(clickedPosition);
                }
            }
            // Both lists are re-sorted, and the adapter shows the filtered one.
            Collections.sort(filteredLines, new PatrolRoadLine());
            roadAdapter.setData(filteredLines);
            Collections.sort(allLines, new PatrolRoadLine());
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onItemSelected(View view, int position, Object item) {
        // Taps are ignored when no lines are loaded or a refresh is running.
        if (allLines == null || allLines.isEmpty()) {
            return;
        }
        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
            return;
        }
        // While filteredLines is non-empty, position refers to it, matching what the adapter shows
        // after a search. The toggled check is mirrored into lineMap, and then the button and
        // count are refreshed.
        if (!filteredLines.isEmpty()) {
            filteredLines.get(position).setCheck(!filteredLines.get(position).isCheck());
            lineMap.get(filteredLines.get(position).getCode()).setCheck(filteredLines.get(position).isCheck());
            updateNaviButton();
            updateSelectCount();
        } else {
            allLines.get(position).setCheck(!allLines.get(position).isCheck());
            lineMap.get(allLines.get(position).getCode()).setCheck(allLines.get(position).isCheck());
            updateNaviButton();
            updateSelectCount();
        }
    }

    @Override
    public void onScopeClick(View view, int position, Object item) {
        PatrolRoadLine roadLine = (PatrolRoadLine) item;
        // Stored for onDrawerClosed, which recomputes this line's distance.
        clickedPosition = position;

        openRoadDrawer(roadLine);
    }

    @Override
    public void onLockedItemClick(View view, int position, Object item) {
        // A locked item opens the unfinished-records dialog with docId and the adapter's checked
        // lines.
        collectUtil.showUnfinishedDialog(docId, roadAdapter.getCheckedLines(), taskId);
    }

    @Override
    public void onShadowClick() {
        ToastUtil.showStyledToast(activity, getString(R.string.road_selectroad_info));
    }

    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a fix with error code 0 is used; a failed fix keeps the previous location.
        if (amapLocation == null) {
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            String locationStr = MapStringUtil.formatLocation(amapLocation);
            this.lastLocation = locationStr;
            hasLocation = true;
            // If data has not loaded yet, applyCacheAndSort sorts by this location once it has.
            if (dataLoaded) {
                sortByLocation(MapStringUtil.parseLatLng(locationStr));
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Rereads the cached selection; autoRefresh then fires the refresh listener, which calls
        // requestLines.
        restoreSelection();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRoadLineSaved(PatrolRoadLine roadLine) {
        // Closing the drawer fires onDrawerClosed, which copies the edited sections back into
        // lineMap.
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * 经纬度距离排序
     */
    public synchronized void sortByLocation(LatLng point) {
        // Returns without changes when there is no point or no line.
        if (point == null) {
            return;
        }
        if (allLines == null || allLines.isEmpty()) {
            return;
        }
        // The list returned by updateLineDistances replaces allLines; if it comes back empty, the
        // adapter is not updated.
        List<PatrolRoadLine> newLineList = MapUtils.updateLineDistances(point, allLines);
        allLines = newLineList;
        if (allLines == null || allLines.size() <= 0) {
            return;
        }
        Collections.sort(allLines, new PatrolRoadLine());
        roadAdapter.setData(allLines);
        cancelRequests();
    }

    public List<PatrolRoadLine> getCheckedLines() {
        // Built from lineMap values, so the order follows HashMap iteration, not display order.
        List<PatrolRoadLine> checkedLines = new ArrayList<>();

        for (Map.Entry<String, PatrolRoadLine> entry : lineMap.entrySet()) {
            if (entry.getValue().isCheck()) {
                checkedLines.add(entry.getValue());
            }
        }
        return checkedLines;
    }


    /**
     * 加载等级数据，同时控制加载弹窗的显示和隐藏
     */
    private void initGradeFilter() {
        GradeTypePublicSpHelper.loadGradeTypes(this.getClass().getSimpleName(),
                false,
                new GradeTypePublicSpHelper.OnGradeListener() {
                    @Override
                    public void onLoaded(List<GradeTypeInfo> gradeTypes) {
                        // 获取当前的筛选列表
                        List<FilterBean> currentFilters = searchView.getFilterBeans();
                        // 替换等级筛选
                        currentFilters.set(1, PatrolConstant.createGradeFilter(gradeTypes));
                        // 重新设置筛选列表
                        searchView.setFilterBeans(currentFilters);
                    }

                    @Override
                    public void onLoading(boolean isLoading) {
                        // The "requestGrade" loading key stays shown while the grade types load.
                        if (isLoading) {
                            showLoadingForKey("requestGrade");
                        } else {
                            removeLoadingKey("requestGrade");
                        }

                    }
                });
    }

    private void updateSelectCount() {
        int count = getCheckedLines().size();
        // For example, 3 checked lines in lineMap give "已选择3条路线".
        selectCountText.setText("已选择" + count + "条路线");
    }

    public void setDocId(String docId) {
        // Passed to collectUtil's running-road and unfinished dialogs.
        this.docId = docId;
    }
    
    public void setInitialLines(List<PatrolRoadLine> lines) {
        // Must be set before initViews runs for initLineMap to merge these lines.
        this.initialLines = lines;
    }

    public void setEndRefreshListener(SelectRoadLineActivity.OnEndRefreshListener endRefreshListener) {
        this.endRefreshListener = endRefreshListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only this request and result code pair triggers a refresh.
        if (requestCode == 210 && resultCode == 212) {
            refreshLayout.autoRefresh();
        }
    }
}
