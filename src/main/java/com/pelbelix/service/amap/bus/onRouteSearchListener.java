/*
 * Callback that receives a bus route result, its result code and a display message.
 */
package com.pelbelix.service.amap.bus;

import com.amap.api.services.route.BusRouteResult;

public interface onRouteSearchListener {
  void onRouteResult(BusRouteResult busRouteResult, int errorCode, String message);
}
