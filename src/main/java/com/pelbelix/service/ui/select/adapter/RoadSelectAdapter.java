/*
 * Binds road rows for a searchable road picker and highlights the current keyword in each shown
 * field. Each bind picks one of two row layouts. When the user's area id text begins with "46" and
 * highlighting is enabled, the row shows path name, pile range and path code in larger
 * primary-colored text, plus an upload marker. Otherwise it shows code, road name and town name.
 * setKeyword and setHighlightEnabled only store values, so the list must be redrawn before they
 * appear.
 */
package com.pelbelix.service.ui.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.util.List;

public class RoadSelectAdapter extends BaseRecycleViewAdapter_T<PatrolRoad> {

    private float textSize = 0;
    private String keyword = "";
    private boolean highlightEnabled;

    public RoadSelectAdapter(Context context, int item_id, List<PatrolRoad> list) {
        super(context, item_id, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, PatrolRoad item) {
        if (item == null) return;
        // Concatenating with "" turns the area id into text before the prefix test.
        if (("" + UserHelper.getAreaid()).startsWith("46") && highlightEnabled) {
            TextView textView = (TextView) holder.getView(R.id.tv_id);
            textView.setTextSize(16.0f);
            textView.setTextColor(CommonUtils.getColor(R.color.colorPrimary));
            SpannableStringUtils.highlightSearchText(item.getRdPathName(), keyword, textView);
            // The pile range is the start pile and end pile joined by a spaced em dash, and the
            // keyword is highlighted across that whole string.
            SpannableStringUtils.highlightSearchText(item.getStartPile() + " — " + item.getEndPile(), keyword, (TextView) holder.getView(R.id.tv_road_name));
            SpannableStringUtils.highlightSearchText(item.getRdPathCode(), keyword, (TextView) holder.getView(R.id.tv_town));
            // The marker shows only when isAppear equals 1.
            holder.setVisibility(R.id.tv_safe_is_upload, item.getIsAppear() == 1 ? View.VISIBLE : View.GONE);
        } else {
            SpannableStringUtils.highlightSearchText(item.getCode(), keyword, (TextView) holder.getView(R.id.tv_id));
            SpannableStringUtils.highlightSearchText(item.getRoadName(), keyword, (TextView) holder.getView(R.id.tv_road_name));
            SpannableStringUtils.highlightSearchText(item.getTownName(), keyword, (TextView) holder.getView(R.id.tv_town));
        }
    }

    public void setHighlightEnabled(boolean highlightFlag) {
        this.highlightEnabled = highlightFlag;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
