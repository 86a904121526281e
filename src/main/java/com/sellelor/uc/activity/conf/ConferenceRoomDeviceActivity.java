/*
 * Lets the user pick one conference room for a meeting, and optionally which of its devices to
 * use, from a server list narrowed by a keyword and by city, capacity, device-type and busy-state
 * filters. RoomListLoadTask fetches allRooms and hands them to refreshRoomList, which keeps the
 * keyword hits in filteredRooms. It then either derives a default city and status in
 * initIntelligentData or reuses the current filter indices, and both routes end in applyFilters,
 * which sorts the survivors into roomAdapter. The chosen room lives in selectedRoom and is echoed
 * into the search box through setSearchTextSilently so that the TextWatcher does not treat it as
 * typing. exitWithResult hands the room back to the caller, after first posting it to the server
 * when an attendee is updating the room.
 */
package com.sellelor.uc.activity.conf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.AnalyticsTracker;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.contact.ContacterInfoTask;
import com.sellelor.uc.adapter.ConfRoomListAdapter;
import com.sellelor.uc.adapter.ResFilterAdapter;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.DeviceEditText;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.view.BaseDialogFragment;
import com.sellelor.uc.view.DialogHelper;
import com.sellelor.uc.view.MaxListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows the room list and the four filter bars; every click on its views arrives in
 * onClick and is dispatched by view id.
 */
public class ConferenceRoomDeviceActivity extends BaseActivity2 implements View.OnClickListener {

    private static String logTag = ConferenceRoomDeviceActivity.class.getSimpleName();

    private Context context;
    /**
     * Replaced wholesale by each successful load; filteredRooms and the adapter hold the same room
     * objects, so device flags changed on one are seen through the other.
     */
    private List<ConferenceRoomInfo> allRooms = new ArrayList<ConferenceRoomInfo>();// 所有设备
    /**
     * Keyword hits from the last refreshRoomList; applyFilters reads it but never modifies it, so
     * filter changes can be undone without re-searching.
     */
    private List<ConferenceRoomInfo> filteredRooms = new ArrayList<>(); // 符合要求的设备
    /**
     * Overwritten in readIntentExtras by the preselected room, which may be null; null means no
     * room is chosen and is what exitWithResult reports as a cleared choice.
     */
    private ConferenceRoomInfo selectedRoom = new ConferenceRoomInfo();
    /**
     * Rebuilt by buildCityList: index 0 is the no-limit entry, and index 1 is the remote entry
     * when isRemoteEnabled, so cityIndex values line up with this list.
     */
    private List<String> cityList;// 城市列表
    private List<String> deviceTypeList;// 设备类型列表
    private List<String> statusOptionList;// 设备状态列表
    /**
     * Parallel to deviceTypeList, with 1 for a checked type and 0 otherwise; index 0 is the
     * no-limit entry and is set to 1 whenever nothing else is checked.
     */
    private List<Integer> selectedDeviceFlags;// 多选设备类型标识 0未选 1选中
    private List<Integer> selectedStatusFlags;// 设备状态选择标识
    private PopupWindow filterPopup;
    private DeviceEditText searchInput;
    private final String deviceTag = "@_UCDEVICETAG_@";

    private String searchText = "";

    /**
     * Set true in loadDefaultCity during onCreate and false in onAttachedToWindow; while it is
     * true, onResume skips its reload, so the first display loads the rooms only once.
     */
    private boolean isInitializing = false;
    private int cityIndex = 0;
    private int capacityIndex = 0;
    private int deviceIndex = 0;


    /**
     * Index into statusOptionList: 0 no limit, 1 free rooms (busyState 0), 2 busy rooms (busyState
     * 1); starts on free rooms.
     */
    private int statusIndex = 1;// 设备状态筛选下标
    private long startTime;
    private long endTime;
    private long eventId;
    private int shareId;
    private boolean checkStatus;
    private int hostId;
    private String defaultCity;

    /**
     * Copied from the detail screen's result; while it is true, onResume does not reload, so the
     * device flags synced in onActivityResult are not overwritten by fresh server data.
     */
    private boolean returnedFromDetail = false;// 是否从详情页面返回
    /**
     * Cleared only for the duration of setSearchTextSilently; the TextWatcher still toggles the
     * clear button but skips filtering while it is false.
     */
    private boolean isTextWatchEnabled = true;

    /**
     * First room with isTop set, found after every load; initIntelligentData uses its city when
     * the creator's city is unknown or not in cityList.
     */
    private ConferenceRoomInfo flaggedRoom; // 置顶设备
    private boolean roomFromConfMsg = false;// 标识是从会议消息进入
    private ConferenceRoomInfo defaultRoom;// 默认会议室

    /**
     * Only ever set to true, on the first typed character; once set, refreshRoomList stops
     * applying the intelligent city and status defaults.
     */
    private boolean hasSearchText = false;
    /**
     * True after the clear button or the free-remote dialog; it also keeps refreshRoomList away
     * from the intelligent defaults until text is entered again.
     */
    private boolean isSearchCleared = false;
    private boolean showAllRequested = false;
    private boolean isAttendeeUpdateRoom;// 参会者会议室更新需要请求回显
    private boolean isRemoteEnabled = false;// 是否开通支持远程录播室
    private boolean isFreeRemoteEnabled = false;// 是否允许使用免费远程录播室
    /**
     * Makes applyFilters select the first row of its result; set when the free remote rooms are
     * switched on and cleared by the clear button.
     */
    private boolean isFilterCleared = false;// 清空筛选后默认选中第一个
    private boolean showRemoteNotice = true;// 添加免费远程录播室的提示
    /**
     * Lets the first applyFilters pass keep remote rooms whatever city is chosen; applyFilters
     * clears it at the end of every call.
     */
    private boolean isFirstCityFilter = true;// 首次筛选城市时分析远程录播室


    // UI elements
    private TextView titleText;
    private ImageView backButton;
    private Button confirmButton;// 完成
    private ListView roomListView;// 会议室列表
    private LinearLayout cityLayout;// 城市
    private LinearLayout capacityLayout;// 规格
    private LinearLayout deviceSelectLayout;// 设备
    private LinearLayout statusSelectLayout;// 设备状态（可预定）
    private LinearLayout noDataLayout;//无数据布局
    private TextView noDataTipText;//无数据提示
    private TextView remoteVideoNoticeText;//免费远程录播室提示
    private ImageButton clearSearchButton;// 清除按钮
    private Button showAllButton;// 显示全部按钮
    private RelativeLayout freeRemoteVideoLayout;// 免费远程录播室条目
    private TextView cityFilterText;
    private TextView capacityFilterText;
    private TextView deviceFilterText;
    private TextView statusFilterText;
    private ImageButton capacityArrowButton;
    private ImageButton deviceArrowButton;
    private ImageButton statusMoreButton;
    private View listMaskView;
    private ConfRoomListAdapter roomAdapter;


    /**
     * Both flag lists start empty, so applyFilters finds no checked device types until the device
     * popup has filled them.
     */
    public ConferenceRoomDeviceActivity() {
        this.selectedDeviceFlags = new ArrayList<Integer>();
        this.selectedStatusFlags = new ArrayList<Integer>();
    }

    /**
     * Order matters: views must exist before listeners are set, the intent extras must be read
     * before setupListeners builds the adapter around defaultRoom's id, and loadDefaultCity needs
     * the TextWatcher already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.conference_room_devices_layout);
        initView();
        readIntentExtras();
        setupListeners();
        loadDefaultCity();
    }

    /**
     * First room load for the screen; it clears isInitializing so that later onResume calls reload
     * the list.
     */
    @Override
    public void onAttachedToWindow() {
        RoomListLoadTask loadTask = new RoomListLoadTask();
        loadTask.executeOnExecutor(ThreadPools.executor);
        isInitializing = false;
    }

