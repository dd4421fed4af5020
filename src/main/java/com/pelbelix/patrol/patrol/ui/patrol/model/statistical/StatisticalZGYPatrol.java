/*
 * Holds one account's monthly patrol performance summary: task and inspected counts, distance,
 * duration, a completion rate and an assignment state. Numeric fields are primitive ints, so they
 * read as 0 when never set, unlike the nullable assignStatus. The per-item detail arrives as a
 * JSON string in inspectMonthDoc. It is parsed only when getInspectMonthDocListBean is called, and
 * each call builds a new list.
 */
package com.pelbelix.patrol.patrol.ui.patrol.model.statistical;

import com.pelbelix.service.model.patrol.PerformanceGroup;
import com.pelbelix.service.model.patrol.PerformanceInfo;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NotProguard
public class StatisticalZGYPatrol implements Serializable {

    private int id;

    private String displayName; //アカウント

    private int taskCount; //タスク数
    private int inspectedCount;//処理済み

    private int inspectDistance; //有効公里
    private int duration;//有効時長
    private int areaid;

    private String yearmonth;
    private String inspectMonthDoc;//詳細

    private int adminUserId;
    private int manageDistance;

    private String completeRate;// 完成率
    private  Integer assignStatus;

    /**
     * Treats a missing assignStatus as assigned: null or 2 gives true, and any other value gives
     * false. The null test must come first, because comparing the boxed value with 2 unboxes it
     * and would throw on null.
     */
    public boolean isAssign() {
        return getAssignStatus() == null || getAssignStatus() == 2;
    }
    private int statu;
   private PerformanceGroup roadInspectDocMap;



    /**
     * Parses inspectMonthDoc as a JSON object whose values are themselves JSON strings, producing
     * one PerformanceInfo per entry in the map's iteration order. A null or empty document returns
     * an empty list without any parsing.
     */
    public List<PerformanceInfo> getInspectMonthDocListBean() {
        List<PerformanceInfo> list = new ArrayList<>();
        if(getInspectMonthDoc().isEmpty())return list;
        Map<String, Object> map =  GsonUtil.jsonToNestedMap(getInspectMonthDoc(), false);
        for (Map.Entry<String, Object> next : map.entrySet()) {
            // An entry whose value is not a String, or that fails to parse, is logged and skipped,
            // so one bad entry does not drop the others.
            try {
                list.add(GsonUtil.fromJson((String)next.getValue(), PerformanceInfo.class));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    /**
     * Unlike the other String getters in this class, this one can return null.
     */
    public String getDisplayName() {
        return displayName;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getInspectedCount() {
        return inspectedCount;
    }

    public int getInspectDistance() {
        return inspectDistance;
    }

    public int getDuration() {
        return duration;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getYearmonth() {
        return yearmonth;
    }


    public int getAdminUserId() {
        return adminUserId;
    }

    public int getManageDistance() {
        return manageDistance;
    }

    /**
     * Null becomes an empty string, and getInspectMonthDocListBean depends on that for its isEmpty
     * check.
     */
    public String getInspectMonthDoc() {
        return inspectMonthDoc == null ? "" : inspectMonthDoc;
    }

    /**
     * The rate is kept as text rather than a number, and null reads as "".
     */
    public String getCompleteRate() {
        return completeRate == null ? "" : completeRate;
    }

    public int getStatu() {
        return statu;
    }

    public PerformanceGroup getRoadInspectDocMap() {
        return roadInspectDocMap;
    }

    public Integer getAssignStatus() {
        return assignStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setInspectedCount(int inspectedCount) {
        this.inspectedCount = inspectedCount;
    }

    public void setInspectDistance(int inspectDistance) {
        this.inspectDistance = inspectDistance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setYearmonth(String yearmonth) {
        this.yearmonth = yearmonth;
    }

    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public void setManageDistance(int manageDistance) {
        this.manageDistance = manageDistance;
    }

    public void setInspectMonthDoc(String inspectMonthDoc) {
        this.inspectMonthDoc = inspectMonthDoc;
    }

    public void setCompleteRate(String completeRate) {
        this.completeRate = completeRate;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public void setAssignStatus(Integer assignStatus) {
        this.assignStatus = assignStatus;
    }
    public void setRoadInspectDocMap(PerformanceGroup roadInspectDocMap) {
        this.roadInspectDocMap = roadInspectDocMap;
    }

}
