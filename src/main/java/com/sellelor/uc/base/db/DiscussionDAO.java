/*
 * Reads and writes the local SQLite store for group chats: group rows in discussion_group,
 * membership rows in group_member_relation and reminder rules in group_alert_rule. Most methods
 * follow one pattern: take a database from the shared DBHelper, wait for it to be unlocked, run
 * the statement, then hand the database back through setDatabase in a finally block. Batch writes
 * run in one transaction, which is rolled back if any statement throws. Results come back either
 * as a ReturnMessage2, with a numeric errorCode and a method-specific body, or as plain values
 * where failure reads as a default. Rows map to Discussion, MemberInfo and Contacter objects
 * through fixed column orders, so a column list and the cursor indexes that read it must change
 * together.
 */
package com.sellelor.uc.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.sellelor.imlib.msg.MessageUtil;
import com.sellelor.imlib.thrift.GroupMemberInfo;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.MemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈聊相关的DAO类
 */
public class DiscussionDAO
{
    /**
     * Log tag, the simple class name, passed as the first argument of each LogUtil call in this
     * class.
     */
    final String             TAG          = DiscussionDAO.class.getSimpleName();

    /**
     * Set once in the constructor from DBHelper.getInstance. Methods obtain a database from it on
     * each call rather than holding one, and most hand that database back through setDatabase when
     * done.
     */
    protected DBHelper       dbHelper     = null;

    /**
     * Upsert for a whole discussion_group row: 22 columns and 22 placeholders. saveDiscussions
     * binds its values by position, so a column added here needs its value at the same index in
     * that Object array. Because this is insert or replace, a row clashing on a unique key is
     * deleted and reinserted as a whole.
     */
    private static final String insertDiscussionSql = "insert or replace into " + "discussion_group" + "("
            + "grpid" + "," + "grpname" + "," + "grpname_en"
            + "," + "member_count" + "," + "avatar_url" + "," + "join_state"
            + "," + "create_time" + "," + "update_version" + "," + "site_id"
            + "," + "alert_switch" + "," + "name_flag" + "," + "is_display"
            + "," + "msg_not_disturb" + "," + "state" + ","
            + "owner_id" + "," + "mount_id" + ","
            + "external_type" + "," + "tag_info" + ","
            + "onlyAdminInvite" + "," + "reachCountLimit" + ","
            + "invite_status" + "," + "watermark" + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    
    /**
     * Upsert for one reminder rule, used by saveGroupRemindRules. The three values bind in the
     * order group id, alert_rule, alert_time.
     */
    private static final String insertRemindRuleSql = "insert or replace into " + "group_alert_rule" + "("
            + "groupId" + "," + "alert_rule" + "," + "alert_time" + ") values(?,?,?)";
    
    /**
     * Upsert for one membership row, binding grpid, userid, join_time, display_scope and
     * member_status in that order. insertMembers supplies all five values.
     */
    private static final String insertMemberRelationSql = 
            "insert or replace into " + "group_member_relation" + "(" + "grpid" 
            + "," + "userid" + "," + "join_time" 
            + "," + "display_scope" + "," + "member_status" + ") values(?,?,?,?,?)";
    
    /**
     * Removes one membership row matched on both group id and user id. insertMembers runs it for
     * members whose operation is not 0.
     */
    private static final String deleteMemberRelationSql = "DELETE FROM " + "group_member_relation" + " WHERE " + "grpid" + " = ?" + " AND " + "userid" + " = ?";

    /**
     * Binds this DAO to the DBHelper instance for the given context and logs which helper it
     * received.
     */
    public DiscussionDAO(Context context) {
        dbHelper = DBHelper.getInstance(context);
        LogUtil.info(TAG, "Constructor->create DiscussionDAO instance for db: %s", dbHelper);
    }

