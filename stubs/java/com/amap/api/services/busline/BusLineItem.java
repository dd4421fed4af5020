// Stand-in for AMap's BusLineItem (search SDK): a bus line (the place data holds no bus lines).
package com.amap.api.services.busline;

public class BusLineItem {
}
