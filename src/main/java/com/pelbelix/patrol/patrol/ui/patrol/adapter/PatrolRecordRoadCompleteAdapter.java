/*
 * Lists the road sections of a patrol record with alternating row colours, section code, road name
 * and a completion icon chosen from the standard value. Taps on the info view go to the listener
 * registered through setOnItemClickListener2, with the position and section. Sections without road
 * section info, or taps with no listener, are ignored.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.List;

public class PatrolRecordRoadCompleteAdapter extends BaseRecycleViewAdapter_T<PatrolRecordChildInfo> {
    private OnItemClickListner onItemClickListener;

    public PatrolRecordRoadCompleteAdapter(Context context, int layoutResId, List<PatrolRecordChildInfo> mData) {
        super(context, layoutResId, mData);
    }


    @Override
    protected void convert(BaseViewHolder holder, final int position, final PatrolRecordChildInfo info) {
        ConstraintLayout clContent = (ConstraintLayout) holder.getView(R.id.cl_content);
        // Even positions are white and odd ones tinted, e.g. rows 0, 2, 4 white and 1, 3 tinted.
        if(position%2==0){
            clContent.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }else {
            clContent.setBackgroundColor(ContextCompat.getColor(context,R.color.color_F0FCFF));
        }
        holder.setTextString(R.id.tv_code, info.getRdSectionCode());
        // A missing road section info shows an empty name instead of throwing.
        holder.setTextString(R.id.tv_name, info.getRdSectionInfo() == null ? "" : info.getRdSectionInfo().getRoadName());
        // Standard 1 shows the done icon, 3 the speed icon, and any other value, such as 0 or 2,
        // the not-done icon.
        if (info.getStandard() == 1) {
            holder.setImageResource(R.id.iv_status, R.mipmap.icon_completion_yes);
        } else if (info.getStandard() == 3) {
            holder.setImageResource(R.id.iv_status, R.mipmap.icon_completion_speed);
        } else {
            holder.setImageResource(R.id.iv_status, R.mipmap.icon_completion_no);
        }
        holder.getView(R.id.tv_info).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // This check means the listener never receives a section whose road section info
                // is null.
                if (onItemClickListener != null && info.getRdSectionInfo() != null) {
                    onItemClickListener.onItemClick(v, position, info);
                }
            }
        }));
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public PatrolRecordRoadCompleteAdapter setOnItemClickListener2(OnItemClickListner listener) {
        this.onItemClickListener = listener;
        return this;
    }
}
