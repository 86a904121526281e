/*
 * Shows the user's cloud-meeting settings, lets each row open an editor screen, and writes the
 * edited value back into the on-screen state. onCreate finds the views, attaches one shared click
 * handler, then starts a background load whose callback stores the returned ContentValues in
 * settingValues and renders it through applySettings. onClick sends the chosen row's key and
 * current value to ConfSettingDetailActivity under request code 1, or opens the local-number
 * screen under request code 2. onActivityResult puts the returned value into settingValues and
 * re-renders. The context field acts as an "activity alive" flag: it is set in onCreate and
 * cleared in onDestroy so a late load callback can detect teardown.
 */
package com.sellelor.uc.activity.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfSettingActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String TAG = "ConfSettingActivity";

    /**
     * Non-null only between onCreate and onDestroy; the load callback treats null as "activity
     * destroyed" and drops its result.
     */
    private Context context;

    /**
     * Holds the loaded settings keyed by setting name. It stays null until a load succeeds with
     * errorCode 0, and onClick, onActivityResult and applySettings all read or update this same
     * instance.
     */
    private ContentValues settingValues;

    /**
     * Only the value 2 makes the pass-type row visible in applySettings; a missing key is treated
     * as 0, which hides the row.
     */
    private int securityPass;
    private int passType; // 0 fixed, 1 dynamic，only for security=2
    private int videoConfMode; // 0 non-video conf, 1 video conf
    private int shareVideo; // 0 off, 1 on，set whether or not share video
    /**
     * Set only while share_video is non-zero. It defaults to 2 when the key is absent, and values
     * other than 1 or 2 leave the label text unchanged.
     */
    private int videoControl; // 1 only host, 2 attendees
    private int relieveMute;
    private int chatMode; // 0 chat with host, 1 free chat
    private int documentMode; // 0 save/share off, 1 save/share on
    private int commentMode; // 0 comment off, 1 comment on
    private int turnPageMode; // 0 turn page off, 1 turn page on
    private int waterMark; //0 no watermark, 1 has watermark
    private int shareDoc;//分享文档，共享文档 0-禁止上传文件；1-允许上传文件
    private int viewUserList;//查看成员列表 0-隐藏；1-显示
    private int confTips;//进出会议提醒 0-隐藏；1-显示
    /**
     * The only setting here with three states; applySettings picks one of three labels and leaves
     * the text as is for any other number.
     */
    private int enableDoc;//共享文档 0-不允许共享；1-普通与会者不允许共享；2-允许共享
    private int enableWhiteboard;//共享白板 0-不允许共享；1-允许共享
    private int muteSoundMsg;//语音播报 0-关闭；1-开启

    private TitleBar titleBar;
    private RelativeLayout shareVideoLayout, passTypeLayout, relieveMuteLayout, chatLayout,
            documentLayout, commentLayout, turnPageLayout, shareDesktopLayout, videoModeLayout,
            dialNumberLayout, joinByTelLayout, shareDocLayout, shareWhiteboardLayout, voicePromptLayout;
    private TextView shareVideoText, passTypeText, relieveMuteText, chatText, documentText,
            commentText, turnPageText, shareDesktopText, videoConfSwitchText, videoModeExceedLabel;
    private View permissionLayout;
    private ImageView videoPermissionAlert;
    private RelativeLayout shareDocRowLayout, confTipsLayout, viewUserListLayout;
    private TextView shareDocRowText, confTipsText, viewUserListText, joinConfText, dialNumText, shareDocText,
            shareWhiteboardText, voicePromptText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_conf);
        LogUtil.info(TAG, "onCreate");
        this.context = this;
        // The order matters: bindClickListeners dereferences the row fields that bindViews
        // assigns, and loadSettings comes last because its callback writes into those views.
        bindViews();
        bindClickListeners();
        loadSettings();
    }

    public void loadSettings() {
        // The callback runs with the task's result object, which is expected to be a
        // ReturnMessage2 whose body is a ContentValues on success.
        LoadSettingTask task = new LoadSettingTask(0);
        task.setCallback(new OnFinishListener() {
            @Override
            public void onFinish(Object result1) {
                ReturnMessage2 rsm = (ReturnMessage2) result1;
                // A failed or empty result returns silently with no dialog, leaving settingValues
                // as it was (null on first load).
                if (rsm == null || !rsm.isSuccess()) {
                    return;
                }

                // onDestroy clears context, so a load that finishes after the user leaves is
                // logged and discarded instead of touching dead views or showing a dialog.
                if (context == null) {
                    LogUtil.warn(TAG, "onPostExecute -> Activity has been destroyed!");
                    return;
                }

                // 0: success, 170: network error, anything else is reported as a timeout
                if (rsm.errorCode == 0) {
                    // Only this branch stores settings; both error branches below show a result
                    // dialog and leave settingValues untouched.
                    settingValues = (ContentValues) rsm.body;
                    applySettings(settingValues);
                } else if (rsm.errorCode == 170) {
                    // The 170 code is passed on to the dialog helper; any other non-zero code is
                    // shown with the timeout text and -1.
                    DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                } else {
                    DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
                }
            }
        });
        // Runs on the shared ThreadPools executor rather than the AsyncTask default.
        task.executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * 设置界面ui组件信息
     */
    private void bindViews() {
        passTypeLayout = (RelativeLayout) findViewById(R.id.rl_pass_type);
        passTypeText = (TextView) findViewById(R.id.tv_pass_type);
        relieveMuteLayout = (RelativeLayout) findViewById(R.id.rl_relieve_mute);
        relieveMuteText = (TextView) findViewById(R.id.tv_relieve_mute);
        shareVideoLayout = (RelativeLayout) findViewById(R.id.rl_share_video);
        shareVideoText = (TextView) findViewById(R.id.tv_share_video);
        videoConfSwitchText = (TextView) findViewById(R.id.tv_video_conf_switch_tv);
        videoModeExceedLabel = (TextView) findViewById(R.id.video_mode_exceed_label);
        chatLayout = (RelativeLayout) findViewById(R.id.rl_chat);
        chatText = (TextView) findViewById(R.id.tv_chat);
        documentLayout = (RelativeLayout) findViewById(R.id.rl_document);
        documentText = (TextView) findViewById(R.id.tv_document);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        commentText = (TextView) findViewById(R.id.tv_comment);
        turnPageLayout = (RelativeLayout) findViewById(R.id.rl_turn_page);
        turnPageText = (TextView) findViewById(R.id.tv_turn_page);
        shareDesktopLayout = (RelativeLayout) findViewById(R.id.rl_share_desktop);
        shareDesktopText = (TextView) findViewById(R.id.tv_share_desktop);
        permissionLayout = findViewById(R.id.permission_ll);
        videoPermissionAlert = (ImageView) findViewById(R.id.video_permission_old_alert);
        videoModeLayout = (RelativeLayout) findViewById(R.id.rl_video_mode);
        dialNumberLayout = (RelativeLayout) findViewById(R.id.rl_cloud_dial_number_by_meeting);
        joinByTelLayout = (RelativeLayout) findViewById(R.id.rl_join_conf_by_tel);
        shareDocRowLayout = (RelativeLayout) findViewById(R.id.id_share_doc_rl);
        shareDocRowText = (TextView) findViewById(R.id.id_share_doc_tv);
        confTipsLayout = (RelativeLayout) findViewById(R.id.id_conf_tips_rl);
        confTipsText = (TextView) findViewById(R.id.id_conf_tips_tv);
        viewUserListLayout = (RelativeLayout) findViewById(R.id.id_view_user_list_rl);
        viewUserListText = (TextView) findViewById(R.id.id_view_user_list_tv);
        joinConfText = (TextView) findViewById(R.id.tv_join_conf_confirm);
        dialNumText = (TextView) findViewById(R.id.tv_dial_num_confirm);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.uc_setting_cloud_meeting_label);
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // The permission block is hidden only when a user and its config both exist and the config
        // denies meeting permission; with no user or config it stays visible.
        if (userInfo != null && userInfo.config != null && !userInfo.config.hasConfPermission()) {
            permissionLayout.setVisibility(View.GONE);
        }
        shareDocLayout = (RelativeLayout) findViewById(R.id.rl_share_doc);
        shareDocText = (TextView) findViewById(R.id.tv_share_doc);
        shareWhiteboardLayout = (RelativeLayout) findViewById(R.id.rl_share_whiteboard);
        shareWhiteboardText = (TextView) findViewById(R.id.tv_share_whiteboard);
        voicePromptLayout = (RelativeLayout) findViewById(R.id.rl_voice_prompt);
        voicePromptText = (TextView) findViewById(R.id.tv_voice_prompt);
    }


    /**
     * Every row uses this activity as its listener, so onClick tells the rows apart by view id.
     */
    private void bindClickListeners() {
        passTypeLayout.setOnClickListener(this);
        relieveMuteLayout.setOnClickListener(this);
        shareVideoLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        documentLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        turnPageLayout.setOnClickListener(this);
        shareDesktopLayout.setOnClickListener(this);

        shareDocRowLayout.setOnClickListener(this);
        confTipsLayout.setOnClickListener(this);
        viewUserListLayout.setOnClickListener(this);

        videoModeLayout.setOnClickListener(this);
        dialNumberLayout.setOnClickListener(this);
        joinByTelLayout.setOnClickListener(this);

        shareDocLayout.setOnClickListener(this);
        shareWhiteboardLayout.setOnClickListener(this);
        voicePromptLayout.setOnClickListener(this);

    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Intent intent = null;
        String confSettingType = null;
        int confSettingValue = -1;
        // The dial-number row is handled before the detail intent is built; it uses request code 2
        // so onActivityResult can route its result separately.
        if (v.getId() == R.id.rl_cloud_dial_number_by_meeting) {
            intent = new Intent(ConfSettingActivity.this, LocalNumberComfirmActivity.class);
            startActivityForResult(intent, 2);
            // Each return path in onClick calls the analytics click tracker before leaving, so a
            // new early return needs the same call.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        intent = new Intent(context, ConfSettingDetailActivity.class);
        if (v.getId() == R.id.rl_pass_type) {
            confSettingType = "pass_type";
            // The pass-type editor needs the loaded passwords, so before settings are loaded this
            // tap only records analytics.
            if (settingValues == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A password missing from the settings is sent to the editor as 0.
            long hostPass = settingValues.getAsLong("host_pass") == null ? 0 : settingValues.getAsLong("host_pass");
            long attendPass = settingValues.getAsLong("attend_pass") == null ? 0 : settingValues.getAsLong("attend_pass");
            intent.putExtra("host_pass", hostPass);
            intent.putExtra("attend_pass", attendPass);
        } else if (v.getId() == R.id.rl_video_mode) {
            confSettingType = "video_conf_mode_set";
        } else if (v.getId() == R.id.rl_relieve_mute) {
            confSettingType = "relieve_mute";
        } else if (v.getId() == R.id.rl_share_video) {
            confSettingType = "share_video";
        } else if (v.getId() == R.id.rl_chat) {
            confSettingType = "chat";
        } else if (v.getId() == R.id.rl_document) {
            confSettingType = "document";
        } else if (v.getId() == R.id.rl_comment) {
            confSettingType = "comment";
        } else if (v.getId() == R.id.rl_turn_page) {
            confSettingType = "turn_page";
        } else if (v.getId() == R.id.rl_share_desktop) {
            // The share-desktop row edits the watermark setting, matching the label applySettings
            // puts on shareDesktopText.
            confSettingType = "water_mark";
        } else if (v.getId() == R.id.email_setting_rl) {
            confSettingType = "email_lang";
        } else if (v.getId() == R.id.id_share_doc_rl) {
            confSettingType = "share_doc";
        } else if (v.getId() == R.id.id_conf_tips_rl) {
            confSettingType = "conf_tips";
        } else if (v.getId() == R.id.id_view_user_list_rl) {
            confSettingType = "view_user_list";
        } else if (v.getId() == R.id.rl_join_conf_by_tel) {
            confSettingType = "allow_mobile";
        } else if (v.getId() == R.id.rl_share_doc) {
            confSettingType = "enable_doc";

        } else if (v.getId() == R.id.rl_share_whiteboard) {
            confSettingType = "enable_whiteboard";

        } else if (v.getId() == R.id.rl_voice_prompt) {
            confSettingType = "mute_sound_msg";
        }
        // An id that matches no branch leaves the type null, so the tap opens nothing.
        if (confSettingType == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }


        // The value sent is -1 when nothing is loaded or the key is absent; for example a stored
        // chat value of 1 is sent as 1, and an unloaded screen sends -1.
        confSettingValue = (settingValues == null) ? -1 : (settingValues.getAsInteger(confSettingType) == null ? -1 : settingValues.getAsInteger(confSettingType));

        intent.putExtra("extra_conf_setting_type", confSettingType);
        intent.putExtra("extra_conf_setting_value", confSettingValue);
        // The current video-control value goes along only when video sharing is on (value 1),
        // which also implies settingValues is loaded. If that key is absent, 1 is sent.
        if ("share_video".equals(confSettingType) && confSettingValue == 1) {
            intent.putExtra("extra_conf_video_control", settingValues.getAsInteger("video_control") == null ? 1 : settingValues.getAsInteger("video_control"));
        }
        LogUtil.info(TAG, "type-->" + confSettingType + " value-->" + confSettingValue);
        startActivityForResult(intent, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or non-OK result changes nothing, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request 1 writes into settingValues, so it needs loaded settings. Request 2 only sets a
        // label and is allowed through with settingValues null.
        if (data == null || (requestCode == 1 && settingValues == null)) {
            return;
        }

        switch (requestCode) {
            case 1:
                int value = 0;
                String key = data.getStringExtra("extra_conf_setting_type");
                // A returned type of video_control means the editor chose a control level, which
                // implies sharing is on. share_video is forced to 1 and the control value is
                // stored under video_control. For example, type video_control with control 1 gives
                // share_video=1 and video_control=1, and the label reads host control.
                if ("video_control".equals(key)) { //区分视频共享-1的方法是，上层界面的视频控制值置1，控制权限，则设置为下层界面的返回值
                    settingValues.put("share_video", 1);
                    value = data.getIntExtra("extra_conf_video_control", 0);
                } else {
                    // If the editor returns no value, 0 is stored, which most rows render as their
                    // off or forbidden label.
                    value = data.getIntExtra("extra_conf_setting_value", 0);
                }

                settingValues.put(key, value);
                applySettings(settingValues);
                break;
            case 2:
                // The returned local number only updates the label; it is not put into
                // settingValues.
                String localNubmer = data.getStringExtra("extra_local_number_value");
                dialNumText.setText(localNubmer);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // Cleared before super.onDestroy so a load callback that arrives afterwards sees null and
        // exits early.
        this.context = null;

        super.onDestroy();
    }

    /**
     * 根据数据刷新设置界面
     */
    private void applySettings(final ContentValues setting) {
        // Both callers pass settingValues as the parameter, so reading the field here and the
        // parameter below use the same data.
        securityPass = settingValues.getAsInteger("security_pass") == null ? 0 : settingValues.getAsInteger("security_pass");
        passTypeLayout.setVisibility((securityPass == 2) ? View.VISIBLE : View.GONE);

        // video_conf_mode 1 shows the video-mode row, and video_conf_mode_set 1 versus anything
        // else picks the "join with video" or "join without video" text.
        videoConfMode = setting.getAsInteger("video_conf_mode");
        boolean isPreOpen = videoConfMode == 1 ? true : false;
        boolean isOpen = setting.getAsInteger("video_conf_mode_set") == 1 ? true : false;
        if (isPreOpen) {
            videoModeLayout.setVisibility(View.VISIBLE);
            if (isOpen) {
                videoConfSwitchText.setText(getString(R.string.uc_setting_join_has_video_default));
            } else {
                videoConfSwitchText.setText(getString(R.string.uc_setting_join_no_video_default));
            }
        } else {
            videoModeLayout.setVisibility(View.GONE);
            // The exceed label is only hidden, in the branch where video mode is off; when the row
            // is shown, the label keeps whatever visibility it had.
            videoModeExceedLabel.setVisibility(View.GONE);
        }

        //视频共享权限
        shareVideo = setting.getAsInteger("share_video");
        // A value of 0 dims the text to half opacity and shows the alert icon; any other value
        // restores full opacity, hides the icon and shows who controls video.
        if (shareVideo == 0) {
            shareVideoText.setText(R.string.conf_video_permission_not_allow_attendee);
            shareVideoText.setAlpha(0.5f);
            videoPermissionAlert.setVisibility(View.VISIBLE);
        } else {
            shareVideoText.setAlpha(1f);
            videoPermissionAlert.setVisibility(View.GONE);
            // A missing video_control is treated as 2, so the label reads attendee control.
            videoControl = setting.getAsInteger("video_control") == null ? 2 : settingValues.getAsInteger("video_control");
            if (videoControl == 1) {
                shareVideoText.setText(R.string.uc_setting_permission_host_control);
            } else if (videoControl == 2) {
                shareVideoText.setText(R.string.uc_setting_permission_attende_control);
            }
        }


        //通行密码类型：固定/动态
        passType = setting.getAsInteger("pass_type");
        // 0 selects the fixed-code label; any other value selects the dynamic security-code label.
        passTypeText.setText(passType == 0 ? R.string.conf_fixed_code : R.string.conf_security_code);

        //解除静音权限
        relieveMute = setting.getAsInteger("relieve_mute");
        // 0 maps to the "only host releases mute" text; every other value maps to the "attendees
        // not allowed" text.
        relieveMuteText.setText(relieveMute == 0 ? R.string.conf_audio_permission_only_master_release : R.string.conf_audio_permission_not_allow_attendee);


        //聊天
        chatMode = setting.getAsInteger("chat");
        chatText.setText(chatMode == 0 ? R.string.conf_setting_chat_with_host : R.string.conf_chat_freedom);

        // 文档
        documentMode = setting.getAsInteger("document");
        documentText.setText(documentMode == 0 ? R.string.conf_save_share_off : R.string.conf_save_share_on);

        // 标注选项
        commentMode = setting.getAsInteger("comment");
        commentText.setText(commentMode == 0 ? R.string.conf_comment_off : R.string.conf_comment_on);

        // 翻页
        turnPageMode = setting.getAsInteger("turn_page");
        turnPageText.setText(turnPageMode == 0 ? R.string.conf_turn_page_off : R.string.conf_turn_page_on);

        //共享桌面 水印开关
        Integer waterMarkInt = setting.getAsInteger("water_mark");
        // Unlike most keys here, water_mark is null-checked and treated as 0 (no watermark) when
        // absent.
        waterMark = waterMarkInt == null ? 0 : waterMarkInt;
        shareDesktopText.setText(waterMark == 0 ? R.string.conf_share_desktop_no_watermark : R.string.conf_share_desktop_has_watermark);

        //分享文档
        shareDoc = setting.getAsInteger("share_doc");
        shareDocRowText.setText(shareDoc == 0 ? R.string.conf_setting_forbidden_upload_file : R.string.conf_setting_allow_upload_file);

        //进出提醒
        confTips = setting.getAsInteger("conf_tips");
        confTipsText.setText(confTips == 0 ? R.string.conf_setting_hidden_toast : R.string.conf_setting_show_toast);

        //查看成员列表
        viewUserList = setting.getAsInteger("view_user_list");
        viewUserListText.setText(viewUserList == 0 ? R.string.conf_setting_hidden_user_list : R.string.conf_setting_show_user_list);

        //允许拨打电话入会
        Integer allowMobile = setting.getAsInteger("allow_mobile");
        // allowMobile is an Integer compared with 0, so 0 gives the "not allowed" text and any
        // other number gives "allowed".
        joinConfText.setText(allowMobile == 0 ? R.string.uc_setting_not_allow_join_conf_by_mobile : R.string.uc_setting_allow_join_conf_by_mobile);

        //共享文档
        enableDoc = setting.getAsInteger("enable_doc");
        // 0 forbids sharing, 1 lets only the host share, and 2 allows everyone; other numbers keep
        // the previous text.
        if (enableDoc == 0) {
            shareDocText.setText(R.string.conf_setting_share_doc_forbidden);
        } else if (enableDoc == 1) {
            shareDocText.setText(R.string.conf_setting_share_doc_only_hoster_allowed);
        } else if (enableDoc == 2) {
            shareDocText.setText(R.string.conf_setting_share_doc_allowed);
        }
        //共享白板
        enableWhiteboard = setting.getAsInteger("enable_whiteboard");
        // Only 0 reads as forbidden; any non-zero value shows the whiteboard as allowed.
        shareWhiteboardText.setText((enableWhiteboard == 0) ? R.string.conf_setting_share_whiteboard_forbidden : R.string.conf_setting_share_whiteboard_allowed);
        //语音播报进出消息
        muteSoundMsg = setting.getAsInteger("mute_sound_msg");
        // The voice-prompt label uses the same scheme: 0 is forbidden and anything else is
        // allowed.
        voicePromptText.setText(muteSoundMsg == 0 ? R.string.conf_setting_voice_prompt_forbidden : R.string.conf_setting_voice_prompt_allowed);

        // The stored local number is read on a pool thread and the label is set on the UI thread
        // via runOnUiThread. This runs on every render, including after each edit returns.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final String localNumber = DaoFactory.getSettings().getStringSetting("local_number");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or missing stored number leaves the label's current text in
                        // place rather than blanking it.
                        if (!StringUtil2.isEmpty(localNumber)) {
                            dialNumText.setText(localNumber);
                        }
                    }
                });
            }
        });
    }

}
