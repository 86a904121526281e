package com.sellelor.uc.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.log.LogUtil;

public class CopyrightAndPrivacyActivity extends BaseActivity2 {
    private static final String TAG = "CopyrightAndPrivacyActivity";

    private WebView webView;
    private TextView versionText;
    private ProgressBar progressBar;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processExtra();
    }

    private void showCopyrightPage() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.setting_base_about_cydelix_version_copyright);
        versionText = findViewById(R.id.version);
        // uc_copyright_desc is a format string whose placeholder receives the app_version string.
        versionText.setText(String.format(getString(R.string.uc_copyright_desc), getString(R.string.app_version)));
    }

    private void showAgreementPage() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.setting_base_about_cydelix_version_agreement);
        webView = findViewById(R.id.show);
        progressBar = findViewById(R.id.load_pbar);
        webView.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_grey));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView rather than going to another app;
                // returning true tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            //获取网页加载的进度
            @ Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100, and nothing here shows it again for
                // later navigations.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // The page is read from the app's assets folder, so loading it needs no network.
        webView.loadUrl("file:///android_asset/gnet.htm");
    }

    private void processExtra() {
        int code = getIntent().getIntExtra("DESCRIPTION:", 0);
        LogUtil.debug(TAG, "processExtra -> extra code = %d", code);

        switch(code) {
            case 1:
                setContentView(R.layout.setting_about_gnet_copyright);
                showCopyrightPage();
                break;
            case 2:
                setContentView(R.layout.setting_about_gnet_agreement);
                showAgreementPage();
                break;
            default:
                break;
        }
    }
}
