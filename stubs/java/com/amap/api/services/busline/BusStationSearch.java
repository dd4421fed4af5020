// Stand-in for AMap's BusStationSearch (search SDK): the listener type the app implements (the app starts no bus stop search).
package com.amap.api.services.busline;

public class BusStationSearch {
    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }
}
