/*
 * Stores conferences and their related rows in SQLite through a DBHelper: the conference table,
 * member relations, recurrence properties, occurrence times and excludes, share users, gnet states
 * and used addresses. Most public methods get a handle from dbHelper, return an error code if it
 * is null or waitForUnlock fails, run their SQL, report the outcome as a ReturnMessage2 errorCode
 * and body, and in finally close cursors or statements, end any transaction and pass the handle to
 * dbHelper.setDatabase. Saving a conference deletes its event's rows and reinserts them in one
 * transaction. List queries union single conferences with recurring occurrences, then attach
 * members and recurrence details.
 */
package com.sellelor.uc.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.ConfAddress;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfExclude;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfProperty;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfTime;
import com.sellelor.uc.biz.conf.recurrent.RecurrentHelper;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state is only dbHelper plus the constant SQL and column arrays; the synchronized methods
 * lock this instance, so calls through one ConferenceDAO run one at a time, while separate
 * instances over the same helper are not serialized against each other by these locks.
 */
public class ConferenceDAO
{
    private static final String TAG = "ConferenceDAO";

    // 会议
    private final String[] CONFERENCE_COLUMNS = { "event_id", "conf_id", "conf_name", "conf_address",
            "conf_date", "start_time", "end_time", "conf_desc", "conf_pwd", "conf_state", "hoster_id",
            "hoster_name", "hoster_pwd", "is_gnet_conf", "is_whole_day_conf", "is_recurrent", "timezone",
            "relate_grpid", "last_update_time", "language", "categories", "billingcode",
            "local_update_time", "eventSource", "last_sync_date", "external_id", "addr_extrainfo",
            "parent_event_id", "room_id", "importance", "allow_ext_attend", "device", "is_allow_hardware", "is_allow_box", "is_allow_lync",
            "stream_url", "stream_pwd", "video_mode", "confHostId", "large_group", "conf_node_type"};

