package com.pelbelix.service.database.room.dao.patrol;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelix.service.model.patrol.PatrolMapData;

import java.util.List;

/**
 * 巡查地图数据增删改查操作
 */
@Dao
public interface PatrolMapDataDao {

    /**
     * 添加
     *
     * @param datas
     * @return
     */
    @Insert
    long[] insert(PatrolMapData... datas);

    /**
     * 修改数据
     *
     * @param data
     */
    @Update
    void update(PatrolMapData data);

    /**
     * 查询全部
     */
    @Query("SELECT * FROM PatrolMapData")
    List<PatrolMapData> questAll();

    /**
     * 删除全部
     */
    @Query("DELETE  FROM PatrolMapData")
    void deleteAll();

    /**
     * 按code查询数据
     *
     * @param code
     * @return
     */
    @Query("SELECT * FROM PatrolMapData WHERE code IN (:code)")
    PatrolMapData getToCode(String code);
}
