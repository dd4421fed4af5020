/*
 * Holds the names of the POI types and road grades and picks a small map icon for a POI type
 * string.
 */
package com.pelbelix.service.utils.poi;

import com.pelbelix.service.R;

import java.util.Arrays;
import java.util.List;

/**
 * 地图信息点（POI）的类型与图标
 */
public class POITypeUtil {

    /** 一级分类：信息点类型 */
    public static final String[] POI_TYPE_NAMES = {"xinxidian", "fangyidian", "logistics_point"};

    /** 采集点所在路线的行政等级：国道、省道、县道、乡道、村道、专用道 */
    public static final List<String> ROAD_TYPE_NAMES = Arrays.asList("G", "S", "X", "Y", "C", "D");

    /**
     * 信息点小图标，未知类型用通用信息点图标
     */
    public static int getPoiSmallIcon(String type) {
        if (type == null) {
            return R.mipmap.xinxidian;
        }
        // Matching is by substring and in this order, so a type that contains both names gets the
        // fangyidian icon; unmatched types fall back to the generic icon.
        if (type.contains("fangyidian")) {
            return R.mipmap.fangyidian_tiny;
        }
        if (type.contains("logistics_point")) {
            return R.mipmap.logistics_point;
        }
        return R.mipmap.xinxidian;
    }
}
