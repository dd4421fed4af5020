/*
 * Keeps one process-wide AppDatabase open for the current user and wires its DAOs into the
 * data-util objects held by ServiceDataManage. getInstance creates the manager on first use,
 * builds the database from the application context and the user id, then hands each DAO to its
 * util; the getters return those utils from ServiceDataManage. close shuts the database and clears
 * the singleton, so the next getInstance call builds a fresh database, for example after the user
 * id changes.
 */
package com.pelbelix.ylyd.database.room.manage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.database.room.utils.AreaDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolLineLocateDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolLineStatusDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolMapDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolRoadDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolRoadLineDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolRoadLocateDataUtil;
import com.pelbelix.service.database.room.utils.patrol.PatrolRoadStatusDataUtil;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.ylyd.database.room.database.AppDatabase;

/**
 * 管理数据库
 * 单例模式
 */
public class DatabaseManage {
    /**
     * 数据库名称
     */
    private static final String databaseName = "DatabaseLuzhang.db";

    /**
     * database实例
     */
    private AppDatabase database;


    /**
     * 单例模式
     */
    private static volatile DatabaseManage databaseManage = null;

    /**
     * 获取实例，首次调用时初始化
     */
    public static DatabaseManage getInstance() {
        // Every call takes the class lock, even after creation, so creation, init and close are
        // serialized against one another; the inner check and nested lock re-enter the same
        // monitor.
        synchronized (DatabaseManage.class) {
            if (databaseManage == null) {
                synchronized (DatabaseManage.class) {
                    if (databaseManage == null) {
                        databaseManage = new DatabaseManage();
                        // init runs while the lock is still held, so no other caller of
                        // getInstance can receive the instance before its database and DAO wiring
                        // exist.
                        databaseManage.init();
                    }
                }
            }
            return databaseManage;
        }
    }


    private void init() {
        Context mApplication = ApplicationManage.getContext();
        // The user id is read only here; with id 42 the file is named 42DatabaseLuzhang.db, so
        // each user gets a separate file, and a change of user takes effect only after close and a
        // new getInstance.
        int id = UserHelper.getUserid();
        // Main-thread queries are allowed, so DAO calls from the UI thread do not throw; a schema
        // version change wipes every table through destructive fallback.
        database = Room.databaseBuilder(mApplication, AppDatabase.class,
                id + databaseName)//数据库名称
                .addCallback(new RoomDatabase.Callback() {//回调函数
                    // Both overrides only defer to the base callback, so creating or opening the
                    // file adds no extra setup.
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }

                })
                .allowMainThreadQueries()//允许主线程查询
                .fallbackToDestructiveMigration()//一旦发现Schema改变了，就把原数据库全部删除，创建新的数据库
                .build();

        //初始化操作类
        serviceDataRoomInit();


    }

    /**
     * serviceData 模块Room初始化
     */
    private void serviceDataRoomInit() {
        //对AreaDataUtil进行初始化
        ServiceDataManage.get().getAreaDataUtil().init(database.areaDao());
        //对RoadLineDataUtil进行初始化
        ServiceDataManage.get().getRoadLineDataUtil().init(database.patrolRoadLineDao());
        //对RoadDataUtil进行初始化
        ServiceDataManage.get().getRoadDataUtil().init(database.patrolRoadDao());
        //对PatrolRoadStatusDataUtil进行初始化
        ServiceDataManage.get().getPatrolRoadStatusDataUtil().init(database.patrolRoadStatusDao());
        //对PatrolLineStatusDataUtil进行初始化
        ServiceDataManage.get().getPatrolLineStatusDataUtil().init(database.patrolLineStatusDao());
        //对PatrolMapDataUtil进行初始化
        ServiceDataManage.get().getPatrolMapDataUtil().init(database.patrolMapDataDao());
        //对PatrolLineLocateDataUtil进行初始化
        ServiceDataManage.get().getPatrolLineLocateDataUtil().init(database.patrolLineLocateDao());
        //对PatrolRoadLocateDataUtil进行初始化
        ServiceDataManage.get().getPatrolRoadLocateDataUtil().init(database.patrolRoadLocateDao());
        //对PatrolDataUtil进行初始化
        ServiceDataManage.get().getPatrolDataUtil().init(database.patrolDao());
    }



    /*
     * 基本操作
     */

    /**
     * 关闭database
     * 恢复单例模式
     */
    public void close() {
        // Uses the same class lock as getInstance, so a close cannot interleave with a creation in
        // progress; the field is cleared only while it still points at this object, so closing a
        // stale manager leaves a newer instance in place.
        synchronized (DatabaseManage.class) {
            if (database.isOpen()) {
                database.close();
            }
            if (databaseManage == this) {
                databaseManage = null;
            }
        }
    }


    /*
     * 操作类获取
     */

    /*
    serviceData 模块
     */

    /**
     * 获取AreaDataUtil
     */
    public AreaDataUtil getAreaDataUtil() {
        // Utils come from ServiceDataManage rather than from this object, so they hold the DAOs of
        // whichever database most recently ran serviceDataRoomInit; getInstance is where those
        // DAOs are supplied.
        return ServiceDataManage.get().getAreaDataUtil();
    }

    /**
     * 获取PatrolDataUtil
     */
    public PatrolDataUtil getPatrolDataUtil() {
        return ServiceDataManage.get().getPatrolDataUtil();
    }

    /**
     * 获取PatrolLineLocateDataUtil
     */
    public PatrolLineLocateDataUtil getPatrolLineLocateDataUtil() {
        return ServiceDataManage.get().getPatrolLineLocateDataUtil();
    }

    /**
     * 获取PatrolLineStatusDataUtil
     */
    public PatrolLineStatusDataUtil getPatrolLineStatusDataUtil() {
        return ServiceDataManage.get().getPatrolLineStatusDataUtil();
    }

    /**
     * 获取PatrolMapDataUtil
     */
    public PatrolMapDataUtil getPatrolMapDataUtil() {
        return ServiceDataManage.get().getPatrolMapDataUtil();
    }

    /**
     * 获取PatrolRoadLocateDataUtil
     */
    public PatrolRoadLocateDataUtil getPatrolRoadLocateDataUtil() {
        return ServiceDataManage.get().getPatrolRoadLocateDataUtil();
    }

    /**
     * 获取PatrolRoadStatusDataUtil
     */
    public PatrolRoadStatusDataUtil getPatrolRoadStatusDataUtil() {
        return ServiceDataManage.get().getPatrolRoadStatusDataUtil();
    }

    /**
     * 获取RoadDataUtil
     */
    public PatrolRoadDataUtil getRoadDataUtil() {
        return ServiceDataManage.get().getRoadDataUtil();
    }

    /**
     * 获取RoadLineDataUtil
     */
    public PatrolRoadLineDataUtil getRoadLineDataUtil() {
        // Returns the util that serviceDataRoomInit gave patrolRoadLineDao; these getters take no
        // lock.
        return ServiceDataManage.get().getRoadLineDataUtil();
    }
}
