/*
 * Binds each route row: the name and code pass through emptyToDash into their views, and the
 * progress view shows the completed and required counts as "had /need", with the completed figure
 * handed on as the part to style.
 */
package com.pelbelix.patrol.patrol.ui.patrol.adapter.cp;

import android.content.Context;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.List;

/**
 * 路线列表适配器
 */
public class CPPatrolLineStatusAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {

    public CPPatrolLineStatusAdapter(Context context, int layoutId, List<PatrolRoadLine> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoadLine item) {
        holder.setTextString(R.id.tv_road_name, StringUtil.emptyToDash(item.getName()));
        holder.setTextString(R.id.tv_road_code, StringUtil.emptyToDash(item.getCode()));

        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        // A null count shows "-" rather than "null"; with had 3 and need 5 the text becomes "3 /5"
        // and the styled part is "3".
        String text1 = item.getHadCount() == null ? "-" : item.getHadCount().toString();
        String text2 = item.getNeedCount() == null ? "-" : item.getNeedCount().toString();
        String text = text1 + " /" + text2;
        // The styled part gets colorPrimary and the view's current pixel text size plus 4.
        SpannableStringUtils.highlightTextStyled(text, text1, tvTime, R.color.colorPrimary, (int) (tvTime.getTextSize() + 4), false);
    }
}
