/*
 * Loads patrol status for the menuId passed in the arguments and shows it in three parts:
 * road-type groups as selectable tags in rv_roadtype, the road lines of the selected groups in
 * rv_list, and summary totals in the header TextViews. loadData fetches the groups and tags each
 * line with its group's road type. It keeps earlier tag selections by matching roadType, replaces
 * hnStatusBeans and roadLines, and recomputes the totals through countData. Tag taps go through
 * onItemSelect, which rebuilds roadLines from the current selection flags. Tapping a line opens
 * CPPatrolRoadDetailActivity, and a result code of 211 from there triggers a reload.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.cp;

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
import com.pelbelix.patrol.patrol.ui.patrol.adapter.cp.CPPatrolLineStatusAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.cp.CPPatrolRoadDetailActivity;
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
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * desc : cp.巡查记录-巡查状态
 */
public class PatrolRecordCPStatusFragment extends BaseSingleLodingFragment implements View.OnClickListener, OnNoDoubleClickLisetener,StatusRoadTypeAdapter.OnSelectListener, BaseRecycleViewAdapter_T.OnItemClickListner {

    private TextView tv_com_title, tv_road_total, tv_line_total;
    private TextView tv_yxc, tv_ywc,
            tv_db_div_zdb;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_roadtype, rv_list;
    private StatusRoadTypeAdapter adapter;
    private CPPatrolLineStatusAdapter adapter_list;
    private int menuId;
    /**
     * Lines currently shown in rv_list. onItemSelect and loadData replace this list rather than
     * change it in place, so each of them hands the new list to adapter_list.setData.
     */
    private List<PatrolRoadLine> roadLines = new ArrayList<>();
    /**
     * Groups from the last successful load. Their isSelect flags are read back on the next load to
     * restore the selection, and countData reads the completion rate from the first group only.
     */
    private List<PatrolHNStatusBean> hnStatusBeans = new ArrayList<>();
    private boolean firstLoad = true;
    private Long requestId;
    /**
     * 状态布局管理
     */
    private StatusLayoutManager statusLayoutManager;

