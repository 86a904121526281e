/*
 * Shows and edits the settings of one group chat, whose id comes from the starting intent.
 * DataLoadTask reads the group, its members and the display scope in the background and hands each
 * result to the UI thread, where its type decides which views it fills. Only when that task
 * finishes are the switch listeners attached and the switches enabled, so the initial setChecked
 * calls never start requests. Each toggle then runs its own background request, and on failure the
 * switch is flipped back with its listener detached so the revert does not send a second request.
 * A broadcast receiver keeps the discussion object and the views in step with group updates, while
 * the avatar, rename, transfer and quit flows go through other activities and come back through
 * onActivityResult.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.imlib.thrift.GroupAvatarUpdateContent;
import com.sellelor.imlib.thrift.GroupMemberAddContent;
import com.sellelor.imlib.thrift.GroupMemberDelContent;
import com.sellelor.imlib.thrift.GroupMemberKickContent;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.GroupNameUpdateContent;
import com.sellelor.imlib.thrift.GroupPropertiesContent;
import com.sellelor.imlib.thrift.GroupTagInfoUpdateContent;
import com.sellelor.imlib.thrift.GroupWatermarkNotifyContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.task.SessionClearTask;
import com.sellelor.uc.activity.chat.task.SessionFetchTask;
import com.sellelor.uc.activity.chat.task.SessionMarkReadTask;
import com.sellelor.uc.activity.contact.MemberListActivity;
import com.sellelor.uc.activity.search.SearchFromSpecifiedMsg;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromTransferGroup;
import com.sellelor.uc.api.UcRequestApi;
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
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.contact.MemberInfo;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 功能描述：多聊设置项及相关操作<br/>
 */
