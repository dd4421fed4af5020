/*
 * Holds one mail group together with the ContactType entries listed under it.
 */
package com.pelbelix.service.model.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactGroupInfoList implements Serializable {

    private MailGroupBackParams mailGroupBackParams;

    private List<ContactType> list;

    public ContactGroupInfoList() {
    }

    /**
     * Stores the given list reference directly, whereas setList copies the elements.
     */
    public ContactGroupInfoList(MailGroupBackParams mailGroupBackParams, List<ContactType> list) {
        this.mailGroupBackParams = mailGroupBackParams;
        this.list = list;
    }


    public List<ContactType> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Copies the elements into this object's own list, so later changes to the argument do not
     * show here. The argument must not be null, because addAll throws on null.
     */
    public void setList(List<ContactType> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(list);
    }

    public MailGroupBackParams getMailGroupBackParams() {
        return mailGroupBackParams;
    }

    public void setMailGroupBackParams(MailGroupBackParams mailGroupBackParams) {
        this.mailGroupBackParams = mailGroupBackParams;
    }
}
