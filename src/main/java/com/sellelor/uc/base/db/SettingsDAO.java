/*
 * Reads every row of the settings table into a list of SettingInfo objects, taking the first two
 * columns as strings and the third as an int. Each call gets the database from the shared
 * DeviceDBHelper, checks it with waitForUnlock before querying, and gives it back through
 * onRelease in the finally block. Failures are logged rather than thrown, so callers get an empty
 * or partly filled list.
 */
package com.sellelor.uc.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellelor.uc.base.data.SettingInfo;
import com.sellelor.uc.base.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SettingsDAO
{
    /**
     * Shared helper from DeviceDBHelper.getInstance; it supplies the database and takes it back
     * after each query.
     */
    protected DeviceDBHelper dbHelper;

    /**
     * 构造函数
     */
    public SettingsDAO(Context context)
    {
        this.dbHelper = DeviceDBHelper.getInstance(context);
        LogUtil.info("SettingsDAO", "SettingsDAO Constructor->create dbHelper");
    }

    /**
     * 获取全部配置项
     */
    @Deprecated
    public List<SettingInfo> getAllValues()
    {
        List<SettingInfo> results = new ArrayList<SettingInfo>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            // 获取db实例
            db = dbHelper.getWritableDatabase();
            // A null database or a failed unlock wait returns the empty list without querying;
            // finally still runs and releases a non-null db.
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error("SettingsDAO", "getAllValues->cursor is null");
                return results;
            }

            cursor = db.rawQuery("select * from settings", null);

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    // Columns are read by position, so this relies on the settings table's column
                    // order.
                    SettingInfo info = new SettingInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
                    results.add(info);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            // An exception midway through the loop still returns the rows already added.
            LogUtil.warn("SettingsDAO", "getAllValues->sqlite exception", e);
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }

            if (null != db)
            {
                dbHelper.onRelease(db);
            }
        }
        return results;
    }
}
