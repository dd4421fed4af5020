/*
 * Stores one saved location (name, address, coordinates, area code and city) as a serializable
 * bean whose getters turn null into empty strings.
 */
package com.pelbelix.service.model.location;

import java.io.Serializable;

public class LocationHistory implements Serializable {

    private String adress;
    private String areaCode;
    private String city;
    private String latlng;
    private String name;

    /**
     * The no-argument constructor leaves every field null; each getter then returns "".
     */
    public LocationHistory() {
    }

    /**
     * Parameter order differs from field order: name comes first, then address, coordinates, area
     * code and city, so callers must pass name before address.
     */
    public LocationHistory(String name, String adress, String latLng, String areaCode, String city) {
        this.name = name;
        this.adress = adress;
        this.latlng = latLng;
        this.areaCode = areaCode;
        this.city = city;
    }


    public String getAdress() {
        return adress == null ? "" : adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getAreaCode() {
        return areaCode == null ? "" : areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Coordinates are kept as a single string, so any parsing into numbers is left to the caller.
     */
    public String getLatlng() {
        return latlng == null ? "" : latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
