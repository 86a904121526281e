package com.sellelor.uc.activity.conf;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.biz.conf.ConferenceManager2;

/**
 * Runs one join-link query off the UI thread and hands the result to the listener
 * on the UI thread.
 */
public class ConfInfoTask extends AsyncTask<Void,Void,ReturnMessage2> {
	private final String tag = getClass().getSimpleName();
	private long eventId;
	private int forWeixinShare;
	private int conferenceFlag;

	private OnFinishListener listener;

	public ConfInfoTask(long eventId, int forWeixinShare, int conferenceFlag, OnFinishListener listener){
		this.eventId = eventId;
		this.forWeixinShare = forWeixinShare;
		this.conferenceFlag = conferenceFlag;
		this.listener = listener;
	}

	@Override
	protected ReturnMessage2 doInBackground(Void... params) {
		// The link is always queried for the current session user, read at run time, not when the
		// task is built.
		int userId = SessionManager2.getInstance().getUserId();
		return ConferenceManager2.getInstance().getJoinLink(userId, eventId, forWeixinShare, conferenceFlag);
	}

	@Override
	protected void onPostExecute(ReturnMessage2 result) {
		deliverResult(result);
	}

	/**
	 * result must be non-null, since isSuccess is called on it before anything else. The listener
	 * is optional; a null listener skips the callback.
	 */
	protected void deliverResult(ReturnMessage2 result) {
		if (!result.isSuccess()) {
			int errorCode = result.errorCode;
		}

		if (listener != null) {
			listener.onFinish(result);
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
