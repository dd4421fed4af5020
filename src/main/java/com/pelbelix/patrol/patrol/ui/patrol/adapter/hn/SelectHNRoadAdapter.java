/*
 * Fills a selectable list row for each PatrolRoad with type, grade, patrol badge, frequency, end
 * date, positions with distance, and code, and tracks checked roads in a map keyed by list index.
 * setData rebuilds the map from the roads' checkbox flags. convert consults PatrolCacheData for
 * each road code, forcing roads with unfinished or in-progress work checked and setting
 * hasUnfinishedTask, which then blocks taps and selectAll. A tap toggles one row and informs the
 * OnCheckAllLisentener, while selectAll changes all rows together. selectEnabled, patrolType and
 * the listener come from the caller and are read during binding or tapping.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.hn;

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
 * 选择道路列表
 */
public class SelectHNRoadAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {


    /**
     * 选择的路段
     */
    private Map<Integer, PatrolRoad> checkedRoads = new HashMap<>();
    /**
     * 全全部选中监听
     */
    private SelectHNRoadAdapter.OnCheckAllLisentener checkAllListener;

    /**
     * 计划类型
     */
    private int patrolType;


    /**
     * 是否有未完成的任务
     */
    private boolean hasUnfinishedTask = false;


    /**
     * 是否可选中  true:可选中 false:不允许选择
     */
    private boolean selectEnabled = false;


    public SelectHNRoadAdapter(final Context context, int layoutId, List<PatrolRoad> data) {
        super(context, layoutId, data);
    }



