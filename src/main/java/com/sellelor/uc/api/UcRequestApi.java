/*
 * Wraps the client's HTTP calls to the UC, CAS, extension, file-server and presence endpoints
 * behind one lazily created singleton, and turns each call into a ReturnMessage2 whose errorCode
 * and body the caller inspects. The usual path is to build name-value pairs, either directly or
 * through RequestPacker, resolve the endpoint through Constants, and send a FormRequest or
 * JsonRequest through the shared UcConnection. The method then reads the integer code field and,
 * on success, hands the reply to ResponseParser to produce the body. Missing replies mostly map to
 * 173 and JSON failures to 174, while several methods pass server failures through
 * ErrorCodeUtil.normalizeErrorCode. loginUC can replace the global cluster URL in Constants. A few
 * methods also write shared state: server time and presence cache in SessionManager2, and group
 * flags in the discussion DAO.
 */
package com.sellelor.uc.api;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.imlib.thrift.SessionType;
import com.sellelor.imlib.thrift.UnreadType;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.task.MsgTranslateTask;
import com.sellelor.uc.activity.search.SearchScope;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorCodeUtil;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.XmlVersionParser;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.login.sso.SsoAccount;
import com.sellelor.uc.biz.login.sso.SsoUrlResponse;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.settings.AuthTokenInfo;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.biz.settings.VersionInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.james.mime4j.stream.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对Uc服务器的请求
 */
public class UcRequestApi
{
    private static final String TAG = "UcRequestApi";
    /**
     * Fetched once when the singleton is built; every method in this class sends through this one
     * UcConnection, so its configuration applies to all of them.
     */
    private UcConnection httpClient = UcConnection.getInstance();
    /**
     * Converts successful JSON replies into the objects stored in ReturnMessage2.body; failure
     * replies are never passed to it here.
     */
    private ResponseParser requestHelper = new ResponseParser();
    /**
     * Builds parameter lists for the more involved requests; where its group, member or log
     * packers return null, callers here answer 176 without sending anything.
     */
    private RequestPacker paramBuilder = new RequestPacker();
    /**
     * volatile is what makes the double-checked lock in getInstance publish a fully constructed
     * object to threads that skip the synchronized block.
     */
    private static volatile UcRequestApi instance;
    
    /**
     * Protected rather than private, so same-package code or a subclass can still create instances
     * outside getInstance.
     */
    protected UcRequestApi()
    {
    }
    
    /**
     * @brief 唯一实例
     */
    public static UcRequestApi getInstance()
    {
        // Unlocked fast path taken once the instance exists, so most calls avoid synchronisation.
        if (instance == null)
        {
            synchronized (UcRequestApi.class)
            {
                // Second check under the class lock: two threads that both saw null on the fast
                // path still create only one instance.
                if (instance == null)
                {
                    instance = new UcRequestApi();
                }
            }
        }
        return instance;
    }
    
    /**
     * Asks the upgrade server whether a newer build exists for packageName at version, with
     * selfUrl sent as lang when non-empty. Both "no update" and a parsed VersionInfo report
     * errorCode 0; the difference is whether body is set. A non-200 reply gives 178, while a null
     * connection, an XML parse failure or any exception gives 173.
     */
    public ReturnMessage2 requestCheckVersion(String version, String selfUrl, String packageName)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // Parameters are added in a fixed order and sent with GET below.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        params.add(new NameValuePair("a", packageName));
        params.add(new NameValuePair("s", String.valueOf(50000)));
        params.add(new NameValuePair("sk", String.valueOf(1)));
        params.add(new NameValuePair("v", version));
        params.add(new NameValuePair("os_type", "Android"));
        // Combines a fixed prefix with the platform release, e.g. a device on release 11 sends
        // os_version=android 11.
        params.add(new NameValuePair("os_version", "android " + Build.VERSION.RELEASE));

        // The session's site id is preferred; when it is 0 the id from Constants' URL info is used
        // if that object exists, and with neither source siteId=0 is still sent.
        int siteId = SessionManager2.getInstance().getSiteId();
        if(siteId == 0 && Constants.getUrlInfo() != null)
        {
            siteId = Constants.getUrlInfo().siteId;
        }
        params.add(new NameValuePair("siteId", String.valueOf(siteId)));

        // lang is optional: null or empty selfUrl omits it rather than sending an empty value.
        if (!TextUtils.isEmpty(selfUrl))
        {
            params.add(new NameValuePair("lang", selfUrl));
        }

