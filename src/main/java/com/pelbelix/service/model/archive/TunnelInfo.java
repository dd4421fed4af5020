/*
 * Holds one tunnel's archive record, mostly as text fields, and adapts it for overview lists and
 * map clustering. Nearly every string getter turns a null field into an empty string, so display
 * code never receives null from them. Integer and boolean fields start at 0 and false. The two
 * status methods build coloured labels from isInspect, inspectCount and defaultInspect, so those
 * three values should be set before a label is requested. Map position comes from parsing mapAxis
 * into a LatLng, and list and cluster titles come from the code and name passed to BridgeTunnel.
 * Several setters return this so calls can be chained.
 */
package com.pelbelix.service.model.archive;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.cluster.ClusterItem;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The methods marked Override supply list text, status labels and map cluster data for the two
 * interfaces. They read the same fields as the plain getters, so a null field shows up in lists
 * and on the map as an empty string.
 */
public class TunnelInfo extends BridgeTunnel implements OverviewListImpl, ClusterItem {
    private Long createTime; // 档案创建时间
    /**
     * Length is kept as text. getOverviewListValue appends the metre unit to it, so an unset
     * length shows the unit alone.
     */
    private String length;
    /**
     * 是否升级改造
     */
    private String rebuild;
    /**
     * 改造性质
     */
    private String rebuNature;
    /**
     * 改造位置
     */
    private String rebuPosition;
    /**
     * 改造完工日期
     */
    private String rebuCompDate;
    private String regulator;
    private String superviUnitName;
    /**
     * 运营管理单位
     */
    private String managName;
    private String managCode;
    /**
     * 运营管理类别
     */
    private String managType;
    /**
     * 进口桩号
     */
    private String entryPile;
    /**
     * 净保高（米）
     */
    private String clearHeight;
    /**
     * 技术状况
     */
    private String techStatus;
    private String maintLevel;
    /**
     * 净保宽（米）
     */
    private String clearWidth;
    /**
     * 长度次分类
     */
    private String lengthType;
    /**
     * 竣工日期
     */
    private String newlyBuilt;
    /**
     * 全宽
     */
    private String fullWidth;
    /**
     * 建造单位
     */
    private String buildUnitName;
    /**
     * 设计单位
     */
    private String designUnitName;
    private String cstrucUnitName;
    /**
     * 总造价（万元）
     */
    private String totalCost;
    /**
     * 是否水下
     */
    private String isUnderwater;
    /**
     * 土建检算数据
     */
    private String cseData;
    /**
     * 土建检算单位
     */
    private String cseUnit;
    private String cseStatus1;
    private String cseStatus2;
    /**
     * 机电检算数据
     */
    private String mefeData;
    /**
     * 机电检算单位
     */
    private String mefeUnit;
    private String mefeStatus;
    /**
     * oefa检算数据
     */
    private String oefaData;
    /**
     * oefa检算单位
     */
    private String oefaUnit;
    private String oefaStatus;
    /**
     * 上次习惯评定情况-等级
     */
    private String evalData;
    /**
     * 上次习惯评定情况-评定单位
     */
    private String evalUnit;
    /**
     * 上次发现的养护类维修情况描述
     */
    private String diseaseDesc;
    /**
     * 上次发现的养护类维修情况桩号
     */
    private String diseaseSite;
    private String isInLong;
    /**
     * 是否已上报变更信息
     */
    private String isReport;
    /**
     * 变更原因
     */
    private String reportRemark;
    /**
     * 图片信息
     */
    private List<String> imgUrl;
    /**
     * 档案是否免于养护
     */
    private Integer isNomaint;
    /**
     * Nullable flag. When it is null, both status methods return an empty builder. isInspect() is
     * true only for the value 1. The status methods check only for null, so a value of 0 still
     * produces a label.
     */
    private Integer isInspect;
    /**
     * Inspection target compared against inspectCount. A value of 1 or less, including 0 or a
     * negative value, gives a plain status word. A larger value adds a "count/target" part to the
     * label.
     */
    private int defaultInspect;
    /**
     * Number of inspections done. It is only compared with defaultInspect and printed in the
     * status labels.
     */
    private int inspectCount;
    private boolean isSignIn;
    private String auditState;
    private String adminUserName;
    private int adminUserId;
    /**
     * 区域id
     */
    private int areaid;

