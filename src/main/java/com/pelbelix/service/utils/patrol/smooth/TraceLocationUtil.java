/*
 * Smooths patrol traces in two forms. smoothLatLngs averages map points, and smoothMapAxis drops
 * repeated points from a semicolon-separated coordinate string. Both return new values and leave
 * their input as it was.
 */
package com.pelbelix.service.utils.patrol.smooth;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查轨迹平滑
 */
public class TraceLocationUtil {

    /**
     * 三点滑动平均：首尾点不变，中间每点取与前后点的平均，减小定位抖动
     */
    public static List<LatLng> smoothLatLngs(List<LatLng> latLngs) {
        List<LatLng> result = new ArrayList<>();
        if (latLngs == null) {
            return result;
        }
        for (int i = 0; i < latLngs.size(); i++) {
            if (i == 0 || i == latLngs.size() - 1) {
                result.add(latLngs.get(i));
                continue;
            }
            LatLng prev = latLngs.get(i - 1);
            LatLng cur = latLngs.get(i);
            LatLng next = latLngs.get(i + 1);
            // Neighbours are read from the input list and not from results already smoothed; for
            // example, latitudes 30.0, 30.3 and 30.0 give the middle point 30.1. Lists of one or
            // two points come back as unchanged copies.
            result.add(new LatLng((prev.latitude + cur.latitude + next.latitude) / 3,
                    (prev.longitude + cur.longitude + next.longitude) / 3));
        }
        return result;
    }

    /**
     * 去掉坐标串（"经度,纬度;经度,纬度"）中连续重复的点
     */
    public static String smoothMapAxis(String mapAxis) {
        if (TextUtils.isEmpty(mapAxis)) {
            return mapAxis;
        }
        StringBuilder builder = new StringBuilder();
        String last = null;
        for (String point : mapAxis.split(";")) {
            // Only adjacent exact text matches are dropped, so "a;a;b;a" becomes "a;b;a", and
            // "1.0,2" next to "1.00,2" keeps both; split also drops a trailing empty entry, so
            // "a;b;" gives "a;b".
            if (point.equals(last)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append(point);
            last = point;
        }
        return builder.toString();
    }
}
