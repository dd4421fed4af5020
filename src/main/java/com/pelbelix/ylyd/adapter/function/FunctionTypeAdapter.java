/*
 * Binds one section per FunctionType: a title and a nested list whose FunctionTypeChildAdapter
 * shows that type's subgroups. Taps come up from the innermost FunctionChild2Adapter, through
 * FunctionTypeChildAdapter, to this adapter's OnFunctionItemListener. The host sets that listener
 * once, and each section hands taps on to it through a new inner adapter made on every bind.
 */
package com.pelbelix.ylyd.adapter.function;

import android.content.Context;
import android.view.View;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.menu.FunctionType;
import com.pelbelix.ylyd.R;

import java.util.List;

public class FunctionTypeAdapter extends BaseRecycleViewAdapter_T<FunctionType> {

    public FunctionTypeAdapter(Context context, int layoutResId, List<FunctionType> itemData) {
        super(context, layoutResId, itemData);
    }


    @Override
    protected void convert(BaseViewHolder holder, final int position, final FunctionType functionType) {
        holder.setTextString(R.id.tv_title, functionType.getTitle());
        // A new nested adapter is created on every bind, so a recycled row never keeps the
        // previous section's subgroups.
        FunctionTypeChildAdapter functionChildAdapter = new FunctionTypeChildAdapter(context, R.layout.road_recycle_item_function_type_child, functionType.getFunctions());
        holder.setAdapter(R.id.rv_function, functionChildAdapter);
        functionChildAdapter.setFunctionItemListener(new FunctionTypeChildAdapter.OnFunctionItemListener() {
            @Override
            public void onFunctionClick(View v, int itemPosition, Function function) {
                // The field is read when the tap happens, so a listener set after the rows are
                // bound still receives taps.
                if (functionItemListener != null) {
                    functionItemListener.onFunctionClick(v, itemPosition, function);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, getData().get(position));
    }

    public void setFunctionItemListener(OnFunctionItemListener functionItemListener) {
        this.functionItemListener = functionItemListener;
    }

    private OnFunctionItemListener functionItemListener;

    public interface OnFunctionItemListener {
        void onFunctionClick(View v, int itemPosition, Function function);
    }
}
