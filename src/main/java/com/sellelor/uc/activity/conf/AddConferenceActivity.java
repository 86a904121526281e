/*
 * Drives one form that creates, edits or copies a conference. Intent extras fill a Conference
 * entity and the form fields. Participants are kept in chosenContacters (users and discussions
 * keyed by id), externalContacts and phoneContacters; the owner is never stored in them but is
 * counted as one extra member. Each change to the date, time, duration, whole-day switch, room or
 * participants re-runs the busy/free query through checkResourceConflict. Sending goes onClick →
 * checkAndSubmit → startSubmit → submitConference → ConferenceSubmitTask. Sub-screens return their
 * data through onActivityResult, keyed by request code, and onCreate must run its setup steps in
 * the order it does.
 */
package com.sellelor.uc.activity.conf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.tudouservice.bean.UserPropertiesResponse;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.contact.ContacterListTask;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromAddConfPart;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.activity.select.SelectedListActivity;
import com.sellelor.uc.activity.settings.LoadSettingTask;
import com.sellelor.uc.activity.settings.SyncSettingsTask;
import com.sellelor.uc.adapter.AutoCompleteAdapter;
import com.sellelor.uc.api.cloud.CloudFaqService;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ContactListHolder;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.ConferenceDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DialogUtil3;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.IntervalTimePickDialog;
import com.sellelor.uc.biz.conf.CloudFaqBean;
import com.sellelor.uc.biz.conf.ConfAddress;
import com.sellelor.uc.biz.conf.ConfNotice;
import com.sellelor.uc.biz.conf.ConfigMapLoadTask;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.ConferencePartHelper;
import com.sellelor.uc.biz.conf.SaveHistoryTask;
import com.sellelor.uc.biz.conf.artificialsupport.ArtificialSupportHelper;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfProperty;
import com.sellelor.uc.biz.conf.recurrent.RecurrentHelper;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for clicks, touches, focus, editor actions, the whole-day
 * switch and the date and time pickers, so onClick and onTouch dispatch on view ids. Listeners are
 * attached only in bindListeners, which runs after the fields are prefilled.
 */
