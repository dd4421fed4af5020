/*
 * Shows a titled form row whose value is a start-to-end time range, picked in two steps. Tapping
 * the value hides the keyboard and opens a start picker. Confirming the start stores it as pending
 * and opens an end picker bounded below by it. Confirming the end commits both times, writes
 * "start + splitter + end" in the configured format and notifies the SelectListener. setTime
 * parses such text back into the two times, and setValueAndGravityByLine right-aligns the text
 * when it fits on one line and left-aligns it otherwise. updateHintState toggles an error-coloured
 * hint state, using values cached by setupViews.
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

/**
 * Acts as its own click handler, wrapped in NoDoubleClickLisetener on the value view.
 */
public class FormSelectScopeTimeView extends ConstraintLayout implements OnNoDoubleClickLisetener {

    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    private ImageView lineView;
    private View rootView;

    private String title;
    private boolean required;
    private String hint;
    private String format;

    /**
     * Text in the display format, parsed each time a picker opens; minTime bounds only the start
     * picker, maxTime bounds both.
     */
    private String minTime,maxTime;
    /**
     * Attribute flags, all defaulting to true, forwarded to both pickers on every show.
     */
    private boolean showMonth,showDay,showTime,showDate;
    /**
     * Built lazily on first use and reused, so titles and listeners are fixed at creation.
     */
    protected TimeSelectPopupwindow.Builder startPicker,endPicker;

    private String startTitle = "开始时间";

    private String endTitle = "结束时间";
    /**
     * Placed between the two formatted times, and searched for by setTime when splitting text back
     * into two times.
     */
    private String spliceStr = "-" ;

    /**
     * Committed start; it is set together with endTime only when the end picker confirms.
     */
    private Long startTime;
    /**
     * Start chosen in the first step, held until the end is confirmed, so cancelling the end
     * picker leaves the committed range unchanged.
     */
    private Long pickedStart;

    private boolean showUnderscore;
    private boolean showArrow;
    private boolean initialized = false;
    /**
     * Last text passed to setTime, including the "-" placeholder.
     */
    private String currentValue = "";

    /**
     * Null after setTime receives "-", empty text, or text that doesn't split into two parseable
     * times.
     */
    public Long getSelectStartTime() {
        return startTime;
    }

    private Long endTime;
    private SelectListener selectListener;

    public String getValue() {

        // Returns only the shown text, not the hint, so it is empty until something is chosen or
        // set.
        return valueView.getText().toString();
    }

    /**
     * Changes only the view's hint; leaving the hint state later restores the hint cached in
     * setupViews, not this one.
     */
    public void setHint(String hint) {

        valueView.setHint(hint);
    }

    public interface SelectListener{

        /**
         * Called after the end is confirmed; value is the formatted range read back from the value
         * view.
         */
        void onRangeSelected(Long start,Long end,String value);

    }

    public void setTitle(String title) {

        // Null keeps the current title; an empty string clears it.
        if(null != title){
            titleView.setText(title);
        }
    }

    /**
     * The pickers are built with setDismissOnConfirm(false), so returning after a toast keeps the
     * picker open for another choice.
     */
    TimeSelectPopupwindow.Builder.OnClickListener startPickListener = new TimeSelectPopupwindow.Builder.OnClickListener() {
        @Override
        public void onConfirm(long timeInMillis) {
            // Both limits start as null, which skips these checks; a time equal to a limit is
            // rejected too.
            if (endLimit != null && endLimit >= timeInMillis) {
                ToastUtil.showStyledToast(getContext(), endLimitMessage);
                return;
            }
            // 检查开始时间是否有效
            if(startLimit != null && startLimit >= timeInMillis){
                ToastUtil.showStyledToast(getContext(),startLimitMessage);
                return;
            }
            pickedStart = timeInMillis;
            // Dismissed before the end picker opens, so only one popup is shown at a time.
            startPicker.dismiss();
            showEndPicker();
        }
    };

