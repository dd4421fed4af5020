/*
 * Carries the date, event id, event level, message and number of a push payload as a plain
 * serializable value.
 */
package com.pelbelix.service.model.push;

import java.io.Serializable;

public class ApproveExtrax implements Serializable {
    private String date;
    /**
     * eventId and eventLevel read as 0 when never set.
     */
    private int eventId;
    private int eventLevel;
    private String msg;
    private String number;

    public String getDate()

    {
        return date;
    }

    public int getEventId()

    {
        return eventId;
    }

    public int getEventLevel()

    {
        return eventLevel;
    }

    /**
     * Only the message falls back to an empty string when null; getDate and getNumber can still
     * return null.
     */
    public String getMsg()

    {
        if (msg == null) {

            return "";
        }
        return msg;
    }

    public String getNumber()

    {
        return number;
    }

    public void setDate(String date)

    {
        this.date = date;
    }

    public void setEventId(int eventId)

    {
        this.eventId = eventId;
    }

    public void setEventLevel(int eventLevel)

    {
        this.eventLevel = eventLevel;
    }

    public void setMsg(String msg)

    {
        this.msg = msg;
    }

    public void setNumber(String number)

    {
        this.number = number;
    }
}
