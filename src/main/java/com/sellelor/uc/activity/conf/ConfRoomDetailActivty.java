/*
 * Shows the details of one conference room passed in through the launching Intent and returns the
 * room's possibly edited device list to the caller when the user leaves. onCreate runs a fixed
 * sequence: find the views, attach the back listener, read the extras, then fill the screen. Much
 * of that filling depends on whether the room is real. Manager names and, for a room whose
 * busyState is 1, the people holding bookings load on ThreadPools.executor and are written back as
 * clickable names. Room pictures load through Glide, and imageUrls is shared between loading,
 * failure fallback and the full-screen viewer.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.ViewImageActivity;
import com.sellelor.uc.adapter.DeviceListAdapter;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.ConfNotice;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.view.MaxListView;
import com.sellelor.uc.view.NoLineClickableSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 会议室详情页面
 */
public class ConfRoomDetailActivty extends BaseActivity2 implements View.OnClickListener {
    private Context context;
    private ImageView backBtn;
    private TextView titleTv;
    private LinearLayout selectDeviceLayout;
    private MaxListView deviceListView;
    private DeviceListAdapter deviceAdapter;
    private ImageView roomPic1;
    private ImageView roomPic2;
    private ImageView roomPic3;
    private LinearLayout roomPicLayout;
    private LinearLayout deviceLabelLayout;
    private LinearLayout capacityLayout;
    private LinearLayout cityLayout;
    private LinearLayout locationLayout;
    private LinearLayout managerLayout;
    private LinearLayout scheduledLayout;
    private LinearLayout needApproveLayout;
    private TextView approveTypeLabel;
    private TextView deviceTv;
    private TextView capacityTv;
    private TextView cityTv;
    private TextView locationTv;
    private TextView manageTv;
    private TextView schedulePeopleTv;
    private TextView resPicCountTv;
    private TextView feedbackTv;
    /**
     * Supplied only by the launching Intent; while it is null, bindData and onBackPressed fall
     * back to doing nothing special.
     */
    private ConferenceRoomInfo roomInfo;
    /**
     * Read from the Intent and passed unchanged to the busy-state query; the chat template later
     * multiplies startTime by 1000, so it is treated as seconds.
     */
    private long startTime;
    private long endTime;
    private long eventId;
    /**
     * Defaults to true when the extra is absent and is handed to DeviceListAdapter at
     * construction.
     */
    private boolean gnetCheckStatus;
    /**
     * Set from the first entry of the manager list; the feedback button and its prefilled chat
     * both depend on it being non-null.
     */
    private Contacter hostContacter;
    /**
     * Role tags stored in each ContacterSpan: roleHost marks manager names, roleGuest marks the
     * people who booked the room, and the click handler treats them differently.
     */
    private final int roleHost = 1;
    private final int roleGuest = 2;
    private int shareId;
    /**
     * Holds the address picture first, then each usable device model value; indexes 0 to 2 match
     * roomPic1 to roomPic3 and the picture viewer.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Searched by findRoomByHostId; nothing in this class adds to it.
     */
    private List<ConfNotice> roomItems = new ArrayList<>();
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below must stay in this order: listeners need the views from initViews, and
        // bindData needs the fields set by readIntentExtras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conf_room_detail_layout);
        context = this;
        initViews();
        bindListeners();
        readIntentExtras();
        bindData();
    }

    private void initViews() {
        backBtn = (ImageView) findViewById(R.id.common_back_btn);
        titleTv = (TextView) findViewById(R.id.common_title_tv);
        // The option text view is found here but stays unclickable until the manager lookup in
        // bindData finds a host other than the current user.
        backBtn.setVisibility(View.VISIBLE);
        feedbackTv = (TextView) findViewById(R.id.common_option_tv);
        feedbackTv.setText(getString(R.string.uc_conf_meeting_room_feedback_label));
        selectDeviceLayout = (LinearLayout) findViewById(R.id.conf_select_device_layout);
        deviceListView = (MaxListView) findViewById(R.id.device_list_lv);
        roomPic1 = (ImageView) findViewById(R.id.room_pic_1);
        roomPic2 = (ImageView) findViewById(R.id.room_pic_2);
        roomPic3 = (ImageView) findViewById(R.id.room_pic_3);
        roomPicLayout = (LinearLayout) findViewById(R.id.room_pic_showing_ly);
        deviceLabelLayout = (LinearLayout) findViewById(R.id.device_label_list_layout);
        capacityLayout = (LinearLayout) findViewById(R.id.capacity_num_layout);
        cityLayout = (LinearLayout) findViewById(R.id.room_city_layout);
        locationLayout = (LinearLayout) findViewById(R.id.room_location_layout);
        managerLayout = (LinearLayout) findViewById(R.id.room_manager_layout);
        scheduledLayout = (LinearLayout) findViewById(R.id.conf_room_scheduled_layout);
        needApproveLayout = (LinearLayout) findViewById(R.id.room_need_approve_layout);
        approveTypeLabel = (TextView) findViewById(R.id.conf_need_approve_type_label);
        deviceTv = (TextView) findViewById(R.id.conf_room_device_tv);
        capacityTv = (TextView) findViewById(R.id.conf_room_capacity_tv);
        cityTv = (TextView) findViewById(R.id.conf_room_in_city_tv);
        locationTv = (TextView) findViewById(R.id.conf_room_in_location_tv);
        manageTv = (TextView) findViewById(R.id.conf_room_manage_tv);
        schedulePeopleTv = (TextView) findViewById(R.id.conf_room_schedule_people_tv);
        resPicCountTv = (TextView) findViewById(R.id.room_res_pic_count_tv);
    }

    private void bindListeners() {
        backBtn.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Without this extra roomInfo stays null and the page shows only the empty layout.
        roomInfo = (ConferenceRoomInfo) intent.getSerializableExtra("extra_conf_room");
        eventId = intent.getLongExtra("extra_event_id", 0);
        startTime = intent.getLongExtra("extra_conf_startTime", 0);
        endTime = intent.getLongExtra("extra_conf_endTime", 0);
        // Missing numeric extras default to 0, so eventId, the time range and shareId go to the
        // busy-state query as 0.
        gnetCheckStatus = intent.getBooleanExtra("extra_gnet_check_status", true);
        shareId = intent.getIntExtra("extra_share_id", 0);
    }

    private void bindData() {
        // With no room there is nothing to show, and the adapter is never created; onBackPressed
        // checks for that.
        if (roomInfo == null) {
            return;
        }
        // Sets the device list's height from 180 dp converted to pixels.
        deviceListView.setListViewHeight(DensityUtil2.dpToPx(180));
        deviceAdapter = new DeviceListAdapter(this, gnetCheckStatus);
        deviceListView.setAdapter(deviceAdapter);

        if (roomInfo.isReal()) {
            //所有设备都不可见，则不显示选择设备布局
            if (roomInfo.devices.size() > 0 && roomInfo.busyState != 1 && !allDevicesInvalid(roomInfo)) {
                selectDeviceLayout.setVisibility(View.VISIBLE);
                // Sorts roomInfo.devices in place by the element type's natural order, so the same
                // reordered list is what onBackPressed returns.
                Collections.sort(roomInfo.devices);
                deviceAdapter.setDevices(roomInfo.devices);
            } else {
                selectDeviceLayout.setVisibility(View.GONE);
            }
        } else {
            selectDeviceLayout.setVisibility(View.GONE);
        }

        deviceAdapter.notifyDataSetChanged();
        titleTv.setText(roomInfo.roomName);

        // Builds the IP line from devices that have an IP and are not unavailable, joined with the
        // ideographic comma; for example IPs a and b give "a、b".
        List<String> deviceIps = new ArrayList<>();
        for (int i = 0; i < roomInfo.devices.size(); i++) {
            ConferenceRoomInfo.DeviceInfoBean deviceInfoBean = roomInfo.devices.get(i);
            if (StringUtil2.isEmpty(deviceInfoBean.ip) || ConferenceRoomInfo.isUnavailableDevice(deviceInfoBean)) {
                continue;
            }

            deviceIps.add(deviceInfoBean.ip);
        }

        String joinIps = StringUtil2.join(deviceIps, "、");
        if (roomInfo.isReal()) {
            if (!StringUtil2.isEmpty(joinIps)) {
                deviceLabelLayout.setVisibility(View.VISIBLE);
                deviceTv.setText(joinIps);
            } else {
                deviceLabelLayout.setVisibility(View.GONE);
            }
        } else {
            deviceLabelLayout.setVisibility(View.GONE);
        }

        // sortIndex is shown as the capacity: 12 gives the formatted capacity string with 12,
        // while any value of 1000 or more is replaced by the maximum-capacity text, and 0 or less
        // leaves the row untouched.
        if (roomInfo.sortIndex > 0) {
            capacityLayout.setVisibility(View.VISIBLE);
            capacityTv.setText(String.format(getString(R.string.uc_meeting_res_people_capacity_num), roomInfo.sortIndex));
            if (roomInfo.sortIndex >= 1000) {
                capacityTv.setText(getString(R.string.conf_room_max_capacity_text));
            }
        }
        // For a real room, description fills the city row; it is hidden when empty.
        if (roomInfo.isReal()) {
            if (!StringUtil2.isEmpty(roomInfo.description)) {
                cityLayout.setVisibility(View.VISIBLE);
                cityTv.setText(roomInfo.description);
            } else {
                cityLayout.setVisibility(View.GONE);
            }
        } else {
            cityLayout.setVisibility(View.GONE);
        }
        if (!roomInfo.isReal()) {
            if (!StringUtil2.isEmpty(roomInfo.location)) {
                locationLayout.setVisibility(View.VISIBLE);
                String locationStr = roomInfo.location;
                // For a non-real room, a non-zero joinedCount is formatted as a floor suffix after
                // the location, for example location plus a space plus the floor text for 3.
                if (roomInfo.joinedCount != 0) {
                    locationStr = roomInfo.location + " " + String.format(getString(R.string.conf_room_location_floor_txt), String.valueOf(roomInfo.joinedCount));
                }
                locationTv.setText(locationStr);
            } else {
                locationLayout.setVisibility(View.GONE);
            }
        } else {
            locationLayout.setVisibility(View.GONE);
        }
        if (roomInfo.isReal()) {
            needApproveLayout.setVisibility(View.VISIBLE);
            // A maxParticipants of 0 selects the no-approval label; any other value selects the
            // approval-required label.
            if (roomInfo.maxParticipants == 0) {
                approveTypeLabel.setText(getString(R.string.uc_conf_room_no_need_approve_label));
            } else {
                approveTypeLabel.setText(getString(R.string.uc_conf_room_need_approve_label));
            }
        } else {
            needApproveLayout.setVisibility(View.GONE);
        }

        List<Integer> userIds = new ArrayList<>();
        if (roomInfo.managers != null && roomInfo.managers.size() > 0) {
            managerLayout.setVisibility(View.VISIBLE);
            // 获取用户信息
            for (int i = 0; i < roomInfo.managers.size(); i++) {
                ConferenceRoomInfo.ManagerInfoBean managerInfoBean = roomInfo.managers.get(i);
                if (managerInfoBean != null) {
                    // The role value of each manager entry is collected as the user id to look up.
                    userIds.add(managerInfoBean.role);
                }
            }

            QueryUserInfoByIdsTask queryUserInfoTask = new QueryUserInfoByIdsTask(new OnFinishListener() {
                @Override
                public void onFinish(Object data) {
                    // Once names are filled, hostContacter holds the first returned contact; the
                    // feedback button is offered only when that host is not the signed-in user.
                    Contacter currentUser = SessionManager2.getInstance().getCurrentUser();
                    fillContacterNames(manageTv, (List<Contacter>) data, roleHost);
                    //用户信息已拿到,显示反馈按钮
                    if (hostContacter != null && currentUser != null && currentUser.userId != hostContacter.userId) {
                        feedbackTv.setVisibility(View.VISIBLE);
                        feedbackTv.setOnClickListener(ConfRoomDetailActivty.this);
                    }
                }
            });
            queryUserInfoTask.executeOnExecutor(ThreadPools.executor, userIds);
        }

        List<Long> roomIds = new ArrayList<>();
        roomIds.add(roomInfo.roomId);
        // Booking holders are loaded only for a room with busyState 1, in two steps: host ids from
        // the busy-state query, then their contact records.
        if (roomInfo.busyState == 1) {
            RoomHostLoadTask roomHostLoadTask = new RoomHostLoadTask(new OnFinishListener() {
                @Override
                public void onFinish(Object data) {
                    List<Integer> userIds = new ArrayList<>();
                    // The set comes from collectHostIds, so each id appears once.
                    Iterator<Long> iterator = ((HashSet<Long>) data).iterator();
                    while (iterator.hasNext()) {
                        long userId = iterator.next();
                        // Each long id is narrowed to int through its decimal string, which
                        // requires ids within int range.
                        userIds.add(Integer.parseInt(String.valueOf(userId)));
                    }

                    if (userIds.size() > 0) {
                        // The row is made visible only when at least one host id came back; the
                        // contact lookup runs either way.
                        scheduledLayout.setVisibility(View.VISIBLE);
                    }

                    QueryUserInfoByIdsTask queryUserInfoTask = new QueryUserInfoByIdsTask(new OnFinishListener() {
                        @Override
                        public void onFinish(Object data) {
                            fillContacterNames(schedulePeopleTv, (List<Contacter>) data, roleGuest);
                        }
                    });
                    queryUserInfoTask.executeOnExecutor(ThreadPools.executor, userIds);
                }
            });

            // The argument order must match the casts in queryRooms: room id list, event id, start
            // time, end time, with the longs boxed.
            roomHostLoadTask.executeOnExecutor(ThreadPools.executor, roomIds, eventId, startTime, endTime);
        }

        //加载图片
        if (roomInfo.isReal()) {
            // The room address picture comes first, so it always takes the first slot when
            // present.
            if (!StringUtil2.isEmpty(roomInfo.address)) {
                imageUrls.add(roomInfo.address);
            }
            for (int i = 0; i < roomInfo.devices.size(); i++) {
                ConferenceRoomInfo.DeviceInfoBean deviceInfo = roomInfo.devices.get(i);
                if (StringUtil2.isEmpty(deviceInfo.model) || ConferenceRoomInfo.isUnavailableDevice(deviceInfo)) {
                    continue;
                }
                imageUrls.add(deviceInfo.model);
            }

            if (!CollectionUtil.isEmpty(imageUrls)) {
                // With fewer than three entries, the get on a missing index throws; the catch ends
                // the loading there, and pictures already requested still load.
                try {
                    if (!StringUtil2.isEmpty(imageUrls.get(0))) {
                        roomPic1.setOnClickListener(this);
                        com.bumptech.glide.Glide.with(this).load(imageUrls.get(0)).placeholder(R.drawable.uc_conf_room_default_pic).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(roomPic1) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // On failure the slot's URL is replaced by the saved default
                                // picture, so the viewer opened from this thumbnail shows the same
                                // image.
                                saveDefaultImage(0);

                                LogUtil.e("ConfRoomDetailActivty", "image1 load failed: " + e);
                            }
                        });
                    }
                    if (!StringUtil2.isEmpty(imageUrls.get(1))) {
                        roomPic2.setOnClickListener(this);
                        com.bumptech.glide.Glide.with(this).load(imageUrls.get(1)).placeholder(R.drawable.uc_conf_room_default_pic).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(roomPic2) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                saveDefaultImage(1);

                                LogUtil.e("ConfRoomDetailActivty", "image2 load failed: " + e);
                            }
                        });
                    }
                    if (!StringUtil2.isEmpty(imageUrls.get(2))) {
                        roomPic3.setOnClickListener(this);
                        com.bumptech.glide.Glide.with(this).load(imageUrls.get(2)).placeholder(R.drawable.uc_conf_room_default_pic).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(roomPic3) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                saveDefaultImage(2);

                                LogUtil.e("ConfRoomDetailActivty", "image3 load failed: " + e);
                            }
                        });
                    }

                    // The thumbnails show at most three pictures; the count label tells the user
                    // when more are available in the viewer.
                    if (imageUrls.size() > 3) {
                        resPicCountTv.setText(String.format(getString(R.string.conf_room_res_count_text), String.valueOf(imageUrls.size())));
                        resPicCountTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    LogUtil.e("ConfRoomDetailActivty", "get image url invalid: " + e.getMessage());
                }
            } else {
                // With no pictures at all, the default picture is saved into slot 0, which is
                // appended since the list is empty, so tapping still opens a one-image viewer.
                roomPic1.setOnClickListener(this);
                saveDefaultImage(0);
                com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.uc_conf_room_default_pic)).into(roomPic1);
            }
        } else {
            // A non-real room gets a fixed drawable and no click listener, so its picture cannot
            // be opened.
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.pei_tu_yuan_cheng_shi_pin_hui_yi_shi)).into(roomPic1);
        }
    }


    /**
     * Writes the default room bitmap to room_default.png in the image directory only if that file
     * is missing, then points imageUrls at that file for the given slot. It overwrites the slot
     * when it exists and otherwise appends, so a position past the end lands at the list's end
     * rather than at that index. Failures are only logged, which leaves imageUrls unchanged.
     */
    private void saveDefaultImage(int position) {
        BitmapDrawable defaultDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.uc_conf_room_default_pic);
        String defaultDrawablePath = StoragePaths.getImageDir() + "room_default.png";
        File imageFile = new File(defaultDrawablePath);
        try {
            if (defaultDrawable != null) {
                Bitmap bitmap = defaultDrawable.getBitmap();
                if (!imageFile.exists()) {
                    ImageUtils.saveBitmapAsJpeg(bitmap, defaultDrawablePath);
                }
                if (imageUrls.size() > 0 && imageUrls.size() > position) {
                    imageUrls.set(position, defaultDrawablePath);
                } else {
                    imageUrls.add(defaultDrawablePath);
                }
            }
        } catch (Exception e) {
            LogUtil.e("ConfRoomDetailActivty", "saveImage failed: " + e);
        }
    }


    /**
     * Returns true for a null room or when every device entry is null or unavailable; an empty
     * device list therefore also counts as all invalid.
     */
    private boolean allDevicesInvalid(ConferenceRoomInfo roomInfo) {
        if (roomInfo == null) {
            return true;
        }
        for (int i = 0; i < roomInfo.devices.size(); i++) {
            ConferenceRoomInfo.DeviceInfoBean deviceInfo = roomInfo.devices.get(i);
            if (deviceInfo != null && !ConferenceRoomInfo.isUnavailableDevice(deviceInfo)) {
                return false;
            }
        }

        return true;
    }


    /**
     * 多个成员以顿号分隔，点击成员名字打开个人主页或发起会话
     */
    private void fillContacterNames(TextView tv, List<Contacter> contacters, int role) {
        if (contacters == null) {
            return;
        }
        // Records the host before the empty check, using the first element even if it is null.
        if (role == roleHost && contacters.size() > 0) {
            hostContacter = contacters.get(0);
        }
        StringBuilder sb = new StringBuilder();
        List<ContacterSpan> ranges = new ArrayList<ContacterSpan>();
        int startIndex = 0, count = contacters.size();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; ++i) {
            Contacter contacter = contacters.get(i);
            if (null == contacter) {
                continue;
            }
            // rightEdge keeps the separator out of the clickable range: for names A and BB the
            // text is "A、BB", the first span covers [0,1), the next starts at 2, and the second
            // covers [2,4).
            int rightEdge = 0;
            if (i < count - 1) {
                rightEdge = 1;
                sb.append(contacter.realName);
                sb.append("、");
            } else {
                sb.append(contacter.realName);
            }
            ContacterSpan cs = new ContacterSpan();
            cs.startIndex = startIndex;
            cs.endIndex = sb.length() - rightEdge; // exclude right edge
            cs.contacterId = contacter.userId;
            cs.name = contacter.realName;
            cs.role = role;
            // Takes a createTime as extraId only when a notice matches this user id; otherwise
            // extraId stays 0.
            ConfNotice confNotice = findRoomByHostId(contacter.userId);
            if (confNotice != null) {
                cs.extraId = confNotice.createTime;
            }
            startIndex = sb.length(); // next start index
            ranges.add(cs);
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(sb.toString());
        int contactColor = getResources().getColor(R.color.base_text_color_blue);
        for (final ContacterSpan span : ranges) {
            // click event
            spannable.setSpan(
                    new NoLineClickableSpan() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (null == span) {
                                LogUtil.d("ConfRoomDetailActivty", "invalid user");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();

                            // The profile page opens when chat is disabled for the current user,
                            // when a manager name is tapped, or when the user taps their own name.
                            // Every other tap opens a chat prefilled with the person's name, the
                            // meeting start formatted from startTime in seconds, and the room
                            // name.
                            if (((userInfo != null && userInfo.config != null && !userInfo.config.isChatEnabled()) || span.role == roleHost
                                    || (userInfo != null && span.contacterId == userInfo.userId))) {
                                IntentUtil2.startUserDetail(ConfRoomDetailActivty.this, span.contacterId, 0L);
                            } else {
                                String dateTime = DateUtil2.formatDate(new Date(startTime * 1000L), 3);
                                String content = String.format(getString(R.string.uc_conf_schedule_auto_reply_template), span.name, dateTime, roomInfo.roomName);
                                ChatSessionHelper.startSingleChatWithReply(context, span.contacterId, span.name, 0, 0, null, true, content);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // add blue color to the text
            spannable.setSpan(new ForegroundColorSpan(contactColor), span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // LinkMovementMethod is what lets taps on the clickable spans reach onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable);
    }


    @Override
    public void onBackPressed() {
        // Without a room or adapter there is no device data to report, so a plain back is used.
        if (roomInfo == null || deviceAdapter == null) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_from_detail_info", true);
        // Returns the adapter's device list, including any selection changes, together with the
        // room id, so the caller can update that room.
        intent.putExtra("extra_device_update_data", (Serializable) deviceAdapter.getDevices());
        intent.putExtra("extra_res_room_id", roomInfo.roomId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_back_btn) {
            // Routes through onBackPressed so the toolbar back button also sets the result.
            onBackPressed();
        } else if (id == R.id.room_pic_1) {
            openRoomPic(0);
        } else if (id == R.id.room_pic_2) {
            openRoomPic(1);
        } else if (id == R.id.room_pic_3) {
            openRoomPic(2);
        } else if (id == R.id.common_option_tv) {
            // The option view only gets this listener after the host is known, but the null check
            // still guards the chat launch.
            if (hostContacter != null) {
                String content = String.format(getString(R.string.uc_conf_feedback_auto_reply_template), hostContacter.realName, roomInfo.roomName);
                ChatSessionHelper.startSingleChatWithReply(context, hostContacter.userId, hostContacter.realName, 0, 0, null, true, content);
            }
        }
        // Called on every path, including unmatched ids, so each click is recorded once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openRoomPic(int index) {
        ArrayList<MediaContent> mediaContentList = new ArrayList<>();
        // Every entry in imageUrls is passed on, not just the three thumbnails, so the viewer can
        // page through all pictures starting at the tapped index.
        for (int i = 0; i < imageUrls.size(); i++) {
            MediaContent mediaContent = new MediaContent();
            mediaContent.media_down_url = imageUrls.get(i);
            mediaContent.media_type = ChatMediaType.MediaTypeImage;
            mediaContentList.add(mediaContent);
        }

        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putExtra("extra_is_show_title", true);
        intent.putExtra("extra_current_index", index);
        intent.putExtra("extra_clip_Msg_Flag", false);
        intent.putExtra("extra_need_data", false);
        intent.putExtra("extra_media_content_list", mediaContentList);
        startActivity(intent);
    }

    /**
     * Returns the first non-null notice whose endTime equals the given id, or null when none
     * matches.
     */
    private ConfNotice findRoomByHostId(int hostId) {
        for (int i = 0; i < roomItems.size(); i++) {
            ConfNotice confNotice = roomItems.get(i);
            if (confNotice != null && confNotice.endTime == hostId) {
                return confNotice;
            }
        }

        return null;
    }

    /**
     * 联系人名字在文本中的位置及用户信息
     */
    class ContacterSpan {
        /**
         * Span range within the joined names text: startIndex is inclusive and endIndex exclusive,
         * with the separator left out.
         */
        int startIndex;
        int endIndex;
        int contacterId;
        String name;
        int role;
        long extraId;
    }

    /**
     * Runs the busy-state query off the main thread through doInBackground and turns the result
     * into a set of host ids in onPostExecute. The callback then runs from onPostExecute, on the
     * main thread.
     */
    public class RoomHostLoadTask extends AsyncTask {
        private OnFinishListener callback;

        public RoomHostLoadTask(OnFinishListener callback) {
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return queryRooms(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            collectHostIds((ReturnMessage2) o);
        }

        /**
         * The four params must arrive in the order given by executeOnExecutor in bindData; shareId
         * is read from the enclosing activity.
         */
        protected ReturnMessage2 queryRooms(Object... params) {
            List<Long> roomIds = (List<Long>) params[0];
            long eventId = (Long) params[1];
            long startTime = (Long) params[2];
            long endTime = (Long) params[3];
            return ConferenceHttpApi.getInstance().getConfBusyFree(shareId, eventId, startTime, endTime, null, roomIds, null);
        }

        protected void collectHostIds(ReturnMessage2 returnMessage) {
            // A missing response, a response without a body, or one without a room map ends here
            // without calling the callback, so the booking row is never shown.
            if (returnMessage == null || !returnMessage.hasBody()) {
                return;
            }
            HashMap<String, Object> map = (HashMap<String, Object>) returnMessage.body;
            Set<Long> hostIds = new HashSet<>();
            HashMap<String, List<ConfNotice>> roomMap = (HashMap<String, List<ConfNotice>>) map.get("room");
            if (roomMap == null) {
                return;
            }
            for (List<ConfNotice> confNotices : roomMap.values()) {
                for (int i = 0; i < confNotices.size(); i++) {
                    ConfNotice confNotice = confNotices.get(i);
                    if (confNotice != null) {
                        long hostId;
                        // A non-zero lastModified is used as the host id; otherwise endTime is
                        // used. The HashSet drops repeats across rooms.
                        if (confNotice.lastModified != 0) {
                            hostId = confNotice.lastModified;
                        } else {
                            hostId = confNotice.endTime;
                        }
                        hostIds.add(hostId);
                        LogUtil.info("ConfRoomDetailActivty", "room hostId: " + hostId);
                    }
                }
            }

            if (callback != null) {
                callback.onFinish(hostIds);
                // Cleared after the first call so the callback fires at most once for this task.
                callback = null;
            }
        }
    }
}
