/*
 * Groups three lists of OtherPerformanceInfo in the fields C, X and Y. getAll joins them and
 * isEmpty checks them, both through getters that treat a null list as empty.
 */
package com.pelbelix.service.model.patrol.other;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径巡检情况：
 */

public class OtherPerformanceGroup implements Serializable {

    private List<OtherPerformanceInfo> C;
    private List<OtherPerformanceInfo> X;
    private List<OtherPerformanceInfo> Y;

    /**
     * Copies into a new list in the order C, X, Y; for example, two C entries and one Y entry give
     * three items with the Y entry last, and changing the result leaves the group unchanged.
     */
    public List<OtherPerformanceInfo> getAll() {
        List<OtherPerformanceInfo> all = new ArrayList<>();
        all.addAll(getC());
        all.addAll(getX());
        all.addAll(getY());
        return all;
    }

    public List<OtherPerformanceInfo> getC() {
        return C == null ? new ArrayList<>() : C;
    }

    public List<OtherPerformanceInfo> getX() {
        return X == null ? new ArrayList<>() : X;
    }

    public List<OtherPerformanceInfo> getY() {
        return Y == null ? new ArrayList<>() : Y;
    }

    public boolean isEmpty(){
        return getC().isEmpty() && getX().isEmpty() && getY().isEmpty();
    }


    public void setC(List<OtherPerformanceInfo> list) {
        this.C = list;
    }

    public void setX(List<OtherPerformanceInfo> list) {
        this.X = list;
    }

    public void setY(List<OtherPerformanceInfo> list) {
        this.Y = list;
    }
}
