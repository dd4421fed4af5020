// Stand-in for AMap's OfflineMapManager (maps SDK): the map stand-in has no map data, so no offline city is ever downloaded.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    /** The cities offered for download: the city of the local place data. */
    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(PlaceData.get().city.optString("name"));
        city.setCode(PlaceData.get().city.optString("citycode"));
        list.add(city);
        return list;
    }

    /** Downloaded cities: none, the stand-in downloads no map data. */
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<>();
    }

    public void destroy() {
        listener = null;
    }
}
