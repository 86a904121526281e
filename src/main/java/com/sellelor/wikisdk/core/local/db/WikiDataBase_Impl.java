/*
 * Sets up the Room database behind seven tables (Folder, Note, Template, File, NoteIdMap, Task,
 * TaskSyncTime) and hands out one lazily created DAO per table. createOpenHelper installs a
 * RoomOpenHelper delegate that creates, drops and validates the schema; on open it stores the
 * database and starts invalidation tracking before running registered callbacks.
 * createInvalidationTracker watches the same seven tables, and clearAllTables empties them in one
 * transaction before compacting the file. The CREATE statements, the validation maps and the
 * tracker's table list must stay in step: a table changed in one place and not the others fails
 * validation or escapes tracking.
 */
package com.sellelor.wikisdk.core.local.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.sellelor.wikisdk.core.local.db.dao.FileDao;
import com.sellelor.wikisdk.core.local.db.dao.FileDao_Impl;
import com.sellelor.wikisdk.core.local.db.dao.FolderDao;
import com.sellelor.wikisdk.core.local.db.dao.FolderDao_Impl;
import com.sellelor.wikisdk.core.local.db.dao.NoteDao;
import com.sellelor.wikisdk.core.local.db.dao.NoteDao_Impl;
import com.sellelor.wikisdk.core.local.db.dao.NoteIdMapDao;
import com.sellelor.wikisdk.core.local.db.dao.NoteIdMapDao_Impl;
import com.sellelor.wikisdk.core.local.db.dao.TaskDao;
import com.sellelor.wikisdk.core.local.db.dao.TaskDao_Impl;
import com.sellelor.wikisdk.core.local.db.dao.TaskSyncTimeDao;
import com.sellelor.wikisdk.core.local.db.dao.TaskSyncTimeDao_Impl;
import com.sellelor.wikisdk.core.local.db.dao.TemplateDao;
import com.sellelor.wikisdk.core.local.db.dao.TemplateDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the open helper, invalidation tracker, table clearing and DAO accessors that the
 * WikiDataBase parent declares abstract or overridable.
 */
public class WikiDataBase_Impl extends WikiDataBase {
  /**
   * Each DAO field starts null and is set once under the instance lock in its accessor; volatile
   * lets the unlocked first check in the accessor see a fully built DAO written by another thread.
   */
  private volatile FolderDao _folderDao;

  private volatile NoteDao _noteDao;

  private volatile TemplateDao _templateDao;

  private volatile FileDao _fileDao;

  private volatile NoteIdMapDao _noteIdMapDao;

  private volatile TaskDao _taskDao;

  private volatile TaskSyncTimeDao _taskSyncTimeDao;

