package com.pelbelix.service.widget.recycle.swipehelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 给列表加上左滑露出侧边按钮的手势(见 WeSwipeHelper)。
 */
public class WeSwipe {

    public static void attach(RecyclerView recyclerView) {
        new WeSwipeHelper().attachToRecyclerView(recyclerView);
    }
}