    /**
     * Binds the views used throughout; capacityArrowButton and deviceArrowButton are not bound
     * here, so they stay null when passed to showFilterPopup.
     */
    private void initView() {
        searchInput = (DeviceEditText) findViewById(R.id.input_et);
        titleText = (TextView) findViewById(R.id.common_title_tv);
        backButton = (ImageView) findViewById(R.id.common_back_btn);//返回
        confirmButton = (Button) findViewById(R.id.common_complete_btn);//完成
        roomListView = (ListView) findViewById(R.id.conf_devices_listview);//会议室列表
        cityLayout = (LinearLayout) findViewById(R.id.city_select_layout);//城市
        capacityLayout = (LinearLayout) findViewById(R.id.capacity_select_layout);//规格
        deviceSelectLayout = (LinearLayout) findViewById(R.id.device_select_layout);//设备选择
        statusSelectLayout = (LinearLayout) findViewById(R.id.status_select_layout);//设备状态
        capacityFilterText = (TextView) findViewById(R.id.filter_capacity_tv);//规格选择提示
        deviceFilterText = (TextView) findViewById(R.id.device_filter_tv);//设备选择提示
        statusFilterText = (TextView) findViewById(R.id.status_filter_tv);//设备状态提示
        noDataLayout = (LinearLayout) findViewById(R.id.filter_no_data_ly);//无数据
        noDataTipText = (TextView) findViewById(R.id.room_no_data_tip_tv);//无数据提示
        showAllButton = (Button) findViewById(R.id.show_all_rooms_btn);//显示全部按钮
        clearSearchButton = (ImageButton) findViewById(R.id.subject_clear_btn);//删除按钮
        cityFilterText = (TextView) findViewById(R.id.filter_city_tv);//城市选择提示
        freeRemoteVideoLayout = (RelativeLayout) findViewById(R.id.rl_free_remote_video_conf_room);//免费远程录播室条目
        remoteVideoNoticeText = (TextView) findViewById(R.id.tv_remote_video_room_notify);//免费远程录播室过滤提示
        statusMoreButton = (ImageButton) findViewById(R.id.current_status_more_ib);//状态选择箭头
        listMaskView = findViewById(R.id.list_mask_view);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.uc_conf_schedule_room_hint));
    }

    /**
     * Missing extras fall back to 0, false, or true for the status check; selectedRoom starts as
     * the preset room, so leaving at once returns it unchanged.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        startTime = getIntent().getLongExtra("extra_conf_startTime", 0);
        endTime = getIntent().getLongExtra("extra_conf_endTime", 0);
        eventId = getIntent().getLongExtra("extra_event_id", 0);
        shareId = getIntent().getIntExtra("extra_share_id", 0);
        hostId = getIntent().getIntExtra("extra_conf_host_id", 0);
        checkStatus = getIntent().getBooleanExtra("extra_gnet_check_status", true);
        roomFromConfMsg = getIntent().getBooleanExtra("extra_room_from_conf_msg", false);
        defaultRoom = (ConferenceRoomInfo) getIntent().getSerializableExtra("extra_default_conf_rooms");
        isAttendeeUpdateRoom = getIntent().getBooleanExtra("extra_attendee_update_room", false);
        selectedRoom = defaultRoom;
    }

    /**
     * Prefills the search box with the preset room, looks up the city of the share owner or
     * current user in the background, and reads whether remote rooms are enabled.
     */
    private void loadDefaultCity() {
        isInitializing = true;

        // 设置默认搜索关键字
        if (defaultRoom != null) {
            String city = defaultRoom.ownerName;
            String displayName;
            if (!StringUtil2.isEmpty(city)) {
                // Label format is "city—room name", or just the room name when there is no city;
                // onCheck builds the same label. It is set silently, so searchText stays empty and
                // the label does not narrow the list.
                displayName = city + "\u2014" + defaultRoom.roomName;
            } else {
                displayName = defaultRoom.roomName;
            }
            setSearchTextSilently(displayName);
        }
        // 获取创建人所在城市
        int contacterId = 0;
        Contacter owner = SessionManager2.getInstance().getCurrentUser();
        if (shareId > 0) {
            contacterId = shareId;
        } else if (owner != null) {
            contacterId = owner.userId;
        }
        if (contacterId != 0) {
            ContacterInfoTask contacterTask = new ContacterInfoTask(null, contacterId,
                    new ResultCallback2<Contacter>() {
                        @Override
                        public void onResult(Contacter contacter, Object reserve) {
                            String city = null;
                            // The office tag wins over the address in the contact detail.
                            if (contacter.detail != null) {
                                CustomTag customTag = null;
                                if (contacter.detail.tagList != null) {
                                    for (CustomTag tag : contacter.detail.tagList) {
                                        if (tag != null && "tag_u_office".equals(tag.tagKey)) {
                                            customTag = tag;
                                            break;
                                        }
                                    }
                                }
                                if (customTag != null && !StringUtil2.isEmpty(customTag.tagValue)) {
                                    city = customTag.tagValue;
                                } else {
                                    city = contacter.detail.address;
                                }
                            }

                            if (!StringUtil2.isEmpty(city)) {
                                defaultCity = city;
                                LogUtil.info(logTag, "defaultCity: " + defaultCity);
                                //设置默认城市,筛选条件，请求数据
                                initIntelligentData();
                            }
                        }
                    });
            contacterTask.setLocalFirst(false);
            contacterTask.executeOnExecutor(ThreadPools.executor);
        }
        // 是否支持录播室
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if (user != null && user.config != null) {
            isRemoteEnabled = user.config.supportRemoteRoom();
        }
    }

    // 事件监听
    private void setupListeners() {
        backButton.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        capacityLayout.setOnClickListener(this);
        deviceSelectLayout.setOnClickListener(this);
        statusSelectLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        showAllButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    isSearchCleared = false;
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                }
                if (!isTextWatchEnabled) {
                    return;
                }
                searchText = input;
                if (input.length() > 0)
                    hasSearchText = true;
                // An emptied box also clears the adapter's current-room highlight.
                if (input.equals(""))// 搜索取消
                {
                    roomAdapter.setCurrentRoomId(0);
                }
                // 重置筛选条件
                resetAllFilters();
                // 刷新数据
                refreshRoomList();
                selectedRoom = null;
            }
        });

        // The adapter starts with the preset room's id as its current room, or 0 when there is
        // none.
        if (defaultRoom != null) {
            roomAdapter = new ConfRoomListAdapter(context, defaultRoom.roomId);
        } else {
            roomAdapter = new ConfRoomListAdapter(context, 0L);
        }
        roomListView.setAdapter(roomAdapter);
        roomAdapter.setCheckListener(new ConfRoomListAdapter.CheckListener() {
            @Override
            public void onCheck(ConferenceRoomInfo conferenceRoomInfo, int position) {
                if (conferenceRoomInfo == null || position < 0) {
                    return;
                }
                // 设备占用中
                if (conferenceRoomInfo.busyState == 1) {
                    return;
                }
                List<Integer> selections = roomAdapter.getSelections();
                // 取消
                if (selections.get(position) == 1) {
                    selections.set(position, 0);
                    setSearchTextSilently("");
                    selectedRoom = null;
                } else if (selections.get(position) == 0) {
                    //搜索框显示选中信息
                    selections.set(position, 1);
                    String city = conferenceRoomInfo.ownerName;
                    String displayName;
                    if (!StringUtil2.isEmpty(city)) {
                        displayName = city + "\u2014" + conferenceRoomInfo.roomName;
                    } else {
                        displayName = conferenceRoomInfo.roomName;
                    }
                    setSearchTextSilently(displayName);

                    selectedRoom = conferenceRoomInfo;
                    roomAdapter.selectSingle(position);
                    roomAdapter.setCurrentRoomId(selectedRoom.roomId);
                }
                roomAdapter.notifyDataSetChanged();
            }
        });

        roomAdapter.setGuideClickListener(new ConfRoomListAdapter.GuideClickListener() {
            @Override
            public void onGuideClick(int position) {
                if(isRapidRepeat(1000)){
                    return;
                }
                ConferenceRoomInfo meetingRoom = (ConferenceRoomInfo) roomAdapter.getItem(position);
                if(meetingRoom == null){
                    return ;
                }

                Intent intent = new Intent(context, ConfRoomDetailActivty.class);
                Bundle bundle = new Bundle();
                // 是否为默认会议室
                if (defaultRoom != null && defaultRoom.roomId == meetingRoom.roomId) {
                    if (roomFromConfMsg) {// 如果是从会议消息进入
                        if(CollectionUtil.isEmpty(defaultRoom.devices)
                                || CollectionUtil.isEmpty(meetingRoom.devices)){
                            return ;
                        }
                        clearDeviceChecks(meetingRoom);
                        // 默认会议室中的设备设为选中
                        for (int i = 0; i < defaultRoom.devices.size(); i++) {
                            ConferenceRoomInfo.DeviceInfoBean d = defaultRoom.devices.get(i);
                            for (int j = 0; j < meetingRoom.devices.size(); j++) {
                                ConferenceRoomInfo.DeviceInfoBean d2 = meetingRoom.devices.get(j);
                                if(d != null && d2 != null && d.deviceId == d2.deviceId){
                                    d2.online = true;
                                }
                            }
                        }
                        bundle.putSerializable("extra_conf_room", meetingRoom);
                    } else {
                        bundle.putSerializable("extra_conf_room", defaultRoom);
                    }
                } else {
                    bundle.putSerializable("extra_conf_room", meetingRoom);
                }
                intent.putExtras(bundle);
                // Meeting times, ids and the status flag are passed on unchanged, so the detail
                // screen can judge availability for the same slot.
                intent.putExtra("extra_event_id", eventId);
                intent.putExtra("extra_conf_startTime", startTime);
                intent.putExtra("extra_conf_endTime", endTime);
                intent.putExtra("extra_share_id", shareId);
                intent.putExtra("extra_gnet_check_status", checkStatus);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The request code is the one onActivityResult matches to sync device flags back
                // into filteredRooms.
                startActivityForResult(intent, 27);
            }
        });

        // The adapter's expand row reuses the show-all button's action.
        roomAdapter.setSpreadListener(new ConfRoomListAdapter.SpreadListener() {
            @Override
            public void onSpreadClick() {
                showAllRooms();
            }
        });

    }

    /**
     * Drops the status and city restrictions and scrolls to the last row. When refreshRoomList
     * goes through initIntelligentData, that path sets both indices again.
     */
    private void showAllRooms() {
        showAllRequested = true;
        statusIndex = 0;
        cityIndex = 0;
        refreshRoomList();
        roomListView.setSelection(roomAdapter.getCount() -1);
    }

    /**
     * Sets online to false on every non-null device; the device list itself must not be null.
     */
    public static void clearDeviceChecks(ConferenceRoomInfo oldConferenceRoomInfo) {
        for (int j = 0; j < oldConferenceRoomInfo.devices.size(); j++) {
            ConferenceRoomInfo.DeviceInfoBean d = oldConferenceRoomInfo.devices.get(j);
            if (d != null)
            d.online = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 27:// 从会议室详情返回，同步设备选中状态
                returnedFromDetail = data.getBooleanExtra("extra_from_detail_info",false);
                List<ConferenceRoomInfo.DeviceInfoBean> newDevices = (List<ConferenceRoomInfo.DeviceInfoBean>) data.getSerializableExtra("extra_device_update_data");
                long roomId = data.getLongExtra("extra_res_room_id", 0L);
                // Starts as an empty room so that a roomId with no match falls into the
                // empty-devices check and returns without changes.
                ConferenceRoomInfo updateRoom = new ConferenceRoomInfo();
                for (int i = 0; i < filteredRooms.size(); i++) {
                    ConferenceRoomInfo meetingRoom = filteredRooms.get(i);
                    if(meetingRoom != null && roomId == meetingRoom.roomId){
                        updateRoom = meetingRoom;
                        break;
                    }
                }
                if(CollectionUtil.isEmpty(updateRoom.devices)
                        || CollectionUtil.isEmpty(newDevices)){
                    return ;
                }
                // Devices with no counterpart keep their old flag, and duplicate ids in the
                // returned list leave the last one's value.
                for (int i = 0; i < updateRoom.devices.size(); i++) {
                    ConferenceRoomInfo.DeviceInfoBean d = updateRoom.devices.get(i);
                    for (int j = 0; j < newDevices.size(); j++) {
                        ConferenceRoomInfo.DeviceInfoBean n = newDevices.get(j);
                        if(d != null && n != null && d.deviceId == n.deviceId){
                            d.online = n.online;
                        }
                    }
                }
                break;
        }
    }

    // 仅设置EditText的文本，不触发TextWatcher
    private void setSearchTextSilently(String text) {
        isTextWatchEnabled = false;// 禁用TextWatcher
        searchInput.setText(text);
        isTextWatchEnabled = true;// 重新启用TextWatcher
    }

    /**
     * 两个列表取交集展示
     */
    private List<ConferenceRoomInfo> intersectRooms(List<ConferenceRoomInfo> first, List<ConferenceRoomInfo> second) {
        List<ConferenceRoomInfo> intersect = new ArrayList<ConferenceRoomInfo>();
        for (int i = 0; i < first.size(); i++) {
            ConferenceRoomInfo conferenceRoomInfo = first.get(i);
            //查找second中是否存在
            for (int j = 0; j < second.size(); j++) {
                ConferenceRoomInfo conferenceRoomInfo2 = second.get(j);
                if (conferenceRoomInfo != null && conferenceRoomInfo2 != null && conferenceRoomInfo.roomId == conferenceRoomInfo2.roomId) {
                    intersect.add(conferenceRoomInfo);
                    break;
                }
            }
        }
        return intersect;
    }

    /**
     * Looks up the defaultCity field, not the argument, in cityList; a null or absent city yields
     * 0, the no-limit entry. Every caller passes defaultCity, so the two agree.
     */
    private int indexOfCity(String city) {
        int idx = 0;
        for (int i = 0; i < cityList.size(); i++) {
            if (defaultCity != null && defaultCity.equals(cityList.get(i))) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Index 0 is always the no-limit entry. With remote rooms enabled, index 1 is the remote entry,
     * so the first city is at index 2.
     */
    private String getFirstCityName() {
        // For example, with remote rooms enabled and cityList [no limit, remote, X], the size 3
        // exceeds 2 and X is returned; with only the header entries, null is returned.
        int first = isRemoteEnabled ? 2 : 1;
        String city = null;
        if (cityList.size() > first && !StringUtil2.isEmpty(cityList.get(first))) {
            city = cityList.get(first);
        }
        return city;
    }
    /**
     * 选择默认城市规则：
     * 1、如果有创建人，使用创建人所在城市作为默认城市
     * 2、创建人城市不在城市列表中且有置顶设备时，使用置顶设备所在城市
     * 3、没有创建人城市时，取置顶设备所在城市，否则取城市列表的城市
     * 4、没有可用城市，则取不限城市
     *
     */
    private List<ConferenceRoomInfo> initIntelligentData() {
        buildCityList();
        buildStatusList();
        if (!StringUtil2.isEmpty(defaultCity)) {
            if (flaggedRoom == null) {// 没有默认设备
                int count = countRoomsInCity(defaultCity);
                if (count > 5) {
                    statusIndex = 1;
                } else {
                    statusIndex = 0;
                }
            } else {
                // indexOfCity returns 0 when the creator's city is missing from cityList, and the
                // flagged room's city is used instead.
                if (indexOfCity(defaultCity) == 0) { // 会议室列城市中没有找到默认城市
                    //默认设备所在城市作为默认城市
                    defaultCity = flaggedRoom.ownerName;
                }
                int count = countRoomsInCity(defaultCity);
                if (count > 5) {
                    statusIndex = 1;
                } else {
                    statusIndex = 0;
                }
            }
        } else {//没有创建人城市
            if (flaggedRoom == null) {//没有默认设备
                defaultCity = getFirstCityName();//选择城市列表第一个城市
                int count = countRoomsInCity(defaultCity);
                // Without a creator city, a flagged room or any named city, the list falls back to
                // no city limit with free rooms only.
                if (defaultCity != null) {
                    if (count > 5) {
                        statusIndex = 1;
                    } else {
                        statusIndex = 0;
                    }
                } else {
                    statusIndex = 1;
                }
            } else {
                defaultCity = flaggedRoom.ownerName;
                // An empty owner name is turned into null so that countRoomsInCity returns 0 and
                // the city lookup gives the no-limit entry.
                if (StringUtil2.isEmpty(defaultCity)) {
                    defaultCity = null;//空城市按null处理
                }
                int count = countRoomsInCity(defaultCity);
                // With no city, the decision falls back to the number of free rooms across all of
                // filteredRooms.
                if ((defaultCity != null && count > 5) || (defaultCity == null && ConferenceRoomInfo.countAvailable(filteredRooms) > 5)) {
                    statusIndex = 1;
                } else if (count >= 0 && count <= 5) {
                    statusIndex = 0;
                }
            }
        }

        LogUtil.info(logTag, "[initIntelligentData]defaultCity: " + defaultCity);
        // Writes both chosen indices into the filter labels before filtering, so the bars show
        // what applyFilters is about to use.
        setCityIndex(indexOfCity(defaultCity));
        setStatusIndex(statusIndex);
        return applyFilters();
    }

    /**
     * Counts rooms in filteredRooms that are free (busyState 0) and owned by the given city; null
     * gives 0, and the empty string counts every available room through countAvailable.
     */
    private int countRoomsInCity(String city) {
        int count = 0;
        if (city == null) {
            return 0;
        }
        if (city.equals("")) {
            count = ConferenceRoomInfo.countAvailable(filteredRooms);
        } else {
            for (int i = 0; i < filteredRooms.size(); i++) {
                ConferenceRoomInfo conferenceRoomInfo = filteredRooms.get(i);
                if (conferenceRoomInfo != null && city.equals(conferenceRoomInfo.ownerName) && conferenceRoomInfo.busyState == 0) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 所有常规远程录播室是否都已被占用
     */
    private boolean allRoomsBooked(@NonNull List<ConferenceRoomInfo> allRooms) {
        if (allRooms.isEmpty()) {
            return false;
        }

        int count = 0;
        int busysCount = 0;
        for (ConferenceRoomInfo room : allRooms) {
            if (room.isRemoteNormal()) {
                count++;
            } else {
                continue;
            }
            if (room.busyState == 1) {
                busysCount++;
            }
        }


        if (count == 0) {
            return false;
        }

        return count == busysCount;
    }

    /**
     * Shows the free remote room entry only when every normal remote room is booked, the preset
     * room is not itself a free remote room, the notice has not been dismissed, and the current
     * user exists and is not a SaaS product; the click listener is attached only then.
     */
    private void updateRemoteVideoEntry() {
        if (allRoomsBooked(allRooms)) {
            if (defaultRoom != null && defaultRoom.isRemoteFree()) {
                freeRemoteVideoLayout.setVisibility(View.GONE);
            } else if (showRemoteNotice) {
                // SaaS版屏蔽免费远程录播室
                UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
                if (null != currentUser && !currentUser.isSaaSProduct()) {
                    freeRemoteVideoLayout.setVisibility(View.VISIBLE);
                    freeRemoteVideoLayout.setOnClickListener(this);
                } else {
                    freeRemoteVideoLayout.setVisibility(View.GONE);
                }
            } else {
                freeRemoteVideoLayout.setVisibility(View.GONE);
            }

        } else {
            freeRemoteVideoLayout.setVisibility(View.GONE);
        }
    }

    // 刷新房间列表数据
    private void refreshRoomList() {
        List<ConferenceRoomInfo> searchResults = new ArrayList<ConferenceRoomInfo>();
        boolean match = false;

        showAllButton.setVisibility(View.GONE);
        if (CollectionUtil.isEmpty(allRooms)) {
            roomListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTipText.setText(getString(R.string.conf_room_no_room_data_tip));
            return;
        }
        // The free remote entry is refreshed before searching, so it reflects the latest busy
        // states.
        if (isRemoteEnabled) {
            updateRemoteVideoEntry();
        }
        // 按关键字查找
        ConferenceRoomInfo meetingRoom;
        if (!CollectionUtil.isEmpty(allRooms)) {
            for (int i = 0; i < allRooms.size(); i++) {
                meetingRoom = allRooms.get(i);
                // Unavailable rooms are skipped before both keyword and no-keyword handling, so
                // they never reach filteredRooms.
                if (ConferenceRoomInfo.isUnavailable(meetingRoom)) {
                    continue;
                }

                // The keyword and the room name and city (ownerName) are lowercased and compared by
                // substring. If neither hits, it is compared against the serial number or IP of
                // each available device. One hit is enough, and the device loop stops
                // there.
                if (!StringUtil2.isEmpty(searchText)) {
                    String filter = searchText.toLowerCase();
                    // 关键字匹配会议室名称和城市
                    if (meetingRoom.roomName != null
                            && meetingRoom.ownerName != null
                            && (meetingRoom.roomName.toLowerCase().contains(filter) || meetingRoom.ownerName.toLowerCase().contains(filter))) {
                        searchResults.add(meetingRoom);
                        match = true;
                    } else {// 根据设备号和设备ip查询
                        for (int j = 0; j < meetingRoom.devices.size(); j++) {
                            ConferenceRoomInfo.DeviceInfoBean d = meetingRoom.devices.get(j);

                            if (d != null && d.ip != null && d.serialNumber != null && !ConferenceRoomInfo.isUnavailableDevice(d)
                                    && (d.serialNumber.contains(filter) || d.ip.contains(filter))) {
                                searchResults.add(meetingRoom);
                                break;
                            }
                        }
                        // Once a keyword is present, match is true for every room, so the
                        // no-keyword branch below never adds rooms while searching.
                        match = true;
                    }
                }
                // With no keyword, every available room is kept; the last free remote room seen
                // sets the notice text, based on whether it hasReserve.
                if (!match) {
                    searchResults.add(meetingRoom);
                    if (meetingRoom.isRemoteFree() && isRemoteEnabled) {
                        if (meetingRoom.hasReserve()) {
                            remoteVideoNoticeText.setText(getString(R.string.uc_conf_conf_room_no_normal_remote_video));
                        } else {
                            remoteVideoNoticeText.setText(getString(R.string.uc_conf_conf_room_no_free_remote_video));
                        }
                    }
                }
            }
        }

        // filteredRooms is cleared and refilled in place rather than replaced, so references to
        // the list stay valid.
        filteredRooms.clear();
        filteredRooms.addAll(searchResults);
        List<ConferenceRoomInfo> linkage = null;
        // The intelligent defaults apply only while the user has neither typed nor cleared a
        // search and there is no keyword; otherwise the current filter indices are reused as they
        // stand.
        if (!match && !hasSearchText && !isSearchCleared) {
            linkage = initIntelligentData();// 根据默认城市智能过滤显示已过滤过城市、规格、状态的结果集
        } else {
            linkage = applyFilters();
        }

        // 搜索结果与筛选结果取交集
        List<ConferenceRoomInfo> intersect = intersectRooms(filteredRooms, linkage);

        if (intersect.size() <= 0) {
            roomListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTipText.setText(getString(R.string.conf_room_no_expectation_data));
        } else {
            roomListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    // 展示筛选弹窗
    private void showFilterPopup(final View popupSrcView, View arrowImg, int xOffset, int yOffset, final ResFilterAdapter filterAdapter) {
        showFilterPopup(popupSrcView, arrowImg, xOffset, yOffset, filterAdapter, 0);
    }

    // 展示筛选弹窗
    private void showFilterPopup(final View popupSrcView, View arrowImg, int xOffset, int yOffset, final ResFilterAdapter filterAdapter, int offset) {
        final LinearLayout popupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.conf_resource_filter_list, null);
        final MaxListView listView = (MaxListView) popupView.findViewById(R.id.conf_resource_filter_listview);
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, -2);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listMaskView.setVisibility(View.GONE);
            }
        });
        listView.setListViewHeight(DensityUtil2.dpToPx(300));
        listView.setAdapter(filterAdapter);
        listView.setSelection(offset);
        // 展示半透明蒙层
        Animation maskAnim = AnimationUtil.loadAnimation(context, R.anim.fading_visibility_in);
        listMaskView.setVisibility(View.VISIBLE);
        listMaskView.startAnimation(maskAnim);

        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup or the back key close it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.setContentView(popupView);
        filterPopup.showAsDropDown(popupSrcView, xOffset, yOffset);
    }

    // 退出页面，返回会议室选择结果
    private void exitWithResult() {
        final Intent localIntent = new Intent();

        String searchResult = searchInput.getText().toString();
        // 搜索框有值，但是未选会议室，直接关闭界面不作处理
        if (!StringUtil2.isEmpty(searchResult) && selectedRoom == null) {
            finish();
            return;
        }
        // 参会者更新会议室，需请求接口
        if (isAttendeeUpdateRoom) {
            new AsyncTask<Void, Void, ReturnMessage2>() {

                @Override
                protected ReturnMessage2 doInBackground(Void... params) {
                    JSONArray confRoomArray = new JSONArray();
                    JSONArray deviceArray = new JSONArray();
                    // 选择了会议室
                    if (selectedRoom != null) {
                        JSONObject confRoomJson = new JSONObject();
                        try {
                            confRoomJson.put("roomId", selectedRoom.roomId);
                            for (int i = 0; i < selectedRoom.devices.size(); i++) {
                                ConferenceRoomInfo.DeviceInfoBean d = selectedRoom.devices.get(i);
                                // 只提交选中的可用设备
                                if(d == null || !d.online || ConferenceRoomInfo.isUnavailableDevice(d)){
                                    continue;
                                }
                                deviceArray.put(d.deviceId);
                            }
                            confRoomJson.put("equipIdList", deviceArray);
                            confRoomArray.put(confRoomJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return ConferenceHttpApi.getInstance().updateRoomInfo(shareId, hostId, eventId, confRoomArray.toString());
                    } else if (defaultRoom != null && selectedRoom == null) {// 取消了默认会议室
                        return ConferenceHttpApi.getInstance().updateRoomInfo(shareId, hostId, eventId, "");
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(ReturnMessage2 returnMessage2) {
                    if (returnMessage2 == null) {
                        setResult(Activity.RESULT_CANCELED, (Intent) null);
                        finish();
                        return;
                    }
                    // On success the chosen room is returned; on failure handleCheckError reports
                    // the problem and the screen stays open.
                    boolean result = returnMessage2.isSuccess();
                    if (result) {
                        final Intent intent = new Intent();
                        intent.putExtra("extra_conf_room", selectedRoom);
                        setResult(Activity.RESULT_OK, intent);
                        hideInputMethodPanel();
                        finish();
                    } else {
                        handleCheckError(returnMessage2.errorCode, returnMessage2.body);
                    }
                }

            }.executeOnExecutor(ThreadPools.executor);
        } else {// 直接返回选择结果
            // The chosen room is swapped for the instance with the same roomId in filteredRooms,
            // which carries the device flags synced from the detail screen. An empty box sends
            // RESULT_OK with no room, meaning the room was removed.
            if (!StringUtil2.isEmpty(searchResult)) {
                // 修正返回结果选中的会议室，遍历搜索结果，找出与之匹配的会议室，替换掉selectedRoom
                for (int i = 0; i < filteredRooms.size(); i++) {
                    ConferenceRoomInfo meetingRoom = filteredRooms.get(i);
                    if (meetingRoom != null && selectedRoom != null && meetingRoom.roomId == selectedRoom.roomId) {
                        selectedRoom = meetingRoom;
                        break;
                    }
                }
                localIntent.putExtra("extra_conf_room", selectedRoom);
            }
            setResult(RESULT_OK, localIntent);
            hideInputMethodPanel();
            finish();
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Back and complete both go through onBackPressed into exitWithResult. Every click,
        // matched or not, is reported to analytics at the end.
        int id = view.getId();
        if (id == R.id.common_back_btn || id == R.id.common_complete_btn) {
            onBackPressed();
        } else if (id == R.id.subject_clear_btn) { // 清空搜索内容
            // Clearing empties the box silently, so filters are not reset here; isSearchCleared
            // keeps the refresh below from reapplying the intelligent defaults.
            setSearchTextSilently("");
            isFilterCleared = false;
            isSearchCleared = true;
            searchText = "";
            roomAdapter.setCurrentRoomId(0);
            refreshRoomList();
        } else if (id == R.id.city_select_layout) {
            showCityFilter();
        } else if (id == R.id.capacity_select_layout) {
            showCapacityFilter();
        } else if (id == R.id.device_select_layout) {
            showDeviceFilter();
        } else if (id == R.id.status_select_layout) {
            showStatusFilter();
        } else if (id == R.id.show_all_rooms_btn) {
            showAllRooms();
        } else if (id == R.id.rl_free_remote_video_conf_room) {
            // The free remote entry picks its dialog from the notice text and also tags the view
            // with marketing properties for analytics.
            handleRemoteVideoClick();
            JSONObject json = new JSONObject();
            try {
                json.put("marketing_name", "中小-立即联系管理员");
                json.put("disabled_state", "否");
                AnalyticsTracker.INSTANCE.setViewProperties(this, view, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Compares the notice text with the two strings refreshRoomList may set; any other text opens
     * no dialog.
     */
    private void handleRemoteVideoClick() {
        if (remoteVideoNoticeText.getText().equals(getString(R.string.uc_conf_conf_room_no_normal_remote_video))) {
            showUseFreeRemoteDialog();
        } else if (remoteVideoNoticeText.getText().equals(getString(R.string.uc_conf_conf_room_no_free_remote_video))) {
            showNotifyManagerDialog();
        }

    }

    /**
     * 显示使用免费远程录播室弹框
     */
    private void showUseFreeRemoteDialog() {
        DialogHelper.INSTANCE.showUserConfirmDialog(getFragmentManager(),
                R.drawable.pei_tu_dan_chuang_kai_fang_le_zhuan_shu_shi_pin_hui_yi_shi,
                getString(R.string.uc_conf_conf_room_use_free_remote_video_message),
                getString(R.string.uc_conf_use_now),
                getString(R.string.uc_conf_ignore), true, new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void OnClick(View v) {
                        showRemoteNotice = false;
                        updateRemoteVideoEntry();
                    }
                }, new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void OnClick(View v) {
                        showRemoteNotice = false;
                        updateRemoteVideoEntry();
                        isFreeRemoteEnabled = true;// 免费远程录播室
                        isFilterCleared = true;
                        isSearchCleared = true;
                        searchText = "";
                        roomAdapter.setCurrentRoomId(0);
                        resetAllFilters();
                        refreshRoomList();// 刷新数据
                        AdminEmailTask task = new AdminEmailTask();
                        task.executeOnExecutor(ThreadPools.executor);
                    }
                });
    }

    /**
     * 显示免费远程录播室不可用弹框，可通知管理员
     */
    private void showNotifyManagerDialog() {
        DialogHelper.INSTANCE.showUserConfirmDialog(getFragmentManager(),
                R.drawable.pei_tu_dan_chuang_lian_xi_guan_li_yuan_hui_yi_shi,
                getString(R.string.uc_conf_conf_room_no_free_remote_video_message),
                getString(R.string.uc_conf_notify_manager),
                getString(R.string.uc_conf_ignore), true, new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void OnClick(View v) {
                        showRemoteNotice = false;
                        updateRemoteVideoEntry();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("marketing_name", "中小-立即联系管理员");
                            json.put("disabled_state", "否");
                            json.put("button_name", "暂不需要");
                            AnalyticsTracker.INSTANCE.setViewProperties(context, v, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void OnClick(View v) {
                        showRemoteNotice = false;
                        updateRemoteVideoEntry();
                        AdminEmailTask task = new AdminEmailTask();
                        task.executeOnExecutor(ThreadPools.executor);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("marketing_name", "中小-立即联系管理员");
                            json.put("disabled_state", "否");
                            json.put("button_name", "通知管理员");
                            AnalyticsTracker.INSTANCE.setViewProperties(context, v, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 选择城市
    private void showCityFilter() {
        final ResFilterAdapter filterAdapter = new ResFilterAdapter(context, false);
        String selectedText = cityFilterText.getText().toString();
        List<Integer> selected = filterAdapter.getSelectedPositions();
        if (!selectedText.equals(getString(R.string.conf_room_resource_city))) {
            for (int j = 0; j < cityList.size(); j++) {
                if (selectedText.equals(cityList.get(j))) {
                    selected.add(j);
                    break;
                }
            }
        } else {
            selected.add(cityIndex);
        }

        filterAdapter.setItems(cityList);
        filterAdapter.setListener(new ResFilterAdapter.OnFilterClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!ActivityUtil.isActivityFinished(context) && filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                setCityIndex(position);
                applyFilters();
            }
        });
        showFilterPopup(cityLayout, null, 0, 1, filterAdapter, cityIndex);
    }

    /**
     * The index must be valid for cityList; the label turns blue to show that a city is in force,
     * unlike the black placeholder set by resetCityText.
     */
    private void setCityIndex(int index) {
        cityIndex = index;
        cityFilterText.setText(cityList.get(index));
        cityFilterText.setTextColor(getResources().getColor(R.color.base_text_color_blue));
    }

    private void setStatusIndex(int index) {
        statusIndex = index;
        statusFilterText.setText(statusOptionList.get(index));
        statusFilterText.setTextColor(getResources().getColor(R.color.base_text_color_blue));
    }

    // 选择规格
    private void showCapacityFilter() {
        final ResFilterAdapter filterAdapter = new ResFilterAdapter(context, false);
        final List<String> options = new ArrayList<String>();
        options.add(getString(R.string.conf_room_resource_no_limit));
        options.add(getString(R.string.conf_room_resource_less_10));
        options.add(getString(R.string.conf_room_resource_less_20_more_10));
        options.add(getString(R.string.conf_room_resource_less_50_more_21));
        options.add(getString(R.string.conf_room_resource_more_50));
        String selectedText = capacityFilterText.getText().toString();//获取当前值
        List<Integer> selected = filterAdapter.getSelectedPositions();
        for (int j = 0; j < options.size(); j++) {
            if (selectedText.equals(options.get(j))) {
                selected.add(j);
            }
        }
        if (capacityIndex == 0) {// 不限
            selected.add(0);
        }
        filterAdapter.setItems(options);
        filterAdapter.setListener(new ResFilterAdapter.OnFilterClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!ActivityUtil.isActivityFinished(context) && filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                capacityIndex = position;
                capacityFilterText.setText(options.get(position));
                capacityFilterText.setTextColor(getResources().getColor(R.color.base_text_color_blue));
                applyFilters();
            }
        });
        showFilterPopup(capacityLayout, capacityArrowButton, 0, 1, filterAdapter);
    }

    // 选择设备类型
    private void showDeviceFilter() {
        final ResFilterAdapter filterAdapter = new ResFilterAdapter(context, true);
        deviceTypeList = new ArrayList<String>();

        // 扫描可用设备
        final Set<String> devices = new HashSet<String>();
        for (int i = 0; i < allRooms.size(); i++) {
            ConferenceRoomInfo meetingRoom = allRooms.get(i);
            if (meetingRoom == null) {
                continue;
            }
            for (int j = 0; j < meetingRoom.devices.size(); j++) {
                ConferenceRoomInfo.DeviceInfoBean d = meetingRoom.devices.get(j);
                if (d == null) {
                    return;
                }
                if (d.priority != 256 || ConferenceRoomInfo.isUnavailableDevice(d)) {
                    continue;
                }

                devices.add(d.serialNumber);
            }
        }

        deviceTypeList.add(getString(R.string.conf_room_resource_no_limit));
        deviceTypeList.add(getString(R.string.conf_room_device_box_label));// 一体机
        deviceTypeList.add(getString(R.string.conf_room_device_hardware_label));// 硬件电视
        deviceTypeList.add(getString(R.string.conf_room_device_projector_label));// 投影
        deviceTypeList.add(getString(R.string.conf_room_device_tv_touch_label));// 触摸一体机
        deviceTypeList.add(getString(R.string.conf_room_device_phone_label));// 话机
        Iterator<String> iterator = devices.iterator();
        while (iterator.hasNext()) {
            deviceTypeList.add(iterator.next());
        }

        List<Integer> selected = filterAdapter.getSelectedPositions();
        String selectedText = deviceFilterText.getText().toString();

        // The label holds the checked type names joined by "/", so splitting it restores the
        // checks; a name not in the rebuilt list is dropped.
        String arr[] = selectedText.split("/");
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < deviceTypeList.size(); j++) {
                if (arr[i].equals(deviceTypeList.get(j))) {
                    selected.add(j);
                    break;
                }
            }
        }
        // 设备类型不限
        if (deviceIndex == 0) {
            selected.add(0);
        }

        filterAdapter.setItems(deviceTypeList);
        filterAdapter.setListener(new ResFilterAdapter.OnFilterClickListener() {
            @Override
            public void onItemClick(int position) {
                // 记录选中设备类型
                selectedDeviceFlags = filterAdapter.getCheckStates();
                if (CollectionUtil.isEmpty(selectedDeviceFlags)) {
                    return;
                }
                deviceIndex = position;

                String selectedDeviceText;
                if (filterPopup != null && filterPopup.isShowing() && position == 0) {
                    // 不限，所有其它设备类型去除选中状态
                    for (int i = 1; i < selectedDeviceFlags.size(); i++) {
                        selectedDeviceFlags.set(i, 0);
                    }
                    //设置第一个选中
                    selectedDeviceFlags.set(0, 1);
                    filterPopup.dismiss();
                    selectedDeviceText = getString(R.string.conf_room_resource_no_limit);
                } else {
                    StringBuilder selectedDeviceBuilder = new StringBuilder();
                    // 设备是否选中 0未选中 1选中（多选）
                    boolean selected = selectedDeviceFlags.get(position) == 1 ? false : true;
                    selectedDeviceFlags.set(position, selected ? 1 : 0);
                    selectedDeviceFlags.set(0, 0);
                    boolean isChecked = false;// 是否有选中
                    for (int j = 0; j < selectedDeviceFlags.size(); j++) {
                        int flag = selectedDeviceFlags.get(j);
                        if (flag == 1) {
                            selectedDeviceBuilder.append(deviceTypeList.get(j));
                            selectedDeviceBuilder.append("/");
                            isChecked = true;
                        }
                    }
                    selectedDeviceText = selectedDeviceBuilder.toString();
                    if (!StringUtil2.isEmpty(selectedDeviceText) && selectedDeviceText.endsWith("/")) {
                        selectedDeviceText = selectedDeviceText.substring(0, selectedDeviceText.length() - 1);
                    }

                    if (!isChecked) {
                        deviceIndex = 0;
                        selectedDeviceText = getString(R.string.conf_room_resource_no_limit);
                        selectedDeviceFlags.set(0, 1);
                        filterAdapter.notifyDataSetChanged();
                    }
                }
                deviceFilterText.setText(selectedDeviceText);
                deviceFilterText.setTextColor(getResources().getColor(R.color.base_text_color_blue));
                applyFilters();
            }
        });
        showFilterPopup(deviceSelectLayout, deviceArrowButton, 0, 1, filterAdapter);
    }

    // 选择设备当前状态
    private void showStatusFilter() {
        final ResFilterAdapter filterAdapter = new ResFilterAdapter(context, false);

        statusOptionList = new ArrayList<String>();
        statusOptionList.add(getString(R.string.conf_room_resource_no_limit));
        statusOptionList.add(getString(R.string.conf_room_resource_can_schedule));
        statusOptionList.add(getString(R.string.conf_room_resource_can_not_schedule));

        List<Integer> selected = filterAdapter.getSelectedPositions();
        String selectedText = statusFilterText.getText().toString();
        for (int i = 0; i < statusOptionList.size(); i++) {
            if (selectedText.equals(statusOptionList.get(i))) {
                selected.add(i);
            }
        }
        selected.add(statusIndex);
        // 记录状态选中标识
        selectedStatusFlags = filterAdapter.getCheckStates();

        filterAdapter.setItems(statusOptionList);
        filterAdapter.setListener(new ResFilterAdapter.OnFilterClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!ActivityUtil.isActivityFinished(context) && filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                statusIndex = position;
                statusFilterText.setText(statusOptionList.get(position));
                statusFilterText.setTextColor(getResources().getColor(R.color.base_text_color_blue));
                applyFilters();
            }
        });
        showFilterPopup(statusSelectLayout, statusMoreButton, 0, 1, filterAdapter);
    }


    /**
     * Returns every filter to index 0 and its black placeholder label; the city popup relies on
     * that placeholder to fall back to cityIndex.
     */
    private void resetAllFilters() {
        resetCityFilter();
        resetCapacityFilter();
        resetDeviceFilter();
        resetStatusFilter();
    }

    private void resetCityFilter() {
        cityIndex = 0;
        resetCityText();
    }

    private void resetCityText() {
        cityFilterText.setText(getString(R.string.conf_room_resource_city));
        cityFilterText.setTextColor(getResources().getColor(R.color.black));
    }

    private void resetCapacityFilter() {
        capacityIndex = 0;
        resetCapacityText();
    }

    private void resetCapacityText() {
        capacityFilterText.setText(getString(R.string.conf_room_resource_capacity));
        capacityFilterText.setTextColor(getResources().getColor(R.color.black));
    }

    private void resetDeviceFilter() {
        deviceIndex = 0;
        resetDeviceText();
    }

    private void resetDeviceText() {
        deviceFilterText.setText(getString(R.string.conf_room_resource_device));
        deviceFilterText.setTextColor(getResources().getColor(R.color.black));
    }

    private void resetStatusFilter() {
        statusIndex = 0;
        resetStatusText();
    }

    private void resetStatusText() {
        statusFilterText.setText(getString(R.string.conf_room_resource_current_status));
        statusFilterText.setTextColor(getResources().getColor(R.color.black));
    }


    /**
     * Turns a failed attendee update into a message. For codes 6000 and 6217 a dialog appears only
     * when the reported room is the chosen one. For 4020 it names the room, or the IPs of the
     * chosen devices whose ids appear in the reply joined by "/", such as "ip1/ip2". Any other
     * code shows the generic update-failed tip through DialogUtil2.showToast.
     */
    private void handleCheckError(int errCode, Object result) {
        LogUtil.info(logTag, "errCode : " + errCode);

        String deviceNames;
        String tipMsg = "";
        boolean showToast = false;
        switch (errCode) {
            case 6000:
            case 6217:
                ConferenceRoomInfo roomInfo = (ConferenceRoomInfo) result;
                if (roomInfo == null || selectedRoom == null) {
                    LogUtil.info(logTag, "check res failed");
                    return;
                }
                // 报错的会议室与选中的会议室一致：会议室占用
                if (selectedRoom.roomId == roomInfo.roomId) {
                    tipMsg = context.getString(R.string.uc_meeting_room_engaged_err);
                    DialogUtil2.showConfirmDialog(null, tipMsg, context, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, null, false);
                }
                return;
            case 4020:// 已被禁用
                ConferenceRoomInfo error = (ConferenceRoomInfo) result;
                if (error == null || selectedRoom == null) {
                    LogUtil.info(logTag, "check res failed");
                    return;
                }
                if (error.roomId == selectedRoom.roomId) {
                    tipMsg = context.getString(R.string.uc_meeting_room_disable_err);
                } else {
                    if (selectedRoom.devices == null || error.devices == null) {
                        return;
                    }
                    // 查找出已被禁用的设备
                    deviceNames = "";
                    for (int i = 0; i < selectedRoom.devices.size(); i++) {
                        ConferenceRoomInfo.DeviceInfoBean localD = selectedRoom.devices.get(i);
                        for (int j = 0; localD != null && j < error.devices.size(); j++) {
                            ConferenceRoomInfo.DeviceInfoBean deviceInfoBean = error.devices.get(j);
                            if (deviceInfoBean != null && localD.deviceId == deviceInfoBean.deviceId) {
                                deviceNames += (localD.ip + "/");
                            }
                        }
                    }
                    if (deviceNames.endsWith("/")) {
                        deviceNames = deviceNames.substring(0, deviceNames.length() - 1);
                    }
                    tipMsg = String.format(context.getString(R.string.uc_meeting_device_disabled_err), deviceNames);
                }
                DialogUtil2.showConfirmDialog(null, tipMsg, context, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null, false);
                return;
            default:
                tipMsg = getString(R.string.conf_room_update_failed_tip);
                showToast = false;
        }
        DialogUtil2.showToast(tipMsg, showToast);
    }

    // 查找置顶会议室
    private ConferenceRoomInfo findFlaggedRoom() {
        for (int i = 0; i < allRooms.size(); i++) {
            ConferenceRoomInfo meetingRoom = allRooms.get(i);
            if (meetingRoom != null && meetingRoom.isTop) {
                return meetingRoom;
            }
        }
        return null;
    }

    /**
     * 依次按远程录播室、规格、设备类型、设备状态、城市过滤
     */
    private List<ConferenceRoomInfo> applyFilters() {
        List<ConferenceRoomInfo> capacitys = new ArrayList<ConferenceRoomInfo>();// 已过滤规格设备列表
        List<ConferenceRoomInfo> devices = new ArrayList<ConferenceRoomInfo>();// 已过滤设备类型设备列表
        List<ConferenceRoomInfo> statusList = new ArrayList<ConferenceRoomInfo>();// 已过滤设备状态设备列表
        List<ConferenceRoomInfo> cityRooms = new ArrayList<ConferenceRoomInfo>();// 已过滤城市设备列表

        ConferenceRoomInfo c;
        if (CollectionUtil.isEmpty(filteredRooms)) {
            return new ArrayList<ConferenceRoomInfo>();
        }

        List<ConferenceRoomInfo> remoteFiltered = new ArrayList<>();
        for (ConferenceRoomInfo r : filteredRooms) {//注意filteredRooms原始集不能改变
            if (r.isRemote()) {//远程录播室
                if (!isRemoteEnabled) {//不允许使用录播室
                    //skip
                } else if (r.isRemoteFree()) {//免费录播室
                    if (isFreeRemoteEnabled) {//允许使用免费录播室
                        remoteFiltered.add(r);
                    } else {//不允许使用免费录播室
                        if (defaultRoom != null && defaultRoom.roomId == r.roomId) {
                            remoteFiltered.add(r);// 默认会议室为免费远程录播室，也需要显示
                        }
                    }
                } else {//非免费录播室
                    remoteFiltered.add(r);
                }
            } else {
                remoteFiltered.add(r);
            }
        }
        // 根据会议室容纳人数要求（规格）过滤数据
        LogUtil.debug(logTag, "capacity filter index: " + capacityIndex);
        // Capacity buckets on sortIndex: below 10, 10 to 20, 21 to 50, above 50; for example, 15
        // falls in index 2 and 21 in index 3.
        switch (capacityIndex) {
            case 0:// 不限制
                capacitys.addAll(remoteFiltered);
                break;
            case 1:// 10人以下
                for (int i = 0; i < remoteFiltered.size(); i++) {
                    c = remoteFiltered.get(i);
                    if (c != null && c.sortIndex < 10) {
                        capacitys.add(c);
                    }
                }
                break;
            case 2:// 10-20人
                for (int i = 0; i < remoteFiltered.size(); i++) {
                    c = remoteFiltered.get(i);
                    if (c != null && c.sortIndex >= 10 && c.sortIndex <= 20) {
                        capacitys.add(c);
                    }
                }
                break;
            case 3:// 21-50人
                for (int i = 0; i < remoteFiltered.size(); i++) {
                    c = remoteFiltered.get(i);
                    if (c != null && c.sortIndex >= 21 && c.sortIndex <= 50) {
                        capacitys.add(c);
                    }
                }
                break;
            case 4:// 50人以上
                for (int i = 0; i < remoteFiltered.size(); i++) {
                    c = remoteFiltered.get(i);
                    if (c != null && c.sortIndex > 50) {
                        capacitys.add(c);
                    }
                }
                break;
        }

        if (deviceIndex == 0) { // 不限
            devices.addAll(capacitys);
        } else {
            // A union over all checked types, with a room kept once even if several types match;
            // the set loses order, which the final sort restores.
            Set<ConferenceRoomInfo> filter = new HashSet<ConferenceRoomInfo>();
            // 根据设备类型选择结果筛选数据
            for (int i = 0; i < selectedDeviceFlags.size(); i++) {
                int selected = selectedDeviceFlags.get(i);
                if (selected != 0) {
                    LogUtil.debug(logTag, "device type filter: " + deviceTypeList.get(i));
                    for (int j = 0; j < capacitys.size(); j++) {
                        ConferenceRoomInfo meetingRoom = capacitys.get(j);
                        for (int k = 0; meetingRoom != null && k < meetingRoom.devices.size(); k++) {
                            ConferenceRoomInfo.DeviceInfoBean d = meetingRoom.devices.get(k);
                            if (d != null && d.serialNumber != null && !ConferenceRoomInfo.isUnavailableDevice(d) &&(
                                    (i <= 5 && i == d.priority) || d.serialNumber.equals(deviceTypeList.get(i)))) {
                                filter.add(meetingRoom);
                                break;
                            }
                        }
                    }
                }
            }
            devices.addAll(filter);
        }

        // 根据设备使用状态筛选数据（可用|已占用）
        LogUtil.debug(logTag, "device use status index: " + statusIndex);
        switch (statusIndex) {
            case 0:// 不限
                statusList.addAll(devices);
                break;
            case 1:// 可用
                for (int k = 0; k < devices.size(); k++) {
                    c = devices.get(k);
                    if (c != null && c.busyState == 0) {
                        statusList.add(c);
                    }
                }
                break;
            case 2:// 已占用
                for (int m = 0; m < devices.size(); m++) {
                    c = devices.get(m);
                    if (c != null && c.busyState == 1) {
                        statusList.add(c);
                    }
                }
                break;
        }

        // 根据城市选择情况筛选数据
        LogUtil.debug(logTag, "city selected index: " + cityIndex);
        // A named city keeps rooms owned by that city. On the remote entry, or on the first
        // filtering pass, remote rooms are kept as well, under the same free-room rules as above.
        if (cityIndex == 0) {// 不限城市
            cityRooms.addAll(statusList);
        } else {
            // 遍历要过滤的列表结果
            for (int j = 0; j < statusList.size(); j++) {
                c = statusList.get(j);
                if (c != null) {
                    if (c.ownerName != null && c.ownerName.equals(cityList.get(cityIndex))) { // 城市匹配
                        cityRooms.add(c);
                    } else if (isRemoteEnabled && (cityList.get(cityIndex).equals(getString(R.string.conf_room_resource_remote)) || isFirstCityFilter)) {// 远程录播室匹配
                        if (c.isRemoteNormal()) {
                            cityRooms.add(c);
                        } else if (c.isRemoteFree()) {
                            if (isFreeRemoteEnabled) {
                                cityRooms.add(c);
                            } else {// 未开通
                                if (defaultRoom != null && defaultRoom.roomId == c.roomId) {// 编辑状态的录播室
                                    cityRooms.add(c);
                                }
                            }
                        }
                    }

                }
            }
        }

        // Cleared after the first call, so later city picks show remote rooms only when the remote
        // entry is chosen.
        isFirstCityFilter = false;

        if (cityRooms.size() <= 0) {
            roomListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            showAllButton.setVisibility(View.GONE);
            noDataTipText.setText(getString(R.string.conf_room_no_expectation_data));
        } else {
            roomListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            Collections.sort(cityRooms);
            roomAdapter.setRooms(cityRooms, true);
            // After the filters are cleared from the free remote dialog, the first row is
            // selected.
            if (isFilterCleared) {//清空筛选后
                roomAdapter.selectSingle(0);//默认选中第一个
            }
        }
        return cityRooms;
    }

    /**
     * Collects the distinct non-empty owner names in filteredRooms and sorts them
     * case-insensitively on StringUtil2.toSortKey. It then puts the no-limit entry first and, when
     * remote rooms are enabled, the remote entry second, for example [no limit, remote, X, Y].
     */
    private void buildCityList() {
        cityList = new ArrayList<String>();
        // 设备城市列表
        Set<String> cities = new HashSet<String>();
        for (int i = 0; i < filteredRooms.size(); i++) {
            ConferenceRoomInfo meetingRoom = filteredRooms.get(i);
            if (!StringUtil2.isEmpty(meetingRoom.ownerName)) {
                cities.add(meetingRoom.ownerName);
            }
        }
        cityList.addAll(cities);

        // 排序设备城市
        Collections.sort(cityList, new Comparator<Object>() {
            @Override
            public int compare(Object arg0, Object arg1) {
                String cityLeft = (String) arg0;
                String cityRight = (String) arg1;
                return compareNames(cityLeft, cityRight);
            }

            public int compareNames(String cityLeft, String cityRight) {
                cityLeft = StringUtil2.toSortKey(cityLeft, false);
                cityRight = StringUtil2.toSortKey(cityRight, false);
                return cityLeft.compareToIgnoreCase(cityRight);
            }
        });
        cityList.add(0, getString(R.string.conf_room_resource_no_limit));
        if (isRemoteEnabled) {// 开启远程录播室
            cityList.add(1, getString(R.string.conf_room_resource_remote));
        }
    }

    /**
     * Same three entries in the same order as showStatusFilter, so setStatusIndex can label the
     * index chosen by initIntelligentData.
     */
    private void buildStatusList() {
        statusOptionList = new ArrayList<String>();
        statusOptionList.add(getString(R.string.conf_room_resource_no_limit));
        statusOptionList.add(getString(R.string.conf_room_resource_can_schedule));
        statusOptionList.add(getString(R.string.conf_room_resource_can_not_schedule));
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    /**
     * Reloads the rooms whenever the screen returns, except during first creation and after the
     * detail screen reported back, so the synced device flags survive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isInitializing && !returnedFromDetail) {
            RoomListLoadTask roomDataTask = new RoomListLoadTask();
            roomDataTask.executeOnExecutor(ThreadPools.executor);
        }
    }

    /**
     * 加载会议室列表
     */
    public class RoomListLoadTask extends AsyncTask<Void, Void, ReturnMessage2> {
        private PopupWindow popupWindow;

        @Override
        protected void onPreExecute() {
            if (context != null) {
                this.popupWindow = DialogUtil2.showPopupProgress((Activity) context, getString(R.string.common_waiting_msg));
            }
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            return ConferenceHttpApi.getInstance().getAllDevice(shareId, startTime, endTime, eventId);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 roomDataMessage) {
            super.onPostExecute(roomDataMessage);

            if ((this.popupWindow != null) && (!ActivityUtil.isActivityFinished(context))) {
                this.popupWindow.dismiss();
            }

            if ((roomDataMessage == null) || (roomDataMessage.body == null) || !roomDataMessage.isSuccess()) {
                return;
            }
            allRooms = (List<ConferenceRoomInfo>) roomDataMessage.body;
            ConferenceRoomInfo.setRoomList(allRooms);
            flaggedRoom = findFlaggedRoom();// 扫描置顶设备
            // 将获取的原始数据copy到过滤结果集
            filteredRooms.clear();
            filteredRooms.addAll(allRooms);

            refreshRoomList();
        }
    }


    /**
     * Static and synchronized, so the timestamp is shared by every instance and thread. It returns
     * true when less than delay ms have passed since the last accepted call; a rejected call does
     * not move the timestamp. For example, with the last accepted call at 4500 and delay 1000, a
     * call at 5000 is rejected and one at 5600 is accepted.
     */
    public static synchronized boolean isRapidRepeat(int delay) {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < delay) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    private static long lastClickTime;

    /**
     * 通知管理员添加免费远程录播室
     */
    public class AdminEmailTask extends AsyncTask<Void, Void, ReturnMessage2> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... voids) {
            return ConferenceHttpApi.getInstance().getNotifyList();
        }

        @Override
        protected void onPostExecute(ReturnMessage2 message) {
            super.onPostExecute(message);
            if (message != null && message.body != null && message.isSuccess()) {
                int status = (int) message.body;
                if (status == 1) {
                    LogUtil.debug(logTag, "send email to admin for add free remote conf room sucess");
                } else {
                    LogUtil.error(logTag, "send email to admin for add free remote conf room failed: " + status);
                }
            }
        }
    }
}
