/*
 * Stores one road section's patrol record as a Room entity. It keeps the section's reference
 * coordinates (systemLatLngS) and the walked track as a coordinate string (mapAxis). Four lists
 * hold one entry per reference point: whether the point was hit, its fix time, its elapsed seconds
 * and its index in the full track. updateCursor fills those lists from live fixes, and setMapAxis
 * grows two more lists with one slot per track point, which setLatLngHitTotalTimeS and
 * setLatLngHitTotalDistance later fill. The getChildRoad*, getAll*, getRoadMapAxis,
 * getRoadTrackList and correctNoHit methods read these lists by index, so they rely on the lists
 * staying aligned with systemLatLngS and the parsed track.
 */
package com.pelbelix.service.model.patrol;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.patrol.smooth.MyTraceLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Entity
public class PatrolMapData implements Serializable {
    /**
     * Room fills this on insert; while it is still 0 the row counts as not yet inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private long keyId;
    private String patrolLineMapDataCode;//巡检路程 Code
    private String rdPathCode;//路段行政路径
    private String rdPathName;

    private int menuId;
    private Long ncglId102;
    private int rdSectionId;//路段id
    private String code ="";//路段唯一号
    /**
     * Defaults to an empty string so that getAxisSize, setLatLngHitTotalTimeS and
     * setLatLngHitTotalDistance can call split or isEmpty on it directly.
     */
    private String mapAxis ="";//用户走的轨迹坐标点
    private float distance =0;//路程
    private String remark ="";
    private int duration =0;//巡检时长
    private long startTime =0;//  开始巡检时间
    private long endTime =0;//  停止巡检时间
    private int stopDuration =0;//  暂停时间
    private List<Integer> reportEventIdList = new ArrayList<>();//记录巡检事件上报的id
    private List<Long> eventKeyList = new ArrayList<>();


    /**
     * Uses the same convention as getHitStartPositionInt: 1 means reached and 2 (the default)
     * means not reached.
     */
    private int hitStartPosition =2 ;//是否有到达起点
    private int hitEndPosition =2;//是否有到达终点
    private int inspectMode;//巡检模式

    private boolean isProsAndCons;//是否统计往返
    private String startPosition;//起点名称
    private String endPosition;//终点名称
    private float accuracy; //计算出每个轨迹点的稳定性

    /**
     * Indexed like systemLatLngS and filled with 2 by the second constructor; updateCursor and
     * correctNoHit switch entries to 1. getChildRoadDistance, getHitStartPositionInt and
     * getHitEndPositionInt read the first and last entries as the section's start and end.
     */
    private List<Integer> latLngHitPercent = new ArrayList<>();//该经过的经纬度点是否有打卡, 1 为已打卡
    /**
     * An entry of 0 means the point has no fix time yet; updateCursor only overwrites entries that
     * are 0.
     */
    private List<Long> latLngHitTime = new ArrayList<>();//该经过的经纬度点打卡的时间戳
    /**
     * An entry of -1 means the point is not stamped yet; getEarliestTime and getLatestTime skip
     * negative entries.
     */
    private List<Integer> latLngHitTimeS = new ArrayList<>();//该经过的经纬度点打卡的巡检已用时长,从0开始,单位秒
    /**
     * An entry of -1 means not recorded; getRoadMapAxis and getRoadTrackList clamp a negative
     * value to 0 when they cut the track.
     */
    private List<Integer> latLngHitTotalPosition = new ArrayList<>();//记录每个精确锁定的点在总轨迹的索引, 用来快速查询计算
    /**
     * Grows by one -1 slot on each setMapAxis call, so slot k belongs to the k-th parsed point of
     * mapAxis.
     */
    private List<Integer> latLngHitTotalTimeS = new ArrayList<>();//精确锁定的坐标,吸附轨迹后的从0开始的时间戳,单位秒,
    private List<Float> latLngHitTotalDistance = new ArrayList<>();//精确锁定的坐标,吸附轨迹后的从0开始的里程,单位米,
    /**
     * Filled by addTraceLocationList; getRoadTrackList clears and refills this same list object.
     */
    private List<MyTraceLocation> TraceLocationList = new ArrayList<>();//定位信息集合
    private List<MyTraceLocation> defaultLocationList = new ArrayList<>();//默认轨迹点集合
    private Map<String, List<Integer>> eventIdsMap = new HashMap<>();
    private Map<String, List<Long>> eventLocateKeysMap = new HashMap<>();
    private List<PatrolRoadLine> roadLines = new ArrayList<>();
    /**
     * Stays null when the no-arg constructor or the two-argument constructor is used;
     * getSystemLatLngS then returns an empty list instead.
     */
    private List<LatLng> systemLatLngS;//数据库的原始坐标点
    /**
     * Stays -1 until setNowHitLatLngCursor finds a match; after updateCursor it holds the index of
     * the last nearby point that matched.
     */
    private int nowHitLatLngCursor= -1;//打卡节点的索引,相对于原始坐标点

    /**
     * @param code 路段唯一号
     */
    @Ignore
    public PatrolMapData(int rdSectionId, String code) {
        this.rdSectionId = rdSectionId;
        this.code = code;
    }

