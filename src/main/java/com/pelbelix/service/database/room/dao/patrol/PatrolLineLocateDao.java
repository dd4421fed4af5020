package com.pelbelix.service.database.room.dao.patrol;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelix.service.model.patrol.PatrolLineLocateBean;

import java.util.List;

/**
 * 上一次巡线所在位置增删改查操作
 */
@Dao
public interface PatrolLineLocateDao {

    /**
     * 添加
     *
     * @param localItem
     * @return 添加数据的id
     */
    @Insert
    long insert(PatrolLineLocateBean localItem);

    /**
     * 添加多条本地数据库
     *
     * @param list
     * @return
     */
    @Insert
    List<Long> insertAll(List<PatrolLineLocateBean> list);

    /**
     * 修改数据
     *
     * @param patrolLineLocateBean
     */
    @Update
    void update(PatrolLineLocateBean patrolLineLocateBean);

    /**
     * 添加
     *
     * @param patrolLineLocateBeans
     * @return
     */
    @Insert
    long[] insert(PatrolLineLocateBean... patrolLineLocateBeans);

    /**
     * 统计数据总条数
     *
     * @return
     */
    @Query("SELECT COUNT(id) FROM PatrolLineLocateBean")
    int queryCount();

    /**
     * 查询全部
     */
    @Query("SELECT * FROM PatrolLineLocateBean")
    List<PatrolLineLocateBean> questAll();

    /**
     * 删除全部
     */
    @Query("DELETE  FROM PatrolLineLocateBean")
    void deleteAll();


    /**
     * 按code查询数据
     *
     * @param code
     * @return
     */
    @Query("SELECT * FROM PatrolLineLocateBean WHERE code IN (:code)")
    List<PatrolLineLocateBean> getListToCodeList(String code);

}
