/*
 * Signs the user in with a password or an SSO account, signs them out, recovers from session
 * timeouts, and syncs passwords, tokens and profile fields with the server. A login runs from
 * loginWithWakeLock through doLogin, which picks the cluster URL and calls the server, into
 * handleLoginResult, which opens the per-user database, stores the profile and history entry, and
 * then signs in the IM, wiki and Tudou modules. Constants.loginStatus goes to 1 when doLogin
 * starts and to 2 once a profile is handled. A failed loginUC call, a missing profile, sign-out
 * and timeout handling set it back to 0. The login time stored in the global params blocks repeat
 * logins and timeout recovery for 30 seconds unless the auto-login flag is set.
 */
package com.sellelor.uc.biz.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sellelor.common.baselib.util.SensorsManager;
import com.sellelor.imlib.mgr.IMUser;
import com.sellelor.sdkalone.CalendarSdkManager;
import com.sellelor.sdkalone.UCCalendarClient;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.uc.AnalyticsTracker;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.login.BaseSsoLoginActivity;
import com.sellelor.uc.activity.login.LoginActivity;
import com.sellelor.uc.activity.login.PreLoginActivity;
import com.sellelor.uc.activity.login.SsoLoginActivity;
import com.sellelor.uc.activity.msgmgr.SessionListActivity;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.CrashReporter;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.DataCleanerKt;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DesCipher;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.RouteNavigator;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.base.util.UiHandler;
import com.sellelor.uc.base.util.XiaomiNotificationBuilder;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterDetail;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.emojis.EmojiManager;
import com.sellelor.uc.biz.login.sso.SsoAccount;
import com.sellelor.uc.config.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.contact.request.ContacterRequester;
import com.sellelor.uc.service.NotifyService;
import com.sellelor.wikiservice.WikiRouter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance, so every synchronized method here locks the same monitor: doLogin, the two
 * login wrappers, logout, doLogout, initAuthorizeToken and processSessionTimeout never run at the
 * same time on two threads.
 */
public class LoginManager {

    private static final String TAG = "LoginManager";

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The nested holder class is initialized on the first getInstance call, and the JVM's
     * class-initialization lock makes that creation happen exactly once.
     */
    private static class InstanceHolder {
        private static LoginManager INSTANCE = new LoginManager();
    }

    /**
     * Asks the server to look up the account before loginUC; on success the body is a
     * HistoryAccount whose serverUrl and serverIP doLogin uses.
     */
    public ReturnMessage2 verifyAccount(String userName, String password, String domain) {

        // An empty or null domain falls back to the domain saved under the advanced settings key.
        String domainName = (!TextUtils.isEmpty(domain) ? domain : ConfigPrefs.getInstance().getString("advanced_domain_name"));
        return UcRequestApi.getInstance().lookupAccount(userName, password, domainName);
    }

    /**
     * Returns code 0 on a handled login, 101 when neither credentials nor an SSO account are
     * given, 173 when the server succeeded but sent no profile, or the server's own failure.
     */
    public synchronized ReturnMessage2 doLogin(String userName, String password, String domain, @Nullable SsoAccount ssoAccount, int externalSystem, String equipInfo, boolean calledSessionTimeout) {
        // A non-null SSO account is enough; otherwise both the user name and the password must be
        // non-empty.
        if ((TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) && ssoAccount == null
                ) {
            return new ReturnMessage2(101);
        }
        // A second call within 30 seconds of a stored login reports success without contacting the
        // server (see isRecentlyLoggedIn).
        if (isRecentlyLoggedIn()) {
            LogUtil.info(TAG, "login->interval from lastlogin less than 30s");
            return new ReturnMessage2(0);
        }
        long loginTime = System.currentTimeMillis();
        // Status 1 stays set during the server calls below. Only a failed loginUC or a missing
        // profile resets it to 0; an early return after a failed lookup leaves it at 1.
        Constants.loginStatus = 1;
        Constants.resetUnknownCounter();
        ReturnMessage2 ret;
        HistoryAccount historyAccount = null;
        // SSO logins skip the account lookup and take the cluster URL from the SSO account,
        // clearing the cached root URL.
        if (ssoAccount != null) {
            Constants.setClusterServerUrl(ssoAccount.getClusterUrl());
            Constants.cachedRootUrl = "";
        } else {

            // A failed lookup with code 178 does not stop the login: it continues to loginUC
            // without a history account and keeps the previous cluster URL.
            ret = verifyAccount(userName, password, domain);
            if (ret.isSuccess()) {
                historyAccount = (HistoryAccount)ret.body;
                Constants.setClusterServerUrl(historyAccount.serverUrl);
                Constants.cachedRootUrl = historyAccount.serverIP;
            } else if (ret.errorCode != 178) {
                return ret;
            }
        }

        // The cluster URL chosen above is in place before this call, so loginUC runs against that
        // server.
        ret = UcRequestApi.getInstance().loginUC(userName, password, ssoAccount, externalSystem, equipInfo, domain);
        LogUtil.info(TAG, "login->rm.result = %b", ret.isSuccess());
        if (ret.isSuccess()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> returnObject = (Map<String, Object>)ret.body;
            // handleLoginResult checks for the profile on its own and sets status 2 or 0; the
            // check below only shapes the value returned to the caller.
            handleLoginResult(returnObject, password, historyAccount, domain, calledSessionTimeout);
            if (returnObject != null && returnObject.get("profile") != null) {
                // A new message replaces the server reply, so callers get code 0 with no body
                // rather than the login map.
                ret = new ReturnMessage2(0);
            } else {
                // The code is overwritten on the server's reply object, so whatever body it
                // carried stays in place.
                ret.errorCode = 173;
            }
        } else {
            Constants.loginStatus = 0;
        }
        LogUtil.info(TAG, "login->use time %d ms", System.currentTimeMillis() - loginTime);
        return ret;
    }

