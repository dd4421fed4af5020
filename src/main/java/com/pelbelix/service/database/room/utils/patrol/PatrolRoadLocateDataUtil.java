/*
 * Shared holder of a PatrolRoadLocateDao that forwards each call for PatrolRoadLocateBean rows.
 * Reads cover all rows or those for one rdPathCode. Writes insert one or many beans and return the
 * DAO's keys, or clear the table. init must supply the DAO before any call.
 */
package com.pelbelix.service.database.room.utils.patrol;

import com.pelbelix.service.database.room.dao.patrol.PatrolRoadLocateDao;
import com.pelbelix.service.model.patrol.PatrolRoadLocateBean;

import java.util.List;

/**
 * 巡查走线数据ROOM工具
 */
public class PatrolRoadLocateDataUtil {
    private static PatrolRoadLocateDataUtil util;

    /**
     * Lazily creates the shared instance under the class lock; its DAO is set only by init.
     */
    public static PatrolRoadLocateDataUtil get(){
        if (util == null) {
            synchronized (PatrolRoadLocateDataUtil.class) {
                if (util == null) {
                    util = new PatrolRoadLocateDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private PatrolRoadLocateDao patrolRoadLineDao;

    //--------------------------------------------------------------------------------------------------------

    public PatrolRoadLocateDataUtil() {
    }

    public List<PatrolRoadLocateBean> questAll() {
        return patrolRoadLineDao.questAll();
    }

    public List<PatrolRoadLocateBean> questByRdPathCode(String rdPathCode){
        // Filtering by path code is left to the DAO's getByRdPathCode.
        return patrolRoadLineDao.getByRdPathCode(rdPathCode);
    }

    public int questCount(){
        return patrolRoadLineDao.queryCount();
    }

    public void init(PatrolRoadLocateDao patrolRoadLineDao) {
        this.patrolRoadLineDao = patrolRoadLineDao;
    }

    public long insert(PatrolRoadLocateBean bean)
    {
        long key = patrolRoadLineDao.insert(bean);
        return key;
    }

    public List<Long> insertAll(List<PatrolRoadLocateBean> bean)
    {
        // Returns the keys in whatever order the DAO gives them.
        List<Long> key = patrolRoadLineDao.insertAll(bean);
        return key;
    }

    public void deleteAll() {
        patrolRoadLineDao.deleteAll();
    }


}
