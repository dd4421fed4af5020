/*
 * Holds a lazily created singleton that runs a registered callback once at creation and hands out
 * the room data utility singletons. A caller sets the callback with setDataGetDaoCallback, and the
 * first get() creates the instance and calls roomModuleDaoInit while holding the class lock. Each
 * getter only forwards to that utility's own static get(), so the manager keeps no state besides
 * the stored callback.
 */
package com.pelbelix.service.database.room;

import com.pelbelix.service.database.room.utils.AreaDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolLineLocateDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolLineStatusDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolMapDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolRoadDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolRoadLineDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolRoadLocateDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolRoadStatusDataUtil;

/**
 * 数据库管理
 */
public class ServiceDataManage {

    private static volatile ServiceDataManage databaseManage;
    /**
     * Must be set before the first get(); a callback set later is stored but never run, because
     * init runs only when the instance is created.
     */
    private static DataGetDaoCallback dataGetDaoCallback;

    public static ServiceDataManage get() {
        synchronized (ServiceDataManage.class) {
            // Both checks run while holding the class lock, so only one thread can create the
            // instance and run init.
            if (databaseManage == null) {
                synchronized (ServiceDataManage.class) {
                    if (databaseManage == null) {
                        databaseManage = new ServiceDataManage();
                        // Runs on the first get() only; later calls return the stored instance
                        // without calling the callback again.
                        databaseManage.init();
                    }
                }
            }
        }
        return databaseManage;
    }

    private void init() {
        if (dataGetDaoCallback != null) {
            dataGetDaoCallback.roomModuleDaoInit();
        }
    }

    /**
     * 设置获取Dao的回调
     */
    public static void setDataGetDaoCallback(DataGetDaoCallback dataGetDaoCallback) {
        ServiceDataManage.dataGetDaoCallback = dataGetDaoCallback;
    }

    public AreaDataUtil getAreaDataUtil() {
        return AreaDataUtil.get();
    }

    public PatrolDataUtil getPatrolDataUtil() {
        return PatrolDataUtil.get();
    }

    public PatrolLineLocateDataUtil getPatrolLineLocateDataUtil() {
        return PatrolLineLocateDataUtil.get();
    }

    public PatrolLineStatusDataUtil getPatrolLineStatusDataUtil() {
        return PatrolLineStatusDataUtil.get();
    }

    public PatrolMapDataUtil getPatrolMapDataUtil() {
        return PatrolMapDataUtil.get();
    }

    public PatrolRoadLocateDataUtil getPatrolRoadLocateDataUtil() {
        return PatrolRoadLocateDataUtil.get();
    }

    public PatrolRoadStatusDataUtil getPatrolRoadStatusDataUtil() {
        return PatrolRoadStatusDataUtil.get();
    }

    public PatrolRoadDataUtil getRoadDataUtil() {
        return PatrolRoadDataUtil.get();
    }

    public PatrolRoadLineDataUtil getRoadLineDataUtil() {
        return PatrolRoadLineDataUtil.get();
    }
}