        String url = Constants.getUpgradeVersionUrl();
        FormRequest request = new FormRequest(url, params, "GET");
        HttpURLConnection conn = null;
        try
        {
            // Opens the connection directly instead of using sendCommonRequest, because the reply
            // here is plain text or XML rather than JSON.
            conn = httpClient.openConnection4(request, true, false);
            if (null != conn)
            {
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    InputStream is = conn.getInputStream();
                    // readStream receives the Content-Encoding header so a compressed body is
                    // expanded before the bytes are read as UTF-8 text.
                    byte[] data = UcConnection.readStream(is, conn.getContentEncoding());
                    String content = new String(data, "UTF-8");
                    LogUtil.info(TAG, "requestCheckVersion->content = %s", content);
                    // A prefix match is enough to recognise the no-update reply; any other content
                    // is handed to the XML parser as version information.
                    if (content.startsWith("needupdate=false"))
                    {
                        msg.errorCode = 0;
                    }
                    else
                    {
                        try
                        {
                            VersionInfo vInfo = XmlVersionParser.parseVersionInfo(content);
                            msg.errorCode = 0;
                            msg.body = vInfo;
                            LogUtil.info(TAG, "requestCheckVersion->vInfo = %s", vInfo);
                        }
                        catch (Exception e)
                        {
                            LogUtil.e(TAG, "requestCheckVersion->exception: %s", e.getMessage());
                            // A parse failure reports 173, the same code used below for a null
                            // connection and for exceptions, so callers see one code for all
                            // three.
                            msg.errorCode = 173;
                        }
                    }
                }
                else
                {
                    // Any status other than 200, including redirects, ends here with 178 and no
                    // body.
                    LogUtil.info(TAG, "requestCheckVersion->invalid http code %d", responseCode);
                    msg.errorCode = 178;
                }
            }
            else
            {
                LogUtil.e(TAG, "requestCheckVersion->response is null!");
                msg.errorCode = 173;
            }
        }
        catch (Exception e)
        {
            // Covers failures from opening, reading or decoding; the finally block still
            // disconnects if a connection was obtained.
            msg.errorCode = 173;
            LogUtil.d(TAG, "requestCheckVersion->exception", e);
        }
        finally
        {
            // Disconnecting in finally releases the connection on success, HTTP error and
            // exception alike.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return msg;
    }
    
    /**
     * @brief 下载升级新版本
     * @return body 为响应头 X-Tang-File-Path 的值
     */
    public ReturnMessage2 requestUpgrade(String targetVersion, String desc)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The single f parameter joins version and description with a colon, e.g. targetVersion
        // 5.1 and desc full send f=5.1:full.
        params.add(new NameValuePair("f", targetVersion + ":" + desc));
        
        String url = Constants.getUpgradeDownloadUrl();
        HttpURLConnection conn = null;
        try
        {
            // Unlike requestCheckVersion, this request is POST and the request is built inside the
            // try, so a failure while building it also ends as 173.
            FormRequest request = new FormRequest(url, params, "POST");
            conn = httpClient.openConnection4(request, true, false);
            if (null != conn)
            {
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    // Success depends on the X-Tang-File-Path response header, not on the body,
                    // which is never read.
                    String xTangFilePath = conn.getHeaderField("X-Tang-File-Path");
                    LogUtil.info(TAG, "requestUpgrade->xTangFilePath = %s", xTangFilePath);
                    if (!TextUtils.isEmpty(xTangFilePath))
                    {
                        msg.errorCode = 0;
                        msg.body = xTangFilePath;
                    }
                    else
                    {
                        // A 200 reply without the header is treated as failure with 173, so body
                        // is set only when a path is present.
                        msg.errorCode = 173;
                    }
                }
                else
                {
                    LogUtil.info(TAG, "requestUpgrade->invalid http code %d", responseCode);
                    msg.errorCode = 178;
                }
            }
            else
            {
                LogUtil.e(TAG, "requestUpgrade->response is null!");
                msg.errorCode = 173;
            }
        }
        catch (Exception e)
        {
            msg.errorCode = 173;
            LogUtil.d(TAG, "requestUpgrade->exception", e);
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return msg;
    }

    /**
     * 登录之前获取默认集群ｕｒｌ
     */
    public ReturnMessage2 fetchClusterBeforeLogin()
    {
        // fetchClusterBeforeLogin starts with 0 passed to the constructor; the result is then set
        // from the server code, from -1 or from 173.
        ReturnMessage2 msg = new ReturnMessage2(0);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("product_type", "timebook"));

        // CAS URL for the default cluster lookup, sent with product_type=timebook;
        // requestAccountApplyUrl posts the same request.
        String url = Constants.getCasApiUrl("/auth/defaultcluster", true);
        FormRequest request = new FormRequest(url, params, "POST");
        // Uses sendRequest with false instead of sendCommonRequest, the same pairing requestIp
        // uses.
        JSONObject jsonObj = httpClient.sendRequest(request, false);
        if (null != jsonObj)
        {
            try
            {
                // On code 0 the body is a ContentValues with five keys: fs_domain and
                // uc_cluster_url from data, plus three URLs from the nested tb object. optString
                // fills any absent field with an empty string.
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {
                    ContentValues cv = new ContentValues();
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    cv.put("fs_domain", dataObj.optString("fs_domain"));
                    cv.put("uc_cluster_url", dataObj.optString("uc_cluster_url"));
                    JSONObject tbObj = dataObj.optJSONObject("tb");
                    cv.put("account_apply_url", tbObj.optString("account_apply_url"));
                    cv.put("tb_new_introduce_url", tbObj.optString("tb_new_introduce_url"));
                    cv.put("tb_new_version_url", tbObj.optString("tb_new_version_url"));
                    msg.body = cv;
                }
                else
                {
                    // Any non-zero server code is collapsed to -1, so the specific server code is
                    // not returned to the caller.
                    msg.errorCode = -1;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // A missing reply gives 173 with no body.
            LogUtil.e(TAG, "fetchClusterBeforeLogin jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * 检测账号是否存在
     */
    public ReturnMessage2 requestAccountVerify(String userAccount, int verifyType, String countryCode)
    {
        // Asks CAS whether userAccount exists. Unlike requestCodeVerify and
        // requestModifyInitialPassword, which send a fixed client_type of 2, this call reads
        // client_type from the session's global params under global_client_type.
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        ContentValues globalParams = SessionManager2.getInstance().getGlobalParams();
        Integer clientType = globalParams.getAsInteger("global_client_type");
        params.add(new NameValuePair("client_type", String.valueOf(clientType)));
        params.add(new NameValuePair("user_account", userAccount));
        params.add(new NameValuePair("verify_type", String.valueOf(verifyType)));
        params.add(new NameValuePair("product_type", "timebook"));
        // Only verify type 2 carries a country code, normalised by StringUtil2 before sending;
        // other verify types send none.
        if (verifyType == 2)
        {
            countryCode = StringUtil2.formatCountryCode(countryCode);
            params.add(new NameValuePair("country_code", countryCode));
        }

        String url = Constants.getCasApiUrl("/auth/accountVerify", true);
        FormRequest request = new FormRequest(url, params, "POST");
        // sendCommonRequest is the standard path used by most UC and CAS calls in this class.
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {
                    // On code 0 with a non-empty data array, the first element yields an
                    // Object[2]: index 0 holds mobile and index 1 holds email, each left null when
                    // that key is absent.
                    JSONArray dataArray = jsonObj.optJSONArray("data");
                    if (null != dataArray && dataArray.length() > 0)
                    {
                        JSONObject dataObj = dataArray.optJSONObject(0);
                        Object[] forgotInfo = new Object[2];
                        // A null first element or an empty array leaves body unset while errorCode
                        // stays 0, so callers must check body as well as the code.
                        if(null != dataObj)
                        {
                            if(dataObj.has("mobile"))
                            {
                                forgotInfo[0] = dataObj.optString("mobile");
                            }
                            if(dataObj.has("email"))
                            {
                                forgotInfo[1] = dataObj.optString("email");
                            }
                            msg.body = forgotInfo;
                        }

                    }
                }
            }
            catch (JSONException e)
            {
                // A reply without an integer code field ends as 174.
                msg.errorCode = 174;
                LogUtil.d(TAG, "forgotPassword->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "forgotPassword->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * 账号校验
     */
    public ReturnMessage2 requestCodeVerify(String userAccount, String code, boolean isResend, int verifyType, String countryCode)
    {
        // Submits the code the user received. isResend maps to resend=1, otherwise 0. client_type
        // is fixed at 2, and only the server code is returned, with no body.
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("mobile_code", code));
        params.add(new NameValuePair("user_account", userAccount));
        params.add(new NameValuePair("client_type", String.valueOf(2)));
        params.add(new NameValuePair("resend", String.valueOf(isResend ? 1 : 0)));
        params.add(new NameValuePair("verify_type", String.valueOf(verifyType)));
        params.add(new NameValuePair("product_type", "timebook"));
        // Country code handling matches requestAccountVerify: it is normalised and added only for
        // verify type 2.
        if (verifyType == 2)
        {
            countryCode = StringUtil2.formatCountryCode(countryCode);
            params.add(new NameValuePair("country_code", countryCode));
        }

        // codeVerify only reports whether the code was accepted; the password change itself goes
        // through requestModifyInitialPassword.
        String url = Constants.getCasApiUrl("/auth/codeVerify", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "forgotPassword->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "forgotPassword->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     *首次登录修改密码
     */
    public ReturnMessage2 requestModifyInitialPassword(String userAccount, String newPassword, String confirmPassword, String code, int verifyType, String countryCode)
    {
        // Sets a new password through the CAS forgetPassword endpoint, with the verification code
        // sent as mobile_code. Both password fields are passed through as given and are not
        // compared locally.
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("new_password", newPassword));
        params.add(new NameValuePair("confirm_password", confirmPassword));
        params.add(new NameValuePair("user_account", userAccount));
        params.add(new NameValuePair("client_type", String.valueOf(2)));
        params.add(new NameValuePair("mobile_code", code));
        params.add(new NameValuePair("product_type", "timebook"));
        params.add(new NameValuePair("verify_type", String.valueOf(verifyType)));
        // Same country-code rule as the other verification calls: normalised and sent only when
        // verifyType is 2.
        if (verifyType == 2)
        {
            countryCode = StringUtil2.formatCountryCode(countryCode);
            params.add(new NameValuePair("country_code", countryCode));
        }

        // The endpoint is forgetPassword even though this method is used for the first-login
        // change, so both flows share one server call.
        String url = Constants.getCasApiUrl("/auth/forgetPassword", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "modifyInitialPassword->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "modifyInitialPassword->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * 请求账号申请地址
     * @return msg.body->String(account apply url)
     */
    public ReturnMessage2 requestAccountApplyUrl()
    {
        // Shares the defaultcluster request with fetchClusterBeforeLogin but keeps only
        // data.tb.account_apply_url as a String body.
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("product_type", "timebook"));

        String url = Constants.getCasApiUrl("/auth/defaultcluster", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        // The whole read is inside one try, so a null reply or any missing level in the chain ends
        // as 174 instead of 173.
        try
        {
            msg.errorCode = jsonObj.getInt("code");
            // getJSONObject and getString throw when a key is absent, unlike the opt calls in
            // fetchClusterBeforeLogin.
            String applyUrl = jsonObj.getJSONObject("data").getJSONObject("tb").getString("account_apply_url");
            // An empty URL leaves body unset but keeps the server code already read.
            if(!TextUtils.isEmpty(applyUrl))
            {
                msg.body = applyUrl;
            }
        }
        catch (Exception ex)
        {
            msg.errorCode = 174;
            LogUtil.d(TAG, "requestAccountApplyUrl -> exception", ex);
        }
        return msg;
    }

    /**
     * 对密码进行 AES ECB 加密
     * @param userAccount 用户帐号
     * @param password 原始密码
     * @return 加密后的密码
     */
    public String encryptUcPassword(String userAccount, String password)
    {
        try
        {
            // The key is the SHA-256 digest of the account's bytes in the platform default
            // charset, so it is 32 bytes long and the same account always produces the same key.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] keyBytes = messageDigest.digest(userAccount.getBytes());

            // PKCS7Padding must be offered by the platform's crypto provider; if it is not,
            // getInstance throws and the method returns null.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // TextUtils.isEmpty covers both null and empty, so a null password encrypts an empty
            // byte array instead of throwing.
            byte[] encryptedByte = cipher.doFinal(TextUtils.isEmpty(password) ? "".getBytes("utf-8") : password.getBytes("utf-8"));
            // Base64.DEFAULT wraps long output across lines and ends it with a newline, and the
            // encrypted text is sent with those characters.
            return new String(Base64.encode(encryptedByte, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            // Any failure, including a null userAccount, is logged and returns null; loginUC and
            // requestGetToken then send the plain password with isSsoaes false.
            LogUtil.d(TAG, "encryptUcPassword->error.", e);
        }

        return null;
    }

    /**
     * @brief 根据ssoAccount判断是sso登陆还是普通登陆
     * @param ssoAccount 单点登陆时必须不为空
     */
    public ReturnMessage2 loginUC(String userAccount, String password, @Nullable SsoAccount ssoAccount, int loginType, String version, String versionName)
    {
        // AES ECB加密
        String encryptedPwd = encryptUcPassword(userAccount, password);
        // isSsoaes is handed to the packer together with the password and is false only when
        // encryption failed and the plain password replaced it.
        boolean isSsoaes = true;
        if (encryptedPwd == null)
        {
            encryptedPwd = password;
            isSsoaes = false;
        }
        // The same params object is reused unchanged for the redirected retry below.
        List<NameValuePair> params = paramBuilder.packLoginRequestParam(userAccount, encryptedPwd, ssoAccount, loginType, version, versionName, isSsoaes);

        // The first attempt resolves the URL per account through getUccApiUrlForUser; a non-null
        // ssoAccount selects the ssologin path instead of login.
        String url = ssoAccount != null ? Constants.getUccApiUrlForUser(userAccount, "/user/ssologin", true) :
                                          Constants.getUccApiUrlForUser(userAccount, "/user/login", true);
        FormRequest request = new FormRequest(url,params,"POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        
        ReturnMessage2 msg = new ReturnMessage2();
        try
        {
            // Mapping a null reply to 173 here means the redirect branch below runs only with a
            // real reply object.
            msg.errorCode = jsonObj != null ? jsonObj.getInt("code") : 173;
            if(msg.isSuccess())
            {
                // Success body is whatever parseLoginResponse extracts from the reply.
                msg.body = requestHelper.parseLoginResponse(jsonObj);
            }
            else if(msg.errorCode == 302 || msg.errorCode == 301)
            {            
            	// Codes 301 and 302 carry a forward cluster URL. It is normalised, stored as the
            	// global cluster in Constants, and the login is sent once more with the same
            	// params.
            	String forwardURL = jsonObj.getString("uc_cluster_url");//获取转发的UC集群地址
                if(forwardURL != null)
                {
	            	String corrForwardURL = Constants.correctServerUrl(forwardURL);//相关地址正确化
	            	String oldClusterUrl = Constants.getClusterUrl(); //备份旧地址用于转发请求失败时恢复
	            	//转发请求
	            	Constants.setClusterServerUrl(corrForwardURL);
	                // The retry uses getUccApiUrl with false instead of the per-account variant,
	                // after the global cluster has already been replaced.
	                url = ssoAccount != null ? Constants.getUccApiUrl("/user/ssologin", false) :
	                                           Constants.getUccApiUrl("/user/login", false);
	                request = new FormRequest(url, params,"POST");
	                jsonObj = httpClient.sendCommonRequest(request);
	                // A null reply to the retry also becomes 173, and that path restores the
	                // backed-up cluster URL.
	                msg.errorCode = jsonObj != null ? jsonObj.getInt("code") : 173;
	                if(msg.isSuccess())//登陆成功后解析登陆结果
	                {
	                	// On success the forwarded cluster is left in Constants, so later URL
	                	// building there sees it; only a failed retry restores the backup.
	                	msg.body = requestHelper.parseLoginResponse(jsonObj);
	                }
	                else
	                {
	                	LogUtil.info(TAG, "loginUC->forward login failure,restore old serverUrl: %s", oldClusterUrl);
	                	Constants.setClusterServerUrl(oldClusterUrl);//转发失败，恢复旧地址
	                }
                }
                else
                {
                	LogUtil.d(TAG, "loginUC->forward url is null");
                	// 178 is used when no forward address is present.
                	msg.errorCode = 178;
                }
            }
            else if (msg.errorCode == 10152)
            {
                // Code 10152 is a non-success code that still sets a body, namely what
                // parseUpgradeUrlResponse extracts.
                msg.body = requestHelper.parseUpgradeUrlResponse(jsonObj);
            }
        }
        catch (JSONException e)
        {
            LogUtil.warn(TAG, "loginUC->exception.", e);
            // A JSONException anywhere in parsing, including a redirect reply without
            // uc_cluster_url, ends as 174.
            msg.errorCode = 174;
        }
        
        return msg;
    }

    /**
     * 修正 用户标签 信息
     */
    public ReturnMessage2 requestUpdateTags(Collection<CustomTag> userTags)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // packCompleteInfoParam turns the tag collection into the request parameters; the server
        // code is the only result.
        List<NameValuePair> params = paramBuilder.packCompleteInfoParam(userTags);

        String url = Constants.getUccApiUrl("/user/tagUpdate", true);
        FormRequest request = new FormRequest(url,params,"POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                LogUtil.warn(TAG, "loginUC->exception.", e);
                msg.errorCode = 174;
            }
        }
        else
        {
            // No reply gives 173; unlike most calls here, nothing is logged.
            msg.errorCode = 173;
        }

        return msg;
    }

    /**
     * request to logout from server
     */
    public ReturnMessage2 logout(int userId, String sessionId)
    {
        // Ends the server session for userId; only user_id is sent, and the result is the server
        // code or 173/174.
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", String.valueOf(userId)));

        String url = Constants.getUccApiUrl("/user/logout", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "loginout->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "loginout->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * @brief 获取用户设置信息
     */
    public ReturnMessage2 requestSettings()
    {
        ReturnMessage2 result = new ReturnMessage2();

        String url = Constants.getUccApiUrl("/user/setting", true);

        // GET with null params: the settings are scoped by the connection's session rather than by
        // arguments.
        FormRequest request = new FormRequest(url, null, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                result.errorCode = jsonObj.getInt("code");
                if(result.isSuccess())
                {
                    // On success the body is what parseAnswerPolicy builds from the reply.
                    result.body = requestHelper.parseAnswerPolicy(jsonObj);
                }
            }
            catch (JSONException e)
            {
                result.errorCode = 174;
                LogUtil.d(TAG, "requestSettingsMap ----> json exception! ", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestSettingsMap->response of jsonObj is null!");
            result.errorCode = 173;
        }
        return result;
    }

    /**
     * 获取config配置信息
     * @param userId 用户id，大于0时作为参数 target_user_id 传递
     */
    public ReturnMessage2 requestConfSettings(int userId)
    {
        ReturnMessage2 result = new ReturnMessage2();

        String url = Constants.getUccApiUrl("/user/confsetting", true);

        List<NameValuePair> params = new ArrayList<>();
        // With userId 0 or below the list stays empty and the GET carries no parameters, asking
        // for the session user's own settings.
        if(userId > 0)
        {
            params.add(new NameValuePair("target_user_id", String.valueOf(userId)));
        }

        FormRequest request = new FormRequest(url, params, "GET");
        JSONObject resObj = httpClient.sendCommonRequest(request);

        if (null != resObj)
        {
            try
            {
                result.errorCode = resObj.getInt("code");
                if(result.isSuccess())
                {
                    // On success the body is what parseConfPass builds from the reply; non-zero
                    // codes leave it unset without normalisation.
                    result.body = requestHelper.parseConfPass(resObj);
                }
            }
            catch (JSONException e)
            {
                result.errorCode = 174;
                LogUtil.d(TAG, "requestConfSettingsMap ----> json exception! ", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestConfSettingsMap->response of jsonObj is null!");
            result.errorCode = 173;
        }
        return result;
    }
    
    /**
     * request to update user's head portrait
     */
    public ReturnMessage2 updateHeadPortrait(String filepath)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // packAvatarParam turns the file path into the parameters for the shared user/update
        // endpoint, which updatePersonSign also posts to.
        List<NameValuePair> params = paramBuilder.packAvatarParam(filepath);

        String url = Constants.getUccApiUrl("/user/update", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updateHeadPortrait->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updateHeadPortrait->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * request to update user's personal sign
     */
    public ReturnMessage2 updatePersonSign(String personSign)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // packUserUpdateParam takes a field name and value, so this call changes personal_sign
        // through the same user/update endpoint as the avatar.
        List<NameValuePair> params = paramBuilder.packUserUpdateParam("personal_sign", personSign);

        String url = Constants.getUccApiUrl("/user/update", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updatePersonSign->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updatePersonSign->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * @brief 重设密码
     */
    public ReturnMessage2 resetPassword(String oldPassword, String newPassword, String confirmPassword)
    {
        // Old, new and confirm passwords are posted as passed in; encryptUcPassword is not applied
        // to them, and only the server code is returned.
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new NameValuePair("old_password", oldPassword));
        params.add(new NameValuePair("new_password", newPassword));
        params.add(new NameValuePair("confirm_password", confirmPassword));

        String url = Constants.getUccApiUrl("/user/resetPassword", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updateUserState->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updateUserState->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 修改用户权限
     */
    public ReturnMessage2 updateAccessType(int accessType)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // updateAccessType, updateAutoReply, updateLoginNotify, updatePCNotify and
        // updateConfAlertTime all post to settingUpdate and differ only in the parameters they
        // build.
        List<NameValuePair> params = paramBuilder.packAnswerPolicyParam("access_type", String.valueOf(accessType));

        String url = Constants.getUccApiUrl("/user/settingUpdate", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updateAccessType->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updateAccessType->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 修改用户自动应答设置
     * @param state 自动应答有效性
     * @param msgTxt 自动应答内容
     */
    public ReturnMessage2 updateAutoReply(int state, String msgTxt)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // State and text are packed into one request, so switching the auto reply on and changing
        // its text happen together.
        List<NameValuePair> params = paramBuilder.packAutoResponseParam(state, msgTxt);

        String url = Constants.getUccApiUrl("/user/settingUpdate", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updateAutoReply->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updateAutoReply->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 修改用户登陆通知设置
     */
    public ReturnMessage2 updateLoginNotify(boolean enable)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // The boolean is packed by packLoginNotifyParam; the server code is the only result.
        List<NameValuePair> params = paramBuilder.packLoginNotifyParam(enable);

        String url = Constants.getUccApiUrl("/user/settingUpdate", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updateLoginNotify->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updateLoginNotify->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 修改pc推送
     */
    public ReturnMessage2 updatePCNotify(boolean enable)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // packDnpushParam builds the PC push flag for the same settingUpdate endpoint.
        List<NameValuePair> params = paramBuilder.packDnpushParam(enable);

        String url = Constants.getUccApiUrl("/user/settingUpdate", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updatePCNotify->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updatePCNotify->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * @brief 登录获取额外数据
     */
    public ReturnMessage2 getLoginMiscData()
    {
        ReturnMessage2 msg = new ReturnMessage2();

        // GET with no parameters; the reply's device_online_status object is what this method
        // consumes.
        String url = Constants.getUccApiUrl("/user/miscdata", true);
        FormRequest request = new FormRequest(url, null, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if(msg.isSuccess())
                {
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    if(null != dataObj)
                    {
                        // getJSONObject throws when device_online_status is absent, so a
                        // successful server code can still end as 174.
                        JSONObject statusObj = dataObj.getJSONObject("device_online_status");
                        if(null != statusObj)
                        {
                            // optInt yields 0 for a missing pc_status or mac_status.
                            int pcStatus = statusObj.optInt("pc_status");
                            int macStatus = statusObj.optInt("mac_status");
                            // Both values are cached in SessionManager2 before the local
                            // broadcast, so a receiver of pc_status_notify can read them from the
                            // memory cache.
                            SessionManager2.getInstance().putMemoryCache("pc_status", pcStatus);
                            SessionManager2.getInstance().putMemoryCache("mac_status", macStatus);

                            Intent intent = new Intent("com.sellelor.uc.action.pc_status_notify");
                            BroadcastUtil2.sendLocalBroadcast(intent);
                        }
                    }
                }

            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "getLoginMiscData->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "getLoginMiscData->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 设置UC会议提醒时间, 分为会议提醒和会议时长
     * @param type 1: 会议提醒时间, 2: 会议时长
     */
    public ReturnMessage2 updateConfAlertTime(int time, int type)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        JSONObject jsonObj = new JSONObject();
        try
        {
            JSONObject confObject = new JSONObject();
            // Type 1 stores time as alert_interval_time and type 2 as meeting_duration; any other
            // type sends an empty conf object. For example, time 15 with type 1 posts
            // data={"conf":{"alert_interval_time":15}}.
            switch (type)
            {
                case 1:
                    confObject.put("alert_interval_time", time);
                    break;
                case 2:
                    confObject.put("meeting_duration", time);
                    break;
            }
            jsonObj.put("conf", confObject);
        }
        catch (JSONException e)
        {
            // put with a non-null key and an int does not throw, so this catch only prints and the
            // request is still sent.
            e.printStackTrace();
        }

        // The whole settings object travels as one form field named data.
        params.add(new NameValuePair("data", jsonObj.toString()));
        String url = Constants.getUccApiUrl("/user/settingUpdate", true);
        FormRequest request = new FormRequest(url, params, "POST");
        // jsonObj is reused for the reply after the request body has already been serialised into
        // params.
        jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updateConfAlertTime->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updateConfAlertTime->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * 保存config配置信息
     * @param userId 用户id，大于0时作为参数 target_user_id 传递
     */
    public ReturnMessage2 updateConfSetting(int userId, ContentValues cfgCV)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<>();
        JSONObject jsonObj = new JSONObject();
        try
        {
            // Each ContentValues entry is copied as a top-level JSON field, so an entry k=1 sends
            // data={"k":1}; unlike updateConfAlertTime, there is no conf wrapper.
            Set<Map.Entry<String, Object>> dataSet = cfgCV.valueSet();
            for(Map.Entry<String, Object> entryCV : dataSet)
            {
                jsonObj.put(entryCV.getKey(), entryCV.getValue());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        params.add(new NameValuePair("data", jsonObj.toString()));

        // target_user_id follows the same rule as requestConfSettings and is added only for
        // positive ids.
        if(userId > 0)
        {
            params.add(new NameValuePair("target_user_id", String.valueOf(userId)));

        }
        String url = Constants.getUccApiUrl("/user/confsettingupdate", true);
        FormRequest request = new FormRequest(url, params, "POST");
        jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updateConfSetting->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updateConfSetting->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 增量同步base数据
     * @param type 消息类型（0:session, 1:conference）
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @param asc 作为参数 top 传递
     */
    public ReturnMessage2 requestBriefSessions(int type, int count, long startTime, long endTime, long lastContactTime, long lastGroupTime, int asc)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // count and start_time are always sent; end_time is added only when positive, as the
        // existing note says.
        params.add(new NameValuePair("count", String.valueOf(count)));
        params.add(new NameValuePair("start_time", String.valueOf(startTime)));
        
        if(endTime > 0)//结束时间存在
        {
            params.add(new NameValuePair("end_time", String.valueOf(endTime)));
        }
        
        // The last contact and group times are sent even when 0.
        params.add(new NameValuePair("last_contact_time", String.valueOf(lastContactTime)));
        params.add(new NameValuePair("last_group_time", String.valueOf(lastGroupTime)));
        params.add(new NameValuePair("top", String.valueOf(asc)));
        
        // briefsessions is the default. Type 1 switches to meetingsessions, while type 0 and any
        // other value keep briefsessions.
        String url = "/v2/message/briefsessions";
        if(type == 0)
        {
            url = "/v2/message/briefsessions";
        }
        else if(type == 1)
        {
            url = "/v2/message/meetingsessions";
        }
        // The path is completed by getUccApiUrl only after the type has chosen it.
        FormRequest request = new FormRequest(Constants.getUccApiUrl(url, true), params, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);

        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.isSuccess())
                {
                    msg.body = requestHelper.parseSyncResponse(jsonObj);
                    // On success errorMessage is reused to carry the reply's msg text.
                    msg.errorMessage = jsonObj.optString("msg");
                    // A positive server timestamp updates SessionManager2's server time; a missing
                    // one reads as 0 and leaves it untouched.
                    long serverTime = jsonObj.optLong("timestamp", 0);
                    if (serverTime > 0)
                    {
                        SessionManager2.getInstance().setServerTime(serverTime);
                    }
                }
                else
                {
                    LogUtil.e(TAG, "requestSessionMsgList->error status code = %d", msg.errorCode);
                    // The raw code is logged before ErrorCodeUtil replaces it with the normalised
                    // value the caller sees.
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (Exception e)
            {
                // Catching Exception rather than only JSONException also maps parser failures,
                // such as a missing field, to 174.
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestSessionMsgList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestSessionMsgList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 增量同步消息内容
     * @param seqId 消息序号
     * @param sessionId 会话Id
     */
    public ReturnMessage2 requestMessagesBySeq(long seqId, long sessionId, long type)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        // data is a one-element JSON array; for example, seqId 42 sends data=[42], and the same
        // seqId is handed to parseMessageListBySeq.
        JSONArray dataArray = new JSONArray();
        dataArray.put(seqId);
        
        params.add(new NameValuePair("data", dataArray.toString()));
        // Session id and type are turned into decimal strings by concatenation.
        params.add(new NameValuePair("to_user_id", sessionId + ""));
        params.add(new NameValuePair("type", type + ""));
        
        // This call uses the V2 URL helper, like the other message content calls, rather than
        // getUccApiUrl.
        FormRequest request = new FormRequest(Constants.getUccApiV2Url("/message/contentbyseq"), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.isSuccess())
                {
                    msg.body = requestHelper.parseMessageListBySeq(jsonObj, seqId);
                    msg.errorMessage = jsonObj.optString("msg");
                }
                else
                {
                    LogUtil.e(TAG, "requestMessagesBySeq->error status code = %d", msg.errorCode);
                    // Failure codes are normalised, while success codes reach the caller
                    // unchanged.
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMessagesBySeq->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMessagesBySeq->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * Fetches one group's details. On code 0 the body comes from parseDiscussion; other codes are
     * normalised, and any parse exception gives 174.
     */
    public ReturnMessage2 requestGroupInfo(int groupId, int groupType)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(4);
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        
        // groupType is sent as mount_id only when positive; 0 or negative omits it.
        if(groupType > 0)
        {
            params.add(new NameValuePair("mount_id", String.valueOf(groupType)));
        }
        
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/info", true), params, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {
                    msg.body = requestHelper.parseDiscussion(jsonObj);
                }
                else
                {
                    LogUtil.e(TAG, "requestMsgList->error status code = %d", msg.errorCode);
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * Posts a group's display_scope and returns only the server code; unlike the invite and
     * watermark setters, it does not update the local discussion table.
     */
    public ReturnMessage2 setGroupScope(int groupId, int scope)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        params.add(new NameValuePair("display_scope", String.valueOf(scope)));
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/setScope", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * Sends userId as transferee and groupType as type; nothing local is changed here, so callers
     * refresh their own data.
     */
    public ReturnMessage2 transferGroup(int groupId, int userId, int groupType)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        params.add(new NameValuePair("transferee", String.valueOf(userId)));
        params.add(new NameValuePair("type", String.valueOf(groupType)));
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/transfer", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    public ReturnMessage2 setGroupInviteStatus(int groupId, int status)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        params.add(new NameValuePair("onlyAdminInvite", String.valueOf(status)));
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/invitestatus", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if(msg.isSuccess())
                {
                    // The local discussion row is updated only after the server accepts the
                    // change, so a failed request leaves stored data as it was.
                    DaoFactory.getDiscussionDAO().updateOnlyAdminInvite(groupId, status);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * Posts the watermark flag for a group and mirrors it locally on success, in the same way as
     * setGroupInviteStatus.
     */
    public ReturnMessage2 setGroupWatermark(int groupId, int flag)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        params.add(new NameValuePair("watermark", String.valueOf(flag)));
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/watermark", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if(msg.isSuccess())
                {
                    // A DAO failure throws inside the try and turns an accepted change into 174,
                    // even though the server already applied it.
                    DaoFactory.getDiscussionDAO().updateWatermark(groupId, flag);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    public ReturnMessage2 setGroupNoDisturb(int groupId, int flag)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        // flag is sent as type; failure codes are normalised and nothing is stored locally.
        params.add(new NameValuePair("type", String.valueOf(flag)));
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/nodisturb", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if(!msg.isSuccess())
                {
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    public ReturnMessage2 updateGroupLogo(int groupId, String logoUrl)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>(5);
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        params.add(new NameValuePair("logo_url", logoUrl));
        String url = Constants.getUccApiUrl("/group/logoUpdate", true);
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        
        ReturnMessage2 msg = new ReturnMessage2();
        // Unlike the other group calls, a null reply fails inside the try, and any exception maps
        // to 10450 rather than 173 or 174.
        try
        {
            msg.errorCode = jsonObj.getInt("code");
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "requestUpdateGroupLogo->exception: %s", e.getMessage());
            msg.errorCode = 10450;
        }
        
        return msg;
    }
    
    /**
     * 基于消息id请求消息历史的默认方法
     */
    public ReturnMessage2 requestMsgListByIdDefault(int fromUserId, long fromSeq, int maxCount, long toUserId, long toSeq, int sortBy, int sortOrder)
    {
        // Delegates with msgMode 0, the only difference from the full method.
        return requestMsgListById(fromUserId, fromSeq, maxCount, toUserId, toSeq, sortBy, sortOrder, 0);
    }
    
    public ReturnMessage2 requestMsgListById(int fromUserId, long fromSeq, int maxCount, long toUserId, long toSeq, int sortBy, int sortOrder, int msgMode)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // All paging and sort arguments go to packHistoryParam unchanged; on success
        // parseMessageList builds the body.
        List<NameValuePair> params = paramBuilder.packHistoryParam(fromUserId, fromSeq, maxCount, toUserId, toSeq, sortBy, sortOrder, msgMode);
        FormRequest request = new FormRequest(Constants.getUccApiV2Url("/message/contentbyid"), params, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.isSuccess())
                {
                    msg.body = requestHelper.parseMessageList(jsonObj);
                }
                else
                {
                    LogUtil.e(TAG, "requestMsgListById->error status code = %d", msg.errorCode);
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgListById->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgListById->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    public ReturnMessage2 requestUnreadCount(int type, long toUserId, long[] msgIds)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new NameValuePair("type", String.valueOf(type)));
        params.add(new NameValuePair("to_user_id", String.valueOf(toUserId)));

        // msgIds become a JSON array such as [101,102]; a null array sends [] instead of failing.
        JSONArray dataArray = new JSONArray();
        try
        {
            if (msgIds != null)
            {
                for (int i = 0; i < msgIds.length; ++i)
                {
                    dataArray.put(msgIds[i]);
                }
            }
            params.add(new NameValuePair("data", dataArray.toString()));
        }
        catch (Exception e)
        {
            LogUtil.d(TAG, "requestMsgUnreadCount->packMSeqs->exception", e);
            // If packing the ids fails, the method returns 174 before any request is made.
            msg.errorCode = 174;
            return msg;
        }

        FormRequest request = new FormRequest(Constants.getUccApiV2Url("/message/unreadusercount"), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.isSuccess())
                {
                    // On success the body comes from parseLongMap; requestUnreadUsers uses
                    // parseLongArrayMap on the same request shape.
                    msg.body = requestHelper.parseLongMap(jsonObj);
                }
                else
                {
                    LogUtil.e(TAG, "requestMsgUnreadCount->error status code = %d", msg.errorCode);
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgUnreadCount->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgUnreadCount->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }



    /**
     * Same parameters as requestUnreadCount, but posted to unreaduserlist and parsed with
     * parseLongArrayMap.
     */
    public ReturnMessage2 requestUnreadUsers(int type, long toUserId, long[] msgIds)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new NameValuePair("type", String.valueOf(type)));
        params.add(new NameValuePair("to_user_id", String.valueOf(toUserId)));

        JSONArray dataArray = new JSONArray();
        try
        {
            if (msgIds != null)
            {
                for (int i = 0; i < msgIds.length; ++i)
                {
                    dataArray.put(msgIds[i]);
                }
            }
            params.add(new NameValuePair("data", dataArray.toString()));
        }
        catch (Exception e)
        {
            LogUtil.d(TAG, "requestMsgUnreadUsers->packMSeqs->exception", e);
            msg.errorCode = 174;
            return msg;
        }

        FormRequest request = new FormRequest(Constants.getUccApiV2Url("/message/unreaduserlist"), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.isSuccess())
                {
                    msg.body = requestHelper.parseLongArrayMap(jsonObj);
                }
                else
                {
                    LogUtil.e(TAG, "requestMsgUnreadUsers->error status code = %d", msg.errorCode);
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestMsgUnreadUsers->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestMsgUnreadUsers->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * create a discussion
     * 
     * @param contacters 群成员列表
     * @param name 群组名称
     * @param type 讨论组类型
     */
    public ReturnMessage2 createDiscussion(List<Contacter> contacters, String name, int type, int owner, String confId, int firstMsgTime, boolean saveFirst, String encodedName)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = paramBuilder.packGroupCreateParam(name, contacters, type, owner, confId, firstMsgTime, saveFirst, encodedName);
        // A null list from the packer gives 176 without contacting the server.
        if (params == null)
        {
            msg.errorCode = 176;
            return msg;
        }
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/create", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {
                    // parseGroupInfo builds the body; non-zero codes are returned as the server
                    // sent them, without normalisation.
                    msg.body = requestHelper.parseGroupInfo(jsonObj);
                }
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestCreateDiscussion->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestCreateDiscussion->response of jsonObj is null!");
            msg.errorCode = 173;
        }

        return msg;
    }
    
    public ReturnMessage2 addGroupMember(int groupId, List<Contacter> contacters)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        
        // A null list from packMemberAddParam means the member list could not be packed; 176 is
        // returned before any request.
        List<NameValuePair> params = paramBuilder.packMemberAddParam(groupId, contacters);
        if (params == null)
        {
            msg.errorCode = 176;
            return msg;
        }
        
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/addMember", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if(msg.isSuccess())
                {
                    // On success the body is parseGroupDetail's result.
                    msg.body = requestHelper.parseGroupDetail(jsonObj);
                    
                }
                else if(msg.errorCode != 10410)
                {
                    // Code 10410 passes through unchanged, while every other failure code is
                    // normalised.
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestAddMember->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestAddMember->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    public ReturnMessage2 kickGroupMember(int groupId, List<Integer> userIds, int type)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        
        List<NameValuePair> params = paramBuilder.packMemberRemoveParam(groupId, userIds, type);
        if (params == null)
        {
            msg.errorCode = 176;
            return msg;
        }
        
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/kick", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        // The early return on a missing reply keeps the parsing below flat; success leaves body
        // unset.
        if (null == jsonObj)
        {
            LogUtil.e(TAG, "requestAddMember->response of jsonObj is null!");
            msg.errorCode = 173;
            return msg;
        }
        
        try
        {
            msg.errorCode = jsonObj.getInt("code");
            if(!msg.isSuccess())
            {
                msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);         
            }
        }
        catch (JSONException e)
        {
            msg.errorCode = 174;
            LogUtil.d(TAG, "requestAddMember->json exception", e);
        }
        return msg;
    }
    
    public ReturnMessage2 updateDiscussionName(int groupId, String groupName)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // A null result from packGroupNameUpdateParam gives 176 without a request.
        List<NameValuePair> params = paramBuilder.packGroupNameUpdateParam(groupId, groupName);
        if (params == null)
        {
            msg.errorCode = 176;
            return msg;
        }
        
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/nameUpdate", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.isSuccess())
                {
                    // Success body is parseGroupDetail's result, as in addGroupMember; failure
                    // codes here are not normalised.
                    msg.body = requestHelper.parseGroupDetail(jsonObj);
                }
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "updateDiscussionName->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "updateDiscussionName->response of jsonObj is null!");
            msg.errorCode = 173;
        }

        return msg;
    }
    
    /**
     * @brief 获取应用列表信息
     */
    public ReturnMessage2 requestAppList()
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // Posts a JsonRequest with a null body through sendJsonRequest, the JSON path used by the
        // extension-server methods that follow.
        JsonRequest request = new JsonRequest(Constants.getExtApiUrl("/app/list", true), null, "POST");
        JSONObject jsonObj = httpClient.sendJsonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {
                    msg.body = requestHelper.parseAppList(jsonObj);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestAppList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestAppList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    public ReturnMessage2 requestFeatureVersion(String url)
    {
        if (url == null)
        {
            // A null url returns -1 at once, with no request.
            return new ReturnMessage2(-1);
        }
        
        ReturnMessage2 msg = new ReturnMessage2();
        // An empty JSON object is posted. errorCode is never read from the reply, so success keeps
        // whatever the constructor assigned.
        JsonRequest request = new JsonRequest(url, new JSONObject(), "POST");
        JSONObject responseObj = httpClient.sendJsonRequest(request);
        try
        {            
            // A null reply or a missing version field throws here, and the catch turns it into
            // 174.
            String version = responseObj.getString("version");
            LogUtil.info(TAG, "requestFeatureVersion->version = %s", version);
            if (version != null)
            {
                msg.body = version;
            }
        }
        catch (Exception e)
        {
            msg.errorCode = 174;
            LogUtil.d(TAG, "requestFeatureVersion->json exception", e);
        }
        return msg;
    }
    
    /**
     * @brief 获取用户定制信息(启动页面)
     */
    public ReturnMessage2 requestCustomerInfo()
    {
        ReturnMessage2 msg = new ReturnMessage2();
        JsonRequest request = new JsonRequest(Constants.getExtApiUrl("/skin/getcustomerinfo", true), null, "POST");
        JSONObject jsonObj = httpClient.sendJsonRequest(request);        
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {                    
                    // The body comes from parseWelcomePages; non-zero codes leave it unset.
                    msg.body = requestHelper.parseWelcomePages(jsonObj);                   
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestAppList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestAppList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 获取应用信息
     */
    public ReturnMessage2 requestAppInfo(int appId)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        JSONObject param = new JSONObject();
        try
        {
            // put throws only for a null key, so this catch just prints and the request is sent.
            param.put("appId", appId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonRequest request = new JsonRequest(Constants.getExtApiUrl("/app/get", true), param, "POST");
        
        JSONObject jsonObj = httpClient.sendJsonRequest(request);        
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {                    
                    // The body comes from parseAppInfo on code 0.
                    msg.body = requestHelper.parseAppInfo(jsonObj);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestAppList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestAppList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * @brief 获取扫一扫配置
     */
    public ReturnMessage2 requestScanConfig(int uid, String userAccount, int vip)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        JSONObject param = new JSONObject();
        try
        {
            // uid is sent as userId, userAccount as sessionId and vip as siteId.
            param.put("userId", uid);
            param.put("sessionId", userAccount);
            param.put("siteId", vip);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonRequest request = new JsonRequest(Constants.getExtApiUrl("/sweep/get", true), param, "POST");
        
        JSONObject jsonObj = httpClient.sendJsonRequest(request);        
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {                    
                    // The body comes from parseSweepUrl on code 0.
                    msg.body = requestHelper.parseSweepUrl(jsonObj);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestScanConfig->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestScanConfig->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    public ReturnMessage2 requestUrlJson(String url)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // Posts an empty JsonRequest to any given URL and, on code 0, returns the whole reply
        // object as body for the caller to interpret.
        JsonRequest request = new JsonRequest(url, null, "POST");
        JSONObject jsonObj = httpClient.sendJsonRequest(request);        
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.errorCode == 0)
                {                    
                    msg.body = jsonObj;
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestAppList->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestAppList->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    /**
     * @param page 可选
     * @param count 可选
     * @param timestamp 讨论组最近修改时间 可选
     * @brief 分页查询群
     */
    public ReturnMessage2 requestAllGroups(int page, int count, long timestamp)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // page 0 is sent because the check is >= 0; a negative page, a non-positive count or a
        // non-positive timestamp omits that parameter.
        if (page >= 0)
        {
            params.add(new NameValuePair("page", String.valueOf(page)));
        }

        if (count > 0)
        {
            params.add(new NameValuePair("count", String.valueOf(count)));
        }

        if (timestamp > 0)
        {
            params.add(new NameValuePair("last_group_time", String.valueOf(timestamp)));
        }

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/all", true), params, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.isSuccess())
                {
                    // The group list comes from parseDiscussionList.
                    msg.body = requestHelper.parseDiscussionList(jsonObj);
                    // errorMessage is reused to carry the reply's timestamp as text.
                    msg.errorMessage = jsonObj.optString("timestamp");
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestUserInfo->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestUserInfo->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * @brief修改消息状态
     */
    public ReturnMessage2 updateMsgStatusById(int type, long toId)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The message status is changed for one conversation identified by type and to_user_id;
        // only the code is returned.
        params.add(new NameValuePair("type", String.valueOf(type)));
        params.add(new NameValuePair("to_user_id", String.valueOf(toId)));

        FormRequest request = new FormRequest(Constants.getUccApiV2Url("/message/statuschangebyid"), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestUserInfo->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestUserInfo->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * 批量修改消息状态
     */
    public ReturnMessage2 updateMultiMsgState()
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Every parameter comes from SessionManager2 or from fixed thrift enum values: the
        // conference session type and the system-unread type.
        String userId = String.valueOf(SessionManager2.getInstance().getUserId());
        String sessionId = String.valueOf(SessionManager2.getInstance().getSessionId());
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("session_id", sessionId));
        params.add(new NameValuePair("session_type", String.valueOf(SessionType.ConferenceType.getValue())));
        params.add(new NameValuePair("unread_type", String.valueOf(UnreadType.SysUnread.getValue())));

        FormRequest request = new FormRequest(Constants.getUccApiV2Url("/message/statuschangebatch"), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestUpdateMultiMsgState->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestUpdateMultiMsgState->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    public ReturnMessage2 sendGroupDocument(int userId, int type, DocumentInfo document, int vip)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        String url = Constants.getUccApiUrl("/group/meetingSave", true);
        FormRequest request;
        JSONObject jsonObj;
        try
        {
            // Packing happens inside the try, so a packer JSONException gives 174 and any other
            // exception gives 173.
            List<NameValuePair> params = paramBuilder.packCloudDocParam(userId, type, document, vip);
            request = new FormRequest(url, params , "POST");
            
            jsonObj = httpClient.sendCommonRequest(request);
            if (null != jsonObj)
            {
                // optInt reads a missing code as 0 instead of throwing.
                msg.errorCode = jsonObj.optInt("code");
                if(msg.isSuccess())
                {
                    // On success parseDocumentInfo supplies the body; failures are only logged and
                    // keep the raw code.
                    msg.body = requestHelper.parseDocumentInfo(jsonObj);
                }
                else
                {
                    LogUtil.e(TAG, "requestSendDocument->send failure, erroCode %d", msg.errorCode);
                }
            }
            else
            {
                LogUtil.e(TAG, "requestSendDocument->response of jsonObj is null!");
                msg.errorCode = 173;
            }
        }
        catch (JSONException e)
        {
            msg.errorCode = 174;
            LogUtil.d(TAG, "requestSendDocument->json exception", e);
        }
        catch (Exception e)
        {
            msg.errorCode = 173;
            LogUtil.d(TAG, "requestSendDocument->exception", e);
        }
        return msg;
    }

    public ReturnMessage2 requestGroupFileInfo(long contentId, int time, String sig, int vip)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // packFileInfoParam builds the GET parameters from the content id, time, sig and vip.
        List<NameValuePair> params = paramBuilder.packFileInfoParam(contentId, time, sig, vip);

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/fileInfo", true), params, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if(msg.isSuccess())
                {
                    // On success the body comes from parseDocumentList.
                    msg.body = requestHelper.parseDocumentList(jsonObj);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestDocumentInfo->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestDocumentInfo->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    public ReturnMessage2 sendP2PDocument(int uid, int channelType, DocumentInfo document)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        String url = Constants.getUccApiUrl("/p2p/file/save", true);
        FormRequest request;
        JSONObject jsonObj;
        try
        {
            // Same structure as sendGroupDocument, but packed by packDocShareParam and posted to
            // p2p/file/save; success sets no body.
            List<NameValuePair> params = paramBuilder.packDocShareParam(uid, channelType, document);
            request = new FormRequest(url, params , "POST");

            jsonObj = httpClient.sendCommonRequest(request);
            if (null != jsonObj)
            {
                msg.errorCode = jsonObj.optInt("code");
                if(!msg.isSuccess())
                {
                    LogUtil.e(TAG, "requestSendDocumentP2P->send failure, erroCode %d", msg.errorCode);
                }
            }
            else
            {
                LogUtil.e(TAG, "requestSendDocumentP2P->response of jsonObj is null!");
                msg.errorCode = 173;
            }
        }
        catch (JSONException e)
        {
            msg.errorCode = 174;
            LogUtil.d(TAG, "requestSendDocumentP2P->json exception", e);
        }
        catch (Exception e)
        {
            msg.errorCode = 173;
            LogUtil.d(TAG, "requestSendDocumentP2P->exception", e);
        }
        return msg;
    }

    public ReturnMessage2 getP2PDocumentInfo(long contentId)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        String url = Constants.getUccApiUrl("/p2p/file/info", true);
        FormRequest request;
        JSONObject jsonObj;
        try
        {
            List<NameValuePair> params = new ArrayList<>(1);
            // The content id is the only parameter; the reply's code is the only value kept.
            params.add(new NameValuePair("content_id", String.valueOf(contentId)));

            request = new FormRequest(url, params , "GET");

            jsonObj = httpClient.sendCommonRequest(request);
            if (null != jsonObj)
            {
                msg.errorCode = jsonObj.optInt("code");
                msg.isSuccess();
            }
            else
            {
                LogUtil.e(TAG, "getDocumentListP2P->response of jsonObj is null!");
                msg.errorCode = 173;
            }
        }
        catch (Exception e)
        {
            msg.errorCode = 173;
            LogUtil.d(TAG, "getDocumentListP2P->exception", e);
        }
        return msg;
    }
    
    /**
     * 退出讨论组
     */
    public ReturnMessage2 quitDiscussion(int groupId)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(4);
        // Leaves the group for the session user; only group_id is sent and only the code is
        // returned.
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/quit", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "quitDiscussion->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "quitDiscussion->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     * 解散讨论组
     */
    public ReturnMessage2 endDiscussion(int groupId)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(4);
        // Same request shape as quitDiscussion, but posted to group/end.
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/end", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "quitDiscussion->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "quitDiscussion->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }
    
    /**
     *　设置讨论组提醒
     */
    public ReturnMessage2 setDiscussionRemind(int groupId, int flag, String time, int scope)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(0);
        params.add(new NameValuePair("group_id", String.valueOf(groupId)));
        // flag is sent as rule and scope as type, while time is passed through as the remindtime
        // string.
        params.add(new NameValuePair("rule", String.valueOf(flag)));
        params.add(new NameValuePair("remindtime", time));
        params.add(new NameValuePair("type", String.valueOf(scope)));
        FormRequest request = new FormRequest(Constants.getUccApiUrl("/group/remind", true), params, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "setDiscussionRemind->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "setDiscussionRemind->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }


    public ReturnMessage2 searchList(String key, SearchScope scope, int start, int offset)
    {
        // An empty or null key is rejected with 101 before any request.
        if (TextUtils.isEmpty(key))
        {
            LogUtil.warn(TAG, "requestSearch->param of keyword is null");
            return new ReturnMessage2(101);
        }
        ReturnMessage2 responseMsg = new ReturnMessage2();
        // packSearchParam builds the GET parameters. parseGlobalSearchResponse builds the body,
        // and searchListFiltered shares both the endpoint and the parser.
        List<NameValuePair> params = paramBuilder.packSearchParam(key, scope, start, offset);
        String url = Constants.getUccApiUrl("/search/list", true);
        FormRequest request = new FormRequest(url, params, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                responseMsg.errorCode = jsonObj.getInt("code");
                if (responseMsg.isSuccess())
                {
                    responseMsg.body = requestHelper.parseGlobalSearchResponse(jsonObj);
                }
            }
            catch (JSONException e)
            {
                LogUtil.d(TAG, "requestSearch->json exception", e);
                responseMsg.errorCode = 174;
            }
        }
        else
        {
            LogUtil.d(TAG, "requestSearch->jsonObj is null");
            responseMsg.errorCode = 173;
        }
        return responseMsg;
    }

    public ReturnMessage2 searchListFiltered(String keyword, SearchScope type, final int count, final int offset, int grouptype, int scope)
    {
        // Same endpoint and parsing as searchList. packGroupSearchParam adds grouptype and scope,
        // and an empty keyword returns 101 without logging.
        if (TextUtils.isEmpty(keyword))
        {
            return new ReturnMessage2(101);
        }
        ReturnMessage2 responseMsg = new ReturnMessage2();
        List<NameValuePair> params = paramBuilder.packGroupSearchParam(keyword, type, count, offset, grouptype, scope);
        String url = Constants.getUccApiUrl("/search/list", true);
        FormRequest request = new FormRequest(url, params, "GET");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                responseMsg.errorCode = jsonObj.getInt("code");
                if (responseMsg.isSuccess())
                {
                    responseMsg.body = requestHelper.parseGlobalSearchResponse(jsonObj);
                }
            }
            catch (JSONException e)
            {
                LogUtil.d(TAG, "requestSearch->json exception", e);
                responseMsg.errorCode = 174;
            }
        }
        else
        {
            LogUtil.d(TAG, "requestSearch->jsonObj is null");
            responseMsg.errorCode = 173;
        }
        return responseMsg;
    }

    //查询用户所在的集群
    public ReturnMessage2 lookupAccount(String userAccount, String password, String siteUrl)
    {
        ReturnMessage2 responseMsg = new ReturnMessage2();
        String url = Constants.getCasApiUrl("/auth/lookUp", true);
        // Asks CAS which cluster holds userAccount; site_url is added only when given. The
        // password is not sent and is only copied into the result.
        List<NameValuePair> params = new ArrayList<>(5);
        params.add(new NameValuePair("user_account", userAccount));
        params.add(new NameValuePair("product_type", "timebook"));
        if(!TextUtils.isEmpty(siteUrl))
        {
            params.add(new NameValuePair("site_url", siteUrl));
        }
        try
        {
            FormRequest request = new FormRequest(url, params, "POST");
            JSONObject jsonObj = httpClient.sendCommonRequest(request);
            if (null != jsonObj)
            {
                responseMsg.errorCode = jsonObj.getInt("code");
                if (responseMsg.isSuccess())
                {
                    HistoryAccount historyAccount = new HistoryAccount();
                    historyAccount.userAccount = userAccount;
                    historyAccount.password = password;

                    // getJSONArray and getJSONObject throw when data is missing or empty, so a
                    // successful code can still end as 174.
                    JSONObject dataObj = jsonObj.getJSONArray("data").getJSONObject(0);
                    historyAccount.customCode = dataObj.optString("customer_code");
                    // The cluster URL is required and is normalised through correctServerUrl
                    // before storage; site_id is also required, and the other fields fall back
                    // through opt calls.
                    historyAccount.serverUrl = Constants.correctServerUrl(dataObj.getString("uc_cluster_url"));
                    historyAccount.serverIP = dataObj.optString("ip");
                    historyAccount.siteId = dataObj.getInt("site_id");
                    // A missing site_url becomes an empty string rather than null.
                    historyAccount.siteUrl = dataObj.optString("site_url", "");

                    responseMsg.body = historyAccount;
                }
            }
            else
            {
                LogUtil.e(TAG, "lookup->response of jsonObj is null!");
                responseMsg.errorCode = 173;
            }
        }
        catch (JSONException e)
        {
            responseMsg.errorCode = 174;
            LogUtil.d(TAG, "lookup->json exception", e);
        }
        catch (Exception e)
        {
            // Any exception other than JSON parsing gives 173.
            responseMsg.errorCode = 173;
            LogUtil.d(TAG, "lookup->exception", e);
        }
        return responseMsg;
    }

    //获取Sso登录的地址
    public ReturnMessage2 requestSsoUrl(@Nullable String siteUrl, @Nullable String email)
    {
        ReturnMessage2 responseMsg = new ReturnMessage2();
        String url = Constants.getCasApiUrl("/auth/ssourl", true);
        List<NameValuePair> params = new ArrayList<>(3);
        params.add(new NameValuePair("product_type", "timebook"));
        if (!TextUtils.isEmpty(siteUrl))
        {
            params.add(new NameValuePair("site_url", siteUrl));
        }
        if (!TextUtils.isEmpty(email))
        {
            // A non-empty email that CollectionUtil rejects returns 105 before the request; an
            // empty siteUrl or email is simply omitted.
            if (!CollectionUtil.isEmail(email))
            {
                responseMsg.errorCode = 105;
                LogUtil.d(TAG, "requestSsoUrl->invalid email: " + email);
                return responseMsg;
            }
            params.add(new NameValuePair("email", email));
        }
        try
        {
            FormRequest request = new FormRequest(url, params, "POST");
            JSONObject jsonObj = httpClient.sendCommonRequest(request);
            if (null != jsonObj)
            {
                responseMsg.errorCode = jsonObj.getInt("code");
                // The server code is kept even when data cannot be mapped to SsoUrlResponse. The
                // inner catch only logs, so a caller may get a code with no body.
                try
                {
                    JSONArray dataArray = jsonObj.optJSONArray("data");
                    JSONObject dataObj = dataArray.getJSONObject(0);
                    // Gson maps the first data element's JSON text onto SsoUrlResponse fields.
                    responseMsg.body = new Gson().fromJson(dataObj.toString(), SsoUrlResponse.class);
                }
                catch (Throwable e)
                {
                    LogUtil.d(TAG, "requestSsoUrl->parse data to ssoUrlResp failed: ", e);
                }

            }
            else
            {
                LogUtil.e(TAG, "requestSsoUrl->response of jsonObj is null!");
                responseMsg.errorCode = 173;
            }
        }
        catch (Exception e)
        {
            responseMsg.errorCode = 173;
            LogUtil.d(TAG, "requestSsoUrl->exception", e);
        }
        return responseMsg;
    }

    public ReturnMessage2 requestIp(String... domains)
    {
        ReturnMessage2 responseMsg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<>(1);
        JSONArray dataArray = new JSONArray();
        // Each domain becomes one element of a single JSON array sent as dnl, so two domains give
        // a two-element array.
        for (String domain : domains)
        {
            dataArray.put(domain);
        }
        params.add(new NameValuePair("dnl", dataArray.toString()));

        // The endpoint is fixed here instead of coming from Constants.
        String url = "http://203.0.113.10/d";
        FormRequest request = new FormRequest(url, params, "GET");

        // The request is sent with sendRequest(false), as in fetchClusterBeforeLogin.
        JSONObject jsonObj = httpClient.sendRequest(request, false);
        if (null != jsonObj)
        {
            try
            {
                responseMsg.errorCode = jsonObj.getInt("code");
                if (responseMsg.errorCode == 0)
                {
                    JSONArray resArray = jsonObj.optJSONArray("data");
                    // On code 0 the raw data array becomes the body; optJSONArray leaves it null
                    // when the reply lacks data.
                    responseMsg.body = resArray;
                }
            }
            catch (Exception e)
            {
                responseMsg.errorCode = 174;
                LogUtil.d(TAG, "requestIP->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestIP->response of jsonObj is null!");
            responseMsg.errorCode = 173;
        }

        return responseMsg;
    }

    public ReturnMessage2 downloadFileNoProgress(String downloadUrl, String fileName)
    {
        // Delegates with a null listener.
        return downloadFile(downloadUrl, fileName, null);
    }

    public ReturnMessage2 downloadFile(String downloadUrl, String fileName, OnFinishListener<Float> listener)
    {
        ReturnMessage2 responseMsg = new ReturnMessage2();
        // Both arguments must be non-empty, otherwise 101 is returned.
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(fileName))
        {
            File file = new File(fileName);
            // The parent directory of fileName must already exist (104); this method does not
            // create it.
            if (!file.getParentFile().exists())
            {
                responseMsg.errorCode = 104;
                return responseMsg;
            }
            // The transfer itself runs in UcConnection.downloadFile, whose JSON result supplies
            // the code.
            JSONObject jsonObj = httpClient.downloadFile(downloadUrl, fileName, listener);
            if (null != jsonObj)
            {
                try
                {
                    responseMsg.errorCode = jsonObj.getInt("code");
                    // body is set to fileName whenever the code is read, even when that code is
                    // non-zero.
                    responseMsg.body = fileName;
                }
                catch (JSONException e)
                {
                    responseMsg.errorCode = 174;
                    LogUtil.d(TAG, "downloadFile->json exception", e);
                }
            }
            else
            {
                LogUtil.e(TAG, "downloadFile->response of jsonObj is null!");
                responseMsg.errorCode = 173;
            }
        }
        else
        {
            responseMsg.errorCode = 101;
        }

        return responseMsg;
    }


    /**
     * @brief 删除FS文件
     * @param fid FS文件ID
     */
    public ReturnMessage2 deleteFSFile(int a, long u, String k, String fid)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        // packShortLinkParam builds the parameters from a, u, k and fid; the URL is the file
        // server's hddel path.
        List<NameValuePair> params = paramBuilder.packShortLinkParam(a, u, k, fid);

        String url = "/hddel";//请求FS服务器
        FormRequest request = new FormRequest(Constants.getFileServerUrl(url, false), params, "POST");
        HttpURLConnection conn = null;
        try
        {
            // The connection is opened directly because the result comes from response headers,
            // not a JSON body.
            conn = httpClient.openConnection4(request, true, false);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                // X-Tang-Result 0 means success, and an absent header also reads as 0 because of
                // the default.
                int tangResult = conn.getHeaderFieldInt("X-Tang-Result", 0);
                if (tangResult == 0)
                {
                    msg.errorCode = 0;
                    LogUtil.info(TAG, "requestDeleteFSFile->del file success, a = %d, u = %d, k = %s, fid = %s", a, u, k, fid);
                }
                else
                {
                    // 错误处理, 获取ErrorCode
                    int errorCode = conn.getHeaderFieldInt("X-Tang-Error-Code", 0);
                    // Otherwise X-Tang-Error-Code becomes errorCode, and it reads as 0 when that
                    // header is absent.
                    msg.errorCode = errorCode;
                    LogUtil.info(TAG, "requestDeleteFSFile->del file failure, errorcode = %d, a = %d, u = %d, k = %s, fid = %s",
                            errorCode, a, u, k, fid);
                }
            }
            else
            {
                LogUtil.d(TAG, "requestDeleteFSFile->http response error, responseCode = %d, a = %d, u = %d, k = %s, fid = %s",
                        responseCode, a, u, k, fid);
                // A non-200 status gives 178, as in the upgrade calls.
                msg.errorCode = 178;
            }
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "requestDeleteFSFile->exception, a = %d, u = %d, k = %s, fid = %s, msg = %s",
                    a, u, k, fid, e.getMessage());
            // Exceptions, including a null connection, give 173, and finally still disconnects any
            // connection that was opened.
            msg.errorCode = 173;
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return msg;
    }

    /**
     * @brief 向服务请求指定用户的状态
     * @param getUsers 要获取状态的用户
     * @param subUsers 要订阅状态的用户
     * @param unsubs 要取消订阅状态的用户
     * @param unsubscribeAll IsUnSubAll
     */
    public ReturnMessage2 requestPresenceStatus(int[] getUsers, int[] subUsers, int[] unsubs, boolean unsubscribeAll)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<NameValuePair>(4);
        // Each of the three id lists is sent as a JSON array only when non-empty; for example,
        // getUsers {5,7} sends getusers=[5,7].
        if(getUsers != null && getUsers.length > 0)
        {
            JSONArray jsonArray = new JSONArray();
            for(int id: getUsers)
            {
                jsonArray.put(id);
            }
            params.add(new NameValuePair("getusers", jsonArray.toString()));
        }
        if(subUsers != null && subUsers.length > 0)
        {
            JSONArray jsonArray = new JSONArray();
            for(int id: subUsers)
            {
                jsonArray.put(id);
            }
            params.add(new NameValuePair("subusers", jsonArray.toString()));
        }
        if(unsubs != null && unsubs.length > 0)
        {
            JSONArray jsonArray = new JSONArray();
            for(int id: unsubs)
            {
                jsonArray.put(id);
            }
            params.add(new NameValuePair("unsubusers", jsonArray.toString()));
        }
        if(unsubscribeAll)
        {
            // unsuball is sent only when true, as the string true; false omits it.
            params.add(new NameValuePair("unsuball", ""+unsubscribeAll));
        }

        // The path is appended to the cluster URL directly rather than built by a Constants
        // helper.
        String url = Constants.getClusterUrl()+ "/presenceserver/presenceapi/presence/status";
        FormRequest request = new FormRequest(url, params, "POST");
        JSONObject responseObj = httpClient.sendCommonRequest(request);

        if (null != responseObj)
        {
            try
            {
                msg.errorCode = responseObj.getInt("code");
                if (!msg.isSuccess())
                {
                    // Failure codes are normalised and leave body unset.
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
                else
                {
                    JSONArray dataArray = responseObj.getJSONArray("data");
                    List<UserStatusManager.UserPresence> userStatuses = new ArrayList<>(dataArray.length());
                    for(int i = 0; i < dataArray.length(); ++i)
                    {
                        JSONObject userObj = dataArray.getJSONObject(i);
                        // Each data entry becomes a UserPresence of user_id and the PresenceType
                        // mapped from status; a missing field in any entry turns the whole result
                        // into 174.
                        UserStatusManager.UserPresence userPresence = new UserStatusManager.UserPresence(userObj.getInt("user_id"), PresenceType.findByValue(userObj.getInt("status")));
                        userStatuses.add(userPresence);
                    }
                    msg.body = userStatuses;
                    responseObj.optString("request_id");
                }
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "queryUserstatus->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "queryUserstatus->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    public ReturnMessage2 uploadLog(String content, String uid, String filePath, boolean known)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = paramBuilder.packUploadLogParam(content, uid, filePath, known);
        // A null list from packUploadLogParam gives 176 without a request.
        if (params == null)
        {
            msg.errorCode = 176;
            return msg;
        }

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/common/logUpload", true), params, "POST");

        JSONObject jsonObj;
        if(known)
        {
            // known selects sendRequest(request, true) instead of sendCommonRequest; after
            // sending, both paths are handled the same way.
            jsonObj = httpClient.sendRequest(request, true);
        }
        else {
            jsonObj = httpClient.sendCommonRequest(request);
        }
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if(!msg.isSuccess())
                {
                    // Failure codes are normalised before returning.
                    msg.errorCode = ErrorCodeUtil.normalizeErrorCode(msg.errorCode);
                }
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "uploadLog->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "uploadLog->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    /**
     * @param userAccount 用户账号
     * @param password 用户密码，发送前进行 AES 加密
     */
    public ReturnMessage2 requestGetToken(String userAccount, String password, String countryCode, int time)
    {
        ReturnMessage2 msg = new ReturnMessage2();

        // Same encryption fallback as loginUC: when encryptUcPassword returns null, the plain
        // password is sent with isSsoaes false.
        String encryptedPwd = encryptUcPassword(userAccount, password);
        boolean isSsoaes = true;
        if (encryptedPwd == null)
        {
            encryptedPwd = password;
            isSsoaes = false;
        }

        // packOAuthParam receives the country code and time along with the credentials.
        List<NameValuePair> params = paramBuilder.packOAuthParam(userAccount, encryptedPwd, countryCode, time, isSsoaes);

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/user/authorize", true), params, "POST");
        JSONObject responseObj = httpClient.sendCommonRequest(request);

        if (null != responseObj)
        {
            try
            {
                msg.errorCode = responseObj.getInt("code");
                if(msg.isSuccess())
                {
                    AuthTokenInfo authToken = requestHelper.parseToken(responseObj);
                    if(authToken != null)
                    {
                        msg.body = authToken;
                    }
                    else
                    {
                        // A success code without a parseable token becomes -1, so success here
                        // always comes with an AuthTokenInfo body.
                        msg.errorCode = -1;
                        LogUtil.d(TAG, "requestGetToken->Invalid token null");
                    }
                }
                else
                {
                    LogUtil.d(TAG, "requestGetToken->invalid response Code: %d", msg.errorCode);
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "requestGetToken->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "requestGetToken->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    public ReturnMessage2 saveExpression(String name, String describe, String url, String thumbnail, int type)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<>(5);
        // All five fields are sent as given, with type turned into a string; only the code is
        // returned.
        params.add(new NameValuePair("name", name));
        params.add(new NameValuePair("desc", describe));
        params.add(new NameValuePair("url", url));
        params.add(new NameValuePair("thumbnail", thumbnail));
        params.add(new NameValuePair("type", "" + type));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/expression/save", true), params, "POST");
        JSONObject responseObj = httpClient.sendCommonRequest(request);
        if (responseObj != null)
        {
            try
            {
                msg.errorCode = responseObj.getInt("code");
                msg.isSuccess();
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
            }
        }
        else
        {
            msg.errorCode = 173;
        }
        return msg;
    }

    public ReturnMessage2 listExpressions(long timestamp, int type)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<>(5);
        params.add(new NameValuePair("timestamp", "" + timestamp));
        params.add(new NameValuePair("type", "" + type));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/expression/list", true), params, "GET");
        JSONObject responseObj = httpClient.sendCommonRequest(request);
        if (responseObj != null)
        {
            try
            {
                msg.errorCode = responseObj.getInt("code");
                if (msg.isSuccess())
                {
                    // getJSONArray throws when data is absent, so a success reply without it
                    // becomes 174.
                    JSONArray data = responseObj.getJSONArray("data");
                    int size = data.length();
                    if (data != null && size > 0)
                    {
                        List<Expression> expressions = new ArrayList<>(size);
                        for (int i = 0; i < size; ++i)
                        {
                            JSONObject jsonObject = data.getJSONObject(i);
                            Expression expression = new Expression();
                            expression.userId = jsonObject.optInt("user_id");
                            // index is read with getInt, so a single entry without it fails the
                            // whole list with 174; the other fields default through opt calls.
                            expression.index = jsonObject.getInt("index");
                            expression.name = jsonObject.optString("name");
                            expression.describe = jsonObject.optString("describe");
                            expression.url = jsonObject.optString("url");
                            expression.thumbnail = jsonObject.optString("thumbnail");
                            expression.type = jsonObject.optInt("type");
                            expression.status = jsonObject.optInt("status");
                            expression.created = jsonObject.optLong("created");
                            expression.modified = jsonObject.optLong("modified");
                            expressions.add(expression);
                        }
                        // body is set only for a non-empty list.
                        msg.body = expressions;
                    }
                    // msg.data receives the reply timestamp even when the list is empty and body
                    // is unset.
                    msg.data = responseObj.optLong("timestamp");
                }
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
            }
        }
        else
        {
            msg.errorCode = 173;
        }
        return msg;
    }

    public ReturnMessage2 deleteExpression(String data)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> params = new ArrayList<>(5);
        // data is forwarded unchanged as the only parameter.
        params.add(new NameValuePair("data", data));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/expression/delete", true), params, "POST");
        JSONObject responseObj = httpClient.sendCommonRequest(request);
        if (responseObj != null)
        {
            try
            {
                msg.errorCode = responseObj.getInt("code");
            }
            catch (JSONException e)
            {
                msg.errorCode = 174;
            }
        }
        else
        {
            msg.errorCode = 173;
        }
        return msg;
    }

    public ReturnMessage2 translateText(JSONObject params)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        List<NameValuePair> requestParams = new ArrayList<>(1);
        // The caller's JSON object is sent whole as the data field.
        requestParams.add(new NameValuePair("data", params.toString()));

        FormRequest request = new FormRequest(Constants.getUccApiUrl("/translate/text", true), requestParams, "POST");
        JSONObject jsonObj = httpClient.sendCommonRequest(request);
        if (null != jsonObj)
        {
            try
            {
                msg.errorCode = jsonObj.getInt("code");
                if (msg.isSuccess())
                {
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    StringBuilder builder = new StringBuilder();
                    // The dst fields are joined with newlines; for example, two elements with dst
                    // Hello and World give Hello, a newline, then World. A missing dst throws and
                    // yields 174.
                    for (int i = 0; dataArray != null && i < dataArray.length(); i++)
                    {
                        builder.append(dataArray.getJSONObject(i).get("dst"));
                        if (i < dataArray.length() - 1)
                        {
                            builder.append("\n");
                        }
                    }
                    JSONObject result = new JSONObject();
                    // The joined text and the current language from MsgTranslateTask are wrapped
                    // into a JSON string, which becomes the body.
                    result.put("data", builder.toString());
                    result.put("lang", MsgTranslateTask.currentLanguage());
                    msg.body = result.toString();
                }
            }
            catch (Exception e)
            {
                msg.errorCode = 174;
                LogUtil.d(TAG, "translate->json exception", e);
            }
        }
        else
        {
            LogUtil.e(TAG, "translate->response of jsonObj is null!");
            msg.errorCode = 173;
        }
        return msg;
    }

    public  ReturnMessage2 requestQrCodeCollectInfo(String qrCodeId, int a, int u, int expireTime, String sig, String encryptScanResult, String uuid)
    {
        ReturnMessage2 msg = new ReturnMessage2();
        UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
        // Without a current user the message is returned unchanged, with no code assigned.
        if (currentUser == null)
        {
            LogUtil.e(TAG, "requestQrCodeCollectInfo user is null");
            return msg;
        }

        // Zero a, u or expireTime, or an empty qrCodeId or uuid, is rejected with -1 before
        // packing.
        if (a == 0 || u == 0 || expireTime == 0 || StringUtil2.isEmpty(qrCodeId) || StringUtil2.isEmpty(uuid))
        {
            msg.errorCode = -1;
            return msg;
        }

        JSONObject jsonObj = paramBuilder.packQrcodeParam(qrCodeId, a, u, expireTime, sig, encryptScanResult, uuid);

        try
        {
            // The target is the current user's statisticsUrl, not a Constants endpoint.
            JsonRequest request = new JsonRequest(currentUser.statisticsUrl, jsonObj, "POST");
            JSONObject result = httpClient.sendJsonRequest(request);
            if (result != null)
            {
                // This reply reports its result in status rather than code, and its data string
                // becomes the body.
                msg.errorCode = result.getInt("status");
                msg.body = result.optString("data");
            }
            else
            {
                LogUtil.e(TAG, "requestQrCodeCollectInfo response of jsonObj is null!");
                msg.errorCode = 173;
            }
        }
        catch (JSONException e)
        {
            msg.errorCode = 174;
            LogUtil.d(TAG, "requestQrCodeCollectInfo json exception", e);
        }
        catch (Exception e)
        {
            msg.errorCode = 173;
            LogUtil.d(TAG, "requestQrCodeCollectInfo exception", e);
        }
        return msg;
    }
}
