/*
 * Binds a list of Function menu entries into fixed-size grid cells, each showing an icon, a name
 * and a count badge, and passes taps to an optional OnItemClickListener. Cell size is worked out
 * on every bind from the current screen size and three dimension resources, so the cells scale
 * with the screen. The host builds the adapter with a layout and data, then calls
 * setItemClickListener at any point, since the listener field is read only when a tap happens.
 */
package com.pelbelix.ylyd.adapter.function;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.adapter.base.OnItemClickListener;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;

import java.util.List;

public class FunctionAdapter extends BaseRecycleViewAdapter_T<Function> {


    private int columnCount = 3;

    public FunctionAdapter(Context context, int layoutResId, List<Function> itemData) {
        super(context, layoutResId, itemData);
    }


    @Override
    protected void convert(BaseViewHolder holder, final int position, final Function function) {
        // The cast throws ClassCastException if the item view holds layout params of any other
        // type.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Width is a third of the screen width, so three cells fill a row; on a 1080 px wide
        // screen each cell is 360 px wide and the 0.55 x width term below is 594 px.
        layoutParams.width = CommonUtils.getScreenSize().x / 3;
        // a third of the screen height left after the action bar, a top area of 0.55 x width, a margin and the bottom toolbar
        layoutParams.height = (int) ((CommonUtils.getScreenSize().y
                - context.getResources().getDimension(R.dimen.action_bar_height)
                - CommonUtils.getScreenSize().x * 0.55f
                - context.getResources().getDimension(R.dimen.qb_px_34)
                - context.getResources().getDimension(R.dimen.bottom_toolbar_height))
                / 3f);

        // Worked height example: on a 1920 px tall, 1080 px wide screen with the three dimensions
        // adding up to 300 px, height is (1920 - 594 - 300) / 3 = 342 px.
        holder.itemView.setLayoutParams(layoutParams);
        TextView tvNum = (TextView) holder.getView(R.id.iv_badge);
        holder.loadImage(R.id.iv_icon, function.getIcon());
        holder.setTextString(R.id.tv_name, function.getMenuName());
        holder.itemView.setTag(function.getMenuName());
        // The badge is hidden only for a count of exactly zero, so a negative count still shows
        // the badge with that number.
        if (function.getNum() == 0) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
        }
        // Counts above 99 are capped in the text: 150 shows "99+" and 7 shows "7".
        if (function.getNum() > 99) {
            tvNum.setText("99+");
        } else {
            tvNum.setText(function.getNum() + "");
        }

        // The position passed on is the one captured when this cell was bound, together with the
        // bound Function.
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, function);
                }
            }
        }));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each bind looks up the item at this adapter position in the data list and hands it to
        // convert.
        convert(holder, position, getData().get(position));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemClickListener itemClickListener;
}
