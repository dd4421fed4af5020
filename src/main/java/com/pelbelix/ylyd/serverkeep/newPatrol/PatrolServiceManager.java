/*
 * Keeps one shared instance that owns a location client and passes each fix it reports to
 * PatrolLocationHelper. start registers the helper's bus and restores its state before creating
 * the client, and stop destroys the client and then calls release(false) on the helper.
 */
package com.pelbelix.ylyd.serverkeep.newPatrol;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolLocationHelper;

/**
 * 巡查定位管理：PatrolLocationService 启动时开始定位，定位交给 PatrolLocationHelper，服务销毁时停止
 */
public class PatrolServiceManager {

    /**
     * Volatile lets the double-checked lock below publish a fully built instance to other threads.
     */
    private static volatile PatrolServiceManager instance;

    //定位
    private com.pelbelix.service.amap.AMapLocation amapLocation;

    public static PatrolServiceManager getInstance() {
        if (instance == null) {
            synchronized (PatrolServiceManager.class) {
                // Rechecks under the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new PatrolServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始：恢复巡查数据并开始定位
     */
    public void start() {
        PatrolLocationHelper.getInstance().registerBus();
        PatrolLocationHelper.getInstance().restoreState();
        // Destroys the old client so that calling start again leaves just one client sending
        // fixes.
        if (amapLocation != null) amapLocation.destroy();
        amapLocation = com.pelbelix.service.amap.AMapLocation.create()
                .setupListener(Utils.getApp(), locationListener)
                .start(1)
                .self();
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            PatrolLocationHelper.getInstance().onLocationChanged(aMapLocation);
        }
    };

    /**
     * 停止定位，未结束的巡查转为暂停
     */
    public void stop() {
        if (amapLocation != null) {
            amapLocation.destroy();
            // Clearing the field makes a second stop skip destroying the client again.
            amapLocation = null;
        }
        PatrolLocationHelper.getInstance().release(false);
    }
}
