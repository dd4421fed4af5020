/*
 * Shared holder of a PatrolLineLocateDao that forwards each call for PatrolLineLocateBean rows.
 * init must supply the DAO before any other call. The insert methods pass back the keys the DAO
 * returns: one for a single bean, a list for many.
 */
package com.pelbelix.service.database.room.utils.patrol;

import com.pelbelix.service.database.room.dao.patrol.PatrolLineLocateDao;
import com.pelbelix.service.model.patrol.PatrolLineLocateBean;

import java.util.List;

/**
 * 巡查走线数据ROOM工具
 */
public class PatrolLineLocateDataUtil {
    private static PatrolLineLocateDataUtil util;

    /**
     * Lazily creates the shared instance under the class lock; the DAO is still unset until init.
     */
    public static PatrolLineLocateDataUtil get(){
        if (util == null) {
            synchronized (PatrolLineLocateDataUtil.class) {
                if (util == null) {
                    util = new PatrolLineLocateDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private PatrolLineLocateDao patrolRoadLineDao;

    //--------------------------------------------------------------------------------------------------------

    public PatrolLineLocateDataUtil() {
    }

    public List<PatrolLineLocateBean> questAll() {
        return patrolRoadLineDao.questAll();
    }

    public int questCount(){
        // Delegates to the DAO's queryCount.
        return patrolRoadLineDao.queryCount();
    }

    public void init(PatrolLineLocateDao patrolRoadLineDao) {
        this.patrolRoadLineDao = patrolRoadLineDao;
    }

    public long insert(PatrolLineLocateBean bean)
    {
        long key = patrolRoadLineDao.insert(bean);
        return key;
    }

    public List<Long> insertAll(List<PatrolLineLocateBean> bean)
    {
        // Keys come back as the DAO returns them for the given list.
        List<Long> key = patrolRoadLineDao.insertAll(bean);
        return key;
    }

    public void deleteAll() {
        patrolRoadLineDao.deleteAll();
    }


}
