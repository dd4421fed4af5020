/*
 * Shows one tab per level of an area picker, each tab holding the towns chosen at that level, with
 * their names joined into one label. convert sets the label, resets and possibly greys the text
 * colour, marks the tab at selectedPosition, and attaches a click handler. A click on a tab that
 * passes the grey test is ignored. Any other click on an unselected tab moves selectedPosition,
 * redraws every row and passes the tab's list to the inherited itemClickListener.
 */
package com.pelbelix.service.widget.pop.area.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.List;

/**
 * 可多选从子级选择
 */
public class AreaMultipleSelectTabAdapter extends BaseRecycleViewAdapter_T<List<TownInfo>> {

    private int selectedPosition; //当前选中位置的索引
    /**
     * Depth of the picker: only tabs before position maxLevel - 1 can be greyed and locked.
     */
    private int maxLevel;

    public AreaMultipleSelectTabAdapter(Context context, int layoutId, List<List<TownInfo>> datas, int maxLevel) {
        super(context, layoutId, datas);
        this.maxLevel = maxLevel;
        // Starts on the last tab; an empty list gives -1, so no tab is marked.
        this.selectedPosition = datas.size() - 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final List<TownInfo> items) {
        final TextView tv_name = holder.getView(R.id.tv_name);
        // Names are joined with "、", e.g. towns A and B give "A、B"; an empty list or a blank first
        // name shows the region prompt instead.
        if (items != null && !items.isEmpty() && !TextUtils.isEmpty(items.get(0).getName())) {
            StringBuilder sb = new StringBuilder();
            for (TownInfo item : items) {
                sb.append((sb.length() == 0 ? "" : "、") + item.getName());
            }
            tv_name.setText(sb.toString());
        } else {
            tv_name.setText(CommonUtils.getString(R.string.please_select_a_region));
        }

        // The view's own first colours are kept in its tag and restored on every bind, so a
        // recycled view that was greyed before is reset before the test below.
        if (tv_name.getTag(R.id.tv_name) == null) tv_name.setTag(R.id.tv_name, tv_name.getTextColors());
        tv_name.setTextColor((ColorStateList) tv_name.getTag(R.id.tv_name));
        //是否选择到了末端
        if (position < maxLevel - 1) {
            // Only the first town's level is checked. With maxLevel 3, positions 0 and 1 are
            // tested: a tab whose first town has level 1 is greyed because 1 < 2, and clicks on it
            // are ignored.
            if (!items.isEmpty() && (items.get(0).getLevel() == 0 || items.get(0).getLevel() < maxLevel - 1)) {
                tv_name.setTextColor(CommonUtils.getColor(R.color.textcolor_757575));
            }
        }

        if (selectedPosition == position) {
            tv_name.setSelected(true);
            holder.setVisibility(R.id.iv_select, View.VISIBLE);
        } else {
            tv_name.setSelected(false);
            holder.setVisibility(R.id.iv_select, View.GONE);
        }

        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                //是否选择到了末端
                if ((position < maxLevel - 1) && !items.isEmpty() && (items.get(0).getLevel() == 0 || items.get(0).getLevel() < maxLevel - 1)) {
                } else {
                    // Clicking the marked tab again does nothing, so the listener fires only when
                    // the selection changes.
                    if (position == selectedPosition) return;

                    selectedPosition = position;
                    notifyDataSetChanged();

                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, position, items);
                }
            }
        }));
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
