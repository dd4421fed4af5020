/*
 * Form row that shows a title and a tappable value field, and lets the user pick a date or time
 * from a TimeSelectPopupwindow. Construction inflates the layout, reads the XML attributes and
 * then wires the views. A tap on the value builds the popup once and reopens it seeded with the
 * current selection and the min/max limits. Its confirm callback stores the chosen millis, writes
 * them as text in the configured format and notifies the SelectListener. The value can also be set
 * from code as a string or as millis, and one format pattern serves for both parsing and display.
 * A separate error state swaps the hint and underline styles until non-empty text appears.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.pop.TimeSelectPopupwindow;

public class FormSelectTimeView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private String title;
    private String hint;
    /**
     * Bounds held as text in the format pattern; they are parsed only when the popup opens, so a
     * change through setMinTime takes effect on the next tap.
     */
    private String minTime,maxTime;
    /**
     * Date pattern used both to parse incoming strings (setTime, minTime, maxTime) and to format
     * picked millis; initAttributes falls back to yyyy-MM-dd HH:mm when the attribute is empty.
     */
    private String format;
    private boolean valueSet = false;
    private boolean showMonth;
    private boolean showDay;
    private boolean showTime;
    private boolean showDate;
    private boolean required;
    private boolean showUnderscore;
    private boolean showArrow;
    /**
     * Picked time in epoch millis, or null when nothing is chosen, when the value was cleared, or
     * when it was set to the dash placeholder.
     */
    private Long selectTime;
    /**
     * Last string passed through setTime: the dash placeholder, an empty string, or the text that
     * was parsed into selectTime.
     */
    private String rawTime = "";
    /**
     * Built lazily on the first tap and reused on later taps, so settings pushed into it carry
     * over from one opening to the next.
     */
    protected TimeSelectPopupwindow.Builder popupBuilder;
    private SelectListener selectListener;
    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    private ImageView underlineView;
    private View contentView;
    /**
     * Confirm handler for the popup; a rejected date shows a toast and returns, leaving selectTime
     * and the shown text unchanged.
     */
    TimeSelectPopupwindow.Builder.OnClickListener timeClickListener = new TimeSelectPopupwindow.Builder.OnClickListener() {
        @Override
        public void onConfirm(long date) {
            // When a limit is set, the picked millis must be strictly greater than it, so a date
            // equal to the limit is also rejected: with limit 1000, date 1000 fails and 1001
            // passes.
            if (startTimeLimit != null && startTimeLimit >= date) {
                ToastUtil.showStyledToast(getContext(), startTimeError);
                return;
            }
            if (endTimeLimit != null && endTimeLimit >= date) {
                ToastUtil.showStyledToast(getContext(), endTimeError);
                return;
            }
            selectTime = date;
            // The listener gets the raw millis plus the text read back from valueView, which is
            // this formatted string.
            setValueAndGravityByLine(DateTimeUtil.formatMillis(date, format));
            if (selectListener != null) {
                selectListener.onSelected(date, valueView.getText().toString());
            }
        }
    };


    public FormSelectTimeView(Context context) {
        this(context, null, 0);
    }

    public FormSelectTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    // 错误提示状态：切换hint与下划线的样式
    private boolean hintSwitchEnabled = true;
    /**
     * True while the error style is applied; setFocusState flips it, so repeated calls with the
     * same flag do nothing.
     */
    private boolean hintShown = false;
    /**
     * These three hold the normal style captured in setupViews; setFocusState does nothing until
     * all of them are non-null.
     */
    private Integer hintColor = null;
    private String focusHint = null;
    private Drawable focusBackground = null;
    private NestedScrollView scrollView = null;

    public FormSelectTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }
    private void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        valueView = (TextView) contentView.findViewById(R.id.tv_value);
        arrowView = (ImageView) contentView.findViewById(R.id.arrow);
        underlineView = (ImageView) contentView.findViewById(R.id.line);
    }
    /**
     * 对初始化数据进行读取配置
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Inflating with this view as root attaches the layout's children here, and findViews has
        // to run before any attribute is applied to valueView or arrowView.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_select_time_view, this);

        findViews();

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormSelectTimeView, defStyleAttr, 0);
        title = ta.getString(R.styleable.FormSelectTimeView_fstv_title);
        String value = ta.getString(R.styleable.FormSelectTimeView_fstv_value);
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }
        hint = ta.getString(R.styleable.FormSelectTimeView_fstv_hint);
        format = ta.getString(R.styleable.FormSelectTimeView_fstv_format);
        minTime = ta.getString(R.styleable.FormSelectTimeView_fstv_minTime);
        maxTime = ta.getString(R.styleable.FormSelectTimeView_fstv_maxTime);

        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm";
        }
        showMonth = ta.getBoolean(R.styleable.FormSelectTimeView_fstv_showMonth, true);
        showDay = ta.getBoolean(R.styleable.FormSelectTimeView_fstv_showDay, true);
        showTime = ta.getBoolean(R.styleable.FormSelectTimeView_fstv_showTime, true);
        showDate = ta.getBoolean(R.styleable.FormSelectTimeView_fstv_showDate, true);
        required = ta.getBoolean(R.styleable.FormSelectTimeView_fstv_isRequired, false);
        showUnderscore = ta.getBoolean(R.styleable.FormSelectTimeView_fstv_isShowUnderscore, true);
        showArrow = ta.getBoolean(R.styleable.FormSelectTimeView_fstv_isShowArrow, true);
        // Resource ids fall back to a white background, black value text and a grey arrow; both
        // horizontal paddings default to the qb_px_16 dimension, and vertical padding is always
        // zero.
        setBackgroundResource(ta.getResourceId(R.styleable.FormSelectTimeView_fstv_bg, R.color.white));
        valueView.setTextColor(CommonUtils.getColor(ta.getResourceId(R.styleable.FormSelectTimeView_fstv_valueColor, R.color.black)));
        arrowView.setImageTintList(ColorStateList.valueOf(CommonUtils.getColor(ta.getResourceId(R.styleable.FormSelectTimeView_fstv_arrowColor, R.color.textcolor_9a9a9a))));
        int start = ta.getDimensionPixelOffset(R.styleable.FormSelectTimeView_fstv_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
        int end = ta.getDimensionPixelOffset(R.styleable.FormSelectTimeView_fstv_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
        ta.recycle();
        setPadding(start, 0, end, 0);
        setupViews();
    }

    private void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(hint)) {
            hint = CommonUtils.getString(R.string.please_choose);
        }
        valueView.setHint(hint);
        // Snapshot the normal hint, hint color and underline background after the hint default is
        // applied, so setFocusState can restore them after an error.
        focusHint = hint;
        hintColor = valueView.getCurrentHintTextColor();
        focusBackground = underlineView.getBackground();
        setRequiredMark(required);
        underlineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        // Taps are wrapped in NoDoubleClickLisetener, with this view passed as its target; onClick
        // below handles them.
        valueView.setOnClickListener(new NoDoubleClickLisetener(this));

        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text ends the error state; clearing the text does not bring the
                // error state back.
                if (!TextUtils.isEmpty(s.toString())) {
                    setFocusState(true, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

    }

    /**
     * Switches between the normal and error styles. Passing true restores the captured hint, hint
     * color and underline (visibility following showUnderscore), but only while the error style is
     * on. Passing false applies the error style only while it is off: the underline shows even if
     * showUnderscore is false, the underline and hint are tinted with FormUtils.errorColor, and
     * the hint becomes error, or the normal hint when error is empty.
     */
    public void setFocusState(boolean valueHasFocus, String error) {
        if (hintSwitchEnabled) {
            if (focusBackground != null && hintColor != null && focusHint != null) {
                if (valueHasFocus && hintShown) {
                    // 获得焦点
                    hintShown = false;
                    underlineView.setVisibility(showUnderscore ? VISIBLE : GONE);
                    underlineView.setBackground(focusBackground);
                    valueView.setHintTextColor(hintColor);
                    valueView.setHint(focusHint);
                } else if (!valueHasFocus && !hintShown) {
                    // 失去焦点
                    hintShown = true;
                    String comp = valueView.getText().toString();
                    // Text made only of spaces, for example two blanks, is cleared so the red hint
                    // can show; the resulting empty text does not trigger the watcher's reset.
                    if (comp.replace(" ", "").isEmpty()) {
                        valueView.setText("");
                    }
                    underlineView.setVisibility(VISIBLE);
                    underlineView.setBackgroundResource(FormUtils.errorColor);
                    valueView.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
                    valueView.setHint(TextUtils.isEmpty(error) ? focusHint : error);
                }
            }
        }
    }


    /**
     * 设置是否必填，若必填，title显示红色星号标识
     *
     * @param required boolean
     */
    public void setRequiredMark(boolean required) {
        if (required) {
            // Index 2 is the right-hand compound drawable, so the mark is added only once;
            // removing it clears all four slots.
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize((R.dimen.qb_px_5)), CommonUtils.getDimensionPixelSize((R.dimen.qb_px_5)));
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if (titleView.getCompoundDrawables()[2] != null) {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 可重写控件点击方法
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_value) {
            // 隐藏键盘
            CommonUtils.hideKeyboard(getContext());
            // The keyboard is hidden first; the popup is then created on the first tap only, and
            // every later tap reuses it.
            if (popupBuilder == null) {
                popupBuilder = new TimeSelectPopupwindow.Builder(getContext())
                        .create()
                        //设置监听获取时间回调
                        .setOnConfirmListener(timeClickListener);
            }
            // A selectTime of null or 0 opens the picker without seeding a date.
            if (selectTime != null && selectTime != 0){
                popupBuilder.setDate(selectTime);
            }
            if (!TextUtils.isEmpty(minTime)){
                // Limits are parsed with the display format, so minTime and maxTime have to be
                // written in that pattern.
                popupBuilder.setMinDate(DateTimeUtil.parseToLongMillis(minTime, format));
            }
            if (!TextUtils.isEmpty(maxTime)){
                popupBuilder.setMaxDate(DateTimeUtil.parseToLongMillis(maxTime, format));
            }
            // The attribute flags are passed on every opening, with showDay and showMonth negated
            // before they are handed over.
            popupBuilder.setPickerVisible(showDate)
                    .setDatePickerEnabled(!showDay)
                    .setDateFixed(!showMonth)
                    .setTimeVisible(showTime)
                    .show();
        }
    }


    /**
     * 所选时间不能小于等于它
     */
    private Long startTimeLimit = null;
    private String startTimeError = "结束时间不能小于等于开始时间";

    /**
     * 所选时间小于等于它时提示 endTimeError
     */
    private Long endTimeLimit = null;
    private String endTimeError = "开始时间不能大于等于结束时间";


    /**
     * Returns millis, or null when no time is held.
     */
    public Long getSelectTime() {
        return selectTime;
    }

    /**
     * 是否显示右侧箭头
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
    }

    /**
     * 控件是否展示下划线
     */
    public void setShowUnderscore(boolean showUnderscore) {
        this.showUnderscore = showUnderscore;
        underlineView.setVisibility(showUnderscore ? VISIBLE : GONE);
    }


    /**
     * 设置日期
     *
     * @param date String
     */
    public void setTime(String date) {
        // The dash is a placeholder: it is displayed but not parsed, and it clears the stored
        // time.
        if (date.equals("-")) {
            selectTime = null;
            rawTime="-";
            setValueAndGravityByLine("-");
            return;
        }
        if (TextUtils.isEmpty(date)) {
            selectTime = null;
            rawTime = "";
        } else {
            // A non-empty string has to match format; the string itself, not a reformatted copy,
            // is what gets displayed.
            selectTime = DateTimeUtil.parseToLongMillis(date, format);
            rawTime = date;
        }
        setValueAndGravityByLine(rawTime);

    }

    /**
     * 设置日期
     *
     * @param dateL Long
     */
    public void setTimeL(Long dateL) {
        // Converts the millis to text in the current format and reuses setTime; a null argument
        // goes through formatNullableMillis, and setTime handles whatever that returns.
        setTime(DateTimeUtil.formatNullableMillis(dateL, format));
    }

    /**
     * 根据文本长度设置对齐：放得下时靠右上，否则靠左上
     */
    public void setValueAndGravityByLine(String value) {
        // A null value leaves the current text and gravity untouched.
        if (value == null) {
            return;
        }
        // The listener is registered before setText so it runs on the layout pass that follows. It
        // removes itself after one measurement, but stays registered for as long as valueView
        // still has zero width.
        ViewTreeObserver vtoLL = getViewTreeObserver();
        vtoLL.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (valueView.getWidth() == 0) return;
                Paint paint = new Paint();
                paint.setTextSize(valueView.getTextSize());
                Rect bounds = new Rect();
                // Measures the single-line text width at the view's text size: 250px of text in a
                // 300px field fits, while 400px does not.
                paint.getTextBounds(value, 0, value.length(), bounds);
                int textSize = Math.abs(bounds.right - bounds.left);
                if (textSize <= valueView.getWidth()) {
                    // 53 is Gravity.TOP (48) plus Gravity.RIGHT (5) and 51 is TOP plus LEFT (3),
                    // so setGravity is skipped when that gravity is already in place.
                    if (valueView.getGravity() != 53) {
                        valueView.setGravity(Gravity.TOP | Gravity.RIGHT);
                    }
                } else {
                    if (valueView.getGravity() != 51) {
                        valueView.setGravity(Gravity.TOP | Gravity.LEFT);
                    }
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        valueView.setText(value);
    }

    /**
     * 获取时间控件的值
     *
     * @return String
     */
    public String getValue() {
        // Returns the shown text, which may be empty, the dash placeholder, or a formatted time.
        return valueView.getText().toString();
    }


    /**
     * 使用者自定义title
     *
     * @param title String
     */
    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    /**
     * 使用者自定义hint
     *
     * @param hint String
     */
    public void setHint(String hint) {
        // Only the displayed hint changes; focusHint keeps the earlier hint, so leaving the error
        // state brings that one back.
        valueView.setHint(hint);
    }



    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    /**
     * Called only from the popup confirm path, not by setTime or setTimeL.
     */
    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    /**
     * Receives the picked millis and the same time as formatted text.
     */
    public interface SelectListener {
        void onSelected(Long time, String formatTime);
    }
}
