package com.pelbelix.service.database.room.dao.patrol;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelix.service.model.patrol.PatrolRoadStatus;

import java.util.List;

/**
 * 巡查道路状态增删改查操作
 */
@Dao
public interface PatrolRoadStatusDao {

    /**
     * 添加
     *
     * @param bean
     * @return
     */
    @Insert
    long[] insert(PatrolRoadStatus... bean);

    /**
     * 修改数据
     *
     * @param bean
     */
    @Update
    void update(PatrolRoadStatus bean);

    /**
     * 查询全部
     */
    @Query("SELECT * FROM PatrolRoadStatus")
    List<PatrolRoadStatus> questAll();

    /**
     * 删除全部
     */
    @Query("DELETE  FROM PatrolRoadStatus")
    void deleteAll();

    /**
     * 按code查询数据
     *
     * @param code
     * @return
     */
    @Query("SELECT * FROM PatrolRoadStatus WHERE code IN (:code)")
    List<PatrolRoadStatus> getListToCodeList(String code);
}
