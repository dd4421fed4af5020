/*
 * Implements PatrolRoadLocateDao over a RoomDatabase for rows of road-location records (id, code,
 * rdPathCode, json). Writes go through one insertion adapter or one shared delete statement, both
 * built once in the constructor and reused, and each write runs inside its own transaction. Reads
 * acquire a RoomSQLiteQuery, run it, and copy every cursor row column by column into a new
 * PatrolRoadLocateBean. Cursors and queries are closed and released in finally blocks, so an
 * exception during mapping does not leak them.
 */
package com.pelbelix.service.database.room.dao.patrol;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbelix.service.model.patrol.PatrolRoadLocateBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatrolRoadLocateDao_Impl implements PatrolRoadLocateDao {
  private final RoomDatabase __db;

  // Binds bean fields to the four placeholders of its INSERT statement; its bind order must match
  // the column order in createQuery.
  private final EntityInsertionAdapter __insertionAdapterOfPatrolRoadLocateBean;

  // Pooled DELETE statement; every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PatrolRoadLocateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatrolRoadLocateBean = new EntityInsertionAdapter<PatrolRoadLocateBean>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL, so the database assigns one.
        return "INSERT OR ABORT INTO `PatrolRoadLocateBean`(`id`,`code`,`rdPathCode`,`json`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolRoadLocateBean value) {
        // The id is a primitive long, so it is never bound as NULL directly; a value of 0 becomes
        // NULL through nullif.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is bound as SQL NULL when null, so bindString is never handed a
        // null value.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getRdPathCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRdPathCode());
        }
        if (value.getJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJson());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM PatrolRoadLocateBean";
        return _query;
      }
    };
  }

  @Override
  public long insert(PatrolRoadLocateBean localItem) {
    // setTransactionSuccessful is reached only if the insert returns; otherwise endTransaction
    // rolls back, and an OR ABORT conflict surfaces as an exception.
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row, which is the assigned id when the bean's id was 0.
      long _result = __insertionAdapterOfPatrolRoadLocateBean.insertAndReturnId(localItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<PatrolRoadLocateBean> list) {
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on any row keeps none of them; ids come back
      // in list order.
      List<Long> _result = __insertionAdapterOfPatrolRoadLocateBean.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction, so it
    // returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int queryCount() {
    final String _sql = "SELECT COUNT(id) FROM PatrolRoadLocateBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT yields a single row, 0 for an empty table; the else branch only guards against a
      // cursor with no rows.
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

  @Override
  public List<PatrolRoadLocateBean> questAll() {
    final String _sql = "SELECT * FROM PatrolRoadLocateBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfRdPathCode = _cursor.getColumnIndexOrThrow("rdPathCode");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      // The list is presized to the cursor's row count, and an empty table returns an empty list,
      // not null.
      final List<PatrolRoadLocateBean> _result = new ArrayList<PatrolRoadLocateBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatrolRoadLocateBean _item;
        _item = new PatrolRoadLocateBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        // getString returns null for NULL columns, so null fields written by insert read back as
        // null.
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpRdPathCode;
        _tmpRdPathCode = _cursor.getString(_cursorIndexOfRdPathCode);
        _item.setRdPathCode(_tmpRdPathCode);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.setJson(_tmpJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatrolRoadLocateBean> getByRdPathCode(String rdPathCode) {
    // The road code is bound as a parameter; a null code binds NULL, which matches no row.
    final String _sql = "SELECT * FROM PatrolRoadLocateBean WHERE rdPathCode = ?";
    // One bind argument, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (rdPathCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rdPathCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfRdPathCode = _cursor.getColumnIndexOrThrow("rdPathCode");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      // Row mapping is identical to questAll; a column added to the bean must be read in both
      // methods.
      final List<PatrolRoadLocateBean> _result = new ArrayList<PatrolRoadLocateBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatrolRoadLocateBean _item;
        _item = new PatrolRoadLocateBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpRdPathCode;
        _tmpRdPathCode = _cursor.getString(_cursorIndexOfRdPathCode);
        _item.setRdPathCode(_tmpRdPathCode);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.setJson(_tmpJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
