/*
 * Carries one user selection item through a Parcel: name, id, auth type, a parent name, a selected
 * flag and a nested list of the same type, so a whole tree can be passed at once. writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same order, or every later
 * value is read from the wrong position.
 */
package com.pelbelix.service.model.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CuringSelectBean implements Parcelable {

    private String pName;
    private String username;
    private int userId;
    private int userAuthType;
    private List<CuringSelectBean> list;


    private boolean isSelect;

    public CuringSelectBean(String username, int userId) {
        this.username = username;
        this.userId = userId;
    }

    public List<CuringSelectBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<CuringSelectBean> list) {
        this.list = list;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getUserAuthType() {
        return userAuthType;
    }

    public void setUserAuthType(int userAuthType) {
        this.userAuthType = userAuthType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is pName, username, userId, userAuthType, list, isSelect, and the
        // reading constructor mirrors it.
        dest.writeString(this.pName);
        dest.writeString(this.username);
        dest.writeInt(this.userId);
        dest.writeInt(this.userAuthType);
        // Each child is written through its own writeToParcel, so the tree is flattened
        // recursively. A null list is written as a marker and read back as null, which getList
        // turns into an empty list.
        dest.writeTypedList(this.list);
        // The flag travels as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public CuringSelectBean() {
    }

    protected CuringSelectBean(Parcel in) {
        this.pName = in.readString();
        this.username = in.readString();
        this.userId = in.readInt();
        this.userAuthType = in.readInt();
        this.list = in.createTypedArrayList(CuringSelectBean.CREATOR);
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CuringSelectBean> CREATOR = new Creator<CuringSelectBean>() {
        @Override
        public CuringSelectBean createFromParcel(Parcel source) {
            return new CuringSelectBean(source);
        }

        @Override
        public CuringSelectBean[] newArray(int size) {
            return new CuringSelectBean[size];
        }
    };

    public String getpName() {
        return pName == null ? "" : pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
