/*
 * Binds one road section row with its road name and code. It serves as the nested list inside an
 * expanded line of the two-level line picker.
 */
package com.pelbelix.service.ui.select.adapter;

import android.content.Context;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoad;

import java.util.List;

public class SelectLineRoad2RoadAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {


    public SelectLineRoad2RoadAdapter(Context context, int layout, List<PatrolRoad> mData) {
        super(context, layout, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        // Plain text only; this row applies no keyword highlighting.
        holder.setTextString(R.id.tv_name, item.getRoadName());
        holder.setTextString(R.id.tv_code, item.getCode());
    }

}
