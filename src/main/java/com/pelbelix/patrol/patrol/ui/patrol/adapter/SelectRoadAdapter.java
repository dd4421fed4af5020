/*
 * Binds road sections into a selectable list and keeps a position-keyed map of checked sections in
 * step with each item's checkbox flag. setData rebuilds the map from the items' flags. convert
 * draws each row and uses the patrol cache to force-check any section with an unfinished or
 * in-progress patrol, which also sets a shared lock flag. Row clicks and selectAll change the
 * flags and the map together, then notify the optional check-all listener and redraw. patrolType,
 * selectable and the listener are read at bind and click time, so set them before binding.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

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
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.patrol.PatrolConstant;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRoadAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {
    /**
     * Keys are indices into the current data list, and an entry exists only while that item's
     * checkbox flag is true. getSelectedRoads hands out this live map itself.
     */
    private Map<Integer, PatrolRoad> selectedRoads = new HashMap<>();

    /**
     * Becomes true as soon as convert binds any row with a cached patrol, and only
     * setHasIncompleteTask clears it. While it is true, clicks are refused with a toast, selectAll
     * leaves items unchanged, and rows without a task are unchecked when bound.
     */
    private boolean hasIncompleteTask = false;


    private boolean selectable = false;

    /**
     * Checked through PatrolConstant.isOtherCode to decide which detail rows a bound item shows.
     */
    private int patrolType;

    // 全选监听接口
    private OnCheckAllLisentener onCheckAllListener;

    /**
     * onItemChecked reports the clicked position, its new state and whether every item is now
     * checked. onCheckAll receives true when the selection is empty and false otherwise.
     */
    public interface OnCheckAllLisentener {
        void onCheckAll(boolean isCheckAll);

        void onItemChecked(View view, boolean isAllChecked, int position, boolean isChecked);
    }

    public SelectRoadAdapter(Context context, int layout, List<PatrolRoad> items) {
        super(context, layout, items);
    }

    /**
     * 设置数据，并按数据中的选中状态重建选中集合
     */
    @Override
    public void setData(List<PatrolRoad> items) {
        // Clearing first stops indices from an earlier list from surviving. For example, three
        // items with only the middle one flagged leave the single key 1.
        selectedRoads.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCheckbox()) {
                selectedRoads.put(i, items.get(i));
            } else {
                selectedRoads.remove(i);
            }
        }
        super.setData(items);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        if (item == null) {
            return;
        }

        // For "other" patrol types, line2 and both the type and grade rows are hidden. Every other
        // type shows all three.
        boolean showLine = false;
        if (!PatrolConstant.isOtherCode(patrolType)) {
            showLine = true;
        }
        holder.setVisibility(R.id.line2, showLine ? View.VISIBLE : View.GONE);
        showLine = false;
        if (PatrolConstant.isOtherCode(patrolType)) {
            showLine = true;
        }
        // setTextString returns the TextView, so the visibility call applies to that same view.
        // Missing values go through StringUtil.emptyToDash.
        holder.setTextString(R.id.tv_type, "道路类型    " + StringUtil.emptyToDash(item.getTypeStr())).setVisibility(showLine ? View.GONE : View.VISIBLE);
        showLine = false;
        if (PatrolConstant.isOtherCode(patrolType)) {
            showLine = true;
        }
        holder.setTextString(R.id.tv_grade_type, "技术等级    " + StringUtil.emptyToDash(item.getGradeTypeName())).setVisibility(showLine ? View.GONE : View.VISIBLE);

        holder.setTextString(R.id.tv_road_name, item.getStartPosition() + "—" + item.getEndPosition());
        holder.setTextString(R.id.tv_id, item.getCode());

        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        TextView tv_state_value = (TextView) holder.getView(R.id.tv_state_value);
        ConstraintLayout cl_content = (ConstraintLayout) holder.getView(R.id.cl_content);
        // 距离保留两位小数（截断）
        holder.setTextString(R.id.tv_distance, (int) (item.getDistance() / 1000f * 100f) / 100f + CommonUtils.getString(R.string.kilometers));

        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox);

        // Setting the box from the stored flag on every bind keeps a recycled view from showing
        // another row's state. The cache checks below may still override it.
        checkBox.setChecked(getData().get(position).isCheckbox());
        //是否存在未结束巡检
        if (PatrolCacheData.hasRoadUnfinished(item.getCode())) {
            // An unfinished patrol is checked before an in-progress one. The section gets patrol
            // state 2, is force-checked in both the view and the data, is added to the map, and
            // raises the lock flag.
            tv_state_value.setText(CommonUtils.getString(R.string.incomplete_inspection_task));
            tv_state.setText(CommonUtils.getString(R.string.the_current_section_has));
            item.setPatrolState("2");
            checkBox.setChecked(true);
            //同步到数据源
            getData().get(position).setCheckbox(true);
            hasIncompleteTask = true;
            //添加到集合
            selectedRoads.put(position, item);

        } else if (PatrolCacheData.hasRoadInProgress(item.getCode())) {//是否存在正在巡检
            // Handled like the unfinished case, except the patrol state is set to 1.
            tv_state_value.setText(CommonUtils.getString(R.string.inspection_task));
            tv_state.setText(CommonUtils.getString(R.string.the_current_section_has));
            checkBox.setChecked(true);
            //同步到数据源
            getData().get(position).setCheckbox(true);
            hasIncompleteTask = true;
            //添加到集合
            selectedRoads.put(position, item);

            item.setPatrolState("1");
        } else {//不存在
            // With no cached patrol the state is 0. The section keeps its own check unless the
            // lock is already up, in which case it is unchecked so that only task sections stay
            // selected.
            tv_state_value.setText("");
            tv_state.setText(CommonUtils.getString(R.string.there_is_no_inspection_task_in_the_current_road_section));
            item.setPatrolState("0");

            if (hasIncompleteTask) {
                //将当前item设置为未选中
                checkBox.setChecked(false);
                //同步到数据源
                getData().get(position).setCheckbox(false);
                //从集合移除
                selectedRoads.remove(position);

            }
        }

        // A new listener is installed on every bind. It uses the position passed at click time,
        // which shadows the bind-time position.
        setOnItemClickListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                if (!selectable) {
                    return;
                }
                //只有没有未完成任务可以选择
                if (hasIncompleteTask) {
                    ToastUtil.showStyledToast(context, CommonUtils.getString(R.string.there_are_unfinished_sections_you_cannot_select_other_sections_and_cancel_unfinished_sections));
                    return;
                }
                // Flips the item's flag and the map entry together. For example, clicking
                // unchecked index 4 sets its flag and adds key 4.
                if (getData().get(position).isCheckbox()) {
                    //将当前item设置为未选中
                    getData().get(position).setCheckbox(false);
                    //同步到集合
                    selectedRoads.remove(position);
                } else {
                    //将当前item设置为选中
                    getData().get(position).setCheckbox(true);
                    //添加到集合
                    selectedRoads.put(position, getData().get(position));
                }

                //如果全选监听对象存在，调用回调方法
                if (onCheckAllListener != null) {
                    //当前数据全选
                    if (selectedRoads.size() == getData().size()) {
                        // "All checked" means the map size equals the list size, which relies on
                        // the map holding only valid, checked indices.
                        onCheckAllListener.onItemChecked(view, true, position, getData().get(position).isCheckbox());
                    } else {
                        onCheckAllListener.onItemChecked(view, false, position, getData().get(position).isCheckbox());
                    }

                    // Gets true only when this click left nothing selected, such as unchecking the
                    // single selected row.
                    if (selectedRoads.size() == 0) {
                        onCheckAllListener.onCheckAll(true);
                    } else {
                        onCheckAllListener.onCheckAll(false);
                    }
                }


                // Rebinds every row, which also reapplies the cache-driven checks in convert.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 强制设置所有选中状态（从外部控制）
     */
    public void selectAll(boolean selectStates) {
        // While the lock is set the loop changes nothing, yet the listener is still called and the
        // list is still redrawn.
        for (int i = 0; i < getData().size(); i++) {
            if (!hasIncompleteTask) {
                getData().get(i).setCheckbox(selectStates);

                if (selectStates) {
                    selectedRoads.put(i, getData().get(i));
                } else {
                    selectedRoads.remove(i);

                }

            }
        }

        if (onCheckAllListener != null) {
            // Passes true when clearing and false when selecting all, matching the empty-selection
            // meaning the click handler uses.
            onCheckAllListener.onCheckAll(!selectStates);
        }

        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setPatrolType(int patroType) {
        this.patrolType = patroType;
    }

    public void setOnCheckAllListener(OnCheckAllLisentener onCheckAllLisentener) {
        this.onCheckAllListener = onCheckAllLisentener;
    }

    /**
     * 设置是否有未完成任务
     */
    public void setHasIncompleteTask(boolean hasIncompleteTask) {
        // Nothing is recomputed here. Any later bind of a row with a task sets the flag back to
        // true.
        this.hasIncompleteTask = hasIncompleteTask;
    }

    /**
     * 获取选中项
     */
    public Map<Integer, PatrolRoad> getSelectedRoads() {
        return selectedRoads;
    }

    public boolean isHasIncompleteTask() {
        return this.hasIncompleteTask;
    }

}
