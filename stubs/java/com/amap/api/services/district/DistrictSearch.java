// Stand-in for AMap's DistrictSearch (search SDK): districts and towns matched by name in the local place data, with outlines; async on the main looper.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;

import org.json.JSONObject;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /** Exact name (or adcode) matches: districts first, then towns. */
    public DistrictResult searchDistrict() throws AMapException {
        if (query == null || query.getKeywords() == null || query.getKeywords().trim().isEmpty()) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        PlaceData data = PlaceData.get();
        String k = query.getKeywords().trim();
        ArrayList<DistrictItem> found = new ArrayList<>();
        for (JSONObject d : data.districts) {
            if (k.equals(d.optString("name")) || k.equals(d.optString("adcode"))) {
                found.add(item(data, d, d.optString("adcode")));
            }
        }
        for (JSONObject t : data.towns) {
            if (k.equals(t.optString("name")) || k.equals(t.optString("code"))) found.add(item(data, t, t.optString("code")));
        }
        return new DistrictResult(query, found, new AMapException("success", AMapException.CODE_AMAP_SUCCESS));
    }

    private DistrictItem item(PlaceData data, JSONObject o, String adcode) {
        DistrictItem item = new DistrictItem();
        item.setAdcode(adcode);
        item.setCitycode(data.city.optString("citycode"));
        if (query.isShowBoundary()) item.setDistrictBoundary(new String[]{o.optString("outline")});
        return item;
    }

    public void searchDistrictAsyn() {
        // This stub runs the whole search on the main thread. AMap's async search does its work on
        // a background thread and only delivers the result on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            try {
                listener.onDistrictSearched(searchDistrict());
            } catch (AMapException e) {
                listener.onDistrictSearched(new DistrictResult(query, new ArrayList<>(), e));
            }
        });
    }
}
