/*
 * Shows a paged list of past app versions, with pull-to-refresh, load-more and a status layout for
 * the loading, empty and error states. The versions list is shared with the adapter, and each
 * change to it is pushed with adapter.setData. pageIndex holds the next page to request; refresh
 * paths reset it to 1, and every successful response advances it. Both network callbacks read the
 * refresh layout's current state to tell a pull-to-refresh from a load-more from an initial load,
 * and use that to decide whether to replace or append items and which finish call to make.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.version.HistoryVersionAdapter;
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
 * 历史版本列表
 */
public class HistoryVersionActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;

    private RecyclerView recyclerView; // 列表
    private SmartRefreshLayout refreshLayout;
    /** 状态切换*/
    private StatusLayoutManager statusLayoutManager;

    /**
     * The backing list handed to the adapter; it is cleared when results are replaced and appended
     * to when more pages load.
     */
    private List<CheckUpdate> versions = new ArrayList<>();
    private HistoryVersionAdapter adapter;

    /**
     * A 1-based page number for the next request, sent together with pageSize (10 items per page).
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_history_version;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setupToolbar();
        // setupList must run before refresh, because refresh calls statusLayoutManager, which
        // setupList builds.
        setupList();

        refresh();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        recyclerView = (RecyclerView) findView(R.id.rv_list);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
    }

    private void setupToolbar() {
        String title = "历史版本";
        initToolbar(toolbar, toolbarTitle, title);
    }

    private void refresh() {
        pageIndex = 1;
        // The full-screen loading state is used for the initial load and for retries; a
        // pull-to-refresh resets the page without showing it.
        statusLayoutManager.showLoading();
        loadHistory();
    }

    private void setupList() {
        adapter = new HistoryVersionAdapter(instance, R.layout.road_recycle_item_history_version, versions);
        recyclerView.setLayoutManager(new LinearLayoutManager(instance));
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new DeliveryHeader(instance));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadHistory();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: pageIndex has already been advanced by the previous successful
                // response, so this fetches the following page.
                loadHistory();
            }
        });

        // Retry taps on the custom, error and empty views all restart from page 1 through refresh.
        statusLayoutManager = StatusLayoutManageUtils
                .createEmptyLayout(findView(R.id.statusLayout)).setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View v) {
                        refresh();
                    }

                    @Override
                    public void onErrorChildClick(View v) {
                        refresh();
                    }

                    @Override
                    public void onEmptyChildClick(View v) {
                        refresh();
                    }
                }).build();
    }

    private void loadHistory() {
        OtherServiceManage.getAppHistory(HistoryVersionActivity.this.getClass().getSimpleName(), pageIndex, pageSize, new HttpResultSubscriber<HttpPageResult<CheckUpdate>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                if(RefreshState.Refreshing.equals(refreshLayout.getState())) {
                    // Sets pageIndex back to the page after the items already held, rounding up.
                    // For example, 25 items with pageSize 10 gives (25 + 9) / 10 = 3, plus 1 = 4;
                    // with no items it gives 1.
                    pageIndex = (versions.size() + pageSize - 1) / pageSize + 1;
                    refreshLayout.finishRefresh(false);
                    if(versions.isEmpty()) {
                        statusLayoutManager.showError();
                    }
                } else if(RefreshState.Loading.equals(refreshLayout.getState())) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    // Reached when neither the header nor the footer is active, as in the first
                    // load started by refresh, so the error layout replaces the list.
                    statusLayoutManager.showError();
                }
            }

            @Override
            public void onSucceed(HttpPageResult<CheckUpdate> ceratBookListHttpResult) {
                // The page number advances even when the returned page is empty.
                pageIndex++;
                if(ceratBookListHttpResult.getList() == null || ceratBookListHttpResult.getList().isEmpty()) {
                    // An empty page during load-more leaves the existing items alone; in any other
                    // state the list is cleared and the empty layout is shown.
                    if(!RefreshState.Loading.equals(refreshLayout.getState())) {
                        if(RefreshState.Refreshing.equals(refreshLayout.getState())) {
                            refreshLayout.finishRefresh(true);
                        }
                        versions.clear();
                        adapter.setData(versions);
                        statusLayoutManager.showEmpty();
                    }
                } else {
                    if(RefreshState.Refreshing.equals(refreshLayout.getState())) {
                        refreshLayout.finishRefresh(true);
                    }
                    // A refresh or initial load replaces the list, while a load-more appends the
                    // new page to it.
                    if(!RefreshState.Loading.equals(refreshLayout.getState())) {
                        versions.clear();
                    }
                    versions.addAll(ceratBookListHttpResult.getList());
                    adapter.setData(versions);
                    statusLayoutManager.showContent();
                }
                // Load-more is disabled once the local count reaches the server total. For
                // example, with a total of 25, the third page brings the list to 25 items, 25 >=
                // 25, so no more data is requested.
                if(versions.size() >= ceratBookListHttpResult.getTotal()) {
                    refreshLayout.finishLoadMore(0, true, true);
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.finishLoadMore(0, true, false);
                    refreshLayout.setNoMoreData(false);
                }
            }
        });
    }
}
