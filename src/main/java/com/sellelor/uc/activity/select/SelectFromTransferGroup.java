/*
 * Asks the user to confirm handing a discussion over to the first selected contact, then runs
 * SessionRemoveTask with the discussion id, that contact's id and transferMode. On success it
 * returns the contact's id as extra_user_id with RESULT_OK and finishes the Activity. On failure
 * it shows a one-button notice and the screen stays open. Select-all and navigation are both
 * turned off.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.task.SessionRemoveTask;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectFromTransferGroup extends SelectFromWhere {
	/**
	 * Stays 0 with the two-argument constructor. It is handed to SessionRemoveTask unchanged.
	 */
	private int transferMode = 0;
	private Discussion discussion;
	/**
	 * Stored by both constructors but never read in this class.
	 */
	private List<Contacter> contacters;

	public SelectFromTransferGroup(Discussion discussion, int transferMode, List<Contacter> contacters) {
		super(0, new SelectScope(false, false, false, false, false, false));
		this.discussion = discussion;
		this.contacters = contacters;
		this.transferMode = transferMode;
	}

	public SelectFromTransferGroup(Discussion discussion, List<Contacter> contacters) {
		super(0, new SelectScope(false, false, false, false, false, false));
		this.discussion = discussion;
		this.contacters = contacters;
	}

	@Override
	public boolean isSelectAllAllowed() {
		return false;
	}

	@Override
	public boolean isNavigable() {
		return false;
	}

	@Override
	public <T> void applySelection(final Context context, ArrayList<T> selectedList) {
		// A null or empty selection returns without a dialog. When there are several picks, only
		// the first is used.
		if (selectedList == null || selectedList.isEmpty())
			return;

		final Contacter contacter = (Contacter) selectedList.get(0);

		// 显示对话框
		String message = String.format(context.getString(R.string.uc_chat_transfer_group_msg),
				contacter.realName);
		// Confirming dismisses this dialog first and then starts the task. Cancelling only
		// dismisses and tracks the click.
		DialogUtil2.showCustomDialog(null, message, context.getString(R.string.common_confirm_btn_title), context.getString(R.string.common_cancel_btn_title), context, new DialogInterface.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				SessionRemoveTask removeTask = new SessionRemoveTask(discussion.discussionId, contacter.userId, transferMode, new OnFinishListener() {

					@Override
					public void onFinish(Object result) {
						onResult((ReturnMessage2) result);
					}

					public void onResult(ReturnMessage2 result) {
						// A non-Activity context gets no result on success, and nothing else
						// happens.
						if (result.isSuccess()) {
							if (context instanceof Activity) {
								Intent intent = new Intent();
								intent.putExtra("extra_user_id", contacter.userId);
								((Activity) context).setResult(Activity.RESULT_OK, intent);
								((Activity) context).finish();
							}
						} else {
							// The notice has no negative button. Its only button dismisses it, and
							// the selection screen stays open.
							DialogUtil2.showCustomDialog(null,
									context.getString(R.string.uc_chat_transfer_group_fail_msg),
									context.getString(R.string.meeting_record_known), null, context,
									new DialogInterface.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											SensorsDataAutoTrackHelper.trackDialog(dialog, which);
										}
									}, null, false);
						}
					}
				});

				// The task runs on the shared executor. Its listener is called with the
				// ReturnMessage2 result, which is read without a null check.
				removeTask.executeOnExecutor(ThreadPools.COMMON_EXECUTOR);
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		}, true);
	}
}
