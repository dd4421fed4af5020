package com.pelbelix.service.database.room.dao.patrol;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelix.service.model.patrol.PatrolLineStatus;

import java.util.List;

/**
 * 巡线状态增删改查操作
 */
@Dao
public interface PatrolLineStatusDao {

    /**
     * 添加
     *
     * @param patrolLineStatuss
     * @return
     */
    @Insert
    long[] insert(PatrolLineStatus... patrolLineStatuss);

    /**
     * 修改数据
     *
     * @param patrolLineStatus
     */
    @Update
    void update(PatrolLineStatus patrolLineStatus);


    /**
     * 查询全部
     */
    @Query("SELECT * FROM PatrolLineStatus")
    List<PatrolLineStatus> questAll();

    /**
     * 删除全部
     */
    @Query("DELETE  FROM PatrolLineStatus")
    void deleteAll();


    /**
     * 按code查询数据
     *
     * @param code
     * @return
     */
    @Query("SELECT * FROM PatrolLineStatus WHERE code IN (:code)")
    List<PatrolLineStatus> getListToCodeList(String code);

    /**
     * 按code删除数据
     *
     * @param code
     */
    @Query("DELETE FROM PatrolLineStatus WHERE code IN(:code)")
    void deleteToCode(String code);


}
