/*
 * Callback interface through which a geocoder search hands back its resulting address string.
 */
package com.pelbelix.service.amap.imp;

public interface OnGeocoderSearchResult {

    void onGeocoderResult(String address);

}
