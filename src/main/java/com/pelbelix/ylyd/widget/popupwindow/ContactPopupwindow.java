/*
 * Builds a bottom-anchored popup that lists four contact actions for one contact object, and
 * routes a tapped row to the matching listener callback. build(item) must run before toggle(),
 * because toggle reads the popup that build creates. The Builder registers itself as the adapter's
 * click listener, so onItemClick closes the popup and maps the row position to one of the four
 * OnClickListener methods, passing the stored item.
 */
package com.pelbelix.ylyd.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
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
import com.pelbelix.ylyd.widget.popupwindow.adapter.StringPopAdapter;

import java.util.Arrays;

/**
 * 通讯录联系人操作：消息、电话、视频、语音
 */
public class ContactPopupwindow {

    /**
     * Context must be an Activity: the popup is shown on its window.
     */
    public static class Builder implements BaseRecycleViewAdapter_T.OnItemClickListner {
        private Context context;
        private PopupWindow popupWindow;
        /**
         * Set by build and handed unchanged to every callback; calling build again replaces both
         * this item and the popup.
         */
        private Object item;//当前联系人
        private OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 绑定联系人并创建弹窗
         */
        public Builder build(Object item) {
            this.item = item;
            // Each build makes a fresh list, adapter and PopupWindow and overwrites the
            // popupWindow field.
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setBackgroundColor(Color.WHITE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The order of these labels fixes the positions that onItemClick's switch reads: 0
            // chat, 1 phone, 2 video, 3 voice. Reordering the list means changing the switch to
            // match.
            StringPopAdapter adapter = new StringPopAdapter(context, R.layout.road_recycle_item_pop_string,
                    Arrays.asList("消息", "电话", "视频通话", "语音通话"));
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The background drawable, together with outside-touchable and focusable, lets a tap
            // outside the popup or the back key close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupwindow);
            return this;
        }

        public Builder setListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 显示中则关闭，否则在底部显示
         */
        public Builder toggle() {
            // Needs build() first, since popupWindow stays null until then.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Anchored to the decor view at the bottom with zero offsets, and MATCH_PARENT
                // width makes it span the screen. The cast fails with ClassCastException if the
                // context is not an Activity.
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            return this;
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            // The popup closes before any check, so it closes even with no listener; a position
            // outside 0 to 3 matches no case and calls nothing.
            popupWindow.dismiss();
            if (listener == null) {
                return;
            }
            switch (position) {
                case 0:
                    listener.onChat(view, item);
                    break;
                case 1:
                    listener.onPhone(view, item);
                    break;
                case 2:
                    listener.onVideo(view, item);
                    break;
                case 3:
                    listener.onVoice(view, item);
                    break;
            }
        }

        /**
         * Each method gets the tapped row view and the item bound by the last build call.
         */
        public interface OnClickListener {
            void onChat(View v, Object item);

            void onPhone(View v, Object item);

            void onVideo(View v, Object item);

            void onVoice(View v, Object item);
        }
    }
}
