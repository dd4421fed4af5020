/*
 * A two-option form field: a title, two check boxes acting as an exclusive left/right choice, a
 * value text, an underline and a red error text, all set up from XML attributes. The constructor
 * inflates the layout, reads attributes and side padding, finds the children and wires both boxes
 * to onCheckedChanged. That handler clears a shown error, unchecks the other box when one becomes
 * checked, and, when the field is required or not nullable, re-checks a box the user just cleared
 * so that one stays selected. Callers read and set the choice as true (left), false (right) or
 * null (neither).
 */
package com.pelbelix.service.widget.form.check;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.form.FormUtils;

public class FormCheckboxView extends ConstraintLayout implements OnNoDoubleClickLisetener, CompoundButton.OnCheckedChangeListener {

    private View contentView;
    private TextView titleView;
    private TextView valueView;//内容
    private ImageView lineView;
    private CheckBox leftCheckBox;
    private CheckBox rightCheckBox;
    private ConstraintLayout contentLayout;//内容
    private TextView redHintView;

    //数据
    private String title;
    private String leftText;
    private String rightText;
    private boolean leftChecked;
    private boolean rightChecked;
    private boolean required;//是否必选,true代表是必选
    /**
     * Defaults to true; when false the boxes behave as if required, so one must stay checked.
     */
    private boolean nullable;//是否可为空
    private boolean showUnderscore;//是否显示下划线,true代表需要显示下划线

    public FormCheckboxView(Context context) {
        this(context, null, 0);
    }

