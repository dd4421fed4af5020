package com.pelbelix.service.utils.patrol.smooth;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.amap.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检轨迹平滑：去掉重复点和跳点，轨迹串整理为 "经度,纬度;" 的记录格式
 */
public class TraceLocationUtil {

    /**
     * 跳点判定距离（米）：离前后两点都超过该距离、而前后两点彼此很近的点视为跳点
     */
    private static final float JUMP_DISTANCE = 100f;

    /**
     * 去掉连续重复点和单个跳点，首尾点保留
     */
    public static List<LatLng> smoothLatLngs(List<LatLng> latLngs) {
        List<LatLng> result = new ArrayList<>();
        if (latLngs == null) {
            return result;
        }
        for (LatLng latLng : latLngs) {
            if (latLng == null) {
                continue;
            }
            if (!result.isEmpty() && latLng.equals(result.get(result.size() - 1))) {
                continue;
            }
            result.add(latLng);
        }
        for (int i = result.size() - 2; i >= 1; i--) {
            LatLng prev = result.get(i - 1);
            LatLng cur = result.get(i);
            LatLng next = result.get(i + 1);
            float toPrev = MapUtils.calculateDistance(prev, cur);
            float toNext = MapUtils.calculateDistance(cur, next);
            float prevNext = MapUtils.calculateDistance(prev, next);
            if (toPrev > JUMP_DISTANCE && toNext > JUMP_DISTANCE && prevNext < Math.min(toPrev, toNext) / 2) {
                result.remove(i);
            }
        }
        return result;
    }

    /**
     * 轨迹串整理为每个点后跟 ";"，空段去掉，如 "1,2;3,4" 得 "1,2;3,4;"
     */
    public static String smoothMapAxis(String mapAxis) {
        if (TextUtils.isEmpty(mapAxis)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String segment : mapAxis.split(";")) {
            if (!segment.trim().isEmpty()) {
                builder.append(segment.trim()).append(";");
            }
        }
        return builder.toString();
    }
}
