/*
 * Loads recurring conference data through ConferenceManager on a background thread and passes the
 * manager's ReturnMessage2 to a callback on the UI thread. A positive id given to the constructor
 * limits the load to that conference; otherwise 0 is passed.
 */
package com.sellelor.uc.activity.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.conf.ConferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ConferenceUpdateTask extends AsyncTask<Void, Void, ReturnMessage2> {
    /**
     * Holds at most one id, since only the constructor adds to it, and it adds only a positive
     * confId.
     */
    private List<Integer> confIds = new ArrayList<Integer>();
    private OnFinishListener<ReturnMessage2> callback;

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        ReturnMessage2 result = updateConferences(params);

        return result;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }

    /**
     * Example: a confId of 0 or -3 leaves confIds empty, so the load runs with 0; a confId of 42
     * leads to loadAllRecurrenceConf(42).
     */
    public ConferenceUpdateTask(int confId, OnFinishListener<ReturnMessage2> callback) {
        if (confId > 0) {
            confIds.add(confId);
        }

        this.callback = callback;
    }

    protected ReturnMessage2 updateConferences(Void... params) {
        ReturnMessage2 result = new ReturnMessage2();

        // Both paths return the manager's result. The per-id path returns the result of the
        // last load.
        if (CollectionUtil.isEmpty(confIds)) {
            return ConferenceManager.getInstance().loadAllRecurrenceConf(0);
        } else {
            for (Integer confId : confIds) {
                if (confId > 0) {
                    result = ConferenceManager.getInstance().loadAllRecurrenceConf(confId);
                } else {
                    result = ConferenceManager.getInstance().loadAllRecurrenceConf(0);
                }
            }
        }

        return result;
    }

    /**
     * A null callback is skipped, so the task can run just for the load itself.
     */
    protected void handleResult(ReturnMessage2 result) {
        super.onPostExecute(result);

        if (callback != null) {
            callback.onFinish(result);
        }
    }

}
