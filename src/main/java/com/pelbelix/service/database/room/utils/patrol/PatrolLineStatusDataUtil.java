/*
 * Shared holder of a PatrolLineStatusDao that forwards each call for PatrolLineStatus rows. It
 * reads everything or filters by code, inserts one or many beans, updates one, and deletes either
 * all rows or those under a road code. init must run before any other call.
 */
package com.pelbelix.service.database.room.utils.patrol;

import com.pelbelix.service.database.room.dao.patrol.PatrolLineStatusDao;
import com.pelbelix.service.model.patrol.PatrolLineStatus;

import java.util.List;

/**
 * 巡查路段状态表ROOM工具
 */
public class PatrolLineStatusDataUtil {
    private static PatrolLineStatusDataUtil util;
    private String TAG = PatrolLineStatusDataUtil.class.getSimpleName();

    /**
     * Lazily creates the shared instance under the class lock; its DAO is set only by init.
     */
    public static PatrolLineStatusDataUtil get(){
        if (util == null) {
            synchronized (PatrolLineStatusDataUtil.class) {
                if (util == null) {
                    util = new PatrolLineStatusDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private PatrolLineStatusDao patrolLineStatusDao;

    //--------------------------------------------------------------------------------------------------------

    public PatrolLineStatusDataUtil() {
    }

    public List<PatrolLineStatus> questAll() {
        return patrolLineStatusDao.questAll();
    }

    public List<PatrolLineStatus> questListToCode(String code) {
        // Filtering by code is left to the DAO's getListToCodeList.
        return patrolLineStatusDao.getListToCodeList(code);
    }

    public void init(PatrolLineStatusDao patrolLineStatusDao) {
        this.patrolLineStatusDao = patrolLineStatusDao;
    }

    public void insert(PatrolLineStatus... bean) {
        // Varargs are passed straight through, so the DAO decides how many rows one call writes.
        patrolLineStatusDao.insert(bean);
    }

    public void update(PatrolLineStatus bean) {
        patrolLineStatusDao.update(bean);
    }

    public void deleteAll() {
        patrolLineStatusDao.deleteAll();
    }

    /**
     * 删除该道路编号下的所有路段状态
     * @param code 道路编号
     */
    public void deleteToCode(String code) {
        // Removal by code is done in one DAO call.
        patrolLineStatusDao.deleteToCode(code);
    }
}
