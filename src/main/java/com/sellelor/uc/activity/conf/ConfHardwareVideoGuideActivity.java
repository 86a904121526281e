/*
 * Shows how to join from a hardware terminal by filling a localized template with the box password
 * from the intent and a hardware-video IP from the current user's config. The views are looked up
 * first so that showPasswordAndIp can write the finished text.
 */
package com.sellelor.uc.activity.conf;

import android.os.Bundle;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.biz.settings.UserInfo;

public class ConfHardwareVideoGuideActivity extends BaseActivity2 {

    private TitleBar titleBar;
    private String boxPassword;
    private TextView guideTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conf_hardware_init_layout);
        initViews();
        showPasswordAndIp();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        guideTextView = (TextView) findViewById(R.id.uc_conf_guide_txt2);

        titleBar.setTitle(R.string.conf_hardware_video_label);
    }

    private void showPasswordAndIp() {
        if (getIntent() != null) {
            boxPassword = getIntent().getStringExtra("extra_hardware_box_pass");
        }

        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // The IP stays empty when there is no user, no config or an empty list; otherwise only the
        // first list entry is used.
        String ip = "";
        if (userInfo != null && userInfo.config != null && userInfo.config.hardwareVideoIpList.size() > 0) {
            ip = userInfo.config.hardwareVideoIpList.get(0);
        }

        // The password comes first and the IP second, matching the order of the template's
        // placeholders.
        String text = String.format(getString(R.string.conf_input_hardware_password_and_ip), boxPassword, ip);
        guideTextView.setText(text);
    }
}
