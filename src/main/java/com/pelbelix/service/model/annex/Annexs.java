/*
 * Describes one attachment record as the server returns it, with its id, name, size, download URL
 * and base64 content, plus a local file path and a download status. The getters turn null strings
 * into "". getPath and getType work out the file location and its extension. The status can only
 * be set through setDownStatus, which accepts the four declared constants. The class is
 * Serializable and declares no serialVersionUID, so adding or removing fields changes the default
 * serialized form.
 */
package com.pelbelix.service.model.annex;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Annexs implements Serializable {
    private int adminUserId;
    private int areaid;
    private long createTime;//创建时间
    private String enclosureBase64;//附件base64值
    private int enclosureId;
    private String enclosureName;//附件名称
    private String enclosureSize;//附件大小
    private String enclosureUrl;//附件下载地址
    private int messageNoticeId;
    private String filePath;//本地路径
    /**
     * The download states: not downloaded, downloading, downloaded and download failed. A new
     * object starts in NODOWN.
     */
    public static final int NODOWN = 0, DOWNLOAD = 1, HAVEDOWN = 2, DOWNERROE = 3;
    private int downStatus = NODOWN;
    private Integer id;
    private String suffixName;//附件后缀

    /**
     * Prefers the local copy. Only a null or empty filePath falls back to the remote enclosureUrl,
     * which may itself be null.
     */
    public String getPath() {
        return TextUtils.isEmpty(filePath) ? enclosureUrl : filePath;
    }

    public String getType() {
        if (this.enclosureUrl.isEmpty()) return "";
        if (!this.enclosureUrl.substring(this.enclosureUrl.lastIndexOf("/") + 1, this.enclosureUrl.length()).contains(".")) return "";
        return this.enclosureUrl.substring(this.enclosureUrl.lastIndexOf(".") + 1, this.enclosureUrl.length());
    }

    public void setDownStatus(@DownStatus int downStatus) {
        switch (downStatus) {
            case NODOWN:
                this.downStatus = NODOWN;
                break;
            case DOWNLOAD:
                this.downStatus = DOWNLOAD;
                break;
            case HAVEDOWN:
                this.downStatus = HAVEDOWN;
                break;
            case DOWNERROE:
                this.downStatus = DOWNERROE;
                break;
        }
    }

    /**
     * With SOURCE retention this annotation is gone after compilation. It only lets tools flag
     * calls that pass an int other than the four constants.
     */
    @IntDef({NODOWN, DOWNLOAD, HAVEDOWN, DOWNERROE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownStatus {
    }

    public Annexs(String enclosureName, String enclosureUrl) {
        this.enclosureName = enclosureName;
        this.enclosureUrl = enclosureUrl;
    }

    public Annexs(String enclosureName, String enclosureSize, String enclosureUrl, long createTime) {
        this.enclosureName = enclosureName;
        this.enclosureSize = enclosureSize;
        this.enclosureUrl = enclosureUrl;
        this.createTime = createTime;
    }

    public Annexs() {
    }

    public int getAdminUserId() {
        return adminUserId;
    }

    public int getAreaid() {
        return areaid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public String getEnclosureBase64() {
        return enclosureBase64 == null ? "" : enclosureBase64;
    }

    public int getEnclosureId() {
        return enclosureId;
    }

    public String getEnclosureName() {
        return enclosureName == null ? "" : enclosureName;
    }

    public String getEnclosureSize() {
        return enclosureSize == null ? "" : enclosureSize;
    }

    public String getEnclosureUrl() {
        return enclosureUrl == null ? "" : enclosureUrl;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public Integer getId() {
        return id;
    }

    public int getMessageNoticeId() {
        return messageNoticeId;
    }

    public String getSuffixName() {
        return suffixName == null ? "" : suffixName;
    }

    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEnclosureBase64(String enclosureBase64) {
        this.enclosureBase64 = enclosureBase64;
    }

    public void setEnclosureId(int enclosureId) {
        this.enclosureId = enclosureId;
    }

    public void setEnclosureName(String enclosureName) {
        this.enclosureName = enclosureName;
    }

    public void setEnclosureSize(String enclosureSize) {
        this.enclosureSize = enclosureSize;
    }

    public void setEnclosureUrl(String enclosureUrl) {
        this.enclosureUrl = enclosureUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessageNoticeId(int messageNoticeId) {
        this.messageNoticeId = messageNoticeId;
    }

    /**
     * Returns this, so the suffix can be set inline, for example new Annexs(name,
     * url).setSuffixName("pdf").
     */
    public Annexs setSuffixName(String suffixName) {
        this.suffixName = suffixName;
        return this;
    }
}
