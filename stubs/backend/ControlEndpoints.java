/*
 * The backend stand-in's endpoints for the remote control part: the meeting vendor's HTTP API that
 * MainHttp calls (sign-in, conference list, remote-control server list, domain-to-IP map, log
 * upload and feedback). The app calls the vendor's fixed addresses, which the run's hosts file
 * (stubs/backend/hosts-N, given by surefire's -Djdk.net.hosts.file) points at this machine: a JVM
 * with that file opens one HTTPS listener, on port 443 of the address the names resolve to, with the
 * certificate in cas-keystore.p12 (which names these hosts), and hands each request to the newest
 * BackendServer, its path under its host's prefix:
 *   https://www.conf-vendor.example/         <server>/vendor/    user/login, domain/ip, log/feedback
 *   https://service.conf-vendor.example/     <server>/meet/      conference/list, remote/serverlist
 *   https://logs.example/log/formhandle.php  <server>/log/formhandle.php
 * A host may also hand the SDK these base URLs itself (PrivateBaseUrl).
 * Tables: vendorUsers (by account: password, userId, userName, pcode1, pcode2), vendorConfs
 * (userId, hostName, pcode2), remoteServers (addr or url; with none the stand-in, at its host:port,
 * is the one relay the boxes are found on), domainIps (ip by domain), logs, feedback.
 */
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.SSLContext;

final class ControlEndpoints {
    /** The vendor's fixed hosts and the prefix their paths take among the routes. */
    private static final Map<String, String> HOSTS = Map.of("www.conf-vendor.example", "/vendor",
            "service.conf-vendor.example", "/meet", "logs.example", "");
    private static volatile BackendServer newest;
    private static boolean listening;

    private ControlEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        newest = server;
        listen();
        server.route("/vendor/user/login", req -> {
            JSONObject user = store.get("vendorUsers", req.param("account"));
            if (user == null || !user.optString("password").equals(req.param("password"))) {
                return envelope(2001, null);
            }
            JSONObject result = new JSONObject(user.toString());
            result.remove("password");
            return envelope(0, result);
        });
        server.route("/meet/conference/list", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject conf : store.all("vendorConfs")) {
                if (conf.optString("userId").equals(req.param("userId"))) list.put(conf);
            }
            return envelope(0, list);
        });
        server.route("/meet/remote/serverlist", req -> {
            JSONArray addrs = new JSONArray();
            JSONArray urls = new JSONArray();
            for (JSONObject row : store.all("remoteServers")) {
                if (row.has("addr")) addrs.put(row.getString("addr"));
                if (row.has("url")) urls.put(row.getString("url"));
            }
            if (addrs.length() + urls.length() == 0) addrs.put(server.host());
            return BackendServer.Response.json(new JSONObject().put("ServerList", addrs).put("ServerUrl", urls));
        });
        server.route("/vendor/domain/ip", req -> {
            JSONArray data = new JSONArray();
            JSONArray names = new JSONArray(req.param("dnl"));
            for (int i = 0; i < names.length(); i++) {
                JSONObject row = store.get("domainIps", names.getString(i));
                if (row != null) data.put(new JSONObject().put("dn", names.getString(i)).put("ip", row.getString("ip")));
            }
            return BackendServer.Response.json(new JSONObject().put("code", 200).put("msg", "success").put("data", data));
        });
        server.route("/log/formhandle.php", req -> {
            JSONObject fields = multipart(req);
            if (!fields.has("file")) return envelope(1, null);
            long logId = store.nextId();
            JSONObject log = new JSONObject().put("logId", logId)
                    .put("userId", fields.optInt("userId")).put("name", fields.optString("name"))
                    .put("phone", fields.optString("phone")).put("email", fields.optString("email"))
                    .put("fileName", fields.getString("fileName")).put("size", fields.getInt("fileSize"))
                    .put("logUrl", server.url() + "/log/files/" + logId);
            store.put("logs", logId, log);
            return envelope(0, log);
        });
        server.route("/vendor/log/feedback", req -> {
            store.put("feedback", store.nextId(), new JSONObject(req.form));
            return envelope(0, null);
        });
    }

    /** Opens the vendor's listener, once a JVM, where the run's hosts file puts the vendor's names. */
    private static synchronized void listen() {
        if (listening || System.getProperty("jdk.net.hosts.file") == null) return;
        listening = true;
        try {
            SSLContext ssl = LoginEndpoints.serverSsl();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("service.conf-vendor.example"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.setExecutor(BackendServer.daemons("backend-vendor"));
            https.createContext("/", ex -> {
                String prefix = HOSTS.get(String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", ""));
                if (prefix != null) {
                    newest.dispatch(ex, prefix);
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                }
            });
            https.start();
        } catch (Exception e) {
            System.err.println("backend: no listener for the vendor's hosts: " + e);
        }
    }

    private static BackendServer.Response envelope(int status, Object result) throws Exception {
        JSONObject json = new JSONObject().put("status", status);
        if (result != null) json.put("result", result);
        return BackendServer.Response.json(json);
    }

    /** The text fields of a multipart form; the file part gives fileName and fileSize. */
    private static JSONObject multipart(BackendServer.Request req) throws Exception {
        JSONObject fields = new JSONObject();
        String type = req.headers.get("Content-Type").get(0);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, part.length() - 2);
            String name = head.replaceAll("(?s)^.*?\\bname=\"([^\"]*)\".*$", "$1");
            if (head.contains("filename=\"")) {
                fields.put("fileName", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                fields.put("fileSize", value.length());
            }
            fields.put(name, value);
        }
        return fields;
    }
}
