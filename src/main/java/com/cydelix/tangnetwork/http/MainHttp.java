/*
 * Builds form, multipart and GET requests against static base URLs, passes every URL through
 * DomainMgr.translateAddr, and queues each call on this instance's OkHttpClient. Each public
 * request creates a fresh callback bean, so calls share no result state. Once a call is queued,
 * send fills its bean from the answer and broadcasts it once on an OkHttp thread, whether the call
 * succeeded or not. The base URLs are static and shared by all instances: after the public URL
 * fields change, setENV or resetEnvironment must run, or requests keep using the old hosts.
 */
package com.cydelix.tangnetwork.http;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.ZalneTia.LogUploader.LogUploadConfig;
import com.cydelix.tangnetwork.broadcast.BroadcastManager;
import com.cydelix.tangnetwork.callbackBean.CbFeedback;
import com.cydelix.tangnetwork.callbackBean.CbGetConfList;
import com.cydelix.tangnetwork.callbackBean.CbGetDomainIp;
import com.cydelix.tangnetwork.callbackBean.CbHttpBase;
import com.cydelix.tangnetwork.callbackBean.CbLogin;
import com.cydelix.tangnetwork.callbackBean.CbRemoteServerList;
import com.cydelix.tangnetwork.callbackBean.CbUploadlog;
import com.cydelix.tangnetwork.http.req.ReqGetDomainIp;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The vendor HTTP API client. Each call runs on OkHttp's threads; the answer is parsed by its
 * callback bean and broadcast to the sinks as "on" + the bean's class name. A failed request
 * broadcasts the bean with error 1001. Host names pass through DomainMgr's domain-to-IP map.
 */
public class MainHttp {
    private static final String TAG = "MainHttp";

    /** The sign-in and user API (overridden by PrivateBaseUrl). */
    public static String BASE_URL_ONLINE = "https://" + DomainMgr.WWW_DOMAIN + "/";
    /** The meeting service (overridden by PrivateBaseUrl). */
    public static String MEETSERVICE_BASE_URL_ONLINE = "https://" + DomainMgr.MEETSRV_DOMAIN + "/";

    private static String env = "";
    /**
     * Copied from BASE_URL_ONLINE when the class loads; a later change to that field takes effect
     * only through resetEnvironment.
     */
    private static String baseUrl = BASE_URL_ONLINE;
    private static String meetServiceUrl = MEETSERVICE_BASE_URL_ONLINE;

    /**
     * One client per MainHttp instance; OkHttp shares its connection pool across the calls made
     * through it.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final BroadcastManager<?> broadcaster;

    public MainHttp(BroadcastManager<?> broadcaster) {
        this.broadcaster = broadcaster;
    }

    /**
     * The name is only written to the log; the URLs are reloaded from the public fields whatever
     * the name is.
     */
    public static void setENV(String environment) {
        env = environment;
        resetEnvironment();
    }

    /** Takes up the base URLs again, after PrivateBaseUrl has changed them. */
    public static void resetEnvironment() {
        baseUrl = BASE_URL_ONLINE;
        meetServiceUrl = MEETSERVICE_BASE_URL_ONLINE;
        CLogCatAdapter.logInfo(TAG, "environment " + env + ": " + baseUrl + ", " + meetServiceUrl);
    }

    /** Signs in with an account and password. */
    public void login(String account, String password) {
        // FormBody sends the account and password as form fields in the POST body, not in the URL.
        post(baseUrl + "user/login", new FormBody.Builder().add("account", account).add("password", password).build(), new CbLogin());
    }

    /** The user's conferences in progress and to come. */
    public void getConfList(long userId) {
        get(meetServiceUrl + "conference/list?userId=" + userId, new CbGetConfList());
    }

    /** The remote-control servers of the meeting-room boxes. */
    public void getRemoteServerList() {
        get(meetServiceUrl + "remote/serverlist", new CbRemoteServerList());
    }

    /** The IP addresses of the given domains, handed to DomainMgr. */
    public void getDomainIp(List<String> domains) {
        get(baseUrl + "domain/ip?" + new ReqGetDomainIp(domains).toGetString(), new CbGetDomainIp());
    }

