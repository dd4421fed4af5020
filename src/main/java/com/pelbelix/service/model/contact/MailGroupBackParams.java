/*
 * Describes one mail group as a Serializable node with level, code, name, counts and a list of
 * ContactType children. Those children can hold further groups, so the groups form a tree.
 * setChilds and setSelectCount return this, so a group can be built in one chained expression.
 */
package com.pelbelix.service.model.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailGroupBackParams implements Serializable {

    private int mailGroupLevel;
    private int mailGroupCode;
    private String mailGroupName;
    private int mailCount;
    private int selectCount;
    //下一级
    private List<ContactType> childs;

    public MailGroupBackParams setChilds(List<ContactType> childs) {
        this.childs = childs;
        return this;
    }

    /**
     * Returns a new empty list when childs is null, and that list is not stored, so adding to it
     * has no effect.
     */
    public List<ContactType> getChilds() {
        return childs == null ? new ArrayList<>() : childs;
    }

    public int getMailGroupLevel() {
        return mailGroupLevel;
    }

    public void setMailGroupLevel(int mailGroupLevel) {
        this.mailGroupLevel = mailGroupLevel;
    }

    public int getMailGroupCode() {
        return mailGroupCode;
    }

    public void setMailGroupCode(int mailGroupCode) {
        this.mailGroupCode = mailGroupCode;
    }

    public String getMailGroupName() {
        return mailGroupName == null ? "" : mailGroupName;
    }

    public void setMailGroupName(String mailGroupName) {
        this.mailGroupName = mailGroupName;
    }

    public int getMailCount() {
        return mailCount;
    }

    public void setMailCount(int mailCount) {
        this.mailCount = mailCount;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public MailGroupBackParams setSelectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }
}
