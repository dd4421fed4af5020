/*
 * Carries one route's name and code, its managed and patrolled distances, and its required and
 * completed patrol counts, as plain fields with one getter and one setter each.
 */
package com.pelbelix.service.model.patrol.other;

import java.io.Serializable;

public class OtherPerformanceInfo implements Serializable {

    private String rdPathName;//路线名称
    private String rdPathCode;//路线编号
    private int manageDistance;//管养里程
    private int inspectedDistance;//已巡查里程
    private int inspectCount;//应巡查次数
    private int inspectedCount;//已巡查次数

    public int getInspectCount() {
        return inspectCount;
    }

    public int getInspectedCount() {
        return inspectedCount;
    }

    public int getInspectedDistance() {
        return inspectedDistance;
    }

    public int getManageDistance() {
        return manageDistance;
    }

    public String getRdPathCode() {
        return rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName;
    }



    /**
     * Setters store values as given with no range checks, so nothing here keeps inspectedCount
     * within inspectCount or inspectedDistance within manageDistance.
     */
    public void setInspectCount(int inspectCount) {
        this.inspectCount = inspectCount;
    }

    public void setInspectedCount(int inspectedCount) {
        this.inspectedCount = inspectedCount;
    }

    public void setInspectedDistance(int inspectedDistance) {
        this.inspectedDistance = inspectedDistance;
    }

    public void setManageDistance(int manageDistance) {
        this.manageDistance = manageDistance;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }
}
