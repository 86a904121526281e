/*
 * The backend stand-in's endpoints for the contacts part: starred contacts (/contact/inclist, add, delete,
 * tags), user profiles and colleagues, the organisation tree (/org/list, allMembers, ecology), high-level
 * tags (/tag/all, members, batchvalue) and the uploaded phone book (/contactserver/contact/*). Users are the
 * rows of "accounts" (user_id, display_name, department_id, position, ...); departments are rows of "orgs"
 * (org_id, org_name, parent_id, is_ecology); stars are rows of "stars" (key "user:contact"); user tags rows
 * of "user_tags" (key "user:tag", tag_id, tag_name, tag_value, user_id), set by /user/tagUpdate; high-level tags rows of "hl_tags" (tag_id, tag_name,
 * values: [{value_id, value_name, members: [user ids]}]); phone books rows of "phonebook" (key: the user).
 * The keyword search (/search/list) finds users, departments, the caller's groups (ChatEndpoints' "groups", their
 * type, is_display, as group_type) and,
 * in the scopes that ask for them, the caller's chat messages (ImEndpoints' "messages"): by conversation, or inside
 * the one conversation given as to_user_id; its other sections (conferences, ...) come back empty;
 * /group/all lists the caller's groups.
 */
package backend;

import com.sellelor.imlib.thrift.UcMessageBody;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers route handlers on the BackendServer that read and write rows of the server's Store,
 * working out the caller in user() from the uc_uid header, then a user_id parameter, then a
 * user_id in a JSON body, else 0. Replies are JSON carrying code 0 with data, or only a code such
 * as 10103 when the named user has no account row. Every user view comes from profile, which
 * copies the account row without its password and adds the department name, a colleague count and
 * that user's tags. Department totals and tag members walk the orgs tree through parent_id links
 * from the given department down. The keyword search compares text case-insensitively, so an empty
 * query matches nothing; message text is read by base64-decoding each message's content and
 * reading it as a Thrift binary UcMessageBody. Group membership counts only entries whose
 * join_state is 0.
 */
final class ContactEndpoints {
    private static final String UCC = "/uccserver/uccapi";

