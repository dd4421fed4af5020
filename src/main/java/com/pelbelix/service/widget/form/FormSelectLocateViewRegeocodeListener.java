/*
 * Reverse-geocode callback that writes its result into the owning FormSelectLocateView's address
 * field and shows it through setValueAndGravityByLine.
 */
package com.pelbelix.service.widget.form;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;

class FormSelectLocateViewRegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
   FormSelectLocateView owner; 

    FormSelectLocateViewRegeocodeListener(FormSelectLocateView formSelectLocateView) {
        owner=formSelectLocateView;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        String address = CommonUtils.getStringWithContext(ApplicationManage.getContext(),
                R.string.road_locate_no_adress);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            address = result != null && result.getRegeocodeAddress() != null ? result
                    .getRegeocodeAddress().getFormatAddress()
                    : CommonUtils.getStringWithContext(ApplicationManage.getContext(),
                    R.string.road_locate_no_adress);
            owner.address = address;
            owner.setValueAndGravityByLine(address);
        } else {
            owner.address = CommonUtils.getStringWithContext(ApplicationManage.getContext(),
                    R.string.road_locate_no_adress);
            owner.setValueAndGravityByLine(owner.address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocode, int rCode) {

    }
}
