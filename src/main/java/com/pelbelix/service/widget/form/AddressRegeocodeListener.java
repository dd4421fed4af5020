/*
 * Handles AMap reverse-geocode callbacks for a FormLatlngSingleView. A successful lookup that has
 * a formatted address is written into the owner's address field, and the owner then redraws its
 * coordinate and address rows. Failed result codes, null results and forward-geocode callbacks
 * leave the owner untouched.
 */
package com.pelbelix.service.widget.form;

import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

class AddressRegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Must be assigned before any search completes, because the callback dereferences it without a
     * null check.
     */
    FormLatlngSingleView owner;

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                owner.address = result.getRegeocodeAddress().getFormatAddress();
                if (TextUtils.isEmpty(owner.address)) {
                    owner.address = "";
                }
                owner.refreshDisplay();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

}
