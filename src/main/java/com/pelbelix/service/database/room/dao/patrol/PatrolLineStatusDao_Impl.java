package com.pelbelix.service.database.room.dao.patrol;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbelix.service.model.patrol.PatrolLineStatus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PatrolLineStatusDao_Impl implements PatrolLineStatusDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfPatrolLineStatus;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPatrolLineStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteToCode;

  public PatrolLineStatusDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfPatrolLineStatus = new EntityInsertionAdapter<PatrolLineStatus>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind index order in bind(). nullif stores a KeyId of 0 as
        // NULL instead of 0. OR ABORT makes a constraint conflict throw rather than skip or
        // replace the row.
        return "INSERT OR ABORT INTO `PatrolLineStatus`(`KeyId`,`code`,`name`,`status`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolLineStatus value) {
        // Indexes 1 to 4 must follow the column list in createQuery. Null code or name is bound as
        // SQL NULL.
        stmt.bindLong(1, value.getKeyId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.__updateAdapterOfPatrolLineStatus = new EntityDeletionOrUpdateAdapter<PatrolLineStatus>(__db) {
      @Override
      public String createQuery() {
        // The key is both set and matched, so a row is found by the bean's current KeyId. If no
        // row has that key, nothing changes.
        return "UPDATE OR ABORT `PatrolLineStatus` SET `KeyId` = ?,`code` = ?,`name` = ?,`status` = ? WHERE `KeyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatrolLineStatus value) {
        stmt.bindLong(1, value.getKeyId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getStatus());
        // Index 5 feeds the WHERE clause. It repeats index 1, so the key itself never changes
        // through this update.
        stmt.bindLong(5, value.getKeyId());
      }
    };
    // This statement is shared across calls. Each use must acquire it and then release it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM PatrolLineStatus";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteToCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PatrolLineStatus WHERE code IN(?)";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final PatrolLineStatus... bean) {
    // All beans go in one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row of this call.
    db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfPatrolLineStatus.insertAndReturnIdsArray(bean);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final PatrolLineStatus bean) {
    db.beginTransaction();
    try {
      __updateAdapterOfPatrolLineStatus.handle(bean);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it can be reused even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PatrolLineStatus> questAll() {
    final String _sql = "SELECT * FROM PatrolLineStatus";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("KeyId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<PatrolLineStatus> _result = new ArrayList<PatrolLineStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatrolLineStatus _item;
        _item = new PatrolLineStatus();
        final long _tmpKeyId;
        _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
        _item.setKeyId(_tmpKeyId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public List<PatrolLineStatus> getListToCodeList(final String code) {
    // With one bound value, IN (?) works like equality. A null code is bound as NULL, and code IN
    // (NULL) is never true, so it returns an empty list.
    final String _sql = "SELECT * FROM PatrolLineStatus WHERE code IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("KeyId");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<PatrolLineStatus> _result = new ArrayList<PatrolLineStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatrolLineStatus _item;
        _item = new PatrolLineStatus();
        final long _tmpKeyId;
        _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
        _item.setKeyId(_tmpKeyId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteToCode(final String code) {
    // The code is bound as a parameter. A null code binds NULL, which matches no row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteToCode.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      if (code == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, code);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteToCode.release(_stmt);
    }
  }
}
