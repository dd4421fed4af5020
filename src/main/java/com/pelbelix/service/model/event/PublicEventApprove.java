/*
 * Holds one record of a public event moving through an approval flow, as a plain serializable bean
 * that carries event, user, area and timing data between screens or requests. Each field has a
 * plain getter and setter and no logic links them, so fields can be set in any order. Most String
 * getters return an empty string in place of null, so callers can show or compare them without
 * null checks. The getters for openId and publicEventId are the two that hand back null as stored.
 */
package com.pelbelix.service.model.event;

import java.io.Serializable;

/**
 * Implements Serializable, so every field is written with the object; a new field must be a
 * serializable type or be marked transient.
 */
public class PublicEventApprove implements Serializable  {
        /**
         * Numeric ids and codes default to 0 when the data never sets them, so a value of 0 cannot
         * be told apart from "absent".
         */
        private int adminUserId;

        private String applyUserName;

        private String areaName;

        private int areaid;

        private int auditLevel;

        private int auditUserId;

        private String auditUserName;

        private int cityid;

        /**
         * Timestamps are kept as raw long values with no unit conversion in this class; a value of
         * 0 means the setter was never called.
         */
        private long createTime;

        private int currentUserAuthType;

        private String currentUserName;

        private long endTime;

        private int eventId;

        private int eventLevel;

        private String eventName;

        private int eventState;

        private String flowKey;

        private int handleCount;

        private int id;

        /**
         * Kept as an int rather than a boolean, so the meaning of each value is decided by the
         * code that reads it, not here.
         */
        private int isHandle;

        private String mapAxis;

        private int nextUserCount;

        private int nodeId;

        private String openId;

        private String picturePathAll;

        private int preUserAuthType;

        private int preUserId;

        private String publicEventId;

        private String rdPathName;

        private String reason;

        private int rightUserId;

        private int status;

        private String title;

        private int townid;

        private long updateTime;

        private int villageid;

        public int getAdminUserId() {
                return adminUserId;
        }

        public void setAdminUserId(int adminUserId) {
                this.adminUserId = adminUserId;
        }

        /**
         * Swaps null for an empty string; a caller that needs to detect "not set" cannot do so
         * through this getter.
         */
        public String getApplyUserName() {
                return applyUserName == null ? "" : applyUserName;
        }

        public void setApplyUserName(String applyUserName) {
                this.applyUserName = applyUserName;
        }

        public String getAreaName() {
                return areaName == null ? "" : areaName;
        }

        public void setAreaName(String areaName) {
                this.areaName = areaName;
        }

        public int getAreaid() {
                return areaid;
        }

        public void setAreaid(int areaid) {
                this.areaid = areaid;
        }

        public int getAuditLevel() {
                return auditLevel;
        }

        public void setAuditLevel(int auditLevel) {
                this.auditLevel = auditLevel;
        }

        public int getAuditUserId() {
                return auditUserId;
        }

        public void setAuditUserId(int auditUserId) {
                this.auditUserId = auditUserId;
        }

        public String getAuditUserName() {
                // Same null-to-empty rule as the other text getters, so a missing auditor name
                // shows as blank text.
                return auditUserName == null ? "" : auditUserName;
        }

        public void setAuditUserName(String auditUserName) {
                this.auditUserName = auditUserName;
        }

        public int getCityid() {
                return cityid;
        }

        public void setCityid(int cityid) {
                this.cityid = cityid;
        }

        public long getCreateTime() {
                return createTime;
        }

        public void setCreateTime(long createTime) {
                this.createTime = createTime;
        }

        public int getCurrentUserAuthType() {
                return currentUserAuthType;
        }

        public void setCurrentUserAuthType(int currentUserAuthType) {
                this.currentUserAuthType = currentUserAuthType;
        }

        public String getCurrentUserName() {
                return currentUserName == null ? "" : currentUserName;
        }

        public void setCurrentUserName(String currentUserName) {
                this.currentUserName = currentUserName;
        }

