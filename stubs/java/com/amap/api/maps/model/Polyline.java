// Stand-in for AMap's Polyline (maps SDK): a line overlay on the map stand-in, which draws nothing.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private static int nextId;
    private final AMap map;
    private final String id;
    private PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.id = "Polyline" + (nextId++);
        this.options = options.copy();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }

    /** A copy of the current options; changes to it take effect through setOptions. */
    public PolylineOptions getOptions() {
        return options.copy();
    }

    public void setOptions(PolylineOptions options) {
        this.options = options.copy();
    }

    public void setWidth(float width) {
        options.width = width;
    }

    public void setColor(int color) {
        options.color = color;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Polyline && ((Polyline) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
