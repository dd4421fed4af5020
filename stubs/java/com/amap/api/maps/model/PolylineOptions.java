// Stand-in for AMap's PolylineOptions (maps SDK): the points and style a polyline is added with.
package com.amap.api.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public static final int DOTTEDLINE_TYPE_SQUARE = 0;

    public enum LineCapType { LineCapButt, LineCapSquare, LineCapArrow, LineCapRound }

    public enum LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound }

    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = Color.BLACK;
    float zIndex;
    boolean visible = true;
    boolean geodesic;
    boolean dottedLine;
    int dottedLineType = DOTTEDLINE_TYPE_SQUARE;
    float transparency = 1.0f;
    LineCapType lineCapType = LineCapType.LineCapRound;
    LineJoinType lineJoinType = LineJoinType.LineJoinBevel;

    public PolylineOptions add(LatLng point) {
        if (point != null) points.add(point);
        return this;
    }

    public PolylineOptions add(LatLng... pts) {
        if (pts != null) for (LatLng p : pts) add(p);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> pts) {
        if (pts != null) for (LatLng p : pts) add(p);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dotted) {
        this.dottedLine = dotted;
        return this;
    }

    public PolylineOptions setDottedLineType(int type) {
        this.dottedLineType = type;
        return this;
    }

    public PolylineOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        this.lineCapType = type;
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType type) {
        this.lineJoinType = type;
        return this;
    }

    PolylineOptions copy() {
        return new PolylineOptions().addAll(points).width(width).color(color).zIndex(zIndex).visible(visible)
                .geodesic(geodesic).setDottedLine(dottedLine).setDottedLineType(dottedLineType).transparency(transparency)
                .lineCapType(lineCapType).lineJoinType(lineJoinType);
    }
}
