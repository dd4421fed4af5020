/*
 * Carries one response made of an int code and a desc inherited from BaseModel, plus a data
 * payload of any type. The overriding accessors read and write the inherited fields directly.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;

public class UploadPhoneInfo extends BaseModel implements Serializable {

    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
