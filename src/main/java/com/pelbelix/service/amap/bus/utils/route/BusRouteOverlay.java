package com.pelbelix.service.amap.bus.utils.route;

/**
 * 用于显示路线搜索结果
 */
public class BusRouteOverlay extends RouteOverlay {

  /**
   * Hands RouteOverlay a null context; callable only from subclasses and this package.
   */
  protected BusRouteOverlay() {
    super(null);
  }
}
