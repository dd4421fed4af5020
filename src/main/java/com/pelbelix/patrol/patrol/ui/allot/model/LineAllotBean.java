/*
 * Holds one route section row of the allotment list and parcels it for passing between Android
 * components. The twenty fields are written by writeToParcel and read back by both the protected
 * Parcel constructor and readFromParcel in one shared order. That order is the only thing that
 * lines values up, so any field change must be made in all three places at the same position.
 * String getters return "" for null, so the adapter can concatenate them directly. The Integer and
 * Long getters may return null, and AllotUtils.assignStatusColor handles a null assignment code.
 */
package com.pelbelix.patrol.patrol.ui.allot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

/**
 * 路线分配页面数据模型
 */
@NotProguard
public class LineAllotBean implements Parcelable {
    /**
     * Reloads this instance from a parcel with the same sequence as the Parcel constructor. The
     * parcel must start at data produced by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.startPosition = source.readString();
        this.endPosition = source.readString();
        this.startPile = source.readString();
        this.startPileStr = source.readString();
        this.endPile = source.readString();
        this.endPileStr = source.readString();
        this.rdPathName = source.readString();
        this.rdPathCode = source.readString();
        this.assignUserName = source.readString();
        // readValue with the Integer class loader returns null when null was written, so the field
        // stays nullable across parceling.
        this.isAssign = (Integer)source.readValue(Integer.class.getClassLoader());
        this.isAssignStr = source.readString();
        this.dayTime = source.readString();
        this.nightTime = source.readString();
        this.oftenTime = source.readString();
        this.roadTypeName = source.readString();
        this.sectionCode = source.readString();
        this.isNomaint = (Integer)source.readValue(Integer.class.getClassLoader());
        this.isNomaintStr = source.readString();
        this.areaid = (Long)source.readValue(Long.class.getClassLoader());
        this.id = (Long)source.readValue(Long.class.getClassLoader());
    }

    /**
     * No-argument constructor, so an instance can be created empty and filled through the setters.
     */
    public LineAllotBean(){}

    /**
     * 起点位置
     */
    private String startPosition;

    /**
     * 终点位置
     */
    private String endPosition;

    /**
     * 起点桩号
     */
    private String startPile;

    /**
     * Parceled right after startPile; the adapter's name line reads startPile, not this field.
     */
    private String startPileStr;

    /**
     * 终点桩号
     */
    private String endPile;

    /**
     * Parceled right after endPile; like startPileStr, it is read back through a getter that turns
     * null into "".
     */
    private String endPileStr;

    /**
     * Shown with rdPathCode as "name(code)" in the route column.
     */
    private String rdPathName;

    private String rdPathCode;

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
     * dayTime, nightTime and oftenTime are shown as plain text in three separate columns.
     */
    private String dayTime;

    private String nightTime;

    private String oftenTime;

    /**
     * 路线类型
     */
    private String roadTypeName;

    /**
     * 路段编码
     */
    private String sectionCode;

    /**
     * Nullable code parceled with writeValue, like isAssign. Its getter returns it unchanged,
     * including null.
     */
    private Integer isNomaint;

    private String isNomaintStr;

    /**
     * Nullable, parceled with writeValue and returned by getAreaid without a null default.
     */
    private Long areaid;

    /**
     * 主键ID
     */
    private Long id;

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setStartPile(String startPile) {
        this.startPile = startPile;
    }

    public void setStartPileStr(String startPileStr) {
        this.startPileStr = startPileStr;
    }

    public void setEndPile(String endPile) {
        this.endPile = endPile;
    }

