/*
 * Carries one insurance approval record: applicant and payee details, bank data, road section and
 * village location, fault sizes, media paths, audit levels and several user ids and names. It is a
 * Serializable bean with only the default constructor, so every field starts as null or zero until
 * a setter assigns it. Most String getters return "" for null, while the Object-typed fields, the
 * timestamps and the ids come back exactly as stored. The fault file text uses the same k and K
 * handling as EventUploadRequest: the setter removes those letters, and the getter restores a
 * leading K.
 */
package com.pelbelix.service.model.event;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class InsuranceApprove implements Serializable {

    private int adminUserId;
    /**
     * Typed as Object, so it holds a value of whatever type was set, and callers must check the
     * type before using it as a number or as text. The same holds for companyOrPersonal,
     * fromGuaranteeLocation, fromGuaranteeName, organizationCode and totalPirce.
     */
    private Object amountMoney;
    private String applyUserName;
    private int areaid;
    /**
     * A single String, not a list as in EventUploadRequest. getAudioPathAll returns "" when it is
     * null.
     */
    private String audioPathAll;
    private int auditLevel;
    private int auditUserId;
    private String auditUserName;
    private String bankNumber;
    private String bankOfDeposit;
    private String buttPerson;
    private String buttTel;
    private int cityid;
    private Object companyOrPersonal;
    /**
     * createTime, endTime, termTime and updateTime are longs that read 0 until set. This class
     * does not fix their unit.
     */
    private long createTime;
    private int currentUserAuthType;
    private String currentUserName;
    private String endPosition;
    private long endTime;
    private String eventCode;
    /**
     * An int here, while EventUploadRequest keeps eventId as a long. Copying an id from there to
     * here needs an explicit cast and loses values beyond the int range.
     */
    private int eventId;
    private int eventLevel;
    private String eventName;
    private String eventParentCode;
    private int eventSign;
    private int eventState;
    /**
     * When set through setFaultFile, this holds the text with every k and K removed. Read it
     * through getFaultFile to get the K-prefixed form.
     */
    private String faultFile;
    /**
     * faultHigh, faultLong, faultUseUp and faultWide are plain strings with no parsing here.
     * getFaultLong returns null when unset, while the other three return "".
     */
    private String faultHigh;
    private String faultLong;
    private String faultUseUp;
    private String faultWide;
    private Object fromGuaranteeLocation;
    private Object fromGuaranteeName;
    private String fromNc;
    private String fromVillage;
    private int handleCount;
    private int id;
    private String idNumber;
    private int isHandle;
    private String mapAxis;
    private int nextUserCount;
    private Object organizationCode;
    private String payee;
    private String payeeTel;
    private String perstion;
    private String picturePathAll;
    private int preUserAuthType;
    private int preUserId;
    private String rdPathCode;
    private String rdPathName;
    private String rdSectionCode;
    private String rdSectionTown;
    private String reason;
    private int rightUserId;
    private String startPosition;
    private long termTime;
    private Object totalPirce;
    private int townid;
    private long updateTime;
    /**
     * Unlike audioPathAll and picturePathAll, this is an Object, and getVideoPathAll has no null
     * fallback.
     */
    private Object videoPathAll;
    private int villageid;

    /**
     * Null or empty gives "". Text containing k or K comes back untouched, and any other text gets
     * K in front. For example, a stored "0+500" reads as "K0+500", while "K0+500" and "k2" are
     * returned unchanged.
     */
    public String getFaultFile() {
        if (faultFile == null || faultFile.isEmpty())
            return "";
        // The check covers both cases anywhere in the string, so a lowercase "k3" is not turned
        // into "K3".
        if (faultFile.contains("k") || faultFile.contains("K"))
            return faultFile;
        return "K" + faultFile;
    }

    /**
     * Strips every k and then every K, so "K1k2" is stored as "12". A null argument throws
     * NullPointerException on the first contains call.
     */
    public void setFaultFile(String faultFile) {
        this.faultFile = faultFile.contains("k") ? faultFile.replace("k", "") : faultFile;
        this.faultFile = this.faultFile.contains("K") ? this.faultFile.replace("K", "") : this.faultFile;
    }

    public int getAdminUserId() {
        return adminUserId;
    }

    public Object getAmountMoney() {
        return amountMoney;
    }

    /**
     * Null becomes "", so callers cannot tell a missing name from an empty one.
     */
    @NonNull
    public String getApplyUserName() {
        return applyUserName == null ? "" : applyUserName;
    }

    public int getAreaid() {
        return areaid;
    }

    @NonNull
    public String getAudioPathAll() {
        return audioPathAll == null ? "" : audioPathAll;
    }

    public int getAuditLevel() {
        return auditLevel;
    }

    public int getAuditUserId() {
        return auditUserId;
    }

    @NonNull
    public String getAuditUserName() {
        return auditUserName == null ? "" : auditUserName;
    }

    @NonNull
    public String getBankNumber() {
        return bankNumber == null ? "" : bankNumber;
    }

    @NonNull
    public String getBankOfDeposit() {
        return bankOfDeposit == null ? "" : bankOfDeposit;
    }

    @NonNull
    public String getButtPerson() {
        return buttPerson == null ? "" : buttPerson;
    }

    @NonNull
    public String getButtTel() {
        return buttTel == null ? "" : buttTel;
    }

    public int getCityid() {
        return cityid;
    }

    /**
     * Returned as stored and may be null. Its type depends on what was set.
     */
    public Object getCompanyOrPersonal() {
        return companyOrPersonal;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCurrentUserAuthType() {
        return currentUserAuthType;
    }

    @NonNull
    public String getCurrentUserName() {
        return currentUserName == null ? "" : currentUserName;
    }

    @NonNull
    public String getEndPosition() {
        return endPosition == null ? "" : endPosition;
    }

    public long getEndTime() {
        return endTime;
    }

    @NonNull
    public String getEventCode() {
        return eventCode == null ? "" : eventCode;
    }

    /**
     * An int id, separate from the id field read by getId.
     */
    public int getEventId() {
        return eventId;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    @NonNull
    public String getEventName() {
        return eventName == null ? "" : eventName;
    }

    @NonNull
    public String getEventParentCode() {
        return eventParentCode == null ? "" : eventParentCode;
    }

    public int getEventSign() {
        return eventSign;
    }

    public int getEventState() {
        return eventState;
    }

    @NonNull
    public String getFaultHigh() {
        return faultHigh == null ? "" : faultHigh;
    }

    /**
     * Unlike the other fault getters, this one returns null when the value was never set.
     */
    public String getFaultLong() {
        return faultLong;
    }

    @NonNull
    public String getFaultUseUp() {
        return faultUseUp == null ? "" : faultUseUp;
    }

    @NonNull
    public String getFaultWide() {
        return faultWide == null ? "" : faultWide;
    }

    public Object getFromGuaranteeLocation() {
        return fromGuaranteeLocation;
    }

    public Object getFromGuaranteeName() {
        return fromGuaranteeName;
    }

    public String getFromNc() {
        return fromNc == null ? "" : fromNc;
    }

    @NonNull
    public String getFromVillage() {
        return fromVillage == null ? "" : fromVillage;
    }

    public int getHandleCount() {
        return handleCount;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getIdNumber() {
        return idNumber == null ? "" : idNumber;
    }

    public int getIsHandle() {
        return isHandle;
    }

    @NonNull
    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public int getNextUserCount() {
        return nextUserCount;
    }

    public Object getOrganizationCode() {
        return organizationCode;
    }

    @NonNull
    public String getPayee() {
        return payee == null ? "" : payee;
    }

    @NonNull
    public String getPayeeTel() {
        return payeeTel == null ? "" : payeeTel;
    }

    @NonNull
    public String getPerstion() {
        return perstion == null ? "" : perstion;
    }

    @NonNull
    public String getPicturePathAll() {
        return picturePathAll == null ? "" : picturePathAll;
    }

    public int getPreUserAuthType() {
        return preUserAuthType;
    }

    public int getPreUserId() {
        return preUserId;
    }

    @NonNull
    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    @NonNull
    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    @NonNull
    public String getRdSectionCode() {
        return rdSectionCode == null ? "" : rdSectionCode;
    }

    @NonNull
    public String getRdSectionTown() {
        return rdSectionTown == null ? "" : rdSectionTown;
    }

    @NonNull
    public String getReason() {
        return reason == null ? "" : reason;
    }

    public int getRightUserId() {
        return rightUserId;
    }

    @NonNull
    public String getStartPosition() {
        return startPosition == null ? "" : startPosition;
    }

    public long getTermTime() {
        return termTime;
    }

    /**
     * An Object that may be null. Callers must check its type before treating it as a number.
     */
    public Object getTotalPirce() {
        return totalPirce;
    }

    public int getTownid() {
        return townid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * May return null, unlike getAudioPathAll and getPicturePathAll.
     */
    public Object getVideoPathAll() {
        return videoPathAll;
    }

    public int getVillageid() {
        return villageid;
    }

    /**
     * Takes an int, while EventUploadRequest stores adminUserId as a String, so moving the value
     * between them needs a conversion.
     */
    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setAmountMoney(Object amountMoney) {
        this.amountMoney = amountMoney;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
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

    /**
     * Stores the text exactly as given. No format check happens here, and getBankNumber turns null
     * into "".
     */
    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setBankOfDeposit(String bankOfDeposit) {
        this.bankOfDeposit = bankOfDeposit;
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

    public void setCompanyOrPersonal(Object companyOrPersonal) {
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

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    /**
     * Takes an int, so a long id from EventUploadRequest must be cast before it is passed in.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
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

    public void setFromGuaranteeLocation(Object fromGuaranteeLocation) {
        this.fromGuaranteeLocation = fromGuaranteeLocation;
    }

    public void setFromGuaranteeName(Object fromGuaranteeName) {
        this.fromGuaranteeName = fromGuaranteeName;
    }

    public void setFromNc(String fromNc) {
        this.fromNc = fromNc;
    }

    public void setFromVillage(String fromVillage) {
        this.fromVillage = fromVillage;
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

    public void setOrganizationCode(Object organizationCode) {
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

    public void setTermTime(long termTime) {
        this.termTime = termTime;
    }

    /**
     * Accepts any Object, including null.
     */
    public void setTotalPirce(Object totalPirce) {
        this.totalPirce = totalPirce;
    }

    public void setTownid(int townid) {
        this.townid = townid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Accepts any Object. The audio and picture path setters, by contrast, take a String.
     */
    public void setVideoPathAll(Object videoPathAll) {
        this.videoPathAll = videoPathAll;
    }

    public void setVillageid(int villageid) {
        this.villageid = villageid;
    }
}
