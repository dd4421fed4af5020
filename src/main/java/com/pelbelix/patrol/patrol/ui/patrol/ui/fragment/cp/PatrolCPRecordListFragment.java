/*
 * Shows a paged, pull-to-refresh list of patrol records fetched from the patrol service, narrowed
 * by a keyword search and a date filter. Arguments packed by newInstance are read back in
 * onCreate. initViews then builds the adapter, refresh layout and status layout around the views
 * that initData looks up, so those lookups must already have run. Every reload goes through
 * refresh or load-more into loadData and loadRecordPage, which share the records list and
 * pageIndex and use the refresh layout's state to choose between replacing and appending. Item
 * taps open a detail screen, and the action button opens the linked inner record, either as an H5
 * page or as a native route.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.cp;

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
import com.pelbelix.patrol.patrol.ui.patrol.adapter.cp.MyPatrolCPRecordListAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.cp.PatrolCPRecordInfoActivity;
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

/**
 * 巡查记录
 */
public class PatrolCPRecordListFragment extends BaseSingleLodingFragment
        implements MyPatrolCPRecordListAdapter.OnItemClickListner, OnNoDoubleClickLisetener {

    /**
     * 是否按周查询
     */
    private boolean isWeek = false;

    /**
     * 是否维修
     */
    private boolean isMaintain = false;

    /**
     * 菜单id
     */
    private int menuId;

    //巡查记录列表
    private RecyclerView recordList;
    /**
     * Same list object handed to the adapter at construction and in setData; a refresh clears it
     * and refills it, and load-more appends to it.
     */
    private List<PatrolRecordInfo> records = new ArrayList<>();
    private MyPatrolCPRecordListAdapter adapter;

    private int pageSize = 10;
    /**
     * One-based page number. A refresh resets it to 1, load-more raises it before requesting, and
     * a failed request rolls it back.
     */
    private int pageIndex = 1;

    private SmartRefreshLayout refreshLayout;

    private StatusLayoutManager statusLayoutManager;

    private RoadSearchFilterView searchView;

    private View popHeaderView;

    /**
     * Date bounds sent with every request. In week mode they are preset in onCreate; otherwise
     * only the filter callback sets them, and it leaves them null when no date is chosen.
     */
    private String startTime, endTime;

    private List<Integer> authTypeDetailList = null;

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static PatrolCPRecordListFragment newInstance(boolean isweek, boolean isMaintain, List<Integer> authTypeDetaillist, int menuId) {
        Bundle args = new Bundle();
        args.putBoolean("isWeek", isweek);
        args.putBoolean("isMaintain", isMaintain);
        args.putInt("menuId", menuId);
        args.putSerializable("authTypeDetaillist", (Serializable) authTypeDetaillist);
        PatrolCPRecordListFragment fragment = new PatrolCPRecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载巡查记录分页
     */
    private void loadRecordPage(String methodName) {
        // menuId is converted once, and both the numeric patrol type and its name go into the
        // request.
        Integer patrolType = PatrolConstant.toIntegerValue(menuId);
        // The request tag is the class's simple name plus tagSuffix, which onCreate derives from
        // the week and maintain flags.
        PatrolServiceManage.getRoadInspectPage(getClass().getSimpleName() + tagSuffix,
                methodName,
                pageIndex,
                pageSize,
                startTime,
                endTime,
                searchView.getSearchValue(),
                authTypeDetailList,
                PatrolConstant.getPatrolTypeName(patrolType),
                patrolType,
                new HttpResultSubscriber<HttpPageResult<PatrolRecordInfo>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable throwable) {
                        super.error(throwable);
                        // Error handling depends on the refresh layout's state. On a failed
                        // pull-to-refresh, pageIndex is rebuilt from the rows already shown by
                        // rounding up. For example, 23 rows with pageSize 10 gives (23+9)/10 = 3,
                        // so the next load-more asks for page 4.
                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            pageIndex = (records.size() + pageSize - 1) / pageSize;
                            refreshLayout.finishRefresh(false);
                            ToastUtil.showToast(activity, "刷新失败");
                        } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                            // Undoes the increment made in onLoadMore, so a retry requests the
                            // same page again.
                            pageIndex -= 1;
                            refreshLayout.finishLoadMore(false);
                        } else {
                            // Neither refreshing nor loading covers the first load and reloads
                            // from search, filter or retry; these show the error view, whose click
                            // handler retries.
                            statusLayoutManager.showError();
                        }
                    }

                    @Override
                    public void onSucceed(HttpPageResult<PatrolRecordInfo> data) {
                        // An empty page means no data only when this is not a load-more; an empty
                        // load-more page falls through and just appends nothing.
                        if (!RefreshState.Loading.equals(refreshLayout.getState())
                                && (data.getList() == null || data.getList().isEmpty())) {
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                statusLayoutManager.showEmpty();
                            }
                        } else {
                            // 如果现在刷新，那么首先清空原有数据再加载
                            if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                                // A refresh or first load replaces the rows and scrolls back to
                                // the top. A load-more keeps the existing rows.
                                records.clear();
                                recordList.scrollToPosition(0);
                            }
                            if (data.getList() != null) {
                                records.addAll(data.getList());
                            }
                            adapter.setData(records);
                            statusLayoutManager.showContent();
                        }

                        if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            refreshLayout.finishRefresh(true);
                        }

                        // Stops load-more once the shown rows reach the server total. For example,
                        // with a total of 23 the third page brings records to 23, so no more data
                        // is set. An empty first page also hits this, because 0 >= 0.
                        if (records.size() >= data.getTotal()) {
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
     * Every full reload starts again from the first page.
     */
    private void refresh() {
        pageIndex = 1;
        loadData();
    }

    private void initRecordList() {

        adapter = new MyPatrolCPRecordListAdapter(activity, R.layout.road_recycle_item_cp_patrolrecord, records);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setAdapter(adapter);
        adapter.setItemClickListener(this);

        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PatrolCPRecordListFragment.this.refresh();
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // Asks for the next page; the error callback reverses this increment if the
                // request fails.
                pageIndex += 1;
                loadData();
            }
        });
        // Retry clicks on the empty, error and custom status views all show loading and restart
        // from page 1.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.statelLayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onEmptyChildClick(View view) {
                statusLayoutManager.showLoading();
                refresh();
            }

            @Override
            public void onErrorChildClick(View view) {
                statusLayoutManager.showLoading();
                refresh();
            }

            @Override
            public void onCustomerChildClick(View view) {
                statusLayoutManager.showLoading();
                refresh();
            }
        }).build();

    }

    private void initSearchView() {
        searchView.setHintText("搜索路线名称/编码");
        searchView.setFilterText("");
        searchView.setFilter(true);
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String keyword) {
                // The keyword goes to the adapter, and the request itself reads the current text
                // from searchView in loadRecordPage.
                adapter.setSearchKeyword(keyword);
                statusLayoutManager.showLoading();
                refresh();
            }
        });
        searchView.setOnFilterClickListener(new RoadSearchFilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                // The filter panel's extra offset is the header view's measured height plus 57dp,
                // converted to pixels.
                searchView.setFilterExtraViews(popHeaderView.getHeight() + ConvertUtils.dp2px(57));
            }
        });
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> dataList) {
                // Clears any earlier range first, including the week preset. Only the entry named
                // "JLSJ" sets the range, widened to whole days, for example a chosen start date
                // becomes "yyyy-MM-dd 00:00:00". A missing start or end date leaves that side
                // null.
                startTime = null;
                endTime = null;
                for (FilterBean filterBean : dataList) {
                    if (filterBean.getName().equals("JLSJ")) {
                        TimeFilterBean timeFilter = (TimeFilterBean) filterBean;
                        startTime = timeFilter.getStartDate() == null ? null : DateTimeUtil.formatNullableMillis(timeFilter.getStartDate(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = timeFilter.getEndDate() == null ? null : DateTimeUtil.formatNullableMillis(timeFilter.getEndDate(), "yyyy-MM-dd") + " 23:59:59";
                    }
                }
                refresh();
            }
        });
        searchView.setFilterBeans(PatrolConstant.getTimeFilters());
    }

    /**
     * 加载数据，按周查询时使用周接口
     */
    private void loadData() {
        // Week mode only changes the method name passed along; the request builder is the same.
        String methodNam = isWeek ? "getRoadInspectPageWeek" : "getRoadInspectPage";
        loadRecordPage(methodNam);
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after initData has bound the views. The list must be built before the search view,
        // because the search callbacks use the adapter and statusLayoutManager.
        updateSearchVisibility();
        initRecordList();
        initSearchView();
    }

    @Override
    public void initData() {
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
        recordList = (RecyclerView) findViewInRoot(R.id.rv_recordlist);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        popHeaderView = findViewInRoot(R.id.v_pop_h);
    }

    @Override
    public void onReload() {
        // statusLayoutManager is null until initRecordList has run, so a reload arriving earlier
        // is ignored.
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoading();
            refresh();
        }
    }

    @Override
    public void onItemClick(View view, int position, PatrolRecordInfo data) {
        PatrolCPRecordInfoActivity.start(activity, data, menuId);
    }

    @Override
    public void onActionClick(View view, int position, PatrolRecordInfo data) {
        // Records without a linked inner-record id cannot be opened; the user gets a toast
        // instead.
        if (data.getNcglId102() == null) {
            ToastUtil.showStyledToast(activity, "无对应内页记录");
            return;
        }
        // In H5 mode the inner record opens as a page route carrying the id. Otherwise a native
        // screen gets read-only parameters and request code 204.
        if (Constant.isH5Mode) {
            String uid =  "packages/ncgl/pages/ncgl102detail?uid=" + data.getNcglId102();
            JsRouterPath.startLzH5(activity, uid, null, null);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("isEdit", false);
            map.put("status", 1);
            map.put("infoId", data.getNcglId102());
            // Line text and patrol times come from the PatrolDataUtil singleton, not from the
            // tapped record.
            map.put("patrolLinePile", PatrolDataUtil.getInstance().buildLineDisplayText());
            map.put("startPatrolTime", PatrolDataUtil.getInstance().getMapData().getStartTime());
            map.put("endPatrolTime", PatrolDataUtil.getInstance().getMapData().getEndTime());
            ArouterHelp.navigateWithParams(activity, "/app/ncg/NcgPatrolDailyAddActivity", map,
                    204, null, null);
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onFirstHide() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isWeek = bundle.getBoolean("isWeek");
            isMaintain = bundle.getBoolean("isMaintain");
            // menuId falls back to -1 when the key is absent.
            menuId = bundle.getInt("menuId", -1);
            authTypeDetailList = (List<Integer>) bundle.getSerializable("authTypeDetaillist");
        }
        if (isWeek) {
            // The week range string is split on ";" into start and end dates. Unlike the filter,
            // these values carry no time part.
            String[] dateRange = DateTimeUtil.getRecentWeekRange("yyyy-MM-dd").split(";");
            startTime = dateRange[0];
            endTime = dateRange[1];
        }
        // The suffix is the count of true flags, 0 to 2, and is appended to the request tag.
        tagSuffix = "" + ((isWeek ? 1 : 0) + (isMaintain ? 1 : 0));
    }

    /**
     * 按周查询时隐藏搜索栏
     */
    protected void updateSearchVisibility() {
        // Hiding the search bar in week mode also hides the date filter, so the preset week range
        // stays in effect.
        if (isWeek)
            searchView.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_cp_mypatrilrecordlist;
    }


    @Override
    public void onClick(View v) {
    }
}
