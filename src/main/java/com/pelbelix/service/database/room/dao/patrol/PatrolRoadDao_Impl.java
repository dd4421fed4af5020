/*
 * Stores PatrolRoad objects in SQLite through Room and reads them back. The constructor builds
 * four reusable write statements: insert, delete by key, full-row update, and an unconditional
 * delete. Each write method runs one of them inside a transaction. Read methods bind arguments to
 * a pooled query and turn each result row into a PatrolRoad with one shared converter. Insert and
 * update both fill their columns through bindColumns, so the column order in both SQL strings must
 * match that binder position by position. Every method works on the RoomDatabase passed to the
 * constructor.
 */
package com.pelbelix.service.database.room.dao.patrol;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbelix.service.model.patrol.PatrolRoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the PatrolRoad table (116 columns). Every write runs in its own
 * transaction; reads close the cursor and release the statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatrolRoadDao_Impl implements PatrolRoadDao {
  // Database every statement runs on; each write method also opens and ends its transaction here.
  private final RoomDatabase __db;

  // Compiled on first use and reused for every insert; it fills all columns through bindColumns
  // and returns the new row id.
  private final EntityInsertionAdapter __insertionAdapterOfPatrolRoad;

  // Deletes by primary key only; every other field of the passed object is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPatrolRoad;

  // Rewrites every column of the row whose pkey matches, so any field left unset on the object
  // overwrites the stored value with its default or NULL.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPatrolRoad;

  // Holds the parameterless DELETE used by deleteAll, so the compiled statement can be reused
  // between calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // No SQL runs here; each adapter compiles its statement only when it is first acquired.
  public PatrolRoadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // On a constraint conflict, such as a pkey that already exists, INSERT OR ABORT throws. The
    // transaction around the call then ends unsuccessfully, and nothing is kept.
    this.__insertionAdapterOfPatrolRoad = new EntityInsertionAdapter<PatrolRoad>(__db) {
      @Override
      public String createQuery() {
        // A pkey of 0 is stored as NULL, so SQLite assigns one.
        return "INSERT OR ABORT INTO `PatrolRoad`(`checkbox`,`pkey`,`id`,`sectionId`,`code`,`areaid`,`areaName`,`rdPathCode`,`startPosition`,`endPosition`,`mapAxis`,`majorPosition`,`distance`,`createTime`,`updateTime`,`rdPathName`,`times`,`unfinished`,`startPile`,`endPile`,`startAxis`,`endAxis`,`townCode`,`townName`,`techGrade`,`laneType`,`surfaceType`,`bedWidth`,`surfaceWidth`,`thickness`,`speed`,`management`,`maintenance`,`displayName`,`adminUserId`,`rdMaintId`,`rdMaintName`,`mobile`,`newlyBuilt`,`rebuild`,`isTraffic`,`isCgSec`,`feeNature`,`adminGrade`,`villUserName`,`townUserName`,`broChainType`,`isStartDemar`,`startDemarType`,`isEndDemar`,`endDemarType`,`isThroughCity`,`isBroSec`,`isHighSpeed`,`landform`,`pass`,`dhtv`,`maintTypeTime`,`maintTypeMoney`,`maintDistance`,`canGreenDistance`,`greeningDistance`,`gbmDistance`,`civiDistance`,`culCount`,`culDistance`,`repeatSecDept`,`repeatPathCode`,`repeatStartPile`,`repeatEndPile`,`begunDate`,`completDate`,`acceptDate`,`trafficDate`,`recentRepairs`,`changeCause`,`samplingCode`,`proUcode`,`proPname`,`proPcode`,`oldPathCode`,`oldPathName`,`oldStartPile`,`oldEndPile`,`isPartPro`,`ipeae`,`isReport`,`isAroundRd`,`isAvoidTown`,`isBuildPla`,`isSpecMaint`,`aadt`,`uncorPcode`,`uncorSpile`,`uncorEpile`,`reportRemark`,`auditState`,`reserveDistance`,`isNomaint`,`pavementType`,`rdStationName`,`rdStationPile`,`isRoadwork`,`maintainUnit`,`isProsAndCons`,`nearestPosition`,`patrolState`,`collected`,`type`,`gradeType`,`gradeTypeName`,`timeType`,`timeTypeName`,`standard`,`startTime`,`endTime`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Index 2 in bindColumns is pkey, which becomes the argument of the nullif in the SQL above;
      // every other index maps straight to its column.
      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolRoad value) {
        bindColumns(stmt, value);
      }
    };
    // Used by delete(); handle() binds, runs and releases this statement and returns the
    // affected-row count, which delete() does not pass on.
    this.__deletionAdapterOfPatrolRoad = new EntityDeletionOrUpdateAdapter<PatrolRoad>(__db) {
      @Override
      public String createQuery() {
        // When no stored row has the object's pkey, zero rows match and no error is raised.
        return "DELETE FROM `PatrolRoad` WHERE `pkey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolRoad value) {
        // The key is the only placeholder in this DELETE, so it binds at index 1.
        stmt.bindLong(1, value.getPkey());
      }
    };
    // Used by update(); like the delete, it matches on pkey and changes nothing when no row has
    // that key.
    this.__updateAdapterOfPatrolRoad = new EntityDeletionOrUpdateAdapter<PatrolRoad>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw rather than replace or skip. The SET list
        // repeats the INSERT column order, so bindColumns can fill placeholders 1 to 116 for both
        // statements.
        return "UPDATE OR ABORT `PatrolRoad` SET `checkbox` = ?,`pkey` = ?,`id` = ?,`sectionId` = ?,`code` = ?,`areaid` = ?,`areaName` = ?,`rdPathCode` = ?,`startPosition` = ?,`endPosition` = ?,`mapAxis` = ?,`majorPosition` = ?,`distance` = ?,`createTime` = ?,`updateTime` = ?,`rdPathName` = ?,`times` = ?,`unfinished` = ?,`startPile` = ?,`endPile` = ?,`startAxis` = ?,`endAxis` = ?,`townCode` = ?,`townName` = ?,`techGrade` = ?,`laneType` = ?,`surfaceType` = ?,`bedWidth` = ?,`surfaceWidth` = ?,`thickness` = ?,`speed` = ?,`management` = ?,`maintenance` = ?,`displayName` = ?,`adminUserId` = ?,`rdMaintId` = ?,`rdMaintName` = ?,`mobile` = ?,`newlyBuilt` = ?,`rebuild` = ?,`isTraffic` = ?,`isCgSec` = ?,`feeNature` = ?,`adminGrade` = ?,`villUserName` = ?,`townUserName` = ?,`broChainType` = ?,`isStartDemar` = ?,`startDemarType` = ?,`isEndDemar` = ?,`endDemarType` = ?,`isThroughCity` = ?,`isBroSec` = ?,`isHighSpeed` = ?,`landform` = ?,`pass` = ?,`dhtv` = ?,`maintTypeTime` = ?,`maintTypeMoney` = ?,`maintDistance` = ?,`canGreenDistance` = ?,`greeningDistance` = ?,`gbmDistance` = ?,`civiDistance` = ?,`culCount` = ?,`culDistance` = ?,`repeatSecDept` = ?,`repeatPathCode` = ?,`repeatStartPile` = ?,`repeatEndPile` = ?,`begunDate` = ?,`completDate` = ?,`acceptDate` = ?,`trafficDate` = ?,`recentRepairs` = ?,`changeCause` = ?,`samplingCode` = ?,`proUcode` = ?,`proPname` = ?,`proPcode` = ?,`oldPathCode` = ?,`oldPathName` = ?,`oldStartPile` = ?,`oldEndPile` = ?,`isPartPro` = ?,`ipeae` = ?,`isReport` = ?,`isAroundRd` = ?,`isAvoidTown` = ?,`isBuildPla` = ?,`isSpecMaint` = ?,`aadt` = ?,`uncorPcode` = ?,`uncorSpile` = ?,`uncorEpile` = ?,`reportRemark` = ?,`auditState` = ?,`reserveDistance` = ?,`isNomaint` = ?,`pavementType` = ?,`rdStationName` = ?,`rdStationPile` = ?,`isRoadwork` = ?,`maintainUnit` = ?,`isProsAndCons` = ?,`nearestPosition` = ?,`patrolState` = ?,`collected` = ?,`type` = ?,`gradeType` = ?,`gradeTypeName` = ?,`timeType` = ?,`timeTypeName` = ?,`standard` = ?,`startTime` = ?,`endTime` = ? WHERE `pkey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolRoad value) {
        // Fills the SET placeholders exactly as for an INSERT, which includes setting pkey to its
        // own current value.
        bindColumns(stmt, value);
        // Placeholder 117 is the WHERE pkey, right after the last SET value. Adding a column to
        // the table moves this index as well.
        stmt.bindLong(117, value.getPkey());
      }
    };
    // Statement for deleteAll; it is acquired and released around each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE  FROM PatrolRoad";
        return _query;
      }
    };
  }

  // Returns the row id SQLite reports for the inserted row. If the insert throws,
  // setTransactionSuccessful is skipped and the finally block rolls the transaction back.
  @Override
  public long insert(final PatrolRoad bean) {
    // Begun outside the try, so a failure to start the transaction never reaches an unmatched
    // endTransaction.
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the shared INSERT, binds it through bindColumns, runs it and
      // releases it before returning the id.
      long _result = __insertionAdapterOfPatrolRoad.insertAndReturnId(bean);
      // Must run after the write and before endTransaction; without it, endTransaction rolls the
      // work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits only if setTransactionSuccessful ran, otherwise rolls back; any exception still
      // reaches the caller.
      __db.endTransaction();
    }
  }

  // All rows go in one transaction, and the ids come back in list order. If any row fails, for
  // example on a duplicate key, the exception rolls back every row already inserted by this call.
  // An empty list returns an empty id list.
  @Override
  public List<Long> insertAll(final List<PatrolRoad> bean) {
    __db.beginTransaction();
    try {
      // Example: a list of two new roads yields a two-element list whose first id belongs to the
      // first road.
      List<Long> _result = __insertionAdapterOfPatrolRoad.insertAndReturnIdsList(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row with bean's pkey in its own transaction; an exception from the adapter rolls
  // it back.
  @Override
  public void delete(final PatrolRoad bean) {
    __db.beginTransaction();
    try {
      // handle acquires the shared DELETE, binds pkey, runs it and releases it.
      __deletionAdapterOfPatrolRoad.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every field of bean over the stored row with the same pkey. If that row is missing, the
  // table is left unchanged and no error is raised.
  @Override
  public void update(final PatrolRoad bean) {
    __db.beginTransaction();
    try {
      // A constraint violation throws here; setTransactionSuccessful is then skipped, so the row
      // stays as it was.
      __updateAdapterOfPatrolRoad.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table in one transaction; on an already empty table it succeeds and changes
  // nothing.
  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction opens and handed back only after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which this method does not pass
      // on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is available to the next caller even when
      // the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // COUNT(pkey) counts the rows whose pkey is not NULL; an empty table gives 0.
  @Override
  public int queryCount() {
    final String _sql = "SELECT COUNT(pkey) FROM PatrolRoad";
    // The query takes no arguments, and the pooled query object is released in the finally block
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate without GROUP BY always yields exactly one row, so this branch is the normal
      // path and the else only guards an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every row into memory at once; an empty table gives an empty list, never null.
  @Override
  public List<PatrolRoad> questAll() {
    final String _sql = "SELECT * FROM PatrolRoad";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized from getCount. Rows are added in cursor order, which SQL leaves
      // unspecified without ORDER BY.
      final List<PatrolRoad> _result = new ArrayList<PatrolRoad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PatrolRoad(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, so that query is not reused
      // while its results are still being read.
      _cursor.close();
      _statement.release();
    }
  }

  // IN with a single placeholder acts as equality, so only rows whose townCode matches the
  // argument exactly are returned. An unmatched code gives an empty list.
  @Override
  public List<PatrolRoad> getListToTownCode(final String townCode) {
    // A null code binds NULL, which matches no row.
    final String _sql = "SELECT * FROM PatrolRoad WHERE townCode IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The query declares one argument, so index 1 is bound even when the code is null.
    if (townCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, townCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<PatrolRoad> _result = new ArrayList<PatrolRoad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PatrolRoad(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // areaid is compared as an integer; rows whose areaid is NULL never match.
  @Override
  public List<PatrolRoad> getListToAreaId(final int areaId) {
    final String _sql = "SELECT * FROM PatrolRoad WHERE areaid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int widens to a long for binding; for example, areaId 12 binds 12.
    _statement.bindLong(_argIndex, areaId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<PatrolRoad> _result = new ArrayList<PatrolRoad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PatrolRoad(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows whose key is in pkeys, skipping keys with no row. A key listed twice still
  // yields its row only once, because IN tests membership. pkeys must not be null, since its size
  // is read before any query is built.
  @Override
  public List<PatrolRoad> getListToKeyList(final List<Long> pkeys) {
    // One placeholder per key; an empty list gives "IN ()", which matches no row.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM PatrolRoad WHERE pkey IN (");
    // The number of placeholders comes from the list size, so the SQL text differs for each size.
    final int _inputSize = pkeys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Example: pkeys [3, 7] builds "SELECT * FROM PatrolRoad WHERE pkey IN (?,?)" with an argument
    // count of 2, then binds 3 at index 1 and 7 at index 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at index 1 and advances once per element, so index k holds the k-th key.
    for (Long _item : pkeys) {
      // A null element binds NULL, which equals nothing; that slot matches no row while the other
      // keys still match.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Rows come back in no promised order, not in the order of pkeys.
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<PatrolRoad> _result = new ArrayList<PatrolRoad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PatrolRoad(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the road stored under this key, or null when there is none.
   */
  @Override
  public PatrolRoad getToKey(final Long pkey) {
    // A null pkey binds NULL. "pkey = NULL" is never true in SQL, so the method then returns null.
    final String _sql = "SELECT * FROM PatrolRoad WHERE pkey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, pkey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final PatrolRoad _result;
      // Only the first row is read; any further rows with the same key are ignored.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_PatrolRoad(_cursor);
      } else {
        // A null result is how a missing row is reported, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the row under the cursor into a new PatrolRoad. Boxed columns keep NULL as null.
   */
  private PatrolRoad __entityCursorConverter_PatrolRoad(Cursor _cursor) {
    // Column indices are looked up by name on every call, which means once per row in the list
    // queries. A column missing from the cursor makes getColumnIndexOrThrow throw
    // IllegalArgumentException.
    final int _cursorIndexOfCheckbox = _cursor.getColumnIndexOrThrow("checkbox");
    final int _cursorIndexOfPkey = _cursor.getColumnIndexOrThrow("pkey");
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
    final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
    final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
    final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
    final int _cursorIndexOfRdPathCode = _cursor.getColumnIndexOrThrow("rdPathCode");
    final int _cursorIndexOfStartPosition = _cursor.getColumnIndexOrThrow("startPosition");
    final int _cursorIndexOfEndPosition = _cursor.getColumnIndexOrThrow("endPosition");
    final int _cursorIndexOfMapAxis = _cursor.getColumnIndexOrThrow("mapAxis");
    final int _cursorIndexOfMajorPosition = _cursor.getColumnIndexOrThrow("majorPosition");
    final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
    final int _cursorIndexOfRdPathName = _cursor.getColumnIndexOrThrow("rdPathName");
    final int _cursorIndexOfTimes = _cursor.getColumnIndexOrThrow("times");
    final int _cursorIndexOfUnfinished = _cursor.getColumnIndexOrThrow("unfinished");
    final int _cursorIndexOfStartPile = _cursor.getColumnIndexOrThrow("startPile");
    final int _cursorIndexOfEndPile = _cursor.getColumnIndexOrThrow("endPile");
    final int _cursorIndexOfStartAxis = _cursor.getColumnIndexOrThrow("startAxis");
    final int _cursorIndexOfEndAxis = _cursor.getColumnIndexOrThrow("endAxis");
    final int _cursorIndexOfTownCode = _cursor.getColumnIndexOrThrow("townCode");
    final int _cursorIndexOfTownName = _cursor.getColumnIndexOrThrow("townName");
    final int _cursorIndexOfTechGrade = _cursor.getColumnIndexOrThrow("techGrade");
    final int _cursorIndexOfLaneType = _cursor.getColumnIndexOrThrow("laneType");
    final int _cursorIndexOfSurfaceType = _cursor.getColumnIndexOrThrow("surfaceType");
    final int _cursorIndexOfBedWidth = _cursor.getColumnIndexOrThrow("bedWidth");
    final int _cursorIndexOfSurfaceWidth = _cursor.getColumnIndexOrThrow("surfaceWidth");
    final int _cursorIndexOfThickness = _cursor.getColumnIndexOrThrow("thickness");
    final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
    final int _cursorIndexOfManagement = _cursor.getColumnIndexOrThrow("management");
    final int _cursorIndexOfMaintenance = _cursor.getColumnIndexOrThrow("maintenance");
    final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
    final int _cursorIndexOfAdminUserId = _cursor.getColumnIndexOrThrow("adminUserId");
    final int _cursorIndexOfRdMaintId = _cursor.getColumnIndexOrThrow("rdMaintId");
    final int _cursorIndexOfRdMaintName = _cursor.getColumnIndexOrThrow("rdMaintName");
    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
    final int _cursorIndexOfNewlyBuilt = _cursor.getColumnIndexOrThrow("newlyBuilt");
    final int _cursorIndexOfRebuild = _cursor.getColumnIndexOrThrow("rebuild");
    final int _cursorIndexOfIsTraffic = _cursor.getColumnIndexOrThrow("isTraffic");
    final int _cursorIndexOfIsCgSec = _cursor.getColumnIndexOrThrow("isCgSec");
    final int _cursorIndexOfFeeNature = _cursor.getColumnIndexOrThrow("feeNature");
    final int _cursorIndexOfAdminGrade = _cursor.getColumnIndexOrThrow("adminGrade");
    final int _cursorIndexOfVillUserName = _cursor.getColumnIndexOrThrow("villUserName");
    final int _cursorIndexOfTownUserName = _cursor.getColumnIndexOrThrow("townUserName");
    final int _cursorIndexOfBroChainType = _cursor.getColumnIndexOrThrow("broChainType");
    final int _cursorIndexOfIsStartDemar = _cursor.getColumnIndexOrThrow("isStartDemar");
    final int _cursorIndexOfStartDemarType = _cursor.getColumnIndexOrThrow("startDemarType");
    final int _cursorIndexOfIsEndDemar = _cursor.getColumnIndexOrThrow("isEndDemar");
    final int _cursorIndexOfEndDemarType = _cursor.getColumnIndexOrThrow("endDemarType");
    final int _cursorIndexOfIsThroughCity = _cursor.getColumnIndexOrThrow("isThroughCity");
    final int _cursorIndexOfIsBroSec = _cursor.getColumnIndexOrThrow("isBroSec");
    final int _cursorIndexOfIsHighSpeed = _cursor.getColumnIndexOrThrow("isHighSpeed");
    final int _cursorIndexOfLandform = _cursor.getColumnIndexOrThrow("landform");
    final int _cursorIndexOfPass = _cursor.getColumnIndexOrThrow("pass");
    final int _cursorIndexOfDhtv = _cursor.getColumnIndexOrThrow("dhtv");
    final int _cursorIndexOfMaintTypeTime = _cursor.getColumnIndexOrThrow("maintTypeTime");
    final int _cursorIndexOfMaintTypeMoney = _cursor.getColumnIndexOrThrow("maintTypeMoney");
    final int _cursorIndexOfMaintDistance = _cursor.getColumnIndexOrThrow("maintDistance");
    final int _cursorIndexOfCanGreenDistance = _cursor.getColumnIndexOrThrow("canGreenDistance");
    final int _cursorIndexOfGreeningDistance = _cursor.getColumnIndexOrThrow("greeningDistance");
    final int _cursorIndexOfGbmDistance = _cursor.getColumnIndexOrThrow("gbmDistance");
    final int _cursorIndexOfCiviDistance = _cursor.getColumnIndexOrThrow("civiDistance");
    final int _cursorIndexOfCulCount = _cursor.getColumnIndexOrThrow("culCount");
    final int _cursorIndexOfCulDistance = _cursor.getColumnIndexOrThrow("culDistance");
    final int _cursorIndexOfRepeatSecDept = _cursor.getColumnIndexOrThrow("repeatSecDept");
    final int _cursorIndexOfRepeatPathCode = _cursor.getColumnIndexOrThrow("repeatPathCode");
    final int _cursorIndexOfRepeatStartPile = _cursor.getColumnIndexOrThrow("repeatStartPile");
    final int _cursorIndexOfRepeatEndPile = _cursor.getColumnIndexOrThrow("repeatEndPile");
    final int _cursorIndexOfBegunDate = _cursor.getColumnIndexOrThrow("begunDate");
    final int _cursorIndexOfCompletDate = _cursor.getColumnIndexOrThrow("completDate");
    final int _cursorIndexOfAcceptDate = _cursor.getColumnIndexOrThrow("acceptDate");
    final int _cursorIndexOfTrafficDate = _cursor.getColumnIndexOrThrow("trafficDate");
    final int _cursorIndexOfRecentRepairs = _cursor.getColumnIndexOrThrow("recentRepairs");
    final int _cursorIndexOfChangeCause = _cursor.getColumnIndexOrThrow("changeCause");
    final int _cursorIndexOfSamplingCode = _cursor.getColumnIndexOrThrow("samplingCode");
    final int _cursorIndexOfProUcode = _cursor.getColumnIndexOrThrow("proUcode");
    final int _cursorIndexOfProPname = _cursor.getColumnIndexOrThrow("proPname");
    final int _cursorIndexOfProPcode = _cursor.getColumnIndexOrThrow("proPcode");
    final int _cursorIndexOfOldPathCode = _cursor.getColumnIndexOrThrow("oldPathCode");
    final int _cursorIndexOfOldPathName = _cursor.getColumnIndexOrThrow("oldPathName");
    final int _cursorIndexOfOldStartPile = _cursor.getColumnIndexOrThrow("oldStartPile");
    final int _cursorIndexOfOldEndPile = _cursor.getColumnIndexOrThrow("oldEndPile");
    final int _cursorIndexOfIsPartPro = _cursor.getColumnIndexOrThrow("isPartPro");
    final int _cursorIndexOfIpeae = _cursor.getColumnIndexOrThrow("ipeae");
    final int _cursorIndexOfIsReport = _cursor.getColumnIndexOrThrow("isReport");
    final int _cursorIndexOfIsAroundRd = _cursor.getColumnIndexOrThrow("isAroundRd");
    final int _cursorIndexOfIsAvoidTown = _cursor.getColumnIndexOrThrow("isAvoidTown");
    final int _cursorIndexOfIsBuildPla = _cursor.getColumnIndexOrThrow("isBuildPla");
    final int _cursorIndexOfIsSpecMaint = _cursor.getColumnIndexOrThrow("isSpecMaint");
    final int _cursorIndexOfAadt = _cursor.getColumnIndexOrThrow("aadt");
    final int _cursorIndexOfUncorPcode = _cursor.getColumnIndexOrThrow("uncorPcode");
    final int _cursorIndexOfUncorSpile = _cursor.getColumnIndexOrThrow("uncorSpile");
    final int _cursorIndexOfUncorEpile = _cursor.getColumnIndexOrThrow("uncorEpile");
    final int _cursorIndexOfReportRemark = _cursor.getColumnIndexOrThrow("reportRemark");
    final int _cursorIndexOfAuditState = _cursor.getColumnIndexOrThrow("auditState");
    final int _cursorIndexOfReserveDistance = _cursor.getColumnIndexOrThrow("reserveDistance");
    final int _cursorIndexOfIsNomaint = _cursor.getColumnIndexOrThrow("isNomaint");
    final int _cursorIndexOfPavementType = _cursor.getColumnIndexOrThrow("pavementType");
    final int _cursorIndexOfRdStationName = _cursor.getColumnIndexOrThrow("rdStationName");
    final int _cursorIndexOfRdStationPile = _cursor.getColumnIndexOrThrow("rdStationPile");
    final int _cursorIndexOfIsRoadwork = _cursor.getColumnIndexOrThrow("isRoadwork");
    final int _cursorIndexOfMaintainUnit = _cursor.getColumnIndexOrThrow("maintainUnit");
    final int _cursorIndexOfIsProsAndCons = _cursor.getColumnIndexOrThrow("isProsAndCons");
    final int _cursorIndexOfNearestPosition = _cursor.getColumnIndexOrThrow("nearestPosition");
    final int _cursorIndexOfPatrolState = _cursor.getColumnIndexOrThrow("patrolState");
    final int _cursorIndexOfCollected = _cursor.getColumnIndexOrThrow("collected");
    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
    final int _cursorIndexOfGradeType = _cursor.getColumnIndexOrThrow("gradeType");
    final int _cursorIndexOfGradeTypeName = _cursor.getColumnIndexOrThrow("gradeTypeName");
    final int _cursorIndexOfTimeType = _cursor.getColumnIndexOrThrow("timeType");
    final int _cursorIndexOfTimeTypeName = _cursor.getColumnIndexOrThrow("timeTypeName");
    final int _cursorIndexOfStandard = _cursor.getColumnIndexOrThrow("standard");
    final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
    // The object is built with the no-argument constructor and filled only through setters, so
    // PatrolRoad needs both for every mapped column.
    final PatrolRoad _item = new PatrolRoad();
    // The column stores 0 or 1; any nonzero value reads back as true.
    _item.setCheckbox(_cursor.getInt(_cursorIndexOfCheckbox) != 0);
    // pkey is read as a primitive long, so a NULL key would come back as 0.
    _item.setPkey(_cursor.getLong(_cursorIndexOfPkey));
    _item.setId(_cursor.getInt(_cursorIndexOfId));
    _item.setSectionId(_cursor.isNull(_cursorIndexOfSectionId) ? null : _cursor.getInt(_cursorIndexOfSectionId));
    // getString returns null for a NULL column, so string fields keep a stored NULL as null
    // without an extra check.
    _item.setCode(_cursor.getString(_cursorIndexOfCode));
    // Primitive int columns such as areaid read NULL as 0, so after loading a NULL and a real 0
    // cannot be told apart.
    _item.setAreaid(_cursor.getInt(_cursorIndexOfAreaid));
    _item.setAreaName(_cursor.getString(_cursorIndexOfAreaName));
    _item.setRdPathCode(_cursor.getString(_cursorIndexOfRdPathCode));
    _item.setStartPosition(_cursor.getString(_cursorIndexOfStartPosition));
    _item.setEndPosition(_cursor.getString(_cursorIndexOfEndPosition));
    _item.setMapAxis(_cursor.getString(_cursorIndexOfMapAxis));
    _item.setMajorPosition(_cursor.getString(_cursorIndexOfMajorPosition));
    _item.setDistance(_cursor.getInt(_cursorIndexOfDistance));
    // Times are stored and read as plain long integers; this mapper converts no units.
    _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
    _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
    _item.setRdPathName(_cursor.getString(_cursorIndexOfRdPathName));
    _item.setTimes(_cursor.getInt(_cursorIndexOfTimes));
    _item.setUnfinished(_cursor.getInt(_cursorIndexOfUnfinished));
    _item.setStartPile(_cursor.getString(_cursorIndexOfStartPile));
    _item.setEndPile(_cursor.getString(_cursorIndexOfEndPile));
    _item.setStartAxis(_cursor.getString(_cursorIndexOfStartAxis));
    _item.setEndAxis(_cursor.getString(_cursorIndexOfEndAxis));
    _item.setTownCode(_cursor.getString(_cursorIndexOfTownCode));
    _item.setTownName(_cursor.getString(_cursorIndexOfTownName));
    _item.setTechGrade(_cursor.getString(_cursorIndexOfTechGrade));
    _item.setLaneType(_cursor.getString(_cursorIndexOfLaneType));
    _item.setSurfaceType(_cursor.getString(_cursorIndexOfSurfaceType));
    _item.setBedWidth(_cursor.getString(_cursorIndexOfBedWidth));
    _item.setSurfaceWidth(_cursor.getString(_cursorIndexOfSurfaceWidth));
    _item.setThickness(_cursor.getString(_cursorIndexOfThickness));
    _item.setSpeed(_cursor.isNull(_cursorIndexOfSpeed) ? null : _cursor.getInt(_cursorIndexOfSpeed));
    _item.setManagement(_cursor.getString(_cursorIndexOfManagement));
    _item.setMaintenance(_cursor.getString(_cursorIndexOfMaintenance));
    _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
    _item.setAdminUserId(_cursor.getInt(_cursorIndexOfAdminUserId));
    _item.setRdMaintId(_cursor.getInt(_cursorIndexOfRdMaintId));
    _item.setRdMaintName(_cursor.getString(_cursorIndexOfRdMaintName));
    _item.setMobile(_cursor.getString(_cursorIndexOfMobile));
    _item.setNewlyBuilt(_cursor.getString(_cursorIndexOfNewlyBuilt));
    _item.setRebuild(_cursor.getString(_cursorIndexOfRebuild));
    _item.setIsTraffic(_cursor.getString(_cursorIndexOfIsTraffic));
    _item.setIsCgSec(_cursor.getString(_cursorIndexOfIsCgSec));
    _item.setFeeNature(_cursor.getString(_cursorIndexOfFeeNature));
    _item.setAdminGrade(_cursor.getString(_cursorIndexOfAdminGrade));
    _item.setVillUserName(_cursor.getString(_cursorIndexOfVillUserName));
    _item.setTownUserName(_cursor.getString(_cursorIndexOfTownUserName));
    _item.setBroChainType(_cursor.getString(_cursorIndexOfBroChainType));
    _item.setIsStartDemar(_cursor.getString(_cursorIndexOfIsStartDemar));
    _item.setStartDemarType(_cursor.getString(_cursorIndexOfStartDemarType));
    _item.setIsEndDemar(_cursor.getString(_cursorIndexOfIsEndDemar));
    _item.setEndDemarType(_cursor.getString(_cursorIndexOfEndDemarType));
    _item.setIsThroughCity(_cursor.getString(_cursorIndexOfIsThroughCity));
    _item.setIsBroSec(_cursor.getString(_cursorIndexOfIsBroSec));
    _item.setIsHighSpeed(_cursor.getString(_cursorIndexOfIsHighSpeed));
    _item.setLandform(_cursor.getString(_cursorIndexOfLandform));
    _item.setPass(_cursor.getString(_cursorIndexOfPass));
    _item.setDhtv(_cursor.getString(_cursorIndexOfDhtv));
    _item.setMaintTypeTime(_cursor.getString(_cursorIndexOfMaintTypeTime));
    _item.setMaintTypeMoney(_cursor.getString(_cursorIndexOfMaintTypeMoney));
    _item.setMaintDistance(_cursor.getString(_cursorIndexOfMaintDistance));
    _item.setCanGreenDistance(_cursor.getString(_cursorIndexOfCanGreenDistance));
    _item.setGreeningDistance(_cursor.getString(_cursorIndexOfGreeningDistance));
    _item.setGbmDistance(_cursor.getString(_cursorIndexOfGbmDistance));
    _item.setCiviDistance(_cursor.getString(_cursorIndexOfCiviDistance));
    _item.setCulCount(_cursor.getString(_cursorIndexOfCulCount));
    _item.setCulDistance(_cursor.getString(_cursorIndexOfCulDistance));
    _item.setRepeatSecDept(_cursor.getString(_cursorIndexOfRepeatSecDept));
    _item.setRepeatPathCode(_cursor.getString(_cursorIndexOfRepeatPathCode));
    _item.setRepeatStartPile(_cursor.getString(_cursorIndexOfRepeatStartPile));
    _item.setRepeatEndPile(_cursor.getString(_cursorIndexOfRepeatEndPile));
    _item.setBegunDate(_cursor.getString(_cursorIndexOfBegunDate));
    _item.setCompletDate(_cursor.getString(_cursorIndexOfCompletDate));
    _item.setAcceptDate(_cursor.getString(_cursorIndexOfAcceptDate));
    _item.setTrafficDate(_cursor.getString(_cursorIndexOfTrafficDate));
    _item.setRecentRepairs(_cursor.getString(_cursorIndexOfRecentRepairs));
    _item.setChangeCause(_cursor.getString(_cursorIndexOfChangeCause));
    _item.setSamplingCode(_cursor.getString(_cursorIndexOfSamplingCode));
    _item.setProUcode(_cursor.getString(_cursorIndexOfProUcode));
    _item.setProPname(_cursor.getString(_cursorIndexOfProPname));
    _item.setProPcode(_cursor.getString(_cursorIndexOfProPcode));
    _item.setOldPathCode(_cursor.getString(_cursorIndexOfOldPathCode));
    _item.setOldPathName(_cursor.getString(_cursorIndexOfOldPathName));
    _item.setOldStartPile(_cursor.getString(_cursorIndexOfOldStartPile));
    _item.setOldEndPile(_cursor.getString(_cursorIndexOfOldEndPile));
    _item.setIsPartPro(_cursor.getString(_cursorIndexOfIsPartPro));
    _item.setIpeae(_cursor.getString(_cursorIndexOfIpeae));
    _item.setIsReport(_cursor.getString(_cursorIndexOfIsReport));
    _item.setIsAroundRd(_cursor.getString(_cursorIndexOfIsAroundRd));
    _item.setIsAvoidTown(_cursor.getString(_cursorIndexOfIsAvoidTown));
    _item.setIsBuildPla(_cursor.getString(_cursorIndexOfIsBuildPla));
    _item.setIsSpecMaint(_cursor.getString(_cursorIndexOfIsSpecMaint));
    _item.setAadt(_cursor.getString(_cursorIndexOfAadt));
    _item.setUncorPcode(_cursor.getString(_cursorIndexOfUncorPcode));
    _item.setUncorSpile(_cursor.getString(_cursorIndexOfUncorSpile));
    _item.setUncorEpile(_cursor.getString(_cursorIndexOfUncorEpile));
    _item.setReportRemark(_cursor.getString(_cursorIndexOfReportRemark));
    _item.setAuditState(_cursor.getString(_cursorIndexOfAuditState));
    _item.setReserveDistance(_cursor.getString(_cursorIndexOfReserveDistance));
    _item.setIsNomaint(_cursor.isNull(_cursorIndexOfIsNomaint) ? null : _cursor.getInt(_cursorIndexOfIsNomaint));
    _item.setPavementType(_cursor.getString(_cursorIndexOfPavementType));
    _item.setRdStationName(_cursor.getString(_cursorIndexOfRdStationName));
    _item.setRdStationPile(_cursor.getString(_cursorIndexOfRdStationPile));
    _item.setIsRoadwork(_cursor.isNull(_cursorIndexOfIsRoadwork) ? null : _cursor.getInt(_cursorIndexOfIsRoadwork));
    _item.setMaintainUnit(_cursor.getString(_cursorIndexOfMaintainUnit));
    // The column is named isProsAndCons but the setter is setProsAndCons; bindColumns reads the
    // value back through isProsAndCons().
    _item.setProsAndCons(_cursor.getInt(_cursorIndexOfIsProsAndCons) != 0);
    _item.setNearestPosition(_cursor.getInt(_cursorIndexOfNearestPosition));
    _item.setPatrolState(_cursor.getString(_cursorIndexOfPatrolState));
    _item.setCollected(_cursor.getInt(_cursorIndexOfCollected));
    _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getInt(_cursorIndexOfType));
    _item.setGradeType(_cursor.isNull(_cursorIndexOfGradeType) ? null : _cursor.getInt(_cursorIndexOfGradeType));
    _item.setGradeTypeName(_cursor.getString(_cursorIndexOfGradeTypeName));
    _item.setTimeType(_cursor.isNull(_cursorIndexOfTimeType) ? null : _cursor.getInt(_cursorIndexOfTimeType));
    _item.setTimeTypeName(_cursor.getString(_cursorIndexOfTimeTypeName));
    _item.setStandard(_cursor.isNull(_cursorIndexOfStandard) ? null : _cursor.getInt(_cursorIndexOfStandard));
    // startTime and endTime are read as longs, matching the bindLong calls at indices 115 and 116
    // in bindColumns.
    _item.setStartTime(_cursor.isNull(_cursorIndexOfStartTime) ? null : _cursor.getLong(_cursorIndexOfStartTime));
    _item.setEndTime(_cursor.isNull(_cursorIndexOfEndTime) ? null : _cursor.getLong(_cursorIndexOfEndTime));
    return _item;
  }

  /** The columns in table order, bound alike for INSERT and for UPDATE's SET. */
  private static void bindColumns(SupportSQLiteStatement stmt, PatrolRoad value) {
    final int _tmp_1;
    _tmp_1 = value.isCheckbox() ? 1 : 0;
    // Booleans are written as 1 or 0, the inverse of the != 0 test in the converter.
    stmt.bindLong(1, _tmp_1);
    // pkey goes to index 2 in both statements. In the UPDATE, this rewrites the key column with
    // the same value the WHERE uses at index 117.
    stmt.bindLong(2, value.getPkey());
    stmt.bindLong(3, value.getId());
    // Boxed fields are checked for null first, because passing a null Integer to bindLong would
    // throw NullPointerException when it is unboxed.
    if (value.getSectionId() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getSectionId());
    }
    // Strings bind as TEXT, or as NULL when absent, matching getString in the converter.
    if (value.getCode() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getCode());
    }
    stmt.bindLong(6, value.getAreaid());
    if (value.getAreaName() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getAreaName());
    }
    if (value.getRdPathCode() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getRdPathCode());
    }
    if (value.getStartPosition() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getStartPosition());
    }
    if (value.getEndPosition() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getEndPosition());
    }
    if (value.getMapAxis() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getMapAxis());
    }
    if (value.getMajorPosition() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getMajorPosition());
    }
    // Primitive fields bind directly with no null branch; for example, a distance of 0 is stored
    // as 0, not as NULL.
    stmt.bindLong(13, value.getDistance());
    stmt.bindLong(14, value.getCreateTime());
    stmt.bindLong(15, value.getUpdateTime());
    if (value.getRdPathName() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.getRdPathName());
    }
    stmt.bindLong(17, value.getTimes());
    stmt.bindLong(18, value.getUnfinished());
    if (value.getStartPile() == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindString(19, value.getStartPile());
    }
    if (value.getEndPile() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, value.getEndPile());
    }
    if (value.getStartAxis() == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindString(21, value.getStartAxis());
    }
    if (value.getEndAxis() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, value.getEndAxis());
    }
    if (value.getTownCode() == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindString(23, value.getTownCode());
    }
    if (value.getTownName() == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindString(24, value.getTownName());
    }
    if (value.getTechGrade() == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, value.getTechGrade());
    }
    if (value.getLaneType() == null) {
      stmt.bindNull(26);
    } else {
      stmt.bindString(26, value.getLaneType());
    }
    if (value.getSurfaceType() == null) {
      stmt.bindNull(27);
    } else {
      stmt.bindString(27, value.getSurfaceType());
    }
    if (value.getBedWidth() == null) {
      stmt.bindNull(28);
    } else {
      stmt.bindString(28, value.getBedWidth());
    }
    if (value.getSurfaceWidth() == null) {
      stmt.bindNull(29);
    } else {
      stmt.bindString(29, value.getSurfaceWidth());
    }
    if (value.getThickness() == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindString(30, value.getThickness());
    }
    // Index 31 must stay aligned with the speed column in both the INSERT and the UPDATE column
    // lists.
    if (value.getSpeed() == null) {
      stmt.bindNull(31);
    } else {
      stmt.bindLong(31, value.getSpeed());
    }
    if (value.getManagement() == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindString(32, value.getManagement());
    }
    if (value.getMaintenance() == null) {
      stmt.bindNull(33);
    } else {
      stmt.bindString(33, value.getMaintenance());
    }
    if (value.getDisplayName() == null) {
      stmt.bindNull(34);
    } else {
      stmt.bindString(34, value.getDisplayName());
    }
    stmt.bindLong(35, value.getAdminUserId());
    stmt.bindLong(36, value.getRdMaintId());
    if (value.getRdMaintName() == null) {
      stmt.bindNull(37);
    } else {
      stmt.bindString(37, value.getRdMaintName());
    }
    if (value.getMobile() == null) {
      stmt.bindNull(38);
    } else {
      stmt.bindString(38, value.getMobile());
    }
    if (value.getNewlyBuilt() == null) {
      stmt.bindNull(39);
    } else {
      stmt.bindString(39, value.getNewlyBuilt());
    }
    if (value.getRebuild() == null) {
      stmt.bindNull(40);
    } else {
      stmt.bindString(40, value.getRebuild());
    }
    if (value.getIsTraffic() == null) {
      stmt.bindNull(41);
    } else {
      stmt.bindString(41, value.getIsTraffic());
    }
    if (value.getIsCgSec() == null) {
      stmt.bindNull(42);
    } else {
      stmt.bindString(42, value.getIsCgSec());
    }
    if (value.getFeeNature() == null) {
      stmt.bindNull(43);
    } else {
      stmt.bindString(43, value.getFeeNature());
    }
    if (value.getAdminGrade() == null) {
      stmt.bindNull(44);
    } else {
      stmt.bindString(44, value.getAdminGrade());
    }
    if (value.getVillUserName() == null) {
      stmt.bindNull(45);
    } else {
      stmt.bindString(45, value.getVillUserName());
    }
    if (value.getTownUserName() == null) {
      stmt.bindNull(46);
    } else {
      stmt.bindString(46, value.getTownUserName());
    }
    if (value.getBroChainType() == null) {
      stmt.bindNull(47);
    } else {
      stmt.bindString(47, value.getBroChainType());
    }
    if (value.getIsStartDemar() == null) {
      stmt.bindNull(48);
    } else {
      stmt.bindString(48, value.getIsStartDemar());
    }
    if (value.getStartDemarType() == null) {
      stmt.bindNull(49);
    } else {
      stmt.bindString(49, value.getStartDemarType());
    }
    if (value.getIsEndDemar() == null) {
      stmt.bindNull(50);
    } else {
      stmt.bindString(50, value.getIsEndDemar());
    }
    if (value.getEndDemarType() == null) {
      stmt.bindNull(51);
    } else {
      stmt.bindString(51, value.getEndDemarType());
    }
    if (value.getIsThroughCity() == null) {
      stmt.bindNull(52);
    } else {
      stmt.bindString(52, value.getIsThroughCity());
    }
    if (value.getIsBroSec() == null) {
      stmt.bindNull(53);
    } else {
      stmt.bindString(53, value.getIsBroSec());
    }
    if (value.getIsHighSpeed() == null) {
      stmt.bindNull(54);
    } else {
      stmt.bindString(54, value.getIsHighSpeed());
    }
    if (value.getLandform() == null) {
      stmt.bindNull(55);
    } else {
      stmt.bindString(55, value.getLandform());
    }
    if (value.getPass() == null) {
      stmt.bindNull(56);
    } else {
      stmt.bindString(56, value.getPass());
    }
    if (value.getDhtv() == null) {
      stmt.bindNull(57);
    } else {
      stmt.bindString(57, value.getDhtv());
    }
    if (value.getMaintTypeTime() == null) {
      stmt.bindNull(58);
    } else {
      stmt.bindString(58, value.getMaintTypeTime());
    }
    if (value.getMaintTypeMoney() == null) {
      stmt.bindNull(59);
    } else {
      stmt.bindString(59, value.getMaintTypeMoney());
    }
    if (value.getMaintDistance() == null) {
      stmt.bindNull(60);
    } else {
      stmt.bindString(60, value.getMaintDistance());
    }
    if (value.getCanGreenDistance() == null) {
      stmt.bindNull(61);
    } else {
      stmt.bindString(61, value.getCanGreenDistance());
    }
    if (value.getGreeningDistance() == null) {
      stmt.bindNull(62);
    } else {
      stmt.bindString(62, value.getGreeningDistance());
    }
    if (value.getGbmDistance() == null) {
      stmt.bindNull(63);
    } else {
      stmt.bindString(63, value.getGbmDistance());
    }
    if (value.getCiviDistance() == null) {
      stmt.bindNull(64);
    } else {
      stmt.bindString(64, value.getCiviDistance());
    }
    if (value.getCulCount() == null) {
      stmt.bindNull(65);
    } else {
      stmt.bindString(65, value.getCulCount());
    }
    if (value.getCulDistance() == null) {
      stmt.bindNull(66);
    } else {
      stmt.bindString(66, value.getCulDistance());
    }
    if (value.getRepeatSecDept() == null) {
      stmt.bindNull(67);
    } else {
      stmt.bindString(67, value.getRepeatSecDept());
    }
    if (value.getRepeatPathCode() == null) {
      stmt.bindNull(68);
    } else {
      stmt.bindString(68, value.getRepeatPathCode());
    }
    if (value.getRepeatStartPile() == null) {
      stmt.bindNull(69);
    } else {
      stmt.bindString(69, value.getRepeatStartPile());
    }
    if (value.getRepeatEndPile() == null) {
      stmt.bindNull(70);
    } else {
      stmt.bindString(70, value.getRepeatEndPile());
    }
    if (value.getBegunDate() == null) {
      stmt.bindNull(71);
    } else {
      stmt.bindString(71, value.getBegunDate());
    }
    if (value.getCompletDate() == null) {
      stmt.bindNull(72);
    } else {
      stmt.bindString(72, value.getCompletDate());
    }
    if (value.getAcceptDate() == null) {
      stmt.bindNull(73);
    } else {
      stmt.bindString(73, value.getAcceptDate());
    }
    if (value.getTrafficDate() == null) {
      stmt.bindNull(74);
    } else {
      stmt.bindString(74, value.getTrafficDate());
    }
    if (value.getRecentRepairs() == null) {
      stmt.bindNull(75);
    } else {
      stmt.bindString(75, value.getRecentRepairs());
    }
    if (value.getChangeCause() == null) {
      stmt.bindNull(76);
    } else {
      stmt.bindString(76, value.getChangeCause());
    }
    if (value.getSamplingCode() == null) {
      stmt.bindNull(77);
    } else {
      stmt.bindString(77, value.getSamplingCode());
    }
    if (value.getProUcode() == null) {
      stmt.bindNull(78);
    } else {
      stmt.bindString(78, value.getProUcode());
    }
    if (value.getProPname() == null) {
      stmt.bindNull(79);
    } else {
      stmt.bindString(79, value.getProPname());
    }
    if (value.getProPcode() == null) {
      stmt.bindNull(80);
    } else {
      stmt.bindString(80, value.getProPcode());
    }
    if (value.getOldPathCode() == null) {
      stmt.bindNull(81);
    } else {
      stmt.bindString(81, value.getOldPathCode());
    }
    if (value.getOldPathName() == null) {
      stmt.bindNull(82);
    } else {
      stmt.bindString(82, value.getOldPathName());
    }
    if (value.getOldStartPile() == null) {
      stmt.bindNull(83);
    } else {
      stmt.bindString(83, value.getOldStartPile());
    }
    if (value.getOldEndPile() == null) {
      stmt.bindNull(84);
    } else {
      stmt.bindString(84, value.getOldEndPile());
    }
    if (value.getIsPartPro() == null) {
      stmt.bindNull(85);
    } else {
      stmt.bindString(85, value.getIsPartPro());
    }
    if (value.getIpeae() == null) {
      stmt.bindNull(86);
    } else {
      stmt.bindString(86, value.getIpeae());
    }
    if (value.getIsReport() == null) {
      stmt.bindNull(87);
    } else {
      stmt.bindString(87, value.getIsReport());
    }
    if (value.getIsAroundRd() == null) {
      stmt.bindNull(88);
    } else {
      stmt.bindString(88, value.getIsAroundRd());
    }
    if (value.getIsAvoidTown() == null) {
      stmt.bindNull(89);
    } else {
      stmt.bindString(89, value.getIsAvoidTown());
    }
    if (value.getIsBuildPla() == null) {
      stmt.bindNull(90);
    } else {
      stmt.bindString(90, value.getIsBuildPla());
    }
    if (value.getIsSpecMaint() == null) {
      stmt.bindNull(91);
    } else {
      stmt.bindString(91, value.getIsSpecMaint());
    }
    if (value.getAadt() == null) {
      stmt.bindNull(92);
    } else {
      stmt.bindString(92, value.getAadt());
    }
    if (value.getUncorPcode() == null) {
      stmt.bindNull(93);
    } else {
      stmt.bindString(93, value.getUncorPcode());
    }
    if (value.getUncorSpile() == null) {
      stmt.bindNull(94);
    } else {
      stmt.bindString(94, value.getUncorSpile());
    }
    if (value.getUncorEpile() == null) {
      stmt.bindNull(95);
    } else {
      stmt.bindString(95, value.getUncorEpile());
    }
    if (value.getReportRemark() == null) {
      stmt.bindNull(96);
    } else {
      stmt.bindString(96, value.getReportRemark());
    }
    if (value.getAuditState() == null) {
      stmt.bindNull(97);
    } else {
      stmt.bindString(97, value.getAuditState());
    }
    if (value.getReserveDistance() == null) {
      stmt.bindNull(98);
    } else {
      stmt.bindString(98, value.getReserveDistance());
    }
    // isNomaint binds as a number even though most neighbouring is* fields bind as strings,
    // matching its Integer read in the converter.
    if (value.getIsNomaint() == null) {
      stmt.bindNull(99);
    } else {
      stmt.bindLong(99, value.getIsNomaint());
    }
    if (value.getPavementType() == null) {
      stmt.bindNull(100);
    } else {
      stmt.bindString(100, value.getPavementType());
    }
    if (value.getRdStationName() == null) {
      stmt.bindNull(101);
    } else {
      stmt.bindString(101, value.getRdStationName());
    }
    if (value.getRdStationPile() == null) {
      stmt.bindNull(102);
    } else {
      stmt.bindString(102, value.getRdStationPile());
    }
    if (value.getIsRoadwork() == null) {
      stmt.bindNull(103);
    } else {
      stmt.bindLong(103, value.getIsRoadwork());
    }
    if (value.getMaintainUnit() == null) {
      stmt.bindNull(104);
    } else {
      stmt.bindString(104, value.getMaintainUnit());
    }
    // Index 105 is the isProsAndCons column; true binds 1 and false binds 0.
    final int _tmp_105;
    _tmp_105 = value.isProsAndCons() ? 1 : 0;
    stmt.bindLong(105, _tmp_105);
    // nearestPosition, and collected at 108, are primitive ints, so they are always bound as
    // numbers.
    stmt.bindLong(106, value.getNearestPosition());
    if (value.getPatrolState() == null) {
      stmt.bindNull(107);
    } else {
      stmt.bindString(107, value.getPatrolState());
    }
    stmt.bindLong(108, value.getCollected());
    // type, gradeType, timeType and standard are nullable Integers, and each binds NULL when
    // unset.
    if (value.getType() == null) {
      stmt.bindNull(109);
    } else {
      stmt.bindLong(109, value.getType());
    }
    if (value.getGradeType() == null) {
      stmt.bindNull(110);
    } else {
      stmt.bindLong(110, value.getGradeType());
    }
    if (value.getGradeTypeName() == null) {
      stmt.bindNull(111);
    } else {
      stmt.bindString(111, value.getGradeTypeName());
    }
    if (value.getTimeType() == null) {
      stmt.bindNull(112);
    } else {
      stmt.bindLong(112, value.getTimeType());
    }
    if (value.getTimeTypeName() == null) {
      stmt.bindNull(113);
    } else {
      stmt.bindString(113, value.getTimeTypeName());
    }
    if (value.getStandard() == null) {
      stmt.bindNull(114);
    } else {
      stmt.bindLong(114, value.getStandard());
    }
    if (value.getStartTime() == null) {
      stmt.bindNull(115);
    } else {
      stmt.bindLong(115, value.getStartTime());
    }
    if (value.getEndTime() == null) {
      stmt.bindNull(116);
    } else {
      // Index 116 is the last column; the UPDATE's WHERE placeholder follows it at 117.
      stmt.bindLong(116, value.getEndTime());
    }
  }
}
