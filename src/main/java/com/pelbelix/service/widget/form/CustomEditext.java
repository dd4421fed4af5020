/*
 * An EditText that checks every edit in a TextWatcher and, when an edit breaks a rule, puts back
 * the previous text or a clamped value and shows a toast. Each constructor calls initAttrs, which
 * reads XML attributes, records the input type, installs an input filter against pattern matches,
 * and adds the watcher. beforeTextChanged stores lastText, which afterTextChanged puts back on
 * rejection. afterTextChanged enforces length, bounds and the format chosen by formatType and
 * doubleType, delegating to validateInput. onFocusChanged finishes the checks that cannot run
 * while typing, and setEnabled and setInputType together keep a saved input type.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.NumberUtil;
import com.pelbelix.service.utils.PatternUtil;
import com.pelbelix.service.utils.StringUtil;

import java.util.regex.Matcher;

/**
 * 自定义输入框
 */
public class CustomEditext extends AppCompatEditText {

    /**
     * Called at the end of afterTextChanged only when no rule rejected the edit, so it sees
     * accepted text only.
     */
    private editChangeListener changeListener;
    private Context context;
    private OnFocusLintener focusListener;
    /**
     * Default 250; a value of 0 turns off the length check in afterTextChanged.
     */
    private int maxLength = 250;
    /**
     * Zero means no upper bound, because the upper check in afterTextChanged runs only when
     * maximum != 0.
     */
    private double maximum = 0;
    /**
     * Null means no lower bound; when set, it is enforced only while the view lacks focus.
     */
    private Double minNumber = null;
    private boolean showMaxNum = false;//是否显示最大可输入数字，若是showMaxNum=true 则必须手动设置setShowMaxNumView()
    private TextView maxNumView;
    /**
     * Set by both setEnabled and setEdit; when false, most of the watcher's checks are skipped and
     * setInputType stops overwriting savedInputType.
     */
    private boolean editable = true;
    /**
     * The input type applied by setEnabled(false); the editable type is kept in savedInputType for
     * re-enabling.
     */
    private Integer defaultInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    private Integer savedInputType = null; // 用于保存原来的 InputType
    private Integer formatType = null; //当前条目验证的输入类型
    private Integer doubleType = null; //数字输入的细分类型
    private String limitHintText = ""; // 超出最大最小值时的提示文字
    /**
     * Written by beforeTextChanged before each change, so inside afterTextChanged it holds the
     * text as it was before the current edit.
     */
    private CharSequence lastText;

    /**
     * Each constructor stores context before initAttrs, because initAttrs uses it to read
     * attributes and show toasts.
     */
    public CustomEditext(Context context) {
        super(context);
        this.context = context;
        initAttrs(null);
    }

