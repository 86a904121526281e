/*
 * Stores chat messages in the SQLite tables "message" and "temp_msg" and reads them back as
 * Message objects. Writes turn a Message into column values through buildContentValues, or into
 * positional arguments for the batch insert. Reads map cursor columns back by position in
 * cursorToMessage, so the column lists and that method must keep one order. Each database method
 * borrows a database from the shared DBHelper, stops if it is null or waitForUnlock fails, runs
 * its statement, and returns the database through setDatabase in a finally block. Most methods
 * report through ReturnMessage2, with errorCode 0 on success and body carrying the list, message,
 * count or id.
 */
package com.sellelor.uc.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.ThriftDeserializer;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.RevocationContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.UnReadCount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类详细描述：添加、修改、查询和删除消息文件的DAO
 */
public class MessageDAO {
    private static String TAG = "MessageDAO";

    /**
     * Columns passed to db.query. cursorToMessage reads each one by its index here, msg_id at 0
     * through ext_content at 24, so adding, removing or reordering a name needs the same change
     * there. temp_msg is queried with this same array, so that table must carry all 25 columns
     * too.
     */
    private final String[] MESSAGE_COLUMNS = new String[] {"msg_id",
                                                           "msg_seq",
                                                           "msg_time",
                                                           "msg_content",
                                                           "conversation",
                                                           "app_id",
                                                           "protocol_type",
                                                           "protocol_id",
                                                           "state",
                                                           "version",
                                                           "chat_session_id",
                                                           "from_id",
                                                           "from_site_id",
                                                           "from_res_id",
                                                           "to_id",
                                                           "to_site_id",
                                                           "to_res_id",
                                                           "content_id",
                                                           "pri",
                                                           "unreads",
                                                           "update_time",
                                                           "at_user_list",
                                                           "service_id",
                                                           "ext_status",
                                                           "ext_content"};
    /**
     * The same 25 names in the same order as MESSAGE_COLUMNS, joined for the raw union query in
     * queryMsgPage. Those rows also go through cursorToMessage's positional reads, so this string
     * and the array must stay in step.
     */
    private final String MESSAGE_COLUMNS_CSV =
            "msg_id" + ","

            + "msg_seq" + ","

            + "msg_time" + ","

            + "msg_content" + ","

            + "conversation" + ","

            + "app_id" + ","

            + "protocol_type" + ","

            + "protocol_id" + ","

            + "state" + ","

            + "version" + ","

            + "chat_session_id" + ","

            + "from_id" + ","

            + "from_site_id" + ","

            + "from_res_id" + ","

            + "to_id" + ","

            + "to_site_id" + ","

            + "to_res_id" + ","

            + "content_id" + ","

            + "pri" + ","

            + "unreads" + ","

            + "update_time" + ","

            + "at_user_list" + ","

            + "service_id" + ","

            + "ext_status" + ","
            + "ext_content";

    /**
     * Positional insert used only by saveMsgList. Its column order differs from MESSAGE_COLUMNS:
     * app_id follows chat_session_id here. The Object array built in saveMsgList follows this
     * order, so the two change together. "insert or ignore" makes SQLite skip a row that breaks a
     * unique constraint instead of raising an error, so a duplicate does not abort the surrounding
     * transaction.
     */
    private final String INSERT_MESSAGE_SQL = "insert or ignore into "
                                              + "message" + "("
                                              + "msg_id" + ","
                                              + "msg_seq" + ","
                                              + "msg_time" + ","
                                              + "msg_content" + ","
                                              + "conversation" + ","
                                              + "protocol_type" + ","
                                              + "protocol_id" + ","
                                              + "state" + ","
                                              + "version" + ","
                                              + "chat_session_id" + ","
                                              + "app_id" + ","
                                              + "from_id" + ","
                                              + "from_site_id" + ","
                                              + "from_res_id" + ","
                                              + "to_id" + ","
                                              + "to_site_id" + ","
                                              + "to_res_id" + ","
                                              + "content_id" + ","
                                              + "pri" + ","
                                              + "unreads" + ","
                                              + "update_time" + ","
                                              + "at_user_list" + ","
                                              + "service_id" + ","
                                              + "ext_status" + ","
                                              + "ext_content"

                                              + ") values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Helper shared by all methods: each call borrows a database from it and hands it back with
     * setDatabase.
     */
    protected DBHelper dbHelper;

    public MessageDAO(Context context) {
        dbHelper = DBHelper.getInstance(context);
        
        LogUtil.info(TAG, "Constructor->create MessageDAO instance for db: %s", dbHelper);
    }

    /**
     * Drops this instance from the session cache (on logout), so the next user's messages go
     * through a new instance bound to that user's database.
     */
    public void release() {
        SessionManager2.getInstance().removeMemoryCache(MessageDAO.class.getName());
    }

