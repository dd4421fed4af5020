/*
 * Binds Function menu entries into square grid cells sized to a quarter of the screen width, with
 * an icon, a name and a count badge. Taps are sent to an optional OnItemClickListener together
 * with the cell's position and its Function. The cell size is recalculated on every bind, so a
 * change in screen size shows up on the next rebind.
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

public class FunctionChildAdapter extends BaseRecycleViewAdapter_T<Function> {


    public FunctionChildAdapter(Context context, int layoutResId, List<Function> itemData) {
        super(context, layoutResId, itemData);
    }


    @Override
    protected void convert(BaseViewHolder holder, final int position, final Function function) {
        // The cast throws ClassCastException if the item view carries layout params of another
        // class.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The chained assignment gives width and height the same value, which makes the cell
        // square: on a 1080 px wide screen each cell is 270 x 270 px, four to a row.
        layoutParams.height = layoutParams.width = CommonUtils.getScreenSize().x / 4;

        holder.itemView.setLayoutParams(layoutParams);
        TextView tvNum = (TextView) holder.getView(R.id.iv_badge);
        holder.loadImage(R.id.iv_icon, function.getIcon());
        holder.setTextString(R.id.tv_name, function.getMenuName());
        // The menu name is also stored as the view tag, so code holding only the view can read
        // which entry it shows.
        holder.itemView.setTag(function.getMenuName());
        // Only a count of zero hides the badge.
        if (function.getNum() == 0) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
        }
        // 100 or more displays "99+", while 0 to 99 display the plain number.
        if (function.getNum() > 99) {
            tvNum.setText("99+");
        } else {
            tvNum.setText(function.getNum() + "");
        }

        // The Function passed on is the one bound here, so the listener does not need to look it
        // up in the data list.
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
        convert(holder, position, getData().get(position));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemClickListener itemClickListener;
}
