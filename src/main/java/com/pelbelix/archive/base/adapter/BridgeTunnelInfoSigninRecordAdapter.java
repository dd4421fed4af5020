/*
 * Binds one sign-in record per row, showing a 1-based row number, the record's address and display
 * name, and its time in milliseconds formatted as a date-time string.
 */
package com.pelbelix.archive.base.adapter;

import com.pelbelix.archive.R;
import com.pelbelix.archive.base.model.BridgeTunnelSigninBean;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.DateTimeUtil;

public class    BridgeTunnelInfoSigninRecordAdapter extends BaseRecycleViewAdapter_T<BridgeTunnelSigninBean> {

    @Override
    protected void convert(BaseViewHolder holder, int position, BridgeTunnelSigninBean data) {

        // The position is zero-based, so row 0 shows "1".
        holder.setTextString(R.id.tv_number, position + 1 + "");
        holder.setTextString(R.id.tv_adress, data.getAddress());
        holder.setTextString(R.id.tv_display_name, data.getDisplayName());
        // The pattern gives output such as "2023-05-01 08:30:00".
        holder.setTextString(R.id.tv_time, DateTimeUtil.formatMillis(data.getTime(), "yyyy-MM-dd HH:mm:ss") );
    }

    protected BridgeTunnelInfoSigninRecordAdapter() {
        super(null, null);
    }
}
