/*
 * Converts between coordinate text and AMap LatLng objects. Points are written longitude first as
 * lng,lat, and multiple points are joined with semicolons. Parsing therefore swaps the order,
 * because LatLng takes latitude first. The parsing helpers return null, or an empty or shorter
 * list, on malformed text instead of throwing.
 */
package com.pelbelix.service.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapStringUtil {

    public static LatLng parseLatLng(String str) {
        try {
            if (str == null || str.isEmpty()) {
                return null;
            }

            // Non-breaking spaces and semicolons are removed before splitting, so 120.1,30.2;
            // gives latitude 30.2 and longitude 120.1. Fewer than two parts returns null, and
            // parts after the second are ignored.
            String[] split = str.replace("\u00A0", "").replace(";", "").split(",");
            if (split.length <= 1) {
                return null;
            }
            return new LatLng(Double.valueOf(split[1]), Double.valueOf(split[0]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析Endpoints
     */
    public static List<LatLng> parseEndpoints(String endpoints) {
        // Reads only the first and last segments of the list. A single segment yields one point,
        // and any failure on those two segments, or a null input, returns an empty list.
        try {
            String[] segments = endpoints.split(";");
            List<LatLng> result = new ArrayList<>();
            String[] startPoints = segments[0].split(",");
            String[] endPoints = segments[segments.length - 1].split(",");
            result.add(new LatLng(Double.valueOf(startPoints[1]), Double.valueOf(startPoints[0])));
            if (segments.length > 1) {
                result.add(new LatLng(Double.valueOf(endPoints[1]), Double.valueOf(endPoints[0])));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static List<LatLng> parseLatLngList(String options) {
        List<LatLng> latlngOptions = new ArrayList<>();
        if (TextUtils.isEmpty(options)) {
            return latlngOptions;
        }

        // Each segment is parsed on its own, so a malformed one is skipped and the rest are kept;
        // split drops trailing empty strings, so a final semicolon adds no point.
        String[] segments = options.split(";");
        for (int i = 0; i < segments.length; i++) {
            try {
                String[] split = segments[i].replace("\u00A0", "").replace(";", "").split(",");
                latlngOptions.add(new LatLng(Double.valueOf(split[1]), Double.valueOf(split[0])));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return latlngOptions;
    }

    /**
     * Follows String.split rules, so trailing empty segments are dropped and a null input throws.
     */
    public static List<String> splitSegments(String locations) {
        String[] ss = locations.split(";");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ss.length; i++) {
            list.add(ss[i]);
        }
        return list;
    }

    /**
     * The emptiness check decides whether a separator is needed. A leading null point adds
     * nothing, while a null later in the list leaves an empty segment between two semicolons.
     */
    public static String joinLatLngs(List<LatLng> latLngs) {
        StringBuffer buffer = new StringBuffer();
        for (LatLng latLng : latLngs) {
            if (buffer.toString().isEmpty()) {
                buffer.append(formatLatLng(latLng));
            } else {
                buffer.append(";" + formatLatLng(latLng));
            }
        }

        return buffer.toString();
    }

    /**
     * 格式化经纬度
     */
    public static String formatLocation(AMapLocation location) {
        // Uses the same lng,lat order as formatLatLng, so parseLatLng can read the text back.
        return  location.getLongitude() + "," + location.getLatitude();
    }

    /**
     * 格式化经纬度
     */
    public static String formatLatLng(LatLng latLng) {
        if (latLng == null) {
            return "";
        }
        return latLng.longitude + "," + latLng.latitude;
    }
}
