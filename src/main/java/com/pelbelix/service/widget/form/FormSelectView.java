/*
 * Form row that shows a title and a value field, and lets the user pick one item from a list in a
 * SelectPickPopupwindow. The list comes from a string-array attribute, a String array or a list of
 * PickerDataBean. Each tap builds a new popup seeded with the remembered position and title, and
 * its item callback records the choice, shows the item's name and notifies the SelectListener.
 * When the list is null or empty, a tap instead shows an optional toast and calls onEmptyClick.
 * Values can also be set from code by text, bean or position, and an error state swaps the hint
 * and underline styles until non-empty text appears.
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

public class FormSelectView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private String title;
    private String hint;
    /**
     * Toast text for a tap on an empty list; no toast is shown when it is unset.
     */
    private String selectEmptyHint;
    private String selectPopTitle = "";
    /**
     * Set by setValue and by a pick; nothing here clears it again.
     */
    private boolean valueSelected = false; // 是否已有选择数据
    private String defaultValue = "";
    private boolean required; // 是否必填
    private boolean showUnderscore; // 是否显示下划线
    private boolean showArrow; // 是否显示右击箭头指示
    private boolean showSelectPop; // 是否显示弹框
    private int dataArrayResId;
    /**
     * Replaced as a whole by either setDataList; the selection fields are not reset when the list
     * changes.
     */
    private List<PickerDataBean> dataList;
    private PickerDataBean selectedData;
    /**
     * Index handed to each new popup as its initial selection; it starts at 0, so the first item
     * is preselected until something else is chosen.
     */
    private int selectedPosition = 0;
    private SelectPickPopupwindow.Builder popupBuilder;
    private SelectListener selectListener;
    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    private ImageView underlineView;
    private View contentView;

    public FormSelectView(Context context) {
        this(context, null, 0);
    }

    public FormSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each entry becomes a bean carrying its index and the item text twice; the new list replaces
     * the current one.
     */
    public void setDataList(String[] items) {
        dataList = new ArrayList<PickerDataBean>();
        for (int i = 0; i < items.length; i++) {
            dataList.add(new PickerDataBean(i, items[i], items[i]));
        }
    }

    public FormSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The layout attaches to this view, and findViews has to run before valueView or arrowView
        // are styled.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_select_view, this);
        findViews();

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormSelectView, defStyleAttr, 0);
        title = ta.getString(R.styleable.FormSelectView_fsv_title);
        String value = ta.getString(R.styleable.FormSelectView_fsv_value);
        // The XML value is only displayed, not matched against the data, so getSelectData stays
        // null until a pick or one of the selection setters.
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }
        hint = ta.getString(R.styleable.FormSelectView_fsv_hint);
        selectEmptyHint = ta.getString(R.styleable.FormSelectView_fsv_selectEmptyHint);
        required = ta.getBoolean(R.styleable.FormSelectView_fsv_isRequired, false);
        showUnderscore = ta.getBoolean(R.styleable.FormSelectView_fsv_isShowUnderscore, true);
        showArrow = ta.getBoolean(R.styleable.FormSelectView_fsv_isShowArrow, true);
        showSelectPop = ta.getBoolean(R.styleable.FormSelectView_fsv_isShowSelectPop, true);

        setBackgroundResource(ta.getResourceId(R.styleable.FormSelectView_fsv_bg, R.color.white));
        // An id of 0 means there is no data attribute; the array itself is loaded at the end of
        // setupViews.
        int resourceId = ta.getResourceId(R.styleable.FormSelectView_fsv_datas, 0);
        dataArrayResId = resourceId;
        valueView.setTextColor(CommonUtils.getColor(ta.getResourceId(R.styleable.FormSelectView_fsv_valueColor, R.color.black)));
        arrowView.setImageTintList(ColorStateList.valueOf(CommonUtils.getColor(ta.getResourceId(R.styleable.FormSelectView_fsv_arrowColor, R.color.textcolor_9a9a9a))));
        int start = ta.getDimensionPixelOffset(R.styleable.FormSelectView_fsv_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
        int end = ta.getDimensionPixelOffset(R.styleable.FormSelectView_fsv_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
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
        focusHint = hint;
        // Captures the normal hint color and underline background that setFocusState restores.
        hintColor = valueView.getCurrentHintTextColor();
        focusBackground = underlineView.getBackground();
        setRequiredMark(required);
        underlineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        // With showSelectPop false, no click listener is attached, so taps neither open the popup
        // nor call onEmptyClick.
        if (showSelectPop) {
            valueView.setOnClickListener(new NoDoubleClickLisetener(this));
        }
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text ends the error state.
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

        if (dataArrayResId != 0) {
            setDataList(getContext().getResources().getStringArray(dataArrayResId));
        }
    }

    private void selectByValue(String value) {
        if (dataList != null && !TextUtils.isEmpty(value)) {
            for (int i = 0; i < dataList.size(); i++) {
                PickerDataBean searchSelectData = dataList.get(i);
                // A match on either name or code counts. The loop does not stop at the first hit,
                // so with duplicates the last match wins, and no match leaves the previous
                // selection as it was.
                if (searchSelectData.getName().equals(value) || searchSelectData.getCode().equals(value)) {
                    selectedData = searchSelectData;
                    selectedPosition = i;
                }
            }
        }
    }

    // 错误提示状态：切换hint与下划线的样式
    private boolean hintSwitchEnabled = true;
    /**
     * hintShown marks the error style; the three fields below hold the normal style and must all
     * be non-null for setFocusState to act.
     */
    private boolean hintShown = false;
    private Integer hintColor = null;
    private String focusHint = null;
    private Drawable focusBackground = null;
    private NestedScrollView scrollView = null;

    /**
     * Two-way switch: true restores the normal style only from the error state, and false applies
     * the error style only from the normal state. The error style forces the underline visible and
     * shows error as the hint, or the normal hint when error is empty.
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
                    // Whitespace-only text is cleared so the red hint can show.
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
            // Slot 2 is the right-hand drawable; the mark is added once, and removing it clears
            // every slot.
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if (titleView.getCompoundDrawables()[2] != null) {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 展示选择框，每次新建一个弹框
     *
     * @return true - 已显示，false - 无数据未显示
     */
    public boolean showSelectPopup() {
        if (dataList != null && !dataList.isEmpty()) {
            // A fresh builder on each tap picks up the current dataList, selectedPosition and
            // selectPopTitle.
            popupBuilder = new SelectPickPopupwindow.Builder(getContext())
                    .createPopup(dataList)
                    .setSelectedPosition(selectedPosition)
                    .setTitle(selectPopTitle)
                    .setOnItemClickListener((view, data, position) -> {
                        // A pick clears the error style, stores the position and the bean, then
                        // shows the bean's name; the listener is called last.
                        setFocusState(true, "");
                        valueSelected = true;
                        selectedPosition = position;
                        selectedData = data;
                        setValueAndGravityByLine(data.getName());

                        if (selectListener != null) {
                            selectListener.onItemSelected(position, data);
                        }
                    })
                    .show();

            return true;
        } else {
            // Null and empty lists both take this path and return false, which onClick turns into
            // onEmptyClick.
            if (!TextUtils.isEmpty(selectEmptyHint)) {
                ToastUtil.showStyledToast(getContext(), selectEmptyHint);
            }
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_value) {
            if (!showSelectPopup()) {
                if (selectListener != null) {
                    selectListener.onEmptyClick();
                }
            }
        }
    }

    public List<PickerDataBean> getDatas() {
        return dataList;
    }

    public void setDataList(List<PickerDataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * 获取当前选择的数据
     *
     * @return PickerDataBean
     */
    public PickerDataBean getSelectData() {
        return selectedData;
    }

    /**
     * 设置需要选中态的数据
     *
     * @param selectedData PickerDataBean
     */
    public void setSelectData(PickerDataBean selectedData) {
        if (selectedData == null) {
            return;
        }
        this.selectedData = selectedData;
        // The position follows the item's place in dataList, or is 0 when it is not found there.
        selectedPosition = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                PickerDataBean item = dataList.get(i);
                // Matches by identity or by equal name, and keeps the first hit.
                if (item == selectedData || TextUtils.equals(item.getName(), selectedData.getName())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        // The given bean's name is shown even when the bean is not in dataList.
        setValueAndGravityByLine(selectedData.getName());
    }
    /**
     * 设置需要选中态的数据
     * 必须配合dataList使用
     */
    public void setSelectPosition(int selectPosition) {
        this.selectedPosition = selectPosition;
        // A negative position is stored, but it changes neither selectedData nor the shown text.
        if (!dataList.isEmpty() && selectPosition >= 0) {
            selectedData = dataList.get(selectPosition);
            setValueAndGravityByLine(selectedData.getName());
        }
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
     * 设置值，并选中对应的数据
     */
    public void setValue(String value) {
        // Marked as selected even when no item matches; the text is shown either way.
        valueSelected = true;
        selectByValue(value);
        setValueAndGravityByLine(value);
    }

    /**
     * 根据文本长度设置对齐：放得下时靠右上，否则靠左上
     */
    public void setValueAndGravityByLine(String value) {
        if (value == null) {
            return;
        }
        ViewTreeObserver vtoLL = getViewTreeObserver();
        // Added before setText so it measures after the next layout; it removes itself after one
        // check, but keeps waiting while valueView has zero width.
        vtoLL.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (valueView.getWidth() == 0) return;
                Paint paint = new Paint();
                paint.setTextSize(valueView.getTextSize());
                Rect bounds = new Rect();
                paint.getTextBounds(value, 0, value.length(), bounds);
                int textSize = Math.abs(bounds.right - bounds.left);
                // Gravity becomes top-right when the measured width fits, for example 200px of
                // text in a 300px field, and top-left when it does not.
                if (textSize <= valueView.getWidth()) {
                    // 53 is Gravity.TOP (48) with Gravity.RIGHT (5) and 51 is TOP with LEFT (3),
                    // so a gravity that is already set is not applied again.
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
     * 获取控件的值
     *
     * @return String
     */
    public String getValue() {
        // Returns the shown text, which need not match selectedData after setValue is called with
        // text that is not in the list.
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
     * Exposes the title TextView so callers can style it directly.
     */
    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * 使用者自定义hint
     *
     * @param hint String
     */
    public void setHint(String hint) {
        // Changes only the shown hint; focusHint keeps the old one, and that hint comes back after
        // the error state ends.
        valueView.setHint(hint);
    }

    public void setSelectPopTitle(String selectPopTitle) {
        this.selectPopTitle = selectPopTitle;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * No-op implementation, so callers can override just one of the callbacks.
     */
    public static class OnSelectListener implements SelectListener {
        @Override
        public void onItemSelected(int position, PickerDataBean data) {
        }

        @Override
        public void onEmptyClick() {
        }
    }

    /**
     * onItemSelected fires only from a popup pick, and onEmptyClick only from a tap on an empty
     * list; the setters call neither.
     */
    public interface SelectListener {
        void onItemSelected(int position, PickerDataBean bean); // 选中数据后的回调

        void onEmptyClick(); // 待选择列表为空时的点击回调
    }
}
