/*
 * Reads and writes per-user settings and pulls several kinds of server data into local storage and
 * memory. Most setters go through saveBooleanSetting, saveStringSetting or saveIntSetting. These
 * store a SettingInfo for the current user through the message DAO and always report success. The
 * getters read the same store by key and current user id, and missing values become defaults. The
 * sync methods call UcRequestApi or ConferenceHttpApi, write what comes back through DAOs, caches
 * or the session, and some send local broadcasts so screens refresh. They return the remote call's
 * ReturnMessage2, so callers see the server's outcome, not the local write's.
 */
package com.sellelor.uc.biz.settings;

import android.content.ContentValues;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.AppInfo;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.data.CountryCodeRepository;
import com.sellelor.uc.base.data.SettingInfo;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.List;
import java.util.Map;

public class SettingsHelper {

    private static final String TAG = "SettingsHelper";

    /**
     * The local value is written only after the server accepts the update, so a failed request
     * leaves the stored access type unchanged.
     */
    public ReturnMessage2 setAccessType(int type) {
        ReturnMessage2 rm = UcRequestApi.getInstance().updateAccessType(type);
        if (rm.isSuccess()) {
            DaoFactory.getSettings().saveIntSetting("access_type", type);
        }
        return rm;
    }

    public void setVibrateSwitch(boolean vibrateSwitch) {
        saveBooleanSetting("msgnotice_vibrate_switch", vibrateSwitch);
    }

    /**
     * The save helper always reports success, so this always returns success as well.
     */
    public ReturnMessage2 setSoundSwitch(boolean soundSwitch) {
        saveBooleanSetting("msgnotice_sound_switch", soundSwitch);
        return ReturnMessage2.success();
    }

    public ReturnMessage2 setMsgSound(int msgSound) {
        return saveIntSetting("msgnotice_sound", msgSound);
    }

    public ReturnMessage2 setChatFontSize(int fontSize) {
        return saveIntSetting("chat_fontsize", fontSize);
    }

    public ReturnMessage2 setLocalNumber(String localNumber) {
        saveStringSetting("local_number", localNumber);
        return ReturnMessage2.success();
    }

    //添加国家码
    public String getLocalNumber(boolean addCountryCode) {
        String localCountryCode = DaoFactory.getSettings().getStringSetting("local_countrycode");
        String localNumber = DaoFactory.getSettings().getStringSetting("local_number");
        if (TextUtils.isEmpty(localNumber)) {
            return null;
        }
        if (addCountryCode) {
            localNumber = localCountryCode + localNumber;
        }
        LogUtil.info(TAG, "getLocalNumber: " + localNumber);
        return localNumber;
    }

    //设置国家码
    public ReturnMessage2 setLocalCountryCode(String localCountryCode) {
        saveStringSetting("local_countrycode", localCountryCode);
        return ReturnMessage2.success();
    }

    public ReturnMessage2 setEarphoneSwitch(boolean earphoneSwitch) {
        saveBooleanSetting("chat_earphone_switch", earphoneSwitch);
        // The global copy in Constants is updated alongside storage, so code reading that field
        // sees the change without a storage read.
        Constants.earphoneSwitch = earphoneSwitch;
        return ReturnMessage2.success();
    }

    /**
     * The full settings set from the server is stored first. Then two keys are also pushed into
     * memory: the alert interval into the current user's config, and the push flag into the
     * session cache. Nothing local changes when the request fails.
     */
    public ReturnMessage2 syncUserSettings() {
        ReturnMessage2 rm = UcRequestApi.getInstance().requestSettings();
        if (rm.isSuccess()) {
            ContentValues settings = (ContentValues) rm.body;

            // 保存字典配置信息
            DaoFactory.getSettings().saveSettings(settings);

            // 更新全局变量中的值
            if (settings.containsKey("alert_interval_time")) {
                int alertIntervalTime = settings.getAsInteger("alert_interval_time");
                UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                if (userInfo != null && userInfo.config != null) {
                    // Skipped when no user or no user config is loaded; the value still stays in
                    // stored settings.
                    userInfo.config.alertIntervalTime = alertIntervalTime;
                }
            }

            // 缓存dnpush_pconline配置并发送通知
            if (settings.containsKey("dnpush_pconline")) {
                int isPush = settings.getAsInteger("dnpush_pconline");
                // Cached in session memory and then announced by local broadcast, so listeners can
                // read the new value from the cache.
                SessionManager2.getInstance().putMemoryCache("dnpush_pconline", isPush);
                Intent intentAction = new Intent("com.sellelor.uc.action.dn_push_pc_online_notify");
                BroadcastUtil2.sendLocalBroadcast(intentAction);
            }

        }
        return rm;
    }

