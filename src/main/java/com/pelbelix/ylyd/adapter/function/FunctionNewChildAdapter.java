/*
 * Binds Function entries into cells with a name, a count badge and a round center-cropped icon. It
 * sets no click handling; the stored listener type declares no methods.
 */
package com.pelbelix.ylyd.adapter.function;

import android.content.Context;
import android.view.View;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.ylyd.R;

import java.util.List;

public class FunctionNewChildAdapter extends BaseRecycleViewAdapter_T<Function> {


    public FunctionNewChildAdapter(Context context, int layoutResId, List<Function> itemData) {
        super(context, layoutResId, itemData);
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final Function function) {
        holder.setTextString(R.id.tv_name, function.getMenuName());
        // The badge text is the raw count with no cap, so a count of 150 shows "150"; a count of
        // zero hides the badge (GONE).
        holder.setTextString(R.id.iv_badge, function.getNum() + "").setVisibility(function.getNum() == 0 ? View.GONE : View.VISIBLE);
        // The icon is loaded center-cropped and rounded, unlike the other function adapters, which
        // use loadImage.
        holder.loadImageCenterCropRound(R.id.iv_icon, function.getIcon());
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
    }
}
