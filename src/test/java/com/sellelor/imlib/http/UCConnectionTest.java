/*
 * Starts a loopback HttpServer whose handler records each request's query and delays only the
 * first answer by 31 seconds. It then sends a GET token request through UCConnection. The test
 * checks that the request still gets the code 0 answer and that the resent request carried the
 * same query as the first. AppContext must have the application set before UCConnection is used.
 * The test takes over 30 seconds because it waits out the client's real read timeout.
 */
package com.sellelor.imlib.http;

import static org.junit.Assert.assertEquals;

import com.sellelor.common.baselib.base.NameValuePair;
import com.sellelor.imlib.context.AppContext;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class UCConnectionTest {

    /** A token request (as the IP-group lookup sends, here to a loopback server) answered too late is sent again as it was. */
    @Test
    public void aTimedOutTokenRequestIsSentAgainAsItWas() throws Exception {
        AppContext.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        List<String> queries = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached thread pool lets the second request be answered while the first handler thread
        // is still sleeping.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/d", exchange -> {
            // The query holds the form parameters of a GET request. These recorded queries are
            // what the final assertion compares.
            queries.add(exchange.getRequestURI().getQuery());
            try {
                if (queries.size() == 1) Thread.sleep(31000); // the first answer comes after the 30 s read timeout
                byte[] body = "{\"code\":0}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception ignored) {
            }
            // Closing the exchange ends each response, including the late first one that arrives
            // after the client has stopped reading.
            exchange.close();
        });
        server.start();
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("urls", "[]"));
            UCFormRequest request = new UCFormRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/d", params, "GET");

            JSONObject answer = UCConnection.getInstance().sendTokenRequest(request, false);

            assertEquals(0, answer.getInt("code"));
            // Equal queries show the resend reused the same parameters instead of building new
            // ones.
            assertEquals(queries.get(0), queries.get(1));
        } finally {
            server.stop(0);
        }
    }
}
