/*
 * Turns conference links into actions in two steps. parseShortLink writes a short link's path keys
 * and query flags into SessionManager2's global params, and the handle methods later read those
 * params and remove them so a link is acted on once. Short links are resolved to a ConfInfoBean by
 * ObtainConfInfoTask on ThreadPools.taskExecutor. Scheme links read from
 * global_ucmobile_launch_uri carry the join details in their own query. The signed-in handlers can
 * also open a conference by event id or sync contacts, while the signed-out handlers join with
 * autoLogin when the link brought no session id.
 */
package com.sellelor.uc.biz.conf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.LinkLoadingActivty;
import com.sellelor.uc.activity.contact.PhoneBookActivity;
import com.sellelor.uc.activity.login.LoginActivity;
import com.sellelor.uc.activity.login.task.ObtainConfInfoTask;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.UserInfo;
import com.cydelix.sdk.TangInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LinkConfHandler {
    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * then, under the JVM's class-initialization lock.
     */
    private static class InstanceHolder {
        private static LinkConfHandler instance = new LinkConfHandler();
    }

    public static LinkConfHandler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only records the link for a later handle call and never joins anything itself. Null data is
     * ignored. The full URL is stored even when the path is too short to yield keys.
     */
    public void parseShortLink(Uri data) {
        if (data == null) {
            return;
        }
        LogUtil.info("LinkConfImpl", "parse shortLink --> " + data.toString());
        SessionManager2.getInstance().getGlobalParams().put("conf_short_link_url", data.toString());
        // Splitting on "/" keeps the empty piece before the leading slash and drops trailing empty
        // ones. For example, "/a/b/c" gives ["", "a", "b", "c"], so key1 is "c" and key2 is "b".
        // "/x" gives length 2 with key2 "". A path with no slash yields one piece, and nothing
        // further is stored.
        String[] paths = data.getPath().split("\\/");
        if (paths.length >= 2) {
            String key1 = paths[paths.length - 1];
            String key2 = paths[paths.length - 2];

            // Written as false for every parsed link so that, whenever global_short_link is set
            // below, the wechat flag that handleLoginShortLink unboxes is present as well.
            SessionManager2.getInstance().getGlobalParams().put("global_short_link_wechat", false);
            // getBooleanQueryParameter treats a present s as true unless its value is "false" or
            // "0". So "?s=1&eid=7" marks a wechat link, while "?s=0" does not.
            if (data.getBooleanQueryParameter("s", false)) {
                LogUtil.info("LinkConfImpl", "shortLink from wechat");
                String source = data.getQueryParameter("s");
                String eid = data.getQueryParameter("eid");
                SessionManager2.getInstance().getGlobalParams().put("global_short_link_wechat", true);
                SessionManager2.getInstance().getGlobalParams().put("global_short_link_source", source);
                SessionManager2.getInstance().getGlobalParams().put("global_short_link_eventid", eid);
            }
            // Removed before the optional p is read, so a source from an earlier link does not
            // stick to this one; p follows the same true/false rule as s.
            SessionManager2.getInstance().getGlobalParams().remove("conf_short_link_from");
            if (data.getBooleanQueryParameter("p", false)) {
                String linkFrom = data.getQueryParameter("p");
                LogUtil.info("LinkConfImpl", "link with p = " + linkFrom);
                SessionManager2.getInstance().getGlobalParams().put("conf_short_link_from", linkFrom);
            }
            String sessionId = data.getQueryParameter("sessionId");
            if (!TextUtils.isEmpty(sessionId)) {
                SessionManager2.getInstance().getGlobalParams().put("global_session_id", sessionId);
                LogUtil.info("LinkConfImpl", "setShortLinkFlag -> sessionId = " + "***");
            }
            SessionManager2.getInstance().getGlobalParams().put("global_short_link", true);
            SessionManager2.getInstance().getGlobalParams().put("global_short_link_key", key1);
            // Holds the second-to-last path piece, which handleNotLoginShortLink reads back as an
            // Integer for the lookup.
            SessionManager2.getInstance().getGlobalParams().put("global_short_link_key_evn", key2);
            SessionManager2.getInstance().getGlobalParams().put("global_one_key_conf", true);

            LogUtil.info("LinkConfImpl",
                "start short link ,and key1 = " + key1 + " ; key2 = " + key2);
        }
    }

    /**
     * Acts on a short link stored by parseShortLink for a signed-in user. The loading screen opens
     * and the Tang environment is set up before the flag is checked, so both happen even when no
     * link is pending.
     */
    public void handleLoginShortLink(final Context context) {
        LogUtil.info("LinkConfImpl", "user has login, handleLoginShortLink");
        getInstance().openLinkLoading(context);

        ConfHelper.initTangEnvironment();

        // getAsBoolean yields null when no link was parsed, hence the null check before unboxing.
        Boolean shortLink = SessionManager2.getInstance().getGlobalParams()
            .getAsBoolean("global_short_link");
        if (shortLink != null && shortLink) {
            String key = SessionManager2.getInstance().getGlobalParams()
                .getAsString("global_short_link_key");
            boolean fromWechat = SessionManager2.getInstance().getGlobalParams()
                .getAsBoolean("global_short_link_wechat");

            String linkFrom = SessionManager2.getInstance().getGlobalParams()
                .getAsString("conf_short_link_from");
            // Wechat links open the conference by event id rather than joining by key. The link
            // flag goes with the wechat keys, so the link is acted on once.
            if (fromWechat) {
                LogUtil.info("LinkConfImpl", "link from wechat");
                int source = SessionManager2.getInstance().getGlobalParams()
                    .getAsInteger("global_short_link_source");
                long eventId = SessionManager2.getInstance().getGlobalParams()
                    .getAsLong("global_short_link_eventid");

                SessionManager2.getInstance().getGlobalParams().remove("global_short_link_source");
                SessionManager2.getInstance().getGlobalParams().remove("global_short_link_eventid");
                SessionManager2.getInstance().getGlobalParams().remove("global_short_link_wechat");
                SessionManager2.getInstance().getGlobalParams().remove("global_short_link");

                // Only source 1 opens anything. It shows a toast when a conference already exists,
                // or otherwise starts the conference screen for the event id with conference id 0.
                // Any other source just consumes the link.
                if (source == 1) {
                    if (TangInterface.isConferenceCreated()) {
                        DialogUtil2.showToast(context.getString(R.string.uc_link_already_in_meeting), true);
                    } else {
                        ConferenceManager2.getInstance().startConferenceActivity(context, 0, 0L, eventId);
                    }
                }
                return;
            }

            LogUtil.info("LinkConfImpl", "join conf from short link");
            // Flag and key are removed before the lookup starts, so a repeated call or a failed
            // lookup does not retry the same key.
            SessionManager2.getInstance().getGlobalParams().remove("global_short_link");
            SessionManager2.getInstance().getGlobalParams().remove("global_short_link_key");
            if (StringUtil2.isEmpty(key)) {
                LogUtil.error("LinkConfImpl", "key is null");
                return;
            }

            // 根据短链 key 获取会议信息后入会
            ObtainConfInfoTask task = new ObtainConfInfoTask(key, 0, result -> {
                // Runs as the task's finish callback. A failed lookup closes the loading screen
                // and shows a link error toast, while a success with a null body does nothing
                // more.
                if (result.isSuccess()) {
                    ConfInfoBean confInfo = (ConfInfoBean) result.body;
                    if (confInfo != null) {

                        // A conferenceId that is null or not a number, such as "abc", leaves
                        // confId at 0 rather than stopping the join.
                        int confId = 0;
                        try {
                            confId = Integer.valueOf(confInfo.conferenceId);
                        } catch (Exception e) {
                            confId = 0;
                        }
                        // When the lookup gives no name, the current user's nickname is used and
                        // userId is reset to 0; with no current user, both stay as returned.
                        if (StringUtil2.isEmpty(confInfo.userName)) {
                            UserInfo user = SessionManager2.getInstance().getCurrentUser();
                            if (user != null) {
                                confInfo.userId = 0;
                                confInfo.userName = user.nickname;
                            }
                        }
                        LogUtil.info("LinkConfImpl", "ObtainConfInfoBean -->" + confInfo);
                        // linkFrom, read before the task started, falls back to "linkjoin" when
                        // the link had no p parameter.
                        ConfHelper.joinConfFromInnerLib(context, confId, confInfo.userId, confInfo.userName,
                            confInfo.pcode, confInfo.extraData, false, confInfo.email, null,
                            StringUtil2.isEmpty(linkFrom) ? "linkjoin" : linkFrom, 1);

                    }
                } else {
                    LinkLoadingActivty.finishSelf();
                    DialogUtil2.showToastInContext(context.getString(R.string.uc_conf_check_join_meeting_link), context,
                        true);
                }
            });
            // Runs on the shared task pool and returns at once; joining happens only inside the
            // callback.
            task.executeOnExecutor(ThreadPools.taskExecutor);
        }
    }

    /**
     * Acts on a scheme URI kept under global_ucmobile_launch_uri, which this class does not set.
     * Both launch keys are removed before parsing, so the URI is handled once even when it is
     * empty or its mode is unknown. The goto parameter picks contact sync or conference join, and
     * any other mode does nothing beyond the loading screen.
     */
    public void handleLoginUCmobileScheme(final Context context) {
        LogUtil.info("LinkConfImpl", "user login, handleNotLoginUCmobileScheme");
        getInstance().openLinkLoading(context);

        ConfHelper.initTangEnvironment();

        String uri = SessionManager2.getInstance().getGlobalParams()
            .getAsString("global_ucmobile_launch_uri");

        SessionManager2.getInstance().getGlobalParams().remove("global_ucmobile_launch_uri");
        SessionManager2.getInstance().getGlobalParams().remove("global_ucmobile_launch");

        if (!TextUtils.isEmpty(uri)) {
            Uri data = Uri.parse(uri);

            String urlMode = data.getQueryParameter("goto");
            LogUtil.info("LinkConfImpl", "scheme url mode: " + urlMode);
            if ("contactsync".equals(urlMode)) {
                String userId = data.getQueryParameter("userid");
                if (!TextUtils.isEmpty(userId)) {
                    // The userid from the link is compared with the signed-in account. A match
                    // reopens the phone book with extra_flag set, and a mismatch shows a dialog
                    // naming both accounts.
                    if (Integer.valueOf(userId.trim()) == SessionManager2.getInstance().getUserId()) {
                        // 当前账号下刷新数据
                        Intent intent = new Intent(context, PhoneBookActivity.class);
                        intent.putExtra("extra_flag", true);
                        context.startActivity(intent);
                    } else {
                        // 提示重新登录
                        String useraccount = data.getQueryParameter("useraccount");
                        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                        // The re-login button goes through LoginDialogClickListener to goToLogin,
                        // and the wait button only dismisses. A missing current user or
                        // useraccount shows as an empty string.
                        DialogUtil2.showCustomDialogWithColors(context.getString(R.string.uc_phone_sync_not_same_account),
                            context.getString(
                                R.string.uc_phone_relogin_msg, (userInfo != null ? userInfo.account : ""),
                                (useraccount == null ? "" : useraccount)),
                            context.getString(R.string.uc_phone_relogin),
                            context.getString(R.string.uc_phone_wait), R.color.soft_blue,
                            R.color.soft_blue, context, new LoginDialogClickListener(context),
                            DismissDialogClickListener.dismissListener, true);
                    }
                } else {
                    LogUtil.error("LinkConfImpl", "handleNotLoginUCmobileScheme-> userid is null");
                }
            } else if ("conferenceInfo".equals(urlMode)) {
                String conferenceId = data.getQueryParameter("conferenceId");
                String pcode = data.getQueryParameter("pcode");
                String uname = data.getQueryParameter("uname");
                String wemail = data.getQueryParameter("wemail");
                String wuserId = data.getQueryParameter("wuserId");

                String joinFromUUID = data.getQueryParameter("joinFromUUID");
                String linkJoinTime = data.getQueryParameter("linkJoinTime");
                String joinFrom = data.getQueryParameter("joinFrom");

                // Same s rule as in parseShortLink, but here s and eid are parsed straight from
                // the query. The join path below is skipped whatever s holds.
                if (data.getBooleanQueryParameter("s", false)) {
                    LogUtil.info("LinkConfImpl", "scheme link from wechat");
                    int source = Integer.valueOf(data.getQueryParameter("s"));
                    int eid = Integer.valueOf(data.getQueryParameter("eid"));
                    if (source == 1) {
                        if (TangInterface.isConferenceCreated()) {
                            DialogUtil2.showToast(context.getString(R.string.uc_link_already_in_meeting), true);
                        } else {
                            ConferenceManager2.getInstance().startConferenceActivity(context, 0, 0L, eid);
                        }
                    }
                    return;
                }

                LogUtil.info("LinkConfImpl", "join conf from scheme link");
                // A missing wuserId or conferenceId leaves 0; for example,
                // "?goto=conferenceInfo&pcode=123" joins with confId 0 and userId 0.
                int userId = 0;
                if (!StringUtil2.isEmpty(wuserId)) {
                    userId = Integer.valueOf(wuserId);
                }
                int confId = 0;
                if (!StringUtil2.isEmpty(conferenceId)) {
                    confId = Integer.valueOf(conferenceId);
                }

                // The link tracking params are set just around the join call and reset to null
                // right after it, so they do not carry over to later joins.
                ConfHelper.setLinkParams(joinFromUUID, linkJoinTime, joinFrom);
                String name = uname;
                boolean nameFromLink = true;
                // The link name is kept only when it is present and wuserId is non-zero; for
                // example, uname "Guest" with no wuserId is replaced by the current nickname. With
                // no current user, the link name stays, even if empty.
                if (StringUtil2.isEmpty(uname) || userId == 0) {
                    UserInfo user = SessionManager2.getInstance().getCurrentUser();
                    if (user != null) {
                        name = user.nickname;
                        nameFromLink = false;
                    }
                }

                try {
                    // getQueryParameter has already decoded a name from the link once, and this
                    // decodes it again. For example, "a%2520b" in the link becomes "a%20b" and then
                    // "a b"; a "+" also becomes a space. The user's own nickname is not decoded.
                    ConfHelper.joinConfFromInnerLib(context, confId, userId, nameFromLink ? decodeLinkName(name) : name, pcode, "", false, wemail, null, "linkjoin", 1);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtil.error("LinkConfImpl",e.getMessage());
                }

                ConfHelper.setLinkParams(null, null, null);
            }
        }
    }

    /**
     * Reached from LoginDialogClickListener. It dismisses the dialog, finishes the activities on
     * ActivityStack, starts LoginActivity from the given context and then clears cached presences.
     */
    static final void goToLogin(Context context, DialogInterface dialog, int which) {
        dialog.dismiss();

        ActivityStack.getInstance().finishAll(true);

        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        UserStatusManager.getInstance().clearPresences();
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Input that URLDecoder rejects, such as "50%" or "%zz", comes back unchanged instead of
     * stopping the join; the checked exception can only come from the charset name.
     */
    private static String decodeLinkName(String name) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(name, "utf-8");
        } catch (IllegalArgumentException e) {
            return name;
        }
    }

    /**
     * Signed-out counterpart of handleLoginShortLink. Nothing happens, not even the loading
     * screen, unless parseShortLink left global_short_link true. The session id is read up front
     * so the lookup callback can decide autoLogin.
     */
    public void handleNotLoginShortLink(final Activity activity) {
        LogUtil.info("LinkConfImpl", "user not login, handleNotLoginShortLink");
        Boolean shortLink = SessionManager2.getInstance().getGlobalParams()
            .getAsBoolean("global_short_link");
        String sessionId = SessionManager2.getInstance().getGlobalParams()
            .getAsString("global_session_id");
        if (shortLink != null && shortLink) {
            getInstance().openLinkLoading(activity);
            String key = SessionManager2.getInstance().getGlobalParams()
                .getAsString("global_short_link_key");
            Integer key1 = SessionManager2.getInstance().getGlobalParams()
                .getAsInteger("global_short_link_key_evn");
            String linkFrom = SessionManager2.getInstance().getGlobalParams()
                .getAsString("conf_short_link_from");

            // A stored source means parseShortLink saw a wechat link. Source 1 gets a
            // not-logged-in toast, and every source returns before the join.
            if (SessionManager2.getInstance().getGlobalParams()
                .containsKey("global_short_link_source")) {
                int source = SessionManager2.getInstance().getGlobalParams()
                    .getAsInteger("global_short_link_source");
                SessionManager2.getInstance().getGlobalParams().remove("global_short_link_source");
                if (source == 1) {
                    LogUtil.info("LinkConfImpl", "handleNotLoginShortLink handle short link");
                    DialogUtil2.showToast(activity.getString(R.string.uc_link_not_login_status), true);
                }
                return;
            }
            // Link keys are removed before the lookup so the link is consumed once; the session id
            // stays until a lookup succeeds with a body.
            SessionManager2.getInstance().getGlobalParams().remove("global_short_link");
            SessionManager2.getInstance().getGlobalParams().remove("global_short_link_key");
            SessionManager2.getInstance().getGlobalParams().remove("global_short_link_key_evn");
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // 根据短链 key 获取会议信息后入会
            ObtainConfInfoTask task = new ObtainConfInfoTask(key, key1, result -> {
                if (result.isSuccess()) {
                    ConfInfoBean confInfo = (ConfInfoBean) result.body;
                    if (confInfo != null) {
                        LogUtil.info("LinkConfImpl", "ObtainConfInfoBean -->" + confInfo);
                        int confId = 0;
                        try {
                            confId = Integer.valueOf(confInfo.conferenceId);
                        } catch (Exception e) {
                            confId = 0;
                        }

                        // autoLogin is true only when the link brought no session id; for example,
                        // a link with sessionId=abc joins with autoLogin false. The log prints the
                        // id only when it is empty and masks it otherwise.
                        SessionManager2.getInstance().getGlobalParams().remove("global_session_id");
                        LogUtil.info("LinkConfImpl", "handleNotLoginShortLink -> sessionId = "
                            + (TextUtils.isEmpty(sessionId) ? sessionId : "***"));
                        boolean autoLogin = TextUtils.isEmpty(sessionId);

                        ConfHelper.joinConfFromInnerLib(activity, confId, confInfo.userId, confInfo.userName,
                            confInfo.pcode, "", autoLogin, confInfo.email, null,
                            StringUtil2.isEmpty(linkFrom) ? "linkjoin" : linkFrom, 1);

                    }
                } else {
                    LinkLoadingActivty.finishSelf();
                    DialogUtil2.showToastInContext(activity.getString(R.string.uc_conf_check_join_meeting_link), activity,
                        true);
                }
            });
            task.executeOnExecutor(ThreadPools.taskExecutor);
        }
    }

    /**
     * Signed-out counterpart of handleLoginUCmobileScheme that handles only goto=conferenceInfo,
     * and only when global_ucmobile_launch is true. Here conferenceId is required: a missing or
     * non-numeric value throws inside the try, is logged, and no join happens.
     */
    public void handleNotLoginUCmobileScheme(Activity activity) {
        LogUtil.info("LinkConfImpl", "user not login, handleNotLoginUCmobileScheme");
        String sessionId = SessionManager2.getInstance().getGlobalParams()
            .getAsString("global_session_id");
        Boolean ucmlaunch = SessionManager2.getInstance().getGlobalParams()
            .getAsBoolean("global_ucmobile_launch");
        if (ucmlaunch != null && ucmlaunch) {
            getInstance().openLinkLoading(activity);
            String uri = SessionManager2.getInstance().getGlobalParams()
                .getAsString("global_ucmobile_launch_uri");
            SessionManager2.getInstance().getGlobalParams().remove("global_ucmobile_launch");
            SessionManager2.getInstance().getGlobalParams().remove("global_ucmobile_launch_uri");
            if (TextUtils.isEmpty(uri)) {
                return;
            }

            Uri data = Uri.parse(uri);
            LogUtil.info("LinkConfImpl", "scheme uri: " + data.toString());
            String urlMode = data.getQueryParameter("goto");
            if ("conferenceInfo".equals(urlMode)) {
                try {
                    int conferenceId = Integer.valueOf(data.getQueryParameter("conferenceId"));
                    String pcode = data.getQueryParameter("pcode");
                    String uname = data.getQueryParameter("uname");
                    String wemail = data.getQueryParameter("wemail");
                    String wuserId = data.getQueryParameter("wuserId");

                    String joinFromUUID = data.getQueryParameter("joinFromUUID");
                    String linkJoinTime = data.getQueryParameter("linkJoinTime");
                    String joinFrom = data.getQueryParameter("joinFrom");

                    // Any true s returns before the join, and only s=1 shows the not-logged-in
                    // toast. A non-numeric s such as "yes" throws and is logged by the catch
                    // below.
                    if (data.getBooleanQueryParameter("s", false)) {
                        int source = Integer.valueOf(data.getQueryParameter("s"));
                        if (source == 1) {
                            LogUtil.info("LinkConfImpl", "handleNotLoginUCmobileScheme handle ucmobile");
                            DialogUtil2.showToast(activity.getString(R.string.uc_link_not_login_status), true);
                        }
                        return;
                    }

                    int userId = 0;
                    if (!StringUtil2.isEmpty(wuserId)) {
                        userId = Integer.valueOf(wuserId);
                    }
                    // The session id is consumed here and decides autoLogin as in
                    // handleNotLoginShortLink. The link name is passed as is, without the second
                    // decoding done on the signed-in path.
                    SessionManager2.getInstance().getGlobalParams().remove("global_session_id");
                    LogUtil.info("LinkConfImpl", "handleNotLoginUCmobileScheme -> sessionId = "
                        + (TextUtils.isEmpty(sessionId) ? sessionId : "***"));
                    boolean autoLogin = TextUtils.isEmpty(sessionId);
                    ConfHelper.setLinkParams(joinFromUUID, linkJoinTime, joinFrom);
                    ConfHelper.joinConfFromInnerLib(activity, conferenceId, userId, uname,
                                                pcode,"",autoLogin,wemail,null,"linkjoin",1);
                } catch (Exception e) {
                    LogUtil.error("LinkConfImpl", "handleNotLoginUCmobileScheme parse param exception: " + e);
                }
                // Sits after the try, so a join that threw an exception still has its link params
                // reset.
                ConfHelper.setLinkParams(null, null, null);
            }
        }
    }

    /**
     * Opens LinkLoadingActivty, which the short-link callbacks close through finishSelf when a
     * lookup fails.
     */
    public void openLinkLoading(Context context) {
        context.startActivity(new Intent(context, LinkLoadingActivty.class));
    }

}
