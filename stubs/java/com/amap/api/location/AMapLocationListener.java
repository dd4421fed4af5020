// Stand-in for AMap's AMapLocationListener (location SDK): receives each fix the client produces.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
