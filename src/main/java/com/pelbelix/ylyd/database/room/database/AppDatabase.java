/*
 * Declares the Room database schema: nine entity classes stored as tables at schema version 85,
 * with three type-converter classes that let Room persist field types it cannot store directly.
 * Room generates the concrete subclass, and each abstract accessor returns the DAO whose queries
 * run against these tables. Schema export is off, so no schema file is written for the version.
 * DatabaseManage builds this class with destructive fallback migration, so raising the version
 * after an entity change drops the existing tables rather than migrating their rows.
 */
package com.pelbelix.ylyd.database.room.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.pelbelix.service.database.room.dao.AreaDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolLineLocateDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolLineStatusDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolMapDataDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadLineDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadLocateDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadStatusDao;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.patrol.PatrolLineLocateBean;
import com.pelbelix.service.model.patrol.PatrolLineStatus;
import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.model.patrol.PatrolRoadLocateBean;
import com.pelbelix.service.model.patrol.PatrolRoadStatus;
import com.pelbelix.service.model.patrol.SubmitPatrolJson;
import com.pelbelix.ylyd.database.room.converter.CommonConverter;
import com.pelbelix.ylyd.database.room.converter.PatrolConverter;
import com.pelbelix.ylyd.database.room.converter.PatrolRoadLineConverter;

/**
 * 数据库
 */
@Database(entities = {
        SubmitPatrolJson.class,

        PatrolRoadLine.class,
        PatrolRoad.class,
        PatrolRoadStatus.class,
        PatrolLineStatus.class,
        PatrolMapData.class,
        PatrolLineLocateBean.class,
        PatrolRoadLocateBean.class,
        TownInfo.class,
}, exportSchema = false, version = 85)

@TypeConverters({PatrolRoadLineConverter.class, CommonConverter.class, PatrolConverter.class})//转换器，多个用逗号隔开
public abstract class AppDatabase extends RoomDatabase {


    // Room supplies the body of each abstract accessor in its generated subclass; a DAO returned
    // here is bound to this database instance, and queries through it need that instance to be
    // open.
    public abstract PatrolRoadLineDao patrolRoadLineDao();


    public abstract PatrolRoadDao patrolRoadDao();


    public abstract PatrolRoadStatusDao patrolRoadStatusDao();


    public abstract PatrolLineStatusDao patrolLineStatusDao();

    public abstract PatrolMapDataDao patrolMapDataDao();


    public abstract PatrolLineLocateDao patrolLineLocateDao();

    public abstract PatrolRoadLocateDao patrolRoadLocateDao();


    public abstract AreaDao areaDao();


    public abstract PatrolDao patrolDao();
}
