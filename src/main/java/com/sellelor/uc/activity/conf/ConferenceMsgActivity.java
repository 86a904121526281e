/*
 * Shows one conference's detail screen: time, subject, host, participants, address or trip
 * reminder, passwords, booked rooms, and the accept, reject, edit, cancel, copy and join actions.
 * onCreate reads the extras. It then either draws a Conference passed in the intent at once, or
 * hides the content and runs a ConfOperationTask that loads the conference from the local database
 * or the server. Each successful load ends in refreshUi, which redraws every section from the
 * shared conference field. Clicks and matching broadcasts start more ConfOperationTask runs, and
 * most of them reload the conference the same way. The fields eventId, startTime and shareId
 * decide what is loaded and for whom, so they must be set before any query runs.
 */
package com.sellelor.uc.activity.conf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.imlib.thrift.AckMessageID;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.sdkalone.ShareConferenceNotifier;
import com.sellelor.sdkalone.entity.ConferenceShareInfo;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.tudouservice.bean.UserPropertiesResponse;
import com.sellelor.uc.AnalyticsTracker;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.DialogItemClickListener;
import com.sellelor.uc.activity.msgmgr.ConfSummaryListActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.RouteNavigator;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.CloudConfPopupWindow;
import com.sellelor.uc.base.widget.MarqueeText;
import com.sellelor.uc.base.widget.ThirdPartySharePopWindow;
import com.sellelor.uc.biz.conf.ConfAddress;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.conf.ConferenceQueryTask;
import com.sellelor.uc.biz.conf.ConferenceService;
import com.sellelor.uc.biz.conf.LocationCache;
import com.sellelor.uc.biz.conf.LocationInfo;
import com.sellelor.uc.biz.conf.recurrent.RecurrentHelper;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.ConfChatTask;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.message.builder.MessageSender;
import com.sellelor.wikiservice.WikiRouter;
import com.sellelor.wikiservice.bean.MinutesCreatedSource;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议详情类
 */
