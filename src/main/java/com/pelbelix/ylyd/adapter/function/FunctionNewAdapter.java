/*
 * Binds one section per Function: a title with the menu name and a nested list whose
 * FunctionNewChildAdapter shows that Function's children. A new child adapter is built on each
 * bind, so the nested list always shows the current children.
 */
package com.pelbelix.ylyd.adapter.function;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.ylyd.R;

public class FunctionNewAdapter extends BaseRecycleViewAdapter_T<Function> {


    @Override
    protected void convert(BaseViewHolder holder, final int position, final Function function) {
        holder.setTextString(R.id.tv_title, function.getMenuName());
        // The nested adapter uses the road_recycle_item_function_child_new layout for each child.
        FunctionNewChildAdapter functionChildAdapter = new FunctionNewChildAdapter(context, R.layout.road_recycle_item_function_child_new, function.getChild());
        holder.setAdapter(R.id.rv_child, functionChildAdapter);
        functionChildAdapter.setFunctionItemListener(new FunctionNewChildAdapter.OnFunctionItemListener() {
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, getData().get(position));
    }

    protected FunctionNewAdapter() {
        super(null, null);
    }

    /**
     * This interface declares no methods.
     */
    public interface OnFunctionItemListener {
    }
}
