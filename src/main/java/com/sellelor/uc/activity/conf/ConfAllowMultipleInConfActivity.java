/*
 * Lets the user choose which extra ways of joining a conference are allowed and returns those
 * choices to the caller. The choices are the gnet switch plus the hardware terminal, box and Lync
 * options. onCreate calls initViews, readIntentExtras, updateLayout and bindListeners in that
 * order: views must exist before state is applied, and listeners are attached last so the
 * setChecked calls made during layout do not reach onCheckedChanged. The boolean fields are the
 * shared state: switch callbacks write them, and onBackPressed packs them, plus the possibly
 * edited settingConfig, into the result. A nested settings screen can change the video join mode,
 * which is written back into settingConfig and redrawn.
 */
package com.sellelor.uc.activity.conf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.settings.ConfSettingDetailActivity;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.config.AppConfig;

public class ConfAllowMultipleInConfActivity extends BaseActivity2 implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Switch gnetCheckBox;
    private RelativeLayout conferenceLayout;
    private LinearLayout moreJoinConfLayout;
    private FrameLayout allowHardwareLayout;
    private View allowHardwareReadOnlyBg;
    private RelativeLayout boxPermissionLayout;
    private RelativeLayout allowLyncLayout;
    private Switch allowHardwareSwitch;
    private Switch allowBoxSwitch;
    private Switch allowLyncSwitch;

    private TextView allowHardwareTv;
    private ContentValues settingConfig;
    private LinearLayout joinMethodTipLayout;
    private TextView joinMethodTipTv;

    private TextView joinMethod2Tv;
    private TitleBar titleBar;

    private boolean remoteVideoRoomStatus; // 远程专业视讯会议（默认关闭)
    private boolean gnetCheckStatus; // 支持传统设备入会（默认关闭)
    private boolean allowHardwareVideo; // 允许硬件终端入会（默认关闭)
    private boolean allowBox; // 支持盒子（默认关闭）
    private boolean allowLync; // 允许使用Lync账号入会（默认关闭）

    private boolean showHardwareVideo; // 是否显示硬件视讯切换开关
    private boolean showLync; // 是否显示Lync切换开关
    private boolean isRecurrent;
    /**
     * The start time is in seconds and is compared against DateUtil2.getCurrentTimeSeconds() in
     * isConfStarted. It is 0 when the caller does not pass it.
     */
    private long confStartTime;
    /**
     * Only tested for being above 0 in updateJoinMethodTip. A positive value hides the link that
     * changes the join mode and picks the tip string without the _2 suffix.
     */
    private int shareId;
    private boolean isCurrentMode; // 是否是立即会议
    private boolean isCreateMode; // 是否是创建新会议，用来区分是创建会议还是编辑会议
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_in_conf_method_layout);

        initViews();
        readIntentExtras();
        updateLayout();
        bindListeners();
    }

    private void initViews() {
        conferenceLayout = (RelativeLayout) findViewById(R.id.cloud_conference_layout);
        moreJoinConfLayout = (LinearLayout) findViewById(R.id.select_more_join_conf_layout);

        allowHardwareLayout = (FrameLayout) findViewById(R.id.cloud_conference_allow_hardware_ly);
        allowHardwareReadOnlyBg = findViewById(R.id.cloud_conference_allow_hardware_onlyread_bg);
        boxPermissionLayout = (RelativeLayout) findViewById(R.id.cloud_conference_box_permission_ly);
        allowLyncLayout = (RelativeLayout) findViewById(R.id.cloud_conference_allow_lync_layout);

        gnetCheckBox = (Switch) findViewById(R.id.conf_gnet_cb);
        allowHardwareSwitch = (Switch) findViewById(R.id.add_conf_gnet_allow_hardware_switch);
        allowBoxSwitch = (Switch) findViewById(R.id.add_conf_is_allow_box_switch);
        allowLyncSwitch = (Switch) findViewById(R.id.add_conf_gnet_allow_lync_switch);

        allowHardwareTv = (TextView) findViewById(R.id.add_cloud_allow_hardware_tv);

        joinMethodTipLayout = (LinearLayout) findViewById(R.id.conf_join_method_tip_ll);
        joinMethodTipTv = (TextView) findViewById(R.id.conf_join_method_tip_tv);
        joinMethod2Tv = (TextView) findViewById(R.id.conf_join_method_2_tv);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Stays null when the extra is absent; updateJoinMethodTip and onClick check for that
        // before reading it.
        settingConfig = intent.getParcelableExtra("extra_setting_config_value");
        remoteVideoRoomStatus = intent.getBooleanExtra("extra_remote_video_room_status", false);
        gnetCheckStatus = intent.getBooleanExtra("extra_gnet_check_status", false);
        allowHardwareVideo = intent.getBooleanExtra("extra_is_allow_hardware_video", false);
        allowBox = intent.getBooleanExtra("extra_is_allow_box", false);
        allowLync = intent.getBooleanExtra("extra_is_allow_lync", false);
        // Both show flags default to true, so the hardware and Lync rows appear unless the caller
        // turns them off. The current user's config must also enable the feature.
        showHardwareVideo = intent.getBooleanExtra("extra_show_hardware_video", true);
        showLync = intent.getBooleanExtra("extra_show_lync", true);
        isRecurrent = intent.getBooleanExtra("extra_is_recurrent", false);
        confStartTime = intent.getLongExtra("extra_conf_start_time", 0l);
        shareId = intent.getIntExtra("extra_share_id", 0);
        isCurrentMode = intent.getBooleanExtra("extra_conf_current_mode", false);
        isCreateMode = intent.getBooleanExtra("extra_conf_create_mode", false);
        title = intent.getStringExtra("extra_title");
    }

    private void updateLayout() {
        updateJoinMethodTip();
        titleBar.setTitle(title);

        // With the remote video room on, the whole gnet section is hidden and only the feature
        // switches are drawn. Otherwise the gnet switch gets the passed state, and
        // updateMoreJoinLayout decides whether the extra options are visible.
        if (remoteVideoRoomStatus) {
            conferenceLayout.setVisibility(View.GONE);
            updateFeatureSwitches();

            // A recurring conference whose start time has passed gets the hardware row greyed out
            // with an overlay, and its switch disabled. allowHardwareVideo keeps its value and is
            // still returned.
            if (isRecurrent && isConfStarted()) {
                allowHardwareReadOnlyBg.setVisibility(View.VISIBLE);
                allowHardwareTv.setTextColor(getResources().getColor(R.color.gnet_base_text_color_grey));
                allowHardwareSwitch.setEnabled(false);
            }
        } else {
            // This runs before bindListeners, so setting the switch here does not call back into
            // onCheckedChanged.
            gnetCheckBox.setChecked(gnetCheckStatus);

            // With gnet off, this clears all three flags first, so the updateFeatureSwitches call
            // that follows draws every visible switch unchecked.
            updateMoreJoinLayout();

            updateFeatureSwitches();

            if (isRecurrent && isConfStarted()) {
                allowHardwareReadOnlyBg.setVisibility(View.VISIBLE);
                allowHardwareTv.setTextColor(getResources().getColor(R.color.gnet_base_text_color_grey));
                allowHardwareSwitch.setEnabled(false);
            }
        }
    }

    private void updateJoinMethodTip() {
        if (settingConfig == null) {
            return;
        }

        // The tip appears only when video_conf_mode is 1. video_conf_mode_set then picks the text:
        // 0 for video off by default, 1 for video on by default, and any other value keeps
        // whatever text is already shown.
        if (settingConfig.getAsInteger("video_conf_mode") == 1) {
            joinMethodTipLayout.setVisibility(View.VISIBLE);
            int mode = settingConfig.getAsInteger("video_conf_mode_set");
            if (mode == 0) {
                joinMethodTipTv.setText(R.string.uc_conf_multi_no_video_default_2);

                if (shareId > 0) {
                    joinMethod2Tv.setVisibility(View.GONE);
                    joinMethodTipTv.setText(R.string.uc_conf_multi_no_video_default);
                }
            } else if (mode == 1) {
                joinMethodTipTv.setText(R.string.uc_conf_multi_open_video_default_2);

                if (shareId > 0) {
                    joinMethod2Tv.setVisibility(View.GONE);
                    joinMethodTipTv.setText(R.string.uc_conf_multi_open_video_default);
                }
            }

            // For an instant conference the link stays visible but is greyed out and disabled, so
            // the mode cannot be changed from here.
            if (isCurrentMode) {
                joinMethod2Tv.setTextColor(getResources().getColor(R.color.black_40));
                joinMethod2Tv.setEnabled(false);
            }
        }
    }

    private void updateFeatureSwitches() {
        // With no current user or no config, nothing is shown or checked and the flags keep their
        // passed values.
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo == null || userInfo.config == null) {
            return;
        }

        // Only non-custom builds make the box row visible; custom builds leave it as the layout
        // declares, though the switch state is still set.
        if (!getResources().getBoolean(R.bool.custom_client)) {
            boxPermissionLayout.setVisibility(View.VISIBLE);
        }
        allowBoxSwitch.setChecked(allowBox);

        // When the account lacks the feature or the caller hid it, the flag is forced to false, so
        // a hidden option is returned as not allowed.
        if (userInfo.config.isHardwareVideoEnabled() && showHardwareVideo) {
            allowHardwareLayout.setVisibility(View.VISIBLE);
            allowHardwareSwitch.setChecked(allowHardwareVideo);
        } else {
            allowHardwareVideo = false;
        }

        if (userInfo.config.isLyncEnabled() && showLync) {
            allowLyncLayout.setVisibility(View.VISIBLE);
            allowLyncSwitch.setChecked(allowLync);
        } else {
            allowLync = false;
        }
    }

    private void bindListeners() {
        gnetCheckBox.setOnCheckedChangeListener(this);
        allowHardwareSwitch.setOnCheckedChangeListener(this);
        allowBoxSwitch.setOnCheckedChangeListener(this);
        allowLyncSwitch.setOnCheckedChangeListener(this);

        joinMethod2Tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.conf_join_method_2_tv) {
            // Opens the detail screen for video_conf_mode_set with its current value, using
            // request code 0, which onActivityResult matches.
            Intent intent = new Intent(this, ConfSettingDetailActivity.class);
            intent.putExtra("extra_conf_setting_type", "video_conf_mode_set");
            if (settingConfig != null) {
                intent.putExtra("extra_conf_setting_value",
                        settingConfig.getAsInteger("video_conf_mode_set"));
            }

            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 0
                && "video_conf_mode_set".equals(data.getStringExtra("extra_conf_setting_type"))) {
            // A missing value gives -1, which is stored as is. updateJoinMethodTip then matches
            // neither 0 nor 1 and keeps the earlier tip text.
            int value = data.getIntExtra("extra_conf_setting_value", -1);
            settingConfig.put("video_conf_mode_set", value);
            updateJoinMethodTip();
        }
    }

    private void updateMoreJoinLayout() {
        // Turning gnet on redraws the feature switches from the current flags. Turning it off
        // clears all three flags, so the result drops them even though the switches keep their
        // checked state until they are redrawn.
        if (gnetCheckStatus) {
            updateFeatureSwitches();
        } else {
            allowLync = false;
            allowBox = false;
            allowHardwareVideo = false;
        }

        // Custom builds show the extra options only when AppConfig enables other meeting types and
        // gnet is on. Other builds show them whenever gnet is on. For example, a custom build with
        // that setting off keeps the options hidden even with gnet on.
        if (getResources().getBoolean(R.bool.custom_client)) {
            if (AppConfig.INSTANCE.get().getOtherMeetingTypeEnable()) {
                moreJoinConfLayout.setVisibility(gnetCheckStatus ? View.VISIBLE : View.GONE);
            } else {
                moreJoinConfLayout.setVisibility(View.GONE);
            }
        } else {
            moreJoinConfLayout.setVisibility(gnetCheckStatus ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result reuses the input extra keys, so the caller can pass these values straight
        // back on the next launch.
        intent.putExtra("extra_gnet_check_status", gnetCheckStatus);
        intent.putExtra("extra_is_allow_hardware_video", allowHardwareVideo);
        intent.putExtra("extra_is_allow_box", allowBox);
        intent.putExtra("extra_is_allow_lync", allowLync);

        // The whole settingConfig goes back under the same key the detail screen uses for its
        // single int value.
        intent.putExtra("extra_conf_setting_value", settingConfig);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.conf_gnet_cb) {
            gnetCheckStatus = isChecked;
            // The switch updates made inside updateMoreJoinLayout fire this listener again, but
            // each one passes the flag's own current value, so the state does not change.
            updateMoreJoinLayout();
        } else if (id == R.id.add_conf_gnet_allow_hardware_switch) {
            allowHardwareVideo = isChecked;
        } else if (id == R.id.add_conf_is_allow_box_switch) {
            allowBox = isChecked;
        } else if (id == R.id.add_conf_gnet_allow_lync_switch) {
            allowLync = isChecked;
        }
    }

    private boolean isConfStarted() {
        // The comparison is strictly greater than. With confStartTime left at 0, any positive
        // current time counts as started.
        return DateUtil2.getCurrentTimeSeconds() > confStartTime;
    }

}
