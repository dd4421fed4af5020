/*
 * Bundles one patrol's id, its recorded LocationInfo points, distance, count, start and end times,
 * flag ids and timestamps, and parcels them so they can be passed between Android components.
 * writeToParcel and the Parcel constructor handle the same eight values in the same order. Getters
 * for the id and the location list replace null with "" or a new empty list. Null is possible
 * after a setter call or after unparcelling a null that was written.
 */
package com.pelbelix.patrol.newPatrol.model.patrol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatrolMapData implements Parcelable {
    
    
    private String patrolId = "";
    
    private List<LocationInfo> locations = new ArrayList<>();
    
    private float distance = 0.0f;
    
    private int count = 0;
    
    private long startTime = 0;
    
    private long endTime = 0;
    
    private List<Integer> flagIds = new ArrayList<>();
    
    private List<Long> timestamps = new ArrayList<>();
    
    /**
     * 默认构造函数
     */
    public PatrolMapData() {
    }
    
    /**
     * 序列化支持 - Parcelable
     */
    protected PatrolMapData(Parcel in) {
        patrolId = in.readString();
        // Returns null if a null list was written, which is why getLocations checks for null.
        locations = in.createTypedArrayList(LocationInfo.CREATOR);
        distance = in.readFloat();
        count = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        // readList appends into the list it is given, so a fresh list is created first and then
        // filled.
        flagIds = new ArrayList<>();
        // The class loader is used to unmarshal the boxed values stored in the list.
        in.readList(flagIds, Integer.class.getClassLoader());
        timestamps = new ArrayList<>();
        in.readList(timestamps, Long.class.getClassLoader());
    }
    
    /**
     * 静态创建器
     */
    public static final Creator<PatrolMapData> CREATOR = new Creator<PatrolMapData>() {
        @Override
        public PatrolMapData createFromParcel(Parcel in) {
            return new PatrolMapData(in);
        }
        
        @Override
        public PatrolMapData[] newArray(int size) {
            return new PatrolMapData[size];
        }
    };
    
    /**
     * 描述内容
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * 写入Parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patrolId);
        dest.writeTypedList(locations);
        dest.writeFloat(distance);
        dest.writeInt(count);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // writeList writes each element generically, so the read side must supply a list and a
        // class loader.
        dest.writeList(flagIds);
        dest.writeList(timestamps);
    }
    
    /**
     * Getter methods
     */
    public String getPatrolId() { return patrolId != null ? patrolId : ""; }
    /**
     * The fallback list is created on each call and not stored, so anything added to it is lost.
     */
    public List<LocationInfo> getLocations() { return locations != null ? locations : new ArrayList<>(); }
    public float getDistance() { return distance; }
    public int getCount() { return count; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }

    public void setDistance(float distance) { this.distance = distance; }
    public void setCount(int count) { this.count = count; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }

    /**
     * Accepts null; getPatrolId then returns "" instead.
     */
    public void setPatrolId(String patrolId) { this.patrolId = patrolId; }
}
