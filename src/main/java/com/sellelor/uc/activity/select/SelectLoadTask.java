/*
 * Shows a progress dialog, then loads on a background thread the members of the tag named by the
 * first execute argument, through ContacterRequester. Afterwards it closes the dialog, records the
 * tag as the title in SelectedDataStore and passes the result to the listener.
 */
package com.sellelor.uc.activity.select;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.contact.request.ContacterRequester;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.DialogUtil2;

/**
 * 加载联系人列表的工作线程
 *
 */
public class SelectLoadTask extends AsyncTask<String, Void, ReturnMessage2> {
	Context context;
	Dialog loadingDialog;
	String key;
	OnFinishListener<ReturnMessage2> callback;
	SelectFromWhere from;

	public SelectLoadTask(Context context, OnFinishListener<ReturnMessage2> cb, SelectFromWhere from) {
		this.context = context;
		this.callback = cb;
		this.from = from;
	}

	@Override
	protected void onPreExecute() {
		// context must be non-null here, since its getString is called before the load starts.
		loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.contact_start_loading_data),
				context, null);
	}

	@Override
	protected ReturnMessage2 doInBackground(String... param) {
		return loadSelected(param);
	}

	protected ReturnMessage2 loadSelected(String... param) {
		// key is written on the worker thread and read in deliverResult. AsyncTask makes values
		// set in doInBackground visible in onPostExecute.
		key = param[0];
		ContacterRequester requester = ContacterRequester.getInstance();
		return requester.requestTagMembers(key);
	}

	@Override
	protected void onPostExecute(ReturnMessage2 returnMessage) {
		deliverResult(returnMessage);
	}

	protected void deliverResult(ReturnMessage2 result) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (callback != null) {
			// The title is stored only when there is a listener to notify.
			SelectedDataStore manager = SelectedDataStore.getInstance();
			manager.setTitle(key);
			callback.onFinish(result);
		}
	}
}