    public FormCheckboxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormCheckboxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /*set*****************************************************************/

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }


    private void findViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        lineView = contentView.findViewById(R.id.line);
        valueView = contentView.findViewById(R.id.tv_value);
        leftCheckBox = contentView.findViewById(R.id.check_left);
        rightCheckBox = contentView.findViewById(R.id.check_right);
        contentLayout = contentView.findViewById(R.id.content);
        redHintView = contentView.findViewById(R.id.tv_red_hint);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_checkbox_view, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormCheckboxView, defStyleAttr, 0);

        title = typedArray.getString(R.styleable.FormCheckboxView_fcv_title);
        required = typedArray.getBoolean(R.styleable.FormCheckboxView_fcv_isRequired, false);
        nullable = typedArray.getBoolean(R.styleable.FormCheckboxView_fcv_isNull, true);
        showUnderscore = typedArray.getBoolean(R.styleable.FormCheckboxView_fcv_isShowUnderscore, true);
        leftText = typedArray.getString(R.styleable.FormCheckboxView_fcv_leftStr);
        rightText = typedArray.getString(R.styleable.FormCheckboxView_fcv_rightStr);
        leftChecked = typedArray.getBoolean(R.styleable.FormCheckboxView_fcv_leftCheck, false);
        rightChecked = typedArray.getBoolean(R.styleable.FormCheckboxView_fcv_rightCheck, false);
        int paddingStart = typedArray.getDimensionPixelOffset(R.styleable.FormCheckboxView_fcv_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
        int paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.FormCheckboxView_fcv_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
        typedArray.recycle();
        // The start and end attributes, default qb_px_16, are applied as left and right padding
        // with no vertical padding.
        setPadding(paddingStart, 0, paddingEnd, 0);

        findViews();
        setupViews();
    }

    private void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Two leading spaces separate the label from the box; a missing label gives an empty text.
        leftCheckBox.setText(TextUtils.isEmpty(leftText) ? "" : "  " + leftText);
        rightCheckBox.setText(TextUtils.isEmpty(rightText) ? "" : "  " + rightText);
        leftCheckBox.setChecked(leftChecked);
        rightCheckBox.setChecked(rightChecked);
        // Mirrors only the initial left state; getCheck reads the boxes, not this field.
        check = leftChecked;

        setRequiredIcon(required);
        lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
        normalBackground = lineView.getBackground();
        // Listeners are attached after the initial setChecked calls, so the starting states
        // neither clear the hint nor reach selectListener.
        leftCheckBox.setOnCheckedChangeListener(this);
        rightCheckBox.setOnCheckedChangeListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 加入双向验证提示功能
    ///////////////////////////////////////////////////////////////////////////


    private Drawable normalBackground = null;
    private boolean dynamicEnabled = true;    // 是否启用动态验证
    private boolean hintActive = false;               // 错误状态

    // 动态验证所用
    private NestedScrollView scrollView = null;

    /**
     * 更新验证的提示
     */
    public void updateHint(boolean pass, String message) {
        if (!dynamicEnabled || normalBackground == null)
            return;

        if (pass && hintActive) {
            // 验证通过，并且状态已经改变
            hintActive = false;
            lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
            lineView.setBackground(normalBackground);
            redHintView.setVisibility(View.GONE);
        } else if (!pass && !hintActive) {
            // 验证失败，并且状态已经改变
            hintActive = true;
            lineView.setVisibility(View.VISIBLE);
            redHintView.setText(message);
            redHintView.setVisibility(View.VISIBLE);
            lineView.setBackgroundResource(FormUtils.errorColor);
        }
    }


    public void setRequiredIcon(boolean isRequired) {
        if (isRequired) {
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
     * 选中状态:true左侧,false右侧,null未选
     */
    private Boolean check;

    /**
     * 获取
     */
    public Boolean getCheck() {
        // If both boxes were somehow checked this returns true, since only the left box decides
        // after the null case.
        if (!leftCheckBox.isChecked() && !rightCheckBox.isChecked()) {
            return null;
        }
        return leftCheckBox.isChecked();
    }

    @Override
    public void setTag(Object tag) {
        // Forwards the tag to both boxes without calling super, so getTag on this view itself does
        // not return it.
        leftCheckBox.setTag(tag);
        rightCheckBox.setTag(tag);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        updateHint(true, "");
        int id = compoundButton.getId();
        if (id == R.id.check_left) {
            if (required || !nullable) {//加上这个表示必须选一个
                // Trace: left checked, user taps it, both are now unchecked; setChecked(true)
                // re-enters this method, which reports left as checked, and the return stops the
                // outer call from reporting a second time.
                if (!rightCheckBox.isChecked() && !leftCheckBox.isChecked()) {
                    leftCheckBox.setChecked(true);
                    return;
                }
            }
            if (leftCheckBox.isChecked()) {
                // Unchecking the right box re-enters this method through its branch: left is
                // already checked, so no re-check happens, and selectListener hears from the right
                // box first and then from the left box below.
                rightCheckBox.setChecked(false);
            }
            // 如果等于null就不执行回调
            if (selectListener != null) {
                selectListener.onSelect(leftCheckBox, leftCheckBox.isChecked());
            }

        } else if (id == R.id.check_right) {
            if (required || !nullable) {//加上这个表示必须选一个
                if (!rightCheckBox.isChecked() && !leftCheckBox.isChecked()) {
                    rightCheckBox.setChecked(true);
                    return;
                }
            }
            if (rightCheckBox.isChecked()) {
                leftCheckBox.setChecked(false);
            }
            // 如果等于null就不执行回调
            if (selectListener != null) {
                // The value passed is the left box's state, so true means the left option is
                // selected whichever box fired.
                selectListener.onSelect(rightCheckBox, leftCheckBox.isChecked());
            }
        }

    }

    /**
     * Each setChecked that changes a box runs onCheckedChanged and the listener; when the field is
     * required or not nullable, setCheck(null) with left checked sees both boxes unchecked and
     * re-checks left.
     */
    public void setCheck(Boolean checked) {
        check = checked;

        if (checked == null) {
            leftCheckBox.setChecked(false);
            rightCheckBox.setChecked(false);
        } else if (checked) {
            leftCheckBox.setChecked(true);
            rightCheckBox.setChecked(false);
        } else {
            leftCheckBox.setChecked(false);
            rightCheckBox.setChecked(true);
        }
    }

    /**
     * Takes a color resource id, which CommonUtils.getColor resolves to the color value.
     */
    public void setValueColor(@ColorRes int errorTextColor) {
        valueView.setTextColor(CommonUtils.getColor(errorTextColor));
    }

    /**
     * select监听
     */
    public interface SelectListener {
        /**
         * checked is true when the left option is selected at the time of the change, as passed by
         * onCheckedChanged.
         */
        void onSelect(View view, boolean checked);
    }

    private SelectListener selectListener;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