    /**
     * The map is expected to hold a UserInfo under "profile" and a String under "push". The siteId
     * argument is the domain string that doLogin passes through.
     */
    public void handleLoginResult(Map<String, Object> returnObject, String password, HistoryAccount historyAccount,
                                  String siteId, boolean calledSessionTimeout) {
        // Read once, so the SDK and app branches below cannot disagree within one call.
        final boolean calendarSdkAlone = CalendarSdkUtil.isCalendarSdkAlone();
        if (returnObject != null && returnObject.get("profile") != null) {
            long loginTime = System.currentTimeMillis();
            UserInfo userInfo = (UserInfo)returnObject.get("profile");
            
            if (userInfo != null) {
                String dbName = userInfo.getDbFileName();
                // Drops cached data for this database file before it is reopened below.
                MyApplication.getInstance().clearUserCache(dbName);
                
                String prefFileName = userInfo.getConfigFileName();
                // This also stores the login time that isRecentlyLoggedIn and
                // processSessionTimeout read.
                saveLoginUserInfo(dbName, prefFileName, loginTime);
                
                // The user's database is opened here, before the contact save and the cache reload
                // below write to it.
                AppStartupHelper.initDB(dbName, 69, R.raw.uc);
                switchUserDatabase(userInfo.account);
                Constants.setUrlInfo(userInfo.upgradeUrlInfo);
                SessionManager2.getInstance().setCurrentUser(userInfo);
                
                CrashReporter.setUserId(userInfo.loginName);
                // SSO logins pass no password, so the profile keeps whatever password it already
                // has instead of being blanked.
                if (!StringUtil2.isEmpty(password)) {
                    userInfo.password = password;
                }
                SensorsManager.INSTANCE.login(String.valueOf(userInfo.userId));
                
                // The signed-in user is stored as a contact. The cache reload afterwards lets
                // ContacterManager see the stored record.
                ReturnMessage2 saveRt = DaoFactory.getContacterDAO().saveOrUpdateContacter(userInfo);
                LogUtil.info(TAG, "login->save userinfo result : %d", saveRt.errorCode);
                ContacterManager.getInstance().reloadCache();
                
                // The history entry is written before the SDK branch below changes the cluster
                // URL, so it stores the URL doLogin chose.
                saveHistoryAccount(historyAccount, siteId, userInfo, loginTime);
                
                String push = (String)returnObject.get("push");
                ConfigPrefs.getInstance().putString("push", push);
                
                // The notify service is only started when a network is available at this moment.
                if (NetworkUtil2.isNetworkAvailable(MyApplication.getAppContext())) {
                    NotifyService.startNotifyService(MyApplication.getAppContext());
                }
                
                EmojiManager.getInstance().setRootPath(userInfo.emojiServerDomain);

                // In SDK mode the profile's cluster URL, once corrected, replaces the one doLogin
                // chose. It is also saved per account under "last_login_user_url_" plus the
                // account name.
                if (calendarSdkAlone) {
                    LogUtil.info(TAG, "initDataAfterLogin for SDK");
                    String serverUrl = Constants.correctServerUrl(userInfo.clusterUrl);
                    ConfigPrefs.getInstance().putString(("last_login_user_url_" + userInfo.account), serverUrl);
                    Constants.setClusterServerUrl(serverUrl);
                    UCCalendarClient.setPhoneNumber(CalendarSdkManager.getInstance().getCalendarConfig().getUserToken());
                }
            }

            // Presences from an earlier session are dropped before the IM login.
            UserStatusManager.getInstance().clearPresences();

            JSONObject properties = new JSONObject();
            try {
                // Registers the signed-in value as a super property, so later analytics events
                // carry it; a JSON failure is only printed.
                properties.put("account_is_login", "已登录");
                AnalyticsTracker.INSTANCE.registerSuperProperties(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clears the pre-upload flag so it does not carry over from an earlier session.
            ConfigPrefs.getInstance().removeConfigValue("global_need_pre_upload");
            // Status 2 is set before the IM and module logins below; their results do not change
            // it.
            Constants.loginStatus = 2;
            // Dereferences userInfo outside the null check above.
            IMUser imUser = new IMUser(userInfo.userId, userInfo.siteId, userInfo.ucasToken, userInfo.resourceId, userInfo.ucasDomain, userInfo.ucasIp, userInfo.ucasCname, userInfo.sessionId);

            ImFacade.login(imUser, Constants.getClusterUrl(), Constants.getConfigServerHost(), Constants.getMessageSendUrl());
            AppStartupHelper.processFsSecurity(); // the file transfer takes this sign-in's session, whichever sign-in it was

            // 登录后处理维基的逻辑
            WikiRouter wikiRouter = RouteNavigator.INSTANCE.getWikiRouter();
            if (null != wikiRouter) {
                // 更新笔记数量上限
                if (null != userInfo.config) {
                    wikiRouter.setNotesLimitCount(userInfo.config.wikiNotesLimit);
                }
                // Preference order for the wiki base URL: the HTTPS URL, then the HTTP URL, then
                // the cluster URL. With an empty HTTPS URL and an HTTP URL set, the HTTP one is
                // used.
                String baseUrl = null;
                // 维基请求地址
                WikiConfig wikiConfig = userInfo.wikiConfig;
                if (null == wikiConfig) {
                    LogUtil.warn(TAG, "wiki config is null");
                } else {
                    LogUtil.info(TAG, "wiki config = %s", wikiConfig.toString());

                    if (!TextUtils.isEmpty(wikiConfig.getServerHttpsUrl())) {
                        baseUrl = wikiConfig.getServerHttpsUrl();
                    } else if (!TextUtils.isEmpty(wikiConfig.getServerHttpUrl())) {
                        baseUrl = wikiConfig.getServerHttpUrl();
                    }
                }

                wikiRouter.login(TextUtils.isEmpty(baseUrl) ? Constants.getClusterUrl() : baseUrl, userInfo.sessionId,
                        Long.valueOf(userInfo.userId), Long.valueOf(userInfo.siteId), userInfo.avatarUrl, userInfo.realName);
            } else {
                LogUtil.error(TAG, "wikiRouter is null, invoke login method failed");
            }
            // ARouter returns null when no Tudou implementation is registered; the login then only
            // logs an error.
            TudouRouter tudouRouter = ARouter.getInstance().navigation(TudouRouter.class);
            if (tudouRouter != null) {
                tudouRouter.login(MyApplication.getAppContext(), Constants.getClusterUrl(), userInfo.sessionId,
                        Long.valueOf(userInfo.userId), Long.valueOf(userInfo.siteId));
            } else {
                LogUtil.error(TAG, "TudouRouter模块不存在，login接口调用失败");
            }
            
            // The app refreshes the feature credential and announces the login. SDK mode instead
            // starts the IM session and syncs conferences here.
            if (!calendarSdkAlone) {
                // 登录成功后更新特性串
                if (userInfo.featureInfo != null) {
                    if (userInfo.featureInfo.getCredential() != null) {
                        // Runs on a pool thread, so the broadcast below can fire before the new
                        // credential is stored.
                        refreshCredential(userInfo.featureInfo.getCredential());
                    }
                }

                //send the login broadcast
                sendLoginBroadcast(calledSessionTimeout);

            } else {
                LogUtil.info(TAG, "update data for SDK");
                ImFacade.startSession();
                ConferenceManager.getInstance().getChangedConfInfoList(SessionManager2.getInstance().getUserId(), 0L);
                // This is null when the conference sync fails, and is passed on as null.
                List<Contacter> confContacters = getConfContacters();
                ConferenceManager.getInstance().resetContacterConfFlags(confContacters);
            }
        } else { //login fail
            Constants.loginStatus = 0;
            LogUtil.error(TAG, "login->return success but body(returnMap) or profile is null!");
        }
    }

    /**
     * 切换用户数据库
     * @param currentUserAccount
     */
    private void switchUserDatabase(String currentUserAccount) {
        // A null stored account, as on a first login, counts as a different user, so all stored
        // data is cleared.
        String lastLoginUserAccount = ConfigPrefs.getInstance().getString("last_login_user_account");

        if (lastLoginUserAccount != null && lastLoginUserAccount.equals(currentUserAccount)) {
            LogUtil.info(TAG, "initUcDatabase -> same user, no need to switch db");
        } else {
            DataCleanerKt.clearAll();
            LogUtil.info(TAG, "initUcDatabase -> switch db from " + lastLoginUserAccount + "to " + currentUserAccount);
        }
    }

    private List<Contacter> getConfContacters() {
        // Blocking sync; the method returns null unless the sync succeeds with a non-null body.
        ReturnMessage2 rm = ConferenceManager.getInstance().syncAllConfList();
        List<Contacter> confContacters = null;
        if (rm != null) {
            if (rm.isSuccess() && rm.body != null) {
                confContacters = (List<Contacter>)rm.body;
            }
        }
        return confContacters;
    }
    /**
     * Password-only login: no SSO account, with the wake lock from loginWithWakeLock.
     */
    public synchronized ReturnMessage2 login(String userName, String password, String domain, int externalSystem, boolean calledSessionTimeout) {
        return loginWithWakeLock(userName, password, domain, null, externalSystem, calledSessionTimeout);
    }

    public synchronized ReturnMessage2 loginWithWakeLock(String userName, String password, String domain,
                                                         @Nullable SsoAccount ssoAccount,
                                                         int externalSystem, boolean calledSessionTimeout) {
        PowerManager pm = (PowerManager)MyApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running through the network calls in doLogin. The
        // finally block releases it even when doLogin throws.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wl.acquire();
        try {
            // The device model string is sent as the equipment info.
            ReturnMessage2 rm = doLogin(userName, password, domain, ssoAccount, externalSystem, Build.MODEL, calledSessionTimeout);
            // For code 10152, a CustomURLInfo body becomes the URL info, and fresh version info is
            // fetched and marked as coming from login.
            if (rm.errorCode == 10152) {
                if (rm.body instanceof CustomURLInfo) {
                    Constants.setUrlInfo((CustomURLInfo) rm.body);
                }
                Constants.versionInfo = AppStartupHelper.fetchVersionInfo();
                if (Constants.versionInfo != null) {
                    Constants.versionInfo.fromLogin = true;
                }
            }
            return rm;
        } finally {
            wl.release();
        }
    }

    public void logoutToLoginPage() {
        // The user is read before it is cleared, so the logout task below can still run for the
        // session that just ended.
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        final boolean calendarSdkAlone = CalendarSdkUtil.isCalendarSdkAlone();
        LogUtil.info(TAG, "loginOut to login page");
        SessionManager2.getInstance().clearCurrentUser();
        // The background logout only runs when there was a non-empty signed-in user.
        if (currentUser != null && !currentUser.isEmpty()) {
            new LogoutTask(MyApplication.getAppContext(), null, false).executeOnExecutor(ThreadPools.executor);
        }
        if (calendarSdkAlone) {
            LogUtil.error(TAG, "loginOut in sdk, need update session");
            CalendarSdkManager.getInstance().getSessionListener().onSessionInvalid();
        } else {
            // No navigation happens when a login screen is already on top, which avoids stacking a
            // second one.
            Context topActivity = ActivityStack.getInstance().getTopActivity();
            if (!(topActivity instanceof LoginActivity
                    || topActivity instanceof PreLoginActivity
                    || topActivity instanceof BaseSsoLoginActivity
                    )) {
                UiHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        // The top activity is checked again on the UI thread because the stack may
                        // have changed since the post.
                        if (!(ActivityStack.getInstance().getTopActivity() instanceof SsoLoginActivity)) {

                            Boolean isCustomClient = MyApplication.getAppContext().getResources().getBoolean(R.bool.custom_client);
                            String siteUrl = AppConfig.INSTANCE.get().getSiteUrl();
                            // A custom client with a site URL opens SSO login; any other build
                            // opens LoginActivity. It needs FLAG_ACTIVITY_NEW_TASK because it
                            // starts from the application context.
                            if (isCustomClient && !TextUtils.isEmpty(siteUrl)) {
                                SsoLoginActivity.launch(MyApplication.getAppContext());
                            } else {
                                Intent intent = new Intent(MyApplication.getAppContext(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getAppContext().startActivity(intent);
                            }
                            // Runs after the login screen launch, closing the activities that were
                            // left open.
                            ActivityStack.getInstance().finishActivitiesOf(MyApplication.getAppContext());
                        }
                    }
                });
            } else {
                LogUtil.info(TAG, "loginOut->already in login ui");
            }
        }
    }

    private void saveHistoryAccount(HistoryAccount historyAccount, String siteUrl, UserInfo userInfo, long loginTime) {
        // Loads any stored entry for this account, otherwise starts a new one, then overwrites its
        // fields with this login's values.
        ReturnMessage2 rm = DaoProvider.INSTANCE.getGroupDao().getHistoryAccount(userInfo.account);
        if (rm.isSuccess()) {
            historyAccount = (HistoryAccount)rm.body;
        } else {
            historyAccount = new HistoryAccount();
        }
        historyAccount.siteUrl = siteUrl;
        historyAccount.customCode = userInfo.customerCode;
        historyAccount.siteId = userInfo.siteId;
        historyAccount.serverUrl = Constants.getClusterUrl();
        historyAccount.userAccount = userInfo.account;
        historyAccount.password = userInfo.password;
        historyAccount.avatarUrl = userInfo.avatarUrl;
        historyAccount.loginTime = loginTime;
        // Both timestamps get the same login time.
        historyAccount.lastManualLoginTime = loginTime;
        DaoProvider.INSTANCE.getGroupDao().saveHistoryAccount(historyAccount);
    }

    /**
     * 发送登录广播
     * 
     * @param calledSessionTimeout
     */
    private void sendLoginBroadcast(boolean calledSessionTimeout) {
        // The intent is not sent from here; LoginInitTask receives it on the shared executor, with
        // the timeout flag as an extra.
        Intent intent = new Intent("com.sellelor.uc.action.login");
        intent.putExtra("extra_session_timeout_autologin", calledSessionTimeout);
        new LoginInitTask(intent).executeOnExecutor(ThreadPools.executor);

    }

    public synchronized ReturnMessage2 logout() {
        // Tells the server about the sign-out; doLogout(false) skips that request.
        return doLogout(true);
    }

    /**
     * Returns the server's logout reply, or code 176 when there is no current user or
     * requestServer is false. Local cleanup runs in both cases.
     */
    public synchronized ReturnMessage2 doLogout(boolean requestServer) {
        SensorsManager.INSTANCE.logout();
        // Status 0 and the IM session stop come before anything else, so the session is down
        // before the server request.
        Constants.loginStatus = 0;
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        clearUserData();

        // Turns off the auto-login setting so the next start does not sign in on its own.
        ConfigPrefs.getInstance().putBoolean("auto_login_app", false); //change the value of autoLoginApp to false

        ReturnMessage2 rm;
        if (userInfo != null && requestServer) { //通知服务器下线
            rm = UcRequestApi.getInstance().logout(userInfo.userId, userInfo.sessionId);
            LogUtil.debug(TAG, "logout->result = %b", rm.isSuccess());
            // The local presence is set offline whatever the server replied.
            userInfo.status.status = Constants.offlinePresence;
        } else {
            rm = new ReturnMessage2(176);
        }
        FileTransportManager.clear();
        MyApplication.getInstance().clearCache(); //clear caches
        MyApplication.getInstance().clearUserCache();
        SessionListActivity.clearCachedSessionList();
        // Sets the launcher badge count to 0.
        XiaomiNotificationBuilder.updateBadgeCount(MyApplication.getAppContext(), 0); //clear the badge
        ImFacade.reset();
        ImFacade.logoutTudou();

        LogUtil.info(TAG, "logout->user login out");

        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("account_is_login", "未登录");
            AnalyticsTracker.INSTANCE.registerSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rm;
    }

    /**
     * 修改初始密码，成功之后则保存密码
     */
    public ReturnMessage2 loginAndSavePassword(String upassword, String password, String form, String captchaTicket, int captchaType, String deviceInfo) {
        ReturnMessage2 rm;
        // All three strings must be non-empty, otherwise code 101 is returned without a request.
        if(TextUtils.isEmpty(upassword) || TextUtils.isEmpty(password) || TextUtils.isEmpty(form)) {
            rm = new ReturnMessage2(101);
        }else {
            rm = UcRequestApi.getInstance().requestModifyInitialPassword(upassword, password, form, captchaTicket, captchaType, deviceInfo);
            if(rm.isSuccess()) {
                UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                if(userInfo != null) {
                    userInfo.password = password;
                }
                // The saved password is stored encrypted, and only after the server accepted the
                // change.
                ConfigPrefs.getInstance().putString("last_login_user_pwd", DesCipher.encrypt(MyApplication.getAppContext(), password));
            }
         }
        return rm;
    }

    /**
     * 找回密码逻辑，去服务器重置密码，重置成功则保存密码
     */
    public ReturnMessage2 updatePassword(String uaccount, String password, String form) {
        ReturnMessage2 rm;
        // Any empty argument returns 101 without a request. On success the new password goes to
        // the current user and, encrypted, to preferences.
        if(TextUtils.isEmpty(uaccount) || TextUtils.isEmpty(password) || TextUtils.isEmpty(form)) {
            rm = new ReturnMessage2(101);
        }else{
            rm = UcRequestApi.getInstance().resetPassword(uaccount, password, form);
            if(rm.isSuccess()) {
                UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                if(userInfo != null) {
                    userInfo.password = password;
                }
                ConfigPrefs.getInstance().putString("last_login_user_pwd", DesCipher.encrypt(MyApplication.getAppContext(), password));
            }else {
                return rm;
            }
        }
        return rm;
    }

    /**
     * 去服务器验证账号，手机号去掉开头的+
     */
    public ReturnMessage2 loginByPhone(String phoneNum, int captchaType, String upadte) {
        ReturnMessage2 rm;
        // One leading '+' is removed from the third argument, so "+12345" is sent as "12345". A
        // null value there throws.
        if(upadte.startsWith("+")) upadte = upadte.substring(1, upadte.length());
        if(!TextUtils.isEmpty(phoneNum)){
            rm = UcRequestApi.getInstance().requestAccountVerify(phoneNum, captchaType, upadte);
        }else {
            rm = new ReturnMessage2(101);
        }
        return rm;
    }

    /**
     * 向服务器校验验证码
     */
    public ReturnMessage2 requestByAccount(String uaccount, String form, boolean bool, int captchaType, String captcha) {
        ReturnMessage2 rm;
        // An empty account gives code 101 without a server call.
        if(!TextUtils.isEmpty(uaccount)) {
            rm = UcRequestApi.getInstance().requestCodeVerify(uaccount, form, bool, captchaType, captcha);
        }else {
            rm = new ReturnMessage2(101);
        }
        return rm;
    }

    /**
     * 更新自定义标签
     */
    public ReturnMessage2 updateCustomTags(Collection<CustomTag> tagList, boolean status) {
        ReturnMessage2 rm;
        // A null or empty collection gives 101. On success the current user gets an empty detail
        // object if it had none.
        if (tagList != null && tagList.size() > 0) {
            rm = UcRequestApi.getInstance().requestUpdateTags(tagList);
            UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
            if (rm.isSuccess() && userInfo != null && userInfo.detail == null) {
                userInfo.detail = new ContacterDetail();
            }
        } else {
            rm = new ReturnMessage2(101);
        }
        return rm;
    }

    /**
     * 向服务器更新头像，成功后更新本地数据
     */
    public ReturnMessage2 loadUserDetail(String uaccount) {
        ReturnMessage2 rm;
        // After the server accepts, the local contact row for the current user is updated, and the
        // DAO result replaces the server reply.
        rm = UcRequestApi.getInstance().updateHeadPortrait(uaccount);
        if (rm.isSuccess()) {
            UserInfo cur = SessionManager2.getInstance().getCurrentUser();
            rm = DaoFactory.getContacterDAO().updateHeadPortrait(cur.userId, uaccount);
        }
        return rm;
    }

    /**
     * 向服务器更新签名，成功后更新本地数据
     */
    public ReturnMessage2 fetchUserDetail(String uaccount) {
        ReturnMessage2 rm;
        // Same flow as loadUserDetail, but with the personal signature request and DAO update.
        rm = UcRequestApi.getInstance().updatePersonSign(uaccount);
        if (rm.isSuccess()) {
            UserInfo cur = SessionManager2.getInstance().getCurrentUser();
            rm = DaoFactory.getContacterDAO().updatePersonSign(cur.userId, uaccount);
        }
        return rm;
    }

    /**
     * 登录成功后保存用户信息
     */
    public void saveLoginUserInfo(String dbFileName, String user_prefFileName, long loginTime) {
        //the login user information is kept in the SessionManager's global params
        ContentValues globalParams = SessionManager2.getInstance().getGlobalParams();
        // These values are kept in memory in SessionManager2's global params, not in preferences.
        globalParams.put("global_user_dbname", dbFileName);
        globalParams.put("global_user_prefname", user_prefFileName);
        globalParams.put("global_user_logintime", loginTime);
    }
    
    public void onSessionResumed(Context context, boolean turnToForeground, int force, int from) {
        // Only a move to the foreground triggers anything.
        if (!turnToForeground) {
            return;
        }
        // The settings refresh runs only when a regular activity is on top and a user is signed
        // in.
        if (DeviceUtil2.isRegularActivity(ActivityStack.getInstance().getTopActivity()) && AppStartupHelper.isLoggedIn()) {
            LoginManager.getInstance().refreshInBackground();
        }
    }
    
    public synchronized void initAuthorizeToken() {
        ReturnMessage2 rm;
        // With no user, timeout handling runs and may send the app back to the login screen.
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo == null) {
            LogUtil.error(TAG, "initAuthorizeToken->Invalid userInfo null, Maybe current user not login!");
            processSessionTimeout();
            return;
        }

        // No token, or a revoked one, means requesting a new token with the stored account and
        // password.
        if (userInfo.authToken == null) {
            rm = UcRequestApi.getInstance().requestGetToken(userInfo.account, userInfo.password, "password", userInfo.siteId);
        } else {
            if (userInfo.authToken.isRevoked()) {
                rm = UcRequestApi.getInstance().requestGetToken(userInfo.account, userInfo.password, "password", userInfo.siteId);
            } else {
                // A token that can be reused is returned as success, and one failure is recorded
                // on it, so repeated reuse runs out. After that the method returns and leaves the
                // token as it is.
                if (userInfo.authToken.canRetry()) {
                    LogUtil.info(TAG, "initAuthorizeToken->reuse avaliable token: %s", userInfo.authToken);
                    rm = new ReturnMessage2(0, null, userInfo.authToken);
                    userInfo.authToken.recordFailure();
                } else {
                    LogUtil.info(TAG, "can't reuse token: %s, waiting for refresh token", userInfo.authToken.accessToken);
                    return;
                }
            }
        }

        // Only a successful reply replaces the user's token; a failure keeps the old one.
        if (rm.isSuccess()) {
            userInfo.authToken = (AuthTokenInfo)rm.body;
        } else {
            LogUtil.error(TAG, "initAuthorizeToken->get token failed, errorCode: %d", rm.errorCode);
        }
    }

