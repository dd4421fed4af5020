/*
 * Shows the patrol road lines returned by the service, lets the user search, filter and tick
 * lines, adjust a line's sections in a side drawer, and then opens the patrol map with the ticked
 * lines and sections. Selection state lives in lineMap, keyed by line code, and it outlives
 * reloads. roadLines holds the latest response and filteredLines holds the keyword subset.
 * initViews needs the views that initData finds. It wires the parts, restores cached and
 * preselected selections, then requests data. Each response passes through mergeLineSelection,
 * onDataLoaded and filterLines, and later location fixes re-sort by distance.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.select.cp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelbelix.patrol.patrol.network.request.patrol.PatrolServiceManager;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.cp.SelectRoadLineCPAdapter;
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
 * Acts as listener for its own buttons, the drawer, the list adapter, the child drawer fragment
 * and the drawer's shadow, so every user action lands in one of the methods below.
 */
public class SelectCPRoadLineMyFragment extends BaseFragment implements OnNoDoubleClickLisetener, DrawerLayout.DrawerListener, SelectRoadLineCPAdapter.onItemClickListener, SelectCPRoadFragment.OnClickListener, NoClickShadowDrawerLaout.OnShadowClickListener {

    private StatusLayoutManager statusLayoutManager;
    /**
     * Replaced by each non-empty response; each bean's list is flattened into roadLines.
     */
    private List<PatrolHNStatusBean> statusBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    private SelectRoadLineCPAdapter adapter;
    /**
     * Backing list handed to the adapter at creation. It is cleared and refilled on every
     * successful response, and updateDistances may replace it with the list MapUtils returns.
     */
    private List<PatrolRoadLine> roadLines = new ArrayList<>();
    /**
     * Stays empty whenever the keyword is empty. onItemSelect and onDrawerClosed use that
     * emptiness to decide which list an adapter position refers to.
     */
    private List<PatrolRoadLine> filteredLines = new ArrayList<>();
    /**
     * Check state per line code, and the only source for getSelectedLines and the count text.
     * requestData does not clear it, so choices survive refreshes and filter changes.
     */
    private Map<String, PatrolRoadLine> lineMap = new HashMap<>();
    /**
     * Read from the patrol cache in initLineSelection. hasAnyLineStatus picks the button label,
     * and hasLineInProgress picks the branch taken when the button is pressed.
     */
    private boolean hasAnyLineStatus = false,hasLineInProgress = false;
    private Button naviButton;
    private RoadSearchFilterView searchView;
    private RefreshLayout refreshLayout;
    private NoClickShadowDrawerLaout drawerLayout;
    private SelectCPRoadFragment leftFragment;
    /**
     * Adapter position of the line whose drawer was opened, read back in onDrawerClosed.
     */
    private int clickPosition = -1;
    //筛选条件
    private Integer selectedStatus = 2;
    private List<Integer> selectedGrades;
    private String requestTag = "TAG_REQUEST";
    /**
     * Set by the first successful location fix and never reset; together with currentLocation it
     * drives distance sorting.
     */
    private boolean hasLocation;
    private String currentLocation;
    /**
     * False while a request is in flight and true after onDataLoaded, so location fixes only
     * re-sort a fully built list.
     */
    private boolean dataLoaded;
    private TextView lineCountText;
    private ConstraintLayout bottomBtnLayout;
    private View popHeightView;
        /**
         * Must be set through setPreselectedLines before initViews runs, since applyPreselected
         * reads it only then.
         */
        private List<PatrolRoadLine> preselectedLines;
    private SelectLinePop selectLinePop;

    protected PatrolCollectUtil collectUtil;
    /**
     * Passed to the collect dialogs; empty unless setFaceType is called.
     */
    private String faceType = "";

