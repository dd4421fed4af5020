/*
 * Implements PatrolDao on a RoomDatabase for the SubmitPatrolJson table, whose rows have pkey,
 * saveTime and json columns. The constructor builds three write adapters once, and each write
 * method runs its adapter in its own transaction. Reads bind a RoomSQLiteQuery, walk a Cursor and
 * copy each row into a new SubmitPatrolJson. The two Flowable queries re-run whenever
 * SubmitPatrolJson changes, while queryCount and getListToKeyList run once on the calling thread.
 */
package com.pelbelix.service.database.room.dao.patrol;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbelix.service.model.patrol.SubmitPatrolJson;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatrolDao_Impl implements PatrolDao {
  // Every query and transaction in this class runs on this database, and the adapters below are
  // bound to it as well.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSubmitPatrolJson;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubmitPatrolJson;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSubmitPatrolJson;

  public PatrolDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif sends a pkey of 0 as NULL, which lets the database assign the key, and writes any
    // other pkey as given; OR ABORT makes a clash with an existing key throw instead of replacing
    // that row.
    this.__insertionAdapterOfSubmitPatrolJson = new EntityInsertionAdapter<SubmitPatrolJson>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SubmitPatrolJson`(`pkey`,`saveTime`,`json`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubmitPatrolJson value) {
        stmt.bindLong(1, value.pkey);
        stmt.bindLong(2, value.saveTime);
        // bindString does not accept null, so a null json has to go through bindNull.
        if (value.json == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.json);
        }
      }
    };
    // Matches on pkey alone, so the object's other fields are ignored; a pkey with no row deletes
    // nothing.
    this.__deletionAdapterOfSubmitPatrolJson = new EntityDeletionOrUpdateAdapter<SubmitPatrolJson>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SubmitPatrolJson` WHERE `pkey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubmitPatrolJson value) {
        stmt.bindLong(1, value.pkey);
      }
    };
    // pkey is bound twice, as the new value and in WHERE, so the row is found by the object's own
    // key and the key stays the same; a pkey with no row updates nothing and does not throw.
    this.__updateAdapterOfSubmitPatrolJson = new EntityDeletionOrUpdateAdapter<SubmitPatrolJson>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SubmitPatrolJson` SET `pkey` = ?,`saveTime` = ?,`json` = ? WHERE `pkey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubmitPatrolJson value) {
        stmt.bindLong(1, value.pkey);
        stmt.bindLong(2, value.saveTime);
        if (value.json == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.json);
        }
        stmt.bindLong(4, value.pkey);
      }
    };
  }

  @Override
  public long insert(SubmitPatrolJson submitPatrolJson) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row, e.g. the key the database chose when pkey was 0.
      long _result = __insertionAdapterOfSubmitPatrolJson.insertAndReturnId(submitPatrolJson);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SubmitPatrolJson submitPatrolJson) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which this method drops.
      __deletionAdapterOfSubmitPatrolJson.handle(submitPatrolJson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SubmitPatrolJson submitPatrolJson) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSubmitPatrolJson.handle(submitPatrolJson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int queryCount() {
    final String _sql = "SELECT COUNT(pkey) FROM SubmitPatrolJson";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT returns exactly one row, so this branch is only a guard; an empty table still reads
      // 0 through getInt.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cursor and pooled statement are freed on every path, including when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<SubmitPatrolJson>> questAll() {
    final String _sql = "SELECT * FROM SubmitPatrolJson";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable watches the SubmitPatrolJson table and calls call() again after each change
    // to it, emitting a fresh list every time.
    return RxRoom.createFlowable(__db, new String[]{"SubmitPatrolJson"}, new Callable<List<SubmitPatrolJson>>() {
      @Override
      public List<SubmitPatrolJson> call() throws Exception {
        // The same _statement is reused on each re-run, so it is not released in this finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPkey = _cursor.getColumnIndexOrThrow("pkey");
          final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
          final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
          // getCount sizes the list to the row count up front.
          final List<SubmitPatrolJson> _result = new ArrayList<SubmitPatrolJson>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubmitPatrolJson _item;
            _item = new SubmitPatrolJson();
            _item.pkey = _cursor.getLong(_cursorIndexOfPkey);
            _item.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
            // getString yields null for a NULL json column.
            _item.json = _cursor.getString(_cursorIndexOfJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is given back only when this callable is garbage-collected, because the
        // Flowable may still re-run it until then.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<SubmitPatrolJson>> questAllOrderByTime() {
    // Same flow as questAll, but rows arrive in descending saveTime, e.g. 300 before 200.
    final String _sql = "SELECT * FROM SubmitPatrolJson ORDER BY saveTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"SubmitPatrolJson"}, new Callable<List<SubmitPatrolJson>>() {
      @Override
      public List<SubmitPatrolJson> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPkey = _cursor.getColumnIndexOrThrow("pkey");
          final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
          final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
          final List<SubmitPatrolJson> _result = new ArrayList<SubmitPatrolJson>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubmitPatrolJson _item;
            _item = new SubmitPatrolJson();
            _item.pkey = _cursor.getLong(_cursorIndexOfPkey);
            _item.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
            _item.json = _cursor.getString(_cursorIndexOfJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SubmitPatrolJson> getListToKeyList(List<Long> keys) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM SubmitPatrolJson WHERE pkey IN (");
    // keys must not be null, since size() is called on it directly.
    final int _inputSize = keys.size();
    // Writes one comma-separated ? per key: keys [3, 7] give IN (?,?) and _argCount 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1.
    int _argIndex = 1;
    for (Long _item : keys) {
      // A null key is bound as NULL, which matches no row inside IN.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPkey = _cursor.getColumnIndexOrThrow("pkey");
      final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      // Result order is not tied to the order of keys, and a key repeated in the list still yields
      // its row only once.
      final List<SubmitPatrolJson> _result = new ArrayList<SubmitPatrolJson>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubmitPatrolJson _item_1;
        _item_1 = new SubmitPatrolJson();
        _item_1.pkey = _cursor.getLong(_cursorIndexOfPkey);
        _item_1.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
        _item_1.json = _cursor.getString(_cursorIndexOfJson);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
