/*
 * Binds patrol events into numbered rows with type, position, a location summary and a formatted
 * creation time. Tapping a row's info view converts its event to an EventApprove. It then opens
 * the approval detail route with request code 210 and the patrol menu id stored in the adapter.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.view.View;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.model.event.EventApprove;
import com.pelbelix.service.model.event.MediaInfo;
import com.pelbelix.service.model.patrol.PatrolEventInfo;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolEventUploadAdapter extends BaseRecycleViewAdapter_T<PatrolEventInfo> {

    private List<MediaInfo> mediaList = new ArrayList<>();
    private int patrolMenuId;

    public PatrolEventUploadAdapter(Context context, int layoutResId, List mData) {
        super(context, layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final PatrolEventInfo info) {
        // Numbering is 1-based.
        holder.setTextString(R.id.tv_number, (position + 1) + "");
        holder.setTextString(R.id.tv_type, info.getEventName());
        holder.setTextString(R.id.tv_adress, info.getPerstion());
        // The six-space gap after the town appears only when the town is not empty.
        holder.setTextString(R.id.tv_simple_info,info.getRdSectionTown()+(!info.getRdSectionTown().isEmpty()?"      ":"")+info.getRdPathName()+"      "+info.getFaultFile());
        // The creation time goes through formatDateTime here rather than being shown raw.
        holder.setTextString(R.id.tv_time, DateTimeUtil.formatDateTime(info.getCreateTime()));

        // A new listener replaces the previous one on each bind, so the captured info is always
        // the row's latest item.
        holder.getView(R.id.tv_info).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // The conversion runs at click time, so it uses the event's fields as they are
                // when tapped.
                EventApprove eventApprove = EventApprove.getEventApproveToPatrolEventInfo(info);
                Map<String, Object> maps = new HashMap<>();
                maps.put("eventApprove", eventApprove);
                maps.put("patrolMenuId", patrolMenuId);
                ArouterHelp.navigateWithParams(context, "/app/event/EventApproveInfoActivity", maps, 210, null, null);
            }
        }));
    }

    /**
     * patrolMenuId is 0 until this is called.
     */
    public void setPatrolMenuId(int patrolMenuId) {
        this.patrolMenuId = patrolMenuId;
    }

    public interface MediaClickListener {
    }



}
