/*
 * Pairs a list of admin users with a list of mail groups, and each getter returns a new empty list
 * when its field is null.
 */
package com.pelbelix.service.model.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactGroupInfo implements Serializable {

    private List<AdminUserVOS> adminUserVOS;

    private List<MailGroupBackParams> mailGroupBackParams;

    /**
     * The empty list is not stored, so items added to it while the field is null are lost.
     */
    public List<AdminUserVOS> getAdminUserVOS() {
        return adminUserVOS == null ? new ArrayList<>() : adminUserVOS;
    }

    public void setAdminUserVOS(List<AdminUserVOS> adminUserVOS) {
        this.adminUserVOS = adminUserVOS;
    }

    public List<MailGroupBackParams> getMailGroupBackParams() {
        return mailGroupBackParams == null ? new ArrayList<>() : mailGroupBackParams;
    }

    public void setMailGroupBackParams(List<MailGroupBackParams> mailGroupBackParams) {
        this.mailGroupBackParams = mailGroupBackParams;
    }
}
