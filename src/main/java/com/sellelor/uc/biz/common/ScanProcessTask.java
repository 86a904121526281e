/*
 * Handles a barcode scan in the background. GETCONFIG fetches the scan configuration for the
 * signed-in user, and PROCESSDATA decides what a scanned code leads to. A QR promotion URL is
 * returned in the body, and any other http(s) URL is opened in WebViewActivity. Any other code is
 * either expanded into a URL template and opened, or returned raw. onPreExecute may show a
 * progress dialog, which handleResult or onCancelled dismisses before dropping the context and
 * callback.
 */
package com.sellelor.uc.biz.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.common.WebViewActivity;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.QrCodeUtil;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.api.UcRequestApi;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class ScanProcessTask extends AsyncTask {

    private final String TAG = ScanProcessTask.class.getSimpleName();

    public enum ScanTaskAction {
        GETCONFIG(0), PROCESSDATA(1);

        private final int code;

        ScanTaskAction(int code) {
            this.code = code;
        }
    }

    private Dialog progressDialog;

    /**
     * Chooses the branch in processScanResult; PROCESSDATA requires the six-argument constructor
     * because it reads scanResult.
     */
    private ScanTaskAction action;

    private OnFinishListener<ReturnMessage2> callback;

    private boolean showDialog;

    private Context context;

    /**
     * URL template whose %UC_ACCOUNT%, %UC_TOKEN%, %LONGITUDE%, %LATITUDE%, %CODETYPE% and
     * %CODEVALUE% markers are filled for scans that are not web links; null or empty means the
     * scanned text is returned instead.
     */
    private String contentTemplate;

    private Result scanResult;

    private double latitude;

    private double longitude;

    /**
     * <p>构造函数</p>
     * 
     * @param context 上下文
     * @param callback 回调接口
     * @param showDialog 是否显示对话框
     * @param action 扫描后的动作
     */
    public ScanProcessTask(Context context, OnFinishListener<ReturnMessage2> callback, boolean showDialog,
            ScanTaskAction action) {
        this.context = context;
        this.callback = callback;
        this.showDialog = showDialog;
        this.action = action;
    }

    public ScanProcessTask(Context context, OnFinishListener<ReturnMessage2> callback, boolean showDialog,
            ScanTaskAction action, String template, Result result) {
        this.context = context;
        this.callback = callback;
        this.showDialog = showDialog;
        this.action = action;
        this.contentTemplate = template;
        this.scanResult = result;
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected ReturnMessage2 doInBackground(Object... params) {
        return processScanResult(params);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        handleResult((ReturnMessage2) result);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        LogUtil.debug(TAG, "onPreExecute->loading dialog showable : %b", showDialog);
        // The dialog needs a context for its text resource, so it is skipped when context is null
        // even if showDialog is true.
        if (showDialog && null != context) {
            progressDialog = DialogUtil2.showProgressMessage(context.getResources().getText(R.string.scan_process_note)
                    .toString(), context, null);
        }

        super.onPreExecute();
    }

    /**
     * <p>处理扫描后的结果</p>
     * 
     * @return ReturnMessage2
     */
    protected ReturnMessage2 processScanResult(Object[] params) {
        LogUtil.debug(TAG, "doinBackground->params = %s", params);
        // Starts as a response with errorCode 0 and no body, which the PROCESSDATA branches fill
        // or return as is.
        ReturnMessage2 rsp = new ReturnMessage2();
        rsp.errorCode = 0;
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        switch (action) {
        case GETCONFIG:
            // Replaces rsp with the server's answer; the current user must be non-null because its
            // fields are read directly.
            rsp = UcRequestApi.getInstance().requestScanConfig(user.userId, user.sessionId,
                    user.siteId);
            break;
        case PROCESSDATA:
            BarcodeFormat format = scanResult.getBarcodeFormat();
            if (format.equals(BarcodeFormat.QR_CODE)) {
                String url = scanResult.getText();
                // 如果是二维码，需要特别处理一下
                if (url != null) {
                    String lowerUrl = url.toLowerCase();
                    // Promotion links go back to the caller in body without any page being opened.
                    if (QrCodeUtil.isPromotionUrl(lowerUrl)) {
                        rsp.body = url;
                        return rsp;
                    } else if (lowerUrl.startsWith("http") || lowerUrl.startsWith("https")) {
                        openWebPage(scanResult.getText());
                        return rsp;
                    }
                }
            }
            // Reached for non-QR codes and for QR text that is null or neither a promotion nor a
            // web link.
            if (null != contentTemplate && contentTemplate.length() > 0) {
                // Each marker is swapped in turn, and only the scanned value passes through
                // encodeText. For example, a template ending in ?c=%CODEVALUE%&t=%CODETYPE% gets
                // the encoded text and QR_CODE for a QR scan.
                String openURI = contentTemplate.replace("%UC_ACCOUNT%", user.account)
                        .replace("%UC_TOKEN%", user.sessionId).replace("%LONGITUDE%", "" + longitude)
                        .replace("%LATITUDE%", "" + latitude).replace("%CODETYPE%", scanResult.getBarcodeFormat().toString())
                        .replace("%CODEVALUE%", encodeText(scanResult.getText()));
                // The filled template is opened but body stays empty, so the callback receives
                // errorCode 0 with no body.
                openWebPage(openURI);
            } else {
                rsp.body = scanResult.getText();
            }
            break;
        default:
            break;
        }
        return rsp;
    }

    /**
     * <p>处理扫描任务结果</p>
     * 
     * @param result 扫描校验结果
     */
    protected void handleResult(ReturnMessage2 result) {
        // A null or failed result is only logged; the dialog is still dismissed and the callback
        // still receives the result.
        if (null == result || !result.isSuccess()) {
            LogUtil.error(TAG, "onPostExecute failed.");
        }

        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (null != callback) {
            callback.onFinish(result);
        }
        // References are cleared so the finished task holds neither the context nor the listener.
        callback = null;
        context = null;
        super.onPostExecute(result);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
        // Cancellation dismisses the dialog and drops references without calling the callback.
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        callback = null;
        context = null;
        super.onCancelled();
    }

    /**
     * Called from processScanResult, so it runs on the background thread; the URL travels under
     * the extra_data key.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_data", url);
        context.startActivity(intent);
    }

    private String encodeText(String inputText) {
        return StringUtil2.encode(inputText);
    }
}
