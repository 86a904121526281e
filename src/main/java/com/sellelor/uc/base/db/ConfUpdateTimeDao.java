/*
 * Records, per user, the time ranges for which conference data has been updated, in the
 * conf_update_time table, and answers whether an instant or a range is already covered.
 * insertConfUpdateTime first reads every row of the user that overlaps the new range. Then, in one
 * write transaction, it deletes those rows and inserts a single row spanning all of them, so
 * afterwards no other row of that user overlaps the inserted one. The two query methods put the
 * first matching row in ReturnMessage2.body with errorCode 0, or set errorCode -1 when nothing
 * matches or the database is unavailable. Each method that opens a database passes it to
 * DBHelper.setDatabase afterwards.
 */
package com.sellelor.uc.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.ConfUpdateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConfUpdateTimeDao {
    private String tag = ConfUpdateTimeDao.class.getSimpleName();

    protected DBHelper dbHelper;
    /**
     * The order here fixes the indexes fromCursor reads: 0 is user_id, 1 is start_time, 2 is
     * end_time.
     */
    private String[] columns = {"user_id", "start_time", "end_time"};

    public ConfUpdateTimeDao(Context context) {
        this.dbHelper = DBHelper.getInstance(context);
    }


    /**
     * Reads by position, so it only works on cursors queried with the columns array; it never
     * returns null.
     */
    private ConfUpdateTime fromCursor(Cursor cursor) {
        ConfUpdateTime updateTime = new ConfUpdateTime();
        updateTime.userId = cursor.getInt(0);
        updateTime.startTime = cursor.getLong(1);
        updateTime.endTime = cursor.getLong(2);
        return updateTime;
    }

    /**
     * Negative times, an end before the start, or a userId of zero or less give errorCode -1
     * before the database is touched. On success errorCode is left as ReturnMessage2 was
     * constructed.
     */
    public ReturnMessage2 insertConfUpdateTime(long startTime, long endTime, int userId) {
        ReturnMessage2 message = new ReturnMessage2();
        if (endTime < startTime || userId <= 0 || endTime < 0 || startTime < 0) {
            LogUtil.e(tag, " insertConfUpdateTime-> paras error ! startTime = %d, endTime = %d, userId = %d ", startTime, endTime, userId);
            message.errorCode = -1;
            return message;
        }

        // Matches rows whose start or end lies inside [startTime, endTime], or that enclose it.
        // Bounds are inclusive, so touching ranges merge: a stored [100,150] matches a new
        // [150,300] through end_time = 150, while a stored [100,149] does not.
        String queryWhere = String.format("user_id = %d and ((start_time >= %d  and start_time <= %d ) or (end_time >= %d  and end_time <= %d ) or (start_time <= %d  and end_time >= %d ))",
                userId, startTime, endTime, startTime, endTime, startTime, endTime);

        List<ConfUpdateTime> updateTimeList = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                message.errorCode = -1;
            } else {
                cursor = db.query("conf_update_time", columns, queryWhere, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ConfUpdateTime updateTime = fromCursor(cursor);
                        if (updateTime != null) {
                            updateTimeList.add(updateTime);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, " insertConfUpdateTime-> query exception! " + e.getMessage());
            message.errorCode = -1;
            return message;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
                // Clearing db means that if getWritableDatabase throws below, the second finally
                // neither ends a transaction on this readable handle nor registers it again.
                db = null;
            }
        }

        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                message.errorCode = -1;
                return message;
            } else {
                // Delete and insert share one transaction. If either throws,
                // setTransactionSuccessful is skipped and endTransaction in finally rolls both
                // back, leaving the old rows in place.
                db.beginTransaction();
                if (updateTimeList.size() > 0) {
                    // Reuses the read phase's where clause, so the rows removed are the ones being
                    // merged into the new range.
                    db.delete("conf_update_time", queryWhere, null);
                    // widen the new range to cover all overlapping records being replaced
                    for (ConfUpdateTime updateTime : updateTimeList) {
                        // For a new [150,300] with overlapping rows [100,200] and [250,400], the
                        // loop ends with startTime 100 and endTime 400.
                        startTime = Math.min(startTime, updateTime.startTime);
                        endTime = Math.max(endTime, updateTime.endTime);
                    }
                }
                ContentValues values = new ContentValues();
                values.put("start_time", startTime);
                values.put("end_time", endTime);
                values.put("user_id", userId);
                db.insert("conf_update_time", null, values);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            LogUtil.e(tag, " insertConfUpdateTime-> exception! " + e.getMessage());
            message.errorCode = -1;
        } finally {
            try {
                if (db != null) {
                    // The inTransaction check skips endTransaction when beginTransaction was never
                    // reached, for example when getWritableDatabase threw.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    dbHelper.setDatabase(db);
                }
            } catch (Exception e) {
                LogUtil.d(tag, "insertConfUpdateTime->finally exception: %s", e.getMessage());
            }
        }
        // Debug dump of the user's stored ranges. It still runs after a write error caught above,
        // but not after the early returns.
        traceUserConfUpdateTime(userId);
        return message;
    }

    /**
     * Removes every stored range of the user. errorCode is -1 only when no database is obtained or
     * the delete throws.
     */
    public ReturnMessage2 deleteByUserId(int userId) {
        ReturnMessage2 message = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                message.errorCode = -1;
            } else {
                String where = String.format("%s=%d",  "user_id", userId);
                db.delete("conf_update_time", where, null);
            }
        } catch (Exception e) {
            LogUtil.e(tag, " deleteConfUpdateTime-> exception! " + e.getMessage());
            message.errorCode = -1;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return message;
    }

    /**
     * Looks for a stored range containing the single instant time, with bounds inclusive: a row
     * [100,200] matches any time from 100 through 200.
     */
    public ReturnMessage2 queryExistUpdateTime(long time, int userId) {
        ReturnMessage2 message = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                message.errorCode = -1;
            } else {
                String queryWhere = String.format("start_time <= %d  and end_time >= %d  and user_id = %d ", time, time, userId);
                cursor = db.query("conf_update_time", columns, queryWhere, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first matching row is returned; the query sets no ordering.
                    message.body = fromCursor(cursor);
                    message.errorCode = 0;
                } else {
                    message.errorCode = -1;
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, " queryExistUpdateTime-> exception: " + e.getMessage());
            message.errorCode = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        return message;
    }

    /**
     * The row must enclose the whole request: a stored [100,300] matches [150,250] but not
     * [50,250] or [150,350], even though both of those overlap it.
     */
    public ReturnMessage2 queryUpdateTime(long startTime, long endTime, int userId) {
        ReturnMessage2 message = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                message.errorCode = -1;
            } else {
                String queryWhere = String.format("start_time <= %d  and end_time >= %d  and user_id = %d ", startTime, endTime, userId);
                cursor = db.query("conf_update_time", columns, queryWhere, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    message.body = fromCursor(cursor);
                    message.errorCode = 0;
                } else {
                    message.errorCode = -1;
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, " queryUpdateTime-> exception: " + e.getMessage());
            message.errorCode = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        return message;
    }

    /**
     * Logs each stored range of the user as local date-time text, reading start_time and end_time
     * as seconds since the epoch. It changes no data and reports no errors to callers.
     */
    private void traceUserConfUpdateTime(int userId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        LogUtil.d(tag, " ------------------traceUserConfUpdateTime-----------------");
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                String queryWhere = String.format("user_id = %d ", userId);
                cursor = db.query("conf_update_time", columns, queryWhere, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ConfUpdateTime updateTime = fromCursor(cursor);
                        LogUtil.e(tag, " %s ------  %s",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(updateTime.startTime * 1000L)),
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(updateTime.endTime * 1000L)));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, " traceUserConfUpdateTime-> exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        LogUtil.e(tag, " ---------------------------------------------------------");
    }

}
