/*
 * Describes a file for display and for passing between components as a Parcelable. The name and
 * the size text are derived when they are read. The name comes from the URL first, with a
 * 16-character "&" suffix removed, and the stored fileName is used only as a fallback. The size
 * text falls back to a formatted byte count. The Parcel write and read orders must stay in step.
 */
package com.pelbelix.service.model.annex;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelbelix.service.utils.DataCleanManager;
import com.pelbelix.service.utils.file.FileUtil;

public class FileBean implements Parcelable {
    private String fileName;//文件名
    private long fileSize;//文件大小，单位字节
    private String fileSizeStr;//文件大小文本
    private String fileUrl;//文件路径
    private String fileCrateTime;

    /**
     * The name comes from FileUtil.getFileName(fileUrl). Suppose the last "&" comes before the
     * last ".". The text from that "&" (inclusive) up to the dot is then removed if it is 16
     * characters long once spaces are dropped. For example, "report&abcdefghijklmno.pdf" becomes
     * "report.pdf". Every occurrence of that text is removed, not just the last one.
     */
    public String getFileName() {
        String name = FileUtil.getFileName(getFileUrl());
        if (!TextUtils.isEmpty(name)) {
            //去掉最后一个 & 与扩展名之间长度为 16 的后缀
            if (name.contains("&") && name.contains(".") && name.lastIndexOf("&") < name.lastIndexOf(".")) {
                String suffix = name.substring(name.lastIndexOf("&"), name.lastIndexOf("."));
                if (suffix.replace(" ", "").length() == 16) {
                    name = name.replace(suffix, "");
                }
            }
            return name;
        } else {
            // Reached only when the name derived from the URL is empty, so a set fileName never
            // overrides a name taken from the URL.
            return fileName != null ? fileName : "";
        }
    }

    public String getFileSizeStr() {
        // Falls back to DataCleanManager.formatSize of the byte size only when no size text has been set.
        return TextUtils.isEmpty(fileSizeStr) ? DataCleanManager.formatSize(getFileSize()) : fileSizeStr;
    }


    public FileBean() {
    }

    public static final Parcelable.Creator<FileBean> CREATOR = new Parcelable.Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel source) {
            return new FileBean(source);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this exact order: size, size text, create time, URL,
        // name. Any change here must be mirrored there.
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileSizeStr);
        dest.writeString(this.fileCrateTime);
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileName);
    }

    protected FileBean(Parcel in) {
        this.fileSize = in.readLong();
        this.fileSizeStr = in.readString();
        this.fileCrateTime = in.readString();
        this.fileUrl = in.readString();
        this.fileName = in.readString();
    }

    public String getFileCrateTime() {
        return fileCrateTime == null ? "" : fileCrateTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl == null ? "" : fileUrl;
    }

    public void setFileCrateTime(String fileCrateTime) {
        this.fileCrateTime = fileCrateTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileSizeStr(String fileSizeStr) {
        this.fileSizeStr = fileSizeStr;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
