/*
 * Tag filter that holds either one choice (selectedId, value, extra) or several (parallel id,
 * value and extra lists), depending on the multiple flag. The options' own selected flags are the
 * working state. reset copies them into the stored fields, deselect clears matching flags and
 * rebuilds the lists, and toFlowBeans and getSelectedExtras read the flags directly.
 * getSelectedValue returns the id list when listMode is set and the single id otherwise, so
 * listMode decides which stored form callers receive.
 */
package com.pelbelix.service.widget.search.cunstomView.model.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.FlowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选项Bean
 */
public class TagFilterBean implements FilterBean ,Parcelable {
    private String key;// 筛选项标识
    private String label;// 筛选项显示名称
    private Integer selectedId; // 筛选项选中ID
    private String value; // 筛选项选中显示值
    private String extra; // 筛选项选中拓展值
    private List<Integer> selectedIds; // 筛选项选中ID列表
    private List<String> selectedValues; // 筛选项选中显示值列表
    private List<String> selectedExtras; // 筛选项选中拓展值列表
    private List<TagChildBean> options; // 选项列表
    private boolean multiple; //是否多选
    /**
     * 选中值是否以ID列表形式返回
     */
    private boolean listMode;
    private Integer selectedIndex; // 筛选项选中下标
    private int maxSelection = 3; // 筛选项最多可选中个数
    private boolean checked; //是否在标签中勾选

    public TagFilterBean() {

    }

    /**
     * 重置筛选项
     */
    @Override
    public void reset() {
        // Clearing first drops any earlier choice, so only options flagged now end up in the
        // result.
        clearSelection();
        if (multiple) {
            // The three lists stay parallel: entry i of each comes from the same option, holding
            // its id, name and value respectively. Example: options x (on), y (off) and z (on)
            // give lists of two entries, x then z.
            List<Integer> iIds = new ArrayList<>();
            List<String> iValues = new ArrayList<>();
            List<String> iExtras = new ArrayList<>();
            for (TagChildBean item : getOptions()) {
                if (item.isSelected()) {
                    iIds.add(item.getId());
                    iValues.add(item.getName());
                    iExtras.add(item.getValue());
                }
            }
            setSelectedIds(iIds);
            setSelectedValues(iValues);
            setSelectedExtras(iExtras);
        } else {
            // There is no break, so each flagged option overwrites the previous one and the last
            // flagged option in list order becomes the choice.
            for (TagChildBean item : getOptions()) {
                if (item.isSelected()) {
                    setSelectedId(item.getId());
                    setValue(item.getName());
                    setExtra(item.getValue());
                }
            }
        }
    }

    /**
     * 获取选中值
     */
    @Override
    public Object getSelectedValue() {
        return listMode ? selectedIds : selectedId;
    }

    /**
     * 取消选中值
     */
    @Override
    public void deselect(String value) {
        // Clears the single-choice fields, turns off the selected flag of options whose value
        // equals the argument, then rebuilds the three lists from the options still flagged.
        // Example: values a, b and c with a and c flagged; deselect("a") leaves lists built from c
        // alone. A null argument matches nothing, because getValue never returns null, so the
        // lists are just rebuilt.
        if (multiple) {
            setSelectedId(null);
            setValue(null);
            setExtra(null);
            for (TagChildBean item : getOptions()) {
                if (item.getValue().equals(value)) {
                    item.setSelected(false);
                    break;
                }
            }
            List<Integer> iIds = new ArrayList<>();
            List<String> iValues = new ArrayList<>();
            List<String> iExtras = new ArrayList<>();
            for (TagChildBean item : getOptions()) {
                if (item.getValue().equals(value)) {
                    item.setSelected(false);
                }
                if (item.isSelected()) {
                    iIds.add(item.getId());
                    iValues.add(item.getName());
                    iExtras.add(item.getValue());
                }
            }
            setSelectedIds(iIds);
            setSelectedValues(iValues);
            setSelectedExtras(iExtras);
        } else {
            // In single mode the stored choice is cleared but the option flags stay as they are,
            // so toFlowBeans still returns chips for them.
            clearSelection();
        }
    }

    /**
     * 是否多选
     */
    @Override
    public boolean allowsMultiple() {
       return false;
    }

