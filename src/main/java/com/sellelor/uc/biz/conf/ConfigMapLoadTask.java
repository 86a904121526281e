/*
 * Background task that reads stored history values for an array of keys through the setting DAO.
 * It hands a successful result to the callback on the UI thread. The DAO's own result object is
 * returned, with its error code rewritten once a map comes back.
 */
package com.sellelor.uc.biz.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DaoProvider;

import java.util.HashMap;

public class ConfigMapLoadTask extends AsyncTask<Void, Integer, ReturnMessage2> {


    private String[] keys;

    private OnFinishListener<ReturnMessage2> callback;

    public ConfigMapLoadTask(String[] keys, OnFinishListener<ReturnMessage2> callback) {
        super();
        this.keys = keys;
        this.callback = callback;
    }

    /**
     * Leaves keys and callback null, so deliverResult never calls a listener for a task built this
     * way.
     */
    public ConfigMapLoadTask() {
        super();
    }

    protected ReturnMessage2 loadInBackground(Void... voids) {
        ReturnMessage2 returnMessage2 = DaoProvider.INSTANCE.getSettingDao().getHistoryValueMap(keys);
        if (returnMessage2.isSuccess() && returnMessage2.body != null) {
            HashMap<String, String> configMap = (HashMap<String, String>) returnMessage2.body;
            // A non-empty map forces errorCode 0 and an empty one sets -1; a failed lookup or a
            // null body passes through unchanged.
            if (!CollectionUtil.isEmpty(configMap)) {
                returnMessage2.errorCode = 0;
                returnMessage2.body = configMap;
            } else {
                returnMessage2.errorCode = -1;
            }
        }
        return returnMessage2;
    }

    protected void deliverResult(ReturnMessage2 result) {
        // Null results and unsuccessful ones skip the callback; any non-null result still reaches
        // the base onPostExecute.
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            if (callback != null) {
                callback.onFinish(result);
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 returnMessage2) {
        deliverResult(returnMessage2);
    }
}
