/*
 * Shrinks pages by their distance from the centre through its own page transformer. cardScale
 * starts at 0, so every page stays full size until setCardScale is called.
 */
package com.pelbelix.service.widget.viewpage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 卡片式 ViewPager：居中的卡片原尺寸，两侧露出的卡片按 cardScale 缩小。
 */
public class BezierViewPager extends ViewPager {
    private float cardScale;

    public BezierViewPager(Context context) {
        this(context, null);
    }

    public BezierViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (page, position) -> {
            // position 按页宽计，带 padding 时居中页的位置需扣除左内边距所占的比例
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Removes the padding share so the centred page gets offset 0. Example: width 1000
            // after padding, padding left 100, so the centred page has position 0.1 and offset 0.
            // A neighbour at 1.1 gets offset 1; with cardScale 0.2 its scale is 0.8. A zero width,
            // before measuring, skips the division.
            float offset = width == 0 ? position : position - (float) getPaddingLeft() / width;
            float scale = 1 - cardScale * Math.min(Math.abs(offset), 1f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
    }

    /**
     * 两侧卡片缩小的比例，如 0.2 表示缩到 80%
     */
    public void setCardScale(float cardScale) {
        this.cardScale = cardScale;
    }
}