  /**
   * The RoomOpenHelper built here decides on each open whether to create, migrate or just validate
   * the file, and routes each case to the delegate methods below; the first string passed after
   * the delegate is the same value that createAllTables writes into room_master_table.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to the delegate is the schema version that Room compares with the version
    // stored in the file to decide whether migrations must run before the file is used.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(41) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`folder_id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `third_type` INTEGER NOT NULL, `third_id` INTEGER NOT NULL, `folder_name` TEXT, `sort_num` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_modified_user_id` INTEGER NOT NULL, `last_modified_at` INTEGER NOT NULL, `sync_state` INTEGER NOT NULL, `local_last_modified_at` INTEGER NOT NULL, `action_type` INTEGER NOT NULL, PRIMARY KEY(`folder_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`note_id` INTEGER NOT NULL, `folder_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `keywords` TEXT, `template_id` INTEGER NOT NULL, `modified_comment` TEXT NOT NULL, `from_type` INTEGER NOT NULL, `from_id` TEXT, `version` INTEGER NOT NULL, `sort_num` INTEGER NOT NULL, `type` INTEGER NOT NULL, `is_edit` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `share_at` INTEGER NOT NULL, `share_user_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `created_user_id` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `modified_user_id` INTEGER NOT NULL, `serial_num` INTEGER NOT NULL, `last_modified_user_id` INTEGER NOT NULL, `last_modified_at` INTEGER NOT NULL, `sync_state` INTEGER NOT NULL, `local_last_modified_at` INTEGER NOT NULL, `action_type` INTEGER NOT NULL, PRIMARY KEY(`note_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Template` (`template_id` INTEGER NOT NULL, `default_type` INTEGER NOT NULL, `owner_type` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `title` TEXT, `thumb` TEXT, `content` TEXT, `author_user_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`template_id`))");
        // File is keyed by its text local_path, so local_id is an ordinary non-null column and two
        // rows may hold the same local_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `File` (`local_id` INTEGER NOT NULL, `fs_path` TEXT, `type` TEXT NOT NULL, `data` TEXT, `local_path` TEXT NOT NULL, PRIMARY KEY(`local_path`))");
        // One row per local_note_id; a second insert with the same local_note_id conflicts on the
        // primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NoteIdMap` (`local_note_id` INTEGER NOT NULL, `server_note_id` INTEGER NOT NULL, PRIMARY KEY(`local_note_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`localId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `wikiId` INTEGER NOT NULL, `localWikiId` INTEGER NOT NULL, `encodeId` TEXT, `executors` TEXT NOT NULL, `name` TEXT, `deadline` INTEGER NOT NULL, `syncState` INTEGER NOT NULL, `action` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskSyncTime` (`wikiId` INTEGER NOT NULL, `canSyncTaskTime` INTEGER NOT NULL, PRIMARY KEY(`wikiId`))");
        // room_master_table is created last, after every entity table, and INSERT OR REPLACE keeps
        // it to a single row even when this method runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8cd90eee537f78144526fc62d6594fac\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Folder`");
        _db.execSQL("DROP TABLE IF EXISTS `Note`");
        _db.execSQL("DROP TABLE IF EXISTS `Template`");
        _db.execSQL("DROP TABLE IF EXISTS `File`");
        _db.execSQL("DROP TABLE IF EXISTS `NoteIdMap`");
        _db.execSQL("DROP TABLE IF EXISTS `Task`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskSyncTime`");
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
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(12);
        // The boolean is NOT NULL and the last argument is the column's position in the primary
        // key: folder_id at 1 is the sole key column, every other column carries 0. folder_name is
        // the only nullable Folder column.
        _columnsFolder.put("folder_id", new TableInfo.Column("folder_id", "INTEGER", true, 1));
        _columnsFolder.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0));
        _columnsFolder.put("third_type", new TableInfo.Column("third_type", "INTEGER", true, 0));
        _columnsFolder.put("third_id", new TableInfo.Column("third_id", "INTEGER", true, 0));
        _columnsFolder.put("folder_name", new TableInfo.Column("folder_name", "TEXT", false, 0));
        _columnsFolder.put("sort_num", new TableInfo.Column("sort_num", "INTEGER", true, 0));
        _columnsFolder.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsFolder.put("last_modified_user_id", new TableInfo.Column("last_modified_user_id", "INTEGER", true, 0));
        _columnsFolder.put("last_modified_at", new TableInfo.Column("last_modified_at", "INTEGER", true, 0));
        _columnsFolder.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", true, 0));
        _columnsFolder.put("local_last_modified_at", new TableInfo.Column("local_last_modified_at", "INTEGER", true, 0));
        _columnsFolder.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0));
        // Both sets are empty because the CREATE statement for Folder declares no foreign keys or
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("Folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(_db, "Folder");
        if (! _infoFolder.equals(_existingFolder)) {
          throw new IllegalStateException("Migration didn't properly handle Folder(com.sellelor.wikisdk.core.local.db.entity.Folder).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        // Note has 26 columns; title, content and modified_comment are text that must be non-null,
        // while keywords and from_id are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(26);
        _columnsNote.put("note_id", new TableInfo.Column("note_id", "INTEGER", true, 1));
        _columnsNote.put("folder_id", new TableInfo.Column("folder_id", "INTEGER", true, 0));
        _columnsNote.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsNote.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsNote.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0));
        _columnsNote.put("template_id", new TableInfo.Column("template_id", "INTEGER", true, 0));
        _columnsNote.put("modified_comment", new TableInfo.Column("modified_comment", "TEXT", true, 0));
        _columnsNote.put("from_type", new TableInfo.Column("from_type", "INTEGER", true, 0));
        _columnsNote.put("from_id", new TableInfo.Column("from_id", "TEXT", false, 0));
        _columnsNote.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsNote.put("sort_num", new TableInfo.Column("sort_num", "INTEGER", true, 0));
        _columnsNote.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsNote.put("is_edit", new TableInfo.Column("is_edit", "INTEGER", true, 0));
        _columnsNote.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsNote.put("share_at", new TableInfo.Column("share_at", "INTEGER", true, 0));
        _columnsNote.put("share_user_id", new TableInfo.Column("share_user_id", "INTEGER", true, 0));
        _columnsNote.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsNote.put("created_user_id", new TableInfo.Column("created_user_id", "INTEGER", true, 0));
        _columnsNote.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0));
        _columnsNote.put("modified_user_id", new TableInfo.Column("modified_user_id", "INTEGER", true, 0));
        _columnsNote.put("serial_num", new TableInfo.Column("serial_num", "INTEGER", true, 0));
        _columnsNote.put("last_modified_user_id", new TableInfo.Column("last_modified_user_id", "INTEGER", true, 0));
        _columnsNote.put("last_modified_at", new TableInfo.Column("last_modified_at", "INTEGER", true, 0));
        _columnsNote.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", true, 0));
        _columnsNote.put("local_last_modified_at", new TableInfo.Column("local_last_modified_at", "INTEGER", true, 0));
        _columnsNote.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("Note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "Note");
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle Note(com.sellelor.wikisdk.core.local.db.entity.Note).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        // title, thumb and content are Template's only nullable columns, and template_id is its
        // single key column.
        final HashMap<String, TableInfo.Column> _columnsTemplate = new HashMap<String, TableInfo.Column>(9);
        _columnsTemplate.put("template_id", new TableInfo.Column("template_id", "INTEGER", true, 1));
        _columnsTemplate.put("default_type", new TableInfo.Column("default_type", "INTEGER", true, 0));
        _columnsTemplate.put("owner_type", new TableInfo.Column("owner_type", "INTEGER", true, 0));
        _columnsTemplate.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsTemplate.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTemplate.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0));
        _columnsTemplate.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTemplate.put("author_user_id", new TableInfo.Column("author_user_id", "INTEGER", true, 0));
        _columnsTemplate.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplate = new TableInfo("Template", _columnsTemplate, _foreignKeysTemplate, _indicesTemplate);
        final TableInfo _existingTemplate = TableInfo.read(_db, "Template");
        if (! _infoTemplate.equals(_existingTemplate)) {
          throw new IllegalStateException("Migration didn't properly handle Template(com.sellelor.wikisdk.core.local.db.entity.Template).\n"
                  + " Expected:\n" + _infoTemplate + "\n"
                  + " Found:\n" + _existingTemplate);
        }
        // local_path holds key position 1 although it is put last, since map order does not
        // matter; type and local_path must be non-null while fs_path and data may be null.
        final HashMap<String, TableInfo.Column> _columnsFile = new HashMap<String, TableInfo.Column>(5);
        _columnsFile.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 0));
        _columnsFile.put("fs_path", new TableInfo.Column("fs_path", "TEXT", false, 0));
        _columnsFile.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsFile.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        _columnsFile.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFile = new TableInfo("File", _columnsFile, _foreignKeysFile, _indicesFile);
        final TableInfo _existingFile = TableInfo.read(_db, "File");
        if (! _infoFile.equals(_existingFile)) {
          throw new IllegalStateException("Migration didn't properly handle File(com.sellelor.wikisdk.core.local.db.entity.File).\n"
                  + " Expected:\n" + _infoFile + "\n"
                  + " Found:\n" + _existingFile);
        }
        // Two non-null integer columns, with local_note_id as the only key column, matching the
        // CREATE statement for NoteIdMap.
        final HashMap<String, TableInfo.Column> _columnsNoteIdMap = new HashMap<String, TableInfo.Column>(2);
        _columnsNoteIdMap.put("local_note_id", new TableInfo.Column("local_note_id", "INTEGER", true, 1));
        _columnsNoteIdMap.put("server_note_id", new TableInfo.Column("server_note_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoteIdMap = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoteIdMap = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoteIdMap = new TableInfo("NoteIdMap", _columnsNoteIdMap, _foreignKeysNoteIdMap, _indicesNoteIdMap);
        final TableInfo _existingNoteIdMap = TableInfo.read(_db, "NoteIdMap");
        if (! _infoNoteIdMap.equals(_existingNoteIdMap)) {
          throw new IllegalStateException("Migration didn't properly handle NoteIdMap(com.sellelor.wikisdk.core.local.db.entity.NoteIdMap).\n"
                  + " Expected:\n" + _infoNoteIdMap + "\n"
                  + " Found:\n" + _existingNoteIdMap);
        }
        // Task uses camelCase column names, unlike the snake_case tables above, so a rename must
        // change both the CREATE statement and this map. encodeId and name are nullable; executors
        // is text that must be non-null.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(11);
        _columnsTask.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1));
        _columnsTask.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsTask.put("wikiId", new TableInfo.Column("wikiId", "INTEGER", true, 0));
        _columnsTask.put("localWikiId", new TableInfo.Column("localWikiId", "INTEGER", true, 0));
        _columnsTask.put("encodeId", new TableInfo.Column("encodeId", "TEXT", false, 0));
        _columnsTask.put("executors", new TableInfo.Column("executors", "TEXT", true, 0));
        _columnsTask.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTask.put("deadline", new TableInfo.Column("deadline", "INTEGER", true, 0));
        _columnsTask.put("syncState", new TableInfo.Column("syncState", "INTEGER", true, 0));
        _columnsTask.put("action", new TableInfo.Column("action", "INTEGER", true, 0));
        _columnsTask.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "Task");
        if (! _infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle Task(com.sellelor.wikisdk.core.local.db.entity.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // Keyed by wikiId alone, so the table holds at most one canSyncTaskTime value per wikiId.
        final HashMap<String, TableInfo.Column> _columnsTaskSyncTime = new HashMap<String, TableInfo.Column>(2);
        _columnsTaskSyncTime.put("wikiId", new TableInfo.Column("wikiId", "INTEGER", true, 1));
        _columnsTaskSyncTime.put("canSyncTaskTime", new TableInfo.Column("canSyncTaskTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskSyncTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskSyncTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskSyncTime = new TableInfo("TaskSyncTime", _columnsTaskSyncTime, _foreignKeysTaskSyncTime, _indicesTaskSyncTime);
        final TableInfo _existingTaskSyncTime = TableInfo.read(_db, "TaskSyncTime");
        if (! _infoTaskSyncTime.equals(_existingTaskSyncTime)) {
          throw new IllegalStateException("Migration didn't properly handle TaskSyncTime(com.sellelor.wikisdk.core.local.db.entity.TaskSyncTime).\n"
                  + " Expected:\n" + _infoTaskSyncTime + "\n"
                  + " Found:\n" + _existingTaskSyncTime);
        }
      }
    }, "8cd90eee537f78144526fc62d6594fac", "071f567e9fa2e5f8fcccb2b3ed01271f");
    // The helper is configured with the caller's context and database name and with the
    // RoomOpenHelper as its callback, so every create, upgrade and open passes through the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory chooses the SQLite implementation; this method only supplies the
    // configuration it builds from.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Folder","Note","Template","File","NoteIdMap","Task","TaskSyncTime");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable handle is taken before the transaction so the DELETEs and the later checkpoint
    // and VACUUM all use the same database.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Folder`");
      _db.execSQL("DELETE FROM `Note`");
      _db.execSQL("DELETE FROM `Template`");
      _db.execSQL("DELETE FROM `File`");
      _db.execSQL("DELETE FROM `NoteIdMap`");
      _db.execSQL("DELETE FROM `Task`");
      _db.execSQL("DELETE FROM `TaskSyncTime`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, committing only if setTransactionSuccessful
      // was reached; the checkpoint and VACUUM still run when a DELETE threw, and the exception
      // then propagates.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped when this call was
      // made while an outer transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  @Override
  public NoteDao noteDao() {
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }

  @Override
  public TemplateDao templateDao() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDao_Impl(this);
        }
        return _templateDao;
      }
    }
  }

  @Override
  public FileDao fileDao() {
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
        return _fileDao;
      }
    }
  }

  @Override
  public NoteIdMapDao noteIdMapDao() {
    if (_noteIdMapDao != null) {
      return _noteIdMapDao;
    } else {
      synchronized(this) {
        if(_noteIdMapDao == null) {
          _noteIdMapDao = new NoteIdMapDao_Impl(this);
        }
        return _noteIdMapDao;
      }
    }
  }

  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  @Override
  public TaskSyncTimeDao taskSyncTimeDao() {
    if (_taskSyncTimeDao != null) {
      return _taskSyncTimeDao;
    } else {
      synchronized(this) {
        if(_taskSyncTimeDao == null) {
          _taskSyncTimeDao = new TaskSyncTimeDao_Impl(this);
        }
        return _taskSyncTimeDao;
      }
    }
  }
}