    /**
     * @param code            路段唯一号
     * @param systemLatLngS   数据库的原始坐标点
     * @param startPositionID 起点编号
     * @param endPositionID   终点编号
     */
    @Ignore
    public PatrolMapData(int rdSectionId, String code, List<LatLng> systemLatLngS, String startPositionID, String endPositionID) {
        // systemLatLngS must be non-null, because the loop below iterates it directly.
        LogUtil.writeLog("路段数据初始化 ：" + startPositionID + "—" + endPositionID);
        this.rdSectionId = rdSectionId;
        this.code = code;
        this.systemLatLngS = systemLatLngS;
        this.latLngHitPercent = new ArrayList<>();
        this.latLngHitTime = new ArrayList<>();
        this.latLngHitTimeS = new ArrayList<>();
        this.latLngHitTotalPosition = new ArrayList<>();
        // Seeds one "not hit" placeholder per reference point in each list (2, 0L, -1, -1), so
        // updateCursor can later set entries by index.
        for (LatLng latLng : systemLatLngS) {
            this.latLngHitPercent.add(2);
            this.latLngHitTime.add(0L);
            this.latLngHitTimeS.add(-1);
            this.latLngHitTotalPosition.add(-1);
        }
        // With no reference points, two placeholders are added to each list. This gives first and
        // last entries for the reads of get(0) and get(size-1) in getChildRoadDistance and
        // getHitStart/EndPositionInt.
        if (systemLatLngS.isEmpty()) {
            this.latLngHitPercent.add(2);
            this.latLngHitPercent.add(2);
            this.latLngHitTime.add(0L);
            this.latLngHitTime.add(0L);
            this.latLngHitTimeS.add(-1);
            this.latLngHitTimeS.add(-1);
            this.latLngHitTotalPosition.add(-1);
            latLngHitTotalPosition.add(-1);
        }
        this.startPosition = startPositionID;
        this.endPosition = endPositionID;
    }

    /**
     * Used by Room when it loads rows.
     */
    public PatrolMapData() {
    }

