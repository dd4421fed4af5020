/*
 * A mutable badge counter carrying a tag. setNum replaces the count while setAddNum adds to it, so
 * a count of 3 followed by setAddNum(2) gives 5, and cleanNum sets it to 0.
 */
package com.pelbelix.service.utils.badge;

/**
 * 推送角标类
 */
public class PushMsg {

    private int num;

    private String tag;

    public PushMsg() {
    }

    public PushMsg(int num, String tag) {
        this.num = num;
        this.tag = tag;
    }

    /**
     * 清空数量
     */
    public void cleanNum() {

        this.setNum(0);

    }

    public int getNum() {
        return num;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 角标数字替换加法
     */
    public void setAddNum(int num) {

        this.setNum(this.getNum() + num);
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
