/*
 * Singleton that holds the SDK's user session config, account name, session listener and last sync
 * time, and carries out the conference share and forward flows behind the client facade. initSdk
 * must run first: it stores the config, sets the account name, initialises the application and
 * then seeds the device database and stores the phone number on a pool thread. Sharing a recurrent
 * conference first splits off the chosen occurrence and then requests that occurrence's share
 * link. Forwarding builds an intent for the contact picker that carries the participants without
 * duplicates and any external contacts.
 */
package com.sellelor.sdkalone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.sellelor.sdkalone.entity.ConferenceShareInfo;
import com.sellelor.sdkalone.entity.SdkUserSession;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceExcludeTask;
import com.sellelor.uc.activity.conf.ConfInfoTask;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromConfForward;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.LogoutTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarSdkManager {
    private SdkUserSession calendarConfig;
    private SessionListener sessionListener;
    private long lastSyncTime;
    private String accountName;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class loading ensures
     * it is constructed only once.
     */
    private static class SingletonHolder {
        private static CalendarSdkManager INSTANCE = new CalendarSdkManager();
    }

    public static  CalendarSdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void initSdk(final Application app, final SdkUserSession config) {
        calendarConfig = config;
        initLogPath(config);
        MyApplication.getInstance(app).init(app);
        // Database setup and phone storage run off the calling thread, so initSdk returns before
        // they finish and the device db may not be ready right after it.
        ThreadPools.execute(() -> {
            LogUtil.info("UCCalendarMgr", "initSDK -> init device db");
            AppStartupHelper.initDB("device.db", 13, R.raw.device);
            UCCalendarClient.setPhoneNumber(config.getUserToken());
        });
    }

    /**
     * A non-empty user id becomes the account name; otherwise a fixed path under external storage
     * is used. A null session leaves the account name unchanged.
     */
    private void initLogPath(SdkUserSession sdkUserSession) {
        if (sdkUserSession != null) {
            String userId = sdkUserSession.getUserId();
            if (!StringUtil2.isEmpty(userId)) {
                setAccountName(userId);
            } else {
                setAccountName(Environment.getExternalStorageDirectory().getAbsolutePath() + "/calendarSDK/log");
            }
        }
    }

    /**
     * Logged in means the session manager holds a non-zero user id.
     */
    public boolean isLoggedIn() {
        return SessionManager2.getInstance().getUserId() != 0;
    }

    public void checkLogin(final Context context, final CalendarCallback callback) {
        // The task's result code is passed through: 0 calls onSuccess, and any other value calls
        // onFail with that code. A null callback silently drops the result.
        new LogoutTask(context, uint -> {
            if (callback == null) {
                return;
            }
            if (uint == 0) {
                callback.onSuccess();
            } else {
                callback.onFail(uint);
            }
        }, false).executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * When initSdk has not set a config, builds one from the stored phone number as token and the
     * current account name as user id, then caches it.
     */
    public SdkUserSession getCalendarConfig() {
        if (calendarConfig == null) {
            calendarConfig = new SdkUserSession();
            calendarConfig.setUserToken(ConfigPrefs.getInstance().getString3("phone_number"));
            calendarConfig.setUserId(getAccountName());
        }
        return calendarConfig;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public SessionListener getSessionListener() {
        return sessionListener;
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public static void shareConference(final Context context, final Conference conference, final int type, final ShareResultCallback callback) {
        // For a recurrent conference the exclude task first splits the chosen occurrence off the
        // series, and the link is then fetched for the resulting single conference rather than for
        // the series.
        if (conference.isRecurrent) {
            ConferenceExcludeTask excludeTask = new ConferenceExcludeTask(context, 1, conference, type, new ArrayList<>(), true, false, (Object data) -> {
                ReturnMessage2 rm = (ReturnMessage2) data;
                if (rm != null && rm.isSuccess()) {
                    final Conference mConference = (Conference) rm.body;
                    LogUtil.error("UCCalendarMgr", "mConference: " + mConference.toString());
                    // Broadcasts the exclusion with the new conference's parent and event ids, the
                    // original occurrence's start time and the current user id.
                    BroadcastUtil2.sendRecConfExcludeBroadcast(new Message(), mConference.parentEventId,
                            conference.startTime, mConference.eventId, SessionManager2.getInstance()
                                    .getUserId(), "com.sellelor.uc.action.recConfExclude");
                    LogUtil.error("UCCalendarMgr", "mConference=" + mConference.toString());
                    getShareLink(context, mConference, type, callback);
                } else {
                    // On failure the callback is never invoked, so the caller receives no result.
                    LogUtil.error("UCCalendarMgr", "ForwardConf to exclude this failed");
                }
            });
            excludeTask.executeOnExecutor(ThreadPools.EXECUTOR);
        } else {
            getShareLink(context, conference, type, callback);
        }
    }

    public static void getShareLink(final Context context, final Conference conference, final int forwordType, final ShareResultCallback callback) {
        boolean isGNetConf = false;
        if (conference.isGnetConf) {
            isGNetConf = true;
        }

        // Requests the link with flag 1 for a GNet conference and 0 otherwise; on success the body
        // holds the link URL.
        ConfInfoTask confInfoTask = new ConfInfoTask(conference.eventId, 0, isGNetConf ? 1 : 0, (Object data) -> {
            ReturnMessage2 rm = (ReturnMessage2) data;
            LogUtil.info("UCCalendarMgr", "rm.getLinkUrl-->" + rm.toString());
            if (rm.isSuccess()) {
                String shareUrl = (String) rm.body;
                // An empty URL counts as failure: a toast is shown and the callback is skipped.
                if (TextUtils.isEmpty(shareUrl)) {
                    LogUtil.error("UCCalendarMgr", "shareUrl is null");
                    DialogUtil2.showToast(context.getString(R.string.conf_invalid_share_url), true);
                    return;
                }
                // Combines the conference's fields with the share type passed in and the fetched
                // URL.
                callback.onResult(new ConferenceShareInfo(conference.eventId, conference.confName, conference.hosterName, conference.startTime, conference.endTime, forwordType, shareUrl));
            } else {
                LogUtil.info("UCCalendarMgr", "rm.getLinkFailed-->" + rm.toString());
                DialogUtil2.showToast(context.getString(R.string.uc_conf_share_link_failed), true);
            }
        });
        confInfoTask.executeOnExecutor(ThreadPools.EXECUTOR);
    }

    public static void forwardConference(Context context, Conference conference, int shareId, int selctedConfId) {
        if (conference == null) {
            LogUtil.error("UCCalendarMgr", "conference is null");
            return;
        }
        Intent intent = new Intent(context, SelectContacterActivity.class);
        intent.putExtra("extra_select_from", new SelectFromConfForward(shareId, conference, selctedConfId, conference.isNotifyEnabled));
        intent.putExtra("extra_judge_show_group", true);
        intent.putExtra("extra_share_id", shareId);
        // Participants are keyed by user id, so null entries and duplicates are dropped. For
        // example, contacters with ids 5, 5 and 7 give a two-element array. The array order
        // follows HashMap iteration, not partList order.
        final List<Contacter> contacterList = ConferenceManager2.getInstance().getContacters(conference.partList);
        Map<Integer, Contacter> contacterMap = new HashMap<>();
        for (Contacter as : contacterList) {
            if (as != null) {
                contacterMap.put(as.userId, as);
            }
        }
        int[] userIdarray = new int[contacterMap.size()];
        int n = 0;
        for (Contacter as : contacterMap.values()) {
            userIdarray[n] = as.userId;
            n++;
        }
        // Each list is added only when it is non-empty, so the picker sees no extra at all instead
        // of an empty list.
        if (userIdarray.length > 0) {
            intent.putExtra("extra_userid_list", userIdarray);
        }
        List<ExternalContact> externalContacts = ConferenceManager2.getInstance().getExternalContacts(conference.partList);
        if (externalContacts != null && !externalContacts.isEmpty()) {
            intent.putExtra("extra_email_phone_list", (Serializable) externalContacts);
        }
        context.startActivity(intent);
    }
}
