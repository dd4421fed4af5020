package com.pelbelix.service.database.room.dao.patrol;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelix.service.model.patrol.PatrolRoadLine;

import java.util.List;

/**
 * 巡查线路增删改查操作
 */
@Dao
public interface PatrolRoadLineDao {

    /**
     * 添加
     *
     * @param bean
     * @return 添加数据的key
     */
    @Insert
    long insert(PatrolRoadLine bean);

    /**
     * 添加多条本地数据库
     *
     * @param bean
     * @return
     */
    @Insert
    List<Long> insertAll(List<PatrolRoadLine> bean);

    /**
     * 删除
     *
     * @param bean
     */
    @Delete
    void delete(PatrolRoadLine bean);

    /**
     * 删除全部
     */
    @Query("DELETE  FROM PatrolRoadLine")
    void deleteAll();

    /**
     * 修改数据
     *
     * @param bean
     */
    @Update
    void update(PatrolRoadLine bean);

    /**
     * 修改数据
     *
     * @param bean
     */
    @Update
    void updateBean(PatrolRoadLine bean);

    /**
     * 统计数据总条数
     */
    @Query("SELECT COUNT(pkey) FROM PatrolRoadLine")
    int queryCount();

    /**
     * 查询全部
     */
    @Query("SELECT * FROM PatrolRoadLine")
    List<PatrolRoadLine> questAll();

    /**
     * 按key查询数据
     *
     * @param pkeys
     * @return
     */
    @Query("SELECT * FROM PatrolRoadLine WHERE pkey IN (:pkeys)")
    List<PatrolRoadLine> getListToKeyList(List<Long> pkeys);

    /**
     * 按code查询数据
     *
     * @param codes
     * @return
     */
    @Query("SELECT * FROM PatrolRoadLine WHERE code IN (:codes)")
    List<PatrolRoadLine> getListToCodeList(String codes);
}
