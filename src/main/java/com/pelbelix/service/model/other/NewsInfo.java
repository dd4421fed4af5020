/*
 * Serializable holder for one news item that, besides its plain fields, turns numeric codes into
 * display text and yes-or-no checks. level maps to an urgency label, status maps both to a
 * published or unpublished label and to the opposite publish action, and checkStatus drives
 * isPermission.
 */
package com.pelbelix.service.model.other;

import java.io.Serializable;

public class NewsInfo implements Serializable {

    private String account;
    private String areaName;
    private int areaid;
    private String enabled;
    private long createTime;
    private int createUserId;
    private Integer id;
    private int level;
    private Integer checkStatus;
    //1 已发布 2 未发布
    private int status;
    private String title;
    private String content;
    private String url;
    public NewsInfo() {
    }
    /**
     * Sets only title and url; every other field keeps its default, so status is 0 and the status
     * labels come back empty.
     */
    public NewsInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }
    public String getAccount() {
        return account;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public int getAreaid() {
        return areaid;
    }

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getEnabled() {
        return enabled;
    }

    public Integer getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelStr() {
        // Level 1 gives the most urgent label, 2 the urgent one and 3 the general one; any other
        // value, including the default 0, gives an empty string.
        switch (getLevel()) {
            case 1:
                return "特别紧急";
            case 2:
                return "紧急";
            case 3:
                return "一般";
        }
        return "";
    }
    public String getReleaseStr() {
        // Returns the action that flips the current state: status 1, already published, yields the
        // stop-publishing label, and status 2 yields the publish label.
        switch (getStatus()) {
            case 1:
                return "停止发布";
            case 2:
                return "发布";
        }
        return "";
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        switch (getStatus()) {
            case 1:
                return "已发布";
            case 2:
                return "未发布";
        }
        return "";
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public boolean isPermission(){//是否有删除,修改,发布权限
        // The null check must come first, since comparing a null Integer with 1 would unbox it and
        // throw NullPointerException.
        return getCheckStatus() != null && getCheckStatus() == 1;
    }
    public boolean isRelease() {
        // Only status 1 counts as released; 2, 0 or any other value returns false.
        return getStatus() == 1;
    }
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
