/*
 * Shows a paged, pull-to-refresh list of bridge allocation records, filtered by road type, area,
 * keyword and three tag filters. A filter change, a search, a refresh or a status-view click goes
 * through reloadFirstPage, which resets pageNo to 1 and calls requestPage; load-more raises pageNo
 * instead. requestPage builds the query from the filter fields and the search view. Its callback
 * reads the refresh layout's current state to choose between replacing or appending to beans,
 * showing the empty or error view, and rolling pageNo back after a failure. initViews uses the
 * views found in initData.
 */
package com.pelbelix.patrol.patrol.ui.allot.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.network.request.allot.AllotlServiceManager;
import com.pelbelix.patrol.patrol.ui.allot.AllotUtils;
import com.pelbelix.patrol.patrol.ui.allot.adapter.BridgeAllotAdapter;
import com.pelbelix.patrol.patrol.ui.allot.model.BridgeAllotBean;
import com.pelbelix.service.base.BaseFragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.RoadSearchFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;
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

/**
 * Description: 桥梁 巡查分配
 */
public class BridgeAllotDetailFragment extends BaseFragment implements OnNoDoubleClickLisetener {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RoadSearchFilterView searchView;
    private View popHeader;
    private StatusLayoutManager statusLayoutManager;
    private BridgeAllotAdapter adapter;
    private List<BridgeAllotBean> beans = new ArrayList<>();
    /**
     * Rows asked for per request; also used to work out pageNo again after a failed refresh.
     */
    private int pageSize = 10;
    /**
     * The 1-based page sent in the next request. Load-more moves it forward, reloadFirstPage
     * resets it, and the error callback moves it back.
     */
    private int pageNo = 1;
    /**
     * The filter fields are put into the request as they are; each is null when its tag is missing
     * from the latest filter list.
     */
    private Integer isDanger;
    private Integer assignState;
    private String techStatus;

    /**
     * The single path every action uses to restart the list from page 1.
     */
    private void reloadFirstPage() {
        pageNo = 1;
        loadData();
    }

