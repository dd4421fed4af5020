/*
 * Binds each string of a list into the tv_name view of the given row layout, for plain text option
 * rows; row clicks reach callers through the base adapter's click listener.
 */
package com.pelbelix.ylyd.widget.popupwindow.adapter;

import android.content.Context;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.ylyd.R;

import java.util.List;

/**
 * 弹窗里的文字选项列表
 */
public class StringPopAdapter extends BaseRecycleViewAdapter_T<String> {

    public StringPopAdapter(Context context, int layoutResId, List<String> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, String item) {
        holder.setTextString(R.id.tv_name, item);
    }
}