    /**
     * No comparison with pickedStart happens here; showEndPicker gives the end picker pickedStart
     * as its minimum date instead.
     */
    TimeSelectPopupwindow.Builder.OnClickListener endPickListener = new TimeSelectPopupwindow.Builder.OnClickListener() {
        @Override
        public void onConfirm(long timeInMillis) {
            if (endLimit != null && endLimit >= timeInMillis) {
                ToastUtil.showStyledToast(getContext(), endLimitMessage);
                return;
            }
            // 检查开始时间是否有效
            if(startLimit != null && startLimit >= timeInMillis){
                ToastUtil.showStyledToast(getContext(),startLimitMessage);
                return;
            }
            endTime = timeInMillis;
            // pickedStart is non-null here, because showEndPicker is reached only from
            // startPickListener after it is stored.
            startTime = Long.valueOf(""+pickedStart);
            // Both ends use the same format, e.g. with defaults the text is two "yyyy-MM-dd HH:mm"
            // values joined by "-".
            setValueAndGravityByLine(DateTimeUtil.formatNullableMillis(startTime, format) + spliceStr + DateTimeUtil.formatNullableMillis(endTime, format));
            if (selectListener != null) {

                // setValueAndGravityByLine sets the text before returning (only alignment waits
                // for layout), so this reads the new range.
                selectListener.onRangeSelected(startTime,endTime,valueView.getText().toString());
            }
            endPicker.dismiss();
        }
    };

    public FormSelectScopeTimeView(Context context) {
        this(context, null, 0);
    }

