/*
 * Binds each road-section row: name, code, time type name, a grade badge whose background and text
 * colour come from the item, and the item's standard image.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.cp;

import android.content.Context;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.StringUtil;

import java.util.List;

/**
 * 路段列表适配器
 */
public class CPPatrolRoadStatusAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {

    public CPPatrolRoadStatusAdapter(Context context, int layoutId, List<PatrolRoad> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        holder.setTextString(R.id.tv1, StringUtil.emptyToDash(item.getRoadName()));
        holder.setTextString(R.id.tv2, StringUtil.emptyToDash(item.getCode()));
        // The badge's background and text colour both come from the road model, so its style
        // follows the grade without any lookup here.
        holder.setTextWithBackground(R.id.tv3, item.getGradeTypeBg(), item.getGradeTypeTextColor(), StringUtil.emptyToDash(item.getGradeTypeName()));
        holder.setTextString(R.id.tv4, StringUtil.emptyToDash(item.getTimeTypeName()));

        holder.setImageResource(R.id.iv_com, item.getStandardImg());
    }
}
