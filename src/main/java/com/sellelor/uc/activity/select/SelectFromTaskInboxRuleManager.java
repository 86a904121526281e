/*
 * Lets the user pick exactly one contact and returns that contact's id as a one-element
 * extra_userid_list with RESULT_OK. Any other number of picks, or a pick that is already in the
 * member ids loaded from the Intent, returns without a result and leaves the screen open. The
 * limit is the configured task member cap minus the preselected ids.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.Contacter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>任务筐规则分拣人选择列表</pre>
 * 
 */
public class SelectFromTaskInboxRuleManager extends SelectFromWhere implements Serializable {
	private final int memberLimit = SessionManager2.getInstance().getCurrentUser().getUserConfig().getMaxTaskMemberCount();
	
	private int[] memberIds;

	public SelectFromTaskInboxRuleManager() {
		super(14, new SelectScope(false, false, true,
				false, false, false));
	}

	@Override
	public void loadExtraData(Intent data) {
		// Must run before applySelection, because the duplicate check scans these ids.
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
		
		
		// Zero picks or several picks are ignored, with no message and no result.
		if (count != 1) {
			return;
		}
		int[] userIds = new int[count];
		
		Contacter contacter = (Contacter) selectedList.get(0);

		userIds[0] = contacter.userId;
		String name = contacter.realName;
		boolean flag = false;
		// Picking someone who is already a member ends here quietly, with no result set.
		for (int j = 0; j < memberIds.length; j++) {
			if (contacter.userId == memberIds[j]) {
				flag = true;
				break;
			}
		}

		if (flag) {
			return;
		}
		
		// 组装结果数据
		Bundle bundle = new Bundle();
		bundle.putIntArray("extra_userid_list", userIds);
		Intent intent = new Intent();
		intent.putExtras(bundle);

		if (context instanceof Activity) {
			LogUtil.info("SelectFromTaskManager",
					"doneSelect->result %s", StringUtil2.arrayToString(userIds));
			Activity activity = (Activity) context;
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			LogUtil.info("SelectFromTaskManager",
					"doneSelect->invalid context type: %s", context);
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
		// For example, a cap of 20 with 2 preselected ids allows 18 picks.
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
