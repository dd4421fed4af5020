package com.pelbelix.service.database.room.dao.patrol;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelix.service.model.patrol.SubmitPatrolJson;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 巡视数据提交增删改查操作
 */
@Dao
public interface PatrolDao {

    /**
     * 添加
     *
     * @param submitPatrolJson
     * @return 添加数据的id
     */
    @Insert
    long insert(SubmitPatrolJson submitPatrolJson);

    /**
     * 删除
     *
     * @param submitPatrolJson
     */
    @Delete
    void delete(SubmitPatrolJson submitPatrolJson);

    /**
     * 修改数据
     *
     * @param submitPatrolJson
     */
    @Update
    void update(SubmitPatrolJson submitPatrolJson);

    /**
     * 统计数据总条数
     *
     * @return
     */
    @Query("SELECT COUNT(pkey) FROM SubmitPatrolJson")
    int queryCount();

    /**
     * 查询全部
     */
    @Query("SELECT * FROM SubmitPatrolJson")
    Flowable<List<SubmitPatrolJson>> questAll();

    /**
     * 查询全部按时间排序
     */
    @Query("SELECT * FROM SubmitPatrolJson ORDER BY saveTime DESC")
    Flowable<List<SubmitPatrolJson>> questAllOrderByTime();


    /**
     * 查询List集合内的数据
     *
     * @param keys
     * @return
     */
    @Query("SELECT * FROM SubmitPatrolJson WHERE pkey IN (:keys)")
    List<SubmitPatrolJson> getListToKeyList(List<Long> keys);

}
