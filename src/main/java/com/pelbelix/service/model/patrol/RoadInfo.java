/*
 * A Serializable holder for a road's descriptive details and contact names and numbers. Every
 * String getter turns a null field into "", so callers can display or concatenate values without
 * null checks. The setters store what they are given, including null, so a null only disappears
 * when the value is read back. distance is a plain int and stays 0 until it is set.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;

public class RoadInfo implements Serializable {

    private String adminGrade;
    private String code;
    /**
     * Stays 0 when never set, which reads the same as a real zero distance.
     */
    private int distance;
    private String endPosition;
    private String masterDuty;
    private String masterMobile;
    private String masterName;
    private String name;
    private String patrolMobile;
    private String patrolName;
    private String startPosition;
    private String supportMobile;
    private String techGrade;
    private String townMobile;

    /**
     * Same pattern as every String getter here: a null field reads as "", so an unset value and an
     * empty value cannot be told apart.
     */
    public String getAdminGrade() {
        return adminGrade == null ? "" : adminGrade;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public int getDistance() {
        return distance;
    }

    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    public String getMasterDuty() {
        return masterDuty == null ? "" : masterDuty;
    }

    public String getMasterMobile() {
        return masterMobile == null ? "" : masterMobile;
    }

    public String getMasterName() {
        return masterName == null ? "" : masterName;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPatrolMobile() {
        return patrolMobile == null ? "" : patrolMobile;
    }

    public String getPatrolName() {
        return patrolName == null ? "" : patrolName;
    }

    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public String getSupportMobile() {
        return supportMobile == null ? "" : supportMobile;
    }

    public String getTechGrade() {
        return techGrade == null ? "" : techGrade;
    }

    public String getTownMobile() {
        return townMobile == null ? "" : townMobile;
    }

    /**
     * Setters do not normalise their input; a null passed in is stored as null and only becomes ""
     * through the matching getter.
     */
    public void setAdminGrade(String adminGrade) {
        this.adminGrade = adminGrade;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setMasterDuty(String masterDuty) {
        this.masterDuty = masterDuty;
    }

    public void setMasterMobile(String masterMobile) {
        this.masterMobile = masterMobile;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatrolMobile(String patrolMobile) {
        this.patrolMobile = patrolMobile;
    }

    public void setPatrolName(String patrolName) {
        this.patrolName = patrolName;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setSupportMobile(String supportMobile) {
        this.supportMobile = supportMobile;
    }

    public void setTechGrade(String techGrade) {
        this.techGrade = techGrade;
    }

    public void setTownMobile(String townMobile) {
        this.townMobile = townMobile;
    }
}
