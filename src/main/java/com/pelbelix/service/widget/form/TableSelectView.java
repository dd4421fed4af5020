/*
 * A form row showing a title, a picked value and an optional arrow and underline, whose value is
 * chosen from a popup list. The constructors inflate the layout and read the XML attributes in
 * initAttrs, which then looks up the child views and applies the configuration; that order matters
 * because applyConfig writes to those views. A tap goes through onClick to showSelectPopup.
 * Picking an item stores its position and bean, shows its name and reports to the listener if one
 * is set, while a tap with no data reports onCancel instead. The choices are supplied through
 * either setDataList overload before the user taps.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.pop.selectpick.PickerDataBean;
import com.pelbelix.service.widget.pop.selectpick.SelectPickPopupwindow;

import java.util.ArrayList;
import java.util.List;

public class TableSelectView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    private ImageView lineView;
    private View contentView;
    private SelectListener listener;
    private String title;
    private String hint;
    private boolean required;
    private boolean showUnderscore;
    private boolean showArrow;
    private boolean showSelectPop;
    private List<PickerDataBean> dataList;
    private SelectPickPopupwindow.Builder pickerBuilder;
    /**
     * Position last picked, starting at 0 so the first popup opens on the first item; it is kept
     * when setDataList replaces the list.
     */
    private int selectedIndex = 0;
    /**
     * Bean last picked; it stays null until the user picks an item, and setValue does not change
     * it.
     */
    private PickerDataBean selectData;


    public TableSelectView(Context context) {
        this(context, null);
    }

    public TableSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates its layout and reads its
     * attributes in initAttrs.
     */
    public TableSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        valueView = contentView.findViewById(R.id.tv_value);
        arrowView = contentView.findViewById(R.id.arrow);
        lineView = contentView.findViewById(R.id.line);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the layout's children to this view, so contentView
        // is this view itself and the lookups in initViews search its children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_table_select_view, this);
        // Attributes left unset fall back to the defaults below: not required, no underline, arrow
        // shown, popup on tap.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TableSelectView, defStyleAttr, 0);
        title = array.getString(R.styleable.TableSelectView_tsv_title);
        hint = array.getString(R.styleable.TableSelectView_tsv_hint);
        required = array.getBoolean(R.styleable.TableSelectView_tsv_isRequired, false);
        showUnderscore = array.getBoolean(R.styleable.TableSelectView_tsv_isShowUnderscore, false);
        showArrow = array.getBoolean(R.styleable.TableSelectView_tsv_isShowArrow, true);
        showSelectPop = array.getBoolean(R.styleable.TableSelectView_tsv_isShowSelectPop, true);
        // The TypedArray is recycled once every value has been read; nothing may be read from it
        // after this.
        array.recycle();
        // initViews must run before applyConfig, which writes to the views it looks up.
        initViews();
        applyConfig();
    }

    private void applyConfig() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // An absent or empty hint is replaced with the please_choose string, and the hint field
        // itself is overwritten with it.
        if (TextUtils.isEmpty(hint)) {
            hint = CommonUtils.getString(R.string.please_choose);
        }
        valueView.setHint(hint);
        if (required) {
            // Required rows get a marker drawable at the title's right end; setCompoundDrawables
            // needs explicit bounds, so setBounds gives it a qb_px_5 square.
            Drawable drawabable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            drawabable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
            titleView.setCompoundDrawables(null, null, drawabable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        // With the popup disabled no listener is set, so taps do nothing until
        // setShowSelectPop(true) is called.
        if (showSelectPop)setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /** Shows the picker popup; returns false when there is no data to pick from. */
    private boolean showSelectPopup() {
        // A null or empty list opens no popup and returns false, which lets onClick report a
        // cancel.
        if (dataList != null && !dataList.isEmpty()) {
            // A new builder is made on each tap, so a changed dataList or selectedIndex shows up
            // the next time the popup opens.
            pickerBuilder = new SelectPickPopupwindow.Builder(getContext())
                    .createPopup(dataList)
                    .setSelectedPosition(selectedIndex)
                    .setOnItemClickListener(new SelectPickPopupwindow.Builder.OnClickListener() {
                        @Override
                        public void onItemClick(View view, PickerDataBean bean, int position) {
                            // Storing the position makes the next popup start on this item.
                            selectedIndex = position;
                            selectData = bean;
                            valueView.setText(bean.getName());
                            if (null != listener) {
                                listener.onSelected(contentView, position, bean);
                            }
                        }
                    })
                    .show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
         // onCancel fires only when there was nothing to pick; closing an opened popup without a
         // choice is not reported here.
         if (!showSelectPopup()){
             if (null != listener) {
                 listener.onCancel();
             }
        }
    }

    public void setDataList(List<PickerDataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Each string becomes a bean built from its index and the string passed twice, e.g. {"A","B"}
     * gives (0,"A","A") and (1,"B","B").
     */
    public void setDataList(String[] dataList) {
        this.dataList = new ArrayList<>();
        for (int i = 0;i<dataList.length;i++){
            this.dataList.add(new PickerDataBean(i,dataList[i],dataList[i]));
        }
    }

    public void setShowArrow(boolean showArrow){
        this.showArrow = showArrow;
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
    }

    public void setShowSelectPop(boolean showSelectPop) {
        this.showSelectPop = showSelectPop;
        // Unlike applyConfig, passing false here clears any click listener by setting null.
        setOnClickListener(showSelectPop?new NoDoubleClickLisetener(this):null);
    }

    /**
     * Outcome of a tap: onSelected after a pick, with this view, the position and the bean, or
     * onCancel when there was no list to show.
     */
    public interface SelectListener {

        void onSelected(View view, int position, PickerDataBean bean);

        void onCancel();
    }

    /**
     * No-op implementation of SelectListener, so callers override only the callback they need.
     */
    public static class OnSelectListener implements SelectListener {
        @Override
        public void onSelected(View view, int position, PickerDataBean bean) {

        }

        @Override
        public void onCancel() {

        }
    }

    public PickerDataBean getSelectData() {
        return selectData;
    }

    /**
     * Returns the shown text, not the hint, so it is empty while nothing has been picked or set.
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    /**
     * Only the TextView changes; the hint field read by applyConfig keeps its old value.
     */
    public void setHint(String hint){
        valueView.setHint(hint);
    }

    /**
     * A null title leaves the current text in place.
     */
    public void setTitle(String title) {
        if (title!=null) {
            titleView.setText(title);
        }
    }

    /**
     * Only the shown text changes; selectData and selectedIndex keep their last picked values.
     */
    public void setValue(String value) {
        valueView.setText(value);
    }
}