    public FormSelectScopeTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormSelectScopeTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs, defStyleAttr);
    }

    private void bindViews() {

        titleView = rootView.findViewById(R.id.tv_title);
        valueView = rootView.findViewById(R.id.tv_value);
        arrowView = rootView.findViewById(R.id.arrow);
        lineView = rootView.findViewById(R.id.line);
    }

    private void parseAttributes(AttributeSet attrs, int defStyleAttr) {

        // Inflating with this view as parent attaches the layout; the children must be bound
        // before any attribute is applied to them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_select_time_view, this);
        bindViews();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormSelectScopeTimeView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_title);
        String value = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_value);
        // The initial value is shown as given and not parsed into startTime or endTime.
        if(!TextUtils.isEmpty(value)){

            valueView.setText(value);
        }
        hint = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_hint);
        format = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_format);
        minTime = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_minTime);
        maxTime = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_maxTime);
        // The format also parses minTime, maxTime and text given to setTime, so they must match
        // it.
        if(TextUtils.isEmpty(format)){
            format = "yyyy-MM-dd HH:mm";

        }

        spliceStr = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_spliceStr);
        // Only a missing attribute falls back to "-"; an empty splitter is kept.
        if(spliceStr == null){
            spliceStr = "-";
        }
        startTitle = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_startTitle);
        endTitle = typedArray.getString(R.styleable.FormSelectScopeTimeView_fsctv_endTitle);

        if(TextUtils.isEmpty(startTitle)){
            startTitle = "开始时间";
        }
        if(TextUtils.isEmpty(endTitle)){
            endTitle = "结束时间";
        }


        showMonth = typedArray.getBoolean(R.styleable.FormSelectScopeTimeView_fsctv_showMonth, true);
        showDay = typedArray.getBoolean(R.styleable.FormSelectScopeTimeView_fsctv_showDay, true);
        showTime = typedArray.getBoolean(R.styleable.FormSelectScopeTimeView_fsctv_showTime, true);
        showDate = typedArray.getBoolean(R.styleable.FormSelectScopeTimeView_fsctv_showDate, true);
        required = typedArray.getBoolean(R.styleable.FormSelectScopeTimeView_fsctv_isRequired, false);
        showUnderscore = typedArray.getBoolean(R.styleable.FormSelectScopeTimeView_fsctv_isShowUnderscore, true);
        showArrow = typedArray.getBoolean(R.styleable.FormSelectScopeTimeView_fsctv_isShowArrow, true);

        // These are resource ids with colour defaults; valueColor and arrowColor are resolved to
        // colours through CommonUtils.getColor.
        int backgroundId = typedArray.getResourceId(R.styleable.FormSelectScopeTimeView_fsctv_bg, R.color.white);
        setBackgroundResource(backgroundId);

        int valueColor = typedArray.getResourceId(R.styleable.FormSelectScopeTimeView_fsctv_valueColor, R.color.black);
        valueView.setTextColor(CommonUtils.getColor(valueColor));

        int arrowColor = typedArray.getResourceId(R.styleable.FormSelectScopeTimeView_fsctv_arrowColor, R.color.textcolor_9a9a9a);
        arrowView.setImageTintList(ColorStateList.valueOf(CommonUtils.getColor(arrowColor)));

        // Start and end padding default to qb_px_16; top and bottom padding are always set to
        // zero.
        int paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.FormSelectScopeTimeView_fsctv_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
        int paddingRight = typedArray.getDimensionPixelOffset(R.styleable.FormSelectScopeTimeView_fsctv_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
        setPadding(paddingLeft, 0, paddingRight, 0);
        // Recycled before setupViews, which reads only the fields filled above.
        typedArray.recycle();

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
        // Original hint, hint colour and underline background are cached so updateHintState can
        // restore them; until then it returns early.
        hintText = hint;
        hintColor = valueView.getCurrentHintTextColor();
        underscoreDrawable = lineView.getBackground();
        updateRequiredIcon(required);
        lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        valueView.setOnClickListener(new NoDoubleClickLisetener(this));
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text, including text set by code, leaves the hint state; clearing
                // the text does not re-enter it.
                if(!TextUtils.isEmpty(s.toString())){
                    updateHintState(true,"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showEndPicker() {
        if (endPicker == null) {
            endPicker = new TimeSelectPopupwindow.Builder(getContext())
                    .create()
                    .setTitle(endTitle)
                    .setDismissOnConfirm(false)
                    .setOnConfirmListener(endPickListener);
        }
        // Reopens at the committed end; zero counts as no value.
        if(endTime != null && endTime != 0){
            endPicker.setDate(endTime);
        }
        if(pickedStart != null){
            // Keeps the end from being earlier than the pending start; minTime is not applied to
            // this picker.
            endPicker.setMinDate(pickedStart);
        }

        if(!TextUtils.isEmpty(maxTime)){
            endPicker.setMaxDate(DateTimeUtil.parseToLongMillis(maxTime,format));
        }
        endPicker.setPickerVisible(showDate)
                .setDatePickerEnabled(!showDay)
                .setDateFixed(!showMonth)
                .setTimeVisible(showTime)
                .show();
    }

    private void showStartPicker() {
        if (startPicker == null) {
            startPicker = new TimeSelectPopupwindow.Builder(getContext())
                    .create()
                    .setTitle(startTitle)
                    .setDismissOnConfirm(false)
                    .setOnConfirmListener(startPickListener);
        }
        // Reopens at the committed start; zero counts as no value.
        if(startTime != null && startTime != 0){
            startPicker.setDate(startTime);
        }

        // Parsed on every open, so a value from setMinTime takes effect on the next tap.
        if(!TextUtils.isEmpty(minTime)){
            startPicker.setMinDate(DateTimeUtil.parseToLongMillis(minTime,format));
        }
        if(!TextUtils.isEmpty(maxTime)){
            startPicker.setMaxDate(DateTimeUtil.parseToLongMillis(maxTime,format));
        }
        startPicker.setPickerVisible(showDate)
                    .setDatePickerEnabled(!showDay)
                    .setDateFixed(!showMonth)
                    .setTimeVisible(showTime)
                    .show();
    }

    private boolean enabled = true;
    private boolean hintMode = false;
    private Integer hintColor = null;
    private String hintText = null;
    private Drawable underscoreDrawable = null;
    private NestedScrollView scrollView = null;

    public void updateHintState(boolean hasValue, String hintText) {
        // enabled, the cached drawable, colour and hint all guard against calls made before
        // setupViews has run.
        if ((!enabled) || (underscoreDrawable == null) || (hintColor == null) || (this.hintText == null)) return;
        if (hasValue) {
            // Acts only on a change of state, so repeated calls with the same flag do nothing.
            if (hintMode) {
                hintMode = false;
                // The hint state forces the line visible, so its visibility is reset from
                // showUnderscore here.
                lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
                lineView.setBackground(underscoreDrawable);
                valueView.setHintTextColor(hintColor);
                valueView.setHint(this.hintText);
            }
        } else {
            if (hintMode) return;
            hintMode = true;

            // Text made only of spaces is cleared so the error-coloured hint can show.
            if (valueView.getText().toString().replace(" ", "").isEmpty()) {
                valueView.setText("");
            }
            // Shown even when showUnderscore is false, so the error state is always visible.
            lineView.setVisibility(View.VISIBLE);
            lineView.setBackgroundResource(FormUtils.errorColor);

            valueView.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
            // A non-empty hint passed in wins; otherwise the cached original hint is used.
            valueView.setHint(hintText != null && !hintText.isEmpty() ? hintText : this.hintText);
        }
    }


    public void updateRequiredIcon(boolean required) {

        if (required) {

            // Index 2 is the right-hand drawable; checking it avoids replacing an icon already
            // set.
            Drawable[] drawables = titleView.getCompoundDrawables();
            if (drawables[2] == null) {

                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to a
                // qb_px_5 square here; without bounds it would have zero size.
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
                // Also clears any left, top or bottom drawables on the title.
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {

            if (titleView.getCompoundDrawables()[2] != null) {

                titleView.setCompoundDrawables(null, null, null, null);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // This view is registered only on the value view, so other ids are ignored.
        if (v.getId() == R.id.tv_value) {
            // 在main线程中
            CommonUtils.hideKeyboard(getContext());
            showStartPicker();
        }
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
    }


    public void setShowUnderscore(boolean showUnderscore) {
        this.showUnderscore = showUnderscore;
        lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
    }

    /**
     * Lower rejection bound checked by both picker listeners; null means no check.
     */
    private Long startLimit = null;
    private String startLimitMessage = "开始时间不能大于等于结束时间";
    private String endLimitMessage = "结束时间不能小于等于开始时间";

    private Long endLimit = null;

    public void setMinTime(String min) {
        this.minTime = min;
    }

    public void setTime(String value) {

        // The "-" placeholder clears startTime but leaves endTime as it was.
        if ("-".equals(value)) {

            startTime = null;
            currentValue = "-";
            setValueAndGravityByLine(currentValue);
            return;
        }else  if (TextUtils.isEmpty(value)) {

            // Empty text clears startTime but leaves endTime; the empty text is still shown by the
            // call below.
            startTime = null;
            currentValue = "";
        } else {
            // spliceStr may also occur inside a date, so each occurrence is tried in turn as the
            // point between the two dates. parseToLongMillis gives 0 for text that does not parse.
            // If no split parses, startTime and endTime are null and the raw text is still shown.
            startTime = null;
            endTime = null;
            // With the default format and "-", the first hyphens lie inside the start date, so
            // those splits leave a fragment that fails to parse; the first hyphen giving two
            // parseable halves is chosen.
            for (int i = value.indexOf(spliceStr); i >= 0 && i < value.length(); i = value.indexOf(spliceStr, i + 1)) {
                Long start = DateTimeUtil.parseToLongMillis(value.substring(0, i), format);
                Long end = DateTimeUtil.parseToLongMillis(value.substring(i + spliceStr.length()), format);
                // A zero from either parse marks that split as failed, so the next occurrence is
                // tried.
                if (start != 0 && end != 0) {
                    startTime = start;
                    endTime = end;
                    break;
                }
            }
            currentValue = value;
        }

        setValueAndGravityByLine(currentValue);
    }

    public void setValueAndGravityByLine(String text) {

        // Null leaves the current text and alignment untouched.
        if (text == null) {

            return;
        }

        // Registered before setText so it runs on the layout pass the new text triggers; each call
        // adds its own listener, holding its own text.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                // Stays registered while the view has no width, and retries on the next layout.
                if (valueView.getWidth() == 0) {

                    return;
                }

                // A fresh Paint gets only the value view's text size, so the measured width is an
                // estimate.
                Paint paint = new Paint();

                paint.setTextSize(valueView.getTextSize());

                final Rect bounds = new Rect();


                paint.getTextBounds(text, 0, text.length(), bounds);


                // Fitting text is right-aligned; wider text is left-aligned so its wrapped lines
                // start at the left edge, e.g. 320px of text in a 300px view gets TOP|LEFT.
                if (Math.abs(bounds.right - bounds.left) <= valueView.getWidth()) {

                    if (valueView.getGravity() != (Gravity.TOP | Gravity.RIGHT)) {

                        valueView.setGravity(Gravity.TOP | Gravity.RIGHT);
                    }
                } else {

                    if (valueView.getGravity() != (Gravity.TOP | Gravity.LEFT)) {

                        valueView.setGravity(Gravity.TOP | Gravity.LEFT);
                    }
                }

                // Removed after the first measurement at non-zero width, so later size changes do
                // not realign the text.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        valueView.setText(text);
    }

    /**
     * Holds one listener; a new call replaces it and null stops notifications.
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
