/*
 * Builds the search filters for the bridge/tunnel overview. When filtering is enabled, that is one
 * tag filter named "QDZT" with a patrolled option (value 1) and a not-patrolled option (value 0).
 */
package com.pelbelix.archive.base.utils;

import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagChildBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 桥隧概览通用
 */
public class HighwayCommonUtil {


    /**
     * 构建检查状态过滤项
     */
    public static List<FilterBean> buildFilterList(boolean filterEnabled) {
        // When filtering is disabled the list is empty, so the search view gets no filter items.
        List<FilterBean> filterBeans = new ArrayList<>();
        if (filterEnabled) filterBeans.add(buildStatusFilter());
        return filterBeans;
    }


    public static FilterBean buildStatusFilter() {
        // BaseOverviewActivity finds this filter by the name "QDZT" and reads its selected value
        // as an Integer.
        TagFilterBean statusFilter = new TagFilterBean("QDZT", "状态", null, null, null, null, false);
        List<TagChildBean> options = new ArrayList<>();
        options.add(new TagChildBean(Integer.valueOf(1), null, "已巡查", "已巡查"));
        options.add(new TagChildBean(Integer.valueOf(0), null, "未巡查", "未巡查"));
        statusFilter.setOptions(options);
        return statusFilter;
    }
}
