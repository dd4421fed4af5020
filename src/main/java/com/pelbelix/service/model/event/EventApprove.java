/*
 * Holds one event record for an approval flow as a mutable serializable bean whose String getters
 * mostly turn null into an empty string. A static factory fills it from a PatrolEventInfo one
 * setter at a time. Two converters pass an instance through GsonUtil JSON to get an
 * InsuranceApprove or a PublicEventApprove. Display helpers turn eventObjectType into a label and
 * a color from app resources via CommonUtils, and turn eventLevel into boolean source checks. The
 * fault file value is stored without any K and gets a K prefix back when read.
 */
package com.pelbelix.service.model.event;

import com.pelbelix.service.R;
import com.pelbelix.service.model.patrol.PatrolEventInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, which needs every field
 * type to be serializable; all fields here are primitives, String or Integer, so no extra handling
 * is needed when a field of one of those types is added.
 */
public class EventApprove implements Serializable {
    private int adminUserId;
    private int amountMoney;
    private String applyUserName;
    //所属省市
    private int areaid;
    private String areaName;
    //录音
    private String audioPathAll;
    private int auditLevel;
    private int auditUserId;
    private String auditUserName;
    //开户行账号
    private String bankNumber;
    //开户行
    private String bankOfDeposit;
    private String buttPerson;
    private String buttTel;
    //所属市
    private int cityid;
    //理赔人是公司还是个人
    private String companyOrPersonal;
    //创建时间
    private long createTime;
    private int currentUserAuthType;
    private String currentUserName;
    //任务的显示名称 处理人和事件上报人
    private String displayName;
    private String endPosition;
    private long endTime;

    /**
     * The factory fills this from the source eventId and writes the same value into id as well, so
     * the two match on records built from PatrolEventInfo.
     */
    private int eventId;
    //事件的编号 不显示
    private String eventCode;

    //事件的等级：1:ZGY、2:保险、3:公众号、4:小程序、5:ZLZ下发、6:随手拍
    private int eventLevel;
    //事件的名称
    private String eventName;
    //事件对象类型：1:路线、2:桥梁、3:隧道
    private int eventObjectType;
    private String eventParentCode;
    private int eventSign;
    // 问题上报的等级
    private int eventState;
    //类型
    private String eventTypeCode;
    //读取时补上前缀 K，保存时去掉
    private String faultFile;
    private String faultHigh;
    private String faultLong;
    private String faultUseUp;
    //损坏宽度
    private String faultWide;
    //桩号位置
    private String fromGuaranteeLocation;
    //路名
    private String fromGuaranteeName;
    //从哪里来   数字的字符串
    private String fromNc;
    //从哪里来   文字的
    private String fromVillage;

    //等级
    private String grade;
    private int handleCount;
    private int id;
    /**
     * The factory never sets this, so records built from PatrolEventInfo keep status 0 until
     * setStatus is called.
     */
    private int status;
    private String idNumber;
    //0：未处理、1：已处理
    private int isHandle;
    private String mapAxis;
    private int nextUserCount;
    private String openId;
    // 返回信息的时候需要的参数
    private String organizationCode;
    //理赔人
    private String payee;
    private String payeeTel;
    private String perstion;
    //图片
    private String picturePathAll;
    private int preUserAuthType;
    //上一节点的信息 第一次上报是0
    private int preUserId;
    //单号
    private String publicEventId;
    private String rdPathCode;
    //路名
    private String rdPathName;
    //管理段
    private String rdSectionCode;
    //管理段
    private String rdSectionTown;
    private String reason;
    private int rightUserId;
    private String startPosition;
    private String tel;
    private long termTime;
    private String title;
    private String totalPirce;
    private int townid;
    private long updateTime;
    //视频
    private String videoPathAll;
    private int villageid;

    //隧道 桥梁属性字段 -----------
    private String bridgeTunnelName;
    /**
     * These use Integer rather than int, so null means no value was given, which is distinct from
     * 0; their getters return them unchanged, so callers must check for null before unboxing.
     */
    private Integer bridgeInspectId;
    private Integer damageLength;
    private Integer damageWidth;
    private Integer damageHeight;
    private Integer damageLossCount;
    private Integer damageLossFee;

