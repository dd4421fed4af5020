/*
 * A row with an icon, a label, a check box and a refresh image, inflated into this
 * ConstraintLayout. initView reads optional XML attributes for the icon, text, text size and
 * color, the initial check state, and the icon's margin and size. It then wires the check box and
 * the refresh image to this view. Check changes and refresh clicks go to a single
 * OnCheckTextImgListener, which receives this whole view rather than the inner widget.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CustomCheckBoxTextViewImageView extends ConstraintLayout implements CompoundButton.OnCheckedChangeListener, OnNoDoubleClickLisetener {

    private Context context;
    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private CheckBox checkBox;
    private ImageView refreshView;
    private AVLoadingIndicatorView loadingView;

    private OnCheckTextImgListener checkListener;

    public CustomCheckBoxTextViewImageView(Context context) {
        super(context);
        this.context = context;
        initView(null, 0);
    }

    public CustomCheckBoxTextViewImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs, 0);
    }

    public CustomCheckBoxTextViewImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs, defStyleAttr);
    }

    private void initView(@Nullable AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(context).inflate(R.layout.road_custom_check_text_img_view, this);
        iconView = rootView.findViewById(R.id.iv_icon);
        nameView = rootView.findViewById(R.id.tv_name);
        checkBox = rootView.findViewById(R.id.checkBox);
        refreshView = rootView.findViewById(R.id.refresh);
        loadingView = rootView.findViewById(R.id.loading);


        // Without attributes, as from the one-argument constructor, the inflated layout keeps its
        // own icon, text and sizes.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.imgTextCheck, defStyleAttr, 0);

            int icon = typedArray.getResourceId(3, R.mipmap.shijian);
            // Read as a resource id and resolved through ContextCompat, so the attribute must
            // reference a color resource. A literal color value falls back to textcolor_404040.
            int textColor = typedArray.getResourceId(5, R.color.textcolor_404040);
            float textSize = typedArray.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            // Both entries are dimension resource ids resolved through getDimension. Despite their
            // names, they set the start margin and the width and height of iv_icon, so the icon
            // stays square.
            int refreshMarginLeft = typedArray.getResourceId(7, R.dimen.qb_px_14);
            int refreshHeight = typedArray.getResourceId(2, R.dimen.qb_px_23);
            String text = typedArray.getString(4);
            boolean checked = typedArray.getBoolean(0, false);
            iconView.setImageResource(icon);
            nameView.setText(text);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            nameView.setTextColor(ContextCompat.getColor(context, textColor));
            // Set before the change listener is attached below, so the initial state from XML does
            // not reach onCheckChanged.
            checkBox.setChecked(checked);

            ConstraintSet set = new ConstraintSet();
            // clone copies the constraints of the children just inflated, and applyTo writes the
            // changed copy back in their place.
            set.clone(this);
            set.setMargin(R.id.iv_icon, ConstraintSet.START, (int)getResources().getDimension(refreshMarginLeft));

            set.constrainWidth(R.id.iv_icon, (int)getResources().getDimension(refreshHeight));
            set.constrainHeight(R.id.iv_icon, (int)getResources().getDimension(refreshHeight));
            set.applyTo(this);
        }


        // This view is the OnNoDoubleClickLisetener handed to NoDoubleClickLisetener, and its
        // clicks arrive in onClick below.
        refreshView.setOnClickListener(new NoDoubleClickLisetener(this));
        checkBox.setOnCheckedChangeListener(this);

    }

    public String getText() {
        return nameView.getText().toString();
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void setText(String text) {
        nameView.setText(text);
    }

    public void setSelect(boolean selected) {
        checkBox.setChecked(selected);
    }

    public void setCheckEnabled(boolean enabled) {
        // Only clickability changes: taps on the box are ignored, but setSelect still changes it
        // and still fires onCheckChanged.
        checkBox.setClickable(enabled);
    }

    public void setOnCheckTextImgListener(OnCheckTextImgListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkListener != null) {
            checkListener.onCheckChanged(this, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh) {
            if (checkListener != null) {
                checkListener.onRefreshClick(this);
            }
        }
    }

    public interface OnCheckTextImgListener {
        void onCheckChanged(View view, boolean selected);

        void onRefreshClick(View v);
    }

    /**
     * Both callbacks are empty, so a caller can subclass this and override just one.
     */
    public static class CheckTextImgListener implements OnCheckTextImgListener {

        @Override
        public void onCheckChanged(View view, boolean selected) {

        }

        @Override
        public void onRefreshClick(View v) {

        }
    }
}
