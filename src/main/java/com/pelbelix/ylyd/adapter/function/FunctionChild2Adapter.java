/*
 * Binds Function menu entries into cells that show an icon, a name and a count badge, and forwards
 * taps to an optional OnItemClickListener. Unlike the sized grid adapters, it leaves the cell's
 * layout params as the layout resource defines them. FunctionTypeChildAdapter uses it as the
 * innermost list and wraps its clicks into a typed callback.
 */
package com.pelbelix.ylyd.adapter.function;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.adapter.base.OnItemClickListener;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;

import java.util.List;

public class FunctionChild2Adapter extends BaseRecycleViewAdapter_T<Function> {


    private int columnCount = 3;

    public FunctionChild2Adapter(Context context, int layoutResId, List<Function> itemData) {
        super(context, layoutResId, itemData);
    }


    @Override
    protected void convert(BaseViewHolder holder, final int position, final Function function) {
        TextView tvNum = (TextView) holder.getView(R.id.iv_badge);
        holder.loadImage(R.id.iv_icon, function.getIcon());
        holder.setTextString(R.id.tv_name, function.getMenuName());
        holder.itemView.setTag(function.getMenuName());
        // A zero count hides the badge completely (GONE, so it takes no space), and any other
        // value shows it.
        if (function.getNum() == 0) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
        }
        // Counts over 99 are shown as "99+", so a count of 120 never widens the badge past three
        // characters.
        if (function.getNum() > 99) {
            tvNum.setText("99+");
        } else {
            tvNum.setText(function.getNum() + "");
        }

        // The listener field is checked when the tap happens, so taps made while no listener is
        // set are dropped.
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
        // convert is called with the item at this position in the data list, so the data list and
        // the adapter positions must stay aligned.
        convert(holder, position, getData().get(position));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemClickListener itemClickListener;
}
