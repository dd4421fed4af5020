/*
 * Fetches patrol status for one day/night type, grouped by road type, and shows it as road-type
 * filter tags above a list of road lines with summary counts. initData assigns the view fields
 * that initViews then needs to set up the default label, the adapters and the listeners.
 * reloadData, pull-to-refresh, the status-layout buttons and the day/night picker all lead to
 * loadStatusData. A successful load replaces statusList and lineList, keeps any road-type
 * selection that still matches, and feeds both adapters. Tag selection and each load end in
 * updateSummary, which recomputes the counters from lineList.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn.daiNight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.network.request.patrol.PatrolServiceManager;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.StatusRoadTypeAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.hn.HNPatrolLineStatusAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.hn.HNPatrolRoadDetailActivity;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.utils.BigDecimalUtil;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.pop.selectpick.PickerDataBean;
import com.pelbelix.service.widget.pop.selectpick.SelectPickPopupwindow;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * The fragment is its own listener for view clicks, road-type tag selection and line item clicks,
 * so all user input comes back to the methods below.
 */
public class PatrolRecordHNDayNightStatusFragment extends BaseSingleLodingFragment implements View.OnClickListener, OnNoDoubleClickLisetener, StatusRoadTypeAdapter.OnSelectListener, BaseRecycleViewAdapter_T.OnItemClickListner {

    private TextView tvComTitle;
    private TextView tvDayNight;
    private TextView tvLineTotal;
    private TextView tvRoadTotal;
    private TextView tvInspected;
    private TextView tvCompleted;
    private TextView tvTargetRatio;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvRoadType;
    private RecyclerView rvList;
    private StatusRoadTypeAdapter roadTypeAdapter;
    private StatusLayoutManager statusLayoutManager;
    private HNPatrolLineStatusAdapter lineStatusAdapter;
    /**
     * Lines currently shown in the list. The adapters start with these instances, but later loads
     * and selections assign new lists and pass them through setData.
     */
    private List<PatrolRoadLine> lineList = new ArrayList<>();
    /**
     * Road-type groups from the last successful load. Their select flags are what onItemSelect and
     * the next load read to decide which lines to show.
     */
    private List<PatrolHNStatusBean> statusList = new ArrayList<>();
    /**
     * Set only through setPendingId and cleared to null when any load finishes, whether it
     * succeeds or fails.
     */
    private Long pendingId;
    /**
     * Set to false by the first successful load that carries over no road-type selection.
     */
    private boolean firstLoad = true;
    /**
     * Starts at 108811, the id of the "日间" picker entry, so it matches the label that
     * bindTitleAndClicks sets.
     */
    private int selectedType = 108811;
    private List<PickerDataBean> pickerDataList;
    private SelectPickPopupwindow.Builder pickerBuilder;

    /**
     * Arguments bundle is empty; setPendingId can be chained on the returned instance.
     */
    public static PatrolRecordHNDayNightStatusFragment newInstance() {
        Bundle bundle = new Bundle();
        PatrolRecordHNDayNightStatusFragment fragment = new PatrolRecordHNDayNightStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_patrol_record_hn_day_night_status;
    }

    @Override
    public void initData() {
        // Only looks up views; bindTitleAndClicks and initAdaptersAndListeners dereference these
        // fields, so they must be assigned first.
        tvComTitle = (TextView) findViewInRoot(R.id.tv_com_title);
        tvRoadTotal = (TextView) findViewInRoot(R.id.tv_road_total);
        tvLineTotal = (TextView) findViewInRoot(R.id.tv_line_total);
        tvInspected = (TextView) findViewInRoot(R.id.tv_yxc);
        tvCompleted = (TextView) findViewInRoot(R.id.tv_ywc);
        tvTargetRatio = (TextView) findViewInRoot(R.id.tv_db_div_zdb);

        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
        rvRoadType = (RecyclerView) findViewInRoot(R.id.rv_roadtype);
        rvList = (RecyclerView) findViewInRoot(R.id.rv_list);
        tvDayNight = (TextView) findViewInRoot(R.id.tv_day_night);
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindTitleAndClicks();
        initAdaptersAndListeners();
    }

