/*
 * A patrol user that is drawn as a map cluster item and can be sorted by distance from the
 * device's location. The map position is parsed from the axis string, both type hooks return the
 * fixed tag "zgy", and the title joins account and mobile. distanceToMyLocate is set from outside
 * and has to be filled in before a list is sorted with compare.
 */
package com.pelbelix.service.model.patrol;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.amap.cluster.ClusterItem;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StringUtil;

import java.io.Serializable;
import java.util.Comparator;

public class RunPatrolUser implements Serializable , Comparator<RunPatrolUser>, ClusterItem {
    private String account;
    private String areaName;
    private String axis;
    private String company;
    private String displayName;
    /**
     * Set from outside; the default of 0.0 puts users without a distance at the front of an
     * ascending sort.
     */
    private float distanceToMyLocate;
    private String email;
    private String mobile;
    private String rdPathName;
    /**
     * Written by both setAddress and setTowmName.
     */
    private String towmName;
    private int userId;

    /**
     * Ascending by distance. Equal distances return 0.
     */
    @Override
    public int compare(RunPatrolUser r1, RunPatrolUser r2) {
        // Float.compare orders -0.0 before 0.0 and puts NaN after every other value, so users with
        // a NaN distance sort last.
        return Float.compare(r1.getDistanceToMyLocate(), r2.getDistanceToMyLocate());
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    /**
     * Joins the two names with two spaces: area "North" and town "East" give "North  East", and a
     * null town gives "North  ".
     */
    public String getAddress() {
        return getAreaName() + "  " + getTowmName();
    }

    public String getAreaName() {
        return StringUtil.nullToEmpty(areaName);
    }

    public String getAxis() {
        return axis == null ? "" : axis;
    }

    @Override
    public String getChildType() {
        return "zgy";
    }

    public String getCompany() {
        return company == null ? "" : company;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public float getDistanceToMyLocate() {
        return distanceToMyLocate;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    @Override
    public Float getMapZIndex() {
        // Returns null rather than a z-index value.
        return null;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    @Override
    public String getPOIType() {
        return "zgy";
    }

    @Override
    public LatLng getPositionLatlng() {
        // Parses axis, which becomes "" when the field is null.
        return MapStringUtil.parseLatLng(getAxis());
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    @Override
    public String getTitle() {
        // No separator between the parts: account "u1" and mobile "139" give "u1139", and a null
        // mobile gives just "u1".
        return getAccount() + getMobile();
    }

    public String getTowmName() {
        return StringUtil.nullToEmpty(towmName);
    }

    public int getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Writes only towmName, so getAddress does not return the string passed here.
     */
    public void setAddress(String towmName) {
        this.towmName = towmName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAxis(String axis) {
        this.axis = axis;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDistanceToMyLocate(float distanceToMyLocate) {
        this.distanceToMyLocate = distanceToMyLocate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public void setTowmName(String towmName) {
        this.towmName = towmName;
    }

    /**
     * Returns this so the call can be chained.
     */
    public RunPatrolUser setUserId(int userId) {
        this.userId = userId;
        return this;
    }
}
