// Stand-in for AMap's Projection (maps SDK): Web Mercator maths between screen pixels and coordinates for the camera.
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    static final double TILE = 256.0;
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    /** World pixel x of a longitude at the given zoom. */
    static double toX(double lng, float zoom) {
        return (lng + 180.0) / 360.0 * worldSize(zoom);
    }

    static double toY(double lat, float zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double toLng(double x, float zoom) {
        return x / worldSize(zoom) * 360.0 - 180.0;
    }

    static double toLat(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** The camera that shows the bounds inside a width x height area whose centre is offset (dx, dy) from the view's centre. */
    static CameraPosition fit(LatLngBounds bounds, int width, int height, float dx, float dy, CameraPosition current) {
        if (bounds == null) return current;
        width = Math.max(1, width);
        height = Math.max(1, height);
        double spanX = toX(bounds.northeast.longitude, 0) - toX(bounds.southwest.longitude, 0);
        double spanY = toY(bounds.southwest.latitude, 0) - toY(bounds.northeast.latitude, 0);
        double zx = spanX <= 0 ? AMap.MAX_ZOOM : Math.log(width / spanX) / Math.log(2);
        double zy = spanY <= 0 ? AMap.MAX_ZOOM : Math.log(height / spanY) / Math.log(2);
        float zoom = (float) Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, Math.min(zx, zy)));
        double cx = (toX(bounds.northeast.longitude, zoom) + toX(bounds.southwest.longitude, zoom)) / 2 - dx;
        double cy = (toY(bounds.northeast.latitude, zoom) + toY(bounds.southwest.latitude, zoom)) / 2 - dy;
        return new CameraPosition(new LatLng(toLat(cy, zoom), toLng(cx, zoom)), zoom, current.tilt, current.bearing);
    }

    /**
     * Tilt and bearing are ignored here, so points are mapped as on a flat, north-up map. AMap's
     * projection follows the rotated and tilted camera.
     */
    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        double x = toX(c.target.longitude, c.zoom) + point.x - map.viewWidth() / 2.0;
        double y = toY(c.target.latitude, c.zoom) + point.y - map.viewHeight() / 2.0;
        return new LatLng(toLat(y, c.zoom), toLng(x, c.zoom));
    }

    PointF toScreenLocationF(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double x = toX(latLng.longitude, c.zoom) - toX(c.target.longitude, c.zoom) + map.viewWidth() / 2.0;
        double y = toY(latLng.latitude, c.zoom) - toY(c.target.latitude, c.zoom) + map.viewHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.viewWidth(), h = map.viewHeight();
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(w, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, h));
        LatLng nearRight = fromScreenLocation(new Point(w, h));
        LatLngBounds bounds = new LatLngBounds.Builder().include(farLeft).include(farRight).include(nearLeft).include(nearRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
