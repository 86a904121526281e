/*
 * Settings screen for one cloud-chat group: it shows the group's name and avatar and lets the user
 * toggle do-not-disturb and pin-to-top. The group id and the initial pinned state arrive in the
 * launching intent. A background load then fills in the Discussion, and the two switches are
 * enabled and get their listeners only after that load ends. A broadcast receiver keyed to the
 * group id keeps the name and avatar current. Going back returns the name, pinned state and
 * end-or-quit flag to the caller, and the context field serves as a liveness flag that onDestroy
 * clears.
 */
package com.sellelor.uc.activity.msgmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.imlib.thrift.GroupAvatarUpdateContent;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.GroupNameUpdateContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.task.SessionClearTask;
import com.sellelor.uc.activity.chat.task.SessionFetchTask;
import com.sellelor.uc.activity.search.SearchFromSpecifiedMsg;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.OverScrollView;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloudChatOptionsActivity extends BaseActivity2 implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OverScrollView.ScrollListener {
    public static final String TAG = "CloudChatOptionsActivity";

    /**
     * Read from the intent extra and 0 when it is absent, which also stops message search from
     * opening in onClick.
     */
    private int groupId;
    private boolean sessionTop;
    private ImageView groupAvatarView;
    private ImageView backButton;
    private TextView titleView;
    private TextView groupNameView;
    private Switch notDisturbSwitch;
    private Switch setTopSwitch;

    /**
     * Null until DiscussionLoadTask publishes a loaded Discussion. A failed load leaves it null,
     * so the views are not filled and no result extras are returned.
     */
    private Discussion discussion;
    /**
     * Set in onCreate and cleared in onDestroy. The receiver, the load task and the not-disturb
     * task test it to skip UI work once the activity is destroyed.
     */
    private Context context;

    private BroadcastReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle bundle) {
        LogUtil.info(TAG, "onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.msg_cloudchat_options);
        context = this;

        initViews();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        groupId = intent.getIntExtra("extra_group_id", 0);
        sessionTop = intent.getBooleanExtra("extra_session_top", false);
        // This does not send a pin request, because the checked-change listener is attached only
        // after the load completes.
        setTopSwitch.setChecked(sessionTop);
        registerUpdateReceiver();
        new DiscussionLoadTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        titleView = (TextView) findViewById(R.id.common_title_tv);
        titleView.setText(R.string.yunku_chat_setting);
        groupNameView = (TextView) findViewById(R.id.group_name_tv_0);
        notDisturbSwitch = (Switch) findViewById(R.id.notdisturb_switch);
        groupAvatarView = (ImageView) findViewById(R.id.group_avatar_iv);
        setTopSwitch = (Switch) findViewById(R.id.cloudchat_set_top_switch);
        RelativeLayout searchMsg = (RelativeLayout) findViewById(R.id.search_cloud_chat_rl);
        searchMsg.setOnClickListener(this);
        // Both switches stay disabled until DiscussionLoadTask finishes, so no toggle can happen
        // before their listeners exist.
        notDisturbSwitch.setClickable(false);
        notDisturbSwitch.setEnabled(false);
        setTopSwitch.setClickable(false);
        setTopSwitch.setEnabled(false);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    public void registerNotDisturbListener() {
        LogUtil.info(TAG, "start register listener for notdisturbBtn.");
        notDisturbSwitch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN consumes the touch. The switch then does not
                // toggle when the group has ended or the user is no longer in it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return checkGroupAvailable();
                }
                return false;
            }
        });
        notDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reverts the toggle without re-entering this listener: the listener is detached
                // around setChecked and then attached again.
                if (discussion == null) {
                    LogUtil.warn(TAG, "discussion not loaded, not disturb change ignored");
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                    return;
                }
                // Mode 3 turns do-not-disturb on and 0 turns it off. The task is given
                // discussion.discussionId rather than the activity's groupId.
                new SetNotDisturbTask(context, isChecked ? 3 : 0, discussion.discussionId)
                        .executeOnExecutor(ThreadPools.TASK_EXECUTOR);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    public void registerTopListener() {
        LogUtil.info(TAG, "start register listener for chatSettopSwitch.");
        setTopSwitch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return checkGroupAvailable();
                }
                return false;
            }
        });
        // The activity itself handles top-switch changes in onCheckedChanged.
        setTopSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the switch pins the session and unchecking unpins it. On failure each callback
        // puts the switch back, detaching the listener first so the revert does not send the
        // opposite request.
        if (isChecked) {
            new SessionFetchTask(this, groupId, 1, null, new ResultCallback2<ReturnMessage2>() {
                @Override
                public void onResult(ReturnMessage2 result, Object extra) {
                    if (!result.isSuccess()) {
                        // Error 13002 gets its own message; every other failure shows the generic
                        // pin-failure message.
                        if (result.errorCode == 13002) {
                            DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail_max), false);
                        } else {
                            DialogUtil2.showToast(getString(R.string.msg_sessiontop_fail), false);
                        }

                        setTopSwitch.setOnCheckedChangeListener(null);
                        setTopSwitch.setChecked(false);
                        setTopSwitch.setOnCheckedChangeListener(CloudChatOptionsActivity.this);
                    }
                }
            }).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
        } else {
            new SessionClearTask(this, groupId, 1, null, new ResultCallback2<ReturnMessage2>() {
                @Override
                public void onResult(ReturnMessage2 result, Object extra) {
                    if (!result.isSuccess()) {
                        DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail), false);
                        setTopSwitch.setOnCheckedChangeListener(null);
                        setTopSwitch.setChecked(true);
                        setTopSwitch.setOnCheckedChangeListener(CloudChatOptionsActivity.this);
                    }
                }
            }).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void registerUpdateReceiver() {
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.info(TAG, "onReceive->receive broadcast, action = %s",
                        intent.getAction());

                // Skips the update once onDestroy has cleared context.
                if (CloudChatOptionsActivity.this.context == null) {
                    LogUtil.warn(TAG, "onReceive -> DisGrpChatOptionsActivity has been destroyed");
                    return;
                }

                if ("com.sellelor.uc.action.groupUpdate".equals(intent.getAction())) {
                    Message msg = (Message) intent.getSerializableExtra("extra_message");
                    if (msg == null) {
                        LogUtil.error(TAG, "onReceive->msg is null", msg);
                        return;
                    }

                    // 讨论组名称变更
                    if (msg.protocolId == GroupMessageId.DisNameUpdate.getValue()) {
                        // A null content leaves everything unchanged. The title view is updated
                        // even while discussion has not loaded.
                        GroupNameUpdateContent localContent = (GroupNameUpdateContent) msg.content;
                        if (null == localContent) {
                            return;
                        }

                        if (discussion != null) {
                            discussion.name = localContent.group_name;
                        }
                        groupNameView.setText(localContent.group_name);
                    }
                    // 讨论组头像地址更新
                    else if (msg.protocolId == GroupMessageId.DisAvatarUpdate.getValue()) {
                        GroupAvatarUpdateContent localContent = (GroupAvatarUpdateContent) msg.content;
                        // Delegates to refreshGroupAvatar, which ignores the update when the URL
                        // is empty or discussion has not loaded.
                        refreshGroupAvatar(localContent.avatar);
                    }
                }
            }
        };

        // The action includes groupId, so only updates for this group reach the receiver. initData
        // reads groupId before calling this method, which that requires.
        String action = "gnet://com.sellelor.uc/group/update/" + groupId;
        BroadcastUtil2.registerGroupUpdateReceiver(context, updateReceiver, action);
    }

    /**
     * Stores the new URL on discussion so a later refreshDiscussionViews shows it, then redraws
     * the avatar at once.
     */
    public void refreshGroupAvatar(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            LogUtil.info(TAG, "refreshGroupAvatar->invalid param of avatarUrl null");
            return;
        }

        if (null == discussion) {
            LogUtil.info(TAG, "refreshGroupAvatar->invalid discussion null");
            return;
        }

        discussion.avatarUrl = avatarUrl;
        AvatarUtil.setCloudGroupAvatar(groupAvatarView, avatarUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.info(TAG, "onStart");
        // On the first start discussion may still be null and this returns early. On later starts
        // it redraws from the loaded discussion, including name and avatar changes received in
        // between.
        refreshDiscussionViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.search_cloud_chat_rl) {
            // With the default id of 0, search is not started.
            if (groupId > 0) {
                IntentUtil2.startSearch(this, new SearchFromSpecifiedMsg(groupId, 3));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("extra_group_id", groupId);
        // Result extras are set only when the discussion loaded; otherwise setResult is not called
        // and the caller gets the default canceled result. extra_end_or_quit is true when
        // joinState is false.
        if (discussion != null) {
            intent.putExtra("extra_group_name", discussion.name);
            intent.putExtra("extra_is_top", setTopSwitch.isChecked());
            intent.putExtra("extra_end_or_quit", !discussion.joinState);

            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        // Replaces the default exit animation with a slide-out to the bottom.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Shows a dialog and returns true when the local DAO marks the group as ended or
     * DiscussionManager no longer has it. The ended check runs first, so an ended group shows only
     * that message.
     */
    public boolean checkGroupAvailable() {
        if (DaoFactory.getDiscussionDAO().queryDiscussionEndState(groupId)) {
            DialogUtil2.showMessage(getString(R.string.common_prompt_dialog_title),
                    getString(R.string.chat_yunku_already_end), context);
            return true;
        }

        if (!DiscussionManager.getInstance().hasDiscussion(groupId)) {
            DialogUtil2.showMessage(getString(R.string.common_prompt_dialog_title),
                    getString(R.string.chat_yunku_quit_msg), context);
            return true;
        }
        return false;
    }

    private void refreshDiscussionViews() {
        if (discussion == null) {
            LogUtil.warn(TAG, "it maybe loading data in background or load failed");
            return;
        }

        AvatarUtil.setCloudGroupAvatar(groupAvatarView, discussion.avatarUrl);
        groupNameView.setText(discussion.name);
        // Role 1 means do-not-disturb is on, and SetNotDisturbTask writes 1 or 0 into this field.
        // After the listener is attached, this call fires it only if the checked state actually
        // changes.
        notDisturbSwitch.setChecked(discussion.role == 1);
    }

    /**
     * Loads the discussion in the background and publishes a successful result so the views fill
     * on the UI thread. It returns the error code for onPostExecute, which enables the switches
     * whether or not the load succeeded.
     */
    class DiscussionLoadTask extends AsyncTask<Void, ReturnMessage2, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return loadDiscussion(params);
        }

        protected Integer loadDiscussion(Void... params) {
            LogUtil.debug(TAG, "dataLoad->get discussion info ...");
            ReturnMessage2 result = DiscussionManager.getInstance().loadDiscussion(groupId);
            if (result.isSuccess()) {
                publishProgress(result);
            }

            // 0 is treated as success by handleLoadResult, and any other code shows an error
            // dialog.
            return result.errorCode;
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... results) {
            onDiscussionLoaded(results);
        }

        protected void onDiscussionLoaded(ReturnMessage2... result) {
            super.onProgressUpdate(result);

            // Only successful results are published; a body that is not a Discussion is ignored.
            Object obj = result[0].body;
            LogUtil.debug(TAG, "onProgressUpdate->obj: %s", obj);

            if (context == null) {
                LogUtil.warn(TAG, "onProgressUpdate->activity has been destroyed");
                return;
            }

            if (obj instanceof Discussion) {
                discussion = (Discussion) obj;
                refreshDiscussionViews();
            }
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            handleLoadResult(resultCode);
        }

        protected void handleLoadResult(Integer resultCode) {
            if (context == null) {
                LogUtil.warn(TAG, "onPostExecute->activity has been destroyed");
                return;
            }

            // An error is shown, but the switches are still enabled below. discussion then stays
            // null, and the not-disturb listener reverts any toggle.
            if (0 != resultCode) {
                LogUtil.error(TAG, "DataLoadTask->error resultcode = %d", resultCode);
                ErrorDialogHelper.showErrorMessage(context, resultCode, null);
            }

            // Listeners are attached before the switches become enabled, so no toggle can reach a
            // switch without its listener.
            registerNotDisturbListener();
            registerTopListener();
            notDisturbSwitch.setClickable(true);
            notDisturbSwitch.setEnabled(true);
            setTopSwitch.setClickable(true);
            setTopSwitch.setEnabled(true);

            super.onPostExecute(resultCode);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Writes the not-disturb flag to the local database, retrying once on failure. It publishes
     * the local result so the UI thread updates discussion.role and broadcasts the change, then
     * commits the setting through DiscussionManager.
     */
    public class SetNotDisturbTask extends AsyncTask<Void, ReturnMessage2, Integer> {
        /**
         * Shadows the activity's context field, so the liveness check in onNotDisturbProgress
         * reads the outer field through CloudChatOptionsActivity.this.
         */
        private Context context;
        private int notDisturbMode;
        /**
         * Holds the discussionId passed in and shadows the activity's groupId; the broadcasts use
         * the outer field through CloudChatOptionsActivity.this.
         */
        private int groupId;

        public SetNotDisturbTask(Context context, int notDisturbMode, int groupId) {
            this.context = context;
            this.notDisturbMode = notDisturbMode;
            this.groupId = groupId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return updateNotDisturb(params);
        }

        protected Integer updateNotDisturb(Void... params) {
            LogUtil.debug("GroupSetNotDisturbTask", "doInBackground->groupid = %d", groupId);

            // Mode 3 stores flag 1 and any other mode stores 0; for example, unchecking passes
            // mode 0 and writes 0.
            ReturnMessage2 result = DaoFactory.getDiscussionDAO().updateDiscussionNotDisturb(groupId, notDisturbMode == 3 ? 1 : 0);
            if (!result.isSuccess()) {
                // retry the local update once
                result = DaoFactory.getDiscussionDAO().updateDiscussionNotDisturb(groupId, notDisturbMode == 3 ? 1 : 0);
                if (!result.isSuccess()) {
                    LogUtil.warn("GroupSetNotDisturbTask", "doInBackground -> update local group[%d] not disturb failed",
                            groupId);
                    // Returns without publishing, so discussion.role and the broadcast stay
                    // unchanged while the switch keeps the user's new position.
                    return -1;
                }

            }

            LogUtil.info("GroupSetNotDisturbTask",
                    "doInBackground -> update local group[%d] not disturb success , start commit to server",
                    groupId);
            // Published before the server commit, so the UI reflects the local change without
            // waiting for it.
            publishProgress(result);

            // The returned code reflects the local database update, not this call.
            DiscussionManager.getInstance().setGroupNotDisturb(groupId, notDisturbMode == 3 ? 1 : 0);
            return result != null ? result.errorCode : 171;
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... values) {
            onNotDisturbProgress(values);
        }

        protected void onNotDisturbProgress(ReturnMessage2... results) {
            if (results == null || results.length == 0) {
                return;
            }

            // Only the first published result is read.
            int resultCode = results[0].errorCode;
            LogUtil.debug("GroupSetNotDisturbTask", "onProgressUpdate->resultCode = ", resultCode);

            if (CloudChatOptionsActivity.this.context == null) {
                LogUtil.warn("GroupSetNotDisturbTask", "onProgressUpdate->activity has been destroyed");
                return;
            }

            // 更新底层数据库操作结果
            if (resultCode != 0) {
                LogUtil.warn("GroupSetNotDisturbTask",
                        "onProgressUpdate -> update group[%d] not disturb failed", groupId);
            } else {
                LogUtil.info("GroupSetNotDisturbTask",
                        "onProgressUpdate -> update group[%d] not disturb success", groupId);
                // Mode 3 sets role 1, the same value refreshDiscussionViews reads to check the
                // switch.
                if (notDisturbMode == 3) {
                    discussion.role = 1;
                    BroadcastUtil2.sendNoDisturbBroadcast(true, CloudChatOptionsActivity.this.groupId);
                } else {
                    discussion.role = 0;
                    BroadcastUtil2.sendNoDisturbBroadcast(false, CloudChatOptionsActivity.this.groupId);
                }
            }
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            handleNotDisturbResult(resultCode);
        }

        protected void handleNotDisturbResult(Integer resultCode) {
            super.onPostExecute(resultCode);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // The receiver is unregistered before context is cleared. Any async callback that finishes
        // later sees the null context and skips UI work.
        BroadcastUtil2.unregisterLocalReceiver(updateReceiver);
        context = null;
        super.onDestroy();
    }

    @Override
    public void onHeaderScroll() {
        LogUtil.info(TAG, "header scroll");
    }

    @Override
    public void onFooterScroll() {
        LogUtil.info(TAG, "footer scroll");
    }
}
