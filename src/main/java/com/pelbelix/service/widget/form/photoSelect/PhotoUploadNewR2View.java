/*
 * Keeps PhotoUploadNewView's behavior but swaps in a different layout, right-aligns the red hint,
 * and shifts the image grid by a start margin read from the puv_rightImgMargerStart attribute.
 * Each override runs the base version first, then adjusts.
 */
package com.pelbelix.service.widget.form.photoSelect;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.service.R;

/**
 * @Description: 相片上传，多布局
 */
public class PhotoUploadNewR2View extends PhotoUploadNewView {

    public PhotoUploadNewR2View(Context context) {
        super(context);
    }

    public PhotoUploadNewR2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoUploadNewR2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.road_view_photo_new_r2_update;
    }


    @Override
    protected void applyExtraAttributes(TypedArray typedArray) {
        super.applyExtraAttributes(typedArray);
        // The margin comes from the styled attributes, with 0 when the attribute is absent.
        setImgMargerStart(typedArray.getDimensionPixelOffset(R.styleable.PhotoUploadView_puv_rightImgMargerStart, 0));
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Runs after the base setup, so this end gravity is what remains on the hint.
        redHintView.setGravity(Gravity.END);
    }

    /**
     * 设置图片列表起始边距
     *
     * @param updateMargerStart
     */
    public void setImgMargerStart(int updateMargerStart) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        // Cast requires the grid to sit directly inside a ConstraintLayout in this layout.
        params.setMarginStart(updateMargerStart);
        recyclerView.setLayoutParams(params);
        // Clears the empty-line view's horizontal padding while keeping its top and bottom
        // padding.
        emptyLineView.setPadding(0, emptyLineView.getPaddingTop(), 0, emptyLineView.getPaddingBottom());
    }
}
