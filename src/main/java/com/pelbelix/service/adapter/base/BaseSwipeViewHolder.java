/*
 * Row holder for swipeable items. It finds the content and slide child views once, at
 * construction, and supplies them to the swipe helper through the callback methods. The text and
 * visibility helpers look up children by id on each call. The layout must contain item_content and
 * item_slide for the swipe callbacks to work.
 */
package com.pelbelix.service.adapter.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.widget.recycle.swipehelper.WeSwipeHelper;

public class BaseSwipeViewHolder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {
    private View contentView;
    private SparseArray<View> viewCache;
    private View slideView;

    View rootView;
    Context context;

    @Override
    public View getSwipeTarget() {
        // The same content view serves as both the touch target and the part that moves.
        return contentView;
    }

    @Override
    public View getSwipeContent() {
        return contentView;
    }

    @Override
    public float getSlideWidth() {
        // Width of the hidden slide area; it is 0 until the row has been laid out.
        return slideView.getWidth();
    }



    public BaseSwipeViewHolder(View view, Context context) {
        super(view);
        this.rootView = view;
        this.context = context;
        this.viewCache = new SparseArray<>();
        this.contentView = view.findViewById(R.id.item_content);
        this.slideView = view.findViewById(R.id.item_slide);
    }

    /**
     * 根据id获取组件
     */
    public <T extends View> T getView(int viewId) {
        return rootView.findViewById(viewId);
    }

    public TextView setText(int viewId, String value) {
        // A missing view yields null, and a null value is shown as empty text.
        TextView view = rootView.findViewById(viewId);
        if (view == null) {
            return view;
        }
        if (value == null) {
            view.setText("");
        } else {
            view.setText(value);
        }
        return view;
    }

    public TextView setSpannableText(int viewId, SpannableStringBuilder value) {
        // Unlike setText, the view is used without a null check, so viewId must exist in the row.
        TextView view = rootView.findViewById(viewId);
        if (value == null) {
            view.setText("");
        } else {
            view.setText(value);
        }
        return view;
    }

    /**
     * 设置组件显示隐藏
     */
    public <T extends View> T setVisibility(int viewId, int visibility) {
        View view = rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        view.setVisibility(visibility);
        // The cast is unchecked, so asking for the wrong view type fails at the caller's
        // assignment.
        return (T) view;
    }



}
