// Stand-in for AMap's RouteSearch (search SDK): the route listener type the app implements; route planning needs AMap's servers and is not reproduced.
package com.amap.api.services.route;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
