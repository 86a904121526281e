/*
 * Every public method wraps its SQL in a Work callback and hands it to execute. execute opens the
 * readable or writable database, waits for the lock and runs the callback, mapping exceptions to
 * error codes. Reads go through queryList, which orders rows by last_msg_time and maps each one
 * with cursorToSessionInfo. Writes use either the full row from toValues or a few columns through
 * update. Pages, sums and clears select app groups with the APP_ID expression, compared against
 * Constants.meetingAppId or against given ids.
 */
package com.sellelor.uc.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads and writes the session_info table (one row per conversation of the messages tab) through
 * DBHelper. The last message of a session is read from the message table. Error codes as in the
 * other DAOs: 155 when the database is missing or locked, 150 for IllegalStateException, 156 for
 * SQLException. Every path hands the database back through setDatabase.
 */
public class SessionInfoDAO
{
    /**
     * Log tag for the exception lines written by execute.
     */
    private static final String TAG = "SessionInfoDAO";
    private static final String TABLE = "session_info";
    /**
     * The order here is a contract with cursorToSessionInfo, which reads by position; adding,
     * removing or moving a name needs the same change there.
     */
    private static final String[] COLUMNS = { "chat_session_id", "title", "avatar", "top_index", "new_msg_num",
            "sys_msg_num", "unread_count", "hidden", "conversation", "last_draft", "at_user_ids", "draft_cached_time",
            "last_msg_time" };
    /** The session type (high 32 bits of the id) reduced to its app id. */
    private static final String APP_ID = "((chat_session_id >> 48) << 16)";

    /**
     * Shared helper from DBHelper.getInstance: it hands out the database, reports whether it is
     * unlocked and takes it back through setDatabase.
     */
    protected DBHelper dbHelper;

    public SessionInfoDAO(Context context)
    {
        this.dbHelper = DBHelper.getInstance(context);
    }

    /**
     * Callback run by execute with an open, unlocked database. It writes its outcome into
     * result.body and signals failure only by throwing.
     */
    private interface Work
    {
        void run(SQLiteDatabase db, ReturnMessage2 result);
    }

