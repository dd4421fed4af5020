/*
 * Parcelable model of one tag option, carrying name, value, label and extra strings, a selected
 * flag and a single-line flag, plus the drawable ids and color ints TagFilterAdapter reads to draw
 * it. TagFilterBean reads the selected flags to build its selection lists and chips, and clears
 * them in deselect. The constructors' Integer and List arguments are stored and parceled, but the
 * backgrounds the adapter draws come from the two int drawable fields, which start at fixed
 * defaults.
 */
package com.pelbelix.service.widget.search.cunstomView.model.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TagChildBean implements Parcelable {
    private int normalBackground2 = R.drawable.road_shaixuan_time_bg_n;
    private int selectedBackground2 = R.drawable.road_shaixuan_time_bg_y_blue;
    /**
     * The colors are resolved through CommonUtils.getColor each time an instance is created, so
     * the getters return ints that setTextColor uses directly. The Parcel constructor then
     * overwrites them with the values that were written.
     */
    private int normalTextColor = CommonUtils.getColor(R.color.textcolor_131313);
    private int selectedTextColor = CommonUtils.getColor(R.color.colorPrimary);
    private Integer normalBackground;
    private List<Integer> selectedBackground;
    private String name;
    private String value;
    private String label;
    private String extra;
    private boolean selected;
    private boolean singleLine;
    public static final Parcelable.Creator<TagChildBean> CREATOR = new Parcelable.Creator<TagChildBean>() {
        @Override
        public TagChildBean createFromParcel(Parcel source) {
            return new TagChildBean(source);
        }

        @Override
        public TagChildBean[] newArray(int size) {
            return new TagChildBean[size];
        }
    };

    public TagChildBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in the Parcel constructor;
        // reordering either side shifts every later field.
        dest.writeValue(this.normalBackground);
        dest.writeList(this.selectedBackground);
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.label);
        dest.writeString(this.extra);
        dest.writeInt(this.normalBackground2);
        dest.writeInt(this.selectedBackground2);
        dest.writeInt(this.normalTextColor);
        dest.writeInt(this.selectedTextColor);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.singleLine ? (byte) 1 : (byte) 0);
    }

    public TagChildBean(Integer normalBackground, List<Integer> selectedBackground, String name, String value) {
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
        this.name = name;
        this.value = value;
        // Without an explicit label, the label is a copy of value.
        this.label = value;
    }

    public TagChildBean(Integer normalBackground, List<Integer> selectedBackground, String name, String value, String label) {
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
        this.name = name;
        this.value = value;
        this.label = label;
    }

    public TagChildBean(Integer normalBackground, List<Integer> selectedBackground, String name, String value, boolean selected) {
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
        this.name = name;
        this.value = value;
        this.label = value;
        this.selected = selected;
    }

    protected TagChildBean(Parcel in) {
        this.normalBackground = (Integer) in.readValue(Integer.class.getClassLoader());
        // The list is created before readList fills it, so selectedBackground is a list after
        // unparceling.
        this.selectedBackground = new ArrayList<>();
        in.readList(this.selectedBackground, Integer.class.getClassLoader());
        this.name = in.readString();
        this.value = in.readString();
        this.label = in.readString();
        this.extra = in.readString();
        this.normalBackground2 = in.readInt();
        this.selectedBackground2 = in.readInt();
        this.normalTextColor = in.readInt();
        this.selectedTextColor = in.readInt();
        this.selected = in.readByte() != 0;
        this.singleLine = in.readByte() != 0;
    }

    public int getNormalBackground() {
        return normalBackground2;
    }

    public int getSelectedBackground() {
        return selectedBackground2;
    }

    public Integer getId() {
        return normalBackground;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null value comes back as an empty string, so callers such as TagFilterBean.deselect can
     * call equals on the result without a null check.
     */
    public String getValue() {
        return value == null ? "" : value;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Only the flag changes; views bound earlier keep their look until the adapter binds them
     * again.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
