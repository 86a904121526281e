/*
 * Shows and edits the calendar meeting settings: reminder time, default meeting duration,
 * participant early-join time, invitation email language, and an entry to system calendar sync. On
 * create it starts two background tasks on the shared executor. One fills the reminder and
 * duration labels; the other fills the settings map that drives the email-language and early-join
 * labels. A local broadcast can refresh reminder and duration later. Each row opens an editor
 * activity with its own request code, and onActivityResult feeds the returned extra into the same
 * update methods that filled the labels at load time.
 */
package com.sellelor.uc.activity.settings;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Title: CalendarSettingsActivity
 * <p>
 * Description: 设置日历
 * </p>
 */
public class CalendarSettingsActivity extends BaseActivity2 implements View.OnClickListener
{

    private TitleBar titleBar;

    // 日历设置项布局
    private RelativeLayout confAlertLayout;           // 会议提醒
    private RelativeLayout emailSettingLayout;        // 邮件设置链接
    private RelativeLayout calendarDefaultDurationLayout; // 新建会议默认时长
    private RelativeLayout calendarSyncLayout;        // 同步到系统日历
    private RelativeLayout participantJoinLayout;     // 参与人提前入会设置布局

    // 会议提醒提醒
    private TextView confAlertTimeText;
    private TextView emailText;
    private TextView confDefaultDurationText;            // 创建会议的默认时长
    private TextView participantAdvanceTimeText;          // 允许参与人提前入会的时间

    // 会议设置
    private ContentValues settings;

    /**
     * Parallel arrays from resources: alertValues[i] is the reminder value whose label is
     * alertDescriptions[i], so both arrays must keep the same order and length for
     * updateAlertTime.
     */
    private int[] alertValues;
    private String[] alertDescriptions;

    // 会议默认时长
    private int meetingDuration;

    // 提前入会时间
    private String participantJoinTime;


    /**
     * Set in onCreate and cleared in onDestroy; the settings-load callback checks it to detect
     * that the screen is gone before showing dialogs.
     */
    private Context context;


