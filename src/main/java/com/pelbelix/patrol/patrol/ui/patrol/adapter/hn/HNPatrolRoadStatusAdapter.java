/*
 * Shows one patrol road per row: its name and code (a dash when empty), a grade label with
 * item-supplied background and text colors, a time-type name, and a status image chosen by the
 * item.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.hn;

import android.content.Context;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.StringUtil;

import java.util.List;

public class HNPatrolRoadStatusAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {

    public HNPatrolRoadStatusAdapter(Context context, int layoutId, List<PatrolRoad> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        holder.setTextString(R.id.tv1, StringUtil.emptyToDash(item.getRoadName()));
        holder.setTextString(R.id.tv2, StringUtil.emptyToDash(item.getCode()));
        // The background and text color both come from the item, so each grade can carry its own
        // style.
        holder.setTextWithBackground(R.id.tv3, item.getGradeTypeBg(), item.getGradeTypeTextColor(), StringUtil.emptyToDash(item.getGradeTypeName()));
        holder.setTextString(R.id.tv4, StringUtil.emptyToDash(item.getTimeTypeName()));
        holder.setImageResource(R.id.iv_com, item.getStandardImg());
    }
}
