/*
 * Holds a file name, its base64 content and the path the decoded file was written to. JsFileUtil
 * compares cached entries by these values, and the getters return "" instead of null, so those
 * equals checks never fail on a null.
 */
package com.pelbelix.service.dsbridge.utils.file;

public class FileCacheInfo {

    private String fileName;
    private String base64;
    private String filePath;

    public FileCacheInfo() {
    }

    public FileCacheInfo(String fileName, String base64, String filePath) {
        this.fileName = fileName;
        this.base64 = base64;
        this.filePath = filePath;
    }

    public String getBase64() {
        return base64 == null ? "" : base64;
    }

    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }
}
