/*
 * Shows the sections of one patrol road line and opens a patrol-record popup when a section is
 * tapped. The caller passes the line through DataHolder in start. init then reads and clears it,
 * fills the header views, and builds the adapter and status layout. After that, refreshContent
 * either shows the line's child sections or the empty state. Tapping a section reuses one popup,
 * and a selection in it opens the record activity for that whole day. Every retry click on the
 * status layout runs refreshContent again.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.hn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.hn.HNPatrolRoadStatusAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.pop.HNRoadPatrolRecordPop;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.RoadPerformancePatrolRecordActivity;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.utils.spannableString.custom.RoundBackgroundColorSpan;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

public class HNPatrolRoadDetailActivity extends BaseActivity implements BaseRecycleViewAdapter_T.OnItemClickListner, OnNoDoubleClickLisetener {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView lineName, lineCode, completionCount;
    private RecyclerView recyclerView;
    private RelativeLayout statusLayout;
    private StatusLayoutManager statusLayoutManager;

    private PatrolRoadLine roadLine;
    private HNPatrolRoadStatusAdapter statusAdapter;
    private HNRoadPatrolRecordPop recordPop;
    private int menuId;
    private Long userId;
    private Long selectTime;
    private List<PatrolRoad> roads = new ArrayList<>();

    /**
     * With no line handed over, only the empty state is possible. Otherwise the data is already in
     * memory, so loading is shown just until loadRoadSections switches to content.
     */
    private void refreshContent() {
        if (roadLine != null) {
            statusLayoutManager.showLoading();
            loadRoadSections();
        } else {
            statusLayoutManager.showEmpty();
        }
    }

    /**
     * Prefers the value PatrolConstant maps menuId to and falls back to the raw menuId. For
     * example, if toIntegerValue returns null for menuId 5, the type is 5.
     */
    private Integer getPatrolType() {
        Integer patrolType = PatrolConstant.toIntegerValue(menuId);
        return patrolType != null ? patrolType : menuId;
    }

    /**
     * The line travels through DataHolder rather than the Intent, so it is set here before the new
     * activity reads it in readIntentExtras. Only menuId goes into the extras.
     */
    public static void start(Activity activity, PatrolRoadLine roadLine, int menuId) {
        Intent intent = new Intent(activity, HNPatrolRoadDetailActivity.class);
        intent.putExtra("menuId", menuId);
        DataHolder.setData(roadLine);
        activity.startActivity(intent);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_hn_patrol_road_detail;
    }

    /**
     * 读取 Intent 参数
     */
    private void readIntentExtras() {
        roadLine = (PatrolRoadLine) DataHolder.getData();
        // Clears the holder right after reading, so the handed-over line is consumed by this
        // activity alone.
        DataHolder.setData(null);
        menuId = getIntent().getIntExtra("menuId", -1);
        // getLongExtra returns a primitive, so userId is never null here. start puts neither
        // userId nor selectTime, so launches through start get -1 and fall back to the logged-in
        // user.
        userId = (getIntent().getLongExtra("userId",-1));
        selectTime = (getIntent().getLongExtra("selectTime", -1));
        if (userId==null||userId< 0) {
            userId = Long.valueOf(UserHelper.getUserid());
        }
        // A non-positive time becomes null. For example, the default -1 means the popup gets no
        // selected time.
        if (selectTime == null || selectTime <= 0) selectTime = null;
    }

    /**
     * 初始化状态布局与适配器
     */
    private void setupStatusLayout() {
        // The adapter starts on the empty roads list; loadRoadSections later hands it the line's
        // child sections.
        statusAdapter = new HNPatrolRoadStatusAdapter(instance, R.layout.road_recycle_item_hn_patrolrecordstatus_road_item, roads);
        recyclerView.setAdapter(statusAdapter);
        statusAdapter.setOnItemClickListener(this);
        // All three status-child clicks (custom, error, empty) retry the same way.
        statusLayoutManager = StatusLayoutManageUtils.newBuilder(statusLayout)
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        refreshContent();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        refreshContent();
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        refreshContent();
                    }
                }).build();
    }

    /**
     * 从 roadLine 加载路段数据并显示
     */
    private void loadRoadSections() {
        // The field is replaced with the line's own child list rather than filled, and the adapter
        // is given that same list.
        roads = roadLine.getChildSection();
        statusAdapter.setData(roads);
        statusLayoutManager.showContent();
    }

    /**
     * The popup is built once, capturing the patrol type, userId and selectTime at first use.
     * Later taps only load the tapped section into it and show it again.
     */
    private void showRecordPop(PatrolRoad roadSection) {
        if (recordPop == null) {
            recordPop = new HNRoadPatrolRecordPop(instance)
                    .create(getPatrolType(), userId, selectTime)
                    .setSelectListener((time, road, detailInfo) -> {
                        // The picked millis are reduced to a yyyy-MM-dd day D, and the record
                        // screen is asked for "D 00:00:00" to "D 23:59:59", so the whole day is
                        // covered.
                        String formattedTime = DateTimeUtil.formatMillis(time, "yyyy-MM-dd");
                        RoadPerformancePatrolRecordActivity.start(instance, userId.intValue(),
                                road.getRdPathName(), road.getSectionId(), road.getDistance(),
                                road.getCode(), road.getRoadName(),
                                formattedTime + " 00:00:00",
                                formattedTime + " 23:59:59", getPatrolType());
                    });
        }
        recordPop.loadPatrolRoad(roadSection);
        recordPop.show();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The order is required: extras must be read before initView uses roadLine and menuId.
        // setupStatusLayout must also create statusLayoutManager before refreshContent calls it.
        readIntentExtras();
        initView();
        setupStatusLayout();
        refreshContent();
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        lineName = findView(R.id.tv_line_name);
        lineCode =  findView(R.id.tv_line_code);
        completionCount =  findView(R.id.tv_line_com);
        recyclerView = findView(R.id.rv_list);
        statusLayout =  findView(R.id.statusLayout);
    }

    private void initView(){
        initToolbar(toolbar,toolbarTitle,"路段明细");
        TextView patrolFrequency =  findView(R.id.tv4);
        // The label's wording depends on PatrolConstant.isNewVersion(menuId).
        patrolFrequency.setText(PatrolConstant.isNewVersion(menuId)? "巡查频次":"巡检频次");
        if (roadLine!=null){
            lineCode.setText(StringUtil.emptyToDash(roadLine.getCode()));
            lineName.setText(StringUtil.emptyToDash(roadLine.getName()));
            // Builds "name(type": the "(" gets a transparent foreground colour. The type name is
            // drawn 6px smaller than the name text, with a rounded translucent background span.
            SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtil.emptyToDash(roadLine.getName()));
            ssb.append("(");
            ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.transparent)), ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            String name = roadLine.getRoadTypeName() != null ? roadLine.getRoadTypeName() : "-";
            ssb.append(name);
            // The start index ssb.length() - name.length() picks out exactly the type text just
            // appended. It falls back to "-" when the type name is null.
            ssb.setSpan(new AbsoluteSizeSpan((int) (lineName.getTextSize()- 6)), ssb.length()- name.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#33ffffff"),CommonUtils.getColor(R.color.white), CommonUtils.getColor(R.color.transparent), 0), ssb.length()- name.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//圆角背景
            lineName.setText(ssb);
        }
        if (roadLine!=null){
            // Produces "<done> /<total>" above the caption line, with both counts formatted by
            // StringUtil.formatInteger.
            String s = StringUtil.formatInteger(roadLine.getHadCount(),true)+" /"+StringUtil.formatInteger(roadLine.getNeedCount(),true)+"\n已完成段数/总段数";
            //添加数字样式
            String specialStr = StringUtil.formatInteger(roadLine.getHadCount(),true);
            // Re-formats the done count the same way so that the text can be highlighted in white,
            // 4px larger than the view's text size.
            SpannableStringUtils.highlightTextStyled(s, specialStr,completionCount,R.color.white,(int)(completionCount.getTextSize() + 4),false);
        }
        // The no-double-click wrapper forwards taps to onClick below, which explains the count as
        // a toast.
        findView(R.id.tv5).setOnClickListener(new NoDoubleClickLisetener(this));

    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // Adapter items come from the roads list, so the item data is cast to PatrolRoad.
        showRecordPop((PatrolRoad) data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv5) {
            ToastUtil.showToast(instance, "周期内完成次数/需巡查次数");
        }
    }

}
