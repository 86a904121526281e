/*
 * Holds process-wide settings and builds the server URLs the client calls. loadChatSettings fills
 * the static chat flags and resource ids from the settings store. The packed int constants encode
 * message types as app id and subtype bit fields. Most API URL getters append a fixed service path
 * to getClusterUrl. That method prefers a preference override and otherwise calls
 * resolveClusterServerUrl, which caches the server found in an account's history record.
 * setClusterServerUrl, setUrlInfo and clearUrlCache change the shared clusterServerUrl,
 * clusterHost and urlInfo state that these getters read, so a cleared cache is rebuilt on the next
 * call.
 */
package com.sellelor.uc.base.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.AudioChatMessageType;
import com.sellelor.imlib.thrift.CalendarMessageType;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.ConfAlertMessageId;
import com.sellelor.imlib.thrift.ConfCancelMessageId;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfInviteMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ConfSummaryMessageId;
import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.login.CompanyAccountLoginActivity;
import com.sellelor.uc.activity.login.CompanyDomainInputActivity;
import com.sellelor.uc.activity.login.CompanyEmailInputActivity;
import com.sellelor.uc.activity.login.ForgotPwdActivity;
import com.sellelor.uc.activity.login.ForgotPwdFeedbackActivity;
import com.sellelor.uc.activity.login.LoginActivity;
import com.sellelor.uc.activity.login.PreLoginActivity;
import com.sellelor.uc.activity.login.SplashActivity;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.settings.CustomURLInfo;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.biz.settings.VersionInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public final class Constants
{
    public static volatile boolean earphoneSwitch;
    public static volatile boolean vibrateSwitch = true;
    public static volatile boolean soundSwitch = true;
    // 空白字符占位
    public static volatile String blankPlaceholder = "   ";

    public static int defaultThumbSize = 800;
    public static VersionInfo versionInfo;

    public static String cachedUrl;

    // 固定的配置服务器服务器域名
    public static String configServerHost = "cas-config.example";

    public static String cachedRootUrl;
    public static int cachedState;
    public static String pathLabel = "path";
    // 登录状态: 0 未登录, 1 登录中, 2 已登录
    public static volatile int loginStatus;
    private static volatile int unknownCounter;

    /**
     * This runs during class initialization, so the application context must already be available
     * the first time any member of this class is touched; the action strings below are built from
     * it.
     */
    private static final String appPackageName = MyApplication.getAppContext().getPackageName();
    public static final int onlinePresence = PresenceType.Online.getValue();
    public static final int offlinePresence = PresenceType.Offline.getValue();
    public static final int avatarSize = DensityUtil2.dpToPx(120);
    /**
     * Each directory hash lower-cases the external storage path plus the folder name, using the
     * display locale on Android O and later and the default locale before that, so a path compared
     * against it must be lower-cased the same way to give an equal hash.
     */
    public static final int cameraDirHash = (Environment.getExternalStorageDirectory().toString()
            + "/DCIM/Camera").toLowerCase(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Locale.getDefault(Locale.Category.DISPLAY)
            : Locale.getDefault()).hashCode();
    public static final int media100DirHash = (Environment.getExternalStorageDirectory().toString()
            + "/DCIM/100MEDIA").toLowerCase(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Locale.getDefault(Locale.Category.DISPLAY)
            : Locale.getDefault()).hashCode();
    public static final int downloadDirHash = (Environment.getExternalStorageDirectory().toString()
            + "/download").toLowerCase(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Locale.getDefault(Locale.Category.DISPLAY)
            : Locale.getDefault()).hashCode();
    /**
     * Chat and notify type codes put the app id in bits 16 and up and the message subtype in bits
     * 8 to 15, leaving the low byte zero.
     */
    public static final int normalChatMsgType = (AppId.AppChat.getValue() << 16)
            | (ChatMessageType.NormalChat.getValue() << 8);
    public static final int discussionChatMsgType = (AppId.AppChat.getValue() << 16)
            | (ChatMessageType.DiscussionChat.getValue() << 8);
    public static final int groupChatMsgType = (AppId.AppChat.getValue() << 16)
            | (ChatMessageType.GroupChat.getValue() << 8);
    public static final int cloudFileChatMsgType = (AppId.AppChat.getValue() << 16)
            | (ChatMessageType.CloudFileChat.getValue() << 8);
    /**
     * App-level constants like this one keep only the shifted app id with a zero subtype, matching
     * the upper part of the packed type codes.
     */
    public static final int notifyAppId = AppId.AppNotify.getValue() << 16;
    public static final int groupRemindMsgType = (AppId.AppNotify.getValue() << 16)
            | (SystemProtoMessageType.GroupRemind.getValue() << 8);
    public static final int teamChatMsgType = (AppId.AppChat.getValue() << 16)
            | (ChatMessageType.TeamChat.getValue() << 8);
    public static final int meetingAppId = AppId.AppMeeting.getValue() << 16;
    public static final int calendarShareMsgType = (AppId.AppCalendar.getValue() << 16)
            | (CalendarMessageType.CalendarShareType.getValue() << 8);
    public static final int organizationAppId = AppId.AppOrganization.getValue() << 16;
    public static final int unfamiliarCallRecordType = (AppId.AppAudio.getValue() << 16)
            | (AudioChatMessageType.AudioUnfamiliarCallRecord.getValue() << 8);
    public static final int apiAppId = AppId.AppAPI.getValue() << 16;
    public static final int todoTaskAppId = AppId.AppTodoTask.getValue() << 16;
    public static final int roomManagementAppId = AppId.AppRoomManagement.getValue() << 16;
    public static final int wikiAppId = AppId.AppWiki.getValue() << 16;


    /**
     * Conference ids put the conference message type in the upper 16 bits and the message id in
     * the lower 16; in Java a shift binds tighter than bitwise OR, so each entry needs no extra
     * parentheses.
     */
    public static final int[] confInviteReplyMsgIds = new int[]{
            ConfMessageType.ConfInviteMsg.getValue() << 16 | ConfInviteMessageId.IQReceive.getValue(),
            ConfMessageType.ConfInviteMsg.getValue() << 16 | ConfInviteMessageId.IQReject.getValue(),
            ConfMessageType.ConfUpdateMsg.getValue() << 16 | ConfInviteMessageId.IQReceive.getValue(),
            ConfMessageType.ConfUpdateMsg.getValue() << 16 | ConfInviteMessageId.IQReject.getValue(),
            ConfMessageType.ConfForwardMsg.getValue() << 16 | ConfInviteMessageId.IQReceive.getValue(),
            ConfMessageType.ConfForwardMsg.getValue() << 16 | ConfInviteMessageId.IQReject.getValue()};

    public static final int[] confInviteRequestMsgIds = new int[]{
            ConfMessageType.ConfInviteMsg.getValue() << 16 | ConfInviteMessageId.IQInvite.getValue(),
            ConfMessageType.ConfUpdateMsg.getValue() << 16 | ConfInviteMessageId.IQInvite.getValue(),
            ConfMessageType.ConfForwardMsg.getValue() << 16 | ConfInviteMessageId.IQInvite.getValue(),
            ConfMessageType.ConfAlertMsg.getValue() << 16 | ConfAlertMessageId.ZeroMinutesAlert.getValue(),
            ConfMessageType.ConfCancelMsg.getValue() << 16 | ConfCancelMessageId.DefaultId.getValue(),
            ConfMessageType.ConfCancelMsg.getValue() << 16 | ConfCancelMessageId.RecurrentConfCancel.getValue()};

    public static final int[] confChatMsgIds = new int[]{
            ConfMessageType.ConfChatMsg.getValue() << 16 | ConfChatMessageId.TextType.getValue(),
            ConfMessageType.ConfChatMsg.getValue() << 16 | ConfChatMessageId.MediaType.getValue(),
            ConfMessageType.ConfChatMsg.getValue() << 16 | ConfChatMessageId.RevocationMsg.getValue(),
            ConfMessageType.ConfChatMsg.getValue() << 16 | ConfChatMessageId.EmojiMsg.getValue(),
            ConfMessageType.ConfChatMsg.getValue() << 16 | ConfChatMessageId.CloudFileCreate.getValue(),
            ConfMessageType.ConfChatMsg.getValue() << 16 | ConfChatMessageId.LinkShareMsg.getValue(),
            ConfMessageType.ConfChatMsg.getValue() << 16 | ConfChatMessageId.SystemNotify.getValue()};

    public static final int[] confSummaryMsgIds = new int[]{
            ConfMessageType.ConfSummaryMsg.getValue() << 16 | ConfSummaryMessageId.SummaryCreate.getValue(),
            ConfMessageType.ConfSummaryMsg.getValue() << 16 | ConfSummaryMessageId.SummaryUpdate.getValue(),
            ConfMessageType.ConfSummaryMsg.getValue() << 16 | ConfSummaryMessageId.SummaryForward.getValue()};

    /**
     * Upload and document-delete ids use a fixed message id of 1 rather than an enum value.
     */
    public static final int[] confUploadMsgIds = new int[]{ConfMessageType.ConfUploadMsg.getValue() << 16 | 1,
            ConfMessageType.ConfDelDocMsg.getValue() << 16 | 1};

    /**
     * 聊天界面使用的字体资源
     */
    public static volatile int chatTextSizeRes = R.dimen.ChatMiddleTextSize;

    /**
     * 消息提示音资源id
     */
    public static volatile int msgSoundRes = R.raw.voice_11;

    // 选择联系人Action
    public static final String selectContacterAction = appPackageName + ".action.selectContacter";
    // 分享云文档Action
    public static final String cloudFileShareAction = appPackageName + ".action.cloudFileShare";
    // 跳转聊天界面Action
    public static final String chatAction = appPackageName + ".action.chat";
    // 跳转会议详情界面Action
    public static final String confInfoAction = appPackageName + ".action.confinfo";
    // 查看联系人信息Action
    public static final String viewContacterAction = appPackageName + ".action.viewContacter";

    public static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    public static final String appDataDir = "/data/data/" + MyApplication.getAppContext().getPackageName() + "/";
    public static final String appFilesDir = appDataDir + "files/";
    public static final Class[] preLoginActivities = new Class[]{SplashActivity.class,
            LoginActivity.class, PreLoginActivity.class, CompanyAccountLoginActivity.class,
            CompanyDomainInputActivity.class, CompanyEmailInputActivity.class,
            ForgotPwdActivity.class, ForgotPwdFeedbackActivity.class};

    /**
     * clusterServerUrl is filled by resolveClusterServerUrl or setClusterServerUrl, clusterHost
     * only by setClusterServerUrl; clearUrlCache empties both.
     */
    private static String clusterHost;
    private static String clusterServerUrl;
    /**
     * When this is null, every getter that consults it falls back to URLs built from the cluster
     * host.
     */
    private static CustomURLInfo urlInfo;

    /**
     * 各提示音资源id
     */
    public static int[] voiceResIds = {R.raw.voice_01, R.raw.voice_02, R.raw.voice_03, R.raw.voice_04,
            R.raw.voice_05, R.raw.voice_06, R.raw.voice_07, R.raw.voice_08, R.raw.voice_09, R.raw.voice_10,
            R.raw.voice_11};

    public static String getUccApiUrl(String path, boolean https) {
        final String serverUrl = getClusterUrl();
        return serverUrl + "/uccserver/uccapi" + path;
    }

    public static String getUccApiV2Url(String path) {
        return getClusterUrl() + "/uccserver/uccapi/v2" + path;
    }

    public static String getUccApiV2UrlWithFlag(String path, boolean https) {
        String serverUrl = getClusterUrl();
        return serverUrl + "/uccserver/uccapi/v2" + path;
    }

    public static String getPresenceApiUrl(String path) {
        return getClusterUrl() + "/presenceserver/presenceapi" + path;
    }

    /**
     * This resolves the server for the given account, so when nothing is cached it looks up that
     * account's history record instead of the last logged-in one; a non-empty cached
     * clusterServerUrl still wins over the account.
     */
    public static String getUccApiUrlForUser(String userAccount, String path, boolean https) {
        String serverUrl = resolveClusterServerUrl(userAccount);
        return serverUrl + "/uccserver/uccapi" + path;
    }

    public static String getContactApiUrl(String path) {
        return getClusterUrl() + "/contactserver" + path;
    }

    public static String getUniformAdminUrl(String path) {
        return getClusterUrl() + "/uniform/admin" + path;
    }

    public static String getUniformRsUrl(String path, boolean https) {
        return getClusterUrl() + "/uniform/rs" + path;
    }

    public static String getUniformRoomUrl(String path) {
        return getClusterUrl() + "/uniform/room" + path;
    }

    public static String getUniformExchangeUrl(String path, boolean https) {
        return getClusterUrl() + "/uniform/exchange" + path;
    }

    public static String getFileServerUrl(String path, boolean https) {
        String scheme = https ? "https" : "http";
        UserInfo info = SessionManager2.getInstance().getCurrentUser();
        boolean perfer1 = ConfigPrefs.getInstance().getBoolean2("global_need_pre_upload");
        String perfer2 = ConfigPrefs.getInstance().getString3("global_default_fs_domain");
        if (info != null && !"null".equals(info.fsDomain) && (!TextUtils.isEmpty(info.fsDomain))) {
            return info.fsDomain + path;
        } else {
            return (perfer1 && !StringUtil2.isEmpty(perfer2)) ? perfer2 + path
                    : scheme + "://" + getClusterHost() + "/ucfserver" + path;
        }
    }

    public static String getExtApiUrl(String path, boolean https) {
        return getClusterUrl() + "/extapi" + path;
    }

    public static String buildUrl(String baseUrl, String rsUrl, String defaultPath, boolean ignoreRsUrl) {
        return resolveUrl(baseUrl, rsUrl, defaultPath, ignoreRsUrl, 0, true);
    }

    public static String resolveUrl(String baseUrl, String rsUrl, String defaultPath, boolean ignoreRsUrl,
                                    int securePort, boolean resolveFromRs) {
        if (ignoreRsUrl) {
            final int len = 7;
            String prefix = baseUrl.length() > len ? baseUrl.substring(0, len) : null;
            String httpsPrefix = baseUrl.length() > len + 1 ? baseUrl.substring(0, len + 1) : null;
            return "http://".equalsIgnoreCase(prefix) || "https://".equalsIgnoreCase(httpsPrefix) ? baseUrl : "http://"
                    + baseUrl;
        }

        // Without ignoreRsUrl, a null or empty baseUrl yields null.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        String url = null;
        // The query string is read with java.net.URL first; when that throws for a malformed URL,
        // Android's more lenient Uri parser is used instead. The result goes to identityUrl
        // together with the other arguments.
        try {
            LogUtil.info("Constants", "url is : " + baseUrl);
            URL url1 = new URL(baseUrl);
            url = url1.getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Uri uri = Uri.parse(baseUrl);
            url = uri.getQuery();
        }

        return identityUrl(baseUrl, rsUrl, defaultPath, securePort, resolveFromRs, url);
    }

    // 直接返回传入的baseUrl
    @NonNull
    private static String identityUrl(String baseUrl, String rsUrl, String defaultPath, int securePort, boolean resolveFromRs, String url) {
        return baseUrl;
    }

    /**
     * Both upgrade getters switch on packageInfoUrl being non-empty; this one then returns
     * androidDownloadUrl as stored.
     */
    public static String getUpgradeDownloadUrl() {
        if (urlInfo != null && !TextUtils.isEmpty(urlInfo.packageInfoUrl)) {
            return urlInfo.androidDownloadUrl;
        }
        return "https://" + getClusterHost() + "/upgradeserver/download";
    }

    public static String getUpgradeVersionUrl() {
        if (urlInfo != null && !TextUtils.isEmpty(urlInfo.packageInfoUrl)) {
            return urlInfo.packageInfoUrl;
        }
        return "https://" + getClusterHost() + "/upgradeserver/version";
    }

    /**
     * The upgrade server URL wins over the cluster host. url is appended
     * directly, so it must start with "/".
     */
    public static String getConfiguredUrl(String url, boolean https) {
        if (urlInfo != null) {
            if (!TextUtils.isEmpty(urlInfo.upgradeServerUrl)) {
                return urlInfo.upgradeServerUrl + url;
            }
        }

        return (https ? "https" : "http") + "://" + getClusterHost() + url;
    }

    /**
     * Built from configServerHost rather than the cluster URL, so it does not depend on any
     * cluster server being known.
     */
    public static String getCasApiUrl(String path, boolean https) {
        final String serverUrl = (https ? "https" : "http") + "://" + getConfigServerHost();
        return serverUrl + "/cas/casapi" + path;
    }

    public static String getConfigServerHost() {
        LogUtil.info("Constants", "config env server: " + configServerHost);
        return configServerHost;
    }

    /**
     * Compares against one fixed test host name ignoring case; any other configured host counts as
     * non-test.
     */
    public static boolean isTestCasServer() {
        return "cas-test.example".equalsIgnoreCase(configServerHost);
    }

    /**
     * Returns the host cached by setClusterServerUrl, otherwise parses it from getClusterUrl; the
     * result is null when that URL has no host part.
     */
    public static String getClusterHost() {
        if (!TextUtils.isEmpty(clusterHost)) {
            return clusterHost;
        }
        return Uri.parse(getClusterUrl()).getHost();
    }

    /**
     * The default cluster URL from preferences overrides everything only when the pre-upload flag
     * is also set and the value is non-empty; otherwise the cached or account-derived URL is used.
     */
    public static String getClusterUrl() {
        String preUrl = "";
        if (ConfigPrefs.getInstance().getBoolean2("global_need_pre_upload")) {
            preUrl = ConfigPrefs.getInstance().getString3("global_default_cluster_url");
        }
        return !StringUtil2.isEmpty(preUrl) ? preUrl : resolveClusterServerUrl(null);
    }

    /**
     * When clusterServerUrl is empty, the work runs under a lock on the interned string
     * "Constants", the same lock setClusterServerUrl takes. A null or empty account falls back to
     * the last login account from preferences. Only a URL corrected from that account's history
     * record is cached. When there is no record, no serverUrl, or the URL fails correction, the
     * corrected configServerHost is returned uncached, so the lookup repeats on the next call.
     */
    public static String resolveClusterServerUrl(String userAccount) {
        String serverUrl = null;

        if (TextUtils.isEmpty(clusterServerUrl)) {
            synchronized ("Constants") {
                String configServerUrl = configServerHost;

                if (TextUtils.isEmpty(userAccount)) {
                    LogUtil.info("Constants", "getClusterServerUrl->param of userAccount null, try use last login account");
                    userAccount = ConfigPrefs.getInstance().getString3("last_login_user_account");
                }

                if (!TextUtils.isEmpty(userAccount)) {
                    LogUtil.info("Constants", "getClusterServerUrl->get cluster info of %s", userAccount);
                    HistoryAccount historyAccount = null;

                    // The body is cast to HistoryAccount only when the lookup reports success;
                    // otherwise historyAccount stays null and the config host is used.
                    ReturnMessage2 returnMessage = DaoProvider.INSTANCE.getGroupDao().getHistoryAccount(userAccount);
                    if(returnMessage.isSuccessful()){
                        historyAccount = (HistoryAccount)returnMessage.body;
                    }

                    if (historyAccount != null && !TextUtils.isEmpty(historyAccount.serverUrl)) {
                        configServerUrl = serverUrl = correctServerUrl(historyAccount.serverUrl);
                        if (serverUrl == null) {
                            configServerUrl = correctServerUrl(configServerHost);
                        } else {
                            clusterServerUrl = serverUrl;
                        }
                        LogUtil.info("Constants", "getClusterServerUrl->history serverUrl: %s, result after correct: %s", historyAccount.serverUrl, serverUrl);
                    } else {
                        configServerUrl = correctServerUrl(configServerHost);
                    }
                } else {
                    configServerUrl = correctServerUrl(configServerHost);
                }
                serverUrl = configServerUrl;
            }
        } else {
            serverUrl = clusterServerUrl;
        }

        return serverUrl;
    }

    /**
     * Takes the same lock as resolveClusterServerUrl so the URL and its derived host change
     * together; an empty URL clears the host, which makes getClusterHost parse it from
     * getClusterUrl again.
     */
    public static void setClusterServerUrl(String clusterUrl) {
        synchronized ("Constants") {
            Constants.clusterServerUrl = clusterUrl;
            if (!TextUtils.isEmpty(clusterServerUrl)) {
                clusterHost = Uri.parse(clusterUrl).getHost();
            } else {
                clusterHost = null;
            }
            LogUtil.info("Constants", "setClusterServerUrl->set cluster url to %s", clusterUrl);
        }
    }

    public static CustomURLInfo getUrlInfo() {
        return urlInfo;
    }

    public static void setUrlInfo(CustomURLInfo urlInfo2) {
        urlInfo = urlInfo2;
        LogUtil.info("Constants", "setUrlInfo->%s", urlInfo2);
    }

    /**
     * Resets the URL state without taking the lock, so the next cluster getter reads preferences
     * and the history account again; cachedUrl and cachedState are left unchanged.
     */
    public static void clearUrlCache() {
        urlInfo = null;
        clusterHost = null;
        clusterServerUrl = null;
        cachedRootUrl = null;
        LogUtil.info("Constants", "clearCache");
    }

    /**
     * Reads from the settings store, hence the worker-thread annotation. Font size index 0, 1 and
     * 2 select large, middle and small; any other value selects large, even though the field
     * starts at middle.
     */
    @WorkerThread
    public static void loadChatSettings(Context context) {
        // 加载消息设置中默认的聊天字体大小
        int mChatTextSize = DaoFactory.getSettings().getVoiceValue("chat_fontsize", false);
        int[] textSizeIds = new int[]{R.dimen.ChatLargeTextSize, R.dimen.ChatMiddleTextSize,
                R.dimen.ChatSmallTextSize};
        if (mChatTextSize >= 0 && mChatTextSize < textSizeIds.length) {
            Constants.chatTextSizeRes = textSizeIds[mChatTextSize];
        } else {
            Constants.chatTextSizeRes = textSizeIds[0];
        }

        // 加载消息免干扰设置中的默认消息提示
        Constants.earphoneSwitch = DaoFactory.getSettings().getBooleanSetting("chat_earphone_switch");
        Constants.vibrateSwitch = DaoFactory.getSettings().getBooleanSetting("msgnotice_vibrate_switch");
        Constants.soundSwitch = DaoFactory.getSettings().getBooleanSetting("msgnotice_sound_switch");
        // The stored sound value is 1-based while voiceResIds is 0-based: a stored 11 gives index
        // 10, which is voice_11, and a stored 0 gives -1, which getSoundResId maps to voice_01.
        int mSoundName = DaoFactory.getSettings().getVoiceValue("msgnotice_sound", true);
        Constants.msgSoundRes = getSoundResId(mSoundName - 1);
    }

    public static void resetUnknownCounter() {
        unknownCounter = 0;
    }

    /**
     * Out-of-range positions, whether negative or past the last of the eleven entries, fall back
     * to the first sound.
     */
    public static int getSoundResId(int position) {
        if (position >= 0 && position < voiceResIds.length) {
            return voiceResIds[position];
        } else {
            return voiceResIds[0];
        }
    }

    public static final String correctServerUrl(final String serverUrl) {
        if (TextUtils.isEmpty(serverUrl)) {
            return null;
        }

        Uri serverUri = Uri.parse(serverUrl);
        if (!serverUri.isAbsolute()) {
            LogUtil.info("Constants", "correctURLNotContainPath->relative url %s", serverUrl);
            String absoluteUrl = "https://" + serverUrl;
            if (URLUtil.isValidUrl(absoluteUrl)) {
                return absoluteUrl;
            }
            LogUtil.warn("Constants", "correctURLNotContainPath->invalid serverUrl param : %s",
                    serverUrl);
            return null;
        }

        String scheme = serverUri.getScheme();
        String host = serverUri.getHost();
        // getPort returns -1 when no port is given, so the port part is added only for a positive
        // value.
        int port = serverUri.getPort();
        String updatedServerUrl = null;
        LogUtil.info("Constants", "correctURLNotContainPath->scheme %s, host %s, port %d", scheme, host,
                port);
        if (TextUtils.isEmpty(scheme)) {
            scheme = "https";
        }
        if (port > 0) {
            updatedServerUrl = scheme + "://" + host + ":" + port;
        } else {
            updatedServerUrl = scheme + "://" + host;
        }
        return updatedServerUrl;
    }

    /**
     * Returns only a path with a query, not a full URL, carrying the current user's id and session
     * id. It returns null when no user is logged in, so callers must check for null and prefix a
     * server URL.
     */
    public static String getMessageSendUrl() {
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        } else {
            return "/uccserver/uccapi/v2/message/send" + "?user_id=" + user.userId + "&session_id="
                    + user.sessionId;
        }
    }
}
