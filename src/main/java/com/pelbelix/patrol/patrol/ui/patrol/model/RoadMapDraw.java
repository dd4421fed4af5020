/*
 * Groups a PatrolRoad with the map overlays drawn for it: the route Polyline, its waypoint Markers
 * and a second system-trip Polyline. An instance comes from the three-argument constructor, which
 * leaves systemPolyline null, or from a Builder whose four values are copied at construction.
 * getMarkers returns an empty list in place of null, while the other getters return whatever is
 * stored, including null.
 */
package com.pelbelix.patrol.patrol.ui.patrol.model;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.annotation.NotProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于存储巡查路线的线、路点
 */
@NotProguard
public class RoadMapDraw implements Serializable {
    //巡查路线
    private PatrolRoad patrolRoad;
    //巡查路线的线
    private Polyline polyline;
    //巡查路线路点
    private List<Marker> markers;
    //巡查路线系统行程
    private Polyline systemPolyline;

    public RoadMapDraw() {
    }

    /**
     * A null markers field yields a new empty list that is not stored, so waypoints must be
     * attached with setMarkers.
     */
    public List<Marker> getMarkers(){
        return markers == null ? new ArrayList<>() : markers;
    }

    /**
     * systemPolyline stays null here; set it later with setSystemPolyline if the system trip is
     * drawn.
     */
    public RoadMapDraw(PatrolRoad patrolRoad, Polyline polyline, List<Marker> markers){
        this.patrolRoad = patrolRoad;
        this.polyline = polyline;
        this.markers = markers;
    }

    public PatrolRoad getPatrolRoad() {
        return patrolRoad;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public Polyline getSystemPolyline() {
        return systemPolyline;
    }

    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    public void setPatrolRoad(PatrolRoad patrolRoad) {
        this.patrolRoad = patrolRoad;
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    public void setSystemPolyline(Polyline systemPolyline) {
        this.systemPolyline = systemPolyline;
    }

    /**
     * Copies the builder's references once, so later builder changes do not reach this object. The
     * markers value taken from the builder can be null, which getMarkers turns into an empty list.
     */
    public RoadMapDraw(Builder builder){
        this.patrolRoad = builder.getPatrolRoad();
        this.polyline = builder.getPolyline();
        this.markers = builder.getMarkers();
        this.systemPolyline = builder.getSystemPolyline();
    }

    /**
     * Collects values before RoadMapDraw(Builder) reads them through these getters; anything not
     * set is null.
     */
    public static class Builder{
        //巡查路线
        private PatrolRoad patrolRoad;
        //巡查路线的线
        private Polyline polyline;
        //巡查路线路点
        private List<Marker> markers;
        //巡查路线系统行程
        private Polyline systemPolyline;

        public List<Marker> getMarkers() {
            return markers;
        }

        public PatrolRoad getPatrolRoad() {
            return patrolRoad;
        }

        public Polyline getPolyline() {
            return polyline;
        }

        public Polyline getSystemPolyline() {
            return systemPolyline;
        }

        /**
         * Returns the builder so calls can be chained, e.g. new
         * Builder().setPatrolRoad(road).setPolyline(line), before passing it to
         * RoadMapDraw(Builder).
         */
        public Builder setPatrolRoad(PatrolRoad patrolRoad) {
            this.patrolRoad = patrolRoad;
            return this;
        }

        public Builder setPolyline(Polyline polyline) {
            this.polyline = polyline;
            return this;
        }

        public Builder setSystemPolyline(Polyline systemPolyline) {
            this.systemPolyline = systemPolyline;
            return this;
        }
    }
}