    private void setupList() {
        adapter = new BridgeAllotAdapter(activity,R.layout.road_recycle_item_patrol_allot_bridge,beans);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request is made; if this page fails, the error callback lowers
                // it again, so the next load-more asks for the same page.
                pageNo++;
                loadData();
            }
        });

        // All three status-view clicks do the same thing: show the loading view and fetch page 1
        // again.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.statelLayout)).setChildClickListener(new OnStatusChildClickListener() {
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


    private void setupSearchFilter() {

        //----search
        searchView.setHintText("搜索桥梁编码/桥梁名称/分配人员");
        searchView.setFilterText("");
        searchView.setFilter(true);
        //----roadType
        searchView.bindRoadTypeListener(new RoadSearchFilterView.OnRoadTypeSelectListener() {
            @Override
            public void onRoadTypeSelected(List<GradeTypeInfo> list, List<Integer> list1, List<String> list2, List<String> list3) {
                reloadFirstPage();
            }

            @Override
            public void onRoadTypesLoaded(List<GradeTypeInfo> list) {
                reloadFirstPage();
            }
        });

        //----AreaSelect
        searchView.showAreaSelect(3,  UserHelper.getLevel() - 1,  UserHelper.getAreaid(), UserHelper.getLevel(), new RoadSearchFilterView.OnAreaListener() {
            @Override
            public void onLoading(boolean b) {
                // true shows the fragment's loading indicator; false cancels the fragment's
                // requests through cancelRequests.
                if (b) {
                    showLoading();
                } else {
                    cancelRequests();
                }
            }

            @Override
            public void onAreaSelected(List<List<TownInfo>> selectArea, List<TownInfo> areaList) {
                reloadFirstPage();
            }

            @Override
            public void onTownSelected(TownInfo townInfo) {

            }
        });

        // The area can be changed only when the level is below 4 and isZGY is false. For example,
        // level 3 with isZGY false is clickable, and level 4 never is.
        searchView.setAreaClickable(UserHelper.getLevel() < 4 && !UserHelper.isZGY());


        //----searchChange
        searchView.setSearchChangeListener(new RoadSearchFilterView.SearchChangeListener() {
            @Override
            public void onSearchChanged(String s) {
                // The keyword goes to the adapter as well as into the request, and the loading
                // view is shown before the fetch starts.
                adapter.setKeyword(s);
                statusLayoutManager.showLoading();
                reloadFirstPage();
            }
        });

        //----filter
        searchView.setOnFilterListener(new RoadSearchFilterView.OnFilterListener() {
            @Override
            public void filter(List<FilterBean> list) {
                // Cleared first, so a filter missing from the new list drops out of the next
                // request instead of keeping its old value.
                isDanger = null;
                assignState = null;
                techStatus = null;
                for (FilterBean bean : list) {
                    // Tags are matched by name, and each matched bean is cast to TagFilterBean.
                    // The first two read the selected id; the technical status reads the value
                    // string. These names must match the ones produced by
                    // AllotUtils.buildFilterList.
                    if(bean.getName().equals("SFWQ")){//是否危桥
                        isDanger = ((TagFilterBean)bean).getSelectedId();
                    }else if(bean.getName().equals("FPQK")) {//分配情况
                        assignState = ((TagFilterBean)bean).getSelectedId();
                    }else if(bean.getName().equals("JSZKPD")) {//技术状况评定
                        techStatus = ((TagFilterBean)bean).getValue();
                    }
                }
                reloadFirstPage();

            }
        });

        //----extraView
        searchView.setFilterExtraViews(0,popHeader);
        searchView.setFilterBeans(AllotUtils.buildFilterList());
    }

    private void requestPage() {
        // Null filter values are still put into the map. Road types, area and keyword are read
        // from the search view at request time.
        Map<String,Object> req = new HashMap<>();
        req.put("pageNo", pageNo);
        req.put("pageSize", pageSize);
        req.put("techStatus",techStatus);
        req.put("isDanger",isDanger);
        req.put("roadTypeList",searchView.getSelectGradeTypes());
        req.put("assignState",assignState);
        req.put("paramAreaid",searchView.getSelectAreaId());
        req.put("keyWord",searchView.getSearchValue());

        AllotlServiceManager.getBridgeAssignDetailPage(this.getClass().getSimpleName(),req,new HttpResultSubscriber<HttpPageResult<BridgeAllotBean>>(){
            @Override
            public void error(ExceptionHandle.ResponeThrowable error) {
                super.error(error);
                // On a failed pull-to-refresh, pageNo is rebuilt from the rows already shown,
                // rounded up. With 25 rows and pageSize 10, (25+9)/10 = 3, so the next load-more
                // asks for page 4. With no rows it becomes 0, and load-more asks for page 1.
                if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                    refreshLayout.finishRefresh(false);
                    pageNo = (beans.size() + pageSize - 1) / pageSize;
                    ToastUtil.showToast(activity, "刷新失败");
                } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                    // Undoes the increment made in onLoadMore.
                    pageNo--;
                    refreshLayout.finishLoadMore(false);
                } else {
                    // A failure outside refresh and load-more, such as the first fetch or one
                    // started by a filter, shows the error view; clicking it retries page 1.
                    statusLayoutManager.showError();
                }
            }

            @Override
            public void onSucceed(HttpPageResult<BridgeAllotBean> t) {
                // A result with no rows that is not a load-more shows the empty view and leaves
                // beans unchanged. An empty load-more page falls through to the append branch.
                if (!RefreshState.Loading.equals(refreshLayout.getState()) && (t.getList() == null || t.getList().isEmpty())) {//无数据
                    if(!RefreshState.Loading.equals(refreshLayout.getState())) {
                        statusLayoutManager.showEmpty();
                    }
                } else {
                    if(!RefreshState.Loading.equals(refreshLayout.getState())) {
                        // A success that is not a load-more replaces the list and scrolls to the
                        // top; load-more pages are appended to it.
                        beans.clear();
                        recyclerView.scrollToPosition(0);
                    }
                    if (t.getList() != null) {
                        beans.addAll(t.getList());
                    }
                    adapter.setData(beans);
                    statusLayoutManager.showContent();
                }

                if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                    refreshLayout.finishRefresh(true);
                }
                // Sets no-more-data once the rows held reach the server total. With a total of 23,
                // pages of 10, 10 and 3 give 23 rows, so load-more stops. A later page-1 reload
                // that holds fewer rows than the total turns load-more back on.
                if (beans.size() >= t.getTotal()) {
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
     * Empty hook called first in initViews; a subclass can override it to set up state before the
     * list and filters are built.
     */
    protected void initExtra() {

    }

    //-----------------必须实现的方法
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: setupList creates the adapter and status layout, and both the search
        // listener set up in setupSearchFilter and the first fetch's callback use them.
        initExtra();
        setupList();
        setupSearchFilter();
        reloadFirstPage();
    }

    @Override
    public void initData() {
        // Finds the views that initViews uses, so this must run before initViews.
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_list);
        searchView = (RoadSearchFilterView) findViewInRoot(R.id.search_view);
        popHeader = findViewInRoot(R.id.v_pop_h);
    }

    private void loadData() {
        requestPage();
    }


    @Override
    public int getLayoutId() {
        // Uses the same layout resource as the road allocation fragment, so that layout must
        // contain every id looked up in initData.
        return R.layout.road_fragment_patrol_allot_line;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
