// Stand-in for AMap's BusLineResult (search SDK): the bus lines a bus line search found.
package com.amap.api.services.busline;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult {
    private final List<BusLineItem> lines = new ArrayList<>();

    public List<BusLineItem> getBusLines() {
        return lines;
    }
}
