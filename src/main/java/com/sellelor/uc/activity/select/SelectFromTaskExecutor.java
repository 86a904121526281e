/*
 * Selects contacts for a task and returns their user ids to the calling Activity under
 * extra_userid_list, then finishes it. Existing member ids come from the launching Intent and are
 * used only to log which picked names are new. The allowed count is the configured task member
 * limit minus the preselected ids, and the limit is read once when the selector is built.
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
 * <pre>任务执行人选择列表</pre>
 * 
 */
public class SelectFromTaskExecutor extends SelectFromWhere implements Serializable{
	/**
	 * Read from the session at construction, so one instance keeps the same limit for its whole
	 * life.
	 */
	private final int memberLimit = SessionManager2.getInstance().getCurrentUser().getUserConfig().getMaxTaskMemberCount();
	
	private int[] memberIds;

	public SelectFromTaskExecutor() {
		super(14, new SelectScope(false, false, true,
				false, false, false));
	}

	@Override
	public void loadExtraData(Intent data) {
		// The scan in applySelection reads memberIds, so this must run before a selection is
		// applied.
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
		// Skipped null entries leave 0 in their slot, which keeps the length equal to the
		// selection size.
		int[] userIds = new int[count];
		// 加入的名称
		String joinedMemberNames = "";

		for (int i = 0; i < count; i++) {
			Contacter contacter = (Contacter) selectedList.get(i);

			if (contacter == null) {
				continue;
			}

			userIds[i] = contacter.userId;
			boolean flag = true;
			// Membership here only decides whether a name is logged as joined. Every picked id is
			// returned either way.
			for (int j = 0; j < memberIds.length; j++) {
				if (contacter.userId == memberIds[j]) {
					flag = false;
					break;
				}
			}

            if (flag) {
                if (joinedMemberNames.isEmpty()) {
                    joinedMemberNames += contacter.realName;
                } else {
                    joinedMemberNames += "、" + contacter.realName;
                }
            }
        }

		// A result is returned for every confirmed selection, whether or not it adds new members.
		LogUtil.info("SelectFromTaskExecutor", "doneSelect->joined %s", joinedMemberNames);
		{
			// 组装结果数据
			Bundle bundle = new Bundle();
			bundle.putIntArray("extra_userid_list", userIds);
			Intent intent = new Intent();
			intent.putExtras(bundle);

			if (context instanceof Activity) {
				LogUtil.info("SelectFromTaskExecutor",
						"doneSelect->result %s", StringUtil2.arrayToString(userIds));
				Activity activity = (Activity) context;
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				LogUtil.info("SelectFromTaskExecutor",
						"doneSelect->invalid context type: %s", context);
			}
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
		// Unlike the attention selector, existing members are not subtracted. For example, a limit
		// of 20 with 3 preselected ids gives 17.
		int defaultMembers = 0;
		if (defaultSelectedUserIds != null) {
			defaultMembers = defaultSelectedUserIds.length;
		}
		return memberLimit - defaultMembers;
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
