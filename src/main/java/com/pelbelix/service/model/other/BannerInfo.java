/*
 * Plain data holder for one banner entry: an id, an article link, a title, a picture link, an
 * index number, an enabled flag kept as an int, and a creation time.
 */
package com.pelbelix.service.model.other;

public class BannerInfo {
    private int id;
    private String articleUrl;
    private String title;
    private String picUrl;
    private int indexNo;
    private int enabled;
    private long createTime;

    public String getArticleUrl() {
        // Unlike most getters in this package, these String getters return the stored value as is,
        // so callers get null for fields that were never set.
        return articleUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getId() {
        return id;
    }

    public int getIndexNo() {
        return indexNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
