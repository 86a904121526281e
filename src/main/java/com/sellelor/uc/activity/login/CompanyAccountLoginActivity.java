/*
 * Runs the company-account login screen. It prefills the account from intent extras or from stored
 * company login history, keeps the login button and the clear and eye controls in step with the
 * two edit fields, and runs the login on a background executor. A successful login stores the
 * credentials and preferences, fetches the company logo entries, picks the one nearest the screen
 * area, then reuses or downloads it and opens the logo screen. Any failure on that path falls back
 * to navigateAfterLogin, which routes onward by the user's state. The loggingIn flag blocks back
 * presses and most clicks while a login runs.
 */
package com.sellelor.uc.activity.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.AnalyticsTracker;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.adapter.AccountAdapter;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.DialogItemClickListener;
import com.sellelor.uc.activity.login.task.SessionLoginTask;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DesCipher;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.login.applyaccount.ApplyAccountRepository;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.ServerAddress;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompanyAccountLoginActivity extends BaseActivity2 implements View.OnClickListener, TextView.OnEditorActionListener
{
    /**
     * Company site sent with the login and forgot-password requests. readIntent turns a missing
     * extra into an empty string, and picking a history entry replaces it with that entry's site.
     */
    private String siteUrl = "";

    /**
     * Company-category history loaded on a pool thread. It stays null when the screen was opened
     * with a site or an email extra.
     */
    private List<HistoryAccount> historyAccounts;

    private String email = "";

    private AccountAdapter historyAdapter;

    private RecyclerView historyRecycler;

    private RelativeLayout passwordSection;

    private Button loginButton;

    private View returnLoginView;

    private View userClearView;

    private View pwdClearView;

    private View companyClearView;

    private ImageButton foldButton;

    private ImageButton pwdStateButton;

    private ImageView logoAnimImage;

    private EditText accountEdit;

    private EditText pwdEdit;

    private View tipsLayout;

    private TextView errTipText;

    /**
     * Non-null only while a login runs. doLogin refuses to start a second task while it is set,
     * and onPostExecute and onCancelled clear it. It is read from the UI thread and the task
     * callbacks, hence volatile.
     */
    private volatile LoginTask loginTask;

    /**
     * Kept so onDestroy can detach its listener from a logo request that may still be running.
     */
    private SessionLoginTask logoTask;

    /**
     * Set by doLogin and cleared by onLoginResult, except on success. While true, onKeyDown
     * swallows Back and onClick ignores every view except the parent.
     */
    private boolean loggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.company_account_login);
        // The views must exist before updateLoginButton touches loginButton. readIntent runs last
        // because fillAccount fires the text watcher, which expects the button to be wired.
        initViews();
        updateLoginButton();
        readIntent();
    }

    private void initViews() {
        // A tap on the background hides the keyboard, and onClick still lets this one through
        // during a login.
        findViewById(R.id.parent).setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.init_login_btn);
        loginButton.setOnClickListener(this);

        returnLoginView = findViewById(R.id.company_login_returnlogin);
        returnLoginView.setOnClickListener(this);

        findViewById(R.id.forget_password).setOnClickListener(this);

        historyRecycler = (RecyclerView) findViewById(R.id.history_account_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setLayoutManager(linearLayoutManager);
        passwordSection = (RelativeLayout) findViewById(R.id.password_relative_section);
        foldButton = (ImageButton) findViewById(R.id.init_loginaccount_fold_btn);
        foldButton.setOnClickListener(this);
        tipsLayout = findViewById(R.id.top_tips_layout);
        errTipText = (TextView) findViewById(R.id.err_tip_tv);
        logoAnimImage = (ImageView) findViewById(R.id.init_logo_animation_img);

        accountEdit = (EditText) findViewById(R.id.company_login_user_account_edt);
        pwdEdit = (EditText) findViewById(R.id.company_login_pwd_edt);
        // The password starts masked. The eye toggle in onClick checks for this transformation
        // type to decide which way to switch.
        pwdEdit.setTransformationMethod(new PasswordTransformationMethod());
        accountEdit.setOnEditorActionListener(this);
        pwdEdit.setOnEditorActionListener(this);

        companyClearView = findViewById(R.id.company_login_company_account_clear);
        userClearView = findViewById(R.id.company_login_user_account_clear);
        pwdStateButton = (ImageButton) findViewById(R.id.btn_pwd_state);
        pwdClearView = findViewById(R.id.company_login_pwd_edt_clear);
        companyClearView.setOnClickListener(this);
        userClearView.setOnClickListener(this);
        pwdClearView.setOnClickListener(this);
        pwdStateButton.setOnClickListener(this);

        // The account clear button shows only when the field both has focus and has text, so
        // moving focus away hides it.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && accountEdit.length() > 0) {
                    userClearView.setVisibility(View.VISIBLE);
                } else {
                    userClearView.setVisibility(View.GONE);
                }
            }
        });

        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && pwdEdit.length() > 0) {
                    pwdClearView.setVisibility(View.VISIBLE);
                } else {
                    pwdClearView.setVisibility(View.GONE);
                }
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" into a focused field shows the clear button, while text
                // set on an unfocused field keeps it hidden. Either way the login button state is
                // recomputed.
                int visibleMode = s.length() > 0 ? View.VISIBLE : View.GONE;
                if (accountEdit.isFocused()) {
                    userClearView.setVisibility(visibleMode);
                } else {
                    userClearView.setVisibility(View.GONE);

                }
                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                int visibleMode = s.length() > 0 ? View.VISIBLE : View.GONE;
                if (pwdEdit.isFocused()) {
                    pwdClearView.setVisibility(visibleMode);
                } else {
                    pwdClearView.setVisibility(View.GONE);

                }
                // Unlike the clear button, the eye toggle follows only whether the password is
                // non-empty, not focus.
                pwdStateButton.setVisibility(visibleMode);

                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                if (v.getId() == R.id.company_login_company_account_edt) {
                    requestFocus(accountEdit);
                } else if (v.getId() == R.id.company_login_user_account_edt) {
                    requestFocus(pwdEdit);
                }
                break;
            case EditorInfo.IME_ACTION_DONE:
                doLogin();
                break;

        }

        return ret;
    }

    /**
     * Both extras are normalised to empty strings. History is loaded only when both are empty, and
     * only the email is written into the field; a site alone leaves the account field blank.
     */
    private void readIntent() {
        siteUrl = getIntent().getStringExtra("EXTRA_SITE_URL");
        if (null == siteUrl) {
            siteUrl = "";
        }

        email = getIntent().getStringExtra("EXTRA_EMAIL");
        if (null == email) {
            email = "";
        }

        if (TextUtils.isEmpty(siteUrl) && TextUtils.isEmpty(email)) {
            loadHistoryAccounts();
        } else {
            if (!TextUtils.isEmpty(email)) {
                fillAccount(email);
            }
        }
    }

    private void fillAccount(String email) {
        accountEdit.setText(email);
        // Places the cursor after the last character so typing continues at the end.
        accountEdit.setSelection(email.length());
    }

    /**
     * Runs the DAO query on a pool thread and posts the result back with runOnUiThread, because
     * the adapter and views may only be touched on the UI thread. A failed or empty result leaves
     * the recycler without an adapter, so the list stays empty and nothing is prefilled.
     */
    public void loadHistoryAccounts() {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final ReturnMessage2 result = DaoProvider.INSTANCE.getGroupDao().getHistoryAccountsByCategory(HistoryAccount.LOGIN_CATEGORY_COMPANY);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            historyAccounts = (List<HistoryAccount>) result.body;
                            if (CollectionUtil.isEmpty(historyAccounts)) {
                                return;
                            }
                            LogUtil.i("CompanyAccountLoginActivity", "initHistoryAccountsData->historyAccounts.size = %d", historyAccounts.size());
                            historyAdapter = new AccountAdapter(CompanyAccountLoginActivity.this, historyAccounts, R.layout.init_history_account_item);
                            historyRecycler.setAdapter(historyAdapter);
                            historyRecycler.setItemAnimator(new DefaultItemAnimator());
                            // The list starts in normal mode; a long press on an item switches it
                            // to delete mode.
                            historyAdapter.setDeleteMode(false);
                            historyAdapter.setActionListener(new AccountAdapter.AccountActionListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A tap on a portrait fills the fields from that entry, slides
                                    // the password section back to its resting offset and
                                    // collapses the list. A tap on the delete icon removes the
                                    // entry from the adapter and deletes it from the store by its
                                    // userAccount.
                                    HistoryAccount account = historyAdapter.getAccount(position);
                                    int id = view.getId();
                                    if (id == R.id.common_portrait_iv) {
                                        fillFromHistory(account);
                                        pwdEdit.setText(null);
                                        ObjectAnimator.ofFloat(passwordSection, "TranslationY", DensityUtil2.dpToPx(0)).setDuration(800).start();
                                        historyRecycler.setVisibility(View.GONE);
                                        foldButton.setImageResource(R.drawable.input_multi_selectdown);
                                        historyAdapter.setDeleteMode(false);
                                        historyAdapter.notifyDataSetChanged();
                                    } else if (id == R.id.portrait_delete_icon) {
                                        historyAdapter.removeAccount(position);
                                        DaoProvider.INSTANCE.getGroupDao().deleteHistoryAccount(account.userAccount);
                                    }
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                    historyAdapter.setDeleteMode(true);
                                }

                            });

                            // The first stored entry is applied automatically, so the screen opens
                            // prefilled with it.
                            fillFromHistory(historyAccounts.get(0));
                        }
                    }
                });

            }
        });
    }

    /**
     * Only accounts containing '@' are applied. For "bob@acme" with site "acme.cn", the field gets
     * "bob"; with an empty site it gets "bob@acme". "a@b@c" splits into three parts and fills "a".
     * Entries without '@' leave every field and siteUrl unchanged.
     */
    private void fillFromHistory(HistoryAccount account) {
        if (account == null || account.userAccount == null) {
            return;
        }

        String emails[] = account.userAccount.split("@");
        if (emails.length >= 2) {
            siteUrl = account.siteUrl;
            if (TextUtils.isEmpty(siteUrl)) {
                fillAccount(account.userAccount);
            } else {
                fillAccount(emails[0]);
            }
            // The old password is cleared and focus moves to it, because the stored entry carries
            // no password to refill.
            pwdEdit.setText(null);
            requestFocus(pwdEdit);
        }
    }

    /**
     * Opening slides the password section down 120dp over 800 ms and only then shows the list with
     * a fade-in, so the list never overlaps the section in mid-slide. Closing hides the list at
     * once and slides the section back to 0. The fold arrow icon is swapped when each animation
     * ends.
     */
    private void toggleHistoryList() {
        if (historyRecycler.getVisibility() == View.GONE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(passwordSection, "TranslationY", DensityUtil2.dpToPx(120)).setDuration(800);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    historyRecycler.setVisibility(View.VISIBLE);
                    Animation inAnimation = AnimationUtil.loadAnimation(MyApplication.getAppContext(), R.anim.fading_in);
                    historyRecycler.startAnimation(inAnimation);
                    foldButton.setImageResource(R.drawable.input_multi_selectup);
                }
            });
        } else {
            historyRecycler.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(passwordSection, "TranslationY", DensityUtil2.dpToPx(0)).setDuration(800);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    foldButton.setImageResource(R.drawable.input_multi_selectdown);
                }
            });
        }
    }

    private void updateLoginButton() {
        // This checks raw lengths, so whitespace-only input still enables the button; doLogin
        // repeats the check after trimming.
        boolean notEmpty = accountEdit.length() > 0 && pwdEdit.length() > 0;
        // The pressed drawable marks the enabled state, and the normal drawable marks the disabled
        // state.
        loginButton.setClickable(notEmpty);
        if(notEmpty)
        {
            Drawable background = getResources().getDrawable(R.drawable.login_button_pressed);
            loginButton.setBackground(background);
        }
        else
        {
            Drawable background = getResources().getDrawable(R.drawable.login_button_normal);
            loginButton.setBackground(background);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false without calling super keeps Back from closing the screen while a
                // login is running.
                if (loggingIn) {
                    return false;
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // During a login, taps on any view except the background are only tracked and then
        // ignored.
        if (loggingIn && v.getId() != R.id.parent) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }
        int id = v.getId();
        if (id == R.id.company_login_returnlogin) {
            onBackPressed();
        } else if (id == R.id.parent) {
            hideInputMethodPanel();
        } else if (id == R.id.init_login_btn) {
            doLogin();
        } else if (id == R.id.company_login_user_account_clear) {
            accountEdit.setText(null);
            updateLoginButton();
        } else if (id == R.id.company_login_pwd_edt_clear) {
            pwdEdit.setText(null);
            updateLoginButton();
        } else if (id == R.id.init_loginaccount_fold_btn) {
            toggleHistoryList();
        } else if (id == R.id.forget_password) {
            showForgotDialog();
        } else if (id == R.id.btn_pwd_state) {
            // A masked field switches to plain text with the "visible" icon, and a plain field
            // switches back to masked with the "hide" icon.
            boolean showPwd = pwdEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
            if (showPwd) {
                pwdStateButton.setBackgroundResource(R.drawable.uc_login_pwd_visble);
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdStateButton.setBackgroundResource(R.drawable.uc_login_pwd_hide);
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // The cursor is set back to the end after the transformation changes.
            pwdEdit.setSelection(pwdEdit.length());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The menu offers phone reset, email reset and cancel. Cancel matches neither branch and only
     * dismisses the dialog.
     */
    private void showForgotDialog() {
        List<Integer> stringIdList = new ArrayList<Integer>();
        stringIdList.add(R.string.password_reset_by_phone);
        stringIdList.add(R.string.password_reset_by_email);
        stringIdList.add(R.string.msg_cancel_menu_title);
        DialogUtil2.showMsgMenu("", stringIdList, this, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Dialog dialog, int stringId) {
                if (stringId == R.string.password_reset_by_phone) {
                    // Phone reset is sent as verify type 2 and email reset as verify type 1.
                    openForgotPwd(2);
                } else if (stringId == R.string.password_reset_by_email) {
                    openForgotPwd(1);
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, false);
    }

    /**
     * The forgot-password screen receives the account text exactly as typed, untrimmed, together
     * with the current siteUrl.
     */
    private void openForgotPwd(int verifyType) {
        Intent it = new Intent(this, ForgotPwdActivity.class);
        it.putExtra("extra_is_company_account", true);
        it.putExtra("extra_user_account", accountEdit.getText().toString());
        it.putExtra("extra_company_account", siteUrl);
        it.putExtra("extra_verify_type", verifyType);
        startActivity(it);
    }

    private void doLogin() {
        // The keyboard and any earlier error tip are hidden before validation, so an old tip never
        // stays next to a new result.
        hideSoftInputPanel(loginButton);
        tipsLayout.setVisibility(View.GONE);
        // The site is copied into a local variable at this moment and passed to the task as the
        // third argument.
        String siteUrl = this.siteUrl;
        String userAccount = accountEdit.getText().toString().trim();
        String password = pwdEdit.getText().toString().trim();

        // Both values are trimmed first, so input such as "  " fails here even though
        // updateLoginButton enabled the button.
        if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(password)) {
            DialogUtil2.showMessage(null, getString(R.string.login_accountpwd_empty_msg), this);
            return;
        }

        if (loginTask != null) {
            LogUtil.i("CompanyAccountLoginActivity", "Logining ...");
            return;
        }

        // The button is disabled and loggingIn is set only after the task exists. The task takes
        // its arguments in the order account, password, site.
        loginButton.setClickable(false);
        loginTask = new LoginTask();
        loginTask.executeOnExecutor(ThreadPools.EXECUTOR, userAccount, password, siteUrl);
        loggingIn = true;

        // track login click event
        AnalyticsTracker.INSTANCE.trackLoginClick();
    }

    /**
     * Background login task. onPreExecute starts the rotating loading image, doInBackground calls
     * the settings manager's login and returns only its error code, and onPostExecute passes that
     * code to onLoginResult unless loginTask was cleared in the meantime.
     */
    public class LoginTask extends AsyncTask<String, Void, Integer> {
        /**
         * Holds args[1], which doLogin fills with the trimmed password. onPostExecute hands it to
         * onLoginResult, and from there it reaches saveLoginInfo to be stored encrypted.
         */
        String account;

        @Override
        protected void onPreExecute() {
            logoAnimImage.setVisibility(View.VISIBLE);
            Animation zoomOutAnim = AnimationUtil.loadAnimation(MyApplication.getAppContext(), R.anim.rotate_loading);
            zoomOutAnim.setInterpolator(new LinearInterpolator());
            logoAnimImage.startAnimation(zoomOutAnim);

            // Sets the static flag on LoginActivity that marks a login as in progress.
            LoginActivity.loginInProgress = true;
        }

        @Override
        protected Integer doInBackground(String... args) {
            // With fewer than three arguments the task returns 101 without calling login. 101
            // matches no case in onLoginResult, so it shows the generic failure tip.
            if (args == null || args.length < 3) {
                return 101;
            }

            String userAccount = args[0];
            account = args[1];
            String siteUrl = args[2];

            LogUtil.i("CompanyAccountLoginActivity", "doInBackground-> userAccount = %s", userAccount);
            return DaoFactory.getSettingsManager().login(userAccount, account, siteUrl, 1, false).errorCode;
        }

        @Override
        protected void onPostExecute(Integer retValue) {
            loginButton.setClickable(true);
            // A null loginTask means the run was dropped, so the result is discarded and no screen
            // update happens.
            if (loginTask == null) {
                LogUtil.i("CompanyAccountLoginActivity", "login task is cancle");
                return;
            }
            loginButton.setClickable(true);
            onLoginResult(retValue.intValue(), account);
            // Clearing the reference after handling the result lets doLogin start a new attempt.
            loginTask = null;
        }

        @Override
        protected void onCancelled() {
            loginTask = null;
        }
    }

    /**
     * Stops the loading animation and clears loggingIn, then maps the server code to a reaction.
     * Some codes show an inline tip through showError, some open a company error dialog, one
     * starts account application and one starts the upgrade flow. Codes that set errorMsg end in a
     * message dialog followed by tryUpgrade(false). For example, 1001 shows the expired-account
     * dialog and then checks for an upgrade.
     */
    void onLoginResult(int resultCode, String account) {
        logoAnimImage.setVisibility(View.GONE);
        logoAnimImage.clearAnimation();

        String errorMsg = null;
        LogUtil.i("CompanyAccountLoginActivity", "login resultCode: " + resultCode);
        loggingIn = false;
        switch (resultCode) {
            case 0:
                // On success the flag is set back to true, so Back and clicks stay blocked until
                // the logo or navigation step finishes this activity.
                loggingIn = true;//do navigate when logo return.
                saveLoginInfo(account);
                loadLogo();
                break;

            case 170:
                showError(getString(R.string.uc_login_company_no_network_error_msg));
                break;

            case 171:
            case 178:
                // The code is formatted into the message, so a 171 result shows 171 in the dialog
                // text.
                LoginActivity.showCompanyErrorDialog(this, getString(R.string.uc_login_company_unknown_error_msg, resultCode));
                break;

            case 172:
            case 173:
                showError(getString(R.string.login_timeout_error));
                logoAnimImage.setVisibility(View.GONE);
                logoAnimImage.clearAnimation();
                break;

            case 1001:
                errorMsg = getString(R.string.login_account_expired_msg);
                break;

            case 1002:
                errorMsg = getString(R.string.login_password_pattern_errormsg);
                break;

            case 10128://"密码错误"
                showError(getString(R.string.uc_login_company_pwd_error_msg));
                break;

            case 10134:
                errorMsg = getString(R.string.login_accountpwd_empty_msg);
                break;

            case 10135:
            case 10136:
            case 20103:
                errorMsg = getString(R.string.login_accountpwd_notcorrect_msg);
                break;

            case 10141:
            case 20106:
                showError(getString(R.string.uc_login_company_domain_error_msg));
                break;

            case 10143:
                showError(getString(R.string.login_account_not_opened_err));
                break;

            case 10144:
            case 10182:
            case 20110:
                // The account is read again from the field and trimmed before it is sent to
                // applyAccount.
                applyAccount(accountEdit.getText().toString().trim());
                break;

            case 10152:
                // With no version info loaded, the download-upgrade dialog is shown; otherwise
                // tryUpgrade runs with true.
                if (Constants.versionInfo == null) {
                    AppStartupHelper.showDownloadUpgradeDialog(this);
                } else {
                    AppStartupHelper.tryUpgrade(this, true);
                }
                break;

            case 10193:
                errorMsg = getString(R.string.uc_white_list_err_msg);
                break;

            case 10437:
                errorMsg = getString(R.string.login_siteurl_undefined_msg);
                break;

            case 14300:
                LoginActivity.showCompanyErrorDialog(this, getString(R.string.uc_login_company_forbid_error_msg));
                break;

            case 14301:
                LoginActivity.showCompanyErrorDialog(this, getString(R.string.uc_login_company_debt_error_msg));
                break;

            case 20104:
                errorMsg = getString(R.string.login_account_invalide_err);
                break;

            default:
                showError(getString(R.string.login_fail_error));
                logoAnimImage.setVisibility(View.GONE);
                logoAnimImage.clearAnimation();
                break;
        }

        // Only the cases that set errorMsg reach this step; every other case has already shown its
        // own feedback.
        if (errorMsg != null) {
            DialogUtil2.showMessage(null, errorMsg, this);
            AppStartupHelper.tryUpgrade(this, false);
        }
    }

    /**
     * The parameter receives the password from LoginTask. Without a current session user nothing
     * is stored. The account saved is the session's account, not the typed text. The site comes
     * from the siteUrl field and the password is stored encrypted. The flags mark this as an
     * automatic-login, company, non-SSO login.
     */
    private void saveLoginInfo(String pwd) {
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        ConfigPrefs.getInstance().putString("last_login_user_account", user.account);
        ConfigPrefs.getInstance().putString("last_login_user_siteurl", siteUrl);
        ConfigPrefs.getInstance().putString("last_login_user_pwd", DesCipher.encrypt(CompanyAccountLoginActivity.this, pwd));
        ConfigPrefs.getInstance().putLong("last_manual_login_time", System.currentTimeMillis());

        ConfigPrefs.getInstance().putBoolean("auto_login_app", true);
        ConfigPrefs.getInstance().putBoolean("login_by_company", true);
        ConfigPrefs.getInstance().putBoolean("login_by_sso", false);

        // 保存历史账号记录
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                DaoProvider.INSTANCE.getGroupDao().updateLoginCategory(user.account, HistoryAccount.LOGIN_CATEGORY_COMPANY);
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first one that matches starts its screen, finishes this
     * one and returns. The order is phone confirmation, then a required initial-password change,
     * then incomplete profile info, and only then the main screen.
     */
    void navigateAfterLogin() {
        Intent intent;

        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (!AppStartupHelper.isPhoneConfirmed(userInfo.account)) {
            startActivity(new Intent(this, ConfirmPhoneNumberActivity.class));
            finish();
            return;
        }

        if (userInfo.needModifyInitialPwd()) {
            intent = new Intent(this, InitialPwdModifyActivity.class);
            // The flag records why the password must change: 1 for first login, 2 for a forced
            // change and 3 for an expired password. If none of these holds, the intent carries no
            // flag.
            if (userInfo.isFirstLogin) {
                intent.putExtra("extra_flag", 1);
            } else if (userInfo.forceChangePwd) {
                intent.putExtra("extra_flag", 2);
            } else if (userInfo.pwdExpiredDays <= 0)//密码已到期
            {
                intent.putExtra("extra_flag", 3);
            }
            startActivity(intent);
            finish();
            return;
        }

        if (userInfo.needCompleteInfo()) {
            Intent it = new Intent(this, CompleteUserInfoActivity.class);
            it.putExtra("extra_flag", true);
            startActivity(it);
            finish();
            return;
        }

        Intent it = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing main screen in the back stack and clears whatever sits
        // above it.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();

        // finish the former login activities
        List<Class> exceptionAct = new ArrayList<Class>();
        exceptionAct.add(CompanyDomainInputActivity.class);
        exceptionAct.add(CompanyEmailInputActivity.class);
        exceptionAct.add(LoginActivity.class);
        exceptionAct.add(PreLoginActivity.class);
        // The listed login-flow classes are passed to ActivityStack.finishActivities after this
        // screen itself has finished.
        ActivityStack.getInstance().finishActivities(exceptionAct);
    }

    /**
     * Downloads the chosen logo to localPath. It first empties the welcome directory and stores
     * the logo URL in prefs. Any exception turns into a result with error code -1.
     */
    class LogoDownloadTask extends AsyncTask<Void, Void, ReturnMessage2> {
        String logoUrl;

        String localPath;

        String dirPath;

        public LogoDownloadTask(String logoUrl, String localPath, String dirPath) {
            this.logoUrl = logoUrl;
            this.localPath = localPath;
            this.dirPath = dirPath;
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            ReturnMessage2 result = null;
            try {
                FileUtil.cleanDir(dirPath);
                // The URL is stored before the download. If the download then fails, the pref
                // holds the new URL while the file is missing, so the cache check in onGetLogoUrl
                // still fails next time and the download is tried again.
                ConfigPrefs.getInstance().putString("company_logo_url", logoUrl);

                result = UcRequestApi.getInstance().downloadFileNoProgress(logoUrl, localPath);
            } catch (Exception e) {
                result = new ReturnMessage2();
                result.errorCode = -1;
            }

            return result;
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            onLogoDownloaded(result);
        }

        /**
         * A successful download opens the logo screen with the saved file; otherwise the normal
         * post-login navigation runs without a logo.
         */
        protected void onLogoDownloaded(ReturnMessage2 result) {
            if (result.isSuccess()) {
                openLogoActivity(localPath);
            } else {
                navigateAfterLogin();
            }
        }
    }

    /**
     * Screen size comes from the session's global params, under the keys as spelled, and falls
     * back to the display metrics. Any exception while reading it skips the logo and navigates at
     * once.
     */
    private void loadLogo() {
        int width, height;
        try {
            ContentValues globalParams = SessionManager2.getInstance().getGlobalParams();
            Integer widthPix = globalParams.getAsInteger("global_screen_widthpx");
            Integer heightPix = globalParams.getAsInteger("global_screen_heigthpx");
            if (widthPix != null && heightPix != null) {
                width = widthPix;
                height = heightPix;
            } else {
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                width = metric.widthPixels;
                height = metric.heightPixels;
            }
        } catch (Exception e) {
            navigateAfterLogin();
            return;
        }

        final int screenWidth = width;
        final int screenHeight = height;

        // The logo entries are requested through SessionLoginTask. Its result arrives in onFinish,
        // and onDestroy detaches this listener.
        logoTask = new SessionLoginTask(new OnFinishListener() {
            @Override
            public void onFinish(Object object) {
                onGetLogoUrl((ReturnMessage2) object);
            }

            protected void onGetLogoUrl(ReturnMessage2 result) {
                // The loop body always ends in a break, so it runs once. Each break is an early
                // exit after one outcome: navigate, open a cached logo or start a download.
                while (true) {
                    try {
                        if (!result.isSuccess() || result.body == null) {
                            navigateAfterLogin();
                            break;
                        }

                        List<ServerAddress> logos = (List<ServerAddress>) result.body;
                        if (logos.isEmpty()) {
                            navigateAfterLogin();
                            break;
                        }

                        // pick the logo whose size is closest to the screen area
                        double screenArea = screenWidth * screenHeight;
                        double minDiff = 0;
                        int idx = 0;
                        // The entry whose pixel area is nearest the screen area wins, and a tie
                        // goes to the later entry because of <=. On a 1080x1920 screen (2073600
                        // px), a 720x1280 entry differs by 1152000 and a 1080x1920 entry by 0, so
                        // index 1 is chosen.
                        minDiff = Math.abs(screenArea - (logos.get(0).width * logos.get(0).height));
                        if (logos.size() > 1) {
                            for (int i = 1; i < logos.size(); ++i) {
                                double diff = Math.abs(screenArea - (logos.get(i).width * logos.get(i).height));
                                if (diff <= minDiff) {
                                    minDiff = diff;
                                    idx = i;
                                }
                            }
                        }

                        String logoUrl = logos.get(idx).url;
                        if (TextUtils.isEmpty(logoUrl)) {
                            navigateAfterLogin();
                            break;
                        }

                        // Logos are kept in a "welcome/" directory under the download dir, and
                        // LogoDownloadTask empties it before each download.
                        String dirPath = StoragePaths.getDownloadDir() + "welcome/";
                        FileUtil.ensureDir(dirPath);

                        String fileName = logoUrl;
                        // The file name is the part after the last '/'. For "a/b/logo.png" it is
                        // "logo.png". A URL with no slash, or one ending in a slash, keeps the
                        // whole URL as the name.
                        int slashIdx = logoUrl.lastIndexOf("/");
                        if (slashIdx != -1 && (slashIdx + 1) < logoUrl.length()) {
                            fileName = logoUrl.substring(slashIdx + 1);
                        }

                        String localPath = dirPath + fileName;

                        File f = new File(localPath);
                        String oldUrl = ConfigPrefs.getInstance().getString3("company_logo_url");
                        // The cached file is reused only when it exists and its URL matches the
                        // one stored by the last download; a new URL always downloads again.
                        if (f.exists() && logoUrl.equals(oldUrl)) {
                            openLogoActivity(localPath);
                            break;
                        }

                        LogoDownloadTask downloadLogoTask = new LogoDownloadTask(logoUrl, localPath, dirPath);
                        downloadLogoTask.executeOnExecutor(ThreadPools.EXECUTOR);
                        break;
                    } catch (Exception e) {
                        navigateAfterLogin();
                        break;
                    }
                }
            }
        });
        logoTask.executeOnExecutor(ThreadPools.EXECUTOR, new Void[0]);
    }

    /**
     * Shows the message in the animated inline tip at the top, which doLogin hides again on the
     * next attempt.
     */
    private void showError(String errTip) {
        tipsLayout.setVisibility(View.VISIBLE);
        errTipText.setText(errTip);
        AnimationUtil.playTipAnimation(tipsLayout);
    }

    private void openLogoActivity(String imagePath) {
        // The image path is sent under Constants.pathLabel and this screen finishes; nothing
        // further happens here on that path.
        Intent intent = new Intent(this, OtherCompanyLogoActivity.class);
        intent.putExtra(Constants.pathLabel, imagePath);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到申请账号的界面
     * @param account 需要申请的账号
     */
    private void applyAccount(@NonNull String account) {
        // An account the repository reports as a duplicate gets an inline error; any other account
        // opens the apply-account screen with the account prefilled.
        boolean isReduplicative = ApplyAccountRepository.INSTANCE.isReduplicativeAccount(account);
        if (isReduplicative) {
            LogUtil.w("CompanyAccountLoginActivity", "applyAccount -> isReduplicative account = %s", account);
            showError(getString(R.string.uc_apply_account_error_tip));
        } else {
            AccountApplyActivity.start(this, account);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener keeps a logo result that arrives late from starting navigation or
        // the logo screen after this activity is gone.
        if (logoTask != null) {
            logoTask.setListener(null);
        }
        super.onDestroy();
    }

    /***
     * 启动方法
     * @param context
     * @param siteUrl
     * @param email
     */
    public static void start(Context context, @Nullable String siteUrl, @Nullable String email) {
        Intent starter = new Intent(context, CompanyAccountLoginActivity.class);
        if (!TextUtils.isEmpty(siteUrl)) {
            starter.putExtra("EXTRA_SITE_URL", siteUrl);
        }
        if (!TextUtils.isEmpty(email)) {
            starter.putExtra("EXTRA_EMAIL", email);
        }
        context.startActivity(starter);
    }
}
