/*
 * Plain data holder for one person's account record: identity, contact details, login state, area,
 * score and credentials, each reached through a getter and setter pair that stores and returns the
 * value unchanged. It implements Serializable so a whole record can pass through Java
 * serialization. No getter here replaces a null string with a default, so callers must check for
 * null themselves.
 */
package com.pelbelix.service.model.contact;

import java.io.Serializable;

/**
 * 网格员信息实体类
 */

public class ZGYInfo implements Serializable{

    private String address;
    private int areaid;
    private String company;
    /**
     * Declared as a long, unlike the int fields, so it can hold values beyond the int range; the
     * setter enforces no unit or range.
     */
    private long createTime;
    private String displayName;
    private String email;
    private int id;
    /**
     * Held as an int rather than a boolean; the setter stores any value it is given, unchecked.
     */
    private int isLogined;
    private String mobile;
    private String mobileType;
    private String password;
    private int perfScore;
    private int pid;
    /**
     * Declared as Object, so it can hold any type; serializing a ZGYInfo succeeds only if the
     * value stored here is itself Serializable, otherwise writeObject throws
     * NotSerializableException.
     */
    private Object qrcodeId;
    private int userAuthType;
    private String account;
    private int directCounty;

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getCompany() {
        return company;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDirectCounty() {
        return directCounty;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public int getIsLogined() {
        return isLogined;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileType() {
        return mobileType;
    }

    public String getPassword() {
        return password;
    }

    public int getPerfScore() {
        return perfScore;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Callers receive the raw Object and must cast it to whatever type was stored through
     * setQrcodeId.
     */
    public Object getQrcodeId() {
        return qrcodeId;
    }

    public int getUserAuthType() {
        return userAuthType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirectCounty(int directCounty) {
        this.directCounty = directCounty;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLogined(int isLogined) {
        this.isLogined = isLogined;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPerfScore(int perfScore) {
        this.perfScore = perfScore;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setQrcodeId(Object qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public void setUserAuthType(int userAuthType) {
        this.userAuthType = userAuthType;
    }
}