    /** Uploads one log file to the log upload URL. */
    public void Uploadlog(long userId, String phone, String email, String name, String productVersion, File logFile) {
        // Null text fields become empty strings. logFile must not be null, because getName runs
        // before any request exists. The file is read from disk when OkHttp writes the body, not
        // here.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", String.valueOf(userId))
                .addFormDataPart("phone", phone == null ? "" : phone)
                .addFormDataPart("email", email == null ? "" : email)
                .addFormDataPart("name", name == null ? "" : name)
                .addFormDataPart("version", productVersion == null ? "" : productVersion)
                .addFormDataPart("file", logFile.getName(), RequestBody.create(MediaType.parse("application/zip"), logFile))
                .build();
        // Goes to LogUploadConfig.uploadUrl rather than baseUrl, but still through DomainMgr's
        // address translation.
        post(LogUploadConfig.uploadUrl, body, new CbUploadlog());
    }

    /** Sends the feedback that lists the uploaded logs. */
    public void feedbackVSec(int userId, String name, String phone, String email, int logId, String logUrls, String version,
                             String cause, String boxId, String confId, String sdkVersion, String sdkType, String mobileType,
                             String mobileVersion, long appVersion) {
        // userId, logId and appVersion are sent as decimal text, and each null string becomes an
        // empty field.
        FormBody body = new FormBody.Builder()
                .add("userId", String.valueOf(userId)).add("name", name == null ? "" : name).add("phone", phone == null ? "" : phone)
                .add("email", email == null ? "" : email).add("logId", String.valueOf(logId)).add("logUrls", logUrls == null ? "" : logUrls)
                .add("version", version == null ? "" : version).add("cause", cause == null ? "" : cause).add("boxId", boxId == null ? "" : boxId)
                .add("confId", confId == null ? "" : confId).add("sdkVersion", sdkVersion == null ? "" : sdkVersion).add("sdkType", sdkType == null ? "" : sdkType)
                .add("mobileType", mobileType == null ? "" : mobileType).add("mobileVersion", mobileVersion == null ? "" : mobileVersion)
                .add("appVersion", String.valueOf(appVersion)).build();
        post(baseUrl + "log/feedback", body, new CbFeedback());
    }

    private void get(String url, CbHttpBase cb) {
        // OkHttp's Request.Builder.url throws IllegalArgumentException for text that is not an
        // http or https URL. That happens here on the caller's thread, and no bean is broadcast.
        send(new Request.Builder().url(DomainMgr.getInstance().translateAddr(url)).get().build(), cb);
    }

    private void post(String url, RequestBody body, CbHttpBase cb) {
        send(new Request.Builder().url(DomainMgr.getInstance().translateAddr(url)).post(body).build(), cb);
    }

    private void send(Request request, final CbHttpBase cb) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CLogCatAdapter.logError(TAG, call.request().url() + " failed: " + e.getMessage());
                // A null exception message becomes the text null in getErrorMsg().
                cb.initError(1001, String.valueOf(e.getMessage()));
                broadcaster.broadcast("on" + cb.getClass().getSimpleName(), cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    // isSuccessful means a 2xx code; a 404, for example, sets status 404 with an
                    // empty message and skips parsing.
                    if (response.isSuccessful()) {
                        // For example, a body of {status: 5} gives status 5, {status: 200} counts
                        // as success and leaves 0, and an empty body gives 1002.
                        cb.onGetResponseString(text);
                    } else {
                        cb.initError(response.code());
                    }
                } catch (Exception e) {
                    CLogCatAdapter.logError(TAG, call.request().url() + ": " + CLogCatAdapter.getStackTraceText(e));
                    // Any read or parse exception, such as a JSONException from a non-JSON body,
                    // ends as status 1002 after the stack trace is logged.
                    cb.initError(1002);
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                // Runs after the finally block, so the sinks get the bean once per answer, with
                // any error already set.
                broadcaster.broadcast("on" + cb.getClass().getSimpleName(), cb);
            }
        });
    }
}
