/*
 * Runs calendar maintenance for a list of conferences off the UI thread and hands the resulting
 * ReturnMessage2 to an optional listener on the UI thread. The constructor fixes the list, the
 * sync flag and the event type. doInBackground then either deletes the calendar event of each
 * conference, or runs a sync pass: it removes events for conferences that shouldSkipConference
 * flags or whose join state is 2, and updates the rest. If the task is cancelled, it clears the
 * list, and AsyncTask then calls onCancelled instead of onPostExecute, so the listener gets no
 * result.
 */
package com.sellelor.uc.biz.conf;

import android.os.AsyncTask;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfCalendarSyncTask extends AsyncTask<Void, Void, ReturnMessage2> {

    private String logTag = ConfCalendarSyncTask.class.getSimpleName();
    private OnFinishListener<ReturnMessage2> callback;
    /**
     * Holds the caller's own list rather than a copy, so onCancelled emptying it also empties the
     * caller's list.
     */
    private List<Conference> conferenceList = new ArrayList<Conference>();
    private boolean syncEnabled = false;

    /** 更新事件日历 */
    public static int EVENT_TYPE_SYNC = 0;
    /** 删除事件日历 */
    public static int EVENT_TYPE_DELETE = 1;

    /**
     * Any value other than EVENT_TYPE_SYNC or EVENT_TYPE_DELETE makes doInBackground return a
     * fresh ReturnMessage2 without touching the calendar.
     */
    private int eventType = 0;

    /**
     * @param syncEnabled:是否将会议同步到日历
     * @param eventType:0-同步日历事件, 1-删除日历事件
     */
    public ConfCalendarSyncTask(List<Conference> conferenceList, boolean syncEnabled, int eventType,
                                OnFinishListener<ReturnMessage2> callback) {
        this.conferenceList = conferenceList;
        this.callback = callback;
        this.eventType = eventType;
        this.syncEnabled = syncEnabled;
    }

    @Override protected ReturnMessage2 doInBackground(Void... params) {
        LogUtil.i(logTag, " doInBackground-> eventType=%d", eventType);

        ReturnMessage2 retMessage = new ReturnMessage2();
        // A null or empty list yields errorCode -1 before any calendar call.
        if (CollectionUtil.isEmpty(conferenceList)) {
            retMessage.errorCode = -1;
            return retMessage;
        }
        if (eventType == EVENT_TYPE_DELETE) { // 删除日历中的会议
            retMessage = deleteCalendarEvents();
        } else if (eventType == EVENT_TYPE_SYNC) {
            retMessage = syncCalendarEvents();
        }
        return retMessage;
    }

    private ReturnMessage2 syncCalendarEvents() {
        // The returned message is the one from the last syncExchangeInfo call; if no conference
        // reached that call, it stays this fresh message.
        ReturnMessage2 retMessage = new ReturnMessage2();
        for (Conference conference : conferenceList) {
            if (conference == null) {
                continue;
            }

            // 判断当前登录用户在会议中是否是普通参会状态，是否处于有效状态
            int status = ConferenceManager2.getInstance().getJoinStateById(SessionManager2.getInstance().getUserId(), conference.partList);
            // Conferences caught here only lose their calendar event; neither the exchange sync
            // nor the update below runs for them.
            if (ConferenceManager2.getInstance().shouldSkipConference(SessionManager2.getInstance().getUserId(), conference) || status == 2) {
                CalendarSync.delConferenceByIdFromCalendar(MyApplication.getAppContext(), conference.eventId);
                continue;
            }
            // 登录用户是普通参会者，就将会议同步到日历中
            if (syncEnabled && CalendarSync.isCalendarBound()) {
                retMessage = DaoFactory.getSettings().syncExchangeInfo(conference);
            }
            // 内部会议，或带有 externalId 的外部会议，则更新日历
            if (conference.eventSource == 0
                || (conference.eventSource == 1 && !CollectionUtil.isStringEmpty(conference.externalId))) {
                // Runs for eventSource 0, or for 1 with a non-empty externalId, whether or not
                // syncEnabled is set or a calendar is bound; other conferences are left as they
                // are.
                CalendarSync.modifyConferenceFromCalendar(MyApplication.getAppContext(), conference);
                LogUtil.i(logTag, "updateCalendar->conference.eventSource=%d,conference.externalId=%s", conference.eventSource, conference.externalId);
            }
        }
        return retMessage;
    }

    private ReturnMessage2 deleteCalendarEvents() {
        ReturnMessage2 retMessage = new ReturnMessage2();
        for (Conference conference : conferenceList) {
            if (conference == null) {
                continue;
            }
            // Deletion does no user or source checks; null entries are skipped, as in the sync
            // pass.
            CalendarSync.delConferenceByIdFromCalendar(MyApplication.getAppContext(), conference.eventId);
        }
        return retMessage;
    }

    @Override protected void onPostExecute(ReturnMessage2 retMessage) {
        notifyFinished(retMessage);
    }

    /**
     * A null callback means the result is simply dropped.
     */
    protected void notifyFinished(ReturnMessage2 retMessage) {
        super.onPostExecute(retMessage);
        if (callback != null) {
            callback.onFinish(retMessage);
        }
    }

    @Override protected void onCancelled() {
        super.onCancelled();
        // The null check matters because the list may have been passed in as null.
        if (conferenceList != null) {
            conferenceList.clear();
            conferenceList = null;
        }
    }
}