    @Override
    public void setData(List<PatrolRoad> list) {
        // Clears and refills the map so each key is an index in the new list; for example, flags
        // [false, true] leave only key 1.
        checkedRoads.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheckbox()) {
                checkedRoads.put(i, list.get(i));
            } else {
                checkedRoads.remove(i);
            }
        }
        super.setData(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        PatrolRoad road = item;
        // With a null item the row keeps whatever its views last showed, and no click listener is
        // set.
        if (road == null){
            return;
        }

        //道路类型
        holder.setTextString(R.id.tv_type,"道路类型  "+StringUtil.emptyToDash(road.getTypeStr()));
        //技术等级
        TextView gradeType = holder.getView(R.id.tv_grade_type);
        SpannableStringUtils.highlightTextStyled("技术等级  "+StringUtil.emptyToDash(road.getGradeTypeName()),StringUtil.emptyToDash(road.getGradeTypeName()),gradeType, R.color.textcolor_131313,(int)gradeType.getTextSize(),false);

        //是否已巡
        holder.setTextWithBackground(R.id.tv_com,road.getPatroledBg(),road.getPatroledTextColor(),(road.isCom()?"已巡":"未巡")+(PatrolConstant.isOtherCode(patrolType)?"查":"检"));
        //巡查频次
        TextView count = holder.getView(R.id.tv_count);
        SpannableStringUtils.highlightTextStyled((PatrolConstant.isOtherCode(patrolType)?"巡查频次  ":"巡检频次  ")+StringUtil.emptyToDash(road.getTimeTypeName()),StringUtil.emptyToDash(road.getTimeTypeName()),count, R.color.textcolor_131313,(int)gradeType.getTextSize(),false);

        //截止时间
        TextView stopTime = holder.getView(R.id.tv_end_time);
        // The end-date line stays visible whether or not the road has an end time.
        SpannableStringUtils.highlightTextStyled("截止时间  "+StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(road.getEndTime(),"yyyy-MM-dd"))
                ,StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(road.getEndTime(),"yyyy-MM-dd")),stopTime, com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant.toIntValue(road.getEndTime()),(int)gradeType.getTextSize(),false);
        String name = road.getStartPosition();
        String startPosition = road.getEndPosition();
        String roadCode = road.getCode();
        //道路/路段名称
        holder.setTextString(R.id.tv_road_name,name+"—"+startPosition+"    "+StringUtil.formatKilometersWithUnit(road.getDistance()));//带单位
        //路段编码
        holder.setTextString(R.id.tv_id,roadCode);
        //状态
        TextView state = holder.getView(R.id.tv_state);
        TextView stateValue = holder.getView(R.id.tv_state_value);
        ConstraintLayout layContent = holder.getView(R.id.cl_content);
        CheckBox checkBox = holder.getView(R.id.checkBox);
        // The box first shows the road's stored flag. The branches below may replace it and store
        // the result back on the road, keeping the box, the list and the map consistent.
        checkBox.setChecked(getData().get(position).isCheckbox());
        //判断路段是否未完成  进行中
        if (PatrolCacheData.hasRoadUnfinished(road.getCode())){//0:未巡查/检 1：进行中 2：未完成

            stateValue.setText(PatrolConstant.isOtherCode(patrolType)? "未完成巡查任务": "未完成巡检任务");
            state.setText(CommonUtils.getString(R.string.the_current_section_has));
            road.setPatrolState("2");
            checkBox.setChecked(true);
            getData().get(position).setCheckbox(true);
            hasUnfinishedTask = true;
            checkedRoads.put(position,road);
        } else if (PatrolCacheData.hasRoadInProgress(road.getCode())){//0:未巡查/检 1：进行中 2：未完成
            stateValue.setText(PatrolConstant.isOtherCode(patrolType)?"正在巡查任务":"正在巡检任务");
            state.setText(CommonUtils.getString(R.string.the_current_section_has));
            // 选中  如果有未完成 不允许取消
            checkBox.setChecked(true);
            getData().get(position).setCheckbox(true);
            hasUnfinishedTask = true;
            checkedRoads.put(position,road);
            road.setPatrolState("1");
        } else {
            stateValue.setText("");
            state.setText(PatrolConstant.isOtherCode(patrolType)?"当前路段无正在巡查任务":"当前路段无正在巡检任务");
            road.setPatrolState("0");
            //有未完成的任务时  取消选中
            if (hasUnfinishedTask){
                checkBox.setChecked(false);
                getData().get(position).setCheckbox(false);
                checkedRoads.remove(position);
            }
        }
        // Every bind replaces the adapter-wide click listener with a new one. It looks up
        // selectEnabled, hasUnfinishedTask and the list at tap time rather than at bind time.
        setOnItemClickListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View itemView, int pos, Object data) {
                // 添加路段或取消路段
                //判断是否可点击
                if (!selectEnabled){
                    return;
                }
                // Any locked road turns every tap into a toast with no change, so a locked row
                // cannot be unchecked and no other row can be added.
                if(hasUnfinishedTask){
                    ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.there_are_unfinished_sections_you_cannot_select_other_sections_and_cancel_unfinished_sections));
                    return;
                }
                if (getData().get(pos).isCheckbox()) {
                    getData().get(pos).setCheckbox(false);
                    checkedRoads.remove(pos);
                } else {
                    getData().get(pos).setCheckbox(true);
                    checkedRoads.put(pos, getData().get(pos));
                }
                // Example: with 2 rows and row 0 checked, tapping row 1 brings the map to size 2,
                // equal to the row count, so onItemChecked gets isAllSelection true and
                // isSelection true. The size is not 0, so onAllSelectionChanged gets false.
                if (checkAllListener != null) {
                    if (checkedRoads.size() == getData().size()) {
                        checkAllListener.onItemChecked(itemView, true, pos, getData().get(pos).isCheckbox());
                    } else {
                        checkAllListener.onItemChecked(itemView, false,pos,  getData().get(pos).isCheckbox());
                    }

                    if (checkedRoads.size() == 0) {
                        checkAllListener.onAllSelectionChanged(true);
                    } else {
                        checkAllListener.onAllSelectionChanged(false);
                    }
                }
                // A full refresh rebinds all rows and so repeats the cache checks in convert.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 全选或者全不选
     */
    public void selectAll(boolean isAll) {
        // When hasUnfinishedTask is set, no row changes, but the listener still gets !isAll and
        // the list still refreshes. Example: selectAll(false) on 3 rows clears keys 0 to 2 and
        // sends true.
        for (int i = 0; i < getData().size(); i++) {
            //判断没有未完成的任务 才能选中
            if (!hasUnfinishedTask) {
                getData().get(i).setCheckbox(isAll);
                if (isAll) {
                    checkedRoads.put(i, getData().get(i));
                } else {
                    checkedRoads.remove(i);
                }
            }
        }
        if (checkAllListener != null) {
            checkAllListener.onAllSelectionChanged(!isAll);
        }
        notifyDataSetChanged();
    }

    //是否允许点击选择
    public void setSelectEnabled(boolean isSelectAllEnabled) {
        // Only the tap handler reads this; selectAll does not.
        this.selectEnabled = isSelectAllEnabled;
    }


    public void setPatrolType(int patrolType) {
        this.patrolType = patrolType;
    }

    /**
     * 全选监听
     */
    public void setCheckAllListener(OnCheckAllLisentener listener) {
        this.checkAllListener = listener;
    }

    /**
     * The only place hasUnfinishedTask can return to false. After it, taps and selectAll work
     * again until a refresh binds a locked road.
     */
    public void setHasUnfinishedTask(boolean hasUnfinishedTask) {
        this.hasUnfinishedTask = hasUnfinishedTask;
    }

    /**
     * Hands out the adapter's own map keyed by list index, so later selection changes show through
     * and changes made by the caller affect this adapter.
     */
    public Map<Integer, PatrolRoad> getCheckedRoads() {
        return checkedRoads;
    }

    public boolean isHasUnfinishedTask() {
        return hasUnfinishedTask;
    }

    /**
     * onAllSelectionChanged receives true when a tap leaves no road checked, and !isAll after
     * selectAll. onItemChecked says whether all rows are now checked, plus the tapped row's new
     * state.
     */
    public interface OnCheckAllLisentener {
        /**
         * 全选监听
         */
        void onAllSelectionChanged(boolean isAllSelection);

        /**
         * item选中监听
         */
        void onItemChecked(View itemView, boolean isAllSelection, int position, boolean isSelection);
    }

}
