/*
 * Static helpers for a road-patrol map: they convert pile (stake) strings such as "K120+800" to
 * meters and back, measure distances with AMapUtils, find the nearest axis point on road sections
 * and turn a point into a pile. They also format coordinates, pick weather icons and weekday
 * labels, and copy AMap locations. The pile path runs from findNearestRoadBundle to getPileAtPoint
 * or getPileAlongPoints, which add the polyline length to parsePileToMeters of the start pile and
 * format the result through formatPileNumber and formatPile. requestPile either computes the pile
 * locally through resolvePileOrToast or asks the server, and falls back to the local result on
 * empty data or error. The only shared state is the mutable ratioThreshold and the DecimalFormat
 * used by destinationPoint.
 */
package com.pelbelix.service.amap;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.BigDecimalUtil;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless utility class; every member is static, so callers share ratioThreshold and the
 * DecimalFormat field.
 */
public class MapUtils {

    /**
     * Ratio limit read by isRatioExceeded; it is public and mutable, so changing it affects every
     * caller at once. With 6, a distance more than six times the radius counts as too far.
     */
    public static float ratioThreshold = 6;

    /**
     * 根据线的桩号，求出近点和远点
     *
     * @param line 线
     */
    public static String[] getPileRangeStrings(PatrolRoadLine line) {
        // -1 marks "no value yet". The first child always replaces it, so -1 survives only when
        // the line has no child sections.
        int[] foot = {-1, -1};
        // Every child counts here, checked or not, unlike getLineEndAxes, which skips unchecked
        // children.
        for (PatrolRoad child : line.getChildSection()) {
            //开始桩
            int start = parsePileToMeters(child.getStartPile());
            //最小值，循环选择最小的
            if (start < foot[0] || foot[0] == -1) foot[0] = start;
            //结束桩
            int end = parsePileToMeters(child.getEndPile());
            //最大值，循环选择最大的
            if (end > foot[1] || foot[1] == -1) foot[1] = end;
        }
        String[] footString=new String[2];
        // A negative end means no children were seen, which gives empty strings; otherwise the
        // meter value goes through formatPileInteger.
        footString[0]=foot[0] < 0 ? "" : formatPileInteger(foot[0]);
        footString[1]=foot[1] < 0 ? "" : formatPileInteger(foot[1]);

        return footString;
    }

    /**
     * 获取天气图标
     *
     * @param weaterName 天气名称
     */
    public static int getWeatherIconRes(String weaterName) {
        // Matching is by exact string equality, so any name not listed, null included, falls
        // through to the default icon in the last branch. Calling equals on the constant keeps a
        // null name from throwing.
        int ico;
        if ("晴".equals(weaterName)) {
            ico = R.mipmap.weather2_qin;
        } else if ("多云".equals(weaterName)) {
            ico = R.mipmap.weather2_duoyun;
        } else if ("阴".equals(weaterName)) {
            ico = R.mipmap.weather2_yin;
        } else if ("雷阵雨".equals(weaterName)) {
            ico = R.mipmap.weather2_leizhenyu;
        } else if ("雷阵雨并伴有冰雹".equals(weaterName)) {
            ico = R.mipmap.weather2_leizhenyubingbao;
        } else if ("雨夹雪".equals(weaterName) || "冻雨".equals(weaterName)) {
            ico = R.mipmap.weather2_yujiaxue;
        } else if ("阵雪".equals(weaterName) || "小雪".equals(weaterName)) {
            ico = R.mipmap.weather2_xiaoxue;
        } else if ("弱高吹雪".equals(weaterName) || "小雪-中雪".equals(weaterName) || "中雪".equals(weaterName)) {
            ico = R.mipmap.weather2_zhongxue;
        } else if ("中雪-大雪".equals(weaterName) || "大雪".equals(weaterName)) {
            ico = R.mipmap.weather2_daxue;
        } else if ("大雪- 暴雪".equals(weaterName) || "暴雪".equals(weaterName)) {
            ico = R.mipmap.weather2_baoxue;
        } else if ("雨".equals(weaterName) || "阵雨".equals(weaterName) || "中雨".equals(weaterName) || "小雨-中雨".equals(weaterName)) {
            ico = R.mipmap.weather2_zhongyu;
        } else if ("小雨".equals(weaterName)) {
            ico = R.mipmap.weather2_xiaoyu;
        } else if ("大雨".equals(weaterName) || "中雨-大雨".equals(weaterName)) {
            ico = R.mipmap.weather2_dayu;
        } else if ("暴雨".equals(weaterName) || "大雨-暴雨".equals(weaterName)) {
            ico = R.mipmap.weather2_baoyu;
        } else if ("大暴雨".equals(weaterName) || "暴雨-大暴雨".equals(weaterName)) {
            ico = R.mipmap.weather2_dabaoyu;
        } else if ("大暴雨-特大暴雨".equals(weaterName) || "特大暴雨".equals(weaterName)) {
            ico = R.mipmap.weather2_tedabaoyu;
        } else if ("沙尘暴".equals(weaterName) || "强沙尘暴".equals(weaterName)) {
            ico = R.mipmap.weather2_shachengbao;
        } else if ("轻霾".equals(weaterName) || "霾".equals(weaterName)) {
            ico = R.mipmap.weather2_mai;
        } else if ("雾".equals(weaterName)) {
            ico = R.mipmap.weather2_wu;
        } else if ("扬沙".equals(weaterName)) {
            ico = R.mipmap.weather2_yansha;
        } else if ("龙卷风".equals(weaterName)) {
            ico = R.mipmap.weather2_longjuanfeng;
        } else if ("浮尘".equals(weaterName)) {
            ico = R.mipmap.weather2_fucen;
        } else {
            ico = R.mipmap.weather_taiyan;
        }

        return ico;
    }

    /**
     * 获取星期显示文字（今天、明天或星期几）
     *
     * @param dayofweek 星期
     */
    public static String getWeekdayLabel(String dayofweek) {
        // The caller must pass a numeric string: Integer.valueOf throws NumberFormatException on
        // null or non-numeric input, and nothing here catches it.
        String s = "";
        int weekdayNumber = Integer.valueOf(dayofweek);
        // The label is built as the prefix string plus the weekday name and compared with what
        // DateTimeUtil reports for today, then tomorrow. A number outside 1–7 gives an empty name,
        // so only the prefix is returned.
        if ((CommonUtils.getString(R.string.xingqi) + getWeekdayName(weekdayNumber)).equals(DateTimeUtil.getTodayWeekday())) {
            s = CommonUtils.getString(R.string.today);
        } else if ((CommonUtils.getString(R.string.xingqi) + getWeekdayName(weekdayNumber)).equals(DateTimeUtil.getTomorrowWeekday())) {
            s = CommonUtils.getString(R.string.tomorrow);
        } else {
            s = CommonUtils.getString(R.string.xingqi) + getWeekdayName(weekdayNumber);
        }
        return s;
    }