    /**
     * Deletes only from the message table; temp_msg is untouched. A seq of 0 or less returns 101
     * without touching the database. The batch saves also call this to remove a message named by a
     * revocation.
     */
    public ReturnMessage2 deleteMsgBySeq(long chatSessionId, long msgSeq) {
        if (msgSeq <= 0) {
            LogUtil.debug(TAG, "delMsg->param error, msgID = %d", msgSeq);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        // Values are written straight into the clause, so no selection args are passed. For
        // example, seq 42 in session 7 gives "msg_seq=42 and chat_session_id=7".
        String whereClause =
                String.format("%s=%d and %s=%d", "msg_seq", msgSeq, "chat_session_id",
                    chatSessionId);
        int count;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            // This null/lock check and the finally block recur in each method below. The early
            // return still runs finally, so a non-null db is always handed back through
            // setDatabase.
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.debug(TAG, "delMsg->del msg failure, db locked");
                result.errorCode = 155;
                return result;
            }

            count = db.delete("message", whereClause, null);
            // Zero deleted rows is reported as -1, so callers cannot tell "no such message" apart
            // from other failures by code alone.
            if (count >= 1) {
                result.errorCode = 0;
            } else {
                LogUtil.debug(TAG, "delMsg->del msg failure, error count = %d", count);
                result.errorCode = -1;
            }
        } catch (IllegalStateException e) {
            LogUtil.warn(TAG, "delMsg->IllegalStateException", e);
            result.errorCode = 150;
        } catch (Exception e) {
            LogUtil.warn(TAG, "delMsg->exception", e);
            result.errorCode = 156;
        } finally {
            // Pairs with getWritableDatabase above on every exit path: normal, early return and
            // exception.
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 删除指定发送者和消息ID的消息记录.
     * @param fromId
     *            发送者ID
     * @param msgId
     *            消息ID
     */
    public ReturnMessage2 deleteMsgByFromIdAndMsgId(int fromId, int msgId) {
        // Both ids must be positive. Either one at 0 or below returns 101 before any database
        // access.
        if (fromId <= 0 || msgId <= 0) {
            LogUtil.debug(TAG, "delMsg->param error, fromId = %d, msgID = %d", fromId, msgId);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        // Builds a clause such as "from_id=5 and msg_id=9". Every row matching the pair is
        // deleted, and the count only needs to be at least one for success.
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("from_id");
        whereBuilder.append('=');
        whereBuilder.append(fromId);
        whereBuilder.append(" and ");
        whereBuilder.append("msg_id");
        whereBuilder.append('=');
        whereBuilder.append(msgId);

        int count;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.debug(TAG, "delMsg->del msg failure, db locked");
                result.errorCode = 155;
                return result;
            }

            count = db.delete("message", whereBuilder.toString(), null);
            if (count >= 1) {
                result.errorCode = 0;
            } else {
                LogUtil.debug(TAG, "delMsg->del msg failure, error count = %d", count);
                result.errorCode = -1;
            }
        } catch (IllegalStateException e) {
            LogUtil.warn(TAG, "delMsg-> IllegalStateException", e);
            result.errorCode = 150;
        } catch (Exception e) {
            LogUtil.warn(TAG, "delMsg->exception", e);
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 删除指定消息ID的临时消息记录.
     * @param msgID 消息ID
     */
    public ReturnMessage2 deleteTempMsg(int msgID) {
        // Works only on temp_msg, the table that saveOrUpdateTempMsg writes.
        if (msgID <= 0) {
            LogUtil.debug(TAG, "delTempMsg->param error, msgID = %d", msgID);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        // %s prints the int in decimal, so id 17 gives "msg_id=17".
        String whereClause = String.format("%s=%s", "msg_id", msgID);
        int count;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.debug(TAG, "delTempMsg->del temp msg failure, db locked");
                result.errorCode = 155;
                return result;
            }

            count = db.delete("temp_msg", whereClause, null);
            if (count >= 1) {
                result.errorCode = 0;
            } else {
                LogUtil.debug(TAG, "delTempMsg->error count = %d", count);
                result.errorCode = -1;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "delTempMsg->sqlite exception", e);
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 根据chatSessionId删除与该会话相关的所有消息记录（包括临时消息）
     * @param chatSessionId
     */
    public ReturnMessage2 deleteSessionMsg(long chatSessionId) {
        // Session ids of 0 or below return 101 before the database is opened.
        if (chatSessionId <= 0) {
            LogUtil.debug(TAG, "delSessionMsg->param error, chatSessionID = %d", chatSessionId);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        int count;
        int tempCount;
        String whereClause = "chat_session_id" + "=" + chatSessionId;
        LogUtil.debug(TAG, "delSessionMsg->whereClause = %s", whereClause);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.debug(TAG, "delSessionMsg->del msg failure, db locked");
                result.errorCode = 155;
                return result;
            }

            // The session is cleared from both tables and the counts are summed. For example, 3
            // stored plus 1 temp message gives 4. Only when both deletes remove nothing does the
            // result become 158.
            count = db.delete("message", whereClause, null);
            tempCount = db.delete("temp_msg", whereClause, null);
            count += tempCount;
            if (count >= 1) {
                result.errorCode = 0;
                LogUtil.info(TAG, "delSessionMsg->del success, count = %d", count);
            } else if (count == 0) {
                LogUtil.debug(TAG, "delSessionMsg->del msg failure, error count = %d", count);
                result.errorCode = 158;
            } else {
                LogUtil.debug(TAG, "delSessionMsg->del msg failure, error count = %d", count);
                result.errorCode = -1;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "delSessionMsg->sqlite exception", e);
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 删除全部消息和临时消息
     */
    public ReturnMessage2 deleteAllMessages() {
        ReturnMessage2 result = new ReturnMessage2();
        int count;
        int tempCount;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "delAllMsg->del msg failure, db locked");
                result.errorCode = 155;
                return result;
            }

            // Per the Android SQLiteDatabase.delete contract, passing "1" as the where clause
            // removes every row and returns how many were removed.
            count = db.delete("message", "1", null);
            tempCount = db.delete("temp_msg", "1", null);
            count += tempCount;
            if (count >= 1) {
                result.errorCode = 0;
                LogUtil.info(TAG, "delAllMessage->del success, count = %d", count);
            } else if (count == 0) {
                LogUtil.debug(TAG, "delSessionMsg->del msg failure, error count = %d", count);
                result.errorCode = 158;
            } else {
                LogUtil.warn(TAG, "delAllMsg->del msg failure, error count = %d", count);
                result.errorCode = -1;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "delAllMsg->exception", e.getMessage());
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }
    
    /**
     * 根据消息seq更新消息状态.
     *
     * @param msgSeq
     *            消息seq
     * @param state
     *            更新消息状态
     * @return 错误码为0表示成功, 其他表示失败
     */
    public ReturnMessage2 updateState(long msgSeq, int state) {
        // A seq of 0 or below returns 101 without database access.
        if (msgSeq <= 0) {
            LogUtil.debug(TAG, "updateState-> param error, msgSeq = %d", msgSeq);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        // There is no session term, so every row with this seq is updated, whatever its chat
        // session.
        String whereClause = String.format("%s = %d", "msg_seq", msgSeq);
        ContentValues initialValues = new ContentValues();
        initialValues.put("state", state);
        int count;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "updateState->operation failure, db locked");
                result.errorCode = 155;
                return result;
            }
            count = db.update("message", initialValues, whereClause, null);
            // Returns -1 when no row has this seq.
            if (count >= 1) {
                result.errorCode = 0;
            } else {
                LogUtil.warn(TAG, "udpateState->incorrect return count = %d", count);
                result.errorCode = -1;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "queryMsgBySeq->exception", e.getMessage());
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 根据消息seq更新消息扩展内容.
     * <p/>
     * @param msgSeq 消息seq
     * @param extStatus 消息扩展状态
     * @param extContent 消息扩展内容
     * @return 错误码为0表示成功, 其他表示失败
     */
    public ReturnMessage2 updateExtContent(long msgSeq, int extStatus, String extContent) {
        // The logged-in user is checked before the seq. After logout, even a bad seq reports -3
        // rather than 101.
        if (null == SessionManager2.getInstance().getCurrentUser()) {
            LogUtil.warn(TAG, "updateExtContent-> current user is null or logout");
            return new ReturnMessage2(-3);
        }
        
        if (msgSeq <= 0) {
            LogUtil.debug(TAG, "updateExtContent-> param error, msgSeq = %d", msgSeq);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        String whereClause = String.format("%s = %d", "msg_seq", msgSeq);
        ContentValues initialValues = new ContentValues();
        initialValues.put("ext_status", extStatus);
        // A null extContent leaves the stored ext_content unchanged, so a caller can change only
        // the status. resetExtStatus passes null for exactly this.
        if (null != extContent) {
            initialValues.put("ext_content", extContent);
        }
        
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "updateExtContent->operation failure, db locked");
                result.errorCode = 155;
                return result;
            }
            
            int count = db.update("message", initialValues, whereClause, null);
            if (count >= 1) {
                result.errorCode = 0;
            } else {
                LogUtil.warn(TAG, "updateExtContent->failed, msg seq = %d", msgSeq);
                result.errorCode = -1;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "updateExtContent->exception", e.getMessage());
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 重置所有消息扩展状态为未使用
     * 
     * @return 0 表示成功，其他为出错代码
     */
    public ReturnMessage2 resetAllExtStatus() {
        // Sets ext_status to 0 on every row of the message table with one raw update. execSQL
        // returns no row count, so an empty table is not treated differently from a full one.
        ReturnMessage2 result = new ReturnMessage2();
        ContentValues initialValues = new ContentValues();
        initialValues.put("ext_status", 0);

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "resetAllExtStatus->operation failure, db locked");
                result.errorCode = 155;
                return result;
            }

            String sql = String.format("update %s set %s = %d", "message", "ext_status", 0);
            db.execSQL(sql);
            LogUtil.info(TAG, "resetAllExtStatus->success");
        } catch (Exception e) {
            LogUtil.warn(TAG, "resetAllExtStatus->exception", e.getMessage());
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * Looks only at messages for which isControlPri() or isAtMe() is true and whose extStatus is 2
     * or 3. It writes ext_status 0 for each through updateExtContent, one database borrow per
     * message. The in-memory msg.extStatus is not changed. A null or empty list returns at once,
     * and an exception ends the loop and is only logged.
     */
    public void resetExtStatus(List<Message> list) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }

