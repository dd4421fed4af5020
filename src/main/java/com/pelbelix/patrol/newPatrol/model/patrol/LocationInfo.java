/*
 * Holds one location fix: coordinates, speed, bearing, accuracy, altitude, address parts, a city
 * code, two time values and two integer codes. It implements Parcelable so instances can be passed
 * between Android components. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. That order differs from declaration order: the four floats come
 * before any string, and name is the first string. Callers fill the object through setters; only
 * latitude and longitude can be read back through getters.
 */
package com.pelbelix.patrol.newPatrol.model.patrol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 位置信息数据类，通过Parcelable实现序列化
 */
public class LocationInfo implements Parcelable {
    
    private int type;
    
    private double latitude;
    
    private double longitude;
    
    private float speed;
    
    private String name;
    
    private float accuracy;
    
    private float altitude;
    
    private String address;
    
    private String street;
    
    private String streetNumber;
    
    private String description;
    
    private String city;
    
    private String district;
    
    private String poi;
    
    private String cityCode;
    
    private long time;
    
    private float bearing;
    
    private int source;
    
    private long elapsedTime;
    
    /**
     * 默认构造函数
     */
    public LocationInfo() {
    }
    
    /**
     * 序列化支持 - Parcelable
     */
    protected LocationInfo(Parcel in) {
        // Parcel stores no field names, so each read must match the type and position of the
        // matching write. Swapping two reads would silently shift every value after them.
        type = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        speed = in.readFloat();
        accuracy = in.readFloat();
        altitude = in.readFloat();
        bearing = in.readFloat();
        // readString returns null when null was written, so any of these string fields can come
        // back null.
        name = in.readString();
        address = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        description = in.readString();
        city = in.readString();
        district = in.readString();
        poi = in.readString();
        cityCode = in.readString();
        source = in.readInt();
        time = in.readLong();
        // Read last because writeToParcel writes it last.
        elapsedTime = in.readLong();
    }
    
    /**
     * 静态创建器
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }
        
        @Override
        public LocationInfo[] newArray(int size) {
            // Returns an array of nulls, sized as requested, which Android fills when it unparcels
            // arrays.
            return new LocationInfo[size];
        }
    };
    
    /**
     * 描述内容
     */
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
    
    /**
     * 写入Parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position, or
        // older and newer data will misalign.
        dest.writeInt(type);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(speed);
        dest.writeFloat(accuracy);
        dest.writeFloat(altitude);
        dest.writeFloat(bearing);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(description);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(poi);
        dest.writeString(cityCode);
        dest.writeInt(source);
        // The two long values close the record, after the source int.
        dest.writeLong(time);
        dest.writeLong(elapsedTime);
    }
    
    /**
     * Getter and Setter methods
     */
    public void setType(int type) { this.type = type; }
    
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    
    public void setSpeed(float speed) { this.speed = speed; }
    
    public void setName(String name) { this.name = name; }
    
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    
    public void setAltitude(float altitude) { this.altitude = altitude; }
    
    public void setAddress(String address) { this.address = address; }
    
    public void setStreet(String street) { this.street = street; }
    
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
    
    public void setDescription(String description) { this.description = description; }
    
    public void setCity(String city) { this.city = city; }
    
    public void setDistrict(String district) { this.district = district; }
    
    public void setPoi(String poi) { this.poi = poi; }
    
    public void setTime(long time) { this.time = time; }
    
    public void setBearing(float bearing) { this.bearing = bearing; }
    
    public void setSource(int source) { this.source = source; }
    
    public void setElapsedTime(long elapsedTime) { this.elapsedTime = elapsedTime; }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
}
