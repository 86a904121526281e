package com.sellelor.imlib;

import static org.junit.Assert.fail;

import android.app.Application;

import com.sellelor.common.baselib.util.BaseContextHolder;
import com.sellelor.common.baselib.util.LogBaseUtil;
import com.sellelor.imlib.mgr.IMUser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.BackendServer;

/** Test helpers: the stand-in's IM address, its certificate trusted as a device would, a signed-in IM user. */
final class ImTestSupport {
    private ImTestSupport() {
    }

    /** The HTTPS address of the stand-in's IM server; its certificate becomes trusted. */
    static String trustImServer(BackendServer server) throws Exception {
        JSONObject im = server.store.get("config", "im");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(im.getString("keystore"))) {
            ks.load(in, im.getString("password").toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        return im.getString("url");
    }

    /** What the app's start and sign-in hand the IM SDK (until MyApplication is in the build). */
    static void signIn(String imUrl, int userId) {
        Application app = RuntimeEnvironment.getApplication();
        LogBaseUtil.INSTANCE.init(LogBaseUtil.INSTANCE.getLogDirPath(app));
        BaseContextHolder.INSTANCE.initContext(app);
        IMSdk.INSTANCE.init(app);
        IMSdk.INSTANCE.login(new IMUser(userId, 1, "token" + userId, 2, imUrl, "", "cname" + userId, "sid" + userId),
                imUrl, "127.0.0.1", "/uccserver/uccapi/v2/message/send?user_id=" + userId + "&session_id=sid" + userId);
    }

    static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }
}
