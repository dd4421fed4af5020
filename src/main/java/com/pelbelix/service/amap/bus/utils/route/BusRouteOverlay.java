/*
 * Route overlay built with a null context. Its nested tag adapter renders each string of a
 * TagFlowLayout: a non-empty string becomes a text view and an empty string becomes an image view.
 * Both views are inflated from the overlay's context field.
 */
package com.pelbelix.service.amap.bus.utils.route;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 用于显示路线搜索结果
 */
public class BusRouteOverlay extends RouteOverlay {

  protected BusRouteOverlay() {
    super(null);
  }

    static class BusTagAdapter extends TagAdapter<String> {
        /**
         * Both fields are dereferenced in getView, so they must be set before the flow layout asks
         * for views.
         */
        TagFlowLayout tagFlowLayout;

        BusRouteOverlay overlay;

        @Override
        public View getView(FlowLayout parent, int position, String t) {
            // A null tag string throws here. An empty string selects the image layout, and its
            // value is never shown.
            if (!t.isEmpty()) {
                // attachToRoot is false, so the view only takes the flow layout's layout params
                // and is added by TagFlowLayout itself.
                TextView tv = (TextView) LayoutInflater.from(overlay.context).inflate(R.layout.tabflowlayout_bus_text,
                        tagFlowLayout, false);
                tv.setText(t);
                return tv;
            } else {
                ImageView img = (ImageView) LayoutInflater.from(overlay.context).inflate(R.layout.tabflowlayout_bus_img,
                        tagFlowLayout, false);
                return img;
            }
        }

        protected BusTagAdapter() {
            super(null);
        }
    }
}
