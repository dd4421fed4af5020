/*
 * Shows every road section for selection and keeps a position-keyed map of checked sections in
 * step with each row's checkbox flag. setData rebuilds the map from the incoming flags; convert
 * then reads the patrol cache, locks sections with unfinished or in-progress patrols into the
 * selection, sets their patrol state and sets hasUnfinished. While hasUnfinished is true, taps and
 * checkAll leave the selection alone, and rows without such a patrol are unchecked as they bind.
 * Selection changes are reported through OnCheckAllLisentener, and selectable must be set true
 * before taps toggle anything.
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
 * 全量路线
 */
public class SelectCPAllRoadAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {

    /**
     * Once true it stays true until setHasUnfinished clears it; convert sets it but never resets
     * it.
     */
    private boolean hasUnfinished = false;

    private boolean selectable = false;
    /**
     * Chooses between the two wordings through isCategoryOneOrTwo; it is 0 until set.
     */
    private int patrolType;

    public void setPatrolType(int patrolType) {
        this.patrolType = patrolType;
    }

    public SelectCPAllRoadAdapter(Context context, int layoutId, List<PatrolRoad> data) {
        super(context, layoutId, data);
    }

    private OnCheckAllLisentener checkAllListener;

    /**
     * Keys are positions in getData(), so the map is only valid for the list it was built from;
     * setData and checkAll rebuild or fill it.
     */
    private Map<Integer, PatrolRoad> selectedRoads = new HashMap<>();

