/*
 * Shows the details of a VideoRoom passed in the intent under "extra_data": name, remark, valid
 * period, host and partner names. It offers actions to list attendees, copy passwords and start
 * the conference. initViews binds views and text, then loadPartners fetches contact names for the
 * host and up to four attendees on ThreadPools.COMMON_POOL and fills the host and partner fields
 * in the callback. Clicks go through onClick, and password menu choices through
 * PasswordCopyListener, both reading the same room.
 */
package com.sellelor.uc.activity.conf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.DialogItemClickListener;
import com.sellelor.uc.activity.contact.ContacterListTask;
import com.sellelor.uc.activity.contact.UserListActivity;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.CloudConfPopupWindow;
import com.sellelor.uc.biz.conf.VideoRoom;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.event.impl.GetUserId;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoRoomDetailActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Set in initViews and read by every click handler and by the contact callback.
     */
    private VideoRoom room;
    /**
     * Set by loadPartners when the room has more than four attendees, so the partner line adds a
     * total count.
     */
    private boolean hasOverflowPartners;
    private View mainLayout;
    private View translucentBgView;
    private View passwordButton;
    private View startConfButton;
    private TextView nameText;
    private TextView hostNameText;
    private TextView validTimeText;
    private TextView partnerText;
    private TextView remarkText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_room_detail);
        initViews();
    }

    private void initViews() {
        // Without a room the screen closes, and returning here skips all view binding, so no texts
        // or listeners are set.
        room = (VideoRoom) getIntent().getSerializableExtra("extra_data");
        if (room == null) {
            finish();
            LogUtil.warn("VideoRoomDetailActivity", "VideoRoom detail is null");
            return;
        }

        mainLayout = findViewById(R.id.main_layout);
        translucentBgView = findViewById(R.id.translucent_bg_view);
        passwordButton = findViewById(R.id.conf_password_btn);
        passwordButton.setVisibility(View.VISIBLE);
        passwordButton.setOnClickListener(this);
        startConfButton = findViewById(R.id.video_room_start_conf_button);
        startConfButton.setOnClickListener(this);
        findViewById(R.id.common_back_btn).setOnClickListener(this);
        findViewById(R.id.video_room_member_layout).setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.video_room_name);
        hostNameText = (TextView) findViewById(R.id.video_room_host_name);
        validTimeText = (TextView) findViewById(R.id.video_room_valid_time);
        partnerText = (TextView) findViewById(R.id.video_room_parter);
        remarkText = (TextView) findViewById(R.id.video_room_remark);

        // Html.fromHtml renders markup in the name and remark instead of showing tags as text.
        nameText.setText(Html.fromHtml(room.confName));
        remarkText.setText(Html.fromHtml(room.extraInfo));

        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_format));
        // Times are treated as seconds and multiplied by 1000 for Date's milliseconds; the line
        // stays unset unless both are positive.
        if (room.startTime > 0 && room.endTime > 0) {
            validTimeText
                    .setText(dateFormat.format(new Date(room.startTime * 1000)) + "  -  "
                            + dateFormat.format(new Date(room.endTime * 1000)));
        }

        loadPartners();
    }

    private void loadPartners() {
        // A capacity of 5 fits the host plus the at most four attendees added below.
        List<Integer> ids = new ArrayList<Integer>(5);
        ids.add(room.hostId);

        if (room.attendeeIds != null) {
            int rangeEnd = room.attendeeIds.length;
            // only the first four attendees are shown by name
            hasOverflowPartners = rangeEnd > 4;
            // Example: with 6 attendees, ids gets the host plus attendees 0 to 3, and the partner
            // line later appends a count of 6.
            if (hasOverflowPartners) {
                rangeEnd = 4;
            }
            for (int i = 0; i < rangeEnd; i++) {
                ids.add(room.attendeeIds[i]);
            }
        }

        new ContacterListTask(ids, new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                handleResult((ReturnMessage2) result);
            }

            public void handleResult(ReturnMessage2 result) {
                if (result.isSuccess()) {
                    List<Contacter> contacters = (List<Contacter>) result.body;
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < contacters.size(); i++) {
                        Contacter contacter = contacters.get(i);
                        // The host is matched by userId and fills its own field; every other name
                        // goes into the partner line.
                        if (contacter.userId == room.hostId) {
                            hostNameText.setText(contacter.realName);
                        } else {
                            // Each name gets a leading "、", and replaceFirst below drops the first
                            // one, so A and B give "、A、B" and then "A、B".
                            builder.append("、" + contacter.realName);
                        }
                    }
                    if (!hasOverflowPartners) {
                        partnerText.setText(builder.toString().replaceFirst("、", ""));
                    } else {
                        // The count uses the full attendee array length, not the four names shown.
                        partnerText.setText(builder.toString().replaceFirst("、", "")
                                + String.format(getString(R.string.conf_video_room_parter_count), room.attendeeIds.length));
                    }
                } else {
                    LogUtil.warn("VideoRoomDetailActivity", "query contacters fail");
                }
            }
        }).executeOnExecutor(ThreadPools.COMMON_POOL);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                onBackPressed();
                break;
            case R.id.video_room_member_layout:
                // The attendee list screen gets every attendee id through GetUserId, not just the
                // four named here.
                if (room.attendeeIds != null && room.attendeeIds.length > 0) {
                    Intent intent = new Intent(this, UserListActivity.class);
                    intent.putExtra("extra_title", getString(R.string.conf_video_room_attent_list));
                    intent.putExtra("extra_getuserids_callback", new GetUserId(room.attendeeIds));
                    startActivity(intent);
                } else {
                    DialogUtil2.showToast(getString(R.string.conf_video_room_no_attent_list), false);
                }
                break;
            case R.id.conf_password_btn:
                List<Integer> menuLabelList = new ArrayList<Integer>();
                List<String> menuContentList = new ArrayList<String>();
                // The host sees both host and participant passwords; anyone else sees only the
                // participant password.
                if (room.hostId == SessionManager2.getInstance().getUserId()) {
                    menuLabelList.add(R.string.conf_msg_host_pwd_label);
                    menuLabelList.add(R.string.conf_msg_part_pwd_label);
                    // Each password is prefixed with a newline before it appears in the menu.
                    menuContentList.add("\n" + room.hostPassword);
                    menuContentList.add("\n" + room.confPassword);
                } else {
                    menuLabelList.add(R.string.conf_msg_part_pwd_label);
                    menuContentList.add("\n" + room.confPassword);
                }
                // The cancel label is added last with no matching content entry, so the content
                // list has one fewer item than the labels.
                menuLabelList.add(R.string.msg_cancel_menu_title);
                DialogUtil2.showMsgMenuWithTitles(getString(R.string.conf_msg_copy_tip), menuLabelList, menuContentList, this, new PasswordCopyListener(), true);
                break;
            case R.id.video_room_start_conf_button:
                // The popup is given mainLayout and translucentBgView and uses the room converted
                // by toConference; call-out is enabled before it is shown.
                final CloudConfPopupWindow popupWindow = new CloudConfPopupWindow(this, mainLayout, translucentBgView,
                        R.layout.join_cloud_conf_start, room.toConference(), true);
                popupWindow.setCallOutEnabled(true);
                popupWindow.showPopupWindow();
                break;
        }
        // Runs after the switch for every click, including ids with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private class PasswordCopyListener implements DialogItemClickListener {
        @Override
        public void onDialogItemClick(Dialog dialog, int label) {
            // Labels are the string resource ids used to build the menu, so picking one copies the
            // matching password; the cancel label copies nothing.
            if (label == R.string.conf_msg_host_pwd_label) {
                DeviceUtil2.copyToClipboard(room.hostPassword);
                DialogUtil2.showToastInContext(getString(R.string.common_copy_success_msg), MyApplication.getAppContext(), false);
            } else if (label == R.string.conf_msg_part_pwd_label) {
                DeviceUtil2.copyToClipboard(room.confPassword);
                DialogUtil2.showToastInContext(getString(R.string.common_copy_success_msg), MyApplication.getAppContext(), false);
            }
            // The dialog is dismissed for every choice, including cancel.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
