/*
 * Lets the user pick one contact and announces that contact's user id through a local broadcast
 * with the notifyTaskSelectContacter action, then finishes the Activity. A limit of one and a
 * required confirmation keep the selection to a single person.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.biz.contact.Contacter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>Tudou任务联系人选择列表</pre>
 * 
 */
public class SelectFromTudouExecutor extends SelectFromWhere implements Serializable{
	private static final String TAG = "SelectFromTudouExecutor";

	public SelectFromTudouExecutor() {
		super(22, new SelectScope(false, false, true,
				false, false, false));
	}

	@Override
	public <T> void applySelection(Context context, ArrayList<T> selectedList) {
		boolean result = isOverMaximumMemberCount(context, selectedList);
		if (result) {
			return;
		}

		int count = selectedList.size();
		int[] userIds = new int[count];
		
		// Skipped null entries leave 0 in their slot.
		for (int i = 0; i < count; i++) {
			Contacter contacter = (Contacter) selectedList.get(i);

			if (contacter == null) {
				continue;
			}

			userIds[i] = contacter.userId;
		}
		
		// Only the first id is broadcast, and finishing happens even when nothing is sent.
		if (userIds.length > 0){
			Intent intent = new Intent("com.sellelor.tudousdk.notifyTaskSelectContacter");
			intent.putExtra("com.sellelor.tudousdk.notifyTaskSelectContacter.userId", userIds[0]);
			BroadcastUtil2.sendLocalBroadcast(intent);
		}
		
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.finish();
		}
	}

	@Override
	public boolean isNavigable() {
		return false;
	}

	@Override
	public boolean isConfirmRequired() {
		return true;
	}
	
	@Override
	public int getMaximumCount() {
		// A single pick, matching the one id that is broadcast.
		return 1;
	}
}
