/*
 * Binds each PatrolRoadLine to a row that shows its code in parentheses before its name, with a
 * checkbox set from the line's check flag.
 */
package com.pelbelix.patrol.patrol.ui.patrol.pop;

import android.content.Context;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoadLine;

import java.util.List;

public class SelectLinePopAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {

    private String text = "";

    public SelectLinePopAdapter(Context context, int item_layout, List<PatrolRoadLine> lines) {
        super(context,item_layout,lines);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoadLine line) {
        // Example: code "A1" and name "North Road" give "(A1) North Road".
        holder.setTextString(R.id.tv_name, "("+line.getCode()+") "+line.getName());
        // SelectLinePop flips the flag and then refreshes the row, and that refresh reruns this
        // binding.
        holder.setChecked(R.id.checkBox,line.isCheck());
    }
}
