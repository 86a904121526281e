/*
 * Sends HTTP requests described by BaseRequest objects and turns every outcome into a JSONObject
 * whose "code" field holds either the server's own value or a fixed local number.
 * sendCommonRequest and sendRequest both check the request and the network first. They then open
 * and send through openConnection4, which sets headers and session identity and writes the body
 * via writeRequestBody, read the reply through parseResponse and readStream, and post-process it
 * in processResponse. Failures are caught and mapped to fixed codes. Some connection failures and
 * session timeouts lead to retrySendRequest, which bumps the request's resend counter and
 * re-enters sendCommonRequest, so the counter read by canResend is what bounds that recursion.
 * downloadFile is a separate GET path that streams a response body into a local file.
 */
package com.sellelor.uc.api;

import android.text.TextUtils;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.settings.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton with no instance fields; all per-call state lives in the BaseRequest,
 * the HttpURLConnection and the static Constants and SessionManager2 values.
 */
public class UcConnection
{
    /**
     * Holder idiom: INSTANCE is built lazily when getInstance first touches this nested class, and
     * JVM class initialization guarantees that happens once even under concurrent first calls.
     */
    private static class SingletonHolder
    {
        private static UcConnection INSTANCE = new UcConnection();
    }

    public static UcConnection getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Adds the request's common parameters but no token headers, and maps every Exception to a
     * JSON code instead of throwing. The request object itself may be changed along the way
     * (common params, resend count, URL).
     */
    public JSONObject sendCommonRequest(BaseRequest request)
    {
        // A null request returns code 101 before any network work.
        if (request == null)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->invalid param of request null");
            return buildSimpleResp(101);
        }

        // An offline device returns code 170 immediately, without opening a connection.
        if (!NetworkUtil2.isNetworkAvailable(MyApplication.getAppContext()))
        {
            LogUtil.d("UCConnection", "sendCommonRequest->network not available");
            return buildSimpleResp(170);
        }

