/*
 * Lets the user pick patrol road lines and their sections from a server list, then opens the
 * patrol map with the chosen ones. Selection state lives in lineMap, keyed by line code, which is
 * never cleared on reload. allLines holds the latest fetched objects and filteredLines the keyword
 * matches the adapter shows, so most edits are written both to the list object and to its map
 * entry. A load runs requestRoadLines, handleStatusResult, mergeLines, prepareLines and
 * filterRoadLines in that order. Location fixes, the section drawer, the selected-lines popup and
 * the bottom button all feed back into the same lists and map.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.hn;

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
 * 选择路线页面：我的巡查路线
 */
public class SelectHNRoadLineMyFragment extends BaseFragment implements OnNoDoubleClickLisetener, DrawerLayout.DrawerListener, SelectRoadLineHNAdapter.onItemClickListener, SelectHNRoadFragment.OnClickListener, NoClickShadowDrawerLaout.OnShadowClickListener {
    private RecyclerView roadRecyclerView;
    private Button naviButton;
    private RoadSearchFilterView searchView;
    private RefreshLayout refreshLayout;
    private NoClickShadowDrawerLaout drawerLayout;
    private SelectHNRoadFragment leftFragment;
    private SelectRoadLineHNAdapter adapter;
    private StatusLayoutManager statusManager;

    private List<PatrolHNStatusBean> statusBeans = new ArrayList<>();
    private List<PatrolRoadLine> allLines = new ArrayList<>();           // 所有道路列表
    private List<PatrolRoadLine> filteredLines = new ArrayList<>();      //过滤条件的路线列表

    /**
     * Keyed by line code and survives every reload. When a code already exists, mergeLines keeps
     * the older object here while allLines gets the newly fetched one, which is why check changes
     * are copied to both.
     */
    private Map<String, PatrolRoadLine> lineMap = new HashMap<>();   // 路线总表


    private boolean isCarryOn = false;  // 本地缓存是否有未完成的状态巡查数据
    private boolean isFaceCheckDone = false;  // 本地缓存是否有未完成的路线
    /**
     * Set to false when a request starts and to true at the end of prepareLines. onLocationChanged
     * uses it so it only sorts a list that is fully prepared.
     */
    private boolean isDataLoaded;                     // 数据是否请求完成
    private boolean hasLocation;                      // 是否获取到定位
    private String locationText;
    /**
     * Index into whichever list the adapter showed when the drawer was opened: filteredLines while
     * a keyword is set, allLines otherwise. onDrawerClosed reads it with the same rule.
     */
    private int selectedIndex = -1;   // 记录当前打开侧滑的路线位置，用于更新

    /**
     * Starts at 2 and is sent as the status parameter of the request. The filter listener sets it
     * to null when no status is chosen or when id 0 is chosen, and null means no status is sent.
     */
    private Integer patrolStatusFilter = 2; // 巡查状态筛选
    private List<Integer> gradeFilterIds; // 选中的道路等级id集合
    private String requestTag = "TAG_REQUEST";
    protected PatrolCollectUtil collectUtil;  // 各种dialog、计时、巡查刷脸等
    private List<PatrolRoadLine> roadLines;  // 外部传入的路线
    private int menuId;   // 巡查项目
    private TextView lineCountText;           // 已选路线数量
    private ConstraintLayout bottomLayout;    // 底部操作栏
    private View popHeaderView;
    private String taskId = "";   // 任务id，默认空
    private SelectLinePop linePop;    // 选择本次巡查路线的弹窗
    private SelectRoadLineActivity.OnEndRefreshListener endRefreshListener;    // 刷新结束监听


    /**
     * 刷新结束
     */
    public void notifyEndRefresh() {
        // Does nothing while no listener has been set through setEndRefreshListener.
        if (endRefreshListener != null) {
            endRefreshListener.onEndRefresh();
        }
    }


    /**
     * 合并外部传入的路线
     */

    public void mergeExternalLines() {

        // A null or empty external list leaves lineMap and the button as they are.
        if (roadLines == null || roadLines.isEmpty()) {
            return;
        }

        if (lineMap == null) {
            lineMap = new HashMap<>();
        }

        for (PatrolRoadLine line : roadLines) {
            //将当前传过来的路线数据合并到主表
            if (lineMap.get(line.getCode()) != null) {
                lineMap.get(line.getCode()).setCheck(line.isCheck());
            } else {
                lineMap.put(line.getCode(), line);
            }
        }

        updateNaviButton();
    }