    private void refreshCredential(final String credential) {
        // The request runs on a pool thread, and the stored credential only changes if the reply
        // body is a String.
        ThreadPools.execute(new Runnable() {

            @Override
            public void run() {
                ReturnMessage2 rm;

                rm = UcRequestApi.getInstance().requestFeatureVersion(credential);
                if (rm.isSuccess() && rm.body instanceof String) {
                    UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                    if (userInfo != null) {
                        if (userInfo.featureInfo != null) {
                            userInfo.featureInfo.setCredential((String)rm.body);
                            // The user is set again, which stores the updated feature info, before
                            // listeners hear about the upgrade.
                            SessionManager2.getInstance().setCurrentUser(userInfo);
                            BroadcastUtil2.sendFeatureVersionUpgradeBroadcast();
                        }
                    }
                }
            }

        });
    }

    /**
     * Reloads the chat settings when the given user is the one signed in.
     */
    public void loadSettings(int userId) {
        // A userId of 0 or below never matches, even when no one is signed in.
        if (userId > 0 && userId == SessionManager2.getInstance().getUserId()) {
            Constants.loadChatSettings(MyApplication.getAppContext());
        }
    }

    /**
     * A regained connection, or a switch to another network type, refreshes the signed-in user's
     * settings from the server.
     */
    public void onNetworkChanged(Context context, boolean connected, int oldNetType, int netType) {
        // Only a connection where the network type changed triggers the refresh; reconnecting on
        // the same type does not.
        if (connected && oldNetType != netType && AppStartupHelper.isLoggedIn()) {
            refreshInBackground();
        }
    }

