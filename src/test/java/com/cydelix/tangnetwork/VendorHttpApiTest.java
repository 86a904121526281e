/*
 * Drives MainHttp calls against a local BackendServer seeded through its store, and checks the
 * answers that come back through a registered sink. setUp starts the server on a free port,
 * initialises the MainHttpBusiness singleton and registers a dynamic proxy as the sink. The proxy
 * records each single-argument callback by method name in received. await polls that map while
 * idling the main looper, so callbacks posted there get delivered. tearDown removes the sink and
 * stops the server, so the singleton keeps no listener from this test. The single test runs its
 * calls in order because later calls rely on state cached by the successful login.
 */
package com.cydelix.tangnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydelix.tangnetwork.broadcast.IHttpsBroadcastListener;
import com.cydelix.tangnetwork.callbackBean.CbFeedback;
import com.cydelix.tangnetwork.callbackBean.CbGetConfList;
import com.cydelix.tangnetwork.callbackBean.CbGetDomainIp;
import com.cydelix.tangnetwork.callbackBean.CbLogin;
import com.cydelix.tangnetwork.callbackBean.CbRemoteServerList;
import com.cydelix.tangnetwork.callbackBean.CbUploadlog;
import com.cydelix.tangnetwork.http.CacheData;
import com.cydelix.tangnetwork.http.DomainMgr;
import com.cydelix.tangnetwork.http.MainHttp;
import com.cydelix.tangnetwork.httpwrapper.MainHttpBusiness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer;

/** The vendor HTTP API through MainHttpBusiness against the backend stand-in; answers reach the sinks. */
@RunWith(RobolectricTestRunner.class)
public class VendorHttpApiTest {
    private BackendServer server;
    /**
     * Maps a callback method name to its latest argument. The proxy writes entries and await reads
     * and removes them, possibly from different threads.
     */
    private final Map<String, Object> received = new ConcurrentHashMap<>();
    private IHttpsBroadcastListener sink;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port.
        server = BackendServer.start(0);
        MainHttpBusiness.getInstance().init(RuntimeEnvironment.getApplication());
        sink = (IHttpsBroadcastListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IHttpsBroadcastListener.class}, (proxy, method, args) -> {
                    // Only one-argument calls are recorded. A second call to the same method
                    // before it is awaited overwrites the first.
                    if (args != null && args.length == 1) received.put(method.getName(), args[0]);
                    // hashCode and equals get identity answers because returning null for their
                    // primitive return types would throw. Every other method returns null.
                    return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : method.getName().equals("equals") ? proxy == args[0] : null;
                });
        MainHttpBusiness.getInstance().addSink(sink);
    }

    @After
    public void tearDown() {
        MainHttpBusiness.getInstance().removeSink(sink);
        server.stop();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round. The
     * entry is removed so the same callback can be awaited again later, as onCbLogin is.
     */
    private <T> T await(String method) throws InterruptedException {
        for (int i = 0; i < 500 && !received.containsKey(method); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(method + " was not called", received.containsKey(method));
        @SuppressWarnings("unchecked") T t = (T) received.remove(method);
        return t;
    }

    @Test
    public void signInListsAndDomainMapReachTheSinks() throws Exception {
        // Seeds user "ann" with password "pw", user id 7 and pcode1 "111222". The two logins below
        // check both a wrong and the right password against this record.
        server.store.put("vendorUsers", "ann", new JSONObject().put("password", "pw").put("userId", 7)
                .put("userName", "Ann").put("pcode1", "111222"));
        server.store.put("vendorConfs", 1, new JSONObject().put("userId", "7").put("hostName", "Bob").put("pcode2", "333"));
        server.store.put("remoteServers", 1, new JSONObject().put("addr", "10.0.0.5"));
        // Only the meeting-server domain gets an IP, so the www lookup below is expected to come
        // back as an empty string.
        server.store.put("domainIps", DomainMgr.MEETSRV_DOMAIN, new JSONObject().put("ip", "10.0.0.9"));
        MainHttp http = MainHttpBusiness.getInstance().getHttp();

        http.login("ann", "wrong");
        // A wrong password yields status code 1002 and leaves the cached login user id at 0.
        assertEquals(1002, this.<CbLogin>await("onCbLogin").getStatusCode());
        assertEquals(0, CacheData.getLoginUserId());

        http.login("ann", "pw");
        CbLogin login = await("onCbLogin");
        assertEquals(0, login.getStatusCode());
        assertEquals(7, CacheData.getLoginUserId());
        // After a successful login, CacheData holds the user id and pcode1 taken from the seeded
        // record.
        assertEquals("111222", CacheData.getMyPCode1());

        http.getConfList(7);
        CbGetConfList confs = await("onCbGetConfList");
        assertEquals(0, confs.getStatusCode());
        // the user's own conference comes first, then the server's list
        assertEquals(Arrays.asList("111222", "333"), Arrays.asList(CacheData.getConfList().get(0).getPcode2(), CacheData.getConfList().get(1).getPcode2()));

        http.getRemoteServerList();
        assertEquals("10.0.0.5", this.<CbRemoteServerList>await("onCbRemoteServerList").getAddrListString());

        http.getDomainIp(Arrays.asList(DomainMgr.MEETSRV_DOMAIN, DomainMgr.WWW_DOMAIN));
        assertEquals(0, this.<CbGetDomainIp>await("onCbGetDomainIp").getStatusCode());
        assertEquals("10.0.0.9", DomainMgr.getInstance().getIpByName(DomainMgr.MEETSRV_DOMAIN));
        assertEquals("", DomainMgr.getInstance().getIpByName(DomainMgr.WWW_DOMAIN));
    
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log1.zip");
        // Writes four bytes. The server's stored size for this log is later asserted to be 4,
        // which shows the whole file body was uploaded.
        Files.write(zip.toPath(), new byte[]{'P', 'K', 3, 4});
        http.Uploadlog(7, "555", "ann@example.org", "Ann", "1.0", zip);
        CbUploadlog upload = await("onCbUploadlog");
        assertEquals(0, upload.getData().getReturnCode());
        String logUrl = upload.getData().getContents().getLogUrl();
        assertEquals(4, server.store.get("logs", upload.getData().getContents().getLogId()).getInt("size"));

        // The feedback passes on the log id and URL from the upload answer. The server is expected
        // to store that same URL under logUrls.
        http.feedbackVSec(7, "Ann", "555", "ann@example.org", upload.getData().getContents().getLogId(), logUrl,
                "1.0", "box lost", "BOX1", "555", "sdk", "android", "phone", "14", 1L);
        assertEquals(0, this.<CbFeedback>await("onCbFeedback").getStatusCode());
        assertEquals(logUrl, server.store.all("feedback").get(0).getString("logUrls"));
    }
}
