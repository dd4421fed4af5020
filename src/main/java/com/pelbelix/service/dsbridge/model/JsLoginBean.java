/*
 * Plain holder for a router path, a base URL and untyped login data, filled through the
 * no-argument constructor and setters. getBaseURL and getRouterPath return "" in place of null,
 * while getLoginData returns the stored object as is, possibly null.
 */
package com.pelbelix.service.dsbridge.model;

import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class JsLoginBean
{
    private String routerPath;
    private String baseURL;
    private Object loginData;
    
    public JsLoginBean()
    {
    }
    
    public String getBaseURL()
    {
        return (this.baseURL == null) ? "" : this.baseURL;
    }
    
    public Object getLoginData()
    {
        return this.loginData;
    }
    
    public String getRouterPath()
    {
        return (this.routerPath == null) ? "" : this.routerPath;
    }
    
    public void setBaseURL(String baseURL)
    {
        this.baseURL = baseURL;
    }
    
    public void setLoginData(Object loginData)
    {
        this.loginData = loginData;
    }
    
    public void setRouterPath(String routerPath)
    {
        this.routerPath = routerPath;
    }
}
