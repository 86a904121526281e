/*
 * Lets a guest join a conference with an account name and password instead of the normal login.
 * onCreate restores the last guest name from ConfigPrefs before it attaches the text watchers.
 * From then on the watchers keep the trimmed account and password fields, the clear buttons and
 * the login button in step with the inputs. Tapping login or pressing the keyboard's done action
 * calls doLogin, which blocks double taps, checks the input, shows a spinning logo and calls
 * ConfHelper.joinConference, whose callback stops the spinner.
 */
package com.sellelor.uc.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.ClickUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.conf.ConfHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuestAccountLoginActivity extends BaseActivity2 implements View.OnClickListener, TextView.OnEditorActionListener {
    private Context context;
    private View rootView;
    private EditText accountEdt;
    private EditText pwdEdt;
    private TextView returnLoginTv;
    private Button loginBtn;
    private ImageButton accountClearBtn;
    private ImageButton pwdClearBtn;
    private String account;
    private String password;
    private ImageView logoAnimImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info("GuestAccountLoginActivity", "start Guest Login");
        // requestWindowFeature has to run before setContentView, which is why it sits between
        // super.onCreate and the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.guest_account_login);
        context = this;
        initViews();
        // Runs before bindListeners, so the setText in restoreLastAccount never reaches
        // accountWatcher. That is why restoreLastAccount sets account and updates the clear button
        // itself.
        restoreLastAccount();
        bindListeners();
    }

    private void initViews() {
        rootView = findViewById(R.id.rootview);
        accountEdt = (EditText) findViewById(R.id.guest_login_user_account_edt);
        pwdEdt = (EditText) findViewById(R.id.guest_login_pwd_edt);
        returnLoginTv = (TextView) findViewById(R.id.guest_login_returnlogin);
        loginBtn = (Button) findViewById(R.id.init_login_btn);
        accountClearBtn = (ImageButton) findViewById(R.id.guest_login_user_account_clear);
        pwdClearBtn = (ImageButton) findViewById(R.id.guest_login_pwd_edt_clear);
        logoAnimImg = (ImageView) findViewById(R.id.init_logo_animation_img);
    }

    private void restoreLastAccount() {
        String lastname = ConfigPrefs.getInstance().getString3("guest_lastconf_login_name");
        if (!StringUtil2.isEmpty(lastname)) {
            account = lastname;
            accountEdt.setText(lastname);
            // Puts the cursor after the restored name, for example at index 5 for a five-letter
            // name.
            accountEdt.setSelection(lastname.length());
            updateAccountClear();
        }
    }

    private void bindListeners() {
        rootView.setOnClickListener(this);
        returnLoginTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        accountEdt.addTextChangedListener(accountWatcher);
        pwdEdt.addTextChangedListener(pwdWatcher);
        pwdEdt.setOnEditorActionListener(this);
        accountClearBtn.setOnClickListener(this);
        pwdClearBtn.setOnClickListener(this);
    }

    private void updateAccountClear() {
        int pwdClearIsVisible = (accountEdt.length() > 0) ? View.VISIBLE : View.GONE;
        accountClearBtn.setVisibility(pwdClearIsVisible);
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Enabled only when both fields hold at least one character, spaces included. The trimmed
        // values are what validateInput later checks, so an all-space password can enable the
        // button yet still fail validation.
        boolean isEnabled = (accountEdt.length() > 0 && pwdEdt.length() > 0) ? true : false;
        loginBtn.setClickable(isEnabled);
        if (isEnabled) {
            loginBtn.setBackground(getResources().getDrawable(R.drawable.login_button_pressed));
        } else {
            loginBtn.setBackground(getResources().getDrawable(R.drawable.login_button_normal));
        }
    }

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Keeps account as the trimmed text, so "  guest1 " is used as "guest1", while the raw
            // field length still decides the button state.
            account = accountEdt.getText().toString().trim();
            updateAccountClear();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            password = pwdEdt.getText().toString().trim();
            int pwdClearIsVisible = (pwdEdt.length() > 0) ? View.VISIBLE : View.GONE;
            pwdClearBtn.setVisibility(pwdClearIsVisible);
            updateLoginButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.init_login_btn) {
            doLogin(id);
        } else if (id == R.id.guest_login_user_account_clear) {
            // setText("") also fires accountWatcher, which empties account and refreshes the login
            // button.
            accountEdt.setText("");
            accountClearBtn.setVisibility(View.GONE);
        } else if (id == R.id.guest_login_pwd_edt_clear) {
            pwdEdt.setText("");
            pwdClearBtn.setVisibility(View.GONE);
        } else if (id == R.id.guest_login_returnlogin) {
            onBackPressed();
        } else if (id == R.id.rootview) {
            hideInputMethodPanel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void doLogin(int viewId) {
        // A second press on the same view within 2000 ms is ignored, so one press cannot start two
        // joins. The done key passes the login button's id and so shares this guard.
        if (ClickUtil.isDoubleClick(viewId, 2000)) {
            return;
        }
        LogUtil.info("GuestAccountLoginActivity", "name: " + account);
        if (!validateInput()) {
            LogUtil.error("GuestAccountLoginActivity", "input invalidate");
            return;
        }

        // Loaded with the application context and a linear interpolator so the logo turns at a
        // constant speed; only the joinConference callback hides it again.
        Animation anim = AnimationUtil.loadAnimation(MyApplication.getAppContext(), R.anim.rotate_loading);
        anim.setInterpolator(new LinearInterpolator());
        logoAnimImg.setVisibility(View.VISIBLE);
        logoAnimImg.startAnimation(anim);
        ConfHelper.joinConference(context, 0, 0, account,
                password, "", true, "", result -> {
                    logoAnimImg.setVisibility(View.GONE);
                    logoAnimImg.clearAnimation();
                }, "spacejoin", 2);
        // These values are written as soon as joinConference returns and do not depend on the
        // result passed to the callback. The typed name is stored for the next visit, and both
        // login-mode flags are set to false.
        ConfigPrefs.getInstance().putString("guest_lastconf_login_name", account);
        ConfigPrefs.getInstance().putBoolean("login_by_company", false);
        ConfigPrefs.getInstance().putBoolean("login_by_sso", false);
    }

    /**
     * Needed because the done-key path calls doLogin even while the login button is not clickable.
     */
    private boolean validateInput() {
        if (StringUtil2.isEmpty(account) || StringUtil2.isEmpty(password)) {
            DialogUtil2.showMessage(null, getString(R.string.login_accountpwd_empty_msg), context);
            return false;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action starts a login. Returning false leaves the event unconsumed, so the
        // editor's default handling for it still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doLogin(R.id.init_login_btn);
        }
        return false;
    }
}
