/*
 * Lays out the "more" actions as fixed-width cells, each showing its label and an icon chosen from
 * that label. The icon is found by comparing the label with string resources, so a label must come
 * from those same resources to get an icon.
 */
package com.pelbelix.ylyd.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.R;

import java.util.List;

public class PopupWindowMoreAdapter extends BaseRecycleViewAdapter_T<String> {
    public PopupWindowMoreAdapter(Context context, int itemResId, List<String> datas) {
        super(context, itemResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, String s) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Integer division gives a quarter of the screen width, so four cells fit across. For
        // example, a 1080 px wide screen gives 270 px per cell.
        lp.width = CommonUtils.getScreenSize().x / 4;
        holder.itemView.setLayoutParams(lp);

        holder.setImageResource(R.id.iv_icon, getIconRes(s));
        holder.setTextString(R.id.tv_name, s);
    }

    private int getIconRes(String s) {
        if (context.getString(R.string.more_refresh).equals(s)) {
            return R.mipmap.more_refresh;
        } else if (context.getString(R.string.more_copy_url).equals(s)) {
            return R.mipmap.more_copy_ril;
        } else if (context.getString(R.string.more_open_bowser).equals(s)) {
            return R.mipmap.more_brower;
        }
        // A label that matches none of the three resources yields 0.
        return 0;
    }
}
