/*
 * Shows contacts as a plain list that binds only each AdminUserVOS's display name into tv_name.
 */
package com.pelbelix.ylyd.adapter.contact;

import android.content.Context;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.ylyd.R;

import java.util.List;

public class SelectContactAdapter extends BaseRecycleViewAdapter_T<AdminUserVOS> {
    public SelectContactAdapter(Context context, int itemResId, List<AdminUserVOS> datas) {
        super(context, itemResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, AdminUserVOS data) {
        holder.setTextString(R.id.tv_name, data.getDisplayName());
    }


}
