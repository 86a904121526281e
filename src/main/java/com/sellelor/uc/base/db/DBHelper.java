/*
 * Keeps one SQLiteOpenHelper for the current user's database file and replaces it when the
 * session's user database name changes. getInstance takes that name from the session's global
 * params, falling back to the last logged-in user's file name. Before opening a file it runs
 * doubleCheckDb, which reinitializes an existing file whose stored version is below 69. DAOs call
 * setDatabase after each operation so recycle can close that handle along with the helper.
 * Creation and replacement both run under the DBHelper class lock.
 */
package com.sellelor.uc.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.UserInfo;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = DBHelper.class.getSimpleName();
    private static DBHelper instance = null;

    private SQLiteDatabase database;
    private String dbName;

    private DBHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
        this.dbName = dbName;
        LogUtil.i(TAG, "Constructor->create dbHelper, dbName = %s, dbVersion = %d", dbName, dbVersion);
    }

    /**
     * Keeps the database last handed back, so that recycle can close it.
     */
    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns early when newDbName equals the current name. Otherwise it closes the stored
     * database, then the helper, and clears the singleton so the next getInstance builds a new
     * one.
     */
    public static void recycle(String newDbName) {
        synchronized (DBHelper.class) {
            if (null != instance) {
                if (newDbName != null && newDbName.equals(instance.dbName)) {
                    LogUtil.i(TAG, "recycle—>the exist db is current user's db :" + newDbName);
                    return;
                }

                if (null != instance.database) {
                    instance.database.close();
                }
                instance.close();

                instance = null;
                LogUtil.i(TAG, "recycle->close db");
            }
        }

    }

    /**
     * A null name never equals the current one in recycle, so any existing instance is closed.
     */
    public static void resetInstance() {
        DBHelper.recycle(null);
    }

    public static DBHelper getInstance(Context context) {
        synchronized (DBHelper.class) {
            if (instance == null) {
                String newDbName = SessionManager2.getInstance().getGlobalParams().getAsString("global_user_dbname");
                if (TextUtils.isEmpty(newDbName)) {
                    newDbName = UserInfo.buildDbFileName(ConfigPrefs.getLastLoginUser());
                    LogUtil.d(TAG, "getInstance->userDbName not exist, will use lastUser dbName: %s", newDbName);
                }
                doubleCheckDb(context, newDbName, 69);
                // An existing file is opened at version 69, the minimum doubleCheckDb enforces. A
                // missing file gets version 1 and is created empty through onCreate.
                int dbVersion = FileUtil.isFileExists(context.getDatabasePath(newDbName).getAbsolutePath()) ? 69 : 1;
                instance = new DBHelper(context, newDbName, dbVersion);
            } else {
                String newDbName = SessionManager2.getInstance().getGlobalParams().getAsString("global_user_dbname");
                // A null session name keeps the current instance. A new name goes through
                // doubleCheckDb and opens the same way as above.
                if (newDbName != null && !newDbName.equals(instance.dbName)) {
                    LogUtil.i(TAG, "getInstance->the instance is not current user's db: %s ，create new one : %s", instance.dbName, newDbName);
                    // resetInstance takes the class lock already held here, which works because
                    // Java monitors are reentrant.
                    resetInstance();
                    doubleCheckDb(context, newDbName, 69);
                    int dbVersion = FileUtil.isFileExists(context.getDatabasePath(newDbName).getAbsolutePath()) ? 69 : 1;
                    instance = new DBHelper(context, newDbName, dbVersion);
                }
            }
            return instance;
        }
    }

    /**
     * Opens the file without the create flag, so a missing file throws; the exception is logged
     * and nothing else happens. An existing file stored below newDbVersion is passed to
     * AppStartupHelper.initDB with the uc raw resource, and two sync timestamps are removed from
     * the user prefs.
     */
    private static void doubleCheckDb(Context context, String newDbName, int newDbVersion) {
        if (TextUtils.isEmpty(newDbName)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(context.getDatabasePath(newDbName).getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            if (db != null) {
                int existDbVersion = db.getVersion();
                if (existDbVersion < newDbVersion) {
                    LogUtil.d(TAG, "doubleCheckDB -> existDBVersion = %d, new version = %d, will initDB...", existDbVersion, newDbVersion);
                    AppStartupHelper.initDB(newDbName, newDbVersion, R.raw.uc);
                    ConfigPrefs.getUserInstance().removeConfigValue("last_sessionsync_time");
                    ConfigPrefs.getUserInstance().removeConfigValue("last_confsession_synctime");
                } else {
                    LogUtil.i(TAG, "doubleCheckDB -> ready");
                }
            } else {
                LogUtil.d(TAG, "doubleCheckDB -> db is null, name = %s, new version = %d", newDbName, newDbVersion);
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "doubleCheckDB -> ", e);
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "doubleCheckDB -> ", e);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onUpgrade->oldVersion = %d, new Version = %d", oldVersion, newVersion);
    }

    /**
     * Polls every 10 ms while another thread holds the lock. An interrupt is printed and the wait
     * continues, and true is returned once the lock is free.
     */
    public boolean waitForUnlock(SQLiteDatabase db) {
        while (db.isDbLockedByOtherThreads()) {
            Log.w("dblock", "db is locked by other threads!");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return getDatabaseName();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "onDowngrade->old version = %d, newVersion = %d",oldVersion,newVersion);
    }


}
