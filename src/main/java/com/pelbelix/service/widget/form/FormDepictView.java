/*
 * Builds a titled multi-line text entry row with a character limit, configurable sizes and
 * backgrounds, and an error style. initView reads the FormDepictView attributes into fields and
 * layout params, and setupViews then applies them and installs one change listener on the edit
 * text. That listener drives three pieces of shared state: valueChanged records that the text was
 * edited, ignoreNextChange skips a single edit, and hintShown tracks the error style.
 * updateHintState(false) turns on the red border and the error hint color, and the next non-empty
 * edit or a call with true restores the hint color captured in setupViews.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

public class FormDepictView extends ConstraintLayout implements OnNoDoubleClickLisetener {

    //内容 view
    private View contentView;
    private TextView titleView;
    private TextView maxNumView;
    private View valueBgView;
    private View redLineView;
    private ImageView lineView;
    private CustomEditext editText;
    private int valueHeight;
    private int maxNum;
    private String title;
    private String hint;
    private boolean required;
    private boolean showTitle;
    private boolean showUnderscore;

    private String defaultValue = "";
    /**
     * Becomes true on any edit that is not skipped by ignoreNextChange, and also through setValue;
     * nothing in this class sets it back to false.
     */
    private boolean valueChanged;
    /**
     * A one-shot flag: while it is true, the next edit event clears it instead of marking the
     * value changed.
     */
    private boolean ignoreNextChange = false;

    /**
     * 更改内容的监听根接口
     */
    public interface onChangeListener {
        /**
         * Receives the view passed in by the edit text's own callback, together with the edit
         * text's full current text.
         */
        void onValueChanged(View view, String value);
    }

    private onChangeListener changeListener;

    public void setOnChangeListener(onChangeListener onChangeListener) {
        this.changeListener = onChangeListener;
    }

    /**
     * Stays null until setupViews captures the normal hint color; updateHintState does nothing
     * while it is null.
     */
    private Integer hintColor = null;
    /**
     * When false, updateHintState changes nothing, so the error style can be neither shown nor
     * cleared.
     */
    private boolean hintColorEnabled = true;
    /**
     * True while the error style is showing; it makes each direction of updateHintState act only
     * once, so two calls with false in a row change the view only on the first.
     */
    private boolean hintShown = false;

    private NestedScrollView scrollView = null;

    public FormDepictView(Context context) {
        this(context, null);
    }

    private void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        maxNumView = (TextView) contentView.findViewById(R.id.tv_detail_maxnum);
        editText = (CustomEditext) contentView.findViewById(R.id.et_detail);
        valueBgView = contentView.findViewById(R.id.v_bg);
        redLineView = contentView.findViewById(R.id.redline_hint);
        lineView = (ImageView) contentView.findViewById(R.id.line);
    }

    public FormDepictView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormDepictView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_depict_view, this);
        findViews();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormDepictView, defStyle, 0);
        this.title = a.getString(R.styleable.FormDepictView_fdv_title);
        // The attribute holds a color resource id (default textcolor_131313), which
        // CommonUtils.getColor resolves to the actual color.
        titleView.setTextColor(CommonUtils.getColor(a.getResourceId(R.styleable.FormDepictView_fdv_title_color, R.color.textcolor_131313)));
        this.hint = a.getString(R.styleable.FormDepictView_fdv_hint);
        this.required = a.getBoolean(R.styleable.FormDepictView_fdv_isRequired, false);
        this.showUnderscore = a.getBoolean(R.styleable.FormDepictView_fdv_isShowUnderscore, false);
        valueBgView.setBackgroundResource(a.getResourceId(R.styleable.FormDepictView_fdv_value_bg, R.color.transparent));
        editText.setBackgroundResource(a.getResourceId(R.styleable.FormDepictView_fdv_etbg, R.color.white));
        // The cast assumes the edit text sits directly inside a ConstraintLayout in the inflated
        // layout.
        ConstraintLayout.LayoutParams etLayoutParams = (LayoutParams) editText.getLayoutParams();
        // Height defaults to qb_px_133 when fdv_etHeight is absent; each margin below defaults to
        // 0.
        etLayoutParams.height = a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_etHeight, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_133));
        etLayoutParams.setMargins(a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_valueMargerStart, 0), a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_valueMargerTop, 0), a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_valueMargerEnd, 0), a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_valueMargerBottom, 0));
        // The params are set back on the view so that the changed height and margins take effect
        // in the next layout pass.
        editText.setLayoutParams(etLayoutParams);
        this.titleView.setPadding(a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_titlePaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8), a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_titlePaddingEnd, 0), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8));
        showTitle = a.getBoolean(R.styleable.FormDepictView_fdv_showTitle, true);
        valueHeight = a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_valueHeight, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_100));
        // With no fdv_maxNum attribute the limit passed to the edit text in setupViews is 500.
        maxNum = a.getInt(R.styleable.FormDepictView_fdv_maxNum, 500);
        setBackgroundResource(a.getResourceId(R.styleable.FormDepictView_fdv_bg, R.color.transparent));
        a.recycle();
        setupViews();
    }

    private void setupViews() {
        editText.setMaxNum(maxNum);
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(hint)) {
            hint = CommonUtils.getString(R.string.please_choose);
        }
        editText.setHint(hint);
        // Captured after the hint is set and before any error state, so updateHintState(true) can
        // restore exactly this color.
        hintColor = editText.getCurrentHintTextColor();

        editText.setMovementMethod(new ScrollingMovementMethod());
        editText.setShowMaxNumView(maxNumView);

        // Unlike the other form rows, the required mark is set here once, with no later toggle
        // method.
        if (required) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }

        editText.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View more, String value) {
                // Only a non-empty value clears the error style; an edit that empties the field
                // leaves it showing.
                if (!TextUtils.isEmpty(value)) {
                    updateHintState(true);
                }
                if (!ignoreNextChange) {
                    valueChanged = true;
                } else {
                    ignoreNextChange = false;
                }

                if (changeListener != null) {
                    // Passes the edit text's whole current text rather than the callback's value
                    // parameter.
                    changeListener.onValueChanged(more, editText.getText().toString());
                }
            }
        });

        // The red border gets its drawable now but stays hidden until updateHintState(false) makes
        // it visible.
        redLineView.setBackgroundResource(FormUtils.errorBorderDrawable);
    }

    /**
     * 更新提示信息
     * @param status true 恢复就颜色 , false提示时的颜色展示
     */
    public void updateHintState(boolean status) {
        if (hintColorEnabled && hintColor != null) {
            if (status && hintShown) {
                hintShown = false;
                redLineView.setVisibility(GONE);
                editText.setHintTextColor(hintColor);
            } else if (!status && !hintShown) {
                hintShown = true;
                // Spaces are removed only for this test: "   " becomes empty and the field is
                // cleared so the hint shows in the error color, while "a b" is left as it is.
                String value = editText.getText().toString().replace(" ", "");
                if (value.isEmpty()) {
                    editText.setText("");
                }
                redLineView.setVisibility(VISIBLE);
                editText.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void setEtValueBg(int id) {
        editText.setBackgroundResource(id);
    }

    public void setVBg(int id) {
        valueBgView.setBackgroundResource(id);
    }

    public String getValue() {
        return editText.getText().toString();
    }

    /**
     * The float height is cut down to an int, so 120.7 becomes 120 pixels.
     */
    public void setEditH(float height) {
        ConstraintLayout.LayoutParams etLayoutP = (LayoutParams) editText.getLayoutParams();
        etLayoutP.height = (int) height;
        editText.setLayoutParams(etLayoutP);

    }

    public void setEnter(boolean enter) {
        editText.setEnabled(enter);
    }

    public void setHintText(String value) {
        this.hint = value;
        editText.setHint(hint);
    }
    public void setTilte(String value) {
        this.title = value;
        titleView.setText(title);
    }
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public CustomEditext getEtValue() {
        return editText;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public TextView getMaxNumView() {
        return maxNumView;
    }

    public void setValue(String value) {
        // Set before the text is written, so the value counts as changed even when the same text
        // is written again.
        this.valueChanged = true;
        editText.setText(value);
    }
}
