/*
 * Builds the tag filter definitions for the allotment list screens and turns the integer codes on
 * list rows into display decisions. buildFilterList returns three filters in a fixed order:
 * technical condition rating, dangerous bridge, and assignment status. buildAssignFilterList
 * returns only the assignment filter. The adapters call isDanger and assignStatusColor while
 * binding each row.
 */
package com.pelbelix.patrol.patrol.ui.allot;

import com.pelbelix.patrol.R;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagChildBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分配页面共用工具
 */
public class AllotUtils {

    /**
     * Each builder is called anew, so the two list methods never share a filter or option
     * instance.
     */
    public static List<FilterBean> buildFilterList() {
        List<FilterBean> filterList = new ArrayList<>();
        filterList.add(buildTechStatusFilter());
        filterList.add(buildDangerFilter());
        filterList.add(buildAssignFilter());
        return filterList;
    }

    public static List<FilterBean> buildAssignFilterList() {
        List<FilterBean> filterList = new ArrayList<>();
        filterList.add(buildAssignFilter());
        return filterList;
    }

    public static FilterBean buildTechStatusFilter() {
        TagFilterBean filterBean = new TagFilterBean("JSZKPD", "技术状况评定", null, null, null, null, false);
        List<TagChildBean> options = new ArrayList<>();
        options.add(new TagChildBean(1, null, "一类", "一类"));
        options.add(new TagChildBean(2, null, "二类", "二类"));
        options.add(new TagChildBean(3, null, "三类", "三类"));
        options.add(new TagChildBean(4, null, "四类", "四类"));
        options.add(new TagChildBean(5, null, "五类", "五类"));
        filterBean.setOptions(options);
        return filterBean;
    }

    /**
     * The option ids put "是" (yes) at 2 and "否" (no) at 1, the same 2 that isDanger treats as
     * dangerous.
     */
    public static FilterBean buildDangerFilter() {
        TagFilterBean filterBean = new TagFilterBean("SFWQ", "是否危桥", null, null, null, null, false);
        List<TagChildBean> options = new ArrayList<>();
        options.add(new TagChildBean(2, null, "是", "是", "危桥"));
        options.add(new TagChildBean(1, null, "否", "否", "不是危桥"));
        filterBean.setOptions(options);
        return filterBean;
    }

    /**
     * Option ids 1 ("已分配", assigned) and 2 ("未分配", not assigned) are the same numbers that
     * assignStatusColor branches on.
     */
    public static FilterBean buildAssignFilter() {
        TagFilterBean filterBean = new TagFilterBean("FPQK", "分配情况", null, null, null, null, false);
        List<TagChildBean> options = new ArrayList<>();
        options.add(new TagChildBean(1, null, "已分配", "已分配"));
        options.add(new TagChildBean(2, null, "未分配", "未分配"));
        filterBean.setOptions(options);
        return filterBean;
    }

    /**
     * A null check comes before unboxing, so a missing code gives false. For example, null gives
     * false, 1 gives false and 2 gives true.
     */
    public static boolean isDanger(Integer code) {
        return code != null && code.intValue() == 2;
    }

    /**
     * Returns a color resource id, not a resolved color, and callers pass it through
     * CommonUtils.getColor. For example, null gives transparent, 1 gives color_00A25B, and 2 or
     * any other value, such as 0 or 3, falls through to color_ED4837.
     */
    public static int assignStatusColor(Integer code) {
        if (code == null) {
            return R.color.transparent;
        }
        int value = code.intValue();
        if (value == 1) {
            return R.color.color_00A25B;
        }
        if (value == 2) {
            return R.color.color_ED4837;
        }
        return R.color.color_ED4837;
    }
}
