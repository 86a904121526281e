/*
 * The backend stand-in's endpoints for the start and login part: a plain stand-in for the CAS sign-in
 * service (/cas/casapi/auth/*, the calendar SDK's auth/sdk/login among them), an SSO sign-in page (/sso), a self-registration
 * page (/apply, applications kept in "account_applications") and the cluster's /user/login, /user/ssologin and
 * /user/logout. Not the
 * real service: it keeps accounts in the Store table "accounts" (key: the account name) and answers
 * from them. The app always reaches the CAS over https, so the CAS routes are also served by an
 * HttpsServer on a second loopback port, with the self-signed certificate in stubs/backend/cas-keystore.p12
 * (password "standin"); whoever runs the app trusts that certificate, as a device would trust its
 * company's CA. Codes sent by SMS or email are kept in the Store table "outbox" (key: the account).
 */
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LoginEndpoints {
    public static final String KEYSTORE = "stubs/backend/cas-keystore.p12";
    public static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();
    private static final long DAY = 24L * 3600 * 1000;
    private static final Map<BackendServer, HttpsServer> CAS = new ConcurrentHashMap<>();
    private static final String SSO_PAGE = "<html><body><form onsubmit=\"fetch('/sso/auth', {method: 'POST', body: new URLSearchParams("
            + "new FormData(this))}).then(r => r.text()).then(t => space.onAuthSuccess(t)); return false\">"
            + "<input name=\"user_account\"><input name=\"password\" type=\"password\"><button>Sign in</button></form></body></html>";
    /**
     * The self-registration page that defaultcluster's account_apply_url names (the app adds &email= or &phone=):
     * it keeps the application, then tells the app through the JS bridge the app's web screens read from the
     * console ("applyAccount.onApplySuccess" with {name, phone, email}, "applyAccount.onClose").
     */
    private static final String APPLY_PAGE = "<html><body><form id=\"f\"><input name=\"name\" placeholder=\"Name\">"
            + "<input name=\"phone\" placeholder=\"Phone\"><input name=\"email\" placeholder=\"E-mail\"><button>Apply</button></form>"
            + "<button onclick=\"bridge('applyAccount.onClose', '{}')\">Close</button><script>"
            + "function bridge(name, data) { console.log('__JS_CALL_NATIVE_MESSAGE_PREFIX__' + JSON.stringify("
            + "{handlerName: name, data: data, jsCallbackId: 'cb_' + Date.now()})); }"
            + "var f = document.getElementById('f'), v = f.elements, q = new URLSearchParams(location.search);"
            + "['phone', 'email'].forEach(function (k) { v[k].value = q.get(k) || ''; });"
            + "f.onsubmit = function () { var a = {name: v['name'].value, phone: v['phone'].value, email: v['email'].value};"
            + "fetch('/apply', {method: 'POST', body: new URLSearchParams(a)}).then(function (r) { return r.json(); })"
            + ".then(function (r) { if (r.code == 0) bridge('applyAccount.onApplySuccess', JSON.stringify(a)); }); return false; };"
            + "</script></body></html>";

    private LoginEndpoints() {
    }

    static void register(BackendServer server) {
        Map<String, BackendServer.Route> cas = new ConcurrentHashMap<>();
        cas.put("/cas/casapi/auth/lookUp", req -> {
            JSONObject account = server.store.get("accounts", req.param("user_account"));
            String site = req.param("site_url");
            if (account == null || (site != null && !site.equals(account.optString("site_url")))) return code(10144);
            return ok(new JSONArray().put(cluster(server, account)));
        });
        cas.put("/cas/casapi/auth/defaultcluster", req -> ok(new JSONObject()
                .put("uc_cluster_url", clusterUrl(server)).put("fs_domain", server.host())
                .put("tb", new JSONObject().put("account_apply_url", server.url() + "/apply?")
                        .put("tb_new_introduce_url", server.url() + "/introduce")
                        .put("tb_new_version_url", server.url() + "/version"))));
        cas.put("/cas/casapi/auth/ssourl", req -> {
            JSONObject account = findBySite(server, req.param("site_url"), req.param("email"));
            if (account == null) return code(10141);
            // A site without SSO ("sso" not set on its account) signs in with company account and password: 20152.
            if (!account.optBoolean("sso")) return BackendServer.Response.json(new JSONObject().put("code", 20152)
                    .put("data", new JSONArray().put(new JSONObject().put("cluster_info", cluster(server, account)))));
            return ok(new JSONArray().put(new JSONObject().put("ssourl", server.url() + "/sso?site_id=" + account.getInt("site_id"))
                    .put("cluster_info", cluster(server, account))));
        });
        cas.put("/cas/casapi/auth/accountVerify", req -> {
            JSONObject account = forgotten(server, req);
            if (account == null) return code(20103);
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            server.store.put("outbox", account.getString("user_account"), new JSONObject().put("code", code)
                    .put("to", "2".equals(req.param("verify_type")) ? account.optString("mobile") : account.optString("email"))
                    .put("expires", System.currentTimeMillis() + 600_000));
            return ok(new JSONArray().put(new JSONObject().put("mobile", account.optString("mobile"))
                    .put("email", account.optString("email"))));
        });
        cas.put("/cas/casapi/auth/codeVerify", req -> code(checkCode(server, req)));
        cas.put("/cas/casapi/auth/forgetPassword", req -> {
            int code = checkCode(server, req);
            if (code != 0) return code(code);
            if (!req.param("new_password").equals(req.param("confirm_password"))) return code(2021);
            JSONObject account = forgotten(server, req).put("password", req.param("new_password"))
                    .put("password_changed", System.currentTimeMillis()).put("initial_password", false);
            server.store.remove("outbox", account.getString("user_account"));
            return code(0);
        });
        // The calendar SDK's sign-in: a user id with a token the stand-in gave that user at sign-in (its session id).
        cas.put("/cas/casapi/auth/sdk/login", req -> {
            JSONObject body = new JSONObject(req.bodyText());
            JSONObject session = server.store.get("sessions", body.optString("user_token"));
            if (session == null || !String.valueOf(session.optLong("user_id")).equals(body.optString("user_id"))) return code(90002);
            for (JSONObject account : server.store.all("accounts")) {
                if (account.optLong("user_id") == session.optLong("user_id")) return loginResult(server, account);
            }
            return code(90002);
        });
        // A conference's short link (as /conference/getlink gives it, ending in the event id): the cluster that holds the conference.
        cas.put("/cas/casapi/auth/lookupbylink", req -> {
            String path = java.net.URI.create(String.valueOf(req.param("url"))).getPath();
            if (path == null || server.store.get("conferences", path.substring(path.lastIndexOf('/') + 1)) == null) return code(10404);
            return ok(new JSONArray().put(new JSONObject().put("uc_cluster_url", clusterUrl(server))));
        });
        for (Map.Entry<String, BackendServer.Route> e : cas.entrySet()) server.route(e.getKey(), e.getValue());

        server.route("/uccserver/uccapi/user/login", req -> {
            JSONObject account = server.store.get("accounts", req.param("user_account"));
            if (account == null) return code(10144);
            String password = req.param("password");
            if ("1".equals(req.param("encrypt"))) password = decrypt(account.getString("user_account"), password);
            if (!account.getString("password").equals(password)) return code(10135);
            return loginResult(server, account);
        });
        // The SSO sign-in page that /auth/ssourl names: it checks the account and hands the app a one-time token
        // through the page's JS interface ("space.onAuthSuccess"); /user/ssologin takes that token.
        server.route("/sso", req -> BackendServer.Response.bytes("text/html; charset=utf-8", SSO_PAGE.getBytes(StandardCharsets.UTF_8)));
        server.route("/apply", req -> {
            if (!"POST".equals(req.method)) return BackendServer.Response.bytes("text/html; charset=utf-8", APPLY_PAGE.getBytes(StandardCharsets.UTF_8));
            String key = req.param("email") == null || req.param("email").isEmpty() ? req.param("phone") : req.param("email");
            if (key == null || key.isEmpty()) return code(10144);
            server.store.put("account_applications", key, new JSONObject().put("name", req.param("name"))
                    .put("phone", req.param("phone")).put("email", req.param("email")).put("time", System.currentTimeMillis()));
            return code(0);
        });
        server.route("/sso/auth", req -> {
            JSONObject account = server.store.get("accounts", req.param("user_account"));
            if (account == null || !account.getString("password").equals(req.param("password"))) return code(10135);
            String token = UUID.randomUUID().toString();
            server.store.put("sso_tokens", token, new JSONObject().put("user_account", account.getString("user_account")));
            return BackendServer.Response.json(new JSONObject().put("code", 0).put("sso_type", "form")
                    .put("data", new JSONObject().put("user_account", account.getString("user_account")).put("token", token)));
        });
        server.route("/uccserver/uccapi/user/ssologin", req -> {
            JSONObject grant = server.store.remove("sso_tokens", new JSONObject(req.param("data")).optString("token"));
            JSONObject account = grant == null ? null : server.store.get("accounts", grant.getString("user_account"));
            if (account == null || account.getInt("site_id") != Integer.parseInt(req.param("site_id"))) return code(10141);
            return loginResult(server, account);
        });
        // The company's welcome images: Store table "config", key "skin": images [{url, width, height}], png (base64).
        server.route("/extapi/skin/getcustomerinfo", req -> {
            JSONObject skin = server.store.get("config", "skin");
            return ok(new JSONObject().put("welcomPageImages", skin == null ? new JSONArray() : skin.getJSONArray("images")));
        });
        server.route("/skin/welcome.png", req -> {
            JSONObject skin = server.store.get("config", "skin");
            return skin == null ? BackendServer.Response.status(404)
                    : BackendServer.Response.bytes("image/png", Base64.getDecoder().decode(skin.getString("png")));
        });
        server.route("/uccserver/uccapi/user/logout", req -> {
            server.store.remove("sessions", req.param("session_id"));
            return code(0);
        });
        try {
            startCas(server, cas);
        } catch (Exception e) {
            throw new IllegalStateException("CAS https listener", e);
        }
    }

    /**
     * Answers a request with its route, or with the expired-session code (10101, on which the app signs in anew and
     * sends the request again) when it names a session (session_id) that the stand-in did not hand out or that
     * signed out. That is the cluster's UC API (/uccserver/uccapi), less the sign-in routes, which take no session.
     */
    static BackendServer.Response answer(BackendServer server, BackendServer.Request req, BackendServer.Route route) throws Exception {
        String session = req.param("session_id");
        boolean signIn = req.path.endsWith("/user/login") || req.path.endsWith("/user/ssologin");
        if (session != null && req.path.startsWith("/uccserver/uccapi/") && !signIn && server.store.get("sessions", session) == null) {
            return code(10101);
        }
        return route.handle(req);
    }

    /** Adds an account that the stand-in signs in; its mobile number is confirmed, its password not initial. */
    public static JSONObject addAccount(BackendServer server, String account, String password) throws Exception {
        return server.store.put("accounts", account, new JSONObject().put("user_account", account).put("password", password)
                .put("user_id", server.store.nextId()).put("display_name", account).put("site_id", 1).put("site_url", "site1")
                .put("customer_code", "c1").put("mobile", "13800000000").put("email", account + "@mail.example")
                .put("password_changed", System.currentTimeMillis()).put("initial_password", false));
    }

    /** host:port of the CAS https listener, as the config-server host preference takes it. */
    public static String casHost(BackendServer server) {
        return "127.0.0.1:" + CAS.get(server).getAddress().getPort();
    }

    /** The TLS context of the stand-in's https listeners, with the certificate of {@link #KEYSTORE}. */
    static SSLContext serverSsl() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    private static void startCas(BackendServer server, Map<String, BackendServer.Route> routes) throws Exception {
        SSLContext ssl = serverSsl();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(BackendServer.daemons("backend-cas"));
        https.createContext("/cas/", ex -> {
            BackendServer.Response res;
            try {
                BackendServer.Request req = new BackendServer.Request(ex, BackendServer.readAll(ex.getRequestBody()));
                BackendServer.Route route = routes.get(req.path);
                res = route == null ? BackendServer.Response.status(404) : route.handle(req);
            } catch (Exception e) {
                res = new BackendServer.Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", res.contentType);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        });
        https.start();
        CAS.put(server, https);
    }

    /**
     * The cluster address signed-in users get: the IM listener's HTTPS address (the IM send path is HTTPS only),
     * which hands every other request on to the plain server.
     */
    private static String clusterUrl(BackendServer server) {
        return server.store.get("config", "im").optString("url");
    }

    private static JSONObject cluster(BackendServer server, JSONObject account) throws Exception {
        return new JSONObject().put("uc_cluster_url", clusterUrl(server)).put("ip", "").put("site_id", account.getInt("site_id"))
                .put("site_url", account.optString("site_url")).put("customer_code", account.optString("customer_code"));
    }

    private static JSONObject findBySite(BackendServer server, String siteUrl, String email) {
        for (JSONObject account : server.store.all("accounts")) {
            if ((siteUrl != null && siteUrl.equals(account.optString("site_url")))
                    || (email != null && email.equals(account.optString("email")))) return account;
        }
        return null;
    }

    /** The account a forgotten-password request names: by its name, or by its mobile number (verify_type 2) or email. */
    private static JSONObject forgotten(BackendServer server, BackendServer.Request req) {
        String name = req.param("user_account");
        String field = "2".equals(req.param("verify_type")) ? "mobile" : "email";
        for (JSONObject account : server.store.all("accounts")) {
            if (name != null && (name.equals(account.optString("user_account")) || name.equals(account.optString(field)))) return account;
        }
        return null;
    }

    private static int checkCode(BackendServer server, BackendServer.Request req) throws Exception {
        JSONObject account = forgotten(server, req);
        if (account == null) return 20103;
        JSONObject sent = server.store.get("outbox", account.getString("user_account"));
        if (sent == null || sent.getLong("expires") < System.currentTimeMillis()) return 20137;
        return sent.getString("code").equals(req.param("mobile_code")) ? 0 : 20114;
    }

    private static BackendServer.Response loginResult(BackendServer server, JSONObject account) throws Exception {
        String session = UUID.randomUUID().toString();
        // Each session is one device of the user: its resource id (res_id) tells it from the user's other devices.
        int resId = 0;
        for (JSONObject other : server.store.all("sessions")) {
            if (other.optLong("user_id") == account.getLong("user_id")) resId = Math.max(resId, other.optInt("res_id") + 1);
        }
        server.store.put("sessions", session, new JSONObject().put("user_id", account.getLong("user_id"))
                .put("site_id", account.getInt("site_id")).put("res_id", resId));
        long expiresIn = 90 - (System.currentTimeMillis() - account.getLong("password_changed")) / DAY;
        JSONObject profile = new JSONObject().put("user_account", account.getString("user_account"))
                .put("display_name", account.optString("display_name")).put("site_id", account.getInt("site_id"))
                .put("customer_code", account.optString("customer_code")).put("mobile", account.optString("mobile"))
                .put("email", account.optString("email")).put("pwd_expired_days", expiresIn)
                .put("department_id", account.optLong("department_id"))
                .put("is_first_login", account.optBoolean("initial_password") ? 1 : 0).put("account_status", 1);
        // The client version file (SettingsEndpoints).
        JSONObject upgrade = new JSONObject().put("upgradeserver_url", server.url())
                .put("package_info_url", server.url() + "/upgradeserver/version")
                .put("package_download_url", server.url() + "/upgradeserver/download")
                .put("andriod_download_url", server.url() + "/upgradeserver/download");
        return ok(new JSONArray().put(new JSONObject().put("user_id", account.getLong("user_id")).put("session_id", session).put("res_id", resId)
                .put("profile", profile).put("cluster_url", clusterUrl(server))
                // The cloud-conference service (first-conference check, support page) is on the cluster.
                .put("cloud_conf_service", new JSONObject().put("https_domain", clusterUrl(server)))
                // The home navigation: the address book (-2) and the app centre (-7) with its own tiles.
                .put("nav_list", new JSONArray("[{\"id\":-2,\"name\":\"Contacts\"},{\"id\":-7,\"name\":\"Apps\",\"havechild\":4,\"child\":"
                        + "[{\"id\":-8,\"index\":1},{\"id\":-9,\"index\":2},{\"id\":-10,\"index\":3},{\"id\":-11,\"index\":4}]}]"))
                // A meeting-room administrator's role and page ({role, mobileUrl}), kept by account in "meeting_managers".
                .put("meetingmanager", server.store.get("meeting_managers", account.getString("user_account")))
                // The site's note limit for the wiki (an account's "wiki_notes_limit", 100 when it has none).
                .put("site_config", new JSONObject().put("wiki_notes_limit", account.optInt("wiki_notes_limit", 100)))
                .put("ucas_https", ImEndpoints.ucas(server, account.getLong("user_id"), session)).put("upgradeserver", upgrade)));
    }

    static String decrypt(String account, String encrypted) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(account.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static BackendServer.Response ok(Object data) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", 0).put("data", data));
    }

    private static BackendServer.Response code(int code) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", code));
    }
}