        public long getEndTime() {
                return endTime;
        }

        public void setEndTime(long endTime) {
                this.endTime = endTime;
        }

        public int getEventId() {
                return eventId;
        }

        public void setEventId(int eventId) {
                this.eventId = eventId;
        }

        public int getEventLevel() {
                return eventLevel;
        }

        public void setEventLevel(int eventLevel) {
                this.eventLevel = eventLevel;
        }

        public String getEventName() {
                return eventName == null ? "" : eventName;
        }

        public void setEventName(String eventName) {
                this.eventName = eventName;
        }

        public int getEventState() {
                return eventState;
        }

        public void setEventState(int eventState) {
                this.eventState = eventState;
        }

        /**
         * A missing flowKey comes back as an empty string, so a lookup keyed on it gets "" rather
         * than a null pointer.
         */
        public String getFlowKey() {
                return flowKey == null ? "" : flowKey;
        }

        public void setFlowKey(String flowKey) {
                this.flowKey = flowKey;
        }

        public int getHandleCount() {
                return handleCount;
        }

        public void setHandleCount(int handleCount) {
                this.handleCount = handleCount;
        }

        public int getId() {
                return id;
        }

        public void setId(int id) {
                this.id = id;
        }

        public int getIsHandle() {
                return isHandle;
        }

        public void setIsHandle(int isHandle) {
                this.isHandle = isHandle;
        }

        public String getMapAxis() {
                return mapAxis == null ? "" : mapAxis;
        }

        public void setMapAxis(String mapAxis) {
                this.mapAxis = mapAxis;
        }

        public int getNextUserCount() {
                return nextUserCount;
        }

        public void setNextUserCount(int nextUserCount) {
                this.nextUserCount = nextUserCount;
        }

        public int getNodeId() {
                return nodeId;
        }

        public void setNodeId(int nodeId) {
                this.nodeId = nodeId;
        }

        /**
         * Unlike most String getters here, returns the stored value unchanged, so the result can
         * be null and callers must check for it.
         */
        public String getOpenId() {
                return openId;
        }

        public void setOpenId(String openId) {
                this.openId = openId;
        }

        public String getPicturePathAll() {
                return picturePathAll == null ? "" : picturePathAll;
        }

        public void setPicturePathAll(String picturePathAll) {
                this.picturePathAll = picturePathAll;
        }

        public int getPreUserAuthType() {
                return preUserAuthType;
        }

        public void setPreUserAuthType(int preUserAuthType) {
                this.preUserAuthType = preUserAuthType;
        }

        public int getPreUserId() {
                return preUserId;
        }

        public void setPreUserId(int preUserId) {
                this.preUserId = preUserId;
        }

        /**
         * Also returns null when unset, even though the other id fields are ints that default to
         * 0.
         */
        public String getPublicEventId() {
                return publicEventId;
        }

        public void setPublicEventId(String publicEventId) {
                this.publicEventId = publicEventId;
        }

        /**
         * The null-to-empty rule also covers this field and the reason and title fields below.
         */
        public String getRdPathName() {
                return rdPathName == null ? "" : rdPathName;
        }

        public void setRdPathName(String rdPathName) {
                this.rdPathName = rdPathName;
        }

        public String getReason() {
                return reason == null ? "" : reason;
        }

        public void setReason(String reason) {
                this.reason = reason;
        }

        public int getRightUserId() {
                return rightUserId;
        }

        public void setRightUserId(int rightUserId) {
                this.rightUserId = rightUserId;
        }

        public int getStatus() {
                return status;
        }

        public void setStatus(int status) {
                this.status = status;
        }

        public String getTitle() {
                return title == null ? "" : title;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public int getTownid() {
                return townid;
        }

        public void setTownid(int townid) {
                this.townid = townid;
        }

        public long getUpdateTime() {
                return updateTime;
        }

        public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
        }

        public int getVillageid() {
                return villageid;
        }

        public void setVillageid(int villageid) {
                this.villageid = villageid;
        }
}
