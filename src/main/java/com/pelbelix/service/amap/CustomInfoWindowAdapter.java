/*
 * Supplies one reused view for marker info windows. The view's text label and arrow are styled
 * with the background resources given to the constructor, and the label is filled with the
 * marker's snippet. getInfoWindow and getInfoContents both inflate the layout once, refill it for
 * each marker and return that same view.
 */
package com.pelbelix.service.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.pelbelix.service.R;

public class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;
    private Integer backgroundRes;
    private Integer arrowRes;
    /**
     * Shared across all markers, so each fill overwrites what was shown for the previous marker.
     */
    View infoView;

    public CustomInfoWindowAdapter(Context context, int backgroundRes, int arrowRes) {
        this.context = context;
        this.backgroundRes = backgroundRes;
        this.arrowRes = arrowRes;
    }

    /**
     * The view must contain tv_address and v_triangle. Both backgrounds are set again on every
     * call, along with the snippet text.
     */
    public void fillInfoView(Marker marker, View view) {
        // 更新 InfoWindow 的内容

        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        ImageView vTriangle = (ImageView) view.findViewById(R.id.v_triangle);
        tvAddress.setBackgroundResource(backgroundRes);
        vTriangle.setBackgroundResource(arrowRes);
        tvAddress.setText(marker.getSnippet());

    }

    @Override
    public View getInfoContents(Marker marker) {
        if (infoView == null) {
            // Inflated with no parent, because the map itself places the returned view.
            infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        }
        // 更新InfoWindow的内容
        fillInfoView(marker, infoView);
        return infoView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (infoView == null) {
            infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        }
        // 更新InfoWindow的内容
        fillInfoView(marker, infoView);
        return infoView;
    }
}
