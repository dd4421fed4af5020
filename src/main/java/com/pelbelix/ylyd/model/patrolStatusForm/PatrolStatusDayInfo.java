/*
 * Groups the PatrolStatusInfo records of one day under a single dayTime. Its splice methods join
 * one value from each record into a single string, using ";" as the separator. getState and
 * isDeleteAndEdit are all-of checks over the records, so an empty or null list makes both return
 * true. For Parcelable, the class writes dayTime and then the typed list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.pelbelix.ylyd.model.patrolStatusForm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatrolStatusDayInfo implements Parcelable {

    private long dayTime;
    private List<PatrolStatusInfo> techInspectOneVOS;

    /**
     * Each record adds ";" plus its own spliced names, and then the leading ";" is removed; for
     * example, records giving "A" and "B;C" produce "A;B;C", and no records produce "".
     */
    public String getLineNameSplice() {
        StringBuilder mapBuilder = new StringBuilder();
        for (PatrolStatusInfo info : getTechInspectOneVOS()) {
            mapBuilder.append(";" + info.getLineNameSplice());
        }
        if (mapBuilder.length() > 0) {
            mapBuilder.deleteCharAt(0);
        }
        return mapBuilder.toString();
    }

    public String getPatrolPeopleSplice() {
        StringBuilder mapBuilder = new StringBuilder();
        for (PatrolStatusInfo info : getTechInspectOneVOS()) {
            // A record without a recorder name adds "" here, so names "X" and null produce "X;".
            mapBuilder.append(";" + info.getRecorderName());
        }
        if (mapBuilder.length() > 0) {
            mapBuilder.deleteCharAt(0);
        }
        return mapBuilder.toString();
    }

    public String getPileSplice() {
        StringBuilder mapBuilder = new StringBuilder();
        for (PatrolStatusInfo info : getTechInspectOneVOS()) {
            mapBuilder.append(";" + info.getPileSplice());
        }
        if (mapBuilder.length() > 0) {
            mapBuilder.deleteCharAt(0);
        }
        return mapBuilder.toString();
    }
    /**
     * Returns false as soon as any record's state is not 1; an empty list falls through to true.
     */
    public boolean getState() {
        for (PatrolStatusInfo info : getTechInspectOneVOS()) {
            if(info.getState() != 1){
                return false;
            }
        }
        return true;
    }

    /**
     * A null list yields a new empty list on every call, so anything added to the returned list is
     * not kept.
     */
    public List<PatrolStatusInfo> getTechInspectOneVOS() {
        if(techInspectOneVOS == null){
            return new ArrayList<>();
        }
        return techInspectOneVOS;
    }

    /**
     * True only when every record reports isEditOrDelete, which means every record has isHandle
     * equal to 1; with no records the result is true.
     */
    public boolean isDeleteAndEdit() {
        for (PatrolStatusInfo info : getTechInspectOneVOS()) {
            if(!info.isEditOrDelete()){
                return false;
            }
        }
        return true;
    }

    public PatrolStatusDayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dayTime);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null,
        // which getTechInspectOneVOS turns into an empty list.
        dest.writeTypedList(this.techInspectOneVOS);
    }

    protected PatrolStatusDayInfo(Parcel in) {
        this.dayTime = in.readLong();
        this.techInspectOneVOS = in.createTypedArrayList(PatrolStatusInfo.CREATOR);
    }

    public static final Creator<PatrolStatusDayInfo> CREATOR = new Creator<PatrolStatusDayInfo>() {
        @Override
        public PatrolStatusDayInfo createFromParcel(Parcel source) {
            return new PatrolStatusDayInfo(source);
        }

        @Override
        public PatrolStatusDayInfo[] newArray(int size) {
            return new PatrolStatusDayInfo[size];
        }
    };

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void setTechInspectOneVOS(List<PatrolStatusInfo> techInspectOneVOS) {
        this.techInspectOneVOS = techInspectOneVOS;
    }


}
