/*
 * Holds one bridge record as mostly String fields plus a few coded numbers, and turns them into
 * display values. String getters turn null into "", and the ...Str methods turn coded flags into
 * "是"/"否" labels. The two status methods build coloured SpannableStringBuilder text from
 * isInspect, inspectCount and defaultInspect, which callers usually set through the chained
 * setters. For map use, the position comes from parsing mapAxis, and the patrolled background and
 * text colours are chosen from hadInspect alone.
 */
package com.pelbelix.service.model.archive;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.cluster.ClusterItem;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both the overview list (the OverviewListImpl overrides) and map clustering (the
 * ClusterItem overrides such as getPositionLatlng and getMapZIndex). Identity and location fields
 * such as code, name, mapAxis and centerPile are inherited and read and written directly here.
 */
public class BridgeInfo extends BridgeTunnel implements OverviewListImpl, ClusterItem {
    private String villName;
    private String maintenance;
    private String maintNum;
    private String custodyUnit;
    private String custodyNum;
    private String lawUnit;
    private String lawNum;
    private String superviseUnit;
    private String superviseNum;
    private String isReport;
    private String feeNature;
    private String managType;
    private String managCode;
    private String navLevel;
    private String regulator;
    private String durableYears;
    private String rampSmetre;
    private String rampKmetre;
    private String hasTraCtrl;
    private String maxSpan;    //最大跨径（单跨最大跨径）
    private String managName;
    private String operationTime;
    private String openDate;
    private String techStatus;
    private String totalCost;
    /**
     * Nullable Integer, unlike the int flags below, so "unset" can be told apart from 0.
     */
    private Integer isNomaint;

    // -------------基本信息----------------
    private String abutmentType;
    private String bridgeTerrain;//桥位地形
    private String supstructType;
    private String loadLevel;
    private String respUnit;//主管部门
    private String antiSeisLevel;
    private String purpose;
    private String isWrnb;
    private String isPartPro;
    private String bearingType;
    private String bridgeWidth;
    private String pierType;
    private String floorWidth;//桥面系铺装宽度
    private String spanCombination;

    private String colProType;//预应力体系
    private String acrossTerrainType;//跨越地物类型
    private String acrossTerrainName;
    private String spanType;
    private String spanLength;
    private String buildUnitName;
    private String cstrucUnitName;
    private String designUnitName;
    private String superviUnitName;
    private String evalData;
    private Integer gradeType;
    private String gradeTypeName;
    /**
     * Drives isPatroled and the getPatroled* resource pickers; it is separate from inspectCount,
     * which drives the status text.
     */
    private Integer hadInspect;
    /**
     * A coded int rather than a boolean; see getIsDangerStr for how each value is read.
     */
    private int isDanger;
    private String isHrwayOverpass;
    private int isOverflow;
    private String length;
    private String location;
    private String newlyBuilt;
    private String overpassType;
    private String proUcode;
    private String propUnit;
    private String rebuCompDate;
    private String rebuNature;
    private String rebuPosition;
    private String rebuild;
    private String supstructMaterial;
    private Integer timeType;
    private String timeTypeName;

    private Long createTime;
    private Long startTime;
    private Long endTime;
    /**
     * While null, both status methods return empty text and isInspect() reads false; any non-null
     * value, even 0, lets the status text be built.
     */
    private Integer isInspect;// 是否需要巡查
    /**
     * Stays null until set; callers reading through getImgUrl never see that null.
     */
    private List<String> imgUrl;

    /**
     * When unset, returns a new empty list that is not stored, so anything added to it is lost. A
     * list that was set is returned as the same reference.
     */
    public List<String> getImgUrl() {
        if(imgUrl == null){
            return new ArrayList<>();
        }else{
            return imgUrl;
        }
    }

    /**
     * An int overload that returns this for chaining; a call with an int literal picks it over
     * setIsInspect(Integer).
     */
    public BridgeInfo setIsInspect(int isInspect){
        this.isInspect = isInspect;
        return this;
    }


    private int areaid;
    private int adminUserId;// 巡查员ID
    private boolean isSignIn;
    // 巡查相关
    private String adminUserName;// 巡查员名称
    /**
     * Inspections done so far. Both status methods compare it against defaultInspect.
     */
    private int inspectCount;
    /**
     * Expected inspection count. A value of 1 or less makes the status text a bare label with no
     * "count/expected" part.
     */
    private int defaultInspect;

