/*
 * Shows a photo stored at the local path from the launching intent's "extra_file_path" and lets
 * the user send it, retake it or back out. Each choice is reported to the caller through the
 * activity result. onCreate wires the views, reads the path and hands it to the touch image view.
 * Sending runs MediaCompressTask on the shared executor with that path; on success it returns the
 * MediaContent under "extra_media_content" with RESULT_OK and deletes the file. Retake and back
 * each ask for confirmation, then delete the file and finish with result code 1 or RESULT_CANCELED
 * respectively.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.touchgallery.TouchView.FileTouchImageView;

/**
 * <strong>Description : </strong> 拍照预览<br>
 */
public class ShootImagePreviewActivity extends BaseActivity2 implements View.OnClickListener {
    
    private static final String TAG = ShootImagePreviewActivity.class.getSimpleName();
    
    Context context;
    FileTouchImageView touchView;
    Button retakeButton;
    Button sendButton;
    private View topBar;
    private View selectBar;
    /**
     * Tracks whether selectBar is shown; it starts true, so the first tap on the image hides the
     * bar.
     */
    private boolean barsVisible = true;
    /**
     * Set once in onCreate, then used to display, compress and delete the same file.
     */
    private String filePath; // 本地文件路径
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_image_preview);
        context = this;
        initView();
        filePath = this.getIntent().getStringExtra("extra_file_path");
        // Must come after initView and after the path is read, because showMedia dereferences
        // touchView and passes filePath to it.
        showMedia();
    }
    
    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // Drops the activity's reference to the image view before the base class finishes tearing
        // down.
        touchView = null;
        super.onDestroy();
    }
    
    private void initView() {
        touchView = (FileTouchImageView) findViewById(R.id.common_touch_view);
        touchView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                // The handler's own work runs before the analytics call, as in every click handler
                // here.
                toggleBars();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });
        
        retakeButton = (Button) findViewById(R.id.common_retake_btn);
        sendButton = (Button) findViewById(R.id.common_send_btn);
        sendButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        
        topBar = findViewById(R.id.common_top_bar);
        selectBar = findViewById(R.id.common_select_bar);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LogUtil.debug(TAG, "onClick");
        // Only the send and retake ids do anything; any other view that reaches here is only
        // tracked.
        int viewId = v.getId();
        if (viewId == R.id.common_send_btn) {
            sendMedia();
        } else if (viewId == R.id.common_retake_btn) {
            retakeMedia();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    public void onBackPressed() {
        LogUtil.debug(TAG, "onBackPressed");
        // One listener serves both dialog buttons, and only BUTTON_POSITIVE acts, so any other
        // button leaves the file and the screen untouched.
        DialogInterface.OnClickListener retListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The photo is deleted before reporting cancel, so the caller receives no
                    // file.
                    FileUtil.deleteFile(filePath);
                    setResult(RESULT_CANCELED);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        DialogUtil2.showPromptDialog(getString(R.string.common_prompt_dialog_title),
                getString(R.string.chat_image_return_prompt_msg), context, retListener, retListener, false);
    }
    
    private void showMedia() {
        LogUtil.debug(TAG, "showMedia, mPath = %s", filePath);
        this.touchView.setUrl(filePath, 1);
    }
    
    private void retakeMedia() {
        LogUtil.debug(TAG, "retakeMedia");
        DialogInterface.OnClickListener retListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    FileUtil.deleteFile(filePath);
                    // Result code 1 lets the caller tell a retake apart from RESULT_OK (-1) and
                    // RESULT_CANCELED (0).
                    setResult(1);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        DialogUtil2.showPromptDialog(getString(R.string.common_prompt_dialog_title),
                getString(R.string.chat_image_retake_prompt_msg), context, retListener, retListener, false);
    }
    
    private void sendMedia() {
        LogUtil.debug(TAG, "sendMedia->mPath = %s", filePath);
        // The task receives filePath as its single execute parameter, runs on
        // ThreadPools.COMMON_EXECUTOR, and hands a ReturnMessage2 to onFinish.
        new MediaCompressTask(context, 3, new OnFinishListener() {
            @Override
            public void onFinish(Object object) {
                final ReturnMessage2 result = (ReturnMessage2) object;
                handleResult(result);
            }
            
            public void handleResult(ReturnMessage2 result) {
                // On failure nothing happens: the activity stays open and the file is kept, so the
                // user can press send again.
                if (result.isSuccess()) {
                    MediaContent mediaContent = (MediaContent) result.body;
                    Intent intent = new Intent();
                    intent.putExtra("extra_media_content", mediaContent);
                    setResult(RESULT_OK, intent);
                    // The file is deleted only after the MediaContent has been placed in the
                    // result intent.
                    FileUtil.deleteFile(filePath);
                    finish();
                }
            }
        }, true).executeOnExecutor(ThreadPools.COMMON_EXECUTOR, filePath);
    }
    
    /**
     * Switches selectBar between VISIBLE and INVISIBLE; INVISIBLE keeps the bar's layout space, so
     * the image does not shift.
     */
    private void toggleBars() {
        if (this.barsVisible) {
            // hide
            this.selectBar.setVisibility(View.INVISIBLE);
        } else {
            // show
            this.selectBar.setVisibility(View.VISIBLE);
        }
        this.barsVisible = !this.barsVisible;
    }
}
