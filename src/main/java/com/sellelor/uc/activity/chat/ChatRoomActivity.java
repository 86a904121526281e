/*
 * Shows one chat conversation and keeps it in step with local storage, the server and app
 * broadcasts. readIntent builds a ChatRoomSession from the launching Intent. The adapter,
 * ChatTransceiver, ChatOperation and input panels all share that one session and that one adapter.
 * Messages arrive through the inner ChatDataLoadTask, which reads the local store and pulls from
 * the server on a worker thread, then hands pages to the main thread through publishProgress;
 * scrolling to the top loads older pages and, after opening at a sequence, scrolling to the bottom
 * loads newer ones while hasNewer is set. ChatBroadcastReceiver, the presence listener and the
 * proximity sensor update the list, header, input bar and audio route as events arrive, sharing
 * loadingHistory, loadTask, atMessages and group with the load tasks.
 */
package com.sellelor.uc.activity.chat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.DiscussionClose;
import com.sellelor.imlib.thrift.GroupMemberAddContent;
import com.sellelor.imlib.thrift.GroupMemberDelContent;
import com.sellelor.imlib.thrift.GroupMemberInfo;
import com.sellelor.imlib.thrift.GroupMemberKickContent;
import com.sellelor.imlib.thrift.GroupPropertiesContent;
import com.sellelor.imlib.thrift.GroupWatermarkNotifyContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.KeyEventListener;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.task.GroupContactTask;
import com.sellelor.uc.activity.chat.task.MessageQueryTask;
import com.sellelor.uc.activity.chat.task.MsgTranslateTask;
import com.sellelor.uc.activity.chat.task.UnreadCountTask;
import com.sellelor.uc.activity.chat.task.VoiceToTxtTask;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;
import com.sellelor.uc.activity.contact.ContacterPortraitTask;
import com.sellelor.uc.activity.msgmgr.CloudChatOptionsActivity;
import com.sellelor.uc.activity.msgmgr.DisGrpChatOptionsActivity;
import com.sellelor.uc.activity.msgmgr.MultiChatOptionsActivity;
import com.sellelor.uc.activity.msgmgr.SingleChatOptionsActivity;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.DefaultFSUploadCallBack;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.base.util.AccountUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.ChatBackgroundUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.base.util.VideoUtil;
import com.sellelor.uc.base.util.VoiceUtil2;
import com.sellelor.uc.base.widget.ChatMoreMenu;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.VoiceModeBar;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.AtMessage;
import com.sellelor.uc.biz.msgmgr.ForwardMsgHelper;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageStringUtil;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.biz.msgmgr.UnreadCountManager;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.contact.request.ContacterRequester;
import com.sellelor.uc.message.history.MessageContentRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Takes the sensor, click, scroll, contact, send, voice-mode, result and presence callbacks
 * itself, so every handler below runs on this activity and can reach its views and fields
 * directly. ResultCallback2 delivers the outcome of a message revocation to onResult, and the
 * sensor callbacks drive earpiece playback.
 */
