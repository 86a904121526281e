/*
 * Fetches the conferences changed for shareUserId on a background thread, then hands the result to
 * the listener on the main thread.
 */
package com.sellelor.uc.biz.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;

/**
 * 同步上次同步以后变动的会议；结果的 body 为变动的会议列表。
 */
public class RequestChangedConfTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final OnFinishListener listener;
    private final int shareUserId;

    public RequestChangedConfTask(OnFinishListener listener, int shareUserId) {
        this.listener = listener;
        this.shareUserId = shareUserId;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        // The second argument is always 0L here.
        return ConferenceManager.getInstance().getChangedConfInfoList(shareUserId, 0L);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        if (listener != null) {
            // The listener receives whatever ReturnMessage2 the fetch returned, failed or not;
            // with a null listener the result is dropped.
            listener.onFinish(result);
        }
    }
}
