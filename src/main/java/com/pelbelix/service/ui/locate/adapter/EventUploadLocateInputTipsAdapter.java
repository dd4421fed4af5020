/*
 * Adapter that fills each list row from an AMap input tip: the tip's name goes into the name view
 * and its address into the address view, which is hidden when the address is null or empty.
 */
package com.pelbelix.service.ui.locate.adapter;

import android.content.Context;
import android.view.View;

import com.amap.api.services.help.Tip;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;

import java.util.List;

public class EventUploadLocateInputTipsAdapter extends BaseRecycleViewAdapter_T<Tip> {

    private float lastScore = 0f;

    private String keyword = "";


    public EventUploadLocateInputTipsAdapter(Context mContext, int mResource, List<Tip> objects) {
        super(mContext, mResource, objects);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, Tip tip) {
        if (tip == null) {
            return;
        }
        holder.setTextString(R.id.tv_locate_name, tip.getName());
        String address = tip.getAddress();
        // Visibility is set in both branches because rows are reused, so a row that hid its
        // address shows it again for the next tip that has one.
        if (address==null || "".equals(address)){
            holder.setVisibility(R.id.tv_locate_adress, View.GONE);
        }else {
            holder.setVisibility(R.id.tv_locate_adress, View.VISIBLE);
            holder.setTextString(R.id.tv_locate_adress,address);
        }
    }

}
