/*
 * Binds name and value rows with an optional unit, start unit and leading value image. Name and
 * value use the item's colours, falling back to textcolor_131313. Each optional part is shown when
 * the item has it and set to GONE otherwise.
 */
package com.pelbelix.service.widget.form.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.form.model.InfoItemBean;

import java.util.List;

public class InfoListItemAdapter extends BaseRecycleViewAdapter_T<InfoItemBean> {
    public InfoListItemAdapter(Context mContext, int layoutRes_item, List<InfoItemBean> data) {
        super(mContext, layoutRes_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final int position, final InfoItemBean item) {
        // Both branches set a colour, so a recycled row never keeps another item's colour.
        if (item.getNameColor() != null) {
            holder.setTextWithColor(R.id.tv_name, item.getName(), item.getNameColor());
        } else {
            holder.setTextWithColor(R.id.tv_name, item.getName(),CommonUtils.getColor(R.color.textcolor_131313));
        }
        if (item.getValueColor() != null) {
            holder.setTextWithColor(R.id.tv_value, item.getValue(), item.getValueColor());
        } else {
            holder.setTextWithColor(R.id.tv_value, item.getValue(),CommonUtils.getColor(R.color.textcolor_131313));
        }
        if (!TextUtils.isEmpty(item.getUnit())) {
            TextView tvUnit=holder.setTextString(R.id.tv_unit, item.getUnit());
            if (tvUnit!=null) {
                tvUnit.setVisibility(View.VISIBLE);
            } else {
                tvUnit.setVisibility(View.GONE);
            }
        } else {
            holder.setVisibility(R.id.tv_unit,View.GONE);
        }

        // A null value means the item has no leading image.
        if (item.getValueStartImg() != null) {
            ImageView ivValueStart=holder.setImageResource(R.id.iv_value_start, item.getValueStartImg());
            if (ivValueStart!=null) {
                ivValueStart.setVisibility(View.VISIBLE);
            } else {
                ivValueStart.setVisibility(View.GONE);
            }
        } else {
            holder.setVisibility(R.id.iv_value_start,View.GONE);
        }

        // getStartUnit must not return null here, because isEmpty is called on it directly, unlike
        // the TextUtils check on the unit above.
        if (!item.getStartUnit().isEmpty()){
            TextView tvStartUnit =holder.setTextString(R.id.tv_start_unit, item.getStartUnit());
            if (tvStartUnit!=null) {
                tvStartUnit.setVisibility(View.VISIBLE);
            } else {
                tvStartUnit.setVisibility(View.GONE);
            }
        } else {
            holder.setVisibility(R.id.tv_start_unit,View.GONE);
        }

        // The divider follows each item's own flag, the third constructor argument.
        holder.setVisibility(R.id.iv_line,item.isRequired()?View.VISIBLE:View.GONE);


    }
}
