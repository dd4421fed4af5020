/*
 * Holds one road section's latest patrol time for the current month, a recommended patrol time and
 * whether a patrol is recommended. It is a Serializable holder with no logic beyond getters that
 * return an empty string for null text and setters that return this, so a record can be built in
 * one chain.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;

public class PatrolRoadLast implements Serializable {
    private String sectionCode; // 路段code
    private String currentMonthLastInspectTime; // 本月最后巡查时间
    private String recommendedInspectTime; // 推荐巡查时间
    private boolean isRecommendedInspect; // 是否推荐巡查

    public String getCurrentMonthLastInspectTime() {
        return currentMonthLastInspectTime == null ? "" : currentMonthLastInspectTime;
    }

    public String getRecommendedInspectTime() {
        return recommendedInspectTime == null ? "" : recommendedInspectTime;
    }

    public String getSectionCode() {
        return sectionCode == null ? "" : sectionCode;
    }

    public boolean isRecommendedInspect() {
        return isRecommendedInspect;
    }

    public PatrolRoadLast setCurrentMonthLastInspectTime(String currentMonthLastInspectTime) {
        this.currentMonthLastInspectTime = currentMonthLastInspectTime;
        return this;
    }

    /**
     * The setter is named setRecommendedInspect but writes the isRecommendedInspect field, which
     * isRecommendedInspect reads back.
     */
    public PatrolRoadLast setRecommendedInspect(boolean recommendedInspect) {
        isRecommendedInspect = recommendedInspect;
        return this;
    }

    public PatrolRoadLast setRecommendedInspectTime(String recommendedInspectTime) {
        this.recommendedInspectTime = recommendedInspectTime;
        return this;
    }

    public PatrolRoadLast setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
        return this;
    }
}
