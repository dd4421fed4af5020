/*
 * Holds one paged server response: a status code, a description, an isDatabase flag and a PageBean
 * payload whose list and total getList and getTotal read through.
 */
package com.pelbelix.service.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * 网络请求返回类
 */
public class HttpPageResult<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    public HttpPageResult() {
    }

    /**
     * Null or the literal text "null" both come back as an empty string, so this getter never
     * returns null.
     */
    public String getDesc() {
        if (desc == null || desc.equals("null")) {
            return "";
        } else {
        return desc;
        }
    }
    public HttpPageResult(String desc, int code, boolean isDatabase, PageBean<T> data) {
        this.desc = desc;
        this.code = code;
        this.data = data;
        this.isDatabase = isDatabase;
    }
    private String desc;
    private int code;
    private PageBean<T> data;
    private boolean isDatabase;

    public int getCode() {
        return code;
    }

    public PageBean<T> getData() {
        return data;
    }

    /**
     * Delegates to data, so data must first be set by the constructor or setData, otherwise this
     * and getTotal throw NullPointerException.
     */
    public List<T> getList() {
        return data.getList();
    }

    public int getTotal() {
        return data.getTotal();
    }

    public boolean isDatabase() {
        return isDatabase;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(PageBean<T> data) {
        this.data = data;
    }

    public void setDatabase(boolean database) {
        isDatabase = database;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
