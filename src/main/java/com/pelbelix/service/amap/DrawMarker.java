/*
 * Creates AMap markers, a GPS accuracy circle and an orientation-sensor link on the one AMap
 * instance given to the constructor. Most marker methods build MarkerOptions with an icon decoded
 * from a drawable resource and return the marker that map.addMarker gives back. addGpsMarker also
 * draws the accuracy circle and keeps it in the circle field for later updateCircle calls. It also
 * hands its marker to the SensorEventHelper, so the device heading rotates it. The helper's
 * lifecycle runs startSensor, then resumeSensor to register, then stopSensor to unregister and
 * drop it.
 */
package com.pelbelix.service.amap;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelbelix.service.R;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.file.bitmap.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 自定义绘制的marker
 */

public class DrawMarker {
    /**
     * Null until addGpsMarker runs; each addGpsMarker call replaces it, and updateCircle moves
     * only the latest circle.
     */
    private Circle circle;
    private AMap map;
    /**
     * Null until startSensor; stopSensor sets it back to null, so a later startSensor builds a
     * fresh helper.
     */
    private SensorEventHelper sensorHelper;


    //圆的边框颜色
    private static final int strokeColor = Color.argb(180, 3, 145, 255);
    //圆的填充颜色
    private static final int fillColor = Color.argb(10, 0, 0, 180);

    public DrawMarker(AMap aMap) {
        this.map = aMap;
    }


    /**
     * 绘制圆形
     * @param latLng 圆心坐标
     * @param rediu  半径
     */
    private void drawCircle(LatLng latLng, double rediu) {
        // Thin 1 px outline in the class colours; the radius goes straight to CircleOptions.radius
        // with no conversion.
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(fillColor);
        options.strokeColor(strokeColor);
        options.center(latLng);
        options.radius(rediu);
        // Keeping the circle lets updateCircle move and resize it without drawing a new one.
        circle = map.addCircle(options);
    }

