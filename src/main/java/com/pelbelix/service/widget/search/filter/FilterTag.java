/*
 * Serializable name/value pair, set only through the two-argument constructor and read through its
 * getters.
 */
package com.pelbelix.service.widget.search.filter;

import java.io.Serializable;

/**
 * 筛选器标签配置模型
 */
public class FilterTag implements Serializable {
    private String value;
    private String name;

    public FilterTag() {
    }

    public FilterTag(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }


    public String getName() {
        return name;
    }
}
