/*
 * Describes one stored file with its id, names, suffix, url, an extra field, creation time,
 * creator id and name, and a service value, and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the ten fields in one fixed order, and
 * CREATOR relies on that order when it rebuilds objects.
 */
package com.pelbelix.service.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class OSSInfo implements Parcelable {

    private Long ossId;
    private String fileName;//文件名称
    private String originalName;//源文件名称
    private String fileSuffix;//文件后缀
    private String url;//路径
    private String ext1;
    private String createTime;//创建时间
    private Long createBy;//创建人id
    private String createByName;//创建人名称
    private String service;

    /**
     * Builds an entry that knows only its url, with every other field null until set.
     */
    public OSSInfo(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Long fields use writeValue so that a null id or creator id survives; readValue hands
        // them back as Object, which is why the constructor casts them to Long.
        dest.writeValue(this.ossId);
        dest.writeString(this.fileName);
        dest.writeString(this.originalName);
        dest.writeString(this.fileSuffix);
        // Keep this order in step with the Parcel constructor; inserting a field in only one of
        // the two shifts every later read onto the wrong value.
        dest.writeString(this.url);
        dest.writeString(this.ext1);
        dest.writeString(this.createTime);
        dest.writeValue(this.createBy);
        dest.writeString(this.createByName);
        dest.writeString(this.service);
    }

    public OSSInfo() {
    }

    protected OSSInfo(Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them, ossId first and service
        // last.
        this.ossId = (Long) in.readValue(Long.class.getClassLoader());
        this.fileName = in.readString();
        this.originalName = in.readString();
        this.fileSuffix = in.readString();
        this.url = in.readString();
        this.ext1 = in.readString();
        this.createTime = in.readString();
        this.createBy = (Long) in.readValue(Long.class.getClassLoader());
        this.createByName = in.readString();
        this.service = in.readString();
    }

    public static final Creator<OSSInfo> CREATOR = new Creator<OSSInfo>() {
        @Override
        public OSSInfo createFromParcel(Parcel source) {
            return new OSSInfo(source);
        }

        @Override
        public OSSInfo[] newArray(int size) {
            return new OSSInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public Long getCreateBy() {
        // Returns the raw Long, which is null when never set, so unboxing it without a check can
        // throw.
        return createBy;
    }

    public String getCreateByName() {
        // String getters here replace null with an empty string, while the two Long getters do
        // not.
        return createByName == null ? "" : createByName;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public String getExt1() {
        return ext1 == null ? "" : ext1;
    }

    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public String getFileSuffix() {
        return fileSuffix == null ? "" : fileSuffix;
    }

    public String getOriginalName() {
        return originalName == null ? "" : originalName;
    }

    public Long getOssId() {
        return ossId;
    }

    public String getService() {
        return service == null ? "" : service;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setCreateBy(Long createBy) {
        this.createBy = createBy;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setOssId(Long ossId) {
        this.ossId = ossId;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
