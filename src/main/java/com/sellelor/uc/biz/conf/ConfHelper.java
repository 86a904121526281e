/*
 * Static entry points only. initTangEnvironment points the SDK at the current config server host.
 * setLinkParams passes the link-join source values to the SDK. joinConfFromInnerLib hands the join
 * to TangInterface.joinConference, wraps the returned code in a ReturnMessage2 and passes it to
 * the optional listener. joinConference delegates to it unchanged.
 */
package com.sellelor.uc.biz.conf;

import android.content.Context;

import com.cydelix.sdk.TangInterface;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;

/**
 * 会议音视频SDK的入口：配置SDK的环境，带着入会参数和入会来源把用户带进会议。
 */
public class ConfHelper {
    private static final String TAG = "ConfHelper";

    /**
     * Private, so the class is never instantiated.
     */
    private ConfHelper() {
    }

    /**
     * 会议SDK使用当前配置服务器作为CAS服务器。
     */
    public static void initTangEnvironment() {
        // The host is read when this runs, so a later change of config server needs another call.
        TangInterface.setCustomCasServer(Constants.getConfigServerHost(), TangInterface.ProductType.Meeting);
    }

    /**
     * 链接入会时的来源参数，入会后置空。
     */
    public static void setLinkParams(String joinFromUUID, String linkJoinTime, String joinFrom) {
        TangInterface.setLinkParams(joinFromUUID, linkJoinTime, joinFrom);
    }

    /**
     * 通过会议SDK加入会议。结果（errorCode 为 0 表示已入会）交给 listener。
     *
     * @param joinFrom 入会来源，如 linkjoin
     * @param joinType 1：链接入会，2：访客入会，3：日历SDK入会
     */
    public static void joinConfFromInnerLib(Context context, int confId, int userId, String userName, String pcode,
                                            String extraData, boolean autoLogin, String email,
                                            OnFinishListener<ReturnMessage2> listener, String joinFrom, int joinType) {
        // Only confId, userId, joinFrom and joinType go to the log; the user name and pcode are
        // kept out of it.
        LogUtil.info(TAG, "joinConfFromInnerLib -> confId = %d, userId = %d, joinFrom = %s, joinType = %d", confId,
            userId, joinFrom, joinType);
        // Of the parameters, the SDK receives context, confId, userName, pcode and joinFrom. The
        // call's result code is wrapped at once, and the listener runs on the calling thread
        // before this method returns.
        ReturnMessage2 result = new ReturnMessage2(TangInterface.joinConference(context, confId, userName, pcode, joinFrom));
        if (listener != null) {
            listener.onFinish(result);
        }
    }

    /**
     * 访客入会，与 joinConfFromInnerLib 相同。
     */
    public static void joinConference(Context context, int confId, int userId, String userName, String pcode,
                                      String extraData, boolean autoLogin, String email,
                                      OnFinishListener<ReturnMessage2> listener, String joinFrom, int joinType) {
        // Same arguments, same order, so guest joins log and report just as inner-library joins
        // do.
        joinConfFromInnerLib(context, confId, userId, userName, pcode, extraData, autoLogin, email, listener, joinFrom,
            joinType);
    }
}
