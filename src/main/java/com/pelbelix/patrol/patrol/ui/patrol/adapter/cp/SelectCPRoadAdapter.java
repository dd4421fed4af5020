/*
 * Binds patrol road sections to list rows and tracks which rows are checked in a map keyed by
 * position. setData seeds the map from each road's isCheckbox flag. convert then checks the patrol
 * cache for each road code: a road with an unfinished or in-progress task is marked checked and
 * sets hasRunningTask, and once that flag is set, task-free rows are forced unchecked and both row
 * clicks and checkAll are blocked. Row clicks act only when selectable is true; they toggle a road
 * and report totals through OnCheckAllLisentener. The map, the roads' isCheckbox flags and
 * hasRunningTask are shared state updated by convert, the click handler and checkAll.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.cp;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.patrol.PatrolConstant;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CP路段选择适配器：根据缓存中的任务状态标记路段，并维护选中的路段
 * <p>
 * patrolState == "2" → 有未完成任务（选中）
 * patrolState == "1" → 有正在进行的任务（选中）
 * patrolState == "0" → 无任务
 */
public class SelectCPRoadAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {
    /**
     * Keyed by adapter position, not road code, so entries only match rows while the list order
     * matches the data last given to setData; its size is compared with the row count to detect
     * select-all.
     */
    private Map<Integer, PatrolRoad> checkedRoads = new HashMap<>();//选中的item列表
    /**
     * Patrol category passed to PatrolConstant.isCategoryOneOrTwo to choose between the 查 and 检
     * wording in every label.
     */
    private int patrolType;

    /**
     * 是否有正在进行或未完成的任务
     */
    private boolean hasRunningTask = false;
    /**
     * Defaults to false, so row clicks are ignored until setSelectable(true) is called.
     */
    private boolean selectable = false;//是否允许点击切换选中状态
    /**
     * Optional; every use is guarded by a null check.
     */
    private OnCheckAllLisentener checkAllListener;

    public SelectCPRoadAdapter(Context context, int layoutResId, List<PatrolRoad> data) {
        super(context, layoutResId, data);
    }

    /**
     * 设置数据；根据数据源中 isCheckbox 初始化选中状态
     *
     * @param data 数据集合
     */
    @Override
    public void setData(List<PatrolRoad> data) {
        checkedRoads.clear();  // 清空旧缓存，重新构建
        // 根据数据源中的 isCheckbox 状态，同步构建 checkedRoads
        for (int i = 0; i < data.size(); i++) {
            // Example: flags [true, false, true] leave the map with keys 0 and 2 before the base
            // adapter receives the list.
            if (data.get(i).isCheckbox()) {
                checkedRoads.put(i, data.get(i));
            } else {
                checkedRoads.remove(i);
            }
        }
        super.setData(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        // A null row returns before binding, so its recycled view keeps whatever it showed before.
        if (item == null) return;

        /// ============= 绑定路段属性 ============== ///
        holder.setTextString(R.id.tv_type, "道路类型  " + StringUtil.emptyToDash(item.getTypeStr()));
        TextView tvGrade = holder.getView(R.id.tv_grade_type);
        SpannableStringUtils.highlightTextStyled(
                "技术等级  " + StringUtil.emptyToDash(item.getGradeTypeName()),
                StringUtil.emptyToDash(item.getGradeTypeName()),
                tvGrade,
                R.color.textcolor_131313,
                (int) tvGrade.getTextSize(),
                false);
        // 是否巡查
        holder.setTextWithBackground(R.id.tv_com, item.getPatroledBg(), item.getPatroledTextColor(),
                (item.isCom() ? "已巡" : "未巡") + (PatrolConstant.isCategoryOneOrTwo(patrolType) ? "查" : "检"));
        TextView tvCount = holder.getView(R.id.tv_count);
        SpannableStringUtils.highlightTextStyled(
                (PatrolConstant.isCategoryOneOrTwo(patrolType) ? "巡查频次  " : "巡检频次  ") + StringUtil.emptyToDash(item.getTimeTypeName()),
                StringUtil.emptyToDash(item.getTimeTypeName()),
                tvCount,
                R.color.textcolor_131313,
                (int) tvGrade.getTextSize(),
                false);
        // 截止时间
        TextView tvEndTime = holder.getView(R.id.tv_end_time);
        SpannableStringUtils.highlightTextStyled(
                "截止时间  " + StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(item.getEndTime(), "yyyy-MM-dd")),
                StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(item.getEndTime(), "yyyy-MM-dd")),
                tvEndTime,
                com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant.toIntValue(item.getEndTime()),
                (int) tvGrade.getTextSize(),
                false);
        // 道路名称
        String code = item.getCode();
        // Route label is the start and end positions joined by a dash, followed by the formatted
        // distance.
        holder.setTextString(R.id.tv_road_name, item.getStartPosition() + "—" + item.getEndPosition() + "    " + StringUtil.formatKilometersWithUnit(item.getDistance()));
        holder.setTextString(R.id.tv_id, code);

