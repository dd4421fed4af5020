/*
 * Serializable holder for one notice with the same text fields, codes and label methods as
 * NewsInfo, plus two lists of Annexs attachments and an attachment count. Label and check methods
 * read level, status and checkStatus; list and String getters return empty values in place of
 * null.
 */
package com.pelbelix.service.model.other;

import com.pelbelix.service.model.annex.Annexs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeInfo implements Serializable {

    private List<Annexs> enclosureEntities;

    private List<Annexs> enclosureParams;

    private String account;
    private String areaName;
    /**
     * Stored apart from the two lists and never derived from them, so it holds only what the data
     * source or setEnclosurCount put in.
     */
    private int enclosurCount;
    /**
     * An Integer here, unlike the int areaid of NewsInfo, so getAreaid can return null and callers
     * should check it before unboxing.
     */
    private Integer areaid;
    private Integer checkStatus;
    private long createTime;
    private int createUserId;
    private Integer id;
    private int level;
    private int status;
    private String title;
    private String content;
    private String url;

    public List<Annexs> getEnclosureEntities() {
        // A null list gives a new empty list that is not kept, so items added to it are lost;
        // setEnclosureEntities is what stores a list.
        return enclosureEntities == null ? new ArrayList<>() : enclosureEntities;
    }

    public List<Annexs> getEnclosureParams() {
        // Same null handling as getEnclosureEntities.
        return enclosureParams == null ? new ArrayList<>() : enclosureParams;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public Integer getAreaid() {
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

    public int getEnclosurCount() {
        return enclosurCount;
    }

    public Integer getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelStr() {
        // Levels 1, 2 and 3 map to the extra urgent, urgent and general labels; other values,
        // including an unset 0, give an empty string.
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
        // Gives the action opposite to the current state: status 1 shows stop publishing, and
        // status 2 shows publish.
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
        // Describes the current state rather than the action, so status 1 reads published and
        // status 2 reads unpublished.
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

    public boolean isPermission() {//是否有删除,修改,发布权限
        // Checks for null before comparing, because unboxing a null checkStatus would throw.
        return getCheckStatus() != null && getCheckStatus() == 1;
    }

    public boolean isRelease() {
        return getStatus() == 1;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaid(Integer areaid) {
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

    public void setEnclosurCount(int enclosurCount) {
        this.enclosurCount = enclosurCount;
    }

    public void setEnclosureEntities(List<Annexs> enclosureEntities) {
        this.enclosureEntities = enclosureEntities;
    }

    public void setEnclosureParams(List<Annexs> enclosureParams) {
        this.enclosureParams = enclosureParams;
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