    /**
     * 查询圈聊加入状态
     * @param groupId
     */
    public boolean queryDiscussionJoinState(int groupId) {
        // Starts as true, so a lock failure (early return) and any exception both report the user
        // as joined. Only a missing row, or a stored join_state other than 1, gives false.
        boolean joinState = true;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // If the database is null or stays locked the method returns at once. The finally
            // block still runs after that return and hands the database back.
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "getDiscussionJoinState-> db is null or locked");
                return true;
            }

            // The clause ties the group row to the current session user's membership row. The
            // result is therefore false when that user has no relation row, even if the group
            // exists. For user 42 and group 7 it reads g.grpid = gmr.grpid AND gmr.userid = 42 AND
            // g.grpid=7.
            int userID = SessionManager2.getInstance().getUserId();
            StringBuffer sb = new StringBuffer();
            sb.append("g.").append("grpid");
            sb.append(" = gmr.").append("grpid");
            sb.append(" AND gmr.").append("userid");
            sb.append(" = ").append(userID);
            sb.append(" AND g.").append("grpid");
            sb.append("=").append(groupId);

            // sql语句：查询自己加入的list
            cursor = db.query("discussion_group as g, group_member_relation as gmr", new String[] { "join_state" }, sb.toString(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                // Compared with 1, the value that the Boolean writes in updateDiscussionJoinState
                // and buildContentValues, and the 1 or 0 bound in saveDiscussions, produce.
                joinState = cursor.getInt(0) == 1;
            } else {
                joinState = false;
                LogUtil.error(TAG, "getDiscussionJoinState-> cursor is null or move to first fail");
            }

        } catch (Exception e) {
            LogUtil.error(TAG, "getDiscussionJoinState-> db exception: %s", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }

        return joinState;
    }
    
    /**
     * Reads msg_not_disturb for one group and returns true only when it is exactly 1. A missing
     * group, a null or locked database, or an exception all give false.
     */
    public boolean queryDiscussionMsgNotDisturb(int groupId) {
        boolean msgNotDisturb = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "getDiscussionMsgNotDisturb-> db is null or locked");
                return false;
            }

            // The int id is concatenated into the clause directly, e.g. grpid=15.
            cursor = db.query("discussion_group", new String[] { "msg_not_disturb" }, "grpid" + "=" + groupId, null, null, null, null);
            
            if (cursor != null && cursor.moveToFirst())
            {
                msgNotDisturb = (cursor.getInt(0) == 1);
            } else {
                LogUtil.error(TAG, "getDiscussionMsgNotDisturb-> cursor is null or move to first fail");
            }

        } catch (Exception e) {
            LogUtil.error(TAG, "getDiscussionMsgNotDisturb-> db exception: %s", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }

        return msgNotDisturb;
    }
    
    /**
     * Collects the ids of all groups whose msg_not_disturb is 1. Returns null, not an empty list,
     * when no group matches, when the database is locked or when the query throws, so callers must
     * check for null.
     */
    public List<Integer> queryNotDisturbIds() {
        List<Integer> discussionIdList = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "getDiscussionIdsNotDisturb-> db is null or locked");
                return null;
            }

            cursor = db.query("discussion_group", new String[] { "grpid" }, "msg_not_disturb" + "=1", null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                // Sized from the row count so the list does not grow while it is filled.
                discussionIdList = new ArrayList<Integer>(cursor.getCount());
            
                do{
                    discussionIdList.add(cursor.getInt(0));
                }while(cursor.moveToNext());
                
            } else {
                LogUtil.error(TAG, "getDiscussionIdsNotDisturb-> cursor is null or move to first fail");
            }

        } catch (Exception e) {
            discussionIdList = null;
            LogUtil.error(TAG, "getDiscussionIdsNotDisturb-> db exception: %s", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }

        return discussionIdList;
    }
    
    /**
     * 查询大讨论组id
     */
    public List<Integer> queryBigGroupIds() {
        // Null when no row matches, on lock or on error, as in queryNotDisturbIds.
        List<Integer> discussionIdList = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "getBigGroupIds-> db is null or locked");
                return null;
            }

            // Bit test on state: state & 4 = 4 keeps rows with the 4 bit set. State 4 or 5
            // matches, while 1 or 3 does not. The same column carries the 1 bit that
            // queryDiscussions filters on.
            cursor = db.query("discussion_group", new String[] { "grpid" }, "state" + "&" + 4 + "=" + 4, null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                discussionIdList = new ArrayList<Integer>(cursor.getCount());
            
                do{
                    discussionIdList.add(cursor.getInt(0));
                }while(cursor.moveToNext());
                
            } else {
                LogUtil.error(TAG, "getBigGroupIds-> cursor is null or move to first fail");
            }

        } catch (Exception e) {
            discussionIdList = null;
            LogUtil.error(TAG, "getBigGroupIds-> db exception: %s", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }

        return discussionIdList;
    }

    /**
     * 查询当前讨论组 是否由结束状态
     * @param groupId
     */
    public boolean queryDiscussionEndState(int groupId)
    {
        boolean endState = false; //0表示未结束，1表示结束
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "getDiscussionEndState-> db is null or locked");
                return false;
            }

            cursor = db.query("discussion_group", new String[] { "state" }, "grpid" + "=" + groupId, null, null, null, null);

            int result = 0;
            if (cursor != null && cursor.moveToFirst())
            {
                result = cursor.getInt(0);
            } else
            {
                // A missing row counts as ended, because result becomes 1 and endState true. A
                // lock or an exception, in contrast, returns false.
                result = 1;
                LogUtil.error(TAG, "getDiscussionEndState-> cursor is null or move to first fail");
            }

            // Only a state of exactly 1 reads as ended. A state with other bits set, such as 5,
            // compares unequal and reads as not ended, unlike the bit mask in queryDiscussions.
            endState = (result == 1);
        } catch (Exception e)
        {
            LogUtil.error(TAG, "getDiscussionEndState-> db exception: %s", e.getMessage());
        } finally
        {
            if (cursor != null)
                cursor.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }

        return endState;
    }

    /**
     * 批量保存讨论组
     */
    public ReturnMessage2 saveDiscussions(List<Discussion> discussions)
    {
        // Success leaves errorCode at the value ReturnMessage2 starts with, because this method
        // never sets 0 itself.
        ReturnMessage2 ret = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                // 155 marks a null or locked database throughout this class. Returning here skips
                // the transaction entirely.
                ret.errorCode = 155;
                return ret;
            }

            //将所有讨论组操作放到一个事务中
            db.beginTransaction();

            // Each group is upserted and its member changes are then applied with the same db, so
            // all groups and memberships commit or roll back together. A null list throws inside
            // the try and ends up as 156 with nothing written.
            for (Discussion disgrp : discussions) {
                //更新讨论组的所有信息
                db.execSQL(insertDiscussionSql, new Object[] { disgrp.discussionId, disgrp.name, disgrp.pinyin, disgrp.memberCount, disgrp.avatarUrl,
                        (disgrp.joinState) ? 1 : 0, disgrp.createTime, disgrp.version, disgrp.siteId, disgrp.remind, disgrp.nameFlag, disgrp.type, disgrp.role,
                        disgrp.state, disgrp.ownerId, disgrp.mountId, disgrp.externalType, disgrp.tagInfo, disgrp.onlineCount, disgrp.reachCountLimit, disgrp.inviteStatus , disgrp.unreadCount});
                
                //更新讨论组成员关系信息
                insertMembers(disgrp.discussionId, disgrp.members, db);
            }
            // Reached only when every statement succeeded. If any execSQL throws, this call is
            // skipped and endTransaction in the finally block rolls back the whole batch.
            db.setTransactionSuccessful();
         } catch (SQLiteFullException e) {
            // Error codes by cause: 151 for a full database, 154 for a constraint violation, 156
            // for anything else.
            ret.errorCode = 151;
            LogUtil.error(TAG, "saveOrUpdateDiscussions-> sqlite full exception: %s", e.getMessage());
        } catch (SQLiteConstraintException ex) {
            ret.errorCode = 154;
            LogUtil.warn(TAG, "saveOrUpdateDiscussions-> constraint exception:", ex);
        } catch (Exception e) {
            ret.errorCode = 156;
            LogUtil.error(TAG, "saveOrUpdateDiscussions-> db exception: %s", e.getMessage());
        }finally {
            //结束事务
            try {
                // endTransaction is called only while a transaction is open, since the early lock
                // return leaves none. Errors thrown while ending it are swallowed, so the method
                // still returns ret.
                if (db != null) {
                    if (db.inTransaction())
                        db.endTransaction();
                    dbHelper.setDatabase(db);
                }
            } catch (Exception e) {
                //do nothing
            }
        }
        return ret;
    }
    
    /**
     * 保存群remind规则
     * @param disgrps
     */
    public ReturnMessage2 saveGroupRemindRules(List<Discussion> disgrps) {
        ReturnMessage2 ret = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                return ret;
            }

            // 将所有讨论组操作放到一个事务中
            db.beginTransaction();

            for (Discussion disgrp : disgrps) {
                // Only groups with remind equal to 1 get a rule row. Groups with any other value
                // are skipped, and an existing rule row for them is left as it is.
                if (disgrp.remind == 1) {
                    db.execSQL(insertRemindRuleSql, new Object[] { disgrp.discussionId, disgrp.remindRule, disgrp.remindTime });
                }
            }
            
            db.setTransactionSuccessful();
        } catch (SQLiteFullException e) {
            ret.errorCode = 151;
            LogUtil.error(TAG, "saveOrUpdateGroupRemindRule-> sqlite full exception: %s", e.getMessage());
        } catch (SQLiteConstraintException ex) {
            ret.errorCode = 154;
            LogUtil.warn(TAG, "saveOrUpdateGroupRemindRule-> constraint exception:", ex);
        } catch (Exception e) {
            ret.errorCode = 156;
            LogUtil.error(TAG, "saveOrUpdateGroupRemindRule-> db exception: %s", e.getMessage());
        }finally {
            // 结束事务
            try {
                if (db != null) {
                    if (db.inTransaction())
                        db.endTransaction();
                    dbHelper.setDatabase(db);
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return ret;
    }

    /**
     * 根据显示类型获取相应显示类型的讨论组
     * 
     * @param displayType 显示类型
     */
    public ReturnMessage2 queryDiscussionsByDisplayId(int displayType) {
        // Wraps the single display type in a one-element array, so this behaves like
        // queryDiscussions with one type.
        return queryDiscussions(new int[] { displayType });
    }

    /**
     * 获取相应显示类型的讨论组
     */
    public ReturnMessage2 queryDiscussions(int[] disgrpType)
    {
        LogUtil.info(TAG, "queryDiscussions->enter");
        long timestamp = System.currentTimeMillis();

        // 执行构造查询结果
        ReturnMessage2 ret = new ReturnMessage2();
        // Filter: joined groups only, the 1 bit of state clear, and is_display among the requested
        // types. A row with state 5 is excluded because 5 & 1 is 1, while state 4 passes.
        StringBuffer sqlQueryCondition = new StringBuffer();
        sqlQueryCondition.append("join_state").append(" = 1 ");
        sqlQueryCondition.append(" and (state & 1) = 0");
        sqlQueryCondition.append(" and ").append("is_display").append(" in (" + StringUtil2.joinInts(disgrpType) + ")");

        // Results sort by grpname_en ascending, the same text from which cursorToDiscussion takes
        // sortKey.
        String sqlOrderCondition = String.format(" %s asc", "grpname_en");

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                return ret;
            }

            // sql语句：查询自己加入的list
            String sql = "select " + StringUtil2.joinStrings(discussionColumns()) + " from " + "discussion_group"
                    + " where " + sqlQueryCondition.toString() +
                    " and " + "grpid" + " in (select " + "grpid" + " from " + "group_member_relation"
                    +" where " + "userid" + " = " + SessionManager2.getInstance().getUserId() + " and " + "display_scope" + " = 1)"
                    + " order by" + sqlOrderCondition;
            // The subquery keeps only groups where the current session user has a membership row
            // with display_scope 1. A group joined through insertMemberIds, which stores
            // display_scope 0, is therefore left out until that scope changes.
            cursor = db.rawQuery(sql, null);
            // An empty result is reported as 157 with no body, not as success with an empty list.
            if (cursor != null && cursor.moveToFirst())
            {
                List<Discussion> disgrps = new ArrayList<Discussion>(cursor.getCount());
                do
                {
                    // cursorToDiscussion reads by index. This matches because the select list
                    // comes from discussionColumns.
                    disgrps.add(cursorToDiscussion(cursor));
                } while (cursor.moveToNext());

                ret.errorCode = 0;
                ret.body = disgrps;
                LogUtil.info(TAG, "queryDiscussions-> discussions size" + disgrps.size());
            } else
            {
                ret.errorCode = 157;
                LogUtil.error(TAG, "queryDiscussions->cursor access error");
            }

            // Returning inside the try still runs finally, which closes the cursor and hands back
            // the database.
            return ret;
        } catch (Exception e) {
            LogUtil.debug(TAG, "queryDiscussions->exception: %s", e.getMessage());
            // Any exception, including one thrown while mapping a row, becomes 156 and the partly
            // built list is dropped.
            ret.errorCode = 156;
        } finally {
            if (cursor != null)
            {
                cursor.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 获取当前讨论组的成员ID列表
     */
    public ReturnMessage2 queryDiscussionMembers(int disgrpID) {
        // Selects this group's member rows in ascending user id order.
        String selection = String.format("%s = %d", "grpid", disgrpID);
        String orderBy = String.format("%s asc", "userid");

        ReturnMessage2 ret = new ReturnMessage2();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                return ret;
            }

            cursor = db.query("group_member_relation",
                    memberColumns(),
                    selection, null, null, null, orderBy);

            if (cursor != null && cursor.moveToFirst()) {
                // memberColumns puts userid at index 1, so getInt(1) reads the user id. The loop
                // fills one slot per row and stops when moveToNext fails. For members 9, 4 and 12
                // the body is the int array {4, 9, 12}.
                int[] memberIDs = new int[cursor.getCount()];
                for (int i=0; ; i++) {
                    memberIDs[i] = cursor.getInt(1);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                ret.errorCode = 0;
                ret.body = memberIDs;
            } else {
                LogUtil.debug(TAG, "queryDiscussionMembers->cursor access error");
                // A group with no member rows gives 157 and no body.
                ret.errorCode = 157;
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, "queryDiscussionMembers->exception: %s", e.getMessage());
            ret.errorCode = 156;
        } finally {
            if (cursor != null)
            {
                cursor.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }
        return ret;
    }

    /**
     * Applies the outcome of adding members to a group: updates avatar_url and member_count on the
     * existing row and applies the member changes, all in one transaction. A null group gives 101.
     */
    public ReturnMessage2 saveDiscussionAfterAdd(Discussion disgrp)
    {
        if (disgrp == null)
        {
            LogUtil.debug(TAG, "saveOrUpdateDiscussion->param of disgrp is null");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.warn(TAG, "saveOrUpdateDiscussionAfterAdd->db is null or clicked");
                ret.errorCode = 155;
                return ret;
            }
            
            //开始事务
            db.beginTransaction();
            
            ContentValues values = new ContentValues();
            values.put("avatar_url", disgrp.avatarUrl);
            values.put("member_count", disgrp.memberCount);
            
            // A plain update. If the group row is missing nothing changes here, but insertMembers
            // below still writes the membership rows.
            db.execSQL("update discussion_group set avatar_url = ? , member_count = ?  where grpid = ?",
                    new Object[] { disgrp.avatarUrl, disgrp.memberCount, disgrp.discussionId });

            // Runs with the same db inside the open transaction. A failing member statement throws
            // and rolls back the avatar and count update too.
            insertMembers(disgrp.discussionId, disgrp.members, db);
            
            db.setTransactionSuccessful();
            ret.errorCode = 0;
            LogUtil.info(TAG, "saveOrUpdateDiscussionAfterAdd is ok (discussion.id = %d)!!", disgrp.discussionId);
        } catch (SQLiteFullException e)
        {
            ret.errorCode = 151;
            LogUtil.error(TAG, "saveOrUpdateDiscussionAfterAdd->sqlite full exception: %s", e.getMessage());
        } catch(IllegalStateException ex)
        {
            // Only these three exception types are caught. Any other runtime exception leaves the
            // method after the finally block has ended the transaction and handed back the
            // database.
            ret.errorCode = 150;
            LogUtil.warn(TAG, "saveOrUpdateDiscussionAfterAdd-> IllegalStateException", ex);
        } catch (SQLException e)
        {
            ret.errorCode = 156;
            LogUtil.debug(TAG, "saveOrUpdateDiscussionAfterAdd->sql exception: %s", e.getMessage());
        } finally
        {
            //停止事务
            if (db != null)
            {
                try {
                    if (db.inTransaction())
                        db.endTransaction();
                    dbHelper.setDatabase(db);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }

        return ret;
    }

    /**
     * 设置讨论组是否置顶
     * 
     * @param disgrpID
     * @param isTop 0表示不置顶，1表示置顶
     */
    public ReturnMessage2 updateDiscussionTop(int disgrpID, int isTop)
    {
        ReturnMessage2 ret = new ReturnMessage2();
        // Formatting with %d always yields a plain number, e.g. grpid = 8.
        String whereClause = String.format("%s = %d", "grpid", disgrpID);

        ContentValues values = new ContentValues();
        // The flag is stored in alert_switch, the same column updateDiscussionAlertSwitch writes
        // and cursorToDiscussion reads into remind.
        values.put("alert_switch", isTop);
        
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "updateDiscussionIstop->db is null or locked");
                ret.errorCode = 155;
                return ret;
            }
            int result = db.update("discussion_group", values, whereClause, null);
            // result is the number of rows changed. More than 0 gives 0; none gives -1, which is
            // how a missing group id is reported.
            if (result > 0) {
                ret.errorCode = 0;
                LogUtil.debug(TAG, "updateDiscussionIstop->update groupId = %d success, is_top = %d", disgrpID, isTop);
            } else {
                LogUtil.warn(TAG, "updateDiscussionIstop->Error result = %d", result);
                ret.errorCode = -1;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "updateDiscussionIstop-> sql exception", e);
            ret.errorCode = 156;
        } finally {
            // Runs on every path. values is local, so clearing it only empties this object.
            values.clear();
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 设置讨论组是否消息免打扰
     * 
     * @param disgrpID
     * @param disturb 0表示不免打扰，1表示免打扰
     */
    public ReturnMessage2 updateDiscussionNotDisturb(int disgrpID, int disturb)
    {
        ReturnMessage2 ret = new ReturnMessage2();
        String whereClause = String.format("%s = %d", "grpid", disgrpID);

        ContentValues values = new ContentValues();
        // Stored in msg_not_disturb, which queryDiscussionMsgNotDisturb and queryNotDisturbIds
        // read back. Only 1 counts as not-disturb there, so any other value behaves like 0.
        values.put("msg_not_disturb", disturb);
        
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "updateDiscussionNotDisturb->db is null or locked");
                ret.errorCode = 155;
                return ret;
            }
            int result = db.update("discussion_group", values, whereClause, null);
            if (result > 0) {
                ret.errorCode = 0;
                LogUtil.debug(TAG, "updateDiscussionNotDisturb->update groupId = %d success, msg_not_disturb = %d", disgrpID, disturb);
            } else {
                LogUtil.warn(TAG, "updateDiscussionNotDisturb->Error result = %d", result);
                // -1 when no group row has this id.
                ret.errorCode = -1;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "updateDiscussionNotDisturb-> sql exception", e);
            ret.errorCode = 156;
        } finally {
            values.clear();
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 设置讨论组的声音提醒
     * 
     * @param disgrpID
     * @param alertSwitch 0表示不提醒，1表示提醒
     */
    public ReturnMessage2 updateDiscussionAlertSwitch(int disgrpID, int alertSwitch)
    {
        ReturnMessage2 ret = new ReturnMessage2();
        String whereClause = String.format("%s = %d", "grpid", disgrpID);

        ContentValues values = new ContentValues();
        // A value of 1 makes cursorToDiscussion replace the group's sortKey with the follow string
        // resource instead of its pinyin initial.
        values.put("alert_switch", alertSwitch);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "updateDiscussionAlertSwitch->db is null or locked");
                ret.errorCode = 155;
                return ret;
            }
            int result = db.update("discussion_group", values, whereClause, null);
            if (result > 0) {
                ret.errorCode = 0;
                LogUtil.debug(TAG, "updateDiscussionAlertSwitch->update groupId = %d success, alert_switch = %d", disgrpID, alertSwitch);
            } else {
                LogUtil.warn(TAG, "updateDiscussionAlertSwitch->Error result = %d", result);
                ret.errorCode = -1;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "updateDiscussionAlertSwitch-> sql exception", e);
            ret.errorCode = 156;
        } finally {
            values.clear();
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }
    
    /**
     * 设置讨论组的结束状态
     * 
     * @param disgrpID
     * @param endState 0表示未结束，1表示结束
     */
    public ReturnMessage2 updateDiscussionEndState(int disgrpID, int endState)
    {
        ReturnMessage2 ret = new ReturnMessage2();
        String whereClause = String.format("%s = %d", "grpid", disgrpID);

        ContentValues values = new ContentValues();
        // The whole state value is replaced by endState, so other bits are not kept. A stored 5
        // written with endState 1 becomes 1, and the 4 bit tested by queryBigGroupIds is lost.
        values.put("state", endState);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "updateDiscussionEndState->db is null or locked");
                ret.errorCode = 155;
                return ret;
            }
            int result = db.update("discussion_group", values, whereClause, null);
            if (result > 0) {
                ret.errorCode = 0;
                LogUtil.debug(TAG, "updateDiscussionEndState->update groupId = %d success, state = %d", disgrpID, endState);
            } else {
                LogUtil.warn(TAG, "updateDiscussionEndState->Error result = %d", result);
                ret.errorCode = -1;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "updateDiscussionEndState-> sql exception", e);
            ret.errorCode = 156;
        } finally {
            values.clear();
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 保存or更新讨论组信息
     * 
     * @param disgrp
     */
    public ReturnMessage2 saveOrUpdateDiscussion(Discussion disgrp)
    {
        if (disgrp == null)
        {
            LogUtil.debug(TAG, "saveOrUpdateDiscussion->param of disgrp is null");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        // Built before the database is opened so the finally block can always clear it. With the
        // replace conflict strategy a clashing row is deleted and reinserted, so a column left out
        // of values takes its default rather than keeping its old value.
        ContentValues values = buildContentValues(disgrp);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.warn(TAG, "saveOrUpdateDiscussion->db is null or clicked");
                ret.errorCode = 155;
                return ret;
            }
            
            //开始事务
            db.beginTransaction();
            
            //更新讨论组的基本信息
            db.insertWithOnConflict("discussion_group", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            
            //更新讨论组的群成员信息
            if (disgrp.members != null) {
                // Full member entries take precedence: when members is set, memberIds is ignored
                // even if present.
                insertMembers(disgrp.discussionId, disgrp.members, db);
            } else if (disgrp.memberIds != null){
                // Only ids are known, so each becomes a row with the current time as join time and
                // display_scope 0.
                insertMemberIds(disgrp.discussionId, disgrp.memberIds, db);
            } else {
                // Without member data only the group row is written, and existing membership rows
                // stay unchanged.
                LogUtil.warn(TAG, "saveOrUpdateDiscussion->memberIds is null");
            }
            
            db.setTransactionSuccessful();
            ret.errorCode = 0;
            LogUtil.info(TAG, "saveOrUpdateDiscussion is ok (discussion.id = %d)!!", disgrp.discussionId);
        } catch (SQLiteFullException e)
        {
            ret.errorCode = 151;
            LogUtil.error(TAG, "saveOrUpdateDiscussion->sqlite full exception: %s", e.getMessage());
        } catch(IllegalStateException ex)
        {
            // 150 is reported for an IllegalStateException, separately from SQL errors (156) and a
            // full database (151).
            ret.errorCode = 150;
            LogUtil.warn(TAG, "saveOrUpdateDiscussion-> IllegalStateException", ex);
        } catch (SQLException e)
        {
            ret.errorCode = 156;
            LogUtil.debug(TAG, "saveOrUpdateDiscussion->sql exception: %s", e.getMessage());
        } finally
        {
            values.clear();
            //停止事务
            if (db != null)
            {
                try {
                    if (db.inTransaction())
                        db.endTransaction();
                    dbHelper.setDatabase(db);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }

        return ret;
    }

    /**
     * @param disgrpID 讨论组ID
     * @param joinState 是否加入
     */
    public ReturnMessage2 updateDiscussionJoinState(int disgrpID, boolean joinState)
    {
        ReturnMessage2 ret = new ReturnMessage2();

        String whereClause = String.format("%s = %d", "grpid", disgrpID);

        ContentValues values = new ContentValues();
        // Android's SQLite binding stores a Boolean as 1 or 0, which queryDiscussionJoinState and
        // the join_state = 1 filters compare against.
        values.put("join_state", joinState);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                LogUtil.error(TAG, "updateDiscussionJoinState->db is null or locked");
                return ret;
            }

            int result = db.update("discussion_group", values, whereClause, null);
            if (result > 0) {
                ret.errorCode = 0;
                LogUtil.debug(TAG, "updateDiscussionJoinState->success, joinState = %b", joinState);
            } else {
                LogUtil.warn(TAG, "updateDiscussionJoinState->Error result = %d", result);
                ret.errorCode = -1;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "updateDiscussionJoinState-> sql exception", e);
            ret.errorCode = 156;
        } finally {
            values.clear();
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 修改讨论组拥有者
     * 
     * @param disgrpID 讨论组ID
     * @param userID 用户ID
     */
    public ReturnMessage2 updateDiscussionOwner(int disgrpID, int userID)
    {
        ReturnMessage2 ret = new ReturnMessage2();

        String whereClause = String.format("%s = %d", "grpid", disgrpID);
        ContentValues values = new ContentValues();
        values.put("owner_id", userID);

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                // Unlike the other updates, a null or locked database here gives 156 rather than
                // 155.
                ret.errorCode = 156;
                LogUtil.error(TAG, "updateDiscussionOwner->db is null");
                return ret;
            }
            int result = db.update("discussion_group", values, whereClause, null);
            if (result > 0) {
                ret.errorCode = 0;
                LogUtil.info(TAG, "updateDiscussionOwner->success, groupId = %d ,ownerId = %d", disgrpID, userID);
            } else {
                LogUtil.info(TAG, "updateDiscussionOwner->fail, groupId = %d ,ownerId = %d", disgrpID, userID);
                ret.errorCode = -1;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "updateDiscussionOwner-> sql exception", e);
            ret.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 更新讨论组LOGO图片URL地址
     */
    public ReturnMessage2 updateGroupLogo(int groupId, String url) {

        // Rejects ids of 0 or less and a null or empty url with 101 before the database is
        // touched.
        if (groupId <= 0 || TextUtils.isEmpty(url)) {
            LogUtil.error(TAG, "updateGroupLogo->Invalid param of groupId = %d, avatarUrl = %s", groupId);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                ret.errorCode = 155;
                LogUtil.error(TAG, "updateGroupLOGO->db is null or locked");
                return ret;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("avatar_url", url);

            // affectedCount 0 means no group has this id, which gives -1.
            int affectedCount = db.update("discussion_group", contentValues, "grpid" + "=" + groupId, null);
            if (affectedCount > 0) {
                LogUtil.info(TAG, "updateGroupLOGO->success, result = %d ，groupId = %d ,avatarUrl = %s", affectedCount, groupId, url);
                ret.errorCode = 0;
            } else {
                LogUtil.error(TAG, "updateGroupLOGO->failure, result = %d", affectedCount);
                ret.errorCode = -1;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "updateGroupLOGO->exception: %s", e.getMessage());
            ret.errorCode = 156;
        }
        return ret;
    }

    /**
     * 根据用户从圈聊中退出之后又数据库更新得到的讨论组退出之后的数据
     * 
     * @param disgrpID
     * @param avatarUrl
     * @param memberCount
     */
    public ReturnMessage2 updateDiscussionAfterQuit(int disgrpID, String avatarUrl, int memberCount, String name, String nameEn)
    {
        ReturnMessage2 ret = new ReturnMessage2();

        String whereClause = String.format("%s = %d", "grpid", disgrpID);
        // All four columns are written even when name or nameEn is null, so a null passed in is
        // stored as NULL.
        ContentValues values = new ContentValues();
        values.put("avatar_url", avatarUrl);
        values.put("member_count", memberCount);
        values.put("grpname", name);
        values.put("grpname_en", nameEn);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                LogUtil.error(TAG, "updateDiscussionAfterQuit->db is null or locked");
                return ret;
            }
            int result = db.update("discussion_group", values, whereClause, null);
            if (result > 0) {
                ret.errorCode = 0;
            } else {
                LogUtil.warn(TAG, "updateDiscussionAfterQuit->Error result = %d", result);
                ret.errorCode = -1;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "updateDiscussionAfterQuit-> sql exception", e);
            ret.errorCode = 156;
        } finally {
            values.clear();
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 更新讨论组成员总数
     * 
     * @param disgrpID
     */
    public ReturnMessage2 updateMemberCount(int disgrpID) {
        ReturnMessage2 ret = new ReturnMessage2();

        // Recomputes member_count from the relation table in one statement. With four relation
        // rows for group 8, member_count of group 8 becomes 4.
        String sql = String.format("update %s set %s = (select count(*) from %s where %s = %d) where %s = %d",
                "discussion_group", "member_count",
                "group_member_relation", "grpid", disgrpID,
                "grpid", disgrpID);

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                // On a null or locked database the message returns with its initial errorCode and
                // nothing is logged.
                return ret;
            }
            db.execSQL(sql);
            ret.errorCode = 0;
        } catch (SQLException e) {
            LogUtil.warn(TAG, "updateDiscussionAfterQuit-> sql exception", e);
            ret.errorCode = 156;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        return ret;
    }

    /**
     * 更新讨论组 基本信息，包括名称
     */
    public ReturnMessage2 updateDiscussionName(int disgrpID, String disgrpName, String disgrpName_en) {
        // 101 for ids of 0 or less or an empty name. The English name is optional.
        if (disgrpID <= 0 || TextUtils.isEmpty(disgrpName)) {
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        String whereClause = String.format("%s = %d", "grpid", disgrpID);
        ContentValues values = new ContentValues();
        values.put("grpname", disgrpName);
        // grpname_en is overwritten only when a non-empty value is given, so the stored sort text
        // survives a change to the name alone.
        if (!TextUtils.isEmpty(disgrpName_en)) {
            values.put("grpname_en", disgrpName_en);
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                ret.errorCode = 155;
                LogUtil.error(TAG, "updateDiscussionName->db is null or locked");
                return ret;
            }
            int result = db.update("discussion_group", values, whereClause, null);
            if (result > 0) {
                ret.errorCode = 0;
            } else {
                ret.errorCode = -1;
            }
        } catch (SQLiteFullException e) {
            ret.errorCode = 151;
            LogUtil.error(TAG, "saveOrUpdateMemberList->sqlite full exception: %s", e.getMessage());
        } catch (SQLException e) {
            ret.errorCode = 156;
            LogUtil.debug(TAG, "saveOrUpdateMemberList->sql exception: %s", e.getMessage());
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }
    
    public ReturnMessage2 saveMemberList(int disgrpID, List<GroupMemberInfo> memberInfoList) {
        // A null or empty list, or an id of 0 or less, returns 101 without opening the database.
        if (disgrpID <= 0 || memberInfoList == null || memberInfoList.size() <= 0) {
            LogUtil.debug(TAG, "saveOrUpdateMemberList->param of disgrp is null");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        ContentValues values = new ContentValues();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                LogUtil.error(TAG, "saveOrUpdateMemberList-> db is null or locked");
                return ret;
            }
            
            //开始事务
            db.beginTransaction();
            if (memberInfoList != null && memberInfoList.size() >= 1) {
                for (GroupMemberInfo bb : memberInfoList) {
                    // One ContentValues object is reused for every member, so it is cleared first
                    // to drop the previous member's values.
                    values.clear();
                    values.put("userid", bb.memberId);
                    values.put("join_time", bb.join_time);
                    values.put("grpid", disgrpID);
                    values.put("member_status", bb.member_status);
                    // display_scope is not set. If the table's key makes this a replacement,
                    // SQLite deletes the old row before inserting, so display_scope takes its
                    // column default instead of its previous value.
                    db.insertWithOnConflict("group_member_relation", null, values,SQLiteDatabase.CONFLICT_REPLACE);
               }
            }
            
            db.setTransactionSuccessful();
            ret.errorCode = 0;
            
         } catch (SQLiteFullException e) {
            ret.errorCode = 151;
            LogUtil.error(TAG, "saveOrUpdateMemberList->sqlite full exception: %s", e.getMessage());
        } catch(IllegalStateException ex)
        {
            ret.errorCode = 150;
            LogUtil.warn(TAG, "saveOrUpdateMemberList-> IllegalStateException", ex);
        }catch (SQLException e) {
            ret.errorCode = 156;
            LogUtil.debug(TAG, "saveOrUpdateMemberList->sql exception: %s", e.getMessage());
        } finally {
            values.clear();
            //停止事务
            if (db != null)
            {
                try {
                    if (db.inTransaction())
                        db.endTransaction();
                    dbHelper.setDatabase(db);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }

        return ret;
    }

    /**
     * Applies a list of member changes inside the caller's transaction: it neither opens, commits
     * nor hands back the database. Invalid input returns 101 without throwing, and each caller in
     * this class ignores the returned message, so an empty list simply writes nothing.
     */
    private ReturnMessage2 insertMembers(int disgrpID, List<MemberInfo> memberInfoList, SQLiteDatabase db) {
        if (db == null || disgrpID <= 0 || memberInfoList == null || memberInfoList.size() <= 0) {
            LogUtil.warn(TAG, "saveOrUpdateMemberList->param invalid, grpId = " + disgrpID + ", mList = "
                    + memberInfoList + ", db = "+db);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        // Statement errors are not caught here. They propagate so that the caller's transaction is
        // rolled back.
        for (MemberInfo mbInfo : memberInfoList) {
            // operation 0 inserts or replaces all five columns; any other value deletes that
            // user's row for the group. Members {user 5, op 0} and {user 6, op 1} thus add or
            // refresh 5 and remove 6.
            if (mbInfo.operation == 0) {
                db.execSQL(insertMemberRelationSql, new Integer[]{disgrpID, mbInfo.userId, mbInfo.joinTime, mbInfo.displayScope, mbInfo.memberStatus});
            } else {
                db.execSQL(deleteMemberRelationSql, new Integer[]{disgrpID, mbInfo.userId});
            }
        }
        return ret;
    }
    
    /**
     * Returns the member's display_scope, or -1 when the row is missing, the database is null or
     * locked, or the query throws an SQLException. A stored 1 is what queryDiscussions requires in
     * order to list the group.
     */
    public int queryDisplayScope(int disgrpID, int memberId) {
        int result = -1;
        String sql = String.format("select %s from %s where %s=%d and %s=%d", 
                "display_scope", "group_member_relation", 
                "grpid", disgrpID, "userid", memberId);
        Cursor c = null;
        
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                return result;
            }
            
            c = db.rawQuery(sql, null);
            
            if (c != null && c.moveToFirst()) {
                result = c.getInt(0);
            }
            
        } catch (SQLException e) {
            LogUtil.debug(TAG, "queryDisplayScope->sql exception: %s", e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                // Errors while handing the database back are swallowed, so the result is still
                // returned.
                try {
                    dbHelper.setDatabase(db);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }
        return result;
    }
    
    /**
     * Sets display_scope for one member of one group. Failures are only logged because the method
     * returns nothing. Setting 1 for the session user makes the group eligible for
     * queryDiscussions.
     */
    public void updateDisplayScope(int disgrpID, int memberId, int displayScope) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                return;
            }
            
            ContentValues values = new ContentValues();
            values.put("display_scope", Integer.valueOf(displayScope));
            
            int result = db.update("group_member_relation", values, String.format("%s = %d and %s = %d", "grpid", disgrpID, "userid", memberId), null);
            if (result <= 0) {
                // A missing row only produces a warning; the caller gets no signal.
                LogUtil.warn(TAG, "updateDisplayScope-> no affected " + disgrpID + "/" + memberId + "/" + displayScope);
            }
            
        } catch (SQLException e) {
            LogUtil.debug(TAG, "updateDisplayScope->sql exception: %s", e.getMessage());
        } finally {
            if (db != null) {
                try {
                    dbHelper.setDatabase(db);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }
    }
    
    /**
     * Writes one membership row per id within the caller's transaction. All rows share one join
     * time, taken in seconds once before the loop. Invalid input returns 101, which both callers
     * ignore.
     */
    private ReturnMessage2 insertMemberIds(int disgrpID, int[] memberIds, SQLiteDatabase db) {
        if (disgrpID <= 0 || memberIds == null || memberIds.length <= 0 || db == null) {
            LogUtil.warn(TAG, "saveOrUpdateMemberList->param invalid, grpId = " + disgrpID + ", memberIds = " + memberIds
                    + ", db = "+db);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        int currentTime = DateUtil2.getCurrentTimeSeconds();
        for (int id : memberIds) {
            // The fourth bound value, 0, lands in display_scope, so queryDiscussions does not list
            // the group for these users until updateDisplayScope changes it.
            db.execSQL(insertMemberRelationSql, new Integer[]{disgrpID, id, currentTime, 0});
        }
        return ret;
    }

    /**
     * 从数据库删除讨论组中给定ID的成员
     * @param disgrpID
     * @param memberIds
     */
    public ReturnMessage2 saveMemberIds(int disgrpID, List<Integer> memberIds) {
        // Deletes rather than saves: it converts the list to an int array and removes those users'
        // rows for the group through deleteMembers.
        return deleteMembers(disgrpID, MessageUtil.toIntArray(memberIds));
    }

    /**
     * 从数据库删除讨论组成员信息(自己删除群成员)
     * @param disGrpID
     * @param memberId
     */
    public ReturnMessage2 deleteMember(int disGrpID, int memberId) {
        // Ids of 0 or less give 101 before deleteMembers is reached.
        if (disGrpID <= 0 || memberId <= 0) {
            LogUtil.debug(TAG, "delMember->param of grpID or memberID less than 0");
            return new ReturnMessage2(101);
        }

        return deleteMembers(disGrpID, new int[]{memberId});
    }
    
    /**
     * 从数据库删除讨论组成员信息
     * @param disGrpID
     * @param memberIds
     */
    public ReturnMessage2 deleteMembers(int disGrpID, int[] memberIds) {
        // Only a null array is rejected here. The member ids are joined into the in-list, so group
        // 3 with ids 5 and 6 deletes those two users' rows for grpid 3.
        if (disGrpID <= 0 || memberIds == null) {
            LogUtil.debug(TAG, "delMember->param of grpID or memberID less than 0");
            return new ReturnMessage2(101);
        }
        
        String WhereClause = String.format("%s = %d and %s in (%s)", "grpid", disGrpID, "userid", StringUtil2.joinInts(memberIds));
        
        ReturnMessage2 ret = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                // On a null or locked database the initial errorCode is returned without logging.
                return ret;
            }
            
            int result = db.delete("group_member_relation", WhereClause, null);
            // Success means at least one row was deleted. Deleting only ids that were not members
            // gives -1.
            if (result > 0) {
                LogUtil.debug(TAG, "delMember->operate success, del count = %d", result);
                ret.errorCode = 0;
            } else {
                LogUtil.error(TAG, "delMember->operate failure, result = %d", result);
                ret.errorCode = -1;
            }
        } catch (SQLException e) {
            LogUtil.debug(TAG, "delMember->sql exception: %s", e.getMessage());
            ret.errorCode = 156;
        } catch (IllegalStateException ex) {
            LogUtil.warn(TAG, "delMember-> IllegalStateException", ex);
            ret.errorCode = 150;
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        return ret;
    }

    /**
     * Finds members with no row in contacter. The left join leaves slave null when no contact
     * matches. For group 3 with members 10 and 11, where only 10 has a contact row, the result is
     * {11}.
     */
    public int[] queryLocalNotExistMemberIds(int grpId) {
        int[] userIds = null;
        StringBuilder sb = new StringBuilder();
        sb.append("select distinct master from ");
        sb.append("(");
        sb.append("select r.").append("userid").append(" as master");
        sb.append(", c.").append("userid").append(" as slave");
        sb.append(", r.").append("grpid").append(" as gid from ");
        sb.append("group_member_relation").append(" as r left join ");
        sb.append("contacter").append(" as c on c.");
        sb.append("userid").append(" = r.").append("userid");
        sb.append(")");
        sb.append(" where slave IS NULL");
        
        // With grpId of 0 or less the gid filter is dropped, and distinct ids are taken across all
        // groups.
        if (grpId > 0) {
            sb.append(" and gid = ").append(grpId);
        }
        
        LogUtil.debug(TAG, "queryLocalNotExistMember->sql = %s", sb.toString());

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                return null;
            }

            cursor = db.rawQuery(sb.toString(), null);

            // userIds stays null, not an empty array, when every member has a contact row, on
            // lock, or on error.
            if (cursor != null && cursor.moveToFirst())
            {
                userIds = new int[cursor.getCount()];
                int i = 0;
                do
                {
                    userIds[i++] = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e)
        {
            LogUtil.warn(TAG, "queryDiscussionAvatar->exception", e);
        } finally
        {
            if (cursor != null)
                cursor.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }

        return userIds;
    }
    
    public ReturnMessage2 queryMemberList(int disgrpID) {
        if (disgrpID <= 0) {
            LogUtil.error(TAG, "queryMemberList->param of grpID less than 0");
            return new ReturnMessage2(101);
        }

        // Checks first that the group exists; its failure, such as 158 for no such group, is
        // returned as is. On success ret, whose body is the Discussion, is reused for the member
        // result.
        ReturnMessage2 ret = queryDiscussionById(disgrpID);
        if (!ret.isSuccess()) {
            return ret;
        }

        Discussion discussion = (Discussion) ret.body;
        String sql = String
                .format("select m.%s, m.%s,m.%s, c.%s, c.%s, c.%s, c.%s, c.%s, c.%s  from %s as m left join %s as c on c.%s = m.%s where m.%s = %d order by m.%s",
                        "userid", "join_time", "member_status", 
                        "real_name",
                        "avatar_url", "avatar_local_path", "dept_name",
                        "position", "personal_sign", "group_member_relation",
                        "contacter", "userid", "userid",
                        "grpid", disgrpID, "join_time");

        // The query left-joins contacter, so members without a contact row still appear with null
        // name, avatar and profile fields. Rows come in join_time order.
        LogUtil.debug(TAG, "queryMemberList->sql = %s", sql);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.error(TAG, "queryMemberList->db is null or db locked");
                ret.errorCode = 155;
                return ret;
            }

            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<MemberInfo> mList = new ArrayList<MemberInfo>(cursor.getCount());
                do {
                    MemberInfo item = new MemberInfo();
                    // Indexes follow the select list: 0 to 2 come from the membership row, 3 to 8
                    // from contacter.
                    item.userId = cursor.getInt(0);
                    item.joinTime = cursor.getInt(1);
                    item.memberStatus = cursor.getInt(2);
                    item.realName = cursor.getString(3);
                    item.avatarUrl = cursor.getString(4);
                    item.avatarLocalPath = cursor.getString(5);
                    item.deptName = cursor.getString(6);
                    item.position = cursor.getString(7);
                    item.personalSign = cursor.getString(8);
                    
                    mList.add(item);

                } while (cursor.moveToNext());

                ret.errorCode = 0;
                ret.body = mList;
            } else {
                LogUtil.error(TAG, "queryMemberList->cursor is null or can't move to first");
                // No member rows give 158, while body still holds the Discussion from the
                // existence check.
                ret.errorCode = 158;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "queryMemberList->exception", e);
            ret.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        return ret;
    }

    /**
     * 从数据库中获取讨论组基本信息
     * 
     * @param disGrpId
     */
    public ReturnMessage2 queryDiscussionById(int disGrpId) {
        // Looks up by group id only; a mount id of 0 is ignored by queryDiscussionInfo.
        return queryDiscussionInfo(disGrpId, 0);
    }

    /**
     * 从数据库查询讨论组信息
     * 
     * @param groupId 讨论组ID
     * @param mountGrpId 挂载ID
     */
    public ReturnMessage2 queryDiscussionInfo(int groupId, int mountGrpId) {
        // At least one of the two ids must be positive; both 0 or less gives 101.
        if (groupId <= 0 && mountGrpId <= 0) {
            LogUtil.warn(TAG, "queryDisgrpInfo-> param invalid groupId: %d, mountId:%d", groupId, mountGrpId);
            return new ReturnMessage2(101);
        }

        LogUtil.debug(TAG, "queryDisGrpInfo->grpId = %d", groupId);

        ReturnMessage2 ret = new ReturnMessage2();
        /**
         * 构建查询条件
         */
        String selection = null;
        // groupId wins when both are given. With groupId 0 and mountGrpId 33 the row is found by
        // mount_id = 33.
        if (groupId > 0) {
            selection = String.format("%s = %d", "grpid", groupId);
        } else if (mountGrpId > 0) {
            selection = String.format("%s = %d", "mount_id", mountGrpId);
        } else {
            return new ReturnMessage2(101);
        }
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.error(TAG, "queryDisgrpInfo-> db is null or locked");
                ret.errorCode = 155;
                return ret;
            }

            // If several groups share the mount id, only the first row returned is used.
            c = db.query("discussion_group", discussionColumns(), selection, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                Discussion disgrp = cursorToDiscussion(c);
                // Closed before c is reused for the member query. The finally block closes
                // whichever cursor c holds last.
                c.close();

                // 查询讨论组中所有的成员id
                selection = String.format("%s = %d", "grpid", disgrp.discussionId);
                // Members are looked up by the loaded discussionId, so a lookup by mount id still
                // finds that group's members.
                c = db.query("group_member_relation",
                        new String[] { "userid" }, selection, null, null, null, null);
                // 将所有的成员id列表保存在DisGrp中
                if (c != null && c.moveToFirst()) {
                    // Filled with one id per row. With no rows this assignment is skipped and
                    // memberIds keeps whatever cursorToDiscussion left.
                    disgrp.memberIds = new int[c.getCount()];
                    for (int i = 0; ; i++) {
                        disgrp.memberIds[i] = c.getInt(0);
                        if (!c.moveToNext()) {
                            LogUtil.debug(TAG, "queryDiscussionInfo->query members success");
                            break;
                        }
                    }
                } else {
                    LogUtil.warn(TAG, "queryDiscussionInfo->query members failure, cursor is null or move to first failure");
                }

                //确保disgrp.ownerNotInGroup更新
                if (disgrp.memberIds == null)
                {
                    // No member ids counts as the owner being absent.
                    disgrp.ownerNotInGroup = true;
                } else
                {
                    // Linear scan for ownerId. With memberIds {4, 7}, owner 7 gives
                    // ownerNotInGroup false and owner 9 gives true.
                    boolean ownerFound = false;
                    for (int memberId : disgrp.memberIds) {
                        if (memberId == disgrp.ownerId) {
                            ownerFound = true;
                            break;
                        }
                    }
                    disgrp.ownerNotInGroup = !ownerFound;
                }

                ret.body = disgrp;
                ret.errorCode = 0;
                LogUtil.debug(TAG, "queryDiscussionInfo->query discussion success");
            } else {
                LogUtil.warn(TAG, "queryDisgrpInfo->cursor is null or no data exist");
                ret.errorCode = 158;
            }

        } catch (IllegalStateException ex) {
            LogUtil.warn(TAG, "queryDiscussionInfo-> IllegalStateException", ex);
            ret.errorCode = 150;
        } catch (SQLException e) {
            LogUtil.warn(TAG, "queryDisgrpInfo->sql exception", e);
            ret.errorCode = 156;
        } finally {
            if (c != null)
            {
                c.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 根据关键字信息查询讨论组信息
     * 
     * @param keyword 关键字
     */
    public ReturnMessage2 queryDiscussionsByKeyword(String keyword, int[] displayTypes)
    {
        if (keyword == null)
        {
            LogUtil.warn(TAG, "queryDisgrpInfo-> param of keyword is null !");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();

        String orderBy = String.format("%s asc", "grpname_en");

        // Unlike queryDiscussions, state must be exactly 0 here, so any set bit, including 4,
        // excludes the group. The keyword may match either name column.
        String selection = String.format("%s = 1 and %s=0 and (%s like ? or %s like ?) ",
                "join_state", "state",
                "grpname", "grpname_en");

        // displayTypes is joined into the in-list as in queryDiscussions.
        selection += String.format(" and  %s in( %s )  ", "is_display", StringUtil2.joinInts(displayTypes));

        // The keyword is wrapped for a substring match and bound as an argument, so quotes in it
        // need no escaping. A % or _ typed by the user still acts as a LIKE wildcard. Keyword ab
        // becomes %ab%.
        String likeArg = "%" + keyword + "%";

        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {

                LogUtil.error(TAG, "queryDisgrpInfo-> db is null or locked");
                ret.errorCode = 155;

                return ret;
            }

            c = db.query("discussion_group", discussionColumns(), selection, new String[] { likeArg, likeArg }, null, null, orderBy);
            if (c != null && c.moveToFirst())
            {
                List<Discussion> discussions = new ArrayList<Discussion>(c.getCount());
                do
                {
                    discussions.add(cursorToDiscussion(c));
                } while (c.moveToNext());

                LogUtil.debug(TAG, "queryDiscussionInfo->query members success");
                ret.body = discussions;
                ret.errorCode = 0;
                LogUtil.debug(TAG, "queryDiscussionInfo->query discussion success");
            } else
            {
                LogUtil.warn(TAG, "queryDisgrpInfo->cursor is null or no data exist");
                // No match gives 158, not an empty list.
                ret.errorCode = 158;
            }

        } catch (IllegalStateException ex)
        {
            LogUtil.warn(TAG, "queryDiscussionInfo-> IllegalStateException", ex);
            ret.errorCode = 150;
        } catch (SQLException e)
        {
            LogUtil.warn(TAG, "queryDisgrpInfo->sql exception", e);
            ret.errorCode = 156;
        } finally
        {
            if (c != null)
            {
                c.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * Maps a Discussion onto discussion_group columns for saveOrUpdateDiscussion. Several column
     * names differ from field names: type goes to is_display, role to msg_not_disturb, remind to
     * alert_switch, onlineCount to onlyAdminInvite and unreadCount to watermark. saveDiscussions
     * binds the same pairing and cursorToDiscussion reads it back.
     */
    private ContentValues buildContentValues(Discussion disgrp)
    {
        ContentValues values = new ContentValues();
        values.put("grpid", disgrp.discussionId);
        // An empty name or a null url is left out of values. On a replaced row such a column then
        // takes its default.
        if (!TextUtils.isEmpty(disgrp.name))
        {
            values.put("grpname", disgrp.name);
        }
        if (disgrp.avatarUrl != null)
        {
            values.put("avatar_url", disgrp.avatarUrl);
        }
        values.put("grpname_en", disgrp.pinyin);
        values.put("member_count", disgrp.memberCount);
        // joinState goes in as a Boolean and is stored as 1 or 0.
        values.put("join_state", disgrp.joinState);
        values.put("create_time", disgrp.createTime);
        values.put("update_version", disgrp.version);
        values.put("site_id", disgrp.siteId);
        values.put("alert_switch", disgrp.remind);
        values.put("name_flag", disgrp.nameFlag);
        values.put("is_display", disgrp.type);
        values.put("msg_not_disturb", disgrp.role);
        values.put("state", disgrp.state);
        values.put("owner_id", disgrp.ownerId);
        values.put("mount_id", disgrp.mountId);
        values.put("external_type", disgrp.externalType);
        values.put("tag_info", disgrp.tagInfo);
        values.put("onlyAdminInvite", disgrp.onlineCount);
        values.put("reachCountLimit", disgrp.reachCountLimit);
        values.put("invite_status", disgrp.inviteStatus);
        values.put("watermark", disgrp.unreadCount);

        return values;
    }
    
    /**
     * Builds a Discussion from a row whose columns follow discussionColumns, so index i here must
     * be position i there. memberIds and members are not set here; queryDiscussionInfo adds
     * memberIds separately.
     */
    private Discussion cursorToDiscussion(Cursor c)
    {
        Discussion disgrp = new Discussion();
        disgrp.discussionId = c.getInt(0);
        disgrp.name = c.getString(1);
        disgrp.pinyin = c.getString(2);
        // sortKey is the first character of pinyin when that character is a letter. zhang gives z,
        // kept lower case because only the test upper-cases it. A pinyin starting with a digit, or
        // a null or empty pinyin, gives #.
        if (disgrp.pinyin != null && !"".equals(disgrp.pinyin) && disgrp.pinyin.substring(0, 1).toUpperCase().matches("[A-Z]"))
        {// 如果获取到首字母并且是26字母中的一个
            disgrp.sortKey = disgrp.pinyin.substring(0, 1);
        } else
        {
            disgrp.sortKey = "#";
        }
        disgrp.memberCount = c.getInt(3);
        disgrp.avatarUrl = c.getString(4);
        disgrp.joinState = (c.getInt(5) != 0);
        // create_time is read as a long, unlike the int columns around it.
        disgrp.createTime = c.getLong(6);
        disgrp.version = c.getInt(7);
        disgrp.siteId = c.getInt(8);
        disgrp.remind = c.getInt(9);
        // remind 1 overrides the letter with a localized string from the app resources, so flagged
        // groups share one section key.
        if (disgrp.remind == 1)
        {
            disgrp.sortKey = MyApplication.getAppContext().getString(R.string.project_team_need_follow);
        }
        disgrp.type = c.getInt(10);
        disgrp.role = c.getInt(11);
        disgrp.state = c.getInt(12);
        disgrp.ownerId = c.getInt(13);
        disgrp.mountId = c.getInt(14);
        disgrp.externalType = c.getInt(15);
        disgrp.tagInfo = c.getString(16);
        disgrp.onlineCount = c.getInt(17);
        disgrp.reachCountLimit = c.getInt(18);
        disgrp.inviteStatus = c.getInt(19);
        disgrp.unreadCount = c.getInt(20);

        return disgrp;
    }

    /**
     * Lists 21 columns in the order cursorToDiscussion reads them. name_flag is written by
     * saveDiscussions and buildContentValues but is not listed here, so nameFlag is not read back.
     */
    private String[] discussionColumns()
    {
        String[] columns = new String[] { "grpid", "grpname",
                "grpname_en", "member_count",
                "avatar_url", "join_state",
                "create_time", "update_version",
                "site_id", "alert_switch",
                "is_display", "msg_not_disturb",
                "state", "owner_id", "mount_id",
                "external_type","tag_info","onlyAdminInvite",
                "reachCountLimit", "invite_status", "watermark" };
        return columns;
    }

    /**
     * Column order read by index in queryDisgrpRemindInfo: 0 group id, 1 rule, 2 time.
     */
    private String[] remindRuleColumns()
    {
        String[] columns = new String[] { 
                "groupId", 
                "alert_rule",
                "alert_time"
        };
        return columns;
    }

    /**
     * userid sits at index 1, which queryDiscussionMembers relies on.
     */
    private String[] memberColumns()
    {
        String[] columns = new String[] {
                "grpid", 
                "userid",
                "member_status" };
        return columns;
    }

    /**
     * 保存or更新讨论组提醒信息
     */
    public ReturnMessage2 saveGroupRemindInfo(int groupId, int alertRule, String alertTime)
    {
        // Only negative ids are rejected, so group id 0 is accepted here even though
        // queryDisgrpRemindInfo rejects it.
        if (groupId < 0) {
            LogUtil.error(TAG, "saveOrUpdateGroupRemindInfo->param of grpId is empty");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("alert_rule", alertRule);
        values.put("alert_time", alertTime);
        
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(TAG, "saveOrUpdateGroupRemindInfo->db is null or clicked");
                ret.errorCode = 155;
                return ret;
            }
            
            //开始事务
            db.beginTransaction();
            
            // Replaces any existing rule for the group with one insert. alert_time is stored as
            // the given text.
            db.insertWithOnConflict("group_alert_rule", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            
            db.setTransactionSuccessful();
            ret.errorCode = 0;
            LogUtil.info(TAG, "saveOrUpdateGroupRemindInfo is ok (discussion.id = %d , rule = %s , time = %s)!!", groupId, alertRule, alertTime);
        } catch (SQLiteFullException e) {
            ret.errorCode = 151;
            LogUtil.error(TAG, "saveOrUpdateGroupRemindInfo->sqlite full exception: %s", e.getMessage());
        } catch(IllegalStateException ex)
        {
            ret.errorCode = 150;
            LogUtil.warn(TAG, "saveOrUpdateGroupRemindInfo-> IllegalStateException", ex);
        } catch (SQLException e) {
            ret.errorCode = 156;
            LogUtil.debug(TAG, "saveOrUpdateGroupRemindInfo->sql exception: %s", e.getMessage());
        } finally {
            values.clear();
            //停止事务
            if (db != null)
            {
                try {
                    if (db.inTransaction())
                        db.endTransaction();
                    dbHelper.setDatabase(db);
                } catch (Exception e) {
                    //do nothing
                }
            }
        }

        return ret;
    }
    
    /**
     * 查询讨论组的提醒规则
     */
    public ReturnMessage2 queryDisgrpRemindInfo(int grpId)
    {
        // 参数检查
        if (grpId <= 0)
        {
            LogUtil.warn(TAG, "queryDisgrpRemindInfo-> param of grpID less or equal than 0");
            return new ReturnMessage2(101);
        }
        LogUtil.debug(TAG, "queryDisgrpRemindInfo->grpId = %d", grpId);

        ReturnMessage2 ret = new ReturnMessage2();
        String whereClause = String.format("%s = %d", "groupId", grpId);
        
        Cursor c = null;
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.error(TAG, "queryDisgrpRemindInfo-> db is null or locked");
                ret.errorCode = 155;
                return ret;
            }

            c = db.query("group_alert_rule", remindRuleColumns(), whereClause, null, null, null, null);
            if (c != null && c.moveToFirst())
            {
                // The body is a string of the three columns, read as ints and joined with #. Group
                // 12, rule 2 and time 30 give 12#2#30.
                ret.body = c.getInt(0) + "#" + c.getInt(1) + "#" + c.getInt(2);
                ret.errorCode = 0;
                LogUtil.debug(TAG, "queryDisgrpRemindInfo->query discussion remind rule success");
            } else
            {
                LogUtil.warn(TAG, "queryDisgrpRemindInfo->cursor is null or no data exist");
                ret.errorCode = 158;
            }
        } catch (IllegalStateException ex)
        {
            LogUtil.warn(TAG, "queryDisgrpRemindInfo-> IllegalStateException", ex);
            ret.errorCode = 150;
        } catch (SQLException e)
        {
            LogUtil.warn(TAG, "queryDisgrpRemindInfo->sql exception", e);
            ret.errorCode = 156;
        } finally
        {
            if (c != null)
                c.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }

        return ret;
    }
    
    /**
     * 检测该用户 是否在该群组中
     * @param userID
     * @param grpID
     */
    public ReturnMessage2 isMemberExistInGroup(int userID, int grpID) {
        if (userID <= 0 || grpID <= 0) {
            LogUtil.warn(TAG, "isMemberExistInGroup -> invalid param: userid %d, groupid %d ", userID, grpID);
            return new ReturnMessage2(101);
        }

        String whereClause = String.format("%s = %d and %s = %d", "userid", userID,
                "grpid", grpID);

        String[] colums = { 
                "grpid"
        };
        ReturnMessage2 ret = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                ret.errorCode = 155;
                return ret;
            }

            c = db.query("group_member_relation", colums, whereClause, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                // Body is Boolean true only when a row is found. A missing membership is reported
                // as errorCode 158 with no body, so callers test the code rather than a false
                // body.
                ret.body = true;
                ret.errorCode = 0;
                LogUtil.info(TAG, "isMemberExistInGroup -> this user:%d is exist in group:%d", userID, grpID);
            } else {
                LogUtil.warn(TAG, "isMemberExistInGroup->cursor is null or no data exist");
                ret.errorCode = 158;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "isMemberExistInGroup->exception: %s", e.getMessage());
            ret.errorCode = 156;
        } finally {
            if (c != null) {
                c.close();
            }

            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return ret;

    }
    
    /**
     * 根据讨论组id集合获取到成员的联系人信息
     * @param memberIds 讨论组id集合
     */
    public ReturnMessage2 queryMemberContacters(List<Integer> memberIds) {
        // A null or empty list returns 101.
        if (CollectionUtil.isEmpty(memberIds)) {
            LogUtil.error(TAG, "queryMemberList->param of grpID less than 0");
            return new ReturnMessage2(101);
        }

        //拼成字符串
        StringBuffer sb = new StringBuffer();
        // Builds a comma list: ids [3, 8] give 3,8, once the trailing comma is trimmed below.
        for(int userId: memberIds){
            sb.append(userId);
            sb.append(",");
        }
        String userIds = sb.toString();
        if(userIds.endsWith(",")){
            userIds = userIds.substring(0, userIds.length()-1);
        }
        ReturnMessage2 ret = new ReturnMessage2();
       
        // The joined ids are matched against the relation's grpid column, and contact fields come
        // from a left join on userid. distinct removes rows repeated across groups.
        String sql = String.format("select distinct c.%s, c.%s, c.%s, c.%s from %s as m left join %s as c on c.%s = m.%s where m.%s in( %s )",
                        "userid",
                        "real_name",
                        "avatar_url", "avatar_local_path",
                        "group_member_relation",
                        "contacter", "userid", "userid",
                        "grpid", userIds);

        LogUtil.debug(TAG, "queryMemberList->sql = %s", sql);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.error(TAG, "queryMemberList->db is null or db locked");
                ret.errorCode = 155;
                return ret;
            }

            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Keyed by user id; the first row seen for a user is kept.
                Map<Integer,Contacter> map = new HashMap<Integer,Contacter>();
                do {
                    Contacter item  = cursorToContacter(cursor);
                    if(item != null && !map.containsKey(item.userId)){
                        map.put(item.userId, item);
                    }
                } while (cursor.moveToNext());
                ret.body = map;
            } 
            // errorCode is 0 even when no row came back, and in that case body is not set.
            ret.errorCode = 0;
        } catch (SQLException e) {
            LogUtil.warn(TAG, "queryMemberList->exception", e);
            ret.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        return ret;
    }
    
    /**
     * Reads the first four columns in the order of queryMemberContacters' select list: user id,
     * real name, avatar url, local avatar path.
     */
    private Contacter cursorToContacter(Cursor cursor) {
        Contacter item = new Contacter();
        item.userId = cursor.getInt(0);
        item.realName = cursor.getString(1);
        item.avatarUrl = cursor.getString(2);
        item.avatarLocalPath = cursor.getString(3);
        
        return item;
    }
    
    /**
     * 查询群组成员
     * @param grpId
     * @param onlyGetVIP 表示只获取vip
     */
    public ReturnMessage2 queryGroupMemberList(int grpId, boolean onlyGetVIP) {
        if (grpId <= 0) {
            LogUtil.error(TAG, "queryGroupMemberList->param of grpID less than 0");
            return new ReturnMessage2(101);
        }
        ReturnMessage2 ret = new ReturnMessage2();

        StringBuilder sb = new StringBuilder();
        sb.append( String.format("select m.%s, c.%s, c.%s, c.%s, c.%s, c.%s, c.%s, c.%s  from %s as m left join %s as c on c.%s = m.%s where m.%s = %d ",
                   "userid", 
                   "real_name_en",
                   "real_name",
                   "avatar_url", "avatar_local_path", "dept_name",
                   "position", "personal_sign", "group_member_relation",
                   "contacter", "userid", "userid",
                   "grpid", grpId));
        // The VIP filter sits on the contacter side of the left join. Members without a contact
        // row therefore drop out when it is on, since their open_product_status is null.
        if (onlyGetVIP)
        {
            sb.append("and c.");
            sb.append("open_product_status");
            sb.append(" = ");
            sb.append(1).append(" ");
        }
        sb.append("order by m.");
        sb.append("join_time");

        LogUtil.debug(TAG, "queryGroupMemberList->sql = %s", sb.toString());

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.error(TAG, "queryGroupMemberList->db is null or db locked");
                ret.errorCode = 155;
                return ret;
            }

            cursor = db.rawQuery(sb.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                List<Contacter> cList = new ArrayList<Contacter>(cursor.getCount());
                do {
                    Contacter item = new Contacter();
                    item.userId = cursor.getInt(0);
                    item.realNameEn = cursor.getString(1);
                    item.realName = cursor.getString(2);
                    item.avatarUrl = cursor.getString(3);
                    item.avatarLocalPath = cursor.getString(4);
                    item.department = cursor.getString(5);
                    item.title = cursor.getString(6);
                    item.signature = cursor.getString(7);
                    // firstLetter is the upper-cased first letter of realNameEn, so li gives L. A
                    // name starting with anything other than a letter, or a null or empty name,
                    // gives #.
                    if (item.realNameEn != null && !"".equals(item.realNameEn) && item.realNameEn.substring(0, 1).toUpperCase().matches("[A-Z]"))
                    {
                        item.firstLetter = item.realNameEn.substring(0, 1).toUpperCase();
                    } else
                    {
                        item.firstLetter = "#";
                    }

                    cList.add(item);
                } while (cursor.moveToNext());

                ret.errorCode = 0;
                int size = cList.size();
                // If the current user is a member, that entry moves to the front and the rest keep
                // join_time order. Ids [5, 9, 7] with current user 7 become [7, 5, 9].
                int currentUserId = SessionManager2.getInstance().getUserId();
                // 将当前用户移到列表首位
                for (int i = 0; i < size; i++) {
                    if (cList.get(i).userId == currentUserId){
                        Contacter contact =  cList.get(i);
                        cList.remove(i);
                        cList.add(0, contact);
                        break;
                    }
                }
                ret.body = cList;
            } else {
                LogUtil.error(TAG, "queryGroupMemberList->cursor is null or can't move to first");
                ret.errorCode = 158;
            }
        } catch (SQLException e) {
            LogUtil.warn(TAG, "queryGroupMemberList->exception", e);
            ret.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
        return ret;
    }
    

    /**
     * Returns the ids of groups whose state equals the given value exactly, not by bit test.
     * Returns null when none match or on error.
     */
    public List<Integer> queryDiscussionIdsByState(int state) {
        List<Integer> discussionIds = null;
       
        String sql = "select grpid from discussion_group where state = "+state;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db != null) {
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    discussionIds = new ArrayList<Integer>(cursor.getCount());
                    do {
                        int grpId = cursor.getInt(0);
                        discussionIds.add(grpId);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            discussionIds = null;
            LogUtil.info(TAG, "queryBigDiscussion err ->" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }

        return discussionIds;
    }
    
    /**
     * 设置讨论组标签
     * 
     * @param disgrpID
     * @param tag
     */
    public void updateGroupTag(int disgrpID, String tag)
    {
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("tag_info", tag);

            // Failures are only logged. The method returns nothing, so the caller does not learn
            // about a missing group.
            int result = db.update("discussion_group", values,
                    String.format("%s = %d", "grpid", disgrpID), null);
            if (result <= 0)
            {
                LogUtil.warn(TAG, "updateGroupTag-> no affected " + disgrpID + "/" + tag);
            }
        } catch (SQLException e)
        {
            LogUtil.error(TAG, "updateGroupTag->sql exception: %s", e.getMessage());
        } finally
        {
            if (db != null)
            {
                try
                {
                    dbHelper.setDatabase(db);
                } catch (Exception e)
                {
                }
            }
        }
    }
    
    /**
     * 更新讨论组的reachCountLimit
     * 
     * @param disgrpID
     * @param reachCountLimit
     */
    public void updateGroupReachCountLimit(int disgrpID, int reachCountLimit)
    {
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("reachCountLimit", reachCountLimit);

            // Writes reachCountLimit alone, leaving the other columns of the row untouched.
            // cursorToDiscussion reads it back at index 18.
            int result = db.update("discussion_group", values,
                    String.format("%s = %d", "grpid", disgrpID), null);
            if (result <= 0)
            {
                LogUtil.warn(TAG, "updateGroupReachCountLimt-> no affected " + disgrpID + "/" + reachCountLimit);
            }
        } catch (SQLException e)
        {
            LogUtil.error(TAG, "updateGroupReachCountLimt->sql exception: %s", e.getMessage());
        } finally
        {
            if (db != null)
            {
                try
                {
                    dbHelper.setDatabase(db);
                } catch (Exception e)
                {
                }
            }
        }
    }
    
    /**
     * Stores invite_status for one group. cursorToDiscussion reads it back into inviteStatus; a
     * missing row is only logged.
     */
    public void updateGroupInviteStatus(int groupId, int inviteStatus)
    {
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("invite_status", inviteStatus);

            int result = db.update("discussion_group", values,
                    String.format("%s = %d", "grpid", groupId), null);
            if (result <= 0)
            {
                LogUtil.warn(TAG, "updateGroupInviteStatus-> no affected " + groupId + "/" + inviteStatus);
            }
        } catch (SQLException e)
        {
            LogUtil.error(TAG, "updateGroupInviteStatus->sql exception: %s", e.getMessage());
        } finally
        {
            if (db != null)
            {
                try
                {
                    dbHelper.setDatabase(db);
                } catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Stores watermark for one group. cursorToDiscussion reads this column into unreadCount; a
     * missing row is only logged.
     */
    public void updateWatermark(int groupId, int watermark)
    {
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("watermark", watermark);

            int result = db.update("discussion_group", values,
                    String.format("%s = %d", "grpid", groupId), null);
            if (result <= 0)
            {
                LogUtil.warn(TAG, "updateWatermark-> no affected " + groupId + "/" + watermark);
            }
        } catch (SQLException e)
        {
            LogUtil.error(TAG, "updateWatermark->sql exception: %s", e.getMessage());
        } finally
        {
            if (db != null)
            {
                try
                {
                    dbHelper.setDatabase(db);
                } catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * The member ids of the group, or of every stored group (distinct) when grpId is 0 or less.
     * Returns null when none is stored or the query fails.
     */
    public int[] getMemberIds(int grpId) {
        String sql = grpId > 0 ? "select userid from group_member_relation where grpid = ?"
                : "select distinct userid from group_member_relation";
        String[] args = grpId > 0 ? new String[] { String.valueOf(grpId) } : null;
        int[] userIds = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                return null;
            }
            cursor = db.rawQuery(sql, args);
            // When moveToFirst fails, userIds stays null, matching the documented empty case.
            if (cursor.moveToFirst()) {
                userIds = new int[cursor.getCount()];
                int i = 0;
                do {
                    userIds[i++] = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "getMemberIds->exception", e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }
        return userIds;
    }

    /**
     * Returns true only when a discussion_group row with this id exists. A lock or any exception
     * also gives false, so false does not prove the group is absent.
     */
    public boolean hasDiscussion(int grpId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                return false;
            }
            cursor = db.rawQuery("select 1 from discussion_group where grpid = ?", new String[] { String.valueOf(grpId) });
            // Returning inside the try still runs finally, which closes the cursor and hands back
            // the database.
            return cursor.moveToFirst();
        } catch (Exception e) {
            LogUtil.warn(TAG, "hasDiscussion->exception", e);
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                dbHelper.setDatabase(db);
        }
    }

    /**
     * Stores the group's members (or, without them, its member ids), as saveOrUpdateDiscussion does
     * with the group itself.
     */
    public ReturnMessage2 saveDiscussionMembers(Discussion disgrp) {
        // Wraps the single group in a one-element list so both entry points share one transaction
        // path.
        List<Discussion> list = new ArrayList<Discussion>(1);
        list.add(disgrp);
        return insertDiscussionMembers(list);
    }

    /**
     * Stores the members of every group in one transaction.
     */
    public ReturnMessage2 insertDiscussionMembers(List<Discussion> disgrps) {
        // Success leaves errorCode at its initial value, because it is never set to 0 here.
        ReturnMessage2 ret = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                ret.errorCode = 155;
                return ret;
            }
            db.beginTransaction();
            // Groups with neither members nor memberIds are skipped. A failing statement for any
            // group rolls back the members of every group in the list.
            for (Discussion disgrp : disgrps) {
                if (disgrp.members != null) {
                    insertMembers(disgrp.discussionId, disgrp.members, db);
                } else if (disgrp.memberIds != null) {
                    insertMemberIds(disgrp.discussionId, disgrp.memberIds, db);
                }
            }
            db.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            ret.errorCode = 150;
            LogUtil.error(TAG, "insertDiscussionMembers->exception: %s", e.getMessage());
        } catch (SQLException e) {
            ret.errorCode = 156;
            LogUtil.error(TAG, "insertDiscussionMembers->sql exception: %s", e.getMessage());
        } finally {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                dbHelper.setDatabase(db);
            }
        }
        return ret;
    }

    /**
     * Writes onlyAdminInvite for one group, binding the id as an argument; cursorToDiscussion
     * reads this column into onlineCount. A missing group or an SQL error is only logged.
     */
    public void updateOnlyAdminInvite(int groupId, int onlyAdminInvite) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("onlyAdminInvite", onlyAdminInvite);
            if (db.update("discussion_group", values, "grpid = ?", new String[] { String.valueOf(groupId) }) <= 0) {
                LogUtil.warn(TAG, "updateOnlyAdminInvite-> no affected " + groupId + "/" + onlyAdminInvite);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "updateOnlyAdminInvite->sql exception: %s", e.getMessage());
        } finally {
            if (db != null) {
                dbHelper.setDatabase(db);
            }
        }
    }
}
