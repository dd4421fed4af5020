package com.pelbelix.service.widget.recycle;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 从右向左排列的网格布局(每行右对齐)。
 */
public class RTLGridLayoutManager extends GridLayoutManager {

    public RTLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
