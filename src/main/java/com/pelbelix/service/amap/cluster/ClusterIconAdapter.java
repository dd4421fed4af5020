/*
 * RecyclerView adapter over Integer drawable ids. Each row uses the constructor's layout and shows
 * its id on the R.id.icon view.
 */
package com.pelbelix.service.amap.cluster;

import android.content.Context;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;

import java.util.List;

public class ClusterIconAdapter extends BaseRecycleViewAdapter_T<Integer> {

    public ClusterIconAdapter(Context context, int layout, List<Integer> datas) {
        super(context, layout, datas);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final int pos, final Integer icon) {
        holder.setImageResource(R.id.icon, icon);
    }

}