    private ContactEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route(UCC + "/contact/inclist", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject star : store.all("stars")) {
                if (star.getLong("user_id") == user(r)) data.put(profile(store, star.getLong("contact_id")));
            }
            return BackendServer.Response.json(okJson(data).put("timestamp", System.currentTimeMillis()));
        });
        server.route(UCC + "/contact/add", r -> {
            long contact = num(r.param("contact_id"));
            if (userRow(store, contact) == null) return code(10103);
            store.put("stars", user(r) + ":" + contact, new JSONObject().put("user_id", user(r)).put("contact_id", contact));
            return code(0);
        });
        server.route(UCC + "/contact/delete", r -> {
            store.remove("stars", user(r) + ":" + num(r.param("contact_id")));
            return code(0);
        });
        server.route(UCC + "/contact/tags", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject tag : store.all("user_tags")) data.put(tag);
            return BackendServer.Response.json(okJson(data).put("timestamp", System.currentTimeMillis()));
        });
        server.route(UCC + "/user/tagUpdate", r -> {
            JSONArray tags = new JSONArray(r.param("data"));
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                store.put("user_tags", user(r) + ":" + tag.optInt("tag_id"), new JSONObject(tag.toString()).put("user_id", user(r)));
            }
            return code(0);
        });
        server.route(UCC + "/user/profile", r -> {
            JSONArray data = new JSONArray();
            String ids = r.param("user_ids");
            if (ids.startsWith("%")) ids = URLDecoder.decode(ids, "UTF-8");
            JSONArray asked = new JSONArray(ids);
            for (int i = 0; i < asked.length(); i++) {
                JSONObject user = profile(store, asked.getLong(i));
                if (user != null) data.put(user);
            }
            return ok(data);
        });
        server.route(UCC + "/user/colleague", r -> {
            JSONObject target = userRow(store, num(r.param("target_user_id")));
            if (target == null) return code(10103);
            JSONArray colleagues = new JSONArray();
            for (JSONObject user : store.all("accounts")) {
                if (user.optLong("department_id") == target.optLong("department_id") && user.getLong("user_id") != target.getLong("user_id")) {
                    colleagues.put(profile(store, user.getLong("user_id")));
                }
            }
            return ok(new JSONObject().put("colleague_count", colleagues.length()).put("colleague", colleagues));
        });
        server.route(UCC + "/org/list", r -> orgList(store, num(r.param("org_id")), false));
        server.route(UCC + "/org/ecology", r -> orgList(store, num(r.param("org_id")), true));
        server.route(UCC + "/org/allMembers", r -> ok(new JSONArray(subtreeUsers(store, num(r.param("org_id"))))));
        server.route(UCC + "/tag/all", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject tag : store.all("hl_tags")) data.put(tag);
            return ok(data);
        });
        server.route(UCC + "/tag/batchvalue", r -> {
            JSONArray data = new JSONArray();
            JSONArray ids = new JSONArray(r.param("data"));
            for (int i = 0; i < ids.length(); i++) {
                JSONObject tag = store.get("hl_tags", ids.get(i));
                if (tag != null) data.put(tag);
            }
            return ok(data);
        });
        server.route(UCC + "/tag/members", r -> {
            // data: the picked values of each tag, [{"tag_id":8,"tag_value":[81]}]; the answer: the users that carry any of them.
            JSONArray data = new JSONArray();
            for (long userId : tagMembers(store, new JSONArray(r.param("data")))) data.put(profile(store, userId));
            return ok(data);
        });
        server.route(UCC + "/search/list", r -> {
            String query = r.param("query") == null ? "" : r.param("query").toLowerCase();
            JSONArray users = new JSONArray();
            for (JSONObject user : store.all("accounts")) {
                if (matches(query, user.optString("display_name"), user.optString("user_account"), user.optString("name_pinyin"))) {
                    users.put(profile(store, user.getLong("user_id")));
                }
            }
            JSONArray orgs = new JSONArray();
            for (JSONObject dept : store.all("orgs")) {
                if (matches(query, dept.optString("org_name"))) orgs.put(dept);
            }
            JSONArray groups = new JSONArray();
            for (JSONObject group : store.all("groups")) {
                if (!matches(query, group.optString("group_name")) || !isMember(group, user(r))) continue;
                JSONObject found = listed(group, user(r));
                groups.put(found.put("group_type", found.optInt("is_display", 1)));
            }
            JSONArray scope = new JSONArray(r.param("scope") == null ? "[]" : r.param("scope"));
            // Message hits: by conversation ("msg", the last hit and how many), or all hits in the one given ("p2p_group_msg").
            JSONArray sessions = new JSONArray();
            JSONArray inOne = new JSONArray();
            Map<Long, List<JSONObject>> hits = messageHits(store, user(r), query);
            for (Map.Entry<Long, List<JSONObject>> peer : hits.entrySet()) {
                List<JSONObject> found = peer.getValue();
                if (r.param("to_user_id") == null && hasScope(scope, 3)) {
                    sessions.put(new JSONObject(found.get(found.size() - 1).toString()).put("match_count", found.size()));
                } else if (hasScope(scope, 31) && peer.getKey() == num(r.param("to_user_id"))) {
                    for (JSONObject hit : found) inOne.put(hit.put("match_count", 1));
                }
            }
            JSONObject data = new JSONObject().put("user", users).put("org", orgs).put("group", groups)
                    .put("msg", sessions).put("p2p_group_msg", inOne);
            for (String none : new String[]{"group_chat", "conf", "cloud_group", "cloud_disk_user", "todo_task_user"}) {
                data.put(none, new JSONArray());
            }
            return BackendServer.Response.json(okJson(new JSONArray().put(data))
                    .put("total_count", users.length() + orgs.length() + groups.length() + sessions.length() + inOne.length()));
        });
        server.route(UCC + "/group/all", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject group : store.all("groups")) {
                if (!isMember(group, user(r))) continue;
                data.put(listed(group, user(r)));
            }
            return BackendServer.Response.json(okJson(data).put("timestamp", System.currentTimeMillis()));
        });
        server.route("/contactserver/contact/upload", r -> {
            JSONObject body = new JSONObject(r.bodyText());
            store.put("phonebook", user(r), new JSONObject().put("data", body.getJSONArray("data")));
            return code(0);
        });
        server.route("/contactserver/contact/list", r -> {
            JSONObject book = store.get("phonebook", user(r));
            return ok(book == null ? new JSONArray() : book.getJSONArray("data"));
        });
        server.route("/contactserver/contact/delete", r -> {
            store.remove("phonebook", user(r));
            return code(0);
        });
    }

    private static BackendServer.Response orgList(Store store, long orgId, boolean ecology) throws Exception {
        JSONObject org = store.get("orgs", orgId);
        JSONObject data = org == null ? new JSONObject().put("org_id", orgId) : new JSONObject(org.toString());
        JSONArray child = new JSONArray();
        for (JSONObject dept : store.all("orgs")) {
            if (dept.optLong("parent_id") == orgId && dept.getLong("org_id") != orgId
                    && (!ecology || dept.optBoolean("is_ecology"))) child.put(dept);
        }
        JSONArray staff = new JSONArray();
        for (JSONObject user : store.all("accounts")) {
            if (user.optLong("department_id") == orgId && orgId > 0) staff.put(profile(store, user.getLong("user_id")));
        }
        data.put("child", child).put("staff", staff).put("member_count", subtreeMembers(store, orgId));
        return ok(data);
    }

    private static int subtreeMembers(Store store, long orgId) {
        Set<Long> depts = subtree(store, orgId);
        int n = 0;
        for (JSONObject user : store.all("accounts")) {
            if (depts.contains(user.optLong("department_id"))) n++;
        }
        return n;
    }

    /** The ids of the users in the department and its sub-departments. */
    private static List<Long> subtreeUsers(Store store, long orgId) throws Exception {
        Set<Long> depts = subtree(store, orgId);
        List<Long> ids = new ArrayList<>();
        for (JSONObject user : store.all("accounts")) {
            if (depts.contains(user.optLong("department_id"))) ids.add(user.getLong("user_id"));
        }
        return ids;
    }

    private static Set<Long> subtree(Store store, long orgId) {
        Set<Long> ids = new HashSet<>();
        List<Long> todo = new ArrayList<>();
        todo.add(orgId);
        while (!todo.isEmpty()) {
            long id = todo.remove(0);
            if (!ids.add(id)) continue;
            for (JSONObject dept : store.all("orgs")) {
                if (dept.optLong("parent_id") == id) todo.add(dept.optLong("org_id"));
            }
        }
        return ids;
    }

    /** The user's chat messages whose text holds the query, by conversation (the other user, or the group), oldest first. */
    private static Map<Long, List<JSONObject>> messageHits(Store store, long user, String query) throws Exception {
        List<JSONObject> all = store.all("messages");
        all.sort(Comparator.comparingLong(m -> m.optLong("seq")));
        Map<Long, List<JSONObject>> byPeer = new LinkedHashMap<>();
        for (JSONObject m : all) {
            if (m.optInt("app_id") != 1) continue;
            long from = m.optLong("from_user_id");
            long to = m.optLong("to_user_id");
            JSONObject group = store.get("groups", to);
            if (group != null ? !isMember(group, user) : from != user && to != user) continue;
            UcMessageBody body = new UcMessageBody();
            new TDeserializer(new TBinaryProtocol.Factory()).deserialize(body, Base64.getDecoder().decode(m.optString("content")));
            if (body.text == null || !matches(query, body.text.text)) continue;
            long peer = group != null ? to : from == user ? to : from;
            byPeer.computeIfAbsent(peer, k -> new ArrayList<>()).add(new JSONObject(m.toString()).put("content", body.text.text));
        }
        return byPeer;
    }

    private static boolean hasScope(JSONArray scope, int code) {
        for (int i = 0; i < scope.length(); i++) {
            if (scope.optInt(i) == code) return true;
        }
        return false;
    }

    /** A keyword search: the query inside any of the texts, ignoring case. */
    private static boolean matches(String query, String... texts) {
        for (String text : texts) {
            if (!query.isEmpty() && text != null && text.toLowerCase().contains(query)) return true;
        }
        return false;
    }

    /**
     * A copy of the group as the group lists give it to the user: with its name spelled in pinyin when it has no pinyin, and without
     * the other members who left it (join_state 1); the user's own entry stays, so a user who left reads that he is out.
     */
    static JSONObject listed(JSONObject group, long user) throws Exception {
        JSONObject found = new JSONObject(group.toString());
        if (!found.has("group_pinyin")) found.put("group_pinyin", pinyin(found.optString("group_name")));
        JSONArray members = found.optJSONArray("member_list");
        for (int i = members == null ? -1 : members.length() - 1; i >= 0; i--) {
            JSONObject member = members.getJSONObject(i);
            if (member.optInt("join_state") != 0 && member.optLong("user_id") != user) members.remove(i);
        }
        return found;
    }

    /** A name in pinyin as the server spells it: Chinese characters in lower case without tones, other characters kept. */
    private static String pinyin(String name) throws Exception {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        return PinyinHelper.toHanYuPinyinString(name, format, "", true);
    }

    static boolean isMember(JSONObject group, long userId) {
        JSONArray members = group.optJSONArray("member_list");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            if (member != null && member.optLong("user_id") == userId && member.optInt("join_state") == 0) return true;
        }
        return false;
    }

    private static JSONObject userRow(Store store, long userId) {
        for (JSONObject user : store.all("accounts")) {
            if (user.optLong("user_id") == userId) return user;
        }
        return null;
    }

    /** The users that carry any of the picked values of each tag, [{"tag_id":8,"tag_value":[81]}] (also /group/create's tag_data);
     *  the department tag's values are department ids, whose users (sub-departments' too) it finds. */
    static Set<Long> tagMembers(Store store, JSONArray picked) throws Exception {
        Set<Long> found = new LinkedHashSet<>();
        for (int k = 0; k < picked.length(); k++) {
            JSONObject tag = store.get("hl_tags", picked.getJSONObject(k).getInt("tag_id"));
            JSONArray ids = picked.getJSONObject(k).getJSONArray("tag_value");
            Set<Long> wanted = new HashSet<>();
            for (int i = 0; i < ids.length(); i++) wanted.add(ids.getLong(i));
            if (tag != null && "tag_u_g_department".equals(tag.optString("tag_code"))) { // the values are departments: their users
                for (long dept : wanted) found.addAll(subtreeUsers(store, dept));
                continue;
            }
            JSONArray values = tag == null ? null : tag.optJSONArray("values");
            for (int i = 0; values != null && i < values.length(); i++) {
                JSONObject value = values.getJSONObject(i);
                if (!wanted.contains(value.getLong("value_id"))) continue;
                JSONArray members = value.optJSONArray("members");
                for (int j = 0; members != null && j < members.length(); j++) found.add(members.getLong(j));
            }
        }
        return found;
    }

    /** A user as the app's contact parser reads it, without the password. */
    static JSONObject profile(Store store, long userId) throws Exception {
        JSONObject row = userRow(store, userId);
        if (row == null) return null;
        JSONObject user = new JSONObject(row.toString());
        user.remove("password");
        JSONObject dept = store.get("orgs", row.optLong("department_id"));
        if (dept != null) user.put("department", dept.optString("org_name"));
        int colleagues = 0;
        for (JSONObject other : store.all("accounts")) {
            if (row.optLong("department_id") > 0 && other.optLong("department_id") == row.optLong("department_id") && other.optLong("user_id") != userId) colleagues++;
        }
        user.put("colleague_num", colleagues);
        JSONArray tags = new JSONArray();
        for (JSONObject tag : store.all("user_tags")) {
            if (tag.optLong("user_id") == userId) tags.put(tag);
        }
        return user.put("user_tags", tags);
    }

    private static long user(BackendServer.Request r) {
        String uid = r.exchange().getRequestHeaders().getFirst("uc_uid");
        if (uid != null) return Long.parseLong(uid);
        if (r.param("user_id") != null) return num(r.param("user_id"));
        try {
            return new JSONObject(r.bodyText()).optLong("user_id");
        } catch (Exception e) {
            return 0;
        }
    }

    private static long num(String value) {
        return Long.parseLong(value.trim());
    }

    private static JSONObject okJson(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("data", data);
    }

    private static BackendServer.Response ok(Object data) throws Exception {
        return BackendServer.Response.json(okJson(data));
    }

    private static BackendServer.Response code(int code) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", code));
    }
}
