/*
 * Generic RecyclerView adapter base. Each row is inflated from one layout into a BaseViewHolder,
 * and subclasses fill it in convert, which onBindViewHolder calls with the item at that position.
 * Click and long-click listeners are attached to each created row, debounced by a shared interval
 * and forwarded to the optional item listeners. The list is held by reference, so removeItem
 * changes the caller's list.
 */
package com.pelbelix.service.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

public abstract class BaseRecycleViewAdapter_T<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * item 点击事件接口
     */
    public interface OnItemClickListner {
        /**
         * 点击事件
         */
        void onItemClick(View view, int position, Object item);
    }

    /**
     * item 长按事件接口
     */
    public interface OnItemLongClickListner {
        void onItemLongClick(View view, int position);
    }


    private boolean clickFlag = true;//点击标识
    /**
     * Static, so it is shared by every adapter of this class; a click counts only when strictly
     * more than this many milliseconds have passed since the last accepted one.
     */
    private static int clickIntervalMs = 500;

    /**
     * 上次点击或者上次长按的时间
     */
    private long lastClickTime = 0;
    private long lastLongClickTime = 0;


    protected OnItemClickListner itemClickListener;
    private OnItemLongClickListner itemLongClickListener;

    private int layoutResId; // 布局资源id
    private List<T> data; // 列表数据
    public Context context; // 上下文

    /**
     * 构造方法。context上下文不能为空。
     */
    public BaseRecycleViewAdapter_T(Context context, int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
        this.context = context;
    }

    /**
     * Leaves layoutResId at 0, so onCreateViewHolder can only inflate a row if a subclass
     * overrides it.
     */
    public BaseRecycleViewAdapter_T(Context context, List<T> data) {
        this.data = data;
        this.context = context;
    }


    public List<T> getData() {
        return data;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 创建holder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view, context);
        /**
         * 条目的监听事件
         */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = Calendar.getInstance().getTimeInMillis();
                // Example: lastClickTime starts at 0, so the first tap passes. A tap 300 ms after
                // it fails the test 300 > 500 and is dropped, while one 600 ms after it is
                // accepted.
                if (curClickTime - lastClickTime > clickIntervalMs) {
                    lastClickTime = curClickTime;
                    // The position is read at click time rather than captured at creation, because
                    // rows are recycled and shifted; NO_POSITION during pending updates skips the
                    // callback, so data is never indexed with it.
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, data.get(position));
                    }
                    clickFlag = true;
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                long curLongClickTime = Calendar.getInstance().getTimeInMillis();
                if (curLongClickTime - lastLongClickTime > clickIntervalMs) {
                    lastLongClickTime = curLongClickTime;
                    if (itemLongClickListener != null) {
                        // Reports the position as currently laid out, without the NO_POSITION
                        // check that clicks use.
                        itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
                    }
                    clickFlag = false;
                }
                // Returning false leaves the long press unconsumed, so a normal click can still
                // follow it.
                return false;
            }
        });
        return holder;
    }

    /**
     * 当条目删除时
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        //刷新被删除数据，以及其后面的数据
        if (position != data.size()) {
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    protected abstract void convert(BaseViewHolder holder, int position, T item);

    /**
     * 设置数据
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, data.get(position));
    }

    public void setClickIntervalEnabled(boolean enable) {
        // Only disabling is handled: it sets the shared interval to 0 for all instances, and
        // passing true leaves the current value as it is.
        if (!enable) {// disable
            clickIntervalMs = 0;
        }
    }

    /**
     * 条目点击
     */
    public void setOnItemClickListener(OnItemClickListner listener) {
        this.itemClickListener = listener;
    }

    /**
     * 长按事件
     */
    public void setOnItemLongClickListener(OnItemLongClickListner listener) {
        this.itemLongClickListener = listener;
    }


    /**
     * 刷新指定位置的条目
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
