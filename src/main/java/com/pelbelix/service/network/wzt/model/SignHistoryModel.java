/*
 * Holds a status code, a description and a list of sign records, each with an id, an area id, the
 * signing admin user id and two long time values. The code and desc overrides read and write the
 * inherited fields unchanged. getData returns the stored list, which stays null until setData is
 * called.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;
import java.util.List;

public class SignHistoryModel extends BaseModel implements Serializable {

    private List<DataBean> data;

    @Override
    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public void setDesc(Object desc) {
        this.desc = desc;
    }

    /**
     * One record; no field is validated, and unset fields read as 0 because all of them are
     * primitives.
     */
    public static class DataBean {

        private int areaid;
        private long createTime;
        private int id;
        private int signAdminUserId;
        /**
         * Held as long like createTime; nothing here relates the two values or orders records by
         * them.
         */
        private long signTime;

        public int getAreaid() {
            return areaid;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public int getSignAdminUserId() {
            return signAdminUserId;
        }

        public long getSignTime() {
            return signTime;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSignAdminUserId(int signAdminUserId) {
            this.signAdminUserId = signAdminUserId;
        }

        public void setSignTime(long signTime) {
            this.signTime = signTime;
        }
    }
}
