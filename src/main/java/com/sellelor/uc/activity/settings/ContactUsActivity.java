/*
 * Shows a contact screen with a phone row and an email row. Tapping the phone row opens the dialer
 * with a number from a string resource, and tapping the email row opens a mail composer addressed
 * from a string resource. The overridden startActivity first checks whether any installed activity
 * can take an intent whose text form mentions mailto, tel or http. When none can, it shows a
 * result dialog instead of launching.
 */
package com.sellelor.uc.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ContactUsActivity extends BaseActivity2 implements View.OnClickListener {
    RelativeLayout phoneRow, emailRow;
    TextView titleText;
    ImageView backButton;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_contact_us);
        context = this;
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_title_tv);
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        titleText.setText(R.string.setting_base_contact_us);

        phoneRow = (RelativeLayout) findViewById(R.id.service_phone);
        emailRow = (RelativeLayout) findViewById(R.id.service_email);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Matching is by substring of the intent's toString, so any intent whose description
        // contains these words is checked, not only the dial and mail intents built below.
        if (intent.toString().indexOf("mailto") != -1
                || intent.toString().indexOf("tel") != -1
                || intent.toString().indexOf("http") != -1) {
            List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent, 0);
            // With no matching activity the launch is dropped, and the no-email-client message is
            // shown whether the intent was for mail, phone or web.
            if (list == null || list.size() == 0) {
                LogUtil.warn("ContactUsActivity", "can't found activity for this intent->%s", intent.toString());
                DialogUtil2.showProgressResult(context, getString(R.string.setting_no_email_client_found), -1, null);
                return;
            }
        }
        super.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back_btn) {
            this.onBackPressed();
        } else if (id == R.id.service_phone) {
            Uri phoneUri = Uri.parse("tel:" + getString(R.string.setting_base_contact_us_phone_detail));
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, phoneUri);
            this.startActivity(phoneIntent);
        } else if (id == R.id.service_email) {
            Uri emailUri = Uri.parse("mailto:" + getString(R.string.setting_base_contact_us_email));
            // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
            this.startActivity(emailIntent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("ContactUsActivity", "onDestroy");
        // The context field is cleared before the superclass teardown.
        context = null;
        super.onDestroy();
    }

}
