/*
 * Declares the Room reads and writes on the TownInfo table: a whole-table read, filters by level,
 * pAreaid, areaidStr or areaid, a row count, batch inserts, an update matched by key and a full
 * delete. The two single-row lookups return one TownInfo or null, and the other reads return
 * lists.
 */
package com.pelbelix.service.database.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbelix.service.model.area.TownInfo;

import java.util.List;

@Dao
public interface AreaDao {
    @Query("SELECT * FROM TownInfo")
    List<TownInfo> questAll();

    @Query("SELECT * FROM TownInfo WHERE level IN (:arg0)")
    List<TownInfo> selectWhereLevel(Integer arg0);

    @Query("SELECT * FROM TownInfo WHERE pAreaid IN (:arg0)")
    List<TownInfo> selectWherePAreaid(int arg0);

    @Query("SELECT * FROM TownInfo WHERE areaidStr IN (:arg0)")
    TownInfo selectWhereAreaidStr(String arg0);

    @Query("SELECT * FROM TownInfo WHERE areaid IN (:arg0)")
    TownInfo selectWhereAreaid(int arg0);

    @Query("SELECT COUNT(keyId) FROM TownInfo")
    int queryCount();

    @Insert
    long[] insert(TownInfo... townInfo);

    @Insert
    long[] insertList(List<TownInfo> townInfos);

    @Update
    void update(TownInfo townInfo);

    @Query("DELETE  FROM TownInfo")
    void deleteAll();
}
