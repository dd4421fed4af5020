// Stand-in for AMap's OfflineMapActivity (maps SDK): the offline-map download screen; lists the offerable cities, downloads nothing.
package com.amap.api.maps.offlinemap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OfflineMapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("离线地图\n");
        for (OfflineMapCity city : new OfflineMapManager(this, null).getOfflineMapCityList()) {
            text.append('\n').append(city.getCity()).append("（未下载）");
        }
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        setContentView(view);
    }
}
