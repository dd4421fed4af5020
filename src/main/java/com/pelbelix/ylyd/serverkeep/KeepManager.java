/*
 * Keeps patrol-related services running while a patrol is active. Creating the singleton registers
 * lifecycle listeners on two different PatrolServiceListener classes: the imported newPatrol one
 * and the fully qualified patrol one. Their start and stop callbacks launch or stop
 * PatrolLocationService, KeepPatrolAccessibilityService or KeepNoTrackPatrolAccessibilityService.
 * keepAliveIfPatrolling restarts location tracking for a logged-in user who is already patrolling.
 * release unhooks all three listeners and drops the singleton.
 */
package com.pelbelix.ylyd.serverkeep;

import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.patrol.newPatrol.service.PatrolServiceListener;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolUtil;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.ylyd.serverkeep.newPatrol.PatrolLocationService;

public class KeepManager {
    /**
     * volatile so that the unlocked null check in getInstance sees the write made inside the lock;
     * release sets it back to null.
     */
    private static volatile KeepManager instance;

    public static KeepManager getInstance() {
        if (instance == null) {
            synchronized (KeepManager.class) {
                if (instance == null) {
                    instance = new KeepManager();
                    // init runs here once for each instance created inside the lock, so listeners
                    // are registered once per singleton lifetime.
                    instance.init();
                }
            }
        }
        return instance;
    }

    /**
     * 如果处于巡查中，则开始保活
     */
    public static void keepAliveIfPatrolling() {
        // No keep-alive without a logged-in user, even if the patrol state says a patrol is
        // running.
        if (!UserHelper.get().isLogin()) {
            return;
        }
        if (PatrolUtil.isPatrolling()) {
            startLocationService();
        }
    }


    /**
     * 开启巡查保活
     */
    public static void startLocationService() {
        // The name built here equals PatrolLocationService's fully qualified class name. A service
        // that is already running is therefore not started again, which on API 33+ would also
        // repeat the permission request in startLocationTracking.
        if (!ServiceUtils.isServiceRunning(PatrolLocationService.class.getPackage().getName() + ".PatrolLocationService")) {
            PatrolLocationService.startLocationTracking();
        }
    }

    /**
     * 注册巡查生命周期监听
     */
    private static void registerPatrolListener() {
        // Patrol start and stop on the newPatrol listener map directly to starting and stopping
        // location tracking.
        PatrolServiceListener.getInstance().setListener(new PatrolServiceListener.OnPatrolLifeListener() {
            @Override
            public void start() {
                startLocationService();
            }

            @Override
            public void stop() {
                stopLocationService();
            }
        });
    }

    /**
     * Stops only the location service; the two keep services started from
     * registerTrackPatrolListener are stopped by their own stop callbacks, not here.
     */
    public static void stopKeepAlive() {
        stopLocationService();
    }

    /**
     * 关闭定位保活
     */
    public static void stopLocationService() {
        // stopLocationTracking also stops PatrolServiceManager and catches every Throwable, so
        // this call never throws.
        PatrolLocationService.stopLocationTracking();
    }

    /**
     * 注册巡检（有轨迹、无轨迹）生命周期监听：巡检开始时启动对应保活服务，结束时停止
     */
    private static void registerTrackPatrolListener() {
        com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener listener = com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener.getInstance();
        listener.setLifeListener(new com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener.OnPatrolLifeListener() {
            @Override
            public void start() {
                startKeepService(KeepPatrolAccessibilityService.class);
            }

            @Override
            public void stop() {
                // If the service is running, stopping it runs its onDestroy, which stops
                // PatrolServiceManager and cancels the foreground notification.
                Utils.getApp().stopService(new Intent(Utils.getApp(), KeepPatrolAccessibilityService.class));
            }
        });
        listener.setNoTrackListener(new com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener.OnPatrolNoTrackLifeListener() {
            @Override
            public void start() {
                startKeepService(KeepNoTrackPatrolAccessibilityService.class);
            }

            @Override
            public void stop() {
                Utils.getApp().stopService(new Intent(Utils.getApp(), KeepNoTrackPatrolAccessibilityService.class));
            }
        });
    }

    /**
     * 已在运行的服务不再重复启动
     */
    private static void startKeepService(Class<?> service) {
        // The running check here is by class, while startLocationService checks by class name.
        if (ServiceUtils.isServiceRunning(service)) {
            return;
        }
        Intent intent = new Intent(Utils.getApp(), service);
        // startForegroundService exists from API 26 (O); below that a plain startService is used,
        // and the service then calls startForeground itself in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.getApp().startForegroundService(intent);
        } else {
            Utils.getApp().startService(intent);
        }
    }

    /**
     * 退出登录时释放：注销监听，下次 getInstance 重新注册
     */
    public static void release() {
        // Listeners are cleared before instance is nulled; release does not stop any service that
        // is already running.
        PatrolServiceListener.getInstance().setListener(null);
        com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener.getInstance().setLifeListener(null);
        com.pelbelix.patrol.patrol.service.patrol.PatrolServiceListener.getInstance().setNoTrackListener(null);
        instance = null;
    }

    public void init() {
        // 注册监听
        registerPatrolListener();
        registerTrackPatrolListener();
    }
}
