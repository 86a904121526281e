/*
 * Fetches contacter records for an array of user ids on a background thread and passes a
 * successful result to an optional finish listener on the UI thread. The ids arrive as the first
 * execute argument. They are sent to the contact manager in slices of at most 100.
 */
package com.sellelor.uc.activity.contact;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.ContacterManager;

public class ContacterBatchTask extends AsyncTask<Object, Void, ReturnMessage2> {
	private OnFinishListener callback;

	public ContacterBatchTask(OnFinishListener callback) {
		this.callback = callback;
	}

	@Override
	protected ReturnMessage2 doInBackground(Object... params) {
		return queryBatches(params);
	}

	@Override
	protected void onPostExecute(ReturnMessage2 result) {
		onBatchLoaded(result);
	}

	protected ReturnMessage2 queryBatches(Object... params) {
		// The first argument must be an int array; any other type makes this cast throw.
		int[] userIds = (int[]) params[0];

		ReturnMessage2 rm = new ReturnMessage2(0);
		//userIds >100 分批处理
		if (userIds.length > 100) {
			int batchSize = 100;
			// Integer division gives the number of full slices. For 250 ids that is 2 slices of
			// 100, and the block below sends the remaining 50.
			int batchCount = userIds.length / batchSize;
			for (int i=0; i<batchCount; i++) {
				int[] batchIds = new int[batchSize];
				System.arraycopy(userIds, i * batchSize, batchIds, 0, batchIds.length);
				rm = ContacterManager.getInstance().fetchContacters(batchIds);
			}

			if (userIds.length % batchSize != 0) {
				int[] j = new int[userIds.length - batchCount * batchSize];
				System.arraycopy(userIds, batchCount * batchSize, j, 0, j.length);
				rm = ContacterManager.getInstance().fetchContacters(j);
			}
		}
		else {
			rm = ContacterManager.getInstance().fetchContacters(userIds);
		}
		return rm;
	}

	protected void onBatchLoaded(ReturnMessage2 result) {
		super.onPostExecute(result);

		// A null or failed result is dropped without calling the listener.
		if (result == null || !result.isSuccess()) return;
		if (callback != null) {
			callback.onFinish(result);
		}
	}
}
