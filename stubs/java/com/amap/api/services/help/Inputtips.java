// Stand-in for AMap's Inputtips (search SDK): keyword tips matched by name against the local place data, async on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** POIs, towns and roads whose names match the keyword, POIs first (the data holds one city, so the preferred city changes nothing). */
    public List<Tip> requestInputtips() throws AMapException {
        if (query == null || query.getKeyword() == null || query.getKeyword().trim().isEmpty()) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        PlaceData data = PlaceData.get();
        List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword();
        List<PoiItem> matched = new ArrayList<>();
        for (JSONObject o : data.pois) if (PlaceData.nameMatches(o.optString("name"), keyword)) matched.add(data.poi(o));
        String region = data.province.optString("name") + data.city.optString("name");
        for (PoiItem p : matched) {
            Tip t = new Tip();
            t.setID(p.getPoiId());
            t.setName(p.getTitle());
            t.setPostion(p.getLatLonPoint());
            t.setAddress(p.getSnippet());
            t.setAdcode(p.getAdCode());
            t.setDistrict(region + p.getAdName());
            tips.add(t);
        }
        for (JSONObject town : data.towns) {
            if (!PlaceData.nameMatches(town.optString("name"), keyword)) continue;
            JSONObject district = data.districtOf(town.optString("district"));
            Tip t = new Tip();
            t.setName(town.optString("name"));
            t.setPostion(PlaceData.latLonPoint(town.optString("center")));
            t.setAdcode(district == null ? "" : district.optString("adcode"));
            t.setDistrict(region + (district == null ? "" : district.optString("name")));
            tips.add(t);
        }
        for (JSONObject road : data.roads) {
            if (!PlaceData.nameMatches(road.optString("name"), keyword)) continue;
            Tip t = new Tip();
            t.setName(road.optString("name"));
            t.setDistrict(region);
            tips.add(t);
        }
        return tips;
    }

    public void requestInputtipsAsyn() {
        // The tips are computed on the main thread here. AMap's async request does its work on a
        // background thread and only delivers the tips on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            try {
                listener.onGetInputtips(requestInputtips(), AMapException.CODE_AMAP_SUCCESS);
            } catch (AMapException e) {
                listener.onGetInputtips(new ArrayList<>(), e.getErrorCode());
            }
        });
    }
}
