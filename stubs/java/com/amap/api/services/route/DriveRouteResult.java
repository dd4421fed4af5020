// Stand-in for AMap's DriveRouteResult (search SDK): a route planning result type; route planning needs AMap's servers and is not reproduced.
package com.amap.api.services.route;

public class DriveRouteResult {
}
