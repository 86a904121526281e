/*
 * Loads the members of one department off the main thread. It gets the member user ids either from
 * the local contact store or from the server, then loads the contact records for those ids. On
 * success it stamps the department's cache time both in storage and on the matching Department
 * objects in the caller's list. A progress dialog is shown before the work and dismissed after it,
 * and result codes 158 and 10465 get a toast while other non-zero codes get an error dialog. The
 * listener is called last with the result, and setFetchAll and setForceUpdate only take effect
 * when called before execute, since doInBackground reads them.
 */
package com.sellelor.uc.activity.contact.sync;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.db.ContacterDAO;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Department;

import java.util.List;

public class DepartmentMembersLoadTask extends AsyncTask<Void, Void, ReturnMessage2>{
	private Context context;
	/**
	 * Passed to the server as the page offset; it also picks the local-store path when above 0,
	 * and when it is exactly 1 the cache time is not stamped.
	 */
	private int offset;
	private Department department;
	/**
	 * Caller's list of mixed item types; only its Department entries are touched, and they are
	 * changed in place.
	 */
	private List<Object> items;
	private OnFinishListener listener;
	private Dialog progressDialog;
	private boolean fetchAll;
	private boolean forceUpdate;
	/**
	 * Seconds since the epoch, set in the background only after the cache time was stored; 0 means
	 * nothing was stamped, and onPostExecute checks that before touching the list.
	 */
	private long lastUpdateTime;

	public DepartmentMembersLoadTask(Context ctx, int offset, Department dept, List<Object> items, OnFinishListener listener) {
		this.context = ctx;
		this.offset = offset;
		this.department = dept;
		this.items = items;
		this.listener = listener;
	}

	@Override
	protected ReturnMessage2 doInBackground(Void... params) {
		// With no department the task returns this -1 result, which onPostExecute sends to the
		// default error-dialog branch.
		ReturnMessage2 returnMessage2 = new ReturnMessage2(-1);
		if (department == null) {
			return returnMessage2;
		}
		// The local store is used only when both conditions hold, so offset 0 always asks the
		// server even if the department was updated today; the server call asks for up to 10000
		// ids from this offset.
		if (DateUtil2.isToday(department.updateTime) && offset > 0) // 当前日期更新过，点击"点击加载更多"时
			returnMessage2 = DaoFactory.getDao(ContacterDAO.class).queryStaffUserIds(department.deptId);
		else // 默认情况
			returnMessage2 = ContacterManager.getInstance().fetchStaffIdsFromServer(department.deptId, 10000, offset, fetchAll);

		if(returnMessage2.isSuccess()) {
			// A successful id query carries its ids as an int array in the body.
			int[] userIds = (int[]) returnMessage2.body;
			if(userIds != null && userIds.length > 0){
				returnMessage2 = ContacterManager.getInstance().loadContacters(userIds, forceUpdate);
				// With offset 1 the contacts still load but lastUpdateTime stays 0, so neither
				// storage nor the list gets a new time.
				if (returnMessage2.isSuccess() && offset != 1) {
					lastUpdateTime = System.currentTimeMillis() / 1000;
					DaoFactory.getDao(ContacterDAO.class).updateDeptCacheTime(department.deptId, lastUpdateTime);
				}
			}else{
				// A null or empty id array becomes code 158, which onPostExecute shows as a toast.
				returnMessage2 = new ReturnMessage2(158);
			}
		}
		return returnMessage2;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, null);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ReturnMessage2 rm) {
		super.onPostExecute(rm);
		// The dialog is dismissed only while the activity behind the context is still alive.
		if (ActivityUtil.isActivityAlive(context) && progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (rm.errorCode) {
		case 0:
			// Only a stamped run copies the new time onto the list's Department objects.
			if (lastUpdateTime > 0) {
				updateDepartmentTime(department.deptId, lastUpdateTime);
			}
			break;
		case 158:
			DialogUtil2.showToast(context.getString(R.string.choose_dept_staff_num_less_than_0), false);
			break;
		case 10465:
			DialogUtil2.showToast(context.getString(R.string.org_member_reach_limit_msg), false);
			break;
		default:
			ErrorDialogHelper.showErrorMessage(context, rm.errorCode, null);
			break;
		}
		// Reached for every result code, failure included.
		if (listener != null) {
			listener.onFinish(rm);
		}
	}

	public void setFetchAll(boolean fetchAll) {
		this.fetchAll = fetchAll;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/**
	 * 更新列表中对应department的updateTime字段
	 */
	private void updateDepartmentTime(long deptId, long updateTime) {
		// Returns early when CollectionUtil reports the list empty.
		if(CollectionUtil.isEmpty(items))
			return;
		for(Object item : items){
			// Every Department whose id matches is updated, not only the first; other item types
			// are skipped.
			if(item instanceof Department){
				Department dept = (Department) item;
				if(dept.deptId == deptId)
					dept.updateTime = updateTime;
			}
		}
	}

}
