/*
 * Screen for joining a conference through the box without signing in. The join button requires a
 * conference code, stores the code and the typed name as the pending join info in the
 * LoginInfoData singleton, then opens the QR scanner and closes this screen. It works without a
 * presenter, so getPresenter and getSnackbarOfParentView return null.
 */
package com.sellelor.sdk.control.freeEntry;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.scan.CaptureActivity;
import com.sellelor.sdk.control.sdk.JoinConferenceInfoImpl;

/**
 * Joins a conference through the box without a signed-in user: the conference code and a name are
 * typed here, then the box's QR code is scanned.
 */
public class FreeEntryActivity extends BaseActivity {
    private EditText mPcode;
    private EditText mName;

    @Override
    protected int getMode() {
        // Same mode value, 2, that DialingActivity returns.
        return 2;
    }

    @Override
    protected void getViews() {
        setContentView(R.layout.gsdk_control_activity_free_entry);
        mPcode = (EditText) findViewById(R.id.pcode);
        mName = (EditText) findViewById(R.id.name);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a code of only spaces counts as empty and is refused.
                String pcode = mPcode.getText().toString().trim();
                if (TextUtils.isEmpty(pcode)) {
                    // Shows the error on the field itself and stops; nothing is stored and the
                    // scanner is not opened.
                    mPcode.setError(getString(R.string.gsdk_control_please_enter_pcode));
                    return;
                }
                // Only the code is checked: the name is stored even when left blank.
                LoginInfoData.getInstance().setJoinConferenceInfo(new JoinConferenceInfoImpl(mName.getText().toString().trim(), pcode, ""));
                startActivity(new Intent(FreeEntryActivity.this, CaptureActivity.class));
                // Finishing removes this screen from the back stack, so going back from the
                // scanner does not return here.
                finish();
            }
        });
    }

    @Override
    protected void setViewsValue() {
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected View getSnackbarOfParentView() {
        return null;
    }
}
