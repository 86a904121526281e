/*
 * Shows one web page in an embedded WebView, taking the title, page address and a cache flag from
 * the launching intent. onCreate inflates the layout and then sets everything up in one pass. The
 * title bar is filled in and wired to back navigation, the web settings are applied, a cache mode
 * is chosen, and the page is loaded. If no address is given, the screen closes at once.
 */
package com.sellelor.uc.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;

public class WebViewActivity extends BaseActivity2 implements View.OnClickListener {
    private String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);

        setUpWebView();

    }

    private void setUpWebView() {
        String title = getIntent().getStringExtra("extra_title");
        url = getIntent().getStringExtra("extra_data");
        // The cache flag is true when the extra is absent. True makes the WebView prefer cached
        // content over the network; false bypasses the cache completely.
        boolean cache = getIntent().getBooleanExtra("extra_enable_webview_cache", true);

        View titleBack = findViewById(R.id.common_back_btn);
        TextView cannalTitle = (TextView) findViewById(R.id.common_title_tv);

        titleBack.setVisibility(View.VISIBLE);
        cannalTitle.setText(title);
        titleBack.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // 设置WebView在扩大或缩小的时候是否可以使用内置的缩放机制
        settings.setBuiltInZoomControls(true);
        // 设置是否支持Javascript
        settings.setJavaScriptEnabled(true);
        // 设置WebView使用的缩放机制是否支持手势拉伸
        settings.setSupportZoom(true);
        settings.setSaveFormData(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Drops any JavaScript interface registered under this name before a page is loaded.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebChromeClient(new WebChromeClient());

        if (cache) {
            // 设置webview的网络缓存
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setAppCacheEnabled(true);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // TextUtils.isEmpty is true for both null and an empty string, so either case finishes the
        // activity instead of loading.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back button is registered with this listener, and it behaves like
        // the system back key.
        if (view.getId() == R.id.common_back_btn) {
            onBackPressed();
        }
    }
}
