// Stand-in for AMap's AmapNaviPage (navi SDK): turn-by-turn navigation is a device/renderer service; showing the route page only records the request.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private AmapNaviParams lastParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /** Opens nothing: navigation needs the native engine. The last request is kept. */
    public void showRouteActivity(Context context, AmapNaviParams params, Object callback) {
        lastParams = params;
    }
}
