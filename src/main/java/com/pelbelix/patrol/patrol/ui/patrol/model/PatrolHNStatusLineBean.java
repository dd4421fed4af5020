/*
 * Describes one patrol route (name, code, last patrol time and road type) together with the status
 * of its road sections as PatrolHNStatusRoadBean items, and moves it through a Parcel. The
 * sections are written with writeTypedList and rebuilt with createTypedArrayList through the
 * section class's CREATOR, so that class's own field order is part of this format too. The getters
 * turn null strings and a null section list into empty values, while lastTime stays a nullable
 * Long.
 */
package com.pelbelix.patrol.patrol.ui.patrol.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class PatrolHNStatusLineBean implements Parcelable {

    private String name;//路线名称
    private String code;//编号
    private Long lastTime;//最近巡查时间
    private List<PatrolHNStatusRoadBean> statusVOS;//路段状态数据
    private String roadType;//道路类型
    private String roadTypeName;//道路类型名称

    /**
     * Returns a new empty list when statusVOS is null; that list is not stored, so use
     * setStatusVOS to attach sections.
     */
    public List<PatrolHNStatusRoadBean> getStatusVOS() {
        return statusVOS == null ? new ArrayList<>() : statusVOS;
    }

    /**
     * Must follow writeToParcel's order (name, code, lastTime, sections, roadType, roadTypeName)
     * and match the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.code = source.readString();
        // lastTime is a boxed Long read with readValue, so a null time written by writeValue comes
        // back as null.
        this.lastTime = (Long) source.readValue(Long.class.getClassLoader());
        // Each element is built by PatrolHNStatusRoadBean.CREATOR, so the bytes must match that
        // class's writeToParcel order.
        this.statusVOS = source.createTypedArrayList(PatrolHNStatusRoadBean.CREATOR);
        this.roadType = source.readString();
        this.roadTypeName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeValue(this.lastTime);
        // writeTypedList calls each section's own writeToParcel, which nests that class's format
        // inside this one.
        dest.writeTypedList(this.statusVOS);
        dest.writeString(this.roadType);
        dest.writeString(this.roadTypeName);
    }

    public PatrolHNStatusLineBean() {
    }


    /**
     * Used by CREATOR; keep it in step with readFromParcel and writeToParcel.
     */
    protected PatrolHNStatusLineBean(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.lastTime = (Long) in.readValue(Long.class.getClassLoader());
        this.statusVOS = in.createTypedArrayList(PatrolHNStatusRoadBean.CREATOR);
        this.roadType = in.readString();
        this.roadTypeName = in.readString();
    }

    public static final Creator<PatrolHNStatusLineBean> CREATOR = new Creator<PatrolHNStatusLineBean>() {
        @Override
        public PatrolHNStatusLineBean createFromParcel(Parcel source) {
            return new PatrolHNStatusLineBean(source);
        }

        @Override
        public PatrolHNStatusLineBean[] newArray(int size) {
            return new PatrolHNStatusLineBean[size];
        }
    };

    public String getCode() {
        return code == null ? "" : code;
    }

    /**
     * May return null, so check it before unboxing or formatting it as a time.
     */
    public Long getLastTime() {
        return lastTime;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getRoadType() {
        return roadType == null ? "" : roadType;
    }

    public String getRoadTypeName() {
        return roadTypeName == null ? "" : roadTypeName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoadType(String roadType) {
        this.roadType = roadType;
    }

    public void setRoadTypeName(String roadTypeName) {
        this.roadTypeName = roadTypeName;
    }

    public void setStatusVOS(List<PatrolHNStatusRoadBean> statusVOS) {
        this.statusVOS = statusVOS;
    }
}
