/*
 * Shows a chat document inside a WebView and lets the user forward it. The DocumentInfo passed in
 * the launch intent gives the title and the remote URL. If a local copy already sits at the save
 * path derived from that URL, it loads straight away; otherwise a download starts through
 * FileTransportManager. The download callback only posts messages to downloadHandler, whose start,
 * progress, succeed and failed hooks drive the progress bar, load the finished local file or show
 * an error dialog. onDestroy sets a flag and clears queued messages so late callbacks no longer
 * reach the views.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.msgmgr.ForwardMsgHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FileWebviewActivity extends BaseActivity2 implements View.OnClickListener
{
    private Context context;

    private Button completeButton;

    private ImageView backButton;

    private TextView titleView;

    private WebView webView;

    private DocumentInfo documentInfo;

    private ProgressBar progressBar;

    /**
     * Volatile so that, if the download callback runs off the main thread, it still sees the flag
     * that onDestroy sets.
     */
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_file_view);

        context = this;

        // Views must be bound before processExtra, which writes the title into them and starts
        // loading.
        initViews();

        initListeners();

        processExtra();
    }

    @Override
    protected void onDestroy()
    {
        destroyed = true;
        // Drops messages the download callback has already queued, so none of the handler hooks
        // touch the views or dialogs of a finished activity.
        downloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.common_title_tv);
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        completeButton = (Button) findViewById(R.id.common_complete_btn);
        webView = (WebView) findViewById(R.id.show);
        progressBar = (ProgressBar) findViewById(R.id.load_pbar);

        completeButton.setText(R.string.msg_forward_menu_title);
        completeButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        webView.setBackgroundColor(getResources().getColor(R.color.common_appbg_color));

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // Every link clicked inside the page loads in this same WebView; returning true tells the
        // WebView that the app handled the navigation itself.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                webView.loadUrl(url);

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView webView, int newProgress)
            {
                super.onProgressChanged(webView, newProgress);

                // The bar shared with download progress now tracks page rendering and is hidden
                // only when the page reports 100.
                progressBar.setProgress(newProgress);
                if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListeners()
    {
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    private void processExtra()
    {
        // Without a document the activity stays open with an empty page and no title, and the
        // forward button then only logs a warning.
        documentInfo = (DocumentInfo) getIntent().getSerializableExtra("extra_document");

        if (documentInfo == null)
        {
            LogUtil.error("FilePreviewActivity", "processExtra->Invalid extra param of docInfo null");
            return;
        }

        LogUtil.info("FilePreviewActivity", "processExtra -> docInfo = %s", documentInfo);

        titleView.setText(documentInfo.title);

        startLoadUrl(documentInfo.url);
    }

    /**
     * Shared by the download hooks: show=true makes the bar visible at the given percent, and
     * show=false hides it and ignores the progress value.
     */
    private void updateLoadProgress(boolean show, int progress)
    {
        if (progressBar == null)
        {
            LogUtil.warn("FilePreviewActivity", "updateLoadProgress->pBar is null");
            return;
        }

        if (show)
        {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        LogUtil.debug("FilePreviewActivity", "onClick -> view.id = %d", v.getId());

        // Back behaves like the system back key; the complete button, relabelled as forward in
        // initViews, hands the same DocumentInfo to ForwardMsgHelper.
        switch (v.getId())
        {
            case R.id.common_back_btn:
                onBackPressed();
                break;
            case R.id.common_complete_btn:
                if (documentInfo != null)
                {
                    ForwardMsgHelper.forwardDocument(context, documentInfo);
                }
                else
                {
                    LogUtil.warn("FilePreviewActivity", "onForwardClick->doc info is null");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadFile(String localFilePath)
    {
        if (webView != null)
        {
            // FileUtil turns the plain path into a URL form that loadUrl accepts.
            String localFileUrl = FileUtil.toLocalFileUrl(localFilePath);
            webView.loadUrl(localFileUrl);

            LogUtil.info("FilePreviewActivity", "loadFile->localFileUrl = %s", localFileUrl);
        }
        else
        {
            LogUtil.warn("FilePreviewActivity", "loadFile->invalid contentWV null");
        }
    }

    private void startLoadUrl(String url)
    {
        // The save path is derived from the URL alone, so opening the same document a second time
        // finds the earlier download and skips the network.
        String localSavePath = FileUtil.getLocalSavePath(url);

        if (FileUtil.isFileExist(localSavePath))
        {
            loadFile(localSavePath);
            return;
        }

        // Maps each transfer report onto downloadHandler messages. Result 0 with percent below 100
        // is progress, so 45 moves the bar to 45. Result 0 at 100 or more sends what 2 carrying
        // the local path, which succeed reads as a String. Any other result sends what 4 carrying
        // the code as an Integer for failed.
        FileTransportFS.FSDownloadCallBack callBack = new FileTransportFS.FSDownloadCallBack()
        {
            @Override
            public void callBack(long taskId, String downURL, String localSavePath, int result, int percent)
            {
                LogUtil.debug("FilePreviewActivity",
                        "loadUrlCallBack->taskId = %d\n downURL = %s\n localSavePath = %s, result = %d, percent = %d",
                        taskId, downURL, localSavePath, result, percent);

                // Reports that arrive after onDestroy are ignored.
                if (destroyed)
                {
                    return;
                }

                if (result == 0)
                {
                    if (percent < 100)
                    {
                        downloadHandler.sendProgressMsg(percent);
                    }
                    else
                    {
                        downloadHandler.sendMessage(downloadHandler.obtainMessage(2, localSavePath));
                    }
                }
                else
                {
                    LogUtil.warn("FilePreviewActivity", "loadUrlCallBack->result = %d, downUrl = %s", result, downURL);
                    downloadHandler.sendMessage(downloadHandler.obtainMessage(4, result));
                }
            }
        };

        // The task id is a random whole number from 0 to 9999; it is passed to fsDownload and
        // echoed back in the callback.
        long taskID = (long) (Math.random() * 10000);
        ReturnMessage2 localReturnMessage = FileTransportManager.instance().fsDownload(url,
                null, localSavePath, taskID, callBack);
        // If fsDownload refuses the request, the failure hook gets its errorCode at once;
        // otherwise what 0 shows the bar at 0 until progress reports arrive.
        if (localReturnMessage.isSuccess())
        {
            downloadHandler.sendEmptyMessage(0);
        }
        else
        {
            LogUtil.warn("FilePreviewActivity", "startLoadUrl->url download error %d", localReturnMessage.errorCode);
            downloadHandler.sendMessage(downloadHandler.obtainMessage(4, localReturnMessage.errorCode));
        }
    }

    /**
     * 文件下载处理
     */
    JobHandler downloadHandler = new JobHandler()
    {
        @Override
        protected void start(Object obj)
        {
            updateLoadProgress(true, 0);
            super.start(obj);
        }

        @Override
        protected void succeed(Object obj)
        {
            // A payload that is not a String leaves the path null, and that null is still passed
            // to loadFile.
            String localPath = null;
            if (obj instanceof String)
            {
                localPath = (String)obj;
            }
            
            updateLoadProgress(false, 100);
            loadFile(localPath);
            super.succeed(obj);
        }

        @Override
        protected void failed(Object obj)
        {
            // A non-Integer payload is treated as code 0. Code 22 gets a confirm dialog whose
            // button closes the activity, and every other code goes to ErrorDialogHelper.
            int failCode = 0;
            if (obj instanceof Integer)
            {
                failCode = ((Integer)obj).intValue();
            }
            
            updateLoadProgress(false, 0);
            if (failCode == 22)
            {
                showDeletedDialog();
            }
            else
            {
                ErrorDialogHelper.showErrorMessage(context, failCode, null);
            }
            super.failed(obj);
        }

        @Override
        protected void progress(Object obj)
        {
            // A non-Integer payload shows as 0 percent.
            int progress = 0;
            if (obj instanceof Integer)
            {
                progress = ((Integer)obj).intValue();
            }
            
            updateLoadProgress(true, progress);
            super.progress(obj);
        }
    };
    
    public void showDeletedDialog()
    {
        // Confirming finishes the activity, which returns the user to the previous screen.
        DialogUtil2.showConfirmDialog(context.getString(R.string.common_prompt_dialog_title), context.getString(R.string.code_deleted_msg), context, new DialogInterface.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, null, false);
    }
}
