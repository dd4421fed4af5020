/*
 * Binds TagChildBean items to tag views, taking the text, colors, backgrounds and line mode from
 * each item. Taps go to an optional OnSelectListener along with the position captured when the
 * view was bound. The adapter never toggles selection itself.
 */
package com.pelbelix.service.widget.search.cunstomView.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagChildBean;

import java.util.List;

public class TagFilterAdapter extends BaseRecycleViewAdapter_T<TagChildBean> {
    private OnSelectListener listener;
    @Override
    protected void convert(BaseViewHolder holder, final int position,final TagChildBean item) {
            TextView tvTag = holder.setTextString(R.id.tv_tag, item.getValue());
        tvTag.setSelected(item.isSelected());
        // Both branches set the line mode, so a view bound earlier to a single-line item does not
        // stay single-line.
        if (item.isSingleLine()) {
            tvTag.setEllipsize(TextUtils.TruncateAt.END);
            tvTag.setSingleLine(true);
        } else {
            tvTag.setSingleLine(false);
        }
        tvTag.setBackgroundResource( item.isSelected() ? item.getSelectedBackground():item.getNormalBackground());
        // The TagChildBean color getters return resolved color ints, not resource ids, so they can
        // go straight to setTextColor.
        tvTag.setTextColor(item.isSelected() ? item.getSelectedTextColor():item.getNormalTextColor());
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(v, position, item);
                   }
            }
        });
    }

    public TagFilterAdapter(Context context, int layoutResId, List<TagChildBean> datas) {
        super(context, layoutResId, datas);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(View view, int position, TagChildBean item);
    }
}
