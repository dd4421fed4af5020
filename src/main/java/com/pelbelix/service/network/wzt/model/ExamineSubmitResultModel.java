/*
 * Holds a submission result: the status code and description inherited from BaseModel, plus a
 * single int payload that reads 0 until setData is called.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;

/**
 * 问题提交后的返回值
 */
public class ExamineSubmitResultModel extends BaseModel implements Serializable {
    private int data;

    @Override
    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }

    @Override
    public Object getDesc() {
        return desc;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public void setDesc(Object desc) {
        this.desc = desc;
    }
}
