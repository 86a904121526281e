/*
 * Requests batch tag values on a background thread through the ContacterRequester singleton. The
 * ReturnMessage2 then goes to the optional listener on the main thread, and doInBackground and
 * onPostExecute both delegate to overridable methods.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.contact.request.ContacterRequester;
import com.sellelor.uc.base.common.ReturnMessage2;

/**
 * 异步执行数据请求
 *
 */
public class DataLoadTask extends AsyncTask<String, Void, ReturnMessage2> {
	Context context;
	OnFinishListener<ReturnMessage2> callback;

	public DataLoadTask(Context context, OnFinishListener<ReturnMessage2> cb) {
		this.context = context;
		this.callback = cb;
	}

	@Override
	protected ReturnMessage2 doInBackground(String... param) {
		return loadData(param);
	}

	protected ReturnMessage2 loadData(String... param) {
		ContacterRequester requester = ContacterRequester.getInstance();
		// Only the first string passed to execute is used. Calling execute with no arguments makes
		// param[0] throw on the worker thread.
		return requester.requestBatchTagValues(param[0]);
	}

	@Override
	protected void onPostExecute(ReturnMessage2 returnMessage) {
		deliverResult(returnMessage);
	}

	protected void deliverResult(ReturnMessage2 result) {
		if (callback != null) {
			callback.onFinish(result);
		}
	}
}
