/*
 * Shows the detail page of one patrol road line, passed in through DataHolder by start(). It fills
 * a header with the line's name, code, road type tag and completed-section count, and lists the
 * line's child sections. Tapping a section opens a reusable CPRoadPatrolRecordPop for that
 * section. When a date is picked in the popup, it opens RoadPerformancePatrolRecordActivity for
 * that section over a full-day window. The status layout shows empty when no line was handed over,
 * and its retry clicks reload the same data.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.cp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.cp.CPPatrolRoadStatusAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.pop.CPRoadPatrolRecordPop;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.patrol.patrol.ui.patrol.ui.RoadPerformancePatrolRecordActivity;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.utils.spannableString.custom.RoundBackgroundColorSpan;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

public class CPPatrolRoadDetailActivity extends BaseActivity implements BaseRecycleViewAdapter_T.OnItemClickListner {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView lineNameView;
    private TextView lineCodeView;
    private TextView lineCompletionView;
    private RecyclerView roadListView;
    private RelativeLayout statusLayout;

    private StatusLayoutManager statusLayoutManager;
    private PatrolRoadLine roadLine;
    private CPPatrolRoadStatusAdapter statusAdapter;
    private List<PatrolRoad> roads = new ArrayList<>();
    private CPRoadPatrolRecordPop recordPop;

    /**
     * Read from the "menuId" extra and defaulting to -1; it is the raw id that getMenuTypeId
     * converts and PatrolConstant.isNewVersion checks.
     */
    private int menuId;
    private Long userId;
    /**
     * Null means no time filter; readIntentArgs turns any non-positive extra into null before it
     * reaches the popup.
     */
    private Long selectTime;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_cp_patrol_road_detail;
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        lineNameView = (TextView) findView(R.id.tv_line_name);
        lineCodeView = (TextView) findView(R.id.tv_line_code);
        lineCompletionView = (TextView) findView(R.id.tv_line_com);
        roadListView = (RecyclerView) findView(R.id.rv_list);
        statusLayout = (RelativeLayout) findView(R.id.statusLayout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the intent data must be read before initView fills the header, and the
        // adapter and status manager must exist before refreshSections uses them.
        readIntentArgs();
        initView();
        setupAdapterAndStatus();
        refreshSections();
    }

    private void refreshSections() {
        // A missing line can only mean DataHolder was empty when the activity started, so there is
        // nothing to load and the empty state is shown.
        if (roadLine != null) {
            statusLayoutManager.showLoading();
            showSections();
        } else {
            statusLayoutManager.showEmpty();
        }
    }

    private Integer getMenuTypeId() {
        Integer typeId = PatrolConstant.toIntegerValue(menuId);
        // Falls back to the raw menuId when PatrolConstant gives no mapped value, so callers
        // always get a non-null id.
        return typeId == null ? menuId : typeId;
    }

    private void readIntentArgs() {
        // Consumes the object that start() put in DataHolder, and clears the holder so a later
        // screen does not pick up this line by mistake.
        roadLine = (PatrolRoadLine) DataHolder.getData();
        DataHolder.setData(null);
        menuId = getIntent().getIntExtra("menuId", -1);
        this.userId = getIntent().getLongExtra("userId", -1L);
        this.selectTime = getIntent().getLongExtra("selectTime", -1L);
        // A missing or negative "userId" extra (default -1) falls back to the logged-in user's id.
        if (this.userId == null || this.userId < 0L) this.userId = (long) UserHelper.getUserid();
        if (this.selectTime == null || this.selectTime <= 0L) this.selectTime = null;
    }

    private void setupAdapterAndStatus() {
        // The adapter is built on the initially empty roads list; showSections later swaps in the
        // line's sections through setData.
        statusAdapter = new CPPatrolRoadStatusAdapter(instance, R.layout.road_recycle_item_cp_patrolrecordstatus_road_item, roads);
        roadListView.setAdapter(statusAdapter);
        statusAdapter.setOnItemClickListener(this);

        // Every retry area of the status layout (custom, error, empty) re-runs refreshSections
        // with the same roadLine.
        statusLayoutManager = StatusLayoutManageUtils.createAnnexLayout(statusLayout)
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        refreshSections();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        refreshSections();
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        refreshSections();
                    }
                }).build();
    }

    private void showSections() {
        // The sections come directly from the line object in memory, so loading ends at once with
        // the content view.
        roads = roadLine.getChildSection();
        statusAdapter.setData(roads);
        statusLayoutManager.showContent();
    }

    private void showRecordPop(PatrolRoad road) {
        // The popup is built once and reused, so its menu type, user and time filter stay fixed to
        // their values at the first tap; only the road changes per call.
        if (recordPop == null) {
            recordPop = new CPRoadPatrolRecordPop(instance)
                    .create(getMenuTypeId(), userId, selectTime)
                    .setSelectListener(new CPRoadPatrolRecordPop.OnSelectListener() {
                        @Override
                        public void onSelect(long millis, PatrolRoad road, PatrolRecordChildInfo server) {
                            // The picked moment is cut to its calendar day, so a pick on day D
                            // queries from D 00:00:00 to D 23:59:59.
                            String dateTime = DateTimeUtil.formatMillis(millis, "yyyy-MM-dd");
                            RoadPerformancePatrolRecordActivity.start(
                                    instance,
                                    userId.intValue(),
                                    road.getRdPathName(),
                                    road.getSectionId(),
                                    road.getDistance(),
                                    road.getCode(),
                                    road.getRoadName(),
                                    dateTime + " 00:00:00",
                                    dateTime + " 23:59:59",
                                    getMenuTypeId());
                        }
                    });
        }

        recordPop.loadPatrolRoad(road);
        recordPop.show();
    }

    public static void start(Activity activity, PatrolRoadLine lineData, int typeId) {
        Intent intent = new Intent(activity, CPPatrolRoadDetailActivity.class);
        intent.putExtra("menuId", typeId);
        // The line travels through DataHolder, not the intent, and readIntentArgs takes it back
        // out on the other side.
        DataHolder.setData(lineData);
        activity.startActivity(intent);
    }

    private void initView() {
        initToolbar(toolbar, toolbarTitle, "路段明细");
        ((TextView) findView(R.id.tv4)).setText(PatrolConstant.isNewVersion(menuId) ? "巡查频次" : "巡检频次");

        if (roadLine != null) {
            lineCodeView.setText(StringUtil.emptyToDash(roadLine.getCode()));

            // 名称
            lineNameView.setText(StringUtil.emptyToDash(roadLine.getName()));
            SpannableStringBuilder ss = new SpannableStringBuilder(StringUtil.emptyToDash(roadLine.getName()));
            ss.append("(");
            // The opening parenthesis is coloured transparent, so it leaves a gap between the name
            // and the type tag without being visible.
            ss.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.transparent)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            String content = roadLine.getRoadTypeName();
            ss.append(content);

            // The road type name is drawn 6 px smaller than the name; a 42 px name text gives a 36
            // px tag.
            ss.setSpan(new AbsoluteSizeSpan((int) (lineNameView.getTextSize() - 6)), ss.length() - content.length() , ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // The same road type range also gets a rounded translucent-white background with white
            // text, which turns it into a badge.
            ss.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#33ffffff"),CommonUtils.getColor(R.color.white),CommonUtils.getColor(R.color.transparent),0), ss.length()-content.length(),ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            lineNameView.setText(ss);
        }
        if (roadLine != null) {
            // The text puts the two counts on one line and the caption on a second line; if they
            // format as 3 and 10, it reads "3 /10" over "已完成段数/总段数".
            String content = StringUtil.formatInteger(roadLine.getHadCount(), true) + " /" + StringUtil.formatInteger(roadLine.getNeedCount(), true) + "\n已完成段数/总段数";
            // Only the done-count text is highlighted, in white and 4 px larger than the view's
            // text size.
            SpannableStringUtils.highlightTextStyled(content, StringUtil.formatInteger(roadLine.getHadCount(), true), lineCompletionView, R.color.white,(int) (lineCompletionView.getTextSize() + 4), false);
        }
    }

    @Override
    public void onItemClick(View v, int position, Object o) {
        // Items are PatrolRoad sections, since the adapter is fed from roadLine.getChildSection().
        PatrolRoad road = (PatrolRoad) o;
        showRecordPop(road);
    }
}
