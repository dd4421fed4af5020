package com.pelbelix.service.database.room.dao.patrol;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.pelbelix.service.model.patrol.PatrolRoadLocateBean;

import java.util.List;

/**
 * 巡查路段走线位置增删改查操作
 */
@Dao
public interface PatrolRoadLocateDao {

    /**
     * 添加
     *
     * @param localItem
     * @return 添加数据的id
     */
    @Insert
    long insert(PatrolRoadLocateBean localItem);

    /**
     * 添加多条本地数据库
     *
     * @param list
     * @return
     */
    @Insert
    List<Long> insertAll(List<PatrolRoadLocateBean> list);

    /**
     * 统计数据总条数
     *
     * @return
     */
    @Query("SELECT COUNT(id) FROM PatrolRoadLocateBean")
    int queryCount();

    /**
     * 查询全部
     */
    @Query("SELECT * FROM PatrolRoadLocateBean")
    List<PatrolRoadLocateBean> questAll();

    /**
     * 删除全部
     */
    @Query("DELETE  FROM PatrolRoadLocateBean")
    void deleteAll();

    /**
     * 按路线编码查询数据
     *
     * @param rdPathCode
     * @return
     */
    @Query("SELECT * FROM PatrolRoadLocateBean WHERE rdPathCode = :rdPathCode")
    List<PatrolRoadLocateBean> getByRdPathCode(String rdPathCode);
}