    /**
     * Builds a new instance by reading each value from patrolEventInfo and passing it to a setter,
     * so the argument must not be null. areaName, displayName, eventTypeCode, grade, openId,
     * publicEventId, status, tel and title are never set here and keep null or 0. A field added to
     * either class has to be wired in by hand with its own line.
     */
    public static EventApprove getEventApproveToPatrolEventInfo(PatrolEventInfo patrolEventInfo) {
        EventApprove approve = new EventApprove();
                    approve.setAdminUserId(patrolEventInfo.getAdminUserId());
                    approve.setAmountMoney(patrolEventInfo.getAmountMoney());
                    approve.setApplyUserName(patrolEventInfo.getApplyUserName());
                    approve.setAreaid(patrolEventInfo.getAreaid());
                    approve.setAudioPathAll(patrolEventInfo.getAudioPathAll());
                    approve.setAuditLevel(patrolEventInfo.getEventLevel());

                    approve.setAuditUserId(patrolEventInfo.getAuditUserId());
                    approve.setAuditUserName(patrolEventInfo.getApplyUserName());

                    approve.setBankNumber(patrolEventInfo.getBankNumber());
                    approve.setBankOfDeposit(patrolEventInfo.getBankOfDeposit());
                    approve.setButtPerson(patrolEventInfo.getButtPerson());
                    approve.setButtTel(patrolEventInfo.getButtTel());
                    approve.setCityid(patrolEventInfo.getCityid());
                    approve.setCompanyOrPersonal(patrolEventInfo.getCompanyOrPersonal());
                    approve.setCreateTime(patrolEventInfo.getCreateTime());
                    approve.setCurrentUserAuthType(patrolEventInfo.getCurrentUserAuthType());
                    approve.setCurrentUserName(patrolEventInfo.getCurrentUserName());
                    approve.setEndPosition(patrolEventInfo.getEndPosition());
                    approve.setEndTime(patrolEventInfo.getEndTime());

                    approve.setEventName(patrolEventInfo.getEventName());
                    approve.setEventId(patrolEventInfo.getEventId());
                    approve.setEventCode(patrolEventInfo.getEventCode());
                    approve.setEventParentCode(patrolEventInfo.getEventParentCode());
                    approve.setEventLevel(patrolEventInfo.getEventLevel());
                    approve.setEventSign(patrolEventInfo.getEventSign());
                    approve.setEventState(patrolEventInfo.getEventState());
                    // This goes through setFaultFile, so every K in the source value is removed
                    // before it is stored, and a null source value fails inside that setter's
                    // contains call.
                    approve.setFaultFile(patrolEventInfo.getFaultFile());
                    approve.setFaultHigh(patrolEventInfo.getFaultHigh());
                    approve.setFaultLong(patrolEventInfo.getFaultLong());
                    approve.setFaultUseUp(patrolEventInfo.getFaultUseUp());
                    approve.setFaultWide(patrolEventInfo.getFaultWide());
                    approve.setFromGuaranteeLocation(patrolEventInfo.getFromGuaranteeLocation());
                    approve.setFromGuaranteeName(patrolEventInfo.getFromGuaranteeName());
                    approve.setFromNc(patrolEventInfo.getFromNc());
                    approve.setFromVillage(patrolEventInfo.getFromVillage());

                    approve.setHandleCount(patrolEventInfo.getIsHandle());
                    approve.setId(patrolEventInfo.getEventId());
                    approve.setIdNumber(patrolEventInfo.getIdNumber());
                    approve.setIsHandle(patrolEventInfo.getIsHandle());

                    approve.setMapAxis(patrolEventInfo.getMapAxis());
                    approve.setNextUserCount(patrolEventInfo.getAdminUserId());
                    approve.setOrganizationCode(patrolEventInfo.getOrganizationCode());
                    approve.setPayee(patrolEventInfo.getPayee());
                    approve.setPayeeTel(patrolEventInfo.getPayeeTel());
                    approve.setPerstion(patrolEventInfo.getPerstion());
                    approve.setPicturePathAll(patrolEventInfo.getPicturePathAll());
                    approve.setPreUserAuthType(patrolEventInfo.getPreUserAuthType());
                    approve.setPreUserId(patrolEventInfo.getPreUserId());
                    approve.setRdPathCode(patrolEventInfo.getRdPathCode());
                    approve.setRdPathName(patrolEventInfo.getRdPathName());
                    approve.setRdSectionCode(patrolEventInfo.getRdSectionCode());
                    approve.setRdSectionTown(patrolEventInfo.getRdSectionTown());

                    approve.setReason(patrolEventInfo.getReason());
                    approve.setRightUserId(patrolEventInfo.getRightUserId());
                    approve.setStartPosition(patrolEventInfo.getStartPosition());
                    approve.setTermTime(patrolEventInfo.getTermTime());
                    approve.setTotalPirce(patrolEventInfo.getTotalPirce());
                    approve.setTownid(patrolEventInfo.getTownid());
                    approve.setUpdateTime(patrolEventInfo.getUpdateTime());
                    approve.setVideoPathAll(patrolEventInfo.getVideoPathAll());
                    approve.setVillageid(patrolEventInfo.getVillageid());
                    // eventObjectType drives getEventObjectTypeStr, getEventObjectTypeColor and
                    // isBridgeTunnel, so those only reflect the source once this value is copied.
                    approve.setEventObjectType(patrolEventInfo.getEventObjectType());

                    // The Integer values are copied as references, so a null in the source stays
                    // null here and does not become 0.
                    approve.setBridgeTunnelName(patrolEventInfo.getBridgeTunnelName());
                    approve.setBridgeInspectId(patrolEventInfo.getBridgeInspectId());
                    approve.setDamageLength(patrolEventInfo.getDamageLength());
                    approve.setDamageWidth(patrolEventInfo.getDamageWidth());
                    approve.setDamageHeight(patrolEventInfo.getDamageHeight());
                    approve.setDamageLossCount(patrolEventInfo.getDamageLossCount());
                    approve.setDamageLossFee(patrolEventInfo.getDamageLossFee());
        // Each call returns a fresh object. Later changes to patrolEventInfo do not reach it;
        // String and Integer values are shared, but both types are immutable.
        return approve;
    }

