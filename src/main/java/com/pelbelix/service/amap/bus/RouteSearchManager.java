/*
 * Receives AMap route search callbacks, but only bus route results are handled. Each bus result is
 * forwarded to onRouteSearchListener with its code and a display message. Success uses a string
 * resource as the message. Codes 3000–3003 get fixed descriptions, and any other code gets an
 * empty string. The drive, walk and ride callbacks do nothing.
 */
package com.pelbelix.service.amap.bus;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

public class RouteSearchManager implements RouteSearch.OnRouteSearchListener {
  private onRouteSearchListener routeListener;

  public void setOnRouteSearchListener(onRouteSearchListener listener) {
    this.routeListener = listener;
  }

  /**
   * This is a public mutable static, so changing it alters the success test for every instance.
   */
  public static int successCode = 1000;

  @Override
  public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    // With no listener registered, the result and its code are discarded.
    if (routeListener == null) {
      return;
    }
    if (errorCode == successCode) {
      routeListener.onRouteResult(result, errorCode, CommonUtils.getString(R.string.approve_baosong));
    } else {
      String message = errorMessageFor(errorCode);
      routeListener.onRouteResult(result, errorCode, message);
    }
  }

  /**
   * Only 3000 to 3003 have a text. Any other code, such as 9999, returns "", which is still passed
   * to the listener.
   */
  private String errorMessageFor(int errorCode) {
    String toastStr = "";
    switch (errorCode) {
      case 3000:
        toastStr = "规划点（包括起点、终点、途经点）不在中国陆地范围内";
        break;
      case 3001:
        toastStr = "规划点（包括起点、终点、途经点）附近搜不到路";
        break;
      case 3002:
        toastStr = "路线计算失败";
        break;
      case 3003:
        toastStr = "步行算路起点、终点距离过长导致算路失败";
        break;
      default:
    }
    return toastStr;
  }

  @Override
  public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

  }

  @Override
  public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

  }

  @Override
  public void onRideRouteSearched(RideRouteResult result, int rCode) {

  }
}
