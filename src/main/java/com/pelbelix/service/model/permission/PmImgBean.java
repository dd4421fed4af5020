/*
 * Holds the image URLs, firm name, id and resource name for one browsable item; the list and
 * string getters return an empty value instead of null, so callers need no null checks.
 */
package com.pelbelix.service.model.permission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览图片bean
 */
public class PmImgBean implements Serializable {
    private List<String> imgsUrls;
    private String firmName;
    private int id;
    private String resName;

    /**
     * A null list yields a fresh empty list that is not stored, so adding to it leaves the bean
     * unchanged.
     */
    public List<String> getImgsUrls() {
        if (this.imgsUrls == null) return new ArrayList<>();
        return this.imgsUrls;
    }

    public String getFirmName() {
        if (firmName == null) return "";
        return firmName;
    }

    public int getId() {
        return id;
    }

    public String getResName() {
        if (resName == null) return "";
        return resName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgsUrls(List<String> imgsUrls) {
        this.imgsUrls = imgsUrls;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }
}
