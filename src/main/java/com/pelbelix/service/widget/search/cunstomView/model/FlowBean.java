/*
 * Parcelable chip model holding an id, a name, a display label and two independent flags, selected
 * and checked. Filter beans build these from their current selection. Constructors without a label
 * copy the name into it, and the getters turn null strings into empty strings.
 */
package com.pelbelix.service.widget.search.cunstomView.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlowBean implements Parcelable {
    private String id;
    private String name; // 名称
    private String label; // 显示的标签
    private boolean selected; // 标签选中状态
    public static final Parcelable.Creator<FlowBean> CREATOR = new Parcelable.Creator<FlowBean>() {
        @Override
        public FlowBean createFromParcel(Parcel source) {
            return new FlowBean(source);
        }

        @Override
        public FlowBean[] newArray(int size) {
            return new FlowBean[size];
        }
    };

    public FlowBean() {

    }

    /**
     * The write order must match the Parcel constructor field for field, because Parcel data
     * carries no field names; checked is written last even though it is declared further down.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public FlowBean(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.label = name;
        this.selected = selected;
    }

    public FlowBean(String id, String name, String label, boolean selected) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.selected = selected;
    }
    private boolean checked; // 选中状态

    /**
     * Only this constructor sets checked; the others leave it false until setChecked is called.
     */
    public FlowBean(String id, String name, boolean selected, boolean checked) {
        this.id = id;
        this.name = name;
        this.label = name;
        this.selected = selected;
        this.checked = checked;
    }

    protected FlowBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.label = in.readString();
        // Any nonzero byte reads back as true, matching the 1/0 bytes written above.
        this.selected = in.readByte() != 0;
        this.checked = in.readByte() != 0;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isChecked() {
        return checked;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