    /**
     * Every field keeps its default. The string getters still return empty strings rather than
     * null.
     */
    public TunnelInfo() {
    }

    /**
     * Returns this so it can be chained with the other fluent setters, such as setInspectCount and
     * setDefaultInspect.
     */
    public TunnelInfo setAdminUserName(String adminUserName) {
        this.adminUserName = adminUserName;
        return this;
    }

    /**
     * When the field is null, each call returns a new empty list that is not stored in the field,
     * so anything added to that list is not kept.
     */
    public List<String> getImgUrl() {
        if (imgUrl == null) {
            return new ArrayList<String>();
        }
        return imgUrl;
    }

    /**
     * Null gives an empty string, 1 gives "是", and any other value, for example 0 or 2, gives "否".
     * The comparison unboxes the Integer only after the null check.
     */
    public String getIsNomaintStr(){
        if (getIsNomaint()==null){
            return "";
        }
        return getIsNomaint()==1?"是":"否";
    }

    @Override
    public SpannableStringBuilder getOverviewInfoStatus() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (isInspect == null) return stringBuilder;
        // A target of 0 with a count of 0 passes 0 >= 0 and shows "已巡查". A target of 1 with a
        // count of 0 shows "未巡查".
        if (defaultInspect <= 1) {
            if (inspectCount >= defaultInspect) {
                stringBuilder.append("已巡查");
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), 0, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            } else {
                stringBuilder.append("未巡查");
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_757575)), 0, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {
            if (inspectCount >= defaultInspect) {
                stringBuilder.append("已巡查" + "  " + inspectCount + "/" + defaultInspect);
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), 0, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            } else if (inspectCount <= 0) {
                stringBuilder.append("未巡查" + "  " + inspectCount + "/" + defaultInspect);
            } else {
                // This branch has no spaces before the count, unlike the others. For a count of 2
                // and a target of 5 the text is "已巡查2/5". The slash sits at index 4, so orange
                // covers [0,4), which is "已巡查2", and dark grey covers [4,6), which is "/5".
                stringBuilder.append("已巡查" + inspectCount + "/" + defaultInspect);
                int endIndex = stringBuilder.toString().indexOf("/");
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.color_FF9B00)), 0, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // setSpan leaves the text unchanged, so this second lookup finds the same slash
                // index as the first.
                endIndex = stringBuilder.toString().indexOf("/");
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_404040)), endIndex, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return stringBuilder;
    }

    @Override
    public SpannableStringBuilder getOverviewListStatus() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (isInspect == null) return stringBuilder;
        if (defaultInspect <= 1) {
            if (inspectCount >= defaultInspect) {
                stringBuilder.append("已巡查");
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), 0, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                stringBuilder.append("未巡查");
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_757575)), 0, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {
            // A count above the target also lands here. A count of 4 against a target of 3 gives
            // "4/3次  已巡查", entirely in the primary colour.
            if (inspectCount >= defaultInspect) {
                stringBuilder.append(inspectCount + "/" + defaultInspect + "次" + "  " + "已巡查");
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), 0, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            } else if (inspectCount <= 0) {
                // No span is set here, so the text keeps the view's default colour.
                stringBuilder.append(inspectCount + "/" + defaultInspect + "次" + "  " + "未巡查");
            } else {
                stringBuilder.append(inspectCount + "/" + defaultInspect + "次" + "  " + "已巡查");
                // For a count of 2 and a target of 5 the text is "2/5次  已巡查". indexOf("2") is 0,
                // so the orange span is [0,1) and covers the count.
                int endIndex = stringBuilder.toString().indexOf("" + inspectCount);
                endIndex += ("" + inspectCount).length();
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.color_FF9B00)), 0, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Continuing "2/5次  已巡查": the slash is at 1 and "5" is at 2. Adding the digit
                // length of 1 and one more makes 4, so dark grey covers [1,4), which is "/5次"; the
                // extra 1 takes in "次". For a count of 1 against a target of 11, "11" is found at
                // 2, giving the span [1,5).
                int startIndex = stringBuilder.toString().indexOf("/");
                endIndex = stringBuilder.toString().indexOf("" + defaultInspect);
                endIndex += ("" + defaultInspect).length() + 1;
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.textcolor_404040)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // "已巡查" starts after the count, target, "次" and the two spaces. In the example it
                // starts at 6, so the primary colour covers [6,9).
                endIndex = stringBuilder.toString().indexOf("已巡查");
                stringBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.colorPrimary)), endIndex, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return stringBuilder;
    }

    @Override
    public String getOverviewListCode() {
        return getCode();
    }

    @Override
    public String getOverviewListName() {
        return getName();
    }

    public TunnelInfo setIsInspect(int isInspect) {
        this.isInspect = isInspect;
        return this;
    }

    @Override
    public String getOverviewListValue() {
        // A length of "120" yields "120" followed by the string resource R.string.meter.
        return getLength() + CommonUtils.getString(R.string.meter);
    }

    @Override
    public Float getMapZIndex() {
        // Always returns null, so tunnel items supply no z-index of their own.
        return null;
    }

    @Override
    public LatLng getPositionLatlng() {
        // getMapAxis turns null into an empty string, so the parser receives "" rather than null
        // when the axis is unset.
        return MapStringUtil.parseLatLng(getMapAxis());
    }

    /**
     * Passes code and name to BridgeTunnel. All fields declared here keep their defaults.
     */
    public TunnelInfo(String code, String name) {
        super(code, name);
    }

    @Override
    public String getPOIType() {
        // Fixed POI type for every tunnel item. It differs from the child type string
        // "tunnel_signin".
        return "tunnel";
    }

    @Override
    public String getTitle() {
        // The cluster title is the code, not the name, and is an empty string when the code is
        // unset.
        return getCode();
    }

    /**
     * This overloads setIsInspect(int). An int argument selects the chaining version, while an
     * Integer argument, including null, selects this void one. That makes it the way to clear the
     * flag back to null.
     */
    public void setIsInspect(Integer isInspect) {
        this.isInspect = isInspect;
    }

    public int getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getAdminUserName() {
        // Null becomes an empty string, as with the other text getters. The setter stores the
        // value unchanged.
        if (adminUserName == null) return "";
        return adminUserName;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    public int getInspectCount() {
        return inspectCount;
    }

    public TunnelInfo setInspectCount(int inspectCount) {
        this.inspectCount = inspectCount;
        return this;
    }

    public boolean isInspect() {
        // An unset flag reads as false rather than throwing on unboxing.
        if (isInspect==null)return false;
        return isInspect == 1;
    }

    public int getDefaultInspect() {
        return defaultInspect;
    }

    public TunnelInfo setDefaultInspect(int defaultInspect) {
        this.defaultInspect = defaultInspect;
        return this;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }

    @Override
    public String getChildType() {
        return "tunnel_signin";
    }

    public void setReportRemark(String reportRemark) {
        this.reportRemark = reportRemark;
    }

    public String getReportRemark() {
        if (reportRemark == null) return "";
        return reportRemark;
    }

    public String getIsReport() {
        if (isReport == null) return "";
        return isReport;
    }

    public String getIsInLong() {
        if (isInLong == null) return "";
        return isInLong;
    }

    public void setIsInLong(String isInLong) {
        this.isInLong = isInLong;
    }

    /**
     * The text getters from here on follow one rule: a null field gives an empty string. Their
     * setters store whatever they receive, including null.
     */
    public String getDiseaseDesc() {
        if (diseaseDesc == null) return "";
        return diseaseDesc;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public String getDiseaseSite() {
        if (diseaseSite == null) return "";
        return diseaseSite;
    }

    public void setDiseaseSite(String diseaseSite) {
        this.diseaseSite = diseaseSite;
    }

    public String getCseData() {
        if (cseData == null) return "";
        return cseData;
    }

    public void setCseData(String cseData) {
        this.cseData = cseData;
    }

    public String getCseUnit() {
        if (cseUnit == null) return "";
        return cseUnit;
    }

    public void setCseUnit(String cseUnit) {
        this.cseUnit = cseUnit;
    }

    public String getCseStatus1() {
    	if (cseStatus1 == null) return "";
        return cseStatus1;
    }

    public void setCseStatus1(String cseStatus1) {
        this.cseStatus1 = cseStatus1;
    }

    public String getCseStatus2() {
    	if (cseStatus2 == null) return "";
        return cseStatus2;
    }

    public void setCseStatus2(String cseStatus2) {
        this.cseStatus2 = cseStatus2;
    }

    /**
     * Same null-to-empty rule as above. Callers cannot tell an unset value from one set to an
     * empty string.
     */
    public String getMefeData() {
    	if (mefeData == null) return "";
        return mefeData;
    }

    public void setMefeData(String mefeData) {
        this.mefeData = mefeData;
    }

    public String getMefeUnit() {
    	if (mefeUnit == null) return "";
    	return mefeUnit;
    }

    public void setMefeUnit(String mefeUnit) {
        this.mefeUnit = mefeUnit;
    }

    public String getMefeStatus() {
        if (mefeStatus == null) return "";
        return mefeStatus;
    }

    public void setMefeStatus(String mefeStatus) {
        this.mefeStatus = mefeStatus;
    }

    public String getOefaData() {
        if (oefaData == null) return "";
        return oefaData;
    }

    public void setOefaData(String oefaData) {
        this.oefaData = oefaData;
    }

    public String getOefaUnit() {
        if (oefaUnit == null) return "";
        return oefaUnit;
    }

    public void setOefaUnit(String oefaUnit) {
        this.oefaUnit = oefaUnit;
    }

    public String getOefaStatus() {
        if (oefaStatus == null) return "";
        return oefaStatus;
    }

    public void setOefaStatus(String oefaStatus) {
        this.oefaStatus = oefaStatus;
    }

    public String getEvalData() {
        if (evalData == null) return "";
        return evalData;
    }

    public void setEvalData(String evalData) {
        this.evalData = evalData;
    }

    public String getEvalUnit() {
        if (evalUnit == null) return "";
        return evalUnit;
    }

    public void setEvalUnit(String evalUnit) {
        this.evalUnit = evalUnit;
    }

    public String getIsUnderwater() {
		if (isUnderwater == null) return "";
		return isUnderwater;
    }

    public void setIsUnderwater(String isUnderwater) {
        this.isUnderwater = isUnderwater;
    }

    public String getTotalCost() {
        if (totalCost == null) return "";
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getBuildUnitName() {
        if (buildUnitName == null) return "";
        return buildUnitName;
    }

    public void setBuildUnitName(String buildUnitName) {
        this.buildUnitName = buildUnitName;
    }

    public String getDesignUnitName() {
        if (designUnitName == null) return "";
        return designUnitName;
    }

    public void setDesignUnitName(String designUnitName) {
        this.designUnitName = designUnitName;
    }

    public String getFullWidth() {
        if (fullWidth == null) return "";
        return fullWidth;
    }

    public void setFullWidth(String fullWidth) {
        this.fullWidth = fullWidth;
    }

    public String getNewlyBuilt() {
        if (newlyBuilt == null) return "";
        return newlyBuilt;
    }

    public void setNewlyBuilt(String newlyBuilt) {
        this.newlyBuilt = newlyBuilt;
    }

    public String getLengthType() {
        if (lengthType == null) return "";
        return lengthType;
    }

    public void setLengthType(String lengthType) {
        this.lengthType = lengthType;
    }

    public String getClearWidth() {
        if (clearWidth == null) return "";
        return clearWidth;
    }

    public void setClearWidth(String clearWidth) {
        this.clearWidth = clearWidth;
    }

    public String getLength() {
        if (this.length == null) return "";
        return this.length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * centerPile is an inherited field. This override adds the null-to-empty rule to it.
     */
    @Override
    public String getCenterPile() {
        if (centerPile == null) return "";
        return centerPile;
    }

    @Override
    public void setCenterPile(String centerPile) {
        this.centerPile = centerPile;
    }

    public String getRebuild() {
        if (rebuild == null) return "";
        return rebuild;
    }

    public void setRebuild(String rebuild) {
        this.rebuild = rebuild;
    }

    public String getRebuNature() {
        if (rebuNature == null) return "";
        return rebuNature;
    }

    public void setRebuNature(String rebuNature) {
        this.rebuNature = rebuNature;
    }

    public String getRebuPosition() {
        if (rebuPosition == null) return "";
        return rebuPosition;
    }

    public void setRebuPosition(String rebuPosition) {
        this.rebuPosition = rebuPosition;
    }

    public String getRebuCompDate() {
        if (rebuCompDate == null) return "";
        return rebuCompDate;
    }

    public void setRebuCompDate(String rebuCompDate) {
        this.rebuCompDate = rebuCompDate;
    }

    public String getRegulator() {
        if (regulator == null) return "";
        return regulator;
    }

    public void setRegulator(String regulator) {
        this.regulator = regulator;
    }

    public String getSuperviUnitName() {
        if (superviUnitName == null) return "";
        return superviUnitName;
    }

    public void setSuperviUnitName(String superviUnitName) {
        this.superviUnitName = superviUnitName;
    }

    public String getManagName() {
        if (managName == null) return "";
        return managName;
    }

    public void setManagName(String managName) {
        this.managName = managName;
    }

    public String getManagCode() {
        if (managCode == null) return "";
        return managCode;
    }

    public void setManagCode(String managCode) {
        this.managCode = managCode;
    }

    public String getEntryPile() {
        if (entryPile == null) return "";
        return entryPile;
    }

    public void setEntryPile(String entryPile) {
        this.entryPile = entryPile;
    }

    public String getClearHeight() {
        if (clearHeight == null) return "";
        return clearHeight;
    }

    public void setClearHeight(String clearHeight) {
        this.clearHeight = clearHeight;
    }

    public String getTechStatus() {
        if (techStatus == null) return "";
        return techStatus;
    }

    public void setTechStatus(String techStatus) {
        this.techStatus = techStatus;
    }

    public String getCstrucUnitName() {
        if (cstrucUnitName == null) return "";
        return cstrucUnitName;
    }

    public void setCstrucUnitName(String cstrucUnitName) {
        this.cstrucUnitName = cstrucUnitName;
    }

    public String getManagType() {
        if (managType == null) return "";
        return managType;
    }

    public void setManagType(String managType) {
        this.managType = managType;
    }

    /**
     * These overrides write the inherited fields directly. The matching getters further down add
     * the null-to-empty rule that list titles and map parsing rely on.
     */
    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    @Override
    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    @Override
    public void setTownName(String townName) {
        this.townName = townName;
    }

    @Override
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    @Override
    public void setName(String name) {

        this.name = name;
    }

    /**
     * getOverviewListCode and getTitle both read the code through this getter.
     */
    @Override
    public String getCode() {
        if (code == null) return "";
        return code;
    }

    @Override
    public String getRdPathCode() {
        if (rdPathCode == null) return "";
        return rdPathCode;
    }

    @Override
    public String getTownCode() {
        if (townCode == null) return "";
        return townCode;
    }

    @Override
    public String getTownName() {
        if (townName == null) return "";
        return townName;
    }

    @Override
    public String getLatitude() {
        if (latitude == null) return "";
        return latitude;
    }

    @Override
    public String getLongitude() {
        if (longitude == null) return "";
        return longitude;
    }

    @Override
    public String getMapAxis() {
        if (mapAxis == null) return "";
        return mapAxis;
    }

    /**
     * getOverviewListName reads the name through this getter.
     */
    @Override
    public String getName() {
        if (name == null) return "";
        return name;
    }

    public String getMaintLevel() {
        if (maintLevel == null) return "";
        return maintLevel;
    }

    /**
     * Unlike the text getters, this returns null when unset. getIsNomaintStr gives the display
     * form.
     */
    public Integer getIsNomaint() {
        return isNomaint;
    }

    public void setIsNomaint(Integer isNomaint) {
        this.isNomaint = isNomaint;
    }

    public void setMaintLevel(String maintLevel) {
        this.maintLevel = maintLevel;
    }

    /**
     * Returned as stored, so it may be null. The matching setter returns this for chaining.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public TunnelInfo setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

}
