/*
 * Holds one option of a check list: title, optional colours and icon resource, checked state, and
 * an optional editable text. It can travel between components as a Parcelable. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. The Integer fields go through writeValue and readValue so null survives the round
 * trip.
 */
package com.pelbelix.service.widget.form.check;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckMoreBean implements Parcelable {
    private int icon;
    private String title;
    private Integer normalColor;
    private Integer checkedColor;
    private Integer iconRes;

    private boolean editable;
    private boolean checked;
    private String text;

    public static final Creator<CheckMoreBean> CREATOR = new Creator<CheckMoreBean>() {
        @Override
        public CheckMoreBean createFromParcel(Parcel in) {
            return new CheckMoreBean(in);
        }

        @Override
        public CheckMoreBean[] newArray(int size) {
            return new CheckMoreBean[size];
        }
    };

    /**
     * Returns iconRes, not the int icon field. null means no custom icon.
     */
    public Integer getIcon() {
        return iconRes;
    }

    /**
     * The int field named icon is exposed here as the id.
     */
    public int getId() {
        return icon;
    }

    /**
     * Never returns null, so callers can set it straight on a view.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public Integer getNormalColor() {
        return normalColor;
    }

    public Integer getCheckedColor() {
        return checkedColor;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CheckMoreBean() {
    }

    protected CheckMoreBean(Parcel in) {
        icon = in.readInt();
        title = in.readString();
        text = in.readString();
        // Read as nullable values so an unset colour stays null instead of becoming 0.
        normalColor = (Integer) in.readValue(Integer.class.getClassLoader());
        checkedColor = (Integer) in.readValue(Integer.class.getClassLoader());
        iconRes = (Integer) in.readValue(Integer.class.getClassLoader());
        // Booleans are stored as one byte each, and any non-zero byte reads as true.
        editable = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeValue(normalColor);
        dest.writeValue(checkedColor);
        dest.writeValue(iconRes);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
