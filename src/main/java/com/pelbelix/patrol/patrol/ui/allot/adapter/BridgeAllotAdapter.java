/*
 * Binds each BridgeAllotBean to a recycler row. The name line becomes "name(centerPile)" with
 * keyword highlighting, plus a small round "危" (dangerous) badge when the bridge is dangerous. The
 * code with town line and the assignee are highlighted against the same keyword, and the
 * condition, assignment status and three time texts fill the rest. The keyword stored by
 * setKeyword is read by every highlight call in convert.
 */
package com.pelbelix.patrol.patrol.ui.allot.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.ui.allot.AllotUtils;
import com.pelbelix.patrol.patrol.ui.allot.model.BridgeAllotBean;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.utils.spannableString.custom.CircularBackgroundColorSpan;

import java.util.List;

public class BridgeAllotAdapter extends BaseRecycleViewAdapter_T<BridgeAllotBean> {
    /**
     * Starts as an empty string. setKeyword only stores a new value and triggers no rebind, so
     * rows already on screen keep their old highlighting until they are bound again.
     */
    private String keyword = "";

    public BridgeAllotAdapter(Context context, int layoutId, List<BridgeAllotBean> data) {
        super(context, layoutId, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, int i, BridgeAllotBean item) {
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
        // The bean getters turn null into "", so emptyToDash always receives a non-null string
        // here. For example, name "A" with center pile "K1" gives "A(K1)".
        String name = StringUtil.emptyToDash(item.getName()) + "(" + StringUtil.emptyToDash(item.getCenterPile()) + ")";
        // Matched text is sized 2 px above the view's current text size, so a text size of 42
        // gives 44.
        SpannableStringBuilder boldSpan = SpannableStringUtils.applyHighlight(new SpannableStringBuilder(name), name, keyword, (int) tvName.getTextSize() + 2, R.color.color_search_highlighted);
        // The badge is appended only after highlighting, so the keyword search never sees the
        // extra character.
        if (AllotUtils.isDanger(item.getIsDanger())) {
            boldSpan.append("危");
            // Both badge spans cover only the last character, from length - 1 to length, because
            // the badge was just appended. With a text size of 42, the badge text is 34 px.
            boldSpan.setSpan(new AbsoluteSizeSpan((int) (tvName.getTextSize() - 8)), boldSpan.length() - 1, boldSpan.length(), 34);
            boldSpan.setSpan(new CircularBackgroundColorSpan(CommonUtils.getColor(R.color.color_E54857), CommonUtils.getColor(R.color.white), CommonUtils.getColor(R.color.transparent), 0), boldSpan.length() - 1, boldSpan.length(), 33);
        }
        // The text is set last so the view shows the builder with both the highlight and the badge
        // spans.
        tvName.setText(boldSpan);
        // Code and town name share one line, separated by two spaces, and both are searched by the
        // keyword.
        String code = StringUtil.emptyToDash(item.getCode()) + "  " + StringUtil.emptyToDash(item.getTownName());
        SpannableStringUtils.highlightSearchText(code, keyword, (TextView) viewHolder.getView(R.id.tv_code));
        viewHolder.setTextString(R.id.tv_type, StringUtil.emptyToDash(item.getTechStatus()));
        // The assignment code picks a resource id in AllotUtils, which is resolved to a color int
        // here before it reaches the view.
        viewHolder.setTextWithColor(R.id.tv_value2, StringUtil.emptyToDash(item.getIsAssignStr()), CommonUtils.getColor(AllotUtils.assignStatusColor(item.getIsAssign())));
        SpannableStringUtils.highlightSearchText(StringUtil.emptyToDash(item.getAssignUserName()), keyword, (TextView) viewHolder.getView(R.id.tv_value3));
        viewHolder.setTextString(R.id.tv_value4, StringUtil.emptyToDash(item.getDayTime()));
        viewHolder.setTextString(R.id.tv_value42, StringUtil.emptyToDash(item.getNightTime()));
        viewHolder.setTextString(R.id.tv_value5, StringUtil.emptyToDash(item.getOftenTime()));
    }
}
