/*
 * Uploads every zip file found in a log directory, one at a time, and then sends one feedback
 * request that lists the log URLs the server returned. The outcome is reported through the shared
 * upload parameters object. start gathers the paths into pendingFiles and posts the first one to a
 * handler running on a dedicated background thread, and that handler sends the HTTP upload. The
 * reply arrives in the listener's onCbUploadlog, which records the result, drops the head of the
 * queue and posts the next path. When the queue is empty, uploadMergedLogs sends the feedback
 * request, and its reply in onCbFeedback ends the run through finishUpload. setUploadParams must
 * be called before start, because uploads, feedback and completion all read uploadParams.
 */
package com.ZalneTia.LogUploader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.broadcast.IHttpsBroadcastListener;
import com.cydelix.tangnetwork.callbackBean.CbApplyNew;
import com.cydelix.tangnetwork.callbackBean.CbBoxAccountStatus;
import com.cydelix.tangnetwork.callbackBean.CbBoxConferences;
import com.cydelix.tangnetwork.callbackBean.CbCancelReservConf;
import com.cydelix.tangnetwork.callbackBean.CbCheckPcode;
import com.cydelix.tangnetwork.callbackBean.CbCheckUserInConference;
import com.cydelix.tangnetwork.callbackBean.CbConfLink;
import com.cydelix.tangnetwork.callbackBean.CbFeedback;
import com.cydelix.tangnetwork.callbackBean.CbGetBoxVersion;
import com.cydelix.tangnetwork.callbackBean.CbGetConfCallstring;
import com.cydelix.tangnetwork.callbackBean.CbGetConfInviteeInfo;
import com.cydelix.tangnetwork.callbackBean.CbGetConfList;
import com.cydelix.tangnetwork.callbackBean.CbGetConfSummaryList;
import com.cydelix.tangnetwork.callbackBean.CbGetConferenceList;
import com.cydelix.tangnetwork.callbackBean.CbGetContactsList;
import com.cydelix.tangnetwork.callbackBean.CbGetDomainIp;
import com.cydelix.tangnetwork.callbackBean.CbGetEnterpriseContacts;
import com.cydelix.tangnetwork.callbackBean.CbGetInviteeInfo;
import com.cydelix.tangnetwork.callbackBean.CbGetMobileVersion;
import com.cydelix.tangnetwork.callbackBean.CbGetSearchContacts;
import com.cydelix.tangnetwork.callbackBean.CbGetSiteConfig;
import com.cydelix.tangnetwork.callbackBean.CbGetSpaceList;
import com.cydelix.tangnetwork.callbackBean.CbGetStartArrange;
import com.cydelix.tangnetwork.callbackBean.CbGetUploadAddressBook;
import com.cydelix.tangnetwork.callbackBean.CbGetUserIcon;
import com.cydelix.tangnetwork.callbackBean.CbGetUserInfo;
import com.cydelix.tangnetwork.callbackBean.CbLogin;
import com.cydelix.tangnetwork.callbackBean.CbLogout;
import com.cydelix.tangnetwork.callbackBean.CbMeetingInfo;
import com.cydelix.tangnetwork.callbackBean.CbModifyByPhone;
import com.cydelix.tangnetwork.callbackBean.CbModifyUserInfo;
import com.cydelix.tangnetwork.callbackBean.CbMonitorServer;
import com.cydelix.tangnetwork.callbackBean.CbPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbPhoneCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbRemoteServerList;
import com.cydelix.tangnetwork.callbackBean.CbResetByEmail;
import com.cydelix.tangnetwork.callbackBean.CbResetByPhone;
import com.cydelix.tangnetwork.callbackBean.CbResetPassword;
import com.cydelix.tangnetwork.callbackBean.CbResetPasswordNew;
import com.cydelix.tangnetwork.callbackBean.CbResetRequestNew;
import com.cydelix.tangnetwork.callbackBean.CbSiteLogin;
import com.cydelix.tangnetwork.callbackBean.CbUploadlog;
import com.cydelix.tangnetwork.callbackBean.CbValidActiveCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbVerifyCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyModifyPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyPhoneCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbVerifyResetPhoneCode;
import com.cydelix.tangnetwork.http.resp.RespUploadlog;
import com.cydelix.tangnetwork.http.resp.bean.Uploadlog;
import com.cydelix.tangnetwork.httpwrapper.MainHttpBusiness;
import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.uc.base.util.DeviceUtil2;

