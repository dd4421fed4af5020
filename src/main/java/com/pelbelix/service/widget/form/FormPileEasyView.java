/*
 * Provides a single-field pile entry whose text is read as kilometres, possibly with a decimal
 * part. Construction inflates the layout, binds the views and reads the FormPileView attributes.
 * It then sets the title, required marker and underline and hooks the edit text. Each text change
 * is converted to whole metres through getPileM and pushed to the registered OnPileChangeListener.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.R;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

//easy不验证
public class FormPileEasyView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private TextView titleView;
    private CustomEditext pileEdit;
    private ImageView lineView;
    private boolean required;
    private boolean showUnderscore;
    private String title;
    private View rootView;


    /**
     * Optional; while none is set, edits are not parsed at all.
     */
    private OnPileChangeListener pileChangeListener;
    private ConstraintLayout contentLayout;

    public FormPileEasyView(Context context) {
        this(context, null);
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        pileEdit = rootView.findViewById(R.id.et_pile);
        lineView = rootView.findViewById(R.id.line);
        contentLayout = rootView.findViewById(R.id.content);
    }

    private void initFromAttributes(AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_pile_easy_view, this);
        bindViews();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormPileView, defStyleAttr, 0);
        title = ta.getString(R.styleable.FormPileView_fpv_title);
        required = ta.getBoolean(R.styleable.FormPileView_fpv_isRequired, false);
        showUnderscore = ta.getBoolean(R.styleable.FormPileView_fpv_isShowUnderscore, true);
        // Applied to the inner content layout rather than to this view; the resource defaults to
        // white.
        contentLayout.setBackgroundResource(ta.getResourceId(R.styleable.FormPileView_fpv_bg, R.color.white));
        ta.recycle();
        applyViewState();
    }

    private void applyViewState() {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        // 设置必填星号
        if (required) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            drawable.setBounds(0, 0,
                    CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5),
                    CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        pileEdit.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String text) {
                // getPileM only runs when a listener is set. Text that does not parse yet (such as a
                // lone ".") is not reported.
                if (pileChangeListener != null) {
                    try {
                        pileChangeListener.onPileChanged(v, getPileM());
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        });
    }

    public String getPile() {
        // Spaces are stripped before both the empty test and parsing. Empty text gives "", while
        // unparsable text makes Float.valueOf throw NumberFormatException to the caller.
        return pileEdit.getText().toString().replace(" ", "").isEmpty() ? "" : MapUtils.formatPileNumber(Float.valueOf(pileEdit.getText().toString().replace(" ", "")));
    }

    public String getPileKMStr() {
        // Returns the raw text, spaces included, without parsing.
        return pileEdit.getText().toString();
    }

    // M数（转换为整型）
    public Integer getPileM() {
        // Kilometres become metres by multiplying by 1000 and truncating toward zero, so "1.5"
        // gives 1500 and "0.0015" gives 1. Empty text gives null, and results beyond int range
        // saturate at Integer.MAX_VALUE or MIN_VALUE.
        return pileEdit.getText().toString().replace(" ", "").isEmpty() ? null :
                 (int) (Float.valueOf(pileEdit.getText().toString().replace(" ", ""))*1000);
    }


    public FormPileEasyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormPileEasyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, defStyleAttr);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
        }
    }


    public void setEnter(boolean enter) {
        pileEdit.setEnabled(enter);
    }

    public void setOnPileChangeListener(OnPileChangeListener pileChangeListener) {
        // Replaces any earlier listener; null stops change reports.
        this.pileChangeListener = pileChangeListener;
    }

    public interface OnPileChangeListener {
        /**
         * pile is in metres from getPileM, and is null when the field has been cleared.
         */
        void onPileChanged(View v, Integer pile);
    }


}
