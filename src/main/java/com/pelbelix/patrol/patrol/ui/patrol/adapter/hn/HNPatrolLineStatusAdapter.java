/*
 * Shows each patrol line's name and code, using a dash when a value is empty. It also shows the
 * progress as "done /needed", with the done count drawn in the primary color and 4 px larger.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.hn;

import android.content.Context;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.List;

public class HNPatrolLineStatusAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {

    public HNPatrolLineStatusAdapter(Context context, int layoutId, List<PatrolRoadLine> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoadLine item) {
        holder.setTextString(R.id.tv_road_name, StringUtil.emptyToDash(item.getName()));
        holder.setTextString(R.id.tv_road_code, StringUtil.emptyToDash(item.getCode()));
        TextView tv = holder.getView(R.id.tv_time);
        // Example: had 3 and need 5 gives "3 /5" with "3" highlighted. A null count becomes "-",
        // so a missing had count highlights the leading "-".
        SpannableStringUtils.highlightTextStyled(
                (item.getHadCount() == null ? "-" : item.getHadCount().toString()) + " /" + (item.getNeedCount() == null ? "-" : item.getNeedCount().toString()),
                item.getHadCount() == null ? "-" : item.getHadCount().toString(),                // 要高亮的文字
                tv,                // TextView
                R.color.colorPrimary, // 前景色
                (int) (tv.getTextSize() + 4),            // 字体大小
                false);

    }
}
