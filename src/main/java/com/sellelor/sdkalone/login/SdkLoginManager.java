/*
 * Signs an SDK user in by posting the id, token, device and language to the "/auth/sdk/login" CAS
 * endpoint. A reply with code 0 is parsed into a data map, and its profile becomes the current
 * user in SessionManager2. The reply's cluster URL becomes the global cluster server URL, and the
 * map goes to LoginManager. Codes 90002 and 90003 tell the CalendarSdkManager session listener, at
 * most once per 10 s window. Every outcome is reported through the errorCode of the returned
 * ReturnMessage2: the server code, 173 for no response, or 174 for a parse failure.
 */
package com.sellelor.sdkalone.login;

import android.content.Context;

import com.sellelor.sdkalone.CalendarSdkManager;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.api.JsonRequest;
import com.sellelor.uc.api.ResponseParser;
import com.sellelor.uc.api.UcConnection;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.biz.settings.LoginManager;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 日历登录管理类
 */
public class SdkLoginManager
{
    private static final String TAG = "SdkLoginManager";
    private Context context;        // 上下文对象
    private ResponseParser responseParser;
    private UcConnection store;

    /**
     * The holder class is initialised by the JVM on the first getInstance call, so the private
     * constructor runs once and every caller shares one manager.
     */
    private static class InstanceHolder
    {
        private static SdkLoginManager INSTANCE = new SdkLoginManager();
    }

    /**
     * Context, connection and parser are read once here and kept for the life of the single
     * instance.
     */
    private SdkLoginManager()
    {
        context = MyApplication.getAppContext();
        store = UcConnection.getInstance();
        responseParser = new ResponseParser();
    }

    public static SdkLoginManager getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 登录AUTH
     */
    public ReturnMessage2 login(String userId, String userToken)
    {
        String deviceId = DeviceUtil2.getClientId();
        ReturnMessage2 returnMsg = new ReturnMessage2();

        //封装请求参数
        JSONObject content = new JSONObject();
        try
        {
            content.put("user_id", userId);
            content.put("user_token", userToken);
            content.put("client_type", 2);
            content.put("device_id", deviceId);
            content.put("language", DeviceUtil2.getLanguage2(context));
            // product_type is sent only when the stored "global_login_product_type" preference
            // equals "timebook"; any other value leaves the field out of the request.
            String productTpe = ConfigPrefs.getInstance().getString3("global_login_product_type");
            if (productTpe.equals("timebook"))
            {
                content.put("product_type", productTpe);
            }
            //保存登录用户信息
            ConfigPrefs.getInstance().putString("last_login_user_id", userId);
            // Together with the id saved just above, the token is written to preferences before
            // the request goes out, so both persist even when the sign-in then fails.
            ConfigPrefs.getInstance().putString("last_login_user_token", userToken);
        }
        catch (JSONException e)
        {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }

        //发送请求
        String url = Constants.getCasApiUrl("/auth/sdk/login", true);
        JsonRequest jsonRequest = new JsonRequest(url, content, "POST");
        JSONObject jsonObj = store.sendCommonRequest(jsonRequest);

        //解析响应
        if (jsonObj != null)
        {
            try
            {
                // getInt throws when "code" is missing or not a number, which lands in the catch
                // below and turns the result into 174.
                int errorCode = jsonObj.getInt("code");
                // The server code is copied for every parsed reply, so a caller sees 0 on success
                // and the server's own code on refusal.
                returnMsg.errorCode = errorCode;
                if (errorCode == 0)
                {
                    Map<String, Object> data = responseParser.parseLoginResponse(jsonObj);
                    //填充userProfile对象和token信息
                    UserInfo userInfo = (UserInfo) data.get("profile");
                    if (userInfo != null)
                    {
                        // The stored token is the one the caller passed in, not a value read from
                        // the reply.
                        userInfo.ucasToken = userToken;
                        SessionManager2.getInstance().setCurrentUser(userInfo);
                    }
                    // The SDK signs in on its own: its sign-in answer names the cluster that its calls go to.
                    JSONArray answers = jsonObj.optJSONArray("data");
                    // "data" may be an array, in which case its first element is used, or a plain
                    // object; optJSONArray returns null for the object form. For example,
                    // {"data":[{"cluster_url":"x"}]} and {"data":{"cluster_url":"x"}} both yield
                    // "x". A missing cluster_url throws into the catch and gives 174, after the
                    // user has already been set as current.
                    String clusterUrl = (answers != null ? answers.getJSONObject(0) : jsonObj.getJSONObject("data")).getString("cluster_url");
                    if (userInfo != null) {
                        userInfo.clusterUrl = clusterUrl;
                    }
                    // The URL is passed through correctServerUrl before it becomes the global
                    // cluster server URL.
                    Constants.setClusterServerUrl(Constants.correctServerUrl(clusterUrl));
                    // The hand-off to LoginManager happens only after the cluster URL has been
                    // set.
                    LoginManager.getInstance().handleLoginResult(data, "", null, "", false);
                    // body is filled only on code 0; every other path leaves it as ReturnMessage2
                    // built it.
                    returnMsg.body = data;
                }
                else if (errorCode == 90002 || errorCode == 90003)
                {
                    // UCCalendarError.fromCode maps 90003 to ERR_INVALID_USER_TOKEN; both 90002
                    // and 90003 take this listener path.
                    if (CalendarSdkManager.getInstance().getSessionListener() != null)
                    {
                        // Example: last sync at 1 000 ms and now 9 000 ms gives 8 000, which is
                        // not above 10 000, so only a warning is logged. At 12 000 ms the gap is
                        // 11 000, and the listener is called. A gap of exactly 10 000 still counts
                        // as inside the window because the test is strict.
                        long curTime = System.currentTimeMillis();
                        // The listener is told, and the sync time moves, only when more than 10 000 ms
                        // have passed since it was last set; a repeat inside that window only logs.
                        if (curTime - CalendarSdkManager.getInstance().getLastSyncTime() > 10 * 1000)
                        {
                            //防止短时间内频繁调用
                            CalendarSdkManager.getInstance().setLastSyncTime(curTime);
                            CalendarSdkManager.getInstance().getSessionListener().onSessionInvalid();
                        }
                        else
                        {
                            LogUtil.warn(TAG, "login-> has call SessionInvalid Within 10s");
                        }
                    }
                    else
                    {
                        LogUtil.warn(TAG, "login-> login fail,getUserStatusListener is null");
                    }
                }
                else
                {
                    LogUtil.warn(TAG, "login-> login fail, errCode: " + returnMsg.errorCode);
                }
            }
            catch (Exception e)
            {
                // Any exception in the parsing block, including one thrown by the session
                // listener, sets 174 and overwrites the server code already stored.
                returnMsg.errorCode = 174;
                LogUtil.warn(TAG, "login->json exception", e);
            }
        }
        else
        {
            LogUtil.error(TAG, "login->response of jsonObj is null!");
            // 173 marks that sendCommonRequest returned no JSON object at all.
            returnMsg.errorCode = 173;
        }
        // The result object is never null; callers tell success from failure by errorCode alone.
        return returnMsg;
    }
}
