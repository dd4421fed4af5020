/*
 * Measures a RecyclerView to the full size of all its items, not just the visible ones: onMeasure
 * fetches and measures the view for every adapter position and sets the totals as the measured
 * size. Vertical lists get the summed item heights and the spec width; horizontal lists get the
 * summed widths capped at the spec width, and the tallest item capped at the spec height.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义展开加载所有项的布局管理类
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    private int[] childSizes = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int itemCount = state.getItemCount();
        // With no items there is nothing to sum, so the default LinearLayoutManager measuring is
        // used.
        if (itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int w = 0;
        int h = 0;
        if (LinearLayoutManager.VERTICAL == getOrientation()) {
            int totalHeight = 0;
            // Every adapter position is turned into a view and measured, so the cost grows with
            // the whole item count. Example: item heights 40, 50 and 60 give h = 150.
            for (int i = itemCount - 1; i >= 0; i--) {
                View view = recycler.getViewForPosition(i);
                if (view == null)
                    continue;
                measureChild(view, 0, 0);
                int height = view.getMeasuredHeight();
                totalHeight += height;
            }
            //高度使用全部子项的高度
            h = totalHeight;
            //宽度使用parent的宽度
            w = View.MeasureSpec.getSize(widthSpec);
        } else {
            int totalWidth = 0;
            int maxHeight = 0;
            for (int i = itemCount - 1; i >= 0; i--) {
                View view = recycler.getViewForPosition(i);
                if (view == null)
                    continue;
                measureChild(view, 0, 0);
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                totalWidth += width;
                maxHeight = Math.max(height, maxHeight);
            }
            //宽度使用全部子项的宽度
            w = totalWidth;
            //如果全部子项宽度大于parent的宽度则使用parent的宽度
            if (w > View.MeasureSpec.getSize(widthSpec)) {
                w = View.MeasureSpec.getSize(widthSpec);
            }
            //高度使用parent的高度
            h = View.MeasureSpec.getSize(heightSpec);
            //如果子项最大高度小于parent的高度则使用子项最大高度
            if (maxHeight != 0) {
                if (maxHeight < h) {
                    h = maxHeight;
                }
            }
        }
        setMeasuredDimension(w, h);
    }
}
