/*
 * Defines the on-disk SQLite schema behind AppDatabase: nine tables for patrol submissions, road
 * lines, roads, road and line statuses, map traces, locate records and town info. It plugs that
 * schema into Room's open lifecycle through a RoomOpenHelper delegate. On a fresh file the
 * delegate creates every table and stamps an identity hash. After migrations it re-reads each
 * table and rejects any mismatch. On every open it records the connection and starts change
 * tracking. createInvalidationTracker and clearAllTables repeat the same nine table names, so the
 * lists in createAllTables, dropAllTables, validateMigration, the tracker and clearAllTables must
 * stay in step. The DAO accessors each build one implementation per database instance, created
 * lazily and shared across threads.
 */
package com.pelbelix.ylyd.database.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelbelix.service.database.room.dao.AreaDao;
import com.pelbelix.service.database.room.dao.AreaDao_Impl;
import com.pelbelix.service.database.room.dao.patrol.PatrolDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolDao_Impl;
import com.pelbelix.service.database.room.dao.patrol.PatrolLineLocateDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolLineLocateDao_Impl;
import com.pelbelix.service.database.room.dao.patrol.PatrolLineStatusDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolLineStatusDao_Impl;
import com.pelbelix.service.database.room.dao.patrol.PatrolMapDataDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolMapDataDao_Impl;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadDao_Impl;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadLineDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadLineDao_Impl;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadLocateDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadLocateDao_Impl;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadStatusDao;
import com.pelbelix.service.database.room.dao.patrol.PatrolRoadStatusDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete AppDatabase whose state is the nine lazily created DAO fields plus whatever
 * RoomDatabase holds, such as mDatabase and mCallbacks, which the delegate methods below read and
 * write.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Set at most once, by patrolDao() under the instance lock; volatile so a thread that reads it
   * without the lock sees a fully constructed PatrolDao_Impl rather than a partly published one.
   */
  private volatile PatrolDao _patrolDao;

  /**
   * Cached PatrolRoadLineDao, filled on first call of patrolRoadLineDao(); volatile for the same
   * lock-free first read as the other DAO fields.
   */
  private volatile PatrolRoadLineDao _patrolRoadLineDao;

  /**
   * Cached AreaDao, created once by areaDao(); null until then, which is the signal the accessor
   * tests before locking.
   */
  private volatile AreaDao _areaDao;

  /**
   * Cached PatrolRoadDao; written only inside patrolRoadDao()'s synchronized block and read
   * outside it, hence volatile.
   */
  private volatile PatrolRoadDao _patrolRoadDao;

  /**
   * Cached PatrolRoadStatusDao, lazily set by patrolRoadStatusDao() and never reset afterwards by
   * the code shown.
   */
  private volatile PatrolRoadStatusDao _patrolRoadStatusDao;

  /**
   * Cached PatrolLineStatusDao, lazily set by patrolLineStatusDao(); shares the database instance
   * passed to its constructor.
   */
  private volatile PatrolLineStatusDao _patrolLineStatusDao;

  /**
   * Cached PatrolMapDataDao, lazily set by patrolMapDataDao() with the same double-checked
   * pattern.
   */
  private volatile PatrolMapDataDao _patrolMapDataDao;

  /**
   * Cached PatrolLineLocateDao, lazily set by patrolLineLocateDao().
   */
  private volatile PatrolLineLocateDao _patrolLineLocateDao;

  /**
   * Cached PatrolRoadLocateDao, lazily set by patrolRoadLocateDao().
   */
  private volatile PatrolRoadLocateDao _patrolRoadLocateDao;

  /**
   * Builds the SupportSQLiteOpenHelper that RoomDatabase uses for every connection. The returned
   * helper does not open the file yet; the schema callbacks below run only when a readable or
   * writable database is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 85 is the schema version: the open helper compares it with the file's stored
    // user_version to choose between create, upgrade and downgrade. The two hash strings passed
    // after this delegate are what RoomOpenHelper compares against the value kept in
    // room_master_table. A mismatch at the same version makes the open fail. Any change to a table
    // definition below therefore needs a version bump and a matching migration or destructive
    // fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(85) {
      // Runs only when the file has no schema yet, before onCreate. Every statement uses IF NOT
      // EXISTS, so running it against a file that already has some of these tables leaves those
      // tables untouched instead of failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Three columns: an autoincrement key, a NOT NULL saveTime integer and a nullable json
        // text blob, so a row can be inserted with json left null but never without saveTime.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubmitPatrolJson` (`pkey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saveTime` INTEGER NOT NULL, `json` TEXT)");
        // 36 columns; pkey is the row key and id is a separate NOT NULL integer. That lets several
        // rows carry the same id, because nothing here makes id unique. Columns declared bare
        // INTEGER, such as derived, lastTime and the three count columns, accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatrolRoadLine` (`pkey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `areaid` INTEGER NOT NULL, `areaName` TEXT, `startPile` TEXT, `endPile` TEXT, `code` TEXT, `name` TEXT, `rdPathCode` TEXT, `rdPathName` TEXT, `rdPathDeptCode` TEXT, `rdPathDeptName` TEXT, `qrcodeId` TEXT, `adminGrade` TEXT, `startPosition` TEXT, `endPosition` TEXT, `techGrade` TEXT, `distance` INTEGER NOT NULL, `masterName` TEXT, `masterMobile` TEXT, `masterDuty` TEXT, `supportMobile` TEXT, `patrolName` TEXT, `patrolMobile` TEXT, `townMobile` TEXT, `derived` INTEGER, `fromCode` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `childSection` TEXT, `lastTime` INTEGER, `roadType` TEXT, `roadTypeName` TEXT, `hadCount` INTEGER, `needCount` INTEGER, `hadInspect` INTEGER)");
        // 116 columns with the autoincrement pkey as the only key. checkbox comes first in the
        // column order, before pkey. NOT NULL is set on the primitive-like fields (checkbox, id,
        // areaid, distance, times, unfinished, adminUserId, rdMaintId, isProsAndCons,
        // nearestPosition, collected, createTime, updateTime). Every other column may be null, so
        // an insert must supply those thirteen.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatrolRoad` (`checkbox` INTEGER NOT NULL, `pkey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `sectionId` INTEGER, `code` TEXT, `areaid` INTEGER NOT NULL, `areaName` TEXT, `rdPathCode` TEXT, `startPosition` TEXT, `endPosition` TEXT, `mapAxis` TEXT, `majorPosition` TEXT, `distance` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `rdPathName` TEXT, `times` INTEGER NOT NULL, `unfinished` INTEGER NOT NULL, `startPile` TEXT, `endPile` TEXT, `startAxis` TEXT, `endAxis` TEXT, `townCode` TEXT, `townName` TEXT, `techGrade` TEXT, `laneType` TEXT, `surfaceType` TEXT, `bedWidth` TEXT, `surfaceWidth` TEXT, `thickness` TEXT, `speed` INTEGER, `management` TEXT, `maintenance` TEXT, `displayName` TEXT, `adminUserId` INTEGER NOT NULL, `rdMaintId` INTEGER NOT NULL, `rdMaintName` TEXT, `mobile` TEXT, `newlyBuilt` TEXT, `rebuild` TEXT, `isTraffic` TEXT, `isCgSec` TEXT, `feeNature` TEXT, `adminGrade` TEXT, `villUserName` TEXT, `townUserName` TEXT, `broChainType` TEXT, `isStartDemar` TEXT, `startDemarType` TEXT, `isEndDemar` TEXT, `endDemarType` TEXT, `isThroughCity` TEXT, `isBroSec` TEXT, `isHighSpeed` TEXT, `landform` TEXT, `pass` TEXT, `dhtv` TEXT, `maintTypeTime` TEXT, `maintTypeMoney` TEXT, `maintDistance` TEXT, `canGreenDistance` TEXT, `greeningDistance` TEXT, `gbmDistance` TEXT, `civiDistance` TEXT, `culCount` TEXT, `culDistance` TEXT, `repeatSecDept` TEXT, `repeatPathCode` TEXT, `repeatStartPile` TEXT, `repeatEndPile` TEXT, `begunDate` TEXT, `completDate` TEXT, `acceptDate` TEXT, `trafficDate` TEXT, `recentRepairs` TEXT, `changeCause` TEXT, `samplingCode` TEXT, `proUcode` TEXT, `proPname` TEXT, `proPcode` TEXT, `oldPathCode` TEXT, `oldPathName` TEXT, `oldStartPile` TEXT, `oldEndPile` TEXT, `isPartPro` TEXT, `ipeae` TEXT, `isReport` TEXT, `isAroundRd` TEXT, `isAvoidTown` TEXT, `isBuildPla` TEXT, `isSpecMaint` TEXT, `aadt` TEXT, `uncorPcode` TEXT, `uncorSpile` TEXT, `uncorEpile` TEXT, `reportRemark` TEXT, `auditState` TEXT, `reserveDistance` TEXT, `isNomaint` INTEGER, `pavementType` TEXT, `rdStationName` TEXT, `rdStationPile` TEXT, `isRoadwork` INTEGER, `maintainUnit` TEXT, `isProsAndCons` INTEGER NOT NULL, `nearestPosition` INTEGER NOT NULL, `patrolState` TEXT, `collected` INTEGER NOT NULL, `type` INTEGER, `gradeType` INTEGER, `gradeTypeName` TEXT, `timeType` INTEGER, `timeTypeName` TEXT, `standard` INTEGER, `startTime` INTEGER, `endTime` INTEGER)");
        // Key column is KeyId, not pkey. The status integer is NOT NULL while code and name are
        // nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatrolRoadStatus` (`KeyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `name` TEXT, `status` INTEGER NOT NULL)");
        // Column for column the same shape as PatrolRoadStatus, so validateMigration checks both
        // against identical four-column descriptions under different table names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatrolLineStatus` (`KeyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `name` TEXT, `status` INTEGER NOT NULL)");
        // 37 columns whose key is the lowercase keyId. distance and accuracy are REAL NOT NULL,
        // the only floating-point columns in the schema. Many list- and map-like fields
        // (TraceLocationList, eventIdsMap, roadLines and similar) are single TEXT columns, so
        // whatever structure they hold is stored as one string per row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatrolMapData` (`keyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rdSectionId` INTEGER NOT NULL, `code` TEXT, `mapAxis` TEXT, `distance` REAL NOT NULL, `remark` TEXT, `duration` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `stopDuration` INTEGER NOT NULL, `reportEventIdList` TEXT, `eventKeyList` TEXT, `hitStartPosition` INTEGER NOT NULL, `hitEndPosition` INTEGER NOT NULL, `isProsAndCons` INTEGER NOT NULL, `startPosition` TEXT, `endPosition` TEXT, `rdPathCode` TEXT, `rdPathName` TEXT, `inspectMode` INTEGER NOT NULL, `systemLatLngS` TEXT, `latLngHitPercent` TEXT, `latLngHitTime` TEXT, `latLngHitTimeS` TEXT, `latLngHitTotalPosition` TEXT, `latLngHitTotalTimeS` TEXT, `latLngHitTotalDistance` TEXT, `TraceLocationList` TEXT, `defaultLocationList` TEXT, `eventIdsMap` TEXT, `eventLocateKeysMap` TEXT, `roadLines` TEXT, `nowHitLatLngCursor` INTEGER NOT NULL, `accuracy` REAL NOT NULL, `patrolLineMapDataCode` TEXT, `menuId` INTEGER NOT NULL, `ncglId102` INTEGER)");
        // Minimal record: autoincrement id, a nullable code and a nullable json text. Nothing
        // stops two rows having the same code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatrolLineLocateBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `json` TEXT)");
        // Like PatrolLineLocateBean with one extra nullable rdPathCode column, giving four columns
        // in all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatrolRoadLocateBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `rdPathCode` TEXT, `json` TEXT)");
        // Thirteen columns, key KeyId placed third in the column list. id, areaid, pAreaid, level
        // and type are NOT NULL integers; the rest are nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TownInfo` (`pys` TEXT, `type` INTEGER NOT NULL, `KeyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `areaid` INTEGER NOT NULL, `areaidStr` TEXT, `name` TEXT, `pAreaid` INTEGER NOT NULL, `pName` TEXT, `level` INTEGER NOT NULL, `citys` TEXT, `areas` TEXT, `namePys` TEXT)");
        // Bookkeeping table Room reads on every open to compare the stored identity hash with the
        // one passed to RoomOpenHelper. It is absent from dropAllTables, clearAllTables and the
        // invalidation tracker on purpose of keeping it out of user data operations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed key 42 keeps exactly one row, so repeating this
        // statement overwrites the stored hash instead of adding a second row that the open-time
        // check could read instead.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"af08f1f7012c3e2e0b7c30a612c2a84b\")");
      }

      // Called by Room when it falls back to a destructive rebuild, followed by createAllTables.
      // Dropping uses IF EXISTS so a partly built file does not stop the reset. room_master_table
      // is left in place because createAllTables' INSERT OR REPLACE rewrites its one row anyway.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order has no effect here because no table declares foreign keys, as the empty
        // foreign-key sets in validateMigration confirm.
        _db.execSQL("DROP TABLE IF EXISTS `SubmitPatrolJson`");
        _db.execSQL("DROP TABLE IF EXISTS `PatrolRoadLine`");
        _db.execSQL("DROP TABLE IF EXISTS `PatrolRoad`");
        _db.execSQL("DROP TABLE IF EXISTS `PatrolRoadStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `PatrolLineStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `PatrolMapData`");
        _db.execSQL("DROP TABLE IF EXISTS `PatrolLineLocateBean`");
        _db.execSQL("DROP TABLE IF EXISTS `PatrolRoadLocateBean`");
        _db.execSQL("DROP TABLE IF EXISTS `TownInfo`");
      }

      // Runs after createAllTables on a new file and forwards to each RoomDatabase.Callback
      // registered on the builder, in registration order. This lets callers seed data once per
      // file rather than on every open.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered no callbacks, so the loop is skipped
        // instead of throwing.
        if (mCallbacks != null) {
          // The size is read once before looping; a callback that added another callback during
          // this loop would not have it invoked here.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after Room's identity check, and must finish before any DAO
      // query uses the connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection on RoomDatabase first, so callbacks invoked below, and
        // anything they call, already see an open database.
        mDatabase = _db;
        // Sets up the table-change tracking for the names listed in createInvalidationTracker on
        // this connection. Without it, observers of these tables would not be told about later
        // writes.
        internalInitInvalidationTracker(_db);
        // Same null-tolerant callback loop as onCreate, but invoked on each open rather than once
        // per file.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have run and before the new identity hash is stored. For each of
      // the nine tables it builds the expected TableInfo by hand, reads the actual one from the
      // file and throws on the first table that differs, so later tables are not checked once one
      // fails. Expected descriptions here must mirror the CREATE statements in createAllTables
      // exactly.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map is sized to the table's column count, 3. Each Column is (name, declared type,
        // NOT NULL flag, position in the primary key, 0 meaning not part of it).
        final HashMap<String, TableInfo.Column> _columnsSubmitPatrolJson = new HashMap<String, TableInfo.Column>(3);
        // pkey: INTEGER, NOT NULL, first and only primary-key column, matching "INTEGER PRIMARY
        // KEY AUTOINCREMENT NOT NULL".
        _columnsSubmitPatrolJson.put("pkey", new TableInfo.Column("pkey", "INTEGER", true, 1));
        _columnsSubmitPatrolJson.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0));
        // json is nullable (false) because its CREATE clause has no NOT NULL; flipping either side
        // alone would make the comparison fail.
        _columnsSubmitPatrolJson.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        // Both sets are empty: the table has no foreign keys and no indices, so a migration that
        // adds an index to this table would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubmitPatrolJson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubmitPatrolJson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubmitPatrolJson = new TableInfo("SubmitPatrolJson", _columnsSubmitPatrolJson, _foreignKeysSubmitPatrolJson, _indicesSubmitPatrolJson);
        // Reads the table's real shape from the migrated file. A table the migration forgot to
        // create reads back with no columns and so fails the comparison below.
        final TableInfo _existingSubmitPatrolJson = TableInfo.read(_db, "SubmitPatrolJson");
        // TableInfo equality covers the table name, every column's name, type, NOT NULL flag and
        // primary-key position, plus the foreign keys and indices. A column order difference alone
        // does not matter because columns are compared by name through the map.
        if (! _infoSubmitPatrolJson.equals(_existingSubmitPatrolJson)) {
          // Throwing here aborts the open, so a bad migration surfaces at startup rather than as
          // wrong data later. The message prints both descriptions so the differing column can be
          // found by comparing them.
          throw new IllegalStateException("Migration didn't properly handle SubmitPatrolJson(com.pelbelix.service.model.patrol.SubmitPatrolJson).\n"
                  + " Expected:\n" + _infoSubmitPatrolJson + "\n"
                  + " Found:\n" + _existingSubmitPatrolJson);
        }
        // 36 columns, the same count as the PatrolRoadLine CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPatrolRoadLine = new HashMap<String, TableInfo.Column>(36);
        _columnsPatrolRoadLine.put("pkey", new TableInfo.Column("pkey", "INTEGER", true, 1));
        _columnsPatrolRoadLine.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsPatrolRoadLine.put("areaid", new TableInfo.Column("areaid", "INTEGER", true, 0));
        _columnsPatrolRoadLine.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("startPile", new TableInfo.Column("startPile", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("endPile", new TableInfo.Column("endPile", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("rdPathCode", new TableInfo.Column("rdPathCode", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("rdPathName", new TableInfo.Column("rdPathName", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("rdPathDeptCode", new TableInfo.Column("rdPathDeptCode", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("rdPathDeptName", new TableInfo.Column("rdPathDeptName", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("qrcodeId", new TableInfo.Column("qrcodeId", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("adminGrade", new TableInfo.Column("adminGrade", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("startPosition", new TableInfo.Column("startPosition", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("endPosition", new TableInfo.Column("endPosition", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("techGrade", new TableInfo.Column("techGrade", "TEXT", false, 0));
        // distance is NOT NULL (true) here and in the CREATE clause; a migration that added it
        // with a nullable ALTER TABLE would be rejected.
        _columnsPatrolRoadLine.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsPatrolRoadLine.put("masterName", new TableInfo.Column("masterName", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("masterMobile", new TableInfo.Column("masterMobile", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("masterDuty", new TableInfo.Column("masterDuty", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("supportMobile", new TableInfo.Column("supportMobile", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("patrolName", new TableInfo.Column("patrolName", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("patrolMobile", new TableInfo.Column("patrolMobile", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("townMobile", new TableInfo.Column("townMobile", "TEXT", false, 0));
        // derived is nullable INTEGER. For example, a migration adding "derived INTEGER NOT NULL
        // DEFAULT 0" would read back with notNull true and fail against this false.
        _columnsPatrolRoadLine.put("derived", new TableInfo.Column("derived", "INTEGER", false, 0));
        _columnsPatrolRoadLine.put("fromCode", new TableInfo.Column("fromCode", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsPatrolRoadLine.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsPatrolRoadLine.put("childSection", new TableInfo.Column("childSection", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("lastTime", new TableInfo.Column("lastTime", "INTEGER", false, 0));
        _columnsPatrolRoadLine.put("roadType", new TableInfo.Column("roadType", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("roadTypeName", new TableInfo.Column("roadTypeName", "TEXT", false, 0));
        _columnsPatrolRoadLine.put("hadCount", new TableInfo.Column("hadCount", "INTEGER", false, 0));
        _columnsPatrolRoadLine.put("needCount", new TableInfo.Column("needCount", "INTEGER", false, 0));
        _columnsPatrolRoadLine.put("hadInspect", new TableInfo.Column("hadInspect", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatrolRoadLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatrolRoadLine = new HashSet<TableInfo.Index>(0);
        // Same no-foreign-key, no-index description as every other table in this method.
        final TableInfo _infoPatrolRoadLine = new TableInfo("PatrolRoadLine", _columnsPatrolRoadLine, _foreignKeysPatrolRoadLine, _indicesPatrolRoadLine);
        final TableInfo _existingPatrolRoadLine = TableInfo.read(_db, "PatrolRoadLine");
        if (! _infoPatrolRoadLine.equals(_existingPatrolRoadLine)) {
          throw new IllegalStateException("Migration didn't properly handle PatrolRoadLine(com.pelbelix.service.model.patrol.PatrolRoadLine).\n"
                  + " Expected:\n" + _infoPatrolRoadLine + "\n"
                  + " Found:\n" + _existingPatrolRoadLine);
        }
        // 116 entries, matching the PatrolRoad CREATE statement column for column.
        final HashMap<String, TableInfo.Column> _columnsPatrolRoad = new HashMap<String, TableInfo.Column>(116);
        // checkbox is listed first and pkey second, mirroring the CREATE order; only the
        // primary-key position value (1 on pkey) marks the key.
        _columnsPatrolRoad.put("checkbox", new TableInfo.Column("checkbox", "INTEGER", true, 0));
        _columnsPatrolRoad.put("pkey", new TableInfo.Column("pkey", "INTEGER", true, 1));
        _columnsPatrolRoad.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsPatrolRoad.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", false, 0));
        _columnsPatrolRoad.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsPatrolRoad.put("areaid", new TableInfo.Column("areaid", "INTEGER", true, 0));
        _columnsPatrolRoad.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0));
        _columnsPatrolRoad.put("rdPathCode", new TableInfo.Column("rdPathCode", "TEXT", false, 0));
        _columnsPatrolRoad.put("startPosition", new TableInfo.Column("startPosition", "TEXT", false, 0));
        _columnsPatrolRoad.put("endPosition", new TableInfo.Column("endPosition", "TEXT", false, 0));
        _columnsPatrolRoad.put("mapAxis", new TableInfo.Column("mapAxis", "TEXT", false, 0));
        _columnsPatrolRoad.put("majorPosition", new TableInfo.Column("majorPosition", "TEXT", false, 0));
        // Here distance is INTEGER, while in PatrolMapData the same name is REAL. Copying a column
        // description between the two tables would break validation.
        _columnsPatrolRoad.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsPatrolRoad.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsPatrolRoad.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsPatrolRoad.put("rdPathName", new TableInfo.Column("rdPathName", "TEXT", false, 0));
        _columnsPatrolRoad.put("times", new TableInfo.Column("times", "INTEGER", true, 0));
        _columnsPatrolRoad.put("unfinished", new TableInfo.Column("unfinished", "INTEGER", true, 0));
        _columnsPatrolRoad.put("startPile", new TableInfo.Column("startPile", "TEXT", false, 0));
        _columnsPatrolRoad.put("endPile", new TableInfo.Column("endPile", "TEXT", false, 0));
        _columnsPatrolRoad.put("startAxis", new TableInfo.Column("startAxis", "TEXT", false, 0));
        _columnsPatrolRoad.put("endAxis", new TableInfo.Column("endAxis", "TEXT", false, 0));
        _columnsPatrolRoad.put("townCode", new TableInfo.Column("townCode", "TEXT", false, 0));
        _columnsPatrolRoad.put("townName", new TableInfo.Column("townName", "TEXT", false, 0));
        _columnsPatrolRoad.put("techGrade", new TableInfo.Column("techGrade", "TEXT", false, 0));
        _columnsPatrolRoad.put("laneType", new TableInfo.Column("laneType", "TEXT", false, 0));
        _columnsPatrolRoad.put("surfaceType", new TableInfo.Column("surfaceType", "TEXT", false, 0));
        _columnsPatrolRoad.put("bedWidth", new TableInfo.Column("bedWidth", "TEXT", false, 0));
        _columnsPatrolRoad.put("surfaceWidth", new TableInfo.Column("surfaceWidth", "TEXT", false, 0));
        _columnsPatrolRoad.put("thickness", new TableInfo.Column("thickness", "TEXT", false, 0));
        _columnsPatrolRoad.put("speed", new TableInfo.Column("speed", "INTEGER", false, 0));
        _columnsPatrolRoad.put("management", new TableInfo.Column("management", "TEXT", false, 0));
        _columnsPatrolRoad.put("maintenance", new TableInfo.Column("maintenance", "TEXT", false, 0));
        _columnsPatrolRoad.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsPatrolRoad.put("adminUserId", new TableInfo.Column("adminUserId", "INTEGER", true, 0));
        _columnsPatrolRoad.put("rdMaintId", new TableInfo.Column("rdMaintId", "INTEGER", true, 0));
        _columnsPatrolRoad.put("rdMaintName", new TableInfo.Column("rdMaintName", "TEXT", false, 0));
        _columnsPatrolRoad.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsPatrolRoad.put("newlyBuilt", new TableInfo.Column("newlyBuilt", "TEXT", false, 0));
        _columnsPatrolRoad.put("rebuild", new TableInfo.Column("rebuild", "TEXT", false, 0));
        _columnsPatrolRoad.put("isTraffic", new TableInfo.Column("isTraffic", "TEXT", false, 0));
        _columnsPatrolRoad.put("isCgSec", new TableInfo.Column("isCgSec", "TEXT", false, 0));
        _columnsPatrolRoad.put("feeNature", new TableInfo.Column("feeNature", "TEXT", false, 0));
        _columnsPatrolRoad.put("adminGrade", new TableInfo.Column("adminGrade", "TEXT", false, 0));
        _columnsPatrolRoad.put("villUserName", new TableInfo.Column("villUserName", "TEXT", false, 0));
        _columnsPatrolRoad.put("townUserName", new TableInfo.Column("townUserName", "TEXT", false, 0));
        _columnsPatrolRoad.put("broChainType", new TableInfo.Column("broChainType", "TEXT", false, 0));
        _columnsPatrolRoad.put("isStartDemar", new TableInfo.Column("isStartDemar", "TEXT", false, 0));
        _columnsPatrolRoad.put("startDemarType", new TableInfo.Column("startDemarType", "TEXT", false, 0));
        _columnsPatrolRoad.put("isEndDemar", new TableInfo.Column("isEndDemar", "TEXT", false, 0));
        _columnsPatrolRoad.put("endDemarType", new TableInfo.Column("endDemarType", "TEXT", false, 0));
        _columnsPatrolRoad.put("isThroughCity", new TableInfo.Column("isThroughCity", "TEXT", false, 0));
        _columnsPatrolRoad.put("isBroSec", new TableInfo.Column("isBroSec", "TEXT", false, 0));
        _columnsPatrolRoad.put("isHighSpeed", new TableInfo.Column("isHighSpeed", "TEXT", false, 0));
        _columnsPatrolRoad.put("landform", new TableInfo.Column("landform", "TEXT", false, 0));
        _columnsPatrolRoad.put("pass", new TableInfo.Column("pass", "TEXT", false, 0));
        _columnsPatrolRoad.put("dhtv", new TableInfo.Column("dhtv", "TEXT", false, 0));
        _columnsPatrolRoad.put("maintTypeTime", new TableInfo.Column("maintTypeTime", "TEXT", false, 0));
        _columnsPatrolRoad.put("maintTypeMoney", new TableInfo.Column("maintTypeMoney", "TEXT", false, 0));
        _columnsPatrolRoad.put("maintDistance", new TableInfo.Column("maintDistance", "TEXT", false, 0));
        _columnsPatrolRoad.put("canGreenDistance", new TableInfo.Column("canGreenDistance", "TEXT", false, 0));
        _columnsPatrolRoad.put("greeningDistance", new TableInfo.Column("greeningDistance", "TEXT", false, 0));
        _columnsPatrolRoad.put("gbmDistance", new TableInfo.Column("gbmDistance", "TEXT", false, 0));
        _columnsPatrolRoad.put("civiDistance", new TableInfo.Column("civiDistance", "TEXT", false, 0));
        _columnsPatrolRoad.put("culCount", new TableInfo.Column("culCount", "TEXT", false, 0));
        _columnsPatrolRoad.put("culDistance", new TableInfo.Column("culDistance", "TEXT", false, 0));
        _columnsPatrolRoad.put("repeatSecDept", new TableInfo.Column("repeatSecDept", "TEXT", false, 0));
        _columnsPatrolRoad.put("repeatPathCode", new TableInfo.Column("repeatPathCode", "TEXT", false, 0));
        _columnsPatrolRoad.put("repeatStartPile", new TableInfo.Column("repeatStartPile", "TEXT", false, 0));
        _columnsPatrolRoad.put("repeatEndPile", new TableInfo.Column("repeatEndPile", "TEXT", false, 0));
        _columnsPatrolRoad.put("begunDate", new TableInfo.Column("begunDate", "TEXT", false, 0));
        _columnsPatrolRoad.put("completDate", new TableInfo.Column("completDate", "TEXT", false, 0));
        _columnsPatrolRoad.put("acceptDate", new TableInfo.Column("acceptDate", "TEXT", false, 0));
        _columnsPatrolRoad.put("trafficDate", new TableInfo.Column("trafficDate", "TEXT", false, 0));
        _columnsPatrolRoad.put("recentRepairs", new TableInfo.Column("recentRepairs", "TEXT", false, 0));
        _columnsPatrolRoad.put("changeCause", new TableInfo.Column("changeCause", "TEXT", false, 0));
        _columnsPatrolRoad.put("samplingCode", new TableInfo.Column("samplingCode", "TEXT", false, 0));
        _columnsPatrolRoad.put("proUcode", new TableInfo.Column("proUcode", "TEXT", false, 0));
        _columnsPatrolRoad.put("proPname", new TableInfo.Column("proPname", "TEXT", false, 0));
        _columnsPatrolRoad.put("proPcode", new TableInfo.Column("proPcode", "TEXT", false, 0));
        _columnsPatrolRoad.put("oldPathCode", new TableInfo.Column("oldPathCode", "TEXT", false, 0));
        _columnsPatrolRoad.put("oldPathName", new TableInfo.Column("oldPathName", "TEXT", false, 0));
        _columnsPatrolRoad.put("oldStartPile", new TableInfo.Column("oldStartPile", "TEXT", false, 0));
        _columnsPatrolRoad.put("oldEndPile", new TableInfo.Column("oldEndPile", "TEXT", false, 0));
        _columnsPatrolRoad.put("isPartPro", new TableInfo.Column("isPartPro", "TEXT", false, 0));
        _columnsPatrolRoad.put("ipeae", new TableInfo.Column("ipeae", "TEXT", false, 0));
        _columnsPatrolRoad.put("isReport", new TableInfo.Column("isReport", "TEXT", false, 0));
        _columnsPatrolRoad.put("isAroundRd", new TableInfo.Column("isAroundRd", "TEXT", false, 0));
        _columnsPatrolRoad.put("isAvoidTown", new TableInfo.Column("isAvoidTown", "TEXT", false, 0));
        _columnsPatrolRoad.put("isBuildPla", new TableInfo.Column("isBuildPla", "TEXT", false, 0));
        _columnsPatrolRoad.put("isSpecMaint", new TableInfo.Column("isSpecMaint", "TEXT", false, 0));
        _columnsPatrolRoad.put("aadt", new TableInfo.Column("aadt", "TEXT", false, 0));
        _columnsPatrolRoad.put("uncorPcode", new TableInfo.Column("uncorPcode", "TEXT", false, 0));
        _columnsPatrolRoad.put("uncorSpile", new TableInfo.Column("uncorSpile", "TEXT", false, 0));
        _columnsPatrolRoad.put("uncorEpile", new TableInfo.Column("uncorEpile", "TEXT", false, 0));
        _columnsPatrolRoad.put("reportRemark", new TableInfo.Column("reportRemark", "TEXT", false, 0));
        _columnsPatrolRoad.put("auditState", new TableInfo.Column("auditState", "TEXT", false, 0));
        _columnsPatrolRoad.put("reserveDistance", new TableInfo.Column("reserveDistance", "TEXT", false, 0));
        _columnsPatrolRoad.put("isNomaint", new TableInfo.Column("isNomaint", "INTEGER", false, 0));
        _columnsPatrolRoad.put("pavementType", new TableInfo.Column("pavementType", "TEXT", false, 0));
        _columnsPatrolRoad.put("rdStationName", new TableInfo.Column("rdStationName", "TEXT", false, 0));
        _columnsPatrolRoad.put("rdStationPile", new TableInfo.Column("rdStationPile", "TEXT", false, 0));
        _columnsPatrolRoad.put("isRoadwork", new TableInfo.Column("isRoadwork", "INTEGER", false, 0));
        _columnsPatrolRoad.put("maintainUnit", new TableInfo.Column("maintainUnit", "TEXT", false, 0));
        // isProsAndCons, nearestPosition and collected are NOT NULL integers; they sit among
        // nullable columns, so each flag must be matched individually when migrating.
        _columnsPatrolRoad.put("isProsAndCons", new TableInfo.Column("isProsAndCons", "INTEGER", true, 0));
        _columnsPatrolRoad.put("nearestPosition", new TableInfo.Column("nearestPosition", "INTEGER", true, 0));
        _columnsPatrolRoad.put("patrolState", new TableInfo.Column("patrolState", "TEXT", false, 0));
        _columnsPatrolRoad.put("collected", new TableInfo.Column("collected", "INTEGER", true, 0));
        _columnsPatrolRoad.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsPatrolRoad.put("gradeType", new TableInfo.Column("gradeType", "INTEGER", false, 0));
        _columnsPatrolRoad.put("gradeTypeName", new TableInfo.Column("gradeTypeName", "TEXT", false, 0));
        _columnsPatrolRoad.put("timeType", new TableInfo.Column("timeType", "INTEGER", false, 0));
        _columnsPatrolRoad.put("timeTypeName", new TableInfo.Column("timeTypeName", "TEXT", false, 0));
        _columnsPatrolRoad.put("standard", new TableInfo.Column("standard", "INTEGER", false, 0));
        _columnsPatrolRoad.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0));
        // endTime is nullable here but NOT NULL in PatrolMapData, another same-named column whose
        // constraint differs by table.
        _columnsPatrolRoad.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatrolRoad = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatrolRoad = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatrolRoad = new TableInfo("PatrolRoad", _columnsPatrolRoad, _foreignKeysPatrolRoad, _indicesPatrolRoad);
        final TableInfo _existingPatrolRoad = TableInfo.read(_db, "PatrolRoad");
        if (! _infoPatrolRoad.equals(_existingPatrolRoad)) {
          throw new IllegalStateException("Migration didn't properly handle PatrolRoad(com.pelbelix.service.model.patrol.PatrolRoad).\n"
                  + " Expected:\n" + _infoPatrolRoad + "\n"
                  + " Found:\n" + _existingPatrolRoad);
        }
        // Four columns keyed by KeyId; the capitalised name must match the file exactly because
        // map keys and column names are compared as strings.
        final HashMap<String, TableInfo.Column> _columnsPatrolRoadStatus = new HashMap<String, TableInfo.Column>(4);
        _columnsPatrolRoadStatus.put("KeyId", new TableInfo.Column("KeyId", "INTEGER", true, 1));
        _columnsPatrolRoadStatus.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsPatrolRoadStatus.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPatrolRoadStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatrolRoadStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatrolRoadStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatrolRoadStatus = new TableInfo("PatrolRoadStatus", _columnsPatrolRoadStatus, _foreignKeysPatrolRoadStatus, _indicesPatrolRoadStatus);
        final TableInfo _existingPatrolRoadStatus = TableInfo.read(_db, "PatrolRoadStatus");
        if (! _infoPatrolRoadStatus.equals(_existingPatrolRoadStatus)) {
          throw new IllegalStateException("Migration didn't properly handle PatrolRoadStatus(com.pelbelix.service.model.patrol.PatrolRoadStatus).\n"
                  + " Expected:\n" + _infoPatrolRoadStatus + "\n"
                  + " Found:\n" + _existingPatrolRoadStatus);
        }
        // Identical description to PatrolRoadStatus apart from the table name passed to TableInfo
        // and read.
        final HashMap<String, TableInfo.Column> _columnsPatrolLineStatus = new HashMap<String, TableInfo.Column>(4);
        _columnsPatrolLineStatus.put("KeyId", new TableInfo.Column("KeyId", "INTEGER", true, 1));
        _columnsPatrolLineStatus.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsPatrolLineStatus.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPatrolLineStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatrolLineStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatrolLineStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatrolLineStatus = new TableInfo("PatrolLineStatus", _columnsPatrolLineStatus, _foreignKeysPatrolLineStatus, _indicesPatrolLineStatus);
        final TableInfo _existingPatrolLineStatus = TableInfo.read(_db, "PatrolLineStatus");
        if (! _infoPatrolLineStatus.equals(_existingPatrolLineStatus)) {
          throw new IllegalStateException("Migration didn't properly handle PatrolLineStatus(com.pelbelix.service.model.patrol.PatrolLineStatus).\n"
                  + " Expected:\n" + _infoPatrolLineStatus + "\n"
                  + " Found:\n" + _existingPatrolLineStatus);
        }
        // 37 columns keyed by lowercase keyId, unlike the KeyId used by the status tables and
        // TownInfo.
        final HashMap<String, TableInfo.Column> _columnsPatrolMapData = new HashMap<String, TableInfo.Column>(37);
        _columnsPatrolMapData.put("keyId", new TableInfo.Column("keyId", "INTEGER", true, 1));
        _columnsPatrolMapData.put("rdSectionId", new TableInfo.Column("rdSectionId", "INTEGER", true, 0));
        _columnsPatrolMapData.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsPatrolMapData.put("mapAxis", new TableInfo.Column("mapAxis", "TEXT", false, 0));
        // distance is REAL NOT NULL; an INTEGER column of that name left by a migration would fail
        // the type comparison.
        _columnsPatrolMapData.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsPatrolMapData.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsPatrolMapData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsPatrolMapData.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsPatrolMapData.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsPatrolMapData.put("stopDuration", new TableInfo.Column("stopDuration", "INTEGER", true, 0));
        _columnsPatrolMapData.put("reportEventIdList", new TableInfo.Column("reportEventIdList", "TEXT", false, 0));
        _columnsPatrolMapData.put("eventKeyList", new TableInfo.Column("eventKeyList", "TEXT", false, 0));
        _columnsPatrolMapData.put("hitStartPosition", new TableInfo.Column("hitStartPosition", "INTEGER", true, 0));
        _columnsPatrolMapData.put("hitEndPosition", new TableInfo.Column("hitEndPosition", "INTEGER", true, 0));
        _columnsPatrolMapData.put("isProsAndCons", new TableInfo.Column("isProsAndCons", "INTEGER", true, 0));
        _columnsPatrolMapData.put("startPosition", new TableInfo.Column("startPosition", "TEXT", false, 0));
        _columnsPatrolMapData.put("endPosition", new TableInfo.Column("endPosition", "TEXT", false, 0));
        _columnsPatrolMapData.put("rdPathCode", new TableInfo.Column("rdPathCode", "TEXT", false, 0));
        _columnsPatrolMapData.put("rdPathName", new TableInfo.Column("rdPathName", "TEXT", false, 0));
        _columnsPatrolMapData.put("inspectMode", new TableInfo.Column("inspectMode", "INTEGER", true, 0));
        _columnsPatrolMapData.put("systemLatLngS", new TableInfo.Column("systemLatLngS", "TEXT", false, 0));
        _columnsPatrolMapData.put("latLngHitPercent", new TableInfo.Column("latLngHitPercent", "TEXT", false, 0));
        _columnsPatrolMapData.put("latLngHitTime", new TableInfo.Column("latLngHitTime", "TEXT", false, 0));
        _columnsPatrolMapData.put("latLngHitTimeS", new TableInfo.Column("latLngHitTimeS", "TEXT", false, 0));
        _columnsPatrolMapData.put("latLngHitTotalPosition", new TableInfo.Column("latLngHitTotalPosition", "TEXT", false, 0));
        _columnsPatrolMapData.put("latLngHitTotalTimeS", new TableInfo.Column("latLngHitTotalTimeS", "TEXT", false, 0));
        _columnsPatrolMapData.put("latLngHitTotalDistance", new TableInfo.Column("latLngHitTotalDistance", "TEXT", false, 0));
        // TraceLocationList keeps its leading capital; the lookup by name is case-sensitive here,
        // so a lowercase migrated column would read as a different column.
        _columnsPatrolMapData.put("TraceLocationList", new TableInfo.Column("TraceLocationList", "TEXT", false, 0));
        _columnsPatrolMapData.put("defaultLocationList", new TableInfo.Column("defaultLocationList", "TEXT", false, 0));
        _columnsPatrolMapData.put("eventIdsMap", new TableInfo.Column("eventIdsMap", "TEXT", false, 0));
        _columnsPatrolMapData.put("eventLocateKeysMap", new TableInfo.Column("eventLocateKeysMap", "TEXT", false, 0));
        _columnsPatrolMapData.put("roadLines", new TableInfo.Column("roadLines", "TEXT", false, 0));
        _columnsPatrolMapData.put("nowHitLatLngCursor", new TableInfo.Column("nowHitLatLngCursor", "INTEGER", true, 0));
        // accuracy is the second REAL NOT NULL column in this table.
        _columnsPatrolMapData.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0));
        _columnsPatrolMapData.put("patrolLineMapDataCode", new TableInfo.Column("patrolLineMapDataCode", "TEXT", false, 0));
        _columnsPatrolMapData.put("menuId", new TableInfo.Column("menuId", "INTEGER", true, 0));
        // ncglId102 is the last column and nullable, matching its bare INTEGER declaration.
        _columnsPatrolMapData.put("ncglId102", new TableInfo.Column("ncglId102", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatrolMapData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatrolMapData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatrolMapData = new TableInfo("PatrolMapData", _columnsPatrolMapData, _foreignKeysPatrolMapData, _indicesPatrolMapData);
        final TableInfo _existingPatrolMapData = TableInfo.read(_db, "PatrolMapData");
        if (! _infoPatrolMapData.equals(_existingPatrolMapData)) {
          throw new IllegalStateException("Migration didn't properly handle PatrolMapData(com.pelbelix.service.model.patrol.PatrolMapData).\n"
                  + " Expected:\n" + _infoPatrolMapData + "\n"
                  + " Found:\n" + _existingPatrolMapData);
        }
        // Three columns whose key is named id, unlike the pkey, KeyId and keyId keys used
        // elsewhere.
        final HashMap<String, TableInfo.Column> _columnsPatrolLineLocateBean = new HashMap<String, TableInfo.Column>(3);
        _columnsPatrolLineLocateBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPatrolLineLocateBean.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsPatrolLineLocateBean.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatrolLineLocateBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatrolLineLocateBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatrolLineLocateBean = new TableInfo("PatrolLineLocateBean", _columnsPatrolLineLocateBean, _foreignKeysPatrolLineLocateBean, _indicesPatrolLineLocateBean);
        final TableInfo _existingPatrolLineLocateBean = TableInfo.read(_db, "PatrolLineLocateBean");
        if (! _infoPatrolLineLocateBean.equals(_existingPatrolLineLocateBean)) {
          throw new IllegalStateException("Migration didn't properly handle PatrolLineLocateBean(com.pelbelix.service.model.patrol.PatrolLineLocateBean).\n"
                  + " Expected:\n" + _infoPatrolLineLocateBean + "\n"
                  + " Found:\n" + _existingPatrolLineLocateBean);
        }
        // Four columns: the three of PatrolLineLocateBean plus a nullable rdPathCode.
        final HashMap<String, TableInfo.Column> _columnsPatrolRoadLocateBean = new HashMap<String, TableInfo.Column>(4);
        _columnsPatrolRoadLocateBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPatrolRoadLocateBean.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsPatrolRoadLocateBean.put("rdPathCode", new TableInfo.Column("rdPathCode", "TEXT", false, 0));
        _columnsPatrolRoadLocateBean.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatrolRoadLocateBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatrolRoadLocateBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatrolRoadLocateBean = new TableInfo("PatrolRoadLocateBean", _columnsPatrolRoadLocateBean, _foreignKeysPatrolRoadLocateBean, _indicesPatrolRoadLocateBean);
        final TableInfo _existingPatrolRoadLocateBean = TableInfo.read(_db, "PatrolRoadLocateBean");
        if (! _infoPatrolRoadLocateBean.equals(_existingPatrolRoadLocateBean)) {
          throw new IllegalStateException("Migration didn't properly handle PatrolRoadLocateBean(com.pelbelix.service.model.patrol.PatrolRoadLocateBean).\n"
                  + " Expected:\n" + _infoPatrolRoadLocateBean + "\n"
                  + " Found:\n" + _existingPatrolRoadLocateBean);
        }
        // Thirteen columns; the map order starts with pys and type, but only names and the key
        // position 1 on KeyId matter for the comparison.
        final HashMap<String, TableInfo.Column> _columnsTownInfo = new HashMap<String, TableInfo.Column>(13);
        _columnsTownInfo.put("pys", new TableInfo.Column("pys", "TEXT", false, 0));
        _columnsTownInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        // KeyId carries primary-key position 1 even though it is the third column, because
        // position counts within the key, not within the table.
        _columnsTownInfo.put("KeyId", new TableInfo.Column("KeyId", "INTEGER", true, 1));
        _columnsTownInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsTownInfo.put("areaid", new TableInfo.Column("areaid", "INTEGER", true, 0));
        _columnsTownInfo.put("areaidStr", new TableInfo.Column("areaidStr", "TEXT", false, 0));
        _columnsTownInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTownInfo.put("pAreaid", new TableInfo.Column("pAreaid", "INTEGER", true, 0));
        _columnsTownInfo.put("pName", new TableInfo.Column("pName", "TEXT", false, 0));
        _columnsTownInfo.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsTownInfo.put("citys", new TableInfo.Column("citys", "TEXT", false, 0));
        _columnsTownInfo.put("areas", new TableInfo.Column("areas", "TEXT", false, 0));
        _columnsTownInfo.put("namePys", new TableInfo.Column("namePys", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTownInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTownInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTownInfo = new TableInfo("TownInfo", _columnsTownInfo, _foreignKeysTownInfo, _indicesTownInfo);
        final TableInfo _existingTownInfo = TableInfo.read(_db, "TownInfo");
        if (! _infoTownInfo.equals(_existingTownInfo)) {
          throw new IllegalStateException("Migration didn't properly handle TownInfo(com.pelbelix.service.model.area.TownInfo).\n"
                  + " Expected:\n" + _infoTownInfo + "\n"
                  + " Found:\n" + _existingTownInfo);
        }
      }
    }, "af08f1f7012c3e2e0b7c30a612c2a84b", "25f73c97737572f3751bd65407b9400c");
    // The helper is configured with the context and file name from the Room builder; a null name
    // gives an in-memory database on the standard Android helper. The callback is the
    // RoomOpenHelper built above, so all schema work runs through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so a custom
    // SupportSQLiteOpenHelper.Factory, if one was supplied, opens the file instead of the default.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the nine tables whose writes should notify observers. A table left out would still be
   * readable and writable, but queries observing it would never be told about changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "SubmitPatrolJson","PatrolRoadLine","PatrolRoad","PatrolRoadStatus","PatrolLineStatus","PatrolMapData","PatrolLineLocateBean","PatrolRoadLocateBean","TownInfo");
  }

  /**
   * Empties every user table in one transaction and then compacts the file. Schema and the
   * room_master_table row stay, so the next open passes the identity check without re-creating
   * anything.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    // Opening writably here may trigger createAllTables or a migration if the database has not
    // been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through RoomDatabase's beginTransaction rather than the raw connection lets Room's
      // invalidation tracking see the transaction, so observers of these nine tables are notified
      // after it ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SubmitPatrolJson`");
      _db.execSQL("DELETE FROM `PatrolRoadLine`");
      _db.execSQL("DELETE FROM `PatrolRoad`");
      _db.execSQL("DELETE FROM `PatrolRoadStatus`");
      _db.execSQL("DELETE FROM `PatrolLineStatus`");
      _db.execSQL("DELETE FROM `PatrolMapData`");
      _db.execSQL("DELETE FROM `PatrolLineLocateBean`");
      _db.execSQL("DELETE FROM `PatrolRoadLocateBean`");
      _db.execSQL("DELETE FROM `TownInfo`");
      // Reached only if all nine deletes succeeded. If any DELETE throws, endTransaction in
      // finally rolls everything back, so no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike; it commits if marked successful and rolls back
      // otherwise.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If a caller wrapped clearAllTables in its own
      // outer transaction, endTransaction only closed the inner level, the connection is still in
      // a transaction, and the compaction is skipped rather than failing.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the space freed by the deletes; on a large database this is
        // the slowest step.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the first read avoids locking once the DAO exists, and the
   * second check inside the lock stops two racing threads from each building an instance. For
   * example, threads A and B both see null; A locks and creates; B then locks, sees non-null and
   * returns A's instance.
   */
  @Override
  public PatrolDao patrolDao() {
    // Fast path taken on every call after the first; it depends on the field being volatile to see
    // a fully built object.
    if (_patrolDao != null) {
      return _patrolDao;
    } else {
      // The lock is this database object, shared by all nine accessors, so creating one DAO
      // briefly blocks the first creation of another.
      synchronized(this) {
        // Re-checked under the lock because another thread may have created the DAO between the
        // unlocked read and acquiring the lock.
        if(_patrolDao == null) {
          // The implementation receives this database, so every query it runs uses this instance's
          // open helper and transaction state.
          _patrolDao = new PatrolDao_Impl(this);
        }
        // Returned inside the lock so the value read is the one this thread or the winning thread
        // just stored.
        return _patrolDao;
      }
    }
  }

  /**
   * Same once-per-instance lazy creation as patrolDao(), for PatrolRoadLineDao.
   */
  @Override
  public PatrolRoadLineDao patrolRoadLineDao() {
    if (_patrolRoadLineDao != null) {
      return _patrolRoadLineDao;
    } else {
      synchronized(this) {
        if(_patrolRoadLineDao == null) {
          _patrolRoadLineDao = new PatrolRoadLineDao_Impl(this);
        }
        return _patrolRoadLineDao;
      }
    }
  }

  /**
   * Same lazy creation pattern for AreaDao; the first caller pays the construction cost, later
   * callers get the cached object.
   */
  @Override
  public AreaDao areaDao() {
    if (_areaDao != null) {
      return _areaDao;
    } else {
      synchronized(this) {
        if(_areaDao == null) {
          _areaDao = new AreaDao_Impl(this);
        }
        return _areaDao;
      }
    }
  }

  /**
   * Lazy, thread-shared PatrolRoadDao; repeated calls return the same object for this database
   * instance.
   */
  @Override
  public PatrolRoadDao patrolRoadDao() {
    if (_patrolRoadDao != null) {
      return _patrolRoadDao;
    } else {
      synchronized(this) {
        if(_patrolRoadDao == null) {
          _patrolRoadDao = new PatrolRoadDao_Impl(this);
        }
        return _patrolRoadDao;
      }
    }
  }

  /**
   * Lazy, thread-shared PatrolRoadStatusDao built with the same double check under the instance
   * lock.
   */
  @Override
  public PatrolRoadStatusDao patrolRoadStatusDao() {
    if (_patrolRoadStatusDao != null) {
      return _patrolRoadStatusDao;
    } else {
      synchronized(this) {
        if(_patrolRoadStatusDao == null) {
          _patrolRoadStatusDao = new PatrolRoadStatusDao_Impl(this);
        }
        return _patrolRoadStatusDao;
      }
    }
  }

  /**
   * Lazy, thread-shared PatrolLineStatusDao built with the same double check.
   */
  @Override
  public PatrolLineStatusDao patrolLineStatusDao() {
    if (_patrolLineStatusDao != null) {
      return _patrolLineStatusDao;
    } else {
      synchronized(this) {
        if(_patrolLineStatusDao == null) {
          _patrolLineStatusDao = new PatrolLineStatusDao_Impl(this);
        }
        return _patrolLineStatusDao;
      }
    }
  }

  /**
   * Lazy, thread-shared PatrolMapDataDao built with the same double check.
   */
  @Override
  public PatrolMapDataDao patrolMapDataDao() {
    if (_patrolMapDataDao != null) {
      return _patrolMapDataDao;
    } else {
      synchronized(this) {
        if(_patrolMapDataDao == null) {
          _patrolMapDataDao = new PatrolMapDataDao_Impl(this);
        }
        return _patrolMapDataDao;
      }
    }
  }

  /**
   * Lazy, thread-shared PatrolLineLocateDao built with the same double check.
   */
  @Override
  public PatrolLineLocateDao patrolLineLocateDao() {
    if (_patrolLineLocateDao != null) {
      return _patrolLineLocateDao;
    } else {
      synchronized(this) {
        if(_patrolLineLocateDao == null) {
          _patrolLineLocateDao = new PatrolLineLocateDao_Impl(this);
        }
        return _patrolLineLocateDao;
      }
    }
  }

  /**
   * Lazy, thread-shared PatrolRoadLocateDao. It is the last of the nine accessors, each tied to
   * one volatile field declared at the top of the class.
   */
  @Override
  public PatrolRoadLocateDao patrolRoadLocateDao() {
    if (_patrolRoadLocateDao != null) {
      return _patrolRoadLocateDao;
    } else {
      synchronized(this) {
        if(_patrolRoadLocateDao == null) {
          _patrolRoadLocateDao = new PatrolRoadLocateDao_Impl(this);
        }
        return _patrolRoadLocateDao;
      }
    }
  }
}
