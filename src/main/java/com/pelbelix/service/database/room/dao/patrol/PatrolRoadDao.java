package com.pelbelix.service.database.room.dao.patrol;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelix.service.model.patrol.PatrolRoad;

import java.util.List;

/**
 * 巡查道路增删改查操作
 */
@Dao
public interface PatrolRoadDao {

    /**
     * 添加
     *
     * @param bean
     * @return 添加数据的key
     */
    @Insert
    long insert(PatrolRoad bean);

    /**
     * 添加多条本地数据库
     *
     * @param bean
     * @return
     */
    @Insert
    List<Long> insertAll(List<PatrolRoad> bean);

    /**
     * 修改数据
     *
     * @param bean
     */
    @Update
    void update(PatrolRoad bean);

    /**
     * 删除
     *
     * @param bean
     */
    @Delete
    void delete(PatrolRoad bean);

    /**
     * 删除全部
     */
    @Query("DELETE  FROM PatrolRoad")
    void deleteAll();

    /**
     * 统计数据总条数
     */
    @Query("SELECT COUNT(pkey) FROM PatrolRoad")
    int queryCount();

    /**
     * 查询全部
     */
    @Query("SELECT * FROM PatrolRoad")
    List<PatrolRoad> questAll();

    /**
     * 按乡镇code查询数据
     */
    @Query("SELECT * FROM PatrolRoad WHERE townCode IN (:townCode)")
    List<PatrolRoad> getListToTownCode(String townCode);

    /**
     * 按区域id查询数据
     */
    @Query("SELECT * FROM PatrolRoad WHERE areaid = :areaId")
    List<PatrolRoad> getListToAreaId(int areaId);

    /**
     * 按key查询数据
     */
    @Query("SELECT * FROM PatrolRoad WHERE pkey IN (:pkeys)")
    List<PatrolRoad> getListToKeyList(List<Long> pkeys);

    /**
     * 按key查询
     */
    @Query("SELECT * FROM PatrolRoad WHERE pkey = :pkey")
    PatrolRoad getToKey(Long pkey);
}
