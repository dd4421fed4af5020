/*
 * Carries one village record between Android components as a Parcelable: its area ids, type code,
 * town name and code, map coordinates, address and synopsis. writeToParcel and the Parcel
 * constructor must stay mirror images of each other. All six string getters turn null into "", so
 * callers can use the text without a null check.
 */
package com.pelbelix.service.model.other;

import android.os.Parcel;
import android.os.Parcelable;

public class VillageInfo implements Parcelable {
    /**
     * Builds an empty instance to be filled through the setters. Every int starts at 0 and every
     * string at null, which the getters report as "".
     */
    public VillageInfo(){}
    private int areaid;//行政区划Id
    private int villageType;
    private int pAreaid;

    private String upTownName;//所属乡镇名称
    private String townCode;
    private String townName;
    private String mapAxis;
    private String address;
    private String synopsis;

    /**
     * Fields are written in a fixed order that differs from the declaration order: areaid,
     * townCode, townName, mapAxis, address, villageType, synopsis, pAreaid, upTownName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.areaid);
        dest.writeString(this.townCode);
        dest.writeString(this.townName);
        dest.writeString(this.mapAxis);
        dest.writeString(this.address);
        dest.writeInt(this.villageType);
        dest.writeString(this.synopsis);
        dest.writeInt(this.pAreaid);
        dest.writeString(this.upTownName);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Adding or moving a
     * field on only one side shifts every later read onto the wrong value, so a new field must go
     * at the same position in both methods.
     */
    protected VillageInfo(Parcel in) {
        this.areaid = in.readInt();
        this.townCode = in.readString();
        this.townName = in.readString();
        this.mapAxis = in.readString();
        this.address = in.readString();
        this.villageType = in.readInt();
        this.synopsis = in.readString();
        this.pAreaid = in.readInt();
        this.upTownName = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances from a
     * parcel. newArray returns an array whose slots are all null.
     */
    public static final Creator<VillageInfo> CREATOR = new Creator<VillageInfo>() {
        @Override
        public VillageInfo createFromParcel(Parcel source) {
            return new VillageInfo(source);
        }

        @Override
        public VillageInfo[] newArray(int size) {
            return new VillageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public String getAddress() {
        return address==null?"":address;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getMapAxis() {
        return mapAxis==null?"":mapAxis;
    }

    public String getSynopsis() {
        return synopsis==null?"":synopsis;
    }

    public String getUpTownName() {
        return upTownName==null?"":upTownName;
    }

    public String getTownName() {
        return townName==null?"":townName;
    }

    public String getTownCode() {
        return townCode==null?"":townCode;
    }

    public int getVillageType() {
        return villageType;
    }

    public int getpAreaid() {
        return pAreaid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setUpTownName(String upTownName) {
        this.upTownName = upTownName;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setVillageType(int villageType) {
        this.villageType = villageType;
    }

    public void setpAreaid(int pAreaid) {
        this.pAreaid = pAreaid;
    }
}
