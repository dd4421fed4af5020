// Stand-in for AMap's Circle (maps SDK): a circle overlay kept by the map stand-in; no rendering.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;

public final class Circle {
    private static int nextId;
    private final AMap map;
    private final String id;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;

    public Circle(AMap map, CircleOptions o) {
        this.map = map;
        this.id = "Circle" + (nextId++);
        center = o.center;
        radius = o.radius;
        strokeWidth = o.strokeWidth;
        strokeColor = o.strokeColor;
        fillColor = o.fillColor;
        zIndex = o.zIndex;
        visible = o.visible;
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float w) {
        strokeWidth = w;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int c) {
        strokeColor = c;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int c) {
        fillColor = c;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float z) {
        zIndex = z;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean contains(LatLng point) {
        return center != null && point != null && AMapUtils.calculateLineDistance(center, point) <= radius;
    }

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }
}
