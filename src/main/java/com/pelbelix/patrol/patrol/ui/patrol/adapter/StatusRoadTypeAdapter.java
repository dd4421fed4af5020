/*
 * Shows each PatrolHNStatusBean as a selectable tag labelled with its road type name and entry
 * count, and lets a tap toggle that bean's select flag. The flag drives the tag's selected state,
 * background and text colour. A tap flips only its own bean, so any number may be selected, then
 * refreshes that row and notifies OnSelectListener.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.patrol.patrol.ui.patrol.model.PatrolHNStatusBean;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;

import java.util.List;

public class StatusRoadTypeAdapter extends BaseRecycleViewAdapter_T<PatrolHNStatusBean> {


    private OnSelectListener selectListener;

    public StatusRoadTypeAdapter(Context context, int mLayoutId, List<PatrolHNStatusBean> datas) {
        super(context, mLayoutId, datas);
    }
    @Override
    protected void convert(final BaseViewHolder holder, final int position, final PatrolHNStatusBean data) {
        // The name passes through StringUtil.emptyToDash and the count is the size of getList(),
        // so name X with three entries reads X（3）.
        TextView tv= holder.setTextString(R.id.tv_tag, StringUtil.emptyToDash(data.getRoadTypeName()) + "（" + data.getList().size() + "）");

        tv.setSelected(data.isSelect());
        tv.setBackgroundResource(data.isSelect()?R.drawable.bg_round3_def4fa:R.drawable.road_shaixuan_time_bg_n);
        tv.setTextColor(CommonUtils.getColor(data.isSelect()?R.color.colorPrimary:R.color.color_A2A2A2));
        // The tag is reset to the current position on each bind, so a recycled view toggles the
        // bean it now shows, not an earlier one.
        tv.setTag(position);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer tag = (Integer) v.getTag();
                getData().get(tag).setSelect(!getData().get(tag).isSelect());
                refreshItem(tag);
                if(selectListener!=null){
                    selectListener.onItemSelect(v, position, data);
                }
            }
        });

    }



    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectListener {
        void onItemSelect(View v, int position, PatrolHNStatusBean data);
    }
}
