/*
 * Builds a single-choice list that appears at the bottom of the screen, all in code with no layout
 * file. All state lives in the nested Builder: the options, the selected position, the title and
 * the listener can be set before or after the views exist. applyTitle and setSelectedPosition push
 * that state into the views once createPopup has built them. show creates the popup on first use
 * and then shows it at the bottom of the Activity found by unwrapping the context. Tapping an
 * option marks it as selected, closes the popup and then calls the listener; cancel or a touch
 * outside only closes it.
 */
package com.pelbelix.service.widget.pop.selectpick;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbelix.service.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部单选弹框：标题、选项列表(当前选中项高亮)和取消按钮。点选一项后回调并关闭。
 */
public class SelectPickPopupwindow {

    public static class Builder {
        private final Context context;
        private List<PickerDataBean> dataList = new ArrayList<>();
        /**
         * A value of -1 means no option is highlighted.
         */
        private int selectedPosition = -1;
        private String title;
        private OnClickListener itemClickListener;

        /**
         * These three stay null until createPopup runs; each method that uses them first checks
         * for null or creates them.
         */
        private PopupWindow popupWindow;
        private TextView titleView;
        private ListView listView;
        /**
         * The adapter exists before the views, so setData and setSelectedPosition can notify it at
         * any time.
         */
        private final PickAdapter adapter = new PickAdapter();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 用选项列表创建弹框视图
         */
        public Builder createPopup(List<PickerDataBean> data) {
            // setData runs first, so the adapter already has the options when it is attached
            // below.
            setData(data);
            LinearLayout contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setBackgroundColor(Color.WHITE);

            titleView = createRow(Gravity.CENTER);
            titleView.setTextColor(Color.GRAY);
            contentView.addView(titleView);

            listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                // The popup is dismissed before the listener runs, so the listener does not have
                // to close it.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, dataList.get(position), position);
                }
            });
            // Weight 1 lets the list take the remaining height while the title and cancel rows
            // keep their natural size.
            contentView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView cancelView = createRow(Gravity.CENTER);
            cancelView.setText(android.R.string.cancel);
            cancelView.setOnClickListener(v -> dismiss());
            contentView.addView(cancelView);

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // A touch outside closes the popup, and being focusable lets the back key dismiss it
            // as well.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupwindow);
            // A title and selection set before createPopup are applied here, now that the views
            // exist.
            applyTitle();
            setSelectedPosition(selectedPosition);
            return this;
        }

        /**
         * 更换选项列表，已显示时立即刷新
         */
        public Builder setData(List<PickerDataBean> data) {
            // A null list becomes an empty one, so getCount and item clicks never see null; the
            // list passed in is kept rather than copied, so later edits to it appear on the next
            // refresh.
            this.dataList = data == null ? new ArrayList<PickerDataBean>() : data;
            adapter.notifyDataSetChanged();
            return this;
        }

        public Builder setSelectedPosition(int position) {
            this.selectedPosition = position;
            adapter.notifyDataSetChanged();
            // The list scrolls only for a position in range and only once the list exists; a
            // position out of range is still stored, and then no row matches it for highlighting.
            if (listView != null && position >= 0 && position < dataList.size()) {
                listView.setSelection(position);
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            applyTitle();
            return this;
        }

        public Builder setOnItemClickListener(OnClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder show() {
            if (popupWindow == null) {
                createPopup(dataList);
            }
            Activity activity = findActivity(context);
            // Nothing is shown when no Activity can be reached, when the Activity is finishing or
            // when the popup is already showing, so repeated show calls do not stack.
            if (activity != null && !activity.isFinishing() && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            return this;
        }

        public void dismiss() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        private void applyTitle() {
            if (titleView != null) {
                titleView.setText(title);
                // An empty or null title hides the whole row.
                titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
        }

        private TextView createRow(int gravity) {
            TextView row = new TextView(context);
            // 14 dp of padding converted to pixels, truncated by the cast.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(gravity);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.BLACK);
            return row;
        }

        /**
         * Walks the ContextWrapper chain, for example a ContextThemeWrapper around an Activity,
         * until it reaches an Activity; an application context ends the walk and returns null.
         */
        private static Activity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        private class PickAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return dataList == null ? 0 : dataList.size();
            }

            @Override
            public PickerDataBean getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when it is a TextView; its colour is reset below, so a
                // row that was once highlighted does not keep the primary colour.
                TextView row = convertView instanceof TextView ? (TextView) convertView : createRow(Gravity.CENTER);
                row.setText(getItem(position).getName());
                // 当前选中项用主题色显示
                row.setTextColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.BLACK);
                return row;
            }
        }

        /**
         * 选项点击回调
         */
        public interface OnClickListener {
            /**
             * position is the index in the current data list, and data is the option at that
             * index.
             */
            void onItemClick(View view, PickerDataBean data, int position);
        }
    }
}
