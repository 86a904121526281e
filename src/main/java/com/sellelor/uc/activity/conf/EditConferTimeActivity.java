/*
 * Lets the user adjust a conference's start date, start time and duration against a day-long
 * busy/free timeline of its participants and a single room, then hands the chosen times and
 * participant lists back to the caller. State comes from the launching intent or a saved bundle.
 * initData turns that state into ConfNotice display rows, with the room row kept last in allItems.
 * Every busy/free query runs off the UI thread through queryConflicts, and buildBusyRanges
 * converts each reply into per-row millisecond ranges for the TimeLineView. Pickers, timeline
 * drags and the add menu all rewrite startTime, endTime and durationMinutes, and new participants
 * or a room re-run the query for the viewed day.
 */
package com.sellelor.uc.activity.conf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromBusyFree;
import com.sellelor.uc.adapter.ConferAvatarAdapter;
import com.sellelor.uc.adapter.ConflictModeAdapter;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.IntervalTimePickDialog;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConfNotice;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.view.MyScrollView;
import com.sellelor.uc.view.OnScrollChangedListener;
import com.sellelor.uc.view.TimeLineScrollView;
import com.sellelor.uc.view.TimeLineView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Takes callbacks from the date picker (onDateSet), from touches on the date, time and duration
 * fields (onTouch), from the duration picker (onDurationSet) and from the timeline (onTimeChanged,
 * onDateChanged). onClick handles the back button, the add button and the conflict mode label.
 */
public class EditConferTimeActivity extends BaseActivity2 implements DatePickerDialog.OnDateSetListener, View.OnClickListener, View.OnTouchListener, DurationPickerDialog.OnDurationSetListener, TimeLineView.OnTimeChangedListener {
    
    private Context context;
    
    // 控件
    private TimeLineView timeLineView;
    private ListView listView;
    private TextView dateText;
    private TextView meetingTimeText;
    private LinearLayout popupLayout;
    private LinearLayout conflictLayout;
    private TextView addParticipantText;
    private TextView addRoomText;
    private TextView startTimeText;
    private TextView startDateText;
    private ImageView optionButton;
    
    private TextView conflictModeText;
    private ListView conflictListView;
    private ConflictModeAdapter conflictAdapter;
    private ConferAvatarAdapter contacterAdapter;
    private PopupWindow addPopup;
    private PopupWindow conflictPopup;
    
    // 提交给服务器参数
    private Conference conference;
    /**
     * The user whose schedule is being edited. When present, its id becomes shareId and its name
     * labels its own row in place of the signed-in user's.
     */
    private Contacter authorizeUser;
    /**
     * Seconds since the epoch, like endTime. Both are multiplied by 1000 before going to
     * TimeLineView or Date, and endTime is recomputed as startTime plus durationMinutes * 60
     * whenever the start or the duration changes.
     */
    private long startTime; // 开始时间
    private long endTime; // 结束时间
    private ConferenceRoomInfo roomInfo;
    /**
     * Keyed by user id. Filled from Contacter entries of the initial list and from later
     * selections that pass isOtherUser, and sent to the contact selector as the already-chosen ids
     * and count.
     */
    private Map<Integer, Object> selectedContacters = new HashMap<Integer, Object>();
    
    // 其他参数
    private SimpleDateFormat dateFormat; // 日期显示格式
    private SimpleDateFormat timeFormat;
    /**
     * Derived in initData from the two times and later set directly by the duration picker and the
     * timeline.
     */
    private int durationMinutes; // 会议时长
    
    private List<Object> contacterList = new ArrayList<Object>();
    private List<ExternalContact> emailList = new ArrayList<ExternalContact>();
    private List<PhoneContacter> phoneList = new ArrayList<PhoneContacter>();
    
    /**
     * Ids of the Contacter participants, sent with each full query. Selections are appended
     * without removing repeats.
     */
    private List<Integer> userIds = new ArrayList<Integer>();
    
    private int currentYear; // 年份
    private boolean isCloud; // 是否是云会议
    /**
     * Stays 0 when no authorizeUser was given. It is passed to the busy/free API and decides in
     * isOtherUser whose id counts as the owner.
     */
    private int shareId; // 正在操作的用户id
    
    /**
     * Each entry holds one row's busy periods as a flat array of alternating start and end millis,
     * e.g. {1000, 2000, 5000, 6000} for two periods. buildBusyRanges rebuilds it after every
     * successful query.
     */
    private List<long[]> busyTimeRanges = new ArrayList<long[]>(); // 各成员及会议室的忙碌时间段
    /**
     * Position of the chosen entry in the conflict-mode popup. 0 is show-all, and re-picking the
     * current position is ignored.
     */
    private int conflictModeIndex = 0;
    /**
     * Minute interval passed to both time pickers; initData may lower it to 1.
     */
    private int minuteStep = 5;
    
    /**
     * Start of the viewed day in seconds, taken from the displayed start date. Together with
     * originalEndTime it bounds every full-day query.
     */
    private long originalTime;
    private long originalEndTime;
    /**
     * Busy entries per user id and per room id from the last successful reply, read from the body
     * keys user and room.
     */
    private HashMap<Integer, List<ConfNotice>> userConflicts;
    private HashMap<Long, List<ConfNotice>> roomConflicts;
    
    private View maskView;
    
    /**
     * All rows in display order: contact rows, then email and phone rows that do not repeat an
     * earlier name, then the room row. The room row must stay last because buildBusyRanges and
     * handleSelectedResult find it by index.
     */
    private List<ConfNotice> allItems = new ArrayList<ConfNotice>();
    /**
     * Rows found busy within the meeting's own start-to-end span when the time filter runs.
     * participantItems holds people only, and roomItems holds the single room row.
     */
    private List<ConfNotice> conflictItems = new ArrayList<ConfNotice>();
    private List<ConfNotice> participantItems = new ArrayList<ConfNotice>();
    private List<ConfNotice> roomItems = new ArrayList<ConfNotice>();
    
