/*
 * Shared holder of a PatrolRoadLineDao that forwards each call for PatrolRoadLine rows, which are
 * grouped by road code and named within a code. questToCode and the named update both fetch every
 * line for a code and scan for the name. updateAll replaces the whole table by deleting and
 * reinserting. init must supply the DAO before use.
 */
package com.pelbelix.service.database.room.utils.patrol;

import com.pelbelix.service.database.room.dao.patrol.PatrolRoadLineDao;
import com.pelbelix.service.model.patrol.PatrolRoadLine;

import java.util.List;

/**
 * 巡查道路表ROOM工具
 */
public class PatrolRoadLineDataUtil {
    private static PatrolRoadLineDataUtil util;

    /**
     * Lazily creates the shared instance under the class lock; its DAO is set only by init.
     */
    public static PatrolRoadLineDataUtil get(){
        if (util == null) {
            synchronized (PatrolRoadLineDataUtil.class) {
                if (util == null) {
                    util = new PatrolRoadLineDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private PatrolRoadLineDao patrolRoadLineDao;

    //--------------------------------------------------------------------------------------------------------

    public PatrolRoadLineDataUtil() {
    }

    public List<PatrolRoadLine> questAll() {
        return patrolRoadLineDao.questAll();
    }
    public List<PatrolRoadLine> questListToKeyList(List<Long> keys) {
        return patrolRoadLineDao.getListToKeyList(keys);
    }

    /**
     * 获取指定code列表中指定名字的路线名字
     * @param name Line name
     * @param code Road code
     */
    public PatrolRoadLine questToCode(String name,String code) {
        // Fetches every line under the road code and scans it for the name.
        List<PatrolRoadLine> lineList = patrolRoadLineDao.getListToCodeList(code);
        if (lineList == null || lineList.isEmpty()) {
            // A null or empty list means no line exists for the code.
            return null;
        }else {
            for (PatrolRoadLine patrolRoadLine : lineList) {
                // Returns the first match. Calling name.equals means name must not be null once
                // any line exists for the code.
                if (name.equals(patrolRoadLine.getName())) {
                    return patrolRoadLine;
                }
            }
        }
        return null;
    }

    public int queryCount() {
        return patrolRoadLineDao.queryCount();
    }

    public void init(PatrolRoadLineDao patrolRoadLineDao) {
        this.patrolRoadLineDao = patrolRoadLineDao;
    }

    public long insert(PatrolRoadLine bean)
    {
        long key = patrolRoadLineDao.insert(bean);
        return key;
    }

    public List<Long> insertAll(List<PatrolRoadLine> bean)
    {
        List<Long> key = patrolRoadLineDao.insertAll(bean);
        return key;
    }

    public void update(String name, PatrolRoadLine bean) {
        try {
            // Looks up candidates by the bean's own code, not by a separate code argument.
            List<PatrolRoadLine> lineList = patrolRoadLineDao.getListToCodeList(bean.getCode());
            PatrolRoadLine roadLine = null;
            // The loop does not break, so when several lines share the name the last one wins,
            // unlike questToCode.
            for (PatrolRoadLine patrolRoadLine : lineList) {
                if (patrolRoadLine.getName().equals(name)) {
                    roadLine = patrolRoadLine;
                }
            }
            if (roadLine == null) {
                // No matching line leaves the table unchanged, with no error.
                return;
            }
            // Gives the bean the stored row's key so updateBean writes over that row.
            bean.setPkey(roadLine.getPkey());
            patrolRoadLineDao.updateBean(bean);
        }catch (Exception e) {
            // Any exception, including a null list or name, is printed and swallowed, so callers
            // never see a failure.
            e.printStackTrace();
        }
    }

    /**
     * 更新所有，原先的全部删除后再重新保存
     */
    public List<Long> updateAll(List<PatrolRoadLine> revise) {
        // Deletion and insertion are separate DAO calls, so a failed insert leaves the table
        // already emptied.
        deleteAll();
        return insertAll(revise);
    }

    public void delete(PatrolRoadLine bean) {
        patrolRoadLineDao.delete(bean);
    }

    public void deleteAll() {
        patrolRoadLineDao.deleteAll();
    }
}
