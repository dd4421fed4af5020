/*
 * Hosts a paged, searchable list of road lines where the user picks a line, or a line and one of
 * its sections, and returns the pick to the caller. start stores a static listener and launches
 * the screen for a result. init reads isSelectRoad, builds the toolbar, search and list, and loads
 * page one. Every load goes through loadLinePage, whose callbacks settle the refresh layout and
 * status view according to whether a pull-to-refresh, a load-more or a plain load is running.
 * Picks from the adapter reach onRoadSelected, which notifies the listener and then finishes with
 * the line and road in the result intent. An expandable line without sections is first filled by
 * loadRoadSections.
 */
package com.pelbelix.service.ui.select.road;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.road.RoadServiceManage;
import com.pelbelix.service.ui.select.adapter.SelectLineRoad2Adapter;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.RoadSearchView;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 功能描述：选择路线、路段
 */
public class SelectLineRoadPage2Activity extends BaseActivity implements RoadSearchView.EditTextChangeListener, OnNoDoubleClickLisetener, SelectLineRoad2Adapter.OnSelectListener {

    private Toolbar toolbar;
    private TextView titleView;
    private RecyclerView recyclerView;
    private SelectLineRoad2Adapter adapter;
    private RoadSearchView searchView;
    private SmartRefreshLayout refreshLayout;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Static so start can set it before this activity exists, and cleared in onDestroy. Only the
     * listener from the latest start call is held.
     */
    private static OnSelectListener callback;
    /**
     * The adapter is built over this same list; loadLinePage edits it and then passes it back
     * through setData.
     */
    private List<PatrolRoadLine> lines = new ArrayList<>();
    /**
     * The 1-based page to request next, incremented after each successful response.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Passed to the adapter as its expand flag. True drills into sections; false returns a line
     * with a null road. It defaults to true when the extra is absent.
     */
    private boolean isSelectRoad = true;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_select_line_road2_page;
    }

    @Override
    public void initFindView() {
        this.toolbar = (Toolbar) findView(R.id.toolbar_activity);
        this.searchView = (RoadSearchView) findView(R.id.search_view);
        this.recyclerView = (RecyclerView) findView(R.id.rv_line_select);
        this.titleView = (TextView) findView(R.id.toolbar_title);
        this.refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
    }

    private void initRecyclerView() {
        adapter = new SelectLineRoad2Adapter(instance, R.layout.road_recycle_item_select_line_road, lines, isSelectRoad);
        recyclerView.setAdapter(adapter);
        adapter.setOnSelectListener(this);

        refreshLayout.setRefreshHeader(new DeliveryHeader(instance));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                // reloadFirstPage also puts the loading view over the list during the pull.
                reloadFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests pageNum as left by the last success, so load-more continues with the
                // following page.
                loadLinePage();
            }
        });
        // Every status-view child tap (custom, error or empty) retries from page one.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findView(R.id.statelayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadFirstPage();
            }

            @Override
            public void onErrorChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadFirstPage();
            }

            @Override
            public void onEmptyChildClick(View view) {
                statusLayoutManager.showLoading();
                reloadFirstPage();
            }
        }).build();
    }

    /**
     * The reset must come before the load, because loadLinePage reads pageNum when it builds the
     * request.
     */
    private void reloadFirstPage() {
        pageNum = 1;
        statusLayoutManager.showLoading();
        loadLinePage();
    }

    private void initToolbarAndSearch() {
        initToolbar(toolbar, titleView, "选择路线");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchView.setEditTextChangeListener(this);
        searchView.setFilter(false);
    }

    @Override
    public void onSearchCleared() {
        // The adapter's keyword is also the query the next load sends, so clearing it reloads the
        // unfiltered list.
        adapter.setKeyword("");
        pageNum = 1;
        statusLayoutManager.showLoading();
        loadLinePage();
    }

    @Override
    public void onSearch(String key) {
        // The keyword is stored only in the adapter. loadLinePage reads it back through
        // getKeyword, so it must be set before loading.
        adapter.setKeyword(key);
        pageNum = 1;
        statusLayoutManager.showLoading();
        loadLinePage();
    }

    @Override
    public void onFilterClick() {
    }

    /**
     * road is null when isSelectRoad is false; the caller receives result code 1005.
     */
    private void returnResult(PatrolRoadLine line, PatrolRoad road) {
        Intent intent = new Intent();
        intent.putExtra("LINE", line);
        intent.putExtra("ROAD", road);
        setResult(1005, intent);
        baseFinish();
    }

    @Override
    public void onRoadSelected(View view, PatrolRoadLine line, PatrolRoad road) {
        // The static listener runs first, and then the same pair goes into the result intent.
        if (callback != null) {
            callback.onRoadSelected(view, line, road);
        }
        returnResult(line, road);
    }

    /**
     * The type start accepts, limited to the final pick; the adapter's interface also carries the
     * section request.
     */
    public interface OnSelectListener {
        /**
         * 选择路段
         *
         * @param view
         * @param line 路线对象
         * @param road 路段对象
         */
        void onRoadSelected(View view, PatrolRoadLine line, PatrolRoad road);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read before initRecyclerView, because the adapter takes this flag in its constructor.
        this.isSelectRoad = getIntent().getBooleanExtra("isSelectRoad", true);
        initToolbarAndSearch();
        initRecyclerView();
        reloadFirstPage();
    }

    /**
     * 加载路段数据
     */
    private void loadRoadSections(PatrolRoadLine line) {
        showLoadingDialog("获取路段中...");
        // Queries by the line's own area id and code; the other arguments are fixed values.
        RoadServiceManage.getRoadSectionByPathCode(getClass().getSimpleName(), line.getAreaid(), null, line.getCode(), false, false, true, new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {
            @Override
            public void onSucceed(final HttpResult<List<PatrolRoad>> result) {
                dismissDialog();
                // An empty result leaves the line's section list empty, so tapping the line again
                // requests sections again.
                if (result.getData().isEmpty()) {
                    ToastUtil.showStyledToast(instance, "该路线没有路段信息");
                    return;
                }
                // The redraw expands the row because the adapter already set selectedPosition on
                // the tap that started this load.
                line.setChildSection(result.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable tr) {
                super.error(tr);
                dismissDialog();
                ToastUtil.showToast(instance, "获取路段信息失败" + tr.message);
            }
        });
    }

    public static void start(Activity ctx, boolean isSelectRoad, OnSelectListener callback) {
        Intent intent = new Intent(ctx, SelectLineRoadPage2Activity.class);
        intent.putExtra("isSelectRoad", isSelectRoad);
        // Request code 1003. Launching is asynchronous, so the listener set on the next line is in
        // place before the new activity's init runs.
        ctx.startActivityForResult(intent, 1003);
        SelectLineRoadPage2Activity.callback = callback;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference stops the listener from outliving this screen.
        callback = null;
    }

    /**
     * 分页加入线路
     */
    private void loadLinePage() {
        // Filters by the logged-in user's area id and level, plus the adapter's keyword.
        RoadServiceManage.getRoadPathPage(getClass().getSimpleName(), pageNum, pageSize, Integer.valueOf(UserHelper.getAreaid()), Integer.valueOf(UserHelper.getLevel()), adapter.getKeyword(), false, new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable tr) {
                super.error(tr);
                // A failed pull-to-refresh keeps old rows visible if there are any. A failed
                // load-more only stops the footer. Any other load, such as the first load or a
                // search, shows the error view.
                if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                    refreshLayout.finishRefresh(false);
                    if (lines.isEmpty()) {
                        statusLayoutManager.showError();
                    } else {
                        statusLayoutManager.showContent();
                    }
                } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    statusLayoutManager.showError();
                }


            }

            @Override
            public void onSucceed(HttpPageResult<PatrolRoadLine> result) {
                // Incremented even when the page comes back empty.
                pageNum++;
                // A null or empty page enters this branch in any state. The empty
                // view is shown only outside load-more, keeping earlier pages on screen.
                if (result.getList() == null || result.getList().isEmpty()) {
                    if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                        refreshLayout.finishRefresh(true);
                    }
                    if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                        // Outside load-more, this also drops rows from earlier loads, so a search
                        // with no matches empties the list.
                        lines.clear();
                        adapter.setData(lines);
                        statusLayoutManager.showEmpty();

                    }

                } else {
                    if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                        refreshLayout.finishRefresh(true);
                    }
                    // A refresh or plain load replaces the list, while a load-more appends to it.
                    if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                        lines.clear();
                    }
                    lines.addAll(result.getList());
                    adapter.setData(lines);
                    statusLayoutManager.showContent();
                }
                // Stops load-more once the row count reaches the server total. With a total of 45
                // and size 20, the pages give 20, 40, then 45 rows, and only the third sets no
                // more data; an empty result with total 0 also ends paging.
                if (lines.size() >= result.getTotal()) {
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
    public void onLineChildrenRequested(View view, int position, PatrolRoadLine line) {
        // Fetches the sections; the row expands only after they arrive.
        loadRoadSections(line);
    }

    @Override
    public void onClick(View view) {
    }
}
