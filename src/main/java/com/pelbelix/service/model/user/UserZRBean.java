/*
 * Carries a user's display, dictionary, work code, area and grid identifiers, plus a distance
 * value and counts of road sections, bridges, tunnels, culverts and slope protections, and moves
 * them across Parcel boundaries. writeToParcel and the Parcel constructor must list the fourteen
 * fields in the same order. Strings go through writeString, and the boxed Long, Integer and Double
 * fields go through writeValue so that null survives the round trip. String getters return "" for
 * null, while numeric getters return the stored object, which may be null. The no-argument
 * constructor leaves every field null for callers to fill through setters.
 */
package com.pelbelix.service.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class UserZRBean implements Parcelable {

    private String displayName;
    private String dictName;
    private String dictId;
    private String workCode;
    private String areaName;
    /**
     * Boxed so that a missing value stays null and is not confused with 0; getParamAreaid and
     * getGrid pass that null on to callers.
     */
    private Long paramAreaid;
    private Long grid;
    private String gridCode;

    // gis三色带记录
    private Integer sectionCount;//路段年检数
    private Double sectionCountDistanceFormat;//路段公里数
    private Integer bridgeCount;//桥梁个数
    private Integer tunnelCount;//隧道个数
    private Integer culvertCount;//涵洞个数
    private Integer slopeCount;//坡面防护个数

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayName);
        dest.writeString(this.dictName);
        dest.writeString(this.dictId);
        dest.writeString(this.workCode);
        dest.writeString(this.areaName);
        // writeValue writes a type tag before the value, and for null only a null tag, so a null
        // area id is read back as null rather than 0.
        dest.writeValue(this.paramAreaid);
        dest.writeValue(this.grid);
        dest.writeString(this.gridCode);
        dest.writeValue(this.sectionCount);
        dest.writeValue(this.sectionCountDistanceFormat);
        dest.writeValue(this.bridgeCount);
        dest.writeValue(this.tunnelCount);
        dest.writeValue(this.culvertCount);
        dest.writeValue(this.slopeCount);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so inserting or moving one field in only one
     * of the two methods corrupts every field after it.
     */
    protected UserZRBean(Parcel in) {
        this.displayName = in.readString();
        this.dictName = in.readString();
        this.dictId = in.readString();
        this.workCode = in.readString();
        this.areaName = in.readString();
        // readValue rebuilds the boxed object named by the written tag; the cast to Long holds
        // only while the matching write stays writeValue of a Long.
        this.paramAreaid = (Long) in.readValue(Long.class.getClassLoader());
        this.grid = (Long) in.readValue(Long.class.getClassLoader());
        this.gridCode = in.readString();
        this.sectionCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // The Double cast depends on sectionCountDistanceFormat being written as a Double object;
        // a switch to writeDouble here would need readDouble on this side.
        this.sectionCountDistanceFormat = (Double) in.readValue(Double.class.getClassLoader());
        this.bridgeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tunnelCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.culvertCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.slopeCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<UserZRBean> CREATOR = new Creator<UserZRBean>() {
        @Override
        public UserZRBean createFromParcel(Parcel source) {
            return new UserZRBean(source);
        }

        @Override
        public UserZRBean[] newArray(int size) {
            return new UserZRBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAreaName() {
        return areaName==null?"":areaName;
    }

    /**
     * Returns the boxed count as stored, possibly null; assigning it to an int unboxes it and
     * throws NullPointerException when no count was set.
     */
    public Integer getBridgeCount() {
        return bridgeCount;
    }

    public Integer getCulvertCount() {
        return culvertCount;
    }

    public String getDictId() {
        return dictId==null?"":dictId;
    }

    public String getDictName() {
        return dictName==null?"":dictName;
    }

    public String getDisplayName() {
        return displayName==null?"":displayName;
    }

    public Long getGrid() {
        return grid;
    }

    public String getGridCode() {
        return gridCode==null?"":gridCode;
    }

    public Long getParamAreaid() {
        return paramAreaid;
    }

    public Integer getSectionCount() {
        return sectionCount;
    }

    /**
     * May return null when no distance was set, so callers should check before unboxing or
     * formatting.
     */
    public Double getSectionCountDistanceFormat() {
        return sectionCountDistanceFormat;
    }

    public Integer getSlopeCount() {
        return slopeCount;
    }

    public Integer getTunnelCount() {
        return tunnelCount;
    }

    public String getWorkCode() {
        return workCode==null?"":workCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBridgeCount(Integer bridgeCount) {
        this.bridgeCount = bridgeCount;
    }

    public void setCulvertCount(Integer culvertCount) {
        this.culvertCount = culvertCount;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGrid(Long grid) {
        this.grid = grid;
    }

    public void setGridCode(String gridCode) {
        this.gridCode = gridCode;
    }

    public void setParamAreaid(Long paramAreaid) {
        this.paramAreaid = paramAreaid;
    }

    public void setSectionCount(Integer sectionCount) {
        this.sectionCount = sectionCount;
    }

    public void setSectionCountDistanceFormat(Double sectionCountDistanceFormat) {
        this.sectionCountDistanceFormat = sectionCountDistanceFormat;
    }

    public void setSlopeCount(Integer slopeCount) {
        this.slopeCount = slopeCount;
    }

    public void setTunnelCount(Integer tunnelCount) {
        this.tunnelCount = tunnelCount;
    }

    public void setWorkCode(String workCode) {
        this.workCode = workCode;
    }

    /**
     * Leaves all fields null, so every String getter returns "" and every numeric getter returns
     * null until the setters run.
     */
    public UserZRBean() {
    }
}
