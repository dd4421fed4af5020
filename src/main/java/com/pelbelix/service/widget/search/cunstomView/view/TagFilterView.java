/*
 * Shows a labelled grid of tag options from a TagFilterBean and keeps their selected flags in step
 * with user taps. Taps go to toggleItem when the bean is multiple-choice and to selectItem
 * otherwise. The bean's checked flag decides whether at least one tag must stay selected. After
 * changes, getFliter writes the selection back into the bean, as a single id, name and value for
 * single choice or as parallel lists for multiple choice. setFilterBean must be called before any
 * tap, reset or applyValue, since those read filterBean and childBeans directly.
 */
package com.pelbelix.service.widget.search.cunstomView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.widget.search.cunstomView.BaseFilterView;
import com.pelbelix.service.widget.search.cunstomView.adapter.TagFilterAdapter;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagChildBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;

import java.util.ArrayList;
import java.util.List;

public class TagFilterView extends ConstraintLayout implements BaseFilterView<TagFilterBean> {
    private View rootView;
    private TextView titleView;
    private RecyclerView listView;
    private TagFilterAdapter adapter;

    private TagFilterBean filterBean;
    private List<TagChildBean> childBeans;

    public TagFilterView(@NonNull Context context) {
        this(context, null);
    }

    public TagFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_filtrate_tag, this);
        titleView = rootView.findViewById(R.id.tv_title);
        listView = rootView.findViewById(R.id.rv_list);
        bindData();
    }

    private void bindData() {
        titleView.setText(filterBean != null ? filterBean.getLabel() : "");
        // Runs from the constructor, so the adapter starts with a null list and the grid with 3
        // columns; setFilterBean later supplies the data and the bean's column count.
        adapter = new TagFilterAdapter(getContext(), R.layout.road_recycle_item_filtrate_tag, childBeans);
        adapter.setOnSelectListener(itemListener);

        listView.setLayoutManager(new GridLayoutManager(getContext(), this.filterBean != null ? this.filterBean.getMaxSelection() : 3));
        listView.setAdapter(adapter);
    }

    private TagFilterAdapter.OnSelectListener itemListener = new TagFilterAdapter.OnSelectListener() {
        @Override
        public void onSelect(View item, int pos, TagChildBean m) {
            LogUtils.i("筛选", "onItemClickListner--" + pos);

            if (filterBean.isMultiple()) {
                // 多选
                toggleItem(pos);
            } else {
                // 单选
                selectItem(pos);
            }


        }
    };

    /**
     * 根据位置切换选择childBeans
     */
    private synchronized void toggleItem(int position) {
        int selection = 0;
        for (int i = 0; i < childBeans.size(); i++) {
            TagChildBean datum = childBeans.get(i);
            // When checked, a tap may deselect a tag only while more than one is selected: with
            // two selected, tapping one clears it, but tapping the last one leaves it selected.
            // Tapping an unselected tag always selects it.
            if (filterBean.isChecked()) {
                // 至少保留一个选中项的情况下，切换选项选择
                if (i == position) {
                    selection = 0;
                    for (TagChildBean datum2 : childBeans) {
                        if (datum2.isSelected()) {
                            selection++;
                        }
                    }

                    if (selection > 1) {
                        datum.setSelected(datum.isSelected() == false);
                    } else {
                        datum.setSelected(true);
                    }
                }
            } else {
                // 默认不选择的情况下，切换选项选择
                if (i == position) {
                    // When not checked, the tapped tag simply flips, so all tags may end up
                    // unselected.
                    datum.setSelected(datum.isSelected() == false);
                }
            }
        }

        // The loop only changes flags; the adapter must be given the list again to redraw.
        adapter.setData(childBeans);
    }

    /**
     * 根据位置选择childBeans
     */
    private synchronized void selectItem(int position) {
        for (int i = 0; i < childBeans.size(); i++) {
            // Checked single choice acts like radio buttons: only the tapped tag stays selected,
            // and tapping it again keeps it selected.
            if (filterBean.isChecked()) {
                // 保留至少一个选项的情况下，切换选择项
                TagChildBean datum = childBeans.get(i);
                datum.setSelected(i == position);
            } else {
                // 默认不选择的情况下，切换选择项
                TagChildBean datum = childBeans.get(i);
                // Unchecked single choice flips the tapped tag and clears the rest, so tapping the
                // selected tag leaves none selected.
                if (i == position) {
                    datum.setSelected(datum.isSelected() == false);
                } else {
                    datum.setSelected(false);
                }
            }
        }

        adapter.setData(childBeans);
    }

    @Override
    public String getFilterKey() {
        return filterBean.getKey();
    }

    @Override
    public void applyValue(String value) {
        // Matches a chip's text against either the tag name or its value, and clears only the
        // first matching tag that is selected; unselected matches are skipped.
        for (TagChildBean childBean : childBeans) {
            if (value.equals(childBean.getName()) || value.equals(childBean.getValue())) {
                if (childBean.isSelected()) {
                    childBean.setSelected(false);
                    break;
                }
            }
        }
        adapter.setData(childBeans);
        // Re-syncs the bean so its stored selection no longer includes the removed tag.
        filterBean = getFliter();
    }

    @Override
    public void reset() {
        // A checked bean with a stored index goes back to just that tag; otherwise every tag is
        // cleared.
        if (filterBean.isChecked() && filterBean.getSelectedIndex() != null) {
            for (int i = 0; i < childBeans.size(); i++) {
                TagChildBean datum = childBeans.get(i);
                datum.setSelected(i == filterBean.getSelectedIndex());
            }
        } else {
            // 默认啥也不选择
            for (int i = 0; i < childBeans.size(); i++) {
                TagChildBean datum = childBeans.get(i);
                datum.setSelected(false);
            }
        }
        filterBean = getFliter();
        adapter.setData(childBeans);
    }

    @Override
    public TagFilterBean getFliter() {
        if (!filterBean.isMultiple()) {
            // 查找选择了一项的索引
            Integer selectedIndex = null;
            // The first selected tag wins; selectItem keeps at most one tag selected.
            for (int i = 0; i < childBeans.size(); i++) {
                TagChildBean item = childBeans.get(i);
                if (item.isSelected()) {
                    selectedIndex = i;
                    break;
                }
            }

            // 设置选择项
            if (selectedIndex == null) {
                // With nothing selected the single-choice fields are cleared, so no stale values
                // stay in the bean.
                filterBean.setSelectedId(null);
                filterBean.setValue(null);
                filterBean.setExtra(null);
            } else {
                TagChildBean item = childBeans.get(selectedIndex);
                filterBean.setSelectedId(item.getId());
                filterBean.setValue(item.getName());
                filterBean.setExtra(item.getValue());
            }
        } else {
            // 收集选择项
            List<Integer> ids = new ArrayList<>();
            List<String> values = new ArrayList<>();
            List<String> extras = new ArrayList<>();

            for (TagChildBean item : childBeans) {
                if (item.isSelected()) {
                    ids.add(item.getId());
                    values.add(item.getName());
                    extras.add(item.getValue());
                }
            }
            filterBean.setSelectedIds(ids);
            filterBean.setSelectedValues(values);
            filterBean.setSelectedExtras(extras);
        }
        return filterBean;
    }

    public void setFilterBean(TagFilterBean filterBean) {
        this.filterBean = filterBean;
        if (null != filterBean) {
            // The view shares the bean's option list, so flags set by taps also change the bean's
            // options.
            this.childBeans = filterBean.getOptions();
        } else {
            this.childBeans = new ArrayList<>();
        }

        titleView.setText(filterBean.getLabel());
        // The bean's max selection value is used as the number of grid columns.
        listView.setLayoutManager(new GridLayoutManager(getContext(), filterBean.getMaxSelection()));
        // The adapter is created in the constructor, so this refreshes it with the new list.
        if (null != adapter) {
            adapter.setData(childBeans);
        }
    }
}
