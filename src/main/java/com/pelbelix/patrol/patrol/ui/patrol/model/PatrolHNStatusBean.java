/*
 * Carries one road type's spot-patrol progress (completed and required counts, a completion rate
 * string and its PatrolRoadLine list) between Android components through a Parcel. writeToParcel,
 * readFromParcel and the Parcel constructor all use the same field order: road type name, road
 * type, the two counts, the rate, the list, then the select flag as one byte. The String and list
 * getters turn null into empty values, while the two Integer counts are returned as stored and may
 * be null.
 */
package com.pelbelix.patrol.patrol.ui.patrol.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class PatrolHNStatusBean implements Parcelable {

    private Integer compleStandardCount;//已抽巡数量
    private String completeRate;//路线抽巡完成率
    private Integer needStandardCount;//应抽巡数量
    private String roadType;//道路类型
    private String roadTypeName;//道路类型名称
    private List<PatrolRoadLine> list;//抽巡路线数据
    private boolean select;

    /**
     * A null list yields a new empty ArrayList that is not stored, so items added to the returned
     * list are lost; attach data with setList.
     */
    public List<PatrolRoadLine> getList(){
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Refills an existing instance and must read exactly as the Parcel constructor does, in
     * writeToParcel's order, or every later field is misread.
     */
    public void readFromParcel(Parcel source) {
        this.roadTypeName = source.readString();
        this.roadType = source.readString();
        // The counts are boxed Integers, so readValue/writeValue are used; they carry a type tag
        // that lets a null count survive the round trip.
        this.compleStandardCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.needStandardCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.completeRate = source.readString();
        // A fresh list is assigned before readList fills it, so any earlier list is dropped and
        // the field is never null after reading.
        this.list = new ArrayList<PatrolRoadLine>();
        source.readList(this.list, PatrolRoadLine.class.getClassLoader());
        // select travels as a single byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        this.select = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roadTypeName);
        dest.writeString(this.roadType);
        dest.writeValue(this.compleStandardCount);
        dest.writeValue(this.needStandardCount);
        dest.writeString(this.completeRate);
        dest.writeList(this.list);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public PatrolHNStatusBean() {
    }

    /**
     * Used by CREATOR; it duplicates readFromParcel, so a change to the field order must be made
     * in both places and in writeToParcel.
     */
    protected PatrolHNStatusBean(Parcel in) {
        this.roadTypeName = in.readString();
        this.roadType = in.readString();
        this.compleStandardCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.needStandardCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.completeRate = in.readString();
        this.list = new ArrayList<PatrolRoadLine>();
        in.readList(this.list, PatrolRoadLine.class.getClassLoader());
        this.select = in.readByte() != 0;
    }

    public static final Creator<PatrolHNStatusBean> CREATOR = new Creator<PatrolHNStatusBean>() {
        @Override
        public PatrolHNStatusBean createFromParcel(Parcel source) {
            return new PatrolHNStatusBean(source);
        }

        @Override
        public PatrolHNStatusBean[] newArray(int size) {
            return new PatrolHNStatusBean[size];
        }
    };

    /**
     * Unlike the String getters this may return null, so check it before unboxing into an int.
     */
    public Integer getCompleStandardCount() {
        return compleStandardCount;
    }

    public String getCompleteRate() {
        return completeRate == null ? "" : completeRate;
    }

    public Integer getNeedStandardCount() {
        return needStandardCount;
    }

    public String getRoadType() {
        return roadType == null ? "" : roadType;
    }

    public String getRoadTypeName() {
        return roadTypeName == null ? "" : roadTypeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCompleStandardCount(Integer compleStandardCount) {
        this.compleStandardCount = compleStandardCount;
    }

    public void setCompleteRate(String completeRate) {
        this.completeRate = completeRate;
    }

    public void setList(List<PatrolRoadLine> list) {
        this.list = list;
    }

    public void setNeedStandardCount(Integer needStandardCount) {
        this.needStandardCount = needStandardCount;
    }

    public void setRoadType(String roadType) {
        this.roadType = roadType;
    }

    public void setRoadTypeName(String roadTypeName) {
        this.roadTypeName = roadTypeName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