    /**
     * Views must exist before initData runs, and the time fields must already be loaded from the
     * saved bundle or the launching intent, because initData formats them into the views and reads
     * them back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_confer_time);
        context = this;
        
        initViews(); // 初始化控件
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            readIntentExtras();
        }
        
        initData(); // 初始化数据
        initListeners(); // 初始化监听
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Only source state is saved. Row lists, ids and busy ranges are rebuilt from it by
        // initData, and the keys must match those read in restoreState.
        outState.putSerializable("key_store_conference", conference);
        outState.putSerializable("key_store_authorize_user", authorizeUser);
        outState.putLong("key_store_start_time", startTime);
        outState.putLong("key_store_end_time", endTime);
        outState.putBoolean("key_store_is_cloud", isCloud);
        outState.putSerializable("key_store_contacter_list", (Serializable) contacterList);
        outState.putSerializable("key_store_email_list", (Serializable) emailList);
        outState.putSerializable("key_store_phone_list", (Serializable) phoneList);
        outState.putSerializable("key_store_roominfo", roomInfo);
    }
    
    private void initViews() {
        ((TextView) findViewById(R.id.common_title_tv)).setText(getString(R.string.uc_conf_show_busyfree_title));
        View backView = findViewById(R.id.common_back_btn);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        
        optionButton = (ImageView) findViewById(R.id.common_option_btn);
        listView = (ListView) findViewById(R.id.add_confer_time_listview);
        dateText = (TextView) findViewById(R.id.add_confer_time_scroll_date); // 手动滑动时间轴时显示的日期
        timeLineView = (TimeLineView) findViewById(R.id.timeLineView);
        timeLineView.setTimeChangedListener(this);
        conflictModeText = (TextView) findViewById(R.id.conflict_mode_tv);
        maskView = findViewById(R.id.list_mask_view);
        
        startDateText = (TextView) findViewById(R.id.start_date_tv);
        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        meetingTimeText = (TextView) findViewById(R.id.mettingtime);
        
        // setCompoundDrawables draws using the drawable's bounds, so halving them shows the icon
        // at half its intrinsic size, e.g. 48 by 48 pixels becomes 24 by 24.
        Drawable drawable = getResources().getDrawable(R.drawable.more_calendar);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        conflictModeText.setCompoundDrawables(null, null, drawable, null);
    }
    
    /**
     * A missing key yields null for objects and 0 or false for the primitives.
     */
    private void restoreState(Bundle savedInstanceState) {
        conference = (Conference) savedInstanceState.getSerializable("key_store_conference");
        authorizeUser = (Contacter) savedInstanceState.getSerializable("key_store_authorize_user");
        startTime = savedInstanceState.getLong("key_store_start_time", 0);
        endTime = savedInstanceState.getLong("key_store_end_time", 0);
        isCloud = savedInstanceState.getBoolean("key_store_is_cloud", false);
        contacterList = (List<Object>) savedInstanceState.getSerializable("key_store_contacter_list");
        emailList = (List<ExternalContact>) savedInstanceState.getSerializable("key_store_email_list");
        phoneList = (List<PhoneContacter>) savedInstanceState.getSerializable("key_store_phone_list");
        roomInfo = (ConferenceRoomInfo) savedInstanceState.getSerializable("key_store_roominfo");
    }
    
    /**
     * Absent extras leave the object fields null and both times at 0, so the derived duration is
     * then 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        
        conference = (Conference) intent.getSerializableExtra("extra_conference");
        authorizeUser = (Contacter) intent.getSerializableExtra("extra_authorize_user");
        startTime = intent.getLongExtra("extra_conf_startTime", 0);
        endTime = intent.getLongExtra("extra_conf_endTime", 0);
        isCloud = intent.getBooleanExtra("extra_gnet_check_status", false);
        contacterList = (List<Object>) intent.getSerializableExtra("extra_contacter_list");
        emailList = (List<ExternalContact>) intent.getSerializableExtra("extra_email_phone_list");
        phoneList = (List<PhoneContacter>) intent.getSerializableExtra("extra_phone_contacter_list");
        roomInfo = (ConferenceRoomInfo) intent.getSerializableExtra("extra_default_conf_rooms");
    }
    
    /**
     * Builds everything the screen shows from the source fields: the formats, the duration, the
     * timeline position, the day window, the row lists and the first busy/free query.
     */
    private void initData() {
        optionButton.setImageResource(R.drawable.uc_conf_conflict_add_icon);
        optionButton.setVisibility(View.VISIBLE);
        
        dateFormat = new SimpleDateFormat(getString(R.string.dateformat_mm_dd));
        timeFormat = new SimpleDateFormat("HH:mm");
        
        if (authorizeUser != null) {
            shareId = authorizeUser.userId;
        }
        
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The times are in seconds, so their difference divided by 60 gives minutes, e.g. 36000 to
        // 39600 gives 60.
        durationMinutes = (int) (endTime - startTime) / 60;
        
        // The timeline works in millis, so the seconds are scaled by 1000.
        timeLineView.setConfStartTime(startTime * 1000);
        timeLineView.setMeetingTime(durationMinutes);
        updateTimeViews();
        
        // parseStartMillis reads back the date and time text just written by updateTimeViews, so
        // this must come after it. originalEndTime is one below the value
        // DateUtil2.addDaysToMillis returns for one day after originalTime.
        originalTime = DateUtil2.getStartOfDaySeconds(parseStartMillis() / 1000);
        originalEndTime = DateUtil2.addDaysToMillis(originalTime, 1) - 1;
        timeLineView.setOriginalTime(originalTime * 1000);
        
        conflictAdapter = new ConflictModeAdapter(context);
        
        // Only Contacter entries have a user id for the query and for selectedContacters; email
        // and phone entries become named rows only.
        userIds.addAll(collectUserIds(contacterList));
        for (int i = 0; i < contacterList.size(); i++) {
            Object contacter = contacterList.get(i);
            if (contacter instanceof Contacter) {
                Contacter contacterTmp = (Contacter) contacter;
                selectedContacters.put(contacterTmp.userId, contacterTmp);
            }
        }
        
        contacterAdapter = new ConferAvatarAdapter(context);
        // Contact rows are added unconditionally. Email and phone rows are then merged by name,
        // and participantItems is copied before the room row is appended, so it holds people only.
        allItems.addAll(buildContacterItems(contacterList));
        addUniqueItems(buildEmailItems(emailList));
        addUniqueItems(buildPhoneItems(phoneList));
        participantItems.addAll(allItems);
        
        // A room passed in becomes a type 2 row, appended last to allItems and stored as the only
        // roomItems row. collectItemIds skips type 2, so room ids never enter a user id list.
        if (roomInfo != null) {
            ConfNotice roomItem = new ConfNotice();
            roomItem.name = roomInfo.roomName;
            roomItem.id = roomInfo.roomId;
            roomItem.type = 2;
            allItems.add(roomItem);
            roomItems.add(roomItem);
        }
        
        contacterAdapter.setMembers(allItems);
        listView.setAdapter(contacterAdapter);
        // The first query covers the whole viewed day for every user and the room.
        queryConflicts(originalTime, originalEndTime, userIds, roomInfo, false, null);
        
        // On devices whose manufacturer matches the checked string and whose API level is N or
        // later, the picker step becomes 1 minute instead of 5. The pickers read minuteStep when
        // they open.
        if (DeviceUtil2.isMatchManufacturer("xiaomi") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            minuteStep = 1;
        }
    }
    
