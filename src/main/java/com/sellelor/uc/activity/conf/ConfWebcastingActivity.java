/*
 * Shows a conference stream's address and password, read from the starting intent's extras, in two
 * labelled text views. Tapping either view puts the raw value, without its label, on the clipboard
 * and toasts a confirmation. Both values are kept in fields so the click handler copies them
 * rather than the displayed label text.
 */
package com.sellelor.uc.activity.conf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;

/**
 * 会议直播：显示直播地址和密码，点击即复制。
 */
public class ConfWebcastingActivity extends BaseActivity2 implements View.OnClickListener {
    private String streamUrl;
    private String streamPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conf_webcasting_activity);
        streamUrl = getIntent().getStringExtra("extra_conf_stream_url");
        streamPassword = getIntent().getStringExtra("extra_conf_stream_password");
        TextView urlText = (TextView) findViewById(R.id.webcasting_url_tv);
        TextView passwordText = (TextView) findViewById(R.id.webcasting_pwd_tv);
        urlText.setText(getString(R.string.uc_conf_webcasting_url_label, streamUrl));
        passwordText.setText(getString(R.string.uc_conf_webcasting_pwd_label, streamPassword));
        urlText.setOnClickListener(this);
        passwordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the URL text copies the password, so another view wired to
        // this listener would also copy the password.
        String text = v.getId() == R.id.webcasting_url_tv ? streamUrl : streamPassword;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        Toast.makeText(this, R.string.uc_conf_webcasting_copy_succ, Toast.LENGTH_SHORT).show();
    }
}
