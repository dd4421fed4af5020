/*
 * Describes one patrol history record: who patrolled, the route and section codes, coordinates,
 * distances, times and reported events, and is Serializable so it can be passed whole. A few
 * getters derive values rather than return a field: getEndTime falls back to createTime,
 * getInspectMode reads the remark text with "1" as default, and inspectModeIsNoTrack parses that
 * text to test for mode 2. setInspectMode writes into remark as well, so remark doubles as the
 * store for the inspect mode.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡查历史记录
 */
public class PatrolRecordInfo implements Serializable {
    private int id;
    private int rdSectionId;
    private int adminUserId; // 巡查人id
    private String mapAxis; // 总路线坐标
    private int distance; // 距离
    private String remark; // 如果remark=2 则此条记录为无轨迹记录
    private int duration; // 时长
    private long startTime; // 开始时间
    private long createTime; // 创建时间
    private String account; // 巡查人名
    private String startPosition; // 开始坐标
    private String endPosition; // 结束坐标
    private String channel; // 渠道
    private String displayName; // 此次巡查路线名
    private int areaid;
    private List<PatrolRoad> rdSectionList;
    private String rdPathCode;
    private String rdPathName;

    /**
     * detailType, mainType, ncglId102 and endTime are boxed types, so they can be null where the
     * int fields default to 0.
     */
    private Integer detailType;
    private int isOffset;
    private int inspectMode;

    private Integer mainType;
    private String rdSectionMapAxis; // 此条record的路线坐标
    private Long ncglId102;
    private Long endTime;//结束时间
    private List<Integer> reportEventIds; // 上报勾选事件id
    private int hitStartPosition; // 开始坐标命中路段
    private int hitEndPosition; // 结束坐标命中路段

    private long rdInspectId;//巡查表id

    private int effeDistance;//有效巡查距离

    /**
     * A null or zero endTime returns createTime instead, boxed to Long; for example endTime 0 with
     * createTime 1700 gives 1700, while endTime 1800 gives 1800, so the result is never null.
     */
    public Long getEndTime() {
        if (endTime == null || endTime == 0) {
            return getCreateTime();
        }
        return endTime;
    }


    /**
     * Returns remark as the mode text, except that null, an empty string or the literal text
     * "null" all give "1"; any other text, numeric or not, is returned unchanged.
     */
    public String getInspectMode() {
        if (remark == null || remark.isEmpty() || remark.equals("null")) {
            return "1";
        }
        return remark;
    }

    /**
     * A null field yields a new empty list on each call, so additions to that result are lost; the
     * same holds for getReportEventIds.
     */
    public List<PatrolRoad> getRdSectionList() {
        return rdSectionList == null ? new ArrayList<>() : rdSectionList;
    }

    public List<Integer> getReportEventIds() {
        return reportEventIds == null ? new ArrayList<>() : reportEventIds;
    }

    /**
     * 是否为无轨迹记录
     */
    public boolean inspectModeIsNoTrack() {
        // Parses the mode text from getInspectMode: remark "2" gives true, a null remark becomes
        // "1" and gives false, and non-numeric text such as "a" throws NumberFormatException,
        // which is caught, printed and turned into false.
        try {
            // Integer.valueOf returns a boxed Integer, and comparing it with the int literal 2
            // unboxes it, so this compares values, not references.
            return Integer.valueOf(getInspectMode()) == 2;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getAccount() {
        return account;
    }

    public int getAdminUserId() {
        return adminUserId;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getDetailType() {
        return detailType;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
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

    public String getEndPosition() {
        return endPosition;
    }

    public int getHitEndPosition() {
        return hitEndPosition;
    }

    public int getHitStartPosition() {
        return hitStartPosition;
    }

    public int getId() {
        return id;
    }

    public int getIsOffset() {
        return isOffset;
    }

    public Integer getMainType() {
        return mainType;
    }

    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public Long getNcglId102() {
        return ncglId102;
    }

    public long getRdInspectId() {
        return rdInspectId;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName;
    }

    public int getRdSectionId() {
        return rdSectionId;
    }

    public String getRdSectionMapAxis() {
        return rdSectionMapAxis == null ? "" : rdSectionMapAxis;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    /**
     * Only setChannel, setEndTime and setInspectMode return this for chaining; the other setters
     * return nothing.
     */
    public PatrolRecordInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetailType(Integer detailType) {
        this.detailType = detailType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEffeDistance(int effeDistance) {
        this.effeDistance = effeDistance;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * Passing null or 0 makes getEndTime fall back to createTime.
     */
    public PatrolRecordInfo setEndTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public void setHitEndPosition(int hitEndPosition) {
        this.hitEndPosition = hitEndPosition;
    }

    public void setHitStartPosition(int hitStartPosition) {
        this.hitStartPosition = hitStartPosition;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the mode as decimal text in remark, overwriting any remark; for example 2 becomes
     * "2", which inspectModeIsNoTrack then reports as true, and getInspectMode reads it back from
     * there.
     */
    public PatrolRecordInfo setInspectMode(int inspectMode) {
        remark = inspectMode + "";
        return this;
    }

    public void setIsOffset(int isOffset) {
        this.isOffset = isOffset;
    }

    public void setMainType(Integer mainType) {
        this.mainType = mainType;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void setNcglId102(Long ncglId102) {
        this.ncglId102 = ncglId102;
    }

    public void setRdInspectId(long rdInspectId) {
        this.rdInspectId = rdInspectId;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public void setRdSectionId(int rdSectionId) {
        this.rdSectionId = rdSectionId;
    }

    public void setRdSectionList(List<PatrolRoad> rdSectionList) {
        this.rdSectionList = rdSectionList;
    }

    public void setRdSectionMapAxis(String rdSectionMapAxis) {
        this.rdSectionMapAxis = rdSectionMapAxis;
    }

    /**
     * Writing remark also changes the inspect mode reported by getInspectMode and
     * inspectModeIsNoTrack.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportEventIds(List<Integer> reportEventIds) {
        this.reportEventIds = reportEventIds;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Lists only the first twelve fields, from id to endPosition; the route, section, event and
     * later fields are left out of the text.
     */
    @Override
    public String toString() {
        return "PatrolRecordInfo{" +
                "id=" + id +
                ", rdSectionId=" + rdSectionId +
                ", adminUserId=" + adminUserId +
                ", mapAxis='" + mapAxis + '\'' +
                ", distance=" + distance +
                ", remark='" + remark + '\'' +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", createTime=" + createTime +
                ", account='" + account + '\'' +
                ", startPosition='" + startPosition + '\'' +
                ", endPosition='" + endPosition + '\'' +
                '}';
    }
}
