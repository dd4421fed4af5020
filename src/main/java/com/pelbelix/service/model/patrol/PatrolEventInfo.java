/*
 * Holds one patrol event record: its area ids, workflow and user ids, times, media paths, fault
 * and damage sizes, road details and payment details. It is Serializable so it can be passed
 * whole, and it implements ClusterItem so map clustering can place it. For clustering, the
 * position comes from mapAxis through MapStringUtil, the title from eventId and the child type
 * from eventState. Most string getters replace null with "", and the list getters replace null
 * with an empty list. Seven string getters return the stored value unchanged, null included. The
 * fault file value is stored without K and read back with K in front.
 */
package com.pelbelix.service.model.patrol;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.amap.cluster.ClusterItem;
import com.pelbelix.service.utils.MapStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatrolEventInfo implements Serializable, ClusterItem {

    /**
     * This record id is separate from eventId; getTitle uses eventId, not this field.
     */
    private int id;
    /**
     * Each level of the area hierarchy has its own int id, and a level that was never set reads as
     * 0.
     */
    private int areaid;
    private int cityid;
    private int townid;
    private int villageid;
    /**
     * Of these four comma-joined path strings, getPicturePathAll and getAudioPathAll turn null
     * into "". getFilePathAll and getVideoPathAll return null as stored, so split those two only
     * after a null check.
     */
    private String filePathAll;//上报文件完整路径，多个文件用逗号分隔
    private String picturePathAll;//上报图片完整路径，多个图片用逗号分隔
    private String audioPathAll;//上报音频完整路径，多个音频用逗号分隔
    private String videoPathAll;//上报视频完整路径，多个视频用逗号分隔
    private String currentUserName;
    private String applyUserName;//处理人名称
    private int currentUserAuthType;//当前机构权限代码
    private int adminUserId;
    private int rightUserId;

    /**
     * These lists are set only through setPicture and setAudio. This class never fills them from
     * picturePathAll or audioPathAll, so the list form and the string form can differ.
     */
    private List<String> picture;//上报图片路径列表
    private List<String> audio;//上报音频路径列表

    private int preUserId;
    private String reason;
    private String perstion;
    private int isHandle;
    /**
     * Times are plain longs with no unit conversion in this class, and a time that was never set
     * reads as 0.
     */
    private long updateTime;
    private int auditUserId;
    private long createTime;
    private long endTime;
    private int eventId;//事件ID
    private String organizationCode;//所属机构代码
    private int preUserAuthType;//上一节点用户角色代码
    private int nodeId;//流程id
    private String eventCode;//事件编号
    private String eventName;//事件名称
    private String eventParentCode;
    private String mapAxis;//坐标x和y 经度和纬度:123,45
    private String flowKey;
    private int eventObjectType;//事件类型
    private int eventLevel;//事件等级（1.一般、2.较一般、3.重大、4.特别重大）
    private int eventState;//事件状态 0.事件上报 1.任务下达 2.任务接受（上报处理） 3.任务回复  4、任务终止 5、任务完成 6、上报撤销

    private int eventSign;//成果图标（事件类型）
    private String fromNc;//来源站点
    private String fromVillage;//来源站点
    /**
     * Fault sizes and remaining life are kept as text. The getters give "" rather than 0 when a
     * value is unset, and callers must parse any number themselves.
     */
    private String faultLong;//故障长度
    private String faultWide;//故障宽度
    private String faultHigh;//故障高度
    private String faultUseUp;//故障剩余使用年限
    private String faultFile;//桩号，读取时以"K"开头，保存时去掉"K"
    private String bridgeTunnelName;// 桥梁隧道名称(路产事件)
    private String endPosition;//终点位置(路产事件)
    private String startPosition;//起点位置(路产事件)
    private String buttPerson;//对接人
    private String buttTel;//对接人电话
    private String rdPathCode;//所属路线代码
    private String rdPathName;//所属路线名称
    private String rdSectionCode;//所属路段代码
    private String rdSectionTown;//所属路段名称
    private String totalPirce;//总费用
    private String companyOrPersonal;//单位或个人
    /**
     * Payment and identity details are plain strings stored with no format check, and each getter
     * gives "" when unset.
     */
    private String idNumber;//身份证号码
    private String payee;//收款人
    private String payeeTel;//联系电话
    private String bankNumber;//收款账号
    private String bankOfDeposit;//开户行
    /**
     * These are boxed Integers, so a missing measurement stays null instead of becoming 0. The
     * getters return that null, and assigning it to an int throws NullPointerException.
     */
    private Integer damageLength;// 损坏长度/面积
    private Integer damageWidth;// 损坏宽度
    private Integer damageHeight;// 损坏高度
    private Integer damageLossCount;// 损失数量
    /**
     * Being an Integer, the fee holds whole units only and cannot carry a fraction.
     */
    private Integer damageLossFee;// 损失费（元）
    private String fromGuaranteeName;// 来源施工名称
    private String fromGuaranteeLocation;// 来源施工地点
    /**
     * Also boxed, and nullable for the same reason as the damage fields.
     */
    private Integer bridgeInspectId;//  桥梁定期检查ID
    private int amountMoney;//收取通行费
    /**
     * A plain long like the other times, 0 when never set.
     */
    private long termTime;//有效期


    public Integer getBridgeInspectId() {
        return bridgeInspectId;
    }

    public long getTermTime() {
        return termTime;
    }

    public void setTermTime(long termTime) {
        this.termTime = termTime;
    }

    /**
     * A plain int, so an unset toll amount reads as 0 and cannot be told apart from a real zero,
     * unlike the boxed damage fields.
     */
    public int getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(int amountMoney) {
        this.amountMoney = amountMoney;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Gives the marker key used for clustering. eventState 5 gives "event_completed", and every
     * other state, for example 0 or 4, gives "event_no_completed".
     */
    @Override
    public String getChildType() {
        if (getEventState()==5){
            return "event_completed";
        }
        return "event_no_completed";
    }

    /**
     * Returns null for every event, so no z-index is supplied per item.
     */
    @Override
    public Float getMapZIndex() {
        return null;
    }

    /**
     * Every event reports the same point type "event", whatever its state or object type.
     */
    @Override
    public String getPOIType() {
        return "event";
    }

    /**
     * Reads through getMapAxis, so a null mapAxis reaches MapStringUtil.parseLatLng as "" rather
     * than null.
     */
    @Override
    public LatLng getPositionLatlng() {
        return MapStringUtil.parseLatLng(getMapAxis());
    }

    public int getAdminUserId() {
        return adminUserId;
    }


    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public int getRightUserId() {
        return rightUserId;
    }

    public void setRightUserId(int rightUserId) {
        this.rightUserId = rightUserId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public int getAuditUserId() {
        return auditUserId;
    }

    public void setAuditUserId(int auditUserId) {
        this.auditUserId = auditUserId;
    }

    public int getPreUserId() {
        return preUserId;
    }

    public void setPreUserId(int preUserId) {
        this.preUserId = preUserId;
    }

    public String getReason() {
        return reason==null?"":reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPerstion() {
        return perstion==null?"":perstion;
    }

    public void setPerstion(String perstion) {
        this.perstion = perstion;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getEventId() {
        return eventId;
    }
    /**
     * The title is eventId turned into text: eventId 42 gives "42" and an unset eventId gives "0".
     * The record id is not used.
     */
    @Override
    public String getTitle() {
        return eventId+"";
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventCode() {
        return eventCode==null?"":eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName==null?"":eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getMapAxis() {
        return mapAxis==null?"":mapAxis;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public String getFlowKey() {
        return flowKey==null?"":flowKey;
    }

    public void setFlowKey(String flowKey) {
        this.flowKey = flowKey;
    }

    /**
     * setEventLevel stores any int without a range check, so values outside 1 to 4 pass through.
     */
    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public int getEventState() {
        return eventState;
    }

    /**
     * Stores any int without checking it against the listed states; getChildType treats every
     * value except 5 as not completed.
     */
    public void setEventState(int eventState) {
        this.eventState = eventState;
    }

    public String getFromNc() {
        return fromNc==null?"":fromNc;
    }

    public void setFromNc(String fromNc) {
        this.fromNc = fromNc;
    }

    public String getFromVillage() {
        return fromVillage==null?"":fromVillage;
    }

    public void setFromVillage(String fromVillage) {
        this.fromVillage = fromVillage;
    }

    public String getFaultLong() {
        return faultLong==null?"":faultLong;
    }

    public void setFaultLong(String faultLong) {
        this.faultLong = faultLong;
    }

    public String getFaultWide() {
        return faultWide==null?"":faultWide;
    }

    public void setFaultWide(String faultWide) {
        this.faultWide = faultWide;
    }

    public String getFaultHigh() {
        return faultHigh==null?"":faultHigh;
    }

    public void setFaultHigh(String faultHigh) {
        this.faultHigh = faultHigh;
    }

    public String getFaultUseUp() {
        return faultUseUp==null?"":faultUseUp;
    }

    public void setFaultUseUp(String faultUseUp) {
        this.faultUseUp = faultUseUp;
    }

    /**
     * Adds the K prefix on read. Null or "" gives "", a value that already contains K anywhere is
     * returned unchanged, and "12+300" gives "K12+300".
     */
    public String getFaultFile() {
        if (faultFile==null || faultFile.isEmpty())return "";
        if (faultFile.contains("K")||faultFile.contains("K"))return faultFile;
        // Reached only for a non-empty value with no K, so "3+150" becomes "K3+150".
        return "K"+faultFile;
    }

    /**
     * Strips every K before storing, not only a leading one. So "K12+300" is stored as "12+300",
     * and getFaultFile later rebuilds "K12+300".
     */
    public void setFaultFile(String faultFile) {
        // replace removes every occurrence, so "K1K2" would be stored as "12".
        if (faultFile.contains("K")) faultFile =faultFile.replace("K","");
        if (faultFile.contains("K")) faultFile =faultFile.replace("K","");
        this.faultFile = faultFile;
    }

    public int getEventSign() {
        return eventSign;
    }

    public void setEventSign(int eventSign) {
        this.eventSign = eventSign;
    }

    public int getCurrentUserAuthType() {
        return currentUserAuthType;
    }

    public void setCurrentUserAuthType(int currentUserAuthType) {
        this.currentUserAuthType = currentUserAuthType;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getTownid() {
        return townid;
    }

    public void setTownid(int townid) {
        this.townid = townid;
    }

    public int getVillageid() {
        return villageid;
    }

    public void setVillageid(int villageid) {
        this.villageid = villageid;
    }

    public String getFilePathAll() {
        return filePathAll;
    }

    public void setFilePathAll(String filePathAll) {
        this.filePathAll = filePathAll;
    }

    public String getPicturePathAll() {
        return picturePathAll==null?"":picturePathAll;
    }

    public void setPicturePathAll(String picturePathAll) {
        this.picturePathAll = picturePathAll;
    }

    public String getAudioPathAll() {
        return audioPathAll==null?"":audioPathAll;
    }

    public void setAudioPathAll(String audioPathAll) {
        this.audioPathAll = audioPathAll;
    }

    public String getVideoPathAll() {
        return videoPathAll;
    }

    public void setVideoPathAll(String videoPathAll) {
        this.videoPathAll = videoPathAll;
    }

    /**
     * Returned as stored, null included. The same holds for getApplyUserName, getTotalPirce,
     * getFilePathAll, getVideoPathAll and the two fromGuarantee getters, while the other string
     * getters give "" for null.
     */
    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public int getPreUserAuthType() {
        return preUserAuthType;
    }

    public void setPreUserAuthType(int preUserAuthType) {
        this.preUserAuthType = preUserAuthType;
    }

    public String getOrganizationCode() {
        return organizationCode==null?"":organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRdSectionCode() {
        return rdSectionCode==null?"":rdSectionCode;
    }

    public void setRdSectionCode(String rdSectionCode) {
        this.rdSectionCode = rdSectionCode;
    }

    public String getRdSectionTown() {
        return rdSectionTown==null?"":rdSectionTown;
    }

    public void setRdSectionTown(String rdSectionTown) {
        this.rdSectionTown = rdSectionTown;
    }

    public String getEventParentCode() {
        return eventParentCode==null?"":eventParentCode;
    }

    public void setEventParentCode(String eventParentCode) {
        this.eventParentCode = eventParentCode;
    }

    public String getRdPathCode() {
        return rdPathCode==null?"":rdPathCode;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName==null?"":rdPathName;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public int getEventObjectType() {
        return eventObjectType;
    }

    /**
     * Returns this, as do the five damage setters and the two bridge setters, so these calls can
     * be chained. The remaining setters return nothing.
     */
    public PatrolEventInfo setEventObjectType(int eventObjectType) {
        this.eventObjectType = eventObjectType;
        return this;
    }

    public Integer getDamageLength() {
        return damageLength;
    }

    public PatrolEventInfo setDamageLength(Integer damageLength) {
        this.damageLength = damageLength;
        return this;
    }

    public Integer getDamageWidth() {
        return damageWidth;
    }

    public PatrolEventInfo setDamageWidth(Integer damageWidth) {
        this.damageWidth = damageWidth;
        return this;
    }

    public Integer getDamageHeight() {
        return damageHeight;
    }

    public PatrolEventInfo setDamageHeight(Integer damageHeight) {
        this.damageHeight = damageHeight;
        return this;
    }

    public Integer getDamageLossCount() {
        return damageLossCount;
    }

    public PatrolEventInfo setDamageLossCount(Integer damageLossCount) {
        this.damageLossCount = damageLossCount;
        return this;
    }

    public Integer getDamageLossFee() {
        return damageLossFee;
    }

    public PatrolEventInfo setDamageLossFee(Integer damageLossFee) {
        this.damageLossFee = damageLossFee;
        return this;
    }

    public String getFromGuaranteeName() {
        return fromGuaranteeName;
    }

    public void setFromGuaranteeName(String fromGuaranteeName) {
        this.fromGuaranteeName = fromGuaranteeName;
    }

    public String getFromGuaranteeLocation() {
        return fromGuaranteeLocation;
    }

    public void setFromGuaranteeLocation(String fromGuaranteeLocation) {
        this.fromGuaranteeLocation = fromGuaranteeLocation;
    }

    public PatrolEventInfo setBridgeInspectId(Integer bridgeInspectId) {
        this.bridgeInspectId = bridgeInspectId;
        return this;
    }

    public PatrolEventInfo setBridgeTunnelName(String bridgeTunnelName) {
        this.bridgeTunnelName = bridgeTunnelName;
        return this;
    }

    public String getBridgeTunnelName() {
        return bridgeTunnelName==null?"":bridgeTunnelName;
    }

    public String getEndPosition() {
        return endPosition==null?"":endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public String getStartPosition() {
        return startPosition==null?"":startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getButtPerson() {
        return buttPerson==null?"":buttPerson;
    }

    public void setButtPerson(String buttPerson) {
        this.buttPerson = buttPerson;
    }

    public String getButtTel() {
        return buttTel==null?"":buttTel;
    }

    public void setButtTel(String buttTel) {
        this.buttTel = buttTel;
    }

    /**
     * The total cost is kept as text, so any arithmetic needs the caller to parse it, and an unset
     * value comes back null rather than "".
     */
    public String getTotalPirce() {
        return totalPirce;
    }

    public void setTotalPirce(String totalPirce) {
        this.totalPirce = totalPirce;
    }

    public int getIsHandle() {
        return isHandle;
    }

    public void setIsHandle(int isHandle) {
        this.isHandle = isHandle;
    }

    public String getCompanyOrPersonal() {
        return companyOrPersonal==null?"":companyOrPersonal;
    }

    public void setCompanyOrPersonal(String companyOrPersonal) {
        this.companyOrPersonal = companyOrPersonal;
    }

    public String getIdNumber() {
        return idNumber==null?"":idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getPayee() {
        return payee==null?"":payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getPayeeTel() {
        return payeeTel==null?"":payeeTel;
    }

    public void setPayeeTel(String payeeTel) {
        this.payeeTel = payeeTel;
    }

    public String getBankNumber() {
        return bankNumber==null?"":bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getBankOfDeposit() {
        return bankOfDeposit==null?"":bankOfDeposit;
    }

    public void setBankOfDeposit(String bankOfDeposit) {
        this.bankOfDeposit = bankOfDeposit;
    }

    /**
     * When the field is unset, each call returns a new empty list that is not stored, so adding to
     * it leaves this event unchanged. When the field is set, the stored list itself is returned,
     * so changes made to it do show.
     */
    public List<String> getPicture() {
        return picture==null?new ArrayList<>():picture;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getPicture.
     */
    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    /**
     * Handles null the same way as getPicture.
     */
    public List<String> getAudio() {
        return audio==null?new ArrayList<>():audio;
    }

    /**
     * Like setPicture, keeps the given list by reference.
     */
    public void setAudio(List<String> audio) {
        this.audio = audio;
    }
}
