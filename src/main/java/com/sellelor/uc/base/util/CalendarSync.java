/*
 * Keeps conferences and the device calendar in step through the Android calendar content provider,
 * and turns iCalendar text into Conference objects with ical4j. Outbound,
 * modifyConferenceFromCalendar finds the matching event row and chooses among update,
 * delete-then-insert, insert or removal, with createCalendarContentValues building the row, while
 * the syncConferences overloads hand lists to a ConfCalendarSyncTask. Inbound, syncLocalAndDbConf
 * reads the bound calendar, pairs its events with stored conferences, then cancels, creates or
 * updates conferences through CalendarSyncTask. initCalendar and initCalendarId must fill the
 * static URIs, resolver and calendar ID before any write.
 */
package com.sellelor.uc.base.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.sellelor.sdkalone.CalendarSdkManager;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.conf.CalendarObserver;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.ConferenceDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.ConfCalendarSyncTask;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.conf.recurrent.RecurrenceCalculator;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfExclude;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfProperty;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.CalendarBindInfo;
import com.sellelor.uc.biz.settings.CalendarSyncTask;
import com.sellelor.uc.biz.settings.EventSyncInfo;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.conf.json.ConferenceHttpApi;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.NumberList;
import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.TimeZone;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.PartStat;
import net.fortuna.ical4j.model.parameter.Role;
import net.fortuna.ical4j.model.property.Attendee;
import net.fortuna.ical4j.model.property.ExDate;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.Status;
import net.fortuna.ical4j.model.property.XProperty;

import org.json.JSONArray;
import org.json.JSONException;

public class CalendarSync {

    private static String LOG_TAG = "CalendarSync";

    /**
     * Resolver used by every write and most queries here; it is null until initCalendar runs, so
     * any path that writes must reach initCalendar first.
     */
    private static ContentResolver contentResolver;
    /**
     * Provider URIs as strings. initCalendar assigns all four together; several methods test
     * calendarsUri for null to decide whether initCalendar still has to run.
     */
    private static String calendarsUri;
    private static String eventsUri;
    private static String remindersUri = "";
    private static String attendeesUri = "";

    /**
     * ID of the calendar that new rows go into, kept as text because it is read from a cursor
     * column and written straight into the calendar_id value. initCalendarId sets it, and being
     * static it keeps its last value across calls.
     */
    private static String calendarId;

    /**
     * Path of a temp.ics file under external storage, assigned only when initCalendar finds at
     * least one calendar.
     */
    private static String localIcsPath;

    private static CalendarBuilder icalParser;

    /**
     * Wall-clock milliseconds of the latest insert, update or delete made here, stamped just
     * before each write. Public and volatile so other threads see the newest value without taking
     * the class lock.
     */
    public static volatile long lastCalendarOpTime = 0;
    /**
     * Wall-clock milliseconds of the latest reminder insert, stamped after addCalendarReminder
     * writes its row.
     */
    public static volatile long lastReminderTime = 0;

    /**
     * Single observer on the events URI, created on the main looper the first time initCalendar
     * runs; the null check keeps repeated initCalendar calls from registering it twice.
     */
    private static CalendarObserver calendarObserver;

    /**
     * 缓存事件同步信息
     */
    private static Map<String, EventSyncInfo> syncInfoMap = new ConcurrentHashMap<String, EventSyncInfo>();

    /**
     * 缓存正在创建的会议
     */
    private static Map<String, Conference> conferenceMap = new ConcurrentHashMap<String, Conference>();

    /**
     * Snapshot of one event row, filled by queryByEventId and queryByExternalId in the column
     * order they request. originalInstanceTime holds what createCalendarContentValues stored
     * there, the conference createTime, so modifyConferenceFromCalendar can compare versions. A
     * freshly built instance has every number 0 and every string null, which is what callers get
     * back on the no-permission paths.
     */
    public static class CalendarEvent {
        public long eventId;
        public int calendarId;
        public long originalInstanceTime;
        public long dtStart;
        public long dtEnd;
        public String duration;
        public String rrule;
        public String externalId;
    }

