/*
 * Holds one patrol route as a Room entity row, plus runtime-only state and the child road sections
 * that make up the route. Several derived values fall back from the route's own fields to its
 * children: area name, start and end pile, and earliest end time all walk the list from
 * getChildSection. isLast and isChildsExceed read the last record attached to each child, so
 * setChildLastInfo must run before them. compare orders routes using patrol cache state,
 * completion counts and distanceFromUser, which is not persisted and is set only through its
 * setter. Most string getters return "" in place of null.
 */
package com.pelbelix.service.model.patrol;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.pelbelix.service.R;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.model.archive.OverviewListImpl;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.patrol.PatrolConstant;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 统一 ListItem 接口数据
 */
@Entity
public class PatrolRoadLine implements Serializable, Comparator<PatrolRoadLine>, OverviewListImpl {
    private String adminGrade;
    private String areaName;
    private int areaid;
    private String code;
    private long createTime;
    private Integer derived;
    @Ignore
    private Long detectionTime;
    private int distance;
    @Ignore
    private float distanceFromUser;
    private String endPile;
    private String endPosition;
    private String fromCode;
    @Ignore
    private Integer hadRecord;
    private int id;
    @Ignore
    private String imgBase64;
    @Ignore
    private double inspectRate;
    private String masterDuty;
    private String masterMobile;
    private String masterName;
    private String name;

    private String patrolMobile;
    private String patrolName;
    /**
     * Local row key, separate from the id field. A value of 0 lets Room assign a new key on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long pkey;
    private String qrcodeId;
    private String rdPathCode;
    private String rdPathDeptCode;
    private String rdPathDeptName;
    private String rdPathName;
    private String roadType;
    private String roadTypeName;
    private String startPile;
    private String startPosition;
    private String supportMobile;
    private String techGrade;
    private String townMobile;
    private long updateTime;
    //历史巡查的最后一次时间
    private Long lastTime;
    /**
     * May be null. Read it through getChildSection, which substitutes an empty list that is not
     * stored on the object.
     */
    private List<PatrolRoad> childSection;
    @Ignore
    private boolean isCheck;
    /**
     * needCount and hadCount may be null. isHnPatroled and the completion step of compare use them
     * only when both values are present.
     */
    private Integer needCount;
    private Integer hadCount;
    private Integer hadInspect;

    //标准
    @Ignore
    private Integer standard;


