/*
 * Runs one calendar-sync action per execution on a background thread. The first execute argument
 * selects a branch in runAction, which calls CalendarSync, ConferenceHttpApi, ConferenceManager2
 * or the settings DAO. The returned ReturnMessage2 is null for branches that make no server call;
 * it goes to deliverResult on the UI thread and from there to the callback. The conference,
 * eventId or timeMillis field, set through the matching constructor, supplies each branch's input.
 * The optional progress dialog opens in onPreExecute and closes in deliverResult or onCancelled,
 * which also drop the context reference.
 */
package com.sellelor.uc.biz.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.conf.json.ConferenceHttpApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日程绑定任务
 */
public class CalendarSyncTask extends AsyncTask<String, Void, ReturnMessage2> {

    /**
     * runAction compares each value with equals against params[0]. A value that matches none of
     * them does nothing and yields null.
     */
    public static String ACTION_ON_BIND = "on_bind_action";
    public static String ACTION_ON_UNBIND = "on_unbind_action";
    public static String ACTION_CREATE_CONF = "create_conf_by_sync_action";
    public static String ACTION_UPDATE_CONF = "update_conf_by_sync_action";
    public static String ACTION_CANCEL_CREATE_CONF = "cancel_create_conf_by_sync_action";
    public static String ACTION_GET_CONF_SYNC_INFO = "get_conf_sync_info";
    public static String ACTION_ON_SYNC_STATE_CHANGED = "on_sync_state_changed";
    public static String ACTION_TRIGGER_SYNC = "trigger_gnet_conf_sync";
    public static String ACTION_CHECK_BIND_STATE = "check_bind_state";

    /**
     * Input for the create, update, cancel and sync-info actions. Only the sync-info branch tests
     * it for null, so the other three require it to be set through the Conference constructor.
     */
    Conference conference;
    private Context context;
    /**
     * When true, onPreExecute shows a progress dialog, which needs context to be non-null.
     */
    private boolean showProgress;
    private Dialog progressDialog;
    private String action;
    private long eventId = 0;
    private long timeMillis;
    /**
     * deliverResult invokes this on the UI thread; onCancelled does not call it.
     */
    private CalendarSyncCallback callback;

    @Override protected ReturnMessage2 doInBackground(String... params) {
        return runAction(params);
    }

    @Override protected void onPostExecute(ReturnMessage2 resultMsg) {
        deliverResult(resultMsg);
    }

    public CalendarSyncTask() {
    }

    /**
     * eventId feeds the ACTION_ON_UNBIND branch, which passes it to CalendarSync.onSyncTick.
     */
    public CalendarSyncTask(long eventId) {
        super();
        this.eventId = eventId;
    }

    /**
     * timeMillis feeds ACTION_TRIGGER_SYNC and is passed to CalendarSync.syncWithExchange.
     */
    public CalendarSyncTask(long timeMillis, boolean isFgTrigger) {
        super();
        this.timeMillis = timeMillis;
    }

    public CalendarSyncTask(Conference conference) {
        super();
        this.conference = conference;
    }

