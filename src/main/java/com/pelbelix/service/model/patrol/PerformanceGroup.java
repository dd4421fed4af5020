/*
 * Groups PerformanceInfo lists under seven single-letter fields, any of which may be null. Each
 * getter substitutes a new empty list for a null field, so getAll and isEmpty work without null
 * checks. Adding to a list returned for a null field does not change the group; use the setters
 * instead.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerformanceGroup implements Serializable {
    private List<PerformanceInfo> C;
    private List<PerformanceInfo> D;
    private List<PerformanceInfo> G;
    private List<PerformanceInfo> S;
    private List<PerformanceInfo> W;
    private List<PerformanceInfo> X;
    private List<PerformanceInfo> Y;

    /**
     * Concatenates the lists into a new list in the order G, S, C, X, Y, D. W is not included.
     */
    public List<PerformanceInfo> getAll() {
        List<PerformanceInfo> totalList = new ArrayList<>();
        totalList.addAll(getG());
        totalList.addAll(getS());
        totalList.addAll(getC());
        totalList.addAll(getX());
        totalList.addAll(getY());
        totalList.addAll(getD());
        return totalList;
    }

    public List<PerformanceInfo> getC() {
        return C == null ? new ArrayList<>() : C;
    }

    public List<PerformanceInfo> getD() {
        return D == null ? new ArrayList<>() : D;
    }

    public List<PerformanceInfo> getG() {
        return G == null ? new ArrayList<>() : G;
    }

    public List<PerformanceInfo> getS() {
        return S == null ? new ArrayList<>() : S;
    }

    public List<PerformanceInfo> getW() {
        return W == null ? new ArrayList<>() : W;
    }

    public List<PerformanceInfo> getX() {
        return X == null ? new ArrayList<>() : X;
    }

    public List<PerformanceInfo> getY() {
        return Y == null ? new ArrayList<>() : Y;
    }

    /**
     * Checks only C, X and Y. A group whose only entries are in G, S, D or W still reports empty.
     */
    public boolean isEmpty() {
        return getC().isEmpty() && getX().isEmpty() && getY().isEmpty();
    }


    public void setC(List<PerformanceInfo> c) {
        this.C = c;
    }

    public void setD(List<PerformanceInfo> d) {
        this.D = d;
    }

    public void setG(List<PerformanceInfo> g) {
        this.G = g;
    }

    public void setS(List<PerformanceInfo> s) {
        this.S = s;
    }

    public void setW(List<PerformanceInfo> w) {
        this.W = w;
    }

    public void setX(List<PerformanceInfo> x) {
        this.X = x;
    }

    public void setY(List<PerformanceInfo> y) {
        this.Y = y;
    }
}