    private void initListeners() {
        // All-null arguments render placeholders such as "-条" until data arrives. This reads the
        // TextViews, so findViews must already have run.
        setContent(null, null, null, null, null);
        tv_com_title.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    public static PatrolRecordCPStatusFragment newInstance(int menuId) {
        Bundle bundle = new Bundle();
        bundle.putInt("menuId", menuId);
        PatrolRecordCPStatusFragment patrolRecordStatusFragment = new PatrolRecordCPStatusFragment();
        patrolRecordStatusFragment.setArguments(bundle);
        return patrolRecordStatusFragment;
    }

    /**
     * Each empty argument becomes "-" followed by its unit; dbNum has no unit appended and falls
     * back to "-%". Only the value part of each label is highlighted in colorPrimary.
     */
    private void setContent(String roadSize, String xcNum, String yxc, String ywc, String dbNum) {
        String rs = (TextUtils.isEmpty(roadSize) ? "-" : roadSize) + "条";
        String xc = (TextUtils.isEmpty(xcNum) ? "-" : xcNum) + "段";
        String ycx = (TextUtils.isEmpty(yxc) ? "-" : yxc) + "段";
        String ywcs = (TextUtils.isEmpty(ywc) ? "-" : ywc) + "%";
        String dbNums = TextUtils.isEmpty(dbNum) ? "-%" : dbNum;
        SpannableStringUtils.highlightTextStyled("负责路线：" + rs, rs, tv_line_total, R.color.colorPrimary, (int) tv_road_total.getTextSize(), false);
        SpannableStringUtils.highlightTextStyled("负责路段：" + xc, xc, tv_road_total, R.color.colorPrimary, (int) tv_road_total.getTextSize(), false);
        SpannableStringUtils.highlightTextStyled("已巡查：" + ycx, ycx, tv_yxc, R.color.colorPrimary, (int) tv_yxc.getTextSize(), false);
        SpannableStringUtils.highlightTextStyled("已完成：" + ywcs, ywcs, tv_ywc, R.color.colorPrimary, (int) tv_ywc.getTextSize(), false);
        SpannableStringUtils.highlightTextStyled("达标次数/需达标次数：" + dbNums, dbNums, tv_db_div_zdb, R.color.colorPrimary, (int) tv_db_div_zdb.getTextSize(), false);
    }

    /**
     * 统计
     */
    private void countData() {
        // size is the number of lines, childSize the sum of their child sections, and haveSize the
        // sum of hadCount, with null counted as 0.
        int size = roadLines.size();
        int childSize = 0;
        int haveSize = 0;
        for (PatrolRoadLine line : roadLines) {
            childSize += line.getChildSection().size();
            haveSize += line.getHadCount() == null ? 0 : line.getHadCount();
        }
        String yxc = "" + haveSize;
        // For example, two lines with 3 and 5 sections and hadCount 2 and null give childSize 8
        // and haveSize 2, so ywc is the formatted ratio of 2 to 8. A zero on either side yields
        // "0.00" without dividing, which also avoids dividing by zero.
        String ywc = (haveSize == 0 || childSize == 0) ? "0.00" : StringUtil.formatDecimal(BigDecimalUtil.divide(haveSize, childSize)).toString();
        // An empty or missing rate becomes "", which setContent then shows as "-%".
        String dbNum = (hnStatusBeans != null && !hnStatusBeans.isEmpty()) ? (TextUtils.isEmpty(hnStatusBeans.get(0).getCompleteRate()) ? "" : hnStatusBeans.get(0).getCompleteRate()) : "";
        setContent("" + size, "" + childSize, yxc, ywc, dbNum);
    }

    private void refreshData() {
        // Used by status-layout retry clicks and onReload, so the loading view replaces the
        // content. Pull-to-refresh calls loadData directly and keeps the list visible.
        statusLayoutManager.showLoading();
        loadData();
    }

    private void initViews() {
        // Both adapters receive the field lists at construction; later replacements of those
        // fields reach them only through setData.
        adapter = new StatusRoadTypeAdapter(activity, R.layout.road_recycle_item_filtrate_tag3, hnStatusBeans);
        rv_roadtype.setAdapter(adapter);
        adapter.setSelectListener(this);
        adapter_list = new CPPatrolLineStatusAdapter(activity, R.layout.road_recycle_item_cp_patrolrecordstatus_item, roadLines);
        rv_list.setAdapter(adapter_list);
        adapter_list.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Load-more is off because one request returns every group and line.
        refreshLayout.setEnableLoadMore(false);

        // Built last. Its child-click callbacks all retry through refreshData, and onReload checks
        // it for null because it does not exist before this runs.
        statusLayoutManager = StatusLayoutManageUtils.newBuilder(findViewInRoot(R.id.statuslayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View v) {
                        refreshData();
                    }

                    @Override
                    public void onErrorChildClick(View v) {
                        refreshData();
                    }

                    @Override
                    public void onEmptyChildClick(View v) {
                        refreshData();
                    }
                })
                .build();
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initListeners();
        initViews();
    }

    public void findViews() {
        tv_com_title = (TextView) findViewInRoot(R.id.tv_com_title);
        tv_road_total = (TextView) findViewInRoot(R.id.tv_road_total);
        tv_line_total = (TextView) findViewInRoot(R.id.tv_line_total);
        tv_yxc = (TextView) findViewInRoot(R.id.tv_yxc);
        tv_ywc = (TextView) findViewInRoot(R.id.tv_ywc);
        tv_db_div_zdb = (TextView) findViewInRoot(R.id.tv_db_div_zdb);

        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
        rv_roadtype = (RecyclerView) findViewInRoot(R.id.rv_roadtype);
        rv_list = (RecyclerView) findViewInRoot(R.id.rv_list);
    }

