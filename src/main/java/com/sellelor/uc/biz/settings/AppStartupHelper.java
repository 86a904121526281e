/*
 * Runs the app's startup and session chores from static helpers. Saved flags in ConfigPrefs decide
 * first start, auto-login eligibility and the server environment, and SessionManager2 supplies the
 * current user and session for login-dependent setup of file transfer, logging and the Tang
 * meeting SDK. Bundled SQLite files are copied from raw resources when missing or below the wanted
 * version: initDB asks checkDBReady first, then stamps the copy through checkAndUpdateDBVersion.
 * The upgrade path shares one piece of state, Constants.versionInfo: checkUpgrade fills it, and
 * tryUpgrade, upgradeApp and needFeatureOrUpgrade read it, so they find nothing to offer until
 * checkUpgrade has run.
 */
package com.sellelor.uc.biz.settings;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.CrashReporter;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.data.InitialSourceProvider;
import com.sellelor.uc.base.data.SettingInfo;
import com.sellelor.uc.base.db.DBHelper;
import com.sellelor.uc.base.db.SettingsDAO;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportP2P;
import com.sellelor.uc.base.log.LogService;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DesCipher;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.biz.conf.ConfHelper;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.login.sso.SsoAccount;
import com.sellelor.uc.biz.login.sso.SsoAccountJsonKt;
import com.sellelor.uc.config.AppConfig;
import com.sellelor.uc.biz.pay.AppPayProvider;
import com.cydelix.TangSdkApp;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.bean.HostUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; the private constructor below keeps it from being instantiated, so
 * callers use the class name directly.
 */
public class AppStartupHelper {
    /**
     * Tag passed to every LogUtil call here and to the one android.util.Log call in
     * startLogService.
     */
    private final static String logTag = "l";

    private AppStartupHelper() {
    }

    /**
     * Result is whatever ConfigPrefs stores for the "first_start_app" key; nothing here writes
     * that key.
     */
    public static boolean isFirstStartApp() {
        return ConfigPrefs.getInstance().getBoolean2("first_start_app");
    }

    /**
     * True when no "first_reinstall_app" string is saved (TextUtils.isEmpty treats null and ""
     * alike), but always false if the application context is unavailable, even though the
     * preference was already read.
     */
    public static boolean isFirstReinstall() {
        String lastVersionName = ConfigPrefs.getInstance().getString3("first_reinstall_app");
        Application application = MyApplication.getAppContext();
        if (application == null) {
            return false;
        } else {
            return TextUtils.isEmpty(lastVersionName) ? true : false;
        }
    }

    /**
     * Allows auto-login only if the "auto_login_app" flag is set and the last manual login
     * happened no earlier than 30 days ago; when the flag is off the time is never read.
     */
    public static boolean canAutoLogin() {
        boolean canLogin = false;
        ConfigPrefs configPrefs = ConfigPrefs.getInstance();
        boolean needAutoLogin = configPrefs.getBoolean2("auto_login_app");
        LogUtil.info(logTag, "canAutoLogin->autoLoginFlag = %b", needAutoLogin);
        if (needAutoLogin) {
            // The variable is named for logout, but the value read is the last manual login time.
            long lastLogoutTime = configPrefs.getLong2("last_manual_login_time");
            long nowTimeBefore30Days = DateUtil2.getDateDaysAgo(30).getTime();

            LogUtil.info(logTag, "canAutoLogin->lastManualLoginTime = %d, nowTimeBefore30Days = %d", lastLogoutTime, nowTimeBefore30Days);
            // The check is inclusive: a login exactly at the 30-day cutoff still counts. A stored
            // time older than the cutoff, such as 0, leaves canLogin false.
            if (nowTimeBefore30Days <= lastLogoutTime) {
                canLogin = true;
            }
        }

        return canLogin;
    }