    /**
     * Relies on the views found in initData already being set. The order matters: bindListeners
     * and initRecyclerView create the drawer fragment, the adapter and statusManager, which
     * initCheckedState, mergeExternalLines and reloadData then use.
     */
    @Override
    public void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // 刷脸、判断路线是否有缓存数据、提交巡查、处理缓存数据
        collectUtil = new PatrolCollectUtil((BaseActivity) activity);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {

            @Override
            public void onContinue() {
                // 去巡检地图
                openPatrolMap();
            }

            @Override
            public void onRefresh() {
                // 通知刷新结束
                notifyEndRefresh();
            }
        });
        // Must run before initCheckedState, which writes to naviButton, and before any drawer
        // callback can arrive.
        bindListeners();
        initRecyclerView();
        initSearchView();
        initCheckedState();

        // 和传过来的数据进行合并
        mergeExternalLines();

        // 加载路线数据
        reloadData();
    }


    /**
     * 去巡检地图
     */
    public void openPatrolMap() {

        // Lines come from lineMap, not from the adapter, so a line checked before a reload still
        // counts. HashMap iteration order means the list order is not the on-screen order.
        List<PatrolRoadLine> finalRoadLineList = new ArrayList<>();
        finalRoadLineList.addAll(getCheckedLines());
        List<PatrolRoad> finalRoadList = new ArrayList<>();
        for (PatrolRoadLine selectedLine : finalRoadLineList) {
            // 只传递选中的路段
            for (PatrolRoad patrolRoad : selectedLine.getChildSection()) {
                if (patrolRoad.isCheckbox()) {
                    // Fills in a missing section path name from its line, and this changes the
                    // section object itself, not a copy. For example, a section with "" under line
                    // "L1" is sent as "L1".
                    if (patrolRoad.getRdPathName().isEmpty()) {
                        patrolRoad.setRdPathName(selectedLine.getName());
                    }
                    finalRoadList.add(patrolRoad);
                }
            }
        }

        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据" + "---roadList.size = " + finalRoadList.size() + ";roadLineList.size = " + finalRoadLineList.size());

        // Passes only the checkbox-ticked sections, together with every checked line, even a line
        // whose sections were all unticked.
        PatrolMapActivity.launch(activity, false, finalRoadList, finalRoadLineList, menuId);
    }


    @Override
    public void initData() {
        roadRecyclerView = (RecyclerView) findViewInRoot(R.id.rv_road);
        naviButton = (Button) findViewInRoot(R.id.btn_navi);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        refreshLayout = (RefreshLayout) findViewInRoot(R.id.refreshLayout);
        drawerLayout = (NoClickShadowDrawerLaout) findViewInRoot(R.id.drawerLayout);
        lineCountText = (TextView) findViewInRoot(R.id.tv_select_line_count);
        bottomLayout = (ConstraintLayout) findViewInRoot(R.id.cl_bottombtn);

        popHeaderView = findViewInRoot(R.id.v_pop_h);
    }


    private void initSearchView() {
        // Keyword changes filter the loaded lines locally, while filter changes re-request data
        // from the server.
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilter(true);
        searchView.setFilterText("");
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String searchText) {
                filterRoadLines(searchText);
            }
        });
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> filterBeans) {
                // Both filters are reset first, so a filter missing from filterBeans is not sent
                // on the next request.
                gradeFilterIds = null;
                patrolStatusFilter = null;

                for (FilterBean bean : filterBeans) {
                    if (bean.getName().equals("XZDJ")) { // 道路等级
                        gradeFilterIds = ((TagFilterBean) bean).getSelectedIds();
                    } else if (bean.getName().equals("XCQK")) {
                        // For example, a selected id of 3 is sent as 3, while 0 or no selection
                        // sends no status at all.
                        patrolStatusFilter = ((TagFilterBean) bean).getSelectedId();
                        if (patrolStatusFilter != null && patrolStatusFilter == 0) {
                            patrolStatusFilter = null;
                        }
                    }
                }

                reloadData();
            }
        });
        // Attaches popHeaderView at position 0 of the filter popup's extra views.
        searchView.setFilterExtraViews(0, popHeaderView);

        // The status filters depend on menuId, so onCreate must have read it first.
        // loadGradeFilter later replaces slot 1 of this list once the grade types arrive.
        searchView.setFilterBeans(PatrolConstant.getStatusFilters(menuId));
        loadGradeFilter();
    }


    private void bindListeners() {

        //设置侧滑
        leftFragment = (SelectHNRoadFragment) getChildFragmentManager().findFragmentById(R.id.left_content);
        // Passes menuId, the patrol project, as the drawer fragment's selected index.
        leftFragment.setSelectedIndex(menuId);
        leftFragment.setClickListener(this);

        // 禁止通过手势开启/关闭抽屉
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // 监听抽屉状态变化
        drawerLayout.addDrawerListener(this);

        // 点击阴影时的监听
        drawerLayout.setOnShadowClickListener(this);

        // Both clickable views go through NoDoubleClickLisetener to this.onClick, which tells them
        // apart by view id.
        naviButton.setOnClickListener(new NoDoubleClickLisetener(this));
        lineCountText.setOnClickListener(new NoDoubleClickLisetener(this));
    }


    /**
     * 创建实例
     */
    public static SelectHNRoadLineMyFragment newInstance(int menuId) {
        Bundle args = new Bundle();
        // Read back in onCreate under the same key; a missing key gives -1.
        args.putInt("menuId", menuId);
        SelectHNRoadLineMyFragment fragment = new SelectHNRoadLineMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            menuId = getArguments().getInt("menuId", -1);
            // Also stores the project in the static patrolType of the service-level
            // PatrolConstant, so later code that reads that field sees the most recently created
            // fragment's project.
            com.pelbelix.service.utils.patrol.PatrolConstant.patrolType = menuId;
        }

    }

    /**
     * 初始化选中状态
     */
    private void initCheckedState() {

        // isCarryOn only drives the button text and background here. isFaceCheckDone decides in
        // onClick whether the face-check path or the map path is taken.
        isCarryOn = PatrolCacheData.hasAnyLineStatus();               //是否有未完成的状态
        isFaceCheckDone = PatrolCacheData.hasLineInProgress();         // 是否有未完成的路线

        // Every line saved in the cache is treated as checked and put into lineMap. A code already
        // there just gets its flag set, so its sections keep their state.
        List<PatrolRoadLine> selectedLines = PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine line : selectedLines) {
            line.setCheck(true);
            //保存到当前总表
            if (lineMap.get(line.getCode()) != null) {
                lineMap.get(line.getCode()).setCheck(true);
            } else {
                lineMap.put(line.getCode(), line);
            }
        }

        updateCountText();   // 更新选择路线数量
        // This picks both text and background. Later updateNaviButton calls change only the
        // background, so the text set here stays until the next call.
        if (isCarryOn) { //判断本地是否有未完成的数据
            naviButton.setText(CommonUtils.getString(R.string.carry_on));
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            naviButton.setText(CommonUtils.getString(R.string.ok));
        }

    }

    /**
     * 获取路线请求数据后，对数据进行处理
     *
     * @param beans
     */
    private void handleStatusResult(List<PatrolHNStatusBean> beans) {
        // On empty data allLines has already been cleared in onSucceed, so the list is empty
        // behind the empty view.
        if (beans == null || beans.isEmpty()) {
            statusManager.showEmpty();
            refreshLayout.finishRefresh(true);
        } else {
            statusBeans = beans;
            for (PatrolHNStatusBean bean : statusBeans) {
                // Flattens every status group into one allLines list; a line that appears in two
                // groups is added twice.
                allLines.addAll(bean.getList());
            }
            // mergeLines must come before prepareLines, because prepareLines and
            // applyRoadCheckCache look up lineMap.get(code) for every line and need each code to
            // be present.
            mergeLines(allLines); // 与已选择的路线合并
            prepareLines();
            // Reapplies the current keyword so a search typed before the reload still narrows the
            // new data.
            filterRoadLines(adapter.getKeyword());
            refreshLayout.finishRefresh(true);
            statusManager.showContent();
        }
    }

    /**
     * 过滤路线列表
     *
     * @param keyword
     */
    private void filterRoadLines(String keyword) {
        // An empty keyword shows allLines itself and leaves filteredLines empty. onItemSelected
        // and onDrawerClosed rely on that to know which list a position refers to.
        if (TextUtils.isEmpty(keyword)) {
            adapter.setKeyword("");
            filteredLines.clear();
            adapter.setData(allLines);
        } else {
            adapter.setKeyword(keyword);
            filteredLines.clear();
            for (PatrolRoadLine bean : allLines) {
                // Case-insensitive match on name or code. For example, keyword "ab" matches code
                // "XAB01" because both sides are lower-cased before contains.
                if (bean.getName().toLowerCase().contains(keyword.toLowerCase()) || bean.getCode().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredLines.add(bean);
                }
            }
            // When nothing matches, the adapter shows an empty list while filteredLines stays
            // empty.
            adapter.setData(filteredLines);
        }
    }


    /**
     * 管理选择的路线
     *
     * @param checked
     */
    private void updateSelectedLines(List<PatrolRoadLine> checked) {

        for (PatrolRoadLine line : checked) {
            // The incoming lines come from the popup, which is filled from getCheckedLines, so
            // each code is expected to have a map entry.
            lineMap.get(line.getCode()).setCheck(line.isCheck());

            for (PatrolRoadLine bean : allLines) {
                if (bean.getCode().equals(line.getCode())) {
                    // Only the first allLines entry with the same code is updated; the break skips
                    // any later duplicates.
                    bean.setCheck(line.isCheck());
                    break;
                }
            }
            // The adapter is refreshed once per incoming line, so each change shows up under the
            // current keyword.
            filterRoadLines(adapter.getKeyword());
        }

        updateNaviButton();
        updateCountText();   // 更新选择路线数量
    }

    /**
     * 通过本地缓存数据排序
     */
    private void sortByCache(List<PatrolRoadLine> datas) {
        // Insert position for unfinished lines. It stays 0 until an in-progress line has been
        // moved to the front, and from then on it is 1.
        int index = 0;


        for (int i = 0; i < datas.size(); i++) {
            // 存在巡查记录
            if (PatrolCacheData.hasLineInProgress(datas.get(i).getCode())) {
                // 先把这条数据拿出来，删除，然后插入到头部
                PatrolRoadLine tempLine = datas.get(i);
                // Removing at i and inserting at or before i shifts only the earlier elements, so
                // the next element is still at i+1 and none is skipped. For example, [A,B,C] with
                // B unfinished and C in progress gives [B,A,C], then [C,B,A].
                datas.remove(i);
                datas.add(0, tempLine);

                index = 1;
            } else if (PatrolCacheData.hasLineUnfinished(datas.get(i).getCode())) {
                // 先把这条数据拿出来，删除，然后插入到index位置
                PatrolRoadLine tempLine = datas.get(i);
                datas.remove(i);
                datas.add(index, tempLine);
            }
        }

    }

    /**
     * 应用本地缓存数据设置选中、未选中
     *
     * @param datas
     */
    private void applyRoadCheckCache(List<PatrolRoadLine> datas) {
        for (PatrolRoadLine line : datas) {

            // 存在巡查记录
            boolean hasCache = false;
            // A line counts as cached if any of its sections has an unfinished or in-progress
            // record.
            for (PatrolRoad bean : line.getChildSection()) {//检查路线下的路段
                if (PatrolCacheData.hasRoadUnfinished(bean.getCode())) {
                    hasCache = true;
                }
                if (PatrolCacheData.hasRoadInProgress(bean.getCode())) {
                    hasCache = true;
                }
            }

            // 存在巡查记录
            if (hasCache) { // 如果有缓存，那么挨个确定是否存在，不存在的设置为false，
                // Sections with a record get ticked and the others are cleared, both on this
                // object and on the same-code section of the lineMap entry. For example, sections
                // s1 (in progress) and s2 (none) become true and false.
                for (PatrolRoad bean : line.getChildSection()) {//检查路线下的路段
                    if (PatrolCacheData.hasRoadUnfinished(bean.getCode()) || PatrolCacheData.hasRoadInProgress(bean.getCode())) {
                        bean.setCheckbox(true);
                    } else {
                        bean.setCheckbox(false);
                    }

                    // 储存到总表
                    for (PatrolRoad tmp : lineMap.get(line.getCode()).getChildSection()) {
                        if (tmp.getCode().equals(bean.getCode())) {
                            tmp.setCheckbox(bean.isCheckbox());
                        }
                    }
                }

            } else { // 如果没有缓存，那么全部设置为true
                // Without any record every section is ticked, in allLines and on every section of
                // the lineMap entry.
                for (PatrolRoad bean : line.getChildSection()) {//检查路线下的路段
                    bean.setCheckbox(true);

                    for (PatrolRoad temp : lineMap.get(line.getCode()).getChildSection()) {
                        temp.setCheckbox(true);
                    }
                }
            }

        }
    }

    /**
     * 更新选择路线按钮的背景
     */
    private void updateNaviButton() {
        // Counts checked lines across lineMap, so lines hidden by the keyword still enable the
        // button style.
        if (getCheckedLines().size() > 0) {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }


    /**
     * 合并列表
     *
     * @param datas
     */
    private void mergeLines(List<PatrolRoadLine> datas) {
        // Both cases need the same code to mean the same line. A new code adds the fetched object
        // itself, so allLines and lineMap then share one instance.
        for (PatrolRoadLine line : datas) {

            //如果map数组中没有该子项，那么添加进去
            if (lineMap.get(line.getCode()) == null) {
                lineMap.put(line.getCode(), line);
            } else if (lineMap.get(line.getCode()) != null) {
                // 先设置为之前选择过的选中状态
                PatrolRoadLine patrolRoadLine = lineMap.get(line.getCode());
                // The fetched object takes the earlier check flag, and each of its sections takes
                // the earlier checkbox when the code matches. For example, map sections {s1:false}
                // and fetched sections {s1, s2} leave s1 false.
                line.setCheck(patrolRoadLine.isCheck());

                List<PatrolRoad> childSections = line.getChildSection();
                for (PatrolRoad patrolRoad : childSections) {    // 外层为新数据
                    boolean contains = false;
                    for (PatrolRoad tmp : patrolRoadLine.getChildSection()) {  // 内层为之前选择过的子数据
                        //重复的沿用之前的选中状态
                        if (patrolRoad.getCode().equals(tmp.getCode())) {
                            patrolRoad.setCheckbox(tmp.isCheckbox());
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        // Sections new to the server are also appended to the map entry, so it
                        // gains s2. The map entry's own sections are never removed, even when the
                        // server no longer returns them.
                        patrolRoadLine.getChildSection().add(patrolRoad);
                    }

                }

            }
        }

    }

    /**
     * The drawer is opened before loading the line into the left fragment. onDrawerClosed later
     * copies that fragment's sections back into lineMap.
     */
    private void openRoadDrawer(PatrolRoadLine line) {
        drawerLayout.openDrawer(Gravity.LEFT);
        leftFragment.loadRoadLine(line);
    }

    private void reloadData() {
        // statusManager is created in initRecyclerView, so this must not run before that.
        statusManager.showLoading();
        requestRoadLines();
    }


    /**
     * 预处理路线数据
     */
    private void prepareLines() {
        // Check flags are reset from the cache only while some line status is cached. Otherwise
        // the flags copied from lineMap by mergeLines stay as they are.
        if (PatrolCacheData.hasAnyLineStatus()) {
            for (PatrolRoadLine line : allLines) {

                // 存在巡查记录
                if (PatrolCacheData.hasLineInProgress(line.getCode()) || PatrolCacheData.hasLineUnfinished(line.getCode())) {
                    line.setCheck(true);

                    //同步到总表
                    lineMap.get(line.getCode()).setCheck(line.isCheck());

                } else {// 不存在巡查记录
                    line.setCheck(false);

                    //同步到总表
                    lineMap.get(line.getCode()).setCheck(line.isCheck());
                }
            }

            applyRoadCheckCache(allLines);
        }

        // 按本地缓存排序
        sortByCache(allLines);

        // The adapter is filled before the final sort. Sorting afterwards uses the PatrolRoadLine
        // comparator, and since Collections.sort is stable, the cache order survives only among
        // lines that compare equal.
        adapter.setData(allLines);
        isDataLoaded = true; // 请求数据完毕

        // Covers a location fix that arrived while the request was still running.
        // onLocationChanged skipped sorting then because isDataLoaded was false.
        if (hasLocation) {
            LatLng bestLocation = MapStringUtil.parseLatLng(locationText);
            sortByLocation(bestLocation);
        } else {
            Collections.sort(allLines, new PatrolRoadLine());
        }

        updateCountText();   // 更新选择路线数量
    }

    /**
     * 请求路线数据
     */
    private void requestRoadLines() {
        // Both the first load and every pull-to-refresh start here.
        isDataLoaded = false;
        PatrolServiceManager.getHNAppInspectDoc(getClass().getSimpleName(), patrolStatusFilter, gradeFilterIds, PatrolConstant.toIntegerValue(menuId), new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                statusManager.showError();
                refreshLayout.finishRefresh(false);
                ToastUtil.showToast(activity, e.message);
            }

            @Override
            public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> uploadHttpResult) {
                // The lists are cleared only on success, so a failed request keeps the old data
                // behind the error view.
                filteredLines.clear();
                statusBeans.clear();
                allLines.clear();
                handleStatusResult(uploadHttpResult.getData());
            }
        });
    }


    private void initRecyclerView() {
        // The adapter starts on the allLines instance. sortByLocation can replace that list, so
        // later code pushes the current list through setData.
        adapter = new SelectRoadLineHNAdapter(activity, R.layout.road_recycle_item_hn_selectroadline, allLines);
        adapter.setPatrolType(menuId);
        adapter.setClickIntervalEnabled(false);
        roadRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        roadRecyclerView.setItemAnimator(new DefaultItemAnimator());
        roadRecyclerView.setAdapter(adapter);
        roadRecyclerView.setNestedScrollingEnabled(true);
        adapter.setOnItemClickListener(this);

        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh skips showLoading, and handleStatusResult or error ends it
                // through finishRefresh.
                requestRoadLines();
            }
        });

        refreshLayout.setEnableLoadMore(false);

        // Retrying from the custom, error or empty state all go through reloadData, which shows
        // the loading view again.
        statusManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.rl_statelayout))
                .setChildClickListener(new OnStatusChildClickListener() { // 各状态的点击均重新加载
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
                })
                .build();

    }


    /**
     * 侧滑中选中状态变化
     *
     * @param viewType
     */
    @Override
    public void onCheckAllChanged(boolean viewType) {
        // true means clicking the shadow no longer closes the drawer; onShadowClick then shows a
        // hint instead.
        if (viewType) {
            drawerLayout.setNoClickColse(true);  // 不能点击关闭
        } else {
            drawerLayout.setNoClickColse(false);
        }
    }

    /**
     * 打开路线的路段侧滑
     *
     * @param v
     * @param pos
     * @param data
     */
    @Override
    public void onScopeClick(View v, int pos, Object data) {
        PatrolRoadLine line = (PatrolRoadLine) data;
        // Remembered for onDrawerClosed, which recalculates this line's distance.
        selectedIndex = pos;
        openRoadDrawer(line);
    }

    /**
     * 切换路线选中状态
     *
     * @param v
     * @param pos
     * @param data
     */
    @Override
    public void onItemSelected(View v, int pos, Object data) {
        // A running refresh may have cleared allLines in onSucceed, so clicks during a refresh are
        // ignored to avoid using stale positions.
        if (allLines == null || allLines.isEmpty() || RefreshState.Refreshing.equals(refreshLayout.getState())) {
            return;
        }

        // 有搜索结果时修改搜索结果中的路线，否则修改全部路线中的
        if (!filteredLines.isEmpty()) {
            // pos indexes filteredLines while a search is active, because filterRoadLines gave the
            // adapter that list.
            filteredLines.get(pos).setCheck(!filteredLines.get(pos).isCheck());
            lineMap.get(filteredLines.get(pos).getCode()).setCheck(filteredLines.get(pos).isCheck());
            //结尾，统一修改UI
            updateNaviButton();
            updateCountText();   // 更新选择路线数量
            return;

        } else {
            allLines.get(pos).setCheck(!allLines.get(pos).isCheck());
            lineMap.get(allLines.get(pos).getCode()).setCheck(allLines.get(pos).isCheck());
            //结尾，统一修改UI
            updateNaviButton();
            updateCountText();   // 更新选择路线数量
            return;
        }
    }


    /**
     * 显示未完成的路线
     *
     * @param v
     * @param pos
     * @param data
     */
    @Override
    public void onLockedItemClick(View v, int pos, Object data) {
        // Uses the adapter's own checked lines, unlike the other paths, which read lineMap through
        // getCheckedLines.
        collectUtil.showUnfinishedDialog(taskId, adapter.getCheckedLines(), menuId);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_navi) {//选择路线按钮
            //刷新中不响应
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }

            if (!adapter.hasCheckedLines()) {
                ToastUtil.showStyledToast(activity, getString(R.string.road_selectroadline_info));
            } else {
                // Without a line in progress the face-check start type is set on collectUtil. With
                // one, it goes straight to the map, unless the cached project differs.
                if (!isFaceCheckDone) {
                    collectUtil.setFaceType("FACETYPE_START");
                } else {

                    //缓存的项目与当前项目不同时提示
                    int savedMenuId = PatrolSPHelper.getInstance().getMenuId();
                    // The dialog appears only when both project ids are positive and differ. For
                    // example, saved 3 and current 5 shows it, while saved -1 or current -1 opens
                    // the map.
                    if (savedMenuId != menuId && savedMenuId > 0 && menuId > 0) {
                        collectUtil.showRunningRoadDialog(taskId, menuId);
                    } else {
                        openPatrolMap();
                    }

                }
            }
        } else if (id == R.id.tv_select_line_count) {
            // The popup is built once and reused. Its callbacks send single or bulk changes
            // through updateSelectedLines.
            if (linePop == null) {
                linePop = new SelectLinePop().initPopup(activity).setOnSelectListener(new SelectLinePop.OnSelectListener() {
                    @Override
                    public void onLineSelect(PatrolRoadLine patrolRoadLine) {
                        List<PatrolRoadLine> patrolRoadLines = new ArrayList<>();
                        patrolRoadLines.add(patrolRoadLine);
                        updateSelectedLines(patrolRoadLines);
                    }

                    @Override
                    public void onSelectDone(List<PatrolRoadLine> patrolRoadLines) {
                        updateSelectedLines(patrolRoadLines);
                    }


                });
            }

            // The popup is filled with a fresh list of checked lines from lineMap on each open.
            if (getCheckedLines().size() > 0) {
                linePop.setLines(getCheckedLines()).togglePopup();
            } else {
                ToastUtil.showStyledToast(activity, "请先选择路线");
            }
        }
    }


    /**
     * 侧滑
     *
     * @param roadLine
     */
    @Override
    public void onRoadLineSaved(PatrolRoadLine roadLine) {
        // Closing the drawer here leads to onDrawerClosed, which copies the edited sections into
        // lineMap.
        drawerLayout.closeDrawer(Gravity.LEFT);
    }


    /**
     * 侧滑
     *
     * @param drawerView
     */
    @Override
    public void onDrawerOpened(View drawerView) {
    }

    /**
     * 侧滑
     *
     * @param drawerView
     */
    @Override
    public void onDrawerClosed(View drawerView) {

        // 将侧滑中编辑的路段同步到总表
        if (leftFragment != null) {
            // The map entry takes the drawer's section list directly. A code missing from lineMap
            // is ignored.
            PatrolRoadLine roadLine = leftFragment.getRoadLine();
            if (roadLine != null && lineMap.get(roadLine.getCode()) != null) {
                lineMap.get(roadLine.getCode()).setChildSection(roadLine.getChildSection());
            }
        }

        // 有定位，并且没有关键字
        if (hasLocation && adapter.getKeyword().isEmpty()) {

            LatLng bestLocation = MapStringUtil.parseLatLng(locationText);
            // Only the edited line gets a new distance before the full resort, since the section
            // edit changes only that line's geometry.
            allLines.get(selectedIndex).setDistanceFromUser(MapUtils.distanceToLine(bestLocation, allLines.get(selectedIndex)));
            Collections.sort(allLines, new PatrolRoadLine());

            adapter.setData(allLines);
        } else if (hasLocation && !adapter.getKeyword().isEmpty()) {  // 有定位，并且有关键字

            LatLng bestLocation = MapStringUtil.parseLatLng(locationText);

            filteredLines.get(selectedIndex).setDistanceFromUser(MapUtils.distanceToLine(bestLocation, filteredLines.get(selectedIndex)));
            for (PatrolRoadLine line : allLines) {
                if (filteredLines.get(selectedIndex).getCode().equals(line.getCode())) {
                    line = filteredLines.get(selectedIndex);
                }
            }


            // The filtered list is sorted for display, and allLines is sorted too so that clearing
            // the keyword later shows it in the same order.
            Collections.sort(filteredLines, new PatrolRoadLine());
            adapter.setData(filteredLines);
            Collections.sort(allLines, new PatrolRoadLine());
        }
    }

    @Override
    public void onShadowClick() {
        ToastUtil.showStyledToast(activity, getString(R.string.road_selectroad_info));
    }

    /**
     * 侧滑
     *
     * @param drawerView
     * @param slideOffset
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    /**
     * 侧滑
     *
     * @param newState
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }


    /**
     * Only fixes with error code 0 are used. The position is kept as formatted text and parsed
     * again with parseLatLng wherever a LatLng is needed.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {

                locationText = MapStringUtil.formatLocation(aMapLocation);
                hasLocation = true;

                // 只有数据请求完毕，才会去排序
                if (isDataLoaded) {
                    LatLng bestLocation = MapStringUtil.parseLatLng(locationText);
                    sortByLocation(bestLocation);
                }

            }
        }
    }

    /**
     * 重新初始化选中状态并刷新页面数据
     */
    public void reloadAfterReturn() {

        // Re-reads cached selections into lineMap first. autoRefresh then fires onRefresh and so
        // requestRoadLines, whose merge picks those flags up.
        initCheckedState();

        refreshLayout.autoRefresh();
    }


    //region 排序
    public synchronized void sortByLocation(LatLng bestLocation) {
        if (bestLocation != null && allLines != null && !allLines.isEmpty()) {
            // allLines may be replaced by the returned list. filterRoadLines then passes the
            // current list to the adapter so it does not keep showing the old one.
            allLines = MapUtils.updateLineDistances(bestLocation, allLines);
            if (allLines != null && allLines.size() > 0) {
                Collections.sort(allLines, new PatrolRoadLine());
                filterRoadLines(adapter.getKeyword());
                cancelRequests();
            }
        }
    }

    /**
     * A line counts once per code, whatever appears in allLines. An empty map gives an empty list.
     */
    public List<PatrolRoadLine> getCheckedLines() {
        List<PatrolRoadLine> list = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> entry : lineMap.entrySet()) {
            if (entry.getValue().isCheck()) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_hn_selectroadline_my;
    }

    private void loadGradeFilter() {
        GradeTypePublicSpHelper.loadGradeTypes(getClass().getSimpleName(), false, new GradeTypePublicSpHelper.OnGradeListener() {
            @Override
            public void onLoaded(List<GradeTypeInfo> gradeTypeInfos) {
                List<FilterBean> filterBeans = searchView.getFilterBeans();
                // Replaces slot 1 of the filter list, so getStatusFilters must return at least two
                // beans with the grade filter in that slot.
                filterBeans.set(1, PatrolConstant.createGradeFilter(gradeTypeInfos));
                searchView.setFilterBeans(filterBeans);
            }

            @Override
            public void onLoading(boolean show) {
                // Shows or removes the loading indicator under the key "requestGrade", keeping it
                // apart from other loading keys.
                if (show) {
                    showLoadingForKey("requestGrade");
                } else {
                    removeLoadingKey("requestGrade");
                }
            }
        });
    }
    //endregion

    private void updateCountText() {
        // Counts checked lines across lineMap, not only the visible ones.
        lineCountText.setText("已选择" + getCheckedLines().size() + "条路线");
    }

    /**
     * Passed on to the unfinished-route and running-route dialogs; it stays "" unless set.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }



    /**
     * Must be set before initViews, because mergeExternalLines reads it only there.
     */
    public void setRoadLines(List<PatrolRoadLine> roadLines) {
        this.roadLines = roadLines;
    }

    public void setEndRefreshListener(SelectRoadLineActivity.OnEndRefreshListener mRefreshListener) {
        this.endRefreshListener = mRefreshListener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this exact pair of request code 210 and result code 212 triggers a refresh; any
        // other result is ignored.
        if (requestCode == 210 && resultCode == 212) {
            refreshLayout.autoRefresh();
        }
    }
}
