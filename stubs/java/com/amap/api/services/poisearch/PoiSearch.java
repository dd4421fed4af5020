// Stand-in for AMap's PoiSearch (search SDK): POIs of the local place data matched by name and category, counted in pages; async on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import org.json.JSONObject;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private int pageNum = 1;
        private int pageSize = 20;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (context == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResult searchPOI() throws AMapException {
        if (query == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        PlaceData data = PlaceData.get();
        int count = 0;
        String keyword = query.getQueryString() == null ? "" : query.getQueryString();
        String category = query.getCategory() == null ? "" : query.getCategory();
        for (JSONObject o : data.pois) {
            boolean byName = keyword.isEmpty() || PlaceData.nameMatches(o.optString("name"), keyword);
            boolean byType = category.isEmpty() || o.optString("type").contains(category) || o.optString("typeCode").equals(category);
            if (byName && byType) count++;
        }
        int size = Math.max(1, query.getPageSize());
        // Only the page count reaches the result, and the page number is ignored. AMap's PoiResult
        // also carries the POIs of the requested page.
        return new PoiResult(query, (count + size - 1) / size);
    }

    public void searchPOIAsyn() {
        // The search runs on the main thread here. AMap's async POI search works on a background
        // thread and calls back on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            try {
                listener.onPoiSearched(searchPOI(), AMapException.CODE_AMAP_SUCCESS);
            } catch (AMapException e) {
                listener.onPoiSearched(null, e.getErrorCode());
            }
        });
    }
}
