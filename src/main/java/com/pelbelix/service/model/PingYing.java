/*
 * Serializable holder of two pinyin strings and an int type; pys and type are also public fields,
 * so the accessors and direct access read and change the same values.
 */
package com.pelbelix.service.model;

import java.io.Serializable;

/**
 * 多音字实体类
 */
public class PingYing implements Serializable {

    private String namePys;

    //拼音
    public String pys;
    //类型  1 固定  2 追加
    public int type;

    public String getNamePys() {
        return namePys;
    }

    public void setNamePys(String namePys) {
        this.namePys = namePys;
    }

    public String getPys() {
        return pys;
    }

    public void setPys(String pys) {
        this.pys = pys;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