    @Override
    public void onInitComplete() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // Items come from lineList, so data is a PatrolRoadLine. selectedType is passed so the
        // detail screen uses the same day/night type as this list.
        HNPatrolRoadDetailActivity.start(activity, (PatrolRoadLine) data, selectedType);
    }

    /**
     * Rebuilds the visible list from the select flags on statusList rather than from the tapped
     * item alone. Example: type A has 3 lines and B has 2; with only A selected 3 lines are shown,
     * with nothing selected all 5.
     */
    @Override
    public void onItemSelect(View view, int position, PatrolHNStatusBean select) {
        List<PatrolRoadLine> allRoadLines = new ArrayList<>();
        List<PatrolRoadLine> selectedRoadLines = new ArrayList<>();
        boolean hasSelected = false;
        for (PatrolHNStatusBean item : statusList) {
            if (item.isSelect()) {
                hasSelected = true;
                selectedRoadLines.addAll(item.getList());
            }
            allRoadLines.addAll(item.getList());
        }

        // With no road type selected, every line is shown
        if (!hasSelected) {
            selectedRoadLines = allRoadLines;
        }
        lineList = selectedRoadLines;
        lineStatusAdapter.setData(selectedRoadLines);
        updateSummary();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 211 triggers a reload; any other result leaves the current data on
        // screen.
        if (resultCode == 211) {
            onReload();
        }
    }

    @Override
    public void onFirstHide() {
    }

    @Override
    public void onReload() {
        // statusLayoutManager is created in initAdaptersAndListeners. Without this check, a reload
        // before then would fail inside reloadData when it calls showLoading.
        if (statusLayoutManager != null) {
            reloadData();
        }
    }

    @Override
    public void onVisible() {

    }


    private void loadStatusData() {
        // The type is sent through PatrolConstant.toIntegerValue, and the class's simple name is
        // passed as the first argument. Results land in the callbacks below on this fragment's
        // views.
        PatrolServiceManager.getHNAppInspectDoc(getClass().getSimpleName(), null, null, PatrolConstant.toIntegerValue(this.selectedType), new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable throwable) {
                // On failure the old lists stay in place behind the error view. The refresh header
                // is closed only if a pull-to-refresh started this load.
                pendingId = null;
                super.error(throwable);
                statusLayoutManager.showError();
                ToastUtil.showToast(activity, throwable.message);
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> model) {
                pendingId = null;
                // The refresh header is closed as successful even when the data turns out to be
                // empty.
                refreshLayout.finishRefresh(true);
                // Empty or null data returns early, so statusList, lineList and both adapters keep
                // whatever the previous load gave them.
                if (model.getData() == null || model.getData().isEmpty()) {
                    statusLayoutManager.showEmpty();
                    return;
                }
                List<PatrolHNStatusBean> newStatusList = model.getData();
                List<PatrolRoadLine> newLineList = new ArrayList<>();
                // Each line carries the road type it belongs to
                for (PatrolHNStatusBean roadType : newStatusList) {
                    for (PatrolRoadLine roadLIne : roadType.getList()) {
                        // Each line is stamped with its group's type and name, so it still knows
                        // its road type after the groups are flattened into one list.
                        roadLIne.setRoadType(roadType.getRoadType());
                        roadLIne.setRoadTypeName(roadType.getRoadTypeName());
                    }
                }
                // Keep the road types that were selected before the reload
                boolean hasSelected = false;
                // Selection is carried across reloads by matching roadType with equals. Example: B
                // was selected and the new data holds A, B and C; only the new B is marked and
                // newLineList gets only B's lines. If B is absent from the new data, hasSelected
                // is still true and the list ends up empty.
                for (PatrolHNStatusBean item : statusList) {
                    if (item.isSelect()) {
                        for (PatrolHNStatusBean newItem : newStatusList) {
                            if (item.getRoadType().equals(newItem.getRoadType())) {
                                newItem.setSelect(true);
                                newLineList.addAll(newItem.getList());
                            }
                        }
                        hasSelected = true;
                    }
                }
                // With no carried-over selection, every line of every group is shown; both
                // branches add the same lines.
                if (!hasSelected) {
                    if (firstLoad) {
                        firstLoad = false;
                        for (PatrolHNStatusBean item : newStatusList) {
                            newLineList.addAll(item.getList());
                        }
                    } else {
                        for (PatrolHNStatusBean item : newStatusList) {
                            newLineList.addAll(item.getList());
                        }
                    }
                }
                // The fields are replaced before updateSummary, which reads lineList and
                // statusList.
                statusList = newStatusList;
                lineList = newLineList;
                roadTypeAdapter.setData(statusList);
                lineStatusAdapter.setData(lineList);
                updateSummary();
                statusLayoutManager.showContent();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_com_title) {
            // Tapping the title only shows an explanatory toast.
            ToastUtil.showToast(activity, "周期内完成情况/总巡查次数");
        } else if (v.getId() == R.id.tv_day_night) {
            showDayNightPicker();
        }
    }

    private void initDayNightData() {
        // These ids are the values selectedType takes when an entry is picked.
        this.pickerDataList = new ArrayList();
        this.pickerDataList.add(new PickerDataBean(108811, "日间", "日间", "日间"));
        this.pickerDataList.add(new PickerDataBean(108812, "夜间", "夜间", "夜间"));

    }


    /**
     * totalSection counts lines, totalNeed sums child sections and totalHad sums hadCount, with
     * null counted as 0. Example: two lines with 3 and 5 child sections and hadCounts 2 and null
     * give 2, 8 and 2.
     */
    private void updateSummary() {
        int totalSection = lineList.size();
        int totalHad = 0;
        int totalNeed = 0;
        for (PatrolRoadLine line : lineList) {
            totalNeed += line.getChildSection().size();
            totalHad += line.getHadCount() == null ? 0 : line.getHadCount();
        }
        String completeRate = "0.00";
        // If either total is zero, the rate stays "0.00" and divide is never called, so there is
        // no division by zero.
        if (totalHad != 0 && totalNeed != 0) {
            completeRate = StringUtil.formatDecimal(BigDecimalUtil.divide(totalHad, totalNeed)).toString();
        }
        String needQty = "";
        // The target ratio is not computed here; it is the completeRate string of the first
        // road-type group, or empty if that group has none.
        if (statusList != null && !statusList.isEmpty() && !TextUtils.isEmpty(statusList.get(0).getCompleteRate())) {
            needQty = statusList.get(0).getCompleteRate();
        }
        // totalNeed fills the road-section slot and totalHad fills the inspected slot in
        // setSummaryText.
        setSummaryText(totalSection + "", totalNeed + "", totalHad + "", completeRate, needQty);
    }

    private void reloadData() {
        // The loading view covers the content until a callback switches to content, empty or
        // error.
        statusLayoutManager.showLoading();
        loadStatusData();
    }

    private void showDayNightPicker() {
        // The picker entries are built on the first use only.
        if (pickerDataList == null || pickerDataList.isEmpty()) {
            initDayNightData();
        }
        pickerBuilder = new SelectPickPopupwindow.Builder(getContext())
                .setData(pickerDataList)
                .setSelectedPosition(0)
                .setOnItemClickListener(new SelectPickPopupwindow.Builder.OnClickListener() {
                    @Override
                    public void onItemClick(View view, PickerDataBean select, int position) {
                        // A pick updates the type and label, then reloads with the loading view.
                        selectedType = select.getId();
                        tvDayNight.setText(select.getName());
                        reloadData();
                    }
                });
        pickerBuilder.show();
    }

    private void initAdaptersAndListeners() {
        roadTypeAdapter = new StatusRoadTypeAdapter(activity, R.layout.road_recycle_item_filtrate_tag3, statusList);
        rvRoadType.setAdapter(roadTypeAdapter);
        roadTypeAdapter.setSelectListener(this);

        lineStatusAdapter = new HNPatrolLineStatusAdapter(activity, R.layout.road_recycle_item_hn_patrolrecordstatus_item, lineList);
        rvList.setAdapter(lineStatusAdapter);
        lineStatusAdapter.setOnItemClickListener(this);
        // Pull-to-refresh calls loadStatusData directly, without showLoading, so the current
        // content stays visible while it loads.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadStatusData();
            }
        });
        refreshLayout.setEnableLoadMore(false);

        // The custom, error and empty views all retry the same way, through reloadData.
        statusLayoutManager = StatusLayoutManageUtils.getBuilder(findViewInRoot(R.id.statuslayout))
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
                        reloadData();
                    }
                })
                .build();
    }

    private void bindTitleAndClicks() {
        // The initial label and the placeholder summary are shown until the first load succeeds.
        tvDayNight.setText("日间");
        setSummaryText(null, null, null, null, null);
        // Both views go through NoDoubleClickLisetener with this fragment as target; onClick tells
        // them apart by view id.
        tvComTitle.setOnClickListener(new NoDoubleClickLisetener(this));
        tvDayNight.setOnClickListener(new NoDoubleClickLisetener(this));
    }


    /**
     * Returns this so the call can be chained after newInstance.
     */
    public PatrolRecordHNDayNightStatusFragment setPendingId(Long pendingId) {
        this.pendingId = pendingId;
        return this;
    }

    private void setSummaryText(String totalSection, String totalLine, String totalReal,
                                String completeRate, String needQty) {
        // Null or empty values become "-" before the unit is appended, so null gives "负责路线：-条".
        // needQty instead falls back to "-%" and gets no suffix. Each value is highlighted in
        // colorPrimary inside its labelled string.
        totalSection = !TextUtils.isEmpty(totalSection) ? totalSection : "-";
        totalSection = totalSection + "条";
        totalLine = !TextUtils.isEmpty(totalLine) ? totalLine : "-";
        totalLine = totalLine + "段";
        totalReal = !TextUtils.isEmpty(totalReal) ? totalReal : "-";
        totalReal = totalReal + "段";
        completeRate = !TextUtils.isEmpty(completeRate) ? completeRate : "-";
        completeRate = completeRate + "%";
        needQty = !TextUtils.isEmpty(needQty) ? needQty : "-%";
        String totalSectionStr = "负责路线：" + totalSection;
        SpannableStringUtils.highlightTextStyled(totalSectionStr, totalSection, tvLineTotal, R.color.colorPrimary, (int) tvRoadTotal.getTextSize(), false);

        String totalLineStr = "负责路段：" + totalLine;
        SpannableStringUtils.highlightTextStyled(totalLineStr, totalLine, tvRoadTotal, R.color.colorPrimary, (int) tvRoadTotal.getTextSize(), false);

        String totalRealStr = "已巡查：" + totalReal;
        SpannableStringUtils.highlightTextStyled(totalRealStr, totalReal, tvInspected, R.color.colorPrimary, (int) tvInspected.getTextSize(), false);

        String completeRateStr = "已完成：" + completeRate;
        SpannableStringUtils.highlightTextStyled(completeRateStr, completeRate, tvCompleted, R.color.colorPrimary, (int) tvCompleted.getTextSize(), false);

        String needQtyStr = "达标次数/需达标次数：" + needQty;
        SpannableStringUtils.highlightTextStyled(needQtyStr, needQty, tvTargetRatio, R.color.colorPrimary, (int) tvTargetRatio.getTextSize(), false);
    }
}
