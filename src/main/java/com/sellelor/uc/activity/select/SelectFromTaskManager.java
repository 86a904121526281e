/*
 * Contact selector for a task role. It is not navigable, needs confirmation, and allows the
 * configured task member cap minus the preselected ids. applySelection checks that limit and goes
 * on only when exactly one contact is chosen. The member ids are read from the launching Intent
 * before the parent loads its own extras.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;
import android.content.Intent;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.biz.contact.Contacter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>任务筐负责人选择列表</pre>
 * 
 */
public class SelectFromTaskManager extends SelectFromWhere implements Serializable {
	/**
	 * Read once, when the selector is constructed, from the current user's configuration.
	 */
	private final int memberLimit = SessionManager2.getInstance().getCurrentUser().getUserConfig().getMaxTaskMemberCount();
	
	private int[] memberIds;

	public SelectFromTaskManager() {
		super(14, new SelectScope(false, false, true,
				false, false, false));
	}

	@Override
	public void loadExtraData(Intent data) {
		memberIds = data.getIntArrayExtra("extra_mf_member_ids");
		super.loadExtraData(data);
	}

	@Override
	public <T> void applySelection(Context context, ArrayList<T> selectedList) {
		boolean result = isOverMaximumMemberCount(context, selectedList);
		if (result) {
			return;
		}

		int count = selectedList.size();
		
		
		// Any count other than one returns here.
		if (count != 1) {
			return;
		}
		int[] userIds = new int[count];
		
		Contacter contacter = (Contacter) selectedList.get(0);

		userIds[0] = contacter.userId;
		String name = contacter.realName;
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
		// For example, a cap of 10 with 4 preselected ids gives 6.
		int defaultMembers = 0;
		if (defaultSelectedUserIds != null) {
			defaultMembers = defaultSelectedUserIds.length;
		}
		return memberLimit  - defaultMembers;
	}
	
	@Override
	public String getOverLimitMessage() {
		return MyApplication
				.getAppContext()
				.getResources()
				.getString(R.string.mf_member_limit_msg,
						memberLimit);
	}
}
