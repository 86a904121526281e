package com.sellelor.imlib.http;

import android.text.TextUtils;

import com.sellelor.common.baselib.base.NameValuePair;
import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.common.baselib.util.NetworkUtil;
import com.sellelor.common.baselib.util.ReturnMessage;
import com.sellelor.common.baselib.util.StringUtil;
import com.sellelor.common.baselib.util.UniqueKeyUtils;
import com.sellelor.imlib.context.AppContext;
import com.sellelor.imlib.context.UccUrl;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.mgr.IMUser;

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
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC连接类
 *
 */
public class UCConnection {

	private UCConnection() {
	}

	public static UCConnection getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static UCConnection instance = new UCConnection();
	}

	/**
	 * 打开连接，类表单形式参数
	 */
	public JSONObject sendRequest(UCRequest request) {
		if (request == null) {
			LogUtil.e("UCConnection", "sendCommonRequest->invalid param of request null");
			return createCodeResponse(101);
		}

		// 检查网络是否可用
		if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			LogUtil.w("UCConnection", "sendCommonRequest->network not available");
			return createCodeResponse(170);
		}

		HttpURLConnection connection = null;
		try {
			connection = openConnection2(request, true, false);

			// 解析返回值，获取JSONObject对象
			JSONObject jsonObj;
			if (connection != null) {
				jsonObj = parseResponse(connection);
				jsonObj = handleSessionCode(jsonObj, request);
			} else {
				jsonObj = createCodeResponse(-1);
			}
			return jsonObj;
		} catch (MalformedURLException e) {
			LogUtil.e("UCConnection", "sendCommonRequest->invalid pattern of url: %s, exception: %s",
				request.getUrl(), e.getMessage());
			return createCodeResponse(102);
		} catch (ProtocolException e) {
			LogUtil.e("UCConnection", "sendCommonRequest->invalid param of method: %s, exception = %s",
				request.getMethod(), e.getMessage());
			return createCodeResponse(102);
		} catch (SocketTimeoutException e) {
			LogUtil.e("UCConnection", "sendCommonRequest->socket timeout, exception: %s", e.getMessage());
			if (request.canRetry()) {
				return retryRequest(request);
			} else {
				LogUtil.i("UCConnection", "sendCommonRequest->request resend times too often, can't retry");
				return createCodeResponse(171);
			}
		} catch (HttpRetryException ex) {
			LogUtil.e("UCConnection", "sendCommonRequest->http retry, exception: %s", ex.getMessage());
			if (request.canRetry()) {
				return retryRequest(request);
			} else {
				LogUtil.i("UCConnection", "sendCommonRequest->request resend times too often, can't retry");
				return createCodeResponse(171);
			}
		} catch (UnknownHostException | SSLException | ConnectException | ConnectTimeoutException ex) {
			LogUtil.e("UCConnection", "sendCommonRequest->UnknownHostException", ex);
			String newUrl = null;
			if (request.canRetry()) {
				String url = request.getUrl();
				if (url.contains(UccUrl.getServerUrl())) {
					if(!TextUtils.isEmpty(UccUrl.apiBaseUrl)){
						newUrl = url.replace(UccUrl.getServerUrl(), UccUrl.apiBaseUrl);
					}
				} else if (url.contains(IMManager.getCasServerUrl())) {
					ReturnMessage msg = requestIp(new String[]{});
					if (msg.isSuccessFul() && msg.body != null) {
						JSONArray jsonObj = (JSONArray) msg.body;
						for (int i = 0; i < jsonObj.length(); i++) {
							try {
								JSONObject jsonObject = jsonObj.getJSONObject(i);
								if (IMManager.getCasServerUrl().equalsIgnoreCase(jsonObject.optString(""))){
									String brn_proxy = jsonObject.optString("");
									if (TextUtils.isEmpty(brn_proxy)){
										newUrl = null;
									} else {
										newUrl = url.replace(IMManager.getCasServerUrl(), brn_proxy);
									}
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (newUrl != null) {
					request.setUrl(newUrl);
					return retryRequest(request);
				}
			} else {
				LogUtil.i("UCConnection", "sendCommonRequest->request resend times too often, can't retry");
			}
			if (ex instanceof UnknownHostException) {
				return createCodeResponse(180);
			} else if (ex instanceof SSLException) {
				return createCodeResponse(181);
			} else {
				return createCodeResponse(171);
			}
		} catch (JSONException e) {
			LogUtil.e("UCConnection", "sendCommonRequest->json exception", e);
			return createCodeResponse(174);
		} catch (Exception e) {
			LogUtil.e("UCConnection", "sendCommonRequest->io exception", e);
			return createCodeResponse(171);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private JSONObject createCodeResponse(int code) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject().put("code", code);
		} catch (JSONException e) {
			LogUtil.e("UCConnection", "getSimpleRespJson->unthinkable exception!!!!");
		}
		return jsonObject;
	}

	/**
	 * 打开HTTP链接
	 */
	public HttpURLConnection openConnection2(UCRequest request, boolean isLongPolling, boolean isLoginToken)
		throws Exception {
		if (request == null) {
			LogUtil.e("UCConnection", "sendCommonRequest->invalid param of request null");
			return null;
		} else if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			LogUtil.w("UCConnection", "sendCommonRequest->network not available");
			return null;
		}

		HttpURLConnection connection = null;
		try {
			if (isLongPolling) {
				request.addSessionParams();
			}

			LogUtil.i("UCConnection", "sendCommonRequest->%s", request.toString());
			connection = (HttpURLConnection)request.buildUrl().openConnection();

			// 根据接口选择合适的HTTP Method
			connection.setRequestMethod(request.getMethod());
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Accept-Encoding", "gzip");//使用压缩数据传输
			connection.setRequestProperty("uc_ctype", String.valueOf(2));
			IMUser user = IMManager.INSTANCE.getUser();
			if (user != null) {
				connection.setRequestProperty("uc_uid", String.valueOf(user.getUserId()));
				connection.setRequestProperty("", String.valueOf(user.getSiteId()));
				connection.setRequestProperty("User-Id", String.valueOf(user.getUserId()));
				connection.setRequestProperty("Session-Id", user.getLoginSessionID());
				connection.setRequestProperty("", "1");
			}
			if(isLoginToken) {
				// 增加certification header
				String currentTime = String.valueOf(System.currentTimeMillis());
				connection.setRequestProperty("token", UniqueKeyUtils.generateMD5("" + currentTime));
				connection.setRequestProperty("random", currentTime);
			}
			connection.setDefaultUseCaches(false);
			connection.setDoInput(true);

			// 发送请求参数
			writeRequestBody(connection, request);
			return connection;
		} catch (Exception e) {
			LogUtil.e("UCConnection", "sendCommonRequest->exception", e);
			if (connection != null) {
				connection.disconnect();
			}
			throw e;
		}
	}

	/**
	 * 写POST数据到输出流
	 */
	private void writeRequestBody(URLConnection connection, UCRequest request)
		throws IOException {
		if (!request.isPost()) {
			return;
		}

		connection.setDoOutput(true);
		byte[] paramBytes = request.getBody();
		connection.setRequestProperty("Content-Length", String.valueOf(paramBytes == null ? 0 : paramBytes.length));

		// 根据UcRequest类型，发送HTTP请求
		if (request.isFormType()) {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		} else if (request.isJsonType()) {
			connection.setRequestProperty("Content-Type", "application/json");
		}

		DataOutputStream out = null;
		try {
			out = new DataOutputStream(connection.getOutputStream());
			if (paramBytes != null) {
				out.write(paramBytes);
			}
			out.flush();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 重传请求
	 */
	private JSONObject retryRequest(UCRequest request) {
		if (request == null) {
			return createCodeResponse(101);
		}

		// 递增重传次数，防止无限重传
		request.incrementResendTimes();
		LogUtil.i("UCConnection", "retrySendRequest->");
		request.removeSessionParams();

		return sendRequest(request);
	}

	/**
	 * 根据错误码处理会话超时
	 */
	private JSONObject handleSessionCode(JSONObject responseJson, UCRequest request) {
		// 请求未带会话参数时，将code=10100视为会话超时（10101）
		if (responseJson.optInt("code") == 10100
			&& !request.hasParam("session_id") && !request.hasParam("sessionId")) {
			try {
				responseJson.put("code", 10101);
				LogUtil.i("UCConnection", "sendCommonRequest->not found session_id param, return session timeout 10101");
			} catch (JSONException e) {
				LogUtil.w("UCConnection", "sendCommonRequest->exception, %s", e.getMessage());
			}
		}

		int errorCode = responseJson.optInt("code");
		if (errorCode == 10101 ||
			errorCode == 710102) {
			LogUtil.i("UCConnection", "sendCommonRequest->errorCode=" + errorCode);
			request.getUrl().contains("/user/logout");
		}
		return responseJson;
	}

	/**
	 * 读取请求返回的数据
	 */
	private JSONObject parseResponse(HttpURLConnection connection) throws JSONException, IOException {
		JSONObject respJson;
		int responseCode = connection.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) {
			String content = null;
			try {
				byte[] stream = readStream(connection.getInputStream(), connection
					.getContentEncoding());

				content = new String(stream, "UTF-8");
				respJson = new JSONObject(content);
			} catch (JSONException e) {
				LogUtil.e("UCConnection", "parseResponse->json exception, content = %s", content);
				respJson = createCodeResponse(174);
			} catch (Exception e) {
				LogUtil.e("UCConnection", "parseResponse->exception", e);
				respJson = createCodeResponse(173);
			}
		} else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) { // 301,302
			respJson = createCodeResponse(responseCode);
			String clusterUrl = connection.getHeaderField("Location");
			if (!TextUtils.isEmpty(clusterUrl)) {
				respJson.put("uc_cluster_url", clusterUrl);
			}
		} else {
			LogUtil.w("UCConnection", "readResponse -> error, responseCode = %d", responseCode);
			respJson = createCodeResponse(178);
		}
		String requestId = respJson.optString("request_id");
		try{
			LogUtil.i("UCConnection", "readResponse->respJson = %s, requestId = %s", StringUtil.subString(respJson.toString(), 0, 10000), requestId);
		} catch (Throwable ex) {
			LogUtil.e("UCConnection", "readResponse->respJson print error. requestId = %s", requestId);
		}
		return respJson;
	}

	/**
	 * 读取数据流的数据
	 */
	public static byte[] readStream(InputStream inputStream, String contentEncoding) throws Exception {
		ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();
		InputStream input = inputStream;
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
			input = new GZIPInputStream(input);
		}
		try {
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = input.read(b)) != -1) {
				outputStream.write(b, 0, len);
			}
			return outputStream.toByteArray();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	//IP group 
	public ReturnMessage requestIp(String... casServerUrls) {
		ReturnMessage message = new ReturnMessage();
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);

		JSONArray jsonArray = new JSONArray();
		for (String item : casServerUrls) {
			jsonArray.put(item);
		}
		params.add(new NameValuePair("", jsonArray.toString()));

		UCFormRequest getIpGroupRequest = new UCFormRequest(
			"http://203.0.113.10/d", params, "GET");
		JSONObject jsonObj = sendTokenRequest(getIpGroupRequest, false);
		if (jsonObj != null) {
			try {
				message.errorCode = jsonObj.getInt("code");
				if (message.errorCode == 0) {
					JSONArray respListJson = jsonObj.optJSONArray("data");
					message.body = respListJson;
				}
			} catch (Exception e) {
				message.errorCode = 174;
				LogUtil.e("UCConnection", "requestIP->json exception", e);
			}
		} else {
			LogUtil.e("UCConnection", "requestIP->response of jsonObj is null!");
			message.errorCode = 173;
		}
		return message;
	}

	/**
	 * 打开连接，类表单形式参数
	 */
	public JSONObject sendTokenRequest(UCRequest request, boolean isLoginToken) {
		if (request == null) {
			LogUtil.e("UCConnection", "sendCommonRequest->invalid param of request null");
			return createCodeResponse(101);
		}

		// 检查网络是否可用
		if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			LogUtil.w("UCConnection", "sendCommonRequest->network not available");
			return createCodeResponse(170);
		}

		HttpURLConnection connection = null;
		try {
			connection = openConnection2(request, false, isLoginToken);
			// 解析返回值，获取JSONObject对象
			JSONObject jsonObj;
			if (connection != null) {
				jsonObj = parseResponse(connection);
				jsonObj = handleSessionCode(jsonObj, request);
			} else {
				jsonObj = createCodeResponse(-1);
			}
			return jsonObj;
		} catch (MalformedURLException e) {
			LogUtil.e("UCConnection", "sendCommonRequest->invalid pattern of url: %s, exception: %s",
				request.getUrl(), e.getMessage());
			return createCodeResponse(102);
		} catch (ProtocolException e) {
			LogUtil.e("UCConnection", "sendCommonRequest->invalid param of method: %s, exception = %s",
				request.getMethod(), e.getMessage());
			return createCodeResponse(102);
		} catch (SocketTimeoutException e) {
			LogUtil.e("UCConnection", "sendCommonRequest->socket timeout, exception: %s", e.getMessage());
			if (request.canRetry()) {
				request.incrementResendTimes();
				return sendTokenRequest(request, isLoginToken);
			} else {
				LogUtil.i("UCConnection", "sendCommonRequest->request resend times too often, can't retry");
				return createCodeResponse(171);
			}
		} catch (JSONException e) {
			LogUtil.e("UCConnection", "sendCommonRequest->json exception", e);
			return createCodeResponse(174);
		} catch (Exception e) {
			LogUtil.e("UCConnection", "sendCommonRequest->io exception", e);
			return createCodeResponse(171);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
