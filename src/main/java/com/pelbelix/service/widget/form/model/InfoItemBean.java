/*
 * Parcelable value object for one form row: a label, its value, a second description, hint, unit,
 * length and minimum limits, a required flag, and display styling. The String getters turn null
 * into an empty string so views can bind them directly, while the Integer getters and getImgUrl
 * may return null. Only the first nine fields are written to a Parcel, so the colour, start icon,
 * start unit and image URL come back null after unparcelling.
 */
package com.pelbelix.service.widget.form.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoItemBean implements Parcelable{
    private String desc;
    private Integer index;

    /**
     * Sets only the label, value and required flag; every other field starts null.
     */
    public InfoItemBean(String desc, String value, boolean required) {
        this.desc = desc;
        this.value = value;
        this.required = required;
    }

    private String value;
    private Integer maxLength;
    private String hint;
    private String unit;
    private Integer min;
    private String desc2;
    private boolean required;
    /**
     * 名称、值的颜色和值前的图标(为空时用默认样式)，值前单位和图片地址
     */
    private Integer nameColor;
    private Integer valueColor;
    private Integer valueStartImg;
    private String startUnit;
    private String imgUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the same order as the reads in the Parcel constructor; writeValue is
        // used for the Integer fields so that null survives the round trip.
        dest.writeString(this.desc);
        dest.writeValue(this.index);
        dest.writeString(this.value);
        dest.writeValue(this.maxLength);
        dest.writeString(this.hint);
        dest.writeString(this.unit);
        dest.writeValue(this.min);
        dest.writeString(this.desc2);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
    }

    protected InfoItemBean(Parcel in) {
        this.desc = in.readString();
        this.index = (Integer) in.readValue(Integer.class.getClassLoader());
        this.value = in.readString();
        this.maxLength = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hint = in.readString();
        this.unit = in.readString();
        this.min = (Integer) in.readValue(Integer.class.getClassLoader());
        this.desc2 = in.readString();
        this.required = in.readByte() != 0;
    }

    public static final Creator<InfoItemBean> CREATOR = new Creator<InfoItemBean>() {
        @Override
        public InfoItemBean createFromParcel(Parcel source) {
            return new InfoItemBean(source);
        }

        @Override
        public InfoItemBean[] newArray(int size) {
            return new InfoItemBean[size];
        }
    };


    /**
     * Returns the second description, desc2, not desc; desc is exposed through getName.
     */
    public String getDesc() {
        if (desc2 == null){
            return "";
        }
        return desc2;
    }

    public String getName() {
        if (desc == null){
            return "";
        }
        return desc;
    }

    public String getValue() {
        if (value == null){
            return "";
        }
        return value;
    }
    public String getUnit() {
        if (unit == null){
            return "";
        }
        return unit;
    }

    public Integer getIndex() {
        return index;
    }

    public String getHint() {
        if (hint == null){
            return "";
        }
        return hint;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMin() {
        return min;
    }

    public boolean isRequired() {
        return required;
    }

    public Integer getNameColor() {
        return nameColor;
    }

    public Integer getValueColor() {
        return valueColor;
    }

    public Integer getValueStartImg() {
        return valueStartImg;
    }

    public String getStartUnit() {
        if (startUnit == null){
            return "";
        }
        return startUnit;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
