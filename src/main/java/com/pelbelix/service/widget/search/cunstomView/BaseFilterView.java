/*
 * Contract for the popup's filter views: FilterPop calls reset and routes applyValue to views by
 * getFilterKey.
 */
package com.pelbelix.service.widget.search.cunstomView;

/**
 * 筛选view
 */
public interface BaseFilterView<T> {
    /**
     * 重置数据
     */
    void reset();

    /**
     * 应用外部传入的筛选值
     */
    void applyValue(String value);

    String getFilterKey();

    /**
     * 把当前选择写入筛选项并返回
     */
    T getFliter();

}