    /**
     * Converts by serializing eventApprove to JSON and parsing that text as InsuranceApprove.
     * Values only reach the result where the JSON property names line up with InsuranceApprove's,
     * and anything without a match keeps the result's own default.
     */
    public static InsuranceApprove toInsuranceApprove(EventApprove eventApprove) {
        String json = GsonUtil.toJson(eventApprove);
        return GsonUtil.fromJson(json,InsuranceApprove.class);
    }



    /**
     * Maps eventObjectType to a resolved color int: 1 gives color_977cfa, 2 gives color_EEB53B,
     * and 3 and every other value give colorPrimary, so a tunnel and an unknown or unset type
     * share one color. Example: a record with eventObjectType 2 is drawn with color_EEB53B.
     */
    public int getEventObjectTypeColor() {
        switch (eventObjectType) {
            case 1:
                return CommonUtils.getColor(R.color.color_977cfa);
            case 2:
                return CommonUtils.getColor(R.color.color_EEB53B);
            case 3:
                return CommonUtils.getColor(R.color.colorPrimary);
            default:
                return CommonUtils.getColor(R.color.colorPrimary);
        }
    }

    /**
     * Returns the localized label for eventObjectType: 1 is route, 2 is bridge, 3 is tunnel. Any
     * other value, including the unset 0, yields an empty string, so callers can show the result
     * without a null check.
     */
    public String getEventObjectTypeStr() {
        switch (eventObjectType) {
            case 1:
                return CommonUtils.getString(R.string.route);
            case 2:
                return CommonUtils.getString(R.string.bridge);
            case 3:
                return CommonUtils.getString(R.string.tunnel);
            default:
                return "";
        }
    }

    /**
     * Returns the stored value with a K put back in front. Null or empty gives an empty string,
     * and a value that already holds a K anywhere is returned as is. Example: stored 123 reads as
     * K123.
     */
    public String getFaultFile() {
        if (faultFile == null || faultFile.isEmpty()) {
            return  "";
        }
        if (!faultFile.contains("K") && !faultFile.contains("K")){
            return  "K"+faultFile;
        }
        return  faultFile;
    }

