/*
 * Applies the platform's default SSL socket factory and default hostname verifier to HTTPS
 * connections. The HttpURLConnection overload checks the runtime type and forwards only HTTPS
 * connections to the HttpsURLConnection overload, so plain HTTP connections are left unchanged.
 */
package com.sellelor.uc.base.file.util;

import com.sellelor.uc.base.log.LogUtil;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();
    
    // verifies host names with the platform's default verifier
    public static HostnameVerifier verifier = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on every call, so a later change to
            // HttpsURLConnection's default verifier also applies to connections already given this
            // object.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * 使用系统默认的证书验证
     */
    public static void trustAllHosts(HttpsURLConnection conn) {
        conn.setSSLSocketFactory(getDefaultSSLSocketFactory());
        conn.setHostnameVerifier(verifier);

    }

    /**
     * 使用系统默认的证书验证
     */
    public static void trustAllHosts(HttpURLConnection conn) {
        if (conn instanceof HttpsURLConnection) {// 判断是否是https请求
            trustAllHosts((HttpsURLConnection) conn);
        }
    }

    public static SSLSocketFactory getDefaultSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
