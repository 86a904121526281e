/*
 * Implements the DeviceDatabase schema on Room's support SQLite layer. createOpenHelper builds a
 * RoomOpenHelper delegate that can create, drop and check the four tables, and passes it as the
 * callback to the open-helper factory from the configuration. When the file opens, onOpen stores
 * the handle in mDatabase and prepares the invalidation tracker, whose table list must name the
 * same tables. clearAllTables empties every table in one transaction away from the main thread.
 * Each DAO getter builds its implementation on first call and hands back the cached instance
 * afterwards.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database with four tables (country_code, file_summary_info, settings, history_account) at
 * schema version 6. Each DAO is created lazily, once per database instance.
 */
@SuppressWarnings("all")
public class DeviceDatabase_Impl extends DeviceDatabase {
    /**
     * Volatile so that a DAO assigned inside a getter's synchronized block is seen fully
     * constructed by threads that read it on the unlocked fast path.
     */
    private volatile CountryCodeDao countryCodeDao;

    /**
     * Cache behind fileSummaryDao(); the field name differs from the getter name but holds the
     * same lazily built instance.
     */
    private volatile FileSummaryDao fileSummaryInfoDao;

    private volatile SettingDao settingDao;

    private volatile HistoryAccountDao historyAccountDao;

    /**
     * Builds the helper Room uses for every connection: the RoomOpenHelper callback chooses
     * between creating, migrating and validating, and the factory from configuration supplies the
     * actual SQLite open helper.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 6 and the two hash strings below are checked against what is stored in the file
        // on open. If they don't match, Room runs a migration or fails, so any schema change here
        // must move them together.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            // Runs only for a brand-new file, so no migration follows it. Each unique index
            // created here must match the Index entries checked in validateMigration. The row with
            // id 42 records the identity hash that later opens compare against.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `country_code` (`_id` INTEGER NOT NULL, `country_en_name` TEXT, `country_ch_name` TEXT, `pinyin` TEXT, `country_code` TEXT, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `file_summary_info` (`file_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fs_url` TEXT, `file_name` TEXT, `file_suffix` TEXT, `count` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX `index_file_summary_info_fs_url` ON `file_summary_info` (`fs_url`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`key` TEXT NOT NULL, `value` TEXT, `user_id` INTEGER NOT NULL, PRIMARY KEY(`key`, `user_id`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_settings_key_user_id` ON `settings` (`key`, `user_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history_account` (`user_account` TEXT NOT NULL, `avatar_url` TEXT, `login_time` INTEGER NOT NULL, `password` TEXT, `site_id` INTEGER NOT NULL, `site_url` TEXT, `login_category` INTEGER NOT NULL, `custom_code` TEXT, `server_url` TEXT, `last_manual_login_time` INTEGER NOT NULL, PRIMARY KEY(`user_account`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_history_account_user_account` ON `history_account` (`user_account`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1d71689282cb46a879e88835d000f860\")");
            }

            // Used when Room falls back to a destructive migration before createAllTables runs
            // again. room_master_table is not dropped; its single row is rewritten by the INSERT
            // OR REPLACE in createAllTables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `country_code`");
                _db.execSQL("DROP TABLE IF EXISTS `file_summary_info`");
                _db.execSQL("DROP TABLE IF EXISTS `settings`");
                _db.execSQL("DROP TABLE IF EXISTS `history_account`");
            }

            // Forwards creation to every callback registered on the builder, in list order, after
            // the tables exist; mCallbacks may be null, so it is checked first.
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
                // mDatabase has to be set before the tracker is prepared and before user callbacks
                // run, so anything they do through this database uses the handle just opened.
                mDatabase = _db;
                // Prepares the invalidation tracker on this connection so it can record changes to
                // the tables named in createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after a migration. For each table it builds the expected TableInfo and compares
            // it with TableInfo.read from the live file. It throws IllegalStateException at the
            // first mismatch, so a wrong migration fails when the database opens rather than at a
            // later query. In each Column the boolean means NOT NULL, and the last number is the
            // 1-based position in the primary key, with 0 meaning not part of it.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCountryCode = new HashMap<String, TableInfo.Column>(5);
                // _id is the only primary key column (position 1) and is NOT NULL, matching
                // INTEGER NOT NULL in the create statement.
                _columnsCountryCode.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsCountryCode.put("country_en_name", new TableInfo.Column("country_en_name", "TEXT", false, 0));
                _columnsCountryCode.put("country_ch_name", new TableInfo.Column("country_ch_name", "TEXT", false, 0));
                _columnsCountryCode.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0));
                _columnsCountryCode.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCountryCode = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCountryCode = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCountryCode = new TableInfo("country_code", _columnsCountryCode, _foreignKeysCountryCode, _indicesCountryCode);
                final TableInfo _existingCountryCode = TableInfo.read(_db, "country_code");
                if (!_infoCountryCode.equals(_existingCountryCode)) {
                    throw new IllegalStateException("Migration didn't properly handle country_code(com.sellelor.uc.base.data.CountryCode).\n"
                            + " Expected:\n" + _infoCountryCode + "\n"
                            + " Found:\n" + _existingCountryCode);
                }
                final HashMap<String, TableInfo.Column> _columnsFileSummaryInfo = new HashMap<String, TableInfo.Column>(5);
                // file_id is the AUTOINCREMENT key and is flagged not-null, matching the NOT NULL
                // in the create statement.
                _columnsFileSummaryInfo.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 1));
                _columnsFileSummaryInfo.put("fs_url", new TableInfo.Column("fs_url", "TEXT", false, 0));
                _columnsFileSummaryInfo.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
                _columnsFileSummaryInfo.put("file_suffix", new TableInfo.Column("file_suffix", "TEXT", false, 0));
                // count is NOT NULL because FileSummaryInfo holds it in a primitive int; only the
                // String fields map to nullable columns.
                _columnsFileSummaryInfo.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileSummaryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileSummaryInfo = new HashSet<TableInfo.Index>(1);
                // The unique index on fs_url allows at most one row per fs_url, and its name must
                // equal the one created in createAllTables.
                _indicesFileSummaryInfo.add(new TableInfo.Index("index_file_summary_info_fs_url", true, Arrays.asList("fs_url")));
                final TableInfo _infoFileSummaryInfo = new TableInfo("file_summary_info", _columnsFileSummaryInfo, _foreignKeysFileSummaryInfo, _indicesFileSummaryInfo);
                final TableInfo _existingFileSummaryInfo = TableInfo.read(_db, "file_summary_info");
                if (!_infoFileSummaryInfo.equals(_existingFileSummaryInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle file_summary_info(com.sellelor.uc.base.data.FileSummaryInfo).\n"
                            + " Expected:\n" + _infoFileSummaryInfo + "\n"
                            + " Found:\n" + _existingFileSummaryInfo);
                }
                // settings expects `key` and `user_id` as its primary key, plus a separate unique
                // index over (key, user_id). Both must exist after any migration.
                final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(3);
                _columnsSettings.put("key", new TableInfo.Column("key", "TEXT", true, 1));
                _columnsSettings.put("value", new TableInfo.Column("value", "TEXT", false, 0));
                // user_id is position 2 in the composite key, so the expected key order is (key,
                // user_id), as in the PRIMARY KEY clause; swapping the positions would fail
                // validation.
                _columnsSettings.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 2));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(1);
                _indicesSettings.add(new TableInfo.Index("index_settings_key_user_id", true, Arrays.asList("key", "user_id")));
                final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
                final TableInfo _existingSettings = TableInfo.read(_db, "settings");
                if (!_infoSettings.equals(_existingSettings)) {
                    throw new IllegalStateException("Migration didn't properly handle settings(com.sellelor.uc.base.data.SettingInfo).\n"
                            + " Expected:\n" + _infoSettings + "\n"
                            + " Found:\n" + _existingSettings);
                }
                final HashMap<String, TableInfo.Column> _columnsHistoryAccount = new HashMap<String, TableInfo.Column>(10);
                // user_account alone is the primary key, so only one row is kept per account
                // string, whatever its site_id or server_url.
                _columnsHistoryAccount.put("user_account", new TableInfo.Column("user_account", "TEXT", true, 1));
                _columnsHistoryAccount.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0));
                _columnsHistoryAccount.put("login_time", new TableInfo.Column("login_time", "INTEGER", true, 0));
                _columnsHistoryAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0));
                _columnsHistoryAccount.put("site_id", new TableInfo.Column("site_id", "INTEGER", true, 0));
                _columnsHistoryAccount.put("site_url", new TableInfo.Column("site_url", "TEXT", false, 0));
                _columnsHistoryAccount.put("login_category", new TableInfo.Column("login_category", "INTEGER", true, 0));
                _columnsHistoryAccount.put("custom_code", new TableInfo.Column("custom_code", "TEXT", false, 0));
                _columnsHistoryAccount.put("server_url", new TableInfo.Column("server_url", "TEXT", false, 0));
                // The INTEGER columns are all NOT NULL because HistoryAccount stores them in
                // primitive int or long fields.
                _columnsHistoryAccount.put("last_manual_login_time", new TableInfo.Column("last_manual_login_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoryAccount = new HashSet<TableInfo.Index>(1);
                _indicesHistoryAccount.add(new TableInfo.Index("index_history_account_user_account", true, Arrays.asList("user_account")));
                final TableInfo _infoHistoryAccount = new TableInfo("history_account", _columnsHistoryAccount, _foreignKeysHistoryAccount, _indicesHistoryAccount);
                final TableInfo _existingHistoryAccount = TableInfo.read(_db, "history_account");
                if (!_infoHistoryAccount.equals(_existingHistoryAccount)) {
                    throw new IllegalStateException("Migration didn't properly handle history_account(com.sellelor.uc.base.data.HistoryAccount).\n"
                            + " Expected:\n" + _infoHistoryAccount + "\n"
                            + " Found:\n" + _existingHistoryAccount);
                }
            }
        }, "1d71689282cb46a879e88835d000f860", "5990666e55960056f45a7388058cbbbc");
        // Gives the factory Room's database name and the callback above; the factory decides which
        // SQLite open helper actually opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The table names observers may watch through this tracker; they have to match the tables
        // created above.
        return new InvalidationTracker(this, "country_code","file_summary_info","settings","history_account");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed, because
        // the deletes and VACUUM can block for a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes commit together or not at all: if one throws,
            // setTransactionSuccessful is skipped and endTransaction rolls them all back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `country_code`");
            _db.execSQL("DELETE FROM `file_summary_info`");
            _db.execSQL("DELETE FROM `settings`");
            _db.execSQL("DELETE FROM `history_account`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction first means the checkpoint and VACUUM below act on the
            // committed, emptied tables.
            super.endTransaction();
            // A full WAL checkpoint copies the write-ahead log back into the main file; the cursor
            // is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection, for example when clearAllTables is called from
            // inside another transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the unlocked read serves the common case, and the second null check
     * inside synchronized(this) stops two threads that both saw null from each creating an
     * instance.
     */
    @Override
    public CountryCodeDao countryCodeDao() {
        if (countryCodeDao != null) {
            return countryCodeDao;
        } else {
            synchronized(this) {
                if(countryCodeDao == null) {
                    countryCodeDao = new CountryCodeDaoImpl(this);
                }
                return countryCodeDao;
            }
        }
    }

    /**
     * Same lazy pattern as countryCodeDao(), cached in fileSummaryInfoDao.
     */
    @Override
    public FileSummaryDao fileSummaryDao() {
        if (fileSummaryInfoDao != null) {
            return fileSummaryInfoDao;
        } else {
            synchronized(this) {
                if(fileSummaryInfoDao == null) {
                    fileSummaryInfoDao = new FileSummaryDaoImpl(this);
                }
                return fileSummaryInfoDao;
            }
        }
    }

    /**
     * Same lazy pattern; the implementation created here is RoomSettingDao.
     */
    @Override
    public SettingDao settingDao() {
        if (settingDao != null) {
            return settingDao;
        } else {
            synchronized(this) {
                if(settingDao == null) {
                    settingDao = new RoomSettingDao(this);
                }
                return settingDao;
            }
        }
    }

    /**
     * Same lazy pattern, cached in historyAccountDao.
     */
    @Override
    public HistoryAccountDao historyAccountDao() {
        if (historyAccountDao != null) {
            return historyAccountDao;
        } else {
            synchronized(this) {
                if(historyAccountDao == null) {
                    historyAccountDao = new HistoryAccountDaoImpl(this);
                }
                return historyAccountDao;
            }
        }
    }
}
