/*
 * Wraps an AMap OfflineMapManager to list downloaded offline city maps and to check one city by
 * code. Either constructor creates the manager, turning any construction exception into a
 * RuntimeException, and destroy releases it when the caller is finished.
 */
package com.pelbelix.service.utils.offlinemap;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;

import java.util.ArrayList;

public class OfflineMapUtil {
    private String folderName = "offlinemap";
    /**
     * No-op listener handed to the manager by the single-argument constructor.
     */
    OfflineMapDownloadListener downloadListener = new OfflineMapDownloadListener() {
        @Override
        public void onDownload(int status, int i, String s) {
        }

        @Override
        public void onCheckUpdate(boolean b, String s) {
        }

        @Override
        public void onRemove(boolean b, String s, String s1) {
        }
    };

    private OfflineMapManager offlineMapManager;

    public OfflineMapUtil(Context context) {
        try {
            offlineMapManager = new OfflineMapManager(context, downloadListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The given listener goes to the manager in place of the no-op field listener.
     */
    public OfflineMapUtil(Context context, OfflineMapDownloadListener downloadListener) {
        try {
            offlineMapManager = new OfflineMapManager(context, downloadListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ArrayList<OfflineMapCity> getDownloadedCities() {
        // Returns an empty list instead of null when no manager exists.
        if (offlineMapManager == null) {
            return new ArrayList<>();
        }
        return offlineMapManager.getDownloadOfflineMapCityList();
    }

    /**
     * Scans the downloaded list linearly, comparing each city's code with cityCode; cityCode must
     * not be null since equals is called on it.
     */
    public boolean isCityDownloaded(String cityCode) {
        for (OfflineMapCity cityInfo : getDownloadedCities()) {
            if (cityCode.equals(cityInfo.getCode())) {
                return true;
            }
        }
        return false;
    }

    public void destroy(){
        if (offlineMapManager != null) {
            offlineMapManager.destroy();
        }
    }
}
