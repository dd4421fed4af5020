/*
 * Pairs a tree id with a user auth type in a small serializable holder.
 */
package com.pelbelix.service.model.event;

import java.io.Serializable;

public class UserList implements Serializable {
    private int treeId;
    private int userAuthType;

    /**
     * The only constructor needs both values, so no empty instance can be built; the setters can
     * still change either value afterwards.
     */
    public UserList(int treeId, int userAuthType) {
        this.treeId = treeId;
        this.userAuthType=userAuthType;
    }

    public int getTreeId() {
        return treeId;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }

    public int getUserAuthType() {
        return userAuthType;
    }

    public void setUserAuthType(int userAuthType) {
        this.userAuthType = userAuthType;
    }
}
