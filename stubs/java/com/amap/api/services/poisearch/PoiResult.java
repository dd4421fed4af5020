// Stand-in for AMap's PoiResult (search SDK): the page count of a POI search.
package com.amap.api.services.poisearch;

public class PoiResult {
    private final PoiSearch.Query query;
    private final int pageCount;

    PoiResult(PoiSearch.Query query, int pageCount) {
        this.query = query;
        this.pageCount = pageCount;
    }
}
