/*
 * Shows a list of strings, binding each string to a single text view in the row.
 */
package com.pelbelix.archive.base.adapter;

import android.content.Context;

import com.pelbelix.archive.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;

import java.util.List;

public class RoadUserAdapter extends BaseRecycleViewAdapter_T<String> {

    public RoadUserAdapter(Context context, int layoutId, List<String> holders) {
        super(context, layoutId, holders);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, String data) {
        holder.setTextString(R.id.tv_value, data);
    }
}
