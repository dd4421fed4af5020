/*
 * Shows one tab per level of an area picker, each tab holding a single town. convert sets the
 * name, restores the first captured text colour and greys tabs that fail the depth test. It marks
 * the tab at selectedPosition and attaches a click handler. Clicks on greyed tabs do nothing. Any
 * other click on an unselected tab moves selectedPosition, redraws all rows and reports the town
 * through the inherited itemClickListener.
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

public class AreaSelectTabAdapter extends BaseRecycleViewAdapter_T<TownInfo> {

    private int selectedPosition; //当前选中位置的索引
    private int maxLevel;
    /**
     * Colours taken from the first view ever bound, then reapplied to each view so a recycled,
     * greyed view gets its normal colour back.
     */
    private ColorStateList defaultTextColors;

    public AreaSelectTabAdapter(Context context, int layoutId, List<TownInfo> datas, int maxLevel) {
        super(context, layoutId, datas);
        this.maxLevel = maxLevel;
        // The last tab starts selected; with no data this is -1 and no tab is marked.
        this.selectedPosition = datas.size() - 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final TownInfo item) {
        TextView tv_name = holder.getView(R.id.tv_name);
        // A town with an empty name is shown as the region prompt.
        tv_name.setText(TextUtils.isEmpty(item.getName()) ? CommonUtils.getString(R.string.please_select_a_region) : item.getName());

        if (defaultTextColors == null) defaultTextColors = tv_name.getTextColors();
        tv_name.setTextColor(defaultTextColors);
        //是否选择到了末端
        if (position < maxLevel - 1) {
            // With maxLevel 4, tabs at positions 0 to 2 are tested; a town of level 0, 1 or 2
            // there is greyed and cannot be clicked.
            if ((item.getLevel() == 0 || item.getLevel() < maxLevel - 1)) {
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
                //是否到了最后一级
                if ((position < maxLevel - 1) && (item.getLevel() == 0 || item.getLevel() < maxLevel - 1)) {
                } else {
                    // A repeat click on the marked tab is dropped, so no redraw or callback
                    // happens.
                    if (position == selectedPosition) return;

                    selectedPosition = position;
                    notifyDataSetChanged();

                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, position, item);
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
