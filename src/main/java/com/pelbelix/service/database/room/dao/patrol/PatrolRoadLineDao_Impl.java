/*
 * Stores and loads PatrolRoadLine records in the PatrolRoadLine table of a Room database,
 * implementing PatrolRoadLineDao. The constructor builds three SQL adapters once: an insert, a
 * delete by pkey, and a full-row update by pkey. Each write method runs its adapter inside its own
 * transaction, so a thrown error rolls that write back. The read methods build a query, copy each
 * cursor row field by field into a new PatrolRoadLine, and close the cursor and release the query
 * in a finally block. childSection is the only field that needs conversion:
 * PatrolRoadLineConverter turns the list into a column string on write and back into a
 * List<PatrolRoad> on read.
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
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.ylyd.database.room.converter.PatrolRoadLineConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are raw types, so calls through them such as insertAndReturnId(bean) are
 * unchecked; the annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class PatrolRoadLineDao_Impl implements PatrolRoadLineDao {
  /**
   * Every method uses this one database, both to begin and end transactions and to run the read
   * queries; the adapters and the shared statement are tied to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR ABORT statement and its 36-column binder. Both insert and insertAll write
   * through it, so a change to its column list affects both.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPatrolRoadLine;

  /**
   * Deletes one row matched on pkey; only delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPatrolRoadLine;

  /**
   * Rewrites every column of the row whose pkey matches the bean's pkey. update and updateBean
   * both call it, so the two methods behave identically.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPatrolRoadLine;

  /**
   * A reusable DELETE statement for the whole table. Each use must acquire it and release it
   * again, as deleteAll does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Creates the adapters and the shared statement against the given database. No SQL is executed
   * here; a statement runs only when a DAO method calls into it.
   */
  public PatrolRoadLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatrolRoadLine = new EntityInsertionAdapter<PatrolRoadLine>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used in bind: index 1 is pkey and 36 is
        // hadInspect. nullif(?, 0) stores NULL instead of a bound pkey of 0, which leaves the key
        // to the table; any other pkey is written as given. OR ABORT makes a constraint clash,
        // such as a pkey already in use, fail the statement with an exception.
        return "INSERT OR ABORT INTO `PatrolRoadLine`(`pkey`,`id`,`areaid`,`areaName`,`startPile`,`endPile`,`code`,`name`,`rdPathCode`,`rdPathName`,`rdPathDeptCode`,`rdPathDeptName`,`qrcodeId`,`adminGrade`,`startPosition`,`endPosition`,`techGrade`,`distance`,`masterName`,`masterMobile`,`masterDuty`,`supportMobile`,`patrolName`,`patrolMobile`,`townMobile`,`derived`,`fromCode`,`createTime`,`updateTime`,`childSection`,`lastTime`,`roadType`,`roadTypeName`,`hadCount`,`needCount`,`hadInspect`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolRoadLine value) {
        // Example: a new bean whose getPkey() is 0 binds 0 here, and nullif in the SQL turns that
        // into NULL; a bean with pkey 42 is inserted with 42.
        stmt.bindLong(1, value.getPkey());
        // id and areaid are bound with no null check, unlike the nullable text columns that
        // follow; distance, createTime and updateTime are handled the same way later.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getAreaid());
        // Every nullable text column follows this pattern: a null getter value binds SQL NULL, and
        // any other value binds the string unchanged.
        if (value.getAreaName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAreaName());
        }
        if (value.getStartPile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartPile());
        }
        if (value.getEndPile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndPile());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getRdPathCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRdPathCode());
        }
        if (value.getRdPathName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRdPathName());
        }
        if (value.getRdPathDeptCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRdPathDeptCode());
        }
        if (value.getRdPathDeptName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRdPathDeptName());
        }
        if (value.getQrcodeId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQrcodeId());
        }
        if (value.getAdminGrade() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAdminGrade());
        }
        if (value.getStartPosition() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStartPosition());
        }
        if (value.getEndPosition() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEndPosition());
        }
        if (value.getTechGrade() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTechGrade());
        }
        // distance sits between two text columns but is bound as a number with no null branch.
        stmt.bindLong(18, value.getDistance());
        if (value.getMasterName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMasterName());
        }
        if (value.getMasterMobile() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMasterMobile());
        }
        if (value.getMasterDuty() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMasterDuty());
        }
        if (value.getSupportMobile() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSupportMobile());
        }
        if (value.getPatrolName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPatrolName());
        }
        if (value.getPatrolMobile() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPatrolMobile());
        }
        if (value.getTownMobile() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTownMobile());
        }
        // derived is a nullable number. A null value becomes SQL NULL; otherwise the value is
        // widened to long for binding.
        if (value.getDerived() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getDerived());
        }
        if (value.getFromCode() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFromCode());
        }
        // createTime and updateTime are bound directly. This code does not fill them in, so
        // whatever values the bean carries are stored.
        stmt.bindLong(28, value.getCreateTime());
        stmt.bindLong(29, value.getUpdateTime());
        final String _tmp;
        // childSection is the only non-scalar column. The converter's stringToList takes the
        // bean's list and returns the text stored in column 30, and a null result is stored as
        // NULL.
        _tmp = PatrolRoadLineConverter.stringToList(value.getChildSection());
        if (_tmp == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp);
        }
        // lastTime, hadCount, needCount and hadInspect are all nullable numbers and use the same
        // null-or-bindLong choice as derived.
        if (value.getLastTime() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getLastTime());
        }
        if (value.getRoadType() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRoadType());
        }
        if (value.getRoadTypeName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getRoadTypeName());
        }
        if (value.getHadCount() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getHadCount());
        }
        if (value.getNeedCount() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getNeedCount());
        }
        if (value.getHadInspect() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getHadInspect());
        }
      }
    };
    // Deletion needs only the key, so this adapter binds a single value and ignores every other
    // field of the bean.
    this.__deletionAdapterOfPatrolRoadLine = new EntityDeletionOrUpdateAdapter<PatrolRoadLine>(__db) {
      @Override
      public String createQuery() {
        // Matches on pkey alone. A bean whose pkey is not in the table deletes nothing and raises
        // no error.
        return "DELETE FROM `PatrolRoadLine` WHERE `pkey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolRoadLine value) {
        // Binds the same getPkey() value the insert used, so deleting a bean that still holds pkey
        // 0 after being inserted targets key 0, not the key the row received.
        stmt.bindLong(1, value.getPkey());
      }
    };
    // Update adapter: sets all 36 columns from the bean, then locates the row by the same pkey.
    this.__updateAdapterOfPatrolRoadLine = new EntityDeletionOrUpdateAdapter<PatrolRoadLine>(__db) {
      @Override
      public String createQuery() {
        // There are 37 placeholders: 1 to 36 follow the insert's column order and 37 is the WHERE
        // key. Unlike the insert, pkey is not wrapped in nullif, so a bean with pkey 0 targets a
        // row with key 0. OR ABORT turns a constraint failure into an exception.
        return "UPDATE OR ABORT `PatrolRoadLine` SET `pkey` = ?,`id` = ?,`areaid` = ?,`areaName` = ?,`startPile` = ?,`endPile` = ?,`code` = ?,`name` = ?,`rdPathCode` = ?,`rdPathName` = ?,`rdPathDeptCode` = ?,`rdPathDeptName` = ?,`qrcodeId` = ?,`adminGrade` = ?,`startPosition` = ?,`endPosition` = ?,`techGrade` = ?,`distance` = ?,`masterName` = ?,`masterMobile` = ?,`masterDuty` = ?,`supportMobile` = ?,`patrolName` = ?,`patrolMobile` = ?,`townMobile` = ?,`derived` = ?,`fromCode` = ?,`createTime` = ?,`updateTime` = ?,`childSection` = ?,`lastTime` = ?,`roadType` = ?,`roadTypeName` = ?,`hadCount` = ?,`needCount` = ?,`hadInspect` = ? WHERE `pkey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolRoadLine value) {
        // pkey is written back to itself. The WHERE clause takes the same getter value at
        // placeholder 37, so this statement never changes a row's key.
        stmt.bindLong(1, value.getPkey());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getAreaid());
        if (value.getAreaName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAreaName());
        }
        if (value.getStartPile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartPile());
        }
        if (value.getEndPile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndPile());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getRdPathCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRdPathCode());
        }
        if (value.getRdPathName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRdPathName());
        }
        if (value.getRdPathDeptCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRdPathDeptCode());
        }
        if (value.getRdPathDeptName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRdPathDeptName());
        }
        if (value.getQrcodeId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQrcodeId());
        }
        if (value.getAdminGrade() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAdminGrade());
        }
        if (value.getStartPosition() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStartPosition());
        }
        if (value.getEndPosition() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEndPosition());
        }
        if (value.getTechGrade() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTechGrade());
        }
        // As in the insert binder, distance is bound as a plain number with no null branch.
        stmt.bindLong(18, value.getDistance());
        if (value.getMasterName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMasterName());
        }
        if (value.getMasterMobile() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMasterMobile());
        }
        if (value.getMasterDuty() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMasterDuty());
        }
        if (value.getSupportMobile() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSupportMobile());
        }
        if (value.getPatrolName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPatrolName());
        }
        if (value.getPatrolMobile() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPatrolMobile());
        }
        if (value.getTownMobile() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTownMobile());
        }
        if (value.getDerived() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getDerived());
        }
        if (value.getFromCode() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFromCode());
        }
        // createTime is overwritten with the bean's value on every update, so a bean built from
        // scratch rather than loaded from the table replaces the stored creation time.
        stmt.bindLong(28, value.getCreateTime());
        stmt.bindLong(29, value.getUpdateTime());
        final String _tmp;
        // Uses the same conversion as the insert binder, so an updated row stores childSection in
        // the text form that the read methods pass to fromString.
        _tmp = PatrolRoadLineConverter.stringToList(value.getChildSection());
        if (_tmp == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp);
        }
        if (value.getLastTime() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getLastTime());
        }
        if (value.getRoadType() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getRoadType());
        }
        if (value.getRoadTypeName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getRoadTypeName());
        }
        if (value.getHadCount() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getHadCount());
        }
        if (value.getNeedCount() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getNeedCount());
        }
        if (value.getHadInspect() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getHadInspect());
        }
        // Binds the WHERE key. If no row carries this pkey, the update changes nothing and raises
        // no error.
        stmt.bindLong(37, value.getPkey());
      }
    };
    // Shared statement for deleteAll. It is handed out by acquire and must be returned with
    // release after each run.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed; the doubled space has no effect on
        // the SQL.
        final String _query = "DELETE  FROM PatrolRoadLine";
        return _query;
      }
    };
  }

  /**
   * Inserts one bean in its own transaction and returns the id that insertAndReturnId reports for
   * the new row.
   */
  @Override
  public long insert(final PatrolRoadLine bean) {
    __db.beginTransaction();
    try {
      // This method does not write the returned id back into bean, so a bean inserted with pkey 0
      // still reports 0 afterward; callers that need the key must use the return value.
      long _result = __insertionAdapterOfPatrolRoadLine.insertAndReturnId(bean);
      // Marks the transaction for commit only after the insert has returned. An exception from OR
      // ABORT skips this line.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits if the transaction was marked successful and rolls back otherwise;
      // any exception then continues to the caller.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction and returns the ids in list order. If any bean
   * fails, for example on a duplicate pkey, the transaction rolls back and none of the list is
   * kept. An empty list inserts nothing and returns an empty list.
   */
  @Override
  public List<Long> insertAll(final List<PatrolRoadLine> bean) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfPatrolRoadLine.insertAndReturnIdsList(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose pkey equals the bean's pkey, inside a transaction.
   */
  @Override
  public void delete(final PatrolRoadLine bean) {
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but it is discarded here, so callers cannot
      // tell whether a row existed.
      __deletionAdapterOfPatrolRoadLine.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in one transaction using the shared statement.
   */
  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released in the finally block
    // after the transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows were removed, but deleteAll returns nothing;
      // calling it on an empty table is harmless.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Full-row update matched on pkey, run in its own transaction.
   */
  @Override
  public void update(final PatrolRoadLine bean) {
    __db.beginTransaction();
    try {
      // handle binds the bean and runs the UPDATE. A pkey with no matching row changes nothing.
      __updateAdapterOfPatrolRoadLine.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows in the table, queried outside any explicit transaction.
   */
  @Override
  public int queryCount() {
    // COUNT(pkey) counts only rows whose pkey is not NULL.
    final String _sql = "SELECT COUNT(pkey) FROM PatrolRoadLine";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      int _result;
      // An aggregate query returns one row even for an empty table, where the count is 0. The else
      // branch returns 0 if the cursor has no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws. Without
      // release, the RoomSQLiteQuery taken by acquire would not go back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row as a new PatrolRoadLine in the order the cursor returns them. The SQL has no
   * ORDER BY, so callers should not rely on a particular order.
   */
  @Override
  public List<PatrolRoadLine> questAll() {
    final String _sql = "SELECT * FROM PatrolRoadLine";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a named column, so a renamed column fails
      // here before any row is read.
      final int _cursorIndexOfPkey = _cursor.getColumnIndexOrThrow("pkey");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfStartPile = _cursor.getColumnIndexOrThrow("startPile");
      final int _cursorIndexOfEndPile = _cursor.getColumnIndexOrThrow("endPile");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRdPathCode = _cursor.getColumnIndexOrThrow("rdPathCode");
      final int _cursorIndexOfRdPathName = _cursor.getColumnIndexOrThrow("rdPathName");
      final int _cursorIndexOfRdPathDeptCode = _cursor.getColumnIndexOrThrow("rdPathDeptCode");
      final int _cursorIndexOfRdPathDeptName = _cursor.getColumnIndexOrThrow("rdPathDeptName");
      final int _cursorIndexOfQrcodeId = _cursor.getColumnIndexOrThrow("qrcodeId");
      final int _cursorIndexOfAdminGrade = _cursor.getColumnIndexOrThrow("adminGrade");
      final int _cursorIndexOfStartPosition = _cursor.getColumnIndexOrThrow("startPosition");
      final int _cursorIndexOfEndPosition = _cursor.getColumnIndexOrThrow("endPosition");
      final int _cursorIndexOfTechGrade = _cursor.getColumnIndexOrThrow("techGrade");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfMasterName = _cursor.getColumnIndexOrThrow("masterName");
      final int _cursorIndexOfMasterMobile = _cursor.getColumnIndexOrThrow("masterMobile");
      final int _cursorIndexOfMasterDuty = _cursor.getColumnIndexOrThrow("masterDuty");
      final int _cursorIndexOfSupportMobile = _cursor.getColumnIndexOrThrow("supportMobile");
      final int _cursorIndexOfPatrolName = _cursor.getColumnIndexOrThrow("patrolName");
      final int _cursorIndexOfPatrolMobile = _cursor.getColumnIndexOrThrow("patrolMobile");
      final int _cursorIndexOfTownMobile = _cursor.getColumnIndexOrThrow("townMobile");
      final int _cursorIndexOfDerived = _cursor.getColumnIndexOrThrow("derived");
      final int _cursorIndexOfFromCode = _cursor.getColumnIndexOrThrow("fromCode");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfChildSection = _cursor.getColumnIndexOrThrow("childSection");
      final int _cursorIndexOfLastTime = _cursor.getColumnIndexOrThrow("lastTime");
      final int _cursorIndexOfRoadType = _cursor.getColumnIndexOrThrow("roadType");
      final int _cursorIndexOfRoadTypeName = _cursor.getColumnIndexOrThrow("roadTypeName");
      final int _cursorIndexOfHadCount = _cursor.getColumnIndexOrThrow("hadCount");
      final int _cursorIndexOfNeedCount = _cursor.getColumnIndexOrThrow("needCount");
      final int _cursorIndexOfHadInspect = _cursor.getColumnIndexOrThrow("hadInspect");
      // The list is sized from getCount so it does not grow while being filled. An empty table
      // gives an empty list, not null.
      final List<PatrolRoadLine> _result = new ArrayList<PatrolRoadLine>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final PatrolRoadLine _item;
        _item = new PatrolRoadLine();
        final long _tmpPkey;
        // pkey is read as long, matching the long bound on write; id, areaid and distance are read
        // as int.
        _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
        _item.setPkey(_tmpPkey);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpAreaid;
        _tmpAreaid = _cursor.getInt(_cursorIndexOfAreaid);
        _item.setAreaid(_tmpAreaid);
        final String _tmpAreaName;
        _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
        _item.setAreaName(_tmpAreaName);
        final String _tmpStartPile;
        _tmpStartPile = _cursor.getString(_cursorIndexOfStartPile);
        _item.setStartPile(_tmpStartPile);
        final String _tmpEndPile;
        _tmpEndPile = _cursor.getString(_cursorIndexOfEndPile);
        _item.setEndPile(_tmpEndPile);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRdPathCode;
        _tmpRdPathCode = _cursor.getString(_cursorIndexOfRdPathCode);
        _item.setRdPathCode(_tmpRdPathCode);
        final String _tmpRdPathName;
        _tmpRdPathName = _cursor.getString(_cursorIndexOfRdPathName);
        _item.setRdPathName(_tmpRdPathName);
        final String _tmpRdPathDeptCode;
        _tmpRdPathDeptCode = _cursor.getString(_cursorIndexOfRdPathDeptCode);
        _item.setRdPathDeptCode(_tmpRdPathDeptCode);
        final String _tmpRdPathDeptName;
        _tmpRdPathDeptName = _cursor.getString(_cursorIndexOfRdPathDeptName);
        _item.setRdPathDeptName(_tmpRdPathDeptName);
        final String _tmpQrcodeId;
        _tmpQrcodeId = _cursor.getString(_cursorIndexOfQrcodeId);
        _item.setQrcodeId(_tmpQrcodeId);
        final String _tmpAdminGrade;
        _tmpAdminGrade = _cursor.getString(_cursorIndexOfAdminGrade);
        _item.setAdminGrade(_tmpAdminGrade);
        final String _tmpStartPosition;
        _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
        _item.setStartPosition(_tmpStartPosition);
        final String _tmpEndPosition;
        _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
        _item.setEndPosition(_tmpEndPosition);
        final String _tmpTechGrade;
        _tmpTechGrade = _cursor.getString(_cursorIndexOfTechGrade);
        _item.setTechGrade(_tmpTechGrade);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final String _tmpMasterName;
        _tmpMasterName = _cursor.getString(_cursorIndexOfMasterName);
        _item.setMasterName(_tmpMasterName);
        final String _tmpMasterMobile;
        _tmpMasterMobile = _cursor.getString(_cursorIndexOfMasterMobile);
        _item.setMasterMobile(_tmpMasterMobile);
        final String _tmpMasterDuty;
        _tmpMasterDuty = _cursor.getString(_cursorIndexOfMasterDuty);
        _item.setMasterDuty(_tmpMasterDuty);
        final String _tmpSupportMobile;
        _tmpSupportMobile = _cursor.getString(_cursorIndexOfSupportMobile);
        _item.setSupportMobile(_tmpSupportMobile);
        final String _tmpPatrolName;
        _tmpPatrolName = _cursor.getString(_cursorIndexOfPatrolName);
        _item.setPatrolName(_tmpPatrolName);
        final String _tmpPatrolMobile;
        _tmpPatrolMobile = _cursor.getString(_cursorIndexOfPatrolMobile);
        _item.setPatrolMobile(_tmpPatrolMobile);
        final String _tmpTownMobile;
        _tmpTownMobile = _cursor.getString(_cursorIndexOfTownMobile);
        _item.setTownMobile(_tmpTownMobile);
        final Integer _tmpDerived;
        // Nullable numeric columns check isNull first, so a stored NULL comes back as null rather
        // than a number. lastTime and the three count fields follow the same pattern.
        if (_cursor.isNull(_cursorIndexOfDerived)) {
          _tmpDerived = null;
        } else {
          _tmpDerived = _cursor.getInt(_cursorIndexOfDerived);
        }
        _item.setDerived(_tmpDerived);
        final String _tmpFromCode;
        _tmpFromCode = _cursor.getString(_cursorIndexOfFromCode);
        _item.setFromCode(_tmpFromCode);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        // childSection is read as text and passed to fromString, which produces the
        // List<PatrolRoad> set on the item. What it returns for a NULL column depends on the
        // converter.
        final List<PatrolRoad> _tmpChildSection;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfChildSection);
        _tmpChildSection = PatrolRoadLineConverter.fromString(_tmp);
        _item.setChildSection(_tmpChildSection);
        final Long _tmpLastTime;
        if (_cursor.isNull(_cursorIndexOfLastTime)) {
          _tmpLastTime = null;
        } else {
          _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        }
        _item.setLastTime(_tmpLastTime);
        final String _tmpRoadType;
        _tmpRoadType = _cursor.getString(_cursorIndexOfRoadType);
        _item.setRoadType(_tmpRoadType);
        final String _tmpRoadTypeName;
        _tmpRoadTypeName = _cursor.getString(_cursorIndexOfRoadTypeName);
        _item.setRoadTypeName(_tmpRoadTypeName);
        final Integer _tmpHadCount;
        if (_cursor.isNull(_cursorIndexOfHadCount)) {
          _tmpHadCount = null;
        } else {
          _tmpHadCount = _cursor.getInt(_cursorIndexOfHadCount);
        }
        _item.setHadCount(_tmpHadCount);
        final Integer _tmpNeedCount;
        if (_cursor.isNull(_cursorIndexOfNeedCount)) {
          _tmpNeedCount = null;
        } else {
          _tmpNeedCount = _cursor.getInt(_cursorIndexOfNeedCount);
        }
        _item.setNeedCount(_tmpNeedCount);
        final Integer _tmpHadInspect;
        if (_cursor.isNull(_cursorIndexOfHadInspect)) {
          _tmpHadInspect = null;
        } else {
          _tmpHadInspect = _cursor.getInt(_cursorIndexOfHadInspect);
        }
        _item.setHadInspect(_tmpHadInspect);
        // Each row gets a fresh object, so the list holds no shared instances.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Behaves exactly like update: the same adapter call inside the same transaction pattern.
   */
  @Override
  public void updateBean(final PatrolRoadLine bean) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPatrolRoadLine.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rows whose pkey appears in pkeys. The SQL text is built on every call because the
   * number of placeholders depends on the list size.
   */
  @Override
  public List<PatrolRoadLine> getListToKeyList(final List<Long> pkeys) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM PatrolRoadLine WHERE pkey IN (");
    final int _inputSize = pkeys.size();
    // Example: three keys produce SELECT * FROM PatrolRoadLine WHERE pkey IN (?,?,?) with an
    // argument count of 3. An empty list produces IN (), which SQLite accepts and which matches no
    // row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The leading 0 is the number of fixed arguments; the only arguments are the keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind indices start at 1 and advance once per key in list order, so placeholder n receives
    // the nth key.
    int _argIndex = 1;
    for (Long _item : pkeys) {
      // A null key binds NULL, which matches no row because pkey IN (NULL) is never true.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Duplicate keys in pkeys do not duplicate rows. Each stored row appears at most once, in the
    // cursor's order rather than the order of pkeys.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPkey = _cursor.getColumnIndexOrThrow("pkey");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfStartPile = _cursor.getColumnIndexOrThrow("startPile");
      final int _cursorIndexOfEndPile = _cursor.getColumnIndexOrThrow("endPile");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRdPathCode = _cursor.getColumnIndexOrThrow("rdPathCode");
      final int _cursorIndexOfRdPathName = _cursor.getColumnIndexOrThrow("rdPathName");
      final int _cursorIndexOfRdPathDeptCode = _cursor.getColumnIndexOrThrow("rdPathDeptCode");
      final int _cursorIndexOfRdPathDeptName = _cursor.getColumnIndexOrThrow("rdPathDeptName");
      final int _cursorIndexOfQrcodeId = _cursor.getColumnIndexOrThrow("qrcodeId");
      final int _cursorIndexOfAdminGrade = _cursor.getColumnIndexOrThrow("adminGrade");
      final int _cursorIndexOfStartPosition = _cursor.getColumnIndexOrThrow("startPosition");
      final int _cursorIndexOfEndPosition = _cursor.getColumnIndexOrThrow("endPosition");
      final int _cursorIndexOfTechGrade = _cursor.getColumnIndexOrThrow("techGrade");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfMasterName = _cursor.getColumnIndexOrThrow("masterName");
      final int _cursorIndexOfMasterMobile = _cursor.getColumnIndexOrThrow("masterMobile");
      final int _cursorIndexOfMasterDuty = _cursor.getColumnIndexOrThrow("masterDuty");
      final int _cursorIndexOfSupportMobile = _cursor.getColumnIndexOrThrow("supportMobile");
      final int _cursorIndexOfPatrolName = _cursor.getColumnIndexOrThrow("patrolName");
      final int _cursorIndexOfPatrolMobile = _cursor.getColumnIndexOrThrow("patrolMobile");
      final int _cursorIndexOfTownMobile = _cursor.getColumnIndexOrThrow("townMobile");
      final int _cursorIndexOfDerived = _cursor.getColumnIndexOrThrow("derived");
      final int _cursorIndexOfFromCode = _cursor.getColumnIndexOrThrow("fromCode");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfChildSection = _cursor.getColumnIndexOrThrow("childSection");
      final int _cursorIndexOfLastTime = _cursor.getColumnIndexOrThrow("lastTime");
      final int _cursorIndexOfRoadType = _cursor.getColumnIndexOrThrow("roadType");
      final int _cursorIndexOfRoadTypeName = _cursor.getColumnIndexOrThrow("roadTypeName");
      final int _cursorIndexOfHadCount = _cursor.getColumnIndexOrThrow("hadCount");
      final int _cursorIndexOfNeedCount = _cursor.getColumnIndexOrThrow("needCount");
      final int _cursorIndexOfHadInspect = _cursor.getColumnIndexOrThrow("hadInspect");
      // The row mapping from here on matches questAll's. A column added to the table has to be
      // added to all three read methods and to both binders.
      final List<PatrolRoadLine> _result = new ArrayList<PatrolRoadLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatrolRoadLine _item_1;
        _item_1 = new PatrolRoadLine();
        final long _tmpPkey;
        _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
        _item_1.setPkey(_tmpPkey);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpAreaid;
        _tmpAreaid = _cursor.getInt(_cursorIndexOfAreaid);
        _item_1.setAreaid(_tmpAreaid);
        final String _tmpAreaName;
        _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
        _item_1.setAreaName(_tmpAreaName);
        final String _tmpStartPile;
        _tmpStartPile = _cursor.getString(_cursorIndexOfStartPile);
        _item_1.setStartPile(_tmpStartPile);
        final String _tmpEndPile;
        _tmpEndPile = _cursor.getString(_cursorIndexOfEndPile);
        _item_1.setEndPile(_tmpEndPile);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item_1.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpRdPathCode;
        _tmpRdPathCode = _cursor.getString(_cursorIndexOfRdPathCode);
        _item_1.setRdPathCode(_tmpRdPathCode);
        final String _tmpRdPathName;
        _tmpRdPathName = _cursor.getString(_cursorIndexOfRdPathName);
        _item_1.setRdPathName(_tmpRdPathName);
        final String _tmpRdPathDeptCode;
        _tmpRdPathDeptCode = _cursor.getString(_cursorIndexOfRdPathDeptCode);
        _item_1.setRdPathDeptCode(_tmpRdPathDeptCode);
        final String _tmpRdPathDeptName;
        _tmpRdPathDeptName = _cursor.getString(_cursorIndexOfRdPathDeptName);
        _item_1.setRdPathDeptName(_tmpRdPathDeptName);
        final String _tmpQrcodeId;
        _tmpQrcodeId = _cursor.getString(_cursorIndexOfQrcodeId);
        _item_1.setQrcodeId(_tmpQrcodeId);
        final String _tmpAdminGrade;
        _tmpAdminGrade = _cursor.getString(_cursorIndexOfAdminGrade);
        _item_1.setAdminGrade(_tmpAdminGrade);
        final String _tmpStartPosition;
        _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
        _item_1.setStartPosition(_tmpStartPosition);
        final String _tmpEndPosition;
        _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
        _item_1.setEndPosition(_tmpEndPosition);
        final String _tmpTechGrade;
        _tmpTechGrade = _cursor.getString(_cursorIndexOfTechGrade);
        _item_1.setTechGrade(_tmpTechGrade);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item_1.setDistance(_tmpDistance);
        final String _tmpMasterName;
        _tmpMasterName = _cursor.getString(_cursorIndexOfMasterName);
        _item_1.setMasterName(_tmpMasterName);
        final String _tmpMasterMobile;
        _tmpMasterMobile = _cursor.getString(_cursorIndexOfMasterMobile);
        _item_1.setMasterMobile(_tmpMasterMobile);
        final String _tmpMasterDuty;
        _tmpMasterDuty = _cursor.getString(_cursorIndexOfMasterDuty);
        _item_1.setMasterDuty(_tmpMasterDuty);
        final String _tmpSupportMobile;
        _tmpSupportMobile = _cursor.getString(_cursorIndexOfSupportMobile);
        _item_1.setSupportMobile(_tmpSupportMobile);
        final String _tmpPatrolName;
        _tmpPatrolName = _cursor.getString(_cursorIndexOfPatrolName);
        _item_1.setPatrolName(_tmpPatrolName);
        final String _tmpPatrolMobile;
        _tmpPatrolMobile = _cursor.getString(_cursorIndexOfPatrolMobile);
        _item_1.setPatrolMobile(_tmpPatrolMobile);
        final String _tmpTownMobile;
        _tmpTownMobile = _cursor.getString(_cursorIndexOfTownMobile);
        _item_1.setTownMobile(_tmpTownMobile);
        final Integer _tmpDerived;
        if (_cursor.isNull(_cursorIndexOfDerived)) {
          _tmpDerived = null;
        } else {
          _tmpDerived = _cursor.getInt(_cursorIndexOfDerived);
        }
        _item_1.setDerived(_tmpDerived);
        final String _tmpFromCode;
        _tmpFromCode = _cursor.getString(_cursorIndexOfFromCode);
        _item_1.setFromCode(_tmpFromCode);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_1.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item_1.setUpdateTime(_tmpUpdateTime);
        final List<PatrolRoad> _tmpChildSection;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfChildSection);
        // Converts the stored text back into the child list, as in questAll.
        _tmpChildSection = PatrolRoadLineConverter.fromString(_tmp);
        _item_1.setChildSection(_tmpChildSection);
        final Long _tmpLastTime;
        if (_cursor.isNull(_cursorIndexOfLastTime)) {
          _tmpLastTime = null;
        } else {
          _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        }
        _item_1.setLastTime(_tmpLastTime);
        final String _tmpRoadType;
        _tmpRoadType = _cursor.getString(_cursorIndexOfRoadType);
        _item_1.setRoadType(_tmpRoadType);
        final String _tmpRoadTypeName;
        _tmpRoadTypeName = _cursor.getString(_cursorIndexOfRoadTypeName);
        _item_1.setRoadTypeName(_tmpRoadTypeName);
        final Integer _tmpHadCount;
        if (_cursor.isNull(_cursorIndexOfHadCount)) {
          _tmpHadCount = null;
        } else {
          _tmpHadCount = _cursor.getInt(_cursorIndexOfHadCount);
        }
        _item_1.setHadCount(_tmpHadCount);
        final Integer _tmpNeedCount;
        if (_cursor.isNull(_cursorIndexOfNeedCount)) {
          _tmpNeedCount = null;
        } else {
          _tmpNeedCount = _cursor.getInt(_cursorIndexOfNeedCount);
        }
        _item_1.setNeedCount(_tmpNeedCount);
        final Integer _tmpHadInspect;
        if (_cursor.isNull(_cursorIndexOfHadInspect)) {
          _tmpHadInspect = null;
        } else {
          _tmpHadInspect = _cursor.getInt(_cursorIndexOfHadInspect);
        }
        _item_1.setHadInspect(_tmpHadInspect);
        // Rows whose pkey was not in the list never reach this loop, so the result can be shorter
        // than pkeys.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor and the query holding the bound keys are released even on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose code matches the codes argument. The whole argument is bound as one
   * value into a single placeholder, so IN (?) acts as an equality test against that string.
   */
  @Override
  public List<PatrolRoadLine> getListToCodeList(final String codes) {
    // There is exactly one placeholder whatever the string contains. For example, codes of "A"
    // matches rows whose code is A, and the string is not split into parts.
    final String _sql = "SELECT * FROM PatrolRoadLine WHERE code IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null codes binds NULL, and code IN (NULL) is never true, so the result is an empty list.
    if (codes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codes);
    }
    // Like the other reads, this query runs without an explicit transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPkey = _cursor.getColumnIndexOrThrow("pkey");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
      final int _cursorIndexOfAreaName = _cursor.getColumnIndexOrThrow("areaName");
      final int _cursorIndexOfStartPile = _cursor.getColumnIndexOrThrow("startPile");
      final int _cursorIndexOfEndPile = _cursor.getColumnIndexOrThrow("endPile");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRdPathCode = _cursor.getColumnIndexOrThrow("rdPathCode");
      final int _cursorIndexOfRdPathName = _cursor.getColumnIndexOrThrow("rdPathName");
      final int _cursorIndexOfRdPathDeptCode = _cursor.getColumnIndexOrThrow("rdPathDeptCode");
      final int _cursorIndexOfRdPathDeptName = _cursor.getColumnIndexOrThrow("rdPathDeptName");
      final int _cursorIndexOfQrcodeId = _cursor.getColumnIndexOrThrow("qrcodeId");
      final int _cursorIndexOfAdminGrade = _cursor.getColumnIndexOrThrow("adminGrade");
      final int _cursorIndexOfStartPosition = _cursor.getColumnIndexOrThrow("startPosition");
      final int _cursorIndexOfEndPosition = _cursor.getColumnIndexOrThrow("endPosition");
      final int _cursorIndexOfTechGrade = _cursor.getColumnIndexOrThrow("techGrade");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfMasterName = _cursor.getColumnIndexOrThrow("masterName");
      final int _cursorIndexOfMasterMobile = _cursor.getColumnIndexOrThrow("masterMobile");
      final int _cursorIndexOfMasterDuty = _cursor.getColumnIndexOrThrow("masterDuty");
      final int _cursorIndexOfSupportMobile = _cursor.getColumnIndexOrThrow("supportMobile");
      final int _cursorIndexOfPatrolName = _cursor.getColumnIndexOrThrow("patrolName");
      final int _cursorIndexOfPatrolMobile = _cursor.getColumnIndexOrThrow("patrolMobile");
      final int _cursorIndexOfTownMobile = _cursor.getColumnIndexOrThrow("townMobile");
      final int _cursorIndexOfDerived = _cursor.getColumnIndexOrThrow("derived");
      final int _cursorIndexOfFromCode = _cursor.getColumnIndexOrThrow("fromCode");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfChildSection = _cursor.getColumnIndexOrThrow("childSection");
      final int _cursorIndexOfLastTime = _cursor.getColumnIndexOrThrow("lastTime");
      final int _cursorIndexOfRoadType = _cursor.getColumnIndexOrThrow("roadType");
      final int _cursorIndexOfRoadTypeName = _cursor.getColumnIndexOrThrow("roadTypeName");
      final int _cursorIndexOfHadCount = _cursor.getColumnIndexOrThrow("hadCount");
      final int _cursorIndexOfNeedCount = _cursor.getColumnIndexOrThrow("needCount");
      final int _cursorIndexOfHadInspect = _cursor.getColumnIndexOrThrow("hadInspect");
      // The list is pre-sized from the cursor and is empty when no code matches.
      final List<PatrolRoadLine> _result = new ArrayList<PatrolRoadLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatrolRoadLine _item;
        _item = new PatrolRoadLine();
        final long _tmpPkey;
        _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
        _item.setPkey(_tmpPkey);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpAreaid;
        _tmpAreaid = _cursor.getInt(_cursorIndexOfAreaid);
        _item.setAreaid(_tmpAreaid);
        final String _tmpAreaName;
        _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
        _item.setAreaName(_tmpAreaName);
        final String _tmpStartPile;
        _tmpStartPile = _cursor.getString(_cursorIndexOfStartPile);
        _item.setStartPile(_tmpStartPile);
        final String _tmpEndPile;
        _tmpEndPile = _cursor.getString(_cursorIndexOfEndPile);
        _item.setEndPile(_tmpEndPile);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRdPathCode;
        _tmpRdPathCode = _cursor.getString(_cursorIndexOfRdPathCode);
        _item.setRdPathCode(_tmpRdPathCode);
        final String _tmpRdPathName;
        _tmpRdPathName = _cursor.getString(_cursorIndexOfRdPathName);
        _item.setRdPathName(_tmpRdPathName);
        final String _tmpRdPathDeptCode;
        _tmpRdPathDeptCode = _cursor.getString(_cursorIndexOfRdPathDeptCode);
        _item.setRdPathDeptCode(_tmpRdPathDeptCode);
        final String _tmpRdPathDeptName;
        _tmpRdPathDeptName = _cursor.getString(_cursorIndexOfRdPathDeptName);
        _item.setRdPathDeptName(_tmpRdPathDeptName);
        final String _tmpQrcodeId;
        _tmpQrcodeId = _cursor.getString(_cursorIndexOfQrcodeId);
        _item.setQrcodeId(_tmpQrcodeId);
        final String _tmpAdminGrade;
        _tmpAdminGrade = _cursor.getString(_cursorIndexOfAdminGrade);
        _item.setAdminGrade(_tmpAdminGrade);
        final String _tmpStartPosition;
        _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
        _item.setStartPosition(_tmpStartPosition);
        final String _tmpEndPosition;
        _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
        _item.setEndPosition(_tmpEndPosition);
        final String _tmpTechGrade;
        _tmpTechGrade = _cursor.getString(_cursorIndexOfTechGrade);
        _item.setTechGrade(_tmpTechGrade);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final String _tmpMasterName;
        _tmpMasterName = _cursor.getString(_cursorIndexOfMasterName);
        _item.setMasterName(_tmpMasterName);
        final String _tmpMasterMobile;
        _tmpMasterMobile = _cursor.getString(_cursorIndexOfMasterMobile);
        _item.setMasterMobile(_tmpMasterMobile);
        final String _tmpMasterDuty;
        _tmpMasterDuty = _cursor.getString(_cursorIndexOfMasterDuty);
        _item.setMasterDuty(_tmpMasterDuty);
        final String _tmpSupportMobile;
        _tmpSupportMobile = _cursor.getString(_cursorIndexOfSupportMobile);
        _item.setSupportMobile(_tmpSupportMobile);
        final String _tmpPatrolName;
        _tmpPatrolName = _cursor.getString(_cursorIndexOfPatrolName);
        _item.setPatrolName(_tmpPatrolName);
        final String _tmpPatrolMobile;
        _tmpPatrolMobile = _cursor.getString(_cursorIndexOfPatrolMobile);
        _item.setPatrolMobile(_tmpPatrolMobile);
        final String _tmpTownMobile;
        _tmpTownMobile = _cursor.getString(_cursorIndexOfTownMobile);
        _item.setTownMobile(_tmpTownMobile);
        final Integer _tmpDerived;
        if (_cursor.isNull(_cursorIndexOfDerived)) {
          _tmpDerived = null;
        } else {
          _tmpDerived = _cursor.getInt(_cursorIndexOfDerived);
        }
        _item.setDerived(_tmpDerived);
        final String _tmpFromCode;
        _tmpFromCode = _cursor.getString(_cursorIndexOfFromCode);
        _item.setFromCode(_tmpFromCode);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final List<PatrolRoad> _tmpChildSection;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfChildSection);
        // childSection goes through the converter, as in the other two read methods.
        _tmpChildSection = PatrolRoadLineConverter.fromString(_tmp);
        _item.setChildSection(_tmpChildSection);
        final Long _tmpLastTime;
        if (_cursor.isNull(_cursorIndexOfLastTime)) {
          _tmpLastTime = null;
        } else {
          _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        }
        _item.setLastTime(_tmpLastTime);
        final String _tmpRoadType;
        _tmpRoadType = _cursor.getString(_cursorIndexOfRoadType);
        _item.setRoadType(_tmpRoadType);
        final String _tmpRoadTypeName;
        _tmpRoadTypeName = _cursor.getString(_cursorIndexOfRoadTypeName);
        _item.setRoadTypeName(_tmpRoadTypeName);
        final Integer _tmpHadCount;
        if (_cursor.isNull(_cursorIndexOfHadCount)) {
          _tmpHadCount = null;
        } else {
          _tmpHadCount = _cursor.getInt(_cursorIndexOfHadCount);
        }
        _item.setHadCount(_tmpHadCount);
        final Integer _tmpNeedCount;
        if (_cursor.isNull(_cursorIndexOfNeedCount)) {
          _tmpNeedCount = null;
        } else {
          _tmpNeedCount = _cursor.getInt(_cursorIndexOfNeedCount);
        }
        _item.setNeedCount(_tmpNeedCount);
        final Integer _tmpHadInspect;
        if (_cursor.isNull(_cursorIndexOfHadInspect)) {
          _tmpHadInspect = null;
        } else {
          _tmpHadInspect = _cursor.getInt(_cursorIndexOfHadInspect);
        }
        _item.setHadInspect(_tmpHadInspect);
        // Every row returned by the query is added, so several rows sharing the same code all
        // appear in the result.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the single-argument query whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
