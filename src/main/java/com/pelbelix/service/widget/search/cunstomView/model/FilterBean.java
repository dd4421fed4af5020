/*
 * Contract shared by filter beans: chips to show, selection state, chosen value, name, deselect
 * and reset.
 */
package com.pelbelix.service.widget.search.cunstomView.model;

import java.util.List;

public interface FilterBean {
    List<FlowBean> toFlowBeans();
    boolean hasSelection();
    boolean allowsMultiple();
    String getName();
    Object getSelectedValue();

    void deselect(String value);

    void reset();
}
