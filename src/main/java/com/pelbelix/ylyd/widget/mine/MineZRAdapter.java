/*
 * Fills each grid cell of the responsibility list from a MineZRBean: the value, tinted with the
 * bean's titleColor, then the unit and the title, each first passed through
 * StringUtil.emptyToDash.
 */
package com.pelbelix.ylyd.widget.mine;

import android.content.Context;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.ylyd.R;

import java.util.List;

/**
 * 我的 - 责任 - 列表，适配器
 */

public class MineZRAdapter extends BaseRecycleViewAdapter_T<MineZRBean> {

    public MineZRAdapter(Context context, int layoutId, List<MineZRBean> dataSource) {
        super(context, layoutId, dataSource);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, int position, MineZRBean itemData) {
        // titleColor tints tv_value; tv_title is set with plain text only.
        viewHolder.setTextWithColor(R.id.tv_value, StringUtil.emptyToDash(itemData.getValue()), itemData.getTitleColor());
        viewHolder.setTextString(R.id.tv_unit, StringUtil.emptyToDash(itemData.getUnit()));
        viewHolder.setTextString(R.id.tv_title, StringUtil.emptyToDash(itemData.getTitle()));
    }
}
