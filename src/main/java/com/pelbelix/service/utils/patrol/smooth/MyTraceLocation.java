/*
 * Plain holder for one trace point, with latitude, longitude, speed, bearing, time and several
 * quality values, filled and read through getter/setter pairs. It has no logic of its own.
 */
package com.pelbelix.service.utils.patrol.smooth;

/**
 * 轨迹定位点（巡检轨迹缓存、回放轨迹），字段名即保存和回放的json键名
 */
public class MyTraceLocation {
    /**
     * The capitalised field names are kept as written, so renaming any of them changes the keys in
     * the saved JSON and stops older saved traces from filling that field.
     */
    private double Latitude;
    private double Longitude;
    private float Speed;
    private float Bearing;
    private long Time;
    private float variance;
    private float accuracy;
    private int trustedLevel;
    private int gpsAccuracyStatus;

    public MyTraceLocation() {
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public float getSpeed() {
        return Speed;
    }

    public void setSpeed(float speed) {
        Speed = speed;
    }

    public float getBearing() {
        return Bearing;
    }

    public void setBearing(float bearing) {
        Bearing = bearing;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getTrustedLevel() {
        return trustedLevel;
    }

    public void setTrustedLevel(int trustedLevel) {
        this.trustedLevel = trustedLevel;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }
}
