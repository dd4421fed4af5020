/*
 * Holds a statistics response whose payload has three int counts, several Object-typed name and
 * path fields, and a list of named event counts. Code and desc are not overridden here, so their
 * accessors come from BaseModel as is. getlistChildEmpty scans the event list to tell callers
 * whether it holds any nonzero count.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;
import java.util.List;

public class StatisticsOneModel extends BaseModel implements Serializable {
    /**
     * Null until setData is called; getData does not substitute a default.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;

    }

    public static class DataBean {

        private int cCount;

        /**
         * Typed Object rather than String, so callers must cast it or call toString to read it as
         * text; the same holds for the path and town fields.
         */
        private Object displayName;

        private int fiCount;
        private Object rdPathCode;
        private Object rdPathName;
        private int sCount;
        /**
         * towmName and townName are separate fields with separate accessors, so setting one leaves
         * the other untouched.
         */
        private Object towmName;
        private Object townName;
        private List<ListBean> list;

        /**
         * 列表为空或所有事件数都为0时返回true
         */
        public boolean getlistChildEmpty() {
            // A null list counts as empty; an empty list also ends as true because the loop below
            // never runs.
            if (getList() == null) {
                return true;
            }

            // Stops at the first nonzero count: for counts [0, 3, 0] it returns false on the
            // second entry, and for [0, 0] it falls through to true; a negative count is nonzero
            // and also gives false.
            for (ListBean listBean : getList()) {
                if (listBean.getEventCount() != 0) {
                    return false;
                }
            }
            return true;
        }

        public int getCCount() {
            return cCount;
        }

        public Object getDisplayName() {
            return displayName;
        }

        public int getFiCount() {
            return fiCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public Object getRdPathCode() {
            return rdPathCode;
        }

        public Object getRdPathName() {
            return rdPathName;
        }

        public int getSCount() {
            return sCount;
        }

        public Object getTowmName() {
            return towmName;
        }

        public Object getTownName() {
            return townName;
        }

        public void setCCount(int cCount) {
            this.cCount = cCount;
        }

        public void setDisplayName(Object displayName) {
            this.displayName = displayName;
        }

        public void setFiCount(int fiCount) {
            this.fiCount = fiCount;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setRdPathCode(Object rdPathCode) {
            this.rdPathCode = rdPathCode;
        }

        public void setRdPathName(Object rdPathName) {
            this.rdPathName = rdPathName;
        }

        public void setSCount(int sCount) {
            this.sCount = sCount;
        }

        public void setTowmName(Object towmName) {
            this.towmName = towmName;
        }

        public void setTownName(Object townName) {
            this.townName = townName;
        }

        /**
         * Has only a two-argument constructor and no no-argument one, so each entry must be
         * created with its name and count.
         */
        public static class ListBean {

            private int eventCount;
            private String eventName;

            public ListBean(String eventName, int eventCount) {
                this.eventName = eventName;
                this.eventCount = eventCount;
            }

            public int getEventCount() {
                return eventCount;
            }

            public String getEventName() {
                return eventName;
            }

            public void setEventCount(int eventCount) {
                this.eventCount = eventCount;
            }

            public void setEventName(String eventName) {
                this.eventName = eventName;
            }
        }
    }

}
