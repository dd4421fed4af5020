/*
 * Builds a horizontal map legend in code. setDatas removes any earlier children and adds two views
 * per entry, a swatch and a name label, so calling it again replaces the whole legend, and null
 * clears it. Sizes are given in dp and converted to pixels by dp.
 */
package com.pelbelix.service.widget.legend;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 地图图例：每项一个色块(或图标)加名称，横向排列。
 */
public class LegendView extends LinearLayout {

    public LegendView(Context context) {
        this(context, null);
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setDatas(List<LegendBean> datas) {
        removeAllViews();
        if (datas == null) {
            return;
        }
        int swatchWidth = dp(16);
        int gap = dp(6);
        for (LegendBean bean : datas) {
            View swatch;
            LayoutParams swatchParams;
            if (bean.getIcon() != null) {
                ImageView iconView = new ImageView(getContext());
                iconView.setImageResource(bean.getIcon());
                swatch = iconView;
                // Icons get a 16x16 dp square, while plain colour entries get a 16x4 dp bar as a
                // sample of the line.
                swatchParams = new LayoutParams(swatchWidth, swatchWidth);
            } else {
                swatch = new View(getContext());
                swatch.setBackgroundColor(ContextCompat.getColor(getContext(), bean.getColor()));
                swatchParams = new LayoutParams(swatchWidth, dp(4));
            }
            // Each entry has a 6 dp gap before its swatch and a 6 dp gap after its name, so
            // neighbouring entries end up 12 dp apart.
            swatchParams.leftMargin = gap;
            addView(swatch, swatchParams);

            TextView nameView = new TextView(getContext());
            nameView.setText(bean.getName());
            nameView.setTextColor(Color.DKGRAY);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.leftMargin = dp(3);
            nameParams.rightMargin = gap;
            addView(nameView, nameParams);
        }
    }

    private int dp(float value) {
        // The cast truncates; for example, 6 dp at density 2.75 is 16.5 and becomes 16 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
