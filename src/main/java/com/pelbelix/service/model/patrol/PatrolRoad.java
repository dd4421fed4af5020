/*
 * Holds one road segment's record as a Room table row, and turns its raw values into text,
 * colours, icons and map coordinates for display. Most string getters return "" in place of null,
 * so screens can print them directly; a few return the raw field, which may be null. The geometry
 * sits in mapAxis as ';'-separated "lng,lat" pairs. The start, end and indexed-point methods parse
 * that text, and isProsAndCons reverses which end counts as the start. Integer codes such as
 * standard, gradeType, type, collected, isNomaint and isRoadwork are mapped to labels and resource
 * ids. Fields marked @Ignore live only in memory and are never written to the table.
 */
package com.pelbelix.service.model.patrol;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.model.patrol.wzt.RoadInfoItem;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Entity
public class PatrolRoad implements Serializable, Comparator<PatrolRoad> {

    /**
     *
     * 是否选中
     */
    private boolean checkbox = true;
    /**
     * With autoGenerate, Room treats a key of 0 as unset and assigns a fresh value on insert, so
     * new objects (the factory's included) become new rows rather than overwriting old ones.
     */
    @PrimaryKey(autoGenerate = true)
    private long pkey;
    /**
     * Separate from pkey: the factory fills this from RoadInfoItem.getRdSectionId(). The entity
     * declares no index, so nothing stops several rows from sharing the same id.
     */
    private int id;

    /**
     *
     * 路线编码
     */
    private String code;
    /**
     *
     * 路段编码
     */
    private String rdPathCode;

    private String displayName;

