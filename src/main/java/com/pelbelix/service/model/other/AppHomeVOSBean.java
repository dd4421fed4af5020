/*
 * Plain data holder for one area entry: codes, names, a level, an id and a creation time, set and
 * read through setters and getters; HomeDetails keeps a list of these.
 */
package com.pelbelix.service.model.other;

/**
 * 区域
 */
public class AppHomeVOSBean {

   private long createTime;

   private String homeCode;

   private int homeLevel;

   private String homeName;

   private String homesCode;

   private String homesName;

   private int id;

    public long getCreateTime() {
        return createTime;
    }

    public String getHomeCode() {
        // Each String getter here returns an empty string instead of null, so callers can use the
        // result directly, while the numeric fields simply read 0 when never set.
        return homeCode == null ? "" : homeCode;
    }

    public int getHomeLevel() {
        return homeLevel;
    }

    public String getHomeName() {
        return homeName == null ? "" : homeName;
    }

    public String getHomesCode() {
        return homesCode == null ? "" : homesCode;
    }

    public String getHomesName() {
        return homesName == null ? "" : homesName;
    }

    public int getId() {
        return id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHomeCode(String homeCode) {
        this.homeCode = homeCode;
    }

    public void setHomeLevel(int homeLevel) {
        this.homeLevel = homeLevel;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setHomesCode(String homesCode) {
        this.homesCode = homesCode;
    }

    public void setHomesName(String homesName) {
        this.homesName = homesName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
