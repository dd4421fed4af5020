/*
 * A titled form row built around a CustomEditext. The constructors inflate the layout into this
 * view, bind its children, read the tev_ styled attributes and apply them to the title, hint,
 * trailing text, required marker, underline and input type. Listeners set in applyAttributes tidy
 * decimal text when focus leaves. They also keep the edit text's gravity in step with its line
 * count on every change, and pass both events on to any registered callbacks. The numeric code in
 * inputType is read once from attributes and drives both the keyboard type and the focus-loss
 * clean-up.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.R;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class TableEditextView extends ConstraintLayout implements OnNoDoubleClickLisetener {

    private View rootView;
    private TextView titleView;
    private TextView endStrView;
    private CustomEditext editText;
    private ImageView lineView;

    private String hint;
    private String title;
    private String endStr;
    private boolean required;
    private boolean showUnderscore;
    /**
     * Input code from tev_input_type: 0 (the default) gives multi-line text, 1 decimal numbers, 2
     * whole numbers, and any other value falls back to multi-line text.
     */
    private Integer inputType;
    /**
     * Maximum from tev_maxNum; the attribute default -1, like any negative value, is turned into
     * null so setMaxNum is never called.
     */
    private Integer maxNum;

    private OnTextChangeLintener onTextChangeListener;

    private FormEditextView.OnFocusChangeLintener onFocusChangeListener;

    public TableEditextView(Context context) {
        this(context,null);
    }

    public TableEditextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TableEditextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs, defStyle);
    }

    private void initViews(){
        titleView = rootView.findViewById(R.id.tv_title);
        endStrView = rootView.findViewById(R.id.tv_end_str);
        editText = rootView.findViewById(R.id.et_value);
        lineView = rootView.findViewById(R.id.line);
    }

    private void parseAttributes(AttributeSet attrs, int defStyle) {
        // Inflating with this as the root attaches the layout's children to this view, so
        // initViews must run right after and before any child field is used.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_table_editext_view,this);
        initViews();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.TableEditextView,defStyle,0);
        title = typedArray.getString(R.styleable.TableEditextView_tev_title);
        hint = typedArray.getString(R.styleable.TableEditextView_tev_hint);
        endStr = typedArray.getString(R.styleable.TableEditextView_tev_end_str);
        required = typedArray.getBoolean(R.styleable.TableEditextView_tev_isRequired,false);
        showUnderscore = typedArray.getBoolean(R.styleable.TableEditextView_tev_isShowUnderscore,false);
        inputType = typedArray.getInteger(R.styleable.TableEditextView_tev_input_type,0);
        maxNum = typedArray.getInteger(R.styleable.TableEditextView_tev_maxNum,-1);
        // Format and double types go straight to the edit text, with defaults 0 and -1, because
        // the TypedArray cannot be read once it is recycled below.
        editText.setFormatType(typedArray.getInteger(R.styleable.TableEditextView_tev_formatType,0));
        editText.setDoubleType(typedArray.getInteger(R.styleable.TableEditextView_tev_double_type,-1));
        typedArray.recycle();
        if (maxNum < 0){
            maxNum = null;
        }
        applyAttributes();
    }

    private void applyAttributes() {
        if (maxNum != null) {
            editText.setMaxNum(maxNum);
        }
        // An empty title keeps whatever text the layout already gives the title view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if(!TextUtils.isEmpty(hint)){
            editText.setHint(hint);
        }
        if(!TextUtils.isEmpty(endStr)){
            endStrView.setText(endStr);
            endStrView.setVisibility(VISIBLE);
        }else{
            endStrView.setVisibility(GONE);
        }
        if (required) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to a
            // qb_px_5 square first; the else branch removes any marker on the right.
            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
            titleView.setCompoundDrawables(null, null, drawable, null);
        }else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        updateInputType();

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With decimal input (code 1), losing focus mends one leading and strips one
                // trailing dot: ".5" becomes "0.5", "3." becomes "3" and "." becomes "".
                // The null check keeps the unboxing from throwing.
                if (!hasFocus && inputType != null && inputType == 1) {
                    String text = editText.getText().toString();
                    if(text.startsWith(".") || text.endsWith(".")){
                        if(text.startsWith(".")){
                            text = text.length() > 1 ? "0" + text : "";
                        }

                        if(text.endsWith(".")){
                            text = text.substring(0, text.length() -1);
                        }
                        editText.setText(text);
                    }
                }
                if (onFocusChangeListener != null){
                    onFocusChangeListener.onFocusChange(v,hasFocus);
                }
            }
        });

        editText.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String editStr) {
                // getLineCount is only meaningful on a laid-out view, so gravity is adjusted at
                // once only when the edit text already has a width.
                if(editText.getWidth() != 0 && getVisibility() == VISIBLE){
                    adjustGravity();
                }
                if(onTextChangeListener != null){
                    onTextChangeListener.onTextChanged(editText,editStr);
                }
                // If the visible row's edit text has not been measured yet (width 0), the
                // adjustment is retried once after 500 ms, delivered through io_main. A hidden row
                // is never adjusted.
                if(editText.getWidth() == 0 && getVisibility() == VISIBLE){
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .compose(TransformUtils.io_main())
                            .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            adjustGravity();
                        }
                    });
                }
            }
        });
    }

    /**
     * A value on one line (or none) sits top-right, and wrapped text switches to top-left. For
     * example, text that wraps onto 2 lines goes from TOP|RIGHT to TOP|LEFT, and deleting back to
     * 1 line restores TOP|RIGHT.
     */
    private void adjustGravity() {
        if (editText.getLineCount() <= 1) {
            if(editText.getGravity() != (Gravity.TOP | Gravity.RIGHT)){
                editText.setGravity(Gravity.TOP | Gravity.RIGHT);
            }
        } else if (editText.getLineCount() > 1) {
            if(editText.getGravity() != (Gravity.TOP | Gravity.LEFT)){
                editText.setGravity(Gravity.TOP | Gravity.LEFT);
            }
        }
    }

    /**
     * 更新输入类型
     */
    private void updateInputType() {
        if (inputType == null || inputType == 0) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if (inputType == 1) {
            editText.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (inputType == 2) {
            editText.setInputType(
                    InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
    }

    /**
     * Unlike applyAttributes, a null or empty string here is still passed to setText as well as
     * hiding the view.
     */
    public void setEndStr(String str){
        endStr = str;
        endStrView.setVisibility(TextUtils.isEmpty(str) ? GONE : VISIBLE);
        endStrView.setText(str);
    }

    /**
     * Exposes the inner edit text so callers can read or configure it directly.
     */
    public CustomEditext getEtValue(){
        return editText;
    }

    public String getValue() {
        return editText.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public void setEtEnable(boolean enable) {
        editText.setEnabled(enable);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Takes raw Android InputType flags, not the 0/1/2 code, and leaves the inputType field
     * untouched, so the decimal clean-up on focus loss still follows the attribute value.
     */
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }


    /**
     * The callback runs after the focus listener's decimal clean-up, so on focus loss it already
     * sees the tidied text.
     */
    public void setOnFocusLintener(FormEditextView.OnFocusChangeLintener listener){
        onFocusChangeListener = listener;
    }

    /**
     * Null leaves the current title in place, while an empty string clears it.
     */
    public void setTitle(String title){
        if(title != null){
            titleView.setText(title);
        }
    }

    public void setValue(String value) {
        editText.setText(value);
    }

    public interface OnTextChangeLintener{
        void onTextChanged(View v, String editStr);
    }
}
