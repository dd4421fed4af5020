// Stand-in for AMap's StreetNumber (search SDK): the road nearest to a reverse-geocoded point.
package com.amap.api.services.geocoder;

public class StreetNumber {
    private String street = "";

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
