/*
 * Shared holder of an AreaDao that forwards each call for administrative-area rows (TownInfo).
 * init must supply the DAO before any query. Two helpers work on top of the DAO: getAreaTreeByArea
 * climbs parent ids to build the chain from the root down to a given area, and getSpliceAreaName
 * joins the names of such a chain into one string.
 */
package com.pelbelix.service.database.room.utils;

import com.pelbelix.service.database.room.dao.AreaDao;
import com.pelbelix.service.model.area.TownInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政区划表数据工具
 */
public class AreaDataUtil {
    private static AreaDataUtil util;

    private String TAG = AreaDataUtil.class.getSimpleName();

    /**
     * Creates the instance on the first call, under the class lock. The constructor stays public,
     * so any other instance needs its own init.
     */
    public static AreaDataUtil get(){
        if (util == null) {
            synchronized (AreaDataUtil.class) {
                if (util == null) {
                    util = new AreaDataUtil();
                }
            }
        }

        return util;
    }

    //----------------------------------------------DAO接口---------------------------------------------------

    private AreaDao areaDao;

    //--------------------------------------------------------------------------------------------------------

    public AreaDataUtil() {
    }

    public List<TownInfo> questAll() {
        return areaDao.questAll();
    }

    public int queryCount() {
        return areaDao.queryCount();
    }

    public TownInfo selectWhereAreaid(int areaid) {
        return areaDao.selectWhereAreaid(areaid);
    }

    /**
     * 将TownInfo逆向重组成树
     */
    public List<TownInfo> getAreaTreeByArea(List<TownInfo> townInfos,TownInfo townInfo) {
        // Stops the climb. This also covers selectWhereAreaid returning null when a parent row is
        // missing.
        if (townInfo == null || townInfo.getAreaid() == 0) {
            return townInfos;
        }
        // For an area with no positive parent, the stored row is preferred over the passed object
        // when one exists.
        if (townInfo.getPAreaid() <= 0) {
            TownInfo areaInfoDB = selectWhereAreaid(townInfo.getAreaid());
            if (areaInfoDB != null) {
                // Inserting at index 0 puts ancestors first. Example: area 3 (parent 2), area 2
                // (parent 1), area 1 (parent 0) gives [1, 2, 3].
                townInfos.add(0,areaInfoDB);
            }else {
                townInfos.add(0,townInfo);
            }
        }else {
            townInfos.add(0,townInfo);
        }
        if (townInfo.getPAreaid() != 0){
            // Recurses on the parent looked up from the DAO, mutating and returning the same list.
            return getAreaTreeByArea(townInfos,selectWhereAreaid(townInfo.getPAreaid()));
        }else {
            return townInfos;
        }
    }

    public TownInfo selectWhereAreaidStr(String areaidStr) {
        return areaDao.selectWhereAreaidStr(areaidStr);
    }

    public List<TownInfo> selectWherePAreaid(int pAreaid) {
        return areaDao.selectWherePAreaid(pAreaid);
    }

    public List<TownInfo> selectWhereLevel(Integer level) {
        if (level == null) {
            // A null level returns a new empty list without touching the database.
            return new ArrayList<>();
        }

        return areaDao.selectWhereLevel(level);
    }

    public void insert(TownInfo... bean)
    {
        areaDao.insert(bean);
    }

    public void insertList(List<TownInfo> listBean)
    {
        areaDao.insertList(listBean);
    }

    public void update(TownInfo bean) {
        areaDao.update(bean);
    }

    public void init(AreaDao areaDao) {
        this.areaDao = areaDao;
    }

    public void deleteAll() {
        areaDao.deleteAll();
    }

    /**
     * 将TownInfo的名称按顺序拼接
     * @param areaInfos
     * @param separator 拼接符号
     */
    public String getSpliceAreaName(List<TownInfo> areaInfos,String separator) {
        StringBuilder sb = new StringBuilder();
        for (TownInfo info : areaInfos) {
            String areaName = info.getName();
            // A separator goes only between names: ["A","B","C"] with "/" gives "A/B/C", and an
            // empty list gives "".
            sb.append(sb.length() == 0 ? "" : separator)
                    .append(areaName);
        }

        return sb.toString();
    }
}
