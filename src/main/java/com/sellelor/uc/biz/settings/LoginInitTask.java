/*
 * Runs the sequence of setup steps that follows a login, all on the AsyncTask worker thread. The
 * launching intent is read once at construction for a flag marking a session-timeout auto login.
 * runInitTasks then calls the private steps in a fixed order. First comes contact sync, only when
 * no contact sync time is stored. Then the authorize token, user settings, login misc data, P2P
 * transfer and chat settings, app infos, per-user settings and wiki data. After a five-second
 * pause it syncs discussions and conference data. Last comes an upgrade check, skipped for auto
 * logins. Contact and discussion syncs use a 0/1/2 state on their singleton managers, so a sync
 * already running or finished is not started again.
 */
package com.sellelor.uc.biz.settings;

import android.content.Intent;
import android.os.AsyncTask;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.RouteNavigator;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.wikiservice.WikiRouter;

import java.util.List;

public class LoginInitTask extends AsyncTask<Void, Integer, Void>{
    
    private final String logTag = "LoginInitTask";
    
    /**
     * Taken from the intent extra, false when the extra is absent; when true, runInitTasks skips
     * the upgrade check.
     */
    private boolean sessionTimeoutAutoLogin;

    public LoginInitTask(Intent intent) {
        sessionTimeoutAutoLogin = intent.getBooleanExtra("extra_session_timeout_autologin", false);
        LogUtil.info(logTag, "LoginInitTask->isSessionTimeoutAutoLogin: %b", sessionTimeoutAutoLogin);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInitTasks(params);
    }
    
    /**
     * Every step runs synchronously on the calling thread, including a five-second sleep, so this
     * must not run on the main thread; it always returns null.
     */
    protected Void runInitTasks(Void... params) {
        // 同步通讯录数据
        if(ConfigPrefs.getUserInstance().getLong("last_contactersync_time") <= 0){
            syncContacters();
        }

        initYunku();

        // 初始化全局配置信息和用户配置信息
        DaoFactory.getSettings().syncUserSettings();
        
        // clearCache only issues the login misc data request and ignores its result.
        clearCache();

        // 初始化登录状态
        initLoginState();
        
        loadCommonData();
        
        loadUserData();

        syncWikiData();

        // The pause puts at least five seconds between the wiki sync and the discussion,
        // conference and upgrade steps; an interrupt only ends the pause early and the sequence
        // carries on.
        try {
            //休眠5s
            Thread.sleep(5000);
        } catch (InterruptedException e) {

        }
        // 同步讨论组数据
        syncDiscussions();
        
        // 重置会议同步信息
        resetConferenceSync();
        // getConferenceContacters gives null when the conference list sync fails or has no body,
        // and that value is passed on unchanged.
        List<Contacter> contacters = getConferenceContacters();
        ConferenceManager.getInstance().resetContacterConfFlags(contacters);

        // 检查应用升级
        if(!sessionTimeoutAutoLogin) {
            AppStartupHelper.checkUpgrade();
        }

        return null;
    }


    private void clearCache() {
        UcRequestApi.getInstance().getLoginMiscData();
    }

    /**
     * The state is set to 1 before the call, so another caller seeing a nonzero state skips the
     * sync; success leaves it at 2 and failure returns it to 0, so the sync can be retried later.
     */
    private void syncContacters() {
        if (ContacterManager.getInstance().getSyncStatus() == 0) {
            ContacterManager.getInstance().setSyncStatus(1);
            ReturnMessage2 rm = ContacterManager.getInstance().syncContacters();
            if (rm.isSuccess()) {
                // 设置通讯录同步成功状态
                ContacterManager.getInstance().setSyncStatus(2);
            } else {
                LogUtil.warn(logTag, "sync contacters errer, errorcode: %d", rm.errorCode);
                ContacterManager.getInstance().setSyncStatus(0);
            }
        }
    }

    /**
     * Same 0/1/2 state scheme as the contact sync, applied to the discussion manager.
     */
    private void syncDiscussions() {
        if (DiscussionManager.getInstance().getState() == 0) {
            DiscussionManager.getInstance().setState(1);

            ReturnMessage2 rm = DiscussionManager.getInstance().syncDiscussions();
            if (rm.isSuccess()) {
                LogUtil.info(logTag, "sync discussion success");
                DiscussionManager.getInstance().setState(2);
                
                // This local broadcast goes out only on success; on failure, listeners get nothing
                // and the state returns to 0.
                Intent intent = new Intent("com.sellelor.uc.action.groupSync");
                BroadcastUtil2.sendLocalBroadcast(intent);
            } else {
                LogUtil.error(logTag, "sync discussion errer, errorcode: %d", rm.errorCode);
                DiscussionManager.getInstance().setState(0);
            }
        }
    }

    /**
     * Both arguments are zero and the returned value is ignored; only the call's effect on the
     * manager matters here.
     */
    private void resetConferenceSync() {
        ConferenceManager.getInstance().getChangedConfInfoList(0, 0);
    }
    /**
     * Casts the body of a successful syncAllConfList to a contact list; a null message, a failure
     * or a null body all return null.
     */
    private List<Contacter> getConferenceContacters() {
        ReturnMessage2 rm = ConferenceManager.getInstance().syncAllConfList();
        if (rm != null && rm.isSuccess() && rm.body!=null) {
            return (List<Contacter>) rm.body;
        }
        return null;
    }

    
    private void loadCommonData() {
        DaoFactory.getSettings().syncAppInfos();
    }
    
    private void loadUserData() {
        DaoFactory.getSettingsManager().loadSettings(SessionManager2.getInstance().getUserId());
    }

    /**
     * P2P transfer setup failures are logged and swallowed, so the chat settings still load after
     * them.
     */
    private void initLoginState() {
        try {
            AppStartupHelper.initP2pFileTransfer();
        } catch (Exception e) {
            LogUtil.warn("UserLoginReceiver", "login->exception", e);
        }
        Constants.loadChatSettings(MyApplication.getAppContext());
    }

    private void initYunku() {
        LogUtil.info(logTag, "initYunku->start init yunku");
        DaoFactory.getSettingsManager().initAuthorizeToken();
        LogUtil.info(logTag, "initYunku->end init yunku");
    }

    /**
     * When no wiki router is available, the sync is skipped with a warning instead of breaking the
     * init sequence.
     */
    private void syncWikiData() {
        LogUtil.info(logTag, "WK->> syncWikiData");
        WikiRouter wikiRouter = RouteNavigator.INSTANCE.getWikiRouter();
        if (wikiRouter != null) {
            wikiRouter.syncData();
        } else {
            LogUtil.warn(logTag, "wikiRouter is null, invoke syncData method failed");
        }
    }



}
