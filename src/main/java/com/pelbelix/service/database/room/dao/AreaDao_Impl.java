/*
 * Implements AreaDao on a RoomDatabase by writing each TownInfo to thirteen columns of the
 * TownInfo table and reading rows back into new TownInfo objects. Writes go through three helpers
 * built once in the constructor: an insert adapter, an update adapter and a shared delete
 * statement. Each write runs inside its own transaction, so a failure part-way leaves the table as
 * it was. Reads acquire a pooled RoomSQLiteQuery, bind any argument and walk a Cursor, then close
 * the cursor and release the query in a finally block. The citys and areas lists pass through
 * CommonConverter on the way in and out, since each is kept as one text column.
 */
package com.pelbelix.service.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.ylyd.database.room.converter.CommonConverter;

import java.util.ArrayList;
import java.util.List;

public final class AreaDao_Impl implements AreaDao {
    /**
     * Database that every adapter and query here runs against; writes begin and end transactions
     * on it so each call commits or rolls back as one unit.
     */
    private final RoomDatabase __db;

    /**
     * Holds the thirteen-column INSERT and binds one TownInfo at a time into it; insert and
     * insertList both use it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTownInfo;

    /**
     * Runs the UPDATE keyed on KeyId; only update uses it.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTownInfo;

    /**
     * Reusable DELETE statement that must be acquired before use and released afterwards so a
     * later call can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only builds the three write helpers; none of them touches the database until a write method
     * calls it.
     */
    public AreaDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTownInfo = new EntityInsertionAdapter<TownInfo>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint clash throw and stop the statement. nullif(?, 0)
                // turns a keyId of 0 into NULL, so a TownInfo whose keyId is still 0 is written
                // with a NULL key rather than the value 0.
                return "INSERT OR ABORT INTO `TownInfo`(`pys`,`type`,`KeyId`,`id`,`areaid`,`areaidStr`,`name`,`pAreaid`,`pName`,`level`,`citys`,`areas`,`namePys`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TownInfo value) {
                // Bind positions follow the column order in the query above: pys is 1, type is 2,
                // KeyId is 3, and so on up to namePys at 13. Adding or moving a column means
                // renumbering every bind here.
                if (value.pys == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.pys);
                }
                // Numeric fields have no null branch and are always bound with bindLong.
                stmt.bindLong(2, value.type);
                // A keyId of 0 bound here becomes NULL through nullif in the query.
                stmt.bindLong(3, value.getKeyId());
                stmt.bindLong(4, value.getId());
                stmt.bindLong(5, value.getAreaid());
                if (value.getAreaidStr() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAreaidStr());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                stmt.bindLong(8, value.getPAreaid());
                if (value.getPName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPName());
                }
                stmt.bindLong(10, value.getLevel());
                final String _tmp;
                // citys is flattened to one string by CommonConverter. A null result from the
                // converter is stored as SQL NULL, and the reads pass this column back through
                // CommonConverter.stringToStrings.
                _tmp = CommonConverter.stringsToString(value.getCitys());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = CommonConverter.stringsToString(value.getAreas());
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_1);
                }
                if (value.getNamePys() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getNamePys());
                }
            }
        };
        // Uses the same thirteen bindings as the insert adapter plus a fourteenth for the WHERE
        // clause, so a column change must be made in both bind methods.
        this.__updateAdapterOfTownInfo = new EntityDeletionOrUpdateAdapter<TownInfo>(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row whose KeyId matches, including KeyId itself
                // with the same value. A TownInfo whose keyId matches no row changes nothing and
                // raises no error.
                return "UPDATE OR ABORT `TownInfo` SET `pys` = ?,`type` = ?,`KeyId` = ?,`id` = ?,`areaid` = ?,`areaidStr` = ?,`name` = ?,`pAreaid` = ?,`pName` = ?,`level` = ?,`citys` = ?,`areas` = ?,`namePys` = ? WHERE `KeyId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TownInfo value) {
                if (value.pys == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.pys);
                }
                stmt.bindLong(2, value.type);
                stmt.bindLong(3, value.getKeyId());
                stmt.bindLong(4, value.getId());
                stmt.bindLong(5, value.getAreaid());
                if (value.getAreaidStr() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAreaidStr());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                stmt.bindLong(8, value.getPAreaid());
                if (value.getPName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPName());
                }
                stmt.bindLong(10, value.getLevel());
                final String _tmp;
                _tmp = CommonConverter.stringsToString(value.getCitys());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = CommonConverter.stringsToString(value.getAreas());
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_1);
                }
                if (value.getNamePys() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getNamePys());
                }
                // Position 14 is the WHERE value, so the row is found by the object's current
                // keyId. Unlike in the insert, a keyId of 0 is bound as 0 here, and it cannot
                // match a row whose KeyId was stored as NULL.
                stmt.bindLong(14, value.getKeyId());
            }
        };
        // SharedSQLiteStatement prepares this SQL once and hands the same statement out through
        // acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM TownInfo";
                return _query;
            }
        };
    }

    @Override
    public void deleteAll() {
        // Acquired before the try so that the finally block can release it whether the delete
        // succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row; the affected row count is not passed back to the caller.
            _stmt.executeUpdateDelete();
            // If executeUpdateDelete throws, this line is skipped and endTransaction rolls the
            // delete back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction so the statement stays held for the whole
            // transaction.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public long[] insert(final TownInfo... townInfo) {
        __db.beginTransaction();
        try {
            // Returns one row ID per TownInfo, in argument order, and an empty varargs call gives
            // an empty array. If any row fails under OR ABORT, the exception skips
            // setTransactionSuccessful and the rows already inserted in this call are rolled back.
            long[] _result = __insertionAdapterOfTownInfo.insertAndReturnIdsArray(townInfo);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long[] insertList(final List<TownInfo> townInfos) {
        __db.beginTransaction();
        try {
            // Works like insert but takes a List; the IDs come back in the list's iteration order,
            // with the same all-or-nothing rollback.
            long[] _result = __insertionAdapterOfTownInfo.insertAndReturnIdsArray(townInfos);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int queryCount() {
        // COUNT(keyId) counts only rows whose key is not NULL. SQLite matches keyId to the KeyId
        // column because column names ignore case.
        final String _sql = "SELECT COUNT(keyId) FROM TownInfo";
        // The 0 is the number of bind arguments. The acquired query must be released, which the
        // finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // A COUNT query yields one row even for an empty table, where getInt reads 0. The else
            // branch only covers a cursor that returns no row at all.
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

    /**
     * Reads the whole table into a new list in the order SQLite returns the rows; an empty table
     * gives an empty list, never null.
     */
    @Override
    public List<TownInfo> questAll() {
        final String _sql = "SELECT * FROM TownInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
            // if a name is missing, so a renamed column fails here rather than filling the wrong
            // field.
            final int _cursorIndexOfPys = _cursor.getColumnIndexOrThrow("pys");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("KeyId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
            final int _cursorIndexOfAreaidStr = _cursor.getColumnIndexOrThrow("areaidStr");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPAreaid = _cursor.getColumnIndexOrThrow("pAreaid");
            final int _cursorIndexOfPName = _cursor.getColumnIndexOrThrow("pName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfCitys = _cursor.getColumnIndexOrThrow("citys");
            final int _cursorIndexOfAreas = _cursor.getColumnIndexOrThrow("areas");
            final int _cursorIndexOfNamePys = _cursor.getColumnIndexOrThrow("namePys");
            // Sized to the row count so the list does not have to grow while it is filled.
            final List<TownInfo> _result = new ArrayList<TownInfo>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while(_cursor.moveToNext()) {
                final TownInfo _item;
                _item = new TownInfo();
                // pys and type are set directly as fields; every other column goes through a
                // setter.
                _item.pys = _cursor.getString(_cursorIndexOfPys);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                final long _tmpKeyId;
                _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
                _item.setKeyId(_tmpKeyId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpAreaid;
                _tmpAreaid = _cursor.getInt(_cursorIndexOfAreaid);
                _item.setAreaid(_tmpAreaid);
                final String _tmpAreaidStr;
                _tmpAreaidStr = _cursor.getString(_cursorIndexOfAreaidStr);
                _item.setAreaidStr(_tmpAreaidStr);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpPAreaid;
                _tmpPAreaid = _cursor.getInt(_cursorIndexOfPAreaid);
                _item.setPAreaid(_tmpPAreaid);
                final String _tmpPName;
                _tmpPName = _cursor.getString(_cursorIndexOfPName);
                _item.setPName(_tmpPName);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final List<String> _tmpCitys;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCitys);
                // CommonConverter.stringToStrings turns the text column back into a List<String>,
                // the reverse of the stringsToString step used when writing.
                _tmpCitys = CommonConverter.stringToStrings(_tmp);
                _item.setCitys(_tmpCitys);
                final List<String> _tmpAreas;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfAreas);
                _tmpAreas = CommonConverter.stringToStrings(_tmp_1);
                _item.setAreas(_tmpAreas);
                final String _tmpNamePys;
                _tmpNamePys = _cursor.getString(_cursorIndexOfNamePys);
                _item.setNamePys(_tmpNamePys);
                // Each row becomes a fresh TownInfo; no object is reused between rows.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even when mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TownInfo selectWhereAreaid(int arg0) {
        // IN with a single placeholder acts as an equality test on areaid.
        final String _sql = "SELECT * FROM TownInfo WHERE areaid IN (?)";
        // One bind argument; _argIndex starts at 1 because SQLite numbers its placeholders from 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, arg0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPys = _cursor.getColumnIndexOrThrow("pys");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("KeyId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
            final int _cursorIndexOfAreaidStr = _cursor.getColumnIndexOrThrow("areaidStr");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPAreaid = _cursor.getColumnIndexOrThrow("pAreaid");
            final int _cursorIndexOfPName = _cursor.getColumnIndexOrThrow("pName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfCitys = _cursor.getColumnIndexOrThrow("citys");
            final int _cursorIndexOfAreas = _cursor.getColumnIndexOrThrow("areas");
            final int _cursorIndexOfNamePys = _cursor.getColumnIndexOrThrow("namePys");
            final TownInfo _result;
            // Only the first matching row is read. If several rows share this areaid the rest are
            // ignored, and without ORDER BY it is up to SQLite which one comes first.
            if(_cursor.moveToFirst()) {
                _result = new TownInfo();
                _result.pys = _cursor.getString(_cursorIndexOfPys);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                final long _tmpKeyId;
                _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
                _result.setKeyId(_tmpKeyId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpAreaid;
                _tmpAreaid = _cursor.getInt(_cursorIndexOfAreaid);
                _result.setAreaid(_tmpAreaid);
                final String _tmpAreaidStr;
                _tmpAreaidStr = _cursor.getString(_cursorIndexOfAreaidStr);
                _result.setAreaidStr(_tmpAreaidStr);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final int _tmpPAreaid;
                _tmpPAreaid = _cursor.getInt(_cursorIndexOfPAreaid);
                _result.setPAreaid(_tmpPAreaid);
                final String _tmpPName;
                _tmpPName = _cursor.getString(_cursorIndexOfPName);
                _result.setPName(_tmpPName);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _result.setLevel(_tmpLevel);
                final List<String> _tmpCitys;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCitys);
                _tmpCitys = CommonConverter.stringToStrings(_tmp);
                _result.setCitys(_tmpCitys);
                final List<String> _tmpAreas;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfAreas);
                _tmpAreas = CommonConverter.stringToStrings(_tmp_1);
                _result.setAreas(_tmpAreas);
                final String _tmpNamePys;
                _tmpNamePys = _cursor.getString(_cursorIndexOfNamePys);
                _result.setNamePys(_tmpNamePys);
            } else {
                // No matching row gives null, so callers must check the result before using it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TownInfo selectWhereAreaidStr(String arg0) {
        final String _sql = "SELECT * FROM TownInfo WHERE areaidStr IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is bound as NULL. Because areaidStr IN (NULL) is never true in SQL, a
        // null lookup returns null rather than a row whose areaidStr is NULL.
        if (arg0 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, arg0);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPys = _cursor.getColumnIndexOrThrow("pys");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("KeyId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
            final int _cursorIndexOfAreaidStr = _cursor.getColumnIndexOrThrow("areaidStr");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPAreaid = _cursor.getColumnIndexOrThrow("pAreaid");
            final int _cursorIndexOfPName = _cursor.getColumnIndexOrThrow("pName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfCitys = _cursor.getColumnIndexOrThrow("citys");
            final int _cursorIndexOfAreas = _cursor.getColumnIndexOrThrow("areas");
            final int _cursorIndexOfNamePys = _cursor.getColumnIndexOrThrow("namePys");
            final TownInfo _result;
            // Maps a single row the same way as selectWhereAreaid; any further matches are
            // ignored.
            if(_cursor.moveToFirst()) {
                _result = new TownInfo();
                _result.pys = _cursor.getString(_cursorIndexOfPys);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                final long _tmpKeyId;
                _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
                _result.setKeyId(_tmpKeyId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpAreaid;
                _tmpAreaid = _cursor.getInt(_cursorIndexOfAreaid);
                _result.setAreaid(_tmpAreaid);
                final String _tmpAreaidStr;
                _tmpAreaidStr = _cursor.getString(_cursorIndexOfAreaidStr);
                _result.setAreaidStr(_tmpAreaidStr);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final int _tmpPAreaid;
                _tmpPAreaid = _cursor.getInt(_cursorIndexOfPAreaid);
                _result.setPAreaid(_tmpPAreaid);
                final String _tmpPName;
                _tmpPName = _cursor.getString(_cursorIndexOfPName);
                _result.setPName(_tmpPName);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _result.setLevel(_tmpLevel);
                final List<String> _tmpCitys;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCitys);
                _tmpCitys = CommonConverter.stringToStrings(_tmp);
                _result.setCitys(_tmpCitys);
                final List<String> _tmpAreas;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfAreas);
                _tmpAreas = CommonConverter.stringToStrings(_tmp_1);
                _result.setAreas(_tmpAreas);
                final String _tmpNamePys;
                _tmpNamePys = _cursor.getString(_cursorIndexOfNamePys);
                _result.setNamePys(_tmpNamePys);
            } else {
                // Also the outcome for a null argument, since NULL never matches.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TownInfo> selectWhereLevel(Integer arg0) {
        final String _sql = "SELECT * FROM TownInfo WHERE level IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null level binds NULL, which matches no row and yields an empty list. Otherwise the
        // Integer is unboxed and bound as a long.
        if (arg0 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, arg0);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPys = _cursor.getColumnIndexOrThrow("pys");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("KeyId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
            final int _cursorIndexOfAreaidStr = _cursor.getColumnIndexOrThrow("areaidStr");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPAreaid = _cursor.getColumnIndexOrThrow("pAreaid");
            final int _cursorIndexOfPName = _cursor.getColumnIndexOrThrow("pName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfCitys = _cursor.getColumnIndexOrThrow("citys");
            final int _cursorIndexOfAreas = _cursor.getColumnIndexOrThrow("areas");
            final int _cursorIndexOfNamePys = _cursor.getColumnIndexOrThrow("namePys");
            // Several rows can share a level, so unlike the areaid lookups this collects all of
            // them.
            final List<TownInfo> _result = new ArrayList<TownInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TownInfo _item;
                _item = new TownInfo();
                _item.pys = _cursor.getString(_cursorIndexOfPys);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                final long _tmpKeyId;
                _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
                _item.setKeyId(_tmpKeyId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpAreaid;
                _tmpAreaid = _cursor.getInt(_cursorIndexOfAreaid);
                _item.setAreaid(_tmpAreaid);
                final String _tmpAreaidStr;
                _tmpAreaidStr = _cursor.getString(_cursorIndexOfAreaidStr);
                _item.setAreaidStr(_tmpAreaidStr);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpPAreaid;
                _tmpPAreaid = _cursor.getInt(_cursorIndexOfPAreaid);
                _item.setPAreaid(_tmpPAreaid);
                final String _tmpPName;
                _tmpPName = _cursor.getString(_cursorIndexOfPName);
                _item.setPName(_tmpPName);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final List<String> _tmpCitys;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCitys);
                _tmpCitys = CommonConverter.stringToStrings(_tmp);
                _item.setCitys(_tmpCitys);
                final List<String> _tmpAreas;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfAreas);
                _tmpAreas = CommonConverter.stringToStrings(_tmp_1);
                _item.setAreas(_tmpAreas);
                final String _tmpNamePys;
                _tmpNamePys = _cursor.getString(_cursorIndexOfNamePys);
                _item.setNamePys(_tmpNamePys);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TownInfo> selectWherePAreaid(int arg0) {
        final String _sql = "SELECT * FROM TownInfo WHERE pAreaid IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // pAreaid is a primitive int, so no null branch is needed. Every row with this pAreaid is
        // returned, and an empty list comes back when none match.
        _statement.bindLong(_argIndex, arg0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPys = _cursor.getColumnIndexOrThrow("pys");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("KeyId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAreaid = _cursor.getColumnIndexOrThrow("areaid");
            final int _cursorIndexOfAreaidStr = _cursor.getColumnIndexOrThrow("areaidStr");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPAreaid = _cursor.getColumnIndexOrThrow("pAreaid");
            final int _cursorIndexOfPName = _cursor.getColumnIndexOrThrow("pName");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfCitys = _cursor.getColumnIndexOrThrow("citys");
            final int _cursorIndexOfAreas = _cursor.getColumnIndexOrThrow("areas");
            final int _cursorIndexOfNamePys = _cursor.getColumnIndexOrThrow("namePys");
            final List<TownInfo> _result = new ArrayList<TownInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TownInfo _item;
                _item = new TownInfo();
                _item.pys = _cursor.getString(_cursorIndexOfPys);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                final long _tmpKeyId;
                _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
                _item.setKeyId(_tmpKeyId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpAreaid;
                _tmpAreaid = _cursor.getInt(_cursorIndexOfAreaid);
                _item.setAreaid(_tmpAreaid);
                final String _tmpAreaidStr;
                _tmpAreaidStr = _cursor.getString(_cursorIndexOfAreaidStr);
                _item.setAreaidStr(_tmpAreaidStr);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpPAreaid;
                _tmpPAreaid = _cursor.getInt(_cursorIndexOfPAreaid);
                _item.setPAreaid(_tmpPAreaid);
                final String _tmpPName;
                _tmpPName = _cursor.getString(_cursorIndexOfPName);
                _item.setPName(_tmpPName);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final List<String> _tmpCitys;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCitys);
                _tmpCitys = CommonConverter.stringToStrings(_tmp);
                _item.setCitys(_tmpCitys);
                final List<String> _tmpAreas;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfAreas);
                _tmpAreas = CommonConverter.stringToStrings(_tmp_1);
                _item.setAreas(_tmpAreas);
                final String _tmpNamePys;
                _tmpNamePys = _cursor.getString(_cursorIndexOfNamePys);
                _item.setNamePys(_tmpNamePys);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(final TownInfo townInfo) {
        __db.beginTransaction();
        try {
            // handle binds the object and runs the UPDATE. The changed-row count it yields is
            // discarded, so a call that matched no row looks the same to the caller as one that
            // matched.
            __updateAdapterOfTownInfo.handle(townInfo);
            // Reached only if handle did not throw; otherwise endTransaction rolls the update
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
