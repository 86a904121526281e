/*
 * Loads one Conference off the main thread and hands it, or null, to the listener. When iCalendar
 * text is given, it only parses that text and never queries. Otherwise it tries the local
 * conference DAO by eventId and startTime, then ConferenceManager's detail request, taking the
 * first conference of a non-empty list. The constructor chosen decides the path, since icalendar
 * stays null for the id constructors.
 */
package com.sellelor.uc.activity.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.List;

/**
 * 取一个会议：从会议消息的 iCalendar 文本中解析，或按 eventId 先查本地、本地没有再向服务器查询。
 * listener 收到该会议，取不到时收到 null。
 */
public class ConferenceInfoTask extends AsyncTask<Void, Void, Conference> {
    private String icalendar;
    private long eventId;
    private long startTime;
    private int userId;
    private final OnFinishListener listener;

    /**
     * On this path eventId, startTime and userId stay 0, since only the iCalendar text is read.
     */
    public ConferenceInfoTask(String icalendar, Message message, OnFinishListener listener) {
        this.icalendar = icalendar;
        this.listener = listener;
    }

    public ConferenceInfoTask(long eventId, long startTime, int userId, OnFinishListener listener) {
        this.eventId = eventId;
        this.startTime = startTime;
        this.userId = userId;
        this.listener = listener;
    }

    /** 会议键的高32位是 eventId，低32位是开始时间 */
    public ConferenceInfoTask(int eventId, int startTime, int userId, OnFinishListener listener) {
        // The int start time is read as unsigned 32 bits, so -1 becomes 4294967295, while the int
        // eventId is widened with its sign.
        this((long) eventId, startTime & 0xFFFFFFFFL, userId, listener);
    }

    @Override
    protected Conference doInBackground(Void... params) {
        if (icalendar != null) {
            return CalendarSync.parseFirstConference(icalendar);
        }
        ReturnMessage2 local = DaoFactory.getConferenceDAO().queryConference(eventId, startTime);
        // A local result counts only when it succeeded and its body is a Conference; anything else
        // falls through to the server.
        if (local != null && local.isSuccess() && local.body instanceof Conference) {
            return (Conference) local.body;
        }
        ReturnMessage2 remote = ConferenceManager.getInstance().requestConfDetailByEventId(userId, startTime, 0L, eventId);
        // A null reply, a failure, a non-list body or an empty list all end in null below.
        if (remote != null && remote.isSuccess() && remote.body instanceof List && !((List) remote.body).isEmpty()) {
            return (Conference) ((List) remote.body).get(0);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Conference conference) {
        if (listener != null) {
            listener.onFinish(conference);
        }
    }
}
