package com.sellelor.uc.biz.msgmgr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.MessageType;
import com.sellelor.imlib.thrift.RoomAdminMessageId;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.RoomManagerActivity;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;
import com.sellelor.uc.activity.contact.ContacterInfoTask;
import com.sellelor.uc.activity.msgmgr.CommonMsgListActivity;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.AppInfo;
import com.sellelor.uc.base.db.MessageDAO;
import com.sellelor.uc.base.db.SessionInfoDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.NotificationHelper;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.settings.AppInfoCache;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.message.builder.MessageSender;

import org.apache.commons.lang.ArrayUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SessionMgr {

    private SessionMgr() {
    }

    /**
     * The holder class is initialized on the first getInstance call. JVM class initialization
     * makes that single creation thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static SessionMgr instance = new SessionMgr();
    }

    public static SessionMgr getInstance() {
        return SingletonHolder.instance;
    }

    private long startTime = 0;
    private long minSessionTime = 0;

    /**
     * Held in memory only, and cleared by clearSessionReadStates or resetSessionState(true).
     */
    private LongSparseArray<Boolean> sessionReadStates = new LongSparseArray<>();

    private long currentSessionId;
    private int sessionState = 0; //会话展现状态

    public int getSessionState() {
        synchronized ("SessionMgr") {
            return sessionState;
        }
    }

    public void setSessionState(final int sessionState) {
        synchronized ("SessionMgr") {
            this.sessionState = sessionState;
        }
    }

    public long getCurrentSessionId() {
        synchronized ("SessionMgr") {
            return currentSessionId;
        }
    }

    public void setCurrentSessionId(final long currentSessionId) {
        synchronized ("SessionMgr") {
            this.currentSessionId = currentSessionId;
        }
    }

    /**
     * Clears the current session only if it is still the one being left, so closing an older
     * screen does not clear a session opened since.
     */
    public void resetCurrentSession(final long chatSessionId) {
        synchronized ("SessionMgr") {
            if (currentSessionId == chatSessionId) {
                currentSessionId = 0;
            }
        }
    }

    /**
     * session中的未读消息已读状态标识
     */
    public boolean isSessionRead(long chatSessionId) {
        // Sessions absent from the map count as unread.
        Boolean isRead = sessionReadStates.get(chatSessionId);
        return isRead == null ? false : isRead;
    }

    public void setSessionRead(long chatSessionId, boolean isRead) {
        sessionReadStates.put(chatSessionId, isRead);
    }

    public void clearSessionReadStates() {
        sessionReadStates.clear();
    }

    /**
     * Ignores non-positive ids and empty titles. The title is only broadcast, not stored.
     */
    public synchronized void updateSessionTitle(long chatSessionID, String sessionTitle) {
        if (chatSessionID <= 0 || TextUtils.isEmpty(sessionTitle)) {
            return;
        }
        BroadcastUtil2.sendTitleUpdateBroadcast(chatSessionID, sessionTitle, null);
    }

    /**
     * Counts unread messages of every app but the listed (conference) ones. Any failure or non-Integer body gives 0.
     */
    public synchronized int calculateTotalMsgNum() {
        int totalNum = 0;
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().queryTotalNewMsgNum(new int[] {
                Constants.meetingAppId, Constants.roomManagementAppId
        }, new long[] {});
        if (rm.isSuccess() && rm.body instanceof Integer) {
            totalNum = (Integer) rm.body;
        } else {
            LogUtil.warn("SessionMgr", "calculateTotalMsgNum->invalid rm: %s", rm);
        }
        return totalNum;
    }

    /**
     * Counts system messages for the meeting app id. Any failure or non-Integer body gives 0.
     */
    public synchronized int calculateNewMsgNum() {
        int newMsgNum = 0;
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().queryTotalSysMsgNum(new int[] {
                Constants.meetingAppId
        }, new long[] {});
        if (rm.isSuccess() && rm.body instanceof Integer) {
            newMsgNum = (Integer) rm.body;
        } else {
            LogUtil.warn("SessionMgr", "calculateTotalMsgNum->invalid rm: %s", rm);
        }
        return newMsgNum;
    }

    /**
     * Only a destroy resets state; false is a no-op.
     */
    public synchronized void resetSessionState(boolean destroy) {
        if (destroy) {
            clearSessionReadStates();
            setSessionState(0);
        }
    }

    /**
     * Returns null when the query fails; the error code is only logged.
     */
    public SessionInfo getSessionInfoLocal(long chatSessionID) {
        SessionInfo sInfo = null;
        LogUtil.debug("SessionMgr", "getsInfoLocal->chatSessionID = %d", chatSessionID);
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().querySessionInfo(chatSessionID);
        if (rm.isSuccess()) {
            sInfo = (SessionInfo) rm.body;
        } else {
            LogUtil.info("SessionMgr", "getSInfoLocal->error code = %d", rm.errorCode);
        }
        return sInfo;
    }

    public long getOfflineStartTime() {
        ReturnMessage2 rm = DaoFactory.getMessageDAO().queryLatestMsgBySession(0);
        long latestMsgTime;
        if (rm.isSuccess()) {
            latestMsgTime = ((Message) rm.body).timestamp;
        } else {
            latestMsgTime = 0;
        }
        // The offline window starts at the later of the newest stored message and the last session
        // sync time. A failed message query counts as 0.
        long offlineStartTime = Math.max(latestMsgTime, Long.valueOf(ConfigPrefs.getUserInstance().getLong2("last_sessionsync_time")));
        LogUtil.info("SessionMgr", "getOfflineStartTime->offlineStartTime = %d", offlineStartTime);
        return offlineStartTime;
    }

    /**
     * Posts a notification with id 0 unless the user is busy or a desktop client is online. A null
     * message is dropped, and iconId 0 means no icon.
     */
    public void processExtendPushMsg(String ticker, String message, int iconId, Intent intent) {
        Context context = MyApplication.getAppContext();
        boolean noDisturb = UserStatusManager.getInstance().isSelfBusy();
        boolean noNotifyWithPCOnline = isPcOnline();

        if (noDisturb || noNotifyWithPCOnline) {
            LogUtil.debug("SessionMgr", "processExtendPushMsg - >noDisturb: " + noDisturb + ", noNotifyWithPCOnline: " + noNotifyWithPCOnline);
            return;
        }

        if (message == null) {
            LogUtil.warn("SessionMgr", "processExtendPushMsg -> content = null ");
            return;
        }

        Bitmap icon = null;
        if (iconId != 0) {
            icon = BitmapFactory.decodeResource(context.getResources(), iconId);
        }

        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        LogUtil.info("SessionMgr", "processExtendPushMsg-> needSoundPrompt:" + Constants.soundSwitch + "  needVibratePrompt:" + Constants.vibrateSwitch);
        NotificationHelper.showMsgNotify(0, icon, ticker, message, "", intent, Constants.soundSwitch, Constants.vibrateSwitch);
    }

    public void processExtendPushMsgNoIcon(String ticker, String message, Intent intent) {
        processExtendPushMsg(ticker, message, 0, intent);
    }

    public ReturnMessage2 processPushMsg(Message msg) {
        ReturnMessage2 rm = new ReturnMessage2(101);
        SessionInfo sInfo = null;
        if (msg == null) {
            LogUtil.error("SessionMgr", "processPushMsg->param of msg is null");
            return rm;
        } else if (msg.appId == AppId.AppWiki.getValue()) {
            if (msg.protocolId == MessageType.WikiNoteShare.getValue()) {
                sInfo = buildSessionInfo(msg);
                if (sInfo != null) {
                    processNotify(sInfo);
                } else {
                    LogUtil.warn("SessionMgr", "WK->> processPushMsg -> build session failed, msg = " + msg);
                }
            }
            return rm;
        }

        boolean isFromMyself = msg.isFromSelf();
        if (isFromMyself) {
            // A self-sent message first exists as a local temporary row. That row is removed by
            // localId before the server copy is saved, so the two copies do not coexist. A failed
            // delete is only logged.
            ReturnMessage2 rmTemp = DaoFactory.getMessageDAO().deleteTempMsg(msg.id);
            if (!rmTemp.isSuccess()) {
                LogUtil.warn("SessionMgr", "processPushMsg->unexpect del temp msg %s", msg);
            }
        }

        rm = DaoFactory.getMessageDAO().saveMsg(msg);
        // Error code 150 is treated as transient throughout this class and retried exactly once. A
        // second 150 is passed on to the caller.
        if (rm.errorCode == 150) {
            rm = DaoFactory.getMessageDAO().saveMsg(msg);
        }

        // On error code 1201 the message is not broadcast and no session is built or notified.
        if (rm.errorCode == 1201) {
            return rm;
        }

        BroadcastUtil2.sendNewMessageBroadcast(msg);
        // A message already kept (154: the sync run on connecting saved it) was counted there, not again here.
        if (rm.errorCode == 154) {
            return rm;
        }
        sInfo = buildSessionInfo(msg);
        BroadcastUtil2.sendNewSessionBroadcast(sInfo);

        // Our own messages update the session but never raise a notification.
        if (!isFromMyself) {
            processNotify(sInfo);
        }

        return rm;
    }

    //session 强制刷新
    public void refreshSessionInfo(long chatSessionId) {
        // Reloads a stored session's last message and names and rebroadcasts it. Sessions not
        // stored locally are ignored.
        SessionInfo sInfo = SessionMgr.getInstance().getSessionInfoLocal(chatSessionId);
        if (null == sInfo) {
            return;
        }
        ReturnMessage2 rMsg = DaoFactory.getMessageDAO().queryLatestMsgBySession(chatSessionId);
        if (rMsg != null && rMsg.isSuccess() && rMsg.body != null) {
            sInfo.lastMsg = (Message) rMsg.body;
        }
        sInfo.loadNamesFromCache();
        // The title is re-resolved when either the title or the avatar is missing.
        if (TextUtils.isEmpty(sInfo.sessionTitle) || TextUtils.isEmpty(sInfo.avatarUri)) {
            sInfo.sessionTitle = sInfo.refreshTitle();
        }
        BroadcastUtil2.sendNewSessionBroadcast(sInfo);
    }

    /**
     * Returns true only for discussion, group and cloud-file sessions whose discussion is stored
     * as muted. Every other session type returns false without a database lookup. processNotify
     * relies on this to skip muted group sessions.
     */
    public boolean isGroupSession(long sessionId) {
        // Session ids keep the session type in the high 32 bits and the target id in the low 32
        // bits. For example, type 3 with target 5000 is 3 * 4294967296 + 5000 = 12884906888, so
        // the shift gives 3 and an int cast gives 5000.
        int type = (int) (sessionId >> 32);
        if (type != Constants.discussionChatMsgType && type != Constants.groupChatMsgType && type != Constants.cloudFileChatMsgType) {
            return false;
        }

        return DaoFactory.getDiscussionDAO().queryDiscussionMsgNotDisturb((int) sessionId);
    }

    /**
     * Hides the session rather than deleting it: the counters are zeroed, hidden is set and the
     * row is saved. Returns 101 for null, otherwise the save's error code.
     */
    public int delSessionInfo(SessionInfo sInfo) {
        if (sInfo == null) {
            LogUtil.error("SessionMgr", "delSessionMsg->param of sInfo is null");
            return 101;
        }
        int newMsgNum = sInfo.newMsgNum;
        sInfo.newMsgNum = 0;
        sInfo.sessionFlag = 0;
        sInfo.hidden = true;
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().saveSessionInfo(sInfo);
        ReturnMessage2 latestRm = DaoFactory.getMessageDAO().queryLatestMsgBySession(sInfo.getSessionId());
        if (latestRm.isSuccess()) {
            long latestMsgTime = ((Message) latestRm.body).timestamp;
            long lastSyncMsgTime = Long.valueOf(ConfigPrefs.getUserInstance().getLong2("last_sessionsync_time"));
            // Moving the sync time past the session's newest message, e.g. from 1000 to 1001,
            // keeps the next incremental pull from starting at or before it.
            if (latestMsgTime >= lastSyncMsgTime) {
                lastSyncMsgTime = latestMsgTime + 1;
                ConfigPrefs.getUserInstance().putLong("last_sessionsync_time", lastSyncMsgTime);
            }
        }
        // The server read state is updated only when the hidden session had unread messages.
        if (newMsgNum > 0) {
            updateMsgStateRead(sInfo.getSessionId());
        }
        return rm.errorCode;
    }

    /**
     * 拉取会话记录
     *
     * @param rangeEndMaxTime 结束时间
     * @param pageSize        分页数
     */
    public ReturnMessage2 pullHistorySessionList(final long rangeEndMaxTime, final int pageSize) {
        long rangeStartMinTime = DaoFactory.getTimestampDAO().queryFirst('s', 0, 0, rangeEndMaxTime, (byte) 0, 1);
        long last_contactersync_time = ConfigPrefs.getUserInstance().getLong2("last_contactersync_time");
        long last_discussionsync_time = ConfigPrefs.getUserInstance().getLong2("last_discussionsync_time");

        LogUtil.info("SessionMgr", "pullHistorySessionList nextSessionMinTime: " + rangeStartMinTime + ", firstSessionMinTime: " + rangeEndMaxTime);

        int realCount = 0;
        int needStatus = 30;
        ReturnMessage2 rm = UcRequestApi.getInstance().requestBriefSessions(pageSize, needStatus, rangeStartMinTime, rangeEndMaxTime, last_contactersync_time, last_discussionsync_time, 0);
        if (rm.isSuccess()) {
            Map<String, Object> map = (Map<String, Object>) rm.body;
            List<Message> msgList = (List<Message>) map.get("msg_list");
            SparseArray<UnReadCount> convStatus = (SparseArray<UnReadCount>) map.get("conv_status");
            SparseIntArray groupAtCounts = (SparseIntArray) map.get("groupat_counts");
            List<Contacter> contactList = (List<Contacter>) map.get("contact_info");
            List<Discussion> discussionList = (List<Discussion>) map.get("group_info");

            long newRangeStartMinTime;
            if (msgList.size() > 0) {
                // 请求成功，保存Timestamp数据到数据库
                long nowSyncTime = StringUtil2.parseLong(rm.errorMessage, System.currentTimeMillis());
                LogUtil.info("SessionMgr", "pullHistorySessionList nowSyncTime: " + nowSyncTime);
                ReturnMessage2 localRm = handleSessionMsgList(msgList, convStatus, groupAtCounts, contactList, discussionList, nowSyncTime);
                if (localRm.isSuccess()) {
                    if (localRm.body instanceof Integer) {
                        realCount += (Integer) localRm.body;
                    }
                    // After sorting, index 0 holds the earliest timestamp and becomes the new
                    // lower bound of the pulled range. For timestamps 500, 300, 400 the range
                    // saved is 300 to rangeEndMaxTime.
                    Collections.sort(msgList); //最老(时间最早)的msg在最前面

                    newRangeStartMinTime = msgList.get(0).timestamp;
                    DaoFactory.getTimestampDAO().delete('s', 0, newRangeStartMinTime, rangeEndMaxTime);
                    LogUtil.info("SessionMgr", "pullHistorySessionList minTime: " + newRangeStartMinTime);

                } else {
                    // On a failed local save the range is not saved and the tag below is skipped,
                    // because the start did not move. The caller receives the local error.
                    newRangeStartMinTime = rangeStartMinTime;  //本次数据同步失败，时间戳不持久化
                    rm = localRm;

                    LogUtil.warn("SessionMgr", "pullHistorySessionList->Invalid localRm.errorCode = %d", localRm.errorCode);
                }
            } else {
                // An empty page still records the range from the old start to rangeEndMaxTime. No
                // tag is set, since the start did not move.
                newRangeStartMinTime = rangeStartMinTime;
                DaoFactory.getTimestampDAO().delete('s', 0, newRangeStartMinTime, rangeEndMaxTime);
            }

            // 进位Tag置1
            if (newRangeStartMinTime > rangeStartMinTime) {
                DaoFactory.getTimestampDAO().insert('s', 0, newRangeStartMinTime - 1, (byte) 1);
            }
        }

        // body is overwritten with the count on every path, including a failed request. Callers
        // therefore always get an Integer, never the response map.
        rm.body = realCount;
        return rm;
    }

    /**
     * Same flow as pullHistorySessionList, but against the 'o' timestamp track and with contact
     * and discussion sync times sent as 0.
     */
    public ReturnMessage2 pullHistoryConfSessionList(final long rangeEndMaxTime, final int pageSize) {
        long rangeStartMinTime = DaoFactory.getTimestampDAO().queryFirst('o', 0, 0, rangeEndMaxTime, (byte) 0, 1);
        long last_contactersync_time = ConfigPrefs.getUserInstance().getLong2("last_contactersync_time");
        long last_discussionsync_time = ConfigPrefs.getUserInstance().getLong2("last_discussionsync_time");
        LogUtil.info("SessionMgr", "pullHistoryConfSessionList nextSessionMinTime: " + rangeStartMinTime + ", firstSessionMinTime: " + rangeEndMaxTime);

        int realCount = 0;
        int needStatus = 30;
        ReturnMessage2 rm = UcRequestApi.getInstance().requestBriefSessions(pageSize, needStatus, rangeStartMinTime, rangeEndMaxTime, 0, 0, 0);
        if (rm.isSuccess()) {
            Map<String, Object> map = (Map<String, Object>) rm.body;
            List<Message> msgList = (List<Message>) map.get("msg_list");
            SparseArray<UnReadCount> convStatus = (SparseArray<UnReadCount>) map.get("conv_status");
            SparseIntArray groupAtCounts = (SparseIntArray) map.get("groupat_counts");
            List<Contacter> contactList = (List<Contacter>) map.get("contact_info");
            List<Discussion> discussionList = (List<Discussion>) map.get("group_info");

            long newRangeStartMinTime;
            if (msgList.size() > 0) {
                // 请求成功，保存Timestamp数据到数据库
                long nowSyncTime = StringUtil2.parseLong(rm.errorMessage, System.currentTimeMillis());
                LogUtil.info("SessionMgr", "pullHistoryConfSessionList nowSyncTime: " + nowSyncTime);
                ReturnMessage2 localRm = handleSessionMsgList(msgList, convStatus, groupAtCounts, contactList, discussionList, nowSyncTime);
                if (localRm.isSuccess()) {
                    if (localRm.body instanceof Integer) {
                        realCount += (Integer) localRm.body;
                    }
                    Collections.sort(msgList); //最老(时间最早)的msg在最前面

                    newRangeStartMinTime = msgList.get(0).timestamp;
                    DaoFactory.getTimestampDAO().delete('o', 0, newRangeStartMinTime, rangeEndMaxTime);
                    LogUtil.info("SessionMgr", "pullHistoryConfSessionList minTime: " + newRangeStartMinTime);

                } else {
                    newRangeStartMinTime = rangeStartMinTime;  //本次数据同步失败，时间戳不持久化
                    rm = localRm;

                    LogUtil.warn("SessionMgr", "pullHistoryConfSessionList->Invalid localRm.errorCode = %d", localRm.errorCode);
                }
            } else {
                newRangeStartMinTime = rangeStartMinTime;
                DaoFactory.getTimestampDAO().delete('o', 0, newRangeStartMinTime, rangeEndMaxTime);
            }

            // 进位Tag置1
            if (newRangeStartMinTime > rangeStartMinTime) {
                DaoFactory.getTimestampDAO().insert('o', 0, newRangeStartMinTime - 1, (byte) 1);
            }
        }

        rm.body = realCount;
        return rm;
    }

    /**
     * 拉取最新的会话记录
     */
    public ReturnMessage2 pullUpdateSessionList(int mode, int pageSize) {
        // The pull starts from last_sessionsync_time. delSessionInfo, delMsg and clearMsg push
        // that value past hidden or deleted messages.
        long last_sessionsync_time = ConfigPrefs.getUserInstance().getLong2("last_sessionsync_time");
        long last_contactersync_time = ConfigPrefs.getUserInstance().getLong2("last_contactersync_time");
        long last_discussionsync_time = ConfigPrefs.getUserInstance().getLong2("last_discussionsync_time");

        int realCount = 0;
        int msgCount = 0;
        long maxTime = 0;
        int needStatus = 30;
        ReturnMessage2 rm = UcRequestApi.getInstance().requestBriefSessions(pageSize, needStatus, last_sessionsync_time, 0, last_contactersync_time, last_discussionsync_time, mode);
        if (rm.isSuccess()) {
            Map<String, Object> map = (Map<String, Object>) rm.body;
            List<Message> msgList = (List<Message>) map.get("msg_list");
            SparseArray<UnReadCount> convStatus = (SparseArray<UnReadCount>) map.get("conv_status");
            SparseIntArray groupAtCounts = (SparseIntArray) map.get("groupat_counts");
            List<Contacter> contactList = (List<Contacter>) map.get("contact_info");
            List<Discussion> discussionList = (List<Discussion>) map.get("group_info");

            // Mode 1 clears the stored sessions but the meeting ones, whose pull is the conferences tab's,
            // before anything is saved, even when the page comes back empty.
            if (mode == 1) { //重新同步
                DaoFactory.getSessionInfoDAO().clearSessions();
            }

            if (msgList.size() > 0) {
                // 请求成功，保存Timestamp数据到数据库
                long nowSyncTime = StringUtil2.parseLong(rm.errorMessage, System.currentTimeMillis());
                LogUtil.info("SessionMgr", "pullUpdateSessionList nowSyncTime: " + nowSyncTime);
                ReturnMessage2 localRm = handleSessionMsgList(msgList, convStatus, groupAtCounts, contactList, discussionList, nowSyncTime);
                if (localRm.isSuccess()) {
                    if (localRm.body instanceof Integer) {
                        realCount += (Integer) localRm.body;
                    }
                    msgCount = msgList.size();
                    // Scans from the end for the last message without extra and uses its timestamp
                    // for the history tag. If every message has extra, maxTime stays 0.
                    for (int i = msgCount - 1; i >= 0; i--) {
                        if (TextUtils.isEmpty(msgList.get(i).extra)) {
                            maxTime = msgList.get(i).timestamp;
                            break;
                        }
                    }

                    // The sync time advances only after a successful local save, so a failed save
                    // repeats the same window on the next pull.
                    if (nowSyncTime > 0) {
                        ConfigPrefs.getUserInstance().putLong("last_sessionsync_time", nowSyncTime);
                        LogUtil.info("SessionMgr", "pullUpdateSessionList set nowSyncTime: " + nowSyncTime);
                    }

                    rm.data = localRm.data;
                } else {
                    rm = localRm;

                    LogUtil.warn("SessionMgr", "pullUpdateSessionList->Invalid localRm.errorCode = %d", localRm.errorCode);
                }
            }

            // 拉取数量达到30条，可拉取历史Session
            if (msgCount >= 30) {
                DaoFactory.getTimestampDAO().insert('s', 0, maxTime, (byte) 1);
            }
        }

        rm.body = realCount;
        return rm;
    }

    /**
     * Same flow as pullUpdateSessionList, but with its own key last_confsession_synctime, the 'o'
     * tag track, contact and discussion sync times sent as 0, and mode 1 hiding only the meeting sessions.
     */
    public ReturnMessage2 pullUpdateConfSessionList(int mode, int pageSize) {
        long last_sessionsync_time = ConfigPrefs.getUserInstance().getLong2("last_confsession_synctime");
        LogUtil.info("SessionMgr", "pullUpdateConfSessionList -> lastSyncMsgTime: " + last_sessionsync_time);

        long last_contactersync_time = ConfigPrefs.getUserInstance().getLong2("last_contactersync_time");
        long last_discussionsync_time = ConfigPrefs.getUserInstance().getLong2("last_discussionsync_time");

        int realCount = 0;
        int msgCount = 0;
        long maxTime = 0;
        int needStatus = 30;
        ReturnMessage2 rm = UcRequestApi.getInstance().requestBriefSessions(pageSize, needStatus, last_sessionsync_time, 0, 0, 0, mode);
        if (rm.isSuccess()) {
            Map<String, Object> map = (Map<String, Object>) rm.body;
            List<Message> msgList = (List<Message>) map.get("msg_list");
            SparseArray<UnReadCount> convStatus = (SparseArray<UnReadCount>) map.get("conv_status");
            SparseIntArray groupAtCounts = (SparseIntArray) map.get("groupat_counts");
            List<Contacter> contactList = (List<Contacter>) map.get("contact_info");
            List<Discussion> discussionList = (List<Discussion>) map.get("group_info");

            if (mode == 1) { //重新同步
                DaoFactory.getSessionInfoDAO().clearConfSessions();
            }

            if (msgList.size() > 0) {
                // 请求成功，保存Timestamp数据到数据库
                long nowSyncTime = StringUtil2.parseLong(rm.errorMessage, System.currentTimeMillis());
                LogUtil.info("SessionMgr", "pullUpdateConfSessionList nowSyncTime: " + nowSyncTime);
                ReturnMessage2 localRm = handleSessionMsgList(msgList, convStatus, groupAtCounts, contactList, discussionList, nowSyncTime);
                if (localRm.isSuccess()) {
                    if (localRm.body instanceof Integer) {
                        realCount += (Integer) localRm.body;
                    }
                    msgCount = msgList.size();
                    for (int i = msgCount - 1; i >= 0; i--) {
                        if (TextUtils.isEmpty(msgList.get(i).extra)) {
                            maxTime = msgList.get(i).timestamp;
                            break;
                        }
                    }

                    if (nowSyncTime > 0) {
                        ConfigPrefs.getUserInstance().putLong("last_confsession_synctime", nowSyncTime);
                        LogUtil.info("SessionMgr", "pullUpdateConfSessionList set nowSyncTime: " + nowSyncTime);
                    }

                    rm.data = localRm.data;
                } else {
                    rm = localRm;

                    LogUtil.warn("SessionMgr", "pullUpdateConfSessionList->Invalid localRm.errorCode = %d", localRm.errorCode);
                }
            }

            // 拉取数量达到30条，可拉取历史Session
            if (msgCount >= 30) {
                DaoFactory.getTimestampDAO().insert('o', 0, maxTime, (byte) 1);
            }
        }

        rm.body = realCount;
        return rm;
    }

    /**
     * 处理离线消息结果
     */
    private ReturnMessage2 handleSessionMsgList(List<Message> msgList,
                                                final SparseArray<UnReadCount> convStatus,
                                                final SparseIntArray groupAtCounts,
                                                final List<Contacter> contactList,
                                                final List<Discussion> groupList,
                                                final long nowServerSyncTime) {
        // Stores the offline messages, folds per-conversation unread counts into one SessionInfo
        // per session, and saves those sessions. It then stores contact and group data and fetches
        // related users not yet known. On success the body is the count reported by
        // saveOfflineMsgList.
        LogUtil.info("SessionMgr", "handleSessionMsgList->nowServerSyncTime: %d", nowServerSyncTime);
        SparseIntArray msgListNums = new SparseIntArray();
        ReturnMessage2 rm = DaoFactory.getMessageDAO().saveAndRecordMsgList(msgList, convStatus, nowServerSyncTime, msgListNums);
        if (rm.errorCode == 150) {
            rm = DaoFactory.getMessageDAO().saveAndRecordMsgList(msgList, convStatus, nowServerSyncTime, msgListNums);
        }
        if (!rm.isSuccess()) {
            return rm;
        }

        int realCount = 0;
        if (rm.body instanceof Integer) {
            realCount = (Integer) rm.body;
        }

        Map<Long, SessionInfo> sessionLastMsgMap = new HashMap<>();

        for (Message msg : msgList) {
            // Messages not counted in a session neither create nor update one.
            if (!msg.countUnread) {
                continue;
            }

            Integer newMsgNum = null, sysMsgNum = null;

            newMsgNum = (convStatus.get(msg.conversation) != null) ? convStatus.get(msg.conversation).getNewMsgNum() : null;

            sysMsgNum = (convStatus.get(msg.conversation) != null) ? convStatus.get(msg.conversation).getNewSysNum() : null;

            // Skipped only when neither count is usable (absent or negative) and the message has
            // no extra. A message with extra still creates its session without counts.
            if ((newMsgNum == null || newMsgNum < 0) && (sysMsgNum == null || sysMsgNum < 0) && TextUtils.isEmpty(msg.extra)) {
                continue;
            }

            long chatSessionID = msg.getChatSessionId();
            // Messages with non-positive session ids are skipped, since no session can be keyed by
            // them.
            if (chatSessionID <= 0) {
                LogUtil.info("SessionMgr", "handleSessionMsgList->chatSessionId less than 0 : %d", msg.toString());
                continue;
            }
            // The first counted message of each session builds its SessionInfo. Later messages of
            // the same session only add their counts.
            SessionInfo sInfo = sessionLastMsgMap.get(chatSessionID);
            if (sInfo == null) {
                sInfo = new SessionInfo(msg);
                sessionLastMsgMap.put(chatSessionID, sInfo);
            }

            // To-do task sessions are saved with newMsgNum -1 and take no counts.
            if (sInfo.getSessionHighBits() == Constants.todoTaskAppId) { //任务消息不统计
                sInfo.newMsgNum = -1;
                continue;
            }

            sInfo.newMsgNum += (newMsgNum != null ? newMsgNum.intValue() : 0);
            sInfo.sessionFlag += (sysMsgNum != null ? sysMsgNum.intValue() : 0);

            // SparseIntArray.get returns 0 for a missing key, so an absent entry clears the flag.
            // With several messages for one session, the last one processed decides needsRefresh.
            if (groupAtCounts.get(msg.to.userID) > 0) {
                sInfo.needsRefresh = true;
            } else {
                sInfo.needsRefresh = false;
            }
        }

        LogUtil.info("SessionMgr", "handleSessionMsgList->size of sessions: %d", sessionLastMsgMap.size());
        SessionInfoDAO sInfoDB = DaoFactory.getSessionInfoDAO();
        if (sInfoDB.saveSessionList(sessionLastMsgMap.values()).errorCode == 150) {
            sInfoDB.saveSessionList(sessionLastMsgMap.values());
        }

        // 保存联系人
        ContacterManager.getInstance().saveContacters(contactList, false);

        // 保存群聊
        DaoFactory.getDiscussionDAO().saveDiscussions(groupList);

        processMsgListRelateUIds(msgList);

        rm.body = realCount;
        return rm;
    }

    /**
     * @param chatSessionId Session 主键ID
     * @param msgCreateTime 偏移起始时间
     * @param size          查询数量
     */
    public ReturnMessage2 removeMsgsInRange(long chatSessionId, long msgCreateTime, int size) {
        // Reads a page of stored sessions from msgCreateTime, retrying once on 150, and fills
        // their titles on success.
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().querySessionMsgList(chatSessionId, msgCreateTime, size);
        if (rm.errorCode == 150) {
            rm = DaoFactory.getSessionInfoDAO().querySessionMsgList(chatSessionId, msgCreateTime, size);
        }
        if (rm.isSuccess()) {
            fillSessionNames((List<SessionInfo>) rm.body);
        }
        return rm;
    }

    public ReturnMessage2 removeConfMsgsInRange(long chatSessionId, long msgCreateTime, int size) {
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().queryConfSessionMsgList(chatSessionId, msgCreateTime, size);
        if (rm.errorCode == 150) {
            rm = DaoFactory.getSessionInfoDAO().queryConfSessionMsgList(chatSessionId, msgCreateTime, size);
        }
        if (rm.isSuccess()) {
            fillSessionNames((List<SessionInfo>) rm.body);
        }
        return rm;
    }

    public ReturnMessage2 getSessionList() {
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().queryTopSessionMsgList();
        // Names are filled before sorting, because fillSessionNames can drop a room-management
        // entry from the list.
        if (rm.isSuccess()) {
            List<SessionInfo> sIList = (List<SessionInfo>) rm.body;
            fillSessionNames(sIList);
            Collections.sort(sIList);
        }
        return rm;
    }

    public ReturnMessage2 getConfSessionList() {
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().queryConfTopSessionMsgList();
        if (rm.isSuccess()) {
            List<SessionInfo> sIList = (List<SessionInfo>) rm.body;
            fillSessionNames(sIList);
            Collections.sort(sIList);
        }
        return rm;
    }

    /**
     * Fills titles and avatars by session type from local contact, discussion and conference data.
     * A failed lookup leaves the existing values.
     */
    private void fillSessionNames(final List<SessionInfo> sessions) {
        int index = -1;

        SessionInfo sInfo = null;
        Context context = MyApplication.getAppContext();
        for (int i = 0; i < sessions.size(); i++) {
            sInfo = sessions.get(i);
            int sessionLowBits = sInfo.getSessionLowBits();
            if (sInfo.getSessionHighBits() == Constants.normalChatMsgType) {
                ReturnMessage2 rmContacter = DaoFactory.getContacterDAO().queryContacter(sessionLowBits);
                if (rmContacter.isSuccess()) {
                    Contacter contacter = (Contacter) rmContacter.body;
                    sInfo.sessionTitle = contacter.realName;
                    sInfo.avatarUri = contacter.avatarUrl;
                }

            } else if (sInfo.getSessionHighBits() == Constants.discussionChatMsgType || sInfo.getSessionHighBits() == Constants.groupChatMsgType || sInfo.getSessionHighBits() == Constants.cloudFileChatMsgType) {
                Discussion discussion = DiscussionManager.getInstance().getDiscussionById(sessionLowBits);
                if (discussion != null) {
                    sInfo.sessionTitle = discussion.name;
                    sInfo.avatarUri = discussion.avatarUrl;
                }

            } else if (sInfo.getSessionHighBits() == Constants.meetingAppId) {
                ReturnMessage2 rm = DaoFactory.getConferenceDAO().queryConference(sessionLowBits, 0L);
                if (rm.isSuccess()) {
                    Conference conference = (Conference) rm.body;
                    sInfo.sessionTitle = conference.confName;

                }

            } else if (sInfo.getSessionHighBits() == Constants.roomManagementAppId) {
                // A room-management session stays in the list only when no current user is known
                // or meetingManager is set. It is then titled and its unread count cleared;
                // otherwise it is dropped.
                UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                if (userInfo == null || userInfo.meetingManager != null) {
                    sInfo.sessionTitle = context.getString(R.string.uc_room_manager);
                    sInfo.newMsgNum = 0;
                } else {
                    index = i;
                }
            }
        }

        // Removal waits until after the loop so indices stay valid during it. index holds only the
        // last such session.
        if (-1 != index) {
            sessions.remove(index);
        }
    }

    // 保存拉取区间的时间戳，并标记该会话已同步
    private void markSessionSynced(long chatSessionId, int pageSize, int realCount, long minTime, long maxTime) {
        DaoFactory.getTimestampDAO().delete('t', chatSessionId, minTime, maxTime);
        if (realCount >= pageSize) {
            DaoFactory.getTimestampDAO().insert('t', chatSessionId, minTime, (byte) 1);
        }
        DaoFactory.getTimestampDAO().insert('t', chatSessionId, maxTime, (byte) 0);
        setSessionRead(chatSessionId, true);
    }

    /**
     * 从服务器拉取聊天记录
     *
     * @param fromUserId   本端User ID
     * @param toUserId     对端User ID
     * @param sessionType  会话类型
     * @param rangeEndTime 结束时间
     * @param rangeStartTime 起始时间
     * @param size         查询数量
     */
    public ReturnMessage2 pullHistoryMsg(long chatSessionId, int fromUserId, long toUserId, int sessionType, long rangeEndTime, long rangeStartTime, int size, int scene) {
        // Session id 0 is accepted; only negative ids are rejected with 101.
        if (chatSessionId < 0) {
            LogUtil.debug("SessionMgr", "pullHistoryMsg->invalid param, chatSId = %d", chatSessionId);
            return new ReturnMessage2(101);
        }

        // rangeEndTime and rangeStartTime go to the request as msgtime and curtime, in that order.
        ReturnMessage2 rm = getMsgListFromServer(fromUserId, toUserId, sessionType, rangeEndTime, rangeStartTime, size, scene);
        // body is a long[] of {count, oldest time, newest time}, except when the user ids were
        // invalid; then the 101 result is returned unchanged.
        if (rm.body instanceof long[]) {
            long[] counts = (long[]) rm.body;
            int realResponseNum = (int) counts[0];
            long minMsgTime = counts[1];

            if (rm.isSuccess()) {
                // 请求成功， 保存Timestamp数据到数据库
                DaoFactory.getTimestampDAO().update('t', chatSessionId, rangeStartTime, minMsgTime, (byte) 1);
                rm.body = realResponseNum;
            } else if (realResponseNum > 0 && minMsgTime > 0) {
                // 请求未成功但有返回有效数据，仍持久化Timestamp时间戳
                DaoFactory.getTimestampDAO().update('t', chatSessionId, rangeStartTime, minMsgTime, (byte) 1);
            }
        }
        return rm;
    }

    /**
     * 根据起止时间从服务器拉取消息记录，并保存同步时间戳
     *
     * @param fromUserId  本端User ID
     * @param toUserId    对端User ID
     * @param sessionType 会话类型
     * @param startTime   起始时间
     * @param endTime     结束时间
     * @param pageSize    每次查询分页数
     */
    public ReturnMessage2 pullUpdateMsgById(int fromUserId, int toUserId, int sessionType, long startTime, long endTime, int pageSize, int realMsgNum) {
        // Both user ids must be positive; otherwise 101 is returned without a request.
        if (fromUserId <= 0 || toUserId <= 0) {
            LogUtil.warn("SessionMgr", "pullUpdateMsgById->invalid param, fromUserId = %d, toUserId = %d", fromUserId, toUserId);
            return new ReturnMessage2(101);
        }

        ReturnMessage2 rm = UcRequestApi.getInstance().requestMsgListByIdDefault(fromUserId, toUserId, sessionType, startTime, endTime, pageSize, realMsgNum);
        if (rm.isSuccess()) {
            List<Message> msgList = (List<Message>) rm.body;
            if (msgList != null && msgList.size() > 0) {
                DaoFactory.getMessageDAO().saveMsgList(msgList);
                int realCount = msgList.size();
                // Same newest-first order as getMsgListFromServer. The session id comes from the
                // first message, not from the caller.
                long minTime = msgList.get(realCount - 1).timestamp;
                long maxTime = msgList.get(0).timestamp;
                long chatSessionId = msgList.get(0).getChatSessionId();

                rm.body = realCount;
                LogUtil.info("SessionMgr", "syncLatestMsgList->chatSessionID: %d, realCount = %d", chatSessionId, realCount);
                // realMsgNum serves as the page size for the full-page check in markSessionSynced.
                markSessionSynced(chatSessionId, realMsgNum, realCount, minTime, maxTime);
            } else {
                // A null or empty list sets body to 0 and records no range.
                rm.body = 0;
            }
        }

        return rm;
    }

    /**
     * 根据开始结束时间，从服务器获取消息记录
     */
    private ReturnMessage2 getMsgListFromServer(int fromUserId, long toUserId, int sessionType, long msgtime, long curtime, int pageSize, int realMsgNum) {
        ReturnMessage2 rm;

        // Non-positive user ids return 101 without a request, and body is then not a long[].
        if (fromUserId <= 0 || toUserId <= 0) {
            LogUtil.warn("SessionMgr", " getMsgListFromServer->invalid param, fromUserId = %d,toUserId=%d", fromUserId, toUserId);
            rm = new ReturnMessage2(101);
            return rm;
        }

        rm = UcRequestApi.getInstance().requestMsgListByIdDefault(fromUserId, toUserId, sessionType, msgtime, curtime, pageSize, realMsgNum);

        long minMsgTime = 0;
        long maxMsgTime = 0;
        int totalRealCount = 0;
        if (rm.isSuccess()) {
            List<Message> msgList = (List<Message>) rm.body;
            int realCount = msgList.size(); //单次请求的实际返回数量
            if (realCount > 0) {
                DaoFactory.getMessageDAO().saveMsgList(msgList);
                processMsgListRelateUIds(msgList);

                totalRealCount += realCount;
                // The list is taken as newest first. For timestamps 300, 200, 100, the minimum 100
                // comes from the last element and the maximum 300 from the first.
                minMsgTime = msgList.get(realCount - 1).timestamp;
                maxMsgTime = Math.max(maxMsgTime, msgList.get(0).timestamp);
            }
        }

        LogUtil.info("SessionMgr", "getMsgListFromServer->totalRealCount = %d, minMsgTime = %d, maxMsgTime = %d",
                totalRealCount, minMsgTime, maxMsgTime);
        // Replaces the message list in body with {count, min, max}. After a failed request all
        // three are 0.
        rm.body = new long[] { totalRealCount, minMsgTime, maxMsgTime };
        return rm;
    }


    public ReturnMessage2 getMsgList(long chatSessionId, int[] msgTypes, long startTime, long endTime, int pageIndex, int pageSize) {
        return getMsgListFiltered(chatSessionId, msgTypes, startTime, endTime, pageIndex, pageSize, true);
    }

    public ReturnMessage2 getMsgListFiltered(long chatSessionId, int[] msgTypes, long startTime, long endTime, int pageIndex, int pageSize, boolean desc) {
        ReturnMessage2 rm = new ReturnMessage2(101);
        if (chatSessionId < 0) {
            LogUtil.debug("SessionMgr", "getMsgList->param of chatSessionID less or equal than 0");
            return rm;
        }
        rm = DaoFactory.getMessageDAO().queryMsgPage(chatSessionId, msgTypes, startTime, endTime, pageIndex, pageSize, desc);
        if (rm.errorCode == 150) {
            rm = DaoFactory.getMessageDAO().queryMsgPage(chatSessionId, msgTypes, startTime, endTime, pageIndex, pageSize, desc);
        }
        return rm;
    }

    public ReturnMessage2 getMsgCount(long chatSessionId, int[] msgTypes, long startTime, long endTime, int[] states) {
        ReturnMessage2 rm = new ReturnMessage2(101);
        if (chatSessionId < 0) {
            LogUtil.debug("SessionMgr", "getMsgCount->param of chatSessionID less or equal than 0");
            return rm;
        }
        rm = DaoFactory.getMessageDAO().queryMsgCount(chatSessionId, msgTypes, startTime, endTime, states);
        if (rm.errorCode == 150) {
            rm = DaoFactory.getMessageDAO().queryMsgCount(chatSessionId, msgTypes, startTime, endTime, states);
        }
        return rm;
    }

    public ReturnMessage2 sendDocumentP2P(Object documentMsg, int from, int to) {
        DocumentInfo di = DocumentInfo.fromContent(documentMsg);
        if (di == null) {
            LogUtil.warn("SessionMgr", "sendDocumentP2P->Invalid document msg = %s", documentMsg);
            // 102 is returned when the content cannot be read as a document.
            return new ReturnMessage2(102);
        }
        return UcRequestApi.getInstance().sendP2PDocument(from, to, di);
    }

    /**
     * 保存消息，交由消息发送模块处理
     */
    public boolean saveMsg(Message msg) {
        // Hands the message to MessageSender and returns its result. A null message returns false
        // without sending.
        boolean isSend = false;
        if (msg != null) {
            isSend = MessageSender.sendChatMessage(msg);
        } else {
            LogUtil.error("SessionMgr", "saveMsg->param of msg is null");
        }
        return isSend;
    }

    /**
     * 更新或建立Session会话消息
     */
    public SessionInfo buildSessionInfo(Message chatMsg) {
        SessionInfo rsInfo = null;
        long chatSessionID = chatMsg.getChatSessionId();
        if (chatSessionID <= 0) {
            LogUtil.warn("SessionMgr", "processBuildSession chatSessionID is 0" + chatMsg.toString());
            return rsInfo;
        }

        boolean sentFromPC = chatMsg.isFromSelf();
        // Read once, so a session opened or closed after this point does not affect these counts.
        boolean inCurrentSession = chatSessionID == getCurrentSessionId();
        boolean isConfMsg = (chatMsg.protocolType == ConfMessageType.ConfChatMsg.getValue())
                || (chatMsg.protocolType == ConfMessageType.ConfReportMsg.getValue())
                || (chatMsg.protocolType == ConfMessageType.ConfSummaryMsg.getValue())
                || (chatMsg.protocolType == ConfMessageType.ConfUploadMsg.getValue())
                || (chatMsg.protocolType == ConfMessageType.ConfDelDocMsg.getValue());

        int newMsgNum = 0;
        int sysMsgNum = 0;
        ReturnMessage2 rm = DaoFactory.getSessionInfoDAO().querySessionInfo(chatSessionID);
        if (rm.isSuccess() && rm.body != null) {
            rsInfo = ((SessionInfo) rm.body);
            newMsgNum = rsInfo.newMsgNum;
            sysMsgNum = rsInfo.sessionFlag;
        }

        // Both counters negative is how a stored session marks itself as new. A session with no
        // stored row starts both counters at 0 and falls through to the increment branches below.
        if ((newMsgNum < 0) && (sysMsgNum < 0)) { //session 新建
            // Messages that isFromSelf reports as our own, and messages arriving in the currently
            // open session, add nothing to either counter.
            newMsgNum = !sentFromPC && !inCurrentSession ? 1 : 0;
            sysMsgNum = !sentFromPC && !inCurrentSession ? 1 : 0;
        } else if (isConfMsg || (chatMsg.appId == AppId.AppRoomManagement.getValue())) { //系统通知消息
            sysMsgNum += !sentFromPC && !inCurrentSession ? 1 : 0;
        } else {//新消息
            newMsgNum += !sentFromPC && !inCurrentSession ? 1 : 0;
        }

        if (rsInfo == null) {
            rsInfo = new SessionInfo(chatMsg);
        } else {
            rsInfo.lastMsg = chatMsg;
        }

        rsInfo.newMsgNum = newMsgNum;
        rsInfo.sessionFlag = sysMsgNum;
        rsInfo.hidden = false;

        if (chatMsg.isAtMe()) {
            rsInfo.needsRefresh = true;
            UnreadCountManager.getInstance().requestAtMsgPage(chatSessionID, chatMsg.to.userID, 1);
        }

        // The session is saved before its title is resolved. A title that refreshTitle fills in
        // below reaches the caller but is not saved here.
        DaoFactory.getSessionInfoDAO().saveSessionInfo(rsInfo);

        if (TextUtils.isEmpty(rsInfo.getTitleOrResolve())) {
            rsInfo.refreshTitle();
        }
        return rsInfo;
    }

    private boolean canNotify(SessionInfo info) {
        if (info == null || info.lastMsg == null) {
            return false;
        }
        Message msg = info.lastMsg;
        // Only these may notify: meeting messages other than conference chat, room-management
        // messages, wiki messages and to-do task messages. Plain chat messages are rejected here.
        if ((msg.appId == AppId.AppMeeting.getValue() && msg.protocolType != ConfMessageType.ConfChatMsg.getValue())
                || (msg.appId == AppId.AppRoomManagement.getValue())) {
            return true;
        } else if (msg.appId == AppId.AppWiki.getValue() || msg.appId == AppId.AppTodoTask.getValue()) {
            return true;
        } else {
            LogUtil.warn("SessionMgr", "canNotify -> false, msg appId = " + msg.appId);
            return false;
        }
    }

    private volatile long lastNotifyTime;

    /**
     * 消息到来时应用内部的提示处理
     */
    public void processNotify(SessionInfo sInfo) {
        if (!canNotify(sInfo)) {
            return;
        }

        boolean noDisturb = UserStatusManager.getInstance().isSelfBusy();
        boolean noNotifyWithPCOnline = isPcOnline();

        if (sInfo.lastMsg == null || noDisturb || noNotifyWithPCOnline) {
            LogUtil.debug("SessionMgr", "sInfo: " + sInfo + ", noDisturb: " + noDisturb + ", noNotifyWithPCOnline: " + noNotifyWithPCOnline);
            return;
        }

        // A GroupRemind forces top and muted to true and bypasses the open-session and muted-group
        // checks below. notifySession passes top and muted to the notification as its sound and
        // vibrate flags.
        if (sInfo.lastMsg.protocolType == SystemProtoMessageType.GroupRemind.getValue()) {
            sInfo.top = true;
            sInfo.muted = true;
            LogUtil.info("SessionMgr", "processNotify-> msg is GroupRemind");
        } else {
            // No notification is shown when the app is in the foreground and this session is the
            // one currently open.
            if (DeviceUtil2.isAppOnTop(MyApplication.getAppContext()) && getCurrentSessionId() == sInfo.getSessionId()) {
                return;
            }

            if (isGroupSession(sInfo.getSessionId())) {
                LogUtil.info("SessionMgr", "group session ignore: " + sInfo.getSessionId());
                return;
            }

            long now = System.currentTimeMillis();
            // top and muted carry the user's sound and vibrate switches into notifySession.
            sInfo.top = Constants.soundSwitch;
            sInfo.muted = Constants.vibrateSwitch;
            LogUtil.info("SessionMgr", "processNotify-> needSoundPrompt:" + Constants.soundSwitch + "  needVibratePrompt:" + Constants.vibrateSwitch);

            // Written only on this path. GroupRemind and suppressed messages leave it unchanged.
            lastNotifyTime = now;
        }
        notifySession(sInfo);
    }

    /*
     * 消息到来时发出系统通知
     */
    public void notifySession(final SessionInfo sInfo) {
        Context context = MyApplication.getAppContext();
        Intent mIntent = new Intent();
        Bitmap icon = null;

        String content = sInfo.getTitleOrResolve();
        String contentLong = null;
        if (sInfo.getSessionHighBits() == Constants.normalChatMsgType) {
            mIntent.setAction(Constants.chatAction);
            mIntent.setClass(context, ChatRoomActivity.class);
            icon = AvatarUtil.getDefaultPortrait();
        } else if (sInfo.getSessionHighBits() == Constants.discussionChatMsgType) {
            mIntent.setAction(Constants.chatAction);
            mIntent.setClass(context, ChatRoomActivity.class);
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_project_default_icon);
        } else if (sInfo.getSessionHighBits() == Constants.groupChatMsgType) {
            mIntent.setAction(Constants.chatAction);
            mIntent.setClass(context, ChatRoomActivity.class);
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_project_default_icon);
        } else if (sInfo.getSessionHighBits() == Constants.cloudFileChatMsgType) {
            mIntent.setAction(Constants.chatAction);
            mIntent.setClass(context, ChatRoomActivity.class);
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud_group_default_icon);
        } else if (sInfo.getSessionHighBits() == Constants.meetingAppId) {
            String iCalendar = MessageHelper.getIcalendar(sInfo.lastMsg);
            long confEventId = MessageHelper.getConfIdFromMsg(sInfo.lastMsg);
            // The conference id carries the event id in its high 32 bits and the original start
            // time in its low 32 bits. For 3 * 4294967296 + 5000 the extras are 3 and 5000. The
            // low half is sign-extended by the int cast.
            mIntent.putExtra("extra_event_id", confEventId >> 32);
            mIntent.putExtra("extra_ori_start_time", (long) (int) confEventId);
            mIntent.putExtra("extra_share_id", 0);
            mIntent.putExtra("extra_conference_icanlender", iCalendar);
            mIntent.setAction(Constants.confInfoAction);
            mIntent.setClass(context, ConferenceMsgActivity.class);
        } else if (sInfo.getSessionHighBits() == Constants.unfamiliarCallRecordType) {
            mIntent.setClass(context, MainActivity.class);
            mIntent.putExtra("extra_target_tab", -1);
        } else if (sInfo.getSessionHighBits() == Constants.roomManagementAppId) {
            if (sInfo.lastMsg.protocolId == RoomAdminMessageId.AdminAppoint.getValue()) {
                mIntent.setClass(context, RoomManagerActivity.class);
            }
        } else {
            mIntent.setClass(context, CommonMsgListActivity.class);
        }

        mIntent.putExtra("extra_session_id", sInfo.getSessionId());
        mIntent.putExtra("extra_session_title", sInfo.getTitleOrResolve());
        mIntent.putExtra("extra_conversation", sInfo.getConversation());
        mIntent.putExtra("extra_chat_tojid", sInfo.getChatJid());
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null title becomes an empty string, so neither the format call nor the notification
        // receives null.
        final String notifyTitle = content == null ? "" : content;

        if (sInfo.lastMsg.protocolType == SystemProtoMessageType.GroupRemind.getValue()) {
            contentLong = String.format(context.getString(R.string.chat_group_remind_notify_msg), notifyTitle);
            NotificationHelper.showMsgNotify(sInfo.getSessionId(), icon, notifyTitle, contentLong, contentLong, mIntent, sInfo.top, sInfo.muted);
        } else if (sInfo.lastMsg.isGroupMessage() && ContacterManager.getInstance().getContacterFromLocal(sInfo.lastMsg.from.userID) == null) {
            LogUtil.info("SessionMgr", "no cache user info :" + sInfo.lastMsg.from.userID);
            final Bitmap finalIcon = icon;
            new ContacterInfoTask<>(null, sInfo.lastMsg.from.userID, new ResultCallback2<Contacter>() {
                @Override
                public void onResult(Contacter resp, Object data) {
                    String contentLong = sInfo.getLastMsgDesc();
                    NotificationHelper.showMsgNotify(sInfo.getSessionId(), finalIcon, notifyTitle, contentLong, "", mIntent, sInfo.top, sInfo.muted);
                }
            }).executeOnExecutor(ThreadPools.taskExecutor);
        } else {
            contentLong = sInfo.getLastMsgDesc();
            NotificationHelper.showMsgNotify(sInfo.getSessionId(), icon, notifyTitle, contentLong, "", mIntent, sInfo.top, sInfo.muted);
        }
    }

    private boolean isPcOnline() {
        Object pcStatus = SessionManager2.getInstance().getMemoryCache("pc_status");
        Object macStatus = SessionManager2.getInstance().getMemoryCache("mac_status");
        Object pcOnline = SessionManager2.getInstance().getMemoryCache("dnpush_pconline");
        // True only when all three cache entries exist, dnpush_pconline is 1, and either pc_status
        // or mac_status is 1. Any missing entry yields false before the Integer casts run.
        return !(pcStatus == null || macStatus == null || pcOnline == null) && ((((Integer) pcOnline).intValue() == 1 && ((Integer) pcStatus).intValue() == 1) || (((Integer) pcOnline).intValue() == 1 && ((Integer) macStatus).intValue() == 1));
    }

    /**
     * Returns realName and avatar address of the first fetched contact, or null when the fetch fails or
     * returns nothing.
     */
    public String[] getContacterNameAndIcon(int id) {
        ReturnMessage2 rm = ContacterManager.getInstance().fetchContacters(new int[] { id });
        if (rm.isSuccess()) {
            Contacter contacter = null;
            List<Contacter> back = ((List<Contacter>) rm.body);
            if (back != null && back.size() > 0) {
                contacter = back.get(0);
            }
            if (contacter != null) {
                return new String[] { contacter.realName, contacter.avatarUrl };
            }
        }
        return null;
    }

    public String[] getDiscussionInfo(int dId) {
        Discussion discussion = null;
        ReturnMessage2 rm = DiscussionManager.getInstance().fetchDiscussion(dId, 0);
        if (rm.isSuccess() && rm.body != null) {
            discussion = (Discussion) rm.body;
            return new String[] { discussion.name, discussion.avatarUrl };
        }
        return null;
    }

    public String[] getConferenceInfo(long eventId) {
        Conference temp = null;
        List<Conference> confList = null;
        // Only the first conference returned is used.
        ReturnMessage2 rm = ConferenceManager.getInstance().requestConfDetailByEventId(0, 0, 0, eventId);
        if (rm.isSuccess()) {
            confList = (List<Conference>) rm.body;
            if (confList != null && confList.size() > 0) {
                temp = confList.get(0);
            }
        }
        if (temp != null) {
            return new String[] { temp.confName, AvatarUtil.buildConferenceAvatarKey(temp) };
        }
        return null;
    }

    /**
     * Fetched info is also cached in AppInfoCache. Returns name and logo, or null when the request
     * fails.
     */
    public String[] getAppInfo(int appId) {
        AppInfo appInfo = null;
        ReturnMessage2 rm = UcRequestApi.getInstance().requestAppInfo(appId);
        if (rm.isSuccess() && rm.body != null) {
            appInfo = (AppInfo) rm.body;
            AppInfoCache.getInstance().putAppInfo(appInfo.appId, appInfo);
        }

        if (appInfo != null) {
            return new String[] { appInfo.name, appInfo.logoUrl };
        }
        return null;
    }

    //异步更新 session
    public void updateSessionInfoAsync(final Message msg) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                SessionInfo rsInfo = buildSessionInfo(msg);
                BroadcastUtil2.sendNewSessionBroadcast(rsInfo);
            }
        });
    }

    //处理msgList引用到的uids
    public void processMsgListRelateUIds(List<Message> msgList) {
        if (msgList == null) {
            return;
        }
        // The set removes duplicate ids and non-positive ids are dropped, so each missing user is
        // requested at most once per call.
        HashSet<Integer> uidSet = new HashSet<>();
        for (Message msg : msgList) {
            if (msg.relatedUserIds == null) {
                continue;
            }
            for (int uid : msg.relatedUserIds) {
                if (uid > 0) {
                    uidSet.add(uid);
                }
            }
        }
        Integer[] uIds = new Integer[uidSet.size()];
        uidSet.toArray(uIds);

        int[] userIds = ArrayUtils.toPrimitive(uIds);

        //1.检查联系人是否存在
        int[] notExistIds = DaoFactory.getContacterDAO().queryLocalNotExistsIds(userIds);
        LogUtil.info("SessionMgr", "processMsgListRelateUIds->userIds.length = %d", userIds.length);
        // A null result is retried once. An empty result means nothing is fetched.
        if (notExistIds == null) {
            notExistIds = DaoFactory.getContacterDAO().queryLocalNotExistsIds(userIds);
        }

        //2.从服务端获取缺失的用户信息
        if (notExistIds != null && notExistIds.length > 0) {
            LogUtil.info("SessionMgr", "processMsgListRelateUIds->notExistIds.length = %d", notExistIds.length);
            ContacterManager.getInstance().fetchContacters(notExistIds);
        }
    }

    /**
     * Stores or clears a session's draft and at-user list, then rebroadcasts the session. Returns
     * 0 early when nothing changed.
     */
    public ReturnMessage2 updateSessionInfo(long chatSessionId, String lastDraft, String lastAtUserIds) {
        String oldLastDraft;
        String oldLastAtUserIds;
        SessionInfo sInfo = getSessionInfoLocal(chatSessionId);
        long draftCachedTime = DateUtil2.getCurrentTimeMillis();
        if (sInfo == null) {
            // With no stored session, an empty draft saves nothing. A non-empty draft creates a
            // row holding only the draft.
            if (CollectionUtil.isEmpty(lastDraft)) {
                return new ReturnMessage2(0);
            }
            sInfo = new SessionInfo();
            sInfo.setSessionId(chatSessionId);
            sInfo.lastDraft = lastDraft;
            sInfo.cachedTime = draftCachedTime;
            sInfo.atUserIds = lastAtUserIds;
            ReturnMessage2 rmSessionInfo = DaoFactory.getSessionInfoDAO().saveSessionInfo(sInfo);
            if (!rmSessionInfo.isSuccess()) {
                return rmSessionInfo;
            }
        } else {
            oldLastDraft = sInfo.lastDraft;
            oldLastAtUserIds = sInfo.atUserIds;
            if (CollectionUtil.isEmpty(oldLastDraft) && CollectionUtil.isEmpty(lastDraft)) {
                return new ReturnMessage2(0);
            }
            // Clearing the draft also resets its cached time to 0 and the at-user list to an empty
            // string.
            if (CollectionUtil.isEmpty(lastDraft)) {
                draftCachedTime = 0;
                lastAtUserIds = "";
            } else if (!CollectionUtil.isEmpty(oldLastDraft) && oldLastDraft.equals(lastDraft) && oldLastAtUserIds != null && lastAtUserIds != null && oldLastAtUserIds.equals(lastAtUserIds)) {
                return new ReturnMessage2(0);
            }

            ReturnMessage2 rmSessionInfo = DaoFactory.getSessionInfoDAO().updateSessionDraft(chatSessionId, lastDraft, lastAtUserIds, draftCachedTime);
            if (!rmSessionInfo.isSuccess()) {
                return rmSessionInfo;
            }
        }

        ReturnMessage2 rmMsg = DaoFactory.getMessageDAO().queryLatestMsgBySession(chatSessionId);
        // With no messages and no draft left, the session is reported as cleared instead of
        // updated.
        if (!rmMsg.isSuccess() && CollectionUtil.isEmpty(lastDraft)) {
            BroadcastUtil2.sendClearMsgBroadcast(chatSessionId);
            return rmMsg;
        }
        sInfo.lastMsg = (Message) rmMsg.body;
        sInfo.lastDraft = lastDraft;
        sInfo.cachedTime = draftCachedTime;
        // A session whose sort time is below minSessionTime is reported as cleared rather than
        // rebroadcast.
        if (sInfo.getSortTime() < minSessionTime) {
            BroadcastUtil2.sendClearMsgBroadcast(chatSessionId);
            return rmMsg;
        }

        sInfo.loadNamesFromCache();
        if (TextUtils.isEmpty(sInfo.sessionTitle) || TextUtils.isEmpty(sInfo.avatarUri)) {
            sInfo.sessionTitle = sInfo.refreshTitle();
        }
        BroadcastUtil2.sendNewSessionBroadcast(sInfo);
        return rmMsg;
    }

    /**
     * The work runs on the thread pool. Non-positive ids are rejected on the caller's thread.
     */
    public void clearUnreadCountAsync(final long chatSessionId) {
        if (chatSessionId <= 0) {
            return;
        }
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                int newMsgNum = DaoFactory.getSessionInfoDAO().queryNewMsgNum(chatSessionId);
                int sysMsgNum = DaoFactory.getSessionInfoDAO().querySysMsgNum(chatSessionId);
                // Nothing is written or sent when neither counter is positive, which avoids a
                // needless read-state request.
                if (newMsgNum <= 0 && sysMsgNum <= 0) {
                    LogUtil.info("SessionMgr", "newMsgNum and sysMsgNum count <= 0");
                    return;
                }

                // A failed reset is retried once. The broadcast and the server read update follow
                // either way.
                if (!DaoFactory.getSessionInfoDAO().updateMsgNum(chatSessionId, 0, 0).isSuccess()) {
                    DaoFactory.getSessionInfoDAO().updateMsgNum(chatSessionId, 0, 0);
                }

                BroadcastUtil2.sendUpdateMsgNumBroadcast(chatSessionId, 0, 0);
                updateMsgStateRead(chatSessionId);
            }
        });
    }

    /**
     * Clears counters only when every unread item is a system message: at least one system count
     * and no regular unread. Unlike clearUnreadCountAsync, it runs on the caller's thread and
     * sends no broadcast.
     */
    public void markSysMsgRead(final long chatSessionId) {
        if (chatSessionId <= 0) {
            return;
        }
        int newMsgNum = DaoFactory.getSessionInfoDAO().queryNewMsgNum(chatSessionId);
        int sysMsgNum = DaoFactory.getSessionInfoDAO().querySysMsgNum(chatSessionId);

        if (sysMsgNum <= 0 || newMsgNum > 0) {
            LogUtil.info("SessionMgr", "sysMsgNum count <= 0 and newMsgNum count > 0");
            return;
        }

        if (!DaoFactory.getSessionInfoDAO().updateMsgNum(chatSessionId, 0, 0).isSuccess()) {
            DaoFactory.getSessionInfoDAO().updateMsgNum(chatSessionId, 0, 0);
        }

        updateMsgStateRead(chatSessionId);
    }

    /**
     * Resets the counts and sets the session's messages to state 4 locally. Unlike the methods
     * above, it does not update the server read state.
     */
    public void clearLocalNewMsgNum(final long chatSessionId) {
        if (chatSessionId <= 0) {
            LogUtil.warn("SessionMgr", "clearLocalNewMsgNum->Invalid param of chatSessionID: %d", chatSessionId);
            return;
        }
        DaoFactory.getSessionInfoDAO().updateMsgNum(chatSessionId, 0, 0);
        DaoFactory.getMessageDAO().updateStateBySession(chatSessionId, null, 4);
        BroadcastUtil2.sendUpdateMsgNumBroadcast(chatSessionId, 0, 0);
    }

    public void updateMsgStateRead(long chatSessionId) {
        LogUtil.info("SessionMgr", "updateMsgStateRead->chatSessionID = %d", chatSessionId);

        // The high 32 bits select the app and the low 32 bits the target. The int cast
        // sign-extends, so a low half of 0x80000000 or more becomes negative and is rejected by
        // the targetId > 0 check below.
        int appId = (int) (chatSessionId >> 32L);
        int msgType = Message.convertChatType(appId);
        long targetId = (int) chatSessionId;
        // Meeting sessions are marked read through the conference's related discussion id, not the
        // session's own target id. If the conference is not stored locally, nothing is sent.
        if (appId == Constants.meetingAppId) {
            ReturnMessage2 rm = DaoFactory.getConferenceDAO().queryConference(targetId, 0L);
            if (rm == null || rm.isSuccess() == false || rm.body == null) {
                LogUtil.warn("SessionMgr", "updateMsgStateRead->failed to query conf group id From db: %d", chatSessionId);
                return;
            }

            Conference conf = (Conference) rm.body;
            int confGid = conf.relateDiscussionId;
            UcRequestApi.getInstance().updateMsgStatusById(msgType, (long) confGid);
            return;
        }

        if (msgType != -1 && targetId > 0) {
            UcRequestApi.getInstance().updateMsgStatusById(msgType, targetId);
        }
    }

    public void updateMultiMsgStateRead() {
        LogUtil.info("SessionMgr", "updateMultiMsgStateRead-> ");
        UcRequestApi.getInstance().updateMultiMsgState();
    }

    public ReturnMessage2 delMsg(Message msg) {
        if (msg == null) {
            LogUtil.error("SessionMgr", "delMsg->param of msg is null");
            return new ReturnMessage2(101);
        }
        MessageDAO msgDB = DaoFactory.getMessageDAO();
        ReturnMessage2 rm;
        boolean isTempMsg;
        // A seq of 0 or less means the server never assigned one, so the row can only be found by
        // local id. If that fails, the delete is retried by sender id plus local id.
        if (msg.seq <= 0) {
            // 未发送到服务端的消息，按本地ID删除
            rm = msgDB.deleteTempMsg(msg.id);
            isTempMsg = true;
            if (!rm.isSuccess()) {
                rm = msgDB.deleteMsgByFromIdAndMsgId(msg.from.userID, msg.id);
            }
        } else {
            rm = msgDB.deleteMsgBySeq(msg.getChatSessionId(), msg.seq);
            isTempMsg = false;
        }
        if (rm.isSuccess()) {
            BroadcastUtil2.sendMsgDeletedBroadcast(msg.getChatSessionId());
            if (!isTempMsg) {
                // Applies only to a server message not older than the stored range start. The
                // range from that start to the message is re-tagged 0, or just the message time
                // when no start is stored.
                long rangeStartTime = DaoFactory.getTimestampDAO().queryFirst('t', msg.getChatSessionId(), 0, 0, (byte) 0, 1);
                if (msg.timestamp >= rangeStartTime) {
                    if (rangeStartTime > 0) {
                        DaoFactory.getTimestampDAO().update('t', msg.getChatSessionId(), rangeStartTime, msg.timestamp, (byte) 0);
                    } else {
                        DaoFactory.getTimestampDAO().insert('t', msg.getChatSessionId(), msg.timestamp, (byte) 0);
                    }
                }
                // Pushing the sync time one past the deleted message, e.g. 1000 to 1001, keeps the
                // next incremental pull from starting at or before it.
                long lastSyncMsgTime = ConfigPrefs.getUserInstance().getLong2("last_sessionsync_time");
                if (msg.timestamp >= lastSyncMsgTime) {
                    ConfigPrefs.getUserInstance().putLong("last_sessionsync_time", msg.timestamp + 1);
                }
            }
        }
        return rm;
    }

    public ReturnMessage2 clearMsg(long chatSessionId) {
        if (chatSessionId <= 0) {
            LogUtil.warn("SessionMgr", "clearMsg->param of chatSessionID less than 0");
            return new ReturnMessage2(101);
        }
        // The latest time is read before deleting, because afterwards the session has no messages
        // to query. A failed query counts as 0.
        ReturnMessage2 latestRm = DaoFactory.getMessageDAO().queryLatestMsgBySession(chatSessionId);
        long latestMsgTime;
        if (latestRm.isSuccess()) {
            latestMsgTime = ((Message) latestRm.body).timestamp;
        } else {
            latestMsgTime = 0;
        }
        ReturnMessage2 rm = DaoFactory.getMessageDAO().deleteSessionMsg(chatSessionId);
        if (rm.isSuccess()) {
            DaoFactory.getSessionInfoDAO().updateMsgNum(chatSessionId, 0, 0);
            long rangeStartTime = DaoFactory.getTimestampDAO().queryFirst('t', chatSessionId, 0, 0, (byte) 0, 1);
            // The tag goes one past the last cleared message, e.g. 1001 for a last message at
            // 1000, and the range 0..1000 is then recorded as pulled.
            if (latestMsgTime >= rangeStartTime) {
                if (rangeStartTime > 0) {
                    DaoFactory.getTimestampDAO().update('t', chatSessionId, rangeStartTime, latestMsgTime + 1, (byte) 0);
                } else {
                    DaoFactory.getTimestampDAO().insert('t', chatSessionId, latestMsgTime + 1, (byte) 0);
                }
            }
            DaoFactory.getTimestampDAO().delete('t', chatSessionId, 0, latestMsgTime);
            // As in delMsg, the session sync time moves past the cleared messages.
            if (latestMsgTime >= ConfigPrefs.getUserInstance().getLong2("last_sessionsync_time")) {
                ConfigPrefs.getUserInstance().putLong("last_sessionsync_time", latestMsgTime + 1);
            }
            BroadcastUtil2.sendClearMsgBroadcast(chatSessionId);
        }
        return rm;
    }

    public ReturnMessage2 clearSessionInfo(long chatSessionId) {
        return DaoFactory.getSessionInfoDAO().updateSessionDraft(chatSessionId, "", "", 0);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Compared against a session's sort time in updateSessionInfo.
     */
    public void setMinSessionTime(long time) {
        minSessionTime = time;
    }
}
