/*
 * Stand-in for the native FS file-transfer SDK (a JNI library that is not in the tree and that no registry
 * serves). Not the vendor's code: a small Java replacement that does the same work over HTTP against the
 * cluster's file server (<cluster>/ucfserver): uploads a file (one already there, given by its URL, is only looked
 * up), downloads a URL to a file, and reports progress to the callbacks. Called members only.
 */
package com.sellelor.uc.base.file;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileTransportFS {

    /** Progress and end of an upload: result 0 and percent 100 with the file's download URL, or result 1. */
    public interface FSUploadCallBack {
        void callBack(long taskId, String sourceUrl, String localSavePath, int result, int percent, String downUrl,
                      String extra);
    }

    public interface FSUploadCallBack_Ex extends FSUploadCallBack {
        void callBack(long taskId, String sourceUrl, String localSavePath, int result, int percent, String nstorUrl,
                      String superGetUrl, String finalUrl);
    }

    /** Progress and end of a download: result 0 and percent 100 once the file is saved, or result 1. */
    public interface FSDownloadCallBack {
        void callBack(long taskId, String downUrl, String localSavePath, int result, int percent);
    }

    public interface FSLoginCallBack {
        void callBack(int result);
    }

    private static ExecutorService executor;
    private static volatile String serverUrl;
    private static volatile String sessionId;
    private static volatile String userId;
    private static final Map<Long, Boolean> cancelled = new ConcurrentHashMap<>();

    public static long fsInit(long userType, int uploadThreads, int downloadThreads, String logDir) {
        if (executor == null) executor = Executors.newFixedThreadPool(Math.max(1, uploadThreads + downloadThreads));
        return 0;
    }

    /** Takes the signed-in user: {loginServerDomain, sessionid, siteid, userid}; the file server is on the same host. */
    public static long fsLoginComplete(String loginJson, FSLoginCallBack callBack) {
        int result = 0;
        try {
            JSONObject json = new JSONObject(loginJson);
            URL login = new URL(json.getString("loginServerDomain"));
            serverUrl = login.getProtocol() + "://" + login.getAuthority() + "/ucfserver";
            sessionId = json.optString("sessionid");
            userId = json.optString("userid");
        } catch (Exception e) {
            result = 1;
        }
        if (callBack != null) callBack.callBack(result);
        return result;
    }

    public static void fsUnInit() {
        if (executor != null) executor.shutdownNow();
        executor = null;
        serverUrl = null;
    }

    /** Where the file with this id is downloaded from. */
    public static String fsGetUrlByFid(String fid) {
        return serverUrl == null || fid == null ? null : serverUrl + "/hddown?fid=" + encode(fid);
    }

    /** A local file is uploaded; a file already on the file server (its download URL, as a sticker's) is only looked up there. */
    public static long fsUpload(final long taskId, final String localPath, final int fileType, final FSUploadCallBack callBack) {
        final boolean stored = localPath != null && (localPath.startsWith("http://") || localPath.startsWith("https://"));
        if (executor == null || serverUrl == null || localPath == null || (!stored && !new File(localPath).isFile())) return 1;
        cancelled.remove(taskId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (stored) {
                    answerStored(taskId, localPath, callBack);
                    return;
                }
                File file = new File(localPath);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(serverUrl + "/hdupload?name=" + encode(file.getName())
                            + "&type=" + fileType + "&user_id=" + encode(userId) + "&session_id=" + encode(sessionId))
                            .openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(file.length());
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                        if (!copy(taskId, in, out, file.length(), new Progress() {
                            @Override
                            public void onProgress(int percent) {
                                if (percent < 100) callBack.callBack(taskId, localPath, localPath, 0, percent, null, null);
                            }
                        })) return;
                    }
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("upload " + conn.getResponseCode());
                    JSONObject answer = new JSONObject(readText(conn.getInputStream()));
                    callBack.callBack(taskId, localPath, localPath, 0, 100, answer.getString("url"), answer.optString("fid"));
                } catch (Exception e) {
                    callBack.callBack(taskId, localPath, localPath, 1, 0, null, null);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
        return 0;
    }

    /** Done with the file's own URL once the file server answers it, or result 1. */
    private static void answerStored(long taskId, String url, FSUploadCallBack callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("stored file " + conn.getResponseCode());
            callBack.callBack(taskId, url, url, 0, 100, url, null);
        } catch (Exception e) {
            callBack.callBack(taskId, url, url, 1, 0, null, null);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static long fsDownload(final long taskId, final String downUrl, final String localSavePath,
                                  final FSDownloadCallBack callBack) {
        if (executor == null || downUrl == null || localSavePath == null) return 1;
        cancelled.remove(taskId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                File target = new File(localSavePath);
                try {
                    conn = (HttpURLConnection) new URL(downUrl).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("download " + conn.getResponseCode());
                    if (target.getParentFile() != null) target.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        if (!copy(taskId, in, out, conn.getContentLength(), new Progress() {
                            @Override
                            public void onProgress(int percent) {
                                if (percent < 100) callBack.callBack(taskId, downUrl, localSavePath, 0, percent);
                            }
                        })) {
                            target.delete();
                            return;
                        }
                    }
                    callBack.callBack(taskId, downUrl, localSavePath, 0, 100);
                } catch (Exception e) {
                    target.delete();
                    callBack.callBack(taskId, downUrl, localSavePath, 1, 0);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
        return 0;
    }

    /** Stops the transfer with this id; its callback is not called again. */
    public static void fsCancel(long taskId) {
        cancelled.put(taskId, Boolean.TRUE);
    }

    private interface Progress {
        void onProgress(int percent);
    }

    /** Copies the stream, telling the progress at each new percent; false once the task is cancelled. */
    private static boolean copy(long taskId, InputStream in, OutputStream out, long total, Progress progress) throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        int lastPercent = -1;
        for (int n; (n = in.read(buf)) > 0; ) {
            if (cancelled.remove(taskId) != null) return false;
            out.write(buf, 0, n);
            done += n;
            int percent = total > 0 ? (int) (done * 100 / total) : 0;
            if (percent != lastPercent) {
                lastPercent = percent;
                progress.onProgress(percent);
            }
        }
        return cancelled.remove(taskId) == null;
    }

    private static String readText(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) sb.append(new String(buf, 0, n, "UTF-8"));
        in.close();
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