    /**
     * Joins route names with ';' by prefixing each name with the separator and then dropping the
     * first character. For names A and B the buffer becomes ";A;B" and the result is "A;B". A null
     * or empty list returns the fixed prompt label instead of an empty string.
     */
    public static String getLineNamesStr(List<PatrolRoadLine> lines) {
        if (lines == null || lines.isEmpty()) {
            return "选择路线";
        }
        StringBuffer sb = new StringBuffer();
        for (PatrolRoadLine line : lines) {
            sb.append(";" + line.getName());
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    /**
     * Assigns the result of getChildSection back to the field before adding. When the field was
     * null, this keeps the new empty list, so the added section is not lost.
     */
    public void addChildSection(PatrolRoad line) {
        (childSection = getChildSection()).add(line);
    }

    /**
     * 按road的县级单位获取
     */
    public String getAreaNameByRoad() {
        // The route's own area name takes precedence, and otherwise the first child section's town
        // name is used. With no children this returns the empty string from getAreaName.
        if (!TextUtils.isEmpty(getAreaName())) {
            return getAreaName();
        }
        if (getChildSection().isEmpty()) {
            return getAreaName();
        }
        return getChildSection().get(0).getTownName();
    }

    /**
     * Collects child ids in list order. The result is an empty list when there are no children.
     */
    public List<Integer> getChildIds() {
        List<Integer> childIds = new ArrayList<>();
        for (PatrolRoad line : getChildSection()) {
            childIds.add(line.getId());
        }
        return childIds;
    }

    /**
     * When the field is null, each call returns a new empty list that is not stored, so adding to
     * that list has no effect. Use addChildSection or setChildSection to change the children.
     */
    public List<PatrolRoad> getChildSection() {
        return childSection == null ? new ArrayList<>() : childSection;
    }

    /**
     * A null value gives "", 1 gives the yes label, and any other value, including 0, gives the no
     * label.
     */
    public String getDerivedStr() {
        return getDerived() == null ? "" : getDerived() == 1 ? "是" : "否";
    }

    /**
     * Returns the smallest non-null child end time, or null when there are no children or none has
     * an end time. For end times 300, null and 200: the first sets time to 300, the null is
     * skipped, and 200 then replaces it.
     */
    public Long getEarliestEndTime() {
        Long time = null;
        for (PatrolRoad line : getChildSection()) {
            if (line.getEndTime() == null) {
                continue;
            }
            // The first non-null value seeds the minimum. The comparison below then leaves it
            // unchanged for that same child.
            if (time == null) {
                time = line.getEndTime();
            }

            if (line.getEndTime() < time) {
                time = line.getEndTime();
            }
        }
        return time;
    }

    /**
     * A route's own end pile is formatted and returned directly. Only when it is empty is the end
     * taken from index 1 of MapUtils.getPileRangeStrings. The result is "" when there are no
     * children or when that entry is null or empty.
     */
    public String getEndPileStr() {
        if (!TextUtils.isEmpty(getEndPile())) {
            return MapUtils.formatPile(getEndPile());
        }
        if (getChildSection().isEmpty()) {
            return "";
        }
        String[] strings = MapUtils.getPileRangeStrings(this);
        if (TextUtils.isEmpty(strings[1])) {
            return "";
        } else {
            return strings[1];
        }
    }

    /**
     * Mirrors getEndPileStr, but reads index 0 of the pile range as the start.
     */
    public String getStartPileStr() {
        if (!TextUtils.isEmpty(getStartPile())) {
            return MapUtils.formatPile(getStartPile());
        }
        if (getChildSection().isEmpty()) {
            return "";
        }
        String[] strings = MapUtils.getPileRangeStrings(this);
        if (TextUtils.isEmpty(strings[0])) {
            return "";
        } else {
            return strings[0];
        }
    }

    /**
     * Returns true unless some child has a last record whose isRecommendedInspect is false.
     * Children with no attached record are ignored, so a route with no children, or whose children
     * have no records, returns true. The loop stops at the first child that makes the result
     * false.
     */
    public boolean isChildsExceed() {
        boolean isExceed = true;
        for (PatrolRoad road : getChildSection()) {
            if (road.getPatrolRoadLast() != null && !road.getPatrolRoadLast().isRecommendedInspect()) {
                isExceed = false;
                break;
            }
        }
        return isExceed;
    }

    /**
     * 是否所有子路段都已有最后巡查记录
     */
    public Boolean isLast() {
        // Also returns true when there are no children. Call setChildLastInfo first so that the
        // children carry their records.
        for (PatrolRoad road : getChildSection()) {
            if (road.getPatrolRoadLast() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each child, attaches the first record whose section code equals the child's code and
     * stops looking, so later duplicates are ignored. A child with no match keeps whatever record
     * it had before. The list must not be null, or the inner loop throws. The work grows as
     * children times records.
     */
    public void setChildLastInfo(List<PatrolRoadLast> patrolRoadLastList) {
        for (PatrolRoad road : getChildSection()) {
            for (PatrolRoadLast patrolRoadLast : patrolRoadLastList) {
                if (!road.getCode().equals(patrolRoadLast.getSectionCode())) {
                    continue;
                }
                road.setPatrolRoadLast(patrolRoadLast);
                break;
            }
        }
    }


    /**
     * Ignores this and only compares o1 and o2, so any instance can serve as the comparator.
     * Smaller results sort first. Order: lines in progress, then unfinished (paused) lines, then
     * lines not completed today, then unfinished before finished, then nearer before farther.
     */
    @Override
    public int compare(PatrolRoadLine o1, PatrolRoadLine o2) {
        // Every check queries PatrolCacheData again for both codes. That state must not change
        // while one sort runs, because the list sorts expect a consistent order for the whole
        // sort.
        if (!PatrolCacheData.hasLineInProgress(o1.getCode()) && PatrolCacheData.hasLineInProgress(o2.getCode())) {
            return 1;
        }
        if (PatrolCacheData.hasLineInProgress(o1.getCode()) && !PatrolCacheData.hasLineInProgress(o2.getCode())) {
            return -1;
        }
        // Then a paused (unfinished) line sorts before one that is not.
        if (!PatrolCacheData.hasLineUnfinished(o1.getCode()) && PatrolCacheData.hasLineUnfinished(o2.getCode())) {
            return 1;
        }
        if (PatrolCacheData.hasLineUnfinished(o1.getCode()) && !PatrolCacheData.hasLineUnfinished(o2.getCode())) {
            return -1;
        }
        // When both are paused lines, or both are in progress below, only distance decides.
        if (PatrolCacheData.hasLineUnfinished(o1.getCode()) && PatrolCacheData.hasLineUnfinished(o2.getCode())) {
            if (o1.getDistanceFromUser() > o2.getDistanceFromUser()) {
                return 1;
            }

            if (o1.getDistanceFromUser() < o2.getDistanceFromUser()) {
                return -1;
            }
            return 0;
        }
        // Reached only when neither line is unfinished, because the mixed and both-unfinished
        // cases have already returned above.
        if (PatrolCacheData.hasLineInProgress(o1.getCode()) && PatrolCacheData.hasLineInProgress(o2.getCode())) {
            if (o1.getDistanceFromUser() > o2.getDistanceFromUser()) {
                return 1;
            }

            if (o1.getDistanceFromUser() < o2.getDistanceFromUser()) {
                return -1;
            }
            return 0;
        }
        // Lines completed today sort after those that are not.
        if (PatrolCacheData.isLineCompletedToday(o1.getCode(), PatrolConstant.LINE_STATUS) && !PatrolCacheData.isLineCompletedToday(o2.getCode(), PatrolConstant.LINE_STATUS)) {
            return 1;
        }
        if (!PatrolCacheData.isLineCompletedToday(o1.getCode(), PatrolConstant.LINE_STATUS) && PatrolCacheData.isLineCompletedToday(o2.getCode(), PatrolConstant.LINE_STATUS)) {
            return -1;
        }

        // This step needs all four counts present; otherwise it is skipped and distance decides.
        // "Finished" means need equals had, and "unfinished" means need is greater than had, so a
        // line with had above need matches neither. Example: o1 need 3 had 3 against o2 need 3 had
        // 1 returns 1. o1 need 3 had 4 against the same o2 falls through to distance.
        if (o1.getNeedCount() != null && o1.getHadCount() != null && o2.getNeedCount() != null && o2.getHadCount() != null) {
            // 完成的排后
            if (o1.getNeedCount().intValue() == o1.getHadCount().intValue() && o2.getNeedCount().intValue() > o2.getHadCount().intValue()) {
                return 1;
            }
            if (o1.getNeedCount().intValue() > o1.getHadCount().intValue() && o2.getNeedCount().intValue() == o2.getHadCount().intValue()) {
                return -1;
            }
        }


        // The final tie-break is distanceFromUser, ascending. Lines that are still tied return 0,
        // and a stable sort such as List.sort then keeps their input order.
        if (o1.getDistanceFromUser() > o2.getDistanceFromUser()) {
            return 1;
        }

        if (o1.getDistanceFromUser() < o2.getDistanceFromUser()) {
            return -1;
        }

        return 0;
    }

    public String getAdminGrade() {
        return adminGrade == null ? "" : adminGrade;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public int getAreaid() {
        return areaid;
    }

    /**
     * Returns the raw code, so a null code stays null here, unlike getCode.
     */
    @Override
    public String getOverviewListCode() {
        return code;
    }

    /**
     * Returns the raw name, which may be null, unlike getName.
     */
    @Override
    public String getOverviewListName() {
        return name;
    }

    @Override
    public SpannableStringBuilder getOverviewListStatus() {
        return null;
    }

    /**
     * Built from distance, not distanceFromUser. StringUtil.toKilometersDouble converts the stored
     * value, and the kilometers string resource is appended.
     */
    @Override
    public String getOverviewListValue() {
        return StringUtil.toKilometersDouble(getDistance()) + CommonUtils.getString(R.string.kilometers);
    }

    @Override
    public SpannableStringBuilder getOverviewInfoStatus() {
        return null;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getDerived() {
        return derived;
    }

    public Long getDetectionTime() {
        return detectionTime;
    }

    public int getDistance() {
        return distance;
    }

    public float getDistanceFromUser() {
        return distanceFromUser;
    }

    public String getEndPile() {
        return endPile == null ? "" : endPile;
    }

    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    public String getFromCode() {
        return fromCode == null ? "" : fromCode;
    }

    public Integer getHadCount() {
        return hadCount;
    }

    public Integer getHadInspect() {
        return hadInspect;
    }

    public Integer getHadRecord() {
        return hadRecord;
    }

    public int getId() {
        return id;
    }

    public String getImgBase64() {
        return imgBase64 == null ? "" : imgBase64;
    }

    public double getInspectRate() {
        return inspectRate;
    }

    public Long getLastTime() {
        return lastTime;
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

    public Integer getNeedCount() {
        return needCount;
    }

    public String getPatrolMobile() {
        return patrolMobile == null ? "" : patrolMobile;
    }

    public String getPatrolName() {
        return patrolName == null ? "" : patrolName;
    }

    /**
     * Each background and text getter switches between the same two resource choices. The patrol
     * getters switch on isHnPatroled, and the inspect getters switch on isHadInspect.
     */
    public int getPatroledBg() {
        return isHnPatroled() ? R.drawable.text_bg_round2_ceebdf : R.drawable.text_bg_round2_fbdad7;
    }

    public int getPatroledBgColor() {
        return isHnPatroled() ? R.color.color_CEEBDF : R.color.color_FBDAD7;
    }

    public int getHadInspectBgColor() {
        return isHadInspect() ? R.color.color_CEEBDF : R.color.color_FBDAD7;
    }

    public int getPatroledTextColor() {
        return isHnPatroled() ? R.color.color_00A25B : R.color.color_ED4837;
    }

    public int getHadInspectTextColor() {
        return isHadInspect() ? R.color.color_00A25B : R.color.color_ED4837;
    }

    public long getPkey() {
        return pkey;
    }

    public String getQrcodeId() {
        return qrcodeId == null ? "" : qrcodeId;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdPathDeptCode() {
        return rdPathDeptCode == null ? "" : rdPathDeptCode;
    }

    public String getRdPathDeptName() {
        return rdPathDeptName == null ? "" : rdPathDeptName;
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    public String getRoadType() {
        return roadType == null ? "" : roadType;
    }

    public String getRoadTypeName() {
        return roadTypeName == null ? "" : roadTypeName;
    }

    public Integer getStandard() {
        return standard;
    }

    public String getStartPile() {
        return startPile == null ? "" : startPile;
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

    public long getUpdateTime() {
        return updateTime;
    }

    @Ignore
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Only the value 1 counts as having a record. Null or any other value gives false.
     */
    public boolean isHadRecord() {
        return hadRecord != null && hadRecord == 1;
    }

    /**
     * True only when both counts are present and had is at least need, so need 2 with had 3 is
     * true. compare's completion step, by contrast, treats only exact equality as finished.
     */
    public boolean isHnPatroled() {
        return hadCount != null && needCount != null && hadCount >= needCount;
    }

    /**
     * Follows the same rule as isHadRecord: only 1 counts.
     */
    public boolean isHadInspect() {
        return (getHadInspect() != null && getHadInspect() == 1);
    }

    public void setAdminGrade(String adminGrade) {
        this.adminGrade = adminGrade;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    @Ignore
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setChildSection(List<PatrolRoad> childSection) {
        this.childSection = childSection;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDerived(Integer derived) {
        this.derived = derived;
    }

    public void setDetectionTime(Long detectionTime) {
        this.detectionTime = detectionTime;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDistanceFromUser(float distanceFromUser) {
        this.distanceFromUser = distanceFromUser;
    }

    public void setEndPile(String endPile) {
        this.endPile = endPile;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setHadCount(Integer hadCount) {
        this.hadCount = hadCount;
    }

    public void setHadInspect(Integer hadInspect) {
        this.hadInspect = hadInspect;
    }

    public void setHadRecord(Integer hadRecord) {
        this.hadRecord = hadRecord;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns this, so the call can be chained.
     */
    public PatrolRoadLine setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
        return this;
    }

    public void setInspectRate(double inspectRate) {
        this.inspectRate = inspectRate;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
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

    public void setNeedCount(Integer needCount) {
        this.needCount = needCount;
    }

    public void setPatrolMobile(String patrolMobile) {
        this.patrolMobile = patrolMobile;
    }

    public void setPatrolName(String patrolName) {
        this.patrolName = patrolName;
    }

    public void setPkey(long pkey) {
        this.pkey = pkey;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathDeptCode(String rdPathDeptCode) {
        this.rdPathDeptCode = rdPathDeptCode;
    }

    public void setRdPathDeptName(String rdPathDeptName) {
        this.rdPathDeptName = rdPathDeptName;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public void setRoadType(String roadType) {
        this.roadType = roadType;
    }

    public void setRoadTypeName(String roadTypeName) {
        this.roadTypeName = roadTypeName;
    }

    public void setStandard(Integer standard) {
        this.standard = standard;
    }

    public void setStartPile(String startPile) {
        this.startPile = startPile;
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

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public PatrolRoadLine() {
    }

    @Ignore
    public PatrolRoadLine(String code) {
        this.code = code;
    }

    /**
     * Also copies code and name into rdPathCode and rdPathName, so both pairs start out equal.
     */
    @Ignore
    public PatrolRoadLine(String code, String name) {
        this.code = code;
        this.name = name;
        this.rdPathCode = code;
        this.rdPathName = name;
    }
}
