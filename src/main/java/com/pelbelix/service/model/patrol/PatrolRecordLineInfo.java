/*
 * Groups patrol sub-records that share one route code into a single line, summing their effective
 * distances and widening a start and end time span over them. Callers feed each child through
 * addRecordChildInfo, addEffeDistance, mostStartTime and mostEndTime, all of which return this so
 * the calls chain. It travels as a Parcelable, with the child list written as a typed list of
 * PatrolRecordChildInfo.
 */
package com.pelbelix.service.model.patrol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查记录线
 */
public class PatrolRecordLineInfo implements Parcelable {
    private String rdPathCode;
    private int effeDistance;
    private long startTime;
    private long endTime;
    private List<PatrolRecordChildInfo> recordChildList;

    public PatrolRecordLineInfo(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    /**
     * Adds to the running total rather than replacing it; for example 0, then 300, then 200 gives
     * 500, while setEffeDistance overwrites the total.
     */
    public PatrolRecordLineInfo addEffeDistance(int effeDistance) {
        this.effeDistance += effeDistance;
        return this;
    }

    /**
     * Creates the list on first use, so children added here are kept, unlike items added to the
     * list that getRecordChildList returns while the field is null.
     */
    public PatrolRecordLineInfo addRecordChildInfo(PatrolRecordChildInfo recordChildInfo) {
        if (recordChildList == null) {
            recordChildList = new ArrayList<>();
        }
        this.recordChildList.add(recordChildInfo);
        return this;
    }

    public int getEffeDistance() {
        return effeDistance;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public List<PatrolRecordChildInfo> getRecordChildList() {
        return recordChildList == null ? new ArrayList<>() : recordChildList;
    }

    public long getStartTime() {
        return startTime;
    }

    public PatrolRecordLineInfo setEffeDistance(int effeDistance) {
        this.effeDistance = effeDistance;
        return this;
    }

    public PatrolRecordLineInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public PatrolRecordLineInfo setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
        return this;
    }

    public PatrolRecordLineInfo setRecordChildList(List<PatrolRecordChildInfo> recordChildList) {
        this.recordChildList = recordChildList;
        return this;
    }

    public PatrolRecordLineInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * Keeps the latest end: from 0, calls with 500 then 300 leave 500, and calls with 300 then 500
     * also leave 500.
     */
    public PatrolRecordLineInfo mostEndTime(long endTime) {
        if (this.endTime == 0 || this.endTime < endTime) {
            this.endTime = endTime;
        }
        return this;
    }

    /**
     * Keeps the earliest nonzero start: from 0 the first value is taken, even 0; after that 500
     * then 300 leave 300, and a later 0 is ignored so an unset child time does not replace a real
     * start.
     */
    public PatrolRecordLineInfo mostStartTime(long startTime) {
        if (this.startTime == 0 || ((startTime != 0 && this.startTime > startTime))) {
            this.startTime = startTime;
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rdPathCode);
        dest.writeInt(this.effeDistance);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeTypedList(this.recordChildList);
    }

    protected PatrolRecordLineInfo(Parcel in) {
        this.rdPathCode = in.readString();
        this.effeDistance = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        // Reads back with PatrolRecordChildInfo.CREATOR in the order written above; a list written
        // as null comes back null, and getRecordChildList then yields an empty list.
        this.recordChildList = in.createTypedArrayList(PatrolRecordChildInfo.CREATOR);
    }

    public PatrolRecordLineInfo() {
    }

    public static final Creator<PatrolRecordLineInfo> CREATOR = new Creator<PatrolRecordLineInfo>() {
        @Override
        public PatrolRecordLineInfo createFromParcel(Parcel source) {
            return new PatrolRecordLineInfo(source);
        }

        @Override
        public PatrolRecordLineInfo[] newArray(int size) {
            return new PatrolRecordLineInfo[size];
        }
    };
}
