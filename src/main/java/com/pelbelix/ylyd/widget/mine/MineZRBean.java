/*
 * Holds the title, unit, value and color int for one cell of the responsibility grid. Getters turn
 * a null string into "", so readers never get null text, and titleColor is 0 until it is set.
 */
package com.pelbelix.ylyd.widget.mine;

import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class MineZRBean {
    private String title;
    private String unit;
    private String value;
    private int titleColor;

    public MineZRBean() {
    }

    /**
     * Arguments come in the order title, color, value, unit, which differs from the field order.
     */
    public MineZRBean(String title, int titleColor, String value, String unit) {
        this.title = title;
        this.titleColor = titleColor;
        this.value = value;
        this.unit = unit;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
