/*
 * Keeps timestamps per key in the key_timestamp table, with columns key, utime and type. Every
 * method builds the key the same way: the stype char, with sid appended only when it is positive,
 * so 'c' with sid 7 gives "c7" and 'c' with sid 0 gives "c". Each method gets a database from the
 * shared DBHelper and runs its statement only after waitForUnlock succeeds. insert, queryFirst,
 * delete and update hand the database back through setDatabase in a finally block. queryFirst
 * returns the seq-th utime in a sorted range, and update falls back to insert when no row matched.
 */
package com.sellelor.uc.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellelor.uc.base.log.LogUtil;

public class TimestampDAO
{
    /**
     * DBHelper实例
     */
    private DBHelper dbHelper;

    /**
     * Uses the shared helper from DBHelper.getInstance rather than opening its own.
     */
    public TimestampDAO(Context context)
    {
        this.dbHelper = DBHelper.getInstance(context);
        LogUtil.info("TimestampDAO", "Constructor->create TimestampDAO instance for db: %s", dbHelper);
    }

    /**
     * @description 插入一条消息时间戳记录
     */
    public boolean insert(char stype, long sid, long timestamp, byte stampType)
    {
        boolean result = false;
        long inserReult = -1L;

        // Zero or negative timestamps are rejected before the database is touched.
        if (0 >= timestamp)
        {
            LogUtil.warn("TimestampDAO", "insert->invalid param timestamp: %d", timestamp);
            return result;
        }

        String skey = String.valueOf(stype);
        if (sid > 0) {
            skey += sid;
        }
        LogUtil.debug("TimestampDAO", "insert->skey = %s, timestamp = %d, stampType = %d", skey, timestamp, stampType);

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("key", skey);
            cv.put("utime", timestamp);
            cv.put("type", stampType);

            // If the database is null or the unlock wait fails, this returns false; finally still
            // runs and hands back a non-null db.
            if (db != null && dbHelper.waitForUnlock(db))
            {
                // db.insert returns the new row id, or -1 on error.
                inserReult = db.insert("key_timestamp", null, cv);
                LogUtil.info("TimestampDAO", "insert->result = %d, skey = %s, timestamp = %d, stampType = %d", inserReult, skey, timestamp, stampType);
            }
            else
            {
                LogUtil.warn("TimestampDAO", "insert->db is null, skey = %s, timestamp = %d, stampType = %d", skey, timestamp, stampType);
                return result;
            }
        }
        catch (Exception e)
        {
            LogUtil.error("TimestampDAO", "insert->failed,skey = %s, timestamp = %d, stampType = %d", skey, timestamp, stampType);
            return result;
        }
        finally
        {
            if (db != null)
            {
                // finally runs on every exit path, including the early returns above.
                dbHelper.setDatabase(db);
            }
        }

