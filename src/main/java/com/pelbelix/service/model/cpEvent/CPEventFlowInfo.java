/*
 * Represents one handling record with a handler id and name plus six further strings, and
 * implements Parcelable so it can pass through an Android Parcel. writeToParcel fixes the field
 * order, and both the Parcel constructor used by CREATOR and readFromParcel read back in that same
 * order.
 */
package com.pelbelix.service.model.cpEvent;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class CPEventFlowInfo implements Parcelable {
    //Parcelable
    public static final Parcelable.Creator<CPEventFlowInfo> CREATOR
            = new Parcelable.Creator<CPEventFlowInfo>() {
        public CPEventFlowInfo createFromParcel(Parcel in) {
            return new CPEventFlowInfo(in);
        }

        public CPEventFlowInfo[] newArray(int size) {
            return new CPEventFlowInfo[size];
        }
    };

    /**
     * Refills an existing instance from a parcel; it must read in the exact order writeToParcel
     * wrote, or every later value comes from the wrong position.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        time = in.readString();
        opinion = in.readString();
        measure = in.readString();
        picture = in.readString();
        remark = in.readString();
        propose = in.readString();
    }

    /**
     * This order is the wire format: one int, then userName, time, opinion, measure, picture,
     * remark, propose. Adding a field means changing this method, the Parcel constructor and
     * readFromParcel together.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(userId);
        out.writeString(userName);
        out.writeString(time);
        out.writeString(opinion);
        out.writeString(measure);
        out.writeString(picture);
        out.writeString(remark);
        out.writeString(propose);
    }

    protected CPEventFlowInfo(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        time = in.readString();
        opinion = in.readString();
        measure = in.readString();
        picture = in.readString();
        remark = in.readString();
        propose = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CPEventFlowInfo() {

    }

    private int userId;//处理人ID

    private String userName;//处理人名称

    private String time;//处理时间

    private String opinion;//处理意见

    private String measure;//处理措施

    private String picture;//现场照片

    private String remark;//备注

    private String propose;

    /**
     * A null field, whether never set or read back as null from a parcel, comes out as "", so
     * callers can use the result without a null check.
     */
    public String getMeasure() {
        return measure == null ? "" : measure;
    }

    public String getOpinion() {
        return opinion == null ? "" : opinion;
    }

    public String getPicture() {
        return picture == null ? "" : picture;
    }

    public String getPropose() {
        return propose == null ? "" : propose;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPropose(String propose) {
        this.propose = propose;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
