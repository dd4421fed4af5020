// Stand-in for AMap's BusLineSearch (search SDK): the listener type the app implements (the app starts no bus line search).
package com.amap.api.services.busline;

public class BusLineSearch {
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }
}