        HttpURLConnection conn = null;
        try
        {
            // openConnection4 also returns null when its own null and network checks fail, and
            // that null is reported here as code -1.
            conn = openConnection4(request, true, false);
            if (conn == null)
            {
                return buildSimpleResp(-1);
            }

            // parseResponse yields the server JSON or a local code. processResponse may rewrite
            // the code or replace the whole result with that of a retry.
            JSONObject o = parseResponse(conn);
            o = processResponse(o, request);
            return o;
        }
        catch (MalformedURLException e)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->invalid pattern of url: %s, exception: %s", request.getUrl(), e.getMessage());
            return buildSimpleResp(102);
        }
        catch (ProtocolException e)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->invalid param of method: %s, exception = %s", request.getMethod(), e.getMessage());
            return buildSimpleResp(102);
        }
        catch (UnknownHostException | SSLException | ConnectException | ConnectTimeoutException | SocketTimeoutException e)
        {
            // Connection-level failures try one alternate address for the same path, provided the
            // request still has resend budget.
            LogUtil.d("UCConnection", "sendCommonRequest->UnknownHostException", e);
            boolean retry = true;
            String retryUrl = null;
            if (!request.canResend())
            {
                LogUtil.i("UCConnection", "sendCommonRequest->request resend times too often, can't retry");
                retry = false;
            }
            else
            {
                String url = request.getUrl();
                // For a URL under the cluster address, the cluster part is swapped for
                // cachedRootUrl when one is cached. A request to clusterUrl + "/x" becomes
                // cachedRootUrl + "/x". String.replace swaps every occurrence, not just the first.
                if (url.contains(Constants.getClusterUrl()))
                {
                    if (!TextUtils.isEmpty(Constants.cachedRootUrl))
                    {
                        retryUrl = url.replace(Constants.getClusterUrl(), Constants.cachedRootUrl);
                    }
                }
                else if (url.contains(Constants.getConfigServerHost()))
                {
                    // For the config server, its host name is resolved through requestIp, and the
                    // host is replaced by the "ip" of the first entry whose "dn" matches it
                    // ignoring case. This runs synchronously on the calling thread inside the
                    // catch block.
                    ReturnMessage2 msg = UcRequestApi.getInstance().requestIp(new String[]{Constants.getConfigServerHost()});
                    if (msg.isSuccess() && msg.body != null)
                    {
                        JSONArray ja = (JSONArray) msg.body;
                        int len = ja.length();
                        for (int i = 0; i < len; i++)
                        {
                            try
                            {
                                JSONObject tmpJson = ja.getJSONObject(i);
                                if (Constants.getConfigServerHost().equalsIgnoreCase(tmpJson.optString("dn")))
                                {
                                    String tmpIp = tmpJson.optString("ip");
                                    if (!TextUtils.isEmpty(tmpIp))
                                    {
                                        retryUrl = url.replace(Constants.getConfigServerHost(), tmpIp);
                                    }
                                    // The loop stops at the first matching "dn" even when its "ip"
                                    // is empty, so later entries for the same host are never used
                                    // and retryUrl stays null.
                                    break;
                                }
                            }
                            catch (Exception e1)
                            {
                                // A malformed array entry is skipped and the scan moves on to the
                                // next one.
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }

            JSONObject resultJson;
            // A retry happens only with budget and an alternate URL. setUrl overwrites the
            // request's URL, so any further retry of this request starts from the replaced
            // address.
            if (retry && retryUrl != null)
            {
                request.setUrl(retryUrl);
                resultJson = retrySendRequest(request);
            }
            else
            {
                // With no retry, the code depends on the exception type: unknown host gives 180,
                // SSL failure 181, and the other connect or timeout failures 171.
                if (e instanceof UnknownHostException)
                {
                    resultJson = buildSimpleResp(180);
                }
                else if (e instanceof SSLException)
                {
                    resultJson = buildSimpleResp(181);
                }
                else
                {
                    resultJson = buildSimpleResp(171);
                }
            }

            return resultJson;
        }
        catch (HttpRetryException e)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->http retry, exception: %s", e.getMessage());
            // An HttpRetryException resends to the same URL when budget allows, otherwise it
            // returns 171.
            if (!request.canResend())
            {
                LogUtil.i("UCConnection", "sendCommonRequest->request resend times too often, can't retry");
                return buildSimpleResp(171);
            }

            // retry send request
            return retrySendRequest(request);
        }
        catch (JSONException e)
        {
            LogUtil.d("UCConnection", "sendCommonRequest->json exception", e);
            // A JSONException here comes from outside parseResponse's own JSON handling, for
            // example o.put on a redirect, and maps to 174.
            return buildSimpleResp(174);
        }
        catch (Exception e)
        {
            LogUtil.d("UCConnection", "sendCommonRequest->io exception", e);
            // Any other exception, including IOExceptions from getResponseCode, maps to 171.
            return buildSimpleResp(171);
        }
        finally
        {
            // Disconnects only the connection opened in this call. On retry paths it runs after
            // the nested request has already finished with its own connection.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * JsonRequest is accepted where a BaseRequest is, so this adds no behaviour of its own.
     */
    public JSONObject sendJsonRequest(JsonRequest request)
    {
        return sendCommonRequest(request);
    }

    /**
     * Unlike sendCommonRequest, this sends no common parameters and can add token headers. Only
     * SocketTimeoutException is retried, by recursing into this method with the same URL. Unknown
     * host, SSL and other connect failures all fall to code 171.
     */
    public JSONObject sendRequest(BaseRequest request, boolean isToken)
    {
        if (request == null)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->invalid param of request null");
            return buildSimpleResp(101);
        }

        if (!NetworkUtil2.isNetworkAvailable(MyApplication.getAppContext()))
        {
            LogUtil.d("UCConnection", "sendCommonRequest->network not available");
            return buildSimpleResp(170);
        }

        HttpURLConnection conn = null;
        try
        {
            // The false argument skips addCommonParams, so the request goes out with exactly the
            // parameters it already holds.
            conn = openConnection4(request, false, isToken);
            JSONObject o;
            if (conn != null)
            {
                o = parseResponse(conn);
                o = processResponse(o, request);
            }
            else
            {
                o = buildSimpleResp(-1);
            }
            return o;
        }
        catch (MalformedURLException e)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->invalid pattern of url: %s, exception: %s", request.getUrl(), e.getMessage());
            return buildSimpleResp(102);
        }
        catch (ProtocolException e)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->invalid param of method: %s, exception = %s", request.getMethod(), e.getMessage());
            return buildSimpleResp(102);
        }
        catch (SocketTimeoutException e)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->socket timeout, exception: %s", e.getMessage());
            if (!request.canResend())
            {
                LogUtil.i("UCConnection", "sendCommonRequest->request resend times too often, can't retry");
                return buildSimpleResp(171);
            }

            // retry send request
            request.incrementResendTimes();
            // Each timeout retry increments the resend counter first, so canResend eventually
            // stops the recursion.
            return sendRequest(request, isToken);
        }
        catch (JSONException e)
        {
            LogUtil.d("UCConnection", "sendCommonRequest->json exception", e);
            return buildSimpleResp(174);
        }
        catch (Exception e)
        {
            LogUtil.d("UCConnection", "sendCommonRequest->io exception", e);
            return buildSimpleResp(171);
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns a connection whose headers are set and whose POST body is already written. The reply
     * has not been read yet, so the caller must read it (parseResponse calls getResponseCode) and
     * disconnect. Returns null for a null request or no network. Any exception disconnects and is
     * rethrown, so the caller's catch blocks choose the code.
     */
    public HttpURLConnection openConnection4(BaseRequest request, boolean addComParams, boolean isToken) throws Exception
    {
        if (request == null)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->invalid param of request null");
            return null;
        }
        if (!NetworkUtil2.isNetworkAvailable(MyApplication.getAppContext()))
        {
            LogUtil.d("UCConnection", "sendCommonRequest->network not available");
            return null;
        }

        HttpURLConnection conn = null;
        try
        {
            // addCommonParams changes the request itself. retrySendRequest calls
            // removeCommonParams before re-entering sendCommonRequest, which leads back here to
            // add them again.
            if (addComParams)
                request.addCommonParams();
            LogUtil.i("UCConnection", "sendCommonRequest->%s", request.toString());
            URL url = request.getFullUrl();
            conn = (HttpURLConnection) url.openConnection();
            NetworkUtil2.setNetwork(conn);// 设置network
            conn.setRequestMethod(request.getMethod());
            conn.setConnectTimeout(20000);// 连接超时20s
            conn.setReadTimeout(30000);// 响应超时30s
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Asking for gzip means the body may come back compressed. readStream unwraps it only
            // when the Content-Encoding header says gzip.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("uc_ctype", String.valueOf(2));
            UserInfo account = SessionManager2.getInstance().getCurrentUser();
            // Session headers are sent only while a user is logged in. Both the uc_ names and the
            // plain names carry the same user id and session id.
            if (account != null)
            {
                conn.setRequestProperty("uc_uid", String.valueOf(account.userId));
                conn.setRequestProperty("uc_sid", String.valueOf(account.sessionId));
                conn.setRequestProperty("User-Id", String.valueOf(account.userId));
                conn.setRequestProperty("Session-Id", account.sessionId);
                conn.setRequestProperty("v", "1");
            }
            if (isToken)
            {
                // The token is the MD5 of a fixed prefix joined with the current time in
                // milliseconds. That same timestamp goes out in the "random" header, so each call
                // sends a fresh pair.
                String random = String.valueOf(System.currentTimeMillis());
                String token = "YOUR_TOKEN_SECRET-" + random;
                token = DigestUtil.md5String(token);
                conn.setRequestProperty("token", token);
                conn.setRequestProperty("random", random);
            }

            // setDefaultUseCaches sets the default for URLConnections created afterwards, not only
            // this one.
            conn.setDefaultUseCaches(false);
            conn.setDoInput(true);
            // For POST requests, getOutputStream in writeRequestBody connects and sends the body.
            // A GET is not sent until the response is first read.
            writeRequestBody(conn, request);

            return conn;
        }
        catch (Exception e)
        {
            LogUtil.d("UCConnection", "sendCommonRequest->exception", e);
            // Disconnecting before rethrowing matters because the caller's conn stays null when
            // this method throws, so its finally block cannot close this connection.
            if (conn != null)
                conn.disconnect();
            throw e;
        }
    }

    private void writeRequestBody(URLConnection conn, BaseRequest request) throws IOException
    {
        // Only POST requests carry a body, so any other method leaves the connection untouched
        // here.
        if (!request.isPost())
        {
            return;
        }
        conn.setDoOutput(true);
        DataOutputStream out = null;
        byte[] requestBody = request.getBodyBytes();
        int bodyLen = requestBody != null ? requestBody.length : 0;
        // Content-Length is the body's byte count, and 0 when getBodyBytes returns null. Requests
        // that are neither form nor JSON get no Content-Type header.
        conn.setRequestProperty("Content-Length", String.valueOf(bodyLen));
        if (request.isFormType())
        {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        }
        else if (request.isJsonType())
        {
            conn.setRequestProperty("Content-Type", "application/json");
        }
        try
        {
            // The stream is closed in finally even when write fails. A failure in close is
            // ignored, so the write's exception is the one the caller sees.
            out = new DataOutputStream(conn.getOutputStream());
            if (requestBody != null)
                out.write(requestBody);
            out.flush();
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * A 200 reply is decoded as UTF-8 JSON; invalid JSON gives code 174 and other read failures
     * 173. A 301 or 302 gives a code equal to the HTTP status, with the Location header under
     * "uc_cluster_url". Any other status gives 178. An IOException from getResponseCode itself is
     * not caught here and reaches the caller.
     */
    private JSONObject parseResponse(HttpURLConnection conn) throws JSONException, IOException
    {
        JSONObject o;
        int responseCode = conn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK)
        {
            String respStr = null;
            try
            {
                byte[] resultBytes = readStream(conn.getInputStream(), conn.getContentEncoding());
                respStr = new String(resultBytes, "UTF-8");
                o = new JSONObject(respStr);
            }
            catch (JSONException e)
            {
                LogUtil.e("UCConnection", "parseResponse->json exception, content = %s", respStr);
                o = buildSimpleResp(174);
            }
            catch (Exception e)
            {
                LogUtil.d("UCConnection", "parseResponse->exception", e);
                o = buildSimpleResp(173);
            }
        }
        else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
        {
            o = buildSimpleResp(responseCode);
            String newUrl = conn.getHeaderField("Location");
            if (!TextUtils.isEmpty(newUrl))
            {
                o.put("uc_cluster_url", newUrl);
            }
        }
        else
        {
            LogUtil.d("UCConnection", "readResponse -> error, responseCode = %d", responseCode);
            o = buildSimpleResp(178);
        }
        // At most the first 10000 characters of the result are logged with its request_id.
        // Throwable is caught so that logging can never change or block the returned object.
        String requestId = o.optString("request_id");
        try
        {
            LogUtil.i("UCConnection", "readResponse->respJson = %s, requestId = %s", StringUtil2.substring(o.toString(), 0, 10000), requestId);
        }
        catch (Throwable e)
        {
            LogUtil.e("UCConnection", "readResponse->respJson print error. requestId = %s", requestId);
        }

        return o;
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks, wrapping it in GZIPInputStream only
     * for a "gzip" encoding, compared ignoring case. A null encoding reads the bytes as they are.
     */
    public static byte[] readStream(InputStream inStream, String contentEncoding) throws Exception
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip"))
        {
            inStream = new GZIPInputStream(inStream);
        }
        try
        {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, len);
            }
            return outStream.toByteArray();
        }
        finally
        {
            if (inStream != null)
            {
                try
                {
                    // Closing the GZIP wrapper also closes the stream it wraps. Close failures are
                    // ignored so they never hide the read result or exception.
                    inStream.close();
                }
                catch (Exception e)
                {
                }
            }
            if (outStream != null)
            {
                try
                {
                    outStream.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Runs in two steps. First, a 10100 reply to a request with neither session_id nor sessionId
     * is rewritten to 10101. Second, a 10101 or 710102 reply to anything but a logout URL calls
     * processSessionTimeout and resends only if that returns true and budget remains. So
     * {"code":10100} for a request without session params becomes 10101 and leads to an auto-login
     * attempt.
     */
    private JSONObject processResponse(JSONObject respJson, BaseRequest request)
    {
        // 请求未携带session参数时，按会话超时处理
        int errorCode = respJson.optInt("code");
        if (errorCode == 10100 && !request.hasParam("session_id") && !request.hasParam("sessionId"))
        {
            try
            {
                respJson.put("code", 10101);
                LogUtil.i("UCConnection", "sendCommonRequest->not found session_id param, return session timeout 10101");
            }
            catch (JSONException e)
            {
                LogUtil.d("UCConnection", "sendCommonRequest->exception, %s", e.getMessage());
            }
        }

        // The code is read again because the first step may have just changed it.
        errorCode = respJson.optInt("code");
        if (errorCode == 10101 || errorCode == 710102)
        {
            LogUtil.i("UCConnection", "sendCommonRequest->errorCode=" + errorCode);
            //会话超时，尝试进行重连
            if (!request.getUrl().contains("/user/logout"))
            {
                // processSessionTimeout runs synchronously before any resend, so a successful
                // re-login updates the session that openConnection4 reads from SessionManager2 for
                // the retried request.
                boolean autoLoginResult = DaoFactory.getSettingsManager().processSessionTimeout();
                if (autoLoginResult && request.canResend())
                {
                    // retry send request
                    return retrySendRequest(request);
                }
                else
                {
                    // When no resend happens, the 10101 or 710102 response is returned to the
                    // caller unchanged.
                    LogUtil.i("UCConnection", "processResponse->request can't retry, autologinResult: %b, resend times: %d", autoLoginResult,
                            request.getResendTimes());
                }
            }
        }
        return respJson;
    }

    /**
     * Builds a response whose only field is "code". It returns null only if put throws, which the
     * log treats as not expected.
     */
    private JSONObject buildSimpleResp(int errorCode)
    {
        JSONObject respJson = null;
        try
        {
            respJson = new JSONObject().put("code", errorCode);
        }
        catch (JSONException e)
        {
            LogUtil.e("UCConnection", "getSimpleRespJson->unthinkable exception!!!!");
        }
        return respJson;
    }

    /**
     * Every retry path comes through here or the timeout branch of sendRequest, so each one spends
     * one unit of the budget checked by canResend before the resend starts.
     */
    private JSONObject retrySendRequest(BaseRequest request)
    {
        if (request == null)
        {
            return buildSimpleResp(101);
        }

        // 累加重发次数
        request.incrementResendTimes();

        LogUtil.i("UCConnection", "retrySendRequest->");
        // Common params are removed before sendCommonRequest adds them again, which keeps the
        // parameter set the same on each resend.
        request.removeCommonParams();
        return sendCommonRequest(request);
    }

    /**
     * 下载文件
     *
     * @param url           下载文件的路径
     * @param localSavePath 本地存储的路径
     * @param listener      下载进度
     * @return json
     */
    public JSONObject downloadFile(String url, String localSavePath, OnFinishListener<Float> listener)
    {
        // Sends a plain GET without common parameters or session headers. A missing url or path
        // returns 101 before any connection is made.
        if (url == null || localSavePath == null)
        {
            LogUtil.e("UCConnection", "downloadFile->invalid param of url = %s, localSavePath = %s", url, localSavePath);
            return buildSimpleResp(101);
        }

        LogUtil.i("UCConnection", "downloadFile->url: %s, localSavePath = %s", url, localSavePath);

        long downloadSize = 0;
        JSONObject result = null;
        HttpURLConnection conn = null;
        try
        {
            URL serverUrl = new URL(url);
            conn = (HttpURLConnection) serverUrl.openConnection();
            NetworkUtil2.setNetwork(conn);// 设置network
            conn.setRequestMethod("GET");
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                int totalSize = conn.getContentLength();
                // The progress listener is used only when the server states a positive
                // Content-Length. Otherwise the file is saved without progress reports.
                if (totalSize > 0 && listener != null)
                {
                    downloadSize = FileUtil.saveToFile(conn.getInputStream(), localSavePath, totalSize, listener);
                }
                else
                {
                    downloadSize = FileUtil.saveToFile(conn.getInputStream(), localSavePath);
                }

                // Success is code 0 with the byte count under "downloadFileSize". A save that
                // writes zero bytes is reported as 173.
                if (downloadSize > 0)
                {
                    result = buildSimpleResp(0);
                    result.put("downloadFileSize", downloadSize);
                    return result;
                }
                else
                {
                    return buildSimpleResp(173);
                }
            }
            else
            {
                // Any status other than 200 returns 178 without reading the body or touching the
                // local file.
                return buildSimpleResp(178);
            }
        }
        catch (JSONException e)
        {
            LogUtil.d("UCConnection", "sendCommonRequest->json exception", e);
            return buildSimpleResp(174);
        }
        catch (MalformedURLException e)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->invalid pattern of url: %s, \n exception: %s", url, e.getMessage());
            return buildSimpleResp(102);
        }
        catch (ProtocolException e)
        {
            LogUtil.e("UCConnection", "sendCommonRequest->protocol exception = %s", e.getMessage());
            return buildSimpleResp(102);
        }
        catch (Exception e)
        {
            LogUtil.d("UCConnection", "sendCommonRequest->io exception", e);
            return buildSimpleResp(171);
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * A private constructor means only SingletonHolder can create the instance.
     */
    private UcConnection()
    {
    }
}
