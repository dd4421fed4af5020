/*
 * Keeps PhotoUploadNewView's behavior but inflates its own layout and lays the grid out with
 * RTLGridLayoutManager, using the base class's spanCount so the column count follows the same
 * setting.
 */
package com.pelbelix.service.widget.form.photoSelect;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.widget.recycle.RTLGridLayoutManager;

/**
 * @Description: 相片上传，多布局
 */
public class PhotoUploadNewRView extends PhotoUploadNewView {

    public PhotoUploadNewRView(Context context) {
        super(context);
    }

    public PhotoUploadNewRView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoUploadNewRView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.road_view_photo_new_r_update;
    }


    @Override
    protected RecyclerView.LayoutManager getRvLayoutManager() {
        //自定义右对齐
        return new RTLGridLayoutManager(getContext(), spanCount);
    }
}
