/*
 * Shared holder of a PatrolRoadDao that forwards each call for PatrolRoad rows. It queries by town
 * code, key list, area id or a single key, and inserts, updates or deletes roads. updateAll merges
 * a list into the table by copying each road's id into its pkey and then inserting or updating one
 * road at a time. init must supply the DAO before use.
 */
package com.pelbelix.service.database.room.utils.patrol;

import com.pelbelix.service.database.room.dao.patrol.PatrolRoadDao;
import com.pelbelix.service.model.patrol.PatrolRoad;

import java.util.List;

/**
 * 巡查道路表ROOM工具
 */
public class PatrolRoadDataUtil {
    private static PatrolRoadDataUtil util;

    /**
     * Lazily creates the shared instance under the class lock; its DAO is set only by init.
     */
    public static PatrolRoadDataUtil get(){
        if (util == null) {
            synchronized (PatrolRoadDataUtil.class) {
                if (util == null) {
                    util = new PatrolRoadDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private PatrolRoadDao patrolRoadDao;

    //--------------------------------------------------------------------------------------------------------

    public PatrolRoadDataUtil() {
    }

    public List<PatrolRoad> questAll() {
        return patrolRoadDao.questAll();
    }

    /**
     * 根据code获取路线
     */
    public List<PatrolRoad> questListToTownCode(String townCode) {
        return patrolRoadDao.getListToTownCode(townCode);
    }
    public List<PatrolRoad> questListToKeyList(List<Long> keys) {
        return patrolRoadDao.getListToKeyList(keys);
    }
    public List<PatrolRoad> questListToAreaId(int areaId) {
        return patrolRoadDao.getListToAreaId(areaId);
    }
    public PatrolRoad questToKey(Long key) {
        // Returns null when no road has this key.
        return patrolRoadDao.getToKey(key);
    }

    public int queryCount() {
        return patrolRoadDao.queryCount();
    }

    public void init(PatrolRoadDao patrolRoadDao) {
        this.patrolRoadDao = patrolRoadDao;
    }

    public long insert(PatrolRoad bean)
    {
        // Returns the key the DAO reports for the new row.
        long key = patrolRoadDao.insert(bean);
        return key;
    }

    public List<Long> insertAll(List<PatrolRoad> bean)
    {
        List<Long> key = patrolRoadDao.insertAll(bean);
        return key;
    }

    public void update(PatrolRoad bean) {
        patrolRoadDao.update(bean);
    }

    /**
     * 更新道路列表（根据ID新增或者修改）
     */
    public void updateAll(List<PatrolRoad> revise) {
        // Processes roads one at a time, with a lookup and a write per road; nothing here groups
        // them in a transaction.
        for (PatrolRoad patrolRoad : revise) {
            // The road's id becomes its stored key, so the same id always maps to the same row.
            patrolRoad.setPkey(patrolRoad.getId());
            PatrolRoad patrolRoadDB = questToKey(patrolRoad.getPkey());
            // Example: id 42 with no row keyed 42 is inserted, and a later call with id 42 updates
            // that row instead.
            if (patrolRoadDB == null) {
                insert(patrolRoad);
            }else {
                update(patrolRoad);
            }

        }
    }

    public void delete(PatrolRoad bean) {
        patrolRoadDao.delete(bean);
    }

    public void deleteAll() {
        patrolRoadDao.deleteAll();
    }
}
