/*
 * Carries one response whose payload is a single int. The overriding code and desc accessors read
 * and write the inherited fields directly, and data defaults to 0 when never set.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;

public class UploadRejectNumModel extends BaseModel implements Serializable {

    private int data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public Object getDesc() {
        return desc;
    }

    @Override
    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

}
