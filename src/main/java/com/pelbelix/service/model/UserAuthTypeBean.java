/*
 * Parcelable tree node for a user auth type: an Integer code, a name and a list of child nodes of
 * the same type. Children are written and read recursively through CREATOR. writeToParcel, the
 * Parcel constructor and readFromParcel all use one field order: code, name, children.
 */
package com.pelbelix.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserAuthTypeBean implements Parcelable {
    /**
     * 编码
     */
    private Integer typeCode;
    /**
     * 类型名称
     */
    private String typeName;

    private List<UserAuthTypeBean> childType;


    /**
     * When no list is stored this returns a new empty list that is not kept, so adding to it does
     * not store children; use setChildType instead.
     */
    public List<UserAuthTypeBean> getChildType() {
        return childType == null ? new ArrayList<>() : childType;
    }

    public UserAuthTypeBean() {
    }

    /**
     * Overwrites all three fields from the parcel's current position, in the same order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {

        typeCode = (Integer) source.readValue(Integer.class.getClassLoader());
        typeName = source.readString();
        // createTypedArrayList reads a count and then rebuilds each child through CREATOR, which
        // recurses into grandchildren; a null list written as count -1 comes back as null.
        childType = source.createTypedArrayList(UserAuthTypeBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue keeps a null typeCode distinguishable from any real code.
        parcel.writeValue(this.typeCode);
        parcel.writeString(this.typeName);
        parcel.writeTypedList(this.childType);
    }

    protected UserAuthTypeBean(Parcel in) {
        this.typeCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.typeName = in.readString();
        this.childType = in.createTypedArrayList(UserAuthTypeBean.CREATOR);
    }

    public static final Parcelable.Creator<UserAuthTypeBean> CREATOR = new Parcelable.Creator<UserAuthTypeBean>() {
        @Override
        public UserAuthTypeBean createFromParcel(Parcel source) {
            return new UserAuthTypeBean(source);
        }

        @Override
        public UserAuthTypeBean[] newArray(int size) {
            return new UserAuthTypeBean[size];
        }
    };

    public Integer getTypeCode() {
        return typeCode;
    }

    /**
     * Null name maps to "" for display; getTypeCode, in contrast, can return null.
     */
    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setChildType(List<UserAuthTypeBean> childType) {
        this.childType = childType;
    }
}
