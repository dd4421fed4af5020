/*
 * Adapter base that creates BaseSwipeViewHolder rows, so each row also exposes its swipe views to
 * the swipe helper. Binding goes through the abstract convert with the item at the bound position.
 * Every created row gets click and long-click listeners that are debounced by a static interval
 * shared across instances and forwarded to optional listeners.
 */
package com.pelbelix.service.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

public abstract class BaseSwipeRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseSwipeViewHolder> {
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
     * Shared by every instance and never changed in this class, so the debounce gap is always 500
     * ms.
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
    public BaseSwipeRecycleViewAdapter(Context context, int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
        this.context = context;
    }

    /**
     * 创建holder
     */
    @Override
    public BaseSwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        final BaseSwipeViewHolder holder = new BaseSwipeViewHolder(view, context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = Calendar.getInstance().getTimeInMillis();
                // Example: after a tap is accepted at time t, a tap at t+500 is dropped because
                // the comparison is strict, while one at t+501 is accepted.
                if (curClickTime - lastClickTime > clickIntervalMs) {
                    lastClickTime = curClickTime;
                    // The position is read at click time, and NO_POSITION skips the callback, so a
                    // row that is being removed never indexes data.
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
                        itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
                    }
                    clickFlag = false;
                }
                // Not consuming the long press lets a normal click follow it.
                return false;
            }
        });
        return holder;
    }

    /**
     * Replaces the list reference and redraws every row; the old list is no longer read.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void convert(BaseSwipeViewHolder holder, int position, T item);

    @Override
    public void onBindViewHolder(BaseSwipeViewHolder holder, int position) {
        convert(holder, position, data.get(position));
    }
}
