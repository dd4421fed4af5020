/*
 * Holds one day's check-in summary: two date strings, a status code, an authorization flag, a
 * speeding count and two inspection counts. The boolean helpers compare the raw codes with fixed
 * values. Because statu is a single int, a record can match at most one of isStatu, isInvalid and
 * isSpeeding.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;

public class DocVoList implements Serializable {

    private String dateShort;
    private String dateSec;
    private int statu;// 打卡状态
    private int provStatu;// 行业监管端授权状态(1,成功;0，失败)
    private int speedingCount;// 当天超速次数

    private int inspectCount;//简单巡查数
    private int inspectedCount;//视频巡查数


    public String getDateSec() {
        return dateSec==null?"":dateSec;
    }

    public String getDateShort() {
        return dateShort==null?"":dateShort;
    }

    public int getInspectCount() {
        return inspectCount;
    }

    public int getInspectedCount() {
        return inspectedCount;
    }

    public int getProvStatu() {
        return provStatu;
    }

    public int getSpeedingCount() {
        return speedingCount;
    }

    public int getStatu() {
        return statu;
    }

    /**
     * Returns true for statu 2. With 1 only isStatu is true and with 3 only isSpeeding is true.
     * Any other value, such as 0, leaves all three false.
     */
    public boolean isInvalid(){
        return 2==getStatu();//无效跨区域
    }

    /**
     * Only the value 1 counts as authorized; 0 or any other number returns false.
     */
    public boolean isProvStatu(){
        return 1==getProvStatu();
    }
    public boolean isSpeeding(){
        return 3==getStatu();
    }

    public boolean isStatu() {
        return 1==getStatu();//不是跨区域
    }

    public void setDateSec(String dateSec) {
        this.dateSec = dateSec;
    }

    public void setDateShort(String dateShort) {
        this.dateShort = dateShort;
    }

    public void setInspectCount(int inspectCount) {
        this.inspectCount = inspectCount;
    }

    public void setInspectedCount(int inspectedCount) {
        this.inspectedCount = inspectedCount;
    }

    /**
     * Only this setter and setSpeedingCount return this for chaining; the other setters return
     * nothing.
     */
    public DocVoList setProvStatu(int provStatu) {
        this.provStatu = provStatu;
        return this;
    }

    public DocVoList setSpeedingCount(int speedingCount) {
        this.speedingCount = speedingCount;
        return this;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }
}
