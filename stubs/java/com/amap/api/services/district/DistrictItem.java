// Stand-in for AMap's DistrictItem (search SDK): a district or town of the local place data, with centre and outline.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistrictItem {
    private String name = "", adcode = "", citycode = "", level = "";
    private LatLonPoint center;
    private String[] boundary = new String[0];
    private List<DistrictItem> subDistrict = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    public void setCenter(LatLonPoint center) {
        this.center = center;
    }

    /** The outline, one "lng,lat;lng,lat;..." string per closed ring; empty unless the query asked for boundaries. */
    public String[] districtBoundary() {
        return boundary;
    }

    public void setDistrictBoundary(String[] boundary) {
        this.boundary = boundary;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(List<DistrictItem> subDistrict) {
        this.subDistrict = subDistrict;
    }
}