    /**
     * Permission is checked before delegating; the cast selects the listener overload instead of
     * calling this method again.
     */
    public synchronized static void syncConference(Conference conference) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }

        syncConference(conference, (OnFinishListener<ReturnMessage2>)null);
    }

    /**
     * Wraps the single conference in a list and schedules it with EVENT_TYPE_DELETE and isExchange
     * false. A null conference returns without scheduling anything; the permission check happens
     * inside startConferenceSyncTask.
     */
    public synchronized static void syncConference(Conference conference, final OnFinishListener<ReturnMessage2> listener) {
        if (conference == null) {
            return;
        }
        List<Conference> confList = new ArrayList<Conference>();
        confList.add(conference);
        startConferenceSyncTask(confList, false, ConfCalendarSyncTask.EVENT_TYPE_DELETE, listener);
    }

    /**
     * The syncConferences overloads differ only in defaults: isExchange false and no listener
     * unless given. All end in startConferenceSyncTask with EVENT_TYPE_SYNC.
     */
    public synchronized static void syncConferences(List<Conference> conferences) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }

        syncConferences(conferences, false, null);
    }

    public synchronized static void syncConferences(List<Conference> conferences, boolean isExchange) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }

        syncConferences(conferences, isExchange, null);
    }

    public synchronized static void syncConferences(List<Conference> conferences, boolean isExchange, final OnFinishListener<ReturnMessage2> listener) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }

        startConferenceSyncTask(conferences, isExchange, ConfCalendarSyncTask.EVENT_TYPE_SYNC, listener);
    }

    /**
     * Copies the caller's list into a new ArrayList before handing it to the task, so later adds
     * or removes on the caller's list do not change what the task iterates; the Conference objects
     * themselves stay shared. The task runs on ThreadPools.conferenceSyncExecutor, so this returns
     * before any calendar work happens.
     */
    private synchronized static void startConferenceSyncTask(List<Conference> conferences, boolean isExchange, int eventType, final OnFinishListener<ReturnMessage2> listener) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }

        List<Conference> confList = new ArrayList<Conference>();
        for (Conference conference : conferences) {
            confList.add(conference);
        }
        ConfCalendarSyncTask task = new ConfCalendarSyncTask(confList, isExchange, eventType, listener);
        task.executeOnExecutor(ThreadPools.conferenceSyncExecutor, new Void[0]);
    }

    /**
     * Writes one conference into the device calendar. Returns -2 without calendar permission, -1
     * when startTime equals endTime, and 0 on every other path, including skips and removals. A
     * zero-length meeting is rejected before any lookup or write.
     */
    public synchronized static int modifyConferenceFromCalendar(Context context, Conference conf) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "modifyConferenceFromCalendar -> failed, no permission");
            return -2;
        }
        if (conf.startTime == conf.endTime) {
            LogUtil.e(LOG_TAG, "modifyConferenceFromCalendar->the information of conference is error," + "startTime is equals the endtime,eventID = %d,startTime&endTime = %d", conf.eventId,
                    conf.startTime);
            return -1;
        }

        // A join state of 2 is the code toPartStatCode gives a DECLINED attendee. A declined or
        // skipped conference is removed from the calendar instead of written.
        int partStat = ConferenceManager2.getInstance().getJoinStateById(SessionManager2.getInstance().getUserId(), conf.partList);
        if (ConferenceManager2.getInstance().shouldSkipConference(SessionManager2.getInstance().getUserId(), conf) || partStat == 2) { // 拒绝参加时从日历中移除
            delConferenceByIdFromCalendar(context, conf.eventId);
            return 0;
        }

        // Defaults to calendar 1 when nothing is bound. This local value is only compared with the
        // found row's calendar; new and updated rows take calendar_id from the static calendarId
        // that initCalendarId chose.
        int calendarId = 1;
        if (isCalendarBound()) {
            calendarId = (int) getBindCalendarId();
        }
        LogUtil.i(LOG_TAG, "modifyConferenceFromCalendar-> calendarId=%d", calendarId);

        // With an external ID the lookup goes through findExistingEvent, which may also delete a
        // duplicate row; otherwise only the row whose _id equals the conference eventId is
        // considered.
        CalendarEvent event;
        if (!(ConferenceManager2.getInstance().isEmptyOrNull(conf.externalId))) {
            event = findExistingEvent(context, conf.eventId, conf.externalId);
        } else {
            event = queryEvent(context, conf.eventId);
        }

        if (event != null) {
            // Exchange中的会议只能在Exchange中修改，不接受本客户端中的修改
            if (conf.eventSource == 1) {
                LogUtil.i(LOG_TAG, "modifyConferenceFromCalendar->Exchange中的会议只能在Exchange中修改，不接受蜜蜂中的修改 conf=" + conf.toSummaryString());
                return 0;

            }
            if (event.calendarId == calendarId) {
                // The stored originalInstanceTime is the createTime written last time. Example:
                // stored 1700 and conf.createTime 1700 means this version is already in the
                // calendar, so nothing is written; a newer conference with createTime 1800 falls
                // through to the write branches. Either value being 0 turns the check off.
                if (conf.createTime != 0 && event.originalInstanceTime != 0 && event.originalInstanceTime >= conf.createTime) {
                    LogUtil.d(LOG_TAG, "modifyConferenceFromCalendar -> this conf.updateTime <= the lastUpdateTime from Calendar, so drop it, eventID = %d",
                            conf.eventId);
                } else if (conf.isRecurrent) { // 周期会议：日历中也是周期记录时直接更新，否则删除后重新插入
                    // A row counts as recurring in the provider when it has rrule and duration and
                    // no dtend. Only then can an update keep its shape; otherwise the row is
                    // deleted and reinserted with the recurring columns.
                    if (!(TextUtils.isEmpty(event.rrule)) && !(TextUtils.isEmpty(event.duration)) && event.dtEnd <= 0) {
                        updateConferenceToCalendar(context, conf, event.eventId);
                    } else {
                        delConferenceByIdFromCalendar(context, conf.eventId);
                        addConferenceToCalendar(context, conf);
                    }
                } else {
                    // A single conference can be updated in place only when the row has neither
                    // rrule nor duration; an update would leave an existing rule on the row, so a
                    // recurring row is replaced instead.
                    if (TextUtils.isEmpty(event.rrule) && TextUtils.isEmpty(event.duration)) {
                        LogUtil.i(LOG_TAG, "modifyConferenceFromCalendar->单场可以直接更新 id " + event.eventId + "conf=" + conf.toSummaryString());
                        updateConferenceToCalendar(context, conf, event.eventId); // 单场可以直接更新
                    } else {
                        LogUtil.i(LOG_TAG, "modifyConferenceFromCalendar->原有纪录是周期，不能直接更新，先删除，再写入 conf=" + conf.toSummaryString());
                        delConferenceByIdFromCalendar(context, conf.eventId);
                        addConferenceToCalendar(context, conf);
                    }
                }
            } else {
                // The row belongs to another calendar; the update writes every column, including
                // calendar_id from the static calendarId, onto that row instead of inserting a
                // second one.
                LogUtil.i(LOG_TAG, "modifyConferenceFromCalendar->该条记录非本客户端插入，更新会议到该账户下： " + "event.calendarId =%d,bindCalendarId=%d,conf=%s",
                        event.calendarId, calendarId, conf.toSummaryString());
                updateConferenceToCalendar(context, conf, event.eventId);
            }
        } else {
            LogUtil.i(LOG_TAG, "modifyConferenceFromCalendar->不存在，则插入. conf=" + conf.toSummaryString());
            // No row exists, so an insert runs with _id set to the conference eventId, which later
            // lookups by eventId rely on.
            addConferenceToCalendar(context, conf);
        }
        return 0;
    }

    /**
     * Returns true when the row is already gone, false when calendar setup fails, otherwise the
     * result of deleteCalendarEvent. initCalendar runs before the delete so eventsUri,
     * remindersUri and contentResolver are set.
     */
    public synchronized static boolean delConferenceByIdFromCalendar(Context context, long eventId) {
        LogUtil.i(LOG_TAG, " delConferenceByIdFromCalendar-> eventId=%d", eventId);

        CalendarEvent event = queryEvent(context, eventId);
        if (event == null) {
            LogUtil.e(LOG_TAG, " delConferenceByIdFromCalendar-> Conference not Exist. eventId:" + eventId);
            return true;
        }

        if (!initCalendar(context)) {
            LogUtil.e(LOG_TAG, " delConferenceByIdFromCalendar-> initCalendar failed.");
            return false;
        }

        return deleteCalendarEvent(context, eventId);
    }

    /**
     * Deletes the event row, then deletes on the reminders URI with the same ID appended. Row
     * counts are ignored, so the result is true whenever permission is held. Expects initCalendar
     * to have set the URIs and resolver.
     */
    private synchronized static boolean deleteCalendarEvent(Context context, long eventId) {
        LogUtil.e(LOG_TAG, " _delConferenceByIdFromCalendar-> eventId=%d", eventId);
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "_delConferenceByIdFromCalendar -> failed, no permission");
            return false;
        }
        Uri uri = ContentUris.withAppendedId(Uri.parse(eventsUri), Long.parseLong(eventId + ""));
        lastCalendarOpTime = System.currentTimeMillis();
        contentResolver.delete(uri, null, null);
        Uri deleteReminderUri = ContentUris.withAppendedId(Uri.parse(remindersUri), Long.parseLong(eventId + ""));
        lastCalendarOpTime = System.currentTimeMillis();
        contentResolver.delete(deleteReminderUri, null, null);

        return true;
    }

    /**
     * Reports whether the saved CalendarBindInfo is locally bound. When no settings are loaded yet
     * it starts syncAccountBindInfo, but this call still returns false because info stays null.
     */
    public synchronized static boolean isCalendarBound() {
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "isBind -> failed, no permission");
            return false;
        }

        CalendarBindInfo info = SessionManager2.getInstance().getSettings();
        if (info == null) {
            LogUtil.i(LOG_TAG, "isBind-> calendarBindInfo is null.getAccountBindInfo");
            DaoFactory.getSettings().syncAccountBindInfo();
        }

        if (info != null && info.isLocallyBound()) {

            LogUtil.i(LOG_TAG, "isBind-> return true");
            return true;
        }

        LogUtil.i(LOG_TAG, "isBind->return false");
        return false;
    }

    /**
     * Returns the bound calendar's syncId, which initCalendarId fills from the chosen calendar
     * row, or -1 when nothing is bound; syncLocalAndDbConf treats -1 as the signal to recheck the
     * bind state.
     */
    public synchronized static long getBindCalendarId() {
        CalendarBindInfo info = SessionManager2.getInstance().getSettings();
        if (null != info && info.isLocallyBound()) {
            return info.syncId;
        }

        LogUtil.i(LOG_TAG, null == info ? "calendarBindInfo is null" : "isLocalBind = " + info.isLocallyBound() + " calendarBindInfo deviceId: " + info.ownerAccount
                + " clientId: " + DeviceUtil2.getClientId());

        return -1;
    }

    /**
     * Returns the bind title, which the account lookups compare against account names, or null
     * when not bound.
     */
    public synchronized static String getBindAccountName() {
        CalendarBindInfo info = SessionManager2.getInstance().getSettings();
        if (null != info && info.isLocallyBound()) {
            return info.getTitle();
        }

        return null;
    }

    /**
     * Sets the provider URIs and resolver, registers the observer once, then picks the target
     * calendar through initCalendarId. calendarsUri is assigned before initCalendarId runs, so
     * initCalendarId does not call back into this method. Returns false without permission or when
     * the device has no calendar.
     */
    public synchronized static boolean initCalendar(Context context) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "initCalendar -> failed, no permission");
            return false;
        }

        calendarsUri = "content://com.android.calendar/calendars";
        eventsUri = "content://com.android.calendar/events";
        remindersUri = "content://com.android.calendar/reminders";
        attendeesUri = "content://com.android.calendar/attendees";

        contentResolver = context.getContentResolver();
        // Changes made in the device calendar start a sync back.
        if (calendarObserver == null) {
            calendarObserver = new CalendarObserver(new Handler(Looper.getMainLooper()));
            // notifyForDescendants is true, so changes to single event URIs under the events URI
            // also reach the observer.
            contentResolver.registerContentObserver(Uri.parse(eventsUri), true, calendarObserver);
        }
        boolean hasInit = initCalendarId();
        if (hasInit) {
            localIcsPath = Environment.getExternalStorageDirectory().getPath() + "/temp.ics";
        }
        return hasInit;
    }

    /**
     * Builds an RRULE string from recurrentProp, each part ending in a semicolon. Example:
     * frequency daily, interval 1, repeatCount 5 gives RRULE:FREQ=DAILY;INTERVAL=1;COUNT=5; and
     * createCalendarContentValues drops the six-character RRULE: prefix before storing it.
     * recurrentProp and its frequency must be non-null; callers check recurrentProp first.
     */
    private static synchronized String buildRecurrentRule(Conference conference) {
        StringBuffer recurStr = new StringBuffer();
        recurStr.append("RRULE:FREQ=");
        RecurrentConfProperty ruleProp = conference.recurrentProp;
        recurStr.append(ruleProp.frequency.toUpperCase());
        recurStr.append(";");
        if (ruleProp.interval > 0) {
            recurStr.append("INTERVAL=");
            recurStr.append(ruleProp.interval);
            recurStr.append(";");
        }
        // The switch compares the lowercase names that parseRecurrentRule assigns; any other value
        // adds no BY parts.
        switch (ruleProp.frequency) {
            case "daily":
                // daily
                break;
            case "weekly":
                // add week day condition
                recurStr.append("BYDAY=");
                recurStr.append(ruleProp.weekDaysText());
                recurStr.append(";");
                break;
            case "monthly":
                // Month days take priority; the set-position form is written only when monthDays
                // is empty and month is positive.
                if (!CollectionUtil.isEmpty(ruleProp.monthDays)) {
                    recurStr.append("BYMONTHDAY=");
                    recurStr.append(ruleProp.monthDaysText());
                    recurStr.append(";");
                } else if (ruleProp.month > 0) {
                    recurStr.append("BYSETPOS=");
                    recurStr.append(ruleProp.setPos);
                    recurStr.append(";BYMONTH=");
                    recurStr.append(ruleProp.month);
                    recurStr.append(";");
                }
                break;
            case "yearly":
                // Yearly rules always carry BYMONTH, then either month days or a set position with
                // weekdays, checked in that order.
                recurStr.append("BYMONTH=");
                recurStr.append(ruleProp.month);
                recurStr.append(";");
                if (!CollectionUtil.isEmpty(ruleProp.monthDays)) {
                    recurStr.append("BYMONTHDAY=");
                    recurStr.append(ruleProp.monthDaysText());
                    recurStr.append(";");
                } else if (ruleProp.setPos > 0) {
                    recurStr.append("BYSETPOS=");
                    recurStr.append(ruleProp.setPos);
                    recurStr.append(";");
                    recurStr.append("BYDAY=");
                    recurStr.append(ruleProp.weekDaysText());
                    recurStr.append(";");
                }
                break;
            default:
                break;
        }

        // Only one of COUNT and UNTIL is written, COUNT first. repeatEndTime is in seconds and is
        // scaled to milliseconds before being formatted as UTC.
        if (ruleProp.repeatCount > 0) {
            recurStr.append("COUNT=");
            recurStr.append(ruleProp.repeatCount + ";");
        } else if (ruleProp.repeatEndTime > 0) {
            recurStr.append("UNTIL=");
            recurStr.append(DateUtil2.formatUtcTimestamp(ruleProp.repeatEndTime * 1000L) + ";");
        }

        LogUtil.i(LOG_TAG, "parseRecurrentProperty->recurrentStr=%s", recurStr);
        return recurStr.toString();
    }

    /**
     * Joins the exclude times, stored in seconds, as UTC-formatted values separated by commas and
     * drops the trailing comma. Example: two excludes give first,second. An empty or null list, or
     * one where every formatted value is empty, gives an empty string.
     */
    private static String buildExcludeDates(Conference conference) {
        String dateStr = "";
        if (CollectionUtil.isEmpty(conference.reConfExcludeList)) {
            return dateStr;
        }
        for (RecurrentConfExclude excl : conference.reConfExcludeList) {
            String excludeDateStr = DateUtil2.formatUtcTimestamp(excl.excludeTime * 1000L);
            if (CollectionUtil.isNotEmpty(excludeDateStr)) {
                dateStr += excludeDateStr + ",";
            }
        }
        if (CollectionUtil.isEmptyString(dateStr)) {
            return dateStr;
        } else {
            return dateStr.substring(0, dateStr.length() - 1);
        }
    }

    /**
     * Inserts a new event with _id set to the conference eventId and adds a reminder for it. The
     * insert is skipped when the calendar already has a row with the same start, end and title;
     * when insert returns null it tries an update of the row with that _id. Exceptions are caught
     * and logged, so callers get no failure signal.
     */
    public synchronized static void addConferenceToCalendar(Context context, Conference conf) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "addConferenceToCalendarByAPI -> failed, no permission");
            return;
        }

        try {
            ContentValues calendarContent = createCalendarContentValues(context, conf, true);
            if (null == calendarContent || calendarContent.size() == 0) {
                LogUtil.d(LOG_TAG, " addConferenceToCalendarByAPI-> create Calendar Content failed!");
                return; // 日历内容为空
            }

            // calendarId is parsed from the static string, with 0 as the fallback when it is not a
            // number.
            if (hasCalendarEvent(conf.startTime, conf.endTime, conf.confName, StringUtil2.parseLongOrDefault(calendarId, 0L))) { // 比较会议是否在同一日历同一时间已经有完全相同的内容
                LogUtil.d(LOG_TAG, " addConferenceToCalendarByAPI->  Calendar Has  Existed!");
                return;
            }

            // 插入纪录
            lastCalendarOpTime = System.currentTimeMillis();
            Uri uri = contentResolver.insert(Uri.parse(eventsUri), calendarContent);
            if (null != uri) {
                LogUtil.i(LOG_TAG, "addConferenceToCalendarToAPI -> insert success." + "addCalendarReminderEvent.");
                // The reminder is tied to conf.eventId, the same value the row was inserted with
                // as _id.
                addCalendarReminder(conf.eventId);
                return;
            }

            // 改为更新数据
            LogUtil.i(LOG_TAG, "addConferenceToCalendarToAPI -> insert failure " + "so try to update!" + "(this.eventId = %d)", conf.eventId);
            // String.format with %s inlines the long eventId, giving a selection such as _id = 42.
            String whereFragment = String.format("_id = %s", conf.eventId);
            lastCalendarOpTime = System.currentTimeMillis();
            int updateID = contentResolver.update(Uri.parse(eventsUri), calendarContent, whereFragment, null);
            if (updateID == 0) {
                LogUtil.e(LOG_TAG, "addConferenceToCalendarToAPI->insert & update event data failure , event = %s", calendarContent.toString());
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "addConferenceToCalendarToAPI exception ->error:%s", e.getMessage());
        }
    }

    /**
     * Builds the event row for insert or update; isInsertId adds _id so inserted rows reuse the
     * conference eventId, while updates leave the key alone. Returns null when initCalendar fails,
     * which both callers treat as nothing to write.
     */
    private static ContentValues createCalendarContentValues(Context context, Conference conf, boolean isInsertId) {
        if (!initCalendar(context)) {
            LogUtil.d(LOG_TAG, " createCalendarContentValues-> init Calendar failed");
            return null; // 未找到日历
        }
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        String joinUrl = "";

        // 如果是本平台会议，生成参会链接，绑定到详细里面
        if (conf.isGnetConf) {
            int userId = SessionManager2.getInstance().getUserId();
            joinUrl = (String)ConferenceHttpApi.getInstance().getJoinLink(userId, conf.eventId, 0, 0).body;
            if (currentUser != null && TextUtils.isEmpty(joinUrl)) {
                joinUrl = currentUser.clusterUrl + "/conference?eid=" + conf.eventId + "&sid=" + currentUser.sessionId;
            }
        }

        // 针对魅族系统对日历手机端显示做适配
        String title = "";
        String description = "";
        String location = "";
        // Where the link goes depends on the device: one manufacturer match puts it into the title
        // on new lines, one model appends it to the location, and every other device appends it to
        // the description. A null description or location becomes an empty string on the last two
        // paths only.
        if (DeviceUtil2.isMatchManufacturer("meizu")) {
            title = conf.confName;
            if (!TextUtils.isEmpty(joinUrl)) {
                title = String.format("%s \n%s:\n%s", conf.confName, context.getString(R.string.conf_calendar_join_conference), joinUrl);
            }
            description = conf.confDesc;
            location = conf.confAddress;
        } else if (DeviceUtil2.isHtcT329dModel()) {
            title = conf.confName;
            description = (conf.confDesc == null ? "" : conf.confDesc);
            location = (conf.confAddress == null ? "" : conf.confAddress);
            if (!TextUtils.isEmpty(joinUrl)) {
                location = String.format("%s %s: %s", location, context.getString(R.string.conf_calendar_click), joinUrl);
            }

        } else {
            title = conf.confName;
            description = (conf.confDesc == null ? "" : conf.confDesc);
            location = conf.confAddress;
            if (!TextUtils.isEmpty(joinUrl)) {
                description = String.format("%s %s: %s", description, context.getString(R.string.conf_calendar_click), joinUrl);
            }
        }

        // In standalone calendar SDK mode the description is replaced outright by the configured
        // user name followed by the eventId, dropping any link added above.
        if (CalendarSdkUtil.isCalendarSdkAlone()) {
            description = CalendarSdkManager.getInstance().getCalendarConfig().getUserName() + conf.eventId;
        }

        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        if (isInsertId) {
            values.put("_id", conf.eventId);
        }
        // createTime goes into originalInstanceTime so modifyConferenceFromCalendar can later tell
        // whether the row already holds this version.
        values.put("originalInstanceTime", conf.createTime);
        values.put("title", title);
        values.put("description", description);
        values.put("eventLocation", location);
        // allDay takes 1 for whole-day conferences and 0 otherwise.
        values.put("allDay", conf.isWholeDayConf ? 1 : 0);

        // The calendar provider expects a duration for recurring events and dtend for single ones,
        // so the two branches write different columns. Conference times are seconds and are scaled
        // to milliseconds. Example: start 1000 and end 4600 give duration P3600S.
        if (conf.isRecurrent && conf.recurrentProp != null) {
            values.put("dtstart", conf.startTime * 1000);
            // substring(6) removes the leading RRULE: so only the rule body is stored.
            values.put("rrule", buildRecurrentRule(conf).substring(6));

            long duration = conf.endTime * 1000L - conf.startTime * 1000L;
            String durationStr = "P" + (duration / 1000) + "S";
            values.put("duration", durationStr);

            values.put("exdate", buildExcludeDates(conf));
        } else {
            values.put("dtend", conf.endTime * 1000);
            values.put("dtstart", conf.startTime * 1000);
        }
        // An empty conference timezone falls back to the default time zone's ID.
        String timezone = conf.timezone;
        if (CollectionUtil.isEmptyString(timezone)) {
            timezone = TimeZone.getDefault().getID() + "";
        }
        values.put("eventTimezone", timezone);

        return values;
    }

    /**
     * Adds one reminder row for the event, with the minutes from the current user's config and
     * method 1, the provider's alert method. A current user with config and an initialized
     * contentResolver are required.
     */
    private static void addCalendarReminder(long eventID) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "addCalendarReminderEvent -> failed, no permission");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("event_id", eventID);
        values.put("minutes", SessionManager2.getInstance().getCurrentUser().config.getReminderMinutes());
        values.put("method", 1);
        contentResolver.insert(Uri.parse(remindersUri), values);
        lastReminderTime = System.currentTimeMillis();
    }

    /**
     * Updates the row whose _id equals eventId with freshly built values; no _id is written, and a
     * zero row count is only logged. Exceptions are caught and logged.
     */
    public synchronized static void updateConferenceToCalendar(Context context, Conference conference, long eventId) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "updateConferenceToCalendarByAPI -> failed, no permission");
            return;
        }
        try {
            ContentValues calendarContent = createCalendarContentValues(context, conference, false);
            if (null == calendarContent || calendarContent.size() == 0) {
                LogUtil.d(LOG_TAG, " updateConferenceToCalendarByAPI-> create Calendar Content failed!");
                return; // 日历内容为空
            }

            String updateWhere = String.format("_id = %s", eventId);
            lastCalendarOpTime = System.currentTimeMillis();
            int count = contentResolver.update(Uri.parse(eventsUri), calendarContent, updateWhere, null);
            if (count == 0) {
                LogUtil.e(LOG_TAG, "updateConferenceToCalendarByAPI->insert event data failure , event = %s", calendarContent.toString());
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "updateConferenceToCalendarByAPI.exception!%s", e.toString());
        }
    }

    /**
     * Alias for queryByEventId, kept so callers read as a plain existence lookup.
     */
    private synchronized static CalendarEvent queryEvent(Context context, long eventId) {
        return queryByEventId(context, eventId);
    }

    /**
     * Finds the calendar row for a conference, preferring the row whose external ID column equals
     * externalId and falling back to a lookup by eventId. Without permission it returns an empty
     * CalendarEvent, which callers see as an existing event with eventId 0.
     */
    private synchronized static CalendarEvent findExistingEvent(Context context, long eventId, String externalId) {
        CalendarEvent event = new CalendarEvent();
        if (!PermissionUtil2.hasCalendarPermission()) {
            return event;
        }
        // An empty external ID, or the literal text null in any case, is treated as missing.
        if (CollectionUtil.isEmptyString(externalId) || "null".equalsIgnoreCase(externalId)) {
            LogUtil.i(LOG_TAG, " isExistConference-> event by externalId is null. query by event.eventId=%d", eventId);
            return queryByEventId(context, eventId);
        }

        LogUtil.i(LOG_TAG, " isExistConference-> query by externalId.eventId=%d,externalId=%s", eventId, externalId);
        event = queryByExternalId(context, externalId);
        if (event != null) {
            LogUtil.i(LOG_TAG, " isExistConference-> event by externalId is not null.query by eventId.eventId=%d", eventId);
            CalendarEvent eventById = queryByEventId(context, eventId);
            // Two different rows exist, one found by external ID and one by eventId. The eventId
            // row is deleted when its external ID is null, or when it is not the text null and
            // differs from externalId. Example: rows 7 (ext X) and 9 (ext Y) with externalId X
            // delete row 9; the row found by external ID is returned.
            if (eventById != null && event.eventId != eventById.eventId) {
                if (eventById.externalId == null || !"null".equalsIgnoreCase(eventById.externalId) && !eventById.externalId.equals(externalId)) {
                    LogUtil.i(LOG_TAG, " isExistConference-> eventId is different.delete calendar.event." + " eventId=%s,event.externalId=%s,tempEvent.eventId=%d,tempEvent.extenalId=%s",
                            event.eventId, event.externalId, eventById.eventId, eventById.externalId);
                    deleteCalendarEvent(context, eventById.eventId);
                }
            } else {
                LogUtil.i(LOG_TAG, " isExistConference-> query by eventId is null.not exist double conf-data");
            }
        } else {
            LogUtil.i(LOG_TAG, " isExistConference-> event by externalId is null. query by event.eventId=%d", eventId);
            event = queryByEventId(context, eventId);
        }

        return event;
    }

    /**
     * Reads the row with _id equal to eventId and copies columns in the requested order, index 0
     * to 7; the eighth column is sync_data2 or iCalGUID depending on the bound source. Returns
     * null when no row matches and an empty CalendarEvent without permission.
     */
    private synchronized static CalendarEvent queryByEventId(Context context, long eventId) {
        LogUtil.i(LOG_TAG, " queryByEventId-> .eventId=%d", eventId);
        CalendarEvent event = null;
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "queryByEventId -> failed, no permission");
            return new CalendarEvent();
        }
        String CALENDAR_URL;
        // API level 8 and later use the com.android.calendar authority; older releases use
        // calendar.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            CALENDAR_URL = "content://com.android.calendar/events";
        } else {
            CALENDAR_URL = "content://calendar/events";
        }
        // 查询是否存在
        Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL),
                new String[] {"_id", "calendar_id", "originalInstanceTime", "dtstart", "dtend", "duration", "rrule",
                    getExternalIdColumn()},
                "_id=" + eventId, null, null);

        if (userCursor != null && userCursor.moveToFirst()) {
            event = new CalendarEvent();
            event.eventId = userCursor.getLong(0);
            event.calendarId = userCursor.getInt(1);
            event.originalInstanceTime = userCursor.getLong(2);
            event.dtStart = userCursor.getLong(3);
            event.dtEnd = userCursor.getLong(4);
            event.duration = userCursor.getString(5);
            event.rrule = userCursor.getString(6);
            event.externalId = userCursor.getString(7);
            LogUtil.i(LOG_TAG, " queryByEventId-> success..eventId=%d.event.externalId=%s", event.eventId, event.externalId);
        } else {
            LogUtil.i(LOG_TAG, " queryByEventId-> failed..eventId=%d", eventId);
        }
        // The cursor is closed on both the found and the not-found path before returning.
        if (userCursor != null && !userCursor.isClosed()) {
            userCursor.close();
        }
        return event;
    }

    /**
     * Walks the returned event rows until the first whose external ID column equals externalId
     * exactly, and returns that row or null. An empty externalId returns null before any query; no
     * permission returns an empty CalendarEvent.
     */
    private synchronized static CalendarEvent queryByExternalId(Context context, String externalId) {
        if (CollectionUtil.isEmptyString(externalId)) {
            return null;
        }
        if (!PermissionUtil2.hasCalendarPermission()) {
            return new CalendarEvent();
        }
        String CALENDAR_URL;
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            CALENDAR_URL = "content://com.android.calendar/events";
        } else {
            CALENDAR_URL = "content://calendar/events";
        }
        // 查询是否存在
        Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL),
                new String[] {"_id", "calendar_id", "originalInstanceTime", "dtstart", "dtend", "duration", "rrule",
                    getExternalIdColumn()},
                null, null, "calendar_id=" + getBindCalendarId());

        CalendarEvent event = null;
        if (userCursor != null) {
            LogUtil.i(LOG_TAG, "queryByExternalId-> userCursor is not null");
            userCursor.moveToFirst();
            while (!userCursor.isAfterLast()) {
                // The column is looked up by name with the same name the projection requested, so
                // it tracks getExternalIdColumn.
                String eventExternalId = userCursor.getString(userCursor.getColumnIndex(getExternalIdColumn()));
                if (eventExternalId != null && eventExternalId.equals(externalId)) {
                    event = new CalendarEvent();
                    event.eventId = userCursor.getLong(0);
                    event.calendarId = userCursor.getInt(1);
                    event.originalInstanceTime = userCursor.getLong(2);
                    event.dtStart = userCursor.getLong(3);
                    event.dtEnd = userCursor.getLong(4);
                    event.duration = userCursor.getString(5);
                    event.rrule = userCursor.getString(6);
                    event.externalId = eventExternalId;
                    LogUtil.i(LOG_TAG, "queryByExternalId-> find the same externalId Event ." + "event.eventId=%d,event.calendarId=%d,event.extenalId=%s", event.eventId,
                            event.calendarId, event.externalId);
                    break;
                }
                userCursor.moveToNext();
            }
        }

        if (userCursor != null && !userCursor.isClosed()) {
            userCursor.close();
        }
        return event;
    }

    /**
     * Returns the first parsed conference, or null for empty input, input with no usable VEVENT,
     * or any exception during parsing.
     */
    public static Conference parseFirstConference(String icalendar) {
        if (!TextUtils.isEmpty(icalendar)) {
            try {
                List<Conference> confList = parseConferenceList(icalendar);
                if (null != confList && confList.size() > 0) {
                    return confList.get(0);
                } else {
                    LogUtil.d(LOG_TAG, "parseIcalendar->can't parse any conf from icalendar: %s", icalendar);
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "parseIcalendar->exception: %s", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Defaults isExchange to true.
     */
    public static List<Conference> parseConferenceList(String icalendar) throws IOException, ParserException {
        return parseConferenceList(icalendar, true);
    }

    /**
     * Parses iCalendar text with a new CalendarBuilder per call; input that isEmptyString reports
     * empty gives an empty list. ParserException and IOException from the builder reach the
     * caller.
     */
    public static List<Conference> parseConferenceList(String icalendar, boolean isExchange) throws IOException, ParserException {
        if (CollectionUtil.isEmptyString(icalendar)) {
            return new ArrayList<Conference>(1);
        }

        LogUtil.d(LOG_TAG, null, icalendar + "\n--------------------------------------------------------------------------------", new Object[0]);
        StringReader reader = new StringReader(icalendar);
        CalendarBuilder builder = new CalendarBuilder();

        // build consumes the whole text, so the reader can be closed before the events are mapped.
        Calendar calendar = builder.build(reader);
        if (reader != null) {
            reader.close();
        }
        return parseConferenceEvents(calendar, isExchange);
    }

    /** 解析ICAL会议列表
     * @param isExchange 是否Exchange数据  true:代表Exchange数据
     */
    public synchronized static List<Conference> parseConferenceEvents(Calendar calendar, boolean isExchange) {
        // Converts each VEVENT into a Conference, reading standard properties and the X-WR custom
        // ones. A failure inside one event is logged and drops only that event; the rest are still
        // returned.
        ComponentList eventList = calendar.getComponents("VEVENT");
        @SuppressWarnings("unchecked")
        Iterator<VEvent> iterator = eventList.iterator();
        // The list is sized to the VEVENT count; skipped or failed events leave it shorter.
        List<Conference> retList = new ArrayList<Conference>(eventList.size());
        LogUtil.d(LOG_TAG, "parseICalendar->begin iterate list...");
        while (iterator.hasNext()) {
            VEvent event = iterator.next();
            try {
                Conference conference = new Conference();
                RecurrentConfProperty ruleProp = null;
                RRule rrule = (RRule)event.getProperty("RRULE");

                Property eventId = event.getProperty("X-WR-EVENTID");
                if (null != eventId) {
                    conference.eventId = StringUtil2.parseLongOrDefault(eventId.getValue(), 0L);
                }
                // Events without X-WR-EVENTID, or whose value is not a nonzero number, are
                // skipped; eventId becomes the row _id when a conference is written to the
                // calendar.
                if (0 == conference.eventId) {
                    continue;
                }
                if (null != event.getSummary()) {
                    conference.confName = StringUtil2.toNonNullString(event.getSummary().getValue());
                }

                if (null != event.getDescription()) {
                    conference.confDesc = StringUtil2.toNonNullString(event.getDescription().getValue());
                }

                // The zone comes from DTSTART's TZID, or the device default when absent, and is
                // reused for DTEND and EXDATE. UTC values are taken as instants; other values are
                // reread as wall-clock text in that zone by parseTimeStampForZone. Milliseconds
                // are then reduced to seconds.
                if (null != event.getStartDate()) {
                    TimeZone timezone = event.getStartDate().getTimeZone();
                    if (timezone != null) {
                        conference.timezone = timezone.getID();
                        LogUtil.d(LOG_TAG, "parseICalendar->timeZone = %s,isUTC = %s", conference.timezone, event.getStartDate().isUtc());
                    } else {
                        LogUtil.d(LOG_TAG, "parseICalendar->timeZone is null,isUTC = %s", event.getStartDate().isUtc());
                        conference.timezone = java.util.TimeZone.getDefault().getID();
                    }

                    if (event.getStartDate().isUtc()) {
                        conference.startTime = event.getStartDate().getDate().getTime() / 1000;
                    } else {
                        conference.startTime = DateUtil2.parseTimeStampForZone(event.getStartDate().getValue(), conference.timezone) / 1000;
                    }
                    LogUtil.d(LOG_TAG, "parseICalendar->conf.startTime = %d", conference.startTime);
                    // truncateToDay receives the conference only after startTime and timezone are
                    // set.
                    ConferenceManager2.getInstance().truncateToDay(conference);
                }

                // endTime uses conference.timezone, set from DTSTART above, so start and end share
                // one zone.
                if (null != event.getEndDate()) {
                    if (event.getEndDate().isUtc()) {
                        conference.endTime = event.getEndDate().getDate().getTime() / 1000;
                    } else {
                        conference.endTime = DateUtil2.parseTimeStampForZone(event.getEndDate().getValue(), conference.timezone) / 1000;
                    }
                }

                if (null != event.getLocation()) {
                    conference.confAddress = StringUtil2.toNonNullString(event.getLocation().getValue());
                }

                if (null != event.getCreated()) {
                    // CREATED is stored in seconds and is what createCalendarContentValues later
                    // writes to originalInstanceTime.
                    conference.createTime = event.getCreated().getDateTime().getTime() / 1000;
                }
                // CONFIRMED and TENTATIVE both map to state 1 and CANCELLED to 5; any other status
                // leaves confState at its Conference default.
                if (Status.VEVENT_CONFIRMED.equals(event.getStatus())) {
                    conference.confState = 1;
                } else if (Status.VEVENT_TENTATIVE.equals(event.getStatus())) {
                    conference.confState = 1;
                } else if (Status.VEVENT_CANCELLED.equals(event.getStatus())) {
                    conference.confState = 5;
                }

                LogUtil.d(LOG_TAG, "parseICalendar->parse customized property ...");
                Property confId = null;
                confId = event.getProperty("X-WR-CONFERENCEID");
                if (null != confId) {
                    // A non-numeric X-WR-CONFERENCEID gives 0, the same as a missing one.
                    conference.confId = StringUtil2.parseIntOrDefault(confId.getValue(), 0);
                } else {
                    conference.confId = 0;
                }
                Property hostId = event.getProperty("X-WR-HOSTID");
                if (null != hostId) {
                    conference.hosterId = StringUtil2.parseIntOrDefault(hostId.getValue(), 0);
                }

                Property billingCode = event.getProperty("X-WR-BILLINGCODE");
                if (null != billingCode) {
                    conference.billingCode = StringUtil2.parseIntOrDefault(billingCode.getValue(), 0);
                }

                Property paramStr = event.getProperty("X-WR-CONFHOSTID");
                if (null != paramStr) {
                    conference.confHostId = StringUtil2.parseIntOrDefault(paramStr.getValue(), 0);
                }

                // Each flag of this form is true only when the property exists and parses to a
                // positive integer; missing or non-numeric values give false.
                paramStr = event.getProperty("X-WR-ISGNET");
                conference.isGnetConf = ((null != paramStr) && (StringUtil2.parseIntOrDefault(paramStr.getValue(), 0) > 0));

                paramStr = event.getProperty("X-WR-ALLOWHARDVIDEO");
                conference.isAllowHardware = ((null != paramStr) && (StringUtil2.parseIntOrDefault(paramStr.getValue(), 0) > 0));

                paramStr = event.getProperty("X-WR-ALLOWBOX");
                conference.isAllowBox = ((null != paramStr) && (StringUtil2.parseIntOrDefault(paramStr.getValue(), 0) > 0));

                paramStr = event.getProperty("X-WR-ALLOWLYNC");
                conference.isAllowLync = ((null != paramStr) && (StringUtil2.parseIntOrDefault(paramStr.getValue(), 0) > 0));

                paramStr = event.getProperty("X-WR-ALLOW-EXTERNAL-ATTEND");
                conference.isNotifyEnabled = ((null != paramStr) && (StringUtil2.parseIntOrDefault(paramStr.getValue(), 0) > 0));

                // room
                paramStr = event.getProperty("X-WR-MEETINGROOM");
                if (null != paramStr) {
                    conference.rooms = paramStr.getValue();
                } else {
                    conference.rooms = "";
                }
                paramStr = event.getProperty("X-WR-IMPORTANCE");
                conference.isHostRoom = ((null != paramStr) && (StringUtil2.parseIntOrDefault(paramStr.getValue(), 0) > 0));

                paramStr = event.getProperty("X-WR-PCODE1");
                if (null != paramStr) {
                    conference.hosterPwd = paramStr.getValue();
                } else {
                    conference.hosterPwd = "";
                }

                paramStr = event.getProperty("X-WR-HOSTNAME");
                if (null != paramStr) {
                    conference.hosterName = paramStr.getValue();
                }

                paramStr = event.getProperty("X-WR-PCODE2");
                if (null != paramStr) {
                    conference.confPwd = paramStr.getValue();
                } else {
                    conference.confPwd = "";
                }

                paramStr = event.getProperty("X-WR-UPD-FLAG");
                if (null != paramStr) {
                    conference.confLevel = StringUtil2.toInt(paramStr.getValue());
                } else {
                    conference.confLevel = 0;
                }

                // The literal text null, in any case, becomes a null externalId, matching how
                // findExistingEvent treats that text.
                paramStr = event.getProperty("X-WR-EXCHANGE-EXTERNAL-ID");
                if (null != paramStr) {
                    conference.externalId = paramStr.getValue();
                    if (conference.externalId != null && "null".equalsIgnoreCase(conference.externalId)) {
                        conference.externalId = null;
                    }
                } else {
                    conference.externalId = null;
                }

                paramStr = event.getProperty("X-WR-EXTRASINFO");
                if (null != paramStr) {
                    // hostUrl is assigned before getConfAddrFromExtraInfo is called with the
                    // conference, so that call sees the new value.
                    conference.hostUrl = paramStr.getValue();
                    conference.confAddressInfo = ConferenceManager2.getInstance().getConfAddrFromExtraInfo(conference);
                } else {
                    conference.hostUrl = null;
                    conference.confAddressInfo = null;
                }

                paramStr = event.getProperty("X-WR-EVENTSOURCE");
                if (null != paramStr) {
                    conference.eventSource = StringUtil2.toInt(paramStr.getValue());
                }

                paramStr = event.getProperty("X-WR-EXCHANGE-LAST-SYNC-DATE");
                if (null != paramStr) {
                    conference.lastSyncDate = StringUtil2.parseLongOrDefault(paramStr.getValue(), 0L);
                }

                paramStr = event.getProperty("X-WR-ROOMID");
                if (null != paramStr) {
                    conference.roomId = paramStr.getValue();
                } else {
                    conference.roomId = "";
                }

                paramStr = event.getProperty("X-WR-IMPORTANCE");
                conference.isHostRoom = ((null != paramStr) && (StringUtil2.parseIntOrDefault(paramStr.getValue(), 0) > 0));

                // -------非自有协议数据------------
                paramStr = event.getProperty("CATEGORIES");
                if (null != paramStr) {
                    conference.confSource = StringUtil2.parseIntOrDefault(paramStr.getValue(), 1);
                }
                paramStr = event.getProperty("X-WR-GROUP-ID");
                if (null != paramStr) {
                    conference.relateDiscussionId = StringUtil2.parseIntOrDefault(paramStr.getValue(), 0);
                }
                paramStr = event.getProperty("X-WR-PARENTID");
                if (null != paramStr) {
                    conference.parentEventId = StringUtil2.parseIntOrDefault(paramStr.getValue(), 0);
                }
                // X-WR-ORI-START-TIME is stored in recurrentEndTime, but an event with an RRULE
                // resets that field to 0 further down.
                paramStr = event.getProperty("X-WR-ORI-START-TIME");
                if (null != paramStr) {
                    conference.recurrentEndTime = StringUtil2.parseLongOrDefault(paramStr.getValue(), 0L);
                }

                paramStr = event.getProperty("X-WR-WHOLETYPE");
                conference.isWholeDayConf = ((null != paramStr) && (StringUtil2.parseIntOrDefault(paramStr.getValue(), 0) > 0));

                // EXCLUSION
                ExDate exDate = (ExDate)event.getProperty("EXDATE");
                if (null != exDate) {
                    conference.reConfExcludeList = buildExcludeList(exDate, conference.eventId, conference.timezone, event.getStartDate().isUtc());
                }

                LogUtil.d(LOG_TAG, "parseICalendar->parse recurrent property ...");
                // With an RRULE the rule is mapped by parseRecurrentRule, its start is pinned to
                // startTime, and occurrence times come from RecurrenceCalculator with 0 as the
                // second argument.
                if (rrule != null) {
                    ruleProp = parseRecurrentRule(rrule);
                    conference.recurrentProp = ruleProp;
                    conference.recurrentProp.repeatStartTime = conference.startTime;
                    conference.isRecurrent = true;
                    conference.recurrentEndTime = 0;
                    conference.recurrentTimes =
                        RecurrenceCalculator.getInstance().getRecurrentTimes(conference, 0L);
                } else {
                    conference.isRecurrent = false;
                }

                // ATTENDEE and X-PHONE-ATTENDEE results are joined into one list, user and named
                // participants first and phone participants after.
                conference.partList = getPartList(event.getProperties("ATTENDEE"));
                PropertyList partList = event.getProperties("X-PHONE-ATTENDEE");
                conference.partList.addAll(getPhonePartList(partList));

                Property x_wr_item = event.getProperty("X-WR-LIVEPULLURL");
                if (null != x_wr_item) {
                    conference.streamUrl = x_wr_item.getValue();
                }
                // 直播密码
                x_wr_item = event.getProperty("X-WR-LIVEPULLPWD");
                if (null != x_wr_item) {
                    conference.streamPwd = x_wr_item.getValue();
                }
                // 视频会议模式
                x_wr_item = event.getProperty("X-WR-VIDEOCONFERENCEMODE");
                // Video mode and large group need the exact value 1, unlike the flags above that
                // accept any positive number.
                if (null != x_wr_item && StringUtil2.parseIntOrDefault(x_wr_item.getValue(), 0) == 1) {
                    conference.isVideoMode = true;
                } else {
                    conference.isVideoMode = false;
                }
                // 是否为大群组
                x_wr_item = event.getProperty("X-WR-LARGEGROUP");
                if (null != x_wr_item && StringUtil2.parseIntOrDefault(x_wr_item.getValue(), 0) == 1) {
                    conference.isLargeGroup = true;
                    LogUtil.i(LOG_TAG, "parseICalendar-> conf %d is large group", conference.confId);
                } else {
                    conference.isLargeGroup = false;
                }

                // 会议节点类型
                x_wr_item = event.getProperty("X-WR-CONFNODETYPE");
                if (null != x_wr_item) {
                    conference.confNodeType = StringUtil2.toInt(x_wr_item.getValue());
                    LogUtil.i(LOG_TAG, "parseICalendar-> 会议：%s confNodeType is %d", conference.confName, conference.confNodeType);
                } else {
                    // Without X-WR-CONFNODETYPE the node type defaults to 1.
                    conference.confNodeType = 1;
                }
                retList.add(conference);
                LogUtil.i(LOG_TAG, "parseICalendar->" + conference.toString());
            } catch (Exception ex) {
                LogUtil.d(LOG_TAG, "parseICalendar->execption:", ex);
            }
        }
        LogUtil.d(LOG_TAG, "parseICalendar->end iterate list...");
        return retList;
    }

    /**
     * Turns EXDATE values into exclude records in seconds, each tagged with eventId. UTC dates use
     * their instant directly; others are reread as wall-clock text in the event's zone. Returns
     * null for a missing or empty date list, and an empty list when calendar permission is
     * missing.
     */
    private static List<RecurrentConfExclude> buildExcludeList(ExDate exDate, long eventId, String timezone, boolean isUtcTime) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return new ArrayList<RecurrentConfExclude>();
        }
        if (null == exDate) {
            return null;
        }
        @SuppressWarnings("unchecked")
        DateList dateList = exDate.getDates();
        if (CollectionUtil.isEmpty(dateList)) {
            return null;
        }
        List<RecurrentConfExclude> excludeList = new ArrayList<RecurrentConfExclude>();
        for (int i = 0; i < dateList.size(); i++) {
            Date excludeDate = (Date)dateList.get(i);
            if (null != excludeDate) {
                RecurrentConfExclude conferenceExclude = new RecurrentConfExclude();

                if (isUtcTime) {
                    conferenceExclude.excludeTime = excludeDate.getTime() / 1000;
                } else {
                    conferenceExclude.excludeTime = DateUtil2.parseTimeStampForZone(excludeDate.toString(), timezone) / 1000;
                }

                conferenceExclude.eventId = eventId;
                excludeList.add(conferenceExclude);
            }
        }
        return excludeList;
    }

    /**
     * Maps ATTENDEE properties to participants: PARTSTAT through toPartStatCode, X-PRODUCTSTATUS 0
     * to 2 and 1 to 1 with other values left unset, ROLE REQ-PARTICIPANT to 0 and CHAIR to 2. An
     * attendee without a CN parameter throws here, and the caller's catch then drops the whole
     * event.
     */
    private static synchronized List<ConferencePart> getPartList(PropertyList partProps) {
        int count = partProps.size();
        Attendee item = null;
        List<ConferencePart> partList = new ArrayList<ConferencePart>(count);
        ParameterList paramList;
        for (int i = 0; i < count; i++) {
            item = (Attendee)partProps.get(i);
            ConferencePart part = new ConferencePart();
            paramList = item.getParameters();
            LogUtil.d(LOG_TAG, " getPartList->paramList=%s", paramList.toString());

            part.joinState = toPartStatCode((PartStat)paramList.getParameter("PARTSTAT"));
            if (paramList.getParameter("X-PRODUCTSTATUS") != null) {
                // Integer.valueOf throws on a non-numeric X-PRODUCTSTATUS, which also drops the
                // event.
                int productStatus = Integer.valueOf(paramList.getParameter("X-PRODUCTSTATUS").getValue());
                if (0 == productStatus) {
                    part.productStatus = 2;
                } else if (1 == productStatus) {
                    part.productStatus = 1;
                }
            }

            // A numeric CN is a user ID and gives partType 1. Any other text, e.g. CN guest,
            // parses to 0, so the text is kept as userName with partType 2.
            String cn = paramList.getParameter("CN").getValue();
            part.userId = StringUtil2.parseIntOrDefault(cn, 0);
            if (part.userId <= 0) {
                part.userName = cn;
                part.partType = 2;
            } else {
                part.partType = 1;
            }
            if (Role.REQ_PARTICIPANT.equals(paramList.getParameter("ROLE"))) {
                part.roleType = 0;
            } else if (Role.CHAIR.equals(paramList.getParameter("ROLE"))) {
                part.roleType = 2;
            }

            partList.add(part);
        }
        return partList;
    }

    /**
     * Maps X-PHONE-ATTENDEE properties to phone participants of partType 3, building a
     * PhoneContacter with CN as nickname, X-NAME as display name and X-EMAIL as sort key.
     * Properties without a parameter list are skipped and add no participant.
     */
    private static synchronized List<ConferencePart> getPhonePartList(PropertyList partProps) {
        int count = partProps.size();
        XProperty item = null;
        List<ConferencePart> partList = new ArrayList<ConferencePart>(count);
        ParameterList paramList;
        for (int i = 0; i < count; i++) {
            item = (XProperty)partProps.get(i);
            ConferencePart part = new ConferencePart();
            paramList = item.getParameters();
            if (null != paramList) {
                LogUtil.i(LOG_TAG, " getPhonePartList->paramList=%s", paramList.toString());
                if (Role.REQ_PARTICIPANT.equals(paramList.getParameter("ROLE"))) {
                    part.roleType = 0;
                } else if (Role.CHAIR.equals(paramList.getParameter("ROLE"))) {
                    part.roleType = 2;
                }

                part.joinState = toPartStatCode((PartStat)paramList.getParameter("PARTSTAT"));
                Parameter param = paramList.getParameter("CN");
                PhoneContacter pContact = new PhoneContacter();
                part.phoneContact = pContact;
                if (null != param) {
                    pContact.setNickname(param.getValue());
                }

                param = paramList.getParameter("X-NAME");
                if (null != param) {
                    pContact.setDisplayName(param.getValue());
                }

                param = paramList.getParameter("X-EMAIL");
                if (null != param) {
                    pContact.setSortKey(param.getValue());
                }
                part.partType = 3;
                partList.add(part);
            }
        }
        return partList;
    }

    /**
     * ACCEPTED maps to 1, DECLINED to 2, and anything else, including a missing PARTSTAT, to 0.
     */
    private static synchronized int toPartStatCode(PartStat stat) {
        if (PartStat.ACCEPTED.equals(stat)) {
            return 1;
        } else if (PartStat.DECLINED.equals(stat)) {
            return 2;
        }
        return 0;
    }

    /**
     * Maps an ical4j Recur to RecurrentConfProperty. The interval is raised to at least 1 and
     * UNTIL is stored in seconds. DAILY gives type 0, WEEKLY type 1 with weekdays, MONTHLY by
     * month day type 2, MONTHLY by weekday type 3 with a set position; other frequencies leave
     * frequency and recurrentType unset.
     */
    private static synchronized RecurrentConfProperty parseRecurrentRule(RRule rrule) {
        RecurrentConfProperty recurProp = new RecurrentConfProperty();
        Recur recur = rrule.getRecur();

        recurProp.interval = recur.getInterval();
        recurProp.repeatCount = recur.getCount();
        String freq = recur.getFrequency();
        if (recurProp.interval <= 0) {
            recurProp.interval = 1;
        }
        if (recur.getUntil() != null) {
            recurProp.repeatEndTime = recur.getUntil().getTime() / 1000;
        }
        if ("DAILY".equals(freq)) {
            recurProp.recurrentType = 0;
            recurProp.frequency = "daily";
        } else if ("WEEKLY".equals(freq)) {
            recurProp.recurrentType = 1;
            recurProp.frequency = "weekly";
            if (!recur.getDayList().isEmpty()) {
                recurProp.weekDays = recurProp.setWeekDays(recur.getDayList());
            }
        } else if ("MONTHLY".equals(freq)) {
            recurProp.frequency = "monthly";
            // Month days are checked before weekdays, so a rule with both becomes type 2.
            if (!recur.getMonthDayList().isEmpty()) {
                recurProp.recurrentType = 2;
                recurProp.monthDays = recurProp.setMonthDays(recur.getMonthDayList());
            } else if (!recur.getDayList().isEmpty()) {
                recurProp.recurrentType = 3;
                recurProp.setPos = getRecurSetPos(recur);
                recurProp.weekDays = recurProp.setWeekDays(recur.getDayList());
            }
        }
        return recurProp;
    }

    /**
     * Returns the first BYSETPOS entry when it is a positive Integer, else 1. Example: BYSETPOS=2
     * gives 2; BYSETPOS=-1 gives 1.
     */
    private synchronized static int getRecurSetPos(Recur recur) {
        int ret = 1;
        NumberList numList = recur.getSetPosList();
        if (null != numList && numList.size() > 0) {
            Object obj = numList.get(0);
            if (obj instanceof Integer) {
                Integer n = (Integer)obj;
                if (n > 0) {
                    ret = n;
                }
            }
        }
        return ret;
    }

    /**
     * Asks Android to sync the calendar authority for the account whose name equals the bind
     * title, with extras that ignore the user's sync settings and backoff and force the run. Only
     * the first matching account is synced; nothing happens when not bound.
     */
    public synchronized static void requestCalendarSync() {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }
        CalendarBindInfo info = SessionManager2.getInstance().getSettings();
        if (info != null && info.isLocallyBound()) {
            // 获取所有账户，从中找到所需的账户，发起同步
            AccountManager am = AccountManager.get(MyApplication.getAppContext().getApplicationContext());
            Account[] accounts = am.getAccounts();
            for (Account account : accounts) {
                if (info.getTitle() != null && info.getTitle().equals(account.name)) {
                    // 主动发起日历同步请求
                    Bundle extras = new Bundle();
                    extras.putBoolean("ignore_settings", true);
                    extras.putBoolean("force", true);
                    extras.putBoolean("ignore_backoff", true);
                    extras.putInt("sync_priority", 0);
                    ContentResolver.requestSync(account, "com.android.calendar", extras);
                    break;
                }
            }
        }
    }

    public synchronized static void checkCalendarBindState() {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }
        // The bind-state check runs as a CalendarSyncTask on ThreadPools.calendarExecutor, so this
        // returns at once.
        new CalendarSyncTask().executeOnExecutor(ThreadPools.calendarExecutor, CalendarSyncTask.ACTION_CHECK_BIND_STATE);
    }

    public synchronized static void refreshCalendarSync() {

        requestCalendarSync();
    }

    public synchronized static void onSyncTick(long lastSyncTime) {
    }

    public synchronized static void syncExchangeOnStateChanged() {
        // Window in milliseconds from two hours before now to seven days after that start.
        // Example: now T gives T minus 2h to T minus 2h plus 7d.
        long start = System.currentTimeMillis() - 2 * 60 * 60 * 1000;
        long end = start + 7 * 24 * 60 * 60 * 1000;
        LogUtil.i(LOG_TAG, " by sync state changed, exchange sync start between " + start + " to " + end);
        syncLocalAndDbConf(start, end);
    }

    /**
     * 用户手动触发时同步本地日历和Exchange服务器的会议列表
     */
    public synchronized static void syncWithExchange(long timeSec) {
        // timeSec is in seconds. The window begins one day before it and spans six days, then its
        // start is clamped to two hours before now; a window ending before that point is skipped.
        // Example: timeSec equal to now gives start now minus 24h, clamped to now minus 2h, and
        // end now plus 5d.
        long localSyncStart = System.currentTimeMillis() - 60 * 60 * 1000 * 2;
        long start = timeSec * 1000 - 24 * 60 * 60 * 1000;
        long end = start + 6 * 24 * 60 * 60 * 1000;
        if (end < localSyncStart) {
            return;
        }
        start = start < localSyncStart ? localSyncStart : start;
        LogUtil.i(LOG_TAG, " syncWithExchange->by user trigger, exchange sync start between " + start + " to " + end);
        syncLocalAndDbConf(start, end);
    }

    /**
     * Fills syncInfoMap from a SharedPreferences file named by the class name, user ID and bind
     * title, reading a JSON array under one key. Entries without externalId are skipped; on a JSON
     * error the map keeps what was added before the failure. Nothing is loaded when not bound.
     */
    private static void loadSyncInfo() {
        CalendarBindInfo calendarBindInfo = SessionManager2.getInstance().getSettings();
        if (calendarBindInfo == null || !calendarBindInfo.isLocallyBound()) {
            return;
        }

        Context context = MyApplication.getAppContext().getBaseContext();
        String syncInfoPreferenceKey = EventSyncInfo.class.getSimpleName() + SessionManager2.getInstance().getUserId() + calendarBindInfo.getTitle();
        SharedPreferences settings = context.getSharedPreferences(syncInfoPreferenceKey, Context.MODE_PRIVATE);
        String syncInfoValue = settings.getString("Calendar_Event_SyncInfo_Key", "");
        if (syncInfoValue.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(syncInfoValue);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        EventSyncInfo eventSyncInfo = new EventSyncInfo(jsonArray.optJSONObject(i));
                        if (eventSyncInfo.externalId != null) {
                            syncInfoMap.put(eventSyncInfo.externalId, eventSyncInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the cache; the next getSyncInfo or putSyncInfo reloads from preferences because the
     * map is then empty.
     */
    public static void clearSyncInfo() {
        syncInfoMap.clear();
    }

    public static void putSyncInfo(String externalId, EventSyncInfo eventSyncInfo) {
        // An empty map triggers a load first, so a put does not hide stored records. Null keys or
        // values are ignored, and nothing here writes back to preferences.
        if (syncInfoMap.size() == 0) {
            loadSyncInfo();
        }

        if (externalId != null && eventSyncInfo != null) {
            syncInfoMap.put(externalId, eventSyncInfo);
        }
    }

    public static void removeSyncInfo(String externalId) {
        if (externalId != null) {
            syncInfoMap.remove(externalId);
        }
    }

    public static void putConference(String externalId, Conference conference) {
        // Marks an external ID as having a create in progress; syncExistingConferences and
        // createConferences check getConference before starting another create. Null arguments are
        // ignored.
        if (externalId != null && conference != null) {
            conferenceMap.put(externalId, conference);
        }
    }

    public static void removeConference(String externalId) {
        if (externalId != null) {
            conferenceMap.remove(externalId);
        }
    }

    public static EventSyncInfo getSyncInfo(String externalId) {
        // Loads whenever the map is empty, so with nothing stored each call rereads preferences.
        if (syncInfoMap.size() == 0) {
            loadSyncInfo();
        }

        if (externalId == null) {
            return null;
        }
        return syncInfoMap.get(externalId);
    }

    public static Conference getConference(String externalId) {
        if (externalId == null) {
            return null;
        }
        return conferenceMap.get(externalId);
    }

    /**
     * Lists events of calendar calAccountId whose dtstart lies between startTime and endTime
     * inclusive, both in milliseconds, as Conferences with times in seconds. errorCode is -1 when
     * setup fails or nothing is bound and 0 otherwise; a null cursor returns 0 with no body.
     */
    public synchronized static ReturnMessage2 queryCalendarConferences(long startTime, long endTime, long calAccountId) {
        ReturnMessage2 ret = new ReturnMessage2();
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "getCalendarByAccountId -> failed, no permission");
            return ret;
        }

        // initCalendar runs only while calendarsUri is still null.
        if (null == calendarsUri && !initCalendar(MyApplication.getAppContext().getApplicationContext())) {
            ret.errorCode = -1;
            return ret;
        }
        Uri uri = CalendarContract.Events.CONTENT_URI;
        if (null == uri) {
            ret.errorCode = -1;
            return ret;
        }

        final String WHERE_CALENDAR_ID = "calendar_id = " + calAccountId + " AND dtstart BETWEEN " + startTime + " AND " + endTime;
        Cursor cursor = contentResolver.query(uri, null, WHERE_CALENDAR_ID, null, "_id ASC");
        if (cursor == null) {
            ret.errorCode = 0;
            return ret;
        }

        List<Conference> confList = new ArrayList<Conference>();
        // The external ID column is sync_data2 except for the one source ID matched below, the
        // same rule getExternalIdColumn applies.
        String externalIdColumn = "sync_data2";
        CalendarBindInfo calendarBindInfo = SessionManager2.getInstance().getSettings();
        if (calendarBindInfo == null || !calendarBindInfo.isLocallyBound()) {
            ret.errorCode = -1;
            return ret;
        }

        if ("com.htc.android.mail.eas".equals(calendarBindInfo.getSourceId())) {
            externalIdColumn = "iCalGUID";
        }

        String confInfo = "";
        ret.errorCode = 0;
        cursor.moveToFirst();
        int count = 0;
        while (!cursor.isAfterLast()) {
            long calendarId = cursor.getLong(cursor.getColumnIndex("calendar_id"));
            Conference conf = new Conference();
            conf.eventId = cursor.getLong(cursor.getColumnIndex("_id"));
            conf.externalId = cursor.getString(cursor.getColumnIndex(externalIdColumn));
            conf.confName = cursor.getString(cursor.getColumnIndex("title"));
            conf.timezone = cursor.getString(cursor.getColumnIndex("eventTimezone"));
            conf.confAddress = cursor.getString(cursor.getColumnIndex("eventLocation"));
            long deleted = cursor.getLong(cursor.getColumnIndex("deleted"));
            long dirty = cursor.getLong(cursor.getColumnIndex("dirty"));

            if (conf.confAddress == null) {
                conf.confAddress = "";
            }
            conf.confDesc = cursor.getString(cursor.getColumnIndex("description"));
            if (conf.confDesc == null) {
                conf.confDesc = "";
            }
            // dtstart and dtend are milliseconds and are divided down to seconds to match the
            // Conference fields.
            conf.startTime = cursor.getLong(cursor.getColumnIndex("dtstart")) / 1000;
            conf.endTime = cursor.getLong(cursor.getColumnIndex("dtend")) / 1000;

            confList.add(conf);
            count++;
            confInfo += "index = " + count + "," + conf.toSummaryString();
            cursor.moveToNext();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        LogUtil.i(LOG_TAG, "getCalendarByAccountId-> startTime= " + startTime + " ,endTime= " + endTime + ", accountId = " + calAccountId + ",\n" + "local-confInfo= " + confInfo);

        ret.body = confList;
        return ret;
    }

    /**
     * True when the events table has a row in calendar calAccountId with exactly these dtstart,
     * dtend and title values; the title goes through a selection argument while the numbers are
     * inlined. Runs initCalendar first if calendarsUri is still null.
     */
    public synchronized static boolean hasCalendarEvent(long startTime, long endTime, String confName, long calAccountId) {
        if (null == calendarsUri && !initCalendar(MyApplication.getAppContext().getApplicationContext())) {
            return false;
        }

        final String WHERE_CALENDAR_ID =
            "calendar_id = " + calAccountId + " AND dtstart = " + startTime + " AND dtend = " + endTime + " AND title = ?";
        Cursor cursor = contentResolver.query(Uri.parse(eventsUri), null, WHERE_CALENDAR_ID, new String[] {confName}, null);

        if (cursor != null && cursor.moveToFirst()) {
            return true;
        }

        return false;
    }

    /**
     * Chooses the calendar new rows go into and records it in the static calendarId. Unbound: the
     * first calendar row. Bound: the first row whose account_name equals the bind title, skipping
     * a tasks calendar for one source, else the first row while calendarId is still null; the
     * choice is copied into syncId. A calendar flagged primary then overrides calendarId.
     */
    public synchronized static boolean initCalendarId() {
        if (!PermissionUtil2.hasCalendarPermission()) {
            LogUtil.d(LOG_TAG, "initCalendarId -> failed, no permission");
            return false;
        }
        // When the URIs are not set yet, initCalendar runs and calls back here; this outer call
        // still returns false.
        if (calendarsUri == null) {
            initCalendar(MyApplication.getAppContext().getApplicationContext());
            return false;
        }

        CalendarBindInfo calendarBindInfo = SessionManager2.getInstance().getSettings();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        LogUtil.d(LOG_TAG, "calendar uri: " + uri);
        Cursor calendarCursor = contentResolver.query(uri, null, null, null, null);
        String primaryCalId = null;
        if (calendarCursor != null && calendarCursor.getCount() > 0) {
            if (calendarBindInfo == null || !calendarBindInfo.isLocallyBound()) {
                calendarCursor.moveToFirst();
                calendarId = calendarCursor.getString(calendarCursor.getColumnIndex("_id"));
            } else {
                String sourceId = calendarBindInfo.getSourceId();
                calendarCursor.moveToFirst();
                while (!calendarCursor.isAfterLast()) {
                    // Get the field values
                    String accountName = calendarCursor.getString(calendarCursor.getColumnIndex("account_name"));
                    // htc 的 Exchange 账户会返回一个名称为Exchange tasks的日历，需要跳过
                    String calendarDisplayName = calendarCursor.getString(calendarCursor.getColumnIndex("calendar_displayName"));
                    if (primaryCalId == null) { // 默认获取第一个日历
                        primaryCalId = calendarCursor.getString(calendarCursor.getColumnIndex("_id"));
                    }
                    if (calendarBindInfo.getTitle() != null && calendarBindInfo.getTitle().equals(accountName)) {
                        if ("com.htc.android.mail.eas".equals(sourceId) && "Exchange tasks".equalsIgnoreCase(calendarDisplayName)) {
                            LogUtil.i(LOG_TAG, "htc exchange account ignore");
                        } else {
                            calendarId = calendarCursor.getString(calendarCursor.getColumnIndex("_id"));
                            break;
                        }
                    }
                    calendarCursor.moveToNext();
                }

                // calendarId is static, so a value from an earlier call survives when no row
                // matches; the first row is used only while it is still null.
                if (calendarId == null) { // 选用第一个日历
                    calendarId = primaryCalId;
                }

                // Integer.valueOf needs calendarId to be numeric text; it holds the _id text of
                // the chosen row.
                calendarBindInfo.syncId = Integer.valueOf(calendarId);
            }

            LogUtil.i(LOG_TAG, "calId: " + calendarId);
            // A primary calendar replaces calendarId for new rows, while syncId keeps the bound
            // account's calendar chosen above.
            int calendarID = queryPrimaryCalendarId(MyApplication.getAppContext());
            LogUtil.i(LOG_TAG, "query calendarId: " + calendarID);
            if (-1 != calendarID) {
                calendarId = String.valueOf(calendarID);
            }

            if (!calendarCursor.isClosed()) {
                calendarCursor.close();
            }

            return true;
        } else {
            LogUtil.d(LOG_TAG, "Not found Calendar from current device");
            return false;
        }
    }

    /**
     * Returns the _id of the first calendar whose IS_PRIMARY column reads 1, or -1 when none does,
     * the cursor is null or empty, or permission is missing.
     */
    private static int queryPrimaryCalendarId(Context context) {
        if (!PermissionUtil2.hasCalendarPermission()) {
            return -1;
        }
        Cursor cursor =
            context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] {CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                    CalendarContract.Calendars.OWNER_ACCOUNT, CalendarContract.Calendars.IS_PRIMARY}, null, null, null);

        if (cursor == null || !cursor.moveToFirst()) {
            return -1;
        }

        do {
            String name = cursor.getString(2);
            long id = cursor.getLong(0);
            String isPrimary = cursor.getString(4);
            LogUtil.d(LOG_TAG, "Calendar Id: " + id + " , " + name + " : " + isPrimary);
            if ((null != isPrimary) && isPrimary.equals("1")) {
                return (int)id;
            }
        } while (cursor.moveToNext());

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return -1;
    }

    /**
     * Cancels stored conferences with eventSource 1 that no longer appear among local events and
     * removes them from dbConfList so later steps cannot match them. With an empty local list
     * every such conference is cancelled; otherwise one is kept when any local event has the same
     * externalId.
     */
    private static void deleteInvalidConferences(List<Conference> localList, List<Conference> dbConfList) {
        LogUtil.i(LOG_TAG, "delInvalidConferences-> start");
        if (CollectionUtil.isEmpty(dbConfList)) {
            LogUtil.i(LOG_TAG, "delInvalidConferences-> dbConfList is null.return");
            return;
        }
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }

        if (CollectionUtil.isEmpty(localList)) {
            LogUtil.i(LOG_TAG, "delInvalidConferences-> localList is null," + "delete all-confs which eventsource=1 in db.");
            String confInfo = "";
            Iterator<Conference> dbIter = dbConfList.iterator();
            while (dbIter.hasNext()) {
                Conference dbConf = dbIter.next();
                confInfo += "index=1,dbConf=" + dbConf.toSummaryString();
                if (dbConf.eventSource == 1) {
                    // isRecurrent is cleared before the cancel task is built from the conference.
                    dbConf.isRecurrent = false;
                    LogUtil.i(LOG_TAG, "delInvalidConferences-> localList is null.Cancel-conf .dbConf=%s", dbConf.toSummaryString());
                    new CalendarSyncTask(dbConf).executeOnExecutor(ThreadPools.calendarExecutor, CalendarSyncTask.ACTION_CANCEL_CREATE_CONF);
                    dbIter.remove();
                }
            }
            LogUtil.i(LOG_TAG, "delInvalidConferences-> dbConf=%s", confInfo);
            return;
        }

        LogUtil.i(LOG_TAG, "delInvalidConferences-> localList is not null." + "dbConfList is not null");
        Iterator<Conference> dbIterator = dbConfList.iterator();
        while (dbIterator.hasNext()) {
            Conference dbConf = dbIterator.next();
            // Only calendar-sourced conferences with an external ID are checked; platform
            // conferences are never cancelled here.
            if (dbConf.eventSource == 1 && !ConferenceManager2.getInstance().isEmptyOrNull(dbConf.externalId)) {
                boolean isExit = false;
                Iterator<Conference> localIterator = localList.iterator();
                while (localIterator.hasNext()) {
                    Conference localConf = localIterator.next();
                    if (dbConf.externalId.equals(localConf.externalId)) {
                        isExit = true;
                        break;
                    }
                }

                if (!isExit) {
                    LogUtil.i(LOG_TAG, "delInvalidConferences->a db-conf is not be found from local." + "Cancel-conf,dbConf=%s", dbConf.toSummaryString());
                    dbConf.isRecurrent = false;
                    new CalendarSyncTask(dbConf).executeOnExecutor(ThreadPools.calendarExecutor, CalendarSyncTask.ACTION_CANCEL_CREATE_CONF);
                    dbIterator.remove();
                }
            }
        }
        LogUtil.i(LOG_TAG, "delInvalidConferences end");
    }

    /** 设置本平台会议的同步关系
     */
    private static void setSyncRelation(List<Conference> localList, List<Conference> dbConfList) {
        // Links platform conferences (eventSource 0, no externalId) to local events with the same
        // eventId: the externalId is copied and both entries leave their lists, so the cancel,
        // create and update steps ignore them. A pair whose local externalId is set is saved
        // through saveExchangeSyncInfo and cached on success. Conferences with eventSource 1 and
        // no externalId are saved again through the DAO.
        LogUtil.i(LOG_TAG, "setGnetConferencesSyncRelation-> start");
        if (dbConfList == null || dbConfList.size() <= 0) {
            LogUtil.i(LOG_TAG, "setGnetConferencesSyncRelation->  dbConfList is null.return");
            return;
        }
        if (localList == null || localList.size() <= 0) {
            LogUtil.i(LOG_TAG, "setGnetConferencesSyncRelation->  localList is null.return");
            return;
        }

        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }
        Iterator<Conference> dbIter = dbConfList.iterator();
        while (dbIter.hasNext()) {
            Conference dbConf = dbIter.next();
            Conference localConf = null;

            if (dbConf.eventSource == 0) {
                if (ConferenceManager2.getInstance().isEmptyOrNull(dbConf.externalId)) {
                    Iterator<Conference> localIter = localList.iterator();
                    //会议在本地和服务都有存储，说明有可能已经建立了同步关系
                    while (localIter.hasNext()) {
                        localConf = localIter.next();
                        if (dbConf.eventId == localConf.eventId) {
                            dbConf.externalId = localConf.externalId;
                            dbIter.remove();
                            localIter.remove();
                            LogUtil.i(LOG_TAG, " setGnetConferencesSyncRelation-> fond conf in db,break!dbConfStr=%s," + "localConfStr=%s", dbConf.toSummaryString(),
                                    localConf.toSummaryString());
                            break;
                        }
                        // Resetting to null after each miss leaves localConf non-null after the
                        // loop only when a match broke out of it.
                        localConf = null;
                    }

                    if (localConf != null && !ConferenceManager2.getInstance().isEmptyOrNull(localConf.externalId) && dbConf.eventSource == 0) {
                        LogUtil.i(LOG_TAG, " setGnetConferencesSyncRelation-> fond conf in db,requestSetExchangeSyncInfo");
                        // The saved relation pairs the stored eventId with the local external ID
                        // and the stored lastSyncDate; the cache entry is added only when the save
                        // reports success.
                        ReturnMessage2 ret = DaoFactory.getSettings().saveExchangeSyncInfo(dbConf.eventId, localConf.externalId, dbConf.lastSyncDate);
                        if (null != ret && ret.isSuccess()) {
                            EventSyncInfo eventSyncInfo =
                                new EventSyncInfo(dbConf.eventSource, System.currentTimeMillis(), localConf.externalId, dbConf.eventId, localConf.eventId);
                            putSyncInfo(localConf.externalId, eventSyncInfo);
                        }
                    }
                }
            } else {
                if (dbConf.eventSource == 1 && ConferenceManager2.getInstance().isEmptyOrNull(dbConf.externalId)) {
                    LogUtil.i(LOG_TAG, " setGnetConferencesSyncRelation->  dbConf.eventSource=1,externalId is null." + "dbConf=%s", dbConf.toSummaryString());
                    DaoFactory.getConferenceDAO().saveConference(dbConf);
                }
            }
        }

        LogUtil.i(LOG_TAG, "setGnetConferencesSyncRelation end");
    }

    /**
     * Reads the provider's attendee rows for eventId as participants of partType 2, with
     * displayName from attendeeName and userName from attendeeEmail. attendeesUri and
     * contentResolver must already be set by initCalendar.
     */
    private static List<ConferencePart> queryAttendees(long eventId) {
        List<ConferencePart> partInfo = new ArrayList<ConferencePart>();
        if (!PermissionUtil2.hasCalendarPermission()) {
            return partInfo;
        }
        final String WHERE_EVENT_ID = "event_id = " + eventId;

        Cursor cursor = contentResolver.query(Uri.parse(attendeesUri), null, WHERE_EVENT_ID, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ConferencePart part = new ConferencePart();
                part.partType = 2;
                part.displayName = cursor.getString(cursor.getColumnIndex("attendeeName"));
                part.userName = cursor.getString(cursor.getColumnIndex("attendeeEmail"));
                partInfo.add(part);
                cursor.moveToNext();
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return partInfo;
    }

    /**
     * True when an account of one of the listed exchange account types has exactly this name; a
     * null name never matches.
     */
    public static boolean isExchangeAccount(String account) {
        LogUtil.i(LOG_TAG, "input name: " + account);
        AccountManager accountManager = AccountManager.get(MyApplication.getAppContext().getApplicationContext());
        Account[] accounts = accountManager.getAccounts();
        for (Account acc : accounts) {
            if (null == acc) {
                LogUtil.e(LOG_TAG, "account is null");
                continue;
            }
            LogUtil.i(LOG_TAG, "account type: " + acc.type + ", name: " + acc.name);
            if ("com.android.exchange".equals(acc.type) || "com.google.android.gm.exchange".equals(acc.type) || "com.samsung.android.exchange".equals(acc.type)
                || "com.htc.android.mail.eas".equals(acc.type)) {
                if (acc.name.equals(account)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Name of the column holding an event's external ID: sync_data2 by default, iCalGUID when the
     * bound source ID matches the one compared.
     */
    private static String getExternalIdColumn() {
        String version = "sync_data2"; //其他手机使用的sync_data2
        CalendarBindInfo info = SessionManager2.getInstance().getSettings();
        if (info != null && info.isLocallyBound()) {
            String sourceId = info.getSourceId();
            // htc 的 Exchange 账户使用 iCalGUID 列
            if ("com.htc.android.mail.eas".equals(sourceId)) {
                version = "iCalGUID";
            }
        }
        return version;
    }

    /** 本地和服务器的会议同步
     */
    public synchronized static void syncLocalAndDbConf(long start, long end) {

        // Two-way sync over start to end milliseconds. The order is fixed: refresh the target
        // calendar, require a bound calendar and an existing account, read local events and stored
        // conferences, link platform conferences, cancel vanished ones, then create or update from
        // what remains. Linking and cancelling remove items from both lists, which is why they run
        // before create and update.
        if (null == calendarsUri && !initCalendar(MyApplication.getAppContext().getApplicationContext())) {
            return;
        }

        initCalendarId(); // 日历id邮件客户端可能会修改
        final long bindCalendarId = getBindCalendarId();

        // -1 means no bound calendar; a bind-state check is queued and this sync stops.
        if (bindCalendarId == -1) {
            LogUtil.i(LOG_TAG, "syncLocalAndDbConf-> return bindCid =  " + bindCalendarId + ",need CHECK_BIND_STATE." + "return");
            new CalendarSyncTask().executeOnExecutor(ThreadPools.calendarExecutor, CalendarSyncTask.ACTION_CHECK_BIND_STATE);
            return;
        }

        boolean accountExist = isExchangeAccount(getBindAccountName());
        // Without a matching account the cached sync records are dropped and no calendar or DAO
        // work follows.
        if (!accountExist) {
            clearSyncInfo();
            LogUtil.i(LOG_TAG, "syncLocalAndDbConf-> return accountExist " + " not exsit  ");
            return;
        }

        ReturnMessage2 ret = queryCalendarConferences(start, end, bindCalendarId);

        if (ret != null && ret.isSuccess()) {
            final List<Conference> conferenceLocalList;//本地日历中的会议
            if (ret.body != null) {
                conferenceLocalList = (List<Conference>)ret.body;
            } else {
                conferenceLocalList = null;
            }

            List<Conference> dbConfList = null;
            ConferenceDAO conferenceDao = DaoFactory.getDao(ConferenceDAO.class);
            int userId = SessionManager2.getInstance().getUserId();
            // The DAO window is in seconds, so start and end are divided by 1000.
            ret = conferenceDao.queryConferenceList(false, true, true, userId, start / 1000, end / 1000, 1000, false, 0L);
            if (ret != null && ret.isSuccess()) {
                dbConfList = (List<Conference>)ret.body;
                LogUtil.i(LOG_TAG, "syncLocalAndDbConf-> get conf from db.size=%d", dbConfList.size());
            }

            // If the DAO query fails dbConfList stays null; the later steps treat null as empty,
            // so every local event with an external ID is then sent to createConferences.
            final List<Conference> fnlLocalList = filterLocalConferences(conferenceLocalList);
            setSyncRelation(fnlLocalList, dbConfList);
            deleteInvalidConferences(fnlLocalList, dbConfList);

            if (CollectionUtil.isEmpty(fnlLocalList)) {
                LogUtil.i(LOG_TAG, "syncLocalAndDbConf-> localList is null.return");
            } else if (CollectionUtil.isEmpty(dbConfList)) {
                LogUtil.i(LOG_TAG, "syncLocalAndDbConf->dbConfList is null.all localList need request create-conf");
                createConferences(fnlLocalList);
            } else {
                syncExistingConferences(fnlLocalList, dbConfList);
            }
        } else {
            LogUtil.i(LOG_TAG, "syncLocalAndDbConf-> getCalendarByAccountId failed.  ");
        }

    }

    /** 过滤本地日历中的会议列表，给有externalId的会议去重，没有externalId的会议保留
     * @param calConferences 本地返回下来的会议列表
     * @return 返回一个新的会议列表
     */
    private synchronized static List<Conference> filterLocalConferences(List<Conference> calConferences) {
        // Keeps every event without an external ID and one event per external ID; because
        // HashMap.put replaces, the last row read wins. Example: rows 5 and 9 both with external
        // ID X, read in _id ascending order, keep row 9. The result is sorted by Conference's
        // natural ordering; null or empty input is returned as is.
        if (CollectionUtil.isEmpty(calConferences)) {
            return calConferences;
        }

        Map<String, Conference> extIdMap = new HashMap<String, Conference>();
        List<Conference> eventIdlist = new ArrayList<Conference>();
        for (Conference conference : calConferences) {
            if (conference == null) {
                continue;
            }

            if (!ConferenceManager2.getInstance().isEmptyOrNull(conference.externalId)) {
                // 把externalId相同的会议存起来，存在替换，不存在直接存入
                extIdMap.put(conference.externalId, conference);
            } else {
                // 没有externalId的会议，不处理
                eventIdlist.add(conference);
            }
        }

        eventIdlist.addAll(extIdMap.values());
        Collections.sort(eventIdlist);
        return eventIdlist;
    }

    /**
     * For each local event with an external ID, takes the first stored conference with the same
     * external ID out of dbConfList, so one stored conference pairs with at most one local event.
     * A pair gets a fresh sync record and goes to updateDbConference; an unpaired event starts a
     * create task unless a create for that external ID is already cached.
     */
    private synchronized static void syncExistingConferences(List<Conference> exchangeList, List<Conference> dbConfList) {
        LogUtil.i(LOG_TAG, "syncConference-> start. ");
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }

        Iterator<Conference> iterator = exchangeList.iterator();
        while (iterator.hasNext()) {
            Conference conference = iterator.next();
            if (ConferenceManager2.getInstance().isEmptyOrNull(conference.externalId)) {
                LogUtil.d(LOG_TAG, "syncConference-> unSync-Conf.conference.externalId is null.continue. ");
                continue;
            }

            Conference dbConf = null;
            Iterator<Conference> iterDbConf = dbConfList.iterator();
            while (iterDbConf.hasNext()) {
                Conference conf = iterDbConf.next();
                if (ConferenceManager2.getInstance().isEmptyOrNull(conf.externalId)) {
                    continue;
                }

                if (conference.externalId.equals(conf.externalId)) {
                    LogUtil.i(LOG_TAG, "syncConference-> unSync-Conf-in-local find in dbList." + "localConf = %s,dbConf=%s", conference.toSummaryString(), conf.toSummaryString());
                    iterDbConf.remove();
                    dbConf = conf;
                    break;
                }
            }
            if (dbConf != null) {
                putSyncInfo(conference.externalId,
                    new EventSyncInfo(dbConf.eventSource, System.currentTimeMillis(), conference.externalId, dbConf.eventId, conference.eventId));
                LogUtil.i(LOG_TAG, "syncConference-> localConf find in dbList. may modify conf.");
                updateDbConference(conference, dbConf);
            } else {
                LogUtil.i(LOG_TAG, "syncConference-> localConf not find in dbList.may create-conf." + "localConf = %s", conference.toSummaryString());
                if (getConference(conference.externalId) == null) {
                    // eventSource 1 marks the conference as coming from the calendar account
                    // before it is cached and handed to the create task.
                    conference.eventSource = 1;
                    conference.partList = queryAttendees(conference.eventId);
                    putConference(conference.externalId, conference);
                    new CalendarSyncTask(conference).executeOnExecutor(ThreadPools.calendarExecutor, CalendarSyncTask.ACTION_CREATE_CONF);
                } else {
                    LogUtil.i(LOG_TAG, "syncConference-> not need create-conf.calendarSyncingMap contains ExtenalId=%s", conference.externalId);
                }
            }
        }
        LogUtil.i(LOG_TAG, "syncConference-> end. ");
    }

    /**
     * Only calendar-sourced conferences that isSameConference reports as different are changed:
     * the stored conference takes the local name, description, location, times, zone and
     * attendees, and an update task is queued. Platform conferences are never overwritten from the
     * calendar here.
     */
    private synchronized static void updateDbConference(Conference localConference, Conference dbConference) {
        LogUtil.i(LOG_TAG, "modifyConf-> localConf=%s." + "dbConf=%s", localConference.toSummaryString(), dbConference.toSummaryString());
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }

        localConference.partList = queryAttendees(localConference.eventId);
        if (dbConference.eventSource == 1 && !ConferenceManager2.getInstance().isSameConference(dbConference, localConference)) {
            LogUtil.i(LOG_TAG, "modifyConf->   localConf is not equals dbConf,need modify." + "localConf=%s,dbConf=%s", localConference.toSummaryString(), dbConference.toSummaryString());
            dbConference.confAddress = localConference.confAddress;
            dbConference.confDesc = localConference.confDesc;
            dbConference.confName = localConference.confName;
            dbConference.endTime = localConference.endTime;
            dbConference.startTime = localConference.startTime;
            dbConference.timezone = localConference.timezone;
            dbConference.eventSource = 1;
            dbConference.partList = queryAttendees(localConference.eventId);
            new CalendarSyncTask(dbConference).executeOnExecutor(ThreadPools.calendarExecutor, CalendarSyncTask.ACTION_UPDATE_CONF);
        }
    }

    /**
     * Starts a create task for each local event with an external ID unless one is already cached
     * in conferenceMap, and removes each handled event from the caller's list. Events with a null
     * externalId are passed over by continue and stay in the list.
     */
    private synchronized static void createConferences(List<Conference> conferences) {
        if (CollectionUtil.isEmpty(conferences)) {
            return;
        }
        if (!PermissionUtil2.hasCalendarPermission()) {
            return;
        }
        Iterator<Conference> iter = conferences.iterator();
        while (iter.hasNext()) {
            Conference localConf = iter.next();
            if (localConf.externalId == null) {
                continue;
            } else {
                LogUtil.i(LOG_TAG, "createConf-> create-conf.localConf=%s", localConf.toSummaryString());
                if (getConference(localConf.externalId) == null) {
                    localConf.eventSource = 1;
                    localConf.partList = queryAttendees(localConf.eventId);
                    putConference(localConf.externalId, localConf);
                    new CalendarSyncTask(localConf).executeOnExecutor(ThreadPools.calendarExecutor, CalendarSyncTask.ACTION_CREATE_CONF);
                } else {
                    LogUtil.i(LOG_TAG, "createConf-> calendarSyncingMap contains ExtenalId=%s", localConf.externalId);
                }
            }
            iter.remove();
        }
    }

}
