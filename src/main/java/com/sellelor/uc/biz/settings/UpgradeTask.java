/*
 * Downloads and installs an app upgrade while a cancellable progress dialog shows a percentage.
 * downloadUpgrade fetches VersionInfo when none was supplied and stops early for custom clients.
 * It then asks the server for a download path, maps it to the configured URL, downloads the zip
 * into the download dir and unzips it into the temp dir. Progress travels from progressListener
 * through publishProgress to updateProgress on the main thread. onUpgradeResult then installs the
 * APK, opens the download page for custom clients, or offers manual download. A Context must be
 * set before execute, because onPreExecute and downloadUpgrade both read it.
 */
package com.sellelor.uc.biz.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class UpgradeTask extends AsyncTask<Void, Float, ReturnMessage2> {
    private Context context;
    private TextView progressText;
    private Dialog progressDialog;
    /**
     * Highest whole percentage seen so far; it never decreases, so out-of-order progress values
     * cannot move the display backwards.
     */
    private int lastProgress;
    /**
     * Loaded from the custom_client boolean resource in initState; when true, downloadUpgrade
     * returns before any network request.
     */
    private boolean customClient = false;
    private VersionInfo versionInfo;
    long startTime;
    private String waitingMsg;
    private OnFinishListener<Float> progressListener;

    /**
     * The other constructors chain here so initState always runs and progressListener is never
     * null.
     */
    public UpgradeTask() {
        super();
        initState();
    }

    public UpgradeTask(Context context) {
        this();
        this.context = context;
    }

    public UpgradeTask(Context context, VersionInfo versionInfo) {
        this();
        this.context = context;
        this.versionInfo = versionInfo;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return downloadUpgrade(params);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        onUpgradeResult(result);
    }

    private void initState() {
        customClient = Utils.getApp().getResources().getBoolean(R.bool.custom_client);
        // Bridges the download callback to AsyncTask.publishProgress, which can be called from the
        // worker thread and delivers the value to onProgressUpdate on the main thread.
        progressListener = new OnFinishListener<Float>() {

            @Override
            public void onFinish(Float data) {
                publishProgress(data);
            }

            public void publishProgress(Float data) {
                UpgradeTask.this.publishProgress(data);
            }
        };
    }

    protected ReturnMessage2 downloadUpgrade(Void... params) {
        // 未指定版本信息或版本信息无效时重新探测
        if (versionInfo == null) {
            // A failed version lookup ends the task with code -1 before any custom-client check or
            // request.
            versionInfo = AppStartupHelper.fetchVersionInfo();
            if (versionInfo == null) {
                return new ReturnMessage2(-1);
            }
        }

        // 自定义客户端不提供自动升级功能
        if (customClient) {
            // Result code 169 is returned without touching the network.
            return new ReturnMessage2(169);
        }

        // 向服务器请求升级信息
        ReturnMessage2 result = UcRequestApi.getInstance().requestUpgrade(versionInfo.url, versionInfo.versionName);
        if (result.isSuccess()) {
            String downPath = (String) result.body;
            // The request succeeded but gave no path, so the result is marked with error code 173
            // and nothing is downloaded.
            if (TextUtils.isEmpty(downPath)) {
                result.errorCode = 173;
            } else {
                //用配置的地址替换服务器返回的地址
                String downUrl = Constants.getConfiguredUrl(downPath, false);
                // The path is the download dir, the app name, an underscore, the version name and
                // ".zip". Version name "2.3" gives a name ending in "_2.3.zip".
                String targetPath = StoragePaths.getDownloadDir() + context.getString(R.string.app_name)
                                + "_" + versionInfo.versionName + ".zip";
                File targetFile = new File(targetPath);
                // Any earlier file at the target path is removed first, and the parent directories
                // are created so the download can write.
                FileUtil.deleteFile(targetFile.getAbsolutePath());
                FileUtil.createDirs(targetFile.getParent());
                result = UcRequestApi.getInstance().downloadFile(downUrl, targetFile.getAbsolutePath(), progressListener);
                // Extraction runs only when the download reported success and the file exists;
                // otherwise the download's own result is returned.
                if (result.isSuccess() && targetFile.exists()) {
                    try {
                        LogUtil.info("UpgradeTask", "unzipFile->zipPath = %s, zipSize = %d", targetPath,
                                        targetFile.length());
                        String tmpPath = ZipUtil.unzipFile(targetFile, StoragePaths.getTempDir());
                        // The body becomes the unzip path joined with versionInfo.url, which
                        // onUpgradeResult uses as the APK path. The zip is deleted only after
                        // extraction succeeds.
                        result.body = tmpPath + versionInfo.url;
                        targetFile.delete();
                    } catch (ZipException e) {
                        LogUtil.warn("UpgradeTask", "unzipFile-> zip exception: %s", e.getMessage());
                        result.errorCode = 173;
                    } catch (IOException e) {
                        LogUtil.warn("UpgradeTask", "unzipFile-> io exception: %s", e.getMessage());
                        result.errorCode = 173;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        waitingMsg = context.getString(R.string.common_waiting_msg);
        // Cancelling the progress dialog opens a confirm dialog. Yes calls cancel(true), so
        // onCancelled runs instead of onPostExecute. No shows the progress dialog again if it is
        // hidden.
        progressDialog = DialogUtil2.showProgressMessage(waitingMsg, context, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogUtil2.showCustomDialog(null, context.getString(R.string.cancle_updategrade),
                        context.getString(R.string.common_yes_btn_title),
                        context.getString(R.string.common_no_btn_title), context,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancel(true);
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if(progressDialog!=null && !progressDialog.isShowing()){
                                    progressDialog.show();
                                }

                            }
                        }, false);

            }
        });
        // Can be null when the dialog layout lacks this view; updateProgress checks for that
        // before writing.
        progressText = (TextView) progressDialog.findViewById(R.id.common_progress_msg);
        super.onPreExecute();
    }
    
    @Override
    protected void onProgressUpdate(Float... values) {
        updateProgress(values);
    }

    protected void updateProgress(Float... values) {
        // A fraction of 0.423 becomes 42. If lastProgress is already 50, it stays 50 and the text
        // is the waiting message followed by "50%". Nothing is written while the value is still 0.
        int currProgress = (int) (values[0] * 100);
        if (currProgress > lastProgress) {
            lastProgress = currProgress;
        }
        if (lastProgress > 0 && progressText != null) {
            progressText.setText(waitingMsg + lastProgress + "%");
        }
    }

    /**
     * Runs on the main thread. The dialog is dismissed before the outcome is handled, and the
     * version info, dialog and context are cleared at the end whichever branch ran.
     */
    protected void onUpgradeResult(ReturnMessage2 result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (result.isSuccess()) { // 成功下载并解压安装包，递交本地安装
            // The version info is saved before the installer is launched on the unzipped APK path.
            DeviceUtil2.saveVersionInfo(versionInfo);
            String apkPath = (String) result.body;
            LogUtil.info("UpgradeTask", "onPostExecute->apkPath = %s, apkSize = %d", apkPath,
                    FileUtil.getFileSize(apkPath));
            DeviceUtil2.installApk(context, apkPath);
        } else if (customClient) {
            // Custom clients are sent to the configured download page instead of seeing the
            // manual-download prompt.
            String downUrl = Constants.getConfiguredUrl("/tb/client/download-html/download.php", false);
            DeviceUtil2.openUri(Uri.parse(downUrl), context);
        } else { // 升级失败时仍以引导用户手动下载作为后备方案
            showDownloadDialog(context);
        }
        versionInfo = null;
        progressDialog = null;
        context = null;
    }
    
    @Override
    protected void onCancelled() {
        LogUtil.info("UpgradeTask", "onCancelled->user has cancelled the upgrade task");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        versionInfo = null;
        progressDialog = null;
        context = null;
        super.onCancelled();
    }

    // 引导用户手动下载
    private void showDownloadDialog(Context context) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    LogUtil.info("UpgradeTask", "showDownloadDialog->user cancel manual download");
                } else {
                    String downUrl = Constants.getConfiguredUrl("/tb/client/download-html/download.php", false);
                    DeviceUtil2.openUri(Uri.parse(downUrl), ((Dialog) dialog).getContext());
                    LogUtil.info("UpgradeTask", "showDownloadDialog->user manual open downUrl: %s", downUrl);
                }
            }
        };
        DialogUtil2.showCustomDialog(context.getString(R.string.common_prompt_dialog_title), context.getString(R.string.launch_manual_upgrade_dialog_message), context.getString(R.string.common_confirm_btn_title), context.getString(R.string.common_cancel_btn_title), context, clickListener, clickListener, false);
    }

}
