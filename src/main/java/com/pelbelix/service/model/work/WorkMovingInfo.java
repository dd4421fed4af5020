/*
 * Holds one work item: ids, area, title, summary, content, creator details, URL strings, URL and
 * image lists, and a check status. It also moves that item across Parcel boundaries. writeToParcel
 * and the Parcel constructor handle the sixteen fields in one fixed order and must be changed
 * together. Nullable fields keep null through the parcel: boxed id and checkStatus via writeValue,
 * and the lists via writeStringList. Getters replace null Strings with "" and null lists with a
 * fresh empty list, and isPermission derives access from checkStatus.
 */
package com.pelbelix.service.model.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WorkMovingInfo implements Parcelable {

    private Integer id;
    /**
     * Primitive, so it defaults to 0 and can never be null; writeInt and readInt carry it
     * directly.
     */
    private int areaid;

    private String title;
    private String summary;

    private String urls;
    private int createUserId;

    /**
     * An unset time is 0, since the field is a primitive long written with writeLong.
     */
    private long createTime;
    private String provKeyno;

    private String content;
    private String account;
    private String areaName;
    private String screateusername;

    private List<String> urlList;
    private String oldUrls;
    private List<String> imageList;
    private Integer checkStatus;

    /**
     * When imageList is null, a new empty ArrayList is returned but not stored, so items added to
     * that result are lost; call setImageList to attach a list.
     */
    public List<String> getImageList() {
        return imageList==null?new ArrayList<>():imageList;
    }

    /**
     * Same rule as getImageList: the empty list for a null urlList is a throwaway that the object
     * does not keep.
     */
    public List<String> getUrlList() {
        return urlList==null?new ArrayList<>():urlList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed id uses writeValue so that a null id survives; a plain writeInt would fail on
        // null when unboxing.
        dest.writeValue(this.id);
        dest.writeInt(this.areaid);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.urls);
        dest.writeInt(this.createUserId);
        dest.writeLong(this.createTime);
        dest.writeString(this.provKeyno);
        dest.writeString(this.content);
        dest.writeString(this.account);
        dest.writeString(this.areaName);
        dest.writeString(this.screateusername);
        // A null list is written as a length of -1, which createStringArrayList on the read side
        // turns back into null rather than an empty list.
        dest.writeStringList(this.urlList);
        dest.writeString(this.oldUrls);
        dest.writeStringList(this.imageList);
        dest.writeValue(this.checkStatus);
    }

    public WorkMovingInfo() {
    }

    protected WorkMovingInfo(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.areaid = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.urls = in.readString();
        this.createUserId = in.readInt();
        this.createTime = in.readLong();
        this.provKeyno = in.readString();
        this.content = in.readString();
        this.account = in.readString();
        this.areaName = in.readString();
        this.screateusername = in.readString();
        // Must stay createStringArrayList in the same slot as writeStringList, or the length
        // prefix is misread and every later field shifts.
        this.urlList = in.createStringArrayList();
        this.oldUrls = in.readString();
        this.imageList = in.createStringArrayList();
        this.checkStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<WorkMovingInfo> CREATOR = new Creator<WorkMovingInfo>() {
        @Override
        public WorkMovingInfo createFromParcel(Parcel source) {
            return new WorkMovingInfo(source);
        }

        @Override
        public WorkMovingInfo[] newArray(int size) {
            return new WorkMovingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccount() {
        return account==null?"":account;
    }

    public String getAreaName() {
        return areaName==null?"":areaName;
    }

    public int getAreaid() {
        return areaid;
    }

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public Integer getId() {
        return id;
    }

    public String getOldUrls() {
        return oldUrls==null?"":oldUrls;
    }

    public String getProvKeyno() {
        return provKeyno==null?"":provKeyno;
    }

    public String getScreateusername() {
        return screateusername==null?"":screateusername;
    }

    public String getSummary() {
        return summary==null?"":summary;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public String getUrls() {
        return urls==null?"":urls;
    }

    /**
     * checkStatus is compared only after the null check, because == between an Integer and an int
     * unboxes it and would throw on null. For example, null gives false, 1 gives true, and 0 or 2
     * give false.
     */
    public boolean isPermission() {
        return getCheckStatus() != null && getCheckStatus() == 1;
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

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up in this object
     * and through getImageList.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setOldUrls(String oldUrls) {
        this.oldUrls = oldUrls;
    }

    public void setProvKeyno(String provKeyno) {
        this.provKeyno = provKeyno;
    }

    public void setScreateusername(String screateusername) {
        this.screateusername = screateusername;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
