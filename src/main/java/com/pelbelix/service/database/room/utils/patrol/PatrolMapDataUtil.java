/*
 * Shared holder of a PatrolMapDataDao for PatrolMapData rows, each identified here by its code.
 * Besides forwarding reads, inserts and delete-all, it turns update into an insert-or-update keyed
 * on code. init must supply the DAO before use.
 */
package com.pelbelix.service.database.room.utils.patrol;

import com.pelbelix.service.database.room.dao.patrol.PatrolMapDataDao;
import com.pelbelix.service.model.patrol.PatrolMapData;

import java.util.List;

/**
 * 自己维护的智能地图工具
 */
public class PatrolMapDataUtil {
    private static PatrolMapDataUtil util;
    private String TAG = PatrolMapDataUtil.class.getSimpleName();

    /**
     * Lazily creates the shared instance under the class lock; its DAO is set only by init.
     */
    public static PatrolMapDataUtil get(){
        if (util == null) {
            synchronized (PatrolMapDataUtil.class) {
                if (util == null) {
                    util = new PatrolMapDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private PatrolMapDataDao patrolMapDataDao;

    //--------------------------------------------------------------------------------------------------------

    public PatrolMapDataUtil() {
    }

    public List<PatrolMapData> questAll() {
        return patrolMapDataDao.questAll();
    }

    public PatrolMapData questToCode(String code) {
        // The DAO returns at most one row for the code, or null when there is none.
        return patrolMapDataDao.getToCode(code);
    }

    public void init(PatrolMapDataDao patrolMapDataDao) {
        this.patrolMapDataDao = patrolMapDataDao;
    }

    public void insert(PatrolMapData... bean) {
        patrolMapDataDao.insert(bean);
    }

    public void update(PatrolMapData bean) {
        // Looks up the stored row by the bean's code first.
        PatrolMapData patrolMapData = questToCode(bean.getCode());
        if (patrolMapData == null) {
            // No stored row for this code, so the bean is inserted as new.
            patrolMapDataDao.insert(bean);
        }else {
            // Copies the stored key into the bean so the DAO update targets the existing row.
            // Example: stored keyId 5 for code "A" means an incoming bean with code "A" is written
            // over row 5.
            bean.setKeyId(patrolMapData.getKeyId());
            patrolMapDataDao.update(bean);
        }
    }

    public void deleteAll() {
        patrolMapDataDao.deleteAll();
    }
}
