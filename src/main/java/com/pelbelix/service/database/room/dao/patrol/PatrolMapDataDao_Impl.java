/*
 * Stores PatrolMapData objects as rows of the PatrolMapData table through a RoomDatabase, offering
 * batch insert, update by keyId, lookup of one row by code, a full listing and deletion of every
 * row. The constructor prepares three reusable statement holders tied to the same database. Insert
 * and update bind the same 37 columns in the same order, turning list, map, location and road-line
 * fields into strings through CommonConverter and PatrolConverter. The two queries read rows back
 * through the matching reverse converters. Each write runs in its own transaction that is always
 * ended in a finally block, and each read closes its cursor and releases its query object before
 * returning.
 */
package com.pelbelix.service.database.room.dao.patrol;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbelix.service.model.patrol.PatrolMapData;
import com.pelbelix.ylyd.database.room.converter.CommonConverter;
import com.pelbelix.ylyd.database.room.converter.PatrolConverter;

import java.util.ArrayList;
import java.util.List;

public final class PatrolMapDataDao_Impl implements PatrolMapDataDao {
  /**
   * The database every statement, query and transaction in this class runs against; all three
   * holders below are built on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the binding of one entity into it; insert() uses it for each entity
   * of a batch.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPatrolMapData;

  /**
   * Holds the keyed UPDATE SQL and its binding; update() passes a single entity to it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPatrolMapData;

  /**
   * Reusable parameterless DELETE statement, acquired and released on each deleteAll() call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement holders; no SQL runs until one of the DAO methods is called.
   */
  public PatrolMapDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatrolMapData = new EntityInsertionAdapter<PatrolMapData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a keyId already in the table, fail the
        // statement with an exception. nullif(?, 0) turns a keyId of 0 into NULL, which leaves the
        // key for the database to assign; any other value, e.g. 42, is stored as given. The 37
        // placeholders pair with bind indexes 1 to 37 in column order, so adding or moving a
        // column means changing this list and bind() together.
        return "INSERT OR ABORT INTO `PatrolMapData`(`keyId`,`rdSectionId`,`code`,`mapAxis`,`distance`,`remark`,`duration`,`startTime`,`endTime`,`stopDuration`,`reportEventIdList`,`eventKeyList`,`hitStartPosition`,`hitEndPosition`,`isProsAndCons`,`startPosition`,`endPosition`,`rdPathCode`,`rdPathName`,`inspectMode`,`systemLatLngS`,`latLngHitPercent`,`latLngHitTime`,`latLngHitTimeS`,`latLngHitTotalPosition`,`latLngHitTotalTimeS`,`latLngHitTotalDistance`,`TraceLocationList`,`defaultLocationList`,`eventIdsMap`,`eventLocateKeysMap`,`roadLines`,`nowHitLatLngCursor`,`accuracy`,`patrolLineMapDataCode`,`menuId`,`ncglId102`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolMapData entity) {
        // Index 1 is keyId, bound as is; the 0-to-NULL rule is applied in the SQL, not here.
        stmt.bindLong(1, entity.getKeyId());
        stmt.bindLong(2, entity.getRdSectionId());
        // Nullable strings follow one pattern: a null value is bound with bindNull, and only a
        // non-null one goes to bindString.
        if (entity.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCode());
        }
        if (entity.getMapAxis() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getMapAxis());
        }
        // distance is bound as a double but read back with getFloat, so it keeps float precision
        // across a save and load.
        stmt.bindDouble(5, entity.getDistance());
        if (entity.getRemark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getRemark());
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getStopDuration());
        final String _tmp;
        // List fields are stored as a single text column in the converter's string form; when the
        // converter returns null the column gets NULL.
        _tmp = CommonConverter.integersToString(entity.getReportEventIdList());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = CommonConverter.LongsToString(entity.getEventKeyList());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        stmt.bindLong(13, entity.getHitStartPosition());
        stmt.bindLong(14, entity.getHitEndPosition());
        final int _tmp_2;
        // The boolean is stored as 1 for true and 0 for false; the queries read any nonzero value
        // back as true.
        _tmp_2 = entity.isProsAndCons() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (entity.getStartPosition() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getStartPosition());
        }
        if (entity.getEndPosition() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getEndPosition());
        }
        if (entity.getRdPathCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.getRdPathCode());
        }
        if (entity.getRdPathName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getRdPathName());
        }
        stmt.bindLong(20, entity.getInspectMode());
        final String _tmp_3;
        // Coordinate lists use PatrolConverter, while the plain number lists above use
        // CommonConverter; each column must be read back with the matching reverse converter.
        _tmp_3 = PatrolConverter.LatLngsToString(entity.getSystemLatLngS());
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = CommonConverter.integersToString(entity.getLatLngHitPercent());
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = CommonConverter.LongsToString(entity.getLatLngHitTime());
        if (_tmp_5 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = CommonConverter.integersToString(entity.getLatLngHitTimeS());
        if (_tmp_6 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = CommonConverter.integersToString(entity.getLatLngHitTotalPosition());
        if (_tmp_7 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = CommonConverter.integersToString(entity.getLatLngHitTotalTimeS());
        if (_tmp_8 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = CommonConverter.FloatsToString(entity.getLatLngHitTotalDistance());
        if (_tmp_9 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_9);
        }
        final String _tmp_10;
        // Both location lists, at indexes 28 and 29, go through the same converter and so share
        // one string format.
        _tmp_10 = PatrolConverter.stringFromMyTraceLocations(entity.getTraceLocationList());
        if (_tmp_10 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = PatrolConverter.stringFromMyTraceLocations(entity.getDefaultLocationList());
        if (_tmp_11 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_11);
        }
        final String _tmp_12;
        // The two maps use separate converters for their integer and long value types, matching
        // MapIntegerFromString and MapLongFromString on the read side.
        _tmp_12 = PatrolConverter.stringFromMapInteger(entity.getEventIdsMap());
        if (_tmp_12 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = PatrolConverter.stringFromMapLong(entity.getEventLocateKeysMap());
        if (_tmp_13 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_13);
        }
        final String _tmp_14;
        // Road lines are stored as one string produced by stringFromPatrolRoadLine and rebuilt by
        // PatrolRoadLineFromString.
        _tmp_14 = PatrolConverter.stringFromPatrolRoadLine(entity.getRoadLines());
        if (_tmp_14 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_14);
        }
        stmt.bindLong(33, entity.getNowHitLatLngCursor());
        // accuracy is also bound as a double and read back with getFloat.
        stmt.bindDouble(34, entity.getAccuracy());
        if (entity.getPatrolLineMapDataCode() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.getPatrolLineMapDataCode());
        }
        stmt.bindLong(36, entity.getMenuId());
        // ncglId102 is the one nullable number: null becomes NULL, and the queries check isNull so
        // that it loads back as null instead of 0.
        if (entity.getNcglId102() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, entity.getNcglId102());
        }
      }
    };
    // Writes every column of the row whose keyId equals the entity's keyId; a conflict aborts the
    // statement as in the insert.
    this.__updateAdapterOfPatrolMapData = new EntityDeletionOrUpdateAdapter<PatrolMapData>(__db) {
      @Override
      public String createQuery() {
        // 38 placeholders: the first 37 follow the insert's column order exactly, and the 38th is
        // the keyId used in the WHERE clause.
        return "UPDATE OR ABORT `PatrolMapData` SET `keyId` = ?,`rdSectionId` = ?,`code` = ?,`mapAxis` = ?,`distance` = ?,`remark` = ?,`duration` = ?,`startTime` = ?,`endTime` = ?,`stopDuration` = ?,`reportEventIdList` = ?,`eventKeyList` = ?,`hitStartPosition` = ?,`hitEndPosition` = ?,`isProsAndCons` = ?,`startPosition` = ?,`endPosition` = ?,`rdPathCode` = ?,`rdPathName` = ?,`inspectMode` = ?,`systemLatLngS` = ?,`latLngHitPercent` = ?,`latLngHitTime` = ?,`latLngHitTimeS` = ?,`latLngHitTotalPosition` = ?,`latLngHitTotalTimeS` = ?,`latLngHitTotalDistance` = ?,`TraceLocationList` = ?,`defaultLocationList` = ?,`eventIdsMap` = ?,`eventLocateKeysMap` = ?,`roadLines` = ?,`nowHitLatLngCursor` = ?,`accuracy` = ?,`patrolLineMapDataCode` = ?,`menuId` = ?,`ncglId102` = ? WHERE `keyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolMapData entity) {
        // Indexes 1 to 37 bind the same values in the same way as the insert adapter, so the two
        // bind() bodies must be changed together; index 1 sets keyId to its current value.
        stmt.bindLong(1, entity.getKeyId());
        stmt.bindLong(2, entity.getRdSectionId());
        if (entity.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCode());
        }
        if (entity.getMapAxis() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getMapAxis());
        }
        stmt.bindDouble(5, entity.getDistance());
        if (entity.getRemark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getRemark());
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getStopDuration());
        final String _tmp;
        _tmp = CommonConverter.integersToString(entity.getReportEventIdList());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = CommonConverter.LongsToString(entity.getEventKeyList());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        stmt.bindLong(13, entity.getHitStartPosition());
        stmt.bindLong(14, entity.getHitEndPosition());
        final int _tmp_2;
        _tmp_2 = entity.isProsAndCons() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (entity.getStartPosition() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getStartPosition());
        }
        if (entity.getEndPosition() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getEndPosition());
        }
        if (entity.getRdPathCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.getRdPathCode());
        }
        if (entity.getRdPathName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getRdPathName());
        }
        stmt.bindLong(20, entity.getInspectMode());
        final String _tmp_3;
        _tmp_3 = PatrolConverter.LatLngsToString(entity.getSystemLatLngS());
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = CommonConverter.integersToString(entity.getLatLngHitPercent());
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = CommonConverter.LongsToString(entity.getLatLngHitTime());
        if (_tmp_5 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = CommonConverter.integersToString(entity.getLatLngHitTimeS());
        if (_tmp_6 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = CommonConverter.integersToString(entity.getLatLngHitTotalPosition());
        if (_tmp_7 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = CommonConverter.integersToString(entity.getLatLngHitTotalTimeS());
        if (_tmp_8 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = CommonConverter.FloatsToString(entity.getLatLngHitTotalDistance());
        if (_tmp_9 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = PatrolConverter.stringFromMyTraceLocations(entity.getTraceLocationList());
        if (_tmp_10 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = PatrolConverter.stringFromMyTraceLocations(entity.getDefaultLocationList());
        if (_tmp_11 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_11);
        }
        final String _tmp_12;
        _tmp_12 = PatrolConverter.stringFromMapInteger(entity.getEventIdsMap());
        if (_tmp_12 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = PatrolConverter.stringFromMapLong(entity.getEventLocateKeysMap());
        if (_tmp_13 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_13);
        }
        final String _tmp_14;
        _tmp_14 = PatrolConverter.stringFromPatrolRoadLine(entity.getRoadLines());
        if (_tmp_14 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_14);
        }
        stmt.bindLong(33, entity.getNowHitLatLngCursor());
        stmt.bindDouble(34, entity.getAccuracy());
        if (entity.getPatrolLineMapDataCode() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.getPatrolLineMapDataCode());
        }
        stmt.bindLong(36, entity.getMenuId());
        if (entity.getNcglId102() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, entity.getNcglId102());
        }
        // The extra index 38 selects the row; if no row has this keyId the statement changes
        // nothing and raises no error.
        stmt.bindLong(38, entity.getKeyId());
      }
    };
    // Has no parameters, so one compiled statement can be shared across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row of the table.
        final String _query = "DELETE  FROM PatrolMapData";
        return _query;
      }
    };
  }

  /**
   * Empties the table in a single transaction and returns nothing, so callers do not learn how
   * many rows were removed.
   */
  @Override
  public void deleteAll() {
    // The acquired statement must be handed back with release(), which the finally block does even
    // when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement is free for the next deleteAll()
      // call whatever the outcome.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the first row whose code matches, or null when none does. With a single argument, IN
   * (?) acts as equality, and a null code is bound as NULL, which matches no row, so the result is
   * then null. The query has no ORDER BY, so when several rows share a code the one returned is
   * not fixed by this code.
   */
  @Override
  public PatrolMapData getToCode(final String code) {
    final String _sql = "SELECT * FROM PatrolMapData WHERE code IN (?)";
    // The argument count of 1 matches the single placeholder; the query object is released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before reading; getColumnIndexOrThrow throws
      // if a name is missing from the result, so these names must match the table's columns,
      // including the capitalised TraceLocationList.
      final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("keyId");
      final int _cursorIndexOfRdSectionId = _cursor.getColumnIndexOrThrow("rdSectionId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfMapAxis = _cursor.getColumnIndexOrThrow("mapAxis");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfStopDuration = _cursor.getColumnIndexOrThrow("stopDuration");
      final int _cursorIndexOfReportEventIdList = _cursor.getColumnIndexOrThrow("reportEventIdList");
      final int _cursorIndexOfEventKeyList = _cursor.getColumnIndexOrThrow("eventKeyList");
      final int _cursorIndexOfHitStartPosition = _cursor.getColumnIndexOrThrow("hitStartPosition");
      final int _cursorIndexOfHitEndPosition = _cursor.getColumnIndexOrThrow("hitEndPosition");
      final int _cursorIndexOfIsProsAndCons = _cursor.getColumnIndexOrThrow("isProsAndCons");
      final int _cursorIndexOfStartPosition = _cursor.getColumnIndexOrThrow("startPosition");
      final int _cursorIndexOfEndPosition = _cursor.getColumnIndexOrThrow("endPosition");
      final int _cursorIndexOfRdPathCode = _cursor.getColumnIndexOrThrow("rdPathCode");
      final int _cursorIndexOfRdPathName = _cursor.getColumnIndexOrThrow("rdPathName");
      final int _cursorIndexOfInspectMode = _cursor.getColumnIndexOrThrow("inspectMode");
      final int _cursorIndexOfSystemLatLngS = _cursor.getColumnIndexOrThrow("systemLatLngS");
      final int _cursorIndexOfLatLngHitPercent = _cursor.getColumnIndexOrThrow("latLngHitPercent");
      final int _cursorIndexOfLatLngHitTime = _cursor.getColumnIndexOrThrow("latLngHitTime");
      final int _cursorIndexOfLatLngHitTimeS = _cursor.getColumnIndexOrThrow("latLngHitTimeS");
      final int _cursorIndexOfLatLngHitTotalPosition = _cursor.getColumnIndexOrThrow("latLngHitTotalPosition");
      final int _cursorIndexOfLatLngHitTotalTimeS = _cursor.getColumnIndexOrThrow("latLngHitTotalTimeS");
      final int _cursorIndexOfLatLngHitTotalDistance = _cursor.getColumnIndexOrThrow("latLngHitTotalDistance");
      final int _cursorIndexOfTraceLocationList = _cursor.getColumnIndexOrThrow("TraceLocationList");
      final int _cursorIndexOfDefaultLocationList = _cursor.getColumnIndexOrThrow("defaultLocationList");
      final int _cursorIndexOfEventIdsMap = _cursor.getColumnIndexOrThrow("eventIdsMap");
      final int _cursorIndexOfEventLocateKeysMap = _cursor.getColumnIndexOrThrow("eventLocateKeysMap");
      final int _cursorIndexOfRoadLines = _cursor.getColumnIndexOrThrow("roadLines");
      final int _cursorIndexOfNowHitLatLngCursor = _cursor.getColumnIndexOrThrow("nowHitLatLngCursor");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfPatrolLineMapDataCode = _cursor.getColumnIndexOrThrow("patrolLineMapDataCode");
      final int _cursorIndexOfMenuId = _cursor.getColumnIndexOrThrow("menuId");
      final int _cursorIndexOfNcglId102 = _cursor.getColumnIndexOrThrow("ncglId102");
      final PatrolMapData _result;
      // moveToFirst returns false on an empty result, which leads to the null return below; any
      // rows after the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new PatrolMapData();
        _result.setKeyId(_cursor.getLong(_cursorIndexOfKeyId));
        _result.setRdSectionId(_cursor.getInt(_cursorIndexOfRdSectionId));
        _result.setCode(_cursor.getString(_cursorIndexOfCode));
        _result.setMapAxis(_cursor.getString(_cursorIndexOfMapAxis));
        // Floating columns are read with getFloat, narrowing the doubles written by bindDouble.
        _result.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _result.setRemark(_cursor.getString(_cursorIndexOfRemark));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.setStopDuration(_cursor.getInt(_cursorIndexOfStopDuration));
        // Text columns holding lists are passed to the reverse converters; a NULL column reaches
        // the converter as null, and what it returns for that is up to the converter.
        _result.setReportEventIdList(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfReportEventIdList)));
        _result.setEventKeyList(CommonConverter.stringToLongs(_cursor.getString(_cursorIndexOfEventKeyList)));
        _result.setHitStartPosition(_cursor.getInt(_cursorIndexOfHitStartPosition));
        _result.setHitEndPosition(_cursor.getInt(_cursorIndexOfHitEndPosition));
        final boolean _tmpIsProsAndCons;
        // Any nonzero stored value becomes true, matching the 1/0 encoding used when writing.
        _tmpIsProsAndCons = _cursor.getInt(_cursorIndexOfIsProsAndCons) != 0;
        _result.setProsAndCons(_tmpIsProsAndCons);
        _result.setStartPosition(_cursor.getString(_cursorIndexOfStartPosition));
        _result.setEndPosition(_cursor.getString(_cursorIndexOfEndPosition));
        _result.setRdPathCode(_cursor.getString(_cursorIndexOfRdPathCode));
        _result.setRdPathName(_cursor.getString(_cursorIndexOfRdPathName));
        _result.setInspectMode(_cursor.getInt(_cursorIndexOfInspectMode));
        _result.setSystemLatLngS(PatrolConverter.stringToLatLngs(_cursor.getString(_cursorIndexOfSystemLatLngS)));
        _result.setLatLngHitPercent(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfLatLngHitPercent)));
        _result.setLatLngHitTime(CommonConverter.stringToLongs(_cursor.getString(_cursorIndexOfLatLngHitTime)));
        _result.setLatLngHitTimeS(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfLatLngHitTimeS)));
        _result.setLatLngHitTotalPosition(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfLatLngHitTotalPosition)));
        _result.setLatLngHitTotalTimeS(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfLatLngHitTotalTimeS)));
        _result.setLatLngHitTotalDistance(CommonConverter.stringToFloats(_cursor.getString(_cursorIndexOfLatLngHitTotalDistance)));
        _result.setTraceLocationList(PatrolConverter.MyTraceLocationsFromString(_cursor.getString(_cursorIndexOfTraceLocationList)));
        _result.setDefaultLocationList(PatrolConverter.MyTraceLocationsFromString(_cursor.getString(_cursorIndexOfDefaultLocationList)));
        _result.setEventIdsMap(PatrolConverter.MapIntegerFromString(_cursor.getString(_cursorIndexOfEventIdsMap)));
        _result.setEventLocateKeysMap(PatrolConverter.MapLongFromString(_cursor.getString(_cursorIndexOfEventLocateKeysMap)));
        _result.setRoadLines(PatrolConverter.PatrolRoadLineFromString(_cursor.getString(_cursorIndexOfRoadLines)));
        _result.setNowHitLatLngCursor(_cursor.getInt(_cursorIndexOfNowHitLatLngCursor));
        _result.setAccuracy(_cursor.getFloat(_cursorIndexOfAccuracy));
        _result.setPatrolLineMapDataCode(_cursor.getString(_cursorIndexOfPatrolLineMapDataCode));
        _result.setMenuId(_cursor.getInt(_cursorIndexOfMenuId));
        // getLong on a NULL column gives 0, so the isNull check is what keeps a missing ncglId102
        // as null.
        if (_cursor.isNull(_cursorIndexOfNcglId102)) {
          _result.setNcglId102(null);
        } else {
          _result.setNcglId102(_cursor.getLong(_cursorIndexOfNcglId102));
        }
      } else {
        // No matching row, including a null code, gives null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if a converter throws while mapping
      // the row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts all given entities in one transaction and returns their row ids, one per entity in
   * argument order. If any insert aborts, for example on a duplicate keyId, the exception skips
   * setTransactionSuccessful, the whole batch rolls back and no ids are returned. An empty
   * argument list inserts nothing.
   */
  @Override
  public long[] insert(final PatrolMapData... datas) {
    __db.beginTransaction();
    try {
      // Each entity is bound with the insertion adapter's bind(), so a keyId of 0 reaches the
      // table as NULL.
      long[] _result = __insertionAdapterOfPatrolMapData.insertAndReturnIdsArray(datas);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction on both paths; it commits only when setTransactionSuccessful was
      // reached.
      __db.endTransaction();
    }
  }

  /**
   * Returns every row as a new list, empty rather than null when the table has no rows. The query
   * has no ORDER BY, so callers should not rely on row order.
   */
  @Override
  public List<PatrolMapData> questAll() {
    final String _sql = "SELECT * FROM PatrolMapData";
    // Zero arguments, as the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same name-based column lookup as in getToCode; the two row-mapping blocks must be kept in
      // step when columns change.
      final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("keyId");
      final int _cursorIndexOfRdSectionId = _cursor.getColumnIndexOrThrow("rdSectionId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfMapAxis = _cursor.getColumnIndexOrThrow("mapAxis");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfStopDuration = _cursor.getColumnIndexOrThrow("stopDuration");
      final int _cursorIndexOfReportEventIdList = _cursor.getColumnIndexOrThrow("reportEventIdList");
      final int _cursorIndexOfEventKeyList = _cursor.getColumnIndexOrThrow("eventKeyList");
      final int _cursorIndexOfHitStartPosition = _cursor.getColumnIndexOrThrow("hitStartPosition");
      final int _cursorIndexOfHitEndPosition = _cursor.getColumnIndexOrThrow("hitEndPosition");
      final int _cursorIndexOfIsProsAndCons = _cursor.getColumnIndexOrThrow("isProsAndCons");
      final int _cursorIndexOfStartPosition = _cursor.getColumnIndexOrThrow("startPosition");
      final int _cursorIndexOfEndPosition = _cursor.getColumnIndexOrThrow("endPosition");
      final int _cursorIndexOfRdPathCode = _cursor.getColumnIndexOrThrow("rdPathCode");
      final int _cursorIndexOfRdPathName = _cursor.getColumnIndexOrThrow("rdPathName");
      final int _cursorIndexOfInspectMode = _cursor.getColumnIndexOrThrow("inspectMode");
      final int _cursorIndexOfSystemLatLngS = _cursor.getColumnIndexOrThrow("systemLatLngS");
      final int _cursorIndexOfLatLngHitPercent = _cursor.getColumnIndexOrThrow("latLngHitPercent");
      final int _cursorIndexOfLatLngHitTime = _cursor.getColumnIndexOrThrow("latLngHitTime");
      final int _cursorIndexOfLatLngHitTimeS = _cursor.getColumnIndexOrThrow("latLngHitTimeS");
      final int _cursorIndexOfLatLngHitTotalPosition = _cursor.getColumnIndexOrThrow("latLngHitTotalPosition");
      final int _cursorIndexOfLatLngHitTotalTimeS = _cursor.getColumnIndexOrThrow("latLngHitTotalTimeS");
      final int _cursorIndexOfLatLngHitTotalDistance = _cursor.getColumnIndexOrThrow("latLngHitTotalDistance");
      final int _cursorIndexOfTraceLocationList = _cursor.getColumnIndexOrThrow("TraceLocationList");
      final int _cursorIndexOfDefaultLocationList = _cursor.getColumnIndexOrThrow("defaultLocationList");
      final int _cursorIndexOfEventIdsMap = _cursor.getColumnIndexOrThrow("eventIdsMap");
      final int _cursorIndexOfEventLocateKeysMap = _cursor.getColumnIndexOrThrow("eventLocateKeysMap");
      final int _cursorIndexOfRoadLines = _cursor.getColumnIndexOrThrow("roadLines");
      final int _cursorIndexOfNowHitLatLngCursor = _cursor.getColumnIndexOrThrow("nowHitLatLngCursor");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfPatrolLineMapDataCode = _cursor.getColumnIndexOrThrow("patrolLineMapDataCode");
      final int _cursorIndexOfMenuId = _cursor.getColumnIndexOrThrow("menuId");
      final int _cursorIndexOfNcglId102 = _cursor.getColumnIndexOrThrow("ncglId102");
      // Pre-sized to the cursor's row count, so adding the rows does not make the list grow.
      final List<PatrolMapData> _result = new ArrayList<PatrolMapData>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, none when the
      // table is empty.
      while(_cursor.moveToNext()) {
        final PatrolMapData _item;
        _item = new PatrolMapData();
        _item.setKeyId(_cursor.getLong(_cursorIndexOfKeyId));
        _item.setRdSectionId(_cursor.getInt(_cursorIndexOfRdSectionId));
        _item.setCode(_cursor.getString(_cursorIndexOfCode));
        _item.setMapAxis(_cursor.getString(_cursorIndexOfMapAxis));
        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _item.setRemark(_cursor.getString(_cursorIndexOfRemark));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setStopDuration(_cursor.getInt(_cursorIndexOfStopDuration));
        _item.setReportEventIdList(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfReportEventIdList)));
        _item.setEventKeyList(CommonConverter.stringToLongs(_cursor.getString(_cursorIndexOfEventKeyList)));
        _item.setHitStartPosition(_cursor.getInt(_cursorIndexOfHitStartPosition));
        _item.setHitEndPosition(_cursor.getInt(_cursorIndexOfHitEndPosition));
        final boolean _tmpIsProsAndCons;
        _tmpIsProsAndCons = _cursor.getInt(_cursorIndexOfIsProsAndCons) != 0;
        _item.setProsAndCons(_tmpIsProsAndCons);
        _item.setStartPosition(_cursor.getString(_cursorIndexOfStartPosition));
        _item.setEndPosition(_cursor.getString(_cursorIndexOfEndPosition));
        _item.setRdPathCode(_cursor.getString(_cursorIndexOfRdPathCode));
        _item.setRdPathName(_cursor.getString(_cursorIndexOfRdPathName));
        _item.setInspectMode(_cursor.getInt(_cursorIndexOfInspectMode));
        _item.setSystemLatLngS(PatrolConverter.stringToLatLngs(_cursor.getString(_cursorIndexOfSystemLatLngS)));
        _item.setLatLngHitPercent(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfLatLngHitPercent)));
        _item.setLatLngHitTime(CommonConverter.stringToLongs(_cursor.getString(_cursorIndexOfLatLngHitTime)));
        _item.setLatLngHitTimeS(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfLatLngHitTimeS)));
        // Each converted field gets its own freshly decoded object for every row.
        _item.setLatLngHitTotalPosition(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfLatLngHitTotalPosition)));
        _item.setLatLngHitTotalTimeS(CommonConverter.stringToIntegers(_cursor.getString(_cursorIndexOfLatLngHitTotalTimeS)));
        _item.setLatLngHitTotalDistance(CommonConverter.stringToFloats(_cursor.getString(_cursorIndexOfLatLngHitTotalDistance)));
        _item.setTraceLocationList(PatrolConverter.MyTraceLocationsFromString(_cursor.getString(_cursorIndexOfTraceLocationList)));
        _item.setDefaultLocationList(PatrolConverter.MyTraceLocationsFromString(_cursor.getString(_cursorIndexOfDefaultLocationList)));
        _item.setEventIdsMap(PatrolConverter.MapIntegerFromString(_cursor.getString(_cursorIndexOfEventIdsMap)));
        _item.setEventLocateKeysMap(PatrolConverter.MapLongFromString(_cursor.getString(_cursorIndexOfEventLocateKeysMap)));
        _item.setRoadLines(PatrolConverter.PatrolRoadLineFromString(_cursor.getString(_cursorIndexOfRoadLines)));
        _item.setNowHitLatLngCursor(_cursor.getInt(_cursorIndexOfNowHitLatLngCursor));
        _item.setAccuracy(_cursor.getFloat(_cursorIndexOfAccuracy));
        _item.setPatrolLineMapDataCode(_cursor.getString(_cursorIndexOfPatrolLineMapDataCode));
        _item.setMenuId(_cursor.getInt(_cursorIndexOfMenuId));
        // Same null handling as in getToCode: a NULL ncglId102 stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfNcglId102)) {
          _item.setNcglId102(null);
        } else {
          _item.setNcglId102(_cursor.getLong(_cursorIndexOfNcglId102));
        }
        // Rows are added in cursor order, e.g. a three-row table yields a list of size 3.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws, so the cursor never stays open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes one entity over the row with the same keyId in its own transaction. The count of
   * affected rows is not returned, so an entity whose keyId matches no row is silently ignored.
   */
  @Override
  public void update(final PatrolMapData data) {
    __db.beginTransaction();
    try {
      // If the update aborts, the exception skips setTransactionSuccessful and endTransaction
      // rolls back; otherwise the change commits in the finally block.
      __updateAdapterOfPatrolMapData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
