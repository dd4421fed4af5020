/*
 * Lets the user check up to 10 route lines from a searchable, paged server list. Lines already
 * chosen, passed in through start(), appear as checkable tags above the list. Check state is
 * stored on the PatrolRoadLine objects themselves, and tags and list rows with the same code are
 * kept in step whenever either one is tapped. On confirm, the checked rows are collected; if there
 * are any, their road sections are fetched by path code and attached before the screen finishes
 * with result code 212. The list, the selected lines and semicolon-joined names and codes are put
 * in that result.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.SelectRoadLineCheckAdapter;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpPageResult;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.RoadSearchView;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

public class RoadLinePageSelectCheckNearestActivity extends BaseActivity implements RoadSearchView.EditTextChangeListener, BaseRecycleViewAdapter_T.OnItemClickListner, OnNoDoubleClickLisetener {

    private Toolbar toolbar;
    private TextView titleTextView, tvSelect;
    private RoadSearchView searchView;
    private TagFlowLayout tagFlowLayout;
    private SmartRefreshLayout refreshLayout;
    private Button btnOk;
    private RecyclerView rvList;
    private SelectRoadLineCheckAdapter selectRoadLineCheckAdapter;
    private StatusLayoutManager mStatusLayoutManager;
    /**
     * This is the next page to request. It is reset to 1 by a reload or a pull-to-refresh and goes
     * up by one after every successful response.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private String latlng;
    private TagAdapter<PatrolRoadLine> tagAdapter;
    /**
     * These are the lines passed in by the caller. They back the tag adapter directly, so changing
     * their check flags changes the tags.
     */
    private List<PatrolRoadLine> selectRoadLine = new ArrayList<>();
    /**
     * Holds every row loaded so far across pages; the adapter is given this same list.
     */
    private List<PatrolRoadLine> roadLineList = new ArrayList<>();
    private List<PatrolRoadLine> checkRoadLines = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        // readIntent must run before initTagFlow, which wraps selectRoadLine. initRv must run
        // before reload, which uses the status layout and the adapter's keyword.
        readIntent();
        initView();
        initRv();
        initTagFlow();
        reload();
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        titleTextView = (TextView) findView(R.id.toolbar_title);
        tvSelect = (TextView) findView(R.id.tv_select);
        searchView = (RoadSearchView) findView(R.id.searchView);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        rvList = (RecyclerView) findView(R.id.rv_list);
        btnOk = (Button) findView(R.id.btn_ok);
        tagFlowLayout = (TagFlowLayout) findView(R.id.flowlayout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            submitData();
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_patrol_roadline_select_check_nearest;
    }

    /**
     * Marks every passed line as checked on the caller's own objects before they are serialized,
     * so each one arrives as a checked tag. The result comes back to the caller under request code
     * 211 with result code 212.
     */
    public static void start(Activity activity, List<PatrolRoadLine> selectRoadLineList, String latlng) {
        Intent intent = new Intent(activity, RoadLinePageSelectCheckNearestActivity.class);
        for (PatrolRoadLine road : selectRoadLineList) {
            road.setCheck(true);
        }
        intent.putExtra("selectLines", (Serializable) selectRoadLineList);
        intent.putExtra("latlng", latlng);
        activity.startActivityForResult(intent, 211);
    }

    @Override
    public void onFilterClick() {

    }

    @Override
    public void onSearchCleared() {
        // Clearing the search empties the rows and resets the keyword to an empty string before
        // loading page 1 again.
        roadLineList.clear();
        selectRoadLineCheckAdapter.setKeyword("");
        reload();
    }

    @Override
    public void onSearch(String keyword) {
        selectRoadLineCheckAdapter.setKeyword(keyword);
        reload();
    }

    /**
     * A row that is not yet checked is refused once getSelectCount reaches 10. For example, 7
     * checked tags plus 3 other checked rows make 10, so an eleventh row only shows a toast. After
     * the toggle, any tag with the same code copies the row's new state.
     */
    @Override
    public void onItemClick(View view, int position, Object data) {
        if (!roadLineList.get(position).isCheck()) {
            if (getSelectCount() >= 10) {
                ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.choose_up_to_10_routes));
                return;
            }
            checkRoadLines.add((PatrolRoadLine) data);
        } else {
            checkRoadLines.remove(data);
        }
        roadLineList.get(position).setCheck(!roadLineList.get(position).isCheck());
        selectRoadLineCheckAdapter.notifyItemChanged(position);
        for (PatrolRoadLine road : selectRoadLine) {
            if (road.getCode().equals(roadLineList.get(position).getCode())) {
                road.setCheck(roadLineList.get(position).isCheck());
                tagAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * Counts the checked tags, then the checked rows whose code matches no tag at all, so a line
     * that is both a tag and a row counts once. For example, tags A (checked) and B (unchecked)
     * with checked rows A and C give 2.
     */
    private int getSelectCount() {
        int count = 0;
        for (PatrolRoadLine road : selectRoadLine) {
            if (road.isCheck()) {
                count = count + 1;
            }
        }
        for (PatrolRoadLine line : roadLineList) {
            if (!line.isCheck()) {
                continue;
            }
            boolean tagged = false;
            for (PatrolRoadLine road : selectRoadLine) {
                if (road.getCode().equals(line.getCode())) {
                    tagged = true;
                    break;
                }
            }
            if (!tagged) {
                count = count + 1;
            }
        }
        return count;
    }

    private void readIntent() {
        // A missing extra becomes an empty list. With no preselected lines, the selected-lines
        // header is hidden.
        selectRoadLine = (List<PatrolRoadLine>) getIntent().getSerializableExtra("selectLines");
        if (selectRoadLine == null) {
            selectRoadLine = new ArrayList<>();
        }
        if (selectRoadLine.isEmpty()) {
            tvSelect.setVisibility(View.GONE);
        }
        latlng = getIntent().getStringExtra("latlng");
    }

    private void initRv() {
        selectRoadLineCheckAdapter = new SelectRoadLineCheckAdapter(instance, R.layout.road_recycle_item_patrol_roadline_check, roadLineList, true);

        rvList.setLayoutManager(new LinearLayoutManager(instance));
        rvList.setAdapter(selectRoadLineCheckAdapter);

        selectRoadLineCheckAdapter.setOnItemClickListener(this);
        refreshLayout.setRefreshHeader(new DeliveryHeader(instance));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for pageIndex as it stands, which the last success has already
                // moved to the next page.
                loadPage();
            }
        });
        mStatusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(refreshLayout).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                reload();
            }

            @Override
            public void onErrorChildClick(View view) {
                reload();
            }

            @Override
            public void onEmptyChildClick(View view) {
                reload();
            }
        }).build();
    }

    /**
     * Used for the first load, for a new search and for retry taps on the status views. It always
     * restarts at page 1 and shows the loading state.
     */
    private void reload() {
        pageIndex = 1;
        mStatusLayoutManager.showLoading();
        loadPage();
    }

    private void loadPage() {
        PatrolServiceManage.getRoadPathPage(getClass().getSimpleName(), pageIndex, pageSize, null, null, selectRoadLineCheckAdapter.getKeyword(), false, new HttpResultSubscriber<HttpPageResult<PatrolRoadLine>>() {
            @Override
            public void onSucceed(HttpPageResult<PatrolRoadLine> result) {
                // The page number goes up on every success, including one that returns an empty
                // page.
                pageIndex++;
                if (result.getList() != null && !result.getList().isEmpty()) {
                    if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                        refreshLayout.finishRefresh(true);
                    }
                    // Rows are replaced unless this response answers a load-more, in which case
                    // the new page is appended.
                    if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                        roadLineList.clear();
                    }
                    List<PatrolRoadLine> patrolRoadLines = new ArrayList<>();
                    patrolRoadLines.addAll(result.getList());
                    // Rows from the server are treated as new objects, so a row is checked here
                    // when a checked tag has the same code, which keeps rows and tags in
                    // agreement.
                    for (int i = patrolRoadLines.size() - 1; i >= 0; i--) {
                        for (PatrolRoadLine road : selectRoadLine) {
                            if (road.getCode().equals(patrolRoadLines.get(i).getCode())) {
                                if (road.isCheck()) {
                                    patrolRoadLines.get(i).setCheck(true);
                                }
                            }
                        }
                    }
                    roadLineList.addAll(patrolRoadLines);
                    selectRoadLineCheckAdapter.setData(roadLineList);
                    mStatusLayoutManager.showContent();
                } else if (!RefreshState.Loading.equals(refreshLayout.getState())) {
                    roadLineList.clear();
                    selectRoadLineCheckAdapter.setData(roadLineList);
                    mStatusLayoutManager.showEmpty();
                }
                // Loading more stops once the loaded row count reaches the server total. For
                // example, with a total of 45 and pages of 30, the first page leaves more to load
                // and the second page, with 15 rows, reaches 45 and ends it.
                if (roadLineList.size() >= result.getTotal()) {
                    refreshLayout.finishLoadMore(0, true, true);
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.finishLoadMore(0, true, false);
                    refreshLayout.setNoMoreData(false);
                }
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable throwable) {
                super.error(throwable);
                if (RefreshState.Refreshing.equals(refreshLayout.getState())) {
                    refreshLayout.finishRefresh(false);
                    if (roadLineList.isEmpty()) {
                        mStatusLayoutManager.showError();
                    }
                } else if (RefreshState.Loading.equals(refreshLayout.getState())) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    mStatusLayoutManager.showError();
                }
            }
        });
    }

    private void initTagFlow() {
        LayoutInflater mInflater = LayoutInflater.from(instance);
        tagAdapter = new TagAdapter<PatrolRoadLine>(selectRoadLine) {

            @Override
            public View getView(FlowLayout parent, int position, PatrolRoadLine roadLine) {
                View view = mInflater.inflate(R.layout.flowlayout_item_line, tagFlowLayout, false);
                CheckBox cb = view.findViewById(R.id.checkBox);
                cb.setChecked(roadLine.isCheck());
                TextView t = view.findViewById(R.id.tv_name);
                t.setText(roadLine.getName());
                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag flips its line, sets its checkbox directly, copies the state to
                // every loaded row with the same code and then redraws the whole list.
                boolean isCheck = !selectRoadLine.get(position).isCheck();
                selectRoadLine.get(position).setCheck(isCheck);
                ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(isCheck);
                for (PatrolRoadLine road : roadLineList) {
                    if (road.getCode().equals(selectRoadLine.get(position).getCode())) {
                        road.setCheck(isCheck);
                    }
                }
                selectRoadLineCheckAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    private void submitData() {
        // This local list hides the field of the same name. Only rows in roadLineList are read, so
        // a checked tag whose line has not been loaded is not included.
        List<PatrolRoadLine> selectRoadLine = new ArrayList<>();
        List<String> codeList = new ArrayList<String>();
        List<String> nameList = new ArrayList<String>();
        StringBuffer codeStr = new StringBuffer();
        StringBuffer nameStr = new StringBuffer();

        for (PatrolRoadLine road : roadLineList) {
            if (road.isCheck()) {
                selectRoadLine.add(road);
                nameList.add(road.getName());
                codeList.add(road.getCode());
                // Each name and code is written with a leading ';' and the first character is
                // removed afterwards. For example, names A and B give ";A;B", which becomes "A;B".
                nameStr.append(";" + road.getName());
                codeStr.append(";" + road.getCode());
            }
        }
        if (nameStr.length() > 0) {
            nameStr.deleteCharAt(0);
        }
        if (codeStr.length() > 0) {
            codeStr.deleteCharAt(0);
        }
        // With nothing checked, the screen finishes at once with an empty list and empty strings,
        // and no request is made.
        if (codeList.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("selectRoadLine", (Serializable) selectRoadLine);
            intent.putExtra("selectRoadLineName", nameStr.toString());
            intent.putExtra("selectRoadLineCode", codeStr.toString());
            setResult(212, intent);
            baseFinish();
        } else {
            showLoadingDialog();
            PatrolServiceManage.getRoadSectionByPathCodeList(getClass().getSimpleName(), codeList, new HttpResultSubscriber<HttpResult<Map<String, List<PatrolRoad>>>>() {
                @Override
                public void error(ExceptionHandle.ResponeThrowable throwable) {
                    dismissDialog();
                    super.error(throwable);
                    // On failure the dialog closes and the screen stays open, so the user can
                    // confirm again.
                    ToastUtil.showToast(instance, CommonUtils.getString(R.string.get_road_info_error_try_again));
                }

                @Override
                public void onSucceed(HttpResult<Map<String, List<PatrolRoad>>> result) {
                    dismissDialog();
                    // The response maps a path code to its road sections. Each list is attached to
                    // the selected line with that code, and a code missing from the map leaves
                    // that line's sections unset.
                    Iterator iterator = result.getData().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<PatrolRoad>> entry = (Map.Entry<String, List<PatrolRoad>>) iterator.next();
                        for (PatrolRoadLine road : selectRoadLine) {
                            if (road.getCode().equals(entry.getKey())) {
                                road.setChildSection(entry.getValue());
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("selectRoadLine", (Serializable) selectRoadLine);
                    intent.putExtra("selectRoadLineName", nameStr.toString());
                    intent.putExtra("selectRoadLineCode", codeStr.toString());
                    setResult(212, intent);
                    baseFinish();
                }
            });
        }
    }

    private void initView() {
        initToolbar(toolbar, titleTextView, CommonUtils.getString(R.string.route_selection));
        searchView.setEditTextChangeListener(this);
        searchView.setFilter(false);
        btnOk.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * NearestRoadSubscriber fills these when its request succeeds.
     */
    PatrolRoad nearestRoad;
    PatrolRoadLine nearestLine;

    /**
     * Nothing here assigns activity, so it must be set before a callback runs; both callbacks read
     * it. On success, the road's path code and name are wrapped in an unchecked PatrolRoadLine.
     */
    static class NearestRoadSubscriber extends HttpResultSubscriber<UploadHttpResult<PatrolRoad>>
        {
            RoadLinePageSelectCheckNearestActivity activity;

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable)
            {
                super.error(responeThrowable);
                // The toast shows the failure text followed by the server's message.
                ToastUtil.showToast(activity.instance, CommonUtils.getString(R.string.failed_to_get_the_closest_route) + responeThrowable.message);
            }

            @Override
            public void onSucceed(UploadHttpResult<PatrolRoad> result)
            {
                activity.nearestRoad = result.getData();
                activity.nearestLine = new PatrolRoadLine(activity.nearestRoad.getRdPathCode(), activity.nearestRoad.getRdPathName());
                activity.nearestLine.setCheck(false);
            }
    }
}
