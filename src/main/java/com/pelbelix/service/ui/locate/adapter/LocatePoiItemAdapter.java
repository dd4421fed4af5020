/*
 * Adapter that fills each list row from an AMap PoiItem, showing its title as the name and its
 * snippet as the address, with the address view hidden when the snippet is null or empty.
 */
package com.pelbelix.service.ui.locate.adapter;

import android.content.Context;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;

import java.util.List;

public class LocatePoiItemAdapter extends BaseRecycleViewAdapter_T<PoiItem> {

    @Override
    protected void convert(BaseViewHolder holder, int position, PoiItem poiItem) {
        // A null item returns before any view is touched, so the row keeps whatever text it was
        // last bound with.
        if (poiItem == null) {
            return;
        }

        holder.setTextString(R.id.tv_locate_name, poiItem.getTitle());
        String address = poiItem.getSnippet();
        if (address==null || "".equals(address)){
            holder.setVisibility(R.id.tv_locate_adress, View.GONE);
        }else {
            holder.setVisibility(R.id.tv_locate_adress, View.VISIBLE);
            holder.setTextString(R.id.tv_locate_adress,address);
        }
    }

    public LocatePoiItemAdapter(Context mContext, int mResource, List<PoiItem> objects) {
        super(mContext, mResource, objects);
    }
}