public class AddConferenceActivity extends BaseActivity2 implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
    View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
    TextView.OnEditorActionListener, DurationPickerDialog.OnDurationSetListener, InputMethodRelativeLayout.OnKeyboardStateListener {
    private static final String TAG = "AddConferenceActivity";
    /**
     * Read from the intent. A successful create sets RESULT_OK only when this is true; a
     * successful edit always sets RESULT_OK with the event id and start time.
     */
    private boolean forResult;                                  // 结果模式

    private TextView titleText;                                 // 会议标题
    private TextView sendButton;                                // 发送会议按钮
    private ImageView backButton;                               // 返回按钮
    private View titleBar;                                      // 会议标题栏
    private LinearLayout contentLayout;                         // 整个布局父容器
    private ScrollView scrollView;                              // 创建会议layout
    private View conferenceRoot;                                // 会议布局的根节点

    private RelativeLayout subjectLayout;                       // 会议主题
    private ImageButton subjectClearButton;                     // 清除按钮
    private AutoCompleteTextView subjectEdit;                   // 会议主题编辑框
    private Switch importanceSwitch;                            // 重要会议按钮

    private TextView cloudStateText;                            // 开启云会议
    private TextView safeStateText;
    private TextView remoteRoomConfigText;
    private Switch wholeDaySwitch;                              // 全天会议
    private TextView addressText;                                // 会议地点输入框
    private RelativeLayout addressLayout;                       // 地点项

    private EditText startDateEdit;                         // 会议日期
    private EditText startTimeEdit;                           // 会议开始时间
    private EditText durationEdit;                            // 会议时长

    private LinearLayout addendersLayout;                       // 参会人员父容器，参会人头像父容器，+按钮父容器
    private ImageView operationImage;                           // +按钮
    private TextView ownerText;                                 // 主持人下方标题
    private TextView memberCountText;                           // 参会人员名单下方的参会人总数
    private TextView memberListText;                            // 参会人员列表
    private TextView personTitleText;

    // 会议备注
    private AutoCompleteTextView remarkEdit;                    // 会议内容输入框
    private RelativeLayout remarksLayout;                       // 会议内容输入框项
    private ImageButton remarksClearButton;                     // 备注输入时的清空按钮

    /**
     * Captured when the activity is constructed. checkAndSubmit later writes the fetched
     * conferenceType and deploymentType into this object's config and stores it back as the
     * session's current user, so branches that read currentUser.config see those values.
     */
    private UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();   // 登录用户
    private ProgressDialog progressDialog;
    /**
     * Created empty in readIntentExtras and replaced by the intent's conference in edit mode.
     * initSettings, updateCloudState and the pickers write into it before submit, and
     * fillConference copies the form into it just before submit.
     */
    private Conference conference;                              // 当前会议实体
    /**
     * Set only when editing a whole recurring series (editType 0). It is a snapshot with its own
     * copy of the recurrence rule, so startSubmit can ask isSameRecurrence whether the rule was
     * changed.
     */
    private Conference originalConference;                      // 编辑前的会议
    /**
     * The conference being copied in copy mode. Its flags, duration, recurrence and participants
     * seed the new conference, which keeps its own default subject and start time.
     */
    private Conference copiedConference;                        // 复制的会议
    /**
     * 0 means the user acts for themselves. A nonzero value is the id of the user the conference
     * is scheduled for. It changes who counts as owner in isNotOwnerId, the hoster id set in
     * fillConference, the default subject and the preference key in getShareUserId.
     */
    private int shareId;                                        // 共享人ID(被授权人ID)
    /**
     * Filled by getDefaultSubject when shareId is positive. When it is set it replaces the session
     * user as the first entry of buildContacterList and of the initial selectedContacters.
     */
    private Contacter authorizedContacter;                      // 被授权人
    private String ownerName = "";                              // 授权人名称
    private boolean editMode;                                   // 编辑状态
    /**
     * Read only in edit mode. 0 moves the times back to the series start and snapshots the
     * recurrence. 1 copies eventId into singleEventId, and refreshRecurrentInfo then hides the
     * recurrence settings and drops recurrentProp. The value is also passed to updateConf.
     */
    private int editType = 0;
    private boolean fromChatGroup;                              // 是否从群聊天发起会议
    private boolean copyMode;                                   // 是否通过复制会议创建
    private boolean fromChatRoom;                               // 是否从讨论组聊天发起会议

    private ConferenceRoomInfo conferenceRoom;
    // 参会人id和Contacter或Discussion的映射表
    private Map<Integer, Object> chosenContacters = new HashMap<Integer, Object>();
    private List<ExternalContact> externalContacts = new ArrayList<ExternalContact>(0);
    private List<PhoneContacter> phoneContacters = new ArrayList<PhoneContacter>();
    /**
     * Stays true in create mode until a cloud settings row is first opened. Until then onClick and
     * those rows report the cloud flag as on, whatever conference.isGnetConf holds, and
     * loadCloudSettings applies the configured default node type.
     */
    private boolean firstCloudCheck = true;
    private boolean importanceEnabled = true;

    private Context context;                                    // 上下文
    private String startDateText = "";
    private boolean confDirty = false;
    private boolean pickerShowing;
    private boolean addressDirty = false;
    private boolean pendingSubmit = false;
    private boolean mRoomDirty = false;
    /**
     * The user list sent to the busy/free query. buildContacterList rebuilds it with the owner
     * first, followed by each Contacter in chosenContacters. Result 30 replaces it with the
     * returned list, and a delete broadcast removes one entry from it.
     */
    private List<Contacter> selectedContacters = new ArrayList<Contacter>();                        // 已选联系人
    private HashMap<Integer, List<ConfNotice>> userConflictMap;                // 人员冲突结果
    private HashMap<Long, List<ConfNotice>> roomConflictMap;                   // 会议室冲突结果

    /**
     * Minute step for the time and duration pickers. initSettings drops it to 1 for two specific
     * device manufacturers on API level N and above.
     */
    private int minuteInterval = 5;                             // 时间选择间隔

    private View shadowView;
    private TextView busyConflictText;
    private LinearLayout userConflictLayout;
    private RelativeLayout cloudConferenceLayout;
    private RelativeLayout cloudConferenceSafeLayout;
    private RelativeLayout remoteVideoRoomLayout;

    private TextView resourceCountText;
    private ImageButton resourceShowButton;

    private boolean modeEdited = false;
    /**
     * Loaded by LoadSettingTask only when errorCode is 0. getVideoMode reads video_conf_mode and
     * video_conf_mode_set from it. It is handed to the cloud settings screen, and result 28 writes
     * the user's new mode back into it.
     */
    private ContentValues settingValues;                 // 云会议设置项

    /**
     * One list of keys used both to load input history in loadCloudSettings and to save it in
     * saveAutoCompleteHistory, so both sides agree on the stored names.
     */
    public static final String[] AUTO_COMPLETE_KEYS = {"confsubject", "confadress", "confcuntompart", "confremark",
        "confNodeType"};

    /**
     * Set to true when LoadSettingTask calls back, whether it succeeded or not. Until then the
     * send button only shows a toast, so getVideoMode never runs before the setting load has
     * finished.
     */
    private boolean dataLoaded = false;

    private TextWatcher subjectWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the clear button in step with the text, so it shows only while the subject is
            // non-empty.
            updateSubjectClearVisibility();
        }
    };

    // 时间变化后重新检测资源冲突
    private TextWatcher timeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Result 30 sets the date, time and duration one field at a time, which would fire one
            // query per field. The flag skips those, and that branch runs a single query with the
            // returned list once all fields are set.
            if (!updatingFromResult) {
                checkResourceConflict(selectedContacters, conferenceRoom);
            }
        }
    };

    /**
     * 设备属性
     */
    private RelativeLayout confDeviceLayout;
    private TextView confDeviceText;
    /**
     * Set to true only for the whole request-30 update in onActivityResult and reset at its end.
     * timeWatcher reads it.
     */
    private boolean updatingFromResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.add_conference_activity);
        // Order matters. Views must exist before readIntentExtras writes into them.
        // readIntentExtras creates conference, which initSettings then changes. bindListeners
        // comes after the prefill, so the initial text does not trigger the conflict query or the
        // listeners.
        initViews();
        readIntentExtras();
        initSettings();
        registerSelectedItemReceiver();
        bindListeners();

        loadCloudSettings();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Also reached from onActivityResult for request 32. The participant list itself is not in
        // the intent: the sync count extra picks the matching item list stored in
        // ContactListHolder, and those items are merged through addParties.
        super.onNewIntent(intent);
        if (null == intent) {
            return;
        }
        int syncCount = intent.getIntExtra("extra_large_data_sync_count", 0);
        // With a missing extra the version is 0. addParties only logs and returns when the held
        // list is null or empty, so the refresh and the conflict check still run on the current
        // selection.
        List<Object> partyList = ContactListHolder.getInstance().getItemsForVersion(syncCount);
        addParties(partyList);
        refreshMemberList();
        // The conflict list is rebuilt from the merged map rather than appended to, so the owner
        // stays at the head and removed users drop out.
        selectedContacters.clear();
        selectedContacters.addAll(buildContacterList(chosenContacters));
        checkResourceConflict(selectedContacters, conferenceRoom);
    }

    /**
     * 发会议和编辑会议时，选中参与人列表
     */
    private List<Contacter> buildContacterList(Map<Integer, Object> selContacterMap) {
        // Returns null for a null map, otherwise a new list. The owner comes first:
        // authorizedContacter if set, else the session user if any. Then each Contacter value
        // follows in map order, and Discussion values are skipped, so group members are not
        // queried for conflicts here.
        List<Contacter> contacterList = new ArrayList<Contacter>();
        if (selContacterMap == null) {
            return null;
        }
        if (authorizedContacter != null) {
            contacterList.add(authorizedContacter);
        } else {
            UserInfo contacter = SessionManager2.getInstance().getCurrentUser();
            if (contacter != null) {
                contacterList.add(contacter);
            }
        }
        Iterator<Map.Entry<Integer, Object>> iter = selContacterMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Object> entry = iter.next();
            if (!(entry.getValue() instanceof Contacter)) {
                continue;
            }
            Contacter contacter = (Contacter) entry.getValue();
            contacterList.add(contacter);
        }
        return contacterList;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 会议标题
        titleBar = findViewById(R.id.addor_edit_conf_title);
        backButton = (ImageView) titleBar.findViewById(R.id.button_back);
        backButton.setImageResource(R.drawable.head_cancel_black_btn);
        titleText = (TextView) titleBar.findViewById(R.id.title_tv);
        titleText.setText(R.string.add_conference_title);
        sendButton = (TextView) titleBar.findViewById(R.id.confirm_btn);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText(R.string.common_send_btn_title);

        // 整个布局父容器
        contentLayout = (LinearLayout) findViewById(R.id.add_conf_linerlayout);
        importanceSwitch = (Switch) findViewById(R.id.importance_switch);

        // 创建会议layout
        conferenceRoot = findViewById(R.id.add_conf_relativelayout);
        scrollView = (ScrollView) findViewById(R.id.add_conf_scrollview);

        // 会议主题
        subjectLayout = (RelativeLayout) findViewById(R.id.conf_subject_relative);
        subjectClearButton = (ImageButton) findViewById(R.id.subject_clear_btn);
        subjectEdit = (AutoCompleteTextView) findViewById(R.id.add_conf_subject_et);
        subjectEdit.setDropDownBackgroundResource(R.drawable.menu_dropdown_panel_holo_light);

        // 开启云会议和安全中心
        cloudStateText = (TextView) findViewById(R.id.cloud_current_state_tv);
        safeStateText = (TextView) findViewById(R.id.safe_current_state_tv);
        wholeDaySwitch = (Switch) findViewById(R.id.add_conf_whole_day_cb);
        addressText = (TextView) findViewById(R.id.add_conf_address_et);
        addressLayout = (RelativeLayout) findViewById(R.id.address_relative);

        startDateEdit = (EditText) findViewById(R.id.conference_start_date);
        startTimeEdit = (EditText) findViewById(R.id.conference_start_time);
        durationEdit = (EditText) findViewById(R.id.add_conf_duration_et);

        // 参会人员
        addendersLayout = (LinearLayout) findViewById(R.id.addenders_linearlayout);
        operationImage = (ImageView) findViewById(R.id.add_conf_operation_img);
        ownerText = (TextView) findViewById(R.id.person_title_text);
        memberCountText = (TextView) findViewById(R.id.conf_detail_member_count);
        memberListText = (TextView) findViewById(R.id.person_list_text);
        personTitleText = (TextView) findViewById(R.id.add_conference_person_title);

        // 会议备注
        remarkEdit = (AutoCompleteTextView) findViewById(R.id.add_conf_remark);
        remarksClearButton = (ImageButton) findViewById(R.id.remarks_clear_btn);
        remarksLayout = (RelativeLayout) findViewById(R.id.remarks_relative);

        // Built here but never shown in this class. Submit progress uses the dialogs from
        // DialogUtil2 instead.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.common_waiting_msg));
        progressDialog.setCancelable(false);

        Calendar calendar = Calendar.getInstance();
        // Captured once. onDateSet compares the picked year with it and passes the result to the
        // date formatting.
        currentYear = calendar.get(Calendar.YEAR);

        cloudConferenceLayout = (RelativeLayout) findViewById(R.id.cloud_conference_layout);
        cloudConferenceSafeLayout = (RelativeLayout) findViewById(R.id.cloud_conference_safe);
        remoteVideoRoomLayout = (RelativeLayout) findViewById(R.id.remote_video_room_layout);
        remoteRoomConfigText = (TextView) findViewById(R.id.remote_video_room_config_tv);

        advancedSettingLayout = (LinearLayout) findViewById(R.id.advanced_setting_ly);
        advancedSettingDetailLayout = (LinearLayout) findViewById(R.id.advanced_setting_detail_ly);
        timeZoneLayout = (RelativeLayout) findViewById(R.id.time_zone_ly);
        timeZoneText = (TextView) findViewById(R.id.time_zone_tv);
        cyclePropertyLayout = (RelativeLayout) findViewById(R.id.cycle_property_ly);
        cyclePropertyText = (TextView) findViewById(R.id.cycle_property_tv);
        cycleEndDateLayout = (RelativeLayout) findViewById(R.id.cycle_property_end_date_ly);
        repeatEndTimeText = (TextView) findViewById(R.id.repeat_end_time_tv);
        advancedSettingTips = (RelativeLayout) findViewById(R.id.advanced_setting_tips);

        cloudStateText.setText(getString(R.string.conf_cloud_start_state_label));
        startTimeEdit.setText(DateUtil2.formatNowTime(context));
        startDateEdit.setText(DateUtil2.formatDateOptions(context, 0, true, false));
        // The tag holds the weekday-labelled date. getStartTimestampFromTag splits it on spaces
        // and joins the first token with the start time text, so this format must stay parseable
        // by DateUtil2.parseShortDate.
        startDateEdit.setTag(R.id.tag_conf_starttime, DateUtil2.formatDateWithWeekdayLabel(context, 0, '/'));

        tipsArrow = (ImageView) findViewById(R.id.tips_arrow);

        confDeviceLayout = (RelativeLayout) findViewById(R.id.conf_device_ly);
        confDeviceText = (TextView) findViewById(R.id.conf_device_tv);

        resourceCountText = (TextView) findViewById(R.id.conf_resource_count);
        resourceShowButton = (ImageButton) findViewById(R.id.resource_show_img);
        userConflictLayout = (LinearLayout) findViewById(R.id.user_conflict_layout);
        busyConflictText = (TextView) findViewById(R.id.busy_conflict_info_tv);

        shadowView = findViewById(R.id.shadow_bg);

        // Users without room booking have no room row, so nothing on this screen can set
        // conferenceRoom.
        if (currentUser != null && !currentUser.getUserConfig().isConfRoomEnabled()) {
            confDeviceLayout.setVisibility(View.GONE);
        }

    }

    private BroadcastReceiver selectedItemReceiver;

    /**
     * Listens for the selectedItemDelete broadcast. A deleted Contacter is found in
     * chosenContacters by userId and removed from both maps. ExternalContact and PhoneContacter
     * items are removed from their lists by list equality. The member text and the conflict query
     * are then refreshed.
     */
    private void registerSelectedItemReceiver() {
        selectedItemReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.info(TAG, "onReceive->receive broadcast, action = %s", intent.getAction());
                // The receiver stays registered until onDestroy; this guard only covers a null
                // context passed to onReceive.
                if (context == null) {
                    LogUtil.warn(TAG, "onReceive->this activity has been destroyed");
                    return;
                }
                if ("com.sellelor.uc.action.selectedItemDelete".equals(intent.getAction())) {
                    Serializable deletedItem = intent.getSerializableExtra("extra_deleted_item");
                    if (deletedItem instanceof Contacter) {
                        Contacter contacter = (Contacter) deletedItem;
                        Iterator<Map.Entry<Integer, Object>> iter = chosenContacters.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<Integer, Object> entry = iter.next();
                            if (!(entry.getValue() instanceof Contacter)) {
                                continue;
                            }
                            Contacter contacter0 = (Contacter) entry.getValue();
                            if (contacter.userId == contacter0.userId) {
                                Log.i(TAG, "delete item id: " + contacter.userId);
                                iter.remove();
                                // User ids are unique keys in the map, so the loop stops at the
                                // first match.
                                break;
                            }
                        }
                        selectedContacters.remove(contacter);
                    } else if (deletedItem instanceof ExternalContact) {
                        ExternalContact externalContact = (ExternalContact) deletedItem;
                        externalContacts.remove(externalContact);
                    } else if (deletedItem instanceof PhoneContacter) {
                        PhoneContacter phoneContacter = (PhoneContacter) deletedItem;
                        phoneContacters.remove(phoneContacter);
                    }
                    refreshMemberList();
                    checkResourceConflict(selectedContacters, conferenceRoom);
                }
            }
        };
        BroadcastUtil2.registerCustomActionReceiver(selectedItemReceiver, "com.sellelor.uc.action.selectedItemDelete");
    }

    private void initSettings() {
        // Two device manufacturers on Android N or later get a 1-minute picker step instead of 5,
        // so any minute can be chosen there.
        if ((DeviceUtil2.isMatchManufacturer("xiaomi") || DeviceUtil2.isMatchManufacturer("meizu")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            minuteInterval = 1;
        }
        // New conferences start as cloud conferences. The block below turns this off again when
        // cloud conferencing is disabled for the user or the account is room-only. Edit and copy
        // mode take the flag from the source conference instead.
        if (isCreateMode()) {
            conference.isGnetConf = true;
        }

        final UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo != null && userInfo.config != null
            && (!userInfo.config.isCloudConfEnabled() || userInfo.config.isRoomOnlyMode())) {
            // 隐藏创建会议中的 开启云会议和安全中心
            cloudConferenceLayout.setVisibility(View.GONE);
            cloudConferenceSafeLayout.setVisibility(View.GONE);
            findViewById(R.id.line_5).setVisibility(View.GONE);
            conference.isGnetConf = false;
        }
        // Loads settings for shareId in the background. The callback always sets dataLoaded, but
        // stores the body into settingValues only on success with errorCode 0.
        LoadSettingTask loadSettingTask = new LoadSettingTask(shareId);
        loadSettingTask.setCallback(new OnFinishListener() {
            @Override
            public void onFinish(Object object) {
                dataLoaded = true;
                ReturnMessage2 returnMessage = (ReturnMessage2) object;
                if (returnMessage == null || !returnMessage.isSuccess()) {
                    return;
                }
                if (returnMessage.errorCode == 0) {
                    settingValues = (ContentValues) returnMessage.body;
                }
            }
        });
        loadSettingTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        if (isCreateMode()) {
            // Create mode only. When the synced values contain meeting_duration it becomes the
            // default duration in the session user's config. The duration field is then rewritten
            // from currentUser, and the conflict query is re-run for the new window.
            SyncSettingsTask syncTask = new SyncSettingsTask(new OnFinishListener() {
                @Override
                public void onFinish(Object object) {
                    ReturnMessage2 ret = (ReturnMessage2) object;
                    ContentValues values = (ContentValues) ret.body;
                    if (values.containsKey("meeting_duration") && userInfo != null && userInfo.config != null) {
                        userInfo.config.meetingDuration = values.getAsInteger("meeting_duration");
                        updateDurationText();
                        checkResourceConflict(selectedContacters, conferenceRoom);
                    }
                }
            }, null);
            syncTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        }
    }

    private void setupFocusListeners() {
        // While the subject has focus the importance switch is hidden and the clear button follows
        // the text. On blur the clear button is hidden and the switch comes back.
        subjectEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    subjectLayout.setBackgroundColor(getResources().getColor(R.color.common_text_color));
                    subjectEdit.setTextColor(getResources().getColor(R.color.common_textcolor_normal));
                    updateSubjectClearVisibility();
                    importanceSwitch.setVisibility(View.GONE);
                } else {
                    subjectLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                    subjectEdit.setTextColor(getResources().getColor(R.color.common_text_color));
                    subjectClearButton.setVisibility(View.GONE);
                    importanceSwitch.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same idea for the remark field, which also switches its hint colour. It has no matching
        // switch to hide.
        remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    remarksLayout.setBackgroundColor(getResources().getColor(R.color.common_text_color));
                    remarkEdit.setTextColor(getResources().getColor(R.color.common_textcolor_normal));
                    remarkEdit.setHintTextColor(getResources().getColor(R.color.base_divider_bg_grey_2));

                    updateRemarksClearVisibility();
                } else {
                    remarksLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                    remarkEdit.setTextColor(getResources().getColor(R.color.common_text_color));
                    remarkEdit.setHintTextColor(getResources().getColor(R.color.base_text_hint_grey_color));

                    remarksClearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Writes the configured default meeting duration into the field through formatDurationText. It
     * does nothing when currentUser or its config is null.
     */
    private void updateDurationText() {
        if (currentUser != null && currentUser.config != null) {
            durationEdit.setText(DateUtil2.formatDurationText(context, currentUser.config.getMeetingDuration()));
        }
    }

    /**
     * Uses the text length, so whitespace alone still shows the clear button.
     */
    private void updateSubjectClearVisibility() {
        int visibility = (subjectEdit.length() > 0) ? View.VISIBLE : View.GONE;
        subjectClearButton.setVisibility(visibility);
    }

    private void updateRemarksClearVisibility() {
        int visibility = (remarkEdit.length() > 0) ? View.VISIBLE : View.GONE;
        remarksClearButton.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // Tells a caller waiting for a result that nothing was saved. It is also reached through
        // the title-bar back button in onClick.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Returns true for anyone other than the conference owner. The owner is shareId when it is
     * nonzero, else the logged-in user. For example, with shareId 0 and a session id of 7, a
     * userId of 7 gives false and 8 gives true. Every add path uses it to keep the owner out of
     * chosenContacters.
     */
    private boolean isNotOwnerId(int userId) {
        if (shareId != 0) {
            if (shareId != userId) {
                return true;
            }
        } else {
            if (userId != SessionManager2.getInstance().getUserId()) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // All request codes need data from the returned intent, so a plain cancel without extras
        // changes nothing.
        if (intent == null) {
            LogUtil.warn(TAG, "no data from activity result");
            return;
        }

        // Address picker: the name goes into the visible field, the full ConfAddress is kept for
        // SaveAddressTask, and hostUrl stores an encoded JSON form of it built by
        // ConferenceManager2.
        if (requestCode == 2) {
            ConfAddress confAddress = (ConfAddress) intent.getSerializableExtra("extra_conf_address");
            addressText.setText(confAddress.name);
            conference.confAddressInfo = confAddress;
            conference.hostUrl = StringUtil2.encode(ConferenceManager2.getInstance().buildAddressJson(conference).toString());
        } else if (requestCode == 4) {
            // Room picker: dirty is reset and the room's devices are serialized into
            // conference.roomDevices before the field is replaced. The room name span is then
            // redrawn, and the room-only visibility rules and the conflict query are re-run for
            // the new room.
            ConferenceRoomInfo info = (ConferenceRoomInfo) intent.getSerializableExtra("extra_conf_room");
            mRoomDirty = false;
            saveRoomDevices(info);
            conferenceRoom = info;
            showRoomDevice();
            updateRoomVisibility();
            checkResourceConflict(selectedContacters, conferenceRoom);
        } else if (requestCode == 32) {
            // Contact selection returns the same way a new intent does, so the merge logic is
            // shared with onNewIntent.
            onNewIntent(intent);
        } else if (requestCode == 35) {
            // Recurrence rule screen: a null rule turns recurrence off. Because rooms cannot be
            // booked for recurring conferences, clearRoomForCycle drops any chosen room when a
            // rule is set.
            conference.recurrentProp = (RecurrentConfProperty) intent.getSerializableExtra("extra_recurrent_conf_property");
            conference.isRecurrent = (conference.recurrentProp != null);
            refreshRecurrentInfo();
            refreshRepeatEnd();
            clearRoomForCycle();
        } else if (requestCode == 36) {
            // Repeat end date in seconds; 0 when the extra is missing. It is applied only if a
            // rule still exists, and the room is cleared again in the same way.
            if (conference.recurrentProp != null) {
                long endTime = intent.getLongExtra("extra_repeat_end_time", 0);
                conference.recurrentProp.repeatEndTime = endTime;
                refreshRepeatEnd();
            }
            clearRoomForCycle();
        } else if (requestCode == 28) {
            // Cloud settings screen: the join flags are copied as returned. The video mode is
            // taken from the returned values, and modeEdited stops fillConference from recomputing
            // it from settingValues.
            conference.isGnetConf = intent.getBooleanExtra("extra_gnet_check_status", false);
            conference.isAllowHardware = intent.getBooleanExtra("extra_is_allow_hardware_video", false);
            conference.isAllowBox = intent.getBooleanExtra("extra_is_allow_box", false);
            conference.isAllowLync = intent.getBooleanExtra("extra_is_allow_lync", false);

            ContentValues confURLValues = (ContentValues) intent.getParcelableExtra("extra_conf_setting_value");
            if (confURLValues != null) {
                // A value of 1 means video mode. The same value is written into settingValues so a
                // later visit to the screen shows the choice.
                conference.isVideoMode = confURLValues.getAsInteger("video_conf_mode_set") == 1 ? true : false;
                modeEdited = true;
                if (settingValues != null) {
                    settingValues.put("video_conf_mode_set", confURLValues.getAsInteger("video_conf_mode_set"));
                }
            }
            updateCloudState(conference);
        } else if (requestCode == 30) {
            // Conflict screen: it may change the time window, the room and the participants at
            // once, so all fields are set with the watcher muted before one conflict query runs on
            // the returned list.
            updatingFromResult = true;
            long startTimeInSeconds = intent.getLongExtra("extra_conf_startTime", 0);
            long endTimeInSeconds = intent.getLongExtra("extra_conf_endTime", 0);
            List<Contacter> partyList = (List<Contacter>) intent.getSerializableExtra("extra_contacter_list");
            List<ExternalContact> exContact = (List<ExternalContact>) intent.getSerializableExtra("extra_email_phone_list");
            List<PhoneContacter> phoneContacters = (List<PhoneContacter>) intent.getSerializableExtra("extra_phone_contacter_list");

            ConferenceRoomInfo selectInfo = (ConferenceRoomInfo) intent.getSerializableExtra("extra_conf_room");
            startDateEdit.setText(DateUtil2.formatDateWithWeekdayLabel(context, startTimeInSeconds, '/'));
            startDateEdit.setTag(R.id.tag_conf_timestamp, startTimeInSeconds);
            startDateEdit.setTag(R.id.tag_conf_starttime, DateUtil2.formatDateWithWeekdayLabel(context, startTimeInSeconds, '/'));
            startDateText = DateUtil2.formatDateOptions(context, startTimeInSeconds, false, false);
            String timeString = DateUtil2.formatHourMinute(startTimeInSeconds, false, context);
            startTimeEdit.setText(timeString);
            startTimeEdit.setTag(timeString);
            // The gap between the returned end and start in seconds, divided by 60, becomes the
            // duration. For example, a start of 36000 and an end of 39600 give 60 minutes.
            int minutes = (int) (endTimeInSeconds - startTimeInSeconds) / 60;
            durationEdit.setText(DateUtil2.formatDurationText(context, minutes));
            saveRoomDevices(selectInfo);
            conferenceRoom = selectInfo;
            showRoomDevice();
            updateRoomVisibility();
            addContacters(partyList);
            // Replaced with the list exactly as returned, which may differ from what
            // buildContacterList would produce from the map.
            selectedContacters.clear();
            selectedContacters.addAll(partyList);
            checkResourceConflict(partyList, conferenceRoom);
            addExternalContacts(exContact, phoneContacters);
            refreshMemberList();
            subjectClearButton.setVisibility(View.GONE);
            updatingFromResult = false;
        } else if (requestCode == 31) {
            // Node type screen: 1 shows the normal label; any other value shows the safe label.
            // The default when the extra is missing is 1.
            int confNodeType = intent.getIntExtra("confNodeType", 1);
            conference.confNodeType = confNodeType;
            safeStateText.setText(getString(confNodeType == 1 ? R.string.conf_cloud_normal
                : R.string.conf_cloud_safe));
        }
    }

    /**
     * 监听各种视图点击和修改
     */
    private void bindListeners() {
        cloudStateText.setOnClickListener(this);
        safeStateText.setOnClickListener(this);
        remoteVideoRoomLayout.setOnClickListener(this);

        wholeDaySwitch.setOnCheckedChangeListener(this);
        startTimeEdit.setOnTouchListener(this);
        startDateEdit.setOnTouchListener(this);
        durationEdit.setOnTouchListener(this);

        operationImage.setOnClickListener(this);
        addendersLayout.setOnClickListener(this);
        subjectEdit.setOnEditorActionListener(this);
        addressLayout.setOnClickListener(this);
        confDeviceLayout.setOnClickListener(this);
        remarkEdit.setOnEditorActionListener(this);
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        subjectClearButton.setOnClickListener(this);
        remarksClearButton.setOnClickListener(this);
        scrollView.setOnTouchListener(this);

        userConflictLayout.setOnClickListener(this);

        subjectEdit.addTextChangedListener(subjectWatcher);

        advancedSettingLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        cyclePropertyLayout.setOnClickListener(this);
        cycleEndDateLayout.setOnClickListener(this);
        contentLayout.setOnTouchListener(this);

        startDateEdit.addTextChangedListener(timeWatcher);
        startTimeEdit.addTextChangedListener(timeWatcher);
        durationEdit.addTextChangedListener(timeWatcher);
    }

    /**
     * 读取传入会议数据
     */
    private void readIntentExtras() {
        // Without an intent, conference stays null and later steps in onCreate use it, so this
        // screen expects to be started with an intent.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // A fresh conference is needed before getDefaultSubject, the fill helpers and
        // loadLastUseState write into it. Edit mode replaces it further down.
        conference = new Conference();
        forResult = getIntent().getBooleanExtra("extra_for_result", false);

        editMode = intent.getBooleanExtra("is_edit_mode", false); // 是否需要更新
        conferenceRoom = (ConferenceRoomInfo) intent.getSerializableExtra("extra_conf_room");
        fromChatRoom = intent.getBooleanExtra("extra_from_chat_room", false);
        shareId = getIntent().getIntExtra("extra_share_id", 0);
        // getDefaultSubject also sets authorizedContacter when shareId is positive. That is why it
        // must run before the line below picks the first selected contacter.
        subjectEdit.setText(getDefaultSubject());
        subjectEdit.setSelection(getDefaultSubject().length());

        Contacter contacter = authorizedContacter != null ? authorizedContacter : SessionManager2.getInstance()
            .getCurrentUser();

        if (contacter != null) {
            selectedContacters.clear();
            selectedContacters.add(contacter);
        }

        // Type 3 prefills the subject, remark, third-party ids and participants from extras. Type
        // 2 loads a cloud FAQ answer for a question in the background and applies it when it
        // arrives.
        int addFromType = getIntent().getIntExtra("extra_conf_add_from_type", 0);
        if (addFromType == 3) {
            fillFromIntent(getIntent());
        } else if (addFromType == 2) {
            fillFromCloudQuestion(intent);
        }
        // The calendar SDK's host passes its invitees' user ids.
        ArrayList<String> oldUserIds = intent.getStringArrayListExtra("OLD_USERIDS");
        if (!CollectionUtil.isEmpty(oldUserIds)) {
            int[] partyIds = new int[oldUserIds.size()];
            // Each id string is parsed as an int. Task type 5 then loads the matching contacters
            // and adds them through addSelectedContacters when it completes.
            for (int i = 0; i < partyIds.length; i++) partyIds[i] = Integer.parseInt(oldUserIds.get(i));
            new ConferenceSubmitTask(5).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, partyIds);
        }

        List<PhoneContacter> _phoneContacters = (List<PhoneContacter>) intent
            .getSerializableExtra("extra_phone_contacter_data");
        if (_phoneContacters != null) {
            this.phoneContacters.addAll(_phoneContacters);
        }

        // Create mode restores the box and Lync flags the owner last used. Edit and copy mode take
        // them from the source conference instead.
        if (isCreateMode()) {
            loadLastUseState();
        }

        if (editMode) {
            editType = intent.getIntExtra("edit_type", 0);

            // A missing conference extra returns here, before the date text, listeners and member
            // list below are set up.
            conference = (Conference) intent.getSerializableExtra("extra_conference");

            if (conference == null) {
                return;
            }

            if (conference.isRecurrent && editType == 0) {
                // Series edit: the shown time becomes the series' first occurrence and keeps the
                // same length. For example, a start of 1000, an end of 4600 and a repeatStartTime
                // of 500 give 500 and 4100.
                long duration = conference.endTime - conference.startTime;
                conference.startTime = conference.recurrentProp.repeatStartTime;
                conference.endTime = conference.startTime + duration;

                originalConference = (Conference) conference.clone();

                // The recurrence rule is copied field by field, lists included. Later edits to
                // conference.recurrentProp then cannot reach the snapshot that
                // isSameRecurrence compares against in startSubmit.
                if (conference.recurrentProp != null) {
                    // 深复制  防止原始的重复
                    RecurrentConfProperty property = new RecurrentConfProperty();

                    property.recurrentType = conference.recurrentProp.recurrentType;
                    property.interval = conference.recurrentProp.interval;
                    property.frequency = conference.recurrentProp.frequency;
                    property.month = conference.recurrentProp.month;
                    if (conference.recurrentProp.weekDays != null) {
                        property.weekDays = new ArrayList<>();
                        for (int i = 0; i < conference.recurrentProp.weekDays.size(); i++) {
                            property.weekDays.add(conference.recurrentProp.weekDays.get(i));
                        }
                    }
                    if (conference.recurrentProp.monthDays != null) {
                        property.monthDays = new ArrayList<>();
                        for (int i = 0; i < conference.recurrentProp.monthDays.size(); i++) {
                            property.monthDays.add(conference.recurrentProp.monthDays.get(i));
                        }
                    }
                    property.setPos = conference.recurrentProp.setPos;
                    property.repeatCount = conference.recurrentProp.repeatCount;
                    property.repeatEndTime = conference.recurrentProp.repeatEndTime;
                    property.repeatStartTime = conference.recurrentProp.repeatStartTime;
                    property.id = conference.recurrentProp.id;

                    originalConference.recurrentProp = property;
                }
            } else {
                // Editing one occurrence: its eventId is kept as singleEventId.
                // refreshRecurrentInfo then hides the recurrence settings and drops recurrentProp.
                if (editType == 1) {
                    conference.singleEventId = conference.eventId;
                }
            }

            // External and phone participants are split out of the stored part list. Internal
            // users are loaded below through getContacts and updateContacters.
            externalContacts = ConferenceManager2.getInstance().getExternalContactsNonNull(conference.partList);
            phoneContacters = ConferenceManager2.getInstance().getPhoneContacters(conference.partList);

            conference.recurrentEndTime = conference.startTime;

            titleText.setText(R.string.edit_confrence_title);
            if (!TextUtils.isEmpty(conference.confName)) {
                subjectEdit.setText(conference.confName);
                subjectEdit.setSelection(conference.confName.length());
            } else {
                subjectEdit.setText(getDefaultSubject());
                subjectEdit.setSelection(getDefaultSubject().length());
            }
            updateCloudState(conference);
            wholeDaySwitch.setChecked(conference.isWholeDayConf);
            updateTimeColor();
            importanceSwitch.setChecked(conference.isImportant);

            addressText.setText(conference.confAddress);
            startDateEdit.setText(DateUtil2.formatDateOptions(context, conference.startTime, true, false));
            startDateEdit.setTag(R.id.tag_conf_timestamp, conference.startTime);
            startDateEdit.setTag(R.id.tag_conf_starttime, DateUtil2.formatDateWithWeekdayLabel(context, conference.startTime, '/'));
            String timeString = DateUtil2.formatHourMinute(conference.startTime, false, context);
            startTimeEdit.setText(timeString);
            startTimeEdit.setTag(timeString);
            // The cast applies to the difference, and the division is integer division. For
            // example, 5400 seconds apart gives 90 minutes.
            int minutes = (int) (conference.endTime - conference.startTime) / 60;
            durationEdit.setText(DateUtil2.formatDurationText(context, minutes));
            remarkEdit.setText(conference.confDesc);
            // The zone's display name is shown only when a zone id is stored. refreshRecurrentInfo
            // later fills a default id if it is empty.
            if (!CollectionUtil.isEmptyString(conference.timezone) &&
                TimeZone.getTimeZone(conference.timezone) != null) {
                timeZoneText.setText(TimeZone.getTimeZone(conference.timezone).getDisplayName());
            }

            // A conference linked to a discussion also refreshes its users from the server through
            // task type 5, which merges them into chosenContacters when done.
            if (conference.relateDiscussionId != 0) {
                int[] ids = ConferencePartHelper.getInstance().getUserIds(conference.partList);
                new ConferenceSubmitTask(5).executeOnExecutor(
                    ThreadPools.SECONDARY_EXECUTOR, ids);
            }
            List<Object> list = ConferencePartHelper.getInstance().getContacts(conference.partList);

            updateContacters(list);
        }

        // Copy mode keeps this screen's own default subject and date. The address, cloud flags,
        // duration, recurrence and participants come from the source.
        copyMode = intent.getBooleanExtra("extra_copy_conf", false);
        if (copyMode) {
            copiedConference = (Conference) intent.getSerializableExtra("extra_conference");
            if (copiedConference == null) {
                return;
            }

            if (!CollectionUtil.isEmpty(
                ConferenceManager2.getInstance().getExternalContactsNonNull(copiedConference.partList))) {
                externalContacts = ConferenceManager2.getInstance().getExternalContactsNonNull(copiedConference.partList);
            }
            if (!CollectionUtil.isEmpty(ConferenceManager2.getInstance().getPhoneContacters(copiedConference.partList))) {
                phoneContacters = ConferenceManager2.getInstance().getPhoneContacters(copiedConference.partList);
            }

            if (copiedConference.isRecurrent) {
                // The rule object itself is shared, not copied, so edits made on this screen also
                // change it in copiedConference.
                conference.recurrentProp = copiedConference.recurrentProp;
                conference.isRecurrent = true;
            }
            addressText.setText(copiedConference.confAddress);
            updateCloudState(copiedConference);

            conference.isGnetConf = copiedConference.isGnetConf;
            conference.isAllowHardware = copiedConference.isAllowHardware;
            conference.isAllowBox = copiedConference.isAllowBox;
            conference.isAllowLync = copiedConference.isAllowLync;

            // Only the duration is taken; the start stays at the default date and time from
            // initViews.
            int minutes = (int) (copiedConference.endTime - copiedConference.startTime) / 60;
            durationEdit.setText(DateUtil2.formatDurationText(context, minutes));

            // Participants are taken twice. getContacts fills the map at once, and task type 5
            // later re-adds the users from the server.
            int[] ids = ConferencePartHelper.getInstance().getUserIds(copiedConference.partList);
            new ConferenceSubmitTask(5).executeOnExecutor(
                ThreadPools.SECONDARY_EXECUTOR, ids);
            List<Object> list = ConferencePartHelper.getInstance().getContacts(copiedConference.partList);

            updateContacters(list);
        }

        Serializable discussionArrayList = intent.getSerializableExtra("extra_discussion");
        // A Discussion extra means the screen was started from a discussion chat. Its members are
        // loaded by task type 3 and added when it completes. Otherwise a contacter list extra is
        // added directly.
        if (discussionArrayList instanceof Discussion) {
            chatDiscussion = (Discussion) discussionArrayList;
            if (chatDiscussion.memberIds == null || conference == null) {
                LogUtil.warn(TAG, "chatDiscussion or memberis or editConference null");
                return;
            }

            new ConferenceSubmitTask(3)
                .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        } else {
            ArrayList<Contacter> partyList = (ArrayList<Contacter>) intent.getSerializableExtra("extra_contacter_list");
            // from chat group start conf, need contacts;
            if (!CollectionUtil.isEmpty(partyList)) {
                addSelectedContacters(partyList);
            }
        }

        // startDateText is the date string getStartTimestamp parses. It must be set here for every
        // mode, because date changes update it only through the picker and the result handlers.
        startDateText = DateUtil2.formatDateOptions(context, conference.startTime, false, false);
        setupFocusListeners();
        updateRemarksClearVisibility();
        refreshRecurrentInfo();
        refreshRepeatEnd();
        updateTimeColor();
        refreshMemberList();
        if (conferenceRoom != null) {
            // A room passed in the intent is serialized now so conference.roomDevices matches the
            // room before any submit.
            saveRoomDevices(conferenceRoom);
        }
    }

    private void loadLastUseState() {
        // Hardware video is on by default when the user's config allows it. The box and Lync flags
        // come from a JSON string stored under the owner id (see saveLastUseState), and a parse
        // error leaves them as they are.
        if (currentUser != null && currentUser.getUserConfig().isHardwareVideoEnabled()) {
            conference.isAllowHardware = true;
        }
        int userId = getShareUserId();
        String state = ConfigPrefs.getUserInstance().getString3(String.valueOf(userId));
        if (!StringUtil2.isEmpty(state)) {
            try {
                JSONObject object = new JSONObject(state);
                conference.isAllowBox = object.optBoolean("last_use_box_state");
                conference.isAllowLync = object.optBoolean("last_use_lync_state");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearRoomForCycle() {
        // Rooms cannot be kept for recurring conferences. When a rule exists and a room was
        // chosen, the room and its serialized devices are dropped, the remote-video row is
        // updated, and a toast explains why.
        if (conference != null && conference.recurrentProp != null && conferenceRoom != null) {
            confDeviceText.setText("");
            conferenceRoom = null;
            conference.roomDevices = "";
            updateRoomVisibility();
            DialogUtil2.showToast(getString(R.string.conf_room_cycle_not_allow_schedule_room), false);
        }
    }

    private Discussion chatDiscussion;

    private TextView timeZoneText;

    private ImageView tipsArrow;

    /**
     * 添加参会人数据 partyList的格式定义为List<Contacter>,List<ExternalContact>
     * and/or List<Discussion>
     */
    private void addParties(List<Object> partyList) {

        if (CollectionUtil.isEmpty(partyList)) {
            LogUtil.error(TAG, "handleAttendeeList partyList is empty");
            return;
        }

        for (int i = 0; i < partyList.size(); i++) {
            Object object = partyList.get(i);
            if (object instanceof Contacter) {
                Contacter contacter = (Contacter) object;
                if (contacter == null || !isNotOwnerId(contacter.userId)) {
                    LogUtil.info(TAG, String.format("Exist contacter : %s", contacter.realName));
                    continue;
                }

                chosenContacters.put(contacter.userId, contacter);
            } else if (object instanceof Discussion) {
                Discussion discussion = (Discussion) object;

                chosenContacters.put(discussion.discussionId, discussion);
            } else if (object instanceof ExternalContact) {
                ExternalContact externalContact = (ExternalContact) object;
                if (externalContact == null || externalContacts.contains(externalContact)) {
                    continue;
                }
                externalContacts.add(externalContact);
            } else if (object instanceof PhoneContacter) {
                PhoneContacter contacter = (PhoneContacter) object;
                if (contacter == null || phoneContacters.contains(contacter)) {
                    continue;
                }
                phoneContacters.add(contacter);
            }
        }
    }

    /**
     * 添加会参会人数据 partyList的格式定义为List<Contacter>,List<ExternalContact>
     */
    private void addContacters(List<Contacter> partyList) {

        if (CollectionUtil.isEmpty(partyList)) {
            LogUtil.warn(TAG, "addContacterMap partyList is null");
            return;
        }

        for (int i = 0; i < partyList.size(); i++) {
            Object object = partyList.get(i);
            if (object instanceof Contacter) {
                Contacter contacter = (Contacter) object;
                if (contacter != null && isNotOwnerId(contacter.userId)) {
                    LogUtil.info(TAG, "add contacter to chooseMap: " + contacter.toString());
                    chosenContacters.put(contacter.userId, contacter);
                } else {
                    LogUtil.warn(TAG, String.format("Exist contacter : %s", contacter.realName));
                }
            } else if (object instanceof Discussion) {
                Discussion discussion = (Discussion) object;
                chosenContacters.put(discussion.discussionId, discussion);
            } else if (object instanceof ExternalContact) {
                ExternalContact externalContact = (ExternalContact) object;
                if (externalContact == null || externalContacts.contains(externalContact)) {
                    continue;
                }
                externalContacts.add(externalContact);
            } else if (object instanceof PhoneContacter) {
                PhoneContacter contacter = (PhoneContacter) object;
                if (contacter == null || phoneContacters.contains(contacter)) {
                    continue;
                }
                phoneContacters.add(contacter);
            }
        }
    }

    /**
     * partyList的格式定义为List<Contacter>,List<ExternalContact>
     */
    private void updateContacters(List<Object> partyList) {

        if (CollectionUtil.isEmpty(partyList)) {
            LogUtil.warn(TAG, "updateContacterMap partyList is null");
            return;
        }

        for (int i = 0; i < partyList.size(); i++) {
            Object object = partyList.get(i);
            if (object instanceof Contacter) {
                Contacter contacter = (Contacter) object;
                if (!isNotOwnerId(contacter.userId)) {
                    LogUtil.warn(TAG, String.format("Exist contacter : %s", contacter.realName));
                    continue;
                }
                chosenContacters.put(contacter.userId, contacter);
            } else if (object instanceof ExternalContact) {
                ExternalContact externalContact = (ExternalContact) object;
                if (externalContacts.contains(externalContact)) {
                    continue;
                }
                externalContacts.add(externalContact);
            } else if (object instanceof PhoneContacter) {
                PhoneContacter contacter = (PhoneContacter) object;
                if (phoneContacters.contains(contacter)) {
                    continue;
                }
                phoneContacters.add(contacter);
            }
        }
    }

    private void addExternalContacts(List<ExternalContact> exContact, List<PhoneContacter> pcList) {
        // Appends the external and phone contacts returned by the conflict screen, skipping nulls
        // and entries already in the lists. Neither list may be null.
        int size = exContact.size();
        for (int i = 0; i < size; i++) {
            ExternalContact externalContact = exContact.get(i);
            if (externalContact == null || externalContacts.contains(externalContact)) {
                continue;
            }
            externalContacts.add(externalContact);
        }
        size = pcList.size();
        for (int i = 0; i < size; i++) {
            PhoneContacter contacter = pcList.get(i);
            if (contacter == null || phoneContacters.contains(contacter)) {
                continue;
            }
            phoneContacters.add(contacter);
        }
    }

    private void refreshMemberList() {
        // With nobody added, only the owner label is shown and the member text and count are
        // hidden.
        if (CollectionUtil.isEmptyMap(chosenContacters) && CollectionUtil.isEmpty(externalContacts)
            && CollectionUtil.isEmpty(phoneContacters)) {
            personTitleText.setVisibility(View.VISIBLE);
            ownerText.setText(getString(R.string.ower));
            memberListText.setVisibility(View.GONE);
            memberCountText.setVisibility(View.GONE);
            LogUtil.info(TAG, "mapSize less than 1");
            return;
        }
        StringBuilder personSb = new StringBuilder();
        if (!CollectionUtil.isEmptyMap(chosenContacters)) {
            Iterator<Map.Entry<Integer, Object>> iter = chosenContacters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Object> entry = iter.next();
                if (!(entry.getValue() instanceof Contacter)) {
                    continue;
                }
                Contacter contacter = (Contacter) entry.getValue();
                // Names are joined with an ideographic comma, and the trailing one is cut below.
                // For example, users A and B and external C give "A、B、C" and a count of 4, because
                // the owner adds 1.
                personSb.append(contacter.realName).append("\u3001");
            }
        }
        if (!CollectionUtil.isEmpty(externalContacts)) {
            for (int i = 0, n = externalContacts.size(); i < n; i++) {
                ExternalContact externalContact = externalContacts.get(i);
                if (externalContact != null) {
                    personSb.append(externalContact.getDisplayName()).append("\u3001");
                }
            }
        }
        if (!CollectionUtil.isEmpty(phoneContacters)) {
            for (int i = 0, n = phoneContacters.size(); i < n; i++) {
                PhoneContacter contacter = phoneContacters.get(i);
                personSb.append(contacter.getDisplayName()).append("\u3001");
            }
        }
        if (personSb.length() > 1) {
            personSb.setLength(personSb.length() - 1);
        }

        LogUtil.info(TAG, "listPerson: " + personSb);
        ownerText.setText(getString(R.string.ower_and));
        personTitleText.setVisibility(View.GONE);
        memberListText.setVisibility(View.VISIBLE);
        memberListText.setText(personSb);
        memberCountText.setVisibility(View.VISIBLE);
        memberCountText.setText(String.format(getString(R.string.chatoption_group_member_count),
            chosenContacters.size() + externalContacts.size() + phoneContacters.size() + 1));
    }

    private void fillFromIntent(Intent intent) {
        // Type 3 extras fill both the conference fields and the visible subject and remark.
        // Missing third-party ids default to 0. The party ids are loaded asynchronously by task
        // type 5.
        String confName = intent.getStringExtra("extra_conf_add_conf_name");
        String remark = intent.getStringExtra("extra_conf_add_remark");
        int[] partyIds = intent.getIntArrayExtra("extra_conf_add_party_ids");
        long thirdAppId = intent.getLongExtra("extra_conf_add_third_app_id", 0);
        long thirdSubtype = intent.getLongExtra("extra_conf_add_third_sub_type", 0);
        long thirdSubId = intent.getLongExtra("extra_conf_add_third_sub_id", 0);
        conference.confName = confName;
        conference.confDesc = remark;
        conference.thirdAppId = thirdAppId;
        conference.thirdSubType = thirdSubtype;
        conference.thirdSubId = thirdSubId;

        subjectEdit.setText(confName);
        remarkEdit.setText(remark);

        if (partyIds != null && partyIds.length > 0) {
            new ConferenceSubmitTask(5).executeOnExecutor(
                ThreadPools.DEFAULT_EXECUTOR, partyIds);
        }
    }

    private void fillFromCloudQuestion(Intent intent) {
        String question = intent.getStringExtra("extra_conf_cloud_question");
        loadCloudFaq(question);
    }

    private void loadCloudFaq(final String question) {
        // Fetches the FAQ answer in the background and applies it on the main thread. A failed or
        // empty reply leaves the form as it is.
        AsyncTask<Void, Integer, ReturnMessage2> asyncTask = new AsyncTask<Void, Integer, ReturnMessage2>() {
            @Override
            protected ReturnMessage2 doInBackground(Void... params) {
                return CloudFaqService.getInstance().fetchCloudFaq(question);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 returnMessage) {
                if (returnMessage == null || !returnMessage.isSuccess()) {
                    LogUtil.error(TAG, "getCloudQMsgToConference request failed");
                    return;
                }

                CloudFaqBean faq = (CloudFaqBean) returnMessage.body;
                if (faq != null) {
                    if (!StringUtil2.isEmpty(faq.subject)) {
                        subjectEdit.setText(faq.subject);
                        subjectClearButton.setVisibility(View.GONE);
                        conference.confName = faq.subject;
                    }
                    addressText.setText(faq.location);
                    conference.confAddress = faq.location;

                    // The date fields, both tags and startDateText are set together, so both
                    // start-time readers see the FAQ time.
                    if (faq.startTime != 0) {
                        startDateEdit.setText(DateUtil2.formatDateOptions(context, faq.startTime, true, false));
                        startDateEdit.setTag(R.id.tag_conf_timestamp, faq.startTime);
                        startDateEdit.setTag(R.id.tag_conf_starttime, DateUtil2.formatDateWithWeekdayLabel(context, faq.startTime, '/'));
                        String timeString = DateUtil2.formatHourMinute(faq.startTime, false, context);
                        startTimeEdit.setText(timeString);
                        startTimeEdit.setTag(timeString);
                        conference.startTime = faq.startTime;
                        startDateText = DateUtil2.formatDateOptions(context, conference.startTime, false, false);
                    }

                    // The duration arrives in seconds and is split into hours and minutes. For
                    // example, 5400 gives 1 hour 30 minutes, shown as 90 minutes. A duration of 0
                    // or less becomes one hour.
                    int hour = faq.duration / 3600;
                    int minute = (faq.duration - hour * 3600) / 60;
                    // 时长为0时设置为1小时
                    if (faq.duration <= 0) {
                        conference.endTime = faq.startTime + 3600;
                        hour = 1;
                        minute = 0;
                    } else {
                        conference.endTime = faq.startTime + faq.duration;
                    }
                    durationEdit.setText(DateUtil2.formatDurationText(context, hour * 60 + minute));

                    // User ids from the answer are loaded by task type 5 and then added as
                    // participants.
                    ArrayList<Integer> ids = faq.userIds;
                    if (ids != null && ids.size() > 0) {
                        new ConferenceSubmitTask(5).executeOnExecutor(
                            ThreadPools.DEFAULT_EXECUTOR, StringUtil2.toIntArray(ids));
                    }
                }
            }
        };

        asyncTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    private void saveRoomDevices(ConferenceRoomInfo device) {
        // Builds the roomDevices JSON as an array with one object holding roomId and equipIdList.
        // The list keeps only devices that are online and not marked unavailable. A null room
        // clears both the field and the stored string.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        if (device == null) {
            confDeviceText.setText("");
            conference.roomDevices = "";
            return;
        }
        try {
            object.put("roomId", device.roomId);
            JSONArray deviceArray = new JSONArray();
            for (int i = 0; i < device.devices.size(); ++i) {
                ConferenceRoomInfo.DeviceInfoBean infoBean = device.devices.get(i);
                if (infoBean.online && !ConferenceRoomInfo.isUnavailableDevice(infoBean)) {
                    deviceArray.put(infoBean.deviceId);
                }
            }
            object.put("equipIdList", deviceArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        LogUtil.debug(TAG, "array:" + array + ", string: " + array.toString());
        conference.roomDevices = array.toString();
    }

    /**
     * 查询参会人和会议室的忙闲冲突
     */
    private void checkResourceConflict(List<Contacter> contacters, final ConferenceRoomInfo room) {
        // Skips the query when there is neither a room nor any user. An empty list with a room
        // still queries the room.
        if (contacters == null && room == null || contacters != null && contacters.size() == 0 && room == null) {
            LogUtil.error(TAG, "no meeting resource to update busy state");
            return;
        }
        // Reads the start from the date tag, not from startDateText, so this matches the date
        // shown in the field.
        long startTime = getStartTimestampFromTag();
        long endTime;
        // A whole-day conference covers its whole day. The window runs from the start of the day
        // to one second before the next day's start.
        if (wholeDaySwitch.isChecked()) {
            startTime = DateUtil2.getStartOfDaySeconds(startTime);
            endTime = DateUtil2.addDaysToMillis(startTime, 1) - 1;
        } else {
            // For timed meetings the window length comes from the duration field in
            // minutes. Example: a start of 36000 with 60 minutes gives an end of 39600.
            int[] durationParts = DateUtil2.parseDurationParts(durationEdit.getText().toString().trim());
            endTime = startTime + (durationParts[0] * 3600 + durationParts[1] * 60);
        }
        final List<Long> roomIds = new ArrayList<>();
        if (room != null) {
            roomIds.add(room.roomId);
        }
        final List<Integer> userIds = new ArrayList<>();
        if (contacters != null) {
            for (int i = 0; i < contacters.size(); i++) {
                // The instanceof check also rejects nulls, so only real contacters add user ids.
                if (contacters.get(i) instanceof Contacter && contacters.get(i) != null) {
                    userIds.add(contacters.get(i).userId);
                }
            }
        }
        new AsyncTask<Long, Integer, ReturnMessage2>() {
            @Override
            protected ReturnMessage2 doInBackground(Long... params) {
                long start = params[0];
                long end = params[1];
                // Excludes this conference's own eventId, so an edited conference does not
                // conflict with itself. shareId makes the query act for the represented user.
                return ConferenceHttpApi.getInstance()
                    .getConfBusyFree(shareId, conference.eventId, start, end, userIds, roomIds, null);
            }

            @Override
            protected void onPostExecute(ReturnMessage2 result) {
                if (result == null || !result.isSuccess() || result.body == null) {
                    return;
                }
                HashMap body = (HashMap) result.body;
                // The body maps user ids and room ids to their conflicting notices. Each key is
                // one busy resource, so the counts below are key counts.
                userConflictMap = (HashMap<Integer, List<ConfNotice>>) body.get("user");
                int userCount = 0;
                for (Object key : userConflictMap.keySet()) {
                    userCount++;
                }
                roomConflictMap = (HashMap<Long, List<ConfNotice>>) body.get("room");
                List<Long> conflictRoomIds = new ArrayList<>();
                int roomCount = 0;
                for (Object key : roomConflictMap.keySet()) {
                    roomCount++;
                    conflictRoomIds.add((Long) key);
                }
                // The chosen room's busy flag is recomputed from the reply, and showRoomDevice
                // then picks the busy or normal background.
                if (room != null) {
                    room.busyState = 0;
                    if (conflictRoomIds.contains(room.roomId)) {
                        room.busyState = 1;
                    }
                    showRoomDevice();
                    updateRoomVisibility();
                }
                // The tip text depends on which kinds conflict. For example, 2 users and 1 room
                // show the combined tip with 3, and 2 users alone show the user tip with 2. With
                // no conflicts the tip row is hidden.
                int total = userCount + roomCount;
                if (total > 0) {
                    userConflictLayout.setVisibility(View.VISIBLE);
                    if (userCount > 0 && roomCount > 0) {
                        busyConflictText.setText(String.format(getString(R.string.uc_conf_res_conflict_tip_info), total));
                    } else if (userCount > 0) {
                        busyConflictText.setText(String.format(getString(R.string.uc_conf_user_conflict_tip_info), userCount));
                    } else if (roomCount > 0) {
                        busyConflictText.setText(String.format(getString(R.string.uc_conf_room_conflict_tip_info), roomCount));
                    }
                } else {
                    userConflictLayout.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, startTime, endTime);
    }

    /**
     * 显示已选会议室
     */
    private void showRoomDevice() {
        // Clears the field first, then adds a two-character placeholder covered by a RoomSpan that
        // draws the room name. Rooms reported as unavailable leave the field empty.
        if (conferenceRoom != null && !StringUtil2.isEmpty(conferenceRoom.roomName)) {
            confDeviceText.setText("");
            if (ConferenceRoomInfo.isUnavailable(conferenceRoom)) {
                return;
            }
            RoomSpan span = conferenceRoom.busyState == 1
                ? RoomSpan.create(this, confDeviceText, conferenceRoom.roomName, null, R.drawable.device_edittext_item_busy_bg)
                : RoomSpan.create(this, confDeviceText, conferenceRoom.roomName, null, R.drawable.device_edittext_item_bg);
            SpannableString spannable = new SpannableString("[]");
            spannable.setSpan(span, 0, "[]".length(), 33);
            confDeviceText.append(spannable);
            confDeviceText.setVisibility(View.VISIBLE);
        }
    }

    private void updateRoomVisibility() {
        // Only applies in room-only mode. The remote-video row is offered only for a room that
        // supports remote video; otherwise the row is hidden and all cloud and join flags are
        // turned off.
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo != null && userInfo.config != null && userInfo.config.isRoomOnlyMode()) {
            if (conferenceRoom != null && conferenceRoom.supportsRemoteVideo()) {
                remoteVideoRoomLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.line_11).setVisibility(View.VISIBLE);
            } else {
                remoteVideoRoomLayout.setVisibility(View.GONE);
                findViewById(R.id.line_11).setVisibility(View.GONE);
                if (conference != null) {
                    conference.isGnetConf = false;
                    conference.isAllowHardware = false;
                    conference.isAllowBox = false;
                    conference.isAllowLync = false;
                }
            }
        }
    }

    private void updateTimeColor() {
        // Whole-day conferences grey out time and duration, which onTouch also refuses to open
        // pickers for.
        if (conference.isWholeDayConf) {
            startTimeEdit.setTextColor(context.getResources().getColor(R.color.add_conf_tip_color));
            durationEdit.setTextColor(context.getResources().getColor(R.color.add_conf_tip_color));
        } else {
            startTimeEdit.setTextColor(context.getResources().getColor(R.color.add_conf_context_color));
            durationEdit.setTextColor(context.getResources().getColor(R.color.add_conf_context_color));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtil.debug(TAG, "onEditorAction -> view.id = %d, actionId = %d", v.getId(), actionId);
        // Compares the action id against the two field ids; for any other value the default editor
        // action runs.
        if (actionId == R.id.add_conf_subject_et || actionId == R.id.add_conf_remark) {
            return true;
        }
        return false;

    }

    /**
     * 刷新云会议
     *
     * @param conference
     */
    private void updateCloudState(Conference conference) {
        // The argument may be the copied conference, but the node type is always written into
        // this.conference. Cloud-on shows the safe-mode row when the user's config allows it.
        // Cloud-off hides that row and resets the node type to 1, the normal label.
        if (conference != null && conference.isGnetConf) {
            cloudStateText.setText(getString(R.string.conf_cloud_start_state_label));
            boolean isVisible = currentUser.config.isSafeModeEnabled();
            cloudConferenceSafeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            this.conference.confNodeType = conference.confNodeType;
            safeStateText.setText(getString(conference.confNodeType == 1 ? R.string.conf_cloud_normal
                : R.string.conf_cloud_safe));
        } else {
            cloudStateText.setText(getString(R.string.conf_cloud_close_state_label));
            cloudConferenceSafeLayout.setVisibility(View.GONE);

            this.conference.confNodeType = 1;
            safeStateText.setText(getString(R.string.conf_cloud_normal));
        }
    }

    private LinearLayout advancedSettingLayout;
    private LinearLayout advancedSettingDetailLayout;
    private RelativeLayout timeZoneLayout;
    private RelativeLayout cyclePropertyLayout;
    private RelativeLayout cycleEndDateLayout;
    private RelativeLayout advancedSettingTips;
    private TextView cyclePropertyText;
    private TextView repeatEndTimeText;

    private void refreshRecurrentInfo() {
        if (conference == null) {
            return;
        }
        // An empty zone defaults to the device zone. Its display name is shown, and the zone is
        // used by getRepeatStartCalendar.
        if (CollectionUtil.isEmptyString(conference.timezone)) {
            conference.timezone = TimeZone.getDefault().getID();
        }
        timeZoneText.setText(TimeZone.getTimeZone(conference.timezone).getDisplayName());

        // A single occurrence being edited, either by edit type or by a set singleEventId, cannot
        // change recurrence. The tips and details are hidden and the rule is removed, so the
        // description below shows no repetition.
        if ((editMode && editType == 1) || conference.singleEventId > 0) {
            advancedSettingTips.setVisibility(View.GONE);
            advancedSettingDetailLayout.setVisibility(View.GONE);
            conference.recurrentProp = null;
        } else {
            advancedSettingTips.setVisibility(View.VISIBLE);
        }

        String periodDesc = RecurrentHelper.getConfPeriodDesc(context, conference.recurrentProp, getRepeatStartCalendar(), DeviceUtil2.isEnglish(this));
        cyclePropertyText.setText(periodDesc);
    }

    private void refreshRepeatEnd() {
        // Repeat end times are in seconds and are converted to milliseconds for formatting. A
        // value of 0 or less shows the no-end-date label in hint colour.
        if (conference.recurrentProp != null && conference.recurrentProp.repeatEndTime > 0) {
            repeatEndTimeText.setTextColor(context.getResources().getColor(R.color.base_bg_dark_blue));
            repeatEndTimeText.setText(DateUtil2.formatDateMillis(conference.recurrentProp.repeatEndTime * 1000, 2));
        } else {
            repeatEndTimeText.setText(context.getString(R.string.add_conference_not_repeat_end_date));
            repeatEndTimeText.setTextColor(context.getResources().getColor(R.color.base_text_hint_grey_color));
        }
    }

    private void addSelectedContacters(List<Contacter> partyList) {
        // Each branch keeps the owner out of the map and adds the rest under userId. The owner is
        // shareId when it is positive in edit and copy mode, the copied conference's hoster for
        // chat groups, and the session user otherwise. The member text and the conflict query are
        // refreshed after any branch.
        if (editMode) {
            for (Contacter contacter : partyList) {
                if (contacter == null) {
                    continue;
                }

                if (shareId > 0) {
                    if (contacter.userId == shareId) {
                        continue;
                    }
                } else {
                    if (contacter.userId == SessionManager2.getInstance().getUserId()) {
                        continue;
                    }
                }

                chosenContacters.put(contacter.userId, contacter);
            }
        } else if (copyMode) {
            // 添加非主持人
            for (Contacter contacter : partyList) {
                if (contacter == null) {
                    continue;
                }
                if (shareId > 0) {
                    if (contacter.userId == shareId) {
                        continue;
                    }
                } else {
                    if (contacter.userId == SessionManager2.getInstance().getUserId()) {
                        continue;
                    }
                }
                chosenContacters.put(contacter.userId, contacter);
            }
        } else if (fromChatGroup) {
            for (Contacter contacter : partyList) {
                if (contacter == null || ConferenceManager2.getInstance().isSameId(contacter.userId, copiedConference.hosterId)) {
                    continue;
                }
                chosenContacters.put(contacter.userId, contacter);
            }
        } else if (fromChatRoom) {
            for (Contacter contacter : partyList) {
                if (contacter.userId == SessionManager2.getInstance().getUserId()) {
                    continue;
                }
                chosenContacters.put(contacter.userId, contacter);
            }
        } else {
            for (Contacter contacter : partyList) {
                if (contacter.userId == SessionManager2.getInstance().getUserId()) {
                    continue;
                }
                chosenContacters.put(contacter.userId, contacter);
            }
        }

        // Rebuilding selectedContacters afterwards keeps the conflict query in step with the
        // merged map.
        refreshMembers();
        selectedContacters.clear();
        selectedContacters.addAll(buildContacterList(chosenContacters));
        checkResourceConflict(selectedContacters, conferenceRoom);
    }

    private void refreshMembers() {
        // Called from task callbacks that may finish after the activity; a finishing activity or a
        // cleared map skips the UI update.
        if (ActivityUtil.isFinishing((Context) this)) {
            LogUtil.info(TAG, "current activity isFinishing ..");
            return;
        }

        if (chosenContacters == null) {
            LogUtil.error(TAG, "refreshContacterList -> choosedContacters is empty");
            return;
        }

        refreshMemberList();
    }

    private boolean hasSubject() {
        // A subject of spaces alone counts as empty, so checkAndSubmit asks before sending.
        return !TextUtils.isEmpty(subjectEdit.getText().toString().trim());
    }

    private void saveLastUseState() {
        // Stores the box, hardware and Lync flags as JSON under the owner id after a successful
        // create or edit. loadLastUseState reads back only the box and Lync flags.
        int userId = getShareUserId();
        if (conference != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("last_use_box_state", conference.isAllowBox);
                object.put("last_use_hardware_video_state", conference.isAllowHardware);
                object.put("last_use_lync_state", conference.isAllowLync);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ConfigPrefs.getUserInstance().putString(String.valueOf(userId), object.toString());
        }
    }

    private int getShareUserId() {
        return shareId != 0 ? shareId : SessionManager2.getInstance().getUserId();
    }

    private Map<Integer, Contacter> getContacterMap(Map<Integer, Object> allMap) {
        // Flattens the participant map into users only. Direct contacters are taken first, then
        // each discussion's members are queried from the local DAO and added when they are not the
        // owner and not already present. Submit uses this map.
        Map<Integer, Contacter> contacterMap = new HashMap<Integer, Contacter>();
        List<Integer> discussionIds = new ArrayList<Integer>();
        for (Map.Entry<Integer, Object> entry : allMap.entrySet()) {
            Object object = entry.getValue();
            Integer id = entry.getKey();
            if (object instanceof Contacter) {
                if (!contacterMap.containsKey(id)) {
                    contacterMap.put(id, (Contacter) object);
                }
            } else if (object instanceof Discussion) {
                Discussion discussion = (Discussion) object;
                discussionIds.add(discussion.discussionId);
            }
        }
        if (!CollectionUtil.isEmpty(discussionIds)) {
            ReturnMessage2 result = DaoFactory.getDiscussionDAO().queryMemberContacters(discussionIds);
            if (result.isSuccess() && result.body != null) {
                Map<Integer, Contacter> discussionMembers = (Map<Integer, Contacter>) result.body;
                if (!CollectionUtil.isEmptyMap(discussionMembers)) {
                    for (Map.Entry<Integer, Contacter> entry : discussionMembers.entrySet()) {
                        Integer id = entry.getKey();
                        if (isNotOwnerId(id)) {
                            if (!contacterMap.containsKey(id)) {
                                contacterMap.put(id, entry.getValue());
                            }
                        }
                    }
                }
            }
        }
        return contacterMap;
    }

    /**
     * 选择时间
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Text and tag differ. For example, 9:05 shows "9:05" but tags "9:5". showStartTimePicker
        // parses the tag, so both forms must stay split by a colon.
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%s", hourOfDay)).append(":").append(String.format("%02d", minute));
        startTimeEdit.setText(sb.toString());
        startTimeEdit.setTag(String.format("%s:%s", hourOfDay, minute));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Keeps today's time of day and replaces only the date. The result in seconds must be
        // above 0 and not above the upper bound, or a toast is shown and the fields stay
        // unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        boolean currentYearNotChanged = (currentYear == year) ? true : false;

        LogUtil.debug(TAG, "currentYear: " + currentYear + ", arg1: " + year);
        long timestamp = calendar.getTimeInMillis() / 1000;
        if (timestamp <= 0) {
            DialogUtil2.showToast(getString(R.string.common_starttime_too_small_msg), false);
            return;
        } else if (timestamp > 2145929460) {
            DialogUtil2.showToast(getString(R.string.common_starttime_too_large_msg), false);
            return;
        }

        // The display text, the timestamp tag, the weekday tag and startDateText are all updated.
        // Both start-time readers and the date picker depend on them matching.
        startDateEdit.setText(DateUtil2.formatDateOptions(context, timestamp, currentYearNotChanged, false));

        startDateEdit.setTag(R.id.tag_conf_timestamp, timestamp);
        startDateEdit.setTag(R.id.tag_conf_starttime, DateUtil2.formatDateWithWeekdayLabel(context, timestamp, '/'));
        startDateText = DateUtil2.formatDateOptions(context, timestamp, false, false);

    }

    @Override
    public void onDurationSet(DurationPicker view, int hour, int minute) {
        // A zero duration becomes 15 minutes. The maximum 23:59 becomes 23:45. Both cases show a
        // toast before the field is written.
        if (hour == 0 && minute == 0) {
            Toast.makeText(context, context.getString(R.string.conf_time_no_zero), Toast.LENGTH_SHORT).show();
            hour = 0;
            minute = 15;
        } else if (hour == 23 && minute == 59) {
            Toast.makeText(context, context.getString(R.string.conf__max_time), Toast.LENGTH_SHORT).show();
            minute = 45;
        }

        durationEdit.setText(DateUtil2.formatDurationText(this.context, hour * 60 + minute));

    }

    private int currentYear;

    private Calendar getRepeatStartCalendar() {
        // Builds the recurrence anchor from the start date and time in the conference's time zone.
        // That zone must be set first, which refreshRecurrentInfo does.
        long startTimeInSeconds = getStartTimestamp();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(conference.timezone));
        calendar.setTimeInMillis(startTimeInSeconds * 1000);
        return calendar;
    }

    private long getStartTimestamp() {
        // Takes the first space-separated token of startDateText plus the time text. For example,
        // a date token with "9:05" is parsed as one short date and returned in seconds.
        // startDateText must always start with a parseable date.
        String[] parts = startDateText.trim().split(" ");
        return DateUtil2.parseShortDate(parts[0] + " " + startTimeEdit.getText().toString().trim())
            .getTime() / 1000;
    }

    private long getStartTimestampFromTag() {
        // Same parse as getStartTimestamp, but the date comes from the weekday-labelled tag. The
        // conflict query uses this one.
        String[] parts = startDateEdit.getTag(R.id.tag_conf_starttime).toString().split(" ");
        return DateUtil2.parseShortDate(parts[0] + " " + startTimeEdit.getText().toString().trim())
            .getTime() / 1000;
    }

    private void fillConference() {
        // Copies the form into conference just before submit. The subject is trimmed and cut to
        // 100 characters, and the time window is rebuilt from the fields.
        String subject = subjectEdit.getText().toString().trim();

        if (subject.length() > 100) {
            subject = subject.substring(0, 100);
        }

        conference.confName = subject;

        conference.confAddress = addressText.getText().toString().trim();
        conference.isWholeDayConf = wholeDaySwitch.isChecked();
        conference.startTime = getStartTimestamp();

        // Whole-day uses the same window as the conflict query, from day start to one second
        // before the next day. Otherwise the end is start plus the parsed hours and minutes.
        if (conference.isWholeDayConf) {
            conference.startTime = DateUtil2.getStartOfDaySeconds(conference.startTime);
            conference.endTime = DateUtil2.addDaysToMillis(conference.startTime, 1) - 1;
        } else {
            int[] durationParts = DateUtil2.parseDurationParts(durationEdit.getText().toString().trim());

            long endTime = conference.startTime + (durationParts[0] * 3600 + durationParts[1] * 60);
            conference.endTime = endTime;
        }
        conference.isImportant = importanceSwitch.isChecked();

        String rawDateString = startDateText.trim();
        LogUtil.info(TAG, "startDateTv: " + startDateEdit.getText() + ", length: " + rawDateString.length()
            + ",rawDateString: " + rawDateString);
        conference.confDesc = remarkEdit.getText().toString().trim();
        // The hoster is the represented user when shareId is set. Its name comes from the local
        // contact store, with the session user's name as the fallback.
        conference.hosterId = shareId == 0 ? SessionManager2.getInstance().getUserId() : shareId;
        Contacter creator = ContacterManager.getInstance().getContacterFromLocal(conference.hosterId);
        if (creator == null) {
            conference.hosterName = SessionManager2.getInstance().getCurrentUser().realName;
        } else {
            conference.hosterName = creator.realName;
        }
        // Only recomputed when the cloud settings screen did not set the mode explicitly.
        if (!modeEdited) {
            conference.isVideoMode = getVideoMode();
        }
    }

    private boolean checkMemberLimit() {
        // The owner is not counted here, unlike countMembers. Exceeding the limit shows a toast
        // with the limit and blocks sending.
        int totalMember = chosenContacters.size() + externalContacts.size() + phoneContacters.size();
        if (totalMember > Constants.defaultThumbSize) {
            String message = String.format(
                getString(R.string.uc_conf_contact_member_limit_count_msg),
                Constants.defaultThumbSize);
            DialogUtil2.showToast(message, true);
            return false;
        }
        return true;
    }

    private boolean getVideoMode() {
        // Edit mode keeps the conference's stored mode. A new conference uses video only when both
        // the server setting and the user setting are 1, and without loaded settings it is off.
        if (editMode) {
            if (conference != null) {
                return conference.isVideoMode;
            }
            return false;
        }
        if (settingValues == null) {
            return false;
        }
        boolean conf_video_mode = false;
        int server_mode = settingValues.getAsInteger("video_conf_mode").intValue();
        int user_mode = settingValues.getAsInteger("video_conf_mode_set").intValue();
        if (server_mode == 1 && user_mode == 1) {
            conf_video_mode = true;
        }
        return conf_video_mode;
    }

    private String getDefaultSubject() {
        // Also sets ownerName and authorizedContacter. A represented user missing from the local
        // store gives an empty name and no authorized contacter.
        if (shareId > 0) {
            Contacter contacter = ContacterManager.getInstance().getContacterFromLocal(shareId);
            ownerName = contacter != null ? contacter.realName : "";
            authorizedContacter = contacter;
        } else if (currentUser != null) {
            ownerName = currentUser.realName;
        }
        return getString(R.string.whos_conferences_subject, ownerName);
    }

    /**
     * 统计所有参会人员数量
     *
     * @return
     */
    private int countMembers() {
        // Starts at 1 for the owner. Null lists are skipped.
        int count = 1;
        if (chosenContacters != null) {
            count += chosenContacters.size();
        }
        if (externalContacts != null) {
            count += externalContacts.size();
        }
        if (phoneContacters != null) {
            count += phoneContacters.size();
        }
        return count;
    }

    /**
     * 获取所有在线的联系人ID
     */
    private List<Integer> getOnlineContacterIds(Map<Integer, Contacter> contacterMap) {
        // Contacters marked offline and null values are left out; only online ids are refreshed
        // from the server in submitConference.
        List<Integer> contacterIdList = new ArrayList<>();
        for (Map.Entry<Integer, Contacter> entry : contacterMap.entrySet()) {
            Contacter contacter = entry.getValue();
            if (contacter == null) {
                continue;
            }
            if (!contacter.isOffline()) {
                contacterIdList.add(contacter.userId);
            }
        }
        return contacterIdList;
    }

    private void submitConference(final int actionType) {
        // Online users are re-fetched from the server first. Matching entries in chosenContacters
        // are replaced with the fresh objects, and only then is the submit task started. When
        // there are no online ids it submits at once; a failed refresh returns without submitting.
        List<Integer> ids = getOnlineContacterIds(getContacterMap(chosenContacters));
        if (CollectionUtil.isEmpty(ids)) {
            new ConferenceSubmitTask(actionType).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            return;
        }
        ContacterListTask task = new ContacterListTask(ids, returnMessage -> {
            if (returnMessage == null || !returnMessage.isSuccess()) {
                return;
            }

            List<Contacter> contacterList = (List<Contacter>) returnMessage.body;
            for (int i = 0; i < contacterList.size(); ++i) {
                Contacter object1 = contacterList.get(i);
                if (object1 == null) {
                    continue;
                }
                for (Map.Entry<Integer, Object> entry : chosenContacters.entrySet()) {
                    // Only entries that already hold a Contacter are replaced, so a discussion
                    // stored under the same number keeps its entry.
                    int id = entry.getKey();

                    if (entry.getValue() instanceof Contacter) {
                        if (object1.userId == id) {
                            chosenContacters.put(id, object1);
                        }
                    }
                }
            }
            new ConferenceSubmitTask(actionType).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        });
        task.setUseLocal(false);
        task.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    /**
     * 提交会议
     */
    private void startSubmit() {
        // The form is copied into conference before any check, so both dialogs below submit the
        // values shown now.
        fillConference();
        if (!editMode) {
            int count = countMembers();
            // A new conference with more than 500 members including the owner asks for
            // confirmation first; continuing submits as a create.
            if (count > 500) {
                LogUtil.info(TAG, "sendConference -> mem_count = %d, alert before create large group", count);
                int hint = R.string.uc_conf_create_big_group_tip;
                int buttonText = R.string.common_continue_btn_title;
                DialogUtil3.showAlertDialog(this, 0, hint, buttonText, this::onBigGroupConfirm,
                    R.string.common_cancel_btn_title, AddConferenceActivity::ignoreCancelClick);
                return;
            }
            submitConference(2);
        } else {
            // Editing a recurring series that already has occurrences asks before changing the
            // rule, because isSameRecurrence compares it with the snapshot from readIntentExtras.
            if (null != originalConference
                && null != conference
                && originalConference.isRecurrent
                && !CollectionUtil.isEmpty(originalConference.recurrentTimes)) {
                if (!ConferenceManager2.getInstance().isSameRecurrence(originalConference, conference)) {
                    DialogUtil2.showCustomDialog(
                        context.getString(R.string.common_prompt_dialog_title),
                        context.getString(R.string.conf_cycle_role_update_msg),
                        context.getString(R.string.common_confirm_btn_title),
                        context.getString(R.string.common_cancel_btn_title),
                        context,
                        this::onEditConfirm,
                        AddConferenceActivity::ignoreDismissClick, false);
                    return;
                }
            }
            submitConference(1);
        }
    }

    /**
     * 处理超过大群创建确认
     *
     * @param dialog
     * @param which
     */
    final void onBigGroupConfirm(DialogInterface dialog, int which) {
        submitConference(2);
    }

    /**
     * 处理超过大群创建取消
     *
     * @param dialog
     * @param which
     */
    static final void ignoreCancelClick(DialogInterface dialog, int which) {
    }

    /**
     * 处理编辑会议确认回调
     *
     * @param dialog
     * @param which
     */
    final void onEditConfirm(DialogInterface dialog, int which) {
        submitConference(1);
    }

    /**
     * 处理编辑会议取消回调
     *
     * @param dialog
     * @param which
     */
    static final void ignoreDismissClick(DialogInterface dialog, int which) {
    }

    public void saveAutoCompleteHistory() {
        // Collects the current subject, address, remark and node label under their keys, skipping
        // empty values, and saves them in the background. The custom-part key never gets a value,
        // so it is always skipped. The node type stores the displayed label text.
        Map<String, List<String>> autoCompleteMap = new HashMap<String, List<String>>();
        for (int i = 0; i < AUTO_COMPLETE_KEYS.length; i++) {
            String key = AUTO_COMPLETE_KEYS[i];
            String value = null;
            List<String> valueList = new ArrayList<String>();
            if (key.equals("confsubject")) {
                value = String.valueOf(subjectEdit.getText()).trim();
            } else if (key.equals("confadress")) {
                value = String.valueOf(addressText.getText()).trim();
            } else if (key.equals("confcuntompart")) {

            } else if (key.equals("confremark")) {
                value = String.valueOf(remarkEdit.getText()).trim();
            } else if (key.equals("confNodeType")) {
                value = String.valueOf(safeStateText.getText()).trim();
            }
            if (CollectionUtil.isEmptyString(value)) {
                continue;
            }

            if (key.equals("confcuntompart")) {
                valueList = edu.emory.mathcs.backport.java.util.Arrays.asList(value.split(";"));
            } else if (key.equals("confNodeType")) {
                valueList.add(0, value);
            } else {
                valueList.add(value);
            }

            autoCompleteMap.put(key, valueList);
        }

        if (CollectionUtil.isEmptyMap(autoCompleteMap)) {
            return;
        }

        new SaveHistoryTask(autoCompleteMap).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);

        // An address is counted only when it was picked with full details; text without a
        // ConfAddress is not saved.
        if (!TextUtils.isEmpty(addressText.getText().toString().trim()) && conference.confAddressInfo != null) {
            new SaveAddressTask(conference.confAddressInfo).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        }
    }

    /**
     * 加载输入历史，并设置会议类型
     */
    private void loadCloudSettings() {
        // Loads input history for all keys. Subject and remark get dropdown adapters. When loading
        // fails in create mode, the node type default comes from the user's conference type
        // instead of history.
        new ConfigMapLoadTask(AUTO_COMPLETE_KEYS, new OnFinishListener() {
            @Override
            public void onFinish(Object object) {
                ReturnMessage2 returnMessage = (ReturnMessage2) object;
                if (returnMessage.isSuccess() && returnMessage.body != null) {
                    applyAutoCompleteData(returnMessage);
                    return;
                }
                if (isCreateMode() && firstCloudCheck
                    && cloudConferenceLayout.getVisibility() == View.VISIBLE && currentUser != null) {
                    cloudConferenceSafeLayout.setVisibility(currentUser.config.isSafeModeEnabled() ? View.VISIBLE : View.GONE);
                    // Type 2 defaults to the safe node type 0. Type 3 and every other value
                    // default to the normal type 1.
                    if (currentUser.config.conferenceType == 2) {
                        conference.confNodeType = 0;
                        safeStateText.setText(getString(R.string.conf_cloud_safe));
                    } else if (currentUser.config.conferenceType == 3) {
                        conference.confNodeType = 1;
                        safeStateText.setText(getString(R.string.conf_cloud_normal));
                    } else {
                        conference.confNodeType = 1;
                        safeStateText.setText(getString(R.string.conf_cloud_normal));
                    }
                }
            }
        }).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
    }

    private void applyAutoCompleteData(ReturnMessage2 returnMessage) {
        // Applies stored history. The address and custom-part entries are skipped. The node type
        // entry can set the default only in create mode, before the cloud settings were opened,
        // while the cloud row is visible.
        HashMap<String, List<String>> historyMap = (HashMap<String, List<String>>) returnMessage.body;
        if (CollectionUtil.isEmptyMap(historyMap)) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : historyMap.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            if (CollectionUtil.isEmpty(value)) {
                continue;
            }
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(this, R.layout.common_autocomplete_item, value);
            if (key.equals("confsubject")) {
                subjectEdit.setAdapter(adapter);
                continue;
            }
            if (key.equals("confadress") || key.equals("confcuntompart")) {
                continue;
            }
            if (key.equals("confremark")) {
                remarkEdit.setAdapter(adapter);
                continue;
            }
            if (key.equals("confNodeType") && isCreateMode() && firstCloudCheck
                && cloudConferenceLayout.getVisibility() == View.VISIBLE && currentUser != null) {
                cloudConferenceSafeLayout.setVisibility(currentUser.config.isSafeModeEnabled() ? View.VISIBLE : View.GONE);
                if (currentUser.config.conferenceType == 2) {
                    conference.confNodeType = 0;
                    safeStateText.setText(getString(R.string.conf_cloud_safe));
                    continue;
                }
                if (currentUser.config.conferenceType == 3) {
                    conference.confNodeType = 1;
                    safeStateText.setText(getString(R.string.conf_cloud_normal));
                    continue;
                }
                // The first stored label picks the node type: the safe label gives 0, any other
                // label gives 1, and the label is shown as stored.
                List<String> nodeTypes = entry.getValue();
                if (nodeTypes.size() > 0) {
                    String lastNodeType = nodeTypes.get(0);
                    conference.confNodeType = !lastNodeType.equals(getString(R.string.conf_cloud_safe)) ? 1 : 0;
                    safeStateText.setText(lastNodeType);
                    continue;
                }
                conference.confNodeType = 1;
                safeStateText.setText(getString(R.string.conf_cloud_normal));
            }
        }
    }

    class SaveAddressTask extends AsyncTask<Void, Integer, ReturnMessage2> {

        private ConfAddress address;

        public SaveAddressTask(ConfAddress address) {
            this.address = address;
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            ReturnMessage2 result;
            ConferenceDAO dao = DaoFactory.getDao(ConferenceDAO.class);
            ReturnMessage2 history = dao.queryUsedLocation(address.name, address.address);
            if (history.isSuccess() && history.body != null) {
                ConfAddress localAddr = (ConfAddress) history.body;
                // update count
                int newCount = localAddr.usedCount + 1;
                result = dao.updateHistoryAddressById(localAddr.id, newCount);
            } else {
                // save new
                address.usedCount = 1;
                address.updTime = DateUtil2.getCurrentTimeMillis();
                result = dao.saveOrUpdateHistoryAddress(address);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            super.onPostExecute(result);
            if (result.isSuccess()) {
                LogUtil.info(TAG, "SaveHistoryAddressTask->save address success:" + address.toString());
            }
        }

    }

    /**
     * 检测输入限制并提交会议
     */
    private void checkAndSubmit() {
        // An empty subject asks first and submits after confirmation. Otherwise the user
        // properties are fetched, the node type is set from them, and startSubmit runs when the
        // reply arrives.
        if (!hasSubject()) {
            DialogUtil2.showConfirmDialog(null, getString(R.string.add_conference_ui_check), context,
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSubmit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, false);
        } else {

            Dialog dialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_loading_label),
                context, null);
            TudouRouter router = ARouter.getInstance()
                .navigation(TudouRouter.class);
            router.getUserProperties(resUser -> {
                dialog.dismiss();
                if (resUser != null && resUser.getData() != null) {
                    UserPropertiesResponse propertiesResponse = resUser.getData();
                    int conferenceType = propertiesResponse.getConferenceType();
                    int deploymentType = propertiesResponse.getDeploymentType();

                    //持久化两个属性
                    currentUser.config.conferenceType = conferenceType;
                    currentUser.config.deploymentType = deploymentType;
                    SessionManager2.getInstance().setCurrentUser(currentUser);

                    LogUtil.debug(TAG, "conferenceType[" + conferenceType +
                        "]: 1-保密会议和标准会议;2-仅保密会议;3-仅标准会议(注意: **如果boss没设置,不返回这个属性**)");
                    LogUtil.debug(TAG, "deploymentType[" + deploymentType +
                        "]: 1-混合云标准版; 2-混合云mini版;(注意: **如果boss没设置,不返回这个属性**)");

                    // A deployment type of 0 forces a normal conference with the safe row hidden.
                    // Otherwise conference type 1 keeps the user's choice, 2 forces the safe type
                    // 0, and any other value forces the normal type 1.
                    if (deploymentType == 0) {
                        //缺省为普通会议 不展示图标
                        conference.confNodeType = 1;
                        cloudConferenceSafeLayout.setVisibility(View.GONE); // 缺省不显示
                        safeStateText.setText(getString(R.string.conf_cloud_normal));
                        startSubmit();
                    } else {
                        if (conferenceType == 1) {
                            startSubmit();
                        } else if (conferenceType == 2) {
                            conference.confNodeType = 0;
                            cloudConferenceSafeLayout.setVisibility(View.GONE); // 缺省不显示
                            safeStateText.setText(getString(R.string.conf_cloud_safe));
                            startSubmit();
                        } else {
                            conference.confNodeType = 1;
                            cloudConferenceSafeLayout.setVisibility(View.GONE); // 缺省不显示
                            safeStateText.setText(getString(R.string.conf_cloud_normal));
                            startSubmit();
                        }
                    }
                } else {
                    startSubmit();
                }
                // The callback is a Kotlin function type, so it must return a value; null is
                // returned.
                return null;
            });
        }
        // Runs right away on both paths, before the asynchronous submit finishes, so history is
        // saved even if the submit later fails or the empty-subject prompt is cancelled.
        saveAutoCompleteHistory();
    }

    private void disableSend() {
        // Blocks a second submit after success, while the screen finishes.
        sendButton.setEnabled(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The time window and cloud flag are computed for every click, because the conflict and
        // room screens both need them. In create mode, before the cloud settings were opened, the
        // cloud flag counts as on.
        long startTimeSeconds = getStartTimestamp();
        final int[] durationParts = DateUtil2.parseDurationParts(durationEdit.getText()
            .toString().trim());
        long endTimeSeconds = startTimeSeconds + (durationParts[0] * 3600 + durationParts[1] * 60);
        boolean isGnetServer;
        if (isCreateMode() && firstCloudCheck) {
            isGnetServer = true;
        } else {
            isGnetServer = conference.isGnetConf;
        }

        int viewId = v.getId();
        if (viewId == R.id.confirm_btn) {
            // The member limit is checked first, then the settings load. Only after both pass are
            // the network calls in checkAndSubmit made.
            if (!checkMemberLimit()) {
                LogUtil.error(TAG, "create conf failed because restrictions");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (!dataLoaded) {
                DialogUtil2.showToast(
                    getString(R.string.uc_conf_loading_server_data_unfinished),
                    false
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            checkAndSubmit();
        } else if (viewId == R.id.user_conflict_layout) {
            // Opens the conflict screen with the current window, participants and room. Its result
            // (request 30) can change all of them.
            Intent conflictIntent = new Intent(this, EditConferTimeActivity.class);
            conflictIntent.putExtra("extra_conference", conference);
            conflictIntent.putExtra("extra_conf_startTime", startTimeSeconds);
            conflictIntent.putExtra("extra_conf_endTime", endTimeSeconds);
            conflictIntent.putExtra("extra_gnet_check_status", isGnetServer);
            if (this.conferenceRoom != null) {
                conflictIntent.putExtra("extra_default_conf_rooms", this.conferenceRoom);
            }
            // Passes the conflict list, which already has the owner first, plus the external and
            // phone lists.
            conflictIntent.putExtra("extra_contacter_list", (Serializable) selectedContacters);
            conflictIntent.putExtra("extra_email_phone_list", (Serializable) externalContacts);
            conflictIntent.putExtra("extra_phone_contacter_list", (Serializable) phoneContacters);
            if (authorizedContacter != null) {
                // 从共享过来，添加授权人
                conflictIntent.putExtra("extra_authorize_user", (Serializable) authorizedContacter);
            }
            startActivityForResult(conflictIntent, 30);
        } else if (viewId == R.id.addenders_linearlayout) {
            // Shows all current participants. The shared SelectedDataStore is reset and refilled
            // so the list screen starts from this selection. With no participants nothing opens.
            List<Object> list = new ArrayList<>();
            list.addAll(chosenContacters.values());
            list.addAll(externalContacts);
            list.addAll(phoneContacters);
            if (CollectionUtil.isEmpty(list)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Intent intent = new Intent(context, SelectedListActivity.class);
            SelectedDataStore.getInstance().reset();
            for (Object obj : list) {
                SelectedDataStore.getInstance().addSelectedContact(obj);
                SelectedDataStore.getInstance().addObject(obj);
            }
            intent.putExtra("extra_is_start_from_select", false);
            intent.putExtra("extra_title", getString(R.string.contact_added_parts));
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, 0);
        } else if (viewId == R.id.button_back) {
            onBackPressed();
        } else if (viewId == R.id.add_conf_operation_img) {
            openContacterSelect();
        } else if (viewId == R.id.subject_clear_btn) {
            subjectClearButton.setVisibility(View.GONE);
            subjectEdit.setText("");
        } else if (viewId == R.id.remarks_clear_btn) {
            remarksClearButton.setVisibility(View.GONE);
            remarkEdit.setText("");
        } else if (viewId == R.id.conf_device_ly) {
            // Rooms cannot be booked for recurring conferences, so the picker is refused while a
            // rule exists.
            if (conference.recurrentProp != null) {
                DialogUtil2.showToast(getString(R.string.conf_room_cycle_not_allow_schedule_room), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            long startTime = startTimeSeconds;
            // A whole-day conference asks for rooms over the full day, the same window the
            // conflict query uses.
            if (wholeDaySwitch.isChecked()) {
                long zeroTime = DateUtil2.getStartOfDaySeconds(startTime);
                long nextZeroTime = DateUtil2.addDaysToMillis(zeroTime, 1) - 1;

                startTime = zeroTime;
                endTimeSeconds = nextZeroTime;
            }
            Intent confRoomIntent = new Intent(this, ConferenceRoomDeviceActivity.class);
            confRoomIntent.putExtra("extra_conf_startTime", startTime);
            confRoomIntent.putExtra("extra_conf_endTime", endTimeSeconds);
            confRoomIntent.putExtra("extra_event_id", conference.eventId);
            // A room reported as unavailable is not passed on as the default.
            if (conferenceRoom != null && !ConferenceRoomInfo.isUnavailable(conferenceRoom)) {
                confRoomIntent.putExtra("extra_default_conf_rooms", conferenceRoom);
            }
            confRoomIntent.putExtra("extra_gnet_check_status", isGnetServer);
            startActivityForResult(confRoomIntent, 4);
        } else if (viewId == R.id.advanced_setting_ly) {
            // Toggles the advanced settings and turns the arrow with a matching animation.
            if (advancedSettingDetailLayout.getVisibility() == View.VISIBLE) {
                AnimationUtil.startAnimation(context, tipsArrow, R.anim.share_iv_down);
                advancedSettingDetailLayout.setVisibility(View.GONE);
            } else {
                AnimationUtil.startAnimation(context, tipsArrow, R.anim.share_iv_up);
                advancedSettingDetailLayout.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.time_zone_ly) {
            // 暂不处理
        } else if (viewId == R.id.cycle_property_ly) {
            Intent intent2 = new Intent();
            if (conference != null && conference.recurrentProp != null) {
                intent2.putExtra("extra_recurrent_conf_property", conference.recurrentProp);
            }
            // The recurrence screen gets the current rule and the start as a Calendar in the
            // conference zone. It returns with request 35.
            intent2.putExtra("extra_repeat_start_time", getRepeatStartCalendar());
            intent2.setClass(context, CycleRoleActivity.class);
            startActivityForResult(intent2, 35);
        } else if (viewId == R.id.cycle_property_end_date_ly) {
            // A repeat end date means nothing without a rule, so the click is ignored until one
            // exists.
            if (conference.recurrentProp == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Intent intent2 = new Intent();
            if (conference != null && conference.recurrentProp != null) {
                intent2.putExtra("extra_repeat_end_time", conference.recurrentProp.repeatEndTime);
            }
            intent2.setClass(context, RepeatEndDateActivity.class);
            startActivityForResult(intent2, 36);
        } else if (viewId == R.id.cloud_current_state_tv) {
            // Opens the join settings screen with the loaded settings. In create mode the first
            // visit reports cloud on and clears firstCloudCheck. Recurring conferences hide the
            // Lync option. The result arrives as request 28.
            Intent intent = new Intent(this, ConfAllowMultipleInConfActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_setting_config_value", settingValues);
            intent.putExtra("extra_share_id", shareId);
            intent.putExtra("extra_conf_current_mode", editMode);
            intent.putExtra("extra_conf_create_mode", isCreateMode());
            intent.putExtra("extra_title", getString(R.string.conf_join_conf_method_title));
            if (editMode && conference != null && conference.isRecurrent) {
                intent.putExtra("extra_is_recurrent", true);
                intent.putExtra("extra_conf_start_time", conference.startTime);
            }
            if (isCreateMode() && firstCloudCheck) {
                intent.putExtra("extra_gnet_check_status", true);
                firstCloudCheck = false;
            } else {
                intent.putExtra("extra_gnet_check_status", conference.isGnetConf);
            }
            if (conference != null) {
                if (conference.isRecurrent) {
                    intent.putExtra("extra_show_lync", false);
                }
                intent.putExtra("extra_is_allow_box", conference.isAllowBox);
                intent.putExtra("extra_is_allow_hardware_video", conference.isAllowHardware);
                intent.putExtra("extra_is_allow_lync", conference.isAllowLync);
            }
            startActivityForResult(intent, 28);
        } else if (viewId == R.id.safe_current_state_tv) {
            // The normal/safe choice is offered only when the account allows both types
            // (conference type 1). The current label is sent as 1 for normal and 0 otherwise.
            if (currentUser.config.conferenceType == 1) {
                Intent intent = new Intent(this, ConfModeActivity.class);
                intent.putExtra("confNodeType",
                    safeStateText.getText().equals(getString(R.string.conf_cloud_normal)) ? 1 : 0);
                startActivityForResult(intent, 31);
            }
        } else if (viewId == R.id.remote_video_room_layout) {
            // Same screen as the cloud row, opened with the remote-video flag and its own title.
            // It returns through the same request 28.
            Intent intent = new Intent(this, ConfAllowMultipleInConfActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_setting_config_value", settingValues);
            intent.putExtra("extra_remote_video_room_status", true);
            intent.putExtra("extra_conf_current_mode", editMode);
            intent.putExtra("extra_conf_create_mode", isCreateMode());
            if (isCreateMode() && firstCloudCheck) {
                intent.putExtra("extra_gnet_check_status", true);
                firstCloudCheck = false;
            } else {
                intent.putExtra("extra_gnet_check_status", conference.isGnetConf);
            }
            intent.putExtra("extra_title", getString(R.string.uc_conf_more_minor_join_conf));
            if (conference != null) {
                if (conference.isRecurrent) {
                    intent.putExtra("extra_show_lync", false);
                }
                intent.putExtra("extra_is_allow_box", conference.isAllowBox);
                intent.putExtra("extra_is_allow_hardware_video", conference.isAllowHardware);
                intent.putExtra("extra_is_allow_lync", conference.isAllowLync);
            }
            startActivityForResult(intent, 28);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean isCreateMode() {
        // True only for a new conference that is neither an edit nor a copy.
        return !editMode && !copyMode;
    }

    public void openContacterSelect() {
        // Opens contact selection. New conferences use the default limit; edits of a non-large
        // conference are limited to 500. The invite setting comes from the conference, the
        // represented user's feature flag, or the user's config.
        Intent intent = new Intent();
        intent.setClass(this, SelectContacterActivity.class);
        boolean canOtherInvite = true;
        int maxcount = Constants.defaultThumbSize;
        if (editMode && conference != null) {
            canOtherInvite = conference.isNotifyEnabled;
            if (conference.isLargeGroup) {
                maxcount = Constants.defaultThumbSize;
                LogUtil.info(TAG, "startSelectContacter -> edit, conference.isLargeGroup, maxcount = 800");
            } else {
                maxcount = 500;
                LogUtil.info(TAG, "startSelectContacter -> edit, conference.is not LargeGroup, maxcount = 500");
            }
        } else {
            LogUtil.info(TAG, "startSelectContacter -> new conference, maxcount = 800");
            if (shareId > 0 && shareId != SessionManager2.getInstance().getUserId()) {
                canOtherInvite = SessionManager2.getInstance().isFeatureEnabled(Integer.valueOf(shareId));
            } else {
                final UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                if (userInfo != null && userInfo.config != null) {
                    canOtherInvite = userInfo.config.canOtherInvite();
                }
            }
        }
        intent.putExtra("extra_member_count_limit", maxcount);
        intent.putExtra("extra_select_from", new SelectFromAddConfPart(getClass(), canOtherInvite));
        intent.putExtra("extra_share_id", shareId);
        if (chosenContacters != null) {
            // Adds 1 so the selection screen counts the owner.
            intent.putExtra("extra_has_selected_count", chosenContacters.size() + 1);
        }
        List<Integer> userIds = new ArrayList<>();
        List<Integer> discussionIds = new ArrayList<>();
        // The owner's id goes first in the user id list. Discussions are sent as group ids.
        userIds.add(getShareUserId());

        for (Object partyItem : chosenContacters.values()) {
            if (partyItem instanceof Contacter) {
                Contacter v = (Contacter) partyItem;
                userIds.add(v.userId);
            } else if (partyItem instanceof Discussion) {
                Discussion v = (Discussion) partyItem;
                discussionIds.add(v.discussionId);
            }
        }
        if (!CollectionUtil.isEmpty(userIds)) {
            intent.putExtra("extra_userid_list", toIntArray(userIds));
        }
        if (!CollectionUtil.isEmpty(discussionIds)) {
            intent.putExtra("extra_groupid_list", toIntArray(discussionIds));
        }
        if (!CollectionUtil.isEmpty(externalContacts)) {
            intent.putExtra("extra_email_phone_list", (Serializable) externalContacts);
        }
        if (!CollectionUtil.isEmpty(phoneContacters)) {
            // Phone contacts go through the shared ContactListHolder rather than the intent. The
            // result comes back as request 32 and is read from the same holder in onNewIntent.
            ContactListHolder.getInstance().setPhoneContacts(phoneContacters);
        }
        startActivityForResult(intent, 32);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the flag, updates the colours and re-queries conflicts, because the whole-day
        // window differs from the timed one.
        conference.isWholeDayConf = isChecked;
        updateTimeColor();
        checkResourceConflict(selectedContacters, conferenceRoom);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow, int keyboardHeight, int navHeight) {
    }

    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false so normal touch handling still runs. Pickers open only on ACTION_UP
        // and only when none is showing. Time and duration are locked for whole-day conferences.
        int viewId = v.getId();
        if (viewId == R.id.add_conf_scrollview) {
            hideSoftInputPanel(conferenceRoot);
        } else if (viewId == R.id.conference_start_time) {
            if (conference.isWholeDayConf) {
                return false;
            }

            if (pickerShowing) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                showStartTimePicker();
            }
        } else if (viewId == R.id.conference_start_date) {
            if (pickerShowing) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                showStartDatePicker();
            }
        } else if (viewId == R.id.add_conf_duration_et) {
            if (conference.isWholeDayConf) {
                return false;
            }
            if (pickerShowing) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                showDurationPicker();
            }
        } else if (viewId == R.id.add_conf_linerlayout) {
            // 获取焦点
            contentLayout.setFocusable(true);
            contentLayout.setFocusableInTouchMode(true);
            contentLayout.requestFocus();
            return false;
        }

        return false;
    }

    /**
     * 会议时长选择框体
     */
    public void showDurationPicker() {
        // Set before showing and cleared on dismiss, so repeated touches cannot stack dialogs.
        pickerShowing = true;

        String durationString = durationEdit.getText().toString().trim();
        int[] parts = DateUtil2.parseDurationParts(durationString);
        int hour;
        int minute;
        // When the field cannot be parsed into two parts, the picker starts at 1 hour.
        if (parts.length != 2) {
            hour = 1;
            minute = 0;
        } else {
            hour = parts[0];
            minute = parts[1];
        }

        TimePickerDialog timePicker = new IntervalTimePickDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Routes the picked hours and minutes through onDurationSet, so the zero and
                // maximum corrections apply.
                onDurationSet(null, hourOfDay, minute);
            }
        }, hour, minute, true, minuteInterval);
        timePicker.setTitle(getString(R.string.add_confrence_duration_dialog_title));
        timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                pickerShowing = false;
            }
        });
        timePicker.show();
        ActivityUtil.styleDialog(timePicker);
    }

    /**
     * 设置时间选择框体
     */
    public void showStartTimePicker() {
        pickerShowing = true;

        int hour;
        int minute;
        Object tag = startTimeEdit.getTag();
        // The tag stored by the time setters is "H:m", parsed as hour and minute. Without a tag
        // the picker starts at the rounded current time.
        if (!TextUtils.isEmpty((String) tag)) {
            String timeString = (String) tag;
            String time[] = timeString.split(":");
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(String.format("%d", Integer.parseInt(time[1])));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtil2.getRoundedNowMillis());
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }

        TimePickerDialog timePicker = new IntervalTimePickDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("%s", hourOfDay)).append(":").append(String.format("%02d", minute));
                startTimeEdit.setText(sb.toString());
                startTimeEdit.setTag(String.format("%s:%s", hourOfDay, minute));
            }
        }, hour, minute, true, minuteInterval);
        timePicker.setCanceledOnTouchOutside(true);
        timePicker.setTitle(getString(R.string.add_conference_start_time_dialog_title));
        timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                pickerShowing = false;
            }
        });

        timePicker.show();
        ActivityUtil.styleDialog(timePicker);
    }

    /**
     * 显示会议日期选择框体
     */
    private void showStartDatePicker() {
        pickerShowing = true;

        int year;
        int month;
        int day;

        // The timestamp tag is in seconds. A missing or zero tag leaves the picker at today.
        Long tag = (Long) startDateEdit.getTag(R.id.tag_conf_timestamp);

        Calendar calendar = Calendar.getInstance();
        if (tag != null && tag != 0) {
            calendar.setTimeInMillis(tag * 1000);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The activity itself receives the date through onDateSet.
        DatePickerDialog datePicker = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);

        if (datePicker.isShowing()) {
            datePicker.dismiss();
        }

        datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                pickerShowing = false;
            }
        });

        datePicker.show();
        ActivityUtil.styleDialog(datePicker);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens contact selection; other positions are only tracked.
        if (position == 0) {
            openContacterSelect();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private int[] toIntArray(List<Integer> intList) {
        // Unboxes each Integer into a new int array of the same length; used for the id extras of
        // contact selection.
        int[] ret = new int[intList.size()];
        for (int i = 0; i < intList.size(); i++) {
            ret[i] = intList.get(i);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        super.onDestroy();
        // Unregisters the delete receiver. The map is cleared and set to null, and
        // ConferenceSubmitTask checks for null before adding late results.
        BroadcastUtil2.unregisterLocalReceiver(selectedItemReceiver);

        if (chosenContacters != null) {
            chosenContacters.clear();
            chosenContacters = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One task class for several jobs chosen by actionType: 1 updates, 2 creates, 3 loads
     * discussion members, and 5 loads contacters for the int array in params[0]. Types 1 and 2
     * show a progress dialog; types 3 to 5 merge the loaded contacters into the selection.
     */
    class ConferenceSubmitTask extends AsyncTask<Object, Integer, ReturnMessage2> {
        private int actionType;
        private Dialog loadingDialog;

        public ConferenceSubmitTask(int actionType) {
            this.actionType = actionType;
        }

        @Override
        protected ReturnMessage2 doInBackground(Object... params) {
            ReturnMessage2 result = new ReturnMessage2();
            int userId = SessionManager2.getInstance().getUserId();
            // Any other type returns an empty ReturnMessage2, which onPostExecute handles by its
            // own switch.
            switch (actionType) {
                case 1:
                    // 更新会议
                    result = ConferenceManager2.getInstance().updateConf(userId, shareId, conference,
                        getContacterMap(chosenContacters),
                        externalContacts, phoneContacters, editType);
                    break;
                case 2:
                    // 创建会议
                    result = ConferenceManager2.getInstance().createConf(userId, shareId, conference,
                        getContacterMap(chosenContacters),
                        null, externalContacts, phoneContacters);
                    break;
                case 3:
                    // Reads chatDiscussion, which readIntentExtras set, and checks its member ids
                    // before starting this type.
                    result = ContacterManager.getInstance().getContacters(chatDiscussion.memberIds);
                    break;
                case 5: {
                    // 同步联系人
                    int[] ids = (int[]) params[0];
                    result = ContacterManager.getInstance().getContacters(ids);
                    break;
                }
                default:
                    break;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            switch (actionType) {
                case 1:
                    loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.conf_updating_msg), context,
                        null);
                    break;
                case 2:
                    loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.conf_creating_msg), context,
                        null);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            super.onPostExecute(result);
            // Update: the dialog is dismissed first. Without a body, the error handler runs;
            // otherwise the caller gets the event id and a start time, the send button is
            // disabled, the used flags are saved and the screen closes.
            switch (actionType) {
                case 1:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    if (!result.isSuccess() || result.body == null) {
                        handleErrorCode(result.errorCode, result.body);
                    } else {
                        Conference conf = (Conference) result.body;
                        Toast.makeText(context, R.string.edit_confrence_success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("extra_event_id", conf.eventId);
                        // For a series edit the start time extra is 0 when bit 4 of confLevel is
                        // set and -1 otherwise. For other edits it is the conference's start time.
                        if (conf.isRecurrent && editType == 0) {
                            // 表示新增规则
                            intent.putExtra("extra_conference_start_time", (conf.confLevel & 4) > 0 ? 0L : -1L);
                        } else {
                            intent.putExtra("extra_conference_start_time", conf.startTime);
                        }
                        disableSend();
                        setResult(RESULT_OK, intent);

                        saveLastUseState();
                        finish();
                    }
                    break;
                case 2:
                    // Create: on success the progress dialog stays until the support page step
                    // calls back; that callback dismisses it, shows the success toast and
                    // finishes. On failure the dialog is dismissed before error handling.
                    if (result.isSuccess()) {
                        disableSend();
                        if (forResult) {
                            setResult(RESULT_OK);
                        }

                        saveLastUseState();

                        // True only when a conference exists with the cloud flag set; it decides
                        // whether the support page may be shown.
                        boolean isCloudConf = conference == null || !conference.isGnetConf ? false : true;
                        ArtificialSupportHelper.showSupportPageIfNeeded(AddConferenceActivity.this, isCloudConf, new Function0() {
                            @Override
                            public Object invoke() {
                                return onSupportPageDismissed();
                            }

                            public kotlin.Unit onSupportPageDismissed() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                                Toast.makeText(context, R.string.add_confrence_success, Toast.LENGTH_SHORT).show();
                                finish();
                                return null;
                            }
                        });
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        handleErrorCode(result.errorCode, result.body);
                    }
                    // Cleared after every create attempt, so a retry recomputes the video mode
                    // unless the settings screen sets it again.
                    modeEdited = false;
                    break;
                case 3:
                case 4:
                case 5: {
                    if (result.isSuccess()) {
                        List<Contacter> list = (List<Contacter>) result.body;
                        // Results arriving after onDestroy set the map to null are dropped.
                        if (chosenContacters != null && list != null) {
                            addSelectedContacters(list);
                        }
                    } else {
                        LogUtil.warn(TAG, "query discussion member failure, errorCode: %d", result.errorCode);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        private void handleErrorCode(int errorCode, Object object) {
            // Maps server error codes to messages. Code 1060 finishes the screen without a
            // message. Code 4020 compares the rejected room with the chosen one. Codes 6000 and
            // 6217 report a busy room only when a room is chosen. Unlisted codes show the network
            // timeout message.
            LogUtil.info(TAG, "errCode : " + errorCode);
            switch (errorCode) {
                case 150:
                case 155:
                case 156:
                case 157:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.common_query_db_fail), 157, null);
                    break;
                case 170:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.common_network_error_msg), 170, null);
                    break;
                case 1051:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conference_no_perssion), 50505, null);
                    break;
                case 1055:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conf_cancel_meeting_join_msg), 1055, null);
                    break;
                case 1060:
                    finish();
                    break;
                case 4019:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.uc_meeting_check_ums_failed), -1, null);
                    break;
                case 4020: {
                    ConferenceRoomInfo roomInfo = (ConferenceRoomInfo) object;
                    if (roomInfo == null || conferenceRoom == null) {
                        LogUtil.info(TAG, "check res failed");
                        return;
                    }
                    String conflictMessage;
                    // The same room id means the whole room is unusable. Otherwise the IPs of
                    // devices present in both lists are joined with slashes; for example, matches
                    // with IPs X and Y give "X/Y", which fills the device message.
                    if (roomInfo.roomId == conferenceRoom.roomId) {
                        conflictMessage = context
                            .getString(R.string.uc_meeting_room_disable_err);
                    } else {
                        if (conferenceRoom.devices == null || roomInfo.devices == null) {
                            return;
                        }
                        String msg = "";
                        for (int i = 0; i < conferenceRoom.devices.size(); i++) {
                            ConferenceRoomInfo.DeviceInfoBean bean1 = conferenceRoom.devices.get(i);
                            if (bean1 == null) {
                                continue;
                            }
                            for (int j = 0; j < roomInfo.devices.size(); j++) {
                                ConferenceRoomInfo.DeviceInfoBean bean2 = roomInfo.devices.get(j);
                                if (bean2 == null) {
                                    continue;
                                }
                                if (bean1.deviceId == bean2.deviceId) {
                                    msg += bean1.ip + "/";
                                }
                            }
                        }
                        if (msg.endsWith("/")) {
                            msg = msg.substring(0, msg.length() - 1);
                        }
                        conflictMessage = String.format(
                            context
                                .getString((R.string.uc_meeting_device_disabled_err)),
                            msg);
                    }
                    DialogUtil2.showConfirmDialog(null, conflictMessage, context,
                        new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, null, false);
                    break;
                }
                case 6000:
                case 6217:
                    if (conferenceRoom == null) {
                        LogUtil.info(TAG, "check res failed");
                        return;
                    }
                    DialogUtil2.showConfirmDialog(null, context.
                            getString(R.string.uc_meeting_room_engaged_err), context,
                        new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, null, false);
                    break;
                case 6040:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conf_add_outcontacter_limit), -1, null);
                    break;
                case 6041:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conf_cannot_invint_ext_attend), -1, null);
                    break;
                case 10387:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conf_part_reach_limit), 50505, null);
                    break;
                case 10443:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.common_conf_name_too_large), 10443,
                        null);
                    break;
                case 50311:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.uc_meeting_no_host_permission_err), -1,
                        null);
                    break;
                case 50502:
                case 50803:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.common_startime_msg), 50502, null);
                    break;
                case 50503:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.add_confrence_failed), 50505, null);
                    break;
                case 50505:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.error_end_date_error), 50505, null);
                    break;
                case 50801:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conf_detail_edit_fail), 50505, null);
                    break;
                case 50802:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conf_out_of_date), 50505, null);
                    break;
                case 50804:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conf_is_started), 50505, null);
                    break;
                case 50805:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.edit_conf_is_not_exist), 50505, null);
                    break;
                case 50806:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.edit_conf_is_over), 50505, null);
                    break;
                case 100000:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.conf_cycle_has_no_event), -1, null);
                    break;
                default:
                    DialogUtil2.showProgressResult(context,
                        context.getString(R.string.login_network_timeout_msg), -1, null);
                    break;
            }
        }
    }
}
