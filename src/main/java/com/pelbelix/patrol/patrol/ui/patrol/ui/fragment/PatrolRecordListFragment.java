/*
 * Shows a paged, pull-to-refresh list of patrol inspection records loaded through
 * PatrolServiceManage, filtered by keyword, an optional date range, and either an area selection
 * or auth types. The arguments read in onCreate choose between the weekly, regular and maintenance
 * queries. initViews uses the views looked up in initData, so initData has to run first;
 * initSearchView then starts the first load. Every reload path returns to page 1 through
 * resetAndLoad, while load-more advances the page. The shared recordList is replaced on a first
 * page and appended on load-more, and the refresh layout's RefreshState decides which of the two
 * happens.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.MyPatrolRecordListAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolRecordInfoActivity;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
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
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 巡检记录列表
 */
public class PatrolRecordListFragment extends BaseFragment implements BaseRecycleViewAdapter_T.OnItemClickListner, OnNoDoubleClickLisetener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RoadSearchFilterView searchView;
    private StatusLayoutManager statusLayoutManager;

    /**
     * The adapter is built over recordList, and the same list is handed back through setData after
     * each successful response.
     */
    private MyPatrolRecordListAdapter adapter;
    private List<PatrolRecordInfo> recordList = new ArrayList<>();

    /**
     * pageSize is sent with every request and is also used to work out the current page again
     * after a failed refresh.
     */
    private int pageSize = 10;
    /**
     * The page number starts at 1. Load-more increments it before the request, and the error
     * handlers roll it back or recompute it.
     */
    private int pageIndex = 1;
    /**
     * The start and end bounds are null when no time filter is set. The JLSJ time filter fills
     * them with day-start and day-end times, and weekly mode starts them from the current week's
     * range in onCreate.
     */
    private String startTime;
    private String endTime;
    /**
     * Only loadPage sends these auth types; the maintenance query in loadWeekPage ignores them.
     */
    private List<Integer> authTypes = null;

    /**
     * 是否是周检查
     */
    private boolean isWeek = false;
    /**
     * 是否是路政养护的检查记录
     */
    private boolean isMaintain = false;

    /**
     * This view is passed to the search bar as filter extra view 0.
     */
    private View popHeaderView;
    /**
     * It is -1 when the argument was not supplied. It is passed to both queries through
     * PatrolConstant.toIntegerValue and to the detail screen on item click.
     */
    private int menuId;

    /**
     * Returns to the first page. Because the layout is not in the Loading state, the success
     * handler then replaces recordList instead of appending to it.
     */
    private void resetAndLoad() {
        pageIndex = 1;
        loadData();
    }

    /**
     * Wires the list, the pull-to-refresh and load-more listeners, and the status layout. The
     * retry action on the custom, error and empty status views each shows loading and restarts
     * from page 1.
     */
    private void initRecyclerView() {
        adapter = new MyPatrolRecordListAdapter(activity, R.layout.road_recycle_item_patrolrecord, recordList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                resetAndLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; a failed load-more subtracts it
                // again so a retry asks for the same page.
                pageIndex = pageIndex + 1;
                loadData();
            }
        });

        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.statelLayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                statusLayoutManager.showLoading();
                resetAndLoad();
            }

            @Override
            public void onErrorChildClick(View view) {
                statusLayoutManager.showLoading();
                resetAndLoad();
            }

            @Override
            public void onEmptyChildClick(View view) {
                statusLayoutManager.showLoading();
                resetAndLoad();
            }
        }).build();
    }

    /**
     * isMaintain takes precedence over isWeek: maintenance records always go through the
     * area-based loadWeekPage. Otherwise, for example with isWeek true, loadPage is called with
     * "getRoadInspectPageWeek".
     */
    private void loadData() {
        String methodName = isWeek ? "getRoadInspectPageWeek" : "getRoadInspectPage";

        if (isMaintain) {
            loadWeekPage();
        } else {
            loadPage(methodName);
        }
    }

    /**
     * menuId is stored only when it is non-null, and onCreate then falls back to -1. authTypes
     * must be null or a List that also implements Serializable, because of the cast.
     */
    public static PatrolRecordListFragment newInstance(boolean isWeek, boolean isMaintain, List<Integer> authTypes, Integer menuId) {
        Bundle args = new Bundle();
        args.putBoolean("isWeek", isWeek);
        args.putBoolean("isMaintain", isMaintain);
        if (menuId != null) {
            args.putInt("menuId", menuId);
        }
        args.putSerializable("authTypeDetaillist", (Serializable) authTypes);
        PatrolRecordListFragment fragment = new PatrolRecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list must be set up first, because initSearchView may immediately call
     * statusLayoutManager and resetAndLoad, which use the adapter.
     */
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initRecyclerView();
        initSearchView();
    }

    @Override
    public void initData() {
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_recordlist);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.searchView);
        popHeaderView = findViewInRoot(R.id.v_pop_h);
    }

    /**
     * Reads the flags, the menu id and the auth types that newInstance stored. It then sets
     * tagSuffix to the number of true flags, which is appended to the class name as the request
     * tag. For example, weekly only gives "1", and both flags give "2".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            isWeek = args.getBoolean("isWeek");
            isMaintain = args.getBoolean("isMaintain");
            menuId = args.getInt("menuId", -1);
            authTypes = (List<Integer>) args.getSerializable("authTypeDetaillist");
        }

        if (isWeek) {
            // Expects a single string holding the start and end dates separated by ';'. The week
            // range is applied before any filter is chosen.
            String[] split = DateTimeUtil.getRecentWeekRange("yyyy-MM-dd").split(";");
            startTime = split[0];
            endTime = split[1];
        }

        tagSuffix = "" + ((isWeek ? 1 : 0) + (isMaintain ? 1 : 0));
    }

    /**
     * Does nothing until initRecyclerView has created the status layout, so calls made before the
     * views exist are ignored.
     */
    public void reload() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoading();
            resetAndLoad();
        }
    }

    /**
     * In weekly mode the bar is hidden but still configured, since loadPage keeps reading its
     * search value.
     */
    protected void initSearchView() {
        if (isWeek) {
            searchView.setVisibility(View.GONE);
        }

        searchView.setHintText("请输入路线名或路线编号");
        searchView.setFilter(true);
        searchView.setFilterText("");
        searchView.setAreaVisible(isMaintain);
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String keyword) {
                // The keyword goes to the adapter as well as into the next query, which reads it
                // back from searchView.
                adapter.setSearchKeyword(keyword);
                resetAndLoad();
            }
        });
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> lists) {
                // Both bounds are cleared first, so a filter list without a JLSJ entry removes any
                // previous date range.
                startTime = null;
                endTime = null;
                for (FilterBean bean : lists) {
                    if (bean.getName().equals("JLSJ")) {
                        TimeFilterBean timeBean = (TimeFilterBean) bean;
                        // A chosen day is widened to the whole day: the start gets " 00:00:00" and
                        // the end gets " 23:59:59", so records on the end date itself are
                        // included.
                        startTime = timeBean.getStartDate() == null ? null : (DateTimeUtil.formatNullableMillis(timeBean.getStartDate(), "yyyy-MM-dd") + " 00:00:00");
                        endTime = timeBean.getEndDate() == null ? null : (DateTimeUtil.formatNullableMillis(timeBean.getEndDate(), "yyyy-MM-dd") + " 23:59:59");
                    }
                }

                resetAndLoad();
            }
        });
        searchView.setFilterExtraViews(0, popHeaderView);
        searchView.setFilterBeans(PatrolConstant.getTimeFilterItems());

        // The area selector appears only for maintenance lists when the user's level is below 3.
        // In that branch no load starts here; loading follows the area callbacks, which show the
        // loading view and reload from page 1.
        if (isMaintain && UserHelper.getLevel() < 3) {
            searchView.setAreaClickable(UserHelper.getLevel() < 3);
            searchView.showAreaSelect(3, UserHelper.getLevel() + 1, UserHelper.getAreaid(), UserHelper.getLevel(), new RoadSearchFilterView.OnAreaListener() {
                @Override
                public void onAreaSelected(List<List<TownInfo>> lists, List<TownInfo> townlist) {
                    statusLayoutManager.showLoading();
                    resetAndLoad();
                }

                @Override
                public void onTownSelected(TownInfo info) {
                    statusLayoutManager.showLoading();
                    resetAndLoad();
                }

                @Override
                public void onLoading(boolean isAreaRequest) {
                    // Area requests show the fragment's loading indicator; any other loading
                    // signal cancels outstanding requests.
                    if (isAreaRequest) {
                        showLoading();
                    } else {
                        cancelRequests();
                    }
                }
            });
        } else {
            // With no area picker the first page is requested right away.
            statusLayoutManager.showLoading();
            resetAndLoad();
        }
    }

    /**
     * Fetches a page of maintenance records. It uses the area chosen in the search bar, or the
     * user's own area and level when nothing is selected, together with the date bounds and the
     * keyword.
     */
    private void loadWeekPage() {
        PatrolServiceManage.getRoadInspectPage(getClass().getSimpleName() + tagSuffix, pageIndex, pageSize,
                searchView.getSelectAreaId() == null ? UserHelper.getAreaid() : searchView.getSelectAreaId(),
                searchView.getSelectAreaLevel() == null ? UserHelper.getLevel() : searchView.getSelectAreaLevel(),
                startTime, endTime, searchView.getSearchValue(), null,
                PatrolConstant.toIntegerValue(menuId), new HttpResultSubscriber<HttpPageResult<PatrolRecordInfo>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable ex) {
                        super.error(ex);
                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            // After a failed refresh, the page is reset to match the rows still
                            // shown, rounded up. For example, 23 rows with a pageSize of 10 gives
                            // (23+9)/10 = 3, so the next load-more asks for page 4. An empty list
                            // gives 0, so load-more asks for page 1.
                            pageIndex = (recordList.size() + pageSize - 1) / pageSize;
                            refreshLayout.finishRefresh(false);
                            ToastUtil.showToast(activity, "刷新失败");
                        } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                            refreshLayout.finishLoadMore(false);
                            pageIndex = pageIndex - 1;
                        } else {
                            // A failure outside refresh and load-more, such as the first load or a
                            // search-triggered load, switches to the error view.
                            statusLayoutManager.showError();
                            searchView.setTotal(0);
                        }
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRecordInfo> result) {
                        // During load-more the result is always appended, even when it is empty.
                        // Otherwise content is shown only for a non-empty first page, and an empty
                        // first page shows the empty view.
                        if (RefreshState.Loading.equals(refreshLayout.getState()) || (result.getList() != null && !result.getList().isEmpty())) {
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                // On a first page the old rows are dropped and the list scrolls
                                // back to the top before the new rows are added.
                                recordList.clear();
                                recyclerView.scrollToPosition(0);
                            }
                            if (result.getList() != null) {
                                recordList.addAll(result.getList());
                            }
                            adapter.setData(recordList);
                            statusLayoutManager.showContent();
                        } else {
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                statusLayoutManager.showEmpty();
                                searchView.setTotal(0);
                            }
                        }

                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            refreshLayout.finishRefresh(true);
                        }

                        // This overwrites the 0 set by the empty branch with the server's total.
                        searchView.setTotal(result.getTotal());
                        // Load-more is disabled once the rows held reach the server total. For
                        // example, with a total of 23, 20 rows after two pages keeps it enabled,
                        // and 23 rows after three pages disables it.
                        if (recordList.size() >= result.getTotal()) {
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
     * Behaves like loadWeekPage on success and failure, but it sends the service method name and
     * the auth types instead of an area, and it does not update the search bar's total.
     */
    private void loadPage(String method) {

        PatrolServiceManage.getRoadInspectPage(getClass().getSimpleName() + tagSuffix, method,
                pageIndex, pageSize, startTime, endTime, searchView.getSearchValue(), authTypes, null,
                PatrolConstant.toIntegerValue(menuId), new HttpResultSubscriber<HttpPageResult<PatrolRecordInfo>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable ex) {
                        super.error(ex);
                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            pageIndex = (recordList.size() + pageSize - 1) / pageSize;
                            refreshLayout.finishRefresh(false);
                            ToastUtil.showToast(activity, "刷新失败");
                        } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                            refreshLayout.finishLoadMore(false);
                            pageIndex = pageIndex - 1;
                        } else {
                            statusLayoutManager.showError();
                        }
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRecordInfo> result) {
                        if (RefreshState.Loading.equals(refreshLayout.getState()) || (result.getList() != null && !result.getList().isEmpty())) {
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                recordList.clear();
                                recyclerView.scrollToPosition(0);
                            }
                            if (result.getList() != null) {
                                recordList.addAll(result.getList());
                            }
                            adapter.setData(recordList);
                            statusLayoutManager.showContent();
                        } else {
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                statusLayoutManager.showEmpty();
                            }
                        }

                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            refreshLayout.finishRefresh(true);
                        }

                        if (recordList.size() >= result.getTotal()) {
                            refreshLayout.finishLoadMore(0, true, true);
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.finishLoadMore(0, true, false);
                            refreshLayout.setNoMoreData(false);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_mypatrilrecordlist;
    }

    /**
     * The clicked item is the record at that position. It opens the detail screen along with
     * menuId, which may be -1.
     */
    @Override
    public void onItemClick(View v, int position, Object o) {
        PatrolRecordInfoActivity.start(activity, (PatrolRecordInfo) o, menuId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
