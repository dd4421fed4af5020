/*
 * Binds each LineAllotBean to a recycler row. The name line is "start-end(startPile~endPile)", and
 * it and the assignee are highlighted against the current keyword. The section code gets a
 * highlight sized 2 px above the view's text. Route type, route name with code, assignment status
 * and the three time texts fill the remaining views.
 */
package com.pelbelix.patrol.patrol.ui.allot.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.allot.AllotUtils;
import com.pelbelix.patrol.patrol.ui.allot.model.LineAllotBean;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.List;

public class LineAllotAdapter extends BaseRecycleViewAdapter_T<LineAllotBean> {
    /**
     * Starts as an empty string. setKeyword stores the value without asking the list to rebind, so
     * only rows bound afterwards use it.
     */
    private String keyword = "";

    public LineAllotAdapter(Context context, int layoutId, List<LineAllotBean> data) {
        super(context, layoutId, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, int i, LineAllotBean item) {
        // Built from the raw pile fields rather than their "Str" counterparts. For example, start
        // "A", end "B" and piles "1" and "2" give "A-B(1~2)".
        String name = StringUtil.emptyToDash(item.getStartPosition()) + "-" + StringUtil.emptyToDash(item.getEndPosition())
                + "(" + StringUtil.emptyToDash(item.getStartPile()) + "~" + StringUtil.emptyToDash(item.getEndPile()) + ")";
        SpannableStringUtils.highlightSearchText(name, keyword, (TextView) viewHolder.getView(R.id.tv_name));
        TextView tvCode = (TextView) viewHolder.getView(R.id.tv_code);
        String code = StringUtil.emptyToDash(item.getSectionCode());
        // Matched text in the section code is sized to the view's text size plus 2, so a text size
        // of 42 gives 44.
        tvCode.setText(SpannableStringUtils.applyHighlight(new SpannableStringBuilder(code), code, this.keyword, Integer.valueOf((int) tvCode.getTextSize() + 2), R.color.color_search_highlighted));
        viewHolder.setTextString(R.id.tv_type, StringUtil.emptyToDash(item.getRoadTypeName()));
        // Route name and route code are shown as "name(code)".
        viewHolder.setTextString(R.id.tv_value1, StringUtil.emptyToDash(item.getRdPathName()) + "(" + StringUtil.emptyToDash(item.getRdPathCode()) + ")");
        // The color follows AllotUtils.assignStatusColor: null gives transparent, 1 gives
        // color_00A25B, and anything else gives color_ED4837.
        viewHolder.setTextWithColor(R.id.tv_value2, StringUtil.emptyToDash(item.getIsAssignStr()), CommonUtils.getColor(AllotUtils.assignStatusColor(item.getIsAssign())));
        SpannableStringUtils.highlightSearchText(StringUtil.emptyToDash(item.getAssignUserName()), this.keyword, (TextView) viewHolder.getView(R.id.tv_value3));
        viewHolder.setTextString(R.id.tv_value4, StringUtil.emptyToDash(item.getDayTime()));
        viewHolder.setTextString(R.id.tv_value42, StringUtil.emptyToDash(item.getNightTime()));
        viewHolder.setTextString(R.id.tv_value5, StringUtil.emptyToDash(item.getOftenTime()));
    }
}
