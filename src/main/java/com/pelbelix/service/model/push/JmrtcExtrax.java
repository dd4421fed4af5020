/*
 * Wraps a push payload with an admin user, a message and a video status, where the two strings
 * read back as empty instead of null.
 */
package com.pelbelix.service.model.push;

import com.pelbelix.service.model.contact.AdminUserVOS;

import java.io.Serializable;

public class JmrtcExtrax implements Serializable {
    private AdminUserVOS adminUser;
    private String msg;
    private String videoStatus;

    /**
     * Unlike the string getters, this returns null if no admin user was set.
     */
    public AdminUserVOS getAdminUser()

    {
        return adminUser;
    }

    public String getMsg()

    {
        if (msg == null) {

            return "";
        }
        return msg;
    }

    public String getVideoStatus()

    {
        if (videoStatus == null) {

            return "";
        }
        return videoStatus;
    }

    public void setAdminUser(AdminUserVOS adminUser)

    {
        this.adminUser = adminUser;
    }

    public void setMsg(String msg)

    {
        this.msg = msg;
    }

    public void setVideoStatus(String videoStatus)

    {
        this.videoStatus = videoStatus;
    }
}
