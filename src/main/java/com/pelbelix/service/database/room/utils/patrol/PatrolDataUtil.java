/*
 * Shared holder of a PatrolDao that forwards each call for patrol submission records
 * (SubmitPatrolJson). init must be called with the DAO before anything else. questAll hands back
 * the DAO's time-ordered RxJava Flowable, so callers subscribe to it rather than receiving a list.
 */
package com.pelbelix.service.database.room.utils.patrol;

import com.pelbelix.service.database.room.dao.patrol.PatrolDao;
import com.pelbelix.service.model.patrol.SubmitPatrolJson;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 巡查数据ROOM工具
 */
public class PatrolDataUtil {
    private static PatrolDataUtil util;

    /**
     * Lazily creates the shared instance under the class lock. It starts without a DAO until init
     * is called.
     */
    public static PatrolDataUtil get(){
        if (util == null) {
            synchronized (PatrolDataUtil.class) {
                if (util == null) {
                    util = new PatrolDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private PatrolDao patrolDao;

    //--------------------------------------------------------------------------------------------------------

    public PatrolDataUtil() {
    }

    public Flowable<List<SubmitPatrolJson>> questAll() {
        // Ordering by time comes from the DAO query; this method adds nothing to it.
        return patrolDao.questAllOrderByTime();
    }
    public List<SubmitPatrolJson> questListToKeyList(List<Long> keys) {
        return patrolDao.getListToKeyList(keys);
    }

    public int queryCount() {
        return patrolDao.queryCount();
    }

    public void init(PatrolDao patrolDao) {
        this.patrolDao = patrolDao;
    }

    public long insert(SubmitPatrolJson bean)
    {
        // Returns whatever key the DAO reports for the inserted row.
        return patrolDao.insert(bean);

    }

    public void update(SubmitPatrolJson bean) {
        patrolDao.update(bean);
    }

    public void delete(SubmitPatrolJson bean) {
        patrolDao.delete(bean);
    }


}
