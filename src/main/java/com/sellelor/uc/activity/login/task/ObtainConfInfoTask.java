/*
 * Fetches conference info for a login name on a background thread and passes the outcome to an
 * optional listener on the UI thread. The background step first looks for a short link in the
 * session's global params. If one is set, it resolves the link to a conference server URL.
 * Otherwise it uses the cluster URL, but only when the user is logged in. The conference API is
 * then called with the login name, a timestamp and a signature. If no server URL can be resolved,
 * the task returns the default ReturnMessage2 held in the result field.
 */
package com.sellelor.uc.activity.login.task;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.settings.AppStartupHelper;

public class ObtainConfInfoTask extends AsyncTask<Void, Void, ReturnMessage2> {
    /**
     * Returned unchanged when the short-link lookup fails or the user is not logged in, so the
     * listener gets a fresh ReturnMessage2 in those cases.
     */
    private ReturnMessage2 result = new ReturnMessage2();
    private String loginName;
    private OnFinishListener<ReturnMessage2> callback;

    public ObtainConfInfoTask(String loginName, int lastId, OnFinishListener<ReturnMessage2> callback) {
        this.loginName = loginName;
        this.callback = callback;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... voids) {
        return queryConfig(voids);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }

    protected ReturnMessage2 queryConfig(Void... voids) {
        long timestamp = DateUtil2.getCurrentTimeMillis();
        // The signature is an MD5 digest of a fixed prefix joined to this timestamp. The same
        // timestamp is sent with the request, so both must come from this one reading.
        String sign = DigestUtil.md5String("CONF_SIGN_KEY_PLACEHOLDER-" + timestamp);
        String shortLinkUrl = SessionManager2.getInstance().getGlobalParams().getAsString("conf_short_link_url");
        if (!StringUtil2.isEmpty(shortLinkUrl)) {
            ReturnMessage2 envResult = ConferenceHttpApi.getInstance().queryEnvByShortLink(shortLinkUrl);
            if (null == envResult || !envResult.isSuccess()) {
                LogUtil.error("ObtainConfInfoTask", "queryCurrentEnvByShortLink failed");
                return result;
            }
            LogUtil.info("ObtainConfInfoTask", "queryCurrentEnvByShortLink succ");
            // A successful short-link lookup carries the conference server URL as its body.
            String confUrl = (String)envResult.body;
            result = ConferenceHttpApi.getInstance().getConferenceInfoByKey(loginName, timestamp, sign, confUrl);
        } else {
            if (AppStartupHelper.isLoggedIn()) {
                LogUtil.info("ObtainConfInfoTask", "isAlreadyLogin");
                String confUrl = Constants.getClusterUrl();
                result = ConferenceHttpApi.getInstance().getConferenceInfoByKey(loginName, timestamp, sign, confUrl);
            } else {
                LogUtil.error("ObtainConfInfoTask", "query current env failed, link is null");
            }
        }
        return result;
    }

    protected void handleResult(ReturnMessage2 result) {
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
