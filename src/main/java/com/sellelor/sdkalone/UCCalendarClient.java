/*
 * Static facade for host apps. It hands setup, login state and the session listener to
 * CalendarSdkManager, logs users in on a background task, opens the calendar, new-conference and
 * detail screens, joins conferences and uploads logs. Share and forward requests first load the
 * conference from the local store and then pass it to CalendarSdkManager. Login is throttled by a
 * timestamp kept in the session manager's global params, and joining by two static fields. Results
 * arrive on the main thread through AsyncTask.onPostExecute.
 */
package com.sellelor.sdkalone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sellelor.sdkalone.entity.ConferenceShareInfo;
import com.sellelor.sdkalone.entity.SdkUserSession;
import com.sellelor.sdkalone.entity.UCCalendarError;
import com.sellelor.sdkalone.login.SdkLoginManager;
import com.sellelor.sdkalone.upload.LogUploadHandler;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.activity.conf.ConferenceCalendarActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogService;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.ConfHelper;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UCCalendarClient {
    /**
     * Id and time of the last accepted join; together they reject a repeat join of the same
     * conference within 5 seconds.
     */
    private static int lastJoinedConfId = -1;
    private static long lastJoinTime;

    public static void initSdk(Application application, SdkUserSession config) {
        CalendarSdkManager.getInstance().initSdk(application, config);
    }

    public static void setSessionListener(SessionListener sessionListener) {
        CalendarSdkManager.getInstance().setSessionListener(sessionListener);
    }

    public static boolean isLoggedIn() {
        return CalendarSdkManager.getInstance().isLoggedIn();
    }

    public static boolean loginUser(final String userId, final String userToken, final LoginCallback callback) {
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // If the user id and token match the current user, no login is done: onNoop fires and
        // false is returned. userToken must be non-null or this throws.
        if (userInfo != null && String.valueOf(userInfo.userId).equals(userId) && userToken.equals(userInfo.ucasToken)) {
            LogUtil.warn("UCCalendarClient", "current user has login :" + userId + "，user: " + userInfo.realName);
            if (callback != null) {
                callback.onNoop();
            }
            return false;
        }
        Long lastLoginTime = SessionManager2.getInstance().getGlobalParams().getAsLong("global_sdk_logintime");
        // Absolute gap from the stored login time in milliseconds; with no stored time it is
        // measured from 0, so the first call passes. Example: a login 10000 ms ago gives 10000,
        // which is at most 15000, so the call is rejected without calling the callback.
        long interval = Math.abs(System.currentTimeMillis() - (lastLoginTime != null ? lastLoginTime : 0L));
        if (interval <= 15000) {
            LogUtil.warn("UCCalendarClient", "sdk login interval too short, interval = %ss", interval / 1000);
            return false;
        }
        // The timestamp is recorded before the login starts, so even a failed attempt blocks
        // another one for 15 seconds.
        SessionManager2.getInstance().getGlobalParams().put("global_sdk_logintime", System.currentTimeMillis());
        new AsyncTask<Void,Number,ReturnMessage2>() {

            @Override
            protected ReturnMessage2 doInBackground(Void... params) {
                return SdkLoginManager.getInstance().login(userId, userToken);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 rm) {
                onLoginResult(rm);
            }

            private void onLoginResult(ReturnMessage2 rm) {
                // A null result or a null callback means no callback fires.
                if (rm != null && callback != null) {
                    if (rm.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onError(UCCalendarError.fromCode(rm.errorCode));
                    }
                }
            }
        }.executeOnExecutor(ThreadPools.EXECUTOR);
        // true only means that a login was started, not that it succeeded.
        return true;
    }

    public static void checkLogin(Context context, CalendarCallback callback) {
        CalendarSdkManager.getInstance().checkLogin(context, callback);
    }

    public static void openCalendar(Context context) {
        Intent intent = new Intent(context, ConferenceCalendarActivity.class);
        // NEW_TASK lets a non-activity context, such as the application, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void addConference(Context context, ArrayList<String> userIdList) {
        Intent addConf = new Intent();
        addConf.setClass(context, AddConferenceActivity.class);
        if (userIdList != null) {
            // The ids are sent as OLD_USERIDS only when given; otherwise the screen gets no preset
            // list.
            addConf.putStringArrayListExtra("OLD_USERIDS", userIdList);
        }
        addConf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(addConf);
    }

    public static void setPhoneNumber(String phoneNumber) {
        LogUtil.info("UCCalendarClient", "setPhoneNumber: " + phoneNumber);
        ConfigPrefs.getInstance().putString("phone_number", phoneNumber);
        // The preference write happens at once, while the settings update with a fixed country
        // code runs later on the pool.
        ThreadPools.execute(() -> {
            DaoFactory.getSettings().setLocalCountryCode("+86");
            DaoFactory.getSettings().setLocalNumber(phoneNumber);
        });
    }

    public static void joinConference(Context context, int confId, String confPwd, String partType, final OnFinishListener<ReturnMessage2> listener) {
        long nowTime = System.currentTimeMillis();
        // Example: joining conference 42 at 1000 ms and again at 4000 ms is rejected because 3000
        // < 5000. A different id or a gap of 5000 ms or more passes. A rejected attempt updates
        // neither field and never calls the listener.
        if (nowTime - lastJoinTime < 5000 && confId == lastJoinedConfId) {
            LogUtil.warn("UCCalendarClient", "join too often");
            DialogUtil2.showToast("入会太频繁, 请稍后", false);
            return;
        }
        lastJoinTime = nowTime;
        lastJoinedConfId = confId;
        ConfHelper.joinConfFromInnerLib(context, confId, 0, confPwd, partType, "", false, "", listener, "日历SDK", 3);
    }

    public static void openConferenceDetail(Context context, long eventId) {
        // Requires a logged-in session; otherwise only a toast is shown.
        if (!isLoggedIn()) {
            LogUtil.info("UCCalendarClient", "user not login");
            DialogUtil2.showToast("当前SDK未登录, 请先登录", true);
            return;
        }
        ConferenceManager2.getInstance().startConferenceActivity(context, 0, 0, eventId);
    }

    public static void uploadLog(final String qq, final CalendarCallback callback) {
        // The upload is started through LogService, with the qq value and the callback handed to
        // LogUploadHandler.
        LogService.uploadLogs(new LogUploadHandler(qq, callback));
        LogUtil.info("UCCalendarClient", "upload zip log......");
    }

    /**
     * 分享会议
     */
    public static void shareConference(Context context, ConferenceShareInfo shareInfo, ShareResultCallback callback) {
        new AsyncTask<Void,Number,ReturnMessage2>() {

            @Override
            protected ReturnMessage2 doInBackground(Void... voids) {
                // Loads the conference by event id and conference id from the local DAO off the
                // main thread.
                return DaoFactory.getConferenceDAO().queryConference(shareInfo.eventId, shareInfo.confId);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 rm) {
                onConferenceQueried(rm);
            }

            private void onConferenceQueried(ReturnMessage2 rm) {
                if (rm != null && rm.isSuccess() && rm.body != null) {
                    Conference conference = (Conference) rm.body;
                    // Proceeds only when the stored event id matches the request; otherwise, as
                    // with any failed query, the callback is never called. shareId is passed on as
                    // the share type.
                    if (conference.eventId == shareInfo.eventId) {
                        CalendarSdkManager.shareConference(context, conference, shareInfo.shareId, callback);
                    }
                }
            }

        }.executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * 转发会议
     */
    public static void forwardConference(Context context, ConferenceShareInfo shareInfo) {
        new AsyncTask<Void,Number,ReturnMessage2>() {

            @Override
            protected ReturnMessage2 doInBackground(Void... voids) {
                return DaoFactory.getConferenceDAO().queryConference(shareInfo.eventId, shareInfo.confId);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 rm) {
                onConferenceQueried(rm);
            }

            private void onConferenceQueried(ReturnMessage2 rm) {
                if (rm != null && rm.isSuccess() && rm.body != null) {
                    Conference conference = (Conference) rm.body;
                    if (conference.eventId == shareInfo.eventId) {
                        // For a recurrent conference the user picks this occurrence (selected id
                        // 1) or the whole series (0). The single-occurrence option is offered only
                        // when the conference is not deleted.
                        if (conference.isRecurrent) {
                            final List<Integer> menuItems = new ArrayList<>();
                            if (!conference.isDeleted) {
                                menuItems.add(R.string.conf_period_forword_this);
                            }
                            menuItems.add(R.string.conf_period_forword_all);
                            menuItems.add(R.string.msg_cancel_menu_title);
                            DialogUtil2.showMsgMenu(context.getString(R.string.conf_period_edit_title), menuItems, context, (dialog, which) -> {
                                if (which == R.string.conf_period_forword_this) {//转发此次会议
                                    CalendarSdkManager.forwardConference(context, conference, shareInfo.shareId, 1);
                                } else if (which == R.string.conf_period_forword_all) {//转发整个周期会议
                                    CalendarSdkManager.forwardConference(context, conference, shareInfo.shareId, 0);
                                } else if (which == R.string.msg_cancel_menu_title) {//取消转发
                                }
                                // The dialog is dismissed after any choice, including cancel.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }, true);
                        } else {
                            // A conference that is not recurrent is forwarded directly as a whole
                            // (0).
                            CalendarSdkManager.forwardConference(context, conference, shareInfo.shareId, 0);
                        }
                    }
                }
            }

        }.executeOnExecutor(ThreadPools.EXECUTOR);
    }
}