import java.io.File;
import java.util.ArrayList;

public class LogUploadManager {
    /**
     * Also used to name the background thread.
     */
    private static final String TAG = "com.ZalneTia.LogUploader.LogUploadManager";
    /**
     * Queue of absolute zip paths still to upload. The head is the file currently being sent, and
     * it is removed only after its upload succeeds or the file turns out to be missing.
     */
    private ArrayList<String> pendingFiles;
    /**
     * Set by start and cleared by finishUpload. While it is true, start refuses to begin another
     * run, so runs cannot overlap.
     */
    private volatile boolean uploading = false;
    private String logDirectory;
    private HandlerThread handlerThread;
    private static LogUploadManager instance;
    /**
     * Server results collected in upload order. Their log URLs and the last entry's user fields
     * feed the feedback request.
     */
    private ArrayList<Uploadlog> uploadedLogs;
    private String token;
    private FormData uploadListener;
    /**
     * Static, so every caller shares it and it outlives a run. It supplies the user fields and
     * receives the completion callback.
     */
    private static LogUploaderManager uploadParams;
    /**
     * Replaced on each call to start, always bound to the same background looper.
     */
    private volatile static UploadHandler handler;
    private volatile Looper looper;
    private Context appContext;

    /**
     * The thread is started once here and reused by every run; start fetches its looper.
     */
    private LogUploadManager(Context context) {
        appContext = context.getApplicationContext();
        pendingFiles = new ArrayList<>();
        uploadedLogs = new ArrayList<>();
        handlerThread = new HandlerThread(TAG + ":HandlerThread");
        handlerThread.start();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Only the first
     * caller's context is used, and only as its application context.
     */
    public static synchronized LogUploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogUploadManager(context);
        }
        return instance;
    }

    public void setUploadParams(LogUploaderManager logUploaderManager) {
        uploadParams = logUploaderManager;
    }

    /**
     * Returns false when a run is already in progress, although the fields assigned above are
     * still overwritten in that case. Otherwise it returns true, including when there was nothing
     * to upload.
     */
    public boolean start(String logDir, String token, FormData formDataInfo) {

        // get parameters
        this.token = token;
        uploadListener = formDataInfo;
        logDirectory = logDir;
        looper = handlerThread.getLooper();
        //init handler
        handler = new UploadHandler(looper);
        if (handlerThread == null) {
            return false;
        }
        // already uploading
        if (uploading) {
            return false;
        }
        uploading = true;
        if (pendingFiles == null) {
            pendingFiles = new ArrayList<>();
        }
        if (uploadedLogs == null) {
            uploadedLogs = new ArrayList<>();
        }
        // Registered before the first request goes out so the upload reply reaches the listener;
        // finishUpload unregisters it.
        MainHttpBusiness.getInstance().addSink(httpListener);

        // collectZipFiles clears uploading when the directory is invalid. The run then continues
        // with an empty list and reports code 0.
        ArrayList<String> files = collectZipFiles();
        pendingFiles.clear();
        uploadedLogs.clear();
        pendingFiles.addAll(files);

        // With no files and no stored results nothing is posted, so completion is reported right
        // away.
        if (!uploadNext()) {
            finishUpload(0);
        }
        return true;
    }

    /**
     * Processes messages on the background thread; each message carries one file path.
     */
    private class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            if (!TextUtils.isEmpty(path)) {
                uploadSingleFile(path);
            }
        }

        /**
         * Sends the request and returns at once. The outcome is delivered later to onCbUploadlog,
         * which advances the queue. Both paths return false, and handleMessage ignores the value.
         */
        private boolean uploadSingleFile(String filePath) {
            Log.i(TAG, "====== UploadSingleFile : " + filePath);

            //prepare the log file content
            File logFile = getLogFile(filePath);
            // A file that disappeared after listing is skipped: it is dropped from the queue and
            // the next one is posted, so one missing file does not stop the run.
            if (logFile == null) {
                Log.e(TAG, "====== UploadSingleFile, not found this log file!!! ");
                removePendingFile();
                if (!uploadNext()) {
                    finishUpload(0);
                }
                return false;
            }

            Log.i(TAG, "====== Ready to upload log file : " + filePath);
            //upload log
            MainHttpBusiness.getInstance().getHttp().Uploadlog(uploadParams.getUserId(),
                    uploadParams.getPhone(),
                    uploadParams.getEmail(),
                    uploadParams.getName(),
                    uploadParams.getProductVersion(),
                    logFile);
            Log.e(TAG, "====== UploadSingleFile, catch a IOException, return false");
            return false;
        }

    }

    /**
     * Posts the head of the queue without removing it, so the path stays at index 0 until
     * onCbUploadlog or uploadSingleFile removes it. Returns true when more work started, either a
     * file upload or the feedback request. Returns false only when both lists are empty, which
     * callers treat as the end of the run.
     */
    private boolean uploadNext() {
        if (pendingFiles.size() > 0) {
            Message message = handler.obtainMessage();
            message.obj = pendingFiles.get(0).toString();
            handler.sendMessage(message);
            return true;
        } else {
            if (uploadedLogs.size() > 0) {
                uploadMergedLogs();
                return true;
            }
        }
        return false;
    }

    private void uploadMergedLogs() {
        if (uploadedLogs != null && uploadedLogs.size() > 0) {
            // The user and log identity fields are taken from the most recent successful upload
            // result. The SDK and phone fields describe this SDK and device; the remaining fields
            // come from the shared upload parameters.
            Uploadlog lastUploadLog = uploadedLogs.get(uploadedLogs.size() - 1);
            // Builds a comma-separated list, so the URLs u1, u2 and u3 become "u1,u2,u3", and a
            // single result gives just its own URL.
            String mUploadLogSuccessLists = uploadedLogs.get(0).getLogUrl();
            for (int i = 1; i < uploadedLogs.size(); i++) {
                mUploadLogSuccessLists = mUploadLogSuccessLists + "," + uploadedLogs.get(i).getLogUrl();
            }
            Log.e(TAG, "mUploadLogSuccessLists：" + mUploadLogSuccessLists);
            if (lastUploadLog != null) {
                String cause = uploadParams.getDescription();
                String version = uploadParams.getProductVersion();
                int userId = lastUploadLog.getUserId();
                String name = lastUploadLog.getName();
                String phone = lastUploadLog.getPhone();
                String email = lastUploadLog.getEmail();
                int logId = lastUploadLog.getLogId();
                String boxId = uploadParams.getBoxId();
                String confId = uploadParams.getSessionId();
                String sdkVersion = QSRemoteControllerSDK.getSdkVersion();
                String sdkType = "android";
                String mobileType = Build.MODEL;
                String mobileVersion = Build.VERSION.RELEASE;
                long appVersion = DeviceUtil2.getClientVersionCode();
                MainHttpBusiness.getInstance().getHttp().feedbackVSec(userId, name, phone, email, logId, mUploadLogSuccessLists, version, cause, boxId, confId, sdkVersion, sdkType, mobileType, mobileVersion, appVersion);
                // Cleared after sending so that the feedback is not sent twice for the same
                // results.
                uploadedLogs.clear();
            }
        }
    }

    /**
     * Returns false on an empty queue; onCbUploadlog then posts nothing further.
     */
    private boolean removePendingFile() {
        if (pendingFiles.size() > 0) {
            pendingFiles.remove(0);
            return true;
        }
        return false;
    }

    /**
     * Takes only top-level regular files whose name contains ".zip" anywhere, so "a.zip.bak" also
     * matches, and subdirectories are not searched. Upload order follows listFiles, which
     * guarantees no ordering.
     */
    private ArrayList<String> collectZipFiles() {
        ArrayList<String> zipFileLists = new ArrayList<String>();
        File zipFilePath = new File(logDirectory);
        if (!zipFilePath.exists() || !zipFilePath.isDirectory()) {
            Log.e(TAG, "-----Invalid zip files folder : " + logDirectory);
            uploading = false;
            return zipFileLists;
        }
        for (File file : zipFilePath.listFiles()) {
            if (!file.isDirectory()) {
                if (file.getName().contains(".zip")) {
                    zipFileLists.add(file.getAbsolutePath());
                }
            }
        }
        Log.i(TAG, "====== uploadAllZipFiles, number = " + zipFileLists.size());
        return zipFileLists;
    }

    /**
     * Returns null instead of throwing when the path does not exist; uploadSingleFile relies on
     * that to skip the file.
     */
    public File getLogFile(String logFilePath) {
        File logFile = new File(logFilePath);
        if (logFile.exists()) {
            return logFile;
        }
        return null;
    }


    /**
     * In both branches the code passed to onUploadFinished equals errorCode, with the same
     * message. 0 means success, and the listener uses 5 for any failed reply. Removing the sink
     * and clearing the flag let a later start begin a new run.
     */
    public void finishUpload(int errorCode) {
        if (pendingFiles.size() == 0 && errorCode == 0) {
            uploadParams.onUploadFinished(0, "MOVE_FILE_SUCCESS");
        } else {
            uploadParams.onUploadFinished(errorCode, "MOVE_FILE_SUCCESS");
        }
        MainHttpBusiness.getInstance().removeSink(httpListener);
        uploading = false;
    }

    //zip 包文件上传监听
    private final IHttpsBroadcastListener httpListener = new IHttpsBroadcastListener() {

        @Override
        public void onCbValidActiveCodeNew(CbValidActiveCodeNew cvacn) {

        }

        @Override
        public void onCbPhoneCodeNew(CbPhoneCodeNew cpcn) {

        }

        @Override
        public void onCbVerifyPhoneCode(CbVerifyPhoneCode code) {

        }

        @Override
        public void onCbVerifyPhoneCodeNew(CbVerifyPhoneCodeNew cvpcn) {

        }

        @Override
        public void onCbGetConfInviteeInfo(CbGetConfInviteeInfo info) {

        }

        @Override
        public void onCbApplyNew(CbApplyNew can) {

        }

        @Override
        public void onCbGetSearchContacts(CbGetSearchContacts contacts) {

        }

        @Override
        public void onCbGetStartArrange(CbGetStartArrange arrange) {

        }

        @Override
        public void onCbBoxConferences(CbBoxConferences conferences) {

        }

        @Override
        public void onCbGetUserIcon(CbGetUserIcon icon) {

        }

        @Override
        public void onCbCheckUserInConference(CbCheckUserInConference conference) {

        }

        @Override
        public void onCbLogin(CbLogin login) {

        }

        @Override
        public void onCbLogout(CbLogout logout) {

        }

        @Override
        public void onCbGetContactsList(CbGetContactsList list) {

        }

        @Override
        public void onCbGetEnterpriseContacts(CbGetEnterpriseContacts contacts) {

        }

        @Override
        public void onCbGetSpaceList(CbGetSpaceList list) {

        }

        @Override
        public void onCbModifyUserInfo(CbModifyUserInfo info) {

        }

        @Override
        public void onCbGetInviteeInfo(CbGetInviteeInfo info) {

        }

        @Override
        public void onCbGetUserInfo(CbGetUserInfo info) {

        }

        @Override
        public void onCbGetConfList(CbGetConfList list) {

        }
		
		@Override
        public void onCbGetConfSummaryList(CbGetConfSummaryList list) {

        }

        @Override
        public void onCbUploadlog(CbUploadlog uploadlog) {
            // A missing reply, missing data, missing contents or a nonzero return code ends the
            // whole run with code 5. Files still queued are not tried, and collected results are
            // not sent as feedback.
            if (uploadlog == null) {
                finishUpload(5);
                return;
            }
            RespUploadlog sd = uploadlog.getData();
            if (sd == null) {
                finishUpload(5);
                return;
            }
            CLogCatAdapter.logWarn(TAG, "CbUploadlog resultString:" + sd.getResultString());
            if (sd.getReturnCode() == 0) {
                if (sd.getContents() == null) {
                    finishUpload(5);
                    return;
                }
                // Record the result and drop the uploaded head. Because a result is now stored, an
                // empty queue makes uploadNext send the feedback request, and completion then
                // waits for onCbFeedback.
                uploadedLogs.add(sd.getContents());
                if (removePendingFile()) {
                    if (!uploadNext()) {
                        finishUpload(0);
                        return;
                    }
                }
            } else {
                finishUpload(5);
                return;
            }
        }

        @Override
        public void onCbResetByEmail(CbResetByEmail email) {

        }

        @Override
        public void onCbResetByPhone(CbResetByPhone phone) {

        }

        @Override
        public void onCbResetPassword(CbResetPassword password) {

        }

        @Override
        public void onCbResetPasswordNew(CbResetPasswordNew crpn) {

        }

        @Override
        public void onCbResetRequestNew(CbResetRequestNew crrn) {

        }

        @Override
        public void onCbGetUploadAddressBook(CbGetUploadAddressBook book) {

        }

        @Override
        public void onCbCancelReservConf(CbCancelReservConf conf) {

        }

        @Override
        public void onCbModifyByPhone(CbModifyByPhone phone) {

        }

        @Override
        public void onCbSiteLogin(CbSiteLogin login) {

        }

        @Override
        public void onCbGetConfCallstring(CbGetConfCallstring callstring) {

        }

        @Override
        public void onCbConfLink(CbConfLink link) {

        }

        @Override
        public void onCbGetBoxVersion(CbGetBoxVersion version) {

        }

        @Override
        public void onCbGetDomainIp(CbGetDomainIp ip) {

        }

        @Override
        public void onCbGetMobileVersion(CbGetMobileVersion version) {

        }

        @Override
        public void onCbVerifyResetPhoneCode(CbVerifyResetPhoneCode code) {

        }

        @Override
        public void onCbMonitorServer(CbMonitorServer server) {

        }

        @Override
        public void onCbVerifyModifyPhoneCode(CbVerifyModifyPhoneCode code) {

        }

        @Override
        public void onCbGetSiteConfig(CbGetSiteConfig config) {

        }

        @Override
        public void onCbVerifyCode(CbVerifyCode code) {

        }

        @Override
        public void onCbPhoneCode(CbPhoneCode code) {

        }

        @Override
        public void onCbMeetingInfo(CbMeetingInfo info) {

        }

        @Override
        public void onCbBoxAccountStatus(CbBoxAccountStatus status) {

        }

        @Override
        public void onCbCheckPcode(CbCheckPcode pcode) {

        }

        @Override
        public void onCbRemoteServerList(CbRemoteServerList list) {

        }

        @Override
        public void onCbFeedback(CbFeedback feedback) {
            // Status code 0 ends the run successfully. Any other status, or no reply object, ends
            // it with code 5.
            if (feedback == null) {
                finishUpload(5);
                return;
            }
            if (feedback.getStatusCode() == 0) {

                finishUpload(0);
            } else {
                finishUpload(5);
            }
        }

        @Override
        public void onCbGetConferenceList(CbGetConferenceList list) {

        }
    }
            ;
}
