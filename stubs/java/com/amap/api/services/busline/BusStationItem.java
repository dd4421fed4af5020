// Stand-in for AMap's BusStationItem (search SDK): a bus stop (the place data holds no bus stops).
package com.amap.api.services.busline;

public class BusStationItem {
}
