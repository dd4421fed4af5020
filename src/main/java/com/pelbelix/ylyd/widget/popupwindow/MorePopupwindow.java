/*
 * Shows a bottom panel of three actions, read from string resources, in a four-column grid, and
 * hands row taps straight to the caller's listener. Each show() builds a new list, adapter and
 * popup, so the listener must be set before show(). dismiss() closes only the popup from the
 * latest show(). setOnItemClickListener only forwards to setItemClickListener.
 */
package com.pelbelix.ylyd.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.PopupWindowMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页右上角"更多"：刷新、复制链接、浏览器打开
 */
public class MorePopupwindow {

    /**
     * Context must be an Activity: the popup is shown on its window.
     */
    public static class Builder {
        private Context context;
        private PopupWindow popupWindow;
        /**
         * Given to the adapter only inside show(). Nothing here closes the popup on a tap, so the
         * listener has to call dismiss() if the panel should go away.
         */
        private BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItemClickListener(BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setOnItemClickListener(BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener) {
            return setItemClickListener(itemClickListener);
        }

        /**
         * 创建并在底部显示
         */
        public Builder show() {
            // The order in which these strings are added fixes the positions the listener
            // receives: 0, 1 and 2.
            List<String> items = new ArrayList<>();
            items.add(context.getString(R.string.more_refresh));
            items.add(context.getString(R.string.more_copy_url));
            items.add(context.getString(R.string.more_open_bowser));
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setBackgroundColor(Color.WHITE);
            // A span of 4 with three items leaves the fourth column empty, so the items fill the
            // left three quarters.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            PopupWindowMoreAdapter adapter = new PopupWindowMoreAdapter(context, R.layout.road_recycle_item_video_speed, items);
            adapter.setOnItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);

            // This replaces any earlier popup in the field, so dismiss() reaches only the one made
            // here.
            popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupwindow);
            // The cast fails with ClassCastException if the context is not an Activity.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            return this;
        }

        public void dismiss() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
