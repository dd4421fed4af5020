/*
 * Shows a paged, pull-to-refresh list of patrol records loaded from the server, with keyword
 * search and a date-range filter. onCreate reads the arguments packed by newInstance, which choose
 * the weekly or the regular endpoint and set a default week range. initViews then wires the
 * adapter, refresh layout, status layout and search view using the views that initData looked up.
 * Every reload path sets pageNumber back to 1 and calls loadPage, while load-more first increments
 * it. The shared records list is the adapter's data, and it also drives page recovery after a
 * failure and the no-more-data check.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

public class PatrolHNRecordListFragment  extends BaseSingleLodingFragment implements MyPatrolHNRecordListAdapter.OnItemClickListner, OnNoDoubleClickLisetener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recordList;
    private StatusLayoutManager statusLayoutManager;
    private MyPatrolHNRecordListAdapter adapter;

    private RoadSearchFilterView searchView;

    private View popHeaderView;

    private String startTime;
    private String endTime;

    /**
     * The adapter is built on this same list and later receives it again through setData, so
     * clearing or appending here is what changes the rows shown.
     */
    private List<PatrolRecordInfo> records = new ArrayList<>();
    private int pageSize = 10;
    /**
     * One-based page index. onLoadMore raises it before the request, and a failed request lowers
     * it back.
     */
    private int pageNumber = 1;

    /**
     * Stays null unless the caller supplied a list. It is passed unchanged into the page request.
     */
    private List<Integer> authTypes = null;

    private boolean isWeek = false;
    private boolean isMaintain = false;

    private int menuId;

    /**
     * The list is cast to Serializable, so a List implementation that is not serializable makes
     * this throw ClassCastException. A null list is stored as null.
     */
    public static PatrolHNRecordListFragment newInstance(boolean isWeek,boolean isMaintain,List<Integer> authDetialList,int menuId){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isWeek", isWeek);
        bundle.putBoolean("isMaintain", isMaintain);
        bundle.putInt("menuId", menuId);
        bundle.putSerializable("authTypeDetaillist", (Serializable) authDetialList);
        PatrolHNRecordListFragment fragment = new PatrolHNRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadRoadInspectPage(String path) {
        // menuId is -1 when no argument was given. The converted value supplies both the type name
        // and the menu id of the request.
        Integer patrolMenuId = PatrolConstant.toIntegerValue(menuId);
        // The request tag is the class name plus tagSuffix, which onCreate derives from the two
        // flags.
        PatrolServiceManage.getRoadInspectPage(getClass().getSimpleName() + tagSuffix, path, pageNumber,
                pageSize, startTime, endTime, searchView.getSearchValue(), authTypes,PatrolConstant.getPatrolTypeName(patrolMenuId), patrolMenuId,
                new HttpResultSubscriber<HttpPageResult<PatrolRecordInfo>>() {

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable e) {
                        super.error(e);
                        // A failed refresh keeps the old records, so the page is reset to the
                        // number of pages already held. With 25 records and pageSize 10, (25 + 9)
                        // / 10 = 3, so the next load-more asks for page 4. With no records it
                        // becomes 0.
                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            pageNumber = (records.size() + pageSize - 1) / pageSize;
                            refreshLayout.finishRefresh(false);
                            ToastUtil.showToast(activity,"刷新失败");
                        }else if(RefreshState.Loading.equals(refreshLayout.getState())){
                            // Undoes the increment made in onLoadMore, so the same page is
                            // requested again next time.
                            pageNumber--;
                            refreshLayout.finishLoadMore(false);
                        } else {
                            // A failed first load, or a failed search or filter reload, shows the
                            // error layout. Its retry click reloads from page 1.
                            statusLayoutManager.showError();
                        }
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRecordInfo> bean) {

                        // An empty result outside load-more shows the empty layout. The records
                        // list is left as it was.
                        if (!RefreshState.Loading.equals(refreshLayout.getState())
                                && (null == bean.getList() || bean.getList().isEmpty())) {
                            //非加载更多时返回空数据
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                statusLayoutManager.showEmpty();
                            }

                        } else {
                            // On a refresh or a fresh load the results replace the list and the
                            // view jumps to the top. During load-more they are appended instead.
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                records.clear();
                                recordList.scrollToPosition(0);
                            }
                            if (null != bean.getList()) {
                                records.addAll(bean.getList());
                            }
                            adapter.setData(records);
                            statusLayoutManager.showContent();
                        }

                        //刷新完成
                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            refreshLayout.finishRefresh(true);
                        }
                        // Paging stops once the held count reaches the server total. For example,
                        // with a total of 25, after pages 1 to 3 the list holds 25 records, so
                        // no-more-data is set. finishLoadMore with delay 0 ends the footer at once
                        // and passes the same flag.
                        if (records.size() >= bean.getTotal()) {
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
     * Shared by pull-to-refresh, the three status-layout retries, search, filter and onReload.
     */
    private void resetAndReload() {
        pageNumber = 1;
        loadPage();
    }

    private void initRecyclerAndRefresh() {
        // The adapter gets the records list itself rather than a copy of it.
        adapter = new MyPatrolHNRecordListAdapter(activity, R.layout.road_recycle_item_hn_patrolrecord, records);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setAdapter(adapter);
        adapter.setOnItemClickListener3(this);
        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                resetAndReload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageNumber++;
                loadPage();
            }
        });
        // Error, empty and custom child clicks all show loading and restart from page 1.
        statusLayoutManager = StatusLayoutManageUtils.createBuilder(findViewInRoot(R.id.statelLayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View v) {
                        statusLayoutManager.showLoading();
                        resetAndReload();
                    }

                    @Override
                    public void onErrorChildClick(View v) {
                        statusLayoutManager.showLoading();
                        resetAndReload();
                    }

                    @Override
                    public void onEmptyChildClick(View v) {
                        statusLayoutManager.showLoading();
                        resetAndReload();
                    }
                }).build();
    }

    private void initSearchFilter() {
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilterText("");
        searchView.setFilter(true);
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String str) {
                // The adapter also receives the keyword before the list reloads with the new
                // search value.
                adapter.setSearchKeyword(str);
                statusLayoutManager.showLoading();
                resetAndReload();
            }
        });

        searchView.setOnFilterClickListener(new RoadSearchFilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                // Offsets the filter popup by the header view's current height plus 57dp converted
                // to pixels.
                searchView.setFilterExtraViews(popHeaderView.getHeight() + ConvertUtils.dp2px(57f));
            }
        });

        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> list) {
                // Both bounds are cleared before the scan. A filter result without the time entry
                // therefore removes any range, including the weekly default set in onCreate.
                startTime = null;
                endTime = null;
                for (FilterBean bean : list) {
                    // The entry named "JLSJ" is cast to TimeFilterBean, so that name must only
                    // ever belong to a time filter.
                    if (bean.getName().equals("JLSJ")) {
                        TimeFilterBean timeFilterBean = (TimeFilterBean) bean;
                        // Dates are cut to the day and widened to cover whole days, giving
                        // "yyyy-MM-dd 00:00:00" to "yyyy-MM-dd 23:59:59". A missing start or end
                        // leaves that bound open.
                        startTime = timeFilterBean.getStartDate() == null ? null :
                                DateTimeUtil.formatNullableMillis(timeFilterBean.getStartDate(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = timeFilterBean.getEndDate() == null ? null :
                                DateTimeUtil.formatNullableMillis(timeFilterBean.getEndDate(), "yyyy-MM-dd") + " 23:59:59";
                    }
                }
                resetAndReload();
            }
        });

        searchView.setFilterBeans(PatrolConstant.getTimeFilters());
    }

    private void loadPage() {
        String path;
        // The weekly flag only switches the endpoint path. The other request parameters are built
        // the same way for both.
        if(isWeek){
            path = "getRoadInspectPageWeek";
        }else {
            path = "getRoadInspectPage";
        }
        loadRoadInspectPage(path);
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before initSearchFilter. The weekly view hides the search box but still wires its
        // listeners.
        hideSearchIfWeek();
        initRecyclerAndRefresh();
        initSearchFilter();
    }

    @Override
    public void initData() {
        // These lookups must finish before initViews, which uses all four fields.
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
        recordList = (RecyclerView) findViewInRoot(R.id.rv_recordlist);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        popHeaderView = findViewInRoot(R.id.v_pop_h);
    }

    @Override
    public void onReload() {
        // Returns early if the status layout has not been built yet by initRecyclerAndRefresh.
        if(null == statusLayoutManager){
            return;
        }
        statusLayoutManager.showLoading();
        resetAndReload();
    }

    @Override
    public void onNcgClick(View view, int position, PatrolRecordInfo item) {
        // A record with no linked id only shows a toast. Otherwise the linked record opens either
        // as an H5 page keyed by uid or as a native read-only screen.
        if (null == item.getNcglId102()) {
            ToastUtil.showStyledToast(activity, "无对应内页记录");
        }else if(Constant.enableH5){
            String h5url = "packages/ncgl/pages/ncgl102detail?uid=" + item.getNcglId102();
            JsRouterPath.startLzH5(activity,h5url,null,null);
        }
        else{
            // The native screen gets status 1 and isEdit false. It also gets the line text and the
            // patrol start and end times from the PatrolDataUtil singleton, not from the clicked
            // item.
            Map<String, Object> params = new HashMap<>();
            params.put("isEdit", false);
            params.put("status", 1);
            params.put("infoId", item.getNcglId102());
            params.put("patrolLinePile", PatrolDataUtil.getInstance().buildLineDisplayText());

            params.put("startPatrolTime",PatrolDataUtil.getInstance().getMapData().getStartTime());
            params.put("endPatrolTime",PatrolDataUtil.getInstance().getMapData().getEndTime());
            // Request code 204 is used when this screen is launched.
            ArouterHelp.navigateWithParams(activity,
                    "/app/ncg/NcgPatrolDailyAddActivity",
                    params,
                    204,
                    null,
                    null);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 模块之间传递数据
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Missing flags default to false and a missing menuId defaults to -1.
            isWeek = arguments.getBoolean("isWeek");
            isMaintain = arguments.getBoolean("isMaintain");
            menuId = arguments.getInt("menuId",-1);
            // An unchecked cast, so a list of any other element type would only fail later when an
            // element is read.
            authTypes = (List<Integer>) arguments.getSerializable("authTypeDetaillist");

        }
        if (isWeek) {
            // The range string is split on ";" into start and end. Unlike filter times, these
            // values carry the date format without a time part. A string without ";" would make
            // split[1] throw.
            String dateRange = DateTimeUtil.getRecentWeekRange("yyyy-MM-dd");
            String[] split = dateRange.split(";");
            startTime = split[0];
            endTime = split[1];
        }
        // Adds the two flags as 0 or 1, giving "0", "1" or "2". The weekly-only and maintain-only
        // cases both give "1".
        tagSuffix = "" + ((isWeek ? 1 : 0) + (isMaintain ? 1 : 0));
    }

    /**
     * Protected so a subclass can change how the weekly mode treats the search box.
     */
    protected void hideSearchIfWeek() {
        if (isWeek) {
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_hn_mypatrilrecordlist;
    }

    /**
     * Intentionally empty. Loading is triggered by initialisation, reloads and list gestures
     * rather than by visibility changes.
     */
    @Override
    public void onFirstHide() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Opens the detail screen for the clicked record, passing menuId on to it.
     */
    @Override
    public void onItemClick(View view, int position, PatrolRecordInfo item) {
        PatrolHNRecordInfoActivity.launch(activity,item,menuId);

    }

    /**
     * Intentionally empty. Becoming visible does not refresh the list.
     */
    @Override
    public void onVisible() {

    }
}
