// Stand-in for AMap's GeocodeResult (search SDK): the result type of a forward geocode (the app starts none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
