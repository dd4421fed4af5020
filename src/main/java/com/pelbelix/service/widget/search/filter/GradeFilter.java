/*
 * Builds a new filter list on each call. The list holds one TagFilterBean keyed "roadType" with
 * three TagChildBean options, ids 101 to 103, and each option repeats the same label in its last
 * two arguments.
 */
package com.pelbelix.service.widget.search.filter;

import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagChildBean;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TagFilterBean;

import java.util.ArrayList;
import java.util.List;

public class GradeFilter {
    public static List<FilterBean> createDefaultFilters() {
        List<FilterBean> list = new ArrayList<>();

        // 道路类型
        TagFilterBean dl = new TagFilterBean("roadType", "道路类型", null, null, null, null, false);
        List<TagChildBean> tagChildBeens = new ArrayList<>();
        tagChildBeens.add(new TagChildBean(101, null, "县道", "县道"));
        tagChildBeens.add(new TagChildBean(102, null, "乡道", "乡道"));
        tagChildBeens.add(new TagChildBean(103, null, "村道", "村道"));
        dl.setOptions(tagChildBeens);
        list.add(dl);


        return list;
    }


}
