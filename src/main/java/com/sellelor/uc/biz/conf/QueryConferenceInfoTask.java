/*
 * Android AsyncTask that loads a Conference by event id. It tries the local ConferenceDAO first
 * and falls back to ConferenceManager's detail request, storing the conference it finds in a
 * field. Back on the main thread, it passes that conference, not the ReturnMessage2, to the
 * listener when the result reports success.
 */
package com.sellelor.uc.biz.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;

import java.util.List;

/**
 * 根据confID查询会议信息
 */
public class QueryConferenceInfoTask extends AsyncTask<Object, Integer, ReturnMessage2> {
    private OnFinishListener<Conference> callback;
    /**
     * Written in doInBackground and read in onPostExecute; stays null when neither source yields a
     * match.
     */
    private Conference conference;

    @Override
    protected ReturnMessage2 doInBackground(Object... params) {
        return queryConferenceInfo(params);

    }

    public QueryConferenceInfoTask(OnFinishListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        notifyResult(result);
    }

    protected ReturnMessage2 queryConferenceInfo(Object... params) {
        // params must hold a Long eventId then an Integer startTime, in that order; a missing or
        // wrongly typed value throws.
        long eventId = (Long) params[0];
        int startTime = (Integer) params[1];
        LogUtil.i("queryConferenceInfoTask", "query confInfo task start");

        /**首先从数据库中查询*/
        ReturnMessage2 ret = DaoFactory.getConferenceDAO().queryConference(eventId, startTime);
        if (ret != null && ret.isSuccessWithData()) {
            conference = (Conference) ret.data;
        } else {
            /**如果数据库中没查到，则通过ConferenceManager查询*/
            ret = ConferenceManager.getInstance().requestConfDetailByEventId(0, 0L, 0L, eventId);
            if (ret != null && ret.isSuccessWithData()) {
                List<Conference> conferences = (List<Conference>) ret.data;
                if (!CollectionUtil.isEmpty(conferences)) {
                    Conference conference1 = conferences.get(0);
                    // Only the first entry is checked; if its confId differs, conference stays
                    // unset yet ret is still returned, so the callback may receive null.
                    if ((conference1.confId == eventId)) {
                        conference = conference1;
                    }
                }
            } else {
                LogUtil.e("queryConferenceInfoTask", "query conference info null");
                // Returning null makes notifyResult skip the callback.
                return null;
            }
        }
        return ret;

    }

    protected void notifyResult(ReturnMessage2 result) {
        super.onPostExecute(result);
        if (result != null && result.isSuccess()) {
            if (callback != null) {
                callback.onFinish(conference);
            }
        }
    }
}
