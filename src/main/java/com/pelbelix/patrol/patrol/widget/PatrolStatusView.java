/*
 * A route statistics card with a title, two distance texts, up to four date-column labels with
 * arrows, an expand switch and a RecyclerView of PerformanceInfo rows shown through
 * StatisticalZGYPerformanceAdapter. setData stores the list and builds the date-range texts from
 * the first item's documents. It then picks the label set from the last item that has documents
 * and hands the list to the adapter. The switch flips the adapter's full-list flag and reports the
 * new state to an OnChangeListener. Tapping a label shows its stored date range as a toast. Row
 * clicks open detail screens using routeKey and userId, so setUserContext should be called before
 * rows can be tapped.
 */
package com.pelbelix.patrol.patrol.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.patrol.adapter.StatisticalZGYPerformanceAdapter;
import com.pelbelix.patrol.patrol.ui.patrol.ui.RoadPerformancePatrolRecordActivity;
import com.pelbelix.patrol.patrol.ui.patrol.ui.StatisticalPatrolChildRoadCompletionActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PerformanceInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PatrolStatusView extends ConstraintLayout implements View.OnClickListener, StatisticalZGYPerformanceAdapter.OnItemClickListener {
    private View rootView;
    private RecyclerView recyclerView;
    private StatisticalZGYPerformanceAdapter adapter;
    private TextView titleView;
    private ConstraintLayout titleGroup;
    private TextView disOneView;
    private TextView disTwoView;
    private TextView dateOneView;
    private TextView dateTwoView;
    private TextView dateThreeView;
    private TextView dateFourView;
    private ImageView arrowTwo;
    private ImageView arrowThree;
    private ImageView arrowFour;
    private ImageView arrowOne;
    private ImageView iconView;
    private TextView switchView;
    private String type;
    private Context context;
    private String routeKey;
    /**
     * A value of 0 means no user was set; the navigation calls then fall back to
     * UserHelper.getUserid().
     */
    private int userId;

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private List<PerformanceInfo> performanceList = new ArrayList<>();
    private String dateOneText = "";
    private String dateTwoText = "";
    private String dateThreeText = "";
    private String dateFourText = "";
    /**
     * Feeds the adapter's province mode only. It is separate from the full-list flag that the
     * switch toggles.
     */
    private boolean expanded = false;

    public void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
        if (adapter != null) adapter.setProvinceMode(expanded);
    }

    public boolean canExpand() {
        // False whenever the title group is hidden. Otherwise true only when the list holds more
        // items than the adapter's limit; for example, 5 items with a limit of 3 gives true, and 3
        // items gives false.
        return titleGroup.getVisibility() == VISIBLE ? performanceList.size() > adapter.getLimitCount() : false;
    }

    /** 切换展开/收起，返回切换后的状态(true=展开) */
    public boolean toggleExpand() {
        // The new state is the opposite of the adapter's current full-list flag, and it is passed
        // together with the current list. The switch text changes only when expansion is possible;
        // otherwise it keeps the empty text set by updateDateLabels.
        boolean newState = !adapter.isFullList();
        adapter.updateFullListAndRefresh(newState, performanceList);
        if (canExpand()) {
            if (adapter.isFullList()) {
                switchView.setText(CommonUtils.getString(R.string.put_away));
            } else {
                switchView.setText(CommonUtils.getString(R.string.expand_all));
            }
        }
        return adapter.isFullList();
    }
    public PatrolStatusView(Context context) {
        this(context, null);
    }

    public PatrolStatusView(Context context, AttributeSet attrs) {
        // The context is stored before initView runs, because inflation and adapter setup read the
        // field. There is no three-argument constructor.
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.road_patrol_status_view, this);
        recyclerView = rootView.findViewById(R.id.rv_list);
        titleGroup = rootView.findViewById(R.id.group_title);
        disOneView = rootView.findViewById(R.id.tv_dis_one);
        disTwoView = rootView.findViewById(R.id.tv_dis_two);
        dateOneView = rootView.findViewById(R.id.tv_date_one);
        dateTwoView = rootView.findViewById(R.id.tv_date_two);
        dateThreeView = rootView.findViewById(R.id.tv_date_three);
        dateFourView = rootView.findViewById(R.id.tv_date_four);
        arrowTwo = rootView.findViewById(R.id.imageView70);
        arrowThree = rootView.findViewById(R.id.imageView71);
        arrowFour = rootView.findViewById(R.id.imageView72);
        arrowOne = rootView.findViewById(R.id.imageView73);
        titleView = rootView.findViewById(R.id.tv_x);
        switchView = rootView.findViewById(R.id.tv_x_switch);
        iconView = rootView.findViewById(R.id.imageView69);
        dateOneView.setOnClickListener(this);
        dateTwoView.setOnClickListener(this);
        dateThreeView.setOnClickListener(this);
        dateFourView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new StatisticalZGYPerformanceAdapter(context, R.layout.road_recycle_item_statistical_patrol_zgy_performance, performanceList);
        adapter.setProvinceMode(expanded);
        // The card starts collapsed, and the list is still empty at this point.
        adapter.setFullList(false); // 默认收起，显示 limitCount 条
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    private void updateDateLabels() {
        // The text is reset on every data load: expand_all when expansion is possible, and empty
        // otherwise so the switch shows nothing.
        if (canExpand()) {
            switchView.setText(CommonUtils.getString(R.string.expand_all));
        } else {
            switchView.setText("");
        }
        // With an empty list the labels keep their current visibility; setData hides them before
        // calling this method.
        if (null == performanceList || performanceList.isEmpty()) {
            return;
        }
        // Scans from the end, and the first item found with a non-empty document list decides the
        // labels. The document count maps to a month label for 1, two half-month labels for 2,
        // early, mid and late for 3, and four week labels for 4. It also shows arrowTwo, then
        // arrowThree, arrowFour and arrowOne in turn. A count above 4 matches no branch and leaves
        // every label as it was.
        for (int i = performanceList.size() - 1; i >= 0; i--) {
            if (!performanceList.get(i).getDocVoList().isEmpty()) {
                int count = performanceList.get(i).getDocVoList().size();
                if (0 == count) {
                    dateOneView.setVisibility(GONE);
                    dateTwoView.setVisibility(GONE);
                    dateThreeView.setVisibility(GONE);
                    dateFourView.setVisibility(GONE);
                    arrowTwo.setVisibility(GONE);
                    arrowThree.setVisibility(GONE);
                    arrowFour.setVisibility(GONE);
                    arrowOne.setVisibility(GONE);
                } else if (1 == count) {
                    dateOneView.setVisibility(VISIBLE);
                    dateTwoView.setVisibility(GONE);
                    dateThreeView.setVisibility(GONE);
                    dateFourView.setVisibility(GONE);
                    arrowTwo.setVisibility(VISIBLE);
                    arrowThree.setVisibility(GONE);
                    arrowFour.setVisibility(GONE);
                    arrowOne.setVisibility(GONE);
                    dateOneView.setText(CommonUtils.getString(R.string.a_month));
                } else if (2 == count) {
                    dateOneView.setVisibility(VISIBLE);
                    dateTwoView.setVisibility(VISIBLE);
                    dateThreeView.setVisibility(GONE);
                    dateFourView.setVisibility(GONE);
                    arrowTwo.setVisibility(VISIBLE);
                    arrowThree.setVisibility(VISIBLE);
                    arrowFour.setVisibility(GONE);
                    arrowOne.setVisibility(GONE);
                    dateOneView.setText(CommonUtils.getString(R.string.first_half_of_the_month));
                    dateTwoView.setText(CommonUtils.getString(R.string.second_half_of_the_month));
                } else if (3 == count) {
                    dateOneView.setVisibility(VISIBLE);
                    dateTwoView.setVisibility(VISIBLE);
                    dateThreeView.setVisibility(VISIBLE);
                    dateFourView.setVisibility(GONE);
                    arrowTwo.setVisibility(VISIBLE);
                    arrowThree.setVisibility(VISIBLE);
                    arrowFour.setVisibility(VISIBLE);
                    arrowOne.setVisibility(GONE);
                    dateOneView.setText(CommonUtils.getString(R.string.early));
                    dateTwoView.setText(CommonUtils.getString(R.string.mid));
                    dateThreeView.setText(CommonUtils.getString(R.string.late));
                } else if (4 == count) {
                    dateOneView.setVisibility(VISIBLE);
                    arrowTwo.setVisibility(VISIBLE);
                    dateTwoView.setVisibility(VISIBLE);
                    arrowThree.setVisibility(VISIBLE);
                    dateThreeView.setVisibility(VISIBLE);
                    arrowFour.setVisibility(VISIBLE);
                    dateFourView.setVisibility(VISIBLE);
                    arrowOne.setVisibility(VISIBLE);

                    dateOneView.setText(CommonUtils.getString(R.string.one_week));
                    dateTwoView.setText(CommonUtils.getString(R.string.tow_week));
                    dateThreeView.setText(CommonUtils.getString(R.string.three_week));
                    dateFourView.setText(CommonUtils.getString(R.string.four_week));
                }
                return;
            }
        }
    }

    /**
     * The list is stored before the early return, so canExpand and toggleExpand use it. On the
     * early return the title and adapter are updated, the date texts cleared and the labels reset.
     */
    public void setData(List<PerformanceInfo> performanceList, String routeName) {
        // The list must be non-null, since isEmpty is called on it directly below.
        this.performanceList = performanceList;
        if (performanceList.isEmpty() || performanceList.get(0).getDocVoList().isEmpty()) {
            titleView.setText(routeName);
            dateOneText = "";
            dateTwoText = "";
            dateThreeText = "";
            dateFourText = "";
            // All four labels and arrows are hidden so that none from an earlier load stay
            // visible.
            for (View v : new View[]{dateOneView, dateTwoView, dateThreeView, dateFourView, arrowOne, arrowTwo, arrowThree, arrowFour}) {
                v.setVisibility(GONE);
            }
            updateDateLabels();
            adapter.setData(this.performanceList);
            return;
        }
        titleView.setText(routeName);
        // After the early return, item 0 is known to have documents, so this loop always stops at
        // item 0. Each text is formatted from the dateSec of one of item 0's first four documents;
        // with three documents, texts one to three are set and dateFourText keeps its previous
        // value.
        for (PerformanceInfo info : performanceList) {
            if (info.getDocVoList().isEmpty()) {
                continue;
            }
            if (info.getDocVoList().size() >= 1) {
                dateOneText = DateTimeUtil.formatDateRange(this.performanceList.get(0).getDocVoList().get(0).getDateSec());
            }
            if (info.getDocVoList().size() >= 2) {
                dateTwoText = DateTimeUtil.formatDateRange(this.performanceList.get(0).getDocVoList().get(1).getDateSec());
            }
            if (info.getDocVoList().size() >= 3) {
                dateThreeText = DateTimeUtil.formatDateRange(this.performanceList.get(0).getDocVoList().get(2).getDateSec());
            }
            if (info.getDocVoList().size() >= 4) {
                dateFourText = DateTimeUtil.formatDateRange(this.performanceList.get(0).getDocVoList().get(3).getDateSec());
            }
            break;
        }
        updateDateLabels();
        adapter.setData(this.performanceList);
    }

    public void setFullHeight() {
        // The cast requires the RecyclerView's parent in the layout to be a LinearLayout; any
        // other parent makes it throw a ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(params);
    }

    public void setSwitchVisible(boolean isVisible) {
        // Hiding the title group also makes canExpand return false, which blanks the switch text
        // on the next data load.
        titleGroup.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public int getHightNoTitle() {
        // Returns the card's height minus the title height; both are 0 before the first layout
        // pass.
        return getHeight() - titleView.getHeight();
    }

    public Boolean getOpenStatus() {
        return adapter.isFullList();
    }

    public String getSwitchStr() {
        // Empty when the last data load found nothing to expand; otherwise expand_all or put_away.
        return switchView.getText().toString();
    }

    public void setTypeAndIcon(String type, int typeIcon) {
        this.type = type;
        iconView.setImageResource(typeIcon);
    }

    public void setUserContext(String RouteKey, int userId) {
        this.routeKey = RouteKey;
        this.userId = userId;
    }

    public void setDisTexts(String disOne, String disTwo) {
        disOneView.setText(disOne);
        disTwoView.setText(disTwo);
    }

    private void showToast(View anchor, String message) {
        ToastUtil.showStyledToast(context, message);
    }

    @Override
    public void onItemClick(View view, int position, PerformanceInfo performanceInfo) {
        // A row without child sections does not navigate. The toast appears only when the section
        // code is also empty.
        if (performanceInfo.getChildSectionDocVOList().isEmpty()) {
            if (performanceInfo.getRdSectionCode().isEmpty()) {
                ToastUtil.showToast(getContext(), CommonUtils.getString(R.string.no_section_information_for_this_route));
            }
            return;
        }
        // getContext() must be an Activity for this cast to succeed. The last argument is the
        // first space-separated word of the title; for example, "North 5.2km" gives "North".
        StatisticalPatrolChildRoadCompletionActivity.start((Activity) getContext(), performanceInfo, routeKey, userId == 0 ? UserHelper.getUserid() : userId, titleView.getText().toString().split(" ")[0]);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_date_one) {
            if (!dateOneText.isEmpty()) {
                showToast(dateOneView, dateOneText);
            }
        } else if (id == R.id.tv_date_two) {
            if (!dateTwoText.isEmpty()) {
                showToast(dateTwoView, dateTwoText);
            }
        } else if (id == R.id.tv_date_three) {
            if (!dateThreeText.isEmpty()) {
                showToast(dateThreeView, dateThreeText);
            }
        } else if (id == R.id.tv_date_four) {
            if (!dateFourText.isEmpty()) {
                showToast(dateFourView, dateFourText);
            }
        } else if (id == R.id.tv_x_switch) {
            // The card is toggled first, and the listener then receives the state after the
            // change.
            boolean isOpen = toggleExpand();
            if (changeListener != null) {
                changeListener.onExpandChanged(rootView, isOpen);
            }
        }
    }

    @Override
    public void onTimeSlotClick(View view, int position, PerformanceInfo performanceInfo, String dateStart, String dateEnd) {
        // Opens the patrol record for the tapped row's section and time slot, using the same
        // userId fallback as onItemClick.
        RoadPerformancePatrolRecordActivity.start(context, userId == 0 ? UserHelper.getUserid() : userId, performanceInfo.getRdPathName(), performanceInfo.getRdSectionId(), performanceInfo.getRoadDistance(), performanceInfo.getRdSectionCode(), performanceInfo.getRoadStartEndName(), dateStart, dateEnd, null);
    }

    private OnChangeListener changeListener;

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void onExpandChanged(View view, boolean isOpen);
    }

}
