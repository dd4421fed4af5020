/*
 * Draws AMap polylines on the map given to the constructor, from a start and end pair, an encoded
 * string, "lng,lat;..." text or a LatLng list. Every method sets round caps and joins, and each
 * new line is geodesic. Width is 16 unless the caller passes it. The text and list methods return
 * null on empty input without touching the map, and the "lng,lat" text and list methods add a lone
 * point twice so the line still has two vertices. updateOrCreatePolyline grows one line a point at
 * a time across calls.
 */
package com.pelbelix.service.amap;

import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.pelbelix.service.utils.MapStringUtil;

import java.util.List;

/**
 * description: 画线
 */

public class DrawPolyLine {
    private AMap map;

    public DrawPolyLine(AMap aMap) {
        this.map = aMap;
    }

    //参考颜色
    public final static int[] colors =
            {0xff86d9ff, 0xff66bd6d, 0xffdbbd58, 0xffdb7858, 0xff6458db,
                    0xffd66bdb, 0xffdb3e3f};

    /**
     * 更新或者创建线
     *
     * @param polyline  已有的线，为空时新建
     * @param sp        起点
     * @param ep        终点
     * @param isDotLine 是否绘制虚点线
     * @param color     颜色
     * @param zindex    层级
     * @return 线
     */
    public Polyline updateOrCreatePolyline(Polyline polyline, LatLng sp, LatLng ep, boolean isDotLine, int color, int zindex) {

        // With no line yet, it draws one from sp to ep in the given style; otherwise only ep is
        // appended, and sp, isDotLine, color and zindex are ignored. For example, (null, A, B) and
        // then (line, B, C) give one line A-B-C.
        if (polyline == null) {
            PolylineOptions options = new PolylineOptions().add(sp, ep);
            options.setDottedLine(isDotLine);
            options.lineCapType(PolylineOptions.LineCapType.LineCapRound);
            options.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            return map.addPolyline(options.geodesic(true).width(16).zIndex(zindex).color(color));
        } else {
            // Reuses the line's own options so earlier points and style are kept, then pushes them
            // back through setOptions.
            PolylineOptions groupPolylineAdd = polyline.getOptions();
            groupPolylineAdd.add(ep);
            groupPolylineAdd.lineCapType(PolylineOptions.LineCapType.LineCapRound);
            groupPolylineAdd.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            polyline.setOptions(groupPolylineAdd);
            return polyline;
        }

    }

    /**
     * 画点和线方法
     *
     * @param encodedStr 经纬度
     * @param isdotLine  是否绘制虚点线
     * @param color      颜色
     * @param zindex     层级
     */
    public Polyline drawEncodedPolyline(String encodedStr, boolean isdotLine, int color, int zindex) {
        if (!TextUtils.isEmpty(encodedStr)) {
            PolylineOptions polylineOptions = new PolylineOptions();
            // MapStringUtil.parseLatLngList does the parsing, and its result becomes the whole
            // vertex list at fixed width 16.
            List<LatLng> latLngs = MapStringUtil.parseLatLngList(encodedStr);
            polylineOptions.addAll(latLngs);
            polylineOptions.setDottedLine(isdotLine);
            polylineOptions.lineCapType(PolylineOptions.LineCapType.LineCapRound);
            polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            return map.addPolyline(polylineOptions.geodesic(true).width(16).zIndex(zindex).color(color));
        }
        return null;
    }

    /**
     * 绘制折线
     *
     * @param coords    坐标集合
     * @param isDotLine 是否是点线
     * @param width     线宽
     * @param color     颜色
     * @param zIndex    层级显示
     * @return 折线
     */
    public Polyline drawPolylineFromCoords(String coords, boolean isDotLine, int width, int color, int zIndex) {
        //判断有没有经纬度传过来
        if (!TextUtils.isEmpty(coords)) {
            //以分号来分割点
            String[] points = coords.split(";");
            //地图折线属性
            PolylineOptions polylineOptions = new PolylineOptions();
            //循环遍历经纬度
            for (int i = 0; i < points.length; i++) {
                //拿到点再拆分经纬度
                String[] point = points[i].split(",");
                // Each piece is split on commas with longitude first and latitude second, so
                // "116.39,39.90" gives LatLng(39.90, 116.39). A piece with too few fields or a bad
                // number is logged and skipped, so the line can have fewer vertices than pieces.
                try {
                    //建立经纬度对象
                    LatLng latLng = new LatLng(Double.valueOf(point[1]), Double.valueOf(point[0]));
                    //一个点一个点添加
                    polylineOptions.add(latLng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //如果这个点只有一个
            if (points.length == 1) {
                // With a single piece, a second vertex parsed from the same text by
                // MapStringUtil.parseLatLng is added so the line is not a lone point.
                LatLng latLng = MapStringUtil.parseLatLng(points[0]);
                polylineOptions.add(latLng);
            }
            polylineOptions.setDottedLine(isDotLine);
            polylineOptions.lineCapType(PolylineOptions.LineCapType.LineCapRound);
            polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            // Width comes from the caller here, not the fixed 16 used elsewhere.
            return map.addPolyline(polylineOptions.geodesic(true).width(width).zIndex(zIndex).color(color));
        }
        return null;
    }


    /**
     * 画线
     *
     * @param latLngsList 线经纬度集合
     * @param isdotLine   是否画虚点线
     * @param color       颜色
     * @param zindex      层级
     */
    public Polyline drawPolylineFromList(List<LatLng> latLngsList, boolean isdotLine, int color, int zindex) {

        // latLngsList must not be null; an empty list returns null.
        if (!latLngsList.isEmpty()) {
            PolylineOptions polylineOptions = new PolylineOptions();
            for (LatLng latLng : latLngsList) {
                polylineOptions.add(latLng);
            }
            if (latLngsList.size() == 1) {
                // A single point is added twice, which gives a zero-length line with two vertices.
                polylineOptions.add(latLngsList.get(0));
            }

            polylineOptions.setDottedLine(isdotLine);
            return map.addPolyline(polylineOptions.geodesic(true).width(16).zIndex(zindex).lineCapType
                    (PolylineOptions.LineCapType.LineCapRound).lineJoinType(PolylineOptions.LineJoinType.LineJoinRound).color(color));
        }

        return null;

    }


    /**
     * 画线
     *
     * @param latLngsList  线经纬度集合
     * @param isdotLine    是否画虚点线
     * @param color        颜色
     * @param dottedType   层级
     * @param zindexWeight 线的宽度
     */
    public Polyline drawStyledPolyline(List<LatLng> latLngsList, boolean isdotLine, int color, int dottedType, int zindexWeight) {

        // Same as drawPolylineFromList, except that the fourth argument, dottedType, becomes the
        // zIndex and the fifth, zindexWeight, becomes the width.
        if (!latLngsList.isEmpty()) {
            PolylineOptions polylineOptions = new PolylineOptions();
            for (LatLng latLng : latLngsList) {
                polylineOptions.add(latLng);
            }
            if (latLngsList.size() == 1) {
                polylineOptions.add(latLngsList.get(0));
            }

            polylineOptions.setDottedLine(isdotLine);
            // Dash type 1 is always set here, together with whatever dotted setting isdotLine
            // gives.
            return map.addPolyline(polylineOptions.geodesic(true).width(zindexWeight).setDottedLineType(1)
                    .lineCapType(PolylineOptions.LineCapType.LineCapRound).lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                    .zIndex(dottedType).color(color));
        }

        return null;

    }
}
