/*
 * Lets a user set a new password, either after an account-based verification handed in through
 * intent extras or for the user already held in the session. onCreate binds the views and
 * listeners, then initData picks the notice text and sets hasAccountExtra, which decides the mode.
 * Tapping complete, or the keyboard action on the confirmation field, runs submitPassword, which
 * checks both fields locally and then starts PwdModifyTask. The task shows a waiting dialog, calls
 * the settings manager off the main thread, and passes the returned code to handleResult.
 * handleResult either shows an error dialog or, once a success dialog is dismissed, logs out and
 * opens the login screen.
 */
package com.sellelor.uc.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.LoginManager;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 初始化密码修改 或 在线用户密码修改
 */
public class InitialPwdModifyActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener
{
    private static final String TAG = "InitialPwdModifyActivity";
    Context context;
    private View parentView;
    EditText newPwdInput; // 新密码输入框
    EditText pwdAgainInput; // 确认密码输入框
    Button completeButton;

    TextView backButton; // 返回登录页面按钮
    View instructArea;
    TextView instructText;
    String userAccount;
    /**
     * True only when the launching intent carried extra_user_account. It makes the task call
     * loginAndSavePassword instead of updatePassword, and it hides the notice area.
     */
    boolean hasAccountExtra;
    /**
     * captcha and countryCode are filled only in account mode and are passed unchanged to
     * loginAndSavePassword; a missing string extra leaves them null.
     */
    String captcha;
    /**
     * initData overwrites this whenever the account extra is present, and takes 0 if
     * extra_verify_type is absent.
     */
    private int verifyType = 2;
    String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init_pwd_modify);
        this.context = this;
        parentView = findViewById(R.id.parent_view);
        newPwdInput = (EditText)findViewById(R.id.init_initialpwd_newpwd_tv);
        pwdAgainInput = (EditText)findViewById(R.id.init_initialpwd_pwdagain_tv);
        completeButton = (Button)findViewById(R.id.common_complete_btn);
        backButton = (TextView)findViewById(R.id.common_back_btn);
        instructArea = findViewById(R.id.init_initialpwd_instruct_area);
        instructText = (TextView)findViewById(R.id.init_initialpwd_instruct_tv);
        parentView.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        newPwdInput.setOnFocusChangeListener(this);
        pwdAgainInput.setOnFocusChangeListener(this);
        newPwdInput.setOnEditorActionListener(this);
        pwdAgainInput.setOnEditorActionListener(this);
        // Only the confirmation field has the watcher, so the button state is re-evaluated on
        // edits there; edits to the new-password field alone do not update it.
        pwdAgainInput.addTextChangedListener(textWatcher);
        newPwdInput.requestFocus();
        // initData must run after the views are bound, because it writes to instructText and
        // instructArea.
        initData();
    }

    private void initData()
    {
        // 初始化提醒信息
        int extraFlag = getIntent().getIntExtra("extra_flag", 0);
        // Flags 1, 2 and 3 pick the first-login, reset and expired notices. Any other value,
        // including the default 0 when the extra is absent, leaves the layout's text as it is.
        switch (extraFlag)
        {
        case 1:
            instructText.setText(R.string.login_initialpwdmodify_instruct_msg);
            break;

        case 2:
            instructText.setText(R.string.login_pwd_reset_need_modify_msg);
            break;
        case 3:
            instructText.setText(R.string.login_pwd_outofday_need_modify_msg);
            break;
        default:
            break;
        }

        // 如果传递了用户账号
        if (getIntent().hasExtra("extra_user_account"))
        {
            userAccount = getIntent().getStringExtra("extra_user_account");
            captcha = getIntent().getStringExtra("extra_captcha");
            verifyType = getIntent().getIntExtra("extra_verify_type", 0);
            countryCode = getIntent().getStringExtra("extra_country_code");
            hasAccountExtra = true;
        }
        else
        {
            // 用户已登录进入到这个界面
            UserInfo currentUserInfo = SessionManager2.getInstance().getCurrentUser();
            // Without a session user, userAccount stays null, and that null is what gotoLogin
            // later passes to LoginActivity.
            if (currentUserInfo != null)
            {
                userAccount = currentUserInfo.loginName;
            }
            else
            {
                LogUtil.d(TAG, "initData->not found user info");
            }
        }

        if (hasAccountExtra)
        {
            // In account mode the explanatory notice is hidden, so the flag-based text chosen
            // above is not shown.
            instructArea.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.common_complete_btn:
            submitPassword();
            break;
        case R.id.common_back_btn:
            // Back ends the session before returning to login. CLEAR_TOP removes the activities
            // above an existing LoginActivity on the stack.
            LoginManager.getInstance().doLogout(false);
            Intent intent = new Intent(this.context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
            break;
        case R.id.parent_view:
            hideSoftInputPanel(parentView);
            break;
        default:
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        LogUtil.i(TAG, "onFocusChange->view.id = %d, hasFocus = %s", v.getId(), hasFocus);
        // When the new-password field loses focus, both fields are validated; when the
        // confirmation field loses focus, only that field is validated. Each failing check shows a
        // toast and pulls focus back to its field.
        switch (v.getId())
        {
        case R.id.init_initialpwd_newpwd_tv:
            if (!hasFocus)
            {
                // 验证新密码
                validateInput(this.newPwdInput);
            }
            if (!hasFocus)
            {
                // 验证确认密码
                validateInput(this.pwdAgainInput);
            }
            break;

        case R.id.init_initialpwd_pwdagain_tv:
            if (!hasFocus)
            {
                // 验证确认密码
                validateInput(this.pwdAgainInput);
            }
            break;
        default:
            break;
        }
    }

    // 编辑文本框变化监听
    private TextWatcher textWatcher = new TextWatcher()
    {
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        public void afterTextChanged(Editable s)
        {
            updateButtonState();
        }
    };

    private void updateButtonState()
    {
        // True only when both fields hold at least one character; for example "abc" and "" give
        // false.
        boolean canClick = newPwdInput.length() > 0 && pwdAgainInput.length() > 0 ? true : false;

        // Clickability and background change together: the pressed drawable when the button is
        // enabled, the normal drawable when it is not.
        completeButton.setClickable(canClick);
        if (canClick)
        {
            completeButton.setBackground(getResources().getDrawable(R.drawable.login_button_pressed));
        }
        else
        {
            completeButton.setBackground(getResources().getDrawable(R.drawable.login_button_normal));
        }
    }

    private void submitPassword()
    {
        String newPwd = newPwdInput.getText().toString();
        String againPwd = pwdAgainInput.getText().toString();

        // The checks run in order: empty new password, empty confirmation, mismatch. Only the
        // first failing check shows a dialog, and validateInput's pattern check is not applied
        // here. For example, "abc1" and "abc2" pass both empty checks and stop at the mismatch
        // message.
        if (TextUtils.isEmpty(newPwd))
        {
            // 新密码不能为空
            DialogUtil2.showMessage(null, getString(R.string.login_initialpwdmodify_newpwd_empty_msg), context);
        }
        else if (TextUtils.isEmpty(againPwd))
        {
            // 确认密码不能为空
            DialogUtil2.showMessage(null, getString(R.string.login_initialpwdmodify_pwdagain_empty_msg), context);
        }
        else if (!newPwd.equals(againPwd))
        {
            // 新密码与确认密码不一致
            DialogUtil2.showMessage(null, getString(R.string.login_initialpwdmodify_twice_different_msg), context);
        }
        else
        {
            // The task runs on the shared COMMON_EXECUTOR, not AsyncTask's default executor. Both
            // strings are passed so that modifyPassword reads them as params[0] and params[1].
            new PwdModifyTask().executeOnExecutor(ThreadPools.COMMON_EXECUTOR, newPwd, againPwd);
        }
    }

    /**
     * 验证输入框数据
     * 
     * <p>
     * 本地检查输入是否有效，如新密码是否合格等
     * </p>
     * @return 当输入通过合法性校验时返回true，否则返回false
     */
    private boolean validateInput(EditText inputView)
    {
        String inputPwd = inputView.getText().toString();
        // Code 0 clears any error on the field and returns true. Codes 2021 and 3020 show their
        // toasts and refocus the field. Any other code is only logged, and every non-zero code
        // yields false.
        int verifyCode = CollectionUtil.checkPasswordPattern(context, inputPwd);
        switch (verifyCode)
        {
        case 0:
            inputView.setError(null);
            return true;
        case 2021:
            DialogUtil2.showToastInContext(context.getString(R.string.login_password_pattern_errormsg), context, true);
            requestFocus(inputView);
            return false;
        case 3020:
            DialogUtil2.showToastInContext(context.getString(R.string.login_initialpwdmodify_newpwd_empty_msg), context, true);
            requestFocus(inputView);
            return false;
        default:
            LogUtil.d(TAG, "unknown verifyCode = %d", verifyCode);
            break;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        LogUtil.i(TAG, "onEditorAction -> view.id = %d, actionId = %d", v.getId(), actionId);
        // The editor action on the new-password field moves focus to the confirmation field; on
        // the confirmation field it submits. Returning true consumes the event.
        switch (v.getId())
        {
        case R.id.init_initialpwd_newpwd_tv:
            requestFocus(pwdAgainInput);
            return true;
        case R.id.init_initialpwd_pwdagain_tv:
            submitPassword();
            return true;
        default:
            return false;
        }
    }

    void gotoLogin()
    {
        // As the back button does: the session signed in with the old password ends, so the next
        // sign-in asks the server anew instead of reusing the cached user.
        LoginManager.getInstance().doLogout(false);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extra_user_account", this.userAccount);
        intent.putExtra("extra_flag", true);
        startActivity(intent);
        finish();
    }

    void handleResult(int retCode)
    {
        // Returns early, only logging, if context has been cleared by the time the task finishes.
        if (context == null)
        {
            LogUtil.d(TAG, "handleResult->activity has been destroyed");
            return;
        }

        String errorMessage = null;
        // Code 0 shows a success result whose dismissal calls gotoLogin; errorMessage stays null,
        // so no error dialog follows. Listed and unlisted codes alike fall to the default failure
        // message, for example 171 from the task when no reply came back.
        switch (retCode)
        {
        case 0:
            int successStringId = R.string.common_sendok_msg;
            DialogUtil2.showProgressResult(context, context.getString(successStringId), 0,
                new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        gotoLogin();
                    }
                });
            break;
        case 3002:
        case 10109:
        case 20121:
        default:
            // 修改诊断错误
            errorMessage = context.getString(R.string.login_initialpwdmodify_failure_msg);
            break;

        case 10126:
        case 20117:
            errorMessage = context.getString(R.string.login_initialpwdmodify_newpwd_notsameasold_msg);
            break;

        case 10130:
        case 20120:
            // 新密码不能与旧密码相同
            errorMessage = context.getString(R.string.login_initialpwdmodify_notsameas_nold_msg, 3);
            break;

        case 10146:
        case 20126:
            // 密码过短
            errorMessage = context.getString(R.string.password_complex_length_invalid_msg);
            break;
        case 10149:
        case 20130:
            errorMessage = context.getString(R.string.password_complex_3_invalid_msg);
            break;
        case 10147:
        case 20128:
            errorMessage = context.getString(R.string.password_complex_1_invalid_msg);
            break;
        case 10148:
        case 20129:
            errorMessage = context.getString(R.string.password_complex_2_invalid_msg);
            break;
        }
        // Only the failure branches set errorMessage, so success never reaches this dialog.
        if (errorMessage != null)
        {
            DialogUtil2.showMessage(null, errorMessage, context);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Routes the system back key through onClick, so it logs out and returns to login exactly
        // as the on-screen back button does.
        backButton.performClick();
    }

    /**
     * onPreExecute shows the waiting dialog on the main thread. doInBackground runs modifyPassword
     * on the executor. onPostExecute, back on the main thread, hands the code to finishModify.
     */
    class PwdModifyTask extends AsyncTask<String, Integer, Integer>
    {
        Dialog loadingDialog;

        @Override
        protected Integer doInBackground(String... params)
        {
            return modifyPassword(params);
        }

        @Override
        protected void onPostExecute(Integer retCode)
        {
            finishModify(retCode);
        }

        protected Integer modifyPassword(String... params)
        {
            // 171 is the result whenever params are short or no reply object comes back; otherwise
            // the reply's errorCode replaces it.
            int retCode = 171;

            if (params == null || params.length < 2)
            {
                return 171;
            }

            String newPwd = params[0];
            String againPwd = params[1];
            ReturnMessage2 cmdRet = null;
            // Account mode sends the account together with the captcha, verify type and country
            // code. Session mode sends the cached session password as the old one, which is null
            // when no session user is found.
            if (hasAccountExtra)
            {
                cmdRet = DaoFactory.getSettingsManager().loginAndSavePassword(userAccount, newPwd, againPwd, captcha, verifyType, countryCode);
            }
            else
            {
                UserInfo currentUserInfo = SessionManager2.getInstance().getCurrentUser();
                String oldPwd = null;
                if (currentUserInfo != null)
                {
                    oldPwd = currentUserInfo.password;
                }
                else
                {
                    LogUtil.d(TAG, "pwdModifyTask->can't found user info in application cache");
                }

                // 修改当前会话用户密码
                cmdRet = DaoFactory.getSettingsManager().updatePassword(oldPwd, newPwd, againPwd);
            }

            // After a successful change, a session user who is not online has the stored login
            // credential cleared.
            if (cmdRet != null && cmdRet.isSuccess())
            {
                // 如果登录超时或离线状态
                UserInfo currentUserInfo = SessionManager2.getInstance().getCurrentUser();
                if (currentUserInfo != null && !currentUserInfo.isOnline())
                {
                    DaoFactory.getSettingsManager().clearLoginCredential();

                }
            }

            if (cmdRet != null)
            {
                retCode = cmdRet.errorCode;
            }

            return retCode;
        }

        protected void finishModify(Integer retCode)
        {
            super.onPostExecute(retCode);
            // The waiting dialog is dismissed before handleResult, so it is gone before the result
            // or error dialog appears.
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            handleResult(retCode);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is created on the main thread before the background work starts;
            // finishModify dismisses it.
            loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, null);
        }
    }
}