        TextView tvState = holder.getView(R.id.tv_state);
        TextView tvStateValue = holder.getView(R.id.tv_state_value);
        ConstraintLayout rlConstrain = holder.getView(R.id.cl_content);
        CheckBox checkBox = holder.getView(R.id.checkBox);
        // Starts from the stored flag; the cache checks below may override it.
        boolean isChecked = getData().get(position).isCheckbox();
        checkBox.setChecked(isChecked);
        // Unfinished is tested before in-progress, so a road the cache reports in both states is
        // labelled unfinished with state 2.
        if (PatrolCacheData.hasRoadUnfinished(item.getCode())) {
            tvStateValue.setText(PatrolConstant.isCategoryOneOrTwo(patrolType) ? "未完成巡查任务" : "未完成巡检任务");
            tvState.setText(CommonUtils.getString(R.string.the_current_section_has));
            item.setPatrolState("2");
            checkBox.setChecked(true);
            getData().get(position).setCheckbox(true);
            // Once set here, hasRunningTask stays true for later binds; only setHasRunningTask can
            // clear it.
            hasRunningTask = true;
            checkedRoads.put(position, item);
        } else if (PatrolCacheData.hasRoadInProgress(item.getCode())) {
            tvStateValue.setText(PatrolConstant.isCategoryOneOrTwo(patrolType) ? "正在巡查任务" : "正在巡检任务");
            tvState.setText(CommonUtils.getString(R.string.the_current_section_has));
            checkBox.setChecked(true);
            getData().get(position).setCheckbox(true);
            hasRunningTask = true;
            checkedRoads.put(position, item);
            item.setPatrolState("1");
        } else {
            tvStateValue.setText("");
            tvState.setText(PatrolConstant.isCategoryOneOrTwo(patrolType) ? "当前路段无正在巡查任务" : "当前路段无正在巡检任务");
            item.setPatrolState("0");
            if (hasRunningTask) {//如果有正在进行的任务，就把其他的不选中
                checkBox.setChecked(false);
                getData().get(position).setCheckbox(false);
                // Rows without a task are only forced off after some row has set hasRunningTask;
                // before that they keep their stored flag.
                checkedRoads.remove(position);
            }
        }

        //设置选中状态
        setOnItemClickListener(new OnItemClickListner() {
            // The handler reads the position argument it receives rather than the position
            // captured from this bind.
            @Override
            public void onItemClick(View v, int position, Object item) {
                // 非选择模式下不处理点击
                if (!selectable) {
                    return;
                }
                // 有未完成任务时禁止操作
                if (hasRunningTask) {
                    // Any running or unfinished task locks the whole selection, so only the toast
                    // is shown and nothing toggles.
                    ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.there_are_unfinished_sections_you_cannot_select_other_sections_and_cancel_unfinished_sections));
                    return;
                }
                // 切换选中状态（只修改 isCheckbox，不涉及 patrolState）
                if (getData().get(position).isCheckbox()) {
                    getData().get(position).setCheckbox(false);
                    checkedRoads.remove(position);
                } else {
                    getData().get(position).setCheckbox(true);
                    checkedRoads.put(position, getData().get(position));
                }
                // 通知外部全选状态变化
                if (checkAllListener != null) {
                    // isAllSelected is true only when every row is in the map, e.g. 3 of 3 rows
                    // checked gives true and 2 of 3 gives false.
                    if (checkedRoads.size() == getData().size()) {
                        checkAllListener.onItemCheckChanged(v, true, position, getData().get(position).isCheckbox());
                    } else {
                        checkAllListener.onItemCheckChanged(v, false, position, getData().get(position).isCheckbox());
                    }
                    // onAllCheckedChanged receives true when the map is empty and false otherwise.
                    if (checkedRoads.size() == 0) {
                        checkAllListener.onAllCheckedChanged(true);
                    } else {
                        checkAllListener.onAllCheckedChanged(false);
                    }
                }
                // The full refresh rebinds every row, which reapplies the cache-driven states in
                // convert.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 全选/取消全选
     *
     * @param isCode true=全选，false=取消全选
     */
    public void checkAll(boolean isCode) {
        // When hasRunningTask is true every iteration is skipped, so no row changes, yet the
        // listener is still called and the list refreshed.
        for (int i = 0; i < getData().size(); i++) {
            if (hasRunningTask)
                continue;//如果有正在进行的任务，不参与全选
            getData().get(i).setCheckbox(isCode);
            if (isCode) {
                checkedRoads.put(i, getData().get(i));
            } else {
                checkedRoads.remove(i);
            }
        }
        if (checkAllListener != null) {
            // Receives the inverse of isCode: false after selecting all, true after clearing all.
            checkAllListener.onAllCheckedChanged(!isCode);
        }
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setPatrolType(int patrolType) {
        this.patrolType = patrolType;
    }

    /**
     * Callbacks fired from row clicks and from checkAll.
     */
    public interface OnCheckAllLisentener {
        void onItemCheckChanged(View itemView, boolean isAllSelected, int position, boolean isSelected);

        void onAllCheckedChanged(boolean isAllSelected);
    }

    public void setOnCheckAllListener(OnCheckAllLisentener listener) {
        this.checkAllListener = listener;
    }

    /**
     * 设置是否有正在进行的任务
     *
     * @param hasUnfinished 是否有正在进行或未完成的任务
     */
    public void setHasRunningTask(boolean hasUnfinished) {
        // Lets the caller preset or clear the lock that convert itself only ever sets to true.
        this.hasRunningTask = hasUnfinished;
    }

    /**
     * 获取CP上所有选中的路段
     */
    public Map<Integer, PatrolRoad> getCheckedRoads() {
        // Returns the live map, so later binds and clicks change what the caller holds.
        return checkedRoads;
    }

    public boolean getHasRunningTask() {
        return hasRunningTask;
    }


}
