/*
 * Option model for the select popup, Parcelable so that options can be put into bundles and
 * intents. writeToParcel and the Parcel constructor handle the same five fields in the same order:
 * id, name, code, extra, selected. Reordering or adding a field on only one side would shift every
 * later read.
 */
package com.pelbelix.service.widget.pop.selectpick;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择弹框的一个选项：id、显示名称、提交值(code)和附加值(extra)，selected 标记是否选中。
 */
public class PickerDataBean implements Parcelable {
    private int id;
    private String name;
    private String code;
    private String extra;
    private boolean selected;

    public PickerDataBean(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public PickerDataBean(int id, String name, String code, String extra) {
        this(id, name, code);
        this.extra = extra;
    }

    /**
     * The int id is boxed to an Integer on return.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.extra);
        // The boolean is written as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected PickerDataBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
        this.extra = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Android rebuilds the object from a Parcel only through a public static field with this exact
     * name.
     */
    public static final Parcelable.Creator<PickerDataBean> CREATOR = new Parcelable.Creator<PickerDataBean>() {
        @Override
        public PickerDataBean createFromParcel(Parcel source) {
            return new PickerDataBean(source);
        }

        @Override
        public PickerDataBean[] newArray(int size) {
            return new PickerDataBean[size];
        }
    };
}
