/*
 * Shows and edits the settings of one project group chat, identified by the group id passed in the
 * launching intent. On create it binds the views, registers a receiver for that group's update
 * broadcasts and starts DataLoadTask. That task publishes the discussion, its member list and the
 * user's display scope back to the UI. The four switches stay disabled and without listeners until
 * the task finishes, and failed top or display-scope changes flip their switch back. Results from
 * child screens arrive in onActivityResult keyed by request code, and the context field doubles as
 * a destroyed flag: onDestroy clears it, and the receiver and several task callbacks test it
 * before touching views.
 */
package com.sellelor.uc.activity.msgmgr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.imlib.thrift.AlertRuleType;
import com.sellelor.imlib.thrift.GroupAvatarUpdateContent;
import com.sellelor.imlib.thrift.GroupMemberAddContent;
import com.sellelor.imlib.thrift.GroupMemberDelContent;
import com.sellelor.imlib.thrift.GroupMemberKickContent;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.GroupNameUpdateContent;
import com.sellelor.uc.R;
import com.sellelor.uc.adapter.MemberListAdapter;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.task.SessionClearTask;
import com.sellelor.uc.activity.chat.task.SessionFetchTask;
import com.sellelor.uc.activity.chat.task.SessionMarkReadTask;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.activity.contact.MemberListActivity;
import com.sellelor.uc.activity.contact.SetReminderTimeActivity;
import com.sellelor.uc.activity.search.SearchFromSpecifiedMsg;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.db.DiscussionDAO;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.base.widget.OptionsMenu;
import com.sellelor.uc.base.widget.OverScrollView;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.contact.MemberInfo;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 项目组聊天
 * 群组聊天选项
 */
public class DisGrpChatOptionsActivity extends BaseActivity2 implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OverScrollView.ScrollListener {
    public static final String TAG = "DisGrpChatOptionsActivity";

    /**
     * Request code for DiscussionNameUpdateActivity; onActivityResult reads the new name back only
     * when this code arrives with RESULT_OK. It must stay distinct from remindRequestCode and from
     * the literal codes 2, 7 and 8 handled in onActivityResult.
     */
    public final int nameUpdateRequestCode = 10;

    private ImageView backBtn;
    private TextView titleText;
    private TextView groupNameText;
    private TextView groupTitleText;
    private TextView memberCountText;
    private RelativeLayout clearMsgLayout;
    private RelativeLayout groupNameLayout;
    private RelativeLayout memberLayout;
    private RelativeLayout remindTimeLayout;
    /**
     * Separator that is shown and hidden together with remindTimeLayout whenever the reminder
     * state changes.
     */
    private View divider;

    private Switch remindSwitch;
    private Switch notDisturbSwitch;
    private Switch displayScopeSwitch;
    private Switch setTopSwitch;
    /**
     * Kept in a field because the failure handler inside it must reattach this same listener after
     * restoring the switch with the listener detached.
     */
    private CompoundButton.OnCheckedChangeListener displayScopeListener;

    private RelativeLayout endGroupLayout;
    private TextView quitText;

    private RelativeLayout addConfLayout;
    private RelativeLayout startChatLayout;

    /**
     * Group id from the launching intent, 0 when the extra is missing. It keys the DAO and
     * DiscussionManager calls, the broadcast filter, the tasks and the search, which only opens
     * when this is above 0.
     */
    private int groupId;
    /**
     * Initial top state from the intent; it only seeds setTopSwitch before any listener exists, so
     * no top request is sent for it.
     */
    private boolean isTop;

    /**
     * Null until DataLoadTask publishes a Discussion, and many handlers return early while it is
     * null. Several of its fields carry settings here: status is the reminder switch, role the
     * do-not-disturb switch, lastMsgTime the reminder weekday rule and unreadTotal the reminder
     * time of day in seconds.
     */
    private Discussion discussion;
    /**
     * Member list last published by DataLoadTask or reloaded by refreshMemberList; it is handed
     * whole to MemberListActivity.
     */
    private List<MemberInfo> members;

    /**
     * Set to this activity in onCreate and to null in onDestroy; the receiver and several task
     * callbacks check it for null to skip view updates after destruction.
     */
    private Context context;
    private BroadcastReceiver updateReceiver;
    /**
     * Dismissed and cleared before the end-or-quit menu is built, so the two menus are not shown
     * at once.
     */
    private OptionsMenu pendingDialog;
    /**
     * Confirmation menu for ending or quitting; it is set to null once its button is pressed, so
     * the next tap builds a fresh one.
     */
    private OptionsMenu endGroupDialog;
    /**
     * Progress dialog shared by the file upload and UploadAvatarTask; each path dismisses it and
     * clears it when it finishes, fails or is cancelled.
     */
    private Dialog loadingDialog;

    private MemberListAdapter contactCache;

    /**
     * Id of the logged-in user read in onCreate; isOwner compares it with discussion.ownerId, and
     * the member loops use it to find the user's own entry.
     */
    private int currentUserId;

    /**
     * Request code for SetReminderTimeActivity; its result sets the rule and time and then saves
     * them with SetRemindTask.
     */
    private final int remindRequestCode = 11;
    /**
     * Weekday rule as an AlertRuleType value. It is replaced by the value stored in
     * discussion.lastMsgTime or by the picker's result, and SetRemindTask reads it when it saves.
     */
    private int remindRule = AlertRuleType.Monday.getValue();  // default monday
    /**
     * Reminder time counted in seconds from midnight: 9 * 60 * 60 = 32400 for 09:00. For display
     * it is split back with / 3600 for hours and / 60 minus whole hours for minutes.
     */
    private int remindTimeSeconds = 9 * 60 * 60;  // default 9:00
    /**
     * Next alarm moment handed to TimerUtil.setRemindAlarm. onActivityResult fills it from the
     * picker's remindtime extra and treats it as epoch seconds when it multiplies by 1000 for
     * Calendar.
     */
    private long remindStartTime;

    private ImageView avatarOperateArea;
    private ImageView avatarImage;
    private ImageView groupNameArrow;