        // Only a positive row id counts as success.
        if (inserReult > 0)
        {
            result = true;
        }
        return result;
    }

    /**
     * Defaults to descending order, so seq 1 gives the newest utime in the range.
     */
    public long queryFirst(char stype, long sid, long startTime, long endTime, byte stampType, int seq)
    {
        return queryFirst(stype, sid, startTime, endTime, stampType, seq, true);
    }

    /**
     * @description 查询符合头部条件的第一条
     */
    public long queryFirst(char stype, long sid, long startTime, long endTime, byte stampType, int seq, boolean desc)
    {
        // 0 is returned both when nothing matches and on failure.
        long result = 0;
        Cursor cursor = null;

        String skey = String.valueOf(stype);
        if (sid > 0) {
            skey += sid;
        }

        // The where clause embeds the values directly, with the key quoted. For example, 'c', sid
        // 7, stampType 1, startTime 100 and endTime 0 give key='c7' AND type=1 AND utime>100.
        StringBuffer selection = new StringBuffer();
        selection.append("key") // key
                .append("=")
                .append('\'')
                .append(skey) // "$skey"
                .append('\'')
                .append(" AND ")
                .append("type") // stampType
                .append("=")
                .append(stampType);

        // 起始时间
        if (0 < startTime)
        {
            selection.append(" AND ")
                    .append("utime")
                    .append('>')
                    .append(startTime); // 起始时间
        }
        // 结束时间
        if (0 < endTime)
        {
            selection.append(" AND ")
                    .append("utime")
                    .append('<')
                    .append(endTime); // endTime
        }

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.warn("TimestampDAO", "queryFirst->db object is null");
                return result;
            }

            // 按时间戳排序,取第seq个
            cursor = db.query("key_timestamp", //from table
                    new String[] {"utime"}, // select utime
                    selection.toString(), //where
                    null, //selectionArgs
                    null, // groupBy
                    null, // having
                    "utime" + (desc ? " DESC" : " ASC"), //order by
                    String.valueOf(seq)); //limit

            // The limit is seq, so the cursor holds at most seq rows and position seq-1 is the
            // seq-th one. With seq 3 but only 2 matching rows the move fails and 0 is returned, so
            // seq must be at least 1.
            if (cursor != null && cursor.moveToPosition(seq - 1))
            {
                result = cursor.getLong(0);
                LogUtil.info("TimestampDAO", "query result is " + result);
            }
            else
            {
                LogUtil.warn("TimestampDAO", "queryFirst->cursor is null or empty");
            }
        }
        catch (Exception e)
        {
            LogUtil.error("TimestampDAO", "insert->skey = %s, seq = %d, selection = %s", skey, seq, selection.toString());
            return result;
        }
        finally
        {
            // The cursor is closed before the database is handed back.
            if (cursor != null)
            {
                cursor.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }
        return result;
    }

    /**
     * @description 根据key删除一些时间段内的记录
     */
    public boolean delete(char stype, long sid, long startTime, long endTime)
    {
        SQLiteDatabase db = null;
        boolean result = false;
        long deleResult = 0;

        String skey = String.valueOf(stype);
        if (sid > 0) {
            skey += sid;
        }

        // Bounds here are inclusive. For example, 'c', sid 7, startTime 100 and endTime 200 give
        // key='c7' AND utime>=100 AND utime<=200. With both bounds at 0, every row for the key
        // matches, whatever its type.
        StringBuffer selection = new StringBuffer();
        selection.append("key")
                .append("=")
                .append('\'')
                .append(skey)
                .append('\'');

        if (0 < startTime)
        {
            selection.append(" AND ")
                    .append("utime")
                    .append(">=")
                    .append(startTime)
            ;
        }
        if (0 < endTime)
        {
            selection.append(" AND ")
                    .append("utime")
                    .append("<=")
                    .append(endTime)
            ;
        }
        LogUtil.debug("TimestampDAO", "delete->skey = %s, selection = %s", skey, selection.toString());

        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.warn("TimestampDAO", "delete->invalid db null, skey = %s, startTime = %d, endTime = %d", skey, startTime, endTime);
                return result;
            }
            // Returns the number of rows removed.
            deleResult = db.delete("key_timestamp", selection.toString(), null);
            LogUtil.info("TimestampDAO", "delete->count = %d, skey = %s, startTime = %d, endTime = %d", deleResult, skey, startTime, endTime);
        }
        catch (Exception e)
        {
            LogUtil.error("TimestampDAO", "delete->skey = %s, selection = %s", skey, selection.toString());
            return result;
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        // Matching nothing gives false even though no error occurred.
        if (deleResult > 0)
        {
            result = true;
        }
        return result;
    }

    /**
     * 插入或者更新时间戳
     */
    public boolean insertOrUpdate(char stype, long sid, long tstamp)
    {
        boolean ret = false;
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();

            if (db == null || !dbHelper.waitForUnlock(db))
            {
                return ret;
            }
            ContentValues cv = new ContentValues();
            // Only utime is set before the update, so every row with this key gets the new
            // timestamp, whatever its type.
            cv.put("utime", tstamp);

            // Built like the other methods: sid is appended only when positive, so 'g' with sid 0
            // gives "g".
            String key = sid > 0 ? String.valueOf(stype) + sid : String.valueOf(stype);
            // The key is passed as a bound argument here, not embedded in the SQL.
            int effected = db.update("key_timestamp",
                    cv,
                    "key= ?",
                    new String[] { key });

            // Any positive count means success, including several rows updated at once.
            if (effected > 0)
            {
                //更新成功则直接返回
                return true;
            }
            //更新不成功，则执行插入操作

            cv.put("key", key);
            // New rows get type 0, the type that queryFirst(stype, sid) reads.
            cv.put("type", (byte) 0);
            // With CONFLICT_REPLACE, a row that violates a table constraint is replaced instead of
            // the insert failing.
            long success = db.insertWithOnConflict("key_timestamp",
                    null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            if (success > 0)
            {
                ret = true;
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged and the method returns false.
            LogUtil.error("TimestampDAO", " insertOrUpdate-> Exception!");
        }
        return ret;
    }

    /**
     * 查找最新的一条记录
     */
    public long queryFirst(char stype, long sid)
    {
        // No time bounds, type 0 and seq 1 in descending order give the newest utime stored for
        // the key, or 0 if there is none.
        return this.queryFirst(stype, sid, 0L, 0L, (byte) 0, 1); // 最新一条
    }

    /**
     * @description 将指定stampType的某一条更新（这得确保选中的记录只有一条）
     */
    public boolean update(char stype, long sid, long oldTstamp, long newTstamp, byte stampType)
    {
        boolean result = false;
        int updateResult = 0;

        String skey = String.valueOf(stype);
        if (sid > 0) {
            skey += sid;
        }

        // The row must match the key, the exact old timestamp and the type. Any other row of the
        // same key is left unchanged.
        StringBuffer selection = new StringBuffer();
        selection.append("key")
                .append("=")
                .append('\'')
                .append(skey)
                .append('\'')
                .append(" AND ")
                .append("utime")
                .append('=')
                .append(oldTstamp)
                .append(" AND ")
                .append("type")
                .append('=')
                .append(stampType)
        ;
        LogUtil.debug("TimestampDAO", "delete->skey = %s, selection = %s", skey, selection.toString());

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.info("TimestampDAO", "update->invalid db null, skey = %s, oldTime = %d, newTime = %d, stampType = %d", skey, oldTstamp, newTstamp, stampType);
                return result;
            }

            // update $TABLE_NAME set $newTime where key = '$skey' and stampType = $stampType and oldTime = $oldTstamp
            ContentValues cv = new ContentValues();
            cv.put("utime", newTstamp);
            // whereArgs is null because the values are already embedded in the selection.
            updateResult = db.update("key_timestamp", cv, selection.toString(),
                    null);
            LogUtil.info("TimestampDAO", "update->count = %d, skey = %s, oldTime = %d, newTime = %d, stampType = %d", updateResult, skey, oldTstamp, newTstamp, stampType);

            //update fail, insert!
            if (updateResult <= 0) {
                // The fallback insert obtains its own database from the helper and its result is
                // ignored. This method still returns false, because updateResult stays 0.
                insert(stype, sid, newTstamp, stampType);
            }

        }
        catch (Exception e)
        {
            LogUtil.error("TimestampDAO", "update->skey = %s, selection = %s, oldTime = %d, newTime = %d", skey, selection.toString(), oldTstamp, newTstamp);
            return result;
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        // true only when at least one existing row was updated.
        if (updateResult > 0)
        {
            result = true;
        }
        return result;
    }
}
