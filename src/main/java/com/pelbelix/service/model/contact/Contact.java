/*
 * Holds one contact list entry built on PingYing: account, head image URL, display name, mobile,
 * auth type and area and town names. Two constructors feed the account into the inherited
 * setNamePys, and one sets only the inherited pys and type.
 */
package com.pelbelix.service.model.contact;

import com.pelbelix.service.model.PingYing;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.StringUtil;

public class Contact extends PingYing {

    private String areaName;
    private String towmName;
    private String mobile;
    private String headurl;
    private int userAuthType;
    private int id;
    private String account;
    private String displayName;

    public Contact() {
    }

    /**
     * The inherited name fields are derived from account only at construction, and a later
     * setAccount does not redo this.
     */
    public Contact(String account, String headurl) {
        this.account = account;
        this.headurl = headurl;
        setNamePys(account);
    }

    public Contact(String id, String headurl, String flag, int position) {
        this.account = id;
        this.headurl = headurl;

        setNamePys(account);
    }

    /**
     * Sets only inherited fields, so every own String getter returns "" and every numeric one
     * returns 0.
     */
    public Contact(String pys, int type) {
        setPys(pys);
        setType(type);
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAreaName() {
        return StringUtil.nullToEmpty(areaName);
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTowmName() {
        return StringUtil.nullToEmpty(towmName);
    }

    public void setTowmName(String towmName) {
        this.towmName = towmName;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getUserAuthType() {
        return userAuthType;
    }

    public void setUserAuthType(int userAuthType) {
        this.userAuthType = userAuthType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Joins the area and town names with two spaces, so areaName "A" with no town gives "A  ".
     */
    public String getAddress() {
        return getAreaName()+"  "+getTowmName();
    }

    /**
     * Writes into towmName, so after setAddress("X") getAddress returns the area name, two spaces,
     * then "X".
     */
    public void setAddress(String address) {
        this.towmName = address;
    }

    /**
     * Looks the label up in UserHelper using the stored auth type, which is 0 if never set.
     */
    public String getUserAuthTypeString() {
        return UserHelper.get().getFullNameByUserAuthType(getUserAuthType());
    }
}