    public void setEndPileStr(String endPileStr) {
        this.endPileStr = endPileStr;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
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

    public void setRoadTypeName(String roadTypeName) {
        this.roadTypeName = roadTypeName;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setIsNomaint(Integer isNomaint) {
        this.isNomaint = isNomaint;
    }

    public void setIsNomaintStr(String isNomaintStr) {
        this.isNomaintStr = isNomaintStr;
    }

    public void setAreaid(Long areaid) {
        this.areaid = areaid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    public String getStartPile() {
        return startPile == null ? "" : startPile;
    }

    public String getStartPileStr() {
        return startPileStr == null ? "" : startPileStr;
    }

    public String getEndPile() {
        return endPile == null ? "" : endPile;
    }

    public String getEndPileStr() {
        return endPileStr == null ? "" : endPileStr;
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getAssignUserName() {
        return assignUserName == null ? "" : assignUserName;
    }

    /**
     * May be null, and callers must check before unboxing, as AllotUtils.assignStatusColor does.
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

    public String getRoadTypeName() {
        return roadTypeName == null ? "" : roadTypeName;
    }

    public String getSectionCode() {
        return sectionCode == null ? "" : sectionCode;
    }

    /**
     * Returns null unchanged, unlike the String getters.
     */
    public Integer getIsNomaint() {
        return isNomaint;
    }

    public String getIsNomaintStr() {
        return isNomaintStr == null ? "" : isNomaintStr;
    }

    public Long getAreaid() {
        return areaid;
    }

    public Long getId() {
        return id;
    }

    /**
     * Used by CREATOR. Each read must match the position of the same field in writeToParcel, or
     * later fields receive shifted values.
     */
    protected LineAllotBean(Parcel in) {
        this.startPosition = in.readString();
        this.endPosition = in.readString();
        this.startPile = in.readString();
        this.startPileStr = in.readString();
        this.endPile = in.readString();
        this.endPileStr = in.readString();
        this.rdPathName = in.readString();
        this.rdPathCode = in.readString();
        this.assignUserName = in.readString();
        this.isAssign = (Integer)in.readValue(Integer.class.getClassLoader());
        this.isAssignStr = in.readString();
        this.dayTime = in.readString();
        this.nightTime = in.readString();
        this.oftenTime = in.readString();
        this.roadTypeName = in.readString();
        this.sectionCode = in.readString();
        this.isNomaint = (Integer)in.readValue(Integer.class.getClassLoader());
        this.isNomaintStr = in.readString();
        this.areaid = (Long)in.readValue(Long.class.getClassLoader());
        this.id = (Long)in.readValue(Long.class.getClassLoader());
    }

    /**
     * Returns 0 because the bean holds only strings and boxed numbers, none of them file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout that both readers expect. Nullable numbers use
     * writeValue and text uses writeString.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startPosition);
        dest.writeString(this.endPosition);
        dest.writeString(this.startPile);
        dest.writeString(this.startPileStr);
        dest.writeString(this.endPile);
        dest.writeString(this.endPileStr);
        dest.writeString(this.rdPathName);
        dest.writeString(this.rdPathCode);
        dest.writeString(this.assignUserName);
        dest.writeValue(this.isAssign);
        dest.writeString(this.isAssignStr);
        dest.writeString(this.dayTime);
        dest.writeString(this.nightTime);
        dest.writeString(this.oftenTime);
        dest.writeString(this.roadTypeName);
        dest.writeString(this.sectionCode);
        // isNomaint is written between sectionCode and isNomaintStr, and both readers read it at
        // that same point.
        dest.writeValue(this.isNomaint);
        dest.writeString(this.isNomaintStr);
        dest.writeValue(this.areaid);
        dest.writeValue(this.id);
    }

    /**
     * Android's parceling uses createFromParcel to rebuild a bean and newArray to size typed
     * arrays when a list of beans is unparceled.
     */
    public static final Creator<LineAllotBean> CREATOR = new Creator<LineAllotBean>() {
        @Override
        public LineAllotBean createFromParcel(Parcel source) {
            return new LineAllotBean(source);
        }

        @Override
        public LineAllotBean[] newArray(int size) {
            return new LineAllotBean[size];
        }
    };
}
