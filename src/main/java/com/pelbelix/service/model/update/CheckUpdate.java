/*
 * Describes one app release returned by an update check: the APK location and checksum, version
 * values, release and tenant data, reminder settings and update strategy. Every string getter
 * swaps null for "", and the derived methods read through those getters, so getVersionCode,
 * isCheckForce, isHasUrl and isRemind never see null. getVersionCode turns the version number
 * string into an int, while isCheckForce and isRemind compare the strategy and remind fields with
 * fixed literals.
 */
package com.pelbelix.service.model.update;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 检查更新
 */
public class CheckUpdate implements Serializable {


    /**
     * Fields are raw strings as delivered, including sizes, times and version numbers; only
     * versionNum is parsed, through getVersionCode.
     */
    private String checksumCode;//apk的校验码
    private String completeFilePath;//apk下载地址

    private String createBy;//数据创建人ID
    private String createByName;//数据创建人名字
    private String createTime;//数据创建时间

    private String id;
    private String minCompatibleVersion;//最低兼容版本

    private String ossApkFile;//APK链接
    private String ossApkName;//APK名
    private String ossApkSize;//APK大小

    private String platform;//所属平台
    private String releaseDate;//发布时间
    private String releaseId;//发布人id

    private String releaseName;//发布人名称
    private String releaseType;//版本类型

    private String remind;//是否提醒，"1"为提醒
    private String remindContent;
    private String remindType;

    /**
     * tenantIds and tenantNames are single strings; any list they may hold is not split here.
     */
    private String tenantIds;//租户id
    private String tenantNames;//租户名称
    private String unikey;//版本id
    private String updateContent;//更新内容

    private String updateStrategy;//更新策略，"强制更新"为强制更新

    private String updateTime;//数据更新时间

    private String versionApk;//版本号
    /**
     * Must hold a plain decimal integer for getVersionCode to return it; anything else reads as 0.
     */
    private String versionNum;//版本唯一标识
    /**
     * Parses versionNum with Integer.parseInt, e.g. "120" gives 120. An unset field reads as "",
     * and "", "1.2.0", " 120" or a value beyond int range all throw NumberFormatException, which
     * is printed and swallowed, so the result stays 0; callers cannot tell a failed parse from a
     * real 0.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = Integer.parseInt(getVersionNum());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Each getter follows this pattern: null reads as "", and any other value, including blank
     * text, is returned as stored.
     */
    public String getChecksumCode() {
        if (checksumCode==null)return "";
        return checksumCode;
    }

    public String getCompleteFilePath() {
        if (completeFilePath==null)return "";
        return completeFilePath;
    }

    public String getCreateBy() {
        if (createBy==null)return "";
        return createBy;
    }

    public String getCreateByName() {
        if (createByName==null)return "";
        return createByName;
    }

    public String getCreateTime() {
        if (createTime==null)return "";
        return createTime;
    }

    public String getId() {
        if (id==null)return "";
        return id;
    }

    public String getMinCompatibleVersion() {
        if (minCompatibleVersion==null)return "";
        return minCompatibleVersion;
    }

    public String getOssApkFile() {
        if (ossApkFile==null)return "";
        return ossApkFile;
    }

    public String getOssApkName() {
        if (ossApkName==null)return "";
        return ossApkName;
    }

    /**
     * The size is a string; callers that want a number must parse it themselves and handle "" for
     * an unset value.
     */
    public String getOssApkSize() {
        if (ossApkSize==null)return "";
        return ossApkSize;
    }
    public String getPlatform() {
        if (platform==null)return "";
        return platform;
    }

    public String getReleaseDate() {
        if (releaseDate==null)return "";
        return releaseDate;
    }

    public String getReleaseId() {
        if (releaseId==null)return "";
        return releaseId;
    }
    public String getReleaseName() {
        if (releaseName==null)return "";
        return releaseName;
    }
    public String getReleaseType() {
        if (releaseType==null)return "";
        return releaseType;
    }
    public String getRemind() {
        if (remind==null)return "";
        return remind;
    }public String getRemindContent() {
        if (remindContent==null)return "";
        return remindContent;
    }public String getRemindType() {
        if (remindType==null)return "";
        return remindType;
    }
    public String getTenantIds() {
        if (tenantIds==null)return "";
        return tenantIds;
    }
    public String getTenantNames() {
        if (tenantNames==null)return "";
        return tenantNames;
    }
    public String getUnikey() {
        if (unikey==null)return "";
        return unikey;
    }public String getUpdateContent() {
        if (updateContent==null)return "";
        return updateContent;
    }public String getUpdateStrategy() {
        if (updateStrategy==null)return "";
        return updateStrategy;
    }
    public String getUpdateTime() {
        if (updateTime==null)return "";
        return updateTime;
    }
    public String getVersionApk() {
        if (versionApk==null)return "";
        return versionApk;
    }
    /**
     * Returns versionApk, not versionNum; an unset value gives "".
     */
    public String getVersionName() {
        return getVersionApk();
    }
    public String getVersionNum() {
        if (versionNum==null)return "";
        return versionNum;
    }
    /**
     * Exact, case-sensitive match against the strategy literal; any other text, extra spaces or
     * null (read as "") means not forced.
     */
    public boolean isCheckForce() {
        return "强制更新".equals(getUpdateStrategy());
    }public boolean isHasUrl() {
        // Checks completeFilePath only; ossApkFile is not consulted, so a release with only an OSS
        // link reports no URL.
        return !TextUtils.isEmpty(getCompleteFilePath());
    }
    /**
     * True only when remind is exactly "1"; "0", "true", "" or null all give false.
     */
    public boolean isRemind() {
        return "1".equals(getRemind());

    }




    /**
     * Setters store values unchanged, including null, which the getters later turn into "".
     */
    public void setChecksumCode(String checksumCode) {
        this.checksumCode = checksumCode;
    }

    public void setCompleteFilePath(String completeFilePath) {
        this.completeFilePath = completeFilePath;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinCompatibleVersion(String minCompatibleVersion) {
        this.minCompatibleVersion = minCompatibleVersion;
    }

    public void setOssApkFile(String ossApkFile) {
        this.ossApkFile = ossApkFile;
    }

    public void setOssApkName(String ossApkName) {
        this.ossApkName = ossApkName;
    }

    public void setOssApkSize(String ossApkSize) {
        this.ossApkSize = ossApkSize;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public void setTenantIds(String tenantIds) {
        this.tenantIds = tenantIds;
    }

    public void setTenantNames(String tenantNames) {
        this.tenantNames = tenantNames;
    }

    public void setUnikey(String unikey) {
        this.unikey = unikey;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateStrategy(String updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionApk(String versionApk) {
        this.versionApk = versionApk;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
