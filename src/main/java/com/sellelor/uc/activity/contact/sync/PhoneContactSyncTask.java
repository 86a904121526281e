/*
 * Uploads a list of phone contacts off the main thread and passes the server result to a listener,
 * optionally behind a progress dialog. The dialog is created in onPreExecute only when
 * showProgress is true, and onSyncResult dismisses it if it is showing before calling the
 * listener.
 */
package com.sellelor.uc.activity.contact.sync;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.contact.request.ContacterRequester;

import java.util.List;

public class PhoneContactSyncTask extends AsyncTask<List<PhoneContacter>, Void, ReturnMessage2>{
	Context context;
	OnFinishListener<ReturnMessage2> listener;
	boolean showProgress;
	Dialog progressDialog;
	
	public PhoneContactSyncTask(Context ctx, OnFinishListener<ReturnMessage2> listener, boolean showProgress){
		this.context = ctx;
		this.listener = listener;
		this.showProgress = showProgress;
	}
	
	@Override
	protected void onPreExecute(){
		if(showProgress){
			progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.uc_phone_syncing), context, null);
		}
	}
	
	/**
	 * Only the first list passed to execute is uploaded, so execute needs at least one argument.
	 */
	protected ReturnMessage2 doInBackground(List<PhoneContacter>... arg0) {
		List<PhoneContacter> list = arg0[0];
		return ContacterRequester.getInstance().uploadPhoneContacts(list);
	}

	@Override
	protected void onPostExecute(ReturnMessage2 rm){
		onSyncResult(rm);
	}
	
	/**
	 * Called from onPostExecute; the listener gets the result whether or not a dialog was shown.
	 */
	protected void onSyncResult(ReturnMessage2 rm){
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if(listener != null)
			listener.onFinish(rm);
	}

}
