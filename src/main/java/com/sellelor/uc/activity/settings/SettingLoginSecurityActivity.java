/*
 * Shows the login-security settings screen, where two switches turn login and PC-online
 * notifications on or off and a row opens password change. On creation the switches are filled
 * from the session memory cache and from a background settings sync. A local broadcast keeps the
 * PC switch current while the screen is open. Each user toggle starts a SetNotifyTask that sends
 * the change to the server and, back on the UI thread, saves the new value or puts the switch
 * back.
 */
package com.sellelor.uc.activity.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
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
 * Serves as its own click and checked-change listener, so onClick and onCheckedChanged tell the
 * views apart by view id.
 */
public class SettingLoginSecurityActivity extends BaseActivity2 implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener{
    private TitleBar titleBar;

    private Switch loginNotifySwitch;
    private Switch pcNotifySwitch;
    private RelativeLayout pwdUpdateLayout;
    /**
     * Created in initData and unregistered in onDestroy; null once unregistered.
     */
    private BroadcastReceiver pcOnlineReceiver;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.setting_login_security_layout);
        initViews();
        initData();
    }

    private void initViews() {
        loginNotifySwitch = (Switch) findViewById(R.id.setting_loginnotify_cb);
        pcNotifySwitch = (Switch) findViewById(R.id.setting_pc_notify_cb);
        pwdUpdateLayout = (RelativeLayout) findViewById(R.id.pwdupdate);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.uc_setting_login_security_label);

        loginNotifySwitch.setOnCheckedChangeListener(this);
        pcNotifySwitch.setOnCheckedChangeListener(this);
        pwdUpdateLayout.setOnClickListener(this);
    }

    /**
     * Must run after initViews, because it writes to the switches and the password row that
     * initViews looks up.
     */
    private void initData(){
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        Object pcOnlineStatus = SessionManager2.getInstance().getMemoryCache("dnpush_pconline");
        // Only an Integer cache entry changes the switch: 1 checks it and any other number
        // unchecks it. If the entry is missing or not an Integer, the switch keeps its layout
        // state.
        if(pcOnlineStatus != null && pcOnlineStatus instanceof Integer){
            int pcOnline = (Integer) pcOnlineStatus;
            setPcNotifyChecked(pcOnline==1 ? true:false);
        }

        // With no current user, the password row keeps its layout visibility.
        if(userInfo != null){
            pwdUpdateLayout.setVisibility(userInfo.allowChangePwd?View.VISIBLE:View.GONE);
        }

        // The listener reads "login_notify" from the ContentValues in the message body, and a
        // value of 1 checks the login switch.
        SyncSettingsTask task = new SyncSettingsTask(new OnFinishListener() {
            @Override
            public void onFinish(Object o) {
                ReturnMessage2 msg = (ReturnMessage2) o;
                ContentValues values = (ContentValues) msg.body;
                setLoginNotifyChecked((values.getAsInteger("login_notify")==1)?true:false);
            }
        },null);
        task.executeOnExecutor(ThreadPools.TASK_EXECUTOR, new Void[0]);

        // Reads the state again from the same memory-cache key rather than from the intent, so the
        // cache must be updated before the broadcast is sent.
        pcOnlineReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if("com.sellelor.uc.action.dn_push_pc_online_notify".equals(action)){
                    Object pcOnlineStatus = SessionManager2.getInstance().getMemoryCache("dnpush_pconline");
                    if(pcOnlineStatus != null && pcOnlineStatus instanceof Integer){
                        int pcOnline = (Integer) pcOnlineStatus;
                        setPcNotifyChecked(pcOnline==1 ? true : false);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.dn_push_pc_online_notify");
        BroadcastUtil2.registerLocalReceiver(pcOnlineReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy and clears the field, so a second call does nothing.
        if (pcOnlineReceiver != null) {
            BroadcastUtil2.unregisterLocalReceiver(pcOnlineReceiver);
            pcOnlineReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pwdupdate) {
            Intent intent = new Intent(SettingLoginSecurityActivity.this, PwdModifyActivity.class);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int id = compoundButton.getId();
        // The number passed to SetNotifyTask selects the setting: 1 for login notify, 2 for PC
        // notify. The switch's new state goes in as the task argument.
        if (id == R.id.setting_loginnotify_cb) {
            new SetNotifyTask(1).executeOnExecutor(ThreadPools.TASK_EXECUTOR, checked);
        } else if (id == R.id.setting_pc_notify_cb) {
            new SetNotifyTask(2).executeOnExecutor(ThreadPools.TASK_EXECUTOR, checked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    /**
     * Removes the listener while setting the state, so a change made by code does not reach
     * onCheckedChanged and start another server update. The listener is restored afterwards.
     */
    private void setLoginNotifyChecked(boolean checked) {
        loginNotifySwitch.setOnCheckedChangeListener(null);
        loginNotifySwitch.setChecked(checked);
        loginNotifySwitch.setOnCheckedChangeListener(SettingLoginSecurityActivity.this);
    }

    private void setPcNotifyChecked(boolean checked){
        pcNotifySwitch.setOnCheckedChangeListener(null);
        pcNotifySwitch.setChecked(checked);
        pcNotifySwitch.setOnCheckedChangeListener(SettingLoginSecurityActivity.this);
    }

    /**
     * Runs one server update per toggle. A progress dialog is shown before the work starts, the
     * request runs on the background executor, and the result code is handled on the UI thread.
     */
    public class SetNotifyTask extends AsyncTask<Boolean, Void, Integer>{
        /**
         * Set in the background from the first argument, then read in handleResult to save or
         * revert the value.
         */
        private boolean checked;
        /**
         * 1 means login notify and 2 means PC notify; any other value sends no request.
         */
        private int type;
        private Dialog progressDialog;

        public SetNotifyTask(int type){
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil2.showProgressMessage(getString(R.string.common_sending_msg),
                    SettingLoginSecurityActivity.this.context, null);
        }

        @Override
        protected Integer doInBackground(Boolean... values) {
            return updateSetting(values);
        }

        @Override
        @SuppressLint("WrongThread")
        protected void onPostExecute(Integer resultCode) {
            handleResult(resultCode);
        }

        protected Integer updateSetting(Boolean... value) {
            // 101 is returned when no argument is given or the type is neither 1 nor 2. It falls
            // to the default branch of handleResult, which shows a failure toast.
            int resultCode = 101;
            if (value != null && value.length > 0) {
                if (type == 1) {
                    checked = value[0];
                    ReturnMessage2 msg = UcRequestApi.getInstance().updateLoginNotify(checked);
                    if (msg != null) {
                        resultCode = msg.errorCode;
                    } else {
                        // A null response gives 171, which is not 170. It reaches the default
                        // branch, so a failure toast is shown and the switch stays as the user
                        // left it.
                        resultCode = 171;
                    }
                } else if(type == 2){
                    checked = value[0];
                    ReturnMessage2 msg = UcRequestApi.getInstance().updatePCNotify(checked);
                    if (msg != null) {
                        resultCode = msg.errorCode;
                    } else {
                        resultCode = 171;
                    }
                }
            }
            return resultCode;
        }

        @SuppressLint("WrongThread")
        protected void handleResult(Integer resultCode) {
            // Dismisses the progress dialog first, so it closes for every result code, including
            // an early return.
            super.onPostExecute(resultCode);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (SettingLoginSecurityActivity.this.context == null) {
                LogUtil.d("SettingLoginSecurityAct", "onPostExecute -> Activity has been destroyed!");
                return;
            }

            // Worked example: turning the PC switch on gives type 2 and checked true. Code 0
            // stores 1 in the cache; code 170 sets the switch back to off and shows a network
            // toast; any other code only shows a failure toast.
            switch (resultCode) {
                case 0:
                    if(type == 1){
                        // Stored as the string "1" or "0" through the settings DAO.
                        DaoFactory.getSettings().saveStringSetting("login_notify", checked ? "1" : "0");
                    } else if(type == 2){
                        // Writes to the same cache key that initData and the receiver read, so the
                        // screen stays in step with what was saved.
                        SessionManager2.getInstance().putMemoryCache("dnpush_pconline", (checked ? 1 : 0));
                    }

                    break;
                case 170:
                    // network error: restore the switch to its previous state
                    if(type == 1){
                        setLoginNotifyChecked(!checked);
                    } else if(type == 2){
                        setPcNotifyChecked(!checked);
                    }
                    DialogUtil2.showToast(getString(R.string.common_network_error_msg), false);
                    break;
                // Covers the error codes returned by the server, 101 and 171; in these cases the
                // switch is not reverted.
                default:
                    DialogUtil2.showToast(getString(R.string.common_failure), false);
            }
        }
    }
}
