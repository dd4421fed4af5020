// Stand-in for AMap's Circle (maps SDK): a circle overlay on the map stand-in, which draws nothing.
package com.amap.api.maps.model;

public final class Circle {
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;

    public Circle(CircleOptions o) {
        center = o.center;
        radius = o.radius;
        strokeWidth = o.strokeWidth;
        strokeColor = o.strokeColor;
        fillColor = o.fillColor;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
