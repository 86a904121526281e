/*
 * Android AsyncTask that runs ConferenceHttpApi.checkJoin for the given conference and room ids
 * off the main thread, then hands the result to the listener in onPostExecute.
 */
package com.sellelor.uc.biz.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.conf.json.ConferenceHttpApi;

public class ConferenceQueryTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private long confId;
    private long roomId;
    private OnFinishListener<ReturnMessage2> callback;

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return queryConference(params);

    }

    public ConferenceQueryTask(long confId, long roomId, OnFinishListener<ReturnMessage2> callback) {
        this.confId = confId;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        notifyResult(result);
    }

    /**
     * Params are ignored; only the ids given to the constructor are used.
     */
    protected ReturnMessage2 queryConference(Void... params) {
        return ConferenceHttpApi.getInstance().checkJoin(confId, roomId);
    }

    protected void notifyResult(ReturnMessage2 result) {
        // A null result from checkJoin is dropped, and the callback is not invoked.
        if (result == null) return;
        if (callback != null) {
            callback.onFinish(result);
        }
        super.onPostExecute(result);
    }
}
