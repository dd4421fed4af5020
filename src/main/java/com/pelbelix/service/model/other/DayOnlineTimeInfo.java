/*
 * Pairs a daily online-hours value with the date it was reported, both kept as strings, and makes
 * entries sortable by that date.
 */
package com.pelbelix.service.model.other;

import androidx.annotation.NonNull;

import com.pelbelix.service.utils.DateTimeUtil;

import java.io.Serializable;

/**
 * 一天的在线时间
 *
 */
public class DayOnlineTimeInfo implements Serializable,Comparable<DayOnlineTimeInfo> {

    /**
     * 当前在线时长
     */
    private String dailyOnlineHours;
    /**
     * 当前时间
     */
    private String reportDailyTime;

    public DayOnlineTimeInfo(String dailyOnlineHours, String reportDailyTime) {
        this.dailyOnlineHours = dailyOnlineHours;
        this.reportDailyTime = reportDailyTime;
    }

    public String getDailyOnlineHours() {
        return dailyOnlineHours;
    }

    public void setDailyOnlineHours(String dailyOnlineHours) {
        this.dailyOnlineHours = dailyOnlineHours;
    }

    public String getReportDailyTime() {
        return reportDailyTime;
    }

    public void setReportDailyTime(String reportDailyTime) {
        this.reportDailyTime = reportDailyTime;
    }

    @Override
    public int compareTo(@NonNull DayOnlineTimeInfo now) {
        //this 比 now晚则正数  升序排序
        return Long.compare(DateTimeUtil.parseDefaultMillis(reportDailyTime),
                DateTimeUtil.parseDefaultMillis((now.getReportDailyTime())));
    }
}