    /**
     * Keyword changes only re-filter the loaded lines locally, while filter-panel changes rebuild
     * the request criteria and fetch again from the server.
     */
    private void initSearchView() {
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilter(true);
        searchView.setFilterText("");
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String keyword) {
                filterLines(keyword);
            }
        });
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> filterBeans) {
                // Both criteria are reset first, so a filter missing from the returned beans means
                // no criterion of that kind.
                selectedGrades = null;
                selectedStatus = null;
                for (FilterBean filterBean : filterBeans) {
                    if (filterBean.getName().equals("XZDJ")) {
                        TagFilterBean bean = (TagFilterBean) filterBean;
                        selectedGrades = bean.getSelectedIds();
                    } else if (filterBean.getName().equals("XCQK")) {
                        TagFilterBean bean = (TagFilterBean) filterBean;
                        selectedStatus = bean.getSelectedId();
                        // A selected status id of 0 is treated the same as no status criterion.
                        if (selectedStatus != null && selectedStatus == 0) {
                            selectedStatus = null;
                        }
                    }
                }
                reloadData();
            }
        });
        searchView.setFilterExtraViews(0, popHeightView);
        // Status filters are set synchronously. loadGradeTypes then replaces the second bean once
        // grade types arrive.
        searchView.setFilterBeans(PatrolConstant.getStatusFilters(menuId));
        loadGradeTypes();
    }

    /**
     * Assumes the layout holds a SelectCPRoadFragment under left_content; it is told the menu type
     * and reports back through this fragment.
     */
    private void initListeners() {
        //初始化左侧抽屉中的子fragment，并设置监听
        leftFragment = (SelectCPRoadFragment) getChildFragmentManager().findFragmentById(R.id.left_content);
        leftFragment.setAdapterType(menuId);
        leftFragment.setListener(this);
        //禁止侧边栏的滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //监听侧滑菜单的状态
        drawerLayout.addDrawerListener(this);
        drawerLayout.setOnShadowClickListener(this);
        //选取完路线之后点击开始巡检
        naviButton.setOnClickListener(new NoDoubleClickLisetener(this));
        lineCountText.setOnClickListener(new NoDoubleClickLisetener(this));

    }

    private int menuId;
    private SelectRoadLineActivity.OnEndRefreshListener endRefreshListener;

    /**
     * The menu id travels in the arguments and is read back in onCreate.
     */
    public static SelectCPRoadLineMyFragment newInstance(int menuId) {
        Bundle args = new Bundle();
        args.putInt("menuId", menuId);
        SelectCPRoadLineMyFragment fragment = new SelectCPRoadLineMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks every line from PatrolDataUtil's cached line list as checked in lineMap. An existing
     * entry with the same code is checked, and otherwise the cached object is inserted. Lines
     * already checked in lineMap stay checked, because nothing is unchecked here.
     */
    private void initLineSelection() {
        hasAnyLineStatus = PatrolCacheData.hasAnyLineStatus();
        hasLineInProgress = PatrolCacheData.hasLineInProgress();
        List<PatrolRoadLine> patrolRoadLines=PatrolDataUtil.getInstance().loadRoadLines();
        for (PatrolRoadLine patrolRoadLine : patrolRoadLines) {
            //缓存中的路线全部设为选中
            patrolRoadLine.setCheck(true);
            if(lineMap.get(patrolRoadLine.getCode())!=null){
                lineMap.get(patrolRoadLine.getCode()).setCheck(true);
            }else{
                lineMap.put(patrolRoadLine.getCode(), patrolRoadLine);
            }
        }
        updateCountText();
        // With any cached line status the button invites continuing and is shown active; otherwise
        // it starts greyed until updateNaviButton sees a selection.
        if (hasAnyLineStatus) {
            naviButton.setText(CommonUtils.getString(R.string.carry_on));
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        }else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
            naviButton.setText(CommonUtils.getString(R.string.ok));
        }
    }

    /**
     * The caller has already cleared roadLines, so the flattened lists form the whole new data
     * set. Null or empty data only shows the empty view and leaves lineMap untouched.
     */
    private void handleStatusData(List<PatrolHNStatusBean> data) {
        if (data != null && !data.isEmpty()) {
            statusBeans = data;
            for (PatrolHNStatusBean bean : statusBeans) {
                roadLines.addAll(bean.getList());
            }
            mergeLineSelection(roadLines);

            onDataLoaded();
            //在获取完接口数据后，按搜索关键字重新筛选
            filterLines(adapter.getKeyword());
            refreshLayout.finishRefresh(true);
            statusLayoutManager.showContent();
        } else {
            statusLayoutManager.showEmpty();
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * 通过搜索框的关键字进行过滤
     * @param keyword 搜索关键字
     */
    private void filterLines(String keyword) {
        //当不输入文字的时候
        if (TextUtils.isEmpty(keyword)) {
            adapter.setKeyword("");
            filteredLines.clear();
            adapter.setData(roadLines);
            return;
        }
        adapter.setKeyword(keyword);
        filteredLines.clear();
        for (PatrolRoadLine line : roadLines) {
            if (line.getName().toLowerCase().contains(keyword.toLowerCase())||line.getCode().toLowerCase().contains(keyword.toLowerCase())) {
                filteredLines.add(line);
            }
        }
        adapter.setData(filteredLines);
    }

    /**
     * 当选择后，更新路线的勾选状态
     */
    private void updateLineChecked(List<PatrolRoadLine> list) {
        //更改路线列表中对应的参数
        for (PatrolRoadLine line : list) {
            lineMap.get(line.getCode()).setCheck(line.isCheck());
            for (PatrolRoadLine l : roadLines) {
                //把展示数据中的路线对应上更改后的line对象
                if (l.getCode().equals(line.getCode())){
                    l.setCheck(line.isCheck());
                    break;
                }
            }

        }
        filterLines(adapter.getKeyword());
        updateCountText();
    }
    /**
     * 根据缓存状态把路线置顶
     * @param childs 路线列表
     */
    private void sortPinnedLines(List<PatrolRoadLine> childs) {
        int changePinIndex=0;
        for (int i = 0; i < childs.size(); i++) {
            if(PatrolCacheData.hasLineInProgress(childs.get(i).getCode())){
                changePinIndex=1;
                PatrolRoadLine firstLine = childs.get(i);
                childs.remove(i);
                childs.add(0, firstLine);
            }else if(PatrolCacheData.hasLineUnfinished(childs.get(i).getCode())){
                PatrolRoadLine secondLine = childs.get(i);
                childs.remove(i);
                childs.add(changePinIndex, secondLine);
            }
        }
    }

    /**
     * 加载缓存中的路段勾选状态
     * @param roadLines 路线列表
     */
    private void updateRoadChecks(List<PatrolRoadLine> roadLines) {
        for (PatrolRoadLine patrolRoadLine : roadLines) {
            boolean changeChecked=false;
            for (PatrolRoad patrolRoad:patrolRoadLine.getChildSection()
                 ) {
                 if (PatrolCacheData.hasRoadInProgress(patrolRoad.getCode())){
                    changeChecked=true;
                }
                 if (PatrolCacheData.hasRoadUnfinished(patrolRoad.getCode())) {
                     changeChecked=true;
                }
            }
            if(changeChecked){
                for (PatrolRoad patrolRoad:patrolRoadLine.getChildSection()
                ) {
                    if(PatrolCacheData.hasRoadInProgress(patrolRoad.getCode())||PatrolCacheData.hasRoadUnfinished(patrolRoad.getCode())){
                        patrolRoad.setCheckbox(true);
                    }else {
                        patrolRoad.setCheckbox(false);
                    }
                    for (PatrolRoad p : lineMap.get(patrolRoadLine.getCode()).getChildSection()) {
                        if (p.getCode().equals(patrolRoad.getCode())) {
                            p.setCheckbox(patrolRoad.isCheckbox());
                        }
                    }
                }


            }else{

                for (PatrolRoad patrolRoad:patrolRoadLine.getChildSection()
                ) {
                patrolRoad.setCheckbox(true);
                    for (PatrolRoad p : lineMap.get(patrolRoadLine.getCode()).getChildSection()) {
                        p.setCheckbox(true);
                    }
                }

            }
        }
    }

    /**
     * Only the background changes; the label set in initLineSelection stays.
     */
    private void updateNaviButton() {
        if (getSelectedLines().size()>0){
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            naviButton.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
    }

    /**
     * 比较 "当前加载的路线数据" 与 "lineMap中的旧数据"
     */
    private void mergeLineSelection(List<PatrolRoadLine> newLines) {
        for (PatrolRoadLine line : newLines) {
            if (lineMap.get(line.getCode()) == null) {
                lineMap.put(line.getCode(), line);
            } else {
                PatrolRoadLine oldLine = lineMap.get(line.getCode());
                //根据路线编码，获取缓存旧路线数据，路线数据中勾选框设置为旧数据
                line.setCheck(oldLine.isCheck());
                //通过对比新老数据，把旧数据中没有新数据的路段补到旧数据里面
                for (PatrolRoad newPatrolRoad : line.getChildSection()) {
                    boolean exist = false;
                    for (PatrolRoad oldPatrolRoad : oldLine.getChildSection()) {
                        if (newPatrolRoad.getCode().equals(oldPatrolRoad.getCode())) {
                            exist = true;
                            newPatrolRoad.setCheckbox(oldPatrolRoad.isCheckbox());
                            break;
                        }
                    }
                    if (!exist) {
                        oldLine.getChildSection().add(newPatrolRoad);
                    }
                }
            }
        }
    }


    /**
     * Shows the full loading view; the pull-to-refresh path calls requestData directly and relies
     * on the refresh header instead.
     */
    private void reloadData() {
        statusLayoutManager.showLoading();
        requestData();
    }

    /**
     * With any cached line status, the check flags from the cache win over merged ones: only
     * in-progress or unfinished lines stay ticked, then their sections follow the cache.
     * dataLoaded is set before the distance branch, so later location fixes can also re-sort.
     * Without a location the PatrolRoadLine comparator orders the list.
     */
    private void onDataLoaded() {
        if(PatrolCacheData.hasAnyLineStatus()){
            for (PatrolRoadLine patrolRoadLine : roadLines) {
                //缓存中有状态的路线设为选中，其余取消选中
                if(PatrolCacheData.hasLineInProgress(patrolRoadLine.getCode())||PatrolCacheData.hasLineUnfinished(patrolRoadLine.getCode())){
                    patrolRoadLine.setCheck(true);
                    lineMap.get(patrolRoadLine.getCode()).setCheck(patrolRoadLine.isCheck());
                }
                else {
                    patrolRoadLine.setCheck(false);
                    lineMap.get(patrolRoadLine.getCode()).setCheck(patrolRoadLine.isCheck());
                }
            }
            updateRoadChecks(roadLines);
        }
        //排序：根据缓存状态置顶。
        sortPinnedLines(roadLines);
        adapter.setData(roadLines);
        dataLoaded = true;
        if (hasLocation) {
            //更新距离并按距离排序。
            updateDistances(MapStringUtil.parseLatLng(currentLocation));
        }else{
            Collections.sort(roadLines, new PatrolRoadLine());
        }
        updateCountText();
    }

    /**
     * The line object is handed to the drawer fragment, and its edited sections come back in
     * onDrawerClosed.
     */
    private void openRoadDrawer( PatrolRoadLine patrolRoadLine) {
        drawerLayout.openDrawer(Gravity.LEFT);
        leftFragment.showRoadLine(patrolRoadLine);
    }

    private void requestData() {
        // Cleared first so a location fix arriving mid-request does not re-sort lines that are
        // about to be replaced.
        dataLoaded = false;
        PatrolServiceManager.getHNAppInspectDoc(getClass().getSimpleName(), selectedStatus, selectedGrades, PatrolConstant.toIntegerValue(menuId), new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                // On failure the lists keep their previous contents; the error view's retry calls
                // reloadData.
                super.error(e);
                refreshLayout.finishRefresh(false);
                statusLayoutManager.showError();
                ToastUtil.showToast(activity, e.message);

            }

            @Override
            public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> result) {
                // All three lists are cleared before the new data is built. roadLines is cleared
                // in place because the adapter was created over it.
                filteredLines.clear();
                statusBeans.clear();
                roadLines.clear();
                handleStatusData(result.getData());
            }
        });
    }


    /**
     * The adapter starts on roadLines itself. Pulling to refresh re-requests with the current
     * criteria, and every status-view retry path reloads with the loading view.
     */
    private void initRecyclerAndRefresh() {
        adapter = new SelectRoadLineCPAdapter(activity, R.layout.road_recycle_item_cp_selectroadline, roadLines);
        adapter.setPatrolType(menuId);
        adapter.setClickIntervalEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshHeader(new DeliveryHeader(this.activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // Load-more is off, since each request returns every line for the current criteria.
        refreshLayout.setEnableLoadMore(false);
        statusLayoutManager = StatusLayoutManageUtils.getBuilder(findViewInRoot(R.id.rl_statelayout))
                .setChildClickListener(new OnStatusChildClickListener() {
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
                        reloadData(); // 重新加载
                    }

                })
                .build();
    }


    /**
     * 停止刷新
     */
    public void notifyEndRefresh() {
        if (endRefreshListener!=null) {
            endRefreshListener.onEndRefresh();
        }
    }

    /**
     * 应用预选数据
     */
    public void applyPreselected() {
        if(this.preselectedLines!=null&&!this.preselectedLines.isEmpty()){
            if(lineMap==null){lineMap=new HashMap<>();}
            for (PatrolRoadLine line : this.preselectedLines) {
                if(lineMap.get(line.getCode())!=null){
                    lineMap.get(line.getCode()).setCheck(line.isCheck());
                }else{
                    lineMap.put(line.getCode(), line);
                }
            }
            updateNaviButton();
        }

    }


    /**
     * 初始化界面
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public void initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化巡检所必需数据
        collectUtil = new PatrolCollectUtil((BaseActivity) activity);
        // The collect helper calls back here; onContinue proceeds into the patrol map.
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                //开始数据采集，跳转进入到地图路线采集界面
                startPatrol();
            }

            @Override
            public void onRefresh() {
                    if (endRefreshListener!=null) {
                        endRefreshListener.onEndRefresh();
                    }
            }
        });

        //开始初始化view
        initListeners();
        initRecyclerAndRefresh();
        initSearchView();
        initLineSelection();
        applyPreselected();
        reloadData();
    }

    /**
     * 收集已选路线和路段，进入巡检地图界面
     */
    public void startPatrol() {
        List<PatrolRoadLine> patrolRoadLineList=new ArrayList<>();
        patrolRoadLineList.addAll(getSelectedLines());
        List<PatrolRoad> patrolRoadList=new ArrayList<>();
        for (PatrolRoadLine line : patrolRoadLineList) {
            for (PatrolRoad patrolRoad : line.getChildSection()) {
                if(patrolRoad.isCheckbox()){
                    if(patrolRoad.getRdPathName().isEmpty()){
                        patrolRoad.setRdPathName(line.getName());
                    }
                    patrolRoadList.add(patrolRoad);
                }
            }
        }
        LogUtil.writeLog("巡检路线选择：传递给巡检界面的数据---roadList.size = " + patrolRoadList.size() + ";" + "roadLineList.size = " + patrolRoadLineList.size());
        //直接可以进行巡检
        PatrolMapActivity.launch(activity,false,patrolRoadList, patrolRoadLineList,menuId);
    }

    @Override
    public void initData() {
        // Binds every view used by the other init methods, so it has to run before initViews.
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_road);
        naviButton = (Button) findViewInRoot(R.id.btn_navi);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        refreshLayout = (RefreshLayout) findViewInRoot(R.id.refreshLayout);
        drawerLayout = (NoClickShadowDrawerLaout) findViewInRoot(R.id.drawerLayout);
        lineCountText = (TextView) findViewInRoot(R.id.tv_select_line_count);
        bottomBtnLayout = (ConstraintLayout) findViewInRoot(R.id.cl_bottombtn);
        popHeightView=findViewInRoot(R.id.v_pop_h);
    }


    @Override
    public void onSelectAllChanged(boolean checkAll) {
        if( checkAll){
            drawerLayout.setNoClickColse(true);
        }else {
            drawerLayout.setNoClickColse(false);
        }
    }

    @Override
    public void onUpdateScopeClick(View view, int position, Object o) {
        PatrolRoadLine patrolRoadLine = (PatrolRoadLine) o;
        clickPosition = position;
        //打开左侧抽屉
        openRoadDrawer(patrolRoadLine);
    }

    @Override
    public void onItemSelect(View view, int position, Object o) {
        if(roadLines!=null&&!roadLines.isEmpty()){
            //刷新的时候，选择框的点击将被拦截
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            if (!filteredLines.isEmpty()) {
                //当进行搜索栏输入的时候
                filteredLines.get(position).setCheck(!filteredLines.get(position).isCheck());
                lineMap.get(filteredLines.get(position).getCode()).setCheck(filteredLines.get(position).isCheck());
                updateNaviButton();
                updateCountText();
            }else{
                roadLines.get(position).setCheck(!roadLines.get(position).isCheck());
                lineMap.get(roadLines.get(position).getCode()).setCheck(roadLines.get(position).isCheck());
                updateNaviButton();
                updateCountText();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_navi) {
            if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                return;
            }
            if (!adapter.hasCheckedLine()) {
                ToastUtil.showStyledToast(activity, getString(R.string.road_selectroadline_info));
            } else {
                if (hasLineInProgress) {
                    int secRoadMenuId = PatrolSPHelper.getInstance().getMenuId();

                    if (secRoadMenuId!=menuId&&secRoadMenuId>0&&menuId>0) {
                       collectUtil.showRunningRoadDialog(faceType, menuId);
                    }else{
                        startPatrol();
                    }
                }else {
                    collectUtil.setFaceType("FACETYPE_START");
                }
            }
        }else if(id==R.id.tv_select_line_count){
            if(selectLinePop==null){
                selectLinePop = new SelectLinePop().initPopup(activity).setOnSelectListener(new SelectLinePop.OnSelectListener() {
                    @Override
                    public void onLineSelect(PatrolRoadLine selected) {
                        List<PatrolRoadLine> toUpdate = new ArrayList<>();
                        toUpdate.add(selected);
                        updateLineChecked(toUpdate);
                    }

                    @Override
                    public void onSelectDone(List<PatrolRoadLine> selectedLines) {
                        updateLineChecked(selectedLines);
                    }
                });
            }
            // The popup is only shown when lineMap has at least one checked line; otherwise a
            // toast asks for a selection.
            if(getSelectedLines().size()<=0){
                ToastUtil.showStyledToast(activity, "请先选择路线");
            }else{
                selectLinePop.setLines(getSelectedLines()).
                        togglePopup();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            menuId = b.getInt("menuId", -1);
            com.pelbelix.service.utils.patrol.PatrolConstant.patrolType=menuId;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_cp_selectroadline_my;
    }

    @Override
    public void onItemClick(View view, int position, Object o) {
        collectUtil.showUnfinishedDialog(faceType, adapter.getCheckedLines(), menuId);
    }

    @Override
    public void onSave(PatrolRoadLine line) {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if (leftFragment != null) {
            PatrolRoadLine line = leftFragment.getRoadLine();
            if (line != null && lineMap.get(line.getCode()) != null) {
                //更改map中的记录
                lineMap.get(line.getCode()).setChildSection(line.getChildSection());
            }
        }
        if (hasLocation&&adapter.getKeyword().isEmpty()) {
            //沿路线距离计算
            roadLines.get(clickPosition).setDistanceFromUser(MapUtils.distanceToLine(MapStringUtil.parseLatLng(currentLocation), roadLines.get(clickPosition)));
            Collections.sort(roadLines, new PatrolRoadLine());
            adapter.setData(roadLines);
        }else if(hasLocation&&!adapter.getKeyword().isEmpty()){
            filteredLines.get(clickPosition).setDistanceFromUser(MapUtils.distanceToLine(MapStringUtil.parseLatLng(currentLocation), filteredLines.get(clickPosition)));
            PatrolRoadLine clickedLine =null;
            for (PatrolRoadLine patrolRoadLine:roadLines){
                if(filteredLines.get(clickPosition).getCode().equals(patrolRoadLine.getCode())){
                    clickedLine=filteredLines.get(clickPosition);
                }
            }
            Collections.sort(filteredLines, new PatrolRoadLine());
            adapter.setData(filteredLines);
            Collections.sort(roadLines, new PatrolRoadLine());
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
    /**
     * Stored and passed to the collect dialogs on later clicks.
     */
    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    /**
     * Read only in applyPreselected during initViews.
     */
    public void setPreselectedLines(List<PatrolRoadLine> lines) {
        this.preselectedLines = lines;
    }

    public void setEndRefreshListener(SelectRoadLineActivity.OnEndRefreshListener listener) {
        this.endRefreshListener = listener;
    }

    /**
     * Fixes with a non-zero error code are ignored. The location is stored as a string and parsed
     * again wherever it is used; before data loads it is just kept for onDataLoaded.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            currentLocation = MapStringUtil.formatLocation(aMapLocation);
            hasLocation = true;
            if (dataLoaded) {
                updateDistances(MapStringUtil.parseLatLng(currentLocation));
            }
        }
    }

    /**
     * 重置路线选择状态并刷新
     */
    public void refreshData() {
        // 重置路线选择状态
        initLineSelection();
        refreshLayout.autoRefresh();
    }

    /**
     * 更新路线距离并按距离重新排序
     *
     * @param currentLatLng 当前位置坐标
     */
    public synchronized void updateDistances(LatLng currentLatLng) {
        if (currentLatLng == null || roadLines == null || roadLines.isEmpty()) {
            return;
        }

        List<PatrolRoadLine> newRoadLines = MapUtils.updateLineDistances(currentLatLng, roadLines);
        roadLines = newRoadLines;
        if (this.roadLines != null && this.roadLines.size() > 0) {
            //按照距离由近到远排序
            Collections.sort(roadLines, new PatrolRoadLine());
            // 更新adapter
            filterLines(adapter.getKeyword());
            cancelRequests();
        }
    }

    /**
     * Iterates a HashMap, so the order is not the display order. The result includes cached or
     * preselected lines that are not in the current response.
     */
    public List<PatrolRoadLine> getSelectedLines() {
        List<PatrolRoadLine> lines = new ArrayList<>();
        for (Map.Entry<String, PatrolRoadLine> entry : lineMap.entrySet()) {
            if (entry.getValue().isCheck()) {
                lines.add(entry.getValue());
            }
        }
        return lines;
    }

    /**
     * Expects the filter list from getStatusFilters to have a grade bean at index 1, which this
     * replaces with one built from the loaded grade types. The loading callback shows and hides a
     * keyed indicator.
     */
    private void loadGradeTypes() {
        GradeTypePublicSpHelper.loadGradeTypes(getClass().getSimpleName(), false, new GradeTypePublicSpHelper.OnGradeListener() {

            @Override
            public void onLoaded(List<GradeTypeInfo> result) {
                List<FilterBean> beans = searchView.getFilterBeans();
                FilterBean bean = PatrolConstant.createGradeFilter(result);
                beans.set(1, bean);
                searchView.setFilterBeans(beans);
            }

            @Override
            public void onLoading(boolean loading) {
                if(loading){
                    showLoadingForKey("requestGrade");
                }else{
                    removeLoadingKey("requestGrade");
                }
            }
        });
    }

    /**
     * Counts checked entries in lineMap, not rows visible in the list.
     */
    private void updateCountText() {
        lineCountText.setText("已选择" + getSelectedLines().size() + "条路线");
    }

    @Override
    public void onShadowClick() {
        ToastUtil.showStyledToast(activity, getString(R.string.road_selectroad_info));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 210 && resultCode == 212) {
            refreshLayout.autoRefresh();
        }
    }
}
