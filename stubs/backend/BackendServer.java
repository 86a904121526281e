/*
 * Stand-in for the app's backend (CAS, uccserver, uniform, contact/presence servers, extapi, file server,
 * wikiserver, filelibrary, tasknote and the IM stream/send API). Not the real server: a small working
 * replacement that keeps in memory what it is sent and answers from it, in the JSON shapes the app parses.
 * Each part registers its endpoints in its own class (BaseEndpoints, ...). Start it with
 *   BackendServer.start(0)         (a free loopback port, for tests)
 * or from the command line: see README.md.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One request as a route sees it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;
        final HttpExchange exchange;

        Request(HttpExchange ex, byte[] body) {
            this(ex, body, "");
        }

        /** A request whose path is taken under the given prefix (a fixed host's paths, see ControlEndpoints). */
        Request(HttpExchange ex, byte[] body, String prefix) {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = prefix + ex.getRequestURI().getPath();
            this.headers = ex.getRequestHeaders();
            this.body = body;
            parse(ex.getRequestURI().getRawQuery(), query);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        /** A parameter from the query string or the form body. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The raw exchange, for routes that stream (the IM push stream). */
        public HttpExchange exchange() {
            return exchange;
        }

        private static void parse(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    into.put(k, v);
                }
            }
        }
    }

    /** What a route answers; null from a route means it has answered the exchange itself. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            return new Response(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(String contentType, byte[] body) {
            return new Response(200, contentType, body);
        }

        public static Response status(int status) {
            return new Response(status, "text/plain", new byte[0]);
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer http;
    /** Routes by path; a path ending in '*' matches every path that starts with what stands before it. */
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<String> prefixes = new CopyOnWriteArrayList<>();
    /** What the server keeps, shared by every part's endpoints. */
    public final Store store = new Store();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(daemons("backend"));
        http.createContext("/", ex -> dispatch(ex, ""));
        BaseEndpoints.register(this);
        LoginEndpoints.register(this);
        ImEndpoints.register(this);
        ChatEndpoints.register(this);
        ChatListsEndpoints.register(this);
        ConfEndpoints.register(this);
        ContactEndpoints.register(this);
        SettingsEndpoints.register(this);
        WikiEndpoints.register(this);
        TaskEndpoints.register(this);
        ControlEndpoints.register(this);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
        if (path.endsWith("*")) prefixes.add(path.substring(0, path.length() - 1));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, as the app's server settings take it. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public String url() {
        return "http://" + host();
    }

    public void stop() {
        http.stop(0);
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) return r;
        String best = null;
        for (String p : prefixes) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best + "*");
    }

    /** The thread pool of a listener: daemon threads under the given name, so a run ends with its tests. */
    static ExecutorService daemons(String name) {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    void dispatch(HttpExchange ex, String prefix) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Request req = new Request(ex, body, prefix);
            Route route = find(req.path);
            Response res = route == null ? Response.status(404) : LoginEndpoints.answer(this, req, route);
            if (res != null) {
                ex.getResponseHeaders().set("Content-Type", res.contentType);
                ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(res.body);
                }
            }
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Starts the server on the given port (default 8080) and keeps it running. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + server.url());
        Thread.currentThread().join();
    }
}