    public void refreshInBackground() {
        // The sync runs off the calling thread, so callers on the UI thread do not block on it.
        ThreadPools.execute(new Runnable() {

            @Override
            public void run() {
                //刷新当前用户数据
                DaoFactory.getSettings().syncUserSettings();//刷新配置数据
            }
        });
    }
    
    /**
     * 判断短时间内是否连续登录
     */
    private boolean isRecentlyLoggedIn() {
        // A true auto-login flag always returns false, so auto-login is never throttled.
        Boolean autoLoginApp = SessionManager2.getInstance().getGlobalParams().getAsBoolean("global_ucmobile_auto_login");
        Long lastLoginTime = SessionManager2.getInstance().getGlobalParams().getAsLong("global_user_logintime");
        // The absolute value also covers a clock that moved backwards. With no stored time, the
        // interval is the current epoch time, far above 30 s. Example: a login at T and a check at
        // T+12000 ms gives 12000, not over 30000, so it returns true.
        long timeInterval = Math.abs(System.currentTimeMillis() - (lastLoginTime == null ? 0 : lastLoginTime));
        if ((autoLoginApp != null && autoLoginApp) || timeInterval > 30 * 1000) {
            return false;
        }
        return true;
    }
    
    /** Forgets the saved password, so the next start does not sign in with it. */
    public void clearLoginCredential() {
        // An empty string is written rather than the key being removed.
        ConfigPrefs.getInstance().putString("last_login_user_pwd", "");
    }

