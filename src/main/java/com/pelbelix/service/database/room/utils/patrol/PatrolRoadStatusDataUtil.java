/*
 * Shared holder of a PatrolRoadStatusDao that forwards each call for PatrolRoadStatus rows. init
 * must supply the DAO before any other call. Reads, inserts, updates and delete-all map one to one
 * onto the DAO.
 */
package com.pelbelix.service.database.room.utils.patrol;

import com.pelbelix.service.database.room.dao.patrol.PatrolRoadStatusDao;
import com.pelbelix.service.model.patrol.PatrolRoadStatus;

import java.util.List;

/**
 * 巡查道路状态表ROOM工具
 */
public class PatrolRoadStatusDataUtil {
    private static PatrolRoadStatusDataUtil util;
    private String TAG = PatrolRoadStatusDataUtil.class.getSimpleName();

    /**
     * Lazily creates the shared instance under the class lock; its DAO is set only by init.
     */
    public static PatrolRoadStatusDataUtil get(){
        if (util == null) {
            synchronized (PatrolRoadStatusDataUtil.class) {
                if (util == null) {
                    util = new PatrolRoadStatusDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private PatrolRoadStatusDao patrolRoadStatusDao;

    //--------------------------------------------------------------------------------------------------------

    public PatrolRoadStatusDataUtil() {
    }

    public List<PatrolRoadStatus> questAll() {
        return patrolRoadStatusDao.questAll();
    }

    public List<PatrolRoadStatus> questListToCode(String code) {
        // Matches code exactly through the DAO's getListToCodeList query.
        return patrolRoadStatusDao.getListToCodeList(code);
    }

    public void init(PatrolRoadStatusDao patrolRoadStatusDao) {
        this.patrolRoadStatusDao = patrolRoadStatusDao;
    }

    public void insert(PatrolRoadStatus... bean) {
        // Varargs go to the DAO as one call, which returns the new row ids; they are discarded
        // here.
        patrolRoadStatusDao.insert(bean);
    }

    public void update(PatrolRoadStatus bean) {
        // The DAO matches the row by the bean's KeyId.
        patrolRoadStatusDao.update(bean);
    }

    public void deleteAll() {
        patrolRoadStatusDao.deleteAll();
    }
}
