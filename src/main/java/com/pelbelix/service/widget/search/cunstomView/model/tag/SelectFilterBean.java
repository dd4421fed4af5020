/*
 * Single-choice picker filter that keeps a chosen option's id, text, code, extra and index, and
 * exposes that choice as at most one FlowBean chip. Its value is looked up by index in a parallel
 * values list. reset first clears the choice, then restores it from the first option flagged
 * selected; deselect simply clears it. hasSelection checks the id, while getSelectedValue and
 * toFlowBeans use the index, so both must be set together for the bean to report a consistent
 * state.
 */
package com.pelbelix.service.widget.search.cunstomView.model.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.widget.pop.selectpick.PickerDataBean;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.FlowBean;

import java.util.ArrayList;
import java.util.List;

public class SelectFilterBean implements FilterBean, Parcelable {
    private String name; // 筛选项标识
    private String label; // 筛选项显示名称
    private String hint;
    private Integer selectedId; // 筛选项选中ID
    private String selectedText; // 筛选项选中显示值
    private String selectedValue; // 筛选项选中编码值
    private String selectedExtra; // 筛选项拓展值
    private List<PickerDataBean> options; // 选项列表
    private List<Object> values; // 选项值列表
    private Integer selectedIndex; // 筛选项选中下标
    private Integer defaultIndex; // 筛选项默认选中下标
    private boolean checked; //是否在标签中勾选
    private boolean multiple; //是否多选

    public SelectFilterBean() {

    }

    /**
     * 重置筛选项
     */
    @Override
    public void reset() {
        // Clearing first means the bean ends with no selection if no option is flagged. Example:
        // options A (off), B (on), C (on) give index 1 with B's id, name, code and extra. C is
        // never reached because the loop returns at the first flagged option.
        clearSelection();
        for (int i = 0,size = getOptions().size(); i < size; i++) {
            PickerDataBean item = getOptions().get(i);
            if (item.isSelected()) {
                setSelectedId(item.getId());
                setSelectedText(item.getName());
                setSelectedValue(item.getCode());
                setSelectedExtra(item.getExtra());
                setSelectedIndex(i);
                return;
            }

        }
    }

    @Override
    public void deselect(String value) {
        // The value argument is not needed: only one option can be chosen, so any deselect empties
        // the whole selection.
        clearSelection();
    }

    /**
     * 获取选中值
     */
    @Override
    public Object getSelectedValue() {
        // The index is applied to values, not options, so it must be below the size of values or
        // get throws IndexOutOfBoundsException.
        if (getValues().isEmpty()) return null;

        if (getSelectedIndex() == null) return null;

        return getValues().get(getSelectedIndex());
    }

    /**
     * 是否有选中项
     */
    @Override
    public boolean hasSelection() {
        return getSelectedId() != null;
    }

    @Override
    public boolean allowsMultiple() {
        return isMultiple();
    }

    @Override
    public List<FlowBean> toFlowBeans() {
        List<FlowBean> flowBeans = new ArrayList<>();
        if (getOptions().isEmpty()) return flowBeans;

        if (getSelectedIndex() == null) return flowBeans;

        // The chip takes the filter's name as its id and the chosen option's name as its text,
        // with the bean's checked flag as its selected state.
        flowBeans.add(new FlowBean(getNameOrEmpty(), getOptions().get(getSelectedIndex()).getName(), checked));
        return flowBeans;
    }

    /**
     * 清除选中项
     */
    public void clearSelection() {
        setSelectedId(null);
        setSelectedText(null);
        setSelectedValue(null);
        setSelectedExtra(null);
        setSelectedIndex(null);
    }

    public List<PickerDataBean> getOptions() {
        // A missing list yields a fresh empty list, so adding to the result while options is null
        // changes nothing on the bean.
        return options == null ? new ArrayList<PickerDataBean>() : options;
    }

    public List<Object> getValues() {
        return values == null ? new ArrayList<>() : values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.hint);
        dest.writeValue(this.selectedId);
        dest.writeString(this.selectedText);
        dest.writeString(this.selectedValue);
        dest.writeString(this.selectedExtra);
        // options is written with the typed list methods using PickerDataBean's CREATOR. values is
        // written with the generic list methods, which only handle element types Parcel itself can
        // write.
        dest.writeTypedList(this.options);
        dest.writeList(this.values);
        dest.writeValue(this.selectedIndex);
        dest.writeValue(this.defaultIndex);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.multiple ? (byte) 1 : (byte) 0);
    }

    protected SelectFilterBean(Parcel in) {
        this.name = in.readString();
        this.label = in.readString();
        this.hint = in.readString();
        this.selectedId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.selectedText = in.readString();
        this.selectedValue = in.readString();
        this.selectedExtra = in.readString();
        this.options = in.createTypedArrayList(PickerDataBean.CREATOR);
        // values is created before readList fills it, so it is a list after unparceling even if
        // null was written.
        this.values = new ArrayList<>();
        in.readList(this.values, Object.class.getClassLoader());
        this.selectedIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.defaultIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.checked = in.readByte() != 0;
        this.multiple = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SelectFilterBean> CREATOR = new Parcelable.Creator<SelectFilterBean>() {
        @Override
        public SelectFilterBean createFromParcel(Parcel source) {
            return new SelectFilterBean(source);
        }

        @Override
        public SelectFilterBean[] newArray(int size) {
            return new SelectFilterBean[size];
        }
    };

    @Override
    public  String getName() {
        // Delegates to getNameOrEmpty, which turns a null name into "".
        return getNameOrEmpty();
    }

    public String getNameOrEmpty() {
        return name == null ? "" : name;
    }

    public Integer getDefaultIndex() {
        return defaultIndex;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public Integer getSelectedId() {
        return selectedId;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public String getHint() {
        return hint == null ? "" : hint;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setSelectedExtra(String selectedExtra) {
        this.selectedExtra = selectedExtra;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedId(Integer selectedId) {
        this.selectedId = selectedId;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}