    private void clearUserData() {
        // Only the IM session is stopped; caches are cleared separately by the callers.
        ImFacade.stopSession();
    }

    /**
     * get contacter by id
     * @param userId
     */
    public Contacter getContacter(int userId) {
        // The local contact and detail rows come first. A failed read, or a detail with age 0,
        // gender 0 and an empty address, falls through to a server request.
        ReturnMessage2 rm = DaoFactory.getContacterDAO().queryContacter(userId);
        LogUtil.debug(TAG, "getUserInfo->rm.result = %b", rm.isSuccess());
        Contacter contacter = null;
        boolean save = false;
        if (rm.isSuccess()) {
            contacter = (Contacter)rm.body;
            // rm is reused, so a stored contact with no detail row also triggers the server
            // request below.
            rm = DaoFactory.getContacterDAO().queryContacterDetail(userId);
            if (rm.isSuccess()) {
                contacter.detail = (ContacterDetail)rm.body;
                if (contacter.detail.age == 0 && contacter.detail.gender == 0 && TextUtils.isEmpty(contacter.detail.address)) {
                    save = true;
                }
            }
        }
                
        //request from server if unavailable or detail is empty
        if (!rm.isSuccess() || save) {
            // A server result replaces the local contact and starts an avatar download. The
            // contact is saved afterwards whether or not the request succeeded.
            rm = ContacterRequester.getInstance().requestUserInfo(new int[] {userId});
            if (rm.isSuccess() && rm.body != null) {
                contacter = (Contacter)rm.body;
                AvatarUtil.downloadAvatar(contacter.avatarUrl, contacter.loginName);
            }
             
            DaoFactory.getContacterDAO().saveOrUpdateContacter(contacter);
        }
        return contacter;
    }

