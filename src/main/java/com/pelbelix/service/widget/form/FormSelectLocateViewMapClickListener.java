/*
 * Connects a map tap to the owning FormSelectLocateView: onMapClick ignores the tapped point and
 * opens the location picker with the view's stored coordinates.
 */
package com.pelbelix.service.widget.form;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.amap.AMapControlt;

class FormSelectLocateViewMapClickListener implements AMapControlt.OnClickByTouchListener {
   FormSelectLocateView owner; 

    FormSelectLocateViewMapClickListener(FormSelectLocateView formSelectLocateView) {
        owner=formSelectLocateView;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        owner.openSelectPage();
    }
}
