/*
 * Renders a chain of towns as a path. The first entry has no arrow. The last entry is drawn in the
 * primary color, and every earlier entry is drawn in the gray text color.
 */
package com.pelbelix.ylyd.adapter.area;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.ylyd.R;

public class AreaSelectAdapter extends BaseRecycleViewAdapter_T<TownInfo> {

    protected AreaSelectAdapter() {
        super(null, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, TownInfo data) {
        // Both branches set visibility because holders are reused. A holder moved from row 0 to
        // row 2 must get its arrow back.
        if (position == 0){
            holder.setVisibility(R.id.iv_next, View.GONE);
        }else {
            holder.setVisibility(R.id.iv_next, View.VISIBLE);
        }
        if (position == getData().size() - 1){
            holder.setTextString(R.id.tv_name, data.getName()).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }else {
            holder.setTextString(R.id.tv_name, data.getName()).setTextColor(ContextCompat.getColor(context, R.color.textcolor_757575));
        }
    }
}
