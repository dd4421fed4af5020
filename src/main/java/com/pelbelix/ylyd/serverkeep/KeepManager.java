package com.pelbelix.ylyd.serverkeep;

import com.blankj.utilcode.util.ServiceUtils;
import com.pelbelix.patrol.newPatrol.service.PatrolServiceListener;
import com.pelbelix.patrol.newPatrol.utils.patrol.PatrolUtil;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.ylyd.serverkeep.newPatrol.PatrolLocationService;

/**
 * Entry point for patrol keep-alive. The first getInstance call registers the patrol lifecycle
 * listener, so patrol start and stop events then drive the location service.
 */
public class KeepManager {
    private static volatile KeepManager instance;

    public static KeepManager getInstance() {
        if (instance == null) {
            synchronized (KeepManager.class) {
                if (instance == null) {
                    instance = new KeepManager();
                    // Runs inside the lock, so the listener is registered only once.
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
        // Patrol state is checked only for a logged-in user.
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
        // The check uses the class name built from its package, so a running service is not
        // started again and, on API 34+, the permission prompt is not repeated.
        if (!ServiceUtils.isServiceRunning(PatrolLocationService.class.getPackage().getName() + ".PatrolLocationService")) {
            PatrolLocationService.startLocationTracking();
        }
    }

    /**
     * 注册巡查生命周期监听
     */
    private static void registerPatrolListener() {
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

    public static void stopKeepAlive() {
        stopLocationService();
    }

    /**
     * 关闭定位保活
     */
    public static void stopLocationService() {
        PatrolLocationService.stopLocationTracking();
    }

    public void init() {
        // 注册监听
        registerPatrolListener();
    }
}
