// Stand-in for AMap's AMapUtils (maps SDK): great-circle distance and area on the sphere.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AMapUtils {
    /** Earth radius (metres) used for distances and areas. */
    static final double EARTH_RADIUS = 6378137.0;

    /** Great-circle (haversine) distance between two points, in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return 0;
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Area of the rectangle with the given corners, in square metres. */
    public static float calculateArea(LatLng leftTop, LatLng rightBottom) {
        if (leftTop == null || rightBottom == null) return 0;
        double lat1 = Math.toRadians(rightBottom.latitude), lat2 = Math.toRadians(leftTop.latitude);
        double dLng = Math.toRadians(Math.abs(rightBottom.longitude - leftTop.longitude));
        return (float) Math.abs(EARTH_RADIUS * EARTH_RADIUS * dLng * (Math.sin(lat2) - Math.sin(lat1)));
    }

    /** Area of a closed polygon on the sphere, in square metres. */
    public static float calculateArea(List<LatLng> points) {
        if (points == null || points.size() < 3) return 0;
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            LatLng p1 = points.get(i), p2 = points.get((i + 1) % points.size());
            sum += Math.toRadians(p2.longitude - p1.longitude) * (2 + Math.sin(Math.toRadians(p1.latitude)) + Math.sin(Math.toRadians(p2.latitude)));
        }
        return (float) Math.abs(sum * EARTH_RADIUS * EARTH_RADIUS / 2.0);
    }
}
