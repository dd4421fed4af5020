/*
 * Base route overlay holding a context, marker and polyline lists that start empty, and a
 * visibility flag that starts true.
 */
package com.pelbelix.service.amap.bus.utils.route;

import android.content.Context;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径结果覆盖物
 */
public class RouteOverlay {

  protected List<Marker> markers = new ArrayList<>();
  protected List<Polyline> polylines = new ArrayList<>();
  protected boolean visible = true;
  protected Context context;

  public RouteOverlay(Context context) {
    this.context = context;
  }
}
