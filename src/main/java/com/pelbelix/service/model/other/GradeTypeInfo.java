/*
 * Describes one road grade with id, type, name, area id, road type and a selected flag, and passes
 * it between Android components as a Parcelable. writeToParcel, the Parcel constructor and
 * readFromParcel all use one field order, so any field added or moved must change in all three.
 */
package com.pelbelix.service.model.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路等级 返回类
 */
public class GradeTypeInfo implements Parcelable {

    private Integer id;

    private Integer type;

    private String name;

    private Integer areaid;

    private String roadType;

    /**
     * Selection state travels through the Parcel along with the other fields.
     */
    private boolean isSelect;

    public Integer getAreaid() {
        return areaid;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getRoadType() {
        return roadType == null ? "" : roadType;
    }

    public Integer getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAreaid(Integer areaid) {
        this.areaid = areaid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoadType(String roadType) {
        this.roadType = roadType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Refills this object from a Parcel, repeating the Parcel constructor step by step.
     */
    public void readFromParcel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.areaid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.roadType = in.readString();
        this.isSelect = in.readByte() != 0;
    }


    public GradeTypeInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Integer fields go through writeValue, which keeps null, so a missing id, type or
        // areaid comes back as null rather than 0.
        dest.writeValue(this.id);
        dest.writeValue(this.type);
        dest.writeString(this.name);
        dest.writeValue(this.areaid);
        dest.writeString(this.roadType);
        // The boolean is stored as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected GradeTypeInfo(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.areaid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.roadType = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<GradeTypeInfo> CREATOR = new Creator<GradeTypeInfo>() {
        @Override
        public GradeTypeInfo createFromParcel(Parcel source) {
            return new GradeTypeInfo(source);
        }

        @Override
        public GradeTypeInfo[] newArray(int size) {
            return new GradeTypeInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }
}
