/*
 * Plain holder for the four inputs of a stake range, with the start and the end each split into
 * kilometre text and metre text, plus a check for emptiness. The text is stored as entered;
 * nothing here parses it or checks its range.
 */
package com.pelbelix.service.widget.form.model;

import android.text.TextUtils;

/**
 * 一段起止桩号：起点/终点各分公里(km)和米(m)两部分，以字符串保存输入原文。
 */
public class StartEndPileBean {
    private String startKm;
    private String startM;
    private String endKm;
    private String endM;

    public StartEndPileBean() {
    }

    public StartEndPileBean(String startKm, String startM, String endKm, String endM) {
        this.startKm = startKm;
        this.startM = startM;
        this.endKm = endKm;
        this.endM = endM;
    }

    /**
     * 四项都未填写
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and "" the same way, but a single space counts as filled.
        return TextUtils.isEmpty(startKm) && TextUtils.isEmpty(startM) && TextUtils.isEmpty(endKm) && TextUtils.isEmpty(endM);
    }

    public String getStartKm() {
        return startKm;
    }

    public void setStartKm(String startKm) {
        this.startKm = startKm;
    }

    public String getStartM() {
        return startM;
    }

    public void setStartM(String startM) {
        this.startM = startM;
    }

    public String getEndKm() {
        return endKm;
    }

    public void setEndKm(String endKm) {
        this.endKm = endKm;
    }

    public String getEndM() {
        return endM;
    }

    public void setEndM(String endM) {
        this.endM = endM;
    }
}
