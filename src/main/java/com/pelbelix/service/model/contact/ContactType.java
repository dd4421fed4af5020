/*
 * Wraps one contact list row as an int type tag plus an admin user and a mail group reference.
 * There is no no-arg constructor, so every instance is built with all three values.
 */
package com.pelbelix.service.model.contact;

import java.io.Serializable;

public class ContactType implements Serializable {
    private int contactType;

    private AdminUserVOS adminUserVOS;

    private MailGroupBackParams mailGroupBackParams;

    public ContactType(int contactType, AdminUserVOS adminUserVOS, MailGroupBackParams mailGroupBackParams) {
        this.contactType = contactType;
        this.adminUserVOS = adminUserVOS;
        this.mailGroupBackParams = mailGroupBackParams;
    }

    /**
     * Nothing in this class ties the tag to which of the two references is non-null.
     */
    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public AdminUserVOS getAdminUserVOS() {
        return adminUserVOS;
    }

    public void setAdminUserVOS(AdminUserVOS adminUserVOS) {
        this.adminUserVOS = adminUserVOS;
    }

    public MailGroupBackParams getMailGroupBackParams() {
        return mailGroupBackParams;
    }

    public void setMailGroupBackParams(MailGroupBackParams mailGroupBackParams) {
        this.mailGroupBackParams = mailGroupBackParams;
    }

}
