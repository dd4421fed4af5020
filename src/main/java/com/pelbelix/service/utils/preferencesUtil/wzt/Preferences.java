/*
 * Stores the logged-in user's profile in the SharedPreferences file "LUZHANGAPP" and loads it back
 * into DemoCache. saveUserInfo writes each field through its own setter. loadUserInfo reads every
 * field through the getters, converts the three numeric ids and passes everything to DemoCache,
 * but only when the login credentials are present. Each setter and getter pair shares one key
 * string, so changing the key on one side leaves earlier saved data unreadable. Writes use apply,
 * so memory is updated at once while the disk write finishes in the background.
 */
package com.pelbelix.service.utils.preferencesUtil.wzt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelbelix.service.model.DemoCache;
import com.pelbelix.service.utils.ApplicationManage;

public class Preferences {

    /**
     * Each call opens its own editor and applies it, so saveUserInfo makes one write per field
     * rather than one batch.
     */
    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key was never written; the getters below either pass that null on or
     * replace it with an empty string.
     */
    private static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * Returns 0 for a key never written, so unset face, login, level and prefix values read as 0.
     */
    private static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    /**
     * 获取用户基本信息存储的SharedPreferences
     */
    static SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE. The file name does not include a user id, so only one
        // profile is kept at a time.
        return ApplicationManage.getContext().getSharedPreferences("LUZHANGAPP", Context.MODE_PRIVATE);
    }

    /**
     * The order matters. setLoginType throws on an unknown type after account through
     * faceLoginToken have been written. A failing call therefore leaves those fields saved, while
     * secondCode, level and the later fields keep their old values.
     */
    public static void saveUserInfo(String job, String account, String displayName, String token,
                                    String authKey, String sessionid, int areaId, String countyId,
                                    String countyName, int userAuthType, String userAuthTypeName,
                                    String iniPath, int userId, String areaName, int level,
                                    int provPrefix, String facePicture, int isOpenFace, int isEnableFace,
                                    int isLogined, String faceLoginToken, String loginType,
                                    String homesCode,String secondCode,String TLSSigAPIUserSig,String CMSAccount,String CMSPassword,
                                    String company,String mobile,String systemDomain,String systemDomainPath,String h5DomainPath) {
        setAccount(account);
        setDisplayName(displayName);
        setToken(token);
        setAuthKey(authKey);
        setSessionId(sessionid);
        setUserAuthType(userAuthType);
        setAreaId(areaId);
        setCountyId(countyId);
        setCountyName(countyName);
        setUserId(userId);
        setIniPath(iniPath);
        setAreaName(areaName);
        setFacePicture(facePicture);
        setOpenFace(isOpenFace);
        setEnableFace(isEnableFace);
        setLogined(isLogined);
        setFaceLoginToken(faceLoginToken);
        setLoginType(loginType);
        setSecondCode(secondCode);
        setLevel(level);
        setProvPrefix(provPrefix);
        setUserAuthTypeName(userAuthTypeName);
        setTLSSigAPIUserSig(TLSSigAPIUserSig);
        setJob(job);
        setCmsAccount(CMSAccount);
        setCmsPassword(CMSPassword);
        setCompany(company);
        setMobile(mobile);
        setSystemDomain(systemDomain);
        setSystemDomainPath(systemDomainPath);
        setH5DomainPath(h5DomainPath);
        setHomesCode(homesCode);
    }



    /**
     * 设置用户登录类型
     *
     * @param value loginType 账号登录：accountType 人脸登录: faceType
     */
    public static void setLoginType(String value) {
        // Only "accountType" and "faceType" are accepted. Any other value, including null, throws
        // NullPointerException before the key is written.
        if (!"accountType".equals(value) && !"faceType".equals(value)) {
            throw new NullPointerException("登录类型出错");
        }
        Preferences.putString("loginType", value);
    }

    /**
     * 从本地读取用户信息并写入DemoCache
     */
    public static void loadUserInfo() {
        // Every field is read up front, even when the credential check below later rejects the
        // data.
        String account = Preferences.getAccount();
        String displayName = Preferences.getDisplayName();
        String token = Preferences.getToken();
        String authKey = Preferences.getAuthKey();
        String sessionid = Preferences.getSessionId();
        String userAuthType = Preferences.getUserAuthType();
        String areaId = Preferences.getAreaId();
        String countyId = Preferences.getCountyId();
        String userId = Preferences.getUserId();
        String iniPath = Preferences.getIniPath();
        String areaName = Preferences.getAreaName();
        String countyName = Preferences.getCountyName();
        String facePicture = Preferences.getFacePicture();
        String faceLoginToken = Preferences.getFaceLoginToken();
        String loginType = Preferences.getLoginType();
        String homesCode = Preferences.getHomesCode();
        String secondCode = Preferences.getSecondCode();
        String job = Preferences.getJob();
        String company = Preferences.getCompany();
        String mobile = Preferences.getMobile();
        String SystemDomain = Preferences.getSystemDomain();
        String SystemDomainPath = Preferences.getSystemDomainPath();
        String H5DomainPath = Preferences.getH5DomainPath();

        // The CMS and signature getters turn a missing value into an empty string, so these three
        // are never null.
        String CMSAccount = Preferences.getCmsAccount();
        String TLSSigAPIUserSig = Preferences.getTLSSigAPIUserSig();
        String CMSPassWord = Preferences.getCmsPassword();

        String userAuthTypeName = Preferences.getUserAuthTypeName();

        int level = Preferences.getLevel();
        int provPrefix = Preferences.getProvPrefix();

        int isOpenFace = Preferences.getOpenFace();
        int isEnableFace = Preferences.getEnableFace();
        int isLogined = Preferences.getLogined();

        // A missing id becomes "0" before parsing. The setters store ints through String.valueOf,
        // so setAreaId(35) stores "35", which parses back to 35. userAuthType is also reassigned
        // here. A non-numeric stored string would throw NumberFormatException before the
        // credential check.
        int userAuthType2 = Integer.valueOf(userAuthType = userAuthType == null ? "0" : userAuthType);
        int areaId2 = Integer.valueOf(areaId == null ? "0" : areaId);
        int userId2 = Integer.valueOf(userId == null ? "0" : userId);

        // If account, token, authKey or sessionid is null or empty, nothing is copied and
        // DemoCache keeps its current values.
        if (!TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(authKey) &&
                !TextUtils.isEmpty(sessionid)) {// 异常数据不存储
            DemoCache.setUserInfo(job, account, displayName, token,
                    authKey, sessionid, areaId2, countyId, countyName,
                    userAuthType2, userAuthTypeName, userId2, areaName, level, provPrefix, facePicture,
                    isOpenFace, isEnableFace, isLogined, faceLoginToken, loginType,homesCode,secondCode,
                    TLSSigAPIUserSig,CMSAccount,CMSPassWord,company,mobile,SystemDomain,SystemDomainPath,H5DomainPath);
            // iniPath is set separately, after setUserInfo, and only when the same credential
            // check passes.
            DemoCache.setIniPath(iniPath);
        }
    }

    public static String getSystemDomain() {
        return getString("systemDomain");
    }
    /**
     * An unset value reads as an empty string. The key starts with a lowercase t and must match
     * the one in setTLSSigAPIUserSig.
     */
    public static String getTLSSigAPIUserSig()
    {
        return getString("tLSSigAPIUserSig") == null ? "" : getString("tLSSigAPIUserSig");
    }
    /**
     * Returns null when unset, unlike getAreaName and the others that default to an empty string.
     * loadUserInfo uses TextUtils.isEmpty, which treats null and empty alike.
     */
    public static String getAccount() {
        return getString("account");
    }

    public static String getUserAuthType() {
        return getString("userAuthType");
    }

    public static String getUserAuthTypeName() {
        return getString("userAuthTypeName");
    }

    public static String getAuthKey() {
        // The keys for authKey, sessionId, userId and areaId are all lowercase and must match
        // their setters.
        return getString("authkey");
    }

    public static String getSessionId() {
        return getString("sessionid");
    }

    public static String getToken() {
        return getString("token");
    }

    public static String getUserId() {
        return getString("userid");
    }

    public static int getOpenFace() {
        return getInt("isOpenFace");
    }

    public static void setAreaName(String value) {
        Preferences.putString("areaName", value);
    }

    /**
     * Stored as a string, not an int, so getAreaId returns text and loadUserInfo parses it.
     */
    public static void setAreaId(int value) {
        Preferences.putString("areaid", String.valueOf(value));
    }

    public static void setCmsAccount(String CMSAccount) {
        Preferences.putString("CMSAccount", CMSAccount);
    }

    public static void setCmsPassword(String CMSPassword) {
        // The key is "CMSPassWord" with a capital W, and getCmsPassword reads the same key.
        Preferences.putString("CMSPassWord", CMSPassword);
    }

    public static void setCompany(String company) {
        Preferences.putString("company", company);
    }

    public static void setCountyId(String value) {
        Preferences.putString("countyId", value);
    }

    public static void setCountyName(String value) {
        Preferences.putString("countyName", value);
    }

    public static void setDisplayName(String value) {
        Preferences.putString("displayName", value);
    }

    public static void setFacePicture(String value) {
        Preferences.putString("facePicture", value);
    }

    public static void setFaceLoginToken(String faceLoginToken) {
        Preferences.putString("faceLoginToken", faceLoginToken);
    }

    public static void setH5DomainPath(String H5DomainPath) {
        Preferences.putString("h5DomainPath", H5DomainPath);
    }

    public static void setHomesCode(String homesCode) {
        Preferences.putString("homesCode", homesCode);
    }

    public static void setIniPath(String value) {
        Preferences.putString("iniPath", value);
    }

    public static void setEnableFace(int isEnableFace) {
        Preferences.putInt("isEnableFace", isEnableFace);
    }

    public static void setLogined(int isLogined) {
        Preferences.putInt("isLogined", isLogined);
    }

    public static String getAreaName() {
        // Reads the key twice, once for the null test and once for the value; an unset key gives
        // an empty string.
        return getString("areaName") == null ? "" : getString("areaName");
    }

    public static void setOpenFace(int isOpenFace) {
        Preferences.putInt("isOpenFace", isOpenFace);
    }

    public static String getAreaId() {
        return getString("areaid");
    }

    public static void setJob(String job) {
        Preferences.putString("job", job);
    }

    public static String getCmsAccount() {
        return getString("CMSAccount") == null ? "" : getString("CMSAccount");
    }

    public static void setLevel(int level) {
        Preferences.putInt("level", level);
    }

    public static String getCmsPassword() {
        return getString("CMSPassWord") == null ? "" : getString("CMSPassWord");
    }

    public static String getCompany() {
        return getString("company");
    }

    public static String getCountyId() {
        return getString("countyId");
    }

    public static void setMobile(String value) {
        Preferences.putString("mobile", value);
    }

    public static String getCountyName() {
        return getString("countyName") == null ? "" : getString("countyName");
    }

    public static void setProvPrefix(int provPrefix) {
        Preferences.putInt("provPrefix", provPrefix);
    }

    public static String getDisplayName() {
        return getString("displayName");
    }

    public static void setSecondCode(String secondCode) {
        Preferences.putString("secondCode", secondCode);
    }

    public static String getFacePicture() {
        return getString("facePicture") == null ? "" : getString("facePicture");
    }

    public static String getFaceLoginToken() {
        return getString("faceLoginToken") == null ? "" : getString("faceLoginToken");
    }

    public static void setSystemDomainPath(String SystemDomainPath) {
        Preferences.putString("systemDomainPath", SystemDomainPath);
    }

    public static String getH5DomainPath() {
        return getString("h5DomainPath");
    }

    public static void setSystemDomain(String SystemDomain) {
        Preferences.putString("systemDomain", SystemDomain);
    }

    public static String getHomesCode() {
        return getString("homesCode") == null ? "" : getString("homesCode");
    }

    public static void setTLSSigAPIUserSig(String TLSSigAPIUserSig) {
        Preferences.putString("tLSSigAPIUserSig", TLSSigAPIUserSig);
    }

    public static String getIniPath() {
        return getString("iniPath") == null ? "" : getString("iniPath");
    }

    public static void setAccount(String value) {
        Preferences.putString("account", value);
    }

    /**
     * Kept as a string, like the area and user ids. getUserAuthType returns null when unset, and
     * loadUserInfo maps that null to 0.
     */
    public static void setUserAuthType(int userAuthType) {
        Preferences.putString("userAuthType", String.valueOf(userAuthType));
    }

    public static int getEnableFace() {
        return getInt("isEnableFace");
    }

    public static void setUserAuthTypeName(String userAuthTypeName) {
        Preferences.putString("userAuthTypeName", userAuthTypeName);
    }

    public static int getLogined() {
        return getInt("isLogined");
    }

    public static void setAuthKey(String authkey) {
        Preferences.putString("authkey", authkey);
    }

    public static String getJob() {
        return getString("job") == null ? "" : getString("job");
    }

    public static void setSessionId(String sessionid) {
        Preferences.putString("sessionid", sessionid);
    }

    public static int getLevel() {
        return getInt("level");
    }

    public static void setToken(String value) {
        Preferences.putString("token", value);
    }

    /**
     * The int id is written as text under "userid", the key that getUserId reads.
     */
    public static void setUserId(int userId) {
        Preferences.putString("userid", String.valueOf(userId));
    }

    public static String getLoginType() {
        // An unset value reads as an empty string, which setLoginType itself would reject, so the
        // login type passed to DemoCache may be empty.
        return getString("loginType") == null ? "" : getString("loginType");
    }

    public static String getMobile() {
        return getString("mobile");
    }

    public static int getProvPrefix() {
        return getInt("provPrefix");
    }

    public static String getSecondCode() {
        return getString("secondCode") == null ? "" : getString("secondCode");
    }

    public static String getSystemDomainPath() {
        // Returns null when unset, as getSystemDomain and getH5DomainPath do, and loadUserInfo
        // passes that null straight to DemoCache.
        return getString("systemDomainPath");
    }

}
