/*
 * Binds CP event entries into numbered rows with type, position, a location summary and the
 * creation time as given. Tapping a row's info view opens the event form for viewing, with request
 * code 1. The route receives the item and the menu id set through setMenuId.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.model.cpEvent.CPEventInfo;
import com.pelbelix.service.model.event.MediaInfo;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolCPEventUploadAdapter extends BaseRecycleViewAdapter_T<CPEventInfo> {

    private List<MediaInfo> mediaList = new ArrayList<>();
    private int menuId;

    public PatrolCPEventUploadAdapter(Context context, int layoutResId, List mData) {
        super(context, layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final CPEventInfo info) {
        // Numbering is 1-based, e.g. position 0 shows "1".
        holder.setTextString(R.id.tv_number, (position + 1) + "");
        holder.setTextString(R.id.tv_type, info.getEventName());
        holder.setTextString(R.id.tv_adress, info.getPerstion());
        // Town, path name and fault file are joined by six spaces; the gap after the town is
        // dropped when the town is empty.
        holder.setTextString(R.id.tv_simple_info,info.getRdSectionTown()+(!info.getRdSectionTown().isEmpty()?"      ":"")+info.getRdPathName()+"      "+info.getFaultFile());
        holder.setTextString(R.id.tv_time, info.getCreateTime());
        TextView tvInfo = (TextView) holder.getView(R.id.tv_info);
        // The position is re-tagged on every bind, so a click on a recycled view uses its latest
        // bind instead of a captured value.
        tvInfo.setTag(position);
        tvInfo.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                Integer currPosition = (Integer) v.getTag();
                if (currPosition == null) return;
                Map<String, Object> maps = new HashMap<>();
                // The item is looked up in the current data when the click happens.
                maps.put("info", getData().get(currPosition));
                maps.put("menuId", menuId);
                // false opens the form read-only.
                maps.put("isEdit", false);
                ArouterHelp.navigateWithParams(context, "/app/event/CPEventAddActivity", maps, 1, null, null);
            }
        }));
    }
    /**
     * Until this is called menuId stays 0, and that 0 is what clicks pass.
     */
    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public interface MediaClickListener {
    }



}
