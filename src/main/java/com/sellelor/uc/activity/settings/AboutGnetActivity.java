package com.sellelor.uc.activity.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 关于页面
 */

public class AboutGnetActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView versionText;
    private RelativeLayout copyrightArea;
    private RelativeLayout privacyArea;
    private RelativeLayout newVersionArea;
    private TextView newVersionText;
    private TitleBar titleBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_about_gnet);
        initViews();
        showVersionInfo();
    }
    
    private void initViews() {
        versionText = (TextView) findViewById(R.id.version_number);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.setting_base_about_cydelix);
        copyrightArea = (RelativeLayout) findViewById(R.id.copyright);
        privacyArea = (RelativeLayout) findViewById(R.id.privacy);
        newVersionArea = (RelativeLayout) findViewById(R.id.new_version_prompt_area);
        newVersionText = (TextView) findViewById(R.id.new_version_prompt_tv);
        
        copyrightArea.setOnClickListener(this);
        privacyArea.setOnClickListener(this);
        // The prompt's text view, not its surrounding area, is the tap target that starts an
        // update.
        newVersionText.setOnClickListener(this);
    }
    
    private void showVersionInfo() {
        String version = getString(R.string.app_version);
        versionText.setText(getString(R.string.setting_base_about_cydelix_version, version));
        if (AppStartupHelper.needUpgrade(Constants.versionInfo, false)) {
            newVersionArea.setVisibility(View.VISIBLE);
            String pre = getString(R.string.setting_new_version_exist);
            String last = getString(R.string.setting_app_update_now);
            // The prompt and the update-now text are joined into one string so that part of it can
            // be coloured with the soft blue colour resource through a span.
            SpannableString sp = new SpannableString(pre + last);
            int len = sp.length();
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.soft_blue));
            sp.setSpan(span, pre.length() + 1, len - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            newVersionText.setText(sp);
        } else {
            // Without a pending upgrade, the whole prompt area is removed from the layout.
            newVersionArea.setVisibility(View.GONE);
        }
        
        Resources resources = getResources();
        boolean customClient = resources.getBoolean(R.bool.custom_client);
        if (customClient) {
            findViewById(R.id.copyright_zh).setOnClickListener(this);
        } else {
            titleBar.setTvRight(R.string.setting_version_record, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The version record entry has its own listener, so its analytics click is
                    // tracked here rather than in onClick.
                    Intent intent = new Intent(AboutGnetActivity.this, VersionRecordActivity.class);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.copyright) {
            Intent intent = new Intent(this, CopyrightAndPrivacyActivity.class);
            intent.putExtra("DESCRIPTION:", 1);
            startActivity(intent);
        } else if (id == R.id.privacy) {
            Intent intent = new Intent(this, CopyrightAndPrivacyActivity.class);
            intent.putExtra("DESCRIPTION:", 2);
            startActivity(intent);
        } else if (id == R.id.new_version_prompt_tv) {
            LogUtil.info("AboutGnetActivity", "start update");
            // Hands the upgrade flow to AppStartupHelper, with this activity as its context.
            AppStartupHelper.tryUpgrade(this, true, false);
        } else if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.copyright_zh) {
            SystemUtils.goBrowser(this, "https://www.company.example");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
