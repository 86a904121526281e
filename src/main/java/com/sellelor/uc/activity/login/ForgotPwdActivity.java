/*
 * Lets the user request a password reset code by phone or by email, with the account optionally
 * built from a company account, and opens the feedback screen once sending succeeds. onCreate
 * finds the views, reads the extras that set the verify type and company mode, then sets the hints
 * and the submit button state. A shared text watcher keeps the button's clickable state in step
 * with the input fields. submit checks the account locally and then runs SendVerifyCodeTask on a
 * shared executor. The task's result returns on the main thread to handleResult, which maps server
 * codes to a dialog or to the inline error bar. The country code comes from local settings or from
 * the picker through onActivityResult, and it is sent with the request.
 */
package com.sellelor.uc.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ForgotPwdActivity extends BaseActivity2 implements View.OnClickListener {

    final static String TAG = "ForgotPwdActivity";
    EditText accountEdit;
    RelativeLayout errorLayout;
    TextView errorText;
    Button submitButton;
    TextView backButton;
    Context context;
    private RelativeLayout rootView;
    private ImageView accountIcon;
    private TextView countryCodeText;
    private CountryCode selectedCountryCode;    // 如果用户直接选择的国家区号，那么为其赋值
    private String countryCode;    // 返回时设置countryCodeText的值用
    private TextView tipsText;
    private RelativeLayout countryCodeLayout;
    EditText companyAccountEdit;
    /**
     * When true, the company field is shown and must be filled before submit, and submit joins the
     * two fields into one account.
     */
    private boolean isCompanyAccount;
    private String localCountryCode;// 本地国家区号
    String userAccount;                 // 由Intent传入的用户名
    String companyAccount;
    /**
     * 2 selects the phone checks and hints. Any other value, including the extra's default of 0,
     * takes the email branches.
     */
    private int verifyType = 2;            // 当前的验证码验证类型（通过手机、邮箱）
    /**
     * Shared by both edit fields, so a change in either one re-evaluates the submit button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.init_forgot_pwd);

        context = this;
        // initViews must run first because readIntentExtras writes into the edit fields.
        // bindListeners attaches the watcher only after those writes, so updateSubmitButton is
        // called directly at the end.
        initViews();
        readIntentExtras();
        bindListeners();
        updateHintsByVerifyType();
        updateSubmitButton();
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.forget_rootview);
        accountEdit = (EditText) findViewById(R.id.init_forgotpwd_account_tv);
        countryCodeLayout = (RelativeLayout) findViewById(R.id.find_pwd_choose_country_code);
        countryCodeText = (TextView) findViewById(R.id.find_pwd_country_code);
        localCountryCode = DaoFactory.getSettings().getStringSetting("local_countrycode");
        // A missing or empty setting falls back to "+86".
        countryCode = TextUtils.isEmpty(localCountryCode) ? "+86" : localCountryCode;
        countryCodeText.setText(countryCode);

        if (!TextUtils.isEmpty(userAccount)) {
            accountEdit.setText(userAccount);
        }
        accountIcon = (ImageView) findViewById(R.id.find_password_acccout_img);
        companyAccountEdit = (EditText) findViewById(R.id.init_forgotpwd_company_account_tv);
        tipsText = (TextView) findViewById(R.id.input_account_tips_tv);
        submitButton = (Button) findViewById(R.id.init_forgotpwd_submitbtn);
        backButton = (TextView) findViewById(R.id.common_back_btn);
        errorLayout = (RelativeLayout) findViewById(R.id.authenticate_err_layout);
        errorText = (TextView) findViewById(R.id.authenticate_error_tv);

        accountEdit.requestFocus();
    }

    private void bindListeners() {
        rootView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
        accountEdit.addTextChangedListener(textWatcher);
        companyAccountEdit.addTextChangedListener(textWatcher);
    }

    private void readIntentExtras() {
        userAccount = getIntent().getStringExtra("extra_user_account");
        // A missing extra gives 0, which every verifyType == 2 check treats as email mode.
        verifyType = getIntent().getIntExtra("extra_verify_type", 0);
        isCompanyAccount = getIntent().getBooleanExtra("extra_is_company_account", false);
        if (isCompanyAccount) {
            companyAccount = getIntent().getStringExtra("extra_company_account");
            companyAccountEdit.setText(companyAccount);
            findViewById(R.id.input_company_accout_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
        // Prefills the field only when the passed account already passes the check for the current
        // type, meaning it returns code 0. For example, an email address passed with verifyType 2
        // fails the phone check and is not written here.
        if ((!TextUtils.isEmpty(userAccount) && verifyType == 2 && CollectionUtil.verifyPhoneNumber(this, userAccount) == 0) ||
                (!TextUtils.isEmpty(userAccount) && verifyType == 1 && CollectionUtil.verifyEmail(this, userAccount) == 0)) {
            accountEdit.setText(userAccount);
            accountEdit.setSelection(userAccount.length());
        }

        if (verifyType == 2) {
            accountEdit.setHint(R.string.login_useraccount_iv_hint1);
            // In phone mode the keyboard switches to the phone keypad.
            accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            accountEdit.setHint(R.string.login_useraccount_iv_hint2);
        }
    }

    private void updateHintsByVerifyType() {
        // Email mode hides the country code label, and phone mode relabels the submit button.
        if (verifyType == 1) {
            tipsText.setText(context.getString(R.string.login_forgotpwd_instruct_msg_by_email));
            accountIcon.setImageResource(R.drawable.uc_login_forget_pwd_email_icon);
            countryCodeText.setVisibility(View.GONE);
        } else {
            tipsText.setText(context.getString(R.string.login_forgotpwd_instruct_msg_by_phone));
            submitButton.setText(context.getString(R.string.login_forgotpwd_submitbtn_title_by_phone));
        }
    }

    private void updateSubmitButton() {
        // The button is made unclickable rather than disabled, and its background drawable is
        // swapped to show the state. Company mode also requires a non-empty company field.
        boolean clickalbe = accountEdit.length() > 0;
        if (isCompanyAccount) {
            clickalbe = clickalbe && (companyAccountEdit.length() > 0);
        }
        submitButton.setClickable(clickalbe);
        if (clickalbe) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.login_button_pressed));
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.login_button_normal));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dispatches by view id, and the click is reported to analytics at the end whichever
        // branch ran.
        int i = v.getId();
        if (i == R.id.init_forgotpwd_submitbtn) {
            submit();

        } else if (i == R.id.common_back_btn) {
            onBackPressed();

        } else if (i == R.id.forget_rootview) {
            hideSoftInputPanel(rootView);

        } else if (i == R.id.find_pwd_choose_country_code) {
            String selectedCode = countryCodeText.getText().toString();
            Intent intent = new Intent(context, CountryCodeSelectActivity.class);
            // Sends the earlier picked CountryCode object when there is one, otherwise the
            // displayed code string, under the same extra key. onActivityResult accepts either
            // form back, and 1001 is the request code it checks.
            if (selectedCountryCode != null) {
                intent.putExtra("extra_country_code",
                        selectedCountryCode);
            } else {
                intent.putExtra("extra_country_code", selectedCode);
            }
            startActivityForResult(intent, 1001);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onStart() {
        // Restores "+86" when the code is unset, and reapplies the prefill when the activity
        // becomes visible with an empty account field.
        if (countryCode == null) {
            countryCode = "+86";
        }
        // The label is reset from countryCode on every start, so it shows the last code picked or
        // set in initViews.
        countryCodeText.setText(countryCode);

        if (accountEdit.length() == 0 && ((!TextUtils.isEmpty(userAccount) && verifyType == 2 && CollectionUtil.verifyPhoneNumber(this, userAccount) == 0) ||
                (!TextUtils.isEmpty(userAccount) && verifyType == 1 && CollectionUtil.verifyEmail(this, userAccount) == 0))) {
            accountEdit.setText(userAccount);
            accountEdit.setSelection(userAccount.length());
        }
        accountEdit.requestFocus();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");

        // A null context marks the activity as gone, and handleResult checks it so that a late
        // task result is dropped.
        context = null;
        countryCode = null;
        selectedCountryCode = null;
        localCountryCode = null;
        super.onDestroy();
    }

    private void submit() {
        String account;
        if (isCompanyAccount) {
            account = accountEdit.getText().toString().trim() + "@" + companyAccountEdit.getText().toString().trim() + ".com";
        } else {
            account = accountEdit.getText().toString().trim();
        }
        int verifyCode;

        if (verifyType == 2) {
            verifyCode = CollectionUtil.verifyPhoneNumber(this, account);
        } else {
            verifyCode = CollectionUtil.verifyEmail(this, account);
        }

        // Any non-zero code shows exactly one message and stops before the request. Codes 3004 and
        // 3005 share the pattern message, and 3007 through 3010 share the length message.
        if (verifyCode != 0) {
            switch (verifyCode) {
                case 3001:
                    // account为空
                    DialogUtil2.showMessage(null,
                            getString(R.string.login_useraccount_empty_msg), context);
                    break;
                case 3004:
                case 3005:
                    DialogUtil2.showMessage(null,
                            getString(R.string.login_useraccount_pattern_errormsg), context);
                    break;
                case 3006:
                    DialogUtil2.showMessage(null,
                            getString(R.string.tel_phone_length_none), context);
                    break;
                case 3007:
                case 3008:
                case 3009:
                case 3010:
                    DialogUtil2.showMessage(null,
                            getString(R.string.tel_phone_length_error), context);
                    break;
                default:
                    // 未知错误码类型
                    if (verifyType == 2) {
                        DialogUtil2.showMessage(null,
                                getString(R.string.tel_phone_length_error), context);
                    } else {
                        DialogUtil2.showMessage(null,
                                getString(R.string.login_useraccount_pattern_errormsg), context);
                    }
                    LogUtil.debug(TAG, "unknown verifyCode = %d",
                            verifyCode);
                    break;
            }
            return;
        }
        // Clears any inline error on the field before the request starts.
        accountEdit.setError(null);
        // The params order is the account and then verifyType boxed as an Integer, matching the
        // casts in requestVerifyCode.
        new SendVerifyCodeTask().executeOnExecutor(
                ThreadPools.executor, account, verifyType);
    }

    /**
     * Runs on the main thread from onPostExecute. Code 0 shows a success result and opens
     * ForgotPwdFeedbackActivity only when that dialog is dismissed. 20136 and 20109 fill the
     * inline error bar and return. Unlisted codes go to ErrorDialogHelper and return. Every other
     * listed code sets one message, which is shown at the end.
     */
    void handleResult(ReturnMessage2 result, String userAccount) {
        String errorMsg = null;
        if (context == null) {
            LogUtil.warn(TAG, "handleResult->activity has been destroyed");
            return;
        }
        // Hides a bar left over from an earlier attempt before the new result is handled.
        errorLayout.setVisibility(View.GONE);
        LogUtil.info(TAG, "errCode: " + result.errorCode);
        String ft = "";
        switch (result.errorCode) {
            case 0:
                ft = context.getString(R.string.common_sendok_msg);
                DialogUtil2.showProgressResult(context, ft, 0,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent(context, ForgotPwdFeedbackActivity.class);

                                // 设置返回值的bundle
                                Object[] objs = (Object[]) result.body;
                                if (objs != null) {
                                    String phoneNo = (String) objs[0];
                                    String email = (String) objs[1];
                                    intent.putExtra("extra_phone_number",
                                            phoneNo);
                                    intent.putExtra("extra_email", email);
                                }
                                intent.putExtra("extra_verify_type",
                                        verifyType);
                                intent.putExtra("extra_user_account",
                                        userAccount);
                                // countryCode is read when the dialog is dismissed, so it carries
                                // the value at that moment.
                                intent.putExtra("extra_country_code",
                                        countryCode);
                                startActivity(intent);
                            }
                        });
                break;
            case 20125:
                errorMsg = getString(R.string.uc_forget_pwd_forphone);
                break;
            case 20144:
            case 50000:
                errorMsg = getString(R.string.uc_forget_pwd_foremail);
                break;
            case 20113:
                errorMsg = getString(R.string.authorize_user_can_not_modify_pwd);
                break;
            case 10155:
            case 20139:
                errorMsg = getString(R.string.ldap_authorize_user_can_not_modify_pwd);
                break;
            case 20136: {
                showErrorLayout();
                errorText.setText(getString(R.string.login_forgotpwd_send_frequently_inhour_error));
                return;
            }

            case 20109:
                showErrorLayout();
                errorText.setText(getString(R.string.login_forgotpwd_send_frequently_msg));
                return;
            case 20104:
            // These two codes choose their message by the current verify type.
            case 20110:
                if (verifyType == 2) {
                    errorMsg = getString(R.string.uc_forget_pwd_forphone);
                } else {
                    errorMsg = getString(R.string.uc_forget_pwd_foremail);
                }
                break;
            case 20103:
                errorMsg = getString(R.string.login_forgotpwd_account_errtip);
                break;
            // Although it is placed mid-switch, default still matches only the codes not listed,
            // because case order does not affect matching.
            default:
                ErrorDialogHelper.showErrorMessage(context, result.errorCode, null);
                LogUtil.warn(TAG, "unknown resultCode = %d", result.errorCode);
                return;
            case 20143: // 邮件发送失败
                errorMsg = getString(R.string.login_forgotpwd_send_email_failed);
                break;
            case 20142: // 短信发送失败
                errorMsg = getString(R.string.login_forgotpwd_send_sms_failed);
                break;
            case 20145: // 电子邮件地址未认证
                errorMsg = getString(R.string.login_forgotpwd_email_not_verified);
                break;
            case 20146: // 电话号码未认证
                errorMsg = getString(R.string.login_forgotpwd_mobile_not_verified);
                break;
        }

        // Only code 0 reaches this point with errorMsg still null, so success shows no extra
        // message dialog.
        if (errorMsg != null) {
            DialogUtil2.showMessage(null, errorMsg, context);
        }
    }

    private void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        AnimationUtil.animateIn(errorLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data only logs.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 1001
                    && data != null) {
                Object extraCode = data.getSerializableExtra("extra_country_code");
                // The picker may return either a CountryCode object or a plain string under the
                // same key; the instanceof check decides which path reads it.
                CountryCode selectCondeObject = extraCode instanceof CountryCode ? (CountryCode) extraCode : null;
                if (selectCondeObject != null) {
                    LogUtil.debug(TAG, "onActivityResult-> return countryCode object");
                    selectedCountryCode = selectCondeObject;
                    countryCode = selectedCountryCode.countryCode;
                    countryCodeText.setText(countryCode);
                } else {
                    String selectedCode = data.getStringExtra("extra_country_code");
                    // An empty string keeps the current code.
                    if (TextUtils.isEmpty(selectedCode)) {
                        return;
                    }
                    LogUtil.debug(TAG, "onActivityResult-> return selectedCode: %s",
                            selectedCode);
                    // The stored code is trimmed, while the label shows the string as received.
                    countryCode = selectedCode.trim();
                    countryCodeText.setText(selectedCode);
                }
            }
        } else {
            LogUtil.warn(TAG, "invalid resultCode or empty data from activity result");
        }
    }

    /**
     * Shows a sending dialog in onPreExecute, runs requestVerifyCode off the main thread, and
     * dismisses the dialog before passing the result to handleResult. As an inner class it reads
     * countryCode and context from the activity.
     */
    class SendVerifyCodeTask extends AsyncTask<Object, Void, ReturnMessage2> {

        String account;
        Dialog progressDialog;

        @Override
        protected ReturnMessage2 doInBackground(Object... params) {
            return requestVerifyCode(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            onSendFinished(result);
        }

        protected ReturnMessage2 requestVerifyCode(
                Object... params) {
            ReturnMessage2 result = null;
            if (params != null && params.length >= 1) {
                account = (String) params[0];
                // This local shadows the activity field and holds the value that submit passed in.
                int verifyType = (Integer) params[1];

                // countryCode is read on the background thread at request time.
                result = DaoFactory.getSettingsManager()
                        .loginByPhone(account, verifyType, countryCode);

            }
            // A null from the manager or from missing params becomes a ReturnMessage2 with code
            // 171. handleResult therefore always gets a non-null result, and 171 falls to its
            // default branch.
            if (result == null) {
                result = new ReturnMessage2(171);
            }
            return result;
        }

        protected void onSendFinished(ReturnMessage2 result) {
            super.onPostExecute(result);
            // The dialog reference is cleared after dismissal, so a second call does not dismiss
            // it again.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            handleResult(result, account);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string
                    .common_sending_msg), context, null);
        }
    }
}