    public CustomEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
    }

    public CustomEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initAttrs(attrs);
    }

    // 判断是否可以滚动
    private boolean isScrollable() {
        // scrollRange is the layout height minus the visible text area. Example: layout 500, view
        // height 300, compound paddings 20 top and 20 bottom give viewHeight 280 and range 500 -
        // 260 = 240, so any scrollY other than 239 returns true. When content fits, the range is
        // zero or negative and the result is false. getLayout() returns null before layout, so
        // that case lands in the catch and gives false.
        try {
            int scrollY = getScrollY();
            int layoutHeight = getLayout().getHeight();
            int viewHeight = getHeight() - getCompoundPaddingTop();
            int paddingBottom = getCompoundPaddingBottom();
            int scrollRange = layoutHeight - (viewHeight - paddingBottom);

            if (scrollRange == 0) {
                return false; // 内容没有超过视图范围
            }

            return scrollY > 0 || scrollY < scrollRange - 1;
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常信息
            return false; // 在异常情况下返回 false
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            // 小数输入以小数点开头或结尾时，失去焦点后清除小数点
            if (getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    && (getText().toString().startsWith(".") || getText().toString().endsWith("."))) {
                // A leading "." gets a "0" before it, so ".5" becomes "0.5"; otherwise the "." is
                // removed, so "3." becomes "3" and "." becomes "". This setText runs the text
                // watcher again.
                ToastUtil.showToast(getContext(), "开头和结尾不能为“.”,已自动清除");
                setText(getText().toString().startsWith(".") && getText().length() > 1 ? "0" + getText() : getText().toString().replace(".", ""));
            }
            // The minimum is not checked while typing, because the first digits of a valid value
            // are often below it (the "1" of 15 with a minimum of 10). Once focus has left, a value
            // below it is set again, so the watcher replaces it with the minimum.
            try {
                // An empty or unparsable text throws NumberFormatException here, which is ignored,
                // so an empty field is left as it is.
                if (minNumber != null && Double.valueOf(getText().toString()) < minNumber) {
                    setText(getText().toString());
                }
            } catch (NumberFormatException ignored) {
            }
            // formatType and doubleType are unboxed, so both are checked for null first. The XML path
            // sets them to 0, but the one-argument constructor leaves them null until
            // setFormatType and setDoubleType are called. This runs after the dot cleanup, so it
            // formats the cleaned text.
            if (formatType != null && doubleType != null && formatType == 3 && doubleType == 1 && !getText().toString().isEmpty()) {
                setText(StringUtil.formatDoubleText(getText().toString()));
            }
        }
        if (focusListener != null) {
            focusListener.onFocusChange(this, focused);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the text can scroll, the parent is asked not to intercept this touch stream, so a
        // drag scrolls the text instead of an enclosing scroll container.
        if (isScrollable()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each call adds another TextWatcher and replaces the filter array, so it is meant to run once
     * per instance.
     */
    public void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditext);
            maxLength = typedArray.getInteger(R.styleable.CustomEditext_ce_maxNum, maxLength);
            // Read with getInteger, so a maximum from XML is always a whole number; 0 keeps it
            // unbounded.
            maximum = typedArray.getInteger(R.styleable.CustomEditext_ce_maximum, 0);
            // The XML path defaults both types to 0; a formatType of 0 selects the switch's
            // default case, a 20-character limit.
            formatType = typedArray.getInteger(R.styleable.CustomEditext_ce_formatType, 0);
            doubleType = typedArray.getInteger(R.styleable.CustomEditext_ce_double_type, 0);
            showMaxNum = typedArray.getBoolean(R.styleable.CustomEditext_showMaxNumView, false);
            typedArray.recycle();
        }
        // 保存初始可编辑状态的 InputType
        savedInputType = getInputType();
        // During construction maxNumView has not been assigned yet, so the counter shows only
        // after setShowMaxNumView supplies the view.
        if (showMaxNum) {
            initMaxNumView(); // 需要手动设置setShowMaxNumView

            if (maxNumView != null) {
                maxNumView.setVisibility(VISIBLE);
                maxNumView.setText("0/" + maxLength);
            }
        }

        // setFilters replaces the whole filter array, so a filter set earlier, such as one from
        // android:maxLength, is dropped; the length limit comes from maxLength in the watcher
        // instead.
        applyFilters();
        //监听文本变化并校验输入
        addTextChangedListener(new TextWatcher() {
            int lastStart = 0;

            // Order is length, counter, numeric bounds and format, the type-5 length rule, then
            // the listener. Each rejection calls setText, which runs this watcher again on the
            // restored text, and then returns, so the listener is never called with rejected text.
            public void afterTextChanged(Editable input) {
                final int inputLen = input.length();//用户当前输入字数
                // lastTextLen is used for the cursor after a rejection. Example: maxLength 10,
                // previous text of 9 characters, paste of 3: the text is cut to 10 characters and
                // the cursor goes to 9.
                final int lastTextLen = lastText.length();//上次输入法存在文字的长度
                // Only an editable field is trimmed, so text set while disabled may exceed
                // maxLength.
                if ((inputLen > maxLength) && maxLength != 0 && editable) {
                    setText(input.toString().substring(0, maxLength));
                    ToastUtil.showStyledToast(context, "不得超过" + maxLength + "个字");
                    if (isFocused()) {
                        setSelection(lastTextLen);
                    }
                    return;
                }

                if (showMaxNum && maxNumView != null) {
                    maxNumView.setVisibility(VISIBLE);
                    // Shows current length over the limit, for example "12/250".
                    maxNumView.setText(input.toString().length() + "/" + maxLength);
                }

                //数字类型输入的最大最小值及格式校验
                if (getInputType() == InputType.TYPE_CLASS_NUMBER || getInputType() == InputType.TYPE_NUMBER_FLAG_DECIMAL ||
                        getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                    if (editable) {
                        // isInt is true only for plain TYPE_CLASS_NUMBER; it decides whether
                        // bounds appear as whole numbers in the toast and in the clamped text.
                        boolean isInt = getInputType() == InputType.TYPE_CLASS_NUMBER;
                        try {
                            // With maximum 0 the text is not parsed here. With a maximum set, text
                            // such as "" or "." throws and goes to the catch, so the format checks
                            // below are skipped for that edit.
                            if (maximum != 0 && Double.valueOf(input.toString()) > maximum) {
                                if (minNumber != null) {
                                    ToastUtil.showStyledToast(context,
                                            (TextUtils.isEmpty(limitHintText) ? "输入需介于" : limitHintText)
                                                    + (isInt ? String.valueOf(minNumber.intValue()) : String.valueOf(minNumber.doubleValue()))
                                                    + "-" + (isInt ? String.valueOf((int) maximum) : String.valueOf(maximum)) + "之间");
                                } else {
                                    ToastUtil.showStyledToast(context,
                                            (TextUtils.isEmpty(limitHintText) ? "最大限制输入" : limitHintText)
                                                    + (isInt ? String.valueOf((int) maximum) : String.valueOf(maximum)));
                                }
                                if (isInt) {
                                    // Example: maximum 100, typed "150": an integer field gets
                                    // "100", a decimal field gets "100.0" from double-to-string.
                                    setText((int) maximum + "");
                                } else {
                                    setText(maximum + "");
                                }
                                if (isFocused()) {
                                    setSelection(lastTextLen);
                                }
                                return;
                            } else if (minNumber != null && !isFocused() && Double.valueOf(input.toString()) < minNumber) {
                                if (maximum != 0) {
                                    ToastUtil.showStyledToast(context,
                                            (TextUtils.isEmpty(limitHintText) ? "输入需介于" : limitHintText)
                                                    + (isInt ? String.valueOf(minNumber.intValue()) : String.valueOf(minNumber.doubleValue()))
                                                    + "-" + (isInt ? String.valueOf((int) maximum) : String.valueOf(maximum)) + "之间");
                                } else {
                                    ToastUtil.showStyledToast(context,
                                            (TextUtils.isEmpty(limitHintText) ? "最小限制输入" : limitHintText)
                                                    + (isInt ? String.valueOf(minNumber.intValue()) : String.valueOf(minNumber.doubleValue())));
                                }
                                if (isInt) {
                                    setText(minNumber.intValue() + "");
                                } else {
                                    setText(minNumber + "");
                                }
                                if (isFocused()) {
                                    setSelection(lastTextLen);
                                }
                                return;
                            } else if (editable) {

                                if (getInputType() == InputType.TYPE_NUMBER_FLAG_DECIMAL
                                        || getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                                    // 以0开头且第二位不是小数点时，回退到上次文本
                                    if (input.toString().length() > 1 && input.toString().startsWith("0") && !String.valueOf(input.toString().charAt(1)).equals(".")) {
                                        // The inner setText runs beforeTextChanged first, so in
                                        // that nested pass lastText holds the rejected text. When
                                        // lastText equals the input, the number is normalised
                                        // instead: "05" becomes Double 5.0, shown as "5.0".
                                        if (!lastText.toString().equals(input.toString())) {
                                            setText(lastText.toString());
                                        } else {
                                            setText(Double.valueOf(input.toString()).toString());
                                        }

                                        if (isFocused()) {
                                            setSelection(lastTextLen);
                                        }

                                        return;
                                    } else if (input.toString().startsWith(".")) {
                                        // 以小数点开头时回退
                                        if (input.length() == 1) {
                                            if (!lastText.toString().equals(input.toString())) {
                                                setText(lastText.toString());
                                            } else {
                                                setText(input.toString().substring(1));
                                            }
                                        } else if (!lastText.toString().startsWith(".")) {
                                            setText(lastText.toString());
                                        } else {
                                            setText(input.toString().substring(1));
                                        }

                                        if (isFocused()) {
                                            setSelection(lastTextLen);
                                        }
                                        return;
                                    }
                                }

                                // Each case restores lastText on rejection and returns. A text
                                // equal to the formatted number of the previous value is let
                                // through, so restored or normalised text passes the nested pass.
                                switch (formatType) {
                                    case 1:
                                        if (!PatternUtil.CE_PATTERN_INTEGER.matcher(input.toString()).matches() && !input.toString().isEmpty()) {
                                            if (!lastText.equals(input.toString())) {
                                                setText(lastText.toString());
                                                ToastUtil.showStyledToast(context, "不得超过8个字");
                                                if (isFocused()) {
                                                    setSelection(lastTextLen);
                                                }
                                                return;
                                            }
                                        }
                                        break;
                                    case 2:
                                        // Parsed with Float, so the comparison with lastText uses
                                        // the float's formatted value; the cursor goes to 8, the
                                        // end of the allowed text.
                                        if (input.toString().length() > 8 && !lastText.equals(NumberUtil.formatNumber(Float.valueOf(input.toString())))) {
                                            setText(lastText.toString());
                                            ToastUtil.showStyledToast(context, "不得超过8个字");
                                            if (isFocused()) {
                                                setSelection(8);
                                            }
                                            return;
                                        }
                                        if (!PatternUtil.CE_PATTERN_DOUBLE.matcher(input.toString()).matches() && !input.toString().isEmpty()) {
                                            if (!lastText.equals(NumberUtil.formatNumber(Float.valueOf(input.toString())))) {
                                                setText(lastText.toString());
                                                if (!input.toString().equals(".")) {
                                                    ToastUtil.showStyledToast(context, "超出输入限制");
                                                }
                                                if (isFocused()) {
                                                    setSelection(lastTextLen);
                                                }
                                                return;
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (!validateInput(input, lastTextLen)) {
                                            return;
                                        }
                                        break;
                                    case 4:
                                        // The same layout as case 2 with a 16-character limit and
                                        // Double parsing.
                                        if (input.toString().length() > 16 && !lastText.equals(NumberUtil.formatNumber(Double.valueOf(input.toString())))) {
                                            setText(lastText.toString());
                                            ToastUtil.showStyledToast(context, "不得超过16个字");
                                            if (isFocused()) {
                                                setSelection(16);
                                            }
                                            return;
                                        }

                                        // 如果不是以 "." 结尾且值大于最大值
                                        if (!input.toString().isEmpty() && !input.toString().endsWith(".") &&
                                                (StringUtil.parseDouble(input.toString()) > PatternUtil.CE_MAX_NUM)) {
                                            setText(lastText.toString());
                                            ToastUtil.showStyledToast(context, "最大输入值" + PatternUtil.CE_MAX_NUM.intValue());
                                            if (isFocused()) {
                                                setSelection(lastTextLen);
                                            }
                                            return;
                                        }

                                        // The empty branch accepts the edit; only the else branch
                                        // rejects.
                                        if (PatternUtil.CE_PATTERN_DOUBLE_from_0.matcher(input.toString()).matches() || input.toString().isEmpty() ||
                                                lastText.equals(NumberUtil.formatNumber(Double.valueOf(input.toString())))) {

                                        } else {
                                            setText(lastText.toString());
                                            if (!input.toString().equals(".")) {
                                                ToastUtil.showStyledToast(context, "超出输入限制");
                                            }
                                            if (isFocused()) {
                                                setSelection(lastTextLen);
                                            }
                                            return;
                                        }
                                        break;
                                    default:
                                        // The default applies to formatType 0 and any value not
                                        // listed: more than 20 characters puts back the old text
                                        // with the cursor at 20.
                                        if (input.toString().length() > 20) {
                                            setText(lastText.toString());
                                            ToastUtil.showStyledToast(context, "不得超过20个字");
                                            if (isFocused()) {
                                                setSelection(20);
                                            }
                                            return;
                                        }
                                        break;
                                }

                            }
                        } catch (Exception e) {
                            // Any exception, including a parse failure, leaves the current text in
                            // place and continues to the type-5 check and the listener.
                            e.printStackTrace();
                        }
                    }
                }

                //作为特殊处理类型
                if (editable) {
                    //格式类型5 限制不超过18位
                    if (formatType != null && formatType == 5 && input.toString().length() > 18) {
                        // This check sits outside the try and applies whatever the input type.
                        // Typing a 19th character puts back the 18-character text. A null
                        // formatType skips this check.
                        setText(lastText.toString());
                        if (isFocused()) {
                            setSelection(lastTextLen);
                        }
                        return;
                    }
                }

                // Receives the final accepted text of this pass.
                if (changeListener != null) {
                    changeListener.onEditChanged(CustomEditext.this, input.toString());
                }

            }

            //新写入一个字符串前，获取上一次的字符串文本
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s holds the text before the change, which becomes the value to restore.
                lastText = s.toString();
            }

            //记录本次改动的起始位置
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastStart = start;
            }
        });

    }

    // 按小数类型校验输入
    private boolean validateInput(Editable input, int lastTextLen) {
        // Returns false after restoring lastText, true when the text is accepted. Parsing comes
        // first, so "" or "." throws and returns true without any check.
        try {
            Double currentValue = Double.valueOf(input.toString());
            // A text equal to the formatted form of its own value compared with lastText lets
            // restored or normalised text through.
            String formattedValue = NumberUtil.formatNumber(currentValue);
            boolean isValid = true;

            // doubleType is unboxed, so a null value throws inside the try and the edit is
            // accepted.
            switch (doubleType) {
                case 0:
                    Matcher intMatcher = PatternUtil.CE_PATTERN_INTEGER_from_0.matcher(input.toString());
                    // Cases 0, 1 and 8 also cap the value at CE_MAX_NUM and case 5 at CE_FOR_SIGN;
                    // the other cases check only their pattern.
                    if (currentValue > PatternUtil.CE_MAX_NUM) {
                        setText(lastText.toString());
                        if (isFocused()) {
                            setSelection(lastTextLen);
                        }
                        // The toast is shown only for an editable field, but the text is restored
                        // either way.
                        if (editable) {
                            ToastUtil.showStyledToast(context, "输入上限" + PatternUtil.CE_MAX_NUM);
                        }
                        return false;
                    }
                    isValid = intMatcher.matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                case 1:
                    Matcher doubleMatcher = PatternUtil.CE_PATTERN_DOUBLE_from_0.matcher(input.toString());
                    if (currentValue > PatternUtil.CE_MAX_NUM) {
                        setText(lastText.toString());
                        if (isFocused()) {
                            setSelection(lastTextLen);
                        }
                        if (editable) {
                            ToastUtil.showStyledToast(context, "输入上限" + PatternUtil.CE_MAX_NUM);
                        }
                        return false;
                    }
                    isValid = doubleMatcher.matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                case 2:
                    Matcher fourDoubleMatcher = PatternUtil.CE_PATTERN_DOUBLE_4.matcher(input.toString());
                    isValid = fourDoubleMatcher.matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                case 3:
                    isValid = PatternUtil.CE_PATTERN_DOUBLE_TYPE_3.matcher(input.toString()).matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                case 4:
                    isValid = PatternUtil.CE_PATTERN_DOUBLE_TYPE_4.matcher(input.toString()).matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                case 5:
                    if (currentValue > PatternUtil.CE_FOR_SIGN) {
                        setText(lastText.toString());
                        if (isFocused()) {
                            setSelection(lastTextLen);
                        }
                        if (editable) {
                            ToastUtil.showStyledToast(context, "输入上限" + PatternUtil.CE_FOR_SIGN);
                        }
                        return false;
                    }
                    isValid = PatternUtil.CE_PATTERN_DOUBLE_for_sign.matcher(input.toString()).matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                case 6:
                    isValid = PatternUtil.CE_PATTERN_DOUBLE_TYPE_6.matcher(input.toString()).matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                case 7:
                    isValid = PatternUtil.CE_PATTERN_DOUBLE_TYPE_7.matcher(input.toString()).matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                case 8:
                    Matcher fromOneMatcher = PatternUtil.CE_PATTERN_DOUBLE_from_1.matcher(input.toString());
                    if (currentValue > PatternUtil.CE_MAX_NUM) {
                        setText(lastText.toString());
                        if (isFocused()) {
                            setSelection(lastTextLen);
                        }
                        if (editable) {
                            ToastUtil.showStyledToast(context, "输入上限" + PatternUtil.CE_MAX_NUM);
                        }
                        return false;
                    }
                    isValid = fromOneMatcher.matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
                default:
                    // Unlisted doubleType values limit the text to 16 characters before matching
                    // CE_PATTERN_VALUE_16.
                    if (input.toString().length() > 16 && !lastText.equals(formattedValue)) {
                        setText(lastText.toString());
                        if (editable) {
                            ToastUtil.showStyledToast(context, "不得超过16个字");
                        }
                        if (isFocused()) {
                            setSelection(16);
                        }
                        return false;
                    }
                    isValid = PatternUtil.CE_PATTERN_VALUE_16.matcher(input.toString()).matches() || input.toString().isEmpty() || lastText.equals(formattedValue);
                    break;
            }

            // A failed pattern restores the old text; the toast is skipped when the input is just
            // ".".
            if (!isValid) {
                setText(lastText.toString());
                if (!input.toString().equals(".")) {
                    ToastUtil.showStyledToast(context, "超出输入限制");
                }
                if (isFocused()) {
                    setSelection(lastTextLen);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Empty text is always valid. Only formatType 6 on an editable field is checked, where
     * matching any one of the four patterns suffices. formatType is unboxed outside any try, so it
     * must be set first.
     */
    public boolean isInputValid() {
        if (getText().toString().isEmpty()) {
            return true;
        }
        // Every other formatType returns true, as does a disabled field.
        if (formatType == 6 && editable) {
            Matcher matcherNumber = PatternUtil.CE_PATTERN_NUMBER.matcher(getText().toString());
            Matcher matcherDgs = PatternUtil.CE_PATTERN_DGS.matcher(getText().toString());
            Matcher matcherPswd = PatternUtil.CE_PATTERN_PSWD.matcher(getText().toString());
            Matcher matcherMobile = PatternUtil.CE_PATTERN_MOBILE.matcher(getText().toString());
            if (!matcherNumber.matches() && !matcherDgs.matches() && !matcherPswd.matches() && !matcherMobile.matches()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        editable = enabled;
        if (enabled) {
            // 恢复保存的 InputType
            if (savedInputType != null) {
                setInputType(savedInputType);
            }
        } else {
            // 设置默认的 InputType
            setInputType(defaultInputType);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setInputType(int type) {
        // While disabled, the new type is applied but not saved, so re-enabling returns to the
        // last type set while editable.
        if (editable) {
            // 保存新的 InputType
            savedInputType = type;
        }
        super.setInputType(type);
    }

    /**
     * Updates the counter right away; text already longer than the new limit is trimmed only on
     * the next edit.
     */
    public void setMaxNum(int maxNum) {
        this.maxLength = maxNum;

        if (maxNumView != null)
            maxNumView.setText(getText().length() + "/" + maxLength);
    }

    /**
     * Shows "0/max" whatever the current text. The watcher updates it only when showMaxNum is
     * true, and textView must be non-null.
     */
    public void setShowMaxNumView(TextView textView) {
        this.maxNumView = textView;
        maxNumView.setVisibility(VISIBLE);
        maxNumView.setText("0/" + maxLength);
    }

    private void initMaxNumView() {

    }

    /**
     * Installs the single pattern filter from inputFilter.
     */
    private void applyFilters() {
        InputFilter[] inputFilters = new InputFilter[]{
                inputFilter
        };
        setFilters(inputFilters);
    }


    /**
     * Only makes the cursor visible; focus is not requested.
     */
    public void getFocus() {
        setCursorVisible(true);
    }

    public Integer getFormatType() {
        return formatType;
    }

    public int getMaxNum() {
        return maxLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Returns this so calls can be chained.
     */
    public CustomEditext setChangeListener(editChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public void setDoubleType(Integer doubleType) {
        this.doubleType = doubleType;
    }

    /**
     * Changes only the editable flag, without touching the input type or the enabled state as
     * setEnabled does.
     */
    public void setEdit(boolean edit) {
        this.editable = edit;
    }

    public void setFormatType(Integer formatType) {
        this.formatType = formatType;
    }

    public void setLimitMaxMinHintText(String text) {
        this.limitHintText = text;
    }

    /**
     * Zero turns off the upper bound.
     */
    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    /**
     * Null turns off the lower bound.
     */
    public void setMinNumber(Double minNumber) {
        this.minNumber = minNumber;
    }

    public void setOnFocusChangeLintener(OnFocusLintener focusListener) {
        this.focusListener = focusListener;
    }

    private InputFilter inputFilter = new InputFilter() {
        // Per the InputFilter contract, returning "" drops the whole inserted text when the
        // pattern is found anywhere in it, and null keeps it. A paste with one match is therefore
        // dropped entirely.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = PatternUtil.CE_PATTERN_EMOTION.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtil.showToastWithDuration(context, "禁止输入非法字符！", Toast.LENGTH_SHORT);
                return "";
            }
            return null;
        }
    };

    /**
     * Called from onFocusChanged after the focus-loss corrections.
     */
    public interface OnFocusLintener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Called from afterTextChanged with the accepted text.
     */
    public interface editChangeListener {
        void onEditChanged(View v, String msg);
    }

}
