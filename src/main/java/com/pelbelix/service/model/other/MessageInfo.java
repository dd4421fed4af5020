/*
 * Serializable holder for one message: sender name, event, title, value, end time and creation
 * time, all strings set by the constructor and changeable through setters.
 */
package com.pelbelix.service.model.other;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    private String sendName;
    private String event;
    private String title;
    private String value;
    private String endTime;
    private String createTime;

    /**
     * Arguments are taken in field order, so swapping two adjacent String arguments still compiles
     * but stores values in the wrong fields.
     */
    public MessageInfo(String sendName, String event, String title, String value, String endTime, String createTime) {
        this.sendName = sendName;
        this.event = event;
        this.title = title;
        this.value = value;
        this.endTime = endTime;
        this.createTime = createTime;
    }

    public String getCreateTime() {
        // Getters return the stored values unchanged, including null; the times stay as text and
        // are never parsed here.
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEvent() {
        return event;
    }

    public String getSendName() {
        return sendName;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
