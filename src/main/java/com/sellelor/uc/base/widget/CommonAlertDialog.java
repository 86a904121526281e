/*
 * Shows a confirm or cancel alert as an Activity, set up from a serializable CommonAlertFrom
 * passed in the intent under "extra_alert_from". onCreate finds the views, wires both buttons to
 * this activity, then copies the extra's texts into them. A click runs the matching callback on
 * the extra, finishes the activity and reports the click to the Sensors Data tracker. initViews
 * must run before setListeners and initData, because both use the fields it fills.
 */
package com.sellelor.uc.base.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonAlertDialog extends Activity implements View.OnClickListener {
    private static final String TAG = "CommonAlertDialog";
    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView msgText;
    private CommonAlertFrom alertFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate");
        // This must come before setContentView, because the framework only accepts window features
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_alert_dialog2);

        // Portrait is forced on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        confirmBtn = (TextView) findViewById(R.id.common_confirm_btn);
        cancelBtn = (TextView) findViewById(R.id.common_cancel_btn);
        msgText = (TextView) findViewById(R.id.common_alert_msg);
    }

    private void setListeners() {
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        alertFrom = (CommonAlertFrom) intent.getSerializableExtra("extra_alert_from");
        // Without the extra, the layout's default texts stay and both buttons still close the
        // activity, but their callbacks are skipped.
        if(alertFrom == null) {
            LogUtil.error(TAG, "initData->invalid alertFrom extra: null");
            return;
        }
        
        // A null or empty text keeps the layout's default. Cancel visibility, by contrast, is
        // always set from showCancel.
        if(!TextUtils.isEmpty(alertFrom.message)) {
            msgText.setText(alertFrom.message);
        }
        
        if(!TextUtils.isEmpty(alertFrom.confirmText )) {
            confirmBtn.setText(alertFrom.confirmText);
        }
        
        if(!TextUtils.isEmpty(alertFrom.cancelText)) {
            cancelBtn.setText(alertFrom.cancelText);
        }
        
        cancelBtn.setVisibility(alertFrom.showCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LogUtil.debug(TAG, "onClick->view.id = %d", v.getId());
        final int id = v.getId();

        if (id == R.id.common_confirm_btn) {
            if (alertFrom != null) {
                alertFrom.onConfirm();
            }
            finish();
        } else if (id == R.id.common_cancel_btn) {
            if (alertFrom != null) {
                alertFrom.onCancel();
            }
            finish();
        }
        // This is reached for every click, including views other than the two buttons, which only
        // get tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        super.onDestroy();
    }
}
