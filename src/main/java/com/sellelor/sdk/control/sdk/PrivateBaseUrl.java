/*
 * Stores three server addresses and writes each into static configuration read by the log uploader
 * and the HTTP layer. Because the targets are static, the values from the most recently built
 * instance, or the latest setter call, apply process-wide.
 */
package com.sellelor.sdk.control.sdk;

import com.ZalneTia.LogUploader.LogUploadConfig;
import com.cydelix.tangnetwork.http.MainHttp;

public class PrivateBaseUrl {
    private String UPLOAD_BASE_URL;
    private String MEETSERVICE_BASE_URL_ONLINE;
    private String BASE_URL_ONLINE;

    /**
     * The three static assignments finish before resetEnvironment runs, so the reset happens with
     * the new addresses already in place. A later setter call changes one address without another
     * reset.
     */
    public PrivateBaseUrl(String uploadUrl, String meetServiceUrl, String baseUrl) {
        this.UPLOAD_BASE_URL = uploadUrl;
        this.MEETSERVICE_BASE_URL_ONLINE = meetServiceUrl;
        this.BASE_URL_ONLINE = baseUrl;

        setUPLOAD_BASE_URL(UPLOAD_BASE_URL);
        setMEETSERVICE_BASE_URL_ONLINE(MEETSERVICE_BASE_URL_ONLINE);
        setBASE_URL_ONLINE(BASE_URL_ONLINE);
        //重置环境
        MainHttp.resetEnvironment();
    }

    /**
     * 设置日志上传环境
     */
    public  void setUPLOAD_BASE_URL(String uploadUrl) {
        LogUploadConfig.uploadUrl = uploadUrl;
    }

    /**
     * 设置专属会议服务器、加入会议环境
     */
    public  void setMEETSERVICE_BASE_URL_ONLINE(String meetServiceUrl) {
        MainHttp.MEETSERVICE_BASE_URL_ONLINE = meetServiceUrl;
    }

    /**
     * 设置登录服务器环境
     */
    public  void setBASE_URL_ONLINE(String baseUrl) {
        MainHttp.BASE_URL_ONLINE = baseUrl;
    }
}
