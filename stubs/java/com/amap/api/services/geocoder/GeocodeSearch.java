// Stand-in for AMap's GeocodeSearch (search SDK): reverse geocoding answered from the local place data, async on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Nearest town, district and road to the point; nearby POIs with the "all" extensions. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        // The query's coordinate type is never read, so a GPS point is matched as given. AMap
        // converts GPS coordinates to its own system first.
        RegeocodeAddress address = PlaceData.get().regeocode(query.getPoint(), query.getRadius());
        if (!"all".equals(query.getExtensions())) address.getPois().clear();
        return address;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // The lookup runs on the main thread here. AMap's async reverse geocode works on a
        // background thread and only calls back on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            try {
                listener.onRegeocodeSearched(new RegeocodeResult(query, getFromLocation(query)), AMapException.CODE_AMAP_SUCCESS);
            } catch (AMapException e) {
                listener.onRegeocodeSearched(null, e.getErrorCode());
            }
        });
    }
}
