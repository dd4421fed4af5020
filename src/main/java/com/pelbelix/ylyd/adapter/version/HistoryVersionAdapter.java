/*
 * Binds CheckUpdate entries into version-history rows that show the creation time, the version
 * name prefixed with "v" and the remind content.
 */
package com.pelbelix.ylyd.adapter.version;

import android.content.Context;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.ylyd.R;

import java.util.List;

/**
 * @描述: 历史版本列表
 */
public class HistoryVersionAdapter  extends BaseRecycleViewAdapter_T<CheckUpdate> {
    public HistoryVersionAdapter(Context context, int layoutId, List<CheckUpdate> list) {

        super(context, layoutId, list);
    }


    @Override
    protected void convert(BaseViewHolder holder, int position, CheckUpdate item) {

        holder.setTextString(R.id.tv_time,item.getCreateTime());
        // The prefix is added here, so a getVersionApk value of 2.1.0 shows as v2.1.0.
        holder.setTextString(R.id.tv_version_name,"v"+item.getVersionApk());
        holder.setTextString(R.id.tv_remark,item.getRemindContent());

    }
}