    /**
     * Binds 41 columns by position, and bindConferenceValues must bind them in exactly this order,
     * so adding a column means changing this list, the placeholder count and that method together.
     * insert or replace lets a row with a conflicting key be overwritten instead of failing.
     */
    private static final String SQL_INSERT_CONFERENCE = new StringBuilder()
        .append("insert or replace into ")
        .append("conference")
        .append("(")
        .append("conf_address")
        .append(",")
        .append("conf_date")
        .append(",")
        .append("conf_desc")
        .append(",")
        .append("conf_pwd")
        .append(",")
        .append("conf_state")
        .append(",")
        .append("end_time")
        .append(",")
        .append("hoster_id")
        .append(",")
        .append("hoster_name")
        .append(",")
        .append("hoster_pwd")
        .append(",")
        .append("conf_id")
        .append(",")
        .append("is_gnet_conf")
        .append(",")
        .append("is_recurrent")
        .append(",")
        .append("is_whole_day_conf")
        .append(",")
        .append("conf_name")
        .append(",")
        .append("relate_grpid")
        .append(",")
        .append("reserve")
        .append(",")
        .append("start_time")
        .append(",")
        .append("timezone")
        .append(",")
        .append("categories")
        .append(",")
        .append("event_id")
        .append(",")
        .append("last_update_time")
        .append(",")
        .append("billingcode")
        .append(",")
        .append("local_update_time")
        .append(",")
        .append("eventSource")
        .append(",")
        .append("last_sync_date")
        .append(",")
        .append("external_id")
        .append(",")
        .append("addr_extrainfo")
        .append(",")
        .append("parent_event_id")
        .append(",")
        .append("room_id")
        .append(",")
        .append("importance")
        .append(",")
        .append("allow_ext_attend")
        .append(",")
        .append("device")
        .append(",")
        .append("is_allow_hardware")
        .append(",")
        .append("is_allow_box")
        .append(",")
        .append("is_allow_lync")
        .append(",")
        .append("stream_url")
        .append(",")
        .append("stream_pwd")
        .append(",")
        .append("video_mode")
        .append(",")
        .append("confHostId")
        .append(",")
        .append("large_group")
        .append(",")
        .append("conf_node_type")
        .append(")values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
        .toString();

    /**
     * 重复会议属性
     */
    private final String[] RECURRENT_PROPERTY_COLUMNS = { "event_id", "recurrent_type", "interval",
            "frequency", "bysetpos", "byday", "bymonthday", "bymonth", "repeat_count",
            "repeat_start_time", "repeat_end_time" };

    /**
     * Five placeholders filled by bindConferenceParts: event id, invite state, user account, user
     * type and, for phone members only, the JSON stored in phone_external_info.
     */
    private static final String SQL_INSERT_CONF_MEMBER = new StringBuilder().append("insert or replace into ")
        .append("conf_member_relation")
        .append("(")
        .append("event_id")
        .append(",")
        .append("invite_state")
        .append(",")
        .append("user_account")
        .append(",")
        .append("user_type")
        .append(",")
        .append("phone_external_info")
        .append(")values(?,?,?,?,?)").toString();

    /*
     * 某人哪个重复会议在哪天退出
     */
    private final static String[] RECURRENT_EXCLUDE_COLUMNS = { "event_id", "exclude_date" };

    // 保存某人哪个重复会议在哪天退出
    private static final String SQL_INSERT_RECURRENT_EXCLUDE = new StringBuffer()
        .append(" insert or replace into ")
        .append("recurrent_conf_exclude")
        .append("(")
        .append("event_id")
        .append(",")
        .append("exclude_date")
        .append(") values (?,?)")
        .toString();

    /*
     * 重复会议下次开会时间
     */
    private final static String[] RECURRENT_TIME_COLUMNS = { "event_id", "start_time", "end_time" };

    // 保存重复会议下次开会时间
    private static final String SQL_INSERT_RECURRENT_TIME = new StringBuffer().append(" insert or replace into ")
        .append("recurrent_conf_time")
        .append("(")
        .append("event_id")
        .append(",")
        .append("start_time")
        .append(",")
        .append("end_time")
        .append(") values (?,?,?)")
        .toString();

    // 保存重复性会议属性
    private static final String SQL_INSERT_RECURRENT_PROPERTY = new StringBuilder().append("insert or replace into ")
        .append("recurrent_conf_property")
        .append("(")
        .append("recurrent_type")
        .append(",")
        .append("event_id")
        .append(",")
        .append("interval")
        .append(",")
        .append("frequency")
        .append(",")
        .append("bysetpos")
        .append(",")
        .append("byday")
        .append(",")
        .append("bymonthday")
        .append(",")
        .append("bymonth")
        .append(",")
        .append("repeat_count")
        .append(",")
        .append("repeat_start_time")
        .append(",")
        .append("repeat_end_time")
        .append(")values(?,?,?,?,?,?,?,?,?,?,?)")
        .toString();

    /**
     * Yields one row even when conference is empty; max() then returns NULL, which
     * queryMaxLocalUpdateTime turns into 0.
     */
    public static String SQL_MAX_LOCAL_UPDATE_TIME = "select max("
        + "local_update_time" + ")" + " from " + "conference";

    /**
     * Takes six arguments in order: from, to and user account for the single-conference half, then
     * the same three for the recurring half, which tests occurrence times in recurrent_conf_time
     * rather than the conference's own start_time. Both halves skip conf_state 5 and invite_state
     * 2 and turn start_time, read as Unix seconds, into a local yyyy-MM-dd day; the union and
     * distinct keep each day once, so meetings at 09:00 and 15:00 on one day yield a single date
     * string.
     */
    public static String SQL_RECURRENT_START_DATES = " select distinct re0.start_time from (  SELECT distinct strftime('%Y-%m-%d',datetime(c.start_time,'unixepoch','localtime')) as start_time  from conference c join conf_member_relation cr on (c.event_id=cr.event_id)  where c.is_recurrent=0  and c.start_time>= ? and c.start_time <= ? and cr.user_account=?  and c.conf_state!=5 and cr.invite_state != 2  union  SELECT distinct strftime('%Y-%m-%d',datetime(rct.start_time,'unixepoch','localtime')) as start_time  from conference c join conf_member_relation cr on (c.event_id=cr.event_id)  join recurrent_conf_time rct on c.event_id =rct.event_id  where c.is_recurrent=1  and rct.start_time>= ? and rct.start_time <= ? and cr.user_account=?  and c.conf_state!=5 and cr.invite_state != 2 ) as re0";

    /**
     * Column order is what cursorToConfAddress reads by index 0 to 7.
     */
    private final static String[] USED_ADDRESS_COLUMNS = { "id", "type", "name", "address", "latitude",
            "longitude", "updTime", "usedcount" };

    /**
     * Its 32 selected columns, starting with m.invite_state, are read by position in
     * cursorToConferenceBrief, and buildMaxRecurrentSql repeats the same list with rc in place of
     * re0. start_time and end_time come from re0, so a recurring conference shows the occurrence
     * time rather than the stored one.
     */
    private final static StringBuilder QUERY_CONFERENCE_PREFIX = new StringBuilder()
        .append("select m.invite_state, c.conf_id ,c.event_id,c.conf_name,c.conf_address,c.conf_date,re0.start_time,re0.end_time,c.conf_desc,c.conf_pwd,c.conf_state, ")
        .append("  c.hoster_id,c.hoster_name,c.hoster_pwd,c.is_gnet_conf,c.is_whole_day_conf,c.is_recurrent,c.timezone,c.relate_grpid,c.last_update_time,c.language, ")
        .append("  c.categories, c.billingcode,c.local_update_time, c.eventSource,c.last_sync_date,c.external_id,c.addr_extrainfo,c.parent_event_id,c.room_id,c.importance,c.confHostId ");

    /**
     * Source of the database handles used here; most methods that open a handle themselves pass it
     * back through setDatabase in their finally block.
     */
    protected DBHelper dbHelper;

    public ConferenceDAO(Context context)
    {
        // Nothing else is set up here; each method opens the database on demand through this
        // helper's getWritableDatabase or getReadableDatabase.
        dbHelper = DBHelper.getInstance(context);
        LogUtil.i(TAG, "Constructor->create ConferenceDAO instance for db: %s", dbHelper);
    }

    /**
     * 保存分享用户列表
     * 
     * @param list 分享列表
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveShareList(List<Integer> list)
    {
        ReturnMessage2 retValue = new ReturnMessage2();

        // A null or empty list returns 101 before touching the database, so this method cannot be
        // used to empty conf_share_user; deleteAllShareUsers does that.
        if (null == list || list.size() == 0)
        {
            retValue.errorCode = 101;
            return retValue;
        }

        SQLiteDatabase db = null;
        List<ContentValues> contentValList = null;

        try
        {
            db = dbHelper.getWritableDatabase();
            // A null handle or failed waitForUnlock returns 155; finally still calls
            // safeEndTransaction on a handle with no transaction open, which is why that helper
            // swallows exceptions.
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                retValue.errorCode = 155;
                return retValue;
            }

            // One ContentValues per user id is built before the transaction begins, so the
            // transaction covers only the delete and the inserts.
            contentValList = new ArrayList<ContentValues>();
            ContentValues cv;
            for (Integer userid : list)
            {
                cv = new ContentValues();
                cv.put("share_userid", userid);

                // 放入ContentValues中
                contentValList.add(cv);
            }

            int i = 0;
            db.beginTransaction();
            // The where clause "1" matches every row, so the table is emptied first and the new
            // list replaces the old one instead of being merged into it.
            db.delete("conf_share_user", "1", null);

            for (ContentValues val : contentValList)
            {

                // db.replace returns the new row id, or -1 on failure, and the values are summed
                // into i; three inserts with ids 1, 2 and 3 give i = 6.
                i += db.replace("conf_share_user", null, val);

            }

            // The transaction is marked successful only when i is positive, so a result of 159
            // rolls back the delete together with the inserts.
            if (i > 0)
            {
                db.setTransactionSuccessful();
                retValue.errorCode = 0;
            }
            else
            {
                Log.w(TAG, "saveShareList -> insert failed");
                retValue.errorCode = 159;
            }

        }
        catch (IllegalStateException e)
        {
            retValue.errorCode = 150;
            LogUtil.i(TAG, "saveShareListIllegalStateException=>", e);
        }
        catch (Exception e)
        {
            LogUtil.d(TAG, "saveShareList->", e);
            retValue.errorCode = 159;
        }
        finally
        {
            if (contentValList != null && contentValList.size() > 0)
            {
                contentValList.clear();
            }

            if (db != null)
            {
                // The catch blocks also skip setTransactionSuccessful, so after code 150 or an
                // exception's 159 the delete is rolled back with the inserts and the previous
                // share list stays in the table.
                safeEndTransaction(db);
                dbHelper.setDatabase(db);
            }
        }

        return retValue;
    }

    /**
     * 查询分享列表
     * 
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryShareList()
    {
        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cur = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                result.errorCode = 155;
                return result;
            }

            cur = db.query("conf_share_user", new String[] {"share_userid"}, null, null, null, null, null);
            if (null != cur)
            {
                List<Integer> useridList = new ArrayList<Integer>();
                // moveToFirst on an empty cursor leaves it past the last row, so the loop body
                // does not run and the list stays empty.
                cur.moveToFirst();
                while (!cur.isAfterLast())
                {
                    useridList.add(cur.getInt(0));

                    cur.moveToNext();
                }

                // An empty table is reported as 157 with no body rather than success with an empty
                // list, so by errorCode alone callers cannot tell "no share users" from a null
                // cursor.
                if (useridList.size() > 0)
                {
                    result.body = useridList;
                    result.errorCode = 0;
                }
                else
                {
                    Log.w(TAG, "queryShareList -> failed");
                    result.errorCode = 157;
                    result.errorMessage = "queryShareList --> Can't query result";
                }
            }
            else
            {
                result.errorCode = 157;
                result.errorMessage = "queryShareList -- > cursor is null.";
            }
        }
        catch (IllegalStateException e)
        {
            result.errorCode = 150;
            result.errorMessage = e.getMessage();
            LogUtil.i(TAG, "queryShareListIllegalStateException=>", e);
        }
        catch (Exception e)
        {
            LogUtil.i(TAG, "queryShareListException=>", e);
            result.errorCode = 159;
            result.errorMessage = e.getMessage();
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 查询会议详情
     * 
     * @param eventId 会议事件ID
     * @param startTime 会议开始时间
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryConference(long eventId, long startTime)
    {
        // Loads members too; queryConferenceDetail with withoutParts true skips the member query.
        return queryConferenceDetail(eventId, startTime, false);
    }

    /**
     * 查询会议详情（带与会人开关）
     * 
     * @param eventId 会议事件ID
     * @param startTime 会议开始时间
     * @param withoutParts true 查询会议但不查询会议与会人员
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryConferenceDetail(long eventId, long startTime,
            boolean withoutParts)
    {
        // Ids of 0 or below return 101, so the eventId > 0 test below always passes and the
        // selection always carries the event_id clause.
        if (eventId <= 0)
        {
            LogUtil.d(TAG, "queryConference-> param of eventId less than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        StringBuffer selection = new StringBuffer();
        selection.append(" 1 = 1");

        if (eventId > 0)
        {
            // For eventId 42 the selection becomes " 1 = 1 AND event_id = 42".
            selection.append(" AND " + "event_id" + " = " + eventId);
        }

        LogUtil.i(TAG, "queryConference->selection : %s", selection);

        SQLiteDatabase db = null;
        Cursor cur = null;

        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.d(TAG, "queryConference->db is null or locked");
                result.errorCode = 155;
                return result;
            }

            // CONFERENCE_COLUMNS fixes the order that cursorToConference reads by index; only the
            // first row is used.
            cur = db.query("conference", CONFERENCE_COLUMNS, selection.toString(), null, null, null,
                null);
            if (null != cur && cur.moveToFirst())
            {
                Conference conf = cursorToConference(cur);
                // Closed early because the recurring and member lookups below run more queries on
                // the same handle; the finally block closes it again.
                cur.close();

                if (conf.isRecurrent)
                {
                    // queryMaxRecurrentConfTime is synchronized on this same instance, whose lock
                    // this thread already holds, so the reentrant lock lets the nested call run;
                    // it opens its own handle. Its body is the earliest occurrence, or only the
                    // occurrence at startTime when startTime > 0.
                    ReturnMessage2 returnMessage2 = queryMaxRecurrentConfTime(conf.eventId, startTime);
                    if (null == returnMessage2 || !returnMessage2.isSuccess())
                    {
                        result.errorCode = -1;
                        return result;
                    }

                    // Success with a null body means no occurrence row matched. When a specific
                    // occurrence was asked for (startTime > 0) that becomes -1; with startTime 0
                    // the conference is still returned, with noNextTime set and its stored times
                    // kept.
                    if (null == returnMessage2.body)
                    {
                        if (startTime > 0)
                        {
                            result.errorCode = -1;
                            return result;
                        }

                        conf.noNextTime = true;
                    }
                    else
                    {
                        // The chosen occurrence replaces the stored start and end;
                        // cursorToConference already copied the stored start_time into
                        // firstStartTime, so both values remain available.
                        RecurrentConfTime confTime = (RecurrentConfTime) returnMessage2.body;
                        conf.startTime = confTime.startTime;
                        conf.endTime = confTime.endTime;
                    }

                    // Failures of the property and exclude lookups are only logged; the conference
                    // is still returned with recurrentProp or reConfExcludeList left as they were.
                    ReturnMessage2 recurrentReturnMessage2 = queryRecurrentConfProperty(db, eventId);
                    if (recurrentReturnMessage2.isSuccess())
                    {
                        conf.recurrentProp = (RecurrentConfProperty) recurrentReturnMessage2.body;
                    }
                    else
                    {
                        LogUtil.d(TAG, "queryConference->query recurrent property failure");
                    }

                    ReturnMessage2 excRet = queryRecurrentConfExcludes(db, eventId);
                    if (excRet.isSuccess() && excRet.body != null)
                    {
                        conf.reConfExcludeList = (List<RecurrentConfExclude>) excRet.body;
                    }
                    else
                    {
                        LogUtil.d(TAG, "queryConference->query recurrent Exclude failure");
                    }
                }

                // Members come from queryConfPartList on the same handle; a failure there is
                // logged and leaves partList unchanged instead of failing the whole query.
                if (!withoutParts)
                {
                    ReturnMessage2 conferencePartReturnMessage2 = queryConfPartList(db, conf.eventId);
                    if (conferencePartReturnMessage2.isSuccess())
                    {
                        conf.partList = (List<ConferencePart>) conferencePartReturnMessage2.body;
                        LogUtil.i(TAG, "eventId=" + eventId + ",partlist size1："
                                                       + conf.partList.size());
                    }
                    else
                    {
                        LogUtil.d(TAG, "queryConference->query ConfPartList failure");
                    }
                }

                // Success is reported whenever the conference row exists, even if a sub-query
                // above failed.
                result.errorCode = 0;
                result.body = conf;
            }
            else
            {
                LogUtil.d(TAG, "queryConference->cursor is null or move to first failure");
                // 157 covers both a null cursor and the absence of a row with this event id.
                result.errorCode = 157;
            }
        }
        catch (SQLException e)
        {
            LogUtil.d(TAG, "queryConference->exception,%s", e.toString());
            result.errorCode = 156;
        }
        catch (IllegalStateException e)
        {
            LogUtil.d(TAG, "queryConference->IllegalStateException=>%s", e.toString());
            result.errorCode = 150;
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 查询G网会议状态
     * 
     * @param confId 会议ID
     * @return ReturnMessage2封装的会议状态
     */
    public synchronized ReturnMessage2 queryGNetConfState(long confId)
    {

        ReturnMessage2 result = new ReturnMessage2();

        // For confId 7 the where clause is "conf_id=7".
        StringBuilder selection = new StringBuilder();
        selection.append("conf_id");
        selection.append("=");
        selection.append(confId);

        String[] columns = { "conf_state"};

        LogUtil.i(TAG, "QueryGNetConference selection: " + selection);

        SQLiteDatabase db = null;
        Cursor cur = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.e(TAG, "QueryGNetConference->db is null or locked");
                result.errorCode = 155;
                return result;
            }

            // Reads gnet_conference, the table updateGNetConfState inserts into.
            cur = db.query("gnet_conference", columns, selection.toString(), null, null, null, null);
            if (null != cur && cur.moveToFirst())
            {
                result.errorCode = 0;
                // The body is the first matching row's conf_state, boxed as an Integer; no
                // matching row gives 157.
                result.body = cur.getInt(0);
            }
            else
            {
                result.errorCode = 157;
                LogUtil.d(TAG, "QueryGNetConference gnet_conf not exist");
            }
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "QueryGNetConference->exception: " + e);
            result.errorCode = 156;
        }
        catch (IllegalStateException e)
        {
            LogUtil.e(TAG, "QueryGNetConference->IllegalStateException: " + e);
            result.errorCode = 150;
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 查询与会人邀请状态
     * 
     * @param eventId 会议事件ID
     * @param realUserId 用户ID
     * @return 与会人邀请状态，-1表示查询失败
     */
    public synchronized int queryConfPartInviteState(long eventId, int realUserId)
    {
        // -1 is the result for invalid arguments, a null or locked database, a missing row and SQL
        // errors alike, so the value alone does not tell these cases apart.
        int retValue = -1;
        if (eventId <= 0 || realUserId <= 0)
        {
            LogUtil.d(TAG, "queryConference-> param invalid, eventId: %d, realUserId: %d", eventId, realUserId);
            return retValue;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("event_id");
        selection.append('=');
        selection.append(eventId);
        selection.append(" AND ");
        selection.append("user_account");
        selection.append('=');
        selection.append(realUserId);

        LogUtil.v(TAG, "queryConference->selection = %s", selection);

        SQLiteDatabase db = null;
        Cursor cur = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.d(TAG, "queryConference->db is null or locked");
                return retValue;
            }

            cur = db.query("conf_member_relation", new String[]{"invite_state"},
                selection.toString(), null, null, null, null);
            // Only the first matching row is read.
            if (null != cur && cur.moveToFirst())
            {
                retValue = cur.getInt(0);
            }
            else
            {
                LogUtil.d(TAG, "queryConference->cursor is null or move to first failure");
            }
        }
        catch (SQLException e)
        {
            LogUtil.d(TAG, "queryConference->exception,%s", e.toString());
        }
        catch (IllegalStateException e)
        {
            LogUtil.d(TAG, "queryConfPartInviteStateIllegalStateException=>%s", e.toString());
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return retValue;
    }

    /**
     * 分页查询会议列表
     * 
     * @param realUserId 用户ID
     * @param firstStartTime 查询开始时间
     * @param lastStartTime 查询结束时间
     * @param count 查询个数
     * @param forward true 升序查询、false 降序查询
     * @param updateTime 会议事件ID分页条件
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryConferencePage(int realUserId, long firstStartTime,
            long lastStartTime, int count, boolean forward, long updateTime)
    {
        // Paging takes two steps from a boundary time: forward paging continues after
        // firstStartTime, backward paging before lastStartTime. Step one fetches conferences
        // starting exactly at the boundary with event_id beyond updateTime, to finish ties left
        // from the previous page; step two fills the rest strictly past the boundary.
        long firstTime = forward ? firstStartTime : lastStartTime;

        ReturnMessage2 retMsg = new ReturnMessage2();
        List<Conference> confList = new ArrayList<Conference>();
        if (firstTime > 0)
        {
            LogUtil.i(TAG, "firstStartTime > 0");
            // Using firstTime as both bounds, both inclusive, narrows the range to start_time ==
            // firstTime, and updateTime > 0 adds event_id > updateTime when ascending or <
            // updateTime when descending; forward with firstTime 1000 and updateTime 55 returns
            // conferences at 1000 with event ids above 55.
            retMsg = queryConferenceList(false, true, true, realUserId, firstTime, firstTime, count, forward,
                updateTime);
            if (null == retMsg || !retMsg.isSuccess())
            {
                return retMsg;
            }

            if (retMsg.body != null)
            {
                confList = (List<Conference>) retMsg.body;
            }
        }

        // Example: count 20 and three tie rows leaves 17 for step two; if the ties already fill
        // the page, step one's result is returned unchanged. A count of 0 or below also returns
        // here, with step one skipped when firstTime <= 0.
        int leftCount = count - confList.size();
        if (leftCount <= 0)
        {
            return retMsg;
        }

        // The boundary side is made exclusive so step two does not repeat step one's ties: forward
        // gives start_time > firstStartTime and <= lastStartTime, backward gives >= firstStartTime
        // and < lastStartTime.
        boolean filterStartTime = true;
        boolean filterEndTime = false;
        if (forward)
        {
            filterStartTime = false;
            filterEndTime = true;
        }

        LogUtil.i(TAG, "start queryConferenceList..");
        // updateTime is 0 here, so no event_id cut applies; rows are ordered by start_time, then
        // event_id, in the paging direction.
        retMsg = queryConferenceList(false, filterStartTime, filterEndTime, realUserId, firstStartTime,
            lastStartTime, leftCount, forward, 0);
        if (null == retMsg || !retMsg.isSuccess())
        {
            return retMsg;
        }

        if (retMsg.body != null)
        {
            confList.addAll((List<Conference>) retMsg.body);
        }

        // Step one's rows stay in front of step two's, so the combined page keeps direction order.
        retMsg.body = confList;

        return retMsg;
    }

    /**
     * 查询会议列表默认实现
     * 
     * @param queryRecurrent true 时不查询与会人及重复属性
     * @param filterStartTime true 开始时间条件包含 firstStartTime
     * @param realUserId 用户ID
     * @param firstStartTime 查询开始时间
     * @param lastStartTime 查询结束时间
     * @param count 查询个数
     * @return ReturnMessage2 结果对象
     */
    public ReturnMessage2 queryConferenceListDefault(boolean queryRecurrent, boolean filterStartTime,
            int realUserId, long firstStartTime, long lastStartTime, int count)
    {
        // Not synchronized itself; the lock is taken inside queryConferenceList. It pages
        // ascending with an inclusive upper bound and no event_id cut.
        return queryConferenceList(queryRecurrent, filterStartTime, true, realUserId, firstStartTime,
            lastStartTime, count, true, 0);
    }

    /**
     * 创建会议列表查询语句
     * 
     * @param filterStartTime true 开始时间条件为 >= firstStartTime，否则为 > firstStartTime
     * @param filterEndTime true 开始时间条件为 <= lastStartTime，否则为 < lastStartTime
     * @param realUserId 用户ID
     * @param firstStartTime 查询开始时间
     * @param lastStartTime 查询结束时间
     * @param count 查询个数
     * @param ascending 是否升序查询
     * @param updateTime 会议事件ID分页条件
     * @return 查询语句
     */
    private String buildConferenceListSql(boolean filterStartTime, boolean filterEndTime, int realUserId,
            long firstStartTime, long lastStartTime, int count, boolean ascending, long updateTime)
    {
        StringBuilder sBuilder = new StringBuilder();
        final String table_conference_alias = "c";
        final String table_recurrent_conf_time_alias = "rct";
        // The same range text is built twice, once against alias c for single conferences and once
        // against rct for occurrence times, because recurring conferences are filtered and sorted
        // by each occurrence's start_time.
        StringBuffer mTimeSBuffer = buildTimeRangeCondition(table_conference_alias, filterStartTime,
            filterEndTime,
            firstStartTime,
            lastStartTime,
            ascending,
            updateTime,
            count);
        StringBuffer rctTimeSBuffer = buildTimeRangeCondition(table_recurrent_conf_time_alias,
            filterStartTime,
            filterEndTime,
            firstStartTime,
            lastStartTime,
            ascending,
            updateTime,
            count);

        // Each branch carries its own ORDER BY and LIMIT inside a sub-select, so each contributes
        // at most count rows before the union; the outer query sorts and limits again.
        sBuilder.append(" select * from ( select c.event_id,c.start_time,c.end_time from conference c where c.is_recurrent=0 ");
        sBuilder.append(mTimeSBuffer);
        sBuilder.append(")");

        sBuilder.append(" union ");

        sBuilder.append(" select * from ( select c.event_id,rct.start_time,rct.end_time from conference c ");
        sBuilder.append(" join recurrent_conf_time rct on c.event_id = rct.event_id ");
        sBuilder.append("  LEFT JOIN conf_member_relation AS mr on c.event_id = mr.event_id ");
        // Only the recurring branch filters by user inside its sub-select; single conferences are
        // narrowed to the user by the outer join on m.
        sBuilder.append(" where c.is_recurrent=1 AND mr.invite_state != 2 and mr.user_account = ");
        sBuilder.append(realUserId);
        sBuilder.append(rctTimeSBuffer);
        sBuilder.append(")");

        // UNION drops duplicate (event_id, start_time, end_time) rows; each surviving occurrence
        // is joined back to conference for the full column list.
        StringBuilder builder = new StringBuilder();
        builder.append(QUERY_CONFERENCE_PREFIX);
        builder.append(" from ");
        builder.append("conference");
        builder.append(" as c");
        builder.append(" join ");
        builder.append(" ( ");
        builder.append(sBuilder);
        builder.append(" ) as re0 on c.event_id = re0.event_id");
        builder.append(" left join ");
        builder.append("conf_member_relation");
        builder.append(" as m");
        builder.append(" on ( ");

        builder.append("c.");
        builder.append("event_id");
        builder.append(" = m.");
        builder.append("event_id");
        builder.append(" and ");

        builder.append("m.");
        builder.append("user_account");
        builder.append(" = ");
        builder.append(realUserId);
        builder.append(" ) ");

        // Although m is left-joined for this user, the WHERE test on m.invite_state discards rows
        // where the user has no membership, since NULL != 2 is not true; only conferences the user
        // belongs to with invite_state other than 2 remain.
        builder.append(" where m.");
        builder.append("invite_state");
        builder.append(" != ");
        builder.append(2);
        builder.append(" ORDER BY re0.");
        builder.append("start_time");
        builder.append(ascending ? " asc " : " desc ");
        builder.append(" , c.");
        builder.append("event_id");
        builder.append(ascending ? " asc " : " desc ");
        // With count 20, ascending, up to 20 rows from each branch meet here and the outer LIMIT
        // keeps the 20 earliest by start_time, ties broken by event_id.
        builder.append(" LIMIT ");
        builder.append(count);

        return builder.toString();
    }

    /**
     * 创建有关会议时间范围查询条件
     * 
     * @param tableAlias 对应查询表别名
     * @param filterStartTime true 条件为 startTime >= firstStartTime，否则为 startTime > firstStartTime
     * @param filterEndTime true 条件为 startTime <= lastStartTime，否则为 startTime < lastStartTime
     * @param firstStartTime 查询开始时间
     * @param lastStartTime 查询结束时间（大于0时生效）
     * @param ascending 是否升序查询
     * @param updateTime 会议事件ID分页条件（大于0时生效）
     * @param count 查询个数
     * @return 时间范围查询条件
     */
    private StringBuffer buildTimeRangeCondition(String tableAlias, boolean filterStartTime,
            boolean filterEndTime, long firstStartTime, long lastStartTime, boolean ascending,
            long updateTime, int count)
    {
        // For alias c, both filters true, firstStartTime 100, lastStartTime 200, ascending,
        // updateTime 7 and count 20 the result is "  AND c.start_time>=100 AND c.start_time <= 200
        // AND c.conf_state != 5 AND c.event_id > 7 ORDER BY c.start_time asc  , c.event_id asc
        // LIMIT 20". Because it ends with ORDER BY and LIMIT, it must be the last text in its
        // sub-select.
        StringBuffer selection = new StringBuffer();

        selection.append("  AND ");
        selection.append(tableAlias);
        selection.append(".");
        selection.append("start_time");
        if (filterStartTime)
        {
            selection.append(">=");
        }
        else
        {
            selection.append(">");
        }
        selection.append(firstStartTime);

        // A lastStartTime of 0 or below means no upper bound.
        if (lastStartTime > 0)
        {
            selection.append(" AND ");
            selection.append(tableAlias);
            selection.append(".");
            selection.append("start_time");
            if (filterEndTime)
            {
                selection.append(" <= ");
            }
            else
            {
                selection.append(" < ");
            }
            selection.append(lastStartTime);
        }

        // conf_state and event_id use alias c whatever alias is passed, so the rct branch also
        // needs conference aliased c. State 5 is the value cancelConf and
        // cancelConfByParentEventId write.
        selection.append(" AND c.");
        selection.append("conf_state");
        selection.append(" != ");
        selection.append(5);

        // The event_id cut follows the sort direction so it continues after the previous page's
        // last id: greater when ascending, smaller when descending.
        if (updateTime > 0)
        {
            selection.append(" AND c.");
            selection.append("event_id");
            if (ascending)
            {
                selection.append(" > ");
            }
            else
            {
                selection.append(" < ");
            }
            selection.append(updateTime);
        }

        selection.append(" ORDER BY ");
        selection.append(tableAlias);
        selection.append(".start_time");
        selection.append(ascending ? " asc " : " desc ");
        selection.append(" , c.");
        selection.append("event_id");
        selection.append(ascending ? " asc " : " desc ");
        selection.append(" LIMIT ");
        selection.append(count);

        return selection;
    }

    /**
     * 查询会议列表
     * 
     * @param queryRecurrent true 时不查询与会人及重复属性
     * @param filterStartTime true 开始时间条件包含 firstStartTime
     * @param filterEndTime true 开始时间条件包含 lastStartTime
     * @param realUserId 用户ID
     * @param firstStartTime 查询开始时间
     * @param lastStartTime 查询结束时间
     * @param count 查询个数
     * @param forward true 升序查询、false 降序查询
     * @param updateTime 会议事件ID分页条件
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryConferenceList(boolean queryRecurrent, boolean filterStartTime,
            boolean filterEndTime, int realUserId, long firstStartTime, long lastStartTime, int count,
            boolean forward, long updateTime)
    {
        long startMillis = System.currentTimeMillis();
        LogUtil.v(TAG, "queryConferenceList->enter, startMillis = %d", startMillis);
        ReturnMessage2 retValue = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cur = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                retValue.errorCode = 155;
                return retValue;
            }

            String sql = buildConferenceListSql(filterStartTime,
                filterEndTime,
                realUserId,
                firstStartTime,
                lastStartTime,
                count,
                forward,
                updateTime);

            // No bind arguments: every value is already written into the SQL text.
            cur = db.rawQuery(sql, null);
            if (cur != null)
            {
                // getCount sizes the list before the cursor is walked from first to past-last.
                List<Conference> confList = new ArrayList<Conference>(cur.getCount());
                cur.moveToFirst();
                while (!cur.isAfterLast())
                {
                    // This query's column order matches cursorToConferenceBrief, which fills each
                    // object.
                    Conference conf = this.cursorToConferenceBrief(cur);
                    confList.add(conf);

                    cur.moveToNext();
                }

                // With queryRecurrent true the rows are returned as read, without members or
                // recurrence data. Otherwise the cursor is closed first and each conference gets a
                // member query, plus property and exclude queries when recurring, all on this
                // handle: one to three extra queries per row.
                if (!queryRecurrent)
                {
                    cur.close();
                    for (Conference conf : confList)
                    {
                        ReturnMessage2 conferencePartReturnMessage2 = queryConfPartList(db, conf.eventId);
                        if (conferencePartReturnMessage2.isSuccess() && conferencePartReturnMessage2.body != null)
                        {
                            conf.partList = (List<ConferencePart>) conferencePartReturnMessage2.body;
                            LogUtil.v(TAG, "partlist size2："
                                                           + conf.partList.size());
                        }

                        // Lookup failures here are silent; the fields simply stay unset.
                        if (conf.isRecurrent)
                        {
                            ReturnMessage2 returnMessage2 = queryRecurrentConfProperty(db, conf.eventId);
                            if (returnMessage2.isSuccess() && returnMessage2.body != null)
                            {
                                conf.recurrentProp = (RecurrentConfProperty) returnMessage2.body;
                            }

                            ReturnMessage2 excRet = queryRecurrentConfExcludes(db, conf.eventId);
                            if (null != excRet && excRet.isSuccess() && excRet.body != null)
                            {
                                conf.reConfExcludeList = (List<RecurrentConfExclude>) excRet.body;
                            }
                        }
                    }
                }

                LogUtil.i(TAG, "queryConferenceList->result count = %d", confList.size());
                // An empty result is success with an empty list, unlike queryShareList.
                retValue.body = confList;
                retValue.errorCode = 0;
            }
            else
            {
                LogUtil.d(TAG, "queryConferenceList->cursor error");
                retValue.errorCode = 157;
                retValue.errorMessage = "queryConferenceList cursor is null.";
            }
        }
        catch (IllegalStateException e)
        {
            LogUtil.d(TAG, "queryConferenceList->IllegalStateException,%s", e.toString());
            retValue.errorCode = 150;
            retValue.errorMessage = e.getMessage();
        }
        catch (Exception e)
        {
            LogUtil.d(TAG, "queryConferenceList->exception,%s", e.toString());
            retValue.errorCode = 156;
            retValue.errorMessage = e.getMessage();
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }

            long endMillis = System.currentTimeMillis();
            LogUtil.v(TAG, "queryConferenceList->exit, time diff = %d", endMillis - startMillis);
        }

        return retValue;
    }

    /**
     * 保存会议
     * 
     * @param conference 会议信息
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveConference(Conference conference)
    {
        // A null conference returns -1 without opening the database.
        if (conference == null)
        {
            return new ReturnMessage2(-1);
        }

        return saveConferences(conference);
    }

    /**
     * 保存会议列表
     * 
     * @param conferences 会议列表
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveConferenceList(List<Conference> conferences)
    {
        // The list must be non-null; it is copied into an array and saved in one transaction by
        // saveConferences.
        return saveConferences((Conference[]) conferences.toArray(new Conference[conferences.size()]));

    }

    /**
     * 删除会议及其与会人、重复属性、开会时间、退出选项（不开启事务）
     * 
     * @param db 数据库对象
     * @param eventId 会议事件ID
     * @return 删除的会议行数
     */
    private int deleteConferenceRows(SQLiteDatabase db, long eventId)
    {
        LogUtil.v(TAG, "deleteConfWithoutTransaction-> save-conf:eventId=%d", eventId);
        // 删除会议
        String whereStr = "event_id" + "=" + eventId;
        LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute delete conf before.");
        // Child rows are removed only when a conference row was deleted. If result is 0, the child
        // tables for this event id are left untouched, so the first save of a new event id does
        // not clear rows already stored under it.
        int result = db.delete("conference", whereStr, null);
        LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute delete conf after.");

        if (result > 0)
        {
            // 删除与会信息
            String whereStr2 = "event_id" + "=" + eventId;
            LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute delete part before.");
            db.delete("conf_member_relation", whereStr2, null);
            LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute delete part after.");

            // 删除会议重复属性信息
            String sReucrrentWhere = "event_id" + "=" + eventId;
            LogUtil
                .v(TAG,
                    "saveOrUpdateConferenceList->conf execute delete recurrent-property before.");
            db.delete("recurrent_conf_property", sReucrrentWhere, null);
            LogUtil
                .v(TAG,
                    "saveOrUpdateConferenceList->conf execute delete recurrent-property after.");

            // 删除下次开会时间选项
            String sRecurrentConfTimeWhere = "event_id" + "=" + eventId;
            LogUtil
                .v(TAG,
                    "saveOrUpdateConferenceList->conf execute delete recurrent_conf_time before.");
            db.delete("recurrent_conf_time", sRecurrentConfTimeWhere, null);
            LogUtil.v(TAG,
                "saveOrUpdateConferenceList->conf execute delete recurrent_conf_time after.");

            // 删除重复会议退出选项
            String sRecurrentConfExcludeWhere = "event_id" + "=" + eventId;
            LogUtil.v(TAG,
                "saveOrUpdateConferenceList->conf execute delete recurrent_conf_exclude before.");
            db.delete("recurrent_conf_exclude", sRecurrentConfExcludeWhere, null);
            LogUtil.v(TAG,
                "saveOrUpdateConferenceList->conf execute delete recurrent_conf_exclude  after.");

        }
        else
        {
            LogUtil.i(TAG, "deleteConfWithoutTransaction->delete failure, eventId = %d", eventId);
        }

        // Counts conference rows only; rows removed from the child tables are not included.
        return result;
    }

    /**
     * 绑定会议参会人员属性
     * 
     * @param perpareStatement 数据库操作对象
     * @param conf 会议信息
     */
    private void bindConferenceParts(final SQLiteStatement perpareStatement, final Conference conf)
    {
        // partList must not be null; a null list throws here and, inside saveConferences, rolls
        // back the whole batch. Each member is one execute of SQL_INSERT_CONF_MEMBER.
        for (ConferencePart part : conf.partList)
        {

            // Needed because only phone members bind parameter 5; without clearing, a phone
            // member's JSON would stay bound and be written into the next non-phone member's row.
            // After clearing, an unbound parameter is written as NULL.
            perpareStatement.clearBindings();
            perpareStatement.bindLong(1, conf.eventId);
            perpareStatement.bindLong(2, part.joinState);

            String userAccount = null;
            // The account text depends on partType: 1 stores userId as decimal text, 2 the email,
            // 3 the phone contact's display name, any other type an empty string.
            // queryConfPartList maps the same codes back.
            switch (part.partType)
            {
            case 1:
                userAccount = String.valueOf(part.userId);
                break;
            case 2:
                userAccount = part.email;
                break;
            case 3:
                userAccount = part.phoneContact != null ? part.phoneContact.getDisplayName() : null;

                // The JSON stays "{}" when phoneContact is null; a JSONException is printed and
                // the member is still saved with the keys added so far.
                JSONObject phoneExternInfo = new JSONObject();
                try
                {
                    if (null != part.phoneContact)
                    {
                        phoneExternInfo.put("tel", part.phoneContact.getPrimaryPhone());
                        phoneExternInfo.put("email", part.phoneContact.getEmail());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                perpareStatement.bindString(5, phoneExternInfo.toString());
                break;
            default:
                userAccount = "";
                break;
            }

            // A null account is bound as an empty string, since SQLiteStatement.bindString rejects
            // null.
            perpareStatement.bindString(3, userAccount != null ? userAccount : ""); // user_account
            perpareStatement.bindLong(4, part.partType);

            perpareStatement.execute();
        }
    }

    /**
     * 绑定重复会议排除选项
     * 
     * @param perpareStatement 数据库操作对象
     * @param except 重复会议排除列表
     */
    private void bindRecurrentExcludes(SQLiteStatement perpareStatement, List<RecurrentConfExclude> except)
    {
        if (CollectionUtil.isEmpty(except))
        {
            return;
        }

        for (RecurrentConfExclude exclude : except)
        {
            try
            {
                // Each exclude is inserted with its own eventId. A SQLiteConstraintException on
                // one row is logged and that row skipped, so one bad entry does not stop the rest
                // or the caller's transaction.
                perpareStatement.bindLong(1, exclude.eventId);

                perpareStatement.bindLong(2, exclude.excludeTime);
                perpareStatement.execute();
            }
            catch (SQLiteConstraintException e)
            {
                LogUtil.d(TAG, "saveRecurrentExceptWithoutTransaction-> SQLiteConstraintException,continue.%s",
                    e.toString());
                continue;
            }
        }
    }

    /**
     * 绑定重复会议开会时间
     * 
     * @param perpareStatement 数据库操作对象
     * @param times 重复会议开会时间列表
     */
    private void bindRecurrentTimes(SQLiteStatement perpareStatement, List<RecurrentConfTime> times)
    {
        if (CollectionUtil.isEmpty(times))
        {
            return;
        }

        for (RecurrentConfTime time : times)
        {
            try
            {
                // Same pattern as bindRecurrentExcludes: all three parameters are rebound on each
                // pass, so no clearBindings is needed, and a constraint failure skips only that
                // occurrence.
                perpareStatement.bindLong(1, time.eventId);

                perpareStatement.bindLong(2, time.startTime);

                perpareStatement.bindLong(3, time.endTime);
                perpareStatement.execute();
            }
            catch (SQLiteConstraintException e)
            {
                LogUtil.d(TAG,
                    " saveRecurrentConfTime-> sqliteConstraintException,continue.%s",
                    e.toString());
                continue;
            }
        }
    }

    /**
     * 绑定会议重复属性
     * 
     * @param perpareStatement 数据库操作对象
     * @param conf 会议信息
     */
    private void bindRecurrentProperty(SQLiteStatement perpareStatement, Conference conf)
    {
        // 重复属性信息
        if (conf.isRecurrent)
        {
            // A recurring conference without recurrentProp gets no property row, and non-recurring
            // ones are skipped; saveConferences has already deleted any old property row, so in
            // both cases the event has none afterwards.
            if (conf.recurrentProp == null)
            {
                LogUtil.i(TAG, "single recurrent conference event id :"
                               + conf.eventId + " ConferenceName:" + conf.confName);
                return;
            }

            // Indices follow SQL_INSERT_RECURRENT_PROPERTY, which lists recurrent_type before
            // event_id; all 11 parameters are rebound on each call, so nothing carries over from
            // the previous conference.
            perpareStatement.bindLong(1, conf.recurrentProp.recurrentType);
            perpareStatement.bindLong(2, conf.eventId);

            perpareStatement.bindLong(3, conf.recurrentProp.interval);
            perpareStatement.bindString(4, conf.recurrentProp.frequency);
            perpareStatement.bindLong(5, conf.recurrentProp.setPos);
            // Week days and month days are stored as text; queryRecurrentConfProperty turns them
            // back into lists with RecurrentHelper.parseStringList and parseIntList.
            perpareStatement.bindString(6, conf.recurrentProp.weekDaysText());
            perpareStatement.bindString(7, conf.recurrentProp.monthDaysText());
            perpareStatement.bindLong(8, conf.recurrentProp.month);
            perpareStatement.bindLong(9, conf.recurrentProp.repeatCount);

            perpareStatement.bindLong(10, conf.recurrentProp.repeatStartTime);
            perpareStatement.bindLong(11, conf.recurrentProp.repeatEndTime);

            perpareStatement.execute();
        }
    }

    /**
     * 绑定会议属性
     * 
     * @param perpareStatement 数据库操作对象
     * @param conf 会议信息
     */
    private void bindConferenceValues(SQLiteStatement perpareStatement, Conference conf)
    {
        // index runs from 1 to 41 in the column order of SQL_INSERT_CONFERENCE; nullable strings
        // go in as empty strings because bindString rejects null. reserve gets an empty string,
        // local_update_time gets the current time from DateUtil2, and addr_extrainfo is filled
        // from hostUrl, the field cursorToConference reads it back into.
        int index = 1;
        // conf address
        perpareStatement.bindString(index++, null == conf.confAddress ? "" : conf.confAddress);
        // 会议日期未设置时先补全
        if (conf.confDate == 0)
        {
            // A zero confDate is passed to truncateToDay first, and whatever confDate holds
            // afterwards is bound.
            ConferenceManager2.getInstance().truncateToDay(conf);
        }
        // conf date
        perpareStatement.bindLong(index++, conf.confDate);
        // desc
        perpareStatement.bindString(index++, null == conf.confDesc ? "" : conf.confDesc);
        // pwd
        perpareStatement.bindString(index++, null == conf.confPwd ? "" : conf.confPwd);
        // state
        perpareStatement.bindLong(index++, conf.confState);
        // end time
        perpareStatement.bindLong(index++, conf.endTime);
        // hoster id
        perpareStatement.bindLong(index++, conf.hosterId);
        // hoster name
        perpareStatement.bindString(index++, null == conf.hosterName ? "" : conf.hosterName);
        // hoster pwd
        perpareStatement.bindString(index++, null == conf.hosterPwd ? "" : conf.hosterPwd);
        // conf id
        perpareStatement.bindLong(index++, conf.confId);

        // is gnet conf
        perpareStatement.bindLong(index++, conf.isGnetConf ? 1 : 0);

        // is recurrent
        perpareStatement.bindLong(index++, conf.isRecurrent ? 1 : 0);

        // whole day
        perpareStatement.bindLong(index++, conf.isWholeDayConf ? 1 : 0);

        // conf name
        perpareStatement.bindString(index++, null == conf.confName ? "" : conf.confName);

        // relate group id
        perpareStatement.bindLong(index++, conf.relateDiscussionId);
        // reserve
        perpareStatement.bindString(index++, "");
        // start time
        perpareStatement.bindLong(index++, conf.startTime);

        // timezone
        perpareStatement.bindString(index++, null == conf.timezone ? "" : conf.timezone);

        // categories
        perpareStatement.bindString(index++, String.valueOf(conf.categories));
        // eventId
        perpareStatement.bindLong(index++, conf.eventId);
        // last update time
        perpareStatement.bindLong(index++, conf.updateTime);

        // billingcode
        perpareStatement.bindLong(index++, conf.billingCode);

        // localupdatetime
        perpareStatement.bindLong(index++, DateUtil2.getCurrentTimeMillis());
        // event source
        perpareStatement.bindLong(index++, conf.eventSource);
        // last sync date
        perpareStatement.bindLong(index++, conf.lastSyncDate);
        // external id
        perpareStatement.bindString(index++, conf.externalId == null ? "" : conf.externalId);
        // addr extrainfo
        perpareStatement.bindString(index++, conf.hostUrl == null ? "" : conf.hostUrl);
        // parent event id
        perpareStatement.bindLong(index++, conf.parentEventId);

        // room id
        perpareStatement.bindString(index++, conf.roomId == null ? "" : conf.roomId);

        // importance
        perpareStatement.bindLong(index++, conf.isImportant ? 1 : 0);

        // ext allow attend
        perpareStatement.bindLong(index++, conf.isNotifyEnabled ? 1 : 0);

        // device
        perpareStatement.bindString(index++, conf.roomDevices == null ? "" : conf.roomDevices);

        // is allow hardware
        perpareStatement.bindLong(index++, conf.isAllowHardware ? 1 : 0);

        // is allow box
        perpareStatement.bindLong(index++, conf.isAllowBox ? 1 : 0);

        // is allow lync
        perpareStatement.bindLong(index++, conf.isAllowLync ? 1 : 0);

        // video stream url
        perpareStatement.bindString(index++, conf.streamUrl);
        // video stream password
        perpareStatement.bindString(index++, conf.streamPwd);

        // video mode
        perpareStatement.bindLong(index++, conf.isVideoMode ? 1 : 0);

        // conf host id
        perpareStatement.bindLong(index++, conf.confHostId);

        // large group
        perpareStatement.bindLong(index++, conf.isLargeGroup ? 1 : 0);

        // conf node type
        perpareStatement.bindLong(index++, conf.confNodeType);

        // 执行操作
        perpareStatement.execute();
    }

    /**
     * 保存会议数据库操作
     * 
     * @param conferences 会议列表
     * @return 操作结果
     */
    public synchronized ReturnMessage2 saveConferences(Conference... conferences)
    {
        ReturnMessage2 retValue = new ReturnMessage2();

        // 101 for a null or empty array, before any database access.
        if (conferences == null || conferences.length == 0)
        {
            retValue.errorCode = 101;
            return retValue;
        }

        SQLiteDatabase db = null;

        int confIndex = 0;
        SQLiteStatement confPrepareStatement = null;
        SQLiteStatement confPartPrepareStatement = null;
        SQLiteStatement recurrentConfProPrepareStatement = null;
        SQLiteStatement recurrentConfTimePrepareStatement = null;
        SQLiteStatement recurrentConfExcPrepareStatement = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            // Here a null or locked database gives 159, not the 155 most methods use.
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                retValue.errorCode = 159;
                LogUtil.d(TAG, "saveConference->db is null");
                return retValue;
            }

            // One transaction covers every conference in the call, so a failure in any of them
            // rolls back the whole batch; the five statements are compiled once and reused for
            // every row.
            db.beginTransaction();
            confPrepareStatement = db.compileStatement(SQL_INSERT_CONFERENCE);
            confPartPrepareStatement = db.compileStatement(SQL_INSERT_CONF_MEMBER);

            recurrentConfProPrepareStatement = db.compileStatement(SQL_INSERT_RECURRENT_PROPERTY);
            recurrentConfExcPrepareStatement = db.compileStatement(SQL_INSERT_RECURRENT_EXCLUDE);
            recurrentConfTimePrepareStatement = db.compileStatement(SQL_INSERT_RECURRENT_TIME);

            for (Conference conf : conferences)
            {
                // confIndex only numbers the log lines.
                confIndex++;
                // 1.先删除相应的会议
                deleteConferenceRows(db, conf.eventId);

                // 2.再保存相应的会议,将会议内容放入数据库
                bindConferenceValues(confPrepareStatement, conf);
                LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute after.i=%d", confIndex);

                // 3 重复会议属性存储
                bindRecurrentProperty(recurrentConfProPrepareStatement, conf);
                LogUtil
                    .v(TAG,
                        "saveOrUpdateConferenceList->conf execute after recurrent.i=%d",
                        confIndex);

                // 4 重复会议开会时间存储
                bindRecurrentTimes(recurrentConfTimePrepareStatement, conf.recurrentTimes);

                // 5 重复会议退出存储
                bindRecurrentExcludes(recurrentConfExcPrepareStatement, conf.reConfExcludeList);

                LogUtil.v(TAG,
                    "saveOrUpdateConferenceList->conf execute after recurrent except.i=%d",
                    confIndex);

                // 6.保存与会人员
                bindConferenceParts(confPartPrepareStatement, conf);
                LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute after part.i=%d", confIndex);

            }

            LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute finish. setTrans before");
            // Reached only if every conference was written without an exception; the commit itself
            // happens in safeEndTransaction in finally.
            db.setTransactionSuccessful();
            LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute finish.setTrans after");
            retValue.errorCode = 0;

        }
        catch (IllegalStateException e)
        {

            e.printStackTrace();
            retValue.errorCode = 150;
            LogUtil.d(TAG, "saveOrUpdateConferenceList->IllegalStateException=>%s", e.toString());

        }
        catch (Exception e)
        {
            // Any other exception, such as a NullPointerException from a null partList, gives 156
            // and the transaction rolls back.
            LogUtil.e(TAG, "saveOrUpdateConferenceList->exception,%s", e.toString());
            retValue.errorCode = 156;

        }
        finally
        {
            // Statements are closed before the transaction ends; each is null-checked because
            // compilation may have stopped partway.
            if (confPartPrepareStatement != null)
            {
                confPartPrepareStatement.close();
                confPartPrepareStatement = null;
            }

            if (confPrepareStatement != null)
            {
                confPrepareStatement.close();
                confPrepareStatement = null;
            }

            if (recurrentConfProPrepareStatement != null)
            {
                recurrentConfProPrepareStatement.close();
                recurrentConfProPrepareStatement = null;
            }

            if (recurrentConfTimePrepareStatement != null)
            {
                recurrentConfTimePrepareStatement.close();
                recurrentConfTimePrepareStatement = null;
            }

            if (recurrentConfExcPrepareStatement != null)
            {
                recurrentConfExcPrepareStatement.close();
                recurrentConfExcPrepareStatement = null;
            }

            if (null != db)
            {
                LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute finish.safeEnd before");
                // Commits if setTransactionSuccessful was reached and rolls back otherwise; the
                // same call also covers the early return where no transaction was begun.
                safeEndTransaction(db);
                LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute finish.safeEnd after");
                dbHelper.setDatabase(db);
            }

        }

        return retValue;
    }

    /**
     * 判断重叠
     * 
     * @param alias 查询别名
     * @param currenttStartTime 会议开始时间
     * @param endtime 会议结束时间
     * @return 重叠条件
     */
    private String buildOverlapCondition(String alias, long currenttStartTime, long endtime)
    {
        // Matches a row whose interval overlaps [currenttStartTime, endtime] in one of three ways:
        // it starts inside, ends inside, or encloses it. For a new meeting 100 to 200, a row 150
        // to 250 hits the first case, 50 to 150 the second and 50 to 300 the third, while 200 to
        // 300 and 0 to 100 hit none, so meetings that only touch at an edge do not conflict.
        return String.format(" ((" + alias + ".start_time >= %d  and " + alias
                             + ".start_time < %d ) or (" + alias + ".end_time > %d  and "
                             + alias + ".end_time <= %d ) or (" + alias + ".start_time <= %d  and "
                             + alias + ".end_time >= %d ))", currenttStartTime, endtime, currenttStartTime, endtime,
            currenttStartTime, endtime);
    }

    /**
     * 创建查询重叠冲突条件
     * 
     * @param alias 查询别名
     * @param eventId 会议事件ID
     * @param realUserId 用户ID
     * @param currentDateStartTime 会议开始时间
     * @param endTime 会议结束时间
     * @return 查询重叠冲突条件
     */
    private String buildConflictQuery(String alias, long eventId, int realUserId, long currentDateStartTime,
            long endTime)
    {
        // Single conferences of this user, other than eventId, not in state 5 and without
        // invite_state 2, whose stored times overlap; called with alias c, so the overlap uses
        // conference's own columns.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(" select c.");
        sBuffer.append("event_id");
        sBuffer.append(" from ");
        sBuffer.append("conference ");
        sBuffer.append(" as c");
        sBuffer.append(" join ");
        sBuffer.append("conf_member_relation");
        sBuffer.append(" as m");
        sBuffer.append(" on (c.");
        sBuffer.append("event_id");
        sBuffer.append(" = m.");
        sBuffer.append("event_id");
        sBuffer.append(") where m.");
        sBuffer.append("user_account");
        sBuffer.append(" = ");
        sBuffer.append(realUserId);
        sBuffer.append(" AND " + buildOverlapCondition(alias, currentDateStartTime, endTime));
        sBuffer.append(" AND c." + "conf_state" + " != " + 5);

        sBuffer.append(" AND m." + "invite_state" + " != " + 2);
        sBuffer.append(" AND c." + "event_id" + " != " + eventId);

        // is_recurrent = 0 keeps recurring conferences out; their occurrences are checked by
        // buildRecurrentConflictQuery.
        sBuffer.append(" AND c." + "is_recurrent" + " = 0");

        return sBuffer.toString();
    }

    /**
     * 创建查询重复会议重叠冲突条件
     * 
     * @param alias 查询别名
     * @param eventId 会议事件ID
     * @param realUserId 用户ID
     * @param currentStartTime 会议开始时间
     * @param endtime 会议结束时间
     * @return 查询重复会议重叠冲突条件
     */
    private String buildRecurrentConflictQuery(String alias, long eventId, int realUserId,
            long currentStartTime, long endtime)
    {
        // Same filters as buildConflictQuery, but joined to recurrent_conf_time as rt and called
        // with alias rt, so the overlap is tested per occurrence rather than on the stored times;
        // one overlapping occurrence is enough to return a row.
        final String table_alias = "rt";

        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(" select c.");
        sBuffer.append("event_id");
        sBuffer.append(" from ");
        sBuffer.append("conference ");
        sBuffer.append(" as c");
        sBuffer.append(" join ");
        sBuffer.append("conf_member_relation");
        sBuffer.append(" as m");
        sBuffer.append(" on (c.");
        sBuffer.append("event_id");
        sBuffer.append(" = m.");
        sBuffer.append("event_id");
        sBuffer.append(") ");

        sBuffer.append("join ");
        sBuffer.append("recurrent_conf_time");
        sBuffer.append(" as " + table_alias + " ");

        sBuffer.append(" on c.");
        sBuffer.append("event_id");
        sBuffer.append(" = " + table_alias + ".");
        sBuffer.append("event_id");
        sBuffer.append(" where m.");
        sBuffer.append("user_account");
        sBuffer.append(" = ");
        sBuffer.append(realUserId);
        sBuffer.append(" AND " + buildOverlapCondition(alias, currentStartTime, endtime));
        sBuffer.append(" AND c." + "conf_state" + " != " + 5);

        sBuffer.append(" AND m." + "invite_state" + " != " + 2);
        sBuffer.append(" AND c." + "event_id" + " != " + eventId);

        sBuffer.append(" AND c." + "is_recurrent" + " = 1");

        return sBuffer.toString();
    }

    /**
     * 查询是否存在冲突会议
     * 
     * @param eventId 会议事件ID
     * @param realUserId 用户ID
     * @param currentStartTime 会议开始时间
     * @param endtime 会议结束时间
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryExistConflictConf(long eventId, int realUserId,
            long currentStartTime, long endtime)
    {
        ReturnMessage2 result = new ReturnMessage2();

        // Single conferences are checked first; the recurring check runs only when none of them
        // overlaps.
        String conflictQuery = buildConflictQuery("c", eventId, realUserId, currentStartTime, endtime);

        SQLiteDatabase db = null;
        Cursor cur = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                // With a null or locked database the message is returned as constructed, with no
                // errorCode set here.
                return result;
            }

            cur = db.rawQuery(conflictQuery, null);
            // errorCode 0 signals that a conflicting conference exists; -1 signals none and is
            // also what a database exception yields.
            if (cur != null && cur.moveToFirst())
            {
                // 存在冲突会议
                result.errorCode = 0;
                return result;
            }

            // 查询重复会议前关闭上一次的游标
            if (cur != null)
            {
                // The first cursor is closed and cleared before cur is reused; finally closes only
                // the cursor cur holds at the end.
                cur.close();
                cur = null;
            }

            conflictQuery = buildRecurrentConflictQuery("rt", eventId, realUserId, currentStartTime, endtime);

            cur = db.rawQuery(conflictQuery, null);
            if (cur != null && cur.moveToFirst())
            {
                // 存在冲突会议
                result.errorCode = 0;
                return result;
            }

            // 不存在冲突
            result.errorCode = -1;
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, " queryExsistConflictConf-> db Ecveption!%s", e.toString());
            result.errorCode = -1;
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 删除会议
     * 
     * @param eventId 会议事件ID
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 deleteConference(long eventId)
    {
        // Ids of 0 or below return 101 before opening the database.
        if (eventId <= 0)
        {
            LogUtil.v(TAG, "delConference->param of eventId less or equal than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.e(TAG, "delConference->db is null or locked");
                result.errorCode = 155;
                return result;
            }

            db.beginTransaction();

            // The deleted row count is ignored, so deleting an event that is not stored still
            // reports 0; child rows go only when the conference row existed.
            deleteConferenceRows(db, eventId);
            db.setTransactionSuccessful();
            result.errorCode = 0;
            LogUtil.i(TAG, "delConference->delete success, eventId = %d", eventId);

        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "delConference->sqlite exception.%s", e.toString());
            result.errorCode = 156;
        }
        catch (IllegalStateException e)
        {
            result.errorCode = 150;
            LogUtil.d(TAG, "delConferenceIllegalStateException=>,%s", e.toString());
        }
        finally
        {
            if (db != null)
            {
                this.safeEndTransaction(db);
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * Deletes the conferences stored locally after the given local update time, with their rows.
     */
    public synchronized ReturnMessage2 deleteConfsAfter(long localUpdateTime)
    {
        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                result.errorCode = 155;
                return result;
            }
            db.beginTransaction();
            // Every conference whose local_update_time is greater than the argument is deleted
            // with its child rows, all in one transaction, so a failure keeps all of them.
            cursor = db.rawQuery("select event_id from conference where local_update_time > ?",
                new String[] { String.valueOf(localUpdateTime) });
            while (cursor.moveToNext())
            {
                deleteConferenceRows(db, cursor.getLong(0));
            }
            db.setTransactionSuccessful();
            result.errorCode = 0;
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "deleteConfsAfter->sqlite exception.%s", e.toString());
            result.errorCode = 156;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                this.safeEndTransaction(db);
                dbHelper.setDatabase(db);
            }
        }
        return result;
    }

    /**
     * 更新与会人邀请状态
     * 
     * @param eventId 会议事件ID
     * @param partId 与会人ID
     * @param handleState 邀请状态
     * @return 结果对象
     */
    public synchronized ReturnMessage2 updateConfInviteState(long eventId, int partId, int handleState)
    {
        if (partId <= 0 || eventId <= 0)
        {
            LogUtil.v(TAG, "updateConfInviteState->param of userID or eventId less or equal than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        // For eventId 42 and partId 9 the where clause is "event_id=42 and user_account=9"; partId
        // is compared with user_account, which holds the decimal user id for type 1 members.
        StringBuilder sb = new StringBuilder();
        sb.append("event_id");
        sb.append("=");
        sb.append(eventId);
        sb.append(" and ");
        sb.append("user_account");
        sb.append("=");
        sb.append(partId);

        ContentValues cv = new ContentValues();
        cv.put("invite_state", handleState);

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.e(TAG, "updateConfInviteState->db is null or locked");
                result.errorCode = 155;
                return result;
            }

            int upNum = db.update("conf_member_relation", cv, sb.toString(), null);
            // After a successful update the conference's local_update_time is stamped with the
            // current time; the stamp's own result is not checked.
            if (upNum > 0)
            {
                result.errorCode = 0;
                LogUtil
                    .i(TAG,
                        "updateConfInviteState->operate success, eventId = %d, partId = %d, handleState = %d",
                        eventId,
                        partId,
                        handleState);

                // 更新会议的本地更新时间
                updateLocalUpdateTime(db, String.valueOf(eventId), DateUtil2.getCurrentTimeMillis());

                LogUtil.i(TAG, "delConference-> update local update time, eventId = %d ,result = %d ",
                    eventId, upNum);
            }
            else
            {
                // No matching member row gives -1 rather than an SQL error code.
                result.errorCode = -1;
                LogUtil.i(TAG, "updateConfInviteState->result = %d", upNum);
            }
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "updateConfInviteState->sqlite exception.%s", e.toString());
            result.errorCode = 156;
        }
        catch (IllegalStateException e1)
        {
            result.errorCode = 150;
            LogUtil.d(TAG, "updateConfInviteStateIllegalStateException=>%s", e1.toString());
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
     * 查询参与人列表
     * 
     * @param database 数据库对象
     * @param eventId 会议事件ID
     * @return ReturnMessage2 结果对象，body 为与会人列表
     */
    public ReturnMessage2 queryConfPartList(SQLiteDatabase database, long eventId)
    {
        ReturnMessage2 retMsg = new ReturnMessage2();
        final String table_alias_conf_part = "m";

        // Uses the handle passed in and does not wait on, lock or return it; the caller owns the
        // handle.
        StringBuilder queryStrBuilder = new StringBuilder();
        queryStrBuilder.append("select ");
        queryStrBuilder.append(table_alias_conf_part);
        queryStrBuilder.append(".");
        queryStrBuilder.append("user_account");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_conf_part);
        queryStrBuilder.append(".");
        queryStrBuilder.append("user_type");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_conf_part);
        queryStrBuilder.append(".");
        queryStrBuilder.append("invite_state");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_conf_part);
        queryStrBuilder.append(".");
        queryStrBuilder.append("phone_external_info");

        queryStrBuilder.append(", ");

        final String table_alias_contact = "c";
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("real_name");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("avatar_url");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("mobilephone");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("workphone");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("email");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("position");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("dept_name");
        queryStrBuilder.append(", ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("open_product_status");
        queryStrBuilder.append(" from ");
        queryStrBuilder.append("conf_member_relation");
        queryStrBuilder.append(" as " + table_alias_conf_part);
        // contacter is left-joined on userid = user_account, so contact columns are filled for
        // members whose account matches a contact id and are NULL for the rest, such as email or
        // phone members.
        queryStrBuilder.append(" left join ");
        queryStrBuilder.append("contacter");
        queryStrBuilder.append(" as " + table_alias_contact);
        queryStrBuilder.append(" on ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("userid");
        queryStrBuilder.append(" = ");
        queryStrBuilder.append(table_alias_conf_part);
        queryStrBuilder.append(".");
        queryStrBuilder.append("user_account");
        queryStrBuilder.append(" where ");
        queryStrBuilder.append(table_alias_conf_part);
        queryStrBuilder.append(".");
        queryStrBuilder.append("event_id");
        queryStrBuilder.append(" = ");
        queryStrBuilder.append(eventId);
        // Sorted by the contact's real_name_en; SQLite puts NULLs first in ascending order, so
        // members without a matching contact come before named ones.
        queryStrBuilder.append(" ORDER BY ");
        queryStrBuilder.append(table_alias_contact);
        queryStrBuilder.append(".");
        queryStrBuilder.append("real_name_en");

        Cursor cur = null;
        try
        {
            cur = database.rawQuery(queryStrBuilder.toString(), null);
            List<ConferencePart> confParts = new ArrayList<ConferencePart>();
            if (cur != null)
            {
                cur.moveToFirst();
                while (!cur.isAfterLast())
                {
                    String userId = cur.getString(0);
                    // user_type is narrowed to a byte for the switch; the codes match
                    // bindConferenceParts: 1 user id, 2 email, 3 phone contact.
                    byte userType = (byte) cur.getInt(1);
                    int inviteState = cur.getInt(2);
                    String phoneExternalInfo = cur.getString(3);

                    ConferencePart part = null;

                    switch (userType)
                    {
                    case 1:
                        part = new ConferencePart();
                        // The account text is converted with StringUtil2.toInt; columns 4 to 11
                        // come from the joined contact row.
                        part.userId = StringUtil2.toInt(userId);
                        part.partType = userType;
                        part.displayName = cur.getString(4);
                        part.avatarUrl = cur.getString(5);
                        part.mobilePhone = cur.getString(6);
                        part.workPhone = cur.getString(7);
                        part.email = cur.getString(8);
                        part.jobTitle = cur.getString(9);
                        part.department = cur.getString(10);
                        part.productStatus = cur.getInt(11);
                        break;
                    case 3:
                        // Phone members are rebuilt from the stored display name and the JSON
                        // written by bindConferenceParts or saveConfPartList.
                        part = ConferencePart.fromPhoneContact(userId, phoneExternalInfo);
                        break;
                    case 2:
                        // Email members keep the stored account text inside an ExternalContact.
                        part = ConferencePart.fromExternalContact(new ExternalContact(
                            userType,
                            userId));
                        break;
                    default:
                        // Unknown types produce null, and the null is still appended below, so the
                        // list can hold null entries.
                        part = null;
                        break;
                    }

                    if (null != part)
                    {
                        // The invite state is set only on non-null parts.
                        part.joinState = inviteState;
                    }

                    confParts.add(part);

                    cur.moveToNext();
                }

                // On success the body is the list, possibly empty, and errorCode is left as the
                // message was constructed.
                retMsg.body = confParts;
            }
            else
            {
                LogUtil.e(TAG,"queryConfPartListWithoutTransaction cursor is null");
                retMsg.errorCode = 159;
            }
        }
        catch (IllegalStateException e)
        {
            retMsg.errorCode = 150;
            LogUtil.d(TAG, "updateConfInviteStateIllegalStateException=>%s", e.toString());
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "queryConfPartListWithoutTransaction error .%s", e.toString());
            retMsg.errorCode = 159;
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }

        return retMsg;
    }

    /**
     * 删除参与人
     * 
     * @param eventId 会议事件ID
     * @param partId 与会人ID
     * @param part 与会人对象
     * @return ReturnMessage2 结果对象，body 为删除行数
     */
    public synchronized ReturnMessage2 deleteConfPart(long eventId, int partId, ConferencePart part)
    {
        if (eventId <= 0)
        {
            LogUtil.v(TAG, "delConfPart->param of eventId or partId invalid");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        String deleteValueText = null;
        String[] whereArgs = null;
        // A positive partId matches user_account as a number; otherwise an email member (partType
        // 2) is matched by its email. In any other case deleteValueText stays null, no
        // user_account condition is added, and every member row of the event is deleted.
        if (partId > 0)
        {
            deleteValueText = "" + partId;
        }
        else
        {
            if (null != part)
            {
                switch (part.partType)
                {
                case 2:
                    // The quoted text only feeds the emptiness check and the log line; the SQL
                    // itself gets a ? placeholder.
                    deleteValueText = "'" + part.email + "'";
                    // 外部联系人账号以参数方式绑定
                    whereArgs = new String[]{String.valueOf(part.email)};
                    break;
                default:
                    break;
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("event_id");
        sb.append('=');
        sb.append(eventId);
        // eventId 42 and partId 9 give "event_id=42 AND user_account=9"; an email member gives
        // "event_id=42 AND user_account=?" with the email as argument.
        if (!CollectionUtil.isEmptyText(deleteValueText))
        {
            sb.append(" AND ");
            sb.append("user_account");
            sb.append('=');
            sb.append(null != whereArgs ? "?" : deleteValueText);
        }

        LogUtil.v(TAG, "QueryValue: " + deleteValueText);
        SQLiteDatabase db = null;    
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.e(TAG, "delConfPart->db is null or locked");
                ret.errorCode = 155;
                return ret;
            }

            // 删除与会人列表
            int deleteRows = db.delete("conf_member_relation", sb.toString(), whereArgs);
            // The body holds the number of deleted rows and success is reported even when it is 0;
            // the conference's local_update_time is stamped either way.
            ret.errorCode = 0;
            ret.body = deleteRows;
            LogUtil.i(TAG, "delConfPart-> update local update time, eventId = %d ,result = %d ",
                eventId, deleteRows);
            // 更新会议的本地更新时间
            updateLocalUpdateTime(db, String.valueOf(eventId), DateUtil2.getCurrentTimeMillis());
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "delConfPart->sqlite exception.%s", e.toString());
            ret.errorCode = 156;
        }
        catch (IllegalStateException e1)
        {
            ret.errorCode = 150;
            LogUtil.d(TAG, "delConfPartIllegalStateException=>%s", e1.toString());
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 保存与会人员列表
     * 
     * @param eventId 会议事件ID
     * @param partList 与会人员列表
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveConfPartList(long eventId, List<ConferencePart> partList)
    {
        // Needs a positive eventId and a non-empty list; otherwise 101.
        if (eventId <= 0 || null == partList || partList.size() <= 0)
        {
            LogUtil.v(TAG, "savePartList->param of eventId or partList is null");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();
        SQLiteDatabase db = null;    
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.e(TAG, "savePartList->db is null or locked");
                ret.errorCode = 155;
                return ret;
            }
            // 保存与会人列表
            db.beginTransaction();
            String userAccount;
            // One ContentValues is reused and cleared after each insert, which keeps a phone
            // member's phone_external_info out of the next member's row.
            ContentValues cv = new ContentValues();
            for (ConferencePart part : partList)
            {
                cv.put("event_id", eventId);
                userAccount = "";
                // Accounts follow the rules of bindConferenceParts, except that a phone member
                // without phoneContact gets an empty account and no JSON. For type 1 members
                // ContacterManager.fetchContacterInfo is called with the user id while the
                // transaction is open.
                if (1 == part.partType)
                {
                    userAccount = String.valueOf(part.userId);
                    ContacterManager.getInstance().fetchContacterInfo(part.userId, true);
                }
                else if (2 == part.partType)
                {
                    userAccount = part.email;
                }
                else if (3 == part.partType)
                {
                    if (null != part.phoneContact)
                    {
                        userAccount = part.phoneContact.getDisplayName();

                        JSONObject phoneExternInfo = new JSONObject();
                        try
                        {
                            phoneExternInfo.put("tel", part.phoneContact.getPrimaryPhone());
                            phoneExternInfo.put("email", part.phoneContact.getEmail());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        cv.put("phone_external_info", phoneExternInfo.toString());
                    }
                }

                cv.put("user_account", userAccount);
                cv.put("invite_state", part.joinState);
                cv.put("user_type", part.partType);

                // CONFLICT_REPLACE replaces a row that conflicts on a key, so saving the same
                // member twice updates it instead of failing. Members of the event that are not in
                // partList are not deleted by this method.
                db.insertWithOnConflict("conf_member_relation", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                cv.clear();
            }
            // 更新会议的本地更新时间
            updateLocalUpdateTime(db, String.valueOf(eventId), DateUtil2.getCurrentTimeMillis());

            // The member inserts and the local_update_time stamp commit together; an exception
            // leaves the transaction unmarked, so all of them roll back.
            db.setTransactionSuccessful();

        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "savePartList->sqlite exception.%s", e.toString());
            ret.errorCode = 156;
        }
        catch (IllegalStateException e1)
        {
            ret.errorCode = 150;
            LogUtil.d(TAG, "saveOrUpdateConfPartListIllegalStateException=>%s", e1.toString());
        }
        finally
        {
            if (db != null)
            {
                this.safeEndTransaction(db);
                dbHelper.setDatabase(db);
            }     
        }

        return ret;
    }

    /**
     * 查询重复会议排除列表
     * 
     * @param db 数据库对象
     * @param eventId 会议事件ID
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryRecurrentConfExcludes(SQLiteDatabase db, long eventId)
    {
        ReturnMessage2 retMsg = new ReturnMessage2();
        // Bad input and a null handle give -1 here; the handle comes from the caller and
        // waitForUnlock is not called.
        if (eventId <= 0)
        {
            retMsg.errorCode = -1;
            return retMsg;
        }

        Cursor cursor = null;
        try
        {
            if (null != db)
            {
                // distinct drops duplicate (event_id, exclude_date) rows; the event id is bound as
                // a parameter.
                cursor = db.query(true,
                    "recurrent_conf_exclude",
                    RECURRENT_EXCLUDE_COLUMNS,
                    "event_id = ? ",
                    new String[]{String.valueOf(eventId)},
                    null,
                    null,
                    null,
                    null);

                if (null == cursor)
                {
                    retMsg.errorCode = -1;
                    return retMsg;
                }

                List<RecurrentConfExclude> results = new ArrayList<RecurrentConfExclude>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    RecurrentConfExclude exclude = cursorToRecurrentExclude(cursor);
                    // cursorToRecurrentExclude builds a new object for every row, so each row is
                    // added.
                    if (null != exclude)
                    {
                        results.add(exclude);
                    }

                    cursor.moveToNext();
                }

                retMsg.body = results; // 返回查询结果
                return retMsg;
            }
            else
            {
                retMsg.errorCode = -1;
                return retMsg;
            }
        }
        catch (Exception e)
        {
            retMsg.errorCode = -1;
            e.printStackTrace();
            LogUtil.e(TAG, " queryRecurrentConfExcludeWithoutTransaction-> Exception ! %s", e.toString());
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        return retMsg;
    }

    /**
     * 转换游标
     * 
     * @param cur 数据库游标
     * @return RecurrentConfExclude 重复会议排除对象
     */
    private RecurrentConfExclude cursorToRecurrentExclude(Cursor cur)
    {
        // Reads event_id, then exclude_date, by position, the order of RECURRENT_EXCLUDE_COLUMNS.
        int index = 0;
        RecurrentConfExclude exclude = new RecurrentConfExclude();
        exclude.eventId = cur.getLong(index++);
        exclude.excludeTime = cur.getLong(index++);
        return exclude;
    }

    /**
     * 查询重复会议属性
     * 
     * @param db 数据库对象
     * @param eventId 会议事件ID
     * @return ReturnMessage2 结果对象
     */
    public ReturnMessage2 queryRecurrentConfProperty(SQLiteDatabase db, long eventId)
    {
        // Not synchronized; callers in this class pass a handle they already hold.
        if (eventId <= 0)
        {
            LogUtil.d(TAG, "queryRecurrentConfPropWithoutTransaction-> param of eventId less than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();

        String selection = "event_id" + " = " + eventId;

        LogUtil.v(TAG, "queryRecurrentConfPropWithoutTransaction->selection = %s", selection);

        Cursor cur = null;
        try
        {
            // Still calls waitForUnlock on the caller's handle; a null or locked handle gives 155
            // and no row gives 157.
            if (null != db && dbHelper.waitForUnlock(db))
            {
                cur = db.query("recurrent_conf_property",
                    RECURRENT_PROPERTY_COLUMNS,
                    selection,
                    null,
                    null,
                    null,
                    null);

                if (null != cur && cur.moveToFirst())
                {
                    RecurrentConfProperty property = new RecurrentConfProperty();

                    int index = 0;
                    // Column 0 is event_id, so property.id receives the event id; the other fields
                    // follow RECURRENT_PROPERTY_COLUMNS in order.
                    property.id = cur.getLong(index++);
                    property.recurrentType = cur.getInt(index++);
                    property.interval = cur.getInt(index++);
                    property.frequency = cur.getString(index++);
                    property.setPos = cur.getInt(index++);

                    String weekDays = cur.getString(index++);
                    property.weekDays = RecurrentHelper.parseStringList(weekDays);

                    String monthDays = cur.getString(index++);
                    property.monthDays = RecurrentHelper.parseIntList(monthDays);

                    property.month = cur.getInt(index++);
                    property.repeatCount = cur.getInt(index++);
                    property.repeatStartTime = cur.getLong(index++);
                    property.repeatEndTime = cur.getLong(index++);

                    ret.errorCode = 0;
                    ret.body = property;
                }
                else
                {
                    LogUtil.d(TAG, "queryRecurrentConfPropWithoutTransaction->cursor is null or move to first failure");
                    ret.errorCode = 157;
                }
            }
            else
            {
                LogUtil.d(TAG, "queryRecurrentConfPropWithoutTransaction->db is null or locked");
                ret.errorCode = 155;
            }
        }
        catch (SQLException e)
        {
            LogUtil.d(TAG, "queryRecurrentConfPropWithoutTransaction->exception.%s", e.toString());
            ret.errorCode = 156;
            
        }
        catch (IllegalStateException e)
        {
            ret.errorCode = 150;
            LogUtil.d(TAG, "queryRecurrentConfPropWithoutTransaction->%s", e.toString());
        }
        finally
        {
            if (null != cur)
            {
                cur.close();
            }
        }

        return ret;
    }

    /**
     * 保存分享用户
     * 
     * @param shareUserId 分享用户ID
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveShareUser(int shareUserId)
    {
        if (shareUserId <= 0)
        {
            LogUtil.v(TAG, "saveShareUser->param of shareUserId less or equal than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 ret = new ReturnMessage2();

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.e(TAG, "saveShareUser->db is null or locked");
                ret.errorCode = 155;
                return ret;
            }

            ContentValues cv = new ContentValues();
            cv.put("share_userid", shareUserId);
            // CONFLICT_IGNORE leaves an already stored user in place; insertWithOnConflict then
            // returns -1, so a duplicate is reported as -1 rather than success.
            long upNum = db.insertWithOnConflict("conf_share_user", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            if (upNum > 0)
            {
                ret.errorCode = 0;
                LogUtil.i(TAG, "saveShareUser->save success, shareUserId = %d", shareUserId);
            }
            else
            {
                LogUtil.d(TAG, "saveShareUser->error result = %d", upNum);
                ret.errorCode = -1;
            }
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "saveShareUser->sqlite exception.%s", e.toString());
            ret.errorCode = 156;
        }
        catch (IllegalStateException e1)
        {
            ret.errorCode = 150;
            LogUtil.d(TAG, "saveShareUserIllegalStateException=>%s", e1.toString());
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 删除所有分享用户
     * 
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 deleteAllShareUsers()
    {
        // 0 is a value deleteShareUser treats as "all users".
        return deleteShareUser(0);
    }

    /**
     * 删除分享用户
     * 
     * @param shareUserId 分享用户ID（小于等于0时删除全部）
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 deleteShareUser(int shareUserId)
    {
        ReturnMessage2 ret = new ReturnMessage2();
        String whereStr = "";
        // For ids of 0 or below whereStr stays empty, and SQLiteDatabase.delete with an empty
        // where clause removes every row of conf_share_user.
        if (shareUserId > 0)
        {
            whereStr = "share_userid" + "=" + shareUserId;
        }

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.e(TAG, "delShareUser->db is null or locked");
                ret.errorCode = 155;
                return ret;
            }
            int upNum = db.delete("conf_share_user", whereStr, null);
            // Success is marked only when a row was removed; deleting an id that is not stored
            // just logs, with no errorCode set here.
            if (upNum > 0)
            {
                ret.errorCode = 0;
                LogUtil.i(TAG, "delShareUser->del success, shareUserId = %d", shareUserId);
            }
            else
            {
                LogUtil.d(TAG, "delShareUser->del failed, result = %d, shareUserId = %d",
                    upNum,
                    shareUserId);

            }
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "delShareUser->sqlite exception.%s", e.toString());
            ret.errorCode = 156;
        }
        catch (IllegalStateException e1)
        {
            ret.errorCode = 150;
            LogUtil.d(TAG, "delShareUserIllegalStateException=>%s", e1.toString());
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 转换数据游标为会议对象
     * 
     * @param cur 数据游标
     * @return 会议对象
     */
    private Conference cursorToConference(Cursor cur)
    {
        // Reads the 41 columns of CONFERENCE_COLUMNS by position; changing that array means
        // changing this method in step.
        int index = 0;
        Conference conf = new Conference();
        conf.eventId = cur.getLong(index++);
        conf.confId = cur.getInt(index++);
        conf.confName = cur.getString(index++);
        conf.confAddress = cur.getString(index++);
        conf.confDate = cur.getInt(index++);
        conf.startTime = cur.getInt(index++);
        conf.endTime = cur.getInt(index++);
        conf.confDesc = cur.getString(index++);
        conf.confPwd = cur.getString(index++);
        conf.confState = cur.getInt(index++);
        conf.hosterId = cur.getInt(index++);
        conf.hosterName = cur.getString(index++);
        conf.hosterPwd = cur.getString(index++);
        conf.isGnetConf = (cur.getInt(index++) == 0) ? false : true;
        conf.isWholeDayConf = (cur.getInt(index++) == 0) ? false : true;
        conf.isRecurrent = (cur.getInt(index++) == 0) ? false : true;
        // For recurring conferences firstStartTime keeps the stored start_time before
        // queryConferenceDetail may overwrite startTime with an occurrence time.
        if (conf.isRecurrent)
        {
            conf.firstStartTime = conf.startTime;
        }
        conf.timezone = cur.getString(index++);
        conf.relateDiscussionId = cur.getInt(index++);
        conf.updateTime = cur.getLong(index++);
        conf.language = cur.getInt(index++);
        conf.categories = cur.getInt(index++);

        conf.billingCode = cur.getInt(index++);

        conf.localUpdateTime = cur.getLong(index++);
        conf.eventSource = cur.getInt(index++);
        conf.lastSyncDate = cur.getLong(index++);
        conf.externalId = cur.getString(index++);
        conf.hostUrl = cur.getString(index++);

        // Runs after hostUrl is filled from addr_extrainfo, so every field read up to this point
        // is set when getConfAddrFromExtraInfo receives conf.
        conf.confAddressInfo = ConferenceManager2.getInstance().getConfAddrFromExtraInfo(conf);

        conf.parentEventId = cur.getLong(index++);

        conf.roomId = cur.getString(index++);

        // Flags read with == 0 become true for any nonzero value, while the later ones read with
        // == 1 are true only for exactly 1.
        conf.isImportant = cur.getInt(index++) == 0 ? false : true;

        conf.isNotifyEnabled = (cur.getInt(index++) == 0) ? false : true;

        // 设备号
        conf.roomDevices = cur.getString(index++);

        // 1：开启，0:关闭
        conf.isAllowHardware = cur.getInt(index++) == 1 ? true : false;

        // 1：开启，0:关闭
        conf.isAllowBox = cur.getInt(index++) == 1 ? true : false;

        // 1：开启，0:关闭
        conf.isAllowLync = cur.getInt(index++) == 1 ? true : false;

        conf.streamUrl = cur.getString(index++);
        conf.streamPwd = cur.getString(index++);
        conf.isVideoMode = cur.getInt(index++) == 1 ? true : false;
        conf.confHostId = cur.getInt(index++);
        conf.isLargeGroup = cur.getInt(index++) == 1 ? true : false;
        conf.confNodeType = cur.getInt(index++);

        return conf;
    }

    /**
     * 转换数据游标为会议简要对象
     * 
     * @param cur 数据游标
     * @return 会议简要对象
     */
    private Conference cursorToConferenceBrief(Cursor cur)
    {
        int index = 0;
        Conference conf = new Conference();
        // Reads the 32 columns of QUERY_CONFERENCE_PREFIX, and of the select in
        // buildMaxRecurrentSql, by position, starting with the member's invite_state as joinState;
        // the device, stream and later flag columns of the full reader are absent and keep their
        // defaults.
        conf.joinState = cur.getInt(index++);
        conf.confId = cur.getInt(index++);
        conf.eventId = cur.getLong(index++);
        conf.confName = cur.getString(index++);
        conf.confAddress = cur.getString(index++);
        conf.confDate = cur.getInt(index++);
        conf.startTime = cur.getInt(index++);
        conf.endTime = cur.getInt(index++);
        conf.confDesc = cur.getString(index++);
        conf.confPwd = cur.getString(index++);
        conf.confState = cur.getInt(index++);
        conf.hosterId = cur.getInt(index++);
        conf.hosterName = cur.getString(index++);
        conf.hosterPwd = cur.getString(index++);
        conf.isGnetConf = (cur.getInt(index++) == 0) ? false : true;
        conf.isWholeDayConf = (cur.getInt(index++) == 0) ? false : true;
        conf.isRecurrent = (cur.getInt(index++) == 0) ? false : true;
        if (conf.isRecurrent)
        {
            // startTime already comes from the occurrence row (re0 or rc), so firstStartTime holds
            // that occurrence time here, not the stored one.
            conf.firstStartTime = conf.startTime;
        }

        conf.timezone = cur.getString(index++);
        conf.relateDiscussionId = cur.getInt(index++);
        conf.updateTime = cur.getLong(index++);
        conf.language = cur.getInt(index++);
        conf.categories = cur.getInt(index++);

        conf.billingCode = cur.getInt(index++);

        conf.localUpdateTime = cur.getLong(index++);
        conf.eventSource = cur.getInt(index++);
        conf.lastSyncDate = cur.getLong(index++);
        conf.externalId = cur.getString(index++);
        conf.hostUrl = cur.getString(index++);

        conf.confAddressInfo = ConferenceManager2.getInstance().getConfAddrFromExtraInfo(conf);

        conf.parentEventId = cur.getLong(index++);

        conf.roomId = cur.getString(index++);

        conf.isImportant = cur.getInt(index++) == 0 ? false : true;

        conf.confHostId = cur.getInt(index++);
        return conf;
    }

    /**
     * 取消子周期会议
     * 
     * @param eventId 父会议事件ID
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 cancelConfByParentEventId(long eventId)
    {
        ReturnMessage2 ret = new ReturnMessage2();
        // Ids of 0 or below give -1 without opening the database.
        if (eventId <= 0)
        {
            ret.errorCode = -1;
            return ret;
        }

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 159;
                LogUtil.e(TAG, "cancelConfByParentEventId->Cancel conf failed");
                return ret;
            }

            // For eventId 42 the clause is "parent_event_id=42 AND event_id != 42 AND conf_state
            // != 5", so the parent itself and already cancelled children are left alone.
            String whereStr = "parent_event_id" + "=" + eventId;

            whereStr += " AND " + "event_id" + " != " + eventId;

            whereStr += " AND " + "conf_state" + " != " + 5;

            // Children are set to state 5 and stamped with the current local_update_time.
            ContentValues cv = new ContentValues();
            cv.put("conf_state", 5);
            cv.put("local_update_time", DateUtil2.getCurrentTimeMillis());
            int upNum = db.update("conference", cv, whereStr, null);

            if (upNum > 0)
            {
                ret.errorCode = 0;
            }
            else
            {
                LogUtil.e(TAG,
                    "cancelConfByParentEventId-> cancelConf success updated rows is 0");
                // Updating no rows still counts as success.
                ret.errorCode = 0;
            }

        }
        catch (IllegalStateException e)
        {
            ret.errorCode = 150;
            LogUtil.d(TAG, "cancelConfIllegalStateException=>%s", e.toString());
        }
        catch (Exception e)
        {
            ret.errorCode = 159;
            LogUtil.e(TAG, " cancelConf failed .%s", e.toString());
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 取消会议
     * 
     * @param eventId 会议事件ID
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 cancelConf(long eventId)
    {
        // Passes false, which cancelConfEvent does not read.
        return cancelConfEvent(eventId, false);
    }

    /**
     * 取消会议（标记为删除状态）
     * 
     * @param eventId 会议事件ID
     * @param deleteConfPartsToo 未使用
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 cancelConfEvent(long eventId, boolean deleteConfPartsToo)
    {
        ReturnMessage2 ret = new ReturnMessage2();
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 159;
                LogUtil.e(TAG, "Cancel conf failed");
                return ret;
            }

            // conf_state != 5 keeps an already cancelled row from getting a new local_update_time;
            // the update count is ignored, so 0 comes back even when no row matches.
            String whereStr = "event_id" + "=" + eventId;
            whereStr += " AND " + "conf_state" + " != " + 5;

            ContentValues cv = new ContentValues();
            cv.put("conf_state", 5);
            cv.put("local_update_time", DateUtil2.getCurrentTimeMillis());
            db.update("conference", cv, whereStr, null);
            ret.errorCode = 0;
        }
        catch (IllegalStateException e)
        {
            ret.errorCode = 150;
            LogUtil.d(TAG, "cancelConfIllegalStateException=>%s", e.toString());
        }
        catch (Exception e)
        {
            ret.errorCode = 159;
            LogUtil.e(TAG, " cancelConf failed .%s", e.toString());
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 更新G网会议状态
     * 
     * @param confId G网会议ID
     * @param confState G网会议状态
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 updateGNetConfState(long confId, int confState)
    {
        LogUtil.i(TAG, "updateGNetConfState->enter");
        ReturnMessage2 ret = new ReturnMessage2();

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                LogUtil.e(TAG, "updateGNetConfState->db is null or locked");
                return ret;
            }

            ContentValues cv = new ContentValues();
            cv.put("conf_id", confId);
            cv.put("conf_state", confState);

            // CONFLICT_IGNORE drops a conflicting insert instead of overwriting;
            // insertWithOnConflict then returns -1 and the method reports -1.
            long upNum = db.insertWithOnConflict("gnet_conference",
                null,
                cv,
                SQLiteDatabase.CONFLICT_IGNORE);
            if (upNum > 0)
            {
                ret.errorCode = 0;
                LogUtil.i(TAG,
                    "updateGNetConfState->save succ, confId: " + confId + ", confState: " + confState);
            }
            else
            {
                LogUtil.e(TAG, "updateGNetConfState->error result: " + upNum);
                ret.errorCode = -1;
            }
        }
        catch (IllegalStateException e)
        {
            ret.errorCode = 150;
            LogUtil.d(TAG, "updateGNetConfState IllegalStateException=>%s", e.toString());
        }
        catch (Exception e)
        {
            ret.errorCode = 159;
            LogUtil.e(TAG, "updateGNetConfState exception: %s", e.toString());
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }
        LogUtil.i(TAG, "updateGNetConfState->exit");

        return ret;
    }

    /**
     * 更新所有会议的本地更新时间
     * 
     * @param updateTimeStamp 会议更新时间
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 updateAllLocalUpdateTime(long updateTimeStamp)
    {
        // A null id list makes updateLocalUpdateTime update every conference row.
        return updateLocalUpdateTimeByEventIds(null, updateTimeStamp);
    }

    /**
     * 更新会议的本地更新时间
     * 
     * @param db 数据库对象
     * @param eventIds 会议事件ID列表（为空时更新全部）
     * @param updateTimeStamp 会议更新时间
     * @return 操作结果
     */
    private int updateLocalUpdateTime(SQLiteDatabase db, String eventIds, long updateTimeStamp)
    {
        ContentValues cv = new ContentValues();
        cv.put("local_update_time", updateTimeStamp);
        int result = 0;
        // eventIds is a comma-separated id list placed inside IN: "12,15" gives "event_id in (
        // 12,15)". For null or empty text the where clause passed is null, which updates all rows.
        String whereMuti = "event_id" + " in ( " + eventIds + ")";
        result = db.update("conference", cv, (CollectionUtil.isEmptyText(eventIds) ? null : whereMuti), null);

        LogUtil.i(TAG, " updateLocalUpdateTime-> update local update time, eventId = %s ,result = %d ",
            eventIds, result);

        // 0 when at least one row changed, -1 otherwise; inside this class only
        // updateLocalUpdateTimeByEventIds uses the value, as its body.
        return result >= 1 ? 0 : -1;
    }

    /**
     * 根据会议事件ID列表更新会议的本地更新时间
     * 
     * @param eventIds 会议事件ID列表
     * @param updateTimeStamp 会议更新时间
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 updateLocalUpdateTimeByEventIds(String eventIds,
            long updateTimeStamp)
    {
        LogUtil.v(TAG,
            " updateLocalUpdateTime-> update local update time, eventIds = %s ,updateTimeStamp = %d ",
            eventIds,
            updateTimeStamp);

        ReturnMessage2 ret = new ReturnMessage2();
        // A stamp of 0 or below is rejected with -1.
        if (updateTimeStamp <= 0)
        {
            ret.errorCode = -1;
            return ret;
        }

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                return ret;
            }
            // The body carries 0 or -1 from updateLocalUpdateTime; errorCode is set here only on
            // failure paths.
            ret.body = updateLocalUpdateTime(db, eventIds, updateTimeStamp);

        }
        catch (Exception e)
        {
            LogUtil.e(TAG, " updateLocalUpdateTime-> update failed.%s", e.toString());
            ret.errorCode = -1;
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 更新会议第三方同步元数据
     * 
     * @param eventId 会议事件ID
     * @param externalId 第三方会议事件ID
     * @param lastSyncTime 同步时间
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 updateConfSyncData(long eventId, String externalId,
            Long lastSyncTime)
    {
        LogUtil.i(TAG, " updateConfSyncData-> eventId =" + eventId + "externalId = " + externalId
                       + ",lastSyncTime =" + lastSyncTime);

        ReturnMessage2 ret = new ReturnMessage2();

        // At least one of externalId and lastSyncTime must be given. A lastSyncTime of 0 or below
        // is not written, so a call with only such a time leaves ContentValues empty, update
        // throws IllegalArgumentException, and the catch reports -1.
        if (eventId <= 0 || (externalId == null && lastSyncTime == null))
        {
            ret.errorCode = -1;
            return ret;
        }

        SQLiteDatabase db = null;
        String whereStr = "event_id" + " = " + eventId;
        try
        {
            db = dbHelper.getWritableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                ret.errorCode = 155;
                return ret;
            }

            ContentValues cv = new ContentValues();
            if (externalId != null)
            {
                cv.put("external_id", externalId);
            }

            if (lastSyncTime != null && lastSyncTime > 0)
            {
                cv.put("last_sync_date", lastSyncTime);
            }

            int result = db.update("conference", cv, whereStr, null);

            LogUtil.i(TAG, " updateConfSyncData-> result = %d ", result);

            // 0 when the event row exists and was updated, -1 otherwise.
            ret.errorCode = (result >= 1 ? 0 : -1);
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, " updateConfSyncData-> update failed.%s", e.toString());
            ret.errorCode = -1;
        }
        finally
        {
            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return ret;
    }

    /**
     * 安全关闭事务
     * 
     * @param db SQLiteDatabase
     */
    private void safeEndTransaction(SQLiteDatabase db)
    {
        if (null == db)
        {
            return;
        }
        // endTransaction throws when no transaction is open, as on the early returns where the
        // database was locked or a step before beginTransaction failed; catching it here lets each
        // finally block call this unconditionally.
        try
        {
            db.endTransaction();
        }
        catch (Exception e)
        {
            LogUtil.d(TAG, "safeEndTransaction exception", e);
        }
    }

    /**
     * 查询本地最大更新时间
     * 
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryMaxLocalUpdateTime()
    {
        ReturnMessage2 retMsg = new ReturnMessage2();
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getReadableDatabase();
            if (null != db && this.dbHelper.waitForUnlock(db))
            {
                cursor = db.rawQuery(SQL_MAX_LOCAL_UPDATE_TIME, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    retMsg.errorCode = 0;
                    // max() on an empty table gives one NULL row, read as null text and turned
                    // into 0L; otherwise the text is parsed with Long.valueOf.
                    String maxLocalUpdateTime = cursor.getString(0);
                    retMsg.body = CollectionUtil.isEmptyText(maxLocalUpdateTime) ? 0L : Long
                        .valueOf(maxLocalUpdateTime);
                }
                else
                {
                    retMsg.errorCode = -1;
                }

            }
            else
            {
                retMsg.errorCode = -1;
            }
        }
        catch (Exception e)
        {
            retMsg.errorCode = -1;
            e.printStackTrace();
            LogUtil.e(TAG, " getMaxLocalUpdateTime-> db Exception. %s", e.toString());
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }

            if (db != null)
            {
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }
    
    /**
     * 查询指定范围内有会议的日期（yyyy-MM-dd）
     * 
     * @param userId 用户ID
     * @param fromDate 开始时间
     * @param toDate 结束时间
     * @return ReturnMessage2 结果对象，body 为日期列表
     */
    public synchronized ReturnMessage2 queryEventIdsInRange(int userId, long fromDate, long toDate)
    {
        ReturnMessage2 retMsg = new ReturnMessage2();
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getReadableDatabase();
            if (null != db && this.dbHelper.waitForUnlock(db))
            {
                // Order matters: the SQL uses the same three placeholders twice, first for single
                // conferences, then for occurrence times.
                String[] selectionArgs = { String.valueOf(fromDate),
                                           String.valueOf(toDate),
                                           String.valueOf(userId),
                                           String.valueOf(fromDate),
                                           String.valueOf(toDate),
                                           String.valueOf(userId)};
                cursor = db.rawQuery(SQL_RECURRENT_START_DATES, selectionArgs);

                if (null == cursor)
                {
                    retMsg.errorCode = -1;
                    return retMsg;
                }

                List<String> startDates = new ArrayList<String>();
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    // Null or empty dates, such as from a NULL start_time, are skipped.
                    String startDate = cursor.getString(0);
                    if (!CollectionUtil.isEmptyText(startDate))
                    {
                        startDates.add(cursor.getString(0));
                    }
                    cursor.moveToNext();
                }

                retMsg.errorCode = 0;
                retMsg.body = startDates;
            }
            else
            {
                retMsg.errorCode = -1;
            }
        }
        catch (Exception e)
        {
            retMsg.errorCode = -1;
            e.printStackTrace();
            LogUtil.e(TAG, " getMaxLocalUpdateTime-> db Exception. %s", e.toString());
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }

            if (db != null)
            {
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }

    /**
     * 保存常用地点
     * 
     * @param usedLocation 常用地点对象
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveOrUpdateHistoryAddress(ConfAddress usedLocation)
    {

        ReturnMessage2 retMsg = new ReturnMessage2();

        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getWritableDatabase();
            if (db == null || !this.dbHelper.waitForUnlock(db))
            {
                retMsg.errorCode = 155;
                return retMsg;
            }

            ContentValues cv = new ContentValues();
            cv.put("address", usedLocation.address);
            cv.put("type", usedLocation.type);
            cv.put("name", usedLocation.name);
            cv.put("latitude", usedLocation.latitude);
            cv.put("longitude", usedLocation.longitude);
            cv.put("updTime", usedLocation.updTime);
            cv.put("usedcount", usedLocation.usedCount);

            // Only inserts: a conflicting row is left as it is, insertWithOnConflict returns -1
            // and so does the method. updateHistoryAddressById changes the count of a stored
            // address.
            long addressId = db.insertWithOnConflict("conf_address_used",
                null,
                cv,
                SQLiteDatabase.CONFLICT_IGNORE);

            if (addressId > 0)
            {
                retMsg.errorCode = 0;
            }
            else
            {
                retMsg.errorCode = -1;
            }
        }

        catch (SQLiteConstraintException e)
        {
            LogUtil.d(TAG, "saveOrUpdateHistoryAddress-> constraint exception:", e);
            // Constraint failure, a full database and an illegal state each get their own code,
            // 154, 151 and 150; other exceptions give 156.
            retMsg.errorCode = 154;
        }
        catch (SQLiteFullException e)
        {
            LogUtil.e(TAG, "saveOrUpdateHistoryAddress-> sqlite full exception: %s", e.getMessage());
            retMsg.errorCode = 151;
        }
        catch (IllegalStateException e)
        {
            retMsg.errorCode = 150;
            LogUtil.d(TAG, "saveOrUpdateHistoryAddress -> IllegalStateException=>%s", e.toString());
        }
        catch (Exception e)
        {
            retMsg.errorCode = 156;
            LogUtil.e(TAG, "saveOrUpdateHistoryAddress-> db exception: %s", e.getMessage());
        }
        finally
        {
            if (db != null)
            {
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }

    /**
     * 根据名称查询地址
     * 
     * @param locationName 地址名称
     * @param address 地址
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryUsedLocation(String locationName, String address)
    {
        ReturnMessage2 retMsg = new ReturnMessage2();
        StringBuffer sBuilder = new StringBuffer();
        // 名称与地址以参数方式绑定
        List<String> selectionArgs = new ArrayList<String>();

        // A null locationName becomes the text "null" through String.valueOf, and the address test
        // is added only for non-empty address text.
        sBuilder.append("name = ? ");
        selectionArgs.add(String.valueOf(locationName));
        if (!CollectionUtil.isEmptyText(address))
        {
            sBuilder.append(" AND " + "address = ?");
            selectionArgs.add(address);
        }

        Cursor cur = null;
        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getReadableDatabase();
            if (null == db || !this.dbHelper.waitForUnlock(db))
            {
                retMsg.errorCode = 155;
                retMsg.errorMessage = "queryUsedLocationByUnionKey db is null.";
                return retMsg;
            }

            cur = db.query("conf_address_used",
                USED_ADDRESS_COLUMNS,
                sBuilder.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]),
                null,
                null,
                null);
            if (null != cur)
            {
                retMsg.errorCode = 0;

                // Success with a null body means no matching address; a row gives a ConfAddress
                // built by cursorToConfAddress.
                if (cur.moveToFirst())
                {
                    ConfAddress usedLocation = cursorToConfAddress(cur);
                    if (null != usedLocation)
                    {
                        retMsg.body = usedLocation;
                    }
                }
            }
            else
            {
                LogUtil.d(TAG, "queryUsedLocationByUnionKey->cursor is null or move to first failure");
                retMsg.errorCode = 157;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.d(TAG, "queryUsedLocationByUnionKey->exception.%s", e.toString());
            retMsg.errorCode = 156;
            retMsg.errorMessage = e.getMessage();
        }
        finally
        {
            if (null != cur)
            {
                cur.close();
            }

            if (null != db)
            {
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }

    /**
     * 更新历史地址
     * 
     * @param addressId 地址id
     * @param usedCount 使用次数
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 updateHistoryAddressById(long addressId, int usedCount)
    {
        ReturnMessage2 retMsg = new ReturnMessage2();
        StringBuffer sBuffer = new StringBuffer();
        // For addressId 7 the clause is " id = 7".
        sBuffer.append(" id = " + addressId);

        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getWritableDatabase();
            if (db == null || !this.dbHelper.waitForUnlock(db))
            {
                retMsg.errorCode = 155;
                return retMsg;
            }

            ContentValues cv = new ContentValues();
            cv.put("usedcount", usedCount);
            // updTime is reset to the current time along with the count; matching no row still
            // gives 0.
            cv.put("updTime", DateUtil2.getCurrentTimeMillis());

            int updatedRows = db.update("conf_address_used", cv, sBuffer.toString(), null);
            if (updatedRows < 0)
            {
                LogUtil.e(TAG, "updateHistoryAddressById->update lead info failure");
                retMsg.errorCode = -1;
            }
            else
            {
                retMsg.errorCode = 0;
            }
        }

        catch (Exception e)
        {
            retMsg.errorCode = 156;
            LogUtil.e(TAG, "updateHistoryAddressById-> db exception: %s", e.getMessage());
        }
        finally
        {
            if (db != null)
            {
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }

    /**
     * 将游标转为常用地址对象
     * 
     * @param cur 数据游标
     * @return 常用地址对象
     */
    private ConfAddress cursorToConfAddress(Cursor cur)
    {
        // Reads the eight USED_ADDRESS_COLUMNS by position.
        int index = 0;
        ConfAddress addr = new ConfAddress();
        addr.id = cur.getLong(index++);
        addr.type = cur.getInt(index++);
        addr.name = cur.getString(index++);
        addr.address = cur.getString(index++);
        addr.latitude = cur.getDouble(index++);
        addr.longitude = cur.getDouble(index++);
        addr.updTime = cur.getLong(index++);
        addr.usedCount = cur.getInt(index++);

        return addr;
    }

    /**
     * 根据关联群组查询会议
     * 
     * @param relateGroupId 群组ID
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryConferenceByRelateGroup(int relateGroupId)
    {
        if (relateGroupId <= 0)
        {
            LogUtil.d(TAG, "queryConference-> param of relateDiscussionID less than 0");
            return new ReturnMessage2(101);
        }

        ReturnMessage2 result = new ReturnMessage2();
        StringBuilder selection = new StringBuilder();
        selection.append("relate_grpid").append(" = ")
            .append(relateGroupId);

        LogUtil.i(TAG, "queryConference->selection : %s", selection.toString());

        SQLiteDatabase db = null;
        Cursor cur = null;

        try
        {
            db = dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db))
            {
                LogUtil.d(TAG, "queryConference->db is null or locked");
                result.errorCode = 155;
                return result;
            }

            cur = db.query("conference",
                CONFERENCE_COLUMNS,
                selection.toString(),
                null,
                null,
                null,
                null);
            // Only the first conference linked to the group is returned, and only its own row: no
            // members or recurrence data are loaded.
            if (null != cur && cur.moveToFirst())
            {
                Conference conf = cursorToConference(cur);
                result.errorCode = 0;
                result.body = conf;
            }
            else
            {
                LogUtil.d(TAG, "queryConference->cursor is null or move to first failure");
                result.errorCode = 157;
            }
        }
        catch (SQLException e)
        {
            LogUtil.i(TAG, "queryConference->exception: ", e);
            result.errorCode = 156;
        }
        catch (IllegalStateException e)
        {
            LogUtil.i(TAG, "queryConference->IllegalStateException: ", e);
            result.errorCode = 150;
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }

            if (db != null)
            {
                dbHelper.setDatabase(db);
            }
        }

        return result;
    }

    /**
     * 创建查询重复会议最近开会时间的语句
     * 
     * @param realUserId 用户ID（大于0时生效）
     * @param firstStartTime 查询开始时间
     * @param lastStartTime 查询结束时间（大于0时按上限查询）
     * @param eventId 会议事件ID（大于0时生效）
     * @return 查询语句
     */
    private String buildMaxRecurrentSql(int realUserId, long firstStartTime, long lastStartTime,
            long eventId)
    {
        StringBuffer sBuffer = new StringBuffer();
        // The inner query picks one occurrence per recurring event. SQLite takes bare columns such
        // as end_time from the row holding max(start_time), so start and end stay paired. With
        // lastStartTime > 0 the groups kept are those passing HAVING start_time < lastStartTime.
        if (lastStartTime > 0)
        {
            // 取每个重复会议早于上限的最大开会时间
            sBuffer.append("select  event_Id,max(start_time) as start_time,end_time");
            sBuffer.append(" from recurrent_conf_time");
            sBuffer.append(" group by event_id  having start_time <");
            sBuffer.append(lastStartTime);
        }
        else
        {
            // 取每个重复会议早于开始时间的最大开会时间
            sBuffer.append("select  event_Id,max(start_time) as start_time,end_time ");
            sBuffer.append("  from recurrent_conf_time");
            sBuffer.append(" group by event_Id");
            sBuffer.append(" having start_time <");
            sBuffer.append(firstStartTime);

            // Without an upper bound, the per-event query cut at firstStartTime is unioned with a
            // select over events that have fewer than 50 occurrences after firstStartTime.
            sBuffer.append(" union");

            // 以及开始时间之后开会次数少于50次的重复会议
            sBuffer.append(" select  rct.event_Id,max(rct.start_time) as start_time,rct.end_time");
            sBuffer.append(" from (");
            sBuffer.append(" select  event_Id,count(event_Id) as cnt");
            sBuffer.append(" from recurrent_conf_time");
            sBuffer.append(" where start_time >");
            sBuffer.append(firstStartTime);
            sBuffer.append(" group by event_Id");

            final int sandardTryCount = 50;
            sBuffer.append(" having count(event_Id) < ");
            sBuffer.append(sandardTryCount);
            sBuffer.append(" ) re0 join recurrent_conf_time rct on re0.event_Id = rct.event_Id");
        }

        StringBuilder builder = new StringBuilder();
        builder.append(" select  m.invite_state, c.conf_id ,c.event_id,c.conf_name,c.conf_address,c.conf_date,rc.start_time, ");
        builder.append(" rc.end_time,c.conf_desc,c.conf_pwd,c.conf_state,c.hoster_id,c.hoster_name, ");
        builder.append(" c.hoster_pwd,c.is_gnet_conf,c.is_whole_day_conf,c.is_recurrent,c.timezone, ");
        builder.append(" c.relate_grpid,c.last_update_time,c.language,c.categories, c.billingcode,c.local_update_time, ");
        builder.append(" c.eventSource,c.last_sync_date,c.external_id,c.addr_extrainfo,c.parent_event_id,c.room_id,c.importance,c.confHostId ");
        // The inner join to recurrent_conf_property drops recurring conferences that have no
        // property row.
        builder.append(" from conference as c  left join conf_member_relation  as m  on c.event_id = m.event_id ");
        builder.append(" join  (");
        builder.append(sBuffer);
        builder.append(") as rc  on c.event_id = rc.event_id ");
        builder.append(" join recurrent_conf_property rcp on c.event_id = rcp.event_id ");
        builder.append(" where c.is_recurrent=1 AND c.conf_state != 5  AND m.invite_state != 2 ");
        // With firstStartTime 1000, a series with repeat_end_time 0 or 1500 is kept and one ending
        // at 900 is dropped. The WHERE test on m.invite_state turns the left join on m into a
        // membership requirement.
        builder.append(" and ( rcp.repeat_end_time <=0 or rcp.repeat_end_time>" + firstStartTime + " ) ");

        // eventId and realUserId are optional narrowing conditions, each added only when positive.
        if (eventId > 0)
        {
            // 查询指定重复会议
            builder.append(" and c.event_id = ");
            builder.append(eventId);
        }

        if (realUserId > 0)
        {
            builder.append(" and m.user_account  = ");
            builder.append(realUserId);
        }

        return builder.toString();
    }

    /**
     * 批量查询重复会议及其最近开会时间
     * 
     * @param userId 用户id
     * @param firstStartTime 查询开始时间
     * @param lastStartTime 查询结束时间
     * @param eventId 会议事件ID
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryMaxRecurrentConfTimeList(int userId, long firstStartTime,
            long lastStartTime, long eventId)
    {
        long startMillis = System.currentTimeMillis();
        LogUtil.v(TAG, "queryMaxRecurrentConfTimeList-> enter :%d", startMillis);

        ReturnMessage2 retMsg = new ReturnMessage2();

        // At least one of userId and eventId must be positive, and at least one time bound;
        // otherwise -1.
        if (userId <= 0 && eventId <= 0)
        {
            retMsg.errorCode = -1;
            LogUtil.d(TAG, " queryMaxRecurrentConfList->userId <=0&&eventId<=0");
            return retMsg;
        }

        if (firstStartTime <= 0 && lastStartTime <= 0)
        {
            retMsg.errorCode = -1;
            LogUtil.d(TAG, " queryMaxRecurrentConfList-> startTime <=0&&endTime<=0");
            return retMsg;
        }

        StringBuffer sBuffer = new StringBuffer(buildMaxRecurrentSql(userId,
            firstStartTime,
            lastStartTime,
            eventId));

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = this.dbHelper.getReadableDatabase();
            if (null == db || !this.dbHelper.waitForUnlock(db))
            {
                retMsg.errorCode = -1;
                return retMsg;
            }

            cursor = db.rawQuery(sBuffer.toString(), null);
            if (null != cursor)
            {
                List<Conference> conferences = new ArrayList<Conference>();

                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    Conference conf = this.cursorToConferenceBrief(cursor);

                    // The SQL already requires is_recurrent=1, so each row gets its property and
                    // excludes and is added.
                    if (conf.isRecurrent)
                    {
                        ReturnMessage2 result = queryRecurrentConfProperty(db, conf.eventId);
                        if (result.isSuccess() && result.body != null)
                        {
                            conf.recurrentProp = (RecurrentConfProperty) result.body;
                        }

                        ReturnMessage2 excRet = queryRecurrentConfExcludes(db, conf.eventId);
                        if (null != excRet && excRet.isSuccess() && excRet.body != null)
                        {
                            conf.reConfExcludeList = (List<RecurrentConfExclude>) excRet.body;
                        }
                        conferences.add(conf);
                    }

                    cursor.moveToNext();
                }

                retMsg.body = conferences; // 返回查询结果
                retMsg.errorCode = 0;
            }
            else
            {
                retMsg.errorCode = -1;
            }

            // Returning here still runs finally, which closes the cursor and returns the handle.
            return retMsg;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retMsg.errorCode = -1;
            LogUtil.e(TAG, " queryMaxRecurrentConfTimeList-> exception!%s", e.toString());
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }

            if (db != null)
            {
                this.dbHelper.setDatabase(db);
            }

            long endl = System.currentTimeMillis();
            LogUtil.v(TAG, "queryMaxRecurrentConfTimeList-> end :%d", endl);
        }

        return retMsg;
    }

    /**
     * 保存重复性会议开会时间
     * 
     * @param times 重复性会议开会时间列表
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveRecurrentConfTimes(List<RecurrentConfTime> times)
    {
        ReturnMessage2 retMsg = new ReturnMessage2();

        // An empty list is success with nothing written.
        if (CollectionUtil.isEmpty(times))
        {
            retMsg.errorCode = 0;
            return retMsg;
        }

        SQLiteDatabase db = null;

        SQLiteStatement prepareStatement = null;

        try
        {
            db = this.dbHelper.getWritableDatabase();
            if (db == null || !this.dbHelper.waitForUnlock(db))
            {
                retMsg.errorCode = -1;
                return retMsg;
            }

            // The statement is compiled before beginTransaction; all occurrences then go in one
            // transaction, with constraint failures skipped per row by bindRecurrentTimes.
            prepareStatement = db.compileStatement(SQL_INSERT_RECURRENT_TIME);
            db.beginTransaction();

            bindRecurrentTimes(prepareStatement, times);
            db.setTransactionSuccessful();
            retMsg.errorCode = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e(TAG, " saveRecurrentConfTime-> Exception e.%s", e.toString());
            retMsg.errorCode = -1;
        }
        finally
        {
            if (null != prepareStatement)
            {
                prepareStatement.close();
            }

            if (null != db)
            {
                this.safeEndTransaction(db);
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }

    /**
     * 查询重复会议最早的开会时间
     * 
     * @param eventId 会议事件ID
     * @param startTime 会议事件开始时间（大于0时按此时间精确查询）
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 queryMaxRecurrentConfTime(long eventId, long startTime)
    {
        ReturnMessage2 retMsg = new ReturnMessage2();

        if (eventId <= 0)
        {
            retMsg.errorCode = -1;
            LogUtil.d(TAG, " queryMaxRecurrentConfList-> eventId error.eventId = %d", eventId);
            return retMsg;
        }
        StringBuffer sBuffer = new StringBuffer();
        // For eventId 42 and startTime 1000 the text ends "event_id =  42 and start_time = 1000
        // order by start_time asc  limit 1 "; with startTime 0 the earliest stored occurrence is
        // returned.
        sBuffer.append("select event_id,start_time,end_time from recurrent_conf_time where ");
        sBuffer.append("event_id");
        sBuffer.append(" = ").append(" ");
        sBuffer.append(eventId);

        if (startTime > 0)
        {
            sBuffer.append(" and ");
            sBuffer.append("start_time");
            sBuffer.append(" = ");
            sBuffer.append(startTime);
        }

        sBuffer.append(" order by ");
        sBuffer.append("start_time");
        sBuffer.append(" asc ");
        sBuffer.append(" limit 1 ");

        SQLiteDatabase db = null;

        Cursor cursor = null;
        try
        {
            db = this.dbHelper.getReadableDatabase();
            if (null == db || !this.dbHelper.waitForUnlock(db))
            {
                retMsg.errorCode = -1;
                return retMsg;
            }

            cursor = db.rawQuery(sBuffer.toString(), null);
            if (null != cursor)
            {
                if (null != cursor && cursor.moveToFirst())
                {
                    RecurrentConfTime time = new RecurrentConfTime();
                    time.eventId = cursor.getLong(0);
                    time.startTime = cursor.getLong(1);
                    time.endTime = cursor.getLong(2);

                    retMsg.body = time;
                }

                // Success is set whether or not a row was found; no row leaves body null, which
                // queryConferenceDetail uses to tell "no occurrence" from an error.
                retMsg.errorCode = 0;
            }
            else
            {
                retMsg.errorCode = -1;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retMsg.errorCode = -1;
            LogUtil.e(TAG, " queryMaxRecurrentConfTimeList-> exception!%s", e.toString());
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }

            if (db != null)
            {
                this.dbHelper.setDatabase(db);
            }

            long endl = System.currentTimeMillis();
            LogUtil.v(TAG, "queryMaxRecurrentConfTimeList-> end :%d", endl);
        }

        return retMsg;
    }

    /**
     * 保存重复会议排除选项
     * 
     * @param except 重复会议排除选项
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveRecurrentConfExclude(RecurrentConfExclude except)
    {
        if (null == except)
        {
            return new ReturnMessage2(-1);
        }

        // Wraps the single exclude in a one-element list so it takes the same transactional path
        // as saveRecurrentConfExcludes.
        List<RecurrentConfExclude> conferences = new ArrayList<RecurrentConfExclude>(1);

        conferences.add(except);
        return this.saveRecurrentConfExcludes(conferences);
    }

    /**
     * 保存重复会议排除列表，并删除被排除当天的开会时间
     * 
     * @param conferences 重复会议排除列表
     * @return ReturnMessage2 结果对象
     */
    public synchronized ReturnMessage2 saveRecurrentConfExcludes(List<RecurrentConfExclude> conferences)
    {
        ReturnMessage2 retMsg = new ReturnMessage2();
        // Empty input is success.
        if (CollectionUtil.isEmpty(conferences))
        {
            retMsg.errorCode = 0;
            return retMsg;
        }

        SQLiteDatabase db = null;
        SQLiteStatement prepareStatement = null;
        try
        {
            db = this.dbHelper.getWritableDatabase();
            if (db == null || !this.dbHelper.waitForUnlock(db))
            {
                retMsg.errorCode = -1;
                return retMsg;
            }

            db.beginTransaction();
            prepareStatement = db.compileStatement(SQL_INSERT_RECURRENT_EXCLUDE);

            // Excludes are inserted before the matching occurrences are deleted, both in one
            // transaction, so either both changes land or neither does.
            bindRecurrentExcludes(prepareStatement, conferences);

            for (RecurrentConfExclude con : conferences)
            {
                long recurrentTime = con.excludeTime;
                // The day window starts at DateUtil2.getStartOfDaySeconds(excludeTime) and ends
                // one day later minus one, via addDaysToMillis; occurrence rows of this event
                // starting inside the window are deleted, so the excluded day's meeting leaves
                // recurrent_conf_time.
                long startRecurrentTime = DateUtil2.getStartOfDaySeconds(recurrentTime);
                long endRecurrentTime = DateUtil2.addDaysToMillis(startRecurrentTime, 1) - 1;
                String whereStr = "event_id = ? and start_time >= ?  and start_time <= ?";

                String[] whereValues = new String[]{String.valueOf(con.eventId),
                                                    String.valueOf(startRecurrentTime),
                                                    String.valueOf(endRecurrentTime)};

                LogUtil.v(TAG, "saveOrUpdateConferenceList->conf execute delete recurrent_conf_time before.");
                db.delete("recurrent_conf_time", whereStr, whereValues);
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.d(TAG, "saveRecurrentConfExcept-> exception!%s", e.toString());
            retMsg.errorCode = -1;
        }
        finally
        {
            if (null != prepareStatement)
            {
                prepareStatement.close();
            }

            if (null != db)
            {
                this.safeEndTransaction(db);
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }
    
    /**
     * 获取会议的参会人列表
     * 
     * @param eventId 会议事件ID
     * @return ReturnMessage2 结果对象
     */
    public ReturnMessage2 queryConfPartListOf(long eventId)
    {
        // Not synchronized; takes the readable handle straight from dbHelper and passes it to
        // queryConfPartList, with no waitForUnlock or setDatabase call.
        return queryConfPartList(dbHelper.getReadableDatabase(), eventId);
    }
}
