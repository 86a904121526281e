/*
 * Lets the user pick one of two or three options for a single conference setting, chosen by the
 * "extra_conf_setting_type" extra, and saves the choice. toStoredValue maps the stored value from
 * the intent to a row index. initViews then labels the rows for the type and marks the current row
 * through applySelection, and row clicks update selectedCode and the check marks. On save, an
 * unchanged or absent choice just closes the screen. Otherwise the row is mapped back to a stored
 * value and sent through UpdateSettingTask on the shared executor, and on success it is returned
 * to the caller as RESULT_OK extras. The "share_video" type is renamed to "video_control" during
 * setup and is then judged by the separate videoControl value instead of the row index.
 */
package com.sellelor.uc.activity.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfSettingDetailActivity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = "ConfSettingDetailActivity";
    private TitleBar titleBar;
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private LinearLayout thirdRow;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private ImageView firstCheck;
    private ImageView secondCheck;
    private ImageView thirdCheck;
    private TextView tipText;
    private RelativeLayout bottomTipLayout;
    private ImageView alertIcon;

    private Context context;
    /**
     * Setting key from the intent; it is also the ContentValues key and the result extra.
     * initViews replaces "share_video" with "video_control", so every later check sees the new
     * name.
     */
    private String settingType;
    /**
     * Row index (0, 1 or 2) of the value the caller passed, after toStoredValue has converted it;
     * saveSetting compares the new choice against it.
     */
    private int selectedIndex;
    /**
     * Row the user tapped in this session, or -1 while nothing has been tapped, in which case
     * saving just closes. For "video_control", applySelection overwrites it with a video control
     * code (2 for the first row, 1 for the second) instead of the row index.
     */
    private int selectedCode = -1;
    /**
     * Current video control code from the caller, -1 if absent; only the "video_control" type
     * reads it.
     */
    private int videoControl;
    /**
     * Host and attendee passcodes, 0 if absent, formatted into the fixed-passcode tip.
     */
    private long hostPass;
    private long attendPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_conf_detail);
        LogUtil.info(TAG, "onCreate");
        context = this;

        // Extras must be read first, because initViews switches on settingType and selectedIndex.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        selectedIndex = getIntent().getIntExtra("extra_conf_setting_value", -1);
        videoControl = getIntent().getIntExtra("extra_conf_video_control", -1);
        settingType = getIntent().getStringExtra("extra_conf_setting_type");
        hostPass = getIntent().getLongExtra("host_pass", 0);
        attendPass = getIntent().getLongExtra("attend_pass", 0);

        // Runs while settingType still holds its intent value, so "share_video" is converted with
        // the identity rule before initViews renames it. Example: a default-rule setting stored as
        // 1 becomes row 0, and a missing value (-1) becomes row 1.
        selectedIndex = toStoredValue(selectedIndex);
        LogUtil.info("ConfSettingActivity", "index-->" + selectedIndex);
    }

    private void initViews() {
        firstRow = findViewById(R.id.rl_first);
        secondRow = findViewById(R.id.rl_second);
        thirdRow = findViewById(R.id.rl_third);
        firstLabel = findViewById(R.id.tv_first);
        secondLabel = findViewById(R.id.tv_second);
        thirdLabel = findViewById(R.id.tv_third);
        firstCheck = findViewById(R.id.common_right_imgone);
        secondCheck = findViewById(R.id.common_right_imgtwo);
        thirdCheck = findViewById(R.id.common_right_imgthree);
        tipText = findViewById(R.id.tv_str);
        titleBar = findViewById(R.id.title_bar);
        alertIcon = findViewById(R.id.conf_setting_alert_comp_err);
        bottomTipLayout = findViewById(R.id.bottom_tip_rl);

        // Hidden by default; only the fixed-passcode option and the video compatibility case show
        // it.
        bottomTipLayout.setVisibility(View.GONE);

        firstRow.setOnClickListener(this);
        secondRow.setOnClickListener(this);
        thirdRow.setOnClickListener(this);
        // The save button shares this listener; onClick tells it apart by the id tv_right.
        titleBar.setTvRight(R.string.uc_common_save, this);

        switch (settingType) {
            case "pass_type":
                titleBar.setTitle(R.string.conf_code);
                firstLabel.setText(R.string.conf_fixed_code);
                secondLabel.setText(R.string.conf_security_code);
                break;
            case "chat":
                titleBar.setTitle(R.string.conf_chat);
                firstLabel.setText(R.string.conf_chat_freedom);
                secondLabel.setText(R.string.conf_setting_chat_with_host);
                break;
            case "document":
                titleBar.setTitle(R.string.conf_save_share);
                firstLabel.setText(R.string.conf_save_share_on);
                secondLabel.setText(R.string.conf_save_share_off);
                break;
            case "relieve_mute":
                titleBar.setTitle(R.string.conf_relieve_mute);
                firstLabel.setText(R.string.conf_audio_permission_not_allow_attendee);
                secondLabel.setText(R.string.conf_audio_permission_only_master_release);
                break;
            case "share_video":
                titleBar.setTitle(R.string.conf_video_permission);
                firstLabel.setText(R.string.uc_setting_permission_attende_control);
                secondLabel.setText(R.string.uc_setting_permission_host_control);
                // From here on the type is treated as "video_control": the saved key, the result
                // extra and the comparisons in applySelection and saveSetting all use that name.
                settingType = "video_control";

                // Stored value 0 shows a third row, greyed and disabled, with its check and a
                // compatibility tip. The two selectable rows stay unchecked until tapped.
                if (selectedIndex == 0) {
                    thirdRow.setVisibility(View.VISIBLE);
                    thirdRow.setAlpha(0.3f);
                    thirdRow.setEnabled(false);
                    findViewById(R.id.line).setVisibility(View.VISIBLE);
                    thirdLabel.setText(R.string.conf_video_permission_not_allow_attendee);
                    thirdCheck.setVisibility(View.VISIBLE);
                    bottomTipLayout.setVisibility(View.VISIBLE);
                    alertIcon.setVisibility(View.VISIBLE);
                    tipText.setText(getString(R.string.uc_conf_video_mode_compatible_tip));
                    tipText.setAlpha(0.5f);
                } else if (selectedIndex == 1) {
                    // For value 1, rows are marked by videoControl rather than by index: code 1
                    // checks the second row and code 2 the first, matching the codes
                    // applySelection assigns. Any other code leaves both unchecked.
                    if (videoControl == 1) {
                        firstCheck.setVisibility(View.GONE);
                        secondCheck.setVisibility(View.VISIBLE);
                    } else if (videoControl == 2) {
                        firstCheck.setVisibility(View.VISIBLE);
                        secondCheck.setVisibility(View.GONE);
                    }
                }
                // Returns instead of breaking, so applySelection is not called with the stored
                // index; selectedCode stays -1 until a row is tapped.
                return;
            case "comment":
                titleBar.setTitle(R.string.conf_comment);
                firstLabel.setText(R.string.conf_comment_on);
                secondLabel.setText(R.string.conf_comment_off);
                break;
            case "turn_page":
                titleBar.setTitle(R.string.conf_turn_page);
                firstLabel.setText(R.string.conf_turn_page_on);
                secondLabel.setText(R.string.conf_turn_page_off);
                break;
            case "water_mark":
                titleBar.setTitle(R.string.conf_look_share_desktop);
                firstLabel.setText(R.string.conf_share_desktop_no_watermark);
                secondLabel.setText(R.string.conf_share_desktop_has_watermark);
                break;
            case "share_doc":
                titleBar.setTitle(R.string.conf_setting_upload_file);
                firstLabel.setText(R.string.conf_setting_allow_upload_file);
                secondLabel.setText(R.string.conf_setting_forbidden_upload_file);
                break;
            case "conf_tips":
                titleBar.setTitle(R.string.conf_setting_toast);
                firstLabel.setText(R.string.conf_setting_show_toast);
                secondLabel.setText(R.string.conf_setting_hidden_toast);
                break;
            case "view_user_list":
                titleBar.setTitle(R.string.conf_setting_user_list);
                firstLabel.setText(R.string.conf_setting_show_user_list);
                secondLabel.setText(R.string.conf_setting_hidden_user_list);
                break;
            case "email_lang":
                titleBar.setTitle(R.string.conf_invite_email_lang_tip);
                firstLabel.setText(R.string.conf_invite_email_lang_3);
                secondLabel.setText(R.string.conf_invite_email_lang_1);
                thirdLabel.setText(R.string.conf_invite_email_lang_2);
                thirdRow.setVisibility(View.VISIBLE);
                findViewById(R.id.line).setVisibility(View.VISIBLE);
                break;
            case "allow_mobile":
                titleBar.setTitle(R.string.uc_cloud_join_conf_by_tel);
                firstLabel.setText(R.string.uc_setting_allow_join_conf_by_mobile);
                secondLabel.setText(R.string.uc_setting_not_allow_join_conf_by_mobile);
                break;
            case "video_conf_mode_set":
                titleBar.setTitle(R.string.conf_video_conference_title);
                firstLabel.setText(R.string.uc_setting_join_no_video_default);
                secondLabel.setText(R.string.uc_setting_join_has_video_default);
                break;
            case "enable_doc":
                titleBar.setTitle(getString(R.string.conf_setting_share_doc));
                firstLabel.setText(R.string.conf_setting_share_doc_allowed);
                secondLabel.setText(R.string.conf_setting_share_doc_only_hoster_allowed);
                thirdLabel.setText(R.string.conf_setting_share_doc_forbidden);
                thirdRow.setVisibility(View.VISIBLE);
                findViewById(R.id.line).setVisibility(View.VISIBLE);
                break;
            case "enable_whiteboard":
                titleBar.setTitle(getString(R.string.conf_setting_share_whiteboard));
                firstLabel.setText(R.string.conf_setting_share_whiteboard_allowed);
                secondLabel.setText(R.string.conf_setting_share_whiteboard_forbidden);
                break;
            case "mute_sound_msg":
                titleBar.setTitle(getString(R.string.conf_setting_voice_prompt));
                firstLabel.setText(R.string.conf_setting_voice_prompt_allowed);
                secondLabel.setText(R.string.conf_setting_voice_prompt_forbidden);
                break;
        }
        // An index outside 0 to 2 leaves every check mark as the layout set it.
        applySelection(selectedIndex);
    }

    /**
     * Shows the check mark of the given row and hides the others; indexes other than 0, 1 and 2
     * change nothing. For passcodes it also swaps the tip text, and for "video_control" it
     * translates the row into the video control code kept in selectedCode.
     */
    private void applySelection(int index) {
        if (index == 0) {
            if ("pass_type".equals(settingType)) {
                bottomTipLayout.setVisibility(View.VISIBLE);
                // The format arguments are the host and attendee passcodes from the intent.
                tipText.setText(getString(R.string.conf_code_setting_fixed_pass_tip, hostPass, attendPass));
            } else if ("video_control".equals(settingType)) {
                selectedCode = 2;
            }
            firstCheck.setVisibility(View.VISIBLE);
            secondCheck.setVisibility(View.GONE);
            thirdCheck.setVisibility(View.GONE);
        } else if (index == 1) {
            if ("pass_type".equals(settingType)) {
                // Only the text changes. The tip layout keeps its current visibility, so it stays
                // shown after switching from row 0.
                tipText.setText(R.string.conf_code_setting_auto_pass_tip);
            } else if ("video_control".equals(settingType)) {
                selectedCode = 1;
            }
            firstCheck.setVisibility(View.GONE);
            secondCheck.setVisibility(View.VISIBLE);
            thirdCheck.setVisibility(View.GONE);
        } else if (index == 2) {
            firstCheck.setVisibility(View.GONE);
            secondCheck.setVisibility(View.GONE);
            thirdCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {// 保存按钮
            saveSetting();
        } else if (id == R.id.rl_first) {
            // Each row click records its index and redraws the checks; for "video_control",
            // applySelection then replaces the index with the video code.
            selectedCode = 0;
            applySelection(selectedCode);
        } else if (id == R.id.rl_second) {
            selectedCode = 1;
            applySelection(selectedCode);
        } else if (id == R.id.rl_third) {
            selectedCode = 2;
            applySelection(selectedCode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void saveSetting() {
        if ("video_control".equals(settingType)) {
            // For video, the choice is compared with the code the caller sent, since selectedCode
            // holds a code there, not a row.
            if (selectedCode == videoControl || selectedCode == -1) {
                finish();
                return;
            }
        } else {
            // The same row as on entry, or no row tapped, leaves nothing to save.
            if (selectedIndex == selectedCode || selectedCode == -1) {
                finish();
                return;
            }
        }

        ContentValues contentValues = new ContentValues();
        // The mapping is its own inverse, so the row index converts back to the stored value.
        // Example: for a default-rule setting, row 0 becomes 1 and row 1 becomes 0; for
        // "email_lang", row 0 becomes 3.
        final int curValue = toStoredValue(selectedCode);
        contentValues.put(settingType, curValue);
        if ("video_control".equals(settingType)) {
            // A video control change is saved together with "share_video" set to 1.
            contentValues.put("share_video", 1);
        }
        // The callback runs with the task result; when it is not a success nothing happens and the
        // screen stays open.
        UpdateSettingTask executor = new UpdateSettingTask(0, retMsg -> {
            // Skips result handling when the context field is null, logging the activity as
            // destroyed.
            if (this.context == null) {
                LogUtil.error(TAG, "activity is destroy");
                return;
            }
            if (((ReturnMessage2) retMsg).isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("extra_conf_setting_type", settingType);
                if ("video_control".equals(settingType)) {
                    // The saved value goes back under the extra key it came in on, so the caller
                    // reads it the same way it sent it.
                    intent.putExtra("extra_conf_video_control", curValue);
                } else {
                    intent.putExtra("extra_conf_setting_value", curValue);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        executor.executeOnExecutor(ThreadPools.EXECUTOR, contentValues);
    }

    /**
     * 在存储值和选择项的code值之间转换（两个方向的对应关系相同）<br>
     * 调用该函数的情形：1、初始化选择项的值时；2、更新设置前<br>
     *
     * @param index  选择项的位置(从0开始)或存储值
     * @return 转换后的值
     */
    private int toStoredValue(int index) {
        LogUtil.info("ConfSettingActivity", "selectedCode-->" + index);
        if ("video_conf_mode_set".equals(settingType)
                || "pass_type".equals(settingType)
                || "share_video".equals(settingType)
                || "video_control".equals(settingType)
                || "water_mark".equals(settingType)) {
            // 存储值直接作为其Code值
        } else if ("email_lang".equals(settingType)) {
            // 存储的值和code的值为一个交换关系
            LogUtil.debug(TAG, "type: " + settingType);
            // Stored 3 shows as row 0, and row 0 saves as 3; stored 1 and 2 keep their rows.
            if (index == 3) {
                index = 0;
            } else if (index == 0) {
                index = 3;
            }
        } else if ("enable_doc".equals(settingType)) {
            // Swaps 0 and 2 the same way: stored 2 is the first row, stored 0 the third, and 1 is
            // unchanged.
            if (index == 2) {
                index = 0;
            } else if (index == 0) {
                index = 2;
            }
        }
        else {
            // 对于其余设置，1->0，其他值->1
            index = (index == 1) ? 0 : 1;
        }

        return index;
    }
}
