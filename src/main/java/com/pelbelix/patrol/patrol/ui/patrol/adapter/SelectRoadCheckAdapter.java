/*
 * Shows each road section's name, code and a checkbox that mirrors the item's checkbox flag.
 * Selection changes happen outside the adapter.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoad;

import java.util.List;

public class SelectRoadCheckAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {
    public SelectRoadCheckAdapter(Context context, int layoutId, List<PatrolRoad> data) {
        super(context, layoutId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        holder.setTextString(R.id.tv_name, item.getRoadName());
        holder.setTextString(R.id.tv_code, item.getCode());
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox);
        // Set on every bind so a recycled row never keeps another section's check state.
        checkBox.setChecked(item.isCheckbox());
    }
}
