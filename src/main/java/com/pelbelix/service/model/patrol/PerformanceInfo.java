/*
 * Holds one road section's patrol record, which may nest child sections, and sorts records so that
 * sections still pending inspection come first. A section is pending when the first entry of its
 * DocVoList is not flagged by isStatu and its inspected count is below its required count, and
 * isCompeled is the opposite test. addPosition writes each element's list index into positon, and
 * compare uses that index as its fallback order, so addPosition has to run before a sort. The
 * getters replace a null list with a new empty ArrayList and a null string with "".
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PerformanceInfo implements Serializable, Comparator<PerformanceInfo> {
    /**
     * Child sections of this section; when the field is null the getter hands back a new empty
     * list, so items added to that list are not stored here.
     */
    private List<PerformanceInfo> childSectionDocVOList;
    private int inspectTimes;
    private List<DocVoList> docVoList;
    private int pathStatu;
    private String rdPathCode;
    private String rdPathName;
    private String rdSectionCode;
    private int rdSectionId;
    private String roadStartEndName;
    private int roadDistance;
    /**
     * Index stamped by addPosition and used by compare to break ties; it stays 0 if addPosition
     * was never called.
     */
    private int positon;

    /**
     * Changes the given list in place and returns that same list; for [A, B, C] it sets A=0, B=1,
     * C=2.
     */
    public static List<PerformanceInfo> addPosition(List<PerformanceInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            PerformanceInfo performanceInfo = list.get(i);
            performanceInfo.setPositon(i);
        }
        return list;
    }

    public List<PerformanceInfo> getChildSectionDocVOList() {
        return childSectionDocVOList == null ? new ArrayList<>() : childSectionDocVOList;
    }

    public List<DocVoList> getDocVoList() {
        return docVoList == null ? new ArrayList<>() : docVoList;
    }

    /**
     * Sorts on the first DocVoList entry only: a pending section comes before any other, and two
     * pending sections go by inspected count, so 1 of 3 done sorts ahead of 2 of 3 done. Two
     * completed sections, or two with empty lists, keep their positon order. A completed section
     * sorts after one with an empty list, and a section with an empty list sorts after a pending
     * one but before a completed one.
     */
    @Override
    public int compare(PerformanceInfo info1, PerformanceInfo info2) {
        try {
            if (info1.getDocVoList() != null && !info1.getDocVoList().isEmpty()) {
                if (!info1.getDocVoList().get(0).isStatu() && info1.getDocVoList().get(0).getInspectedCount() < info1.getDocVoList().get(0).getInspectCount()) {
                    if (info2.getDocVoList() != null && !info2.getDocVoList().isEmpty() && !info2.getDocVoList().get(0).isStatu() && info2.getDocVoList().get(0).getInspectedCount() < info2.getDocVoList().get(0).getInspectCount()) {
                        // Between two pending sections, fewer inspections comes first. Ties fall
                        // back to positon.
                        int byCount = Integer.compare(info1.getDocVoList().get(0).getInspectedCount(), info2.getDocVoList().get(0).getInspectedCount());
                        if (byCount != 0) {
                            return byCount;
                        }
                        return Integer.compare(info1.getPositon(), info2.getPositon());
                    }
                    // info2 is either empty or not pending, so the pending info1 goes first.
                    return -1;
                }
                if (info2.getDocVoList() != null && !info2.getDocVoList().isEmpty()) {
                    if (!info2.getDocVoList().get(0).isStatu() && info2.getDocVoList().get(0).getInspectedCount() < info2.getDocVoList().get(0).getInspectCount()) {
                        return 1;
                    }
                    // Neither section is pending, so the original list order is kept.
                    return Integer.compare(info1.getPositon(), info2.getPositon());
                }
                // info2 has no entries and info1 is not pending, so info1 sorts after it.
                return 1;
            }
            // info1 has no entries at this point.
            if (info2.getDocVoList() != null && !info2.getDocVoList().isEmpty()) {
                if (!info2.getDocVoList().get(0).isStatu() && info2.getDocVoList().get(0).getInspectedCount() < info2.getDocVoList().get(0).getInspectCount()) {
                    return 1;
                }
                return -1;
            }
            // Both lists are empty, so the original order decides.
            return Integer.compare(info1.getPositon(), info2.getPositon());

        } catch (Exception ex) {
            // Any exception is printed and the pair is treated as info1 before info2.
            ex.printStackTrace();
            return -1;
        }
    }

    public int getInspectTimes() {
        return inspectTimes;
    }

    public int getPathStatu() {
        return pathStatu;
    }

    public int getPositon() {
        return positon;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    public String getRdSectionCode() {
        return rdSectionCode == null ? "" : rdSectionCode;
    }

    public int getRdSectionId() {
        return rdSectionId;
    }

    public int getRoadDistance() {
        return roadDistance;
    }

    public String getRoadStartEndName() {
        return roadStartEndName == null ? "" : roadStartEndName;
    }

    /**
     * Reads only the first DocVoList entry; because the getter turns a null list into an empty
     * one, calling this with no entries throws IndexOutOfBoundsException.
     */
    public boolean isCompeled() {
        return getDocVoList().get(0).isStatu() || getDocVoList().get(0).getInspectedCount() >= getDocVoList().get(0).getInspectCount();
    }

    /**
     * Returns this so calls can be chained, as the other fluent setters below do.
     */
    public PerformanceInfo setChildSectionDocVOList(List<PerformanceInfo> childSectionDocVOList) {
        this.childSectionDocVOList = childSectionDocVOList;
        return this;
    }

    public void setDocVoList(List<DocVoList> bean) {
        this.docVoList = bean;
    }

    public void setInspectTimes(int inspectTimes) {
        this.inspectTimes = inspectTimes;
    }

    public void setPathStatu(int pathStatu) {
        this.pathStatu = pathStatu;
    }

    public void setPositon(int position) {
        this.positon = position;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public PerformanceInfo setRdSectionCode(String rdSectionCode) {
        this.rdSectionCode = rdSectionCode;
        return this;
    }

    public PerformanceInfo setRdSectionId(int rdSectionId) {
        this.rdSectionId = rdSectionId;
        return this;
    }

    public PerformanceInfo setRoadDistance(int roadDistance) {
        this.roadDistance = roadDistance;
        return this;
    }

    public PerformanceInfo setRoadStartEndName(String roadStartEndName) {
        this.roadStartEndName = roadStartEndName;
        return this;
    }
}
