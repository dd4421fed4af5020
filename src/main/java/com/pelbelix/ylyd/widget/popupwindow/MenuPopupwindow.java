/*
 * Shows a drop-down menu of icon-and-text rows anchored to the top-end corner of the activity
 * window. The constructor builds the adapter from the names, icons and colours. setMargins and
 * setItemClickListener only store values that show() and row taps read later. show() creates the
 * popup on its first call and reuses it afterwards, and each row tap dismisses it before
 * forwarding the view, position and item to the stored listener.
 */
package com.pelbelix.ylyd.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.PopupMenuAdapter;

import java.util.List;

/**
 * 右上角下拉菜单（图标 + 文字）
 */
public class MenuPopupwindow {

    public static class Builder {
        private Activity activity;
        private PopupWindow popupWindow;
        private PopupMenuAdapter adapter;
        /**
         * Passed as the x and y offsets of showAtLocation with TOP|END gravity. For example,
         * setMargins(20, 150) places the menu 20 px in from the end edge and 150 px down from the
         * top.
         */
        private int marginRight, marginTop;
        /**
         * Read at each tap inside the inner listener, so a listener set after show() still
         * receives later taps.
         */
        private BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener;

        /**
         * @param names  菜单文字
         * @param icons  菜单图标，与文字一一对应
         * @param colors 文字颜色，为空时用默认颜色
         */
        public Builder(Activity activity, List<String> names, List<Integer> icons, int[] colors) {
            this.activity = activity;
            adapter = new PopupMenuAdapter(activity, R.layout.road_recycle_item_video_speed, names, icons);
            adapter.setColors(colors);
        }

        /**
         * 菜单右上角相对窗口右上角的偏移
         */
        public Builder setMargins(int x, int y) {
            this.marginRight = x;
            this.marginTop = y;
            return this;
        }

        public Builder setItemClickListener(BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public void show() {
            // The list, adapter and popup are created only once; later calls reuse them but still
            // pass the current margins to showAtLocation.
            if (popupWindow == null) {
                RecyclerView recyclerView = new RecyclerView(activity);
                recyclerView.setBackgroundColor(Color.WHITE);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseRecycleViewAdapter_T.OnItemClickListner() {
                    @Override
                    public void onItemClick(View view, int position, Object item) {
                        // The menu closes before the caller's listener runs, whether or not one is
                        // set.
                        dismiss();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position, item);
                        }
                    }
                });
                // WRAP_CONTENT width sizes the menu to its widest row instead of the full screen
                // width.
                popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
            }
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, marginRight, marginTop);
        }

        public void dismiss() {
            // Does nothing before the first show() or while the menu is hidden.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
