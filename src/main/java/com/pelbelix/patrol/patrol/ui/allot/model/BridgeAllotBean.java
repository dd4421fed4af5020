/*
 * Holds one bridge row of the allotment list and lets it move between Android components as a
 * Parcelable. writeToParcel, the protected Parcel constructor and readFromParcel all handle the
 * fifteen fields in the same order, and that order is the whole parcel format. Adding, removing or
 * reordering a field in one of them but not the others shifts every later read. The String getters
 * turn null into an empty string, while the Integer and Long getters return null unchanged, which
 * AllotUtils.isDanger and assignStatusColor both accept.
 */
package com.pelbelix.patrol.patrol.ui.allot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

/**
 * 桥梁分配页面数据模型
 */
@NotProguard
public class BridgeAllotBean implements Parcelable {
    /**
     * Refills an existing instance with the same reads as the Parcel constructor. The parcel must
     * be positioned at data written by writeToParcel, or every field after the mismatch gets the
     * wrong value.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.centerPile = source.readString();
        this.techStatus = source.readString();
        this.code = source.readString();
        this.townName = source.readString();
        this.assignUserName = source.readString();
        // Boxed numbers are read through readValue with a class loader, so a null written by
        // writeValue comes back as null instead of as a number.
        this.isAssign = (Integer)source.readValue(Integer.class.getClassLoader());
        this.isAssignStr = source.readString();
        this.dayTime = source.readString();
        this.nightTime = source.readString();
        this.oftenTime = source.readString();
        this.isDanger = (Integer)source.readValue(Integer.class.getClassLoader());
        this.isDangerStr = source.readString();
        this.areaid = (Long)source.readValue(Long.class.getClassLoader());
        this.id = (Long)source.readValue(Long.class.getClassLoader());
    }

    public BridgeAllotBean() {
    }

    private String name;

    /**
     * 中心桩号
     */
    private String centerPile;

    /**
     * Kept as text, unlike the integer codes; the adapter shows it as-is in the type column.
     */
    private String techStatus;

    /**
     * Shown together with townName on the second row line and matched against the search keyword.
     */
    private String code;

    /**
     * 乡镇名称
     */
    private String townName;

    /**
     * 分配人员
     */
    private String assignUserName;

    /**
     * 分配情况
     */
    private Integer isAssign;

    /**
     * 分配情况
     */
    private String isAssignStr;

    /**
     * Displayed text only; the adapter shows dayTime, nightTime and oftenTime without parsing
     * them.
     */
    private String dayTime;

    private String nightTime;

    private String oftenTime;

    /**
     * 是否危桥
     */
    private Integer isDanger;

    /**
     * 是否危桥
     */
    private String isDangerStr;

    private Long areaid;

    /**
     * 主键ID
     */
    private Long id;

    public void setName(String name) {
        this.name = name;
    }

    public void setCenterPile(String centerPile) {
        this.centerPile = centerPile;
    }

    public void setTechStatus(String techStatus) {
        this.techStatus = techStatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setAssignUserName(String assignUserName) {
        this.assignUserName = assignUserName;
    }

    public void setIsAssign(Integer isAssign) {
        this.isAssign = isAssign;
    }

    public void setIsAssignStr(String isAssignStr) {
        this.isAssignStr = isAssignStr;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setNightTime(String nightTime) {
        this.nightTime = nightTime;
    }

    public void setOftenTime(String oftenTime) {
        this.oftenTime = oftenTime;
    }

    public void setIsDanger(Integer isDanger) {
        this.isDanger = isDanger;
    }

    public void setIsDangerStr(String isDangerStr) {
        this.isDangerStr = isDangerStr;
    }

    public void setAreaid(Long areaid) {
        this.areaid = areaid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getCenterPile() {
        return centerPile == null ? "" : centerPile;
    }

    public String getTechStatus() {
        return techStatus == null ? "" : techStatus;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getTownName() {
        return townName == null ? "" : townName;
    }

    public String getAssignUserName() {
        return assignUserName == null ? "" : assignUserName;
    }

    /**
     * May be null, so callers must check before unboxing, as AllotUtils.assignStatusColor does.
     */
    public Integer getIsAssign() {
        return isAssign;
    }

    public String getIsAssignStr() {
        return isAssignStr == null ? "" : isAssignStr;
    }

    public String getDayTime() {
        return dayTime == null ? "" : dayTime;
    }

    public String getNightTime() {
        return nightTime == null ? "" : nightTime;
    }

    public String getOftenTime() {
        return oftenTime == null ? "" : oftenTime;
    }

    /**
     * May be null, and only the value 2 counts as dangerous in AllotUtils.isDanger.
     */
    public Integer getIsDanger() {
        return isDanger;
    }

    public String getIsDangerStr() {
        return isDangerStr == null ? "" : isDangerStr;
    }

    public Long getAreaid() {
        return areaid;
    }

    public Long getId() {
        return id;
    }

    /**
     * Called through CREATOR. The reads must follow writeToParcel's order exactly, because a
     * Parcel holds no field names.
     */
    protected BridgeAllotBean(Parcel in) {
        this.name = in.readString();
        this.centerPile = in.readString();
        this.techStatus = in.readString();
        this.code = in.readString();
        this.townName = in.readString();
        this.assignUserName = in.readString();
        this.isAssign = (Integer)in.readValue(Integer.class.getClassLoader());
        this.isAssignStr = in.readString();
        this.dayTime = in.readString();
        this.nightTime = in.readString();
        this.oftenTime = in.readString();
        this.isDanger = (Integer)in.readValue(Integer.class.getClassLoader());
        this.isDangerStr = in.readString();
        this.areaid = (Long)in.readValue(Long.class.getClassLoader());
        this.id = (Long)in.readValue(Long.class.getClassLoader());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go through writeString and the Integer and Long fields through writeValue, which
     * writes a type tag and also accepts null, so every field may be null here.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.centerPile);
        dest.writeString(this.techStatus);
        dest.writeString(this.code);
        dest.writeString(this.townName);
        dest.writeString(this.assignUserName);
        dest.writeValue(this.isAssign);
        dest.writeString(this.isAssignStr);
        dest.writeString(this.dayTime);
        dest.writeString(this.nightTime);
        dest.writeString(this.oftenTime);
        dest.writeValue(this.isDanger);
        dest.writeString(this.isDangerStr);
        dest.writeValue(this.areaid);
        dest.writeValue(this.id);
    }

    /**
     * Android's parceling calls createFromParcel to rebuild a bean from written data and newArray
     * when it needs a typed array of them.
     */
    public static final Creator<BridgeAllotBean> CREATOR = new Creator<BridgeAllotBean>() {
        @Override
        public BridgeAllotBean createFromParcel(Parcel source) {
            return new BridgeAllotBean(source);
        }

        @Override
        public BridgeAllotBean[] newArray(int size) {
            return new BridgeAllotBean[size];
        }
    };
}
