/*
 * Holds the result of a login as a status model whose payload is a single Serializable bean of
 * user profile, account, region, face-feature flags, system domain paths and a menu tree. Most
 * String getters turn a null field into an empty string, and getMenuTree turns a null list into a
 * fresh empty list, so callers reading these can skip null checks. account, authKey, countyId,
 * displayName and sessionId are returned as stored and can be null. A few setters return the bean
 * itself for chaining while the rest return void, so a chain can use only the former.
 */
package com.pelbelix.service.network.wzt.model;

import com.pelbelix.service.model.menu.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginModel extends BaseModel {

    /**
     * Null until setData is called; getData returns it as is, with no empty fallback like the
     * inner getters have.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so the bean can go through Java serialization; that succeeds only if the
     * elements held in menuTree are serializable as well.
     */
    public static class DataBean implements Serializable {

        /**
         * 用户基本信息
         */
        /**
         * 用户ID
         */
        private int userId;
        /**
         * 手机号/账号
         */

        private String mobile;

        /**
         * Its getter has no null fallback, unlike most String fields here, so getDisplayName can
         * return null.
         */
        private String displayName;
        /**
         * 生态CMS账号
         */
        private String CMSAccount;
        /**
         * 生态CMS账号密码
         */
        private String CMSPassWord;
        /**
         * 审核标记
         */
        private boolean pass;

        private String areaName;

        /**
         * A primitive int, so an absent value reads as 0.
         */
        private int areaid;

        /**
         * Boxed Integer, so unlike the int fields it can be null and getUserAuthType hands that
         * null on; unboxing it to int without a check throws NullPointerException.
         */
        private Integer userAuthType;

        /**
         * 用户信息扩展
         */

        /**
         * 关联企业id
         */
        private String company;
        /**
         * 职位
         */
        private String job;

        /**
         * 百度人脸
         */
        private String facePicture;//用户标准人脸图片地址
        private int isEnableFace;//是否启用刷脸功能
        private int isOpenFace;//是否开启刷脸功能
        private String sessionId;//客户会话id
        private String account;//当前登录用户帐号
        private String authKey;// 系统接入标识,
        private String systemDomainPath; //系统域信息
        private String systemDomain;//系统域名
        private String h5DomainPath;//H5系统域名
        private String secondCode;
        private String tLSSigAPIUserSig;//云信对接用户签名信息
        private String homesCode;//Cooperate系统key标识
        private int isLogined;//是否链接过Cooperate系统，0=未链接，1=已链接
        /**
         * Elements are of the imported Function type; the field itself may be null, which
         * getMenuTree hides from callers.
         */
        private List<Function> menuTree;
        private String userAuthTypeName;
        private String intellDictIds;
        private String iniPath;
        private int provPrefix;
        private int level; //  等级（全市，县级，乡镇或派出所，公安不记录等级）
        private String countyName;
        /**
         * A String rather than an int like areaid, and its getter returns it without a null
         * fallback.
         */
        private String countyId;


        /**
         * Returns this so it can be chained with setLevel, setProvPrefix, setUserAuthTypeName and
         * settLSSigAPIUserSig, the other setters that return the bean.
         */
        public DataBean setCountyId(String countyId) {
            this.countyId = countyId;
            return this;
        }

        public List<Function> getMenuTree() {
            // A null field yields a new empty ArrayList on each call that is never stored, so
            // items added to the returned list are lost unless setMenuTree was first called with a
            // real list.
            return menuTree == null ? new ArrayList<>() : menuTree;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAreaName() {
            // An empty string stands in for null, so setAreaName(null) reads back as "" and
            // callers can concatenate or compare without a check; the other fallback getters
            // behave the same way.
            return areaName == null ? "" : areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public String getAuthKey() {
            return authKey;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }

        public String getCMSAccount() {
            return CMSAccount == null ? "" : CMSAccount;
        }

        public void setCMSAccount(String CMSAccount) {
            this.CMSAccount = CMSAccount;
        }

        public String getCMSPassWord() {
            return CMSPassWord == null ? "" : CMSPassWord;
        }

        public void setCMSPassWord(String CMSPassWord) {
            this.CMSPassWord = CMSPassWord;
        }

        public String getCompany() {
            return company == null ? "" : company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCountyId() {
            return countyId;
        }

        public String getCountyName() {
            return countyName == null ? "" : countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getFacePicture() {
            return facePicture == null ? "" : facePicture;
        }

        public void setFacePicture(String facePicture) {
            this.facePicture = facePicture;
        }

        public String getH5DomainPath() {
            return h5DomainPath == null ? "" : h5DomainPath;
        }

        public void setH5DomainPath(String h5DomainPath) {
            this.h5DomainPath = h5DomainPath;
        }

        public String getHomesCode() {
            return homesCode == null ? "" : homesCode;
        }

        public void setHomesCode(String homesCode) {
            this.homesCode = homesCode;
        }

        public String getIniPath() {
            return iniPath == null ? "" : iniPath;
        }

        public void setIniPath(String iniPath) {
            this.iniPath = iniPath;
        }

        public String getIntellDictIds() {
            return intellDictIds == null ? "" : intellDictIds;
        }

        public void setIntellDictIds(String intellDictIds) {
            this.intellDictIds = intellDictIds;
        }

        public int getIsEnableFace() {
            return isEnableFace;
        }

        public void setIsEnableFace(int isEnableFace) {
            this.isEnableFace = isEnableFace;
        }

        public int getIsLogined() {
            return isLogined;
        }

        public void setIsLogined(int isLogined) {
            this.isLogined = isLogined;
        }

        public int getIsOpenFace() {
            return isOpenFace;
        }

        public void setIsOpenFace(int isOpenFace) {
            this.isOpenFace = isOpenFace;
        }

        public String getJob() {
            return job == null ? "" : job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Returns this for chaining; level stays 0 if it is never set.
         */
        public DataBean setLevel(int level) {
            this.level = level;
            return this;
        }

        public void setMenuTree(List<Function> menuTree) {
            this.menuTree = menuTree;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * The boolean getter uses the is prefix, so JavaBeans tooling sees the property as pass;
         * it reads false until set.
         */
        public boolean isPass() {
            return pass;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }

        public int getProvPrefix() {
            return provPrefix;
        }

        public DataBean setProvPrefix(int provPrefix) {
            this.provPrefix = provPrefix;
            return this;
        }

        public String getSecondCode() {
            return secondCode == null ? "" : secondCode;
        }

        public void setSecondCode(String secondCode) {
            this.secondCode = secondCode;
        }

        public String getSessionId() {
            // Returned as stored and possibly null, with no empty-string fallback.
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSystemDomain() {
            return systemDomain == null ? "" : systemDomain;
        }

        public void setSystemDomain(String systemDomain) {
            this.systemDomain = systemDomain;
        }

        public String getSystemDomainPath() {
            return systemDomainPath == null ? "" : systemDomainPath;
        }

        public void setSystemDomainPath(String systemDomainPath) {
            this.systemDomainPath = systemDomainPath;
        }

        public Integer getUserAuthType() {
            return userAuthType;
        }

        public void setUserAuthType(Integer userAuthType) {
            this.userAuthType = userAuthType;
        }

        public String getUserAuthTypeName() {
            return userAuthTypeName == null ? "" : userAuthTypeName;
        }

        public DataBean setUserAuthTypeName(String userAuthTypeName) {
            this.userAuthTypeName = userAuthTypeName;
            return this;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * The getter and setter keep the field's lower-case t prefix, giving the names
         * gettLSSigAPIUserSig and settLSSigAPIUserSig; a null field reads as an empty string.
         */
        public String gettLSSigAPIUserSig() {
            return tLSSigAPIUserSig == null ? "" : tLSSigAPIUserSig;
        }

        public DataBean settLSSigAPIUserSig(String tLSSigAPIUserSig) {
            this.tLSSigAPIUserSig = tLSSigAPIUserSig;
            return this;
        }
    }

}