    /**
     * Rebuilds the last login from saved preferences and hands it to the settings manager. The
     * password is DES-decrypted, a company login swaps the account for its bare name plus the
     * history account's siteUrl, and an SSO login adds the account parsed from JSON. The
     * ReturnMessage2 from loginWithWakeLock is returned unchanged, and processAutoLogin reads its
     * errorCode.
     */
    public static ReturnMessage2 attemptAutoLogin(boolean acquireWakeLock) {
        ConfigPrefs configPrefs = ConfigPrefs.getInstance();
        String lastLoginAccount = configPrefs.getString3("last_login_user_account");
        String lastLoginPassword = configPrefs.getString3("last_login_user_pwd");
        // The stored password is encrypted, so it is decrypted with the app context before use.
        // The account name is passed as saved unless the company branch below rewrites it.
        lastLoginPassword = DesCipher.decrypt(MyApplication.getAppContext(), lastLoginPassword);

        boolean isCompanyLogined = ConfigPrefs.getInstance().getBoolean2("login_by_company");
        boolean isSsoLogined = ConfigPrefs.getInstance().getBoolean2("login_by_sso");
        String siteUrl = "";
        // The history lookup runs only for company logins with a non-empty account; otherwise
        // siteUrl stays "" for the login call.
        if (isCompanyLogined && !TextUtils.isEmpty(lastLoginAccount)) {
            ReturnMessage2 result = DaoProvider.INSTANCE.getGroupDao().getHistoryAccount(lastLoginAccount);
            if (result.isSuccess() && result.body instanceof HistoryAccount) {
                HistoryAccount historyAccount = (HistoryAccount)result.body;
                siteUrl = historyAccount.siteUrl;
                if (!TextUtils.isEmpty(siteUrl)) {
                    // Keeps the part before the first '@', so "user@site" becomes "user" and
                    // "a@b@c" becomes "a". Without an '@' the account is kept whole while siteUrl
                    // stays set; an empty siteUrl skips the split entirely.
                    String[] tempArray = lastLoginAccount.split("@");
                    if (tempArray.length >= 2) {
                        lastLoginAccount = tempArray[0];
                        LogUtil.info(logTag, "attemptAutoLogin -> last isCompanyLogined, siteUrl = %s", siteUrl);
                    } else {
                        LogUtil.warn(logTag, "attemptAutoLogin -> last isCompanyLogined, but invalid lastLoginAccount = %s, will go normal login", lastLoginAccount);
                    }
                }
            } else {
                LogUtil.warn(logTag, "attemptAutoLogin -> failed to queryHistoryAccount %s", lastLoginAccount);
            }
        }

        LogUtil.info(logTag, "attemptAutoLogin->lastLoginAccount = %s", lastLoginAccount);
        SsoAccount account = null;
        // When the SSO flag is off, account stays null; otherwise toSsoAccount's result is passed
        // on as is.
        if (isSsoLogined) {
            String accountJson = ConfigPrefs.getInstance().getString3("login_sso_account_json");
            account = SsoAccountJsonKt.toSsoAccount(accountJson);
            LogUtil.info(logTag, "attemptAutoLogin->ssoAccount = %s", account);
        }
        // The caller's acquireWakeLock flag is forwarded; processAutoLogin passes false.
        ReturnMessage2 successMessage = DaoFactory.getSettingsManager().loginWithWakeLock(lastLoginAccount, lastLoginPassword, siteUrl, account, 0, acquireWakeLock);
        LogUtil.info(logTag, "attemptAutoLogin->autoLogin result = %d", successMessage.errorCode);

        return successMessage;
    }


    /**
     * Opens the database read-write only to read its stored version and closes it in finally, so
     * nothing is changed. Returns true only when that version is at least newVersion; for example
     * stored 5 against wanted 6 gives false, and initDB then replaces the file. Any
     * SQLiteException, such as a file that cannot be opened, also gives false.
     */
    public static boolean checkDBReady(String databaseName, int newVersion) {
        boolean isDBCopySucceed = false;
        Context context = MyApplication.getAppContext();
        SQLiteDatabase databaseObj = null;
        String dbFilePath = null;

        try {
            dbFilePath = context.getDatabasePath(databaseName).getAbsolutePath();
            LogUtil.debug(logTag, "checkDBReady->dbPath=" + dbFilePath);
            databaseObj = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE);
            if (null != databaseObj) {
                int oldVersion = databaseObj.getVersion();

                LogUtil.info(logTag, "checkDBReady->dbName = %s, isOpen = %b, oldVersion = %d, newVersion = %d",
                        databaseName, databaseObj.isOpen(), oldVersion, newVersion);

                if (oldVersion >= newVersion) {
                    isDBCopySucceed = true;
                } else {
                    isDBCopySucceed = false;
                }
            }
        } catch (SQLiteException e) {
            LogUtil.info(logTag, "checkDBReady->exception: %s", e.getMessage());
            isDBCopySucceed = false;
        } finally {
            if (databaseObj != null) {
                databaseObj.close();
            }
        }

