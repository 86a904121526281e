/*
 * Lets the user pick one contact and shares the track trackId with that person through the
 * TudouRouter service, which it looks up through ARouter. The Activity finishes afterwards whether
 * or not the router was found.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.Contacter;

import java.util.ArrayList;

/**
 * <pre>任务跟踪分享人选择列表</pre>
 * 
 */
public class SelectFromTaskTracker extends SelectFromWhere{
	private static final String TAG = "SelectFromTaskTracker";
	/**
	 * Stays 0 when the no-argument constructor is used, and is passed unchanged to shareTrackTo.
	 */
	private long trackId;

	public SelectFromTaskTracker(long trackId) {
		super(23, new SelectScope(false, false, true,
				false, false, false));
		this.trackId = trackId;
	}
	public SelectFromTaskTracker() {
		super(23, new SelectScope(false, false, true,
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
		
		// Skipped null entries leave 0 in the id array.
		for (int i = 0; i < count; i++) {
			Contacter contacter = (Contacter) selectedList.get(i);

			if (contacter == null) {
				continue;
			}

			userIds[i] = contacter.userId;
		}
		
		// Only the first id is shared. getMaximumCount returns 1, so a valid selection holds one
		// contact.
		if (userIds.length > 0){
			TudouRouter router = ARouter.getInstance().navigation(TudouRouter.class);
			// When the service is missing, only an error is logged, and the screen still closes
			// below.
			if(router != null){
				router.shareTrackTo(userIds[0], trackId);
			}else{
				LogUtil.error(TAG, "TudouRouter模块不存在，shareTrackTo接口调用失败");
			}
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
		return 1;
	}
}
