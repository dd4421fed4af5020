/*
 * Describes one event type with a code, a name and an Integer status that drives isSelect and
 * isHidden.
 */
package com.pelbelix.service.model.event;

public class EventPatrolType {

    private String eventTypeCode;
    private String name;
    private Integer status;   // 1 表示选中，3表示隐藏此类型

    public String getEventTypeCode() {
        return eventTypeCode == null? "": eventTypeCode;
    }

    public String getName() {
        return name == null? "": name;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The null check comes first because comparing the Integer with 3 unboxes it, which would
     * throw on null; a null status is neither hidden nor selected.
     */
    public boolean isHidden(){
        return getStatus() != null && getStatus() == 3;
    }

    public boolean isSelect(){
        return getStatus() != null && getStatus() == 1;
    }

    public void setEventTypeCode(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
