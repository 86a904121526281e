/*
 * Opens device.db at version 13 through a lazily created singleton whose lifecycle callbacks only
 * log.
 */
package com.sellelor.uc.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sellelor.uc.base.log.LogUtil;

@Deprecated
public class DeviceDBHelper extends SQLiteOpenHelper {
    private static final String TAG = DeviceDBHelper.class.getSimpleName();
    private static volatile DeviceDBHelper instance = null;

    private DeviceDBHelper(Context context) {
        super(context, "device.db", null, 13);
        LogUtil.i(TAG, "Constructor->create DeviceDbHelper instance");
    }

    /**
     * Uses double-checked locking: the volatile field lets callers skip the lock once the instance
     * is set, and the lock object is the TAG string.
     */
    public static DeviceDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new DeviceDBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onUpgrade-> oldVersion = %d, newVersion = %d", oldVersion, newVersion);
    }

    /**
     * Overridden so that a device.db stored above version 13 opens, instead of SQLiteOpenHelper's
     * default throwing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onDowngrade-> oldVersion = %d, newVersion = %d", oldVersion, newVersion);
    }

    /**
     * Polls every 10 ms until no other thread holds the lock, ignoring interrupts, then returns
     * true.
     */
    public boolean waitForUnlock(SQLiteDatabase db) {
        while (db.isDbLockedByOtherThreads()) {
            Log.w(TAG, "db is locked by other threads!");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void onRelease(SQLiteDatabase newDatabase) {
    }
}
