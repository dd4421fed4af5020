/*
 * Renders per-path inspection statistics as a striped table. Each row shows name, code, managed
 * distance, inspected over planned count, and inspected distance as a percentage of managed
 * distance.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.other.OtherPerformanceInfo;
import com.pelbelix.service.utils.StringUtil;

import java.util.List;

public class StatisticalOtherPerformanceAdapter extends BaseRecycleViewAdapter_T<OtherPerformanceInfo> {
    public StatisticalOtherPerformanceAdapter(Context context, int layoutId, List<OtherPerformanceInfo> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, OtherPerformanceInfo item) {
        ConstraintLayout cl_content = (ConstraintLayout) holder.getView(R.id.content);
        // Even positions are white and odd ones tinted, so rows alternate regardless of content.
        if (position % 2 == 0) {
            cl_content.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            cl_content.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F0FCFF));
        }
        holder.setTextString(R.id.tv_name, item.getRdPathName());
        holder.setTextString(R.id.tv_code, item.getRdPathCode());
        holder.setTextString(R.id.tv_distance_count, StringUtil.formatFloatKilometers(item.getManageDistance()));
        // Done over required, so 3 inspected of 5 reads "3/5".
        holder.setTextString(R.id.tv_times_ratio, item.getInspectedCount() + "/" + item.getInspectCount());
        // Multiplying by 100 before dividing gives a percentage directly: 5 inspected of 20
        // managed shows 25 before the % sign.
        holder.setTextString(R.id.tv_distance_ratio, item.getInspectedDistance() * 100 / item.getManageDistance() + "%");
    }
}
