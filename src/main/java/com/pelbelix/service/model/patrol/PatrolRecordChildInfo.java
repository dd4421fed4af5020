/*
 * Carries one sub-route of a patrol record: its raw and effective coordinate strings, distances,
 * timing, upload status and the road sections it covers. It is filled through chained setters that
 * each return this, read through getters that turn null strings and a null list into empty values,
 * and moved between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order, since Parcel data carries no field names.
 */
package com.pelbelix.service.model.patrol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatrolRecordChildInfo implements Parcelable {
    private int id;
    private int rdSectionId;
    private String mapAxis; // 子路线坐标
    private String effeMapAxis; // 有效子路线坐标
    private int distance;
    private int effeDistance;
    private int duration;
    /**
     * distanceRate and inspectSpeeding are doubles set directly by callers; nothing here derives
     * them from distance or duration.
     */
    private double distanceRate;
    private double inspectSpeeding; // 平均速度
    private String rdPathCode;
    private String rdSectionCode;
    private int standard; // 是否符合标准
    private int provStatu; // 数据上传状态 1成功
    private String latlnghitpercent; // gps命中率
    private long startTime;
    private long createTime;
    private List<PatrolRoad> rdSectionList;

    public PatrolRecordChildInfo() {

    }

    public int getId() {
        return id;
    }

    public int getRdSectionId() {
        return rdSectionId;
    }

    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public String getEffeMapAxis() {
        return effeMapAxis == null ? "" : effeMapAxis;
    }

    public int getDistance() {
        return distance;
    }

    public int getEffeDistance() {
        return effeDistance;
    }

    public int getDuration() {
        return duration;
    }

    public double getDistanceRate() {
        return distanceRate;
    }

    public double getInspectSpeeding() {
        return inspectSpeeding;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdSectionCode() {
        return rdSectionCode == null ? "" : rdSectionCode;
    }

    public int getStandard() {
        return standard;
    }

    public int getProvStatu() {
        return provStatu;
    }

    /**
     * True only when provStatu is exactly 1; 0 or any other code gives false.
     */
    public boolean isProvStatu() {
        return 1 == getProvStatu();
    }

    public String getLatlnghitpercent() {
        return latlnghitpercent == null ? "" : latlnghitpercent;
    }

    /**
     * A null list yields a fresh empty list on each call, so items added to that result are not
     * kept in this object; set a list first with setRdSectionList to build one up.
     */
    public List<PatrolRoad> getRdSectionList() {
        return rdSectionList == null ? new ArrayList<>() : rdSectionList;
    }

    /**
     * Returns the first section when the list holds any, for example the first of three; a null or
     * empty list gives null, so callers must check the result.
     */
    public PatrolRoad getRdSectionInfo() {
        if (rdSectionList != null && !rdSectionList.isEmpty()) {
            return rdSectionList.get(0);
        } else {
            return null;
        }
    }

    public long getStartTime() {
        return startTime;
    }


    public long getCreateTime() {
        return createTime;
    }


    /**
     * Setters return this so a child record can be built in one chain, such as new
     * PatrolRecordChildInfo().setId(1).setDistance(500).
     */
    public PatrolRecordChildInfo setId(int id) {
        this.id = id;
        return this;
    }

    public PatrolRecordChildInfo setRdSectionId(int rdSectionId) {
        this.rdSectionId = rdSectionId;
        return this;
    }

    public PatrolRecordChildInfo setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
        return this;
    }

    public PatrolRecordChildInfo setEffeMapAxis(String effeMapAxis) {
        this.effeMapAxis = effeMapAxis;
        return this;
    }

    public PatrolRecordChildInfo setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public PatrolRecordChildInfo setEffeDistance(int effeDistance) {
        this.effeDistance = effeDistance;
        return this;
    }

    public PatrolRecordChildInfo setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public PatrolRecordChildInfo setDistanceRate(double distanceRate) {
        this.distanceRate = distanceRate;
        return this;
    }

    public PatrolRecordChildInfo setInspectSpeeding(double inspectSpeeding) {
        this.inspectSpeeding = inspectSpeeding;
        return this;
    }

    public PatrolRecordChildInfo setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
        return this;
    }

    public PatrolRecordChildInfo setRdSectionCode(String rdSectionCode) {
        this.rdSectionCode = rdSectionCode;
        return this;
    }

    public PatrolRecordChildInfo setStandard(int standard) {
        this.standard = standard;
        return this;
    }

    public PatrolRecordChildInfo setProvStatu(int provStatu) {
        this.provStatu = provStatu;
        return this;
    }

    public PatrolRecordChildInfo setLatlnghitpercent(String latlnghitpercent) {
        this.latlnghitpercent = latlnghitpercent;
        return this;
    }

    public PatrolRecordChildInfo setRdSectionList(List<PatrolRoad> rdSectionList) {
        this.rdSectionList = rdSectionList;
        return this;
    }

    public PatrolRecordChildInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }


    public PatrolRecordChildInfo setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; adding,
     * removing or reordering a field here without the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.rdSectionId);
        dest.writeString(this.mapAxis);
        dest.writeString(this.effeMapAxis);
        dest.writeInt(this.distance);
        dest.writeInt(this.effeDistance);
        dest.writeInt(this.duration);
        dest.writeDouble(this.distanceRate);
        dest.writeDouble(this.inspectSpeeding);
        dest.writeString(this.rdPathCode);
        dest.writeString(this.rdSectionCode);
        dest.writeInt(this.standard);
        dest.writeInt(this.provStatu);
        dest.writeString(this.latlnghitpercent);
        dest.writeLong(this.startTime);
        dest.writeLong(this.createTime);
        // writeList stores each element with its own type marker, and a null list is written as a
        // length of -1.
        dest.writeList(this.rdSectionList);
    }

    protected PatrolRecordChildInfo(Parcel in) {
        this.id = in.readInt();
        this.rdSectionId = in.readInt();
        this.mapAxis = in.readString();
        this.effeMapAxis = in.readString();
        this.distance = in.readInt();
        this.effeDistance = in.readInt();
        this.duration = in.readInt();
        this.distanceRate = in.readDouble();
        this.inspectSpeeding = in.readDouble();
        this.rdPathCode = in.readString();
        this.rdSectionCode = in.readString();
        this.standard = in.readInt();
        this.provStatu = in.readInt();
        this.latlnghitpercent = in.readString();
        this.startTime = in.readLong();
        this.createTime = in.readLong();
        // A fresh list is made before readList fills it, so after a round trip rdSectionList is
        // never null: a list written as null comes back empty, and getRdSectionInfo still returns
        // null for it.
        this.rdSectionList = new ArrayList<PatrolRoad>();
        // The class loader of PatrolRoad is passed so readList can rebuild the section elements.
        in.readList(this.rdSectionList, PatrolRoad.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild instances, including arrays through newArray.
     */
    public static final Creator<PatrolRecordChildInfo> CREATOR = new Creator<PatrolRecordChildInfo>() {
        @Override
        public PatrolRecordChildInfo createFromParcel(Parcel source) {
            return new PatrolRecordChildInfo(source);
        }

        @Override
        public PatrolRecordChildInfo[] newArray(int size) {
            return new PatrolRecordChildInfo[size];
        }
    };
}
