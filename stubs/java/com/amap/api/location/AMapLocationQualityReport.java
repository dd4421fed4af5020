// Stand-in for AMap's AMapLocationQualityReport (location SDK): the satellite count of a fix.
package com.amap.api.location;

public class AMapLocationQualityReport implements Cloneable {
    private int gpsSatellites;

    public void setGPSSatellites(int satellites) {
        gpsSatellites = satellites;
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
