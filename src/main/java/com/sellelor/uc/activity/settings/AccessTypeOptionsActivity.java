/*
 * Lets the user pick call-in or call-out access and save it. The starting choice comes from the
 * access_type intent extra, and taps on the two rows flip callOutSelected and the check icons. The
 * complete button runs SaveAccessTypeTask on ThreadPools.executor. The task shows a progress
 * dialog, sends the choice through DaoFactory.getSettings().setAccessType off the main thread, and
 * maps the returned code to a result dialog. On success the activity returns access_type to its
 * caller and finishes.
 */
package com.sellelor.uc.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @ClassName: AccessTypeOptionsActivity
 * @Description: 修改接入类型并保存的界面
 */
public class AccessTypeOptionsActivity extends BaseActivity2 implements View.OnClickListener {
    TextView titleText;
    ImageView backButton;
    Button completeButton;
    RelativeLayout callInArea;
    RelativeLayout callOutArea;
    ImageView callInCheck;
    ImageView callOutCheck;
    boolean callOutSelected;
    /**
     * Set in onCreate and cleared in onDestroy. It serves as the context for every dialog and
     * tells the save task whether the activity still exists.
     */
    private Context hostContext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_update_access_type);
        
        hostContext = this;
        initViews();
        applyInitialAccessType();
    }
    
    /**
     * @Description: 应用初始接入方式
     */
    private void applyInitialAccessType() {
        Intent intent = getIntent();
        // A missing extra defaults to true, so the call-out row starts checked.
        boolean access_type = intent.getBooleanExtra("access_type", true);
        showSelection(access_type);
    }
    
    /**
     * @Description: 初始化界面
     */
    private void initViews() {
        callInArea = (RelativeLayout) findViewById(R.id.call_in);
        callOutArea = (RelativeLayout) findViewById(R.id.call_out);
        titleText = (TextView) findViewById(R.id.common_title_tv);
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        callInCheck = (ImageView) findViewById(R.id.common_right_imgone);
        callOutCheck = (ImageView) findViewById(R.id.common_right_imgtwo);
        titleText.setText(R.string.setting_access_type_title);
        backButton.setVisibility(View.VISIBLE);
        
        completeButton = (Button) findViewById(R.id.common_complete_btn);
        completeButton.setVisibility(View.VISIBLE);
        
        backButton.setOnClickListener(this);
        callInArea.setOnClickListener(this);
        callOutArea.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.common_complete_btn) {
            saveAccessType();
        } else if (id == R.id.call_in) {
            // The call-in row selects false and the call-out row selects true, matching how
            // callOutSelected is read when saving.
            showSelection(false);
        } else if (id == R.id.call_out) {
            showSelection(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    protected void onDestroy() {
        LogUtil.info("AccessTypeOptionsActivity", "onDestroy");
        hostContext = null;
        super.onDestroy();
    }
    
    /**
     * @param curValue
     * @Description: 显示选项
     */
    private void showSelection(boolean curValue) {
        // True sets callOutSelected and shows callOutCheck; false shows callInCheck. Exactly one
        // check icon is visible afterwards.
        if (curValue) {
            callOutCheck.setImageResource(R.drawable.check_item_selected);
            callOutCheck.setVisibility(View.VISIBLE);
            callInCheck.setVisibility(View.GONE);
            callOutSelected = true;
        } else {
            callInCheck.setImageResource(R.drawable.check_item_selected);
            callInCheck.setVisibility(View.VISIBLE);
            callOutCheck.setVisibility(View.GONE);
            callOutSelected = false;
        }
    }
    
    /**
     * @Description: 保存接入方式的设置
     */
    public void saveAccessType() {
        // The current selection is passed in as the task argument at tap time, so later taps do
        // not change what this task sends.
        new SaveAccessTypeTask().executeOnExecutor(ThreadPools.executor, callOutSelected);
    }
    
    /**
     * @ClassName: SaveAccessTypeTask
     * @Description: 用于保存接入方式
     */
    public class SaveAccessTypeTask extends AsyncTask<Boolean, Void, Integer> {
        /**
         * Shown in onPreExecute, and dismissed and cleared when the result arrives.
         */
        Dialog progressDialog;
        
        @Override
        protected Integer doInBackground(Boolean... args) {
            return requestAccessTypeUpdate(args);
        }
       
        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }
        
        /**
         * @Description: 请求更新接入方式
         */
        protected Integer requestAccessTypeUpdate(Boolean... args) {
            ReturnMessage2 result = new ReturnMessage2();
            if (args != null && args.length > 0) {
                boolean callOut = args[0];
                // Call-out is sent as 0 and call-in as 1.
                result = DaoFactory.getSettings().setAccessType(callOut ? 0 : 1);
            } else {
                // Without an argument, no request is made and 101 is returned, which showResult
                // reports through its default branch.
                return 101;
            }
            // A null reply maps to 171, which is also handled by the default branch; otherwise the
            // reply's errorCode decides which dialog is shown.
            return result == null ? 171 : result.errorCode;
        }
       
        /**
         * @Description: 显示更新的结果
         */
        protected void showResult(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            
            // Once onDestroy has cleared the context, the result is dropped instead of showing a
            // dialog for a finished activity.
            if (hostContext == null) {
                LogUtil.warn("AccessTypeOptionsActivity", "onPostExecute -> Activity has been destroyed!");
                return;
            }
            
            switch (result) {
                // Code 0 is success. A result dialog is shown and, once it is dismissed, the
                // caller gets RESULT_OK with the selection and the screen closes.
                case 0:
                    DialogUtil2.showProgressResult(hostContext, getString(R.string.common_modifyok_msg),
                            0, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent();
                                    intent.putExtra("access_type", callOutSelected);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                    break;
                // Code 170 gets the network error text; every other code, including 101 and 171,
                // gets the timeout text.
                case 170:
                    DialogUtil2.showProgressResult(hostContext,
                            hostContext.getString(R.string.common_network_error_msg), 170, null);
                    break;
                default:
                    DialogUtil2.showProgressResult(hostContext,
                            hostContext.getString(R.string.login_network_timeout_msg), -1,
                            null);
            }
            
        }
        
        @Override
        protected void onPreExecute() {
            // The dialog is created on the main thread, using hostContext, before the background
            // work starts.
            progressDialog = DialogUtil2.showProgressMessage(getString(R.string.common_sending_msg), hostContext, null);
            super.onPreExecute();
        }
        
        @Override
        protected void onCancelled() {
            progressDialog = null;
        }
    }
}
