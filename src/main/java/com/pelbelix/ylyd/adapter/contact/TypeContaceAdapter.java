/*
 * Renders the path of nested contact groups as a breadcrumb of group names. The first entry has no
 * arrow, and the current level is drawn in the primary color. When the first two entries share a
 * name, the second row is hidden and the first takes the highlight instead.
 */
package com.pelbelix.ylyd.adapter.contact;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.contact.ContactGroupInfoList;
import com.pelbelix.ylyd.R;

import java.util.List;

public class TypeContaceAdapter extends BaseRecycleViewAdapter_T<ContactGroupInfoList> {

    public TypeContaceAdapter(Context context, int itemResId, List<ContactGroupInfoList> datas) {
        super(context, itemResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, ContactGroupInfoList data) {
        if (position == 0){
            holder.setVisibility(R.id.iv_next, View.GONE);
        }else {
            holder.setVisibility(R.id.iv_next, View.VISIBLE);
        }

        // For example, names [X, X, Y] hide row 1. The visibility is reset in the other branch
        // because holders are reused.
        if (position == 1 && data.getMailGroupBackParams().getMailGroupName().equals(getData().get(0).getMailGroupBackParams().getMailGroupName())){
            holder.getItemView().setVisibility(View.GONE);
        }else {
            holder.getItemView().setVisibility(View.VISIBLE);
        }
        // The size check keeps get(1) in range for a one-entry list. [X, X] highlights row 0,
        // since row 1 is last but hidden. [X, Y, Z] highlights only Z.
        if (position == getData().size() - 1 || (position == 0 && getData().size() > 1 && data.getMailGroupBackParams().getMailGroupName().equals(getData().get(1).getMailGroupBackParams().getMailGroupName()))){
            holder.setTextString(R.id.tv_name, data.getMailGroupBackParams().getMailGroupName()).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }else {
            holder.setTextString(R.id.tv_name, data.getMailGroupBackParams().getMailGroupName()).setTextColor(ContextCompat.getColor(context, R.color.textcolor_757575));
        }
    }
}