        return isDBCopySucceed;
    }

    /**
     * 检测数据库版本是否最新,不是则更新
     *
     * @param databaseName 数据库名称
     * @param newVersion   最新版本
     * @return 版本是否更新成功
     */
    public static boolean checkAndUpdateDBVersion(String databaseName, int newVersion) {
        // Unlike checkDBReady, this writes the version and reports true whenever the database
        // opened. Only an SQLiteException, logged and swallowed, makes it return false.
        boolean isDBCopySucceed = false;
        Context context = MyApplication.getAppContext();
        SQLiteDatabase databaseObj = null;
        String dbFilePath = null;

        try {
            dbFilePath = context.getDatabasePath(databaseName).getAbsolutePath();
            LogUtil.debug(logTag, "checkAndUpdateDBVersion->dbPath=" + dbFilePath);
            databaseObj = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE);
            if (null != databaseObj) {
                int oldVersion = databaseObj.getVersion();
                // The version only ever moves up: stored 3 with wanted 5 becomes 5, while stored 7
                // with wanted 5 stays 7 and still returns true.
                if (oldVersion < newVersion) {
                    databaseObj.setVersion(newVersion);
                }

                LogUtil.info(logTag, "checkAndUpdateDBVersion->dbName = %s, isOpen = %b, oldVersion = %d, newVersion = %d",
                        databaseName, databaseObj.isOpen(), oldVersion, newVersion);

                isDBCopySucceed = true;
            }
        } catch (SQLiteException e) {
            LogUtil.info(logTag, "checkAndUpdateDBVersion->exception: %s", e.getMessage());
            isDBCopySucceed = false;
        } finally {
            if (databaseObj != null) {
                databaseObj.close();
            }
        }

        return isDBCopySucceed;
    }


    /**
     * Writes 0 to five per-user sync timestamps. initDB calls this when it replaces a database
     * whose name ends in "uc.db", so the timestamps no longer refer to data in the old file.
     */
    public static void resetSyncTimes() {
        ConfigPrefs.getUserInstance().putLong("last_confsync_time", 0);
        ConfigPrefs.getUserInstance().putLong("last_sessionsync_time", 0);
        ConfigPrefs.getUserInstance().putLong("last_confsession_synctime", 0);
        ConfigPrefs.getUserInstance().putLong("last_contactersync_time", 0);
        ConfigPrefs.getUserInstance().putLong("last_discussionsync_time", 0);
    }

    /**
     * Its whole effect is StoragePaths.createDirectories(); it clears no state itself.
     */
    public static void clearCommonState() {
        StoragePaths.createDirectories();
    }

    /**
     * Makes sure the database file is present at the given version. An existing file that passes
     * checkDBReady is kept. Otherwise the old file is deleted, raw resource fileId is copied in
     * its place and its version is stamped. Settings from an outdated "device.db" are read before
     * deletion and migrated into the fresh copy. Every exception is logged and swallowed, so
     * callers cannot tell whether the copy worked.
     */
    public static void initDB(String databaseName, int dbVersion, int fileId) {
        Context context = MyApplication.getAppContext();
        String dbPath = context.getDatabasePath(databaseName).getAbsolutePath();
        if (dbPath == null) {
            dbPath = Constants.appDataDir + "/databases/" + databaseName;
        }
        List<SettingInfo> settingInfoList = null;
        try {
            // The parent folder comes from the path up to the last separator; mkdir creates only
            // that one level.
            File upagent = new File(dbPath.substring(0, dbPath.lastIndexOf(File.separatorChar)));
            if (!upagent.exists()) {
                upagent.mkdir();
            }

            boolean isDatabaseReady = false;
            File dbFile = new File(dbPath);
            if (dbFile.exists()) {
                // Only an existing file is checked; a missing file leaves isDatabaseReady false
                // and goes straight to the copy.
                isDatabaseReady = AppStartupHelper.checkDBReady(databaseName, dbVersion);
                if (isDatabaseReady) {
                    LogUtil.info(logTag, "initDB->数据库文件已存在");
                } else {
                    // The settings have to be read here, before the delete below, because the
                    // fresh copy is created in place of this file and the saved list is migrated
                    // only after the copy.
                    if (databaseName.equals("device.db")) {
                        SettingsDAO settingsDAO = new SettingsDAO(MyApplication.getAppContext());
                        settingInfoList = settingsDAO.getAllValues();
                    } else if (databaseName.endsWith("uc.db")) {
                        DBHelper.resetInstance();
                        AppStartupHelper.resetSyncTimes();
                    }

                    // The delete result is only logged; the copy runs either way, and
                    // FileOutputStream truncates any file still present.
                    boolean isDeleted = dbFile.delete();
                    LogUtil.info(logTag, "initDB->delete old db result:%b", isDeleted);
                }
            }

            if (!isDatabaseReady) {
                // Try-with-resources closes all three streams even when a read or write throws.
                // The exception then reaches the outer catch and skips the version stamp and
                // migration.
                try (InputStream is = context.getResources().openRawResource(fileId);
                     FileOutputStream fos = new FileOutputStream(dbFile);
                     BufferedInputStream bis = new BufferedInputStream(is)) {

                    byte[] buffer = new byte[1024];
                    int count;
                    // Copies in 1024-byte chunks until read returns -1; each write uses count so a
                    // short final chunk is not padded.
                    while ((count = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                }

                // Stamps the copied file with dbVersion so the next start's checkDBReady passes;
                // failure here is only logged.
                boolean isDBCopySucceed = checkAndUpdateDBVersion(databaseName, dbVersion);
                if (isDBCopySucceed) {
                    LogUtil.info(logTag, "initDB->Copy Database success: %s", dbFile.getAbsolutePath());
                } else {
                    LogUtil.warn(logTag, "initDB->Copy Database failure: %s", dbFile.getAbsolutePath());
                }

                // The list is non-null only in the device.db branch, so migration happens for that
                // database alone and only when it held settings.
                if (settingInfoList != null && !settingInfoList.isEmpty()) {
                    InitialSourceProvider.migrateSettingInfosFromOldDb(settingInfoList);
                }
            }
        } catch (Exception e) {
            LogUtil.error(logTag, "initDB->拷贝失败,failedReason=" + e.getMessage());
        }
    }

    /**
     * Starts the FS file-transfer module with the session's user type, the constants 1 and 1, and
     * the log directory. The long result is narrowed to int, and any exception becomes -1.
     */
    public static int initFsFileTransfer() {
        try {
            String logPath = StoragePaths.getLogDir();
            long result = FileTransportFS.fsInit(SessionManager2.getInstance().getUserType(), 1, 1, logPath);
            LogUtil.info(logTag, "initFSFT->init result = %d, logDir = %s", result, logPath);

            return (int) result;
        } catch (Exception e) {
            LogUtil.warn(logTag, "initFSFT->exception, return -1", e);
            return -1;
        }
    }

    /**
     * Sends login details to the FS module as a JSON string, with the user type filling "siteid".
     * A copy of that JSON is then made for logging. A JSONException can come from the put calls,
     * which skips fsLoginComplete, or from building the copy, which only skips the log line.
     */
    public static void processFsSecurity() {
        LogUtil.debug(logTag, "processFsSecurity");
        JSONObject param = new JSONObject();
        try {
            param.put("loginServerDomain", Constants.getUccApiUrl("/user/login", false));
            param.put("sessionid", SessionManager2.getInstance().getSessionId());
            param.put("siteid", SessionManager2.getInstance().getUserType());
            param.put("userid", SessionManager2.getInstance().getUserId());

            String paramString = param.toString();
            FileTransportFS.fsLoginComplete(paramString, null);
            // 日志中不输出会话id
            JSONObject loggedParam = new JSONObject(paramString);
            loggedParam.put("sessionid", "***");
            LogUtil.info(logTag, "fsLoginComplete request param = %s", loggedParam.toString());
        } catch (JSONException e) {
            LogUtil.warn(logTag, "processFsSecurity->exception: ", e);
        }
    }

    /**
     * Starts the P2P module with user id, download directory, 1 and log directory. Unlike
     * initFsFileTransfer there is no try/catch, so an exception reaches the caller, and the long
     * result is narrowed to int.
     */
    public static int initP2pFileTransfer() {
        LogUtil.debug(logTag, "initP2PFT");
        long result = FileTransportP2P.p2pInit(SessionManager2.getInstance().getUserId(), StoragePaths.getDownloadDir(), 1, StoragePaths.getLogDir());
        LogUtil.info(logTag, "initP2PFT->init result = %d", result);

        return (int) result;
    }

    /**
     * On the first run (flag "app_init_or_not" unset) it writes ConfigPrefs defaults and sets the
     * flag. On later runs any difference between the stored "client_version" and the current
     * version code, downgrade included, removes the saved environment key. initAppRunningEnv then
     * finds it empty and keeps Constants.configServerHost.
     */
    public static void initEnv() {
        LogUtil.debug(logTag, "init env...");
        ConfigPrefs configPrefs = ConfigPrefs.getInstance();
        if (!configPrefs.getBoolean2("app_init_or_not")) {
            configPrefs.initDefaults();

            configPrefs.putBoolean("app_init_or_not", true);
            LogUtil.info(logTag, "init env success!");
        } else {
            int lastVersion = configPrefs.getInt2("client_version");
            int version = DeviceUtil2.getClientVersionCode();
            if (version != lastVersion) {
                configPrefs.removeConfigValue("uc_current_env_key");
                LogUtil.info(logTag, "initEnv->client has upgraded from %d to %d, so clear default env", lastVersion, version);
            }

            LogUtil.debug(logTag, "env has already inited!");
        }
    }

    /**
     * Only sets up crash reporting with the given context.
     */
    public static void initCommon(Context context) {
        CrashReporter.initCrashReport(context);
    }

    /**
     * Sends the current version string, system language and app id to the version check. On
     * success the body is returned cast to VersionInfo; on failure null is returned, which
     * needUpgrade treats as no upgrade.
     */
    public static VersionInfo fetchVersionInfo() {
        String currentVersion = MyApplication.getAppContext().getString(R.string.app_version);
        String lang = getSystemLanguage(MyApplication.getAppContext());
        String appId = MyApplication.getAppContext().getString(R.string.app_id);
        ReturnMessage2 response = UcRequestApi.getInstance().requestCheckVersion(currentVersion, lang, appId);

        if (response.isSuccess()) {
            return (VersionInfo) response.body;
        }

        LogUtil.debug(logTag, "needUpgrade->error result code = %d", response.errorCode);
        return null;
    }

    /**
     * Reads the primary locale of the resources' configuration and returns its language code, for
     * example "en"; returns "" when the locale is null.
     */
    public static String getSystemLanguage(Context context) {
        String lang = "";
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            lang = locale.getLanguage();
        }

        return lang;
    }

    /**
     * Overwrites the shared Constants.versionInfo even with null. The local broadcast is sent only
     * when the server version is newer and not the one the user chose to ignore.
     */
    public static void checkUpgrade() {
        Constants.versionInfo = fetchVersionInfo();
        if (needUpgrade(Constants.versionInfo, true)) {
            Intent upgradeIntent = new Intent("com.sellelor.uc.action.upgrade");
            BroadcastUtil2.sendLocalBroadcast(upgradeIntent);
        }
    }

    /**
     * Same as the three-argument form with isBackStage true, so an ignored version is never
     * offered. A dialog appears when the user asked (originClick) or the VersionInfo still allows
     * an automatic prompt; canAutoPrompt is then cleared, so automatic prompts for one VersionInfo
     * object happen at most once.
     */
    public static void tryUpgrade(Context context, boolean originClick) {
        VersionInfo versionInfo = Constants.versionInfo;
        if (needUpgrade(versionInfo, true)) {
            if (originClick || versionInfo.canAutoPrompt) {
                if (versionInfo.isForceUpgrade) {
                    showForceUpgradeDialog(context, versionInfo);
                } else {
                    showChooseUpgradeDialog(context, versionInfo);
                }
                versionInfo.canAutoPrompt = false;
            } else {
                LogUtil.info(logTag, "tryUpgrade->can't show dialog, autoCheck = %b, canAutoPrompt = %b", originClick, versionInfo.canAutoPrompt);
            }
        }
    }

    /**
     * isBackStage is passed as checkIgnored: true suppresses the version saved by the ignore
     * button, false offers it anyway. The force flag picks the single-button dialog over the
     * three-button one.
     */
    public static void tryUpgrade(Context context, boolean originClick, boolean isBackStage) {
        VersionInfo versionInfo = Constants.versionInfo;
        if (needUpgrade(versionInfo, isBackStage)) {
            if (originClick || versionInfo.canAutoPrompt) {
                if (versionInfo.isForceUpgrade) {
                    showForceUpgradeDialog(context, versionInfo);
                } else {
                    showChooseUpgradeDialog(context, versionInfo);
                }
                versionInfo.canAutoPrompt = false;
            } else {
                LogUtil.info(logTag, "tryUpgrade->can't show dialog, autoCheck = %b, canAutoPrompt = %b", originClick, versionInfo.canAutoPrompt);
            }
        }
    }

    /**
     * Checks without the ignore preference. When nothing newer is known, including when
     * checkUpgrade has not filled Constants.versionInfo, it opens the configured download page
     * through DeviceUtil2.openUri instead.
     */
    public static void upgradeApp(@NonNull Context context) {
        if (needUpgrade(Constants.versionInfo, false)) {
            LogUtil.info(logTag, "upgradeApp -> showChooseUpgradeDialog");
            showChooseUpgradeDialog(context, Constants.versionInfo);
        } else {
            LogUtil.warn(logTag, "upgradeApp -> no upgrade :" + Constants.versionInfo);
            String url = Constants.getConfiguredUrl("/tb/client/download-html/download.php", false);
            DeviceUtil2.openUri(Uri.parse(url), context);
        }
    }

    /**
     * False for a null vInfo. With checkIgnored set, a server versionName equal to the saved
     * "upgrade_version_ignore" also gives false without comparing; a null versionName skips that
     * test. Otherwise the answer is true only when compareVersion(server, local) is above 0. For
     * example, an ignored "3.2.0" with server "3.2.0" gives false when checkIgnored is true, and
     * the comparison decides when it is false.
     */
    public static boolean needUpgrade(VersionInfo vInfo, boolean checkIgnored) {
        boolean needUpgrade = false;

        if (vInfo != null) {
            if (!checkIgnored || (vInfo.versionName == null ||
                    !vInfo.versionName.equals(ConfigPrefs.getInstance().getString3("upgrade_version_ignore")))) {
                String localVerName = DeviceUtil2.getClientVersionName();
                int result = DeviceUtil2.compareVersion(vInfo.versionName, localVerName);
                LogUtil.info(logTag, "needUpgrade->localVer = %s, serverVer = %s, result = %d", localVerName, vInfo.versionName, result);
                if (result > 0) {
                    needUpgrade = true;
                }
            }
        } else {
            LogUtil.info(logTag, "needUpgrade->vInfo = null");
        }

        return needUpgrade;
    }

    /**
     * Compares the per-user saved feature version with the current user's server value, using the
     * literal "NULL" when the user, config or value is missing. True when the saved value is empty
     * or differs. Example: after ackNewFeature stored "NULL" and the server still sends none, both
     * sides are "NULL" and the result is false.
     */
    public static boolean checkFeatureVersion() {
        String userLocalVersion = ConfigPrefs.getUserInstance().getString3("pref_key_feature_version");
        String serverUserVersion = "NULL";
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo != null && (userInfo.versionConfig != null && userInfo.versionConfig.getFeatureVersion() != null)) {
            serverUserVersion = userInfo.versionConfig.getFeatureVersion();
        }

        LogUtil.info(logTag, "checkFeatureVersion -> local version = %s, remote version = %s", userLocalVersion, serverUserVersion);
        if (TextUtils.isEmpty(userLocalVersion) || !userLocalVersion.equals(serverUserVersion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks for an upgrade first, ignoring the ignore preference, then falls back to the
     * feature-version check.
     */
    public static boolean needFeatureOrUpgrade() {
        if (needUpgrade(Constants.versionInfo, false)) {
            return true;
        } else if (checkFeatureVersion()) {
            return true;
        }

        return false;
    }

    /**
     * Saves the same value checkFeatureVersion compares against, "NULL" included, so that check
     * returns false until the server's feature version changes; then it broadcasts the change.
     */
    public static void ackNewFeature() {
        String serverUserVersion = "NULL";
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo != null && (userInfo.versionConfig != null && userInfo.versionConfig.getFeatureVersion() != null)) {
            serverUserVersion = userInfo.versionConfig.getFeatureVersion();
        }
        LogUtil.info(logTag, "ackNewFeature -> remoteVersion = %s", serverUserVersion);
        ConfigPrefs.getUserInstance().putString("pref_key_feature_version", serverUserVersion);

        BroadcastUtil2.sendFeatureVersionUpgradeBroadcast();
    }

    /**
     * Builds the message from the fixed text plus the trimmed description when one exists. Only a
     * positive button is given (negative text is null), and its click goes through startUpgrade
     * with this VersionInfo.
     */
    public static void showForceUpgradeDialog(final Context context, final VersionInfo vInfo) {
        String message = context.getString(R.string.client_old_version_need_update);
        if (!TextUtils.isEmpty(vInfo.description)) {
            message += "\n\n" + context.getString(R.string.launch_upgrade_content_label) + "\n" + vInfo.description.trim();
        }

        String title = context.getString(R.string.launch_upgrade_dialog_title);
        String positiveButtonText = context.getString(R.string.launch_upgrade_dialog_positive_title);

        DialogUtil2.showDialog(title, message, positiveButtonText, null, context, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.info(logTag, "showForceUpgradeDialog->user select to upgrade immediately");
                startUpgrade(context, vInfo);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, null, false);
    }

    /**
     * Uses the same texts as the force dialog but has no VersionInfo: the click runs UpgradeTask
     * with only the context on ThreadPools.TASK_EXECUTOR, skipping startUpgrade's size and
     * install-permission checks.
     */
    public static void showDownloadUpgradeDialog(final Context context) {
        String message = context.getString(R.string.client_old_version_need_update);
        String title = context.getString(R.string.launch_upgrade_dialog_title);
        String positiveButtonText = context.getString(R.string.launch_upgrade_dialog_positive_title);

        DialogUtil2.showDialog(title, message, positiveButtonText, null, context, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.info(logTag, "showForceUpgradeDialog->user select to upgrade immediately");
                (new UpgradeTask(context)).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, null, false);
    }

    /**
     * The account is only tested for emptiness; beyond that the result depends on whether the
     * "local_number" setting is non-empty.
     */
    public static boolean isPhoneConfirmed(String account) {
        LogUtil.info(logTag, "isPhoneConfirmed -> userAccount = " + account);
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        String number = DaoFactory.getSettings().getStringSetting("local_number");     // 本机手机号码
        boolean isConfirmed = !TextUtils.isEmpty(number);       // 是否认证
        LogUtil.info(logTag, "isPhoneConfirmed -> number = " + number + ", isConfirmed = " + isConfirmed);

        return isConfirmed;
    }

    /**
     * Offers three choices: upgrade goes through startUpgrade, cancel only logs and tracks, and
     * ignore saves this versionName as "upgrade_version_ignore".
     */
    public static void showChooseUpgradeDialog(final Context context, final VersionInfo vInfo) {
        String message = context.getString(R.string.launch_upgrade_dialog_message);
        if (!TextUtils.isEmpty(vInfo.description)) {
            message += "\n\n" + context.getString(R.string.launch_upgrade_content_label) + "\n" + vInfo.description.trim();
        }

        String title = context.getString(R.string.launch_upgrade_dialog_title);
        String positiveButtonText = context.getString(R.string.launch_upgrade_dialog_positive_title);
        String negativeButtonText = context.getString(R.string.launch_upgrade_dialog_negative_title);
        String neutralButtonText = context.getString(R.string.launch_upgrade_dialog_ignore_title);
        LogUtil.info(logTag, "showChooseUpgradeDialog->vInfo = %s", vInfo);

        DialogUtil2.showDialog(title, message, positiveButtonText, negativeButtonText, neutralButtonText, context,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.info(logTag, "showChooseUpgradeDialog->user select to upgrade immediately");
                        startUpgrade(context, vInfo);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.info(logTag, "showChooseUpgradeDialog->user has cancelled the upgrade dialog");
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Once saved, needUpgrade with checkIgnored true skips exactly this
                        // versionName; a later, different version is offered again.
                        LogUtil.info(logTag, "showChooseUpgradeDialog->user has ignore the upgrade dialog");
                        ConfigPrefs.getInstance().putString("upgrade_version_ignore", vInfo.versionName);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, false);
    }

    /**
     * Before downloading, a mobile-data connection with a package over 1024 * 1024 (1,048,576)
     * gets a size confirmation; Wi-Fi or a smaller package goes straight on. On Android O and
     * later, if the app may not request package installs, it opens the unknown-sources settings
     * screen with a toast instead of starting UpgradeTask, so the upgrade must be triggered again
     * afterwards.
     */
    public static void startUpgrade(final Context context, final VersionInfo vInfo) {
        // wifi网络不提示
        if (!NetworkUtil2.isWifiConnected(context)) {
            long fileSize = vInfo.size;
            LogUtil.info(logTag, "startUpgrade->size of %s: %d", vInfo.versionName, fileSize);
            // For example, 5,000,000 on mobile data shows the prompt with the formatted size,
            // while 500,000 falls through to the direct start below.
            if (fileSize > 1024 * 1024) {
                String message = context.getString(R.string.chat_largemedia_send_prompt_msg, StringUtil2.formatFileSize(fileSize));
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both buttons; only BUTTON_POSITIVE starts the
                        // upgrade, and the other button is just tracked.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (context.getPackageManager().canRequestPackageInstalls()) {
                                    // 安装
                                    (new UpgradeTask(context, vInfo)).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
                                } else {
                                    // 允许安装
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    context.startActivity(intent);
                                    DialogUtil2.showToast(context.getString(R.string.uc_install_package), true);
                                }
                            }else{
                                (new UpgradeTask(context, vInfo)).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
                            }

                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                };
                DialogUtil2.showDialog(context.getString(R.string.common_prompt_dialog_title), message, context,
                        listener, listener, false);
                // Returning here keeps the direct start below from running while the confirmation
                // dialog is open.
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                // 安装
                (new UpgradeTask(context, vInfo)).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
            } else {
                // 允许安装
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                context.startActivity(intent);
                DialogUtil2.showToast(context.getString(R.string.uc_install_package), true);
            }
        } else {
            (new UpgradeTask(context, vInfo)).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
        }
    }

    /**
     * On Android O and later a started service has to go through startForegroundService, while
     * older versions use startService. Any exception while starting is logged and swallowed.
     */
    public static void startLogService() {
        Log.d(logTag, "startLogService-> begin start log service");

        final Context context = MyApplication.getAppContext();
        Intent logIntent = new Intent(context, LogService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(logIntent);
            } else {
                context.startService(logIntent);
            }
        } catch (Exception e) {
            LogUtil.info(logTag, "startService -> failed, exception :", e);
        }
    }

    /**
     * Fills the global request parameters (client type 2 and the current network type), then
     * settles the server environment. When the configured host is the built-in host literal and a
     * different non-empty environment is saved, the saved value is reset to that literal and
     * history accounts are cleared. Otherwise a non-empty saved environment replaces
     * Constants.configServerHost. An empty saved value changes nothing.
     */
    public static void initAppRunningEnv() {
        Application app = MyApplication.getAppContext();
        ContentValues globalParams = SessionManager2.getInstance().getGlobalParams();
        globalParams.put("global_client_type", 2);
        globalParams.put("global_net_type", DeviceUtil2.getNetworkType2(app));

        ConfigPrefs configPrefs = ConfigPrefs.getInstance();
        String envServerUrl = configPrefs.getString3("uc_current_env_key");
        LogUtil.info(logTag, "initAppRunningEnv->env url in preference: %s", envServerUrl);
        // Both host comparisons ignore case, so a saved value that matches the built-in host apart
        // from case skips the reset and is copied into configServerHost by the branch below.
        if (Constants.configServerHost.equalsIgnoreCase("cas-server.example") && !TextUtils.isEmpty(envServerUrl) && !Constants.configServerHost.equalsIgnoreCase(envServerUrl)) {
            configPrefs.putString("uc_current_env_key", "cas-server.example");

            DaoProvider.INSTANCE.getGroupDao().clearHistoryAccounts();
        } else if (!TextUtils.isEmpty(envServerUrl)) {
            Constants.configServerHost = envServerUrl;
            LogUtil.info(logTag, "initAppRunningEnv->set current env server to %s", envServerUrl);
        }
    }

    /**
     * The log path is set and the SDK initialized before any other TangInterface setting. Custom
     * builds take host URLs and the CAS server from AppConfig; other builds use
     * ConfHelper.initTangEnvironment. The language, pay callback, product id 60 and feature
     * switches from AppConfig follow.
     */
    public static void initTangSdk() {
        final Application context = MyApplication.getAppContext();
        TangInterface.setLogPath(context.getApplicationContext(), StoragePaths.getCloudLogDir());
        TangSdkApp.initSdk(context);

        Locale locale;
        if (MyApplication.isCustom()) {
            AppConfig appConfig = AppConfig.INSTANCE.get();
            AppConfig.Config.Host hostObj = appConfig.getHost();
            // In a custom build without a host entry, no host URLs or CAS server are set, and
            // ConfHelper is not used either.
            if (hostObj != null) {
                HostUrls hostUrls = new HostUrls();
                hostUrls.setUniformHostUrl(hostObj.getUniformHostUrl());
                hostUrls.setMeetnowHostUrl(hostObj.getMeetnowHostUrl());
                hostUrls.setMeetServiceHostUrl(hostObj.getMeetServiceHostUrl());
                hostUrls.setQsHostUrl(hostObj.getQsHostUrl());
                hostUrls.setStatisticHostUrl(hostObj.getStatisticHostUrl());
                hostUrls.setUsHostUrl(hostObj.getUsHostUrl());
                TangSdkApp.setHostUrls(hostUrls);

                // 设置CAS地址
                TangInterface.setCustomCasServer(hostObj.getCasServer(), TangInterface.ProductType.Meeting);
            }
        } else {
            // 初始会议SDK环境配置
            ConfHelper.initTangEnvironment();
        }

        // 设置语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            locale = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            locale = Locale.getDefault();
        }

        // Only "en" and "zh" map to an SDK language; any other code leaves initLanguage uncalled.
        if (locale != null) {
            String language = locale.getLanguage(); // 语言
            LogUtil.info(logTag, "system language code: " + language);
            if ("en".equals(language)) {
                TangInterface.initLanguage(context, TangInterface.Language.ENGLISH);
            } else if ("zh".equals(language)) {
                TangInterface.initLanguage(context, TangInterface.Language.CHINESE);
            }
        }

        TangInterface.setPayInterface(new AppPayProvider());    // 设置支付回调
        TangInterface.setProductId(60);

        // AppConfig is fetched again here and once more below, so each switch reflects the config
        // at the moment of that call.
        AppConfig appConfig = AppConfig.INSTANCE.get();
        TangInterface.setEnableMarketing(appConfig.getMarketingEnable());       // 开启营销模块
        TangInterface.setEnableContacts(appConfig.getContactsEnable());

        appConfig = AppConfig.INSTANCE.get();
        TangInterface.config().enableCustomerService(appConfig.getCsEnabled()); // 开启客服功能

        TangInterface.setFeedbackEnabled(appConfig.getFeedbackEnabled());
        TangInterface.setRegisterEnable(appConfig.getRegisterEnabled());

        LogUtil.info(logTag, "gnetmeeting version: " + TangInterface.getSdkVersion() + ", platform version: " + TangInterface.getGnetTangVersion());
    }

    /**
     * True right away when a user is already logged in, and false when canAutoLogin refuses.
     * Otherwise it runs attemptAutoLogin without a wake lock: errorCode 0 gives true, and codes
     * 178, 170, 171 and 172 give true only if a current user exists, in which case the contact
     * cache is reloaded. For example 170 with no current user gives false, and any other code,
     * such as 1, gives false.
     */
    public static boolean processAutoLogin() {
        boolean loginSuccess = true;

        if (!isLoggedIn()) {
            if (canAutoLogin()) {
                int errorCode = attemptAutoLogin(false).errorCode;
                if (errorCode == 0) {
                    loginSuccess = true;
                } else if (errorCode == 178 || errorCode == 170 || errorCode == 171 || errorCode == 172) {
                    loginSuccess = true;
                    UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                    if (userInfo != null) {
                        ContacterManager.getInstance().reloadCache();
                    } else {
                        LogUtil.warn(logTag, "processAutoLogin —> get user is null");
                        loginSuccess = false;
                    }
                } else {
                    loginSuccess = false;
                }
            } else {
                loginSuccess = false;
            }
        } else {
            loginSuccess = true;
        }

        return loginSuccess;
    }

    /**
     * Empties the temp directory through FileUtil.clearDirectory.
     */
    public static void refreshTempState() {
        FileUtil.clearDirectory(StoragePaths.getTempDir());
    }

    /**
     * Logged in means a current user exists and its isEmpty() is false.
     */
    public static boolean isLoggedIn() {
        boolean loggedIn = false;
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo != null && !userInfo.isEmpty()) {
            loggedIn = true;
        }

        return loggedIn;
    }

    /**
     * 发起init列表接口
     */
    public static void startInitTask() {
        // The connection state is read when the posted task runs, not when it is scheduled;
        // TimerUtil.postTask gets 5000 alongside the runnable. Only state 0 starts InitTask, with
        // a null Handler, and any other state is logged and skipped.
        TimerUtil.postTask(new Runnable() {
            @Override
            public void run() {
                int connState = ImFacade.getConnectionState();
                if (connState == 0) {
                    LogUtil.info(logTag, "startInitTask -> ucas is not connected, start to init.");
                    InitTask.start((Handler) null);
                } else {
                    LogUtil.info(logTag, "startInitTask -> ucas is connecting or connected, no need to init.");
                }
            }
        }, 5000);
    }
}
