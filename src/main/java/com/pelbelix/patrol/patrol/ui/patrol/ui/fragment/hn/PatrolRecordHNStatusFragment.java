/*
 * Shows patrol completion status grouped by road type: one request to
 * PatrolServiceManager.getHNAppInspectDoc returns road-type beans, each holding its patrol lines.
 * The beans become selectable tags in rv_roadtype, and their lines are flattened into rv_list.
 * Selecting tags narrows the line list to the chosen types, or to all lines when none is chosen.
 * After every change, refreshSummary recomputes the counts and pushes them through updateSummary
 * into five highlighted TextViews. A StatusLayoutManager switches between loading, empty, error
 * and content views. Pull-to-refresh and the status views' child clicks both re-run the request.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment.hn;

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
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * Acts as its own listener for title clicks, road-type tag selection and line item clicks, so all
 * UI events return to this fragment.
 */
public class PatrolRecordHNStatusFragment extends BaseSingleLodingFragment implements View.OnClickListener, OnNoDoubleClickLisetener,
        StatusRoadTypeAdapter.OnSelectListener, BaseRecycleViewAdapter_T.OnItemClickListner {
    private StatusRoadTypeAdapter statusRoadTypeAdapter;
    private TextView zb_tv;
    private TextView div_dis_tv;
    private TextView div_line_tv;
    private TextView already_check_num_tv;
    private TextView finish_num_tv;
    private TextView rate_num_tv;
    private StatusLayoutManager manager;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_roadtype;
    private RecyclerView rv_list;
    private HNPatrolLineStatusAdapter adapter;
    //rv_list下面的数据
    private List<PatrolRoadLine> statusRoadLinesBeans = new ArrayList<>();
    //rv_roadtype下面的数据
    private List<PatrolHNStatusBean> statusRoadTypes = new ArrayList<>();
    /**
     * Set through setPendingRequestId and reset to null when any request finishes, whether it
     * succeeds or fails.
     */
    private Long requstId;
    /**
     * Comes from the "menuId" argument, or -1 when that key is absent; it is sent with the request
     * and passed to the detail screen.
     */
    private int menuId;
    /**
     * Cleared by the first response that arrives with no tag selected.
     */
    private boolean isFirstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_patrol_record_hn_status;
    }


    @Override
    public void onInitComplete() {

    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both calls use views found in initData (zb_tv, rv_roadtype, rv_list, refreshLayout), so
        // initData must have run before this method.
        initTitleAndSummary();

        setupViews();
    }


    @Override
    public void initData() {
        zb_tv = (TextView) findViewInRoot(R.id.tv_com_title);
        div_dis_tv = (TextView) findViewInRoot(R.id.tv_road_total);
        div_line_tv = (TextView) findViewInRoot(R.id.tv_line_total);
        already_check_num_tv = (TextView) findViewInRoot(R.id.tv_yxc);
        finish_num_tv = (TextView) findViewInRoot(R.id.tv_ywc);
        rate_num_tv = (TextView) findViewInRoot(R.id.tv_db_div_zdb);
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
        rv_roadtype = (RecyclerView) findViewInRoot(R.id.rv_roadtype);
        rv_list = (RecyclerView) findViewInRoot(R.id.rv_list);
    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onReload() {
        // manager is built only in setupViews, so a reload before the views are set up does
        // nothing.
        if (manager != null) {
            reloadData();
        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    private void initTitleAndSummary() {
        // All values are null, so every field first shows the "-" placeholder until data arrives.
        updateSummary(null, null, null, null, null);
        zb_tv.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    public static PatrolRecordHNStatusFragment newInstance(int menuId) {
        Bundle args = new Bundle();
        // Read back in onCreate; putting it in the arguments Bundle rather than a field keeps it
        // when the system recreates the fragment.
        args.putInt("menuId", menuId);
        PatrolRecordHNStatusFragment fragment = new PatrolRecordHNStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void reloadData() {
        // Shows the loading view first so the old content or error view is replaced while the
        // request is running.
        manager.showLoading();
        requestPatrolData();
    }

    private void setupViews() {
        // Both adapters start on the fragment's list instances; later updates swap in new lists
        // through setData.
        statusRoadTypeAdapter = new StatusRoadTypeAdapter(activity, R.layout.road_recycle_item_filtrate_tag3, statusRoadTypes);
        rv_roadtype.setAdapter(statusRoadTypeAdapter);
        statusRoadTypeAdapter.setSelectListener(this);
        adapter = new HNPatrolLineStatusAdapter(activity, R.layout.road_recycle_item_hn_patrolrecordstatus_item, statusRoadLinesBeans);
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestPatrolData();
            }
        });
        // Only pull-to-refresh is used here; loading more is turned off.
        refreshLayout.setEnableLoadMore(false);
        // The custom, error and empty child clicks all lead to the same reload, so any retry
        // button on the status views repeats the full request.
        manager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.statuslayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(@Nullable View view) {
                reloadData();
            }

            @Override
            public void onErrorChildClick(@Nullable View view) {
                reloadData();
            }

            @Override
            public void onEmptyChildClick(@Nullable View view) {
                reloadData();
            }
        }).build();
    }

    public PatrolRecordHNStatusFragment setPendingRequestId(Long pendingRequestId) {
        this.requstId = pendingRequestId;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.menuId = arguments.getInt("menuId", -1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 211 from a screen started by this fragment triggers a full reload.
        if (resultCode == 211) {
            onReload();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_com_title) {
            // The toast explains the title metric: completion within the period over the total
            // number of patrols.
            ToastUtil.showStyledToast(activity, "周期内完成情况/总巡查次数");
        }
    }

    private void refreshSummary() {
        // Summary example: lines with 2, 4 and 0 child sections and hadCount values 1, 2 and null
        // give 3 lines, 6 sections and 3 checked. The rate is StringUtil.formatDecimal of 3/6.
        int div_dis = statusRoadLinesBeans.size();
        int div_line = 0;
        int already_check_num = 0;
        for (PatrolRoadLine statusbean : statusRoadLinesBeans) {
            div_line = div_line + statusbean.getChildSection().size();
            already_check_num = already_check_num + (statusbean.getHadCount() == null ? 0 : statusbean.getHadCount());
        }
        int finish_num = already_check_num;
        String rate_num = "";
        // Skips the division when either value is zero, so an empty list shows "0.00".
        if (finish_num == 0 || div_line == 0) {
            rate_num = "0.00";
        } else {
            rate_num = StringUtil.formatDecimal(BigDecimalUtil.divide(finish_num, div_line)).toString();
        }
        String zb_num = "";
        // The completion ratio always comes from the first road-type bean, whatever tags are
        // selected.
        if (statusRoadTypes != null && !statusRoadTypes.isEmpty() && !TextUtils.isEmpty(statusRoadTypes.get(0).getCompleteRate())) {
            zb_num = statusRoadTypes.get(0).getCompleteRate();
        }
        updateSummary("" + div_dis, "" + div_line, "" + already_check_num, rate_num, zb_num);
    }

    @Override
    public void onItemSelect(View view, int position, PatrolHNStatusBean patrolHNStatusBean) {
        // Reads each bean's own select flag and ignores the position and bean passed in. The
        // result is the union of the selected types' lines in tag order, or every line when
        // nothing is selected.
        List<PatrolRoadLine> list = new ArrayList<>();
        boolean isSelect = false;
        List<PatrolRoadLine> aLlList = new ArrayList<>();

        for (PatrolHNStatusBean hnStatusBean : statusRoadTypes) {
            if (hnStatusBean.isSelect()) {
                list.addAll(hnStatusBean.getList());
                isSelect = true;
            }
            aLlList.addAll(hnStatusBean.getList());
        }
        if(!isSelect){
            list=aLlList;
        }
        statusRoadLinesBeans = list;
        adapter.setData(statusRoadLinesBeans);
        refreshSummary();
    }

    @Override
    public void onItemClick(View view, int position, Object o) {
        // The clicked item is cast to PatrolRoadLine, because rv_list's adapter holds only those.
        HNPatrolRoadDetailActivity.start(activity, (PatrolRoadLine) o, menuId);
    }

    private void updateSummary(String div_dis, String div_line, String already_check_num, String finish_num, String zd_num) {
        // Empty or null values become "-" (and "-%" for the ratio), so the labels never show
        // "null".
        div_dis = TextUtils.isEmpty(div_dis) ? "-" : div_dis;
        div_line = TextUtils.isEmpty(div_line) ? "-" : div_line;
        already_check_num = TextUtils.isEmpty(already_check_num) ? "-" : already_check_num;
        finish_num = TextUtils.isEmpty(finish_num) ? "-" : finish_num;
        zd_num = TextUtils.isEmpty(zd_num) ? "-%" : zd_num;
        // 用主题色标出各项数值
        String text1 = "负责路线：" + div_dis + "条";
        // Only the value with its unit suffix is coloured with colorPrimary; the label text keeps
        // the view's normal style.
        SpannableStringUtils.highlightTextStyled(text1, div_dis + "条", div_line_tv, R.color.colorPrimary, (int) (div_dis_tv.getTextSize()), false);
        String text2 = "负责路段：" + div_line + "段";
        SpannableStringUtils.highlightTextStyled(text2, div_line + "段", div_dis_tv, R.color.colorPrimary, (int) (div_dis_tv.getTextSize()), false);
        String text3 = "已巡查：" + already_check_num + "段";
        SpannableStringUtils.highlightTextStyled(text3, already_check_num + "段", already_check_num_tv, R.color.colorPrimary, (int) (already_check_num_tv.getTextSize()), false);
        String text4 = "已完成：" + finish_num + "%";
        SpannableStringUtils.highlightTextStyled(text4, finish_num + "%", finish_num_tv, R.color.colorPrimary, (int) (finish_num_tv.getTextSize()), false);
        String text5 = "达标次数/需达标次数：" + zd_num;
        SpannableStringUtils.highlightTextStyled(text5, zd_num, rate_num_tv, R.color.colorPrimary, (int) (rate_num_tv.getTextSize()), false);
    }

    private void requestPatrolData() {
        PatrolServiceManager.getHNAppInspectDoc(getClass().getSimpleName(), null, null, PatrolConstant.toIntegerValue(menuId), new HttpResultSubscriber<UploadHttpResult<List<PatrolHNStatusBean>>>() {
            @Override
            public void onSucceed(UploadHttpResult<List<PatrolHNStatusBean>> listUploadHttpResult) {
                // The refresh indicator is finished first, so it also stops on the empty-result
                // path below.
                requstId = null;
                refreshLayout.finishRefresh(true);
                // On an empty response only the empty view is shown; the old lists and tags stay
                // as they were.
                if (listUploadHttpResult.getData() == null || listUploadHttpResult.getData().isEmpty()) {
                    manager.showEmpty();
                    return;
                }
                List<PatrolHNStatusBean> data = listUploadHttpResult.getData();
                List<PatrolRoadLine> alls = new ArrayList<>();
                for (PatrolHNStatusBean hnStatusBean : data) {
                    // Copies the group's road type onto each line, so a line carries its type
                    // after the lists are flattened.
                    for (PatrolRoadLine patrolRoadLine : hnStatusBean.getList()) {
                        patrolRoadLine.setRoadType(hnStatusBean.getRoadType());
                        patrolRoadLine.setRoadTypeName(hnStatusBean.getRoadTypeName());
                    }
                }
                boolean isSelect = false;
                // Carries the previous tag selection over to the new beans by matching roadType,
                // and collects the lines of the matched types. If a selected type is missing from
                // the new data, isSelect is still set and the list can come out empty.
                for (PatrolHNStatusBean bean : statusRoadTypes) {
                    if (bean.isSelect()) {
                        for (PatrolHNStatusBean statusBean : data) {
                            if (bean.getRoadType().equals(statusBean.getRoadType())) {
                                statusBean.setSelect(true);
                                alls.addAll(statusBean.getList());
                            }
                        }
                        isSelect = true;
                    }
                }
                // Both branches add every line; the only difference is that the first load clears
                // isFirstLoad.
                if (!isSelect) {//都没选中或者 第一次加载
                    if(isFirstLoad){
                        isFirstLoad=false;
                        for (PatrolHNStatusBean statusBean : data) {
                            alls.addAll(statusBean.getList());
                        }
                    }else{
                        for (PatrolHNStatusBean statusBean : data) {
                            alls.addAll(statusBean.getList());
                        }
                    }
                }
                // The new beans replace the old ones only after the selection is copied, because
                // the loop above reads the select flags of the old beans.
                statusRoadTypes = data;
                statusRoadLinesBeans = alls;
                statusRoadTypeAdapter.setData(statusRoadTypes);
                adapter.setData(statusRoadLinesBeans);
                refreshSummary();
                manager.showContent();
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable exception) {
                requstId = null;
                super.error(exception);
                manager.showError();
                ToastUtil.showToast(activity, exception.message);
                // finishRefresh(false) is called only during an active pull-to-refresh; a reload
                // started from the status layout leaves the refresh header alone.
                if (RefreshState.Refreshing == refreshLayout.getState()) {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

}