    public ReturnMessage2 clearAllChatMsg() {

        // 保存最新的消息时间戳
        ReturnMessage2 rm = DaoFactory.getMessageDAO().queryLatestMsgBySession(0L);
        if (rm.isSuccess()) {
            Message message = (Message) rm.body;
            long msgTimestamp = message.timestamp;
            long lastSessionSyncTime = ConfigPrefs.getUserInstance().getLong(
                    "last_sessionsync_time");
            // Moves the stored session sync time past the newest message before deleting. With
            // newest timestamp 1000 and stored 900, the stored value becomes 1001; if the stored
            // value were already 1200, it stays. When the query fails, the time is left alone.
            if (msgTimestamp >= lastSessionSyncTime) {
                ConfigPrefs.getUserInstance().putLong("last_sessionsync_time",
                        msgTimestamp + 1);
                LogUtil.info(TAG, "clearAllChatMsg->update last_session_sync_time: %d", msgTimestamp);
            }
        }

        // 先清除所有聊天消息
        rm = DaoFactory.getMessageDAO().deleteAllMessages();
        if (!rm.isSuccess()) {
            DaoFactory.getMessageDAO().deleteAllMessages(); // 第二次机会
        }

        // 清除会话信息
        if (!DaoFactory.getSessionInfoDAO().deleteAll().isSuccess()) {
            DaoFactory.getSessionInfoDAO().deleteAll(); // 第二次机会
        }

        // The refresh broadcast goes out even when the deletes failed.
        Intent intentAction = new Intent("com.sellelor.uc.action.refreshMsgList");
        BroadcastUtil2.sendLocalBroadcast(intentAction);

        // 返回第一次执行删除动作的rm
        return rm;
    }

    /**
     * 获取国家/地区码实体
     */
    @WorkerThread
    public List<CountryCode> getCountryCodes() {
        // Language type 2 gets getAllCountryCodes; every other type gets getCountryCodesByPinyin.
        // Annotated for worker threads because the repository is read directly.
        boolean isNonChinese = DeviceUtil2.getLanguageType() == 2;
        CountryCodeRepository repository = DaoProvider.INSTANCE.getSessionDao();
        return isNonChinese ? repository.getAllCountryCodes()
                : repository.getCountryCodesByPinyin();
    }

    /**
     * 通过索引查找地区实体
     */
    public CountryCode findCountryByIndex(List<CountryCode> countryCodeEntityList, int countryIndex) {
        // A linear search that skips null entries and returns the first match or null. The list
        // itself must be non-null.
        for (CountryCode countryCodeEntity : countryCodeEntityList) {
            if (null != countryCodeEntity && countryCodeEntity.index == countryIndex) {
                return countryCodeEntity;
            }
        }
        return null;
    }

    /**
     * 通过区码查找地区实体
     */
    public CountryCode findCountryByCode(List<CountryCode> countryCodeEntityList, String countryCode) {
        for (CountryCode countryCodeEntity : countryCodeEntityList) {
            // Entries must have a non-null countryCode; a null argument matches nothing and gives
            // null.
            if (null != countryCodeEntity && countryCodeEntity.countryCode.equals(countryCode)) {
                return countryCodeEntity;
            }
        }
        return null;
    }

    /**
     * Passes the four arguments straight to UcRequestApi.uploadLog and returns its result
     * unchanged; nothing is stored locally.
     */
    public ReturnMessage2 requestAccountBind(String templateName, String groupName, String userName,
            boolean isSendLeader) {
        return UcRequestApi.getInstance().uploadLog(templateName, groupName, userName, isSendLeader);
    }

    /** 同步应用列表
     * @return
     */
    public ReturnMessage2 syncAppInfos() {
        // The app list is saved to the conf DAO, then each non-null entry is cached by appId. On
        // failure or an empty body, nothing local is touched.
        ReturnMessage2 rm = UcRequestApi.getInstance().requestAppList();
        if (rm.isSuccess() && rm.body != null) {
            List<AppInfo> appInfoList = (List<AppInfo>) rm.body;
            DaoProvider.INSTANCE.getConfDao().saveAppInfos(appInfoList);
            //保存到缓存中
            for (AppInfo appInfo : appInfoList) {
                if (appInfo != null) {
                    AppInfoCache.getInstance().putAppInfo(appInfo.appId, appInfo);
                }
            }
        }
        return rm;
    }