    @Override
    public void setData(List<PatrolRoad> list) {
        // 选中的路段
        selectedRoads.clear();
        // Flags [true, false, true] leave keys 0 and 2 in the map.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheckbox()) {
                selectedRoads.put(i, list.get(i));
            } else {
                selectedRoads.remove(i);
            }
        }
        super.setData(list);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        if(item == null){
            return;
        }
        holder.setTextString(R.id.tv_type, "道路类型  " + StringUtil.emptyToDash(item.getTypeStr()));

        TextView tv_grade_type = (TextView) holder.getView(R.id.tv_grade_type);
        String tt1 = "技术等级  " + StringUtil.emptyToDash(item.getGradeTypeName());
        String text1 = StringUtil.emptyToDash(item.getGradeTypeName());
        SpannableStringUtils.highlightTextStyled(tt1, text1, tv_grade_type, R.color.textcolor_131313, (int) tv_grade_type.getTextSize(), false);

        // The status badge is filled in and then hidden with GONE.
        holder.setTextWithBackground(R.id.tv_com, item.getPatroledBg(),
                item.getPatroledTextColor(),
                (item.isCom() ? "已巡" : "未巡") + ((PatrolConstant.isCategoryOneOrTwo(patrolType))?"查":"检")
        ).setVisibility(View.GONE);

        TextView tv_count = (TextView) holder.getView(R.id.tv_count);
        String tt2 = (PatrolConstant.isCategoryOneOrTwo(patrolType)?"巡查频次  ":"巡检频次  ")  + StringUtil.emptyToDash(item.getTimeTypeName());
        String text2 = StringUtil.emptyToDash(item.getTimeTypeName());
        // Sized from tv_grade_type, so this line and the end-time line use that view's text size.
        SpannableStringUtils.highlightTextStyled(tt2, text2, tv_count, R.color.textcolor_131313, (int) tv_grade_type.getTextSize(), false);

        TextView tv_endtime = (TextView) holder.getView(R.id.tv_end_time);
        // 截止时间展示
        tv_endtime.setVisibility(item.getEndTime() == null?View.GONE:View.VISIBLE);
        String tt3 = "截止时间  " + StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(item.getEndTime(), "yyyy-MM-dd"));
        String text3 = StringUtil.emptyToDash(DateTimeUtil.formatNullableMillis(item.getEndTime(), "yyyy-MM-dd"));
        SpannableStringUtils.highlightTextStyled(tt3, text3,tv_endtime,
                com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant.toIntValue(item.getEndTime()), (int) tv_grade_type.getTextSize(), false);

        String startPos = item.getStartPosition();
        String endPos = item.getEndPosition();
        String id = item.getCode();
        holder.setTextString(R.id.tv_road_name, startPos + "—" + endPos + "    " + StringUtil.formatKilometersWithUnit(item.getDistance()));
        holder.setTextString(R.id.tv_id, id);

        TextView stateTv = (TextView) holder.getView(R.id.tv_state);
        TextView stateValueTv = (TextView) holder.getView(R.id.tv_state_value);
        ConstraintLayout consLayout = (ConstraintLayout) holder.getView(R.id.cl_content);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox);

        // Reset from the data flag first because recycled views keep the previous row's checked
        // state.
        checkBox.setChecked(getData().get(position).isCheckbox());


        // 是否有未完成巡查
        if (PatrolCacheData.hasRoadUnfinished(item.getCode())) {
            stateValueTv.setText(PatrolConstant.isCategoryOneOrTwo(patrolType)? "未完成巡查任务" : "未完成巡检任务");
            stateTv.setText(CommonUtils.getString(R.string.the_current_section_has));

            item.setPatrolState("2");

            // 默认选中同时不可取消 动态添加
            checkBox.setChecked(true);

            getData().get(position).setCheckbox(true);
            hasUnfinished = true;

            selectedRoads.put(position, item);

            // 是否有巡查中的任务
        } else if (PatrolCacheData.hasRoadInProgress(item.getCode())) {
            stateValueTv.setText(PatrolConstant.isCategoryOneOrTwo(patrolType)? "正在巡查任务" : "正在巡检任务");
            stateTv.setText(CommonUtils.getString(R.string.the_current_section_has));

            // 默认选中同时不可取消 动态添加
            checkBox.setChecked(true);
            getData().get(position).setCheckbox(true);
            hasUnfinished = true;
            selectedRoads.put(position, item);

            item.setPatrolState("1");

        } else {
            stateValueTv.setText("");
            stateTv.setText(PatrolConstant.isCategoryOneOrTwo(patrolType)? "当前路段无正在巡查任务" : "当前路段无正在巡检任务");

            item.setPatrolState("0");

            // Only applies once hasUnfinished is already true, from an earlier locked row or from
            // setHasUnfinished; rows bound before that keep their check until bound again.
            if(hasUnfinished){
                checkBox.setChecked(false);
                getData().get(position).setCheckbox(false);
                selectedRoads.remove(position);
            }
        }

        // The listener is adapter-wide and replaced on every bind; it uses its own position
        // argument, not the one from convert, so the last registration handles taps on all rows.
        setOnItemClickListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                if (!selectable) {
                    return;
                }
                // 有未完成路线进行回显
                if (hasUnfinished) {
                    ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.there_are_unfinished_sections_you_cannot_select_other_sections_and_cancel_unfinished_sections));
                    return;
                }

                if (getData().get(position).isCheckbox()) {
                    getData().get(position).setCheckbox(false);
                    selectedRoads.remove(position);
                } else {
                    getData().get(position).setCheckbox(true);
                    selectedRoads.put(position, getData().get(position));
                }

                if (checkAllListener != null) {
                    // 判断是否全选
                    if (selectedRoads.size() == getData().size()) {
                        checkAllListener.onItemChecked(view, true, position, getData().get(position).isCheckbox());
                    } else {
                        checkAllListener.onItemChecked(view, false, position, getData().get(position).isCheckbox());
                    }

                    // true is passed only when nothing remains selected.
                    if (selectedRoads.size() == 0) {
                        checkAllListener.onCheckAllStateChanged(true);
                    } else {
                        checkAllListener.onCheckAllStateChanged(false);
                    }
                }
                // Redraws every row, which also reruns convert's cache checks.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * When hasUnfinished is true the loop changes nothing, yet the listener still receives
     * !isCheck and the list is redrawn.
     */
    public void checkAll(boolean isCheck) {
        for (int i = 0; i < getData().size(); i++) {
            // 有未完成巡查的只能从数据源上去除
            if (!hasUnfinished) {
                getData().get(i).setCheckbox(isCheck);
                if (isCheck) {
                    selectedRoads.put(i, getData().get(i));
                } else {
                    selectedRoads.remove(i);
                }
            }
        }

        if (checkAllListener != null) {
            checkAllListener.onCheckAllStateChanged(!isCheck);
        }

        notifyDataSetChanged();
    }

    public void setOnCheckAllListener(OnCheckAllLisentener lisentener) {
        this.checkAllListener = lisentener;
    }

    public void setHasUnfinished(boolean hasUnfinished) {
        this.hasUnfinished = hasUnfinished;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller alter the adapter's
     * selection.
     */
    public Map<Integer, PatrolRoad> getSelectedRoads() {
        return selectedRoads;
    }

    public boolean isHasUnfinished() {
        return hasUnfinished;
    }

    public interface OnCheckAllLisentener {
        /**
         * isCheckAll is true when every row is selected; isChecked is the tapped row's new state.
         */
        void onItemChecked(View view, boolean isCheckAll, int position, boolean isChecked);

        /**
         * Receives true when nothing is selected after a tap, and the inverse of the requested
         * state from checkAll.
         */
        void onCheckAllStateChanged(boolean isCheckAll);
    }
}
