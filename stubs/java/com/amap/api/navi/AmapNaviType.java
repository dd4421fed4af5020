// Stand-in for AMap's AmapNaviType (navi SDK): the travel mode of a navigation.
package com.amap.api.navi;

public enum AmapNaviType { DRIVER, WALK, RIDE, MOTORCYCLE }
