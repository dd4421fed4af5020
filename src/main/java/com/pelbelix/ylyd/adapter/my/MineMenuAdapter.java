/*
 * Binds each top-level Function into a row that holds its own nested list. For every row it builds
 * a MineMenuChildAdapter over item.getChild(), sets it on rv_list and tags that view with the row
 * position. A tap on a child row is forwarded to the listener set through setOnMenuClickListener,
 * with the tapped item cast to Function. The handler reads the field when the tap happens, so the
 * listener may be set after rows are bound.
 */
package com.pelbelix.ylyd.adapter.my;

import android.content.Context;
import android.view.View;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.ylyd.R;

import java.util.List;

public class MineMenuAdapter  extends BaseRecycleViewAdapter_T<Function> {

    private OnMenuClickListner onMenuClickListener;

    public MineMenuAdapter(Context context, int layoutId, List<Function> list) {
        super(context, layoutId, list);
    }


    public void setOnMenuClickListener(OnMenuClickListner onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final Function item) {


        // A fresh child adapter is created on every bind, so a reused row always shows the current
        // item's children.
        MineMenuChildAdapter adapter = new MineMenuChildAdapter(context,R.layout.road_recycle_item_myfragmet_function_child,item.getChild());

        holder.setAdapter(R.id.rv_list,adapter).setTag(position);

        adapter.setOnItemClickListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                // Taps are ignored while no listener is set; the position passed is the child's
                // index inside the nested list, not the outer row index.
                if (onMenuClickListener != null)
                    onMenuClickListener.onItemClickListner(v, position, (Function) item);
            }
        });

    }


    public interface  OnMenuClickListner{
        void onItemClickListner(View v, int position, Function item);

    }
}
