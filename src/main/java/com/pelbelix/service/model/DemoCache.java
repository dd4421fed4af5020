/*
 * Holds the signed-in user's session and profile in static fields shared by the whole process.
 * loginSuccees copies a login response into these fields, saves the same values through
 * Preferences and UserSPHelper, and then runs follow-up setup. String getters turn null into "",
 * so callers can use them without null checks. Many small predicates sort the user by the numeric
 * userAuthType, by the administrative level, or by the leading digits of getAreaid. clear() sets
 * the identity, area, role, face and domain fields back to null or zero.
 */
package com.pelbelix.service.model;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.login.AutoLoginManager;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.SpUtils;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.service.utils.preferencesUtil.wzt.Preferences;

import java.util.ArrayList;
import java.util.List;

public class DemoCache {
    /**
     * Process-wide context used to resolve string resources in the role-name lookups; it stays
     * null until setContext runs.
     */
    private static Context context;
    public static void setContext(Context context) {
        // Keeping only the application context means this static field never holds on to an
        // Activity.
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    private static String token; //用户令牌（登录成功后分配）
    private static String account;
    private static String CMSAccount;  //cms账号
    private static String CMSPassWord;  //cms密码
    private static String job;  //岗位
    private static String company;  //单位
    private static String mobile;  //手机号
    private static String systemDomain;  //系统域名
    private static String systemDomainPath;  //系统域名路径
    private static String h5DomainPath;  //H5域名路径

    private static String loginType;   //登录方式
    private static String tLSSigAPIUserSig;
    private static String authkey;

    private static String areaName;  //区域(县/区)名称
    private static int areaid;//区域(县/区)id
    private static int provPrefix;//村级区域id的前缀
    private static int level;//0~省级,1~市级,2~县区级,3~乡镇,4~村
    private static String countyId;  //区域(县/区)id
    private static String countyName;  //区域(县/区)名称
    private static int userAuthType; //用户权限类型
    private static String userAuthTypeName; //用户权限类型名称
    /**
     * Cached function menus. getAllMenus fills this from FunctionSPHelper when it is null or
     * empty; getMenus only reads it.
     */
    private static List<Function> menus;

    private static int userid; //用户ID
    private static String sessionID;          //用户sessionID
    private static String displayName; //用户人员名称（前台显示）
    private static String iniPath;
    private static String homesCode;  //户号
    private static String secondCode;

    private static String facePicture;  //	 登录人员的人脸图片标识
    private static String faceToken;  //	 人脸 token
    private static int isOpenFace;  //	 是否开启人脸验证 默认为0  0---关闭   1---开启
    private static int isEnableFace;  //	 巡查是否开启人脸验证 默认为0  0---关闭   1---开启


    /**
     * Raw login flag copied from the login response; isLogin() does not use it.
     */
    private static int isLogined;

    /**
     * Every area-prefix test below reads getAreaid(), not the raw field. At village level (4) the
     * digits tested are therefore provPrefix followed by areaid.
     */
    public static boolean isYHT() {
        return (getAreaid() + "").startsWith("320114");
    }

    public static boolean isFJ() {
        return (getAreaid() + "").startsWith("350");
    }

    public static boolean isXJ() {
        return (getAreaid() + "").startsWith("65");
    }

    public static boolean isLX() {
        return (getAreaid() + "").startsWith("6229");
    }

    public static boolean isCJ() {
        return (getAreaid() + "").startsWith("6523");
    }

    public static boolean isCD() {
        return (getAreaid() + "").startsWith("5403");
    }

    /**
     * Logged in means a non-zero user id. clear() sets userid to 0, so this is false afterwards.
     */
    public static boolean isLogin() {
        return userid != 0;
    }

    public static void setFacePicture(String facePicture) {
        DemoCache.facePicture = facePicture;
    }

    public static String getFacePicture() {
        // Same null-to-empty rule as the other string getters, so "" stands for "not set".
        return facePicture == null ? "" : facePicture;
    }

    public static String getFaceToken() {
        return faceToken == null ? "" : faceToken;
    }

    public static void setFaceToken(String faceToken) {
        DemoCache.faceToken = faceToken;
    }

    /**
     * Applies the same 1-means-on rule to a flag supplied by the caller instead of the cached one.
     */
    public static boolean isOpenFace(int openFace) {
        return 1 == openFace;
    }

    public static boolean isOpenFace() {
        return 1 == isOpenFace;
    }

    /**
     * Patrol face checks use isEnableFace, a separate flag from isOpenFace.
     */
    public static boolean isOpenPatrolFace() {
        return 1 == getIsEnableFace();
    }

    /**
     * An empty countyId falls back to the area id. A null countyId does not: getCountyId() turns
     * null into "0", which is not empty, so the result is 0L. A countyId of "350100" gives
     * 350100L. Text that is not numeric makes Long.valueOf throw NumberFormatException.
     */
    public static long getCountyIdOrAreaid() {
        if (TextUtils.isEmpty(getCountyId())) {
            return getAreaid();
        } else {
            return Long.valueOf(getCountyId());
        }
    }

    /**
     * Area ids starting 6523 or 6229 get the label "全州"; every other area gets "全市".
     */
    public static String getAllCityStr(){
        return  ("" + getAreaid()).startsWith("6523") || ("" + getAreaid()).startsWith("6229") ?
                "全州":"全市";
    }

    /**
     * The label follows isYHT: "全区" when it holds, otherwise "全县".
     */
    public static String getAllCountStr(){
        return  isYHT() ?
                "全区":"全县";
    }
    /**
     * These level tests match the mapping on the level field: 0 province, 1 city, 2 county, 3
     * town, 4 village. After clear() level is 0, so isProvince() is then true.
     */
    public static boolean isCounty() {
        return getLevel() == 2;
    }
    public static boolean isCity() {
        return getLevel() == 1;
    }
    public static boolean isProvince() {
        return getLevel() == 0;
    }
    public static boolean isTown() {
        return getLevel() == 3;
    }
    public static boolean isVill() {
        return getLevel() == 4;
    }
    /**
     * Role predicates compare getUserAuthType() against fixed codes. The field defaults to 0 and
     * clear() sets it back to 0, so every code-based role test is false until login stores a type.
     */
    public static boolean isZGY() {
        return 3 == getUserAuthType();
    }

    /**
     * Three separate codes (1, 101 and 102) count as administrator.
     */
    public static boolean isAdmin() {
        return 1 == getUserAuthType() ||
                101 == getUserAuthType()||
                102 == getUserAuthType();
    }

    public static boolean isDB() {
        return 3 == getUserAuthType();
    }

    public static boolean isHN() {
        return (getAreaid() + "").startsWith("46");
    }

    /**
     * Tests the id exactly as given, without the village-level provPrefix that getAreaid() adds.
     */
    public static boolean isHN(int areaId) {
        return (areaId + "").startsWith("46");
    }

    /**
     * Returns a drawable resource id, chosen by the same area test as isYHT.
     */
    public static int getCompletionSpeedIcon() {
        return isYHT() ? R.mipmap.icon_completion_speed : R.mipmap.icon_completion_speed2;
    }

    public static String getCMSAccount() {
        return CMSAccount == null ? "" : CMSAccount;
    }

    public static void setCMSAccount(String CMSAccount) {
        DemoCache.CMSAccount = CMSAccount;
    }

    public static String getCMSPassWord() {
        return CMSPassWord == null ? "" : CMSPassWord;
    }

    public static void setCMSPassWord(String CMSPassWord) {
        DemoCache.CMSPassWord = CMSPassWord;
    }

    public static String getJob() {
        return job == null ? "" : job;
    }

    public static void setJob(String job) {
        DemoCache.job = job;
    }

    /**
     * Code 36 lies beyond the 27-entry name tables below. Without a stored userAuthTypeName, the
     * name lookups give "" or "欢迎您" for this role.
     */
    public static boolean isGZRY() {
        return 36 == getUserAuthType();
    }

    public static String getCompany() {
        return company == null ? "" : company;
    }

    public static void setCompany(String company) {
        DemoCache.company = company;
    }

    public static String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public static void setMobile(String mobile) {
        DemoCache.mobile = mobile;
    }

    public static String getSystemDomain() {
        return systemDomain == null ? "" : systemDomain;
    }

    public static void setSystemDomain(String systemDomain) {
        DemoCache.systemDomain = systemDomain;
    }

    public static String getSystemDomainPath() {
        return systemDomainPath == null ? "" : systemDomainPath;
    }

    public static void setSystemDomainPath(String systemDomainPath) {
        DemoCache.systemDomainPath = systemDomainPath;
    }

    public static String getH5DomainPath() {
        return h5DomainPath == null ? "" : h5DomainPath;
    }

    public static void setH5DomainPath(String h5DomainPath) {
        DemoCache.h5DomainPath = h5DomainPath;
    }


    public static boolean isProCZT() {
        return 26 == getUserAuthType();
    }
    public static boolean isSBZLS() {
        return 42 == getUserAuthType();
    }

    public static boolean isCityCZJ() {
        return 25 == getUserAuthType();
    }

    public static boolean isCountyCZJ() {
        return 24 == getUserAuthType();
    }

    public static boolean isSJJJ() {
        return 23 == getUserAuthType();
    }

    public static boolean isCityJ() {
        return 15 == getUserAuthType();
    }

    public static boolean isXiangLuZhang() {
        return  4==getUserAuthType();
    }
    /**
     * The overloads taking a parameter test a type the caller supplies, such as another user's
     * type, not the cached one.
     */
    public static boolean isXiangLuZhang(int userAuthType) {
        return  4==userAuthType;
    }
    public static boolean isZongLuZhang() {
        return 7==getUserAuthType();
    }
    public static boolean isZongLuZhang(int userAuthType) {
        return 7==userAuthType;
    }

    public static boolean isCunLuZhang() {
        return  11==getUserAuthType();
    }
    public static boolean isYangHuGS() {
        return  10 ==getUserAuthType();
    }

    public static boolean isSGF() {
        return  10 ==getUserAuthType();
    }

    public static boolean isYangHu() {
        return  5==getUserAuthType();
    }

    /**
     * True for any of codes 5, 6, 8 or 10.
     */
    public static boolean isYangHuType() {
        return 5 == getUserAuthType() || 6 == getUserAuthType() || 8 == getUserAuthType() || 10 == getUserAuthType();
    }

    public static boolean isBaoXian() {
        return  9 ==getUserAuthType();
    }

    public static boolean isProvinceT() {
        return  20==getUserAuthType();
    }
    public static boolean isProvinceJ() {
        return 21 ==getUserAuthType();
    }

    public static boolean isGLFJ() {
        return  22==getUserAuthType();
    }

    public static boolean isWYCJRY() { return 65==getUserAuthType(); }
    public static boolean isWYCJRYLD() { return 66==getUserAuthType(); }

    /**
     * Sets only the AdminUserVOS object. The login path never writes this field, so it keeps
     * whatever was last set here.
     */
    public static void setUserInfo(AdminUserVOS userInfo) {
        DemoCache.userInfo = userInfo;
    }

    public static AdminUserVOS getUserInfo() {
        return userInfo;
    }

    /**
     * Order matters: the in-memory fields are filled first, which also runs SpUtils.open and
     * TrtcManager.init. The same values are then written to Preferences, and only after that does
     * AutoLoginManager get notified and UserSPHelper save the raw bean.
     */
    public static void loginSuccees(LoginModel.DataBean bean, String token, String faceToken, String loginType) {

        setUserInfo(bean.getJob(), bean.getAccount(), bean.getDisplayName(), token,
                bean.getAuthKey(), bean.getSessionId(),
                bean.getAreaid(), bean.getCountyId(), bean.getCountyName(),
                bean.getUserAuthType(), bean.getUserAuthTypeName()
                , bean.getUserId(), bean.getAreaName(), bean.getLevel(),
                bean.getProvPrefix(),
                bean.getFacePicture(),
                bean.getIsOpenFace(),
                bean.getIsEnableFace(),
                bean.getIsLogined(), faceToken, loginType, bean.getHomesCode(), bean.getSecondCode(),
                bean.gettLSSigAPIUserSig(),
                bean.getCMSAccount(),
                bean.getCMSPassWord(),
                bean.getCompany(),
                bean.getMobile(),
                bean.getSystemDomain(),
                bean.getSystemDomainPath(),
                bean.getH5DomainPath());
        // iniPath is not a parameter of setUserInfo, so it is stored only here, after the init
        // calls inside setUserInfo have already run. Reading getIniPath during those calls gives
        // the previous value.
        setIniPath(bean.getIniPath());
        // The persisted copy includes iniPath, unlike the in-memory call above, and takes every
        // other value straight from the bean.
        Preferences.saveUserInfo(bean.getJob(), bean.getAccount(), bean.getDisplayName(), token,
                bean.getAuthKey(), bean.getSessionId(),
                bean.getAreaid(), bean.getCountyId(), bean.getCountyName(),
                bean.getUserAuthType(), bean.getUserAuthTypeName(),
                bean.getIniPath(), bean.getUserId(), bean.getAreaName(), bean.getLevel(),
                bean.getProvPrefix(),
                bean.getFacePicture(),
                bean.getIsOpenFace(),
                bean.getIsEnableFace(),
                bean.getIsLogined(),
                faceToken, loginType, bean.getHomesCode(), bean.getSecondCode(),
                bean.gettLSSigAPIUserSig(),
                bean.getCMSAccount(),
                bean.getCMSPassWord(),
                bean.getCompany(),
                bean.getMobile(),
                bean.getSystemDomain(),
                bean.getSystemDomainPath(),
                bean.getH5DomainPath());
        // Runs only after both the static fields and Preferences hold the new session.
        AutoLoginManager.refreshStopTime();
        UserSPHelper.getInstance().saveLoginData(bean);
    }

    /**
     * Separate from the scalar fields above; clear() does not reset it.
     */
    private static AdminUserVOS userInfo;

    /**
     * Overwrites every listed field with the given values, with no null checks, so a null argument
     * replaces an earlier value. The two calls at the end run only after all fields are assigned,
     * so they see the complete new identity.
     */
    public static void setUserInfo(String job, String account, String displayName, String token, String authkey, String sessionID,
                                   int areaid, String countyId, String countyName,
                                   int userAuthType, String userAuthTypeName, int userid, String areaName
            , int level, int provPrefix, String facePicture,
                                   int isOpenFace, int isEnableFace, int isLogined,
                                   String faceToken, String loginType, String homesCode, String secondCode, String tLSSigAPIUserSig,
                                   String CMSAccount, String CMSPassWord,
                                   String company,
                                   String mobile,
                                   String systemDomain,
                                   String systemDomainPath,
                                   String h5DomainPath) {
        DemoCache.account = account;
        DemoCache.displayName = displayName;
        DemoCache.token = token;
        DemoCache.authkey = authkey;
        DemoCache.sessionID = sessionID;
        DemoCache.areaid = areaid;
        DemoCache.countyId = countyId;
        DemoCache.countyName = countyName;
        DemoCache.userAuthType = userAuthType;
        DemoCache.userAuthTypeName = userAuthTypeName;
        DemoCache.userid = userid;
        DemoCache.areaName = areaName;
        DemoCache.level = level;
        DemoCache.provPrefix = provPrefix;

        DemoCache.facePicture = facePicture;
        DemoCache.isOpenFace = isOpenFace;
        DemoCache.isEnableFace = isEnableFace;
        DemoCache.isLogined = isLogined;
        DemoCache.faceToken = faceToken;
        DemoCache.loginType = loginType;
        DemoCache.homesCode=homesCode;
        DemoCache.secondCode=secondCode;
        DemoCache.tLSSigAPIUserSig = tLSSigAPIUserSig;
        DemoCache.job = job;
        DemoCache.CMSAccount = CMSAccount;
        DemoCache.CMSPassWord = CMSPassWord;
        DemoCache.company = company;
        DemoCache.mobile = mobile;
        DemoCache.systemDomain = systemDomain;
        DemoCache.systemDomainPath = systemDomainPath;
        DemoCache.h5DomainPath = h5DomainPath;

        // Opened after the assignments, so code inside it that reads this class gets the new
        // account and user id.
        SpUtils.getInstance().open();
        TrtcManager.getInstance().prepare();
    }

    /**
     * Unlike most getters this returns the raw field, so it can be null before login or after
     * clear(); getSessionID and getAuthkey behave the same way.
     */
    public static String getAccount() {

        return account;
    }

    public static String gettLSSigAPIUserSig() {
        return tLSSigAPIUserSig == null ? "" : tLSSigAPIUserSig;
    }


    public static String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    /**
     * Only at level 4 is the id widened. The digits of provPrefix and areaid are joined as text
     * and parsed back, e.g. provPrefix 3501 and areaid 2345 give "35012345", which parses to
     * 35012345.
     */
    public static int getAreaid() {
        if (getLevel() == 4) {
            try {
                // Joining can produce more digits than an int holds. Integer.valueOf then throws
                // NumberFormatException, and the catch below handles that case.
                return Integer.valueOf(provPrefix + "" + areaid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // If the joined text cannot be parsed, the raw areaid is returned without the
                // prefix.
                return areaid;
            }
        } else {

            return areaid;
        }

    }

    /**
     * Loads lazily. An empty cached list also triggers a reload from FunctionSPHelper, so a list
     * set to empty through setMenus is replaced on the next call.
     */
    public static List<Function> getAllMenus() {
        if (menus == null || menus.isEmpty()) {
            menus = FunctionSPHelper.getInstance().getAllMenus();
            return menus;
        } else {

            return menus;
        }
    }

    /**
     * Never loads from storage. When nothing is cached it returns a fresh empty list, so items
     * added to that list are not kept.
     */
    public static List<Function> getMenus() {
        if (menus == null) {
            return new ArrayList<>();
        } else {

            return menus;
        }
    }

    public static void setMenus(List<Function> menus) {
        DemoCache.menus = menus;
    }

    /**
     * Null becomes "0" here, not "", which is why getCountyIdOrAreaid treats an unset county as id
     * 0.
     */
    public static String getCountyId() {
        return countyId == null ? "0" : countyId;
    }

    public static String getCountyName() {
        return countyName == null ? "" : countyName;
    }

    public static int getUserAuthType() {
        return userAuthType;
    }

    public static String getUserAuthTypeName() {
        return userAuthTypeName == null ? "" : userAuthTypeName;
    }

    public static int getUserid() {
        return userid;
    }

    public static String getSessionID() {
        return sessionID;
    }

    public static String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public static String getToken() {
        return token == null ? "" : token;
    }

    public static String getIniPath() {
        return iniPath == null ? "" : iniPath;
    }

    public static void setIniPath(String iniPath) {
        DemoCache.iniPath = iniPath;
    }

    public static int getLevel() {
        return level;
    }

    public static int getProvPrefix() {
        return provPrefix;
    }

    public static String getAuthkey() {
        return authkey;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setDisplayName(String displayName) {
        DemoCache.displayName = displayName;
    }

    public static void setLoginType(String loginType) {
        DemoCache.loginType = loginType;
    }

    public static void settLSSigAPIUserSig(String tLSSigAPIUserSig) {
        DemoCache.tLSSigAPIUserSig = tLSSigAPIUserSig;
    }

    public static void setAreaName(String areaName) {
        DemoCache.areaName = areaName;
    }

    public static void setAreaid(int areaid) {
        DemoCache.areaid = areaid;
    }

    public static void setCountyId(String countyId) {
        DemoCache.countyId = countyId;
    }

    public static void setCountyName(String countyName) {
        DemoCache.countyName = countyName;
    }

    public static void setUserAuthType(int userAuthType) {
        DemoCache.userAuthType = userAuthType;
    }

    public static void setUserAuthTypeName(String userAuthTypeName) {
        DemoCache.userAuthTypeName = userAuthTypeName;
    }

    public static void setUserid(int userid) {
        DemoCache.userid = userid;
    }

    public static void setSessionID(String sessionID) {
        DemoCache.sessionID = sessionID;
    }

    public static void setToken(String token) {
        DemoCache.token = token;
    }

    public static void setLevel(int level) {
        DemoCache.level = level;
    }

    public static void setProvPrefix(int provPrefix) {
        DemoCache.provPrefix = provPrefix;
    }

    public static void setAuthkey(String authkey) {
        DemoCache.authkey = authkey;
    }


    /**
     * Resets the fields listed here only. Token, sessionID, authkey, loginType, isLogined, CMS
     * credentials, company, mobile, iniPath, menus and userInfo keep their values.
     */
    public static void clear() {
        DemoCache.account = null;
        DemoCache.displayName = null;
        DemoCache.areaName = null;
        DemoCache.level = 0;
        DemoCache.areaid = 0;
        DemoCache.countyId = null;
        DemoCache.countyName = null;
        DemoCache.provPrefix = 0;
        DemoCache.userAuthType = 0;
        DemoCache.userAuthTypeName = null;
        DemoCache.userid = 0;
        DemoCache.facePicture = null;
        DemoCache.faceToken = null;
        DemoCache.isOpenFace = 0;
        DemoCache.isEnableFace = 0;
        DemoCache.homesCode = null;
        DemoCache.secondCode = null;
        DemoCache.job = null;
        DemoCache.systemDomain = null;
        DemoCache.systemDomainPath = null;
        DemoCache.h5DomainPath = null;

    }

    public static String getHomesCode() {
        return homesCode==null?"": homesCode;
    }

    public static void setHomesCode(String homesCode) {
        DemoCache.homesCode = homesCode;
    }

    public static String getSecondCode() {
        return secondCode==null ? "" :secondCode;
    }

    public static void setSecondCode(String secondCode) {
        DemoCache.secondCode = secondCode;
    }

    public static int getIsOpenFace() {
        return isOpenFace;
    }

    public static void setIsOpenFace(int isOpenFace) {
        DemoCache.isOpenFace = isOpenFace;
    }

    public static int getIsEnableFace() {
        return isEnableFace;
    }

    public static void setIsEnableFace(int isEnableFace) {
        DemoCache.isEnableFace = isEnableFace;
    }

    public static int getIsLogined() {
        return isLogined;
    }

    public static void setIsLogined(int isLogined) {
        DemoCache.isLogined = isLogined;
    }

    public static String getLoginType() {
        return loginType == null ? "" :loginType;
    }

    /**
     * A face picture counts as enrolled only when it is non-empty and not the literal "0".
     */
    public static boolean isEnterFace() {
        return !(getFacePicture() == null || getFacePicture().isEmpty() || "0".equals(getFacePicture()));
    }

    public static boolean isEnterFace(String facePicture) {
        return !(facePicture == null || facePicture.isEmpty() || "0".equals(facePicture));
    }

/**
 * A stored userAuthTypeName always takes precedence, so the parameter is used only when that name
 * is empty. Otherwise the code maps to the list position at code minus one.
 */
public static String getFullNameByUserAuthType(int userAuthType) {
    if (!TextUtils.isEmpty(getUserAuthTypeName())) {
        return getUserAuthTypeName();
    } else {
        // Code 0 has no list entry; it is answered here before the list is built.
        if (userAuthType == 0) {
            return "";
        }
        try {
            List<String> list = new ArrayList<>();
            // Needs setContext to have run first. A null context throws inside the try, and the
            // method then returns "".
            list.add(context.getString(R.string.guanliyuan));
            list.add(context.getString(R.string.putongyonghu));
            list.add(CommonUtils.getString(R.string.country_road) + Constant.getRoleSuffix());
            list.add(context.getString(R.string.xiangzhenluzhangbangongs));
            list.add(context.getString(R.string.gongluyanghusuo));
            list.add(context.getString(R.string.gongluzhifaju));
            list.add(context.getString(R.string.zongluzhangbangongshi));
            list.add(context.getString(R.string.yunguansuo));
            list.add(context.getString(R.string.renbaocaixian));
            list.add(context.getString(R.string.yanghugongs));
            list.add(context.getString(R.string.cunluzhang));
            list.add(context.getString(R.string.luzhangbanzhuren));
            list.add(context.getString(R.string.luzhangbanfuzhuren));
            list.add(context.getString(R.string.luzhangbanchangwufuzhuren));
            list.add(context.getString(R.string.shijiaotongjuguanliyuan));
            list.add(context.getString(R.string.gongluzhanzhanzhang));
            // Positions for codes 17 to 19 are empty, so those codes map to "".
            list.add("");
            list.add("");
            list.add("");
            list.add("省交通厅管理员"); //20省交通厅管理员
            list.add("省交通局管理员"); //21省交通局管理员
            list.add("公路分局"); //22公路分局
            list.add("省交建局"); //23省交建局
            list.add("县财政局"); //24县财政局
            list.add("市财政局"); //25市财政局
            list.add("省财政厅"); //26省财政厅
            list.add("工作人员");
            // Example: code 24 reads list.get(23), which is "县财政局". Code 27 gives "工作人员". Code 28
            // exceeds size 27 and gives "". A negative code also gives "".
            return userAuthType > list.size() || userAuthType < 0 ? "" : list.get(userAuthType - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
/**
 * Same precedence and index rule as getFullNameByUserAuthType, but most names are literal text and
 * "欢迎您" is the fallback instead of "".
 */
public static String getStringByUserAuthType(int userAuthType) {
    if (!TextUtils.isEmpty(getUserAuthTypeName())) {
        return getUserAuthTypeName();
    } else {
        List<String> list = new ArrayList<>();
        list.add("管理员");
        list.add("普通用户");
        list.add("乡村道专管员");
        list.add("乡镇路长办公室");
        list.add("公路养护所");
        list.add("公路执法局");
        list.add("总路长办公室");
        list.add("运管所");
        list.add("人保财险");
        list.add("养护公司");
        list.add("村路长");
        list.add("路长办主任");
        list.add("路长办副主任");
        list.add("路长办常务副主任");
        // This is the only context lookup in the method, and it runs before the try below, so
        // setContext must already have been called.
        list.add(context.getString(R.string.shijiaotongjuguanliyuan));
        list.add(""); //16公路站站长
        list.add("");
        list.add("");
        list.add("");
        list.add("省交通厅管理员"); //20省交通厅管理员
        list.add("省交通局管理员"); //21省交通局管理员
        list.add("公路分局"); //22公路分局
        list.add("省交建局"); //23省交建局
        list.add("县财政局"); //24县财政局
        list.add("市财政局");//25市财政局
        list.add("省财政厅");//26省财政厅
        list.add("工作人员");
        try {
            // There is no separate check for code 0. list.get(-1) throws
            // IndexOutOfBoundsException, the catch handles it, and the method returns "欢迎您". Code
            // 16 maps to the empty entry and returns "".
            return userAuthType > list.size() || userAuthType < 0 ? "欢迎您" : list.get(userAuthType - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "欢迎您";
        }
    }
}
}