    /**
     * params must hold at least one element, because params[0] is read without a check. retMsg
     * stays null for the bind, unbind, state-change, trigger and check-bind branches, and for
     * every early return in the create branch.
     */
    protected ReturnMessage2 runAction(String[] params) {
        // userInfo is read only after a successful create, to set the hoster id and name.
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();

        action = params[0];
        ReturnMessage2 retMsg = null;
        LogUtil.info("CalendarSyncTask", " doInBackground-> action=%s", action);

        if (ACTION_ON_BIND.equals(action)) {
            CalendarSync.refreshCalendarSync();
        } else if (ACTION_ON_UNBIND.equals(action)) {
            CalendarSync.onSyncTick(eventId);
        } else if (ACTION_CREATE_CONF.equals(action)) {
            LogUtil.info("CalendarSyncTask", "doInBackground-> conference = " + conference.toSummaryString());
            // 如果系统内部已经存在此外部同步事件，则不向服务器重复创建
            if (CalendarSync.getSyncInfo(conference.externalId) != null) {
                // 已存在同步记录，从缓存同步表中移除
                CalendarSync.removeConference(conference.externalId);
                return null;
            }
            // 判断预约会议是服务器是否已经存在
            JSONArray eventIds = null;
            // The server lookup happens only for a non-empty externalId. A failed lookup drops the
            // pending entry and ends the task.
            if (!ConferenceManager2.getInstance().isEmptyOrNull(conference.externalId)) {
                ReturnMessage2 getSyncInforet =
                        ConferenceHttpApi.getInstance()
                                .getEventIdsByExternalIds(new String[] {conference.externalId});
                if (!getSyncInforet.isSuccess()) {
                    // 查询失败，从缓存同步表中移除
                    CalendarSync.removeConference(conference.externalId);
                    return null;
                }
                eventIds = (JSONArray) getSyncInforet.body;
            }

            // 如果服务器端已经存在此外部同步事件，则不向服务器重复创建
            long eventId = 0;
            if (eventIds != null && eventIds.length() > 0) {
                LogUtil.info("CalendarSyncTask", " doInBackground-> already exist in server.getConfDetail");
                try {
                    // Only the first element of the server's array is used. Any parse or cast
                    // error leaves eventId at 0, which the next check turns into a removal and a
                    // null result.
                    JSONObject json = (JSONObject) eventIds.get(0);
                    if (json != null) {
                        String strEventId = json.getString("eventId");
                        eventId = Long.valueOf(strEventId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error("CalendarSyncTask", " doInBackground->jsonException!");
                }

                if (eventId <= 0) {
                    CalendarSync.removeConference(conference.externalId);
                    return null;
                }

                ReturnMessage2 getConfDetailRet =
                        ConferenceManager2.getInstance().getConfFromDao(eventId, 0, null);
                if (getConfDetailRet.isSuccess() && (getConfDetailRet.body != null)) {
                    Conference exchangeConf = (Conference) getConfDetailRet.body;
                    // A server conference found with a confState other than 5 blocks creation.
                    // State 5, a failed detail lookup or a null body lets creation proceed.
                    if (5 != exchangeConf.confState) {
                        CalendarSync.removeConference(conference.externalId);
                        return null;
                    }
                }
            }

            // The clone, taken before the server call, supplies externalId, eventSource and the
            // local eventId for the sync record and for the buffer removal.
            Conference conf = (Conference) conference.clone();
            retMsg = ConferenceHttpApi.getInstance().createReservConference(0, conference);
            if (retMsg.isSuccess() && (retMsg.body != null)) {
                Conference resultConf = (Conference) retMsg.body;
                conference.hosterId = userInfo.userId;
                conference.hosterName = userInfo.realName;
                // 通知服务器关联外部同步事件
                retMsg =
                        ConferenceHttpApi.getInstance().setExchangeSyncInfo(resultConf.eventId, conf.externalId);
                if (retMsg.isSuccess()) {
                    // The record pairs the server eventId from the create response with the
                    // clone's original eventId as localEventId, keyed by externalId.
                    EventSyncInfo eventSyncInfo =
                            new EventSyncInfo(conf.eventSource, System.currentTimeMillis(), conf.externalId, resultConf.eventId,
                                    conf.eventId);
                    CalendarSync.putSyncInfo(conf.externalId, eventSyncInfo);
                }

                resultConf.externalId = conf.externalId;
            }

            CalendarSync.removeConference(conf.externalId);// 不管同步成功与否，把外部同步会议从缓冲表里面移除
        } else if (ACTION_ON_SYNC_STATE_CHANGED.equals(action)) {
            CalendarSync.syncExchangeOnStateChanged();
        } else if (ACTION_GET_CONF_SYNC_INFO.equals(action)) {
            // 获取会议/预约是否关联了外部系统
            if (CalendarSync.isCalendarBound() && (conference != null)) {
                retMsg =
                        ConferenceHttpApi.getInstance().getExchangeSyncInfo(new long[] {conference.eventId});
            }
        } else if (ACTION_CANCEL_CREATE_CONF.equals(action)) {
            LogUtil.info("CalendarSyncTask", " doInBackground-> conference = " + conference.toSummaryString());
            retMsg =
                    ConferenceHttpApi.getInstance().cancelReservConference(0, conference.attendeeCount,
                            conference.attendeeCount, conference.startTime, conference.eventId);
            // The local sync record and the stored conference row are removed only after the
            // server accepts the cancel.
            if (retMsg.isSuccess()) {
                CalendarSync.removeSyncInfo(conference.externalId);
                DaoFactory.getConferenceDAO().deleteConference(conference.eventId);
            }
        } else if (ACTION_UPDATE_CONF.equals(action)) {
            LogUtil.info("CalendarSyncTask", "doInBackground-> conference = " + conference.toSummaryString());
            retMsg =
                    ConferenceHttpApi.getInstance().updateReservConference(0, conference, 0);
        } else if (ACTION_TRIGGER_SYNC.equals(action)) {
            LogUtil.info("CalendarSyncTask", "doInBackground-> time = " + timeMillis + "And timenow = "
                    + System.currentTimeMillis());
            CalendarSync.syncWithExchange(timeMillis);
        } else if (ACTION_CHECK_BIND_STATE.equals(action)) {
            // 检查绑定状态是否变化
            DaoFactory.getSettings().syncAccountBindInfo();
        }

        return retMsg;
    }

    @Override
    protected void onPreExecute() {
        // The cancel listener only closes the dialog and clears the field. The background work
        // keeps running, and deliverResult later finds progressDialog null.
        if (showProgress) {
            progressDialog =
                    DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context,
                            new DialogInterface.OnCancelListener() {

                                @Override public void onCancel(DialogInterface dialog) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            });
        }
        super.onPreExecute();
    }

    /**
     * The callback runs before progressDialog and context are cleared; clearing them keeps the
     * finished task from holding the context.
     */
    protected void deliverResult(ReturnMessage2 resultMsg) {
        super.onPostExecute(resultMsg);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (callback != null)
            callback.onSyncResult(resultMsg);

        this.progressDialog = null;
        this.context = null;
    }

    /**
     * The callback is not called on cancellation, so a caller waiting for onSyncResult receives
     * nothing.
     */
    @Override protected void onCancelled() {
        LogUtil.info("CalendarSyncTask", "onCancelled->user has cancelled the upgrade task");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        context = null;
        super.onCancelled();
    }

    /**
     * Receives the ReturnMessage2 on the UI thread. msg may be null for actions that return no
     * server response.
     */
    public interface CalendarSyncCallback {
        public void onSyncResult(ReturnMessage2 msg);
    }
}
