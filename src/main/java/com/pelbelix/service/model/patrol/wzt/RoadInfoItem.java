/*
 * Describes one road route entry: names and codes, start and end piles and positions, town, map
 * coordinates, grade, lane and surface types, width, the ints distance, type, collected and
 * rdSectionId, displayName, mobile, groupName, areaid and an attached PatrolRoad. Fields are
 * reached through plain getters and setters. Only the startPosition, endPosition and mapAxis
 * getters turn null into "", and isColleted reads collected as a flag. An empty constructor suits
 * setter-based filling, and a sixteen-argument one fills the descriptive fields.
 */
package com.pelbelix.service.model.patrol.wzt;

import com.pelbelix.service.model.patrol.PatrolRoad;

import java.io.Serializable;

/**
 * 线路网格Model
 */
public class RoadInfoItem implements Serializable {
    /**
     * id and name are not set by the sixteen-argument constructor; they change only through their
     * setters.
     */
    private String id;
    private String name;
    //线路名称
    private String pName;
    //线路编号
    private String code;
    private String rdPathCode;
    //桩号
    private String startPile;
    //桩号
    private String endPile;
    //起点
    private String startPosition;
    //终点
    private String endPosition;
    //所属乡镇
    private String townName;
    //地图坐标
    private String mapAxis;
    //技术等级
    private String techGrade;
    //路线类别
    private String laneType;
    //路面类型
    private String surfaceType;
    //路面宽度
    private String bedWidth;
    /**
     * All four default to 0. The long constructor sets only distance, and collected is read by
     * isColleted.
     */
    private int distance, type, collected, rdSectionId;
    private String displayName;
    private String mobile;
    //    巡检结果
    private PatrolRoad patrolRoad;
    private String groupName;
    /**
     * Being an Integer, areaid stays null rather than 0 until setAreaid is called.
     */
    private Integer areaid;

    public Integer getAreaid() {
        return areaid;
    }

    public String getBedWidth() {
        return bedWidth;
    }

    public String getCode() {
        return code;
    }

    public int getCollected() {
        return collected;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDistance() {
        return distance;
    }

    public String getEndPile() {
        return endPile;
    }

    public String getEndPosition() {
        // Returns "" for a null end position, as getStartPosition and getMapAxis do; the other
        // String getters return null when unset.
        return endPosition == null ? "" : endPosition;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getLaneType() {
        return laneType;
    }

    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public String getMobile() {
        return mobile;
    }


    public String getName() {
        return name;
    }

    /**
     * Returns the stored PatrolRoad reference, which is null until setPatrolRoad is called.
     */
    public PatrolRoad getPatrolRoad() {
        return patrolRoad;
    }

    public String getRdPathCode() {
        return rdPathCode;
    }

    public int getRdSectionId() {
        return rdSectionId;
    }

    public String getStartPile() {
        return startPile;
    }

    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public String getSurfaceType() {
        return surfaceType;
    }

    public String getTechGrade() {
        return techGrade;
    }

    public String getTownName() {
        return townName;
    }

    public int getType() {
        return type;
    }

    public String getpName() {
        return pName;
    }

    public boolean isColleted() {
        // True only when collected is exactly 1; 0 (the default) or any other number, such as 2,
        // gives false.
        return getCollected() == 1;
    }

    public void setAreaid(Integer areaid) {
        this.areaid = areaid;
    }

    public void setBedWidth(String bedWidth) {
        this.bedWidth = bedWidth;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndPile(String endPile) {
        this.endPile = endPile;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLaneType(String laneType) {
        this.laneType = laneType;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatrolRoad(PatrolRoad patrolRoad) {
        this.patrolRoad = patrolRoad;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdSectionId(int rdSectionId) {
        this.rdSectionId = rdSectionId;
    }

    public void setStartPile(String startPile) {
        this.startPile = startPile;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setSurfaceType(String surfaceType) {
        this.surfaceType = surfaceType;
    }

    public void setTechGrade(String techGrade) {
        this.techGrade = techGrade;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    /**
     * Leaves every field at its default: strings, patrolRoad and areaid null, and the four ints 0.
     */
    public RoadInfoItem() {
    }

    /**
     * Fills sixteen fields, taking distance as the last argument. id, name, type, collected,
     * rdSectionId, patrolRoad, groupName and areaid keep their defaults, so code that relies on
     * isColleted or getRdSectionId must set them afterwards.
     */
    public RoadInfoItem(String pName, String code, String rdPathCode, String startPile, String endPile, String startPosition, String endPosition, String townName, String mapAxis, String techGrade, String laneType, String surfaceType, String bedWidth, String displayName, String mobile, int distance) {
        this.pName = pName;
        this.code = code;
        this.rdPathCode = rdPathCode;
        this.startPile = startPile;
        this.endPile = endPile;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.townName = townName;
        this.mapAxis = mapAxis;
        this.techGrade = techGrade;
        this.laneType = laneType;
        this.surfaceType = surfaceType;
        this.bedWidth = bedWidth;
        this.displayName = displayName;
        this.mobile = mobile;
        this.distance = distance;
    }
}
