/*
 * Groups one user type, given as a numeric code and a name, with its list of contacts. The
 * constructor and setter store the caller's list reference, not a copy, so later edits to that
 * list show through getContactList.
 */
package com.pelbelix.service.model.contact;

import java.util.List;

public class UserTypeContact {

    private int userTypeCode;
    private String userTypeName;
    /**
     * Stays null when the no-argument constructor is used, until setContactList is called.
     */
    private List<Contact> contactList;

    public UserTypeContact() {
    }

    public UserTypeContact(int userTypeCode, String userTypeName, List<Contact> contactList) {
        this.userTypeCode = userTypeCode;
        this.userTypeName = userTypeName;
        this.contactList = contactList;
    }


    public List<Contact> getContactList() {
        return contactList;
    }

    public int getUserTypeCode() {
        return userTypeCode;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    public void setUserTypeCode(int userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }
}