    /**
     * 添加地图标记
     *
     * @param latLng   坐标
     * @param drawable 图片
     * @return 当前地图图标对象
     */
    public Marker addIconMarker(LatLng latLng, int drawable) {
        MarkerOptions options = new MarkerOptions();
        // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so a pin's tip
        // marks the point; the drawable is decoded at a requested 70 by 70 and given zIndex 1.
        options.anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.decodeSampledResource(ApplicationManage.getApplication().getResources(), drawable, 70, 70))).position(latLng)
                .zIndex(1f);
        return map.addMarker(options);
    }

    /**
     * 添加地图标记
     *
     * @param latLng   坐标
     * @param drawable 图片
     * @param width    宽度
     * @param height   高度
     * @return 当前地图图标对象
     */
    public Marker addSizedMarker(LatLng latLng, int drawable, int width, int height) {
        MarkerOptions options = new MarkerOptions();
        // Same as addIconMarker except that the caller picks the decode width and height.
        options.anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.decodeSampledResource(ApplicationManage.getApplication().getResources(), drawable, width, height))).position(latLng)
                .zIndex(1f);
        return map.addMarker(options);
    }

    /**
     * 添加地图标记（拖拽）
     *
     * @param latLng   坐标
     * @param drawable 图片
     * @return 当前地图图标对象
     */
    public Marker addDraggableMarker(LatLng latLng, int drawable) {
        MarkerOptions options = new MarkerOptions();
        options.anchor(0.5f, 1f);
        //设置是否可以拖动
        options.draggable(true);
        // Decoded at a requested 80 by 80 rather than the 70 used by addIconMarker, and no zIndex
        // is set.
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.decodeSampledResource(ApplicationManage.getApplication().getResources(), drawable, 80, 80)));

        options.position(latLng);//位置
        return map.addMarker(options);
    }

    /**
     * 添加地图标记
     * zindex 排序，表示图标显示在上面，主要用于您图层重叠的时候,
     * 最顶上应该有一个定位的标记
     * @param latLng   坐标
     * @param drawable 图片
     * @param zIndex   标记显示层级
     * @return 当前地图图标对象
     */
    public Marker addMarkerWithZIndex(LatLng latLng, int drawable, float zIndex) {
        // This is the only method here that checks for a null coordinate; it returns null instead
        // of adding a marker, so callers must null-check the result.
        if (latLng == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();

        options.anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.decodeSampledResource(ApplicationManage.getApplication().getResources(), drawable, 70, 70))).position(latLng)
                //图层重叠时，zIndex 值大的marker显示在上面
                .zIndex(zIndex);
        return map.addMarker(options);
    }

    /**
     * 添加自定义定位
     *
     * @param latLng 坐标
     * @return 当前地图图标对象
     */
    public Marker addLocationMarker(LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        //图标中心对齐坐标点
        options.anchor(0.5f, 0.5f);
        //设置图标图片
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.road_mylacate_icon));
        //设置坐标位置
        options.position(latLng);
        // zIndex 10 is above the 1 used by addIconMarker and addSizedMarker, so this icon draws
        // over them where they overlap.
        options.zIndex(10);
        return map.addMarker(options);
    }

    /**
     * 添加定位标志
     *
     * @param latLng 地图坐标
     * @param radius 圆的半径
     * @return 当前地图图标对象
     */
    public Marker addGpsMarker(LatLng latLng, float radius) {
        MarkerOptions options = new MarkerOptions();
        //图标中心对齐坐标点
        options.anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.road_map_gps_locked2));
        options.position(latLng);
        // The circle is added before the marker, and this call replaces the circle field used by
        // updateCircle.
        drawCircle(latLng, radius);

        Marker marker = map.addMarker(options);
        // Not clickable and with no info window, so taps on the location icon open nothing.
        marker.setClickable(false);
        marker.setInfoWindowEnable(false);
        // The marker turns with the heading only if startSensor ran before this call; a helper
        // created later gets no marker until the next addGpsMarker.
        if (null != sensorHelper) {
            sensorHelper.setMarker(marker);
        }
        return marker;
    }

    /**
     * 添加地图标记
     *
     * @param latLngs  坐标集合
     * @param drawable 图片
     * @return 地图图标集合
     */
    public List<Marker> addMarkers(List<LatLng> latLngs, int drawable) {
        List<Marker> markers = new ArrayList<>();
        // latLngs must not be null; an empty list gives an empty result. Icons use fromResource at
        // native size with a centred anchor, and markers are returned in input order.
        for (LatLng latLng : latLngs) {
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(drawable)).position(latLng)
                    .title("a").snippet("b");
            markers.add(map.addMarker(options));
        }
        return markers;
    }

    /**
     * 启动传感器
     *
     * @param context 上下文
     */
    public void startSensor(Context context) {
        // Repeated calls keep the existing helper; it does not listen until resumeSensor registers
        // it.
        if (sensorHelper == null) {
            sensorHelper = new SensorEventHelper(context);
        }
    }

    /**
     * 恢复传感器
     */
    public void resumeSensor() {
        if (sensorHelper != null) {
            // Does nothing before startSensor or after stopSensor.
            sensorHelper.registerListener();
        }
    }

    /**
     * 停止传感器
     */
    public void stopSensor() {
        if (sensorHelper != null) {
            sensorHelper.unregisterListener();
            // Detaches the marker and then discards the helper, so resumeSensor does nothing until
            // startSensor runs again.
            sensorHelper.setMarker(null);
            sensorHelper = null;
        }
    }

    /**
     * 更新地图中的圆
     *
     * @param marker 定位图标
     * @param latLng 坐标
     * @param radius 半径
     */
    public void updateCircle(Marker marker, LatLng latLng, float radius) {
        // Requires an earlier addGpsMarker, because only that call sets circle; pass the marker it
        // returned so the icon stays on the circle's centre.
        circle.setCenter(latLng);
        circle.setRadius(radius);
        marker.setPosition(latLng);
    }

    /**
     * 设置地图图标
     *
     * @param marker   地图图标
     * @param drawable 图片
     */
    public Marker setMarkerIcon(Marker marker, int drawable) {
        // Changes the given marker in place and returns that same marker for chaining.
        marker.setIcon(BitmapDescriptorFactory.fromResource(drawable));
        return marker;
    }
}
