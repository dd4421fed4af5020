/*
 * Shows a paged, pull-to-refresh list of patrol records filtered by day or night shift, a search
 * keyword and an optional whole-day date range. initData looks up the views, and it must run
 * before initViews, because initTabs, initList and initSearch use those views. Each trigger (a tab
 * click, a search change, applying a filter, pull-to-refresh, a status-layout retry or onReload)
 * resets pageIndex to 1 and calls requestRecords; load-more advances pageIndex instead.
 * requestRecords reads the shared fields pageIndex, pageSize, startDate, endDate and shiftType.
 * Its callback uses the refresh layout's current state to tell a refresh, a load-more and a plain
 * load apart.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn.daiNight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.hn.MyPatrolHNRecordListAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.hn.PatrolHNRecordInfoActivity;
import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.model.patrol.PatrolRecordInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.RoadSearchFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TimeFilterBean;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

public class PatrolHNDayNightRecordListFragment extends BaseSingleLodingFragment implements MyPatrolHNRecordListAdapter.OnItemClickListner , OnNoDoubleClickLisetener {
    /**
     * The one backing list, also handed to the adapter: it is replaced when a first page arrives
     * and appended to on load-more.
     */
    private List<PatrolRecordInfo> records = new ArrayList<>();
    private MyPatrolHNRecordListAdapter adapter;
    private StatusLayoutManager statusLayoutManager;
    private SmartRefreshLayout refreshLayout;
    private int pageSize = 10;
    /**
     * The page number is 1-based; load-more increments it before requesting, and the error path
     * winds it back.
     */
    private int pageIndex = 1;
    private List<Integer> filterIds = null;
    private RecyclerView recordList;
    private RoadSearchFilterView searchView;
    private View filterAnchorView;
    /**
     * A null date means no bound on that side; otherwise the filter listener sets a "yyyy-MM-dd
     * HH:mm:ss" string.
     */
    private String startDate;
    private String endDate;
    private TextView dayText ;
    private TextView nightText ;
    // 108811 day shift, 108812 night shift
    private int shiftType = 108811 ;

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static PatrolHNDayNightRecordListFragment newInstance() {
        Bundle args = new Bundle();
        PatrolHNDayNightRecordListFragment fragment = new PatrolHNDayNightRecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestRecords(){

        // The local deliberately shadows the field; the converted value is sent both as the shift
        // and as the key for the patrol type name.
        final Integer shiftType = PatrolConstant.toIntegerValue(this.shiftType);
        // The request tag joins the class's simple name with tagSuffix.
        PatrolServiceManage.getRoadInspectPage(getClass().getSimpleName()+tagSuffix, "getRoadInspectPage", pageIndex, pageSize, startDate,endDate, searchView.getSearchValue(),filterIds,
                PatrolConstant.getPatrolTypeName(shiftType),shiftType, new HttpResultSubscriber<HttpPageResult<PatrolRecordInfo>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        // A failed refresh keeps the old rows, so the page is rebuilt from them as
                        // ceil(size / pageSize): 23 rows with pageSize 10 gives (23 + 9) / 10 = 3,
                        // and the next load-more asks for page 4; with no rows it gives 0, so
                        // load-more asks for page 1.
                        if(RefreshState.Refreshing.equals(refreshLayout.getState())){
                            pageIndex = (records.size() + pageSize - 1) / pageSize;
                            refreshLayout.finishRefresh(false);
                            ToastUtil.showToast(activity,"刷新失败");
                        }else if(RefreshState.Loading.equals(refreshLayout.getState())){
                            // Undoes the increment made by onLoadMore, so a retry asks for the
                            // same page.
                            refreshLayout.finishLoadMore(false);
                            pageIndex--;

                        }else{
                            // Neither refreshing nor loading more means a first load, so the error
                            // view is shown; tapping it restarts from page 1.
                            statusLayoutManager.showError();
                        }
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRecordInfo> data) {

                        // An empty result counts as "no records" only outside load-more; an empty
                        // extra page falls through to the else branch and leaves the list as it
                        // is.
                        if(!RefreshState.Loading.equals(refreshLayout.getState()) && (data.getList() == null || data.getList().isEmpty())){
                            if(!RefreshState.Loading.equals(refreshLayout.getState())){
                                statusLayoutManager.showEmpty();
                            }
                        }else{
                            // Any response other than load-more is a fresh first page, so the old
                            // rows are dropped and the view jumps back to the top.
                            if(!RefreshState.Loading.equals(refreshLayout.getState())){
                                records.clear();
                                recordList.scrollToPosition(0);
                            }
                            if (data.getList() != null) {
                                records.addAll(data.getList());
                            }
                            adapter.setData(records);
                            statusLayoutManager.showContent();
                        }

                        // finishRefresh is called only when a pull-to-refresh started this
                        // request.
                        if(RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            refreshLayout.finishRefresh(true);
                        }

                        // Paging stops once the loaded count reaches the server total: with total
                        // 23 and pageSize 10, the third page brings records to 23 and no-more-data
                        // is set. The zero delay ends the load-more at once.
                        if(records.size() >= data.getTotal()) {
                            refreshLayout.finishLoadMore(0,true,true);
                            refreshLayout.setNoMoreData(true);
                        }else{
                            refreshLayout.finishLoadMore(0,true,false);
                            refreshLayout.setNoMoreData(false);
                        }


                    }
                });
    }
    /**
     * Clearing the list is left to onSucceed, so the old rows stay visible until the new first
     * page arrives.
     */
    private void resetAndLoad(){
        pageIndex = 1;
        loadData();
    }
    private void initList()
    {
        // The adapter is given the same records list that requestRecords fills.
        adapter = new MyPatrolHNRecordListAdapter(activity,R.layout.road_recycle_item_hn_patrolrecord,records);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setAdapter(adapter);
        adapter.setOnItemClickListener3(this);

        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                resetAndLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex ++;
                loadData();
            }
        });

        // All three status-view click targets do the same thing: show loading and reload from page
        // 1.
        statusLayoutManager = StatusLayoutManageUtils.createBuilder(findViewInRoot(R.id.statelLayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View v) {
                        statusLayoutManager.showLoading();
                        resetAndLoad();
                    }

                    @Override
                    public void onErrorChildClick(View v) {
                        statusLayoutManager.showLoading();
                        resetAndLoad();
                    }

                    @Override
                    public void onEmptyChildClick(View v) {
                        statusLayoutManager.showLoading();
                        resetAndLoad();
                    }
                })
                .build();
    }
    private void initSearch(){
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilterText("");
        searchView.setFilter(true);
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String value) {
                // The keyword also goes to the adapter before the list is reloaded from page 1
                // with the loading view shown.
                adapter.setSearchKeyword(value);
                statusLayoutManager.showLoading();
                resetAndLoad();
            }
        });
        searchView.setOnFilterClickListener(new RoadSearchFilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                // Sizes the filter popup to the anchor view's height plus 57 dp.
                searchView.sethViewHight(filterAnchorView.getHeight() + ConvertUtils.dp2px(57.0F));
            }
        });
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> filterData) {
                // Both dates are cleared first, so applying filters that contain no "JLSJ" entry
                // removes any earlier date range.
                startDate = null;
                endDate = null;
                for(FilterBean filterBean : filterData){
                    if(filterBean.getName().equals("JLSJ")){
                        TimeFilterBean timeFilterBean = (TimeFilterBean) filterBean;
                        // Each chosen day is widened to cover the whole day: the start gets
                        // 00:00:00 and the end gets 23:59:59. A side left unset stays null.
                        startDate = timeFilterBean.getStartDate() == null ? null : DateTimeUtil.formatNullableMillis(timeFilterBean.getStartDate(),"yyyy-MM-dd") + " 00:00:00";
                        endDate = timeFilterBean.getEndDate() == null ? null : DateTimeUtil.formatNullableMillis(timeFilterBean.getEndDate(),"yyyy-MM-dd") + " 23:59:59";
                    }
                }
                resetAndLoad();
            }
        });
        searchView.setFilterBeans(PatrolConstant.getTimeFilters());
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initTabs and initSearch depend on views found in initData, and initSearch uses the
        // adapter and statusLayoutManager that initList creates.
        initTabs();
        initList();
        initSearch();
    }

    @Override
    public void initData() {
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
        recordList = (RecyclerView) findViewInRoot(R.id.rv_recordlist);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        filterAnchorView = findViewInRoot(R.id.v_pop_h);
        dayText = (TextView) findViewInRoot(R.id.tv_day);
        nightText = (TextView) findViewInRoot(R.id.tv_night);
    }

    @Override
    public void onReload() {
        // statusLayoutManager is created in initList, so a reload that comes before initViews does
        // nothing.
        if(statusLayoutManager != null){
            statusLayoutManager.showLoading();
            resetAndLoad();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_hn_day_night_mypatrilrecordlist;
    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onItemClick(View view, int position, PatrolRecordInfo patrolRecordInfo) {

        // Passes the raw shiftType field, not the converted value used in the request.
        PatrolHNRecordInfoActivity.launch(activity,patrolRecordInfo,shiftType);
    }

    @Override
    public void onNcgClick(View view, int position, PatrolRecordInfo patrolRecordInfo) {

        // A record with no linked id shows a toast and opens nothing.
        if(patrolRecordInfo.getNcglId102() == null){
            ToastUtil.showStyledToast(activity, "无对应内页记录");
            return;
        }
        // Constant.enableH5 decides whether the detail opens as an H5 page or through the
        // native route, which is started with request code 204.
        if(Constant.enableH5){
            String url = "packages/ncgl/pages/ncgl102detail?uid=" + patrolRecordInfo.getNcglId102();
            JsRouterPath.startLzH5(this.activity,url,null,null);
        }else{
            // The native screen is opened read-only (isEdit false). The route, the times and the
            // line text come from the PatrolDataUtil singleton, and getMapData() is used without a
            // null check.
            Map<String,Object> params = new HashMap<>();
            params.put("isEdit",false);
            params.put("status",1);
            params.put("infoId",patrolRecordInfo.getNcglId102());
            params.put("patrolLinePile", PatrolDataUtil.getInstance().buildLineDisplayText());
            params.put("startPatrolTime",PatrolDataUtil.getInstance().getMapData().getStartTime());
            params.put("endPatrolTime",PatrolDataUtil.getInstance().getMapData().getEndTime());
            ArouterHelp.navigateWithParams(this.activity, "/app/ncg/NcgPatrolDailyAddActivity",params,204,null,null);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Switching tabs moves the selection highlight, sets the shift code (108811 day, 108812
        // night) and reloads from page 1. Unlike a search, it does not show the loading view
        // first.
        if (viewId == R.id.tv_day) {
            dayText.setSelected(true);
            nightText.setSelected(false);
            shiftType = 108811;
            resetAndLoad();
        }else if (viewId == R.id.tv_night) {
            nightText.setSelected(true);
            dayText.setSelected(false);
            shiftType = 108812;
            resetAndLoad();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }
    protected void initTabs(){
        // Day starts selected to match the default shiftType. Clicks pass through
        // NoDoubleClickLisetener, which calls back into this fragment's onClick.
        dayText.setSelected(true);
        dayText.setOnClickListener(new NoDoubleClickLisetener(this));
        nightText.setOnClickListener(new NoDoubleClickLisetener(this));
    }
    /**
     * Every load path goes through this single wrapper around requestRecords.
     */
    private void loadData() {
        requestRecords();
    }
}
