/*
 * Concrete Room database that defines the `expression`, `app_info` and `history_input` tables and
 * hands out one DAO instance per table. `createOpenHelper` builds a `RoomOpenHelper` whose
 * delegate creates or drops the tables, forwards lifecycle events to registered callbacks, and
 * checks after a migration that each table's real schema matches the expected one. The
 * invalidation tracker watches the same three tables so observers learn of writes.
 * `clearAllTables` empties all three in one transaction and then compacts the file. DAO accessors
 * build their instance lazily once and reuse it.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class UcDatabase_Impl extends UcDatabase {

	/**
	 * Each DAO field is volatile so the lock-free read in its accessor sees a fully constructed
	 * instance published by another thread.
	 */
	private volatile ExpressionDao expressionDao;

	private volatile AppInfoDao appInfoDao;

	private volatile HistoryInputDao historyInputDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// The delegate's schema version is 3, and the two strings after it are the identity values
		// `RoomOpenHelper` compares with the one stored in the file when it opens.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// The primary key of `expression` is `indexs`, not `id`, so two rows may share an
				// `id` but never an `indexs` value.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `expression` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `indexs` INTEGER NOT NULL, `name` TEXT, `describe` TEXT, `url` TEXT, `thumbnail` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created` INTEGER NOT NULL, `modified` INTEGER NOT NULL, PRIMARY KEY(`indexs`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `app_info` (`app_id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `logo_url` TEXT, `url` TEXT, PRIMARY KEY(`app_id`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `history_input` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `count` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL)");
				// The master table records the schema identity so a later open can detect a file
				// created by a different schema.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"35f3509b35cbc4d10445597e82ea6f07\")");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// Used when the database is rebuilt from scratch; the tables are dropped with
				// their data, and `createAllTables` then recreates them.
				_db.execSQL("DROP TABLE IF EXISTS `expression`");
				_db.execSQL("DROP TABLE IF EXISTS `app_info`");
				_db.execSQL("DROP TABLE IF EXISTS `history_input`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase _db) {
				// `mCallbacks` may be null when no callback was registered, hence the check before
				// forwarding.
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// The database handle and invalidation tracker are set up before user callbacks
				// run, so any queries those callbacks issue reach an initialised database.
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
				// Runs after a migration: for each table it builds the expected `TableInfo` and
				// compares it with what `TableInfo.read` finds on disk.
				final HashMap<String, TableInfo.Column> _columnsExpression = new HashMap<String, TableInfo.Column>(11);
				_columnsExpression.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
				_columnsExpression.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
				// The last argument is the column's position in the primary key: 0 means not part
				// of it, and 1 marks `indexs` as the sole key column.
				_columnsExpression.put("indexs", new TableInfo.Column("indexs", "INTEGER", true, 1));
				_columnsExpression.put("name", new TableInfo.Column("name", "TEXT", false, 0));
				_columnsExpression.put("describe", new TableInfo.Column("describe", "TEXT", false, 0));
				_columnsExpression.put("url", new TableInfo.Column("url", "TEXT", false, 0));
				_columnsExpression.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
				_columnsExpression.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
				_columnsExpression.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
				_columnsExpression.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
				_columnsExpression.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysExpression = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesExpression = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoExpression = new TableInfo("expression", _columnsExpression, _foreignKeysExpression, _indicesExpression);
				final TableInfo _existingExpression = TableInfo.read(_db, "expression");
				// Any difference in columns, types, nullability or keys aborts the open with both
				// schemas in the message rather than running against a wrong table layout.
				if (!_infoExpression.equals(_existingExpression)) {
					throw new IllegalStateException("Migration didn't properly handle expression(com.sellelor.uc.base.data.Expression).\n"
							+ " Expected:\n" + _infoExpression + "\n"
							+ " Found:\n" + _existingExpression);
				}
				final HashMap<String, TableInfo.Column> _columnsAppInfo = new HashMap<String, TableInfo.Column>(5);
				_columnsAppInfo.put("app_id", new TableInfo.Column("app_id", "INTEGER", true, 1));
				_columnsAppInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
				_columnsAppInfo.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
				_columnsAppInfo.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0));
				_columnsAppInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysAppInfo = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesAppInfo = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoAppInfo = new TableInfo("app_info", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
				final TableInfo _existingAppInfo = TableInfo.read(_db, "app_info");
				if (!_infoAppInfo.equals(_existingAppInfo)) {
					throw new IllegalStateException("Migration didn't properly handle app_info(com.sellelor.uc.base.data.AppInfo).\n"
							+ " Expected:\n" + _infoAppInfo + "\n"
							+ " Found:\n" + _existingAppInfo);
				}
				final HashMap<String, TableInfo.Column> _columnsHistoryInput = new HashMap<String, TableInfo.Column>(5);
				// `id` is declared with AUTOINCREMENT, but the check only covers type, NOT NULL
				// and key position, which `TableInfo` compares.
				_columnsHistoryInput.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsHistoryInput.put("key", new TableInfo.Column("key", "TEXT", false, 0));
				_columnsHistoryInput.put("value", new TableInfo.Column("value", "TEXT", false, 0));
				_columnsHistoryInput.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
				_columnsHistoryInput.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryInput = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesHistoryInput = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoHistoryInput = new TableInfo("history_input", _columnsHistoryInput, _foreignKeysHistoryInput, _indicesHistoryInput);
				final TableInfo _existingHistoryInput = TableInfo.read(_db, "history_input");
				if (!_infoHistoryInput.equals(_existingHistoryInput)) {
					throw new IllegalStateException("Migration didn't properly handle history_input(com.sellelor.uc.base.data.HistoryInput).\n"
							+ " Expected:\n" + _infoHistoryInput + "\n"
							+ " Found:\n" + _existingHistoryInput);
				}
			}
		}, "35f3509b35cbc4d10445597e82ea6f07", "4b5556a9c31334a6317d14d85e688485");
		// The helper is built from the caller's factory, file name and context, with the open
		// callback above attached.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// Writes to any of these three tables notify observers registered for them; tables not
		// listed here are not tracked.
		return new InvalidationTracker(this, "expression","app_info","history_input");
	}

	@Override
	public void clearAllTables() {
		// This runs blocking deletes and VACUUM, so it throws if called on the main thread.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// All three deletes share one transaction, so the tables are emptied together or not
			// at all.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `expression`");
			_db.execSQL("DELETE FROM `app_info`");
			_db.execSQL("DELETE FROM `history_input`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// The checkpoint copies write-ahead-log content into the main file so VACUUM can then
			// shrink it.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
			// is still open after `endTransaction`.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public ExpressionDao expressionDao() {
		// Fast path without locking once the DAO exists; the second null check under the lock
		// stops two threads from each creating one.
		if (expressionDao != null) {
			return expressionDao;
		} else {
			synchronized(this) {
				if(expressionDao == null) {
					expressionDao = new ExpressionDaoImpl(this);
				}
				return expressionDao;
			}
		}
	}

	@Override
	public AppInfoDao appInfoDao() {
		if (appInfoDao != null) {
			return appInfoDao;
		} else {
			synchronized(this) {
				if(appInfoDao == null) {
					appInfoDao = new AppInfoDaoImpl(this);
				}
				return appInfoDao;
			}
		}
	}

	@Override
	public HistoryInputDao historyInputDao() {
		if (historyInputDao != null) {
			return historyInputDao;
		} else {
			synchronized(this) {
				if(historyInputDao == null) {
					historyInputDao = new RoomHistoryInputDao(this);
				}
				return historyInputDao;
			}
		}
	}
}
