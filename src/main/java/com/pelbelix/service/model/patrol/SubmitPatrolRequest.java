/*
 * Carries one patrol's submitted track, and works out from it how much of the route was actually
 * covered. The route points come in as a list of LatLng, and latLngHitPercent holds one flag per
 * point, where 1 means hit. computeEffeMapAxis may turn flags to 1 according to the PatrolSPHelper
 * settings, then joins the hit points into effeMapAxis. computeStartPile and computeEndPile turn
 * the first and last hit index into piles, and setEffeDistance(List) chooses between the pile
 * difference and a sum over hit segments. The later steps read the flags as they stand, so they
 * see filled values only if computeEffeMapAxis ran first. The nested Build fills a fresh instance
 * step by step.
 */
package com.pelbelix.service.model.patrol;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.patrol.LogUtil;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitPatrolRequest implements Serializable {

    private int id;
    /**
     * 路段id
     */
    private int rdSectionId;
    /**
     * 路段名称
     */
    private String roadLineName;
    /**
     * 路段编号
     */
    private String roadLineCode;
    /**
     * 有效里程
     */
    private int effeDistance;
    /**
     * 有效里程的起点
     */
    private long effeStartTime;
    /**
     * 有效里程的地理信息
     */
    private String effeMapAxis;
    /**
     * 有效起点桩号
     */
    private Integer startPile;
    /**
     * 有效终点桩号
     */
    private Integer endPile;
    /**
     * 地理信息
     */
    private String mapAxis;
    /**
     * 总里程
     */
    private int distance;
    /**
     * 备注
     */
    private String remark;
    /**
     * 用时
     */
    private int duration;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 保存时间
     */
    private long saveTime;
    /**
     * 账号
     */
    private String account;
    /**
     * 开始位置
     */
    private String startPosition;
    /**
     * 结束位置
     */
    private String endPosition;

    /**
     * 报事id，可同时多个；没报事，则为空
     */
    private List<Integer> reportEventIds = new ArrayList<>();


    //靠近数据
    private int hitStartPosition;
    /**
     * Read as booleans by isHitStartPosition and isHitEndPosition, where only the value 1 counts
     * as true; the two longest constructors fill them from isStart and isEnd.
     */
    private int hitEndPosition;
    private int isOffset;
    //每个点 是否在路线上的 数组
    private List<Integer> latLngHitPercent = new ArrayList<>();
    //每个点的击中时间 数组
    private List<Long> latLngHitTime = new ArrayList<>();

    //记录点 报事id
    private List<Long> eventKeyList = new ArrayList<>();

    //多个路段 巡查 时使用
    private List<PatrolRoad> rdSectionList;

    /**
     * Used by Build.init; every field keeps its default, and the three lists start as the empty
     * lists from their initializers.
     */
    public SubmitPatrolRequest() {
    }

    /**
     * reportEventIds and eventKeyList keep their empty initializer lists here, so setReportEventId
     * and setEventKeyList(long) can append right away.
     */
    public SubmitPatrolRequest(int rdSectionId, String mapAxis, int distance, String remark, int duration,
                               long startTime, String account, String startPosition, String endPosition) {
        this.rdSectionId = rdSectionId;
        this.mapAxis = mapAxis;
        this.distance = distance;
        this.remark = remark;
        this.duration = duration;
        this.startTime = startTime;
        this.account = account;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    /**
     * The caller's list replaces the default; if it is null, a later setReportEventId throws
     * NullPointerException.
     */
    public SubmitPatrolRequest(int rdSectionId, String mapAxis, int distance,
                               String remark, int duration, long startTime, String account,
                               String startPosition, String endPosition, List<Integer> reportEventIds) {
        this.rdSectionId = rdSectionId;
        this.mapAxis = mapAxis;
        this.distance = distance;
        this.remark = remark;
        this.duration = duration;
        this.startTime = startTime;
        this.account = account;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.reportEventIds = reportEventIds;
    }

    public SubmitPatrolRequest(int rdSectionId, String mapAxis, int distance,
                               String remark, int duration, long startTime, String account,
                               String startPosition, String endPosition, List<Integer> reportEventIds
            , int isStart, int isEnd, int isOffset) {
        this.rdSectionId = rdSectionId;
        this.mapAxis = mapAxis;
        this.distance = distance;
        this.remark = remark;
        this.duration = duration;
        this.startTime = startTime;
        this.account = account;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.reportEventIds = reportEventIds;
        this.hitStartPosition = isStart;
        this.hitEndPosition = isEnd;
        this.isOffset = isOffset;
    }

    /**
     * Unlike the 13-argument form, this one also takes the caller's eventKeyList, which
     * removeEventKeyList and setEventKeyList(long) then change in place.
     */
    public SubmitPatrolRequest(int rdSectionId, String mapAxis, int distance, String remark,
                               int duration, long startTime, String account, String startPosition,
                               String endPosition, List<Integer> reportEventIds, List<Long> eventKeyList
            , int isStart, int isEnd, int isOffset) {
        this.rdSectionId = rdSectionId;
        this.mapAxis = mapAxis;
        this.distance = distance;
        this.remark = remark;
        this.duration = duration;
        this.startTime = startTime;
        this.account = account;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.reportEventIds = reportEventIds;
        this.eventKeyList = eventKeyList;
        this.hitStartPosition = isStart;
        this.hitEndPosition = isEnd;
        this.isOffset = isOffset;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRdSectionId() {
        return rdSectionId;
    }

    public void setRdSectionId(int rdSectionId) {
        this.rdSectionId = rdSectionId;
    }

    public String getMapAxis() {
        return mapAxis;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Raises a zero duration to 1 when any flag in latLngHitPercent is already 1, e.g. flags
     * [0,1,0] with setDuration(0) leave duration 1. The check only sees flags set before this
     * call, so with the default empty list nothing is raised. A null list or a null element throws
     * NullPointerException.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        if (duration == 0) {
            //时长等于0的时候，判断是否有击中，只要有一个击中点就设置为1
            boolean isHit = false;
            for (Integer i : latLngHitPercent) {
                if (i == 1) {
                    isHit = true;
                    break;
                }
            }
            if (isHit) {
                this.duration = 1;
                LogUtil.writeLog("时长等于0的时候，判断是否有击中，只要有一个击中点就设置为1");
            }
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    /**
     * Appends one id to the current list instead of replacing it.
     */
    public void setReportEventId(int reportEventId) {
        this.reportEventIds.add(reportEventId);
    }

    public List<Integer> getReportEventIds() {
        return reportEventIds;
    }

    public void setReportEventIds(List<Integer> reportEventIds) {
        this.reportEventIds = reportEventIds;
    }

    public int getHitStartPosition() {
        return hitStartPosition;
    }

    public void setHitStartPosition(int hitStartPosition) {
        this.hitStartPosition = hitStartPosition;
    }

    public int getHitEndPosition() {
        return hitEndPosition;
    }

    public void setHitEndPosition(int hitEndPosition) {
        this.hitEndPosition = hitEndPosition;
    }

    public int getIsOffset() {
        return isOffset;
    }

    public void setIsOffset(int isOffset) {
        this.isOffset = isOffset;
    }

    /**
     * The empty list returned for a null field is not stored, so anything added to it is lost.
     */
    public List<Integer> getLatLngHitPercent() {
        if (latLngHitPercent == null) {
            return new ArrayList<>();
        }
        return latLngHitPercent;
    }

    public void setLatLngHitPercent(List<Integer> latLngHitPercent) {
        this.latLngHitPercent = latLngHitPercent;
    }

    /**
     * 计算 有效里程，优先解析有效地理信息，否则累加相邻击中点之间的距离
     */
    public int computeEffeDistance(List<LatLng> latLngs) {
        //优先判断有效地理信息，是否可以直接解析有效里程
        List<LatLng> list = MapStringUtil.parseLatLngList(getEffeMapAxis());
        // Takes the polyline length of the points parsed from effeMapAxis, so running
        // computeEffeMapAxis first lets that value win; only a length of 0 falls through to the
        // segment sum below.
        int effeDistance = (int) MapUtils.polylineLength(list);
        if (effeDistance != 0) {
            this.effeDistance = effeDistance;
            return this.effeDistance;
        }
        if (latLngHitPercent == null) {
            this.effeDistance = 0;
            return this.effeDistance;
        }
        // beginCas is true while the previous flag was 1, so segment i-1 to i counts only when
        // both ends are hit. Example: flags [1,1,0,1,1,1] add segments 0-1, 3-4 and 4-5, and
        // nothing across the gap at index 2.
        boolean beginCas = false;

        for (int i = 0; i < latLngHitPercent.size(); i++) {
            if (latLngHitPercent.get(i) == 1) {
                if (beginCas) {
                    try {
                        // A latLngs list shorter than the flags makes get throw; the exception is
                        // caught, so that segment adds nothing and the loop goes on.
                        effeDistance += MapUtils.calculateDistance(latLngs.get(i - 1), latLngs.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    beginCas = true;
                }
            } else {
                beginCas = false;
            }
        }
        this.effeDistance = effeDistance;
        return this.effeDistance;
    }

    /**
     * 计算击中点的总长度，没有击中点时长度为1
     */
    public void calculationHitPointDistance(List<Integer> hitList, List<LatLng> latLngs) {
        // Builds a polyline of only the hit points, so gaps are bridged directly: hitList [1,0,1]
        // measures from point 0 straight to point 2. An index missing from hitList throws inside
        // the try, and that point is skipped.
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < latLngs.size(); i++) {
            try {
                if (hitList.get(i).intValue() == 1) {
                    list.add(latLngs.get(i));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list.isEmpty()) {
            // Without any hit point, distance is set to 1 rather than 0, and duration is left as
            // it is.
            setDistance(1);
        } else {
            setDistance((int) MapUtils.polylineLength(list));
            if (MapUtils.isRatioExceeded(getDistance(), getDuration())) {
                // Caps the duration so that distance over duration matches
                // MapUtils.ratioThreshold; because this goes through setDuration, a result of 0
                // becomes 1 when any flag is 1.
                setDuration((int) (getDistance() / MapUtils.ratioThreshold));
            }
        }
    }


    /**
     * 计算有效地理信息：按打点设置填充每个坐标点的击中状态，并拼接击中的坐标点
     * isStuff \ isStuffFull \ stuffDistance（间隔距离） \ stuffShort（短路段的长度）
     */
    public String computeEffeMapAxis(List<LatLng> list) {
        // Cleared before the null check, so an early return leaves effeMapAxis empty instead of
        // keeping an older value.
        effeMapAxis = "";
        if (latLngHitPercent == null) {
            return "";
        }
        boolean isStuff = PatrolSPHelper.getInstance().isStuffEnabled();
        boolean isStuffFull = PatrolSPHelper.getInstance().isStuffFull();
        int stuffDistance = PatrolSPHelper.getInstance().getStuffDistance();
        int stuffShort = PatrolSPHelper.getInstance().getStuffShort();
        LogUtil.writeLog("isStuff = " + isStuff + "--- isStuffFull = " + isStuffFull + "-- " +
                        "isStuffDistance = " + stuffDistance + "-- stuffShort = " + stuffShort
        );
        float distance_all = MapUtils.polylineLength(list);
        // When the whole route is no longer than stuffShort and any point is hit, every flag
        // becomes 1. Example: stuffShort 300, route length 250, flags [0,1,0,0] become [1,1,1,1].
        if (distance_all <= (float) stuffShort) {
            LogUtil.writeLog("路段小于300m的");
            boolean anyHit = false;
            for (Integer i : latLngHitPercent) {
                if (i == 1) {
                    anyHit = true;
                }
            }
            if (anyHit) {
                LogUtil.writeLog("路段小于300m的有至少一个点击中，设置全击中");
                for (int i = latLngHitPercent.size() - 1; i >= 0; i--) {
                    latLngHitPercent.set(i, 1);
                }
            }
        }
        LogUtil.writeLog("原始latLngHitPercent = " + latLngHitPercent.toString());

        List<LatLng> latLngs = new ArrayList<>();

        // With isStuff off, the flags stay as they are after the short-route step. With
        // isStuffFull on, the gap filling below ignores stuffDistance.
        if (isStuff) {
            if (isStuffFull) {
                // startHit is the first hit and endHit the last. With a single hit, endHit stays
                // -1 and nothing is filled. Example: [0,1,0,0,1,0] becomes [0,1,1,1,1,0].
                int startHit = -1;
                int endHit = -1;
                for (int i = 0; i < latLngHitPercent.size(); i++) {
                    if (latLngHitPercent.get(i) == 1) {
                        if (startHit == -1) {
                            startHit = i;
                        } else {
                            endHit = i;
                        }
                    }
                }
                if (startHit != -1 && endHit != -1) {
                    for (int i = 0; i < latLngHitPercent.size(); i++) {
                        if (i > startHit && i < endHit) {
                            latLngHitPercent.set(i, 1);
                        }
                    }
                }
            } else if (stuffDistance > 0) {
                // Hits are taken in consecutive pairs: the first opens a pair, the next closes it,
                // and both reset afterwards. So with flags [1,0,1,0,0,1,0,1] only the stretches
                // 0-2 and 5-7 are checked, never 2-5. A pair of adjacent hits still uses up both
                // indices.
                int startHit = -1;
                int endHit = -1;
                for (int i = 0; i < latLngHitPercent.size(); i++) {
                    //点是否击中
                    if (latLngHitPercent.get(i) == 1) {
                        if (startHit == -1) {
                            startHit = i;
                        } else {
                            endHit = i;
                        }
                    }
                    if (startHit != -1 && endHit != -1) {
                        new StringBuilder().append("startHit 到  endHit 的距离 = ").append(MapUtils.calculateDistance(list.get(startHit), list.get(endHit)));
                        // A gap is filled only when at least one point lies between the pair and
                        // the straight distance between the two hit points is below
                        // stuffDistance. Filled indices are all behind i, so the scan is not
                        // affected.
                        if (((endHit - startHit) > 1) && (MapUtils.calculateDistance(list.get(startHit), list.get(endHit))
                                < stuffDistance)) {
                            for (int j = 0; j < latLngHitPercent.size(); j++) {
                                if (j > startHit && j < endHit) {
                                    latLngHitPercent.set(j, 1);
                                }
                            }
                        }
                        startHit = -1;
                        endHit = -1;
                    }
                }
            }
        }
        LogUtil.writeLog("填充后latLngHitPercent = " + latLngHitPercent.toString());

        // Collects the hit points in their original order. A flag whose index is past the end of
        // list throws; the exception is caught and that flag adds no point.
        for (int i = 0; i < latLngHitPercent.size(); i++) {
            //点是否击中
            if (latLngHitPercent.get(i) == 1) {
                try {
                    latLngs.add(list.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stored as well as returned, so computeEffeDistance(List) can later read it through
        // getEffeMapAxis.
        this.effeMapAxis = MapStringUtil.joinLatLngs(latLngs);
        return this.effeMapAxis;
    }


    /**
     * 计算有效起点桩号，通过靠近点的状态及路段起点桩号，计算实际的起点桩号
     */
    public Integer computeStartPile(String lineName, List<LatLng> list, String patrolStartPile) {
        // Reset to null first, so null comes back when the flags are null, patrolStartPile is
        // empty or no point is hit. getStartPile then reports 0.
        this.startPile = null;
        if (latLngHitPercent == null) {
            return this.startPile;
        }
        if (TextUtils.isEmpty(patrolStartPile)) {
            return this.startPile;
        }
        for (int i = 0; i < latLngHitPercent.size(); i++) {
            //点是否击中
            if (latLngHitPercent.get(i) == 1) {
                // Route length from point 0 through the first hit point, e.g. first hit at index 3
                // with that length 120 and a parsed start pile of 1000 gives 1120. A list shorter
                // than i + 1 makes subList throw, and nothing here catches it.
                int hitRouteLen = (int) MapUtils.polylineLength(list.subList(0, i + 1));
                this.startPile = MapUtils.parsePileToMeters(patrolStartPile) + hitRouteLen;
                LogUtil.writeLog("计算有效起点点桩号 --- ，路段名=" + lineName + "; 路段起点桩号 = " + patrolStartPile + "; 击中起点桩号=" + hitRouteLen + "; startPile = " + this.startPile);
                return this.startPile;
            }
        }
        return this.startPile;
    }

    /**
     * 计算有效终点桩号，通过靠近点的状态及路段起点桩号，计算实际的终点桩号
     */
    public Integer computeEndPile(String lineName, List<LatLng> list, String patrolStartPile) {
        // Same rules as computeStartPile, but the scan runs backwards, so the last hit point sets
        // the pile. The base is still patrolStartPile, not an end pile.
        this.endPile = null;
        if (latLngHitPercent == null) {
            return this.endPile;
        }
        if (TextUtils.isEmpty(patrolStartPile)) {
            return this.endPile;
        }
        for (int i = latLngHitPercent.size() - 1; i >= 0; i--) {
            //点是否击中
            if (latLngHitPercent.get(i) == 1) {
                int hitRouteLen = (int) MapUtils.polylineLength(list.subList(0, i + 1));
                this.endPile = MapUtils.parsePileToMeters(patrolStartPile) + hitRouteLen;
                LogUtil.writeLog("计算有效终点桩号 --- ，路段名=" + lineName + "; 路段起点桩号 = " + patrolStartPile + "; 击中终点桩号=" + hitRouteLen + "; endPile = " + this.endPile);
                return this.endPile;
            }
        }
        return this.endPile;
    }


    /**
     * 计算巡查的有效里程
     */
    public void setEffeDistance(List<LatLng> list) {
        // Decides how effeDistance is found. It uses the pile difference when filling in full
        // mode, or when every flag is 1; otherwise it uses the effeMapAxis length or the segment
        // sum. The piles must already be computed for the first two cases.
        boolean isStuff = PatrolSPHelper.getInstance().isStuffEnabled();
        boolean isStuffFull = PatrolSPHelper.getInstance().isStuffFull();
        if (isStuff && isStuffFull) {
            //全覆盖打点的情况下 使用起点桩号到终点桩号计算
            this.computeEffeDistance();
        } else {
            if (latLngHitPercent != null) {
                //1 判断latLngHitPercent中是否全是1
                boolean isAllHit = true;
                for (Integer i : latLngHitPercent) {
                    if (i != 1) {
                        isAllHit = false;
                        break;
                    }
                }
                if (isAllHit) {
                    //直接使用 起点桩号到终点桩号计算有效里程
                    this.computeEffeDistance();
                } else {
                    this.computeEffeDistance(list);
                }
            } else {
                this.computeEffeDistance(list);
            }

        }
    }


    /**
     * 计算有效里程，终点桩号减去起点桩号
     */
    public int computeEffeDistance() {
        // Needs both piles; if either is null, the result is 0.
        if (endPile != null && startPile != null) {
            this.effeDistance = this.endPile - this.startPile;
            LogUtil.writeLog("桩号不为空，计算有效里程 终点减去起点 effeDistance = " + this.effeDistance + "-- endPile = " + this.endPile + "-- startPile" + startPile);
        } else {
            this.effeDistance = 0;
        }
        // A negative difference, e.g. endPile 1120 and startPile 1450 giving -330, is clamped to
        // 0, so effeDistance is never negative after this method.
        if (this.effeDistance <= 0) {
            this.effeDistance = 0;
        }
        return this.effeDistance;

    }

    public int getEffeDistance() {
        return effeDistance;
    }

    /**
     * Unlike most setters here, the effe* and pile setters return this so they can be chained.
     */
    public SubmitPatrolRequest setEffeDistance(int effeDistance) {
        this.effeDistance = effeDistance;
        return this;
    }

    public long getEffeStartTime() {
        return effeStartTime;
    }

    public SubmitPatrolRequest setEffeStartTime(long effeStartTime) {
        this.effeStartTime = effeStartTime;
        return this;
    }

    /**
     * Maps a null pile to 0, so a caller cannot tell a missing pile from pile 0; the same holds
     * for getEndPile.
     */
    public int getStartPile() {
        return startPile == null ? 0 : startPile;
    }

    public SubmitPatrolRequest setStartPile(int startPile) {
        this.startPile = startPile;
        return this;
    }

    public int getEndPile() {
        return endPile == null ? 0 : endPile;
    }

    public SubmitPatrolRequest setEndPile(int endPile) {
        this.endPile = endPile;
        return this;
    }

    public String getRoadLineName() {
        return roadLineName;
    }

    public void setRoadLineName(String roadLineName) {
        this.roadLineName = roadLineName;
    }

    /**
     * Returns "" for null, and the empty string is not stored.
     */
    public String getRoadLineCode() {
        if (roadLineCode == null) {
            return "";
        }
        return roadLineCode;
    }

    public void setRoadLineCode(String roadLineCode) {
        this.roadLineCode = roadLineCode;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * As with getLatLngHitPercent, the list returned for a null field is a new one that is not
     * kept.
     */
    public List<Long> getLatLngHitTime() {
        if (latLngHitTime == null) {
            return new ArrayList<>();
        }
        return latLngHitTime;
    }

    public void setLatLngHitTime(List<Long> latLngHitTime) {
        this.latLngHitTime = latLngHitTime;
    }

    public List<Long> getEventKeyList() {
        return eventKeyList;
    }

    public void setEventKeyList(List<Long> eventKeyList) {
        this.eventKeyList = eventKeyList;
    }

    /**
     * Overload that appends one key; it throws NullPointerException if the list was set to null.
     */
    public void setEventKeyList(long eventKey) {
        this.eventKeyList.add(eventKey);
    }

    /**
     * Because the argument is an int, List.remove(int) removes by position, not the element equal
     * to i.
     */
    public void removeEventKeyList(int i) {
        this.eventKeyList.remove(i);
    }

    public String getEffeMapAxis() {
        return effeMapAxis;
    }

    public SubmitPatrolRequest setEffeMapAxis(String effeMapAxis) {
        this.effeMapAxis = effeMapAxis;
        return this;
    }

    /**
     * Treats the first entry as the section; for a null or empty list it returns a new PatrolRoad
     * that is not stored.
     */
    public PatrolRoad getRdSection() {
        if (rdSectionList == null || rdSectionList.isEmpty()) {
            return new PatrolRoad();
        }
        return rdSectionList.get(0);
    }

    public List<PatrolRoad> getRdSectionList() {

        if (rdSectionList == null) {
            return new ArrayList<>();
        }
        return rdSectionList;
    }

    public void setRdSectionList(List<PatrolRoad> rdSectionList) {
        this.rdSectionList = rdSectionList;
    }

    @Override
    public String toString() {
        // Lists only the distance, time, position, event-id and hit fields; ids, account, axes and
        // piles are left out.
        return "SubmitPatrolRequest{" +
                "distance=" + distance +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", startPosition='" + startPosition + '\'' +
                ", endPosition='" + endPosition + '\'' +
                ", reportEventIds=" + reportEventIds +
                ", hitStartPosition=" + hitStartPosition +
                ", hitEndPosition=" + hitEndPosition +
                ", isOffset=" + isOffset +
                ", latLngHitPercent=" + latLngHitPercent +
                ", latLngHitTime=" + latLngHitTime +
                '}';
    }

    public boolean isHitStartPosition() {
        return hitStartPosition == 1;
    }

    public boolean isHitEndPosition() {
        return hitEndPosition == 1;
    }

    /**
     * init must be called before any setter, since until then the wrapped field is null and every
     * setter throws NullPointerException. build returns that same instance, not a copy, so later
     * setter calls on this Build still change it.
     */
    public static class Build {
        private SubmitPatrolRequest submitPatrolRequest;

        public Build init() {
            submitPatrolRequest = new SubmitPatrolRequest();
            return this;
        }

        public Build setRdSectionId(int rdSectionId) {
            submitPatrolRequest.setRdSectionId(rdSectionId);
            return this;
        }

        public Build setMapAxis(String mapAxis) {
            submitPatrolRequest.setMapAxis(mapAxis);
            return this;
        }

        public Build setDistance(int distance) {
            submitPatrolRequest.setDistance(distance);
            return this;
        }

        public Build setRemark(String remark) {
            submitPatrolRequest.setRemark(remark);
            return this;
        }

        /**
         * The call order matters here. Since setDuration raises 0 to 1 only from flags already
         * present, setLatLngHitPercent has to come before this for the raise to apply.
         */
        public Build setDuration(int duration) {
            submitPatrolRequest.setDuration(duration);
            return this;
        }

        public Build setStartTime(long startTime) {
            submitPatrolRequest.setStartTime(startTime);
            return this;
        }

        public Build setAccount(String account) {
            submitPatrolRequest.setAccount(account);
            return this;
        }

        public Build setStartPosition(String startPosition) {
            submitPatrolRequest.setStartPosition(startPosition);
            return this;
        }

        public Build setEndPosition(String endPosition) {
            submitPatrolRequest.setEndPosition(endPosition);
            return this;
        }

        public Build setHitStartPosition(int hitStartPosition) {
            submitPatrolRequest.setHitStartPosition(hitStartPosition);
            return this;
        }

        public Build setHitEndPosition(int hitEndPosition) {
            submitPatrolRequest.setHitEndPosition(hitEndPosition);
            return this;
        }

        public Build setIsOffset(int isOffset) {
            submitPatrolRequest.setIsOffset(isOffset);
            return this;
        }

        /**
         * Stores the caller's list itself, so computeEffeMapAxis later rewrites that same list's
         * flags.
         */
        public Build setLatLngHitPercent(List<Integer> latLngHitPercent) {
            submitPatrolRequest.setLatLngHitPercent(latLngHitPercent);
            return this;
        }

        public Build setReportEventIds(List<Integer> reportEventIds) {
            submitPatrolRequest.setReportEventIds(reportEventIds);
            return this;
        }

        public SubmitPatrolRequest build() {
            return submitPatrolRequest;
        }

        public Build setRoadLineName(String roadLineName) {
            submitPatrolRequest.setRoadLineName(roadLineName);
            return this;
        }
        public Build setRoadLineCode(String roadLineCode) {
            submitPatrolRequest.setRoadLineCode(roadLineCode);
            return this;
        }

        public Build setEventKeyList(List<Long> eventKeyList) {
            submitPatrolRequest.setEventKeyList(eventKeyList);
            return this;
        }

        public Build setLatLngHitTime(List<Long> latLngHitTime) {
            submitPatrolRequest.setLatLngHitTime(latLngHitTime);
            return this;
        }
    }
}
