/*
 * Looks up contacts for a list of user ids through ContacterManager on a background thread and
 * hands the callback only the body of a successful result.
 */
package com.sellelor.uc.activity.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.List;

public class QueryUserInfoByIdsTask extends AsyncTask<Object, Object, ReturnMessage2> {
    private OnFinishListener callback;

    public QueryUserInfoByIdsTask(OnFinishListener callback) {
        this.callback = callback;
    }

    @Override
    protected ReturnMessage2 doInBackground(Object... params) {
        return queryUserInfo(params);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }

    @SuppressWarnings("unchecked")
    protected ReturnMessage2 queryUserInfo(Object... params) {
        ReturnMessage2 result = null;
        // params[0] must be a List<Integer>; it is converted to an int array for the lookup.
        List<Integer> ids = (List<Integer>) params[0];

        result = ContacterManager.getInstance().getContacters(StringUtil2.toIntArray(ids));

        return result;
    }

    protected void handleResult(ReturnMessage2 result) {
        if (result != null && result.isSuccess()) {
            if (callback != null) {
                callback.onFinish(result.body);
                // Clearing the callback after the first delivery means this task instance notifies
                // it at most once.
                callback = null;
            }
        } else {
            // On a null or failed result the callback is not called, so callers get no failure
            // signal, only this log entry.
            LogUtil.error("QueryUserInfoByIdsTask", "QueryManagerIDUserTask return failed");
        }
    }
}
