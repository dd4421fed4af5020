/*
 * A form row that shows a title and a value field, whose value is either typed in or picked from a
 * list in a popup, chosen once from the XML attributes. The constructor inflates the layout into
 * this view, reads the attributes and then wires the listeners. Taps on the value field (select
 * mode only), the arrow or the end padding all reach one handler, which either calls an external
 * click listener or opens the picker. Picking an item or calling setValue writes the text through
 * a method that waits for layout, then aligns the text right or left by its width. A separate
 * error state recolors the underline and hint, and any non-empty text change or pick returns the
 * row to normal.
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
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.pop.selectpick.PickerDataBean;
import com.pelbelix.service.widget.pop.selectpick.SelectPickPopupwindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择或可直接填写的自定义view,选择器和填写只能二选一
 */
public class FormSelectOrInputView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    /**
     * Rebuilt on every showPicker call, so it holds only the most recent popup.
     */
    private SelectPickPopupwindow.Builder pickerBuilder;
    private OnSelectListener onSelectListener;
    private OnSelectClickListener onSelectClickListener;
    private TextView titleView;
    private ImageView arrowView;
    private ImageView lineView;
    private String title;
    private CustomEditext valueEditText;
    private String hint;
    private boolean required;
    private boolean editable;
    private boolean showUnderscore;
    private boolean showArrow;
    private String requiredHint;
    private View rootView;
    //当前这个值是否由选择器或setValue赋值
    private boolean valueChosen = false;
    private String defaultText = "";
    private List<PickerDataBean> dataList;
    /**
     * Set by a pick or by a setValue that matches an item; a setValue with no match leaves the
     * previous item here.
     */
    private PickerDataBean selectedData;
    //已选选项的位置，用于回显时显示之前选择项
    private int selectedIndex = 0;
    private String popTitle = "";
    private String selectEmptyHint;
    private View endPaddingView;
    private int dataArrayResId;
    // 焦点提示（下划线高亮与提示文本）相关状态
    private boolean focusHintEnabled = true;
    private boolean focusHintActive = false;
    private Integer focusHintColor = null;
    private String focusHintText = null;
    private Drawable focusLineDrawable = null;
    private NestedScrollView scrollView = null;

    public FormSelectOrInputView(Context context) {
        this(context, null);
    }

    public FormSelectOrInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormSelectOrInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation, attribute reading and listener wiring all happen here, so every view field is
        // set before any public method can run.
        initAttributes(attrs, defStyle);
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        valueEditText = rootView.findViewById(R.id.et_value);
        arrowView = rootView.findViewById(R.id.arrow);
        lineView = rootView.findViewById(R.id.line);
        endPaddingView = rootView.findViewById(R.id.view_end_padding);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Inflating with this view as the parent attaches the layout's children to it and returns
        // this view, so rootView is the form row itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_select_or_input_view, this);
        initViews();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormSelectOrInputView, defStyle, 0);
        title = a.getString(R.styleable.FormSelectOrInputView_fsiv_title);
        String value = a.getString(R.styleable.FormSelectOrInputView_fsiv_value);
        // The initial value is written before setupViews adds the text watcher, so it does not
        // trigger the watcher.
        if (!TextUtils.isEmpty(value)) valueEditText.setText(value);
        hint = a.getString(R.styleable.FormSelectOrInputView_fsiv_hint);
        selectEmptyHint = a.getString(R.styleable.FormSelectOrInputView_fsiv_selectEmptyHint);
        popTitle = a.getString(R.styleable.FormSelectOrInputView_fsiv_popTitle2);
        requiredHint = a.getString(R.styleable.FormSelectOrInputView_fsiv_requiredHint);
        required = a.getBoolean(R.styleable.FormSelectOrInputView_fsiv_isRequired, false);
        editable = a.getBoolean(R.styleable.FormSelectOrInputView_fsiv_isInput, false);
        showUnderscore = a.getBoolean(R.styleable.FormSelectOrInputView_fsiv_isShowUnderscore, true);
        showArrow = a.getBoolean(R.styleable.FormSelectOrInputView_fsiv_isShowArrow, true);
        setBackgroundResource(a.getResourceId(R.styleable.FormSelectOrInputView_fsiv_bg, R.color.white));
        valueEditText.setTextColor(CommonUtils.getColor(
                a.getResourceId(R.styleable.FormSelectOrInputView_fsiv_valueColor, R.color.black)));
        arrowView.setImageTintList(ColorStateList.valueOf(
                CommonUtils.getColor(
                        a.getResourceId(R.styleable.FormSelectOrInputView_fsiv_arrowColor,
                                R.color.textcolor_9a9a9a))));
        // The data array is read from a second styleable, so the fsv_datas attribute also works on
        // this view; a value of 0 means no array was given.
        TypedArray selectViewAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.FormSelectView, defStyle, 0);
        dataArrayResId = selectViewAttrs.getResourceId(R.styleable.FormSelectView_fsv_datas, 0);
        selectViewAttrs.recycle();
        // Only the start (left) padding is applied as real padding; top, right and bottom are
        // forced to 0.
        setPadding(a.getDimensionPixelOffset(R.styleable.FormSelectOrInputView_fsiv_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), 0, 0, 0);
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) endPaddingView.getLayoutParams();
        // End padding is made by widening a spacer view, which also receives the picker click.
        layoutParams.width = a.getDimensionPixelOffset(R.styleable.FormSelectOrInputView_fsiv_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
        endPaddingView.setLayoutParams(layoutParams);
        // Recycled only after every attribute above has been read, since a recycled TypedArray
        // must not be used again.
        a.recycle();
        setupViews();
    }

    private void setupViews() {
        // 设置标题
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(hint)) hint = CommonUtils.getString(R.string.please_choose);
        valueEditText.setHint(hint);
        // The hint, hint color and underline background taken here are what updateFocusHint
        // restores when it leaves the error state.
        focusHintText = hint;
        focusHintColor = valueEditText.getCurrentHintTextColor();
        focusLineDrawable = lineView.getBackground();
        valueEditText.setEnabled(editable);
        valueEditText.setEdit(editable);

        updateRequiredIndicator(required);
        lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
        arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        valueEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                valueEditText.setHint(hint);
                String str = s.toString();
                // Only non-empty text clears the error state; clearing the field does not turn the
                // error look back on.
                if (!TextUtils.isEmpty(str))
                    updateFocusHint(true, "");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // In input mode the field takes typed text, so only select mode routes a tap on it to the
        // picker.
        if (!editable) valueEditText.setOnClickListener(new NoDoubleClickLisetener(this));
        if (dataArrayResId != 0)
            setDataList(getContext().getResources().getStringArray(dataArrayResId));
        arrowView.setOnClickListener(new NoDoubleClickLisetener(this));
        endPaddingView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 处理点击事件
     */
    private void handleClick() {
        // A registered click listener fully replaces the built-in picker, so showPicker is not
        // called in that case.
        if (onSelectClickListener != null) {
            onSelectClickListener.onSelectClick(rootView);
        } else {
            showPicker();
        }
    }

    // 根据value更新选中项
    private void selectDataByValue(String value) {
        // A null or empty value, or a missing list, leaves selectedData and selectedIndex
        // unchanged.
        if (dataList == null || TextUtils.isEmpty(value)) {
            return;
        }

        for (int i = 0; i < this.dataList.size(); i++) {
            PickerDataBean item = this.dataList.get(i);
            // A match on either the display name or the code counts, and because the loop does not
            // stop early, the last matching item wins.
            if (item.getName().equals(value) || item.getCode().equals(value)) {
                selectedData = item;
                selectedIndex = i;
            }
        }
    }

    /**
     * Acts only on a change of state: true while the error look is showing restores the normal
     * look, false while normal shows the error look, and the other two combinations do nothing. An
     * empty showHint falls back to the original hint.
     */
    public void updateFocusHint(boolean isFocused, String showHint) {
        if (!focusHintEnabled || focusLineDrawable == null || focusHintColor == null || focusHintText == null)
            return;
        //正在显示提示状态时恢复为正常状态
        if (isFocused && focusHintActive) {
            focusHintActive = false;
            lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
            lineView.setBackground(focusLineDrawable);
            valueEditText.setHintTextColor(focusHintColor);
            valueEditText.setHint(focusHintText);
        }
        //正在显示正常状态时切换为提示状态
        else if (!isFocused && !focusHintActive) {
            // The flag is set first, so calls that repeat the same state are ignored.
            focusHintActive = true;
            String string = valueEditText.getText().toString().replace(" ", "");
            // Text made only of spaces is cleared here, before the hint is set below. The text
            // watcher this fires resets the hint, so the error hint on the final line must come
            // after it.
            if (string.isEmpty()) valueEditText.setText("");
            lineView.setVisibility(View.VISIBLE);
            lineView.setBackgroundResource(FormUtils.errorColor);
            valueEditText.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
            valueEditText.setHint(TextUtils.isEmpty(showHint) ? focusHintText : showHint);
        }
    }

    /**
     * 更新必填标识显示
     * @param isRequired 传进来的是是否显示必填标识
     */
    public void updateRequiredIndicator(boolean isRequired) {
        if (isRequired) {
            // 添加必填标识
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable startDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                // The marker is sized to a square using the qb_px_5 dimension for both width and
                // height.
                startDrawable.setBounds(0, 0,
                        CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5),
                        CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
                titleView.setCompoundDrawables(null, null,
                        startDrawable,
                        null);
            }
        } else if (titleView.getCompoundDrawables()[2] != null) {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 显示选择器
     *
     */
    public boolean showPicker() {
        // Returns false without opening anything when there is no data; a toast is shown only if
        // selectEmptyHint was set.
        if (dataList == null || dataList.isEmpty()) {
            if (!TextUtils.isEmpty(selectEmptyHint)) {
                ToastUtil.showStyledToast(getContext(), selectEmptyHint);
            }
            return false;
        }
        pickerBuilder = new SelectPickPopupwindow.Builder(getContext())
                .createPopup(dataList)
                .setSelectedPosition(selectedIndex)
                .setTitle(popTitle)
                .setOnItemClickListener(new SelectPickPopupwindow.Builder.OnClickListener() {
                    @Override
                    public void onItemClick(View v, PickerDataBean item, int position) {
                        // The pick first clears the error look, then stores the selection and
                        // writes the name, and only then notifies the listener, so the callback
                        // already sees the new value and selection.
                        updateFocusHint(true, "");
                        valueChosen = true;
                        selectedIndex = position;
                        selectedData = item;
                        setValueAndGravityByLine(item.getName());
                        if (onSelectListener != null) {
                            onSelectListener.onItemSelected(v, position, item);
                        }
                    }
                })
                .show();
        return true;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches call the same handler; the ids only limit which of the wired views open
        // the selection.
        if (id == R.id.et_value) {
            handleClick();
        } else if (id == R.id.view_end_padding || id == R.id.arrow) {
            handleClick();
        }
    }

    // 数据设置方法
    public void setDataList(List<PickerDataBean> list) {
        // The list is kept by reference, and selectedIndex is reset when it falls outside the
        // new list.
        this.dataList = list;
        // For example, if item 5 was selected and a three-item list arrives, the index falls back
        // to 0.
        if (list == null || selectedIndex >= list.size()) selectedIndex = 0;
    }

    /**
     * 设置数据源
     *
     */
    public void setDataList(String[] list) {
        dataList = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            // Each string becomes both the name and the code, with its array position as the first
            // argument. For example, {"A","B"} gives (0,"A","A") and (1,"B","B"). The selected
            // index is left as it was.
            dataList.add(new PickerDataBean(i, list[i], list[i]));
        }
    }

    // 获取器方法
    public List<PickerDataBean> getDatas() {
        return this.dataList;
    }

    public void setShowArrow(boolean show) {
        this.showArrow = show;
        arrowView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public PickerDataBean getSelectData() {
        return this.selectedData;
    }

    public String getValue() {
        // Returns whatever the field shows, typed or picked, and never null.
        return valueEditText.getText().toString();
    }

    public void setValue(String value) {
        valueChosen = true;
        // The selection is synced before the text is written, yet the raw value is what gets
        // displayed. For example, passing an item's code shows the code, not its name.
        selectDataByValue(value);
        setValueAndGravityByLine(value);
    }

    public void setValueAndGravityByLine(String value) {
        if (value == null) {
            return;
        }
        // The listener is registered before setText, so the layout pass that setText triggers will
        // run it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局未完成时宽度为0，等待下一次布局
                int width = valueEditText.getWidth();
                // If the view has not been laid out yet, the listener stays registered and tries
                // again on the next pass.
                if (width == 0) {
                    return;
                }
                Paint paint = new Paint();
                paint.setTextSize(valueEditText.getTextSize());
                Rect calculatorWidthBounds = new Rect();
                //先用Paint类获得文本的长度
                paint.getTextBounds(value, 0, value.length(), calculatorWidthBounds);
                int charLength = Math.abs(calculatorWidthBounds.right - calculatorWidthBounds.left);
                //如果文字长度小于等于控件宽度，则居右，否则居左
                if (charLength <= valueEditText.getWidth()) {// right
                    if (valueEditText.getGravity() != (Gravity.TOP | Gravity.RIGHT)) {
                        valueEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
                    }
                } else { // left
                    if (valueEditText.getGravity() != (Gravity.TOP | Gravity.LEFT)) {
                        valueEditText.setGravity(Gravity.TOP | Gravity.LEFT);
                    }
                }
                // It removes itself only after a pass with a non-zero width, so each call aligns
                // the text once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        valueEditText.setText(value);

    }

    public void setHint(String text) {
        // Only the displayed hint changes; the next text change resets it to the hint read from
        // the attributes.
        valueEditText.setHint(text);
    }

    // 点击事件设置
    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.onSelectClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * 更新标题文本 可动态更新标题文本
     */
    public void setTitle(String title) {
        // A null title is ignored and the current text is kept.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public interface OnSelectClickListener {
        /**
         * Receives this form row itself, because rootView is the view returned by inflation.
         */
        void onSelectClick(View rootView);
    }

    // 选择结果回调接口
    public interface OnSelectListener {
        /**
         * 回调选中的文本，位置索引和完整数据
         */
        void onItemSelected(View v, int position, PickerDataBean item);
    }
}