public class ChatRoomActivity extends BaseActivity2 implements SensorEventListener,
    View.OnClickListener, AbsListView.OnScrollListener, ChatOperation.ContacterListener,
    ChatTransceiver.SentListener, VoiceModeCallback, ResultCallback2<ReturnMessage2>,
    UserStatusManager.PresenceListener {
    private static final String TAG = "ChatRoomActivity";

    /**
     * What codes understood by ChatMsgHandler. REMOVE_MESSAGE drops a message from the adapter if
     * it is there, and ADD_MESSAGE appends one. The record listener posts them so that list
     * changes happen on the main thread.
     */
    private static final int REMOVE_MESSAGE = 11;
    private static final int ADD_MESSAGE = 12;

    /**
     * Upper bound on how many unread messages the new-message tip asks for. With newMsgCount 250,
     * 12 loaded messages and no newer arrivals, onClick requests 100 - 12 + 0 = 88 messages rather
     * than 238.
     */
    private static final long maxCount = 100;

    private View parentView;
    private View topBar;

    TextView titleTv;
    private TextView countTv;
    private TextView msgNumTv;
    TextView statusTv;
    private ImageView backButton;
    private ImageView docButton;
    ImageView showSettingBtn;
    private ImageView callButton;
    private ImageView moreButton;
    private View loadingBar;

    ListView listView;
    private View newMsgRemind;

    View bottomBar;
    FrameLayout bottomPanel;
    SmileyPanel smileyPanel;
    ChatMediaPanel mediaPanel;
    ChatActionBar actionBar;
    ChatRecordPanel recordPanel;
    private RecordWaveView recordWaveView;

    private View earphoneIv;
    private View noDisturbIv;
    private VoiceModeBar earphoneBar;
    private CommonDateLineText timeLineView;
    private TextView confDetailInfoText;
    private ChatRightTips atTips;
    private ChatNewMsgCountTip newMsgTip;
    private ChatMoreMenu moreMenu;

    // multi_choose_menu
    private View multiChooseMenu;
    private View multiCancelBtn;
    private View multiForwardBtn;

    ChatRoomSession session;
    ChatRoomAdapter adapter;
    ChatTransceiver chatTran;
    ChatOperation chatPresenter;

    /**
     * Timestamp of the message whose date the floating date line currently shows. updateTimeLine
     * compares by calendar date, so the label only changes when scrolling crosses a day boundary.
     */
    private long firstItemTime;
    /**
     * Set on every onScroll. atBottom is forced false whenever atTop is true, so a list short
     * enough to show all its items at once counts as at the top and triggers history loading
     * rather than loading newer messages.
     */
    boolean atTop, atBottom;
    /**
     * lastVisible is one past the last visible item, computed as firstVisibleItem +
     * visibleItemCount.
     */
    int firstVisible, lastVisible;
    /**
     * When true, the next draft-clear callback from the action bar clears the stored session info
     * in the background and resets this flag; when false, that callback does nothing.
     */
    boolean pendingClear = false;
    /**
     * Guards against starting a second page load while one is running. onScrollStateChanged and
     * onPreExecute set it; applyResult, onPostExecute and the task's reset clear it.
     */
    boolean loadingHistory = false;

    /**
     * Set to 2 when SessionMgr already marks the session read at the time readIntent runs,
     * otherwise 0.
     */
    int chatMode = 0;

    private View bottomLoadingBar;

    /**
     * The discussion loaded for a group session by onChatToLoaded. It stays null until that load
     * finishes, so before then refreshDiscussion, the watermark and group-properties broadcasts,
     * and updateTitleBackground take their no-group path.
     */
    private Discussion group;
    /**
     * Counters read from the QUERY_MEETING_TASK JSON result in onPostExecute. A totalCount above
     * zero switches the more button to its badge icon, and bbsCount is handed to the more menu
     * each time it opens.
     */
    private int totalCount;
    private int bbsCount;
    private int taskCount;
    private int formCount;
    private View reachCountView;
    private boolean isTop;
    private String autoReplyText;
    private String defaultText;
    /**
     * Second half of a two-step jump to the top. scrollToPosition sets it after jumping to
     * position 5; onScroll clears it and smooth-scrolls to 0 once position 5 becomes the first
     * visible item.
     */
    private boolean scrollToFirst;

    /**
     * True after a programmatic scroll, so reaching the top during that scroll does not start a
     * history load. A touch on the list, the construction of a new load task and every applied
     * load result clear it.
     */
    private boolean scrollingToPosition;

    /**
     * newMsgCount is the unread count passed in by the launching intent. newMsgOffset counts
     * newmsg broadcasts received since then, so the tip arithmetic can discount messages that
     * arrived while the screen was open.
     */
    private int newMsgCount;
    private int newMsgOffset;
    BbsActionReceiver bbsReceiver;

    /**
     * At-mention entries for this session, filled by the QUERY_AT_MESSAGE_LIST task. It is null
     * until that task succeeds. The tips view and the atMsgReaded broadcast remove entries from it
     * as they are read.
     */
    private List<AtMessage> atMessages;
    private boolean needBack = false;
    /**
     * What code of the message posted to msgHandler when a conference state change blocks sending.
     */
    private int confStateWhat = 1;
    private KeyEventListener keyListener;
    /**
     * userStatus is the peer's latest presence from UserStatusManager. shownStatus is the presence
     * last shown as a top hint, so onSent shows a hint once per new status rather than on every
     * send.
     */
    private PresenceType userStatus;
    private PresenceType shownStatus;
    private Handler msgHandler;
    private PowerManager.WakeLock wakeLock;
    private ChatDataLoadTask loadTask;
    private BroadcastReceiver reconnectReceiver;

    private SensorManager sensorManager = null;
    private Sensor proximitySensor = null;
    /**
     * Message sequence the chat should open at, taken from the intent. A value above zero selects
     * INIT_SEQ_MODE and paging towards newer messages instead of the usual newest-first load.
     */
    private long startSeq;
    /**
     * Whether more messages exist after the last loaded one. It is volatile because
     * loadHistoryReserve writes it on a worker thread while onScrollStateChanged reads it on the
     * main thread to decide whether to load newer messages.
     */
    private volatile boolean hasNewer;
    /**
     * True while the list was opened from startSeq and has not yet reached the newest messages.
     * The new-message reminder uses it to reload the newest page instead of scrolling, and
     * loadHistoryReserve clears it once no newer messages remain.
     */
    private boolean fromStartSeq;

    BroadcastReceiver mainReceiver;

    /**
     * Cleared in readIntent when the current user's config forbids calls. It decides whether the
     * call button shows for single and discussion chats.
     */
    private boolean callEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room);

        LogUtil.info(TAG, "onCreate");

        // findViews comes first because readIntent already writes titleTv and the title-bar
        // buttons. initListeners needs the session that readIntent builds, and initPanels starts
        // the first load, which needs the adapter and transceiver created in initListeners.
        // registerReceivers builds its filters from the session type and local id.
        findViews();
        readIntent(getIntent());
        initListeners();
        registerReceivers();
        initPanels();
        initPresence();
        loadPreferences();

        requestStoragePermission();

    }

    /**
     * Requests both storage permissions through RxPermissions. If the user denies and the app
     * still lacks storage permission, it shows the denial toast and finishes every activity on the
     * stack. A grant does nothing further.
     */
    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (!granted) {
                    if (!PermissionUtil2.hasStoragePermission()) {
                        LogUtil.warn(TAG, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                        PermissionUtil2.showDeniedToast(7);
                        try {
                            ActivityStack.getInstance().finishAll(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the views and links the action bar to the smiley, media and record panels and to the
     * shared bottomPanel container, so the action bar can switch among them. The bottom panel
     * starts hidden. The click listeners set here cover the new-message count tip, the group-limit
     * prompt and the multi-select buttons.
     */
    private void findViews() {
        parentView = findViewById(R.id.rl_parent);
        topBar = findViewById(R.id.common_top_bar);

        titleTv = (TextView) findViewById(R.id.common_chat_title_tv);
        countTv = (TextView) findViewById(R.id.common_chat_count_tv);
        msgNumTv = (TextView) findViewById(R.id.msg_num_tv);

        backButton = (ImageView) findViewById(R.id.common_back_btn);

        loadingBar = findViewById(R.id.loading_bar);

        docButton = (ImageView) findViewById(R.id.show_doc_btn);
        showSettingBtn = (ImageView) findViewById(R.id.show_setting_btn);
        listView = (ListView) findViewById(R.id.chat_room_list_view);

        newMsgRemind = findViewById(R.id.chat_new_msg_remind);

        bottomBar = findViewById(R.id.common_bottom_bar);

        bottomPanel = (FrameLayout) findViewById(R.id.chat_bottom_panel);
        smileyPanel = (SmileyPanel) findViewById(R.id.chat_smiley_panel);
        mediaPanel = (ChatMediaPanel) findViewById(R.id.chat_media_panel);
        actionBar = (ChatActionBar) findViewById(R.id.chat_action_bar);
        earphoneBar = (VoiceModeBar) findViewById(R.id.common_earphone_bar);
        earphoneIv = findViewById(R.id.common_earphone_iv);
        noDisturbIv = findViewById(R.id.nodisturb_iv);
        timeLineView = (CommonDateLineText) findViewById(R.id.common_time_line_view);

        statusTv = (TextView) findViewById(R.id.common_status_tv);
        callButton = (ImageView) findViewById(R.id.head_call_btn);
        moreButton = (ImageView) findViewById(R.id.head_more_btn);

        bottomPanel.setVisibility(View.GONE);

        confDetailInfoText = (TextView) findViewById(R.id.conf_detail_info_text);
        bottomLoadingBar = findViewById(R.id.bottom_loading_bar);
        recordPanel = (ChatRecordPanel) findViewById(R.id.chat_record_panel);
        recordWaveView = (RecordWaveView) findViewById(R.id.chat_record_wave_view);
        // The record panel draws its level meter through this wave view, so the view must be set
        // before any recording starts.
        recordPanel.setRecordWaveView(recordWaveView);

        mediaPanel.setSmileyPanel(smileyPanel);
        actionBar.setNewUI(true);
        actionBar.setSmileyPanel(smileyPanel);
        actionBar.setBottomLayout(bottomPanel);
        actionBar.setMediaPanel(mediaPanel);
        actionBar.setChatRecordPanel(recordPanel);
        actionBar.attachKeyBoardSwitchworkAround();

        atTips = (ChatRightTips) findViewById(R.id.chat_at_message_tips);
        newMsgTip = (ChatNewMsgCountTip) findViewById(R.id.chat_msg_count_tip);
        newMsgTip.setOnClickListener(this);
        // 群人数达到上限的提示布局
        reachCountView = findViewById(R.id.reachcount_ll);
        reachCountView.findViewById(R.id.set_tv).setOnClickListener(this);

        // 多人选择菜单条
        multiChooseMenu = findViewById(R.id.chat_bottom_muitchoose_menu);
        multiForwardBtn = multiChooseMenu.findViewById(R.id.multi_forward);
        multiForwardBtn.setOnClickListener(this);
        multiCancelBtn = multiChooseMenu.findViewById(R.id.multi_cancle);
        multiCancelBtn.setOnClickListener(this);
    }

    private void initListeners() {
        // Requires session to be set by readIntent, because the adapter, transceiver, operation
        // presenter and panels all capture that same instance. The adapter is shared as well, so
        // the transceiver and presenter add, update and play messages on the same list this
        // activity shows.
        adapter = new ChatRoomAdapter(this, session);
        listView.setAdapter(adapter);

        chatTran = new ChatTransceiver(session, listView, adapter);
        chatTran.setSentListener(this);
        chatPresenter = new ChatOperation(this, session, chatTran, adapter, this);
        chatPresenter.setLoader(this);
        chatPresenter.setAnchorView(listView);
        adapter.setChatItemListener(chatPresenter);

        chatPresenter.setContacterListener(this);
        recordPanel.setChatSession(session);
        recordPanel.setChatActionBar(actionBar);
        actionBar.setChatSession(session);
        actionBar.initListener(chatTran);
        smileyPanel.initListener(chatTran);

        // Every touch cancels the programmatic-scroll flag, so the user's own scroll to the top
        // can load history again. During recording the touch is consumed so the list cannot move.
        // On ACTION_DOWN the panels close, and the keyboard hides unless avatarLongClick is set,
        // which onContacterChanged sets when it adds an @ mention.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollingToPosition = false;
                if (recordPanel.recording) {
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideBottomPanels();
                    actionBar.resetDefaultIcon();
                    if (!actionBar.avatarLongClick) {
                        hideInputMethodPanel();
                    }
                    v.performClick();
                }
                return false;
            }

        });
        backButton.setOnClickListener(this);
        docButton.setOnClickListener(this);
        listView.setOnScrollListener(this);
        callButton.setOnClickListener(this);
        countTv.setOnClickListener(this);

        showSettingBtn.setOnClickListener(this);

        titleTv.setOnClickListener(this);

        confDetailInfoText.setOnClickListener(this);

        moreButton.setOnClickListener(this);

        newMsgRemind.setOnClickListener(this);

        // 设置录音时的点击响应listener
        recordPanel.setOnChatRecordListener(recordListener);

        // 清理草稿时清除会话信息
        actionBar.setClearLastDraftListener(new ItemRefreshable() {
            @Override
            public void refresh() {
                // Runs only when pendingClear is set. The clear goes to DEFAULT_EXECUTOR with the
                // session id, and pendingClear drops back to false at once, before the background
                // clear finishes.
                if (!pendingClear) return;

                new AsyncTask<Object, Integer, ReturnMessage2>() {

                    @Override
                    protected ReturnMessage2 doInBackground(Object... params) {
                        return clearSession(params);
                    }

                    protected ReturnMessage2 clearSession(Object... params) {
                        long sessionId = (Long) params[0];
                        return SessionMgr.getInstance().clearSessionInfo(sessionId);

                    }
                }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, session.sessionId);
                pendingClear = false;
            }
        });

        msgHandler = new ChatMsgHandler();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Tapping an @ tip first removes that entry from atMessages, then either finds the message
        // among the loaded ones or loads it.
        atTips.setClickTipsListener(new ChatRightTips.TipsClickListener() {
            @Override
            public void onTipsClicked(AtMessage selectedMessage) {
                atMessages.remove(selectedMessage);

                Message item = adapter.getMessage(0);
                long firstTime = item == null ? 0 : item.timestamp;
                // Nothing loaded, or a mention seq smaller than the first loaded timestamp, means
                // the mention is not in the list. Example: first timestamp 5000 and mention seq
                // 4200 start QUERY_AT_MESSAGE for up to 100 messages between 4200 and 5000;
                // applyResult then checks that the page begins with that seq. Otherwise the loaded
                // list is searched by seq.
                if (firstTime == 0 || firstTime > selectedMessage.msgSeq) {
                    new ChatDataLoadTask(ChatDataLoadTask.QUERY_AT_MESSAGE, session, selectedMessage).
                            executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, selectedMessage.msgSeq, firstTime, (long) 100);

                } else {
                    List<Message> messages = adapter.getMessages();

                    // Linear search by seq. The index found is an adapter index and is passed
                    // straight to scrollToPosition. If no loaded message matches, only a warning
                    // is logged and the list does not move.
                    for (int index = 0; index < messages.size(); index++) {
                        Message message = messages.get(index);
                        if (message.seq == selectedMessage.msgSeq) {
                            scrollToPosition(index);
                            return;
                        }
                    }
                    LogUtil.warn(TAG, "not found same msg " + selectedMessage.msgSeq + "/" + firstTime);
                }
            }

            @Override
            public void onClearAll() {
                // removeAtMessages copies the seqs synchronously before starting its task, which
                // is why the list can be cleared right after the call.
                removeAtMessages(session.sessionId, atMessages);
                atTips.setVisibility(View.GONE);
                atMessages.clear();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //未进入多人选择模式
                View checkBoxLayout = view.findViewById(R.id.common_checkbox_ll);
                // A row without a visible checkbox means multi-select is off, so the click is only
                // reported to analytics and otherwise ignored.
                if (null == checkBoxLayout || checkBoxLayout.getVisibility() == View.GONE) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }

                //位于多人选择模式
                Message item = adapter.getMessage(position - listView.getHeaderViewsCount());
                // The adapter index is the list position minus the header views. The click then
                // toggles that message's selection, and the forward button is enabled only while
                // at least one message stays selected.
                if (adapter.isSelected(item)) {
                    adapter.deselectMessage(item);
                } else {
                    adapter.selectMessage(item);
                }
                adapter.notifyDataSetChanged();
                // 如果至少选择了一个消息，多个转发功能可用
                multiForwardBtn.setEnabled(adapter.hasSelection());

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Consumes every touch on the multi-select bar, so touches there never reach the list or
        // input views beneath it.
        multiChooseMenu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Builds the session from the intent, reads the launch extras, then configures the title-bar
     * buttons by session type. Single and discussion chats show the call button only when calls
     * are enabled. Group chats always show the doc button and hide the call button. Cloud-file
     * chats show the cloud-library icon only if the user may use documents. Meeting chats show the
     * conference detail text instead.
     */
    private void readIntent(Intent intent) {
        session = new ChatRoomSession(this, intent);
        isTop = intent.getBooleanExtra("extra_session_top", false);
        needBack = intent.getBooleanExtra("extra_chat_need_back_return", false);
        titleTv.setText(String.valueOf(session.title));
        newMsgCount = intent.getIntExtra("extra_chat_new_msg_count", 0);
        autoReplyText = intent.getStringExtra("extra_msg_auto_reply");
        startSeq = intent.getLongExtra("extra_start_seq", 0);
        fromStartSeq = startSeq > 0;
        defaultText = intent.getStringExtra("extra_default_et_text");

        // Defaults to allowed when there is no user or no config; only an explicit canDoc false
        // hides the cloud-library button.
        boolean canDoc = true;
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.config != null) {
            if (!currentUser.config.canCall()) {
                this.callEnabled = false;
            }

            canDoc = currentUser.config.canDoc();
        }

        if (session.sessionType == Constants.normalChatMsgType) {
            docButton.setImageResource(R.drawable.uc_title_bar_doc_ic);
            callButton.setVisibility(callEnabled ? View.VISIBLE : View.GONE);

            // When a single chat carries an auto-reply text, this runs MessageQueryTask with an
            // empty string for this session, the same call onStop uses to store the draft. It then
            // places the auto-reply text in the input box.
            if (!StringUtil2.isEmpty(autoReplyText)) {
                new MessageQueryTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, "", session.sessionId, null);
                actionBar.setChatMsgTVText(autoReplyText, null);
            }
        } else if (session.sessionType == Constants.discussionChatMsgType) {
            docButton.setImageResource(R.drawable.uc_title_bar_doc_ic);
            callButton.setVisibility(callEnabled ? View.VISIBLE : View.GONE);
        } else if (session.sessionType == Constants.groupChatMsgType) {
            docButton.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.GONE);
            updateMenuCount();
            registerBbsReceiver();
        } else if (session.sessionType == Constants.cloudFileChatMsgType) {
            if (canDoc) {
                docButton.setImageResource(R.drawable.cloud_library_icon);
            } else {
                docButton.setVisibility(View.GONE);
            }

            showSettingBtn.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.GONE);
        } else if (session.sessionType == Constants.meetingAppId) {
            showSettingBtn.setVisibility(View.GONE);
            docButton.setVisibility(View.GONE);
            confDetailInfoText.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.GONE);
        } else {
            showSettingBtn.setVisibility(View.GONE);
            docButton.setVisibility(View.INVISIBLE);
        }
        chatMode = SessionMgr.getInstance().isSessionRead(session.sessionId) ? 2 : 0;
        mediaPanel.setChatSession(session);

        // 如果媒体功能不可用，则输入框下不显示 分享更多按钮
        if (!mediaPanel.isAvailable()) {
            // When the media panel reports itself unavailable for this session, the left button of
            // the input bar is hidden so the share panel cannot be opened.
            actionBar.setLeftButton(View.GONE);
        }
    }

    /**
     * 修改聊天界面背景（水印）
     */
    private void updateTitleBackground() {
        // The watermark is drawn only when a current user with a non-empty nickname exists and the
        // loaded group's unreadCount field equals 1. Any other value, or no group yet, removes the
        // background. refreshDiscussion and the watermark broadcast both write that field and then
        // call this.
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        if (null == currentUser ||
            TextUtils.isEmpty(currentUser.nickname) ||
            null == group || group.unreadCount != 1) {
            parentView.setBackgroundDrawable(null);
        } else {
            ChatBackgroundUtil
                .setWatermarkBackground(this, parentView, currentUser.nickname);
        }
    }

    /**
     * 根据参数值决定是否进入多人选择模式
     *@param mode 是否多人选择模式
     */
    public void setMultiChooseMode(boolean mode) {
        adapter.setSelectMode(mode);
        multiChooseMenu.setVisibility(mode ? View.VISIBLE : View.GONE);
        actionBar.setVisibility(mode ? View.GONE : View.VISIBLE);

        // Entering multi-select also hides the keyboard and any open bottom panel; leaving it only
        // restores the action bar.
        if (mode) {
            hideInputMethodPanel();
            hideBottomPanels();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        actionBar.setActivityLoadFlag(true);// 设置聊天窗口加载状态位
    }

    /**
     * Decides whether the input bar is shown. A send-blocked session hides it with a toast. For
     * groups, a missing discussion leaves the bar unchanged; otherwise a closed discussion hides
     * the bar and call button, a joined one shows the bar, and any other state hides both.
     * Sessions that are neither blocked nor groups always show the bar.
     */
    private void checkMsgSendPermission() {
        if (session.isSendBlocked()) {
            setBottomVisible(false);
            DialogUtil2.showToastInContext(getString(R.string.conf_chat_cancel_msg), this, true);
        } else if (session.isGroup()) {
            Discussion discussion = session.getDiscussion();
            if (discussion == null) {
                LogUtil.error(TAG, "checkMsgSendPermission->discussion not exist");
                return;
            }
            if (null != actionBar) {
                // Only ordinary members get the big-group setting in the action bar; admins and
                // the creator are passed false even in a big group.
                if (!discussion.isAdmin() && !discussion.isCreator()) {
                    actionBar.setIsBigGroupChat(discussion.isBigGroup());
                } else {
                    actionBar.setIsBigGroupChat(false);
                }
            }

            // In a big group the adapter turns read-only and the transceiver skips acks, whatever
            // the user's role.
            if (discussion.isBigGroup()) {
                callButton.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setReadOnly(true);
                }
                if (chatTran != null) {
                    chatTran.setSkipAck(true);
                }
                LogUtil.info(TAG, "checkMsgSendPermission -> discussion.isBigGroup, hide unread");
            }

            if (discussion.isClosed()) {
                setBottomVisible(false);
                callButton.setVisibility(View.GONE);
                DialogUtil2.showToast(MessageStringUtil.getChatEndToastMsg(this, session.sessionType),
                    true);
            } else if (discussion.joinState) {
                setBottomVisible(true);
            } else {
                setBottomVisible(false);
                callButton.setVisibility(View.GONE);

                DialogUtil2.showToast(MessageStringUtil.getChatQuitToastMsg(this, session.sessionType),
                    true);
            }
        } else {
            setBottomVisible(true);
        }
    }

    private void setBottomVisible(boolean visible) {
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void loadChatInfo() {
        // Reloads the @ mention list. The two zero values only satisfy loadData's check for at
        // least two parameters; loadAtMessages does not read them.
        new ChatDataLoadTask(ChatDataLoadTask.QUERY_AT_MESSAGE_LIST, session).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, 0L);
    }

    private void initPanels() {
        // Only groups and conferences keep the @ tips. Any other session sets the transceiver
        // target state to 1 and hides them. This runs after initListeners, so chatTran already
        // exists here.
        if (session != null && chatTran != null) {
            if (!session.isGroup() && !session.isConference()) {
                chatTran.setTargetState(1);
                atTips.setVisibility(View.GONE);
            }
        }
        loadInitialMessages(startSeq > 0);

        // The smiley panel is initialised only for the listed chat kinds; other session types
        // leave it uninitialised.
        if (session != null && (session.sessionType == Constants.normalChatMsgType
                || session.sessionType == Constants.discussionChatMsgType
                || session.sessionType == Constants.groupChatMsgType
                || session.sessionType == Constants.cloudFileChatMsgType
                || session.sessionType == Constants.meetingAppId)) {
            smileyPanel.init(true);
        }
    }

    /**
     * Starts the first load: INIT_SEQ_MODE from startSeq when forced, otherwise INIT_MODE.
     * maxTimestamp stays 0, so neither mode limits the end time.
     */
    private void loadInitialMessages(boolean forceSeq) {
        long maxTimestamp = 0L;
        if (forceSeq) {
            new ChatDataLoadTask(ChatDataLoadTask.INIT_SEQ_MODE, session)
                .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, startSeq, maxTimestamp);
        } else {
            new ChatDataLoadTask(ChatDataLoadTask.INIT_MODE, session).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, maxTimestamp);
        }
    }

    /**
     * A different session id means the new intent belongs to another chat, so this activity
     * finishes and a new one starts with that intent; each instance therefore shows only one
     * session. An intent for the same session is passed to the transceiver.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        long sessionId = intent.getLongExtra("extra_session_id", 0);
        if (sessionId == session.sessionId) {
            chatTran.handleIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Marks this session as current and clears its unread count before the base class runs. It
     * also hides any panels left open and reloads the @ mention list on every start, not only the
     * first.
     */
    @Override
    protected void onStart() {
        SessionMgr.getInstance().setCurrentSessionId(session.sessionId);
        if (!TextUtils.isEmpty(session.title)) {
            titleTv.setText(session.title);
        }

        SessionMgr.getInstance().clearUnreadCountAsync(session.sessionId);

        // 让被启动的A聊天界面的底部面板也先隐藏起来
        hideBottomPanels();
        // 让被启动的A聊天界面的语音模式提示条也先不显示出来
        setVoiceModeEnabled(false);

        loadChatInfo();

        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The proximity listener is registered only while the activity is resumed, and onPause
        // unregisters it, so earpiece switching happens only while the chat is on screen.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

        // firstResume limits actionBar.setSelection to the first resume of this instance.
        if (firstResume) {
            actionBar.setSelection();
            firstResume = false;
        }
    }

    @Override
    protected void onPause() {
        // Stops voice playback and releases the proximity wake lock, so nothing keeps the screen
        // off once the chat leaves the foreground.
        super.onPause();
        chatPresenter.stopVoicePlay();
        sensorManager.unregisterListener(this);
        releaseWakeLock();
    }

    /**
     * Saves the input text as the session draft, together with the current @ user ids. Text that
     * is only whitespace, or still equal to the default text, is saved as an empty draft: with
     * defaultText "Hello" left unchanged, the stored draft is "".
     */
    @Override
    protected void onStop() {
        // save last draft
        Editable editable = actionBar.getChatMsgEt().getText();
        String sendStr = editable.toString();
        if (sendStr.trim().length() == 0) {
            sendStr = "";
        } else if (defaultText != null && sendStr.equals(defaultText)) {
            sendStr = "";
        }
        String atIds = actionBar.getCurrentAtUserString();
        new MessageQueryTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, sendStr, session.sessionId, atIds);
        // Resets the current-session mark that onStart set.
        SessionMgr.getInstance().resetCurrentSession(session.sessionId);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // Releases what onCreate registered or started. The task in loadTask is cancelled, but
        // only the most recently started load is held there. The message list is then saved in the
        // background.
        releaseWakeLock();
        BroadcastUtil2.unregisterReceiver(mainReceiver);
        if (reconnectReceiver != null) {
            BroadcastUtil2.unregisterReceiver(reconnectReceiver);
        }
        if (bbsReceiver != null) {
            BroadcastUtil2.unregisterReceiver(bbsReceiver);
        }

        UserStatusManager.getInstance().removeListener(this);
        sensorManager.unregisterListener(this);
        if (loadTask != null) loadTask.cancel(true);
        if (chatPresenter != null) chatPresenter.clear();
        if (chatTran != null) chatTran.clearChat();
        if (actionBar != null) actionBar.clear();

        saveMessagesToCache();

        super.onDestroy();
    }

    /**
     * Writes the adapter's message list through the message DAO on a pool thread. The list is read
     * when the runnable runs, not when it is posted.
     */
    private void saveMessagesToCache() {
        if (adapter != null) {
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    DaoFactory.getMessageDAO().saveMsgList(adapter.getMessages());
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.info(TAG, "onSaveInstanceState -> enter");
        saveMessagesToCache();

        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        BroadcastUtil2.unregisterReceiver(mainReceiver);
        super.finish();
    }

    /**
     * Takes an adapter index; an index with no message logs a warning and leaves the label as it
     * is. Example: with firstItemTime at 09:00 on one day, an item at 23:30 on the same day keeps
     * the label, while an item on the next day moves firstItemTime and relabels with the relative
     * day.
     */
    private void updateTimeLine(int offset) {
        Message item = adapter.getMessage(offset);

        if (item == null) {
            LogUtil.warn(TAG, "updateFirstItemTime->not found item at %d", offset);
            return;
        }

        if (!DateUtil2.isSameDate(firstItemTime, item.timestamp)) {
            firstItemTime = item.timestamp;
            timeLineView.setText(DateUtil2.formatRelativeDay(this, item.timestamp));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.lastVisible = firstVisibleItem + visibleItemCount;
        // atBottom needs the list not to be at the top and the last visible index to equal the
        // total. For example, first 10, 8 visible and 18 total give lastVisible 18 and atBottom
        // true.
        atTop = firstVisibleItem == 0;
        atBottom = !atTop && lastVisible == totalItemCount;

        updateTimeLine(firstVisibleItem);

        // Hides the unread-count tip once the user has scrolled up to the first unread message.
        // With 40 items, newMsgCount 10 and 2 newer arrivals, it hides when firstVisibleItem
        // reaches 40 - 2 - 10 = 28.
        if (totalItemCount - firstVisibleItem - newMsgOffset == newMsgCount) {
            newMsgTip.setVisibility(View.GONE);
        }

        // Finishes the two-step jump started in scrollToPosition: once the list sits at position
        // 5, it smooth-scrolls the rest of the way.
        if (scrollToFirst && firstVisibleItem == 5) {
            scrollToFirst = false;
            listView.smoothScrollToPosition(0);
        }

        if (atBottom) {
            newMsgRemind.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any active scroll takes focus away from the input box.
        if (scrollState != SCROLL_STATE_IDLE) {
            actionBar.getChatMsgEt().clearFocus();
        }
        // At the top and idle, with no load running and no programmatic scroll, this loads older
        // history ending at the first message's timestamp on DEFAULT_EXECUTOR. An empty list
        // passes 0, so no end limit applies.
        if (atTop) {
            if (scrollState == SCROLL_STATE_IDLE && !loadingHistory && !scrollingToPosition) {
                Message item = adapter.getMessage(0);
                long maxTimestamp = item == null ? 0 : item.timestamp;
                new ChatDataLoadTask(ChatDataLoadTask.LOAD_MSG_HISTORY, session)
                        .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, maxTimestamp);
                loadingHistory = true;
            }
        } else if (atBottom) {
            // At the bottom, when newer messages exist, this loads forward from one past the last
            // message's timestamp on LOAD_EXECUTOR. onPreExecute does not set loadingHistory for
            // this type, so it is set here. Otherwise a leftover new-message reminder is hidden.
            if (scrollState == SCROLL_STATE_IDLE && !loadingHistory && hasNewer) {
                long maxTimestamp = adapter.getMessage(adapter.getCount() - 1).timestamp;
                new ChatDataLoadTask(ChatDataLoadTask.LOAD_MSG_NEWER, session)
                        .executeOnExecutor(ThreadPools.LOAD_EXECUTOR, (maxTimestamp + 1), 0L);
                loadingHistory = true;
            } else if (newMsgRemind.getVisibility() == View.VISIBLE) {
                newMsgRemind.setVisibility(View.GONE);
            }
        }
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        timeLineView.setVisibility(View.GONE);
    }

    /**
     * The date line comes back only if the list has messages, so an empty chat shows no stale
     * date.
     */
    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        if (adapter.getCount() > 0) {
            timeLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the newest page and the @ list, then refreshes membership: conferences through
     * GroupContactTask with the local id, groups through refreshDiscussion. Reconnect and refresh
     * broadcasts end up here.
     */
    public void refreshMessages() {
        new ChatDataLoadTask(ChatDataLoadTask.REFRESH_MSG, session).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, 0L);
        loadChatInfo();
        if (session.isConference()) {
            int groupId = session.getLocalId();
            new GroupContactTask(groupId, null).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        } else if (session.isGroup()) {
            refreshDiscussion();
        }
    }

    /**
     * Does nothing until onChatToLoaded has set group. Otherwise it fetches the discussion, copies
     * its unreadCount into group and into the discussion DAO, and uses publishProgress so
     * updateTitleBackground runs on the main thread. A failed fetch or a null body leaves
     * everything unchanged.
     */
    private void refreshDiscussion() {
        if (group == null) return;

        new AsyncTask<Void, Void, ReturnMessage2>() {
            @Override
            protected ReturnMessage2 doInBackground(Void... voids) {
                return loadDiscussion(voids);
            }

            protected ReturnMessage2 loadDiscussion(Void... voids) {
                ReturnMessage2 response;
                response = DiscussionManager.getInstance().fetchDiscussion(group.discussionId, 0);
                if (response.isSuccess()) {
                    Discussion discussion = (Discussion) response.body;
                    if (discussion != null) {
                        group.unreadCount = discussion.unreadCount;
                        DaoFactory.getDiscussionDAO().updateWatermark(discussion.discussionId, discussion.unreadCount);
                        publishProgress();
                    }
                }
                return response;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                refreshTitleBackground(values);
            }

            protected void refreshTitleBackground(Void... voids) {
                updateTitleBackground();
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * Background loader for one kind of request, chosen by taskType. doInBackground queries
     * SessionMgr, the DAOs and the server, and sends partial results through publishProgress as
     * (progress code, ReturnMessage2, optional start), so the main thread can update the list
     * before the task ends. onPostExecute finishes the work for each type, and reset runs after
     * every finish or cancel. Parameters are Longs: start, end and, for some history loads, a
     * count.
     */
    class ChatDataLoadTask extends AsyncTask<Long, Object, ReturnMessage2> {
        private int taskType;
        private ChatRoomSession session;
        private AtMessage atMessage;

        /**
         * TaskType values chosen by the caller. Several share loadData branches: LOAD_MSG_HISTORY,
         * LOAD_UNREAD_MSG and QUERY_AT_MESSAGE all go through loadHistory and differ only in how
         * applyResult places the result.
         */
        static final int INIT_MODE = 3;
        static final int REFRESH_MSG = 4;
        static final int GET_CHATTO_OBJECT = 5;
        static final int LOAD_MSG_HISTORY = 2;
        static final int INIT_SEQ_MODE = 14;
        static final int LOAD_MSG_NEWER = 15;
        static final int LOAD_UNREAD_MSG = 12; // 未读新消息提示对应的聊天记录查询
        static final int QUERY_AT_MESSAGE = 13; // At消息列表对应的聊天记录查询
        static final int QUERY_AT_MESSAGE_LIST = 9; // At消息列表查询
        static final int QUERY_MEETING_TASK = 10; // 查询会议商务信息的聊天记录查询

        /**
         * Progress codes sent as the first publishProgress value and dispatched in
         * onProgressUpdate.
         */
        static final int CHAT_TO = 6;
        static final int CHAT_DRAFT = 7;
        static final int CHAT_MSG = 8;
        static final int CHAT_INIT_AT = 11;

        @Override
        protected ReturnMessage2 doInBackground(Long... values) {
            return loadData(values);
        }

        protected ReturnMessage2 loadData(Long... values) {
            // Needs at least a start and an end. With fewer parameters it returns code 101 without
            // touching any store.
            if (values == null || values.length < 2) {
                LogUtil.warn(TAG, "dataLoad->invalid params: %s", values.toString());
                return new ReturnMessage2(101);
            }

            ReturnMessage2 response;
            switch (taskType) {
                // INIT_MODE publishes the chat target and the draft, then has no break and falls
                // through into REFRESH_MSG, so it also loads the first page with loadInit.
                case INIT_MODE:
                    response = loadChatTo();
                    publishProgress(CHAT_TO, response);
                    ReturnMessage2 msg = loadDraft();
                    publishProgress(CHAT_DRAFT, msg);
                case REFRESH_MSG:
                    // Synchronizes on this task instance while the first page loads.
                    synchronized (this) {
                        response = loadInit(values);
                    }
                    break;
                case LOAD_MSG_HISTORY:
                case LOAD_UNREAD_MSG:
                case QUERY_AT_MESSAGE:
                    response = loadHistory(values);
                    break;
                // The sequence modes read only values[0]: the start sequence, or, for newer
                // messages, the last timestamp plus one.
                case INIT_SEQ_MODE:
                    response = loadHistoryReserve(values[0], true);
                    break;
                case LOAD_MSG_NEWER:
                    response = loadHistoryReserve(values[0], false);
                    break;
                case GET_CHATTO_OBJECT:
                    response = loadChatTo();
                    publishProgress(CHAT_TO, response);
                    break;
                case QUERY_AT_MESSAGE_LIST:
                case QUERY_MEETING_TASK:
                    response = loadAtMessages();
                    break;
                default:
                    response = new ReturnMessage2(-1);
                    break;
            }

            return response;
        }

        private ReturnMessage2 loadAtMessages() {
            return UnreadCountManager.getInstance().fetchAtMessages(
                ChatRoomActivity.this.session.sessionId, ChatRoomActivity.this.session.getToId());
        }

        /**
         * Loads the object the chat is with. A single chat tries the local contact first, then
         * asks the server for that one id and marks the session loaded if someone comes back.
         * Groups read the discussion. Conferences read the local conference, then fetch its
         * related discussion and apply big-group read-only mode on the main thread unless the
         * activity is already destroyed. A non-null object returns code 0 with the object as body;
         * otherwise -1.
         */
        private ReturnMessage2 loadChatTo() {
            Object object = null;
            int chatToId = ChatRoomActivity.this.session.getLocalId();
            if (ChatRoomActivity.this.session.isSingle()) {
                ContacterManager contacterManager = ContacterManager.getInstance();
                Contacter contacter = contacterManager.getContacterFromLocal(chatToId);
                if (contacter == null) {
                    ReturnMessage2 response = ContacterRequester.getInstance()
                        .requestContacterStatus(new int[] { chatToId }, 1);
                    if (response.isSuccess()) {
                        List<Contacter> contacters = (List<Contacter>) response.body;
                        if (!contacters.isEmpty()) {
                            contacter = contacters.get(0);
                            ChatRoomActivity.this.session.hasLoaded = true;
                        }
                    }
                }
                if (contacter == null) {
                    LogUtil.error(TAG, "loadChatToObj->contacter is null:" + chatToId);
                    contacter = null;
                }
                object = contacter;
            } else if (ChatRoomActivity.this.session.isGroup()) {
                object = DiscussionManager.getInstance().getDiscussionById(chatToId);
            } else if (ChatRoomActivity.this.session.isConference()) {
                object = ConferenceManager2.getInstance().getConferenceFromLocal(chatToId, 0L);

                if (object != null) {
                    ReturnMessage2 msg = DiscussionManager.getInstance().fetchDiscussion(((Conference) object).relateDiscussionId, 0);
                    if (msg != null && msg.isSuccess() && msg.body instanceof Discussion) {
                        if (((Discussion) msg.body).isBigGroup() && !ActivityUtil.isDestroyed(ChatRoomActivity.this)) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.setReadOnly(true);
                                    }

                                    if (chatTran != null) {
                                        chatTran.setSkipAck(true);
                                    }
                                    LogUtil.info(TAG, "loadChatToObj -> conf.discussion is big group, disable unread");
                                }
                            });
                        }
                    }
                }
            }

            ReturnMessage2 response;
            if (object != null) {
                response = new ReturnMessage2(0, null, object);
            } else {
                response = new ReturnMessage2(-1);
            }
            return response;
        }

        /**
         * Returns a failed or null response unchanged and turns a success without a SessionInfo
         * into -1, so onProgressUpdate calls updateDraft only with a real record. A null response
         * becomes -1 in onProgressUpdate.
         */
        private ReturnMessage2 loadDraft() {
            ReturnMessage2 response = DaoFactory.getSessionInfoDAO()
                .querySessionInfo(session.sessionId);
            if (response == null || !response.isSuccess()) {
                return response;
            } else if (response.body == null) {
                return new ReturnMessage2(-1);
            } else {
                return response;
            }
        }

        /**
         * Publishes the locally stored page first, so the list fills without waiting for the
         * network. The server pull runs when the session is unread and not send-blocked, or
         * whenever the account user type is not 2, starting from the newest stored timestamp. A
         * successful pull marks the session read; if it reports more than zero new messages, the
         * page is read and published again.
         */
        private ReturnMessage2 loadInit(Long... values) {
            long startTime = values[0];
            long endTime = values[1];
            ReturnMessage2 response = loadMsgs(startTime, endTime);

            publishProgress(CHAT_MSG, response);

            if ((!SessionMgr.getInstance().isSessionRead(session.sessionId) && !session.isSendBlocked())
                    || AccountUtil.getUserType() != 2) {
                long latestMsgTimestamp = DaoFactory.getTimestampDAO().queryFirst('t', session.sessionId, 0, 0, (byte) 0, 1);
                int userID = SessionManager2.getInstance().getUserId();
                response = SessionMgr.getInstance().pullUpdateMsgById(userID, session.getToId(), mapConvType(session.sessionType),
                        latestMsgTimestamp, 0, 1, 12);
                if (response.isSuccess()) {
                    SessionMgr.getInstance().setSessionRead(session.sessionId, true);
                    if (((Integer) response.body) > 0) {
                        response = loadMsgs(startTime, endTime);
                        publishProgress(CHAT_MSG, response);
                    }
                } else {
                    LogUtil.warn(TAG, "loadInit->pull update msg failure, invalid errorCode = %d", response.errorCode);
                }
            }
            // Triggers the unread-count tip check after the list is filled, then clears the unread
            // count.
            publishProgress(CHAT_INIT_AT, 0);
            SessionMgr.getInstance().clearUnreadCountAsync(session.sessionId);

            return response;
        }

        /**
         * Loads one page older than endTime, with values giving start, end and an optional count
         * (default 12). It reads locally from the stored end mark up to endTime. If that yields
         * fewer than count and a mark exists, it pulls from the server between max(start, server
         * mark) and the local mark, then reads up to the remaining count below that mark and
         * appends it. Example: count 12 with 5 local hits pulls, then reads up to 7 more.
         */
        private ReturnMessage2 loadHistory(Long... values) {
            long startTime = values[0];
            long endTime = values[1];

            long queryEndTime = endTime > 0 ? endTime + 1 : 0;
            int count = 12;
            if (values.length > 2) {
                count = values[2].intValue();
            }

            /* get local max ts */
            long localEndTime = DaoFactory.getTimestampDAO()
                .queryFirst('t', session.sessionId, 0, queryEndTime, (byte) 1, 1);
            LogUtil.info(TAG,
                "loadHistory->serverEndTime = %d, endTime = %d,startTime = %d,pagesize = %d",
                localEndTime, endTime, startTime, count);
            int localResultCount = 0;
            //get msg from local
            ReturnMessage2 response = null;
            if (endTime > localEndTime) {
                // When the start already lies above the mark, the whole window is read locally,
                // published and returned without any server pull.
                if (startTime > localEndTime) {
                    response = SessionMgr.getInstance().getMsgList(session.sessionId,
                        session.getConfMsgTypes(), startTime, endTime, 1, count);
                    publishProgress(CHAT_MSG, response, startTime);
                    return response;
                }
                response = SessionMgr.getInstance().getMsgList(session.sessionId, session.getConfMsgTypes(),
                    localEndTime, endTime, 1, count);
                if (response.isSuccess()) {
                    localResultCount = ((List<Message>) response.body).size();
                    // Without a mark, the timestamp of the last returned message becomes the bound
                    // for the server pull; if the local read failed, endTime is used instead.
                    if (localEndTime <= 0) {
                        localEndTime = ((List<Message>) response.body).get(localResultCount - 1).timestamp;
                    }
                } else {
                    if (localEndTime <= 0) {
                        localEndTime = endTime;
                    }
                }
            }
            //本地消息不足一页时，需要从服务器拉取更多消息
            if (localResultCount < count && localEndTime > 0) {
                /* need pull msg from server */
                long maxServerTime =
                        DaoFactory.getTimestampDAO().queryFirst('t', session.sessionId, 0, localEndTime,
                                (byte) 0, 1);
                int userId = SessionManager2.getInstance().getUserId();
                ReturnMessage2 result = SessionMgr.getInstance().pullHistoryMsg(session.sessionId,
                    userId, session.getToId(), mapConvType(session.sessionType), startTime > maxServerTime ?
                                startTime : maxServerTime, localEndTime, 1, count);
                if (result.isSuccess()) {
                    maxServerTime = DaoFactory.getTimestampDAO()
                            .queryFirst('t', session.sessionId, 0, localEndTime, (byte) 1, 1);
                    ReturnMessage2 moreResult = SessionMgr.getInstance().getMsgList(session.sessionId,
                        session.getConfMsgTypes(), maxServerTime, localEndTime, 1,
                        count - localResultCount);
                    // With no local hits, the re-read result replaces the response outright;
                    // otherwise a successful re-read is appended to the local list.
                    if (localResultCount <= 0) {
                        response = moreResult;
                    } else if (moreResult.isSuccess()) {
                        ((List<Message>) response.body).addAll((List<Message>) moreResult.body);
                    }
                } else {
                    if (localResultCount <= 0) {
                        response = result;
                    }
                }
            }

            // startTime travels as the third progress value; for QUERY_AT_MESSAGE it is the
            // mention's seq, which applyResult compares with the first loaded message. If no
            // branch produced a response, it is still null here. onProgressUpdate treats that as
            // failure, so a history load ends with the no-more-messages toast.
            publishProgress(CHAT_MSG, response, startTime);
            return response;
        }

        /**
         * Loads forward from startSeq, at most 12 messages at a time, using two marks read at or
         * after startSeq. If serverEndTime lies beyond a positive localEndTime, or both are 0, it
         * fetches by seq from the server and then reads locally. Otherwise it reads locally up to
         * serverEndTime and, when paging rather than init and still short of 12, fills the rest
         * from the next range.
         */
        private ReturnMessage2 loadHistoryReserve(long startSeq, boolean init) {
            long localEndTime = DaoFactory.getTimestampDAO()
                .queryFirst('t', ChatRoomActivity.this.session.sessionId, startSeq, 0, (byte) 1, 1, false);
            long serverEndTime = DaoFactory.getTimestampDAO()
                .queryFirst('t', ChatRoomActivity.this.session.sessionId, startSeq, 0, (byte) 0, 1, false);
            int userId = SessionManager2.getInstance().getUserId();
            ReturnMessage2 result;
            boolean needSyncAtMessage = localEndTime == 0 && serverEndTime == 0;
            if ((localEndTime > 0 && serverEndTime > localEndTime) || needSyncAtMessage) {
                //loadAfterStartSeq
                result = MessageContentRequester.getInstance()
                    .loadMessagesBySeq(userId, ChatRoomActivity.this.session.getToId(), 1, startSeq, localEndTime, 1,
                        12, 1, init);
                if (result.isSuccess()) {
                    // When neither mark existed and the server reports 0 messages, nothing newer
                    // exists. hasNewer and fromStartSeq are cleared and the server result itself
                    // is returned.
                    if (needSyncAtMessage && result.body instanceof Integer
                        && (Integer) result.body == 0) {
                        hasNewer = false;
                        fromStartSeq = false;
                    } else {
                        result = loadMsgsByRange(startSeq, DaoFactory.getTimestampDAO()
                            .queryFirst('t', ChatRoomActivity.this.session.sessionId, startSeq, 0, (byte) 0, 1, false), 12, false);
                    }
                } else {
                    LogUtil.warn(TAG, "loadHistoryReserve -> server load at msg fail :" + startSeq
                        + "end time :" + localEndTime + ",init :" + init);
                }
            } else {
                result = loadMsgsByRange(startSeq, serverEndTime, 12, false);
                if (result.isSuccess()) {
                    List<Message> localSearchList =
                            (List<Message>) result.body;
                    // Only paging, not init, tops up a short page.
                    if (localSearchList.size() < 12 && !init) {
                        long end = DaoFactory.getTimestampDAO()
                            .queryFirst('t', ChatRoomActivity.this.session.sessionId, serverEndTime, 0, (byte) 1, 1, false);
                        if (end > 0) {
                            if (MessageContentRequester.getInstance()
                                .loadMessagesBySeq(userId, ChatRoomActivity.this.session.getToId(), 1, serverEndTime, end, 1, 12, 1,
                                    false).isSuccess()) {
                                ReturnMessage2 moreResult = loadMsgsByRange(serverEndTime, end, 12 -
                                    localSearchList.size(), false);
                                if (moreResult.isSuccess()) {
                                    localSearchList.addAll((List<Message>) moreResult.body);
                                } else {
                                    LogUtil.warn(TAG, "loadHistoryReserve -> local load more msg fail :" +
                                        serverEndTime + "end time :" + end + ",init :" + init);
                                }
                            } else {
                                LogUtil.warn(TAG, "loadHistoryReserve -> server load more msg fail :" +
                                    serverEndTime + "end time :" + end + ",init :" + init);
                            }
                        } else {
                            // With no further mark, this reads everything after serverEndTime. If
                            // the page is still short, init reloads the newest 12 in descending
                            // order instead, while paging clears hasNewer and fromStartSeq so the
                            // bottom stops loading.
                            ReturnMessage2 moreResult = loadMsgsByRange(serverEndTime, 0, 12, false);
                            if (moreResult.isSuccess()) {
                                localSearchList.addAll((List<Message>) moreResult.body);
                                if (localSearchList.size() < 12) {
                                    LogUtil.info(TAG,
                                        "loadHistoryReserve -> load new msg");
                                    if (init) {
                                        result = loadMsgsByRange(0, 0, 12, true);
                                    } else {
                                        hasNewer = false;
                                        fromStartSeq = false;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    LogUtil.warn(TAG, "loadHistoryReserve -> local load at msg fail :" + startSeq
                        + " ,maxServerTime :" + serverEndTime + "/" + init);
                }
            }
            return result;
        }

        /**
         * Filtered range read of size messages; desc true reads from the newest end.
         */
        private ReturnMessage2 loadMsgsByRange(long startTime, long endTime, int size,
                                               boolean desc) {

            return SessionMgr.getInstance().getMsgListFiltered(ChatRoomActivity.this.session.sessionId,
                session.getConfMsgTypes(), startTime, endTime, 1, size, desc);
        }

        /**
         * Fixed page of 12 messages between the given times.
         */
        private ReturnMessage2 loadMsgs(long startTime, long endTime) {
            return SessionMgr.getInstance().getMsgList(session.sessionId,
                session.getConfMsgTypes(), startTime, endTime, 1, 12);
        }

        /**
         * Runs on the main thread from onProgressUpdate and places a page according to taskType.
         * REFRESH_MSG replaces the list only when something came back, and INIT_MODE clears and
         * sets the list even when empty. Older pages are inserted at index 0. QUERY_AT_MESSAGE
         * inserts only when the sorted page begins with the requested mention and otherwise opens
         * the @ message list.
         */
        private void applyResult(List<Message> messages, Object... values) {
            scrollingToPosition = false;
            switch (taskType) {
                case REFRESH_MSG:
                    if (messages != null && messages.size() > 0) {
                        adapter.setMessages(messages);
                        scrollToBottom();
                    }
                    break;

                case INIT_MODE:
                    adapter.clearMessages();
                    adapter.setMessages(messages);
                    if (!CollectionUtil.isEmpty(messages)) {
                        timeLineView.setVisibility(View.VISIBLE);
                        updateTimeLine(0);
                    }
                    scrollToBottom();
                    break;

                case LOAD_UNREAD_MSG:
                case LOAD_MSG_HISTORY:
                    loadingHistory = false;
                    hideLoading();
                    if (messages != null && messages.size() > 0) {
                        adapter.insertMessages(messages, 0);
                        if (taskType == LOAD_UNREAD_MSG) {
                            scrollToPosition(0);
                        } else {
                            // Keeps the reading position after inserting above it: with 12 new
                            // rows and 1 header, selecting row 13 puts the previously first
                            // message back at the top.
                            int headerSize = messages.size();
                            listView.setSelectionFromTop(headerSize
                                + listView.getHeaderViewsCount(), 0);
                        }
                    } else {
                        DialogUtil2.showToast(getString(R.string.chat_no_more_msg), false);
                    }
                    break;

                case QUERY_AT_MESSAGE:
                    loadingHistory = false;
                    hideLoading();
                    // Progress sent without a third value carries no mention seq to check, so the
                    // full @ list is opened instead.
                    if (values == null || values.length <= 2) {
                        LogUtil.warn(TAG, "values length is less than 2");
                        openAtMessageList(atMessage);
                    } else if (messages != null && messages.size() > 0) {
                        Collections.sort(messages);

                        long maxTime = (Long) values[2];
                        if (messages.get(0).seq == maxTime) {
                            adapter.insertMessages(messages, 0);
                            scrollToPosition(0);

                            if (adapter.getCount() >= newMsgCount) {
                                newMsgTip.setVisibility(View.GONE);
                            }
                        } else {
                            openAtMessageList(atMessage);
                        }
                    } else {
                        LogUtil.warn(TAG, "query at msglist is null");
                        openAtMessageList(atMessage);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Every progress call must carry a code and a response. A non-integer code becomes 0,
            // and a response that is not a ReturnMessage2, including null, becomes a -1 failure.
            if (values == null || values.length < 2) {
                LogUtil.error(TAG, "onProgressUpdate->unknown values: %s", values);
                return;
            }

            int what = values[0] instanceof Integer ? (Integer) values[0]
                : 0;
            ReturnMessage2 response = values[1] instanceof ReturnMessage2 ? (ReturnMessage2)
                values[1] : new ReturnMessage2(-1);

            switch (what) {
                case CHAT_DRAFT:
                    if (!response.isSuccess()) {
                        LogUtil.warn(TAG, "onProgressUpdate->load draft failure,errorCode = %d",
                                response.errorCode);
                    } else {
                        updateDraft((SessionInfo) response.body);
                    }
                    break;
                case CHAT_TO:
                    if (response.isSuccess()) {
                        onChatToLoaded(response.body);
                    } else {
                        LogUtil.error(TAG,
                            "onProgressUpdate->load chatto information failure, errorCode = %d",
                            response.errorCode);
                    }
                    break;
                case CHAT_MSG:
                    List<Message> messages = null;
                    if (response.isSuccess()) {
                        messages = response.body instanceof List ?
                            (List<Message>) response.body : null;
                    }
                    applyResult(messages, values);
                    break;
                case CHAT_INIT_AT:
                    // The count tip appears only when more messages are unread than loaded and
                    // more than 6 are loaded. For example, newMsgCount 20 with 12 loaded shows it,
                    // while 20 with 5 loaded or 10 with 12 loaded does not.
                    if (newMsgCount > adapter.getCount() && adapter.getCount() > 6) {
                        newMsgTip.setMsgCount(newMsgCount);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(ReturnMessage2 response) {
            // The launch intent goes to the transceiver only when INIT_MODE finishes, after its
            // first page has already been applied through onProgressUpdate.
            if (taskType == INIT_MODE) {
                if (chatTran != null) {
                    chatTran.handleIntent(getIntent());
                } else {
                    LogUtil.warn(TAG, "onPostExecute->invalid chatTran null, Maybe activity already destroyed");
                }
            } else if (taskType == QUERY_AT_MESSAGE_LIST) {
                // A failed @ list load keeps the previous list.
                if (null == response || !response.isSuccess()) {
                    return;
                }
                atMessages = (List<AtMessage>) response.body;
                if (CollectionUtil.isEmpty(atMessages)) {
                    atTips.setVisibility(View.GONE);
                } else {
                    atTips.setAtMessageList(atMessages);
                    adapter.setAtMessages(atMessages);
                    adapter.notifyDataSetChanged();
                }
            } else if (taskType == QUERY_MEETING_TASK) {
                if (response.isSuccess() && response.body instanceof JSONObject) {
                    JSONObject task = (JSONObject) response.body;
                    totalCount = task.optInt("total");
                    bbsCount = task.optInt("bbs");
                    taskCount = task.optInt("task");
                    formCount = task.optInt("form");
                    // If the more menu is open, it is closed and reopened so it shows the new bbs
                    // count.
                    if (moreMenu != null) {
                        PopupWindow popupWindow = moreMenu.getPopupWindow();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            moreMenu.setBbsCount(bbsCount);
                            moreMenu.showAsDropDown(topBar);
                        }
                    }
                    if (totalCount > 0) {
                        moreButton.setImageResource(R.drawable.more_new);
                    } else {
                        moreButton.setImageResource(R.drawable.more);
                    }
                }
            } else if (taskType == INIT_SEQ_MODE) {
                loadingHistory = false;
                // hasNewer takes the value of fromStartSeq, which loadHistoryReserve may have
                // cleared when nothing newer exists; the page is then shown from its top.
                hasNewer = fromStartSeq;
                hideLoading();
                restoreMessages(response, false);
            } else if (taskType == LOAD_MSG_NEWER) {
                loadingHistory = false;
                hideBottomLoading();
                if (response.isSuccess()) {
                    List<Message> results =
                            response.body instanceof List ? (List<Message>) response.body : null;
                    if (results != null &&
                        !results.isEmpty()) {
                        // Transcript mode is disabled before appending, so the list does not jump
                        // to the new last row. A page shorter than 12 means the newest message has
                        // been reached, so hasNewer is cleared and the reminder hidden.
                        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                        adapter.addMessages(results);
                        if (results.size() < 12) {
                            hasNewer = false;
                            if (newMsgRemind.getVisibility() == View.VISIBLE) {
                                newMsgRemind.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        if (newMsgRemind.getVisibility() == View.VISIBLE) {
                            newMsgRemind.setVisibility(View.GONE);
                        }
                    }
                }
            }

            reset();
        }

        /**
         *
         * @param response
         * @param smooth
         * @return 成功返回true, 不成功或列表为空返回false
         */
        private boolean restoreMessages(ReturnMessage2 response, boolean smooth) {
            if (response == null || !response.isSuccess()) {
                return false;
            }

            List<Message> results = response.body instanceof List ?
                (List<Message>) response.body : null;
            if (results != null && !results.isEmpty()) {
                // The smooth path lets the list scroll to the end, and for pages over 6 stacks it
                // from the bottom. After 300 ms it restores normal transcript mode and unstacks
                // the list if the user is at the first row.
                if (smooth) {
                    listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    adapter.setMessages(results);
                    if (results.size() > 6) {
                        listView.setStackFromBottom(true);
                    }
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                            if (firstVisible == 0) {
                                listView.setStackFromBottom(false);
                            }
                        }
                    }, 300L);
                } else {
                    listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                    listView.setStackFromBottom(false);
                    adapter.setMessages(results);
                    listView.setSelection(0);
                }
                return true;
            }
            return false;
        }

        /**
         * Every branch hides the count label. Chat rooms, conferences and other multi-member
         * sessions also set the transceiver target state to the member count minus one, so 5
         * members give 4. A count of 0 or less only hides the label.
         */
        private void updateHeader(int memCount) {
            if (memCount > 0) {
                if (session.isSingle()) {
                    countTv.setVisibility(View.GONE);
                } else if (session.isChatRoom()) {
                    chatTran.setTargetState(memCount - 1);
                    countTv.setVisibility(View.GONE);
                } else if (session.isConference()) {
                    chatTran.setTargetState(memCount - 1);
                    countTv.setVisibility(View.GONE);
                } else {
                    chatTran.setTargetState(memCount - 1);
                    countTv.setText(getString(R.string.contact_count_2, Integer.valueOf(memCount)));
                    countTv.setVisibility(View.GONE);
                }
            } else {
                countTv.setVisibility(View.GONE);
            }
        }

        /**
         * Stores the target on the session. For a discussion it also fills an empty title from the
         * group name, shows the no-disturb icon when role is 1, and shows the member-limit prompt
         * when maxMembers is 1 and the current user owns the group. The header and send permission
         * are then recomputed for every session type.
         */
        private void onChatToLoaded(Object object) {
            if (object == null) {
                LogUtil.error(TAG, "onChatToLoad->invalid chatToObj null");
                return;
            }
            session.setTarget(object);
            if (session.isGroup() && object instanceof Discussion) {
                group = (Discussion) object;

                if (TextUtils.isEmpty(ChatRoomActivity.this.session.title) &&
                    !TextUtils.isEmpty(group.name)) {
                    titleTv.setText(ChatRoomActivity.this.session.title = group.name);
                }

                if (group.role == 1) {
                    noDisturbIv.setVisibility(View.VISIBLE);
                } else {
                    noDisturbIv.setVisibility(View.GONE);
                }

                if (group.maxMembers == 1
                    && group.ownerId == SessionManager2.getInstance().getUserId()) {
                    reachCountView.setVisibility(View.VISIBLE);
                } else {
                    reachCountView.setVisibility(View.GONE);
                }

                updateTitleBackground();
            }
            updateHeader(session.getMemberCount());
            checkMsgSendPermission();
        }

        /**
         * A null SessionInfo leaves the input untouched; otherwise the draft text and its @ user
         * ids go back into the input bar.
         */
        private void updateDraft(SessionInfo sessionInfo) {
            if (sessionInfo == null) {
                return;
            }

            actionBar.setChatMsgTVText(sessionInfo.lastDraft, sessionInfo.getAtUserIds());
        }

        @Override
        protected void onCancelled() {
            reset();
            super.onCancelled();
        }

        /**
         * Clears scrollingToPosition at construction on the main thread, so an earlier
         * programmatic scroll does not hold off the next load.
         */
        public ChatDataLoadTask(int taskType, ChatRoomSession session) {
            this.taskType = taskType;
            this.session = session;
            scrollingToPosition = false;
        }

        /**
         * The selected mention is kept for QUERY_AT_MESSAGE, so applyResult can open the @ list at
         * it if the mention cannot be placed in the list.
         */
        public ChatDataLoadTask(int mode, ChatRoomSession session, AtMessage selectedMessage) {
            this(mode, session);
            this.atMessage = selectedMessage;
        }

        /**
         * Runs after every finish or cancel. It drops the session reference, frees the loading
         * flag for history loads and clears loadTask when it still points at this task, so
         * onDestroy does not cancel a finished task.
         */
        private void reset() {
            session = null;
            if (taskType == LOAD_MSG_HISTORY || taskType == LOAD_MSG_NEWER || taskType == LOAD_UNREAD_MSG
                    || taskType == QUERY_AT_MESSAGE || taskType == INIT_SEQ_MODE) {
                loadingHistory = false;
            }
            if (loadTask == this) {
                loadTask = null;
            }
        }

        @Override
        protected void onPreExecute() {
            // History, unread and mention loads show the top loading bar and set loadingHistory,
            // while LOAD_MSG_NEWER shows only the bottom bar. Every task records itself in
            // loadTask, so onDestroy can cancel only the most recent one.
            switch (taskType) {
                case LOAD_MSG_HISTORY:
                    loadingHistory = true;
                    showLoading();
                    break;
                case LOAD_MSG_NEWER:
                    showBottomLoading();
                    break;
                case LOAD_UNREAD_MSG:
                case QUERY_AT_MESSAGE:
                    loadingHistory = true;
                    showLoading();
                    break;
                default:
                    break;
            }
            loadTask = this;
        }
    }

    /**
     * Selects the last position, counting any header and footer rows.
     */
    private void scrollToBottom() {
        listView.setSelection(listView.getCount() - 1);
    }

    /**
     * For position 0 far down the list (first visible above 5), resetting the same adapter and
     * jumping to 5 avoids a long smooth scroll, and onScroll then covers the last five rows;
     * otherwise it smooth-scrolls directly. Example: first visible 40 jumps to 5, then glides to
     * 0. The flag set at the end stops history loading during the scroll.
     */
    private void scrollToPosition(int position) {
        scrollToFirst = false;//关闭此机关，否则过头了
        if (position == 0) {
            if (listView.getFirstVisiblePosition() > 5) {
                listView.setAdapter(listView.getAdapter());//避免跳得太久，一口气滑回第一条（长列表有点卡）
                listView.setSelection(5);
                scrollToFirst = true;
            } else {
                listView.smoothScrollToPosition(position);
            }
        } else {
            listView.smoothScrollToPosition(position);
        }
        scrollingToPosition = true;
    }

    /**
     * Registers mainReceiver for this conversation. The action receivers share a target URI built
     * from the session type and local id. Groups add their update URI and all contacter updates,
     * single chats add the peer's contacter URI, and conferences bind by local id. A local filter
     * also covers app-wide refresh, reconnect and message actions.
     */
    private void registerReceivers() {
        mainReceiver = new ChatBroadcastReceiver();
        final String target = "gnet://com.sellelor.uc/message/" + session.sessionType + "/"
            + session.getLocalId();//用于匹配网络消息
        BroadcastUtil2.registerActionReceiver(this, mainReceiver, "com.sellelor.uc.action.atMsgReaded", target);
        BroadcastUtil2.registerActionReceiver(this, mainReceiver, "com.sellelor.uc.action.refreshChatRoomUnreadCount", target);
        BroadcastUtil2.registerActionReceiver(this, mainReceiver, "com.sellelor.uc.action.newmsg", target);
        BroadcastUtil2.registerActionReceiver(this, mainReceiver, "com.sellelor.uc.action.clearMsg", target);
        BroadcastUtil2
                .registerActionReceiver(this, mainReceiver, "com.sellelor.uc.action.fileStateMsg", target);
        BroadcastUtil2.registerActionReceiver(this, mainReceiver, "com.sellelor.uc.action.titleUpdate", target);
        BroadcastUtil2.registerActionReceiver(this, mainReceiver, "com.sellelor.uc.action.ack", target);

        if (session.isGroup()) {
            final String groupTarget = "gnet://com.sellelor.uc/group/update/" + session.getLocalId();
            BroadcastUtil2.registerUriReceiver(this, mainReceiver, groupTarget);
        }

        if (session.isSingle()) {
            BroadcastUtil2.registerContacterReceiver(this, mainReceiver, "gnet://com.sellelor.uc/contacter/" + session.getLocalId());
        } else if (session.isGroup()) {
            BroadcastUtil2.registerContacterReceiver(this, mainReceiver, "gnet://com.sellelor.uc/contacter/");
        } else if (session.isConference()) {
            unsubscribeChat();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellelor.uc.action.refreshMsgList");
        filter.addAction("com.sellelor.uc.action.refreshChatRoom");
        filter.addAction("com.sellelor.uc.action.refreshConversation");
        filter.addAction("com.sellelor.uc.action.querycontacter");
        filter.addAction("com.sellelor.uc.action.ucasReconnect");
        filter.addAction("com.sellelor.uc.action.newmsgnumber");
        filter.addAction("com.sellelor.uc.action.groupproperties_notify");
        filter.addAction("com.sellelor.uc.action.group_watermark_notify");
        filter.addAction("com.sellelor.uc.action.revocation");
        filter.addAction("com.sellelor.uc.action.nodisturb");
        filter.addAction("com.sellelor.uc.action.forward");
        filter.addAction("com.sellelor.uc.action.redoTranslateMsg");
        filter.addAction("com.sellelor.uc.action.voice2TxtMsg");
        BroadcastUtil2.registerLocalReceiver(mainReceiver, filter);
    }

    /**
     * Binds mainReceiver to conference events keyed by this session's local id.
     */
    private void unsubscribeChat() {
        String cmd = String.valueOf(session.getLocalId());
        BroadcastUtil2.bindConfReceiver(mainReceiver, cmd);
    }

    /**
     * Registers the bbs ack and delete actions for a fixed target under Constants.apiAppId;
     * readIntent calls this only for group chats.
     */
    private void registerBbsReceiver() {
        bbsReceiver = new BbsActionReceiver();
        String bbsTarget = "gnet://com.sellelor.uc/message/" + Constants.apiAppId + "/10488557";
        BroadcastUtil2.registerActionReceiver(this, bbsReceiver, "com.sellelor.uc.action.bbsAckMsg", bbsTarget);
        BroadcastUtil2.registerActionReceiver(this, bbsReceiver, "com.sellelor.uc.action.bbsDelMsg", bbsTarget);
    }

    @Override
    public void onContacterChanged(final int contacterId) {
        // avatarLongClick keeps the list's touch handler from hiding the keyboard while the @
        // mention is inserted. Only groups and conferences load the contact in the background and
        // add it with an @ prefix; a null contact adds nothing.
        actionBar.avatarLongClick = true;

        if (session.isGroup() || session.isConference()) {
            new ContacterPortraitTask(null, contacterId, new OnFinishListener() {
                @Override
                public void onFinish(Object result) {
                    onContacterPicked((Contacter) result);
                }

                public void onContacterPicked(Contacter contacter) {
                    if (contacter == null) {
                        return;
                    }
                    actionBar.addAtUserList(contacter, "@");
                }
            }).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        }
    }

    private class BbsActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "com.sellelor.uc.action.bbsAckMsg":
                    break;
                case "com.sellelor.uc.action.bbsDelMsg":
                    break;
                default:
                    break;
            }
        }
    }

    private void showNewMsgRemind() {
        newMsgRemind.setVisibility(View.VISIBLE);
    }


    /**
     * Created in initListeners on the main thread, so it runs there. Callbacks post ADD_MESSAGE
     * and REMOVE_MESSAGE here to change the adapter, and other what codes are ignored.
     */
    class ChatMsgHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg == null) return;

            super.handleMessage(msg);
            int what = msg.what;
            final Message item = (Message) msg.obj;
            switch (what) {
                case ADD_MESSAGE:
                    if (adapter != null) {
                        adapter.addMessage(item);
                    }
                    break;
                case REMOVE_MESSAGE:
                    if (adapter != null && adapter.hasMessage(item)) {
                        adapter.removeMessage(item);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ignores revocations for other sessions. It scans from the newest message down, removes the
     * first one with the given seq, evicts its cached row view and refreshes the list. It then
     * deletes the local audio, image or video file by its download url; other content keeps its
     * files.
     */
    private void removeMessage(long sessionId, long seq) {
        if (sessionId == session.sessionId) {
            List<Message> messages = adapter.getMessages();
            if (messages == null) {
                LogUtil.info(TAG, "data is null");
                return;
            }

            int position = messages.size() - 1;
            for (; position >= 0; position--) {
                Message item = messages.get(position);
                if (item.seq == seq) {

                    messages.remove(position);

                    adapter.evictViewHolder(item);
                    adapter.notifyDataSetChanged();

                    LogUtil.info(TAG, "remove msg seq: " + seq);

                    //撤销删文件
                    if (item.getContent() instanceof MediaContent) {
                        MediaContent content = (MediaContent) item.getContent();
                        if (content.media_type.getValue() == ChatMediaType.MediaTypeAudio.getValue()) {
                            //撤销删除音频文件
                            VoiceUtil2.deleteVoice(content.media_down_url);
                        } else if (content.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue()) {
                            //撤销删除图片文件
                            ImageUtils.deleteImageFile(content.media_down_url);
                        } else if (content.media_type.getValue() == ChatMediaType.MediaTypeVideo.getValue()) {
                            //撤销删除视频文件
                            VideoUtil.deleteVideo(content.media_down_url);
                        }
                    }

                    break;
                }
            }
        } else {
            LogUtil.info(TAG, "remove msg fail " + sessionId + " / " + session.sessionId);
        }
    }

    /**
     * Maps the session type to the conversation type passed to server pulls: single 0; discussion,
     * group, cloud-file and meeting 1; organization 2; team 19; anything else 0.
     */
    private int mapConvType(int sessionType) {
        int type = 0;
        if (sessionType == Constants.normalChatMsgType) {
            type = 0;
        } else if (sessionType == Constants.discussionChatMsgType
                || sessionType == Constants.groupChatMsgType
                || sessionType == Constants.cloudFileChatMsgType) {
            type = 1;
        } else if (sessionType == Constants.organizationAppId) {
            type = 2;
        } else if (sessionType == Constants.meetingAppId) {
            type = 1;
        } else if (sessionType == Constants.teamChatMsgType) {
            type = 19;
        }

        return type;
    }

    /**
     * 撤回消息的结果回调
     */
    @Override
    public void onResult(ReturnMessage2 response, Object userData) {
        LogUtil.info(TAG, "onFinish");
        if (!response.isSuccess()) {
            // A failed revocation shows a dialog. Error codes 13500 and 13501 each have their own
            // message, and every other code gets the general one.
            DialogUtil2.showCustomDialog(null,
                response.errorCode == 13500 ? getString(R.string.msg_revocation_2mins_fail)
                    : (response.errorCode == 13501 ? getString(
                    R.string.msg_revocation_readed_fail)
                    : getString(R.string.msg_revocation_fail)),
                getString(R.string.meeting_record_known),
                null, this, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                }, null, false);
        } else {
            // 手动移除对应消息
            if (userData instanceof Message) {
                // On success the revoked message is removed locally right away, using the session
                // id computed from the message itself.
                Message item = (Message) userData;
                removeMessage(item.computeChatSessionId(), item.seq);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // 交互界面语音开关引起的模式改变，直接退出当前方法
        if (Constants.earphoneSwitch) {
            return;
        }

        // Acts only while a voice message is playing; if playback has stopped, the wake lock is
        // released.
        if (chatPresenter.getVoicePlayer() == null) {
            return;
        }
        VoicePlayer player = chatPresenter.getVoicePlayer();

        if (!player.isPlaying()) {
            releaseWakeLock();
            return;
        }
        if (player.getAudioManager() == null) return;
        AudioManager audioManager = player.getAudioManager();

        // A reading at or beyond the sensor's maximum range means nothing is near: normal mode and
        // speaker return, the earpiece bar hides and the screen may stay on. A closer reading
        // switches to in-communication mode through the earpiece at full call volume; on Android N
        // and later the volume is set only with notification-policy access. The bar is then shown,
        // the wake lock turns the screen off, and the current message restarts.
        if (event.values[0] >= proximitySensor.getMaximumRange()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            // 本地切换音频模式的时，让声音提示条也隐藏起来
            earphoneBar.switchEarphoneMode(false);
            releaseWakeLock();
        } else {
            // Already in earpiece mode, so repeated near readings change nothing.
            if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                return;
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (null != mNotificationManager && mNotificationManager.isNotificationPolicyAccessGranted()) {
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.FLAG_PLAY_SOUND);
                } else {
                    LogUtil.warn(TAG, "setStreamVolume -> isNotificationPolicyAccessGranted is false");
                }
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.FLAG_PLAY_SOUND);
            }
            // 本地切换音频模式的时，让声音提示条显示出来
            earphoneBar.switchEarphoneMode(true);
            acquireWakeLock();
            showCurrentVoice(player);
        }
    }

    /**
     * Restarts the message the player was on in its current row view, so playback continues
     * through the newly chosen output. Nothing happens if the message is no longer in the adapter
     * or has no view.
     */
    void showCurrentVoice(@NonNull VoicePlayer player) {
        if (adapter == null || chatPresenter == null) return;
        Message curMessage = player.getCurPlayMessage();
        if (curMessage == null) return;

        long curMsgSeq = curMessage.seq;
        player.setCurrentMessage(curMessage);

        Message item = adapter.getMessageBySeq(curMsgSeq);
        View curView = player.getPlayView();
        if (item != null && curView != null) {
            chatPresenter.playAudio(item, curView);
        }
    }

    public void setKeyListener(KeyEventListener listener) {
        keyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered key listener gets the first chance at each key, and unhandled keys fall
        // back to the default handling.
        if (keyListener == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            boolean handled = keyListener.onKeyDown(keyCode, event);
            if (handled) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void setVoiceModeEnabled(boolean enabled) {
        // The earpiece icon follows Constants.earphoneSwitch. The toast naming the mode shows only
        // when enabled is true, so the call from onStart changes just the icon.
        if (Constants.earphoneSwitch) {
            earphoneIv.setVisibility(View.VISIBLE);
            if (enabled) {
                DialogUtil2.showToastInContext(getString(R.string.chat_voice_switch_earphone_msg), this, false);
            }
        } else {
            earphoneIv.setVisibility(View.GONE);
            if (enabled) {
                DialogUtil2.showToastInContext(getString(R.string.chat_voice_switch_speaker_msg), this, false);
            }
        }
    }

    @Override
    public VoiceModeBar getVoiceModeBar() {
        return earphoneBar;
    }

    // 账号用户在线状态被改变
    @Override
    public void onPresenceChanged(boolean updateAll, List<UserStatusManager.UserPresence> presList) {
        // Only the first entry is examined, and only if it belongs to the peer of this chat; an
        // unchanged presence is ignored.
        if (presList != null && !presList.isEmpty()) {
            UserStatusManager.UserPresence presence = presList.get(0);

            if (presence == null || session == null
                    || presence.userId != session.getToId()) {
                LogUtil.error(TAG, "onReceive ->err chatSession = " + session);

                return;
            }

            if (userStatus == presence.presence) return;

            updateUserStatus(presence.presence);
        }
    }

    @Override
    public void onSent(Message item) {
        // Shows the peer's status hint after a send, once per status. With the peer Busy, the
        // first send shows the hint and later sends do not, until the status changes.
        if (userStatus != null && userStatus != shownStatus) {
            showPresenceStatus(userStatus);
        }
    }

    private void showPresenceStatus(PresenceType presence) {

        // Statuses without a text clear shownStatus and show nothing.
        shownStatus = null;

        int textId = 0;
        switch (presence) {
            case Busy:
                textId = R.string.user_status_busy;
                break;
            case Away:
                textId = R.string.user_status_away;
                break;
            case Meeting:
                textId = R.string.user_status_conf;
                break;
            case Offline:
                textId = R.string.user_status_offline;
                break;
            case Call:
                textId = R.string.user_status_call;
                break;
            default:
                break;
        }

        if (textId != 0) {
            shownStatus = presence;
            DialogUtil2.showHintWithIcon(topBar,
                getResources().getString(textId), R.drawable.top_tips_icon);
        }
    }

    /**
     * Single chats only. It registers for presence, shows any cached status at once and asks the
     * server for the peer's status. On reconnect the cached presences are cleared and requested
     * again.
     */
    private void initPresence() {
        // 启动时，如果是个人聊天，更新好友在线状态
        if (isSingleChat()) {
            UserStatusManager.getInstance().addListener(this);

            final int toId = session.getToId();
            PresenceType presence = UserStatusManager.getInstance().getPresence(toId);
            if (presence != null) {
                updateUserStatus(presence);
            }

            UserStatusManager.getInstance().requestPresences(new int[] { toId });

            reconnectReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if ("com.sellelor.uc.action.ucasReconnect".equalsIgnoreCase(action)) {
                        UserStatusManager.getInstance().clearPresences();
                        UserStatusManager.getInstance().requestPresences(new int[] { toId });
                    }
                }

            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sellelor.uc.action.ucasReconnect");
            BroadcastUtil2.registerLocalReceiver(reconnectReceiver, intentFilter);
        }
    }

    public void loadPreferences() {
        new UnreadCountTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    private void updateUserStatus(PresenceType presence) {
        if (presence != null) {
            userStatus = presence;
            statusTv.setText(AvatarUtil.getPresenceText(this, presence));
            statusTv.setVisibility(View.VISIBLE);
        } else {
            LogUtil.warn(TAG, "updateUserStatus -> PresenceType is null");
        }
    }

    private boolean isSingleChat() {
        return (session != null && session.sessionType == Constants.normalChatMsgType);
    }

    /**
     * Hides the bottom container and each panel inside it.
     */
    private void hideBottomPanels() {
        bottomPanel.setVisibility(View.GONE);
        mediaPanel.setVisibility(View.GONE);
        smileyPanel.hidden();
        recordPanel.hidden();
    }

    /**
     * Handles every broadcast mainReceiver is registered for, choosing the branch by action.
     * Several branches compare the session or group id carried in the intent with this chat's
     * before changing anything.
     */
    class ChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            LogUtil.info(TAG, "onReceive-> action = " + action);
            if ("com.sellelor.uc.action.newmsg".equals(action)) {
                // Counts each arrival so the tip and unread arithmetic can discount it.
                ++newMsgOffset;
                final Message item = (Message) intent.getSerializableExtra("extra_message");

                //如果不处于底部，且不为自己发送的消息，显示新消息提醒
                if (!item.isFromSelf() && listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() != adapter.getCount() - 1
                        && (!atBottom || listView.getLastVisiblePosition() == adapter.getCount() - 1)) {
                    // The reminder shows only for messages from others, when the list does not
                    // show every item at once, and when the user is either not at the bottom or
                    // has the last row in view.
                    showNewMsgRemind();
                }

                chatTran.onNewMsgReceive(item);
                // Sends an @ read receipt only if the message mentions users and needs a receipt.
                sendAtReadReceipt(session.sessionId, item, false);

                Object content = item.getContent();
                if (content instanceof TextContent
                        && ((TextContent) content).getType() == TextContentType.OAText.getValue()) {
                    updateMenuCount();
                    LogUtil.info(TAG, "onReceive-> oa msg, getMenuCount() executed.");
                }
            } else if ("com.sellelor.uc.action.refreshChatRoomUnreadCount".equals(action)) {
                final Message item = (Message) intent.getSerializableExtra("extra_message");
                if (adapter != null) {
                    adapter.updateMessage(item);
                }
                sendAtReadReceipt(session.sessionId, item, false);
            } else if ("com.sellelor.uc.action.refreshMsgList".equals(action)) {
                refreshMessages();
            } else if ("com.sellelor.uc.action.refreshChatRoom".equals(action)) {
                refreshMessages();
            } else if ("com.sellelor.uc.action.clearMsg".equals(action)) {
                // The list is emptied before the reload, so cleared messages vanish even if the
                // reload returns nothing.
                adapter.clearMessages();
                refreshMessages();
            } else if ("com.sellelor.uc.action.ack".equals(action)) {
                final Message item = (Message) intent.getSerializableExtra("extra_message");
                chatTran.onAckMsgReceive(item);
            } else if ("com.sellelor.uc.action.fileStateMsg".equals(action)) {
                final Message item = (Message) intent.getSerializableExtra("extra_message");
                chatTran.onFTStateMsgReceive(item);
            } else if ("com.sellelor.uc.action.confStateChange".equals(action)
                    || "com.sellelor.uc.action.confForward".equals(action)
                    || "com.sellelor.uc.action.confUpdate".equals(action)
                    || "com.sellelor.uc.action.confInvite".equals(action)) {
                onConfEvent(context, intent, action);
            } else if ("com.sellelor.uc.action.titleUpdate".equals(action)) {
                // Title updates for other sessions, and empty titles, are ignored.
                long sessionId = intent.getLongExtra("extra_session_id", 0);
                if (sessionId == session.sessionId) {
                    String title = intent.getStringExtra("extra_session_title");
                    if (!TextUtils.isEmpty(title)) {
                        session.title = title;
                        titleTv.setText(title);
                    }
                }
            } else if ("com.sellelor.uc.action.refreshConversation".equals(action)) {
                long sessionId = intent.getLongExtra("extra_session_id", 0);
                if (session != null && session.sessionId == sessionId) {
                    session.conversationType =
                        intent.getIntExtra("extra_conversation", 0);
                }
            } else if ("com.sellelor.uc.action.cardUpdate".equals(action)) {
                onCardUpdate(context, intent);

            } else if ("com.sellelor.uc.action.groupUpdate".equals(action)) {
                Message item = (Message) intent.getSerializableExtra("extra_message");
                onGroupEvent(item);

            } else if ("com.sellelor.uc.action.ucasReconnect".equals(action)) {
                refreshMessages();
            } else if ("com.sellelor.uc.action.revocation".equals(action)) {
                long sessionId = intent.getLongExtra("extra_session_id", 0);
                long seq = intent.getLongExtra("seq", 0);
                removeMessage(sessionId, seq);
            } else if ("com.sellelor.uc.action.newmsgnumber".equals(action)) {
            } else if ("com.sellelor.uc.action.atMsgReaded".equals(action)) {
                long messageId = intent.getLongExtra("extra_at_message", 0);
                removeAtMessage(messageId);
            } else if ("com.sellelor.uc.action.nodisturb".equals(action)) {
                int groupId = intent.getIntExtra("extra_group_id", 0);
                if (session != null && session.getToId() == groupId) {
                    boolean enabled = intent.getBooleanExtra("extra_no_disturb", false);

                    noDisturbIv.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
            } else if ("com.sellelor.uc.action.querycontacter".equals(action)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.sellelor.uc.action.groupproperties_notify".equals(action)) {
                GroupPropertiesContent content = (GroupPropertiesContent) intent.getSerializableExtra("extra_data");
                // Applied only for this group and only when the current user owns it. A
                // reachCountLimit of 1 shows the member-limit prompt, and any other value hides
                // it.
                if (group != null
                    && group.discussionId == content.getGroupid()
                    && group.ownerId == SessionManager2.getInstance().getUserId()) {
                    reachCountView.setVisibility(content.reachCountLimit == 1 ? View.VISIBLE : View.GONE);
                    group.onlineCount = content.onlyAdmininvite;
                }
            } else if ("com.sellelor.uc.action.forward".equals(action)) {
                //转发已完成，关闭多人选择模式
                setMultiChooseMode(false);
            } else if ("com.sellelor.uc.action.group_watermark_notify".equals(action)) {
                GroupWatermarkNotifyContent content = (GroupWatermarkNotifyContent) intent.getSerializableExtra("extra_data");
                if (group != null && group.discussionId == content.getGroupid()) {
                    // The watermark value is stored in group.unreadCount, the field that
                    // updateTitleBackground tests.
                    group.unreadCount = content.watermark;
                    updateTitleBackground();
                }
            } else if ("com.sellelor.uc.action.voice2TxtMsg".equals(action) || "com.sellelor.uc.action.redoTranslateMsg".equals(action)) {
                final Message item = (Message) intent.getSerializableExtra("extra_message");
                boolean isReturn = intent.getBooleanExtra("extra_is_return", false);
                // Ignores messages that are not in this list.
                if (item == null || adapter == null || !adapter.hasMessage(item)) {
                    return;
                }

                // A returned result copies the status and translated text into the adapter's own
                // copy of the message, but only if that copy's extStatus is non-zero. Otherwise
                // the request starts VoiceToTxtTask or MsgTranslateTask on the translate executor.
                if (isReturn) {
                    final Message message = adapter.getMessageBySeq(item.seq);
                    if (message != null && message.extStatus != 0) {
                        message.extStatus =
                                item.extStatus;
                        message.translateText =
                                item.translateText;
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }

                //启动后台线程，调用服务接口来转换语音为文字或翻译消息
                if ("com.sellelor.uc.action.voice2TxtMsg".equals(action)) {
                    new VoiceToTxtTask(0, ChatRoomActivity.this, adapter, item)
                        .executeOnExecutor(ThreadPools.TRANSLATE_EXECUTOR);
                } else if ("com.sellelor.uc.action.redoTranslateMsg".equals(action)) {
                    new MsgTranslateTask(0, ChatRoomActivity.this, adapter, item)
                        .executeOnExecutor(ThreadPools.TRANSLATE_EXECUTOR);
                }
            }
        }

        /**
         * Builds a probe AtMessage with only msgSeq set, so indexOf finds the entry only if
         * AtMessage.equals matches on msgSeq. An emptied list hides the tips; otherwise they are
         * shown with the remaining entries.
         */
        private void removeAtMessage(long messageId) {
            if (CollectionUtil.isEmpty(atMessages)) return;

            AtMessage msg = new AtMessage();
            msg.msgSeq = messageId;
            int position = atMessages.indexOf(msg);
            if (position >= 0) {
                atMessages.remove(position);
                if (CollectionUtil.isEmpty(atMessages)) {
                    atTips.setVisibility(View.GONE);
                } else {
                    atTips.setVisibility(View.VISIBLE);

                    atTips.setAtMessageList(atMessages);
                }
            }
        }

        /**
         * The user id is the numeric last segment of the intent's data URI. Single chats refresh
         * when it is the peer. Groups first check in the background that the user is a member of
         * this group and refresh only on success.
         */
        private void onCardUpdate(Context context, Intent intent) {
            int userId = (int) ContentUris.parseId(intent.getData());
            int otherId = session.getLocalId();

            if (session.isSingle()) {
                if (userId == otherId) {
                    adapter.notifyDataSetChanged();
                }
            } else if (session.isGroup()) {
                new AsyncTask<Integer, Integer, ReturnMessage2>() {
                    @Override
                    protected ReturnMessage2 doInBackground(Integer... integers) {
                        return queryMember(integers);
                    }

                    @Override
                    protected void onPostExecute(ReturnMessage2 result) {
                        onQueried(result);
                    }

                    protected ReturnMessage2 queryMember(Integer... integers) {
                        return DaoFactory.getDiscussionDAO()
                            .isMemberExistInGroup(integers[0], integers[1]);
                    }

                    protected void onQueried(ReturnMessage2 result) {
                        if (result.isSuccess()) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                LogUtil.warn(TAG, "cardUpdateNotify->adapter is null");
                            }
                        }
                        super.onPostExecute(result);
                    }
                }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, userId, otherId);
            }
        }

        /**
         * Every group event reloads the chat target, after which onChatToLoaded rechecks send
         * permission. Meanwhile the bar is switched at once: hidden when the current user is
         * removed or kicked or the group closes, and shown when the user is among the added
         * members.
         */
        private void onGroupEvent(final Message item) {
            if (item == null) {
                LogUtil.error(TAG, "processGroupMemberQuit->msg is null", item);
                return;
            }

            int userId = SessionManager2.getInstance().getUserId();
            if (item.content instanceof GroupMemberDelContent) {
                new ChatDataLoadTask(ChatDataLoadTask.GET_CHATTO_OBJECT, session)
                        .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, 0L);

                GroupMemberDelContent content = (GroupMemberDelContent) item.content;
                if (content.memberId == userId) {
                    LogUtil.info(TAG, "current login user quit the group[%d]",
                        content.groupid);
                    setBottomVisible(false);

                    DialogUtil2.showToastInContext(
                        MessageStringUtil.getChatQuitToastMsg(ChatRoomActivity.this, session.sessionType), ChatRoomActivity.this, true);
                }
            } else if (item.content instanceof GroupMemberAddContent) {
                new ChatDataLoadTask(ChatDataLoadTask.GET_CHATTO_OBJECT, session)
                        .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, 0L);

                GroupMemberAddContent content = (GroupMemberAddContent) item.content;
                for (GroupMemberInfo member : content.memberList) {
                    if (member.memberId == userId) {
                        LogUtil.info(TAG, "current login user was invited in the group[%d]",
                                content.groupid);
                        setBottomVisible(true);
                        break;
                    }
                }
            } else if (item.content instanceof DiscussionClose) {
                new ChatDataLoadTask(ChatDataLoadTask.GET_CHATTO_OBJECT, session)
                        .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, 0L);
                LogUtil.info(TAG, "processGroupClose->group end: %d", item.from.userID);
                setBottomVisible(false);
            } else if (item.content instanceof GroupMemberKickContent) {
                new ChatDataLoadTask(ChatDataLoadTask.GET_CHATTO_OBJECT, session)
                        .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, 0L);
                LogUtil.info(TAG, "processMemberKick->%s", item.content);

                GroupMemberKickContent kickContent = (GroupMemberKickContent) item.content;
                if (kickContent == null || kickContent.memberList == null) {
                    LogUtil.info(TAG, "processMemberKick->invalid param of content: %s",
                        kickContent);
                } else if (kickContent.memberList.contains(Integer.valueOf(userId))) {
                    LogUtil.info(TAG, "processMemberKick->current user has been kicked from group");
                    setBottomVisible(false);
                }
            }
        }

        /**
         * confStateChange and confInvite have their own handlers; confForward and confUpdate only
         * reload the chat target.
         */
        private void onConfEvent(Context context, Intent intent, String action) {
            if (CollectionUtil.isEmptyString(action)) {
                return;
            }

            if (action.equals("com.sellelor.uc.action.confStateChange")) {
                onConfStateChange(context, intent);
            } else if (action.equals("com.sellelor.uc.action.confInvite")) {
                onConfInvite(context, intent);
            } else if (action.equals("com.sellelor.uc.action.confForward") || action.equals("com.sellelor.uc.action.confUpdate")) {
                new ChatDataLoadTask(ChatDataLoadTask.GET_CHATTO_OBJECT, session)
                        .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, 0L, 0L);
            }
        }

        private void onConfInvite(Context context, Intent intent) {
            // An invite lifts the forced block and shows the input bar.
            session.forceSendBlock = false;
            setBottomVisible(true);
        }

        private void onConfStateChange(Context context, Intent intent) {
            final int state = intent.getIntExtra("extra_conf_state", 0);
            // When the state extra is 5, sending is blocked: the first time, this sets
            // forceSendBlock and posts confStateWhat to msgHandler, and it hides the bar each
            // time. Other states change nothing.
            if (5 == state) {
                if (!session.forceSendBlock) {
                    session.forceSendBlock = true;
                    android.os.Message msg = new android.os.Message();
                    msg.what = confStateWhat;
                    msgHandler.sendMessage(msg);
                }
                setBottomVisible(false);
            }
        }
    }

    /**
     * Passes atMessages as a parcelable list, so at this point it must be an ArrayList of
     * Parcelable entries; the session and the chosen mention go along with it.
     */
    private void openAtMessageList(AtMessage atMessage) {
        Intent intent = new Intent(ChatRoomActivity.this,
                ChatAtMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(
                "extra_at_message_list",
                (ArrayList<? extends Parcelable>) atMessages);
        bundle.putSerializable("extra_chat_session", session);
        bundle.putSerializable("extra_at_message", atMessage);
        intent.putExtras(bundle);
        ChatRoomActivity.this.startActivity(intent);
    }

    /**
     * Returns the message seq when a receipt task was started, and -1 when the message names no @
     * users or needs no receipt. The receipt goes to the sender through MessageLoadTask with just
     * that one seq.
     */
    public static long sendAtReadReceipt(long sessionId, Message item, boolean checkChild) {
        if (CollectionUtil.isEmpty(item.groupAtUsers)) {
            return -1;
        }

        if (!item.needAtReceipt(checkChild)) {
            return -1;
        }

        List<Long> msgIds = new ArrayList<>();

        msgIds.add(item.seq);
        new MessageLoadTask(item.from.userID, sessionId,
                1, null).
                executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, msgIds);

        return item.seq;
    }

    /**
     * Sends one batch for all entries, using the first entry's fromId for the whole batch. A null
     * or empty list sends nothing, and a failed response is only logged.
     */
    public static void removeAtMessages(long sessionId, List<AtMessage> msgs) {
        if (msgs == null || msgs.isEmpty()) return;

        List<Long> ids = new ArrayList<>(msgs.size());
        for (AtMessage msg : msgs) {
            ids.add(msg.msgSeq);
        }

        new MessageLoadTask(msgs.get(0).fromId, sessionId,
            1, new OnFinishListener() {
                @Override
                public void onFinish(Object result) {
                    onRemoveResult((ReturnMessage2) result);
                }

                public void onRemoveResult(ReturnMessage2 response) {
                    if (response != null && !response.isSuccess()) {
                        LogUtil.error(TAG, "remove at msg fail");
                    }
                }
            }).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, ids);
    }

    /**
     * Created on first use with the application context as a proximity screen-off lock, so the
     * screen turns off while the phone is at the ear.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) MyApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            // The lock is made non-reference-counted before release, so one release frees it
            // however often it was acquired. The field is then nulled so the next acquire builds a
            // new lock.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Posts the removal through msgHandler so it runs on the main thread.
     */
    private void removeMessage(Message msg) {
        if (msg == null) {
            return;
        }
        android.os.Message message = new android.os.Message();
        message.what = REMOVE_MESSAGE;
        message.obj = msg;

        msgHandler.sendMessage(message);
    }

    //侦听语音录制
    private MessageOperationListener recordListener = new MessageOperationListener() {

        // Called with the recorded file. It builds voice content, queues the local file for upload
        // when the message has one, and sends the message. If no content can be built, a full disk
        // triggers space release and a toast, and the placeholder message is removed.
        @Override
        public void onTextEdit(Message msg, String sourcePath) {
            if (msg == null) return;
            MediaContent value = VoiceUtil2.buildVoiceContent(sourcePath);
            if (value != null) {
                msg.setContent(value);
                if (msg.hasLocalMedia()) {
                    FileTransportManager.instance()
                        .put(msg.getFileUrl(), new DefaultFSUploadCallBack(msg) {
                            @Override
                            public void callBack(long taskId, String localPath, String downUrl, int result,
                                                 int percent, String extra, String fileName) {
                            }
                        });
                }
                chatTran.sendMessage(msg);
            } else {
                if (!DeviceUtil2.hasFreeSpace(StoragePaths.getRootDir())) {
                    DeviceUtil2.releaseSpace();
                    DialogUtil2.showToastInContext(getString(R.string.common_disk_full_msg), ChatRoomActivity.this, false);
                }

                removeMessage(msg);
            }
        }

        @Override
        public void onReply(Message msg) {
            if (msg == null) return;
            // Adds the placeholder message through the handler.
            sendAddMessage(msg);
        }

        private void sendAddMessage(Message item) {
            if (item == null) {
                return;
            }
            android.os.Message msg = new android.os.Message();
            msg.what = ADD_MESSAGE;
            msg.obj = item;
            msgHandler.sendMessage(msg);
        }

        @Override
        public void onRetry(Message msg) {
            // onRetry and onCopy both remove the message; onCopy first shows the
            // missing-recording-permission dialog.
            if (msg == null) return;

            removeMessage(msg);
        }

        @Override
        public void onCopy(Message msg) {
            if (msg == null) return;

            DialogUtil2.showMessage(getString(R.string.chat_media_no_record_permission_title),
                getString(R.string.chat_media_no_record_permission_msg), ChatRoomActivity.this);
            removeMessage(msg);
        }

    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks during recording are reported to analytics and otherwise ignored.
        if (recordPanel.recording) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int id = view.getId();
        if (id == R.id.common_back_btn) {
            goBack();
        } else if (id == R.id.head_call_btn || id == R.id.head_more_btn) {
            // The call and more buttons both open the same menu under the top bar, created on
            // first use.
            if (moreMenu == null) {
                moreMenu = new ChatMoreMenu(this, session);
            }

            moreMenu.setBbsCount(bbsCount);
            moreMenu.showAsDropDown(topBar);
        } else if (id == R.id.show_doc_btn || id == R.id.common_chat_count_tv
            || id == R.id.show_setting_btn || id == R.id.common_chat_title_tv) {
            // The doc, count, settings and title views open the options screen for the session
            // type with request 102, whose result updates isTop. Unknown types open nothing, but
            // the transition animation still runs.
            Intent intent = null;
            if (session.sessionType == Constants.normalChatMsgType) {
                intent = new Intent(this, SingleChatOptionsActivity.class);
                intent.putExtra("extra_contacter_id", session.getToId());
                // An empty chat is reported to the single-chat options screen through
                // extra_uc_message.
                if (adapter != null && adapter.getCount() <= 0) {
                    intent.putExtra("extra_uc_message", true);
                }
            } else if (session.sessionType == Constants.discussionChatMsgType) {
                intent = new Intent(this, DisGrpChatOptionsActivity.class);
                intent.putExtra("extra_group_id", session.getToId());
            } else if (session.sessionType == Constants.groupChatMsgType) {
                intent = new Intent(this, MultiChatOptionsActivity.class);
                intent.putExtra("extra_group_id", session.getToId());
            } else if (session.sessionType == Constants.cloudFileChatMsgType) {
                intent = new Intent(this, CloudChatOptionsActivity.class);
                intent.putExtra("extra_group_id", session.getToId());
            } else {
                LogUtil.warn(TAG, "onClick->Unknown convtype %d", session.sessionType);
            }

            if (intent != null) {
                intent.putExtra("extra_session_top", isTop);
                startActivityForResult(intent, 102);
            }
            overridePendingTransition(R.anim.push_bottom_in, R.anim.stay_anim);
        } else if (id == R.id.conf_detail_info_text) {
            Intent intent = new Intent(this, ConferenceMsgActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_event_id", (long) session.getLocalId());
            startActivity(intent);
            // The chat closes after opening the conference details unless it was launched with a
            // default text.
            if (defaultText == null) {
                finish();
            }
        } else if (id == R.id.set_tv) {
            if (session.sessionType == Constants.groupChatMsgType) {
                Intent intent = new Intent(this, MultiChatOptionsActivity.class);
                intent.putExtra("extra_group_id", session.getToId());
                startActivity(intent);
            }
        } else if (id == R.id.chat_msg_count_tip) {
            Message item = adapter.getMessage(0);
            long maxTime = item == null ? 0 : item.timestamp;

            // Counts how many unread messages still need loading: newMsgCount capped at maxCount,
            // minus those loaded, plus new arrivals. Example: 30 unread, 12 loaded and 2 arrivals
            // give 30 - 12 + 2 = 20, while 150 unread give 100 - 12 + 2 = 90. The third value is
            // the page size that loadHistory uses.
            long readDiff = 0;
            if (newMsgCount < maxCount) {
                readDiff = newMsgCount - adapter.getCount() + newMsgOffset;
            } else {
                readDiff = maxCount - adapter.getCount() + newMsgOffset;
            }

            if (readDiff > 0) {
                new ChatDataLoadTask(ChatDataLoadTask.LOAD_UNREAD_MSG, session).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, Long.valueOf(0), maxTime, readDiff);
            } else {
                LogUtil.warn(TAG, "requestCount is " + readDiff);
            }

            view.setVisibility(View.GONE);
        } else if (id == R.id.chat_new_msg_remind) {
            view.setVisibility(View.GONE);
            // When the chat was opened at startSeq, the newest messages are not loaded, so the
            // reminder reloads from the newest end instead of scrolling.
            if (!fromStartSeq) {
                scrollToPosition(adapter.getCount());
            } else {
                fromStartSeq = false;
                loadInitialMessages(false);
            }
        } else if (id == R.id.multi_cancle) { // 多人选择时，取消按钮
            setMultiChooseMode(false);
        } else if (id == R.id.multi_forward) { // 多人选择时，转发按钮
            // Every selected message is checked before forwarding. One that cannot be forwarded,
            // or is a calendar share, stops the whole forward with a toast.
            List<Message> selectedMessages = adapter.getSelectedMessages();
            for (Message msg : selectedMessages) {
                if (msg.cannotForward()) {
                    DialogUtil2.showToast(getString(R.string.chat_msg_multi_forward_invalid), false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if (msg.isCalendarShare()) {
                    DialogUtil2.showToast(getString(R.string.chat_msg_app_calendar_invalid), false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }

            ForwardMsgHelper.forwardMultiMessages(this, session, adapter.getSelectedMessages());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void goBack() {
        // The base back handling runs first. Unless this is a conference or the launcher asked for
        // a plain return, IntentUtil2.showMainPage is then called.
        super.onBackPressed();

        if (!session.isConference() && !needBack) {
            IntentUtil2.showMainPage(ChatRoomActivity.this, -1, false, null);
        }
    }

    @Override
    public void onBackPressed() {
        hideInputMethodPanel();
        // An open bottom panel is closed first, and back leaves the chat only when no panel is
        // open.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            hideBottomPanels();
        } else {
            goBack();
        }
    }

    /**
     * Dispatches by request code. 0 forwards the returned object, 255 reloads custom emoji, 102
     * updates isTop, and 7 adds the first picked contact as a mention. 2 previews a taken photo
     * under request 5, and 3 previews a chosen video under request 4. 5 and 4 handle the preview
     * results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (data != null) {
                ForwardMsgHelper.forwardObject(this, data.getSerializableExtra("extra_data"));
            }
        } else if (requestCode == 255) { //add custom emo
            if (resultCode == RESULT_OK) {
                smileyPanel.reloadCustomEmoji(false);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                boolean orderTop = data.getBooleanExtra("extra_is_top", false);
                if (orderTop != isTop) {
                    isTop = orderTop;
                }
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                addAtContacters((ArrayList<Contacter>) data.getExtras().getSerializable("extra_contacter_list"));
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The preview opens only if the shot file exists, and the stored shot name is
                // cleared whatever the result.
                String curShootFileName = mediaPanel.getCurShootFileName();
                if (!TextUtils.isEmpty(curShootFileName)) {
                    if (FileUtil.exists(curShootFileName)) {
                        // 存在图片文件，才打开图片预览页面
                        Intent previewIntent = new Intent(this, ShootImagePreviewActivity.class);
                        previewIntent.putExtra("extra_file_path",
                            curShootFileName);
                        startActivityForResult(previewIntent,
                            5);
                    }
                }

            }
            mediaPanel.setCurShootFileName(null);
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // When the result carries no URI, the newest video in the media store is used
                // instead.
                if (uri == null) {
                    uri = getLatestVideoUri(getApplicationContext());
                    if (uri == null) {
                        LogUtil.warn(TAG, "onActivityResult->no video found");
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                }
                // Starts from the URI path and replaces it with the DATA column when the provider
                // returns a row.
                String filePath = uri.getPath();
                String[] filePathColumn = { MediaStore.Video.Media.DATA };
                Cursor cursor = getContentResolver().query(uri,
                    filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
                if (cursor != null) {
                    cursor.close();
                }

                Intent previewIntent = new Intent(this, VideoPreviewActivity.class);
                previewIntent.putExtra("extra_video_preview_type", 2);
                previewIntent.putExtra("extra_file_path", filePath);
                startActivityForResult(previewIntent,
                    4);
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                final MediaContent content =
                        (MediaContent) data.getSerializableExtra("extra_media_content");
                if (content != null) {
                    // The media is sent 300 ms later through a timer task.
                    TimerUtil.postTask(new Runnable() {
                        @Override
                        public void run() {
                            chatTran.sendMedia(content);
                        }
                    }, 300);
                } else {
                    LogUtil.error(TAG,
                        "onActivityResult->preview image: content is null");
                }
            } else if (resultCode == 1) {
                // Result code 1 asks to retake the photo; for video, 1 means retake and 2 means
                // the camera failed to start.
                LogUtil.info(TAG, "onActviityResult->preview image: retake");
                mediaPanel.shootImage();
            } else if (resultCode == RESULT_CANCELED) {
                LogUtil.info(TAG, "onActviityResult->preview image: canceled");
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                final MediaContent content =
                        (MediaContent) data.getSerializableExtra("extra_media_content");
                if (content != null) {
                    TimerUtil.postTask(new Runnable() {
                        @Override
                        public void run() {
                            chatTran.sendMedia(content);
                        }
                    }, 300);
                } else {
                    LogUtil.error(TAG, "onActivityResult->preview video: content is null");
                }
            } else if (1 == resultCode) {
                LogUtil.info(TAG, "onActviityResult->preview video: retake");
                mediaPanel.captureVideoIntent();
            } else if (0 == resultCode) {
                LogUtil.info(TAG, "onActviityResult->preview video: canceled");
            } else if (2 == resultCode) {
                DialogUtil2
                    .showMessage(getString(R.string.uc_camera_shoot_start_failed),
                            getString(R.string.no_camera_open_permission_operation_tip),
                            this);

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addAtContacters(ArrayList<Contacter> contacters) {
        // Only the first picked contact is added, with an empty prefix, unlike the @ prefix used
        // in onContacterChanged.
        if (CollectionUtil.isEmpty(contacters)) return;

        Contacter contacter = contacters.get(0);
        if (contacter == null) {
            return;
        }
        actionBar.addAtUserList(contacter, "");
    }

    /**
     * Returns the most recently added video, newest by DATE_ADDED. It is a FileProvider URI on
     * Android N and later and a file URI before that; null comes back when the query fails or
     * finds nothing.
     */
    Uri getLatestVideoUri(Context context) {
        String[] projection = new String[] {
                MediaStore.Video.Media.DATA,//Video real file abs address path
                MediaStore.Video.Media.DATE_ADDED};
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
            null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");

        Uri uri = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (path == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() +
                    ".FileReceiveActivity.fileprovider", new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
            }
        }
        return uri;
    }

    private void showBottomLoading() {
        bottomLoadingBar.setVisibility(View.VISIBLE);
    }

    private void hideBottomLoading() {
        bottomLoadingBar.setVisibility(View.GONE);
    }

    private void updateMenuCount() {
    }

    /**
     * True until the first onResume.
     */
    private boolean firstResume = true;

}
