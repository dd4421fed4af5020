// Stand-in for AMap's RegeocodeQuery (search SDK): a point, a search radius and the coordinate type of a reverse geocode.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private LatLonPoint point;
    private float radius;
    private String latLonType;
    private String extensions = "base";
    private String poiType = "";

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }

    public String getExtensions() {
        return extensions;
    }

    /** "base" gives the address only; "all" adds nearby POIs. */
    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