    /**
     * @param min     最小桩
     * @param max     最大桩
     * @param pileStr 事件桩
     * @return true 不在某个范围内
     */
    public static boolean isPileOutOfRange(String min, String max, String pileStr) {
        // Bounds are inclusive: a pile equal to min or max counts as inside. Example: min "K10",
        // max "K12+500", pile "K12+600" gives 12600 > 12500, so the result is true.
        int minInt;
        int maxInt;
        int pileInt;

        // Any parse failure in the three strings is treated as "in range" and returns false. Empty
        // strings parse to 0 rather than failing.
        try {
            maxInt = parsePileToMeters(max);
            minInt = parsePileToMeters(min);
            pileInt = parsePileToMeters(pileStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return (pileInt > maxInt || pileInt < minInt) ? true : false;
    }


    /**
     * 获取星期字符
     *
     * @param current 星期数 1-7
     */
    private static String getWeekdayName(int current) {

        // Values 1–6 map to their number strings and 7 maps to R.string.day; any other value
        // returns the empty string.
        String s = "";
        switch (current) {
            case 1:
                s = CommonUtils.getString(R.string.one);
                break;
            case 2:
                s = CommonUtils.getString(R.string.two);
                break;
            case 3:
                s = CommonUtils.getString(R.string.three);
                break;
            case 4:
                s = CommonUtils.getString(R.string.four);
                break;
            case 5:
                s = CommonUtils.getString(R.string.five);
                break;
            case 6:
                s = CommonUtils.getString(R.string.six);
                break;
            case 7:
                s = CommonUtils.getString(R.string.day);
                break;
        }

        return s;
    }

    /**
     * Text comes from formatCoordinates with ellipsis on. All four hemisphere prefixes are passed,
     * but the text holds only one of E:/W: and one of N:/S:, and it is empty when latLng is null.
     */
    public static SpannableStringBuilder buildCoordinateSpannable(int color, LatLng latLng, Integer number) {
        String txt = formatCoordinates(latLng, number, true);
        SpannableStringBuilder style = new SpannableStringBuilder(txt);
        SpannableStringUtils.applyHighlight(style, txt, "E:", color, R.color.colorPrimary);
        SpannableStringUtils.applyHighlight(style, txt, "W:", color, R.color.colorPrimary);
        SpannableStringUtils.applyHighlight(style, txt, "N:", color, R.color.colorPrimary);
        SpannableStringUtils.applyHighlight(style, txt, "S:", color, R.color.colorPrimary);

        return style;
    }

    /**
     * 以新的经纬度和时间复制定位信息
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return location
     */
    public static AMapLocation copyLocationAt(double longitude, double latitude, long time, AMapLocation location) {
        // The copy starts with an empty provider string, which setProvider later overwrites with
        // the source provider. Position and time come from the arguments; every other field is
        // read from location.
        AMapLocation copy = new AMapLocation("");
        copy.setLatitude(latitude);
        copy.setLongitude(longitude);
        copy.setGpsAccuracyStatus(location.getGpsAccuracyStatus());
        copy.setTrustedLevel(location.getTrustedLevel());

        copy.setSpeed(location.getSpeed());
        copy.setErrorCode(location.getErrorCode());
        copy.setAdCode(location.getAdCode());
        copy.setAddress(location.getAddress());
        copy.setAoiName(location.getAoiName());
        copy.setBuildingId(location.getBuildingId());
        copy.setCity(location.getCity());
        copy.setCityCode(location.getCityCode());
        copy.setConScenario(location.getConScenario());

        copy.setCountry(location.getCountry());
        copy.setCoordType(location.getCoordType());
        copy.setDescription(location.getDescription());
        copy.setDistrict(location.getDistrict());
        copy.setErrorInfo(location.getErrorInfo());
        copy.setFloor(location.getFloor());
        copy.setLocationDetail(location.getLocationDetail());
        copy.setLocationQualityReport(location.getLocationQualityReport());
        copy.setLocationType(location.getLocationType());

        copy.setPoiName(location.getPoiName());
        copy.setProvince(location.getProvince());
        copy.setSatellites(location.getSatellites());
        copy.setStreet(location.getStreet());
        copy.setAccuracy(location.getAccuracy());
        copy.setAltitude(location.getAltitude());
        copy.setBearing(location.getBearing());

        copy.setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());

        // Bearing, vertical and speed accuracy accessors exist on android.location.Location only
        // from API 26. The elapsed-realtime uncertainty accessors below exist only from API 29, so
        // both groups are version-gated.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            copy.setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
            copy.setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            copy.setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            copy.setElapsedRealtimeUncertaintyNanos(location.getElapsedRealtimeUncertaintyNanos());
        }
        copy.setExtras(location.getExtras());
        copy.setProvider(location.getProvider());
        // The new time replaces the source time, but elapsedRealtimeNanos above is still the
        // source value.
        copy.setTime(time);

        return copy;
    }

    /**
     * 将桩号转换为米，例如120k+800转为120800
     *
     * @param value 120K
     */
    public static int parsePileToMeters(String value) {
        // Null or empty input gives 0, which callers treat as pile K0.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // "k", "K" and spaces are removed first, so "K120 + 800" and "120+800" parse the same.
        value = value.replace("k", "").replace("K", "").replace(" ", "");
        double dis = 0;
        // A value containing "." is read as kilometers: "120.8" gives 120800. A value holding both
        // "." and "+" reaches Double.valueOf whole and throws NumberFormatException, which callers
        // such as formatPile and isPileOutOfRange catch.
        if (value.contains(".")) {
            dis = BigDecimalUtil.multiplyAsDouble(Double.valueOf(value), 1000);
        } else {
            if (value.contains("+")) {
                final String[] values = value.split("\\+");
                // The kilometer part is multiplied by 1000, and at most the first three characters
                // of the meter part are added. "120+8005" gives 120000 + 800 = 120800. A trailing
                // "+" ("120+") leaves one element, so 0 meters are added.
                dis = BigDecimalUtil.multiplyAsDouble(Double.valueOf(values[0]), 1000) + (values.length >= 2 ? Double.valueOf(values[1].length() > 3 ? values[1].substring(0, 3) : values[1]) : 0);
            } else {
                dis = BigDecimalUtil.multiplyAsDouble(Double.valueOf(value), 1000);
            }
        }
        // The int cast truncates, so fractional meters are dropped.
        return (int) dis;
    }

