/*
 * Shows the patrol completion of each child road section under one road line. start() packs the
 * PerformanceInfo, user name and id and line level into extras, and init() reads them and fills
 * the header and the status view. When a PerformanceInfo is present, the road sections for its
 * path code are fetched, and each child entry whose section code matches a returned road gets that
 * road's start-and-end name and distance. The child list is then handed to PatrolStatusView. If
 * the fetch fails, the same list is still shown, only without those added fields.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.widget.PatrolStatusView;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PerformanceInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;

import java.util.List;

/**
 * 路线下子路段的巡查完成度
 */
public class StatisticalPatrolChildRoadCompletionActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private TextView lineLvView;
    private TextView lineNameView;
    private TextView lineCodeView;
    private TextView userNameView;
    private PatrolStatusView statusView;

    private RelativeLayout statusLayout;
    private StatusLayoutManager statusManager;
    /**
     * When this is null no sections are loaded, and the line name and code stay empty.
     */
    private PerformanceInfo performanceInfo;
    private String userName;
    private int userId;
    private String lineLv;

    private ConstraintLayout lineInfoLayout;


    @Override
    public int setContentViewId() {
        return R.layout.road_activity_statistical_patrol_child_road_completion;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        readIntentExtras();

        initView();
    }

    private void readIntentExtras() {
        performanceInfo = (PerformanceInfo) getIntent().getSerializableExtra("performanceInfo");
        userName = getIntent().getStringExtra("userName");
        // The user id defaults to 0 when the extra is missing.
        userId = getIntent().getIntExtra("userId", 0);
        lineLv = getIntent().getStringExtra("lineLv");
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        titleView = (TextView) findView(R.id.toolbar_title);
        lineLvView = (TextView) findView(R.id.tv_line_lv);
        lineNameView = (TextView) findView(R.id.tv_line_name);
        lineCodeView = (TextView) findView(R.id.tv_line_code);
        userNameView = (TextView) findView(R.id.tv_user_name);
        statusView = (PatrolStatusView) findView(R.id.statusView);
        statusLayout = (RelativeLayout) findView(R.id.statusLayout);
        lineInfoLayout = (ConstraintLayout) findView(R.id.cl_line_info);
    }

    /**
     * 跳转到路段巡查完成度页面
     */
    public static void start(Activity mActivity, PerformanceInfo performanceInfo, String userName, int userId, String lineLv) {
        Intent intent = new Intent(mActivity, StatisticalPatrolChildRoadCompletionActivity.class);
        intent.putExtra("performanceInfo", performanceInfo);
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        intent.putExtra("lineLv", lineLv);
        mActivity.startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // The title is just the completion string when userName is empty; otherwise the name and
        // two spaces come before it, as in "name  completion".
        initToolbar(toolbar, titleView, (TextUtils.isEmpty(userName) ? "" : userName + "  ") + CommonUtils.getString(R.string.inspection_completion));
        ((ImageView) findView(R.id.iv170)).setImageResource(UserHelper.getCompletionSpeedIcon());

        //非YHT用户才显示
        findView(R.id.textView175).setVisibility(UserHelper.isYHT() ? View.GONE : View.VISIBLE);
        lineLvView.setText(lineLv);
        userNameView.setText(userName);

        // The status view is fixed open at full height with its expand switch hidden, because this
        // page shows only the one list.
        statusView.setSwitchVisible(false);
        statusView.setExpanded(true);
        // The status view is given the user's name and id along with its data.
        statusView.setUserContext(userName, userId);
        statusView.setFullHeight();

        // Wraps statusLayout so that loading and content states can be switched while the request
        // runs.
        statusManager = StatusLayoutManageUtils.createPatrolCompletionLayout(statusLayout)
                .build();

        if (performanceInfo != null) {
            lineCodeView.setText(performanceInfo.getRdPathCode());
            lineNameView.setText(performanceInfo.getRdPathName());
            // The fetch is started only after the status manager exists, because its first step
            // calls showLoading().
            loadRoadSections();
        }
    }

    /**
     * 根据路线编码获取路段
     */
    private void loadRoadSections() {
        // Loading stays visible until one of the callbacks below calls showContent().
        statusManager.showLoading();
        PatrolServiceManage.getRoadSectionByPathCode(getClass().getSimpleName(),
                null,
                null,
                performanceInfo.getRdPathCode(),
                false,
                false,
                true,
                new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {
                    @Override
                    public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                        super.error(responeThrowable);
                        // On failure the content is still shown and the toast adds the error
                        // message after the fixed text.
                        statusManager.showContent();
                        ToastUtil.showToast(instance, CommonUtils.getString(R.string.failed_to_get_the_name_of_the_road_section) + "，" + responeThrowable.getMessage());
                        // The children are still shown with whatever names and distances they
                        // already carried.
                        showChildSections();
                    }


                    @Override
                    public void onSucceed(HttpResult<List<PatrolRoad>> result) {
                        statusManager.showContent();

                        List<PatrolRoad> data = result.getData();

                        //循环所有的路段
                        for (PatrolRoad p : data) {
                            //循环绑定的赋值给结果
                            for (PerformanceInfo r : performanceInfo.getChildSectionDocVOList()) {
                                if (r.getRdSectionCode().equals(p.getCode())) {
                                    r.setRoadStartEndName(p.getRoadName());
                                    r.setRoadDistance(p.getDistance());
                                }
                            }
                        }
                        showChildSections();
                    }
                });
    }

    /**
     * 展示子级路段集合
     */
    public void showChildSections() {
        // Labels the two extra columns for start-and-end name and section number before the data
        // is set.
        statusView.setDisTexts(CommonUtils.getString(R.string.start_and_end_of_road_section), CommonUtils.getString(R.string.section_number));
        // Reads the child list at call time, so it shows whatever the success loop wrote into
        // those same objects.
        statusView.setData(performanceInfo.getChildSectionDocVOList(), "");
    }
}
