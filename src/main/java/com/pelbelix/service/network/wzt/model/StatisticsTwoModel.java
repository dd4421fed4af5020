/*
 * Holds a status code, a description and one payload of seven int inspection counters: the road
 * section total, the yearly ougthInsectCount, factInspectCount, and weekly and monthly times and
 * distance. The code and desc overrides read and write the inherited fields unchanged. Every
 * counter is a primitive int, so an unset counter reads as 0. getData returns null until setData
 * is called.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;

public class StatisticsTwoModel extends BaseModel implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public Object getDesc() {
        return desc;
    }

    @Override
    public void setDesc(Object desc) {
        this.desc = desc;
    }

    /**
     * Counters are stored independently; nothing here computes a rate from ougthInsectCount and
     * factInspectCount or checks week totals against month totals. The distances are whole ints,
     * so with the kilometre unit noted on the fields, any fractional part must be dropped before
     * setting.
     */
    public static class DataBean {

        /**
         * Sits alongside ougthInsectCount but carries no unit comment; it is a plain int, and no
         * link to the yearly total is enforced.
         */
        private int factInspectCount;
        private int monthDistanceCount;//本月巡查里程（km）
        private int monthTimesCount;//本月巡查次数（次）
        private int ougthInsectCount;//年度应巡总次数
        private int rdSectionCount;//路段总数
        private int weekDistanceCount;//本周巡查里程（km）
        private int weekTimesCount;//本周巡查次数

        public int getFactInspectCount() {
            return factInspectCount;
        }

        public int getMonthDistanceCount() {
            return monthDistanceCount;
        }

        public int getMonthTimesCount() {
            return monthTimesCount;
        }

        public int getOugthInsectCount() {
            return ougthInsectCount;
        }

        public int getRdSectionCount() {
            return rdSectionCount;
        }

        public int getWeekDistanceCount() {
            return weekDistanceCount;
        }

        public int getWeekTimesCount() {
            return weekTimesCount;
        }

        public void setFactInspectCount(int factInspectCount) {
            this.factInspectCount = factInspectCount;
        }

        public void setMonthDistanceCount(int monthDistanceCount) {
            this.monthDistanceCount = monthDistanceCount;
        }

        public void setMonthTimesCount(int monthTimesCount) {
            this.monthTimesCount = monthTimesCount;
        }

        public void setOugthInsectCount(int ougthInsectCount) {
            this.ougthInsectCount = ougthInsectCount;
        }

        public void setRdSectionCount(int rdSectionCount) {
            this.rdSectionCount = rdSectionCount;
        }

        public void setWeekDistanceCount(int weekDistanceCount) {
            this.weekDistanceCount = weekDistanceCount;
        }

        public void setWeekTimesCount(int weekTimesCount) {
            this.weekTimesCount = weekTimesCount;
        }
    }
}
