// Stand-in for AMap's BusStationResult (search SDK): the bus stops a bus stop search found.
package com.amap.api.services.busline;

import java.util.ArrayList;
import java.util.List;

public class BusStationResult {
    private final List<BusStationItem> stations = new ArrayList<>();

    public List<BusStationItem> getBusStations() {
        return stations;
    }
}
