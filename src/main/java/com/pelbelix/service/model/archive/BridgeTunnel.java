/*
 * Holds one row of the archive page list for a bridge or tunnel record: name, code, center pile,
 * coordinates and map axis, town and road path, QR code id, image and distance, plus a UI check
 * flag. String getters return "" for null fields. It is Serializable, so it can be passed whole
 * between screens.
 */
package com.pelbelix.service.model.archive;

import java.io.Serializable;

/***
 * @description: 档案页面列表数据
 **/
public class BridgeTunnel implements Serializable {
    /**
     * The fields are protected so that subclasses can read them directly. Such direct reads bypass
     * the getters' null-to-"" mapping.
     */
    protected String centerPile;//桩号
    protected String code;
    protected double distance;//距离
    protected String imgBase64;//图片
    protected String latitude;//纬度
    protected String longitude;//经度
    protected String mapAxis;//地图坐标
    protected String name;//名称
    protected Integer id;
    protected String townCode;
    protected String townName;
    protected String qrcodeId;//二维码id
    protected String rdPathCode;
    protected String rdPathName;
    /**
     * A selection flag for list UI, package-private and false by default. Being non-transient, it
     * is also part of the serialized form.
     */
    boolean isCheck;

    /**
     * Sets only the name and code. Every other field stays null or 0 until a setter is called.
     */
    public BridgeTunnel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public BridgeTunnel() {
    }

    public String getCenterPile() {
        return centerPile == null ? "" : centerPile;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Returns the Integer unchanged, so callers get null when no id was set, unlike the string
     * getters.
     */
    public Integer getId() {
        return id;
    }

    public String getImgBase64() {
        return imgBase64 == null ? "" : imgBase64;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    public String getMapAxis() {
        return mapAxis == null ? "" : mapAxis;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getQrcodeId() {
        return qrcodeId == null ? "" : qrcodeId;
    }

    public String getRdPathCode() {
        return rdPathCode == null ? "" : rdPathCode;
    }

    public String getRdPathName() {
        return rdPathName == null ? "" : rdPathName;
    }

    public String getTownCode() {
        return townCode == null ? "" : townCode;
    }

    public String getTownName() {
        return townName == null ? "" : townName;
    }


    public void setCenterPile(String centerPile) {
        this.centerPile = centerPile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMapAxis(String mapAxis) {
        this.mapAxis = mapAxis;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public void setRdPathCode(String rdPathCode) {
        this.rdPathCode = rdPathCode;
    }

    public void setRdPathName(String rdPathName) {
        this.rdPathName = rdPathName;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    /**
     * Returns this, so a row can be marked checked inline, for example while building a list.
     */
    public BridgeTunnel setCheck(boolean check) {
        isCheck = check;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
