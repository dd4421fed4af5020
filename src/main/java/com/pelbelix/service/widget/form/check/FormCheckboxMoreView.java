/*
 * A form field widget that inflates a layout with a title, a wrapping list of check items, a hint
 * icon, an underline and a red error text, and sets them up from XML attributes. The constructor
 * reads the attributes, then finds the child views, applies visibility and the list's constraint
 * placement, and finally builds the adapter over the same items list the getters read. Callers
 * supply items with setDatas, preselect them by id or title strings joined with semicolons, and
 * read the selection back as the same kind of joined string. Any check change reported by the
 * adapter clears a shown error through updateHint, while an error appears only when a caller
 * passes false to it.
 */
package com.pelbelix.service.widget.form.check;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.dialog.HintDialog;
import com.pelbelix.service.widget.form.FormUtils;
import com.pelbelix.service.widget.form.HintBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>多选的 FormCheckboxMoreView</p>
 *
 */

public class FormCheckboxMoreView extends ConstraintLayout implements OnNoDoubleClickLisetener {

    private View contentView;
    private TextView titleView;
    private ImageView lineView;
    private RecyclerView checkRecyclerView;
    private ImageView hintIconView;

    //输入框组成
    private TextView singleValueView;//单排
    private TextView moreValueView;//多排
    private TextView redHintView;

    //check
    private FormCheckMoreAdapter adapter;
    /**
     * Shared with the adapter: the getters and the setSelect methods walk this list and then hand
     * it back to the adapter, and setDatas swaps in the caller's list.
     */
    private List<CheckMoreBean> items = new ArrayList<>();
    private FormCheckMoreAdapter.OnCheckLinstener checkListener;

    /**
     * Values of the list_gravity attribute; both setupViews and setupAdapter switch on them, and
     * any other integer matches neither case.
     */
    private static final int LIST_GRAVITY_RIGHT = 1;//列表在标题右侧
    private static final int LIST_GRAVITY_BOTTOM = 2;//列表在标题下方

    private int listGravity = LIST_GRAVITY_BOTTOM;

    //数据
    private String title;
    private boolean required;//是否必选,true代表是必选
    /**
     * Joined with required only to make the adapter keep one item checked; unlike required it does
     * not add the title's required icon.
     */
    private boolean selectRequired;//是否必选,true代表是必选
    private boolean showUnderscore;//是否显示下划线,true代表需要显示下划线
    private boolean editable;//是否可编辑,true代表可编辑
    private boolean single;//是否单选,true代表单选
    private boolean showHint;//是否显示提示,true代表需要显示
    private boolean showTitle;//是否显示标题,true代表显示
    private int titleColor;
    private HintDialog hintDialog;

    private String selectIdData;


    public FormCheckboxMoreView(Context context) {
        this(context, null, 0);
    }

    public FormCheckboxMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormCheckboxMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void findViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        lineView = contentView.findViewById(R.id.line);
        checkRecyclerView = contentView.findViewById(R.id.rv_check);
        hintIconView = contentView.findViewById(R.id.iv_hint);

        singleValueView = contentView.findViewById(R.id.tv_single_value);
        moreValueView = contentView.findViewById(R.id.tv_more_value);
        redHintView = contentView.findViewById(R.id.tv_red_hint);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the children directly to this layout, which is why
        // ConstraintSet.clone(this) in setupViews can see rv_check and tv_title.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_checkbox_more_view, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormCheckboxMoreView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.FormCheckboxMoreView_fcmv_title);
        required = typedArray.getBoolean(R.styleable.FormCheckboxMoreView_fcmv_isRequired, false);
        selectRequired = typedArray.getBoolean(R.styleable.FormCheckboxMoreView_fcmv_selectRequired, false);
        showUnderscore = typedArray.getBoolean(R.styleable.FormCheckboxMoreView_fcmv_isShowUnderscore, true);
        editable = typedArray.getBoolean(R.styleable.FormCheckboxMoreView_fcmv_isEdit, true);
        single = typedArray.getBoolean(R.styleable.FormCheckboxMoreView_fcmv_isSingle, true);
        showHint = typedArray.getBoolean(R.styleable.FormCheckboxMoreView_fcmv_showHint, false);
        showTitle = typedArray.getBoolean(R.styleable.FormCheckboxMoreView_fcmv_showTitle, true);
        titleColor = typedArray.getColor(R.styleable.FormCheckboxMoreView_fcmv_titleColor, CommonUtils.getColor(R.color.textcolor_131313));
        listGravity = typedArray.getInteger(R.styleable.FormCheckboxMoreView_fcmv_list_gravity, LIST_GRAVITY_BOTTOM);
        typedArray.recycle();

