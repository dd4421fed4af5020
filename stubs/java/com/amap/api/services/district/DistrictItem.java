// Stand-in for AMap's DistrictItem (search SDK): a district or town of the local place data, with its outline.
package com.amap.api.services.district;

public class DistrictItem {
    private String adcode = "", citycode = "";
    private String[] boundary = new String[0];

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    /** The outline, one "lng,lat;lng,lat;..." string per closed ring; empty unless the query asked for boundaries. */
    public String[] districtBoundary() {
        return boundary;
    }

    public void setDistrictBoundary(String[] boundary) {
        this.boundary = boundary;
    }
}
