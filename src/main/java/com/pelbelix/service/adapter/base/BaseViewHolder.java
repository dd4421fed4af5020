/*
 * General row holder used by the generic adapter base. It keeps the inflated row and its context,
 * and every helper finds a child by id on each call, applies one change and returns the child for
 * chaining. Most helpers return null when the id is absent instead of throwing, which lets one
 * binding routine run on layouts that lack some views. Generic returns are unchecked casts, so
 * asking for the wrong view type raises ClassCastException at the caller's assignment.
 */
package com.pelbelix.service.adapter.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.network.ImageLoader;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 条目根布局
     */
    View rootView;
    /**
     * Used for resource lookups, such as the color in setTextWithBackground, and passed to image
     * loading.
     */
    Context context;

    private SparseArray<View> viewCache;

    /**
     * 构造器
     */
    public BaseViewHolder(View view, Context context) {
        super(view);
        this.rootView = view;
        this.context = context;
        this.viewCache = new SparseArray<>();
    }

    /**
     * 根据id获取组件
     */
    public <T extends View> T getView(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * 获取组件宽度
     */
    public <T extends View> float getViewWidth(int viewId) {
        // Returns 0 both for a missing view and for one that has not been measured yet, so callers
        // cannot tell the two cases apart.
        View view = rootView.findViewById(viewId);
        if (view == null) {
            return 0;
        }
        return view.getWidth();
    }

    /**
     * 获取itemview视图
     */
    public View getItemView() {
        return rootView;
    }

    /**
     * 设置组件内文字
     */
    public TextView setTextString(int viewId, String value) {

        TextView view = (TextView) rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        // Null text is shown as empty rather than passed on to the view.
        if (value == null) {
            view.setText("");
        } else {
            view.setText(value);
        }
        return view;
    }

    /**
     * 设置组件内文字,自适应颜色
     */
    public TextView setTextWithColor(int viewId, String value, int color) {
        TextView view = (TextView) rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        // The color is an already resolved color int, not a resource id; setTextWithBackground
        // takes a resource id instead.
        view.setTextColor(color);
        if (value == null) {
            view.setText("");
        } else {
            view.setText(value);
        }
        return view;
    }

    /**
     * 设置组件内文字,自适应颜色,背景
     */
    public TextView setTextWithBackground(int viewId, int ResId, @ColorRes int colorID, String value) {
        TextView view = (TextView) rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        view.setText(value);
        view.setBackgroundResource(ResId);
        // colorID is resolved through the stored context. An already resolved color int passed
        // here would be treated as a resource id, and the lookup would fail.
        view.setTextColor(ContextCompat.getColor(context, colorID));
        return view;
    }

    /**
     * 设置组件可见性
     */
    public <T extends View> T setVisibility(int viewId, int visibility) {
        View view = rootView.findViewById(viewId);
        // Unlike the other setters, this returns the lookup result even when it is null, so a
        // missing view still yields null.
        if(view != null){
            view.setVisibility(visibility);
        }
        return (T) view;
    }

    /**
     * 设置组件背景
     */
    public <T extends View> T setBackgroundResource(int viewId, int res) {
        View view = rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        view.setBackgroundResource(res);
        return (T) view;
    }

    /**
     * 加载图片
     */
    public ImageView loadImageCenterCropRound(int viewId, Object path) {
        ImageView view = rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        // Loading is delegated together with the stored context; how path, typed as Object, is
        // interpreted is up to ImageLoader.
        ImageLoader.imgLoaderCenterCropRound(context, view, path);
        return view;
    }

    /**
     * 加载图片
     */
    public ImageView loadImageCenterCrop(int viewId, String path) {
        ImageView view = rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        // Same lookup guard as the other loaders, but the path must be a String.
        ImageLoader.imgLoaderCenterCrop(context, view, path);
        return view;
    }

    /**
     * 加载图片
     */
    public ImageView loadImage(int viewId,Object path) {
        ImageView view = rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        ImageLoader.imgLoader(context,view,path);
        return view;
    }

    /**
     * 加载图片
     */
    public ImageView setImageResource(int viewId,int res) {
        ImageView view = rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        view.setImageResource(res);
        return view;
    }

    /**
     * 设置组件是否选中
     */
    public <T extends CheckBox> T setChecked(int viewId, boolean checked) {
        // The view must be a CheckBox or a subclass of it; any other type fails the cast.
        CheckBox view = rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        view.setChecked(checked);
        return (T) view;
    }

    /**
     * 设置组件点击监听
     */
    public <T extends View> T setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = rootView.findViewById(viewId);
        if(view == null){
            return null;
        }
        // Replaces any previous listener on that child, so rebinding a recycled row overwrites the
        // old row's listener.
        view.setOnClickListener(listener);
        return (T) view;
    }


    public RecyclerView setupRecyclerView(int viewId, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        RecyclerView view = rootView.findViewById(viewId);
        if(view == null) {
            return null;
        }
        view.setLayoutManager(layoutManager);
        // Each call installs a new DefaultItemAnimator along with the given layout manager and
        // adapter, so calling it on every bind recreates all three for the nested list.
        view.setItemAnimator(new DefaultItemAnimator());
        view.setAdapter(adapter);
        return view;
    }

    public RecyclerView setAdapter(int viewId, RecyclerView.Adapter adapter) {
        RecyclerView view = rootView.findViewById(viewId);
        if(view == null) {
            return null;
        }
        // Only swaps the adapter and keeps the nested list's existing layout manager and animator.
        view.setAdapter(adapter);
        return view;
    }

    public TextView setSpannableText(int viewId, SpannableStringBuilder value) {
        TextView view = rootView.findViewById(viewId);
        if(view == null) {
            return null;
        }
        // Null spannable text is shown as empty.
        if (value == null) {
            view.setText("");
        } else {
            view.setText(value);
        }
        return view;
    }
}
