/*
 * Callback for a tap on a marker that holds one clustered item.
 */
package com.pelbelix.service.amap.cluster;

import com.amap.api.maps.model.Marker;

public interface OnSingleMarkerClickListener {
    void onMarkerClick(Marker marker);
}
