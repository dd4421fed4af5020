/*
 * Binds each HintBean to a row in a hint dialog's list, filling the title, hint and value text
 * views from the item through the base adapter's convert callback.
 */
package com.pelbelix.service.widget.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.widget.form.HintBean;

import java.util.List;

public class HintDialogAdapter extends BaseRecycleViewAdapter_T<HintBean> {

    public HintDialogAdapter(Context mContext, int mLayoutId, List<HintBean> datas) {
        super(mContext, mLayoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, HintBean item) {
        holder.setTextString(R.id.tv_title, item.getTitle());
        // When the hint is null or empty, the hint view is set to GONE rather than INVISIBLE, so
        // the row collapses that space.
        holder.setTextString(R.id.tv_hint, item.getHint()).setVisibility(TextUtils.isEmpty(item.getHint()) ? View.GONE : View.VISIBLE);
        holder.setTextString(R.id.tv_value, item.getContent());
    }
}