    /**
     * Registered in onCreate and unregistered in onDestroy, so the two must stay paired.
     */
    private BroadcastReceiver confAlertReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.calendar_setting_layout);
        // Views must be found before bindListeners attaches click handlers and before the receiver
        // or task callbacks write into the text views.
        initViews();
        bindListeners();
        registerConfAlertReceiver();
    }


    private void initViews()
    {

        // Loaded before the tasks start because updateAlertTime indexes these arrays when the sync
        // result arrives.
        alertDescriptions = getResources().getStringArray(R.array.conf_alert);
        alertValues = getResources().getIntArray(R.array.conf_alert_value);

        calendarDefaultDurationLayout = findViewById(R.id.calendar_default_duration_rl);
        participantJoinLayout = findViewById(R.id.participant_join_duration);

        confAlertLayout = findViewById(R.id.conf_alert);
        emailSettingLayout = findViewById(R.id.email_setting_rl);
        calendarSyncLayout = findViewById(R.id.calendar_sync_rl);

        confAlertTimeText = findViewById(R.id.conf_alert_time);
        confDefaultDurationText = findViewById(R.id.conf_default_duration_tv);
        participantAdvanceTimeText = findViewById(R.id.participant_advance_time_tv);
        emailText = findViewById(R.id.tv_email);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.uc_setting_calendar_label);


        // 读取会议提醒和默认时长设置
        SyncSettingsTask task = new SyncSettingsTask(new OnFinishListener()
        {

            @Override
            public void onFinish(Object resultObject)
            {
                // The body is cast to ContentValues; each key is checked first, so an absent key
                // leaves that label as it was.
                ContentValues cv = (ContentValues) ((ReturnMessage2) resultObject).body;

                if (cv.containsKey("alert_interval_time"))
                {
                    updateAlertTime(cv.getAsInteger("alert_interval_time"));
                }
                if (cv.containsKey("meeting_duration"))
                {
                    updateMeetingDuration(cv.getAsInteger("meeting_duration"));
                }

            }
        }, null);
        // Both tasks run on the shared pool and may finish in either order; their callbacks update
        // different labels, so the order does not matter.
        task.executeOnExecutor(ThreadPools.EXECUTOR);

        LoadSettingTask loadSettingTask = new LoadSettingTask(0);
        loadSettingTask.setCallback(new OnFinishListener()
        {

            @Override
            public void onFinish(Object resultObject)
            {
                ReturnMessage2 result = (ReturnMessage2) resultObject;
                // A null or failed result does nothing, and no error is shown; only a successful
                // result is then split by errorCode.
                if (result != null && result.isSuccess())
                {
                    if (context == null)
                    {
                        LogUtil.warn("CalendarSettingsActivit", "onPostExecute -> Activity has been destroyed!");
                        return;
                    }
                    switch (result.errorCode)
                    {
                        case 0:

                            // 更新邮件语言
                            settings = (ContentValues) result.body;
                            // Kept in a field because the email row click and request code 1 in
                            // onActivityResult read and modify this same map.
                            updateEmailLanguage(settings);

                            break;
                        case 170:

                            DialogUtil2.showProgressResult(context, getString(R.string.common_network_error_msg),
                                    170, null);
                            break;
                        default:
                            DialogUtil2.showProgressResult(context, getString(R.string.login_network_timeout_msg),
                                    -1, null);
                            break;
                    }
                }
            }
        });
        loadSettingTask.executeOnExecutor(ThreadPools.EXECUTOR);

        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // Private-cloud users get the early-join row hidden; its click listener is still bound in
        // bindListeners, but a GONE row cannot be tapped.
        if (null != userInfo && userInfo.isPrivateCloudProduct())
        {
            // 免费版隐藏 会议->参与人提前入会时间 项
            participantJoinLayout.setVisibility(View.GONE);
            LogUtil.info("CalendarSettingsActivit", "initData -> free user, hide participantTimeRl");
        }
    }

    private void bindListeners()
    {
        calendarDefaultDurationLayout.setOnClickListener(this);

        confAlertLayout.setOnClickListener(this);

        emailSettingLayout.setOnClickListener(this);
        calendarSyncLayout.setOnClickListener(this);

        participantJoinLayout.setOnClickListener(this);
    }

    private void registerConfAlertReceiver()
    {
        confAlertReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                // 收到提醒时间变化的广播，刷新会议提醒
                if ("com.sellelor.uc.action.confAlertTime".equals(action))
                {
                    // Extras missing from the broadcast fall back to 180 and 60, which then go
                    // through the same lookup as loaded values.
                    updateAlertTime(intent.getIntExtra("extra_data", 180));
                    // 刷新会议持续时间
                    updateMeetingDuration(intent.getIntExtra("meeting_duration", 60));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellelor.uc.action.confAlertTime");
        // Uses the filter for the same action string that onReceive checks.
        BroadcastUtil2.registerLocalReceiver(confAlertReceiver, filter);
    }

    /**
     * 更新进入邮件设置页的语言显示
     */
    private void updateEmailLanguage(ContentValues cv)
    {
        // A null map leaves both the email-language and early-join labels unchanged.
        if (cv == null)
        {
            return;
        }

        Integer emailLangValue = cv.getAsInteger("email_lang");
        // An absent key becomes -1 and falls into the last branch. For example, email_lang=2 shows
        // lang_2, while a missing key shows lang_3.
        int emailLang = emailLangValue != null ? emailLangValue : -1;

        String emailLangText;
        if (emailLang == 1)
        {
            emailLangText = getString(R.string.conf_invite_email_lang_1);
        }
        else if (emailLang == 2)
        {

            emailLangText = getString(R.string.conf_invite_email_lang_2);
        }
        else
        {
            emailLangText = getString(R.string.conf_invite_email_lang_3);
        }

        emailText.setText(emailLangText);

        // The early-join time is stored as a string in the same map, so each email-language
        // refresh also re-renders the early-join label.
        String advanceTime = cv.getAsString("advance_hours");
        updateParticipantJoinTime(advanceTime);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        // Request codes tie each row to its branch in onActivityResult: 1 email language, 2
        // default duration, 3 reminder, 4 early-join time.
        int id = v.getId();

        if (id == R.id.calendar_default_duration_rl)
        {
            // 添加 会议->创建会议默认时长
            Intent intent = new Intent(CalendarSettingsActivity.this, ConfAlertActivity.class);
            // The type extra is 2 for duration and 3 for early-join; the reminder request sends no
            // type extra.
            intent.putExtra("extra_conf_properties_type", 2);
            intent.putExtra("extra_data", meetingDuration);
            startActivityForResult(intent, 2);
        }
        else if (id == R.id.conf_alert)
        {
            // 当前提醒值
            Intent intent = new Intent(CalendarSettingsActivity.this, ConfAlertActivity.class);
            // Sends the last value stored by updateAlertTime, which is 0 until a load, broadcast
            // or result has set it.
            intent.putExtra("extra_data", alertTime);
            startActivityForResult(intent, 3);
        }
        else if (id == R.id.participant_join_duration)
        {
            // 添加 会议->参与人提前入会时间
            Intent intent = new Intent(CalendarSettingsActivity.this, ConfAlertActivity.class);
            intent.putExtra("extra_setting_participant_join_time", participantJoinTime);
            intent.putExtra("extra_conf_properties_type", 3);
            startActivityForResult(intent, 4);
        }
        else if (id == R.id.email_setting_rl)
        {
            // 邮件语言
            Intent intent = new Intent(CalendarSettingsActivity.this, ConfSettingDetailActivity.class);

            // The value is -1 when settings have not loaded yet or the map has no email_lang.
            int value = -1;
            if (settings != null && settings.getAsInteger("email_lang") != null)
            {
                value = settings.getAsInteger("email_lang");
            }
            intent.putExtra("extra_conf_setting_type", "email_lang");
            intent.putExtra("extra_conf_setting_value", value);

            LogUtil.info("CalendarSettingsActivit",
                    "type-->email_lang value-->" + value);

            startActivityForResult(intent, 1);
        }
        else if (id == R.id.calendar_sync_rl)
        {
            // Started without a result, so nothing on this screen refreshes when the sync screen
            // closes.
            Intent intent = new Intent(this, CalendarSyncActivity.class);
            startActivity(intent);
        }


        // Tracking runs after every click, including clicks on ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor or a missing intent leaves all settings untouched.
        if (resultCode != RESULT_OK || data == null)
        {
            LogUtil.warn("CalendarSettingsActivit", "invalid resultCode from activity result");
            return;
        }

        switch (requestCode)
        {
            case 1:
                // A null map means the settings load has not succeeded, so the returned choice is
                // dropped and no label changes.
                if (settings == null)
                {
                    return;
                }

                String key = data.getStringExtra("extra_conf_setting_type");
                int value = data.getIntExtra("extra_conf_setting_value", 0);
                // The key named by the editor is written into the shared map, then both labels
                // derived from the map are redrawn.
                settings.put(key, value);
                updateEmailLanguage(settings);
                break;
            case 4:
                String timeStr = data.getStringExtra("extra_setting_participant_join_time");
                updateParticipantJoinTime(timeStr);
                break;

            case 2:
                // A missing extra gives -1; updateMeetingDuration stores it and, finding no match,
                // shows the first description.
                int duration = data.getIntExtra("extra_data", -1);
                updateMeetingDuration(duration);
                break;
            case 3:
                int alertTime = data.getIntExtra("extra_data", -1);
                // -1 means the editor sent no value, so the previous reminder and label are kept.
                if (alertTime != -1)
                {
                    updateAlertTime(alertTime);
                }
                break;
        }
    }

    /**
     * Holds the last reminder value so the next reminder click can pass it to the editor.
     */
    private int alertTime;

    /**
     * Linear scan of the value array. On a match it shows the paired description; with no match it
     * shows index 1, so for example 7 shows alertDescriptions[1].
     */
    private void updateAlertTime(int alertTime)
    {
        this.alertTime = alertTime;
        for (int i = 0; i < alertValues.length; i++)
        {
            if (alertTime == alertValues[i])
            {
                confAlertTimeText.setText(alertDescriptions[i]);
                return;
            }
        }
        confAlertTimeText.setText(alertDescriptions[1]);
    }


    private void updateMeetingDuration(int duration)
    {
        meetingDuration = duration;
        // The resource arrays are read again on each call and must stay index-aligned; unmatched
        // values show index 0.
        String mDurationDes[] = getResources().getStringArray(R.array.meeting_duration_des);
        int mDurationValue[] = getResources().getIntArray(R.array.meeting_duration_value);

        for (int i = 0; i < mDurationValue.length; i++)
        {
            if (duration == mDurationValue[i])
            {
                confDefaultDurationText.setText(mDurationDes[i]);
                return;
            }
        }
        // 如果都没找到，显示第一项
        confDefaultDurationText.setText(mDurationDes[0]);
    }


    /**
     * Compares strings against the value array; when no entry matches, the first description is
     * shown.
     */
    private void updateParticipantJoinTime(String timeStr)
    {
        participantJoinTime = timeStr;

        String joinDes[] = getResources().getStringArray(R.array.participant_join_des);
        String joinValue[] = getResources().getStringArray(R.array.participant_join_value);

        for (int i = 0; i < joinValue.length; i++)
        {
            if (timeStr.equals(joinValue[i]))
            {
                participantAdvanceTimeText.setText(joinDes[i]);
                return;
            }
        }
        // 如果都没找到，显示第一项
        participantAdvanceTimeText.setText(joinDes[0]);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The context is cleared so the settings callback bails out, and the receiver is removed
        // so broadcasts stop reaching this screen.
        context = null;
        BroadcastUtil2.unregisterLocalReceiver(confAlertReceiver);
    }

}
