/*
 * Shows one received file or document and gets it onto the device. Storage permission must be
 * granted before anything is read. initData then takes either JavaScript extras or a Message or
 * DocumentInfo payload, fills documentInfo and the title and size views, and calls
 * fetchFileAndReceive. That method works out a local file name off the main thread. It then hands
 * the file either to an FSFileRecv or, for URL-type API files, to the system DownloadManager. Both
 * paths report through onProgressUpdate, which opens the file at 100 percent. The flags isUrlFile,
 * isDownloaded, isDownloading and isPaused decide what a tap on the progress area does.
 */
package com.sellelor.uc.activity.chat;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sellelor.imlib.thrift.APIFileContent;
import com.sellelor.imlib.thrift.APIFileDetailType;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.FileTransmissionMessageId;
import com.sellelor.imlib.thrift.FileTransmissionReceiveContent;
import com.sellelor.imlib.thrift.FileTransmissionRejectContent;
import com.sellelor.imlib.thrift.FileTransmissionStopContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.msgmgr.SessionFetchTask;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FSFileRecv;
import com.sellelor.uc.base.file.FileRecv;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.MediaUrlBuilder;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.msgmgr.FilePathHelper;
import com.sellelor.uc.biz.msgmgr.ForwardMsgHelper;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.UserInfo;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

/**
 * Serves as the click listener for the back, progress, share and more views. It is also the
 * progress listener set on each FSFileRecv it creates.
 */
public class FileReceiveActivity extends BaseActivity2 implements View.OnClickListener, FileRecv.OnProgressUpdateListener {
    private final static String TAG = "FileReceiveActivity";

    /**
     * Read from the "extra_data" intent extra; parseMessageContent acts only when it is a Message
     * or a DocumentInfo and ignores any other type.
     */
    private Serializable extraData;

    /**
     * Created only for non-URL files once a file name has been resolved, so it stays null before
     * that and for URL-type files.
     */
    private FileRecv fileReceiver;
    /**
     * Set only when the payload is a Message. forwardFile prefers it over documentInfo, and
     * registerStateReceiver checks its appId.
     */
    private Message message;
    private Context context;

    private ImageView backButton;
    private TextView titleTextView;
    private TextView fileSizeTextView;
    private TextView progressSizeTextView;
    private CircleProgressView progressView;
    private FrameLayout progressBarLayout;
    private TextView fileStateTextView;
    private RelativeLayout actionBarLayout;
    private ImageView shareButton;
    private ImageView moreButton;

    /**
     * Set only for URL-type files, as the docs directory plus the resolved name; openLocalFile
     * opens this path.
     */
    private String localFilePath;
    /**
     * Kept together with fileName so that a later tap on the progress area can enqueue the system
     * download again.
     */
    private String downloadUrl;
    private String fileName;
    /**
     * True only for API files whose detail type is URLType. Every branch that picks between
     * FileRecv and DownloadManager reads it.
     */
    private boolean isUrlFile;
    /**
     * Set once progress reaches 100, or when the file already exists locally; a tap then opens the
     * file instead of downloading.
     */
    private boolean isDownloaded;
    private boolean isDownloading;
    private DocumentInfo documentInfo;
    private UserInfo currentUser;

    // 文件传输的广播接收器
    private boolean receiverRegistered;
    /**
     * Built in setListeners but registered only by registerStateReceiver, which receiverRegistered
     * records for onDestroy.
     */
    private BroadcastReceiver stateReceiver;
    /**
     * Set when the user stops a transfer, so that a later non-zero error in onProgressUpdate shows
     * no failure toast.
     */
    private boolean isPaused;

    /**
     * The popup and its views are inflated again on every showMorePopup call; none of them outlive
     * one showing.
     */
    private PopupWindow morePopup;
    private LinearLayout popupContentLayout;
    private LinearLayout openOtherLayout, saveToYunkuLayout;
    private TextView docNameTextView, docSizeTextView, updateTimeTextView, fromTextView;
    private RelativeLayout translucentBgView;

