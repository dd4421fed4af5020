/*
 * Shows menu labels in rows with an optional icon and an optional text color. Icons are matched to
 * labels by row position. The color array from setColors is read on each bind, so it only affects
 * rows bound after it is set.
 */
package com.pelbelix.ylyd.adapter;

import android.content.Context;
import android.view.View;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuAdapter extends BaseRecycleViewAdapter_T<String> {


    private List<Integer> icons = new ArrayList<>();
    private int[] colors;

    /**
     * When icons is non-empty, it must hold at least as many entries as datas, because convert
     * indexes it by row position. A null or empty list hides the icon view instead.
     */
    public PopupMenuAdapter(Context context, int itemResId, List<String> datas, List<Integer> icons) {
        super(context, itemResId, datas);
        this.icons = icons;
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, String s) {
        if (this.icons != null && !this.icons.isEmpty()){
            holder.setImageResource(R.id.iv_icon, this.icons.get(position));
        }else {
            holder.setVisibility(R.id.iv_icon, View.GONE);
        }
        // Only colors[1] is read, so the array needs at least two entries. That entry is resolved
        // through CommonUtils.getColor before it is applied.
        if (colors != null){
            holder.setTextWithColor(R.id.tv_name, s, CommonUtils.getColor(colors[1]));
        } else {
            holder.setTextString(R.id.tv_name, s);
        }

    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }


}
