/*
 * Bridge message made of a type string, a text message and an arbitrary data payload, held in
 * plain fields with getters and setters. The string getters return "" in place of null, so callers
 * can compare type without a null check, while getData can still return null.
 */
package com.pelbelix.service.dsbridge.model;

import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class JSMessage
{
    private String type;
    private String mesg;
    private Object data;
    
    public JSMessage()
    {
    }
    
    /**
     * Leaves mesg null, which getMesg then reports as "".
     */
    public JSMessage(String type, Object data)
    {
        this.type = type;
        this.data = data;
    }
    
    public JSMessage(String type, String mesg, Object data)
    {
        this.type = type;
        this.mesg = mesg;
        this.data = data;
    }
    
    public Object getData()
    {
        return this.data;
    }
    
    public String getMesg()
    {
        return (this.mesg == null) ? "" : this.mesg;
    }
    
    public String getType()
    {
        return (this.type == null) ? "" : this.type;
    }
    
    public void setData(Object data)
    {
        this.data = data;
    }
    
    public void setMesg(String mesg)
    {
        this.mesg = mesg;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
}