    /**
     * process session timeout here
     */
    public synchronized boolean processSessionTimeout() {
        // Returns true when the timeout counts as handled (a recent login, auto-login running, SDK
        // mode or a successful auto-login), and false otherwise.
        LogUtil.info(TAG, "processSessionTimeOut");
        if (isRecentlyLoggedIn()) {
            LogUtil.info(TAG, "processSessionTimeout->interval from lastlogin less than 30s");
            return true;
        }
        boolean ret = false;
        // Auto-login already running means this timeout is left to it.
        Boolean autoLoginApp = SessionManager2.getInstance().getGlobalParams().getAsBoolean("global_ucmobile_auto_login");
        if (autoLoginApp != null && autoLoginApp) {
            return true;
        }

        boolean isSdk = CalendarSdkUtil.isCalendarSdkAlone();

        // Status 0 is set before the SDK hand-off or any auto-login attempt.
        Constants.loginStatus = 0;

        if (isSdk) {
            LogUtil.warn(TAG, "processSessionTimeout: sdk start auto login");
            // SDK mode only clears the user cache and tells the host app that the session is
            // invalid; it does not try to log in again.
            MyApplication.getInstance().clearUserCache();
            CalendarSdkManager.getInstance().getSessionListener().onSessionInvalid();
            return true;
        }

        if (AppStartupHelper.canAutoLogin()) {
            clearUserData();
            // IM mode 1 is set during the auto-login attempt and set back to 0 if it fails.
            ImFacade.setMode(1);
            LogUtil.info(TAG, "processSessionTimeout->canAutoLogin, try auto logining...");
            ReturnMessage2 rm = AppStartupHelper.attemptAutoLogin(true);
            if (rm.isSuccess()) {
                ret = true;
                // 登陆成功，发送广播，刷新会话列表界面
                BroadcastUtil2.sendLocalBroadcast(new Intent("com.sellelor.uc.action.refreshMsgList"));
                LogUtil.info(TAG, "processSessionTimeOut->autologin success");
            } else {
                ret = false;
                handleLoginErrorCode(rm.errorCode);
                ImFacade.setMode(0);
                LogUtil.info(TAG, "processSessionTimeOut->autologin failure");
            }
        } else {
            LogUtil.info(TAG, "processSessionTimeOut->can't AutoLogin");
            // Without auto-login, code 10134 is used, which sends the user to the login page.
            handleLoginErrorCode(10134);
        }
        return ret;
    }

