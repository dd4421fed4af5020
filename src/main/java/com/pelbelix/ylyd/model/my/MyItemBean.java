/*
 * Holds the data for one entry in a list of items: an icon resource id, a name and remark text,
 * two layout flags, and an optional target given as either an Intent or a Function. The several
 * constructors cover different combinations of these values. Most setters return this so that
 * calls can be chained. getName and getRemark return "" in place of null, so callers can show the
 * text without checking it first.
 */
package com.pelbelix.ylyd.model.my;

import android.content.Intent;

import com.pelbelix.service.model.menu.Function;

public class MyItemBean {

    private int icon;
    private String name;
    private String remark;
    private boolean isMarginTop;
    /**
     * None of the constructors sets both intent and function, so an item built only through a
     * constructor carries at most one of them until a setter adds the other.
     */
    private Intent intent;

    public boolean isCancelUnderscore() {
        return isCancelUnderscore;
    }

    public MyItemBean setCancelUnderscore(boolean cancelUnderscore) {
        isCancelUnderscore = cancelUnderscore;
        return this;
    }

    /**
     * Declared after its accessors but still an ordinary field; it stays false whenever a
     * constructor without the isCancelUnderscore parameter is used.
     */
    private boolean isCancelUnderscore;

    private Function function;

    /**
     * Leaves both intent and function null and isCancelUnderscore false.
     */
    public MyItemBean(int icon, String name, String remark, boolean isMarginTop) {
        this.icon = icon;
        this.name = name;
        this.remark = remark;
        this.isMarginTop = isMarginTop;
    }

    public MyItemBean(int icon, String name, String remark, Intent intent,boolean isMarginTop) {
        this.icon = icon;
        this.name = name;
        this.remark = remark;
        this.intent = intent;
        this.isMarginTop = isMarginTop;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be used in a chain.
     */
    public void setFunction(Function function) {
        this.function = function;
    }

    public MyItemBean(int icon, String name, String remark, Function function, boolean isMarginTop) {
        this.icon = icon;
        this.name = name;
        this.remark = remark;
        this.function = function;
        this.isMarginTop = isMarginTop;
    }

    public MyItemBean(int icon, String name, String remark, Intent intent, boolean isMarginTop, boolean isCancelUnderscore) {
        this.icon = icon;
        this.name = name;
        this.remark = remark;
        this.intent = intent;
        this.isMarginTop = isMarginTop;
        this.isCancelUnderscore = isCancelUnderscore;
    }

    public MyItemBean(int icon, String name, String remark, Function function, boolean isMarginTop, boolean isCancelUnderscore) {
        this.icon = icon;
        this.name = name;
        this.remark = remark;
        this.isMarginTop = isMarginTop;
        this.isCancelUnderscore = isCancelUnderscore;
        this.function = function;
    }

    public MyItemBean(int icon, String name, String remark, boolean isMarginTop, boolean isCancelUnderscore) {
        this.icon = icon;
        this.name = name;
        this.remark = remark;
        this.isMarginTop = isMarginTop;
        this.isCancelUnderscore = isCancelUnderscore;
    }

    public Function getFunction() {
        return function;
    }

    public Intent getIntent() {
        return intent;
    }

    public MyItemBean setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public MyItemBean setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public MyItemBean setName(String name) {
        this.name = name;
        return this;
    }

    public MyItemBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public MyItemBean setMarginTop(boolean marginTop) {
        isMarginTop = marginTop;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Maps a null name to "", so a bean built with a null name still yields a usable string.
     */
    public String getName() {
        if(name == null){
            return "";
        }
        return name;
    }

    public String getRemark() {
        if(remark == null){
            return "";
        }
        return remark;
    }

    public boolean isMarginTop() {
        return isMarginTop;
    }
}
