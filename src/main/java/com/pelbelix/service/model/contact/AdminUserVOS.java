/*
 * Holds one admin user account as a plain Serializable record: identity and login fields, area,
 * town and village ids with their names, role and auth type, face settings, counters and
 * parent-account links. Every String getter except getCreateTime maps null to "". The Object-typed
 * fields are passed through unchanged. Numeric fields default to 0 and select defaults to false,
 * so an object from either constructor reads as unselected with empty strings. select is the only
 * field with a setter that returns the object, which lets a caller flip it inside an expression.
 */
package com.pelbelix.service.model.contact;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field therefore changes the identity of the serialized form.
 */
public class AdminUserVOS implements Serializable {

    /**
     * Picker selection flag, read through isSelect and written through the chained setSelect.
     */
    private boolean select;
    private int id;
    private String account;
    private int areaid;
    private int towmid;
    private int maintId;
    private int villageid;
    private String areaName;
    private String towmName;
    private String villageName;
    private int qrcodeId;
    private String roleName;
    private String displayName;
    private int userAuthType;
    private String directCounty;
    private String company;
    private String parentAccount;
    private String parentDisplayName;
    private String createTime;
    private String addFacePicture;
    private int sCount;
    private int isEnableFace;
    private int xmaintPatro;
    private int perfScore;
    private int adminRoleId;
    private int areaCode;
    /**
     * Typed as Object, like mobileType and groupSort, so whatever value deserialization produces
     * is kept as it is and callers must check its runtime type.
     */
    private Object qq;
    private String mobile;
    private String email;
    private Object mobileType;
    private int isOpenFace;
    private int cCount;
    private String facePicture;
    private int isLogined;
    private String password;
    private int pid;
    private String address;
    private int indexNo;
    private int fiCount;
    private String job;
    private Object groupSort;
    private int replacePid;

    public AdminUserVOS() {
    }

    /**
     * Sets only displayName, so every other String getter returns "" and every numeric one returns
     * 0.
     */
    public AdminUserVOS(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns this so the call can be chained, for example new AdminUserVOS(name).setSelect(true).
     */
    public AdminUserVOS setSelect(boolean select) {
        this.select = select;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A null account reads as "", so a missing account and an empty one look the same to callers.
     */
    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAreaid() {
        return areaid;
    }

    public int getPerfScore() {
        return perfScore;
    }

    public void setPerfScore(int perfScore) {
        this.perfScore = perfScore;
    }


    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public int getTowmid() {
        return towmid;
    }

    public void setTowmid(int towmid) {
        this.towmid = towmid;
    }

    public int getMaintId() {
        return maintId;
    }

    public void setMaintId(int maintId) {
        this.maintId = maintId;
    }

    public int getVillageid() {
        return villageid;
    }

    public void setVillageid(int villageid) {
        this.villageid = villageid;
    }

    /**
     * The area, town and village names are stored apart from their ids, and nothing here keeps a
     * name in step with its id.
     */
    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTowmName() {
        return towmName == null ? "" : towmName;
    }

    public void setTowmName(String towmName) {
        this.towmName = towmName;
    }

    public String getVillageName() {
        return villageName == null ? "" : villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public int getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(int qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public String getRoleName() {
        return roleName == null ? "" : roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getUserAuthType() {
        return userAuthType;
    }

    public void setUserAuthType(int userAuthType) {
        this.userAuthType = userAuthType;
    }

    public String getDirectCounty() {
        return directCounty == null ? "" : directCounty;
    }

    public void setDirectCounty(String directCounty) {
        this.directCounty = directCounty;
    }

    public String getCompany() {
        return company == null ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getParentAccount() {
        return parentAccount == null ? "" : parentAccount;
    }

    public void setParentAccount(String parentAccount) {
        this.parentAccount = parentAccount;
    }

    public String getParentDisplayName() {
        return parentDisplayName == null ? "" : parentDisplayName;
    }

    public void setParentDisplayName(String parentDisplayName) {
        this.parentDisplayName = parentDisplayName;
    }

    /**
     * Unlike the other String getters, this one returns null when the field is unset.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddFacePicture() {
        return addFacePicture == null ? "" : addFacePicture;
    }

    public void setAddFacePicture(String addFacePicture) {
        this.addFacePicture = addFacePicture;
    }

    /**
     * The accessor names keep the lower-case second letter of sCount, as getcCount does for
     * cCount, matching the field names letter for letter.
     */
    public int getsCount() {
        return sCount;
    }

    public void setsCount(int sCount) {
        this.sCount = sCount;
    }

    public int getIsEnableFace() {
        return isEnableFace;
    }

    public void setIsEnableFace(int isEnableFace) {
        this.isEnableFace = isEnableFace;
    }

    public boolean isSelect() {
        return select;
    }

    public int getXmaintPatro() {
        return xmaintPatro;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setXmaintPatro(int xmaintPatro) {
        this.xmaintPatro = xmaintPatro;
    }

    public int getAdminRoleId() {
        return adminRoleId;
    }

    public void setAdminRoleId(int adminRoleId) {
        this.adminRoleId = adminRoleId;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Returns the raw Object, which is null when never set.
     */
    public Object getQq() {
        return qq;
    }

    public void setQq(Object qq) {
        this.qq = qq;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getMobileType() {
        return mobileType;
    }

    public void setMobileType(Object mobileType) {
        this.mobileType = mobileType;
    }

    public int getIsOpenFace() {
        return isOpenFace;
    }

    public void setIsOpenFace(int isOpenFace) {
        this.isOpenFace = isOpenFace;
    }

    public int getcCount() {
        return cCount;
    }

    public void setcCount(int cCount) {
        this.cCount = cCount;
    }

    public String getFacePicture() {
        return facePicture == null ? "" : facePicture;
    }

    public void setFacePicture(String facePicture) {
        this.facePicture = facePicture;
    }

    public int getIsLogined() {
        return isLogined;
    }

    public void setIsLogined(int isLogined) {
        this.isLogined = isLogined;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getIndexNo() {
        return indexNo;
    }

    public void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }

    public int getFiCount() {
        return fiCount;
    }

    public void setFiCount(int fiCount) {
        this.fiCount = fiCount;
    }

    public String getJob() {
        return job == null ? "" : job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * No default is substituted here, so null means the field was never set.
     */
    public Object getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(Object groupSort) {
        this.groupSort = groupSort;
    }

    public int getReplacePid() {
        return replacePid;
    }

    public void setReplacePid(int replacePid) {
        this.replacePid = replacePid;
    }
}
