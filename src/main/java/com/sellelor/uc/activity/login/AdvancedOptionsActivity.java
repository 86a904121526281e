/*
 * Lets the user enter a login domain and hands it back to the screen that opened this one. On
 * create the field is filled with the domain last saved in ConfigPrefs under advanced_domain_name.
 * The complete button trims and checks the entry, saves it under that same key and returns it as a
 * RESULT_OK extra. The back button and the back key both return RESULT_CANCELED.
 */
package com.sellelor.uc.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 高级选项页面（用以设置登录的域名）
 */
public class AdvancedOptionsActivity extends BaseActivity2 implements View.OnClickListener {
    Context context;

    TextView titleView;
    TextView domainInstructView;
    EditText domainInput;
    ImageView optionButton;
    ImageView backButton;

    String userAccount;
    String domainName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init_advanced_options);
        // Kept for the toast in validateDomain and cleared in onDestroy.
        context = this;

        // initViews must run first because bindListeners and initData both use the views it looks
        // up.
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        domainInstructView = (TextView) findViewById(R.id.init_domain_instruct_tv);
        domainInput = (EditText) findViewById(R.id.init_domain_tv);
        optionButton = (ImageView) findViewById(R.id.common_option_btn);
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        titleView = (TextView) findViewById(R.id.common_title_tv);

        titleView.setText(getString(R.string.login_advanced_title));
        optionButton.setImageResource(R.drawable.btn_complete_selector);
        optionButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        optionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initData() {
        userAccount = this.getIntent().getStringExtra("extra_user_account");
        domainName = ConfigPrefs.getInstance().getString("advanced_domain_name");
        // A missing or empty saved value leaves the field untouched rather than writing an empty
        // string into it.
        if (!TextUtils.isEmpty(domainName)) {
            domainInput.setText(domainName);
        }
    }

    @Override
    protected void onStart() {
        LogUtil.debug("AdvancedOptionsActivity", "onStart");

        // Focus is requested on every start, so the input is focused again each time the screen
        // comes back into view.
        domainInput.requestFocus();

        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.debug("AdvancedOptionsActivity", "onStop");

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("AdvancedOptionsActivity", "onDestroy");

        context = null;

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        LogUtil.info("AdvancedOptionsActivity", "onBackPressed");

        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_CANCELED);

        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LogUtil.debug("AdvancedOptionsActivity", "onClick-> v.id = %d", v.getId());
        int vid = v.getId();
        if (vid == R.id.common_back_btn) {
            // Routing the on-screen button through onBackPressed gives both back paths the same
            // RESULT_CANCELED result.
            onBackPressed();
        } else if (vid == R.id.common_option_btn) {
            // Trimming turns " a.com " into "a.com", and input made only of spaces becomes empty
            // so validation rejects it.
            domainName = domainInput.getText().toString().trim();

            if (validateDomain(domainName)) {
                // The value is saved before finishing, so the next opening of this screen shows it
                // pre-filled.
                ConfigPrefs.getInstance().putString("advanced_domain_name", domainName);

                Intent intent = new Intent();
                intent.putExtra("extra_advanced_domain", domainName);
                setResult(RESULT_OK, intent);

                finish();
            }
        }
        // Tracking runs for every click, including after finish() has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The only check is non-emptiness. On failure it shows a toast and refocuses the input, and
     * the screen stays open.
     */
    private boolean validateDomain(String input) {
        if (TextUtils.isEmpty(input)) {
            DialogUtil2.showToastInContext(getString(R.string.login_advanced_domain_empty_msg), context, true);
            requestFocus(domainInput);
            return false;
        }

        return true;
    }
}
