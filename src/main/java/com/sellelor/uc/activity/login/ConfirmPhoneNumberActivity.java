/*
 * Lets a logged-in user confirm a local phone number and country code, then sends them on to the
 * next login step. onCreate wires the views and calls initData, which asks for storage permission
 * and fills in the number from the session user; onStart fills the country field, defaulting to
 * "+86". Tapping the country field opens CountryCodeSelectActivity with request code 0, and
 * onActivityResult writes the pick back into countryCode and selectedCountryCode. The complete
 * button requests storage permission again, validates, and runs ConfirmPhoneTask off the UI
 * thread; handleResult receives its result, saves the history account on success, and calls
 * navigateNext once the success dialog is dismissed.
 */
package com.sellelor.uc.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.biz.settings.LoginManager;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as its own click and focus listener, so onClick and onFocusChange tell the registered views
 * apart by view id.
 */
public class ConfirmPhoneNumberActivity extends BaseActivity2 implements View.OnClickListener,
        View.OnFocusChangeListener
{

    final String logTag = ConfirmPhoneNumberActivity.class.getSimpleName();
    final int initialFlag = 0;
    /**
     * Code shown in the country field. It stays null until onStart or a selection sets it, so the
     * "+86" default is applied only while nothing has been picked.
     */
    String countryCode;
    /**
     * Full object from the last selection. While it is set, it is sent back to the selector in
     * place of the field text, so the selector can preselect that exact entry.
     */
    CountryCode selectedCountryCode;
    private LinearLayout rootLayout;

    // UI var
    TextView titleView;
    View backButton;
    Button completeButton;
    EditText countryCodeEdit;
    ImageView clearButton;
    EditText phoneEdit;
    private LinearLayout localNumLayout;
    // infos
    Context activityContext;
    /**
     * 输入框非空时显示清空图标
     */
    private TextWatcher phoneTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        // Only empty text hides the clear button; whitespace-only text and any other text both
        // show it, so "  " still gets a clear icon.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String phoneText = String.valueOf(s);

            if (StringUtils.isEmpty(phoneText))
            {
                clearButton.setVisibility(View.GONE);
            } else if (StringUtils.isBlank(phoneText))
            {
                clearButton.setVisibility(View.VISIBLE);
            } else
            {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * The listeners must be registered before initData, because initData's setText on phoneEdit
     * fires phoneTextWatcher, which sets the clear button's visibility for the pre-filled number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.init_phone_confirm);
        activityContext = this;

        rootLayout = findViewById(R.id.layout_view);
        countryCodeEdit = findViewById(R.id.init_confirm_country_tv);
        phoneEdit = findViewById(R.id.init_confirm_phone_tv);
        completeButton = findViewById(R.id.common_complete_btn);
        completeButton.setVisibility(View.VISIBLE);

        titleView = findViewById(R.id.common_title_tv);
        titleView.setText(R.string.setting_base_local_number);

        backButton = findViewById(R.id.common_back_btn);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        clearButton = findViewById(R.id.init_confirmphone_clear_btn);
        localNumLayout = findViewById(R.id.local_num_ly);
        rootLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        countryCodeEdit.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        phoneEdit.addTextChangedListener(phoneTextWatcher);

        // Runs on every layout pass. The phone field's focus follows whether the keyboard seems
        // open, and each focus change in turn drives onFocusChange's validation and colours.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > 200)// 高度差较大时视为软键盘已弹出
                {
                    phoneEdit.requestFocus();
                } else
                {
                    phoneEdit.clearFocus();
                }
            }
        });

        initData();
    }

    /**
     * RxPermissions emits one combined value for both permissions, true only when every requested
     * permission is granted. When it is false and PermissionUtil2 also reports no storage
     * permission, a toast is shown and ActivityStack's finishAll is called; an exception from
     * finishAll is only printed.
     */
    private void requestStoragePermission()
    {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>()
                {
                    @Override
                    public void accept(Boolean granted) throws Exception
                    {
                        if (!granted && !PermissionUtil2.hasStoragePermission())
                        {
                            LogUtil.warn(logTag, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                            PermissionUtil2.showPermissionToast(7);
                            try
                            {
                                ActivityStack.getInstance().finishAll(false);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Fills in the number from the session user's mobile. A leading "+86" is stripped because the
     * country code has its own field: "+8612345678901" becomes "12345678901", and trim removes any
     * space left behind. Numbers with other prefixes are kept as they are, and a user with no
     * mobile leaves the field untouched.
     */
    private void initData()
    {
        // The permission result arrives through the subscriber, and the field is filled whatever
        // that result turns out to be.
        requestStoragePermission();
        String phoneNum = "";
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if (user != null && user.mobile != null)
        {
            phoneNum = user.mobile;
            LogUtil.debug(logTag, "initData->get phone number %s from user", phoneNum);
        }
        if (!TextUtils.isEmpty(phoneNum))
        {
            LogUtil.info(logTag, "initData->set phone number %s", phoneNum);
            if (phoneNum.startsWith("+86"))
            {
                phoneNum = phoneNum.substring("+86".length());
            }

            phoneEdit.setText(phoneNum.trim());
        }
    }

    /**
     * Runs on every start, including the return from the country selector. countryCode is
     * defaulted only while it is still null, so a code picked earlier survives later starts.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (countryCode == null)
        {
            countryCode = "+86"; // 没有选择则默认
        }
        countryCodeEdit.setText(countryCode);
        // A non-focusable field never brings up the keyboard; a tap goes to onClick, which opens
        // the selector.
        countryCodeEdit.setFocusable(false);
        if (phoneEdit.length() > 0)
        {
            clearButton.setVisibility(View.VISIBLE);
        } else
        {
            clearButton.setVisibility(View.GONE);
        }
        // Puts the cursor after the last character of the phone text.
        phoneEdit.setSelection(phoneEdit.getEditableText().toString().length());
    }

    /**
     * Dispatches on view id. The complete button submits only when both storage permissions are
     * granted. A refusal shows the toast and calls finishAll, as requestStoragePermission does,
     * but without its extra PermissionUtil2 check.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        LogUtil.debug(logTag, "onClick->view.id = %d", v.getId());
        int i = v.getId();
        if (i == R.id.common_complete_btn)
        {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>()
                    {
                        @Override
                        public void accept(Boolean granted) throws Exception
                        {
                            if(granted)
                            {
                                // The keyboard is hidden before submitting so it does not cover
                                // the result dialog shown by handleResult.
                                hideSoftInputPanel(rootLayout);
                                submitPhoneNumber();
                            }
                            else
                            {
                                LogUtil.warn(logTag, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                                PermissionUtil2.showPermissionToast(7);

                                try
                                {
                                    ActivityStack.getInstance().finishAll(false);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else if (i == R.id.init_confirm_country_tv)
        {
            // The selector receives either a CountryCode object or the plain field text, for
            // example "+86", under the same extra key.
            String countryCodeText = countryCodeEdit.getText().toString();
            Intent intent1 = new Intent(activityContext, CountryCodeSelectActivity.class);
            if (selectedCountryCode != null)
            {
                intent1.putExtra("extra_country_code", selectedCountryCode);
            } else
            {
                intent1.putExtra("extra_country_code", countryCodeText);
            }
            // Request code 0 must match the check in onActivityResult, or the pick is ignored.
            startActivityForResult(intent1, 0);
        } else if (i == R.id.init_confirmphone_clear_btn)
        {
            phoneEdit.setText("");
        } else if (i == R.id.layout_view)
        {
            hideSoftInputPanel(rootLayout);
        } else if (i == R.id.common_back_btn)
        {
            // Back means leaving the login flow: the user is logged out, and
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing LoginActivity before
            // this screen finishes.
            LoginManager.getInstance().doLogout(false);
            Intent mIntent = new Intent(this, LoginActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        }
        // Tracking runs after every branch, including the complete button, whose work finishes
        // later in the permission callback.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Accepts the selection in either form. A CountryCode object updates both selectedCountryCode
     * and countryCode, while a bare string updates only countryCode and the field, leaving any
     * earlier selectedCountryCode in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(logTag, "onActivityResult->requestCode = %d, resultCode = %d, data = %s", requestCode, resultCode,
                data);
        // A cancelled selection keeps the current code.
        if (data == null || resultCode != RESULT_OK)
        {
            LogUtil.warn(logTag, "no data from activity result");
            return;
        }
        if (requestCode == 0)
        {
            Object extraObject = data.getSerializableExtra("extra_country_code");
            // The instanceof test turns a string extra into null instead of a ClassCastException,
            // so the string branch can read it.
            CountryCode countryObject = extraObject instanceof CountryCode ? (CountryCode) extraObject : null;
            if (countryObject != null)
            {
                LogUtil.debug(logTag, "onActivityResult-> return countryCode object");
                this.selectedCountryCode = countryObject;
                countryCode = selectedCountryCode.countryCode;
                countryCodeEdit.setText(countryCode);
            } else
            {
                String selectedCode = data.getStringExtra("extra_country_code");
                if (!TextUtils.isEmpty(selectedCode))
                {
                    LogUtil.debug(logTag, "onActivityResult-> return selectedCode: %s", selectedCode);
                    countryCode = selectedCode.trim();
                    countryCodeEdit.setText(selectedCode);
                }
            }
        }
    }

    /**
     * The back key goes through the back button's click handler, so leaving by back also logs out
     * and returns to LoginActivity.
     */
    @Override
    public void onBackPressed()
    {
        backButton.performClick();
    }

    /**
     * handleResult checks activityContext for null, so a ConfirmPhoneTask that finishes after the
     * screen is destroyed returns without opening dialogs.
     */
    @Override
    protected void onDestroy()
    {
        LogUtil.info(logTag, "onDestroy");
        activityContext = null;
        super.onDestroy();
    }

    /**
     * Both fields are read again after validation and passed as country code then number, matching
     * params[0] and params[1] in requestConfirm.
     */
    void submitPhoneNumber()
    {
        if (validatePhoneNumber())
        {
            String phoneNumber = (phoneEdit.getText().toString().trim());
            String countryCode = (countryCodeEdit.getText().toString().trim());
            new ConfirmPhoneTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR, countryCode, phoneNumber);
        }
    }

    /**
     * An empty trimmed number fails with a toast. The mobile-format check through
     * CollectionUtil.isMobileNumber runs only when the country field reads exactly "+86", so any
     * other code accepts any non-empty number.
     */
    private boolean validatePhoneNumber()
    {
        String phoneNumber = (phoneEdit.getText().toString().trim());
        String countryCode = (countryCodeEdit.getText().toString().trim());
        boolean isPhoneValid = true;

        if (StringUtil2.isEmpty(phoneNumber))
        {
            isPhoneValid = false;
            DialogUtil2.showToastInContext(activityContext.getString(R.string.login_confirmphone_empty_msg),
                    activityContext, true);
            return false;
        }

        if (countryCode.equals("+86"))
        {
            if (!CollectionUtil.isMobileNumber(phoneNumber))
            {
                isPhoneValid = false;
                DialogUtil2.showToastInContext(activityContext.getString(R.string.tel_phone_format_error),
                        activityContext, true);
                return false;
            }
        }
        return isPhoneValid;
    }

    /**
     * Picks one destination: the initial password change first, then profile completion, otherwise
     * the main screen. For the password screen, extra_flag is 1 for a first login, 2 for a forced
     * change and 3 when pwdExpiredDays is 0 or less, checked in that order; when none holds, no
     * flag is added. Expects SessionManager2 to have a current user.
     */
    void navigateNext()
    {
        Intent i;
        UserInfo user = SessionManager2.getInstance().getCurrentUser();

        if (user.needModifyInitialPwd())
        {
            i = new Intent(this, InitialPwdModifyActivity.class);
            if (user.isFirstLogin)
            {
                i.putExtra("extra_flag", 1);
            } else if (user.forceChangePwd)
            {
                i.putExtra("extra_flag", 2);
            } else if (user.pwdExpiredDays <= 0)
            {
                i.putExtra("extra_flag", 3);
            }
        } else if (user.needCompleteInfo())
        {
            i = new Intent(activityContext, CompleteUserInfoActivity.class);
            // This screen receives extra_flag as the boolean true, not as one of the ints used for
            // the password screen.
            i.putExtra("extra_flag", true);
        } else
        {
            // Only the main-screen path closes the login screens first; the other two destinations
            // leave them in place.
            registerLoginActivities();
            i = new Intent(activityContext, MainActivity.class);
        }
        startActivity(i);
        finish();
    }

    /**
     * Collects the login-flow screens and passes them to ActivityStack.finishActivities before
     * MainActivity starts.
     */
    private void registerLoginActivities()
    {
        List<Class> activities = new ArrayList<>();
        activities.add(CompanyAccountLoginActivity.class);
        activities.add(CompanyDomainInputActivity.class);
        activities.add(CompanyEmailInputActivity.class);
        activities.add(LoginActivity.class);
        activities.add(PreLoginActivity.class);

        ActivityStack.getInstance().finishActivities(activities);
    }

    /**
     * Runs on the UI thread from the task's post-execute step. Any non-zero errorCode, including
     * the 101 built in requestConfirm, shows the failure result. Zero shows the success result and
     * updates the history account straight away, while navigation waits for the dialog's dismiss
     * listener.
     */
    void handleResult(ReturnMessage2 message)
    {
        if (activityContext == null)
        {
            LogUtil.warn(logTag, "handleResult->activity has been destroyed");
            return;
        }
        int resultCode = message.errorCode;
        if (resultCode != 0)
        {
            LogUtil.warn(logTag, "unknown resultCode = %d", resultCode);
            DialogUtil2.showProgressResult(activityContext,
                    activityContext.getString(R.string.common_db_operate_error),
                    -1, null);
        } else
        {
            DialogUtil2.showProgressResult(activityContext,
                    activityContext.getString(R.string.common_sendok_msg),
                    0, new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            navigateNext();
                        }
                    });
            updateConfirmResult();
        }
    }

    /**
     * Reads the history entry for the current account and saves it back through the same group DAO
     * without changing it here. A failed lookup is only logged, and navigation still follows the
     * dialog.
     */
    private void updateConfirmResult()
    {
        LogUtil.info(logTag, "updateConfirmResult");
        UserInfo me = SessionManager2.getInstance().getCurrentUser();

        ReturnMessage2 message = DaoProvider.INSTANCE.getGroupDao().getHistoryAccount(me.account);
        if (message.isSuccess())
        {
            HistoryAccount account = (HistoryAccount) message.body;
            DaoProvider.INSTANCE.getGroupDao().saveHistoryAccount(account);
            LogUtil.info(logTag, "updateConfirmResult->account (%s) confirm phone success", me.account);
        } else
        {
            LogUtil.e(logTag, "updateConfirmResult->can't found history account");
        }
    }

    /**
     * When focused, the layout and the field turn dark blue with white text; when not focused,
     * they turn white with dark blue text. Views that are not an EditText are ignored.
     */
    private void updateFocusStyle(View v, boolean hasFocus)
    {
        if (v instanceof EditText)
        {
            EditText editText = (EditText) v;
            if (hasFocus)
            {
                localNumLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
                editText.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
                editText.setTextColor(getResources().getColor(R.color.base_bg_white));
                editText.setHintTextColor(getResources().getColor(R.color.base_divider_bg_grey_2));
            } else
            {
                localNumLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                editText.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                editText.setTextColor(getResources().getColor(R.color.base_bg_dark_blue));
                editText.setHintTextColor(getResources().getColor(R.color.base_text_hint_grey_color));
            }
        }
    }

    /**
     * Handles only the phone field. When it loses focus with non-empty text, the number is
     * validated again: a pass clears any inline error, and a failure sets a coloured HTML error
     * and shows a length-error toast. The styling updates on both gaining and losing focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        LogUtil.debug(logTag, "onFocusChange->view.id = %d, hasFocus = %s", v.getId(), hasFocus);
        int id = v.getId();
        if (id == R.id.init_confirm_phone_tv)
        {
            if (!hasFocus)
            {
                if (!TextUtils.isEmpty(phoneEdit.getText().toString()))
                {
                    if (validatePhoneNumber())
                    {
                        phoneEdit.setError(null);
                    } else
                    {
                        Spanned errorHtml = Html.fromHtml(String.format("<font color=#3b4f61>%s</font>",
                                getString(R.string.tel_phone_length_error)));
                        phoneEdit.setError(errorHtml);
                        Toast.makeText(activityContext, getString(R.string.tel_phone_length_error), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
            updateFocusStyle(v, hasFocus);
        }
    }

    /**
     * Does the settings write on ThreadPools.TASK_EXECUTOR and hands the result to handleResult on
     * the UI thread. As an inner class it refers to the activity, which is why handleResult first
     * checks activityContext.
     */
    class ConfirmPhoneTask extends AsyncTask<String, String, ReturnMessage2>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ReturnMessage2 doInBackground(String... params)
        {
            return requestConfirm(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 message)
        {
            onConfirmResult(message);
        }

        /**
         * With fewer than two params, nothing is written and a ReturnMessage2 with code 101 is
         * returned, which handleResult treats as a failure. Otherwise the returned message comes
         * from setLocalCountryCode.
         */
        protected ReturnMessage2 requestConfirm(String... params)
        {
            ReturnMessage2 message;
            if (params != null && params.length >= 2)
            {
                String countryCode = params[0];
                String phoneNumber = params[1];
                // The number must be stored in settings first, because setLocalCountryCode receives
                // only the country code.
                DaoFactory.getSettings().setLocalNumber(phoneNumber);
                message = DaoFactory.getSettings().setLocalCountryCode(countryCode);
            } else
            {
                message = new ReturnMessage2(101);
            }
            return message;
        }

        protected void onConfirmResult(ReturnMessage2 message)
        {
            super.onPostExecute(message);
            handleResult(message);
        }
    }
}
