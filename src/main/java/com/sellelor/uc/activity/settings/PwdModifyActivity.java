/*
 * Changes the signed-in user's password. submitPasswordChange reads the three text fields and
 * checks them locally. If they pass, it starts UpdatePasswordTask on ThreadPools.commonExecutor.
 * The task shows a progress dialog, calls the settings manager off the UI thread, and on success
 * stores the encrypted new password and updates the session user. It then maps the returned error
 * code to a result dialog. After success the dialog's dismissal closes every activity and opens
 * LoginActivity.
 */
package com.sellelor.uc.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.login.LoginActivity;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DesCipher;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PwdModifyActivity extends BaseActivity2 implements View.OnClickListener {

    final static String TAG = "PwdModifyActivity";

    /**
     * These fields are written on the UI thread by submitPasswordChange and again on the
     * background thread by updatePassword, and are cleared in onDestroy.
     */
    String oldPwd;
    String newPwd;
    String againPwd;

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText againPwdEdit;

    Button completeButton;
    TextView titleText;
    ImageView backButton;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_person_upd_password);

        initViews();

        // context is set after initViews; this works because the listeners read it only when a
        // click arrives later.
        context = this;
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_title_tv);
        
        titleText.setText(R.string.setting_base_update_pwd);

        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);

        completeButton = (Button) findViewById(R.id.common_complete_btn);
        completeButton.setVisibility(View.VISIBLE);
        
        oldPwdEdit = (EditText) findViewById(R.id.old_pwd_ev);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        newPwdEdit = (EditText) findViewById(R.id.new_pwd_ev);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        againPwdEdit = (EditText) findViewById(R.id.again_pwd_ev);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {

        LogUtil.info(TAG, "onDestroy");

        oldPwd = null;
        newPwd = null;
        againPwd = null;

        context = null;

        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        LogUtil.debug(TAG, "onClick->view.id = %d", view.getId());
        switch (view.getId()) {
        case R.id.common_back_btn:
            onBackPressed();
            break;

        case R.id.common_complete_btn:
            submitPasswordChange();
            break;
        default:
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitPasswordChange() {
        oldPwd = oldPwdEdit.getText().toString();
        newPwd = newPwdEdit.getText().toString();
        againPwd = againPwdEdit.getText().toString();

        // The first failing check shows its toast and stops. For example, new "abc" with
        // confirmation "abd" reaches the mismatch branch and no task is started, and an unchanged
        // password is caught next.
        if (TextUtils.isEmpty(oldPwd)) {
            DialogUtil2.showToastInContext(context.getString(R.string.setting_oldpassword_empty_msg), context, true);
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            DialogUtil2.showToastInContext(context.getString(R.string.setting_newpassword_empty_msg), context, true);
            return;
        } else if (TextUtils.isEmpty(againPwd)) {
            DialogUtil2.showToastInContext(context.getString(R.string.setting_againpassword_empty_msg), context, true);
            return;
        } else if (!newPwd.equals(againPwd)) {
            DialogUtil2.showToastInContext(context.getString(R.string.login_initialpwdmodify_twice_different_msg), context, true);
        }

        else if (oldPwd.equals(newPwd)) {
            DialogUtil2.showToastInContext(context.getString(R.string.login_initialpwdmodify_newpwd_notsameasold_msg), context, true);
        } else {
            UpdatePasswordTask task = new UpdatePasswordTask();
            // updatePassword reads these back by position: old, new, then confirmation.
            String[] params = new String[] {oldPwd, newPwd, againPwd};
            task.executeOnExecutor(ThreadPools.commonExecutor, params);
        }

    }

    class UpdatePasswordTask extends AsyncTask<String, Void, Integer> {
        Dialog progressDialog;

        @Override
        protected Integer doInBackground(String... params) {
            return updatePassword(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }

        protected Integer updatePassword(String... params) {

            // A short or null array returns 176, which matches no case in showResult and so shows
            // the generic server-error message.
            if (params == null || params.length < 3) {
                // invalid parameters
                return 176;
            }

            oldPwd = params[0];
            newPwd = params[1];
            againPwd = params[2];

            // This call runs on the executor thread, so it may block without freezing the screen.
            ReturnMessage2 rm = DaoFactory.getSettingsManager().updatePassword(oldPwd, newPwd, againPwd);
            if (rm.isSuccess()) {
                // The stored login password is kept in step with the server: it is saved
                // encrypted, and the in-memory session user is updated only when one exists and is
                // not empty.
                ConfigPrefs.getInstance().putString("last_login_user_pwd", DesCipher.encrypt(PwdModifyActivity.this, newPwd));
                UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
                if (currentUser != null && !currentUser.isEmpty()) {
                    currentUser.password = newPwd;
                    SessionManager2.getInstance().setCurrentUser(currentUser);
                }
            }
            // The code is returned whether or not the call succeeded; showResult treats 0 as
            // success.
            return rm.errorCode;
        }

        protected void showResult(Integer errorCode) {
            super.onPostExecute(errorCode);

            // The progress dialog created in onPreExecute is dismissed first on every path,
            // including when the activity is gone.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // onDestroy sets context to null, so a task that finishes after the screen closes
            // shows no dialogs.
            if (context == null) {
                LogUtil.warn(TAG, "onPostExecute -> Activity has been destroyed!");
                return;
            }

            // Each listed server code shows its own message string, with -1 passed for failures
            // and 0 for success; any other code falls to the default server-error message.
            switch (errorCode) {

            case 0:

                DialogUtil2.showProgressResult(
                    context,
                    getString(R.string.common_modifyok_msg),
                    0,
                    new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Only after the user dismisses the success dialog does the app finish
                            // every activity on the stack, open the login screen with "extra_flag"
                            // true and FLAG_ACTIVITY_CLEAR_TOP, and close this screen.
                            ActivityStack.getInstance().finishAll(true);
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("extra_flag", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        };
                    });

                break;
            case 170:
                DialogUtil2.showProgressResult(context,
                    context.getString(R.string.common_network_error_msg),
                    -1, null);
                break;
            case 10110:

                DialogUtil2.showProgressResult(context,
                    getString(R.string.setting_pwdmodify_oldpwd_error_msg),
                    -1, null);
                break;

            case 10130:
                DialogUtil2.showProgressResult(context,
                    getString(R.string.setting_pwd_notsame_three_msg),
                    -1, null);
                break;
            case 10146:
                DialogUtil2.showProgressResult(context,
                    context.getString(R.string.password_complex_length_invalid_msg),
                    -1, null);
                break;
            case 10147:
                DialogUtil2.showProgressResult(context,
                    context.getString(R.string.password_complex_1_invalid_msg),
                    -1, null);
                break;
            case 10148:
                DialogUtil2.showProgressResult(context,
                    context.getString(R.string.password_complex_2_invalid_msg),
                    -1, null);
                break;
            case 10149:
                DialogUtil2.showProgressResult(context,
                    context.getString(R.string.password_complex_3_invalid_msg),
                    -1, null);
                break;
            default:
                DialogUtil2.showProgressResult(context,
                    context.getString(R.string.common_server_errorresponse_msg),
                    -1, null);
                break;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtil2.showProgressMessage(
                context.getString(R.string.common_waiting_msg), context, null);
        }

    }

}
