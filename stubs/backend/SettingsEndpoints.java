/*
 * The backend stand-in's endpoints for the settings part: profile edits (/user/update: avatar,
 * signature), the user's settings (/user/setting, /user/settingUpdate), conference settings
 * (/user/confsetting, /user/confsettingupdate, kept in "conf_settings" with the user's fixed meeting passwords), the user's tags (/user/tagUpdate, kept in
 * "user_tags", key user:tag, where the contact endpoints read them), the user's own presence
 * (/presenceserver/presenceapi/presence/update, kept in "presence" where the presence query reads), password change
 * (/user/resetPassword), feedback with its log link (/common/logUpload) and the app centre
 * (/extapi/app/list, /extapi/app/get, /extapi/sweep/get) and the upgrade server's version file
 * (/upgradeserver/version) and the package download (/upgradeserver/download names where the package is,
 * /upgradeserver/package serves it zipped). Not the real server: settings are kept per
 * user in the Store table "user_settings" as the sections the app sends (general, answer_policy, conf),
 * profile edits in "user_profiles", feedback in "feedback", apps in "apps" (key: appId), each site's scan
 * template (the app page a scanned code opens, {sweepURL}) in "scan_configs" (key: site id), client
 * releases in "releases" (key: version; fields notes, path, checksum, size, timestamp, package: the file's
 * bytes in Base64).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SettingsEndpoints {
    private static final String UCC = "/uccserver/uccapi";

    private SettingsEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route(UCC + "/user/update", r -> {
            JSONObject profile = row(store, "user_profiles", user(r));
            JSONObject data = new JSONObject(r.param("data"));
            for (String key : data.keySet()) profile.put(key, data.get(key));
            store.put("user_profiles", user(r), profile);
            return code(0);
        });
        server.route(UCC + "/user/settingUpdate", r -> {
            JSONObject settings = settings(store, user(r));
            JSONObject data = new JSONObject(r.param("data"));
            for (String section : data.keySet()) {
                JSONObject kept = settings.optJSONObject(section);
                if (kept == null) settings.put(section, kept = new JSONObject());
                JSONObject sent = data.getJSONObject(section);
                for (String key : sent.keySet()) kept.put(key, sent.get(key));
            }
            return code(0);
        });
        server.route(UCC + "/user/tagUpdate", r -> {
            JSONArray tags = new JSONArray(r.param("data"));
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                // The tag's other fields (its code, ...) stay.
                String key = user(r) + ":" + tag.optInt("tag_id");
                store.put("user_tags", key, row(store, "user_tags", key).put("tag_id", tag.optInt("tag_id"))
                        .put("tag_name", tag.optString("tag_name")).put("tag_value", tag.optString("tag_value")).put("user_id", user(r)));
            }
            return code(0);
        });
        server.route(UCC + "/user/setting", r -> ok(new JSONArray().put(settings(store, user(r)))));
        server.route(UCC + "/user/confsetting", r -> ok(new JSONArray().put(confSettings(store, target(r)))));
        server.route(UCC + "/user/confsettingupdate", r -> {
            JSONObject settings = confSettings(store, target(r));
            JSONObject data = new JSONObject(r.param("data"));
            for (String key : data.keySet()) settings.put(key, data.get(key));
            store.put("conf_settings", target(r), settings);
            return code(0);
        });
        server.route(UCC + "/user/resetPassword", r -> {
            JSONObject account = accountOf(store, user(r));
            if (account == null) return code(10101);
            if (!account.optString("password").equals(r.param("old_password"))) return code(10110);
            if (!r.param("new_password").equals(r.param("confirm_password"))) return code(10130);
            account.put("password", r.param("new_password")).put("password_changed", System.currentTimeMillis())
                    .put("initial_password", false);
            return code(0);
        });
        server.route("/presenceserver/presenceapi/presence/update", r -> {
            store.put("presence", user(r), new JSONObject().put("status", Integer.parseInt(r.param("status"))));
            return code(0);
        });
        server.route(UCC + "/common/logUpload", r -> {
            JSONObject feedback = new JSONObject(r.param("data"));
            store.put("feedback", store.nextId(), feedback);
            return code(0);
        });
        server.route("/upgradeserver/version", r -> versionFile(store, r.param("v")));
        server.route("/upgradeserver/download", r -> { // f: "<path in the package>:<version>"
            JSONObject release = store.get("releases", r.param("f").substring(r.param("f").lastIndexOf(':') + 1));
            if (release == null) return BackendServer.Response.status(404);
            r.exchange().getResponseHeaders().set("X-Tang-File-Path", "/upgradeserver/package?v=" + release.getString("version"));
            return BackendServer.Response.bytes("text/plain", new byte[0]);
        });
        server.route("/upgradeserver/package", r -> {
            JSONObject release = store.get("releases", r.param("v"));
            if (release == null) return BackendServer.Response.status(404);
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry(release.getString("path").replaceFirst("^/", "")));
                out.write(Base64.getDecoder().decode(release.optString("package")));
            }
            return BackendServer.Response.bytes("application/zip", zip.toByteArray());
        });
        server.route("/extapi/app/list", r -> ok(new JSONArray(store.all("apps"))));
        server.route("/extapi/app/get", r -> {
            JSONObject app = store.get("apps", new JSONObject(r.bodyText()).optInt("appId"));
            return app == null ? code(10404) : ok(app);
        });
        server.route("/extapi/sweep/get", r -> {
            JSONObject scan = store.get("scan_configs", new JSONObject(r.bodyText()).optInt("siteId"));
            return scan == null ? code(10404) : ok(new JSONObject().put("sweepURL", scan.getString("sweepURL")));
        });
    }

    /** The newest release other than the version the client runs, as the XML version file. */
    private static BackendServer.Response versionFile(Store store, String running) throws Exception {
        JSONObject newest = null;
        for (JSONObject release : store.all("releases")) {
            if (newest == null || release.optLong("timestamp") > newest.optLong("timestamp")) newest = release;
        }
        if (newest == null || newest.getString("version").equals(running)) {
            return BackendServer.Response.bytes("text/plain", "needupdate=false".getBytes(StandardCharsets.UTF_8));
        }
        String xml = "<version><release version=\"" + newest.getString("version") + "\" timestamp=\"" + newest.optLong("timestamp")
                + "\"/><file version=\"" + newest.getString("version") + "\" path=\"" + newest.optString("path")
                + "\" checksum=\"" + newest.optString("checksum") + "\" size=\"" + newest.optLong("size") + "\"/><notes>"
                + newest.optString("notes") + "</notes></version>";
        return BackendServer.Response.bytes("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** A copy of the kept row (a new one when there is none), which the caller fills and keeps whole with store.put. */
    private static JSONObject row(Store store, String table, Object key) throws Exception {
        JSONObject row = store.get(table, key);
        return row != null ? new JSONObject(row.toString()) : new JSONObject();
    }

    /** A user's settings: each section is there from the start, with the server's defaults left to the reader. */
    private static JSONObject settings(Store store, long userId) throws Exception {
        JSONObject row = store.get("user_settings", userId);
        return row != null ? row : store.put("user_settings", userId, new JSONObject().put("general", new JSONObject())
                .put("answer_policy", new JSONObject()).put("conf", new JSONObject()));
    }

    /**
     * A user's conference settings; the first ask assigns the user's fixed meeting passwords (host 1xxxxxx, attendee
     * 2xxxxxx after the user id) under the site's policy that lets each user choose fixed or per-meeting ones (security_pass 2).
     */
    private static JSONObject confSettings(Store store, long userId) throws Exception {
        JSONObject row = row(store, "conf_settings", userId);
        if (row.has("host_pass")) return row;
        return store.put("conf_settings", userId, row.put("security_pass", 2).put("host_pass", 1000000 + userId).put("attend_pass", 2000000 + userId));
    }

    private static JSONObject accountOf(Store store, long userId) {
        for (JSONObject account : store.all("accounts")) {
            if (account.optLong("user_id") == userId) return account;
        }
        return null;
    }

    private static long user(BackendServer.Request r) {
        String uid = r.exchange().getRequestHeaders().getFirst("uc_uid");
        return uid != null ? Long.parseLong(uid) : 0;
    }

    /** The user a conference setting is for: target_user_id when given, else the caller. */
    private static long target(BackendServer.Request r) {
        String target = r.param("target_user_id");
        return target != null ? Long.parseLong(target) : user(r);
    }

    private static BackendServer.Response ok(Object data) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", 0).put("data", data));
    }

    private static BackendServer.Response code(int code) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", code));
    }
}
