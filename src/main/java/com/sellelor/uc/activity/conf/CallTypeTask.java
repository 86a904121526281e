/*
 * Reads the "access_type" boolean setting off the UI thread and hands it, inverted, to a callback
 * on the UI thread, wrapped in a ReturnMessage2 with errorCode 0.
 */
package com.sellelor.uc.activity.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;

/**
 * 获取呼入呼出类型的异步任务
 */
public class CallTypeTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private String logTag = CallTypeTask.class.getSimpleName();
    private OnFinishListener<ReturnMessage2> callback;

    public CallTypeTask(OnFinishListener<ReturnMessage2> callback) {
        this.callback = callback;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        // The setting is negated: a stored false yields a body of Boolean true, and a stored true
        // yields false.
        boolean callType = !DaoFactory.getSettings().getBooleanSetting("access_type");
        LogUtil.verbose(logTag, "callType is " + callType);

        ReturnMessage2 result = new ReturnMessage2();
        result.errorCode = 0;
        result.body = callType;
        return result;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }

    /**
     * Without a callback the result is dropped; being protected, this can be overridden to handle
     * the result another way.
     */
    protected void handleResult(ReturnMessage2 result) {
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