        // Order matters: findViews must run first because setupViews and setupAdapter dereference
        // the found views, and setupViews captures the underline background that updateHint
        // depends on.
        findViews();
        setupViews();
        setupAdapter();
    }

    private void setupAdapter() {
        switch (listGravity) {
            case LIST_GRAVITY_RIGHT:
                adapter = new FormCheckMoreAdapter(getContext(), R.layout.road_recycle_item_view_check_more_right, items);
                break;
            case LIST_GRAVITY_BOTTOM:
                adapter = new FormCheckMoreAdapter(getContext(), R.layout.road_recycle_item_view_check_more, items);
                break;
        }
        // With editable false the items ignore taps; keepOneChecked is set when either required
        // flag is true.
        adapter.setClickable(editable);
        adapter.setSingleChoice(single);
        adapter.setKeepOneChecked(required || selectRequired);

        // Row direction with wrapping lays the check items left to right and starts a new line
        // when the width runs out.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        checkRecyclerView.setLayoutManager(flexboxLayoutManager);
        checkRecyclerView.setAdapter(adapter);


        // Default listener only clears a shown error; setOnCheckLinstener later replaces it with
        // one that also forwards to the caller.
        adapter.setOnCheckListener(new FormCheckMoreAdapter.OnCheckLinstener() {
            @Override
            public void onCheckChanged(boolean onlookable, List<Integer> pids, List<CheckMoreBean> cms, List<CheckBox> checkboxs) {
                updateHint(true, "");
            }
        });

    }

    private void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setTextColor(titleColor);
        hintIconView.setVisibility(showHint ? View.VISIBLE : View.GONE);
        setRequiredIcon(required);
        lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
        // updateHint returns early while this is null, so if the underline has no background
        // drawable, error hints never appear.
        normalBackground = lineView.getBackground();
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        ConstraintSet constraint = new ConstraintSet();
        // Cloning copies the inflated children's current constraints so that only the connections
        // of rv_check are changed below.
        constraint.clone(this);
        switch (listGravity) {
            case LIST_GRAVITY_RIGHT:
                // Right placement: the list takes its content width, aligns with the parent's top,
                // and sits between the title's end and the parent's end.
                constraint.constrainWidth(R.id.rv_check, ViewGroup.LayoutParams.WRAP_CONTENT);
                constraint.connect(R.id.rv_check, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);//上
                constraint.connect(R.id.rv_check, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);//右
                constraint.connect(R.id.rv_check, ConstraintSet.START, R.id.tv_title, ConstraintSet.END);//左:标题右侧

                break;
            case LIST_GRAVITY_BOTTOM:
                // Bottom placement: the list sits under the title and spans from the parent's
                // start to its end.
                constraint.connect(R.id.rv_check, ConstraintSet.TOP, R.id.tv_title, ConstraintSet.BOTTOM);//上:标题下方
                constraint.connect(R.id.rv_check, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);//右
                constraint.connect(R.id.rv_check, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);//左
                break;
        }

        constraint.applyTo(this);


        hintIconView.setOnClickListener(new NoDoubleClickLisetener(this));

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
        // Acts only on a change of state: calling it with false twice keeps the first message,
        // e.g. false "A" then false "B" still shows "A" until a true call resets the state.
        if (!dynamicEnabled || normalBackground == null)
            return;

        if (pass && hintActive) {
            // 验证通过，并且状态已经改变
            hintActive = false;
            // The error branch forces the underline visible, so passing restores it according to
            // showUnderscore.
            lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
            lineView.setBackground(normalBackground);
            redHintView.setVisibility(GONE);
        } else if (!pass && !hintActive) {
            // 验证不过，并且状态已经改变
            hintActive = true;
            lineView.setVisibility(View.VISIBLE);
            redHintView.setText(message);
            redHintView.setVisibility(VISIBLE);
            lineView.setBackgroundResource(FormUtils.errorColor);
        }
    }


    public void setRequiredIcon(boolean isRequired) {
        if (isRequired) {
            // Index 2 of the compound drawables is the right-hand one; the check keeps an icon
            // that is already there, and clearing removes all four drawables.
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                // setCompoundDrawables draws nothing without bounds, so the icon is given a square
                // size of qb_px_5.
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
     * 返回PID拼接的字符串
     */
    public String getSelectIds() {
        // Joins the ids of checked items with semicolons and then strips the leading one; with ids
        // 3, 7, 9 and only 3 and 9 checked the result is "3;9", and with none checked it is "".
        StringBuilder selectIds = new StringBuilder();
        for (CheckMoreBean cm : items) {
            if (cm.isChecked()) {
                selectIds.append(";" + cm.getId());
            }
        }
        if (selectIds.toString().startsWith(";")) {
            selectIds.deleteCharAt(0);
        }
        return selectIds.toString();
    }

    /**
     * 返回NAME拼接的字符串
     */
    public String getSelectNames() {
        StringBuilder selectIds = new StringBuilder();
        for (CheckMoreBean cm : items) {
            if (cm.isChecked()) {
                selectIds.append(";" + cm.getTitle());
            }
        }
        if (selectIds.toString().startsWith(";")) {
            selectIds.deleteCharAt(0);
        }
        return selectIds.toString();
    }

    /**
     * 返回NAME拼接的字符串,可编辑项附带括号中的内容
     */
    public String getSelectNamesOther() {
        StringBuilder selectIds = new StringBuilder();
        for (CheckMoreBean cm : items) {
            if (cm.isChecked()) {
                // An editable item adds its text in brackets: title "Other" with text "foo" gives
                // "Other(foo)", while empty text gives just "Other".
                selectIds.append(";" + (cm.isEditable() ? cm.getTitle() + (TextUtils.isEmpty(cm.getText()) ? "" : "(" + cm.getText() + ")") : cm.getTitle()));
            }
        }
        if (selectIds.toString().startsWith(";")) {
            selectIds.deleteCharAt(0);
        }
        return selectIds.toString();
    }

    /**
     * 最后一项可编辑时返回其内容
     */
    public String getOtherValue() {
        // Only the last item is considered; returns null when the list is empty or that item is
        // not editable.
        if (items.isEmpty()) return null;
        if (items.get(items.size() - 1).isEditable()) {
            return items.get(items.size() - 1).getText();
        }
        return null;

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_hint) {
            hintDialog = new HintDialog.Builder(getContext(), hintBeans, hintOffset).build();
        }
    }

    private List<HintBean> hintBeans = new ArrayList<>();
    float hintOffset = 0;

    /**
     * Must be called after construction, since it reaches the adapter; from then on every getter
     * and setter works on the caller's list object.
     */
    public void setDatas(List<CheckMoreBean> datas) {
        this.items = datas;
        adapter.setData(datas);
    }


    /**
     * The wrapper keeps the error clearing before forwarding, and it replaces the default listener
     * set in setupAdapter.
     */
    public void setOnCheckLinstener(FormCheckMoreAdapter.OnCheckLinstener listener) {
        this.checkListener = listener;
        adapter.setOnCheckListener(new FormCheckMoreAdapter.OnCheckLinstener() {
            @Override
            public void onCheckChanged(boolean onlookable, List<Integer> pids, List<CheckMoreBean> cms, List<CheckBox> checkboxs) {
                updateHint(true, "");
                if (checkListener != null)
                    checkListener.onCheckChanged(onlookable, pids, cms, checkboxs);
            }
        });
    }

    public void setOtherValue(String value) {
        if (items.isEmpty()) return;
        if (items.get(items.size() - 1).isEditable()) {//最后一个可编辑
            items.get(items.size() - 1).setText(value);
        }
        // The last item is refreshed even when it is not editable and so was left unchanged.
        adapter.refreshItem(items.size() - 1);
    }

    public void setSelectIdData(String selectIdData) {
        this.selectIdData = selectIdData;
        String[] selectIds = new String[0];
        if (!TextUtils.isEmpty(selectIdData)) {
            // Each piece goes through Integer.valueOf, so a non-numeric piece throws
            // NumberFormatException; "3;9" checks items 3 and 9 and unchecks all others.
            selectIds = selectIdData.split(";");
        }
        for (CheckMoreBean cm : items) {
            cm.setChecked(false);
            for (String id : selectIds) {
                // A null or empty string leaves the id array empty, so every item ends up
                // unchecked.
                if (!TextUtils.isEmpty(selectIdData) && cm.getId() == Integer.valueOf(id)) {
                    cm.setChecked(true);
                    break;
                }
            }

        }
        // Pushes the updated list back to the adapter and tells it the check states changed.
        adapter.setData(items);
        adapter.notifyCheckChanged();
    }

    public void setSelectNameData(String selectNameData) {
        String[] selectNames = new String[0];
        if (!TextUtils.isEmpty(selectNameData)) {
            selectNames = selectNameData.split(";");
        }
        for (CheckMoreBean cm : items) {
            cm.setChecked(false);
            for (String name : selectNames) {
                // Titles must match exactly, case included; as with ids, a null or empty string
                // unchecks everything.
                if (!TextUtils.isEmpty(selectNameData) && cm.getTitle().equals(name)) {
                    cm.setChecked(true);
                    break;
                }
            }

        }
        adapter.setData(items);
        adapter.notifyCheckChanged();
    }

    public void setValueTextColor(int color) {
        singleValueView.setTextColor(color);
        moreValueView.setTextColor(color);
    }

    /**
     * Expects at least four values, in the order left, top, right, bottom.
     */
    public void setMoreValuePadding(int[] pds) {
        moreValueView.setPadding(pds[0], pds[1], pds[2], pds[3]);
    }

    /**
     * A null title is ignored and keeps the current text.
     */
    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }


    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
