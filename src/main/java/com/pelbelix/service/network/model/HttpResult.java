/*
 * Holds one non-paged server response with a payload of any type T, plus code, desc, isDatabase
 * and an isUpload flag that starts false; the fields are protected so subclasses such as
 * UploadHttpResult can read or override them.
 */
package com.pelbelix.service.network.model;

import java.io.Serializable;

/**
 * 网络请求返回类
 */
public class HttpResult<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    protected boolean isUpload = false;

    public HttpResult() {
    }

    /**
     * Null or the text "null" become "", so callers never get null here.
     */
    public String getDesc() {
        if (desc == null || desc.equals("null")) {
            return "";
        } else {
        return desc;
        }
    }

    public HttpResult(String desc, int code, boolean isDatabase, T data) {
        this.desc = desc;
        this.code = code;
        this.data = data;
        this.isDatabase = isDatabase;
    }

    protected String desc;
    protected int code;
    protected T data;
    protected boolean isDatabase;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public boolean isDatabase() {
        return isDatabase;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDatabase(boolean database) {
        isDatabase = database;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns this so the flag can be set inside a call chain, but the return type is raw
     * HttpResult, so a chained call loses T.
     */
    public HttpResult setUpload(boolean uploadPic) {
        isUpload = uploadPic;
        return this;
    }
}
