/*
 * Turns orientation-sensor readings into a rotation angle for one attached AMap marker. The
 * constructor fetches the TYPE_ORIENTATION sensor; registerListener and unregisterListener bind it
 * at normal delay, and setMarker picks the marker to turn. At most one rotation is applied per 100
 * ms, and heading changes under 3 degrees are ignored.
 */
package com.pelbelix.service.amap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * description: 方向识别传感器帮助类
 */

public class SensorEventHelper implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;

    private Marker marker;
    private long lastUpdateTime = 0;
    private final int minIntervalMs = 100;
    // 上次的方向角
    private float lastAngle;


    public SensorEventHelper(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * 获取显示旋转检测方向
     *
     * @param context 上下文
     * @return 屏幕旋转角度
     */
    public static int getDisplayRotation(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                // A quarter turn clockwise maps to -90 rather than 270, so results stay within -90
                // to 180.
                return -90;
            default:
                return 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // 实现方向传感器
        if ((System.currentTimeMillis() - lastUpdateTime) < minIntervalMs) {
            return;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {

            // Azimuth plus screen rotation, folded into -180 to 180: 350 + 90 = 440 gives 80, and
            // 300 + 0 gives 300 - 360 = -60.
            float x = sensorEvent.values[0] + getDisplayRotation(context);
            x = x % 360.0f;
            if (x > 180.0f) {
                x -= 360.0f;
            } else if (x < -180.0f) {
                x += 360.0f;
            }
            // Changes under 3 degrees are dropped without updating lastUpdateTime; a NaN heading
            // fails this test, so it goes on to the next check and becomes 0.
            if (Math.abs(lastAngle - x) < 3.0f) {
                return;
            }
            if (Float.isNaN(x)) {
                x = 0;
            }
            lastAngle = x;

            if (marker != null) {
                // The marker angle is 360 - x, so a heading of 80 gives 280 and -60 gives 420.
                marker.setRotateAngle(360 - x);
            }
            lastUpdateTime = System.currentTimeMillis();
        }
    }


    /**
     * 注册传感器
     */
    public void registerListener() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void unregisterListener() {
        sensorManager.unregisterListener(this, sensor);
    }
}
