/*
 * Value object for one legend entry; LegendView passes color to ContextCompat.getColor, so it must
 * be a colour resource id, and a non-null icon is used as a drawable resource.
 */
package com.pelbelix.service.widget.legend;

/**
 * 地图图例的一项：名称、线条颜色资源，icon 为图标资源(不为空时显示图标而不是色块)。
 */
public class LegendBean {
    private String name;
    private int color;
    private Integer icon;

    public LegendBean(String name, int color, Integer icon) {
        this.name = name;
        this.color = color;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public Integer getIcon() {
        return icon;
    }
}
