/*
 * Builds one CardView per PatrolRecordChildInfo entirely in code and appends records to a list.
 * instantiateItem adds the card to the container and returns that same card as the page key. That
 * is why isViewFromObject compares by identity and destroyItem removes the key object itself.
 * Elevation is read only when a card is built, so setMaxElevation must be called before pages are
 * instantiated to affect them.
 */
package com.pelbelix.service.widget.viewpage;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查记录的路段卡片：每个路段记录一张卡片，显示路段名称、编码、巡查里程和时长。
 */
public class CardPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Only ever grows: addRecords appends and nothing removes, so adding the same list twice gives
     * duplicate cards.
     */
    private final List<PatrolRecordChildInfo> records = new ArrayList<>();
    /**
     * Defaults to 0, which gives cards no shadow.
     */
    private int maxElevation;

    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    public void addRecords(List<PatrolRecordChildInfo> list) {
        records.addAll(list);
        // getItemPosition is not overridden, so the PagerAdapter default keeps existing pages and
        // the pager only picks up the new count.
        notifyDataSetChanged();
    }

    /**
     * 卡片阴影的最大高度(px)
     */
    public void setMaxElevation(int maxElevation) {
        this.maxElevation = maxElevation;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatrolRecordChildInfo record = records.get(position);
        PatrolRoad road = record.getRdSectionInfo();
        CardView cardView = new CardView(context);
        cardView.setMaxCardElevation(maxElevation);
        // Keeps the resting elevation under the maximum, e.g. a maximum of 12 gives 8.0. With
        // compat padding, each card reserves room for the largest shadow.
        cardView.setCardElevation(maxElevation / 1.5f);
        cardView.setRadius(dp(8));
        cardView.setUseCompatPadding(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(14), dp(12), dp(14), dp(12));
        // Without road info the first two lines fall back to the record's own section code and
        // path code.
        content.addView(text(road == null ? record.getRdSectionCode() : road.getRoadName(), 16, Color.BLACK));
        content.addView(text(road == null ? record.getRdPathCode() : road.getCode(), 13, Color.GRAY));
        content.addView(text(StringUtil.formatKilometersWithUnit(record.getDistance()), 14, Color.DKGRAY));
        content.addView(text(DateTimeUtil.formatDurationText(record.getDuration(), true), 14, Color.DKGRAY));
        cardView.addView(content);
        container.addView(cardView);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(0, dp(3), 0, dp(3));
        return view;
    }

    private int dp(float value) {
        // The float result is truncated, e.g. 3dp at density 2.625 is 7.875, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
