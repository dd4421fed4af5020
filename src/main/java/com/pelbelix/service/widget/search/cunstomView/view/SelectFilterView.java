/*
 * Shows one labelled single-choice field whose options come from a SelectFilterBean; tapping the
 * value opens a picker popup and tapping the clear icon resets the field. The chosen position
 * lives in selectedIndex and in the selected flags of pickerData. getFliter copies the first
 * flagged option's id, name, code, extra and index back into the bean. setFilterBean must run
 * before clicks, reset or getFliter, since they read filterBean without a null check.
 */
package com.pelbelix.service.widget.search.cunstomView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.pop.selectpick.PickerDataBean;
import com.pelbelix.service.widget.pop.selectpick.SelectPickPopupwindow;
import com.pelbelix.service.widget.search.cunstomView.BaseFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.tag.SelectFilterBean;

import java.util.ArrayList;
import java.util.List;

public class SelectFilterView extends ConstraintLayout implements BaseFilterView<SelectFilterBean>, OnNoDoubleClickLisetener {
    private View rootView;
    private TextView titleView;
    private TextView valueView;
    private ImageView clearView;

    private SelectFilterBean filterBean;
    private List<PickerDataBean> pickerData = new ArrayList<>();
    private int selectedIndex = 0;
    private SelectPickPopupwindow.Builder pickerBuilder;

    public SelectFilterView(@NonNull Context context) {
        this(context, null);
    }

    public SelectFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the layout's children become children of this
        // ConstraintLayout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_filtrate_select, this);
        titleView = rootView.findViewById(R.id.tv_title);
        valueView = rootView.findViewById(R.id.tv_value);
        clearView = rootView.findViewById(R.id.iv_clean);

        // Called from the constructor, when filterBean is still null, so the title starts empty
        // until setFilterBean sets it.
        bindData();
    }

    private void bindData() {
        titleView.setText(filterBean != null ? filterBean.getLabel() : "");
        // Both clickable views share this view as their handler; onClick tells them apart by id.
        valueView.setOnClickListener(new NoDoubleClickLisetener(this));
        clearView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 根据位置选择pickerData
     */
    private synchronized void updateSelection(int position) {
        // Leaves exactly the option at position flagged, or none if position is outside 0..size-1.
        for (int i = 0; i < pickerData.size(); i++) {
            PickerDataBean datum = pickerData.get(i);
            datum.setSelected(i == position);
        }
    }

    private void showPicker() {
        // The popup builder is made once and reused; later opens only push the current list and
        // position.
        if (pickerBuilder == null) {
            pickerBuilder = new SelectPickPopupwindow.Builder(getContext())
                    .createPopup(pickerData)
                    .setSelectedPosition(selectedIndex)
                    .setTitle(filterBean.getHint())
                    .setOnItemClickListener(new SelectPickPopupwindow.Builder.OnClickListener() {
                        @Override
                        public void onItemClick(View view, PickerDataBean item, int index) {
                            // Records the picked index, shows its name and moves the selected
                            // flag; the bean itself is updated only when getFliter runs.
                            SelectFilterView.this.selectedIndex = index;
                            SelectFilterView.this.valueView.setText(item.getName());
                            updateSelection(SelectFilterView.this.selectedIndex);
                        }
                    }).show();
        } else {
            pickerBuilder.setData(pickerData)
                    .setSelectedPosition(selectedIndex)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_value) {
            // With no options the tap does nothing.
            if (!pickerData.isEmpty()) {
                showPicker();
            }
        } else if (id == R.id.iv_clean) {
            reset();
        }
    }

    @Override
    public String getFilterKey() {
        return filterBean.getNameOrEmpty();
    }

    @Override
    public void applyValue(String value) {
        // The value argument is ignored; removing the chip returns this field to its default or
        // empty state.
        reset();
    }

    @Override
    public void reset() {
        // With a default index, the default option is shown, flagged and written into the bean;
        // otherwise the bean's selection is cleared and every flag is dropped.
        if (filterBean.getDefaultIndex() != null) {
            selectedIndex = filterBean.getDefaultIndex();
            valueView.setText(pickerData.get(filterBean.getDefaultIndex()).getName());
            updateSelection(filterBean.getDefaultIndex());
            getFliter();
        } else {
            filterBean.clearSelection();
            valueView.setText("");
            for (int i = 0; i < pickerData.size(); i++) {
                PickerDataBean datum = pickerData.get(i);
                datum.setSelected(false);
            }
        }
    }

    @Override
    public SelectFilterBean getFliter() {
        // 查找选择了种类的索引
        Integer selectedIndex = null;
        // Takes the first flagged option; updateSelection keeps at most one option flagged.
        for (int i = 0; i < pickerData.size(); i++) {
            PickerDataBean item = pickerData.get(i);
            if (item.isSelected()) {
                selectedIndex = i;
                break;
            }
        }

        // 设置选择项
        if (selectedIndex == null) {
            // With no flagged option all five selection fields are cleared, so no stale values
            // stay in the bean.
            filterBean.setSelectedId(null);
            filterBean.setSelectedText(null);
            filterBean.setSelectedValue(null);
            filterBean.setSelectedExtra(null);
            filterBean.setSelectedIndex(null);
        } else {
            PickerDataBean item = pickerData.get(selectedIndex);
            filterBean.setSelectedId(item.getId());
            filterBean.setSelectedText(item.getName());
            filterBean.setSelectedValue(item.getCode());
            filterBean.setSelectedExtra(item.getExtra());
            filterBean.setSelectedIndex(selectedIndex);
        }
        return filterBean;
    }

    public void setFilterBean(SelectFilterBean filterBean) {
        this.filterBean = filterBean;
        // The view works on the bean's own option list, so selected flags set here are visible
        // through the bean.
        this.pickerData = filterBean.getOptions();

        titleView.setText(filterBean.getLabel());
        // The default is applied only when it is a valid index, e.g. a defaultIndex of 2 needs at
        // least 3 options.
        if (filterBean.getDefaultIndex() != null && pickerData != null && pickerData.size() > filterBean.getDefaultIndex()) {
            selectedIndex = filterBean.getDefaultIndex();
            valueView.setText(pickerData.get(filterBean.getDefaultIndex()).getName());
            updateSelection(filterBean.getDefaultIndex());
            getFliter();
        }
    }

    public interface OnRequestDataListener {
    }

    public interface OnSelectListener {
    }
}
