/*
 * Drives the second step of a password reset: it shows where a verification code was sent, runs a
 * 60-second resend countdown and checks the code the user types. initData fills the account,
 * contact and type fields from the Intent extras, and onStart chooses the email or phone wording
 * from the type. A Timer posts what==1 messages once a second to a main-thread Handler, which
 * lowers countdown and keeps the resend label in step. Resend and submit each run an AsyncTask on
 * ThreadPools.THREAD_POOL that calls requestByAccount. The result then goes to handleSendResult or
 * handleVerifyResult on the main thread.
 */
package com.sellelor.uc.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class ForgotPwdFeedbackActivity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = ForgotPwdFeedbackActivity.class.getSimpleName();
    /**
     * Kept so dialogs and intents can be built from callbacks. onDestroy sets it to null, and both
     * handle*Result methods treat null as a destroyed activity and skip all UI work.
     */
    Context activityContext;
    private RelativeLayout parentView;
    private ImageView codeImage;
    TextView instructTv;
    EditText captchaEdt;
    Button completeBtn;
    TextView backToLoginTv;
    TextView resendTv;
    RelativeLayout errorLayout;
    TextView errorTv;
    String phoneNumber;
    String userAccount;
    String email;
    String captcha;
    Timer timer;
    TimerTask timerTask;
    /**
     * Seconds left before a resend is allowed. The Handler lowers it by one per tick, and a
     * successful resend sets it back to 60.
     */
    int countdown = 60;
    // 1: mail, otherwise mobile
    private int verifyType = 2;
    String countryCode;

    /**
     * Re-checks the submit button after every edit, so its state follows whether the code field is
     * empty.
     */
    private TextWatcher captchaWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.init_forgot_pwd_feedback);
        activityContext = this;
        parentView = (RelativeLayout) findViewById(R.id.parent_view);
        codeImage = (ImageView) findViewById(R.id.code_authenticate_iv);
        instructTv = (TextView) findViewById(R.id.init_forgotpwd_instruct_tv);
        captchaEdt = (EditText) findViewById(R.id.init_forgotpwd_captcha_tv);
        completeBtn = (Button) findViewById(R.id.common_complete_btn);
        backToLoginTv = (TextView) findViewById(R.id.backto_login_text);
        resendTv = (TextView) findViewById(R.id.duration_time_tip_text);
        errorLayout = (RelativeLayout) findViewById(R.id.authenticate_err_layout);
        errorTv = (TextView) findViewById(R.id.authenticate_error_tv);
        parentView.setOnClickListener(this);
        // Integer division gives 255 / 10 = 25, so these backgrounds are drawn at about a tenth of
        // full opacity.
        completeBtn.getBackground().setAlpha(255 / 10);
        errorLayout.getBackground().setAlpha(255 / 10);
        completeBtn.setOnClickListener(this);
        backToLoginTv.setOnClickListener(this);
        resendTv.setOnClickListener(this);
        captchaEdt.addTextChangedListener(captchaWatcher);
        // initData reads the extras that onStart formats into the instruction text, and it starts
        // the first countdown.
        initData();
        refreshSubmitState();
    }

    private void refreshSubmitState() {
        boolean enable = false;
        if (captchaEdt.length() > 0 && captchaEdt.length() > 0) {
            enable = true;
        }
        // The button stays visible but ignores taps while the field is empty; the drawable swap is
        // the only visual sign of that state.
        completeBtn.setClickable(enable);
        if (enable) {
            completeBtn.setBackground(getResources().getDrawable(R.drawable.login_button_pressed));
        } else {
            completeBtn.setBackground(getResources().getDrawable(R.drawable.login_button_normal));
        }
    }

    private void initData() {
        timer = new Timer();
        phoneNumber = getIntent().getStringExtra("extra_phone_number");
        userAccount = getIntent().getStringExtra("extra_user_account");
        email = getIntent().getStringExtra("extra_email");
        // A missing extra yields 0, which, like any value other than 1, takes the phone branch in
        // onStart.
        verifyType = getIntent().getIntExtra("extra_verify_type", 0);
        countryCode = getIntent().getStringExtra("extra_country_code");
        // countdown still holds its initial 60 here, so opening the screen always starts the
        // countdown.
        if (countdown > 0) {
            startCountdown();
        }
    }

    @Override
    protected void onStart() {
        // Type 1 shows the email wording and the email icon; every other type formats the phone
        // number into the text. A null extra is shown as an empty string, because String.format
        // would otherwise print "null".
        if (verifyType == 1) {
            instructTv.setText(String.format(getString(R.string.login_forgotpwd_send_instruct_msg3), email == null ? "" : email));
            codeImage.setImageResource(R.drawable.uc_login_forget_pwd_email_icon);
        } else {
            String text = String.format(getString(R.string.login_forgotpwd_send_instruct_msg1), phoneNumber == null ? "" : phoneNumber);
            instructTv.setText(text);
        }
        // Redraws the resend label from the current countdown, so a screen that comes back to the
        // foreground shows the right number of seconds.
        refreshResendButton();
        captchaEdt.requestFocus();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // The task is cancelled first, then the Timer is cancelled and purged, so no new ticks are
        // scheduled toward the Handler.
        stopCountdown();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timerTask = null;
        // Clearing this makes any late AsyncTask result return early in handleVerifyResult and
        // handleSendResult.
        activityContext = null;
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.parent_view) {
            hideSoftInputPanel(parentView);
        } else if (id == R.id.duration_time_tip_text) {
            String target = captchaEdt.getText().toString().trim();
            SendCaptchaTask sendTask = new SendCaptchaTask(target);
            sendTask.executeOnExecutor(ThreadPools.THREAD_POOL, new String[]{userAccount, String.valueOf(verifyType)});
        } else if (id == R.id.backto_login_text) {
            Intent intent = new Intent(activityContext, LoginActivity.class);
            startActivity(intent);
        } else if (id == R.id.common_complete_btn) {
            captcha = captchaEdt.getText().toString().trim();
            if (checkCaptchaInput(captcha)) {
                VerifyCaptchaTask verifyTask = new VerifyCaptchaTask();
                verifyTask.executeOnExecutor(ThreadPools.THREAD_POOL, new String[]{userAccount, captcha,
                        Boolean.valueOf(false).toString(), String.valueOf(verifyType)});
            }
        }
        // Reports every click to the analytics SDK, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * When the trimmed code is non-empty, returns true and clears any field error. Otherwise it
     * shows a toast, moves focus to the field and returns false, so no request is sent.
     */
    private boolean checkCaptchaInput(String captcha) {
        if (!TextUtils.isEmpty(captcha)) {
            captchaEdt.setError(null);
            return true;
        }
        DialogUtil2.showToastInContext(getString(R.string.login_captcha_empty_msg), activityContext, true);
        this.requestFocus(captchaEdt);
        return false;
    }

    private void refreshResendButton() {
        // While counting, the label shows the remaining seconds in a dimmed colour; at zero it
        // shows the plain resend title in a darker colour.
        if (countdown > 0) {
            resendTv.setText(String.format(getString(R.string.login_forgotpwd_request_btn_title), countdown));
            resendTv.setTextColor(getResources().getColor(R.color.black_30));
        } else {
            resendTv.setText(getString(R.string.common_resend_btn_title));
            resendTv.setTextColor(getResources().getColor(R.color.black_88));
        }
    }

    /**
     * Each call creates a new TimerTask on the single Timer made in initData. The task only posts
     * a message, because views may only be touched on the main thread, where the Handler runs.
     */
    private void startCountdown() {
        timerTask = new TimerTask() {
            public void run() {
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);
            }
        };
        // With zero delay the first tick fires at once, so the label drops from 60 to 59 right
        // away and resend is disabled. After that it drops by one every 1000 ms.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    public void stopCountdown() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there. Trace
     * from 60: sixty ticks bring countdown to 0 with resend kept disabled. The sixty-first tick
     * finds 0, enables resend and cancels the task.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (countdown > 0) {
                    countdown--;
                    resendTv.setEnabled(false);
                } else {
                    resendTv.setEnabled(true);
                    stopCountdown();
                }
                refreshResendButton();
            }
        }
    };

    /**
     * Runs on the main thread after VerifyCaptchaTask and hides any earlier inline error first.
     * Code 0 shows a result dialog, and closing it opens InitialPwdModifyActivity with the code,
     * account, type and country code. 20114 and 20137 each show a message dialog, 20136 shows the
     * animated inline error, and any other code is only logged.
     */
    void handleVerifyResult(ReturnMessage2 returnVal) {
        if (activityContext == null) {
            LogUtil.warn(TAG, "handleResult->activity has been destroyed");
            return;
        }
        errorLayout.setVisibility(View.GONE);
        switch (returnVal.errorCode) {
            case 0:
                DialogUtil2.showProgressResult(activityContext, activityContext.getString(R.string.common_sendok_msg), 0,
                new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.debug(TAG, "onDismiss->verifyCaptcha return ok");
                        Intent intent = new Intent(activityContext, InitialPwdModifyActivity.class);
                        intent.putExtra("extra_captcha", captcha);
                        intent.putExtra("extra_user_account", userAccount);
                        intent.putExtra("extra_verify_type", verifyType);
                        intent.putExtra("extra_country_code", countryCode);
                        startActivity(intent);
                    }
                });
                break;
            case 20114:
                DialogUtil2.showMessage(null, getString(R.string.login_forgotpwd_code_input_error), activityContext);
                break;
            case 20137:
                DialogUtil2.showMessage(null, getString(R.string.login_forgotpwd_code_expire_error), activityContext);
                break;
            case 20136:
                errorTv.setText(getString(R.string.login_forgotpwd_send_frequently_inhour_error));
                errorLayout.setVisibility(View.VISIBLE);
                AnimationUtil.playAnimation(errorLayout);
                break;
            default:
                LogUtil.warn(TAG, "unknown resultCode = %d", returnVal.errorCode);
                break;
        }
    }

    /**
     * Handles the resend result the same way handleVerifyResult handles submit. On 0 the countdown
     * restarts from 60 only after the user closes the result dialog. 20136 and 20109 use the
     * inline error layout with different texts, and unlisted codes go to ErrorDialogHelper as well
     * as to the log.
     */
    void handleSendResult(ReturnMessage2 returnVal) {
        if (activityContext == null) {
            LogUtil.warn(TAG, "handleResult->activity has been destroyed");
            return;
        }
        errorLayout.setVisibility(View.GONE);
        switch (returnVal.errorCode) {
            case 0:
                DialogUtil2.showProgressResult(activityContext, activityContext.getString(R.string.common_sendok_msg), 0,
                        new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                countdown = 60;
                                startCountdown();
                            }
                        });
                break;
            case 10426:
                DialogUtil2.showMessage(null, getString(R.string.login_forgotpwd_code_send_error), activityContext);
                break;
            case 20103:
                DialogUtil2.showMessage(null, getString(R.string.login_forgotpwd_account_errormsg), activityContext);
                break;
            case 20136:
                errorTv.setText(getString(R.string.login_forgotpwd_send_frequently_inhour_error));
                errorLayout.setVisibility(View.VISIBLE);
                AnimationUtil.playAnimation(errorLayout);
                break;
            case 20109:
                errorTv.setText(getString(R.string.login_forgotpwd_send_frequently_msg));
                errorLayout.setVisibility(View.VISIBLE);
                AnimationUtil.playAnimation(errorLayout);
                break;
            default:
                ErrorDialogHelper.showErrorMessage(activityContext, returnVal.errorCode, null);
                LogUtil.warn(TAG, "unknown resultCode = %d", returnVal.errorCode);
                break;
        }
    }

    /**
     * This is a raw AsyncTask. The cast to String[] in doInBackground works only because onClick
     * passes a String[] as the whole varargs array, so that exact array arrives here.
     */
    class SendCaptchaTask extends AsyncTask {
        /**
         * Always true for this task and passed straight to requestByAccount; VerifyCaptchaTask
         * passes false in the same position.
         */
        boolean autoSend = true;
        String target;
        Dialog progressDialog;

        public SendCaptchaTask(String target) {
            this.target = target;
        }

        protected Object doInBackground(Object... paramsObjects) {
            String[] params = (String [])paramsObjects;
            return doSendRequest(params);
        }

        protected void onPostExecute(Object result) {
            onSendResult((ReturnMessage2) result);
        }

        /**
         * A null array or fewer than two parameters yields ReturnMessage2(101) and sends no
         * request. Otherwise params[1] goes through Integer.valueOf, which throws
         * NumberFormatException on non-numeric text. countryCode is read from the activity when
         * the call runs.
         */
        protected ReturnMessage2 doSendRequest(String... params) {
            ReturnMessage2 ret;
            if (params == null || params.length < 2) {
                ret = new ReturnMessage2(101);
            } else {
                String name = params[0];
                int type = Integer.valueOf(params[1]);
                ret = DaoFactory.getSettingsManager().requestByAccount(name, target, autoSend, type, countryCode);
            }
            return ret;
        }

        /**
         * Reached on the main thread through onPostExecute. The waiting dialog is dismissed before
         * handleSendResult can show another dialog.
         */
        protected void onSendResult(ReturnMessage2 result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            handleSendResult(result);
        }

        /**
         * Shows the waiting dialog on the main thread before the background request starts. It
         * uses activityContext, so the task has to be started while the activity is alive.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil2.showProgressMessage(activityContext.getString(R.string.common_waiting_msg), activityContext, null);
            super.onPreExecute();
        }
    }

    class VerifyCaptchaTask extends AsyncTask {
        private final String taskName;
        Dialog progressDialog;

        VerifyCaptchaTask() {
            taskName = "VerifyCaptchaTask";
        }

        protected Object doInBackground(Object... paramsObjects) {
            String[] params = (String [])paramsObjects;
            return doVerifyRequest(params);
        }

        protected void onPostExecute(Object result) {
            onVerifyResult((ReturnMessage2) result);
        }

        /**
         * Needs at least four parameters in the order onClick builds them. params[2] goes through
         * Boolean.valueOf, so any text other than "true" (case ignored) becomes false.
         */
        protected ReturnMessage2 doVerifyRequest(String... params) {
            ReturnMessage2 ret;
            Boolean autoSend = false;
            if (params == null || params.length < 4) {
                ret = new ReturnMessage2(101);
            } else {
                String name = params[0];
                String captcha = params[1];
                autoSend = Boolean.valueOf(params[2]);
                int type = Integer.valueOf(params[3]);
                ret = DaoFactory.getSettingsManager().requestByAccount(name, captcha, autoSend, type, countryCode);
            }
            return ret;
        }

        /**
         * Uses the same order as SendCaptchaTask: dismiss the waiting dialog first, then let
         * handleVerifyResult act on the result.
         */
        protected void onVerifyResult(ReturnMessage2 result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            handleVerifyResult(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil2.showProgressMessage(activityContext.getString(R.string.common_waiting_msg), activityContext, null);
            super.onPreExecute();
        }
    }
}