    /**
     * Leaves every field null, zero or false, so the status methods return empty text until
     * isInspect is set.
     */
    public BridgeInfo() {}

    /**
     * Passes code and name to BridgeTunnel; every other field stays at its default.
     */
    public BridgeInfo(String code, String name) {
        super(code, name);
    }

    @Override
    public String getOverviewListCode() {
        return getCode();
    }

    @Override
    public String getOverviewListName() {
        return getName();
    }

    @Override
    public String getOverviewListValue() {
        return getLength() + CommonUtils.getString(R.string.meter);
    }

    @Override
    public SpannableStringBuilder getOverviewListStatus() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (isInspect == null){
            return ssb;
        }

        // Single-inspection case. With defaultInspect 1, a count of 0 gives grey "未巡查" and 1 or
        // more gives "已巡查" in the primary colour. With defaultInspect 0 or below, any count that
        // is not negative already shows "已巡查".
        if (defaultInspect <= 1){
            if (inspectCount >= defaultInspect) {
                ssb.append("已巡查");
                ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                ssb.append("未巡查");
                ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_757575)), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }else {
            // Target met or passed. For example, 4 of 3 gives "4/3次  已巡查", all in the primary
            // colour.
            if (inspectCount >= defaultInspect) {
                ssb.append(inspectCount + "/" + defaultInspect + "次  已巡查");
                ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                // Nothing done yet (count 0, or negative), so the whole text is grey.
                if (inspectCount <= 0) {
                    ssb.append(inspectCount + "/" + defaultInspect + "次  未巡查");
                    ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_757575)), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    // Partly done. The text gets three spans: orange on the count, dark grey on
                    // "/expected次", and the primary colour on the label.
                    ssb.append(inspectCount + "/" + defaultInspect + "次  " + CommonUtils.getString(R.string.already_checked_in));
                    // Colours up to the end of the count where it first appears. For
                    // "2/3次  …", indexOf("2") is 0, so the span is [0,1) and covers just the "2".
                    int index = ssb.toString().indexOf(inspectCount + "") + (inspectCount + "").length();
                    ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.color_FF9B00)), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // For count 2 and expected 3 the text starts "2/3次  ". Here "/" is at index 1,
                    // and indexOf("3") is 2, plus its length 1, plus 1, gives 4. The span [1,4)
                    // therefore covers "/3次".
                    int index1 = ssb.toString().indexOf("/");
                    int index2 = ssb.toString().indexOf(defaultInspect + "") + (defaultInspect + "").length() + 1;
                    ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_404040)), index1, index2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The search runs over the whole built text, so this span starts at the first
                    // "已巡查" found anywhere and runs to the end.
                    int index3 = ssb.toString().indexOf("已巡查");
                    ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), index3, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return ssb;
    }

    @Override
    public SpannableStringBuilder getOverviewInfoStatus() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (isInspect == null){
            return ssb;
        }

        if (defaultInspect <= 1){
            if (inspectCount >= defaultInspect) {
                ssb.append("已巡查");
                ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                ssb.append("未巡查");
                ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_757575)), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }else {
            if (inspectCount >= defaultInspect) {
                ssb.append("已巡查" + "  " + inspectCount + "/" + defaultInspect);
                ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                if (inspectCount <= 0) {
                    ssb.append("未巡查" + "  " + inspectCount + "/" + defaultInspect);
                    ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_757575)), 0, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    // This branch puts no spaces between label and count. For count 2 and expected
                    // 3 the text is "已巡查2/3": "/" is at index 4, so [0,4) makes "已巡查2" orange and
                    // [4,6) makes "/3" dark grey.
                    ssb.append( "已巡查" + inspectCount + "/" + defaultInspect);
                    int index1 = ssb.toString().indexOf("/");
                    ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.color_FF9B00)), 0, index1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Gives the same index as index1, because the text does not change between the
                    // two lookups.
                    int index2 = ssb.toString().indexOf("/");
                    ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_404040)), index2, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return ssb;
    }

    /**
     * 0 gives an empty label, 2 gives "是", and any other value gives "否". isDanger() agrees, being
     * true only for 2.
     */
    public String getIsDangerStr() {
        if (getIsDanger() == 0) {
            return "";
        }
        return getIsDanger() == 2 ? "是" : "否";
    }

    /**
     * The null check must come first, because comparing with 1 unboxes the Integer. After it, 1
     * gives "是" and any other value gives "否".
     */
    public String getIsNomaintStr() {
        if (getIsNomaint() == null) {
            return "";
        }
        return getIsNomaint() == 1 ? "是" : "否";
    }

    /**
     * 0 gives an empty label, 1 gives "是", and any other non-zero value gives "否". isOverflow() is
     * true only for 1.
     */
    public String getIsOverflowStr() {
        if (getIsOverflow() == 0) {
            return "";
        }
        return getIsOverflow() == 1 ? "是" : "否";
    }

    /**
     * Like the other String field getters here, this maps null to "", so views can show or
     * concatenate the value without a null check. The Integer and Long getters instead return null
     * as stored.
     */
    public String getOverpassType() {
        return overpassType == null ? "" : overpassType;
    }

    public void setOverpassType(String overpassType) { this.overpassType = overpassType; }

    public String getSupstructMaterial() {
        return supstructMaterial == null ? "" : supstructMaterial;
    }

    public void setSupstructMaterial(String supstructMaterial) { this.supstructMaterial = supstructMaterial; }

    public String getBridgeWidth() {
        return bridgeWidth == null ? "" : bridgeWidth;
    }

    public void setBridgeWidth(String bridgeWidth) { this.bridgeWidth = bridgeWidth; }

    public String getDurableYears() {
        return durableYears == null ? "" : durableYears;
    }

    public void setDurableYears(String durableYears) { this.durableYears = durableYears; }

    public String getDesignUnitName() {
        return designUnitName == null ? "" : designUnitName;
    }

    public void setDesignUnitName(String designUnitName) { this.designUnitName = designUnitName; }

    public String getBuildUnitName() {
        return buildUnitName == null ? "" : buildUnitName;
    }

    public void setBuildUnitName(String buildUnitName) { this.buildUnitName = buildUnitName; }

    public String getCstrucUnitName() {
        return cstrucUnitName == null ? "" : cstrucUnitName;
    }

    public void setCstrucUnitName(String cstrucUnitName) { this.cstrucUnitName = cstrucUnitName; }

    public String getSuperviUnitName() {
        return superviUnitName == null ? "" : superviUnitName;
    }

    public void setSuperviUnitName(String superviUnitName) { this.superviUnitName = superviUnitName; }

    /**
     * Unboxed int, so an unset id reads as 0.
     */
    public int getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(int adminUserId) { this.adminUserId = adminUserId; }

    public String getAdminUserName() {
        return adminUserName == null ? "" : adminUserName;
    }

    /**
     * Returns this, as setCreateTime, setDefaultInspect and setInspectCount do, so inspection data
     * can be set in one chained call.
     */
    public BridgeInfo setAdminUserName(String adminUserName) {
        this.adminUserName = adminUserName;
        return this;
    }

    public String getAntiSeisLevel() {
        return antiSeisLevel == null ? "" : antiSeisLevel;
    }

    public void setAntiSeisLevel(String antiSeisLevel) { this.antiSeisLevel = antiSeisLevel; }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) { this.areaid = areaid; }

    public String getBearingType() {
        return bearingType == null ? "" : bearingType;
    }

    public void setBearingType(String bearingType) {
        this.bearingType = bearingType;
    }

    public String getBridgeTerrain() {
        return bridgeTerrain == null ? "" : bridgeTerrain;
    }

    public void setBridgeTerrain(String bridgeTerrain) { this.bridgeTerrain = bridgeTerrain; }

    /**
     * Returns null when unset; the Long time getters do no "" mapping.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public BridgeInfo setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public int getDefaultInspect() {
        return defaultInspect;
    }

    /**
     * Changing this can move the status methods to a different branch. For example, going from 1
     * to 3 adds the "count/expected" part.
     */
    public BridgeInfo setDefaultInspect(int defaultInspect) {
        this.defaultInspect = defaultInspect;
        return this;
    }

    public String getEvalData() {
        return evalData == null ? "" : evalData;
    }

    public void setEvalData(String evalData) { this.evalData = evalData; }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getFeeNature() {
        return feeNature == null ? "" : feeNature;
    }

    public void setFeeNature(String feeNature) {
        this.feeNature = feeNature;
    }

    public String getGradeTypeName() {
        return gradeTypeName == null ? "" : gradeTypeName;
    }

    public void setGradeTypeName(String gradeTypeName) {
        this.gradeTypeName = gradeTypeName;
    }

    public String getProUcode() {
        return proUcode == null ? "" : proUcode;
    }

    public void setProUcode(String proUcode) {
        this.proUcode = proUcode;
    }

    public int getInspectCount() {
        return inspectCount;
    }

    /**
     * Chained like setDefaultInspect; set both before asking for status text.
     */
    public BridgeInfo setInspectCount(int inspectCount) {
        this.inspectCount = inspectCount;
        return this;
    }

    public int getIsDanger() {
        return isDanger;
    }

    public void setIsDanger(int isDanger) {
        this.isDanger = isDanger;
    }

    /**
     * True only for code 2, the same code that getIsDangerStr shows as "是".
     */
    public boolean isDanger(){
        return getIsDanger() == 2;
    }

    public String getIsHrwayOverpass() {
        return isHrwayOverpass == null ? "" : isHrwayOverpass;
    }

    public void setIsHrwayOverpass(String isHrwayOverpass) {
        this.isHrwayOverpass = isHrwayOverpass;
    }

    /**
     * Only 1 is true; null, 0 and any other value read false.
     */
    public boolean isInspect(){
        return isInspect == null ? false : isInspect == 1;
    }

    public Integer getIsInspect() {
        return isInspect;
    }

    /**
     * The boxed overload is the only way to put isInspect back to null and hide the status text.
     */
    public void setIsInspect(Integer isInspect) {
        this.isInspect = isInspect;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    public Integer getIsNomaint() {
        return isNomaint;
    }

    public void setIsNomaint(Integer isNomaint) {
        this.isNomaint = isNomaint;
    }

    public int getIsOverflow() {
        return isOverflow;
    }

    public void setIsOverflow(int isOverflow) {
        this.isOverflow = isOverflow;
    }

    /**
     * True only for 1, matching the "是" case of getIsOverflowStr.
     */
    public boolean isOverflow(){
        return getIsOverflow() == 1;
    }

    public String getIsPartPro() {
        return isPartPro == null ? "" : isPartPro;
    }

    public void setIsPartPro(String isPartPro) {
        this.isPartPro = isPartPro;
    }

    public String getIsWrnb() {
        return isWrnb == null ? "" : isWrnb;
    }

    public void setIsWrnb(String isWrnb) {
        this.isWrnb = isWrnb;
    }

    public String getLawUnit() {
        return lawUnit == null ? "" : lawUnit;
    }

    public void setLawUnit(String lawUnit) {
        this.lawUnit = lawUnit;
    }

    public String getManagName() {
        return managName == null ? "" : managName;
    }

    public void setManagName(String managName) {
        this.managName = managName;
    }

    public String getMaxSpan() { return maxSpan == null ? "" : maxSpan; }

    public void setMaxSpan(String maxSpan) {
        this.maxSpan = maxSpan;
    }

    public String getMaintenance() {
        return maintenance == null ? "" : maintenance;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public String getMaintNum() {
        return maintNum == null ? "" : maintNum;
    }

    public void setMaintNum(String maintNum) {
        this.maintNum = maintNum;
    }

    @Override
    public String getPOIType() {
        return "bridge";
    }

    /**
     * This and the two methods below choose paired resources from isPatroled: the first option
     * when hadInspect is 1, the second for null or any other value.
     */
    public int getPatroledBg(){
        return isPatroled() ? R.drawable.text_bg_round2_ceebdf : R.drawable.text_bg_round2_fbdad7;
    }

    public int getPatroledTextColor(){
        return isPatroled() ? R.color.color_00A25B : R.color.color_ED4837;
    }

    public int getPatroledBgColor(){
        return isPatroled() ? R.color.color_CEEBDF : R.color.color_FBDAD7;
    }

    public String getRebuNature() {
        return rebuNature == null ? "" : rebuNature;
    }

    public void setRebuNature(String rebuNature) {
        this.rebuNature = rebuNature;
    }

    public String getRebuPosition() {
        return rebuPosition == null ? "" : rebuPosition;
    }

    public void setRebuPosition(String rebuPosition) {
        this.rebuPosition = rebuPosition;
    }

    public String getRebuCompDate() {
        return rebuCompDate == null ? "" : rebuCompDate;
    }

    public void setRebuCompDate(String rebuCompDate) {
        this.rebuCompDate = rebuCompDate;
    }

    /**
     * The null check runs first, so the Integer is never unboxed while null.
     */
    public boolean isPatroled(){
        return getHadInspect() != null && getHadInspect() == 1;
    }

    public String getAbutmentType() {
        return abutmentType == null ? "" : abutmentType;
    }

    public void setAbutmentType(String abutmentType) { this.abutmentType = abutmentType; }

    public String getAcrossTerrainName() {
        return acrossTerrainName == null ? "" : acrossTerrainName;
    }

    public void setAcrossTerrainName(String acrossTerrainName) { this.acrossTerrainName = acrossTerrainName; }

    public String getAcrossTerrainType() {
        return acrossTerrainType == null ? "" : acrossTerrainType;
    }

    public void setAcrossTerrainType(String acrossTerrainType) { this.acrossTerrainType = acrossTerrainType; }

    public String getTimeTypeName() {
        return timeTypeName == null ? "" : timeTypeName;
    }

    public void setTimeTypeName(String timeTypeName) { this.timeTypeName = timeTypeName; }

    public String getCustodyNum() {
        return custodyNum == null ? "" : custodyNum;
    }

    public void setCustodyNum(String custodyNum) {
        this.custodyNum = custodyNum;
    }

    public String getRespUnit() {
        return respUnit == null ? "" : respUnit;
    }

    public void setRespUnit(String respUnit) {
        this.respUnit = respUnit;
    }

    public String getManagCode() {
        return managCode == null ? "" : managCode;
    }

    public void setManagCode(String managCode) {
        this.managCode = managCode;
    }

    public String getLawNum() {
        return lawNum == null ? "" : lawNum;
    }

    public void setLawNum(String lawNum) {
        this.lawNum = lawNum;
    }

    public String getSuperviseUnit() {
        return superviseUnit == null ? "" : superviseUnit;
    }

    public void setSuperviseUnit(String superviseUnit) {
        this.superviseUnit = superviseUnit;
    }

    public String getSuperviseNum() {
        return superviseNum == null ? "" : superviseNum;
    }

    public void setSuperviseNum(String superviseNum) {
        this.superviseNum = superviseNum;

    }

    public String getIsReport() {
        return isReport == null ? "" : isReport;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;

    }

    public String getFloorWidth() {
        return floorWidth == null ? "" : floorWidth;
    }

    public void setFloorWidth(String floorWidth) {
        this.floorWidth = floorWidth;

    }

    /**
     * centerPile is inherited; this override only adds the null-to-"" mapping.
     */
    @Override
    public String getCenterPile() {
        return centerPile == null ? "" : centerPile;
    }

    @Override
    public void setCenterPile(String centerPile) {
        this.centerPile = centerPile;
    }

    @Override
    public String getChildType() {
        // Gives "bridge_no_signin" only when isInspect() is false and isSignIn is true. Every
        // other combination, including isInspect 1 with any isSignIn, gives "bridge_signin".
        return !isInspect() && isSignIn ? "bridge_no_signin" : "bridge_signin";
    }

    @Override
    public String getCode() {
        // Also feeds getOverviewListCode and getTitle, so a null code shows as an empty title
        // there.
        return code == null ? "" : code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public String getColProType() {
        return colProType == null ? "" : colProType;
    }

    public void setColProType(String colProType) {
        this.colProType = colProType;
    }

    public String getCustodyUnit() {
        return custodyUnit == null ? "" : custodyUnit;
    }

    public void setCustodyUnit(String custodyUnit) {
        this.custodyUnit = custodyUnit;
    }

    public Integer getGradeType() {
        return gradeType;
    }

    public void setGradeType(Integer gradeType) {
        this.gradeType = gradeType;
    }

    /**
     * May be null; isPatroled is the null-safe way to test it.
     */
    public Integer getHadInspect() {
        return hadInspect;
    }

    public void setHadInspect(Integer hadInspect) {
        this.hadInspect = hadInspect;
    }

    public String getHasTraCtrl() {
        return hasTraCtrl == null ? "" : hasTraCtrl;
    }

    public void setHasTraCtrl(String hasTraCtrl) {
        this.hasTraCtrl = hasTraCtrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Latitude and longitude are kept as strings; getPositionLatlng does not read them.
     */
    @Override
    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    @Override
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLength() {
        return length == null ? "" : length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLoadLevel() {
        return loadLevel == null ? "" : loadLevel;
    }

    public void setLoadLevel(String loadLevel) {
        this.loadLevel = loadLevel;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    @Override
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getManagType() {
        return managType == null ? "" : managType;
    }

    public void setManagType(String managType) {
        this.managType = managType;
    }

    @Override
    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    @Override
    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    @Override
    public Float getMapZIndex() {
        return null;
    }

    @Override
    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getNavLevel() {
        return navLevel == null ? "" : navLevel;
    }

    public void setNavLevel(String navLevel) {
        this.navLevel = navLevel;
    }

    public String getNewlyBuilt() {
        return newlyBuilt == null ? "" : newlyBuilt;
    }

    public void setNewlyBuilt(String newlyBuilt) {
        this.newlyBuilt = newlyBuilt;
    }

    public String getOpenDate() {
        return openDate == null ? "" : openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getOperationTime() {
        return operationTime == null ? "" : operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getPierType() {
        return pierType == null ? "" : pierType;
    }

    public void setPierType(String pierType) {
        this.pierType = pierType;
    }

    @Override
    public LatLng getPositionLatlng() {
        // The map position is parsed from mapAxis, not from latitude and longitude. An unset
        // mapAxis reaches MapStringUtil.parseLatLng as "" rather than null.
        return MapStringUtil.parseLatLng(getMapAxis());
    }

    public String getPropUnit() {
        return propUnit == null ? "" : propUnit;
    }

    public void setPropUnit(String propUnit) {
        this.propUnit = propUnit;
    }

    public String getPurpose() {
        return purpose == null ? "" : purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getRampKmetre() {
        return rampKmetre == null ? "" : rampKmetre;
    }

    public void setRampKmetre(String rampKmetre) {
        this.rampKmetre = rampKmetre;
    }

    public String getRampSmetre() {
        return rampSmetre == null ? "" : rampSmetre;
    }

    public void setRampSmetre(String rampSmetre) {
        this.rampSmetre = rampSmetre;
    }

    @Override
    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    @Override
    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public String getRebuild() {
        return rebuild == null ? "" : rebuild;
    }

    public void setRebuild(String rebuild) {
        this.rebuild = rebuild;
    }

    public String getRegulator() {
        return regulator == null ? "" : regulator;
    }

    public void setRegulator(String regulator) {
        this.regulator = regulator;
    }

    public String getSpanCombination() {
        return spanCombination == null ? "" : spanCombination;
    }

    public void setSpanCombination(String spanCombination) {
        this.spanCombination = spanCombination;
    }

    public String getSpanLength() {
        return spanLength == null ? "" : spanLength;
    }

    public void setSpanLength(String spanLength) {
        this.spanLength = spanLength;
    }

    public String getSpanType() {
        return spanType == null ? "" : spanType;
    }

    public void setSpanType(String spanType) {
        this.spanType = spanType;
    }

    /**
     * Returns null when unset, like createTime and endTime.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getSupstructType() {
        return supstructType == null ? "" : supstructType;
    }

    public void setSupstructType(String supstructType) {
        this.supstructType = supstructType;
    }

    public String getTechStatus() {
        return techStatus == null ? "" : techStatus;
    }

    public void setTechStatus(String techStatus) {
        this.techStatus = techStatus;
    }

    /**
     * A raw Integer that may be null; its readable form is kept separately in timeTypeName.
     */
    public Integer getTimeType() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    @Override
    public String getTitle() {
        return getCode();
    }

    public String getTotalCost() {
        return totalCost == null ? "" : totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Town fields are inherited and only gain the null-to-"" mapping here.
     */
    @Override
    public String getTownCode() {
        return townCode == null ? "" : townCode;
    }

    @Override
    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    @Override
    public String getTownName() {
        return townName == null ? "" : townName;
    }

    @Override
    public void setTownName(String townName) {
        this.townName = townName;
    }

    /**
     * villName is declared in this class, unlike townName, and follows the same "" rule.
     */
    public String getVillName() {
        return villName == null ? "" : villName;
    }

    public void setVillName(String villName) {
        this.villName = villName;
    }
    
}
