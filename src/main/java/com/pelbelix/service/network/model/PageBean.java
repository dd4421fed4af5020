/*
 * Neither field has a setter, so getList returns null and getTotal zero until something fills
 * them; total counts all items, not just this page.
 */
package com.pelbelix.service.network.model;

import java.util.List;

/**
 * 分页数据：当前页的列表和总条数
 */
public class PageBean<T> {

    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