    /**
     * handle the login error code, according to error code, different strategy should be taken
     * @param errorCode
     */
    private void handleLoginErrorCode(int errorCode) {

        Context context = MyApplication.getAppContext();
        String errorMsg = null;
        // Codes 1001 and 1002 do nothing. 10134, 10128, 10152 and 10437 go to the login page.
        // 10437 also shows a message, and 10152 shows one only when no version info is cached. Any
        // other code shows the network error message and stays put.
        switch (errorCode) {
        case 10134: {
            logoutToLoginPage();
            break;
        }
        case 1001:
        case 1002:
            break;
        case 10152: { //手机客户端版本过低，需要引导用户更新版本
            if (Constants.versionInfo == null) {
                errorMsg = context.getString(R.string.client_old_version_need_update);
            } else {
                // The cached version info is marked so its prompt knows the session timeout
                // triggered it.
                Constants.versionInfo.fromSessionTimeout = true;
            }
            logoutToLoginPage();
            break;
        }
        case 10128:
            logoutToLoginPage();
            break;
        case 10437:
            errorMsg = context.getString(R.string.login_siteurl_undefined_msg);
            logoutToLoginPage();
            break;
        default:
            LogUtil.info(TAG, "handleLoginErrorCode->unknown errorCode = %d", errorCode);
            errorMsg = context.getString(R.string.common_login_neterror_msg);
            break;
        }
        if (errorMsg != null) {
            final String finalErrorMsg = errorMsg;
            // The message shows 500 ms later through TimerUtil rather than at once.
            TimerUtil.postTask(new Runnable() {

                @Override
                public void run() {
                    DialogUtil2.showToastInContext(finalErrorMsg, MyApplication.getAppContext(), true);
                }
            }, 500);
        }
    }
}
