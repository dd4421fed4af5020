/*
 * Holds the summary of one submitted patrol: distance and duration, start, end and save
 * timestamps, route codes and names, track coordinates and a list of SubmitPatrolLineRequest child
 * entries, plus further distance, id and type fields. Callers fill it either with the
 * nine-argument constructor or with the no-argument one and setters, most of which return this so
 * calls can be chained. Getters for the string fields other than weather turn null into "", and
 * the list getters turn null into a fresh empty list, so readers need no null checks.
 * inspectModeIsNoTrack builds on getInspectMode's default of 1.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交巡查事件， 汇总信息
 **/
public class SubmitPatrolTotalRequest implements Serializable {

    //    总体轨迹长度，单位m
    private int distance;

    //    总时长，单位秒
    private int duration;

    //    巡查区域路线编号，以“&”分隔
    private String rdPathCodeStr;

    //    巡查区域路线名称，以“&”分隔
    private String rdPathNameStr;

    //    备注
    private String remark;

    //    天气
    private String weather;

    //    开始时间，时间戳
    private long startTime;

    //    路线坐标
    private String mapAxis;

    //    子事件串
    private List<SubmitPatrolLineRequest> childInspectParam;

    /**
     * Neither endTime nor saveTime is set by the nine-argument constructor, so both stay 0 until
     * their setters are called.
     */
    private long endTime;
    /**
     * These two lists start out empty, but setEventKeyList and setReportEventIds can replace them
     * with null, which their getters then cover.
     */
    private List<Long> eventKeyList = new ArrayList<>();
    private int effeDistance;
    private List<Integer> reportEventIds = new ArrayList<>();
    private long saveTime;
    private int inspectPointDistance;
    private int sectionPointDistance;
    private String sectionIdList;
    private String version;
    /**
     * ncglId102, mainType and detailType have setters that return void, so they cannot sit in a
     * setter chain, and their getters return null when unset.
     */
    private Long ncglId102;
    private Integer mainType;
    private Integer detailType;
    /**
     * A null value here is read as 1 by getInspectMode; 2 is the value inspectModeIsNoTrack looks
     * for.
     */
    private Integer inspectMode;

    private boolean refreshDoc;

    public SubmitPatrolTotalRequest() {
    }

    /**
     * The empty list returned for a null field is not stored, so adding to it leaves this request
     * unchanged; set a non-null list first if entries must be kept.
     */
    public List<SubmitPatrolLineRequest> getChildInspectParam() {
        return childInspectParam == null ? new ArrayList<>() : childInspectParam;
    }

    public List<Long> getEventKeyList() {
        return eventKeyList == null ? new ArrayList<Long>() : eventKeyList;
    }

    public List<Integer> getReportEventIds() {
        return reportEventIds == null ? new ArrayList<>() : reportEventIds;
    }