        try {
            for (Message msg : list) {
                if (msg == null || (!msg.isControlPri() && !msg.isAtMe())) {
                    continue;
                }
                if (msg.extStatus == 2 || msg.extStatus == 3) {
                    this.updateExtContent(msg.seq, 0, null);
                }
            }
        } catch (Exception e) {
            LogUtil.info(TAG, "resetExtStatus -> exception, ", e);
        }
    }
    
    /**
     * 将指定会话中状态低于uptoState的消息更新为uptoState.
     *
     * @param chatSessionId
     *            会话ID
     * @param protoTypes
     *            协议类型过滤
     * @param uptoState
     *            更新消息状态
     * @return 错误码为0表示成功, 其他表示失败
     */
    public ReturnMessage2 updateStateBySession(long chatSessionId, int[] protoTypes, int uptoState) {
        if (chatSessionId <= 0) {
            LogUtil.debug(TAG, "updateState-> param error, chatSessionID = %d", chatSessionId);
            return new ReturnMessage2(101);
        }

        // Raises the state of messages in one session, optionally limited to a set of protocol
        // types.
        ReturnMessage2 result = new ReturnMessage2();
        StringBuilder selection = new StringBuilder();
        selection.append("chat_session_id").append("=").append(chatSessionId);
        if (protoTypes != null && protoTypes.length > 0) {
            String str_protoType = StringUtil2.joinInts(protoTypes);
            selection.append(" and ").append("protocol_type").append(" in (").append(str_protoType).append(")");
        }
        // The "state < uptoState" term only moves states upward. With uptoState 4, a row at 2
        // becomes 4 and a row at 5 stays 5. If every matching row is already at or above
        // uptoState, the count is 0 and -1 is returned.
        selection.append(" and ").append("state").append(" < ").append(uptoState);
        LogUtil.debug(TAG, "updateState->selection = %s", selection);
        
        ContentValues initialValues = new ContentValues();
        initialValues.put("state", uptoState);
        int count;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "updateState->operation failure, db locked");
                result.errorCode = 155;
                return result;
            }
            // The selection reads like "chat_session_id=7 and protocol_type in (<joined types>)
            // and state < 4". With no protoTypes, all protocol types of the session qualify.
            count = db.update("message", initialValues, selection.toString(), null);
            if (count >= 1) {
                result.errorCode = 0;
            } else {
                LogUtil.warn(TAG, "udpateState->incorrect return count = %d", count);
                result.errorCode = -1;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "queryMsgBySeq->exception", e.getMessage());
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 传入msgSeq数组，按时间倒序查询符合要求的消息列表.
     *
     * @param msgSeqs
     *            消息seq数组
     * @return 成功时body为消息列表
     */
    public ReturnMessage2 queryMsgBySeqs(long[] msgSeqs) {
        // A null or empty array returns 101.
        if (null == msgSeqs || msgSeqs.length <= 0) {
            LogUtil.debug(TAG, "queryMsgBySeq-> , error param, msgSeq = %s", Arrays.toString(msgSeqs));
            return new ReturnMessage2(101);
        }

        // Reads only the message table, across all sessions, and returns rows newest first by
        // msg_time.
        String selection = String.format("%s in (%s)", "msg_seq", StringUtil2.joinLongs(msgSeqs));
        ReturnMessage2 result = new ReturnMessage2();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String orderBy = "msg_time" + " DESC";
        LogUtil.debug(TAG, "selection = %s, order by = %s", selection, orderBy);
        try {
            db = dbHelper.getReadableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.debug(TAG, "queryMsgBySeq->db is locked");
                result.errorCode = 155;
                return result;
            }

            cursor = db.query("message", MESSAGE_COLUMNS, selection, null, null, null, orderBy);
            // A null cursor and an empty result both give 157; the list is sized from the cursor's
            // row count.
            if (cursor != null && cursor.moveToFirst()) {
                List<Message> list = new ArrayList<Message>(cursor.getCount());
                do {
                    Message msg = cursorToMessage(cursor);
                    list.add(msg);
                } while (cursor.moveToNext());
                
                result.errorCode = 0;
                result.body = list;
            } else {
                LogUtil.debug(TAG, "queryMsgBySeq->cursor access error");
                result.errorCode = 157;
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, "queryMsgBySeq->exception", e);
            result.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }
    
    /**
     * Selects one sender's messages in one chat session whose msg_time lies in (startTimestamp,
     * endTimestamp]. With start 100 and end 200, a message at 100 is excluded and one at 200
     * included. No order is given, so rows come back in SQLite's order. A lock failure does not
     * return early here; it sets 155 and falls through to finally and the exit log.
     */
    public ReturnMessage2 queryMsgBySeqRange(long chatSessionId, long fromId, long startTimestamp,
                                             long endTimestamp) {
        LogUtil.debug(TAG,
                  "queryMsgBySeqRange->enter,chatSessionID=%d,"
                          + " fromID=%d, startTime=%d, endTime=%d",
                  chatSessionId,
                  fromId,
                  startTimestamp,
                  endTimestamp);
        ReturnMessage2 result = new ReturnMessage2();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String sql =
                "chat_session_id" + " = " + chatSessionId + " and " + "from_id"
                + " = " + fromId + " and " + "msg_time" + ">" + startTimestamp
                + " and " + "msg_time" + "<=" + endTimestamp;
        LogUtil.debug(TAG, "queryMsgBySeqRange->sql = %s", sql);
        try {
            db = dbHelper.getReadableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "queryMsgBySeqRange->db is locked");
                result.errorCode = 155;
            } else {
                cursor = db.query("message", MESSAGE_COLUMNS, sql, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    List<Message> list = new ArrayList<Message>(cursor.getCount());
                    do {
                        Message msg = cursorToMessage(cursor);
                        list.add(msg);
                    } while (cursor.moveToNext());
                    result.errorCode = 0;
                    result.body = list;
                } else if (cursor != null && cursor.getCount() == 0) {
                    LogUtil.warn(TAG, "queryMsgBySeqRange->query no data");
                    result.errorCode = 158;
                } else {
                    LogUtil.warn(TAG, "queryMsgBySeqRange->cursor access error");
                    result.errorCode = 157;
                }
            }
        } catch (IllegalStateException e) {
            LogUtil.error(TAG,
                      "queryMsgBySeqRange->connection state exception: %s",
                      e.getMessage());
            result.errorCode = 150;
        } catch (Exception e) {
            LogUtil.warn(TAG, "queryMsgBySeqRange->exception", e);
            result.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        LogUtil.debug(TAG, "queryMsgBySeqRange->exit");
        return result;
    }

    /**
     * 传入临时消息id，查询第一个符合要求的message对象.
     *
     * @param id
     *            消息ID
     * @return 第一个符合要求的message对象, 若失败code不等于0;
     */
    public ReturnMessage2 queryTempMsgByMsgId(int id) {
        // Ids of 0 or below return 101 without logging or database access.
        if (id <= 0) {
            return new ReturnMessage2(101);
        }

        String selection = String.format("%s=%d", "msg_id", id);
        ReturnMessage2 result = new ReturnMessage2();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.debug(TAG, "queryMsgByMsgID->db is locked");
                result.errorCode = 155;
                return result;
            }

            // temp_msg is read with MESSAGE_COLUMNS so its row maps through cursorToMessage like a
            // stored message. If several rows share the id, the first is returned after a warning.
            cursor = db.query("temp_msg", MESSAGE_COLUMNS, selection, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 1) {
                    LogUtil.warn(TAG, "queryMsgByMsgID->query record larger than 1");
                }
                Message msg = cursorToMessage(cursor);
                result.errorCode = 0;
                result.body = msg;
            } else {
                LogUtil.warn(TAG, "queryMsgByMsgID->cursor access error, msgId = %d", id);
                result.errorCode = 157;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "queryMsgByMsgID->exception: %s", e.getMessage());
            result.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 查询指定会话的最新一条消息
     *
     * @param chatSessionId
     *            会话ID，不大于0时不限制会话
     * @return 成功时body为最新的消息
     */
    public ReturnMessage2 queryLatestMsgBySession(long chatSessionId) {
        // A session id of 0 or below leaves the selection null, so the newest message of the whole
        // message table is returned. temp_msg is never consulted here.
        String selection = null;
        if (chatSessionId > 0) {
            selection = "chat_session_id" + "=" + chatSessionId;
        }

        ReturnMessage2 result = new ReturnMessage2();
        Cursor cursor = null;
        // Of messages sharing a timestamp, the one of the highest seq is the newest, as queryMsgPage orders them.
        String orderBy = "msg_time" + " DESC, " + "msg_seq" + " DESC";
        LogUtil.debug(TAG, "selection = %s, order by = %s", selection, orderBy);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.debug(TAG, "queryMsgBySeq->db is locked");
                result.errorCode = 155;
                return result;
            }

            // The limit "1" keeps only the top row after the two-key ordering.
            cursor =
                    db.query("message",
                                           MESSAGE_COLUMNS,
                                           selection,
                                           null,
                                           null,
                                           null,
                                           orderBy,
                                           "1");
            if (cursor != null && cursor.moveToFirst()) {
                result.errorCode = 0;
                result.body = cursorToMessage(cursor);
            } else {
                LogUtil.debug(TAG, "queryMsgBySeq->cursor access error");
                result.errorCode = 157;
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, "queryMsgBySeq->exception", e);
            result.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 分页取消息
     * @param sessionId 会话ID
     * @param protoTypes 协议类型过滤
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @param pageIndex 页索引，首页从1开始
     * @param pageSize 每页消息数
     * @return
     */
    public ReturnMessage2 queryMsgs(long sessionId, int[] protoTypes, long startTime, long endTime,
                                    int pageIndex, int pageSize) {
        // Gives a newest-first page, as queryMsgPage does with desc set to true.
        return queryMsgPage(sessionId, protoTypes, startTime, endTime, pageIndex, pageSize, true);
    }

    /**
     * queryMsgPage
     *
     * @param sessionId
     * @param protoTypes
     * @param startTime
     * @param endTime
     * @param pageIndex
     * @param pageSize
     * @param desc 是否倒序
     * @return
     */
    public ReturnMessage2 queryMsgPage(long sessionId, int[] protoTypes, long startTime, long endTime, int pageIndex, int pageSize, boolean desc) {
        // Reads one page of a session from message and temp_msg together. startTime is inclusive.
        // endTime is exclusive when desc and inclusive when ascending. A value of 0 or less
        // disables either bound. Results: 0 with a list, 158 when nothing matches, 157 for a null
        // cursor, 150 for IllegalStateException, 156 for other exceptions.
        ReturnMessage2 result = new ReturnMessage2();

        StringBuilder where = new StringBuilder();
        String limitSql = "";
        where.append("chat_session_id").append(" = ").append(sessionId); // 必须要有会话条件
        if (startTime > 0) { // 0表示不限制
            where.append(" and ");
            where.append("msg_time").append(">=").append(startTime); // 之后的消息
        }
        if (endTime > 0) { // 0表示不限制
            where.append(" and ");
            if (desc) {
                where.append("msg_time").append("<").append(endTime); // 之前的消息
            } else {
                where.append("msg_time").append("<=").append(endTime);
            }
        }
        if (protoTypes != null && protoTypes.length > 0) {
            String strTypes = StringUtil2.joinInts(protoTypes);
            where.append(" and ").append("protocol_type").append(" in (").append(strTypes).append(")");
        }
        String selection = where.toString();
        // With pageIndex 3 and pageSize 20, the offset is (3 - 1) * 20 = 40, giving "limit 40,
        // 20", which are rows 41 to 60. A pageIndex of 0 or below acts as the first page. A
        // pageSize of 0 or below leaves limitSql empty, so every matching row is returned.
        if (pageSize > 0) {
            int offset = 0;
            if (pageIndex > 0) {
                offset = (pageIndex - 1) * pageSize; // 页偏移量
            }
            limitSql = String.format("limit %d, %d", offset, pageSize); // 拼分页数据sql
        }

        // The builder is reused, and setLength(0) wipes the where text held in it. That is why
        // selection was copied to a String first.
        StringBuilder sqlBuilder = where;
        sqlBuilder.setLength(0); // 重复使用SQL Builder
        String sortDirection = desc ? "desc" : "asc"; // 按发送时间和序列号，排序（倒序表示越新越靠前）
        // Both tables are filtered with the same selection and merged by union, which drops rows
        // equal in all 25 columns. Sorting and the limit apply to the merged set, so one page can
        // mix stored and temp messages. Ties on msg_time are broken by msg_seq in the same
        // direction.
        String sql = sqlBuilder
                .append("select * from (")
                .append("select ").append(MESSAGE_COLUMNS_CSV).append(" from ").append("message").append(" where ").append(selection.toString())
                .append(" union ")
                .append("select ").append(MESSAGE_COLUMNS_CSV).append(" from ").append("temp_msg").append(" where ").append(selection.toString())
                .append(") order by ").append("msg_time").append(" ").append(sortDirection).append(", ")
                .append("msg_seq").append(" ").append(sortDirection)
                .append(" ").append(limitSql)
                .toString();

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "queryMsg->db is locked");
                result.errorCode = 155;
                return result;
            }
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<Message> list = new ArrayList<Message>(cursor.getCount());

                do {
                    Message msg = cursorToMessage(cursor);
                    list.add(msg);
                } while (cursor.moveToNext());

                result.errorCode = 0;
                result.body = list;
            } else if (cursor != null && cursor.getCount() == 0) {
                LogUtil.warn(TAG, "queryMsg->query no data");
                result.errorCode = 158;
            } else {
                LogUtil.warn(TAG, "queryMsg->cursor access error");
                result.errorCode = 157;
            }
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "queryMsg->connection state exception: %s", e.getMessage());
            result.errorCode = 150;
        } catch (Exception e) {
            LogUtil.warn(TAG, "queryMsg->exception", e);
            result.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 传入指定的sessionID，查询相应的总数
     *
     * @param sessionId
     *            会话ID
     * @param protoTypes
     *            协议类型与协议ID组合过滤
     * @param startTime
     *            查询消息开始时间
     * @param endTime
     *            查询消息的结束时间
     * @param states
     *            消息状态过滤
     * @return 返回查询到的消息总数
     */
    public ReturnMessage2 queryMsgCount(long sessionId, int[] protoTypes, long startTime, long endTime, int[] states) {
        // Counts a session's messages over both tables. Unlike queryMsgPage, both time bounds are
        // exclusive here, and 0 or below disables a bound.
        ReturnMessage2 result = new ReturnMessage2();
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("chat_session_id").append(" = ").append(sessionId);
        if (startTime > 0) {
            selectionBuilder.append(" and ");
            selectionBuilder.append("msg_time").append('>').append(startTime);
        }

        if (endTime > 0) {
            selectionBuilder.append(" and ");
            selectionBuilder.append("msg_time").append('<').append(endTime);
        }

        // Each filter value is compared with (protocol_type & 0xFF) << 16 | protocol_id. For
        // example, type 2 with id 5 gives 2 * 65536 + 5 = 131077, so callers must pass combined
        // values, not bare types.
        if (protoTypes != null && protoTypes.length > 0) {
            String strTypes = StringUtil2.joinInts(protoTypes);
            selectionBuilder.append(" and ((");
            selectionBuilder.append("protocol_type").append(" & ").append(0xFF).append(") << 16 | ");
            selectionBuilder.append("protocol_id");
            selectionBuilder.append(") in (").append(strTypes).append(")");
        }

        // An optional state filter. A null or empty array counts messages of every state.
        if (states != null && states.length > 0) {
            String strStates = StringUtil2.joinInts(states);
            selectionBuilder.append(" and ");
            selectionBuilder.append("state").append(" in (").append(strStates).append(")");
        }

        String selection = selectionBuilder.toString();
        selectionBuilder.setLength(0); // 重复使用
        // union all保证两表计数相同时也都被累加
        StringBuilder sqlBuilder = selectionBuilder
                .append("select count(*) ")
                .append(" from ").append("message")
                .append(" where ").append(selection.toString())
                .append(" union all ")
                .append("select count(*)")
                .append(" from ").append("temp_msg")
                .append(" where ").append(selection.toString());

        String sql = sqlBuilder.toString();
        LogUtil.debug(TAG, "queryMsgCount->sql = %s", sql);

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "queryMsg->db is locked");
                result.errorCode = 155;
                return result;
            }
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int totalCount = 0;
                do {
                    // Adds the single count row of each table. For example, 4 in message plus 2 in
                    // temp_msg gives body 6.
                    totalCount += cursor.getInt(0);
                } while (cursor.moveToNext());

                result.errorCode = 0;
                result.body = totalCount;
            } else {
                LogUtil.warn(TAG, "queryMsg->cursor access error");
                result.errorCode = 157;
            }
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "queryMsg->connection state exception: %s", e.getMessage());
            result.errorCode = 150;
        } catch (Exception e) {
            LogUtil.warn(TAG, "queryMsg->exception", e);
            result.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }
    
    /**
     * 添加消息.
     *
     * @param msg
     *            要添加的消息
     * @return 返回结果码，0表示成功，其他为出错代码
     */
    public ReturnMessage2 saveMsg(Message msg) {
        if (null == msg) {
            LogUtil.warn(TAG, "saveMsg-> param of msg is null");
            return new ReturnMessage2(101);
        }

        // A message whose valid flag is false is not written and gets 1201.
        if (!msg.valid) {
            LogUtil.info(TAG, "saveMsg-> msg can't save: %s", msg);
            return new ReturnMessage2(1201);
        }

        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                result.errorCode = 155;
                return result;
            }

            // CONFLICT_ABORT makes a clash with a unique constraint throw
            // SQLiteConstraintException, reported as 154 below. A non-positive rowID is reported
            // with the same 154.
            long rowID = db.insertWithOnConflict("message", null, buildContentValues(msg), SQLiteDatabase.CONFLICT_ABORT);
            if (rowID > 0) {
                result.errorCode = 0;
                LogUtil.debug(TAG, "saveMsg-> insert one message, rowID = %d", rowID);
            } else {
                result.errorCode = 154;
                LogUtil.warn(TAG, "saveMsg-> insert failure, message existed: %s", msg.toString());
            }
        } catch (SQLiteConstraintException e) {
            LogUtil.error(TAG, "saveMsg-> constraint exception: %s", e.getMessage());
            result.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(TAG, "saveMsg-> sqlite full exception: %s", e.getMessage());
            result.errorCode = 151;
        } catch (Exception e) {
            LogUtil.warn(TAG, "saveMsg-> db exception", e);
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }
    
    /**
     * 设置临时消息中的会话号
     *
     * @param msgID
     *            消息ID
     * @param conversation
     *            会话号
     * @return 错误码为0表示成功, -1表示未更新到记录
     */
    public ReturnMessage2 setTempMsgConversation(int msgID, int conversation) {
        // Sets the conversation column of one temp_msg row chosen by msg_id. A null or locked
        // database returns the result with the errorCode the ReturnMessage2 constructor gives it,
        // not 155, and nothing is logged.
        ReturnMessage2 result = new ReturnMessage2();
        if (msgID <= 0) {
            result.errorCode = 101;
            return result;
        }

        String selection = String.format("%s=%d", "msg_id", msgID);
        ContentValues values = new ContentValues();
        values.put("conversation", conversation);

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                return result;
            }
            int count = db.update("temp_msg", values, selection, null);
            // Returns -1 when no temp row has this id.
            if (count > 0) {
                result.errorCode = 0;
            } else {
                result.errorCode = -1;
            }
        } catch (IllegalStateException e) {
            LogUtil.warn(TAG, "setTempMsgConversation-> IllegalStateException", e);
            result.errorCode = 150;
        } catch (Exception e) {
            LogUtil.warn(TAG, "setTempMsgConversation->exception", e);
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }
    
    /**
     * 保存临时消息，若消息已经存在，则替换原有记录。 只用于存储临时消息。
     * 非临时消息请调用{@link MessageDAO#saveMsg(Message)}方法。
     *
     * @param msg
     *            临时消息
     * @return 成功时body为消息ID
     */
    public ReturnMessage2 saveOrUpdateTempMsg(Message msg) {
        // Unlike saveMsg, this does not check msg.valid.
        if (null == msg) {
            LogUtil.debug(TAG, "saveOrUpdateMsg-> param of msg is null");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                result.errorCode = 155;
                return result;
            }

            // CONFLICT_REPLACE deletes any row that clashes on a unique key and inserts the new
            // one, so saving the same temp message again overwrites it. On success, body is msg.id
            // rather than the rowID.
            long rowID = db.insertWithOnConflict("temp_msg", null, buildContentValues(msg), SQLiteDatabase.CONFLICT_REPLACE);
            if (rowID > 0) {
                result.errorCode = 0;
                result.body = msg.id;
                LogUtil.debug(TAG, "saveUpdateTempMsg-> save temp msg success, msgID = %d", msg.id);
            } else {
                result.errorCode = -1;
                LogUtil.warn(TAG, "saveUpdateTempMsg-> save temp msg failure: %s", msg);
            }
        } catch (SQLiteConstraintException e) {
            LogUtil.warn(TAG, "saveOrUpdateMsg-> constraint exception:", e);
            result.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(TAG, "saveOrUpdateMsg-> sqlite full exception: %s", e.getMessage());
            result.errorCode = 151;
        } catch (Exception e) {
            LogUtil.error(TAG, "saveOrUpdateMsg-> db exception: %s", e.getMessage());
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 批量添加消息.
     *
     * @param list
     *            需要插入的消息列表
     * @return 成功时body为添加的行数
     */
    public ReturnMessage2 saveMsgList(List<Message> list) {
        // A null or empty list returns 101.
        if (null == list || list.size() <= 0) {
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            LogUtil.info(TAG, "saveMsgList->get database, db = %s", db);
            if (null == db || !dbHelper.waitForUnlock(db)) {
                result.errorCode = 155;
                return result;
            }

            // All inserts share one transaction. If an exception escapes the loop,
            // setTransactionSuccessful is never reached, and endTransaction in finally rolls back
            // every row of the batch.
            db.beginTransaction();
            // One timestamp serves as update_time for every row of the batch, whereas
            // buildContentValues reads the clock on each call.
            long updateTime = System.currentTimeMillis();
            LogUtil.info(TAG, "saveMsgList->begin transaction");
            int insertRows = 0;
            for (Message msg : list) {
                // Invalid messages are not inserted, but the revocation check below still runs for
                // them.
                if (!msg.valid) {
                    LogUtil.warn(TAG, "saveMsgList->msg can't save: %s", msg);
                } else {
                    // Arguments follow the column order of INSERT_MESSAGE_SQL, not
                    // MESSAGE_COLUMNS.
                    db.execSQL(INSERT_MESSAGE_SQL,
                               new Object[] { msg.id,
                                              msg.seq,
                                              msg.timestamp,
                                              msg.toBytes(),
                                              msg.conversation,
                                              msg.protocolType,
                                              msg.protocolId,
                                              msg.state,
                                              msg.version,
                                              msg.getChatSessionId(),
                                              msg.appId,
                                              msg.from.userID,
                                              msg.from.siteID,
                                              msg.from.resID,
                                              msg.to.userID,
                                              msg.to.siteID,
                                              msg.to.resID,
                                              msg.contentFieldId,
                                              msg.getFlags(),
                                              msg.unReadCount,
                                              updateTime,
                                              msg.getGroupAtUsersJson(),
                                              msg.serviceId,
                                              msg.extStatus,
                                              msg.extContent});
                    insertRows++;
                }
                
                // A revocation deletes, from the same chat session, the message whose seq its
                // content names. List order matters: a target earlier in the list was already
                // inserted and is removed. A target later in the list is inserted after this
                // delete and remains.
                if (msg.isRevocation()) {
                    RevocationContent content = (RevocationContent) msg.getContent();
                    long msgSeq = content.getSeq();
                    MessageDAO.this.deleteMsgBySeq(msg.getChatSessionId(), msgSeq);
                }
            }

            db.setTransactionSuccessful();
            result.errorCode = 0;
            result.body = insertRows;
            LogUtil.info(TAG, "saveMsgList-> insert rows = %d", insertRows);
        } catch (SQLiteConstraintException e) {
            LogUtil.error(TAG, "saveMsgList-> constraint exception: %s", e.getMessage());
            result.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(TAG, "saveMsgList-> sqlite full exception: %s", e.getMessage());
            result.errorCode = 151;
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "saveMsgList-> illegal state exception: %s", e.getMessage());
            result.errorCode = 150;
        } catch (Exception e) {
            LogUtil.error(TAG, "saveMsgList-> db exception: %s", e.getMessage());
            result.errorCode = 156;
        } finally {
            try {
                if (db != null) {
                    // The guard skips endTransaction when the early lock return happened before
                    // beginTransaction. The surrounding try keeps a failure here from replacing
                    // the result already set.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    dbHelper.setDatabase(db);
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, "saveMsgList->finally exception: %s", e.getMessage());
            }
        }
        return result;
    }

    /**
     * 查询会话对应的chat session id
     * @param conversation 会话ID
     * @param protoTypes 会话类型过滤（chat session id的高32位）
     * @return 参数错误时返回-1，未查到时返回0
     */
    public long queryChatSessionId(int conversation, int[] protoTypes) {
        // Returns -1 for a conversation of 0 or below or null protoTypes. Returns 0 when nothing
        // matches, when the database is null or locked, or on an exception. Otherwise it returns
        // the chat_session_id of the first matching row.
        long loRet = 0;
        if (conversation <= 0 || null == protoTypes) {
            LogUtil.info(TAG, "queryChatSessionID->invalid conv = %d, sessionType null", conversation);
            return -1;
        }

        StringBuilder selection = new StringBuilder();
        selection.append("conversation").append('=').append(conversation);
        if (protoTypes != null) {
            String strTypes = StringUtil2.joinInts(protoTypes);
            selection.append(" AND (");
            // Compares the upper 32 bits of chat_session_id with the given types. For example,
            // 12884901900, which is 3 * 2^32 + 12, shifts down to 3.
            selection.append("chat_session_id").append(" >> 32)");
            selection.append(" in (").append(strTypes).append(")");
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "queryChatSessionID->db is null or locked");
                return loRet;
            }

            // No ordering or limit is given, so when several rows match, the value comes from
            // whichever row SQLite returns first.
            cursor =
                    db.query("message",
                                           new String[] { "chat_session_id" },
                                           selection.toString(),
                                           null,
                                           null,
                                           null,
                                           null);
            if (cursor != null && cursor.moveToFirst()) {
                loRet = cursor.getLong(0);
            } else {
                LogUtil.warn(TAG, "queryChatSessionID->cursor is null or empty");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "queryChatSessionID->exception: %s", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return loRet;
    }

    /**
     * 保存消息列表至db，并记录数据统计
     * 
     * @param list 消息列表
     * @param countList 未读计数列表
     * @param timeBase 消息时间基准，插入失败且与该基准相差不超过5分钟的消息标记离线计数
     * @param update 消息未读计数更新结果
     * @return 成功时body为插入行数，data为带extra信息的消息列表<br>
     *         错误码，0：成功；101：参数错误；150：数据库状态异常；151：数据库空间不足；155：数据库锁定；156：数据库操作异常
     */
    public ReturnMessage2 saveAndRecordMsgList(List<Message> list, SparseArray countList,
                                              long timeBase, SparseIntArray update) {
        // A null or empty list returns 101. The caller supplies countList, keyed by conversation
        // with UnReadCount values, and update, which this method fills with marks per
        // conversation.
        if (null == list || list.size() <= 0) {
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) { // 获取失败
                result.errorCode = 155;
                return result;
            }

            // One transaction covers the batch. Constraint failures are caught per message inside
            // the loop, so they do not roll back the others. Only exceptions that escape the loop
            // skip setTransactionSuccessful and undo everything.
            db.beginTransaction();
            int insertRows = 0;
            // Messages with a non-empty extra are collected before the validity check, so invalid
            // ones still come back in result.data.
            List<Message> callbackList = new ArrayList<>(); // 回调消息
            for (Message msg : list) {
                if (!TextUtils.isEmpty(msg.extra)) { // 使用extra字段传递业务处理信息
                    callbackList.add(msg);
                }

                // An invalid message is not stored, but its conversation is still marked with 12
                // in update.
                if (!msg.valid) {
                    update.put(msg.conversation, 12);
                    continue;
                }

                /* 当前会话存在新的未读计数且消息不是自己发送的，本条消息标记为未读 */
                UnReadCount count = (UnReadCount) countList.get(msg.conversation);
                // A missing countList entry yields null and takes the else branch. State 3 is set
                // only when the conversation has a positive new-message or new-system count and
                // the message is not from self. This happens before the values are built, so the
                // stored state reflects it.
                if (count != null && (count.getNewMsgNum() > 0 || count.getNewSysNum() > 0) && !msg.isFromSelf()) {
                    msg.state = 3;
                } else {
                    msg.resetUnreadFlag();
                }

                try {
                    // Under CONFLICT_FAIL a duplicate can surface as a non-positive rowID or as
                    // SQLiteConstraintException. Both cases are handled without leaving the loop.
                    long rowID = db.insertWithOnConflict("message", null, buildContentValues(msg), SQLiteDatabase.CONFLICT_FAIL);
                    if (rowID > 0) { // 插入成功
                        insertRows++;
                        update.put(msg.conversation, 12);
                    } else { // 插入失败，根据离线消息的特点，标记消息离线计数
                        // Compares the distance in either direction against 300000. With timeBase
                        // 1000000, a timestamp of 820000 differs by 180000 and is marked. A
                        // timestamp of 600000 differs by 400000 and is not marked.
                        if (Math.abs(timeBase - msg.timestamp) <= 300000L) { // 消息时间与基准时间比较，太远应该视为消息重复同步
                            update.put(msg.conversation, 12); // 给未读计数的更新结果打上标记
                        }
                    }
                } catch (SQLiteConstraintException e) {
                    LogUtil.warn(TAG, "saveAndRecordMsgList->constraint exception: %s\n msg = %s", e.getMessage(), msg);
                }
                
                // Runs only for valid messages, because invalid ones continued earlier. It runs
                // whether or not this message's own insert succeeded.
                if (msg.isRevocation()) {
                    RevocationContent content = (RevocationContent) msg.getContent();
                    long msgSeq = content.getSeq();
                    this.deleteMsgBySeq(msg.getChatSessionId(), msgSeq);
                }
            }

            db.setTransactionSuccessful();
            result.errorCode = 0;
            result.body = insertRows;
            // body holds the count of new rows, and data holds the messages that carried extra.
            result.data = callbackList;
            LogUtil.info(TAG, "saveAndRecordMsgList-> insert rows = %d", insertRows);
        } catch (SQLiteFullException e) {
            LogUtil.error(TAG, "saveAndRecordMsgList-> sqlite full exception: %s", e.getMessage());
            result.errorCode = 151;
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "saveAndRecordMsgList-> illegal state exception: %s", e.getMessage());
            result.errorCode = 150;
        } catch (Exception e) {
            LogUtil.error(TAG, "saveAndRecordMsgList-> db exception: %s", e.getMessage());
            result.errorCode = 156;
        } finally {
            try {
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    dbHelper.setDatabase(db);
                }
            } catch (Exception ignored) {}
        }
        return result;
    }

    /**
     * Shared by saveMsg, saveOrUpdateTempMsg, saveAndRecordMsgList and updateMsg. The keys are
     * column names, so order does not matter here, unlike the positional arrays.
     */
    private ContentValues buildContentValues(Message msg) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("msg_id", msg.id);
        initialValues.put("msg_seq", msg.seq);
        initialValues.put("msg_time", msg.timestamp);
        initialValues.put("protocol_type", msg.protocolType);
        initialValues.put("protocol_id", msg.protocolId);
        initialValues.put("msg_content", msg.toBytes());
        initialValues.put("state", msg.state);
        initialValues.put("conversation", msg.conversation);
        initialValues.put("app_id", msg.appId);
        initialValues.put("from_id", msg.from.userID);
        initialValues.put("to_id", msg.to.userID);
        initialValues.put("chat_session_id", msg.getChatSessionId());
        initialValues.put("version", msg.version);

        initialValues.put("from_site_id", msg.from.siteID);
        initialValues.put("from_res_id", msg.from.resID);
        initialValues.put("to_site_id", msg.to.siteID);
        initialValues.put("to_res_id", msg.to.resID);
        initialValues.put("content_id", msg.contentFieldId);
        initialValues.put("pri", msg.getFlags());
        // A negative unReadCount leaves the column out. An insert then gets the table's default
        // for unreads, and updateMsg leaves the stored value unchanged.
        if(msg.unReadCount >= 0 ) {
            initialValues.put("unreads", msg.unReadCount);
        }
        // The clock is read on every call, so each saved or updated row records its own write
        // time.
        initialValues.put("update_time", System.currentTimeMillis());
        initialValues.put("at_user_list", msg.getGroupAtUsersJson());
        initialValues.put("service_id", msg.serviceId);
        initialValues.put("ext_status",msg.extStatus);
        initialValues.put("ext_content", msg.extContent);
        return initialValues;
    }

    /**
     * Expects the cursor to sit on a row whose columns follow MESSAGE_COLUMNS, as produced by
     * db.query with that array or the union of MESSAGE_COLUMNS_CSV. It does not move the cursor;
     * callers loop.
     */
    private Message cursorToMessage(Cursor cursor) {
        Message msg = new Message();

        msg.id = cursor.getInt(0);
        msg.seq = cursor.getLong(1);
        msg.timestamp = cursor.getLong(2);
        byte[] content = cursor.getBlob(3);
        msg.conversation = cursor.getInt(4);
        msg.appId = cursor.getShort(5);
        // protocol_type and state are narrowed to byte, so stored values outside -128 to 127 wrap.
        msg.protocolType = (byte) cursor.getShort(6);
        msg.protocolId = cursor.getShort(7);
        msg.state = (byte) cursor.getInt(8);
        msg.version = cursor.getShort(9);
        msg.setChatSessionId(cursor.getLong(10));
        msg.from = new JID(cursor.getInt(11), cursor.getInt(12), cursor.getInt(13));
        msg.to = new JID(cursor.getInt(14), cursor.getInt(15), cursor.getInt(16));
        msg.contentFieldId = cursor.getShort(17);
        // A positive content_id selects a deserializer for that id. Otherwise the blob is tried as
        // a UcMessageBody.
        if (msg.contentFieldId > 0) { // 按内容字段ID外置解析
            msg.content = ThriftDeserializer.deserializeById(msg.contentFieldId, content);
        } else { // 内置消息体解析
            UcMessageBody imbody = new UcMessageBody();
            // If this deserialization fails, msg.content is left as the Message constructor set
            // it, and no error is reported.
            boolean ok = ThriftDeserializer.deserializeInto(imbody, content);
            if (ok) { // 证明是内置包体
                MessageParser.parseContent(msg, imbody, content);
            }
        }
        
        // pri holds the flags written from getFlags in buildContentValues.
        msg.setFlags(cursor.getLong(18));
        msg.unReadCount = cursor.getInt(19);
        msg.updateTime = cursor.getLong(20);
        // at_user_list holds the JSON written from getGroupAtUsersJson and is parsed back here.
        msg.groupAtUsers = msg.parseGroupAtUsers(cursor.getString(21));
        msg.serviceId = cursor.getLong(22);
        msg.extStatus = cursor.getInt(23);
        msg.extContent = cursor.getString(24);

        return msg;
    }
    
    /**
     * 更新消息
     *
     * @param msgSeq  消息seq
     * @param msg    消息
     * @return 错误码为0表示成功 其他表示失败
     */
    public ReturnMessage2 updateMsg(long msgSeq, Message msg) {
        // Rewrites every column of the rows with this seq from msg, including msg_seq itself, so
        // msg.seq becomes the stored seq even if it differs from msgSeq. A seq of 0 or below
        // returns 101.
        if (msgSeq <= 0) {
            LogUtil.debug(TAG, "updateMsg-> param error, msgSeq = %d", msgSeq);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        String whereClause = String.format("%s = %d", "msg_seq", msgSeq);
        ContentValues values = buildContentValues(msg);
        
        int count;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "updateMsg->operation failure, db locked");
                result.errorCode = 155;
                return result;
            }

            count = db.update("message", values, whereClause, null);
            // Returns -1 when no row has this seq.
            if (count >= 1) {
                result.errorCode = 0;
            } else {
                LogUtil.warn(TAG, "updateMsg->incorrect return count = %d", count);
                result.errorCode = -1;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "queryMsgBySeq->exception", e.getMessage());
            result.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

}
