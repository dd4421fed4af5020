/*
 * Builds a form row holding three values: a date chosen from a TimeSelectPopupwindow into a text
 * view, and two edit texts. getValue joins the three as "date;value2;value3" and setValue splits
 * such a string back across them. initView reads the FormEditextView attributes, where input type
 * 1 selects decimal input and 2 whole-number input for the third field. For type 1 the third field
 * is cleaned of leading and trailing dots when it loses focus. Focus and text changes on the third
 * field are passed on to the optional listener interfaces declared at the end of the class.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.pop.TimeSelectPopupwindow;

public class FormEditext3View extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private View contentView;
    private TextView titleView;
    private TextView endStrView;
    private TextView unit1View;
    private TextView unit2View;
    private CustomEditext editText3;
    private CustomEditext editText2;
    private TextView timeView;
    private ImageView lineView;
    private String endStr;
    private String title;
    private String hint;
    private Integer inputType;
    private boolean required;

    private boolean showUnderscore;

    public FormEditext3View(Context context) {
        this(context, null);
    }
    /**
     * Replaced with a new builder on every tap of the date view.
     */
    protected TimeSelectPopupwindow.Builder timePopupBuilder;


    private void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        endStrView = (TextView) contentView.findViewById(R.id.tv_unit3);
        unit2View = (TextView) contentView.findViewById(R.id.tv_unit2);
        unit1View = (TextView) contentView.findViewById(R.id.tv_unit1);
        editText3 = (CustomEditext) contentView.findViewById(R.id.et_3);
        editText2 = (CustomEditext) contentView.findViewById(R.id.et_2);
        timeView = (TextView) contentView.findViewById(R.id.tv1);
        lineView = (ImageView) contentView.findViewById(R.id.line);
    }

    public FormEditext3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormEditext3View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_editext3_view, this);
        findViews();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormEditextView, defStyle, 0);
        this.title = a.getString(R.styleable.FormEditextView_fev_title);
        this.hint = a.getString(R.styleable.FormEditextView_fev_hint);
        this.endStr = a.getString(R.styleable.FormEditextView_fev_end_str);
        this.required = a.getBoolean(R.styleable.FormEditextView_fev_isRequired, false);
        // getInteger returns a primitive int that is boxed, so after this line the field is never
        // null; the default 0 equals InputType.TYPE_NULL and leaves the layout's input type in
        // place.
        this.inputType = a.getInteger(R.styleable.FormEditextView_fev_input_type, 0);
        setBackgroundResource(a.getResourceId(R.styleable.FormEditextView_fev_bg, R.color.white));
        this.showUnderscore = a.getBoolean(R.styleable.FormEditextView_fev_isShowUnderscore, true);
        // Only horizontal padding is set, each side defaulting to qb_px_16; top and bottom padding
        // are 0.
        this.setPadding(a.getDimensionPixelOffset(R.styleable.FormEditextView_fev_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), 0, a.getDimensionPixelOffset(R.styleable.FormEditextView_fev_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), 0);
        // Runs before setupViews, so the editable attribute (default true) is in force before any
        // other setup.
        setEnter(a.getBoolean(R.styleable.FormEditextView_fev_edit, true));
        a.recycle();
        setupViews();
    }

    private void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // No fallback hint here: with an empty attribute the layout's own hint stays.
        if (!TextUtils.isEmpty(hint)) {
            editText3.setHint(hint);
        }
        // The end text view is visible only when the attribute has text.
        if (!TextUtils.isEmpty(endStr)) {
            endStrView.setText(endStr);
            endStrView.setVisibility(VISIBLE);
        } else {
            endStrView.setVisibility(GONE);
        }
        if (required) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        // Only codes 1 and 2 are mapped; any other code leaves the layout's input type unchanged.
        if (inputType != null && inputType != InputType.TYPE_NULL) {
            if (inputType == 1) {
                editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (inputType == 2) {
                editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        editText3.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The dot cleanup runs only on focus loss and only while the stored inputType is
                // 1.
                if (!hasFocus) {
                    if (inputType != null && inputType == 1) {
                        // A leading '.' gets a "0" before it: ".5" becomes "0.5". Otherwise any
                        // trailing '.' removes every '.', not only the ends: "12.5." becomes "125".
                        if (editText3.getText().toString().startsWith(".") || editText3.getText().toString().endsWith(".")) {
                            ToastUtil.showToast(getContext(), "开头和结尾不能为“.”,已自动清除");
                            // A lone "." has length 1, so it takes the replace branch and becomes
                            // an empty string.
                            editText3.setText(editText3.getText().toString().startsWith(".") && editText3.getText().length() > 1 ? "0" + editText3.getText() : editText3.getText().toString().replace(".", ""));
                        }
                    }
                }
                // The outside listener is told about both focus gain and focus loss, after any dot
                // cleanup.
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });
        editText3.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View view, String s) {
                if(textChangeListener!=null){
                    // Forwards with the third edit text itself as the view, whatever view the
                    // callback reports.
                    textChangeListener.onTextChanged(editText3,s);
                }
            }
        });

        timeView.setOnClickListener(new NoDoubleClickLisetener(this));

    }

    @Override
    public void onClick(View view) {
        // Only taps on the date view open the picker builder; the other ids are ignored.
        if (view.getId() == R.id.tv1) {
            timePopupBuilder = new TimeSelectPopupwindow.Builder(getContext()).create()
                    .setDatePickerEnabled(true)
                    .setDateFixed(true)
                    .setTimeVisible(false)
                    .setOnConfirmListener(new TimeSelectPopupwindow.Builder.OnClickListener() {
                        @Override
                        public void onConfirm(long time) {
                            // The chosen time is formatted with DateTimeUtil.yearPattern, and that
                            // text is what getValue1 and getValue return as the first part.
                            timeView.setText(DateTimeUtil.formatMillis(time, DateTimeUtil.yearPattern));
                        }
                    });
        }
    }

    public String getValue() {
        // Fields are joined in the order date, second, third; three empty fields give ";;".
        return timeView.getText().toString()+";"+editText2.getText().toString()+";"+editText3.getText().toString();
    }
    public String getValue1() {
        return timeView.getText().toString();
    }
    public String getValue2() {
        return editText2.getText().toString();
    }
    public String getValue3() {
        return editText3.getText().toString();
    }

    public void setBg(int id) {
        setBackgroundResource(id);
    }

    public void setEndStr(String endStr) {
        // A null is ignored, and visibility is not changed, so text set while the view is GONE
        // stays hidden.
        if (endStr != null) {
            endStrView.setText(endStr);
        }

    }

    /**
     * 能否编辑
     */
    public void setEnter(boolean enter) {
        editText3.setEnabled(enter);
        // Single-line mode follows the editable flag, so a read-only field may wrap onto several
        // lines.
        editText3.setSingleLine(enter);
    }

    public void setHint(String hint) {
        editText3.setHint(hint);
    }

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }

    }

    /**
     * 设置value3是否显示
     */
    public void setShowValue3(boolean show) {
        // The end text view is shown together with the third field, even when no end text was
        // configured.
        editText3.setVisibility(show?VISIBLE:GONE);
        endStrView.setVisibility(show?VISIBLE:GONE);
    }

    public CustomEditext getEtValue() {
        return editText3;
    }

    public void setInputType(int inputType) {
        // Sets the raw type directly; the stored inputType that controls the focus-loss dot
        // cleanup is not changed.
        editText3.setInputType(inputType);
    }

    private OnFocusChangeLintener focusChangeListener;

    public void setOnFocusLintener(OnFocusChangeLintener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }
    private OnTextChangeLintener textChangeListener;
    public interface OnFocusChangeLintener {
        void onFocusChange(View v,boolean hasFocus);
    }
    public interface OnTextChangeLintener{
        void onTextChanged(View v,String s);
    }

    public void setValue3(String value) {
        editText3.setText(value);
    }

    public void setValue(String value) {
        // split drops trailing empty parts, so "T;;" yields only ["T"]: the date text is set and
        // both edit texts keep their previous text.
        String[] values = value.split(";");
        if(values.length>=1){
            timeView.setText(values[0]);
        }
        if(values.length>=2){
            editText2.setText(values[1]);
        }
        if(values.length>=3){
            editText3.setText(values[2]);
        }
    }
}