    @Override
    public List<FlowBean> toFlowBeans() {
        // Each chip uses the filter key as its id, the option's name and label as its name and
        // label, and the bean's shared checked flag.
        List<FlowBean> flowBeans = new ArrayList<>();
        for (TagChildBean item : getOptions()) {
            if (item.isSelected()) {
                flowBeans.add(new FlowBean(getKey(),item.getName(),item.getLabel(),checked));
            }
        }
        return flowBeans;
    }

    /**
     * 是否有选中项
     */
    @Override
    public boolean hasSelection() {
        // After clearSelection both parts are empty, since a null list reads back as empty through
        // getSelectedIds, so this returns false.
        return getSelectedId() != null || !getSelectedIds().isEmpty();
    }

    /**
     * 清除选中项
     */
    public void clearSelection() {
        setSelectedId(null);
        setValue(null);
        setExtra(null);
        setSelectedIds(null);
        setSelectedValues(null);
        setSelectedExtras(null);
    }

    public List<TagChildBean> getOptions() {
        return options == null ? new ArrayList<TagChildBean>() : options;
    }
    public List<String> getSelectedExtras() {
        // Built from the options' extra strings on each call; the selectedExtras field set by
        // reset and deselect is not read here.
        List<String> extras = new ArrayList<>();
        for (TagChildBean bean : getOptions()) {
            if (bean.isSelected()) {
                extras.add(bean.getExtra());
            }
        }
        return extras;
    }
    public List<Integer> getSelectedIds() {
        // Returns a new empty list when none is stored, so in that case callers cannot add ids
        // through the result.
        return selectedIds == null ? new ArrayList<Integer>() : selectedIds;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write and read order must match field for field. options is written as a generic list of
        // Parcelable TagChildBean items and read back with TagChildBean's class loader.
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeValue(this.selectedId);
        dest.writeString(this.value);
        dest.writeString(this.extra);
        dest.writeList(this.selectedIds);
        dest.writeStringList(this.selectedValues);
        dest.writeStringList(this.selectedExtras);
        dest.writeList(this.options);
        dest.writeByte(this.multiple ? (byte) 1 : (byte) 0);
        dest.writeByte(this.listMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxSelection);
        dest.writeValue(this.selectedIndex);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * multiple stays false and maxSelection stays 3 here; the selection lists stay null until
     * reset, deselect or a setter fills them.
     */
    public TagFilterBean(String key, String label, Integer selectedId, String value, String extra, List<TagChildBean> options, boolean listMode) {
        this.key = key;
        this.label = label;
        this.selectedId = selectedId;
        this.value = value;
        this.extra = extra;
        this.options = options;
        this.listMode = listMode;
    }

    protected TagFilterBean(Parcel in) {
        this.key = in.readString();
        this.label = in.readString();
        this.selectedId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.value = in.readString();
        this.extra = in.readString();
        // The lists are created before readList fills them, so selectedIds and options are lists
        // after unparceling.
        this.selectedIds = new ArrayList<>();
        in.readList(this.selectedIds, Integer.class.getClassLoader());
        this.selectedValues = in.createStringArrayList();
        this.selectedExtras = in.createStringArrayList();
        this.options = new ArrayList<>();
        in.readList(this.options, TagChildBean.class.getClassLoader());
        this.multiple = in.readByte() != 0;
        this.listMode = in.readByte() != 0;
        this.maxSelection = in.readInt();
        this.selectedIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TagFilterBean> CREATOR = new Parcelable.Creator<TagFilterBean>() {
        @Override
        public TagFilterBean createFromParcel(Parcel source) {
            return new TagFilterBean(source);
        }

        @Override
        public TagFilterBean[] newArray(int size) {
            return new TagFilterBean[size];
        }
    };

    public void setSelectedExtras(List<String> selectedExtras) {
        this.selectedExtras = selectedExtras;
    }

    public void setSelectedValues(List<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    @Override
    public  String getName() {
        // The filter's name is its key, which is also the id each chip gets.
        return getKey();
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public Integer getSelectedId() {
        return selectedId;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isMultiple() {
        return multiple;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setOptions(List<TagChildBean> options) {
        this.options = options;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public void setSelectedId(Integer selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
