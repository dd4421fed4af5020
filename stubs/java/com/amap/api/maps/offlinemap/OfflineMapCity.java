// Stand-in for AMap's OfflineMapCity (maps SDK): a city whose offline map can be downloaded.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    public static final int SUCCESS = 4;
    private String city = "";
    private String code = "";

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
