/*
 * Route overlay that adds nothing of its own. It only passes its context to RouteOverlay.
 */
package com.pelbelix.service.amap.bus.utils.busline;

import android.content.Context;

import com.pelbelix.service.amap.bus.utils.route.RouteOverlay;

/**
 * 用于显示路线搜索结果
 */
public class BusLineOverlay extends RouteOverlay {

  public BusLineOverlay(Context context) {
    super(context);
  }
}
