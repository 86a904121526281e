/*
 * Demo screen that exercises the calendar SDK through buttons, checkboxes and radio groups.
 * onCreate binds the views, restores saved credentials, registers CalendarManager for share
 * events, and installs a session listener that logs in again with the saved id and token. A VIEW
 * intent opens a conference detail and closes the screen. Each button click is dispatched by view
 * id in onClick to a UCCalendarClient call. A successful login writes id, token and phone to the
 * private "demo" preferences, which initData and the session listener read back later. Radio
 * groups switch the config server host and the login product type.
 */
package com.cydelix.sdkalone.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellelor.calenderapp.R;
import com.sellelor.sdkalone.CalendarCallback;
import com.sellelor.sdkalone.CalendarSdkManager;
import com.sellelor.sdkalone.LoginCallback;
import com.sellelor.sdkalone.UCCalendarClient;
import com.sellelor.sdkalone.entity.SdkUserSession;
import com.sellelor.sdkalone.entity.UCCalendarError;
import com.sellelor.tudousdk.ui.taskList.TaskListActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.biz.conf.ConfHelper;
import com.sellelor.wikiservice.ui.WikiActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Registers this screen with the routing framework under group "sdk" so it can be opened by path.
 */
@Route(group = "sdk", path = "/path/sdk/SDKMainActivity")
public class SDKMainActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

    private EditText userId_edt;
    private Button login_btn;
    private EditText userToken_edt;
    private EditText feedback_edt;
    private EditText phone_edt;
    private Button phone_btn;
    private Button logUpload_btn;
    private Button log_out_btn;
    private Button calendar_btn;
    private Button create_calendar_btn;
    private Button show_calendar;
    private Button wiki_btn;
    private Button task_btn;
    private Context mContext;

    private TextView status_tv;

    /**
     * Private preferences file "demo" holding the keys "id", "token" and "phone"; written only by
     * a successful login.
     */
    private SharedPreferences preferences;
    /**
     * Starts true and is changed only by the checkbox listener; it reaches the SDK session only in
     * initData and the settings button.
     */
    private boolean isWriteSysCalendar = true;
    private static final String TAG = SDKMainActivity.class.getSimpleName();
    private RadioGroup envRg;
    private RadioGroup productRg;
    private Button join_conf_btn;
    private CheckBox writeSysCalCb;

    /**
     * findViews must run before initData because initData writes saved values into the edit texts.
     * checkScheme may finish the activity, but the permission request below still runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.demo);
        findViews();
        initData();
        checkScheme();
        initPermission();
        mContext = this;
    }

    private void findViews()
    {
        userId_edt = (EditText) findViewById(R.id.demo_user_id_edt);
        userToken_edt = (EditText) findViewById(R.id.demo_user_token_edt);
        phone_edt = (EditText) findViewById(R.id.demo_user_phone_edt);

        login_btn = (Button) findViewById(R.id.demo_login_btn);
        login_btn.setOnClickListener(this);
        calendar_btn = (Button) findViewById(R.id.demo_calendar_btn);
        calendar_btn.setOnClickListener(this);
        create_calendar_btn = (Button) findViewById(R.id.demo_create_calendar_btn);
        create_calendar_btn.setOnClickListener(this);
        feedback_edt = (EditText) findViewById(R.id.feedback_content);
        logUpload_btn = (Button) findViewById(R.id.demo_upload_log_btn);
        logUpload_btn.setOnClickListener(this);
        log_out_btn = (Button) findViewById(R.id.demo_logout_btn);
        log_out_btn.setOnClickListener(this);
        phone_btn = (Button) findViewById(R.id.demo_setting_config_btn);
        phone_btn.setOnClickListener(this);
        status_tv = (TextView) findViewById(R.id.demo_login_status);

        join_conf_btn = (Button) findViewById(R.id.demo_join_conf_btn);
        join_conf_btn.setOnClickListener(this);
        wiki_btn = (Button) findViewById(R.id.demo_show_wiki_btn);
        task_btn = (Button) findViewById(R.id.demo_show_task_btn);
        wiki_btn.setOnClickListener(this);
        task_btn.setOnClickListener(this);

        writeSysCalCb = (CheckBox) findViewById(R.id.setting_write_sys_cal_check);
        // Only stores the flag; the session is not updated until the settings button is pressed.
        writeSysCalCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isWriteSysCalendar = isChecked;
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });


        envRg = (RadioGroup) findViewById(R.id.env_rg);
        productRg = (RadioGroup) findViewById(R.id.product_rg);
        // Both groups share onCheckedChanged, which tells them apart by group id.
        envRg.setOnCheckedChangeListener(this);
        productRg.setOnCheckedChangeListener(this);
    }

    /**
     * The saved id and token are restored only as a pair; if either is missing, both fields get
     * the defaults. The phone is restored on its own.
     */
    private void initData()
    {

        //sdk消息通知
        CalendarManager.getInstance().init();

        preferences = getSharedPreferences("demo", Context.MODE_PRIVATE);
        final String id = preferences.getString("id", null);
        final String token = preferences.getString("token", null);
        final String phone = preferences.getString("phone", null);
        if (id != null && token != null)
        {
            userId_edt.setText(id);
            userToken_edt.setText(token);
        }
        else
        {
            userId_edt.setText("81422207");
            userToken_edt.setText("YOUR_USER_TOKEN");
        }
        if (phone != null)
        {
            phone_edt.setText(phone);
        }
        // The config can be null, in which case nothing is applied. The flag still holds its start
        // value here, because the checkbox listener fires only on later changes.
        final SdkUserSession sdkUserSession = CalendarSdkManager.getInstance().getCalendarConfig();
        if (sdkUserSession != null)
        {
            sdkUserSession.setEnabled(isWriteSysCalendar);
        }

        // On session expiry the listener logs in again with the id and token last saved in
        // preferences. Successful logins through the button update them, and both are null if
        // nothing was saved.
        UCCalendarClient.setSessionListener(() -> UCCalendarClient.loginUser(preferences.getString("id", null),
                preferences.getString("token", null), new LoginCallback()
        {
            @Override
            public void onSuccess()
            {
                LogUtil.info(TAG, "session invalid, relogin succ");
            }

            @Override
            public void onError(UCCalendarError ucCalendarError)
            {
                LogUtil.info(TAG, "session invalid, relogin fail");
            }

            @Override
            public void onNoop()
            {
                LogUtil.info(TAG, "User has login");
            }
        }));

    }

    /**
     * Asks for read and write storage access. The granted flag the subscriber receives is ignored
     * and the state is checked again through PermissionUtil2, and a toast is shown when access is
     * still missing. The lint suppression covers the unused subscription result.
     */
    @SuppressLint("CheckResult")
    private void initPermission()
    {

        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (!PermissionUtil2.hasStoragePermission())
                    {
                        LogUtil.d(TAG, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                        Toast.makeText(mContext, "请打开SD卡存储权限！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runs only for ACTION_VIEW launches. ContentUris.parseId reads the last path segment as a
     * long, so a URI ending in a number opens that conference. A non-numeric ending is logged and
     * skipped. The activity finishes in all three cases, including a null URI.
     */
    private void checkScheme()
    {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()))
        {
            Uri uri = getIntent().getData();
            LogUtil.d(TAG, "sdk scheme mode: " + uri);
            if (uri != null)
            {
                try
                {
                    UCCalendarClient.openConferenceDetail(this, ContentUris.parseId(uri));
                }
                catch (NumberFormatException e)
                {
                    LogUtil.d(TAG, "invalid conference id: " + uri);
                }
            }
            this.finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Each branch compares the clicked id against a layout id, and only the first match runs.
        // The click is tracked after the chain for every view, matched or not.
        int id = v.getId();
        if (id == R.id.demo_login_btn)
        {
            String id_edt = userId_edt.getText().toString();
            String token_edt = userToken_edt.getText().toString();
            sdkLogin(id_edt, token_edt);
        }
        else if (id == R.id.demo_calendar_btn)
        {
            UCCalendarClient.openCalendar(this);
        }
        else if (id == R.id.demo_create_calendar_btn)
        {
            // Opens conference creation with one preset attendee id.
            ArrayList<String> confAttendees = new ArrayList<String>(1);
            confAttendees.add("62082407");
            UCCalendarClient.addConference(this, confAttendees);
        }
        else if (id == R.id.demo_setting_config_btn)
        {
            // Pushes the phone to the SDK first, then reapplies the calendar-write flag. The toast
            // is shown even when the session config is null.
            settingCallPhone();
            SdkUserSession sdkUserSession = CalendarSdkManager.getInstance().getCalendarConfig();
            if (sdkUserSession != null)
            {
                sdkUserSession.setEnabled(isWriteSysCalendar);
            }
            DialogUtil2.showToast("设置保存成功", false);
        }
        else if (id == R.id.demo_join_conf_btn)
        {
            // Joins a fixed conference with fixed arguments; the callback only reports success or
            // failure as a toast.
            UCCalendarClient.joinConference(this, 0, "demo_user", "96619879",
                    result -> {
                        if (result.isSuccess())
                        {
                            Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(this, "failure", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        else if (id == R.id.demo_show_wiki_btn)
        {
            startActivity(new Intent(mContext, WikiActivity.class));
        }
        else if (id == R.id.demo_show_task_btn)
        {
            startActivity(new Intent(mContext, TaskListActivity.class));
        }
        else if (id == R.id.demo_upload_log_btn)
        {
            // Sends the feedback text with the log upload. onProcess may be called while the
            // upload is running and only logs.
            UCCalendarClient.uploadLog(feedback_edt.getText().toString(), new CalendarCallback()
            {
                @Override
                public void onSuccess()
                {
                    DialogUtil2.showToast("upload complete", true);
                }

                @Override
                public void onFail(int code)
                {
                    DialogUtil2.showToast("upload err: " + code, true);
                }

                @Override
                public void onProcess()
                {
                    LogUtil.info(TAG, "upload on progress..");
                }
            });
        }
        else if (id == R.id.demo_logout_btn)
        {
            // Calls checkLogin and reports its callback outcome in status_tv as logout success or
            // failure with the code.
            UCCalendarClient.checkLogin(this, new CalendarCallback()
            {
                @Override
                public void onSuccess()
                {
                    status_tv.setText("logout succ");
                }

                @Override
                public void onFail(int code)
                {
                    status_tv.setText("logout failed: " + code);
                }

                @Override
                public void onProcess()
                {

                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * loginUser returns whether a login was started; only then is the "start login..." toast
     * shown, and the outcome arrives later through the callback. onNoop means a user is already
     * logged in, and nothing is saved.
     */
    private void sdkLogin(final String id_edt, final String token_edt)
    {
        if (UCCalendarClient.loginUser(id_edt, token_edt, new LoginCallback()
        {
            @Override
            public void onSuccess()
            {
                // The id and token saved here are the ones the session listener in initData uses
                // to log in again.
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putString("id", id_edt);
                editor.putString("token", token_edt);
                final String phone_str = phone_edt.getText().toString().trim();
                // Whitespace is trimmed first, so a phone of only spaces is neither applied nor
                // saved. The phone is saved only when the session config exists; otherwise the
                // earlier stored phone is kept.
                if (!TextUtils.isEmpty(phone_str))
                {
                    SdkUserSession sdkUserSession = CalendarSdkManager.getInstance().getCalendarConfig();
                    if (sdkUserSession != null)
                    {
                        sdkUserSession.setUserToken(phone_str);
                        editor.putString("phone", phone_str);
                    }
                }
                // apply writes asynchronously, but later reads through the same SharedPreferences
                // object already see the new values.
                editor.apply();
                status_tv.setText("login success");
            }

            @Override
            public void onError(UCCalendarError ucCalendarError)
            {
                status_tv.setText("login failed");
            }

            @Override
            public void onNoop()
            {
                status_tv.setText("User has login");
            }
        }))
        {
            DialogUtil2.showToast("start login...", false);
        }

    }

    /**
     * Unlike login, this passes the trimmed phone even when it is empty and does not write it to
     * preferences, so only a later successful login stores it.
     */
    private void settingCallPhone()
    {
        final String phone_str = phone_edt.getText().toString().trim();
        SdkUserSession sdkUserSession = CalendarSdkManager.getInstance().getCalendarConfig();
        if (sdkUserSession != null)
        {
            sdkUserSession.setUserToken(phone_str);
        }
        UCCalendarClient.setPhoneNumber(phone_str);
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Cleared on any change in either group, before the group is checked.
        ConfigPrefs.getInstance().removeConfigValue("global_need_pre_upload");
        // In the environment group, a checked id matching neither button leaves the host
        // unchanged, but the environment is still re-initialized from the current host.
        if (group.getId() == R.id.env_rg)
        {
            if (checkedId == R.id.offline_rb)
            {
                Constants.configServerHost = "test.config.example";
            }
            else if (checkedId == R.id.online_rn)
            {
                Constants.configServerHost = "config.example";
            }
            ConfHelper.initTangEnvironment();
        }
        else if (group.getId() == R.id.product_rg)
        {
            // The default product removes the stored type, and the workspace option stores
            // "timebook".
            if (checkedId == R.id.bee_rn)
            {
                ConfigPrefs.getInstance().removeConfigValue("global_login_product_type");
            }
            else if (checkedId == R.id.workspace_rb)
            {
                ConfigPrefs.getInstance().putString("global_login_product_type", "timebook");
            }
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * Unregisters the singleton CalendarManager so share events stop once this screen is gone; a
     * new instance of the screen registers it again in initData.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        CalendarManager.getInstance().uninit();
    }
}