public class MultiChatOptionsActivity extends BaseActivity2 implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private final static String TAG = "MultiChatOptionsActivity";
    private TextView titleTv;
    private ImageView backBtn;
    private RelativeLayout nameRl;
    private RelativeLayout memberRl;
    private RelativeLayout inviteSetRl;//邀请
    private RelativeLayout waterBgRl;//水印
    private RelativeLayout quitRl;
    private TextView nameTv;
    private TextView quitTv;
    private TextView memberCountTv;
    private Switch notDisturbSwitch;
    private Switch topSwitch;
    private Switch displayScopeSwitch;//最近显示
    private Switch inviteSwitch;//邀请开关
    private Switch waterBgSwitch;//水印开关

    private Context context;
    /**
     * Null until DataLoadTask publishes a Discussion; the receiver, click handlers and refresh
     * methods check it before use because broadcasts and clicks can arrive before loading ends.
     */
    private Discussion discussion;
    /**
     * Read from the "extra_group_id" intent extra, so it is 0 when the extra is missing; the
     * search row only opens for a positive id.
     */
    private int groupId;
    /**
     * Set in onCreate before initData, because DataLoadTask and the owner checks compare ids
     * against it.
     */
    private int currentUserId;
    private BroadcastReceiver receiver;
    private Dialog loadingDialog;
    private boolean isTop;
    /**
     * Member list from the local discussion data, replaced whenever refreshGroupInfo re-queries
     * it; its size is the member count shown in the title and count views.
     */
    private List<MemberInfo> members;

    /**
     * Members from the server fetch in DataLoadTask or loadMembers; tapping the member row does
     * nothing until this is non-null, and the list is passed on to MemberListActivity.
     */
    private List<MemberInfo> contacts;
    /**
     * Kept so showQuitDialog does not build a second sheet while one is showing; it is set to null
     * when a button is pressed.
     */
    private OptionsMenu actionSheet;
    /**
     * The three request codes differ from the avatar codes 8, 7 and 2, so onActivityResult can
     * tell each flow apart by requestCode alone.
     */
    public final int renameRequestCode = 0xF1;
    public final int transferRequestCode = 0xF2;
    public final int quitRequestCode = 0xF3;

    private RelativeLayout searchChatRl;

    /**
     * Album pick result, whose image is then sent to the cropper.
     */
    private final int REQUEST_ALBUM_CROP = 8;// image chosen in album, to be cropped
    /**
     * Cropper result; a resultCode of 1 here means retake the photo rather than cancel.
     */
    private final int CAMERA_REQUEST_ALBUM_CROP = 7;// cropped image result
    private final int REQUEST_CODE_CAPTURE_PHOTO = 2;  // take photo request status code

    private ImageView firstAvatarIv;
    private ImageView secondAvatarIv;
    private ImageView groupAvatarIv;
    private ImageView groupAvatarOperateView;
    private Dialog avatarDialog;
    /**
     * Fresh temp file path made on each tap of the avatar area; the camera writes to it, and the
     * capture and retake branches read the same path.
     */
    private String shootImagePath;
    /**
     * These three listener fields exist so revert code can detach a switch's listener, call
     * setChecked, and then reattach the same listener object.
     */
    private CompoundButton.OnCheckedChangeListener watermarkListener;
    private CompoundButton.OnCheckedChangeListener displayScopeListener;
    private CompoundButton.OnCheckedChangeListener inviteListener;
    private TextView groupNameTv;
    private RelativeLayout transferGroupRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_multichat_options);

        context = this;
        initViews();
        this.currentUserId = SessionManager2.getInstance().getUserId();
        initData();

    }

    /**
     * The top switch is set from the intent before any listener is attached, so this setChecked
     * starts no request; the receiver is registered before loading starts so updates during the
     * load are not missed.
     */
    private void initData() {
        Intent intent = getIntent();
        groupId = intent.getIntExtra("extra_group_id", 0);
        isTop = intent.getBooleanExtra("extra_session_top", false);
        topSwitch.setChecked(isTop);

        registerGroupReceiver();

        DataLoadTask task = new DataLoadTask();
        task.executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * Finds the views and disables every switch; DataLoadTask.handleResult re-enables them once
     * the group state is known and the listeners are attached.
     */
    private void initViews() {
        backBtn = (ImageView) findViewById(R.id.common_back_btn);
        quitRl = (RelativeLayout) findViewById(R.id.quit_multichat_rl);
        titleTv = (TextView) findViewById(R.id.common_title_tv);
        titleTv.setText(R.string.multi_chat_setting);

        nameTv = (TextView) findViewById(R.id.multichat_name_tv);
        groupAvatarIv = (ImageView) findViewById(R.id.group_avatar_iv);
        firstAvatarIv = (ImageView) findViewById(R.id.first_avatar__iv);
        secondAvatarIv = (ImageView) findViewById(R.id.second_avatar__iv);
        groupAvatarOperateView = (ImageView) findViewById(R.id.group_avatar_operate_area);
        groupAvatarOperateView.setOnClickListener(this);

        searchChatRl = (RelativeLayout) findViewById(R.id.search_chat_rl);
        searchChatRl.setOnClickListener(this);

        transferGroupRl = (RelativeLayout) findViewById(R.id.transfer_group_rl);
        transferGroupRl.setOnClickListener(this);

        groupNameTv = (TextView) findViewById(R.id.multi_chat_name_tv);
        nameRl = (RelativeLayout) findViewById(R.id.multichat_name_rl);
        memberRl = (RelativeLayout) findViewById(R.id.multichat_memeber_rl);
        inviteSetRl = (RelativeLayout) findViewById(R.id.multichat_set_invite_rl);//邀请
        waterBgRl = (RelativeLayout) findViewById(R.id.water_bg_rl);//水印

        quitTv = (TextView) findViewById(R.id.quit_tv);
        // 会话消息免打扰
        notDisturbSwitch = (Switch) findViewById(R.id.notdisturb_switch);
        // 置顶聊天
        topSwitch = (Switch) findViewById(R.id.multichat_set_top_switch);
        // 设置群消息最近显示
        displayScopeSwitch = (Switch) findViewById(R.id.multichat_display_scope_switch);
        // 设置邀请
        inviteSwitch = (Switch) findViewById(R.id.multichat_invite_switch);
        // 设置水印
        waterBgSwitch = (Switch) findViewById(R.id.water_bg_switch);

        memberCountTv = (TextView) findViewById(R.id.multichat_member_count_tv);

        // While disabled and unclickable, the user cannot toggle a switch whose value has not been
        // loaded yet.
        notDisturbSwitch.setClickable(false);
        notDisturbSwitch.setEnabled(false);
        topSwitch.setClickable(false);
        topSwitch.setEnabled(false);

        displayScopeSwitch.setClickable(false);
        displayScopeSwitch.setEnabled(false);


        inviteSwitch.setClickable(false);
        inviteSwitch.setEnabled(false);


        waterBgSwitch.setClickable(false);
        waterBgSwitch.setEnabled(false);

        backBtn.setVisibility(View.VISIBLE);
        memberRl.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        quitRl.setOnClickListener(this);
        nameRl.setOnClickListener(this);
    }

    /**
     * Method: registerNotDisturbListener </p>
     * Description: register the notdisturb button click listener </p>
     */
    public void registerNotDisturbListener() {
        LogUtil.info(TAG, "start register listener for notdisturbBtn.");
        notDisturbSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isGroupUnavailable()) {
                        return true;
                    }
                }
                return false;
            }
        });
        notDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // A checked switch maps to type 3 and an unchecked one to 0; NotDisturbTask turns
                // 3 into 1 and anything else into 0 for the DAO and server calls. This listener
                // does not revert the switch when the task fails.
                NotDisturbTask task = new NotDisturbTask(context, arg1 ? 3 : 0, groupId);
                task.executeOnExecutor(ThreadPools.EXECUTOR);
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });
    }

    /**
     * Methods registerTopListener </p>
     * Description: setting top listener for top session </p>
     */
    public void registerTopListener() {
        // topSwitch uses the activity's own onCheckedChanged, and unlike the other switches it has
        // no touch guard.
        LogUtil.info(TAG, "start register listener for chatSettopSwitch.");
        topSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Method: registerDisplayScopeListener
     * </p>
     * Description:register the display message scope button click listener
     */
    public void registerDisplayScopeListener() {

        displayScopeSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isGroupUnavailable()) {
                        return true;
                    }
                }
                return false;
            }
        });
        displayScopeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton arg0, final boolean arg1) {
                SessionMarkReadTask task = new SessionMarkReadTask(groupId, arg1 ? 1 : 0, new OnFinishListener() {
                    @Override
                    public void onFinish(Object object) {
                        handleResult((ReturnMessage2) object);
                    }

                    public void handleResult(ReturnMessage2 result) {
                        if (!result.isSuccess()) {
                            DialogUtil2.showToast(getString(R.string.msg_saveto_address_fail), false);
                            // Detaching first keeps the revert from running this listener again
                            // and sending a second request.
                            displayScopeSwitch.setOnCheckedChangeListener(null);
                            displayScopeSwitch.setChecked(!arg1);
                            displayScopeSwitch.setOnCheckedChangeListener(displayScopeListener);
                        }

                    }
                });
                task.executeOnExecutor(ThreadPools.EXECUTOR);
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        };
        displayScopeSwitch.setOnCheckedChangeListener(displayScopeListener);
    }

    /**
     * Method: registerInviteListener </p>
     * Description: register the invite switch listener </p>
     */
    public void registerInviteListener() {
        // Runs setGroupInviteStatus with 1 for checked or 0 for unchecked on ThreadPools.EXECUTOR,
        // and reverts the switch on a failed result.
        inviteSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isGroupUnavailable()) {
                        return true;
                    }
                }
                return false;
            }
        });
        inviteListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton arg0, final boolean isChecked) {
                // doInBackground makes the server call off the UI thread, and onPostExecute runs
                // the revert back on the UI thread.
                AsyncTask<Void, Void, ReturnMessage2> task = new AsyncTask<Void, Void, ReturnMessage2>() {
                    @Override
                    protected ReturnMessage2 doInBackground(Void... params) {
                        return updateInvite();
                    }

                    protected ReturnMessage2 updateInvite() {
                        UcRequestApi api = UcRequestApi.getInstance();
                        return api.setGroupInviteStatus(groupId, isChecked ? 1 : 0);
                    }

                    @Override
                    protected void onPostExecute(ReturnMessage2 result) {
                        handleResult(result);
                    }

                    protected void handleResult(ReturnMessage2 result) {
                        if (!result.isSuccess()) {
                            DialogUtil2.showToast(getString(R.string.common_operate_fail), false);
                            // The listener is removed and put back around setChecked so reverting
                            // does not start another request.
                            inviteSwitch.setOnCheckedChangeListener(null);
                            inviteSwitch.setChecked(!isChecked);
                            inviteSwitch.setOnCheckedChangeListener(inviteListener);
                        }
                    }
                };
                Executor executor = ThreadPools.EXECUTOR;
                task.executeOnExecutor(executor);
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        };
        inviteSwitch.setOnCheckedChangeListener(inviteListener);
    }

    /**
     * Method: registerWatermarkListener </p>
     * Description: register the watermark switch listener </p>
     */
    public void registerWatermarkListener() {
        // Works like registerInviteListener but calls setGroupWatermark, sending 1 for checked and
        // 0 for unchecked, and reverts on failure.
        waterBgSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isGroupUnavailable()) {
                        return true;
                    }
                }
                return false;
            }
        });
        watermarkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton arg0, final boolean isChecked) {
                AsyncTask<Void, Void, ReturnMessage2> task = new AsyncTask<Void, Void, ReturnMessage2>() {
                    @Override
                    protected ReturnMessage2 doInBackground(Void... params) {
                        return updateWatermark();
                    }

                    protected ReturnMessage2 updateWatermark() {
                        UcRequestApi api = UcRequestApi.getInstance();
                        return api.setGroupWatermark(groupId, isChecked ? 1 : 0);
                    }

                    @Override
                    protected void onPostExecute(ReturnMessage2 result) {
                        handleResult(result);
                    }

                    protected void handleResult(ReturnMessage2 result) {
                        // Only a failed result needs action here, because the switch already shows
                        // the requested state.
                        if (!result.isSuccess()) {
                            DialogUtil2.showToast(getString(R.string.common_operate_fail), false);
                            waterBgSwitch.setOnCheckedChangeListener(null);
                            waterBgSwitch.setChecked(!isChecked);
                            waterBgSwitch.setOnCheckedChangeListener(watermarkListener);
                        }
                    }
                };
                task.executeOnExecutor(ThreadPools.EXECUTOR);
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        };
        waterBgSwitch.setOnCheckedChangeListener(watermarkListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 置顶会话
            SessionFetchTask settopTask = new SessionFetchTask(this, groupId, 1, null, new ResultCallback2<ReturnMessage2>() {
                @Override
                public void onResult(ReturnMessage2 result, Object obj) {
                    if (!result.isSuccess()) {
                        if (result.errorCode == 13002) {
                            DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail_max), false);
                        } else {
                            DialogUtil2.showToast(getString(R.string.msg_sessiontop_fail), false);
                        }

                        // Detaching before setChecked(false) stops the revert from starting the
                        // opposite clear task.
                        topSwitch.setOnCheckedChangeListener(null);
                        topSwitch.setChecked(false);
                        topSwitch.setOnCheckedChangeListener(MultiChatOptionsActivity.this);
                    }
                }
            });
            settopTask.executeOnExecutor(ThreadPools.EXECUTOR);
        } else {
            // 取消置顶会话
            SessionClearTask canceltopTask = new SessionClearTask(this, groupId, 1, null, new ResultCallback2<ReturnMessage2>() {
                @Override
                public void onResult(ReturnMessage2 result, Object obj) {
                    if (!result.isSuccess()) {
                        DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail), false);
                        topSwitch.setOnCheckedChangeListener(null);
                        topSwitch.setChecked(true);
                        topSwitch.setOnCheckedChangeListener(MultiChatOptionsActivity.this);
                    }
                }
            });
            canceltopTask.executeOnExecutor(ThreadPools.EXECUTOR);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Method: registerGroupReceiver </p>
     * Description: register the group update receiver </p>
     */
    private void registerGroupReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.info(TAG, "onReceive->receive broadcast, action = %s", intent.getAction());
                if (MultiChatOptionsActivity.this.context == null) {
                    LogUtil.warn(TAG, "onReceive -> DisGrpChatOptionsActivity has been destroyed");
                    return;
                }

                // Group updates carry a Message whose protocolId picks the content type; each
                // branch casts msg.content to the matching class and stops on null content.
                if ("com.sellelor.uc.action.groupUpdate".equals(intent.getAction())) {
                    // 群信息更新
                    Message msg = (Message) intent.getSerializableExtra("extra_message");
                    if (msg == null) {
                        LogUtil.error(TAG, "onReceive->msg is null", msg);
                        return;
                    }

                    if (msg.protocolId == GroupMessageId.DisMemberDel.getValue()) {
                        GroupMemberDelContent content = (GroupMemberDelContent) msg.content;
                        if (content == null) {
                            return;
                        }
                        // A removed member only changes the member list, so the list and name are
                        // re-read from the local DAO.
                        refreshGroupInfo(content.groupid, content.group_name);
                    } else if (msg.protocolId == GroupMessageId.DisNameUpdate.getValue()) {
                        GroupNameUpdateContent content = (GroupNameUpdateContent) msg.content;
                        if (content == null) {
                            return;
                        }

                        // Set here as well because refreshGroupInfo returns early when members are
                        // not loaded yet, and the name would otherwise stay unchanged.
                        if (discussion != null) {
                            discussion.name = content.group_name;
                        }
                        refreshGroupInfo(content.groupid, content.group_name);
                    } else if (msg.protocolId == GroupMessageId.DisMemberAdd.getValue()) {
                        GroupMemberAddContent content = (GroupMemberAddContent) msg.content;
                        if (content == null) {
                            return;
                        }
                        refreshGroupInfo(content.groupid, content.group_name);
                    } else if (msg.protocolId == GroupMessageId.DisMemberKick.getValue()) {
                        GroupMemberKickContent content = (GroupMemberKickContent) msg.content;
                        if (content == null) {
                            return;
                        }
                        if (discussion != null) {
                            // The kicked member lowers the cached count by one before the member
                            // list is re-read.
                            discussion.count = --discussion.count;
                        }
                        refreshGroupInfo(content.groupid, content.group_name);
                    } else if (msg.protocolId == GroupMessageId.DiscussionClose.getValue()) {
                        // 结束/离开群聊
                        updateEndButton(true);
                    } else if (msg.protocolId == GroupMessageId.DisAvatarUpdate.getValue()) {// 群头像被更新
                        // refreshGroupAvatar does nothing for an empty avatar value or while
                        // discussion is still null.
                        GroupAvatarUpdateContent content = (GroupAvatarUpdateContent) msg.content;
                        refreshGroupAvatar(content.avatar);
                    }
                } else if ("com.sellelor.uc.action.groupOwnerUpdate".equals(intent.getAction())) {
                    // The local groupId hides the field, so the check below compares the intent's
                    // group id with the loaded discussion's id.
                    int userId = intent.getIntExtra("extra_user_id", 0);
                    int groupId = intent.getIntExtra("extra_group_id", 0);
                    // Only a positive user id for this group is accepted. discussion.ownerId holds
                    // the owner's (administrator's) user id (see isOwner), so the views are redrawn to
                    // show or hide the owner-only rows.
                    if (userId > 0 && discussion != null && groupId == discussion.discussionId) {
                        discussion.ownerId = userId;
                        refreshViews();
                    }
                } else if ("com.sellelor.uc.action.groupTagUpdate".equals(intent.getAction())) {
                    // A tag update for this group stores the new tag text in discussion.notice and
                    // refetches the server member list into contacts; the views are not redrawn.
                    GroupTagInfoUpdateContent groupTagInfoUpdateContent =
                            (GroupTagInfoUpdateContent) intent.getSerializableExtra("extra_data");
                    if (discussion != null && discussion.discussionId == groupTagInfoUpdateContent.groupid) {
                        discussion.notice = groupTagInfoUpdateContent.tagInfo;
                        loadMembers();
                    }
                } else if ("com.sellelor.uc.action.groupproperties_notify".equals(intent.getAction())) {
                    // reachCountLimit is stored in maxMembers and onlyAdmininvite in onlineCount,
                    // the field DataLoadTask also reads to set the invite switch.
                    GroupPropertiesContent groupPropertiesContent =
                            (GroupPropertiesContent) intent.getSerializableExtra("extra_data");
                    if (discussion != null && discussion.discussionId == groupPropertiesContent.getGroupid()) {
                        discussion.maxMembers = groupPropertiesContent.reachCountLimit;
                        discussion.onlineCount = groupPropertiesContent.onlyAdmininvite;
                        // Only the owner sees the invite row, so only the owner's switch is
                        // synced. A value of 1 checks it, 0 unchecks it, and any other value
                        // leaves it as it is.
                        if (discussion.ownerId == currentUserId) {
                            if (discussion.onlineCount == 1) {
                                if (!inviteSwitch.isChecked()) {
                                    // The listener is detached so that mirroring the server's
                                    // state does not send it back to the server.
                                    inviteSwitch.setOnCheckedChangeListener(null);
                                    inviteSwitch.setChecked(true);
                                    inviteSwitch.setOnCheckedChangeListener(inviteListener);
                                }
                            } else if (discussion.onlineCount == 0) {
                                if (inviteSwitch.isChecked()) {
                                    inviteSwitch.setOnCheckedChangeListener(null);
                                    inviteSwitch.setChecked(false);
                                    inviteSwitch.setOnCheckedChangeListener(inviteListener);
                                }
                            }
                        }
                    }
                } else if ("com.sellelor.uc.action.group_watermark_notify".equals(intent.getAction())) {
                    // The watermark flag is stored in discussion.unreadCount, the field
                    // DataLoadTask reads for the watermark switch, and is mirrored on the owner's
                    // switch the same way the invite flag is.
                    GroupWatermarkNotifyContent content =
                            (GroupWatermarkNotifyContent) intent.getSerializableExtra("extra_data");
                    if (discussion != null && discussion.discussionId == content.getGroupid()) {
                        discussion.unreadCount = content.watermark;
                        if (discussion.ownerId == currentUserId) {
                            if (discussion.unreadCount == 1) {
                                if (!waterBgSwitch.isChecked()) {
                                    waterBgSwitch.setOnCheckedChangeListener(null);
                                    waterBgSwitch.setChecked(true);
                                    waterBgSwitch.setOnCheckedChangeListener(watermarkListener);
                                }
                            } else if (discussion.unreadCount == 0) {
                                if (waterBgSwitch.isChecked()) {
                                    waterBgSwitch.setOnCheckedChangeListener(null);
                                    waterBgSwitch.setChecked(false);
                                    waterBgSwitch.setOnCheckedChangeListener(watermarkListener);
                                }
                            }
                        }
                    }
                }
            }
        };

        // These four actions arrive through the local broadcast registration below.
        IntentFilter filter = new IntentFilter("com.sellelor.uc.action.groupOwnerUpdate");
        filter.addAction("com.sellelor.uc.action.groupTagUpdate");
        filter.addAction("com.sellelor.uc.action.groupproperties_notify");
        filter.addAction("com.sellelor.uc.action.group_watermark_notify");
        BroadcastUtil2.registerLocalReceiver(receiver, filter);
        // The group update registration is scoped to this group's id.
        String uriString = "gnet://com.sellelor.uc/group/update/" + groupId;
        BroadcastUtil2.registerGroupUpdateReceiver(this.context, receiver, uriString);
    }

    /**
     * Re-reads the member list from the local DAO on the calling thread, rebuilds
     * discussion.memberIds, and notes whether the current user is still listed. It returns early
     * until members and discussion.memberIds exist, so broadcasts received during loading change
     * nothing. An empty groupName keeps the old name.
     */
    private void refreshGroupInfo(int groupId, String groupName) {
        if (members == null || members.size() <= 0 || discussion == null || discussion.memberIds == null) {
            return;
        }

        if (!TextUtils.isEmpty(groupName)) {
            discussion.name = groupName;
            nameTv.setText(groupName);
        }

        ReturnMessage2 ret = DaoFactory.getDiscussionDAO().queryMemberList(groupId);
        if (ret.isSuccess()) {
            @SuppressWarnings("unchecked")
            List<MemberInfo> members = (List<MemberInfo>) ret.body;
            MultiChatOptionsActivity.this.members = members;
            boolean isContain = false;
            // Example: a DAO result of 5 members that includes currentUserId gives len 5 and
            // isContain true, so the count shows 5 and a non-owner of an active group sees the
            // quit label.
            int len = members.size();
            int[] userIds = new int[len];
            for (int i = 0; i < len; i++) {
                userIds[i] = members.get(i).userId;
                if (userIds[i] == currentUserId) {
                    isContain = true;
                }
            }
            discussion.memberIds = userIds;
            // An owner gets the end and already-ended labels. A non-owner gets already ended,
            // quit, or already quit, in that order of checks.
            if (isOwner(discussion.ownerId)) {
                updateEndButton(discussion.isHidden());
            } else {
                if (discussion.isHidden()) {
                    quitTv.setText(R.string.project_team_already_end);
                    quitTv.setTextColor(context.getResources().getColor(R.color.swipe_delete_bg));
                } else {
                    if (isContain) {
                        quitTv.setText(R.string.multi_chat_quit);
                        quitTv.setTextColor(context.getResources().getColor(R.color.swipe_delete_bg));
                    } else {
                        quitTv.setText(R.string.multi_chat_already_quit);
                        quitTv.setTextColor(context.getResources().getColor(R.color.common_border_color));
                    }
                }
            }
            memberCountTv.setText(context.getString(R.string.contact_count_1, len));
            groupNameTv.setText(context.getString(R.string.contact_count_0, discussion.name, len));
        } else {
            // On a failed query the views and the cached members stay as they were.
            LogUtil.warn(TAG, "refreshMemberList -> after receive a broadcast , try to load this group[%d] from db failed", groupId);
        }
    }

    // refresh members
    private void loadMembers() {
        // Fetches the discussion from the server in the background and replaces only contacts, so
        // the next tap on the member row opens the fresh list; a failed fetch keeps the old list.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return fetchMembers();
            }

            protected Void fetchMembers() {
                DiscussionManager manager = DiscussionManager.getInstance();
                ReturnMessage2 ret = manager.fetchDiscussion(groupId, 0);
                if (ret.isSuccess()) {
                    Discussion group = (Discussion) ret.body;
                    contacts = group.members;
                }
                return null;
            }
        };

        task.executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * Owner labels: an ended group gets the ended text in the border color, otherwise the
     * end-group action in the delete color.
     */
    private void updateEndButton(boolean isEnd) {
        if (isEnd) {
            quitTv.setText(R.string.project_team_already_end);
            quitTv.setTextColor(context.getResources().getColor(R.color.common_border_color));
        } else {
            quitTv.setText(R.string.multi_chat_end);
            quitTv.setTextColor(context.getResources().getColor(R.color.swipe_delete_bg));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.multichat_name_rl) {
            if (!isGroupUnavailable()) {
                openNameUpdate();
            }

        } else if (id == R.id.multichat_memeber_rl) {
            // Before the server member fetch finishes, or if it failed, the tap is ignored.
            if (contacts == null || discussion == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Intent intent = new Intent(this, MemberListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_discussion", discussion);
            bundle.putParcelableArrayList("extra_contacter_list", (ArrayList) contacts);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.quit_multichat_rl) {
            if (!isGroupUnavailable()) {
                showQuitDialog();
            }

        } else if (id == R.id.search_chat_rl) {
            if (groupId > 0) {
                IntentUtil2.startSearchActivity(MultiChatOptionsActivity.this, new SearchFromSpecifiedMsg(groupId, 2));
            }
        } else if (id == R.id.transfer_group_rl) {
            if (isGroupUnavailable()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (discussion != null) {
                Intent transferIntent = new Intent(this, SelectContacterActivity.class);
                transferIntent.putExtra("extra_select_from", new SelectFromTransferGroup(discussion, null));
                transferIntent.putExtra("extra_group_id", discussion.discussionId);
                startActivityForResult(transferIntent, transferRequestCode);
            }

        } else if (id == R.id.group_avatar_operate_area) {
            if (isGroupUnavailable()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // A new path on each open keeps a retake from reading an image left by an earlier
            // capture.
            shootImagePath = StoragePaths.getTempDir() + DigestUtil.randomUuid() + ".jpg";
            // The dialog is built once, placed 38 dp below the top of the avatar area on screen,
            // and shown again on later taps.
            if (avatarDialog != null) {
                avatarDialog.show();
            } else {
                int[] xy = new int[2];
                groupAvatarOperateView.getLocationOnScreen(xy);
                avatarDialog = DialogUtil2.showChooseAvatarDialog(0, xy[1] + DensityUtil2.dpToPx(38), context, this);
            }
        } else if (id == R.id.choose_btn) {  //选择头像
            // The choose, take and cancel buttons come from the avatar dialog, so avatarDialog was
            // set by an earlier tap on the avatar area.
            avatarDialog.dismiss();
            ImageUtils.startAlbumsForAvatar(MultiChatOptionsActivity.this);

        } else if (id == R.id.taken_btn) {
            avatarDialog.dismiss();
            ImageUtils.takePhotoForAvatar(MultiChatOptionsActivity.this, shootImagePath);
        } else if (id == R.id.cancel_btn) {
            avatarDialog.dismiss();
            avatarDialog.cancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("extra_group_id", groupId);
        if (discussion != null) {
            resultIntent.putExtra("extra_group_name", discussion.name);
            resultIntent.putExtra("extra_is_top", topSwitch.isChecked());
            resultIntent.putExtra("extra_end_or_quit", !discussion.joinState);
            setResult(RESULT_OK, resultIntent);
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Checks the local end state first, then membership through DiscussionManager. Each case shows
     * its own prompt and returns true, so callers only need to stop. Used by the switch touch
     * guards and by the rename, quit, transfer and avatar actions.
     */
    public boolean isGroupUnavailable() {
        // 群聊已经结束
        if (DaoFactory.getDiscussionDAO().queryDiscussionEndState(groupId)) {
            DialogUtil2.showMessage(getString(R.string.common_prompt_dialog_title), getString(R.string.chat_multichat_already_end), context);
            return true;
        }

        // 已经不在群里
        if (!DiscussionManager.getInstance().isInGroup(groupId)) {
            DialogUtil2.showMessage(getString(R.string.common_prompt_dialog_title), getString(R.string.chatoption_multichat_quit_msg), context);
            return true;
        }

        return false;
    }

    private void openNameUpdate() {
        if (discussion == null) {
            LogUtil.warn(TAG, "discussion is null");
            return;
        }
        // The rename screen gets the current name and the discussion type, and its new name
        // returns through renameRequestCode.
        Intent intent = new Intent(context, DiscussionNameUpdateActivity.class);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_group_name", discussion != null ? discussion.name : "");
        intent.putExtra("extra_nameupdate_type", discussion.type);
        startActivityForResult(intent, renameRequestCode);
    }

    /**
     * Redraws everything derived from discussion: the quit label, the transfer row, the name, the
     * not-disturb switch, the count title, the avatar, and the owner-only rows. It runs on start,
     * after data loads, and after an owner change or rename.
     */
    private void refreshViews() {
        if (discussion == null) {
            LogUtil.warn(TAG, "it maybe loading data in background or load failed");
            return;
        }

        // The owner sees the transfer row and the end labels; anyone else gets the quit labels,
        // which depend on isHidden and then on joinState.
        if (isOwner(discussion.ownerId)) {
            updateEndButton(discussion.isHidden());
            transferGroupRl.setVisibility(View.VISIBLE);
        } else {
            transferGroupRl.setVisibility(View.GONE);
            if (discussion.isHidden()) {
                quitTv.setText(R.string.project_team_already_end);
                quitTv.setTextColor(context.getResources().getColor(R.color.swipe_delete_bg));
            } else {
                if (!discussion.joinState) {
                    quitTv.setText(R.string.multi_chat_already_quit);
                    quitTv.setTextColor(context.getResources().getColor(R.color.common_border_color));
                } else {
                    quitTv.setText(R.string.multi_chat_quit);
                    quitTv.setTextColor(context.getResources().getColor(R.color.swipe_delete_bg));
                }
            }
        }

        // An unnamed group shows names built by DiscussionManager.getMemberNames from
        // discussion.avatarUrl.
        if (TextUtils.isEmpty(discussion.name)) {
            String nameList = DiscussionManager.getMemberNames(discussion.avatarUrl);
            nameTv.setText(nameList);
        } else {
            nameTv.setText(discussion.name);
        }
        // A role of 1 means not-disturb is on, which matches NotDisturbTask setting role to 1 or
        // 0.
        notDisturbSwitch.setChecked(discussion.role == 1);
        // A null or empty member list counts as 0 in the title.
        int totalCount = CollectionUtil.isEmpty(members) ? 0 : members.size();
        groupNameTv.setText(context.getString(R.string.contact_count_0, discussion.name, totalCount));
        AvatarUtil.setMultiChatAvatar(firstAvatarIv, secondAvatarIv, groupAvatarIv, discussion.avatarUrl, discussion.discussionId);

        // The invite and watermark rows appear only when currentUserId equals ownerId.
        inviteSetRl.setVisibility((discussion.ownerId == currentUserId) ? View.VISIBLE : View.GONE);
        waterBgRl.setVisibility((discussion.ownerId == currentUserId) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds an action sheet unless one is already showing. The owner gets an end-group button
     * behind a second confirm dialog, plus a transfer-and-quit button; a member gets a confirm
     * title and one quit button.
     */
    private void showQuitDialog() {
        if (discussion == null) {
            return;
        }
        if (actionSheet == null || !actionSheet.isShowing()) {
            actionSheet = new OptionsMenu(MultiChatOptionsActivity.this);
            actionSheet.setCancelVisible(true);

            // Ownership is fixed when the sheet is built, so a later owner change does not alter
            // the open sheet's buttons.
            final boolean owner = isOwner(discussion.ownerId);
            actionSheet.setTitle(owner ? null : getString(R.string.chatoption_groupquit_confirm_msg));
            actionSheet.setFirstButton(getString(owner ? R.string.multi_chat_end_action : R.string.setting_base_status_confirm), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (actionSheet != null) {
                        actionSheet.dismiss();
                        actionSheet = null;
                    }
                    if (owner) {
                        DialogUtil2.showCustomDialog(null
                                , getString(R.string.uc_chat_transfer_group_end_msg)
                                , getString(R.string.common_confirm_btn_title)
                                , getString(R.string.common_cancel_btn_title)
                                , MultiChatOptionsActivity.this
                                ,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        // quitGroup checks the ownerId again, so an owner who
                                        // confirms here runs the end task.
                                        quitGroup(discussion.ownerId);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }
                                , true);
                    } else {
                        quitGroup(discussion.ownerId);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if (owner) {
                actionSheet.setSecondButton(getString(R.string.uc_chat_transfer_group_and_quit_msg), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                            actionSheet = null;
                        }

                        // Transfer-and-quit opens the contact picker in quit mode; the chosen user
                        // id comes back through quitRequestCode.
                        Intent intent = new Intent(MultiChatOptionsActivity.this, SelectContacterActivity.class);
                        intent.putExtra("extra_select_from", new SelectFromTransferGroup(discussion, 1, null));
                        intent.putExtra("extra_group_id", discussion.discussionId);
                        MultiChatOptionsActivity.this.startActivityForResult(intent, quitRequestCode);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            actionSheet.show();
        }
    }

    /**
     * The argument is the discussion's ownerId. If it matches the current user, the group is
     * ended; otherwise the user leaves. Only a result of 0 changes state: the lowest flag bit is
     * set or joinState is cleared, the info is refreshed, and the app returns home and finishes
     * this screen. Any other result leaves the screen as it is.
     */
    private void quitGroup(int version) {
        if (isOwner(version)) {
            GroupEndTask task = new GroupEndTask(context, groupId, new OnFinishListener() {

                @Override
                public void onFinish(Object object) {
                    handleResult((Integer) object);
                }

                public void handleResult(Integer result) {
                    if (result == 0) {
                        if (discussion != null) {
                            discussion.flags |= 1;
                            refreshGroupInfo(groupId, discussion.name);
                            IntentUtil2.returnToHome(context, -1, false, null);
                            finish();
                        }
                    }
                }
            });
            task.executeOnExecutor(ThreadPools.EXECUTOR);
        } else {
            GroupQuitTask task = new GroupQuitTask(context, groupId, new OnFinishListener() {
                @Override
                public void onFinish(Object object) {
                    handleResult((Integer) object);
                }

                public void handleResult(Integer result) {
                    if (result == 0) {
                        if (discussion != null) {
                            discussion.joinState = false;
                            refreshGroupInfo(groupId, discussion.name);
                            IntentUtil2.returnToHome(context, -1, false, null);
                            finish();
                        }
                    }
                }
            });
            task.executeOnExecutor(ThreadPools.EXECUTOR);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below assumes a successful result, except a crop result of 1 asking to
        // retake the photo, so other cancelled pickers and croppers end here.
        if (resultCode != RESULT_OK && !(requestCode == CAMERA_REQUEST_ALBUM_CROP && resultCode == 1)) {
            return;
        }
        if (requestCode == renameRequestCode) {
            // The rename screen returns the new name, which replaces the cached one before
            // redrawing.
            String name = data.getStringExtra("extra_group_name");
            discussion.name = name;
            refreshViews();

        } else if (requestCode == transferRequestCode) {
            int userId = data.getIntExtra("extra_user_id", 0);
            if (userId == 0 || discussion == null) {
                return;
            }
            // The new owner's id replaces ownerId, so refreshViews hides the owner-only rows for
            // this user.
            discussion.ownerId = userId;
            refreshViews();

        }

        // 离开结束群聊
        else if (requestCode == quitRequestCode) {
            // Here the owner picked a successor and leaves in one step: joinState false and the
            // new ownerId are stored, then the screen returns home.
            int userId = data.getIntExtra("extra_user_id", 0);
            if (userId == 0 || discussion == null) {
                return;
            }

            discussion.joinState = false;
            discussion.ownerId = userId;

            IntentUtil2.returnToHome(context, -1, false, null);
            finish();
        }

        else if (requestCode == REQUEST_ALBUM_CROP) {
            if (data == null) {
                return;
            }
            final Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap != null) {
                ImageUtils.startClipPhotoWithBitmap(MultiChatOptionsActivity.this, bitmap);
            } else {
                String selectedImagePath = data.getStringExtra("extra_file_name");
                if (CollectionUtil.isEmptyString(selectedImagePath)) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            selectedImagePath = cursor.getString(0);
                        }
                        cursor.close();
                    }
                }

                // A path that is still empty or does not exist ends with a toast instead of
                // opening the cropper.
                if (!FileUtil.isFileExist(selectedImagePath)) {
                    DialogUtil2.showToast(context.getString(R.string.chat_image_resend_notexist_msg), true);
                    return;
                }
                try {
                    ImageUtils.startClipPhoto(this, selectedImagePath);
                } catch (Exception e) {
                    LogUtil.warn(TAG, "onActivityResult->exception", e);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            // The camera wrote to shootImagePath, so that file is cropped if it exists and storage
            // is available.
            LogUtil.info(TAG, "take photo success, try to crop photo");
            if (DeviceUtil2.isSdcardAvailable()) {
                if (!FileUtil.isFileExist(shootImagePath)) {
                    return;
                }
                LogUtil.info(TAG, "shootImagePath:%s", shootImagePath);
                ImageUtils.startClipPhoto(this, shootImagePath);
            } else {
                Toast.makeText(this, getString(R.string.common_sdcard_notfound_msg), Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == CAMERA_REQUEST_ALBUM_CROP) {
            if (resultCode == RESULT_OK) {
                LogUtil.info(TAG, "image crop sucess, try to upload avatar");
                final String selectedImagePath = data.getStringExtra("extra_media_content");
                uploadAvatar(selectedImagePath);
            } else if (resultCode == 1) {
                ImageUtils.takePhotoForAvatar(MultiChatOptionsActivity.this, shootImagePath);
            }
        }
    }

    /**
     * Uploads in two stages. The file transfer library sends the local file and reports through
     * the callback; when it reports status 0 with percent at least 100, AvatarUploadTask sends the
     * returned fileUrl to the server as the group logo. Status 1 and any other status close the
     * waiting dialog and show a failure result.
     */
    public void uploadAvatar(final String avatarPath) {
        // 使用FS音视频进行头像上传
        FileTransportFS.FSUploadCallBack callBack = new FileTransportFS.FSUploadCallBack() {
            @Override
            public void callBack(final long taskId, String localPath, String mediaName, final int status, final int percent, final String fileUrl, String thumbUrl) {
                if (status == 0) {
                    if (percent >= 100) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        final String uploadedPath = avatarPath;
                        // The server step runs as a separate AsyncTask with groupId and fileUrl,
                        // posted through TimerUtil.post2 instead of started inside the transfer
                        // callback.
                        TimerUtil.post2(new Runnable() {
                            @Override
                            public void run() {

                                AvatarUploadTask task = new AvatarUploadTask(context);
                                task.executeOnExecutor(ThreadPools.EXECUTOR, groupId, fileUrl);
                            }
                        });
                    }
                } else if (status == 1) {
                    // 把更贴切的提示语给用户
                    if (percent == 33) {
                        TimerUtil.post2(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                                DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), percent, null);
                            }
                        });
                    } else {
                        TimerUtil.post2(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                                DialogUtil2.showProgressResult(context, getString(R.string.common_failure), -1, null);
                            }
                        });
                    }
                } else {
                    TimerUtil.post2(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            DialogUtil2.showProgressResult(context, getString(R.string.common_failure), -1, null);
                        }
                    });
                }
            }
        };

        // Math.round(Math.random() * 1000) gives a value from 0 to 1000 inclusive; cancelling uses
        // the id returned in ret.body, not this one.
        long taskId = Math.round(Math.random() * 1000);
        ReturnMessage2 ret = FileTransportManager.instance().fsUpload(avatarPath, taskId, 0x51, callBack);
        LogUtil.info(TAG, "try to call [fsUpload] jni api method");
        if (ret.isSuccess()) {
            final long uploadTaskId = (Long) ret.body;
            // 给出提示框，取消则取消本次任务
            loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtil.info(TAG, "[FS] cancel this fsupload avatar task");
                    FileTransportManager.instance().cancelFSUploadByTaskId(uploadTaskId);
                    DialogUtil2.showToastInContext(context.getString(R.string.setting_cancel_update_avatar_task), context, false);
                }
            });
        } else {
            // When the transfer cannot start, no dialog is left open and a failure result is
            // shown.
            DialogUtil2.showProgressResult(context, getString(R.string.common_failure), -1, null);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // Unregisters the receiver from local broadcasts before the activity is torn down.
        BroadcastUtil2.unregisterLocalReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Writes the not-disturb flag for one group, where type 3 means on and any other type means
     * off. The local DAO write is tried twice, and -1 is returned if both attempts fail. After a
     * local success, the result is published to the UI thread and the server call runs in the
     * background. The local error code is returned.
     */
    public class NotDisturbTask extends AsyncTask<Void, ReturnMessage2, Integer> {

        private Context context;
        private int type;
        private int groupId;

        public NotDisturbTask(Context context, int type, int groupId) {
            super();
            this.context = context;
            this.type = type;
            this.groupId = groupId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return updateNotDisturb();
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... params) {
            updateProgress(params);
        }

        protected Integer updateNotDisturb() {
            int errorCode;
            DiscussionDAO dao = DaoFactory.getDiscussionDAO();
            // type 3 becomes 1 and any other type becomes 0, the same mapping used for the server
            // call below.
            ReturnMessage2 ret = dao.updateDiscussionNotDisturb(groupId, type == 3 ? 1 : 0);
            if (!ret.isSuccess()) {
                ret = DaoFactory.getDiscussionDAO().updateDiscussionNotDisturb(groupId, type == 3 ? 1 : 0);
                if (!ret.isSuccess()) {
                    LogUtil.warn("GroupSetNotDisturbTask", "doInBackground -> update local group[%d] not disturb failed", groupId);
                    return -1;
                }
            }
            LogUtil.info("GroupSetNotDisturbTask", "doInBackground -> update local group[%d] not disturb success , start commit to server", groupId);
            // The DAO result goes to updateProgress on the UI thread before the server call, so
            // the cached role and the broadcast follow the local write.
            publishProgress(ret);
            DiscussionManager instance = DiscussionManager.getInstance();
            instance.setGroupNotDisturb(groupId, type == 3 ? 1 : 0);

            // The returned code is the local write's, not the server call's.
            errorCode = ret != null ? ret.errorCode : 171;
            return errorCode;
        }

        /**
         * With an errorCode of 0, sets discussion.role to 1 or 0 and broadcasts the new state for
         * this activity's groupId; a non-zero code is only logged.
         */
        protected void updateProgress(ReturnMessage2... values) {
            if (values == null || values.length == 0) {
                return;
            }

            if (MultiChatOptionsActivity.this.context == null) {
                LogUtil.warn("GroupSetNotDisturbTask", "onProgressUpdate->activity has been destroyed");
                return;
            }

            if (values[0].errorCode != 0) {
                LogUtil.warn("GroupSetNotDisturbTask", "onProgressUpdate -> update group[%d] not disturb failed", groupId);
            } else {
                LogUtil.info("GroupSetNotDisturbTask", "onProgressUpdate -> update group[%d] not disturb success", groupId);
                if (type == 3) {
                    if (discussion != null) {
                        discussion.role = 1;
                    }
                    BroadcastUtil2.sendNoDisturbBroadcast(true, MultiChatOptionsActivity.this.groupId);
                } else {
                    if (discussion != null) {
                        discussion.role = 0;
                    }
                    BroadcastUtil2.sendNoDisturbBroadcast(false, MultiChatOptionsActivity.this.groupId);
                }

            }

        }

        protected void handleResult(Integer result) {
            super.onPostExecute(result);

        }

    }

    /* 加载数据 */
    class DataLoadTask extends AsyncTask<Void, ReturnMessage2, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return loadData();
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        @Override
        protected void onProgressUpdate(ReturnMessage2... params) {
            updateProgress(params);
        }

        protected Integer loadData() {
            ReturnMessage2 ret;
            int scope;

            // When the local load fails, no members or scope are published and scope stays -1.
            ret = DiscussionManager.getInstance().loadDiscussion(groupId);
            if (ret.isSuccess()) {
                publishProgress(ret);
                ret = DiscussionManager.getInstance().getMembers(groupId);
                if (ret.isSuccess()) {
                    publishProgress(ret);
                }

                // A negative scope from the DAO is only logged, leaving the switch unchanged.
                scope = DaoFactory.getDiscussionDAO().queryDisplayScope(groupId, currentUserId);

                if (scope >= 0) {
                    ReturnMessage2 ret2 = new ReturnMessage2();
                    ret2.body = scope;
                    publishProgress(ret2);
                } else {
                    LogUtil.info(TAG, "dataLoad-> query display_scope is %d ," + "discussionID:%d , curUserId:%d", scope, groupId, currentUserId);
                }
            } else {
                scope = -1;
            }
            // The server fetch always runs. Its member list becomes contacts, and its Discussion
            // replaces the local one only when ret succeeded; ret is the getMembers result if the
            // local load worked, otherwise the failed load.
            ReturnMessage2 fetchRet = DiscussionManager.getInstance().fetchDiscussion(groupId, 0);
            if (fetchRet.isSuccess()) {
                Discussion discussion = (Discussion) fetchRet.body;
                contacts = discussion.members;
                if (ret.isSuccess()) {
                    publishProgress(fetchRet);
                }

                // Finds the current user's entry, and if its displayScope differs from the local
                // value, publishes the server value. Example: a local scope of 0 with a server
                // displayScope of 1 publishes 1, which checks the switch.
                if (contacts != null) {
                    for (MemberInfo user : contacts) {
                        if (currentUserId == user.userId) {
                            // 显示范围有变化
                            if (scope != user.displayScope) {
                                ReturnMessage2 ret4 = new ReturnMessage2();
                                ret4.body = user.displayScope;
                                publishProgress(ret4);
                            }
                            break;
                        }
                    }
                }
            }

            // The code handed to handleResult is ret's errorCode, from getMembers or from the
            // failed local load, not from the server fetch.
            return ret.errorCode;
        }

        /**
         * The listeners are detached and reattached around the invite and watermark setChecked
         * calls. A value of exactly 1 in onlineCount or unreadCount means checked, and the
         * owner-only rows follow ownerId.
         */
        protected void updateProgress(ReturnMessage2... values) {
            super.onProgressUpdate(values);
            Object data = values[0].body;
            if (MultiChatOptionsActivity.this.context == null) {
                LogUtil.warn(TAG, "onProgressUpdate->activity has been destroyed");
                return;
            }

            if (data instanceof Discussion) {
                discussion = (Discussion) data;
                inviteSetRl.setVisibility((discussion.ownerId == currentUserId) ? View.VISIBLE : View.GONE);
                inviteSwitch.setOnCheckedChangeListener(null);
                inviteSwitch.setChecked(discussion.onlineCount == 1);
                inviteSwitch.setOnCheckedChangeListener(inviteListener);
                waterBgRl.setVisibility((discussion.ownerId == currentUserId) ? View.VISIBLE : View.GONE);
                waterBgSwitch.setOnCheckedChangeListener(null);
                waterBgSwitch.setChecked(discussion.unreadCount == 1);
                waterBgSwitch.setOnCheckedChangeListener(watermarkListener);
                refreshViews();
            } else if (data instanceof List) {
                // The count views take the list size; this branch relies on a Discussion having
                // been published first.
                members = (List<MemberInfo>) data;
                if (members != null) {
                    int len = members.size();
                    memberCountTv.setText(context.getString(R.string.contact_count_1, len));
                    groupNameTv.setText(context.getString(R.string.contact_count_0, discussion.name, len));
                }
            } else if (data instanceof Integer) {
                // During loading the display scope listener is not yet attached, so this
                // setChecked starts no request.
                int scope = (Integer) data;
                displayScopeSwitch.setChecked(scope == 1);
            }
        }

        /**
         * Runs after all progress updates. It reports errors, using zero counts for code 158 and
         * the error dialog for any other non-zero code, then attaches all five listeners and
         * enables the switches. Attaching happens even after an error, and only at this point, so
         * the load's own setChecked calls never reached a listener.
         */
        protected void handleResult(Integer result) {
            if (MultiChatOptionsActivity.this.context == null) {
                LogUtil.warn(TAG, "onPostExecute->activity has been destroyed");
                return;
            }
            if (result != 0) {
                LogUtil.error(TAG, "DataLoadTask->error resultcode = %d", result);
                if (result == 158) {
                    memberCountTv.setText(context.getString(R.string.contact_count_1, 0));
                    groupNameTv.setText(context.getString(R.string.contact_count_0, discussion.name, 0));
                } else {
                    ErrorDialogHelper.showErrorMessage(context, result, null);
                }
            }
            registerNotDisturbListener();
            registerTopListener();
            registerDisplayScopeListener();
            registerInviteListener();
            registerWatermarkListener();
            notDisturbSwitch.setClickable(true);
            notDisturbSwitch.setEnabled(true);
            topSwitch.setClickable(true);
            topSwitch.setEnabled(true);

            displayScopeSwitch.setClickable(true);
            displayScopeSwitch.setEnabled(true);

            inviteSwitch.setClickable(true);
            inviteSwitch.setEnabled(true);

            waterBgSwitch.setClickable(true);
            waterBgSwitch.setEnabled(true);
        }

    }

    /**
     * Sends the uploaded file URL to the server as the group logo. It shows a waiting dialog whose
     * cancel cancels this task, and on success it redraws the avatar from the URL.
     */
    class AvatarUploadTask extends AsyncTask<Object, Object, ReturnMessage2> {

        private Context context;

        private AvatarUploadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog opens in onPreExecute on the UI thread, before doInBackground starts.
            loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtil.info(TAG, "[UCCServer] cancel the task of update avatar");
                    AvatarUploadTask.this.cancel(true);
                    DialogUtil2.showToastInContext(context.getString(R.string.setting_cancel_update_avatar_task), context, false);
                }
            });
            super.onPreExecute();
        }

        @Override
        protected ReturnMessage2 doInBackground(Object... params) {
            return uploadAvatar(params);
        }

        protected ReturnMessage2 uploadAvatar(Object... params) {
            ReturnMessage2 ret;

            // It expects params of groupId as Integer then URL as String; fewer than two gives an
            // error result with code 101.
            if (params == null || params.length < 2) {
                LogUtil.info(TAG, "doInBackground->Invalid params null");
                return new ReturnMessage2(101);
            }
            int groupId = (Integer) params[0];
            String avatarUrl = (String) params[1];
            ret = DiscussionManager.getInstance().updateGroupLogo(groupId, avatarUrl);

            // 在body中传递头像地址，用于成功后刷新头像
            ret.body = avatarUrl;
            return ret;
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleUploadResult(result);
        }

        protected void handleUploadResult(ReturnMessage2 result) {
            if (MultiChatOptionsActivity.this.context == null) {
                LogUtil.warn(TAG, "onPostExecute -> Activity has been destroyed!");
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;

            // Code 0 is success, 170 and 10151 get their own messages, and any other code gets the
            // timeout text.
            if (result.errorCode == 0) {
                DialogUtil2.showProgressResult(context, getString(R.string.setting_upload_avatar_success), 0, null);
                String avatarPath = (String) result.body;
                refreshGroupAvatar(avatarPath);
            } else if (result.errorCode == 170) {
                DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
            } else if (result.errorCode == 10151) {
                DialogUtil2.showProgressResult(context, context.getString(R.string.common_param_error_msg), 10151, null);
            } else {
                DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            LogUtil.info(TAG, "cancel UCCserver task success!");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            super.onCancelled();
        }
    }

    /**
     * Stores the new avatar value on the discussion and switches from the two-image layout to the
     * single image. An empty path or an unloaded discussion leaves the views unchanged.
     */
    public void refreshGroupAvatar(String avatarPath) {
        if (TextUtils.isEmpty(avatarPath)) {
            LogUtil.info(TAG, "refreshGroupAvatar->invalid param of avatarUrl null");
            return;
        }
        if (discussion == null) {
            LogUtil.info(TAG, "refreshGroupAvatar->invalid discussion null");
            return;
        }
        discussion.avatarUrl = avatarPath;
        groupAvatarIv.setVisibility(View.VISIBLE);
        firstAvatarIv.setVisibility(View.GONE);
        secondAvatarIv.setVisibility(View.GONE);
        AvatarUtil.setDefaultGroupAvatar(groupAvatarIv, avatarPath);
    }

    /**
     * Callers pass discussion.ownerId, the administrator's user id, so ownership is a plain id comparison.
     */
    private boolean isOwner(int version) {
        return version == currentUserId;
    }
}