public class ConferenceMsgActivity extends BaseActivity2 implements View.OnClickListener, View.OnLongClickListener {
    public static final String TAG = "ConferenceMsgActivity";
    private Map<Integer, Contacter> contacterMap;
    /**
     * Accept, reject and cancel calls in ConfOperationTask go through this service object, taken
     * from ConferenceManager2 in initData.
     */
    private ConferenceService confBiz;
    /**
     * The first room from the server room list whose capacity equals the signed-in user id (see
     * findRoomInfos). It is passed to the room picker, the copy and edit screens and the cloud
     * join popup. It is cleared when the room picker or edit screen returns without a room.
     */
    private ConferenceRoomInfo defaultRoomInfo;
    /**
     * Room matched against shareId in findRoomInfos; editConference sends it as the room whenever
     * shareId is positive.
     */
    private ConferenceRoomInfo sharedRoomInfo;
    /**
     * Replaced as a whole by the server result in loadConfRooms; findRoomInfos,
     * updateHardwareVisibility and showRoomDevices all scan it.
     */
    private List<ConferenceRoomInfo> roomInfoList = new ArrayList<ConferenceRoomInfo>();
    private BroadcastReceiver receiver;
    private RelativeLayout mainLayout;
    private ScrollBottomScrollView contentScrollView;
    private ProgressDialog progressDialog;
    private RelativeLayout actionBar;
    private RelativeLayout loadingArea;
    private ViewGroup titleArea;
    private ImageView backBtn;
    private Context context;
    private TextView progressMsgTv;
    private AnimationDrawable progressAnim;
    private ImageView moreBtn;
    private ImageView shareBtn;
    private LinearLayout memberLy;
    private MarqueeText subjectTv;
    private RelativeLayout addressLy;
    private TextView hostTv;
    private Button startConfButton;
    private TextView startDateTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView addressTv;
    private TextView partCountUnreadTv;
    private RelativeLayout tipsLy;
    private TextView chatNumTv;
    private TextView summaryNumTv;
    private RelativeLayout confStateLy;
    private LinearLayout acceptLy;
    private LinearLayout rejectLy;
    private TextView memberCountTv;
    private TextView memberAcceptedCountTv;
    private TextView memberRejectedCountTv;
    private Conference conference;
    private TextView personListTv;
    private TextView remarkTv;
    private TextView hostPwdTv;
    private TextView partPwdTv;
    private LinearLayout pwdLy;
    private RelativeLayout startConfButtonLy;
    private LinearLayout hostPwdLy;
    private LinearLayout alreadyStateLy;
    private TextView alreadyStateTv;
    private RelativeLayout chatLy;
    private RelativeLayout summaryLy;
    private LinearLayout remarkLy;
    /**
     * Read from "extra_share_id" and 0 when absent. When positive, getOperatorId returns it
     * instead of the signed-in user, and chat, summary and the start button are hidden.
     */
    private int shareId;
    /**
     * Event id used for every query and broadcast filter; it changes when an occurrence is split
     * off a recurring series or an edit returns a new id.
     */
    private long eventId;
    private ImageView attendeeSelectRoomBtn;
    /**
     * Start time passed with eventId to the local conference query; set to 0 once the screen
     * switches to a split-off occurrence.
     */
    private long startTime;
    private TextView editConferenceTxt;
    private LinearLayout mfLayout;
    private LinearLayout wikiLayout;
    private TextView mfTitleTv;
    private ImageView mfIconIv;
    private RelativeLayout hardwareLayout;
    private ImageView passwordBtn;
    /**
     * Conference returned by the share popup callback; the shareRecConfExclude broadcast uses its
     * eventId and parentEventId.
     */
    private Conference sharedConference;
    private TextView restartConferenceTxt;
    private PopupWindow moreMenuPopup;
    private LinearLayout moreMenuView;
    private View translucentBgView;
    private LinearLayout deviceLy;
    private TextView deviceTv;
    private TextView copyConferenceTxt;
    private TextView cancelConferenceTxt;
    private TextView acceptConferenceTxt;
    private TextView rejectConferenceTxt;
    /**
     * Set to 1 while an "edit this" or "edit all" flow is open, so onNewIntent and conference
     * broadcasts skip their reload. It is reset to -1 in onResume, in onNewIntent for forward type
     * 1, and after the edit result arrives.
     */
    private int pendingEditType = -1;
    /**
     * Parent series loaded by loadEditableConference for "edit all" on a single occurrence;
     * editConference sends it and then clears it.
     */
    private Conference pendingConference;
    /**
     * Written by ConfOperationTask in the background after a load; refreshConfMsg shows the
     * conflict message when it is true.
     */
    private boolean hasConflict = false;
    private LinearLayout conflictMsgLy;
    private ImageView importanceIv;
    private ImageView mapLocationFlagIv;
    /**
     * Set to true only in checkHardwareAccess when the user config allows hardware video; it is
     * never set back to false here.
     */
    private boolean needRoomSelect = false;
    /**
     * True when any available device in an available room has priority 1; startCloudConf uses it
     * to decide whether room selection is skipped.
     */
    private boolean hasPrimaryRoom = false;
    /**
     * True when any available device has priority 2; this alone can make the hardware entry
     * visible when needRoomSelect is set.
     */
    private boolean hasSharedRoom = false;
    private CloudConfPopupWindow cloudConfStarter;
    private TextView oriAddressTv, durationAddressTv;
    private ImageView addressLabelIv;
    private ImageView timeLabelIv;
    /**
     * True while a trip reminder fetch is running, so refreshTripRemind does not start a second
     * one.
     */
    private boolean tripRemindLoading = false;
    private ImageView safeIv;
    private LinearLayout webcastingLayout;
    /**
     * Set in onAttachedToWindow; refreshTripRemind only starts a server fetch after it is true.
     */
    private boolean attachedToWindow = false;
    /**
     * The most recently started ConfOperationTask; the back button cancels only this one.
     */
    private ConfOperationTask currentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData sets context before initViews uses it to build the progress
        // dialog. initViews binds the views that processExtras writes to. Listeners are set last,
        // after every view exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conf_msg);
        initData();
        initViews();
        processExtras();
        registerReceiver();
        setListeners();
    }

    private void setListeners() {
        memberLy.setOnClickListener(this);
        chatLy.setOnClickListener(this);
        summaryLy.setOnClickListener(this);
        remarkTv.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        acceptLy.setOnClickListener(this);
        rejectLy.setOnClickListener(this);
        hostPwdTv.setOnLongClickListener(this);
        partPwdTv.setOnLongClickListener(this);
        addressLy.setOnLongClickListener(this);
        shareBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        passwordBtn.setOnClickListener(this);
        startConfButton.setOnClickListener(this);
        addressLy.setOnClickListener(this);
        hardwareLayout.setOnClickListener(this);
        attendeeSelectRoomBtn.setOnClickListener(this);
        wikiLayout.setOnClickListener(this);
        mfLayout.setOnClickListener(this);
        webcastingLayout.setOnClickListener(this);
    }

    private void initData() {
        // Kept as a separate field so inner classes and async callbacks can check context for null
        // before touching the UI.
        context = this;
        contacterMap = new HashMap<Integer, Contacter>();
        // Placeholder only; processExtras overwrites it with the intent extra, which may be null.
        conference = new Conference();
        confBiz = ConferenceManager2.getInstance();
    }

    private void initViews() {
        actionBar = (RelativeLayout) findViewById(R.id.common_action_bar);
        backBtn = (ImageView)actionBar.findViewById(R.id.common_back_btn);
        backBtn.setVisibility(View.VISIBLE);
        progressMsgTv = (TextView) actionBar.findViewById(R.id.common_progress_msg);
        loadingArea = (RelativeLayout) findViewById(R.id.common_loading_area);
        titleArea = (ViewGroup) findViewById(R.id.common_title_area);
        ImageView proBar = (ImageView) actionBar.findViewById(R.id.common_progress_bar);
        progressAnim = (AnimationDrawable) proBar.getBackground();
        moreBtn = (ImageView) findViewById(R.id.common_more_btn);
        shareBtn = (ImageView)findViewById(R.id.common_share_btn);
        passwordBtn = (ImageView) findViewById(R.id.conf_password_btn);
        translucentBgView = findViewById(R.id.translucent_bg_view);
        attendeeSelectRoomBtn = (ImageView)findViewById(R.id.conf_attende_select_room_btn);
        mapLocationFlagIv = (ImageView)findViewById(R.id.is_map_location_flag);
        confStateLy = (RelativeLayout)findViewById(R.id.conf_state_ly);
        alreadyStateLy = (LinearLayout)findViewById(R.id.conf_msg_already_state_ly);
        alreadyStateTv = (TextView) findViewById(R.id.conf_msg_already_state_tv);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        contentScrollView = (ScrollBottomScrollView)findViewById(R.id.conf_detail_content);
        subjectTv = (MarqueeText)findViewById(R.id.conf_detail_subject);
        personListTv = (TextView)findViewById(R.id.conf_person_list);
        startDateTv = (TextView)findViewById(R.id.conf_detail_start_date);
        startTimeTv = (TextView)findViewById(R.id.conf_detail_start_time);
        endTimeTv = (TextView)findViewById(R.id.conf_detail_end_time);
        addressTv = (TextView)findViewById(R.id.conf_detail_address);
        hostTv = (TextView)findViewById(R.id.conf_detail_host);
        remarkTv = (TextView)findViewById(R.id.conf_detail_remark);
        progressDialog = DialogUtil2.createProgressDialog(context);
        startConfButton = (Button) findViewById(R.id.conf_msg_start_conf_button);
        memberLy = (LinearLayout)findViewById(R.id.conf_member_ly);
        memberCountTv = (TextView)findViewById(R.id.conf_detail_member_count);
        memberAcceptedCountTv = (TextView) findViewById(R.id.conf_detail_member_accepted_count);
        memberRejectedCountTv = (TextView) findViewById(R.id.conf_detail_member_rejected_count);
        partCountUnreadTv = (TextView) findViewById(R.id.conf_detail_part_count_unread);
        tipsLy = (RelativeLayout) findViewById(R.id.conf_msg_tips_ly);
        chatNumTv = (TextView) findViewById(R.id.conf_msg_chat_num_tv);
        summaryNumTv = (TextView) findViewById(R.id.conf_summary_num_tv);
        rejectLy = (LinearLayout)findViewById(R.id.conf_msg_reject_ly);
        acceptLy = (LinearLayout)findViewById(R.id.conf_msg_accept_ly);
        hostPwdTv = (TextView) findViewById(R.id.conf_msg_host_pwd);
        partPwdTv = (TextView) findViewById(R.id.conf_msg_part_pwd);
        startConfButtonLy = (RelativeLayout) findViewById(R.id.conf_msg_start_conf_button_ly);
        pwdLy = (LinearLayout) findViewById(R.id.conf_pwd_ly);
        hostPwdLy = (LinearLayout) findViewById(R.id.conf_host_pwd_ly);
        addressLy = (RelativeLayout) findViewById(R.id.conf_address_ly);
        remarkLy = (LinearLayout)findViewById(R.id.conf_remark_ly);
        chatLy = (RelativeLayout)findViewById(R.id.conf_msg_chat_ly);
        summaryLy = (RelativeLayout)findViewById(R.id.conf_summary_msg_ly);
        conflictMsgLy = (LinearLayout) findViewById(R.id.conf_conflict_msg_ly);
        importanceIv = (ImageView) findViewById(R.id.importance_iv);
        safeIv = (ImageView) findViewById(R.id.safe_iv);
        deviceLy = (LinearLayout) findViewById(R.id.conf_device_ly);
        deviceTv = (TextView)findViewById(R.id.conf_device_tv);
        webcastingLayout = (LinearLayout)findViewById(R.id.conf_webcasting_layout);
        timeLabelIv = (ImageView) findViewById(R.id.time_label);
        oriAddressTv = (TextView) findViewById(R.id.conf_detail_ori_address);
        durationAddressTv = (TextView) findViewById(R.id.conf_detail_duration_address);
        addressLabelIv = (ImageView) findViewById(R.id.address_label);
        hardwareLayout = (RelativeLayout)findViewById(R.id.conf_hardware_layout);
        mfLayout = (LinearLayout) findViewById(R.id.conf_mf_layout);
        mfTitleTv = (TextView) findViewById(R.id.conf_mf_title);
        mfIconIv = (ImageView) findViewById(R.id.conf_mf_icon);
        wikiLayout = (LinearLayout) findViewById(R.id.conf_wiki_layout);
        // When the user or its config is null, the wiki entry keeps whatever visibility the layout
        // declares.
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo != null && userInfo.config != null) {
            if (userInfo.config.canUseWiki()) {
                wikiLayout.setVisibility(View.VISIBLE);
            } else {
                wikiLayout.setVisibility(View.GONE);
                LogUtil.info(TAG, "initViews -> can not use wiki, hide wiki layout");
            }
        }
    }

    private void processExtras() {
        Intent intent = getIntent();
        LogUtil.info(TAG, "processExtras->action = %s, data = %s", intent.getAction(), intent.getData());

        // Defaults to 0, meaning the signed-in user's own schedule.
        shareId = getIntent().getIntExtra("extra_share_id", 0);
        conference = (Conference) getIntent().getSerializableExtra("extra_conference");
        // With no Conference extra, the screen shows a loading title and needs an event id. An id
        // of 0 closes the screen before anything is queried.
        if (conference == null) {
            progressMsgTv.setText(context.getString(R.string.contact_org_loading));
            titleArea.setVisibility(View.GONE);
            eventId = getIntent().getLongExtra("extra_event_id", 0);
            startTime = getIntent().getLongExtra("extra_conference_start_time", 0);
            if (eventId == 0) {
                finish();
                return;
            }

            LogUtil.info(TAG, "processExtras: start query...");
            // Task type 24 reads the local database first and asks the server only if that fails;
            // see ConfOperationTask.runTask.
            queryConf(24);
        } else {
            // A passed-in Conference is drawn at once without a query, so the loading area is
            // hidden straight away.
            loadingArea.setVisibility(View.GONE);
            eventId = conference.eventId;
            refreshUi();
            // EventStatusTask fetches cycleIndex, which refreshBottomButtons uses to show the
            // ended state of the start button.
            if (conference.isGnetConf) {
                new EventStatusTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            }
        }

    }

    /**
     * Example: shareId 0 gives the signed-in user's id, and shareId 57 gives 57. Role checks and
     * join states are computed against this id.
     */
    private int getOperatorId() {
        return (shareId > 0) ? shareId : SessionManager2.getInstance().getUserId();
    }

    /**
     * The event id is cast to int before building the key, so only its low 32 bits reach
     * Message.makeKey.
     */
    private long getMsgIdByEvent(long eventId) {
        return Message.makeKey(Constants.meetingAppId, (int)eventId);
    }

    /**
     * The delete option reaches runTask as params[0]. The menus pass 0 for the whole conference or
     * series and 1 for one occurrence.
     */
    private void cancelConf(int deleteOption) {
        new ConfOperationTask(18).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, deleteOption);
    }

    private void rejectConf() {
        new ConfOperationTask(20).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    private void acceptConf(){
        new ConfOperationTask(21).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * Each redraw runs in this order. loadLastMessageTip may show the tips area, and
     * refreshConfMsg may then hide it again, so swapping the two would change what appears.
     * loadConfRooms finishes later on its own.
     */
    private void refreshUi() {
        LogUtil.info(TAG, " configureOptionButton->");

        if (conference == null) {
            finish();
            return;
        }

        // This runs a message database query on the calling thread, not in a task.
        loadLastMessageTip();
        refreshConfMsg();
        configConfPwd(conference);
        refreshBottomButtons();
        refreshConfDetail();
        refreshShareButtons();

        // The room list arrives later. Its callback calls refreshShareButtons again and, for the
        // user's own schedule, updateHardwareVisibility, so hardware visibility is settled twice:
        // once by checkHardwareAccess and once after the rooms load.
        loadConfRooms();
        checkHardwareAccess();
        refreshTripRemind();
        refreshMfLayout();
    }

    private void loadConfRooms() {
        if (conference == null) {
            deviceLy.setVisibility(View.GONE);
            return;
        }

        // Loads the rooms booked for this event in the background and, back on the main thread,
        // redraws the device list, share buttons and room matches.
        new AsyncTask<Void, Void, ReturnMessage2>() {
            @Override
            protected ReturnMessage2 doInBackground(Void... params) {
                return loadRoomInfos(params);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 msg) {
                handleRoomResult(msg);
            }

            protected ReturnMessage2 loadRoomInfos(Void... params) {
                if (conference == null) {
                    return null;
                }

                ConferenceHttpApi httpApi = ConferenceHttpApi.getInstance();
                // shareId is passed so the rooms are read on behalf of the shown schedule's owner.
                return httpApi.getRoomInfoByEventId(shareId, conference.eventId, null);
            }

            protected void handleRoomResult(ReturnMessage2 msg) {
                // A failed or empty response leaves the previous list and views untouched.
                if (msg == null || !msg.isSuccess() || msg.body == null) {
                    return;
                }

                roomInfoList.clear();

                roomInfoList = (List<ConferenceRoomInfo>) msg.body;

                // Also stores the list in ConferenceRoomInfo's static setter, so other screens
                // that read it see this event's rooms.
                ConferenceRoomInfo.setRoomList(roomInfoList);

                showRoomDevices(roomInfoList);
                refreshShareButtons();
                findRoomInfos();
            }

        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * Stops at the first room whose capacity equals either the signed-in user id or shareId, so
     * only one of defaultRoomInfo and sharedRoomInfo is set by one pass. Fields already set by an
     * earlier pass are kept.
     */
    private void findRoomInfos() {
        int userId = SessionManager2.getInstance().getUserId();
        for (int i = 0; i < roomInfoList.size(); i++) {
            ConferenceRoomInfo room = roomInfoList.get(i);
            if (room == null) {
                continue;
            }

            if (room.capacity == userId) {
                defaultRoomInfo = room;
                break;
            }

            if (room.capacity == shareId) {
                sharedRoomInfo = room;
                break;
            }
        }

        // For another user's schedule, the hardware entry is not recomputed here.
        if (shareId > 0) {
            return;
        }

        updateHardwareVisibility();
    }

    /**
     * Both flags are recomputed from scratch on each call. Example: one available room whose
     * devices have priorities 1 and 2 sets both flags, while an unavailable room is skipped with
     * all its devices.
     */
    private void updateHardwareVisibility() {
        hasPrimaryRoom = false;
        hasSharedRoom = false;

        for (int i = 0; i < roomInfoList.size(); i++) {
            ConferenceRoomInfo room = roomInfoList.get(i);
            if (room == null || ConferenceRoomInfo.isUnavailable(room)) {
                continue;
            }

            // Each available room is expected to carry a non-null devices list.
            for (int j = 0; j < room.devices.size(); j++) {
                ConferenceRoomInfo.DeviceInfoBean device = room.devices.get(j);
                if (device == null || ConferenceRoomInfo.isUnavailableDevice(device)) {
                    continue;
                }

                if (device.priority == 1) {
                    hasPrimaryRoom = true;
                } else if (device.priority == 2) {
                    hasSharedRoom = true;
                }
            }
        }

        // Hidden when there is no conference, or when hardware is not allowed and there is no room
        // selection with a priority-2 device. Example: isAllowHardware false, needRoomSelect true
        // and hasSharedRoom true keeps it visible.
        if (conference == null ||
                (!conference.isAllowHardware && (!needRoomSelect || !hasSharedRoom))) {
            hardwareLayout.setVisibility(View.GONE);
            return;
        }

        hardwareLayout.setVisibility(View.VISIBLE);
        // A share relation on the conference's roomId hides the entry even after it was made
        // visible; a non-numeric roomId parses to 0.
        if (ConferenceManager2.getInstance().hasShareRelation(StringUtil2.parseIntOrDefault(conference.roomId, 0))) {
            hardwareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the device list as one span per available room. Example: three rooms with one
     * unavailable gives two chips, and zero available rooms hides the whole row.
     */
    private void showRoomDevices(List<ConferenceRoomInfo> roomInfoList) {
        int validRoomCount = 0;
        if (CollectionUtil.isEmpty(roomInfoList)) {
            deviceLy.setVisibility(View.GONE);
            return;
        }

        // Cleared first because each room is appended, and a redraw would otherwise add chips
        // after the old ones.
        deviceTv.setText("");
        SpannableString spanWrap;
        for (int i = 0; i < roomInfoList.size(); i++) {
            ConferenceRoomInfo roomInfo = roomInfoList.get(i);
            if (roomInfo == null || ConferenceRoomInfo.isUnavailable(roomInfo)) {
                continue;
            }

            deviceLy.setVisibility(View.VISIBLE);
            // An audit status of 0 adds the waiting-for-approval text to that room's chip; any
            // other status shows only the room name.
            RoomDeviceSpanFactory dspan = (roomInfo.auditStatus == 0)
                    ? RoomDeviceSpanFactory.create(ConferenceMsgActivity.this,
                    deviceTv, roomInfo.roomName, getString(R.string.conf_room_wait_for_approval_text), R.drawable.device_textview_item_bg)
                    : RoomDeviceSpanFactory.create(ConferenceMsgActivity.this,
                    deviceTv, roomInfo.roomName, null, R.drawable.device_textview_item_bg);

            // The two-character placeholder is the text the span draws over, so the chip replaces
            // exactly those characters.
            spanWrap = new SpannableString("[]");
            spanWrap.setSpan(dspan, 0, "[]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deviceTv.append(spanWrap);
            validRoomCount++;
        }

        if (validRoomCount == 0) {
            deviceLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        attachedToWindow = true;
        refreshTripRemind();
    }

    /**
     * Shows either the plain address or, when a cached trip reminder still matches the conference
     * coordinates, the origin, destination and travel time. With no usable cache entry, it fetches
     * one from the server once.
     */
    private void refreshTripRemind() {
        if (conference == null) {
            return;
        }

        // No address text means no address section at all, and no fetch is tried.
        if (TextUtils.isEmpty(conference.confAddress)) {
            addressLy.setVisibility(View.GONE);
            return;
        }

        LocationInfo tripRemindLocation = LocationCache.getInstance().getEntry(conference.eventId);
        // The cached trip entry stores the conference latitude in accuracy and the longitude in
        // altitude when it is created (see request 37 in onActivityResult). If the conference
        // latitude or longitude is now 0.1 or more away from the saved value, the trip reminder is
        // ignored and only the plain address is shown.
        if (tripRemindLocation == null
                || (Math.abs(conference.confAddressInfo.latitude - tripRemindLocation.accuracy) >= 0.1f || Math.abs(conference.confAddressInfo.longitude - tripRemindLocation.altitude) >= 0.1f)) {
            oriAddressTv.setVisibility(View.GONE);
            durationAddressTv.setVisibility(View.GONE);
            addressTv.setText(conference.confAddress);
            addressLabelIv.setImageResource(R.drawable.conf_address);
        } else {
            // Example: a cached latitude of 31.20 in accuracy and a conference latitude of 31.25
            // differ by 0.05, which is under 0.1, so this branch shows the stored origin and
            // destination.
            String oriAddressReminder = context.getString(R.string.uc_conf_ori_address) + tripRemindLocation.placeName;
            oriAddressTv.setText(oriAddressReminder);
            oriAddressTv.setVisibility(View.VISIBLE);

            String dstAddressReminder = context.getString(R.string.uc_conf_dst_address) + tripRemindLocation.address;
            addressTv.setText(dstAddressReminder);
            addressTv.setVisibility(View.VISIBLE);
            addressLabelIv.setImageResource(R.drawable.conf_trip_remind_icon);

            // The stored timestamp holds the travel duration returned when the reminder was
            // created; 0 or less hides the duration line.
            if (tripRemindLocation.timestamp > 0) {
                String travelDuration = DateUtil2.formatDuration(tripRemindLocation.timestamp, false);
                String durationReminder = context.getString(R.string.uc_conf_trip_mind_text, travelDuration);
                durationAddressTv.setText(durationReminder);
                durationAddressTv.setVisibility(View.VISIBLE);
            } else {
                durationAddressTv.setVisibility(View.GONE);
            }
            return;
        }

        //there is no trip remind but field set, retrieve from server
        if (tripRemindLoading) {
            return;
        }

        // Fetches only when the cache has no entry for this event, the window is attached, and the
        // conference has address data according to hasConfAddress.
        if (!LocationCache.getInstance().hasEntry(conference.eventId) && attachedToWindow && ConferenceManager2.getInstance().hasConfAddress(conference)) {
            final PopupWindow pw = DialogUtil2.showPopupProgress((Activity) context, getString(R.string.common_waiting_msg));
            new AsyncTask<Long, Void, ReturnMessage2>() {
                private long queryEventId;

                @Override
                protected void onPreExecute() {
                    tripRemindLoading = true;
                }

                @Override
                protected ReturnMessage2 doInBackground(Long... params) {
                    return fetchTripInfo(params);
                }

                @Override
                protected void onPostExecute(ReturnMessage2 msg) {
                    applyTripInfo(msg);
                }

                protected ReturnMessage2 fetchTripInfo(Long... params) {
                    // The queried id is saved so the result is cached under it even if eventId
                    // changes before the fetch ends.
                    queryEventId = params[0];
                    ConferenceHttpApi httpApi = ConferenceHttpApi.getInstance();
                    return httpApi.getTripRemindDetail(queryEventId);
                }

                protected void applyTripInfo(ReturnMessage2 msg) {
                    // The popup is dismissed before the result is checked, so it closes on failure
                    // too.
                    if (pw != null && context != null && pw.isShowing()) {
                        pw.dismiss();
                    }

                    if (msg == null || !msg.isSuccess()) {
                        tripRemindLoading = false;
                        return;
                    }

                    // The entry is cached before the redraw, so the nested refreshTripRemind finds
                    // it and shows the reminder.
                    LocationCache.getInstance().putEntry(queryEventId, (LocationInfo) msg.body);
                    refreshTripRemind();
                    tripRemindLoading = false;
                }
            }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, conference.eventId);
        }
    }

    /**
     * Works out whether the hardware video entry may ask for room selection. It applies only to
     * the user's own schedule and only to this kind of conference.
     */
    private void checkHardwareAccess() {
        if (conference == null) {
            return;
        }

        if (!conference.isGnetConf) {
            hardwareLayout.setVisibility(View.GONE);
            LogUtil.info(TAG, "not gnet meeting.");
            return;
        }

        // For another user's schedule, the hardware entry keeps its current visibility.
        if (shareId > 0) {
            LogUtil.info(TAG, "this is granted schedule");
            return;
        }

        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // Needs hardware video enabled with at least one configured IP, no share relation on the
        // room, and a non-recurring conference.
        if (userInfo != null && userInfo.config != null
                && userInfo.config.isHardwareVideoEnabled() && userInfo.config.hardwareVideoIpList.size() > 0
                && !ConferenceManager2.getInstance().hasShareRelation(StringUtil2.parseIntOrDefault(conference.roomId, 0))
                && !conference.isRecurrent) {
            needRoomSelect = true;
        }

        updateHardwareVisibility();
    }

    /**
     * Whichever branch runs, hideMfLayout ends in updateMfLayoutByState(0), so the layout is
     * hidden here.
     */
    private void refreshMfLayout() {
        if (conference == null) {
            return;
        }

        if (ConferenceManager2.getInstance().shouldSkipConference(getOperatorId(), conference)) {
            hideMfLayout(false);
        } else {
            hideMfLayout(true);
        }
    }

    private void hideMfLayout(boolean hide) {
        if (hide) {
            updateMfLayoutByState(0);
            return;
        }

        updateMfLayoutByState(0);
    }

    /**
     * Sets the action bar buttons and the room picker button from role, cancel state and join
     * state. Example: a cancelled conference viewed by its host shows only the more button, while
     * a non-host who rejected it gets no share button.
     */
    private void refreshShareButtons() {
        if (conference == null) {
            return;
        }

        boolean isHost = ConferenceManager2.getInstance().isSameId(getOperatorId(), conference.hosterId);
        LogUtil.verbose(TAG, "confState detail: " + conference.confState);

        boolean hasCancelled = ConferenceManager2.getInstance().shouldSkipConference(getOperatorId(), conference);

        // The password button needs this conference kind, a conference that is not skipped, and
        // isNotifyEnabled; the next check can still hide it.
        if (!conference.isGnetConf || hasCancelled) {
            passwordBtn.setVisibility(View.GONE);
        } else {
            passwordBtn.setVisibility(View.VISIBLE);
        }

        if(!conference.isNotifyEnabled){
            passwordBtn.setVisibility(View.GONE);
        }

        if (hasCancelled) {
            moreBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            if (isHost) {
                moreBtn.setVisibility(View.VISIBLE);
            }
        } else {
            moreBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
        }

        // Join state 2 is the same value refreshConfMsg shows as the rejected title.
        int joinState = ConferenceManager2.getInstance().getJoinStateById(getOperatorId(), conference.partList);
        if (!isHost && joinState == 2) {
            shareBtn.setVisibility(View.GONE);
        }

        // Each of these checks can only hide the room button; none of them makes it visible.
        if (isHost) {
            attendeeSelectRoomBtn.setVisibility(View.GONE);
        }

        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo != null && userInfo.config != null && (userInfo.config.isRoomBookingLimited() || !userInfo.config.isRoomBookingEnabled())) {
            attendeeSelectRoomBtn.setVisibility(View.GONE);
        }

        if (joinState == 2 || hasCancelled || conference.isRecurrent) {
            attendeeSelectRoomBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Fills in the time, subject, host, participants, remark and member counts. startTime and
     * endTime are in seconds: the weekday formatter gets them times 1000, and the other formatters
     * get them as they are.
     */
    private void refreshConfDetail() {
        if (conference == null) {
            return;
        }

        String startDate = DateUtil2.formatDateByLocale(context, conference.startTime);
        String endDate = DateUtil2.formatDateByLocale(context, conference.endTime);
        String startTimeDate = DateUtil2.formatDateWithWeekday(conference.startTime * 1000L, context);
        String endTimeDate = DateUtil2.formatDateWithWeekday(conference.endTime * 1000L, context);
        String startTime = DateUtil2.formatHourMinute(conference.startTime, false, context);
        String endTime = DateUtil2.formatHourMinute(conference.endTime, false, context);

        String date = startDate + " " + startTimeDate + " ";

        // Example: a conference from the 3rd to the 4th gives "start date weekday - end date
        // weekday ", while one on a single day shows only the start part.
        if (!startDate.equals(endDate)) {
            date = startDate + " " + startTimeDate + " - " + endDate + " " + endTimeDate + " ";
        }

        startDateTv.setText(date);
        // For recurring conferences, the repeat description is added in parentheses with its own
        // text color.
        if (conference.isRecurrent) {
            String repeatStr = RecurrentHelper.getPropertyDesc(context,
                    conference.recurrentProp, DeviceUtil2.isEnglish(this));
            if(!StringUtil2.isEmpty(repeatStr)) {
                repeatStr = "(" + repeatStr + ")";
                SpannableStringBuilder builder = new SpannableStringBuilder(repeatStr);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_text_color_op_white)), 0,
                        repeatStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                startDateTv.append(builder);
            }
        }

        startTimeTv.setText(startTime);
        endTimeTv.setText(endTime);
        subjectTv.setText(conference.confName);
        if (conference.isHostRoom) {
            importanceIv.setVisibility(View.VISIBLE);
        } else {
            importanceIv.setVisibility(View.GONE);
        }

        // Hidden first, then possibly shown by the async user-properties callback below.
        safeIv.setVisibility(View.GONE);
        TudouRouter tudouRouter = ARouter.getInstance().navigation(TudouRouter.class);
        // The callback also writes the returned conference and deployment types into the current
        // user's config and saves it. copyConference reads conferenceType later.
        tudouRouter.getUserProperties(resource -> {
            if (resource == null || resource.getData() == null) {
                return null;
            }
            UserPropertiesResponse response = resource.getData();
            int conferenceType = response.getConferenceType();
            int deploymentType = response.getDeploymentType();
            UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
            if (userInfo != null) {
                userInfo.config.conferenceType = conferenceType;
                userInfo.config.deploymentType = deploymentType;
                SessionManager2.getInstance().setCurrentUser(userInfo);
            }
            // Deployment type 0 keeps safeIv hidden; otherwise it is shown only when confNodeType
            // is 0.
            if (deploymentType == 0) {
                return null;
            }
            if (conference.confNodeType == 0) {
                safeIv.setVisibility(View.VISIBLE);
            } else {
                safeIv.setVisibility(View.GONE);
            }
            return null;
        });
        StringBuilder partiesSb = new StringBuilder();
        // The host is left out of the list, and so are entries with no display name.
        for (ConferencePart party : conference.partList) {
            if (party.userId != conference.hosterId && party.displayName != null) {
                partiesSb.append(party.displayName + "、");
            }
        }
        // Removes the trailing "、". Example: "A、B、" becomes "A、B". A builder with one character or
        // none is left as it is.
        if (partiesSb.length() > 1) {
            partiesSb.setLength(partiesSb.length() - 1);
        }
        hostTv.setText(String.format(getString(R.string.conference_detail_host_title),conference.hosterName));
        personListTv.setText(partiesSb);
        boolean hasAddress = ConferenceManager2.getInstance().hasConfAddress(conference);
        mapLocationFlagIv.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(conference.confDesc)) {
            remarkLy.setVisibility(View.GONE);
        } else {
            remarkLy.setVisibility(View.VISIBLE);
            remarkTv.setText(toHalfWidth(conference.confDesc));
        }
        if (conference.isWholeDayConf) {
            timeLabelIv.setImageResource(R.drawable.conf_time_wholeday);
        } else {
            if (conference.isRecurrent || conference.parentEventId > 0) {
                timeLabelIv.setImageResource(R.drawable.conf_time_cycle);
            } else {
                timeLabelIv.setImageResource(R.drawable.conf_time_normal);
            }
        }

        // Member counts are shown to every viewer; only the host also gets accepted and rejected
        // counts.
        if (conference != null) {
            memberLy.setVisibility(View.VISIBLE);
            memberCountTv.setVisibility(View.VISIBLE);
            memberCountTv.setText(String.format(getString(R.string.contact_total_fellow_count_tv),
                    (conference.partList == null ? 0 : conference.partList.size())));

            if (ConferenceManager2.getInstance().isSameId(getOperatorId(), conference.hosterId)) {
                // The host is counted as accepted, so acceptNum starts at 1 and the host's own row is skipped.
                int acceptNum = 1;
                int rejectNum = 0;
                if (conference.partList != null) {
                    LogUtil.info(TAG, "partyList: " + conference.partList);
                    for (ConferencePart party : conference.partList) {
                        // Accepted rows are counted only when they are not the host's own;
                        // rejected rows are counted for anyone, the host included.
                        if (party.joinState == 1 && party.userId != conference.hosterId) {
                            acceptNum++;
                        } else if (party.joinState == 2) {
                            rejectNum++;
                        }
                    }
                }

                LogUtil.info(TAG, "acceptNum = " + acceptNum + ", rejectNum = " + rejectNum);

                memberAcceptedCountTv.setVisibility(View.VISIBLE);
                memberAcceptedCountTv.setText(String.format(getString(R.string.cond_detail_part_accept_count), acceptNum));
                memberRejectedCountTv.setVisibility(View.VISIBLE);
                memberRejectedCountTv.setText(String.format(getString(R.string.cond_detail_part_reject_count), rejectNum));

                // Example: a host alone with no replies gives acceptNum 1 and rejectNum 0, so task
                // 34 marks this event's invite reply messages as read.
                if (rejectNum + acceptNum <= 1) {
                    new ConfOperationTask(34).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                }
            }
        }
    }

    /**
     * Shows or hides the chat, summary and start-button rows for own or delegated schedules, and
     * turns the start button into its ended state.
     */
    private void refreshBottomButtons() {
        LogUtil.info(TAG, "conf bottom button config, mSharedId = " + shareId);

        // Another user's schedule never shows chat, summary or the start button, even if
        // configConfPwd showed the start row before.
        if (shareId > 0) {
            chatLy.setVisibility(View.GONE);
            summaryLy.setVisibility(View.GONE);
            startConfButtonLy.setVisibility(View.GONE);
        } else {
            chatLy.setVisibility(View.VISIBLE);
            summaryLy.setVisibility(View.VISIBLE);
        }

        if (conference.isGnetConf) {
            // cycleIndex comes from EventStatusTask. Value 1 makes the button grey, relabels it as
            // ended and makes it not clickable; other values leave the button as it is.
            if (conference.cycleIndex == 1) {
                startConfButton.setBackgroundResource(R.drawable.reject_bg);
                startConfButton.setText(getString(R.string.conf_detail_conf_ended));
                startConfButton.setTextColor(getResources().getColor(R.color.base_text_color_dark_grey));
                startConfButton.setClickable(false);
            }
        }
    }

    /**
     * Shows the passwords and the start row for this conference kind. The host check uses the
     * signed-in user id, not the operator id, so a delegated view shows the host password only to
     * the real host.
     */
    private void configConfPwd(Conference conf) {
        if (conf == null) return;

        boolean hasCancelled = ConferenceManager2.getInstance().shouldSkipConference(getOperatorId(), conf);

        if (!conf.isGnetConf) {
            pwdLy.setVisibility(View.GONE);
            startConfButtonLy.setVisibility(View.GONE);
        } else {
            startConfButtonLy.setVisibility(View.VISIBLE);
            // Hosts see both the host and participant passwords; everyone else sees only the
            // participant password.
            if (ConferenceManager2.getInstance().isSameId(SessionManager2.getInstance().getUserId(), conf.hosterId)) {
                hostPwdLy.setVisibility(View.VISIBLE);
                hostPwdTv.setText(conf.hosterPwd);
                partPwdTv.setText(conf.confPwd);
            } else {
                hostPwdLy.setVisibility(View.GONE);
                partPwdTv.setText(conf.confPwd);
            }
        }

        // A skipped or deleted conference hides the start row whatever was decided above.
        if (hasCancelled || this.conference.isDeleted) {
            startConfButtonLy.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the newest invite message for this event. The host searches only the invite request
     * ids, while others search request and reply ids together.
     */
    private void loadLastMessageTip(){
        int userId = getOperatorId();
        // The two id arrays are joined. Example: 2 request ids and 3 reply ids give a 5-slot array
        // with the reply ids starting at index 2.
        int[] requestMsgIds = new int[Constants.confInviteRequestMsgIds.length + Constants.confInviteReplyMsgIds.length];
        System.arraycopy(Constants.confInviteRequestMsgIds, 0, requestMsgIds, 0, Constants.confInviteRequestMsgIds.length);
        System.arraycopy(Constants.confInviteReplyMsgIds, 0, requestMsgIds, Constants.confInviteRequestMsgIds.length, Constants.confInviteReplyMsgIds.length);
        ReturnMessage2 result;
        if (userId == conference.hosterId) { //host
            result = DaoFactory.getMessageDAO()
                    .queryMsgs(getMsgIdByEvent(conference.eventId),
                            Constants.confInviteRequestMsgIds, 0, 0, 0, 1);
        } else {
            result = DaoFactory.getMessageDAO().queryMsgs(getMsgIdByEvent(conference.eventId),
                    requestMsgIds, 0, 0, 0, 1);
        }
        LogUtil.info(TAG,"[configLastMsgTip]:confState = "+conference.confState);
        // Conferences in state 4 never show the last-message tip; otherwise the first message of a
        // non-empty result is passed on.
        if(conference.confState!=4) {
            if (result.isSuccess() && ((List<Message>) result.body).size() > 0) {
                LogUtil.info(TAG,"MSGlIST > 0");
                Message msg = ((List<Message>) result.body).get(0);
                showLastMsgTip(msg);
            }
        }
    }

    /**
     * Sets which menu entries are visible. The host gets edit, cancel and copy, or only copy once
     * the conference is skipped. An attendee always gets copy, plus whichever of accept and reject
     * differs from the current join state.
     */
    private void refreshMoreMenu(){
        boolean isHost = ConferenceManager2.getInstance().isSameId(getOperatorId(),conference.hosterId);
        boolean hasCancelled = ConferenceManager2.getInstance().shouldSkipConference(getOperatorId(), conference);
        //host
        if(isHost){
            moreMenuView.findViewById(R.id.edit_conf_ly).setVisibility(View.VISIBLE);
            moreMenuView.findViewById(R.id.cancel_conf_ly).setVisibility(View.VISIBLE);
            moreMenuView.findViewById(R.id.copy_conf_ly).setVisibility(View.VISIBLE);
            moreMenuView.findViewById(R.id.accept_conf_ly).setVisibility(View.GONE);
            moreMenuView.findViewById(R.id.reject_conf_ly).setVisibility(View.GONE);
            moreMenuView.findViewById(R.id.restart_conf_ly).setVisibility(View.GONE);
            if(hasCancelled){
                moreMenuView.findViewById(R.id.edit_conf_ly).setVisibility(View.GONE);
                moreMenuView.findViewById(R.id.cancel_conf_ly).setVisibility(View.GONE);
                moreMenuView.findViewById(R.id.copy_conf_ly).setVisibility(View.VISIBLE);
                moreMenuView.findViewById(R.id.restart_conf_ly).setVisibility(View.GONE);
            }
        }
        //attendee
        else{
            int joinState = ConferenceManager2.getInstance().getJoinStateById(getOperatorId(), conference.partList);
            moreMenuView.findViewById(R.id.copy_conf_ly).setVisibility(View.VISIBLE);
            if(joinState==1){
                LogUtil.info(TAG,"accept state");
                moreMenuView.findViewById(R.id.accept_conf_ly).setVisibility(View.GONE);
                moreMenuView.findViewById(R.id.reject_conf_ly).setVisibility(View.VISIBLE);
            }
            else if(joinState==2){
                LogUtil.info(TAG,"reject state");
                moreMenuView.findViewById(R.id.reject_conf_ly).setVisibility(View.GONE);
                moreMenuView.findViewById(R.id.accept_conf_ly).setVisibility(View.VISIBLE);
            }else {
                LogUtil.info(TAG,"recieve state");
                moreMenuView.findViewById(R.id.accept_conf_ly).setVisibility(View.VISIBLE);
                moreMenuView.findViewById(R.id.reject_conf_ly).setVisibility(View.VISIBLE);
            }
            moreMenuView.findViewById(R.id.edit_conf_ly).setVisibility(View.GONE);
            moreMenuView.findViewById(R.id.cancel_conf_ly).setVisibility(View.GONE);
            moreMenuView.findViewById(R.id.restart_conf_ly).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tips area only for the host's own schedule. It never hides the area, so an earlier
     * redraw decides hiding.
     */
    private void showLastMsgTip(Message msg) {
        LogUtil.info(TAG, "configLastMsgTip->msg: %s", msg);

        boolean active = (msg != null && conference != null && shareId <= 0
                && ConferenceManager2.getInstance().isSameId(getOperatorId(), conference.hosterId) );
        if(active) {
            LogUtil.info(TAG,"[configLastMsgTip]:msgtip1 "+msg.toString());
            tipsLy.setVisibility(View.VISIBLE);
        }else {
            LogUtil.info(TAG,"[configLastMsgTip]:msgtip2");
        }
    }

    /**
     * Shows the cancelled banner, the conflict message and, for attendees, the accepted or
     * rejected title or the accept and reject buttons. Any exception is printed, and the views
     * stay as far as they were set.
     */
    private void refreshConfMsg(){
        try {
            if (conference == null) {
                return;
            }

            confStateLy.setVisibility(View.GONE);
            boolean userIsHost = ConferenceManager2.getInstance().isSameId(getOperatorId(),
                    conference.hosterId);
            boolean hasCancelled = ConferenceManager2.getInstance().shouldSkipConference(getOperatorId(), conference);
            LogUtil.info(TAG, "[refreshConfMsg]:userIsHost = " + userIsHost + ", confState = " + conference.confState);
            // A skipped conference shows only the cancelled title and returns, so no join-state UI
            // is drawn.
            if (hasCancelled) {
                tipsLy.setVisibility(View.VISIBLE);
                alreadyStateLy.setVisibility(View.VISIBLE);
                alreadyStateTv.setText(R.string.chat_confmsg_canceled_title);
                startConfButtonLy.setVisibility(View.GONE);
                conflictMsgLy.setVisibility(View.INVISIBLE);
                return;
            } else {
                if (hasConflict) {
                    conflictMsgLy.setVisibility(View.VISIBLE);
                } else {
                    conflictMsgLy.setVisibility(View.INVISIBLE);
                }
            }

            int inviteState = ConferenceManager2.getInstance().getJoinStateById(getOperatorId(), conference.partList);
            LogUtil.info(TAG, "[refreshConfMsg]:inviteState = " + inviteState);
            //host
            if (userIsHost) {
                alreadyStateLy.setVisibility(View.GONE);
                boolean alreadyReject = false;
                LogUtil.info(TAG, "PARTYLIST: " + conference.partList.toString());
                // A single participant with join state 2 is enough to keep the tips area as it
                // was.
                for (ConferencePart conferencePart : conference.partList) {
                    if (conferencePart.joinState == 2) {
                        alreadyReject = true;
                        Log.i(TAG, "exist reject user");
                        break;
                    }
                }

                if (!alreadyReject) { //没有一个用户拒绝
                    tipsLy.setVisibility(View.GONE);
                    LogUtil.info(TAG, "hide confMsgTipsLy");
                }
            } else {//attendee
                tipsLy.setVisibility(View.VISIBLE);
                // Join state 1 shows the accepted title and 2 the rejected title; any other value
                // shows the accept and reject buttons.
                if(inviteState == 1){
                    alreadyStateLy.setVisibility(View.VISIBLE);
                    alreadyStateTv.setText(R.string.chat_confmsg_accepted_title);
                }else if(inviteState == 2){
                    alreadyStateLy.setVisibility(View.VISIBLE);
                    alreadyStateTv.setText(R.string.chat_confmsg_rejected_title);
                }else {
                    alreadyStateLy.setVisibility(View.GONE);
                    confStateLy.setVisibility(View.VISIBLE);
                    rejectLy.setVisibility(View.VISIBLE);
                    acceptLy.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串中的全角字符（包括全角空格）转换为半角字符
     * */
    public String toHalfWidth(String inputString) {
        char[] charTest = inputString.toCharArray();
        for (int i = 0; i < charTest.length; ++i) {
            if (charTest[i] == '\u3000') {
                charTest[i] = ' ';
            } else if (charTest[i] > '\uFF00' && charTest[i] < '\uFF5F') {
                charTest[i] = (char) (charTest[i] - 65248);
            }
        }

        return new String(charTest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }

        if (cloudConfStarter != null) {
            cloudConfStarter.dismissPopupWindow();
            cloudConfStarter = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a pending edit flag left from an edit flow, so later broadcasts and new intents
        // reload the conference again.
        pendingEditType = -1;
    }

    /**
     * Builds one receiver for new messages, conference state changes, reconnects,
     * recurring-occurrence splits and trip reminder changes, and registers it under filters keyed
     * by eventId.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.info(TAG, "onReceive -> receive conf broadcast msg.action=%s", action);

                // New messages: chat, summary and upload types are ignored. Invite replies show
                // the tip and reload the conference. Invite requests show the tip. Any other type
                // only counts as received. Received messages are acknowledged as read, and their
                // session is marked with state 4.
                if ("com.sellelor.uc.action.newmsg".equals(action)){
                    Message message = (Message) intent.getSerializableExtra("extra_message");
                    if (message ==null)
                        return ;
                    boolean isReceiveMsg =false;
                    int type = message.getProtocolKey();
                    if (ArrayUtils.contains(Constants.confChatMsgIds,type) || ArrayUtils.contains(Constants.confSummaryMsgIds,type)) {
                        //不用更新状态接收聊天的消息
                    }else if(ArrayUtils.contains(Constants.confInviteReplyMsgIds,type)) {
                        //show tip任何时候都要更新
                        showLastMsgTip(message);
                        isReceiveMsg =true;
                        //重新查询会议
                        new ConfOperationTask(24).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                    }
                    else if(ArrayUtils.contains(Constants.confInviteRequestMsgIds,type)){
                        showLastMsgTip(message);
                        isReceiveMsg =true;
                    } else if(type == (ConfMessageType.ConfUploadMsg.getValue()<<16 | 1)) //会议上传消息，不更新状态
                        ;
                    else
                        isReceiveMsg =true;
                    if (isReceiveMsg) {
                        MessageSender.sendAckMessage(message, AckMessageID.AckRead);
                        DaoFactory.getMessageDAO().updateStateBySession(message.computeChatSessionId(), null, 4);
                    }

                }else if ("com.sellelor.uc.action.confAccept".equals(intent.getAction())
                    || "com.sellelor.uc.action.confReject".equals(intent.getAction())
                    || "com.sellelor.uc.action.confCancel".equals(intent.getAction())
                    || "com.sellelor.uc.action.confInvite".equals(intent.getAction())
                    || "com.sellelor.uc.action.confUpdate".equals(intent.getAction())
                    || "com.sellelor.uc.action.confForward".equals(intent.getAction())) {
                    // During an edit flow, the reload is left to the edit result in
                    // onActivityResult.
                    if (pendingEditType == 1) {
                        return;
                    }
                    queryConf(24);
                } else if ("com.sellelor.uc.action.ucasReconnect".equalsIgnoreCase(intent.getAction())) {
                    // Task type 37 asks the server for the conference first and then reads it back
                    // from the local database.
                    queryConf(37);
                } else if ("com.sellelor.uc.action.recConfExclude".equals(intent.getAction())) {
                    long parentEventId = intent.getLongExtra("extra_parent_event_id", 0);
                    long oriStartTime = intent.getLongExtra("extra_ori_start_time", 0);
                    long excludeEventId = intent.getLongExtra("extra_event_id", 0);

                    // Switches only when this screen shows the parent series at the same original
                    // start time; startTime is reset so the local query looks up the new event by
                    // id.
                    if (parentEventId > 0 && parentEventId == eventId
                            && oriStartTime > 0 && oriStartTime == startTime
                            && excludeEventId > 0) {
                        eventId = excludeEventId;
                        startTime = 0;
                        queryConf(24);
                    }
                } else if ("com.sellelor.uc.action.tripRemindChanged".equals(intent.getAction())) {
                    refreshTripRemind();
                } else if ("com.sellelor.uc.action.shareRecConfExclude".equals(intent.getAction())) {
                    // Follows the occurrence created through the share popup, when it belongs to
                    // the series shown here.
                    if (sharedConference == null || conference == null) {
                        return;
                    }

                    long parentEventId = conference.eventId;
                    if (parentEventId <= 0 || sharedConference.parentEventId != parentEventId
                            || sharedConference.eventId <= 0) {
                        return;
                    } else {
                        eventId = sharedConference.eventId;
                        queryConf(24);
                    }
                }
            }
        };

        // Registration runs after processExtras because every filter below is keyed on eventId.
        // eventId is read from the intent, or taken from the Conference extra when one was
        // passed.
        long msgSessionId = getMsgIdByEvent(eventId);
        // The session key is split into its high and low 32 bits for the message URI. Example: key
        // 0x0000000500000007 gives ".../message/5/7".
        String uriString = "gnet://com.sellelor.uc/message/"+ (int)(msgSessionId >> 32) + "/" + (int) msgSessionId;
        BroadcastUtil2.registerActionReceiver(context, receiver, "com.sellelor.uc.action.newmsg", uriString);
        BroadcastUtil2.registerConfInviteReceiver(receiver, eventId + "");
        BroadcastUtil2.registerConfCancelReceiver(receiver, eventId + "");
        BroadcastUtil2.registerConfRejectReceiver(receiver, eventId + "");
        BroadcastUtil2.registerConfAcceptReceiver(receiver, eventId + "");
        BroadcastUtil2.registerCustomActionReceiver(receiver, "com.sellelor.uc.action.ucasReconnect");
        BroadcastUtil2.registerConfExcludeReceiver(receiver, eventId + "");
        BroadcastUtil2.registerShareRecConfExcludeReceiver(receiver);

        // These actions are registered through the local receiver path rather than the per-event
        // helpers above.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellelor.uc.action.tripRemindChanged");
        filter.addAction("com.sellelor.uc.action.updateTudouConfMf");
        filter.addAction("com.sellelor.uc.action.refreshTudouConfMf");
        BroadcastUtil2.registerLocalReceiver(receiver, filter);
    }

    /**
     * 0 hides the layout, and 1 to 3 show it with different labels and the same icon. Any other
     * value leaves it unchanged.
     */
    private void updateMfLayoutByState(int displayStatus) {
        switch (displayStatus) {
            case 0:
                mfLayout.setVisibility(View.GONE);
                break;
            case 1:
                mfLayout.setVisibility(View.VISIBLE);
                mfTitleTv.setText(getString(R.string.conf_mf_create_label));
                mfTitleTv.setTextColor(getResources().getColor(R.color.white));
                mfIconIv.setImageResource(R.drawable.ts_conf_mf_create_icon);
                break;
            case 2:
                mfLayout.setVisibility(View.VISIBLE);
                mfTitleTv.setText(getString(R.string.conf_mf_show_label));
                mfTitleTv.setTextColor(getResources().getColor(R.color.white));
                mfIconIv.setImageResource(R.drawable.ts_conf_mf_create_icon);
                break;
            case 3:
                mfLayout.setVisibility(View.VISIBLE);
                mfTitleTv.setText(getString(R.string.conf_mf_not_label));
                mfTitleTv.setTextColor(getResources().getColor(R.color.white));
                mfIconIv.setImageResource(R.drawable.ts_conf_mf_create_icon);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.info(TAG, "onDestroy");
        BroadcastUtil2.unregisterLocalReceiver(receiver);
        dismissProgress();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //if recurrent, edit one schedule
        int forwardType = intent.getIntExtra("extra_send_forward_type", -1);
        if (forwardType == 1) {
            LogUtil.info(TAG, "onNewIntent: forwardType EDIT_CONF_REC_THIS...");
            pendingEditType = -1;
            long excludeEventId = intent.getLongExtra("extra_event_id", 0);
            // Without a positive event id, nothing changes and nothing is queried.
            if (excludeEventId <= 0) {
                return;
            }

            eventId = excludeEventId;
            startTime = 0;

            // The stored launch intent is updated too, so later reads of getIntent see the new
            // event.
            getIntent().putExtra("extra_event_id", eventId);
            getIntent().putExtra("extra_conference_start_time", startTime);

            LogUtil.info(TAG, "onNewIntent: forwardType EDIT_CONF_REC_THIS... updateUi");
            queryConf(24);
        } else {
            if (pendingEditType == 1) {
                return;
            }

            LogUtil.info(TAG, "onNewIntent: start query...");
            queryConf(24);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the room picker (26), the edit screen (33) and the address picker (37). Every
        // request is then passed to the Tencent SDK.
        switch(requestCode){
            case 26:
                if(resultCode == Activity.RESULT_OK){
                    ConferenceRoomInfo selectedRoom = (ConferenceRoomInfo) data.getSerializableExtra("extra_conf_room");
                    // Only a missing room clears defaultRoomInfo; a returned room does not replace
                    // it here.
                    if (selectedRoom == null) {
                        defaultRoomInfo = null;
                    }
                }
                break;
            case 33:
                if(resultCode == RESULT_OK){
                    // A missing extra gives -1, which is then used for the reload.
                    eventId = data.getLongExtra("extra_event_id", -1);
                    getIntent().putExtra("extra_event_id", eventId);
                    long tempStartTime =  data.getLongExtra("extra_conference_start_time", -1);
                    // A negative or missing start time keeps the current startTime.
                    if (tempStartTime >= 0) {
                        startTime = tempStartTime;
                        getIntent().putExtra("extra_conference_start_time", startTime);
                    }

                    LogUtil.info(TAG, "edit ok: eventId: " + eventId + " startTime: " + startTime);
                    queryConf(24);

                    ConferenceRoomInfo selectedRoom = (ConferenceRoomInfo) data.getSerializableExtra("extra_conf_room");
                    if (selectedRoom == null) {
                        defaultRoomInfo = null;
                    }
                }else if (resultCode == RESULT_CANCELED) {
                    LogUtil.info(TAG, "edit cancel");
                } else {
                    // Any result other than OK or cancelled is shown as an edit failure.
                    Toast.makeText(this, getString(R.string.conf_detail_edit_fail), Toast.LENGTH_SHORT).show();
                }
                // Cleared for every result of the edit screen, so broadcasts resume reloading.
                pendingEditType = -1;
                break;
            case 37:
                if(resultCode == Activity.RESULT_OK){
                    ConfAddress address = (ConfAddress) data.getSerializableExtra("extra_conf_address");
                    LogUtil.info(TAG,"address: "+address.toString());

                    final LocationInfo location = new LocationInfo();
                    // The chosen place becomes the origin, and the conference address becomes the
                    // destination text of the reminder.
                    location.placeName = address.name;
                    location.latitude = address.latitude;
                    location.longitude = address.longitude;
                    location.address = conference.confAddress;
                    location.accuracy = conference.confAddressInfo.latitude;
                    location.altitude = conference.confAddressInfo.longitude;

                    final PopupWindow pw = DialogUtil2.showPopupProgress((Activity) context, getString(R.string.common_waiting_msg));
                    new AsyncTask<Object, Void, ReturnMessage2>() {
                        private long queryEventId;
                        private LocationInfo locationInfo;

                        @Override
                        protected ReturnMessage2 doInBackground(Object... params) {
                            return updateAddress(params);
                        }

                        protected ReturnMessage2 updateAddress(Object... params) {
                            // The event id and location come in as params in the same order they
                            // are passed to executeOnExecutor.
                            queryEventId = (long) params[0];
                            locationInfo = (LocationInfo) params[1];
                            ConferenceHttpApi httpApi = ConferenceHttpApi.getInstance();
                            return httpApi.createTripRemind(queryEventId, locationInfo);
                        }

                        protected void applyAddressResult(ReturnMessage2 msg) {
                            if (pw != null && context != null && pw.isShowing()) {
                                pw.dismiss();
                            }

                            if (msg != null && msg.isSuccess()) {
                                // A non-null body is read as a long and stored as the travel
                                // duration shown by refreshTripRemind.
                                if (msg.body != null) {
                                    locationInfo.timestamp = (long) msg.body;
                                }

                                LocationCache.getInstance().putEntry(queryEventId, locationInfo);
                                refreshTripRemind();
                            } else {
                                if (msg != null) {
                                    switch (msg.errorCode) {
                                        // Error codes 70002 and 70003 show the conf-started
                                        // message; any other failure, or no response, shows the
                                        // generic failure message.
                                        case 70002:
                                        case 70003:
                                            DialogUtil2.showToast(context.getString(R.string.uc_conf_error_conf_started), false);
                                            return;
                                    }
                                }
                                DialogUtil2.showToast(context.getString(R.string.common_operate_fail), false);
                            }
                        }

                        @Override
                        protected void onPostExecute(ReturnMessage2 msg) {
                            applyAddressResult(msg);
                        }
                    }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, conference.eventId, location);
                }
                break;
            default:
                break;
        }

        //tencent oauth
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError responseError) {
            }

            @Override
            public void onComplete(Object response) {
            }
        });
    }

    /**
     * The content stays hidden until a successful type 24 or 37 load calls showContentAfterLoad.
     * On failure it stays hidden and a dialog closes the screen.
     */
    private void queryConf(int action) {
        hideContent();
        new ConfOperationTask(action).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * The webcasting entry is only ever shown here, for the user's own schedule with a stream URL;
     * nothing in this method hides it.
     */
    private void showContent() {
        contentScrollView.setVisibility(View.VISIBLE);
        if (shareId <= 0 && conference != null
                && !StringUtil2.isEmpty(conference.streamUrl)) {
            webcastingLayout.setVisibility(View.VISIBLE);
        }
    }


    private void hideContent() {
        contentScrollView.setVisibility(View.GONE);
    }

    private void showContentAfterLoad() {
        showContent();
    }



    /**
     * Computes the cancel and host flags once, then handles the clicked view by its id. Each early
     * return calls trackViewOnClick itself, and every other path reaches the final call, so each
     * click is tracked exactly once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final boolean hasCancelled;
        final boolean userIsHost;
        if(conference != null) {
            hasCancelled = ConferenceManager2.getInstance().shouldSkipConference(getOperatorId(), conference);
            // The host check uses the signed-in user id, as configConfPwd does, not the operator
            // id.
            userIsHost = ConferenceManager2.getInstance().isSameId(SessionManager2.getInstance().getUserId(), conference.hosterId);
        } else {
            hasCancelled = false;
            userIsHost = false;
        }

        int vid = v.getId();
        if(vid == R.id.conf_password_btn){ //copy
            List<Integer> labelIds = new ArrayList<Integer>();
            List<String> extrasMsg =  new ArrayList<String>();
            if(conference == null){
                LogUtil.error(TAG,"conf_password_btn, conference is null");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return ;
            }
            // The host can copy both passwords and others only the participant password; each menu
            // line gets its password on a new line beneath the label.
            if (userIsHost) {
                labelIds.add(R.string.conf_msg_host_pwd_label);
                labelIds.add(R.string.conf_msg_part_pwd_label);

                extrasMsg.add("\n" +conference.hosterPwd);
                extrasMsg.add("\n" + conference.confPwd);
            }else {
                labelIds.add(R.string.conf_msg_part_pwd_label);
                extrasMsg.add("\n" + conference.confPwd);
            }
            labelIds.add(R.string.msg_cancel_menu_title);
            DialogUtil2.showMsgMenuWithTitles(getString(R.string.conf_msg_copy_tip), labelIds, extrasMsg, this, new CopyPasswordListener(),true);

        }else if(vid== R.id.common_more_btn){
           showMoreMenu(v);

        }else if(vid==R.id.conf_member_ly){//成员管理,选成员
            if(conference == null){
                LogUtil.error(TAG,"conf_member_ly, conference is null");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return ;
            }
            Intent memberIntent = new Intent();
            memberIntent.putExtra("extra_conference",conference);
            memberIntent.putExtra("extra_is_host_in_conference", userIsHost);
            memberIntent.putExtra("extra_share_id", shareId);
            memberIntent.setClass(this,PartStatusActivity.class);
            startActivity(memberIntent);

            // Opening the member list clears a positive unread count and marks this event's invite
            // replies as read through task 34.
            if (partCountUnreadTv.getVisibility() == View.VISIBLE && StringUtil2.toInt(partCountUnreadTv.getText().toString()) > 0) {
                partCountUnreadTv.setVisibility(View.GONE);
                new ConfOperationTask(34)
                        .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            }

        }else if(vid==R.id.common_share_btn){//common_share_btn
            if(conference == null){
                LogUtil.error(TAG,"common_share_btn, conference is null");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return ;
            }
            if(hasCancelled){
                DialogUtil2.showToastInContext(getString(R.string.conf_part_cancle_end_noforward), this, false);
            }
            else {
                // In standalone calendar SDK mode, sharing goes to ShareConferenceNotifier instead
                // of the share popup.
                if (CalendarSdkUtil.isCalendarSdkAlone()) {
                    LogUtil.info(TAG, "start sdk share");
                    if(conference != null){
                        ConferenceShareInfo shareInfo = new ConferenceShareInfo(
                                conference.eventId,
                                conference.confName,
                                conference.hosterName,
                                conference.startTime,
                                conference.endTime,
                                shareId,
                                ""
                        );
                        ShareConferenceNotifier.getInstance().notifyShareConferenceUI(this, shareInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                ThirdPartySharePopWindow sharePopupWindow = new ThirdPartySharePopWindow(context, mainLayout, translucentBgView, R.layout.third_patry_share_layout, conference, shareId);
                // The callback stores the conference returned by the popup, which the
                // shareRecConfExclude broadcast later uses.
                sharePopupWindow.setConferenceUpdateCallback(updatedConference -> {
                    sharedConference = new Conference();
                    sharedConference = updatedConference;
                });
                sharePopupWindow.show();
            }

        }
        else if(vid == R.id.conf_summary_msg_ly){//总结
            if (conference != null) {
                if (hasCancelled) {
                    DialogUtil2.showToastInContext(getString(R.string.conf_has_cancle), context, true);
                } else {
                    // Task 35 marks summary and upload messages as read, and the badge is hidden
                    // at once without waiting for it.
                    new ConfOperationTask(35).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                    summaryNumTv.setVisibility(View.GONE);
                    Intent goSummaryList = new Intent(this, ConfSummaryListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_conference", conference);
                    bundle.putBoolean("extra_is_recurrent", conference.isRecurrent);
                    bundle.putLong("extra_session_id", getMsgIdByEvent(eventId));
                    goSummaryList.putExtras(bundle);
                    startActivity(goSummaryList);
                }
            }
        }
        else if(vid == R.id.conf_msg_chat_ly){  // 跳转会议聊天
            // Chat needs a positive relateDiscussionId; without one the click is only logged.
            if (conference == null || conference.relateDiscussionId <= 0) {
                LogUtil.warn(TAG, "msgBtnClick->invalid mConference: %s", conference);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            new ConfOperationTask(36).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            chatNumTv.setVisibility(View.GONE);
            boolean forceHost = hasCancelled;
            // forceHost is true when the conference is skipped, and ConfChatTask receives it.
            new ConfChatTask(context, conference, forceHost, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (vid == R.id.conf_detail_remark) {
        } else if (vid == R.id.common_back_btn) {//返回
            //资源释放
            LogUtil.debug(TAG, "cancelCurLoadTask");
            // Only the most recent task is cancelled before going back; earlier tasks run to
            // completion.
            if (currentTask != null)
                currentTask.cancel(true);
            onBackPressed();
        } else if (vid == R.id.conf_msg_reject_ly) {//拒绝
            showRejectDialog();
        } else if (vid == R.id.conf_msg_accept_ly) {//接受
            acceptConf();
        } else if (vid == R.id.conf_msg_start_conf_button) {//进入会议
            joinConf();
        } else if (vid == R.id.conf_hardware_layout) {//硬件视频
            Intent confGuideIntent = new Intent(this, ConfHardwareVideoGuideActivity.class);
            if (conference != null) {
                confGuideIntent.putExtra("extra_hardware_box_pass", conference.confPwd);
                confGuideIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(confGuideIntent);
            }
        } else if (vid == R.id.conf_attende_select_room_btn) {
            if (conference == null) {
                LogUtil.error(TAG, "conf_attende_select_room_btn, conference is null");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent attendeeIntent = new Intent(this, ConferenceRoomDeviceActivity.class);
            attendeeIntent.putExtra("extra_default_conf_rooms", defaultRoomInfo);
            attendeeIntent.putExtra("extra_conf_startTime", conference.startTime);
            attendeeIntent.putExtra("extra_conf_endTime", conference.endTime);
            attendeeIntent.putExtra("extra_event_id", conference.eventId);
            attendeeIntent.putExtra("extra_share_id", shareId);
            attendeeIntent.putExtra("extra_conf_host_id", conference.hosterId);
            attendeeIntent.putExtra("extra_attendee_update_room", true);
            attendeeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request 26 only clears defaultRoomInfo when the picker returns no room.
            startActivityForResult(attendeeIntent, 26);
        } else if (vid == R.id.conf_webcasting_layout) {
            if (conference == null) {
                LogUtil.error(TAG, "conf_webcasting_layout, conference is null");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent confStreamIntent = new Intent(this, ConfWebcastingActivity.class);
            confStreamIntent.putExtra("extra_conf_stream_url", conference.streamUrl);
            confStreamIntent.putExtra("extra_conf_stream_password", conference.streamPwd);
            startActivity(confStreamIntent);
        }else if (v.getId() == R.id.conf_wiki_layout) {//wiki
            if (conference != null) {
                WikiRouter router  = RouteNavigator.INSTANCE.getWikiRouter();
                if(router != null){
                    LogUtil.info(TAG, "mConference is isRecurrent = %b", conference.isRecurrent);
                    // Recurring conferences pass their startTime to the note so the occurrence can
                    // be identified; others pass 0.
                    router.writeNoteFromConfDetail(MinutesCreatedSource.CONF_DETAIL,
                            this,
                            conference.eventId,
                            conference.confName,
                            conference.isRecurrent ? conference.startTime : 0);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Recurring conferences get their own confirmation text. Only the confirm button rejects; the
     * other button only tracks the click.
     */
    private void showRejectDialog(){
        String confirmMsg = conference.isRecurrent ? getString(R.string.msg_recurrent_conf_reject_confirm) : getString(R.string.msg_conf_reject_confirm);
        DialogUtil2.showConfirmDialog(getString(R.string.msg_conf_reject_msg), confirmMsg, context, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                rejectConf();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }
        }, true);
    }

    /**
     * Inflates a new menu on each open. The cancel state is captured now and used later by the
     * restart entry. The menu is 140dp wide and drops down 85dp left of and 10dp below the button.
     */
    private void showMoreMenu(View v) {
        moreMenuView = (LinearLayout) getLayoutInflater().inflate(R.layout.conf_calender_more_layout, null);
        editConferenceTxt = (TextView) moreMenuView.findViewById(R.id.edit_conference_txt);
        acceptConferenceTxt = (TextView) moreMenuView.findViewById(R.id.accept_conference_txt);
        rejectConferenceTxt = (TextView) moreMenuView.findViewById(R.id.reject_conference_txt);
        cancelConferenceTxt = (TextView) moreMenuView.findViewById(R.id.cancel_conference_txt);
        copyConferenceTxt = (TextView)moreMenuView.findViewById(R.id.copy_conference_txt);
        restartConferenceTxt = (TextView) moreMenuView.findViewById(R.id.restart_conference_txt);

        refreshMoreMenu();
        moreMenuPopup = new PopupWindow(moreMenuView, DensityUtil2.dpToPx(140), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        moreMenuPopup.setTouchable(true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable());
        final boolean ishasCancel = ConferenceManager2.getInstance().shouldSkipConference(getOperatorId(), conference);
        editConferenceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                moreMenuPopup.dismiss();
                // A conference that is neither recurring nor an occurrence of one is edited
                // directly; otherwise the user chooses between this occurrence and the whole
                // series.
                if (!conference.isRecurrent && conference.parentEventId <= 0) {
                    editConference(0);
                } else {
                    List<Integer> labelIds = new ArrayList<Integer>();

                    // Deleted occurrences cannot be edited alone, so only the whole-series choice
                    // is offered.
                    if (!conference.isDeleted) {
                        labelIds.add(R.string.conf_period_edit_this);
                    }

                    labelIds.add(R.string.conf_period_edit_all);
                    labelIds.add(R.string.msg_cancel_menu_title);
                    DialogUtil2.showMsgMenu(context.getString(R.string.conf_period_edit_title), labelIds, context, new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Dialog dialog, int menuId) {
                            if (menuId == R.string.conf_period_edit_this) {
                                // pendingEditType is set before the edit screen opens, so
                                // broadcasts caused by the edit do not reload the screen.
                                pendingEditType = 1;
                                editConference(1);
                            } else if (menuId == R.string.conf_period_edit_all) {
                                pendingEditType = 1;
                                // For an occurrence, editing the whole series first loads the
                                // parent conference into pendingConference.
                                if (conference.parentEventId > 0 && !conference.isRecurrent) {
                                    PopupWindow pw = DialogUtil2.showPopupProgress((Activity) context, getString(R.string.common_waiting_msg));
                                    loadEditableConference(pw);
                                } else {
                                    editConference(0);
                                }
                            } else if (menuId == R.string.msg_cancel_menu_title) {
                                //do nothing
                            }
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    }, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelConferenceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                moreMenuPopup.dismiss();
                // A plain conference is cancelled as a whole after a confirm dialog; recurring
                // ones and occurrences choose between this occurrence (option 1) and all (option
                // 0).
                if (!conference.isRecurrent && conference.parentEventId <= 0) {
                    DialogUtil2.showConfirmDialog(context.getString(R.string.conf_detail_cancle_meet),
                            context.getString(R.string.conf_cancel_common_msg), context, new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelConf(0);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, true);
                } else {
                    //步骤为"本次","所有日程"
                    List<Integer> labelIds = new ArrayList<Integer>();

                    if (!conference.isDeleted) {
                        labelIds.add(R.string.conf_period_cancel_this);
                    }

                    labelIds.add(R.string.conf_period_cancel_all);
                    labelIds.add(R.string.msg_cancel_menu_title);
                    DialogUtil2.showMsgMenu(context.getString(R.string.conf_period_cancel_title), labelIds, context, new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Dialog dialog, int menuId) {
                            if (menuId == R.string.conf_period_cancel_this) {
                                cancelConf(1);
                            } else if (menuId == R.string.conf_period_cancel_all) {
                                cancelConf(0);
                            } else if (menuId == R.string.msg_cancel_menu_title) {
                                //do nothing
                            }
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    }, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        acceptConferenceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                acceptConf();
                // The menu is redrawn right after the accept task starts, so it still uses the
                // join state from before the server answers.
                refreshMoreMenu();
                moreMenuPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rejectConferenceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showRejectDialog();
                moreMenuPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        restartConferenceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("extra_share_id", shareId);

                // For a skipped conference, the host restarts it as a new conference and this
                // screen closes; otherwise the entry opens the edit screen with request 33.
                if (ishasCancel) {
                    //周期会议设置endTime和startTime
                    if (conference.isRecurrent) {
                        // Keeps the duration and moves the start to the series' repeat start.
                        // Example: start 1000, end 4600 and repeatStartTime 90000 become start
                        // 90000 and end 93600.
                        final long timeRange = conference.endTime - conference.startTime;
                        conference.startTime = conference.recurrentProp.repeatStartTime;
                        conference.endTime = conference.startTime + timeRange;
                    }
                    intent.putExtra("extra_conference", conference);
                    intent.putExtra("extra_restart_conf", true);
                    intent.setClass(ConferenceMsgActivity.this, AddConferenceActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent.putExtra("extra_conference", conference);
                    intent.putExtra("is_edit_mode", true);//进入编辑界面
                    intent.setClass(ConferenceMsgActivity.this, AddConferenceActivity.class);
                    startActivityForResult(intent, 33);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        copyConferenceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                copyConference(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        moreMenuPopup.showAsDropDown(v,DensityUtil2.dpToPx(-85),DensityUtil2.dpToPx(10));
    }

    /**
     * Finds the parent series of an occurrence, first in the local database and then on the
     * server. On success it opens the series in the editor; on failure it only closes the progress
     * popup.
     */
    private void loadEditableConference(PopupWindow pw) {
        new AsyncTask<Void, Void, ReturnMessage2>() {
            @Override
            protected ReturnMessage2 doInBackground(Void... params) {
                return queryConferenceDetail(params);
            }

            protected ReturnMessage2 queryConferenceDetail(Void... params) {
                ReturnMessage2 result = DaoFactory.getConferenceDAO().queryConference(conference.parentEventId, 0l);
                if (result != null && result.isSuccess() && result.body != null) {
                    return result;
                }

                ConferenceManager confMgr = ConferenceManager.getInstance();
                result = confMgr.requestConfDetailByEventId(shareId, 0, 0, conference.parentEventId);
                if (result.isSuccess()) {
                    List<Conference> confList = (List<Conference>) result.body;
                    // A successful server reply with no conference is turned into error -1;
                    // otherwise the first conference replaces the list in the body.
                    if (confList == null || confList.size() <= 0) {
                        result.errorCode = -1;
                        return result;
                    }
                    result.body = confList.get(0);
                }

                return result;
            }

            protected void applyConferenceDetail(ReturnMessage2 msg) {
                if (pw != null && context != null && pw.isShowing()) {
                    pw.dismiss();
                }

                if (msg != null && msg.isSuccess()) {
                    pendingConference = (Conference) msg.body;
                    editConference(0);
                }
            }

            @Override
            protected void onPostExecute(ReturnMessage2 msg) {
                applyConferenceDetail(msg);
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * Opens the add-conference screen as a copy of this conference and closes this screen. It
     * first changes the shared conference in place, so those changes are never drawn here.
     */
    private void copyConference(View view) {
        JSONObject object = new JSONObject();
        try {
            object.put("$element_content","复制日程");
            AnalyticsTracker.INSTANCE.setViewProperties(context,view,object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("extra_share_id", shareId);
        // When the user has a matched room, it is carried into the copy, and a remote room turns
        // off isGnetConf on the copied conference.
        if(defaultRoomInfo!=null){
            intent.putExtra("extra_conf_room",defaultRoomInfo);
            if(defaultRoomInfo.isRemote()){
                conference.isGnetConf = false;
            }
            intent.putExtra("extra_room_from_conf_msg",true);
        }

        UserInfo info = SessionManager2.getInstance().getCurrentUser();

        // conferenceType 2 turns node type 1 into 0, and types 3 and 0 turn node type 0 into 1.
        // Other combinations stay as they are.
        if (info != null && info.config.conferenceType == 2) {
            if (conference.confNodeType == 1) {
                conference.confNodeType = 0;
            }
        } else if (info != null && (info.config.conferenceType == 3 || info.config.conferenceType == 0)) {
            if (conference.confNodeType == 0) {
                conference.confNodeType = 1;
            }
        }

        // Recurring conferences are copied from the series' repeat start, with the same duration
        // as the shown occurrence.
        if(conference.isRecurrent){//周期会议
            final long timeRange = conference.endTime - conference.startTime;
            conference.startTime = conference.recurrentProp.repeatStartTime;
            conference.endTime = conference.startTime+timeRange;
            intent.putExtra("extra_conference",conference);
        }else {
            intent.putExtra("extra_conference",conference);
        }

        intent.putExtra("extra_copy_conf", true);//跳入编辑界面
        intent.setClass(this,AddConferenceActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the editor with request 33. pendingEdit 0 on an occurrence sends the loaded parent
     * series when there is one, and pendingConference is always cleared afterwards.
     */
    private void editConference(int pendingEdit) {
        Intent intent = new Intent();
        intent.putExtra("extra_share_id", shareId);

        if (conference.parentEventId > 0 && pendingEdit == 0) {
            if (pendingConference != null) {
                intent.putExtra("extra_conference", pendingConference);
            } else {
                intent.putExtra("extra_conference", conference);
                pendingEdit = 0;
            }
        } else {
            intent.putExtra("extra_conference", conference);
        }

        // The matched room is only sent when it is available and the editor is not receiving a
        // separately loaded parent series.
        if (defaultRoomInfo != null && !ConferenceRoomInfo.isUnavailable(defaultRoomInfo)
                && (conference.parentEventId == 0 || pendingConference == null)) {
            intent.putExtra("extra_conf_room",defaultRoomInfo);
            intent.putExtra("extra_room_from_conf_msg",true);
        }

        // For another user's schedule, the shared room replaces any room set above, even when it
        // is null.
        if (shareId > 0) {
            intent.putExtra("extra_conf_room",sharedRoomInfo);
        }

        pendingConference = null;
        // Only recurring conferences keep pendingEdit as the edit type. Example: "edit this" on an
        // occurrence with isRecurrent false still sends edit type 0.
        int editType = (conference.isRecurrent ? pendingEdit:0);
        intent.putExtra("is_edit_mode", true);
        intent.putExtra("edit_type", editType);

        intent.setClass(this,AddConferenceActivity.class);
        startActivityForResult(intent, 33);//跳入编辑界面
    }

    /**
     * The address and both password fields offer a copy dialog. Returning true consumes the long
     * press, and false lets the normal click handling run.
     */
    @Override
    public boolean onLongClick(View view) {
        LogUtil.debug(TAG, "onLongClick->v.id = %d", view.getId());
        int id = view.getId();

        if (id == R.id.conf_address_ly) {
            if (conference == null) {
                return false;
            }

            DialogUtil2.showCopyDialog(context, getString(R.string.conf_msg_is_copy_address), conference.confAddress, conference.confAddress);
        } else if (id == R.id.conf_msg_host_pwd) {
            if (conference == null) {
                return false;
            }

            DialogUtil2.showCopyDialog(context, getString(R.string.conf_msg_is_copy_host_pwd), conference.hosterPwd, conference.hosterPwd);
        } else if (id == R.id.conf_msg_part_pwd) {
            if (conference == null) {
                return false;
            }

            DialogUtil2.showCopyDialog(context, getString(R.string.conf_msg_is_copy_part_pwd), conference.confPwd, conference.confPwd);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Both buttons are hidden whatever the argument; the reload that follows redraws this section.
     */
    private void hideAcceptRejectButtons(boolean accept){
        rejectLy.setVisibility(View.GONE);
        acceptLy.setVisibility(View.GONE);
    }

    /**
     * A recurring conference is checked through ConferenceQueryTask before joining. Error 6050
     * shows the not-today message, and other errors show the server's message.
     */
    private void joinConf(){
        if(conference != null && conference.isRecurrent) {
            // The timestamp comes from getTimeAtHourSeconds on startTime in milliseconds with hour
            // argument 8.
            long joinTimestamp = DateUtil2.getTimeAtHourSeconds(conference.startTime * 1000L, 8);
            LogUtil.info(TAG, "joinTimestamp -->" + joinTimestamp);

            ConferenceQueryTask task = new ConferenceQueryTask(eventId, joinTimestamp, new OnFinishListener() {
                @Override
                public void onFinish(Object result) {
                    handleJoinResult((ReturnMessage2) result);
                }

                public void handleJoinResult(ReturnMessage2 result) {
                    if (result.isSuccess()) {
                        LogUtil.info(TAG, "isSuccessFul -->" + result.isSuccess());
                        startCloudConf();
                    } else if (result.errorCode == 6050) {
                        LogUtil.info(TAG, "errorCode -->" + result.errorCode);
                        String errMsg = getString(R.string.uc_conf_check_join_not_today_meeting);
                        DialogUtil2.showToast(errMsg, false);
                    } else {
                        LogUtil.info(TAG, "12errorCode -->" + result.errorCode);
                        DialogUtil2.showToast(result.errorMessage, false);
                    }
                }
            });

            task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        } else {
            startCloudConf();
        }
    }

    /**
     * Opens the cloud join popup with the matched room. Room selection is skipped only when the
     * conference does not allow a box, the user is known, and either room-device join is disabled
     * or there is no priority-1 device.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void startCloudConf(){
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        boolean ignoreRoomSelect = false;

        if (conference != null && conference.isAllowBox) {
            ignoreRoomSelect = false;
        } else if (currentUser == null) {
            ignoreRoomSelect = false;
        } else if (!currentUser.config.isRoomDeviceJoinEnabled() || !hasPrimaryRoom) {
            ignoreRoomSelect = true;
        }

        cloudConfStarter = new CloudConfPopupWindow(context, mainLayout, translucentBgView, R.layout.join_cloud_conf_start, conference, ignoreRoomSelect);
        cloudConfStarter.setRoomInfo(defaultRoomInfo);

        cloudConfStarter.setCallOutListener(confCallOutResultInfo -> {
            if (null == confCallOutResultInfo) {
                return;
            }
            String limitTime = confCallOutResultInfo.limitTime;
            String msg = null;
            String format = null;
            String[] formatArgs = new String[] {limitTime};
            // A limit of exactly "1" uses its own format string; any other value, null included,
            // uses the general one.
            if (Objects.equals(limitTime, "1")) {
                format = getString(R.string.ws_uc_conf_limit_join_conf_time_odd);
            } else {
                format = getString(R.string.ws_uc_conf_limit_join_conf_time);
            }
            msg = String.format(format, (Object[]) formatArgs);
            DialogUtil2.showCustomDialog(null, msg, getString(R.string.uc_dialog_ok_text), null, context, null, null, false);
        });

        cloudConfStarter.showPopupWindow();
    }

    /**
     * Dismisses only the activity-level dialog; each ConfOperationTask manages its own.
     */
    private void dismissProgress(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Runs one conference operation off the main thread, chosen by taskType, and applies the
     * result on the main thread. Type 24 loads the conference locally with a server fallback. Type
     * 37 refreshes it from the server first. Types 21, 20 and 18 accept, reject and cancel. Types
     * 34, 35 and 36 mark invite replies, summaries and chat messages as read.
     */
    class ConfOperationTask extends AsyncTask<Object, Integer, ReturnMessage2> {
        private int taskType;
        /**
         * This dialog belongs to the task and is separate from the activity's progressDialog
         * field.
         */
        private Dialog progressDialog;
        /**
         * Saved in runTask so onPostExecute can tell a single-occurrence cancel from a whole
         * cancel.
         */
        private int cancelType;

        public ConfOperationTask(int taskType) {
            this.taskType = taskType;
        }

        @Override
        protected ReturnMessage2 doInBackground(Object... params) {
            return runTask(params);
        }

        /**
         * Runs on the executor thread and writes the activity's conference and hasConflict fields,
         * which onPostExecute and refreshUi read afterwards on the main thread.
         */
        protected ReturnMessage2 runTask(Object... params) {
            Conference targetConference = null;
            ReturnMessage2 result = new ReturnMessage2();
            boolean hasData = false;
            int userId = SessionManager2.getInstance().getUserId();
            // The session key is taken from eventId when the task runs, so an id changed before
            // that point is the one used.
            long msgSessionId = getMsgIdByEvent(eventId);
            switch (taskType) {
                case 36:
                    result = DaoFactory.getMessageDAO()
                            .updateStateBySession(msgSessionId, Constants.confChatMsgIds, 4);
                    break;
                case 35:
                    result = DaoFactory.getMessageDAO()
                            .updateStateBySession(msgSessionId, ArrayUtils.addAll(Constants.confSummaryMsgIds, Constants.confUploadMsgIds),
                                    4);
                    break;
                // Type 37 refreshes the conference from the server and then falls through to the
                // local read of type 24; a failed server call returns at once.
                case 37:
                    result = ConferenceManager.getInstance().requestConfDetailByEventId(shareId, 0, 0, eventId);
                    if (result == null || !result.isSuccess()) {
                        return result;
                    }
                    // 服务器查询成功后，继续查询会议信息
                case 24:
                    //从本地数据库中查询会议信息
                    result = DaoFactory.getConferenceDAO().queryConference(eventId, startTime);

                    //本地未查询到会议，则在服务器上查询
                    if (result == null || !result.isSuccess() || result.body == null) {
                        // A server result is used only if its first conference has the same
                        // eventId. In that case the body stays a list, and onPostExecute only
                        // checks that the body is not null.
                        result = ConferenceManager.getInstance().requestConfDetailByEventId(shareId, 0, 0, eventId);
                        if (result != null && result.isSuccess() && result.body != null) {
                            List<Conference> confList = (List<Conference>) result.body;
                            if (!confList.isEmpty()) {
                                Conference tmpConf = confList.get(0);
                                if (tmpConf.eventId == eventId) {
                                    conference = tmpConf;
                                    hasData = true;
                                }
                            }
                        }
                    } else {
                        conference = (Conference)result.body;
                        hasData = true;
                    }

                    if (hasData) {
                        ReturnMessage2 conflictMsg = null;
                        // Deleted conferences skip the conflict check, so hasConflict ends up
                        // false for them.
                        if (!conference.isDeleted) {
                            conflictMsg = DaoFactory.getConferenceDAO().queryExistConflictConf(conference.eventId, getOperatorId(), conference.startTime, conference.endTime);
                        }
                        hasConflict = (conflictMsg != null && conflictMsg.isSuccess());
                    }
                    break;
                case 21:
                    result = confBiz.acceptConf(userId, shareId, conference);
                    break;
                case 20:
                    result = confBiz.rejectConf(userId, shareId, conference);
                    break;
                case 18:
                    // Cancelling the whole series from one occurrence (option 0 on a non-recurring
                    // conference with a parent) cancels the parent conference instead.
                    cancelType = (int) params[0];
                    if (cancelType == 0 && conference != null
                            && conference.parentEventId > 0 && !conference.isRecurrent) {
                        ReturnMessage2 recurrentResult = DaoFactory.getConferenceDAO()
                                .queryConference(conference.parentEventId, 0l);
                        if (recurrentResult != null && recurrentResult.isSuccess() && recurrentResult.body != null) {
                            targetConference = (Conference) recurrentResult.body;
                        } else {
                            ConferenceManager confMgr = ConferenceManager.getInstance();
                            recurrentResult = confMgr.requestConfDetailByEventId(shareId, 0, 0, conference.parentEventId);
                            if (recurrentResult.isSuccess()) {
                                List<Conference> confList = (List<Conference>) recurrentResult.body;
                                if (confList == null || confList.size() <= 0) {
                                    recurrentResult.errorCode = -1;
                                    return recurrentResult;
                                }
                                targetConference = confList.get(0);
                            }
                        }

                        // If the parent could not be found, error -1 is returned instead of
                        // cancelling.
                        if (targetConference == null) {
                            recurrentResult.errorCode = -1;
                            return recurrentResult;
                        } else {
                            result = confBiz.cancelConf(userId, shareId, targetConference, cancelType);
                        }
                    } else {
                        result = confBiz.cancelConf(userId, shareId, conference, cancelType);
                    }

                    break;
                case 34:
                    // Marks this event's invite reply messages with state 4.
                    result = DaoFactory.getMessageDAO()
                            .updateStateBySession(getMsgIdByEvent(eventId), Constants.confInviteReplyMsgIds, 4);
                    break;
                default:
                    break;
            }
            return result;
        }


        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            super.onPostExecute(result);

            if (ConferenceMsgActivity.this.isFinishing() || context == null) {
                LogUtil.info(TAG, " Activity isFinishing do nothing ");
                return;
            }

            titleArea.setVisibility(View.VISIBLE);
            loadingArea.setVisibility(View.GONE);
            progressAnim.stop();
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            switch (taskType) {
                case 24:
                case 37:
                    // The case 24 server fallback leaves the conference list in result.body, and
                    // the local path leaves the conference there. A non-null body does not always
                    // mean conference has been set, so it is checked before use.
                    if (result.isSuccess() && result.body != null) {
                        showContentAfterLoad();
                        LogUtil.info(TAG, "refresh ui complete");
                        refreshUi();
                        if (conference != null && conference.isGnetConf) {
                            new EventStatusTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                        }
                    } else {
                        LogUtil.info(TAG, "errcode: " + result.errorCode);
                        // Error 1010 shows the conf-not-exist prompt and any other error the
                        // record-not-exist prompt; both close the screen when confirmed.
                        if (result.errorCode == 1010) {
                            DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title), getString(R.string.conf_is_not_exist),
                                    context, new DialogInterface.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();

                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }, null, false);
                        } else {
                            DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title), getString(R.string.meeting_record_not_exist),
                                    context, new DialogInterface.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();

                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }, null, false);
                        }
                    }
                    break;
                case 19:
                    if (result.isSuccess()) {
                        LogUtil.info(TAG, " update-> EVENT_JOIN_CONF, update ui ");
                        queryConf(24);
                    }
                    break;
                case 20:
                    if (result.isSuccess()) {
                        // On success the buttons are hidden at once and the conference is
                        // reloaded. Error 1060 closes the screen, and 170 shows a network error.
                        hideAcceptRejectButtons(false);
                        LogUtil.info(TAG, " update-> EVENT_REJECT_CONF, update ui ");
                        queryConf(24);
                    } else {
                        switch (result.errorCode) {
                            case 1060:
                                finish();
                                break;
                            case 170:
                                DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                                break;
                            default:
                                DialogUtil2.showProgressResult(context, context.getString(R.string.common_query_fail), -1, null);
                                break;
                        }
                    }
                    break;
                case 21:
                    if (result.isSuccess()) {
                        hideAcceptRejectButtons(true);
                        LogUtil.info(TAG, " update-> EVENT_REJECT_CONF, update ui ");
                        queryConf(24);
                    } else {
                        if (result.errorCode == 170) {
                            DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                        } else {
                            DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
                        }
                    }
                    break;
                case 18:
                    if (result.isSuccess()) {
                        LogUtil.info(TAG, " update-> EVENT_CANCEL_CONF, update ui ");
                        // Cancelling a single occurrence of a series closes the screen with a
                        // toast; any other successful cancel reloads the conference.
                        if (conference.isRecurrent && cancelType == 1) {
                            Toast.makeText(context, R.string.cancel_conf_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            queryConf(24);
                        }
                    } else {
                        switch (result.errorCode) {
                            case 1060:
                                finish();
                                break;
                            case 5001://conf is deleted
                                DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title), getString(R.string.conf_is_not_exist),
                                        context, new DialogInterface.OnClickListener() {
                                            @SensorsDataInstrumented
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();

                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        }, null, false);
                                break;
                            case 50901:
                                DialogUtil2.showProgressResult(context, getString(R.string.cancel_conf_failed), result.errorCode, null);
                                break;
                            case 50902:
                                DialogUtil2.showProgressResult(context, getString(R.string.cancel_conf_is_not_exist), result.errorCode, null);
                                break;
                            case 170:
                                DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                                break;
                            case 1014:
                                DialogUtil2.showProgressResult(context, getString(R.string.tang_conf_has_end), result.errorCode, null);
                                break;
                            case 1055:
                            case 50903:
                                DialogUtil2.showProgressResult(context, getString(R.string.tang_conf_has_begin), result.errorCode, null);
                                break;
                            default:
                                DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
                                break;
                        }
                    }
                    break;
                case 36:
                    if (result.isSuccess()) {
                    }
                    break;
                case 35:
                    if (result.isSuccess()) {

                    }
                    break;
                case 34:
                    if (result.isSuccess()) {

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            currentTask = this;
            progressAnim.start();
            switch (taskType) {
                case 24:
                case 37:
                    break;
                case 18:
                    progressDialog = DialogUtil2.showProgressMessage(getString(R.string.msg_conf_cancel_msg), context, null);
                    break;
                case 20:
                    progressDialog = DialogUtil2.showProgressMessage(getString(R.string.msg_conf_rejecting_msg), context, null);
                    break;
                case 21:
                    progressDialog = DialogUtil2.showProgressMessage(getString(R.string.msg_conf_accept_msg), context, null);
                default:
                    break;
            }
        }

        @Override
        protected void onCancelled() {
            if (ConferenceMsgActivity.this.isFinishing() || context == null) {
                LogUtil.info(TAG, " Activity isFinishing do nothing ");
                return;
            }

            titleArea.setVisibility(View.VISIBLE);
            loadingArea.setVisibility(View.GONE);
            progressAnim.stop();
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            currentTask = null;
            super.onCancelled();
        }
    }

    /**
     * Copies the chosen password to the clipboard, shows a toast, and sends a Copy_Invite
     * analytics event with the conference ids and the kind of password copied.
     */
    private class CopyPasswordListener implements DialogItemClickListener{
        @Override
        public void onDialogItemClick(Dialog dialog, int menuId) {
            if(menuId==R.string.conf_msg_host_pwd_label){//主持人密码
                DeviceUtil2.copyToClipboard(conference.hosterPwd);
                DialogUtil2.showToastInContext(getString(R.string.common_copy_success_msg),
                        MyApplication.getAppContext(), false);
                JSONObject object = new JSONObject();
                try {
                    object.put("conference_id",conference.confId);
                    object.put("eventid",conference.eventId);
                    object.put("temp_conference_id","");
                    object.put("copy_from","主持人密码");
                    AnalyticsTracker.INSTANCE.trackEventWithProperties("Copy_Invite",object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(menuId==R.string.conf_msg_part_pwd_label){//participant password
                DeviceUtil2.copyToClipboard(conference.confPwd);
                DialogUtil2.showToastInContext(getString(R.string.common_copy_success_msg),
                        MyApplication.getAppContext(), false);
                JSONObject object = new JSONObject();
                try {
                    object.put("conference_id",conference.confId);
                    object.put("eventid",conference.eventId);
                    object.put("temp_conference_id","");
                    object.put("copy_from","参会人密码");
                    AnalyticsTracker.INSTANCE.trackEventWithProperties("Copy_Invite",object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(menuId == R.string.msg_cancel_menu_title){ //cancel
                //do nothing
            }
            if(dialog!=null)
                dialog.dismiss();
        }
    }

    /**
     * Reads the state of the conference by confId from the local database. It stores the returned
     * int in cycleIndex and redraws the bottom buttons.
     */
    private class EventStatusTask extends AsyncTask<Void, Void, ReturnMessage2> {

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            return queryEventStatus(params);
        }

        protected ReturnMessage2 queryEventStatus(Void... params) {
            if (conference != null) {
                // confId is cast to long for the DAO query.
                return DaoFactory.getConferenceDAO().queryGNetConfState((long) conference.confId);
            }

            return null;
        }

        protected void applyEventStatus(ReturnMessage2 msg) {
            if (msg != null && msg.isSuccess()) {
                if (conference != null) {
                    // The body is read as an int, and the update is skipped if the conference was
                    // cleared meanwhile.
                    conference.cycleIndex = (int) msg.body;
                    refreshBottomButtons();
                }
            } else {
                LogUtil.error(TAG, "UpdateGNet Event not exist");
            }
        }

        @Override
        protected void onPostExecute(ReturnMessage2 msg) {
            applyEventStatus(msg);
        }
    }
}