    /**
     * Both null and the literal four-letter text "null" come back as "", so a value that arrived
     * as that text is never shown as a name.
     */
    public String getDisplayName() {
        if (displayName == null || displayName.equals("null")) {
            return "";
        } else {
            return displayName;
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The two position texts are joined by getRoadName and getRoadNameUnit. Their getters turn
     * null into "", so a missing end leaves an empty side rather than the word null.
     */
    private String startPosition;
    private String endPosition;
    /**
     *
     * 主要位置
     */
    private String majorPosition;
    /**
     * 路段长度
     */
    private int distance;

    /**
     *
     * 创建时间
     */
    private long createTime;
    /**
     *
     * 修改时间
     */
    private long updateTime;
    /**
     *
     * 路段名称
     */
    private String rdPathName;
    /**
     * These two counters are only stored, set by the long constructor and printed by toString;
     * nothing here derives them.
     */
    private int times;
    private int unfinished;
    /**
     * 开始桩号
     */
    private String startPile;
    /**
     * 结束桩号
     */
    private String endPile;


    /**
     * 起点坐标
     */
    private String startAxis;
    /**
     * 终点坐标
     */
    private String endAxis;
    /**
     * 坐标串
     */
    private String mapAxis;
    /**
     * 路段类型
     */
    private Integer type;
    /**
     * This stored name is separate from gradeType. getGradeTypeStr builds its label from the
     * integer code and never reads this field.
     */
    private String gradeTypeName;

    private String isHighSpeed;
    private String management;
    private String aadt;
    private String acceptDate;
    private String adminGrade;
    private int adminUserId;
    private String areaName;
    private int areaid;
    private String auditState;
    private String bedWidth;
    private String begunDate;
    private String broChainType;
    private String canGreenDistance;
    private String changeCause;
    private String civiDistance;
    private String completDate;
    private String culCount;
    private String culDistance;
    private String dhtv;

    private String endDemarType;

    private String feeNature;
    private String gbmDistance;
    /**
     * Nullable code that drives the grade text colour, background and label methods. Each of them
     * checks for null before comparing, because comparing a null Integer with an int literal would
     * unbox it and throw NullPointerException.
     */
    private Integer gradeType;
    /**
     * isCom is true only when this is exactly 1; null and every other value count as not done.
     */
    private Integer standard;

    private Integer speed;
    private Integer timeType;
    private String timeTypeName;

    private String greeningDistance;
    /**
     * Nullable flag read by getIsNomaintStr: null shows "", 1 shows "是", any other number shows
     * "否".
     */
    private Integer isNomaint;
    private String ipeae;
    private String isAroundRd;
    private String isAvoidTown;
    private String isBroSec;
    private String isBuildPla;
    private String isCgSec;
    private String isEndDemar;
    private String isPartPro;
    private String isReport;
    /**
     * Same three-way mapping as isNomaint, through getIsRoadworkStr.
     */
    private Integer isRoadwork;
    private String isSpecMaint;
    private String isStartDemar;
    private String isThroughCity;
    private String isTraffic;
    private String landform;
    private String laneType;
    private String maintDistance;
    private String maintTypeMoney;
    private String maintTypeTime;
    private String maintainUnit;

    private String newlyBuilt;
    private String oldEndPile;
    private String oldPathCode;
    private String oldPathName;
    private String oldStartPile;
    private String pass;

    private String surfaceType;
    private String surfaceWidth;
    private String techGrade;
    private String thickness;

    private String pavementType;
    private String proPcode;
    private String proPname;
    private String proUcode;

    private int rdMaintId;
    private String rdMaintName;
    private String rdStationName;
    private String rdStationPile;
    private String rebuild;
    private String recentRepairs;
    private String repeatEndPile;
    private String repeatPathCode;
    private String repeatSecDept;
    private String repeatStartPile;
    private String reportRemark;
    private String reserveDistance;
    private String samplingCode;
    private Integer sectionId;
    private String startDemarType;

    /**
     * Boxed so "not set" can be told apart from 0. The getters return these as stored, so callers
     * must handle null.
     */
    private Long startTime;
    private Long endTime;

    private String trafficDate;

    private String uncorEpile;
    private String uncorPcode;
    private String uncorSpile;
    /**
     * Three states, not two: 0 shows an empty label, 1 shows "是" and isColleted is true, and any
     * other value shows "否".
     */
    private int collected;
    private String villUserName;
    private String townUserName;

    @Ignore
    private int isAppear;

    /**
     * Not stored by Room. The getter and setReportEventId recreate the list if it has become null,
     * for example after setReportEventIdList(null).
     */
    @Ignore
    private List<Integer> reportEventIdList = new ArrayList<>();
    /**
     * Also not stored by Room. Unlike reportEventIdList, nothing here recreates it, so the list
     * must be non-null before the appending setEventKeyList(long) overload is called.
     */
    @Ignore
    private List<Long> eventKeyList = new ArrayList<>();
    /**
     * 是否是双起点或双终点
     */
    private boolean isProsAndCons;
    /**
     * Only stored and read back through its getter and setter; it starts at 0 and nothing in this
     * class derives it.
     */
    private int nearestPosition = 0;
    /**
     *
     * 巡查状态
     */
    private String patrolState = "";





    /**
     * Only the value 1 counts as collected; 0 and any other value give false.
     */
    public boolean isColleted() {
        return getCollected() == 1;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    /**
     * An unset 0 gives an empty label, not "否". For example, collected 2 gives "否" while 0 gives
     * "".
     */
    public String getColletedStr() {
        if (getCollected() == 0) {
            return "";
        } else if (getCollected() == 1) {
            return "是";
        } else {
            return "否";
        }
    }

    public String getVillUserName() {
        return villUserName == null ? "" : villUserName;
    }

    public void setVillUserName(String villUserName) {
        this.villUserName = villUserName;
    }

    public String getTownUserName() {
        return townUserName == null ? "" : townUserName;
    }

    public void setTownUserName(String townUserName) {
        this.townUserName = townUserName;
    }

    /**
     * The constructor Room uses to rebuild rows. Objects made this way start with checkbox true,
     * patrolState "" and both event lists empty.
     */
    public PatrolRoad() {
    }

    @Ignore
    public PatrolRoad(String code, String startPosition, String endPosition) {
        this.code = code;
        this.startPosition = startPosition;
        this.endPosition = endPosition;

    }

    @Ignore
    public PatrolRoad(String code) {
        this.code = code;
    }


    @Ignore
    private PatrolRoadLast patrolRoadLast;

    /**
     * Sets checkbox from the argument instead of the default true. updateTime arrives as an int
     * and is widened into the long field.
     */
    @Ignore
    public PatrolRoad(boolean checkbox, int id, String code, String rdPathCode, String startPosition, String endPosition, String mapAxis,
                      String majorPosition, int distance, long createTime, int updateTime, String rdPathName, int times, int unfinished) {
        this.checkbox = checkbox;
        this.id = id;
        this.code = code;
        this.rdPathCode = rdPathCode;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.mapAxis = mapAxis;
        this.majorPosition = majorPosition;
        this.distance = distance;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.rdPathName = rdPathName;
        this.times = times;
        this.unfinished = unfinished;
    }

    /**
     * Counts the ';'-separated chunks of the raw field. For example, "120.1,30.2;120.3,30.4" gives
     * 2. String.split drops trailing empty pieces, so "a;b;" also gives 2, and "" gives 1. It
     * reads the field directly, not the null-safe getter, so mapAxis must be set first.
     */
    public int getAxisSize() {
        return mapAxis.split(";").length;
    }

    public String getAadt() {
        return aadt == null ? "" : aadt;
    }

    public String getAcceptDate() {
        return acceptDate == null ? "" : acceptDate;
    }

    public String getAdminGrade() {
        return adminGrade == null ? "" : adminGrade;
    }

    public int getAdminUserId() {
        return adminUserId;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getAuditState() {
        return auditState == null ? "" : auditState;
    }

    /**
     * One of the getters that return the raw field. bedWidth, endPile, laneType, majorPosition,
     * management, maintenance, startPile, surfaceType, surfaceWidth, techGrade, thickness and
     * townCode can all come back null.
     */
    public String getBedWidth() {
        return bedWidth;
    }

    public String getBegunDate() {
        return begunDate == null ? "" : begunDate;
    }

    public String getBroChainType() {
        return broChainType == null ? "" : broChainType;
    }

    public String getCanGreenDistance() {
        return canGreenDistance == null ? "" : canGreenDistance;
    }

    public String getChangeCause() {
        return changeCause == null ? "" : changeCause;
    }

    public String getCiviDistance() {
        return civiDistance == null ? "" : civiDistance;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getCompletDate() {
        return completDate == null ? "" : completDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCulCount() {
        return culCount == null ? "" : culCount;
    }

    public String getCulDistance() {
        return culDistance == null ? "" : culDistance;
    }

    public String getDhtv() {
        return dhtv == null ? "" : dhtv;
    }

    public int getDistance() {
        return distance;
    }

    public String getEndDemarType() {
        return endDemarType == null ? "" : endDemarType;
    }

    /**
     * Returned raw; compare reads the matching startPile field the same way.
     */
    public String getEndPile() {
        return endPile;
    }

    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    public String getFeeNature() {
        return feeNature == null ? "" : feeNature;
    }

    public String getGbmDistance() {
        return gbmDistance == null ? "" : gbmDistance;
    }

    public Integer getGradeType() {
        return gradeType;
    }

    public String getGradeTypeName() {
        return gradeTypeName == null ? "" : gradeTypeName;
    }

    public String getGreeningDistance() {
        return greeningDistance == null ? "" : greeningDistance;
    }

    public int getId() {
        return id;
    }

    public Integer getIsNomaint() {
        return isNomaint;
    }

    /**
     * Null is tested first because getIsNomaint() == 1 unboxes, and a null value would throw
     * NullPointerException.
     */
    public String getIsNomaintStr() {
        if (getIsNomaint() == null) {
            return "";
        }
        if (getIsNomaint() == 1) {
            return "是";
        }
        return "否";
    }

    public String getIpeae() {
        return ipeae == null ? "" : ipeae;
    }

    public int getIsAppear() {
        return isAppear;
    }

    public String getIsAroundRd() {
        return isAroundRd == null ? "" : isAroundRd;
    }

    public String getIsAvoidTown() {
        return isAvoidTown == null ? "" : isAvoidTown;
    }

    public String getIsBroSec() {
        return isBroSec == null ? "" : isBroSec;
    }

    public String getIsBuildPla() {
        return isBuildPla == null ? "" : isBuildPla;
    }

    public String getIsCgSec() {
        return isCgSec == null ? "" : isCgSec;
    }

    public String getIsEndDemar() {
        return isEndDemar == null ? "" : isEndDemar;
    }

    public String getIsHighSpeed() {
        return isHighSpeed == null ? "" : isHighSpeed;
    }

    public String getIsPartPro() {
        return isPartPro == null ? "" : isPartPro;
    }

    public String getIsReport() {
        return isReport == null ? "" : isReport;
    }

    public Integer getIsRoadwork() {
        return isRoadwork;
    }

    /**
     * Same null-before-unboxing order as getIsNomaintStr.
     */
    public String getIsRoadworkStr() {
        if (getIsRoadwork() == null) {
            return "";
        }
        if (getIsRoadwork() == 1) {
            return "是";
        }
        return "否";
    }

    public String getIsSpecMaint() {
        return isSpecMaint == null ? "" : isSpecMaint;
    }

    public String getIsStartDemar() {
        return isStartDemar == null ? "" : isStartDemar;
    }

    public String getIsThroughCity() {
        return isThroughCity == null ? "" : isThroughCity;
    }

    public String getIsTraffic() {
        return isTraffic == null ? "" : isTraffic;
    }

    public String getLandform() {
        return landform == null ? "" : landform;
    }

    public String getLaneType() {
        return laneType;
    }

    public String getMaintDistance() {
        return maintDistance == null ? "" : maintDistance;
    }

    public String getMaintTypeMoney() {
        return maintTypeMoney == null ? "" : maintTypeMoney;
    }

    public String getMaintTypeTime() {
        return maintTypeTime == null ? "" : maintTypeTime;
    }

    public String getMaintainUnit() {
        return maintainUnit == null ? "" : maintainUnit;
    }

    public String getMaintenance() {
        return maintenance;
    }

    /**
     *
     * 管养
     */
    private String maintenance;

    public String getMajorPosition() {
        return majorPosition;
    }

    public String getManagement() {
        return management;
    }

    /**
     * Null-safe for display, but the coordinate methods below read the mapAxis field directly.
     * They apply their own null or empty checks, or hand the raw value to MapStringUtil.
     */
    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    private String mobile;

    public String getNewlyBuilt() {
        return newlyBuilt == null ? "" : newlyBuilt;
    }

    public String getOldEndPile() {
        return oldEndPile == null ? "" : oldEndPile;
    }

    public String getOldPathCode() {
        return oldPathCode == null ? "" : oldPathCode;
    }

    public String getOldPathName() {
        return oldPathName == null ? "" : oldPathName;
    }

    public String getOldStartPile() {
        return oldStartPile == null ? "" : oldStartPile;
    }

    public String getPass() {
        return pass == null ? "" : pass;
    }

    public String getPavementType() {
        return pavementType == null ? "" : pavementType;
    }

    public long getPkey() {
        return pkey;
    }

    public String getProPcode() {
        return proPcode == null ? "" : proPcode;
    }

    public String getProPname() {
        return proPname == null ? "" : proPname;
    }

    public String getProUcode() {
        return proUcode == null ? "" : proUcode;
    }

    public int getRdMaintId() {
        return rdMaintId;
    }

    public String getRdMaintName() {
        return rdMaintName == null ? "" : rdMaintName;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    public String getRdStationName() {
        return rdStationName == null ? "" : rdStationName;
    }

    public String getRdStationPile() {
        return rdStationPile == null ? "" : rdStationPile;
    }

    public String getRebuild() {
        return rebuild == null ? "" : rebuild;
    }

    public String getRecentRepairs() {
        return recentRepairs == null ? "" : recentRepairs;
    }

    public String getRepeatEndPile() {
        return repeatEndPile == null ? "" : repeatEndPile;
    }

    public String getRepeatPathCode() {
        return repeatPathCode == null ? "" : repeatPathCode;
    }

    public String getRepeatSecDept() {
        return repeatSecDept == null ? "" : repeatSecDept;
    }

    public String getRepeatStartPile() {
        return repeatStartPile == null ? "" : repeatStartPile;
    }

    public String getReportRemark() {
        return reportRemark == null ? "" : reportRemark;
    }

    public String getReserveDistance() {
        return reserveDistance == null ? "" : reserveDistance;
    }

    public String getSamplingCode() {
        return samplingCode == null ? "" : samplingCode;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public Integer getSpeed() {
        return speed;
    }

    public Integer getStandard() {
        return standard;
    }

    public String getStartDemarType() {
        return startDemarType == null ? "" : startDemarType;
    }

    public String getStartPile() {
        return startPile;
    }

    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getSurfaceType() {
        return surfaceType;
    }

    public String getSurfaceWidth() {
        return surfaceWidth;
    }

    public String getTechGrade() {
        return techGrade;
    }

    public String getThickness() {
        return thickness;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public String getTimeTypeName() {
        return timeTypeName == null ? "" : timeTypeName;
    }

    public int getTimes() {
        return times;
    }

    /**
     * Unlike getTownName just below, this returns the raw field, which may be null.
     */
    public String getTownCode() {
        return townCode;
    }

    public String getTownName() {
        return townName == null ? "" : townName;
    }

    public String getTrafficDate() {
        return trafficDate == null ? "" : trafficDate;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Null is checked first to avoid unboxing. Each code from 100 to 105 maps to one fixed label;
     * for example, 103 gives "村道". Any other number, like null, gives "".
     */
    public String getTypeStr() {
        if (getType() == null) {
            return "";
        }
        if (getType() == 100) {
            return "国道";
        } else if (getType() == 101) {
            return "县道";
        } else if (getType() == 102) {
            return "乡道";
        } else if (getType() == 103) {
            return "村道";
        } else if (getType() == 104) {
            return "高速";
        } else if (getType() == 105) {
            return "省道";
        } else {
            return "";
        }

    }

    public String getUncorEpile() {
        return uncorEpile == null ? "" : uncorEpile;
    }

    public String getUncorPcode() {
        return uncorPcode == null ? "" : uncorPcode;
    }

    public String getUncorSpile() {
        return uncorSpile == null ? "" : uncorSpile;
    }

    public int getUnfinished() {
        return unfinished;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isCheckbox() {
        return checkbox;
    }

    public void setAadt(String aadt) {
        this.aadt = aadt;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public void setAdminGrade(String adminGrade) {
        this.adminGrade = adminGrade;
    }

    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setBedWidth(String bedWidth) {
        this.bedWidth = bedWidth;
    }

    public void setBegunDate(String begunDate) {
        this.begunDate = begunDate;
    }

    public void setBroChainType(String broChainType) {
        this.broChainType = broChainType;
    }

    public void setCanGreenDistance(String canGreenDistance) {
        this.canGreenDistance = canGreenDistance;
    }

    public void setChangeCause(String changeCause) {
        this.changeCause = changeCause;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }

    public void setCiviDistance(String civiDistance) {
        this.civiDistance = civiDistance;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompletDate(String completDate) {
        this.completDate = completDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCulCount(String culCount) {
        this.culCount = culCount;
    }

    public void setCulDistance(String culDistance) {
        this.culDistance = culDistance;
    }

    public void setDhtv(String dhtv) {
        this.dhtv = dhtv;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndAxis(String endAxis) {
        this.endAxis = endAxis;
    }

    public void setEndDemarType(String endDemarType) {
        this.endDemarType = endDemarType;
    }

    public void setEndPile(String endPile) {
        this.endPile = endPile;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setFeeNature(String feeNature) {
        this.feeNature = feeNature;
    }

    public void setGbmDistance(String gbmDistance) {
        this.gbmDistance = gbmDistance;
    }

    public void setGradeType(Integer gradeType) {
        this.gradeType = gradeType;
    }

    public void setGradeTypeName(String gradeTypeName) {
        this.gradeTypeName = gradeTypeName;
    }

    public void setGreeningDistance(String greeningDistance) {
        this.greeningDistance = greeningDistance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNomaint(Integer isNomaint) {
        this.isNomaint = isNomaint;
    }

    public void setIpeae(String ipeae) {
        this.ipeae = ipeae;
    }

    public void setIsAppear(int isAppear) {
        this.isAppear = isAppear;
    }

    public void setIsAroundRd(String isAroundRd) {
        this.isAroundRd = isAroundRd;
    }

    public void setIsAvoidTown(String isAvoidTown) {
        this.isAvoidTown = isAvoidTown;
    }

    public void setIsBroSec(String isBroSec) {
        this.isBroSec = isBroSec;
    }

    public void setIsBuildPla(String isBuildPla) {
        this.isBuildPla = isBuildPla;
    }

    public void setIsCgSec(String isCgSec) {
        this.isCgSec = isCgSec;
    }

    public void setIsEndDemar(String isEndDemar) {
        this.isEndDemar = isEndDemar;
    }

    public void setIsHighSpeed(String isHighSpeed) {
        this.isHighSpeed = isHighSpeed;
    }

    public void setIsPartPro(String isPartPro) {
        this.isPartPro = isPartPro;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }

    public void setIsRoadwork(Integer isRoadwork) {
        this.isRoadwork = isRoadwork;
    }

    public void setIsSpecMaint(String isSpecMaint) {
        this.isSpecMaint = isSpecMaint;
    }

    public void setIsStartDemar(String isStartDemar) {
        this.isStartDemar = isStartDemar;
    }

    public void setIsThroughCity(String isThroughCity) {
        this.isThroughCity = isThroughCity;
    }

    public void setIsTraffic(String isTraffic) {
        this.isTraffic = isTraffic;
    }

    public void setLandform(String landform) {
        this.landform = landform;
    }

    public void setLaneType(String laneType) {
        this.laneType = laneType;
    }

    public void setMaintDistance(String maintDistance) {
        this.maintDistance = maintDistance;
    }

    public void setMaintTypeMoney(String maintTypeMoney) {
        this.maintTypeMoney = maintTypeMoney;
    }

    public void setMaintTypeTime(String maintTypeTime) {
        this.maintTypeTime = maintTypeTime;
    }

    public void setMaintainUnit(String maintainUnit) {
        this.maintainUnit = maintainUnit;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public void setMajorPosition(String majorPosition) {
        this.majorPosition = majorPosition;
    }

    public void setManagement(String management) {
        this.management = management;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewlyBuilt(String newlyBuilt) {
        this.newlyBuilt = newlyBuilt;
    }

    public void setOldEndPile(String oldEndPile) {
        this.oldEndPile = oldEndPile;
    }

    public void setOldPathCode(String oldPathCode) {
        this.oldPathCode = oldPathCode;
    }

    public void setOldPathName(String oldPathName) {
        this.oldPathName = oldPathName;
    }

    public void setOldStartPile(String oldStartPile) {
        this.oldStartPile = oldStartPile;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPavementType(String pavementType) {
        this.pavementType = pavementType;
    }

    public void setPkey(long pkey) {
        this.pkey = pkey;
    }

    public void setProPcode(String proPcode) {
        this.proPcode = proPcode;
    }

    public void setProPname(String proPname) {
        this.proPname = proPname;
    }

    public void setProUcode(String proUcode) {
        this.proUcode = proUcode;
    }

    public void setRdMaintId(int rdMaintId) {
        this.rdMaintId = rdMaintId;
    }

    public void setRdMaintName(String rdMaintName) {
        this.rdMaintName = rdMaintName;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public void setRdStationName(String rdStationName) {
        this.rdStationName = rdStationName;
    }

    public void setRdStationPile(String rdStationPile) {
        this.rdStationPile = rdStationPile;
    }

    public void setRebuild(String rebuild) {
        this.rebuild = rebuild;
    }

    public void setRecentRepairs(String recentRepairs) {
        this.recentRepairs = recentRepairs;
    }

    public void setRepeatEndPile(String repeatEndPile) {
        this.repeatEndPile = repeatEndPile;
    }

    public void setRepeatPathCode(String repeatPathCode) {
        this.repeatPathCode = repeatPathCode;
    }

    public void setRepeatSecDept(String repeatSecDept) {
        this.repeatSecDept = repeatSecDept;
    }

    public void setRepeatStartPile(String repeatStartPile) {
        this.repeatStartPile = repeatStartPile;
    }

    public void setReportRemark(String reportRemark) {
        this.reportRemark = reportRemark;
    }

    public void setReserveDistance(String reserveDistance) {
        this.reserveDistance = reserveDistance;
    }

    public void setSamplingCode(String samplingCode) {
        this.samplingCode = samplingCode;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setStandard(Integer standard) {
        this.standard = standard;
    }

    public void setStartAxis(String startAxis) {
        this.startAxis = startAxis;
    }

    public void setStartDemarType(String startDemarType) {
        this.startDemarType = startDemarType;
    }

    public void setStartPile(String startPile) {
        this.startPile = startPile;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setSurfaceType(String surfaceType) {
        this.surfaceType = surfaceType;
    }

    public void setSurfaceWidth(String surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }

    public void setTechGrade(String techGrade) {
        this.techGrade = techGrade;
    }

    public void setThickness(String thickness) {
        this.thickness = thickness;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public void setTimeTypeName(String timeTypeName) {
        this.timeTypeName = timeTypeName;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setTrafficDate(String trafficDate) {
        this.trafficDate = trafficDate;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUncorEpile(String uncorEpile) {
        this.uncorEpile = uncorEpile;
    }

    public void setUncorPcode(String uncorPcode) {
        this.uncorPcode = uncorPcode;
    }

    public void setUncorSpile(String uncorSpile) {
        this.uncorSpile = uncorSpile;
    }

    public void setUnfinished(int unfinished) {
        this.unfinished = unfinished;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Lazily restores an empty list, so callers can always add to the returned list. It returns
     * the live field, so changes made through it reach this object.
     */
    public List<Integer> getReportEventIdList() {
        if (reportEventIdList == null) {
            reportEventIdList = new ArrayList<>();
        }
        return reportEventIdList;
    }

    public void setReportEventIdList(List<Integer> reportEventIdList) {
        this.reportEventIdList = reportEventIdList;
    }


    /**
     * Joins the null-safe ends with an em dash. For example, start "A" and end "B" give "A—B", and
     * a missing start gives "—B".
     */
    public String getRoadName() {
        return getStartPosition() + "—" + getEndPosition();
    }

    /**
     * The prefix comes from a string resource through CommonUtils.getString, while the end label
     * is written inline. Changing the wording means editing both places.
     */
    public String getRoadNameUnit() {
        return CommonUtils.getString(R.string.starting_point_maohao) + getStartPosition() + " — 终点：" + getEndPosition();
    }

    /**
     * Check icon when isCom is true, otherwise the red cross icon.
     */
    public int getStandardImg() {
        if (isCom()) {
            return R.mipmap.icon_cp_gou;
        } else {
            return R.mipmap.icon_red_close;
        }
    }


    /**
     * A single test shared by the image, text colour, background and label methods below, so all
     * four stay consistent. A null standard is false, not an error.
     */
    public boolean isCom() {
        return getStandard() != null && getStandard() == 1 ? true : false;
    }

    /**
     * Green text when done, red otherwise. The resource names match the colours used by
     * getGradeTypeTextColor for grades 1 and 3.
     */
    public int getPatroledTextColor() {
        if (isCom()) {
            return R.color.color_00A25B;
        }
        return R.color.color_ED4837;
    }

    /**
     * Same two drawables that getGradeTypeBg uses for grades 1 and 3.
     */
    public int getPatroledBg() {
        if (isCom()) {
            return R.drawable.text_bg_round2_ceebdf;
        }
        return R.drawable.text_bg_round2_fbdad7;
    }

    /**
     * The label follows isCom only; patrolState is not consulted.
     */
    public String getPatroledStr() {
        if (isCom()) {
            return "已巡查";
        }
        return "未巡查";
    }


    /**
     * Passes the raw field to MapStringUtil without a null guard, so a null mapAxis is handled
     * however splitSegments handles it.
     */
    public List<String> getMapAxisString() {
        return MapStringUtil.splitSegments(mapAxis);
    }

    /**
     * Each pair is stored longitude first, but LatLng takes latitude first, hence the swapped
     * arguments. For example, "120.1,30.2;120.5,30.6" gives LatLng(30.2,120.1), or
     * LatLng(30.6,120.5) when isProsAndCons is set. A null or empty axis returns null. A
     * non-numeric part throws NumberFormatException, and a pair without a comma throws
     * ArrayIndexOutOfBoundsException.
     */
    public LatLng getStartLatlng() {
        if (mapAxis != null && !mapAxis.isEmpty()) {
            String[] strings = mapAxis.split(";");
            String[] strs;
            if (!isProsAndCons) {
                strs = strings[0].split(",");
            } else {
                strs = strings[strings.length - 1].split(",");
            }
            double lng = Double.valueOf(strs[0]);
            double lat = Double.valueOf(strs[1]);
            return new LatLng(lat, lng);
        }
        return null;
    }

    /**
     * Turns a null result from the parser into an empty list, so callers can loop over it without
     * checking.
     */
    public List<LatLng> getMapAxisLatLngs() {
        List<LatLng> list = MapStringUtil.parseLatLngList(mapAxis);
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    /**
     * Unlike getMapAxisLatLngs, nothing replaces a null result here; callers get whatever
     * parseEndpoints returns.
     */
    public List<LatLng> getMapAxisStartEndLatLngs() {
        return MapStringUtil.parseEndpoints(mapAxis);
    }


    /**
     * Mirror of getStartLatlng: the last pair normally, the first pair when isProsAndCons is set.
     * The same parsing rules and exceptions apply.
     */
    public LatLng getEndLatlng() {
        if (mapAxis != null && !mapAxis.isEmpty()) {
            String[] strings = mapAxis.split(";");
            String[] strs;
            if (!isProsAndCons) {
                strs = strings[strings.length - 1].split(",");
            } else {
                strs = strings[0].split(",");
            }
            double lng = Double.valueOf(strs[0]);
            double lat = Double.valueOf(strs[1]);
            return new LatLng(lat, lng);
        }
        return null;
    }

    /**
     * An explicit startAxis wins. Otherwise the first raw pair text of mapAxis is used, without
     * the isProsAndCons swap that getStartLatlng applies. For example, a null startAxis with
     * mapAxis "1,2;3,4" gives "1,2". The zero-length case occurs when mapAxis holds only ';'
     * characters, such as ";;", because split drops trailing empty strings.
     */
    public String getStartAxis() {
        if (!TextUtils.isEmpty(startAxis)) {
            return startAxis;
        } else {
            if (TextUtils.isEmpty(mapAxis)) {
                return "";
            } else {
                String[] axiss = mapAxis.split(";");
                if (axiss.length == 0) {
                    return "";
                } else {
                    return axiss[0];
                }
            }
        }

    }

    /**
     * Mirror of getStartAxis, falling back to the last chunk. With "1,2;3,4" it gives "3,4", again
     * ignoring isProsAndCons.
     */
    public String getEndAxis() {
        if (!TextUtils.isEmpty(endAxis)) {
            return endAxis;
        } else {
            if (TextUtils.isEmpty(mapAxis)) {
                return "";
            } else {
                String[] axiss = mapAxis.split(";");
                if (axiss.length == 0) {
                    return "";
                } else {
                    return axiss[axiss.length - 1];
                }
            }

        }

    }

    /**
     * When neither startAxis nor mapAxis holds text, parseLatLng receives "" and its result for
     * that input decides what callers get. The same holds for the end version.
     */
    public LatLng getStartAxisLatLng() {
        return MapStringUtil.parseLatLng(getStartAxis());
    }

    public LatLng getEndAxisLatLng() {
        return MapStringUtil.parseLatLng(getEndAxis());
    }

    /**
     * Picks one point by index. With the flag set it counts from the front, otherwise from the
     * back. For example, with 5 points and index 1 it reads point 1 when isProsAndCons is true and
     * point 3 when false. The index must lie between 0 and the point count minus one, or the array
     * access throws.
     */
    public LatLng getMiddleLatlng(int patrolRoadId) {
        if (mapAxis != null && !mapAxis.isEmpty()) {
            String[] strings = mapAxis.split(";");
            String[] strs;
            if (isProsAndCons()) {
                strs = strings[patrolRoadId].split(",");
            } else {
                strs = strings[strings.length - 1 - patrolRoadId].split(",");
            }
            double lng = Double.valueOf(strs[0]);
            double lat = Double.valueOf(strs[1]);
            return new LatLng(lat, lng);
        }

        return null;
    }

    /**
     * Null and any code other than 1, 2 or 3 fall back to the neutral grey.
     */
    public int getGradeTypeTextColor() {
        if (getGradeType() == null) {
            return R.color.color_454545;
        } else {
            if (getGradeType() == 1) {
                return R.color.color_00A25B;
            } else if (getGradeType() == 2) {
                return R.color.color_F38F0D;
            } else if (getGradeType() == 3) {
                return R.color.color_ED4837;
            } else
                return R.color.color_454545;
        }
    }


    /**
     * Returns a colour resource for null or unknown codes and drawable resources for codes 1 to 3.
     * Callers must treat the result as a general resource id rather than assume one kind.
     */
    public int getGradeTypeBg() {
        if (getGradeType() == null) {
            return R.color.white;
        } else {
            if (getGradeType() == 1) {
                return R.drawable.text_bg_round2_ceebdf;
            } else if (getGradeType() == 2) {
                return R.drawable.text_bg_round2_fde9cf;
            } else if (getGradeType() == 3) {
                return R.drawable.text_bg_round2_fbdad7;
            } else
                return R.color.white;
        }
    }

    /**
     * The label table is shifted from the colour methods. Null gives "优良路", 1 gives "中等", 2 gives
     * "次等", and 3 or any other code gives "", even though 3 has its own colour and background.
     */
    public String getGradeTypeStr() {
        if (getGradeType() == null) {
            return "优良路";
        } else {
            if (getGradeType() == 1) {
                return "中等";
            } else if (getGradeType() == 2) {
                return "次等";
            } else {
                return "";
            }
        }
    }

    public boolean isProsAndCons() {
        return isProsAndCons;
    }

    /**
     * 是否是双起点或双终点
     */
    public void setProsAndCons(boolean pros_cons) {
        // Reverses which end getStartLatlng and getEndLatlng read and flips the counting direction
        // in getMiddleLatlng. getStartAxis and getEndAxis do not look at it.
        isProsAndCons = pros_cons;
    }

    public int getNearestPosition() {
        return nearestPosition;
    }

    public void setNearestPosition(int nearestPosition) {
        this.nearestPosition = nearestPosition;
    }

    public String getPatrolState() {
        return patrolState == null ? "" : patrolState;
    }

    public void setPatrolState(String patrolState) {
        this.patrolState = patrolState;
    }

    /**
     * Prints only some fields; mapAxis and most attribute fields are left out. updateTime is
     * quoted although it is a number.
     */
    @Override
    public String toString() {
        return "PatrolRoad{" + "checkbox=" + checkbox + ", id=" + id + ", code='" + code + '\'' + ", rdPathCode='"
                + rdPathCode + '\'' + ", startPosition='" + startPosition + '\'' + ", endPosition='" + endPosition + '\''
                + ", majorPosition='" + majorPosition + '\'' + ", distance=" + distance + ", createTime=" + createTime
                + ", updateTime='" + updateTime + '\'' + ", rdPathName='" + rdPathName + '\'' + ", times=" + times
                + ", unfinished=" + unfinished + ", startPile='" + startPile + '\'' + ", endPile='" + endPile + '\''
                + ", startAxis='" + startAxis + '\'' + ", endAxis='" + endAxis + '\'' + ", townCode='" + townCode + '\''
                + ", townName='" + townName + '\'' + ", techGrade='" + techGrade + '\'' + ", laneType='" + laneType
                + '\'' + ", surfaceType='" + surfaceType + '\'' + ", bedWidth='" + bedWidth + '\'' + ", surfaceWidth='"
                + surfaceWidth + '\'' + ", thickness='" + thickness + '\'' + ", speed='" + speed + '\'' + ", management='"
                + management + '\'' + ", maintenance='" + maintenance + '\'' + ", reportEventIdList=" + reportEventIdList
                + ", isProsAndCons=" + isProsAndCons + ", nearestPosition=" + nearestPosition + ", patrolState='"
                + patrolState + '\'' + '}';
    }

    /**
     * Copies only the listed fields. pName goes into rdPathName and rdSectionId into id;
     * everything else keeps its default, so pkey stays 0 and Room assigns a new key on insert,
     * standard stays null so isCom is false, and checkbox stays true.
     */
    public static PatrolRoad getPatrolRoadToRoadInfoItem(RoadInfoItem roadInfoItem) {
        PatrolRoad patrolRoad = new PatrolRoad();
        patrolRoad.setCode(roadInfoItem.getCode());
        patrolRoad.setRdPathCode(roadInfoItem.getRdPathCode());
        patrolRoad.setRdPathName(roadInfoItem.getpName());
        patrolRoad.setBedWidth(roadInfoItem.getBedWidth());
        patrolRoad.setDisplayName(roadInfoItem.getDisplayName());
        patrolRoad.setTownName(roadInfoItem.getTownName());
        patrolRoad.setEndPile(roadInfoItem.getEndPile());
        patrolRoad.setStartPile(roadInfoItem.getStartPile());
        patrolRoad.setStartPosition(roadInfoItem.getStartPosition());
        patrolRoad.setEndPosition(roadInfoItem.getEndPosition());
        patrolRoad.setMapAxis(roadInfoItem.getMapAxis());
        patrolRoad.setId(roadInfoItem.getRdSectionId());
        patrolRoad.setCollected(roadInfoItem.getCollected());
        patrolRoad.setDistance(roadInfoItem.getDistance());
        return patrolRoad;
    }

    /**
     * Orders two roads by their startPile converted to meters by MapUtils.parsePileToMeters, smaller values first.
     * Only o1 and o2 are read, never this instance, so any PatrolRoad can serve as the comparator.
     */
    @Override
    public int compare(PatrolRoad o1, PatrolRoad o2) {
        // Each raw startPile is converted by MapUtils.parsePileToMeters and compared with
        // Float.compare. For example, 1200f against 800f gives a positive result, so the second
        // road sorts first. Float.compare puts NaN after every number.
        float pile1 = MapUtils.parsePileToMeters(o1.startPile);
        float pile2 = MapUtils.parsePileToMeters(o2.startPile);
        return Float.compare(pile1, pile2);

    }

    /**
     * Declared late in the class, but these are stored columns like the fields above. townName is
     * read null-safe and townCode raw.
     */
    private String townCode;
    private String townName;

    /**
     * Appends rather than replaces, so calling it twice with the same id stores that id twice.
     */
    public void setReportEventId(int reportEventId) {
        if (reportEventIdList == null) {
            reportEventIdList = new ArrayList<>();
        }
        reportEventIdList.add(reportEventId);
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this object.
     */
    public List<Long> getEventKeyList() {
        return eventKeyList;
    }

    public void setEventKeyList(List<Long> eventKeyList) {
        this.eventKeyList = eventKeyList;
    }

    /**
     * Despite the set prefix, this overload appends one key to the current list and never replaces
     * it.
     */
    public void setEventKeyList(long key) {
        eventKeyList.add(key);
    }

    public PatrolRoadLast getPatrolRoadLast() {
        return patrolRoadLast;
    }

    /**
     * Returns this so the call can be chained after construction, for example on the result of the
     * factory method.
     */
    public PatrolRoad setPatrolRoadLast(PatrolRoadLast patrolRoadLast) {
        this.patrolRoadLast = patrolRoadLast;
        return this;
    }
}