    @Override
    public String toString() {
        // Prints only distance, duration, rdPathCodeStr, remark, startTime, mapAxis and
        // childInspectParam, reading the raw fields so unset strings print as "null". If anything
        // is thrown while the string is built, the exception's message is returned instead.
        try {
            return "SubmitPatrolTotalRequest{" +
                    "distance=" + distance +
                    ", duration=" + duration +
                    ", rdPathCodeStr='" + rdPathCodeStr + '\'' +
                    ", remark='" + remark + '\'' +
                    ", startTime=" + startTime +
                    ", mapAxis='" + mapAxis + '\'' +
                    ", childInspectParam=" + childInspectParam +
                    '}';
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

    /**
     * Stores the nine values as given, without the null-to-empty handling the getters apply. All
     * other fields keep their defaults: numbers 0, refreshDoc false, wrapper and string fields
     * null, and the two id lists empty.
     */
    public SubmitPatrolTotalRequest(int distance, int duration, String rdPathCodeStr, String rdPathNameStr, String remark, String weather, long startTime, String mapAxis, List<SubmitPatrolLineRequest> childInspectParam) {
        this.distance = distance;
        this.duration = duration;
        this.rdPathCodeStr = rdPathCodeStr;
        this.rdPathNameStr = rdPathNameStr;
        this.remark = remark;
        this.weather = weather;
        this.startTime = startTime;
        this.mapAxis = mapAxis;
        this.childInspectParam = childInspectParam;
    }

    public Integer getDetailType() {
        return detailType;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getEffeDistance() {
        return effeDistance;
    }

    public long getEndTime() {
        return endTime;
    }

    public Integer getInspectMode() {
        // A null mode yields 1, so a request whose mode was never set counts as having a track.
        return inspectMode == null ? 1 : inspectMode;
    }

    // 巡查模式 2 表示无轨迹
    public boolean inspectModeIsNoTrack() {
        // The Integer is unboxed against the int literal, so this is a numeric comparison: mode 2
        // gives true, while null (read as 1) or any other value gives false.
        return Integer.valueOf(getInspectMode()) == 2;
    }

    public int getInspectPointDistance() {
        return inspectPointDistance;
    }

    public Integer getMainType() {
        return mainType;
    }

    public String getMapAxis() {
        // An unset value gives "" rather than null, as in the other string getters except
        // getWeather, which returns the field as stored.
        return mapAxis == null ? "" : mapAxis;
    }

    public Long getNcglId102() {
        return ncglId102;
    }

    public String getRdPathCodeStr() {
        return rdPathCodeStr == null ? "" : rdPathCodeStr;
    }

    public String getRdPathNameStr() {
        return rdPathNameStr == null ? "" : rdPathNameStr;
    }

    public boolean getRefreshDoc() {
        return refreshDoc;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getSectionIdList() {
        return sectionIdList == null ? "" : sectionIdList;
    }

    public int getSectionPointDistance() {
        return sectionPointDistance;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Stores the given list itself, so a later getChildInspectParam returns this same object
     * whenever it is non-null.
     */
    public SubmitPatrolTotalRequest setChildInspectParam(List<SubmitPatrolLineRequest> childInspectParam) {
        this.childInspectParam = childInspectParam;
        return this;
    }

    public void setDetailType(Integer detailType) {
        this.detailType = detailType;
    }

    public SubmitPatrolTotalRequest setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public SubmitPatrolTotalRequest setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SubmitPatrolTotalRequest setEffeDistance(int effeDistance) {
        this.effeDistance = effeDistance;
        return this;
    }

    public SubmitPatrolTotalRequest setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public SubmitPatrolTotalRequest setEventKeyList(List<Long> eventKeyList) {
        this.eventKeyList = eventKeyList;
        return this;
    }

    public SubmitPatrolTotalRequest setInspectMode(Integer inspectMode) {
        this.inspectMode = inspectMode;
        return this;
    }

    public SubmitPatrolTotalRequest setInspectPointDistance(int inspectPointDistance) {
        this.inspectPointDistance = inspectPointDistance;
        return this;
    }

    public void setMainType(Integer mainType) {
        this.mainType = mainType;
    }

    public SubmitPatrolTotalRequest setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
        return this;
    }

    public void setNcglId102(Long ncglId102) {
        this.ncglId102 = ncglId102;
    }

    public SubmitPatrolTotalRequest setRdPathCodeStr(String rdPathCodeStr) {
        this.rdPathCodeStr = rdPathCodeStr;
        return this;
    }

    public SubmitPatrolTotalRequest setRdPathNameStr(String rdPathNameStr) {
        this.rdPathNameStr = rdPathNameStr;
        return this;
    }

    public SubmitPatrolTotalRequest setRefreshDoc(boolean refreshDoc) {
        this.refreshDoc = refreshDoc;
        return this;
    }

    public SubmitPatrolTotalRequest setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public SubmitPatrolTotalRequest setReportEventIds(List<Integer> reportEventIds) {
        this.reportEventIds = reportEventIds;
        return this;
    }

    public SubmitPatrolTotalRequest setSaveTime(long saveTime) {
        this.saveTime = saveTime;
        return this;
    }

    public SubmitPatrolTotalRequest setSectionIdList(String sectionIdList) {
        this.sectionIdList = sectionIdList;
        return this;
    }

    public SubmitPatrolTotalRequest setSectionPointDistance(int sectionPointDistance) {
        this.sectionPointDistance = sectionPointDistance;
        return this;
    }

    public SubmitPatrolTotalRequest setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public SubmitPatrolTotalRequest setVersion(String version) {
        this.version = version;
        return this;
    }

    public SubmitPatrolTotalRequest setWeather(String weather) {
        this.weather = weather;
        return this;
    }


}