    // system downloadManager
    private long downloadId;
    /**
     * Obtained on first use in startSystemDownload and reused for removal and progress queries on
     * downloadId.
     */
    private DownloadManager downloadManager;
    /**
     * At most one observer is registered at a time. A new download replaces it, it removes itself
     * at 100 percent, and onDestroy removes it.
     */
    private ContentObserver downloadObserver;
    /**
     * Last percent passed on from the download observer. Only a changed value reaches the UI, so
     * repeated content changes with the same percent cost no update.
     */
    private int lastProgress;

    /**
     * Views and listeners are bound before the permission request because initData, run from the
     * permission result, writes straight into those views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_receive_file);

        context = this;
        bindViews();
        setListeners();
        requestStoragePermission();
    }

    /**
     * RxPermissions asks for read and write storage together and emits one boolean, true only when
     * both are granted.
     */
    private void requestStoragePermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override public void accept(Boolean granted)
                                    throws Exception {
                if (granted) {
                    initData();
                } else {
                    // On denial it shows a permission toast and finishes every activity in the
                    // stack, not just this one. An exception from that step is only printed.
                    LogUtil.warn(TAG, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                    PermissionUtil2.showPermissionToast(7);
                    try {
                        ActivityStack.getInstance().finishAll(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override protected void onStart() {
        LogUtil.info(TAG, "onStart");
        super.onStart();
    }

    @Override protected void onStop() {
        LogUtil.info(TAG, "onStop");
        super.onStop();
    }

    /**
     * The receiver is unregistered only if registerStateReceiver ran. The observer is removed so
     * DownloadManager changes stop calling into this destroyed activity.
     */
    @Override protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        if (receiverRegistered) {
            BroadcastUtil2.unregisterLocalReceiver(stateReceiver);
        }
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }

        // With context cleared, updateSizeViews returns early for a late callback that carries a
        // non-zero size.
        this.context = null;
        this.fileReceiver = null;
        this.message = null;
        super.onDestroy();
    }

    /**
     * Only an FSFileRecv that is still receiving asks for confirmation. Confirming stops it and
     * finishes; the cancel button does nothing, so the screen stays. System downloads are not
     * checked here.
     */
    @Override public void onBackPressed() {
        LogUtil.verbose(TAG, "onBackPressed");
        if (fileReceiver != null && fileReceiver.isReceiving()) {
            DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title),
                    getString(R.string.project_team_document_download_now), context, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            fileReceiver.stopRecv();
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                        }
                    }, false);
        } else {
            finish();
        }
    }

    /**
     * The progress area acts as a three-way toggle. When downloaded it opens the file; when not
     * downloading it starts the transfer; while downloading it stops the transfer and marks it
     * paused.
     */
    @Override public void onClick(View v) {
        LogUtil.verbose(TAG, "onClick->v.id = %d", v.getId());
        int id = v.getId();
        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.download_progress_bar_ly) {
            if (isDownloaded) {
                if (!isUrlFile) {
                    fileReceiver.show(context);
                } else {
                    openLocalFile(this, localFilePath);
                }
            } else if (!isDownloading) {
                if (!isUrlFile) {
                    if (this.fileReceiver != null) {
                        // Off Wi-Fi, receiving starts only after the user confirms the network
                        // dialog. Unlike startReceive, this restart does not register the state
                        // receiver.
                        if (!NetworkUtil2.isWifiConnected(this)) {
                            DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title),
                                    getString(R.string.uc_chat_receive_file_net_msg), getString(R.string.common_confirm_btn_title),
                                    getString(R.string.common_cancel_btn_title), context, new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                            isDownloading = true;
                                            isPaused = false;
                                            fileReceiver.startRecv();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                        } else {
                            isDownloading = true;
                            isPaused = false;
                            fileReceiver.startRecv();
                        }
                    } else {
                        LogUtil.warn(TAG, "fileRecv is null");
                    }
                } else {
                    startSystemDownload(downloadUrl, fileName);
                }
            } else {
                // The flags change before stopRecv so that any error callback the stop triggers
                // already sees isPaused. For URL files, DownloadManager.remove cancels the queued
                // download.
                isPaused = true;
                isDownloading = false;
                if (!isUrlFile) {
                    fileReceiver.stopRecv();
                } else {
                    if (downloadManager != null) {
                        downloadManager.remove(downloadId);
                    }
                }
            }
        } else if (id == R.id.common_share_btn) {
            forwardFile();
        } else if (id == R.id.common_more_btn) {
            showMorePopup(v);
        }
    }

    /**
     * Single sink for FSFileRecv callbacks and DownloadManager observer updates. Error 0 with
     * percent 100 or more completes the download; a lower percent moves the ring. Any exception,
     * such as a view touched after destroy, is logged and dropped.
     */
    @Override public void onProgressUpdate(int error, int percent) {
        try {
            if (0 == error) {
                if (percent >= 100) {
                    onFileReceived();
                    isDownloaded = true;
                } else {
                    progressView.setProgress(percent);

                    // Scales the known total by the percent. For example, 40 percent of a
                    // 2,000,000-byte document shows 800,000 bytes formatted to two decimals. At 0
                    // percent the label is left untouched.
                    double size = percent * 0.01;
                    if (size > 0) {
                        String progressStr = context.getResources().getString(R.string.doc_progress_file_size,
                                StringUtil2.formatFileSize((long) (documentInfo.size * size), 2));
                        progressSizeTextView.setText(progressStr);
                    }
                }
            } else if (22 == error) {
                placeholder();

                DialogUtil2.showToastInContext(getString(R.string.uc_download_file_is_delete), context, false);
            } else {
                if (!isPaused) {
                    placeholder();

                    LogUtil.warn(TAG, "onProgressUpdate -> download file failed!");
                    DialogUtil2.showToastInContext(getString(R.string.project_team_document_download_failed), context, false);
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, " onProgressUpdate-> exception!%s", e.toString());
        }
    }

    /**
     * Takes the user id and task id out of each of the three file transmission state kinds. For a
     * stop, flag 1 takes the recipient's user id and any other flag takes the sender's.
     */
    public void onFileTransmissionStateReceived(Message ft) {
        LogUtil.verbose(TAG, "onFTStateMsgReceive->ft:%s", ft);
        if (ft.protocolId == FileTransmissionMessageId.TransReceive.getValue()) {
            FileTransmissionReceiveContent ftrc = (FileTransmissionReceiveContent) ft.content;
            int uid = ft.to.userID;
            long taskId = ftrc.sendTaskId;
        } else if (ft.protocolId == FileTransmissionMessageId.TransReject.getValue()) {
            FileTransmissionRejectContent ftrc = (FileTransmissionRejectContent) ft.content;
            int uid = ft.to.userID;
            long taskId = ftrc.taskId;
        } else if (ft.protocolId == FileTransmissionMessageId.TransStop.getValue()) {
            FileTransmissionStopContent ftsc = (FileTransmissionStopContent) ft.content;
            int uid = (ftsc.flag == 1) ? ft.to.userID : ft.from.userID;
            long taskId = ftsc.sendTaskId;
        }
    }

    /**
     * Two entry modes. A JavaScript caller passes title, size and URL as separate extras; any
     * other caller passes a payload in "extra_data".
     */
    private void initData() {
        extraData = getIntent().getSerializableExtra("extra_data");
        boolean fromJs = getIntent().getBooleanExtra("extra_from_js", false);
        if (fromJs) {
            String title = getIntent().getStringExtra("extra_title");
            long size = getIntent().getLongExtra("extra_file_size", 0L);
            String url = getIntent().getStringExtra("extra_doc_download_url");
            // Requires a non-empty URL and a size of zero or more; otherwise nothing is shown and
            // no download starts. The default size of 0 passes this check.
            if (size >= 0 && !(url == null || url.isEmpty())) {
                showFileInfo(title, size, url);
            }
        } else {
            if (extraData == null) {
                LogUtil.warn(TAG, "initData->invalid param of msg and summary is null");
                this.finish();
            }
            parseMessageContent();
        }
    }

    /**
     * The order of checks matters. Any message with the AppAPI appId is treated as an API file
     * before its content type is looked at. Meeting uploads are then resolved asynchronously
     * through SessionFetchTask.
     */
    private void parseMessageContent() {
        if (extraData instanceof Message) {
            message = (Message) extraData;
            if (message.appId == AppId.AppAPI.getValue()) {
                showApiFileContent((APIFileContent) message.content);
            } else if (message.getContent() instanceof SummaryCreateContent) {
                showSummaryContent((SummaryCreateContent) message.content);
            } else if (message.getContent() instanceof DocumentContent) {
                showDocumentContent((DocumentContent) message.content);
            } else if (message.appId == AppId.AppMeeting.getValue() && message.content instanceof ConfUploadContent) {
                ConfSummary confSummary = ConfSummary.fromUploadContent((ConfUploadContent) message.content);
                // Runs on the shared default executor. Only after it reports success is
                // confSummary.document used; a null document shows nothing.
                new SessionFetchTask(confSummary.summaryId, new OnFinishListener() {
                    @Override public void onFinish(Object result) {
                        ReturnMessage2 returnMessage = (ReturnMessage2) result;
                        if (returnMessage != null && returnMessage.isSuccess()) {
                            documentInfo = confSummary.document;
                            if (documentInfo == null) {
                                return;
                            }
                            showDocumentInfo(documentInfo);
                        } else {
                            // Error 4002 opens a document_deleted_msg dialog whose confirm button
                            // finishes the activity. Every other error code goes to
                            // ErrorDialogHelper.
                            if (returnMessage.errorCode == 4002) {
                                DialogUtil2.showConfirmDialog(context.getString(R.string.common_prompt_dialog_title),
                                        context.getString(R.string.document_deleted_msg), context, new DialogInterface.OnClickListener() {
                                            @Override public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        }, null, false);
                            } else {
                                ErrorDialogHelper.showErrorMessage(context, returnMessage.errorCode, null);
                            }
                        }
                    }
                }).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
            }
        } else if (extraData instanceof DocumentInfo) {
            documentInfo = (DocumentInfo) extraData;
            if (documentInfo == null) {
                return;
            }
            showDocumentInfo(documentInfo);
        }
    }

    /**
     * Reacts only to the file-state action and passes the Message carried in "extra_message" on to
     * onFileTransmissionStateReceived.
     */
    private void initStateReceiver() {
        stateReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                LogUtil.verbose(TAG, "onReceive, action = %s", intent.getAction());
                String action = intent.getAction();
                if ("com.sellelor.uc.action.fileStateMsg".equals(action)) {
                    Message fsm = (Message) intent.getSerializableExtra("extra_message");
                    onFileTransmissionStateReceived(fsm);
                }
            }
        };
    }

    /**
     * Called from both failure branches of onProgressUpdate, just before the toast.
     */
    private void placeholder() {
        // No extra UI is shown when receiving fails.
    }

    /**
     * Also caches the session's current user, which setupActionBarButtons and showMorePopup later
     * read for their forward and cloud-disk checks.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.head_cancel_black_btn));
        titleTextView = (TextView) findViewById(R.id.common_title_tv);
        // Middle ellipsis keeps both the start and the end of a long file name, including its
        // extension, visible in the title.
        titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        shareButton = (ImageView) findViewById(R.id.common_share_btn);
        moreButton = (ImageView) findViewById(R.id.common_more_btn);
        fileSizeTextView = (TextView) findViewById(R.id.chat_file_size_tv);
        progressBarLayout = (FrameLayout) findViewById(R.id.download_progress_bar_ly);
        fileStateTextView = (TextView) findViewById(R.id.file_state_tv);
        backButton.setVisibility(View.VISIBLE);

        progressView = (CircleProgressView) findViewById(R.id.download_progress_bar);
        progressSizeTextView = (TextView) findViewById(R.id.chat_file_progress_size_tv);
        actionBarLayout = (RelativeLayout) findViewById(R.id.common_action_bar_ly);

        translucentBgView = (RelativeLayout) findViewById(R.id.translucent_bg_view);
        currentUser = SessionManager2.getInstance().getCurrentUser();
    }

    /**
     * Only back and progress get listeners here. Share and more get theirs in
     * setupActionBarButtons, once content is known.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        progressBarLayout.setOnClickListener(this);

        initStateReceiver();
    }

    /**
     * Share is hidden only when both user and config exist and forwarding is disabled; a null user
     * or null config leaves it visible.
     */
    private void setupActionBarButtons() {
        if (currentUser != null && currentUser.config != null && !currentUser.config.isForwardEnabled()) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
        moreButton.setVisibility(View.VISIBLE);

        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * A file that FSFileRecv reports as already received is opened at once. Otherwise the same
     * Wi-Fi confirmation as onClick applies, and the state receiver is registered before receiving
     * starts.
     */
    private void startReceive() {
        if (this.fileReceiver == null) {
            Log.w(TAG, "fileRecv is null");
            return;
        }
        if (fileReceiver.isAlreadyReceived()) {
            onFileReceived();
            isDownloaded = true;
        } else {
            if (!NetworkUtil2.isWifiConnected(this)) {
                DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title), getString(R.string.uc_chat_receive_file_net_msg),
                        getString(R.string.common_confirm_btn_title), getString(R.string.common_cancel_btn_title), context,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                isDownloading = true;
                                isDownloaded = false;
                                registerStateReceiver();
                                fileReceiver.startRecv();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, true);
            } else {
                isDownloading = true;
                isDownloaded = false;
                registerStateReceiver();
                fileReceiver.startRecv();
            }
        }
    }

    /**
     * JavaScript entry. The empty uploader and zero createTime mean the more popup shows no update
     * time. The action bar buttons are not set up on this path.
     */
    private void showFileInfo(String title, long size, String url) {
        fillDocumentInfo(size, title, url, "", 0);
        titleTextView.setText(title);
        fileSizeTextView.setText(StringUtil2.formatFileSize(size, 2));
        fetchFileAndReceive(title, url);
    }

    /**
     * The "extra_from_bbs" flag skips setupActionBarButtons, so share and more get no listeners.
     */
    private void showDocumentInfo(DocumentInfo info) {
        titleTextView.setText(info.title);
        fileSizeTextView.setText(StringUtil2.formatFileSize(info.size, 2));
        if (!getIntent().getBooleanExtra("extra_from_bbs", false)) {
            setupActionBarButtons();
        }
        fetchFileAndReceive(info.title, info.url);
    }

    /**
     * 根据消息内容更新标题和大小
     * 
     * @param content 消息内容
     */
    private void showSummaryContent(SummaryCreateContent content) {
        if (content == null) {
            return;
        }
        titleTextView.setText(content.summary_name);

        // Passing 0 as the current size clears the progress label while the total size label is
        // set.
        fillDocumentInfo(content.size, content.summary_name, content.down_url, "", 0);
        updateSizeViews(0, content.size);
        setupActionBarButtons();

        fetchFileAndReceive(content.summary_name, content.down_url);
    }

    /**
     * Creates documentInfo only once and overwrites all five fields on each call, so earlier
     * values never mix with new ones.
     */
    private void fillDocumentInfo(long size, String title, String url, String uploadUserName, long createTime) {
        if (documentInfo == null) {
            documentInfo = new DocumentInfo();
        }
        documentInfo.size = size;
        documentInfo.url = url;
        documentInfo.title = title;
        documentInfo.uploadUserName = uploadUserName;
        documentInfo.createTime = createTime;
    }

    /**
     * 显示文档消息
     */
    private void showDocumentContent(DocumentContent content) {
        if (content == null) {
            return;
        }

        // The uploader and create time are left empty, as for summaries, so the popup's time line
        // stays hidden.
        fillDocumentInfo(content.size, content.doc_name, content.down_url, "", 0);
        titleTextView.setText(content.doc_name);
        updateSizeViews(0, content.size);
        setupActionBarButtons();

        fetchFileAndReceive(content.doc_name, content.down_url);
    }

    private void showApiFileContent(APIFileContent content) {
        if (content == null) {
            return;
        }

        // A null URL is stored here; the real download URL is built below from the media id and
        // detail type.
        fillDocumentInfo(content.fileSize, content.fileName, null, "", 0);
        titleTextView.setText(content.fileName);
        // URL-type files show an empty size label, and updateSizeViews later leaves that label
        // alone too.
        isUrlFile = (content.detailType == APIFileDetailType.URLType.getValue());
        if (!isUrlFile) {
            fileSizeTextView.setText(StringUtil2.formatFileSize(content.fileSize, 2));
        } else {
            fileSizeTextView.setText("");
        }
        String url = MediaUrlBuilder.buildUrl(content.mediaId, (short) content.detailType);
        fetchFileAndReceive(content.fileName, url);
    }

    /**
     * Resolves the local file name on the default executor, then starts the matching download on
     * the main thread. The task keeps title and url in its own fields, so onPostExecute uses the
     * values copied in doInBackground.
     */
    private void fetchFileAndReceive(String title, String url) {
        new AsyncTask<String, Void, ReturnMessage2>() {
            String title = "";
            String url = "";

            @Override protected ReturnMessage2 doInBackground(String... params) {
                ReturnMessage2 returnMessage = new ReturnMessage2();
                // With fewer than two params the result is errorCode -1, and onPostExecute does
                // nothing.
                if (params != null && params.length > 1) {
                    title = params[0];
                    url = params[1];
                    String fileName = null;
                    if (!isUrlFile) {
                        FilePathHelper filePathHelper = new FilePathHelper();
                        fileName = filePathHelper.resolveFileSummary(title, url);
                    } else {
                        if (url != null) {
                            String[] segments = url.split("/");
                            // Takes the last path segment, so a path ending in docs/report.pdf
                            // gives report.pdf. String.split drops trailing empty strings, so a
                            // path ending in docs/ gives docs.
                            fileName = segments[segments.length - 1];
                            // A name that fails isPlainFileName becomes null, and onPostExecute
                            // then skips the download entirely.
                            if (!isPlainFileName(fileName)) {
                                fileName = null;
                            }
                        }
                    }
                    returnMessage.body = fileName;
                    returnMessage.errorCode = 0;
                } else {
                    returnMessage.errorCode = -1;
                }
                return returnMessage;
            }

            @Override protected void onPostExecute(ReturnMessage2 returnMessage) {
                try {
                    // Proceeds only on errorCode 0 with a non-null, non-empty name; every other
                    // case returns silently.
                    if (returnMessage != null && returnMessage.errorCode == 0) {
                        if (returnMessage.body != null) {
                            String fileName = (String) returnMessage.body;
                            if (StringUtil2.isEmpty(fileName)) {
                                return;
                            }

                            if (!isUrlFile) {
                                fileReceiver = new FSFileRecv(url, fileName);
                                fileReceiver.setListener(FileReceiveActivity.this);
                                startReceive();
                            } else {
                                StringBuilder filePath = new StringBuilder();
                                filePath.append(StoragePaths.getDocsDir()).append(fileName);
                                localFilePath = filePath.toString();
                                // An existing local copy is treated as a finished download.
                                // onProgressUpdate(0, 100) runs onFileReceived, which opens it.
                                if (FileUtil.exists(localFilePath)) {
                                    isDownloaded = true;
                                    FileReceiveActivity.this.onProgressUpdate(0, 100);
                                } else {
                                    isDownloaded = false;
                                    downloadUrl = url;
                                    FileReceiveActivity.this.fileName = fileName;
                                    startSystemDownload(url, fileName);
                                }
                            }
                            super.onPostExecute(returnMessage);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, "onPostExecute-> exception: " + e);
                }
            }
        }.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, title, url);
    }

    /**
     * Accepts only one path component: no empty name, no "." or "..", no forward or back slash and
     * no NUL. For example, ".." or "a/b" is rejected.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * The download runs with its notification hidden, into a docs subfolder of the public external
     * storage. If enqueue throws, a toast is shown and no observer is registered.
     */
    private void startSystemDownload(String url, String fileName) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalPublicDir("Example/uc/docs/", fileName);
        try {
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil2.showToastInContext("请打开下载管理", this, false);
            return;
        }

        // Watches the whole downloads provider with descendants, so any download's change triggers
        // a query, which is then filtered to downloadId.
        final Uri downloadUri = Uri.parse("content://downloads/my_downloads");
        // Any previous observer is removed first, so only the current download feeds progress.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        getContentResolver().registerContentObserver(downloadUri, true,
                downloadObserver = new ContentObserver(null) {
                    @Override public void onChange(boolean selfChange) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(query);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                int soFarSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                // Float division yields the percent, for example 512 of 2048 bytes
                                // gives 25. Integer division would give 0 until the download
                                // completed.
                                int progress = (int) ((soFarSize / (float) totalSize) * 100);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    // Percents below 100 are captured in a final local before
                                    // posting. At 100 the observer also unregisters itself on the
                                    // UI thread.
                                    if (lastProgress < 100) {
                                        final int current = lastProgress;
                                        runOnUiThread(new Runnable() {
                                            @Override public void run() {
                                                onProgressUpdate(0, current);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override public void run() {
                                                onProgressUpdate(0, lastProgress);
                                                getContentResolver().unregisterContentObserver(downloadObserver);
                                            }
                                        });
                                    }
                                }
                            }
                            cursor.close();
                        } else {
                            // A null cursor only shows a toast; the observer stays registered.
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    Toast.makeText(FileReceiveActivity.this, "下载异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fills the ring, shows the size as complete, then opens the file through the receiver or from
     * localFilePath, depending on isUrlFile.
     */
    private void onFileReceived() {
        progressView.setProgress(100);
        if (documentInfo != null) {
            updateSizeViews(documentInfo.size, documentInfo.size);
        }
        if (!isUrlFile) {
            fileReceiver.show(context);
        } else {
            openLocalFile(this, localFilePath);
        }
    }

    /**
     * Registers only for messages from the file-transfer app. The receiver is scoped to a URI
     * built from the session type and the computed chat session id.
     */
    private void registerStateReceiver() {
        if (message != null && message.appId == AppId.AppFiletransfer.getValue()) {
            String uri = "gnet://com.sellelor.uc/message/" + message.getSessionType() + "/" + message.computeChatSessionId();
            BroadcastUtil2.registerActionReceiver(context, stateReceiver, "com.sellelor.uc.action.fileStateMsg", uri);
            receiverRegistered = true;
        }
    }

    /**
     * A current size of 0 clears the progress label. The null-context guard applies only when
     * there is a label to format.
     */
    private void updateSizeViews(long currentSize, long totalSize) {
        if (currentSize > 0) {
            if (context == null) {
                return;
            }
            String progressStr = context.getResources().getString(R.string.doc_progress_file_size,
                    StringUtil2.formatFileSize(currentSize, 2));
            progressSizeTextView.setText(progressStr);
        } else {
            progressSizeTextView.setText("");
        }
        if (!isUrlFile) {
            fileSizeTextView.setText(StringUtil2.formatFileSize(totalSize, 2));
        }
    }

    /**
     * An apk goes to the package installer; any other file opens with the MIME type looked up from
     * its extension. A missing file shows a toast.
     */
    public void openLocalFile(Context context, String localFilePath) {
        if (FileUtil.exists(localFilePath)) {
            String suffix = FileUtil.getExtension(localFilePath);
            if ("apk".equalsIgnoreCase(suffix)) {
                DeviceUtil2.installApk(context, localFilePath);
            } else {
                String mimeType = FileUtil.getMimeType(suffix);
                FileUtil.openFile(context, localFilePath, mimeType);
            }
        } else {
            DialogUtil2.showToastInContext(context.getString(R.string.chat_file_notexist_msg), context, true);
        }
    }

    /**
     * The original message wins over documentInfo, so a message-backed file is forwarded as that
     * message.
     */
    private void forwardFile() {
        if (message != null) {
            ForwardMsgHelper.forwardMessage(context, message);
        } else if (documentInfo != null) {
            ForwardMsgHelper.forwardDocument(context, documentInfo);
        } else {
            LogUtil.warn(TAG, "startForwardDocument->Unknown document type");
        }
    }

    /**
     * Needs documentInfo. It dismisses any popup still showing and builds a new one, with the
     * translucent background visible until the popup is dismissed.
     */
    private void showMorePopup(View v) {
        if (documentInfo == null) {
            return;
        }
        if (morePopup != null) {
            if (morePopup.isShowing()) {
                morePopup.dismiss();
            }
        }
        LayoutInflater inflater = getLayoutInflater();
        popupContentLayout = (LinearLayout) inflater.inflate(R.layout.doc_review_more_layout, null);
        openOtherLayout = (LinearLayout) popupContentLayout.findViewById(R.id.pop_doc_open_other_ly);
        saveToYunkuLayout = (LinearLayout) popupContentLayout.findViewById(R.id.pop_doc_saveyunku_ly);
        docNameTextView = (TextView) popupContentLayout.findViewById(R.id.pop_doc_name_tv);
        updateTimeTextView = (TextView) popupContentLayout.findViewById(R.id.pop_doc_update_time_tv);
        docSizeTextView = (TextView) popupContentLayout.findViewById(R.id.pop_doc_size_tv);
        fromTextView = (TextView) popupContentLayout.findViewById(R.id.pop_doc_from_tv);

        morePopup = new PopupWindow(popupContentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        translucentBgView.setVisibility(View.VISIBLE);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setTouchable(true);
        morePopup.setOutsideTouchable(true);

        // This ColorDrawable replaces the BitmapDrawable set above. A non-null background is what
        // lets outside touches dismiss the PopupWindow on older platforms.
        morePopup.setBackgroundDrawable(new ColorDrawable());
        openOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                morePopup.dismiss();
                translucentBgView.setVisibility(View.GONE);
                fileReceiver.show(FileReceiveActivity.this.context);
            }
        });
        // Save to cloud is offered only for documents that are neither code documents nor
        // directories, and only when there is no current user or that user has cloud disk enabled.
        if (!documentInfo.isCodeDocument() && !documentInfo.isDirectory() && (currentUser == null || currentUser.config.isCloudDiskEnabled())) {
            saveToYunkuLayout.setVisibility(View.VISIBLE);
        } else {
            saveToYunkuLayout.setVisibility(View.GONE);
        }

        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                translucentBgView.setVisibility(View.GONE);
            }
        });
        docNameTextView.setText(documentInfo.title);

        // createTime is in seconds and is multiplied by 1000 for milliseconds. A value of 0, set
        // on every fillDocumentInfo path, hides the line.
        if (documentInfo.createTime > 0) {
            updateTimeTextView.setText(DateUtil2.formatRelativeDateTime(context, documentInfo.createTime * 1000) + ",");
        }
        docSizeTextView.setText(StringUtil2.formatFileSize(documentInfo.size, 2) + ",");
        fromTextView.setText(context.getString(R.string.doc_summary_upload_user_name, documentInfo.uploadUserName));

        // Places the popup at one and a half times the action bar's bottom edge; a bottom of 96
        // pixels gives a y of 144.
        int popupY = actionBarLayout.getBottom() * 3 / 2;
        morePopup.showAtLocation((View) findViewById(R.id.file_receive), Gravity.LEFT | Gravity.TOP, 0, popupY);
    }
}