    /**
     * Avatar source menu built on the first owner tap and reused afterwards; its choose, taken and
     * cancel buttons are handled in onClick.
     */
    private Dialog avatarDialog;
    /**
     * Temp file for a camera shot, given a fresh random name on each owner tap of the avatar area;
     * the capture result and the crop retry both read the photo from here.
     */
    private String shootImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msg_groupchat_options);

        // Must be set before loadIntentData, because registerGroupReceiver passes it to
        // BroadcastUtil2.
        context = this;
        // initViews has to run first; loadIntentData calls setTopSwitch.setChecked, which would
        // throw on a null field otherwise.
        initViews();
        loadIntentData();
        currentUserId = SessionManager2.getInstance().getUserId();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // A missing extra yields 0, which disables search and makes the availability checks look
        // up group 0.
        groupId = intent.getIntExtra("extra_group_id", 0);
        isTop = intent.getBooleanExtra("extra_session_top", false);
        // No listener is attached yet, so setting the state here starts neither SessionFetchTask
        // nor SessionClearTask.
        setTopSwitch.setChecked(isTop);

        // Registered only after groupId is read, because the filter string embeds the id.
        registerGroupReceiver();

        // Default next alarm is the next Monday at 09:00 as computed by DateUtil2, matching the
        // remindRule and remindTimeSeconds defaults. It is used if the reminder switch is turned
        // on without a time ever being picked.
        remindStartTime = DateUtil2.getNextAlarmTime(9, 0, AlertRuleType.Monday.getValue());

        //启动数据加载任务
        DataLoadTask dataTask = new DataLoadTask();
        // Runs on the shared pool; its onPostExecute attaches the switch listeners and enables the
        // switches.
        dataTask.executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * Binds views and click listeners. The four switches start both unclickable and disabled, so
     * nothing can toggle them before DataLoadTask has loaded the discussion and attached their
     * listeners.
     */
    private void initViews() {
        backBtn = (ImageView) findViewById(R.id.common_back_btn);
        clearMsgLayout = (RelativeLayout) findViewById(R.id.clear_msg_rl);
        endGroupLayout = (RelativeLayout) findViewById(R.id.end_group_rl);
        titleText = (TextView) findViewById(R.id.common_title_tv);
        titleText.setText(R.string.project_team_setting);

        groupNameText = (TextView) findViewById(R.id.group_name_tv);
        groupTitleText = (TextView) findViewById(R.id.group_name_tv_0);
        groupNameLayout = (RelativeLayout) findViewById(R.id.group_name_rl);
        memberLayout = (RelativeLayout) findViewById(R.id.group_memeber_rl);
        remindTimeLayout = (RelativeLayout) findViewById(R.id.group_set_time_rl);
        divider = findViewById(R.id.line_8);
        quitText = (TextView) findViewById(R.id.quit_tv);

        addConfLayout = (RelativeLayout) findViewById(R.id.add_conf_btn);
        startChatLayout = (RelativeLayout) findViewById(R.id.start_chat_btn);

        remindSwitch = (Switch) findViewById(R.id.set_remind_switch);
        notDisturbSwitch = (Switch) findViewById(R.id.notdisturb_switch);
        displayScopeSwitch = (Switch) findViewById(R.id.chat_display_scope_switch);
        setTopSwitch = (Switch) findViewById(R.id.chat_set_top_switch);

        memberCountText = (TextView) findViewById(R.id.group_member_count_tv);
        remindWeekText = (TextView) findViewById(R.id.remind_week_tv);
        remindTimeText = (TextView) findViewById(R.id.remind_time_tv);

        avatarOperateArea = (ImageView) findViewById(R.id.group_avatar_operate_area);
        avatarImage = (ImageView) findViewById(R.id.group_avatar_iv);
        groupNameArrow = (ImageView) findViewById(R.id.group_name_arrow_im);

        RelativeLayout searchChatOption = (RelativeLayout) findViewById(R.id.search_group_chat_rl);
        searchChatOption.setOnClickListener(this);

        remindSwitch.setClickable(false);
        remindSwitch.setEnabled(false);

        notDisturbSwitch.setClickable(false);
        notDisturbSwitch.setEnabled(false);

        displayScopeSwitch.setClickable(false);
        displayScopeSwitch.setEnabled(false);

        setTopSwitch.setClickable(false);
        setTopSwitch.setEnabled(false);

        backBtn.setVisibility(View.VISIBLE);
        memberLayout.setOnClickListener(this);
        remindTimeLayout.setOnClickListener(this);
        addConfLayout.setOnClickListener(this);
        startChatLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        clearMsgLayout.setOnClickListener(this);
        endGroupLayout.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        avatarOperateArea.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * 注册消息免打扰fun设置按钮监听
     */
    @SuppressLint("ClickableViewAccessibility")
    public void registerNotDisturbListener() {
        // Called from DataLoadTask.onPostExecute. The touch listener returns isGroupUnavailable on
        // ACTION_DOWN: when the group is ended or left, this shows the dialog and consumes the
        // press, so the switch cannot toggle; other events pass through.
        LogUtil.info(TAG, "start register listener for notdisturbBtn.");
        notDisturbSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return isGroupUnavailable();
                }
                return false;
            }
        });

        notDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isOpen) {
                // Checked maps to mode 3 and unchecked to 0; SetNotDisturbTask turns mode 3 into
                // flag 1 for both the DAO and DiscussionManager.
                new SetNotDisturbTask(context, isOpen ? 3 : 0, discussion.discussionId).executeOnExecutor(ThreadPools
                        .EXECUTOR);
            }
        });
    }

    /* (non-Javadoc)
     * 注册会话置顶fun设置按钮监听
     */
    @SuppressLint("ClickableViewAccessibility")
    public void registerSetTopListener() {
        // Same touch guard as the other switches. Checked changes go to the activity's own
        // onCheckedChanged, which is why its failure callbacks reattach
        // DisGrpChatOptionsActivity.this.
        LogUtil.info(TAG, "start register listener for chatSettopSwitch.");
        setTopSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return isGroupUnavailable();
                }
                return false;
            }
        });
        setTopSwitch.setOnCheckedChangeListener(this);
    }

    /* (non-Javadoc)
     * 注册显示范围fun设置按钮监听 初始化displayScopeListern
     */
    @SuppressLint("ClickableViewAccessibility")
    public void registerDisplayScopeListener() {
        // Same ACTION_DOWN guard: while the group is ended or left, the press is consumed and the
        // dialog is shown instead of a toggle.
        displayScopeSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return isGroupUnavailable();
                }
                return false;
            }
        });

        // Sends the new scope to SessionMarkReadTask as 1 when checked and 0 when not; only a
        // failed result is acted on.
        displayScopeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OnFinishListener onFinishListener = new OnFinishListener() {
                    @Override
                    public void onFinish(Object e) {
                        handleSettingResult((ReturnMessage2) e);
                    }

                    public void handleSettingResult(ReturnMessage2 result) {
                        if (!result.isSuccess()) {
                            DialogUtil2.showToast(getString(R.string.msg_saveto_address_fail), false);
                            // Detach, flip back to the previous state, reattach: without the
                            // detach the revert would fire this listener again and send the
                            // opposite request.
                            displayScopeSwitch.setOnCheckedChangeListener(null);
                            displayScopeSwitch.setChecked(!isChecked);
                            displayScopeSwitch.setOnCheckedChangeListener(displayScopeListener);
                        }
                    }
                };

                new SessionMarkReadTask(groupId, isChecked ? 1 : 0, onFinishListener).executeOnExecutor(ThreadPools
                        .EXECUTOR);
            }
        };
        displayScopeSwitch.setOnCheckedChangeListener(displayScopeListener);
    }

    /* (non-Javadoc)
     * @see CompoundButton.OnCheckedChangeListener#onCheckedChanged(CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Top requests go through SessionFetchTask and untop requests through SessionClearTask,
        // both with type 1 and this group id. Only failures are handled: a failed top shows one of
        // two toasts, chosen by whether errorCode is 13002, and forces the switch off, while a
        // failed untop forces it back on.
        ResultCallback2<ReturnMessage2> topCallback = new ResultCallback2<ReturnMessage2>() {
            @Override
            public void onResult(ReturnMessage2 result, Object extra) {
                if (!result.isSuccess()) {
                    if (result.errorCode == 13002) {
                        DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail_max), false);
                    } else {
                        DialogUtil2.showToast(getString(R.string.msg_sessiontop_fail), false);
                    }
                    // The listener is removed around the revert, so setChecked does not start the
                    // opposite request.
                    setTopSwitch.setOnCheckedChangeListener(null);
                    setTopSwitch.setChecked(false);
                    setTopSwitch.setOnCheckedChangeListener(DisGrpChatOptionsActivity.this);
                }
            }
        };
        ResultCallback2<ReturnMessage2> unTopCallback = new ResultCallback2<ReturnMessage2>() {
            @Override
            public void onResult(ReturnMessage2 result, Object extra) {
                if (!result.isSuccess()) {
                    DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail), false);
                    setTopSwitch.setOnCheckedChangeListener(null);
                    setTopSwitch.setChecked(true);
                    setTopSwitch.setOnCheckedChangeListener(DisGrpChatOptionsActivity.this);
                }
            }
        };

        if (isChecked) {
            new SessionFetchTask(this, groupId, 1, null, topCallback).executeOnExecutor(ThreadPools.EXECUTOR);   // 设置置顶
        } else {
            new SessionClearTask(this, groupId, 1, null, unTopCallback).executeOnExecutor(ThreadPools.EXECUTOR); // 取消置顶
        }
    }

    private void registerGroupReceiver() {
        // The protocolId of the message carried in the broadcast selects the work. Member delete,
        // add and kick reload members through refreshMemberList, a name update changes the labels,
        // a close shows the ended label and an avatar update redraws the logo; other actions and
        // protocols are ignored.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.info(TAG, "onReceive->receive broadcast, action = %s", intent.getAction());
                // Tests the activity's own context field, not the parameter; it is null only after
                // onDestroy.
                if (DisGrpChatOptionsActivity.this.context == null) {
                    LogUtil.warn(TAG, "onReceive -> DisGrpChatOptionsActivity has been destroyed");
                    return;
                }
                String action = intent.getAction();
                if ("com.sellelor.uc.action.groupUpdate".equals(action)) {
                    Message msg = (Message) intent.getSerializableExtra("extra_message");
                    if (msg == null) {
                        LogUtil.error(TAG, "onReceive->msg is null", msg);
                        return;
                    }
                    if (msg.protocolId == GroupMessageId.DisMemberDel.getValue()) {
                        GroupMemberDelContent delContent = (GroupMemberDelContent) msg.content;
                        if (delContent == null) {
                            return;
                        }
                        refreshMemberList(delContent.groupid, delContent.group_name);
                    } else if (msg.protocolId == GroupMessageId.DisNameUpdate.getValue()) {
                        GroupNameUpdateContent nameContent = (GroupNameUpdateContent) msg.content;
                        if (nameContent == null) {
                            return;
                        }
                        // A name update writes the new name into discussion when one is loaded,
                        // and rebuilds the title with a count only when a member list exists.
                        if (discussion != null) discussion.name = nameContent.group_name;
                        groupNameText.setText(nameContent.group_name);
                        if (members != null) groupTitleText.setText(DisGrpChatOptionsActivity.this.context.getString(R.string.contact_count_0, nameContent.group_name, members.size()));
                    } else if (msg.protocolId == GroupMessageId.DisMemberAdd.getValue()) {
                        GroupMemberAddContent addContent = (GroupMemberAddContent) msg.content;
                        if (addContent == null) {
                            return;
                        }
                        refreshMemberList(addContent.groupid, addContent.group_name);
                    } else if (msg.protocolId == GroupMessageId.DisMemberKick.getValue()) {
                        GroupMemberKickContent kickContent = (GroupMemberKickContent) msg.content;
                        if (kickContent == null) {
                            return;
                        }
                        refreshMemberList(kickContent.groupid, kickContent.group_name);
                    } else if (msg.protocolId == GroupMessageId.DiscussionClose.getValue()) {   // 项目组解散时
                        // A close message shows the ended label whether or not the current user
                        // owns the group.
                        updateEndButton(true);
                    } else if (msg.protocolId == GroupMessageId.DisAvatarUpdate.getValue()) {
                        GroupAvatarUpdateContent avatarContent = (GroupAvatarUpdateContent) msg.content;
                        // refreshGroupAvatar ignores an empty url and an unloaded discussion.
                        refreshGroupAvatar(avatarContent.avatar);
                    }
                }
            }
        };

        String filter = "gnet://com.sellelor.uc/group/update/" + groupId;
        BroadcastUtil2.registerGroupUpdateReceiver(context, updateReceiver, filter);
    }

    /**
     * Reloads members from the local DAO after a membership change, then recomputes the button
     * label and the counts. It does nothing until members, discussion and discussion.memberIds
     * have all been loaded once, so an empty first member list also blocks every later refresh.
     */
    private void refreshMemberList(int groupId, String groupName) {
        if (members == null || members.size() <= 0 || discussion == null || discussion.memberIds == null) {
            return;
        }
        // An empty group name from the message keeps the current name.
        if (!TextUtils.isEmpty(groupName) && discussion != null) {
            discussion.name = groupName;
            groupNameText.setText(groupName);
        }
        // Queries with the groupId taken from the message, which shadows the field of the same
        // name.
        ReturnMessage2 result = DaoFactory.getDiscussionDAO().queryMemberList(groupId);
        if (result.isSuccess()) {
            this.members = (List<MemberInfo>) result.body;
            int size = members.size();
            boolean isCurUserFound = false;
            // Rebuilds discussion.memberIds from the fresh list and, in the same pass, notes
            // whether the current user is still listed. For example, ids 5, 7, 9 with
            // currentUserId 7 give [5, 7, 9] and isCurUserFound true.
            int[] memberIds = new int[size];
            for (int i = 0; i < size; i++) {
                memberIds[i] = members.get(i).userId;
                if (memberIds[i] == currentUserId) {
                    isCurUserFound = true;
                }
            }
            discussion.memberIds = memberIds;
            // The owner check passes discussion.ownerId, the administrator, which isOwner compares
            // with the current user id. Owners get the end or ended label, and others get quit or already-left.
            if (isOwner(discussion.ownerId)) {
                updateEndButton(discussion.isHidden());
            } else {
                updateQuitButton(isCurUserFound);
            }
            // Both counts come from the reloaded list size; contact_count_0 combines the group
            // name and the count in the title.
            memberCountText.setText(context.getString(R.string.contact_count_1, size));
            groupTitleText.setText(context.getString(R.string.contact_count_0, discussion.name, size));
        } else {
            LogUtil.warn(TAG, "refreshMemberList -> after receive a broadcast , try to load this group[%d] from db " +
                    "failed", groupId);
        }
    }

    /**
     * Stores the url on the discussion, so later refreshGroupInfo calls draw the same logo, and
     * then draws it at once.
     */
    public void refreshGroupAvatar(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            LogUtil.info(TAG, "refreshGroupAvatar->invalid param of avatarUrl null");
            return;
        }
        if (discussion == null) {
            LogUtil.info(TAG, "refreshGroupAvatar->invalid discussion null");
            return;
        }
        discussion.avatarUrl = avatarUrl;
        AvatarUtil.setProjectAvatar(avatarImage, avatarUrl);
    }

    /**
     * The ended state here and the left state in updateQuitButton share common_border_color, while
     * both active states use swipe_delete_bg.
     */
    private void updateEndButton(boolean isEnded) {
        if (isEnded) {
            quitText.setText(R.string.project_team_already_end);
            quitText.setTextColor(context.getResources().getColor(R.color.common_border_color));
        } else {
            quitText.setText(R.string.project_team_end);
            quitText.setTextColor(context.getResources().getColor(R.color.swipe_delete_bg));
        }
    }

    private void updateQuitButton(boolean canQuit) {
        if (canQuit) {
            quitText.setText(R.string.project_team_quit);
            quitText.setTextColor(context.getResources().getColor(R.color.swipe_delete_bg));
        } else {
            quitText.setText(R.string.project_team_already_exit);
            quitText.setTextColor(context.getResources().getColor(R.color.common_border_color));
        }
    }

    /* (non-Javadoc)
     * 设置 remindSwitch按钮状态改变的监听
     */
    @SuppressLint("ClickableViewAccessibility")
    public void registerRemindSwitchListener() {
        // Same touch guard as the other switches. A change maps to mode 3 or 0 for SetRemindTask,
        // which saves the current remindRule and remindTimeSeconds together with the switch state.
        LogUtil.info(TAG, "start register listener for setTopBtn.");
        remindSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return isGroupUnavailable();
                }
                return false;
            }
        });
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isOpen) {
                new SetRemindTask(context, isOpen ? 3 : 0, discussion.discussionId).executeOnExecutor(ThreadPools.EXECUTOR);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.info(TAG, "onStart");
        // Refreshes the views on every start, so changes made while child screens were open show
        // up; if DataLoadTask has not yet published the discussion, the call returns early.
        refreshGroupInfo();
    }

    @Override
    protected void onStop() {
        LogUtil.info(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onClick(View vxiew) {
        // Dispatches on view id. Name, reminder time, end, conference, chat and owner avatar
        // actions first call isGroupUnavailable, which blocks them with a dialog when the group is
        // ended or left; the member list and search skip that check.
        LogUtil.debug(TAG, "onClick->v.getId = %d", vxiew.getId());
        int id = vxiew.getId();
        if (id == R.id.common_back_btn) {// 左上返回按钮
            onBackPressed();
        } else if (id == R.id.group_name_rl) {
            if (discussion == null) {
                return;
            }
            // Only the owner may rename; others get a toast, and the availability check does not
            // run for them.
            if (isOwner(discussion.ownerId)) {
                if (!isGroupUnavailable()) startNameUpdate();
            } else {
                DialogUtil2.showToastInContext(getString(R.string.chatoption_group_no_permission_update_name), context,
                        false);
            }
        } else if (id == R.id.group_memeber_rl) {
            if (members == null || discussion == null) {
                return;
            }
            Intent contactListIntent = new Intent(this, MemberListActivity.class);
            Bundle intent2 = new Bundle();
            intent2.putSerializable("extra_discussion", discussion);
            // putParcelableArrayList needs an ArrayList, so this cast throws if members holds some
            // other List type.
            intent2.putParcelableArrayList("extra_contacter_list", (ArrayList) members);
            contactListIntent.putExtras(intent2);

            startActivity(contactListIntent);
        } else if (id == R.id.group_set_time_rl) {
            if (isGroupUnavailable()) {
                return;
            }
            Intent intent = new Intent(this, SetReminderTimeActivity.class);
            intent.putExtra("extra_voice", remindRule);
            intent.putExtra("remindtime", remindTimeSeconds);
            // The current rule and seconds are passed so the picker opens on the present setting;
            // the answer comes back under remindRequestCode.
            startActivityForResult(intent, remindRequestCode);
        } else if (id == R.id.end_group_rl) {
            if (!isGroupUnavailable()) showEndGroupDialog();
        } else if (id == R.id.add_conf_btn) {
            if (isGroupUnavailable()) {
                return;
            }
            if (discussion == null) {
                return;
            }
            Intent intent = new Intent(this, AddConferenceActivity.class);
            intent.putExtra("extra_discussion", discussion);
            startActivity(intent);
        } else if (id == R.id.start_chat_btn) {
            if (isGroupUnavailable()) {
                return;
            }
            if (discussion == null) {
                return;
            }
            openChat();
        } else if (id == R.id.group_avatar_operate_area) {
            if (discussion == null) {
                return;
            }
            if (isOwner(discussion.ownerId)) {
                if (isGroupUnavailable()) return;
                // A new random file name on each tap, so each shot gets its own temp file.
                shootImagePath = StoragePaths.getTempDir() + DigestUtil.randomUuid() + ".jpg";
                // The menu is created once, placed at x 0 and 38 dp below the top of the avatar
                // area on screen, and only shown again on later taps.
                if (avatarDialog != null) {
                    avatarDialog.show();
                } else {
                    int[] locationOfAnchor = new int[2];
                    avatarOperateArea.getLocationOnScreen(locationOfAnchor);
                    avatarDialog = DialogUtil2.showChooseAvatarDialog(0, locationOfAnchor[1] +
                                    DensityUtil2.dpToPx(38),
                            context, DisGrpChatOptionsActivity.this);
                }
            } else {
                DialogUtil2.showToastInContext(getString(R.string.chatoption_group_no_permission_update_logo), context,
                        false);
            }
        } else if (id == R.id.choose_btn) {
            avatarDialog.dismiss();
            // The album and camera results come back through onActivityResult.
            ImageUtils.startAlbumsForAvatar(DisGrpChatOptionsActivity.this);
        } else if (id == R.id.taken_btn) {
            avatarDialog.dismiss();
            ImageUtils.takePhotoForAvatar(DisGrpChatOptionsActivity.this, shootImagePath);
        } else if (id == R.id.cancel_btn) {
            avatarDialog.dismiss();
            avatarDialog.cancel();
        } else if (id == R.id.search_group_chat_rl) {  // 搜索群组聊天记录
            // groupId 0 means no group was passed, so no search is opened.
            if (groupId > 0) {
                SearchFromSpecifiedMsg searchMode = new SearchFromSpecifiedMsg(groupId, 1);
                IntentUtil2.showSearchActivity(this, searchMode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The group id is always returned, but the name, top state and end-or-quit flag are
        // returned only once the discussion is loaded; before that no result is set.
        // extra_end_or_quit is the inverse of joinState, so it is true after a successful quit.
        Intent intent = new Intent();
        intent.putExtra("extra_group_id", groupId);
        if (discussion != null) {
            intent.putExtra("extra_group_name", discussion.name);

            intent.putExtra("extra_is_top", setTopSwitch.isChecked());
            intent.putExtra("extra_end_or_quit", !discussion.joinState);

            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Checks the stored end state first and then membership in DiscussionManager; either hit shows
     * its own message dialog and returns true. Because of this side effect the touch guards call
     * it only on ACTION_DOWN, so one press shows one dialog.
     */
    public boolean isGroupUnavailable() {
        if (DaoFactory.getDiscussionDAO().queryDiscussionEndState(groupId)) {
            DialogUtil2.showMessage(
                    getString(R.string.common_prompt_dialog_title),
                    getString(R.string.chatoption_group_end_msg), context);
            return true;
        } else if (!DiscussionManager.getInstance().hasDiscussion(groupId)) {
            DialogUtil2.showMessage(
                    getString(R.string.common_prompt_dialog_title),
                    getString(R.string.chatoption_group_quit_msg), context);
            return true;
        }
        return false;
    }

    private void openChat() {
        ChatSessionHelper.startGroupChat(context, discussion, null);
    }

    private void startNameUpdate() {
        // Passes the current name, or an empty string when discussion is null, and the discussion
        // type; the edited name returns under nameUpdateRequestCode.
        Intent updateIntent = new Intent(context, DiscussionNameUpdateActivity.class);
        updateIntent.putExtra("extra_group_id", groupId);
        updateIntent.putExtra("extra_group_name", discussion != null ? discussion.name : "");
        updateIntent.putExtra("extra_nameupdate_type", discussion.type);
        startActivityForResult(updateIntent, nameUpdateRequestCode);
    }

    private void refreshGroupInfo() {
        // Copies the loaded discussion into the views. Owners get the end label with the rename
        // arrow and avatar area visible. Others see ended when the discussion is hidden, otherwise
        // quit or already-left from joinState, and the rename and avatar controls are removed.
        if (discussion == null) {
            LogUtil.warn(TAG, "it maybe loading data in background or load failed");
            return;
        }
        // owner can modify the group name and avatar
        if (isOwner(discussion.ownerId)) {
            updateEndButton(discussion.isHidden());
            groupNameArrow.setVisibility(View.VISIBLE);
            avatarOperateArea.setVisibility(View.VISIBLE);
        } else {
            if (discussion.isHidden()) {
                updateEndButton(true);
            } else {
                updateQuitButton(discussion.joinState);
            }
            groupNameArrow.setVisibility(View.GONE);
            avatarOperateArea.setVisibility(View.GONE);
        }

        AvatarUtil.setProjectAvatar(avatarImage, discussion.avatarUrl);

        // With no name, the text comes from DiscussionManager.getMemberNames applied to
        // discussion.avatarUrl.
        String discussionName = TextUtils.isEmpty(discussion.name) ? DiscussionManager
                .getMemberNames(discussion.avatarUrl) : discussion.name;
        groupNameText.setText(discussionName);

        LogUtil.info(TAG, "init switch status");
        // Listeners may already be attached on later calls, but CompoundButton.setChecked notifies
        // them only when the state changes, so an unchanged value starts no task.
        remindSwitch.setChecked(discussion.status == 1);
        notDisturbSwitch.setChecked(discussion.role == 1);

        // status 1 means the reminder is on; only then are the time row and its divider shown.
        if (discussion.status == 1) {
            remindTimeLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            remindTimeLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // Stored reminder values replace the defaults only when both are positive. Example:
        // unreadTotal 34200 gives 34200 / 3600 = 9 hours and 34200 / 60 - 9 * 60 = 570 - 540 = 30
        // minutes, shown as 09:30.
        if (discussion.lastMsgTime > 0 && discussion.unreadTotal > 0) {
            remindRule = discussion.lastMsgTime;
            remindTimeSeconds = discussion.unreadTotal;
            remindWeekText.setText(getRemindWeekText(remindRule));
            remindTimeText.setText(formatTime(remindTimeSeconds / 3600, remindTimeSeconds / 60 - remindTimeSeconds / 3600 * 60));
        }
    }

    /**
     * 展示项目组退出或解散的确认对话框
     */
    private void showEndGroupDialog() {
        // A new menu is built only when none is showing, so repeated taps do not stack menus.
        // Owners get no title and the end action label; members get the quit confirmation title
        // and a confirm label.
        if (discussion == null) {
            return;
        }
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (endGroupDialog == null || !endGroupDialog.isShowing()) {
            endGroupDialog = new OptionsMenu(this);
            endGroupDialog.setCancelVisible(true);
            String endGroupTitle = isOwner(discussion.ownerId) ? null : getString(R.string.chatoption_groupquit_confirm_msg);
            endGroupDialog.setTitle(endGroupTitle);
            String buttonText = isOwner(discussion.ownerId) ? getString(R.string
                    .project_team_end_action) : getString(R.string.setting_base_status_confirm);
            endGroupDialog.setFirstButton(buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (endGroupDialog != null) {
                        endGroupDialog.dismiss();
                        endGroupDialog = null;
                    }
                    // The owner check inside endOrQuitGroup uses discussion.ownerId, the same
                    // value used for the labels above.
                    endOrQuitGroup(discussion.ownerId);
                }
            });
            endGroupDialog.show();
        }

    }

    /**
     * 解散或退出项目组
     *
     * @param owner 项目组负责人ID
     */
    private void endOrQuitGroup(int owner) {
        // Owners run GroupEndTask and members run GroupQuitTask, and both act only on a result of
        // 0. On success the owner path sets the lowest bit of discussion.flags and the member path
        // clears joinState; both then reload members, go back to the main screen and finish this
        // activity.
        if (isOwner(owner)) {  // 负责人
            OnFinishListener onFinishListener = new OnFinishListener() {
                @Override
                public void onFinish(Object e) {
                    handleResult((Integer) e);
                }
                public void handleResult(Integer result) {
                    if (result == 0) {
                        if (discussion != null) {
                            discussion.flags = discussion.flags | 1;
                            refreshMemberList(groupId, discussion.name);
                            IntentUtil2.backToMain(context, RESULT_OK, false, null);
                            finish();
                        }
                    }
                }
            };
            new GroupEndTask(context, groupId, onFinishListener).executeOnExecutor(ThreadPools.EXECUTOR);
        } else {
            OnFinishListener onFinishListener = new OnFinishListener() {
                @Override
                public void onFinish(Object e) {
                    handleResult ((Integer) e);
                }
                    public void handleResult(Integer result) {
                    if (result == 0) {
                        if (discussion != null) {
                            discussion.joinState = false;
                            refreshMemberList(groupId, discussion.name);
                             IntentUtil2.backToMain(context, RESULT_OK, false, null);
                            finish();
                        }
                    }
                }
            };
            new GroupQuitTask(context, groupId, onFinishListener).executeOnExecutor(ThreadPools.EXECUTOR);
        }
    }

    // 群组详情页面的数据加载与更新
    class DataLoadTask extends AsyncTask<Void, ReturnMessage2, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            LogUtil.debug(TAG, "dataLoad->get discussion info ...");
            ReturnMessage2 result = DiscussionManager.getInstance().loadDiscussion(groupId);

            // Stays -1 when the local load fails or the DAO has no scope, so any member scope from
            // the fetch then counts as different and is published.
            int displayScope = -1;

            if (result.isSuccess()) {
                // 返回加载Discussion结果
                publishProgress(result);
                LogUtil.debug(TAG, "dataLoad-> get discussion member infos ...");
                result = DiscussionManager.getInstance().getMembers(groupId);
                if (result.isSuccess()) {
                    // 返回加载Discussion中的所有成员
                    publishProgress(result);
                }
                displayScope = DaoFactory.getDiscussionDAO().queryDisplayScope(groupId, currentUserId);
                // query the displayscope of discussion and get the displayScope
                if (displayScope >= 0) {
                    ReturnMessage2 localResult = new ReturnMessage2();
                    localResult.body = displayScope;
                    // 返回加载Discussion的Scope范围
                    publishProgress(localResult);
                } else {
                    LogUtil.info(TAG, "dataLoad-> query display_scope is d%" + " ,discussionID:d%" + " , curUserId:d%", displayScope, groupId, currentUserId);
                }
            }

            ReturnMessage2 refresh = DiscussionManager.getInstance().fetchDiscussion(groupId, 0);
            if (refresh.isSuccess()) {
                List<MemberInfo> members = ((Discussion) refresh.body).members;
                // onProgressUpdate dispatches on body type, so the body is switched to the member
                // list for the second publish.
                if (!result.isSuccess()) {
                    publishProgress(refresh);

                    refresh.body = members;
                    publishProgress(refresh);
                }

                if (members != null) {
                    // Only the current user's entry is checked. Its displayScope value is published as
                    // an Integer display scope when it differs from the stored one, and the loop
                    // stops at the first match.
                    for (MemberInfo member : members) {
                        if (currentUserId == member.userId) {
                            if (displayScope != member.displayScope) {
                                refresh.body = member.displayScope;
                                publishProgress(refresh);
                            }
                            break;
                        }
                    }
                }
            }
            // The returned code comes from the local phase: getMembers' code when loadDiscussion
            // succeeded, otherwise loadDiscussion's own code. The fetch result never changes it.
            return result.errorCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... values) {
            super.onProgressUpdate(values);
            // Dispatches on body type: a Discussion is stored and drawn, a List becomes members
            // and the counts, and an Integer checks the display scope switch only for 1.
            Object obj = values[0].body;

            LogUtil.debug(TAG, "onProgressUpdate->obj: %s", obj);
            if (context == null) {
                LogUtil.warn(TAG, "onProgressUpdate->activity has been destroyed");
                return;
            }
            if (obj instanceof Discussion) {
                discussion = (Discussion) obj;
                refreshGroupInfo();
            } else if (obj instanceof List) {
                members = (List<MemberInfo>) obj;
                if (null != members) {
                    int memcount = members.size();
                    memberCountText.setText(context.getString(R.string.contact_count_1, memcount));
                    groupTitleText.setText(context.getString(R.string.contact_count_0, discussion.name, memcount));
                }
            } else if (obj instanceof Integer) {
                int scope = (Integer) obj;
                displayScopeSwitch.setChecked((scope == 1) ? true : false);
            }
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            // A non-zero code is logged; 158 shows zero members instead of an error dialog, and
            // any other code goes to ErrorDialogHelper. Whatever the code, the listeners are then
            // attached and the switches enabled.
            if (context == null) {
                LogUtil.warn(TAG, "onPostExecute->activity has been destroyed");
                return;
            }
            if (resultCode != 0) {
                LogUtil.error(TAG, "DataLoadTask->error resultcode = %d", resultCode);
                if (resultCode == 158) {
                    memberCountText.setText(context.getString(R.string.contact_count_1, 0));
                    groupTitleText.setText(context.getString(R.string.contact_count_0, discussion.name, 0));
                } else {
                    ErrorDialogHelper.showErrorMessage(context, resultCode, null);
                }
            }

            // Listeners are attached only here, after the loading updates have set the switch
            // states, so those states start no tasks.
            registerRemindSwitchListener();
            registerNotDisturbListener();
            registerSetTopListener();
            registerDisplayScopeListener();

            remindSwitch.setClickable(true);
            remindSwitch.setEnabled(true);

            notDisturbSwitch.setClickable(true);
            notDisturbSwitch.setEnabled(true);

            setTopSwitch.setClickable(true);
            setTopSwitch.setEnabled(true);

            displayScopeSwitch.setClickable(true);
            displayScopeSwitch.setEnabled(true);
        }
    }

    /**
     * Weekday and time labels of the reminder row, filled by refreshGroupInfo, SetRemindTask and
     * the picker result.
     */
    private TextView remindWeekText;
    private TextView remindTimeText;

    /**
     * 消息免打扰
     */
    public class SetNotDisturbTask extends AsyncTask<Void, ReturnMessage2, Integer> {

        /**
         * The task's own copy; the UI path checks the activity's context field instead, because
         * only that one is cleared in onDestroy.
         */
        private Context context;

        /**
         * 3 turns do-not-disturb on; any other value turns it off.
         */
        private int mode;

        /**
         * Shadows the activity's groupId; the broadcasts name the activity's field explicitly.
         */
        private int groupId;

        public SetNotDisturbTask(Context context, int mode, int groupId) {
            this.context = context;
            this.mode = mode;
            this.groupId = groupId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("SyntheticAccessor")
        @Override
        protected Integer doInBackground(Void... params) {
            LogUtil.debug("GroupSetNotDisturbTask", "doInBackground->groupid = %d", groupId);
            // The local flag is written first and retried once on failure; a second failure
            // returns -1 without publishing or calling DiscussionManager.
            ReturnMessage2 result = DaoFactory.getDiscussionDAO().updateDiscussionNotDisturb(groupId, mode == 3 ? 1 : 0);

            if (!result.isSuccess()) {
                result = DaoFactory.getDiscussionDAO().updateDiscussionNotDisturb(groupId, mode == 3 ? 1 : 0);
                if (!result.isSuccess()) {
                    LogUtil.warn("GroupSetNotDisturbTask", "doInBackground -> update local group[%d] not disturb " +
                            "failed", groupId);
                    return -1;
                }
            }
            LogUtil.info("GroupSetNotDisturbTask", "doInBackground -> update local group[%d] not disturb success , " +
                    "start commit to server", groupId);
            // Published before the manager call, so the UI follows the local write while
            // setGroupNotDisturb runs on this background thread.
            publishProgress(result);

            DiscussionManager.getInstance().setGroupNotDisturb(groupId, mode == 3 ? 1 : 0);

            return result != null ? result.errorCode : 171;
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... result) {
            if (result == null || result.length == 0) {
                return;
            }
            int resultCode = result[0].errorCode;
            LogUtil.debug("GroupSetNotDisturbTask", "onProgressUpdate->resultCode = ", resultCode);

            if (DisGrpChatOptionsActivity.this.context == null) {
                LogUtil.warn("GroupSetNotDisturbTask", "onProgressUpdate->activity has been destroyed");
                return;
            }
            // On success, the in-memory role and the broadcast follow the mode: 3 sets role 1 and
            // sends true, otherwise role 0 and sends false.
            if (resultCode != 0) {
                LogUtil.warn("GroupSetNotDisturbTask", "onProgressUpdate -> update group[%d] not disturb failed",
                        groupId);
            } else {
                LogUtil.info("GroupSetNotDisturbTask", "onProgressUpdate -> update group[%d] not disturb success",
                        groupId);
                if (mode == 3) {
                    discussion.role = 1;
                    BroadcastUtil2.sendNoDisturbBroadcast(true, DisGrpChatOptionsActivity.this.groupId);
                } else {
                    discussion.role = 0;
                    BroadcastUtil2.sendNoDisturbBroadcast(false, DisGrpChatOptionsActivity.this.groupId);
                }
            }
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);
        }
    }

    /**
     * 群组提醒设置
     */
    public class SetRemindTask extends AsyncTask<Void, ReturnMessage2, Integer> {

        /**
         * The task's own copy; onProgressUpdate checks the activity's context field for
         * destruction but cancels alarms with this one.
         */
        private Context context;

        /**
         * 3 turns the reminder on; any other value turns it off.
         */
        private int mode;

        private int groupId;

        public SetRemindTask(Context context, int mode, int groupId) {
            this.context = context;
            this.mode = mode;
            this.groupId = groupId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("SyntheticAccessor")
        @Override
        protected Integer doInBackground(Void... params) {
            ReturnMessage2 result = new ReturnMessage2();

            DiscussionDAO discussionDAO = DaoFactory.getDiscussionDAO();
            // The switch state and the rule with time are saved as two separate DAO writes, each
            // retried once. Either one failing twice returns -1 before anything is published.
            if (!discussionDAO.updateDiscussionAlertSwitch(groupId, mode == 3 ? 1 : 0).isSuccess()) {
                if (!DaoFactory.getDiscussionDAO().updateDiscussionAlertSwitch(groupId, mode == 3 ? 1 : 0).isSuccess()) {
                    LogUtil.warn("GroupSetTopTask", "doInBackground -> update local group[%d] remind failed", groupId);
                    return -1;
                }
            }
            // remindRule and remindTimeSeconds are read from the activity when this runs, so a
            // picker result must be stored before the task starts, as onActivityResult does.
            result = DaoFactory.getDiscussionDAO().saveGroupRemindInfo(groupId, remindRule, String.valueOf(remindTimeSeconds));

            if (!result.isSuccess()) {
                result = DaoFactory.getDiscussionDAO().saveGroupRemindInfo(groupId, remindRule, String.valueOf(remindTimeSeconds));
                if (!result.isSuccess()) {
                    LogUtil.warn("GroupSetTopTask", "doInBackground -> update local group[%d] remind failed", groupId);
                    return -1;
                }
            }
            LogUtil.info("GroupSetTopTask", "doInBackground -> update local group[%d] remind success , start commit " +
                    "to server", groupId);

            publishProgress(result);
            // The manager receives the same rule, the seconds as a string and 1 or 0 for the
            // switch.
            DiscussionManager.getInstance().setGroupRemind(groupId, remindRule, String.valueOf(remindTimeSeconds), mode == 3 ? 1 : 0);

            return result != null ? result.errorCode : 171;
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... result) {
            if (DisGrpChatOptionsActivity.this.context == null) {
                LogUtil.warn("GroupSetTopTask", "handleResult->activity has been destroyed");
                return;
            }
            if (result != null && result.length != 0) {
                int resultCode = result[0].errorCode;
                if (resultCode != 0) {
                    LogUtil.warn("GroupSetTopTask", "onProgressUpdate -> update group[%d] remind failed", groupId);
                } else {
                    LogUtil.info("GroupSetTopTask", "onProgressUpdate -> update group[%d] remind success", groupId);
                    // Mode 3 stores the new state, rule and seconds in the in-memory discussion,
                    // shows the row and sets an alarm from remindStartTime cast to int. Any other
                    // mode hides the row and cancels this group's alarm.
                    if (mode == 3) {
                        discussion.status = 1;
                        discussion.lastMsgTime = remindRule;
                        discussion.unreadTotal = remindTimeSeconds;
                        if (discussion.lastMsgTime > 0 && discussion.unreadTotal > 0) {
                            remindWeekText.setText(getRemindWeekText(discussion.lastMsgTime));
                            remindTimeText.setText(formatTime(discussion.unreadTotal / 3600, discussion.unreadTotal
                                    / 60 - discussion.unreadTotal / 3600 * 60));
                        }
                        remindTimeLayout.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        TimerUtil.setRemindAlarm(DisGrpChatOptionsActivity.this.context, (int) remindStartTime, remindRule,
                                DisGrpChatOptionsActivity.this.groupId);
                    } else {
                        discussion.status = 0;
                        remindTimeLayout.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        TimerUtil.cancelRemindAlarm(context, DisGrpChatOptionsActivity.this.groupId);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The literal codes are told apart by what their branches do: 8 takes an image from the
        // returned data, 2 reads the camera file at shootImagePath, and 7 receives the cropped
        // file to upload.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(TAG, "onActivityResult-> requestCode = %d", requestCode);
        if (requestCode == nameUpdateRequestCode) {
            if (resultCode == RESULT_OK) {
                // data is read without a null check, so this path expects an intent along with
                // RESULT_OK.
                discussion.name = data.getStringExtra("extra_group_name");
                refreshGroupInfo();
            } else if (resultCode == RESULT_CANCELED) {
                LogUtil.debug(TAG, "onActivityResult-> update groupname canceled");
            }
        } else if (requestCode == remindRequestCode) {
            // A null intent leaves the reminder unchanged and starts no task.
            if (data == null) return;
            remindRule = data.getIntExtra("rule", AlertRuleType.NoDay.getValue());
            // The picker's time is epoch seconds; it becomes local hour and minute and then
            // seconds since midnight. Example: a time falling at 18:45 gives (18 * 60 + 45) * 60 =
            // 67500.
            remindStartTime = data.getIntExtra("remindtime", 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(remindStartTime * 1000L);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            remindTimeSeconds = ((hour * 60) + minute) * 60;
            discussion.lastMsgTime = remindRule;
            discussion.unreadTotal = remindTimeSeconds;

            remindWeekText.setText(getRemindWeekText(remindRule));
            remindTimeText.setText(formatTime(hour, minute));
            // Always starts SetRemindTask in mode 3, so choosing a time also turns the reminder on
            // in storage; the switch itself is not changed here.
            new SetRemindTask(context, 3, groupId).executeOnExecutor(ThreadPools.EXECUTOR);
        } else if (requestCode == 8) {
            if (data == null) return;
            // A bitmap in the data extra is cropped directly. Otherwise the path comes from
            // extra_file_name or, failing that, from the MediaStore DATA column of the returned
            // URI.
            Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
            if (bitmap != null) {
                ImageUtils.startClipPhotoWithBitmap(this, bitmap);
                return;
            }
            String photoPath = data.getStringExtra("extra_file_name");
            if (CollectionUtil.isEmpty(photoPath)) {
                Uri imageUri = data.getData();
                if (imageUri == null)
                    return;// We can't get the image
                ContentResolver cr = getContentResolver();
                LogUtil.debug(TAG, "onActivityResult-> uri = %s", imageUri);
                Cursor photoCursor = cr.query(imageUri, new String[]{MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
                        MediaColumns.SIZE}, null, null, null);
                if (photoCursor != null) {
                    if (photoCursor.moveToFirst()) {
                        photoPath = photoCursor.getString(0);
                    }
                    photoCursor.close();
                }
            }
            // The path must name an existing file before cropping; otherwise a toast is shown and
            // nothing else happens.
            if (!FileUtil.exists(photoPath)) {
                DialogUtil2.showToast(context.getString(R.string.chat_image_resend_notexist_msg), true);
                return;
            }
            try {
                ImageUtils.startClipPhoto(this, photoPath);
            } catch (Exception e) {
                LogUtil.warn(TAG, "onActivityResult->exception", e);
            }
        } else if (requestCode == 2) {
            LogUtil.info(TAG, "take photo success, try to crop photo");
            if (DeviceUtil2.isSdcardAvailable()) {
                // Requires external storage; if the shot file is missing, the result is dropped
                // without a message.
                boolean find = FileUtil.exists(shootImagePath);
                if (!find) return;
                LogUtil.info(TAG, "shootImagePath:%s", shootImagePath);
                ImageUtils.startClipPhoto(DisGrpChatOptionsActivity.this, shootImagePath);
            } else {
                Toast.makeText(this, getString(R.string.common_sdcard_notfound_msg), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                LogUtil.info(TAG, "image crop sucess, try to upload avatar");
                String cliped = data.getStringExtra("extra_media_content");
                uploadAvatar(cliped);
            } else if (resultCode == 1) {
                ImageUtils.takePhotoForAvatar(DisGrpChatOptionsActivity.this, shootImagePath);
            }
        }
    }

    /**
     * Maps the seven AlertRuleType weekday values to their every-weekday labels; any other rule
     * yields the set-reminder-time prompt.
     */
    private CharSequence getRemindWeekText(int alertRule) {
        String weekRule;
        if (alertRule == AlertRuleType.Sunday.getValue()) {
            weekRule = getString(R.string.project_team_alert_every_sunday);
        } else if (alertRule == AlertRuleType.Monday.getValue()) {
            weekRule = getString(R.string.project_team_alert_every_monday);
        } else if (alertRule == AlertRuleType.Tuesday.getValue()) {
            weekRule = getString(R.string.project_team_alert_every_tuesday);
        } else if (alertRule == AlertRuleType.Wednesday.getValue()) {
            weekRule = getString(R.string.project_team_alert_every_wednesday);
        } else if (alertRule == AlertRuleType.Thursday.getValue()) {
            weekRule = getString(R.string.project_team_alert_every_thursday);
        } else if (alertRule == AlertRuleType.Friday.getValue()) {
            weekRule = getString(R.string.project_team_alert_every_friday);
        } else if (alertRule == AlertRuleType.Saturday.getValue()) {
            weekRule = getString(R.string.project_team_alert_every_saturday);
        } else {
            weekRule = getString(R.string.project_team_set_remindtime);
        }
        return weekRule;
    }

    /**
     * Zero-pads each part to two digits: (9, 5) gives 09:05 and (18, 45) gives 18:45. There is no
     * range check, so values of 100 or more print in full.
     */
    private CharSequence formatTime(int hour, int minute) {
        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute);
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // Unregisters the receiver before context is nulled; afterwards the receiver and task
        // callbacks see the null context and skip their view work.
        BroadcastUtil2.unregisterLocalReceiver(updateReceiver);
        if (contactCache != null) {
            contactCache.clear();
            contactCache = null;
        }
        context = null;
        super.onDestroy();
    }

    public void uploadAvatar(String avatar) {
        // Uploads the cropped file through FileTransportManager with a random request id from 0 to
        // 1000, then starts UploadAvatarTask with the returned download url from inside the upload
        // callback. The loading dialog is shown only when the upload starts, and cancelling it
        // cancels the upload by task id.
        final String uploadFilePath = avatar;
        FileTransportFS.FSUploadCallBack fsUploadCallBack = new FileTransportFS.FSUploadCallBack() {
            @Override
            public void callBack(long requestId, final String localPath, String fileName, int status, int code,
                                 final String downUrl, String extra) {
                // status 0 with a code of 100 or more counts as complete; status 0 with a lower
                // code does nothing.
                if (status == 0) {
                    if (code >= 100) {
                        LogUtil.debug(TAG, "callBack->downURL = %s", downUrl);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // UploadAvatarTask is created and started in a runnable handed to
                        // TimerUtil.post2 rather than directly in the callback.
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                UploadAvatarTask task = new UploadAvatarTask(context);
                                task.executeOnExecutor(ThreadPools.EXECUTOR, groupId, downUrl);
                            }
                        };
                        TimerUtil.post2(task);
                    }
                } else if (status == 1 && code == 33) {   // 连接http服务器失败
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            DialogUtil2.showProgressResult(context, context.getString(R.string
                                    .common_network_error_msg), 33, null);
                        }
                    };
                    TimerUtil.post2(task);
                } else {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            DialogUtil2.showProgressResult(context, getString(R.string.common_failure), -1, null);
                        }
                    };
                    TimerUtil.post2(task);
                }
            }
        };

        ReturnMessage2 ret = FileTransportManager.instance().fsUpload(
                uploadFilePath, Math.round(Math.random() * 1000.0), 81, fsUploadCallBack);
        LogUtil.info(TAG, "try to call [fsUpload] jni api method");
        if (ret.isSuccess()) {
            // ret.body holds the upload task id that the cancel listener needs.
            final long taskId = (Long) ret.body;
            loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtil.info(TAG, "[FS] cancel this fsupload avatar task");
                    FileTransportManager.instance().cancelFSUploadByTaskId(taskId);
                    DialogUtil2.showToastInContext(context.getString(R.string.setting_cancel_update_avatar_task), context, false);
                }
            });
        } else {
            // If the upload cannot start, no loading dialog is shown and the failure result
            // appears at once.
            DialogUtil2.showProgressResult(context, getString(R.string.common_failure), -1, null);
        }
    }

    /**
     * True only when the id passed in equals the logged-in user's id. Callers pass
     * discussion.ownerId.
     */
    private boolean isOwner(int owernId) {
        if (owernId == currentUserId) {
            return true;
        } else {
            return false;
        }
    }

    class UploadAvatarTask extends AsyncTask<Object, Integer, ReturnMessage2> {
        /**
         * Sends the uploaded url to DiscussionManager.updateGroupLogo. The params are the group id
         * as an Integer and then the url as a String; fewer than two yield a result with code 101.
         */
        private Context context;

        private UploadAvatarTask(Context context) {
            this.context = context;
        }

        @Override
        protected ReturnMessage2 doInBackground(Object... params) {
            if (params == null || params.length < 2) {
                LogUtil.info(TAG, "doInBackground->Invalid params null");
                return new ReturnMessage2(101);
            }
            int groupId = (Integer) params[0];
            String avatarUrl = (String) params[1];

            ReturnMessage2 result = DiscussionManager.getInstance().updateGroupLogo(groupId, avatarUrl);
            // The body is replaced by the url, so onPostExecute can pass it to refreshGroupAvatar
            // on success.
            result.body = avatarUrl;

            return result;
        }

        @Override
        protected void onPreExecute() {
            // Cancelling this dialog calls cancel(true), so AsyncTask runs onCancelled instead of
            // onPostExecute, and the dialog is dismissed there.
            loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtil.info(TAG, "[UCCServer] cancel the task of update avatar");
                    UploadAvatarTask.this.cancel(true);
                    DialogUtil2.showToastInContext(context.getString(R.string.setting_cancel_update_avatar_task), context,
                            false);
                }
            });
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            if (DisGrpChatOptionsActivity.this.context == null) {
                LogUtil.warn(TAG, "onPostExecute -> Activity has been destroyed!");
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
            // Code 0 shows success and redraws the logo; 10151 and 170 have their own messages,
            // and any other code shows the timeout message.
            switch (result.errorCode) {
                case 10151: {
                    DialogUtil2.showProgressResult(context, context.getString(R.string.common_param_error_msg),
                            10151, null);
                    break;
                }
                case 0: {
                    DialogUtil2.showProgressResult(context, (getString(R.string.setting_upload_avatar_success)), 0, null);
                    refreshGroupAvatar((String) result.body);
                    break;
                }
                case 170: {
                    DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg),
                            170, null);
                    break;
                }
                default: {
                    DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1,
                            null);
                    break;
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            LogUtil.info(TAG, "cancel UCCserver task success!");
            // Cancellation skips onPostExecute, so this is the only place the dialog is dismissed
            // on that path.
            if (loadingDialog != null) loadingDialog.dismiss();
            super.onCancelled();
        }
    }

    /**
     * OverScrollView scroll callbacks only log.
     */
    @Override
    public void onHeaderScroll() {
        LogUtil.info(TAG, "header scroll");
    }

    @Override
    public void onFooterScroll() {
        LogUtil.info(TAG, "footer scroll");
    }
}
