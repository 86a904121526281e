/*
 * Supplies the concrete Room database behind TudouDb: it creates, checks and clears nine tables
 * and hands out a single TaskDao. createOpenHelper wires a RoomOpenHelper delegate into the SQLite
 * open-helper factory, so that creating, opening and migrating the database all run through the
 * delegate's callbacks. Schema version 10 and an identity string travel with that delegate, and
 * the same string is written into room_master_table when tables are first created. The nine table
 * names appear in four places: the create statements, the drop statements, the invalidation
 * tracker and clearAllTables. A table added or renamed in one place must be changed in all four,
 * and in validateMigration too.
 */
package com.sellelor.tudousdk.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class TudouDb_Impl extends TudouDb {
  /**
   * Created lazily by TaskDao() and shared by all callers; volatile makes the fully built instance
   * visible to other threads once it is assigned.
   */
  private volatile TaskDao _taskDao;

  /**
   * Room calls this once while building the database; the returned helper owns the real SQLite
   * connection that every DAO query goes through.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 10 is the schema version this code expects. The two strings after the delegate are
    // the identity hashes that RoomOpenHelper checks against room_master_table on open, so the
    // first must stay equal to the value inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      // Runs only for a brand-new database file, before onCreate and onOpen.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each create a no-op when the table is already there. Columns without
        // NOT NULL, such as folderName, fromId and remark, are the only nullable ones, and
        // validateMigration mirrors exactly that split.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `executorId` INTEGER NOT NULL, `executorIds` TEXT NOT NULL, `endTime` INTEGER NOT NULL, `isStar` INTEGER NOT NULL, `orderNum` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL, `completeUid` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `folderName` TEXT, `fromType` INTEGER NOT NULL, `fromName` TEXT, `fromId` INTEGER, `fromCreatorId` INTEGER, `encodeId` TEXT, `remark` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `orderNum` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `count` INTEGER NOT NULL, `completeCount` INTEGER NOT NULL, `allCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `taskRemark` (`taskId` INTEGER NOT NULL, `remark` TEXT NOT NULL, PRIMARY KEY(`taskId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `frequency` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // isNotSupport comes before id here, but id is still the single primary key; column order
        // has no effect on the later schema check, which compares columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`isNotSupport` INTEGER NOT NULL, `id` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `dataId` INTEGER NOT NULL, `dataType` INTEGER NOT NULL, `action` INTEGER NOT NULL, `operateUserId` INTEGER NOT NULL, `operateUserName` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `dataContent` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notify` (`id` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // These three result tables are keyed by the lookup value itself (query text, tag text,
        // integer scope), so each key holds at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskSearchResult` (`query` TEXT NOT NULL, `taskIds` TEXT NOT NULL, `totalCount` INTEGER NOT NULL, `nextPage` INTEGER, PRIMARY KEY(`query`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskTagSearchResult` (`tag` TEXT NOT NULL, `taskIds` TEXT NOT NULL, `totalCount` INTEGER NOT NULL, `nextFolderId` INTEGER, `nextOrderNum` INTEGER, PRIMARY KEY(`tag`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskExpireResult` (`scope` INTEGER NOT NULL, `taskIds` TEXT NOT NULL, `nextOrderNum` INTEGER, PRIMARY KEY(`scope`))");
        // room_master_table is Room's own bookkeeping table and is not part of the entity list,
        // which is why dropAllTables and clearAllTables leave it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed, so INSERT OR REPLACE keeps a single row and overwrites the stored
        // identity string instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"13d9dd030a6028eb5e08262058535e41\")");
      }

      // Room calls this when it falls back to rebuilding the schema. It drops the nine entity
      // tables but not room_master_table, and createAllTables then recreates them and rewrites the
      // identity row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `task`");
        _db.execSQL("DROP TABLE IF EXISTS `folder`");
        _db.execSQL("DROP TABLE IF EXISTS `taskRemark`");
        _db.execSQL("DROP TABLE IF EXISTS `tag`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `notify`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskSearchResult`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskTagSearchResult`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskExpireResult`");
      }

      // Forwards first-time creation to any callbacks registered on the database builder.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered no callbacks, so the loop is guarded
        // rather than run on an empty list.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker setup and the callbacks, so anything they
        // trigger through the database already has a connection to use.
        mDatabase = _db;
        // The tracker is set up before user callbacks run, so table changes made by a callback's
        // onOpen can already be observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration. For each of the nine tables it builds the expected TableInfo,
      // reads the live schema with TableInfo.read and throws IllegalStateException on the first
      // mismatch. The tables are checked in declaration order, so a broken task table is reported
      // before folder is looked at.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count: 22 for task, 8 for folder, and so on
        // down to 3 for TaskExpireResult.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(22);
        // The last argument is the column's position in the primary key: 1 marks the single key
        // column and 0 marks every other column. The boolean must match the NOT NULL flag used in
        // createAllTables.
        _columnsTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTask.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsTask.put("executorId", new TableInfo.Column("executorId", "INTEGER", true, 0));
        _columnsTask.put("executorIds", new TableInfo.Column("executorIds", "TEXT", true, 0));
        _columnsTask.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsTask.put("isStar", new TableInfo.Column("isStar", "INTEGER", true, 0));
        _columnsTask.put("orderNum", new TableInfo.Column("orderNum", "INTEGER", true, 0));
        _columnsTask.put("creatorId", new TableInfo.Column("creatorId", "INTEGER", true, 0));
        _columnsTask.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsTask.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0));
        _columnsTask.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0));
        _columnsTask.put("completeTime", new TableInfo.Column("completeTime", "INTEGER", true, 0));
        _columnsTask.put("completeUid", new TableInfo.Column("completeUid", "INTEGER", true, 0));
        _columnsTask.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0));
        _columnsTask.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0));
        // false here matches the missing NOT NULL on folderName. If a migration left the column
        // NOT NULL, the comparison below would fail.
        _columnsTask.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0));
        _columnsTask.put("fromType", new TableInfo.Column("fromType", "INTEGER", true, 0));
        _columnsTask.put("fromName", new TableInfo.Column("fromName", "TEXT", false, 0));
        _columnsTask.put("fromId", new TableInfo.Column("fromId", "INTEGER", false, 0));
        _columnsTask.put("fromCreatorId", new TableInfo.Column("fromCreatorId", "INTEGER", false, 0));
        _columnsTask.put("encodeId", new TableInfo.Column("encodeId", "TEXT", false, 0));
        _columnsTask.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        // Empty foreign-key and index sets mean the live table must have neither, because any
        // extra index or constraint makes equals return false.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("task", _columnsTask, _foreignKeysTask, _indicesTask);
        // TableInfo.read queries the live SQLite schema for this table name, so this is what the
        // migration actually produced.
        final TableInfo _existingTask = TableInfo.read(_db, "task");
        // The message shows both the expected and the found schema, which makes it possible to see
        // which column's type, nullability or key position differs.
        if (! _infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle task(com.sellelor.tudousdk.vo.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(8);
        _columnsFolder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFolder.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFolder.put("orderNum", new TableInfo.Column("orderNum", "INTEGER", true, 0));
        _columnsFolder.put("creatorId", new TableInfo.Column("creatorId", "INTEGER", true, 0));
        _columnsFolder.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsFolder.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsFolder.put("completeCount", new TableInfo.Column("completeCount", "INTEGER", true, 0));
        _columnsFolder.put("allCount", new TableInfo.Column("allCount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(_db, "folder");
        if (! _infoFolder.equals(_existingFolder)) {
          throw new IllegalStateException("Migration didn't properly handle folder(com.sellelor.tudousdk.vo.Folder).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        final HashMap<String, TableInfo.Column> _columnsTaskRemark = new HashMap<String, TableInfo.Column>(2);
        _columnsTaskRemark.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1));
        _columnsTaskRemark.put("remark", new TableInfo.Column("remark", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskRemark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskRemark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskRemark = new TableInfo("taskRemark", _columnsTaskRemark, _foreignKeysTaskRemark, _indicesTaskRemark);
        final TableInfo _existingTaskRemark = TableInfo.read(_db, "taskRemark");
        if (! _infoTaskRemark.equals(_existingTaskRemark)) {
          throw new IllegalStateException("Migration didn't properly handle taskRemark(com.sellelor.tudousdk.vo.TaskRemark).\n"
                  + " Expected:\n" + _infoTaskRemark + "\n"
                  + " Found:\n" + _existingTaskRemark);
        }
        final HashMap<String, TableInfo.Column> _columnsTag = new HashMap<String, TableInfo.Column>(3);
        _columnsTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTag.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsTag.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTag = new TableInfo("tag", _columnsTag, _foreignKeysTag, _indicesTag);
        final TableInfo _existingTag = TableInfo.read(_db, "tag");
        if (! _infoTag.equals(_existingTag)) {
          throw new IllegalStateException("Migration didn't properly handle tag(com.sellelor.tudousdk.vo.Tag).\n"
                  + " Expected:\n" + _infoTag + "\n"
                  + " Found:\n" + _existingTag);
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(10);
        _columnsNotification.put("isNotSupport", new TableInfo.Column("isNotSupport", "INTEGER", true, 0));
        // id carries key position 1 even though it is the second entry put into the map; HashMap
        // ordering has no effect on the comparison.
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotification.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0));
        _columnsNotification.put("dataId", new TableInfo.Column("dataId", "INTEGER", true, 0));
        _columnsNotification.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 0));
        _columnsNotification.put("action", new TableInfo.Column("action", "INTEGER", true, 0));
        _columnsNotification.put("operateUserId", new TableInfo.Column("operateUserId", "INTEGER", true, 0));
        _columnsNotification.put("operateUserName", new TableInfo.Column("operateUserName", "TEXT", true, 0));
        _columnsNotification.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsNotification.put("dataContent", new TableInfo.Column("dataContent", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle notification(com.sellelor.tudousdk.vo.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsNotify = new HashMap<String, TableInfo.Column>(2);
        _columnsNotify.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotify.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotify = new TableInfo("notify", _columnsNotify, _foreignKeysNotify, _indicesNotify);
        final TableInfo _existingNotify = TableInfo.read(_db, "notify");
        if (! _infoNotify.equals(_existingNotify)) {
          throw new IllegalStateException("Migration didn't properly handle notify(com.sellelor.tudousdk.vo.Notify).\n"
                  + " Expected:\n" + _infoNotify + "\n"
                  + " Found:\n" + _existingNotify);
        }
        // The key column here is TEXT (query), unlike the INTEGER ids of the entity tables;
        // nextPage is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsTaskSearchResult = new HashMap<String, TableInfo.Column>(4);
        _columnsTaskSearchResult.put("query", new TableInfo.Column("query", "TEXT", true, 1));
        _columnsTaskSearchResult.put("taskIds", new TableInfo.Column("taskIds", "TEXT", true, 0));
        _columnsTaskSearchResult.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0));
        _columnsTaskSearchResult.put("nextPage", new TableInfo.Column("nextPage", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskSearchResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskSearchResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskSearchResult = new TableInfo("TaskSearchResult", _columnsTaskSearchResult, _foreignKeysTaskSearchResult, _indicesTaskSearchResult);
        final TableInfo _existingTaskSearchResult = TableInfo.read(_db, "TaskSearchResult");
        if (! _infoTaskSearchResult.equals(_existingTaskSearchResult)) {
          throw new IllegalStateException("Migration didn't properly handle TaskSearchResult(com.sellelor.tudousdk.vo.TaskSearchResult).\n"
                  + " Expected:\n" + _infoTaskSearchResult + "\n"
                  + " Found:\n" + _existingTaskSearchResult);
        }
        // Two nullable columns, nextFolderId and nextOrderNum, must stay nullable in the live
        // table or the check throws.
        final HashMap<String, TableInfo.Column> _columnsTaskTagSearchResult = new HashMap<String, TableInfo.Column>(5);
        _columnsTaskTagSearchResult.put("tag", new TableInfo.Column("tag", "TEXT", true, 1));
        _columnsTaskTagSearchResult.put("taskIds", new TableInfo.Column("taskIds", "TEXT", true, 0));
        _columnsTaskTagSearchResult.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0));
        _columnsTaskTagSearchResult.put("nextFolderId", new TableInfo.Column("nextFolderId", "INTEGER", false, 0));
        _columnsTaskTagSearchResult.put("nextOrderNum", new TableInfo.Column("nextOrderNum", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskTagSearchResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskTagSearchResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskTagSearchResult = new TableInfo("TaskTagSearchResult", _columnsTaskTagSearchResult, _foreignKeysTaskTagSearchResult, _indicesTaskTagSearchResult);
        final TableInfo _existingTaskTagSearchResult = TableInfo.read(_db, "TaskTagSearchResult");
        if (! _infoTaskTagSearchResult.equals(_existingTaskTagSearchResult)) {
          throw new IllegalStateException("Migration didn't properly handle TaskTagSearchResult(com.sellelor.tudousdk.vo.TaskTagSearchResult).\n"
                  + " Expected:\n" + _infoTaskTagSearchResult + "\n"
                  + " Found:\n" + _existingTaskTagSearchResult);
        }
        // This is the last table checked; if it passes, the whole schema matches and Room goes on
        // to open the database.
        final HashMap<String, TableInfo.Column> _columnsTaskExpireResult = new HashMap<String, TableInfo.Column>(3);
        _columnsTaskExpireResult.put("scope", new TableInfo.Column("scope", "INTEGER", true, 1));
        _columnsTaskExpireResult.put("taskIds", new TableInfo.Column("taskIds", "TEXT", true, 0));
        _columnsTaskExpireResult.put("nextOrderNum", new TableInfo.Column("nextOrderNum", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskExpireResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskExpireResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskExpireResult = new TableInfo("TaskExpireResult", _columnsTaskExpireResult, _foreignKeysTaskExpireResult, _indicesTaskExpireResult);
        final TableInfo _existingTaskExpireResult = TableInfo.read(_db, "TaskExpireResult");
        if (! _infoTaskExpireResult.equals(_existingTaskExpireResult)) {
          throw new IllegalStateException("Migration didn't properly handle TaskExpireResult(com.sellelor.tudousdk.vo.TaskExpireResult).\n"
                  + " Expected:\n" + _infoTaskExpireResult + "\n"
                  + " Found:\n" + _existingTaskExpireResult);
        }
      }
    }, "13d9dd030a6028eb5e08262058535e41", "45fce812494649897bd5799c0ab90f71");
    // The configured name becomes the file name; the open-helper framework treats a null name as
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the SQLite implementation can be swapped
    // without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Observers subscribe by these names. The list has to match the created tables exactly, or
   * change notifications for a missing table never fire.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "task","folder","taskRemark","tag","notification","notify","TaskSearchResult","TaskTagSearchResult","TaskExpireResult");
  }

  /**
   * Empties the nine entity tables in one transaction and keeps the schema and the identity row.
   */
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the deletes and the VACUUM below block
    // while they run.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside one transaction makes the clear all-or-nothing: if any DELETE throws,
      // setTransactionSuccessful is skipped and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `task`");
      _db.execSQL("DELETE FROM `folder`");
      _db.execSQL("DELETE FROM `taskRemark`");
      _db.execSQL("DELETE FROM `tag`");
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `notify`");
      _db.execSQL("DELETE FROM `TaskSearchResult`");
      _db.execSQL("DELETE FROM `TaskTagSearchResult`");
      _db.execSQL("DELETE FROM `TaskExpireResult`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally releases it even when a DELETE failed, and only commits
      // if setTransactionSuccessful was reached.
      super.endTransaction();
      // A full WAL checkpoint copies pending write-ahead log pages into the main file first, so
      // the VACUUM that follows can shrink the file. The cursor is closed right away because only
      // the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when an enclosing transaction
      // is still open, for example when this was called within another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Hands every caller the same TaskDao, building it on first use.
   */
  @Override
  public TaskDao TaskDao() {
    // Fast path without locking once the DAO exists; the volatile read makes this check sound.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        // The second null check inside the lock stops two threads that both missed the fast path
        // from each building their own TaskDao_Impl.
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }
}
