/*
 * Holds one attachment that is about to be uploaded: the caller gives a local path and file name,
 * and the base64 text of the file is set later. Each getter returns an empty string where a field
 * is null. The object is Parcelable, so it can travel between Android components. The fields are
 * written and then read back in one fixed order.
 */
package com.pelbelix.service.model.annex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传附件时用到的附件信息
 */
public class AnnexUpdateInfo implements Parcelable {
    private String filePath;//文件路径
    private String base64Code;//附件转base64编码
    private String fileName;//文件名

    /**
     * base64Code stays null until setBase64Code is called, so getBase64Code returns "" until then.
     */
    public AnnexUpdateInfo(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getBase64Code() {
        return base64Code == null ? "" : base64Code;
    }

    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public void setBase64Code(String base64Code) {
        this.base64Code = base64Code;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public static final Parcelable.Creator<AnnexUpdateInfo> CREATOR = new Parcelable.Creator<AnnexUpdateInfo>() {
        @Override
        public AnnexUpdateInfo createFromParcel(Parcel source) {
            return new AnnexUpdateInfo(source);
        }

        @Override
        public AnnexUpdateInfo[] newArray(int size) {
            return new AnnexUpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this same order (filePath, base64Code,
        // fileName). Reordering only one side would swap the values between fields.
        dest.writeString(this.filePath);
        dest.writeString(this.base64Code);
        dest.writeString(this.fileName);
    }

    protected AnnexUpdateInfo(Parcel in) {
        this.filePath = in.readString();
        this.base64Code = in.readString();
        this.fileName = in.readString();
    }
}
