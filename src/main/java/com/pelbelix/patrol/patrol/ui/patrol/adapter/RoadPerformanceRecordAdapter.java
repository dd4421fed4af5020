/*
 * Binds each patrol record child into a numbered row holding a nested table. Each bind builds a
 * list of label/value pairs: mileage, duration, optional coordinate ratio, mileage ratio, speed,
 * start and end time. The list is handed to a new TableItemInfoAdapter shown in the row's own
 * RecyclerView.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.widget.form.adapter.TableItemInfoAdapter;
import com.pelbelix.service.widget.form.tabitem.TableItemInfo;

import java.util.ArrayList;
import java.util.List;

public class RoadPerformanceRecordAdapter extends BaseRecycleViewAdapter_T<PatrolRecordChildInfo> {
    public RoadPerformanceRecordAdapter(Context context, int layoutResId, List<PatrolRecordChildInfo> mData) {
        super(context, layoutResId, mData);
    }


    @Override
    protected void convert(BaseViewHolder holder, int position, final PatrolRecordChildInfo info) {
        holder.setTextString(R.id.tv_number, (position + 1) + "");
        // The list, adapter and layout manager are created fresh on every bind, so no table state
        // carries over between recycled rows.
        List<TableItemInfo> mList = new ArrayList<>();
        mList.add(new TableItemInfo(CommonUtils.getString(R.string.actual_mileage), StringUtil.formatKilometersWithUnit(info.getDistance())));
        mList.add(new TableItemInfo(CommonUtils.getString(R.string.effective_mileage), StringUtil.formatKilometersWithUnit(info.getEffeDistance())));
        mList.add(new TableItemInfo(CommonUtils.getString(R.string.inspection_time), DateTimeUtil.formatDurationText(info.getDuration(),true)));
        // The coordinate ratio row is added only when the flag string is non-empty.
        if(!TextUtils.isEmpty(info.getLatlnghitpercent())){
            // Flags are comma-separated; the ratio is the count of "1" over all entries, e.g.
            // "1,0,1,1" gives 3/4 = 0.75 for formatPercent.
            String[] split = info.getLatlnghitpercent().split(",");
            int count=0;
            for (String s : split) {
                if("1".equals(s)){
                    count++;
                }
            }
            mList.add(new TableItemInfo(CommonUtils.getString(R.string.coordinate_ratio), StringUtil.formatPercent((float)count/(float)split.length)));
        }
        // distanceRate is shown as stored, with a percent sign appended.
        mList.add(new TableItemInfo(CommonUtils.getString(R.string.mileage_ratio), info.getDistanceRate() + "%"));
        mList.add(new TableItemInfo(CommonUtils.getString(R.string.road_patrol_speed)+"（km/h）", info.getInspectSpeeding()+""));
        mList.add(new TableItemInfo(CommonUtils.getString(R.string.start_time), DateTimeUtil.formatMillis(info.getStartTime(),"yyyy-MM-dd HH:mm:ss")));
        // End time is start millis plus duration times 1000, so duration is in seconds; e.g. a
        // start of 0 with 90 seconds gives 90000 ms.
        mList.add(new TableItemInfo(CommonUtils.getString(R.string.deadline), DateTimeUtil.formatMillis(info.getStartTime() + info.getDuration() * 1000,"yyyy-MM-dd HH:mm:ss")));
        TableItemInfoAdapter tableItemInfoAdapter = new TableItemInfoAdapter(context, R.layout.road_recycle_item_table_info, mList);
        holder.setupRecyclerView(R.id.rv_info, new LinearLayoutManager(context), tableItemInfoAdapter);

    }
}
