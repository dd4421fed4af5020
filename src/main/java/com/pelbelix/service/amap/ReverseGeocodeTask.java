/*
 * Runnable that asks the platform Geocoder for up to 10 addresses at latLng, using the owner's
 * context, and reads the first. Any exception, including one from an empty list, is printed rather
 * than thrown.
 */
package com.pelbelix.service.amap;

import android.location.Geocoder;

import com.amap.api.maps.model.LatLng;

import java.util.Locale;

class ReverseGeocodeTask implements Runnable {
    LatLng latLng;
    AMapLocation owner;

    @Override
    public void run() {
        try {
            Geocoder geocoder = new Geocoder(owner.context, Locale.getDefault());
            geocoder.getFromLocation(latLng.latitude, latLng.longitude, 10).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