    /**
     * Stores the value with every K removed, since String.replace drops all occurrences, so
     * getFaultFile can add exactly one prefix back. Example: K12K3 is stored as 123 and reads as
     * K123. The argument must not be null, because contains is called on it directly.
     */
    public void setFaultFile(String faultFile) {
        if (faultFile.contains("K")){
            faultFile  = faultFile.replace("K","");
        }

        this.faultFile = faultFile.contains("K") ? faultFile.replace("K","") : faultFile;
    }

    /**
     * Does the same JSON round trip as toInsuranceApprove but targets PublicEventApprove. It
     * converts the argument, not this, so a.toPublicEventApprove(b) returns b's data.
     */
    public PublicEventApprove toPublicEventApprove(EventApprove eventApprove) {
        String json = GsonUtil.toJson(eventApprove);
        return GsonUtil.fromJson(json,PublicEventApprove.class);
    }
    public int getAdminUserId() {
        return adminUserId;
    }

    public int getAmountMoney() {
        return amountMoney;
    }

    /**
     * Most String getters here map null to an empty string so views can bind them directly. The
     * few that return the raw field can hand null to the caller.
     */
    public String getApplyUserName() {
        return applyUserName == null ? "" : applyUserName;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getAudioPathAll() {
        return audioPathAll == null ? "" : audioPathAll;
    }

    public int getAuditLevel() {
        return auditLevel;
    }

    public int getAuditUserId() {
        return auditUserId;
    }

    /**
     * Returns the raw field, so the caller gets null when no name was set.
     */
    public String getAuditUserName() {
        return auditUserName;
    }

    public String getBankNumber() {
        return bankNumber == null ? "" : bankNumber;
    }

    public String getBankOfDeposit() {
        return bankOfDeposit == null ? "" : bankOfDeposit;
    }

    /**
     * Returns null when no inspection id was set, and unboxing the result to int without a check
     * would throw.
     */
    public Integer getBridgeInspectId() {
        return bridgeInspectId;
    }

    public String getBridgeTunnelName() {
        return bridgeTunnelName == null ? "" : bridgeTunnelName;
    }

    public String getButtPerson() {
        return buttPerson == null ? "" : buttPerson;
    }

    public String getButtTel() {
        return buttTel == null ? "" : buttTel;
    }

    public int getCityid() {
        return cityid;
    }

    /**
     * Returns the raw field, so the caller can get null.
     */
    public String getCompanyOrPersonal() {
        return companyOrPersonal;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCurrentUserAuthType() {
        return currentUserAuthType;
    }

    public String getCurrentUserName() {
        return currentUserName == null ? "" : currentUserName;
    }

    public Integer getDamageHeight() {
        return damageHeight;
    }

    public Integer getDamageLength() {
        return damageLength;
    }

    public Integer getDamageLossCount() {
        return damageLossCount;
    }

    public Integer getDamageLossFee() {
        return damageLossFee;
    }

    public Integer getDamageWidth() {
        return damageWidth;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventCode() {
        return eventCode == null ? "" : eventCode;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * The isType checks call this getter rather than reading the field, so a subclass overriding
     * it changes them too. isBridgeTunnel reads eventObjectType directly.
     */
    public int getEventLevel() {
        return eventLevel;
    }

    public String getEventName() {
        return eventName == null ? "" : eventName;
    }

    public int getEventObjectType() {
        return eventObjectType;
    }

    public String getEventParentCode() {
        return eventParentCode == null ? "" : eventParentCode;
    }

    public int getEventSign() {
        return eventSign;
    }

    public int getEventState() {
        return eventState;
    }

    public String getEventTypeCode() {
        return eventTypeCode == null ? "" : eventTypeCode;
    }

    public String getFaultHigh() {
        return faultHigh == null ? "" : faultHigh;
    }

    public String getFaultLong() {
        return faultLong == null ? "" : faultLong;
    }

    public String getFaultUseUp() {
        return faultUseUp == null ? "" : faultUseUp;
    }

    public String getFaultWide() {
        return faultWide == null ? "" : faultWide;
    }

    /**
     * Returns the raw field; unlike the neighbouring location getters, null is not replaced.
     */
    public String getFromGuaranteeLocation() {
        return fromGuaranteeLocation;
    }

    /**
     * Returns the raw field, so null can reach the caller.
     */
    public String getFromGuaranteeName() {
        return fromGuaranteeName;
    }

    public String getFromNc() {
        return fromNc == null ? "" : fromNc;
    }

    public String getFromVillage() {
        return fromVillage == null ? "" : fromVillage;
    }

    public String getGrade() {
        return grade == null ? "" : grade;
    }

    public int getHandleCount() {
        return handleCount;
    }

    public int getId() {
        return id;
    }

    public String getIdNumber() {
        return idNumber == null ? "" : idNumber;
    }

    public int getIsHandle() {
        return isHandle;
    }

    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public int getNextUserCount() {
        return nextUserCount;
    }

    /**
     * Returns the raw field; the factory never sets it, so built records give null here.
     */
    public String getOpenId() {
        return openId;
    }

    public String getOrganizationCode() {
        return organizationCode == null ? "" : organizationCode;
    }

    public String getPayee() {
        return payee == null ? "" : payee;
    }

    public String getPayeeTel() {
        return payeeTel == null ? "" : payeeTel;
    }

    public String getPerstion() {
        return perstion == null ? "" : perstion;
    }

    public String getPicturePathAll() {
        return picturePathAll == null ? "" : picturePathAll;
    }

    public int getPreUserAuthType() {
        return preUserAuthType;
    }

    public int getPreUserId() {
        return preUserId;
    }

    /**
     * Returns the raw field; the factory never sets it, so built records give null here.
     */
    public String getPublicEventId() {
        return publicEventId;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    public String getRdSectionCode() {
        return rdSectionCode == null ? "" : rdSectionCode;
    }

    public String getRdSectionTown() {
        return rdSectionTown == null ? "" : rdSectionTown;
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public int getRightUserId() {
        return rightUserId;
    }

    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public int getStatus() {
        return status;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public long getTermTime() {
        return termTime;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * Returns the raw String, so the caller can get null; any numeric parsing of it is left to
     * callers.
     */
    public String getTotalPirce() {
        return totalPirce;
    }

    public int getTownid() {
        return townid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the raw field, unlike the picture and audio getters, so null can reach the caller.
     */
    public String getVideoPathAll() {
        return videoPathAll;
    }

    public int getVillageid() {
        return villageid;
    }

    /**
     * True for bridges (2) and tunnels (3). Routes, the unset 0 and unknown types give false.
     */
    public boolean isBridgeTunnel() {
        return eventObjectType == 2 || eventObjectType == 3;
    }
    /**
     * Each isType check compares eventLevel with one source code from the field note. At most one
     * of them is true for a level, and an unset level of 0 makes them all false.
     */
    public boolean isTypeApplets() {
        return 4 == getEventLevel();
    }

    public boolean isTypeHandyPicture() {
        return 6 == getEventLevel();
    }

    public boolean isTypeInsurance() {
        return 2 == getEventLevel();
    }

    public boolean isTypeOfficialAccounts() {
        return 3 == getEventLevel();
    }

    public boolean isTypeZGY() {
        return 1 == getEventLevel();
    }

    public boolean isTypeZLZDistribute() {
        return 5 == getEventLevel();
    }



    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setAmountMoney(int amountMoney) {
        this.amountMoney = amountMoney;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setAudioPathAll(String audioPathAll) {
        this.audioPathAll = audioPathAll;
    }

    public void setAuditLevel(int auditLevel) {
        this.auditLevel = auditLevel;
    }

    public void setAuditUserId(int auditUserId) {
        this.auditUserId = auditUserId;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setBankOfDeposit(String bankOfDeposit) {
        this.bankOfDeposit = bankOfDeposit;
    }

    /**
     * Unlike most setters, the bridge, damage and eventObjectType setters return this so calls can
     * be chained, e.g. new EventApprove().setEventObjectType(2).setBridgeTunnelName(name).
     */
    public EventApprove setBridgeInspectId(Integer bridgeInspectId) {
        this.bridgeInspectId = bridgeInspectId;
        return this;
    }

    public EventApprove setBridgeTunnelName(String bridgeTunnelName) {
        this.bridgeTunnelName = bridgeTunnelName;
        return this;
    }

    public void setButtPerson(String buttPerson) {
        this.buttPerson = buttPerson;
    }

    public void setButtTel(String buttTel) {
        this.buttTel = buttTel;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public void setCompanyOrPersonal(String companyOrPersonal) {
        this.companyOrPersonal = companyOrPersonal;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrentUserAuthType(int currentUserAuthType) {
        this.currentUserAuthType = currentUserAuthType;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    /**
     * Accepts null, which puts the value back to not given; the damage setters all work the same
     * way.
     */
    public EventApprove setDamageHeight(Integer damageHeight) {
        this.damageHeight = damageHeight;
        return this;
    }

    public EventApprove setDamageLength(Integer damageLength) {
        this.damageLength = damageLength;
        return this;
    }

    public EventApprove setDamageLossCount(Integer damageLossCount) {
        this.damageLossCount = damageLossCount;
        return this;
    }

    public EventApprove setDamageLossFee(Integer damageLossFee) {
        this.damageLossFee = damageLossFee;
        return this;
    }

    public EventApprove setDamageWidth(Integer damageWidth) {
        this.damageWidth = damageWidth;
        return this;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Changing the type also changes the label, the color and the isBridgeTunnel result, because
     * those are worked out on each call and not stored.
     */
    public EventApprove setEventObjectType(int eventObjectType) {
        this.eventObjectType = eventObjectType;
        return this;
    }

    public void setEventParentCode(String eventParentCode) {
        this.eventParentCode = eventParentCode;
    }

    public void setEventSign(int eventSign) {
        this.eventSign = eventSign;
    }

    public void setEventState(int eventState) {
        this.eventState = eventState;
    }

    public void setEventTypeCode(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public void setFaultHigh(String faultHigh) {
        this.faultHigh = faultHigh;
    }

    public void setFaultLong(String faultLong) {
        this.faultLong = faultLong;
    }

    public void setFaultUseUp(String faultUseUp) {
        this.faultUseUp = faultUseUp;
    }

    public void setFaultWide(String faultWide) {
        this.faultWide = faultWide;
    }

    public void setFromGuaranteeLocation(String fromGuaranteeLocation) {
        this.fromGuaranteeLocation = fromGuaranteeLocation;
    }

    public void setFromGuaranteeName(String fromGuaranteeName) {
        this.fromGuaranteeName = fromGuaranteeName;
    }

    public void setFromNc(String fromNc) {
        this.fromNc = fromNc;
    }

    public void setFromVillage(String fromVillage) {
        this.fromVillage = fromVillage;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHandleCount(int handleCount) {
        this.handleCount = handleCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIsHandle(int isHandle) {
        this.isHandle = isHandle;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void setNextUserCount(int nextUserCount) {
        this.nextUserCount = nextUserCount;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public void setPayeeTel(String payeeTel) {
        this.payeeTel = payeeTel;
    }

    public void setPerstion(String perstion) {
        this.perstion = perstion;
    }

    public void setPicturePathAll(String picturePathAll) {
        this.picturePathAll = picturePathAll;
    }

    public void setPreUserAuthType(int preUserAuthType) {
        this.preUserAuthType = preUserAuthType;
    }

    public void setPreUserId(int preUserId) {
        this.preUserId = preUserId;
    }

    public void setPublicEventId(String publicEventId) {
        this.publicEventId = publicEventId;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public void setRdSectionCode(String rdSectionCode) {
        this.rdSectionCode = rdSectionCode;
    }

    public void setRdSectionTown(String rdSectionTown) {
        this.rdSectionTown = rdSectionTown;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRightUserId(int rightUserId) {
        this.rightUserId = rightUserId;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Apart from restoring a serialized object, this is the only way status gets a value; the
     * factory leaves it at 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTermTime(long termTime) {
        this.termTime = termTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPirce(String totalPirce) {
        this.totalPirce = totalPirce;
    }

    public void setTownid(int townid) {
        this.townid = townid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoPathAll(String videoPathAll) {
        this.videoPathAll = videoPathAll;
    }

    public void setVillageid(int villageid) {
        this.villageid = villageid;
    }
}