    /**
     * The pickers are opened by touch listeners rather than click listeners; see onTouch.
     */
    private void initListeners() {
        optionButton.setOnClickListener(this);
        
        startDateText.setOnTouchListener(this);
        startTimeText.setOnTouchListener(this);
        meetingTimeText.setOnTouchListener(this);
        
        conflictModeText.setOnClickListener(this);
        
        TimeLineScrollView timeLineScrollView = (TimeLineScrollView) findViewById(R.id.timeline_sc);
        // Keeps the hour header in step with the timeline: each horizontal scroll of the timeline
        // is copied, x only, to the separate time scroll view.
        timeLineScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            
            TimeLineScrollView timeScrollView = (TimeLineScrollView) findViewById(R.id.time_sc);
            
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                timeScrollView.scrollTo(x, 0);
            }
            
        });
        
        MyScrollView myScrollView = (MyScrollView) findViewById(R.id.scrollview);
        // Vertical scrolling of the row list passes the new y offset to the timeline through
        // refreshInEdit.
        myScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                timeLineView.refreshInEdit(y);
            }
            
        });
    }
    
    /**
     * Appends each non-null item unless allItems already holds a row with an equal name. Because
     * passing items are appended at once, two same-named entries in tmpList also collapse to one.
     * For example, an email contact named the same as an existing contact row is dropped.
     */
    private void addUniqueItems(List<ConfNotice> tmpList) {
        for (int i = 0; i < sizeOf(tmpList); i++) {
            ConfNotice tmpItem = tmpList.get(i);
            if (tmpItem != null) {
                boolean exists = false;
                for (int j = 0; j < allItems.size(); j++) {
                    ConfNotice item = allItems.get(j);
                    if (item == null) {
                        continue;
                    }
                    if (StringUtil2.isEqual(item.name, tmpItem.name)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    allItems.add(tmpItem);
                }
            }
        }
    }
    
    /**
     * Produces one row per entry, in order, including entries of none of the three types, whose
     * row is left without a name. A Contacter whose id matches the owner (authorizeUser when
     * given, otherwise the signed-in user) is flagged isOwner and labelled with the owner name;
     * every other Contacter uses its real name. Each Contacter row also gets its user id.
     */
    private List<ConfNotice> buildContacterItems(List<Object> contacters) {
        List<ConfNotice> items = new ArrayList<ConfNotice>();
        for (int i = 0; i < sizeOf(contacters); i++) {
            Object contacter = contacters.get(i);
            ConfNotice item = new ConfNotice();
            if (contacter instanceof Contacter) {
                int ownerId;
                String owerName;
                Contacter tmp = (Contacter) contacter;
                if (authorizeUser != null) {
                    ownerId = authorizeUser.userId;
                    owerName = authorizeUser.realName;
                } else {
                    ownerId = SessionManager2.getInstance().getUserId();
                    owerName = getString(R.string.ower);
                }
                if (tmp.userId == ownerId) {
                    item.isOwner = true;
                    item.name = owerName;
                } else {
                    item.name = tmp.realName;
                }
                item.id = tmp.userId;
                
            } else if (contacter instanceof ExternalContact) {
                // Email and phone entries in this mixed list get a name only, no id.
                item.name = ((ExternalContact) contacter).getName();
            } else if (contacter instanceof PhoneContacter) {
                item.name = ((PhoneContacter) contacter).getDisplayName();
            }
            items.add(item);
        }
        return items;
    }
    
    /**
     * Null entries are skipped, so the result can be shorter than the input.
     */
    private List<ConfNotice> buildEmailItems(List<ExternalContact> emails) {
        List<ConfNotice> items = new ArrayList<ConfNotice>();
        for (int i = 0; i < sizeOf(emails); i++) {
            ConfNotice item = new ConfNotice();
            ExternalContact contacter = emails.get(i);
            if (contacter != null) {
                item.name = contacter.getDisplayName();
                items.add(item);
            }
        }
        return items;
    }
    
    /**
     * Works like buildEmailItems, for phone contacts.
     */
    private List<ConfNotice> buildPhoneItems(List<PhoneContacter> phones) {
        List<ConfNotice> items = new ArrayList<ConfNotice>();
        for (int i = 0; i < sizeOf(phones); i++) {
            ConfNotice item = new ConfNotice();
            PhoneContacter contacter = phones.get(i);
            if (contacter != null) {
                item.name = contacter.getDisplayName();
                items.add(item);
            }
        }
        return items;
    }
    
    /**
     * Returns the ids of the Contacter entries only, in list order.
     */
    private List<Integer> collectUserIds(List<Object> contacters) {
        List<Integer> userIds = new ArrayList<Integer>();
        for (int i = 0; i < sizeOf(contacters); i++) {
            Object contacter = contacters.get(i);
            if (contacter instanceof Contacter) {
                Contacter tmp = (Contacter) contacter;
                userIds.add(tmp.userId);
            }
        }
        return userIds;
    }
    
    /**
     * Recovers ids from rows, skipping null rows and the room row and narrowing each id to int.
     * Used to query only the rows left by the time filter.
     */
    private List<Integer> collectItemIds(List<ConfNotice> items) {
        List<Integer> userIds = new ArrayList<Integer>();
        for (int i = 0; i < sizeOf(items); i++) {
            ConfNotice item = items.get(i);
            if (item != null && item.type != 2) {
                userIds.add((int) item.id);
            }
        }
        return userIds;
    }
    
    /**
     * Treats a null list as empty so the builders can take missing extras.
     */
    private <T> int sizeOf(List<T> list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }
    
    /**
     * Called by the timeline with the new start in millis. For example, 3,600,000 ms and 45
     * minutes give startTime 3600 and endTime 3600 + 2700 = 6300.
     */
    @Override
    public void onTimeChanged(long time, int durationMinutes) {
        startTime = time / 1000;
        this.durationMinutes = durationMinutes;
        endTime = startTime + this.durationMinutes * 60;
        updateTimeViews();
    }
    
    /**
     * The pickers open with the tags written here. The date field's tag is the start in seconds,
     * and the time field's tag is the formatted time string that showStartTimePicker splits on the
     * colon.
     */
    private void updateTimeViews() {
        // 设置开始日期
        startDateText.setText(DateUtil2.formatDateWithWeekdayLabel(context, startTime, '/'));
        startDateText.setTag(startTime);
        
        // 设置开始时间
        String time = DateUtil2.formatHourMinute(startTime, false, context);
        startTimeText.setText(time);
        startTimeText.setTag(time);
        
        // 设置会议时长
        meetingTimeText.setText(DateUtil2.formatDurationText(context, durationMinutes));
        
        // 设置手动滑动时间轴时，显示的日期
        dateText.setText(dateFormat.format(new Date(startTime * 1000)));
    }
    
    /**
     * 时长选择器
     */
    public void showDurationPicker() {
        // Starts the picker from the shown duration. If DateUtil2.parseDurationParts does not
        // return exactly an hour and a minute part, it opens at 1 hour 0 minutes. The chosen value
        // goes through onDurationSet with no view, so that method's limits apply here too.
        String duration = meetingTimeText.getText().toString().trim();
        int hour = 1;
        int minute = 0;
        int[] result = DateUtil2.parseDurationParts(duration);
        if (result.length == 2) {
            hour = result[0];
            minute = result[1];
        }
        
        final TimePickerDialog timePickerDialog = new IntervalTimePickDialog(context, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                onDurationSet(null, hour, minute);
            }
        }, hour, minute, true, minuteStep);
        
        timePickerDialog.setTitle(getString(R.string.add_confrence_duration_dialog_title));
        timePickerDialog.show();
        
        ActivityUtil.adjustDialog(timePickerDialog);
    }
    
    /**
     * 开始时间选择器
     */
    public void showStartTimePicker() {
        // The tag is split on the colon into hour and minute, e.g. "9:05" gives 9 and 5. With no
        // tag, the rounded current time is used.
        String time = (String) startTimeText.getTag();
        int hour = 0;
        int minute = 0;
        if (!TextUtils.isEmpty(time)) {
            String[] timeStr = time.split(":");
            hour = Integer.parseInt(timeStr[0]);
            minute = Integer.parseInt(String.format("%d", Integer.parseInt(timeStr[1])));
        } else {
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(DateUtil2.getRoundedNowMillis());
            hour = ca.get(Calendar.HOUR_OF_DAY);
            minute = ca.get(Calendar.MINUTE);
        }
        
        final TimePickerDialog timepickerDialog = new IntervalTimePickDialog(context, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                
                // Only the shown text gets a two-digit minute; the tag keeps the plain number. For
                // example, 9 and 5 show as 9:05 but are tagged 9:5, which the split above still
                // reads back as 9 and 5. From API level O the padding uses the display locale.
                String mm = String.format(Locale.getDefault(), "%02d", minute);
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                    mm = String.format(Locale.getDefault(Locale.Category.DISPLAY), "%02d", minute);
                }
                String time = String.format("%s:%s", hourOfDay, mm);
                startTimeText.setText(time);
                startTimeText.setTag(String.format("%s:%s", hourOfDay, minute));
                
                // Only hour and minute are replaced, so the start keeps its date and seconds and
                // the end moves by the same duration. The timeline is then redrawn and scrolled to
                // the new start, with its parent cast to TimeLineScrollView.
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(startTime * 1000);
                ca.set(Calendar.HOUR_OF_DAY, hourOfDay);
                ca.set(Calendar.MINUTE, minute);
                startTime = ca.getTimeInMillis() / 1000;
                endTime = startTime + durationMinutes * 60;
                
                timeLineView.setConfStartTime(startTime * 1000);
                timeLineView.refresh(); // 刷新
                
                TimeLineScrollView scrollView = (TimeLineScrollView) timeLineView.getParent();
                scrollView.scrollTo(timeLineView.getStartPosition(), 0);
            }
        }, hour, minute, true, minuteStep);
        
        timepickerDialog.setCanceledOnTouchOutside(true);
        timepickerDialog.setTitle(getString(R.string.add_conference_start_time_dialog_title));
        timepickerDialog.show();
        
        ActivityUtil.adjustDialog(timepickerDialog);
    }
    
    /**
     * 开始日期选择器
     */
    private void showStartDatePicker() {
        // Opens on the date held in the field's tag, in seconds. With no tag, or a 0 tag, it opens
        // on the current date. The choice comes back in onDateSet.
        Long timestamp = (Long) startDateText.getTag();
        Calendar c = Calendar.getInstance();
        if (timestamp != null && timestamp != 0) {
            c.setTimeInMillis(timestamp * 1000);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        
        DatePickerDialog dialog = new DatePickerDialog(context, TimePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        
        ActivityUtil.adjustDialog(dialog);
    }
    
    /**
     * Joins the first space-separated word of the date text with the time text and parses the pair
     * with DateUtil2.parseShortDate, returning millis. Both texts must be in the form that parser
     * expects.
     */
    private long parseStartMillis() {
        Date startDate = DateUtil2.parseShortDate(startDateText.getText().toString().split(" ")[0] + " " + startTimeText.getText().toString().trim());
        return startDate.getTime();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Routes the title-bar back button, the add button and the conflict mode label; the click
        // is then reported to the analytics helper.
        int id = v.getId();
        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.common_option_btn) {
            showAddMenu(v);
        } else if (id == R.id.conflict_mode_tv) {
            showConflictMenu(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    /**
     * Back returns RESULT_OK with the current times and lists instead of cancelling, so the caller
     * receives whatever was edited. The room extra is added only when a room is set.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("extra_conf_startTime", startTime);
        intent.putExtra("extra_conf_endTime", endTime);
        intent.putExtra("extra_contacter_list", (Serializable) contacterList);
        intent.putExtra("extra_email_phone_list", (Serializable) emailList);
        intent.putExtra("extra_phone_contacter_list", (Serializable) phoneList);
        
        if (roomInfo != null) {
            intent.putExtra("extra_conf_room", roomInfo);
        }
        
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    /**
     * Fetches busy periods for the given window off the UI thread on the common executor. A null
     * roomInfo leaves the room id list empty and a null userIds is passed on unchanged; this is
     * how the filters narrow the query. conference must be set because its eventId is sent.
     */
    private void queryConflicts(long startTime, long endTime, final List<Integer> userIds, ConferenceRoomInfo roomInfo, final boolean updateConflictItem, final OnFinishListener listener) {
        final List<Long> roomIds = new ArrayList<Long>();
        if (roomInfo != null) {
            roomIds.add(roomInfo.roomId);
        }
        new AsyncTask<Long, Object, ReturnMessage2>() {
            
            @Override
            protected ReturnMessage2 doInBackground(Long... params) {
                // The window arrives as the task's Long parameters, so these locals shadow the
                // fields of the same name.
                long startTime = params[0];
                long endTime = params[1];
                return ConferenceHttpApi.getInstance().getConfBusyFree(shareId, conference.eventId, startTime, endTime, userIds, roomIds, null);
            }
            
            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(ReturnMessage2 rm) {
                // A failed or empty reply is dropped: the previous maps and bars stay, and
                // listener is not called. Each successful reply replaces both maps, so when
                // queries overlap, the last one to finish decides what is drawn.
                if (rm == null || !rm.isSuccessful() || rm.body == null) {
                    return;
                }
                HashMap<String, Object> results = (HashMap<String, Object>) rm.body;
                userConflicts = (HashMap<Integer, List<ConfNotice>>) results.get("user");
                roomConflicts = (HashMap<Long, List<ConfNotice>>) results.get("room");
                // updateConflictItem decides how the ranges line up with the rows; see
                // buildBusyRanges.
                buildBusyRanges(updateConflictItem);
                timeLineView.setUserTime(busyTimeRanges);
                if (listener != null) {
                    listener.onFinish(null);
                }
            }
        }.executeOnExecutor(ThreadPools.COMMON_EXECUTOR, startTime, endTime);
    }
    
    /**
     * Rebuilds the filter popup on each open. The room entry exists only while a room is set, so
     * entry positions shift with it, and the current label text picks the highlighted entry.
     */
    private void showConflictMenu(View v) {
        conflictLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.conf_conflict_list_layout, null);
        conflictListView = (ListView) conflictLayout.findViewById(R.id.conflist_mode_list);
        
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The popup takes focus, and a background
        // drawable is set so touches outside can close it.
        conflictPopup = new PopupWindow(conflictLayout, -1, -2, true);
        conflictPopup.setTouchable(true);
        conflictPopup.setOutsideTouchable(true);
        conflictPopup.setBackgroundDrawable(new ColorDrawable());
        
        List<String> modes = new ArrayList<String>();
        modes.add(getString(R.string.uc_conf_conflict_show_all));
        modes.add(getString(R.string.uc_conf_conflict_mode_participant));
        if (roomInfo != null) {
            modes.add(getString(R.string.uc_conf_conflict_mode_room));
        }
        modes.add(getString(R.string.uc_conf_conflict_mode_time));
        
        String tag = conflictModeText.getText().toString();
        for (int i = 0; i < modes.size(); i++) {
            String mode = modes.get(i);
            if (tag.equals(mode)) {
                conflictAdapter.setSelectedPosition(i);
                break;
            }
        }
        
        conflictAdapter.setModes(modes);
        conflictListView.setAdapter(conflictAdapter);
        
        // 显示蒙板
        Animation anim = AnimationUtil.loadAnimation(context, R.anim.fading_visibility_in);
        // The dimming mask fades in under the popup and is hidden again on dismiss or on a
        // selection.
        maskView.setVisibility(View.VISIBLE);
        maskView.setAnimation(anim);
        
        conflictPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
        
        // A selection closes the mask and popup first; a repeated position or a null mode stops
        // there.
        conflictAdapter.setListener(new ConflictModeAdapter.OnModeSelectListener() {
            @Override
            public void onModeSelected(String mode, int position) {
                // 占位视图消失
                maskView.setVisibility(View.GONE);
                // 消失popup窗口
                if (conflictPopup != null && conflictPopup.isShowing()) {
                    conflictPopup.dismiss();
                }
                
                // 选中同一项不需要响应事件
                if (conflictModeIndex == position) {
                    return;
                }
                if (mode == null) {
                    return;
                }
                // The show-all, participant and room filters swap the rows and re-query the whole
                // day with users and room, users only, or the room only.
                conflictModeIndex = position;
                if (mode.equals(getString(R.string.uc_conf_conflict_show_all))) {
                    contacterAdapter.setMembers(allItems);
                    queryConflicts(originalTime, originalEndTime, userIds, roomInfo, false, null);
                } else if (mode.equals(getString(R.string.uc_conf_conflict_mode_participant))) {
                    contacterAdapter.setMembers(participantItems);
                    queryConflicts(originalTime, originalEndTime, userIds, null, false, null);
                } else if (mode.equals(getString(R.string.uc_conf_conflict_mode_room))) {
                    contacterAdapter.setMembers(roomItems);
                    queryConflicts(originalTime, originalEndTime, null, roomInfo, false, null);
                } else if (mode.equals(getString(R.string.uc_conf_conflict_mode_time))) {
                    // The time filter runs two queries. The first covers only the meeting's own
                    // start to end and, with updateConflictItem true, leaves in conflictItems the
                    // rows busy in that span. The second then shows just those rows and loads
                    // their busy periods for the whole day. For example, if only B and the room
                    // clash at the chosen time, the list shrinks to B and the room.
                    queryConflicts(startTime, endTime, userIds, roomInfo, true, new OnFinishListener() {
                        @Override
                        public void onFinish(Object result) {
                            contacterAdapter.setMembers(conflictItems);
                            queryConflicts(originalTime, originalEndTime, collectItemIds(conflictItems), roomInfo, true, null);
                        }
                    });
                }
                // Set last, so the label, and with it the next popup's highlight, changes only
                // after a new non-null mode.
                conflictModeText.setText(mode);
            }
        });
        conflictPopup.showAsDropDown(v, 0, 1);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event on these fields opens the matching picker; false is returned so the
        // event is not consumed.
        int viewId = v.getId();
        if (viewId == R.id.start_date_tv) {
            showStartDatePicker();
        } else if (viewId == R.id.start_time_tv) {
            showStartTimePicker();
        } else if (viewId == R.id.mettingtime) {
            showDurationPicker();
        }
        return false;
    }
    
    /**
     * Starts the contact selector with request code 32 and tells it who is already chosen: the ids
     * of selected contacts and discussions, the chosen count, and the email and phone lists. For
     * large groups, the number of members that may be chosen is capped at
     * Constants.defaultThumbSize.
     */
    private void openContacterSelector() {
        Intent intent = new Intent();
        intent.setClass(this, SelectContacterActivity.class);
        
        // 设置参数
        intent.putExtra("extra_select_from", new SelectFromBusyFree(this.getClass()));
        intent.putExtra("extra_share_id", shareId);
        if (conference != null && conference.isLargeGroup) { // 大群可选成员数限制
            LogUtil.info("AddConferAndTimeActivity", "startSelectContacter -> big group, set max num: %d", Constants.defaultThumbSize);
            intent.putExtra("extra_member_count_limit", Constants.defaultThumbSize);
        }
        
        if (selectedContacters != null) { // 已选择联系人数
            intent.putExtra("extra_has_selected_count", selectedContacters.size());
        }
        
        // 设置已选联系人和讨论组
        List<Integer> contacterIdList = new ArrayList<Integer>(10);
        List<Integer> groupIdList = new ArrayList<Integer>(5);
        
        for (Object party : selectedContacters.values()) {
            if (party instanceof Contacter) {
                contacterIdList.add(((Contacter) party).userId);
            } else if (party instanceof Discussion) {
                groupIdList.add(((Discussion) party).groupId);
            }
        }
        
        if (!CollectionUtil.isEmpty(contacterIdList)) {
            // Ids travel as one string built by StringUtil2.join, and each list is sent only when
            // non-empty.
            intent.putExtra("extra_userid_list", StringUtil2.join(contacterIdList));
        }
        
        if (!CollectionUtil.isEmpty(groupIdList)) {
            intent.putExtra("extra_groupid_list", StringUtil2.join(groupIdList));
        }
        
        // 邮箱和手机联系人
        if (!CollectionUtil.isEmpty(emailList)) {
            intent.putExtra("extra_email_phone_list", (Serializable) emailList);
        }
        if (!CollectionUtil.isEmpty(phoneList)) {
            intent.putExtra("extra_phone_contacter_list", (Serializable) phoneList);
        }
        
        // 启动联系人查询页面
        startActivityForResult(intent, 32);
    }
    
    /**
     * Records a selection into the source sets. Contacts other than the owner go into
     * selectedContacters by id, and email and phone contacts are appended unless an equal one is
     * already listed. Display rows are left to handleSelectedResult.
     */
    private void addSelectedContacters(List<Object> partyList) {
        if (partyList == null || partyList.size() == 0) {
            LogUtil.warn("AddConferAndTimeActivity", "partyList is null");
            return;
        }
        
        // 仅添加未在列表中的联系人项
        for (int i = 0; i < partyList.size(); i++) {
            Object party = partyList.get(i);
            
            // 保存已经选择的联系人数据
            if ((party instanceof Contacter)) {
                Contacter tmp = (Contacter) party;
                // The owner (shareId, or the signed-in user when shareId is 0) is not stored here,
                // so it is not counted as already selected.
                if (isOtherUser(tmp.userId)) {
                    // 保存已选中的联系人
                    selectedContacters.put(tmp.userId, party);
                }
            } else if (party instanceof ExternalContact) {
                ExternalContact tmp = (ExternalContact) party;
                // contains relies on the contacts' equals to detect duplicates.
                if (!emailList.contains(tmp)) {
                    emailList.add(tmp);
                }
            } else if (party instanceof PhoneContacter) {
                PhoneContacter tmp = (PhoneContacter) party;
                if (!phoneList.contains(tmp)) {
                    phoneList.add(tmp);
                }
            }
            
        } // end for
    }
    
    /**
     * Turns the conflict maps into one array per row. With updateConflictItem false, every user
     * row in allItems gets an array (empty when it has no entry), so bar i lines up with row i.
     * With it true, only rows that have an entry get an array and are added to conflictItems, so
     * the bars line up with conflictItems. For rows A (id 1), B (id 2) and a room, with only user
     * 2 busy from 100 to 200 s: false gives [], [100000, 200000] and the room's array; true gives
     * conflictItems B with [100000, 200000].
     */
    private void buildBusyRanges(boolean updateConflictItem) {
        busyTimeRanges.clear();
        conflictItems.clear();
        
        if (userConflicts != null) {
            // The room row is last in allItems, so it is left out of the user loop and handled
            // below.
            int size = allItems.size();
            if (roomInfo != null) {
                // 不包含会议室
                size = allItems.size() - 1;
            }
            for (int i = 0; i < size; i++) {
                ConfNotice contacter = allItems.get(i);
                if (contacter == null) {
                    continue;
                }
                // Stays empty when the reply has no entry for this row's id.
                long[] times = new long[0];
                for (Map.Entry<Integer, List<ConfNotice>> entry : userConflicts.entrySet()) {
                    int id = entry.getKey();
                    if (contacter.id == id) {
                        conflictItems.add(contacter);
                        List<ConfNotice> items = entry.getValue();
                        // Two slots per busy entry, converted from seconds to millis; a null entry
                        // leaves its two slots at 0.
                        times = new long[items.size() * 2];
                        for (int j = 0; j < items.size(); j++) {
                            ConfNotice item = items.get(j);
                            if (item != null) {
                                times[j * 2] = item.startTime * 1000L;
                                times[j * 2 + 1] = item.endTime * 1000L;
                            }
                        }
                        
                        if (updateConflictItem) {
                            busyTimeRanges.add(times);
                        }
                    }
                }
                if (!updateConflictItem) {
                    busyTimeRanges.add(times);
                }
            }
        }
        
        if (roomInfo != null && roomConflicts != null) {
            long[] times = new long[0];
            for (Map.Entry<Long, List<ConfNotice>> entry : roomConflicts.entrySet()) {
                Long roomId = entry.getKey();
                if (roomInfo.roomId == roomId) {
                    // The room row is taken from the end of allItems, relying on it being kept
                    // last.
                    conflictItems.add(allItems.get(allItems.size() - 1));
                    List<ConfNotice> items = entry.getValue();
                    times = new long[items.size() * 2];
                    for (int j = 0; j < items.size(); j++) {
                        ConfNotice item = items.get(j);
                        if (item != null) {
                            times[j * 2] = item.startTime * 1000L;
                            times[j * 2 + 1] = item.endTime * 1000L;
                        }
                    }
                    
                    if (updateConflictItem) {
                        busyTimeRanges.add(times);
                    }
                }
            }
            // Without a matching room entry, the room still gets an empty array in this mode,
            // keeping one array per row.
            if (!updateConflictItem) {
                busyTimeRanges.add(times);
            }
        }
    }
    
    /**
     * Tells whether uid belongs to someone other than the owner. With shareId 7, uid 7 gives false
     * and 8 gives true; with shareId 0, the comparison is made against the signed-in user instead.
     */
    private boolean isOtherUser(int uid) {
        if (shareId != 0 && shareId != uid) {
            return true;
        } else if ((shareId == 0) && (uid != SessionManager2.getInstance().getUserId())) {
            return true;
        }
        return false;
    }
    
    /**
     * A new intent delivered to this activity is read as a contact selection, the same way as a
     * result for request 32.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        handleSelectedResult(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result resets the filter to show-all.
        conflictModeText.setText(R.string.uc_conf_conflict_show_all);
        // Resetting the index lets a later pick of show-all take effect. A cancelled or empty
        // result re-queries the full day here, because no branch below queries in that case.
        conflictModeIndex = 0;
        contacterAdapter.setMembers(allItems);
        if (resultCode != Activity.RESULT_OK || data == null) {
            queryConflicts(originalTime, originalEndTime, userIds, roomInfo, false, null);
        }
        switch (requestCode) {
            case 32:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // handleSelectedResult runs its own full-day query.
                    handleSelectedResult(data);
                }
                break;
            case 29:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // The room picker opens only when no room is set, so the new row is appended
                    // last, keeping the room-last order, and it becomes the only row in roomItems.
                    roomInfo = (ConferenceRoomInfo) data.getSerializableExtra("extra_conf_room");
                    if (roomInfo == null) {
                        LogUtil.error("AddConferAndTimeActivity", "no room info!");
                        return;
                    }
                    
                    ConfNotice roomItem = new ConfNotice();
                    roomItem.id = roomInfo.roomId;
                    roomItem.name = roomInfo.roomName;
                    roomItem.type = 2;
                    
                    allItems.add(roomItem);
                    contacterAdapter.setMembers(allItems);
                    
                    queryConflicts(originalTime, originalEndTime, userIds, roomInfo, false, null);
                    roomItems.clear();
                    roomItems.add(roomItem);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Applies a selection: first the source sets via addSelectedContacters, then every selected
     * entry is appended to contacterList and turned into rows. When a room exists, rows are
     * inserted before the room row so it stays last, and participantItems receives its own copy of
     * the same rows. Contacter ids join userIds, and the whole day is queried again.
     */
    private void handleSelectedResult(Intent data) {
        List<Object> selectedList = (List<Object>) data.getSerializableExtra("extra_contacter_list");
        if (selectedList == null) {
            return;
        }
        addSelectedContacters(selectedList);
        
        contacterList.addAll(selectedList);
        
        if (roomInfo != null) {
            allItems.addAll(allItems.size() - 1, buildContacterItems(selectedList));
        } else {
            allItems.addAll(buildContacterItems(selectedList));
        }
        participantItems.addAll(buildContacterItems(selectedList));
        contacterAdapter.setMembers(allItems);
        userIds.addAll(collectUserIds(selectedList));
        
        queryConflicts(originalTime, originalEndTime, userIds, roomInfo, false, null);
    }
    
    /**
     * Builds the add menu on each tap. Add participant opens the contact selector, and add room
     * opens the room picker only when no room is set yet; either choice closes the menu. The room
     * entry is hidden when the current user's config has rooms disabled.
     */
    private void showAddMenu(View v) {
        popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.conf_busyfree_add_item_layout, null);
        
        addParticipantText = (TextView) popupLayout.findViewById(R.id.add_participant_tv);
        addRoomText = (TextView) popupLayout.findViewById(R.id.add_room_tv);
        LinearLayout layout = (LinearLayout) popupLayout.findViewById(R.id.add_room_ly);
        
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        if (currentUser != null && !currentUser.getUserConfig().isRoomEnabled()) {
            layout.setVisibility(View.GONE);
        }
        
        // A fixed 140 dp wide, converted to pixels by DensityUtil2.
        addPopup = new PopupWindow(popupLayout, DensityUtil2.dpToPx(140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addPopup.setTouchable(true);
        addPopup.setOutsideTouchable(true);
        addPopup.setBackgroundDrawable(new ColorDrawable());
        addPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        addParticipantText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openContacterSelector(); // 打开联系人界面
                
                // 如果popup窗口已经显示，销毁popup
                if (addPopup != null && addPopup.isShowing()) {
                    addPopup.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        addRoomText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (roomInfo != null) {
                    DialogUtil2.showToast(getString(R.string.uc_conf_conflict_on_more_room), false);
                } else {
                    openRoomSelector();
                }
                
                // 如果popup窗口已经显示，销毁popup
                if (addPopup != null && addPopup.isShowing()) {
                    addPopup.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        addPopup.showAsDropDown(v, 0, 0);
    }
    
    private void openRoomSelector() {
        // For a recurring conference, a toast is shown instead of the picker. Otherwise the picker
        // receives the current window in seconds and reports back under request code 29.
        if (conference.recurrentProp != null) {
            DialogUtil2.showToast(getString(R.string.conf_room_cycle_not_allow_schedule_room), false);
            return;
        }
        
        Intent intent = new Intent(this, ConferenceRoomDeviceActivity.class);
        intent.putExtra("extra_conf_startTime", startTime);
        intent.putExtra("extra_conf_endTime", endTime);
        intent.putExtra("extra_event_id", conference.eventId);
        intent.putExtra("extra_from_busyfree_conflict", true);
        intent.putExtra("extra_gnet_check_status", isCloud);
        startActivityForResult(intent, 29);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onDurationSet(DurationPicker view, int hour, int minute) {
        // Clamps the two extremes before applying them: 0:00 becomes 0:15 and 23:59 becomes 23:45,
        // each with a toast. Every other value passes through; e.g. 1 hour 30 gives 90 minutes and
        // endTime = startTime + 5400.
        if (hour == 0 && minute == 0) {
            Toast.makeText(context, context.getString(R.string.conf_time_no_zero), Toast.LENGTH_SHORT).show();
            minute = 15;
        } else if (hour == 23 && minute == 59) {
            Toast.makeText(context, context.getString(R.string.conf__max_time), Toast.LENGTH_SHORT).show();
            minute = 45;
        }
        meetingTimeText.setText(DateUtil2.formatDurationText(context, hour * 60 + minute));
        durationMinutes = hour * 60 + minute;
        endTime = startTime + hour * 60 * 60 + minute * 60;
        timeLineView.setMeetingTime(hour * 60 + minute);
        timeLineView.refresh();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onDateChanged(long millis) {
    
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // This calendar starts at the current moment with only year, month and day replaced. It is
        // used just for the bounds check and the field text; the stored start keeps its own time
        // of day below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        
        long timestamp = calendar.getTimeInMillis() / 1000;
        // Dates at or before the epoch, or past the fixed upper limit, are refused with a toast
        // and change nothing.
        if (timestamp <= 0) {
            DialogUtil2.showToast(getString(R.string.common_starttime_too_small_msg), false);
            return;
        } else if (timestamp > 2145929460L) {
            DialogUtil2.showToast(getString(R.string.common_starttime_too_large_msg), false);
            return;
        }
        
        startDateText.setText(DateUtil2.formatDateWithWeekdayLabel(context, timestamp, '/')); // 设置文本
        startDateText.setTag(timestamp); // 设置tag
        
        // The day window is recomputed from the new date text and the current time text, which
        // moves the full-day query and the timeline's origin to the chosen day.
        originalTime = DateUtil2.getStartOfDaySeconds(parseStartMillis() / 1000);
        originalEndTime = DateUtil2.addDaysToMillis(originalTime, 1) - 1;
        
        // The start keeps its time of day and moves to the chosen date; the end follows by
        // durationMinutes.
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(startTime * 1000);
        tempCal.set(Calendar.YEAR, year);
        tempCal.set(Calendar.MONTH, month);
        tempCal.set(Calendar.DAY_OF_MONTH, day);
        startTime = tempCal.getTimeInMillis() / 1000;
        endTime = startTime + durationMinutes * 60;
        
        dateText.setText(dateFormat.format(new Date(startTime * 1000)));
        timeLineView.setConfStartTime(startTime * 1000);
        timeLineView.setOriginalTime(originalTime * 1000);
        // Loads the new day's busy periods for every row and the room.
        queryConflicts(originalTime, originalEndTime, userIds, roomInfo, false, null);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