    /**
     * method only labels log lines; write picks getWritableDatabase over getReadableDatabase.
     */
    private ReturnMessage2 execute(String method, boolean write, Work work)
    {
        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        try
        {
            db = write ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
            // When the database cannot be opened or stays locked, the work never runs, yet the
            // finally below still hands a non-null db back to the helper.
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                result.errorCode = 155;
                return result;
            }
            work.run(db, result);
        }
        catch (IllegalStateException e)
        {
            // Runtime exceptions of other types are not caught here; they reach the caller after
            // the finally has handed the database back.
            LogUtil.error(TAG, "%s->exception: %s", method, e.getMessage());
            result.errorCode = 150;
        }
        catch (SQLException e)
        {
            LogUtil.error(TAG, "%s->exception: %s", method, e.getMessage());
            result.errorCode = 156;
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }
        return result;
    }

    /**
     * Reads the current row by position in COLUMNS order; top_index goes to setCachedTitle and
     * sys_msg_num to sessionFlag, matching what toValues writes. Each row also asks the message
     * DAO for the session's latest message, so mapping n rows costs n extra queries.
     */
    private SessionInfo cursorToSessionInfo(Cursor cursor)
    {
        SessionInfo info = new SessionInfo();
        int index = 0;
        info.setSessionId(cursor.getLong(index++));
        info.sessionTitle = cursor.getString(index++);
        info.avatarUri = cursor.getString(index++);
        info.setCachedTitle(cursor.getString(index++));
        info.newMsgNum = cursor.getInt(index++);
        info.sessionFlag = cursor.getInt(index++);
        info.unreadCount = cursor.getInt(index++);
        info.hidden = cursor.getInt(index++) == 1;
        int conversation = cursor.getInt(index++);
        info.lastDraft = cursor.getString(index++);
        info.atUserIds = cursor.getString(index++);
        info.cachedTime = cursor.getLong(index++);
        info.lastActiveTime = cursor.getLong(index);
        // A failed lookup, or a body that is not a Message, leaves lastMsg unset instead of
        // failing the row.
        ReturnMessage2 rm = DaoFactory.getMessageDAO().queryLatestMsgBySession(info.getSessionId());
        if (rm.isSuccess() && rm.body instanceof Message)
        {
            info.lastMsg = (Message) rm.body;
        }
        info.setConversation(conversation);
        return info;
    }

    /**
     * Builds the complete row, so a save replaces every column with the object's current values,
     * counters and draft included.
     */
    private ContentValues toValues(SessionInfo info)
    {
        ContentValues values = new ContentValues();
        values.put("chat_session_id", info.getSessionId());
        values.put("title", info.sessionTitle);
        values.put("avatar", info.avatarUri);
        values.put("top_index", info.getTitle());
        values.put("new_msg_num", info.newMsgNum);
        values.put("sys_msg_num", info.sessionFlag);
        values.put("unread_count", info.unreadCount);
        values.put("hidden", info.hidden ? 1 : 0);
        values.put("conversation", info.getConversation());
        values.put("last_draft", info.lastDraft);
        values.put("at_user_ids", info.atUserIds);
        values.put("draft_cached_time", info.cachedTime);
        // Sort key of every list: the later of the last message's time and lastActiveTime, so 1000
        // and 1200 store 1200.
        values.put("last_msg_time", Math.max(info.getLastMsgTime(), info.lastActiveTime));
        return values;
    }

    /**
     * A null limit means no limit, and no matching rows give an empty list rather than null.
     */
    private List<SessionInfo> queryList(SQLiteDatabase db, String selection, String[] args, String limit)
    {
        List<SessionInfo> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, COLUMNS, selection, args, null, null, "last_msg_time DESC", limit);
        try
        {
            while (cursor.moveToNext())
            {
                list.add(cursorToSessionInfo(cursor));
            }
        }
        finally
        {
            // The cursor is closed even when mapping a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the first column of the first row as a long, or 0 when the query yields no row.
     */
    private long queryLong(SQLiteDatabase db, String sql, String[] args)
    {
        Cursor cursor = db.rawQuery(sql, args);
        try
        {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Writes only the given columns of that session's row. The changed-row count is not read, so
     * an id without a row returns the result just as execute created it.
     */
    private ReturnMessage2 update(String method, final long chatSessionId, final ContentValues values)
    {
        return execute(method, true, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                db.update(TABLE, values, "chat_session_id = ?", new String[] { String.valueOf(chatSessionId) });
            }
        });
    }

    /**
     * Reads one integer column of the session's row and returns 0 when execute does not report
     * success; queryLong already gives 0 for an absent row. column is spliced into the SQL text,
     * and the callers shown pass fixed column names.
     */
    private int queryInt(String method, final String column, final long chatSessionId)
    {
        ReturnMessage2 rm = execute(method, false, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                result.body = (int) queryLong(db, "select " + column + " from " + TABLE + " where chat_session_id = ?",
                        new String[] { String.valueOf(chatSessionId) });
            }
        });
        return rm.isSuccess() ? (Integer) rm.body : 0;
    }

    /**
     * body is the stored SessionInfo, or null when the session has no row.
     */
    public ReturnMessage2 querySessionInfo(final long chatSessionId)
    {
        return execute("querySessionInfo", false, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                List<SessionInfo> list = queryList(db, "chat_session_id = ?",
                        new String[] { String.valueOf(chatSessionId) }, null);
                // Only the first row is used, since the selection matches a single
                // chat_session_id.
                result.body = list.isEmpty() ? null : list.get(0);
            }
        });
    }

    public ReturnMessage2 saveSessionInfo(final SessionInfo info)
    {
        return execute("saveSessionInfo", true, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                // CONFLICT_REPLACE makes the insert overwrite the whole row when it clashes with
                // an existing key.
                db.insertWithOnConflict(TABLE, null, toValues(info), SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    /**
     * Saves all sessions in one transaction.
     */
    public ReturnMessage2 saveSessionList(final Collection<SessionInfo> list)
    {
        return execute("saveSessionList", true, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                // If any insert throws, setTransactionSuccessful is skipped and endTransaction
                // rolls back the whole batch; execute then maps the exception to its code.
                db.beginTransaction();
                try
                {
                    for (SessionInfo info : list)
                    {
                        db.insertWithOnConflict(TABLE, null, toValues(info), SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                }
                finally
                {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * A page of visible chat sessions (meetings among them) active before msgCreateTime, newest
     * first; msgCreateTime 0 starts at the newest. The given session is left out of the page.
     */
    public ReturnMessage2 querySessionMsgList(long chatSessionId, long msgCreateTime, int size)
    {
        // Regular list: every visible session, the meeting ones included.
        return queryPage("querySessionMsgList", false, false, chatSessionId, msgCreateTime, size);
    }

    /**
     * As querySessionMsgList, for the meeting sessions.
     */
    public ReturnMessage2 queryConfSessionMsgList(long chatSessionId, long msgCreateTime, int size)
    {
        return queryPage("queryConfSessionMsgList", true, false, chatSessionId, msgCreateTime, size);
    }

    /**
     * The visible pinned chat sessions (top_index set), meetings among them.
     */
    public ReturnMessage2 queryTopSessionMsgList()
    {
        // msgCreateTime 0 drops the time bound and size -1 drops the row limit, so every visible
        // pinned session is returned; only a session with id 0 would be excluded.
        return queryPage("queryTopSessionMsgList", false, true, 0, 0, -1);
    }

    /**
     * As queryTopSessionMsgList, for the meeting sessions.
     */
    public ReturnMessage2 queryConfTopSessionMsgList()
    {
        return queryPage("queryConfTopSessionMsgList", true, true, 0, 0, -1);
    }

    private ReturnMessage2 queryPage(String method, final boolean meetingsOnly, final boolean pinnedOnly,
            final long chatSessionId, final long msgCreateTime, final int size)
    {
        // meetingsOnly false makes the app test "1 or APP_ID = ?", which always holds. true keeps
        // rows whose APP_ID equals Constants.meetingAppId; an id whose top 16 bits are 3 gives (3
        // << 16) = 196608.
        return execute(method, false, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                // The messages tab lists every session, meetings too (it names them from their
                // conferences); the conference messages list only the meeting sessions.
                String selection = "hidden = 0 and (" + (meetingsOnly ? "" : "1 or ") + APP_ID + " = cast(? as integer))"
                        + (pinnedOnly ? " and ifnull(top_index, '') != ''" : "")
                        + " and chat_session_id != ? and (cast(? as integer) <= 0 or last_msg_time < ?)";
                String time = String.valueOf(msgCreateTime);
                // The arguments follow the placeholders: app id, excluded session, then the time
                // twice, once for the "<= 0" test and once as the upper bound. All are strings,
                // hence the casts in the selection.
                String[] args = { String.valueOf(Constants.meetingAppId), String.valueOf(chatSessionId), time, time };
                // A size of 0 or less returns every matching row.
                result.body = queryList(db, selection, args, size > 0 ? String.valueOf(size) : null);
            }
        });
    }

    /**
     * Touches only the draft columns, leaving the counters and last_msg_time, and so the list
     * order, unchanged.
     */
    public ReturnMessage2 updateSessionDraft(long chatSessionId, String lastDraft, String atUserIds, long cachedTime)
    {
        ContentValues values = new ContentValues();
        values.put("last_draft", lastDraft);
        values.put("at_user_ids", atUserIds);
        values.put("draft_cached_time", cachedTime);
        return update("updateSessionDraft", chatSessionId, values);
    }

    public ReturnMessage2 updateMsgNum(long chatSessionId, int newMsgNum, int sysMsgNum)
    {
        ContentValues values = new ContentValues();
        values.put("new_msg_num", newMsgNum);
        values.put("sys_msg_num", sysMsgNum);
        return update("updateMsgNum", chatSessionId, values);
    }

    /**
     * Stores the session's top index (SessionInfo.getTitle), which pins it; null unpins it.
     */
    public ReturnMessage2 updateTitle(long chatSessionId, String topIndex)
    {
        ContentValues values = new ContentValues();
        values.put("top_index", topIndex);
        return update("updateTitle", chatSessionId, values);
    }

    /**
     * sys_msg_num is also written by updateMsgNum, so whichever of the two runs later decides it.
     */
    public ReturnMessage2 updateUnreadCount(long chatSessionId, int unreadCount, int sysMsgNum)
    {
        ContentValues values = new ContentValues();
        values.put("unread_count", unreadCount);
        values.put("sys_msg_num", sysMsgNum);
        return update("updateUnreadCount", chatSessionId, values);
    }

    public ReturnMessage2 updateSessionConversation(long chatSessionId, int conversation)
    {
        ContentValues values = new ContentValues();
        values.put("conversation", conversation);
        return update("updateSessionConversation", chatSessionId, values);
    }

    public int queryNewMsgNum(long chatSessionId)
    {
        return queryInt("queryNewMsgNum", "new_msg_num", chatSessionId);
    }

    public int querySysMsgNum(long chatSessionId)
    {
        return queryInt("querySysMsgNum", "sys_msg_num", chatSessionId);
    }

    public int getUnreadCount(long chatSessionId)
    {
        return queryInt("getUnreadCount", "unread_count", chatSessionId);
    }

    /** The unread system notices still pending in the session. */
    public int getPendingCount(long chatSessionId)
    {
        return querySysMsgNum(chatSessionId);
    }

    /**
     * The stored conversation of the session; 0 when none is stored. The group id is not part of
     * the key: a meeting session keeps one conversation.
     */
    public int getConversation(long chatSessionId, int discussionId)
    {
        return queryInt("getConversation", "conversation", chatSessionId);
    }

    /**
     * body is the sum of new_msg_num over the visible sessions of every app but the listed ones, leaving
     * out the listed sessions.
     */
    public ReturnMessage2 queryTotalNewMsgNum(int[] excludedAppIds, long[] excludedSessionIds)
    {
        return querySum("queryTotalNewMsgNum", "new_msg_num", " not in (", excludedAppIds, excludedSessionIds);
    }

    /** body is the sum of sys_msg_num over the visible sessions of the listed app ids, leaving out the listed sessions. */
    public ReturnMessage2 queryTotalSysMsgNum(int[] appIds, long[] excludedSessionIds)
    {
        return querySum("queryTotalSysMsgNum", "sys_msg_num", " in (", appIds, excludedSessionIds);
    }

    /**
     * Builds "select sum(column) from session_info where hidden = 0 and APP_ID" plus appIdOp, one
     * cast placeholder per app id and one "chat_session_id != ?" per excluded session. For appIds
     * {5, 7}, excluded {42} and " not in (", the args are "5", "7", "42".
     */
    private ReturnMessage2 querySum(String method, final String column, final String appIdOp, final int[] appIds,
            final long[] excluded)
    {
        return execute(method, false, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                List<String> args = new ArrayList<>();
                StringBuilder sql = new StringBuilder("select sum(").append(column).append(") from ").append(TABLE)
                        .append(" where hidden = 0 and ").append(APP_ID).append(appIdOp);
                for (int i = 0; i < appIds.length; i++)
                {
                    sql.append(i == 0 ? "" : ",").append("cast(? as integer)");
                    args.add(String.valueOf(appIds[i]));
                }
                sql.append(")");
                for (long id : excluded)
                {
                    sql.append(" and chat_session_id != ?");
                    args.add(String.valueOf(id));
                }
                // The long sum is narrowed to int by a cast before it is stored in body.
                result.body = (int) queryLong(db, sql.toString(), args.toArray(new String[0]));
            }
        });
    }

    /**
     * {title, avatar} of the session, or null when it has no row.
     */
    public String[] queryTitleAndAvatar(final long chatSessionId)
    {
        ReturnMessage2 rm = execute("queryTitleAndAvatar", false, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                Cursor cursor = db.query(TABLE, new String[] { "title", "avatar" }, "chat_session_id = ?",
                        new String[] { String.valueOf(chatSessionId) }, null, null, null);
                try
                {
                    if (cursor.moveToFirst())
                    {
                        // body stays null when the session has no row, and the return below passes
                        // that null on.
                        result.body = new String[] { cursor.getString(0), cursor.getString(1) };
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
        });
        // null covers both a missing row and a failed execute.
        return rm.isSuccess() ? (String[]) rm.body : null;
    }

    /**
     * Hides every session but the meeting sessions, which the messages tab's resync does not bring back, and clears
     * its counters; the rows stay for their titles and drafts.
     */
    public ReturnMessage2 clearSessions()
    {
        return clearSessions("clearSessions", APP_ID + " != cast(? as integer)",
                new String[] { String.valueOf(Constants.meetingAppId) });
    }

    /**
     * As clearSessions, for the meeting sessions.
     */
    public ReturnMessage2 clearConfSessions()
    {
        return clearSessions("clearConfSessions", APP_ID + " = cast(? as integer)",
                new String[] { String.valueOf(Constants.meetingAppId) });
    }

    /**
     * Shared by both clear methods, each with its own where clause. Besides hiding the rows, it
     * zeroes new_msg_num, sys_msg_num and unread_count.
     */
    private ReturnMessage2 clearSessions(String method, final String where, final String[] args)
    {
        return execute(method, true, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                ContentValues values = new ContentValues();
                values.put("hidden", 1);
                values.put("new_msg_num", 0);
                values.put("sys_msg_num", 0);
                values.put("unread_count", 0);
                db.update(TABLE, values, where, args);
            }
        });
    }

    /**
     * Removes every row of the table, whereas clearSessions only hides rows.
     */
    public ReturnMessage2 deleteAll()
    {
        return execute("deleteAll", true, new Work()
        {
            @Override
            public void run(SQLiteDatabase db, ReturnMessage2 result)
            {
                db.delete(TABLE, null, null);
            }
        });
    }
}
