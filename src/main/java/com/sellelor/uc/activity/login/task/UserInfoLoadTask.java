/*
 * Fetches cluster info before login on a background thread. On the UI thread it passes only the
 * body of a successful result to the listener.
 */
package com.sellelor.uc.activity.login.task;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;

public class UserInfoLoadTask extends AsyncTask<Void, Void, ReturnMessage2> {
	private OnFinishListener listener;

	public UserInfoLoadTask(OnFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected ReturnMessage2 doInBackground(Void... params) {
		return queryUserInfo(params);
	}

	protected ReturnMessage2 queryUserInfo(Void... params) {
		return UcRequestApi.getInstance().fetchClusterBeforeLogin();
	}

	@Override
	protected void onPostExecute(ReturnMessage2 result) {
		handleResult(result);
	}

	protected void handleResult(ReturnMessage2 result) {
		super.onPostExecute(result);
		// Null or failed results are dropped silently, so the listener is never called when the
		// fetch fails.
		if (null == result || !result.isSuccess()) {
			return;
		}

		if (listener != null) {
			listener.onFinish(result.body);
		}
	}
}