    /**
     * 格式化为 K120+800
     *
     * @param value 120K
     */
    public static String formatPile(String value) {
        // Null or empty input returns the empty string without parsing.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            double dis = MapUtils.parsePileToMeters(value);
            // Meters are not zero-padded: 120050 becomes "K120+50". An exact kilometer such as
            // 5000 gives "K5" with no "+" part.
            return "K" + ((int) dis / 1000) + ((int) dis % 1000 != 0 ? ("+" + (int) dis % 1000) : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When parsing fails, the original text is returned unchanged.
        return value;
    }


    /**
     * 将k120+130转为数组 ["120","130"]
     *
     * @param value K120+130 or 120
     */
    public static String[] splitPile(String value) {
        // Null or empty input gives two empty strings; input without "+" gives the whole value and
        // "0" meters.
        if (TextUtils.isEmpty(value)) {
            return new String[]{"", ""};
        }
        // Unlike parsePileToMeters, spaces are kept here, so they end up in the returned parts.
        value = value.replace("k", "").replace("K", "");
        if (!value.contains("+")) {
            return new String[]{value, "0"};
        }
        final String[] values = value.split("\\+");
        return new String[]{values[0], values[1]};
    }

    /**
     * 坐标抖动
     *
     * @param points 原始坐标
     */
    public static String jitterCoordinates(String points) {
        // Each ";"-separated point is moved 1 to 5 whole meters in a random whole-degree heading
        // from 0 to 359. Math.random()*5+1 lies in [1,6), and the int cast gives 1..5.
        StringBuilder regionBounds = new StringBuilder("");
        for (String coordinate : points.split(";")) {
            try {
                final LatLng latLng = MapStringUtil.parseLatLng(coordinate);
                String[] destinationPoint = MapUtils.destinationPoint((int) (Math.random() * (360)), latLng.longitude, latLng.latitude, (int) ((Math.random() * (5)) + 1));
                // destinationPoint returns longitude first, so output keeps the "lon,lat" order of
                // the input.
                regionBounds.append(";" + destinationPoint[0] + "," + destinationPoint[1]);
            } catch (Exception e) {
                // A point that fails to parse or move is copied through unchanged, so the point
                // count is preserved.
                regionBounds.append(";" + coordinate);
            }
        }
        // Every appended segment begins with ";", so only the first separator needs removing.
        if (regionBounds.length() > 0 && String.valueOf(regionBounds.charAt(0)).equals(";")) {
            regionBounds.deleteCharAt(0);
        }
        return regionBounds.toString();
    }

    /**
     * Six fixed decimal places (about 0.1 m of latitude); the single instance is shared by every
     * destinationPoint call.
     */
    private static final DecimalFormat df = new DecimalFormat("0.000000");

    /**
     * 根据起点经纬度、方位角和距离计算返回一个经纬度
     *
     * @param heading  方位角
     * @param lon1     经度
     * @param lat1     纬度
     * @param distance 距离（米）
     */
    public static String[] destinationPoint(double heading, double lon1, double lat1, double distance) {
        //返回的经度纬度
        String[] result = new String[2];


        // Spherical great-circle destination formula. Heading is in degrees clockwise from north
        // and distance is in meters; the result is {longitude, latitude} as strings. Example:
        // heading 0, lat 0, distance 111195 m gives 111195/6371000 ≈ 0.017453 rad, which is
        // 1.000000 degree north. If the block throws, the entries stay null.
        try {
            //距离转为弧度（地球半径6371000米）
            distance = distance / 6371000.0;
            //角度
            heading = Math.toRadians(heading);
            //经纬度转弧度
            lon1 = Math.toRadians(lon1);
            lat1 = Math.toRadians(lat1);
            //计算目标点
            double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distance) + Math.cos(lat1) * Math.sin(distance) * Math.cos(heading));
            // The longitude is not wrapped into −180..180, so a move across the antimeridian can
            // return a value beyond 180.
            double lon2 = lon1 + Math.atan2(Math.sin(heading) * Math.sin(distance) * Math.cos(lat1), Math.cos(distance) - Math.sin(lat1) * Math.sin(lat2));
            lon2 = Math.toDegrees(lon2);
            lat2 = Math.toDegrees(lat2);
            result[0] = df.format(lon2);
            result[1] = df.format(lat2);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 根据中心点更新列表距离值
     *
     * @param latLng           中心点
     * @param patrolRoadLineVo listPatrolRoadLineVo
     */
    public static List<PatrolRoadLine> updateLineDistances(LatLng latLng, List<PatrolRoadLine> patrolRoadLineVo) {
        // The returned list is a new ArrayList holding the same line objects. setDistanceFromUser
        // therefore also changes the lines in the caller's list. A null or empty input list, or a
        // null center, returns the input list itself.
        List<PatrolRoadLine> copyPatrolRoadLineVo = new ArrayList<>();
        if (latLng == null || patrolRoadLineVo == null || patrolRoadLineVo.isEmpty()) {
            return patrolRoadLineVo;
        }
        copyPatrolRoadLineVo.addAll(patrolRoadLineVo);
        for (PatrolRoadLine line : copyPatrolRoadLineVo) {
            List<PatrolRoad> roads = new ArrayList<>();
            for (PatrolRoad child : line.getChildSection()) {
                // Only checked child sections are measured. A line with none checked gets distance
                // -1 from findNearestRoadBundle.
                if (child.isCheckbox()) {
                    roads.add(child);
                }
            }
            Bundle nearest = findNearestRoadBundle(latLng, roads);
            // The value was stored with putFloat, so the boxed object read back is a Float and the
            // cast holds.
            line.setDistanceFromUser((Float) nearest.get("distance"));
        }

        return copyPatrolRoadLineVo;
    }

    /**
     * 根据坐标和路段来算出当前桩号
     *
     * @param latLng            中心点
     * @param road              路段
     */
    public static String getPileAtPoint(LatLng latLng, PatrolRoad road) {
        // Requires at least one axis point, because get(0) throws on an empty list.
        List<LatLng> pointsList = road.getMapAxisLatLngs();
        String startPile = road.getStartPile();
        String endPile = road.getEndPile();

        float dis = 0;
        boolean isEnd = false;

        MapStringUtil.formatLatLng(pointsList.get(0));
        MapStringUtil.formatLatLng(pointsList.get(pointsList.size() - 1));
        LatLng startLatLng = pointsList.get(0);
        LatLng endLatLng = pointsList.get(pointsList.size() - 1);
        // Segment lengths are summed along the polyline until a vertex matches latLng. If nothing
        // matches, the sum is the full polyline length.
        for (int i = 0; i < pointsList.size(); i++) {
            if (i != 0) {
                float tempDistance = calculateDistance(pointsList.get(i), pointsList.get(i - 1));
                dis += tempDistance;
            }
            //计算自己点的index
            if (MapStringUtil.formatLatLng(pointsList.get(i))
                    .equals(MapStringUtil.formatLatLng(latLng))) {
                if (i == pointsList.size() - 1) {
                    isEnd = true;
                }
                break;
            }
        }
        // Arc length plus start pile: start K10 and 300 m walked to the matched vertex give 10300
        // meters.
        dis += MapUtils.parsePileToMeters(startPile);

        // Matching the final vertex returns the end pile exactly instead of the summed length.
        // Unlike getPileAlongPoints, the result is not clamped to the section's pile range.
        return isEnd ? MapUtils.formatPile(endPile) : formatPileNumber(dis);
    }

    /**
     * Returns meters, or -1 when either point is null or AMapUtils throws. Callers treat a
     * negative value as "no distance".
     */
    public static float calculateDistance(LatLng latLng1, LatLng latLng2) {
        if (latLng1 == null || latLng2 == null) {
            return -1;
        }
        try {
            return AMapUtils.calculateLineDistance(latLng1, latLng2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A null list or one with fewer than two points has length 0. Otherwise the result is the sum
     * of consecutive straight-line segment lengths in meters.
     */
    public static float polylineLength(List<LatLng> latLngs) {
        float distance = 0;
        if (latLngs == null || latLngs.isEmpty() || latLngs.size() <= 1) {
            return distance;
        }
        for (int i = 1; i < latLngs.size(); i++) {
            //算相邻2个点的距离，累加起来
            distance += AMapUtils.calculateLineDistance(latLngs.get(i - 1), latLngs.get(i));
        }
        return distance;
    }


    /**
     * Scans every axis vertex of every road. The returned Bundle holds "distance" (float, -1 if
     * none found), "nearestRoad" (PatrolRoad, so it must be Serializable) and "nearPoint" as a
     * MapStringUtil string. Empty or null input returns the same keys with empty values.
     */
    public static Bundle findNearestRoadBundle(LatLng latLng, List<PatrolRoad> roads) {
        Bundle bundle = new Bundle();
        PatrolRoad nearestRoad = null;
        LatLng nearPoint = null;
        float nearestDistance = -1;
        if (latLng == null || roads == null || roads.isEmpty()) {
            bundle.putFloat("distance", nearestDistance);
            bundle.putSerializable("nearestRoad", nearestRoad);
            bundle.putString("nearPoint", MapStringUtil.formatLatLng(nearPoint));
            return bundle;
        }
        for (PatrolRoad road : roads) {
            List<LatLng> pointsList = road.getMapAxisLatLngs();
            for (int i = 0; i < pointsList.size(); i++) {
                try {
                    //问题点距离
                    LatLng tempLatLng = pointsList.get(i);
                    float tempDistance = calculateDistance(latLng, tempLatLng);
                    // The first vertex is always taken, even with -1. After that a vertex replaces
                    // the current one only if its distance is strictly smaller and non-negative,
                    // so a tie keeps the earlier road and vertex.
                    if (nearestDistance < 0 || (nearestDistance > tempDistance && tempDistance >= 0)) {
                        nearestDistance = tempDistance;
                        nearestRoad = road;
                        nearPoint = tempLatLng;

                    }
                } catch (Throwable ignored) {
                }
            }
        }
        bundle.putFloat("distance", nearestDistance);
        bundle.putSerializable("nearestRoad", nearestRoad);
        bundle.putString("nearPoint", MapStringUtil.formatLatLng(nearPoint));

        return bundle;
    }


    /**
     * 根据坐标和路段来算出当前桩号
     *
     * @param latLng            中心点
     * @param road              路段
     */
    public static String getPileForRoadPoint(LatLng latLng, PatrolRoad road) {
        // Same as getPileAlongPoints on the road's own axis and piles, so the result is clamped to
        // the road's pile range.
        List<LatLng> pointsList = road.getMapAxisLatLngs();
        String startPile = road.getStartPile();
        String endPile = road.getEndPile();


        return getPileAlongPoints(latLng, pointsList, startPile, endPile);
    }

    /**
     * 根据坐标点列表和起止桩号来算出当前桩号
     *
     * @param latLng            中心点
     */
    public static String getPileAlongPoints(LatLng latLng, List<LatLng> pointsList, String startPile, String endPile) {
        double dis = 0;
        boolean isEnd = false;
        String latlng = MapStringUtil.formatLatLng(pointsList.get(0));
        String s = MapStringUtil.formatLatLng(pointsList.get(pointsList.size() - 1));
        LatLng startLatLng = pointsList.get(0);

        LatLng endLatLng = pointsList.get(pointsList.size() - 1);
        // Same walk as getPileAtPoint: sum segment lengths until a vertex's formatted string
        // equals latLng's.
        for (int i = 0; i < pointsList.size(); i++) {
            if (i != 0) {
                float tempDistance = calculateDistance(pointsList.get(i), pointsList.get(i - 1));
                //BigDecimalUtil <=遍历计算后计算累加
                dis = BigDecimalUtil.addAsDouble(dis, (double) tempDistance);
            }
            //计算自己点的index
            if (MapStringUtil.formatLatLng(pointsList.get(i))
                    .equals(MapStringUtil.formatLatLng(latLng))) {
                if (i == pointsList.size() - 1) {
                    isEnd = true;
                }
                break;
            }
        }
        double formatDis = 0;
        // Pile in meters is the start pile plus the distance walked, for example 10000 + 620 =
        // 10620.
        formatDis = BigDecimalUtil.addAsDouble((double) MapUtils.parsePileToMeters(startPile), dis);

        String pile = "";
        if (isEnd) {
            //计算自己点的index 就是最后一个点
            pile = MapUtils.formatPile(endPile);
        } else {
            // With start K10 and end K10+500, a computed 10620 exceeds 10500, so the end pile is
            // returned. A value below the start, such as from a -1 failed segment, returns the
            // start pile.
            if (formatDis > MapUtils.parsePileToMeters(endPile)) {
                //兼容首尾点做如果超出计算，就是桩号就是截止桩号
                pile = MapUtils.formatPile(endPile);
            } else if (formatDis < MapUtils.parsePileToMeters(startPile)) {
                //兼容首尾点做如果小于起始桩号，桩号就是起始桩号
                pile = MapUtils.formatPile(startPile);
            } else {
                pile = formatPileNumber((float) formatDis);
            }
        }
        return pile;
    }

    /**
     * @param latLng     中心点
     * @param pointsList 所有的点
     * @param radius     半径
     * @return 制定半径内点位
     */
    public static List<LatLng> pointsWithinRadius(LatLng latLng, List<LatLng> pointsList, float radius) {
        // Returns the points whose distance to latLng is at most radius meters, inclusive, in
        // input order. A null center or list gives an empty list.
        List<LatLng> resultPointList = new ArrayList();
        if (latLng == null || pointsList == null) {
            return resultPointList;
        }
        for (int i = 0; i < pointsList.size(); i++) {
            float tempDistance = calculateDistance(latLng, pointsList.get(i));
            if (tempDistance <= radius) {
                resultPointList.add(pointsList.get(i));
            }
        }
        return resultPointList;
    }

    /**
     * @param road           路段
     * @param maxDistanceVal 指定范围
     * @return 根据坐标求距离最近的路线桩号，超过范围不反回
     */
    public static String getPileOfNearestRoads(LatLng latLng, List<PatrolRoad> road, Float maxDistanceVal) {
        // Picks the nearest axis vertex over all roads, then the pile at that vertex. "" is
        // returned when there is no road or point, or when a positive distance exceeds
        // maxDistanceVal; a null limit disables the check.
        Bundle bundle = findNearestRoadBundle(latLng, road);
        PatrolRoad nearestRoad = (PatrolRoad) bundle.getSerializable("nearestRoad");
        float nearestDistance = bundle.getFloat("distance");
        LatLng nearPoint = MapStringUtil.parseLatLng(bundle.getString("nearPoint"));
        if (nearestRoad == null || nearestRoad.getMapAxis().isEmpty() || nearPoint == null) {
            return "";
        }
        // A distance of exactly 0 passes even if the limit is negative, because of the
        // nearestDistance > 0 test.
        return nearestDistance > 0 && maxDistanceVal != null && nearestDistance > maxDistanceVal
                ? ""
                : getPileForRoadPoint(nearPoint, nearestRoad)
                ;
    }

    /**
     * Single-road variant. It returns "" when no vertex is found and "-1" when the nearest vertex
     * is beyond maxDistanceVal, and resolvePileOrToast treats both as invalid. Otherwise it
     * returns the unclamped getPileAtPoint result.
     */
    public static String getPileOnRoadWithin(LatLng latLng, PatrolRoad road, Float maxDistanceVal) {
        List<PatrolRoad> patrolRoads = new ArrayList<>();
        patrolRoads.add(road);
        Bundle bundle = findNearestRoadBundle(latLng, patrolRoads);
        PatrolRoad nearestRoad = (PatrolRoad) bundle.getSerializable("nearestRoad");
        float nearestDistance = bundle.getFloat("distance");
        LatLng nearPoint = MapStringUtil.parseLatLng(bundle.getString("nearPoint"));
        if (nearestRoad == null || nearestRoad.getMapAxis().isEmpty() || nearPoint == null) {
            return "";
        }
        if (maxDistanceVal != null && nearestDistance > maxDistanceVal) {
            return "-1";
        }
        return getPileAtPoint(nearPoint, nearestRoad);
    }


    /**
     * Finds the nearest vertex over all roads with its road index and vertex index, then refines
     * it to a foot point when the vertex has neighbours on both sides. Keys: "road",
     * "nearestDistance", "roadInfo", "footPoint", "nearPoint" and "nearPointIndex" (-1 when
     * nothing was found).
     */
    public static Bundle findNearestPointBundle(List<PatrolRoad> patrolRoadVo, LatLng latLng) {
        Bundle bundle = new Bundle();
        PatrolRoad nearestRoad = null;
        LatLng nearPoint = null;
        float nearestDistance = -1;
        Integer nearestIndex = null;
        int nearRoadIndex = -1;
        if (patrolRoadVo != null && !patrolRoadVo.isEmpty() && latLng != null) {
            for (int roadIndex = 0; roadIndex < patrolRoadVo.size(); roadIndex++) {
                List<LatLng> pointsList = patrolRoadVo.get(roadIndex).getMapAxisLatLngs();

                for (int i = 0; i < pointsList.size(); i++) {
                    //问题点距离
                    LatLng tempLatLng = pointsList.get(i);
                    float tempDistance = calculateDistance(latLng, tempLatLng);
                    // Same selection rule as findNearestRoadBundle: first vertex taken, later ones
                    // only if strictly closer with a non-negative distance.
                    if (nearestDistance < 0 || (nearestDistance > tempDistance && tempDistance >= 0)) {
                        nearestDistance = tempDistance;
                        nearestRoad = patrolRoadVo.get(roadIndex);
                        nearPoint = tempLatLng;
                        nearestIndex = i;
                        nearRoadIndex = roadIndex;

                    }
                }
            }
        }
        // 最近点不能是第0个点,并且最近点不能是最后一个点
        List<LatLng> mapAxisPoints = nearestRoad == null ? new ArrayList<LatLng>() : nearestRoad.getMapAxisLatLngs();
        // Only an interior vertex is refined. With 5 vertices, index 2 uses vertices 1 and 3 as
        // neighbours, while index 0 or 4 falls to the else branch.
        if (nearestIndex != null && nearestIndex >= 1 && mapAxisPoints.size() > (nearestIndex + 1)) {
            // 最近点的前一个点和后一个点,当最近点在有效范围内时，nearestIndex-1肯定不小于0，其实不用判断
            LatLng before = nearestIndex < 1 ? null : mapAxisPoints.get(nearestIndex - 1);
            LatLng after = mapAxisPoints.size() <= (nearestIndex + 1) ? null : mapAxisPoints.get(nearestIndex + 1);
            Bundle pointBundle = getFootPointBundle(latLng, before, nearPoint, after);
            bundle.putInt("road", nearRoadIndex);
            bundle.putFloat("nearestDistance", pointBundle.getFloat("dis"));
            bundle.putSerializable("roadInfo", nearestRoad);
            bundle.putParcelable("footPoint", pointBundle.getParcelable("latlng"));
            bundle.putParcelable("nearPoint", nearPoint);
            bundle.putInt("nearPointIndex", nearestIndex);
        } else {
            bundle.putInt("road", nearRoadIndex);
            bundle.putFloat("nearestDistance", nearestDistance);
            bundle.putSerializable("roadInfo", nearestRoad);
            bundle.putParcelable("footPoint", nearPoint);
            bundle.putParcelable("nearPoint", nearPoint);
            bundle.putInt("nearPointIndex", nearestIndex == null ? -1 : nearestIndex);
        }
        return bundle;
    }


    /**
     * 计算点到线的距离
     *
     * @param location 当前点
     * @param line     线
     */
    public static float distanceToLine(LatLng location, PatrolRoadLine line) {
        // Measures to the two end coordinates of the line's checked sections, not to the polyline.
        // A null argument or a failure in getLineEndAxes returns -1.
        if (location == null || line == null) {
            return -1;
        }
        String[] points;
        try {
            points = MapUtils.getLineEndAxes(line);
        } catch (Exception e) {
            return -1;
        }
        String startAxis = points[0];
        String endAxis = points[1];
        LatLng startLatLng = MapStringUtil.parseLatLng(startAxis);
        LatLng endLatLng = MapStringUtil.parseLatLng(endAxis);
        float startDistance = calculateDistance(location, startLatLng);
        float endDistance = calculateDistance(location, endLatLng);
        // The start distance wins only if it is non-negative and strictly smaller. Start 40 and
        // end 90 give 40; a start of -1 or a tie gives the end distance, which may itself be -1.
        return startDistance >= 0 && startDistance < endDistance ? startDistance : endDistance;
    }


    /**
     * 计算垂足
     *
     * @param latLng        problem点
     * @param nearestPoint1 nearPoint
     * @param nearestPoint2 nearPoint
     */
    public static LatLng projectPointOnSegment(LatLng latLng, LatLng nearestPoint1, LatLng nearestPoint2) {
        // Projects the point onto the infinite line through the two points, treating latitude and
        // longitude as flat x/y. The foot is not clamped and can lie past either end. Null points
        // raise an exception that is caught, giving null.
        try {
            // Points closer than 1e-8 degrees in both axes are treated as one point, which avoids
            // dividing by zero below.
            if (Math.abs(nearestPoint1.latitude - nearestPoint2.latitude) < 0.00000001 &&
                    Math.abs(nearestPoint1.longitude - nearestPoint2.longitude) < 0.00000001) {
                return nearestPoint1;
            }
            // u = ((p − p1)·(p1 − p2)) / |p1 − p2|². With p1 = (0,0), p2 = (0,2) and p = (1,1) as
            // (lat,lon): u = −2/4 = −0.5, so the foot is (0,0) + (−0.5)(0,−2) = (0,1).
            double u = ((latLng.latitude - nearestPoint1.latitude) * (nearestPoint1.latitude - nearestPoint2.latitude)
                    + (latLng.longitude - nearestPoint1.longitude) * (nearestPoint1.longitude - nearestPoint2.longitude))
                    / ((nearestPoint1.latitude - nearestPoint2.latitude) * (nearestPoint1.latitude - nearestPoint2.latitude)
                    + (nearestPoint1.longitude - nearestPoint2.longitude) * (nearestPoint1.longitude - nearestPoint2.longitude));
            double latitude = nearestPoint1.latitude + u * (nearestPoint1.latitude - nearestPoint2.latitude);
            double longitude = nearestPoint1.longitude + u * (nearestPoint1.longitude - nearestPoint2.longitude);
            return new LatLng(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 将坐标串转成latlng列表，点之间以分号分隔，经纬度以逗号分隔
     *
     * @param point 坐标串
     */
    public static List<LatLng> parseLatLngList(String point) {
        // Input is "lon,lat;lon,lat"; each pair is split on ",". An empty string yields one empty
        // entry that fails to parse, so the list is empty.
        String[] pointsArray = point.split(";");
        List<LatLng> latLngs = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        for (int i = 0; i < pointsArray.length; i++) {
            String[] latAndLain = pointsArray[i].split(",");
            try {
                // Index 1 is latitude and index 0 longitude, matching LatLng(lat, lon). Entries
                // missing a part or holding non-numbers are skipped silently.
                latLngs.add(new LatLng(Double.valueOf(latAndLain[1]), Double.valueOf(latAndLain[0])));
            } catch (Exception e) {
            }
        }

        return latLngs;
    }

    /**
     * 格式化经纬度
     *
     * @param number 小数位数
     * @return E:120.6  N:120.6
     */
    public static String formatCoordinates(LatLng latLng, Integer number, boolean showEllipsis) {
        // Builds "E:lon  N:lat" with two spaces between the parts. A negative value keeps its
        // minus sign after W: or S:, as in "W:-73.5". Null gives "".
        if (latLng == null) {
            return "";
        }
        String longitudeTxt = "", latitudeTxt = "";
        if (latLng.longitude >= 0) {
            longitudeTxt += "E:";
            longitudeTxt += latLng.longitude;
        } else if (latLng.longitude < 0) {
            longitudeTxt += "W:";
            longitudeTxt += latLng.longitude;
        }

        if (latLng.latitude >= 0) {
            latitudeTxt += "N:";
            latitudeTxt += latLng.latitude;
        } else if (latLng.latitude < 0) {
            latitudeTxt += "S:";
            latitudeTxt += latLng.latitude;
        }
        // Decimals are cut, not rounded: longitude 120.1234567 with number 3 gives "E:120.123",
        // plus "..." when showEllipsis is true. A value already short enough is left as it is.
        if (number != null && number > 0) {
            String substring = longitudeTxt.substring(longitudeTxt.indexOf(".") + 1, longitudeTxt.length());
            if ((substring.length() > number)) {

                longitudeTxt = longitudeTxt.substring(0, longitudeTxt.indexOf(".") + 1 + number) + (showEllipsis ? "..." : "");
            }
            substring = latitudeTxt.substring(latitudeTxt.indexOf(".") + 1, latitudeTxt.length());
            if ((substring.length() > number)) {

                latitudeTxt = latitudeTxt.substring(0, latitudeTxt.indexOf(".") + 1 + number) + (showEllipsis ? "..." : "");
            }
        }

        return longitudeTxt + "  " + latitudeTxt;
    }


    /**
     * 格式化经纬度
     *
     * @return 178.239833°E,35.299500°N
     */
    public static String formatCoordinateDegrees(String latlonStr) {
        // Output looks like "178.239833°E,35.2995°N", using the full double text. Exactly 0 gets a
        // bare "°" with no hemisphere letter, and negative values keep their sign. Null, empty or
        // unparseable input gives "".
        if (latlonStr == null || latlonStr.isEmpty()) {
            return "";
        }
        LatLng latLng = MapStringUtil.parseLatLng(latlonStr);
        if (latLng == null) {
            return "";
        }
        String longitudeTxt = "", latitudeTxt = "";
        if (latLng.longitude > 0) {
            longitudeTxt += latLng.longitude + "°E";
        } else if (latLng.longitude < 0) {
            longitudeTxt += latLng.longitude + "°W";
        } else {
            longitudeTxt += latLng.longitude + "°";
        }

        if (latLng.latitude > 0) {
            latitudeTxt += latLng.latitude + "°N";
        } else if (latLng.latitude < 0) {
            latitudeTxt += latLng.latitude + "°S";
        } else {
            latitudeTxt += latLng.latitude + "°";
        }

        return longitudeTxt + "," + latitudeTxt;
    }

    /**
     * 定位信息转换为map
     *
     * @param location 定位信息
     */
    public static Map locationToMap(AMapLocation location) {
        // Raw map of boxed getter values keyed by field name, for passing a fix on as plain data.
        // streetNum is included here although copyLocationAt does not copy it.
        Map map = new HashMap<>();
        map.put("longitude", location.getLongitude());//获取经度
        map.put("latitude", location.getLatitude());//获取纬度
        map.put("adCode", location.getAdCode());//地区编码
        map.put("accuracy", location.getAccuracy());//获取定位精度
        map.put("address", location.getAddress());
        map.put("altitude", location.getAltitude());
        map.put("aoiName", location.getAoiName());
        map.put("bearing", location.getBearing());
        map.put("buildingId", location.getBuildingId());
        map.put("city", location.getCity());
        map.put("cityCode", location.getCityCode());
        map.put("conScenario", location.getConScenario()); //获取场景识别

        map.put("coordType", location.getCoordType());
        map.put("country", location.getCountry());
        map.put("description", location.getDescription());
        map.put("district", location.getDistrict());
        map.put("errorCode", location.getErrorCode());
        map.put("errorInfo", location.getErrorInfo());
        map.put("extras", location.getExtras());
        map.put("floor", location.getFloor());
        map.put("gpsAccuracyStatus", location.getGpsAccuracyStatus());
        map.put("locationDetail", location.getLocationDetail());

        map.put("locationQualityReport", location.getLocationQualityReport());
        map.put("locationType", location.getLocationType());
        map.put("poiName", location.getPoiName());
        map.put("provider", location.getProvider());
        map.put("province", location.getProvince());
        map.put("satellites", location.getSatellites());
        map.put("speed", location.getSpeed());
        map.put("street", location.getStreet());
        map.put("streetNum", location.getStreetNum());
        map.put("trustedLevel", location.getTrustedLevel());

        return map;
    }

    /**
     * 获取点有关的垂足
     *
     * @param latLng  问题点
     * @param before  近点前
     * @param current 近点
     * @param after   近点后
     */
    public static Bundle getFootPointBundle(LatLng latLng, LatLng before, LatLng current, LatLng after) {
        // Projects the point onto the line through before and current and the line through after
        // and current, then picks the closest of the two feet and the vertex itself. "latlng"
        // holds the choice, "direction" is 0 for the vertex, 1 for before and 2 for after, and
        // "dis" holds its distance.
        LatLng beforePoint = null;
        LatLng afterPoint = null;
        Float disBefore = null;
        Float disAfter = null;
        if (before != null) {
            beforePoint = projectPointOnSegment(latLng, before, current);
        }
        if (after != null) {
            afterPoint = projectPointOnSegment(latLng, after, current);
        }
        if (beforePoint != null) {
            disBefore = MapUtils.calculateDistance(latLng, beforePoint);
        }

        if (afterPoint != null) {
            disAfter = MapUtils.calculateDistance(latLng, afterPoint);
        }
        Float disCurrent = MapUtils.calculateDistance(latLng, current);
        Bundle bundle = new Bundle();
        float minDis = disCurrent;
        if (disBefore != null && disAfter != null) {
            minDis = Math.min(disBefore, Math.min(disAfter, disCurrent));
        } else if (disBefore == null && disAfter != null) {
            minDis = Math.min(disAfter, disCurrent);
        } else if (disBefore != null && disAfter == null) {
            minDis = Math.min(disBefore, disCurrent);
        }
        // The checks run in this order, so a tie favours the vertex, then the before side. Feet
        // are unclamped projections, so a foot can lie beyond its segment.
        if (minDis == disCurrent) {
            // 当前点离问题点最近
            bundle.putParcelable("latlng", current);
            bundle.putInt("direction", 0);
        } else if (disBefore != null && minDis == disBefore) {
            bundle.putParcelable("latlng", beforePoint);
            bundle.putInt("direction", 1);
        } else if (disAfter != null && minDis == disAfter) {
            bundle.putParcelable("latlng", afterPoint);
            bundle.putInt("direction", 2);
        }
        bundle.putFloat("dis", minDis);
        return bundle;
    }

    /**
     * 坐标点求桩号，无效或超出路段桩号范围时提示
     */
    public static String resolvePileOrToast(Context context, String point, PatrolRoad road, Float maxDistanceVal) {
        // Computes the pile locally. It returns the formatted pile, or null after showing a toast
        // when no vertex is found, the point is too far ("-1"), or the pile lies outside the
        // road's start–end range. road must be non-null.
        String resultPile = getPileOnRoadWithin(MapStringUtil.parseLatLng(point), road, maxDistanceVal);
        if (!"-1".equals(resultPile) && !resultPile.isEmpty()) {
            // Out of range here means after the pile was computed. getPileAtPoint does not clamp,
            // so a point near the ends can fall outside the road's piles.
            if (isPileOutOfRange(road.getStartPile(), road.getEndPile(), resultPile)) {
                ToastUtil.showToast(context,
                        CommonUtils.getString(R.string.zhuanghao_wuxiao2) + CommonUtils.getString(R.string.the_stake_range_is)
                                + formatPile(road.getStartPile()) + CommonUtils.getString(R.string.to) + formatPile(road.getEndPile())
                                + CommonUtils.getString(R.string.between));
                return null;
            }
            return formatPile(resultPile);
        }
        ToastUtil.showToast(context,
                CommonUtils.getString(R.string.zhuanghao_wuxiao) + "，" + CommonUtils.getString(R.string.the_stake_range_is)
                        + formatPile(road.getStartPile()) + CommonUtils.getString(R.string.to) + formatPile(road.getEndPile())
                        + CommonUtils.getString(R.string.between));
        return null;
    }


    /**
     * Callback for requestPile. onLoading(true) is sent before a server call and onLoading(false)
     * when it returns. onPileResult gets a pile or null, and every call here passes "" as msg.
     */
    public interface OnPileListener {
        void onLoading(boolean loading);

        void onPileResult(String pointStr, PatrolRoad road, String pile, String msg);
    }


    /**
     * 根据坐标和路段请求桩号
     *
     * @param loadingCallBack 回调
     */
    public static void requestPile(Context context, String orgId, String point, PatrolRoad road,
                                   Float maxDistanceVal, OnPileListener loadingCallBack) {
        // On any of these conditions the method returns without calling the listener, so the
        // caller never gets onPileResult.
        if (loadingCallBack == null || TextUtils.isEmpty(point) || road == null || TextUtils.isEmpty(road.getCode())) {
            return;
        }
        // Local mode never calls onLoading and reports synchronously on the calling thread.
        if (!Constant.isPileFromServer) {
            String resultPile = resolvePileOrToast(context, point, road, maxDistanceVal);
            loadingCallBack.onPileResult(point, road, resultPile, "");
            return;
        }

        loadingCallBack.onLoading(true);
        OtherServiceManage.getSectionPileByCode(
                orgId,
                road.getCode(),
                point,
                new HttpResultSubscriber<UploadHttpResult<Object>>() {
                    @Override
                    public void onSucceed(UploadHttpResult<Object> result) {
                        loadingCallBack.onLoading(false);
                        if (result.getData() != null) {
                            // The server value goes through formatPile, so numeric forms are
                            // normalised to "K…+…" and unparseable text passes through unchanged.
                            // The result is not range-checked.
                            String resultPile = MapUtils.formatPile(result.getData().toString());
                            loadingCallBack.onPileResult(point, road, resultPile, "");
                        } else {
                            // Empty server data falls back to the local computation, which may
                            // show a toast and report null.
                            String resultPile = MapUtils.resolvePileOrToast(context, point, road, maxDistanceVal);
                            loadingCallBack.onPileResult(point, road, resultPile, "");
                        }

                    }

                    @Override
                    public void error(ExceptionHandle.ResponeThrowable throwable) {
                        // The base handler runs first; then loading ends and the local computation
                        // is used as the fallback.
                        super.error(throwable);

                        loadingCallBack.onLoading(false);
                        String resultPile = MapUtils.resolvePileOrToast(context, point, road, maxDistanceVal);
                        loadingCallBack.onPileResult(point, road, resultPile, "");

                    }
                });

    }

    /**
     * 获取一条线的起点和终点坐标
     *
     * @param line 线
     */
    public static String[] getLineEndAxes(PatrolRoadLine line) throws Exception {
        // Only checked sections count. near is the start axis of the section with the smallest
        // start pile and far the end axis of the one with the largest end pile. Both stay "" when
        // none is checked, and parse errors propagate to the caller.
        String near = "";
        String far = "";
        double[] foot = {-1, -1};
        for (PatrolRoad child : line.getChildSection()) {
            if (!child.isCheckbox()) {
                continue;
            }
            //开始桩
            double start = parsePileToMeters(child.getStartPile());
            //最小值，循环选择最小的
            if (start < foot[0] || foot[0] == -1) {
                foot[0] = start;
                near = child.getStartAxis();
            }
            //结束桩
            double end = parsePileToMeters(child.getEndPile());
            //最大值，循环选择最大的
            if (end > foot[1] || foot[1] == -1) {
                foot[1] = end;
                far = child.getEndAxis();
            }
        }
        return new String[]{near, far};
    }

    /**
     * 根据线的桩号，求出近点和远点
     *
     * @param line 线
     */
    public static int[] getPileRangeInts(PatrolRoadLine line) {
        // Same scan as getPileRangeStrings, returning meters; a line with no sections gives {-1,
        // -1}.
        int[] foot = {-1, -1};
        for (PatrolRoad child : line.getChildSection()) {
            //开始桩
            int start = parsePileToMeters(child.getStartPile());
            //最小值，循环选择最小的
            if (start < foot[0] || foot[0] == -1) foot[0] = start;
            //结束桩
            int end = parsePileToMeters(child.getEndPile());
            //最大值，循环选择最大的
            if (end > foot[1] || foot[1] == -1) foot[1] = end;
        }

        return foot;
    }


    /**
     * getPileRangeStrings always returns two entries, so the result is the two ends joined by " —
     * ". A line with no sections gives just the separator between two empty strings.
     */
    public static String getPileRangeText(PatrolRoadLine line) {
        final String[] pileStrings = getPileRangeStrings(line);
        if (pileStrings.length == 1) {
            return pileStrings[0];
        } else if (pileStrings.length >= 2) {
            return pileStrings[0] + " — " + pileStrings[1];
        }
        return "";
    }


    /**
     * @return 距离过大
     */
    public static boolean isRatioExceeded(float distance, int radius) {
        // Distance 700 with radius 100 gives 7 > 6, so true. A radius of 0 gives Infinity, so
        // true, for any positive distance, and 0/0 gives NaN, so false.
        return ((distance / (float) radius) > MapUtils.ratioThreshold);
    }


    /**
     * A failed measurement (-1) is reported as 0 meters.
     */
    public static float nonNegativeDistance(LatLng latLng, LatLng nearLatLng) {
        float distance = MapUtils.calculateDistance(latLng, nearLatLng);
        return distance < 0 ? 0 : distance;
    }

    /**
     * formatPileNumber relies on this text being something formatPile can parse.
     */
    public static String numberToString(Number number) {
        return StringUtil.toKilometersDecimal(number).toString();
    }

    /**
     * 格式化为 K120+800
     *
     * @param value 120000 单位M
     */
    public static String formatPileInteger(Integer value) {
        // Null gives ""; otherwise the meter count is converted by StringUtil and normalised by
        // formatPile.
        if (value == null) {
            return "";
        }
        return MapUtils.formatPile(StringUtil.formatKilometers(value));
    }


    /**
     * 格式化为 K120+800
     *
     * @param value 120000 单位M
     */
    public static String formatPileNumber(Number value) {
        // Used for computed meter totals; the number becomes text through numberToString before
        // formatPile normalises it.
        return MapUtils.formatPile(numberToString(value));
    }


    /**
     * 缩放比例尺
     *
     * @param scale 缩放值
     * @return 取值范围 5 ~ 3000  M
     */
    public static int getScaleLength(float scale) {
        // Maps map zoom to scale-bar length in meters, with levels checked from highest down. Zoom
        // 15.5 gives 40 and zoom 8 gives 2500. Any zoom below 4 gives 350, so the starting 5000 is
        // always replaced.
        int value = 5000;
        if (scale >= 20) {
            value = 5;
        } else if (scale >= 19) {
            value = 10;
        } else if (scale >= 18) {
            value = 15;
        } else if (scale >= 17) {
            value = 20;
        } else if (scale >= 16) {
            value = 30;
        } else if (scale >= 15) {
            value = 40;
        } else if (scale >= 14) {
            value = 50;
        } else if (scale >= 13) {
            value = 150;
        } else if (scale >= 12) {
            value = 250;
        } else if (scale >= 11) {
            value = 700;
        } else if (scale >= 10) {
            value = 1200;
        }  else if (scale >= 7) {
            value = 2500;
        } else if (scale >= 4) {
            value = 3000;
        } else  {
            value = 350;
        }
        return value;
    }

}
