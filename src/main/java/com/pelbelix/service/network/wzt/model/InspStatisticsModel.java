/*
 * Holds a status code, a description and one statistics payload of six int counters: an event
 * size, weekly and monthly distance and times counts, and a monthly inspection duration. The code
 * and desc overrides pass straight through to the inherited fields. Every counter is a primitive
 * int, so an unset value reads as 0 rather than null. getData returns null until setData is
 * called.
 */
package com.pelbelix.service.network.wzt.model;

public class InspStatisticsModel extends BaseModel {

    private DataBean data;


    @Override
    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public Object getDesc() {
        return desc;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public void setDesc(Object desc) {
        this.desc = desc;
    }

    /**
     * All counters are independent fields; nothing here derives one from another or checks that
     * the week values stay below the month values.
     */
    public static class DataBean {

        private int eventSize;
        private int monthDistanceCount;
        //本月巡查时长
        private int monthInspectDuration;
        private int monthTimesCount;
        private int weekDistanceCount;
        private int weekTimesCount;

        public int getEventSize() {
            return eventSize;
        }

        public int getMonthDistanceCount() {
            return monthDistanceCount;
        }

        public int getMonthInspectDuration() {
            return monthInspectDuration;
        }

        public int getMonthTimesCount() {
            return monthTimesCount;
        }

        public int getWeekDistanceCount() {
            return weekDistanceCount;
        }

        public int getWeekTimesCount() {
            return weekTimesCount;
        }

        public void setEventSize(int eventSize) {
            this.eventSize = eventSize;
        }

        public void setMonthDistanceCount(int monthDistanceCount) {
            this.monthDistanceCount = monthDistanceCount;
        }

        public void setMonthInspectDuration(int monthInspectDuration) {
            this.monthInspectDuration = monthInspectDuration;
        }

        public void setMonthTimesCount(int monthTimesCount) {
            this.monthTimesCount = monthTimesCount;
        }

        public void setWeekDistanceCount(int weekDistanceCount) {
            this.weekDistanceCount = weekDistanceCount;
        }

        public void setWeekTimesCount(int weekTimesCount) {
            this.weekTimesCount = weekTimesCount;
        }
    }
}
