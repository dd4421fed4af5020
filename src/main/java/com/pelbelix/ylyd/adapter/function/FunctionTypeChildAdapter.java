/*
 * Binds one subgroup per FunctionTypeChild: an optional title and a nested grid of its Functions
 * drawn by FunctionChild2Adapter. Taps in that grid arrive as an untyped OnItemClickListener call
 * and are turned into this adapter's typed onFunctionClick callback. FunctionTypeAdapter creates
 * one of these per section and passes the calls on.
 */
package com.pelbelix.ylyd.adapter.function;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.adapter.base.OnItemClickListener;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.menu.FunctionTypeChild;
import com.pelbelix.ylyd.R;

import java.util.List;

public class FunctionTypeChildAdapter extends BaseRecycleViewAdapter_T<FunctionTypeChild> {



    public FunctionTypeChildAdapter(Context context, int layoutResId, List<FunctionTypeChild> itemData) {
        super(context, layoutResId, itemData);
    }


    @Override
    protected void convert(BaseViewHolder holder, final int position, final FunctionTypeChild functionTypeChild) {
        // TextUtils.isEmpty is true for both null and "", so a subgroup without a title hides the
        // title view entirely (GONE) and the grid starts at the top of the row.
        holder.setTextString(R.id.tv_title,functionTypeChild.getTitle()).setVisibility(TextUtils.isEmpty(functionTypeChild.getTitle())?View.GONE:View.VISIBLE);
        // Each bind builds a new FunctionChild2Adapter with the road_recycle_item_function_child
        // layout over this subgroup's functions.
        FunctionChild2Adapter functionChildAdapter = new FunctionChild2Adapter(context, R.layout.road_recycle_item_function_child,functionTypeChild.getFunctions());
        holder.setAdapter(R.id.rv_function, functionChildAdapter);
        functionChildAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int itemPosition, Object itemData) {
                if(functionItemListener!=null){
                    // The cast holds because FunctionChild2Adapter passes the Function it bound as
                    // itemData.
                    functionItemListener.onFunctionClick(v,itemPosition,(Function)itemData);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, getData().get(position));
    }

    /**
     * Set this before the rows are bound or later; the field is read only when a tap arrives, and
     * a null listener means taps are dropped.
     */
    public void setFunctionItemListener(OnFunctionItemListener functionItemListener) {
        this.functionItemListener = functionItemListener;
    }

    private OnFunctionItemListener functionItemListener;

    public interface OnFunctionItemListener {
        void onFunctionClick(View v, int itemPosition, Function function);
    }
}
