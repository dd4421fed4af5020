// Stand-in for AMap's AMapLocationQualityReport (location SDK): GPS status and satellite count of a fix.
package com.amap.api.location;

public class AMapLocationQualityReport implements Cloneable {
    public static final int GPS_STATUS_OK = 0;
    public static final int GPS_STATUS_NOGPSPROVIDER = 1;
    public static final int GPS_STATUS_OFF = 2;
    public static final int GPS_STATUS_MODE_SAVING = 3;
    public static final int GPS_STATUS_NOGPSPERMISSION = 4;

    private int gpsStatus = GPS_STATUS_OK;
    private int gpsSatellites;
    private boolean wifiAble;
    private String networkType = "";
    private long netUseTime;

    public int getGPSStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(int status) {
        gpsStatus = status;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }

    public void setGPSSatellites(int satellites) {
        gpsSatellites = satellites;
    }

    public boolean isWifiAble() {
        return wifiAble;
    }

    public void setWifiAble(boolean able) {
        wifiAble = able;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String type) {
        networkType = type;
    }

    public long getNetUseTime() {
        return netUseTime;
    }

    public void setNetUseTime(long time) {
        netUseTime = time;
    }

    @Override
    public AMapLocationQualityReport clone() {
        try {
            return (AMapLocationQualityReport) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
