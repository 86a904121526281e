/*
 * Background task that sets the conference-update value to false for a user and fetches the
 * changed conference list from ConferenceManager. It then hands the result to the callback on the
 * UI thread.
 */
package com.sellelor.uc.biz.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;

/**
 * 请求会议列表的task
 */
public class ConfStateLoadTask extends AsyncTask<Void, Integer, ReturnMessage2> {
	private OnFinishListener<ReturnMessage2> callback;
	private String tag = ConfStateLoadTask.class.getSimpleName();
	private long lastUpdateTime;

	private int targetUserId;

	public ConfStateLoadTask(OnFinishListener<ReturnMessage2> callback, int userId) {
		super();
		this.callback = callback;
		this.targetUserId = userId;
	}
	

	/**
	 * Uses the id given to the constructor when it is positive, else the session user's id; for
	 * example, 0 or -1 falls back to the session.
	 */
	private int resolveUserId() {
		return targetUserId > 0 ? targetUserId
				: SessionManager2.getInstance().getUserId();
	}

	protected ReturnMessage2 loadInBackground(Void... params) {
		LogUtil.info(tag, " doInBackground-> start task ");
		ConferenceManager.getInstance().setConfUpdateValue(
				resolveUserId(), false);
		return ConferenceManager.getInstance().getChangedConfInfoList(targetUserId, lastUpdateTime);
	}

	/**
	 * The callback gets every result, null included, before the base onPostExecute receives the
	 * same value.
	 */
	protected void deliverResult(ReturnMessage2 result) {
		if (callback != null) {
			callback.onFinish(result);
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