    @Override
    public void initData() {
        findViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_patrol_record_cp_status;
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
    public void onReload() {
        if (statusLayoutManager != null) {
            refreshData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result code equals 211; any other result leaves the data as it is.
        if (resultCode == 211) {
            onReload();
        }
    }

    @Override
    public void onClick(View v) {
        //周期内完成情况/总巡查次数
        if (v.getId() == R.id.tv_com_title) {
            ToastUtil.showToast(activity, "周期内完成情况/总巡查次数");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to -1 when the key is absent, and stays 0 when there are no arguments at
            // all.
            menuId = bundle.getInt("menuId", -1);
        }
    }

    @Override
    public void onItemSelect(View view, int position, PatrolHNStatusBean item) {
        // position and item are not used. Selection is read from every group's flag, so several
        // tags can contribute lines at once.
        boolean hasSelect = false;
        List<PatrolRoadLine> selectData = new ArrayList<>(), noSelectData = new ArrayList<>();
        for (PatrolHNStatusBean bean : hnStatusBeans) {
            if (bean.isSelect()) {
                hasSelect = true;
                selectData.addAll(bean.getList());
            }
            noSelectData.addAll(bean.getList());
        }
        // With no tag selected, every line is shown. For example, group A with 2 lines selected
        // and group B with 3 lines gives 2 lines, and with nothing selected it gives 5.
        if (!hasSelect) {
            selectData = noSelectData;
        }
        roadLines = selectData;
        adapter_list.setData(roadLines);
        countData();
    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        //进入巡查明细
        CPPatrolRoadDetailActivity.start(activity, (PatrolRoadLine) data, menuId);
    }

    /**
     * 获取状态列表巡查记录。。
     */
    private void loadData() {
        // The class's simple name is passed as the first argument, and menuId goes through
        // PatrolConstant.toIntegerValue before the request.
        PatrolServiceManager.getHNAppInspectDoc(this.getClass().getSimpleName(), null, null, PatrolConstant.toIntegerValue(menuId), new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>() {

            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                // requestId is cleared in both callbacks, so a value set through setRequestId
                // lasts only until the next load finishes.
                requestId = null;
                super.error(ex);
                // The error view's child click retries through refreshData. finishRefresh(false)
                // runs only when a pull-to-refresh is in progress.
                statusLayoutManager.showError();
                ToastUtil.showStyledToast(activity, ex.message);
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> result) {
                requestId = null;
                refreshLayout.finishRefresh(true);
                // Null or empty data shows the empty view and leaves the previous lists and totals
                // untouched.
                if (result.getData() == null || result.getData().isEmpty()) {
                    statusLayoutManager.showEmpty();
                } else {
                    List<PatrolHNStatusBean> tempRes = result.getData();
                    List<PatrolRoadLine> roadLinesTemp = new ArrayList<>();
                    for (PatrolHNStatusBean statusBean : tempRes) {
                        // Each line is stamped with its group's road type and name, so the lines
                        // still carry their type when lists from several groups are merged.
                        for(PatrolRoadLine line : statusBean.getList()) {
                            line.setRoadType(statusBean.getRoadType());
                            line.setRoadTypeName(statusBean.getRoadTypeName());
                        }
                    }
                    boolean hasSelect = false;
                    // Restores the selection: each group that was selected before marks the new
                    // groups with an equal roadType as selected and collects their lines.
                    for (PatrolHNStatusBean bean : hnStatusBeans) {
                        if (bean.isSelect()) {
                            hasSelect = true;
                            for (PatrolHNStatusBean bean2 : tempRes) {
                                if (bean.getRoadType().equals(bean2.getRoadType())) {
                                    bean2.setSelect(true);
                                    roadLinesTemp.addAll(bean2.getList());
                                }
                            }
                        }
                    }
                    // Without a restored selection, the lines of all groups are shown.
                    if (!hasSelect) {
                        if (firstLoad) {
                            firstLoad = false;
                            for (PatrolHNStatusBean bean : tempRes) {
                                roadLinesTemp.addAll(bean.getList());
                            }
                        } else {
                            for (PatrolHNStatusBean bean : tempRes) {
                                roadLinesTemp.addAll(bean.getList());
                            }
                        }
                    }
                    // The fields are swapped only after the selection flags are copied, so the tag
                    // adapter shows the restored selection.
                    hnStatusBeans = tempRes;
                    roadLines = roadLinesTemp;
                    adapter.setData(hnStatusBeans);
                    adapter_list.setData(roadLines);
                    countData();
                    statusLayoutManager.showContent();
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public PatrolRecordCPStatusFragment setRequestId(Long requestId) {
        this.requestId = requestId;
        return this;
    }
}
