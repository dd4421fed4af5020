package com.pelbelix.service.widget.form.adapter;

import android.content.Context;
import android.graphics.Color;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.form.tabitem.TableItemInfo;

import java.util.List;

/**
 * Shows one label and value per row.
 */
public class TableItemInfoAdapter extends BaseRecycleViewAdapter_T<TableItemInfo> {


    @Override
    protected void convert(BaseViewHolder holder, int position, TableItemInfo model) {
        holder.setTextString(R.id.tv_title, model.getLabel());
        if(model.getCode()!=null){
            // A non-null code picks the value colour; without one, the layout's default colour is
            // set back, so a recycled holder does not keep the previous row's colour.
            holder.setTextString(R.id.tv_value, model.getValue()).setTextColor(CommonUtils.getColor(model.getCode()));

        }else {
            holder.setTextString(R.id.tv_value, model.getValue()).setTextColor(Color.parseColor("#333333"));
        }

    }

    public TableItemInfoAdapter(Context context, int resId, List<TableItemInfo> data) {
        super(context, resId, data);
    }
}
