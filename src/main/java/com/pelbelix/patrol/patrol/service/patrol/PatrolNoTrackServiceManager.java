/*
 * Lazily created singleton that owns one PatrolNoTrackService and one location client. start
 * creates the service if needed, registers it on the bus, restores its state and starts a client
 * whose listener forwards each fix to the service. stop destroys the client, pauses the service
 * and drops both.
 */
package com.pelbelix.patrol.patrol.service.patrol;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.Utils;

/**
 * 无轨迹巡检定位管理：由保活服务启动，把定位交给 PatrolNoTrackService，服务销毁时停止
 */
public class PatrolNoTrackServiceManager {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile PatrolNoTrackServiceManager instance;

    public PatrolNoTrackService noTrackService;

    //定位
    private com.pelbelix.service.amap.AMapLocation amapLocation;

    public static PatrolNoTrackServiceManager getInstance() {
        if (instance == null) {
            synchronized (PatrolNoTrackServiceManager.class) {
                if (instance == null) {
                    instance = new PatrolNoTrackServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始：恢复无轨迹巡检数据并开始定位
     */
    public void start() {
        if (noTrackService == null) {
            noTrackService = new PatrolNoTrackService(Utils.getApp());
        }
        noTrackService.registerBus();
        noTrackService.restoreState();
        // Destroys any earlier client so that a second start does not leave two clients feeding
        // the service.
        if (amapLocation != null) amapLocation.destroy();
        amapLocation = com.pelbelix.service.amap.AMapLocation.create()
                .setupListener(Utils.getApp(), locationListener)
                .start(1)
                .self();
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Fixes that arrive after stop find no service and are dropped.
            if (noTrackService != null) {
                noTrackService.postLocation(aMapLocation);
            }
        }
    };

    /**
     * 停止定位，正在记录的巡检转为暂停
     */
    public void stop() {
        if (amapLocation != null) {
            amapLocation.destroy();
            amapLocation = null;
        }
        if (noTrackService != null) {
            noTrackService.pause();
            noTrackService = null;
        }
    }
}
