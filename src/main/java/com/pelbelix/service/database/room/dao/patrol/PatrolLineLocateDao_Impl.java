/*
 * Implements PatrolLineLocateDao on a RoomDatabase for the PatrolLineLocateBean table, whose rows
 * have id, code and json columns. The insert, update and delete-all statements are prepared once
 * in the constructor, and each write runs in its own transaction, so a failed write leaves the
 * table as it was. Reads run once on the calling thread, fill each bean from a Cursor row through
 * its setters, and release the cursor and the statement in finally.
 */
package com.pelbelix.service.database.room.dao.patrol;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbelix.service.model.patrol.PatrolLineLocateBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatrolLineLocateDao_Impl implements PatrolLineLocateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPatrolLineLocateBean;

  // There is no per-row delete here; rows leave the table only through deleteAll.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPatrolLineLocateBean;

  // Reused statement for deleteAll; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PatrolLineLocateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // An id of 0 is sent as NULL so the database assigns one, and OR ABORT turns a clash with an
    // existing id into an exception.
    this.__insertionAdapterOfPatrolLineLocateBean = new EntityInsertionAdapter<PatrolLineLocateBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `PatrolLineLocateBean`(`id`,`code`,`json`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolLineLocateBean value) {
        stmt.bindLong(1, value.getId());
        // code and json may both be null; each one then goes through bindNull because bindString
        // rejects null.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
      }
    };
    // id is bound as both the new value and the WHERE key, so the bean updates the row with its
    // own id, and an id with no row changes nothing.
    this.__updateAdapterOfPatrolLineLocateBean = new EntityDeletionOrUpdateAdapter<PatrolLineLocateBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PatrolLineLocateBean` SET `id` = ?,`code` = ?,`json` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolLineLocateBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM PatrolLineLocateBean";
        return _query;
      }
    };
  }

  @Override
  public long insert(PatrolLineLocateBean localItem) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPatrolLineLocateBean.insertAndReturnId(localItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(PatrolLineLocateBean... patrolLineLocateBeans) {
    __db.beginTransaction();
    try {
      // All beans go in one transaction, so if one insert aborts, the earlier ones are rolled back
      // too; ids come back in argument order.
      long[] _result = __insertionAdapterOfPatrolLineLocateBean.insertAndReturnIdsArray(patrolLineLocateBeans);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<PatrolLineLocateBean> list) {
    __db.beginTransaction();
    try {
      // Same as the varargs insert, but the ids come back as a List in list order.
      List<Long> _result = __insertionAdapterOfPatrolLineLocateBean.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PatrolLineLocateBean patrolLineLocateBean) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPatrolLineLocateBean.handle(patrolLineLocateBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after endTransaction, so the statement is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is not passed on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int queryCount() {
    final String _sql = "SELECT COUNT(id) FROM PatrolLineLocateBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(id) skips NULL ids; an empty table reads 0.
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
  public List<PatrolLineLocateBean> questAll() {
    final String _sql = "SELECT * FROM PatrolLineLocateBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returns a plain List computed once, so the caller is not told about later changes to the
    // table.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      final List<PatrolLineLocateBean> _result = new ArrayList<PatrolLineLocateBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatrolLineLocateBean _item;
        _item = new PatrolLineLocateBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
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
  public List<PatrolLineLocateBean> getListToCodeList(String code) {
    // With a single placeholder, IN works like code = ?: code "A" returns only rows whose code is
    // exactly "A".
    final String _sql = "SELECT * FROM PatrolLineLocateBean WHERE code IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code is bound as NULL, and NULL IN (NULL) is not true, so the result is empty; rows
    // whose code is NULL can never be found this way.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      // A code with no matching row gives an empty list, never null.
      final List<PatrolLineLocateBean> _result = new ArrayList<PatrolLineLocateBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatrolLineLocateBean _item;
        _item = new PatrolLineLocateBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.setJson(_tmpJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled statement goes back after the cursor is closed, on every path.
      _statement.release();
    }
  }
}
