// Stand-in for AMap's Poi (maps SDK): a point of interest tapped on the base map.
package com.amap.api.maps.model;

public class Poi {
    private final LatLng coordinate;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.coordinate = coordinate;
    }
}
