/*
 * Carries a correction report for one road section: five int flags, the section id and a free-text
 * remark. The values are usually set all at once through the constructor, and the class is
 * Serializable so it can be passed around whole.
 */
package com.pelbelix.service.model.patrol;

import java.io.Serializable;

public class RoadCorrectParam implements Serializable {
    private int isNomaint;
    private int isOffset;
    private int isOtherTown;
    private int isOtherUser;
    private int rdSectionId;
    private int isOtherSecErr;
    private String remark;

    /**
     * All six ints share one type, so swapping two arguments still compiles and silently puts a
     * value in the wrong field; keep the parameter order in step with every caller.
     */
    public RoadCorrectParam(int isNomaint, int isOffset, int isOtherTown, int isOtherUser, int rdSectionId, int isOtherSecErr, String remark) {
        this.isNomaint = isNomaint;
        this.isOffset = isOffset;
        this.isOtherTown = isOtherTown;
        this.isOtherUser = isOtherUser;
        this.rdSectionId = rdSectionId;
        this.isOtherSecErr = isOtherSecErr;
        this.remark = remark;
    }

    public int getIsNomaint() {
        return isNomaint;
    }

    public int getIsOffset() {
        return isOffset;
    }

    public int getIsOtherSecErr() {
        return isOtherSecErr;
    }

    public int getIsOtherTown() {
        return isOtherTown;
    }

    public int getIsOtherUser() {
        return isOtherUser;
    }

    public int getRdSectionId() {
        return rdSectionId;
    }

    /**
     * Returned exactly as stored and may be null, unlike the string getters on the other patrol
     * models.
     */
    public String getRemark() {
        return remark;
    }

    public void setIsNomaint(int isNomaint) {
        this.isNomaint = isNomaint;
    }

    public void setIsOffset(int isOffset) {
        this.isOffset = isOffset;
    }

    public void setIsOtherSecErr(int isOtherSecErr) {
        this.isOtherSecErr = isOtherSecErr;
    }

    public void setIsOtherTown(int isOtherTown) {
        this.isOtherTown = isOtherTown;
    }

    public void setIsOtherUser(int isOtherUser) {
        this.isOtherUser = isOtherUser;
    }

    public void setRdSectionId(int rdSectionId) {
        this.rdSectionId = rdSectionId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Prints every field except isOtherSecErr, and a null remark shows as "null".
        return "RoadCorrectParam{" +
                "isNomaint=" + isNomaint +
                ", isOffset=" + isOffset +
                ", isOtherTown=" + isOtherTown +
                ", isOtherUser=" + isOtherUser +
                ", rdSectionId=" + rdSectionId +
                ", remark=" + remark +
                '}';
    }
}