    @Ignore
    public PatrolMapData(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void addDefaultLocationList(AMapLocation aMapLocation) {
    }

    /**
     * Converts the fix into a MyTraceLocation through getTraceLocationToAMap and appends it, so
     * this list grows by one entry per call.
     */
    public void addTraceLocationList(AMapLocation aMapLocation) {
        TraceLocationList.add(getTraceLocationToAMap(aMapLocation));
    }

    /**
     * 清空默认轨迹点集合
     */
    public void cleanDefaultLocationList() {
        if (this.defaultLocationList != null) {
            this.defaultLocationList.clear();
        }
    }

    /**
     * 追加Map服务返回的巡检路程坐标点 (未吸附前的)
     */
    public void setMapAxis(String mapAxis) {
        // Replaces the whole track string but appends one unset slot to each per-track-point list.
        // Callers must call this once per new track point, or setLatLngHitTotalTimeS and
        // setLatLngHitTotalDistance will index past the end of these lists.
        this.mapAxis = mapAxis;
        this.latLngHitTotalDistance.add(-1f);
        this.latLngHitTotalTimeS.add(-1);
    }

    /**
     * 追加Map服务返回的巡检路程坐标点 (未吸附前的)
     */
    public void setMapAxis(String mapAxis, AMapLocation aMapLocation) {
        // Does the same as the one-argument overload and also records the fix in
        // TraceLocationList.
        this.mapAxis = mapAxis;
        this.latLngHitTotalDistance.add(-1f);
        this.latLngHitTotalTimeS.add(-1);
        addTraceLocationList(aMapLocation);
    }

    /**
     * 计算该路段的巡检里程
     * 取吸附轨迹长度
     * 若为0且起终点都已打卡,则取200米以内的系统线段距离
     */
    public float getChildRoadDistance() {
        //吸附轨迹长度
        distance = MapUtils.polylineLength(MapStringUtil.parseLatLngList(mapAxis));
        // Falls back to the reference line only when the track has no length and both the first
        // and the last reference points are hit. For example, a 150 m reference line is used,
        // while a 250 m one leaves the distance at 0. The result is also stored in the distance
        // field.
        if (distance <= 0
                && !latLngHitPercent.isEmpty()
                && latLngHitPercent.get(0) == 1
                && latLngHitPercent.get(latLngHitPercent.size() - 1) == 1) {
            float polylineLength = MapUtils.polylineLength(systemLatLngS);
            if (polylineLength <200 && polylineLength>=0) {
                distance = polylineLength;
            }
        }
        return distance;
    }

    /**
     * 计算该路段的巡检用时
     * 取最晚与最早打卡的已用时长之差
     */
    public int getChildRoadDuration() {
        // If nothing is stamped, both index helpers return -1 and get(-1) throws. The catch then
        // leaves the duration field at its previous value. Example: earliest stamp 30 s at index 2
        // and latest 130 s at index 5 give 100.
        try {
            duration = (latLngHitTimeS.get(getLatestTime()) - latLngHitTimeS.get(getEarliestTime()));
        } catch (Throwable throwable) {
        }
        // A negative difference is reported as 0, but the field keeps the negative value.
        return duration <= 0 ? 0 : duration;
    }

    /**
     * 路段的开始巡检时间,取该路段实际定位的开始时间
     */
    public long getChildRoadStarTime(long rdSectionInspectStartTime) {
        //坐标开始时间
        int earliestTimeInt = getEarliestTime();
        // Takes the fix time of the point with the smallest elapsed seconds. If no point is
        // stamped, the field keeps whatever start time it already had.
        if (earliestTimeInt >= 0) {
            startTime = latLngHitTime.get(earliestTimeInt);
        }
        //坐标开始时间 Long
        int earliestTimeIntD = getEarliestTimeLong();
        // If that time is earlier than the section's start, it retries with the point that has the
        // smallest positive fix time.
        if (startTime < rdSectionInspectStartTime && earliestTimeIntD >= 0) {
            startTime = latLngHitTime.get(earliestTimeIntD);
        }
        //仍早于传入的开始时间,则取传入的开始时间
        if (startTime < rdSectionInspectStartTime && earliestTimeInt >= 0 && earliestTimeIntD >= 0) {
            // Example: the section starts at 1000 and both candidates are at 900, so the start
            // becomes 1000. The start is clamped only when both an elapsed-seconds hit and a
            // fix-time hit exist.
            startTime = rdSectionInspectStartTime;
        }
        return startTime;
    }

    /**
     * Returns "" instead of null.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public float getDistance() {
        return distance;
    }

    public int getAxisSize() {
        // Counts the semicolon-separated pieces of the track. An empty track still counts as 1,
        // because splitting "" yields one empty element.
        return mapAxis.split(";").length;

    }

    @Override
    public String toString() {
        // On any exception the message is returned in place of the description.
        try {
            return "PatrolMapData{" +
                    "路段id=" + rdSectionId +
                    ", code='" + code + '\'' +
                    ", 用户走的轨迹='" + mapAxis + '\'' +
                    ", 路程=" + distance +
                    ", remark='" + remark + '\'' +
                    ", 时长=" + duration +
                    ", 开始时间=" + startTime +
                    ", 结束时间=" + endTime +
                    ", 暂停的时间=" + stopDuration +
                    ", 巡检中事件上报的id集合=" + reportEventIdList +
                    ", 巡检中事件上报保存本地的表主键集合=" + eventKeyList +
                    ", 是否有到达起点=" + hitStartPosition +
                    ", 是否有到达终点=" + hitEndPosition +
                    ", isProsAndCons=" + isProsAndCons +
                    ", startPosition='" + startPosition + '\'' +
                    ", endPosition='" + endPosition + '\'' +
                    ", accuracy=" + accuracy +
                    ", 定位信息集合=" + TraceLocationList.toString() +
                    '}';
        } catch (Throwable throwable) {
            return throwable.getMessage();
        }
    }

    /**
     * 打卡匹配到原始的坐标点,查询该精确匹配的点是在哪个索引位置下的
     *
     * @param hitLatlng 查询的精确匹配点
     * @return 匹配节点的位置索引
     */
    public int setNowHitLatLngCursor(LatLng hitLatlng) {
        // Matches on LatLng.toString(), so only identical coordinate text counts. When the
        // reference list has duplicates, the first index wins. Without a match the cursor is left
        // unchanged and -1 is returned.
        int hitPosition = -1;
        //找出该坐标在数据库中排列的位置
        for (int i = 0; i < systemLatLngS.size(); i++) {
            if (hitLatlng.toString().equals(systemLatLngS.get(i).toString())) {
                hitPosition = i;
                this.nowHitLatLngCursor = i;
                break;
            }
        }
        return hitPosition;
    }

    /**
     * 更新光标
     *
     * @param nowLatlng               实时定位的经纬度点
     * @param DefaultPointHitDistance 误差范围
     * @param timeS                   使用定位的时间戳换算出来的时间
     */
    public void updateCursor(LatLng nowLatlng, float DefaultPointHitDistance, int timeS, int hitLatLngPosition, long fixTime) {
        // Gets every reference point within the given distance of the fix and stamps each one that
        // is not hit yet. Example: a fix with timeS 45, fixTime T and track index 12 has unhit
        // reference points 3 and 4 nearby, so both become 1, T, 45 and 12.
        List<LatLng> latLngS = MapUtils.pointsWithinRadius(nowLatlng, this.getSystemLatLngS(), DefaultPointHitDistance);
        for (int i = 0; i < latLngS.size(); i++) {
            //设置当前定位的打卡光标
            LatLng hitNearLatlng = latLngS.get(i);
            int position = this.setNowHitLatLngCursor(hitNearLatlng);
            // A point that is already hit is skipped completely, so its first stamps are kept.
            if (position >= 0 && this.latLngHitPercent.get(position) != 1) {
                this.latLngHitPercent.set(position, 1);
                // The size checks cover lists that setters have replaced with shorter ones; each
                // slot is written only while it is still unset.
                if (!this.latLngHitTime.isEmpty() && position < this.latLngHitTime.size() && latLngHitTime.get(position) == 0) {
                    this.latLngHitTime.set(position, fixTime);
                }
                if (!this.latLngHitTimeS.isEmpty() && position < this.latLngHitTimeS.size() && latLngHitTimeS.get(position) < 0) {
                    this.latLngHitTimeS.set(position, timeS);
                }
                if (!this.latLngHitTotalPosition.isEmpty() && position < this.latLngHitTotalPosition.size() && latLngHitTotalPosition.get(position) < 0) {
                    // A negative track index is stored as 0, so a hit point never keeps the
                    // "unset" value -1.
                    this.latLngHitTotalPosition.set(position, hitLatLngPosition < 0 ? 0 : hitLatLngPosition);
                }
            }
        }
    }

    /**
     * 找出最早定位秒钟数值的坐标
     */
    public int getEarliestTime() {
        // Returns the index of the smallest non-negative elapsed-seconds entry, or -1 when none
        // exists; on a tie the first index wins. Example: [-1, 40, 20, 20] gives 2.
        int earliestHit = -1;
        int itemHeadS = -1;
        for (int i = 0; i < latLngHitTimeS.size(); i++) {
            if (latLngHitTimeS.get(i) >= 0) {
                if (itemHeadS < 0 || itemHeadS > latLngHitTimeS.get(i)) {
                    itemHeadS = latLngHitTimeS.get(i);
                    earliestHit = i;
                }
            }
        }
        return earliestHit;
    }

    /**
     * 找出最早定位的长整型坐标
     *
     * @return 最早定位时间戳的坐标索引
     */
    public int getEarliestTimeLong() {
        // Works like getEarliestTime but on fix times, and skips entries that are 0. Example: [0,
        // 500, 300] gives 2.
        int earliestHit = -1;
        long itemHead = -1;
        for (int i = 0; i < latLngHitTime.size(); i++) {
            if (latLngHitTime.get(i) > 0) {
                if (itemHead < 0 || itemHead > latLngHitTime.get(i)) {
                    itemHead = latLngHitTime.get(i);
                    earliestHit = i;
                }
            }
        }
        return earliestHit;
    }


    /**
     * 找出最晚定位秒钟数值的坐标
     *
     * @return 最晚定位秒钟数值的坐标索引
     */
    public int getLatestTime() {
        // Returns the index of the largest non-negative entry, or -1 when none exists. Because the
        // test is itemHead <= 0, a later entry replaces a leading 0 even when it is also 0, so [0,
        // 0] gives 1. Equal positive values keep the first index, so [50, 50] gives 0.
        int latestHit = -1;
        long itemHead = -1;
        for (int i = 0; i < latLngHitTimeS.size(); i++) {
            if (latLngHitTimeS.get(i) >= 0) {
                if (itemHead <= 0 || itemHead < latLngHitTimeS.get(i)) {
                    itemHead = latLngHitTimeS.get(i);
                    latestHit = i;
                }
            }
        }
        return latestHit;
    }


    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public int getDuration() {
        return duration;
    }

    /*  设置时长*/
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getInspectMode() {
        return inspectMode;
    }

    /*设置巡检模式*/
    public void setInspectMode(int inspectMode) {
        this.inspectMode = inspectMode;
    }

    /**
     * 是否有到达起点
     */
    public int getHitStartPosition() {
        return hitStartPosition;
    }

    /*   设置是否成功到达起点*/
    public void setHitStartPosition(int hitStartPosition) {
        this.hitStartPosition = hitStartPosition;
    }

    /**
     * 是否有到达终点
     */
    public int getHitEndPosition() {
        return hitEndPosition;
    }

    /* 设置是否成功到达终点*/
    public void setHitEndPosition(int hitEndPosition) {
        this.hitEndPosition = hitEndPosition;
    }

    /*  返回开始时间*/
    public long getStartTime() {
        return startTime;
    }

    /*  设置开始时间*/
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /*  设置结束时间*/
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * When the field is null, the list returned is new and is not stored, so adding to it does not
     * change this object.
     */
    public List<Integer> getReportEventIdList() {
        if (reportEventIdList == null) {
            return new ArrayList<>();
        }
        return reportEventIdList;
    }

    public void setReportEventIdList(List<Integer> reportEventIdList) {
        this.reportEventIdList = reportEventIdList;
    }

    /*   设置巡检上报的事件id */
    public void setReportEventId(List reportEventIdList) {
        // Takes a raw List, so the element type is not checked at compile time.
        this.reportEventIdList = reportEventIdList;
    }

    /*  设置巡检上报的事件id */
    public void setReportEventId(int idInt) {
        // Appends one id; the list must be non-null, which is true unless a setter replaced it
        // with null.
        this.reportEventIdList.add(idInt);
    }


    public List<Long> getEventKeyList() {
        return eventKeyList == null ? new ArrayList<>() : eventKeyList;
    }

    /**
     * 设置本地上报数据库事件时的主键id
     */
    public void setEventKeyList(List<Long> eventKeyList) {
        this.eventKeyList = eventKeyList;
    }

    /**
     * 设置本地上报数据库事件时的主键id
     *
     * @param keyId
     */
    public void setEventKeyList(long keyId) {
        // Appends one key instead of replacing the list.
        this.eventKeyList.add(keyId);
    }

    public List<Integer> getLatLngHitPercent() {
        return latLngHitPercent == null ? new ArrayList<>() : latLngHitPercent;
    }

    /*  设置 经过的坐标点是否有打卡*/
    public void setLatLngHitPercent(List<Integer> latLngHitPercent) {
        this.latLngHitPercent = latLngHitPercent;
    }

    public List<Long> getLatLngHitTime() {
        return latLngHitTime == null ? new ArrayList<>() : latLngHitTime;
    }

    /**
     * 设置 经过的坐标点 的时间戳
     *
     * @param latLngHitTime
     */
    public void setLatLngHitTime(List<Long> latLngHitTime) {
        this.latLngHitTime = latLngHitTime;
    }

    /**
     * 设置 经过的坐标点 的时间戳
     *
     * @param hitTime
     */
    public void setLatLngHitTime(long hitTime) {
        // Appends a time instead of replacing the list, so it can break the
        // one-entry-per-reference-point alignment.
        this.latLngHitTime.add(hitTime);
    }

    public List<Integer> getLatLngHitTotalPosition() {
        return latLngHitTotalPosition;
    }

    /**
     * 设置所有打卡记录的索引点
     *
     * @param hitPositionS
     */
    public void setLatLngHitTotalPosition(List<Integer> hitPositionS) {
        this.latLngHitTotalPosition = hitPositionS;
    }

    public List<Integer> getLatLngHitTimeS() {
        return latLngHitTimeS;
    }

    /**
     * 同样的集合,需要所有的原始点,将打卡信息记录
     *
     * @param timeSS 坐标点经过的总耗时,单位秒
     */
    public void setLatLngHitTimeS(List<Integer> timeSS) {
        this.latLngHitTimeS = timeSS;
    }

    /**
     * 设置最后一个吸附点的已用时长
     *
     * @param timeS 坐标点经过的总耗时,单位秒
     */
    public void setLatLngHitTotalTimeS(int timeS) {
        if (!this.mapAxis.isEmpty()) {
            List<LatLng> unionLatLngS = MapStringUtil.parseLatLngList(this.mapAxis);
            if (!unionLatLngS.isEmpty()) {
                // Writes to the slot of the last parsed track point, for example slot 4 when
                // mapAxis holds 5 points. The slot must already exist, which one setMapAxis call
                // per point ensures.
                latLngHitTotalTimeS.set(unionLatLngS.size() - 1, timeS);
            }
        }
    }

    public List<Integer> getLatLngHitTotalTimeS() {
        return latLngHitTotalTimeS;
    }

    /**
     * 设置最后一个吸附点的已走路程
     *
     * @param totalDistance 巡检里程
     */
    public void setLatLngHitTotalDistance(float totalDistance) {
        if (!this.mapAxis.isEmpty()) {
            List<LatLng> unionLatLngS = MapStringUtil.parseLatLngList(this.mapAxis);
            if (!unionLatLngS.isEmpty()) {
                // Indexes the same way as the elapsed-seconds setter above and has the same rule:
                // the slot must already exist.
                latLngHitTotalDistance.set(unionLatLngS.size() - 1, totalDistance);
            }
        }
    }

    public List<Float> getLatLngHitTotalDistance() {
        return latLngHitTotalDistance;
    }

    public void setLatLngHitTotalDistance(List<Float> distanceS) {
        this.latLngHitTotalDistance = distanceS;
    }

    public void setLatLngHitTotalTimeS(List<Integer> timeSS) {
        this.latLngHitTotalTimeS = timeSS;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public long getKeyId() {
        return keyId;
    }

    public int getRdSectionId() {
        return rdSectionId;
    }

    public void setRdSectionId(int rdSectionId) {
        this.rdSectionId = rdSectionId;
    }

    public int getHitStartPositionInt() {
        // Reads only the first hit flag: 1 if it is hit, otherwise 2. Throws on an empty list.
        return getLatLngHitPercent().get(0) == 1 ? 1 : 2;
    }

    public int getHitEndPositionInt() {
        // Reads only the last hit flag: 1 if it is hit, otherwise 2. Throws on an empty list.
        return getLatLngHitPercent().get(getLatLngHitPercent().size() - 1) == 1 ? 1 : 2;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getNowHitLatLngCursor() {
        return nowHitLatLngCursor;
    }

    public void setNowHitLatLngCursor(int cursor) {
        this.nowHitLatLngCursor = cursor;
    }

    public List<LatLng> getSystemLatLngS() {
        return systemLatLngS == null ? new ArrayList<>() : systemLatLngS;
    }

    public void setSystemLatLngS(List<LatLng> systemLatLngS) {
        this.systemLatLngS = systemLatLngS;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public Long getNcglId102() {
        return ncglId102;
    }

    public void setNcglId102(Long ncglId102) {
        this.ncglId102 = ncglId102;
    }

    public String getPatrolLineMapDataCode() {
        return patrolLineMapDataCode == null ? "" : patrolLineMapDataCode;
    }

    public void setPatrolLineMapDataCode(String patrolLineMapDataCode) {
        this.patrolLineMapDataCode = patrolLineMapDataCode;
    }

    public int getStopDuration() {
        return stopDuration;
    }

    public void setStopDuration(int stopDuration) {
        this.stopDuration = stopDuration;
    }

    public List<MyTraceLocation> getTraceLocationList() {
        return this.TraceLocationList;
    }

    public void setTraceLocationList(List<MyTraceLocation> tracelocationList) {
        this.TraceLocationList = tracelocationList;
    }

    public List<MyTraceLocation> getDefaultLocationList() {
        return this.defaultLocationList == null ? new ArrayList<>() : this.defaultLocationList;
    }

    public List<LatLng> getDefaultTotalMapAxis() {
        List<LatLng> tlatLngS = new ArrayList<>();
        // Prefers the recorded fixes, one LatLng per fix in recorded order.
        List<MyTraceLocation> locations = getTraceLocationList();
        for (int i = 0; i < locations.size(); i++) {
            MyTraceLocation traceLocation = locations.get(i);
            tlatLngS.add(new LatLng(traceLocation.getLatitude(), traceLocation.getLongitude()));
        }
        // Falls back to parsing the track string when no fixes were recorded.
        if (tlatLngS.isEmpty()) {
            tlatLngS = MapStringUtil.parseLatLngList(this.getTotalMapAxis());
        }
        return tlatLngS;
    }

    public void setDefaultLocationList(List<MyTraceLocation> locationList) {
        this.defaultLocationList = locationList;
    }

    public MyTraceLocation getTraceLocationToAMap(AMapLocation mAMapLocation) {
        // Copies bearing, position, speed, time, trust level, GPS status and accuracy from the
        // AMap fix into a new MyTraceLocation.
        MyTraceLocation traceLocation = new MyTraceLocation();
        traceLocation.setBearing(mAMapLocation.getBearing());
        traceLocation.setLatitude(mAMapLocation.getLatitude());
        traceLocation.setLongitude(mAMapLocation.getLongitude());
        traceLocation.setSpeed(mAMapLocation.getSpeed());
        traceLocation.setTime(mAMapLocation.getTime());
        traceLocation.setTrustedLevel(mAMapLocation.getTrustedLevel());
        traceLocation.setGpsAccuracyStatus(mAMapLocation.getGpsAccuracyStatus());
        traceLocation.setAccuracy(mAMapLocation.getAccuracy());
        return traceLocation;
    }

    /**
     * 获取事件id集合
     */
    public Map<String, List<Integer>> getEventIdsMap() {
        return this.eventIdsMap == null ? new HashMap<>() : this.eventIdsMap;
    }

    /**
     * 获取事件定位主键集合
     */
    public Map<String, List<Long>> getEventLocateKeysMap() {
        return this.eventLocateKeysMap == null ? new HashMap<>() : this.eventLocateKeysMap;
    }

    /**
     * 设置事件id集合
     */
    public void setEventIdsMap(Map<String, List<Integer>> eventIdsMap) {
        this.eventIdsMap = eventIdsMap;
    }

    /**
     * 设置事件定位主键集合
     */
    public void setEventLocateKeysMap(Map<String, List<Long>> eventLocateKeysMap) {
        this.eventLocateKeysMap = eventLocateKeysMap;
    }

    /**
     * 获取子路段
     */
    public List<PatrolRoadLine> getRoadLines() {
        return this.roadLines == null ? new ArrayList<>() : this.roadLines;
    }

    /**
     * 设置子路段
     */
    public void setRoadLines(List<PatrolRoadLine> roadLines) {
        this.roadLines = roadLines;
    }

    /**
     * 捕捉没有打卡记录,但轨迹坐标点,取两点之间的"未吸附坐标点进行尝试捕捉
     *
     * @param systemLatLngS BD坐标
     * @param MapAxis       总吸附轨迹坐标串
     */
    public void correctNoHit(List<LatLng> systemLatLngS, String MapAxis) {
        // headN marks the hit point before a gap, requestN the last unhit point so far, and isOK
        // stays true while the scan is inside an open gap.
        int headN = -1;
        int requestN = -1;
        boolean isOK = false;
        // Trace for the flags [1,1,2,2,1]: index 1 sets headN=1, indexes 2 and 3 set requestN=3
        // and open the gap, and index 4 closes it. The stretch 1..3 is then processed. An unhit
        // last index closes its gap at once.
        for (int i = 0; i < latLngHitPercent.size(); i++) {
            if (latLngHitPercent.get(i) == 1) {
                if (headN != -1 && isOK) {
                    isOK = false;
                } else {
                    headN = i;
                }
            } else {
                if (i == 0) {
                    headN = 0;
                }
                if (headN != -1) {
                    //是最后一位时结束本段判断
                    if (i == latLngHitPercent.size() - 1) {
                        isOK = false;
                    } else {
                        isOK = true;
                    }
                    requestN = i;
                }

            }
            // A stretch is processed only after its gap is closed and it spans at least two
            // indexes.
            if (headN != -1 && requestN != -1 && requestN - headN >= 1 && !isOK) {
                try {
                    // Both ends are widened to whole runs of equal track indexes, so the stretch
                    // starts and ends where the track point changes.
                    int startRealPosition = getForemostStart(headN);//校正开始的位置数
                    int endRealPosition = getLastEnd(requestN);//校正结束位置数
                    // If the point just before the start is hit, the start moves back to the
                    // beginning of that point's run as well.
                    if (startRealPosition != 0) {// 如果开始的索引不为0,则临近的前节点判定
                        if (latLngHitPercent.get(startRealPosition - 1) == 1) {
                            startRealPosition = getForemostStart(startRealPosition - 1);
                        }
                    }
                    // The following neighbour's run is found with getForemostStart too, which
                    // looks backward from it.
                    if (endRealPosition != latLngHitPercent.size() - 1) {// 如果结束的索引不为最后一位,则临近的后节点判定
                        if (latLngHitPercent.get(endRealPosition + 1) == 1) {
                            endRealPosition = getForemostStart(endRealPosition + 1);
                        }
                    }
                    // subList is inclusive of endRealPosition.
                    List<LatLng> centetLatLngs = systemLatLngS.subList(startRealPosition, endRealPosition + 1);
                    float centralDistance = MapUtils.polylineLength(centetLatLngs);
                    // Long stretches are left alone: only reference stretches of at most 600 m,
                    // measured the same way as the 200 m rule in getChildRoadDistance, are spliced
                    // into the track.
                    if (centralDistance <= 600) {
                        this.getMapAxisLatLngs();
                        // This parses the MapAxis argument, not the field, because the recorded
                        // track indexes refer to that total track.
                        List<LatLng> latLngS = MapStringUtil.parseLatLngList(MapAxis);
                        if (startRealPosition == 0) {//为0时,说明这条路线是需要补在前半段;
                            // The track prefix that ends at the track point recorded for the first
                            // reference point after the stretch is replaced by the reference
                            // stretch.
                            String lastStartLatLng = MapStringUtil.formatLatLng(latLngS.get(latLngHitTotalPosition.get(endRealPosition + 1)));//获取该数据节点结束位置的吸附点初始坐标点
                            int endIndex = this.getTotalMapAxis().lastIndexOf(lastStartLatLng);
                            String lastEndMapAxisLatLng = this.getTotalMapAxis().substring(0, endIndex) + lastStartLatLng;
                            if (TextUtils.isEmpty(lastEndMapAxisLatLng)) {//新增吸附的轨迹到轨迹的头部
                                this.mapAxis = MapStringUtil.joinLatLngs(centetLatLngs) + this.getTotalMapAxis();
                            } else {// 已经有坐标形式的轨迹串
                                this.mapAxis = this.getTotalMapAxis().replace(lastEndMapAxisLatLng, MapStringUtil.joinLatLngs(centetLatLngs));
                            }
                        } else if (endRealPosition == latLngHitPercent.size() - 1) {//是最后一点的时候,则在轨迹后续延长
                            // Everything from the first occurrence of the track point recorded for
                            // the stretch's start to the end of the track is replaced by the
                            // reference stretch.
                            String lastStartLatLng = MapStringUtil.formatLatLng(latLngS.get(latLngHitTotalPosition.get(startRealPosition)));//获取该数据节点开始位置的吸附点初始坐标点
                            int startIndex = this.getTotalMapAxis().indexOf(lastStartLatLng);
                            String lastEndMapAxisLatLng = this.getTotalMapAxis().substring(startIndex, this.getTotalMapAxis().length());
                            if (TextUtils.isEmpty(lastEndMapAxisLatLng)) {//新增吸附的轨迹到底部的延长线上
                                this.mapAxis = this.getTotalMapAxis() + MapStringUtil.joinLatLngs(centetLatLngs);
                            } else {// 已经有坐标形式的轨迹串
                                this.mapAxis = this.getTotalMapAxis().replace(lastEndMapAxisLatLng, MapStringUtil.joinLatLngs(centetLatLngs));
                            }
                        } else {//在中间出现的中断,则对称着补
                            // The text between the track points recorded for the start and for the
                            // point after the end is replaced. When that text is empty, the
                            // stretch is inserted after the start point; String.replace acts on
                            // every occurrence of that text.
                            String lastStartLatLng = MapStringUtil.formatLatLng(latLngS.get(latLngHitTotalPosition.get(startRealPosition)));//获取该数据节点开始位置的吸附点初始坐标点
                            String lastEndLatLng = MapStringUtil.formatLatLng(latLngS.get(latLngHitTotalPosition.get(endRealPosition + 1)));//获取该数据节点结束位置的吸附点初始坐标点
                            String lastEndMapAxisLatLng;
                            if (lastStartLatLng.equals(lastEndLatLng)) {
                                lastEndMapAxisLatLng = this.getTotalMapAxis().substring(
                                        this.getTotalMapAxis().indexOf(lastStartLatLng),
                                        this.getTotalMapAxis().lastIndexOf(lastEndLatLng)
                                );
                            } else {
                                lastEndMapAxisLatLng = this.getTotalMapAxis().substring(
                                        this.getTotalMapAxis().indexOf(lastStartLatLng),
                                        this.getTotalMapAxis().lastIndexOf(lastEndLatLng)
                                );
                            }
                            if (TextUtils.isEmpty(lastEndMapAxisLatLng)) {//替换中间为空,如果为空 ,在第一点的位置补点
                                this.mapAxis = this.getTotalMapAxis().replace(lastStartLatLng, lastStartLatLng + MapStringUtil.joinLatLngs(centetLatLngs));
                            } else {// 已经有坐标形式的轨迹串
                                this.mapAxis = this.getTotalMapAxis().replace(lastEndMapAxisLatLng, MapStringUtil.joinLatLngs(centetLatLngs));
                            }
                        }
                        // 补点后外层循环从开始位置继续判断
                        for (i = endRealPosition; i >= startRealPosition; i--) {
                            latLngHitPercent.set(i, 1);
                            if (this.latLngHitTime.get(startRealPosition) != 0) {
                                this.latLngHitTime.set(i, this.latLngHitTime.get(startRealPosition));
                                this.latLngHitTimeS.set(i, this.latLngHitTimeS.get(startRealPosition));
                            } else {
                                this.latLngHitTime.set(i, this.latLngHitTime.get(endRealPosition));
                                this.latLngHitTimeS.set(i, this.latLngHitTimeS.get(endRealPosition));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Resets the gap state so the scan looks for the next gap from scratch.
                    headN = -1;
                    requestN = -1;
                    isOK = false;
                }
            }
        }
    }

    /**
     * 获取与该点吸附索引相同的连续坐标的最早索引值
     *
     * @param headN 当前连续坐标点的前段索引值
     * @return 最早开始的连续索引值
     */
    public int getForemostStart(int headN) {
        // Walks back while the track index equals that at headN. Example: the track indexes
        // [3,7,7,7] with headN=3 give 1; if the whole prefix is equal, the result is 0.
        for (int j = headN; j >= 0; j--) {
            if (!latLngHitTotalPosition.get(headN).equals(latLngHitTotalPosition.get(j))) {
                return j + 1;
            }
        }
        return 0;
    }

    /**
     * 获取最晚结束的坐标索引值
     */
    public int getLastEnd(int requestN) {
        // Walks forward from requestN+1 while the track index stays the same and returns the last
        // equal index. Example: the indexes 8, 8, 9 starting at requestN+1=2 give 3. If no
        // differing entry follows, the result is requestN+1.
        for (int j = requestN + 1; j <= latLngHitPercent.size() - 1; j++) {
            if (!latLngHitTotalPosition.get(requestN + 1).equals(latLngHitTotalPosition.get(j))) {
                return j - 1;
            }
        }
        return requestN + 1;
    }

    public void setProsAndCons(boolean prosAndCons) {
        isProsAndCons = prosAndCons;
    }

    public boolean isProsAndCons() {
        return isProsAndCons;
    }

    /**
     * Builds a list as long as the hit flags, filled with 1 or 0 according to the argument alone;
     * the actual hits are not read.
     */
    public List<Integer> getCeShiLatLngHitPercent(boolean isProsAndCons) {
        List<Integer> constantS = new ArrayList<>();
        for (Integer value : getLatLngHitPercent()) {
            constantS.add(isProsAndCons ? 1 : 0);
        }
        return constantS;
    }

    public int getAllDuration() {
        // The result is the largest of the stored duration (clamped at 0) and the largest
        // elapsed-seconds stamp. Only if both are 0 does it fall back to (endTime-startTime)/1000,
        // e.g. 90000 ms gives 90. The result is written back to the field.
        if (duration < 0) {
            duration = 0;
        }
        int timeSMax = getlatLngHitTimeSMax();
        if (duration < timeSMax) {
            duration = timeSMax;
        }
        int elapsedSeconds = (int) ((this.endTime - this.startTime) / 1000);
        if (duration == 0) {
            duration = elapsedSeconds;
        }
        return duration;
    }

    public int getlatLngHitTimeSMax() {
        // An empty list gives 0. A list of only -1 entries gives -1, which getAllDuration ignores.
        // A leading 0 lets the next entry replace it even if that entry is smaller.
        int v = 0;
        for (Integer time : this.latLngHitTimeS) {
            if (v == 0 || v < time) {
                v = time;
            }
        }
        return v;
    }

    public float getAllDistance() {
        // Takes the largest of the stored distance (clamped at 0), the largest recorded track
        // distance and the length of the track string. Example: 0, 350.5 and 340 give 350.5, which
        // is written back to the field.
        if (distance < 0) {
            distance = 0;
        }
        float distanceMax = getlatLngHitTotalDistanceMax();
        if (distance < distanceMax) {
            distance = distanceMax;
        }
        List<LatLng> latLngs = MapStringUtil.parseLatLngList(this.getTotalMapAxis());
        float polylineLength = MapUtils.polylineLength(latLngs);
        if (distance < polylineLength) {
            distance = polylineLength;
        }
        return distance;
    }

    public float getlatLngHitTotalDistanceMax() {
        // Works like getlatLngHitTimeSMax; unset slots hold -1, so when no slot is set the result
        // is -1 and getAllDistance ignores it.
        float v = 0f;
        for (Float totalDistance : this.latLngHitTotalDistance) {
            if (v == 0f || v < totalDistance) {
                v = totalDistance;
            }
        }
        return v;
    }

    public LatLng getMapAxisEndLatLng() {
        List<LatLng> latLngS = MapStringUtil.parseLatLngList(mapAxis);
        // Returns null when the track has no points.
        if (latLngS != null && !latLngS.isEmpty()) {
            return latLngS.get(latLngS.size() - 1);
        }
        return null;
    }

    public String getTotalMapAxis() {
        return this.mapAxis == null ? "" : mapAxis;
    }

    public List<LatLng> getMapAxisLatLngs() {
        return MapStringUtil.parseLatLngList(this.mapAxis);
    }

    /**
     * 获取本段线段吸附轨迹的坐标点
     */
    public String getRoadMapAxis(String latLngS) {
        // Normalizes a null track to an empty string before any string work is done.
        if (this.mapAxis == null) {
            this.mapAxis = "";
        }
        // Returns the stored track unchanged when there are no hit lists or no total track to cut
        // from.
        if (latLngHitTotalPosition.isEmpty()
                || latLngHitPercent.isEmpty()
                || latLngS.isEmpty()) {
            return this.mapAxis;
        }

        int lCursor = getEarliestTime();
        int rCursor = getLatestTime();
        int leftPosition = -1;
        int righPosition = -1;
        // With no stamped point, both cursors are -1 and get(-1) throws, which is handled by
        // returning the stored track unchanged.
        try {
            leftPosition = latLngHitTotalPosition.get(lCursor);
            righPosition = latLngHitTotalPosition.get(rCursor);
        } catch (Throwable throwable) {
            return this.mapAxis;
        }
        List<LatLng> latLngs = MapStringUtil.parseLatLngList(latLngS);//总坐标点
        if (latLngs.isEmpty()) {
            return this.mapAxis;
        }
        // Clamps an unset (-1) left index to 0 and the right index to the last point. Example:
        // indexes 4 and 9 out of 12 points keep points 4 through 9, six points in all. If left
        // ends up after right, no points are kept.
        leftPosition = leftPosition < 0 ? 0 : leftPosition;
        righPosition = righPosition >= latLngs.size() ? latLngs.size() - 1 : righPosition;
        List<LatLng> roadLatLngs = new ArrayList<>();
        for (int i = leftPosition; i < righPosition + 1; i++) {
            roadLatLngs.add(latLngs.get(i));
        }
        // Overwrites the stored track with the cut section, so later calls work on the shortened
        // string.
        this.mapAxis = MapStringUtil.joinLatLngs(roadLatLngs);
        return this.mapAxis;
    }

    /**
     * 获取本段线段吸附轨迹的所有点
     *
     * @param liveLatLngS List<MyTraceLocation> 最新定位轨迹
     * @return List<MyTraceLocation> 筛选的轨迹点
     */
    public List<MyTraceLocation> getRoadTrackList(List<MyTraceLocation> liveLatLngS) {
        // Creates the list if it is null, so the early returns never hand back null.
        if (TraceLocationList == null) {
            TraceLocationList = new ArrayList<>();
        }
        if (latLngHitTotalPosition.isEmpty()
                || latLngHitPercent.isEmpty()
                || liveLatLngS.isEmpty()) {
            return TraceLocationList;
        }
        int lCursor = getEarliestTime();
        int rCursor = getLatestTime();
        int leftPosition = -1;
        int righPosition = -1;
        // Uses the same earliest/latest cursor lookup as getRoadMapAxis; with no stamps the
        // current list is returned untouched.
        try {
            leftPosition = latLngHitTotalPosition.get(lCursor);
            righPosition = latLngHitTotalPosition.get(rCursor);
        } catch (Throwable throwable) {
            return TraceLocationList;
        }
        leftPosition = leftPosition < 0 ? 0 : leftPosition;
        righPosition = righPosition >= liveLatLngS.size() ? liveLatLngS.size() - 1 : righPosition;
        // Clears and refills the stored list object itself, so anyone holding a reference from
        // getTraceLocationList sees the cut section.
        TraceLocationList.clear();
        for (int i = leftPosition; i < righPosition + 1; i++) {
            TraceLocationList.add(liveLatLngS.get(i));
        }
        return TraceLocationList;
    }

}
