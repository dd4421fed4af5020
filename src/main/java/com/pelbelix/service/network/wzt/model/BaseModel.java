/*
 * Shared status fields of server responses that subclasses inherit; desc is kept as a plain
 * Object, so callers must check its type before using it as text.
 */
package com.pelbelix.service.network.wzt.model;

/**
 * 接口返回的公共部分：状态码和说明
 */
public class BaseModel {

    protected int code;
    protected Object desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }
}
