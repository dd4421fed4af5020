/*
 * Holds one per-user patrol statistics record: location codes, the user, a year-month key, a
 * status flag, and the inspection count, effective distance and duration, each kept both as a raw
 * Number and as a ready-made display string. The String getters turn null into an empty string so
 * views can bind them directly, while the Long, Number and Integer getters can still return null.
 * The record moves between Android components as a Parcelable. writeToParcel writes the fields in
 * a fixed order, and both the Parcel constructor used by CREATOR and readFromParcel read them back
 * in that same order. It also implements Serializable, so it can be passed by either mechanism.
 */
package com.pelbelix.patrol.patrol.ui.patrol.model.statistical;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class StatisticalZGYNewPatrol implements Serializable, Parcelable {
    private Long id;


    private Long createTime;

    private String remark;
    private Long provCode;
    private Long city;
    private Long areaid;
    private Long townid;

    private Long villageid;

    private Long paramAreaid;
    private String areaName;

    private Long userId;
    private String displayName;
    private Number totalInspect;//巡检次数
    private String totalInspectStr;
    private Number effeDistance;//有效公里
    private String effeDistanceStr;
    private Number duration;//有效时长
    private String durationStr;
    private String resultInfo;
    private String yearMonthKey;
    private Integer status;  //  已完成: 1


    /**
     * Builds an empty record whose fields all start as null and are filled in through the setters.
     */
    public StatisticalZGYNewPatrol() {
    }


    public Long getId() {
        return id;
    }

    public Long getProvCode() {
        return provCode;
    }

    public Long getCity() {
        return city;
    }

    public Long getAreaid() {
        return areaid;
    }

    public Long getTownid() {
        return townid;
    }

    public Long getVillageid() {
        return villageid;
    }

    public Long getParamAreaid() {
        return paramAreaid;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        // Null becomes an empty string here and in the other String getters, so callers can bind
        // or concatenate without a null check; setRemark(null) therefore reads back as "".
        return remark == null ? "" : remark;
    }

    public Long getUserId() {
        return userId;
    }


    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    /**
     * May return null, and the concrete Number subclass is whatever was set or deserialized, so
     * read it through intValue or doubleValue rather than casting to a specific type.
     */
    public Number getTotalInspect() {
        return totalInspect;
    }

    public String getTotalInspectStr() {
        return totalInspectStr == null ? "" : totalInspectStr;
    }

    public Number getEffeDistance() {
        return effeDistance;
    }

    public String getEffeDistanceStr() {
        return effeDistanceStr == null ? "" : effeDistanceStr;
    }

    public Number getDuration() {
        return duration;
    }

    public String getDurationStr() {
        return durationStr == null ? "" : durationStr;
    }

    public String getYearMonthKey() {
        return yearMonthKey == null ? "" : yearMonthKey;
    }



    public Integer getStatus() {
        return status;
    }

    public boolean isComplete() {
        // The null check must come first because comparing the boxed Integer with 1 unboxes it,
        // and a null status would then throw NullPointerException. Any value other than 1,
        // including null, counts as not complete.
        return getStatus() != null && getStatus() == 1;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public String getResultInfo() {
        return resultInfo == null ? "" : resultInfo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProvCode(Long provCode) {
        this.provCode = provCode;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public void setAreaid(Long areaid) {
        this.areaid = areaid;
    }

    public void setTownid(Long townid) {
        this.townid = townid;
    }

    public void setVillageid(Long villageid) {
        this.villageid = villageid;
    }

    public void setParamAreaid(Long paramAreaid) {
        this.paramAreaid = paramAreaid;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setUserId(Long userId) {
        this.userId = userId;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTotalInspect(Number totalInspect) {
        this.totalInspect = totalInspect;
    }

    public void setTotalInspectStr(String totalInspectStr) {
        this.totalInspectStr = totalInspectStr;
    }

    public void setEffeDistance(Number effeDistance) {
        this.effeDistance = effeDistance;
    }

    public void setEffeDistanceStr(String effeDistanceStr) {
        this.effeDistanceStr = effeDistanceStr;
    }

    public void setDuration(Number duration) {
        this.duration = duration;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public void setYearMonthKey(String yearMonthKey) {
        this.yearMonthKey = yearMonthKey;
    }


    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }


    /**
     * Refills an existing instance rather than creating one. It must read the same fields, in the
     * same order and with the same Parcel calls, as writeToParcel and the Parcel constructor;
     * otherwise every later field is read from the wrong position.
     */
    public void readFromParcel(Parcel source) {
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.createTime = (Long) source.readValue(Long.class.getClassLoader());
        this.remark = source.readString();
        this.provCode = (Long) source.readValue(Long.class.getClassLoader());
        this.city = (Long) source.readValue(Long.class.getClassLoader());
        this.areaid = (Long) source.readValue(Long.class.getClassLoader());
        this.townid = (Long) source.readValue(Long.class.getClassLoader());
        this.villageid = (Long) source.readValue(Long.class.getClassLoader());
        this.paramAreaid = (Long) source.readValue(Long.class.getClassLoader());
        this.areaName = source.readString();
        this.userId = (Long) source.readValue(Long.class.getClassLoader());
        this.displayName = source.readString();
        this.totalInspect = (Number) source.readSerializable();
        this.totalInspectStr = source.readString();
        this.effeDistance = (Number) source.readSerializable();
        this.effeDistanceStr = source.readString();
        this.duration = (Number) source.readSerializable();
        this.durationStr = source.readString();
        this.resultInfo = source.readString();
        this.yearMonthKey = source.readString();
        this.status = (Integer) source.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Long and Integer fields because it stores a type tag
        // along with the value, so a null id or status survives the round trip, which writeLong or
        // writeInt could not do.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeString(this.remark);
        dest.writeValue(this.provCode);
        dest.writeValue(this.city);
        dest.writeValue(this.areaid);
        dest.writeValue(this.townid);
        dest.writeValue(this.villageid);
        dest.writeValue(this.paramAreaid);
        dest.writeString(this.areaName);
        dest.writeValue(this.userId);
        dest.writeString(this.displayName);
        // Number has no dedicated Parcel method, so the three Number fields go through Java
        // serialization; the reader casts the result back to Number, which keeps the subclass that
        // was written, such as Integer or Double.
        dest.writeSerializable(this.totalInspect);
        dest.writeString(this.totalInspectStr);
        dest.writeSerializable(this.effeDistance);
        dest.writeString(this.effeDistanceStr);
        dest.writeSerializable(this.duration);
        dest.writeString(this.durationStr);
        dest.writeString(this.resultInfo);
        dest.writeString(this.yearMonthKey);
        dest.writeValue(this.status);
    }

    /**
     * Called through CREATOR and reads the fields in exactly the order writeToParcel wrote them.
     * Adding a field means inserting it at the same position here, in readFromParcel and in
     * writeToParcel.
     */
    protected StatisticalZGYNewPatrol(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.remark = in.readString();
        this.provCode = (Long) in.readValue(Long.class.getClassLoader());
        this.city = (Long) in.readValue(Long.class.getClassLoader());
        this.areaid = (Long) in.readValue(Long.class.getClassLoader());
        this.townid = (Long) in.readValue(Long.class.getClassLoader());
        this.villageid = (Long) in.readValue(Long.class.getClassLoader());
        this.paramAreaid = (Long) in.readValue(Long.class.getClassLoader());
        this.areaName = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.displayName = in.readString();
        this.totalInspect = (Number) in.readSerializable();
        this.totalInspectStr = in.readString();
        this.effeDistance = (Number) in.readSerializable();
        this.effeDistanceStr = in.readString();
        this.duration = (Number) in.readSerializable();
        this.durationStr = in.readString();
        this.resultInfo = in.readString();
        this.yearMonthKey = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }


    /**
     * Required by the Parcelable contract: createFromParcel rebuilds a single record from a
     * parcel, and newArray allocates a typed array when an array of these records is unparceled.
     */
    public static final Parcelable.Creator<StatisticalZGYNewPatrol> CREATOR = new Parcelable.Creator<StatisticalZGYNewPatrol>() {
        @Override
        public StatisticalZGYNewPatrol createFromParcel(Parcel source) {
            return new StatisticalZGYNewPatrol(source);
        }

        @Override
        public StatisticalZGYNewPatrol[] newArray(int size) {
            return new StatisticalZGYNewPatrol[size];
        }
    };
}
