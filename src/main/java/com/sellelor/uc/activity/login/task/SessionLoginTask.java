/*
 * Requests customer info on a background thread and delivers the result to a replaceable listener
 * on the UI thread. Any exception thrown by the request becomes a ReturnMessage2 with error code
 * -1 instead of escaping the background thread.
 */
package com.sellelor.uc.activity.login.task;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;

public class SessionLoginTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private OnFinishListener<ReturnMessage2> listener;

    public SessionLoginTask(OnFinishListener<ReturnMessage2> listener) {
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return loadSession(params);
    }

    protected ReturnMessage2 loadSession(Void... params) {
        ReturnMessage2 result;
        try {
            result = UcRequestApi.getInstance().requestCustomerInfo();
        } catch (Exception ex) {
            result = new ReturnMessage2();
            result.errorCode = -1;
        }

        return result;
    }

    protected void handleResult(ReturnMessage2 result) {
        if (listener != null) {
            listener.onFinish(result);
        }
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }

    /**
     * Replacing the listener before the task finishes changes who receives the result, and setting
     * null drops it.
     */
    public void setListener(OnFinishListener<ReturnMessage2> listener) {
        this.listener = listener;
    }
}