      /**
       * Asks for sync info on this one event and uses only the first array element. The conference
       * object is changed in place and the DB row is updated only when that element has an
       * external id. The returned message is the raw remote result.
       */
      public ReturnMessage2 syncExchangeInfo(Conference conference){
          long ids[] = {conference.eventId};
          ReturnMessage2 rm = ConferenceHttpApi.getInstance().getExchangeSyncInfo(ids);
          if(rm != null && rm.isSuccess() && rm.body != null){
              EventSyncInfo infos[] = (EventSyncInfo[]) rm.body;
              if(infos.length > 0){
                  EventSyncInfo info = infos[0];
                  if(info.hasExternalId()){
                      conference.externalId = info.externalId;
                      conference.lastSyncDate = info.syncTime;
                      LogUtil.info(TAG, "requestGetExchangeSyncInfo->, conference.externalId=%s ",conference.externalId);
                      DaoFactory.getConferenceDAO().updateConfSyncData(conference.eventId,conference.externalId,conference.lastSyncDate);
                  }else{
                      LogUtil.info(TAG, "requestGetExchangeSyncInfo-> return null.not update db. ");
                  }
              }else{
                  LogUtil.info(TAG, "requestGetExchangeSyncInfo-> success,but rm.body is null");
              }
          }
          return rm;
      }
      
      /**
       * The remote result is not checked; the DB row gets the external id and syncTime either way,
       * and syncTime is stored only locally.
       */
      public ReturnMessage2 saveExchangeSyncInfo(long eventId, String externalEventId, long syncTime){
          ReturnMessage2 rm = ConferenceHttpApi.getInstance().setExchangeSyncInfo(eventId, externalEventId);
          LogUtil.info(TAG, " requestSetExchangeSyncInfo->  save externalId to db.");
          DaoFactory.getConferenceDAO().updateConfSyncData(eventId,externalEventId,syncTime);
          return rm;
      }
      
      @WorkerThread
      public ReturnMessage2 saveBooleanSetting(String key, boolean value) {
          DaoProvider.INSTANCE.getMessageDao().insertSettingInfo(SettingInfo.ofCurrentUser(key, value));
          return ReturnMessage2.success();
      }

    @WorkerThread
    public ReturnMessage2 saveStringSetting(String key, String value) {
        DaoProvider.INSTANCE.getMessageDao().insertSettingInfo(SettingInfo.ofCurrentUser(key, value));
        return ReturnMessage2.success();
    }

    @WorkerThread
    public ReturnMessage2 saveIntSetting(String key, int value) {
        DaoProvider.INSTANCE.getMessageDao().insertSettingInfo(
                SettingInfo.ofCurrentUser(key, value)
        );
        return ReturnMessage2.success();
    }

    @WorkerThread
    public boolean getBooleanSetting(String key) {
        String value = DaoProvider.INSTANCE.getMessageDao().getSettingValue(key,
                SessionManager2.getInstance().getUserId());
        // Only the stored text "1" reads as true; a missing value or any other text reads as
        // false.
        return "1".equals(value);
    }

    @NonNull
    @WorkerThread
    public String getStringSetting(String key) {
        String value = DaoProvider.INSTANCE.getMessageDao().getSettingValue(key,
                SessionManager2.getInstance().getUserId());
        // A missing value comes back as an empty string, which is why this can be marked NonNull.
        return value == null ? "" : value;
    }

    @WorkerThread
    public Integer getVoiceValue(String action, boolean isout) {
        // Defaults to 11 when isout is true and 1 otherwise. A stored "5" gives 5, while a stored
        // "abc" is logged and the default is kept.
        int voiceValue = isout ? 11 : 1;
        String value = DaoProvider.INSTANCE.getMessageDao().getSettingValue(action, SessionManager2.getInstance().getUserId());
        if (value != null) {
            try {
                voiceValue = Integer.valueOf(value);
            } catch (Exception e) {
                LogUtil.info(TAG, "getVoiceValue ->", e);
            }
        }
        return voiceValue;
    }

    @WorkerThread
    public ReturnMessage2 saveSettings(ContentValues values) {
        // Each value is stored as its toString text, so an Integer 1 becomes "1", which
        // getBooleanSetting reads as true.
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            DaoProvider.INSTANCE.getMessageDao().insertSettingInfo(
                    SettingInfo.ofCurrentUser(entry.getKey(), entry.getValue().toString())
            );
        }
        return ReturnMessage2.success();
    }

    /**
     * A failed request or empty body stores CalendarBindInfo(false) in the session, so stale
     * binding data is replaced. The calendar id is then set up in both cases; with no current
     * user, nothing but the error log happens.
     */
    public void syncAccountBindInfo() {
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if (user != null) {
            ReturnMessage2 rm = ConferenceHttpApi.getInstance().getExchangeBindingInfo(user.userId, user.sessionId);
            if (rm.isSuccess() && rm.body != null) {
                CalendarBindInfo bindInfo = (CalendarBindInfo) rm.body;
                SessionManager2.getInstance().setSettings(bindInfo);
            } else {
                CalendarBindInfo bindInfo = new CalendarBindInfo(false);
                SessionManager2.getInstance().setSettings(bindInfo);
            }
            CalendarSync.initCalendarId();
        } else {
            LogUtil.error(TAG, "getAccountBindInfo failed with invalid user info");
        }
    }
}
