/*
 * Runs the account-and-password login screen: it restores the last account, or sends the user to
 * the company-domain or SSO screens when the previous login used those, and performs the login on
 * a background AsyncTask. A login button press goes through doLogin and checkInput into LoginTask,
 * and handleLoginResult turns the numeric result code into a message dialog, a top tip, an upgrade
 * prompt or an account application, or on success into saving the login and fetching company logo
 * data. The logo step picks the server image whose area is closest to the screen, reuses a cached
 * file or downloads it with LogoDownloadTask, and then shows it; a failure at any point in that
 * step falls through to navigateAfterLogin, which picks the next screen from the current user's
 * state. The fields loginTask, loginBusy and loginDone are shared by these steps and decide
 * whether the login button starts a login or cancels the running one.
 */
package com.sellelor.uc.activity.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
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
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DesCipher;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.biz.login.applyaccount.ApplyAccountRepository;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.ServerAddress;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.config.AppConfig;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 系统登录界面
 */
public class LoginActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener,
    View.OnLayoutChangeListener, TextView.OnEditorActionListener {

  /**
   * Set to this activity in onCreate; handleLoginResult and LoginTask.doInBackground treat a null
   * value as meaning the activity is gone and stop early.
   */
  Context activityContext;
  /**
   * Working copies of the credentials, filled from preferences, the history list, the global
   * session params or the edit boxes; onStart writes them into the boxes and doLogin overwrites
   * them with the typed text.
   */
  String account;
  String password;
  EditText passwordEdit;
  /**
   * The running login task, or null when there is none; onClick starts a new login when this is
   * null or loginDone is set and cancels the task otherwise, and resetLoginButton and the cancel
   * branch put it back to null.
   */
  LoginTask loginTask = null;
  //展开账号列表时输入框中的账号
  String lastSelectedAccount;
  /**
   * Read from the boolean intent extra "extra_flag" by readLoginIntent, defaulting to false.
   */
  boolean extraFlag = false;
  /**
   * 是否自动登录标记
   */
  public Boolean autoLogin = null;
  /**
   * Set only at the end of navigateAfterLogin, after the main screen is started; while true a
   * login button press starts a fresh login instead of cancelling.
   */
  public boolean loginDone;
  /**
   * 是否定制版客户端
   */
  private boolean customClient;
  /**
   * 默认的账号
   */
  private String defaultAccount = "";
  /**
   * Length in milliseconds of the password section slide used when the history list opens or
   * closes.
   */
  private static int animDuration = 800;
  /**
   * Environment choice dialog; the result and failure paths dismiss it if it is still showing
   * before they hide the spinner and move on.
   */
  private AlertDialog envDialog;
  /**
   * Read once from AppConfig in onCreate; together with customClient it decides whether an earlier
   * SSO login goes straight to SsoLoginActivity.
   */
  private String siteUrl;
  /**
   * Reset to the current time at the start of every doLogin call.
   */
  private long loginStartTime;
  /**
   * Task that fetches company logo data after a successful login; onDestroy sets its listener to
   * null so the OnFinishListener built in loadCompanyLogo is no longer held by it.
   */
  private SessionLoginTask companyInfoTask;
  /**
   * True from the moment doLogin starts a task until LoginTask.onPostExecute or the cancel branch
   * in onClick; while true, onClick ignores every view except the root view and the login button.
   */
  private boolean loginBusy;
  private View rootView;
  private CircleImageView logoView;
  private ImageView loadingImage;
  /**
   * Custom field whose dropdown callbacks, set in bindListeners, keep accountListExpanded in step
   * with what is shown.
   */
  private LoginCompleteTextView accountEdit;
  private RelativeLayout passwordSection;
  private ImageButton accountClearBtn;
  private ImageButton foldBtn;
  private ImageButton pwdClearBtn;
  private Button domainBtn;
  private TextView forgotPwdLink;
  private ImageButton pwdStateBtn;
  private Button loginBtn;
  private RelativeLayout tipsLayout;
  private TextView errorTipView;
  /**
   * Created only when the history query returns at least one account; onStart shows the fold
   * button only when this exists and has items.
   */
  private AccountAdapter historyAdapter;
  //账号历史记录RecyclerView
  private RecyclerView historyAccountRecycler;
  /**
   * Tapping this row opens CompanyDomainInputActivity.
   */
  private LinearLayout companyLoginLayout;
  /**
   * 是否正在登录中
   */
  public static boolean loginInProgress;
  /**
   * Log tag, also used as the prefix of the LoginTask log tag.
   */
  public static final String TAG = "LoginActivity";
  /**
   * 账号列表是否展开标记
   */
  boolean accountListExpanded = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before setContentView, so this call must
    // stay ahead of the next line.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.init_login);
    activityContext = this;
    // Resource flag for a custom client build, used by initLoginState when the last login was SSO.
    customClient = getResources().getBoolean(R.bool.custom_client);
    AppConfig appConfig = AppConfig.INSTANCE.get();
    siteUrl = appConfig.getSiteUrl();
    // Views must be bound before listeners are attached and before initLoginState writes
    // credentials into them.
    bindViews();
    bindListeners();
    initLoginState();
  }

  private void bindViews() {
    rootView = findViewById(R.id.common_root_view);
    logoView = (CircleImageView) findViewById(R.id.init_loginlogo_iv);
    accountEdit = (LoginCompleteTextView) findViewById(R.id.init_loginaccount_tv);
    passwordEdit = (EditText) findViewById(R.id.init_loginpwd_tv);
    // The password starts masked; the state button swaps between this and
    // HideReturnsTransformationMethod.
    passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
    forgotPwdLink = (TextView) findViewById(R.id.init_forgotpwd_linkbtn);
    domainBtn = (Button) findViewById(R.id.init_domain_btn);
    loginBtn = (Button) findViewById(R.id.init_login_btn);
    accountClearBtn = (ImageButton) findViewById(R.id.init_loginaccount_clear_btn);
    pwdClearBtn = (ImageButton) findViewById(R.id.init_loginpwd_clear_btn);
    pwdStateBtn = (ImageButton) findViewById(R.id.btn_pwd_state);
    foldBtn = (ImageButton) findViewById(R.id.init_loginaccount_fold_btn);

    loadingImage = (ImageView) findViewById(R.id.init_logo_animation_img);
    tipsLayout = (RelativeLayout) findViewById(R.id.top_tips_layout);
    errorTipView = (TextView) findViewById(R.id.err_tip_tv);
    TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
    // The title bar back arrow behaves like the back key, which goes to PreLoginActivity and
    // finishes this screen.
    titleBar.setLeftClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    }).setRightIcon(R.drawable.uc_login_feedback_icon);
    // The right-hand icon of the title bar is given to LoginFeedbackHelper.
    LoginFeedbackHelper.bind(this, titleBar.getIvRight());
    //获取账号历史记录RecyclerView
    historyAccountRecycler = (RecyclerView) findViewById(R.id.history_account_recyclerview_horizontal);
    passwordSection = (RelativeLayout) findViewById(R.id.password_relative_section);
    // A horizontal layout shows the history accounts as one row of portraits.
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    historyAccountRecycler.setLayoutManager(mLayoutManager);
    // The spinner stays hidden until LoginTask.onPreExecute shows it.
    loadingImage.setVisibility(View.GONE);
    companyLoginLayout = (LinearLayout) findViewById(R.id.company_login_ll);
  }

  private void bindListeners() {
    // Focus, editor action and text listeners together keep the clear buttons, the keyboard
    // actions and the login button state in step with the two boxes.
    accountEdit.setOnFocusChangeListener(this);
    passwordEdit.setOnFocusChangeListener(this);
    accountEdit.setOnEditorActionListener(this);
    passwordEdit.setOnEditorActionListener(this);
    // The watchers run on every text change, including setText calls made by this class, so
    // programmatic fills also refresh the buttons.
    accountEdit.addTextChangedListener(accountWatcher);
    passwordEdit.addTextChangedListener(pwdWatcher);
    domainBtn.setOnClickListener(this);
    forgotPwdLink.setOnClickListener(this);
    loginBtn.setOnClickListener(this);
    accountEdit.setOnClickListener(this);
    accountClearBtn.setOnClickListener(this);
    pwdClearBtn.setOnClickListener(this);
    pwdStateBtn.setOnClickListener(this);
    foldBtn.setOnClickListener(this);
    rootView.setOnClickListener(this);
    rootView.addOnLayoutChangeListener(this);
    companyLoginLayout.setOnClickListener(this);
    // Hidden five-tap gesture on the logo that opens the environment switch dialog.
    setupFiveClickListener(logoView);
    // The dropdown reports its own show and dismiss so the expanded flag is right even when the
    // dropdown closes without the fold button.
    accountEdit.setListener(new LoginCompleteTextView.DropDownListener() {
      @Override
      public void onDropDownDismiss() {
        accountListExpanded = false;
      }

      @Override
      public void onDropDownShow() {
        accountListExpanded = true;
      }
    });
    // Any touch on the root view closes an open account dropdown; returning false lets the touch
    // go on to the click listener, which hides the keyboard.
    rootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        //非收起按钮则触发
        if (v.getId() != foldBtn.getId() && accountListExpanded == true) {
          accountEdit.dismissDropDown();
        }
        return false;
      }
    });
  }

  /**
   * logo连续点击5次进入环境选择设置
   *
   * @param logoView 公司logo控件
   */
  private void setupFiveClickListener(ImageView logoView) {
    // A resource flag gates the gesture; when it is false no click stream is subscribed and the
    // logo stays inert.
    boolean allowDomainSwitch = getResources().getBoolean(R.bool.app_domain_switch);
    if (!allowDomainSwitch) {
      LogUtil.info(TAG, "setOnFiveClickListener->allowDomainSwitch value:false");
      return;
    }
    // share() makes the buffer and its debounce closing signal observe one click stream instead of
    // subscribing to the view twice.
    Observable<Void> shared = RxView.clicks(logoView).share();
    // Taps are grouped into bursts: debounce emits once 500 ms pass with no tap, which closes the
    // buffer, and the burst size is passed on; five quick taps then a pause give 5 and open the
    // dialog, while six quick taps give 6 and do nothing.
    shared.observeOn(AndroidSchedulers.mainThread()).doOnNext(click -> hideSoftInputPanel(rootView))
        .buffer(shared.debounce(500, TimeUnit.MILLISECONDS)).map(List::size)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(counts -> {
      LogUtil.debug(TAG, "\u8fde\u7eed\u70b9\u51fb" + String.valueOf(counts) + "\u6b21");
      // Only a burst of exactly five taps opens the dialog.
      if (counts == 5) {
        showEnvDialog();
      }
    });
  }

  /**
   * TextView的获得和失去焦点事件
   */
  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Each clear button shows only while its field has focus and holds text; focusing the account
    // field also refreshes the login button through updateAccountClear.
    int id = view.getId();
    if (id == R.id.init_loginaccount_tv) {
      if (hasFocus) {
        updateAccountClear();
      } else {
        accountClearBtn.setVisibility(View.GONE);
      }
    } else if (id == R.id.init_loginpwd_tv) {
      int visibility = passwordEdit.length() > 0 ? View.VISIBLE : View.GONE;
      if (hasFocus) {
        pwdClearBtn.setVisibility(visibility);
      } else {
        pwdClearBtn.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 显示环境对话框
   */
  private void showEnvDialog() {
    // The checked item comes from getEnvIndex, which is -1 when the current host matches neither
    // known host, so then no item is checked and getEnvLabel returns null for the title.
    String[] envStrings = activityContext.getResources().getStringArray(R.array.envir);
    envDialog = new AlertDialog.Builder(this)
        .setTitle(String.format(getString(R.string.login_change_envir), getEnvLabel(envStrings)))
        .setSingleChoiceItems(envStrings, getEnvIndex(), new DialogInterface.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(DialogInterface v, int position) {
            v.dismiss();
            // Positions 0 and 1 map to the two fixed hosts that getEnvIndex compares against; any
            // other position only closes the dialog.
            switch (position) {
              case 0:
                switchEnv("test-env.uc-vendor.example");
                break;
              case 1:
                switchEnv("prod-env.uc-vendor.example");
                break;
              default:
                break;
            }
            SensorsDataAutoTrackHelper.trackDialog(v, position);
          }
        }).setNegativeButton(getString(R.string.common_cancel_btn_title), null).show();
    // Touching outside does not close the dialog; the user must pick an entry or press cancel.
    envDialog.setCanceledOnTouchOutside(false);
  }

  /**
   * 获取环境标签
   *
   * @param envStrings 环境字符串数组
   * @return 环境标签
   */
  private String getEnvLabel(String[] envStrings) {
    // Maps the index from getEnvIndex to its label; for example a host matching the second known
    // host gives index 1 and returns envStrings[1], and -1 gives null.
    String envLabel = null;
    switch (getEnvIndex()) {
      case 0:
        envLabel = envStrings[0];
        break;
      case 1:
        envLabel = envStrings[1];
        break;
      default:
        break;
    }
    return envLabel;
  }

  /**
   * 获取当前环境的索引值
   */
  private int getEnvIndex() {
    // -1 means the configured host matches neither of the two hosts offered in the dialog.
    int currentIndex = -1;
    String currentEnv = Constants.configServerHost;

    if ("test-env.uc-vendor.example".equals(currentEnv)) {
      currentIndex = 0;
    } else if ("prod-env.uc-vendor.example".equals(currentEnv)) {
      currentIndex = 1;
    }

    return currentIndex;
  }

  /**
   * 切换到其他环境
   *
   * @param domain 域名
   */
  private void switchEnv(String domain) {
    // Both cached server URLs are cleared, the host is stored under "uc_current_env_key" and all
    // stored history accounts are removed before the new host is set.
    Constants.setClusterServerUrl(null);
    Constants.cachedRootUrl = null;
    ConfigPrefs.getInstance().putString("uc_current_env_key", domain);
    DaoProvider.INSTANCE.getGroupDao().clearHistoryAccounts();
    Constants.configServerHost = domain;
    envDialog.dismiss();
  }

  private String stripSiteSuffix(String account) {
    // Null or empty input gives an empty string.
    if (account == null || account.isEmpty()) {
      return "";
    }
    // With a stored last-login site URL only the text before the first '@' is kept, so "user@site"
    // becomes "user"; with no stored site the account is returned whole.
    String[] segs = account.split("@");
    String site = ConfigPrefs.getInstance().getString3("last_login_user_siteurl");
    if (TextUtils.isEmpty(site)) {
      return account;
    } else {
      return segs[0];
    }
  }

  /**
   * 根据最近登录的方式进行登录
   */
  private void initLoginState() {
    // readLoginIntent sets autoLogin from the global session params, and its value picks one of
    // the three paths below: restore, auto-login, or nothing when it is false.
    readLoginIntent();
    if (autoLogin == null) {
      // Both flags are written by saveLastLoginInfo; the company flag is checked first, so it wins
      // when both are set, and every branch then loads the history accounts.
      boolean loginByCompany = ConfigPrefs.getInstance().getBoolean2("login_by_company");
      boolean loginBySso = ConfigPrefs.getInstance().getBoolean2("login_by_sso");
      if (loginByCompany) {
        // Company login: the domain input screen is opened with the last account minus its site
        // part, and this activity stays underneath.
        Intent intent = new Intent(this, CompanyDomainInputActivity.class);
        intent
            .putExtra("extra_user_account", stripSiteSuffix(ConfigPrefs.getInstance().getString3("last_login_user_account")));
        startActivity(intent);
        LogUtil.info(TAG, "initData -> last is company login, will query last normal login account from db...");
      } else if (loginBySso) {
        // SSO on a custom client with a configured site URL goes straight to SSO and finishes this
        // screen; otherwise the domain input screen is opened on top.
        if (customClient && !TextUtils.isEmpty(siteUrl)) {
          SsoLoginActivity.launch(this, 1, false);
          finish();
        } else {
          startActivity(new Intent(this, CompanyDomainInputActivity.class));
        }
        LogUtil.info(TAG, "initData -> last is sso login");
      } else {
        // Normal login: the last account and its encrypted password are restored from preferences
        // and shown later by onStart.
        account = ConfigPrefs.getInstance().getString3("last_login_user_account");
        password = ConfigPrefs.getInstance().getString3("last_login_user_pwd");
        LogUtil.info(TAG, "initData-> mAccount = " + account);
        // Only a non-empty stored password is decrypted; an empty one is left as it is.
        if (!TextUtils.isEmpty(password)) {
          password = DesCipher.decrypt(this, password);
        }
      }
      //初始化账号列表数据
      loadHistoryAccounts();
    } else if (autoLogin) {
      // Auto-login from the global params: the credentials are put into the boxes and the login
      // button is clicked, which runs the same onClick and doLogin path as a user tap.
      LogUtil.info(TAG, "scheme auto login");
      accountEdit.setText(account);
      passwordEdit.setText(password);
      loginBtn.performClick();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogUtil.info(TAG, "onNewIntent");
    //获取Activity激活的Intent的extra值
    String afterLogoutFlag = intent.getStringExtra("extra_user_account");
    // A non-empty extra_user_account replaces the working account and clears the working password.
    if (!TextUtils.isEmpty(afterLogoutFlag)) {
      account = afterLogoutFlag;
      password = "";
    }
    // The auto-login values themselves come from the SessionManager2 global params, not from the
    // new intent.
    readLoginIntent();
    if ((autoLogin != null) && autoLogin) {
      accountEdit.setText(account);
      passwordEdit.setText(password);
      loginBtn.performClick();
    }
    // Unlike initLoginState, a company-login flag here opens CompanyAccountLoginActivity rather
    // than the domain input screen.
    if (ConfigPrefs.getInstance().getBoolean2("login_by_company")) {
      startActivity(new Intent(this, CompanyAccountLoginActivity.class));
      LogUtil.info(TAG, "onNewIntent -> last is company login, will go to company login");
    }
  }

  @Override
  protected void onStart() {
    // Runs every time the screen becomes visible; the account watcher fires on this setText and
    // rewrites account to the trimmed box text, so account is no longer null by the next check.
    accountEdit.setText(account);
    passwordEdit.setText(password);
    if (account != null) {
      Selection.setSelection(accountEdit.getText(), account.length());
    }
    if (password != null) {
      Selection.setSelection(passwordEdit.getText(), password.length());
    }
    // The fold button appears only when history accounts exist, and the dropdown starts closed.
    if (null != historyAdapter && historyAdapter.getItemCount() > 0) {
      foldBtn.setVisibility(View.VISIBLE);
      //初始进入收起账号列表
      accountEdit.dismissDropDown();
    } else {
      foldBtn.setVisibility(View.GONE);
    }
    // The boxes are filled before super.onStart runs.
    super.onStart();
  }

  @Override
  protected void onDestroy() {
    LogUtil.info(TAG, "onDestroy");
    if (companyInfoTask != null) {
      // The logo task may still be running; its listener is cleared so it drops the reference to
      // this activity's callback.
      companyInfoTask.setListener(null);
    }
    super.onDestroy();
  }

  /**
   * 读取启动参数及scheme自动登录参数,并设置登录标记
   */
  private void readLoginIntent() {
    Intent intent = getIntent();
    // A missing intent leaves extraFlag, autoLogin and the credentials unchanged.
    if (intent == null) {
      return;
    }
    extraFlag = intent.getBooleanExtra("extra_flag", false);
    // ContentValues.getAsBoolean gives null when the key is absent, and the credentials are read
    // only when the value is true.
    autoLogin = SessionManager2.getInstance().getGlobalParams()
        .getAsBoolean("global_ucmobile_auto_login");
    if ((autoLogin != null) && autoLogin) {
      account = SessionManager2.getInstance().getGlobalParams()
          .getAsString("global_ucmobile_login_account");
      password = SessionManager2.getInstance().getGlobalParams()
          .getAsString("global_ucmobile_login_password");
    }
  }

  @Override
  public boolean onEditorAction(TextView textview, int editid, KeyEvent event) {
    // NEXT moves focus to the password box and DONE logs in and hides the keyboard; returning
    // false for other actions leaves them to the default handling.
    boolean flag = true;
    switch (editid) {
      case EditorInfo.IME_ACTION_NEXT:
        requestFocus(passwordEdit);
        break;
      case EditorInfo.IME_ACTION_DONE:
        doLogin();
        hideSoftInputPanel(rootView);
        break;
      default:
        flag = false;
        break;
    }
    return flag;
  }

  @Override
  public void onBackPressed() {
    // Back always goes to PreLoginActivity and finishes this screen instead of the default back
    // behaviour.
    startActivity(new Intent(this, PreLoginActivity.class));
    finish();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // While a login is running only the root view and the login button respond; other clicks are
    // recorded for analytics and then ignored.
    if (loginBusy && view.getId() != R.id.common_root_view && view.getId() != R.id.init_login_btn) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      return;
    }
    int id = view.getId();
    if (id == R.id.init_login_btn) {
      // A press starts a login when no task exists or a previous login finished; otherwise it
      // cancels, so during a login (loginTask set, loginDone false) a second press acts as Cancel.
      if (loginDone || (loginTask == null)) {
        hideSoftInputPanel(rootView);
        doLogin();
      } else {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the key listeners
        // and busy flag that onPostExecute would restore are restored here.
        boolean flag = loginTask.cancel(true);
        LogUtil.info(TAG, "If stop mAuthTask is success? " + flag);
        if (loginBusy) {
          accountEdit.setKeyListener(loginTask.savedAccountKeyListener);
          passwordEdit.setKeyListener(loginTask.savedPwdKeyListener);
          loginBusy = false;
          loginTask = null;
          hideLoadingAnim();
        }
        // The button text goes back from Cancel to the login title.
        loginBtn.setText(getString(R.string.login_loginbtn_title));
      }
    } else if (id == R.id.init_forgotpwd_linkbtn) {
      showResetPwdDialog();
    } else if (id == R.id.init_loginaccount_tv) {
    } else if (id == R.id.init_loginaccount_clear_btn) {
      // Clearing the account also clears the password; the account watcher would clear it as well
      // once the account is empty.
      accountEdit.setText("");
      passwordEdit.setText("");
      accountClearBtn.setVisibility(View.GONE);
    } else if (id == R.id.init_loginpwd_clear_btn) {
      passwordEdit.setText("");
      pwdClearBtn.setVisibility(View.GONE);
    } else if (id == R.id.btn_pwd_state) {
      // The current transformation decides the toggle direction, and the icon is swapped to match.
      if (passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod) {
        //显示密码
        pwdStateBtn.setBackgroundResource(R.drawable.uc_login_pwd_visble);
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        //隐藏密码
        pwdStateBtn.setBackgroundResource(R.drawable.uc_login_pwd_hide);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      //将EditText的光标移到末尾
      passwordEdit.setSelection(passwordEdit.length());
    } else if (id == R.id.init_domain_btn) {
      // Request code 1 is the one onActivityResult handles.
      startActivityForResult(new Intent(activityContext, AdvancedOptionsActivity.class), 1);
    } else if (id == R.id.init_loginaccount_fold_btn) {
      //账号历史下拉按钮监听
      if (accountListExpanded) {
        collapseAccountList();
      } else {
        expandAccountList();
      }
      // Stores the box text at the moment the list is toggled; picking a different history account
      // later compares against it and clears the password.
      lastSelectedAccount = accountEdit.getText().toString().trim();
    } else if (id == R.id.common_root_view) {
      hideSoftInputPanel(rootView);
    } else if (id == R.id.company_login_ll) {
      startActivity(new Intent(this, CompanyDomainInputActivity.class));
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * 提示用户进行找回密码
   */
  private void showResetPwdDialog() {
    // Items are string resource ids, and the click listener compares its position argument against
    // these same ids, so the cancel entry only dismisses the dialog.
    List<Integer> items = new ArrayList<Integer>();
    items.add(R.string.password_reset_by_phone);
    items.add(R.string.password_reset_by_email);
    items.add(R.string.msg_cancel_menu_title);

    DialogUtil2.showMsgMenu("", items, activityContext, new DialogItemClickListener() {
      @Override
      public void onDialogItemClick(Dialog dialog, int position) {
        if (position == R.string.password_reset_by_phone) {
          // Phone reset opens ForgotPwdActivity with type 2 and email reset with type 1.
          openForgotPwd(2);
        } else if (position == R.string.password_reset_by_email) {
          openForgotPwd(1);
        }
        if (null != dialog) {
          dialog.dismiss();
        }
      }
    }, false);
  }

  /**
   * 打开找回密码页面
   *
   * @param type 找回密码方式
   */
  private void openForgotPwd(int type) {
    Intent intent = new Intent(activityContext, ForgotPwdActivity.class);
    // The trimmed account is passed along so the reset screen can start with it.
    intent.putExtra("extra_user_account", accountEdit.getText().toString().trim());
    intent.putExtra("extra_verify_type", type);
    startActivity(intent);
  }

  /**
   * 展开账号列表
   */
  private void expandAccountList() {
    // The password section slides down by 120dp over animDuration; the history list is shown and
    // faded in only after the slide ends.
    ObjectAnimator passwordSectionY = ObjectAnimator.ofFloat(passwordSection, "TranslationY", DensityUtil2.dpToPx(120))
        .setDuration(animDuration);
    passwordSectionY.start();
    // The fold button is made unclickable on each animation frame and clickable again at the end,
    // so it cannot be toggled in the middle of a slide.
    passwordSectionY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        foldBtn.setClickable(false);
      }
    });
    // The expanded flag is set only when the slide ends, not when it starts.
    passwordSectionY.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        historyAccountRecycler.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtil
            .loadAnimation(MyApplication.getAppContext(), R.anim.fading_in);
        historyAccountRecycler.startAnimation(anim);
        foldBtn.setClickable(true);
        foldBtn.setImageResource(R.drawable.input_multi_selectup);
        accountListExpanded = true;
      }
    });
  }

  /**
   * 收起账号列表
   */
  private void collapseAccountList() {
    // On collapse the history list is hidden at once, before the password section slides back to
    // its resting place.
    historyAccountRecycler.setVisibility(View.GONE);
    ObjectAnimator passwordSectionY = ObjectAnimator.ofFloat(passwordSection, "TranslationY", DensityUtil2.dpToPx(0))
        .setDuration(animDuration);
    passwordSectionY.start();
    passwordSectionY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        foldBtn.setClickable(false);
      }
    });
    passwordSectionY.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        historyAccountRecycler.setVisibility(View.GONE);
        foldBtn.setImageResource(R.drawable.input_multi_selectdown);
        accountListExpanded = false;
        foldBtn.setClickable(true);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results that are not RESULT_OK return before super.onActivityResult is reached.
    if (resultCode != Activity.RESULT_OK) {
      LogUtil.info(TAG, "onActivityResult->invalid resultCode = %d", resultCode);
      return;
    }

    switch (requestCode) {
      case 1:
        // For request 1 the domain returned by the advanced options screen is read and logged.
        String extraDomain = data.getStringExtra("extra_advanced_domain");
        LogUtil.warn(TAG, "onActivityResult->the function of advanced options has not finished: %s", extraDomain);
        break;

      default:
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 更新账号清除按钮显示状态
   */
  private void updateAccountClear() {
    // The account clear button depends only on the account text here; the focus check is done by
    // the callers.
    int visibility = accountEdit.length() > 0 ? View.VISIBLE : View.GONE;
    accountClearBtn.setVisibility(visibility);
    updateLoginButton();
  }

  /**
   * 更新登录按钮
   */
  private void updateLoginButton() {
    // The login button is clickable and drawn as pressed only while both boxes hold text.
    boolean pressed = false;
    if ((accountEdit.length() > 0) && (passwordEdit.length() > 0)) {
      pressed = true;
    }
    loginBtn.setClickable(pressed);
    if (pressed) {
      loginBtn.setBackground(getResources().getDrawable(R.drawable.login_button_pressed));
    } else {
      loginBtn.setBackground(getResources().getDrawable(R.drawable.login_button_normal));
    }
  }

  /**
   * 账号输入框监听
   */
  private TextWatcher accountWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Keeps the working account equal to the trimmed box text after every edit.
      account = accountEdit.getText().toString().trim();
      updateAccountClear();
      // Emptying the account also empties the password box.
      if (account.isEmpty()) {
        passwordEdit.setText("");
      }
    }
  };

  /**
   * 密码输入框监听
   */
  private TextWatcher pwdWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

      // The clear button needs both focus and text, while the show-password button needs only
      // text.
      int visibility = passwordEdit.length() > 0 ? View.VISIBLE : View.GONE;
      if (passwordEdit.isFocused()) {
        pwdClearBtn.setVisibility(visibility);
      } else {
        pwdClearBtn.setVisibility(View.GONE);
      }
      pwdStateBtn.setVisibility(visibility);
      updateLoginButton();
    }
  };

  /**
   * 读取历史账号
   */
  public void loadHistoryAccounts() {
    //读取本地历史账号
    ReturnMessage2 retMsg = DaoProvider.INSTANCE.getGroupDao().getHistoryAccountsByCategory(HistoryAccount.LOGIN_CATEGORY_NORMAL);
    // A failed query or an empty list returns early and leaves historyAdapter null, which hides
    // the fold button in onStart.
    if (!retMsg.isSuccess()) {
      return;
    }
    List<HistoryAccount> historyAccounts = (List<HistoryAccount>) retMsg.body;
    if (CollectionUtil.isEmpty(historyAccounts)) {
      return;
    }

    if (!historyAccounts.isEmpty()) {
      historyAdapter = new AccountAdapter(activityContext, historyAccounts, R.layout.init_history_account_item);
      historyAccountRecycler.setAdapter(historyAdapter);
      historyAccountRecycler.setItemAnimator(new DefaultItemAnimator());

      // Delete mode starts off; a long press on any item turns it on.
      historyAdapter.setDeleteMode(false);
      historyAdapter.setActionListener(new AccountAdapter.AccountActionListener() {
        @Override
        public void onItemClick(View view, int position) {
          final HistoryAccount account = historyAdapter.getAccount(position);
          if (account == null) {
            return;
          }
          int id = view.getId();
          // Tapping a portrait puts that account into the box, clears the password when it differs
          // from lastSelectedAccount, and collapses the list.
          if (id == R.id.common_portrait_iv) {
            accountEdit.setText(account.userAccount);
            if ((lastSelectedAccount != null) && !lastSelectedAccount.equals(account.userAccount)) {
              passwordEdit.setText("");
            }
            accountEdit.setError(null);

            // The same slide as collapseAccountList but without its listeners, so the list, icon
            // and expanded flag are reset directly below.
            ObjectAnimator passwordSectionY = ObjectAnimator.ofFloat(passwordSection, "TranslationY",
                DensityUtil2.dpToPx(0)).setDuration(animDuration);
            passwordSectionY.start();
            historyAccountRecycler.setVisibility(View.GONE);
            foldBtn.setImageResource(R.drawable.input_multi_selectdown);
            accountListExpanded = false;
            historyAdapter.setDeleteMode(false);
            historyAdapter.notifyDataSetChanged();
          } else if (id == R.id.portrait_delete_icon) {
            // Tapping the delete icon removes the account from the list, clears the box if it
            // shows that account, clears the stored last account if it matches, and deletes the
            // account from the database.
            historyAdapter.removeAccount(position);
            if (accountEdit.getText().toString().trim().equals(account.userAccount)) {
              accountEdit.setText("");
            }
            //如果要移除的账号是上次登录账号,则把相应的字段值清空
            String lastAccount = ConfigPrefs.getInstance().getString3("last_login_user_account");
            if (lastAccount.equals(account.userAccount)) {
              ConfigPrefs.getInstance().putString("last_login_user_account", "");
              LogUtil.info(TAG, "initHistoryAccountsData-> delete account = " + account.userAccount);
            } else {
              LogUtil.info(TAG, "initHistoryAccountsData-> delete account fail , last account：%s , delete account:%s ",
                  lastAccount, account.userAccount);
            }
            //从本地数据库删除账号信息
            DaoProvider.INSTANCE.getGroupDao().deleteHistoryAccount(account.userAccount);
          }
        }

        @Override
        public void onItemLongClick(View view, int position) {
          historyAdapter.setDeleteMode(true);
        }
      });
      // With the company-login flag set, the first history entry becomes the working account and
      // password, which onStart then shows; this password is taken from the history record without
      // the decrypt step used for the preference value.
      if (ConfigPrefs.getInstance().getBoolean2("login_by_company")) {

        HistoryAccount lastAccount = historyAccounts.get(0);
        if (lastAccount == null) {
          return;
        }

        account = lastAccount.userAccount;
        password = lastAccount.password;
        LogUtil.info(TAG, "initHistoryAccountsData -> last normal login account = %s", lastAccount);
      }
    }
  }

  /**
   * 执行登录动作
   */
  private void doLogin() {
    //记录登录动作开始时间
    loginStartTime = System.currentTimeMillis();
    // The account is trimmed but the password is taken exactly as typed.
    account = accountEdit.getText().toString().trim();
    password = passwordEdit.getText().toString();
    // Any error tip from an earlier attempt is hidden before the new attempt.
    this.tipsLayout.setVisibility(View.GONE);
    this.tipsLayout.clearAnimation();
    // A task starts only when checkInput passes; the login click is tracked for analytics either
    // way.
    if (checkInput()) {
      LogUtil.info(TAG, "start login task");
      loginTask = new LoginTask();
      loginBusy = true;
      // The task runs on the shared ThreadPools executor rather than AsyncTask's default serial
      // executor, with the account and password as its two parameters.
      loginTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, account, password);
    }
    AnalyticsTracker.INSTANCE.trackLoginClick();
  }

  /**
   * 检查输入条件
   *
   * @return 检查状态
   */
  private boolean checkInput() {
    // Codes 0 and 2021 pass, 3020 shows the empty credentials message and focuses the password
    // box, and any other code is logged and fails.
    int errorCode = CollectionUtil.verifyPassword(activityContext, password);
    switch (errorCode) {
      case 0:
        passwordEdit.setError(null);
        return true;
      case 3020:
        DialogUtil2.showMessage(null, getString(R.string.login_accountpwd_empty_msg), activityContext);
        requestFocus(passwordEdit);
        return false;
      case 2021:
        return true;
      default:
        LogUtil.warn(TAG, "unknown verifyCode = %d", errorCode);
        break;
    }
    return false;
  }

  void handleLoginResult(int resultCode) {
    // With no context left, the environment dialog and spinner are cleared and the result is
    // dropped.
    if (activityContext == null) {
      LogUtil.warn(TAG, "handleResult->activity has been destroyed");
      if ((envDialog != null) && envDialog.isShowing()) {
        envDialog.dismiss();
      }
      hideLoadingAnim();
      return;
    }
    LogUtil.info(TAG, "login resultCode: " + resultCode);

    String msgText = null;
    // Cases that break set msgText and reach the shared dialog block at the end; cases that return
    // show their own tip or dialog; the success case leaves msgText null so that block is skipped.
    switch (resultCode) {
      case 0:
        // Success saves the login, starts the logo lookup that leads on to navigation, and removes
        // the auto-login params so they cannot log in again.
        saveLastLoginInfo();
        loadCompanyLogo();

        AppStartupHelper.processFsSecurity();
        SessionManager2.getInstance().getGlobalParams().remove("global_ucmobile_auto_login");
        SessionManager2.getInstance().getGlobalParams().remove("global_ucmobile_login_account");
        SessionManager2.getInstance().getGlobalParams().remove("global_ucmobile_login_password");
        break;
      case 1002:
        msgText = activityContext.getString(R.string.login_password_pattern_errormsg);
        // resetLoginButton clears loginTask, so the next press starts a new login rather than
        // cancelling.
        resetLoginButton();
        break;
      case 10134:
        msgText = activityContext.getString(R.string.login_accountpwd_empty_msg);
        resetLoginButton();
        break;
      case 10135:
      case 10136:
      case 20103:
        msgText = activityContext.getString(R.string.login_accountpwd_notcorrect_msg);
        resetLoginButton();
        break;
      case 1001:
        msgText = activityContext.getString(R.string.login_account_expired_msg);
        resetLoginButton();
        break;
      case 10437:
        msgText = activityContext.getString(R.string.login_siteurl_undefined_msg);
        resetLoginButton();
        break;
      case 10152:
        // Upgrade-required result: a download dialog when no version info is held, otherwise the
        // upgrade check is forced.
        hideLoadingAnim();
        if (Constants.versionInfo == null) {
          AppStartupHelper.showDownloadUpgradeDialog(activityContext);
        } else {
          AppStartupHelper.tryUpgrade(activityContext, true);
        }
        resetLoginButton();
        return;
      case 10141:
      case 20106:
        showErrorTip(getString(R.string.uc_login_company_domain_error_msg));
        resetLoginButton();
        return;
      case 10128:
        showErrorTip(getString(R.string.uc_login_company_pwd_error_msg));
        resetLoginButton();
        return;
      case 14300:
        showCompanyErrorDialog(this, getString(R.string.uc_login_company_forbid_error_msg));
        hideLoadingAnim();
        resetLoginButton();
        return;
      case 14301:
        showCompanyErrorDialog(this, getString(R.string.uc_login_company_debt_error_msg));
        hideLoadingAnim();
        resetLoginButton();
        return;
      case 10144:
      case 10182:
      case 20110:
        // These results start the account application flow for the account typed in the box.
        hideLoadingAnim();
        resetLoginButton();
        //启动帐号申请流程
        applyAccount(accountEdit.getText().toString().trim());
        return;
      case 20104:
        msgText = getString(R.string.login_account_invalide_err);
        resetLoginButton();
        break;
      case 10143:
        showErrorTip(getString(R.string.login_account_not_opened_err));
        resetLoginButton();
        return;
      case 172:
      case 173:
        showErrorTip(activityContext.getString(R.string.login_timeout_error));
        resetLoginButton();
        return;
      case 170:
      case 171:
      case 178:
        showErrorTip(activityContext.getString(R.string.login_network_noconnect_msg));
        resetLoginButton();
        return;
      case 180:
        msgText = getString(R.string.network_unkown_host_error);
        resetLoginButton();
        break;
      case 181:
        msgText = getString(R.string.uc_ssl_err_msg);
        resetLoginButton();
        break;
      case 10193:
        msgText = getString(R.string.uc_white_list_err_msg);
        resetLoginButton();
        break;
      default:
        // Any code not listed, including -1 from LoginTask, is shown as a timeout tip.
        showErrorTip(activityContext.getString(R.string.login_timeout_error));
        resetLoginButton();
        return;
    }
    // Shared block for the break cases: dismiss the environment dialog, hide the spinner, show the
    // message, then run the upgrade check without forcing it.
    if (msgText != null) {
      if ((envDialog != null) && envDialog.isShowing()) {
        envDialog.dismiss();
      }
      hideLoadingAnim();
      DialogUtil2.showMessage(null, msgText, activityContext);
      AppStartupHelper.tryUpgrade(activityContext, false);
    }
  }

  private void resetLoginButton() {
    // Clearing loginTask makes the next button press start a login; the text goes back to the
    // login title.
    loginTask = null;
    loginBtn.setText(getString(R.string.login_loginbtn_title));
  }

  /**
   * Static and given the activity explicitly; the contact button opens the service call dialog and
   * the other button only records the click.
   */
  public static void showCompanyErrorDialog(@NonNull final Activity activity, @NonNull String errorMessage) {
    DialogUtil2.showCustomDialogWithColors(null, errorMessage, activity.getString(R.string.uc_login_contact_customer_service),
        activity.getString(R.string.uc_login_got_it), R.color.dialog_complete_btn_bule_color, R.color.dialog_complete_btn_bule_color, activity,
        new DialogInterface.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(DialogInterface dialog, int which) {
            showServiceCallDialog(activity);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        }, new DialogInterface.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(DialogInterface dialog, int which) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        }, true);
  }

  public static void showServiceCallDialog(@NonNull final Activity activity) {
    // The number is shown as written and passed to the dialer helper with its dashes removed.
    final String customerServicePhone = "400-555-0100";
    DialogUtil2.showCustomDialogWithColors(null, customerServicePhone, activity.getString(R.string.make_call_text),
        activity.getString(R.string.common_cancel_btn_title),
        R.color.dialog_complete_btn_bule_color, R.color.dialog_cancel_btn_color, activity, new DialogInterface.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(DialogInterface dialog, int which) {
            DeviceUtil2.dialPhone(activity, customerServicePhone.replaceAll("-", ""));
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        }, new DialogInterface.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(DialogInterface dialog, int which) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        }, true);
  }

  private void loadCompanyLogo() {
    final int width;
    final int height;
    try {
      // The screen size comes from the global params and falls back to the display metrics when
      // either value is missing; an exception here skips the logo and goes on to navigation.
      ContentValues globalParams = SessionManager2.getInstance().getGlobalParams();
      Integer widthObj = globalParams.getAsInteger("global_screen_widthpx");
      Integer heightObj = globalParams.getAsInteger("global_screen_heigthpx");
      if ((widthObj != null) && (heightObj != null)) {
        width = widthObj.intValue();
        height = heightObj.intValue();
      } else {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
      }
    } catch (Exception e) {
      onLogoLoadFailed();
      return;
    }

    // The task's result body is expected to be a list of ServerAddress entries, each with a width,
    // height and url.
    companyInfoTask = new SessionLoginTask(new OnFinishListener() {
      @Override
      public void onFinish(Object result) {
        handleResult((ReturnMessage2) result);
      }

      public void handleResult(ReturnMessage2 retMsg) {
        try {
          // An unsuccessful result, a null body or an empty list all go straight to
          // onLogoLoadFailed, which navigates on.
          if (!retMsg.isSuccess()) {
            onLogoLoadFailed();
            return;
          }
          if (retMsg.body == null) {
            onLogoLoadFailed();
            return;
          }
          List<ServerAddress> serverList = (List<ServerAddress>) retMsg.body;
          if (serverList.isEmpty()) {
            onLogoLoadFailed();
            return;
          }
          // 选取面积与屏幕最接近的图片
          double diff = width * height;
          int index = 0;
          // Picks the entry whose area is closest to the screen area: for a 1080x1920 screen
          // (2073600), a 720x1280 entry is 1152000 away and a 1080x1920 entry is 0 away, so the
          // second wins; with <= a later entry wins a tie.
          double value = Math.abs(diff - (serverList.get(0)).width * (serverList.get(0)).height);
          if (serverList.size() > 1) {
            for (int i = 1; i < serverList.size(); i++) {
              double temp = Math.abs(diff - (serverList.get(i)).width * (serverList.get(i)).height);
              if (temp <= value) {
                value = temp;
                index = i;
              }
            }
          }
          String logoUrl = (serverList.get(index)).url;
          if (TextUtils.isEmpty(logoUrl)) {
            onLogoLoadFailed();
            return;
          }
          // Logos are cached in the "welcome/" folder under the download directory.
          String cacheDir = StoragePaths.getDownloadDir() + "welcome/";

          FileUtil.createDir(cacheDir);
          String name = logoUrl;
          // The file name is the text after the last '/', so a URL ending in /a/logo.png gives
          // logo.png; a URL ending in '/' or with no '/' keeps the whole URL as the name.
          int index1 = logoUrl.lastIndexOf("/");
          if ((index1 != -1) && ((++index1) < logoUrl.length())) {
            name = logoUrl.substring(index1);
          }
          final String localPath = cacheDir + name;
          File file = new File(localPath);
          String url = ConfigPrefs.getInstance().getString3("company_logo_url");
          // The cached file is reused only if it exists and its URL matches the one stored under
          // "company_logo_url"; otherwise it is downloaded again.
          if (file.exists() && logoUrl.equals(url)) {
            openCompanyLogo(localPath);
          } else {
            new LogoDownloadTask(logoUrl, localPath, cacheDir)
                .executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
          }
        } catch (Exception e) {
          onLogoLoadFailed();
        }
      }
    });
    companyInfoTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
  }

  private void onLogoLoadFailed() {
    if ((envDialog != null) && envDialog.isShowing()) {
      envDialog.dismiss();
    }
    hideLoadingAnim();
    // If the login was cancelled meanwhile, the task reference is cleared and navigation is
    // skipped.
    if ((loginTask != null) && loginTask.isCancelled()) {
      loginTask = null;
      return;
    }
    navigateAfterLogin();
  }

  private void openCompanyLogo(String localPath) {
    if ((envDialog != null) && envDialog.isShowing()) {
      envDialog.dismiss();
    }
    hideLoadingAnim();
    // The logo screen gets the local file path, and this activity finishes.
    Intent intent = new Intent(this, OtherCompanyLogoActivity.class);
    intent.putExtra(Constants.pathLabel, localPath);
    startActivity(intent);
    finish();
  }

  /**
   * 弹出错误提示View
   *
   * @param message 错误提示
   */
  private void showErrorTip(String message) {
    // The tip slides in with the show animation and the spinner is hidden.
    tipsLayout.setVisibility(View.VISIBLE);
    AnimationUtil.playShowAnimation(tipsLayout);
    errorTipView.setText(message);
    hideLoadingAnim();
  }

  /**
   * 隐藏加载动画图标
   */
  private void hideLoadingAnim() {
    loadingImage.setVisibility(View.GONE);
    // clearAnimation stops the repeating rotation started in LoginTask.onPreExecute; hiding the
    // view alone would not end it.
    loadingImage.clearAnimation();
  }

  /**
   * 保存最近登录信息
   */
  private void saveLastLoginInfo() {
    //save the last login account and password
    final UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
    // Without a current session user nothing is saved.
    if (userInfo == null) {
      LogUtil.warn(TAG, "saveLastLoginInfo -> failed, user is null");
      return;
    }

    // The saved account is the session user's login name, not the typed text.
    ConfigPrefs.getInstance().putString("last_login_user_account", userInfo.loginName);
    LogUtil.info(TAG, "saveLastLoginInfo-> save account = " + userInfo.loginName);
    // The password comes from the field set by doLogin and is stored encrypted, and initLoginState
    // decrypts it on the next start.
    ConfigPrefs.getInstance().putString("last_login_user_pwd", DesCipher.encrypt(activityContext, password));
    ConfigPrefs.getInstance().putLong("last_manual_login_time", System.currentTimeMillis());
    // Clearing the company and SSO flags makes the next initLoginState take the normal restore
    // path.
    ConfigPrefs.getInstance().putBoolean("auto_login_app", true);
    ConfigPrefs.getInstance().putBoolean("login_by_company", false);
    ConfigPrefs.getInstance().putBoolean("login_by_sso", false);

    //将当前登登录人员添加到账号历史记录
    ThreadPools.execute(new Runnable() {
      @Override
      public void run() {
        // The history category update runs off the main thread, after the preferences are written.
        DaoProvider.INSTANCE.getGroupDao().updateLoginCategory(userInfo.loginName, HistoryAccount.LOGIN_CATEGORY_NORMAL);
      }
    });
  }

  /**
   * 登录账号后,需要根据帐号情况跳转到相应的页面
   */
  void navigateAfterLogin() {
    final UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();

    // Checks run in order and the first match wins: phone confirmation, then initial password
    // change, then profile completion, and otherwise the main screen.
    if ((userInfo != null) && !AppStartupHelper.isPhoneConfirmed(userInfo.loginName)) {
      startActivity(new Intent(this, ConfirmPhoneNumberActivity.class));
      finish();
      return;
    } else if ((userInfo != null) && userInfo.needModifyInitialPwd()) {
      Intent intent = new Intent(this, InitialPwdModifyActivity.class);
      // extra_flag is 1 for a first login, 2 for a forced change and 3 for an expired password;
      // when none of these holds no flag is added.
      if (userInfo.isFirstLogin) {
        intent.putExtra("extra_flag", 1);
      } else if (userInfo.forceChangePwd) {
        intent.putExtra("extra_flag", 2);
      } else if (userInfo.pwdExpiredDays <= 0) {
        intent.putExtra("extra_flag", 3);
      }
      startActivity(intent);
      finish();
      return;
    } else if ((userInfo != null) && userInfo.needCompleteInfo()) {
      final Intent intent = new Intent(this, CompleteUserInfoActivity.class);
      intent.putExtra("extra_flag", true);
      startActivity(intent);
      finish();
      return;
    }

    Intent intent = new Intent(this, MainActivity.class);
    // CLEAR_TOP removes activities above an existing main screen in the task.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
    // loginDone is set only on the path to the main screen.
    loginDone = true;
  }

  /**
   * 申请帐号,重复申请的帐号只给出提示
   *
   * @param userAccount 申请的帐号
   */
  private void applyAccount(@NonNull String userAccount) {
    // An account that was already applied for only shows a tip and focuses the account box;
    // otherwise the application screen opens.
    if (ApplyAccountRepository.INSTANCE.isReduplicativeAccount(userAccount)) {
      LogUtil.warn(TAG, "applyAccount -> isReduplicative account = %s", userAccount);
      showErrorTip(getString(R.string.uc_apply_account_error_tip));
      requestFocus(accountEdit);
    } else {
      AccountApplyActivity.start(this, userAccount);
    }
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    int diff = getWindowManager().getDefaultDisplay().getHeight() / 3;
  }

  /**
   * 登录任务类
   */
  public class LoginTask extends AsyncTask<String, String, Integer> {

    /**
     * The key listeners are saved so the boxes can be made read-only during the login and restored
     * afterwards or on cancel.
     */
    private KeyListener savedAccountKeyListener;
    private KeyListener savedPwdKeyListener;
    private final String logTag = TAG + "->" + LoginTask.class.getSimpleName();

    @Override
    protected void onPreExecute() {
      Animation animation = AnimationUtil
          .loadAnimation(MyApplication.getAppContext(), R.anim.rotate_loading);
      animation.setInterpolator(new LinearInterpolator());
      loadingImage.setVisibility(View.VISIBLE);
      loadingImage.startAnimation(animation);
      savedAccountKeyListener = accountEdit.getKeyListener();
      savedPwdKeyListener = passwordEdit.getKeyListener();
      // A null key listener blocks typing in both boxes while the login runs.
      accountEdit.setKeyListener(null);
      passwordEdit.setKeyListener(null);
      loginInProgress = true;
      // The login button becomes Cancel, which matches the cancel branch in onClick.
      loginBtn.setText(LoginActivity.this.getString(R.string.common_cancel_btn_title));
      super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... strings) {
      // -1 is returned for a cancelled task or a missing context; in handleLoginResult it reaches
      // the default branch.
      if (isCancelled()) {
        return -1;
      }

      if (activityContext == null) {
        LogUtil.warn(logTag, "handleResult->activity has been destroyed");
        return -1;
      }

      // 101 is the result when fewer than two parameters arrive; otherwise the result is the
      // errorCode of the settings manager login call.
      int resultCode = 101;
      if (strings != null && strings.length >= 2) {
        String userAccount = strings[0];
        String userPwd = strings[1];
        LogUtil.info(logTag, "doInBackground-> userAccount = %s", userAccount);
        resultCode = DaoFactory.getSettingsManager().login(userAccount, userPwd, "", 1, false).errorCode;
      }
      return resultCode;
    }

    @Override
    protected void onPostExecute(final Integer resultCode) {
      // onPostExecute runs on the main thread and restores the busy flag and key listeners before
      // the result is handled.
      loginBusy = false;
      accountEdit.setKeyListener(savedAccountKeyListener);
      passwordEdit.setKeyListener(savedPwdKeyListener);
      handleLoginResult(resultCode);
    }
  }

  /**
   * 下载公司logo
   */
  class LogoDownloadTask extends AsyncTask<Void, String, ReturnMessage2> {

    /**
     * URL to fetch, target file path, and the folder that is cleared before the download.
     */
    String logoUrl;
    String localPath;
    String cacheDir;

    public LogoDownloadTask(String logoUrl, String localPath, String cacheDir) {
      this.logoUrl = logoUrl;
      this.localPath = localPath;
      this.cacheDir = cacheDir;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
      try {
        // The whole cache folder is cleared first, so only the newest logo is kept, and the URL is
        // stored before the download runs; any exception gives a result with errorCode -1.
        FileUtil.clearDir(cacheDir);
        ConfigPrefs.getInstance().putString("company_logo_url", logoUrl);
        return UcRequestApi.getInstance().downloadFileNoProgress(logoUrl, localPath);
      } catch (Exception e) {
      }

      // Fallback result built when an exception was thrown.
      ReturnMessage2 retMsg = new ReturnMessage2();
      retMsg.errorCode = -1;
      return retMsg;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
      onLogoDownloaded(result);
    }

    protected void onLogoDownloaded(ReturnMessage2 retMsg) {
      // A successful download opens the logo screen; a failure follows the same steps as
      // onLogoLoadFailed.
      if (retMsg.isSuccess()) {
        LoginActivity.this.openCompanyLogo(localPath);
      } else {
        if ((envDialog != null) && envDialog.isShowing()) {
          envDialog.dismiss();
        }
        hideLoadingAnim();
        if ((loginTask != null) && loginTask.isCancelled()) {
          loginTask = null;
          return;
        }
        navigateAfterLogin();
      }
    }
  }
}
