package com.sellelor.tudousdk.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class TaskTrackDb_Impl extends TaskTrackDb {
  private volatile TaskTrackDao _taskTrackDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 8; raising it requires a migration whose result passes validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tasktrack` (`trackId` INTEGER NOT NULL, `trackName` TEXT NOT NULL, `createUser` INTEGER NOT NULL, `trackType` INTEGER NOT NULL, `timeRange` INTEGER NOT NULL, `pushType` INTEGER NOT NULL, `pushWeek` INTEGER NOT NULL, `pushMonth` INTEGER NOT NULL, `taskStatus` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `orderNum` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`trackId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `taskTrackUnread` (`trackId` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`trackId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below, or opening an
        // existing file is treated as a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0d64f522c52e875616d58fb6e1d47f98\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `tasktrack`");
        _db.execSQL("DROP TABLE IF EXISTS `taskTrackUnread`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is set up and before user
        // callbacks run, so both can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTaskTrack = new HashMap<String, TableInfo.Column>(13);
        // The last argument is the column's position in the primary key, where 1 is the only key
        // column and 0 means not part of the key.
        _columnsTaskTrack.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 1));
        _columnsTaskTrack.put("trackName", new TableInfo.Column("trackName", "TEXT", true, 0));
        _columnsTaskTrack.put("createUser", new TableInfo.Column("createUser", "INTEGER", true, 0));
        _columnsTaskTrack.put("trackType", new TableInfo.Column("trackType", "INTEGER", true, 0));
        _columnsTaskTrack.put("timeRange", new TableInfo.Column("timeRange", "INTEGER", true, 0));
        _columnsTaskTrack.put("pushType", new TableInfo.Column("pushType", "INTEGER", true, 0));
        _columnsTaskTrack.put("pushWeek", new TableInfo.Column("pushWeek", "INTEGER", true, 0));
        _columnsTaskTrack.put("pushMonth", new TableInfo.Column("pushMonth", "INTEGER", true, 0));
        _columnsTaskTrack.put("taskStatus", new TableInfo.Column("taskStatus", "INTEGER", true, 0));
        _columnsTaskTrack.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsTaskTrack.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsTaskTrack.put("orderNum", new TableInfo.Column("orderNum", "INTEGER", true, 0));
        _columnsTaskTrack.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskTrack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskTrack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskTrack = new TableInfo("tasktrack", _columnsTaskTrack, _foreignKeysTaskTrack, _indicesTaskTrack);
        final TableInfo _existingTaskTrack = TableInfo.read(_db, "tasktrack");
        // Any difference in column names, types, nullability, key positions, foreign keys or
        // indices fails the open.
        if (! _infoTaskTrack.equals(_existingTaskTrack)) {
          throw new IllegalStateException("Migration didn't properly handle tasktrack(com.sellelor.tudousdk.vo.TaskTrack).\n"
                  + " Expected:\n" + _infoTaskTrack + "\n"
                  + " Found:\n" + _existingTaskTrack);
        }
        final HashMap<String, TableInfo.Column> _columnsTaskTrackUnread = new HashMap<String, TableInfo.Column>(2);
        _columnsTaskTrackUnread.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 1));
        _columnsTaskTrackUnread.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskTrackUnread = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskTrackUnread = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskTrackUnread = new TableInfo("taskTrackUnread", _columnsTaskTrackUnread, _foreignKeysTaskTrackUnread, _indicesTaskTrackUnread);
        final TableInfo _existingTaskTrackUnread = TableInfo.read(_db, "taskTrackUnread");
        if (! _infoTaskTrackUnread.equals(_existingTaskTrackUnread)) {
          throw new IllegalStateException("Migration didn't properly handle taskTrackUnread(com.sellelor.tudousdk.vo.TaskTrackUnread).\n"
                  + " Expected:\n" + _infoTaskTrackUnread + "\n"
                  + " Found:\n" + _existingTaskTrackUnread);
        }
      }
    }, "0d64f522c52e875616d58fb6e1d47f98", "1940a8ad1aaf203261ed3ffcede01bbe");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above for change notifications to reach observers.
    return new InvalidationTracker(this, "tasktrack","taskTrackUnread");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs a blocking delete and VACUUM, so the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tasktrack`");
      _db.execSQL("DELETE FROM `taskTrackUnread`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs only after the transaction has ended, so the deletes are already
      // committed before the log is flushed into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped if an outer transaction on
      // this connection is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TaskTrackDao TaskTrackDao() {
    // The field is volatile so this unlocked read sees a fully built DAO; the null check is
    // repeated under the lock so concurrent callers never create two instances.
    if (_taskTrackDao != null) {
      return _taskTrackDao;
    } else {
      synchronized(this) {
        if(_taskTrackDao == null) {
          _taskTrackDao = new TaskTrackDao_Impl(this);
        }
        return _taskTrackDao;
      }
    }
  }
}
