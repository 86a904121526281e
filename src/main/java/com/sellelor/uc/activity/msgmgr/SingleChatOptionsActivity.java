/*
 * Settings screen for a one-to-one chat. It shows the contact's name and avatar and lets the user
 * pin or unpin the session, start a group chat, view the contact, or search the chat's messages.
 * loadData reads the contact id and pin state from the intent, uses the cached Contacter or loads
 * it in the background, and attaches the switch listener last, so setting the initial state starts
 * no request. Pin and unpin run as tasks on a shared executor. On failure the switch is reverted
 * with its listener detached so the revert starts no new request, and going back returns the
 * switch state as the result.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.task.LastMessageTask;
import com.sellelor.uc.activity.chat.task.SessionClearTask;
import com.sellelor.uc.activity.chat.task.SessionFetchTask;
import com.sellelor.uc.activity.search.SearchFromSpecifiedMsg;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromSingleChatAdd;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 一对一聊天选项菜单
 *
 */
public class SingleChatOptionsActivity extends BaseActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    final String tag = SingleChatOptionsActivity.class.getSimpleName();

    // view变量，class变量区域
    ImageView backButton;

    TextView titleView;
    TextView nameView;
    ImageView avatarView;
    RelativeLayout contactInfoLayout;
    RelativeLayout startGroupLayout;
    RelativeLayout searchLayout;

    private Switch topSwitch; // 会话置顶开关

    // data变量，class变量区域
    Context context;
    /**
     * 0 when the intent has no id; search is skipped unless it is positive.
     */
    int contacterId;
    /**
     * Null until it is found in the cache or loaded; openSelectContacter substitutes a placeholder
     * with an empty name.
     */
    Contacter contacter; // 联系人
    private boolean sessionTop; // 当前聊天会话是否被置前(true:消息置前;false:正常显示)
    /**
     * When true, pinning first checks that the chat has at least one message.
     */
    private boolean isUcMessage;
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver contacterReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msg_singlechat_options);
        context = this;

        initViews();
        bindListeners();

        loadData();
    }

    private void initViews() {
        // 加载视图控件，初始化界面
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        titleView = (TextView) findViewById(R.id.common_title_tv);

        nameView = (TextView) findViewById(R.id.contactor_name_tv);
        avatarView = (ImageView) findViewById(R.id.single_avatar__iv);
        contactInfoLayout = (RelativeLayout) findViewById(R.id.show_contact_info_rl);
        startGroupLayout = (RelativeLayout) findViewById(R.id.start_group_chat_rl);
        searchLayout = (RelativeLayout) findViewById(R.id.search_chat_content_rl);
        topSwitch = (Switch) findViewById(R.id.sessiontop_switch);

        registerContacterReceiver();
    }

    private void registerContacterReceiver() {
        contacterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i(tag, "onReceive->receive broadcast, action = %s", intent.getAction());
                String action = intent.getAction();
                // A contact query result from elsewhere in the app refreshes the avatar with the
                // broadcast contact's avatarUrl when it is this chat's contact.
                if ("com.sellelor.uc.action.querycontacter".equals(action)) {
                    Contacter contacterdata = (Contacter) intent.getSerializableExtra("extra_contacter");
                    if (contacterdata.userId == contacterId) {
                        AvatarUtil.setAvatar(avatarView, (String) null, contacterdata.avatarUrl);
                    }
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.querycontacter");

        // 注册联系人查询广播，更新联系人头像
        BroadcastUtil2.register(contacterReceiver, intentFilter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);

        contactInfoLayout.setOnClickListener(this);
        startGroupLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    private void loadData() {
        // 初始化界面，加载聊天会话信息
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.chat_setting_label);

        Intent intent = getIntent();
        contacterId = intent.getIntExtra("extra_contacter_id", 0);
        sessionTop = intent.getBooleanExtra("extra_session_top", false);
        isUcMessage = intent.getBooleanExtra("extra_uc_message", false);

        // Runs before the listener is attached at the end of loadData, so restoring the initial
        // state does not start a pin request.
        topSwitch.setChecked(sessionTop);

        contacter = ContacterManager.getInstance().getContacter(contacterId);
        if (contacter == null) {
            // Cache miss: the name and avatar stay empty until LoadContacterTask finishes.
            new LoadContacterTask().executeOnExecutor(ThreadPools.executor);
        } else {
            nameView.setText(contacter.realName);
            AvatarUtil.setAvatar(avatarView, (String) null, contacter.avatarUrl);
        }

        topSwitch.setOnCheckedChangeListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked pins and unchecked unpins. For isUcMessage chats the last message is fetched
        // first, and pinning goes ahead only when the result body is a non-empty List; an empty
        // list or a failure unchecks the switch with a toast.
        if (isChecked) {
            if (!isUcMessage) {
                setSessionTop();
            } else {
                LastMessageTask lastMessageTask = new LastMessageTask(SessionManager2.getInstance().getUserId(),
                                contacterId,
                                0,
                                "0",
                                new ResultCallback2<ReturnMessage2>() {
                                    @Override
                                    public void onResult(ReturnMessage2 result, Object data) {
                                        if (result.isSuccess()) {
                                            List messageList = null;
                                            if (result.body instanceof List) {
                                                messageList = (List) result.body;
                                            }

                                            // 当该聊天会话有消息内容时才允许置顶
                                            if (messageList != null && !messageList.isEmpty()) {
                                                setSessionTop();
                                            } else {
                                                // The listener is removed around setChecked so the
                                                // revert is not handled as a new toggle; it is then
                                                // reattached.
                                                topSwitch.setOnCheckedChangeListener(null);
                                                topSwitch.setChecked(false);
                                                topSwitch.setOnCheckedChangeListener(SingleChatOptionsActivity.this);

                                                DialogUtil2.showToast(getString(R.string.msg_sessiontop_unavailable),
                                                                false);
                                            }
                                        } else {
                                            topSwitch.setOnCheckedChangeListener(null);
                                            topSwitch.setChecked(false);
                                            topSwitch.setOnCheckedChangeListener(SingleChatOptionsActivity.this);

                                            DialogUtil2.showToast(getString(R.string.msg_sessiontop_fail), false);
                                        }
                                    }
                                });
                lastMessageTask.executeOnExecutor(ThreadPools.executor);
            }
        } else {
            // On a failed unpin the switch goes back to checked, using the same
            // detach-and-reattach step.
            SessionClearTask clearTask = new SessionClearTask(this,
                            contacterId,
                            0,
                            null,
                            new ResultCallback2<ReturnMessage2>() {
                                @Override
                                public void onResult(ReturnMessage2 result, Object data) {
                                    if (!result.isSuccess()) {
                                        DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail), false);

                                        topSwitch.setOnCheckedChangeListener(null);
                                        topSwitch.setChecked(true);
                                        topSwitch.setOnCheckedChangeListener(SingleChatOptionsActivity.this);
                                    }
                                }
                            });
            clearTask.executeOnExecutor(ThreadPools.executor);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    public void setSessionTop() {
        SessionFetchTask fetchTask = new SessionFetchTask(this,
                        contacterId,
                        0,
                        null,
                        new ResultCallback2<ReturnMessage2>() {
                            @Override
                            public void onResult(ReturnMessage2 result, Object data) {
                                if (!result.isSuccess()) {
                                    // Error code 13002 gets its own message and any other failure
                                    // the generic one; both uncheck the switch.
                                    if (result.errorCode == 13002) {
                                        DialogUtil2.showToast(getString(R.string.msg_sessionuntop_fail_max), false);
                                    } else {
                                        DialogUtil2.showToast(getString(R.string.msg_sessiontop_fail), false);
                                    }

                                    topSwitch.setOnCheckedChangeListener(null);
                                    topSwitch.setChecked(false);
                                    topSwitch.setOnCheckedChangeListener(SingleChatOptionsActivity.this);
                                }
                            }
                        }
        );
        fetchTask.executeOnExecutor(ThreadPools.executor);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These two ids lead to the same actions as the start-group and contact-info rows.
        if (id == R.id.chat_member_add_btn) {
            // 点击发起多人聊天图标
            openSelectContacter();

        } else if (id == R.id.chat_member_avatar_iv) {
            // 点击聊天会话群成员头像，打开群成员资料
            openContacterDetail();

        } else if (id == R.id.common_back_btn) { // 点击返回箭头，返回刷新会话列表界面
            onBackPressed();

        } else if (id == R.id.show_contact_info_rl) { // 点击“查看联系人信息”

            openContacterDetail();

        } else if (id == R.id.start_group_chat_rl) { // 点击“发起多人聊天”

            openSelectContacter();

        } else if (id == R.id.search_chat_content_rl) { // 点击“查找聊天内容”

            // Search needs a positive contact id, so with the default 0 this row does nothing.
            if (contacterId > 0) {
                IntentUtil2.openSearch(context, new SearchFromSpecifiedMsg(contacterId, -1));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openSelectContacter() {
        Intent intent = new Intent(context, SelectContacterActivity.class);
        // Passes the contact's id and the current user's id together.
        intent.putExtra("extra_userid_list",
                        new int[]{contacterId, SessionManager2.getInstance().getUserId()});
        // A placeholder lets the selection screen get a contact even before LoadContacterTask has
        // returned.
        if (contacter == null) {
            contacter = new Contacter();
            contacter.userId = contacterId;
            contacter.realName = "";
        }
        intent.putExtra("extra_select_from", new SelectFromSingleChatAdd(contacterId, contacter));
        startActivity(intent);
    }

    private void openContacterDetail() {
        // Implicit intent by action; if no activity handles it, the exception is caught and only
        // logged.
        Intent intent = new Intent(Constants.viewContacterAction);
        // 跳转到栈中已有的联系人界面实例
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_contacter_id", contacterId);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(tag, "onClick->contacter activity not found, exception: %s", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Carries the switch state at exit, which includes reverts from failed requests but not
        // results of tasks still running.
        data.putExtra("extra_is_top", topSwitch.isChecked());
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
        // Called after super, so the screen slides out downward instead of using the default exit
        // animation.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initViews, so the receiver does not outlive the screen.
        BroadcastUtil2.unregister(contacterReceiver);
    }

    /**
     * 加载聊天联系人
     */
    class LoadContacterTask extends AsyncTask<Integer, Integer, ReturnMessage2> {
        ProgressDialog progressDialog = null;

        @Override
        protected ReturnMessage2 doInBackground(Integer... params) {
            return loadContacter(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            onContacterLoaded(result);
        }

        protected ReturnMessage2 loadContacter(Integer... params) {
            return ContacterManager.getInstance().getContacterInfo(contacterId);
        }

        protected void onContacterLoaded(ReturnMessage2 rs) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (rs.isSuccess()) {
                contacter = (Contacter) rs.body;
                if (contacter != null) {
                    nameView.setText(contacter.realName);
                    AvatarUtil.setAvatar(avatarView, (String) null, contacter.avatarUrl);
                }
            }
            super.onPostExecute(rs);
        }
    }

}
