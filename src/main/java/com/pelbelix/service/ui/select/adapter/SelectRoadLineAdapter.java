/*
 * Binds road line rows showing name and code, and colors the first occurrence of the search
 * keyword in each. Each bind first sets plain text, then replaces it with a spanned copy only
 * where the keyword is found. The arrow's visibility follows the showArrow flag.
 */
package com.pelbelix.service.ui.select.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.ApplicationManage;

import java.util.List;

/**
 * 选择路线
 */
public class SelectRoadLineAdapter extends BaseRecycleViewAdapter_T<PatrolRoadLine> {
    private int selectedPosition = -1;
    private boolean showArrow = true;
    private String keyword = "";

    public SelectRoadLineAdapter(Context context, int layout, List<PatrolRoadLine> mData) {
        super(context, layout, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoadLine item) {
        if(item == null)return;
        String name = item.getName();
        String code = item.getCode();
        TextView roadNameTxt = holder.setTextString(R.id.tv_road_name, name);
        TextView roadCodeTxt = holder.setTextString(R.id.tv_id, item.getCode());
        // INVISIBLE rather than GONE keeps the arrow's space in the layout when it is hidden.
        holder.setVisibility(R.id.iv_arrow, showArrow ? View.VISIBLE : View.INVISIBLE);
        // The name color is reset on every bind, so a recycled row never keeps an earlier color.
        roadNameTxt.setTextColor(context.getResources().getColor(R.color.textcolor_404040));
        SpannableStringBuilder style = new SpannableStringBuilder(name);
        // Only the first match is colored: for name "G105 line" and keyword "105" the span covers
        // indexes 1 to 4. With an empty keyword, contains is true and start equals end, giving an
        // empty span.
        if (name.contains(keyword)) {
            int start = name.indexOf(keyword);
            int end = start + keyword.length();
            style.setSpan(new ForegroundColorSpan(ApplicationManage.getContext().getResources().getColor(R.color.color_search_highlighted)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            roadNameTxt.setText(style);
        }

        // Applies the same rule to the code, using its own builder.
        if (code.contains(keyword)) {
            SpannableStringBuilder codestyle = new SpannableStringBuilder(code);
            int start = code.indexOf(keyword);
            int end = start + keyword.length();
            codestyle.setSpan(new ForegroundColorSpan(ApplicationManage.getContext().getResources().getColor(R.color.color_search_highlighted)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            roadCodeTxt.setText(codestyle);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
}
