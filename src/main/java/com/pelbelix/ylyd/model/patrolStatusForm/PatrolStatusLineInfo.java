/*
 * Describes one road segment inspected within a patrol record: the path name and code, start and
 * end pile strings, and the id of the owning record. It is a Parcelable and can travel inside
 * PatrolStatusInfo's typed list. Its String getters return "" for null, which PatrolStatusInfo
 * relies on when it joins path names and checks whether both piles are present.
 */
package com.pelbelix.ylyd.model.patrolStatusForm;

import android.os.Parcel;
import android.os.Parcelable;

public class PatrolStatusLineInfo implements Parcelable {

    private int id;
    /**
     * Holds the id of the PatrolStatusInfo record this line belongs to.
     */
    private int inspectRecordId;// -- 巡查ID
    private String rdPathName;
    private String rdPathCode;
    /**
     * The piles are stored as strings, but PatrolStatusInfo.getPileSplice parses them as integers
     * before formatting them.
     */
    private String startPile;
    private String endPile;

    public PatrolStatusLineInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.inspectRecordId);
        dest.writeString(this.rdPathName);
        dest.writeString(this.rdPathCode);
        dest.writeString(this.startPile);
        dest.writeString(this.endPile);
    }

    protected PatrolStatusLineInfo(Parcel in) {
        this.id = in.readInt();
        this.inspectRecordId = in.readInt();
        this.rdPathName = in.readString();
        this.rdPathCode = in.readString();
        this.startPile = in.readString();
        this.endPile = in.readString();
    }

    public static final Parcelable.Creator<PatrolStatusLineInfo> CREATOR = new Parcelable.Creator<PatrolStatusLineInfo>() {
        @Override
        public PatrolStatusLineInfo createFromParcel(Parcel source) {
            return new PatrolStatusLineInfo(source);
        }

        @Override
        public PatrolStatusLineInfo[] newArray(int size) {
            return new PatrolStatusLineInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInspectRecordId() {
        return inspectRecordId;
    }

    public void setInspectRecordId(int inspectRecordId) {
        this.inspectRecordId = inspectRecordId;
    }

    public String getRdPathName() {
        if(rdPathName == null){
            return "";
        }
        return rdPathName;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    /**
     * Returning "" for null lets TextUtils.isEmpty in PatrolStatusInfo skip a line that has no
     * start pile.
     */
    public String getStartPile() {
        if(startPile == null){
            return "";
        }
        return startPile;
    }

    public void setStartPile(String startPile) {
        this.startPile = startPile;
    }

    /**
     * Same null-to-"" rule as the start pile; a line is left out of the pile text when either end
     * is missing.
     */
    public String getEndPile() {
        if(endPile == null){
            return "";
        }
        return endPile;
    }

    public void setEndPile(String endPile) {
        this.endPile = endPile;
    }

    public String getRdPathCode() {
        if(rdPathCode == null){
            return "";
        }
        return rdPathCode;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }
}
